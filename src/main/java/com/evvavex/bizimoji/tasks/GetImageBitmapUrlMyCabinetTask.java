/*
 * Downloads one image from mDownloadURL on a background thread, decodes it at half width and
 * height, and writes it as a JPEG into the app cache directory, named after the map's "record_id"
 * value. doInBackground returns null on every path, so results pass through fields: mCasheFilePath
 * and mDownloadImage are set in the background and read by onPostExecute on the main thread. The
 * listener gets the path and the same map the task was built with. The bitmap is recycled right
 * after that call, so the listener must work from the file rather than from any bitmap.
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

public class GetImageBitmapUrlMyCabinetTask extends AsyncTask<String, Void, Integer>{
	
    private static final String TAG = "コンビニビジ文字プリント_GetImageBitmapUrlMyCabineTask";
	
    private Context mContext;
    private OnFinishGetImageBitmapURLMyCabinetListener mListener;
    private String mDownloadURL;
    private Bitmap mDownloadImage;
    private Map<String, String> mMap;
    private String mCasheFilePath;
	
    // コンストラクタ
    public GetImageBitmapUrlMyCabinetTask(OnFinishGetImageBitmapURLMyCabinetListener listener, String downloadURL, Map<String, String>  map, Context context) {
        mListener = listener;
        mDownloadURL = downloadURL;
        mContext = context;
        mMap = map;
    }

    // バックグラウンドで非同期処理する
	@Override
	protected Integer doInBackground(String... params) {
        // Returning here skips all network work, and AsyncTask then calls onCancelled instead of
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
                // Both sides are halved, so a 2000x1000 image decodes to 1000x500, a quarter of
                // the pixels.
                opt2.inSampleSize = 2;  // 画像サイズを 1/4 にして取得
                opt2.inPurgeable = true;
                // 画像の取得
				mDownloadImage = BitmapFactory.decodeStream(is, null, opt2);
				// 取得したレコードIDを指定

				// レコードIDから　拡張子がJPEGのキャッシュファイルを　キャッシュフォルダーに保存する
				String recId = "";
				// A missing key gives null, and string concatenation then names the file
				// "null.JPEG".
				recId = mMap.get("record_id");

				FileOutputStream out = null;
                try {
				    File filepath = new File(mContext.getCacheDir(), recId + ".JPEG");
				    // 後に保存したファイルを取得できるようにするために変数に保存
				    mCasheFilePath = filepath.getPath();
				    try {
						out = new FileOutputStream(filepath);
				    } catch (FileNotFoundException e) {
						e.printStackTrace();
						mCasheFilePath = null;
						return null;
					}
				    // If this or a later step throws an Exception, the handler below returns with
				    // mCasheFilePath still holding the path set above.
				    mDownloadImage.compress(Bitmap.CompressFormat.JPEG, 100, out);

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
					return null;
				} finally {
					// Runs on every exit from the write block; after the successful close above,
					// closing the FileOutputStream again has no further effect.
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			}  catch(Error e) {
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
		// Called for every non-cancelled outcome. The path is null if the URL or connection failed
		// before it was set, or if the cache file could not be opened.
		mListener.onFinishGetImageBitmapURLMyCabinet(mCasheFilePath, mMap);
		// 開放
		if(mDownloadImage != null){
			mDownloadImage.recycle();
			mDownloadImage = null;
		}
	}
	
    /**
     * イメージ画像が取得完了時に呼び出されるインターフェイス
     */
    public interface OnFinishGetImageBitmapURLMyCabinetListener {
        /**
         * 保存したキャッシュファイルのパスを返す
         * @param fileName 保存したキャッシュファイルのパス
         * @param map 取得対象の情報
         */
        public void onFinishGetImageBitmapURLMyCabinet(String fileName, Map<String, String>  map);
    }

}
