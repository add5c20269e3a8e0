/*
 * Lets the user place material stickers on a printable sheet and design the sheet's background,
 * then hands both to the next editing screen. onCreate reads the paper-size code, sheet type,
 * colours, pattern, gradation and stroke settings from the launching intent. It shows the one
 * sheet frame layout that matches the code and rebuilds saved stickers from lists held by the
 * MyApplication object. Colour, gradation, pattern and size choices redraw the shared
 * BmpBackgroundCanvas; for cut-out sheets the result goes through MoldCutTask, and OnFinishMoldCut
 * lays the sheet outline on top. The save button exports the background as a PNG, renders the
 * stickers into one bitmap for the application object and starts EditUchiwaActivity with every
 * setting as extras. BmpBackgroundCanvas and the colour fields are written both on the main thread
 * and on worker threads started here.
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
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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
 * Each listener interface matches one background task or dialog started from this screen, and the
 * matching callback below takes the result. MoldCutTask reports to OnFinishMoldCut and
 * TransparencyBackgroundtask to OnFinishTransparencyBackground. GetImageBitmapUrlTask reports to
 * onFinishGetImageBitmapURL, SavePrintSheetTask to onFinishSaveSealSheet and UseSealTask to
 * onFinishUseSeal. The colour picker reports to onColorSelected. Outline strokes are traced by
 * rinkaku with OpenCV, cleaned by TransparencyBackgroundtask and re-added as one sticker.
 */
public class EditUchiwaAdjustBackgroundActivity extends AppCompatActivity implements TransparencyBackgroundtask.OnFinishTransparencyBackgroundListener, UploadContentsTask.OnFinishUploadContentsListener, GetImageBitmapUrlTask.OnFinishGetImageBitmapURLListener, UseSealTask.OnFinishUseSealTaskListener, SavePrintSheetTask.OnFinishSaveSealSheetListener, MoldCutTask.OnFinishMoldCutListener, ColorPickerDialogListener {

    private static final String TAG = EditUchiwaAdjustBackgroundActivity.class.getSimpleName();

    /**
     * Created while the activity object is built on the main thread. A Runnable that the worker
     * thread in OnFinishMoldCut posts to it therefore runs back on the main thread, where the
     * frame views may be touched safely.
     */
    final Handler handler_mold_cut = new Handler();

    /**
     * Static, so every instance of this activity shares one reference. onCreate assigns it from
     * getApplication(), and the save, restore, cut-photo and stroke paths pass sticker lists and
     * bitmaps to the next screens through it instead of through intents.
     */
    static MyApplication app;

    /**
     * Request codes for startActivityForResult, and onActivityResult branches on them.
     * REQUESTCODE_DECO_IMAGE is used when MaterialDecoListActivity is opened from the decoration
     * button.
     */
    private static final int REQUESTCODE_DECO_IMAGE = 2;
    /**
     * Used for EditPhotoCutUchiwaActivity. The cut image comes back through app.getEditBitmap(),
     * not through the result intent.
     */
    private static final int REQUESTCODE_CUT_PHOTO = 100;
    /**
     * Used for CabinetMaterialActivity. Its result carries the image path and record id of the
     * chosen material under CABINET_SEAL_IMAGE_PATH and CABINET_SEAL_REC_ID.
     */
    private static final int REQUESTCODE_SEAL_LIST = 1;
    /**
     * Codes 1000 to 1003 stand for EditPos 0 to 3 when EditUchiwaActivity is opened for a garland
     * half or quarter sheet. onActivityResult tests the whole range 1000 to 1003, so the four
     * values must stay consecutive and in this order.
     */
    private static final int REQUESTCODE_EDIT_POS_1 = 1000;
    private static final int REQUESTCODE_EDIT_POS_2 = 1001;
    private static final int REQUESTCODE_EDIT_POS_3 = 1002;
    private static final int REQUESTCODE_EDIT_POS_4 = 1003;

    /**
     * Opened in onCreate on the "BiziMojiPrefs" store. Dialog 0 reads key "p" from it and passes
     * the stored value to SavePrintSheetTask.
     */
    private SharedPreferences mAppPrefs;

    /**
     * Taken from EDIT_KIND, with 1 as the default, and forwarded to every screen this one opens.
     * The back paths send value 4 to SelectFixedFormListActivity and every other value to
     * SelectSheetSizeActivity.
     */
    private int Kind;                   // 種別

    private boolean mNextFlag;

    // for ColorPicker
    private boolean allowCustom;
    private boolean allowPresets;
    private boolean showAlphaSlider;
    private boolean showColorShades;
    /**
     * Besides titling the picker, dialogTitle tells onColorSelected which colour to change. Each
     * of the three colour buttons sets a different string id before opening the picker, and
     * onColorSelected compares the field with those ids.
     */
    private int dialogType;
    private int colorShape;
    private int dialogTitle;
    /**
     * Preset swatches. onCreate sets them to ColorPickerDialog.BIJIMOJI_COLORS, and
     * showFreeColorPickerDialog passes them to the picker each time it opens.
     */
    private int[] presets;

    private LinearLayout LLBT_SAVE;

    /**
     * Built by dialog 4 as a transparent bitmap mWidthBitmapOrg by mHeightBitmapOrg, with
     * mBitmapOrg drawn inset by half the padding on every side. rinkaku traces the outline of the
     * content in it.
     */
    private Bitmap mBmpColorWhite;  // OpenCV用の白い画像

    /**
     * Holds the download started when a material is picked from the cabinet. The bitmap arrives in
     * onFinishGetImageBitmapURL.
     */
    private GetImageBitmapUrlTask mGetImageBitmapUrlTask;

    /**
     * Shown while MoldCutTask or TransparencyBackgroundtask runs and dismissed in their callbacks.
     * It is not cancellable, so the user cannot start another change on a half-built background.
     */
    private ProgressDialog mProgress;
    /**
     * Shown while the worker threads started in this class run, and dismissed in the Runnable each
     * of them posts back to the main thread.
     */
    private ProgressDialog mProgress2;

    private UploadContentsTask mUploadContentsTask;
    private String SealRecID;
    /**
     * From the edit_sheet_type extra. Paper codes 17, 23 and 27 use it to choose among garland
     * variants by calling equals on it, so it must be non-null whenever one of those codes is in
     * use. Each condition tests the code first, and the && evaluates the string only after the
     * code matches.
     */
    private String mSheetType;

    /**
     * Set from the text field of dialog 0 and sent as the sheet name to SavePrintSheetTask.
     */
    private String SheetName;
    private String SealName;

    /**
     * Paper-size code from edit_paper_size, 0 by default, and it picks the frame, StickerView,
     * sheet size and outline or mask images. Codes 0, 2 and 12 to 15 use container, and codes 1,
     * 3, 9 and 10 use container_a4yoko. Code 4 uses container_a3tate, and codes 5, 8 and 11 use
     * container_a3yoko. Code 6 uses container_b4tate and code 7 uses container_b4yoko. Code 17
     * uses container_a4tate_half, 23 container_a4tate_quarter and 27 container_a3tate_quarter.
     * Codes 8 to 15, 17, 23 and 27 have cut-out masks.
     */
    private int mPaperSize;

    /**
     * Names of the DisplayCutout class and its inset methods. onAttachedToWindow looks up these
     * same names by reflection.
     */
    public final static String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public final static String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public final static String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public final static String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";
    public final static String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public final static String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";

    /**
     * Background buttons. LLBT_BK_COLOR and LLBT_BK_COLOR2 pick the two gradation colours and are
     * enabled only while the gradation switch is on. LLBT_BK_COLOR_NO_GRADE picks the single
     * colour and is enabled only while the switch is off.
     */
    private LinearLayout LLBT_BK_COLOR;
    private LinearLayout LLBT_BK_SIZE;
    private LinearLayout LLBT_ADD_SEAL;

    private LinearLayout LLBT_BK_COLOR2;
    private LinearLayout LLBT_BK_COLOR_NO_GRADE;
    /**
     * Source of pattern resource ids. onCreate copies them into the three lists declared further
     * down.
     */
    private BGPatternList bg_pattern_list;
    /**
     * Feeds the pattern grid with the small thumbnails from bgPatternListBijimojiMini.
     */
    private GridImageResAdapter gridAdapter;

    /**
     * Pattern tile decoded from mBackgroundPatternResourceId, or null when no pattern is in use.
     * Every redraw scales it to BmpBackgroundPatternSize square and tiles it over
     * BmpBackgroundCanvas. The size button opens dialog 12 only when this field is non-null and
     * opens the notice in dialog 13 otherwise.
     */
    private Bitmap BmpBackgroundPattern;                  // 背景画像
    /**
     * Resource id of the pattern, or -1 when there is none. It is forwarded to EditUchiwaActivity
     * so the next screen can rebuild the same background, and only ids above -1 are decoded.
     */
    private int mBackgroundPatternResourceId;             // 背景画像のリソースID
    /**
     * Set by item 3 of dialog 12 to take the pattern off, and reset to false once that path has
     * run.
     */
    private boolean mBackgroundPatternSetFlagForMenu;     // 背景パターン設定フラグ
    /**
     * Set by the cancel item of dialog 12 so the handler skips all redrawing. The handler's else
     * branch resets it at once, so the next choice is taken normally.
     */
    private boolean mBackgroundPatternCancelFlag;         // 背景パターン設定キャンセルフラグ
    /**
     * Main background colour as an ARGB int. Color.WHITE is 0xFFFFFFFF, which as a signed int is
     * -1, so the checks for -1 elsewhere test for white. Those paths replace white with the
     * palette colour COLOR_PALETTE_1_6, which keeps a pattern visible.
     */
    private int BackgroundColor;
    /**
     * Second gradation colour. Gradients in the pattern-size dialog and set_background_pattern are
     * drawn only when it is not 0, that is, not fully transparent black.
     */
    private int BackgroundColor2;

    private String StColorCode;
    private String StColorCode2;

    /**
     * Slide animations for swapping the button panel and the pattern grid. They are loaded once in
     * onCreate and reused.
     */
    private Animation mOutToTopAnimation;
    private Animation mOutToBottomAnimation;
    private Animation mInToTopAnimation;
    private Animation mInToBottomAnimation;

    /**
     * The StickerView inside whichever sheet frame onCreate made visible. All sticker work goes
     * through it.
     */
    private StickerView stickerView;

    /**
     * Background image URI from the launching intent. The save path overwrites it with the URI of
     * the exported PNG, or with null when nothing was exported. onActivityResult reloads it when
     * the edit screen returns without RESULT_OK.
     */
    private Uri mUriBackground;
    /**
     * Snapshot of all stickers rendered into one bitmap. Dialog 4 takes it before removing the
     * stickers, and its outline is what rinkaku traces.
     */
    private Bitmap mBitmapOrg;
    /**
     * Set to the snapshot's size plus PaddingUchiwaBackground, so a 1000 by 800 snapshot gives
     * 1230 by 1030. The added margin of 115 px per side leaves room for the part of the stroke
     * drawn outside the image.
     */
    private int mWidthBitmapOrg;                 // Org幅
    private int mHeightBitmapOrg;                // Org高さ

    /**
     * Slot from EDIT_POS_FIXED_FORM, or -1 when the extra is absent. Values 0 to 3 select which of
     * the application's four position lists, which request code and which exported file name this
     * screen uses on garland sheets.
     */
    private int EditPos;

    /**
     * Background bitmap shared by every drawing path and exported on save. Paths that create it
     * use BmpBackgroundPatternWidth by BmpBackgroundPatternHeight. Paths that decode an image or a
     * resource keep that image's own pixel size instead. It is written from worker threads as well
     * as the main thread.
     */
    private Bitmap BmpBackgroundCanvas;

    /**
     * True while the gradation switch is on. The pattern-size, direction and
     * set_background_pattern paths apply the gradient only when it is true.
     */
    private boolean mFlagGradationUse = false;      // グラデーション利用可否フラグ
    /**
     * Colour the picker opens with. Each background button copies the colour it edits into this
     * field before opening the picker.
     */
    private int     mColorPickerPrsetColor = Color.BLACK;

    /**
     * Reference width in millimetres for the print-quality warning, set per paper code. The
     * warning appears once a sticker's width in millimetres reaches 1.2 times this value; for 209
     * that is about 250.8 mm.
     */
    private int mStandardSozaiSizeWidth;      // 標準サイズの素材サイズ（Sticker用）

    /**
     * Outputs of TransparencyBackgroundtask for the first and second outline. Both are kept, so
     * that a later run for one outline can be drawn together with the other.
     */
    private Bitmap mBitmapTransparency1;
    private Bitmap mBitmapTransparency2;

    /**
     * Thickness in pixels passed to rinkaku for the first and second outline. The defaults match
     * item 2 of dialog 4, and dialog 4 changes them before each rebuild.
     */
    private int mStrokeWidth_1 = 150;
    private int mStrokeWidth_2 = 50;

    /**
     * Set by dialog 4 just before it starts TransparencyBackgroundtask for the first outline and
     * cleared in OnFinishTransparencyBackground. That callback uses it to tell which outline the
     * result belongs to; while it is false, a result is taken as the second outline.
     */
    private boolean mStrokeSetRequest_1 = false;

    /**
     * Stroke colours from the intent, forwarded unchanged to EditUchiwaActivity. rinkaku is given
     * the separate R, G and B fields further down.
     */
    private int mStrokeColor1;
    private int mStrokeColor2;

    private boolean mStrokeSetRequest_2 = false;

    /**
     * Stroke widths from the intent, forwarded unchanged to EditUchiwaActivity. Dialog 4 works
     * with mStrokeWidth_1 and mStrokeWidth_2 instead.
     */
    private int mSetStrokeWidth_1;

    private int mSetStrokeWidth_2;

    /**
     * Become true once an outline result has arrived and stay true. Later results for either
     * outline then also draw the other one.
     */
    private boolean mStrokeSetedFlag_1 = false;
    private boolean mStrokeSetedFlag_2 = false;
    /**
     * Position, scale and angle of the sticker being restored. onCreate parses them from strings
     * for each stored sticker.
     */
    float mX, mY, mScale, mAngle;

    /**
     * At the mm_to_pixel ratio, 230 px is about 19.5 mm.
     */
    private int PaddingUchiwaBackground = 230;          // pixel

    /**
     * Multiply millimetres by this to get pixels; for example, 10 mm is about 118.1 px.
     */
    private double mm_to_pixel = 300 / 25.4;

    /**
     * Sheet size in pixels at the mm_to_pixel ratio, chosen per paper code in onCreate. For
     * example 2480 / 11.811 is about 210 mm and 3508 / 11.811 is about 297 mm.
     */
    private int BmpBackgroundPatternWidth;
    private int BmpBackgroundPatternHeight;
    /**
     * Edge in pixels of one pattern tile, from the intent (default 800) or from dialog 12. Every
     * tiling loop steps by this value, so it must stay above 0.
     */
    private int BmpBackgroundPatternSize;

    /**
     * Image decoded from mUriBackground and shown as the frame background. BmpBackgroundCanvas
     * holds a separate mutable copy of the same image.
     */
    private Bitmap mBmpTmp;

    /**
     * Gradient direction 0 to 3. Direction 0 runs from BackgroundColor on the left to
     * BackgroundColor2 on the right, and 1 puts BackgroundColor2 at the bottom and BackgroundColor
     * at the top. Direction 2 runs from BackgroundColor2 at the bottom right to BackgroundColor at
     * the top left. Direction 3 runs from BackgroundColor2 at the top right to BackgroundColor at
     * the bottom left.
     */
    private int mDirectionGradation =0;

    /**
     * Pattern ids from BGPatternList. The grid shows bgPatternListBijimojiMini, and a click uses
     * the same position in bgPatternListBijimoji. Both are filled in one loop, so their positions
     * line up.
     */
    private List<Integer> bgPatternList = new ArrayList<>();
    private List<Integer> bgPatternListBijimoji = new ArrayList<>();
    private List<Integer> bgPatternListBijimojiMini = new ArrayList<>();

    /**
     * Red, green and blue of the first and second outline, passed to rinkaku as the contour
     * colour.
     */
    private int mStrokeColorR_1;
    private int mStrokeColorG_1;
    private int mStrokeColorB_1;

    private int mStrokeColorR_2;
    private int mStrokeColorG_2;
    private int mStrokeColorB_2;

    /**
     * Which outline dialog 4 edits: 0 for the first and 1 for the second. The two stroke buttons
     * set it just before showing the dialog.
     */
    private int mStrokeNum;

    static {
        // load the library
        System.loadLibrary("opencv_java4");
    }

