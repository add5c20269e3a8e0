/*
 * Loads a category list from a server on a background thread. doInBackground turns the execute()
 * arguments into a JSON body, POSTs it, and on HTTP 200 reads "status". Only when that status is
 * "ok" does it fill mList with one map per category, keyed "category_record_id" and
 * "category_name". onPostExecute passes the HTTP code, the list and the status to the listener on
 * the UI thread, so callers need to check both the code and the status before using the list.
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

public class GetCategoryTask extends AsyncTask<String, Void, Integer> {

    // 自分用TAG
    private static final String TAG = "コンビニ文字プリント_GetCategoryTask";
    private String mUriStr;
    /**
     * One HashMap per category in server order, each with exactly the two keys category_record_id
     * and category_name; empty when the request failed or the status was not "ok".
     */
    private ArrayList<Map<String, String>> mList;
    private Context mContext;
    /**
     * Empty until a 200 reply with a readable "status" arrives, and stays empty after network
     * errors.
     */
    private String mStatusStr;

    public interface OnFinishGetCategoryTaskListener {
        void OnFinishGetCategoryTask(int resultCode, ArrayList<Map<String, String>> list, String statusStr);
    }

    private OnFinishGetCategoryTaskListener mListener;

    public GetCategoryTask(OnFinishGetCategoryTaskListener listener, String uriStr, Context ctx) {
        mListener = listener;
        mUriStr = uriStr;
        mList = new ArrayList<Map<String, String>>();
        mStatusStr = "";
        mContext = ctx;
    }

    @Override
    protected Integer doInBackground(String... params) {

        String param = JsonCreator.createGetCategoryJson(params);
        HttpURLConnection con = null;
        int responseCode = -99;

        // A task cancelled before this point skips the request; AsyncTask then calls onCancelled
        // instead of onPostExecute, so the null return never reaches the listener.
        if (isCancelled()) {
            return null;
        }

        try {
            URL url = new URL(mUriStr);
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(Const.SERVER_CONNECTION_TIMEOUT);
            con.setReadTimeout(Const.SERVER_READ_TIMEOUT);

            con.setRequestProperty("User-Agent", "Android");
            con.setRequestProperty("Accept-Language", "jp");
            con.addRequestProperty("Content-Type","application/json; charset=UTF-8");
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setDoInput(true);
            con.connect();

            OutputStream os = con.getOutputStream();

            // リクエスト
            PrintStream ps = new PrintStream(con.getOutputStream());
            ps.print(param);
            ps.close();
            os.close();

            // レスポンスコードを取得する
            responseCode = con.getResponseCode();
            Log.d("HTTP_POST", "ResponseCode" + responseCode);

            // レスポンス
            if( responseCode == HttpURLConnection.HTTP_OK ){

                InputStream is = con.getInputStream();
                StringBuffer sb = new StringBuffer();
                BufferedReader br = new BufferedReader( new InputStreamReader(is, "UTF-8") );

                String line;
                while( ( line = br.readLine() ) != null ) {
                    sb.append( line );
                }

                try {
                    is.close();
                } catch( Exception e ) {
                    e.printStackTrace();
                }

                String responseString = sb.toString();

                JSONObject responseObj = null;
                try {
                    responseObj = new JSONObject(responseString);
                    mStatusStr = responseObj.getString("status");
                    // Any other status still gets reported but leaves the list empty; for example,
                    // an error status sent with code 200 yields an empty list.
                    if (mStatusStr.equals("ok")) {
                        // okの場合はカテゴリリストを取得
                        JSONArray params_arr = responseObj.getJSONArray("category_list");
                        int size = params_arr.length();
                        for(int i = 0; i < size ; i++) {
                            JSONObject pObj = params_arr.getJSONObject(i);
                            // A missing key in any element throws and stops the loop, keeping only
                            // the categories added before it.
                            Map<String, String> categoryMap = new HashMap<String, String>();
                            String category_record_id = pObj.getString("category_record_id");
                            String category_name = pObj.getString("category_name");
                            categoryMap.put("category_record_id", category_record_id);
                            categoryMap.put("category_name", category_name);
                            mList.add(categoryMap);
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "response json err", e);
                }

            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        // -99 when no HTTP status was received, for example after a bad URL or a timeout;
        // otherwise the server's code.
        return responseCode;
    }
    @Override
    protected void onPostExecute(Integer i) {
        // The listener gets mList itself, the same list the background thread filled, not a copy.
        mListener.OnFinishGetCategoryTask(i, mList, mStatusStr);
    }
}
