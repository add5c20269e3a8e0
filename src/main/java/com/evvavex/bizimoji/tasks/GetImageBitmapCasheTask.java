/*
 * Decodes a locally stored image file into a Bitmap on a worker thread and passes it, together
 * with the caller's map, to a listener on the UI thread. The map is neither read nor changed here;
 * it is handed back unchanged alongside the Bitmap.
 */
package com.evvavex.bizimoji.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.util.Map;

/** イメージBitmap取得タスク（キャッシュ）
 *
 * １．非同期でローカルに保存してあるイメージファイルを読み込む。
 * ２．読み込んだBitmapとマップをリスナーに返す
 */
public class GetImageBitmapCasheTask extends AsyncTask<String, Void, Integer> {

    public interface OnFinishGetImageBitmapCasheListener {

        /**
         * イメージ取得完了
         *
         * @param download_image : 読み込んだ画像
         * @param map            : マップ
         */
        public void onFinishGetImageBitmapCashe(Bitmap download_image, Map<String, String> map);
    }


    // ---------- メンバ変数
    private OnFinishGetImageBitmapCasheListener mListener; //リスナー
    private Bitmap mDownloadImage; //ダウンロードイメージ
    private Context mContext;//コンテキスト
    private String mCasheFilePath;//キャッシュパス（設定）

    /**
     * Caller-supplied map, returned with the decoded image.
     */
    private Map<String, String> mMap;

    /**
     * コンストラクタ
     *
     * @param listener       リスナー
     * @param cahe_file_path キャッシュファイルパス
     * @param map            マップ
     * @param context        コンテキスト
     */
    public GetImageBitmapCasheTask(OnFinishGetImageBitmapCasheListener listener,
                                   String cahe_file_path,
                                   Map<String, String> map,
                                   Context context) {
        this.mListener   = listener;
        this.mCasheFilePath = cahe_file_path;//キャッシュパス
        this.mContext = context;
        this.mMap = map;
    }

    protected Integer doInBackground(String... param) {


        try {
            // A 20 ms pause before decoding; an interrupt is ignored and decoding goes ahead.
            Thread.sleep(20);//読み込み前に短い待ち時間
        }catch (InterruptedException e){

        }

        //画像読み込みオプション設定
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Marks the decoded pixels as purgeable, an option that older Android versions honour and
        // newer ones ignore.
        opt.inPurgeable  = true;

        //bitmap読み込み
        mDownloadImage = BitmapFactory.decodeFile(mCasheFilePath, opt);

        return null;
    }

    /**
     * result is always null; the listener gets the Bitmap from the field set in the background.
     */
    protected void onPostExecute(Integer result) {
        //リスナーへ通達
        this.mListener.onFinishGetImageBitmapCashe(this.mDownloadImage, mMap);
    }
}
