/*
 * Posts profile information to a server as JSON on a background thread, then gives the HTTP status
 * and the reply's "status" string to a listener on the main thread. The strings passed to execute
 * go to JsonCreator.createSaveProfileInfoJson, which builds the body. doInBackground sends that
 * body, reads the reply only on HTTP 200, and stores the parsed status in mStatusStr for
 * onPostExecute.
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

public class SaveProfileInfoTask extends AsyncTask<String, Void, Integer>{

    private OnFinishSaveProfileInfoListener mListener;
    private String mUriStr;
    /**
     * Not set in the constructor, so it stays null unless a 200 reply carries a "status" string.
     */
    private String mStatusStr;

    private final static String TAG = "コンビニビジ文字プリント_SaveProfileInfoTask";

    public SaveProfileInfoTask(OnFinishSaveProfileInfoListener listener,String uri_str) {
        mListener = listener;
        mUriStr = uri_str;
    }

    @Override
    protected Integer doInBackground(String... str) {

        // The execute arguments pass straight through. Their order and count must match what
        // JsonCreator expects, and this task does not check them.
        String jsonStr = JsonCreator.createSaveProfileInfoJson(str);

        HttpURLConnection connection = null;
        // Returned as -99 when no HTTP status was received, for example on a bad URL or an I/O
        // failure. Otherwise it holds the status code.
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
            // The method and headers must be set before connect(), because a connected
            // HttpURLConnection rejects them.
            connection.setRequestMethod("POST");
            // 接続
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.connect();

            OutputStream out = connection.getOutputStream();
            // Closing this PrintStream ends the request body, which must happen before
            // getResponseCode reads the reply.
            PrintStream file = new PrintStream(connection.getOutputStream());

            file.print(jsonStr );
            file.close();
            out.close();

            resqFlg = connection.getResponseCode();
            Log.d("HTTP_POST", "ResponseCode" + resqFlg );

            // Only a 200 reply is read. A code such as 404 returns that number and leaves
            // mStatusStr null.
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
                    // A missing "status" key or a body that is not JSON throws JSONException. It
                    // is logged, and the status stays null.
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
        // Runs on the main thread after doInBackground, so the listener may update the UI
        // directly.
        mListener.onFinishSaveProfileInfo(result, mStatusStr);
    }

    public interface OnFinishSaveProfileInfoListener {
        void onFinishSaveProfileInfo(int result, String status);
    }
}
