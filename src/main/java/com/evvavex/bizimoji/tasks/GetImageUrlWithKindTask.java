/*
 * Downloads an image as a Drawable and returns it to the listener together with a kind string
 * passed to execute. This lets one listener tell several downloads apart. doInBackground returns
 * null on every path, and the drawable and kind travel in fields to onPostExecute.
 */
package com.evvavex.bizimoji.tasks;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class GetImageUrlWithKindTask extends AsyncTask<String, Void, Integer>{
	
    private OnFinishGetImageURLWithKindListener mListener;
    private String mDownloadURL;
    private String mKind;
    private Drawable mDownloadImage;
	

    // コンストラクタ
    public GetImageUrlWithKindTask(OnFinishGetImageURLWithKindListener listener, String downloadURL) {
        mListener = listener;
        mDownloadURL = downloadURL;
    }

    // 非同期処理する
	@Override
	protected Integer doInBackground(String... params) {
        // The kind is read before the cancel check, so execute must get at least one string, or
        // this line throws.
        mKind = params[0]; // 種類を保持
        if (isCancelled()) {
            return null;
        }
		try {
			URL url = new URL(mDownloadURL);
			InputStream is = (InputStream) url.getContent();
			// createFromStream gives null if the data cannot be decoded. After a URL or IO failure
			// mDownloadImage also stays null, and the listener then receives null with the kind.
			mDownloadImage = Drawable.createFromStream(is, "");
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
		mListener.onFinishGetImageURLWithkind(mDownloadImage, mKind);
	}

    /**
     * イメージ画像が取得り完了時に呼び出されるインターフェイス
     */
    public interface OnFinishGetImageURLWithKindListener {
        /**
         * ダウンロードしたイメージを返す
         * @param drawable 取得したイメージ
         * @param kind 種類
         */
        public void onFinishGetImageURLWithkind(Drawable drawable, String kind);
    }

}
