/*
 * Sends a POST request to the URL given at construction, with a JSON body built by
 * JsonCreator.createDeleteSealJson from the execute arguments, then hands the HTTP status code and
 * the server's "status" string to a listener. doInBackground does the network work off the UI
 * thread and leaves its results in the return value and mStatusStr. onPostExecute then delivers
 * both on the UI thread. The listener and URL are fixed in the constructor, so each instance
 * serves one request.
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

public class DeleteSealCabinetTask extends AsyncTask<String, Void, Integer> {

    private static final String TAG = "コンビニビジ文字プリント_DeleteSealCabinetTask";
    /****************************************************************************
     *  メンバ変数
     ****************************************************************************/
    private OnFinishDeleteSealCabinetListener mListener;
    private String mUriStr;
    /**
     * Server-side status text; it stays empty unless the reply is HTTP 200 and its JSON body has a
     * "status" entry.
     */
    private String mStatusStr;

    public DeleteSealCabinetTask(OnFinishDeleteSealCabinetListener listener, String url) {
        this.mListener = listener;
        this.mUriStr = url;
        this.mStatusStr = "";
    }

    @Override
    protected Integer doInBackground(String... params) {

        HttpURLConnection connection = null;

        // Stays -99 when the URL is malformed or an IOException occurs before a response code is
        // read; an error while reading a 200 body instead returns 200 with an empty status string.
        int status = -99;

        try {
            // JSON生成
            String jsonStr = JsonCreator.createDeleteSealJson(params);

            URL url = new URL(mUriStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(Const.SERVER_CONNECTION_TIMEOUT);
            connection.setReadTimeout(Const.SERVER_READ_TIMEOUT);
            connection.setRequestProperty("User-Agent", "Android");
            connection.setRequestProperty("Accept-Language", "jp");
            connection.addRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.connect();
            // POSTデータの送信
            OutputStream os = connection.getOutputStream();
            // PrintStream.print encodes with the platform default charset, which is UTF-8 on
            // Android and matches the Content-Type header; closing it ends the request body before
            // the response code is requested.
            PrintStream ps = new PrintStream(connection.getOutputStream());
            ps.print(jsonStr);
            ps.close();
            os.close();
            // レスポンスを受け取り
            status = connection.getResponseCode();
            Log.d("HTTP_POST", "ResponseCode" + status);

            // Only a 200 reply has its body read and parsed; for any other code the listener gets
            // that code and an empty string.
            if(status == HttpURLConnection.HTTP_OK){
                InputStream in = connection.getInputStream();
                StringBuffer body = new StringBuffer();
                String line = null;
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                while((line = reader.readLine()) != null) {
                    body.append(line);
                }
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // レスポンスのJSONからstatusを取得
                // --------- JSON Parse -----------------------------------------------------------
                String jsonString = body.toString();
                try {
                    JSONObject json = new JSONObject(jsonString);
                    // getString throws JSONException when the key is missing; that is only logged,
                    // leaving mStatusStr empty.
                    mStatusStr = json.getString("status");
                } catch (JSONException e) {
                    Log.e(TAG, "response json err", e);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return status;
    }

    @Override
    protected void onPostExecute(Integer status) {
        mListener.onFinishDeleteSealCabinet(status, mStatusStr);
    }

    /****************************************************************************
     *  リスナー
     ****************************************************************************/
    public interface OnFinishDeleteSealCabinetListener {
        void onFinishDeleteSealCabinet(int response, String str);
    }
}
