package com.evvavex.bizimoji.ui;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.SheetA3TateFrameLayout;
import com.evvavex.bizimoji.SheetA3YokoFrameLayout;
import com.evvavex.bizimoji.SheetA4TateFrameLayout;
import com.evvavex.bizimoji.SheetA4YokoFrameLayout;
import com.evvavex.bizimoji.SheetB4TateFrameLayout;
import com.evvavex.bizimoji.SheetB4YokoFrameLayout;
import com.evvavex.bizimoji.tasks.GetImageBitmapUrlTask;
import com.evvavex.bizimoji.tasks.MoldCutTask;
import com.evvavex.bizimoji.tasks.SavePrintSheetTask;
import com.evvavex.bizimoji.tasks.TransparencyBackgroundtask;
import com.evvavex.bizimoji.tasks.UploadContentsTask;
import com.evvavex.bizimoji.tasks.UseSealTask;
import com.evvavex.free_colorpicker_library.ColorPickerDialog;
import com.evvavex.free_colorpicker_library.ColorPickerDialogListener;
import com.evvavex.sticker.StickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Activity for adjusting the background of a sheet: drawing the background
 * pattern onto a canvas, saving the background as a PNG, and showing
 * the color picker dialog.
 */
public class EditUchiwaAdjustBackgroundActivity extends AppCompatActivity
        implements TransparencyBackgroundtask.OnFinishTransparencyBackgroundListener,
        UploadContentsTask.OnFinishUploadContentsListener,
        GetImageBitmapUrlTask.OnFinishGetImageBitmapURLListener,
        UseSealTask.OnFinishUseSealTaskListener,
        SavePrintSheetTask.OnFinishSaveSealSheetListener,
        MoldCutTask.OnFinishMoldCutListener,
        ColorPickerDialogListener {

    private Bitmap BmpBackgroundPattern;
    private Bitmap BmpBackgroundCanvas;
    private int BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, BmpBackgroundPatternSize;
    private int EditPos;
    private boolean showAlphaSlider;
    private boolean showColorShades;
    private int BackgroundColor, BackgroundColor2;
    private int dialogTitle;
    private int[] presets;
    private boolean allowPresets;
    private boolean allowCustom;
    private int dialogType;
    private int colorShape;
    private StickerView stickerView;
    private int mPaperSize;
    private String mSheetType;

    private ProgressDialog mProgress;
    private ProgressDialog mProgress2;

    private int mBackgroundPatternResourceId;

    // グラデーション関連
    private int mDirectionGradation = 0;
    private boolean mFlagGradationUse = false;

    // カラーピッカー
    private int mColorPickerPrsetColor = Color.BLACK;

    /**
     * Renders the sheet background in three stages: a solid or gradient fill here, the tiled
     * pattern on a worker thread, then a blur and assignment to the sheet on the thread that
     * called this. The Handler below binds to the calling thread's looper, so this must run on the
     * UI thread.
     */
    private void set_background_pattern(final View view, final int resource_id){

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// ソフトキーボード非表示

        mBackgroundPatternResourceId = resource_id;

        // 背景にする画像を宣言
        BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(BmpBackgroundCanvas);
        // Canvasを背景色で塗りつぶす（未設定の場合はパレットの色）
        if(BackgroundColor == -1){
            BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
        }

        canvas.drawColor(BackgroundColor);

        // グラデーション対応
        if(mFlagGradationUse){
            // A second color of 0 means none was chosen, so the solid fill stays.
            if(BackgroundColor2 != 0){

                LinearGradient gradient = null;

                // BackgroundColor always sits at the top or left end. 0 runs left to right; 1
                // bottom to top; 2 from bottom-right to top-left; 3 from top-right to bottom-left.
                if(mDirectionGradation == 0) {
                    gradient = new LinearGradient(0, 0, BmpBackgroundPatternWidth, 0, BackgroundColor, BackgroundColor2, Shader.TileMode.CLAMP);
                }
                else if(mDirectionGradation == 1){
                    gradient = new LinearGradient(0, BmpBackgroundPatternHeight, 0, 0, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                }
                else if(mDirectionGradation == 2){
                    gradient = new LinearGradient(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, 0, 0, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                }
                else if(mDirectionGradation == 3){
                    gradient = new LinearGradient(BmpBackgroundPatternWidth, 0, 0, BmpBackgroundPatternHeight, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                }

                Paint gradient_paint = new Paint();
                gradient_paint.setShader(gradient);
                // drawPaint covers the whole canvas, so the gradient replaces the solid fill drawn
                // above.
                canvas.drawPaint(gradient_paint);
            }
        }

        final Handler handler_next = new Handler();

        // 背景パターン描画中のプログレス表示
        mProgress2.show();

        // 画像の読み込みを別スレッドで実行
        new Thread(new Runnable() {
            @Override
            public void run(){

                Resources res = getResources();
                BmpBackgroundPattern = BitmapFactory.decodeResource(res, resource_id);

                // BmpBackgroundPatternSize must be above 0. createScaledBitmap rejects 0, and the
                // tiling loops below would never advance.
                Bitmap canvasBitmap = Bitmap.createScaledBitmap(BmpBackgroundPattern, BmpBackgroundPatternSize, BmpBackgroundPatternSize, true);

                Paint paint = new Paint();

                // 画像を描画するときは、画像をキレイに拡大・縮小するためにアンチエイリアスをかける
                paint.setAntiAlias(true);
                // フィルタリングを行う
                paint.setFilterBitmap(true);
                // ディザをかける
                paint.setDither(true);

                // Canvasにパターン画像を繰り返し描画
                for(int offsetY = 0; offsetY < 5400; offsetY += BmpBackgroundPatternSize){
                    for (int offsetX = 0; offsetX < 5400; offsetX += BmpBackgroundPatternSize){
                        canvas.drawBitmap(canvasBitmap, offsetX, offsetY, paint);
                    }
                }

                // Posts back to the calling thread, because views may only be touched there.
                handler_next.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgress2.dismiss();

                        // Each pass halves the image and scales it back up with filtering, which
                        // softens the pattern. Two passes blur more than one. Integer division
                        // drops odd pixels: a width of 1081 goes to 540 and back to 1081. A side
                        // of 1 would scale to 0 and throw.
                        for (int i = 0; i < 2; i++) {
                            Bitmap bmTemp; // 一時bitmap

                            // bmpを縦横が1/2のサイズの画像にscaling
                            bmTemp = Bitmap.createScaledBitmap(BmpBackgroundCanvas, BmpBackgroundCanvas.getWidth() / 2, BmpBackgroundCanvas.getHeight() / 2, true);
                            // bmTempを縦横2倍のサイズの画像に拡張
                            BmpBackgroundCanvas = Bitmap.createScaledBitmap(bmTemp, BmpBackgroundCanvas.getWidth(), BmpBackgroundCanvas.getHeight(), true);
                        }

                        // Sizes 0 to 7 set the bitmap directly as the sheet background. Sizes 0
                        // and 2 share R.id.container, and 1 and 3 share R.id.container_a4yoko.
                        if (mPaperSize == 0) {
                            stickerView = (StickerView) findViewById(R.id.sticker_view);
                            SheetA4TateFrameLayout sheetA4TateFrameLayout = findViewById(R.id.container);
                            sheetA4TateFrameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                        } else if (mPaperSize == 1) {
                            SheetA4YokoFrameLayout sheetA4YokoFrameLayout = findViewById(R.id.container_a4yoko);
                            sheetA4YokoFrameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                        } else if (mPaperSize == 2) {
                            SheetA4TateFrameLayout sheetA4TateFrameLayout = findViewById(R.id.container);
                            sheetA4TateFrameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                        } else if (mPaperSize == 3) {
                            SheetA4YokoFrameLayout sheetA4YokoFrameLayout = findViewById(R.id.container_a4yoko);
                            sheetA4YokoFrameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                        } else if (mPaperSize == 4) {
                            SheetA3TateFrameLayout sheetA3TateFrameLayout = findViewById(R.id.container_a3tate);
                            sheetA3TateFrameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                        } else if (mPaperSize == 5) {
                            SheetA3YokoFrameLayout sheetA3YokoFrameLayout = findViewById(R.id.container_a3yoko);
                            sheetA3YokoFrameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                        } else if (mPaperSize == 6) {
                            SheetB4TateFrameLayout sheetB4TateFrameLayout = findViewById(R.id.container_b4tate);
                            sheetB4TateFrameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                        } else if (mPaperSize == 7) {
                            SheetB4YokoFrameLayout sheetB4YokoFrameLayout = findViewById(R.id.container_b4yoko);
                            sheetB4YokoFrameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                        } else if (mPaperSize == 8) {  // A3団扇の場合
                            // Sizes from 8 up are not applied here. The canvas goes to MoldCutTask
                            // with the mask for that shape, and the result returns through the
                            // OnFinishMoldCutListener callback.
                            MoldCutTask moldCutTask = new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext());
                            moldCutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            // Shown after the task starts. The task's completion callback cannot
                            // run on this thread until this runnable has returned.
                            mProgress.show();
                        } else if (mPaperSize == 9 || (mPaperSize == 10)) {
                            MoldCutTask moldCutTask = new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext());
                            moldCutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            mProgress.show();
                        } else if (mPaperSize == 11) {
                            MoldCutTask moldCutTask = new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_uchiwa_heart_mask, BmpBackgroundCanvas, getApplicationContext());
                            moldCutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            mProgress.show();
                        } else if ((mPaperSize == 12) || (mPaperSize == 13)) {

                            MoldCutTask moldCutTask = new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag01_mask_android, BmpBackgroundCanvas, getApplicationContext());
                            moldCutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            mProgress.show();

                        } else if ((mPaperSize == 14) || (mPaperSize == 15)) {
                            MoldCutTask moldCutTask = new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag02_mask_android, BmpBackgroundCanvas, getApplicationContext());
                            moldCutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            mProgress.show();

                        }else if (mPaperSize == 17 && mSheetType.equals("A4_garland_flag_01_half")) {  // A4ガーランド旗の場合(ハーフ)
                            MoldCutTask moldCutTask = new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag01_half_mask_android, BmpBackgroundCanvas, getApplicationContext());
                            moldCutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            mProgress.show();
                        } else if ((mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter"))||(mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter_koutaku"))) {  // A4ガーランド旗の場合(クォーター)
                            MoldCutTask moldCutTask = new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag1_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext());
                            moldCutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            mProgress.show();
                        } else if ((mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter"))||(mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter_koutaku"))) {  // A4ガーランド旗の場合(クォーター)
                            MoldCutTask moldCutTask = new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag2_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext());
                            moldCutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            mProgress.show();
                        } else if (mPaperSize == 27 && mSheetType.equals("A3_garland_flag_01_quarter")) {  // A3ガーランド旗の場合(クォーター)
                            MoldCutTask moldCutTask = new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_garlandflag1_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext());
                            moldCutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            mProgress.show();
                        } else if ((mPaperSize == 27 && mSheetType.equals("A3_garland_flag_02_quarter"))) {  // A3ガーランド旗の場合(クォーター)
                            MoldCutTask moldCutTask = new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_garlandflag2_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext());
                            moldCutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            mProgress.show();
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Writes the bitmap as a PNG in the external cache and returns a content URI for it through
     * the app's FileProvider.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        File filename = new File(getExternalCacheDir(), "Sample.png");

        //ガーランド旗のシートタイプによってsampleファイル名を設定
        if(mPaperSize == 17 && mSheetType.equals("A4_garland_flag_01_half")||
                (mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter"))||
                (mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter_koutaku"))||
                (mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter"))||
                (mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter_koutaku"))||
                mPaperSize == 27 && mSheetType.equals("A3_garland_flag_01_quarter")||
                mPaperSize == 27 && mSheetType.equals("A3_garland_flag_02_quarter")){

            // Garland flag sheets name the file after EditPos, so each position keeps its own
            // background file instead of sharing Sample.png.
            filename = new File(getExternalCacheDir(), "teikei_background_"+EditPos+".png");

        }

        FileOutputStream os = null;

        try {
            filename.createNewFile();
            os = new FileOutputStream(filename);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // PNG is lossless, so the quality value of 100 has no effect.
        inImage.compress(Bitmap.CompressFormat.PNG, 100, os);

        try {
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The authority string must match the provider declared in the manifest. The file must
        // also lie in a path that provider exposes.
        return FileProvider.getUriForFile(EditUchiwaAdjustBackgroundActivity.this,
                "com.evvavex.bizimoji.fileprovider",
                filename);

    }

    /**
     * Opens the color picker with the stored options, starting from mColorPickerPrsetColor. The
     * chosen color arrives through the ColorPickerDialogListener methods of this activity.
     */
    private void showFreeColorPickerDialog(){
        final ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                .setDialogType(dialogType)
                .setDialogTitle(dialogTitle)
                .setColorShape(colorShape)
                .setPresets(presets)
                .setAllowPresets(allowPresets)
                .setAllowCustom(allowCustom)
                .setShowAlphaSlider(showAlphaSlider)
                .setShowColorShades(showColorShades)
                .setColor(mColorPickerPrsetColor)
                .create();

        dialog.setColorPickerDialogListener(this);

        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
        // onSaveInstanceState. In that case the dialog may not be restored with the activity.
        getSupportFragmentManager()
                .beginTransaction()
                .add(dialog, "bizimoji:EditUchiwaAdjustBackgroundActivity")
                .commitAllowingStateLoss();

    }

}
