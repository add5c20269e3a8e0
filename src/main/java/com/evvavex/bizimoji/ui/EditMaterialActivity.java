/*
 * Lets the user add up to two coloured outlines around the picture held by the application,
 * preview the result in a sticker view, and upload the composed image. An outline request comes
 * from the width list (dialog 4) or from the colour picker. It pads the picture, traces its shape
 * with OpenCV in rinkaku, and passes the traced bitmap to TransparencyBackgroundtask.
 * OnFinishTransparencyBackground then stacks outer outline, inner outline and original into a new
 * sticker. mStrokeNum and dialogTitle pick which outline a request targets, the request flags
 * route the asynchronous result, and the done flags with the stored layers let a later result be
 * combined with the earlier one. Saving asks for a name, flattens the view's stickers onto one
 * bitmap, runs SaveSozaiTask, and on success opens CabinetMaterialActivity.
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
import android.os.Environment;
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
import com.evvavex.bizimoji.tasks.SaveSozaiTask;
import com.evvavex.bizimoji.tasks.TransparencyBackgroundtask;
import com.evvavex.free_colorpicker_library.ColorPickerDialog;
import com.evvavex.free_colorpicker_library.ColorPickerDialogListener;
import com.evvavex.sticker.DrawableSticker;
import com.evvavex.sticker.StickerView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 *  スタンプ作成画面
 *
 */
