/*
 * Sends a JSON request built from the execute() arguments to the URL given at construction, using
 * a background thread. It turns the reply's datalist into a list of string maps and returns that
 * list, the status, page count, total and parsed count to the nested listener on the main thread.
 * doInBackground writes the instance fields and onPostExecute only reads them, so results pass
 * between threads through those fields. The list starts empty in the constructor and is never
 * cleared, which suits the single execute() an AsyncTask instance allows.
 */
package com.evvavex.bizimoji.tasks;

import android.content.Context;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * マイスタンプ取得のサーバーアクセス
 *
 */
public class GetMySealsTaskNoBitmap extends AsyncTask<String, Void, Integer> {
    private static final String TAG = "コンビニビジ文字プリント_GetMySealsTask";

    /**
     * Set from the constructor's first argument; receives exactly one call from onPostExecute.
     */
    private OnFinishGetMySealsNoBitmapListener mListener;
    private String mUriStr;
    private ArrayList<Map<String, String>> mList;
    /**
     * Copy of the reply's status field, or empty if no 200 reply was parsed.
     */
    private String mStatusStr;
    /**
     * Copy of the reply's allpage field, or empty when the reply was not parsed that far.
     */
    private String mAllPage;
    /**
     * Keeps "0" unless the status is "ok" and totalnum was read.
     */
    private String mTotalNum = "0";
    /**
     * Count of maps in mList, handed to the listener as a string.
     */
    private int mCardNum;
    private Context mContext;

    public GetMySealsTaskNoBitmap(OnFinishGetMySealsNoBitmapListener context, String uriStr, Context context2) {
        mListener = context;
        mUriStr = uriStr;
        mList = new ArrayList<>();
        mStatusStr = "";
        mAllPage = "";
        mContext = context2;
    }

    @Override
    protected Integer doInBackground(String... params) {

        // The JSON is prepared before any network work. If the task is already cancelled it
        // returns null; AsyncTask then calls onCancelled rather than onPostExecute, so the
        // listener is not called.
        String json = JsonCreator.createGetMySealsJson(params);
        if (isCancelled()) {
            return null;
        }

        // Left at -99 when building the URL or connecting fails before a status is received, so
        // the listener can tell it from any HTTP code.
        int responseCode = -99;
        HttpURLConnection con = null;
        InputStream is = null;
        try {
            con = (HttpURLConnection)new URL(mUriStr).openConnection();

            con.setConnectTimeout(Const.SERVER_CONNECTION_TIMEOUT);
            con.setReadTimeout(Const.SERVER_READ_TIMEOUT);
            con.setRequestProperty("User-Agent", "Android");
            con.setRequestProperty("Accept-Language", "jp");
            con.addRequestProperty("Content-Type", "application/json; charset=UTF-8");
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setDoInput(true);
            con.connect();

            OutputStream out = con.getOutputStream();

            PrintStream ps = new PrintStream(con.getOutputStream());
            ps.print(json);
            ps.close();

            out.close();
            // Getting the code blocks until the server answers the request body sent above.
            responseCode = con.getResponseCode();
            Log.d("HTTP_POST", "ResponseCode" + String.valueOf(responseCode));
            // Non-200 replies are not read, so the listener receives an empty list and empty
            // status and allpage strings.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = con.getInputStream();
                final StringBuffer buffer = new StringBuffer();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String line;

                // Lines are joined without their breaks, which leaves valid JSON text unchanged in
                // meaning.
                while ((line = bufferedReader.readLine()) != null) {
                    buffer.append(line);
                }
                try {
                    is.close();
                }catch(Exception e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject responseJson = new JSONObject(buffer.toString());
                    // Both fields are required before the status is checked. If status is missing
                    // nothing is filled; if only allpage is missing, mStatusStr is already set and
                    // the list stays empty.
                    mStatusStr = responseJson.getString("status");
                    mAllPage = responseJson.getString("allpage");
                    // A status other than "ok" leaves totalnum at "0" and the list empty.
                    if (mStatusStr.equals("ok")) {
                        mTotalNum = responseJson.getString("totalnum");
                        JSONArray jsonArray = responseJson.getJSONArray("datalist");
                        int count = jsonArray.length();
                        mCardNum = 0;

                        // mCardNum is refreshed after every added map, so it always matches what
                        // was parsed. If the fourth of six elements lacks a key, the loop stops
                        // with three maps and a count of 3.
                        for (int i = 0; i < count; i++) {
                            JSONObject dataJson = jsonArray.getJSONObject(i);
                            Map<String, String> map = new HashMap<>();
                            // Map keys repeat the reply's field names, so code reading the list
                            // looks values up by those same names.
                            String carrId = dataJson.getString("sozai_rec_id");
                            String carrImgPath = dataJson.getString("create_img_path");
                            String thumb = dataJson.getString("thumbnail_path");
                            String createSheetType = dataJson.getString("sozai_create_type");
                            String sheetName = dataJson.getString("sozai_name");
                            String number = dataJson.getString("number");
                            String reDate = dataJson.getString("regist_date");
                            String upDate = dataJson.getString("update_date");
                            String openFlg = dataJson.getString("open_flg");
                            String isDownloadContentFlg = dataJson.getString("is_download_content_flg");
                            String bizimojiUsername = dataJson.getString("bizimoji_username");
                            String bizimojiUserRecordId = dataJson.getString("bizimoji_user_record_id");

                            map.put("sozai_rec_id", carrId);
                            map.put("create_img_path", carrImgPath);
                            map.put("thumbnail_path", thumb);
                            map.put("sozai_create_type", createSheetType);
                            map.put("sozai_name", sheetName);
                            map.put("number", number);
                            map.put("regist_date", reDate);
                            map.put("update_date", upDate);
                            map.put("open_flg", openFlg);
                            map.put("is_download_content_flg", isDownloadContentFlg);
                            map.put("bizimoji_username", bizimojiUsername);
                            map.put("bizimoji_user_record_id", bizimojiUserRecordId);
                            map.put("open_flg", openFlg);
                            map.put("open_flg", openFlg);
                            map.put("open_flg", openFlg);

                            mList.add(map);
                            mCardNum = mList.size();
                        }
                    }
                } catch (final JSONException e) {
                    // A parse failure is only logged, and the 200 code is still returned with any
                    // maps parsed before it.
                    Log.e(TAG, "response json err", e);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // If reading the body fails after the code was obtained, that code, not -99, is
            // returned.
            e.printStackTrace();
        } finally {
            // Runs after success and after every caught failure, whenever a connection object was
            // created.
            if (con != null) {
                con.disconnect();
            }
        }
        return responseCode;
    }

    /**
     * バックグラウンド処理が終わった後に呼ばれる
     * 取得完了したら、呼び出し元のクラスを呼んで、結果を渡す
     */
    @Override
    protected void onPostExecute(Integer responseCode) {
        // Called on the main thread with the fields filled in the background; the count is passed
        // as text, e.g. "5" for five maps.
        mListener.onFinishGetMySealsNoBitmap(
                responseCode,
                mList,
                mStatusStr,
                mAllPage,
                mTotalNum,
                String.valueOf(mCardNum));
    }


    /**
     * Implemented by the caller to get one callback per run that is not cancelled; numObj is the
     * number of maps in list, written as a decimal string.
     */
    public interface OnFinishGetMySealsNoBitmapListener {
        void onFinishGetMySealsNoBitmap(
                int responseCode,
                ArrayList<Map<String, String>> list,
                String statusStr,
                String allPage,
                String totalNum,
                String numObj);
    }
}
