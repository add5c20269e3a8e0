/*
 * Downloads an image from mDownloadURL and hands the decoded Bitmap to the listener on the main
 * thread. The first decode reads the stream directly. If that throws an Error such as
 * OutOfMemoryError, the stream is reopened and decoded again at one eighth of each side in
 * RGB_565. doInBackground always returns null, and the bitmap travels in mDownloadImage. Unlike
 * the cache tasks, this task never recycles the bitmap, so the listener owns it.
 */
package com.evvavex.bizimoji.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class GetImageBitmapUrlTask extends AsyncTask<String, Void, Integer>{
	
    private Context mContext;
    private OnFinishGetImageBitmapURLListener mListener;
    private String mDownloadURL;
    private Bitmap mDownloadImage;
	

    // コンストラクタ
    public GetImageBitmapUrlTask(OnFinishGetImageBitmapURLListener listener, String downloadURL, Context context) {
        mListener = listener;
        mDownloadURL = downloadURL;
        mContext = context;
    }

    // バックグラウンドで非同期処理する
	@Override
	protected Integer doInBackground(String... params) {
		try {
			URL url = new URL(mDownloadURL);
			InputStream is = url.openStream();
			try {
                                // HTTP 経由でイメージ画像を取得する
                                BitmapFactory.Options opt = new BitmapFactory.Options();
                                opt.inSampleSize = 2;  // 画像サイズを 1/4 にして取得
                                opt.inPurgeable = true;  // メモリ解放を許可理する
                                opt.inPreferredConfig = Bitmap.Config.RGB_565;
				mDownloadImage = BitmapFactory.decodeStream(is);
			}  catch(Error e) {
				// The first stream may be partly consumed, so it is closed and a fresh connection
				// is opened for the retry.
				is.close();
				is = url.openStream();
				BitmapFactory.Options opt2 = new BitmapFactory.Options();
				opt2.inJustDecodeBounds = true;
				//画像のサイズを取得
				int width = opt2.outWidth;
				int height = opt2.outHeight;
				WindowManager wManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
				Display display = wManager.getDefaultDisplay();

				int fitHeight = display.getHeight();
				int fitWidth = display.getWidth();
				//画像と実機の縦と横の比率を合わせる
				int w = width / fitWidth;
				int h = height / fitHeight;
				// Each side is divided by 8, so a 4000x3000 image decodes to 500x375, one
				// sixty-fourth of the pixels.
				opt2.inSampleSize = 8; //縮小比率指定

				// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, which halves memory
				// again.
				opt2.inPreferredConfig = Bitmap.Config.RGB_565; // メモリ使用抑制
				opt2.inJustDecodeBounds = false;

                               // HTTP 経由でイメージ画像を取得する
                                 opt2.inPurgeable = true;  // メモリ解放を許可理する

				mDownloadImage = BitmapFactory.decodeStream(is, null, opt2);
			}
			// After a retry, this closes the reopened stream rather than the first one.
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Integer param) {
		// The bitmap is null if the URL was malformed, the connection failed, or decoding returned
		// nothing.
		mListener.onFinishGetImageBitmapURL(mDownloadImage);
	}

    /**
     * イメージ画像が取得り完了時に呼び出されるインターフェイス
     */
    public interface OnFinishGetImageBitmapURLListener {
        /**
         * ダウンロードしたイメージを返す
         * @param bitmap 取得したイメージのBimap
         */
        public void onFinishGetImageBitmapURL(Bitmap bitmap);
    }

}
