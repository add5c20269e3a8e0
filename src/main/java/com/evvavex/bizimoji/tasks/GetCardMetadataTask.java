/*
 * Fetches a card's print settings from a server on a background thread. doInBackground turns the
 * execute() arguments into a JSON body, POSTs it, and on HTTP 200 parses the reply into a fixed
 * 21-slot string array plus two category name lists held in fields. onPostExecute then hands those
 * fields and the HTTP code to the listener on the UI thread. The fields are filled once per
 * instance, and the listener fires even after a failure, with whatever was parsed before the
 * error.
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCardMetadataTask extends AsyncTask<String, Void, Integer> {

    private static final String TAG = "コンビニ文字プリント_GetCardMetadataTask";

    /**
     * Callback for the results, called from onPostExecute on the UI thread after each completed
     * run, including failed ones.
     */
    public interface OnFinishGetCardMetadataListener {
        /**
         * @param resultCode        バックグラウンド処理の結果
         * @param msg               JSONObjectから取得したメッセージ
         * @param category          "category"配列の各要素
         * @param categories        "categories"配列の各要素の"category"
         * @param statusStr         ステータス情報
         */
        void onFinishGetCardMetadata(int resultCode, String[] msg, List<String> category,List<String> categories, String statusStr);
    }

    private String mUriStr;
    private OnFinishGetCardMetadataListener mListener;
    /**
     * Response values by fixed index in the order assigned in doInBackground, from "status" at 0
     * to "print_unique_id" at 20; slots stay null when the reply is not 200 or a key is missing.
     */
    private String[] mRspMsg;
    private String mStatusStr;
    private List<String> mCategoryList;
    private List<String> mCategoriesList;

    public GetCardMetadataTask(OnFinishGetCardMetadataListener listener, String uriStr) {
        mListener = listener;
        mUriStr = uriStr;
        mRspMsg = new String[21];
        mStatusStr = "";
        mCategoryList = new ArrayList<String>();
        mCategoriesList = new ArrayList<String>();
    }

    @Override
    protected Integer doInBackground(String... params) {
        // The execute() arguments are forwarded unchanged to the request builder, which defines
        // their meaning and order.
        String param = JsonCreator.createGetCardMetadataJson(params);
        HttpURLConnection con = null;
        // Kept when no HTTP status was received, for example after a bad URL or a connect timeout,
        // so the listener can tell a network failure from an HTTP error code.
        int responseCode = -99;

        try {
            URL url = new URL(mUriStr);
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(Const.SERVER_CONNECTION_TIMEOUT);
            con.setReadTimeout(Const.SERVER_READ_TIMEOUT);

            con.setRequestProperty("User-Agent", "Android");
            con.setRequestProperty("Accept-Language", "jp");
            con.addRequestProperty("Content-Type","application/json; charset=UTF-8");
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setDoInput(true);
            con.connect();

            OutputStream os = con.getOutputStream();

            // リクエスト
            PrintStream ps = new PrintStream(con.getOutputStream());
            ps.print(param);
            // Closing the print stream flushes the body, so the request is complete before the
            // response code is read.
            ps.close();
            os.close();

            // レスポンスコードを取得する
            responseCode = con.getResponseCode();
            Log.d("HTTP_POST", "ResponseCode" + responseCode);

            // レスポンス
            if( responseCode == HttpURLConnection.HTTP_OK ){

                InputStream is = con.getInputStream();
                StringBuffer sb = new StringBuffer();
                BufferedReader br = new BufferedReader( new InputStreamReader(is, "UTF-8") );

                String line;
                // readLine drops line breaks, so a multi-line JSON reply is joined into one
                // string; the parser accepts this because whitespace between tokens is optional.
                while( ( line = br.readLine() ) != null ) {
                    sb.append( line );
                }

                try {
                    is.close();
                } catch( Exception e ) {
                    e.printStackTrace();
                }

                String responseString = sb.toString();
                try {
                    JSONObject responseObj = new JSONObject(responseString);
                    // getString throws on a missing key, which stops the rest of the parse: slots
                    // before that key keep their values, and later slots and both lists stay null
                    // or empty. For example, if "st_y" is absent, slots 0 to 7 are filled and 8 to
                    // 20 remain null.
                    mRspMsg[0] = responseObj.getString("status");
                    mRspMsg[1] = responseObj.getString("show_mypage_setting");
                    mRspMsg[2] = responseObj.getString("content_name");
                    mRspMsg[3] = responseObj.getString("papersize_setting");
                    mRspMsg[4] = responseObj.getString("side_setting");
                    mRspMsg[5] = responseObj.getString("color_setting");
                    mRspMsg[6] = responseObj.getString("categories");
                    mRspMsg[7] = responseObj.getString("period_setting");
                    mRspMsg[8] = responseObj.getString("st_y");
                    mRspMsg[9] = responseObj.getString("st_m");
                    mRspMsg[10] = responseObj.getString("st_d");
                    mRspMsg[11] = responseObj.getString("st_h");
                    mRspMsg[12] = responseObj.getString("st_min");
                    mRspMsg[13] = responseObj.getString("en_y");
                    mRspMsg[14] = responseObj.getString("en_m");
                    mRspMsg[15] = responseObj.getString("en_d");
                    mRspMsg[16] = responseObj.getString("en_h");
                    mRspMsg[17] = responseObj.getString("en_min");
                    mRspMsg[18] = responseObj.getString("print_limit_setting");
                    mRspMsg[19] = responseObj.getString("total_limit");
                    mRspMsg[20] = responseObj.getString("print_unique_id");

                    JSONArray category = responseObj.getJSONArray("category");
                    for (int i = 0; i < category.length(); i++) {
                        String categoryName = category.get(i).toString();
                        mCategoryList.add(categoryName);
                    }

                    JSONArray params_arr = responseObj.getJSONArray("categories");
                    for (int i = 0; i < params_arr.length(); i++) {
                        // Each element must be an object with a "category" key; otherwise the
                        // JSONException ends the loop, keeping the names added so far.
                        JSONObject pObj = params_arr.getJSONObject(i);

                        String categoryName = pObj.getString("category");
                        mCategoriesList.add(categoryName);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "response json err", e);
                }
            }

        } catch (MalformedURLException e) {
            // Exceptions are only logged. responseCode stays -99 if the failure came before the
            // status was read, and holds the real code if reading the body failed later.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }

        // Returns the HTTP code, not a parse result, so a 200 does not guarantee the fields were
        // filled.
        return responseCode;
    }

    @Override
    protected void onPostExecute(Integer i) {
        // Passes the field references that the background thread filled.
        mListener.onFinishGetCardMetadata(i, mRspMsg, mCategoryList, mCategoriesList, mStatusStr);
    }

}
