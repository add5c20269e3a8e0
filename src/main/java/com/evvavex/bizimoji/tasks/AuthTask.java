/*
 * Sends an authentication request off the UI thread and reports the outcome back on it.
 * doInBackground turns the execute() arguments into a JSON body with JsonCreator, POSTs it to the
 * URI given at construction and, on HTTP 200, parses the reply's status and personal_id into a
 * two-slot array. onPostExecute then hands the response code and that array to the listener; the
 * array is a field because the worker thread fills it and the main thread reads it afterwards.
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

public class AuthTask  extends AsyncTask<String,Void,Integer>{

    private static final String TAG = "コンビニビジ文字プリント_AuthTask";

    private AuthTask.OnFinishAuthListener mListener;
    private String mUriStr;
    /**
     * Slot 0 holds status and slot 1 personal_id; both stay null unless a 200 reply parses.
     */
    private String[] mRspMsg;

    public AuthTask(AuthTask.OnFinishAuthListener listener,String uri){
        mListener = listener;
        mUriStr = uri;
        mRspMsg = new String[2];
    }

    @Override
    protected Integer doInBackground(String... params) {
        String result = "";
        String json = JsonCreator.createAuthUserJson(params);
        // Stays -99 when the URL is malformed or an I/O error occurs before getResponseCode
        // returns, which lets the listener tell a network failure from an HTTP status.
        int responseCode = -99;
        InputStream is = null;

        // URL を設定
        URL url;
        HttpURLConnection connection = null;
        try {

            url = new URL(mUriStr);
            // HttpURLConnection を取得
            connection = (HttpURLConnection)url.openConnection();
            connection.setConnectTimeout(Const.SERVER_CONNECTION_TIMEOUT);
            connection.setReadTimeout(Const.SERVER_READ_TIMEOUT);
            connection.setRequestProperty("User-Agent", "Android");
            connection.setRequestProperty("Accept-Language", "jp");

            connection.addRequestProperty("Content-Type","application/json; charset=UTF-8");

            connection.setRequestMethod("POST"); // POST
            connection.setDoOutput(true); // データを送信する
            connection.setDoInput(true); // データを受信する
            // HTTP コネクションを確立する
            connection.connect();

            // リクエストデータを送信する
            OutputStream os = connection.getOutputStream();
            // With no charset given, PrintStream encodes with the platform default, which on
            // Android is UTF-8 and so matches the Content-Type header.
            PrintStream ps = new PrintStream(connection.getOutputStream());
            ps.print(json);
            ps.close();
            os.close(); // 閉じる
            // リクエストの送信状態を取得する
            responseCode =  connection.getResponseCode();
            Log.d("HTTP_POST", "ResponseCode" + responseCode);

            // 通信が成功したらレスポンスデータを取得する
            if(responseCode == HttpURLConnection.HTTP_OK) {

                // レスポンスデータを取得する
                is = connection.getInputStream();
                StringBuffer sb = new StringBuffer();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String output;
                // readLine drops line endings, so a multi-line reply is joined with no separators;
                // harmless for JSON.
                while ((output = reader.readLine()) != null) {
                    sb.append(output);
                }

                // responseが取得できたらInputStreamを閉じる
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                result = sb.toString();

                // 認証処理結果と認証ID取得
                try {
                    JSONObject rootObj = new JSONObject(result);
                    // getString throws when a key is missing, so if status parses but personal_id
                    // does not, slot 0 is set and slot 1 stays null.
                    String status = rootObj.getString("status");
                    mRspMsg[0] = status;
                    String personal_id = rootObj.getString("personal_id");
                    mRspMsg[1] = personal_id;
                } catch (JSONException e) {
                    Log.e(TAG,"response json err",e);
                }
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // An I/O error while reading a 200 body still returns 200 with both slots null, so
            // callers must check the slots as well as the code.
            e.printStackTrace();
        } finally {
            if (connection != null){
                connection.disconnect();
            }
        }

        return responseCode;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the main thread and is reached on failure too, so the listener must check the
        // code and the slots for null.
        mListener.onFinishAuth(result,mRspMsg);

    }

    public interface OnFinishAuthListener{
        void onFinishAuth(int result,String[] rspMsg);
    }
}
