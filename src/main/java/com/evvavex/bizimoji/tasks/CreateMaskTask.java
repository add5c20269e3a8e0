package com.evvavex.bizimoji.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;

/**
 * Cuts a mask shape out of a background bitmap off the UI thread and hands the result to a
 * listener. doInBackground copies the background into a new ARGB_8888 bitmap, erases it where the
 * mask is opaque, and stores that bitmap back into mBmpBackground, which onPostExecute then
 * delivers.
 */
public class CreateMaskTask extends AsyncTask<Bitmap,Void,Integer>{


    private Bitmap mBmpBackground;
    private Bitmap mBmpMask;
    private int mResourceID;
    private Bitmap mBmpMoldCut;
    private CreateMaskTask.OnFinishCreateMaskListener mListener;
    private Context mContext;

    public CreateMaskTask(CreateMaskTask.OnFinishCreateMaskListener listener, Bitmap bitmap_gray, Bitmap bmp_mask, Context context) {
        mListener = listener;
        mContext = context;

        mBmpBackground = bitmap_gray;
        mBmpMask = bmp_mask;
    }

    @Override
    protected Integer doInBackground(Bitmap... params) {

        final int w = mBmpBackground.getWidth();
        final int h = mBmpBackground.getHeight();

        Bitmap resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(resultBitmap);
        mCanvas.drawBitmap(mBmpBackground, 0, 0, null);

        // マスクの不透明部分を背景から切り抜く
        Paint  paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // The mask is stretched to exactly w×h, ignoring its aspect ratio. DST_OUT keeps
        // destination alpha times (1 − mask alpha): a mask pixel at alpha 255 clears the pixel,
        // one at 128 leaves about half its alpha.
        mCanvas.drawBitmap(Bitmap.createScaledBitmap(mBmpMask, w, h, true), 0, 0, paint);
        mBmpBackground = resultBitmap;

        // No status is produced; the execute() arguments are ignored and the result travels only
        // through mBmpBackground.
        return null;
    }

    @Override
    protected void onPostExecute(Integer result) {
        mListener.OnFinishCreateMask(mBmpBackground);
    }

    public interface OnFinishCreateMaskListener{
        void OnFinishCreateMask(Bitmap bitmap);
    }
}
