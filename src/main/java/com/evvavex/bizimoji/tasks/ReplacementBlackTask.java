/*
 * Makes a copy of the background bitmap given at construction in which every fully opaque pure
 * black pixel becomes 0xFF000001, then delivers the copy to the listener. doInBackground reads all
 * pixels into one array, rewrites the matching entries and writes them into a fresh ARGB_8888
 * bitmap of the same size; the execute arguments are not read. onPostExecute passes the new bitmap
 * to OnFinishReplacementBlackListener on the UI thread.
 */
package com.evvavex.bizimoji.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

/**
 * 黒置き換えAsyncTask
 */
public class ReplacementBlackTask extends AsyncTask<Bitmap, Void, Integer> {
    //コンテキスト保存用
    private Context mContext = null;
    // コールバックリスナ
    private OnFinishReplacementBlackListener mListener;
    //背景画像
    private Bitmap mBmpBackground;
    //黒置き換え後画像
    private Bitmap mBmpReplacementBlack;

    /**
     * コンストラクタ
     */
    public ReplacementBlackTask(OnFinishReplacementBlackListener listener, Bitmap bmp_background, Context context) {
        mListener = listener;
        mContext = context;
        mBmpBackground = bmp_background;
    }

    @Override
    protected Integer doInBackground(Bitmap... params) {
        //背景画像サイズを取得
        int bg_WIDTH = mBmpBackground.getWidth();
        int bg_HEIGTH = mBmpBackground.getHeight();

        // Holds the image row by row, so pixel (x, y) is at x + y * width; in a 4-pixel-wide
        // image, (1, 2) is index 9.
        int[] pixels = new int[bg_WIDTH * bg_HEIGTH];

        //ピクセル書き換え用画像作成
        mBmpReplacementBlack =
                Bitmap.createBitmap(bg_WIDTH,  //　横width
                        bg_HEIGTH, // 縦height
                        Bitmap.Config.ARGB_8888 // 作成する画像のクオリティ
                );

        mBmpBackground.getPixels(pixels, 0, bg_WIDTH, 0, 0, bg_WIDTH, bg_HEIGTH);
        for (int y = 0; y < bg_HEIGTH; y++) {
            for (int x = 0; x < bg_WIDTH; x++) {
                //背景画像が完全な黒の場合、わずかに異なる色に置き換える
                if (pixels[x + y * bg_WIDTH] == 0xFF000000) {
                    pixels[x + y * bg_WIDTH] = 0xFF000001;
                }
            }
        }
        mBmpReplacementBlack.eraseColor(Color.argb(0, 0, 0, 0));
        // The rectangle spans the whole bitmap, so every output pixel comes from the rewritten
        // array.
        mBmpReplacementBlack.setPixels(pixels, 0, bg_WIDTH, 0, 0, bg_WIDTH, bg_HEIGTH);

        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        mListener.OnFinishReplacementBlack(mBmpReplacementBlack);
    }

    public interface OnFinishReplacementBlackListener {

        void OnFinishReplacementBlack(Bitmap bmp_replacement);
    }

}