    /**
     * Sets up the window flags, the intent extras, progress dialogs and animations, and the back
     * button. Then it chooses the frame and StickerView for the paper code, the sheet size and the
     * starting background. Last come the save and edit handlers, the restored stickers and the
     * background controls. The frame and stickerView must be assigned before anything that reads
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_uchiwa_adjust_background);
        //ステータスバーと表示領域を重複する
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28, the window draws under a translucent status bar and into the display
            // cutout on the short edges. onAttachedToWindow then shows the header padding when the
            // top inset is not zero.
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams
                    .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Reads the sheet description the previous screen passed. Missing extras fall back to the
        // defaults written here, such as kind 1, paper code 0 and EditPos -1.
        Intent intent = getIntent();
        Kind = intent.getIntExtra("EDIT_KIND",1);
        TextView tv_title = (TextView)this.findViewById(R.id.tv_title_adjust);
        mPaperSize = intent.getIntExtra("edit_paper_size",0);
        mSheetType = intent.getStringExtra("edit_sheet_type");
        mUriBackground = intent.getParcelableExtra("BITMAP_BACKGROUND_URI");
        EditPos = intent.getIntExtra("EDIT_POS_FIXED_FORM",-1);
        mAppPrefs = getSharedPreferences("BiziMojiPrefs", Context.MODE_PRIVATE);
        app = (MyApplication) this.getApplication();

        // Two non-cancellable spinners are prepared: mProgress for the task-based jobs and
        // mProgress2 for this class's own worker threads.
        mProgress = new ProgressDialog(EditUchiwaAdjustBackgroundActivity.this);
        mProgress.setMessage("生成中\n少しお待ちください...");
        mProgress.setIndeterminate(true);
        mProgress.setCancelable(false);

        mProgress2 = new ProgressDialog(EditUchiwaAdjustBackgroundActivity.this);
        mProgress2.setMessage("少しお待ちください...");
        mProgress2.setIndeterminate(true);
        mProgress2.setCancelable(false);

        StColorCode = "#FFFFFFFF";
        SealRecID = "";

        // The animations are loaded once and reused by the pattern grid's open and close handlers.
        mInToTopAnimation = AnimationUtils.loadAnimation(this,
                R.anim.in_anim_to_top);

        mOutToTopAnimation = AnimationUtils.loadAnimation(this,
                R.anim.out_anim_to_top);

        mInToBottomAnimation = AnimationUtils.loadAnimation(this,
                R.anim.in_anim_to_bottom);

        mOutToBottomAnimation = AnimationUtils.loadAnimation(this,
                R.anim.out_anim_to_bottom);

        // Tile size for the pattern, kept so that it can be forwarded again on save.
        BmpBackgroundPatternSize = intent.getIntExtra("EDIT_SHEET_BACKGROUND_PATTERN_SIZE",800);

        // Both dialog 12 flags start cleared, so the first size choice is handled as a plain size
        // change.
        mBackgroundPatternSetFlagForMenu = false;
        mBackgroundPatternCancelFlag = false;

        // color picker
        dialogType = 0;
        // Picker options read later by showFreeColorPickerDialog: shape 1, presets allowed, custom
        // colours allowed, shades shown and no alpha slider.
        colorShape = 1;
        presets = ColorPickerDialog.BIJIMOJI_COLORS;
        allowPresets = true;
        allowCustom = true;
        showAlphaSlider = false;
        showColorShades = true;

        // Created on the main thread, so the worker in the back handler can post its decision back
        // to the main thread.
        Handler handler_back = new Handler();
        Button button_header_back = (Button) this.findViewById(R.id.button_header_back);
        // The back button asks the StickerView for its items on a worker thread, behind
        // mProgress2. With items present it asks before discarding them, using dialog 16 for whole
        // sheets and 17 for codes 17, 23 and 27. With no items it leaves at once.
        button_header_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Whole sheets return to a selection screen chosen by Kind. Codes 17, 23 and 27
                // just finish and go back to the screen that opened this one.
                if(mPaperSize != 17 &&
                        mPaperSize != 23 &&
                        mPaperSize != 27){

                    mProgress2.show();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // getAllSenzyaItem is read off the main thread, and only the size of
                            // the list is used, after the post back to the main thread.
                            final ArrayList sticker_view_all_item_pos_list = stickerView.getAllSenzyaItem();

                            handler_back.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(sticker_view_all_item_pos_list.size() > 0) {
                                        mProgress2.dismiss();
                                        showDialog(16);
                                    }else{
                                        mProgress2.dismiss();
                                        Intent intent;
                                        // Kind 4 goes back to the fixed-form list, and any other
                                        // kind goes to the sheet-size list.
                                        if(Kind == 4){
                                            intent = new Intent(EditUchiwaAdjustBackgroundActivity.this, SelectFixedFormListActivity.class);
                                        }else {
                                            intent = new Intent(EditUchiwaAdjustBackgroundActivity.this, SelectSheetSizeActivity.class);
                                        }
                                        intent.putExtra("EDIT_KIND",Kind);
                                        startActivity(intent);
                                        // finish() is called so this screen is not left behind the
                                        // one just started.
                                        finish();
                                        overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                                    }
                                }
                            });
                        }

                    }).start();

                }else {
                    mProgress2.show();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final ArrayList sticker_view_all_item_pos_list = stickerView.getAllSenzyaItem();

                            handler_back.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Half and quarter sheets with no stickers just finish and
                                    // return to the caller without a result.
                                    if(sticker_view_all_item_pos_list.size() > 0) {
                                        mProgress2.dismiss();
                                        showDialog(17);
                                    }else{
                                        mProgress2.dismiss();
                                        finish();
                                        overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                                    }
                                }
                            });
                        }

                    }).start();
                }
            }
        });

        //用紙によって変える
        if(mPaperSize == 0 || mPaperSize == 12 || mPaperSize == 14){
            // Exactly one of the nine frame layouts is made visible, and stickerView is taken from
            // inside it. Codes 0, 12 and 14 use the container layout with sticker_view.
            stickerView = (StickerView) this.findViewById(R.id.sticker_view);
            SheetA4TateFrameLayout sheet_a4_tate_frame_layout = (SheetA4TateFrameLayout)this.findViewById(R.id.container);
            sheet_a4_tate_frame_layout.setVisibility(View.VISIBLE);
            SheetA4YokoFrameLayout sheet_a4_yoko_frame_layout = (SheetA4YokoFrameLayout)this.findViewById(R.id.container_a4yoko);
            sheet_a4_yoko_frame_layout.setVisibility(View.GONE);
            SheetA3TateFrameLayout sheet_a3_tate_frame_layout = (SheetA3TateFrameLayout)this.findViewById(R.id.container_a3tate);
            sheet_a3_tate_frame_layout.setVisibility(View.GONE);
            SheetA3YokoFrameLayout sheet_a3_yoko_frame_layout = (SheetA3YokoFrameLayout)this.findViewById(R.id.container_a3yoko);
            sheet_a3_yoko_frame_layout.setVisibility(View.GONE);
            SheetB4TateFrameLayout sheet_b4_tate_frame_layout = (SheetB4TateFrameLayout)this.findViewById(R.id.container_b4tate);
            sheet_b4_tate_frame_layout.setVisibility(View.GONE);
            SheetB4YokoFrameLayout sheet_b4_yoko_frame_layout = (SheetB4YokoFrameLayout)this.findViewById(R.id.container_b4yoko);
            sheet_b4_yoko_frame_layout.setVisibility(View.GONE);
            SheetA4TateHalfFrameLayout sheet_a4_tate_half_frame_layout = (SheetA4TateHalfFrameLayout)this.findViewById(R.id.container_a4tate_half);
            sheet_a4_tate_half_frame_layout.setVisibility(View.GONE);
            SheetA4TateQuarterFrameLayout sheet_a4_tate_quarter_frame_layout = (SheetA4TateQuarterFrameLayout)this.findViewById(R.id.container_a4tate_quarter);
            sheet_a4_tate_quarter_frame_layout.setVisibility(View.GONE);
            SheetA3TateQuarterFrameLayout sheet_a3_tate_quarter_frame_layout = (SheetA3TateQuarterFrameLayout)this.findViewById(R.id.container_a3tate_quarter);
            sheet_a3_tate_quarter_frame_layout.setVisibility(View.GONE);
        }else if(mPaperSize == 1){
            // Code 1 uses container_a4yoko with sticker_view_a4yoko.
            stickerView = (StickerView) this.findViewById(R.id.sticker_view_a4yoko);
            SheetA4TateFrameLayout sheet_a4_tate_frame_layout = (SheetA4TateFrameLayout)this.findViewById(R.id.container);
            sheet_a4_tate_frame_layout.setVisibility(View.GONE);
            SheetA4YokoFrameLayout sheet_a4_yoko_frame_layout = (SheetA4YokoFrameLayout)this.findViewById(R.id.container_a4yoko);
            sheet_a4_yoko_frame_layout.setVisibility(View.VISIBLE);
            SheetA3TateFrameLayout sheet_a3_tate_frame_layout = (SheetA3TateFrameLayout)this.findViewById(R.id.container_a3tate);
            sheet_a3_tate_frame_layout.setVisibility(View.GONE);
            SheetA3YokoFrameLayout sheet_a3_yoko_frame_layout = (SheetA3YokoFrameLayout)this.findViewById(R.id.container_a3yoko);
            sheet_a3_yoko_frame_layout.setVisibility(View.GONE);
            SheetB4TateFrameLayout sheet_b4_tate_frame_layout = (SheetB4TateFrameLayout)this.findViewById(R.id.container_b4tate);
            sheet_b4_tate_frame_layout.setVisibility(View.GONE);
            SheetB4YokoFrameLayout sheet_b4_yoko_frame_layout = (SheetB4YokoFrameLayout)this.findViewById(R.id.container_b4yoko);
            sheet_b4_yoko_frame_layout.setVisibility(View.GONE);
            SheetA4TateHalfFrameLayout sheet_a4_tate_half_frame_layout = (SheetA4TateHalfFrameLayout)this.findViewById(R.id.container_a4tate_half);
            sheet_a4_tate_half_frame_layout.setVisibility(View.GONE);
            SheetA4TateQuarterFrameLayout sheet_a4_tate_quarter_frame_layout = (SheetA4TateQuarterFrameLayout)this.findViewById(R.id.container_a4tate_quarter);
            sheet_a4_tate_quarter_frame_layout.setVisibility(View.GONE);
            SheetA3TateQuarterFrameLayout sheet_a3_tate_quarter_frame_layout = (SheetA3TateQuarterFrameLayout)this.findViewById(R.id.container_a3tate_quarter);
            sheet_a3_tate_quarter_frame_layout.setVisibility(View.GONE);
        }else if(mPaperSize == 2 || mPaperSize == 13 || mPaperSize == 15){
            // Codes 2, 13 and 15 share the container layout with codes 0, 12 and 14.
            stickerView = (StickerView) this.findViewById(R.id.sticker_view);
            SheetA4TateFrameLayout sheet_a4_tate_frame_layout = (SheetA4TateFrameLayout)this.findViewById(R.id.container);
            sheet_a4_tate_frame_layout.setVisibility(View.VISIBLE);
            SheetA4YokoFrameLayout sheet_a4_yoko_frame_layout = (SheetA4YokoFrameLayout)this.findViewById(R.id.container_a4yoko);
            sheet_a4_yoko_frame_layout.setVisibility(View.GONE);
            SheetA3TateFrameLayout sheet_a3_tate_frame_layout = (SheetA3TateFrameLayout)this.findViewById(R.id.container_a3tate);
            sheet_a3_tate_frame_layout.setVisibility(View.GONE);
            SheetA3YokoFrameLayout sheet_a3_yoko_frame_layout = (SheetA3YokoFrameLayout)this.findViewById(R.id.container_a3yoko);
            sheet_a3_yoko_frame_layout.setVisibility(View.GONE);
            SheetB4TateFrameLayout sheet_b4_tate_frame_layout = (SheetB4TateFrameLayout)this.findViewById(R.id.container_b4tate);
            sheet_b4_tate_frame_layout.setVisibility(View.GONE);
            SheetB4YokoFrameLayout sheet_b4_yoko_frame_layout = (SheetB4YokoFrameLayout)this.findViewById(R.id.container_b4yoko);
            sheet_b4_yoko_frame_layout.setVisibility(View.GONE);
            SheetA4TateHalfFrameLayout sheet_a4_tate_half_frame_layout = (SheetA4TateHalfFrameLayout)this.findViewById(R.id.container_a4tate_half);
            sheet_a4_tate_half_frame_layout.setVisibility(View.GONE);
            SheetA4TateQuarterFrameLayout sheet_a4_tate_quarter_frame_layout = (SheetA4TateQuarterFrameLayout)this.findViewById(R.id.container_a4tate_quarter);
            sheet_a4_tate_quarter_frame_layout.setVisibility(View.GONE);
            SheetA3TateQuarterFrameLayout sheet_a3_tate_quarter_frame_layout = (SheetA3TateQuarterFrameLayout)this.findViewById(R.id.container_a3tate_quarter);
            sheet_a3_tate_quarter_frame_layout.setVisibility(View.GONE);
        }else if(mPaperSize == 3){
            // Code 3 is laid out like code 1.
            stickerView = (StickerView) this.findViewById(R.id.sticker_view_a4yoko);
            SheetA4TateFrameLayout sheet_a4_tate_frame_layout = (SheetA4TateFrameLayout)this.findViewById(R.id.container);
            sheet_a4_tate_frame_layout.setVisibility(View.GONE);
            SheetA4YokoFrameLayout sheet_a4_yoko_frame_layout = (SheetA4YokoFrameLayout)this.findViewById(R.id.container_a4yoko);
            sheet_a4_yoko_frame_layout.setVisibility(View.VISIBLE);
            SheetA3TateFrameLayout sheet_a3_tate_frame_layout = (SheetA3TateFrameLayout)this.findViewById(R.id.container_a3tate);
            sheet_a3_tate_frame_layout.setVisibility(View.GONE);
            SheetA3YokoFrameLayout sheet_a3_yoko_frame_layout = (SheetA3YokoFrameLayout)this.findViewById(R.id.container_a3yoko);
            sheet_a3_yoko_frame_layout.setVisibility(View.GONE);
            SheetB4TateFrameLayout sheet_b4_tate_frame_layout = (SheetB4TateFrameLayout)this.findViewById(R.id.container_b4tate);
            sheet_b4_tate_frame_layout.setVisibility(View.GONE);
            SheetB4YokoFrameLayout sheet_b4_yoko_frame_layout = (SheetB4YokoFrameLayout)this.findViewById(R.id.container_b4yoko);
            sheet_b4_yoko_frame_layout.setVisibility(View.GONE);
            SheetA4TateHalfFrameLayout sheet_a4_tate_half_frame_layout = (SheetA4TateHalfFrameLayout)this.findViewById(R.id.container_a4tate_half);
            sheet_a4_tate_half_frame_layout.setVisibility(View.GONE);
            SheetA4TateQuarterFrameLayout sheet_a4_tate_quarter_frame_layout = (SheetA4TateQuarterFrameLayout)this.findViewById(R.id.container_a4tate_quarter);
            sheet_a4_tate_quarter_frame_layout.setVisibility(View.GONE);
            SheetA3TateQuarterFrameLayout sheet_a3_tate_quarter_frame_layout = (SheetA3TateQuarterFrameLayout)this.findViewById(R.id.container_a3tate_quarter);
            sheet_a3_tate_quarter_frame_layout.setVisibility(View.GONE);
        }else if(mPaperSize == 4) {
            // Code 4 uses container_a3tate with sticker_view_a3tate.
            stickerView = (StickerView) this.findViewById(R.id.sticker_view_a3tate);
            SheetA4TateFrameLayout sheet_a4_tate_frame_layout = (SheetA4TateFrameLayout)this.findViewById(R.id.container);
            sheet_a4_tate_frame_layout.setVisibility(View.GONE);
            SheetA4YokoFrameLayout sheet_a4_yoko_frame_layout = (SheetA4YokoFrameLayout)this.findViewById(R.id.container_a4yoko);
            sheet_a4_yoko_frame_layout.setVisibility(View.GONE);
            SheetA3TateFrameLayout sheet_a3_tate_frame_layout = (SheetA3TateFrameLayout)this.findViewById(R.id.container_a3tate);
            sheet_a3_tate_frame_layout.setVisibility(View.VISIBLE);
            SheetA3YokoFrameLayout sheet_a3_yoko_frame_layout = (SheetA3YokoFrameLayout)this.findViewById(R.id.container_a3yoko);
            sheet_a3_yoko_frame_layout.setVisibility(View.GONE);
            SheetB4TateFrameLayout sheet_b4_tate_frame_layout = (SheetB4TateFrameLayout)this.findViewById(R.id.container_b4tate);
            sheet_b4_tate_frame_layout.setVisibility(View.GONE);
            SheetB4YokoFrameLayout sheet_b4_yoko_frame_layout = (SheetB4YokoFrameLayout)this.findViewById(R.id.container_b4yoko);
            sheet_b4_yoko_frame_layout.setVisibility(View.GONE);
            SheetA4TateHalfFrameLayout sheet_a4_tate_half_frame_layout = (SheetA4TateHalfFrameLayout)this.findViewById(R.id.container_a4tate_half);
            sheet_a4_tate_half_frame_layout.setVisibility(View.GONE);
            SheetA4TateQuarterFrameLayout sheet_a4_tate_quarter_frame_layout = (SheetA4TateQuarterFrameLayout)this.findViewById(R.id.container_a4tate_quarter);
            sheet_a4_tate_quarter_frame_layout.setVisibility(View.GONE);
            SheetA3TateQuarterFrameLayout sheet_a3_tate_quarter_frame_layout = (SheetA3TateQuarterFrameLayout)this.findViewById(R.id.container_a3tate_quarter);
            sheet_a3_tate_quarter_frame_layout.setVisibility(View.GONE);
        }else if(mPaperSize == 5) {
            // Code 5 uses container_a3yoko; codes 8 and 11 use the same frame further down.
            stickerView = (StickerView) this.findViewById(R.id.sticker_view_a3yoko);
            SheetA4TateFrameLayout sheet_a4_tate_frame_layout = (SheetA4TateFrameLayout)this.findViewById(R.id.container);
            sheet_a4_tate_frame_layout.setVisibility(View.GONE);
            SheetA4YokoFrameLayout sheet_a4_yoko_frame_layout = (SheetA4YokoFrameLayout)this.findViewById(R.id.container_a4yoko);
            sheet_a4_yoko_frame_layout.setVisibility(View.GONE);
            SheetA3TateFrameLayout sheet_a3_tate_frame_layout = (SheetA3TateFrameLayout)this.findViewById(R.id.container_a3tate);
            sheet_a3_tate_frame_layout.setVisibility(View.GONE);
            SheetA3YokoFrameLayout sheet_a3_yoko_frame_layout = (SheetA3YokoFrameLayout)this.findViewById(R.id.container_a3yoko);
            sheet_a3_yoko_frame_layout.setVisibility(View.VISIBLE);
            SheetB4TateFrameLayout sheet_b4_tate_frame_layout = (SheetB4TateFrameLayout)this.findViewById(R.id.container_b4tate);
            sheet_b4_tate_frame_layout.setVisibility(View.GONE);
            SheetB4YokoFrameLayout sheet_b4_yoko_frame_layout = (SheetB4YokoFrameLayout)this.findViewById(R.id.container_b4yoko);
            sheet_b4_yoko_frame_layout.setVisibility(View.GONE);
            SheetA4TateHalfFrameLayout sheet_a4_tate_half_frame_layout = (SheetA4TateHalfFrameLayout)this.findViewById(R.id.container_a4tate_half);
            sheet_a4_tate_half_frame_layout.setVisibility(View.GONE);
            SheetA3TateQuarterFrameLayout sheet_a3_tate_quarter_frame_layout = (SheetA3TateQuarterFrameLayout)this.findViewById(R.id.container_a3tate_quarter);
            sheet_a3_tate_quarter_frame_layout.setVisibility(View.GONE);
            SheetA4TateQuarterFrameLayout sheet_a4_tate_quarter_frame_layout = (SheetA4TateQuarterFrameLayout)this.findViewById(R.id.container_a4tate_quarter);
            sheet_a4_tate_quarter_frame_layout.setVisibility(View.GONE);
        }else if(mPaperSize == 6) {
            // Code 6 uses container_b4tate with sticker_view_b4tate.
            stickerView = (StickerView) this.findViewById(R.id.sticker_view_b4tate);
            SheetA4TateFrameLayout sheet_a4_tate_frame_layout = (SheetA4TateFrameLayout)this.findViewById(R.id.container);
            sheet_a4_tate_frame_layout.setVisibility(View.GONE);
            SheetA4YokoFrameLayout sheet_a4_yoko_frame_layout = (SheetA4YokoFrameLayout)this.findViewById(R.id.container_a4yoko);
            sheet_a4_yoko_frame_layout.setVisibility(View.GONE);
            SheetA3TateFrameLayout sheet_a3_tate_frame_layout = (SheetA3TateFrameLayout)this.findViewById(R.id.container_a3tate);
            sheet_a3_tate_frame_layout.setVisibility(View.GONE);
            SheetA3YokoFrameLayout sheet_a3_yoko_frame_layout = (SheetA3YokoFrameLayout)this.findViewById(R.id.container_a3yoko);
            sheet_a3_yoko_frame_layout.setVisibility(View.GONE);
            SheetB4TateFrameLayout sheet_b4_tate_frame_layout = (SheetB4TateFrameLayout)this.findViewById(R.id.container_b4tate);
            sheet_b4_tate_frame_layout.setVisibility(View.VISIBLE);
            SheetB4YokoFrameLayout sheet_b4_yoko_frame_layout = (SheetB4YokoFrameLayout)this.findViewById(R.id.container_b4yoko);
            sheet_b4_yoko_frame_layout.setVisibility(View.GONE);
            SheetA4TateHalfFrameLayout sheet_a4_tate_half_frame_layout = (SheetA4TateHalfFrameLayout)this.findViewById(R.id.container_a4tate_half);
            sheet_a4_tate_half_frame_layout.setVisibility(View.GONE);
            SheetA4TateQuarterFrameLayout sheet_a4_tate_quarter_frame_layout = (SheetA4TateQuarterFrameLayout)this.findViewById(R.id.container_a4tate_quarter);
            sheet_a4_tate_quarter_frame_layout.setVisibility(View.GONE);
            SheetA3TateQuarterFrameLayout sheet_a3_tate_quarter_frame_layout = (SheetA3TateQuarterFrameLayout)this.findViewById(R.id.container_a3tate_quarter);
            sheet_a3_tate_quarter_frame_layout.setVisibility(View.GONE);
        }else if(mPaperSize == 7) {
            // Code 7 uses container_b4yoko with sticker_view_b4yoko.
            stickerView = (StickerView) this.findViewById(R.id.sticker_view_b4yoko);
            SheetA4TateFrameLayout sheet_a4_tate_frame_layout = (SheetA4TateFrameLayout)this.findViewById(R.id.container);
            sheet_a4_tate_frame_layout.setVisibility(View.GONE);
            SheetA4YokoFrameLayout sheet_a4_yoko_frame_layout = (SheetA4YokoFrameLayout)this.findViewById(R.id.container_a4yoko);
            sheet_a4_yoko_frame_layout.setVisibility(View.GONE);
            SheetA3TateFrameLayout sheet_a3_tate_frame_layout = (SheetA3TateFrameLayout)this.findViewById(R.id.container_a3tate);
            sheet_a3_tate_frame_layout.setVisibility(View.GONE);
            SheetA3YokoFrameLayout sheet_a3_yoko_frame_layout = (SheetA3YokoFrameLayout)this.findViewById(R.id.container_a3yoko);
            sheet_a3_yoko_frame_layout.setVisibility(View.GONE);
            SheetB4TateFrameLayout sheet_b4_tate_frame_layout = (SheetB4TateFrameLayout)this.findViewById(R.id.container_b4tate);
            sheet_b4_tate_frame_layout.setVisibility(View.GONE);
            SheetB4YokoFrameLayout sheet_b4_yoko_frame_layout = (SheetB4YokoFrameLayout)this.findViewById(R.id.container_b4yoko);
            sheet_b4_yoko_frame_layout.setVisibility(View.VISIBLE);
            SheetA4TateHalfFrameLayout sheet_a4_tate_half_frame_layout = (SheetA4TateHalfFrameLayout)this.findViewById(R.id.container_a4tate_half);
            sheet_a4_tate_half_frame_layout.setVisibility(View.GONE);
            SheetA4TateQuarterFrameLayout sheet_a4_tate_quarter_frame_layout = (SheetA4TateQuarterFrameLayout)this.findViewById(R.id.container_a4tate_quarter);
            sheet_a4_tate_quarter_frame_layout.setVisibility(View.GONE);
            SheetA3TateQuarterFrameLayout sheet_a3_tate_quarter_frame_layout = (SheetA3TateQuarterFrameLayout)this.findViewById(R.id.container_a3tate_quarter);
            sheet_a3_tate_quarter_frame_layout.setVisibility(View.GONE);
        }else if(mPaperSize == 8 || mPaperSize == 11) {
            // Codes 8 and 11 share code 5's frame; their backgrounds later go through a cut-out
            // mask.
            stickerView = (StickerView) this.findViewById(R.id.sticker_view_a3yoko);
            SheetA4TateFrameLayout sheet_a4_tate_frame_layout = (SheetA4TateFrameLayout)this.findViewById(R.id.container);
            sheet_a4_tate_frame_layout.setVisibility(View.GONE);
            SheetA4YokoFrameLayout sheet_a4_yoko_frame_layout = (SheetA4YokoFrameLayout)this.findViewById(R.id.container_a4yoko);
            sheet_a4_yoko_frame_layout.setVisibility(View.GONE);
            SheetA3TateFrameLayout sheet_a3_tate_frame_layout = (SheetA3TateFrameLayout)this.findViewById(R.id.container_a3tate);
            sheet_a3_tate_frame_layout.setVisibility(View.GONE);
            SheetA3YokoFrameLayout sheet_a3_yoko_frame_layout = (SheetA3YokoFrameLayout)this.findViewById(R.id.container_a3yoko);
            sheet_a3_yoko_frame_layout.setVisibility(View.VISIBLE);
            SheetB4TateFrameLayout sheet_b4_tate_frame_layout = (SheetB4TateFrameLayout)this.findViewById(R.id.container_b4tate);
            sheet_b4_tate_frame_layout.setVisibility(View.GONE);
            SheetB4YokoFrameLayout sheet_b4_yoko_frame_layout = (SheetB4YokoFrameLayout)this.findViewById(R.id.container_b4yoko);
            sheet_b4_yoko_frame_layout.setVisibility(View.GONE);
            SheetA4TateHalfFrameLayout sheet_a4_tate_half_frame_layout = (SheetA4TateHalfFrameLayout)this.findViewById(R.id.container_a4tate_half);
            sheet_a4_tate_half_frame_layout.setVisibility(View.GONE);
            SheetA4TateQuarterFrameLayout sheet_a4_tate_quarter_frame_layout = (SheetA4TateQuarterFrameLayout)this.findViewById(R.id.container_a4tate_quarter);
            sheet_a4_tate_quarter_frame_layout.setVisibility(View.GONE);
            SheetA3TateQuarterFrameLayout sheet_a3_tate_quarter_frame_layout = (SheetA3TateQuarterFrameLayout)this.findViewById(R.id.container_a3tate_quarter);
            sheet_a3_tate_quarter_frame_layout.setVisibility(View.GONE);
        }else if(mPaperSize == 9 || mPaperSize == 10) {
            // Codes 9 and 10 share code 1's frame, again with a cut-out mask.
            stickerView = (StickerView) this.findViewById(R.id.sticker_view_a4yoko);
            SheetA4TateFrameLayout sheet_a4_tate_frame_layout = (SheetA4TateFrameLayout)this.findViewById(R.id.container);
            sheet_a4_tate_frame_layout.setVisibility(View.GONE);
            SheetA4YokoFrameLayout sheet_a4_yoko_frame_layout = (SheetA4YokoFrameLayout)this.findViewById(R.id.container_a4yoko);
            sheet_a4_yoko_frame_layout.setVisibility(View.VISIBLE);
            SheetA3TateFrameLayout sheet_a3_tate_frame_layout = (SheetA3TateFrameLayout)this.findViewById(R.id.container_a3tate);
            sheet_a3_tate_frame_layout.setVisibility(View.GONE);
            SheetA3YokoFrameLayout sheet_a3_yoko_frame_layout = (SheetA3YokoFrameLayout)this.findViewById(R.id.container_a3yoko);
            sheet_a3_yoko_frame_layout.setVisibility(View.GONE);
            SheetB4TateFrameLayout sheet_b4_tate_frame_layout = (SheetB4TateFrameLayout)this.findViewById(R.id.container_b4tate);
            sheet_b4_tate_frame_layout.setVisibility(View.GONE);
            SheetB4YokoFrameLayout sheet_b4_yoko_frame_layout = (SheetB4YokoFrameLayout)this.findViewById(R.id.container_b4yoko);
            sheet_b4_yoko_frame_layout.setVisibility(View.GONE);
            SheetA4TateHalfFrameLayout sheet_a4_tate_half_frame_layout = (SheetA4TateHalfFrameLayout)this.findViewById(R.id.container_a4tate_half);
            sheet_a4_tate_half_frame_layout.setVisibility(View.GONE);
            SheetA4TateQuarterFrameLayout sheet_a4_tate_quarter_frame_layout = (SheetA4TateQuarterFrameLayout)this.findViewById(R.id.container_a4tate_quarter);
            sheet_a4_tate_quarter_frame_layout.setVisibility(View.GONE);
            SheetA3TateQuarterFrameLayout sheet_a3_tate_quarter_frame_layout = (SheetA3TateQuarterFrameLayout)this.findViewById(R.id.container_a3tate_quarter);
            sheet_a3_tate_quarter_frame_layout.setVisibility(View.GONE);
        }else if(mPaperSize == 17) {
            // Code 17 uses container_a4tate_half, the first of the three frames used for garland
            // half and quarter sheets.
            stickerView = (StickerView) this.findViewById(R.id.sticker_view_a4tate_half);
            SheetA4TateFrameLayout sheet_a4_tate_frame_layout = (SheetA4TateFrameLayout)this.findViewById(R.id.container);
            sheet_a4_tate_frame_layout.setVisibility(View.GONE);
            SheetA4YokoFrameLayout sheet_a4_yoko_frame_layout = (SheetA4YokoFrameLayout)this.findViewById(R.id.container_a4yoko);
            sheet_a4_yoko_frame_layout.setVisibility(View.GONE);
            SheetA3TateFrameLayout sheet_a3_tate_frame_layout = (SheetA3TateFrameLayout)this.findViewById(R.id.container_a3tate);
            sheet_a3_tate_frame_layout.setVisibility(View.GONE);
            SheetA3YokoFrameLayout sheet_a3_yoko_frame_layout = (SheetA3YokoFrameLayout)this.findViewById(R.id.container_a3yoko);
            sheet_a3_yoko_frame_layout.setVisibility(View.GONE);
            SheetB4TateFrameLayout sheet_b4_tate_frame_layout = (SheetB4TateFrameLayout)this.findViewById(R.id.container_b4tate);
            sheet_b4_tate_frame_layout.setVisibility(View.GONE);
            SheetB4YokoFrameLayout sheet_b4_yoko_frame_layout = (SheetB4YokoFrameLayout)this.findViewById(R.id.container_b4yoko);
            sheet_b4_yoko_frame_layout.setVisibility(View.GONE);
            SheetA4TateHalfFrameLayout sheet_a4_tate_half_frame_layout = (SheetA4TateHalfFrameLayout)this.findViewById(R.id.container_a4tate_half);
            sheet_a4_tate_half_frame_layout.setVisibility(View.VISIBLE);
            SheetA4TateQuarterFrameLayout sheet_a4_tate_quarter_frame_layout = (SheetA4TateQuarterFrameLayout)this.findViewById(R.id.container_a4tate_quarter);
            sheet_a4_tate_quarter_frame_layout.setVisibility(View.GONE);
            SheetA3TateQuarterFrameLayout sheet_a3_tate_quarter_frame_layout = (SheetA3TateQuarterFrameLayout)this.findViewById(R.id.container_a3tate_quarter);
            sheet_a3_tate_quarter_frame_layout.setVisibility(View.GONE);
        }else if(mPaperSize == 23) {
            // Code 23 uses container_a4tate_quarter.
            stickerView = (StickerView) this.findViewById(R.id.sticker_view_a4tate_quarter);
            SheetA4TateFrameLayout sheet_a4_tate_frame_layout = (SheetA4TateFrameLayout)this.findViewById(R.id.container);
            sheet_a4_tate_frame_layout.setVisibility(View.GONE);
            SheetA4YokoFrameLayout sheet_a4_yoko_frame_layout = (SheetA4YokoFrameLayout)this.findViewById(R.id.container_a4yoko);
            sheet_a4_yoko_frame_layout.setVisibility(View.GONE);
            SheetA3TateFrameLayout sheet_a3_tate_frame_layout = (SheetA3TateFrameLayout)this.findViewById(R.id.container_a3tate);
            sheet_a3_tate_frame_layout.setVisibility(View.GONE);
            SheetA3YokoFrameLayout sheet_a3_yoko_frame_layout = (SheetA3YokoFrameLayout)this.findViewById(R.id.container_a3yoko);
            sheet_a3_yoko_frame_layout.setVisibility(View.GONE);
            SheetB4TateFrameLayout sheet_b4_tate_frame_layout = (SheetB4TateFrameLayout)this.findViewById(R.id.container_b4tate);
            sheet_b4_tate_frame_layout.setVisibility(View.GONE);
            SheetB4YokoFrameLayout sheet_b4_yoko_frame_layout = (SheetB4YokoFrameLayout)this.findViewById(R.id.container_b4yoko);
            sheet_b4_yoko_frame_layout.setVisibility(View.GONE);
            SheetA4TateHalfFrameLayout sheet_a4_tate_half_frame_layout = (SheetA4TateHalfFrameLayout)this.findViewById(R.id.container_a4tate_half);
            sheet_a4_tate_half_frame_layout.setVisibility(View.GONE);
            SheetA4TateQuarterFrameLayout sheet_a4_tate_quarter_frame_layout = (SheetA4TateQuarterFrameLayout)this.findViewById(R.id.container_a4tate_quarter);
            sheet_a4_tate_quarter_frame_layout.setVisibility(View.VISIBLE);
            SheetA3TateQuarterFrameLayout sheet_a3_tate_quarter_frame_layout = (SheetA3TateQuarterFrameLayout)this.findViewById(R.id.container_a3tate_quarter);
            sheet_a3_tate_quarter_frame_layout.setVisibility(View.GONE);
        }else if(mPaperSize == 27){
            // Code 27 uses container_a3tate_quarter.
            stickerView = (StickerView) this.findViewById(R.id.sticker_view_a3tate_quarter);
            SheetA4TateFrameLayout sheet_a4_tate_frame_layout = (SheetA4TateFrameLayout)this.findViewById(R.id.container);
            sheet_a4_tate_frame_layout.setVisibility(View.GONE);
            SheetA4YokoFrameLayout sheet_a4_yoko_frame_layout = (SheetA4YokoFrameLayout)this.findViewById(R.id.container_a4yoko);
            sheet_a4_yoko_frame_layout.setVisibility(View.GONE);
            SheetA3TateFrameLayout sheet_a3_tate_frame_layout = (SheetA3TateFrameLayout)this.findViewById(R.id.container_a3tate);
            sheet_a3_tate_frame_layout.setVisibility(View.GONE);
            SheetA3YokoFrameLayout sheet_a3_yoko_frame_layout = (SheetA3YokoFrameLayout)this.findViewById(R.id.container_a3yoko);
            sheet_a3_yoko_frame_layout.setVisibility(View.GONE);
            SheetB4TateFrameLayout sheet_b4_tate_frame_layout = (SheetB4TateFrameLayout)this.findViewById(R.id.container_b4tate);
            sheet_b4_tate_frame_layout.setVisibility(View.GONE);
            SheetB4YokoFrameLayout sheet_b4_yoko_frame_layout = (SheetB4YokoFrameLayout)this.findViewById(R.id.container_b4yoko);
            sheet_b4_yoko_frame_layout.setVisibility(View.GONE);
            SheetA4TateHalfFrameLayout sheet_a4_tate_half_frame_layout = (SheetA4TateHalfFrameLayout)this.findViewById(R.id.container_a4tate_half);
            sheet_a4_tate_half_frame_layout.setVisibility(View.GONE);
            SheetA4TateQuarterFrameLayout sheet_a4_tate_quarter_frame_layout = (SheetA4TateQuarterFrameLayout)this.findViewById(R.id.container_a4tate_quarter);
            sheet_a4_tate_quarter_frame_layout.setVisibility(View.GONE);
            SheetA3TateQuarterFrameLayout sheet_a3_tate_quarter_frame_layout = (SheetA3TateQuarterFrameLayout)this.findViewById(R.id.container_a3tate_quarter);
            sheet_a3_tate_quarter_frame_layout.setVisibility(View.VISIBLE);
        }
        // stickerView is assigned only for the codes handled above, so onCreate expects one of
        // them. From here on every sticker call goes to the chosen view.
        stickerView.configDefaultIcons();
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        //用紙によって変える
        if(mPaperSize == 0 || mPaperSize == 12 || mPaperSize == 14){
            // Passes a per-sheet code to the StickerView. Sheets in the same frame share a code,
            // for example 16 for codes 0, 2 and 12 to 15 and 17 for codes 1, 3, 9 and 10.
            stickerView.setDeafultCanvasSize(16);
        }else if(mPaperSize == 1){
            stickerView.setDeafultCanvasSize(17);
        }else if(mPaperSize == 2 || mPaperSize == 13 || mPaperSize == 15){
            stickerView.setDeafultCanvasSize(16);
        }else if(mPaperSize == 3){
            stickerView.setDeafultCanvasSize(17);
        }else if(mPaperSize == 4) {
            stickerView.setDeafultCanvasSize(18);
        }else if(mPaperSize == 5) {
            stickerView.setDeafultCanvasSize(19);
        }else if(mPaperSize == 6) {
            stickerView.setDeafultCanvasSize(21);
        }else if(mPaperSize == 7) {
            stickerView.setDeafultCanvasSize(22);
        }else if(mPaperSize == 8 || mPaperSize == 11) {
            stickerView.setDeafultCanvasSize(19);
        }else if(mPaperSize == 9 || mPaperSize == 10) {
            stickerView.setDeafultCanvasSize(17);
        }else if(mPaperSize == 17){
            stickerView.setDeafultCanvasSize(30);
        }else if(mPaperSize == 23){
            stickerView.setDeafultCanvasSize(33);
        }else if(mPaperSize == 27){
            stickerView.setDeafultCanvasSize(37);
        }

        // Only touch-down and two-finger zoom do work here; they refresh the millimetre size label
        // and the print-quality warning for the touched sticker. The other callbacks only log.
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

                LinearLayout ll_view_size = (LinearLayout) findViewById(R.id.ll_view_seal_size);
                LinearLayout ll_view_caution = (LinearLayout) findViewById(R.id.ll_view_caution_print_quality);
                // A null sticker means the touch hit no sticker, and the else branch then hides
                // both the size label and the warning.
                if(sticker != null){
                    ll_view_size.setVisibility(View.VISIBLE);
                    int view_width = stickerView.getWidth();
                    int view_height = stickerView.getHeight();
                    // Ratios from view pixels to sheet pixels. Width and height use separate
                    // ratios because the view and the sheet need not have the same aspect.
                    double width_ratio = ((double) BmpBackgroundPatternWidth) / view_width;
                    double height_ratio = ((double) BmpBackgroundPatternHeight) / view_height;
                    TextView tv_seal_size = (TextView)findViewById(R.id.tv_seal_size);
                    // On-screen pixels are scaled to sheet-bitmap pixels, then divided by
                    // mm_to_pixel to get millimetres. Example: a 1000 px wide view over a 2480 px
                    // sheet gives width_ratio 2.48, and a 500 px wide sticker reads 500 / 11.811 *
                    // 2.48 ≈ 105.0 mm.
                    double seal_width = sticker.getCurrentWidth()/ mm_to_pixel * width_ratio;
                    double seal_height = sticker.getCurrentHeight()/ mm_to_pixel * height_ratio;

                    // Both sizes are rounded to one decimal place with the default locale's
                    // format.
                    String seal_width_str = String.format("%.1f", seal_width);
                    String seal_height_str = String.format("%.1f", seal_height);

                    // The label shows the height first, then the width.
                    tv_seal_size.setText("【タテ:"+seal_height_str+"ミリ】×【ヨコ:"+seal_width_str+"ミリ】");

                    // Example for an A4 sheet with reference 209: a 240 mm sticker gives 1.148 and
                    // the warning stays hidden, while a 260 mm sticker gives 1.244 and the warning
                    // shows.
                    double under_quality_check_double = seal_width/ mStandardSozaiSizeWidth;
                    if(under_quality_check_double < 1.2){
                        ll_view_caution.setVisibility(View.GONE);
                    }else{
                        ll_view_caution.setVisibility(View.VISIBLE);
                    }
                }else{
                    ll_view_size.setVisibility(View.GONE);
                    ll_view_caution.setVisibility(View.GONE);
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
                // Same size and warning refresh as onStickerTouchedDown. Here the sticker is used
                // without a null check, and the size panel's visibility is left as it is.
                int view_width = stickerView.getWidth();
                int view_height = stickerView.getHeight();
                double width_ratio = ((double) BmpBackgroundPatternWidth) / view_width;
                double height_ratio = ((double) BmpBackgroundPatternHeight) / view_height;
                Log.d(TAG, "onStickerZoomWithTwoFinger:" + width_ratio+"::"+height_ratio);

                TextView tv_seal_size = (TextView)findViewById(R.id.tv_seal_size);
                double seal_width = sticker.getCurrentWidth()/ mm_to_pixel * width_ratio;
                double seal_height = sticker.getCurrentHeight()/ mm_to_pixel * height_ratio;

                String seal_width_str = String.format("%.1f", seal_width);
                String seal_height_str = String.format("%.1f", seal_height);

                tv_seal_size.setText("【タテ:"+seal_height_str+"ミリ】×【ヨコ:"+seal_width_str+"ミリ】");

                double under_quality_check_double = seal_width/ mStandardSozaiSizeWidth;
                LinearLayout ll_view_caution = (LinearLayout) findViewById(R.id.ll_view_caution_print_quality);
                if(under_quality_check_double < 1.2){
                    ll_view_caution.setVisibility(View.GONE);
                }else{
                    ll_view_caution.setVisibility(View.VISIBLE);
                }
            }
        });
        // Sheet bitmap size and reference width for each paper code. At 300 px per inch, 2480 by
        // 3508 is about 210 by 297 mm, 3508 by 4961 about 297 by 420 mm, and 3035 by 4299 about
        // 257 by 364 mm. The reference width follows the short side whatever the orientation; for
        // example it is 209 for both 2480 by 3508 and 3508 by 2480.
        if(mPaperSize == 0 || mPaperSize == 12 || mPaperSize == 14){
            BmpBackgroundPatternWidth = 2480;
            BmpBackgroundPatternHeight = 3508;
            mStandardSozaiSizeWidth = 209;
        }else if(mPaperSize == 1){
            BmpBackgroundPatternWidth = 3508;
            BmpBackgroundPatternHeight = 2480;
            mStandardSozaiSizeWidth = 209;
        }else if(mPaperSize == 2 || mPaperSize == 13 || mPaperSize == 15){
            BmpBackgroundPatternWidth = 2480;
            BmpBackgroundPatternHeight = 3508;
            mStandardSozaiSizeWidth = 209;
        }else if(mPaperSize == 3){
            BmpBackgroundPatternWidth = 3508;
            BmpBackgroundPatternHeight = 2480;
            mStandardSozaiSizeWidth = 209;
        }else if(mPaperSize == 4) {
            BmpBackgroundPatternWidth = 3508;
            BmpBackgroundPatternHeight = 4961;
            mStandardSozaiSizeWidth = 296;
        }else if(mPaperSize == 5) {
            BmpBackgroundPatternWidth = 4961;
            BmpBackgroundPatternHeight = 3508;
            mStandardSozaiSizeWidth = 296;
        }else if(mPaperSize == 6) {
            BmpBackgroundPatternWidth = 3035;
            BmpBackgroundPatternHeight = 4299;
            mStandardSozaiSizeWidth = 256;
        }else if(mPaperSize == 7) {
            BmpBackgroundPatternWidth = 4299;
            BmpBackgroundPatternHeight = 3035;
            mStandardSozaiSizeWidth = 256;
        }else if(mPaperSize == 8 || mPaperSize == 11) {
            BmpBackgroundPatternWidth = 4961;
            BmpBackgroundPatternHeight = 3508;
            mStandardSozaiSizeWidth = 296;
        }else if(mPaperSize == 9 || mPaperSize == 10) {
            BmpBackgroundPatternWidth = 3508;
            BmpBackgroundPatternHeight = 2480;
            mStandardSozaiSizeWidth = 209;
        }else if(mPaperSize == 17) {
            // Code 17 is half an A4 sheet: 2480 by 1754 px, about 210 by 148.5 mm.
            BmpBackgroundPatternWidth = 2480;
            BmpBackgroundPatternHeight = 1754;
            mStandardSozaiSizeWidth = 209;
        }else if(mPaperSize == 23) {
            // Code 23 is a quarter of an A4 sheet: 1240 by 1754 px, about 105 by 148.5 mm, with
            // reference width 105.
            BmpBackgroundPatternWidth = 1240;
            BmpBackgroundPatternHeight = 1754;
            mStandardSozaiSizeWidth = 105;
        }else if(mPaperSize == 27) {
            // Code 27 is a quarter of an A3 sheet: 1754 by 2480 px, about 148.5 by 210 mm, with
            // reference width 148.
            BmpBackgroundPatternWidth = 1754;
            BmpBackgroundPatternHeight = 2480;
            mStandardSozaiSizeWidth = 148;
        }
        // Starts as a fully transparent bitmap of sheet size. The URI and outline paths below may
        // replace it. Codes 0 to 7 with no URI keep it transparent, and the save path reads that
        // as no background to export.
        BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(BmpBackgroundCanvas);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // The two colours default to white when absent; the gradation and stroke settings further
        // down default to 0 or false.
        BackgroundColor = intent.getIntExtra("EDIT_SHEET_BACKGROUND_COLOR_1", Color.WHITE);


        BackgroundColor2 = intent.getIntExtra("EDIT_SHEET_BACKGROUND_COLOR_2", Color.WHITE);
        mBackgroundPatternResourceId = intent.getIntExtra("EDIT_SHEET_BACKGROUND_PATTERN_RESOURCE_ID",-1);
        // Only an id above -1 is decoded, so -1 means there is no pattern.
        if(mBackgroundPatternResourceId > -1) {
            BmpBackgroundPattern = BitmapFactory.decodeResource(getResources(), mBackgroundPatternResourceId);
        }


        // Gradation and stroke settings are kept only to be forwarded on save; the initial
        // background is not drawn from them here.
        mDirectionGradation = intent.getIntExtra("EDIT_SHEET_DIRECTION_GRADATION",0);
        mFlagGradationUse = intent.getBooleanExtra("EDIT_SHEET_USE_GRADATION",false);
        mSetStrokeWidth_1 = intent.getIntExtra("EDIT_SHEET_STROKE_WIDTH_1",0);
        mSetStrokeWidth_2 = intent.getIntExtra("EDIT_SHEET_STROKE_WIDTH_2",0);
        mStrokeColor1 = intent.getIntExtra("EDIT_SHEET_STROKE_COLOR_1",0);
        mStrokeColor2 = intent.getIntExtra("EDIT_SHEET_STROKE_COLOR_2",0);

        // With a background URI the image is decoded twice. mBmpTmp is shown as the frame
        // background. The second decode is copied into a mutable ARGB_8888 bitmap for
        // BmpBackgroundCanvas, so later paths can draw on it, and the decoded original is recycled
        // once it has been copied.
        if(mUriBackground != null) {
            try {
                mBmpTmp = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mUriBackground);
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mUriBackground);
                BmpBackgroundCanvas = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                bitmap.recycle();

                // White is swapped for the palette colour, as on the other paths that reset white.
                if (BackgroundColor == Color.WHITE) {
                    BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
                }

                //用紙によって変える
                if(mPaperSize == 0 || mPaperSize == 12 || mPaperSize == 14){
                    // The frame that shows the image is the one made visible for the same code
                    // above.
                    SheetA4TateFrameLayout frameLayout_bg = (SheetA4TateFrameLayout) findViewById(R.id.container);
                    frameLayout_bg.setBackground(new BitmapDrawable(mBmpTmp));
                }else if(mPaperSize == 1){
                    SheetA4YokoFrameLayout frameLayout_bg = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                    frameLayout_bg.setBackground(new BitmapDrawable(mBmpTmp));
                }else if(mPaperSize == 2 || mPaperSize == 13 || mPaperSize == 15){
                    SheetA4TateFrameLayout frameLayout_bg = (SheetA4TateFrameLayout) findViewById(R.id.container);
                    frameLayout_bg.setBackground(new BitmapDrawable(mBmpTmp));
                }else if(mPaperSize == 3){
                    SheetA4YokoFrameLayout frameLayout_bg = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                    frameLayout_bg.setBackground(new BitmapDrawable(mBmpTmp));
                }else if(mPaperSize == 4) {
                    SheetA3TateFrameLayout frameLayout_bg = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
                    frameLayout_bg.setBackground(new BitmapDrawable(mBmpTmp));
                }else if(mPaperSize == 5) {
                    SheetA3YokoFrameLayout frameLayout_bg = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
                    frameLayout_bg.setBackground(new BitmapDrawable(mBmpTmp));
                }else if(mPaperSize == 6) {
                    SheetB4TateFrameLayout frameLayout_bg = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
                    frameLayout_bg.setBackground(new BitmapDrawable(mBmpTmp));
                }else if(mPaperSize == 7) {
                    SheetB4YokoFrameLayout frameLayout_bg = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
                    frameLayout_bg.setBackground(new BitmapDrawable(mBmpTmp));
                }else if(mPaperSize == 8 || mPaperSize == 11) {
                    SheetA3YokoFrameLayout frameLayout_bg = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
                    frameLayout_bg.setBackground(new BitmapDrawable(mBmpTmp));
                }else if(mPaperSize == 9 || mPaperSize == 10) {
                    SheetA4YokoFrameLayout frameLayout_bg = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                    frameLayout_bg.setBackground(new BitmapDrawable(mBmpTmp));
                }else if(mPaperSize == 17){
                    SheetA4TateHalfFrameLayout frameLayout_bg = (SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half);
                    frameLayout_bg.setBackground(new BitmapDrawable(mBmpTmp));
                }else if(mPaperSize == 23){
                    SheetA4TateQuarterFrameLayout frameLayout_bg = (SheetA4TateQuarterFrameLayout)this.findViewById(R.id.container_a4tate_quarter);
                    frameLayout_bg.setBackground(new BitmapDrawable(mBmpTmp));
                }else if(mPaperSize == 27){
                    SheetA3TateQuarterFrameLayout frameLayout_bg = (SheetA3TateQuarterFrameLayout)this.findViewById(R.id.container_a3tate_quarter);
                    frameLayout_bg.setBackground(new BitmapDrawable(mBmpTmp));
                }
            } catch (IOException e) {
                // A failed read is only logged. BmpBackgroundCanvas then stays the blank
                // transparent bitmap, and the frame keeps its layout background.
                e.printStackTrace();
            }
        //mUriBackground=null 空白の場合
        }else{
            // With no URI, only the cut-out and garland codes get a starting image. The outline
            // resource is decoded twice with inMutable: once as the frame background and once as a
            // drawable BmpBackgroundCanvas. Codes 0 to 7 fall through every branch and keep the
            // transparent canvas.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            if (mPaperSize == 9 || mPaperSize == 10) {
                Resources resouces_line = getResources();
                // Codes 9 and 10 use the A4 line outline. The canvas then has the resource's pixel
                // size, not the sheet size chosen above.
                Bitmap bitmap_garland = BitmapFactory.decodeResource(resouces_line, R.drawable.a4_uchiwa_line_white_small,options);
                SheetA4YokoFrameLayout frameLayout_bg = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                frameLayout_bg.setBackground(new BitmapDrawable(bitmap_garland));
                BmpBackgroundCanvas = BitmapFactory.decodeResource(resouces_line, R.drawable.a4_uchiwa_line_white_small,options);
            }else if (mPaperSize == 8) {
                Resources resouces_line = getResources();
                Bitmap bitmap_garland = BitmapFactory.decodeResource(resouces_line, R.drawable.a3_uchiwa_line_white_small,options);
                SheetA3YokoFrameLayout frameLayout_bg = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
                frameLayout_bg.setBackground(new BitmapDrawable(bitmap_garland));
                BmpBackgroundCanvas = BitmapFactory.decodeResource(resouces_line, R.drawable.a3_uchiwa_line_white_small,options);
            }else if (mPaperSize == 11) {
                Resources resouces_line = getResources();
                Bitmap bitmap_garland = BitmapFactory.decodeResource(resouces_line, R.drawable.a3_uchiwa_heart_line_white_small,options);
                SheetA3YokoFrameLayout frameLayout_bg = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
                frameLayout_bg.setBackground(new BitmapDrawable(bitmap_garland));
                BmpBackgroundCanvas = BitmapFactory.decodeResource(resouces_line, R.drawable.a3_uchiwa_heart_line_white_small,options);
            }else if (mPaperSize == 12 || mPaperSize == 13) {
                // Codes 12 and 13 use the first garland outline and codes 14 and 15 the second,
                // both on the container frame.
                Resources resouces_garland = getResources();
                Bitmap bitmap_garland = BitmapFactory.decodeResource(resouces_garland, R.drawable.a4_garlandflag01_outline_small,options);
                SheetA4TateFrameLayout frameLayout_bg = (SheetA4TateFrameLayout) findViewById(R.id.container);
                frameLayout_bg.setBackground(new BitmapDrawable(bitmap_garland));
                BmpBackgroundCanvas = BitmapFactory.decodeResource(resouces_garland, R.drawable.a4_garlandflag01_outline_small,options);
            }else if (mPaperSize == 14 || mPaperSize == 15) {
                Resources resouces_garland = getResources();
                Bitmap bitmap_garland = BitmapFactory.decodeResource(resouces_garland, R.drawable.a4_garlandflag02_outline_small,options);
                SheetA4TateFrameLayout frameLayout_garland = (SheetA4TateFrameLayout) findViewById(R.id.container);
                frameLayout_garland.setBackground(new BitmapDrawable(bitmap_garland));
                BmpBackgroundCanvas = BitmapFactory.decodeResource(resouces_garland, R.drawable.a4_garlandflag02_outline_small,options);
            }else if (mPaperSize == 17 && mSheetType.equals("A4_garland_flag_01_half")) {
                // Garland half and quarter sheets need both the code and the sheet type; a sheet
                // type that matches no branch keeps the transparent canvas.
                Resources resouces_garland = getResources();
                Bitmap bitmap_garland = BitmapFactory.decodeResource(resouces_garland, R.drawable.a4_garlandflag01_half_outline_small,options);
                SheetA4TateHalfFrameLayout frameLayout_bg = (SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half);
                frameLayout_bg.setBackground(new BitmapDrawable(bitmap_garland));
                BmpBackgroundCanvas = BitmapFactory.decodeResource(resouces_garland, R.drawable.a4_garlandflag01_half_outline_small,options);
            }else if(mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter") ||
                    mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter_koutaku")){
                Resources resouces_garland = getResources();
                Bitmap bitmap_garland = BitmapFactory.decodeResource(resouces_garland, R.drawable.a4_garlandflag1_quarter_outline_small,options);
                SheetA4TateQuarterFrameLayout frameLayout_bg = (SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter);
                frameLayout_bg.setBackground(new BitmapDrawable(bitmap_garland));
                BmpBackgroundCanvas = BitmapFactory.decodeResource(resouces_garland, R.drawable.a4_garlandflag1_quarter_outline_small,options);
            }else if(mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter") ||
                    mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter_koutaku")){
                Resources resouces_garland = getResources();
                Bitmap bitmap_garland = BitmapFactory.decodeResource(resouces_garland, R.drawable.a4_garlandflag2_quarter_outline_small,options);
                SheetA4TateQuarterFrameLayout frameLayout_bg = (SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter);
                frameLayout_bg.setBackground(new BitmapDrawable(bitmap_garland));
                BmpBackgroundCanvas = BitmapFactory.decodeResource(resouces_garland, R.drawable.a4_garlandflag2_quarter_outline_small,options);
            }else if(mPaperSize == 27 && mSheetType.equals("A3_garland_flag_01_quarter")){
                Resources resouces_garland = getResources();
                Bitmap bitmap_garland = BitmapFactory.decodeResource(resouces_garland, R.drawable.a3_garlandflag1_quarter_outline_small,options);
                SheetA3TateQuarterFrameLayout frameLayout_bg = (SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter);
                frameLayout_bg.setBackground(new BitmapDrawable(bitmap_garland));
                BmpBackgroundCanvas = BitmapFactory.decodeResource(resouces_garland, R.drawable.a3_garlandflag1_quarter_outline_small,options);
            }else if(mPaperSize == 27 && mSheetType.equals("A3_garland_flag_02_quarter")){
                Resources resouces_garland = getResources();
                Bitmap bitmap_garland = BitmapFactory.decodeResource(resouces_garland, R.drawable.a3_garlandflag2_quarter_outline_small,options);
                SheetA3TateQuarterFrameLayout frameLayout_bg = (SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter);
                frameLayout_bg.setBackground(new BitmapDrawable(bitmap_garland));
                BmpBackgroundCanvas = BitmapFactory.decodeResource(resouces_garland, R.drawable.a3_garlandflag2_quarter_outline_small,options);
            }
        }




        // Main-thread handler for the save worker's post back.
        Handler handler_next = new Handler();
        LinearLayout llbt_save = (LinearLayout) this.findViewById(R.id.llbt_save);
        // Save button. With at least one sticker it exports the background, renders all stickers
        // into one bitmap on a worker thread and moves on to EditUchiwaActivity. With none it
        // shows dialog 3.
        llbt_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Two views of the same stickers. The first list is stored in the application for
                // the next screen. The second carries each sticker's drawable, size, position,
                // scale and angle for rendering here. Both are read on the main thread before the
                // worker starts.
                final ArrayList sticker_view_all_item_pos_list = stickerView.getAllSenzyaItem();
                final ArrayList sticker_view_all_item_pos_list2 = stickerView.getAllStickers2();
                if (sticker_view_all_item_pos_list.size() > 0) {

                    mProgress2.show();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Uri bitmap_uri_tmp = null;
                            // Only export the background when its top-left pixel is not transparent
                            if (BmpBackgroundCanvas.getPixel(0, 0) != 0) {
                                bitmap_uri_tmp = getImageUri(getApplicationContext(), BmpBackgroundCanvas);
                            }
                            // The field follows what was exported. onActivityResult reloads this
                            // PNG if the edit screen comes back without RESULT_OK, and a null
                            // value means there is nothing to reload.
                            mUriBackground = bitmap_uri_tmp;
                            // The colour is captured before the field is cleared below, so the
                            // next screen and the application get the user's colour and not
                            // transparent.
                            int color_code = BackgroundColor;
                            // Only a non-negative EditPos stores the colour and the background
                            // bitmap in the application for that slot. This happens before the
                            // canvas is wiped.
                            if(EditPos > -1) {
                                app.setNameBackgroundColor(color_code,EditPos);
                                app.setEditSenzyaBackgroundBitmap(BmpBackgroundCanvas,EditPos);
                            }
                            // The background has already been exported, so the canvas and colour
                            // are cleared. The next screen receives the background through the URI
                            // and colour extras.
                            Canvas canvas = new Canvas(BmpBackgroundCanvas);
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            BackgroundColor = Color.TRANSPARENT;

                            // The rendered bitmap matches the StickerView's pixel size reported by
                            // getPxSizeWidHgt, so the positions in the sticker maps need no
                            // rescaling.
                            int[] sticker_view_WidHgt = stickerView.getPxSizeWidHgt();
                            int view_pos_offset_x = sticker_view_WidHgt[0];
                            int view_pos_offset_y = sticker_view_WidHgt[1];

                            Bitmap mBitmapTemp = Bitmap.createBitmap(view_pos_offset_x, view_pos_offset_y, Bitmap.Config.ARGB_8888);
                            Canvas canvas_final = new Canvas(mBitmapTemp);
                            // With an empty second list the rendered bitmap stays fully
                            // transparent.
                            int sticker_size = sticker_view_all_item_pos_list2.size();
                            if (sticker_size > 0) {
                                // Drawn from the last index to the first, so the sticker at index
                                // 0 ends up on top.
                                for (int sticker_tmp = sticker_size - 1; sticker_tmp > -1; sticker_tmp--) {
                                    Map map = (Map) sticker_view_all_item_pos_list2.get(sticker_tmp);
                                    Drawable drawable_deco_image = (Drawable) map.get("drawable_deco_image");
                                    int drawable_width = (Integer) map.get("drawable_width");
                                    int drawable_height = (Integer) map.get("drawable_height");
                                    // Each drawable must be a BitmapDrawable. Its bitmap is first
                                    // scaled to the stored drawable size, then placed by the
                                    // matrix.
                                    Bitmap bitmap_tmp_tmp = ((BitmapDrawable) drawable_deco_image).getBitmap();
                                    Bitmap bitmap_tmp_scale = Bitmap.createScaledBitmap(bitmap_tmp_tmp, drawable_width, drawable_height, true);
                                    float pos_x = (Float) map.get("pos_x");
                                    float pos_y = (Float) map.get("pos_y");
                                    float scale = (Float) map.get("scale");
                                    float angle = (Float) map.get("angle");
                                    // Scale, then rotate by the negated angle, then move to the
                                    // stored position; the post-calls apply in that order. For
                                    // scale 0.5, angle 30 and position (100, 200), a 400 px wide
                                    // image becomes 200 px wide, is turned by -30 degrees about
                                    // the origin and is then moved by (100, 200).
                                    Matrix mMatrix_temp = new Matrix();
                                    mMatrix_temp.postScale(scale, scale);
                                    mMatrix_temp.postRotate(angle * -1);
                                    mMatrix_temp.postTranslate(pos_x, pos_y);
                                    // Anti-aliasing, bitmap filtering and dithering smooth the
                                    // scaled and rotated edges.
                                    Paint mPaint = new Paint();
                                    mPaint.setAntiAlias(true);
                                    mPaint.setFilterBitmap(true);
                                    mPaint.setDither(true);
                                    canvas_final.drawBitmap(bitmap_tmp_scale, mMatrix_temp, mPaint);
                                }
                            }
                            // The application carries the rendered stickers and their positions to
                            // EditUchiwaActivity; these bitmaps do not go through the intent.
                            app.setEditBitmap(mBitmapTemp);
                            app.setUchiwaAllItemPosList(sticker_view_all_item_pos_list);

                            // An effectively final copy, so the posted Runnable can read it.
                            final Uri bitmap_uri_final = bitmap_uri_tmp;


                            // Back on the main thread, the spinner closes and the next screen
                            // opens.
                            handler_next.post(new Runnable() {
                                @Override
                                public void run() {

                                    mProgress2.dismiss();

                                    Intent intent;
                                    intent = new Intent(EditUchiwaAdjustBackgroundActivity.this, EditUchiwaActivity.class);
                                    // The extras describe the full background so that
                                    // EditUchiwaActivity can rebuild it: the colours, pattern id
                                    // and size, gradation, strokes, and the exported image URI,
                                    // which may be null.
                                    intent.putExtra("EDIT_KIND",Kind);
                                    intent.putExtra("edit_paper_size", mPaperSize);
                                    intent.putExtra("BITMAP_BACKGROUND_URI", bitmap_uri_final);
                                    intent.putExtra("edit_sheet_type", mSheetType);
                                    intent.putExtra("EDIT_SHEET_BACKGROUND_COLOR_1", color_code);
                                    intent.putExtra("EDIT_SHEET_BACKGROUND_COLOR_2", BackgroundColor2);
                                    intent.putExtra("EDIT_SHEET_BACKGROUND_PATTERN_RESOURCE_ID", mBackgroundPatternResourceId);
                                    intent.putExtra("EDIT_SHEET_BACKGROUND_PATTERN_SIZE", BmpBackgroundPatternSize);
                                    intent.putExtra("EDIT_SHEET_DIRECTION_GRADATION", mDirectionGradation);
                                    intent.putExtra("EDIT_SHEET_USE_GRADATION", mFlagGradationUse);
                                    intent.putExtra("EDIT_SHEET_STROKE_WIDTH_1",mSetStrokeWidth_1);
                                    intent.putExtra("EDIT_SHEET_STROKE_WIDTH_2",mSetStrokeWidth_2);
                                    intent.putExtra("EDIT_SHEET_STROKE_COLOR_1",mStrokeColor1);
                                    intent.putExtra("EDIT_SHEET_STROKE_COLOR_2",mStrokeColor2);

                                    // Garland half and quarter sheets open the edit screen for a
                                    // result and keep this screen on the back stack. Every other
                                    // sheet starts it plainly and finishes this screen.
                                    if(mPaperSize == 17 && mSheetType.equals("A4_garland_flag_01_half") ||
                                            mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter") ||
                                            mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter_koutaku") ||
                                            mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter") ||
                                            mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter_koutaku") ||
                                            mPaperSize == 27 && mSheetType.equals("A3_garland_flag_01_quarter") ||
                                            mPaperSize == 27 && mSheetType.equals("A3_garland_flag_02_quarter")) {

                                        // Request code 1000 plus EditPos picks the slot, and that
                                        // slot's temporary list gets the current sticker
                                        // positions. An EditPos outside 0 to 3 keeps code 1000 and
                                        // stores no temporary list.
                                        int request_code = REQUESTCODE_EDIT_POS_1;
                                        ArrayList<HashMap> sticker_all_pos_data_list_temp = stickerView.getAllSenzyaItem();
                                        if (EditPos == 0) {
                                            app.setSenzyaAllItemPosList_1_temp(sticker_all_pos_data_list_temp);
                                        } else if (EditPos == 1) {
                                            request_code = REQUESTCODE_EDIT_POS_2;
                                            app.setSenzyaAllItemPosList_2_temp(sticker_all_pos_data_list_temp);
                                        } else if (EditPos == 2) {
                                            request_code = REQUESTCODE_EDIT_POS_3;
                                            app.setSenzyaAllItemPosList_3_temp(sticker_all_pos_data_list_temp);
                                        } else if (EditPos == 3) {
                                            request_code = REQUESTCODE_EDIT_POS_4;
                                            app.setSenzyaAllItemPosList_4_temp(sticker_all_pos_data_list_temp);
                                        }
                                        intent.putExtra("EDIT_POS_FIXED_FORM", EditPos);
                                        // The result returns to onActivityResult. RESULT_OK
                                        // finishes this screen as well; any other result restores
                                        // the background from mUriBackground and rereads the
                                        // settings from the result data.
                                        startActivityForResult(intent, request_code);
                                    }else{

                                        startActivity(intent);
                                        finish();
                                    }
                                    overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                                }
                            });
                        }
                    }).start();
                }else{
                    // Dialog 3 tells the user to place material before saving.
                    showDialog(3);
                }
            }
        });

        LinearLayout llbt_add_line_stroke_1 = (LinearLayout)this.findViewById(R.id.llbt_add_line_stroke_1);
        llbt_add_line_stroke_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each stroke button records which outline to edit before dialog 4 opens. The
                // dialog reads mStrokeNum when an item is clicked, not when it is built.
                mStrokeNum = 0;
                showDialog(4);
            }
        });

        LinearLayout llbt_add_line_stroke_2 = (LinearLayout)this.findViewById(R.id.llbt_add_line_stroke_2);
        llbt_add_line_stroke_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mStrokeNum = 1;
                showDialog(4);
            }
        });

        LinearLayout llbt_reset_rotate = (LinearLayout)this.findViewById(R.id.llbt_reset_rotate);
        llbt_reset_rotate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A false result from set_default or adjust_center shows dialog 2, whose message
                // is dialog_message_caution_select_parts.
                if(!stickerView.set_default()){
                    showDialog(2);
                }
            }
        });

        LinearLayout llbt_adjust_center = (LinearLayout)this.findViewById(R.id.llbt_adjust_center);
        llbt_adjust_center.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!stickerView.adjust_center()){
                    showDialog(2);
                }
            }
        });

        LinearLayout llbt_add_seal = (LinearLayout) this.findViewById(R.id.llbt_add_seal);
        llbt_add_seal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the material cabinet with server thumbnails and result type 1. The pick
                // returns under REQUESTCODE_SEAL_LIST.
                Intent intent = new Intent(EditUchiwaAdjustBackgroundActivity.this, CabinetMaterialActivity.class);
                intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                intent.putExtra("CABINET_GET_RESULT_TYPE", 1);
                startActivityForResult(intent, REQUESTCODE_SEAL_LIST);
                overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
            }
        });

        // Restores stickers saved earlier. It uses the general list by default and, for garland
        // half and quarter sheets, the list for slot EditPos. An EditPos outside 0 to 3 on those
        // sheets keeps the general list.
        ArrayList<HashMap> sticker_all_pos_data_list = app.getUchiwaAllItemPosList();
        if(mPaperSize == 17 && mSheetType.equals("A4_garland_flag_01_half") ||
                mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter") ||
                mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter_koutaku") ||
                mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter") ||
                mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter_koutaku") ||
                mPaperSize == 27 && mSheetType.equals("A3_garland_flag_01_quarter") ||
                mPaperSize == 27 && mSheetType.equals("A3_garland_flag_02_quarter")) {

            if (EditPos == 0) {
                sticker_all_pos_data_list = app.getSenzyaAllItemPosList_1();
            } else if (EditPos == 1) {
                sticker_all_pos_data_list = app.getSenzyaAllItemPosList_2();
            } else if (EditPos == 2) {
                sticker_all_pos_data_list = app.getSenzyaAllItemPosList_3();
            } else if (EditPos == 3) {
                sticker_all_pos_data_list = app.getSenzyaAllItemPosList_4();
            }
        }

        // Each stored sticker is a map of strings. Entries are added from the last index to the
        // first.
        int sticker_size = sticker_all_pos_data_list.size();
        if(sticker_size > 0){
            for(int sticker_tmp=sticker_size-1; sticker_tmp > -1; sticker_tmp--){
                Map map = sticker_all_pos_data_list.get(sticker_tmp);
                String mFileBitmap = (String)map.get("bitmap_temp_Str");
                // An empty bitmap string marks an entry with no image, and that entry is skipped.
                if(!mFileBitmap.equals("")){

                    Bitmap img = null;

                    BitmapFactory.Options options = new BitmapFactory.Options();
                /*---Base64でエンコードした画像をデコードする。---*/
                    byte[] decode;
                    // The Base64 text is turned into bytes and then into a bitmap.
                    decode = Base64.decode(mFileBitmap, Base64.DEFAULT);
                    img = BitmapFactory.decodeByteArray(decode, 0, decode.length);

