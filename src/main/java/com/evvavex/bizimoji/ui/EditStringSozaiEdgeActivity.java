/*
 * Shows the edit bitmap held by the application object as a sticker in a StickerView and lets the
 * user wrap it in one or two coloured outlines. Picking a colour or a width pads the bitmap,
 * traces its contours with OpenCV in rinkaku, and hands the traced image to
 * TransparencyBackgroundtask. The OnFinishTransparencyBackground callback stacks the outline
 * layers under the original and replaces the sticker. Save either renders the stickers into a
 * bitmap and returns it to the caller through the application object, or, when RequestType is 1,
 * asks for a name and uploads through SaveSozaiTask, whose callback opens a cabinet screen or an
 * error dialog. The per-outline widths, colours, request and done flags, and the padded sizes live
 * in fields: they are set before each background task starts and read again in its callback.
 */
package com.evvavex.bizimoji.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.tasks.SavePrintSheetTask;
import com.evvavex.bizimoji.tasks.SaveSozaiTask;
import com.evvavex.bizimoji.tasks.TransparencyBackgroundtask;
import com.evvavex.free_colorpicker_library.ColorPickerDialog;
import com.evvavex.free_colorpicker_library.ColorPickerDialogListener;
import com.evvavex.sticker.DrawableSticker;
import com.evvavex.sticker.StickerView;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

/**
 * Implements four callbacks: one for the background-transparency task, one for each of the two
 * save tasks, and one for the colour picker dialog.
 */
public class EditStringSozaiEdgeActivity extends AppCompatActivity implements TransparencyBackgroundtask.OnFinishTransparencyBackgroundListener, SaveSozaiTask.OnFinishSaveSealListener, SavePrintSheetTask.OnFinishSaveSealSheetListener, ColorPickerDialogListener {
    /**
     * Tag for the log messages written while reading the display cutout.
     */
    private final static String TAG = EditStringSozaiEdgeActivity.class.getSimpleName();

    static {
        // Loads the OpenCV native library when the class is initialised, so the Utils, Imgproc and
        // Core calls in rinkaku have their native code before the first outline is built.
        System.loadLibrary("opencv_java4");
    }

    /**
     * Text from the NAME_TEXT extra, handed back unchanged in the result intent on a plain save.
     */
    private String mNameText;
    /**
     * Unpadded edit bitmap. It is reloaded from the application object before each outline build
     * and drawn on top of the outline layers at an offset of half the padding.
     */
    private Bitmap mBitmapOrg;
    /**
     * Outline 1 layer returned by the background task. It is kept so that a later outline 2 result
     * can be stacked with it.
     */
    private Bitmap mBitmapTransparency1;
    /**
     * Outline 2 layer returned by the background task. It is kept for the same stacking as outline
     * 1.
     */
    private Bitmap mBitmapTransparency2;
    /**
     * Shown while an outline task runs and dismissed at the start of
     * OnFinishTransparencyBackground.
     */
    private ProgressDialog mProgress;
    /**
     * Request flags are raised just before a task starts and lowered in the callback. They tell
     * the callback which outline the result belongs to, and outline 1 is checked first.
     */
    private boolean mStrokeSetRequest_1 = false;
    private boolean mStrokeSetRequest_2 = false;
    /**
     * Selects the outline edited by the width dialog: 0 for outline 1 and 1 for outline 2.
     */
    private int mStrokeNum;
    /**
     * Value of the EDIT_KIND extra. Only 1 changes the header title.
     */
    private int Kind;
    private int RequestType;
    /**
     * Preferences file whose "p" entry is sent as the user id to both upload tasks, or an empty
     * string when it is missing.
     */
    private SharedPreferences mAppPrefs;
    /**
     * Static reference to the application object, which holds the shared edit bitmap read here and
     * written on save.
     */
    static MyApplication app;
    float mScale;
    float mAngle;
    float mX;
    float mY;
    /**
     * Colour code sent to SaveSozaiTask. onCreate sets it to opaque white.
     */
    private String StColorCode;
    private boolean mNextFlag;
    /**
     * Name typed into dialog 0 or 5. It is sent as entered, even when empty.
     */
    private String SealName;
    private String SealRecID;
    /**
     * Colour picker settings, fixed in onCreate and read by showFreeColorPickerDialog. dialogTitle
     * is the only one that a button changes.
     */
    private int dialogType;
    private int colorShape;
    private int[] presets;
    private boolean allowPresets;
    private boolean allowCustom;
    private boolean showAlphaSlider;
    private boolean showColorShades;
    private int dialogTitle;
    /**
     * Size of the square background canvas. scaleToPattern also uses it as the bound for outlined
     * results.
     */
    private int BmpBackgroundPatternWidth;
    private int BmpBackgroundPatternHeight;
    /**
     * Transparent 3508x3508 bitmap that dialog 5 passes with BackgroundColor to
     * createBitmapBackground.
     */
    private Bitmap BmpBackgroundCanvas;
    private int BackgroundColor;
    /**
     * Padded width and height of the outline canvas, set before each task and reused by the
     * callback so that the layers and the original line up.
     */
    private int mWidthBitmapOrg;
    private int mHeightBitmapOrg;
    /**
     * Padded copy of the edit bitmap. It starts fully transparent and only the edit bitmap is
     * drawn into it, centred, before it goes to rinkaku.
     */
    private Bitmap mBmpColorWhite;

    /**
     * Outline 1 colour as 0 to 255 components, taken from the picker in onColorSelected.
     */
    private int mStrokeColorR_1;
    private int mStrokeColorG_1;
    private int mStrokeColorB_1;
    /**
     * Outline 1 width in pixels. 0 means no width chosen, and onColorSelected replaces it with
     * 150.
     */
    private int mStrokeWidth_1 = 0;

