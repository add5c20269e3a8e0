/*
 * Posts seal information to a server as JSON on a background thread, then reports the HTTP status
 * and the reply's "status" string to a listener on the main thread. The execute arguments go to
 * JsonCreator.createSaveSealInfoJson for the request body. doInBackground posts it, reads the
 * reply only on HTTP 200, and keeps the parsed status in mStatusStr, which onPostExecute passes
 * on.
 */
package com.evvavex.bizimoji.tasks;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * シール情報を保存するタスク
*/
public class SaveSealInfoTask extends AsyncTask<String, Void, Integer> {
    private OnFinishSaveSealInfoTaskListener mListener;
    private String mUriStr;
    private String mStatusStr;

    private final static String TAG = "コンビニビジ文字プリント_SaveSealInfoTask";

    public SaveSealInfoTask(OnFinishSaveSealInfoTaskListener listener, String uri_str) {
        mListener = listener;
        mUriStr = uri_str;
        // Starts as "" so the listener gets an empty string, not null, when no status is parsed:
        // after a non-200 reply, an I/O failure or a body that is not JSON.
        mStatusStr = "";
    }

    @Override
    protected Integer doInBackground(String... str) {

        // The execute strings are passed unchanged. Their order and count must be what JsonCreator
        // expects.
        String jsonStr = JsonCreator.createSaveSealInfoJson(str);

        HttpURLConnection connection = null;
        // Returned as -99 when the request fails before any HTTP status arrives. Otherwise it
        // holds the status, such as 200.
        int resqFlg = -99;//HTTP解析用

        try {
            // URL設定
            URL url = new URL(mUriStr);

            // 接続
            connection = (HttpURLConnection) url.openConnection();
            // タイムアウト設定
            connection.setConnectTimeout(Const.SERVER_CONNECTION_TIMEOUT);
            //通信タイムアウト設定
            connection.setReadTimeout(Const.SERVER_READ_TIMEOUT);
            //HTTPへッダを設定
            connection.setRequestProperty("User-Agent", "Android");
            connection.setRequestProperty("Accept-Language", "jp");
            connection.addRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // The method and headers must be set before connect(), because HttpURLConnection
            // rejects them once connected.
            connection.setRequestMethod("POST");
            // 接続
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.connect();

            OutputStream out = connection.getOutputStream();
            // Closing the PrintStream finishes the request body before getResponseCode asks for
            // the reply.
            PrintStream file = new PrintStream(connection.getOutputStream());

            file.print(jsonStr );
            file.close();
            out.close();

            resqFlg = connection.getResponseCode();
            Log.d("HTTP_POST", "ResponseCode" + resqFlg );

            // Any other code, for example 500, is returned as-is without reading the body, and
            // mStatusStr stays "".
            if (resqFlg == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                StringBuffer sb = new StringBuffer();
                String s;
                BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                while((s = br.readLine()) != null){
                    sb.append(s);
                }
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                s = sb.toString();
                try {
                    JSONObject obj = new JSONObject(s);
                    // A missing "status" key throws JSONException. It is logged below, and
                    // mStatusStr keeps its earlier value.
                    mStatusStr = obj.getString("status");
                } catch (JSONException e) {
                    Log.e(TAG, "response json err",e);
                }
            }

        }catch (MalformedURLException e) {
            e.printStackTrace();
        }catch(IOException ioe){
            ioe.printStackTrace();
        }finally{
            if (connection != null) {
                connection.disconnect();
            }
        }

        return resqFlg;

    }

    @Override
    protected void onPostExecute(Integer result) {
        // Called on the main thread with the HTTP status or -99, together with the status string,
        // which may be "".
        mListener.onFinishSaveSealInfoTask(result, mStatusStr);
    }

    public interface OnFinishSaveSealInfoTaskListener {
        /**
         * result is the HTTP status or -99. state_type is the server's "status" value or "".
         */
        void onFinishSaveSealInfoTask(int result, String state_type);
    }
}
