/*
 * Downloads one image from mDownloadURL on a background thread, decodes it at full size, and
 * writes it as a PNG into the app cache directory, named after the map's "sozai_rec_id" value.
 * doInBackground returns null on every path, so results pass through fields: mCasheFilePath and
 * mDownloadImage are set in the background and read by onPostExecute on the main thread. The
 * listener gets the path and the original map. The bitmap is recycled right after that call, so
 * only the cache file outlives the task.
 */
package com.evvavex.bizimoji.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class GetImageBitmapUrlMySealsTask extends AsyncTask<String, Void, Integer>{
	
    private static final String TAG = "コンビニビジ文字プリント_GetImageBitmapUrlMySealsTask";
	
    private Context mContext;
    private OnFinishGetImageBitmapURLMySealsListener mListener;
    private String mDownloadURL;
    private Bitmap mDownloadImage;
    private Map<String, String> mMap;
    private String mCasheFilePath;

    // コンストラクタ
    public GetImageBitmapUrlMySealsTask(OnFinishGetImageBitmapURLMySealsListener listener, String downloadURL, Map<String, String>  map, Context context) {
        mListener = listener;
        mDownloadURL = downloadURL;
        mContext = context;
        mMap = map;
    }

    // バックグラウンドで非同期処理する
	@Override
	protected Integer doInBackground(String... params) {
        // Returning here skips the download, and AsyncTask then calls onCancelled instead of
        // onPostExecute, so the listener is not notified.
        if (isCancelled()) {
            return null;
        }
		// 非同期処理がキャンセルされていない間だけ処理を実行する
		try {
			URL url = new URL(mDownloadURL);
			InputStream is = url.openStream();
			try {
                // HTTP 経由でイメージ画像を取得する
                // Option の設定
				BitmapFactory.Options opt2 = new BitmapFactory.Options();
                // No inSampleSize is set, so the image keeps its full width and height, unlike the
                // cabinet task, which halves both sides.
                opt2.inPurgeable = true;
                // 画像の取得
				mDownloadImage = BitmapFactory.decodeStream(is, null, opt2);
				// 取得した素材レコードIDを指定
				String recId = "";
				// A missing key gives null, and concatenation then names the file "null.PNG".
				recId = mMap.get("sozai_rec_id");

				// 素材レコードIDから　拡張子がPNGのキャッシュファイルを　キャッシュフォルダーに保存する
				FileOutputStream out = null;
                try {
				    // The path is recorded before writing, so the listener still gets it when a
				    // later write step fails; it is cleared when the file cannot be opened.
				    File filepath = new File(mContext.getCacheDir(), recId + ".PNG");
				    // 後に保存したファイルを取得できるようにするために変数に保存
				    mCasheFilePath = filepath.getPath();
				    try {
						out = new FileOutputStream(filepath);
				    } catch (FileNotFoundException e) {
						e.printStackTrace();
						mCasheFilePath = null;
						return null;
					}
				    // PNG is lossless, so the encoder ignores the quality value 100. A null bitmap
				    // from a failed decode makes this call throw, and the handler below catches
				    // it.
				    mDownloadImage.compress(Bitmap.CompressFormat.PNG, 100, out);

				    // このタイミングでOutputStreamには書き込みを完了する
				    try {
					out.flush();
				    } catch (IOException e) {
					e.printStackTrace();
					return null;
				    }
				    // ファイルをクローズ
				    try {
					out.close();
				    } catch (IOException e) {
					e.printStackTrace();
					return null;
				    }
				} catch (Exception e) {
                    Log.e(TAG, "save cashe err", e);
					// The stream is closed here only on failure, because the success path has
					// already closed it above.
					if (out != null) {
						try {
							out.close();
						} catch (IOException e2) {
							e2.printStackTrace();
						}
					}
					return null;
				}

			}  catch(Error e) {
        	        // Errors such as OutOfMemoryError from decoding or encoding end up here; the
        	        // finally still closes the input stream.
        	        Log.e(TAG, "decode err", e);
        	        return null;
			} finally {
				is.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Integer param) {
		// The path is null when the URL or connection failed, or when the file could not be
		// opened.
		mListener.onFinishGetImageBitmapURLMySeals(mCasheFilePath, mMap);
		// 開放
		if(mDownloadImage != null){
			mDownloadImage.recycle();
			mDownloadImage = null;
		}
	}
	
    /**
     * イメージ画像が取得完了時に呼び出されるインターフェイス
     */
    public interface OnFinishGetImageBitmapURLMySealsListener {
        /**
         * 保存したキャッシュファイルのパスを返す
         * @param fileName 保存したキャッシュファイルのパス
         * @param map 取得対象の情報
         */
        public void onFinishGetImageBitmapURLMySeals(String fileName, Map<String, String>  map);
    }

}