    /**
     * Outline 2 colour components, passed to rinkaku when the width dialog rebuilds outline 2.
     */
    private int mStrokeColorR_2;
    private int mStrokeColorG_2;
    private int mStrokeColorB_2;
    /**
     * Outline 2 width in pixels. The width dialog offers 120 down to 30, or 0.
     */
    private int mStrokeWidth_2 = 0;

    /**
     * Set once an outline's result arrives and never cleared here. A later result for the other
     * outline then stacks both layers.
     */
    private boolean mStrokeSetedFlag_1 = false;
    private boolean mStrokeSetedFlag_2 = false;

    /**
     * Total padding added to each dimension. Half of it, 160 px, goes on each side so that the
     * stroke has room outside the glyph.
     */
    private int PaddingUchiwaBackground = 320;
    /**
     * Colour the picker opens with. The outline colour button copies mLineColorOut into it before
     * showing the picker.
     */
    private int mColorPickerPrsetColor = Color.BLACK;

    /**
     * Editing surface that holds the single image sticker. Every outline result replaces it.
     */
    private StickerView stickerView;




    /**
     * Reads the intent extras, builds the progress dialog, picker settings and transparent
     * background canvas, wires every button, then shows the application's edit bitmap as the first
     * sticker. The caller must have stored an edit bitmap in the application object before
     * starting this screen, because it is wrapped in a drawable here without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_string_sozai_edge);

        // On API 28 and above the window draws under a translucent status bar and into short-edge
        // cutouts. onAttachedToWindow then shows a header spacer when the top inset is non-zero.
        if (Build.VERSION.SDK_INT >= 28) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }


        // Defaults to 0 when the extra is absent. Only 1 switches the header title below.
        Kind = getIntent().getIntExtra("EDIT_KIND", 0);
        // 1 comes from the materials menu's picture entry: Save then asks a name and uploads.
        RequestType = getIntent().getIntExtra("ADJUST_SEAL_REQUEST_TYPE", 0);


        TextView tvTitleAdjust = (TextView) findViewById(R.id.tv_title_adjust);
        if (Kind == 1 ){
            tvTitleAdjust.setText(getResources().getString(R.string.header_title_edit_sticker));
        }

        mAppPrefs = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE);
        app = ((MyApplication) this.getApplication());

        // The progress dialog cannot be cancelled, so the user cannot start a second outline while
        // one is being built.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("生成中\n少しお待ちください...");
        mProgress.setIndeterminate(true);
        mProgress.setCancelable(false);

        StColorCode = "#FFFFFFFF";
        SealRecID = "";

        // colorShape 1 selects square swatches, as the inline note says, and presets come from the
        // picker library's colour list.
        dialogType = 0;
        colorShape = 1; // 0:丸, 1:四角
        presets = ColorPickerDialog.BIJIMOJI_COLORS;
        allowPresets = true;
        allowCustom = true;
        showAlphaSlider = false;
        showColorShades = true;


        //Back
        Button buttonHeaderBack = (Button) findViewById(R.id.button_header_back);
        // Leaves with RESULT_CANCELED and an empty intent. onBackPressed ignores the hardware back
        // key, so this button and Save are the only ways out.
        buttonHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // 結果コードと返すデータをセット
                setResult(RESULT_CANCELED, returnIntent);

                // アクティビティを終了
                finish();
                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);

            }
        });


        // Configures the sticker surface. adjustStickerMax later places each new image sticker in
        // it.
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.configDefaultIconsNoDelete();
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        final int canvasSize = 20;
        stickerView.setDeafultCanvasSize(canvasSize);


        // A 3508x3508 ARGB bitmap takes about 49 MB (3508 × 3508 × 4 bytes) and stays allocated
        // for the life of the screen.
        BmpBackgroundPatternWidth = 3508;
        BmpBackgroundPatternHeight = 3508;
        BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(BmpBackgroundCanvas);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        BackgroundColor = Color.TRANSPARENT;


        // Kept only to be returned unchanged in the RESULT_OK intent.
        mNameText = getIntent().getStringExtra("NAME_TEXT");

        //Save
        LinearLayout llbtSave = (LinearLayout) findViewById(R.id.llbt_save);
        // Save either hands off to the upload flow or composes all stickers into one bitmap,
        // stores it back in the application object and returns RESULT_OK.
        llbtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Type 1 uploads: dialog 0 asks for a name and starts SaveSozaiTask instead of
                // returning a result.
                if (RequestType == 1) {
                    showDialog(0);
                    return;
                }

                // Each map carries the sticker's drawable, its width and height, and its x and y
                // position, scale and angle, all read below.
                ArrayList<HashMap> ArylstSticker = stickerView.getAllStickers2();

                // sizes[0] is the output width and sizes[1] the output height, both in pixels.
                int sizes[] = stickerView.getPxSizeWidHgt();

                Bitmap bmpDraw = Bitmap.createBitmap(sizes[0], sizes[1], Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bmpDraw);

                //スタンプをひとつずつ描画していく。
                int CntSticker = ArylstSticker.size();
                // Draws from the last entry to the first, so the list's first sticker is painted
                // last and ends up on top.
                if (CntSticker > 0) {
                    for (int i = CntSticker - 1; i > -1; i--) {

                        HashMap map = ArylstSticker.get(i);

                        android.graphics.drawable.Drawable drawable = (android.graphics.drawable.Drawable) map.get("drawable_deco_image");

                        // 画像サイズを一定にする。

                        int width = (Integer) map.get("drawable_width");
                        int height = (Integer) map.get("drawable_height");
                        // The cast needs a BitmapDrawable. Every sticker this screen adds is built
                        // from one.
                        Bitmap bmpDrawable = ((BitmapDrawable)drawable).getBitmap();
                        // Rescales to the stored size first, so the matrix below applies only the
                        // user's scale.
                        bmpDrawable = Bitmap.createScaledBitmap(bmpDrawable, width, height, true);

                        //キャンバスに対するスタンプの配置及び大きさを取得(変更されていれば、新しい位置や大きさ)
                        float x = (Float) map.get("pos_x");
                        float y = (Float) map.get("pos_y");
                        float scale = (Float) map.get("scale");
                        float angle = (Float) map.get("angle");

                        // Scale, then rotate about the bitmap's top-left corner, then move that
                        // corner to (x, y). For example, scale 2, angle 90 and position (100,50)
                        // map the bitmap point (10,0) to (20,0), then to (0,-20) under the -90°
                        // rotation, and finally to (100,30).
                        Matrix matrixDrawable = new Matrix();
                        //拡大率と回転角度
                        matrixDrawable.postScale(scale, scale);
                        // The stored angle is negated before it goes to Matrix.postRotate.
                        matrixDrawable.postRotate(angle * -1);
                        //移動
                        matrixDrawable.postTranslate(x, y);

                        // Antialiasing, bitmap filtering and dither smooth the scaled and rotated
                        // edges.
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setFilterBitmap(true);
                        paint.setDither(true);

                        canvas.drawBitmap(bmpDrawable, matrixDrawable, paint);

                    }
                }

                // Replaces the shared edit bitmap with the composed result, which the calling
                // screen reads after RESULT_OK.
                MyApplication app = (MyApplication) getApplication();
                app.setEditBitmap(bmpDraw);


                Intent returnIntent = new Intent();

                returnIntent.putExtra("NAME_TEXT", mNameText);


                // 結果コードと返すデータをセット
                setResult(RESULT_OK, returnIntent);

                // アクティビティを終了
                finish();
                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);



            }
        });


        // Loads the bitmap to edit. The first sticker shows it without any outline.
        mBitmapOrg  = app.getEditBitmap();

        BitmapDrawable bd = new BitmapDrawable(getResources(), mBitmapOrg);

        stickerView.adjustStickerMax(new DrawableSticker(bd));


        // Opens the colour picker for outline 1, preset to the last colour picked. onColorSelected
        // then rebuilds that outline.
        LinearLayout llbtAddLineColor1 = (LinearLayout) findViewById(R.id.llbt_add_line_color_1);
        llbtAddLineColor1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTitle = R.string.button_title_stroke_color;

                mColorPickerPrsetColor = mLineColorOut;

                showFreeColorPickerDialog();
            }
        });


        // Both width buttons share dialog 4 and only differ in mStrokeNum, which the dialog's item
        // listener reads when an item is clicked.
        LinearLayout llbtAddLineStroke1 = (LinearLayout) findViewById(R.id.llbt_add_line_stroke_1);
        llbtAddLineStroke1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStrokeNum = 0;
                showDialog(4);
            }
        });

        LinearLayout llbtAddLineStroke2 = (LinearLayout) findViewById(R.id.llbt_add_line_stroke_2);
        llbtAddLineStroke2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStrokeNum = 1;
                showDialog(4);

            }
        });

        // When set_default reports false, dialog 3 shows the caution message instead.
        LinearLayout llbtResetRotate = (LinearLayout) findViewById(R.id.llbt_reset_rotate);
        llbtResetRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!stickerView.set_default()) { // やること無い
                    showDialog(3);
                }

            }
        });

        // Same pattern as the reset button: a false result from adjust_center shows dialog 3.
        LinearLayout llbtAdjustCenter = (LinearLayout) findViewById(R.id.llbt_adjust_center);
        llbtAdjustCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!stickerView.adjust_center()) { // やること無い
                    showDialog(3);
                }

            }
        });

    }




    /**
     * Last colour picked for outline 1, black until the first pick. It seeds the picker's preset.
     */
    private int mLineColorOut = Color.BLACK;
    private int mLineColorIn = Color.BLACK;


