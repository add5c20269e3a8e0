/*
 * Lets the user arrange image stickers on a fixed-size sheet in a StickerView, optionally wrap the
 * whole arrangement in up to two outline strokes, and then hand the rendered sheet and the sticker
 * placements to EditUchiwaActivity. onCreate picks one of several sheet layouts from the
 * edit_paper_size extra, sizes an off-screen background bitmap at 300 dpi for that paper, and
 * restores stickers from the placement list kept in MyApplication. Stickers arrive from two picker
 * screens through onActivityResult and from the image-download task callback. A stroke request
 * renders the sheet, traces its outline with OpenCV in rinkaku, and passes the result through
 * TransparencyBackgroundtask; OnFinishTransparencyBackground layers the finished strokes under the
 * sheet and adds the combination back as one sticker. Paired request and done flags carry which
 * stroke is pending between the width dialog and that callback, and MyApplication carries the edit
 * bitmap and placement list between activities.
 */
package com.evvavex.bizimoji.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.SheetA3TateFrameLayout;
import com.evvavex.bizimoji.SheetA3YokoFrameLayout;
import com.evvavex.bizimoji.SheetA4TateFrameLayout;
import com.evvavex.bizimoji.SheetA4YokoFrameLayout;
import com.evvavex.bizimoji.SheetB4TateFrameLayout;
import com.evvavex.bizimoji.SheetB4YokoFrameLayout;
import com.evvavex.bizimoji.tasks.GetImageBitmapUrlTask;
import com.evvavex.bizimoji.tasks.SavePrintSheetTask;
import com.evvavex.bizimoji.tasks.TransparencyBackgroundtask;
import com.evvavex.bizimoji.tasks.UploadContentsTask;
import com.evvavex.bizimoji.tasks.UseSealTask;
import com.evvavex.sticker.DrawableSticker;
import com.evvavex.sticker.Sticker;
import com.evvavex.sticker.StickerView;

import java.io.File;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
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
 * The activity is the listener handed to each task it starts, so every task result comes back
 * through one of the callback methods below.
 */
