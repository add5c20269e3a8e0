/*
 * Sends a status request as JSON over HTTP POST and returns the HTTP code along with six values
 * read from the reply. The constructor fixes the listener and target URL. doInBackground runs the
 * exchange off the UI thread and stores the reply values in mRspMsg. onPostExecute hands the code
 * and that array to the listener on the UI thread. A code of -99 means the request never produced
 * a status, because of a malformed URL or an I/O failure.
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

public class GetStatusTask extends AsyncTask<String, Void, Integer> {

    /**
     * response is the HTTP status or -99; str is mRspMsg with the six slots described there.
     */
    public interface OnFinishGetStatusTaskListener {  // コールバック用リスナーインタフェース
        void onFinishGetStatus(int response, String[] str);
    }

    private static final String TAG = "コンビニビジ文字プリント_GetStatusTask";

    private OnFinishGetStatusTaskListener mListener;       // リスナー

    private String mUriStr;                    // 通信先
    /**
     * Holds status, user_state, app_exit_flg, title, message and url, in that order. Every slot is
     * null unless the reply was 200 with parseable JSON. Slots after the first missing key also
     * stay null.
     */
    private String[] mRspMsg;

    public GetStatusTask(OnFinishGetStatusTaskListener listener, String strUri) {
        mListener = listener;
        mUriStr = strUri;
        mRspMsg = new String[6];
    }

    @Override
    protected Integer doInBackground(String... params) {

        String text = JsonCreator.createGetStatusJson(params);

        // Sentinel for "no status obtained"; overwritten only by getResponseCode.
        int response = -99;
        URL uri = null;
        HttpURLConnection con = null;

        try {
            uri = new URL(mUriStr);
            con = (HttpURLConnection) uri.openConnection();
            con.setConnectTimeout(Const.SERVER_CONNECTION_TIMEOUT);
            con.setReadTimeout(Const.SERVER_READ_TIMEOUT);
            con.setRequestProperty("User-Agent", "Android");
            con.setRequestProperty("Accept-Language", "jp");
            con.addRequestProperty("Content-Type", "application/json; charset=UTF-8");
            con.setRequestMethod("POST");
            // POST needs output enabled to write a request body; this and the headers above must
            // come before connect().
            con.setDoOutput(true);
            con.setDoInput(true);
            con.connect();
            final OutputStream out = con.getOutputStream();
            final PrintStream ps = new PrintStream(con.getOutputStream());
            ps.print(text); // 送信データを設定
            // Closing the print stream pushes the buffered JSON text out to the server.
            ps.close();
            out.close();

            // Waits for the server's status line within the read timeout; a timeout throws an
            // IOException and response stays -99.
            response = con.getResponseCode();
            Log.d("HTTP_POST", "ResponseCode" + response);

            // Only a 200 reply is read; for any other code the array stays all null, and only the
            // code reaches the listener.
            if (response == HttpURLConnection.HTTP_OK) {

                // HTTPコネクションからレスポンスを読み込む
                final InputStream in = con.getInputStream();
                final StringBuffer sb = new StringBuffer();
                String line;
                final BufferedReader br = new BufferedReader(new InputStreamReader(
                        in, "UTF-8"));
                while ((line = br.readLine()) != null) {
                    // Lines are appended without their breaks, so the parser sees the whole body
                    // as a single string.
                    sb.append(line);
                }

                // 入力ストリームを閉じる
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String responseText = sb.toString();

                try {
                    JSONObject responseJson = new JSONObject(responseText);
                    mRspMsg[0] = responseJson.getString("status");
                    mRspMsg[1] = responseJson.getString("user_state");
                    mRspMsg[2] = responseJson.getString("app_exit_flg");
                    mRspMsg[3] = responseJson.getString("title");
                    mRspMsg[4] = responseJson.getString("message");
                    mRspMsg[5] = responseJson.getString("url");
                } catch (JSONException e) {
                    // A parse failure is only logged; the task still reports the HTTP code, so the
                    // listener must check slots for null.
                    Log.e(TAG, "response json err", e);
                }

            }

        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (con != null) {
                // Always disconnects, whether the exchange succeeded or threw, before response is
                // returned.
                con.disconnect();
            }
        }

        return response;
    }

    @Override
    protected void onPostExecute(Integer response) {
        // Delivered on the UI thread; the same array instance filled in doInBackground is passed
        // through.
        mListener.onFinishGetStatus(response, mRspMsg);
    }

}