    /**
     * Builds an opaque image the size of bmp_org in which the outline of every non-background
     * shape is drawn lineWidth wide in the given RGB colour. Background means pixels whose colour
     * converts to all zeros, such as the transparent padding, whose ARGB is 0. Every pixel not on
     * a line is left at (1,1,1). Callers pass the padded bitmap, so the outline's outer half fits
     * inside the padding.
     */
    private Bitmap rinkaku(Bitmap bmp_org, int lineWidth, int strokeColorR, int strokeColorG, int strokeColorB) {

        int mWidthBitmap = bmp_org.getWidth();
        int mHeightBitmap = bmp_org.getHeight();
        int[] pixels = new int[mWidthBitmap * mHeightBitmap];
        Bitmap bitmapOrg_Transparent = Bitmap.createBitmap(mWidthBitmap, mHeightBitmap, Bitmap.Config.ARGB_8888);
        bmp_org.getPixels(pixels, 0, mWidthBitmap, 0, 0, mWidthBitmap, mHeightBitmap);
        for (int y = 0; y < mHeightBitmap; y++) {
            for (int x = 0; x < mWidthBitmap; x++) {
                // index番目のピクセル色を取得
                int index = y * mWidthBitmap + x;
                int color = pixels[index];
                // Opaque black would convert to zero like the background. Nudging it to blue 1
                // keeps black parts of the image inside the traced shape.
                if (bmp_org.getPixel(x, y) == Color.BLACK) {
                    color = 0xff000001;
                }
                pixels[index] = color;
            }
        }

        // The bitmap is created transparent, and setPixels overwrites every pixel anyway.
        bitmapOrg_Transparent.eraseColor(Color.argb(0, 0, 0, 0));
        bitmapOrg_Transparent.setPixels(pixels, 0, mWidthBitmap, 0, 0, mWidthBitmap, mHeightBitmap);

        Mat matSrc = new Mat();
        Mat matGray = new Mat();
        Mat matDst = new Mat();

        Mat dstMat = new Mat();
        Mat srcMat = new Mat();

        Utils.bitmapToMat(bitmapOrg_Transparent, matSrc);
        // After the HSV conversion, inRange with equal zero bounds marks only pixels that are zero
        // in every channel, so matDst is 255 on the background and 0 on the shape.
        Imgproc.cvtColor(matSrc, matGray, Imgproc.COLOR_RGB2HSV, 4);
        Core.inRange(matGray, new Scalar(0, 0, 0, 0), new Scalar(0, 0, 0, 0), matDst);

        Mat element = Mat.zeros(new org.opencv.core.Size(5, 5), org.opencv.core.CvType.CV_8UC1);

        Mat im_inv_re = matDst.clone();
        // Inverting the mask makes the shape non-zero, which findContours traces. RETR_TREE keeps
        // inner contours such as holes in letters, so they get outlines too, and element receives
        // the hierarchy.
        Core.bitwise_not(matDst, im_inv_re);
        ArrayList<MatOfPoint> contours = new ArrayList<MatOfPoint>();
        Imgproc.findContours(im_inv_re, contours, element, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE);

        // Three-channel canvas with every channel set to 1. The contours are drawn onto it.
        Mat bmpRend = Mat.ones(new org.opencv.core.Size(matDst.width(), matDst.height()), org.opencv.core.CvType.CV_8UC3);
        Mat bmpOnes = bmpRend;
        bmpRend = bmpRend.mul(bmpRend, 1.0);
        bmpOnes.release();
        // Channel order follows matToBitmap, which reads a three-channel Mat as RGB, so R, G and B
        // land where expected.
        Scalar color = new Scalar(strokeColorR, strokeColorG, strokeColorB);

        // Index -1 draws all contours. The line is centred on the contour, so about half of
        // lineWidth falls outside the shape. At 320 that is 160 px, which the padding added by the
        // callers, 160 px per side, covers.
        Imgproc.drawContours(bmpRend, contours, -1, color, lineWidth);

        // A same-sized mutable copy is the target, because matToBitmap needs a bitmap whose size
        // matches the Mat.
        Bitmap bitmap_backGround = bmp_org.copy(Bitmap.Config.ARGB_8888, true);
        Utils.matToBitmap(bmpRend, bitmap_backGround);

        // Mats hold native memory that the Java heap does not count, so each one, including every
        // contour, is released before returning.
        matSrc.release();
        matGray.release();
        matDst.release();
        dstMat.release();
        srcMat.release();
        element.release();
        im_inv_re.release();
        bmpRend.release();
        for (MatOfPoint contour : contours) {
            contour.release();
        }

        return bitmap_backGround;
    }




