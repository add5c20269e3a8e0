/*
 * Sends a JSON request built from the execute() arguments to the URL given at construction, on a
 * background thread. It parses the JSON reply into a list of string maps, one per element of the
 * reply's datalist, and passes that list with the paging figures to the nested listener on the
 * main thread. doInBackground fills the instance fields and onPostExecute reads them, so those
 * fields carry the result between the two threads. The list is created once in the constructor and
 * only grows, since an AsyncTask instance is executed once.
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
 * 自分のキャビネット一覧取得用サーバーアクセスTask
 *
 */
public class GetMyCabinetTaskNoBitmap extends AsyncTask<String, Void, Integer> {
    private static final String TAG = "コンビニビジ文字プリント_GetMySealsTask";

    /**
     * Stored from the constructor's first argument and called once from onPostExecute.
     */
    private OnFinishGetMyCabinetNoBitmapListener mListener;
    private ArrayList<Map<String, String>> mList;
    private String mUriStr;
    /**
     * Holds the reply's status field; stays empty when no 200 reply was parsed.
     */
    private String mStatusStr;
    private String mAllPage;
    /**
     * Stays "0" unless the status is "ok" and totalnum was read.
     */
    private String mTotalNum = "0";
    /**
     * Number of maps in mList, reported to the listener as text.
     */
    private int mCardNum;
    private Context mContext;

    public GetMyCabinetTaskNoBitmap(
            OnFinishGetMyCabinetNoBitmapListener context, String uriStr, Context context2) {
        mListener = context;
        mUriStr = uriStr;
        mList = new ArrayList<>();
        mStatusStr = "";
        mAllPage = "";
        mContext = context2;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // The body is built before connecting. A task cancelled by then returns null, and
        // AsyncTask then calls onCancelled instead of onPostExecute, so the listener hears
        // nothing.
        String json = JsonCreator.createGetMyCabinetJson(params);
        if (isCancelled()) {
            return null;
        }

        // Returned unchanged when the URL or connection fails before any status arrives, so the
        // listener can tell -99 from a real HTTP code.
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
            // Getting the code waits for the server's answer to the body written and closed above.
            responseCode = con.getResponseCode();
            Log.d("HTTP_POST", "ResponseCode" + String.valueOf(responseCode));
            // For any other code the body is skipped, so the listener gets an empty list, an empty
            // status and an empty allpage.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = con.getInputStream();
                final StringBuffer buffer = new StringBuffer();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String line;

                // readLine drops line breaks, which JSON does not need, so the joined text parses
                // the same.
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
                    // status and allpage are read before the status check. A reply lacking status
                    // leaves every result empty, and one lacking only allpage still keeps
                    // mStatusStr.
                    mStatusStr = responseJson.getString("status");
                    mAllPage = responseJson.getString("allpage");
                    // Only an "ok" status fills the list; any other status keeps totalnum at "0"
                    // and the list empty.
                    if (mStatusStr.equals("ok")) {
                        mTotalNum = responseJson.getString("totalnum");
                        JSONArray jsonArray = responseJson.getJSONArray("datalist");
                        int count = jsonArray.length();
                        mCardNum = 0;

                        // Each element becomes a map under the same twelve keys it had in the
                        // reply. A missing key throws and ends the loop but keeps the maps already
                        // added: failing on the third of five elements leaves two maps and
                        // mCardNum 2.
                        for (int i = 0; i < count; i++) {
                            JSONObject dataJson = jsonArray.getJSONObject(i);
                            Map<String, String> map = new HashMap<>();
                            String carrId = dataJson.getString("sheet_rec_id");
                            String carrImgPath = dataJson.getString("create_img_path");
                            String thumb = dataJson.getString("thumbnail_path");
                            String createSheetType = dataJson.getString("create_sheet_type");
                            String sheetName = dataJson.getString("sheet_name");
                            String sheetType = dataJson.getString("sheet_type");
                            String number = dataJson.getString("number");
                            String reDate = dataJson.getString("regist_date");
                            String upDate = dataJson.getString("update_date");
                            String unqId = dataJson.getString("print_unique_id");
                            String isHaveSheetData = dataJson.getString("sheet_size");
                            String openFlg = dataJson.getString("open_flg");

                            map.put("sheet_rec_id", carrId);
                            map.put("create_img_path", carrImgPath);
                            map.put("thumbnail_path", thumb);
                            map.put("create_sheet_type", createSheetType);
                            map.put("sheet_name", sheetName);
                            map.put("sheet_type", sheetType);
                            map.put("number", number);
                            map.put("regist_date", reDate);
                            map.put("update_date", upDate);
                            map.put("print_unique_id", unqId);
                            map.put("sheet_size", isHaveSheetData);
                            map.put("open_flg", openFlg);

                            mList.add(map);
                            mCardNum = mList.size();
                        }
                    }
                } catch (final JSONException e) {
                    // Parse failures are only logged; the 200 code is still returned with whatever
                    // maps were parsed.
                    Log.e(TAG, "response json err", e);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Reached on every path once a connection object exists, including after exceptions.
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
        // Runs on the main thread after doInBackground has filled the fields. mCardNum is sent as
        // text, e.g. "3" for three parsed entries.
        mListener.onFinishGetMyCabinetNoBitmap(
                responseCode,
                mList,
                mStatusStr,
                mAllPage,
                mTotalNum,
                String.valueOf(mCardNum));
    }


    /**
     * Implemented by the caller; it is called once per run that finishes without cancellation, and
     * numObj is the number of maps in list as a decimal string.
     */
    public interface OnFinishGetMyCabinetNoBitmapListener {
        void onFinishGetMyCabinetNoBitmap(
                int responseCode,
                ArrayList<Map<String, String>> list,
                String statusStr,
                String allPage,
                String totalNum,
                String numObj);
    }
}
