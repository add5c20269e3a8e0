/*
 * Posts seal sheet information to a server as JSON on a background thread, then hands the HTTP
 * status and the reply's "status" string to a listener on the main thread. The execute arguments
 * go to JsonCreator.createSaveSealSheetInfoJson for the request body. doInBackground posts that
 * body, reads the reply only on HTTP 200, and stores the parsed status in mStatusStr.
 * onPostExecute then calls the listener with both values.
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
 * シール紙面情報を保存するタスク
 */
public class SaveSealSheetInfoTask extends AsyncTask<String, Void, Integer> {
    private OnFinishSaveSealSheetInfoTaskListener mListener;
    private String mUriStr;
    private String mStatusStr;

    private final static String TAG = "コンビニビジ文字プリント_SaveSealSheetInfoTask";

    public SaveSealSheetInfoTask(OnFinishSaveSealSheetInfoTaskListener listener, String uri_str) {
        mListener = listener;
        mUriStr = uri_str;
        // Starting at "" means the listener receives an empty string, not null, whenever parsing
        // does not happen or fails.
        mStatusStr = "";
    }

    @Override
    protected Integer doInBackground(String... str) {

        // The execute strings pass through unchanged. Their order and count must match what
        // JsonCreator reads.
        String jsonStr = JsonCreator.createSaveSealSheetInfoJson(str);

        HttpURLConnection connection = null;
        // Remains -99 when no HTTP status was obtained, for example when the URL is malformed or
        // the connection fails. Otherwise it is the server's code.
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
            // The method and headers must be set before connect(). A connected HttpURLConnection
            // rejects later changes.
            connection.setRequestMethod("POST");
            // 接続
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.connect();

            OutputStream out = connection.getOutputStream();
            // Closing this stream ends the request body. getResponseCode then waits for the reply,
            // up to the read timeout.
            PrintStream file = new PrintStream(connection.getOutputStream());

            file.print(jsonStr );
            file.close();
            out.close();

            resqFlg = connection.getResponseCode();
            Log.d("HTTP_POST", "ResponseCode" + resqFlg );

            // Only a 200 reply is read and parsed. Any other code is returned as-is, and the
            // status stays "".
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
                    // Throws JSONException if the key is absent or the body is not a JSON object.
                    // That is logged, and mStatusStr keeps "".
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
        // Runs on the main thread once doInBackground returns, so the listener can safely touch
        // views.
        mListener.onFinishSaveSealSheetInfoTask(result, mStatusStr);
    }
    public interface OnFinishSaveSealSheetInfoTaskListener {
        /**
         * result is the HTTP status or -99. status is the server's "status" text or "".
         */
        void onFinishSaveSealSheetInfoTask(int result, String status);
    }
}
