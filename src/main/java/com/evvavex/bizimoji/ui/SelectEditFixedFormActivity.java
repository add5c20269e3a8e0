/*
 * Shows up to four garland-flag panels for one print sheet and lets the user open an editor for
 * each. When the user saves, it composes them onto a single white, print-sized canvas and moves on
 * to a preview screen. onCreate reads the paper size, sheet type and panel count from the intent,
 * then loads any panels already held in the application object's slots 0 to 3; empty slots show an
 * outline image for that sheet. Each edit button calls gotoEditText, which starts the editor for
 * one slot. onActivityResult then writes the returned bitmap back into that slot and updates the
 * save button. The static app reference is the shared store that carries bitmaps and background
 * styles between these screens.
 */
package com.evvavex.bizimoji.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.R;

import java.lang.reflect.Method;

public class SelectEditFixedFormActivity extends AppCompatActivity {

    /**
     * Tag used only by the cutout logging in onAttachedToWindow.
     */
    private static final String TAG = "コンビニビジ文字プリント_SelectEditFixedFormActivity";

    /**
     * Output page, created again on each save click and passed to the next screen through
     * app.setEditBitmap.
     */
    private Bitmap BmpBackgroundCanvas;

    /**
     * Edited panel for slots 0 to 3 in the app's store; null means that slot has not been edited
     * yet, so the save step skips it and the page stays white there.
     */
    private Bitmap BmpCreateFixedForm1, BmpCreateFixedForm2, BmpCreateFixedForm3, BmpCreateFixedForm4;

    /**
     * Decides both whether the save button works and whether the header back button asks for
     * confirmation; it starts from the caller's extra and each editor result replaces it.
     */
    private boolean mSaveButtonValidFlag;

    /**
     * Kind is only forwarded to the preview screen; EditNum is the number of different panels (1
     * to 4) and selects both the visible buttons and the page layout.
     */
    private int Kind, PaperSize, EditNum;
    private String SheetType;

    private ImageView IvPreview1, IvPreview2, IvPreview3, IvPreview4;

    /**
     * Written only in gotoEditText, from the app's per-slot style store, so these hold the style
     * of the slot opened most recently; the values are only forwarded as extras.
     */
    private int BackgroundColor, BackgroundColor2, BmpBackgroundPatternSize;
    private int mBackgroundPatternResourceId;
    private int BmpBackgroundWidth, BmpBackgroundHeight;
    private int mDirectionGradation = 0;
    private int mSetStrokeWidth_1, mSetStrokeWidth_2;
    private int mStrokeColor1, mStrokeColor2;

    private boolean mFlagGradationUse = false;

    static MyApplication app;

    /**
     * Request code is 1000 plus the slot index; onActivityResult uses it to tell which slot's
     * editor returned.
     */
    private static final int REQUESTCODE_EDIT_POS_1 = 1000;
    private static final int REQUESTCODE_EDIT_POS_2 = 1001;
    private static final int REQUESTCODE_EDIT_POS_3 = 1002;
    private static final int REQUESTCODE_EDIT_POS_4 = 1003;

    /**
     * Edit-button rows; the switch on EditNum hides the rows past the panel count.
     */
    private LinearLayout LLBT1, LLBT2, LLBT3, LLBT4;

    /**
     * Names looked up by reflection in onAttachedToWindow, so DisplayCutout is never referenced
     * directly in code.
     */
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

    // create activity *********************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_edit_fixed_form);

