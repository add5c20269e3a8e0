/*
 * Posts a JSON search request built from the execute arguments to mUriStr and parses the reply
 * into a list of maps, one per material record, along with the raw "datalist" JSON text.
 * doInBackground returns the HTTP status code, or -99 if no code was read. The parsed results sit
 * in fields, and onPostExecute passes them to the listener together with the content type given to
 * the constructor. Only a 200 reply is parsed. On any other code, or on a connection failure, the
 * listener gets an empty list and a null array string.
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
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMaterialListTask extends AsyncTask<String, Void, Integer>{

    private static final String TAG = "コンビニビジ文字プリント_GetMaterialListTask";

    private OnFinishGetMaterialListListener mListener;
    private String mUriStr;
    /**
     * Twenty-one slots are allocated, but this class writes only index 0, the reply's "status";
     * the others stay null.
     */
    private String[] mRspMsg;
    /**
     * Decides whether "senjyafuda_bg_type" is read for each item, and is handed back to the
     * listener unchanged.
     */
    private int ContentType;
    /**
     * Re-serialized text of the "datalist" array; it stays null until a 200 reply is parsed that
     * far.
     */
    String mStMateriaArray;
    /**
     * Filled in datalist order; if a JSON error occurs partway, the maps already added are kept.
     */
    ArrayList<HashMap> mMaterialMapList;

    // コンストラクタ
    public GetMaterialListTask(OnFinishGetMaterialListListener listener, String UrlStr, int contenttype) {
        mListener = listener;
        mUriStr =  UrlStr;
        mRspMsg = new String[21];
        mMaterialMapList = new ArrayList<HashMap>();
        ContentType = contenttype;
    }

    // バックグラウンドで非同期処理する
    @Override
    protected Integer doInBackground(String... params) {
        // The execute arguments go unchanged to JsonCreator, which defines the request body's
        // format.
        String json_key = JsonCreator.createSearchMaterialJson(params);
        // This sentinel is kept when the URL, connection or send fails before a response code is
        // read. It lets the listener tell "no response" from an HTTP error code.
        int rescode = -99;

        HttpURLConnection connection = null;
        try {
            URL url = new URL(mUriStr);
            // HTTP接続を開く
            connection = (HttpURLConnection)url.openConnection();
            // タイムアウトを設定
            connection.setConnectTimeout(Const.SERVER_CONNECTION_TIMEOUT);
            connection.setReadTimeout(Const.SERVER_READ_TIMEOUT);
            // ユーザーエージェント等を設定
            connection.setRequestProperty("User-Agent", "Android");
            connection.setRequestProperty("Accept-Language", "jp");
            connection.addRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // 接続方式の指定
            connection.setRequestMethod("POST");
            // データの送信
            connection.setDoOutput(true);
            // 受け取りの許可
            connection.setDoInput(true);
            // 接続開始
            connection.connect();
            // JSONを送信する
            OutputStream os = connection.getOutputStream();
            // Both objects write to the connection's single request body. Closing them finishes
            // sending the JSON before the response code is requested below.
            PrintStream ps = new PrintStream(connection.getOutputStream());
            ps.print(json_key);
            ps.close();
            os.close();
            // レスポンスコードの取得　int型で返る
            rescode = connection.getResponseCode();
            // getResponseCode, just above, waits for the server's reply, bounded by the read
            // timeout set earlier.
            Log.d("HTTP_POST", "ResponseCode" + rescode);
            // Any other status leaves the list empty and mRspMsg[0] null, while rescode still
            // reports the code.
            if(rescode == HttpURLConnection.HTTP_OK) {
                try {
                    // レスポンスの取得 InputStreamに送られてくる
                    InputStream is = connection.getInputStream();
                    StringBuffer sb = new StringBuffer();
                    // InputStream（バイト型)を読み込むためにInputStreamReader
                    // 文字を効率的に読み込むためにBufferedReader
                    BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    String string = "";
                    // readLine drops line breaks, which does not change the JSON, because raw line
                    // breaks can only appear as whitespace between tokens.
                    while((string = br.readLine()) != null) {
                        sb.append(string);
                    }
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // A non-JSON body or a missing required key throws JSONException and ends
                        // the loop, and items added before that stay in the list.
                        JSONObject rootobj = new JSONObject(sb.toString());
                        mRspMsg[0] = rootobj.getString("status");
                        JSONArray dataarray = rootobj.getJSONArray("datalist");
                        mStMateriaArray = dataarray.toString();
                        int mcount = dataarray.length();
                        for(int i = 0; i < mcount; i++) {
                            JSONObject wkObj = dataarray.getJSONObject(i);
                            HashMap<String, Object> ListMap = new HashMap<String, Object>();
                            // getString turns numeric JSON values into strings, so fields such as
                            // "sort_number" and "filesize" are always stored as String.
                            ListMap.put("record_id", wkObj.getString("record_id"));
                            ListMap.put("filepath", wkObj.getString("filepath"));
                            ListMap.put("thumbnail_path", wkObj.getString("thumbnail_path"));
                            ListMap.put("sort_number", wkObj.getString("sort_number"));
                            ListMap.put("update_date", wkObj.getString("update_date"));
                            ListMap.put("filename", wkObj.getString("filename"));
                            ListMap.put("title", wkObj.getString("title"));
                            ListMap.put("filesize", wkObj.getString("filesize"));
                            ListMap.put("maskimage_filepath", wkObj.getString("maskimage_filepath"));
                            ListMap.put("maskfilename", wkObj.getString("maskfilename"));
                            // "senjyafuda_bg_type" is read, and required, only when the content
                            // type is 4; for other types it is never looked up.
                            if (ContentType == 4) {
                                ListMap.put("senjyafuda_bg_type", wkObj.getString("senjyafuda_bg_type"));
                            }
                            // generated_by は無い場合もあるため取得できなくても続行する
                            try {
                                // An item without "generated_by" simply lacks that key in its map,
                                // and parsing continues with the next item.
                                ListMap.put("generated_by", wkObj.getString("generated_by"));
                            } catch (JSONException e) {
                            }
                            mMaterialMapList.add(ListMap);
                        }
                    } catch (JSONException e1) {
                        Log.e(TAG, "response json err", e1);
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including after an exception, so the connection is always
            // released.
            if (connection != null) {
                connection.disconnect();
            }
        }
        // The result is 200 after a successful exchange, another HTTP code from the server, or -99
        // when no code was read.
        return rescode;
    }
    // 非同期処理が終わった後
    @Override
    protected void onPostExecute(Integer param) {
        // Runs on the main thread; param is the value doInBackground returned, and the list may be
        // empty but is never null.
        mListener.onFinishGetMaterialList(param ,mRspMsg, mMaterialMapList, mStMateriaArray, ContentType);
    }

    /**
     * 素材一覧の取得した値を受け取るインターフェイス
     */
    public interface OnFinishGetMaterialListListener {
        /**
         * 素材一覧を返すメソッド
         * @param param レスポンスコード（200は正常、-99は未取得）
         * @param RspMsg 0=ステータス
         * @param materiallist 素材一覧のリスト
         * @param materialArray 素材一覧のJSON文字列
         * @param Content_type コンテンツ種別
         */
        public void onFinishGetMaterialList(int param ,String[] RspMsg, ArrayList<HashMap> materiallist, String materialArray, int Content_type);
    }

}
