package com.evvavex.bizimoji.ui;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evvavex.bizimoji.BGPatternList;
import com.evvavex.bizimoji.GridImageResAdapter;
import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.tasks.GetImageBitmapUrlTask;
import com.evvavex.bizimoji.tasks.MoldCutTask;
import com.evvavex.bizimoji.tasks.SavePrintSheetTask;
import com.evvavex.bizimoji.tasks.TransparencyBackgroundtask;
import com.evvavex.bizimoji.tasks.UploadContentsTask;
import com.evvavex.bizimoji.tasks.UseSealTask;
import com.evvavex.free_colorpicker_library.ColorPickerDialogListener;
import com.evvavex.sticker.StickerView;
import java.util.ArrayList;
import java.util.List;

/**
 * The static block loads OpenCV's native library when this class is initialised, before any
 * instance exists, so a missing library fails class loading with UnsatisfiedLinkError. The class
 * implements the finish callbacks of six tasks and the colour picker, so each can report back to
 * this activity.
 */
public class EditUchiwaAdjustBackgroundActivity extends AppCompatActivity implements TransparencyBackgroundtask.OnFinishTransparencyBackgroundListener, UploadContentsTask.OnFinishUploadContentsListener, GetImageBitmapUrlTask.OnFinishGetImageBitmapURLListener, UseSealTask.OnFinishUseSealTaskListener, SavePrintSheetTask.OnFinishSaveSealSheetListener, MoldCutTask.OnFinishMoldCutListener, ColorPickerDialogListener {

    private static final String TAG = EditUchiwaAdjustBackgroundActivity.class.getSimpleName();

    /**
     * new Handler() binds to the Looper of the thread that constructs the activity, which is the
     * main thread, so work posted here runs on the UI thread.
     */
    final Handler handler_mold_cut = new Handler();

    /**
     * This field is static, so one value is shared by every instance and outlives any single
     * activity.
     */
    static MyApplication app;

    /**
     * Request codes must stay distinct so that a returned result can be matched to its request.
     */
    private static final int REQUESTCODE_DECO_IMAGE = 2;
    private static final int REQUESTCODE_CUT_PHOTO = 100;
    private static final int REQUESTCODE_SEAL_LIST = 1;
    /**
     * The four edit-position codes run consecutively from 1000 to 1003, one per position.
     */
    private static final int REQUESTCODE_EDIT_POS_1 = 1000;
    private static final int REQUESTCODE_EDIT_POS_2 = 1001;
    private static final int REQUESTCODE_EDIT_POS_3 = 1002;
    private static final int REQUESTCODE_EDIT_POS_4 = 1003;

    private SharedPreferences mAppPrefs;

    private int Kind;                   // 種別

    private boolean mNextFlag;

    // for ColorPicker
    private boolean allowCustom;
    private boolean allowPresets;
    private boolean showAlphaSlider;
    private boolean showColorShades;
    private int dialogType;
    private int colorShape;
    private int dialogTitle;
    private int[] presets;

    private LinearLayout LLBT_SAVE;

    private Bitmap mBmpColorWhite;  // OpenCV用の白い画像

    private GetImageBitmapUrlTask mGetImageBitmapUrlTask;

    private ProgressDialog mProgress;
    private ProgressDialog mProgress2;

    private UploadContentsTask mUploadContentsTask;
    private String SealRecID;
    private String mSheetType;

    private String SheetName;
    private String SealName;

    private int mPaperSize;

    public final static String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public final static String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    /**
     * The FIELD_ values name methods of DisplayCutout, not fields, and these strings must match
     * the platform spelling exactly for a lookup by name to succeed.
     */
    public final static String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public final static String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";
    public final static String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public final static String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";

    private LinearLayout LLBT_BK_COLOR;
    private LinearLayout LLBT_BK_SIZE;
    private LinearLayout LLBT_ADD_SEAL;

    private LinearLayout LLBT_BK_COLOR2;
    private LinearLayout LLBT_BK_COLOR_NO_GRADE;
    private BGPatternList bg_pattern_list;
    private GridImageResAdapter gridAdapter;

    private Bitmap BmpBackgroundPattern;                  // 背景画像
    private int mBackgroundPatternResourceId;             // 背景画像のリソースID
    private boolean mBackgroundPatternSetFlagForMenu;     // 背景パターン設定フラグ
    private boolean mBackgroundPatternCancelFlag;         // 背景パターン設定キャンセルフラグ
    private int BackgroundColor;
    private int BackgroundColor2;

    private String StColorCode;
    private String StColorCode2;

    private Animation mOutToTopAnimation;
    private Animation mOutToBottomAnimation;
    private Animation mInToTopAnimation;
    private Animation mInToBottomAnimation;

    private StickerView stickerView;

    private Uri mUriBackground;
    private Bitmap mBitmapOrg;
    private int mWidthBitmapOrg;                 // Org幅
    private int mHeightBitmapOrg;                // Org高さ

    private int EditPos;

    private Bitmap BmpBackgroundCanvas;

    private boolean mFlagGradationUse = false;      // グラデーション利用可否フラグ
    private int     mColorPickerPrsetColor = Color.BLACK;

    private int mStandardSozaiSizeWidth;      // 標準サイズの素材サイズ（Sticker用）

    private Bitmap mBitmapTransparency1;
    private Bitmap mBitmapTransparency2;

    private int mStrokeWidth_1 = 150;
    private int mStrokeWidth_2 = 50;

    private boolean mStrokeSetRequest_1 = false;

    private int mStrokeColor1;
    private int mStrokeColor2;

    private boolean mStrokeSetRequest_2 = false;

    private int mSetStrokeWidth_1;

    private int mSetStrokeWidth_2;

    private boolean mStrokeSetedFlag_1 = false;
    private boolean mStrokeSetedFlag_2 = false;
    float mX, mY, mScale, mAngle;

    /**
     * At the mm_to_pixel ratio, 230 px is about 19.4 mm.
     */
    private int PaddingUchiwaBackground = 230;          // pixel

    /**
     * Multiply millimetres by this to get pixels; for example, 10 mm is about 118.4 px.
     */
    private double mm_to_pixel = 11.841023622047244;

    private int BmpBackgroundPatternWidth;
    private int BmpBackgroundPatternHeight;
    private int BmpBackgroundPatternSize;

    private Bitmap mBmpTmp;

    private int mDirectionGradation =0;

    /**
     * These lists start empty rather than null.
     */
    private List<Integer> bgPatternList = new ArrayList<>();
    private List<Integer> bgPatternListBijimoji = new ArrayList<>();
    private List<Integer> bgPatternListBijimojiMini = new ArrayList<>();

    private int mStrokeColorR_1;
    private int mStrokeColorG_1;
    private int mStrokeColorB_1;

    private int mStrokeColorR_2;
    private int mStrokeColorG_2;
    private int mStrokeColorB_2;

    private int mStrokeNum;

    static {
        // load the library
        System.loadLibrary("opencv_java4");
    }
}
