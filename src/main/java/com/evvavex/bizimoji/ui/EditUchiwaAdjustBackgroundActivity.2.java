package com.evvavex.bizimoji.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.BGPatternList;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for placing stickers on an uchiwa or garland-flag sheet and adjusting its background
 * before the main editor. It picks one sheet layout from mPaperSize, restores saved items from the
 * application object, and lets the user change background colour, gradation, pattern and photo
 * cut-out. On save it renders the stickers into one bitmap and hands everything to
 * EditUchiwaActivity.
 */
public class EditUchiwaAdjustBackgroundActivity extends AppCompatActivity implements TransparencyBackgroundtask.OnFinishTransparencyBackgroundListener, UploadContentsTask.OnFinishUploadContentsListener,GetImageBitmapUrlTask.OnFinishGetImageBitmapURLListener,UseSealTask.OnFinishUseSealTaskListener,SavePrintSheetTask.OnFinishSaveSealSheetListener,MoldCutTask.OnFinishMoldCutListener,ColorPickerDialogListener {
    private static final String TAG = "FixedFormDetailActivity";

    private ProgressDialog mProgress,mProgress2;

    private Bitmap mBmpTmp;
    private Animation mInToTopAnimation;
    private Animation mOutToTopAnimation;
    private Animation mInToBottomAnimation;
    private Animation mOutToBottomAnimation;
    static MyApplication app;
    private StickerView stickerView;
    private int BmpBackgroundPatternSize;
    private int mPaperSize;
    private int mStandardSozaiSizeWidth;
    private Uri mUriBackground;
    private Bitmap BmpBackgroundCanvas;
    private Bitmap BmpBackgroundPattern;
    private int BmpBackgroundPatternWidth;
    private int BmpBackgroundPatternHeight;
    private int mBackgroundPatternResourceId;
    private boolean mBackgroundPatternSetFlagForMenu;
    private boolean mBackgroundPatternCancelFlag;
    private BGPatternList bg_pattern_list;
    private GridImageResAdapter gridAdapter;
    private String SealRecID;
    private int Kind;
    private int EditPos;
    private SharedPreferences mAppPrefs; // アプリ内設定値の保存・読み込み
    private String mSheetType;
    private String StColorCode;
    float mX,mY,mScale,mAngle;
    /**
     * Divisor that turns sheet-bitmap pixels into millimetres for the size readout. At this value,
     * 1184.1 px reads as 100.0 mm.
     */
    private double mm_to_pixel = 11.841023622047244;
    private LinearLayout LLBT_BK_SIZE,LLBT_BK_COLOR,LLBT_BK_COLOR2,LLBT_BK_COLOR_NO_GRADE;
    private int BackgroundColor;
    private int BackgroundColor2;
    private int mDirectionGradation = 0;
    private List<Integer> bgPatternList = new ArrayList<>();
    private List<Integer> bgPatternListBijimoji = new ArrayList<>();
    private List<Integer> bgPatternListBijimojiMini = new ArrayList<>();
    private boolean mFlagGradationUse = false;
    private int mSetStrokeWidth_1,mSetStrokeWidth_2,mStrokeColor1,mStrokeColor2;
    private int mStrokeNum;

    // color picker
    private int dialogTitle;
    private int dialogType;
    private int colorShape;
    private int[] presets;
    private boolean allowPresets;
    private boolean allowCustom;
    private boolean showAlphaSlider;
    private boolean showColorShades;
    private int mColorPickerPrsetColor = Color.BLACK;

