/*
 * Posts a JSON request to the configured URI on a worker thread, parses the returned font list and
 * hands the result to a listener on the UI thread. Each font record is copied into a HashMap of
 * strings, tagged with a numbered fontstyle and put into one of nine per-style lists. The lists
 * are then joined in a fixed order into one flat list, and a parallel array records how many
 * records each section holds, so a caller can cut the flat list back into sections by summing
 * those counts. AsyncTask lets each instance be executed only once, so the lists are always empty
 * when a run starts.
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

/** フォントリスト取得タスク
 *
 * １．非同期で通信を行う
 * ２．配列JSONで定義されたフォントリストを全取得し、フォントスタイル毎に並べたArrayListに格納してリスナーに返す
 *
 * 戻り値：HTTP Response code（通信エラー時は-99）
 */
public class GetFontListSectionTask extends AsyncTask<String, Void, Integer> {

    private final static String TAG = "コンビニビジ文字プリント_GetFontListTask";

    /**
     * Called on the UI thread from onPostExecute; when the response is not 200 or parsing fails,
     * the list arrives empty and section_indices is null.
     */
    public interface OnFinishGetFontListSectionListener {

        /** フォントリスト取得完了
         * @param http_resp_code ：HTTP Response code
         * @param rsp_msg ：Responseメッセージ（[0]にステータス）
         * @param fontmap_list ：フォントリストデータArrayList。
         * @param section_indices ：セクションインデックス（セクション毎のレコード数）
         */
        public void onFinishGetFontListSection(int http_resp_code, String[] rsp_msg, ArrayList<HashMap> fontmap_list, int[] section_indices);
    }


    // ---------- メンバ変数
    private String mUriStr; //接続URI文字列
    private OnFinishGetFontListSectionListener mListener; //リスナー
    /**
     * Only index 0 is written, with the response status, and it stays null when no response body
     * was parsed.
     */
    private String[] mRspMsg; //メッセージ
    /**
     * Flat result holding all sorted records in section order; it is built only after every record
     * has been placed in its bucket.
     */
    ArrayList<HashMap> mFontMapList;
    /**
     * Per-style buckets filled while parsing; their sizes become the section counts.
     */
    ArrayList<HashMap> mFontMapListJpAll;
    ArrayList<HashMap> mFontMapListJpKanji;
    ArrayList<HashMap> mFontMapListJpHiragana;
    ArrayList<HashMap> mFontMapListJpKatagana;
    ArrayList<HashMap> mFontMapListJpHiraganaKatakana;
    ArrayList<HashMap> mFontMapListEn;
    ArrayList<HashMap> mFontMapListChKan;
    ArrayList<HashMap> mFontMapListChHan;
    ArrayList<HashMap> mFontMapListKo;
    private ArrayList<Integer> mSectionIndices;
    private int[] mRetSectionIndices;

    /**コンストラクタ
     * @param listener リスナー
     * @param uri_path URIパス */
    public GetFontListSectionTask(OnFinishGetFontListSectionListener listener,
                                 String uri_path) {

        this.mListener = listener;
        this.mUriStr = uri_path;
        this.mRspMsg = new String[21];

        mFontMapList = new ArrayList<HashMap>();
        mFontMapListJpAll = new ArrayList<HashMap>();
        mFontMapListJpKanji = new ArrayList<HashMap>();
        mFontMapListJpHiragana = new ArrayList<HashMap>();
        mFontMapListJpKatagana = new ArrayList<HashMap>();
        mFontMapListJpHiraganaKatakana = new ArrayList<HashMap>();
        mFontMapListEn = new ArrayList<HashMap>();
        mFontMapListChKan = new ArrayList<HashMap>();
        mFontMapListChHan = new ArrayList<HashMap>();
        mFontMapListKo = new ArrayList<HashMap>();
        // Boxed counts are collected in section order, then copied into mRetSectionIndices as the
        // int[] the listener expects.
        mSectionIndices = new ArrayList<Integer>();
    }

