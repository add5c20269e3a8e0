/*
 * Downloads an image by GET on a worker thread, decodes it into a Bitmap, then reports the HTTP
 * code and the Bitmap to a listener on the UI thread. Both values are stored in fields during
 * doInBackground and read back in onPostExecute, not passed through the AsyncTask result.
 */
package com.evvavex.bizimoji.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.evvavex.bizimoji.Const;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** QR画像取得タスク
 *
 * １．指定URLから画像をダウンロードし、Bitmapに変換する。
 *
 * 結果はリスナーにHTTP Response codeとBitmapで通知する
 */
public class GetGenQrImageTask extends AsyncTask<String, Void, Bitmap> {

    public interface OnFinishGetGenQrImageListener {

        /** QR画像取得完了
         * @param http_resp_code ：HTTP Response code
         * @param download_bmp ：ダウンロードBitmap
         */
        public void onFinishGetGenQrImage(int http_resp_code, Bitmap download_bmp);
    }

    private OnFinishGetGenQrImageListener mListener; //リスナー
    private Bitmap mDownloadBMP; //ダウンロードBitmap
    private String mDownloadURL; //ダウンロードURL
    /**
     * Stays 0 if an exception occurs before a response code is read.
     */
    private int RespCode; //ダウンロードHTTP Response Code

    /**コンストラクタ
     * @param listener リスナー
     * @param uri_path URIパス */
    public GetGenQrImageTask(OnFinishGetGenQrImageListener listener,
                              String uri_path) {

        this.mDownloadBMP = null;
        this.mListener = listener;
        this.mDownloadURL = uri_path;
    }

    /**
     * The execute() arguments are not used; the URL comes from the constructor.
     */
    protected Bitmap doInBackground(String... param) {

        // ダウンロード
        HttpURLConnection con = null;
        try {
            URL url = new URL(mDownloadURL);
            con = (HttpURLConnection)url.openConnection();
            con.setConnectTimeout(Const.SERVER_CONNECTION_TIMEOUT);
            con.setReadTimeout(Const.SERVER_READ_TIMEOUT);
            con.setRequestMethod("GET");
            // Redirects are not followed, so a 3xx answer is reported as its code with a null
            // Bitmap.
            con.setInstanceFollowRedirects(false);
            con.setRequestProperty("Accept-Language", "jp");
            con.connect();

            //レスポンスコード取得
            RespCode = con.getResponseCode();

            //URL接続でOK(200)
            if( RespCode == HttpURLConnection.HTTP_OK ) {

                // The stream is closed by try-with-resources. decodeStream returns null for data
                // it cannot decode, so a 200 code can still arrive with a null Bitmap.
                try ( InputStream inputStream = con.getInputStream()) {

                    //バイナリーデータ → bmp
                    mDownloadBMP = BitmapFactory.decodeStream(inputStream);
                }catch (IOException e){
                    e.printStackTrace();
                }
            }//URL接続でOK


        } catch(Exception e) {
            // Any failure, including a malformed URL, is only logged; the listener still runs with
            // whatever code and Bitmap were set.
            Log.d("debug", "downloadImage error");
            e.printStackTrace();
        } finally {

            if(con != null){
                con.disconnect();
            }
        }

        //結果はメンバ変数でリスナーへ渡す
        return null;
    }

    /**
     * bmp is always null here because doInBackground returns null; the fields set in the
     * background are what reach the listener.
     */
    protected void onPostExecute(Bitmap bmp) {
        //リスナーへ通達
        this.mListener.onFinishGetGenQrImage(RespCode, mDownloadBMP);
    }
}
