/*
 * Posts a user-upgrade request as JSON on a background thread and hands the HTTP status and two
 * reply fields to a listener on the UI thread. The caller gives the listener and endpoint to the
 * constructor, then calls execute with string parameters that JsonCreator.createUpgradeUserJson
 * turns into the request body. doInBackground sends the body, and only on a 200 reply reads and
 * parses the response into mRspMsg, which onPostExecute passes on as it stands.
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

public class UpgradeTask extends AsyncTask<String, Void, Integer> {
    private static final String TAG = "コンビニ文字プリント_UpgradeTask";
    private String mUriStr;
    private OnFinishUpgradeListener mListener;
    /**
     * Index 0 holds status and index 1 holds personal_id. Both stay null unless a 200 reply parses
     * with both keys present, because the array is filled only after both getString calls succeed.
     */
    private String[] mRspMsg;

    public interface OnFinishUpgradeListener {
        void onFinishUpgrade(int responseCode, String[] rspMsg);
    }

    public UpgradeTask(OnFinishUpgradeListener listener,
                       String uriStr) {
        mListener = listener;
        mUriStr = uriStr;
        mRspMsg = new String[2];
    }

    @Override
    protected Integer doInBackground(String... params) {
        String status, personal_id;
        // -99 is returned when no response code was read, for example after a malformed URL or an
        // IOException while connecting or writing. An IOException while reading a 200 body still
        // returns 200, with both fields left null.
        int responseCode = -99;
        String jsonMsg = JsonCreator.createUpgradeUserJson(params);

        HttpURLConnection httpConn = null;
        try {
            URL url = new URL(mUriStr);
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setConnectTimeout(Const.SERVER_CONNECTION_TIMEOUT);
            httpConn.setReadTimeout(Const.SERVER_READ_TIMEOUT);
            httpConn.setRequestProperty("User-Agent", "Android");
            httpConn.setRequestProperty("Accept-Language", "jp");
            httpConn.addRequestProperty("Content-Type", "application/json; charset=UTF-8");
            httpConn.setRequestMethod("POST");
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.connect();
            OutputStream os = httpConn.getOutputStream();
            PrintStream ps = new PrintStream(httpConn.getOutputStream());
            ps.print(jsonMsg);
            ps.close();
            os.close();
            responseCode = httpConn.getResponseCode();
            Log.d("HTTP_POST", "ResponseCode" + (responseCode));
            // Any code other than 200 skips reading the body, so the listener gets that code with
            // both fields null.
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:

                    InputStream in = httpConn.getInputStream();
                    String response;
                    StringBuffer sb = new StringBuffer();
                    BufferedReader br;
                    br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    String temp;
                    // readLine drops line breaks, so a reply split over several lines is joined
                    // into one string before JSON parsing.
                    while ((temp = br.readLine()) != null) {
                        sb.append(temp);
                    }
                    try {
                        in.close();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    response = sb.toString();
                    try {
                        // A body that is not a JSON object, or lacks either key, is only logged;
                        // the task still returns 200.
                        JSONObject json = new JSONObject(response);
                        status = json.getString("status");
                        personal_id = json.getString("personal_id");
                        mRspMsg[0] = status;
                        mRspMsg[1] = personal_id;
                    }catch (JSONException ex) {
                        Log.e(TAG, "response json err", ex);
                    }
                    break;
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }

        return responseCode;
    }
    /**
     * Runs on the UI thread after doInBackground and passes the same array instance, so the
     * listener sees exactly what the background step filled in.
     */
    @Override
    protected void onPostExecute(Integer responseCode) {
        mListener.onFinishUpgrade(responseCode, mRspMsg);
    }
}