    /**
     * Runs on a worker thread, and the execute() arguments are used only by JsonCreator to build
     * the request body. Returns -99 if the URL is malformed or an IOException happens before a
     * response code is read; otherwise it returns the server's code, even when the body fails to
     * parse.
     */
    protected Integer doInBackground(String... param) {
        int result_rslt = -99;
        String urlstr = this.mUriStr;

        String json = JsonCreator.createGetFontListJson(param);
        HttpURLConnection con = null;
        try {
            URL url = new URL(urlstr);
            con = (HttpURLConnection)url.openConnection();
            con.setConnectTimeout(Const.SERVER_CONNECTION_TIMEOUT);
            con.setReadTimeout(Const.SERVER_READ_TIMEOUT);
            con.setRequestProperty("User-Agent", "Android");
            con.setRequestProperty("Accept-Language", "jp");
            con.addRequestProperty("Content-Type", "application/json; charset=UTF-8");
            con.setRequestMethod("POST");
            // リクエストのボディ送信を許可する（GETのときのみ、false）
            con.setDoOutput(true);
            con.setDoInput(true);
            con.connect();

            OutputStream out = con.getOutputStream();
            // The JSON body is written and the stream closed before the response code is
            // requested, so the server has the whole request first.
            PrintStream ps = new PrintStream(con.getOutputStream());
            ps.print(json);
            ps.close();
            out.close();

            //レスポンスコード取得
            result_rslt = con.getResponseCode();
            Log.d("HTTP_POST", "ResponseCode" + String.valueOf(result_rslt));

            //URL接続でOK(200)
            if( result_rslt == HttpURLConnection.HTTP_OK ) {
                InputStream in = con.getInputStream();
                StringBuffer sb = new StringBuffer();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                // readLine drops line breaks, so a multi-line response is joined without them;
                // JSON parsing does not need them between tokens.
                while((line = reader.readLine()) != null){
                    sb.append(line);
                }
                try{
                    in.close();
                }catch (Exception e){
                    e.printStackTrace();
                }

                String strJson = sb.toString();
                try {
                    JSONObject jsonObject = new JSONObject(strJson);

                    //ステータス
                    mRspMsg[0] = jsonObject.getString("status");

                    //配列オブジェクト・全て取得
                    int i = 0;
                    JSONArray jsonObjectFontListArray = jsonObject.getJSONArray("fontlist");
                    for(i=0; i<jsonObjectFontListArray.length(); i++) {

                        //フォント・１レコード取得
                        JSONObject jsonObjFont = jsonObjectFontListArray.getJSONObject(i);

                        //ジェイソンオブジェクト→HashMap
                        HashMap<String,String> map = new HashMap<String,String>();
                        // Every field is read with getString, so one record lacking any key aborts
                        // parsing of the whole response, not just that record.
                        map.put("record_id"             ,jsonObjFont.getString("record_id"));
                        map.put("fontname"              ,jsonObjFont.getString("fontname"));
                        map.put("filepath"              ,jsonObjFont.getString("filepath"));
                        map.put("update_date"           ,jsonObjFont.getString("update_date"));
                        map.put("licence_text"          ,jsonObjFont.getString("licence_text"));
                        map.put("author"                ,jsonObjFont.getString("author"));
                        map.put("font_filesize"         ,jsonObjFont.getString("font_filesize"));
                        map.put("fontsample_filepath"   ,jsonObjFont.getString("fontsample_filepath"));
                        //フォントスタイルに並び順の番号を付けて各リストへ振り分け
                        if(jsonObjFont.getString("fontstyle").equals("jp_all")) {
                            map.put("fontstyle", "0" + jsonObjFont.getString("fontstyle"));
                            mFontMapListJpAll.add((HashMap) map);
                        }else if( jsonObjFont.getString("fontstyle").equals("jp_kanji") ){
                            map.put("fontstyle", "1" + jsonObjFont.getString("fontstyle"));
                            mFontMapListJpKanji.add((HashMap) map);
                        }else if( jsonObjFont.getString("fontstyle").equals("jp_hiragana_katakana") ){
                            map.put("fontstyle", "2" + jsonObjFont.getString("fontstyle"));
                            mFontMapListJpHiraganaKatakana.add((HashMap) map);
                        }else if( jsonObjFont.getString("fontstyle").equals("jp_hiragana") ){
                            map.put("fontstyle", "3" + jsonObjFont.getString("fontstyle"));
                            mFontMapListJpHiragana.add((HashMap) map);
                        }else if( jsonObjFont.getString("fontstyle").equals("jp_katakana") ){
                            map.put("fontstyle", "4" + jsonObjFont.getString("fontstyle"));
                            mFontMapListJpKatagana.add((HashMap) map);
                        }else if( jsonObjFont.getString("fontstyle").equals("en") ){
                            map.put("fontstyle", "5" + jsonObjFont.getString("fontstyle"));
                            mFontMapListEn.add((HashMap) map);
                        }else if( jsonObjFont.getString("fontstyle").equals("ch_kan") ){
                            map.put("fontstyle", "6" + jsonObjFont.getString("fontstyle"));
                            mFontMapListChKan.add((HashMap) map);
                        }else if( jsonObjFont.getString("fontstyle").equals("ch_han") ){
                            map.put("fontstyle", "7" + jsonObjFont.getString("fontstyle"));
                            mFontMapListChHan.add((HashMap) map);
                        }else if( jsonObjFont.getString("fontstyle").equals("ko") ) {
                            map.put("fontstyle", "8" + jsonObjFont.getString("fontstyle"));
                            mFontMapListKo.add((HashMap) map);
                        }
                    }

                    //セクションインデックス
                    mSectionIndices.add(mFontMapListJpAll.size());
                    mSectionIndices.add(mFontMapListJpKanji.size());
                    mSectionIndices.add(mFontMapListJpHiraganaKatakana.size());
                    mSectionIndices.add(mFontMapListJpHiragana.size());
                    mSectionIndices.add(mFontMapListJpKatagana.size());
                    mSectionIndices.add(mFontMapListEn.size());
                    mSectionIndices.add(mFontMapListChKan.size());
                    mSectionIndices.add(mFontMapListChHan.size());
                    mSectionIndices.add(mFontMapListKo.size());
                    mRetSectionIndices =new int[mSectionIndices.size()];
                    for (i = 0; i < mSectionIndices.size(); i++) {
                        mRetSectionIndices[i] = mSectionIndices.get(i);
                    }

                    //フォントリストをマージ
                    for( i=0; i<mFontMapListJpAll.size(); i++ ) {
                        mFontMapList.add(mFontMapListJpAll.get(i));
                    }
                    for( i=0; i<mFontMapListJpKanji.size(); i++ ) {
                        mFontMapList.add(mFontMapListJpKanji.get(i));
                    }
                    for( i=0; i<mFontMapListJpHiraganaKatakana.size(); i++ ) {
                        mFontMapList.add(mFontMapListJpHiraganaKatakana.get(i));
                    }
                    for( i=0; i<mFontMapListJpHiragana.size(); i++ ) {
                        mFontMapList.add(mFontMapListJpHiragana.get(i));
                    }
                    for( i=0; i<mFontMapListJpKatagana.size(); i++ ) {
                        mFontMapList.add(mFontMapListJpKatagana.get(i));
                    }
                    for( i=0; i<mFontMapListEn.size(); i++ ) {
                        mFontMapList.add(mFontMapListEn.get(i));
                    }
                    for( i=0; i<mFontMapListChKan.size(); i++ ) {
                        mFontMapList.add(mFontMapListChKan.get(i));
                    }
                    for( i=0; i<mFontMapListChHan.size(); i++ ) {
                        mFontMapList.add(mFontMapListChHan.get(i));
                    }
                    for( i=0; i<mFontMapListKo.size(); i++ ) {
                        mFontMapList.add(mFontMapListKo.get(i));
                    }


                } catch (JSONException e) {

                    Log.e(TAG, "response json err", e);
                }

            }//URL接続でOK

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // The connection is released whether the request succeeded, failed or returned a
            // non-200 code.
            if( con != null ){
                con.disconnect();
            }
        }

        //結果コードを返す
        return result_rslt;
    }

    /**
     * Runs on the UI thread after doInBackground. The Integer is the HTTP code or -99, while the
     * status, list and counts come from fields filled in the background.
     */
    protected void onPostExecute(Integer result) {
        //リスナーへ通達
        this.mListener.onFinishGetFontListSection(result, mRspMsg,  mFontMapList, mRetSectionIndices);
    }
}
