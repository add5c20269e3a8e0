/*
 * Posts a material search request and collects the record_id of each hit for a listener.
 * doInBackground builds the JSON body from the execute() arguments through JsonCreator, POSTs it
 * to the stored URL and, on HTTP 200, reads the status field; only a status of "ok" copies the
 * datalist entries into mList. onPostExecute then passes the code, the list and the status string
 * to the listener on the UI thread.
 */
package com.evvavex.bizimoji.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.evvavex.bizimoji.Const;
import com.evvavex.bizimoji.jsoncreator.JsonCreator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMaterialTask extends AsyncTask<String, Void, Integer> {
    //ログ
    private static final String TAG = "コンビニビジ文字プリント_SearchMaterialTask";

    //リスナー
    private OnFinishGetSearchMaterialTaskListener mListener = null;

    /**
     * The parameter named error_code receives the server's status string, which is empty when no
     * 200 response with a readable status was received.
     */
    public interface OnFinishGetSearchMaterialTaskListener {
        public abstract void OnFinishGetSearchMaterialTask( int code , ArrayList<Map<String, String>> list , String error_code);
    }

    private String mUriStr;
    private ArrayList<Map<String, String>> mList;
    private Context mContext;
    private String mStatusStr;

    public SearchMaterialTask( OnFinishGetSearchMaterialTaskListener listener , String uri_str , Context context ) {

        mListener = listener;
        mUriStr = uri_str;
        // The list is created once per task; an AsyncTask instance runs only once, so it is never
        // cleared.
        mList = new ArrayList<Map<String, String>>();
        mStatusStr = "";
        mContext = context;
    }

    @Override
    protected Integer doInBackground(String... data) {

        // The request body is built before the cancellation check, so the JsonCreator work is done
        // even for a task that is already cancelled.
        String dataField = JsonCreator.createSearchMaterialJson(data);

        //通信本体
        HttpURLConnection http = null;
        //レスポンス結果（通信できなかった場合は -99）
        int result = -99;
        // For a cancelled task AsyncTask calls onCancelled instead of onPostExecute, so the
        // listener is not notified.
        if(isCancelled())
            return null;

        InputStream in;
        try {
            //HttpURLConnectionオブジェクトを取得する。
            http = (HttpURLConnection)new URL(mUriStr).openConnection();

            //タイムアウトの設定
            http.setConnectTimeout(Const.SERVER_CONNECTION_TIMEOUT);//コネクションタイムアウト
            http.setReadTimeout(Const.SERVER_READ_TIMEOUT);//レスポンス取得タイムアウト
            //共通の設定
            http.setRequestProperty("User-Agent", "Android");  //UA
            http.setRequestProperty("Accept-Language", "jp");  //言語
            http.addRequestProperty("Content-Type", "application/json; charset=UTF-8");  //JSON形式

            //パラメータ付きPOST
            http.setRequestMethod("POST");

            // setDoOutput(true) is required before getOutputStream can be used for the POST body.
            http.setDoOutput(true);
            http.setDoInput(true);

            //接続開始
            http.connect();

            //ストリーム変換
            OutputStream os = http.getOutputStream();  //バイト
            PrintStream ps = new PrintStream(http.getOutputStream());  //文字列Stream
            ps.print( dataField );  //postデータ:bodyMessage
            // Closing the stream finishes the body before getResponseCode waits for the reply.
            ps.close();
            os.close();

            //レスポンスコード取得
            result = http.getResponseCode();
            Log.d("HTTP_POST", "ResponseCode" + result);

            //レスポンス内容取得
            if (result == HttpURLConnection.HTTP_OK) {
                //読み込み処理
                in = http.getInputStream();
                StringBuffer sb = new StringBuffer();
                //1行ずつテキストを読み込む
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // String型に戻す
                String responseText = sb.toString();

                try {
                    JSONObject jsonObj = new JSONObject(responseText);

                    mStatusStr = jsonObj.getString("status");

                    // Any other status leaves the list empty, but the status itself still reaches
                    // the listener.
                    if( mStatusStr.equals("ok") ){

                        JSONArray jsarray = jsonObj.getJSONArray("datalist");
                        for (int idx = 0; idx < jsarray.length(); idx++) {

                            JSONObject recipe = jsarray.getJSONObject(idx);
                            Map<String, String> map_work = new HashMap<String, String>();
                            // A missing record_id throws JSONException and stops the loop; records
                            // added before it stay in mList.
                            map_work.put("record_id", recipe.getString("record_id"));
                            mList.add(map_work);
                        }
                    }

                } catch (JSONException ex) {
                    Log.e(TAG, "response json err", ex);
                }

            }
        } catch (MalformedURLException e) {
            // A bad URL or an I/O failure before the response code leaves result at -99.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (http != null) {
                //切断
                http.disconnect();
            }
        }

        // The list and status are read from fields in onPostExecute, not from this return value.
        return result;
    }

    @Override
    protected void onPostExecute( Integer code)
    {
        mListener.OnFinishGetSearchMaterialTask(code, mList , mStatusStr);
    }
}
