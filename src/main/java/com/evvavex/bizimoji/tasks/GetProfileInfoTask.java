/*
 * Posts a JSON body built from the execute arguments to the URL given at construction, then
 * returns the HTTP status and four fields read from the JSON reply. doInBackground does the whole
 * exchange on a worker thread and fills mRspMsg. onPostExecute then runs on the UI thread and
 * passes the status and that same array to the listener, so the array should only be read inside
 * the callback.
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
 * プロフィール情報の取得
 */
public class GetProfileInfoTask extends AsyncTask<String, Void, Integer> {

    /**
     * The caller implements this; response is the HTTP status or -99, and str is the array
     * described at mRspMsg.
     */
    public interface OnFinishGetProfileInfoListener {  // コールバック用リスナーインタフェース
        void onFinishGetProfileInfo(int response, String[] str);
    }

    private static final String TAG = "コンビニビジ文字プリント_GetProfileInfoTask";

    private OnFinishGetProfileInfoListener mListener;       // リスナー

    private String mUriStr;                    // 通信先
    /**
     * Slots in order are status, handle_name, bizicard_id and mailaddress from the reply. All
     * slots stay null unless the status is 200. If a key is missing, getString throws, so earlier
     * slots keep their values and later ones stay null.
     */
    private String[] mRspMsg;

    public GetProfileInfoTask(OnFinishGetProfileInfoListener listener, String strUri) {
        mListener = listener;
        mUriStr = strUri;
        mRspMsg = new String[4];
    }

    @Override
    protected Integer doInBackground(String... params) {

        String text = JsonCreator.createGetProfileInfoJson(params);

        // Kept when the URL is malformed or an IOException occurs before a status code is read, so
        // the listener can tell "no reply" apart from real HTTP codes.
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
            // Output must be enabled before getOutputStream can carry the POST body, and every
            // property must be set before connect().
            con.setDoOutput(true);
            con.setDoInput(true);
            con.connect();
            final OutputStream out = con.getOutputStream();
            final PrintStream ps = new PrintStream(con.getOutputStream());
            ps.print(text); // 送信データを設定
            // Closing the print stream flushes the JSON body to the connection before the status
            // is requested.
            ps.close();
            out.close();

            // Blocks until the status line arrives or the read timeout expires. A timeout goes to
            // the IOException handler with response still -99. A failure while reading the body
            // after this point still returns 200, but with null slots.
            response = con.getResponseCode();
            Log.d("HTTP_POST", "ResponseCode" + response);

            if (response == HttpURLConnection.HTTP_OK) {

                // HTTPコネクションからレスポンスを読み込む
                final InputStream in = con.getInputStream();
                final StringBuffer sb = new StringBuffer();
                String line;
                final BufferedReader br = new BufferedReader(new InputStreamReader(
                        in, "UTF-8"));
                while ((line = br.readLine()) != null) {
                    // readLine drops line breaks, so a multi-line reply is joined into one string
                    // before it is parsed.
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
                    mRspMsg[1] = responseJson.getString("handle_name");
                    mRspMsg[2] = responseJson.getString("bizicard_id");
                    mRspMsg[3] = responseJson.getString("mailaddress");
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
                // Runs on every path, including exceptions, so the connection is released before
                // the result is returned.
                con.disconnect();
            }
        }

        return response;
    }

    @Override
    protected void onPostExecute(Integer response) {
        // Runs on the UI thread after doInBackground; response is never null because
        // doInBackground always returns an int.
        mListener.onFinishGetProfileInfo(response, mRspMsg);
    }

}
