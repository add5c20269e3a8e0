/*
 * Edits a piece of artwork as a sticker on a printable sheet background, then either hands the
 * result back to the calling screen or uploads it. onCreate reads the sheet settings from the
 * intent, picks the frame and sticker view for the paper-size code, builds full-resolution
 * background bitmaps and places the application's edit bitmap as a sticker. Outlines are traced
 * with OpenCV in rinkaku on the main thread and finished by TransparencyBackgroundtask;
 * OnFinishTransparencyBackground then softens each result and stacks the outer line, inner line
 * and artwork, with the mStrokeSetRequest and mStrokeSetedFlag fields deciding which layer a
 * result fills. Colour, gradient and tiled patterns are painted into BmpBackgroundCanvas by
 * several dialog handlers, and sizes 9 and 10 also pass through MoldCutTask and OnFinishMoldCut.
 * Saving either stores the composed image and settings in MyApplication and returns a result, or
 * flattens the stickers over the background and sends it with SavePrintSheetTask.
 */
package com.evvavex.bizimoji.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.BGPatternList;
import com.evvavex.bizimoji.Const;
import com.evvavex.bizimoji.GridImageResAdapter;
import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.SheetA3TateFrameLayout;
import com.evvavex.bizimoji.SheetA3TateQuarterFrameLayout;
import com.evvavex.bizimoji.SheetA3YokoFrameLayout;
import com.evvavex.bizimoji.SheetA4TateFrameLayout;
import com.evvavex.bizimoji.SheetA4TateHalfFrameLayout;
import com.evvavex.bizimoji.SheetA4TateQuarterFrameLayout;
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
import com.evvavex.sticker.DrawableSticker;
import com.evvavex.sticker.Sticker;
import com.evvavex.sticker.StickerView;

import java.io.IOException;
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

public class EditUchiwaActivity extends AppCompatActivity implements TransparencyBackgroundtask.OnFinishTransparencyBackgroundListener, UploadContentsTask.OnFinishUploadContentsListener ,GetImageBitmapUrlTask.OnFinishGetImageBitmapURLListener,UseSealTask.OnFinishUseSealTaskListener, SavePrintSheetTask.OnFinishSaveSealSheetListener, MoldCutTask.OnFinishMoldCutListener, ColorPickerDialogListener {
    private static final String TAG = EditUchiwaActivity.class.getSimpleName();//TAGに設定するクラス名(エラーログ等に表示される)

    /**
     * Progress dialog shared by every outline rebuild and mold cut. It is shown by dialog 4, the
     * colour picker and the pattern repaint paths, and dismissed in OnFinishTransparencyBackground
     * and OnFinishMoldCut.
     */
    private ProgressDialog mProgress;
    /**
     * Slide animations loaded in onCreate. The to-top pair animates the pattern grid panel in when
     * it opens and out when it closes.
     */
    private Animation mInToTopAnimation;
    private Animation mOutToTopAnimation;
    private Animation mInToBottomAnimation;
    private Animation mOutToBottomAnimation;
    /**
     * Application object cast to MyApplication. It carries the edit bitmap into this screen and
     * the composed image and per-slot settings out of it. Because the field is static, every
     * instance of this activity shares it, and onCreate and the save dialog both reassign it.
     */
    static MyApplication app;
    /**
     * Class and method names used by onAttachedToWindow to reach the display-cutout API through
     * reflection. A platform without that API makes the lookup throw, and the exception is caught
     * there.
     */
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";
    /**
     * Request codes that onActivityResult matches: 1 for the material picker, 2 for a decoration
     * image and 100 for the mold-cut photo result.
     */
    private static final int REQUESTCODE_SEAL_LIST	= 1;
    private static final int REQUESTCODE_DECO_IMAGE	= 2;
    private static final int REQUESTCODE_CUT_PHOTO	= 100;
    /**
     * BmpBackgroundCanvas is the working full-resolution background that saving and the frame
     * previews use. BmpBackgroundCanvas2 stays plain white so the grid's white entry can copy it
     * back. BmpBackgroundPattern holds the current decoded tile, or null when no pattern is set.
     * mBmpTmp holds the loaded background photo.
     */
    private Bitmap BmpBackgroundCanvas, BmpBackgroundCanvas2,BmpBackgroundPattern,  mBmpTmp;
    /**
     * Tile edge length in pixels, plus the sheet's print width and height. The width and height
     * come from the paper-size table in onCreate; they also convert on-screen sticker sizes into
     * printed millimetres.
     */
    private int BmpBackgroundPatternSize, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight;
    /**
     * Fill and gradient colours. Before a fill is painted, several paths treat Color.WHITE in
     * BackgroundColor as "no colour chosen" and replace it with a palette colour.
     */
    private int BackgroundColor, BackgroundColor2;
    /**
     * These are the default outline widths in pixels for the colour picker path, before the intent
     * or dialog 4 sets them: 150 for the outer line and 50 for the inner line.
     */
    private int mStrokeWidth_1 = 150;
    private int mStrokeWidth_2 = 50;
    /**
     * Widths last applied to each outline, where 0 means no line. The back button and the save
     * path send them out, so the next screen can restore the same outline.
     */
    private int mSetStrokeWidth_1, mSetStrokeWidth_2;
    /**
     * Full ARGB colour of each line. The R, G and B fields below hold the same colours split into
     * channels for rinkaku.
     */
    private int mStrokeColor1, mStrokeColor2;
    /**
     * Which line dialog 4 edits: 0 for the outer line and 1 for the inner line.
     */
    private int mStrokeNum;
    private int mStrokeColorR_1 , mStrokeColorG_1 ,mStrokeColorB_1;
    private int mStrokeColorR_2 ,mStrokeColorG_2,mStrokeColorB_2 ;
    /**
     * A true request flag marks which layer the next transparency result belongs to.
     * OnFinishTransparencyBackground tests the outer flag first and treats every other result as
     * inner, so only one outline task should be running at a time.
     */
    private boolean mStrokeSetRequest_1 = false ,mStrokeSetRequest_2 = false;
    /**
     * Set once the layer bitmap exists and never cleared afterwards. Every later composite
     * therefore reuses the stored layer of the other line.
     */
    private boolean mStrokeSetedFlag_1 = false ,mStrokeSetedFlag_2 = false;
    /**
     * mBitmapOrg is the artwork without any outline, and mBmpColorWhite is the same artwork on a
     * padded transparent canvas. The two transparency bitmaps are the finished outer-line and
     * inner-line layers.
     */
    private Bitmap mBitmapOrg ,mBmpColorWhite,mBitmapTransparency1,mBitmapTransparency2;
    /**
     * Inner-line contour held back while the outer-line task is still running.
     * OnFinishTransparencyBackground starts a task for it and then clears the field.
     */
    private Bitmap mBitmapRinkakuPending_2;
    /**
     * Size of the padded canvas, equal to the artwork size plus PaddingUchiwaBackground. Every
     * layer and composite is created at this size, so they all line up when drawn at (0,0).
     */
    private int mWidthBitmapOrg,mHeightBitmapOrg;
    /**
     * Total padding added to each dimension around the artwork, half on each side. For example,
     * 320 gives 160 pixels per side.
     */
    private int PaddingUchiwaBackground = 320;
    private boolean mNextFlag;
    /**
     * The sticker view inside the container chosen for the paper size. Several handlers reassign
     * it to R.id.sticker_view for size 0, which is the same view onCreate picked for that size.
     */
    private StickerView stickerView;
    /**
     * App preferences. The save dialog reads the personal id from the key "p".
     */
    private SharedPreferences mAppPrefs;
    private GetImageBitmapUrlTask mGetImageBitmapUrlTask;
    private UploadContentsTask mUploadContentsTask;

    private LinearLayout LLBT_BK_COLOR, LLBT_BK_COLOR2,LLBT_BK_COLOR_NO_GRADE, LLBT_BK_SIZE,LLBT_ADD_SEAL,LLBT_SAVE;
    /**
     * Pattern resource id passed in by the intent, with -1 meaning none. The back button and the
     * save path send it back unchanged.
     */
    private int BmpBackgroundPatternResourceId;
    private Uri mUriBackground;
    /**
     * onCreate resets the colour-code strings and SealRecID. mSheetType is passed on to the adjust
     * screen and to SavePrintSheetTask.
     */
    private String SealRecID, SheetName,SealName;
    private String StColorCode,StColorCode2,mSheetType;
    private GridImageResAdapter gridAdapter;
    /**
     * Source of the pattern resource ids. onCreate copies both of its lists into the list fields
     * below.
     */
    private BGPatternList bg_pattern_list;
    private List<Integer> bgPatternList = new ArrayList<Integer>();//背景パターンのリソースIDリスト
    private List<Integer> bgPatternListBijimoji = new ArrayList<Integer>();//GridViewに表示する背景パターンのリソースIDリスト

    /**
     * Slot index, 0 to 3, under which sizes 17, 23 and 27 store their settings and item lists in
     * MyApplication. It defaults to -1 when the intent does not supply it.
     */
    private int EditPos;

    /**
     * Gradient direction read by every gradient branch. 0 puts BackgroundColor on the left and
     * BackgroundColor2 on the right. 1 puts BackgroundColor at the top. 2 runs from
     * BackgroundColor at the top-left to BackgroundColor2 at the bottom-right. 3 runs from
     * BackgroundColor at the bottom-left to BackgroundColor2 at the top-right.
     */
    private int mDirectionGradation = 0;
    /**
     * Whether gradients are painted. The switch only flips this flag; the next pattern, size or
     * direction repaint reads it.
     */
    private boolean mFlagGradationUse = false;

    /**
     * Set by the "なし" entry of dialog 12 so the same click takes the plain-colour path; that path
     * clears it again.
     */
    private boolean mBackgroundPatternSetFlagForMenu;//パターンサイズで「なし」が選ばれたときのフラグ
    final Handler handler_next = new Handler();

    /**
     * Kind 1 changes the title and the save button's behaviour. mPaperSize selects the frame, the
     * canvas-size code, the print size, which frame gets repainted and the upload's paper name.
     */
    private int Kind,mPaperSize;

    //印刷時の基準素材幅(mm)
    private int mStandardSozaiSizeWidth;
    //mmからピクセルへの換算値
    private double mm_to_pixel = 300 / 25.4;

    //カラーピッカーの設定
    private int dialogType;
    /**
     * Colour picker settings, fixed in onCreate except dialogTitle. dialogTitle records which line
     * the picker is editing, and onColorSelected reads it back.
     */
    private int dialogTitle;
    private int colorShape;
    private int[] presets;
    private boolean allowPresets;
    private boolean allowCustom;
    private boolean showAlphaSlider;
    private boolean showColorShades;
    /**
     * Colour the picker opens with. It is copied from mLineColorOut or mLineColorIn, which
     * remember the last colour picked for each line and start at opaque black.
     */
    private int mColorPickerPrsetColor = 0xFF000000;
    private int mLineColorOut = 0xFF000000;
    private int mLineColorIn = 0xFF000000;

    static {
        // Loads OpenCV's native library when the class is first loaded, before rinkaku creates any
        // Mat. Without it the Mat constructors fail with UnsatisfiedLinkError.
        System.loadLibrary("opencv_java4");
    }