public class EditMaterialActivity extends AppCompatActivity implements
        TransparencyBackgroundtask.OnFinishTransparencyBackgroundListener,
        SaveSozaiTask.OnFinishSaveSealListener,
        ColorPickerDialogListener{

    private static final String TAG = EditMaterialActivity.class.getSimpleName();

    static {
        // Loads the OpenCV native library once, when the class is initialised, so it is present
        // before rinkaku creates any Mat; if the library is absent, class initialisation fails
        // with UnsatisfiedLinkError.
        System.loadLibrary("opencv_java4");
    }

    /**
     * Set in onCreate and again in the save handler; its getEditBitmap() supplies the picture that
     * the first sticker and every outline pass start from.
     */
    static MyApplication app;

    private SharedPreferences mAppPrefs;    //データ保持
    /**
     * Selects which outline the width dialog (id 4) edits: 0 for outline 1 (outer), 1 for outline
     * 2 (inner). The two stroke buttons set it just before showDialog(4).
     */
    private int mStrokeNum;

    /**
     * Padded size of the current edit bitmap, its width and height plus PaddingUchiwaBackground.
     * It is recomputed on every outline request and used as the canvas size when the layers are
     * composited.
     */
    private int mHeightBitmapOrg;
    private int mWidthBitmapOrg;
    private Bitmap mBitmapOrg;
    /**
     * Last finished outline layers for outline 1 and outline 2, each at the padded size. They are
     * kept so that a later result for one outline can be composited with the other.
     */
    private Bitmap mBitmapTransparency1;
    private Bitmap mBitmapTransparency2;
    /**
     * Padded copy of the edit bitmap that rinkaku traces; the picture sits at the 160 px offset
     * with transparent margins around it.
     */
    private Bitmap mBmpColorWhite;
    /**
     * RGB components of the outer outline colour, each 0 to 255. They start at 0, so outline 1 is
     * drawn black until a colour is picked, which matches mLineColorOut.
     */
    private int mStrokeColorR_1;
    private int mStrokeColorG_1;
    private int mStrokeColorB_1;
    private int mStrokeColorR_2;
    private int mStrokeColorG_2;
    private int mStrokeColorB_2;

    /**
     * Widths are passed as the OpenCV line thickness, which is centred on the traced contour, so
     * about half of it lies outside the shape. The widest choice, 320, therefore reaches 160 px
     * out, exactly the padding margin. The default of 150 for outline 1 is not one of the width
     * dialog's choices.
     */
    private int mStrokeWidth_1 = 150;  // 輪郭の太さを指定する変数
    private int mStrokeWidth_2 = 50;  // 輪郭の太さを指定する変数

    /**
     * Set just before an outline pass starts and cleared when its result arrives.
     * OnFinishTransparencyBackground checks only the outline 1 flag, so any result that arrives
     * while that flag is false is stored as outline 2.
     */
    private boolean mStrokeSetRequest_1 = false;    //輪郭1の生成要求中
    private boolean mStrokeSetRequest_2 = false;    //輪郭2の生成要求中

    /**
     * Becomes true once the matching mBitmapTransparency field holds a finished layer, and nothing
     * here resets it. After both outlines exist, every later result is composited with the other
     * stored layer.
     */
    private boolean mStrokeSetedFlag_1 = false;  //輪郭1 true:終わっている
    private boolean mStrokeSetedFlag_2 = false;  //輪郭2 true:終わっている

    /**
     * Total padding added to the edited image so the outline has room outside it. The image is
     * drawn at 320/2 = 160 px from the top and left, giving a 160 px margin on each side.
     */
    private int PaddingUchiwaBackground = 320;  //輪郭で必要な背景のBitmapのはみ出し量


    private int Kind;					// 編集種別

    private ProgressDialog mProgress;
    /**
     * SealName comes from the name dialog; StColorCode and SealRecID are fixed in onCreate and
     * passed unchanged to SaveSozaiTask.
     */
    private String SealName, StColorCode, SealRecID;
    private boolean mNextFlag;

    float mAngle;
    float mScale;
    float mX;
    float mY;

    //線の色
    private int mColorPickerPrsetColor = Color.BLACK;
    /**
     * Last colour chosen for each outline; it is copied into mColorPickerPrsetColor so the picker
     * opens on the current colour.
     */
    private int mLineColorOut = Color.BLACK;
    private int mLineColorIn = Color.BLACK;

    /**
     * Options for ColorPickerDialog, filled at the end of onCreate and read each time
     * showFreeColorPickerDialog builds a dialog.
     */
    private int dialogType;
    /**
     * Also serves as the selector: onColorSelected compares it with the outer-outline title to
     * decide which outline the chosen colour belongs to.
     */
    private int dialogTitle;
    private int colorShape;
    private int[] presets;
    private boolean allowPresets;
    private boolean allowCustom;
    private boolean showAlphaSlider;
    private boolean showColorShades;

    private StickerView stickerView;

    private Bitmap BmpBackgroundCanvas;
    /**
     * Also the width, 3508 px, that OnFinishTransparencyBackground scales composited outline
     * images to.
     */
    private int BmpBackgroundPatternWidth ;
    private int BmpBackgroundPatternHeight ;
    private int BackgroundColor ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_material);

        // From Android P the status bar is translucent and the layout may extend into short-edge
        // display cutouts; onAttachedToWindow then shows a header spacer when the top inset is
        // non-zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        //EDIT_KIND 0:スタンプ作成 1:ステッカー作成
        String strTitle;
        Intent intent = getIntent();
        // Kind is 0 when the extra is absent, and only Kind 1 replaces the layout's title text.
        Kind = intent.getIntExtra("EDIT_KIND", 0);
        TextView tv = (TextView)findViewById(R.id.tv_title_adjust);
        if(Kind ==1){
            strTitle = getResources().getString(R.string.header_title_edit_sticker);
            tv.setText(strTitle);
        }

        // This preferences file holds, under key "p", the string passed to SaveSozaiTask as
        // authStr when saving.
        mAppPrefs = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE);
        // AppCompatActivityからはgetApplication()に型キャストが必要
        app = (MyApplication) getApplication();

        // One progress dialog shared by all outline passes: it is shown after each outline task
        // starts and dismissed in OnFinishTransparencyBackground. It is not cancelable, so the
        // screen stays blocked until the task reports back.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage(
                "生成中\n少しお待ちください...");
        mProgress.setIndeterminate(true);
        mProgress.setCancelable(false);

        StColorCode ="#FFFFFFFF" ;
        SealRecID = "";

        Button button = (Button) this.findViewById(R.id.button_header_back);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Returns to EditStringSealActivity with the same edit kind and finishes this
                // screen. The hardware back key does nothing, because onBackPressed is empty.
                Intent intent = new Intent(
                        EditMaterialActivity.this,
                        EditStringSealActivity.class);
                intent.putExtra("EDIT_KIND", Kind);  //編集種別
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.in_anim_to_right,R.anim.out_anim_to_right );
            }
        });

        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.configDefaultIconsNoDelete();
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        float x = 20.0f;
        stickerView.setDeafultCanvasSize((int) x);

        // A 3508×3508 ARGB_8888 bitmap takes 3508 × 3508 × 4 = 49,224,256 bytes, about 47 MB. It
        // is allocated at start-up and cleared to fully transparent.
        this.BmpBackgroundPatternWidth = 3508;
        this.BmpBackgroundPatternHeight = 3508;
        this.BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.BmpBackgroundCanvas);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        this.BackgroundColor = 0x00000000;


        LinearLayout l = (LinearLayout) this.findViewById(R.id.llbt_save);
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //EDIT_KIND 0:スタンプ作成 1:ステッカー作成
                Intent intent = getIntent();
                // Kind is read again from the launching intent: Kind 1 uses dialog id 5, and
                // anything else uses id 0, the name dialog.
                Kind = intent.getIntExtra("EDIT_KIND", 0);

                //Kind==0の場合、名称登録ダイアログ画面が上に出る
                if(Kind==1){
                    showDialog(5);
                }else{
                    showDialog(0);
                }
            }
        });

        // The first sticker is the edit bitmap itself, with no outline. Each outline pass removes
        // the current sticker and hands the composited image to the view instead.
        mBitmapOrg = app.getEditBitmap();

        Bitmap bm1 = mBitmapOrg;

        BitmapDrawable bitmapDrawable1 = new BitmapDrawable(getResources(), bm1);
        DrawableSticker drawableSticker1 = new DrawableSticker(bitmapDrawable1);

        stickerView.adjustStickerMax(drawableSticker1);



        l = (LinearLayout) this.findViewById(R.id.llbt_add_line_color_1);
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title resource set here is also what onColorSelected uses to send the chosen
                // colour to outline 1 rather than outline 2.
                dialogTitle = R.string.dialog_title_edit_line_color_out;
                mColorPickerPrsetColor = mLineColorOut;
                showFreeColorPickerDialog();
            }
        });


        l = (LinearLayout) this.findViewById(R.id.llbt_add_line_color_2);
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTitle = R.string.dialog_title_edit_line_color_in;
                mColorPickerPrsetColor = mLineColorIn;
                showFreeColorPickerDialog();
            }
        });


        l = (LinearLayout) this.findViewById(R.id.llbt_add_line_stroke_1);
        l.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // mStrokeNum must be set before showDialog(4), because the width dialog's item
                // handler reads it when an item is picked, not when the dialog is built.
                mStrokeNum = 0;
                showDialog(4);
            }
        });

        l = (LinearLayout) this.findViewById(R.id.llbt_add_line_stroke_2);
        l.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mStrokeNum = 1;
                showDialog(4);
            }
        });

        l = (LinearLayout) this.findViewById(R.id.llbt_reset_rotate);
        l.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When set_default or adjust_center returns false, the selection error dialog (id
                // 2) is shown.
                if(!stickerView.set_default()){
                    showDialog(2);
                }
            }
        });

        l = (LinearLayout) this.findViewById(R.id.llbt_adjust_center);
        l.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!stickerView.adjust_center()){
                    showDialog(2);
                }
            }
        });

        // Used every time showFreeColorPickerDialog builds a dialog; the alpha slider stays
        // hidden, and custom colours and shades are allowed.
        dialogType = 0;
        colorShape = 1;
        presets = ColorPickerDialog.BIJIMOJI_COLORS;

        allowPresets = true;
        allowCustom = true;
        showAlphaSlider = false;
        showColorShades = true;

    }

    /**
     * Builds a new picker from the option fields and the preset colour on every call, and
     * registers this activity so the choice reaches onColorSelected. commitAllowingStateLoss
     * avoids the IllegalStateException that commit() throws once the activity state has been
     * saved.
     */
    private void showFreeColorPickerDialog() {
        ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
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

        getSupportFragmentManager()
                .beginTransaction()
                .add(dialog, "bizimoji:EditMaterialActivity")
                .commitAllowingStateLoss();
    }


    // --------------------------------------------------
    // 輪郭を付ける
    //--------------------------------------------------
    private Bitmap rinkaku(Bitmap bmpImage, int strokeW ,int strokeColor_r ,int strokeColor_g ,int strokeColor_b) {

        // Returns a bitmap the size of bmpImage in which the contours of the shape formed by its
        // non-zero pixels are drawn with thickness strokeW in the given colour. Pixels off the
        // contours come from the constant Mat built below. bmpImage itself is only read, and the
        // working Mats are released before returning.
        int width = bmpImage.getWidth();
        int height = bmpImage.getHeight();
        int[] img = new int[width * height];
        int color = -1;


        Bitmap bmp1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // BitmapからPixel配列を取得
        bmpImage.getPixels(img, 0, width, 0, 0, width, height);


        for(int i = 0; i < (height); i++){
            for(int j = 0; j < width; j++){
                // RGBの値を取得
                color = img[i * width + j];
                // Any pixel whose packed ARGB value is not exactly 0 counts as part of the shape,
                // so even faint semi-transparent pixels are marked.
                if (color != 0) {
                    // 透明でない画素を不透明のほぼ黒に
                    img[i * width + j] = 0xFF000001;
                }
            }
        }

        //透明で初期化
        bmp1.eraseColor(Color.argb(0, 0, 0, 0));

        // Pixel配列からBitmapを作成
        bmp1.setPixels(img, 0, width, 0, 0, width, height);

        /* 輪郭を構成する画素を取得 */
        //Matクラスに変換
        Mat srcMat = new Mat();
        // bitmapToMat yields a 4-channel RGBA Mat. After the loop it holds only two values: 0 for
        // empty pixels and the opaque marker for the shape.
        org.opencv.android.Utils.bitmapToMat(bmp1, srcMat);
        // HSV化 (変換コード41)
        Mat grayMat = new Mat();
        Mat resultMat = new Mat();
        Mat dstMat = new Mat();
        Mat srcMat2 = new Mat();
        Imgproc.cvtColor(srcMat, grayMat, 41, 4);
        // Because the lower and upper bounds are both all zeros, the mask is 255 only where every
        // channel of the converted image is 0, and 0 everywhere else.
        Core.inRange(grayMat, new Scalar(0, 0, 0,0), new Scalar(0, 0, 0,0), resultMat);
        // This 5×5 Mat is passed as the third argument of findContours, which is the hierarchy
        // output, so that call replaces its contents.
        Mat kernel = Mat.zeros(new Size(5, 5), CvType.CV_8UC1);

        //反転
        dstMat = resultMat.clone();
        // After inversion, shape pixels are 255 and empty pixels 0, the foreground form that
        // findContours traces.
        Core.bitwise_not(resultMat, dstMat);
        // 輪郭検出
        ArrayList<MatOfPoint> contours = new ArrayList<>();
        // RETR_TREE returns outer contours as well as hole contours, and CHAIN_APPROX_SIMPLE keeps
        // only the end points of straight runs; all of them are drawn below.
        Imgproc.findContours(dstMat, contours, kernel, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE);
        /* 画素にアクセスして輪郭を構成する画素に色を付ける */
        Mat imgMat = Mat.ones(new Size(resultMat.width(), resultMat.height()), CvType.CV_8UC3);
        // Multiplying imgMat element by element with itself leaves each value unchanged, because 1
        // × 1 = 1 and 0 × 0 = 0. The result is a separate 3-channel Mat to draw on.
        Mat endMat = imgMat.mul(imgMat, 1.0);
        // Channels are given in r, g, b order; matToBitmap reads a 3-channel Mat as RGB, so the
        // outline appears in the picked colour.
        Scalar get_Color = new Scalar(strokeColor_r, strokeColor_g , strokeColor_b);  // 輪郭を描く色

        // Contour index -1 draws every contour. A width of 0, the "なし" choice, skips drawing, so
        // no outline colour reaches the result. The check also keeps a negative thickness out,
        // which would fill the contours.
        if(strokeW >0) {
            Imgproc.drawContours(endMat, contours, -1, get_Color, strokeW);
        }
        // The mutable copy only supplies a bitmap of the right size and format. matToBitmap
        // overwrites its pixels with endMat, whose size equals bmpImage's because every Mat here
        // is derived from it.
        Bitmap matchBitmap = bmpImage.copy(Bitmap.Config.ARGB_8888, true);
        org.opencv.android.Utils.matToBitmap(endMat, matchBitmap);
        srcMat.release();
        grayMat.release();
        resultMat.release();
        dstMat.release();
        srcMat2.release();
        kernel.release();
        imgMat.release();
        endMat.release();
        for (MatOfPoint contour : contours) {
            contour.release();
        }

        return matchBitmap;


    }


    /**
     * Builds the dialogs opened with showDialog. The activity creates each id once and reuses it,
     * so handlers here read fields such as mStrokeNum at click time, and the name field of dialog
     * 0 keeps its text between openings.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = super.onCreateDialog(id);

        // These convert 24 dp and 16 dp to pixels, which gives 48 and 32 px at density 2.0; they
        // are used as the horizontal and vertical padding of the custom titles.
        int pxPadding20dp = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        int pxPadding8dp = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        switch (id) {
            // スタンプ登録
            case 0: {

                // Together with SOFT_INPUT_STATE_ALWAYS_VISIBLE below, requesting focus brings up
                // the keyboard as the dialog opens.
                final EditText et_seal_name = new EditText(this);
                et_seal_name.requestFocus();
                et_seal_name.setHint(getResources().getString(R.string.dialog_title_input_sozai_name_hint));

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                TextView tv = new TextView(this);
                tv.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                tv.setTextColor(Color.WHITE);
                tv.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setPadding(pxPadding20dp, pxPadding8dp, pxPadding20dp, pxPadding8dp);
                tv.setText(getResources().getString(R.string.dialog_title_input_sozai_name));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(tv);
                builder.setMessage(getResources().getString(R.string.dialog_message_input_sozai_name));
                builder.setView(et_seal_name);
                builder.setPositiveButton(getResources().getString(R.string.dialog_button_save),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                // The name is taken exactly as typed, including an empty string.
                                SealName = et_seal_name.getText().toString(); //名称

                                // The first list goes to the save task unchanged; the second
                                // supplies the drawables that are flattened into the upload bitmap
                                // below.
                                ArrayList<HashMap> list_sticker = stickerView.getAllStickers();
                                ArrayList<HashMap> list_sticker2 = stickerView.getAllStickers2();

                                // An empty string is sent when nothing has been stored under "p".
                                String authStr = mAppPrefs.getString("p", "");

                                app = (MyApplication) getApplication();
                                Bitmap SendBitmap = app.getEditBitmap();

                                // Output size in pixels from the sticker view, index 0 the width
                                // and index 1 the height. The new bitmap starts fully transparent.
                                int[] widhgt = stickerView.getPxSizeWidHgt();
                                Bitmap bm = Bitmap.createBitmap(widhgt[0], widhgt[1], Bitmap.Config.ARGB_8888);
                                Canvas cv = new Canvas(bm);
                                HashMap hash = null;
                                int Size = list_sticker2.size();
                                if(Size > 0 ){
                                    // Runs from the last entry to the first, so entry 0 is drawn
                                    // last and ends up on top.
                                    for (int i = Size - 1; i > -1; i--) {
                                        hash = list_sticker2.get(i);
                                        // Each map must hold a BitmapDrawable under
                                        // "drawable_deco_image", Integers for the two sizes and
                                        // Floats for position, scale and angle. Any other type
                                        // makes these casts throw ClassCastException inside the
                                        // click handler.
                                        Drawable drawable = (Drawable) hash.get("drawable_deco_image");
                                        int deco_width = (int) hash.get("drawable_width");
                                        int deco_height = (int) hash.get("drawable_height");
                                        // The drawable's bitmap is first resampled to its recorded
                                        // size, so the scale below applies on top of that size.
                                        Bitmap bm_deco = Bitmap.createScaledBitmap(
                                                ( (BitmapDrawable ) drawable ).getBitmap(),
                                                deco_width, deco_height, true);


                                        float afterPosiX = (float) hash.get("pos_x");
                                        float afterPosiY = (float) hash.get("pos_y");
                                        float scale = (float) hash.get("scale");
                                        float angle = (float) hash.get("angle");

                                        //焼きつく形で描画
                                        Matrix future_matrix = new Matrix();
                                        // The post-operations apply in call order: scale about the
                                        // origin, rotate about the origin by the negated angle,
                                        // then move the top-left corner to (pos_x, pos_y). An
                                        // angle of 90 is therefore applied as −90, which turns the
                                        // image counter-clockwise on screen.
                                        future_matrix.postScale(scale, scale);
                                        future_matrix.postRotate(angle * (-1));
                                        future_matrix.postTranslate(  afterPosiX, afterPosiY);
                                        // Anti-aliasing, bitmap filtering and dithering smooth the
                                        // edges of scaled and rotated stickers.
                                        Paint mBitmapPaint = new Paint();
                                        mBitmapPaint.setAntiAlias(true);
                                        mBitmapPaint.setFilterBitmap(true);
                                        mBitmapPaint.setDither(true);
                                        cv.drawBitmap(bm_deco,  future_matrix, mBitmapPaint);
                                    }
                                }

                                // executeOnExecutor with the thread pool keeps the upload from
                                // queuing behind other AsyncTasks on the default serial executor.
                                // The task reports back through onFinishSaveSeal.
                                new SaveSozaiTask(EditMaterialActivity.this, "https://www.app.example/stamps/api/sp/save_sozai",
                                        list_sticker, authStr,
                                        null, bm,"raw", "",
                                        "0", "", StColorCode, SealName, SealRecID,
                                        null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                // Shows the non-cancelable saving dialog (id 1), which stays up
                                // until onFinishSaveSeal calls dismissDialog(1).
                                showDialog(1);
                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.dialog_button_cancel_jp),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // Do nothing.

                            }
                        });
                dialog = builder.create();
                // Keeps the soft keyboard showing for as long as the name dialog is open.
                dialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                break;
            }
            // スタンプ保存中
            case 1: {
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getResources().getString(R.string.dialog_message_save_seal));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);

                dialog = progressDialog;

                break;
            }

            // 選択エラー
            case 2: {
                // Its OK button only closes the dialog; the rotate-reset and centring buttons show
                // it when their sticker call returns false.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                TextView tv = new TextView(this);
                tv.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                tv.setTextColor(Color.WHITE);
                tv.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setPadding(pxPadding20dp, pxPadding8dp, pxPadding20dp, pxPadding8dp);
                tv.setText(getResources().getString(R.string.dialog_title_confirm));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(tv);
                builder.setMessage(getResources().getString(R.string.dialog_message_caution_select_parts));
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        });
                dialog = builder.create();


                break;
            }
            // 画像なし
            case 3: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.dialog_title_confirm));
                builder.setMessage(getResources().getString(R.string.dialog_message_caution_select_pict));
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        });
                dialog = builder.create();
                break;
            }

            // 輪郭
            case 4: {
                // Entries 0 to 5 map to these widths, outline 1 / outline 2: 320/120, 240/100,
                // 200/80, 170/50, 140/30 and 0/0. Entry 6 is the cancel item.
                final String[] items = {"特大", "大", "中", "小", "極小","なし",getResources().getString(R.string.dialog_select_cancel)};

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                TextView tv = new TextView(this);
                tv.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                tv.setTextColor(Color.WHITE);
                tv.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setPadding(pxPadding20dp, pxPadding8dp, pxPadding20dp, pxPadding8dp);
                tv.setText("枠幅の指定");
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(tv);

                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch(which) {
                            case 0:
                                if(mStrokeNum == 0){
                                    mStrokeWidth_1 = 320;
                                }else{
                                    mStrokeWidth_2 = 120;
                                }
                                break;
                            case 1:
                                if(mStrokeNum == 0){
                                    mStrokeWidth_1 = 240;
                                }else{
                                    mStrokeWidth_2 = 100;
                                }
                                break;
                            case 2:
                                if(mStrokeNum == 0){
                                    mStrokeWidth_1 = 200;
                                }else{
                                    mStrokeWidth_2 = 80;
                                }
                                break;
                            case 3:
                                if(mStrokeNum == 0){
                                    mStrokeWidth_1 = 170;
                                }else{
                                    mStrokeWidth_2 = 50;
                                }
                                break;
                            case 4:
                                if(mStrokeNum == 0){
                                    mStrokeWidth_1 = 140;
                                }else{
                                    mStrokeWidth_2 = 30;
                                }
                                break;
                            case 5:
                                if(mStrokeNum == 0){
                                    mStrokeWidth_1 = 0;
                                }else{
                                    mStrokeWidth_2 = 0;
                                }
                                break;
                            // Cancel leaves the width unchanged and returns without regenerating
                            // the outline.
                            case 6:
                                // キャンセル
                                return;
                        }

                        // Each outline pass starts again from the current edit bitmap and clears
                        // the view. The other outline's stored layer is reused later, when the
                        // result is composited.
                        stickerView.removeAllStickers();
                        mBitmapOrg = app.getEditBitmap();


                        mWidthBitmapOrg = mBitmapOrg.getWidth() + PaddingUchiwaBackground;
                        mHeightBitmapOrg = mBitmapOrg.getHeight() + PaddingUchiwaBackground;
                        mBmpColorWhite = Bitmap.createBitmap(mWidthBitmapOrg, mHeightBitmapOrg, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(mBmpColorWhite);
                        // The original is centred in the padded bitmap. For example, a 1000×800
                        // image becomes 1320×1120 and is drawn at (160,160).
                        canvas.drawBitmap(mBitmapOrg,PaddingUchiwaBackground/2,PaddingUchiwaBackground/2,null);

                        Bitmap bm ;
                        // The request flag must be set before the task starts, because
                        // OnFinishTransparencyBackground uses it to file the result as outline 1
                        // or outline 2. The colour passed is the one last chosen for that outline.
                        if(mStrokeNum == 0) {
                            mStrokeSetRequest_1 = true;
                            bm = rinkaku(mBmpColorWhite, mStrokeWidth_1 , mStrokeColorR_1 , mStrokeColorG_1 ,mStrokeColorB_1);
                        }else{
                            mStrokeSetRequest_2 = true;
                            bm = rinkaku(mBmpColorWhite, mStrokeWidth_2 , mStrokeColorR_2 , mStrokeColorG_2 ,mStrokeColorB_2);
                        }

                        // Hands the traced bitmap to TransparencyBackgroundtask on the thread
                        // pool; its output returns through OnFinishTransparencyBackground, which
                        // also dismisses the progress dialog shown next.
                        new TransparencyBackgroundtask(EditMaterialActivity.this,
                                bm, false,  41, 1.0, getApplicationContext()).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);

                        mProgress.show();

                    }
                });

                dialog = builder.create();

                break;
            }

            // サーバに接続できません
            case 6: {

                // Shown by onFinishSaveSeal for any response code other than 200.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                TextView tv = new TextView(this);
                tv.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                tv.setTextColor(Color.WHITE);
                tv.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setPadding(pxPadding20dp, pxPadding8dp, pxPadding20dp, pxPadding8dp);
                tv.setText(getResources().getString(R.string.dialog_title_cannot_connect_server));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(tv);
                builder.setMessage(getResources().getString(R.string.dialog_message_cannot_save_server));
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        });
                dialog = builder.create();
                break;

            }
            // Ids 5 and 7 build nothing here and return whatever the superclass produced; the save
            // button uses id 5 when Kind is 1.
            case 5:
            case 7:
                break;
            // アップロード確認
            case 8: {

                // OK leads to the same screen as a successful save, CabinetMaterialActivity with
                // the server thumbnail extras, and finishes this activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.dialog_title_confirm_upload));
                builder.setMessage(getResources().getString(R.string.dialog_message_confirm_upload));
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                Intent intent = new Intent(
                                        EditMaterialActivity.this,
                                        CabinetMaterialActivity.class);
                                intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                                intent.putExtra("CABINET_GET_RESULT_TYPE", 0);
                                startActivity(intent);
                                overridePendingTransition(R.anim.in_anim_to_left,R.anim.out_anim_to_left);
                                finish();
                            }
                        });
                dialog = builder.create();
                break;
            }
            // Unknown ids produce a null dialog.
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Adds nothing to the superclass, so reused dialogs keep their earlier state, such as the
        // typed name.
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Receives an outline after background removal, smooths it, stores it as outline 1 or outline
     * 2, and composites it with the other stored layer, if any, and the original into the new
     * sticker. It relies on the padded size fields still describing the request that produced this
     * result.
     */
    @Override
    public void OnFinishTransparencyBackground(Bitmap bmp_transparency_background) {

        // Dismissed first, so the progress dialog closes whichever branch runs below.
        mProgress.dismiss();

        //ギザギザを無くすために縮小・拡大を繰り返す
        Bitmap bmp = Bitmap.createScaledBitmap(bmp_transparency_background,
                bmp_transparency_background.getWidth()/2, bmp_transparency_background.getHeight()/2 ,true);

        // Each createScaledBitmap pass is filtered. Two halve-and-restore rounds, for example
        // 1320×1120 → 660×560 → 1320×1120, soften the edges. The final size always equals the
        // input size, even for odd sizes: 1231/2 = 615, then back to 1231.
        bmp = Bitmap.createScaledBitmap(bmp,
                bmp_transparency_background.getWidth(), bmp_transparency_background.getHeight() ,true);

        bmp = Bitmap.createScaledBitmap(bmp,
                bmp_transparency_background.getWidth()/2, bmp_transparency_background.getHeight()/2 ,true);

        Bitmap bm_loupe_seal_area1 = Bitmap.createScaledBitmap(bmp,
                bmp_transparency_background.getWidth(), bmp_transparency_background.getHeight() ,true);

        // Only the outline 1 request flag is consulted; when it is false, the result is taken to
        // be outline 2.
        if(mStrokeSetRequest_1){
            mBitmapTransparency1 = bm_loupe_seal_area1;
            mStrokeSetedFlag_1 = true;
            mStrokeSetRequest_1 = false;

            if(mStrokeSetedFlag_2){
                // Draw order is outer outline, then inner outline, then the original at the 160 px
                // offset. The original therefore covers the inner half of each stroke.
                Bitmap master_bm = Bitmap.createBitmap(mWidthBitmapOrg,  mHeightBitmapOrg, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(master_bm);
                canvas.drawBitmap(mBitmapTransparency1,0,0,null);
                canvas.drawBitmap(mBitmapTransparency2,0,0,null);
                canvas.drawBitmap(mBitmapOrg,PaddingUchiwaBackground/2,PaddingUchiwaBackground/2,null);
                // The result is scaled to BmpBackgroundPatternWidth (3508) wide and keeps the
                // aspect ratio of the padded image.
                master_bm = Bitmap.createScaledBitmap(master_bm,  BmpBackgroundPatternWidth, BmpBackgroundPatternWidth * mHeightBitmapOrg / mWidthBitmapOrg ,true);

                BitmapDrawable bitmapDrawable3 = new BitmapDrawable(getResources(), master_bm);
                DrawableSticker drawableSticker3 = new DrawableSticker(bitmapDrawable3);

                stickerView.adjustStickerMax(drawableSticker3);
            }else{
                // This branch keeps master_bm at the padded size. The other three branches scale
                // it to 3508 wide.
                Bitmap master_bm = Bitmap.createBitmap(mWidthBitmapOrg, mHeightBitmapOrg, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(master_bm);
                canvas.drawBitmap(mBitmapTransparency1,0,0,null);
                canvas.drawBitmap(mBitmapOrg,PaddingUchiwaBackground/2,PaddingUchiwaBackground/2,null);

                BitmapDrawable bitmapDrawable3 = new BitmapDrawable(getResources(), master_bm);
                DrawableSticker drawableSticker3 = new DrawableSticker(bitmapDrawable3);

                stickerView.adjustStickerMax(drawableSticker3);

            }
        }else{
            mBitmapTransparency2 = bm_loupe_seal_area1;
            mStrokeSetedFlag_2 = true;
            mStrokeSetRequest_2 = false;

            // Same stacking as the outline 1 branch: outline 1 goes below outline 2 whichever
            // finished last, so the inner outline always covers the outer one.
            if(mStrokeSetedFlag_1){
                Bitmap master_bm = Bitmap.createBitmap(mWidthBitmapOrg,  mHeightBitmapOrg, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(master_bm);
                canvas.drawBitmap(mBitmapTransparency1,0,0,null);
                canvas.drawBitmap(mBitmapTransparency2,0,0,null);
                canvas.drawBitmap(mBitmapOrg,PaddingUchiwaBackground/2,PaddingUchiwaBackground/2,null);
                // The integer maths multiplies before dividing. A padded 1320×1120 image becomes
                // 3508 wide and 3508 × 1120 / 1320 = 2976 px high, with 2976.48 truncated.
                master_bm = Bitmap.createScaledBitmap(master_bm,  BmpBackgroundPatternWidth, BmpBackgroundPatternWidth * mHeightBitmapOrg / mWidthBitmapOrg ,true);

                BitmapDrawable bitmapDrawable3 = new BitmapDrawable(getResources(), master_bm);
                DrawableSticker drawableSticker3 = new DrawableSticker(bitmapDrawable3);

                stickerView.adjustStickerMax(drawableSticker3);
            }else{
                Bitmap master_bm = Bitmap.createBitmap(mWidthBitmapOrg, mHeightBitmapOrg, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(master_bm);
                // Only outline 2 exists, so it is drawn alone under the original.
                canvas.drawBitmap(mBitmapTransparency2,0,0,null);
                canvas.drawBitmap(mBitmapOrg,PaddingUchiwaBackground/2,PaddingUchiwaBackground/2,null);
                master_bm = Bitmap.createScaledBitmap(master_bm,  BmpBackgroundPatternWidth, BmpBackgroundPatternWidth * mHeightBitmapOrg / mWidthBitmapOrg ,true);

                BitmapDrawable bitmapDrawable3 = new BitmapDrawable(getResources(), master_bm);
                DrawableSticker drawableSticker3 = new DrawableSticker(bitmapDrawable3);

                // The composite goes to the view through adjustStickerMax, as the initial sticker
                // did in onCreate; the earlier sticker was removed when the pass began.
                stickerView.adjustStickerMax(drawableSticker3);
            }
        }
    }

    /**
     * Dismisses the saving dialog. Only an exact 200 counts as success: any other code, including
     * other 2xx values, shows the connection error dialog (id 6) and keeps the user here. On
     * success, CabinetMaterialActivity opens with the server thumbnail extras and this activity
     * finishes.
     */
    @Override
    public void onFinishSaveSeal(int rspCode, String rspMsg) {
        dismissDialog(1);
        if (HttpURLConnection.HTTP_OK != rspCode) {
            // サーバ接続エラー
            showDialog(6);
            return;
        }
            Intent intent = new Intent(EditMaterialActivity.this, CabinetMaterialActivity.class);
            intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
            intent.putExtra("CABINET_GET_RESULT_TYPE", 0);
            startActivity(intent);
            overridePendingTransition(R.anim.in_anim_to_left,R.anim.out_anim_to_left);
            finish();

    }

    /**
     * The empty body makes the hardware back key do nothing; the header back button handles
     * leaving this screen.
     */
    @Override
    public void onBackPressed() {}

    /**
     * Returns true only for MEDIA_MOUNTED; a read-only mount or no mounted storage gives false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Applies a picked colour to the outline that dialogTitle selects and regenerates that outline
     * at its current width, along the same path as the width dialog. Alpha is dropped: for
     * 0xFF3366CC the components are r 51, g 102 and b 204.
     */
    @Override
    public void onColorSelected(int dialogId, int s_color) {

        stickerView.removeAllStickers();
        int r = (s_color >> 16) & 0xFF;
        int g = (s_color >> 8) & 0xFF;
        int b = (s_color >> 0) & 0xFF;

        // Starts with outline 1's width and switches to outline 2's width only in the else branch.
        int mStrokeWidth = mStrokeWidth_1;

        if(dialogTitle == R.string.dialog_title_edit_line_color_out){
            mLineColorOut = s_color;
            mStrokeColorR_1 = r;
            mStrokeColorG_1 = g;
            mStrokeColorB_1 = b;
            // This flag sends the asynchronous result back to this outline's layer.
            mStrokeSetRequest_1 = true;
        }else{
            mLineColorIn = s_color;
            mStrokeColorR_2 = r;
            mStrokeColorG_2 = g;
            mStrokeColorB_2 = b;
            mStrokeSetRequest_2 = true;
            mStrokeWidth = mStrokeWidth_2;

        }


        // Uses the same padding as the width dialog path, so both paths produce layers of equal
        // size for compositing.
        mBitmapOrg = app.getEditBitmap();
        mWidthBitmapOrg = mBitmapOrg.getWidth() + PaddingUchiwaBackground;
        mHeightBitmapOrg = mBitmapOrg.getHeight() + PaddingUchiwaBackground;
        mBmpColorWhite = Bitmap.createBitmap(mWidthBitmapOrg, mHeightBitmapOrg, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBmpColorWhite);
        canvas.drawBitmap(mBitmapOrg,PaddingUchiwaBackground/2,PaddingUchiwaBackground/2,null);


        Bitmap bm = rinkaku(mBmpColorWhite, mStrokeWidth , r , g ,b);


        new TransparencyBackgroundtask(EditMaterialActivity.this,
                bm, false,  41, 1.0, getApplicationContext()).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);

        mProgress.show();

    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    // ノッチ関連定数
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    /**
     * Class and method names looked up by reflection in onAttachedToWindow; no DisplayCutout type
     * appears in the code itself.
     */
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";
    /**
     * Reads the top safe inset of the display cutout by reflection and shows the header spacer
     * layout when it is non-zero. Before Android M it returns at once, because getRootWindowInsets
     * first appears at that API level.
     */
    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        try {
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets==null) {
                Log.e(TAG, "windowInsets == null");
            }
            // With no cutout, displayCutout is null and the reflective invoke on it below throws;
            // on releases without getDisplayCutout the lookup itself throws. Both cases are caught
            // and only logged, and the spacer keeps the visibility set in the layout.
            Object displayCutout = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT).invoke(windowInsets);
            if (displayCutout==null) {
                Log.e(TAG, "displayCutout == null");
            }
            Class DisplayCutoutClass = Class.forName(CLASS_DISPLAY_CUTOUT);
            final int mTopInset =
                    (Integer) DisplayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_TOP).invoke(displayCutout);
            final int mLeftInset =
                    (Integer) DisplayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_LEFT).invoke(displayCutout);
            final int mRightInset =
                    (Integer) DisplayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_RIGHT).invoke(displayCutout);
            final int mBottomInset =
                    (Integer) DisplayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_BOTTOM).invoke(displayCutout);


            // Only the top inset affects the layout; the other three are read but not used.
            if(mTopInset != 0) {
                LinearLayout lo = (LinearLayout) findViewById(R.id.header_padding_layout);
                lo.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error when getting display cutout size");
        }
    }

}
