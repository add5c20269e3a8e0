/*
 * Cuts a background bitmap to the shape of a drawable mask and flattens the result onto white. The
 * bitmap is rewritten in place and then handed to the listener. The constructor captures the mask
 * resource, the background bitmap and a context. doInBackground does the compositing on a worker
 * thread, and onPostExecute delivers the modified background on the UI thread.
 */
package com.evvavex.bizimoji.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;

public class MoldCutTask extends AsyncTask<Bitmap, Void, Integer> {

    public interface OnFinishMoldCutListener{  // コールバック用リスナーインタフェース
        void OnFinishMoldCut(Bitmap bmp_result);
    }

    private OnFinishMoldCutListener mListener;       // リスナー

    /**
     * Must be a mutable bitmap, because a Canvas is later drawn into it; it becomes the result.
     */
    private Bitmap mBmpBackground;
    private Bitmap mBmpMask;
    private Bitmap mBmpMoldCut;
    private int mResourceID;
    private Context mContext;

    public MoldCutTask(OnFinishMoldCutListener listener, int resource_id, Bitmap bmp_background, Context context){
        mListener = listener;
        mContext = context;
        mResourceID = resource_id;
        mBmpBackground = bmp_background;
    }

    @Override
    protected Integer doInBackground(Bitmap... params) {

        mBmpMask=BitmapFactory.decodeResource(mContext.getResources(), mResourceID);

        int bg_width, bg_height;
        bg_width = mBmpBackground.getWidth();
        bg_height = mBmpBackground.getHeight();

        // Same size as the background; ARGB_8888 keeps an alpha channel so masked-out pixels can
        // become transparent.
        mBmpMoldCut = Bitmap.createBitmap(bg_width, bg_height, Bitmap.Config.ARGB_8888);

        Canvas canvas;
        canvas = new Canvas(mBmpMoldCut);
        canvas.drawBitmap(mBmpBackground, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // DST_IN keeps the background pixels and scales their alpha by the mask's alpha. A mask
        // pixel with alpha 0 clears that pixel, and one with alpha 255 keeps it unchanged.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // The mask is stretched to the background size so that, for example, a 200x200 mask over
        // an 800x600 background covers every pixel.
        Bitmap resizeBmpSrc = Bitmap.createScaledBitmap(mBmpMask, bg_width, bg_height, true);
        canvas.drawBitmap(resizeBmpSrc, 0, 0, paint);

        paint.setXfermode(null);

        Canvas textCanvas = new Canvas(mBmpBackground);
        // Overwrites the original background with white, so transparent regions of the cut image
        // show as white once it is drawn on top.
        textCanvas.drawColor(Color.WHITE);

        textCanvas.drawBitmap(mBmpMoldCut, 0, 0, null);

        return null;
    }

    @Override
    protected void onPostExecute(Integer response){

        // The listener receives the same bitmap passed to the constructor, now holding the
        // white-backed cut image.
        mListener.OnFinishMoldCut(mBmpBackground);
    }
}