    /**
     * Reads the sheet settings from the intent and picks one sheet layout from mPaperSize. It then
     * loads the background from a URI or an outline resource, restores saved items, and wires
     * every button. Later steps read stickerView and the size fields set earlier here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_uchiwa_adjust_background);
        //ステータスバーと表示領域を重複する
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // layoutInDisplayCutoutMode exists only from API 28 (P), hence the version guard.
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams
                    .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        Intent intent = getIntent();
        // Defaults when extras are missing: kind 1, paper size 0, pattern size 800, and EditPos
        // -1, which the rest of the class treats as "no fixed-form slot".
        Kind = intent.getIntExtra("EDIT_KIND",1);
        TextView tv_title = (TextView)this.findViewById(R.id.tv_title_adjust);
        mPaperSize = intent.getIntExtra("edit_paper_size",0);
        mSheetType = intent.getStringExtra("edit_sheet_type");
        mUriBackground = intent.getParcelableExtra("BITMAP_BACKGROUND_URI");
        EditPos = intent.getIntExtra("EDIT_POS_FIXED_FORM",-1);
        mAppPrefs = getSharedPreferences("BiziMojiPrefs", Context.MODE_PRIVATE);
        app = (MyApplication) this.getApplication();

        mProgress = new ProgressDialog(EditUchiwaAdjustBackgroundActivity.this);
        mProgress.setMessage("生成中\n少しお待ちください...");
        mProgress.setIndeterminate(true);
        // Both progress dialogs are non-cancelable, so input stays blocked until the worker thread
        // posts dismiss().
        mProgress.setCancelable(false);

        mProgress2 = new ProgressDialog(EditUchiwaAdjustBackgroundActivity.this);
        mProgress2.setMessage("少しお待ちください...");
        mProgress2.setIndeterminate(true);
        mProgress2.setCancelable(false);

        StColorCode = "#FFFFFFFF";
        SealRecID = "";

        mInToTopAnimation = AnimationUtils.loadAnimation(this,
                R.anim.in_anim_to_top);

        mOutToTopAnimation = AnimationUtils.loadAnimation(this,
                R.anim.out_anim_to_top);

        mInToBottomAnimation = AnimationUtils.loadAnimation(this,
                R.anim.in_anim_to_bottom);

        mOutToBottomAnimation = AnimationUtils.loadAnimation(this,
                R.anim.out_anim_to_bottom);

        BmpBackgroundPatternSize = intent.getIntExtra("EDIT_SHEET_BACKGROUND_PATTERN_SIZE",800);

        mBackgroundPatternSetFlagForMenu = false;
        mBackgroundPatternCancelFlag = false;

        // color picker
        dialogType = 0;
        colorShape = 1;
        presets = ColorPickerDialog.BIJIMOJI_COLORS;
        allowPresets = true;
        allowCustom = true;
        showAlphaSlider = false;
        showColorShades = true;

        Handler handler_back = new Handler();
        Button button_header_back = (Button) this.findViewById(R.id.button_header_back);
        button_header_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sizes 17, 23 and 27 return by just finishing this screen. All other sizes open
                // the list or size-selection screen fresh, then finish.
                if(mPaperSize != 17 &&
                        mPaperSize != 23 &&
                        mPaperSize != 27){

                    mProgress2.show();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The item list is read off the UI thread. The decision is posted back
                            // through handler_back, which was created on the UI thread.
                            final ArrayList sticker_view_all_item_pos_list = stickerView.getAllSenzyaItem();

                            handler_back.post(new Runnable() {
                                @Override
                                public void run() {
                                    // With items present, a confirmation dialog is shown instead
                                    // of leaving: dialog 16 for full sheets, dialog 17 for half
                                    // and quarter sheets.
                                    if(sticker_view_all_item_pos_list.size() > 0) {
                                        mProgress2.dismiss();
                                        showDialog(16);
                                    }else{
                                        mProgress2.dismiss();
                                        Intent intent;
                                        // Kind 4 returns to the fixed-form list; every other kind
                                        // returns to sheet-size selection. Only EDIT_KIND is
                                        // forwarded.
                                        if(Kind == 4){
                                            intent = new Intent(EditUchiwaAdjustBackgroundActivity.this, SelectFixedFormListActivity.class);
                                        }else {
                                            intent = new Intent(EditUchiwaAdjustBackgroundActivity.this, SelectSheetSizeActivity.class);
                                        }
                                        intent.putExtra("EDIT_KIND",Kind);
                                        startActivity(intent);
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
            // Exactly one sheet container is made visible and the matching StickerView is bound.
            // Sizes sharing a layout: 0/2/12/13/14/15 use the A4 portrait views; 1/3/9/10 use A4
            // landscape; 5/8/11 use A3 landscape. Only the listed sizes are handled; any other
            // value leaves stickerView unset before the calls after this chain.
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
        // Runs for every size after the chain above, so stickerView must have been bound by one of
        // its branches.
        stickerView.configDefaultIcons();
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        //用紙によって変える
        if(mPaperSize == 0 || mPaperSize == 12 || mPaperSize == 14){
            // Each group passes its own canvas code. The grouping must match the container chain
            // above and the size table further down.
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
                if(sticker != null){
                    ll_view_size.setVisibility(View.VISIBLE);
                    int view_width = stickerView.getWidth();
                    int view_height = stickerView.getHeight();
                    // Both ratios map the sticker view onto the full sheet bitmap for this paper
                    // size. Width and height are scaled separately, because the view's aspect
                    // ratio need not match the sheet's.
                    double width_ratio = ((double) BmpBackgroundPatternWidth) / view_width;
                    double height_ratio = ((double) BmpBackgroundPatternHeight) / view_height;
                    TextView tv_seal_size = (TextView)findViewById(R.id.tv_seal_size);
                    // On-screen pixels are scaled to sheet-bitmap pixels, then divided by
                    // mm_to_pixel to get millimetres. Example: a 1000 px wide view over a 2480 px
                    // sheet gives width_ratio 2.48, and a 500 px wide sticker reads 500 / 11.841 *
                    // 2.48 ≈ 104.7 mm.
                    double seal_width = sticker.getCurrentWidth()/ mm_to_pixel * width_ratio;
                    double seal_height = sticker.getCurrentHeight()/ mm_to_pixel * height_ratio;

                    String seal_width_str = String.format("%.1f", seal_width);
                    String seal_height_str = String.format("%.1f", seal_height);

                    tv_seal_size.setText("【タテ:"+seal_height_str+"ミリ】×【ヨコ:"+seal_width_str+"ミリ】");

                    // The caution row appears once the sticker is at least 1.2 times
                    // mStandardSozaiSizeWidth. With 209 that is from 250.8 mm upward. With 105 for
                    // paper size 23 it is from 126.0 mm.
                    double under_quality_check_double = seal_width/ mStandardSozaiSizeWidth;
                    if(under_quality_check_double < 1.2){
                        ll_view_caution.setVisibility(View.GONE);
                    }else{
                        ll_view_caution.setVisibility(View.VISIBLE);
                    }
                }else{
                    // A touch that hits no sticker passes null here, and both info rows are
                    // hidden.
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
                // Uses the same conversion and 1.2 threshold as onStickerTouchedDown, but assumes
                // a non-null sticker.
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
        // These sizes are read by the sticker listener registered above. That listener only runs
        // on a touch, after onCreate has assigned them. Landscape entries swap the portrait width
        // and height, e.g. 2480x3508 versus 3508x2480. Size 17 halves the height of size 0 (3508 /
        // 2 = 1754).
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
            BmpBackgroundPatternWidth = 2480;
            BmpBackgroundPatternHeight = 1754;
            mStandardSozaiSizeWidth = 209;
        }else if(mPaperSize == 23) {
            BmpBackgroundPatternWidth = 1240;
            BmpBackgroundPatternHeight = 1754;
            mStandardSozaiSizeWidth = 105;
        }else if(mPaperSize == 27) {
            BmpBackgroundPatternWidth = 1754;
            BmpBackgroundPatternHeight = 2480;
            mStandardSozaiSizeWidth = 148;
        }
        // A new ARGB_8888 bitmap holds only fully transparent pixels, which read as 0. The save
        // path exports the background only when pixel (0,0) is not 0, so this canvas counts as "no
        // background" unless a URI image or outline resource replaces it below.
        BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(BmpBackgroundCanvas);
        // Clearing with Color.TRANSPARENT and PorterDuff CLEAR sets every pixel to 0.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        BackgroundColor = intent.getIntExtra("EDIT_SHEET_BACKGROUND_COLOR_1", Color.WHITE);


        BackgroundColor2 = intent.getIntExtra("EDIT_SHEET_BACKGROUND_COLOR_2", Color.WHITE);
        mBackgroundPatternResourceId = intent.getIntExtra("EDIT_SHEET_BACKGROUND_PATTERN_RESOURCE_ID",-1);
        // -1 (the default) means no pattern, and BmpBackgroundPattern then stays null. The size
        // button uses that null to choose between dialog 12 and dialog 13.
        if(mBackgroundPatternResourceId > -1) {
            BmpBackgroundPattern = BitmapFactory.decodeResource(getResources(), mBackgroundPatternResourceId);
        }


        mDirectionGradation = intent.getIntExtra("EDIT_SHEET_DIRECTION_GRADATION",0);
        mFlagGradationUse = intent.getBooleanExtra("EDIT_SHEET_USE_GRADATION",false);
        mSetStrokeWidth_1 = intent.getIntExtra("EDIT_SHEET_STROKE_WIDTH_1",0);
        mSetStrokeWidth_2 = intent.getIntExtra("EDIT_SHEET_STROKE_WIDTH_2",0);
        mStrokeColor1 = intent.getIntExtra("EDIT_SHEET_STROKE_COLOR_1",0);
        mStrokeColor2 = intent.getIntExtra("EDIT_SHEET_STROKE_COLOR_2",0);

        if(mUriBackground != null) {
            try {
                mBmpTmp = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mUriBackground);
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mUriBackground);
                // The copy is a mutable ARGB_8888 bitmap, so the save path can later clear it
                // through a Canvas. The decoded original is recycled once copied. mBmpTmp is a
                // separate decode used only for the on-screen background.
                BmpBackgroundCanvas = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                bitmap.recycle();

                // A loaded background image turns the default white into palette colour 1_6. Any
                // other incoming colour is kept.
                if (BackgroundColor == Color.WHITE) {
                    BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
                }

                //用紙によって変える
                if(mPaperSize == 0 || mPaperSize == 12 || mPaperSize == 14){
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
                e.printStackTrace();
            }
        //mUriBackground=null 空白の場合
        }else{
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoded outlines must be mutable because the save path clears BmpBackgroundCanvas
            // through a Canvas.
            options.inMutable = true;
            if (mPaperSize == 9 || mPaperSize == 10) {
                Resources resouces_line = getResources();
                Bitmap bitmap_garland = BitmapFactory.decodeResource(resouces_line, R.drawable.a4_uchiwa_line_white_small,options);
                SheetA4YokoFrameLayout frameLayout_bg = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                frameLayout_bg.setBackground(new BitmapDrawable(bitmap_garland));
                // The same resource is decoded a second time. The view background and
                // BmpBackgroundCanvas are therefore separate bitmaps, and clearing the canvas on
                // save leaves the displayed outline intact. Paper sizes 0 to 7, and 17/23/27 with
                // any other sheet type, keep the transparent canvas.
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




        Handler handler_next = new Handler();
        LinearLayout llbt_save = (LinearLayout) this.findViewById(R.id.llbt_save);
        llbt_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final ArrayList sticker_view_all_item_pos_list = stickerView.getAllSenzyaItem();
                final ArrayList sticker_view_all_item_pos_list2 = stickerView.getAllStickers2();
                // Saving requires at least one item on the sticker view; with none, dialog 3 is
                // shown and nothing is rendered or passed on.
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
                            // mUriBackground is overwritten even when nothing was exported. A
                            // loaded image whose top-left pixel is transparent therefore leaves it
                            // null, the same as having no background.
                            mUriBackground = bitmap_uri_tmp;
                            // The colour is captured before BackgroundColor is set to transparent
                            // a few lines down. The intent sent to the next screen uses this
                            // captured value, not the cleared one.
                            int color_code = BackgroundColor;
                            // EditPos of -1 (the intent default) means no fixed-form slot. In that
                            // case nothing is stored in the application object for a position.
                            if(EditPos > -1) {
                                app.setNameBackgroundColor(color_code,EditPos);
                                app.setEditSenzyaBackgroundBitmap(BmpBackgroundCanvas,EditPos);
                            }
                            // Clears the background canvas after it has been exported and handed
                            // to the application object. Drawing through a Canvas requires a
                            // mutable bitmap; the copy(…, true) and inMutable paths in onCreate
                            // provide one.
                            Canvas canvas = new Canvas(BmpBackgroundCanvas);
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            BackgroundColor = Color.TRANSPARENT;

                            int[] sticker_view_WidHgt = stickerView.getPxSizeWidHgt();
                            int view_pos_offset_x = sticker_view_WidHgt[0];
                            int view_pos_offset_y = sticker_view_WidHgt[1];

                            // The composite is sized from the sticker view's reported pixel size,
                            // not from the sheet bitmap size.
                            Bitmap mBitmapTemp = Bitmap.createBitmap(view_pos_offset_x, view_pos_offset_y, Bitmap.Config.ARGB_8888);
                            Canvas canvas_final = new Canvas(mBitmapTemp);
                            int sticker_size = sticker_view_all_item_pos_list2.size();
                            if (sticker_size > 0) {
                                // Walks from the last entry to the first, so entry 0 is drawn last
                                // and ends up on top of the composite.
                                for (int sticker_tmp = sticker_size - 1; sticker_tmp > -1; sticker_tmp--) {
                                    Map map = (Map) sticker_view_all_item_pos_list2.get(sticker_tmp);
                                    Drawable drawable_deco_image = (Drawable) map.get("drawable_deco_image");
                                    // Entries from getAllStickers2 must hold boxed Integer and
                                    // Float values here. The restore loop in onCreate instead
                                    // reads Strings from the getAllSenzyaItem lists, so the two
                                    // list shapes cannot be swapped.
                                    int drawable_width = (Integer) map.get("drawable_width");
                                    int drawable_height = (Integer) map.get("drawable_height");
                                    // The deco drawable must be a BitmapDrawable; any other
                                    // Drawable type makes this cast throw ClassCastException.
                                    Bitmap bitmap_tmp_tmp = ((BitmapDrawable) drawable_deco_image).getBitmap();
                                    // The source is first resized to the stored drawable width and
                                    // height. The matrix scale is then applied on top of that
                                    // size, not on top of the original bitmap size.
                                    Bitmap bitmap_tmp_scale = Bitmap.createScaledBitmap(bitmap_tmp_tmp, drawable_width, drawable_height, true);
                                    float pos_x = (Float) map.get("pos_x");
                                    float pos_y = (Float) map.get("pos_y");
                                    float scale = (Float) map.get("scale");
                                    float angle = (Float) map.get("angle");
                                    // Order matters: scale about the origin, then rotate about the
                                    // origin, then translate. The bitmap's top-left corner
                                    // therefore lands at (pos_x, pos_y). Example: scale 0.5, angle
                                    // 30 and pos (100,200) halve the bitmap, turn it 30°
                                    // counter-clockwise on screen (Android's positive degrees turn
                                    // clockwise, hence the negation), and move its corner to
                                    // (100,200).
                                    Matrix mMatrix_temp = new Matrix();
                                    mMatrix_temp.postScale(scale, scale);
                                    mMatrix_temp.postRotate(angle * -1);
                                    mMatrix_temp.postTranslate(pos_x, pos_y);
                                    Paint mPaint = new Paint();
                                    mPaint.setAntiAlias(true);
                                    mPaint.setFilterBitmap(true);
                                    mPaint.setDither(true);
                                    canvas_final.drawBitmap(bitmap_tmp_scale, mMatrix_temp, mPaint);
                                }
                            }
                            // The composite and the item list are passed through the application
                            // object rather than the intent. The intent only carries the
                            // background URI and scalar settings.
                            app.setEditBitmap(mBitmapTemp);
                            app.setUchiwaAllItemPosList(sticker_view_all_item_pos_list);

                            // Copied into a final local so the posted runnable can read it after
                            // the worker thread moves on.
                            final Uri bitmap_uri_final = bitmap_uri_tmp;


                            // handler_next was created on the UI thread in onCreate, so dismissing
                            // the dialog and starting the activity run on the main thread.
                            handler_next.post(new Runnable() {
                                @Override
                                public void run() {

                                    mProgress2.dismiss();

                                    Intent intent;
                                    intent = new Intent(EditUchiwaAdjustBackgroundActivity.this, EditUchiwaActivity.class);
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

                                    // Garland-flag half and quarter sheets keep this screen alive
                                    // and wait for a result. All other sheets start the editor and
                                    // finish this screen. The same seven sheet-type checks appear
                                    // in onCreate and must stay in step with this list.
                                    if(mPaperSize == 17 && mSheetType.equals("A4_garland_flag_01_half") ||
                                            mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter") ||
                                            mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter_koutaku") ||
                                            mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter") ||
                                            mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter_koutaku") ||
                                            mPaperSize == 27 && mSheetType.equals("A3_garland_flag_01_quarter") ||
                                            mPaperSize == 27 && mSheetType.equals("A3_garland_flag_02_quarter")) {

                                        // Request code is 1000 + EditPos for positions 0 to 3. Any
                                        // other EditPos keeps 1000 and stores no temp list. The
                                        // item list is read again here on the main thread and
                                        // saved into that position's temp slot.
                                        int request_code = 1000;
                                        ArrayList<HashMap> sticker_all_pos_data_list_temp = stickerView.getAllSenzyaItem();
                                        if (EditPos == 0) {
                                            app.setSenzyaAllItemPosList_1_temp(sticker_all_pos_data_list_temp);
                                        } else if (EditPos == 1) {
                                            request_code = 1001;
                                            app.setSenzyaAllItemPosList_2_temp(sticker_all_pos_data_list_temp);
                                        } else if (EditPos == 2) {
                                            request_code = 1002;
                                            app.setSenzyaAllItemPosList_3_temp(sticker_all_pos_data_list_temp);
                                        } else if (EditPos == 3) {
                                            request_code = 1003;
                                            app.setSenzyaAllItemPosList_4_temp(sticker_all_pos_data_list_temp);
                                        }
                                        // Only this branch forwards EDIT_POS_FIXED_FORM; the
                                        // finishing branch does not send it.
                                        intent.putExtra("EDIT_POS_FIXED_FORM", EditPos);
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
                    showDialog(3);
                }
            }
        });

        LinearLayout llbt_add_line_stroke_1 = (LinearLayout)this.findViewById(R.id.llbt_add_line_stroke_1);
        llbt_add_line_stroke_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The two stroke buttons differ only in mStrokeNum, 0 or 1; both open dialog 4.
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
                // set_default and adjust_center return false when they cannot act; dialog 2 is
                // shown then.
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
                // Request code 1 identifies the material cabinet result. The extras ask for server
                // thumbnails and result type 1.
                Intent intent = new Intent(EditUchiwaAdjustBackgroundActivity.this, CabinetMaterialActivity.class);
                intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                intent.putExtra("CABINET_GET_RESULT_TYPE", 1);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
            }
        });

        // Ordinary sheets restore from the uchiwa list. Garland-flag half and quarter sheets use
        // the list for their EditPos. An EditPos outside 0 to 3 falls back to the uchiwa list.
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

        // The chosen list must be non-null; an empty list restores nothing.
        int sticker_size = sticker_all_pos_data_list.size();
        if(sticker_size > 0){
            // Walks from last to first, the same order the save path uses when it draws items.
            for(int sticker_tmp=sticker_size-1; sticker_tmp > -1; sticker_tmp--){
                Map map = sticker_all_pos_data_list.get(sticker_tmp);
                String mFileBitmap = (String)map.get("bitmap_temp_Str");
                // Entries whose "bitmap_temp_Str" is empty are skipped. The key must be present,
                // because a missing key gives null and equals() then throws.
                if(!mFileBitmap.equals("")){

                    Bitmap img = null;

                    BitmapFactory.Options options = new BitmapFactory.Options();
                /*---Base64でエンコードした画像をデコードする。---*/
                    byte[] decode;
                    // The string must be Base64 image data. If it does not decode to an image,
                    // decodeByteArray returns null and the copy call then throws. The copy leaves
                    // a mutable ARGB_8888 bitmap for the sticker.
                    decode = Base64.decode(mFileBitmap, Base64.DEFAULT);
                    img = BitmapFactory.decodeByteArray(decode, 0, decode.length);

