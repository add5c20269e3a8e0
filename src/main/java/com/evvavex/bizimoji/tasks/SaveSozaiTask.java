/*
 * Uploads a sticker design to a server as one JSON POST and reports the HTTP result and the
 * server's status string back on the UI thread. The constructor stores every input; doInBackground
 * PNG-encodes the two bitmaps to Base64, turns each sticker item map into an entry of a
 * SozaiItemList array next to the mold and seal settings, posts the JSON to the stored URL, and
 * reads a status field from a 200 response. onPostExecute then hands the integer result and that
 * status to the listener. The strings passed to execute() are not read.
 */
package com.evvavex.bizimoji.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.evvavex.bizimoji.Const;

import com.google.gson.stream.JsonWriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveSozaiTask extends AsyncTask<String, Void, Integer> {
    //ログ
    private static final String TAG = "コンビニビジ文字プリント_RequestRetireTask";

    //リスナー
    private OnFinishSaveSealListener mListener = null;

    /**
     * Receives the HTTP response code, or -99 when no response code was obtained, plus the parsed
     * status, which stays null unless a 200 response carried a readable status field.
     */
    public interface OnFinishSaveSealListener {
        public abstract void onFinishSaveSeal(int code , String status_str);
    }

    private String mUriStr;
    private String mRspMsg;
    /**
     * Each map holds String values under kind, file_name, pos_x, pos_y, scale, angle, colorcode,
     * text and view_width; the four position and transform values must parse as floats.
     */
    private ArrayList<HashMap> StickerItemList;
    private String PersonalID;
    private Bitmap EditImage;
    private Bitmap CreateImage;
    private String SealCreateType;
    private String MoldId;
    private String MoldLineUseFlag;
    private String MoldLineWidth;
    private String MoldLineColor;
    private String SealName;
    private String UpdateTargetRecordId;
    /**
     * Maps with file_name and record_id, used only to resolve the record id of deco items; may be
     * null.
     */
    private ArrayList<HashMap> DecoIdList;

    public SaveSozaiTask( OnFinishSaveSealListener listener , String uri_str ,ArrayList<HashMap> sticker_view_all_item_pos_list ,String personal_id ,
                           Bitmap edit_image ,Bitmap create_image, String seal_create_type , String mold_id,String mold_line_use_flag,
                           String mold_line_width,String mold_line_color,String seal_name ,String update_target_record_id ,ArrayList<HashMap> list_deco_id) {

        mListener = listener;
        mUriStr = uri_str;
        StickerItemList = sticker_view_all_item_pos_list;
        PersonalID = personal_id;
        EditImage = edit_image;
        CreateImage = create_image;
        SealCreateType = seal_create_type ;
        MoldId = mold_id;
        MoldLineUseFlag = mold_line_use_flag;
        MoldLineWidth = mold_line_width;
        MoldLineColor = mold_line_color;
        SealName = seal_name;
        UpdateTargetRecordId = update_target_record_id;
        DecoIdList = list_deco_id;
    }

    @Override
    protected Integer doInBackground(String... data) {

        //通信本体
        HttpURLConnection http = null;

        //レスポンス結果（通信できなかった場合は -99）
        int result = -99;

        String dataField = "";

        String edit_base_encode = "";
        String create_base_encode = "";

        Log.d("SaveSealTask", "start base64 encode");

        // A null bitmap leaves its Base64 string empty, so the JSON key is still sent with an
        // empty value instead of being omitted.
        if( EditImage != null ){
            //変換
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Bitmap.compress ignores the quality argument for PNG, so this 90 and the 100 below
            // give the same lossless encoding.
            EditImage.compress( Bitmap.CompressFormat.PNG, 90, baos);
            // NO_WRAP keeps the Base64 text free of line breaks so it fits in a single JSON string
            // value.
            edit_base_encode = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        }

        if( CreateImage != null ){
            //変換
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            CreateImage.compress( Bitmap.CompressFormat.PNG, 100, baos);
            create_base_encode = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        }

        Log.d("SaveSealTask", "end base64 encode");

        Log.d("SaveSealTask", "start create json");

        //jsonデータ作成
        StringWriter sw = new StringWriter();
        // The BufferedWriter holds output until jw.close() flushes it into sw, so the buffer read
        // after the try only has complete JSON once close has run.
        JsonWriter jw = new JsonWriter(new BufferedWriter(sw));
        Float pos_x_flt;
        Float pos_y_flt;
        Float scale_flt;
        Float angle_flt;
        String pos_x;
        String pos_y;
        String scale;
        String angle;

        try{

                jw.beginObject();

            jw.name("SozaiItemList");
            jw.beginArray();
            // A pos_x, pos_y, scale or angle value that is not numeric makes Float.parseFloat
            // throw NumberFormatException, which none of the catch blocks here handle.
            for (int idx = 0; idx < StickerItemList.size(); idx++) {

                HashMap map = StickerItemList.get(idx);
                String kind = (String)map.get("kind");
                String file_name = (String)map.get("file_name");
                String file_record_id = "";

                pos_x = (String)map.get("pos_x");
                pos_y = (String)map.get("pos_y");
                scale = (String)map.get("scale");
                angle = (String)map.get("angle");

                pos_x_flt = Float.parseFloat(pos_x);
                pos_y_flt = Float.parseFloat(pos_y);
                scale_flt = Float.parseFloat(scale);
                angle_flt = Float.parseFloat(angle);

                String color_code = (String)map.get("colorcode");
                String text = (String)map.get("text");
                String view_width = (String)map.get("view_width");

                // For deco items the whole DecoIdList is scanned and every match overwrites
                // file_record_id, so with duplicate file names the last entry wins; with no match
                // or a null list the id stays empty.
                if( kind.equals("deco")){
                    if( DecoIdList != null ) {
                        for (int j = 0; j < DecoIdList.size(); j++) {
                            HashMap map_deco = DecoIdList.get(j);
                            if( ((String )map_deco.get("file_name")).equals(file_name)){
                                file_record_id = (String )map_deco.get("record_id");
                            }
                        }
                    }
                }else{
                    // Other kinds drop the first three characters of the colour code, e.g. a
                    // 9-character value keeps its last 6; a value of 3 characters or fewer is sent
                    // unchanged.
                    if( color_code.length() > 3 ) {
                        color_code = color_code.substring(3);
                    }
                }

                jw.beginObject();
                jw.name("kind").value(kind);
                // The transform values go out as JSON numbers, while view_width stays a JSON
                // string.
                jw.name("pos_x").value(pos_x_flt);
                jw.name("pos_y").value(pos_y_flt);
                jw.name("scale").value(scale_flt);
                jw.name("angle").value(angle_flt);
                jw.name("view_width").value(view_width);
                jw.name("colorcode").value(color_code);
                jw.name("text").value(text);
                jw.name("file_name").value(file_name);
                jw.name("file_record_id").value(file_record_id);
                jw.endObject();
            }
            jw.endArray();

            jw.name("from_app_type").value("biziseal");
            jw.name("user_record_id").value(PersonalID);
            jw.name("sozai_create_type").value(SealCreateType);
            jw.name("sozai_name").value(SealName);
            jw.name("mold_id").value(MoldId);
            jw.name("mold_line_use_flag").value(MoldLineUseFlag);
            jw.name("mold_line_width").value(MoldLineWidth);
            jw.name("mold_line_color").value(MoldLineColor);
            jw.name("edit_base_image_encode_data").value(edit_base_encode);
            jw.name("create_image_encode_data").value(create_base_encode);
            // Gson's JsonWriter writes a null String as JSON null, so unset constructor arguments
            // reach the server as nulls.
            jw.name("update_target_record_id").value(UpdateTargetRecordId);
            jw.name("create_os").value("android");

            jw.endObject();

            jw.close();

        } catch (IOException e) {

            // If writing fails, close may not have run and the buffered text may never reach sw,
            // so the body sent below can be partial or empty.
            e.printStackTrace();

        }
        Log.d("SaveSealTask", "end create json");

        dataField = new String( sw.getBuffer() );

        Log.d("SaveSealTask", "start send");

        InputStream in;

        try {
            //HttpURLConnectionオブジェクトを取得する。
            http = (HttpURLConnection)new URL(mUriStr).openConnection();
            //タイムアウトの設定
            http.setConnectTimeout(Const.SERVER_CONNECTION_TIMEOUT);//コネクションタイムアウト
            http.setReadTimeout(Const.SERVER_READ_TIMEOUT);//レスポンス取得タイムアウト
            //共通の設定
            http.setRequestProperty("User-Agent", "Android");  //UA
            http.setRequestProperty("Accept-Language", "jp");  //言語
            // The body is declared UTF-8; PrintStream below uses the platform default charset,
            // which is UTF-8 on Android.
            http.addRequestProperty("Content-Type", "application/json; charset=UTF-8");  //JSON形式


            //パラメータ付きPOST
            http.setRequestMethod("POST");

            // setDoOutput(true) is what allows a request body to be written; without it
            // getOutputStream throws.
            http.setDoOutput(true);
            http.setDoInput(true);



            //接続開始
            http.connect();

            //ストリーム変換
            OutputStream os = http.getOutputStream();  //バイト
            PrintStream ps = new PrintStream(http.getOutputStream());  //文字列Stream
            ps.print(dataField);  //postデータ:bodyMessage
            // Closing the stream completes the request body, which has to happen before
            // getResponseCode waits for the reply.
            ps.close();
            os.close();

            //レスポンスコード取得
            result = http.getResponseCode();
            Log.d("HTTP_POST" ,"ResponseCode" + result );
            Log.d("SaveSealTask", "end send");

            //レスポンス内容取得
            if (result == HttpURLConnection.HTTP_OK) {
                //読み込み処理
                in = http.getInputStream();
                // Lines are joined without separators, which is harmless for JSON because newlines
                // between tokens are only whitespace.
                StringBuffer sb = new StringBuffer();
                //1行ずつテキストを読み込む
                BufferedReader reader  = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line = null;
                while((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                if (in != null) {
                    try {
                        in.close();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // String型に戻す
                String responseText = sb.toString();
                // A non-JSON body or a missing status key is only logged; mRspMsg then stays null
                // while result still holds 200.
                try{
                    JSONObject jsonObj = new JSONObject( responseText );
                    mRspMsg = jsonObj.getString("status");
                }
                catch (JSONException ex)
                {
                    Log.e(TAG , "response json err" , ex);
                }

            }
        } catch (MalformedURLException e) {
            // A bad URL leaves result at -99; an IOException after getResponseCode keeps the code
            // already read.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so the connection is released even after an exception.
            if (http != null) {
                //切断
                http.disconnect();
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute( Integer code)
    {
        // Runs on the UI thread after doInBackground returns, so the listener may touch views
        // directly.
        mListener.onFinishSaveSeal( code , mRspMsg );
    }
}
