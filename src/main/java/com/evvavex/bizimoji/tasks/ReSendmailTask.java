/*
 * Posts a JSON body built from the task's string arguments to the URL given at construction, then
 * reports the outcome to a listener. doInBackground does the whole HTTP exchange off the UI thread
 * and returns the response code. On a 200 reply it also leaves the "status" field in the
 * one-element mRspMsg array. onPostExecute then hands both values to OnFinishReSendMailListener on
 * the UI thread, so the listener reads mRspMsg only after the background work has finished.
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
 * 再送作業用JSON送信クラス
 */
public class ReSendmailTask extends AsyncTask<String, Void, Integer> {
    // ログ出力用TAG
    private static final String TAG = "コンビニビジ文字プリント_ReSendmailTask";
    // コールバックリスナ
    private OnFinishReSendMailListener mListener;
    // 送信先URL
    private String mUriStr;
    // RESPONSEのmsg
    private String[] mRspMsg;


    /**
     * コンストラクタ
     */
    public ReSendmailTask(OnFinishReSendMailListener listener, String uriStr) {
        mListener = listener;
        mUriStr = uriStr;
        mRspMsg = new String[1];
    }

    @Override
    protected Integer doInBackground(String... params) {
        String strJson = JsonCreator.createReSendmailJson(params);
        // Stays -99 when the URL is malformed or an IOException occurs before getResponseCode
        // returns, so the listener can tell a transport failure from a real HTTP status.
        int response = -99;
        // HTTP POST接続
        HttpURLConnection connection = null;

        try {
            URL u = new URL(mUriStr);

            connection = (HttpURLConnection) u.openConnection();

            // タイムアウト設定
            connection.setConnectTimeout(Const.SERVER_CONNECTION_TIMEOUT);
            connection.setReadTimeout(Const.SERVER_READ_TIMEOUT);
            // request
            // ヘッダ
            connection.setRequestProperty("User-Agent", "Android");
            connection.setRequestProperty("Accept-Language", "jp");
            connection.addRequestProperty("Content-Type",
                    "application/json; charset=UTF-8");
            // httpメソッド
            connection.setRequestMethod("POST");
            // リクエストボディの送信を許可(POSTの場合)
            connection.setDoOutput(true);
            // レスポンスボディの受信を許可
            connection.setDoInput(true);
            // 接続
            connection.connect();

            // パラメータの送信
            OutputStream outputStream = connection.getOutputStream();
            PrintStream ps = new PrintStream(connection.getOutputStream());
            ps.print(strJson);
            ps.close();
            outputStream.close();

            // response
            // レスポンスコード取得
            response = connection.getResponseCode();
            Log.d("HTTP_POST", "ResponseCode" + response);
            // レスポンスが200の場合受信
            if (response == HttpURLConnection.HTTP_OK) {

                // response
                // レスポンスのデータ
                InputStream in = connection.getInputStream();

                final StringBuffer rsBuffer = new StringBuffer();
                final BufferedReader bufReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line = null;
                // Lines are joined without separators, which JSON tolerates. If readLine throws,
                // the outer IOException catch runs with response already 200, so the listener gets
                // 200 and a null message.
                while ((line = bufReader.readLine()) != null) {
                    rsBuffer.append(line);
                }

                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // JSONレスポンス取得
                String responseJson = rsBuffer.toString();

                // JSON解析
                try {
                    JSONObject jsonRoot = new JSONObject(responseJson);
                    // getString throws JSONException when "status" is missing, so a body like
                    // {"result":1} leaves slot 0 null while the code stays 200.
                    mRspMsg[0] = jsonRoot.getString("status");
                } catch (JSONException e) {
                    Log.e(TAG, "response json err", e);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the caught exceptions, so the connection is released
            // even when -99 is returned.
            if (connection != null) {
                // 切断
                connection.disconnect();
            }
        }
        return response;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        // Runs on the UI thread with doInBackground's result; the array passed is the same
        // instance the background work wrote into.
        mListener.onFinishReSendMail(integer, mRspMsg);
    }

    public interface OnFinishReSendMailListener {

        void onFinishReSendMail(int statusCode, String[] rspMsg);
    }
}