        // ノッチ（カメラ穴）対応
        if(Build.VERSION.SDK_INT >= 28){
            // On API 28 and above the status bar is made translucent and the window may draw into
            // the short-edge cutout area; onAttachedToWindow then shows a header spacer when a top
            // inset exists.
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Held in a static field so the click listeners and dialog callbacks can reach the shared
        // bitmap and style store.
        app = (MyApplication) getApplication();

        // Defaults to false, so the save button starts disabled unless the caller says otherwise.
        mSaveButtonValidFlag = getIntent().getBooleanExtra("NAME_SAVE_BUTTON_VALID_FLAG", false);

        Kind = getIntent().getIntExtra("EDIT_KIND", 1);

        SheetType = getIntent().getStringExtra("edit_sheet_type");
        PaperSize = getIntent().getIntExtra("edit_paper_size", 1);
        // With the default of 0, no layout branch and no switch case matches, so all four buttons
        // stay visible.
        EditNum = getIntent().getIntExtra("fixed_form_num", 0);

        // Canvas size in pixels for each paper code: 17 and 23 give 2480 x 3508, and 27 gives 3508
        // x 4961. Any other code leaves both values at 0.
        if(PaperSize == 17){
            BmpBackgroundWidth = 2480;
            BmpBackgroundHeight = 3508;
        }else if(PaperSize == 23){
            BmpBackgroundWidth = 2480;
            BmpBackgroundHeight = 3508;
        }else if(PaperSize == 27){
            BmpBackgroundWidth = 3508;
            BmpBackgroundHeight = 4961;
        }

        LinearLayout llbt_save = (LinearLayout)findViewById(R.id.llbt_save);
        llbt_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A new white page is made on every click, so panels from an earlier click never
                // carry over.
                BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundWidth, BmpBackgroundHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(BmpBackgroundCanvas);
                canvas.drawColor(Color.WHITE);

                // Half sheet: two panels stacked, with the second starting at y = 1754, which is
                // half of the 3508-pixel height.
                if(PaperSize == 17 && SheetType.equals("A4_garland_flag_01_half")){

                    // 上半分と下半分に配置
                    if(BmpCreateFixedForm1 != null){
                        canvas.drawBitmap(BmpCreateFixedForm1, 0, 0, null);
                    }
                    if(BmpCreateFixedForm2 != null){
                        canvas.drawBitmap(BmpCreateFixedForm2, 0, 1754, null);
                    }

                    app.setEditBitmap(BmpBackgroundCanvas);

                }else if(PaperSize == 23 &&
                        SheetType.equals("A4_garland_flag_01_quarter") ||
                        PaperSize == 23 &&
                                SheetType.equals("A4_garland_flag_01_quarter_koutaku") ||
                        PaperSize == 23 &&
                                SheetType.equals("A4_garland_flag_02_quarter") ||
                        PaperSize == 23 &&
                                SheetType.equals("A4_garland_flag_02_quarter_koutaku")){

                    // The condition above groups as four (PaperSize == 23 && type) tests because
                    // && binds tighter than ||. Each quarter is 1240 x 1754, half of 2480 x 3508,
                    // so offset 1240 marks the right column and 1754 the lower row. With a single
                    // panel it is repeated in all four quarters.
                    if(EditNum == 1){

                        // 左上
                        if(BmpCreateFixedForm1 != null){
                            canvas.drawBitmap(BmpCreateFixedForm1, 0, 0, null);
                            canvas.drawBitmap(BmpCreateFixedForm1, 1240, 0, null);
                            canvas.drawBitmap(BmpCreateFixedForm1, 0, 1754, null);
                            canvas.drawBitmap(BmpCreateFixedForm1, 1240, 1754, null);
                        }

                    }else if(EditNum == 2){

                        // 左上
                        if(BmpCreateFixedForm1 != null){
                            // Two panels: the first fills the top row and the second fills the
                            // bottom row.
                            canvas.drawBitmap(BmpCreateFixedForm1, 0, 0, null);
                            canvas.drawBitmap(BmpCreateFixedForm1, 1240, 0, null);
                        }
                        if(BmpCreateFixedForm2 != null){
                            canvas.drawBitmap(BmpCreateFixedForm2, 0, 1754, null);
                            canvas.drawBitmap(BmpCreateFixedForm2, 1240, 1754, null);
                        }

                    }else if(EditNum == 3){

                        // 左上
                        if(BmpCreateFixedForm1 != null){
                            // Three panels: the first fills the top row, and the second and third
                            // take the bottom-left and bottom-right quarters.
                            canvas.drawBitmap(BmpCreateFixedForm1, 0, 0, null);
                            canvas.drawBitmap(BmpCreateFixedForm1, 1240, 0, null);
                        }
                        if(BmpCreateFixedForm2 != null){
                            canvas.drawBitmap(BmpCreateFixedForm2, 0, 1754, null);
                        }
                        if(BmpCreateFixedForm3 != null){
                            canvas.drawBitmap(BmpCreateFixedForm3, 1240, 1754, null);
                        }

                    }else if(EditNum == 4){

                        // 左上
                        if(BmpCreateFixedForm1 != null){
                            // Four panels: one per quarter in reading order, slot 0 top-left
                            // through slot 3 bottom-right.
                            canvas.drawBitmap(BmpCreateFixedForm1, 0, 0, null);
                        }
                        if(BmpCreateFixedForm2 != null){
                            canvas.drawBitmap(BmpCreateFixedForm2, 1240, 0, null);
                        }
                        if(BmpCreateFixedForm3 != null){
                            canvas.drawBitmap(BmpCreateFixedForm3, 0, 1754, null);
                        }
                        if(BmpCreateFixedForm4 != null){
                            canvas.drawBitmap(BmpCreateFixedForm4, 1240, 1754, null);
                        }
                    }
                    // Stored even when some slots were null; those quarters stay white.
                    app.setEditBitmap(BmpBackgroundCanvas);

                }else if(PaperSize == 27 &&
                        SheetType.equals("A3_garland_flag_01_quarter") ||
                        PaperSize == 27 &&
                                SheetType.equals("A3_garland_flag_02_quarter")){

                    // A3 quarters on a 3508 x 4961 page: the right column starts at x = 1754, and
                    // the lower row at y = 2480 (4961 / 2 = 2480.5, truncated). Panels are
                    // repeated the same way as in the A4 branch.
                    if(EditNum == 1){

                        // 左上
                        if(BmpCreateFixedForm1 != null){
                            canvas.drawBitmap(BmpCreateFixedForm1, 0, 0, null);
                            canvas.drawBitmap(BmpCreateFixedForm1, 1754, 0, null);
                            canvas.drawBitmap(BmpCreateFixedForm1, 0, 2480, null);
                            canvas.drawBitmap(BmpCreateFixedForm1, 1754, 2480, null);
                        }

                    }else if(EditNum == 2){

                        // 左上
                        if(BmpCreateFixedForm1 != null){
                            canvas.drawBitmap(BmpCreateFixedForm1, 0, 0, null);
                            canvas.drawBitmap(BmpCreateFixedForm1, 1754, 0, null);
                        }
                        if(BmpCreateFixedForm2 != null){
                            canvas.drawBitmap(BmpCreateFixedForm2, 0, 2480, null);
                            canvas.drawBitmap(BmpCreateFixedForm2, 1754, 2480, null);
                        }

                    }else if(EditNum == 3){

                        // 左上
                        if(BmpCreateFixedForm1 != null){
                            canvas.drawBitmap(BmpCreateFixedForm1, 0, 0, null);
                            canvas.drawBitmap(BmpCreateFixedForm1, 1754, 0, null);
                        }
                        if(BmpCreateFixedForm2 != null){
                            canvas.drawBitmap(BmpCreateFixedForm2, 0, 2480, null);
                        }
                        if(BmpCreateFixedForm3 != null){
                            canvas.drawBitmap(BmpCreateFixedForm3, 1754, 2480, null);
                        }

                    }else if(EditNum == 4){

                        // 左上
                        if(BmpCreateFixedForm1 != null){
                            canvas.drawBitmap(BmpCreateFixedForm1, 0, 0, null);
                        }
                        if(BmpCreateFixedForm2 != null){
                            canvas.drawBitmap(BmpCreateFixedForm2, 1754, 0, null);
                        }
                        if(BmpCreateFixedForm3 != null){
                            canvas.drawBitmap(BmpCreateFixedForm3, 0, 2480, null);
                        }
                        if(BmpCreateFixedForm4 != null){
                            canvas.drawBitmap(BmpCreateFixedForm4, 1754, 2480, null);
                        }
                    }
                    // Hands the composed A3 page to the preview screen through the app store.
                    app.setEditBitmap(BmpBackgroundCanvas);

                }

                // Navigation happens for every combination; when no branch matched, setEditBitmap
                // is not called, so the preview gets whatever the app already holds.
                Intent intent = null;

                intent = new Intent(SelectEditFixedFormActivity.this, PreviewAndSaveFixedFormActivity.class);

                intent.putExtra("edit_paper_size", PaperSize);
                intent.putExtra("edit_sheet_type", SheetType);
                intent.putExtra("fixed_form_num", EditNum);
                intent.putExtra("EDIT_KIND", Kind);

                startActivity(intent);

                // This screen is closed, so returning from the preview does not land here; the
                // transition is set after finish so it applies to this exit.
                finish();

                overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);

            }
        });

        // Enabled state uses a white background with purple text, and disabled uses gray with
        // white text; onActivityResult repeats the same styling.
        if(mSaveButtonValidFlag){
            llbt_save.setEnabled(true);
            llbt_save.setBackgroundResource(R.drawable.shape_corner_white_bg);
            ((TextView)findViewById(R.id.tv_button_title_add_picture)).setTextColor(getResources().getColor(R.color.bijimoji_purple));
        }else{
            llbt_save.setEnabled(false);
            llbt_save.setBackgroundResource(R.drawable.shape_corner_gray_bg);
            ((TextView)findViewById(R.id.tv_button_title_add_picture)).setTextColor(Color.WHITE);
        }

        // セット用
        IvPreview1 = (ImageView) findViewById(R.id.iv_one_point_1);
        IvPreview2 = (ImageView) findViewById(R.id.iv_one_point_2);
        IvPreview3 = (ImageView) findViewById(R.id.iv_one_point_3);
        IvPreview4 = (ImageView) findViewById(R.id.iv_one_point_4);

        // Outline placeholder for empty slots; it stays null when no paper and sheet pair below
        // matches, so empty slots then show nothing.
        Bitmap BmpGarlandFlagPreview = null;

        if(PaperSize == 17 &&
                SheetType.equals("A4_garland_flag_01_half")){
            // As in the save handler, each else-if below tests paper code and sheet name together;
            // the 01 and 02 quarter designs each share one outline with their koutaku variants.
            BmpGarlandFlagPreview = BitmapFactory.decodeResource(getResources(), R.drawable.a4_garlandflag01_half_outline_small);
        }else if(PaperSize == 23 &&
                SheetType.equals("A4_garland_flag_01_quarter") ||
                PaperSize == 23 &&
                        SheetType.equals("A4_garland_flag_01_quarter_koutaku")){
            BmpGarlandFlagPreview = BitmapFactory.decodeResource(getResources(), R.drawable.a4_garlandflag1_quarter_mask_android_preview);
        }else if(PaperSize == 23 &&
                SheetType.equals("A4_garland_flag_02_quarter") ||
                PaperSize == 23 &&
                        SheetType.equals("A4_garland_flag_02_quarter_koutaku")){
            BmpGarlandFlagPreview = BitmapFactory.decodeResource(getResources(), R.drawable.a4_garlandflag2_quarter_mask_android_preview);
        }else if(PaperSize == 27 &&
                SheetType.equals("A3_garland_flag_01_quarter")) {
            BmpGarlandFlagPreview = BitmapFactory.decodeResource(getResources(), R.drawable.a3_garlandflag1_quarter_mask_android_preview);
        }else if(PaperSize == 27 &&
                SheetType.equals("A3_garland_flag_02_quarter")) {
            BmpGarlandFlagPreview = BitmapFactory.decodeResource(getResources(), R.drawable.a3_garlandflag2_quarter_mask_android_preview);
        }

        // Panels are read from the app store rather than the intent, so edits made earlier in the
        // flow show again when this screen is rebuilt.
        BmpCreateFixedForm1 = app.getFixedFormCreateBitmap(0);
        BmpCreateFixedForm2 = app.getFixedFormCreateBitmap(1);
        BmpCreateFixedForm3 = app.getFixedFormCreateBitmap(2);
        BmpCreateFixedForm4 = app.getFixedFormCreateBitmap(3);

        // Each preview shows the edited panel if its slot is set, otherwise the outline
        // placeholder.
        if(BmpCreateFixedForm1 != null){
            IvPreview1.setImageBitmap(BmpCreateFixedForm1);
        }else{
            IvPreview1.setImageBitmap(BmpGarlandFlagPreview);
        }
        if(BmpCreateFixedForm2 != null){
            IvPreview2.setImageBitmap(BmpCreateFixedForm2);
        }else{
            IvPreview2.setImageBitmap(BmpGarlandFlagPreview);
        }
        if(BmpCreateFixedForm3 != null){
            IvPreview3.setImageBitmap(BmpCreateFixedForm3);
        }else{
            IvPreview3.setImageBitmap(BmpGarlandFlagPreview);
        }
        if(BmpCreateFixedForm4 != null){
            IvPreview4.setImageBitmap(BmpCreateFixedForm4);
        }else{
            IvPreview4.setImageBitmap(BmpGarlandFlagPreview);
        }

        // ボタンのレイアウト
        LLBT1 = (LinearLayout) findViewById(R.id.llbt_1);
        LLBT2 = (LinearLayout) findViewById(R.id.llbt_2);
        LLBT3 = (LinearLayout) findViewById(R.id.llbt_3);
        LLBT4 = (LinearLayout) findViewById(R.id.llbt_4);

        // Hides the button rows past EditNum; 4 or any value outside 1 to 3 keeps all rows.
        switch (EditNum){

            case 1:
                LLBT2.setVisibility(View.GONE);
                LLBT3.setVisibility(View.GONE);
                LLBT4.setVisibility(View.GONE);
                break;
            case 2:
                LLBT3.setVisibility(View.GONE);
                LLBT4.setVisibility(View.GONE);
                break;
            case 3:
                LLBT4.setVisibility(View.GONE);
                break;
        }

        Button buttonBack = (Button)findViewById(R.id.button_header_back);
        buttonBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                // With nothing to save, back goes straight to the panel-count screen; otherwise
                // dialog 0 asks first.
                if(!mSaveButtonValidFlag){

                    Intent intent = new Intent(SelectEditFixedFormActivity.this, SelectFixedFormEditNumActivity.class);

                    intent.putExtra("edit_paper_size", PaperSize);
                    intent.putExtra("edit_sheet_type", SheetType);
                    intent.putExtra("fixed_form_num", EditNum);
                    // Always sends kind 4 here, not the Kind that was received.
                    intent.putExtra("EDIT_KIND", 4);

                    startActivity(intent);

                    finish();

                    overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                }else{
                    showDialog(0);
                }

            }
        });

        // ボタンの処理
        Button buttonEdit1 = (Button)findViewById(R.id.bt_edit_1);
        buttonEdit1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                // Button n edits slot n - 1; buttons 2 to 4 below follow the same mapping.
                gotoEditText(0);
            }
        });

        // ボタンの処理
        Button buttonEdit2 = (Button)findViewById(R.id.bt_edit_2);
        buttonEdit2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                gotoEditText(1);
            }
        });

        Button buttonEdit3 = (Button)findViewById(R.id.bt_edit_3);
        buttonEdit3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                gotoEditText(2);
            }
        });

        Button buttonEdit4 = (Button)findViewById(R.id.bt_edit_4);
        buttonEdit4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                gotoEditText(3);
            }
        });

    }

    /**
     * Starts the background editor for one slot (0 to 3). It passes that slot's stored background
     * URI and style and uses request code 1000 + slot so the result can be routed back. Indexes
     * other than 1, 2 and 3 fall back to request code 1000.
     */
    private void gotoEditText(int edit_pos) {

        Intent intent = null;

        intent = new Intent(SelectEditFixedFormActivity.this, EditUchiwaAdjustBackgroundActivity.class);

        intent.putExtra("edit_paper_size", PaperSize);
        intent.putExtra("edit_sheet_type", SheetType);
        intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);

        intent.putExtra("BITMAP_BACKGROUND_URI", app.getUriTeikeiBackground(edit_pos));
        intent.putExtra("EDIT_KIND", 4);

        int request_code_edit_pos = REQUESTCODE_EDIT_POS_1;

        if(edit_pos == 1) { request_code_edit_pos = REQUESTCODE_EDIT_POS_2; }
        else if(edit_pos == 2) { request_code_edit_pos = REQUESTCODE_EDIT_POS_3; }
        else if(edit_pos == 3) { request_code_edit_pos = REQUESTCODE_EDIT_POS_4; }

        intent.putExtra("EDIT_POS_FIXED_FORM", edit_pos);

        // 背景のスタイル情報をもとに戻す
        BackgroundColor = app.getTeikeiBackgroundColor1(edit_pos);
        // Restores the slot's saved style so the editor opens with the settings chosen last time
        // for that panel.
        BackgroundColor2 = app.getTeikeiBackgroundColor2(edit_pos);
        mBackgroundPatternResourceId = app.getTeikeiBackgroundPatternResourceID(edit_pos);
        BmpBackgroundPatternSize = app.getTeikeiBackgroundPatternSize(edit_pos);
        mDirectionGradation = app.getTeikeiDirectionGradation(edit_pos);
        mFlagGradationUse = app.getTeikeiUseGradation(edit_pos);
        mSetStrokeWidth_1 = app.getTeikeiStrokeWidth1(edit_pos);
        mSetStrokeWidth_2 = app.getTeikeiStrokeWidth2(edit_pos);
        mStrokeColor1 = app.getTeikeiStrokeColor1(edit_pos);
        mStrokeColor2 = app.getTeikeiStrokeColor2(edit_pos);

        intent.putExtra("EDIT_SHEET_BACKGROUND_COLOR_1", BackgroundColor);
        intent.putExtra("EDIT_SHEET_BACKGROUND_COLOR_2", BackgroundColor2);
        // Pattern ID, pattern size and gradient direction are sent only when positive, so a value
        // of 0 means the extra is absent; the other values are always sent.
        if(mBackgroundPatternResourceId > 0){ intent.putExtra("EDIT_SHEET_BACKGROUND_PATTERN_RESOURCE_ID", mBackgroundPatternResourceId); }
        if(BmpBackgroundPatternSize > 0){ intent.putExtra("EDIT_SHEET_BACKGROUND_PATTERN_SIZE", BmpBackgroundPatternSize); }
        if(mDirectionGradation > 0){ intent.putExtra("EDIT_SHEET_DIRECTION_GRADATION", mDirectionGradation); }
        intent.putExtra("EDIT_SHEET_USE_GRADATION", mFlagGradationUse);
        intent.putExtra("EDIT_SHEET_STROKE_WIDTH_1", mSetStrokeWidth_1);
        intent.putExtra("EDIT_SHEET_STROKE_WIDTH_2", mSetStrokeWidth_2);
        intent.putExtra("EDIT_SHEET_STROKE_COLOR_1", mStrokeColor1);
        intent.putExtra("EDIT_SHEET_STROKE_COLOR_2", mStrokeColor2);

        // Started for a result, so this activity stays on the stack and receives the edited panel
        // in onActivityResult.
        startActivityForResult(intent, request_code_edit_pos);
        overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
    }

    // --------------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; a cancelled edit leaves the slot, the preview and the save
        // state as they were.
        if (resultCode == RESULT_OK) {

            LinearLayout llbt_save = (LinearLayout) findViewById(R.id.llbt_save);
            // The editor reports whether saving is now allowed; the button styling below matches
            // onCreate.
            mSaveButtonValidFlag = data.getBooleanExtra("NAME_SAVE_BUTTON_VALID_FLAG", false);
            if (mSaveButtonValidFlag) {
                llbt_save.setEnabled(true);
                llbt_save.setBackgroundResource(R.drawable.shape_corner_white_bg);
                ((TextView) findViewById(R.id.tv_button_title_add_picture)).setTextColor(getResources().getColor(R.color.bijimoji_purple));
            } else {
                llbt_save.setEnabled(false);
                llbt_save.setBackgroundResource(R.drawable.shape_corner_gray_bg);
                ((TextView) findViewById(R.id.tv_button_title_add_picture)).setTextColor(Color.WHITE);
            }

            // The editor returns its bitmap through the app's shared edit bitmap, not through the
            // intent.
            Bitmap bmpS = app.getEditBitmap();

            // The preview shows bmpS, but the field keeps a mutable ARGB_8888 copy, so the save
            // step draws from a separate Bitmap object.
            if(requestCode == REQUESTCODE_EDIT_POS_1){

                ((ImageView)findViewById(R.id.iv_one_point_1)).setImageBitmap(bmpS);
                // 将来用に取っておく
                BmpCreateFixedForm1 = bmpS.copy(Bitmap.Config.ARGB_8888, true);
                // Also written back to the app slot, so onCreate finds it if this screen is
                // rebuilt.
                app.setFixedFormCreateBitmap(bmpS, 0);

            }else if(requestCode == REQUESTCODE_EDIT_POS_2){

                ((ImageView)findViewById(R.id.iv_one_point_2)).setImageBitmap(bmpS);
                // 将来用に取っておく
                BmpCreateFixedForm2 = bmpS.copy(Bitmap.Config.ARGB_8888, true);
                app.setFixedFormCreateBitmap(bmpS, 1);

            }else if(requestCode == REQUESTCODE_EDIT_POS_3){

                ((ImageView)findViewById(R.id.iv_one_point_3)).setImageBitmap(bmpS);
                // 将来用に取っておく
                BmpCreateFixedForm3 = bmpS.copy(Bitmap.Config.ARGB_8888, true);
                app.setFixedFormCreateBitmap(bmpS, 2);

            }else if(requestCode == REQUESTCODE_EDIT_POS_4){

                ((ImageView)findViewById(R.id.iv_one_point_4)).setImageBitmap(bmpS);
                // 将来用に取っておく
                BmpCreateFixedForm4 = bmpS.copy(Bitmap.Config.ARGB_8888, true);
                app.setFixedFormCreateBitmap(bmpS, 3);

            }

        }

    }

    // 戻るキーは無効
    @Override
    public void onBackPressed(){

    }

    /**
     * Builds the back-confirmation dialog for id 0, shown through showDialog(0); any other id
     * returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id){

        // Title padding of 24 dp horizontal and 16 dp vertical, converted to pixels by display
        // density; for example, density 3.0 gives 72 px and 48 px.
        int pixDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        int pixDpSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        Dialog dialog = null;
        AlertDialog.Builder ad = null;

        // The base result is ignored; the dialog built below is returned instead.
        super.onCreateDialog(id);

        switch(id){
            case 0:     // 戻るボタン確認

                ad = new AlertDialog.Builder(this);

                // A custom TextView title so the title bar can use the app's purple background
                // with white 18 sp text.
                TextView titleView = new TextView(this);
                titleView.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                titleView.setTextColor(Color.WHITE);
                titleView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                titleView.setPadding(pixDp, pixDpSpacing, pixDp, pixDpSpacing);
                titleView.setText(getResources().getString(R.string.dialog_title_confirm));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                ad.setCustomTitle(titleView);

                ad.setMessage(getResources().getString(R.string.dialog_message_confirm_delete_data));

                // OK leaves for the panel-count screen with the same extras as the direct back
                // path, dropping this screen's edits from view.
                ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = null;

                        intent = new Intent(SelectEditFixedFormActivity.this, SelectFixedFormEditNumActivity.class);

                        intent.putExtra("edit_paper_size", PaperSize);
                        intent.putExtra("edit_sheet_type", SheetType);
                        intent.putExtra("fixed_form_num", EditNum);
                        intent.putExtra("EDIT_KIND", 4);

                        startActivity(intent);

                        finish();

                        overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);

                    }
                });

                // Cancel only dismisses the dialog and stays on this screen.
                ad.setNegativeButton(getResources().getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = ad.create();

                break;

        }
        return dialog;
    }

    /**
     * Only delegates to the base class; the dialog needs no refresh between showings.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog){
        super.onPrepareDialog(id, dialog);
    }

    // ノッチ（カメラ穴）対応
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getRootWindowInsets exists only from API 23, so older versions keep the layout's default
        // header.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        try{
            View decorView = getWindow().getDecorView();
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if(windowInsets == null)Log.e(TAG, "windowInsets == null");
            // DisplayCutout is reached by reflection. On API 23 to 27, getMethod throws, and a
            // null insets or cutout makes the later invoke throw; each case falls to the catch
            // block.
            Method getDisplayCutout = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT);
            Object displayCutout = getDisplayCutout.invoke(windowInsets);
            if(displayCutout == null)Log.e(TAG, "displayCutout == null");
            Class cutoutClass = Class.forName(CLASS_DISPLAY_CUTOUT);
            int top = (int)cutoutClass.getMethod(FIELD_GET_SAFE_INSET_TOP).invoke(displayCutout);
            int left = (int)cutoutClass.getMethod(FIELD_GET_SAFE_INSET_LEFT).invoke(displayCutout);
            int right = (int)cutoutClass.getMethod(FIELD_GET_SAFE_INSET_RIGHT).invoke(displayCutout);
            int bottom = (int)cutoutClass.getMethod(FIELD_GET_SAFE_INSET_BOTTOM).invoke(displayCutout);

            // A non-zero top safe inset shows header_padding_layout so the header clears the
            // cutout.
            if(top != 0){
                // ノッチがある場合はヘッダー上の余白を表示する
                LinearLayout ll = (LinearLayout)findViewById(R.id.header_padding_layout);
                ll.setVisibility(View.VISIBLE);
            }

        }catch (Exception e){
            // Any reflection or null failure ends here; the header keeps its layout default.
            Log.e(TAG, "Error when getting display cutout size");
        }
    }

}
