package com.evvavex.bizimoji.ui;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import androidx.appcompat.app.AppCompatActivity;
import com.evvavex.bizimoji.tasks.GetImageBitmapUrlTask;
import com.evvavex.bizimoji.tasks.MoldCutTask;
import com.evvavex.bizimoji.tasks.SavePrintSheetTask;
import com.evvavex.bizimoji.tasks.TransparencyBackgroundtask;
import com.evvavex.bizimoji.tasks.UploadContentsTask;
import com.evvavex.bizimoji.tasks.UseSealTask;
import com.evvavex.free_colorpicker_library.ColorPickerDialogListener;
import com.evvavex.sticker.DrawableSticker;
import com.evvavex.sticker.StickerView;
import java.util.ArrayList;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class EditUchiwaAdjustBackgroundActivity extends AppCompatActivity
    implements TransparencyBackgroundtask.OnFinishTransparencyBackgroundListener,
        UploadContentsTask.OnFinishUploadContentsListener,
        GetImageBitmapUrlTask.OnFinishGetImageBitmapURLListener,
        UseSealTask.OnFinishUseSealTaskListener,
        SavePrintSheetTask.OnFinishSaveSealSheetListener,
        MoldCutTask.OnFinishMoldCutListener,
        ColorPickerDialogListener {


    private StickerView stickerView;
    private Bitmap mBitmapOrg;
    private Bitmap mBitmapTransparency1;
    private Bitmap mBitmapTransparency2;


    private int mWidthBitmapOrg;
    private int mHeightBitmapOrg;
    private int BmpBackgroundPatternWidth;
    private int PaddingUchiwaBackground = 230;

    private ProgressDialog mProgress;

    private boolean mStrokeSetRequest_1 = false;
    private boolean mStrokeSetRequest_2 = false;
    private boolean mStrokeSetedFlag_1 = false;
    private boolean mStrokeSetedFlag_2 = false;

    @Override
    public void OnFinishTransparencyBackground(Bitmap output_bmp) {
        mProgress.dismiss();

        // The result does not say which stroke it belongs to, so the request flag routes it: with
        // flag 1 set it fills slot 1, otherwise it always fills slot 2.
        if (mStrokeSetRequest_1){
            mBitmapTransparency1 = output_bmp;
            mStrokeSetedFlag_1 = true;
            mStrokeSetRequest_1 = false;

            if (mStrokeSetedFlag_2){
                // Stroke layers go down first and the original last, so the original covers the
                // inner part of each outline. When both strokes exist, stroke 1 lies beneath
                // stroke 2.
                Bitmap bmpTrans1 =  Bitmap.createBitmap(mWidthBitmapOrg, mHeightBitmapOrg, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bmpTrans1);
                canvas.drawBitmap(mBitmapTransparency1,0,0,null);
                canvas.drawBitmap(mBitmapTransparency2,0,0,null);
                // The original is offset by half the padding, 230 / 2 = 115 px on each axis. This
                // leaves an equal margin on the left and top for the strokes.
                canvas.drawBitmap(mBitmapOrg,PaddingUchiwaBackground/2,PaddingUchiwaBackground/2,null);

                // The output is always square at BmpBackgroundPatternWidth, so a composite whose
                // width and height differ gets stretched.
                Bitmap resizedBmp = Bitmap.createScaledBitmap(bmpTrans1,BmpBackgroundPatternWidth,BmpBackgroundPatternWidth,true);
                final BitmapDrawable drawable = new BitmapDrawable(getResources(), resizedBmp);
                stickerView.adjustStickerMax(new DrawableSticker(drawable));


            } else {
                Bitmap bmpTrans1 =  Bitmap.createBitmap(mWidthBitmapOrg, mHeightBitmapOrg, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bmpTrans1);
                canvas.drawBitmap(mBitmapTransparency1,0,0,null);
                canvas.drawBitmap(mBitmapOrg,PaddingUchiwaBackground/2,PaddingUchiwaBackground/2,null);

                Bitmap resizedBmp = Bitmap.createScaledBitmap(bmpTrans1,BmpBackgroundPatternWidth,BmpBackgroundPatternWidth,true);
                final BitmapDrawable drawable = new BitmapDrawable(getResources(), resizedBmp);
                stickerView.adjustStickerMax(new DrawableSticker(drawable));
            }

        } else {
            mBitmapTransparency2 = output_bmp;
            mStrokeSetedFlag_2 = true;
            mStrokeSetRequest_2 = false;

            if (mStrokeSetedFlag_1){
                Bitmap bmpTrans1 =  Bitmap.createBitmap(mWidthBitmapOrg, mHeightBitmapOrg, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bmpTrans1);
                canvas.drawBitmap(mBitmapTransparency1,0,0,null);
                canvas.drawBitmap(mBitmapTransparency2,0,0,null);
                canvas.drawBitmap(mBitmapOrg,PaddingUchiwaBackground/2,PaddingUchiwaBackground/2,null);

                Bitmap resizedBmp = Bitmap.createScaledBitmap(bmpTrans1,BmpBackgroundPatternWidth,BmpBackgroundPatternWidth,true);
                final BitmapDrawable drawable = new BitmapDrawable(getResources(), resizedBmp);
                stickerView.adjustStickerMax(new DrawableSticker(drawable));


            } else {
                Bitmap bmpTrans1 =  Bitmap.createBitmap(mWidthBitmapOrg, mHeightBitmapOrg, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bmpTrans1);
                canvas.drawBitmap(mBitmapTransparency2,0,0,null);
                canvas.drawBitmap(mBitmapOrg,PaddingUchiwaBackground/2,PaddingUchiwaBackground/2,null);

                Bitmap resizedBmp = Bitmap.createScaledBitmap(bmpTrans1,BmpBackgroundPatternWidth,BmpBackgroundPatternWidth,true);
                final BitmapDrawable drawable = new BitmapDrawable(getResources(), resizedBmp);
                stickerView.adjustStickerMax(new DrawableSticker(drawable));
            }
        }
    }

    // Draws the contours of the non-transparent regions of the bitmap in the given color and thickness.
    private Bitmap rinkaku(Bitmap inputBitmap,int stroke,int r,int g,int b){

        int width = inputBitmap.getWidth();
        int height = inputBitmap.getHeight();
        int[] pixelsOut = new int[width * height];
        Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        inputBitmap.getPixels(pixelsOut, 0, width, 0, 0, width, height);
        for( int y=0; y<height; y++){
            for( int x=0; x<width; x++){

                int color = pixelsOut[y*width+x];

                // keep opaque black from being taken for the transparent background
                if (color == Color.BLACK) {
                    // This works because HSV value is max(R, G, B). For (0, 0, 1) that value is 1,
                    // so the pixel escapes the all-zero range below.
                    pixelsOut[y*width+x] = Color.rgb(0,0,1);
                }
            }
        }
        outputBitmap.eraseColor(Color.argb(0,0,0,0));
        outputBitmap.setPixels(pixelsOut, 0, width, 0, 0, width, height);

        Mat src = new Mat();
        Utils.bitmapToMat(outputBitmap, src);
        Mat gray = new Mat();
        Mat mask = new Mat();
        Mat mask_not_white = new Mat();
        Mat net_mask = new Mat();
        Imgproc.cvtColor(src, gray, Imgproc.COLOR_RGB2HSV, 4);


        // The mask is 255 only where every channel of the converted pixel is zero. That covers the
        // background pixels whose colour bytes are zero.
        Core.inRange(gray, new Scalar(0.0,0.0,0.0,0.0), new Scalar(0.0,0.0,0.0,0.0), mask);

        Size ksize = new Size( 5, 5 );

        Mat element = Mat.zeros(ksize, CvType.CV_8UC1);

        Mat reversemask = mask.clone();
        // After inversion, the non-background pixels are 255, and their outlines are what
        // findContours traces.
        Core.bitwise_not(mask, reversemask);

        ArrayList<MatOfPoint> contours = new ArrayList<>();
        // The hierarchy result is written into element. RETR_TREE also returns the borders of
        // inner holes, and drawing with index -1 outlines them too.
        Imgproc.findContours(reversemask, contours, element, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE);
        Mat mask_base_img2 = Mat.ones(new Size(mask.width(), mask.height()), CvType.CV_8UC3);
        // Every channel stays at 1, so the canvas is near-black and only the drawn contours differ
        // from it.
        Mat mask_base_img3 = mask_base_img2.mul(mask_base_img2,1);

        Scalar color = new Scalar(r,g,b);


        // A negative stroke fills each contour instead of outlining it.
        Imgproc.drawContours(mask_base_img3, contours,-1,color, stroke);
        // The copy has the input's size and is mutable, which matToBitmap needs to write the
        // contour image into it.
        Bitmap inline = inputBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Utils.matToBitmap(mask_base_img3, inline);

        return inline;
    }

}