                    // img is replaced by a mutable ARGB_8888 copy of itself.
                    img = img.copy(Bitmap.Config.ARGB_8888,true);

                    String mFileName = (String)map.get("file_name");
                    // Position, scale and angle are stored as strings and parsed into the float
                    // fields below.
                    String pos_x = (String)map.get("pos_x");
                    String pos_y = (String)map.get("pos_y");
                    String scale = (String)map.get("scale");
                    String angle = (String)map.get("angle");
                    // Colour, stroke and direction are stored as decimal strings; Integer.parseInt
                    // throws on anything else.
                    int text_color = Integer.parseInt((String)map.get("text_color"));
                    int stroke_size = Integer.parseInt((String)map.get("stroke"));
                    int stroke_color = Integer.parseInt((String)map.get("stroke_color"));
                    int direction = Integer.parseInt((String)map.get("direction"));


                    BitmapDrawable bmd = new BitmapDrawable(img);
                    mX = Float.parseFloat(pos_x);
                    mY = Float.parseFloat(pos_y);
                    mScale = Float.parseFloat(scale);
                    mAngle = Float.parseFloat(angle);
                    boolean flag_all = true;
                    String font_name = (String)map.get("font_name");
                    Typeface tf = null;
                    // A font name, when present and not empty, is matched against the file names
                    // in FontFolder under the app's files directory, and a matching file becomes
                    // the typeface. With no match, tf stays null.
                    if(font_name != null) {
                        if (!font_name.equals("")) {
                            File mFolder = getFilesDir();
                            String mFolderPath = new File(mFolder.getAbsolutePath() + "/FontFolder")
                                    .getPath();
                            List<String> fontfolderList = new ArrayList<>();
                            fontfolderList.add(mFolderPath);
                            File fileFont;
                            // The folder list holds one entry, so the outer loop runs once.
                            for (int i1 = 0; fontfolderList.size() > i1; i1++) {
                                fileFont = new File(fontfolderList.get(i1));
                                String[] files = fileFont.list();
                                for (int i2 = 0; files.length > i2; i2++) {
                                    if (files[i2].equals(font_name)) {
                                        tf = Typeface.createFromFile(
                                                new File(fileFont.getPath() + "/" + files[i2]));
                                    }
                                }
                            }
                        }
                    }
                    // Adds the sticker again with its saved transform, text colour, stroke,
                    // direction and font, with the all flag set to true.
                    stickerView.addSenzyaPre(new DrawableSticker(bmd), mX, mY, mScale, mAngle, mFileName, text_color, stroke_size,stroke_color,direction, tf,font_name,flag_all,null);
                }
            }
        }


        //AddDeco
        LinearLayout llbt_add_deco = (LinearLayout) this.findViewById(R.id.llbt_add_deco);
        llbt_add_deco.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the decoration list. The chosen file path returns under
                // REQUESTCODE_DECO_IMAGE.
                Intent intent = new Intent(EditUchiwaAdjustBackgroundActivity.this, MaterialDecoListActivity.class);
                startActivityForResult(intent, REQUESTCODE_DECO_IMAGE);
                //transition start
                overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);
            }
        });

        //BK_COLOR
        LLBT_BK_COLOR = (LinearLayout) this.findViewById(R.id.llbt_bk_color);
        LLBT_BK_COLOR.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each colour button sets dialogTitle and the preset colour. onColorSelected then
                // uses the title id to decide which colour it changes.
                dialogTitle = R.string.dialog_title_edit_background_color_gradation_1;
                mColorPickerPrsetColor = BackgroundColor;
                showFreeColorPickerDialog();
            }
        });

        //BK_COLOR2 The application of gradation
        LLBT_BK_COLOR2 = (LinearLayout) this.findViewById(R.id.llbt_bk_color2);
        LLBT_BK_COLOR2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogTitle = R.string.dialog_title_edit_background_color_gradation_2;
                mColorPickerPrsetColor = BackgroundColor2;
                showFreeColorPickerDialog();
            }
        });
        // The gradation colour buttons start disabled; the gradation switch turns them on.
        LLBT_BK_COLOR.setEnabled(false);
        LLBT_BK_COLOR2.setEnabled(false);

        //BK_COLOR no gradation
        LLBT_BK_COLOR_NO_GRADE = (LinearLayout) this.findViewById(R.id.llbt_bk_color_no_grade);
        LLBT_BK_COLOR_NO_GRADE.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogTitle = R.string.dialog_title_edit_background_color;
                mColorPickerPrsetColor = BackgroundColor;
                showFreeColorPickerDialog();
            }
        });
        //BK_PATTERN
        bg_pattern_list = new BGPatternList();

        // Copies the general pattern ids. The grid below uses only the two Bijimoji lists.
        for(int i=0;i< bg_pattern_list.maxNum();i++){
            bgPatternList.add(bg_pattern_list.getBGPattern(i));
        }


        // The full-size and thumbnail lists are filled in one loop, so index i refers to the same
        // pattern in both.
        for(int i=0;i< bg_pattern_list.maxNumBijimoji();i++){
            bgPatternListBijimoji.add(bg_pattern_list.getBGPatternBijimoji(i));
            bgPatternListBijimojiMini.add(bg_pattern_list.getBGPatternBijimojiMini(i));
        }

        //BK_SIZE
        LLBT_BK_SIZE = (LinearLayout) this.findViewById(R.id.llbt_bk_size);
        // Size changes need a pattern. With one, dialog 12 offers the sizes; without one, dialog
        // 13 explains that a pattern must be set first.
        LLBT_BK_SIZE.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(BmpBackgroundPattern != null) {
                    showDialog(12);
                }else{
                    showDialog(13);
                }
            }
        });

        LinearLayout llbt_bg_pattern = (LinearLayout) this.findViewById(R.id.llbt_bk_pattern);
        llbt_bg_pattern.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Swaps the button scroll panel for the pattern grid; the close button reverses
                // this.
                ScrollView SCViewBtns = (ScrollView) findViewById(R.id.SCViewBtns);
                SCViewBtns.startAnimation(mInToTopAnimation);
                SCViewBtns.setVisibility(View.GONE);
                LinearLayout linearLayout_btn_grid_bg_pattern = (LinearLayout) findViewById(R.id.linearLayoutScButtonBaseGridBgPattern);
                linearLayout_btn_grid_bg_pattern.startAnimation(mInToTopAnimation);
                linearLayout_btn_grid_bg_pattern.setVisibility(View.VISIBLE);
            }
        });

        // The grid shows thumbnails, and a click uses the same position in the full-size list.
        GridView gridview = (GridView)findViewById(R.id.gridview);
        gridAdapter = new GridImageResAdapter(this,R.layout.grid_bg_pattern_image_small_items, bgPatternListBijimojiMini);
        gridview.setAdapter(gridAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int pattern_resource_id = bgPatternListBijimoji.get(position);
                // Entries of -1 are ignored.
                if(pattern_resource_id != -1) {
                    if (pattern_resource_id == R.drawable.sheet_pattern_white) {
                        // Choosing the white pattern drops the pattern, resets both colours to
                        // white and gives a new transparent canvas, which counts as "no
                        // background" as in onCreate.
                        BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
                        BmpBackgroundPattern  = null;
                        BackgroundColor = Color.WHITE;
                        BackgroundColor2 = Color.WHITE;

                        //用紙によって変える
                        if(mPaperSize == 0){
                            // For code 0 stickerView is looked up again; it is the same
                            // sticker_view that onCreate chose. Codes 0 to 7 get a plain white
                            // frame.
                            stickerView = (StickerView) EditUchiwaAdjustBackgroundActivity.this.findViewById(R.id.sticker_view);
                            SheetA4TateFrameLayout frameLayout_bg = (SheetA4TateFrameLayout) EditUchiwaAdjustBackgroundActivity.this.findViewById(R.id.container);
                            frameLayout_bg.setBackgroundColor(Color.WHITE);
                        }else if(mPaperSize == 1){
                            SheetA4YokoFrameLayout frameLayout_bg = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                            frameLayout_bg.setBackgroundColor(Color.WHITE);
                        }else if(mPaperSize == 2){
                            SheetA4TateFrameLayout frameLayout_bg = (SheetA4TateFrameLayout) findViewById(R.id.container);
                            frameLayout_bg.setBackgroundColor(Color.WHITE);
                        }else if(mPaperSize == 3){
                            SheetA4YokoFrameLayout frameLayout_bg = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                            frameLayout_bg.setBackgroundColor(Color.WHITE);
                        }else if(mPaperSize == 4) {
                            SheetA3TateFrameLayout frameLayout_bg = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
                            frameLayout_bg.setBackgroundColor(Color.WHITE);
                        }else if(mPaperSize == 5) {
                            SheetA3YokoFrameLayout frameLayout_bg = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
                            frameLayout_bg.setBackgroundColor(Color.WHITE);
                        }else if(mPaperSize == 6) {
                            SheetB4TateFrameLayout frameLayout_bg = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
                            frameLayout_bg.setBackgroundColor(Color.WHITE);
                        }else if(mPaperSize == 7) {
                            SheetB4YokoFrameLayout frameLayout_bg = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
                            frameLayout_bg.setBackgroundColor(Color.WHITE);
                        }else if(mPaperSize == 8) {
                            // Cut-out and garland codes show their white outline image again, as
                            // onCreate does when there is no URI. BmpBackgroundCanvas stays the
                            // transparent bitmap made above.
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.a3_uchiwa_line_white_small);
                            SheetA3YokoFrameLayout frameLayout_bg = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
                            frameLayout_bg.setBackground(new BitmapDrawable(bitmap));
                        }else if(mPaperSize == 9 || mPaperSize == 10) {
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.a4_uchiwa_line_white_small);
                            SheetA4YokoFrameLayout frameLayout_bg = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                            frameLayout_bg.setBackground(new BitmapDrawable(bitmap));
                        }else if(mPaperSize == 11) {
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.a3_uchiwa_heart_line_white_small);
                            SheetA3YokoFrameLayout frameLayout_bg = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
                            frameLayout_bg.setBackground(new BitmapDrawable(bitmap));
                        }else if(mPaperSize == 12 || mPaperSize == 13) {
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.a4_garlandflag01_outline_small);
                            SheetA4TateFrameLayout frameLayout_bg = (SheetA4TateFrameLayout) findViewById(R.id.container);
                            frameLayout_bg.setBackground(new BitmapDrawable(bitmap));
                        }else if(mPaperSize == 14 || mPaperSize == 15) {
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.a4_garlandflag02_outline_small);
                            SheetA4TateFrameLayout frameLayout_garland = (SheetA4TateFrameLayout) findViewById(R.id.container);
                            frameLayout_garland.setBackground(new BitmapDrawable(bitmap));
                        }else if (mPaperSize == 17 && mSheetType.equals("A4_garland_flag_01_half")) {
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a4_garlandflag01_half_outline_small);
                            SheetA4TateHalfFrameLayout frameLayout_bg = (SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half);
                            frameLayout_bg.setBackground(new BitmapDrawable(bitmap));
                        }else if(mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter") ||
                                mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter_koutaku")){
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a4_garlandflag1_quarter_outline_small);
                            SheetA4TateQuarterFrameLayout frameLayout_bg = (SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter);
                            frameLayout_bg.setBackground(new BitmapDrawable(bitmap));
                        }else if(mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter") ||
                                mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter_koutaku")){
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a4_garlandflag2_quarter_outline_small);
                            SheetA4TateQuarterFrameLayout frameLayout_bg = (SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter);
                            frameLayout_bg.setBackground(new BitmapDrawable(bitmap));
                        }else if(mPaperSize == 27 && mSheetType.equals("A3_garland_flag_01_quarter")){
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a3_garlandflag1_quarter_outline_small);
                            SheetA3TateQuarterFrameLayout frameLayout_bg = (SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter);
                            frameLayout_bg.setBackground(new BitmapDrawable(bitmap));
                        }else if(mPaperSize == 27 && mSheetType.equals("A3_garland_flag_02_quarter")){
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a3_garlandflag2_quarter_outline_small);
                            SheetA3TateQuarterFrameLayout frameLayout_bg = (SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter);
                            frameLayout_bg.setBackground(new BitmapDrawable(bitmap));
                        }
                        // The tile size goes back to the default of 800.
                        BmpBackgroundPatternSize = 800;
                    }else{
                        // Any other pattern redraws the background through set_background_pattern.
                        set_background_pattern(view,pattern_resource_id);
                    }
                }
            }
        });
        LinearLayout llbt_bg_pattern_close = (LinearLayout) this.findViewById(R.id.llbt_bk_pattern_close);
        llbt_bg_pattern_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hides the grid and shows the buttons again.
                LinearLayout linearLayout_btn_grid_bg_pattern = (LinearLayout) findViewById(R.id.linearLayoutScButtonBaseGridBgPattern);
                linearLayout_btn_grid_bg_pattern.startAnimation(mOutToTopAnimation);
                linearLayout_btn_grid_bg_pattern.setVisibility(View.GONE);
                ScrollView SCViewBtns = (ScrollView) findViewById(R.id.SCViewBtns);
                SCViewBtns.setVisibility(View.VISIBLE);
            }
        });

        LinearLayout llbt_gradation_direction = (LinearLayout) this.findViewById(R.id.llbt_gradation_direction);
        llbt_gradation_direction.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dialog 14 sets the gradient direction. The button is disabled until the
                // gradation switch is on.
                showDialog(14);
            }
        });
        llbt_gradation_direction.setEnabled(false);

        CompoundButton switch_gradation = (CompoundButton) this.findViewById(R.id.switch_gradation);
        switch_gradation.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Switching on enables the direction button and the two gradation colour
                        // buttons, disables the single-colour one, and swaps their white and gray
                        // backgrounds. Switching off does the reverse. Only the flag and the
                        // buttons change; the canvas is redrawn on the next colour, direction or
                        // pattern choice.
                        if (isChecked) {
                            Log.d("switch_gradation", "ON");
                            mFlagGradationUse = true;
                            LinearLayout llbt_gradation_direction = (LinearLayout) findViewById(R.id.llbt_gradation_direction);
                            llbt_gradation_direction.setEnabled(true);
                            LLBT_BK_COLOR.setEnabled(true);
                            LLBT_BK_COLOR2.setEnabled(true);
                            llbt_gradation_direction.setBackground(ContextCompat.getDrawable(EditUchiwaAdjustBackgroundActivity.this,R.drawable.shape_corner_white_bg));
                            LLBT_BK_COLOR.setBackground(ContextCompat.getDrawable(EditUchiwaAdjustBackgroundActivity.this,R.drawable.shape_corner_white_bg));
                            LLBT_BK_COLOR2.setBackground(ContextCompat.getDrawable(EditUchiwaAdjustBackgroundActivity.this,R.drawable.shape_corner_white_bg));
                            LLBT_BK_COLOR_NO_GRADE.setEnabled(false);
                            LLBT_BK_COLOR_NO_GRADE.setBackground(ContextCompat.getDrawable(EditUchiwaAdjustBackgroundActivity.this,R.drawable.shape_corner_gray_bg));
                        } else {
                            Log.d("switch_gradation", "OFF");
                            mFlagGradationUse = false;
                            LinearLayout llbt_gradation_direction = (LinearLayout) findViewById(R.id.llbt_gradation_direction);
                            llbt_gradation_direction.setEnabled(false);
                            LLBT_BK_COLOR.setEnabled(false);
                            LLBT_BK_COLOR2.setEnabled(false);
                            llbt_gradation_direction.setBackground(ContextCompat.getDrawable(EditUchiwaAdjustBackgroundActivity.this,R.drawable.shape_corner_gray_bg));
                            LLBT_BK_COLOR.setBackground(ContextCompat.getDrawable(EditUchiwaAdjustBackgroundActivity.this,R.drawable.shape_corner_gray_bg));
                            LLBT_BK_COLOR2.setBackground(ContextCompat.getDrawable(EditUchiwaAdjustBackgroundActivity.this,R.drawable.shape_corner_gray_bg));
                            LLBT_BK_COLOR_NO_GRADE.setEnabled(true);
                            LLBT_BK_COLOR_NO_GRADE.setBackground(ContextCompat.getDrawable(EditUchiwaAdjustBackgroundActivity.this,R.drawable.shape_corner_white_bg));
                        }
                    }
                });

        //CutPhoto
        Handler handler_cut_photo = new Handler();
        // Cut photo. A worker decodes the mask for the paper code and stores it with
        // app.setEditBitmap. Then EditPhotoCutUchiwaActivity opens with the paper code, and its
        // result comes back under REQUESTCODE_CUT_PHOTO.
        LinearLayout llbt_cut_photo = (LinearLayout)this.findViewById(R.id.llbt_cut_photo);
        llbt_cut_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                mProgress2.show();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Resources resources = getResources();

                        // Codes without a mask leave it null, and null is what gets stored.
                        Bitmap bitmap_mask = null;
                        if (mPaperSize == 9 || mPaperSize == 10) {
                            bitmap_mask = BitmapFactory.decodeResource(resources, R.drawable.a4_uchiwa_mask_small);
                        }else if (mPaperSize == 8) {
                            bitmap_mask = BitmapFactory.decodeResource(resources, R.drawable.a3_uchiwa_mask_small);
                        }else if (mPaperSize == 11) {
                            bitmap_mask = BitmapFactory.decodeResource(resources, R.drawable.a3_uchiwa_heart_mask_small);
                        }else if (mPaperSize == 12 || mPaperSize == 13) {
                            bitmap_mask = BitmapFactory.decodeResource(resources, R.drawable.a4_garlandflag01_mask_android_small);
                        }else if (mPaperSize == 14 || mPaperSize == 15) {
                            bitmap_mask = BitmapFactory.decodeResource(resources, R.drawable.a4_garlandflag02_mask_android_small);
                        }else if (mPaperSize == 17 && mSheetType.equals("A4_garland_flag_01_half")) {
                            bitmap_mask = BitmapFactory.decodeResource(resources, R.drawable.a4_garlandflag01_half_mask_android_small);
                        }else if(mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter") ||
                                    mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter_koutaku")){
                            bitmap_mask = BitmapFactory.decodeResource(resources, R.drawable.a4_garlandflag1_quarter_mask_android_small);
                        }else if(mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter") ||
                                    mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter_koutaku")){
                            bitmap_mask = BitmapFactory.decodeResource(resources, R.drawable.a4_garlandflag2_quarter_mask_android_small);
                        }else if(mPaperSize == 27 && mSheetType.equals("A3_garland_flag_01_quarter")){
                            bitmap_mask = BitmapFactory.decodeResource(resources, R.drawable.a3_garlandflag1_quarter_mask_android_small);
                        }else if(mPaperSize == 27 && mSheetType.equals("A3_garland_flag_02_quarter")){
                            bitmap_mask = BitmapFactory.decodeResource(resources, R.drawable.a3_garlandflag2_quarter_mask_android_small);
                        }

                        // The mask travels through the application object, not through the intent.
                        app.setEditBitmap(bitmap_mask);

                        handler_cut_photo.post(new Runnable() {
                            @Override
                            public void run() {

                                mProgress2.dismiss();

                                // Started from the main thread after the spinner closes, so the
                                // mask is already stored when the cut screen opens.
                                Intent intent = new Intent(EditUchiwaAdjustBackgroundActivity.this, EditPhotoCutUchiwaActivity.class);
                                intent.putExtra("edit_paper_size", mPaperSize);
                                startActivityForResult(intent, REQUESTCODE_CUT_PHOTO);
                                //transition start
                                overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                            }
                        });
                    }
                }).start();

            }
        });
    }

    /**
     * Result of the TransparencyBackgroundtask started by dialog 4. The request flag says which
     * outline the bitmap is. The outline is stored, and a new sticker is built from the outlines
     * that exist so far, with the original image on top.
     */
    @Override
    public void OnFinishTransparencyBackground(Bitmap output_bmp) {
        // The spinner shown by dialog 4 closes first.
        mProgress.dismiss();

        // A pending first-outline request claims the result; otherwise the result is taken as the
        // second outline.
        if (mStrokeSetRequest_1){
            mBitmapTransparency1 = output_bmp;
            mStrokeSetedFlag_1 = true;
            mStrokeSetRequest_1 = false;

            // Layer order is the first outline, then the second, then the original image inset by
            // half the padding (115 px). The first outline's widths (110 to 220) exceed the
            // second's (0 to 90), so the narrower second outline shows inside the wider first one.
            if (mStrokeSetedFlag_2){
                // The composite has the padded size the outline was traced on, so all three layers
                // line up, at (0, 0) and at (115, 115).
                Bitmap bmpTrans1 =  Bitmap.createBitmap(mWidthBitmapOrg, mHeightBitmapOrg, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bmpTrans1);
                canvas.drawBitmap(mBitmapTransparency1,0,0,null);
                canvas.drawBitmap(mBitmapTransparency2,0,0,null);
                canvas.drawBitmap(mBitmapOrg,PaddingUchiwaBackground/2,PaddingUchiwaBackground/2,null);

                // The output is BmpBackgroundPatternWidth wide, and its height keeps the
                // composite's aspect ratio.
                Bitmap resizedBmp = Bitmap.createScaledBitmap(bmpTrans1,BmpBackgroundPatternWidth,BmpBackgroundPatternWidth*mHeightBitmapOrg/mWidthBitmapOrg,true);
                final BitmapDrawable drawable = new BitmapDrawable(getResources(), resizedBmp);
                // Worked example: a 1230 by 1030 composite on an A4 sheet of width 2480 scales to
                // 2480 by 2076, because 2480 * 1030 / 1230 is 2076 in integer division. The new
                // sticker replaces the stickers that dialog 4 removed.
                stickerView.adjustStickerMax(new DrawableSticker(drawable));


            } else {
                // Only the first outline exists so far, so it alone sits under the image.
                Bitmap bmpTrans1 =  Bitmap.createBitmap(mWidthBitmapOrg, mHeightBitmapOrg, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bmpTrans1);
                canvas.drawBitmap(mBitmapTransparency1,0,0,null);
                canvas.drawBitmap(mBitmapOrg,PaddingUchiwaBackground/2,PaddingUchiwaBackground/2,null);

                Bitmap resizedBmp = Bitmap.createScaledBitmap(bmpTrans1,BmpBackgroundPatternWidth,BmpBackgroundPatternWidth*mHeightBitmapOrg/mWidthBitmapOrg,true);
                final BitmapDrawable drawable = new BitmapDrawable(getResources(), resizedBmp);
                stickerView.adjustStickerMax(new DrawableSticker(drawable));
            }

        } else {
            // Result for the second outline, stored and flagged the same way as the first.
            mBitmapTransparency2 = output_bmp;
            mStrokeSetedFlag_2 = true;
            mStrokeSetRequest_2 = false;

            // With the first outline already present, both are drawn, the first below the second.
            if (mStrokeSetedFlag_1){
                Bitmap bmpTrans1 =  Bitmap.createBitmap(mWidthBitmapOrg, mHeightBitmapOrg, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bmpTrans1);
                canvas.drawBitmap(mBitmapTransparency1,0,0,null);
                canvas.drawBitmap(mBitmapTransparency2,0,0,null);
                canvas.drawBitmap(mBitmapOrg,PaddingUchiwaBackground/2,PaddingUchiwaBackground/2,null);

                Bitmap resizedBmp = Bitmap.createScaledBitmap(bmpTrans1,BmpBackgroundPatternWidth,BmpBackgroundPatternWidth*mHeightBitmapOrg/mWidthBitmapOrg,true);
                final BitmapDrawable drawable = new BitmapDrawable(getResources(), resizedBmp);
                stickerView.adjustStickerMax(new DrawableSticker(drawable));


            } else {
                // Only the second outline exists so far.
                Bitmap bmpTrans1 =  Bitmap.createBitmap(mWidthBitmapOrg, mHeightBitmapOrg, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bmpTrans1);
                canvas.drawBitmap(mBitmapTransparency2,0,0,null);
                canvas.drawBitmap(mBitmapOrg,PaddingUchiwaBackground/2,PaddingUchiwaBackground/2,null);

                Bitmap resizedBmp = Bitmap.createScaledBitmap(bmpTrans1,BmpBackgroundPatternWidth,BmpBackgroundPatternWidth*mHeightBitmapOrg/mWidthBitmapOrg,true);
                final BitmapDrawable drawable = new BitmapDrawable(getResources(), resizedBmp);
                stickerView.adjustStickerMax(new DrawableSticker(drawable));
            }
        }
    }

    // Draws the contours of the non-transparent regions of the bitmap in the given color and thickness.
    private Bitmap rinkaku(Bitmap inputBitmap,int stroke,int r,int g,int b){

        // All pixels are read into one array row by row, so pixel (x, y) sits at index y * width +
        // x.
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
                    // rgb(0, 0, 1) has an HSV value of 1, so the all-zero range below no longer
                    // selects it.
                    pixelsOut[y*width+x] = Color.rgb(0,0,1);
                }
            }
        }
        // The output starts transparent and then takes the adjusted pixels.
        outputBitmap.eraseColor(Color.argb(0,0,0,0));
        outputBitmap.setPixels(pixelsOut, 0, width, 0, 0, width, height);

        Mat src = new Mat();
        // bitmapToMat gives a four-channel Mat. In HSV, a fully transparent pixel (0, 0, 0, 0) and
        // pure black both have H, S and V of 0.
        Utils.bitmapToMat(outputBitmap, src);
        Mat gray = new Mat();
        Mat mask = new Mat();
        Mat mask_not_white = new Mat();
        Mat net_mask = new Mat();
        Imgproc.cvtColor(src, gray, Imgproc.COLOR_RGB2HSV, 4);


        // The mask marks pixels whose H, S and V are all 0. After the black swap above, these are
        // the transparent background pixels.
        Core.inRange(gray, new Scalar(0.0,0.0,0.0,0.0), new Scalar(0.0,0.0,0.0,0.0), mask);

        Size ksize = new Size( 5, 5 );

        // Passed to findContours as the hierarchy output, which findContours fills.
        Mat element = Mat.zeros(ksize, CvType.CV_8UC1);

        Mat reversemask = mask.clone();
        // Inverting the mask makes the content white on black, the input findContours expects.
        Core.bitwise_not(mask, reversemask);

        ArrayList<MatOfPoint> contours = new ArrayList<>();
        // RETR_TREE returns outer and inner contours alike, so holes in the content get a stroke
        // too. CHAIN_APPROX_SIMPLE keeps only the end points of straight runs.
        Imgproc.findContours(reversemask, contours, element, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE);
        // Mat.ones on a three-channel type sets only the first channel to 1, so the base is almost
        // black. Multiplying it by itself with scale 1 leaves the same values.
        Mat mask_base_img2 = Mat.ones(new Size(mask.width(), mask.height()), CvType.CV_8UC3);
        Mat mask_base_img3 = mask_base_img2.mul(mask_base_img2,1);

        // The r, g, b order matches the channel order that bitmapToMat and matToBitmap use.
        Scalar color = new Scalar(r,g,b);


        // Index -1 draws every contour. The line is centred on the contour, so half the thickness
        // falls outside the content: 220 gives 110 px, which still fits inside the 115 px margin
        // that dialog 4 leaves.
        Imgproc.drawContours(mask_base_img3, contours,-1,color, stroke);
        // A copy of the input gives matToBitmap a target of the same size, and the Mat's pixels
        // replace its contents.
        Bitmap inline = inputBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Utils.matToBitmap(mask_base_img3, inline);
        // Native OpenCV memory is freed explicitly, including each contour.
        src.release();
        gray.release();
        mask.release();
        mask_not_white.release();
        net_mask.release();
        element.release();
        reversemask.release();
        mask_base_img2.release();
        mask_base_img3.release();
        for (MatOfPoint contour : contours) {
            contour.release();
        }

        // The result holds the traced outline on the almost-black base, not the original content.
        return inline;
    }

    /**
     * Managed dialogs: showDialog(id) calls this once per id and reuses the dialog after that.
     * Listeners here therefore read the fields when clicked rather than when built.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = super.onCreateDialog(id);
        // 24 dp and 16 dp converted to pixels. setPadding takes left, top, right and bottom, so 24
        // dp goes to the sides and 16 dp to the top and bottom of each custom title.
        int paddingTopAndBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        int paddingSides = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        switch (id) {
            case 0: {
                // Case 0 asks for a name and saves the sheet through SavePrintSheetTask;
                // onFinishSaveSealSheet handles the reply.
                final EditText editTextSealName = new EditText(this);
                editTextSealName.requestFocus();
                editTextSealName.setHint(getResources().getString(R.string.dialog_title_input_sozai_name_hint));
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.dialog_title_input_sozai_name));
                builder.setMessage(getResources().getString(R.string.dialog_message_input_sozai_name));
                builder.setView(editTextSealName);
                builder.setPositiveButton(getResources().getString(R.string.dialog_button_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is read when the save button is pressed.
                        SheetName = editTextSealName.getText().toString();
                        stickerView.getAllStickers();
                        String prefValue = mAppPrefs.getString("p", "");
                        app = (MyApplication) getApplication();
                        app.getEditBitmap();
                        // The bitmap sent is what the StickerView renders over BmpBackgroundCanvas
                        // with BackgroundColor.
                        Bitmap bitmap = stickerView.createBitmapBackground(BmpBackgroundCanvas, BackgroundColor);
                        String sheetName = SheetName;
                        // The arguments are the value stored under key "p", the bitmap, a fixed
                        // "A4_tate" type, the sheet name, the kind "seal" and an empty last
                        // string.
                        new SavePrintSheetTask(EditUchiwaAdjustBackgroundActivity.this,
                                "https://www.app.example/api/sp/save_sheet", prefValue, bitmap, "A4_tate",
                                sheetName, "seal", "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        // Dialog 1 waits for the save. For paper code 5 it is dismissed at once
                        // and the home screen opens without waiting for the reply.
                        showDialog(1);
                        if (mPaperSize == 5) {
                            dismissDialog(1);
                            Intent intent = new Intent(EditUchiwaAdjustBackgroundActivity.this, HomeActivity.class);
                            intent.putExtra("EDIT_KIND", Kind);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                        }
                    }
                });
                // Cancel only closes the dialog.
                builder.setNegativeButton(getResources().getString(R.string.dialog_button_cancel_jp), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                // 5: always show the soft keyboard
                dialog.getWindow().setSoftInputMode(5);
                break;
            }
            case 1: {
                // Spinner for the save, dismissed in onFinishSaveSealSheet and in
                // onFinishUploadContents.
                ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                progressDialog.setMessage(getResources().getString(R.string.dialog_message_save_seal));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                break;
            }
            case 2: {
                // Cases 2, 3, 13 and 15 are plain notices whose OK button does nothing more; they
                // differ only in their message.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView titleTextView = new TextView(this);
                titleTextView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setLayoutParams(layoutParams);
                titleTextView.setPadding(paddingTopAndBottom , paddingSides, paddingTopAndBottom , paddingSides);
                titleTextView.setText(getResources().getString(R.string.dialog_title_confirm));
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(titleTextView);
                builder.setMessage(getResources().getString(R.string.dialog_message_caution_select_parts));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                break;
            }
            case 3: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView titleTextView = new TextView(this);
                titleTextView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setLayoutParams(layoutParams);
                titleTextView.setPadding(paddingTopAndBottom , paddingSides, paddingTopAndBottom , paddingSides);
                titleTextView.setText(getResources().getString(R.string.dialog_title_confirm));
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(titleTextView);
                builder.setMessage(getResources().getString(R.string.dialog_message_caution_set_sozai));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                break;
            }
            case 4: {
                // Stroke width menu with six widths and a cancel entry.
                final String[] items = {"特大", "大", "中", "小", "極小", "なし",getResources().getString(R.string.dialog_select_cancel)};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView titleTextView = new TextView(this);
                titleTextView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setLayoutParams(layoutParams);
                titleTextView.setPadding(paddingTopAndBottom , paddingSides, paddingTopAndBottom , paddingSides);
                titleTextView.setText("枠幅の指定");
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(titleTextView);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Indexes 0 to 5 map to widths. mStrokeNum 0 edits the first outline (220,
                        // 170, 150, 130, 110, 0) and any other value edits the second (90, 70, 50,
                        // 30, 10, 0). "なし" sets width 0. The cancel entry (index 6) keeps the
                        // width and returns without the rebuild below.
                        switch (which){
                            case 0:
                                if(mStrokeNum==0){
                                    mStrokeWidth_1=220;
                                }else{
                                    mStrokeWidth_2=90;
                                }
                                break;
                            case 1:
                                if(mStrokeNum==0){
                                    mStrokeWidth_1=170;
                                }else{
                                    mStrokeWidth_2=70;
                                }
                                break;
                            case 2:
                                if(mStrokeNum==0){
                                    mStrokeWidth_1=150;
                                }else{
                                    mStrokeWidth_2=50;
                                }
                                break;
                            case 3:
                                if(mStrokeNum==0){
                                    mStrokeWidth_1=130;
                                }else{
                                    mStrokeWidth_2=30;
                                }
                                break;
                            case 4:
                                if(mStrokeNum==0){
                                    mStrokeWidth_1=110;
                                }else{
                                    mStrokeWidth_2=10;
                                }
                                break;
                            case 5:
                                if(mStrokeNum==0){
                                    mStrokeWidth_1=0;
                                }else{
                                    mStrokeWidth_2=0;
                                }
                                break;
                            default:
                                return;
                        }

                        // The stickers become the edited bitmap, and are removed before the
                        // outline is rebuilt from it.
                        app.setEditBitmap(stickerView.createBitmapBackground(null, Color.TRANSPARENT));
                        stickerView.removeAllStickers();
                        // mBitmapOrg reads back the bitmap that was just stored, so it holds the
                        // stickers' snapshot.
                        mBitmapOrg=app.getEditBitmap();
                        // 230 px is added to each dimension, which is 115 px on every side.
                        mWidthBitmapOrg=mBitmapOrg.getWidth()+PaddingUchiwaBackground;
                        mHeightBitmapOrg = mBitmapOrg.getHeight()+PaddingUchiwaBackground;

                        // A fresh bitmap is transparent, so only the snapshot's own pixels count
                        // as content for rinkaku.
                        mBmpColorWhite = Bitmap.createBitmap(mWidthBitmapOrg,mHeightBitmapOrg,Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(mBmpColorWhite);
                        // The snapshot sits 115 px in from each edge, the same offset
                        // OnFinishTransparencyBackground uses to put the image back.
                        canvas.drawBitmap(mBitmapOrg,PaddingUchiwaBackground/2,PaddingUchiwaBackground/2,null);
                        Bitmap bitmapStroke;
                        if(mStrokeNum==0){
                            // The request flag is set before the task starts so that the callback
                            // can tell the outlines apart.
                            mStrokeSetRequest_1=true;
                            bitmapStroke = rinkaku(mBmpColorWhite,mStrokeWidth_1,mStrokeColorR_1,mStrokeColorG_1,mStrokeColorB_1);
                        }else{
                            mStrokeSetRequest_2=true;
                            bitmapStroke = rinkaku(mBmpColorWhite,mStrokeWidth_2,mStrokeColorR_2,mStrokeColorG_2,mStrokeColorB_2);
                        }

                        // The traced outline goes through TransparencyBackgroundtask with the
                        // fixed arguments true, 41 and 0.400.
                        new TransparencyBackgroundtask(EditUchiwaAdjustBackgroundActivity.this,
                                bitmapStroke,true,41,0.400, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        // Dismissed first thing in OnFinishTransparencyBackground.
                        mProgress.show();
                    }
                });
                dialog = builder.create();
                break;
            }
            case 5: {
                // Case 5 keeps the value from super.onCreateDialog, which is null in Activity's
                // own implementation.
                break;
            }
            case 6: {
                // Case 6 tells the user the server could not be reached; onFinishSaveSealSheet
                // shows it on a reply other than 200.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView titleTextView = new TextView(this);
                titleTextView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setLayoutParams(layoutParams);
                titleTextView.setPadding(paddingTopAndBottom , paddingSides, paddingTopAndBottom , paddingSides);
                titleTextView.setText(getResources().getString(R.string.dialog_title_cannot_connect_server));
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(titleTextView);
                builder.setMessage(getResources().getString(R.string.dialog_message_cannot_save_server));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                break;
            }
            case 7:{
                // Cases 7 and 8 confirm an upload and finish this screen on OK.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
                break;
            }
            case 8:{
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
                break;
            }
            case 9:{
                // Case 9, shown after a successful upload, opens HomeCabinetActivity on OK and
                // finishes.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.dialog_title_confirm_upload));
                builder.setMessage(getResources().getString(R.string.dialog_message_confirm_upload));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(EditUchiwaAdjustBackgroundActivity.this, HomeCabinetActivity.class);
                        startActivity(intent);

                        overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                        finish();
                    }
                });
                dialog = builder.create();
                break;
            }
            case 10: {
                // Case 10 covers the material download started in onActivityResult and is
                // dismissed in onFinishGetImageBitmapURL.
                ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                progressDialog.setMessage(getResources().getString(R.string.dialog_message_get_sozai_image));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                break;
            }
            case 11: {
                //保存
                ProgressDialog progressDialog = new ProgressDialog(this);
                // Case 11 is another save spinner with the same message as case 1.
                dialog = progressDialog;
                progressDialog.setMessage(getResources().getString(R.string.dialog_message_save_seal));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                break;
            }
            case 12: {
                // Pattern size menu. Items 0 to 2 set the tile size from Const, item 3 removes the
                // pattern, and the last item cancels.
                final String[] items = {"大", "中", "小", "なし",getResources().getString(R.string.dialog_select_cancel)};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView titleTextView = new TextView(this);
                titleTextView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setLayoutParams(layoutParams);
                titleTextView.setPadding(paddingTopAndBottom , paddingSides, paddingTopAndBottom , paddingSides);
                titleTextView.setText("背景パターンサイズ設定");
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(titleTextView);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which){
                            case 0:
                                BmpBackgroundPatternSize = Const.SHEET_PATTERN_SIZE_LARGE;
                                break;
                            case 1:
                                BmpBackgroundPatternSize = Const.SHEET_PATTERN_SIZE_MEDIUM;
                                break;
                            case 2:
                                BmpBackgroundPatternSize = Const.SHEET_PATTERN_SIZE_SMALL;
                                break;
                            case 3:
                                // Item 3 keeps the current size and takes the no-pattern path
                                // below.
                                mBackgroundPatternSetFlagForMenu=true;
                                break;
                            default:
                                // The cancel entry and any other index fall here.
                                mBackgroundPatternCancelFlag=true;
                                break;
                        }

                        // Cancel skips every redraw and only clears its flag in the else branch.
                        // Item 3 takes the inner else path.
                        if(!mBackgroundPatternCancelFlag){
                            if(!mBackgroundPatternSetFlagForMenu){

                                // Items 0 to 2 rebuild the whole background in a new sheet-sized
                                // bitmap: the colour, an optional gradient, then the pattern at
                                // the new tile size.
                                BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(BmpBackgroundCanvas);
                                // -1 is Color.WHITE. White becomes the palette colour, so the
                                // pattern stays visible.
                                if(BackgroundColor==-1){
                                    BackgroundColor= Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
                                }
                                canvas.drawColor(BackgroundColor);
                                // The gradient is painted over the solid fill and covers it. A
                                // second colour of 0 skips the gradient.
                                if(mFlagGradationUse&&BackgroundColor2!=0) {
                                    Shader shader = null;
                                    if (mDirectionGradation == 0) {
                                        shader = new LinearGradient(0, 0, BmpBackgroundPatternWidth, 0, BackgroundColor, BackgroundColor2, Shader.TileMode.CLAMP);
                                    } else if (mDirectionGradation == 1) {
                                        shader = new LinearGradient(0, BmpBackgroundPatternHeight, 0, 0, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                                    }else if (mDirectionGradation ==2) {
                                        shader = new LinearGradient(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, 0, 0, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                                    }else if (mDirectionGradation ==3) {
                                        shader = new LinearGradient(BmpBackgroundPatternWidth, 0, 0, BmpBackgroundPatternHeight, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                                    }

                                    Paint paint = new Paint();
                                    paint.setShader(shader);
                                    canvas.drawPaint(paint);
                                }

                                if (BmpBackgroundPattern != null) {

                                    // The tile is scaled to a square of the chosen size, so a
                                    // pattern that is not square is stretched.
                                    Bitmap bmp = Bitmap.createScaledBitmap(BmpBackgroundPattern, BmpBackgroundPatternSize, BmpBackgroundPatternSize, true);

                                    int vs;
                                    // Tiles start at 0 and step by the tile size up to 5400, past
                                    // the largest sheet side of 4961. With size 800 the tiles land
                                    // at 0, 800 and so on up to 4800, seven per row and per
                                    // column, and the last reaches 5600.
                                    for (vs = 0; vs < 5400; vs += BmpBackgroundPatternSize) {
                                        for (int hs = 0; hs < 5400; hs += BmpBackgroundPatternSize) {
                                            canvas.drawBitmap(bmp, hs, vs, null);
                                        }
                                    }

                                    // Codes 0 to 7 show the canvas directly. Cut-out and garland
                                    // codes pass it to MoldCutTask with their full-size mask, and
                                    // OnFinishMoldCut shows the result.
                                    if (mPaperSize == 0) {
                                        stickerView = findViewById(R.id.sticker_view);
                                        SheetA4TateFrameLayout linear = (SheetA4TateFrameLayout) findViewById(R.id.container);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 1) {
                                        SheetA4YokoFrameLayout linear = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 2) {
                                        SheetA4TateFrameLayout linear = (SheetA4TateFrameLayout) findViewById(R.id.container);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 3) {
                                        SheetA4YokoFrameLayout linear = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 4) {
                                        SheetA3TateFrameLayout linear = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 5) {
                                        SheetA3YokoFrameLayout linear = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 6) {
                                        SheetB4TateFrameLayout linear = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 7) {
                                        SheetB4YokoFrameLayout linear = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 8) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 9 || mPaperSize == 10) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }
                                    else if (mPaperSize == 11) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_uchiwa_heart_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 12 || mPaperSize == 13) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag01_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 14 || mPaperSize == 15) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag02_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }
                                    else if (mPaperSize == 17 &&mSheetType.equals("A4_garland_flag_01_half")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag01_half_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if ((mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_01_quarter"))||(mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_01_quarter_koutaku"))){
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag1_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if ((mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_02_quarter"))||(mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_02_quarter_koutaku"))) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag2_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 27 &&mSheetType.equals("A3_garland_flag_01_quarter")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_garlandflag1_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 27 &&mSheetType.equals("A3_garland_flag_02_quarter")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_garlandflag2_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }
                                }
                            }else{
                                // Item 3 drops the pattern and its id and fills a new bitmap with
                                // the gradient or the plain colour.
                                BmpBackgroundPattern=null;
                                mBackgroundPatternResourceId=-1;
                                Bitmap bitmap2 = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
                                Canvas canvasSetColor = new Canvas(bitmap2);
                                // The same direction table as in the other gradient paths.
                                if(mFlagGradationUse&&BackgroundColor2!=0) {
                                    Shader shaderColor = null;
                                    if (mDirectionGradation == 0) {
                                        shaderColor = new LinearGradient(0, 0, BmpBackgroundPatternWidth, 0, BackgroundColor, BackgroundColor2, Shader.TileMode.CLAMP);
                                    } else if (mDirectionGradation == 1) {
                                        shaderColor = new LinearGradient(0, BmpBackgroundPatternHeight, 0, 0, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                                    } else if (mDirectionGradation == 2) {
                                        shaderColor = new LinearGradient(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, 0, 0, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                                    } else if (mDirectionGradation == 3) {
                                        shaderColor = new LinearGradient(BmpBackgroundPatternWidth, 0, 0, BmpBackgroundPatternHeight, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                                    }

                                    Paint paint2 = new Paint();
                                    paint2.setShader(shaderColor);
                                    canvasSetColor.drawPaint(paint2);

                                    // Codes 0 to 7 use bitmap2 as the new background. Cut-out
                                    // codes pass it to MoldCutTask, and BmpBackgroundCanvas is
                                    // replaced in OnFinishMoldCut.
                                    if (mPaperSize == 0) {
                                        stickerView = findViewById(R.id.sticker_view);
                                        SheetA4TateFrameLayout linear = (SheetA4TateFrameLayout) findViewById(R.id.container);

                                        BmpBackgroundCanvas = bitmap2;
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    } else if (mPaperSize == 1) {
                                        SheetA4YokoFrameLayout linear = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);

                                        BmpBackgroundCanvas = bitmap2;
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    } else if (mPaperSize == 2) {
                                        SheetA4TateFrameLayout linear = (SheetA4TateFrameLayout) findViewById(R.id.container);

                                        BmpBackgroundCanvas = bitmap2;
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    } else if (mPaperSize == 3) {
                                        SheetA4YokoFrameLayout linear = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);

                                        BmpBackgroundCanvas = bitmap2;
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    } else if (mPaperSize == 4) {
                                        SheetA3TateFrameLayout linear = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);

                                        BmpBackgroundCanvas = bitmap2;
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    } else if (mPaperSize == 5) {
                                        SheetA3YokoFrameLayout linear = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);

                                        BmpBackgroundCanvas = bitmap2;
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    } else if (mPaperSize == 6) {
                                        SheetB4TateFrameLayout linear = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);

                                        BmpBackgroundCanvas = bitmap2;
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    } else if (mPaperSize == 7) {
                                        SheetB4YokoFrameLayout linear = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);

                                        BmpBackgroundCanvas = bitmap2;
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    } else if (mPaperSize == 8) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_uchiwa_mask, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    } else if (mPaperSize == 9 || mPaperSize == 10) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_uchiwa_mask, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    } else if (mPaperSize == 11) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_uchiwa_heart_mask, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    } else if (mPaperSize == 12 || mPaperSize == 13) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag01_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    } else if (mPaperSize == 14 || mPaperSize == 15) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag02_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    } else if (mPaperSize == 17 && mSheetType.equals("A4_garland_flag_01_half")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag01_half_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    } else if ((mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter")) || (mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter_koutaku"))) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag1_quarter_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    } else if ((mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter")) || (mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter_koutaku"))) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag2_quarter_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    } else if (mPaperSize == 27 && mSheetType.equals("A3_garland_flag_01_quarter")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_garlandflag1_quarter_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    } else if (mPaperSize == 27 && mSheetType.equals("A3_garland_flag_02_quarter")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_garlandflag2_quarter_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }
                                }else{
                                    // Without a gradient, codes 0 to 7 show the plain colour with
                                    // setBackgroundColor instead of a bitmap drawable.
                                    canvasSetColor.drawColor(BackgroundColor);

                                    if(mPaperSize==0){
                                        stickerView = findViewById(R.id.sticker_view);
                                        SheetA4TateFrameLayout linear = (SheetA4TateFrameLayout) findViewById(R.id.container);
                                        linear.setBackgroundColor(BackgroundColor);

                                        BmpBackgroundCanvas = bitmap2;
                                    }else if(mPaperSize==1){
                                        SheetA4YokoFrameLayout linear = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                                        linear.setBackgroundColor(BackgroundColor);

                                        BmpBackgroundCanvas = bitmap2;
                                    }else if(mPaperSize==2){
                                        SheetA4TateFrameLayout linear = (SheetA4TateFrameLayout) findViewById(R.id.container);
                                        linear.setBackgroundColor(BackgroundColor);

                                        BmpBackgroundCanvas = bitmap2;
                                    }else if(mPaperSize==3){
                                        SheetA4YokoFrameLayout linear = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                                        linear.setBackgroundColor(BackgroundColor);

                                        BmpBackgroundCanvas = bitmap2;
                                    }else if(mPaperSize==4){
                                        SheetA3TateFrameLayout linear = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
                                        linear.setBackgroundColor(BackgroundColor);

                                        BmpBackgroundCanvas = bitmap2;
                                    }else if(mPaperSize==5){
                                        SheetA3YokoFrameLayout linear = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
                                        linear.setBackgroundColor(BackgroundColor);

                                        BmpBackgroundCanvas = bitmap2;
                                    }else if(mPaperSize==6){
                                        SheetB4TateFrameLayout linear = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
                                        linear.setBackgroundColor(BackgroundColor);

                                        BmpBackgroundCanvas = bitmap2;
                                    }else if(mPaperSize==7){
                                        SheetB4YokoFrameLayout linear = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
                                        linear.setBackgroundColor(BackgroundColor);

                                        BmpBackgroundCanvas = bitmap2;
                                    }else if(mPaperSize==8){
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_uchiwa_mask, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 9 || mPaperSize == 10) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_uchiwa_mask, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }
                                    else if (mPaperSize == 11) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_uchiwa_heart_mask, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 12 || mPaperSize == 13) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag01_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 14 || mPaperSize == 15) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag02_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }
                                    else if (mPaperSize == 17 &&mSheetType.equals("A4_garland_flag_01_half")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag01_half_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if ((mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_01_quarter"))||(mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_01_quarter_koutaku"))){
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag1_quarter_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if ((mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_02_quarter"))||(mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_02_quarter_koutaku"))) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag2_quarter_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 27 &&mSheetType.equals("A3_garland_flag_01_quarter")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_garlandflag1_quarter_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 27 &&mSheetType.equals("A3_garland_flag_02_quarter")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_garlandflag2_quarter_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }
                                }
                                // Cleared so that the next choice in this reused dialog starts as
                                // a size choice.
                                mBackgroundPatternSetFlagForMenu=false;
                            }
                        }else{
                            //キャンセル
                            mBackgroundPatternCancelFlag=false;
                        }
                    }
                });
                dialog = builder.create();
                break;
            }
            case 13: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView titleTextView = new TextView(this);
                titleTextView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setLayoutParams(layoutParams);
                titleTextView.setPadding(paddingTopAndBottom , paddingSides, paddingTopAndBottom , paddingSides);
                titleTextView.setText(getResources().getString(R.string.dialog_title_confirm));
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(titleTextView);
                builder.setMessage(getResources().getString(R.string.dialog_message_caution_set_pattern));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                break;
            }
            case 14: {
                // Direction menu. Items 0 to 3 set mDirectionGradation and build the matching
                // gradient, while cancel leaves the shader null so nothing changes. Nothing
                // changes either while the gradation switch is off.
                final String[] items = {"左右", "上下", "右斜め", "左斜め",getResources().getString(R.string.dialog_select_cancel)};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("グラデーション向き設定");
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView titleTextView = new TextView(this);
                titleTextView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setLayoutParams(layoutParams);
                titleTextView.setPadding(paddingTopAndBottom , paddingSides, paddingTopAndBottom , paddingSides);
                titleTextView.setText("グラデーション向き設定");
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(titleTextView);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mFlagGradationUse) {
                            Shader shader = null;
                            switch (which) {
                                case 0:
                                    mDirectionGradation = 0;
                                     shader = new LinearGradient(0, 0, BmpBackgroundPatternWidth, 0, BackgroundColor, BackgroundColor2, Shader.TileMode.CLAMP);
                                    break;
                                case 1:
                                    mDirectionGradation = 1;
                                    shader = new LinearGradient(0, BmpBackgroundPatternHeight, 0, 0, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                                    break;
                                case 2:
                                    mDirectionGradation = 2;
                                    shader = new LinearGradient(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, 0, 0, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                                    break;
                                case 3:
                                    mDirectionGradation = 3;
                                    shader = new LinearGradient(BmpBackgroundPatternWidth, 0, 0, BmpBackgroundPatternHeight, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                                    break;
                                default:
                                    break;
                            }

                            if(shader!=null){

                                Canvas canvas;
                                // An existing canvas is first filled with the second colour, then
                                // covered by the gradient. A missing canvas is created at sheet
                                // size.
                                if (BmpBackgroundCanvas != null) {
                                    canvas = new Canvas(BmpBackgroundCanvas);
                                    canvas.drawColor(BackgroundColor2);
                                } else {
                                    BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
                                    canvas = new Canvas(BmpBackgroundCanvas);
                                }

                                Paint paint = new Paint();
                                paint.setShader(shader);
                                canvas.drawPaint(paint);

                                // With a pattern, the tiles are drawn again over the new gradient
                                // before display, because the gradient painted over the old tiles.
                                if (BmpBackgroundCanvas != null && BmpBackgroundPattern != null) {
                                    Bitmap bmp = Bitmap.createScaledBitmap(BmpBackgroundPattern, BmpBackgroundPatternSize, BmpBackgroundPatternSize, true);

                                    int vs;
                                    for (vs = 0; vs < 5400; vs += BmpBackgroundPatternSize) {
                                        for (int hs = 0; hs < 5400; hs += BmpBackgroundPatternSize) {
                                            canvas.drawBitmap(bmp, hs, vs, null);
                                        }
                                    }

                                    if (mPaperSize == 0) {
                                        stickerView = findViewById(R.id.sticker_view);
                                        SheetA4TateFrameLayout linear = (SheetA4TateFrameLayout) findViewById(R.id.container);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 1) {
                                        SheetA4YokoFrameLayout linear = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 2) {
                                        SheetA4TateFrameLayout linear = (SheetA4TateFrameLayout) findViewById(R.id.container);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 3) {
                                        SheetA4YokoFrameLayout linear = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 4) {
                                        SheetA3TateFrameLayout linear = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 5) {
                                        SheetA3YokoFrameLayout linear = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 6) {
                                        SheetB4TateFrameLayout linear = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 7) {
                                        SheetB4YokoFrameLayout linear = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 8) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 9 || mPaperSize == 10) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }
                                    else if (mPaperSize == 11) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_uchiwa_heart_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 12 || mPaperSize == 13) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag01_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 14 || mPaperSize == 15) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag02_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }
                                    else if (mPaperSize == 17 &&mSheetType.equals("A4_garland_flag_01_half")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag01_half_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if ((mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_01_quarter"))||(mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_01_quarter_koutaku"))){
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag1_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if ((mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_02_quarter"))||(mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_02_quarter_koutaku"))) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag2_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 27 &&mSheetType.equals("A3_garland_flag_01_quarter")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_garlandflag1_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 27 &&mSheetType.equals("A3_garland_flag_02_quarter")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_garlandflag2_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }
                                } else if (mPaperSize == 0) {
                                    stickerView = findViewById(R.id.sticker_view);
                                    SheetA4TateFrameLayout linear = (SheetA4TateFrameLayout) findViewById(R.id.container);
                                    linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                }else if (mPaperSize == 1) {
                                    SheetA4YokoFrameLayout linear = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                                    linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                }else if (mPaperSize == 2) {
                                    SheetA4TateFrameLayout linear = (SheetA4TateFrameLayout) findViewById(R.id.container);
                                    linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                }else if (mPaperSize == 3) {
                                    SheetA4YokoFrameLayout linear = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                                    linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                }else if (mPaperSize == 4) {
                                    SheetA3TateFrameLayout linear = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
                                    linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                }else if (mPaperSize == 5) {
                                    SheetA3YokoFrameLayout linear = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
                                    linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                }else if (mPaperSize == 6) {
                                    SheetB4TateFrameLayout linear = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
                                    linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                }else if (mPaperSize == 7) {
                                    SheetB4YokoFrameLayout linear = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
                                    linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                }else if (mPaperSize == 8) {
                                    // パーツ型抜き用バックグランド作成
                                    new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    mProgress.show();
                                }else if (mPaperSize == 9 || mPaperSize == 10) {
                                    // パーツ型抜き用バックグランド作成
                                    new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    mProgress.show();
                                }
                                else if (mPaperSize == 11) {
                                    // パーツ型抜き用バックグランド作成
                                    new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_uchiwa_heart_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    mProgress.show();
                                }else if (mPaperSize == 12 || mPaperSize == 13) {
                                    // パーツ型抜き用バックグランド作成
                                    new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag01_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    mProgress.show();
                                }else if (mPaperSize == 14 || mPaperSize == 15) {
                                    // パーツ型抜き用バックグランド作成
                                    new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag02_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    mProgress.show();
                                }
                                else if (mPaperSize == 17 &&mSheetType.equals("A4_garland_flag_01_half")) {
                                    // パーツ型抜き用バックグランド作成
                                    new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag01_half_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    mProgress.show();
                                }else if ((mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_01_quarter"))||(mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_01_quarter_koutaku"))){
                                    // パーツ型抜き用バックグランド作成
                                    new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag1_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    mProgress.show();
                                }else if ((mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_02_quarter"))||(mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_02_quarter_koutaku"))) {
                                    // パーツ型抜き用バックグランド作成
                                    new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag2_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    mProgress.show();
                                }else if (mPaperSize == 27 &&mSheetType.equals("A3_garland_flag_01_quarter")) {
                                    // パーツ型抜き用バックグランド作成
                                    new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_garlandflag1_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    mProgress.show();
                                }else if (mPaperSize == 27 &&mSheetType.equals("A3_garland_flag_02_quarter")) {
                                    // パーツ型抜き用バックグランド作成
                                    new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_garlandflag2_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    mProgress.show();
                                }
                            }
                        }
                    }
                });
                dialog = builder.create();
                break;
            }
            case 15:
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.dialog_title_confirm));
                builder.setMessage(getResources().getString(R.string.dialog_message_caution_set_color));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                break;
            }
            case 16: {
                // Case 16 confirms discarding the stickers. OK returns to a selection screen
                // chosen by Kind, as the back button does when there are no stickers.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView titleTextView = new TextView(this);
                titleTextView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setLayoutParams(layoutParams);
                titleTextView.setPadding(paddingTopAndBottom , paddingSides, paddingTopAndBottom , paddingSides);
                titleTextView.setText(getResources().getString(R.string.dialog_title_confirm));
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(titleTextView);
                builder.setMessage(getResources().getString(R.string.dialog_message_confirm_delete_data));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        if(Kind==4){
                            intent = new Intent(EditUchiwaAdjustBackgroundActivity.this, SelectFixedFormListActivity.class);
                        }else{
                            intent = new Intent(EditUchiwaAdjustBackgroundActivity.this, SelectSheetSizeActivity.class);
                        }

                        intent.putExtra("EDIT_KIND",Kind);

                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //キャンセルなのでなにもしない
                    }
                });
                dialog = builder.create();
                break;
            }
            case 17: {
                // Case 17 is the same confirmation for half and quarter sheets; OK just finishes.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView titleTextView = new TextView(this);
                titleTextView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setLayoutParams(layoutParams);
                titleTextView.setPadding(paddingTopAndBottom , paddingSides, paddingTopAndBottom , paddingSides);
                titleTextView.setText(getResources().getString(R.string.dialog_title_confirm));
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(titleTextView);
                builder.setMessage(getResources().getString(R.string.dialog_message_confirm_delete_data_fixed));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //キャンセルなのでなにもしない
                    }
                });
                dialog = builder.create();
                break;
            }
            default:
                // An unknown id gives no dialog.
                dialog = null;
                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Nothing extra to prepare; managed dialogs are reused as they were built.
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public void onFinishUploadContents(int responseCode, String[] messages) {

        // Dialog 1 must have been shown, because dismissDialog throws for an id that was never
        // shown.
        dismissDialog(1);

        // Only HTTP 200 with a message array counts. Then a first message of "ok" shows dialog 9,
        // and any other message returns with no dialog. Every other response shows dialog 2.
        if (HttpURLConnection.HTTP_OK == responseCode && messages != null) {
            String message = messages[0];
            if (message.equals("ok")) {
                showDialog(9);
            }
            return;
        }

        showDialog(2);
    }

    /**
     * True only when external storage is mounted for reading and writing (MEDIA_MOUNTED).
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result other than RESULT_OK from the edit screen (request codes 1000 to 1003) runs
		// this block: it rebuilds the background from
		// mUriBackground and reads the sheet settings from data. These settings are never read on
		// an OK result, because everything after the check below only runs on RESULT_OK.
		if(resultCode!=RESULT_OK && requestCode >= REQUESTCODE_EDIT_POS_1 && requestCode <= REQUESTCODE_EDIT_POS_4)
		{
			// The background is rebuilt from the PNG exported on save. A null URI means nothing
			// was exported, and the canvas then stays as the save left it.
			if(mUriBackground !=null) {
				try {
					mBmpTmp =MediaStore.Images.Media.getBitmap(this.getContentResolver(), mUriBackground );
					Bitmap bitmap =MediaStore.Images.Media.getBitmap(this.getContentResolver(), mUriBackground );
					BmpBackgroundCanvas = bitmap.copy(Bitmap.Config.ARGB_8888, true);
					bitmap.recycle();

					if (BackgroundColor == -1) {
						BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
					}

					// Only the three half and quarter frames are refreshed; those are the sheets
					// that use these request codes.
					if(mPaperSize==17) {
						SheetA4TateHalfFrameLayout linearLayout = findViewById(R.id.container_a4tate_half);
						linearLayout.setBackground(new BitmapDrawable(mBmpTmp));
					}
					else if(mPaperSize==23) {
						SheetA4TateQuarterFrameLayout linearLayout = findViewById(R.id.container_a4tate_quarter);
						linearLayout.setBackground(new BitmapDrawable(mBmpTmp));
					}
					else if(mPaperSize==27){
						SheetA3TateQuarterFrameLayout ll = findViewById(R.id.container_a3tate_quarter);
						ll.setBackground(new BitmapDrawable(mBmpTmp));
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (data != null) {

				// The edit screen's result extras overwrite the background settings, using the
				// same keys and defaults as onCreate.
				this.BackgroundColor = data.getIntExtra("EDIT_SHEET_BACKGROUND_COLOR_1", Color.WHITE);
				this.BackgroundColor2 = data.getIntExtra("EDIT_SHEET_BACKGROUND_COLOR_2", Color.WHITE);
				this.mBackgroundPatternResourceId = data.getIntExtra( "EDIT_SHEET_BACKGROUND_PATTERN_RESOURCE_ID", -1);
				// The pattern is decoded again only for an id above -1, and a previous tile is
				// kept otherwise.
				if(this.mBackgroundPatternResourceId >-1)
					this.BmpBackgroundPattern = BitmapFactory.decodeResource(getResources(), this.mBackgroundPatternResourceId);
				this.mDirectionGradation = data.getIntExtra("EDIT_SHEET_DIRECTION_GRADATION", 0);//グラデーションの方向など
				this.mFlagGradationUse = data.getBooleanExtra("EDIT_SHEET_USE_GRADATION", false);//グラデーションを使用するかどうか

				this.mSetStrokeWidth_1 = data.getIntExtra("EDIT_SHEET_STROKE_WIDTH_1", 0);
				this.mSetStrokeWidth_2 = data.getIntExtra("EDIT_SHEET_STROKE_WIDTH_2", 0);
				this.mStrokeColor1 = data.getIntExtra("EDIT_SHEET_STROKE_COLOR_1", 0);
				this.mStrokeColor2 = data.getIntExtra("EDIT_SHEET_STROKE_COLOR_2", 0);

				// The slot's temporary sticker list, filled before the edit screen opened, is
				// cleared.
				switch (EditPos) {
					case 0:
						app.clearSenzyaAllItemPosList_1_temp();
						break;
					case 1:
						app.clearSenzyaAllItemPosList_2_temp();
						break;
					case 2:
						app.clearSenzyaAllItemPosList_3_temp();
						break;
					case 3:
						app.clearSenzyaAllItemPosList_4_temp();
						break;
				}
			}
		}



		// Everything below needs RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == REQUESTCODE_SEAL_LIST) {
			// IDと画像URLを受け取る
			if (RESULT_OK == resultCode) {
				final String url = data.getStringExtra("CABINET_SEAL_IMAGE_PATH"); // 画像のurl取得
				final String id  = data.getStringExtra("CABINET_SEAL_REC_ID"); // レコードID取得

				// Bitmapをurlから取得
				mGetImageBitmapUrlTask = new GetImageBitmapUrlTask(this, url, getApplicationContext());
				// Material pick. The image is downloaded in the background while dialog 10 shows,
				// and the material's record id is reported with UseSealTask, whose callback does
				// nothing.
				mGetImageBitmapUrlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				// プログレスダイアログ表示
				showDialog(10);

				// 使った素材を報告
				String[] param ={"bizimoji", id};
				// The second parameter is the picked material's record id.
				UseSealTask task =new UseSealTask(this, "https://service.example/api/sp/use_sozai");
				task.execute(param);
			}
		}

		//フレーム選択
		else if (requestCode == REQUESTCODE_DECO_IMAGE) {
			if (RESULT_OK == resultCode) {
				// Decoration pick: the file at the returned path is decoded and added as a sticker
				// through addStickerMin with the value 20.
				final String FarmeFilePath = data.getStringExtra("FarmeFilePath");

				String[] str_array = FarmeFilePath.split("DecoFolder2/", 0);

				Bitmap drawableBitmap;
				drawableBitmap = BitmapFactory.decodeFile(FarmeFilePath);
				BitmapDrawable drawable = new BitmapDrawable(getResources(), drawableBitmap);                //Drawableに変換

				Calendar calendar = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");

				stickerView.addStickerMin(new DrawableSticker(drawable), 20);
			}
		}

		//画像カットの結果を受け取る
		else if(requestCode==REQUESTCODE_CUT_PHOTO){

			final Handler handler_result = new Handler();
			// The cut photo is read from the application object rather than from the result
			// intent. The pattern is dropped because the photo replaces it.
			final Bitmap bmp_cut_photo = app.getEditBitmap();

			BmpBackgroundPattern = null;


			// Cut-out and garland sheets blend on a worker thread. The white outline image and the
			// cut photo are both scaled to the sheet size, and the photo is drawn over the
			// outline.
			if (mPaperSize == 9 || mPaperSize == 10) {
				//A4横うちわ柄
				mProgress2.show();
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Bitmap back = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a4_uchiwa_line_white_small), BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						// The blend result is a new bitmap of sheet size, so the frame and the
						// save path see the combined image.
						BmpBackgroundCanvas = blendBitmap(back, front, 0, 0);
						handler_result.post(new Runnable() {
							@Override
							public void run() {
								mProgress2.dismiss();
								SheetA4YokoFrameLayout linearLayout = findViewById(R.id.container_a4yoko);
								linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
								// -1 is white, and the palette colour replaces it as elsewhere.
								if (BackgroundColor == -1) {
									BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
								}
							}
						});
					}
				});
				th.start();

			} else if (mPaperSize == 8) {
				//ホワイト柄
				mProgress2.show();
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Bitmap back = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a3_uchiwa_line_white_small), BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						BmpBackgroundCanvas = blendBitmap(back, front, 0, 0);
						handler_result.post(new Runnable() {
							@Override
							public void run() {
								mProgress2.dismiss();
								SheetA3YokoFrameLayout linearLayout = findViewById(R.id.container_a3yoko);
								linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
								if (BackgroundColor == -1) {
									BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
								}
							}
						});
					}
				});
				th.start();
			} else if (mPaperSize == 11) {
				//ハート柄
				mProgress2.show();
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Bitmap back = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a3_uchiwa_heart_line_white_small), BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						BmpBackgroundCanvas = blendBitmap(back, front, 0, 0);
						handler_result.post(new Runnable() {
							@Override
							public void run() {
								mProgress2.dismiss();
								SheetA3YokoFrameLayout linearLayout = findViewById(R.id.container_a3yoko);
								linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
								if (BackgroundColor == -1) {
									BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
								}
							}
						});
					}
				});
				th.start();
			} else if (mPaperSize == 12 || mPaperSize == 13) {
				//ガーランドフラッグ１柄
				mProgress2.show();
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Bitmap back = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a4_garlandflag01_outline_small), BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						BmpBackgroundCanvas = blendBitmap(back, front, 0, 0);
						handler_result.post(new Runnable() {
							@Override
							public void run() {
								mProgress2.dismiss();
								SheetA4TateFrameLayout linearLayout = findViewById(R.id.container);
								linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
								if (BackgroundColor == -1) {
									BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
								}
							}
						});
					}
				});
				th.start();
			} else if (mPaperSize == 14 || mPaperSize == 15) {
				//ガーランドフラッグ２柄
				mProgress2.show();
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Bitmap back = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a4_garlandflag02_outline_small), BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						BmpBackgroundCanvas = blendBitmap(back, front, 0, 0);
						handler_result.post(new Runnable() {
							@Override
							public void run() {
								mProgress2.dismiss();
								SheetA4TateFrameLayout linearLayout = findViewById(R.id.container);
								linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
								if (BackgroundColor == -1) {
									BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
								}
							}
						});
					}
				});
				th.start();
			}

			//A4ハーフ
			else if(mPaperSize == 17 && mSheetType.equals("A4_garland_flag_01_half")) {
				// Half and quarter garland sheets follow the same worker pattern, each with its
				// own outline image.
				mProgress2.show();
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Bitmap back = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a4_garlandflag01_half_outline_small), BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						BmpBackgroundCanvas = blendBitmap(back, front, 0, 0);
						handler_result.post(new Runnable() {
							@Override
							public void run() {
								mProgress2.dismiss();
								SheetA4TateHalfFrameLayout linearLayout = findViewById(R.id.container_a4tate_half);
								linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
								if (BackgroundColor == -1) {
									BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
								}
							}
						});
					}
				});
				th .start();
			}
			else if((mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter")) //A4クォーター１
				|| (mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter_koutaku"))) {
				mProgress2.show();
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Bitmap back = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a4_garlandflag1_quarter_outline_small), BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						BmpBackgroundCanvas = blendBitmap(back, front, 0, 0);
						handler_result.post(new Runnable() {
							@Override
							public void run() {
								mProgress2.dismiss();
								SheetA4TateQuarterFrameLayout linearLayout = findViewById(R.id.container_a4tate_quarter);
								linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
								if (BackgroundColor == -1) {
									BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
								}
							}
						});
					}
				});
				th .start();
			}
			else if((mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter")) //A4クォーター２
					|| (mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter_koutaku"))) {
				mProgress2.show();
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Bitmap back = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a4_garlandflag2_quarter_outline_small), BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						BmpBackgroundCanvas = blendBitmap(back, front, 0, 0);
						handler_result.post(new Runnable() {
							@Override
							public void run() {
								mProgress2.dismiss();
								SheetA4TateQuarterFrameLayout linearLayout = findViewById(R.id.container_a4tate_quarter);
								linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
								if (BackgroundColor == -1) {
									BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
								}
							}
						});
					}
				});
				th .start();
			}


			else if (mPaperSize == 4) {
				//A3縦
				Bitmap mCanvasCartBitmap = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
				// Codes 0 to 7 blend on the main thread, with a white sheet-sized bitmap under the
				// photo instead of an outline.
				Canvas mainCanvas = new Canvas(mCanvasCartBitmap);
				mainCanvas.drawColor(Color.WHITE);//真っ白に塗りつぶす
				Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);

				BmpBackgroundCanvas = blendBitmap(mCanvasCartBitmap, front, 0, 0);

				SheetA3TateFrameLayout linearLayout = findViewById(R.id.container_a3tate);
				linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
				if (BackgroundColor == -1) {
					BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
				}
			} else if (mPaperSize == 5) {
				//A3横
				Bitmap mCanvasCartBitmap = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
				Canvas mainCanvas = new Canvas(mCanvasCartBitmap);
				mainCanvas.drawColor(Color.WHITE);//真っ白に塗りつぶす
				Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);

				BmpBackgroundCanvas = blendBitmap(mCanvasCartBitmap, front, 0, 0);

				SheetA3YokoFrameLayout linearLayout = findViewById(R.id.container_a3yoko);
				linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
				if (BackgroundColor == -1) {
					BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
				}
			} else if (mPaperSize == 6) {
				//B4縦
				Bitmap mCanvasCartBitmap = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
				Canvas mainCanvas = new Canvas(mCanvasCartBitmap);
				mainCanvas.drawColor(Color.WHITE);//真っ白に塗りつぶす
				Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);

				BmpBackgroundCanvas = blendBitmap(mCanvasCartBitmap, front, 0, 0);

				SheetB4TateFrameLayout linearLayout = findViewById(R.id.container_b4tate);
				linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
				if (BackgroundColor == -1) {
					BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
				}
			} else if (mPaperSize == 7) {
				//B4横
				Bitmap mCanvasCartBitmap = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
				Canvas mainCanvas = new Canvas(mCanvasCartBitmap);
				mainCanvas.drawColor(Color.WHITE);//真っ白に塗りつぶす
				Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);

				BmpBackgroundCanvas = blendBitmap(mCanvasCartBitmap, front, 0, 0);
				SheetB4YokoFrameLayout linearLayout = findViewById(R.id.container_b4yoko);
				linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
				if (BackgroundColor == -1) {
					BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
				}
			} else if (mPaperSize == 0 || mPaperSize == 2) {
				//A4縦
				Bitmap mCanvasCartBitmap = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
				Canvas mainCanvas = new Canvas(mCanvasCartBitmap);
				mainCanvas.drawColor(Color.WHITE);//真っ白に塗りつぶす
				Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);

				BmpBackgroundCanvas = blendBitmap(mCanvasCartBitmap, front, 0, 0);

				SheetA4TateFrameLayout linearLayout = findViewById(R.id.container);
				linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
				if (BackgroundColor == -1) {
					BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
				}
			}
			else if (mPaperSize == 1|| mPaperSize == 3) {
				//A4横
				Bitmap mCanvasCartBitmap = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
				Canvas mainCanvas = new Canvas(mCanvasCartBitmap);
				mainCanvas.drawColor(Color.WHITE);//真っ白に塗りつぶす
				Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);

				BmpBackgroundCanvas = blendBitmap(mCanvasCartBitmap, front, 0, 0);

				SheetA4YokoFrameLayout linearLayout = findViewById(R.id.container_a4yoko);
				linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
				if (BackgroundColor == -1) {
					BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
				}
			}
			else if (mPaperSize == 27 && mSheetType.equals("A3_garland_flag_01_quarter") ) {
				//A3クォーター１
				mProgress2.show();
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Bitmap back = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a3_garlandflag1_quarter_outline_small), BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						BmpBackgroundCanvas = blendBitmap(back, front, 0, 0);
						handler_result.post(new Runnable() {
							@Override
							public void run() {
								mProgress2.dismiss();
								SheetA3TateQuarterFrameLayout linearLayout = findViewById(R.id.container_a3tate_quarter);
								linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
								if (BackgroundColor == -1) {
									BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
								}
							}
						});
					}
				});
				th .start();
			}
			else if (mPaperSize == 27 && mSheetType.equals("A3_garland_flag_02_quarter") ) {
				//A3クォーター２
				mProgress2.show();
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Bitmap back = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a3_garlandflag2_quarter_outline_small), BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						BmpBackgroundCanvas = blendBitmap(back, front, 0, 0);
						handler_result.post(new Runnable() {
							@Override
							public void run() {
								mProgress2.dismiss();
								SheetA3TateQuarterFrameLayout linearLayout = findViewById(R.id.container_a3tate_quarter);
								linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
								if (BackgroundColor == -1) {
									BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
								}
							}
						});
					}
				});
				th .start();
			}
		}
		else if (requestCode == REQUESTCODE_EDIT_POS_1 || requestCode == REQUESTCODE_EDIT_POS_2 || requestCode == REQUESTCODE_EDIT_POS_3 || requestCode == REQUESTCODE_EDIT_POS_4) {
			// An OK result from the edit screen ends this screen too. RESULT_OK and
			// NAME_SAVE_BUTTON_VALID_FLAG go back to the screen that started this one, and the
			// intent's class only carries the extra.
			Intent intent = new Intent(this, SelectEditFixedFormActivity.class);
			intent.putExtra("NAME_SAVE_BUTTON_VALID_FLAG",true);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
		}
	}

    @Override
    public void onFinishGetImageBitmapURL(Bitmap download_img) {
        // Downloaded material: near-invisible black pixels are cleared, and the image is added as
        // a sticker.
        int mDownload_img_sx = download_img.getWidth();
        int mDownload_img_sy = download_img.getHeight();
        int[] pixelArray = new int[mDownload_img_sx * mDownload_img_sy];
        int[] newReColorPixelArray = new int[mDownload_img_sx * mDownload_img_sy];


        try {
            // Guarded, because dismissDialog throws when dialog 10 was never shown.
            dismissDialog(10);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Calendar now = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");

        Bitmap pixelBitmap = Bitmap.createBitmap(mDownload_img_sx, mDownload_img_sy, Bitmap.Config.ARGB_8888);

        download_img.getPixels(pixelArray, 0, mDownload_img_sx, 0, 0, mDownload_img_sx, mDownload_img_sy);


        // 黒でアルファ値がごく小さいピクセルを完全な透明にする
        for (int y = 0; y < mDownload_img_sy; y++) {
            for (int x = 0; x < mDownload_img_sx; x++) {
                int index = y * mDownload_img_sx + x;
                // Fully transparent pixels are skipped. The test below matches pure black with
                // alpha 1 to 20 only: 0x0A000000 becomes 0, while 0x0A000001 (not pure black) and
                // 0x15000000 (alpha 21) stay as they are.
                if (pixelArray[index] != 0x00000000) {
                    // 色の値を取得
                    int pickColor = pixelArray[index];
                    if (pixelArray[index] == 0x01000000 || pixelArray[index] == 0x02000000 || pixelArray[index] == 0x03000000 || pixelArray[index] == 0x04000000
                            || pixelArray[index] == 0x05000000 || pixelArray[index] == 0x06000000 || pixelArray[index] == 0x07000000 || pixelArray[index] == 0x08000000
                            || pixelArray[index] == 0x09000000 || pixelArray[index] == 0x0a000000 || pixelArray[index] == 0x0b000000 || pixelArray[index] == 0x0c000000
                            || pixelArray[index] == 0x0d000000 || pixelArray[index] == 0x0e000000 || pixelArray[index] == 0x0f000000 || pixelArray[index] == 0x10000000
                            || pixelArray[index] == 0x11000000 || pixelArray[index] == 0x12000000 || pixelArray[index] == 0x13000000 || pixelArray[index] == 0x14000000
                    )
                    {
                        pixelArray[index] = 0x00000000;
                    }
                }
            }
        }



        // 背景を透明にリセット
        pixelBitmap.eraseColor(Color.argb(0, 0, 0, 0));
        // The output starts transparent and receives the cleaned pixels.
        pixelBitmap.setPixels(pixelArray, 0, mDownload_img_sx, 0, 0, mDownload_img_sx, mDownload_img_sy);

        // bgドローアブルの設定
        BitmapDrawable drawable = new BitmapDrawable(getResources(), pixelBitmap);

        // ステッカービューにイメージ(ビットマップ)を追加する
        stickerView.addStickerMin(new DrawableSticker(drawable), 20);
    }

    @Override
    public void onFinishSaveSealSheet(int rsp_code, String  rsp_msg) {
        // Dismisses the save spinner from dialog 0. A code other than 200 shows dialog 6; 200
        // opens the server cabinet and finishes.
        dismissDialog(1);
        if (HttpURLConnection.HTTP_OK != rsp_code) { // 通信エラー
            showDialog(6);
        } else {
            // キャビネット画面を開く
            Intent intent = new Intent(EditUchiwaAdjustBackgroundActivity.this, CabinetActivity.class);
            intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
            startActivity(intent);
            overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);

            finish();
        }
    }

    @Override
    public void OnFinishMoldCut(Bitmap mold_cut_img) {
        // Result of MoldCutTask. On a worker thread, the transparent outline image for the paper
        // code is scaled to the result's size and drawn over it. Then the frame shows the combined
        // image.
        int moldCutW = mold_cut_img.getWidth();
        int moldCutH = mold_cut_img.getHeight();

        // The task spinner gives way to the worker spinner.
        mProgress.dismiss();
        // 作業中ダイアログを表示する
        mProgress2.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Resources res= getResources();

                // Each branch uses the _trans_small outline that matches the mask chosen when the
                // task started. A garland code with a sheet type that matches no branch leaves
                // BmpBackgroundCanvas unchanged.
                if (mPaperSize == 9 || mPaperSize == 10) {
                    Bitmap originalImage = BitmapFactory.decodeResource(res, R.drawable.a4_uchiwa_line_trans_small);
                    // The outline is scaled to the cut result's own size, so the two line up at
                    // (0, 0).
                    Bitmap scaledImage = Bitmap.createScaledBitmap(originalImage, moldCutW, moldCutH, true);
                    BmpBackgroundCanvas = blendBitmap(mold_cut_img, scaledImage, 0, 0);
                } else if (mPaperSize == 8) {
                    Bitmap originalImage = BitmapFactory.decodeResource(res, R.drawable.a3_uchiwa_line_trans_small);
                    Bitmap scaledImage = Bitmap.createScaledBitmap(originalImage, moldCutW, moldCutH, true);
                    BmpBackgroundCanvas = blendBitmap(mold_cut_img, scaledImage, 0, 0);
                } else if (mPaperSize == 11) {
                    Bitmap originalImage = BitmapFactory.decodeResource(res, R.drawable.a3_uchiwa_heart_line_trans_small);
                    Bitmap scaledImage = Bitmap.createScaledBitmap(originalImage, moldCutW, moldCutH, true);
                    BmpBackgroundCanvas = blendBitmap(mold_cut_img, scaledImage, 0, 0);

                } else if (mPaperSize == 12 || mPaperSize == 13) {
                    Bitmap originalImage = BitmapFactory.decodeResource(res, R.drawable.a4_garlandflag01_outline_trans_small);
                    Bitmap scaledImage = Bitmap.createScaledBitmap(originalImage, moldCutW, moldCutH, true);
                    BmpBackgroundCanvas = blendBitmap(mold_cut_img, scaledImage, 0, 0);

                } else if (mPaperSize == 14 || mPaperSize == 15) {
                    Bitmap originalImage = BitmapFactory.decodeResource(res, R.drawable.a4_garlandflag02_outline_trans_small);
                    Bitmap scaledImage = Bitmap.createScaledBitmap(originalImage, moldCutW, moldCutH, true);
                    BmpBackgroundCanvas = blendBitmap(mold_cut_img, scaledImage, 0, 0);

                } else if (mPaperSize == 17) {
                    if (mSheetType.equals("A4_garland_flag_01_half")) {
                        Bitmap originalImage = BitmapFactory.decodeResource(res, R.drawable.a4_garlandflag01_half_outline_trans_small);
                        Bitmap scaledImage = Bitmap.createScaledBitmap(originalImage, moldCutW, moldCutH, true);
                        BmpBackgroundCanvas = blendBitmap(mold_cut_img, scaledImage, 0, 0);
                    }
                }

                else if (mPaperSize == 23) {
                    if (mSheetType.equals("A4_garland_flag_01_quarter") || mSheetType.equals("A4_garland_flag_01_quarter_koutaku")) {
                        Bitmap originalImage = BitmapFactory.decodeResource(res, R.drawable.a4_garlandflag1_quarter_outline_trans_small);
                        Bitmap scaledImage = Bitmap.createScaledBitmap(originalImage, moldCutW, moldCutH, true);
                        BmpBackgroundCanvas = blendBitmap(mold_cut_img, scaledImage, 0, 0);
                    }

                    else if (mSheetType.equals("A4_garland_flag_02_quarter") || mSheetType.equals("A4_garland_flag_02_quarter_koutaku")) {
                        Bitmap originalImage = BitmapFactory.decodeResource(res, R.drawable.a4_garlandflag2_quarter_outline_trans_small);
                        Bitmap scaledImage = Bitmap.createScaledBitmap(originalImage, moldCutW, moldCutH, true);
                        BmpBackgroundCanvas = blendBitmap(mold_cut_img, scaledImage, 0, 0);
                    }
                }

                else if (mPaperSize == 27) {
                    if (mSheetType.equals("A3_garland_flag_01_quarter")) {
                        Bitmap originalImage = BitmapFactory.decodeResource(res, R.drawable.a3_garlandflag1_quarter_outline_trans_small);
                        Bitmap scaledImage = Bitmap.createScaledBitmap(originalImage, moldCutW, moldCutH, true);
                        BmpBackgroundCanvas = blendBitmap(mold_cut_img, scaledImage, 0, 0);
                    } else if (mSheetType.equals("A3_garland_flag_02_quarter")) {
                        Bitmap originalImage = BitmapFactory.decodeResource(res, R.drawable.a3_garlandflag2_quarter_outline_trans_small);
                        Bitmap scaledImage = Bitmap.createScaledBitmap(originalImage, moldCutW, moldCutH, true);
                        BmpBackgroundCanvas = blendBitmap(mold_cut_img, scaledImage, 0, 0);
                    }
                }

                handler_mold_cut.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgress2.dismiss();

                        // Posted back to the main thread to set the frame background. Codes 0 to 7
                        // never start MoldCutTask, so they have no branch here.
                        if (mPaperSize == 9 || mPaperSize == 10) {
                            SheetA4YokoFrameLayout a4YokoFrameLayout = findViewById(R.id.container_a4yoko);
                            a4YokoFrameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));

                        } else if (mPaperSize == 8 || mPaperSize == 11) {
                            SheetA3YokoFrameLayout a3YokoFrameLayout = findViewById(R.id.container_a3yoko);
                            a3YokoFrameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));


                        } else if (mPaperSize == 12 || mPaperSize == 13 || mPaperSize == 14 || mPaperSize == 15) {
                            SheetA4TateFrameLayout a4TateFrameLayout = findViewById(R.id.container);
                            a4TateFrameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));

                        }

                        else if (mPaperSize == 17) {
                            SheetA4TateHalfFrameLayout a4TateHalfFrameLayout= findViewById(R.id.container_a4tate_half);
                            a4TateHalfFrameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));

                        }

                        else if (mPaperSize == 23) {
                            SheetA4TateQuarterFrameLayout a4TateQuarterFrameLayout = findViewById(R.id.container_a4tate_quarter);
                            a4TateQuarterFrameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                        }

                        else if (mPaperSize == 27) {
                            SheetA3TateQuarterFrameLayout a3TateQuarterFrameLayout = findViewById(R.id.container_a3tate_quarter);
                            a3TateQuarterFrameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                        }
                    }
                });
            }

        }).start();
    }

    /**
     * Returns a new bitmap the size of currentBitmap, with currentBitmap drawn at (0, 0) and
     * blendBitmap drawn over it at the given offset. Parts of blendBitmap beyond the edges are cut
     * off, and neither input is changed.
     */
    private Bitmap blendBitmap(Bitmap currentBitmap,Bitmap blendBitmap, int blendPositionX, int blendPositionY)
    {
        Bitmap blendedBitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blendedBitmap);

        Paint paint = null;

        canvas.drawBitmap(currentBitmap, 0, 0, paint);
        canvas.drawBitmap(blendBitmap, blendPositionX, blendPositionY, paint);

        return blendedBitmap;
    }

    /**
     * Sets a new pattern. The colour and gradient are drawn at once; the pattern is decoded and
     * tiled on a worker thread; then the main thread softens the result and shows it or passes it
     * to MoldCutTask.
     */
    private void set_background_pattern(final View view, final int resource_id){

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any soft keyboard tied to the clicked view's window.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// ソフトキーボード非表示

        // Stored first, so that the save path forwards the new id.
        mBackgroundPatternResourceId = resource_id;

        // 背景にする画像を宣言
        BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);

        // A new sheet-sized canvas, so earlier drawing does not show through.
        final Canvas canvas = new Canvas(BmpBackgroundCanvas);
        // Canvasを背景色で塗りつぶす（未設定の場合はパレットの色）
        if(BackgroundColor == -1){
            BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
        }

        canvas.drawColor(BackgroundColor);

        // グラデーション対応
        if(mFlagGradationUse){
            // A second colour of 0 skips the gradient even while the switch is on.
            if(BackgroundColor2 != 0){

                LinearGradient gradient = null;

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
                canvas.drawPaint(gradient_paint);
            }
        }

        // Created here on the main thread for the worker's post back.
        final Handler handler_next = new Handler();

        // 背景パターン描画中のプログレス表示
        mProgress2.show();

        // 画像の読み込みを別スレッドで実行
        new Thread(new Runnable() {
            @Override
            public void run(){

                Resources res = getResources();
                // BmpBackgroundPattern is set on the worker, and later redraws on other paths read
                // it.
                BmpBackgroundPattern = BitmapFactory.decodeResource(res, resource_id);

                Bitmap canvasBitmap = Bitmap.createScaledBitmap(BmpBackgroundPattern, BmpBackgroundPatternSize, BmpBackgroundPatternSize, true);

                // Anti-aliasing, filtering and dithering smooth the tiles' scaled edges.
                Paint paint = new Paint();

                // 画像を描画するときは、画像をキレイに拡大・縮小するためにアンチエイリアスをかける
                paint.setAntiAlias(true);
                // フィルタリングを行う
                paint.setFilterBitmap(true);
                // ディザをかける
                paint.setDither(true);

                // Canvasにパターン画像を繰り返し描画
                for(int offsetY = 0; offsetY < 5400; offsetY += BmpBackgroundPatternSize){
                    // Tiles run up to 5400 px each way, beyond the largest sheet side, and the
                    // canvas clips the rest.
                    for (int offsetX = 0; offsetX < 5400; offsetX += BmpBackgroundPatternSize){
                        canvas.drawBitmap(canvasBitmap, offsetX, offsetY, paint);
                    }
                }

                handler_next.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgress2.dismiss();

                        // Two passes of halving and doubling blur the tiles a little. For a 2480
                        // by 3508 canvas each pass goes down to 1240 by 1754 and back up, so the
                        // size ends where it began.
                        for (int i = 0; i < 2; i++) {
                            Bitmap bmTemp; // 一時bitmap

                            // bmpを縦横が1/2のサイズの画像にscaling
                            bmTemp = Bitmap.createScaledBitmap(BmpBackgroundCanvas, BmpBackgroundCanvas.getWidth() / 2, BmpBackgroundCanvas.getHeight() / 2, true);
                            // bmTempを縦横2倍のサイズの画像に拡張
                            BmpBackgroundCanvas = Bitmap.createScaledBitmap(bmTemp, BmpBackgroundCanvas.getWidth(), BmpBackgroundCanvas.getHeight(), true);
                        }

                        // Codes 0 to 7 show the canvas. Cut-out and garland codes mask it first
                        // through MoldCutTask.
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
                            MoldCutTask moldCutTask = new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext());
                            moldCutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
     * Writes the bitmap as a PNG to the external cache and returns a content URI for it from the
     * app's FileProvider.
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

            // Garland half and quarter sheets get one file per slot, so EditPos 2 writes
            // teikei_background_2.png and the slots do not overwrite each other. All other sheets
            // reuse Sample.png.
            filename = new File(getExternalCacheDir(), "teikei_background_"+EditPos+".png");

        }

        FileOutputStream os = null;

        try {
            // createNewFile does nothing when the file already exists; the stream then replaces
            // its contents.
            filename.createNewFile();
            os = new FileOutputStream(filename);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // PNG is lossless, so the quality value 100 has no effect.
        inImage.compress(Bitmap.CompressFormat.PNG, 100, os);

        try {
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The authority string must match the provider declared for the app.
        return FileProvider.getUriForFile(EditUchiwaAdjustBackgroundActivity.this,
                "com.evvavex.bizimoji.fileprovider",
                filename);

    }

    private void showFreeColorPickerDialog(){
        // Builds the picker from the fields set in onCreate, plus the title and starting colour
        // set by the button that was pressed.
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

        // commitAllowingStateLoss lets the dialog be added even after the activity's state has
        // been saved, where commit would throw.
        getSupportFragmentManager()
                .beginTransaction()
                .add(dialog, "bizimoji:EditUchiwaAdjustBackgroundActivity")
                .commitAllowingStateLoss();

    }

    /**
     * Applies a picked colour. dialogTitle says which button opened the picker. The single colour
     * fills the canvas; each gradation colour refills it and paints the gradient. The pattern is
     * then tiled again, and the result is shown or masked.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        Canvas canvas;

        // Single colour: white becomes the palette colour while a pattern is set, and an existing
        // canvas is painted over.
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
            // First gradation colour: the canvas is filled with it, then the gradient from both
            // colours covers it in the current direction.
            BackgroundColor = color;

            // Bitmap（背景画像をキャンバスに描く
            if (BmpBackgroundCanvas != null) {
                canvas = new Canvas(BmpBackgroundCanvas);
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
            // Second gradation colour: the same steps, with the fill in the second colour.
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

            // The pattern is tiled again because the fill and the gradient covered the old tiles.
            // The bound 90 * 60 is 5400, the same as in the other tiling loops.
            Bitmap bmpResizedPattern = Bitmap.createScaledBitmap(BmpBackgroundPattern, BmpBackgroundPatternSize, BmpBackgroundPatternSize, true);
            // パターンを敷き詰める
            for (int i = 0; i < 90 * 60; i += BmpBackgroundPatternSize) {
                for (int j = 0; j < 90 * 60; j += BmpBackgroundPatternSize) {
                    canvas.drawBitmap(bmpResizedPattern, j, i, null);
                }
            }

            // 用紙サイズごとに背景を設定する（型抜きが必要な用紙はMoldCutTaskで切り抜く）
            if (mPaperSize == 0) {
                // Codes 0 to 7 show the canvas; cut-out and garland codes go through MoldCutTask.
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
        // 背景パターンがない場合
        else {
            // 用紙サイズごとに背景を設定する（型抜きが必要な用紙はMoldCutTaskで切り抜く）
            if (mPaperSize == 0) {
                // The same per-code step runs when there is no pattern to tile again.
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

    /**
     * The picker closing needs no handling here; onColorSelected does the work.
     */
    @Override
    public void onDialogDismissed(int dialogId) {

    }

    /**
     * The system back button does nothing. Leaving goes through the header back button, which asks
     * before discarding stickers.
     */
    @Override
    public void onBackPressed() {
        // 戻るボタンは無効
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getRootWindowInsets needs API 23, so older versions stop here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // ディスプレイカットアウトがあれば、ヘッダーの余白を表示する
        try {
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets == null) {
                Log.e(TAG, "windowInsets == null");
            }
            // getDisplayCutout and DisplayCutout are reached by reflection. Where they are missing
            // the lookup throws, and the catch below only logs and leaves the header padding as
            // laid out.
            Object displayCutout = WindowInsets.class.getMethod("getDisplayCutout").invoke(windowInsets);
            if (displayCutout == null) {
                Log.e(TAG, "displayCutout == null");
            }

            Class<?> cls = Class.forName("android.view.DisplayCutout");
            int insetTop = (Integer)cls.getMethod("getSafeInsetTop").invoke(displayCutout);
            int insetLeft = (Integer)cls.getMethod("getSafeInsetLeft").invoke(displayCutout);
            int insetRight = (Integer)cls.getMethod("getSafeInsetRight").invoke(displayCutout);
            int insetBottom = (Integer)cls.getMethod("getSafeInsetBottom").invoke(displayCutout);

            // A top inset that is not zero means the cutout reaches into the top edge, so the
            // header padding layout is shown.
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