    /**
     * Builds the managed dialogs by id. The activity caches each one after the first showDialog,
     * so listeners read fields such as mStrokeNum when clicked, not when built. Ids without a case
     * return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog DlgRet = null;



        // Converts 24 dp and 16 dp to pixels for the custom title padding. At density 3.0 that
        // gives 72 px and 48 px.
        int pix_24 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        int pix_16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());


        super.onCreateDialog(id);

        switch (id) {
            // Name prompt for RequestType 1. Save composes the stickers exactly as the Save button
            // does, uploads the result, and shows dialog 1 until onFinishSaveSeal.
            case 0: { // 作品の保存名称入力用

                final EditText et_seal_name = new EditText(this);
                // Together with the soft input mode set after create, this opens the keyboard on
                // the name field when the dialog appears.
                et_seal_name.requestFocus();
                et_seal_name.setHint(getResources().getString(R.string.dialog_title_input_sozai_name_hint));

                AlertDialog.Builder builder0 = new AlertDialog.Builder(this);
                builder0.setTitle(getResources().getString(R.string.dialog_title_input_sozai_name));
                builder0.setMessage(getResources().getString(R.string.dialog_message_input_sozai_name));
                builder0.setView(et_seal_name);
                builder0.setPositiveButton(getResources().getString(R.string.dialog_button_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SealName = et_seal_name.getText().toString();


                        // The first list is passed to the task as is. The second drives the
                        // rendering below.
                        ArrayList<HashMap> ArylstSticker = stickerView.getAllStickers();
                        ArrayList<HashMap> ArylstSticker2 = stickerView.getAllStickers2();

                        // User id read from the "p" preference, or an empty string.
                        String sudoID = mAppPrefs.getString("p","");
                        Bitmap bmpDraw = null;
                        app = (MyApplication) getApplication();
                        app.getEditBitmap();

                        int sizes[] = stickerView.getPxSizeWidHgt();
                        bmpDraw = Bitmap.createBitmap(sizes[0], sizes[1], Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bmpDraw);
                        
                        //スタンプをひとつずつ描画していく。
                        int CntSticker = ArylstSticker2.size();
                        // Same back-to-front drawing and scale, rotate, translate order as the
                        // Save button, so the uploaded image matches what Save would return.
                        if (CntSticker > 0) {
                            for (int i = CntSticker - 1; i > -1; i--) {
                                
                                HashMap map = ArylstSticker2.get(i);

                                Drawable drawable = (Drawable) map.get("drawable_deco_image");

                                // 画像サイズを一定にする。
                                
                                int width = (Integer) map.get("drawable_width");
                                int height = (Integer) map.get("drawable_height");
                                Bitmap bmpDrawable = ((BitmapDrawable) drawable).getBitmap();
                                bmpDrawable = Bitmap.createScaledBitmap(bmpDrawable, width, height, true);

                                //キャンバスに対するスタンプの配置及び大きさを取得(変更されていれば、新しい位置や大きさ)
                                float x = (Float) map.get("pos_x");
                                float y = (Float) map.get("pos_y");
                                float scale = (Float) map.get("scale");
                                float angle = (Float) map.get("angle");

                                Matrix matrixDrawable = new Matrix();
                                //拡大率と回転角度
                                matrixDrawable.postScale(scale, scale);
                                matrixDrawable.postRotate(angle * -1);
                                //移動
                                matrixDrawable.postTranslate(x, y);

                                Paint paint = new Paint();
                                paint.setAntiAlias(true);
                                paint.setFilterBitmap(true);
                                paint.setDither(true);

                                canvas.drawBitmap(bmpDrawable, matrixDrawable, paint);

                            }
                        }

                        // Fixed values for this upload: no background pattern name and "0" for
                        // KakuId.
                        String BackPatternName = "";
                        String KakuId = "0";

                        SaveSozaiTask task4 = new SaveSozaiTask(EditStringSozaiEdgeActivity.this, "https://www.stamp-maker.example/app/api/sp/save_sozai", ArylstSticker, sudoID, null , bmpDraw, "raw",
                                "", KakuId, BackPatternName, StColorCode,
                                SealName, SealRecID, null);
                        // The thread pool executor lets this upload run alongside any other
                        // AsyncTask instead of queuing behind it.
                        task4.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        // Progress dialog 1 stays up until onFinishSaveSeal dismisses it.
                        showDialog(1);
                    }
                });
                builder0.setNegativeButton(getResources().getString(R.string.dialog_button_cancel_jp), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                DlgRet = builder0.create();
                DlgRet.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                break;
            }

            // Non-cancellable progress dialog shared by both uploads. Each save callback dismisses
            // it first.
            case 1: { // 保存中のメッセージ表示用

                DlgRet = new ProgressDialog(this);

                ((ProgressDialog)DlgRet).setMessage(getResources().getString(R.string.dialog_message_save_seal));
                ((ProgressDialog)DlgRet).setIndeterminate(true);
                ((ProgressDialog)DlgRet).setCancelable(false);
                break;
            }

            // Cases 2 and 3 build the same caution dialog. The reset and centre buttons show case
            // 3.
            case 2: {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);

                TextView tv2 = new TextView(this);
                tv2.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                tv2.setTextColor(Color.WHITE);
                tv2.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                tv2.setPadding(pix_24, pix_16, pix_24, pix_16);
                tv2.setText(getResources().getString(R.string.dialog_title_confirm));
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder2.setCustomTitle(tv2);

                builder2.setMessage(getResources().getString(R.string.dialog_message_caution_select_parts));

                builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                DlgRet = builder2.create();
                break;
            }

            case 3: {
                AlertDialog.Builder builder3 = new AlertDialog.Builder(this);

                TextView tv3 = new TextView(this);
                tv3.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                tv3.setTextColor(Color.WHITE);
                tv3.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                tv3.setPadding(pix_24, pix_16, pix_24, pix_16);
                tv3.setText(getResources().getString(R.string.dialog_title_confirm));
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder3.setCustomTitle(tv3);

                builder3.setMessage(getResources().getString(R.string.dialog_message_caution_select_parts));

                builder3.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                DlgRet = builder3.create();
                break;
            }

            // Width menu. Item index 0 to 4 runs from widest to narrowest, 5 sets the width to 0,
            // and 6 is cancel.
            case 4: {

                final String cacheLineWidth[] = {"特大", "大", "中", "小", "極小", "なし", getResources().getString(R.string.dialog_select_cancel)};
                AlertDialog.Builder builder5 = new AlertDialog.Builder(this);

                TextView tv5 = new TextView(this);
                tv5.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                tv5.setTextColor(Color.WHITE);
                tv5.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                tv5.setPadding(pix_24, pix_16, pix_24, pix_16);
                tv5.setText("枠幅の指定");
                tv5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder5.setCustomTitle(tv5);

                builder5.setItems(cacheLineWidth, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // Outline 1 widths run 320, 240, 200, 170 and 140, and outline 2 widths
                        // run 120, 100, 80, 50 and 30. At 200, about 100 px of the line lies
                        // outside the shape, well inside the 160 px padding.
                        switch (which) {
                            case 0: //特大

                                if( mStrokeNum == 0 ){
                                    mStrokeWidth_1 = 320;
                                }else{
                                    mStrokeWidth_2 = 120;
                                }
                                break;

                            case 1: //大

                                if( mStrokeNum == 0 ){
                                    mStrokeWidth_1 = 240;
                                }else{
                                    mStrokeWidth_2 = 100;
                                }
                                break;

                            case 2: //中

                                if( mStrokeNum == 0 ){
                                    mStrokeWidth_1 = 200;
                                }else{
                                    mStrokeWidth_2 = 80;
                                }

                                break;

                            case 3: //小

                                if( mStrokeNum == 0 ){
                                    mStrokeWidth_1 = 170;
                                }else{
                                    mStrokeWidth_2 = 50;
                                }

                                break;

                            case 4: //極小

                                if( mStrokeNum == 0 ){
                                    mStrokeWidth_1 = 140;
                                }else{
                                    mStrokeWidth_2 = 30;
                                }

                                break;

                            case 5: //なし

                                if( mStrokeNum == 0 ){
                                    mStrokeWidth_1 = 0;
                                }else{
                                    mStrokeWidth_2 = 0;
                                }

                                break;

                            // Cancel changes no width. Like every item, it still falls through to
                            // the rebuild below with the current width.
                            case 6: // キャンセル
                                break;

                        }

                        // Clears the current sticker. The callback adds the new outlined one.
                        stickerView.removeAllStickers();

                        mBitmapOrg  = app.getEditBitmap();

                        // A 1000x800 edit bitmap becomes a 1320x1120 canvas with the image drawn
                        // at (160,160).
                        mWidthBitmapOrg = mBitmapOrg.getWidth() + PaddingUchiwaBackground;
                        mHeightBitmapOrg = mBitmapOrg.getHeight() + PaddingUchiwaBackground;
                        mBmpColorWhite   = Bitmap.createBitmap(mWidthBitmapOrg, mHeightBitmapOrg, Bitmap.Config.ARGB_8888);

                        Canvas canvas = new Canvas(mBmpColorWhite);
                        canvas.drawBitmap(mBitmapOrg, PaddingUchiwaBackground / 2, PaddingUchiwaBackground / 2, null);


                        //輪郭を設定
                        Bitmap bmpIn = null;

                        // Raises the matching request flag before the task starts, so the callback
                        // files the result under the right outline.
                        if( mStrokeNum == 0 ) {
                            mStrokeSetRequest_1 = true;
                            bmpIn = rinkaku(mBmpColorWhite, mStrokeWidth_1, mStrokeColorR_1, mStrokeColorG_1, mStrokeColorB_1);
                        }else{
                            mStrokeSetRequest_2 = true;
                            bmpIn = rinkaku(mBmpColorWhite, mStrokeWidth_2, mStrokeColorR_2, mStrokeColorG_2, mStrokeColorB_2);
                        }

                        // Sends the traced image to the transparency task. Its result arrives in
                        // OnFinishTransparencyBackground.
                        new TransparencyBackgroundtask(EditStringSozaiEdgeActivity.this,
                                bmpIn, false,
                                41,
                                1.0,
                                getApplicationContext()).
                                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        mProgress.show();

                    }
                });

                DlgRet = builder5.create();
                break;
            }

            // Name prompt for a sheet upload. It flattens the sticker surface over the transparent
            // background canvas, paints it onto white, uploads it through SavePrintSheetTask, and
            // waits in dialog 1 for onFinishSaveSealSheet.
            case 5: { // 作品の保存名称入力用

                final EditText et_sticker_name = new EditText(this);
                et_sticker_name.requestFocus();
                et_sticker_name.setHint(getResources().getString(R.string.dialog_title_input_sheet_name_hint));

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.dialog_title_input_sheet_name));
                builder.setMessage(getResources().getString(R.string.dialog_message_input_sheet_name));
                builder.setView(et_sticker_name);
                builder.setPositiveButton(getResources().getString(R.string.dialog_button_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        SealName = et_sticker_name.getText().toString();

                        String sudoID = mAppPrefs.getString("p","");

                        Bitmap bmpDraw = stickerView.createBitmapBackground(BmpBackgroundCanvas, BackgroundColor);

                        Bitmap bitmapOutTmp = Bitmap.createBitmap(bmpDraw.getWidth(), bmpDraw.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvasOutTmp = new Canvas(bitmapOutTmp);
                        // White is drawn first, so transparent areas of the composition come out
                        // white in the uploaded image.
                        canvasOutTmp.drawColor(Color.WHITE);
                        canvasOutTmp.drawBitmap(bmpDraw, 0, 0, null);

                        SavePrintSheetTask task4 = new SavePrintSheetTask(EditStringSozaiEdgeActivity.this, "https://www.stamp-maker.example/app/api/sp/save_sheet", sudoID, bitmapOutTmp, "size_square", SealName, "sticker", "");
                        task4.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        showDialog(1);

                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.dialog_button_cancel_jp), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                DlgRet = builder.create();
                DlgRet.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                break;
            }

            // Shown by either save callback when the response code is not HTTP 200.
            case 6: { // サーバーへの接続に失敗した際のエラーメッセージ表示用

                AlertDialog.Builder builder = new AlertDialog.Builder(EditStringSozaiEdgeActivity.this);
                builder.setTitle(getResources().getString(R.string.dialog_title_cannot_connect_server));
                builder.setMessage(getResources().getString(R.string.dialog_message_cannot_save_server));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                DlgRet = builder.create();
                break;
            }

            // OK opens CabinetActivity with GET_SERVER and result type 0, then closes this screen.
            case 7: { // アップロードの確認用

                AlertDialog.Builder builder = new AlertDialog.Builder(EditStringSozaiEdgeActivity.this);
                builder.setTitle(getResources().getString(R.string.dialog_title_confirm_upload));
                builder.setMessage(getResources().getString(R.string.dialog_message_confirm_upload));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intentBiziMojiCab = new Intent(EditStringSozaiEdgeActivity.this, CabinetActivity.class);
                        intentBiziMojiCab.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                        intentBiziMojiCab.putExtra("CABINET_GET_RESULT_TYPE", 0);

                        startActivity(intentBiziMojiCab);

                        overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);

                        finish();

                    }
                });
                DlgRet = builder.create();
                break;
            }

            // Same as case 7, but opens CabinetMaterialActivity.
            case 8: { // アップロードの確認用

                AlertDialog.Builder builder = new AlertDialog.Builder(EditStringSozaiEdgeActivity.this);
                builder.setTitle(getResources().getString(R.string.dialog_title_confirm_upload));
                builder.setMessage(getResources().getString(R.string.dialog_message_confirm_upload));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intentBiziMojiCabMater = new Intent(EditStringSozaiEdgeActivity.this, CabinetMaterialActivity.class);
                        intentBiziMojiCabMater.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                        intentBiziMojiCabMater.putExtra("CABINET_GET_RESULT_TYPE", 0);
                        startActivity(intentBiziMojiCabMater);

                        overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);

                        finish();

                    }
                });
                DlgRet = builder.create();
                break;
            }



        }

        return DlgRet;

    }




    /**
     * Adds nothing to the framework behaviour. Cached dialogs are shown again unchanged.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);

    }

    /**
     * Scales uniformly so the larger relative side fills the 3508 bound, and scales up as well as
     * down. For 1320x1120 the ratio is min(2.6576, 3.1321), which gives 3508x2976. The max(1, …)
     * keeps each side at least 1 px, because createScaledBitmap rejects a zero size.
     */
    private Bitmap scaleToPattern(Bitmap bmp) {
        float ratio = Math.min((float) BmpBackgroundPatternWidth / bmp.getWidth(), (float) BmpBackgroundPatternHeight / bmp.getHeight());
        return Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * ratio)), Math.max(1, Math.round(bmp.getHeight() * ratio)), true);
    }

    /**
     * Receives one finished outline layer. The request flag picks which outline it belongs to, and
     * the done flag of the other outline decides whether both layers are stacked. Layers are drawn
     * at (0,0) and the original at (160,160), so the order is outline 1, then outline 2, then the
     * original on top.
     */
    @Override
    public void OnFinishTransparencyBackground(Bitmap bmp_transparency_background) {

        mProgress.dismiss();

        // A result counts as outline 1 only while its request flag is up. Any other result is
        // treated as outline 2.
        if (mStrokeSetRequest_1) {

            mBitmapTransparency1 = bmp_transparency_background;
            mStrokeSetedFlag_1 = true;
            mStrokeSetRequest_1 = false;

            if ( mStrokeSetedFlag_2 ) {         //小さい輪郭は、大きい輪郭の中に重ねる

                Bitmap bmp_result = Bitmap.createBitmap(mWidthBitmapOrg, mHeightBitmapOrg, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp_result);
                canvas.drawBitmap(mBitmapTransparency1, 0, 0, null);
                canvas.drawBitmap(mBitmapTransparency2, 0, 0, null);
                canvas.drawBitmap(mBitmapOrg, PaddingUchiwaBackground / 2, PaddingUchiwaBackground / 2, null);

                // The result is scaled to fit within 3508x3508 and keeps the aspect ratio of the
                // padded image.
                Bitmap bmp_result_r = scaleToPattern(bmp_result);

                BitmapDrawable bd = new BitmapDrawable(getResources(), bmp_result_r);

                stickerView.adjustStickerMax(new DrawableSticker(bd));

            } else {
                // This is the only branch that keeps the padded size unscaled, for example
                // 1320x1120.
                Bitmap bmp_result = Bitmap.createBitmap(mWidthBitmapOrg, mHeightBitmapOrg, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp_result);
                canvas.drawBitmap(mBitmapTransparency1, 0, 0, null);
                canvas.drawBitmap(mBitmapOrg, PaddingUchiwaBackground / 2, PaddingUchiwaBackground / 2, null);

                BitmapDrawable bd = new BitmapDrawable(getResources(), bmp_result);

                stickerView.adjustStickerMax(new DrawableSticker(bd));

            }


        }else{

            mBitmapTransparency2 = bmp_transparency_background;
            mStrokeSetedFlag_2 = true;
            mStrokeSetRequest_2 = false;

            if (mStrokeSetedFlag_1) {         //小さい輪郭は、大きい輪郭の中に重ねる

                Bitmap bmp_result = Bitmap.createBitmap(mWidthBitmapOrg, mHeightBitmapOrg, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp_result);
                canvas.drawBitmap(mBitmapTransparency1, 0, 0, null);
                canvas.drawBitmap(mBitmapTransparency2, 0, 0, null);
                canvas.drawBitmap(mBitmapOrg, PaddingUchiwaBackground / 2, PaddingUchiwaBackground / 2, null);

                // Both layers plus the original are scaled into the 3508 bound before becoming the
                // sticker.
                Bitmap bmp_result_r = scaleToPattern(bmp_result);

                BitmapDrawable bd = new BitmapDrawable(getResources(), bmp_result_r);

                stickerView.adjustStickerMax(new DrawableSticker(bd));

            } else {
                // Only outline 2 exists yet, so its layer goes under the original without outline
                // 1.
                Bitmap bmp_result = Bitmap.createBitmap(mWidthBitmapOrg, mHeightBitmapOrg, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp_result);
                canvas.drawBitmap(mBitmapTransparency2, 0, 0, null);
                canvas.drawBitmap(mBitmapOrg, PaddingUchiwaBackground / 2, PaddingUchiwaBackground / 2, null);

                Bitmap bmp_result_r = scaleToPattern(bmp_result);

                BitmapDrawable bd = new BitmapDrawable(getResources(), bmp_result_r);

                stickerView.adjustStickerMax(new DrawableSticker(bd));

            }


        }

    }

    /**
     * Called when SaveSozaiTask finishes. It closes the progress dialog, opens the material
     * cabinet on HTTP 200, and shows the server error dialog for any other code, 201 included.
     */
    @Override
    public void onFinishSaveSeal(int rspCode, String rspMsg) {
        dismissDialog(1);

        if(HttpURLConnection.HTTP_OK == rspCode){
            Intent intentBiziMojiCabMater = new Intent(EditStringSozaiEdgeActivity.this, CabinetMaterialActivity.class);
            intentBiziMojiCabMater.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
            intentBiziMojiCabMater.putExtra("CABINET_GET_RESULT_TYPE", 0);
            startActivity(intentBiziMojiCabMater);

            overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);

            finish();
        }else{
            showDialog(6);
        }
    }

    /**
     * Called when SavePrintSheetTask finishes. It follows the same steps as onFinishSaveSeal but
     * opens CabinetActivity on HTTP 200.
     */
    @Override
    public void onFinishSaveSealSheet(int rspCode, String rspMsg) {
        dismissDialog(1);

        if(HttpURLConnection.HTTP_OK == rspCode){
            Intent intentBiziMojiCabinet = new Intent(this, CabinetActivity.class);
            intentBiziMojiCabinet.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
            intentBiziMojiCabinet.putExtra("CABINET_GET_RESULT_TYPE", 0);
            startActivity(intentBiziMojiCabinet);

            overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);

            finish();
        }else{
            showDialog(6);

        }
    }

    /**
     * Swallows the hardware back key. The header back button is the way to cancel.
     */
    @Override
    public void onBackPressed() {
        return;
    }


    /**
     * Builds the picker from the fields set in onCreate plus the current title and preset colour.
     * commitAllowingStateLoss avoids an exception if the activity state was already saved, at the
     * cost that the dialog may not be restored.
     */
    private void showFreeColorPickerDialog() {
        ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder()
                .setDialogType(dialogType)
                .setDialogTitle(dialogTitle)
                .setColorShape(colorShape)
                .setPresets(presets)
                .setAllowPresets(allowPresets)
                .setAllowCustom(allowCustom)
                .setShowAlphaSlider(showAlphaSlider)
                .setShowColorShades(showColorShades)
                .setColor(mColorPickerPrsetColor);
        ColorPickerDialog dialog = builder.create();
        // The activity listens to the picker, so a pick arrives in onColorSelected.
        dialog.setColorPickerDialogListener((ColorPickerDialogListener) this);
        getSupportFragmentManager().beginTransaction()
                .add(dialog, "bizimoji:EditStringSozaiEdgeActivity")
                .commitAllowingStateLoss();

    }

    /**
     * Every colour pick rebuilds outline 1. dialogId is ignored and the alpha byte is dropped. For
     * 0xFF3366CC the components are R 51, G 102 and B 204.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {

        stickerView.removeAllStickers();

        int strokeColorR = 0xff & (color >> 16); // 赤色を取得
        int strokeColorG = 0xff & (color >> 8); // 緑色を取得
        int strokeColorB = 0xff & (color >> 0); // 青色を取得

        //輪郭を設定
        int lineInWidth = mStrokeWidth_1;
        // With no width chosen yet, a pick still draws a visible outline, using 150, and stores
        // that width for later rebuilds.
        if(lineInWidth == 0){
            lineInWidth = 150;
            mStrokeWidth_1 = 150;
        }

        mLineColorOut = color;

        mStrokeColorR_1 = strokeColorR;
        mStrokeColorG_1 = strokeColorG;
        mStrokeColorB_1 = strokeColorB;

        // The request flag must be raised before the task starts so the callback stores the result
        // as outline 1.
        mStrokeSetRequest_1 = true;

        mBitmapOrg  = app.getEditBitmap();

        // Example: a 1000x800 edit bitmap gives a 1320x1120 canvas with the image at (160,160).
        // The onFinishTransparencyBackground callback reuses these sizes and offsets.
        mWidthBitmapOrg = mBitmapOrg.getWidth() + PaddingUchiwaBackground;
        mHeightBitmapOrg = mBitmapOrg.getHeight() + PaddingUchiwaBackground;
        mBmpColorWhite   = Bitmap.createBitmap(mWidthBitmapOrg, mHeightBitmapOrg, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mBmpColorWhite);
        canvas.drawBitmap(mBitmapOrg, PaddingUchiwaBackground / 2, PaddingUchiwaBackground / 2, null);

        // Traces the padded bitmap with the new colour. The progress dialog blocks input until the
        // callback dismisses it.
        Bitmap bmpIn = rinkaku(mBmpColorWhite, lineInWidth, strokeColorR, strokeColorG, strokeColorB);

        new TransparencyBackgroundtask(this,
                bmpIn, false,
                41,
                1.0,
                getApplicationContext()).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        mProgress.show();

    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }
    
    
    /**
     * Names of the DisplayCutout class and its methods, looked up by reflection in
     * onAttachedToWindow.
     */
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";

    /**
     * Shows the header spacer when the display cutout reports a non-zero top safe inset. It
     * returns early below API 23, because getRootWindowInsets needs that level. Any reflection
     * failure is logged and leaves the spacer as it was: a missing getDisplayCutout before API 28,
     * or invoking on null insets or a null cutout, which throws inside the try.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            Window window = this.getWindow();

            WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
            if (windowInsets == null) {
                Log.e(TAG,"windowInsets == null");
            }

            Method method = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT);
            Object di = method.invoke(windowInsets);
            if (di == null) {
                Log.e(TAG,"displayCutout == null");
            }

            Class clazz = Class.forName(CLASS_DISPLAY_CUTOUT);

            Method methodGetSafeInsetTop = clazz.getMethod(FIELD_GET_SAFE_INSET_TOP);
            Integer safeInsetTop = (Integer) methodGetSafeInsetTop.invoke(di);

            Method methodGetSafeInsetLeft = clazz.getMethod(FIELD_GET_SAFE_INSET_LEFT);
            Integer safeInsetLeft = (Integer) methodGetSafeInsetLeft.invoke(di);

            Method methodGetSafeInsetRight = clazz.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
            Integer safeInsetRight = (Integer) methodGetSafeInsetRight.invoke(di);

            Method methodGetSafeInsetBottom = clazz.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);
            Integer safeInsetBottom = (Integer) methodGetSafeInsetBottom.invoke(di);

            // Only the top inset decides the spacer. The other three insets are read without being
            // used to lay anything out.
            if (safeInsetTop != 0) {
                LinearLayout header_padding_layout = (LinearLayout)findViewById(R.id.header_padding_layout);
                header_padding_layout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Log.e(TAG,"Error when getting display cutout size");
        }
    }
}
