package com.evvavex.bizimoji.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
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
import com.evvavex.free_colorpicker_library.ColorPickerDialogListener;
import com.evvavex.sticker.StickerView;

/**
 * Screen for choosing the background of a sheet: a plain color, a two-color gradation or a tiled
 * pattern. For some paper sizes the result goes to MoldCutTask with a mask. It listens for the
 * results of the listed tasks and of the color picker.
 */
public class EditUchiwaAdjustBackgroundActivity extends AppCompatActivity implements
        TransparencyBackgroundtask.OnFinishTransparencyBackgroundListener,
        UploadContentsTask.OnFinishUploadContentsListener,
        GetImageBitmapUrlTask.OnFinishGetImageBitmapURLListener,
        UseSealTask.OnFinishUseSealTaskListener,
        SavePrintSheetTask.OnFinishSaveSealSheetListener,
        MoldCutTask.OnFinishMoldCutListener,
        ColorPickerDialogListener {
    private static final String TAG;

    private StickerView stickerView;
    /**
     * 0 to 3, picks the gradation direction used in onColorSelected.
     */
    private int mDirectionGradation = 0;
    private Bitmap BmpBackgroundCanvas;
    private Bitmap BmpBackgroundPattern;
    /**
     * Start color of the gradation, and the fill for a plain color.
     */
    private int BackgroundColor;
    /**
     * End color of the gradation; only the second gradation dialog sets it.
     */
    private int BackgroundColor2;
    /**
     * Title string resource of the color dialog last opened; onColorSelected branches on it.
     */
    private int dialogTitle;

    private ProgressDialog mProgress;
    private String mSheetType;

    private int BmpBackgroundPatternWidth;
    private int BmpBackgroundPatternHeight;
    /**
     * Side in pixels of one square pattern tile.
     */
    private int BmpBackgroundPatternSize;

    private int mPaperSize;

    @Override
    public void onColorSelected(int dialogId, int color) {
        Canvas canvas;

        // The branch is chosen by dialogTitle, the title resource of the picker that was opened,
        // not by dialogId.
        if (dialogTitle == R.string.dialog_title_edit_background_color) {
            BackgroundColor = color;

            // 色を白にするとパターンが見えなくなるので、白にした場合はパレットの色にする。
            if (BackgroundColor == Color.WHITE && BmpBackgroundPattern != null) {
                BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
            }

            // Bitmap（背景画像をキャンバスに描く
            if (BmpBackgroundCanvas != null) {
                // Bitmap（背景画像：すでにあれば上書きする
                canvas = new Canvas(BmpBackgroundCanvas);
                canvas.drawColor(BackgroundColor);
            }
            else {
                // Bitmap（背景画像：Bitmap作成
                BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
                // Bitmap（背景画像をキャンバスに描く
                canvas = new Canvas(BmpBackgroundCanvas);
                canvas.drawColor(BackgroundColor);
            }
        } else if (dialogTitle == R.string.dialog_title_edit_background_color_gradation_1) {
            BackgroundColor = color;

            // Bitmap（背景画像をキャンバスに描く
            if (BmpBackgroundCanvas != null) {
                canvas = new Canvas(BmpBackgroundCanvas);
                // drawColor lays down a base first; drawPaint below then covers every pixel with
                // the gradient.
                canvas.drawColor(BackgroundColor);
            }
            else {
                // Bitmap（背景画像：Bitmap作成
                BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
                // Canvas（背景画像キャンバス）
                canvas = new Canvas(BmpBackgroundCanvas);
            }

            // ★グラデーションで塗りつぶし（Paint＋Shader）
            // Gradation（direction（0:→,1:↑,2:↖,3↙
            LinearGradient linearGradient = null;
            // Direction 0 runs left to right from BackgroundColor to BackgroundColor2; on a 1000
            // px wide bitmap, x = 500 gets the halfway blend. Directions 1 to 3 start from
            // BackgroundColor2 at the bottom, bottom-right and top-right, and end with
            // BackgroundColor at the top, top-left and bottom-left. CLAMP holds the end colors
            // past the end points.
            if (mDirectionGradation == 0) {
                linearGradient = new LinearGradient(0,0,BmpBackgroundPatternWidth,0,BackgroundColor,BackgroundColor2,Shader.TileMode.CLAMP);
            }
            else if (mDirectionGradation == 1) {
                linearGradient = new LinearGradient(0,BmpBackgroundPatternHeight,0,0,BackgroundColor2,BackgroundColor,Shader.TileMode.CLAMP);
            }
            else if (mDirectionGradation == 2) {
                linearGradient = new LinearGradient(BmpBackgroundPatternWidth,BmpBackgroundPatternHeight,0,0,BackgroundColor2,BackgroundColor,Shader.TileMode.CLAMP);
            }
            else if (mDirectionGradation == 3) {
                linearGradient = new LinearGradient(BmpBackgroundPatternWidth,0,0,BmpBackgroundPatternHeight,BackgroundColor2,BackgroundColor,Shader.TileMode.CLAMP);
            }
            Paint paint = new Paint();
            paint.setShader(linearGradient);
            canvas.drawPaint(paint);
        } else if (dialogTitle == R.string.dialog_title_edit_background_color_gradation_2) {
            BackgroundColor2 = color;

            // Bitmap（背景画像をキャンバスに描く
            if (BmpBackgroundCanvas != null) {
                canvas = new Canvas(BmpBackgroundCanvas);
                canvas.drawColor(BackgroundColor2);
            }
            else {
                // Bitmap（背景画像：Bitmap作成
                BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
                // Canvas（背景画像キャンバス）
                canvas = new Canvas(BmpBackgroundCanvas);
            }

            // ★グラデーションで塗りつぶし（Paint＋Shader）
            // Gradation（direction（0:→,1:↑,2:↖,3↙
            LinearGradient linearGradient = null;
            // Both gradation branches build the gradient from both stored colors, so changing
            // either one repaints the whole blend with the other color kept.
            if (mDirectionGradation == 0) {
                linearGradient = new LinearGradient(0,0,BmpBackgroundPatternWidth,0,BackgroundColor,BackgroundColor2,Shader.TileMode.CLAMP);
            }
            else if (mDirectionGradation == 1) {
                linearGradient = new LinearGradient(0,BmpBackgroundPatternHeight,0,0,BackgroundColor2,BackgroundColor,Shader.TileMode.CLAMP);
            }
            else if (mDirectionGradation == 2) {
                linearGradient = new LinearGradient(BmpBackgroundPatternWidth,BmpBackgroundPatternHeight,0,0,BackgroundColor2,BackgroundColor,Shader.TileMode.CLAMP);
            }
            else if (mDirectionGradation == 3) {
                linearGradient = new LinearGradient(BmpBackgroundPatternWidth,0,0,BmpBackgroundPatternHeight,BackgroundColor2,BackgroundColor,Shader.TileMode.CLAMP);
            }
            Paint paint = new Paint();
            paint.setShader(linearGradient);
            canvas.drawPaint(paint);
        } else {
            canvas = null;
        }

        // 背景パターンがある場合
        if (BmpBackgroundCanvas != null && BmpBackgroundPattern != null) {
            getResources();

            // Tiles are squares of BmpBackgroundPatternSize pixels, whatever the pattern's own
            // aspect ratio.
            Bitmap bmpResizedPattern = Bitmap.createScaledBitmap(BmpBackgroundPattern, BmpBackgroundPatternSize, BmpBackgroundPatternSize, true);
            // パターンを敷き詰める
            for (int i = 0; i < 90 * 60; i += BmpBackgroundPatternSize) {
                for (int j = 0; j < 90 * 60; j += BmpBackgroundPatternSize) {
                    // i steps down the rows and j across the columns, so j is the x and i the y of
                    // each tile's top-left corner.
                    canvas.drawBitmap(bmpResizedPattern, j, i, null);
                }
            }

            // 用紙サイズごとに背景を設定する（型抜きが必要な用紙はMoldCutTaskで切り抜く）
            if (mPaperSize == 0) {
                stickerView = (StickerView) findViewById(R.id.sticker_view);
                SheetA4TateFrameLayout fltLayout = (SheetA4TateFrameLayout) findViewById(R.id.container);
                fltLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
            }
            else if (mPaperSize == 1) {
                SheetA4YokoFrameLayout fltLayout = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                fltLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
            }
            else if (mPaperSize == 2) {
                SheetA4TateFrameLayout frameLayout = (SheetA4TateFrameLayout)findViewById(R.id.container);
                frameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
            }
            else if (mPaperSize == 3) {
                SheetA4YokoFrameLayout frameLayout = (SheetA4YokoFrameLayout)findViewById(R.id.container_a4yoko);
                frameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
            }
            else if (mPaperSize == 4) {
                SheetA3TateFrameLayout frameLayout = (SheetA3TateFrameLayout)findViewById(R.id.container_a3tate);
                frameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
            }
            else if (mPaperSize == 5) {
                SheetA3YokoFrameLayout frameLayout = (SheetA3YokoFrameLayout)findViewById(R.id.container_a3yoko);
                frameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
            }
            else if (mPaperSize == 6) {
                SheetB4TateFrameLayout frameLayout = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
                frameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
            }
            else if (mPaperSize == 7) {
                SheetB4YokoFrameLayout frameLayout = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
                frameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
            }
            else if (mPaperSize == 8) {
                // Shaped sheets hand the bitmap and a mask to MoldCutTask on the thread pool, with
                // this activity as its listener, and the progress dialog shows while it runs.
                // mProgress must already exist.
                new MoldCutTask(this, R.drawable.a3_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mProgress.show();
            }
            else if (mPaperSize == 11) {
                new MoldCutTask(this, R.drawable.a3_uchiwa_heart_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mProgress.show();
            }
            else if (mPaperSize == 12 || mPaperSize == 13) {
                new MoldCutTask(this, R.drawable.a4_garlandflag01_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mProgress.show();
            }
            else if (mPaperSize == 14 || mPaperSize == 15) {
                new MoldCutTask(this, R.drawable.a4_garlandflag02_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mProgress.show();
            }
            else if (mPaperSize == 17 && mSheetType.equals("A4_garland_flag_01_half")) {
                new MoldCutTask(this, R.drawable.a4_garlandflag01_half_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mProgress.show();
            }
            else if (mPaperSize == 9 || mPaperSize == 10) {
                new MoldCutTask(this, R.drawable.a4_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mProgress.show();
            }
            else if (mPaperSize == 23 && (mSheetType.equals("A4_garland_flag_01_quarter") ||
                    mSheetType.equals("A4_garland_flag_01_quarter_koutaku"))) {
                new MoldCutTask(this, R.drawable.a4_garlandflag1_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mProgress.show();
            }
            else if (mPaperSize == 23 && (mSheetType.equals("A4_garland_flag_02_quarter") || mSheetType.equals("A4_garland_flag_02_quarter_koutaku"))) {
                new MoldCutTask(this, R.drawable.a4_garlandflag2_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mProgress.show();
            }
            else if (mPaperSize == 27 && mSheetType.equals("A3_garland_flag_01_quarter")) {
                new MoldCutTask(this, R.drawable.a3_garlandflag1_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mProgress.show();
            }
            else if (mPaperSize == 27 && mSheetType.equals("A3_garland_flag_02_quarter")) {
                new MoldCutTask(this, R.drawable.a3_garlandflag2_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mProgress.show();
            }
        }
        // 背景パターンがない場合
        else {
            // 用紙サイズごとに背景を設定する（型抜きが必要な用紙はMoldCutTaskで切り抜く）
            if (mPaperSize == 0) {
                stickerView = (StickerView) findViewById(R.id.sticker_view);
                SheetA4TateFrameLayout fltLayout = (SheetA4TateFrameLayout) findViewById(R.id.container);
                fltLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
            }
            else if (mPaperSize == 1) {
                SheetA4YokoFrameLayout fltLayout = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                fltLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
            }
            else if (mPaperSize == 2) {
                SheetA4TateFrameLayout frameLayout = (SheetA4TateFrameLayout)findViewById(R.id.container);
                frameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
            }
            else if (mPaperSize == 3) {
                SheetA4YokoFrameLayout frameLayout = (SheetA4YokoFrameLayout)findViewById(R.id.container_a4yoko);
                frameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
            }
            else if (mPaperSize == 4) {
                SheetA3TateFrameLayout frameLayout = (SheetA3TateFrameLayout)findViewById(R.id.container_a3tate);
                frameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
            }
            else if (mPaperSize == 5) {
                SheetA3YokoFrameLayout frameLayout = (SheetA3YokoFrameLayout)findViewById(R.id.container_a3yoko);
                frameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
            }
            else if (mPaperSize == 6) {
                SheetB4TateFrameLayout frameLayout = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
                frameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
            }
            else if (mPaperSize == 7) {
                SheetB4YokoFrameLayout frameLayout = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
                frameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
            }
            else if (mPaperSize == 8) {
                new MoldCutTask(this, R.drawable.a3_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mProgress.show();
            }
            else if (mPaperSize == 11) {
                new MoldCutTask(this, R.drawable.a3_uchiwa_heart_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mProgress.show();
            }
            else if (mPaperSize == 12 || mPaperSize == 13) {
                new MoldCutTask(this, R.drawable.a4_garlandflag01_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mProgress.show();
            }
            else if (mPaperSize == 14 || mPaperSize == 15) {
                new MoldCutTask(this, R.drawable.a4_garlandflag02_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mProgress.show();
            }
            else if (mPaperSize == 17 && mSheetType.equals("A4_garland_flag_01_half")) {
                new MoldCutTask(this, R.drawable.a4_garlandflag01_half_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mProgress.show();
            }
            else if (mPaperSize == 9 || mPaperSize == 10) {
                new MoldCutTask(this, R.drawable.a4_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mProgress.show();
            }
            else if (mPaperSize == 23 && (mSheetType.equals("A4_garland_flag_01_quarter") ||
                    mSheetType.equals("A4_garland_flag_01_quarter_koutaku"))) {
                new MoldCutTask(this, R.drawable.a4_garlandflag1_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mProgress.show();
            }
            else if (mPaperSize == 23 && (mSheetType.equals("A4_garland_flag_02_quarter") || mSheetType.equals("A4_garland_flag_02_quarter_koutaku"))) {
                new MoldCutTask(this, R.drawable.a4_garlandflag2_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mProgress.show();
            }
            else if (mPaperSize == 27 && mSheetType.equals("A3_garland_flag_01_quarter")) {
                new MoldCutTask(this, R.drawable.a3_garlandflag1_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mProgress.show();
            }
            else if (mPaperSize == 27 && mSheetType.equals("A3_garland_flag_02_quarter")) {
                new MoldCutTask(this, R.drawable.a3_garlandflag2_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mProgress.show();
            }
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    @Override
    public void onBackPressed() {
        // 戻るボタンは無効
    }

    @Override
    public void onAttachedToWindow() {
        // Root window insets are read after super so the decor view is attached; before attachment
        // they are null.
        super.onAttachedToWindow();

        // ディスプレイカットアウトがあれば、ヘッダーの余白を表示する
        try {
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets == null) {
                Log.e(TAG, "windowInsets == null");
            }
            // Reflection lets this run where WindowInsets has no getDisplayCutout; the
            // NoSuchMethodException lands in the catch below. A null windowInsets or displayCutout
            // is only logged, and the invoke on it then throws into the same catch.
            Object displayCutout = WindowInsets.class.getMethod("getDisplayCutout").invoke(windowInsets);
            if (displayCutout == null) {
                Log.e(TAG, "displayCutout == null");
            }

            Class<?> cls = Class.forName("android.view.DisplayCutout");
            int insetTop = (Integer)cls.getMethod("getSafeInsetTop").invoke(displayCutout);
            int insetLeft = (Integer)cls.getMethod("getSafeInsetLeft").invoke(displayCutout);
            int insetRight = (Integer)cls.getMethod("getSafeInsetRight").invoke(displayCutout);
            int insetBottom = (Integer)cls.getMethod("getSafeInsetBottom").invoke(displayCutout);

            // The header padding is shown only for a nonzero top inset, and it is never hidden
            // again here.
            if (insetTop != 0) {
                LinearLayout headerPadding = findViewById(R.id.header_padding_layout);
                headerPadding.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error when getting display cutout size");
        }
    }

    /**
     * UseSealTaskが終わった時のコールバック（何もしない）
     */
    @Override
    public void onFinishUseSeal(int rspCode, String[] rspMsg) {
    }

}