                    img = img.copy(Bitmap.Config.ARGB_8888,true);

                    String mFileName = (String)map.get("file_name");
                    String pos_x = (String)map.get("pos_x");
                    String pos_y = (String)map.get("pos_y");
                    String scale = (String)map.get("scale");
                    String angle = (String)map.get("angle");
                    // Every value in these entries is a String and is parsed here. Colours are
                    // stored as signed decimal ints, e.g. opaque black is "-16777216"
                    // (0xFF000000). A non-numeric string throws NumberFormatException.
                    int text_color = Integer.parseInt((String)map.get("text_color"));
                    int stroke_size = Integer.parseInt((String)map.get("stroke"));
                    int stroke_color = Integer.parseInt((String)map.get("stroke_color"));
                    int direction = Integer.parseInt((String)map.get("direction"));


                    BitmapDrawable bmd = new BitmapDrawable(img);
                    mX = Float.parseFloat(pos_x);
                    mY = Float.parseFloat(pos_y);
                    mScale = Float.parseFloat(scale);
                    mAngle = Float.parseFloat(angle);
                    // Restored items are always added with flag_all set to true.
                    boolean flag_all = true;
                    String font_name = (String)map.get("font_name");
                    Typeface tf = null;
                    // A null or empty font_name leaves tf null. Otherwise the file with exactly
                    // that name under files/FontFolder is loaded. The folder must exist in that
                    // case, since list() returns null for a missing directory. File names in one
                    // directory are unique, so at most one file matches.
                    if(font_name != null) {
                        if (!font_name.equals("")) {
                            File mFolder = getFilesDir();
                            String mFolderPath = new File(mFolder.getAbsolutePath() + "/FontFolder")
                                    .getPath();
                            List<String> fontfolderList = new ArrayList<>();
                            fontfolderList.add(mFolderPath);
                            File fileFont;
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
                    // The trailing null and flag_all are fixed for every restored item; only the
                    // parsed map values differ between entries.
                    stickerView.addSenzyaPre(new DrawableSticker(bmd), mX, mY, mScale, mAngle, mFileName, text_color, stroke_size,stroke_color,direction, tf,font_name,flag_all,null);
                }
            }
        }


        //AddDeco
        LinearLayout llbt_add_deco = (LinearLayout) this.findViewById(R.id.llbt_add_deco);
        llbt_add_deco.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(EditUchiwaAdjustBackgroundActivity.this, MaterialDecoListActivity.class);
                // Request code 2 identifies the deco list result.
                startActivityForResult(intent, 2);
                //transition start
                overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);
            }
        });

        //BK_COLOR
        LLBT_BK_COLOR = (LinearLayout) this.findViewById(R.id.llbt_bk_color);
        // The three colour buttons share one picker dialog. They differ only in dialogTitle and
        // the preset colour it opens with.
        LLBT_BK_COLOR.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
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
        // Both gradation colour buttons start disabled. Only the gradation switch listener enables
        // them, and it runs only when the switch changes.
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

        for(int i=0;i< bg_pattern_list.maxNum();i++){
            bgPatternList.add(bg_pattern_list.getBGPattern(i));
        }


        for(int i=0;i< bg_pattern_list.maxNumBijimoji();i++){
            // Both lists are filled in step from the same index. Grid position i in the mini
            // thumbnails therefore maps to full-size resource i in bgPatternListBijimoji.
            bgPatternListBijimoji.add(bg_pattern_list.getBGPatternBijimoji(i));
            bgPatternListBijimojiMini.add(bg_pattern_list.getBGPatternBijimojiMini(i));
        }

        //BK_SIZE
        LLBT_BK_SIZE = (LinearLayout) this.findViewById(R.id.llbt_bk_size);
        LLBT_BK_SIZE.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dialog 12 is for a loaded pattern bitmap, dialog 13 for none. A white reset
                // nulls the pattern, so it leads to 13.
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
                // Swaps the button scroller for the pattern grid; the close button below reverses
                // this.
                ScrollView SCViewBtns = (ScrollView) findViewById(R.id.SCViewBtns);
                SCViewBtns.startAnimation(mInToTopAnimation);
                SCViewBtns.setVisibility(View.GONE);
                LinearLayout linearLayout_btn_grid_bg_pattern = (LinearLayout) findViewById(R.id.linearLayoutScButtonBaseGridBgPattern);
                linearLayout_btn_grid_bg_pattern.startAnimation(mInToTopAnimation);
                linearLayout_btn_grid_bg_pattern.setVisibility(View.VISIBLE);
            }
        });

        GridView gridview = (GridView)findViewById(R.id.gridview);
        gridAdapter = new GridImageResAdapter(this,R.layout.grid_bg_pattern_image_small_items, bgPatternListBijimojiMini);
        gridview.setAdapter(gridAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shows the mini list, while the click reads the full-size list at the
                // same position. An entry of -1 is ignored.
                int pattern_resource_id = bgPatternListBijimoji.get(position);
                if(pattern_resource_id != -1) {
                    if (pattern_resource_id == R.drawable.sheet_pattern_white) {
                        // Choosing the white pattern drops both bitmaps and resets both colours to
                        // white. Afterwards BmpBackgroundCanvas is null until another pattern is
                        // set.
                        BmpBackgroundCanvas = null;
                        BmpBackgroundPattern  = null;
                        BackgroundColor = Color.WHITE;
                        BackgroundColor2 = Color.WHITE;

                        //用紙によって変える
                        if(mPaperSize == 0){
                            // For size 0, stickerView is looked up again; it resolves to the same
                            // view onCreate picked for that size.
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
                            // Uchiwa and garland sheets fall back to their outline image instead
                            // of plain white. Sizes 17, 23 and 27 with any other sheet type keep
                            // their current background.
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
                        // Restores the same value onCreate uses as the intent default.
                        BmpBackgroundPatternSize = 800;
                    }else{
                        // Any non-white pattern is handled by set_background_pattern with the
                        // tapped grid cell and the full-size resource id.
                        set_background_pattern(view,pattern_resource_id);
                    }
                }
            }
        });
        LinearLayout llbt_bg_pattern_close = (LinearLayout) this.findViewById(R.id.llbt_bk_pattern_close);
        llbt_bg_pattern_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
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
                showDialog(14);
            }
        });
        // Starts disabled together with the two gradation colour buttons.
        llbt_gradation_direction.setEnabled(false);

        CompoundButton switch_gradation = (CompoundButton) this.findViewById(R.id.switch_gradation);
        switch_gradation.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The switch toggles two groups as a pair. The gradation buttons turn on,
                        // and the single-colour button turns off, and the reverse. Each change
                        // also sets mFlagGradationUse, which the save intent forwards.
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
        LinearLayout llbt_cut_photo = (LinearLayout)this.findViewById(R.id.llbt_cut_photo);
        llbt_cut_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Mask decoding runs on a worker thread behind the non-cancelable dialog; the
                // result is posted back through handler_cut_photo.
                mProgress2.show();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Resources resources = getResources();

                        Bitmap bitmap_mask = null;
                        // Each uchiwa or garland sheet has its own mask. Sizes 0 to 7, and
                        // 17/23/27 with any other sheet type, leave bitmap_mask null. That null is
                        // still stored.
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

                        // The mask goes through the application object's edit bitmap, the same
                        // setter the save path uses for its composite. The intent itself carries
                        // only the paper size.
                        app.setEditBitmap(bitmap_mask);

                        handler_cut_photo.post(new Runnable() {
                            @Override
                            public void run() {

                                mProgress2.dismiss();

                                Intent intent = new Intent(EditUchiwaAdjustBackgroundActivity.this, EditPhotoCutUchiwaActivity.class);
                                intent.putExtra("edit_paper_size", mPaperSize);
                                // Request code 100 identifies the photo cut-out result.
                                startActivityForResult(intent, 100);
                                //transition start
                                overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                            }
                        });
                    }
                }).start();

            }
        });
    }
}
