/*
 * Makes pixels of one exact background colour transparent, softens the result with a 3x3 Gaussian
 * blur in OpenCV, and can then sharpen it by blending with a second blur. doInBackground reads the
 * bitmap given to the constructor, not its varargs, and leaves the final image in
 * mBmpTransparencyBackground2, which onPostExecute passes to the listener; the Integer result is
 * always null.
 */
package com.evvavex.bizimoji.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class TransparencyBackgroundtask extends AsyncTask<Bitmap, Void, Integer> {

    public interface OnFinishTransparencyBackgroundListener {
        public abstract void OnFinishTransparencyBackground(Bitmap bitmap);
    }

    private Context mContext;
    private Bitmap mBmpBackground;
    private OnFinishTransparencyBackgroundListener mListener = null;
    private boolean mUseSharpnessFlag; //くっきりフラグ
    /**
     * Used as both the width and height of the Gaussian kernel, so OpenCV needs it to be odd and
     * positive, or zero to derive the size from sigma.
     */
    private int mStrength; //くっきりレベル
    /**
     * Weight of the blurred-once image in the sharpening blend; the second blur gets 1 - alpha.
     */
    private double mAlpha; //くっきり合成の重み

    private Bitmap mBmpTransparencyBackground;
    private Bitmap mBmpTransparencyBackground2;

    public TransparencyBackgroundtask(OnFinishTransparencyBackgroundListener listener , Bitmap bmp_background , boolean use_sharpness_flag ,
                                       int strength , double alpha , Context context){

        mListener = listener;
        mContext = context;
        mBmpBackground = bmp_background;
        mStrength = strength;
        mAlpha = alpha;
        mUseSharpnessFlag = use_sharpness_flag;
    }

    @Override
    protected Integer doInBackground(Bitmap... params) {

        int idx = 0;

        int width = mBmpBackground.getWidth();
        int height = mBmpBackground.getHeight();
        int[] pixels = new int[width * height];

        //画像作成
        mBmpTransparencyBackground = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mBmpBackground.getPixels(pixels, 0, width, 0, 0, width, height);

        //加工
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index, e.g. width 100 with x 5 and y 2 gives 205.
                idx = y * width + x;// 現在のピクセルのインデックス
                // 背景色 (0xFF010000) のピクセルを透過にする
                if( pixels[idx] == -16711680 ){
                    //透過ピクセル
                    pixels[ idx ] = Color.argb(0, 0, 0, 0);
                }
            }
        }

        //画像更新
        mBmpTransparencyBackground.eraseColor(Color.argb(0, 0, 0, 0));
        mBmpTransparencyBackground.setPixels(pixels, 0, width, 0, 0, width, height);


        // ガウシアンブラーをかける
        int kernelSize = 3;
        int sigma = 20;
        Mat mat = new Mat();
        // An ARGB_8888 bitmap becomes a four-channel RGBA Mat, so the blur also spreads alpha and
        // softens the edges of the transparent area.
        Utils.bitmapToMat(mBmpTransparencyBackground, mat);
        // With a 3x3 kernel a sigma of 20 gives almost equal weights, so the blur acts close to a
        // plain 3x3 average.
        Imgproc.GaussianBlur(mat, mat, new Size(kernelSize, kernelSize), sigma);

        // Matをあらめてビットマップ化
        mBmpTransparencyBackground2 = mBmpTransparencyBackground.copy(Bitmap.Config.ARGB_8888, true);
        Utils.matToBitmap(mat, mBmpTransparencyBackground2);
        mat.release();

        // くっきりフラグあるなら
        if( mUseSharpnessFlag == true ) {

            int strength = mStrength;
            double alpha = mAlpha;

            // くっきりさせる
            Mat m  = new Mat();
            Mat dst = new Mat();

            Utils.bitmapToMat(mBmpTransparencyBackground2, m);
            Imgproc.GaussianBlur(m, dst, new Size(strength, strength), 10, 10);
            // dst = alpha * m + (1 - alpha) * blur; e.g. alpha 1.5 gives 1.5 * m - 0.5 * blur,
            // pushing pixels away from their blurred value, with results clipped to 0..255.
            Core.addWeighted(m, alpha, dst, 1-alpha, 0, dst);
            Utils.matToBitmap(dst,mBmpTransparencyBackground2);
            m.release();
            dst.release();
        }

        // Completion is signalled only through onPostExecute, which reads the field rather than
        // this value.
        return null;
    }

    @Override
    protected void onPostExecute( Integer code){

        mListener.OnFinishTransparencyBackground( mBmpTransparencyBackground2 );
    }
}