public class EditUchiwaAdjustActivity extends Activity implements TransparencyBackgroundtask.OnFinishTransparencyBackgroundListener
        , UploadContentsTask.OnFinishUploadContentsListener
        , GetImageBitmapUrlTask.OnFinishGetImageBitmapURLListener
        , UseSealTask.OnFinishUseSealTaskListener
        , SavePrintSheetTask.OnFinishSaveSealSheetListener {

    private static final String TAG = "EditUchiwaAdjustActivity";
    /**
     * Edit mode from the EDIT_KIND extra; only 1 changes the header title, and the value is passed
     * on when this screen goes back, forward to EditUchiwaActivity or home.
     */
    private int Kind;
    /**
     * Sheet code from edit_paper_size, expected 0 to 9: 0 and 2 A4 portrait, 1 and 3 A4 landscape,
     * 4 A3 portrait, 5 and 8 A3 landscape, 6 B4 portrait, 7 B4 landscape, 9 the uchiwa outline on
     * the A4 landscape layout. Any other value leaves stickerView unassigned and the background
     * size at zero, so the calls that follow in onCreate fail.
     */
    private int mPaperSize;
    private SharedPreferences mAppPrefs;
    /**
     * mProgress covers the outline-stroke task from the width dialog to
     * OnFinishTransparencyBackground; mProgress2 covers the off-thread render behind the save
     * button. Neither can be cancelled by the user.
     */
    private ProgressDialog mProgress, mProgress2;
    private GetImageBitmapUrlTask mGetImageBitmapUrlTask;
    private UploadContentsTask mUploadContentsTask;
    /**
     * Static reference to the application object, which holds the edit bitmap and the sticker
     * placement list shared with the other edit screens; assigned in onCreate and again in the
     * save-name dialog.
     */
    static MyApplication app;

    private StickerView stickerView;
    private String StColorCode;
    private String SealName;
    private String SealRecID;

    private String SheetName;
    private static final int REQUESTCODE_SEAL_LIST = 1;
    private static final int REQUESTCODE_DECO_IMAGE = 2;
    /**
     * Fill colour handed to createBitmapBackground; set to fully transparent 0x00000000 in
     * onCreate and not assigned anywhere else in this class.
     */
    private int BackgroundColor;
    /**
     * Pixel size of the output sheet at 300 dpi, chosen from mPaperSize; it is also the scale
     * between on-screen sticker size and millimetres, and the target width of the layered outline
     * sticker.
     */
    private int BmpBackgroundPatternWidth;
    private int BmpBackgroundPatternHeight;
    /**
     * Transparent off-screen canvas of the full sheet size, passed to createBitmapBackground every
     * time the sheet is rendered.
     */
    private Bitmap BmpBackgroundCanvas;

    /**
     * Outline widths in pixels for the first and second stroke; the starting 150 and 50 are the
     * same values the 中 choice in dialog 4 sets.
     */
    private int mStrokeWidth_1 = 150;
    private int mStrokeWidth_2 = 50;
    /**
     * Which stroke the width dialog edits: 0 for the first, 1 for the second; set by the two
     * stroke buttons right before showDialog(4).
     */
    private int mStrokeNum;
    private int mStrokeColorR_1,mStrokeColorG_1,mStrokeColorB_1,mStrokeColorR_2,mStrokeColorG_2,mStrokeColorB_2;
    /**
     * Set just before an outline task starts and cleared in OnFinishTransparencyBackground; the
     * callback tests only the first flag, so a result is filed as stroke 1 when it is set and as
     * stroke 2 otherwise.
     */
    private boolean mStrokeSetRequest_1 = false;
    private boolean mStrokeSetRequest_2 = false;
    /**
     * Become true once a stroke's outline bitmap has arrived and are never cleared, so a later
     * result is layered together with the stroke already made.
     */
    private boolean mStrokeSetedFlag_1 = false;
    private boolean mStrokeSetedFlag_2 = false;
    /**
     * Outline bitmaps last received for stroke 1 and stroke 2, each the size of the padded sheet.
     */
    private Bitmap mBitmapTransparency1,mBitmapTransparency2;
    /**
     * Padded size: mBitmapOrg plus PaddingUchiwaBackground on each axis, the canvas size used for
     * every layered composite.
     */
    private int mWidthBitmapOrg,mHeightBitmapOrg;
    /**
     * Sheet render taken when a stroke width is chosen; it is drawn on top of the outlines in the
     * composite.
     */
    private Bitmap mBitmapOrg;
    /**
     * Total padding added to each axis; half of it, 115 px, surrounds the sheet on every side. A
     * 220 px outline, the widest choice, is centred on the traced edge and spreads about 110 px
     * outward, which still fits inside that margin.
     */
    private int PaddingUchiwaBackground = 230;
    /**
     * Padded render with a transparent margin and the sheet centred; this is the image rinkaku
     * traces.
     */
    private Bitmap mBmpColorWhite;
    private boolean mNextFlag;
    /**
     * Placement values of the sticker being restored in onCreate, parsed from the strings in the
     * saved list.
     */
    float mX, mY, mScale, mAngle;

    /**
     * Pixels per millimetre at 300 dpi: 300 / 25.4 ≈ 11.811, so 2480 px is about 210 mm.
     */
    private double mm_to_pixel = 300 / 25.4;

    static {
        // Loads the OpenCV native library when the class is first initialised, before any Mat is
        // created in this activity.
        System.loadLibrary("opencv_java4");
    }

    /**
     * Order matters here: the layout branch binds stickerView, which the setup calls, listeners,
     * buttons and the restore loop all use; the pattern size set further down is read by the touch
     * listeners only when a touch happens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_uchiwa_adjust);

        // On API 28 and later the window gets a translucent status bar and the short-edge cutout
        // mode, so content can extend behind a notch; onAttachedToWindow then shows header padding
        // when a top inset exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        Intent input_intent = getIntent();
        Kind = input_intent.getIntExtra("EDIT_KIND", 0);
        TextView tvHeaderTitle = (TextView) findViewById(R.id.tv_title_adjust);
        if (Kind == 1) {
            tvHeaderTitle.setText(getResources().getString(R.string.header_title_edit_sticker));
        }

        // A missing extra gives 0, the A4 portrait layout.
        mPaperSize = input_intent.getIntExtra("edit_paper_size", 0);

        // Private preferences; only the personal id under key p is read from them, when a sheet is
        // saved.
        mAppPrefs = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE);

        app = (MyApplication) this.getApplication();

        // 機能初期化
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("生成中\n少しお待ちください...");
        mProgress.setIndeterminate(true);
        mProgress.setCancelable(false);

        mProgress2 = new ProgressDialog(this);
        mProgress2.setMessage("少しお待ちください...");
        mProgress2.setIndeterminate(true);
        mProgress2.setCancelable(false);

        StColorCode = "#FFFFFFFF";
        SealRecID = "";

        // 戻るボタン
        Button btHeaderBack = (Button) findViewById(R.id.button_header_back);
        // Returns to the sheet-size picker with the same Kind and closes this screen.
        // onBackPressed is empty, so the hardware back key does nothing and this header button is
        // the way back.
        btHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EditUchiwaAdjustActivity.this, SelectSheetSizeActivity.class);
                intent.putExtra("EDIT_KIND", Kind);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
            }
        });

        // Each branch shows exactly one of the six sheet containers and binds stickerView to the
        // StickerView inside it; codes that share a layout (0 and 2, 1, 3 and 9, 5 and 8) run
        // identical branches.
        if (mPaperSize == 0) {
            // A4縦画像
            stickerView = (StickerView) findViewById(R.id.sticker_view);
            SheetA4TateFrameLayout sheetA4TateFrameLayout = (SheetA4TateFrameLayout) findViewById(R.id.container);
            sheetA4TateFrameLayout.setVisibility(View.VISIBLE);
            SheetA4YokoFrameLayout sheetA4YokoFrameLayout = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            sheetA4YokoFrameLayout.setVisibility(View.GONE);
            SheetA3TateFrameLayout sheetA3TateFrameLayout = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
            sheetA3TateFrameLayout.setVisibility(View.GONE);
            SheetA3YokoFrameLayout sheetA3YokoFrameLayout = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            sheetA3YokoFrameLayout.setVisibility(View.GONE);
            SheetB4TateFrameLayout sheetB4TateFrameLayout = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
            sheetB4TateFrameLayout.setVisibility(View.GONE);
            SheetB4YokoFrameLayout sheetB4YokoFrameLayout = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
            sheetB4YokoFrameLayout.setVisibility(View.GONE);
        } else if (mPaperSize == 1) {
            // A4横画像
            stickerView = (StickerView) findViewById(R.id.sticker_view_a4yoko);
            SheetA4TateFrameLayout sheetA4TateFrameLayout = (SheetA4TateFrameLayout) findViewById(R.id.container);
            sheetA4TateFrameLayout.setVisibility(View.GONE);
            SheetA4YokoFrameLayout sheetA4YokoFrameLayout = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            sheetA4YokoFrameLayout.setVisibility(View.VISIBLE);
            SheetA3TateFrameLayout sheetA3TateFrameLayout = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
            sheetA3TateFrameLayout.setVisibility(View.GONE);
            SheetA3YokoFrameLayout sheetA3YokoFrameLayout = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            sheetA3YokoFrameLayout.setVisibility(View.GONE);
            SheetB4TateFrameLayout sheetB4TateFrameLayout = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
            sheetB4TateFrameLayout.setVisibility(View.GONE);
            SheetB4YokoFrameLayout sheetB4YokoFrameLayout = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
            sheetB4YokoFrameLayout.setVisibility(View.GONE);
        } else if (mPaperSize == 2) {
            stickerView = (StickerView) findViewById(R.id.sticker_view);
            SheetA4TateFrameLayout sheetA4TateFrameLayout = (SheetA4TateFrameLayout) findViewById(R.id.container);
            sheetA4TateFrameLayout.setVisibility(View.VISIBLE);
            SheetA4YokoFrameLayout sheetA4YokoFrameLayout = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            sheetA4YokoFrameLayout.setVisibility(View.GONE);
            SheetA3TateFrameLayout sheetA3TateFrameLayout = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
            sheetA3TateFrameLayout.setVisibility(View.GONE);
            SheetA3YokoFrameLayout sheetA3YokoFrameLayout = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            sheetA3YokoFrameLayout.setVisibility(View.GONE);
            SheetB4TateFrameLayout sheetB4TateFrameLayout = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
            sheetB4TateFrameLayout.setVisibility(View.GONE);
            SheetB4YokoFrameLayout sheetB4YokoFrameLayout = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
            sheetB4YokoFrameLayout.setVisibility(View.GONE);
        } else if (mPaperSize == 3) {
            stickerView = (StickerView) findViewById(R.id.sticker_view_a4yoko);
            SheetA4TateFrameLayout sheetA4TateFrameLayout = (SheetA4TateFrameLayout) findViewById(R.id.container);
            sheetA4TateFrameLayout.setVisibility(View.GONE);
            SheetA4YokoFrameLayout sheetA4YokoFrameLayout = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            sheetA4YokoFrameLayout.setVisibility(View.VISIBLE);
            SheetA3TateFrameLayout sheetA3TateFrameLayout = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
            sheetA3TateFrameLayout.setVisibility(View.GONE);
            SheetA3YokoFrameLayout sheetA3YokoFrameLayout = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            sheetA3YokoFrameLayout.setVisibility(View.GONE);
            SheetB4TateFrameLayout sheetB4TateFrameLayout = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
            sheetB4TateFrameLayout.setVisibility(View.GONE);
            SheetB4YokoFrameLayout sheetB4YokoFrameLayout = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
            sheetB4YokoFrameLayout.setVisibility(View.GONE);
        } else if (mPaperSize == 4) {
            // A3縦画像
            stickerView = (StickerView) findViewById(R.id.sticker_view_a3tate);
            SheetA4TateFrameLayout sheetA4TateFrameLayout = (SheetA4TateFrameLayout) findViewById(R.id.container);
            sheetA4TateFrameLayout.setVisibility(View.GONE);
            SheetA4YokoFrameLayout sheetA4YokoFrameLayout = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            sheetA4YokoFrameLayout.setVisibility(View.GONE);
            SheetA3TateFrameLayout sheetA3TateFrameLayout = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
            sheetA3TateFrameLayout.setVisibility(View.VISIBLE);
            SheetA3YokoFrameLayout sheetA3YokoFrameLayout = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            sheetA3YokoFrameLayout.setVisibility(View.GONE);
            SheetB4TateFrameLayout sheetB4TateFrameLayout = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
            sheetB4TateFrameLayout.setVisibility(View.GONE);
            SheetB4YokoFrameLayout sheetB4YokoFrameLayout = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
            sheetB4YokoFrameLayout.setVisibility(View.GONE);

        } else if (mPaperSize == 5) {
            // A3横画像
            stickerView = (StickerView) findViewById(R.id.sticker_view_a3yoko);
            SheetA4TateFrameLayout sheetA4TateFrameLayout = (SheetA4TateFrameLayout) findViewById(R.id.container);
            sheetA4TateFrameLayout.setVisibility(View.GONE);
            SheetA4YokoFrameLayout sheetA4YokoFrameLayout = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            sheetA4YokoFrameLayout.setVisibility(View.GONE);
            SheetA3TateFrameLayout sheetA3TateFrameLayout = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
            sheetA3TateFrameLayout.setVisibility(View.GONE);
            SheetA3YokoFrameLayout sheetA3YokoFrameLayout = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            sheetA3YokoFrameLayout.setVisibility(View.VISIBLE);
            SheetB4TateFrameLayout sheetB4TateFrameLayout = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
            sheetB4TateFrameLayout.setVisibility(View.GONE);
            SheetB4YokoFrameLayout sheetB4YokoFrameLayout = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
            sheetB4YokoFrameLayout.setVisibility(View.GONE);

        } else if (mPaperSize == 6) {
            // B4縦画像
            stickerView = (StickerView) findViewById(R.id.sticker_view_b4tate);
            SheetA4TateFrameLayout sheetA4TateFrameLayout = (SheetA4TateFrameLayout) findViewById(R.id.container);
            sheetA4TateFrameLayout.setVisibility(View.GONE);
            SheetA4YokoFrameLayout sheetA4YokoFrameLayout = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            sheetA4YokoFrameLayout.setVisibility(View.GONE);
            SheetA3TateFrameLayout sheetA3TateFrameLayout = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
            sheetA3TateFrameLayout.setVisibility(View.GONE);
            SheetA3YokoFrameLayout sheetA3YokoFrameLayout = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            sheetA3YokoFrameLayout.setVisibility(View.GONE);
            SheetB4TateFrameLayout sheetB4TateFrameLayout = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
            sheetB4TateFrameLayout.setVisibility(View.VISIBLE);
            SheetB4YokoFrameLayout sheetB4YokoFrameLayout = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
            sheetB4YokoFrameLayout.setVisibility(View.GONE);

        } else if (mPaperSize == 7) {
            // B4横画像
            stickerView = (StickerView) findViewById(R.id.sticker_view_b4yoko);
            SheetA4TateFrameLayout sheetA4TateFrameLayout = (SheetA4TateFrameLayout) findViewById(R.id.container);
            sheetA4TateFrameLayout.setVisibility(View.GONE);
            SheetA4YokoFrameLayout sheetA4YokoFrameLayout = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            sheetA4YokoFrameLayout.setVisibility(View.GONE);
            SheetA3TateFrameLayout sheetA3TateFrameLayout = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
            sheetA3TateFrameLayout.setVisibility(View.GONE);
            SheetA3YokoFrameLayout sheetA3YokoFrameLayout = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            sheetA3YokoFrameLayout.setVisibility(View.GONE);
            SheetB4TateFrameLayout sheetB4TateFrameLayout = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
            sheetB4TateFrameLayout.setVisibility(View.GONE);
            SheetB4YokoFrameLayout sheetB4YokoFrameLayout = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
            sheetB4YokoFrameLayout.setVisibility(View.VISIBLE);

        } else if (mPaperSize == 8) {
            stickerView = (StickerView) findViewById(R.id.sticker_view_a3yoko);
            SheetA4TateFrameLayout sheetA4TateFrameLayout = (SheetA4TateFrameLayout) findViewById(R.id.container);
            sheetA4TateFrameLayout.setVisibility(View.GONE);
            SheetA4YokoFrameLayout sheetA4YokoFrameLayout = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            sheetA4YokoFrameLayout.setVisibility(View.GONE);
            SheetA3TateFrameLayout sheetA3TateFrameLayout = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
            sheetA3TateFrameLayout.setVisibility(View.GONE);
            SheetA3YokoFrameLayout sheetA3YokoFrameLayout = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            sheetA3YokoFrameLayout.setVisibility(View.VISIBLE);
            SheetB4TateFrameLayout sheetB4TateFrameLayout = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
            sheetB4TateFrameLayout.setVisibility(View.GONE);
            SheetB4YokoFrameLayout sheetB4YokoFrameLayout = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
            sheetB4YokoFrameLayout.setVisibility(View.GONE);

        } else if (mPaperSize == 9) {
            // uchiwa
            stickerView = (StickerView) findViewById(R.id.sticker_view_a4yoko);
            SheetA4TateFrameLayout sheetA4TateFrameLayout = (SheetA4TateFrameLayout) findViewById(R.id.container);
            sheetA4TateFrameLayout.setVisibility(View.GONE);
            SheetA4YokoFrameLayout sheetA4YokoFrameLayout = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            sheetA4YokoFrameLayout.setVisibility(View.VISIBLE);
            SheetA3TateFrameLayout sheetA3TateFrameLayout = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
            sheetA3TateFrameLayout.setVisibility(View.GONE);
            SheetA3YokoFrameLayout sheetA3YokoFrameLayout = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            sheetA3YokoFrameLayout.setVisibility(View.GONE);
            SheetB4TateFrameLayout sheetB4TateFrameLayout = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
            sheetB4TateFrameLayout.setVisibility(View.GONE);
            SheetB4YokoFrameLayout sheetB4YokoFrameLayout = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
            sheetB4YokoFrameLayout.setVisibility(View.GONE);
        }

        // These calls need stickerView bound by the branch above and run before the restore loop
        // adds any sticker.
        stickerView.configDefaultIcons();
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        // Passes the canvas size value paired with each layout; codes 2, 3, 8 and 9 reuse the
        // values of 0, 1, 5 and 1.
        if (mPaperSize == 0) {
            // A4縦画像
            stickerView.setDeafultCanvasSize(23);
        } else if (mPaperSize == 1) {
            // A4横画像
            stickerView.setDeafultCanvasSize(24);
        } else if (mPaperSize == 2) {
            stickerView.setDeafultCanvasSize(23);
        } else if (mPaperSize == 3) {
            stickerView.setDeafultCanvasSize(24);
        } else if (mPaperSize == 4) {
            // A3縦画像
            stickerView.setDeafultCanvasSize(25);
        } else if (mPaperSize == 5) {
            // A3横画像
            stickerView.setDeafultCanvasSize(26);
        } else if (mPaperSize == 6) {
            // B4縦画像
            stickerView.setDeafultCanvasSize(27);
        } else if (mPaperSize == 7) {
            // B4横画像
            stickerView.setDeafultCanvasSize(28);
        } else if (mPaperSize == 8) {
            stickerView.setDeafultCanvasSize(26);
        } else if (mPaperSize == 9) {
            // uchiwa
            stickerView.setDeafultCanvasSize(24);
        }

        // Most callbacks only log; touch-down and two-finger zoom update the millimetre size
        // readout.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                Log.d(TAG, "onStickerAdded");
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                Log.d(TAG, "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                Log.d(TAG, "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
                Log.d(TAG, "onStickerDragFinished");
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
                Log.d(TAG, "onStickerTouchedDown");
                LinearLayout llViewSealSize = (LinearLayout) findViewById(R.id.ll_view_seal_size);
                // When no sticker is passed the size panel is hidden.
                if (sticker != null) {
                    llViewSealSize.setVisibility(View.VISIBLE);
                    // サイズ
                    int width = stickerView.getWidth();
                    int height = stickerView.getHeight();
                    // Ratio of output pixels to on-screen pixels; with a 3508 px sheet shown 1000
                    // px wide, width_per = 3.508.
                    double width_per = BmpBackgroundPatternWidth / (double) width;
                    double height_per = BmpBackgroundPatternHeight / (double) height;

                    TextView tvSealSize = (TextView) findViewById(R.id.tv_seal_size);
                    // Converts on-screen size to millimetres on paper: a sticker 500 px wide on
                    // that view is 500 / 11.811 × 3.508 ≈ 148.5 mm. Both values are shown with one
                    // decimal, height first.
                    double cw = sticker.getCurrentWidth() / mm_to_pixel * width_per;
                    double ch = sticker.getCurrentHeight() / mm_to_pixel * height_per;
                    String cws = String.format("%.1f", cw);
                    String chs = String.format("%.1f", ch);

                    tvSealSize.setText("【タテ:" + chs + "ミリ】×【ヨコ:" + cws + "ミリ】");

                } else {
                    llViewSealSize.setVisibility(View.GONE);
                }

            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
                Log.d(TAG, "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
                Log.d(TAG, "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
            }

            @Override
            public void onStickerZoomWithTwoFinger(Sticker sticker) {
                // サイズ
                int width = stickerView.getWidth();
                int height = stickerView.getHeight();
                // Same conversion as on touch-down, run again on two-finger zoom so the readout
                // follows the new size; unlike touch-down it does not check the sticker for null.
                double width_per = BmpBackgroundPatternWidth / (double) width;
                double height_per = BmpBackgroundPatternHeight / (double) height;
                Log.d(TAG, "onStickerZoomWithTwoFinger:" + width_per + "::" + height_per);
                TextView tvSealSize = (TextView) findViewById(R.id.tv_seal_size);
                double cw = sticker.getCurrentWidth() / mm_to_pixel * width_per;
                double ch = sticker.getCurrentHeight() / mm_to_pixel * height_per;
                String cws = String.format("%.1f", cw);
                String chs = String.format("%.1f", ch);

                tvSealSize.setText("【タテ:" + chs + "ミリ】×【ヨコ:" + cws + "ミリ】");
            }
        });

        // create background bitmap
        if (mPaperSize == 0) {
            // A4縦画像
            BmpBackgroundPatternWidth = 2480;
            BmpBackgroundPatternHeight = 3508;
        } else if (mPaperSize == 1) {
            // A4横画像
            BmpBackgroundPatternWidth = 3508;
            BmpBackgroundPatternHeight = 2480;
        } else if (mPaperSize == 2) {
            BmpBackgroundPatternWidth = 2480;
            BmpBackgroundPatternHeight = 3508;
        } else if (mPaperSize == 3) {
            BmpBackgroundPatternWidth = 3508;
            BmpBackgroundPatternHeight = 2480;
        } else if (mPaperSize == 4) {
            // A3縦画像
            BmpBackgroundPatternWidth = 3508;
            BmpBackgroundPatternHeight = 4961;
        } else if (mPaperSize == 5) {
            // A3横画像
            BmpBackgroundPatternWidth = 4961;
            BmpBackgroundPatternHeight = 3508;
        } else if (mPaperSize == 6) {
            // B4縦画像
            BmpBackgroundPatternWidth = 3035;
            BmpBackgroundPatternHeight = 4299;
        } else if (mPaperSize == 7) {
            // B4横画像
            BmpBackgroundPatternWidth = 4299;
            BmpBackgroundPatternHeight = 3035;
        } else if (mPaperSize == 8) {
            BmpBackgroundPatternWidth = 4961;
            BmpBackgroundPatternHeight = 3508;
        } else if (mPaperSize == 9) {
            // uchiwa
            BmpBackgroundPatternWidth = 3508;
            BmpBackgroundPatternHeight = 2480;
        }
        // Full-size ARGB canvas kept for the life of the activity; every render of the sheet
        // passes it to createBitmapBackground.
        BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(BmpBackgroundCanvas);
        // CLEAR mode sets every pixel to fully transparent, so areas without stickers stay
        // see-through in renders.
        canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

        BackgroundColor = 0x00000000;

        if(mPaperSize == 9) {
            // Only the uchiwa sheet gets an outline image, set as the background of the container
            // view rather than drawn into BmpBackgroundCanvas.
            Bitmap imgBmpGsource = BitmapFactory.decodeResource(getResources(), R.drawable.a4_uchiwa_line_white_small);
            SheetA4YokoFrameLayout sheetA4YokoFrameLayout = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            sheetA4YokoFrameLayout.setBackground(new BitmapDrawable(imgBmpGsource));
        }

        // Created on the main thread, so runnables posted to it from the render thread run on the
        // main thread, where dialogs and activity changes must happen.
        final Handler handler_next = new Handler();

        LinearLayout llbtSave = (LinearLayout) findViewById(R.id.llbt_save);
        llbtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shown before the worker starts and dismissed in the posted runnable, so the user
                // cannot edit during the render.
                mProgress2.show();

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Renders the whole sheet off the main thread at full paper size.
                        Bitmap bmpUchiwaColorW = stickerView.createBitmapBackground(BmpBackgroundCanvas, BackgroundColor);

                        // イメージシャープネス
                        Mat mat_src = new Mat();
                        // Unsharp-mask step: a Gaussian blur with a 1×1 kernel, then addWeighted
                        // forms 10 × src + (1 − 10) × blur = 10 × src − 9 × blur. The two weights
                        // sum to 1, so any pixel where src equals blur keeps its value.
                        Mat mat_blur = new Mat();
                        int sharpness = 1;
                        int sigmax = 10;
                        Utils.bitmapToMat(bmpUchiwaColorW, mat_src);
                        Imgproc.GaussianBlur(mat_src, mat_blur, new Size(sharpness, sharpness), sigmax, sigmax);

                        Core.addWeighted(mat_src, sigmax, mat_blur, (1 - sigmax), 0, mat_blur);
                        // The result is written back into the same bitmap, which then becomes the
                        // shared edit image even if no sticker exists.
                        Utils.matToBitmap(mat_blur, bmpUchiwaColorW);
                        mat_src.release();
                        mat_blur.release();
                        app.setEditBitmap(bmpUchiwaColorW);

                        // Placement list of every sticker, read on the worker thread and used by
                        // the posted runnable.
                        ArrayList<HashMap> sticker_view_all_item_pos_list = stickerView.getAllSenzyaItem();

                        handler_next.post(new Runnable() {
                            @Override
                            public void run() {

                                mProgress2.dismiss();

                                // With at least one sticker the list is stored in MyApplication
                                // and EditUchiwaActivity opens with this Kind, the paper code and
                                // an empty sheet type; with none, dialog 3 asks for an image and
                                // the user stays on this screen.
                                if(sticker_view_all_item_pos_list.size() > 0) {
                                    app.setUchiwaAllItemPosList(sticker_view_all_item_pos_list);

                                    Intent intent = new Intent(EditUchiwaAdjustActivity.this, EditUchiwaActivity.class);
                                    intent.putExtra("EDIT_KIND", Kind);
                                    intent.putExtra("edit_paper_size", mPaperSize);
                                    intent.putExtra("edit_sheet_type", "");
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                                }else{
                                    showDialog(3);
                                }
                            }
                        });
                    }
                }).start();
            }
        });

        // 枠 1
        LinearLayout llbtStroke1 = (LinearLayout) findViewById(R.id.llbt_add_line_stroke_1);
        llbtStroke1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read by dialog 4's listener when a width is picked; the dialog is built once and
                // reused, so the listener must read this field at click time.
                mStrokeNum = 0;
                showDialog(4);
            }
        });
        // 枠 2
        LinearLayout llbtStroke2 = (LinearLayout) findViewById(R.id.llbt_add_line_stroke_2);
        llbtStroke2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStrokeNum = 1;
                showDialog(4);
            }
        });

        // 回転ボタン
        LinearLayout llbtRR = (LinearLayout) findViewById(R.id.llbt_reset_rotate);
        llbtRR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tool buttons go by StickerView's boolean result; false shows the
                // select-picture caution, dialog 3.
                if( stickerView.set_default() != true ) {
                    showDialog(3);
                }
            }
        });

        // センター合わせボタン
        LinearLayout llbtAC = (LinearLayout) findViewById(R.id.llbt_adjust_center);
        llbtAC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( stickerView.adjust_center() != true ) {
                    showDialog(3);
                }
            }
        });


        // 印影追加
        LinearLayout llbtSeal = (LinearLayout) findViewById(R.id.llbt_add_seal);
        llbtSeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the material cabinet for a server seal; the pick returns to
                // onActivityResult under REQUESTCODE_SEAL_LIST.
                Intent intent = new Intent(EditUchiwaAdjustActivity.this, CabinetMaterialActivity.class);
                intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                intent.putExtra("CABINET_GET_RESULT_TYPE", 1);
                startActivityForResult(intent, REQUESTCODE_SEAL_LIST);
                overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
            }
        });

        // 追加済みの印影をレイアウトに設定
        ArrayList<HashMap> UchiwaAllItemPosList = app.getUchiwaAllItemPosList();
        int size_uchiwa_all_item = UchiwaAllItemPosList.size();
        if (size_uchiwa_all_item > 0) {

            // Walks the list from last entry to first, so the last entry is added first.
            for (int i = size_uchiwa_all_item - 1; i > -1; i--) {
                Map thisItemMap = UchiwaAllItemPosList.get(i);

                // Each entry holds strings: Base64 image bytes, file name, position, scale, angle,
                // and decimal text colour, stroke, stroke colour and direction. Entries whose
                // image string is empty are skipped.
                String bitmap_temp_Str = (String) thisItemMap.get("bitmap_temp_Str");
                if( bitmap_temp_Str.equals("") != true) {
                    // Flag 0 is Base64.DEFAULT; the decoded bitmap is copied to a mutable
                    // ARGB_8888 bitmap before it becomes the sticker drawable.
                    byte[] b = Base64.decode(bitmap_temp_Str, 0);
                    BitmapFactory.Options cardRandom = new BitmapFactory.Options();
                    Bitmap bitmap_temp = BitmapFactory.decodeByteArray(b, 0, b.length).copy(Bitmap.Config.ARGB_8888, true);
                    String file_name = (String) thisItemMap.get("file_name");
                    String xs = (String) thisItemMap.get("pos_x");
                    String ys = (String) thisItemMap.get("pos_y");
                    String scs = (String) thisItemMap.get("scale");
                    String ans = (String) thisItemMap.get("angle");
                    // Integer.parseInt needs these four values as decimal strings; a missing or
                    // non-numeric value throws and stops onCreate.
                    int text_color = Integer.parseInt((String) thisItemMap.get("text_color"));
                    int stroke = Integer.parseInt((String) thisItemMap.get("stroke"));
                    int stroke_color = Integer.parseInt((String) thisItemMap.get("stroke_color"));
                    int direction = Integer.parseInt((String) thisItemMap.get("direction"));
                    Drawable ddr = new BitmapDrawable(bitmap_temp);

                    // set temp
                    mX = Float.parseFloat(xs);
                    mY = Float.parseFloat(ys);
                    mScale = Float.parseFloat(scs);
                    mAngle = Float.parseFloat(ans);

                    // typeface
                    String str_typefaceName = (String) thisItemMap.get("font_name");
                    Typeface selectfont = null;
                    if(str_typefaceName != null && str_typefaceName.equals("") != true) {

                        File filesDir = getFilesDir();
                        //FontFolder
                        String FontFolderPath = filesDir.getAbsolutePath() + "/FontFolder";
                        File FontFolder2 = new File(FontFolderPath);
                        String PathFlag = FontFolder2.getPath();
                        List<String> listPath = new ArrayList<String>();
                        listPath.add(PathFlag);

                        // Scans each directory in listPath, here only FontFolder, for a file named
                        // exactly like the saved font; names in one directory are unique, so at
                        // most one file matches.
                        for (int type_direction = 0; listPath.size() > type_direction; type_direction++) {
                            File ReadDirectory = new File(listPath.get(type_direction));
                            String[] list_font = ReadDirectory.list();
                            for (int font = 0; list_font.length > font; font++) {
                                if (list_font[font].equals(str_typefaceName)) {

                                    selectfont = Typeface.createFromFile(new File(ReadDirectory.getPath() + "/" + list_font[font]));
                                }
                            }
                        }
                    }

                    // Restores the sticker at its saved position, scale and angle with its name,
                    // colours, stroke, direction and font.
                    stickerView.addSenzyaPre(new DrawableSticker(ddr), mX, mY, mScale, mAngle, file_name, text_color, stroke, stroke_color, direction, selectfont, str_typefaceName, true, null);
                }
            }
        }
        // デコ追加
        LinearLayout llbtDeco = (LinearLayout) findViewById(R.id.llbt_add_deco);
        llbtDeco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deco picker returns a file path under REQUESTCODE_DECO_IMAGE.
                Intent intent = new Intent(EditUchiwaAdjustActivity.this, MaterialDecoListActivity.class);
                startActivityForResult(intent, REQUESTCODE_DECO_IMAGE);
                overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);
            }
        });

    }

    // タスク
    /*
     * 透過終了
     */
    @Override
    public void OnFinishTransparencyBackground(Bitmap bmp_transparency_background) {

        // Closes the progress opened when the stroke task started.
        mProgress.dismiss();

        // The request flag set in dialog 4 tells which stroke this result belongs to: set means
        // stroke 1, clear means stroke 2.
        if(mStrokeSetRequest_1 == true) {
            mBitmapTransparency1 = bmp_transparency_background;
            mStrokeSetedFlag_1 = true;
            mStrokeSetRequest_1 = false;

            // When the other stroke already exists, both outlines are layered, stroke 1 first and
            // stroke 2 over it, then the sheet on top at 115 px; otherwise only the new outline
            // goes under the sheet. The four branches differ only in which outlines they draw.
            if(mStrokeSetedFlag_2 == true) {

                Bitmap bmpTemp = Bitmap.createBitmap(mWidthBitmapOrg, mHeightBitmapOrg, Bitmap.Config.ARGB_8888);

                Canvas bitmap_canvas = new Canvas(bmpTemp);
                bitmap_canvas.drawBitmap(mBitmapTransparency1, 0, 0, null);
                bitmap_canvas.drawBitmap(mBitmapTransparency2, 0, 0, null);
                bitmap_canvas.drawBitmap(mBitmapOrg, PaddingUchiwaBackground / 2, PaddingUchiwaBackground / 2, null);

                // The sticker is BmpBackgroundPatternWidth wide and keeps the padded image's aspect
                // ratio.
                Bitmap bmpSender = Bitmap.createScaledBitmap(bmpTemp, BmpBackgroundPatternWidth, BmpBackgroundPatternWidth * mHeightBitmapOrg / mWidthBitmapOrg, true);
                Drawable ddr = new BitmapDrawable(getResources(), bmpSender);
                // The layered image goes back in as a single sticker through adjustStickerMax, in
                // place of the stickers removed in dialog 4.
                stickerView.adjustStickerMax(new DrawableSticker(ddr));

            }else {
                Bitmap bmpTemp = Bitmap.createBitmap(mWidthBitmapOrg, mHeightBitmapOrg, Bitmap.Config.ARGB_8888);

                Canvas bitmap_canvas = new Canvas(bmpTemp);
                bitmap_canvas.drawBitmap(mBitmapTransparency1, 0, 0, null);
                bitmap_canvas.drawBitmap(mBitmapOrg, PaddingUchiwaBackground/2, PaddingUchiwaBackground/2, null);

                // The height uses integer arithmetic: a 3508 × 2480 sheet pads to 3738 × 2710,
                // giving 3508 × 2710 / 3738 = 2543 px.
                Bitmap bmpSender = Bitmap.createScaledBitmap(bmpTemp, BmpBackgroundPatternWidth, BmpBackgroundPatternWidth * mHeightBitmapOrg / mWidthBitmapOrg, true);
                Drawable ddr = new BitmapDrawable(getResources(), bmpSender);
                stickerView.adjustStickerMax(new DrawableSticker(ddr));
            }
        }else{
            // Any result that arrives while the first request flag is clear is filed as stroke 2.
            mBitmapTransparency2 = bmp_transparency_background;
            mStrokeSetedFlag_2 = true;
            mStrokeSetRequest_2 = false;

            if(mStrokeSetedFlag_1 == true) {
                Bitmap bmpTemp = Bitmap.createBitmap(mWidthBitmapOrg, mHeightBitmapOrg, Bitmap.Config.ARGB_8888);

                Canvas bitmap_canvas = new Canvas(bmpTemp);
                bitmap_canvas.drawBitmap(mBitmapTransparency1, 0, 0, null);
                bitmap_canvas.drawBitmap(mBitmapTransparency2, 0, 0, null);
                bitmap_canvas.drawBitmap(mBitmapOrg, PaddingUchiwaBackground/2, PaddingUchiwaBackground/2, null);

                Bitmap bmpSender = Bitmap.createScaledBitmap(bmpTemp, BmpBackgroundPatternWidth, BmpBackgroundPatternWidth * mHeightBitmapOrg / mWidthBitmapOrg, true);
                Drawable ddr = new BitmapDrawable(getResources(), bmpSender);
                stickerView.adjustStickerMax(new DrawableSticker(ddr));

            }else {

                Bitmap bmpTemp = Bitmap.createBitmap(mWidthBitmapOrg, mHeightBitmapOrg, Bitmap.Config.ARGB_8888);

                Canvas bitmap_canvas = new Canvas(bmpTemp);
                bitmap_canvas.drawBitmap(mBitmapTransparency2, 0, 0, null);
                bitmap_canvas.drawBitmap(mBitmapOrg, PaddingUchiwaBackground/2, PaddingUchiwaBackground/2, null);

                Bitmap bmpSender = Bitmap.createScaledBitmap(bmpTemp, BmpBackgroundPatternWidth, BmpBackgroundPatternWidth * mHeightBitmapOrg / mWidthBitmapOrg, true);
                Drawable ddr = new BitmapDrawable(getResources(), bmpSender);
                stickerView.adjustStickerMax(new DrawableSticker(ddr));

            }
        }

    }

    //MARK: rinkaku
    private Bitmap rinkaku(Bitmap ksend, int lwidth, int lr, int lg, int lb) {

        // Builds an outline image for ksend: pixels whose converted channels are all zero are
        // masked out, the borders of the remaining area are traced with findContours, and the
        // contours are drawn lwidth px wide in colour (lr, lg, lb) on a near-black 3-channel
        // canvas of the same size. The caller passes the result on to TransparencyBackgroundtask.
        int ww = ksend.getWidth();
        int wh = ksend.getHeight();
        int pix[] = new int[ww * wh];
        Bitmap bitmap = Bitmap.createBitmap(ww, wh, Bitmap.Config.ARGB_8888);
        ksend.getPixels(pix, 0, ww, 0, 0, ww, wh);
        for (int h = 0; h < wh; h++) {
            for (int w = 0; w < ww; w++) {
                int index = h * ww + w;
                // Opaque pure black (0xFF000000) becomes 0xFF000001, one step up in blue, so drawn
                // black is never exactly zero going into the conversion and the inRange test
                // below.
                if (pix[index] == Color.BLACK) {
                    pix[index] = 0xFF000001;
                }
            }
        }

        bitmap.eraseColor(Color.argb(0, 0, 0, 0));

        // The adjusted pixel array is the image OpenCV works on; ksend itself stays unchanged
        // because its pixels were copied out.
        bitmap.setPixels(pix, 0, ww, 0, 0, ww, wh);

        Mat matA = new Mat();
        // bitmapToMat gives a 4-channel RGBA Mat for an ARGB_8888 bitmap.
        Utils.bitmapToMat(bitmap, matA);

        Mat matC1 = new Mat();
        Mat matC2 = new Mat();
        Mat hierarchy = new Mat();
        Mat lines = new Mat();

        Imgproc.cvtColor(matA, matC1, 41, 4);
        // Marks with 255 each pixel whose four channels are all exactly 0, and with 0 every other
        // pixel.
        Core.inRange(matC1, new Scalar(0, 0, 0, 0), new Scalar(0, 0, 0, 0), matC2);

        Mat mask = Mat.zeros(new org.opencv.core.Size(5, 5), CvType.CV_8UC1);

        Mat iv = matC2.clone();
        // Inverts that mask so the non-zero area is 255; findContours traces the borders of these
        // 255 regions.
        Core.bitwise_not(matC2, iv);

        // findcontour
        List<MatOfPoint> contours = new ArrayList<>();
        // RETR_TREE returns outer borders and the holes inside them, so enclosed gaps get outlines
        // too; CHAIN_APPROX_SIMPLE keeps only the end points of straight runs. mask is passed as
        // the hierarchy output.
        Imgproc.findContours(iv, contours, mask, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE);

        // Canvas of 8-bit elements no greater than 1, the size of the sheet and close to black;
        // the strokes are drawn onto it.
        Mat ones1 = Mat.ones(new org.opencv.core.Size(matC2.width(), matC2.height()), CvType.CV_8UC3);

        // An element-wise product with itself scaled by 1.0 keeps the same values (1 × 1 = 1, 0 ×
        // 0 = 0) in a separate Mat.
        Mat ones = ones1.mul(ones1, 1.0);

        // Index -1 draws every contour; a line of width lwidth is centred on the contour, so a 150
        // px stroke reaches about 75 px beyond the traced edge.
        Imgproc.drawContours(ones, contours, -1, new Scalar(lr, lg, lb), lwidth);

        // matToBitmap needs a bitmap of the Mat's size; a mutable copy of ksend supplies one, and
        // all its pixels are overwritten, the 3-channel Mat being written as opaque.
        Bitmap bitmapA = ksend.copy(Bitmap.Config.ARGB_8888, true);
        Utils.matToBitmap(ones, bitmapA);
        // Native Mat buffers are freed here rather than left to garbage collection; each contour
        // MatOfPoint is released as well.
        matA.release();
        matC1.release();
        matC2.release();
        hierarchy.release();
        lines.release();
        mask.release();
        iv.release();
        ones1.release();
        ones.release();
        for (MatOfPoint contour : contours) {
            contour.release();
        }

        return bitmapA;

    }

    /**
     * Managed dialogs: showDialog(id) builds each id here once and then reuses the same Dialog, so
     * listeners must read current fields rather than values captured at build time. Ids without a
     * case return null.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = super.onCreateDialog(id);
        switch (id) {
            case 0:         // 素材名入力ダイアログ
                // The EditText is made once with the dialog, so reopening it keeps the text typed
                // before.
                final EditText et_seal_name = new EditText(this);
                et_seal_name.requestFocus();
                et_seal_name.setHint(getResources().getString(R.string.dialog_title_input_sozai_name_hint));

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.dialog_title_input_sozai_name));
                builder.setMessage(getResources().getString(R.string.dialog_message_input_sozai_name));
                builder.setView(et_seal_name);
                builder.setPositiveButton(getResources().getString(R.string.dialog_button_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The typed name, the personal id from preferences (empty when absent) and
                        // a fresh render of the sheet are sent with fixed values: paper name
                        // A4_tate, content kind seal and an empty drawing file name.
                        SheetName = et_seal_name.getText().toString();
                        stickerView.getAllStickers();
                        String personalId = mAppPrefs.getString("p", "");
                        app = (MyApplication) EditUchiwaAdjustActivity.this.getApplication();

                        Bitmap bmp_original = app.getEditBitmap();
                        Bitmap scaledBitmap_render = stickerView.createBitmapBackground(BmpBackgroundCanvas, BackgroundColor);

                        String paper_size_name = "A4_tate";
                        String drawing_filename = "";
                        String content_kind = "seal";

                        // デフォルトでA4縦画像にして保存する
                        SavePrintSheetTask mSaveSealTask0 = new SavePrintSheetTask(EditUchiwaAdjustActivity.this,
                                "https://api.example/bizimoji/api/sp/save_sheet",
                                personalId, scaledBitmap_render, paper_size_name, SheetName, content_kind, drawing_filename);
                        // The upload runs on the thread pool; its result arrives in
                        // onFinishSaveSealSheet, which closes dialog 1 and moves on to the cabinet
                        // or shows dialog 6.
                        mSaveSealTask0.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        showDialog(1);

                        // For code 5 the progress closes at once and the home screen opens without
                        // waiting for the upload result.
                        if(mPaperSize == 5){
                            dismissDialog(1);
                            // ホーム画面に遷移
                            Intent intent = new Intent(EditUchiwaAdjustActivity.this, HomeActivity.class);
                            intent.putExtra("EDIT_KIND", Kind);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                        }

                    }
                });

                builder.setNegativeButton(getResources().getString(R.string.dialog_button_cancel_jp), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dialog3 = builder.create();
                // Keeps the soft keyboard open while the name dialog is shown.
                dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                dialog = dialog3;
                break;
            // Progress shown during a sheet upload; closed by onFinishSaveSealSheet or
            // onFinishUploadContents.
            case 1:
                ProgressDialog dialog1 = new ProgressDialog(this);
                dialog1.setMessage(getResources().getString(R.string.dialog_message_save_seal));
                dialog1.setIndeterminate(true);
                dialog1.setCancelable(false);
                dialog = dialog1;
                break;
            // Caution shown by onFinishUploadContents when an upload fails.
            case 2:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle(getResources().getString(R.string.dialog_title_confirm));
                builder2.setMessage(getResources().getString(R.string.dialog_message_caution_select_parts));
                builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dialog2 = builder2.create();
                dialog = dialog2;
                break;
            // Shown when there is nothing to act on: saving with no stickers, or when reset or
            // centring reports false.
            case 3:
                AlertDialog.Builder builder_select_pict = new AlertDialog.Builder(this);
                builder_select_pict.setTitle(getResources().getString(R.string.dialog_title_confirm));
                builder_select_pict.setMessage(getResources().getString(R.string.dialog_message_caution_select_pict));
                builder_select_pict.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dialog_select_pict = builder_select_pict.create();
                dialog = dialog_select_pict;
                break;

            case 4:         //　枠 Select
                // Seven entries; index 6 is cancel, which reaches the default case and returns
                // without any change.
                final String[] strings_stroke = {"特大","大","中","小","極小","なし",getResources().getString(R.string.dialog_select_cancel)};
                AlertDialog.Builder builder_stroke = new AlertDialog.Builder(this);
                builder_stroke.setTitle("枠幅の指定");
                builder_stroke.setItems(strings_stroke, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // 選択されたリストの項目に応じた処理を行う
                        // 変数whichには"選択された項目のリスト配列のインデックス"が渡される
                        switch (which) {
                            // Widths for stroke 1 and stroke 2: 特大 220 and 90, 大 170 and 70, 中 150
                            // and 50, 小 130 and 30, 極小 110 and 10, なし 0 and 0; mStrokeNum chooses
                            // which field the pick changes.
                            case 0:         // 選択された項目が「特大」の場合の処理
                                if(mStrokeNum == 0 ) {
                                    mStrokeWidth_1 = 220;
                                }else{
                                    mStrokeWidth_2 = 90;
                                }
                                break;
                            case 1:         // 選択された項目が「大」の場合の処理
                                if(mStrokeNum == 0 ) {
                                    mStrokeWidth_1 = 170;
                                }else{
                                    mStrokeWidth_2 = 70;
                                }
                                break;
                            case 2:         // 選択された項目が「中」の場合の処理
                                if(mStrokeNum == 0 ) {
                                    mStrokeWidth_1 = 150;
                                }else{
                                    mStrokeWidth_2 = 50;
                                }
                                break;
                            case 3:         // 選択された項目が「小」の場合の処理
                                if(mStrokeNum == 0 ) {
                                    mStrokeWidth_1 = 130;
                                }else{
                                    mStrokeWidth_2 = 30;
                                }
                                break;
                            case 4:         // 選択された項目が「極小」の場合の処理
                                if(mStrokeNum == 0 ) {
                                    mStrokeWidth_1 = 110;
                                }else{
                                    mStrokeWidth_2 = 10;
                                }
                                break;
                            case 5:         // 選択された項目が「なし」の場合の処理
                                if(mStrokeNum == 0 ) {
                                    mStrokeWidth_1 = 0;
                                }else{
                                    mStrokeWidth_2 = 0;
                                }
                                break;
                            default:
                                return;
                        }

                        // All stickers, including those restored in onCreate, become the edit
                        // image and are removed. Only the combined outline sticker built in
                        // OnFinishTransparencyBackground is added back.
                        app.setEditBitmap(stickerView.createBitmapBackground(BmpBackgroundCanvas, BackgroundColor));
                        stickerView.removeAllStickers();
                        // mBitmapOrg is the render just stored; the composite later draws it on
                        // top of the outlines.
                        mBitmapOrg = app.getEditBitmap();
                        // Example: a 3508 × 2480 render becomes 3738 × 2710; the new bitmap starts
                        // transparent, so the sheet drawn below sits inside a 115 px transparent
                        // margin on every side.
                        mWidthBitmapOrg = mBitmapOrg.getWidth() + PaddingUchiwaBackground;
                        mHeightBitmapOrg = mBitmapOrg.getHeight() + PaddingUchiwaBackground;
                        mBmpColorWhite = Bitmap.createBitmap(mWidthBitmapOrg, mHeightBitmapOrg, Bitmap.Config.ARGB_8888);
                        Canvas bitmap_canvas = new Canvas(mBmpColorWhite);
                        bitmap_canvas.drawBitmap(mBitmapOrg, PaddingUchiwaBackground/2, PaddingUchiwaBackground/2, null);
                        Bitmap bmpLine;
                        // The request flag must be set before the task starts, because the
                        // callback reads it to decide which stroke it received.
                        if(mStrokeNum == 0 ) {
                            mStrokeSetRequest_1 = true;
                            bmpLine = rinkaku(mBmpColorWhite, mStrokeWidth_1, mStrokeColorR_1, mStrokeColorG_1, mStrokeColorB_1);
                        }else{
                            mStrokeSetRequest_2 = true;
                            bmpLine = rinkaku(mBmpColorWhite, mStrokeWidth_2, mStrokeColorR_2, mStrokeColorG_2, mStrokeColorB_2);
                        }

                        // Post-processes the outline image on the thread pool with the arguments
                        // shown; OnFinishTransparencyBackground receives the result.
                        TransparencyBackgroundtask transparencybackgroundtask = new TransparencyBackgroundtask(
                                EditUchiwaAdjustActivity.this, bmpLine, true, 41, 0.4, getApplicationContext());
                        transparencybackgroundtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        mProgress.show();

                    }
                });
                AlertDialog dialog_stroke = builder_stroke.create();
                dialog = dialog_stroke;
                break;

            // Has no dialog of its own and returns whatever super.onCreateDialog gave.
            case 5:
                break;

            // Shown by onFinishSaveSealSheet when the server does not answer HTTP 200.
            case 6:
                AlertDialog.Builder builder_cannot_save_server = new AlertDialog.Builder(this);
                builder_cannot_save_server.setTitle(getResources().getString(R.string.dialog_title_cannot_connect_server));
                builder_cannot_save_server.setMessage(getResources().getString(R.string.dialog_message_cannot_save_server));
                builder_cannot_save_server.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dialog_cannot_save_server = builder_cannot_save_server.create();
                dialog = dialog_cannot_save_server;
                break;

            // Ids 7 and 8 are the same confirmation: OK finishes this screen with a left slide. Id
            // 9 opens the home cabinet instead.
            case 7:
                AlertDialog.Builder builder_confirm_upload = new AlertDialog.Builder(this);
                builder_confirm_upload.setTitle(getResources().getString(R.string.dialog_title_confirm_upload));
                builder_confirm_upload.setMessage(getResources().getString(R.string.dialog_message_confirm_upload));
                builder_confirm_upload.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        overridePendingTransition(R.anim.in_anim_to_left,R.anim.out_anim_to_left);
                        finish();

                    }
                });
                AlertDialog dialog_confirm_upload = builder_confirm_upload.create();
                dialog = dialog_confirm_upload;
                break;

            case 8:
                AlertDialog.Builder builder_confirm_upload8 = new AlertDialog.Builder(this);
                builder_confirm_upload8.setTitle(getResources().getString(R.string.dialog_title_confirm_upload));
                builder_confirm_upload8.setMessage(getResources().getString(R.string.dialog_message_confirm_upload));
                builder_confirm_upload8.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        overridePendingTransition(R.anim.in_anim_to_left,R.anim.out_anim_to_left);
                        finish();

                    }
                });
                AlertDialog dialog_confirm_upload8 = builder_confirm_upload8.create();
                dialog = dialog_confirm_upload8;
                break;

            // Shown by onFinishUploadContents when the server answers ok.
            case 9:
                AlertDialog.Builder builder_confirm_upload9 = new AlertDialog.Builder(this);
                builder_confirm_upload9.setTitle(getResources().getString(R.string.dialog_title_confirm_upload));
                builder_confirm_upload9.setMessage(getResources().getString(R.string.dialog_message_confirm_upload));
                builder_confirm_upload9.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // キャビネット画面に遷移
                        Intent intent =new Intent(EditUchiwaAdjustActivity.this, HomeCabinetActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_anim_to_left,R.anim.out_anim_to_left);
                        finish();

                    }
                });
                AlertDialog dialog_confirm_upload9 = builder_confirm_upload9.create();
                dialog = dialog_confirm_upload9;
                break;

            // Progress while a seal image downloads; opened in onActivityResult and closed in
            // onFinishGetImageBitmapURL.
            case 10:
                // get sozai bitmap
                ProgressDialog dialog10 = new ProgressDialog(this);
                dialog10.setMessage(getResources().getString(R.string.dialog_message_get_sozai_image));
                dialog10.setIndeterminate(true);
                dialog10.setCancelable(false);
                dialog = dialog10;
                break;

            // Same save message as id 1, under its own id.
            case 11:
                ProgressDialog dialog11 = new ProgressDialog(this);
                dialog11.setMessage(getResources().getString(R.string.dialog_message_save_seal));
                dialog11.setIndeterminate(true);
                dialog11.setCancelable(false);
                dialog = dialog11;
                break;

            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    /**
     * Adds nothing to the default, so a reused dialog keeps its earlier state, such as the text in
     * dialog 0.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Result of the sheet upload started from dialog 0, with the HTTP status and the server
     * message.
     */
    @Override
    public void onFinishSaveSealSheet(int rspCode, String rspMsg) {
        // Dialog 1 is the progress opened when the save started.
        dismissDialog(1);

        // Any code other than 200 shows dialog 6 and stays here; success opens the cabinet listing
        // server items and finishes this screen.
        if(HttpURLConnection.HTTP_OK != rspCode) {
            showDialog(6);
            return;
        }

        Intent intent = new Intent(this, CabinetActivity.class);
        intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
        startActivity(intent);
        overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
        finish();
    }

    /**
     * Result of an upload task, with the HTTP status and the server's message array.
     */
    @Override
    public void onFinishUploadContents(int rspCode, String[] rspMsg) {
        dismissDialog(1);

        // A non-200 code or a null message array shows dialog 2; with 200, only a first element of
        // ok leads anywhere, to dialog 9.
        if(HttpURLConnection.HTTP_OK != rspCode || rspMsg == null) {
            showDialog(2);
            return;
        }

        // "ok" 以外のレスポンスでは何も表示しない
        if(rspMsg[0].equals("ok")) {
            showDialog(9);
        }else if(rspMsg[0].equals("over_pdf_page_limit_error")) {
        }else if(rspMsg[0].equals("over_limit_filesize")) {
        }else if(rspMsg[0].equals("image_size_error_1")) {
        }else if(rspMsg[0].equals("image_size_error_2")) {
        }else if(rspMsg[0].equals("image_size_error_3")) {
        }else if(rspMsg[0].equals("image_size_error_4")) {
        }
    }

    /**
     * The answer to the seal-use report sent from onActivityResult is not acted on.
     */
    @Override
    public void onFinishUseSeal(int rspCode, String[] rspMsg) {
    }

    /**
     * True only when the external storage state is MEDIA_MOUNTED, meaning mounted with read and
     * write access.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK, such as a cancelled picker, are ignored; the inner checks
        // repeat this test.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_SEAL_LIST:
                    if (RESULT_OK == resultCode) {

                        // Starts two tasks: the image download, whose bitmap becomes a sticker in
                        // onFinishGetImageBitmapURL, and a use report for the record id with app
                        // type bizimoji.
                        String mSealImagePath = data.getStringExtra("CABINET_SEAL_IMAGE_PATH");
                        String mSealRecId = data.getStringExtra("CABINET_SEAL_REC_ID");

                        mGetImageBitmapUrlTask = new GetImageBitmapUrlTask(this, mSealImagePath, this.getApplicationContext());
                        mGetImageBitmapUrlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        // Dialog 10 stays up until the download callback closes it.
                        showDialog(10);

                        // use seal
                        String fromAppType = "bizimoji";
                        String seal_rec_id = mSealRecId;
                        UseSealTask useSealTask = new UseSealTask(this, "https://api.example/bizimoji/api/sp/use_sozai");
                        // execute runs on AsyncTask's serial executor, while the download runs on
                        // the thread pool, so the two tasks do not wait on each other.
                        useSealTask.execute(fromAppType, seal_rec_id);
                    }
                    break;
                case REQUESTCODE_DECO_IMAGE:
                    if (RESULT_OK == resultCode) {
                        String mSealImagePath = data.getStringExtra("FarmeFilePath");
                        String[] mSealImagePath_array = mSealImagePath.split("DecoFolder2/", 0);
                        // Decodes the deco image straight from the returned file path, on the main
                        // thread.
                        Bitmap bmpSender = BitmapFactory.decodeFile(mSealImagePath);
                        Drawable ddr = new BitmapDrawable(bmpSender);

                        Calendar cal1 = Calendar.getInstance();
                        // The sticker name is the current time as yyyyMMdd_HHmmss plus .png, so
                        // two stickers added within the same second get the same name.
                        SimpleDateFormat sdf1 = new SimpleDateFormat( "yyyyMMdd_HHmmss");

                        stickerView.addSticker(new DrawableSticker(ddr), 24, sdf1.format(cal1.getTime()) + ".png");

                    }
                    break;
            }
        }
    }

    /**
     * Callback of the seal image download started in onActivityResult.
     */
    @Override
    public void onFinishGetImageBitmapURL(final Bitmap download_img) {

        try {
            // Wrapped in try so a failure to close dialog 10 does not stop the sticker from being
            // added; dismissDialog throws for an id that was never shown.
            dismissDialog(10);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Calendar cal1 = Calendar.getInstance();
        SimpleDateFormat sdf1 = new SimpleDateFormat( "yyyyMMdd_HHmmss");

        Drawable ddr = new BitmapDrawable(download_img);

        // Named from the current time the same way as deco stickers.
        stickerView.addSticker(new DrawableSticker(ddr), 24, sdf1.format(cal1.getTime()) + ".png");

    }


    /*
     * 戻るキーは無効
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();
        // Cutout insets are read only from API 23 on; below that the header padding stays as laid
        // out.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            // A null result is logged but not returned; the invoke below then throws and the catch
            // logs the failure.
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            if(windowInsets == null)
            {
                Log.e(TAG, "windowInsets == null");
            }

            // Reflection avoids compiling against DisplayCutout; on API 23 to 27 getDisplayCutout
            // does not exist, so getMethod throws and the catch ends the method.
            Method getDisplayCutout = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT);
            Object displayCutout = getDisplayCutout.invoke(windowInsets);
            // May be null if the device doesn't have a cutout, or if we're in multi-window mode on P
            if(displayCutout == null)
            {
                // A null cutout, as on a device without one, makes the first inset call throw as
                // well, which lands in the catch.
                Log.e(TAG, "displayCutout == null");
            }
            Class displayCutoutclass = Class.forName(CLASS_DISPLAY_CUTOUT);
            // Each inset is read through the DisplayCutout getter named by the constants at the
            // end of the class.
            int topSafeInset = (int) displayCutoutclass.getMethod(FIELD_GET_SAFE_INSET_TOP).invoke(displayCutout);
            int leftSafeInset = (int) displayCutoutclass.getMethod(FIELD_GET_SAFE_INSET_LEFT).invoke(displayCutout);
            int rightSafeInset = (int) displayCutoutclass.getMethod(FIELD_GET_SAFE_INSET_RIGHT).invoke(displayCutout);
            int bottomSafeInset = (int) displayCutoutclass.getMethod(FIELD_GET_SAFE_INSET_BOTTOM).invoke(displayCutout);

            //ヘッダーを表示
            if (topSafeInset != 0) {
                // A non-zero top inset reveals the header padding view so the header clears the
                // cutout.
                LinearLayout lnrLayout = (LinearLayout) findViewById(R.id.header_padding_layout);
                lnrLayout.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            // Any reflection or null failure leaves the layout unchanged.
            Log.e(TAG, "Error when getting display cutout size");
        }

    }

    //CLASS_DISPLAYCUTOUTのKEYを定数化
    public static final String CLASS_DISPLAY_CUTOUT ="android.view.DisplayCutout";

    //FIELD_GET_SAFE_INSET_TOPのKEYを定数化
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";

    //FIELD_GET_SAFE_INSET_LEFTのKEYを定数化
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";

    //FIELD_GET_SAFE_INSET_RIGHTのKEYを定数化
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";

    //FIELD_GET_SAFE_INSET_BOTTOMのKEYを定数化
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

    //METHOD_GET_DISPLAY_CUTOUTのKEYを定数化
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";

}
