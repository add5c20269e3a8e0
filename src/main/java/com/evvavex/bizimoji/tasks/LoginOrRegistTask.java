/*
 * Sends a login-or-register request built from the execute arguments as a JSON POST to the URL
 * given at construction. It reports the HTTP status and four identifiers from the reply. The
 * network work happens in doInBackground on a worker thread and writes into mRspMsg. onPostExecute
 * then gives the status and that array to the listener on the UI thread.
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
 * ログインor登録
 */
public class LoginOrRegistTask extends AsyncTask<String, Void, Integer> {

    /**
     * response is the HTTP code or -99; str carries the four reply values described at mRspMsg.
     */
    public interface OnFinishLoginOrRegistListener {  // コールバック用リスナーインタフェース
        void onFinishLoginOrRegist(int response, String[] str);
    }

    private static final String TAG = "コンビニビジ文字プリント_LoginOrRegistTask";

    private OnFinishLoginOrRegistListener mListener;       // リスナー

    private String mUriStr;                    // 通信先
    /**
     * Slots in order are status, personal_id, bizicard_id and app_uid. All stay null unless the
     * reply is a 200 with parseable JSON, and slots after a missing key also stay null.
     */
    private String[] mRspMsg;

    public LoginOrRegistTask(OnFinishLoginOrRegistListener listener, String strUri) {
        mListener = listener;
        mUriStr = strUri;
        mRspMsg = new String[4];
    }

    @Override
    protected Integer doInBackground(String... params) {

        // The params passed to execute are handed straight to the JSON builder, so their order and
        // count follow what registOrLoginUserJson expects.
        String text = JsonCreator.registOrLoginUserJson(params);

        // Reported to the listener when no status code was obtained, for a malformed URL or an I/O
        // failure before the reply.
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
            con.setDoOutput(true);
            // Output must be enabled for the POST body, and all of these settings must precede
            // connect().
            con.setDoInput(true);
            con.connect();
            final OutputStream out = con.getOutputStream();
            final PrintStream ps = new PrintStream(con.getOutputStream());
            ps.print(text); // 送信データを設定
            // Closing the print stream sends the buffered JSON body.
            ps.close();
            out.close();

            // Waits for the status within the read timeout; if this throws, the IOException
            // handler leaves response at -99.
            response = con.getResponseCode();
            Log.d("HTTP_POST", "ResponseCode" + response);

            // Any other code, such as 400 or 500, skips body parsing and leaves the array null.
            if (response == HttpURLConnection.HTTP_OK) {

                // HTTPコネクションからレスポンスを読み込む
                final InputStream in = con.getInputStream();
                final StringBuffer sb = new StringBuffer();
                String line;
                final BufferedReader br = new BufferedReader(new InputStreamReader(
                        in, "UTF-8"));
                while ((line = br.readLine()) != null) {
                    // Concatenates lines without breaks; parsing still works because breaks are
                    // only whitespace in JSON.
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
                    mRspMsg[1] = responseJson.getString("personal_id");
                    mRspMsg[2] = responseJson.getString("bizicard_id");
                    mRspMsg[3] = responseJson.getString("app_uid");
                } catch (JSONException e) {
                    // Only logged; the caller still gets the HTTP code and must treat null slots
                    // as missing.
                    Log.e(TAG, "response json err", e);
                }

            }

        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (con != null) {
                // Runs on every exit path so the connection is freed before the status is
                // returned.
                con.disconnect();
            }
        }

        return response;
    }

    @Override
    protected void onPostExecute(Integer response) {
        // Fires on the UI thread once doInBackground has returned.
        mListener.onFinishLoginOrRegist(response, mRspMsg);
    }

}
