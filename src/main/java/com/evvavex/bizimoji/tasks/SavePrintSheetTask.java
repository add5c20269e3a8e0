/*
 * Sends one print sheet to a server as a JSON POST on a background thread, then reports the
 * outcome to a listener on the main thread. The constructor stores the listener, the target URL
 * and the sheet fields. doInBackground turns the bitmap into PNG bytes and then Base64 text,
 * writes the fields with JsonWriter, posts the result and, on HTTP 200, reads the reply's "status"
 * into mRspMsg. onPostExecute passes the response code and that status to the listener. All
 * request data comes from the constructor.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 送信するデータ保存タスク
*/
public class SavePrintSheetTask extends AsyncTask<String, Void, Integer> {
    //リスナー
    private OnFinishSaveSealSheetListener mListener;

    private String mUriStr;
    /**
     * Stays null unless the server answers 200 with a JSON body that holds "status", so the
     * listener can receive null.
     */
    private String mRspMsg;
    //利用者レコードID
    private String PersonalID;
    //作成紙面画像
    private Bitmap CreateImage;
    //作成紙面名
    private String SealSheetName;
    //紙面サイズ
    private String SealSheetSize;
    //名前作成種別
    private String CreateSheetType;
    //印影・名前作成種別・サイズタイプ
    private String NameSealSizeType;

    /**
     * Used here only to log a reply body that fails to parse as JSON.
     */
    private final static String TAG = "コンビニビジ文字プリント_RequestRetireTask";

    /**
     * The parameter order differs from the field order: sheet_size comes fourth and
     * seal_sheet_name fifth, so callers must pass the size before the name.
     */
    public SavePrintSheetTask(OnFinishSaveSealSheetListener listener, String uri_str, String personal_id, Bitmap create_image,String sheet_size, String seal_sheet_name, String create_sheet_type, String name_seal_size_type) {
        mListener = listener;
        mUriStr = uri_str;
        PersonalID = personal_id;
        CreateImage = create_image;
        SealSheetName = seal_sheet_name;
        SealSheetSize = sheet_size;
        CreateSheetType = create_sheet_type;
        NameSealSizeType = name_seal_size_type;
    }

    @Override
    protected Integer doInBackground(String... str) {
        // When CreateImage is null the empty string is sent, so the image key is present in every
        // request body.
        String encode_image_data = "";

        //紙面の画像→テキスト化
        if (CreateImage != null){
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality value of 100. NO_WRAP yields the
            // Base64 text with no line breaks.
            CreateImage.compress(Bitmap.CompressFormat.PNG, 100, bos);
            int flag = Base64.NO_WRAP;
            encode_image_data = Base64.encodeToString(bos.toByteArray(),flag);
        }

        //送信するJsonの生成
        StringWriter st_writer = new StringWriter();
        // The BufferedWriter holds output until close() flushes it into st_writer, so the string
        // must be read only after close(). If an IOException stops the writing, jsonStr holds only
        // what was flushed, possibly nothing, and that text is still posted.
        JsonWriter jsonWriter = new JsonWriter(new BufferedWriter(st_writer));
        try {
            jsonWriter.beginObject();

            //アプリの種別
            String app_type_name = "from_app_type";
            jsonWriter.name(app_type_name).value("bizimoji");

            //利用者レコードID
            String record_id_name = "user_record_id";
            // JsonWriter writes a null String as JSON null rather than leaving the key out.
            jsonWriter.name(record_id_name).value(PersonalID);

            //紙面のサイズ
            String seal_sheet_name = "sheet_size";
            jsonWriter.name(seal_sheet_name).value(SealSheetSize);

            //作成紙面名
            String sheet_name = "sheet_name";
            jsonWriter.name(sheet_name).value(SealSheetName);

            //作成種別
            jsonWriter.name("sheet_type").value(CreateSheetType);

            //作成紙面画像
            jsonWriter.name("create_image_encode_data").value(encode_image_data);

            jsonWriter.endObject();
            jsonWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String jsonStr = new String(st_writer.getBuffer());

        HttpURLConnection connection = null;
        // Stays -99 if no response code was obtained, for example on a malformed URL or a failed
        // connect. Otherwise it is the HTTP status, such as 200 or 500.
        int resqFlg = -99;//HTTP解析用

        try {
            // URL設定
            URL url = new URL(mUriStr);

            // 接続
            connection = (HttpURLConnection) url.openConnection();
            // タイムアウト設定
            connection.setConnectTimeout(Const.SERVER_CONNECTION_TIMEOUT);
            //通信タイムアウト設定
            connection.setReadTimeout(Const.SERVER_READ_TIMEOUT);
            //HTTPへッダを設定
            connection.setRequestProperty("User-Agent", "Android");
            connection.setRequestProperty("Accept-Language", "jp");
            connection.addRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // The method and headers must be set before connect(). HttpURLConnection rejects these
            // changes once connected.
            connection.setRequestMethod("POST");
            // 接続
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.connect();

            OutputStream out = connection.getOutputStream();
            // On Android PrintStream encodes with the default charset, UTF-8, which matches the
            // Content-Type header. Closing it ends the request body before the response code is
            // read.
            PrintStream file = new PrintStream(connection.getOutputStream());

            file.print(jsonStr );
            file.close();
            out.close();

            // Blocks until the server replies or the read timeout expires.
            resqFlg = connection.getResponseCode();
            Log.d("HTTP_POST", "ResponseCode" + resqFlg );

            if (resqFlg == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                StringBuffer sb = new StringBuffer();
                String s;
                BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                // readLine drops line breaks, so a multi-line reply is joined into one string
                // before it is parsed.
                while((s = br.readLine()) != null){
                    sb.append(s);
                }
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                s = sb.toString();
                try {
                    JSONObject obj = new JSONObject(s);
                    // Throws JSONException if "status" is missing or the body is not a JSON
                    // object. That is logged below and leaves mRspMsg unchanged.
                    mRspMsg = obj.getString("status");
                } catch (JSONException e) {
                    Log.e(TAG, "response json err",e);
                }
            }

        }catch (MalformedURLException e) {
            e.printStackTrace();
        }catch(IOException ioe){
            ioe.printStackTrace();
        }finally{
            if (connection != null) {
                connection.disconnect();
            }
        }

        return resqFlg;

    }

    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the main thread. The result is 200 on success, another HTTP code when the server
        // rejects the request, or -99 when no response code was obtained.
        mListener.onFinishSaveSealSheet(result,mRspMsg);
    }


    /**
     * result is the HTTP status or -99. state_type is the reply's "status" string or null.
     */
    public interface OnFinishSaveSealSheetListener {
        void onFinishSaveSealSheet(int result,String state_type);
    }
}
