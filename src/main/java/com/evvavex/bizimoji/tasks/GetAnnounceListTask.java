/*
 * Fetches the announcement list from the server in the background. doInBackground POSTs a fixed
 * JSON body naming the requesting app to the constructor's URL. On a 200 reply whose "status" is
 * "ok", it turns each element of "announce_list" into a map of seven string fields. The list, the
 * status string and the parsed-article count live in fields that doInBackground fills and
 * onPostExecute passes to the listener on the main thread, so each instance serves a single
 * execute call. The returned Integer is the HTTP code, or -99 when none was obtained.
 */
package com.evvavex.bizimoji.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.evvavex.bizimoji.Const;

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

public class GetAnnounceListTask extends AsyncTask<String, Void, Integer> {
    private final static String TAG = "コンビニビジ文字プリント_GetAnnounceListTask";
    private OnFinishGetAnnounceListTaskListener mListener = null;
    private Context mContext = null;

    private String mUriStr = "";
    /**
     * Created empty in the constructor, so the listener always receives a list. It stays empty
     * unless the reply is 200 with status "ok".
     */
    private ArrayList<Map<String, String>> mList;
    /**
     * Starts as "" and is replaced only when a 200 reply parses and holds "status", so the
     * listener sees "" after timeouts or non-200 codes.
     */
    private String mStatusStr = "";
    private String mAllPage = "";
    private String mTotalNum;
    /**
     * Parsed article count, sent to the listener as text through String.valueOf. It is 0 when
     * nothing was parsed.
     */
    private int mCardNum;

    public GetAnnounceListTask(OnFinishGetAnnounceListTaskListener listener, String uri, Context context) {
        mListener = listener;
        mUriStr = uri;
        mList = new ArrayList<>();
        mStatusStr = "";
        mAllPage = "";
        mContext = context;
    }

    public interface OnFinishGetAnnounceListTaskListener {
        /**
         * totalStr carries mCardNum as a decimal string, for example "3" for three complete
         * articles.
         */
        void onFinishGetAnnounceListTask(int result, ArrayList<Map<String, String>> list, String statusStr, String totalStr);
    }

    @Override
    protected Integer doInBackground(String... contents) {
        //送るjsonをつくる
        JSONObject json = new JSONObject();
        // If building the JSON fails, jsonStr stays empty and the request still goes out with an
        // empty body.
        String jsonStr = "";
        try {
            //どのアプリからのリクエストかを送る
            json.put("from_app_type", "biziseal");
            jsonStr = json.toString();
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
        }
        // A task cancelled before connecting returns null here. AsyncTask then calls onCancelled
        // instead of onPostExecute, so the listener is not called.
        if (isCancelled() == true) {
            return null;
        }
        //コネクションに関わるオブジェクト
        URL url = null;
        HttpURLConnection con = null;
        //レスポンスコード（接続できなかった場合は-99）
        int status = -99;
        // Exceptions in this block are printed and swallowed. status keeps -99 if they occur
        // before getResponseCode, or the received code if the body read fails afterwards.
        try {
            url = new URL(mUriStr);
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(Const.SERVER_CONNECTION_TIMEOUT);
            con.setReadTimeout(Const.SERVER_READ_TIMEOUT);
            con.setRequestProperty("User-Agent", "Android");
            con.setRequestProperty("Accept-Language", "jp");
            con.addRequestProperty("Content-Type",
            "application/json; charset=UTF-8");
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setDoInput(true);
            con.connect();
            OutputStream os = con.getOutputStream();
            PrintStream ps = new PrintStream(con.getOutputStream());
            ps.print(jsonStr);
            ps.close();
            os.close();
            // getResponseCode sends the request and reads the reply. An error code such as 404
            // skips the body and leaves the list and status as initialised.
            status = con.getResponseCode();
            Log.d("HTTP_POST", "ResponseCode" + status);
            if (status == HttpURLConnection.HTTP_OK) {
                InputStream in = con.getInputStream();
                StringBuffer sb = new StringBuffer();
                BufferedReader bf = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String s = "";
                while ((s = bf.readLine()) != null) {
                    sb.append(s);
                }
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String response = sb.toString();
                try {
                    JSONObject resjson = new JSONObject(response);
                    mStatusStr = resjson.getString("status");
                    // Only "ok" makes the article array parse. Any other status goes to the
                    // listener with an empty list and mCardNum at 0.
                    if(mStatusStr.equals("ok")) {
                        //アナウンスの情報のリスト
                        JSONArray announce_list = resjson.getJSONArray("announce_list");
                        //アナウンス記事の枚数分取得
                        int count = announce_list.length();
                        // Raised once per map added to mList. If one article lacks any of the seven
                        // keys, the JSONException stops the loop and the count matches mList.
                        mCardNum = 0;
                        // Example: if the second of three articles lacks info_title, only one map
                        // is added, mCardNum stays 1, and the third article is never read.
                        for (int i = 0; i < count; i++) {
                            // getJSONObject throws if an element is not an object, which ends the
                            // loop the same way a missing key does.
                            JSONObject article = announce_list.getJSONObject(i);
                            //一つの記事の情報
                            Map<String, String> oneOffsetGroupObject = new HashMap<String, String>();
                            String start_date = article.getString("start_date");
                            String info_title = article.getString("info_title");
                            String info_description = article.getString("info_description");
                            String imgpath_1 = article.getString("imgpath_1");
                            String imgpath_2 = article.getString("imgpath_2");
                            String imgpath_3 = article.getString("imgpath_3");
                            String info_rec_id = article.getString("info_rec_id");
                            //各項目をputでマップに入れる
                            oneOffsetGroupObject.put("start_date", start_date);
                            oneOffsetGroupObject.put("info_title", info_title);
                            oneOffsetGroupObject.put("info_description", info_description);
                            oneOffsetGroupObject.put("imgpath_1", imgpath_1);
                            oneOffsetGroupObject.put("imgpath_2", imgpath_2);
                            oneOffsetGroupObject.put("imgpath_3", imgpath_3);
                            oneOffsetGroupObject.put("info_rec_id", info_rec_id);
                            //メインのリスト
                            mList.add(oneOffsetGroupObject);
                            mCardNum = mList.size();
                        }
                    }
                } catch (JSONException e) {
                    // When this is reached, mStatusStr may already be set while mList holds only
                    // the articles parsed before the failure.
                    Log.e(TAG, "response json err", e);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                // Disconnects on every path, including after exceptions.
                con.disconnect();
            }
        }
        return status;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // mCardNum is converted to text here, so a reply with no parsed articles yields "0".
        mListener.onFinishGetAnnounceListTask(result, mList, mStatusStr, String.valueOf(mCardNum));
    }
}