    /**
     * Reads the sheet settings from the intent, wires every control, builds the print-size
     * canvases and starts outline tracing for any widths passed in. The order of steps matters:
     * the paper-size branches must pick stickerView before it is configured, and the size table
     * must fill the print dimensions before the canvases are created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_uchiwa);

        // From API 28 the window lets content draw under the status bar and into the short-edge
        // cutout. onAttachedToWindow adds header padding when the display has a top cutout.
        if (Build.VERSION.SDK_INT >= 28) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        //アニメーション
        mInToTopAnimation = AnimationUtils.loadAnimation(this, R.anim.in_anim_to_top);
        mOutToTopAnimation = AnimationUtils.loadAnimation(this, R.anim.out_anim_to_top);
        mInToBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.in_anim_to_bottom);
        mOutToBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.out_anim_to_bottom);

        // ----------------------- 転送された値の取得 -----------------------
        Kind					= getIntent().getIntExtra("EDIT_KIND", 0);
        // Kind 1 swaps in the sticker-editing title. Other kinds keep the layout's own title.
        TextView TVTitle = (TextView)findViewById(R.id.tv_title_adjust);
        if(Kind == 1)
        {
            String StTitle=this.getResources().getString(R.string.header_title_edit_sticker);
            TVTitle.setText(StTitle);		//画面タイトル
        }
        mPaperSize 		= getIntent().getIntExtra("edit_paper_size", 0);	//用紙サイズ
        mSheetType = getIntent().getStringExtra("edit_sheet_type");	//看板タイプ
        // Defaults apply when the caller leaves a value out: white colours, no pattern (-1),
        // direction 0, gradient off, no outline widths, colour 0 for the lines and a pattern size
        // of 800.
        BackgroundColor = getIntent().getIntExtra("EDIT_SHEET_BACKGROUND_COLOR_1", Color.WHITE);//背景色
        BackgroundColor2 = getIntent().getIntExtra("EDIT_SHEET_BACKGROUND_COLOR_2", Color.WHITE);//背景色2
        BmpBackgroundPatternResourceId = getIntent().getIntExtra("EDIT_SHEET_BACKGROUND_PATTERN_RESOURCE_ID", -1);//背景パターン ID
        mDirectionGradation = getIntent().getIntExtra("EDIT_SHEET_DIRECTION_GRADATION", 0);//グラデーション向き
        mFlagGradationUse = getIntent().getBooleanExtra("EDIT_SHEET_USE_GRADATION", false);//グラデーション使用
        mSetStrokeWidth_1 = getIntent().getIntExtra("EDIT_SHEET_STROKE_WIDTH_1", 0);//線の太さ
        mSetStrokeWidth_2 = getIntent().getIntExtra("EDIT_SHEET_STROKE_WIDTH_2", 0);//線の太さ
        mStrokeColor1 = getIntent().getIntExtra("EDIT_SHEET_STROKE_COLOR_1", 0);//線のいろ
        mStrokeColor2 = getIntent().getIntExtra("EDIT_SHEET_STROKE_COLOR_2", 0);//線のいろ
        BmpBackgroundPatternSize = getIntent().getIntExtra("EDIT_SHEET_BACKGROUND_PATTERN_SIZE", 800);//背景パターン サイズ
        EditPos = getIntent().getIntExtra("EDIT_POS_FIXED_FORM", -1);
        // Preferences and the application object are fetched before any handler that uses them can
        // run.
        mAppPrefs = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE);
        app = (MyApplication)getApplication();

        // A single progress dialog that cannot be cancelled. Once shown, it stays until a task
        // callback dismisses it.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("生成中\n少しお待ちください...");
        mProgress.setIndeterminate(true);
        mProgress.setCancelable(false);

        // Per-creation defaults: both colour codes opaque white, an empty seal record id and the
        // "none" menu flag off.
        StColorCode = "#FFFFFFFF";
        StColorCode2 = "#FFFFFFFF";
        SealRecID = "";
        mBackgroundPatternSetFlagForMenu = false;

        //カラーピッカーの初期設定
        dialogType = 0;
        colorShape = 1;
        // The picker offers the fixed BIJIMOJI_COLORS presets plus custom colours and shades, with
        // the alpha slider hidden.
        presets = ColorPickerDialog.BIJIMOJI_COLORS;
        allowPresets = true;
        allowCustom = true;
        showAlphaSlider = false;
        showColorShades = true;

        //小さな＜ボタン
        Button button_header_back = (Button)findViewById(R.id.button_header_back);
        // The header back button sends every current setting to the background adjust screen,
        // including outline widths, colours and the photo Uri, so that screen can reopen in the
        // same state.
        button_header_back.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        final Intent intent = new Intent(EditUchiwaActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                        intent.putExtra("EDIT_KIND", Kind);
                        intent.putExtra("edit_paper_size", mPaperSize);	//用紙サイズ
                        intent.putExtra("BITMAP_BACKGROUND_URI", mUriBackground);//背景画像Uri
                        intent.putExtra("edit_sheet_type", mSheetType);	//看板タイプ
                        intent.putExtra("EDIT_SHEET_BACKGROUND_COLOR_1", BackgroundColor);//背景色
                        intent.putExtra("EDIT_SHEET_BACKGROUND_COLOR_2", BackgroundColor2);//背景色2
                        intent.putExtra("EDIT_SHEET_BACKGROUND_PATTERN_RESOURCE_ID", BmpBackgroundPatternResourceId);//背景パターン ID
                        intent.putExtra("EDIT_SHEET_BACKGROUND_PATTERN_SIZE", BmpBackgroundPatternSize);//背景パターン サイズ
                        intent.putExtra("EDIT_SHEET_DIRECTION_GRADATION", mDirectionGradation);//グラデーション向き
                        intent.putExtra("EDIT_SHEET_USE_GRADATION", mFlagGradationUse);//グラデーション使用

                        intent.putExtra("EDIT_SHEET_STROKE_WIDTH_1", mSetStrokeWidth_1);//線の太さ
                        intent.putExtra("EDIT_SHEET_STROKE_WIDTH_2", mSetStrokeWidth_2);//線の太さ
                        intent.putExtra("EDIT_SHEET_STROKE_COLOR_1", mStrokeColor1);//線のいろ
                        intent.putExtra("EDIT_SHEET_STROKE_COLOR_2", mStrokeColor2);//線のいろ

                        // For sizes 17, 23 and 27 the data goes back as a cancelled result to the
                        // screen that started this one. Other sizes start a new adjust screen and
                        // then finish this one.
                        if(mPaperSize == 17 || mPaperSize == 23 || mPaperSize == 27)
                        {
                            EditUchiwaActivity.this.setResult(RESULT_CANCELED, intent);//結果を返す
                            EditUchiwaActivity.this.finish();//ここでこのアクティビティを終了
                            EditUchiwaActivity.this.overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                        }
                        else
                        {
                            startActivity(intent);
                            finish();//ここでこのアクティビティを終了
                            overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                        }

                    }
                });

        //用紙ごとに処理を分岐
        if(mPaperSize == 0 || mPaperSize == 12 || mPaperSize == 14)
        {
            // Each paper-size branch shows one sheet container, hides the other eight, and takes
            // the sticker view inside the shown container. Sizes 0, 2, 12, 13, 14 and 15 share the
            // portrait container. A code outside every branch leaves stickerView null, so the
            // configuration below needs one of the listed codes.
            stickerView = (StickerView)findViewById(R.id.sticker_view);
            SheetA4TateFrameLayout container = (SheetA4TateFrameLayout) findViewById(R.id.container);
            container.setVisibility(View.VISIBLE);
            SheetA4YokoFrameLayout container2 = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            container2.setVisibility(View.GONE);
            SheetA3TateFrameLayout container3 = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
            container3.setVisibility(View.GONE);
            SheetA3YokoFrameLayout container4 = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            container4.setVisibility(View.GONE);
            SheetB4TateFrameLayout container5 = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
            container5.setVisibility(View.GONE);
            SheetB4YokoFrameLayout container6 = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
            container6.setVisibility(View.GONE);
            SheetA4TateHalfFrameLayout container7 = (SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half);
            container7.setVisibility(View.GONE);
            SheetA4TateQuarterFrameLayout container8 = (SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter);
            container8.setVisibility(View.GONE);
            SheetA3TateQuarterFrameLayout container9 = (SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter);
            container9.setVisibility(View.GONE);
        }
        else if(mPaperSize == 1 || mPaperSize == 3)
        {
            // Sizes 1 and 3 use the landscape A4 container with its own sticker view.
            stickerView = (StickerView)findViewById(R.id.sticker_view_a4yoko);
            SheetA4TateFrameLayout container = (SheetA4TateFrameLayout) findViewById(R.id.container);
            container.setVisibility(View.GONE);
            SheetA4YokoFrameLayout container2 = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            container2.setVisibility(View.VISIBLE);
            SheetA3TateFrameLayout container3 = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
            container3.setVisibility(View.GONE);
            SheetA3YokoFrameLayout container4 = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            container4.setVisibility(View.GONE);
            SheetB4TateFrameLayout container5 = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
            container5.setVisibility(View.GONE);
            SheetB4YokoFrameLayout container6 = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
            container6.setVisibility(View.GONE);
            SheetA4TateHalfFrameLayout container7 = (SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half);
            container7.setVisibility(View.GONE);
            SheetA4TateQuarterFrameLayout container8 = (SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter);
            container8.setVisibility(View.GONE);
            SheetA3TateQuarterFrameLayout container9 = (SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter);
            container9.setVisibility(View.GONE);
        }
        else if(mPaperSize == 2 || mPaperSize == 13 || mPaperSize == 15)
        {
            stickerView = (StickerView)findViewById(R.id.sticker_view);
            SheetA4TateFrameLayout container = (SheetA4TateFrameLayout) findViewById(R.id.container);
            container.setVisibility(View.VISIBLE);
            SheetA4YokoFrameLayout container2 = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            container2.setVisibility(View.GONE);
            SheetA3TateFrameLayout container3 = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
            container3.setVisibility(View.GONE);
            SheetA3YokoFrameLayout container4 = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            container4.setVisibility(View.GONE);
            SheetB4TateFrameLayout container5 = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
            container5.setVisibility(View.GONE);
            SheetB4YokoFrameLayout container6 = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
            container6.setVisibility(View.GONE);
            SheetA4TateHalfFrameLayout container7 = (SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half);
            container7.setVisibility(View.GONE);
            SheetA4TateQuarterFrameLayout container8 = (SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter);
            container8.setVisibility(View.GONE);
            SheetA3TateQuarterFrameLayout container9 = (SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter);
            container9.setVisibility(View.GONE);

        }
        else if(mPaperSize == 4)
        {
            // Size 4 uses the portrait A3 container.
            stickerView = (StickerView)findViewById(R.id.sticker_view_a3tate);
            SheetA4TateFrameLayout container = (SheetA4TateFrameLayout) findViewById(R.id.container);
            container.setVisibility(View.GONE);
            SheetA4YokoFrameLayout container2 = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            container2.setVisibility(View.GONE);
            SheetA3TateFrameLayout container3 = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
            container3.setVisibility(View.VISIBLE);
            SheetA3YokoFrameLayout container4 = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            container4.setVisibility(View.GONE);
            SheetB4TateFrameLayout container5 = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
            container5.setVisibility(View.GONE);
            SheetB4YokoFrameLayout container6 = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
            container6.setVisibility(View.GONE);
            SheetA4TateHalfFrameLayout container7 = (SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half);
            container7.setVisibility(View.GONE);
            SheetA4TateQuarterFrameLayout container8 = (SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter);
            container8.setVisibility(View.GONE);
            SheetA3TateQuarterFrameLayout container9 = (SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter);
            container9.setVisibility(View.GONE);
        }
        else if(mPaperSize == 5)
        {
            // Size 5 uses the landscape A3 container, which sizes 8 and 11 share further down.
            stickerView = (StickerView)findViewById(R.id.sticker_view_a3yoko);
            SheetA4TateFrameLayout container = (SheetA4TateFrameLayout) findViewById(R.id.container);
            container.setVisibility(View.GONE);
            SheetA4YokoFrameLayout container2 = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            container2.setVisibility(View.GONE);
            SheetA3TateFrameLayout container3 = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
            container3.setVisibility(View.GONE);
            SheetA3YokoFrameLayout container4 = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            container4.setVisibility(View.VISIBLE);
            SheetB4TateFrameLayout container5 = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
            container5.setVisibility(View.GONE);
            SheetB4YokoFrameLayout container6 = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
            container6.setVisibility(View.GONE);
            SheetA4TateHalfFrameLayout container7 = (SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half);
            container7.setVisibility(View.GONE);
            SheetA4TateQuarterFrameLayout container8 = (SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter);
            container8.setVisibility(View.GONE);
            SheetA3TateQuarterFrameLayout container9 = (SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter);
            container9.setVisibility(View.GONE);
        }
        else if(mPaperSize == 6)
        {
            // Sizes 6 and 7 each have their own B4 container, one portrait and one landscape.
            stickerView = (StickerView)findViewById(R.id.sticker_view_b4tate);
            SheetA4TateFrameLayout container = (SheetA4TateFrameLayout) findViewById(R.id.container);
            container.setVisibility(View.GONE);
            SheetA4YokoFrameLayout container2 = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            container2.setVisibility(View.GONE);
            SheetA3TateFrameLayout container3 = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
            container3.setVisibility(View.GONE);
            SheetA3YokoFrameLayout container4 = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            container4.setVisibility(View.GONE);
            SheetB4TateFrameLayout container5 = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
            container5.setVisibility(View.VISIBLE);
            SheetB4YokoFrameLayout container6 = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
            container6.setVisibility(View.GONE);
            SheetA4TateHalfFrameLayout container7 = (SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half);
            container7.setVisibility(View.GONE);
            SheetA4TateQuarterFrameLayout container8 = (SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter);
            container8.setVisibility(View.GONE);
            SheetA3TateQuarterFrameLayout container9 = (SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter);
            container9.setVisibility(View.GONE);
        }
        else if(mPaperSize == 7)
        {
            stickerView = (StickerView)findViewById(R.id.sticker_view_b4yoko);
            SheetA4TateFrameLayout container = (SheetA4TateFrameLayout) findViewById(R.id.container);
            container.setVisibility(View.GONE);
            SheetA4YokoFrameLayout container2 = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            container2.setVisibility(View.GONE);
            SheetA3TateFrameLayout container3 = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
            container3.setVisibility(View.GONE);
            SheetA3YokoFrameLayout container4 = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            container4.setVisibility(View.GONE);
            SheetB4TateFrameLayout container5 = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
            container5.setVisibility(View.GONE);
            SheetB4YokoFrameLayout container6 = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
            container6.setVisibility(View.VISIBLE);
            SheetA4TateHalfFrameLayout container7 = (SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half);
            container7.setVisibility(View.GONE);
            SheetA4TateQuarterFrameLayout container8 = (SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter);
            container8.setVisibility(View.GONE);
            SheetA3TateQuarterFrameLayout container9 = (SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter);
            container9.setVisibility(View.GONE);
        }
        else if(mPaperSize == 9 || mPaperSize == 10)
        {
            // Sizes 9 and 10 also use the landscape A4 container. These are the sizes that go
            // through the mold cut and the line drawing in the background handlers.
            stickerView = (StickerView)findViewById(R.id.sticker_view_a4yoko);
            SheetA4TateFrameLayout container = (SheetA4TateFrameLayout) findViewById(R.id.container);
            container.setVisibility(View.GONE);
            SheetA4YokoFrameLayout container2 = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            container2.setVisibility(View.VISIBLE);
            SheetA3TateFrameLayout container3 = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
            container3.setVisibility(View.GONE);
            SheetA3YokoFrameLayout container4 = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            container4.setVisibility(View.GONE);
            SheetB4TateFrameLayout container5 = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
            container5.setVisibility(View.GONE);
            SheetB4YokoFrameLayout container6 = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
            container6.setVisibility(View.GONE);
            SheetA4TateHalfFrameLayout container7 = (SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half);
            container7.setVisibility(View.GONE);
            SheetA4TateQuarterFrameLayout container8 = (SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter);
            container8.setVisibility(View.GONE);
            SheetA3TateQuarterFrameLayout container9 = (SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter);
            container9.setVisibility(View.GONE);
        }
        else if(mPaperSize == 8 || mPaperSize == 11)
        {
            stickerView = (StickerView)findViewById(R.id.sticker_view_a3yoko);
            SheetA4TateFrameLayout container = (SheetA4TateFrameLayout) findViewById(R.id.container);
            container.setVisibility(View.GONE);
            SheetA4YokoFrameLayout container2 = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            container2.setVisibility(View.GONE);
            SheetA3TateFrameLayout container3 = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
            container3.setVisibility(View.GONE);
            SheetA3YokoFrameLayout container4 = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            container4.setVisibility(View.VISIBLE);
            SheetB4TateFrameLayout container5 = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
            container5.setVisibility(View.GONE);
            SheetB4YokoFrameLayout container6 = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
            container6.setVisibility(View.GONE);
            SheetA4TateHalfFrameLayout container7 = (SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half);
            container7.setVisibility(View.GONE);
            SheetA4TateQuarterFrameLayout container8 = (SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter);
            container8.setVisibility(View.GONE);
            SheetA3TateQuarterFrameLayout container9 = (SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter);
            container9.setVisibility(View.GONE);
        }
        else if(mPaperSize == 17)
        {
            // Sizes 17, 23 and 27 each have their own container. These are the sizes whose save
            // and back actions return a result instead of starting another screen.
            stickerView = (StickerView)findViewById(R.id.sticker_view_a4tate_half);
            SheetA4TateFrameLayout container = (SheetA4TateFrameLayout) findViewById(R.id.container);
            container.setVisibility(View.GONE);
            SheetA4YokoFrameLayout container2 = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            container2.setVisibility(View.GONE);
            SheetA3TateFrameLayout container3 = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
            container3.setVisibility(View.GONE);
            SheetA3YokoFrameLayout container4 = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            container4.setVisibility(View.GONE);
            SheetB4TateFrameLayout container5 = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
            container5.setVisibility(View.GONE);
            SheetB4YokoFrameLayout container6 = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
            container6.setVisibility(View.GONE);
            SheetA4TateHalfFrameLayout container7 = (SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half);
            container7.setVisibility(View.VISIBLE);
            SheetA4TateQuarterFrameLayout container8 = (SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter);
            container8.setVisibility(View.GONE);
            SheetA3TateQuarterFrameLayout container9 = (SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter);
            container9.setVisibility(View.GONE);
        }
        else if(mPaperSize == 23)
        {
            stickerView = (StickerView)findViewById(R.id.sticker_view_a4tate_quarter);
            SheetA4TateFrameLayout container = (SheetA4TateFrameLayout) findViewById(R.id.container);
            container.setVisibility(View.GONE);
            SheetA4YokoFrameLayout container2 = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            container2.setVisibility(View.GONE);
            SheetA3TateFrameLayout container3 = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
            container3.setVisibility(View.GONE);
            SheetA3YokoFrameLayout container4 = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            container4.setVisibility(View.GONE);
            SheetB4TateFrameLayout container5 = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
            container5.setVisibility(View.GONE);
            SheetB4YokoFrameLayout container6 = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
            container6.setVisibility(View.GONE);
            SheetA4TateHalfFrameLayout container7 = (SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half);
            container7.setVisibility(View.GONE);
            SheetA4TateQuarterFrameLayout container8 = (SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter);
            container8.setVisibility(View.VISIBLE);
            SheetA3TateQuarterFrameLayout container9 = (SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter);
            container9.setVisibility(View.GONE);
        }
        else if(mPaperSize == 27)
        {
            stickerView = (StickerView)findViewById(R.id.sticker_view_a3tate_quarter);
            SheetA4TateFrameLayout container = (SheetA4TateFrameLayout) findViewById(R.id.container);
            container.setVisibility(View.GONE);
            SheetA4YokoFrameLayout container2 = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            container2.setVisibility(View.GONE);
            SheetA3TateFrameLayout container3 = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
            container3.setVisibility(View.GONE);
            SheetA3YokoFrameLayout container4 = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            container4.setVisibility(View.GONE);
            SheetB4TateFrameLayout container5 = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
            container5.setVisibility(View.GONE);
            SheetB4YokoFrameLayout container6 = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
            container6.setVisibility(View.GONE);
            SheetA4TateHalfFrameLayout container7 = (SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half);
            container7.setVisibility(View.GONE);
            SheetA4TateQuarterFrameLayout container8 = (SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter);
            container8.setVisibility(View.GONE);
            SheetA3TateQuarterFrameLayout container9 = (SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter);
            container9.setVisibility(View.VISIBLE);
        }

        // The sticker view starts with zoom-only icons, unlocked and constrained. The canvas-size
        // code that follows is chosen per paper size and interpreted by StickerView.
        stickerView.configDefaultIconsZoomOnly();
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        // Canvas-size codes follow the same grouping as the containers: each size sharing a
        // container also shares a code, except 3 and 9/10, which share code 17 with size 1.
        if(mPaperSize == 0 || mPaperSize == 12 || mPaperSize == 14)
        {
            stickerView.setDeafultCanvasSize(16);
        }
        else if(mPaperSize == 1)
        {
            stickerView.setDeafultCanvasSize(17);
        }
        else if(mPaperSize == 2 || mPaperSize == 13 || mPaperSize == 15)
        {
            stickerView.setDeafultCanvasSize(16);
        }
        else if(mPaperSize == 3)
        {
            stickerView.setDeafultCanvasSize(17);
        }
        else if(mPaperSize == 4)
        {
            stickerView.setDeafultCanvasSize(18);
        }
        else if(mPaperSize == 5)
        {
            stickerView.setDeafultCanvasSize(19);
        }
        else if(mPaperSize == 6)
        {
            stickerView.setDeafultCanvasSize(21);
        }
        else if(mPaperSize == 7)
        {
            stickerView.setDeafultCanvasSize(22);
        }
        else if(mPaperSize == 9 || mPaperSize == 10)
        {
            stickerView.setDeafultCanvasSize(17);
        }
        else if(mPaperSize == 8 || mPaperSize == 11)
        {
            stickerView.setDeafultCanvasSize(19);
        }
        else if(mPaperSize == 17)
        {
            stickerView.setDeafultCanvasSize(30);
        }
        else if(mPaperSize == 23)
        {
            stickerView.setDeafultCanvasSize(33);
        }
        else if(mPaperSize == 27)
        {
            stickerView.setDeafultCanvasSize(37);
        }


        // Only two of the callbacks do work. Touch-down and two-finger zoom both recompute the
        // sticker's printed width and toggle the print-quality caution; the others only log.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerAdded");
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDragFinished");
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerTouchedDown");

                //印刷品質の注意表示
                final LinearLayout ll_view_caution_print_quality = (LinearLayout)findViewById(R.id.ll_view_caution_print_quality);
                // A sticker passed in triggers the width check; a null one simply hides the
                // caution.
                if(sticker != null)
                {
                    int sticker_view_width = stickerView.getWidth();
                    int sticker_view_height = stickerView.getHeight();

                    int mim_width = sticker_view_width;
                    int mim_height = sticker_view_height;
                    // The print dimensions are the sheet's pixel size from the table, even when a
                    // background photo of another size is in use.
                    double cnv_width = BmpBackgroundPatternWidth;
                    double cnv_height = BmpBackgroundPatternHeight;

                    //画面上のピクセルから印刷用ピクセルへの倍率
                    double PixScalePrintWidth = cnv_width/(double)mim_width;
                    // This converts on-screen sticker size to printed millimetres. For example, a
                    // 1000-pixel-wide view on a 2480-pixel sheet gives a scale of 2.48. A
                    // 500-pixel sticker then becomes 1240 print pixels, or 1240/11.811 ≈ 105.0 mm.
                    double PixScalePrintHeight = cnv_height/(double)mim_height;

                    double StickerWidthPix = PixScalePrintWidth*(double)sticker.getCurrentWidth();
                    double StickerHeightPix = PixScalePrintHeight*(double)sticker.getCurrentHeight();

                    double StickerWidthMM = StickerWidthPix/mm_to_pixel;
                    double StickerHeightMM = StickerHeightPix/mm_to_pixel;


                    String stWidth = String.format("%.1f", StickerWidthMM);
                    String stHeight = String.format("%.1f", StickerHeightMM);


                    // The caution appears once the printed width reaches the base width for the
                    // sheet. For example, 105.0 mm on a 210 mm base gives 0.50, so the caution
                    // stays hidden. On the 2480-pixel sheets it needs more than 2480 print pixels,
                    // wider than the sheet itself.
                    double rate_m = StickerWidthMM/(double)mStandardSozaiSizeWidth;
                    if(rate_m < 1.0d)
                    {
                        ll_view_caution_print_quality.setVisibility(View.GONE);
                    }
                    else
                    {
                        ll_view_caution_print_quality.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    // With no sticker the caution is hidden.
                    ll_view_caution_print_quality.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
            }
            // A two-finger zoom repeats the touch-down width check, so the caution appears or
            // disappears as the sticker grows or shrinks.
            @Override
            public void onStickerZoomWithTwoFinger(@NonNull Sticker sticker) {
                int sticker_view_width = stickerView.getWidth();
                int sticker_view_height = stickerView.getHeight();

                int mim_width = sticker_view_width;
                int mim_height = sticker_view_height;
                double cnv_width = BmpBackgroundPatternWidth;
                double cnv_height = BmpBackgroundPatternHeight;

                //画面上のピクセルから印刷用ピクセルへの倍率
                double PixScalePrintWidth = cnv_width/(double)mim_width;
                double PixScalePrintHeight = cnv_height/(double)mim_height;

                Log.d(TAG, "onStickerZoomWithTwoFinger:" + PixScalePrintWidth + "::" + PixScalePrintHeight);
                TextView tv_seal_size = (TextView)findViewById(R.id.tv_seal_size);
                double StickerWidthPix = PixScalePrintWidth*(double)sticker.getCurrentWidth() ;
                double StickerHeightPix = PixScalePrintHeight*(double)sticker.getCurrentHeight();

                double StickerWidthMM = StickerWidthPix/mm_to_pixel;
                double StickerHeightMM = StickerHeightPix/mm_to_pixel;

                String stWidth = String.format("%.1f", StickerWidthMM);
                String stHeight = String.format("%.1f", StickerHeightMM);

                // The caution depends only on the width ratio. For example, on size 23 with a 105
                // mm base, a sticker printed 110 mm wide gives about 1.05 and shows the caution.
                double rate_m = StickerWidthMM/(double)mStandardSozaiSizeWidth;
                final LinearLayout ll_view_caution_print_quality = (LinearLayout)findViewById(R.id.ll_view_caution_print_quality);
                if(rate_m < 1.0d)
                {
                    ll_view_caution_print_quality.setVisibility(View.GONE);
                }
                else
                {
                    ll_view_caution_print_quality.setVisibility(View.VISIBLE);
                }
            }
        });

        //用紙ごとの印刷サイズ(px)と基準幅(mm)
        if(mPaperSize == 0 || mPaperSize == 12 || mPaperSize == 14)
        {
            // This block sets the print bitmap size in pixels and the base width in millimetres
            // for each paper size. It must run before the canvases below are created. A size
            // missing from the table leaves both dimensions at 0, and createBitmap then throws.
            // Printed sizes follow the ratio 11.811 px per mm, so 2480 px is about 210.0 mm.
            BmpBackgroundPatternWidth = 2480;
            BmpBackgroundPatternHeight = 3508;
            mStandardSozaiSizeWidth = 210;
        }
        else if(mPaperSize == 1)
        {
            // Landscape codes swap the portrait dimensions, so their base width is 297 mm, about
            // 3508 / 11.811.
            BmpBackgroundPatternWidth = 3508;
            BmpBackgroundPatternHeight = 2480;
            mStandardSozaiSizeWidth = 297;
        }
        else if(mPaperSize == 2 || mPaperSize == 13 || mPaperSize == 15)
        {
            BmpBackgroundPatternWidth = 2480;
            BmpBackgroundPatternHeight = 3508;
            mStandardSozaiSizeWidth = 210;
        }
        else if(mPaperSize == 3)
        {
            BmpBackgroundPatternWidth = 3508;
            BmpBackgroundPatternHeight = 2480;
            mStandardSozaiSizeWidth = 297;
        }
        else if(mPaperSize == 4)
        {
            // Size 4 is 3508×4961 pixels with a 297 mm base. Sizes 5, 8 and 11 use the same sheet
            // turned sideways with a 420 mm base, about 4961 / 11.811.
            BmpBackgroundPatternWidth = 3508;
            BmpBackgroundPatternHeight = 4961;
            mStandardSozaiSizeWidth = 297;
        }
        else if(mPaperSize == 5)
        {
            BmpBackgroundPatternWidth = 4961;
            BmpBackgroundPatternHeight = 3508;
            mStandardSozaiSizeWidth = 420;
        }
        else if(mPaperSize == 6)
        {
            // Sizes 6 and 7 use 3035×4299 pixels. 3035 / 11.811 is about 257 mm, the portrait base
            // width, and 4299 / 11.811 is about 364 mm, the landscape one.
            BmpBackgroundPatternWidth = 3035;
            BmpBackgroundPatternHeight = 4299;
            mStandardSozaiSizeWidth = 257;
        }
        else if(mPaperSize == 7)
        {
            BmpBackgroundPatternWidth = 4299;
            BmpBackgroundPatternHeight = 3035;
            mStandardSozaiSizeWidth = 364;
        }
        else if(mPaperSize == 9 || mPaperSize == 10)
        {
            BmpBackgroundPatternWidth = 3508;
            BmpBackgroundPatternHeight = 2480;
            mStandardSozaiSizeWidth = 297;
        }
        else if(mPaperSize == 8 || mPaperSize == 11)
        {
            BmpBackgroundPatternWidth = 4961;
            BmpBackgroundPatternHeight = 3508;
            mStandardSozaiSizeWidth = 420;
        }
        else if(mPaperSize == 17)
        {
            // Sizes 17, 23 and 27 are smaller sheets. Size 23, for instance, is 1240 pixels wide,
            // about 105 mm.
            BmpBackgroundPatternWidth = 2480;
            BmpBackgroundPatternHeight = 1754;
            mStandardSozaiSizeWidth = 209;
        }
        else if(mPaperSize == 23)
        {
            BmpBackgroundPatternWidth = 1240;
            BmpBackgroundPatternHeight = 1754;
            mStandardSozaiSizeWidth = 105;
        }
        else if(mPaperSize == 27)
        {
            BmpBackgroundPatternWidth = 1754;
            BmpBackgroundPatternHeight = 2480;
            mStandardSozaiSizeWidth = 148;
        }

        //キャンバスリサイズのための準備
        BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
        // Two white canvases are created at print size. The first is the working background, which
        // later painting replaces; the second stays white for the grid's reset. For size 4, each
        // ARGB_8888 canvas is 3508×4961×4 bytes, about 70 MB.
        Canvas canvas = new Canvas(BmpBackgroundCanvas);
        BmpBackgroundCanvas2 = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(BmpBackgroundCanvas2);
        canvas.drawColor(Color.WHITE);
        canvas2.drawColor(Color.WHITE);

        Intent intent = getIntent();
        mUriBackground = intent.getParcelableExtra("BITMAP_BACKGROUND_URI");	//背景画像
        // A background photo, when given, is read twice. mBmpTmp is shown as the frame background,
        // and a separate mutable copy becomes BmpBackgroundCanvas.
        if (mUriBackground != null)
        {
            try {
                mBmpTmp = MediaStore.Images.Media.getBitmap(getContentResolver(), mUriBackground);
                // The photo replaces the white canvas at the photo's own pixel size, not the paper
                // size from the table. Everything later that draws from BmpBackgroundCanvas sees
                // the photo's dimensions. The copy is mutable, so the gradient and the mold cut
                // can draw on it.
                BmpBackgroundCanvas = MediaStore.Images.Media.getBitmap(getContentResolver(), mUriBackground).copy(Bitmap.Config.ARGB_8888, true);
                // With a photo present, a white fill colour is replaced by the palette colour, so
                // later fills use that colour instead of white.
                if(BackgroundColor == Color.WHITE)
                {
                    BackgroundColor = Color.parseColor(this.getResources().getString(R.string.COLOR_PALETTE_1_6) );
                }
                //背景画像をフレームに設定
                if(mPaperSize == 0 || mPaperSize == 12 || mPaperSize == 14)
                {
                    // The photo is shown on the container chosen for this paper size; each branch
                    // here mirrors the container choice made above.
                    final SheetA4TateFrameLayout container = (SheetA4TateFrameLayout)findViewById(R.id.container);
                    container.setBackground(new BitmapDrawable( mBmpTmp ));
                }
                else if(mPaperSize == 1)
                {
                    final SheetA4YokoFrameLayout container = (SheetA4YokoFrameLayout)findViewById(R.id.container_a4yoko);
                    container.setBackground(new BitmapDrawable( mBmpTmp ));
                }
                else if(mPaperSize == 2 || mPaperSize == 13 || mPaperSize == 15)
                {
                    final SheetA4TateFrameLayout container = (SheetA4TateFrameLayout)findViewById(R.id.container);
                    container.setBackground(new BitmapDrawable( mBmpTmp ));
                }
                else if(mPaperSize == 3)
                {
                    final SheetA4YokoFrameLayout container = (SheetA4YokoFrameLayout)findViewById(R.id.container_a4yoko);
                    container.setBackground(new BitmapDrawable( mBmpTmp ));
                }
                else if(mPaperSize == 4)
                {
                    final SheetA3TateFrameLayout container = (SheetA3TateFrameLayout)findViewById(R.id.container_a3tate);
                    container.setBackground(new BitmapDrawable( mBmpTmp ));
                }
                else if(mPaperSize == 5)
                {
                    final SheetA3YokoFrameLayout container = (SheetA3YokoFrameLayout)findViewById(R.id.container_a3yoko);
                    container.setBackground(new BitmapDrawable( mBmpTmp ));
                }
                else if(mPaperSize == 6)
                {
                    final SheetB4TateFrameLayout container = (SheetB4TateFrameLayout)findViewById(R.id.container_b4tate);
                    container.setBackground(new BitmapDrawable( mBmpTmp ));
                }
                else if(mPaperSize == 7)
                {
                    final SheetB4YokoFrameLayout container = (SheetB4YokoFrameLayout)findViewById(R.id.container_b4yoko);
                    container.setBackground(new BitmapDrawable( mBmpTmp ));
                }
                else if(mPaperSize == 9 || mPaperSize == 10)
                {
                    final SheetA4YokoFrameLayout container = (SheetA4YokoFrameLayout)findViewById(R.id.container_a4yoko);
                    container.setBackground(new BitmapDrawable( mBmpTmp ));
                }
                else if(mPaperSize == 8 || mPaperSize == 11)
                {
                    final SheetA3YokoFrameLayout container = (SheetA3YokoFrameLayout)findViewById(R.id.container_a3yoko);
                    container.setBackground(new BitmapDrawable( mBmpTmp ));
                }
                else if(mPaperSize == 17)
                {
                    final SheetA4TateHalfFrameLayout container = (SheetA4TateHalfFrameLayout)findViewById(R.id.container_a4tate_half);
                    container.setBackground(new BitmapDrawable( mBmpTmp ));
                }
                else if(mPaperSize == 23)
                {
                    final SheetA4TateQuarterFrameLayout container = (SheetA4TateQuarterFrameLayout)findViewById(R.id.container_a4tate_quarter);
                    container.setBackground(new BitmapDrawable( mBmpTmp ));
                }
                else if(mPaperSize == 27)
                {
                    final SheetA3TateQuarterFrameLayout container = (SheetA3TateQuarterFrameLayout)findViewById(R.id.container_a3tate_quarter);
                    container.setBackground(new BitmapDrawable( mBmpTmp ));
                }
            }
            catch (IOException e) {
                // A photo that fails to load leaves the white canvases and plain frames in place;
                // the error is only printed.
                e.printStackTrace();
            }
        }

        // The save button has three routes: Kind 1 shows dialog 5, sizes 17, 23 and 27 return a
        // result, and every other size goes through the name dialog and the upload.
        LinearLayout llbt_save = (LinearLayout)findViewById(R.id.llbt_save);
        llbt_save.setOnClickListener(
                new LinearLayout.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent iit = getIntent();
                        // Kind is read from the intent again at save time, so the route always
                        // follows the launching intent's value.
                        Kind = iit.getIntExtra("EDIT_KIND", 0);
                        if(Kind == 1){
                            showDialog(5);
                        }
                        else
                        {
                            // Sizes 17, 23 and 27 hand the composed image and all settings back
                            // through MyApplication instead of uploading them.
                            if(mPaperSize == 17 || mPaperSize == 23 || mPaperSize == 27)
                            {
                                final Intent intent = new Intent(EditUchiwaActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                                intent.putExtra("NAME_SAVE_BUTTON_VALID_FLAG", true);

                                // The sticker view draws its stickers over the working background
                                // and fill colour. The result replaces the edit bitmap held by
                                // MyApplication, which this screen read as its artwork at start.
                                Bitmap cpImage = stickerView.createBitmapBackground(BmpBackgroundCanvas,BackgroundColor);
                                app.setEditBitmap(cpImage);

                                // Every setting is stored under EditPos, so the caller can rebuild
                                // this slot later with the same background and outline.
                                app.setUriTeikeiBackground(mUriBackground, EditPos);
                                app.setTeikeiBackgroundColor1(BackgroundColor, EditPos);
                                app.setTeikeiBackgroundColor2(BackgroundColor2, EditPos);
                                app.setTeikeiBackgroundPatternResourceID(BmpBackgroundPatternResourceId, EditPos);
                                app.setTeikeiBackgroundPatternSize(BmpBackgroundPatternSize, EditPos);
                                app.setTeikeiDirectionGradation(mDirectionGradation, EditPos);
                                app.setTeikeiUseGradation(mFlagGradationUse, EditPos);
                                app.setTeikeiStrokeWidth1(mSetStrokeWidth_1, EditPos);
                                app.setTeikeiStrokeWidth2(mSetStrokeWidth_2, EditPos);
                                app.setTeikeiStrokeColor1(mStrokeColor1, EditPos);
                                app.setTeikeiStrokeColor2(mStrokeColor2, EditPos);

                                // The slot's temporary item list becomes its committed list. An
                                // EditPos outside 0 to 3 commits no list.
                                if(EditPos == 0)
                                {
                                    ArrayList<HashMap> senzyaAllItemPosList_tmp = app.getSenzyaAllItemPosList_1_temp();
                                    app.setSenzyaAllItemPosList_1(senzyaAllItemPosList_tmp);
                                }
                                if(EditPos == 1)
                                {
                                    ArrayList<HashMap> senzyaAllItemPosList_tmp = app.getSenzyaAllItemPosList_2_temp();
                                    app.setSenzyaAllItemPosList_2(senzyaAllItemPosList_tmp);
                                }
                                if(EditPos == 2)
                                {
                                    ArrayList<HashMap> senzyaAllItemPosList_tmp = app.getSenzyaAllItemPosList_3_temp();
                                    app.setSenzyaAllItemPosList_3(senzyaAllItemPosList_tmp);
                                }
                                if(EditPos == 3)
                                {
                                    ArrayList<HashMap> senzyaAllItemPosList_tmp = app.getSenzyaAllItemPosList_4_temp();
                                    app.setSenzyaAllItemPosList_4(senzyaAllItemPosList_tmp);
                                }

                                setResult(RESULT_OK, intent);//結果を返す
                                finish();//ここでこのアクティビティを終了
                                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                            }
                            else
                            {
                                // Other sizes ask for a sheet name first; dialog 0 performs the
                                // upload.
                                showDialog(0);//シート保存時のダイアログ
                            }

                        }
                    }
                });



        // The artwork comes from MyApplication and must be set before this screen starts, because
        // its width and height are read further down with no null check.
        mBitmapOrg = app.getEditBitmap();

        BitmapDrawable drawable = new BitmapDrawable(getResources(), mBitmapOrg);
        // The plain artwork is added as a sticker straight away. Outlined versions are added
        // later, when the transparency results arrive.
        stickerView.adjustStickerMax(new DrawableSticker(drawable));

        //線の色セッタ
        LinearLayout llbt_add_line_color_1 = (LinearLayout)findViewById(R.id.llbt_add_line_color_1);
        // Both colour buttons open the same picker. dialogTitle tells onColorSelected which line
        // to recolour, and the picker starts at that line's last colour.
        llbt_add_line_color_1.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        dialogTitle = R.string.dialog_title_edit_line_color_out;
                        mColorPickerPrsetColor = mLineColorOut;
                        showFreeColorPickerDialog();
                    }
                }
        );
        LinearLayout llbt_add_line_color_2 = (LinearLayout)findViewById(R.id.llbt_add_line_color_2);
        llbt_add_line_color_2.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        dialogTitle = R.string.dialog_title_edit_line_color_in;
                        mColorPickerPrsetColor = mLineColorIn;
                        showFreeColorPickerDialog();
                    }
                }
        );
        // Both width buttons open dialog 4; mStrokeNum tells it which line to change.
        LinearLayout llbt_add_line_stroke_1 = (LinearLayout)findViewById(R.id.llbt_add_line_stroke_1);
        llbt_add_line_stroke_1.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        mStrokeNum = 0;
                        showDialog(4);
                    }
                }
        );
        LinearLayout llbt_add_line_stroke_2 = (LinearLayout)findViewById(R.id.llbt_add_line_stroke_2);
        llbt_add_line_stroke_2.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        mStrokeNum = 1;
                        showDialog(4);
                    }
                }
        );




        LinearLayout llbt_reset_rotate = (LinearLayout)findViewById(R.id.llbt_reset_rotate);
        llbt_reset_rotate.setOnClickListener(
                new LinearLayout.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The reset and centre buttons both show the confirmation dialog 3 when
                        // the sticker view's call returns false.
                        if(stickerView.set_default() == false)
                        {
                            showDialog(3);
                        }
                    }
                });

        LinearLayout llbt_adjust_center = (LinearLayout)findViewById(R.id.llbt_adjust_center);
        llbt_adjust_center.setOnClickListener(
                new LinearLayout.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(stickerView.adjust_center() == false)
                        {
                            showDialog(3);
                        }
                    }
                });


        LLBT_ADD_SEAL = (LinearLayout)findViewById(R.id.llbt_add_seal);
        // The material picker returns through onActivityResult with REQUESTCODE_SEAL_LIST. The
        // extras ask it for server thumbnails and result type 1.
        LLBT_ADD_SEAL.setOnClickListener(
                new LinearLayout.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final Intent intent = new Intent(EditUchiwaActivity.this, CabinetMaterialActivity.class);
                        intent.putExtra("CABINET_GET_THUM_KIND","GET_SERVER");
                        intent.putExtra("CABINET_GET_RESULT_TYPE",1);
                        EditUchiwaActivity.this.startActivityForResult(intent, REQUESTCODE_SEAL_LIST);
                        EditUchiwaActivity.this.overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                    }
                });


        bg_pattern_list = new BGPatternList();
        // Both pattern lists are filled from BGPatternList; the grid shows the second one.
        for(int i=0;i < bg_pattern_list.maxNum();i++) {
            bgPatternList.add(bg_pattern_list.getBGPattern(i));
        }
        for(int i=0;i < bg_pattern_list.maxNumBijimoji();i++) {
            bgPatternListBijimoji.add(bg_pattern_list.getBGPatternBijimoji(i));
        }

        LLBT_BK_SIZE = (LinearLayout)findViewById(R.id.llbt_bk_size);
        LLBT_BK_SIZE.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Pattern size only has an effect when a pattern exists, so without one
                        // the button shows the caution dialog 13 instead.
                        if(BmpBackgroundPattern != null) {
                            showDialog(12);//パターンサイズ
                        } else {
                            showDialog(13);
                        }
                    }
                });
        LinearLayout llbt_bk_pattern = (LinearLayout)findViewById(R.id.llbt_bk_pattern);
        llbt_bk_pattern.setOnClickListener(
                new LinearLayout.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The button panel and the pattern grid panel swap places. The close
                        // button below reverses the swap.
                        ScrollView SCViewBtns = (ScrollView)findViewById(R.id.SCViewBtns);
                        SCViewBtns.startAnimation(mInToTopAnimation);
                        SCViewBtns.setVisibility(View.GONE);
                        LinearLayout LinearLayout_sc_button_base_grid_bg_pattern = (LinearLayout)findViewById(R.id.linearLayoutScButtonBaseGridBgPattern);
                        LinearLayout_sc_button_base_grid_bg_pattern.startAnimation(mInToTopAnimation);
                        LinearLayout_sc_button_base_grid_bg_pattern.setVisibility(View.VISIBLE);

                    }
                });

        //GridViewのインスタンスを生成
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridAdapter = new GridImageResAdapter(this, R.layout.grid_bg_pattern_image_small_items, bgPatternListBijimoji);
        gridView.setAdapter(gridAdapter);

        //グリッドアイテムが選択された時のイベント
        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            // A grid tap either resets to plain white or applies the tapped pattern. In both cases
            // the result becomes the new working background.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String msg = bgPatternListBijimoji.get(position) + "が選択されました。";

                {
                    int BGIndex = bgPatternListBijimoji.get(position);
                    // Entries equal to -1 are ignored.
                    if(BGIndex != -1)
                    {
                        // The white entry puts back the plain white canvas, drops the pattern and
                        // clears both colours. Sizes 9 and 10 show the outline drawing, not plain
                        // white. Sizes 12–15, 17, 23 and 27 have no branch here, so their frame is
                        // not repainted.
                        if(BGIndex == R.drawable.sheet_pattern_white)
                        {
                            // A mutable copy is taken, so BmpBackgroundCanvas2 stays white for the
                            // next reset.
                            BmpBackgroundCanvas = BmpBackgroundCanvas2.copy(Bitmap.Config.ARGB_8888, true);
                            BmpBackgroundPattern = null;

                            BackgroundColor = Color.WHITE;
                            BackgroundColor2 = Color.WHITE;
                            //背景色を全面白にする
                            if(mPaperSize == 0)
                            {
                                // Size 0 re-fetches the same sticker view onCreate chose before
                                // repainting its frame white.
                                stickerView = (StickerView)findViewById(R.id.sticker_view);
                                final SheetA4TateFrameLayout container = (SheetA4TateFrameLayout) findViewById(R.id.container);
                                container.setBackgroundColor(Color.WHITE);
                            }
                            else if(mPaperSize == 1)
                            {
                                final SheetA4YokoFrameLayout container2 = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                                container2.setBackgroundColor(Color.WHITE);
                            }
                            else if(mPaperSize == 2)
                            {
                                final SheetA4TateFrameLayout container = (SheetA4TateFrameLayout) findViewById(R.id.container);
                                container.setBackgroundColor(Color.WHITE);
                            }
                            else if(mPaperSize == 3)
                            {
                                final SheetA4YokoFrameLayout container2 = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                                container2.setBackgroundColor(Color.WHITE);
                            }
                            else if(mPaperSize == 4)
                            {
                                final SheetA3TateFrameLayout container = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
                                container.setBackgroundColor(Color.WHITE);
                            }
                            else if(mPaperSize == 5)
                            {
                                final SheetA3YokoFrameLayout container = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
                                container.setBackgroundColor(Color.WHITE);
                            }
                            else if(mPaperSize == 6)
                            {
                                final SheetB4TateFrameLayout container = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
                                container.setBackgroundColor(Color.WHITE);
                            }
                            else if(mPaperSize == 7)
                            {
                                final SheetB4YokoFrameLayout container = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
                                container.setBackgroundColor(Color.WHITE);
                            }
                            else if(mPaperSize == 8 || mPaperSize == 11)
                            {
                                final SheetA3YokoFrameLayout container = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
                                container.setBackgroundColor(Color.WHITE);
                            }
                            else if(mPaperSize == 9 || mPaperSize == 10)
                            {
                                // The line drawing is decoded from resources and set as the frame
                                // background directly, without scaling to print size.
                                Bitmap bmp_mask = BitmapFactory.decodeResource(getResources(), R.drawable.a4_uchiwa_line_white_small);
                                final SheetA4YokoFrameLayout container = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                                container.setBackground(new BitmapDrawable(bmp_mask));
                            }

                            // The pattern size goes back to 800 pixels, the same default the
                            // intent uses.
                            BmpBackgroundPatternSize = 800;
                        }
                        else {
                            // Any other entry becomes the tiled pattern, painted over the current
                            // colour or gradient.
                            set_background_pattern(view, BGIndex);	//背景を設定
                        }

                    }
                }
            }
        });
        LinearLayout llbt_bk_pattern_close = (LinearLayout)findViewById(R.id.llbt_bk_pattern_close);
        llbt_bk_pattern_close.setOnClickListener(
                new LinearLayout.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final LinearLayout LinearLayout_sc_button_base_grid_bg_pattern = (LinearLayout)findViewById(R.id.linearLayoutScButtonBaseGridBgPattern);
                        LinearLayout_sc_button_base_grid_bg_pattern.startAnimation(mOutToTopAnimation);
                        LinearLayout_sc_button_base_grid_bg_pattern.setVisibility(View.GONE);
                        ScrollView SCViewBtns = (ScrollView)findViewById(R.id.SCViewBtns);
                        SCViewBtns.setVisibility(View.VISIBLE);

                    }
                });

        //グラデーション向き変更
        LinearLayout llbt_gradation_direction = (LinearLayout)findViewById(R.id.llbt_gradation_direction);
        // Dialog 14 changes the gradient direction and repaints.
        llbt_gradation_direction.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(14);
            }
        });
        LLBT_BK_COLOR = (LinearLayout)findViewById(R.id.llbt_bk_color);
        LLBT_BK_COLOR2 = (LinearLayout)findViewById(R.id.llbt_bk_color2);
        LLBT_BK_COLOR_NO_GRADE = (LinearLayout)findViewById(R.id.llbt_bk_color_no_grade);
        //グラデーション適用切り替えイベント
        CompoundButton switch_gradation = (CompoundButton) findViewById(R.id.switch_gradation);
        // Only visibility and the flag change here. Nothing is repainted until a pattern, size or
        // direction is chosen.
        switch_gradation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // On shows the two colour buttons and the direction button and hides the
                // single-colour button; off does the reverse.
                if (b) {
                    Log.d("switch_gradation", "ON");
                    final LinearLayout LLBT_BK_COLOR_GRADATION_DIRECTION = (LinearLayout) findViewById(R.id.llbt_gradation_direction);
                    mFlagGradationUse = true;
                    LLBT_BK_COLOR_GRADATION_DIRECTION.setVisibility(View.VISIBLE);
                    LLBT_BK_COLOR.setVisibility(View.VISIBLE);
                    LLBT_BK_COLOR2.setVisibility(View.VISIBLE);
                    LLBT_BK_COLOR_NO_GRADE.setVisibility(View.GONE);

                } else {
                    Log.d("switch_gradation", "OFF");
                    final LinearLayout LLBT_BK_COLOR_GRADATION_DIRECTION = (LinearLayout) findViewById(R.id.llbt_gradation_direction);
                    mFlagGradationUse = false;
                    LLBT_BK_COLOR_GRADATION_DIRECTION.setVisibility(View.GONE);
                    LLBT_BK_COLOR.setVisibility(View.GONE);
                    LLBT_BK_COLOR2.setVisibility(View.GONE);
                    LLBT_BK_COLOR_NO_GRADE.setVisibility(View.VISIBLE);
                }

            }
        });

        //素材の周囲に余白を付けた画像を作成
        mWidthBitmapOrg = mBitmapOrg.getWidth() + PaddingUchiwaBackground;
        // Adds 320 pixels to each dimension and draws the artwork 160 pixels in from each edge.
        // This leaves room for the outline outside the artwork. For example, 1000×800 artwork
        // becomes a 1320×1120 canvas with the artwork at (160,160).
        mHeightBitmapOrg = mBitmapOrg.getHeight() + PaddingUchiwaBackground;

        // The padded bitmap starts fully transparent, so its 160-pixel border is empty space that
        // rinkaku treats as background.
        mBmpColorWhite = Bitmap.createBitmap(mWidthBitmapOrg , mHeightBitmapOrg, Bitmap.Config.ARGB_8888);
        Canvas canvas_bg = new Canvas(mBmpColorWhite );
        canvas_bg.drawBitmap(mBitmapOrg, PaddingUchiwaBackground/2, PaddingUchiwaBackground/2, null);
        //線が初期値でセットされている場合、縁取をする。
        if(mSetStrokeWidth_1 > 0)
        {

            // An outer width from the intent is applied at once. The colour is split into
            // channels, so 0xFF3366CC gives r 51, g 102, b 204, and the contour is drawn on the
            // main thread before the transparency task starts.
            mStrokeSetRequest_1 = true ;
            mStrokeWidth_1 = mSetStrokeWidth_1;
            mStrokeColorR_1 = (mStrokeColor1 >> 16) & 0xff;
            mStrokeColorG_1 = (mStrokeColor1 >> 8) & 0xff;
            mStrokeColorB_1 = (mStrokeColor1 >> 0) & 0xff;

            Bitmap mBitmapRinkaku = null;
            mBitmapRinkaku = rinkaku(mBmpColorWhite,mSetStrokeWidth_1,mStrokeColorR_1,mStrokeColorG_1,mStrokeColorB_1);//線を引く
            // The task reports back through OnFinishTransparencyBackground, where
            // mStrokeSetRequest_1 routes the result to the outer layer.
            TransparencyBackgroundtask transparencyBackgroundtask = new TransparencyBackgroundtask(EditUchiwaActivity.this, mBitmapRinkaku , false, 41, 0.4, getApplicationContext());//透過タスクを呼び出す
            transparencyBackgroundtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // If both widths came in through the intent, the inner-line task starts only after the
        // outer-line result has arrived in OnFinishTransparencyBackground, so each lands on its layer.
        if(mSetStrokeWidth_2 > 0)
        {
            // The inner colour and width are prepared the same way as the outer ones.
            mStrokeSetRequest_2 = true ;
            mStrokeWidth_2 = mSetStrokeWidth_2;

            mStrokeColorR_2 = (mStrokeColor2 >> 16) & 0xff;
            mStrokeColorG_2 = (mStrokeColor2 >> 8) & 0xff;
            mStrokeColorB_2 = (mStrokeColor2 >> 0) & 0xff;

            Bitmap mBitmapRinkaku = null;
            mBitmapRinkaku = rinkaku(mBmpColorWhite,mSetStrokeWidth_2,mStrokeColorR_2,mStrokeColorG_2,mStrokeColorB_2);//線を引く
            if(mStrokeSetRequest_1)
            {
                // The contour is kept here instead of starting a second task, because a second
                // task could finish while the outer request flag is still set.
                mBitmapRinkakuPending_2 = mBitmapRinkaku;
            }
            else
            {
                // With only an inner width set, its task starts at once. The result lands on the
                // inner layer because mStrokeSetRequest_1 is false.
                TransparencyBackgroundtask transparencyBackgroundtask = new TransparencyBackgroundtask(EditUchiwaActivity.this, mBitmapRinkaku , false, 41, 0.4, getApplicationContext());//透過タスクを呼び出す
                transparencyBackgroundtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }
    /**
     * Receives a finished outline bitmap, softens its edge, stores it as the outer or inner layer,
     * and adds a composite of both layers under the artwork to the sticker view. The outer request
     * flag decides the layer; when it is false, the result is treated as the inner line. All
     * bitmaps here must share the padded size to overlay correctly.
     */
    @Override
    public void OnFinishTransparencyBackground(Bitmap bmp_transparency_background)
    {
        // Closes the progress shown by dialog 4 or the colour picker. Tasks started from onCreate
        // or for the deferred inner line never showed it.
        mProgress.dismiss();

        //バイリニア処理を掛けてアンチエイリアス効果を得る
        Bitmap bmptmp_reduction = Bitmap.createScaledBitmap( bmp_transparency_background, bmp_transparency_background.getWidth()/2, bmp_transparency_background.getHeight()/2, true);
        // Halving and restoring the size with filtering blurs the hard contour edge into a soft
        // edge. For example, 1320×1120 goes to 660×560 and back. Odd sizes lose a pixel in the
        // halving but are restored exactly, because the enlargement targets the original size.
        Bitmap bmptmp_extension = Bitmap.createScaledBitmap( bmptmp_reduction, bmp_transparency_background.getWidth(), bmp_transparency_background.getHeight(), true);
        // Two more rounds follow the first one, so the edge is softened three times in all.
        for(int i = 0; i < 2; i++)
        {
            bmptmp_reduction = Bitmap.createScaledBitmap( bmptmp_extension, bmp_transparency_background.getWidth()/2, bmp_transparency_background.getHeight()/2, true);
            bmptmp_extension = Bitmap.createScaledBitmap( bmptmp_reduction, bmp_transparency_background.getWidth(), bmp_transparency_background.getHeight(), true);
        }
        // Outer branch: store the layer, mark it as present and clear the request before
        // compositing.
        if(mStrokeSetRequest_1 ==  true)
        {
            mBitmapTransparency1 = bmptmp_extension;
            mStrokeSetedFlag_1 = true;
            mStrokeSetRequest_1 = false;

            if(mStrokeSetedFlag_2 == true)
            {
                // When the inner layer already exists, it is drawn over the new outer layer, and
                // the artwork goes on top.
                Bitmap mBmpColor = Bitmap.createBitmap(mWidthBitmapOrg , mHeightBitmapOrg, Bitmap.Config.ARGB_8888);
                Canvas canvas_bg = new Canvas(mBmpColor );
                canvas_bg.drawBitmap(mBitmapTransparency1, 0, 0, null);
                canvas_bg.drawBitmap(mBitmapTransparency2, 0, 0, null);
                // The artwork goes back at the same 160-pixel offset used when the padded image
                // was built. This keeps it exactly centred inside the outline traced around it.
                canvas_bg.drawBitmap(mBitmapOrg, PaddingUchiwaBackground/2, PaddingUchiwaBackground/2, null);

                BitmapDrawable drawable = new BitmapDrawable(getResources(), mBmpColor);
                stickerView.adjustStickerMax(new DrawableSticker(drawable));
            }
            else//ファーストのみ
            {
                // With no inner layer yet, the composite holds only the outer line and the
                // artwork.
                Bitmap mBmpColor = Bitmap.createBitmap(mWidthBitmapOrg , mHeightBitmapOrg, Bitmap.Config.ARGB_8888);
                Canvas canvas_bg = new Canvas(mBmpColor );
                canvas_bg.drawBitmap(mBitmapTransparency1, 0, 0, null);
                canvas_bg.drawBitmap(mBitmapOrg, PaddingUchiwaBackground/2, PaddingUchiwaBackground/2, null);

                BitmapDrawable drawable = new BitmapDrawable(getResources(), mBmpColor);
                stickerView.adjustStickerMax(new DrawableSticker(drawable));
            }
            if(mBitmapRinkakuPending_2 != null)
            {
                // The deferred inner-line task starts only now, after the outer flag has been
                // cleared, so its result takes the inner branch. The field is cleared before the
                // task executes, so the same contour is never started twice.
                TransparencyBackgroundtask transparencyBackgroundtask = new TransparencyBackgroundtask(EditUchiwaActivity.this, mBitmapRinkakuPending_2 , false, 41, 0.4, getApplicationContext());
                mBitmapRinkakuPending_2 = null;
                transparencyBackgroundtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        else //セカンドのみ
        {
            // The inner branch mirrors the outer one: store, mark as present, clear the request,
            // and composite with the outer layer when it exists.
            mBitmapTransparency2 = bmptmp_extension;
            mStrokeSetedFlag_2 = true;
            mStrokeSetRequest_2 = false;
            if(mStrokeSetedFlag_1 == true)
            {
                Bitmap mBmpColor = Bitmap.createBitmap(mWidthBitmapOrg , mHeightBitmapOrg, Bitmap.Config.ARGB_8888);
                Canvas canvas_bg = new Canvas(mBmpColor );
                canvas_bg.drawBitmap(mBitmapTransparency1, 0, 0, null);
                canvas_bg.drawBitmap(mBitmapTransparency2, 0, 0, null);
                canvas_bg.drawBitmap(mBitmapOrg, PaddingUchiwaBackground/2, PaddingUchiwaBackground/2, null);

                bmptmp_reduction = Bitmap.createScaledBitmap( mBmpColor, BmpBackgroundPatternWidth, BmpBackgroundPatternWidth, true);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), mBmpColor);
                stickerView.adjustStickerMax(new DrawableSticker(drawable));
            }
            else
            {
                // With no outer layer, only the inner line sits under the artwork.
                Bitmap mBmpColor = Bitmap.createBitmap(mWidthBitmapOrg , mHeightBitmapOrg, Bitmap.Config.ARGB_8888);
                Canvas canvas_bg = new Canvas(mBmpColor );
                canvas_bg.drawBitmap(mBitmapTransparency2, 0, 0, null);
                canvas_bg.drawBitmap(mBitmapOrg, PaddingUchiwaBackground/2, PaddingUchiwaBackground/2, null);

                bmptmp_reduction = Bitmap.createScaledBitmap(mBmpColor, BmpBackgroundPatternWidth, BmpBackgroundPatternWidth, true);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), mBmpColor);
                stickerView.adjustStickerMax(new DrawableSticker(drawable));
            }
        }
    }
    //不透明部分の輪郭に指定色・太さの線を引いた画像を返す
    private Bitmap rinkaku(Bitmap src,int w ,int r,int g,int b){
        // Builds a silhouette of every covered pixel, traces its boundaries with OpenCV and draws
        // them with width w in the given colour onto a new image the size of src. The returned
        // bitmap holds only the line on a uniform dark background, and src is left unchanged. For
        // example, a 1320×1120 padded image yields a 1320×1120 line image.
        int width = src.getWidth();
        int height = src.getHeight();

        // One int per pixel; a 1320×1120 image needs 1,478,400 entries.
        int[] sd = new int[width*height];

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        src.getPixels(sd, 0, width, 0, 0, width, height);

        //透明でない画素をほぼ黒一色にする
        for(int y=0;y<height; y++){
            for(int x=0;x<width; x++){
                // Only pixels whose whole ARGB value is 0 stay empty. A transparent pixel that
                // still carries colour bits counts as covered, and so do faint edge pixels, so the
                // silhouette includes soft edges.
                if(sd[y*width +x] != 0){
                    sd[y*width +x] = 0xff000001;
                }
            }
        }
        // The new bitmap is cleared to transparent before the silhouette is copied in, and
        // setPixels then writes every pixel.
        bitmap.eraseColor(Color.argb(0, 0, 0, 0));	// 透明な背景を生成
        bitmap.setPixels(sd, 0, width, 0, 0, width, height);

        Mat src_mat = new Mat();
        // bitmapToMat gives a four-channel Mat. After the conversion, the zero-to-zero inRange
        // marks pixels whose converted value is exactly zero in every channel.
        Utils.bitmapToMat(bitmap, src_mat);
        Mat hsv = new Mat();
        Mat mask = new Mat();
        Imgproc.cvtColor(src_mat, hsv, 41, 4);
        Core.inRange(hsv, new Scalar(0, 0, 0, 0), new Scalar(0, 0, 0, 0), mask);
        // findContours writes its hierarchy output into this Mat.
        Mat hierarchy = Mat.zeros(new Size(5, 5), CvType.CV_8UC1);
        // The inverted mask is the shape the contours are traced around.
        Mat mask_inv = mask.clone();
        Core.bitwise_not(mask, mask_inv);
        ArrayList<MatOfPoint> contours = new ArrayList<MatOfPoint>();
        // contours receives one point list per traced boundary; the mode and method are passed as
        // plain codes.
        Imgproc.findContours(mask_inv, contours, hierarchy, 3, 2);
        // dst is a three-channel image the size of the mask, filled with a uniform low value, and
        // the contours are drawn onto it.
        Mat ones = Mat.ones(new Size(mask.width(), mask.height()), CvType.CV_8UC3);
        Mat dst = ones.mul(ones, 1.0);
        Scalar color = new Scalar(r, g, b);
        // A width of 0, the "なし" choice, draws nothing, so the result carries no line. Index -1
        // draws every contour found.
        if(w > 0)
        {
            Imgproc.drawContours(dst, contours, -1, color, w);
        }
        // A mutable copy of src supplies a bitmap of the right size and config for matToBitmap to
        // overwrite.
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Utils.matToBitmap(dst, result);
        // Mats hold native memory that the Java collector does not track, so each one, including
        // every contour, is released before returning.
        src_mat.release();
        hsv.release();
        mask.release();
        hierarchy.release();
        mask_inv.release();
        ones.release();
        dst.release();
        for (MatOfPoint contour : contours) {
            contour.release();
        }
        return result;
    }
    /**
     * Builds each managed dialog once per id; the framework caches it and shows the same instance
     * on later showDialog calls. Listeners therefore read fields at click time instead of
     * capturing them here. An id without a branch returns whatever super gives.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        // Paddings for the custom purple titles, 24 dp and 16 dp, converted with the display
        // density; at density 3, 24 dp becomes 72 pixels.
        final int horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        final int verticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        Dialog dialog = super.onCreateDialog(id);

        /* ★ シート名入力ダイアログ -----*/
        if(id == 0)
        {
            // Because the dialog is cached, this EditText is reused and keeps the name typed the
            // last time.
            final EditText et_seal_name = new EditText(this);
            et_seal_name.requestFocus();
            et_seal_name.setHint(getResources().getString(R.string.dialog_title_input_sheet_name_hint));
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            TextView dialog_title_seal_name = new TextView(this);
            dialog_title_seal_name.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
            dialog_title_seal_name.setTextColor(Color.WHITE);
            dialog_title_seal_name.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog_title_seal_name.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            dialog_title_seal_name.setText(getResources().getString(R.string.dialog_title_input_sheet_name));
            dialog_title_seal_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            builder.setCustomTitle(dialog_title_seal_name);		//ダイアログタイトル
            builder.setMessage(getResources().getString(R.string.dialog_message_input_sheet_name));
            builder.setView(et_seal_name);

            builder.setPositiveButton(getResources().getString(R.string.dialog_button_save),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Saving reads the name, flattens the stickers over a copy of the
                            // background and uploads the result under a paper-size name.
                            SheetName = et_seal_name.getText().toString();

                            stickerView.getAllStickers();
                            String personalId = mAppPrefs.getString("p","");

                            app = (MyApplication)getApplication();
                            app.getEditBitmap();

                            //白一色のうちわは型線入りの背景にする
                            if( (mPaperSize == 9) && (BackgroundColor == Color.WHITE))
                            {
                                Resources rs = getResources();
                                BmpBackgroundCanvas = BitmapFactory.decodeResource(rs, R.drawable.a4_uchiwa_line_white_small);
                            }
                            else if( (mPaperSize == 10) && (BackgroundColor == Color.WHITE))
                            {
                                Resources rs = getResources();
                                BmpBackgroundCanvas = BitmapFactory.decodeResource(rs, R.drawable.a4_uchiwa_line_white_small);
                            }

                            ArrayList<HashMap> al = stickerView.getAllStickers2();
                            //****************** 縮小したデータから拡大して元通りにBitmapを生成*****************************
                            int[] bitmap_size = stickerView.getPxSizeWidHgt();
                            Bitmap mSealBitmap = Bitmap.createBitmap(bitmap_size[0],bitmap_size[1], Bitmap.Config.ARGB_8888);		//拡大
                            Canvas mSealCanvas = new Canvas(mSealBitmap);
                            // The background is copied, so drawing stickers never alters
                            // BmpBackgroundCanvas.
                            Bitmap BmpBackgroundCanvasTmp = BmpBackgroundCanvas.copy(Bitmap.Config.ARGB_8888, true);
                            int sealSum = al.size();	//シール数
                            if(sealSum > 0)
                            {
                                // Walking from the last entry to the first draws index 0 last, so
                                // that sticker ends up on top.
                                for(int i = sealSum - 1; -1 < i ; i--){
                                    Map map_tmp = al.get(i);
                                    Drawable image_drawable_tmp = (Drawable)map_tmp.get("drawable_deco_image");
                                    int w_tmp = (int)map_tmp.get("drawable_width");
                                    int h_tmp = (int)map_tmp.get("drawable_height");
                                    Bitmap imageB_tmp = Bitmap.createScaledBitmap(((BitmapDrawable) image_drawable_tmp).getBitmap(), w_tmp, h_tmp, true);//縮小したデータから拡大して元通りに変換する
                                    float x_tmp = (float)map_tmp.get("pos_x");
                                    float y_tmp = (float)map_tmp.get("pos_y");
                                    float s_tmp = (float)map_tmp.get("scale");
                                    float a_tmp = (float)map_tmp.get("angle");

                                    // The order matters: scaling and rotation happen about the
                                    // image's top-left corner, then the result moves to pos_x,
                                    // pos_y. The stored angle is negated, so a stored 30 rotates
                                    // by -30 degrees, counter-clockwise on screen.
                                    Matrix matrix = new Matrix();//シールをリストの情報をもとに拡大・回転・移動させる
                                    matrix.postScale(s_tmp,s_tmp);
                                    matrix.postRotate((-1) * a_tmp);
                                    matrix.postTranslate(x_tmp, y_tmp);

                                    Paint mPaintSticker = new Paint();
                                    mPaintSticker.setAntiAlias(true);
                                    mPaintSticker.setFilterBitmap(true);
                                    mPaintSticker.setDither(true);
                                    mSealCanvas.drawBitmap(imageB_tmp , matrix, mPaintSticker);
                                }
                                //背景を同じサイズにしてシールを重ねる
                                BmpBackgroundCanvasTmp = Bitmap.createScaledBitmap(BmpBackgroundCanvasTmp, bitmap_size[0], bitmap_size[1], true);
                                new Canvas(BmpBackgroundCanvasTmp).drawBitmap(mSealBitmap, 0, 0, null);
                            }

                            //用紙サイズ名
                            String s;
                            // Names the paper for the upload. Sizes not listed, such as 0, 12, 14,
                            // 17, 23 and 27, fall through to "A4_tate".
                            if(mPaperSize == 1)
                            {
                                s = "A4_yoko";
                            }
                            else if(mPaperSize == 2 || mPaperSize == 13 || mPaperSize == 15)
                            {
                                s = "A4_tate_koutaku";
                            }
                            else if(mPaperSize == 3)
                            {
                                s = "A4_yoko_koutaku";
                            }
                            else if(mPaperSize == 4)
                            {
                                s = "A3_tate";
                            }
                            else if(mPaperSize == 5)
                            {
                                s = "A3_yoko";
                            }
                            else if(mPaperSize == 6)
                            {
                                s = "B4_tate";
                            }
                            else if(mPaperSize == 7)
                            {
                                s = "B4_yoko";
                            }
                            else if(mPaperSize == 8 || mPaperSize == 11)
                            {
                                s = "A3_yoko";
                            }
                            else if(mPaperSize == 9)
                            {
                                s = "A4_yoko";
                            }
                            else if(mPaperSize == 10)
                            {
                                s = "A4_yoko_koutaku";
                            }
                            else
                            {
                                s = "A4_tate";
                            }
                            // The task reports through onFinishSaveSealSheet, which dismisses
                            // dialog 1.
                            SavePrintSheetTask savePrintSheetTask =
                                    new SavePrintSheetTask(
                                            EditUchiwaActivity.this,
                                            "https://service.example/api/sp/save_sheet",
                                            personalId,
                                            BmpBackgroundCanvasTmp ,
                                            s,
                                            SheetName,
                                            mSheetType,
                                            "");
                            savePrintSheetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            // Dialog 1 is shown after the task starts. The task's callback arrives
                            // later on the main thread, after this handler has returned, so the
                            // dialog is already up when it is dismissed.
                            showDialog(1);//プログレスダイアログの表示
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.dialog_button_cancel_jp),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            // The soft-input mode is set on the new dialog's window so the keyboard is requested
            // as soon as the name dialog opens.
            dialog = builder.create();
            //ソフトキーボードを表示する
            dialog.getWindow().setSoftInputMode(5);
        }
        else if(id == 1){//シート保存中
            // Dialogs 1 and 11 are identical progress dialogs that cannot be cancelled. Dialog 1
            // covers the upload until a callback dismisses it.
            ProgressDialog saveSealDataProgressDialog = new ProgressDialog(this);
            saveSealDataProgressDialog.setMessage(this.getResources().getString(R.string.dialog_message_save_seal));
            saveSealDataProgressDialog.setIndeterminate(true);
            saveSealDataProgressDialog.setCancelable(false);

            dialog = saveSealDataProgressDialog;
        }
        else if(id == 2 || id == 3)
        {
            // Dialogs 2 and 3 share one confirmation message, and OK only closes them.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            TextView dialog_title_create_new_post = new TextView(this);
            dialog_title_create_new_post.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
            dialog_title_create_new_post.setTextColor(Color.WHITE);
            dialog_title_create_new_post.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog_title_create_new_post.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            dialog_title_create_new_post.setText(getResources().getString(R.string.dialog_title_confirm));
            dialog_title_create_new_post.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            builder.setCustomTitle(dialog_title_create_new_post);		//ダイアログタイトル
            builder.setMessage(getResources().getString(R.string.dialog_message_caution_select_parts));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog = builder.create();
        }
        else if(id == 4)//枠幅の指定
        {
            // The last entry is cancel. It returns without rebuilding.
            String[] items = {"特大", "大", "中", "小", "極小", "なし", getResources().getString(R.string.dialog_select_cancel)};
            // Each pick stores the new width for the line chosen by mStrokeNum, then rebuilds that
            // line from scratch.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            TextView dialog_title_stroke = new TextView(this);
            dialog_title_stroke.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
            dialog_title_stroke.setTextColor(Color.WHITE);
            dialog_title_stroke.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog_title_stroke.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            dialog_title_stroke.setText("枠幅の指定");
            dialog_title_stroke.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            builder.setCustomTitle(dialog_title_stroke);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Outer widths are 320, 240, 200, 170, 140 or 0 for 特大 to なし. Inner widths are
                    // 120, 100, 80, 50, 30 or 0. The cancel entry keeps the width and returns
                    // without the rebuild below.
                    if(which == 0)
                    {
                        if(mStrokeNum == 0) { mStrokeWidth_1 = 320; } else { mStrokeWidth_2 = 120; }
                    }
                    else if(which == 1)
                    {
                        if(mStrokeNum == 0) { mStrokeWidth_1 = 240; } else { mStrokeWidth_2 = 100; }
                    }
                    else if(which == 2)
                    {
                        if(mStrokeNum == 0) { mStrokeWidth_1 = 200; } else { mStrokeWidth_2 = 80; }
                    }
                    else if(which == 3)
                    {
                        if(mStrokeNum == 0) { mStrokeWidth_1 = 170; } else { mStrokeWidth_2 = 50; }
                    }
                    else if(which == 4)
                    {
                        if(mStrokeNum == 0) { mStrokeWidth_1 = 140; } else { mStrokeWidth_2 = 30; }
                    }
                    else if(which == 5)
                    {
                        if(mStrokeNum == 0) { mStrokeWidth_1 = 0; } else { mStrokeWidth_2 = 0; }
                    }
                    else
                    {
                        return;
                    }
                    // The rebuild starts from the application's edit bitmap, so repeated changes
                    // never trace lines around earlier lines. Current stickers are removed because
                    // the callback adds the new composite.
                    stickerView.removeAllStickers();
                    mBitmapOrg = app.getEditBitmap();
                    mWidthBitmapOrg = mBitmapOrg.getWidth() + PaddingUchiwaBackground;
                    mHeightBitmapOrg = mBitmapOrg.getHeight() + PaddingUchiwaBackground;
                    mBmpColorWhite = Bitmap.createBitmap(mWidthBitmapOrg , mHeightBitmapOrg, Bitmap.Config.ARGB_8888);
                    new Canvas(mBmpColorWhite).drawBitmap(mBitmapOrg, PaddingUchiwaBackground/2, PaddingUchiwaBackground/2, null);
                    Bitmap mBitmapRinkaku;
                    // Only the chosen line is traced. The other line's finished layer stays in its
                    // field and is merged in the callback.
                    if(mStrokeNum == 0)
                    {
                        mStrokeSetRequest_1 = true;
                        mBitmapRinkaku = rinkaku(mBmpColorWhite,mStrokeWidth_1,mStrokeColorR_1,mStrokeColorG_1,mStrokeColorB_1);//線を引く
                        // The applied width is recorded so the back and save paths pass it on;
                        // choosing "なし" records 0.
                        mSetStrokeWidth_1 = mStrokeWidth_1;
                    }
                    else
                    {
                        mStrokeSetRequest_2 = true;
                        mBitmapRinkaku = rinkaku(mBmpColorWhite,mStrokeWidth_2,mStrokeColorR_2,mStrokeColorG_2,mStrokeColorB_2);//線を引く
                        mSetStrokeWidth_2 = mStrokeWidth_2;
                    }
                    TransparencyBackgroundtask transparencyBackgroundtask = new TransparencyBackgroundtask(EditUchiwaActivity.this, mBitmapRinkaku , false, 41, 0.4, getApplicationContext());
                    transparencyBackgroundtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    // The progress stays up until OnFinishTransparencyBackground dismisses it.
                    mProgress.show();
                }
            });
            dialog = builder.create();
        }
        else if(id == 6)//サーバーに接続できない
        {
            // Dialog 6 reports a failed sheet save, and OK only closes it.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            TextView dialog_title_server = new TextView(this);
            dialog_title_server.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
            dialog_title_server.setTextColor(Color.WHITE);
            dialog_title_server.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog_title_server.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            dialog_title_server.setText(getResources().getString(R.string.dialog_title_cannot_connect_server));
            dialog_title_server.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            builder.setCustomTitle(dialog_title_server);
            builder.setMessage(getResources().getString(R.string.dialog_message_cannot_save_server));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog = builder.create();
        }
        else if(id == 7 || id == 8)
        {
            // Dialogs 7 and 8 confirm an upload, and OK closes this screen with a leftward
            // transition.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.dialog_title_confirm_upload));
            builder.setMessage(getResources().getString(R.string.dialog_message_confirm_upload));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                    finish();
                }
            });
            dialog = builder.create();
        }
        else if(id == 9)
        {
            // Shown after a successful upload; OK opens the home cabinet and closes this screen.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.dialog_title_confirm_upload));
            builder.setMessage(getResources().getString(R.string.dialog_message_confirm_upload));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(EditUchiwaActivity.this, HomeCabinetActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                    finish();
                }
            });
            dialog = builder.create();
        }
        else if(id == 10)//素材画像取得中
        {
            // Dialog 10 covers the material download until onFinishGetImageBitmapURL dismisses it.
            ProgressDialog getSozaiProgressDialog = new ProgressDialog(this);
            getSozaiProgressDialog.setMessage(this.getResources().getString(R.string.dialog_message_get_sozai_image));
            getSozaiProgressDialog.setIndeterminate(true);
            getSozaiProgressDialog.setCancelable(false);

            dialog = getSozaiProgressDialog;
        }
        else if(id == 11)
        {
            ProgressDialog saveSealDataProgressDialog = new ProgressDialog(this);
            saveSealDataProgressDialog.setMessage(this.getResources().getString(R.string.dialog_message_save_seal));
            saveSealDataProgressDialog.setIndeterminate(true);
            saveSealDataProgressDialog.setCancelable(false);

            dialog = saveSealDataProgressDialog;
        }
        else if(id == 12)//背景パターンサイズ設定
        {
            // Sets the tile size and rebuilds the background, or drops the pattern and keeps only
            // colour and gradient.
            String[] items = {"大", "中", "小", "なし", getResources().getString(R.string.dialog_select_cancel)};
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            TextView dialog_title_pattern_size = new TextView(this);
            dialog_title_pattern_size.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
            dialog_title_pattern_size.setTextColor(Color.WHITE);
            dialog_title_pattern_size.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog_title_pattern_size.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            dialog_title_pattern_size.setText("背景パターンサイズ設定");
            dialog_title_pattern_size.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            builder.setCustomTitle(dialog_title_pattern_size);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Large, medium and small take their sizes from Const, and "なし" sets the menu
                    // flag. The cancel entry changes nothing, but the flag stays false, so the
                    // canvas below is still rebuilt at the current size.
                    if(which == 0)
                    {
                        BmpBackgroundPatternSize = Const.SHEET_PATTERN_SIZE_LARGE;
                    }
                    else if(which == 1)
                    {
                        BmpBackgroundPatternSize = Const.SHEET_PATTERN_SIZE_MEDIUM;
                    }
                    else if(which == 2)
                    {
                        BmpBackgroundPatternSize = Const.SHEET_PATTERN_SIZE_SMALL;
                    }
                    else if(which == 3)
                    {
                        mBackgroundPatternSetFlagForMenu = true;
                    }

                    if(!mBackgroundPatternSetFlagForMenu)
                    {
                        // A fresh print-size canvas is painted in three steps: fill, optional
                        // gradient, then tiles.
                        BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(BmpBackgroundCanvas);
                        if(BackgroundColor == Color.WHITE)
                        {
                            BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
                        }
                        canvas.drawColor(BackgroundColor);
                        // A BackgroundColor2 of 0, which is fully transparent, turns the gradient
                        // off.
                        if(mFlagGradationUse && BackgroundColor2 != 0)
                        {
                            LinearGradient gradientMaterial = null;
                            if(mDirectionGradation == 0)
                            {
                                gradientMaterial = new LinearGradient(0, 0, BmpBackgroundPatternWidth, 0, BackgroundColor, BackgroundColor2, Shader.TileMode.CLAMP);
                            }
                            else if(mDirectionGradation == 1)
                            {
                                gradientMaterial = new LinearGradient(0, BmpBackgroundPatternHeight, 0, 0, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                            }
                            else if(mDirectionGradation == 2)
                            {
                                gradientMaterial = new LinearGradient(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, 0, 0, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                            }
                            else if(mDirectionGradation == 3)
                            {
                                gradientMaterial = new LinearGradient(BmpBackgroundPatternWidth, 0, 0, BmpBackgroundPatternHeight, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                            }
                            Paint phMaterial = new Paint();
                            phMaterial.setShader(gradientMaterial);
                            canvas.drawPaint(phMaterial);
                        }
                        if(BmpBackgroundPattern != null)
                        {
                            Bitmap scaledPattern = Bitmap.createScaledBitmap(BmpBackgroundPattern, BmpBackgroundPatternSize, BmpBackgroundPatternSize, true);
                            // Tiles run from 0 to 5400 in steps of the tile size, past the widest
                            // sheet edge of 4961. With size 800 that is 7 columns and 7 rows. A
                            // size of 0 would never advance the loops, so the size must stay
                            // positive.
                            for(int j = 0; j < 5400; j+=BmpBackgroundPatternSize)
                            {
                                for(int i = 0; i < 5400; i+=BmpBackgroundPatternSize)
                                {
                                    canvas.drawBitmap(scaledPattern, i, j, null);
                                }
                            }
                            // Frames are repainted only when a pattern exists; the size button
                            // opens this dialog only in that case.
                            if(mPaperSize == 0)
                            {
                                stickerView = (StickerView)findViewById(R.id.sticker_view);
                                ((SheetA4TateFrameLayout) findViewById(R.id.container)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 1)
                            {
                                ((SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 2)
                            {
                                ((SheetA4TateFrameLayout) findViewById(R.id.container)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 3)
                            {
                                ((SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 4)
                            {
                                ((SheetA3TateFrameLayout) findViewById(R.id.container_a3tate)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 5)
                            {
                                ((SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 6)
                            {
                                ((SheetB4TateFrameLayout) findViewById(R.id.container_b4tate)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 7)
                            {
                                ((SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 8 || mPaperSize == 11)
                            {
                                ((SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 9 || mPaperSize == 10)
                            {
                                // Sizes 9 and 10 do not show the canvas directly. The mold cut
                                // crops it with the mask, and OnFinishMoldCut shows the result.
                                MoldCutTask moldCutTask = new MoldCutTask(EditUchiwaActivity.this, R.drawable.a4_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext());
                                moldCutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                mProgress.show();
                            }
                        }
                    }
                    else
                    {
                        // The existing canvas is refilled with BackgroundColor, and a gradient,
                        // when enabled, is painted over it. Otherwise the frame falls back to a
                        // solid BackgroundColor.
                        BmpBackgroundPattern = null;
                        // The existing canvas is reused, keeping its current size.
                        Canvas canvas = new Canvas(BmpBackgroundCanvas);
                        canvas.drawColor(BackgroundColor);
                        if(mFlagGradationUse && BackgroundColor2 != 0)
                        {
                            LinearGradient gradientMaterial = null;
                            if(mDirectionGradation == 0)
                            {
                                gradientMaterial = new LinearGradient(0, 0, BmpBackgroundPatternWidth, 0, BackgroundColor, BackgroundColor2, Shader.TileMode.CLAMP);
                            }
                            else if(mDirectionGradation == 1)
                            {
                                gradientMaterial = new LinearGradient(0, BmpBackgroundPatternHeight, 0, 0, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                            }
                            else if(mDirectionGradation == 2)
                            {
                                gradientMaterial = new LinearGradient(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, 0, 0, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                            }
                            else if(mDirectionGradation == 3)
                            {
                                gradientMaterial = new LinearGradient(BmpBackgroundPatternWidth, 0, 0, BmpBackgroundPatternHeight, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                            }
                            Paint phMaterial = new Paint();
                            phMaterial.setShader(gradientMaterial);
                            canvas.drawPaint(phMaterial);
                            // With a gradient, the canvas bitmap becomes the frame background.
                            // Without one, the branches below set a plain colour on the frame
                            // instead.
                            if(mPaperSize == 0)
                            {
                                stickerView = (StickerView)findViewById(R.id.sticker_view);
                                ((SheetA4TateFrameLayout) findViewById(R.id.container)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 1)
                            {
                                ((SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 2)
                            {
                                ((SheetA4TateFrameLayout) findViewById(R.id.container)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 3)
                            {
                                ((SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 4)
                            {
                                ((SheetA3TateFrameLayout) findViewById(R.id.container_a3tate)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 5)
                            {
                                ((SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 6)
                            {
                                ((SheetB4TateFrameLayout) findViewById(R.id.container_b4tate)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 7)
                            {
                                ((SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 8 || mPaperSize == 11)
                            {
                                ((SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 9 || mPaperSize == 10)
                            {
                                MoldCutTask moldCutTask = new MoldCutTask(EditUchiwaActivity.this, R.drawable.a4_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext());
                                moldCutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                mProgress.show();
                            }
                        }
                        else if(mPaperSize == 0)
                        {
                            // Size 0 re-fetches its sticker view before setting the frame colour.
                            stickerView = (StickerView)findViewById(R.id.sticker_view);
                            ((SheetA4TateFrameLayout) findViewById(R.id.container)).setBackgroundColor(BackgroundColor);
                        }
                        else if(mPaperSize == 1)
                        {
                            ((SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko)).setBackgroundColor(BackgroundColor);
                        }
                        else if(mPaperSize == 2)
                        {
                            ((SheetA4TateFrameLayout) findViewById(R.id.container)).setBackgroundColor(BackgroundColor);
                        }
                        else if(mPaperSize == 3)
                        {
                            ((SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko)).setBackgroundColor(BackgroundColor);
                        }
                        else if(mPaperSize == 4)
                        {
                            ((SheetA3TateFrameLayout) findViewById(R.id.container_a3tate)).setBackgroundColor(BackgroundColor);
                        }
                        else if(mPaperSize == 5)
                        {
                            ((SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko)).setBackgroundColor(BackgroundColor);
                        }
                        else if(mPaperSize == 6)
                        {
                            ((SheetB4TateFrameLayout) findViewById(R.id.container_b4tate)).setBackgroundColor(BackgroundColor);
                        }
                        else if(mPaperSize == 7)
                        {
                            ((SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko)).setBackgroundColor(BackgroundColor);
                        }
                        else if(mPaperSize == 8 || mPaperSize == 11)
                        {
                            ((SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko)).setBackgroundColor(BackgroundColor);
                        }
                        else if(mPaperSize == 9 || mPaperSize == 10)
                        {
                            // Sizes 9 and 10 still go through the mold cut, so the plain colour is
                            // cropped by the mask as well.
                            MoldCutTask moldCutTask = new MoldCutTask(EditUchiwaActivity.this, R.drawable.a4_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext());
                            moldCutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            mProgress.show();
                        }
                        // The flag is cleared so the next size choice takes the pattern path
                        // again.
                        mBackgroundPatternSetFlagForMenu = false;
                    }
                }
            });
            dialog = builder.create();
        }
        else if(id == 13)
        {
            // Dialog 13 warns that no pattern is set, and OK only closes it.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.dialog_title_confirm));
            builder.setMessage(getResources().getString(R.string.dialog_message_caution_set_pattern));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog = builder.create();
        }
        else if(id == 14)//グラデーション向き設定
        {
            // Each direction entry stores its code in mDirectionGradation and repaints the canvas
            // with the matching gradient.
            String[] items = {"左右", "上下", "右斜め", "左斜め", getResources().getString(R.string.dialog_select_cancel)};
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("グラデーション向き設定");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Direction changes matter only while the gradient is on. With it off, the
                    // choice is ignored and the stored direction stays.
                    if(mFlagGradationUse)
                    {
                        Canvas canvas;
                        if(BmpBackgroundCanvas != null)
                        {
                            // The existing canvas is first filled with BackgroundColor2, and the
                            // gradient is then painted over the whole canvas.
                            canvas = new Canvas(BmpBackgroundCanvas);
                            canvas.drawColor(BackgroundColor2);
                        }
                        else
                        {
                            // A new print-size canvas is created when none exists.
                            BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
                            canvas = new Canvas(BmpBackgroundCanvas);
                        }
                        LinearGradient gradientMaterial = null;
                        if(which == 0)
                        {
                            mDirectionGradation = 0;
                            gradientMaterial = new LinearGradient(0, 0, BmpBackgroundPatternWidth, 0, BackgroundColor, BackgroundColor2, Shader.TileMode.CLAMP);
                        }
                        else if(which == 1)
                        {
                            mDirectionGradation = 1;
                            gradientMaterial = new LinearGradient(0, BmpBackgroundPatternHeight, 0, 0, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                        }
                        else if(which == 2)
                        {
                            mDirectionGradation = 2;
                            gradientMaterial = new LinearGradient(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, 0, 0, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                        }
                        else if(which == 3)
                        {
                            mDirectionGradation = 3;
                            gradientMaterial = new LinearGradient(BmpBackgroundPatternWidth, 0, 0, BmpBackgroundPatternHeight, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                        }
                        // The cancel entry leaves the shader null, so nothing is repainted and the
                        // direction is unchanged.
                        if(gradientMaterial != null)
                        {
                            Paint phMaterial = new Paint();
                            phMaterial.setShader(gradientMaterial);
                            canvas.drawPaint(phMaterial);
                            // An existing pattern is retiled over the new gradient at the current
                            // size.
                            if(BmpBackgroundCanvas != null && BmpBackgroundPattern != null)
                            {
                                Bitmap scaledPattern = Bitmap.createScaledBitmap(BmpBackgroundPattern, BmpBackgroundPatternSize, BmpBackgroundPatternSize, true);
                                for(int j = 0; j < 5400; j+=BmpBackgroundPatternSize)
                                {
                                    for(int i = 0; i < 5400; i+=BmpBackgroundPatternSize)
                                    {
                                        canvas.drawBitmap(scaledPattern, i, j, null);
                                    }
                                }
                            }
                            if(mPaperSize == 0)
                            {
                                stickerView = (StickerView)findViewById(R.id.sticker_view);
                                ((SheetA4TateFrameLayout) findViewById(R.id.container)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 1)
                            {
                                ((SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 2)
                            {
                                ((SheetA4TateFrameLayout) findViewById(R.id.container)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 3)
                            {
                                ((SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 4)
                            {
                                ((SheetA3TateFrameLayout) findViewById(R.id.container_a3tate)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 5)
                            {
                                ((SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 6)
                            {
                                ((SheetB4TateFrameLayout) findViewById(R.id.container_b4tate)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 7)
                            {
                                ((SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 8 || mPaperSize == 11)
                            {
                                ((SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko)).setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                            }
                            else if(mPaperSize == 9 || mPaperSize == 10)
                            {
                                // Sizes 9 and 10 pass the repainted canvas through the mold cut
                                // before it is shown.
                                MoldCutTask moldCutTask = new MoldCutTask(EditUchiwaActivity.this, R.drawable.a4_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext());
                                moldCutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                mProgress.show();
                            }
                        }
                    }
                }
            });
            dialog = builder.create();
        }
        else if(id == 15)
        {
            // Dialog 15 shows a colour caution, and OK only closes it.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.dialog_title_confirm));
            builder.setMessage(getResources().getString(R.string.dialog_message_caution_set_color));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog = builder.create();
        }

        return dialog;

    }
    /**
     * Adds nothing to the framework's behaviour, so cached dialogs reappear exactly as they were
     * first built.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {//ダイアログを表示直前表示内容を更新する
        super.onPrepareDialog(id, dialog);
    }
    /**
     * Dismisses dialog 1 and reads the first message. "ok" leads to dialog 9, and the listed error
     * results produce no visible reaction. Any status other than 200, or a null message, shows
     * dialog 2.
     */
    @Override
    public void onFinishUploadContents(int rspCode, String[] message) {
        dismissDialog(1);
        if(HttpURLConnection.HTTP_OK == rspCode && message != null) {
            String result = message[0];
            if(result.equals("ok")) {
                showDialog(9);
            } else if(result.equals("over_pdf_page_limit_error")) {
            } else if(result.equals("over_limit_filesize")) {
            } else if(result.equals("image_size_error_1")) {
            } else if(result.equals("image_size_error_2")) {
            } else if(result.equals("image_size_error_3")) {
            } else if(result.equals("image_size_error_4")) {
            }
        } else {
            showDialog(2);
        }
    }

    /**
     * Returns true only for MEDIA_MOUNTED; a read-only mount returns false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Handles three results, and only when the result is RESULT_OK. A picked material is
     * downloaded and added as a sticker, a decoration image is added directly, and a cut photo is
     * merged into the background for sizes 9 and 10.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            //素材の取得
            if (REQUESTCODE_SEAL_LIST == requestCode) {
                if(RESULT_OK == resultCode) {


                    // GetImageBitmapUrlTask downloads the picked image while dialog 10 is shown.
                    // UseSealTask separately sends "bizimoji" and the record id as its parameters.
                    String strSealImagePath = data.getStringExtra("CABINET_SEAL_IMAGE_PATH");
                    String sealRecId = data.getStringExtra("CABINET_SEAL_REC_ID");
                    mGetImageBitmapUrlTask = new GetImageBitmapUrlTask(EditUchiwaActivity.this, strSealImagePath, getApplicationContext());
                    mGetImageBitmapUrlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    showDialog(10);
                    String[] params = {"bizimoji", sealRecId};
                    UseSealTask useSealTask =
                            new UseSealTask(
                                    EditUchiwaActivity.this,
                                    "https://service.example/api/sp/use_sozai"
                            );
                    useSealTask.execute(params);
                }
            }
            //デコレーション画像の取得
            else if (REQUESTCODE_DECO_IMAGE == requestCode) {
                if(RESULT_OK == resultCode) {

                    String StImgPath = data.getStringExtra("FarmeFilePath");
                    // The name kept for the sticker is the part of the path after "DecoFolder2/".
                    // A path without that marker has no second part, and the index access throws.
                    String StImgPathSpl[] = StImgPath.split("DecoFolder2/",0);

                    Bitmap decobitmap = BitmapFactory.decodeFile(StImgPath);
                    BitmapDrawable decodrawable = new BitmapDrawable(getResources(), decobitmap);
                    stickerView.addStickerSenzya(new DrawableSticker(decodrawable),StImgPathSpl[1]);
                }
            }
            //背景モールドカット
            else if(requestCode == REQUESTCODE_CUT_PHOTO)
            {
                // This local shadows the mBmpTmp field, which stays untouched.
                Bitmap mBmpTmp = app.getEditBitmap();
                if(mPaperSize == 9 || mPaperSize == 10)
                {
                    Bitmap converWhite = BitmapFactory.decodeResource(getResources(), R.drawable.a4_uchiwa_line_white_small);
                    // The line drawing is scaled to the sheet's print size and the edited photo is
                    // laid over it at the given offset. blendBitmap clips whatever falls outside
                    // the line drawing's bounds.
                    converWhite = Bitmap.createScaledBitmap(converWhite, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
                    mBmpTmp = Bitmap.createScaledBitmap(mBmpTmp, BmpBackgroundPatternWidth, BmpBackgroundPatternWidth, true);

                    BmpBackgroundCanvas = blendBitmap(converWhite, mBmpTmp, 0, -514);

                    final SheetA4YokoFrameLayout container = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                    container.setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
                    // A white fill colour is swapped for the palette colour once a photo sits in
                    // the background.
                    if(BackgroundColor == Color.WHITE)
                    {
                        BackgroundColor = Color.parseColor(this.getResources().getString(R.string.COLOR_PALETTE_1_6) );
                    }
                }
            }

        }

    }

    /**
     * Dismisses dialog 10 inside try, because dismissDialog throws when that dialog was never
     * shown. The downloaded image is then added as a sticker named from the current time in the
     * form yyyyMMdd_HHmmss.png.
     */
    @Override
    public void onFinishGetImageBitmapURL(Bitmap download_img)
    {
        try {
            dismissDialog(10);
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        Calendar date = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String SealSaveName = sdf.format(date.getTime());
        BitmapDrawable drawable = new BitmapDrawable(getResources(), download_img);
        stickerView.addSticker(new DrawableSticker(drawable), 24, SealSaveName + ".png");
    }
    /**
     * The seal-use report needs no follow-up here.
     */
    @Override
    public void onFinishUseSeal(int rspCode, String[] message) {
    }

    /**
     * Closes the upload progress, then either stays with an error or moves on to the cabinet.
     */
    @Override
    public void onFinishSaveSealSheet(int rspCode, String rspMsg) {
        dismissDialog(1);

        // Any status other than 200 keeps the user on this screen with dialog 6. Success opens the
        // cabinet with server thumbnails and closes this screen.
        if(HttpURLConnection.HTTP_OK != rspCode) {
            showDialog(6);
            return;
        }
        Intent i = new Intent(this, CabinetActivity.class);
        i.putExtra("CABINET_GET_THUM_KIND","GET_SERVER");
        startActivity(i);
        EditUchiwaActivity.this.overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
        finish();
    }

    private void set_background_pattern(View v, int BackgroundPatternResourceID)
    {
        // Hides the keyboard, then builds a new print-size background: fill, optional gradient,
        // then the given pattern tiled from the origin. The result is shown on the frame for the
        // paper size. The decoded pattern is kept in BmpBackgroundPattern, so later size and
        // direction changes can retile it.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(BmpBackgroundCanvas);
        // A white fill colour is swapped for the palette colour before the fill is painted.
        if(BackgroundColor == Color.WHITE)
        {
            BackgroundColor = Color.parseColor(this.getResources().getString(R.string.COLOR_PALETTE_1_6) );
        }
        canvas.drawColor(BackgroundColor);

        if(mFlagGradationUse == true && (BackgroundColor2 != 0))
        {
            LinearGradient gradientMaterial = null;
            if(mDirectionGradation == 0)
            {
                gradientMaterial = new LinearGradient(0, 0, BmpBackgroundPatternWidth, 0, BackgroundColor, BackgroundColor2, Shader.TileMode.CLAMP);
            }
            else if(mDirectionGradation == 1)
            {
                gradientMaterial = new LinearGradient(0, BmpBackgroundPatternHeight, 0, 0, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
            }
            else if(mDirectionGradation == 2)
            {
                gradientMaterial = new LinearGradient(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, 0, 0, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
            }
            else if(mDirectionGradation == 3)
            {
                gradientMaterial = new LinearGradient(BmpBackgroundPatternWidth, 0, 0, BmpBackgroundPatternHeight, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
            }
            Paint phMaterial = new Paint();
            phMaterial.setShader(gradientMaterial);
            canvas.drawPaint(phMaterial);
        }
        // decodeResource gives a bitmap whose size depends on screen density. The scale that
        // follows forces it to exactly BmpBackgroundPatternSize square, for example 800×800.
        BmpBackgroundPattern  = BitmapFactory.decodeResource(getResources(), BackgroundPatternResourceID);
        Bitmap scaledPattern = Bitmap.createScaledBitmap(BmpBackgroundPattern, BmpBackgroundPatternSize, BmpBackgroundPatternSize, true);
        //パターンを敷き詰める
        for(int j = 0; j < 5400; j+=BmpBackgroundPatternSize)
        {
            for(int i = 0; i < 5400; i+=BmpBackgroundPatternSize)
            {
                canvas.drawBitmap(scaledPattern, i, j, null);
            }
        }

        //背景をフレームに設定
        if(mPaperSize == 0)
        {
            // Sizes 12 to 15, 17, 23 and 27 have no branch below. For them only
            // BmpBackgroundCanvas changes, and the frame keeps its previous look.
            stickerView = (StickerView)findViewById(R.id.sticker_view);
            final SheetA4TateFrameLayout container = (SheetA4TateFrameLayout) findViewById(R.id.container);
            container.setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
        }
        else if(mPaperSize == 1)
        {
            final SheetA4YokoFrameLayout container = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            container.setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
        }
        else if(mPaperSize == 2)
        {
            final SheetA4TateFrameLayout container = (SheetA4TateFrameLayout) findViewById(R.id.container);
            container.setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
        }
        else if(mPaperSize == 3)
        {
            final SheetA4YokoFrameLayout container = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
            container.setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
        }
        else if(mPaperSize == 4)
        {
            final SheetA3TateFrameLayout container = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
            container.setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
        }
        else if(mPaperSize == 5)
        {
            final SheetA3YokoFrameLayout container = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            container.setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
        }
        else if(mPaperSize == 6)
        {
            final SheetB4TateFrameLayout container = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
            container.setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
        }
        else if(mPaperSize == 7)
        {
            final SheetB4YokoFrameLayout container = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
            container.setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
        }
        else if(mPaperSize == 8 || mPaperSize == 11)
        {
            final SheetA3YokoFrameLayout container = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
            container.setBackground(new BitmapDrawable( BmpBackgroundCanvas ));
        }
        else if(mPaperSize == 9 || mPaperSize == 10)
        {
            //うちわの型で切り抜く
            MoldCutTask moldCutTask = new MoldCutTask(this, R.drawable.a4_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext());
            // The cut runs in the background; OnFinishMoldCut dismisses the progress and shows the
            // result.
            moldCutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            mProgress.show();
        }
    }

    /**
     * Returns a new bitmap the size of currentBitmap, with currentBitmap drawn at (0,0) and
     * blendBitmap at (x, y) on top. Parts of blendBitmap outside the bounds are clipped, and
     * neither input is changed. The null Paint means no filtering is applied.
     */
    private  Bitmap  blendBitmap(Bitmap currentBitmap,  Bitmap blendBitmap, int x, int y ){
        Bitmap bitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = null;
        canvas.drawBitmap(currentBitmap, 0, 0, paint);
        canvas.drawBitmap(blendBitmap, x, y, paint);

        return bitmap;
    }

    /**
     * Finishes a mold cut. For sizes 9 and 10 it scales the transparent line drawing to print
     * size, lays it over the cut result and shows that on the landscape A4 frame. The composite
     * becomes BmpBackgroundCanvas, so saving uses the cut and lined image. For other sizes only
     * the progress closes.
     */
    @Override
    public void OnFinishMoldCut(Bitmap bmp_mold_cut)
    {
        mProgress.dismiss();
        if(mPaperSize == 9 || mPaperSize == 10)
        {
            Bitmap mBmpLineTrans = BitmapFactory.decodeResource(getResources(), R.drawable.a4_uchiwa_line_trans_small);
            mBmpLineTrans = Bitmap.createScaledBitmap(mBmpLineTrans, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);

            BmpBackgroundCanvas = blendBitmap(bmp_mold_cut, mBmpLineTrans, 0, 0);

            final SheetA4YokoFrameLayout container = (SheetA4YokoFrameLayout)EditUchiwaActivity.this.findViewById(R.id.container_a4yoko);
            container.setBackground(new BitmapDrawable( BmpBackgroundCanvas ));

        }
    }
    /**
     * Opens the colour picker as a fragment, using the fields set in onCreate and the current
     * preset colour; results arrive in onColorSelected and onDialogDismissed.
     * commitAllowingStateLoss lets the fragment be added even after the activity's state has been
     * saved, at the cost of it not being restored.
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

        final ColorPickerDialog dialog = builder.create();
        dialog.setColorPickerDialogListener(this);
        getSupportFragmentManager()
                .beginTransaction()
                .add(dialog, "bizimoji:EditUchiwaActivity")
                .commitAllowingStateLoss();
    }

    /**
     * Recolours the outline selected by dialogTitle and rebuilds it from the unoutlined artwork.
     * The outer outline uses mStrokeWidth_1 and the inner uses mStrokeWidth_2. These default to
     * 150 and 50 unless the intent or dialog 4 sets them.
     */
    @Override
    public void onColorSelected(int dialogId, @ColorInt int color) {
        // Current stickers are removed because the callback adds the rebuilt composite as a new
        // sticker.
        stickerView.removeAllStickers();
        // Channels are split as in onCreate; 0xFF00FF00 gives r 0, g 255, b 0.
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = (color >> 0) & 0xff;
        int w;
        w = mStrokeWidth_1;
        if(dialogTitle == R.string.dialog_title_edit_line_color_out)
        {
            mLineColorOut = color;
            mStrokeColorR_1 = r ;
            mStrokeColorG_1 = g ;
            mStrokeColorB_1 = b;
            mStrokeSetRequest_1 = true ;
            mStrokeColor1 = color;
            mSetStrokeWidth_1 = w;
        }
        else
        {
            mLineColorIn = color;
            mStrokeColorR_2 = r ;
            mStrokeColorG_2 = g ;
            mStrokeColorB_2 = b;
            mStrokeSetRequest_2 = true ;
            w = mStrokeWidth_2;

            mStrokeColor2 = color;
            mSetStrokeWidth_2 = w;
        }
        // Rebuilding from the edit bitmap keeps each recolour independent of the lines drawn
        // before.
        mBitmapOrg = app.getEditBitmap();

        mWidthBitmapOrg = mBitmapOrg.getWidth() + PaddingUchiwaBackground;
        mHeightBitmapOrg = mBitmapOrg.getHeight() + PaddingUchiwaBackground;

        mBmpColorWhite = Bitmap.createBitmap(mWidthBitmapOrg , mHeightBitmapOrg, Bitmap.Config.ARGB_8888);
        Canvas canvas_bg = new Canvas(mBmpColorWhite );
        canvas_bg.drawBitmap(mBitmapOrg, PaddingUchiwaBackground/2, PaddingUchiwaBackground/2, null);
        Bitmap mBitmapRinkaku = null;
        // Tracing runs on the main thread before the progress is shown, so its cost is paid before
        // the dialog appears.
        mBitmapRinkaku = rinkaku(mBmpColorWhite,w,r,g,b);//線を引く
        TransparencyBackgroundtask transparencyBackgroundtask = new TransparencyBackgroundtask(EditUchiwaActivity.this, mBitmapRinkaku , false, 41, 0.4, getApplicationContext());//透過タスクを呼び出す
        transparencyBackgroundtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        mProgress.show();
    }

    /**
     * Shows the header padding layout when the display reports a nonzero top safe inset. Below API
     * level M the method returns early. The cutout API is reached through reflection; when it is
     * absent, or the insets are null, the lookup throws and the catch logs it, leaving the padding
     * hidden.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = getWindow();
        View decorView = window.getDecorView();
        // ディスプレイカットアウトがある場合はヘッダーに余白を入れる
        try {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets == null) {
                Log.e(TAG, "windowInsets == null");
            }
            Method getDisplayCutout = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT);
            // A null insets or cutout object is only logged. The next invoke on it then throws and
            // ends up in the catch.
            Object displayCutout = getDisplayCutout.invoke(windowInsets);
            if (displayCutout == null) {
                Log.e(TAG, "displayCutout == null");
            }
            Class<?> displayCutoutClass = Class.forName(CLASS_DISPLAY_CUTOUT);
            Method getSafeInsetTop = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_TOP);
            Method getSafeInsetLeft = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_LEFT);
            Method getSafeInsetRight = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
            Method getSafeInsetBottom = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);

            // Only the top inset changes the layout; the other three are read alongside it.
            int safeInsetTop = (Integer) getSafeInsetTop.invoke(displayCutout);
            int safeInsetLeft = (Integer) getSafeInsetLeft.invoke(displayCutout);
            int safeInsetRight = (Integer) getSafeInsetRight.invoke(displayCutout);
            int safeInsetBottom = (Integer) getSafeInsetBottom.invoke(displayCutout);

            if(safeInsetTop != 0)
            {
                ((LinearLayout) findViewById(R.id.header_padding_layout)).setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e) {
            Log.e(TAG, "Error when getting display cutout size");
        }
    }

    /**
     * The system back action does nothing here. Leaving goes through the header back button or the
     * save paths.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Closing the colour picker without a choice needs no action.
     */
    @Override
    public void onDialogDismissed(int dialogId) {

    }
}
