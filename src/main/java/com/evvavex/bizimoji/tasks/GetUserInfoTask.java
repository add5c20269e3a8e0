/*
 * Fetches user information for one personal ID by POSTing JSON to the URL given at construction.
 * It reports the HTTP status and seven reply fields to a listener. Unlike the execute arguments of
 * the sibling tasks, the request body here is built only from the personal ID passed to the
 * constructor, so any execute arguments are ignored. doInBackground fills mRspMsg on a worker
 * thread, and onPostExecute passes it with the status to the listener on the UI thread.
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
 * ユーザー情報の取得
 */
public class GetUserInfoTask extends AsyncTask<String, Void, Integer> {

    /**
     * response is the HTTP status, or -99 when none was received; str is the seven-slot array
     * described at mRspMsg.
     */
    public interface OnFinishGetUserInfoListener {  // コールバック用リスナーインタフェース
        void onFinishGetUserInfo(int response, String[] str);
    }

    private static final String TAG = "コンビニビジ文字プリント_GetUserInfoTask";

    private OnFinishGetUserInfoListener mListener;       // リスナー

    /**
     * Set once in the constructor; it is the only input to the request body.
     */
    private String mPersonalId;
    private String mUriStr;                    // 通信先
    /**
     * Slots in order are status, current_login_type, use_size, username, confirm_mail_flg,
     * registration_state and mailaddress. Values are read with getString, so each is a string even
     * if the caller treats it as a number or flag.
     */
    private String[] mRspMsg;

    public GetUserInfoTask(OnFinishGetUserInfoListener listener, String personal_id, String strUri) {
        mListener = listener;
        mPersonalId = personal_id;
        mUriStr = strUri;
        mRspMsg = new String[7];
    }

    @Override
    protected Integer doInBackground(String... params) {

        // Uses mPersonalId, not params, so calling execute() with no arguments still sends a
        // complete request.
        String text = JsonCreator.createGetUserInfoJson(mPersonalId);

        // Returned unchanged if the URL cannot be parsed or the connection fails before a status
        // code exists.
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
            // Enables writing a request body; headers and method must be set before connect(), or
            // the connection rejects them.
            con.setDoOutput(true);
            con.setDoInput(true);
            con.connect();
            final OutputStream out = con.getOutputStream();
            final PrintStream ps = new PrintStream(con.getOutputStream());
            ps.print(text); // 送信データを設定
            // Closing the print stream flushes the JSON body so the server receives the whole
            // request.
            ps.close();
            out.close();

            // Blocks up to the read timeout for the status line; an IOException here leaves
            // response at -99.
            response = con.getResponseCode();
            Log.d("HTTP_POST", "ResponseCode" + response);

            // For any non-200 code the body is not read, so every array slot remains null.
            if (response == HttpURLConnection.HTTP_OK) {

                // HTTPコネクションからレスポンスを読み込む
                final InputStream in = con.getInputStream();
                final StringBuffer sb = new StringBuffer();
                String line;
                final BufferedReader br = new BufferedReader(new InputStreamReader(
                        in, "UTF-8"));
                while ((line = br.readLine()) != null) {
                    // Line breaks are lost here, which is harmless because JSON treats them only
                    // as whitespace between tokens.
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
                    // If the body is not a JSON object, or a key is missing, the JSONException is
                    // logged and later slots stay null, while the status is still reported as 200.
                    JSONObject responseJson = new JSONObject(responseText);
                    mRspMsg[0] = responseJson.getString("status");
                    mRspMsg[1] = responseJson.getString("current_login_type");
                    mRspMsg[2] = responseJson.getString("use_size");
                    mRspMsg[3] = responseJson.getString("username");
                    mRspMsg[4] = responseJson.getString("confirm_mail_flg");
                    mRspMsg[5] = responseJson.getString("registration_state");
                    mRspMsg[6] = responseJson.getString("mailaddress");
                } catch (JSONException e) {
                    Log.e(TAG, "response json err", e);
                }

            }

        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (con != null) {
                // Releases the connection on success and on every caught exception before
                // returning.
                con.disconnect();
            }
        }

        return response;
    }

    @Override
    protected void onPostExecute(Integer response) {
        // Called on the UI thread with the filled or partly null array and the status code.
        mListener.onFinishGetUserInfo(response, mRspMsg);
    }

}
