/*
 * Shows a horizontal name-text editor in which the user types a name into a preview view and
 * styles it by font, text colour, outline width and colour, alignment, added spaces and shadow
 * removal, then returns the settings to the activity that started it. onCreate reads the starting
 * style from the launching intent, applies it to the preview and wires every button; the colour
 * picker reports back through onColorSelected, and the numbered menus built in onCreateDialog
 * report back through their own click handlers. Those handlers write into shared fields such as
 * TextColor, StrokeColor, mStroke, mYose, mTypeface and ShadowColor, and the save or cancel path
 * reads those fields back into the result intent. Both save and cancel finish with RESULT_OK, so
 * the caller tells them apart by EDIT_CANCEL_FLAG. On save the rendered preview bitmap and font
 * name go to the shared MyApplication object. On cancel in edit mode the bitmap captured at start
 * is put back there.
 */
package com.evvavex.bizimoji.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.evvavex.bizimoji.Const;
import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.tasks.GetImageBitmapUrlTask;
import com.evvavex.bizimoji.views.YokoTextView;
import com.evvavex.free_colorpicker_library.ColorPickerDialog;
import com.evvavex.free_colorpicker_library.ColorPickerDialogListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditSenzyaTextYokoActivity extends AppCompatActivity implements ColorPickerDialogListener, TextWatcher {

    /**
     * Request codes for startActivityForResult and requestPermissions. onActivityResult here acts
     * only on REQUESTCODE_FONT_LIST, and onRequestPermissionsResult tells camera from gallery by
     * REQUEST_PERMISSION_CAMERA.
     */
    private static final int REQUESTCODE_FONT_LIST = 1;
    private static final int REQUESTCODE_SEAL_LIST = 1004;
    private static final int REQUESTCODE_DECO_IMAGE = 1005;
    private static final int REQUESTCODE_ADJUST_ONE_POINT = 1006;
    private static final int REQUEST_GALLERY = 1003;
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_PERMISSION_CAMERA = 1002;
    private static final int REQUEST_PERMISSION_GALLERY = 1003;
    private GetImageBitmapUrlTask mGetImageBitmapUrlTask;
    /**
     * Bitmap the application object held when editing began; editCancel writes it back in edit
     * mode so a cancelled edit leaves the caller's image as it was.
     */
    private Bitmap mBmpBeforeEditText;
    /**
     * Source tile for the pattern menu (dialog 3), scaled to a BmpBackgroundPatternSize square and
     * repeated across BmpBackgroundCanvas.
     */
    private Bitmap BmpBackgroundPattern;
    private static final String TAG = EditSenzyaTextYokoActivity.class.getSimpleName();
    // 背景パターン描画用ビットマップ
    private Bitmap BmpBackgroundCanvas;
    /**
     * Colour picker settings, fixed in onCreate and passed unchanged to the builder in
     * showFreeColorPickerDialog.
     */
    private boolean allowPresets;
    private int[] presets;
    private int dialogType;
    private boolean allowCustom;
    private boolean showAlphaSlider;
    private boolean showColorShades;
    private int colorShape;
    /**
     * Editable preview; its text is the entered name and its rendered bitmap is what save hands
     * back through MyApplication.
     */
    private YokoTextView TextViewPreview;
    private LinearLayout LLBT_BACK_PATTERN_0;
    private LinearLayout LLBT_BACK_PATTERN_1;
    private LinearLayout LLBT_BACK_PATTERN_2;
    private LinearLayout LLBT_BACK_PATTERN_3;
    private LinearLayout LLBT_BACK_PATTERN_4;
    private LinearLayout LLBT_BACK_PATTERN_5;
    private LinearLayout LLBT_BACK_PATTERN_6;
    private LinearLayout LLBT_BACK_PATTERN_7;
    private LinearLayout LLBT_BACK_PATTERN_8;
    private LinearLayout LLBT_BACK_PATTERN_9;
    private LinearLayout LLBT_BACK_PATTERN_10;
    private LinearLayout LLBT_BACK_PATTERN_11;
    private LinearLayout LLBT_BACK_PATTERN_12;
    private LinearLayout LLBT_BACK_PATTERN_13;
    private LinearLayout LLBT_BACK_PATTERN_14;
    private LinearLayout LLBT_BACK_PATTERN_15;
    private LinearLayout LLBT_BACK_PATTERN_16;
    private LinearLayout LLBT_BACK_PATTERN_17;
    private LinearLayout LLBT_BACK_PATTERN_18;
    private LinearLayout LLBT_BACK_PATTERN_19;
    private LinearLayout LLBT_BACK_PATTERN_20;
    private LinearLayout LLBT_BACK_PATTERN_21;
    private LinearLayout LLBT_BACK_PATTERN_22;
    private LinearLayout LLBT_BACK_PATTERN_23;
    private LinearLayout LLBT_BACK_PATTERN_24;
    private LinearLayout LLBT_BACK_PATTERN_25;
    private LinearLayout LLBT_BACK_PATTERN_26;
    private LinearLayout LLBT_BACK_PATTERN_27;
    private LinearLayout LLBT_BACK_PATTERN_28;
    private LinearLayout LLBT_BACK_PATTERN_29;
    private LinearLayout LLBT_BACK_PATTERN_30;
    private LinearLayout LLBT_BACK_PATTERN_31;
    private LinearLayout LLBT_BACK_PATTERN_32;
    private LinearLayout LLBT_BACK_PATTERN_33;
    private LinearLayout LLBT_BACK_PATTERN_34;
    private LinearLayout LLBT_BACK_PATTERN_35;
    private LinearLayout LLBT_ADD_SEAL;
    private LinearLayout LLBT_BK_COLOR;
    private LinearLayout LLBT_STRK_SIZE;
    private LinearLayout LLBT_SAVE;
    private LinearLayout LLBT_BK_SIZE;
    private String NameSealSize;
    private String NameSealTateYoko;
    private String NameSealType;
    private int NameSealNum;
    private int MaxNameNum;
    private String NameSealLine;
    /**
     * Edge length in pixels of one pattern tile, set from a Const value in dialog 3 and stored per
     * seal position in MyApplication.
     */
    private int BmpBackgroundPatternSize;
    /**
     * Canvas and tiling-area dimensions for dialog 3; onCreate assigns them twice, and the second
     * set (466 wide, 1480 tall) is the one the canvas uses.
     */
    private int BmpBackgroundPatternWidth;
    private int BmpBackgroundPatternHeight;
    private int BmpBackgroundPatternSizeWidth;
    private int BmpBackgroundPatternSizeHeight;
    private int BackgroundColor;
    private int TextColor;
    private int TextColorLine2;
    private int StrokeColor;
    private int StrokeColorLine2;
    private String StColorCode;
    /**
     * Line-one alignment flag, 1 when the switch is on and 0 when off, passed to setAlignment and
     * returned as NAME_ALIGNMENT.
     */
    private int mYose;
    private int mYoseLine2;
    private Typeface mTypeface;
    private MyApplication mMyApp;
    private String EditText;
    private String EditType;
    /**
     * Set true by the "none" item of dialog 3 so that the same click skips tiling; the non-tiling
     * branch resets it to false afterwards.
     */
    private boolean mBackgroundPatternSetFlagForMenu;
    private String mDownloadFilePath = "";
    private String mFontName = "";
    /**
     * Selects which preview line the space, outline and font actions touch; 0 means the first
     * line.
     */
    private int line_pos=0;
    /**
     * Outline width for line one; 0 means no outline. Dialog 5 sets it to 9, 12, 15, 20, 30 or 0,
     * and onColorSelected raises 0 to 15.
     */
    private int mStroke;
    private int mStrokeLine2;
    private CompoundButton switchYoseLine1;
    private CompoundButton switchYoseLine2;
    private String Type;
    /**
     * Seal index taken from the intent and returned unchanged; it also keys the per-seal typeface
     * and background values stored in MyApplication.
     */
    private int mNameSealPos;
    private YokoTextView TextViewPreviewLine2;
    /**
     * Shadow colour string passed to setShadow; null means no shadow and is returned as such.
     */
    private String ShadowColor;
    private String ShadowColorLine2;
    Bitmap bitmap;

    /**
     * MediaStore row created before the camera starts; the camera app writes the photo to this
     * uri.
     */
    private Uri cameraUri;
    /**
     * String resource id of the colour picker title. It also records which colour is being chosen,
     * because onColorSelected compares it to tell text colour from outline colour.
     */
    private int dialogTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_senzya_text_yoko);

        // ノッチ対応
        if(Build.VERSION.SDK_INT >= 28) {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            final WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // パターンの範囲指定
        BmpBackgroundPatternWidth = 240;
        BmpBackgroundPatternHeight = 935;
        BmpBackgroundPatternSizeWidth = 210;
        BmpBackgroundPatternSizeHeight = 935;

        mMyApp = (MyApplication) this.getApplication();
        Intent intent = getIntent();
        // Defaults set before the extras are read. TextColor's extra falls back to this black, but
        // StrokeColor's extra falls back to light grey, not to the white set here.
        TextColor = Color.BLACK;
        TextColorLine2 = Color.BLACK;
        BackgroundColor = Color.WHITE;
        StrokeColor = Color.WHITE;
        StrokeColorLine2 = Color.WHITE;

        /******************************************
         * インテントからテキスト書き換えモードかテキストの新規入力モードかを判別
         *******************************************/
        EditText = intent.getStringExtra("EditText");
        EditType = intent.getStringExtra("EditType");
        mNameSealPos = intent.getIntExtra("NAME_SEAL_POS", 0);
        Type = intent.getStringExtra("SASHIFUDA_TYPE");
        TextColor = intent.getIntExtra("NAME_SEAL_TEXT_COLOR", TextColor);
        // A missing NAME_STROKE_SIZE gives 0, so the check further down applies no outline to the
        // preview.
        mStroke = intent.getIntExtra("NAME_STROKE_SIZE", 0);
        StrokeColor = intent.getIntExtra("NAME_STROKE_COLOR", Color.LTGRAY);
        ShadowColor = intent.getStringExtra("NAME_SHADOW_COLOR");

        // These values override those above, so dialog 3 builds a 466 by 1480 canvas and tiles
        // over the same area.
        BmpBackgroundPatternSizeWidth = 466;
        BmpBackgroundPatternWidth = 466;
        BmpBackgroundPatternSizeHeight = 1480;


        // Picker configuration: built-in preset palette, presets and custom colours allowed,
        // shades shown, no alpha slider.
        dialogType = 0;
        colorShape = 1;
        presets = ColorPickerDialog.BIJIMOJI_COLORS;

        allowPresets = true;
        allowCustom = true;
        showAlphaSlider = false;
        showColorShades = true;


        // 入力欄の高さを文字数タイプに合わせて調整
        final LinearLayout ll_edit_text = (LinearLayout) findViewById(R.id.ll_edit_text);
        final LinearLayout edit_name_background = (LinearLayout) findViewById(R.id.edit_name_background);
        ViewTreeObserver observer = edit_name_background.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = ll_edit_text.getWidth();
                int height;
                if (Type.equals("TYPE_2CHAR_YOKO")) {
                    height = (int)( width * 0.5);
                } else
                if (Type.equals("TYPE_3CHAR_YOKO")) {
                    height = (int)( width * 0.35);
                } else
                if (Type.equals("TYPE_4CHAR_YOKO")) {
                    height = (int)( width * 0.26);
                } else {
                    height = (int)( width * 0.5);
                }
                ViewGroup.LayoutParams layoutParams = ll_edit_text.getLayoutParams();
                layoutParams.height = height;
                ll_edit_text.setLayoutParams(layoutParams);
            }
        });

        FrameLayout fl_edit_text = (FrameLayout) findViewById(R.id.fl_edit_text);

        // マージンを取得
        FrameLayout.MarginLayoutParams marginParams = (FrameLayout.MarginLayoutParams) fl_edit_text.getLayoutParams();

        // 右マージンを0に設定
        marginParams.setMargins(marginParams.leftMargin, marginParams.topMargin,0, marginParams.bottomMargin);

        // The margin change only takes effect once the modified params are set back on the view.
        fl_edit_text.setLayoutParams(marginParams);

        // The header back button uses the same cancel path as the cancel button.
        Button button_header_back = (Button) findViewById(R.id.button_header_back);
        button_header_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editCancel();
            }
        });

        // Opens the help web-view screen and passes the page title and help address as extras. The
        // slide-left animation matches the other forward navigations.
        Button bt_about_input_name_text = (Button) findViewById(R.id.bt_about_input_name_text);
        bt_about_input_name_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(EditSenzyaTextYokoActivity.this, HomeWebViewNewsActivity.class);
                intent.putExtra("ANNOUNCE_INFO_TITLE", getResources().getString(R.string.button_title_about_input_name_text));
                intent.putExtra("ANNOUNCE_INFO_URL", "https://help.example/manual-onamae-inputtext.html");


                startActivity(intent);

                overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
            }

        });

        /******************************************
         * プレビュー用テキスト
         *******************************************/

        TextViewPreview = (YokoTextView) findViewById(R.id.tv_preview);

        // デフォルトフォント
        mTypeface = Typeface.createFromAsset(this.getAssets(), "ipag.ttf");
        // Registering this activity as TextWatcher makes afterTextChanged reapply the text colour
        // and typeface after every edit.
        TextViewPreview.setTypeface(mTypeface);
        TextViewPreview.addTextChangedListener(this);

        // In edit mode, the application's current bitmap is captured here before anything changes
        // it, so that editCancel can restore it.
        if(EditText != null && !EditText.equals("")) {
            TextViewPreview.setText(EditText);
            mBmpBeforeEditText = mMyApp.getEditBitmap();
        }

        // setTextColor2 is the preview's own colour setter, used for every text colour change in
        // this class.
        TextViewPreview.setTextColor2(TextColor);

        //フォント名取得
        String font_name = intent.getStringExtra("font_name");
        if(font_name != null) {
            mFontName = font_name;
        } else {
            mFontName = "ipag.ttf";
        }

        // Searches the FontFolder directory under the app files directory for a file whose name
        // equals font_name. folderList works as a queue, but only the root is ever added, so a
        // single directory is scanned. If the folder is missing, list() returns null and the loop
        // stops. A match loads the typeface from that file and records the name in MyApplication.
        // A null font_name matches nothing, so the asset default stays.
        Typeface tf = null;

        File filesDir = this.getFilesDir();
        String folderPath = filesDir.getAbsolutePath();
        String childFolderName = "FontFolder";
        File parentFolder = new File(folderPath + "/" + childFolderName);

        String parentFolderPath = parentFolder.getPath();

        List<String> folderList = new ArrayList<String>();

        folderList.add(parentFolderPath);

        for (int k = 0; folderList.size() > k; k++) {

            String nowFolder = folderList.get(k);
            File file = new File(nowFolder);
            String[] list = file.list();
            if(list == null){
                break;
            }
            String filePath = file.getPath();

            for (int i = 0; list.length > i; i++) {

                if(list[i].equals(font_name)) {
                    File tmpFile = new File(filePath + "/" + list[i]);

                    tf = Typeface.createFromFile(tmpFile);

                    mMyApp.setFontName(font_name);
                }
            }
        }

        // A font found on disk replaces the default asset typeface both in the preview and in
        // mTypeface, which afterTextChanged reapplies.
        if(tf != null) {
            TextViewPreview.setTypeface(tf);
            mTypeface = tf;
        }

        // The outline is applied only for a positive width; 0 or a missing extra leaves the
        // preview without one.
        if (mStroke > 0) {
            TextViewPreview.setStroke(mStroke);
            TextViewPreview.setStrokeColor(StrokeColor);
        }

        // An incoming shadow colour is drawn with a fixed radius of 20.
        if(ShadowColor != null) {
            TextViewPreview.setShadow(ShadowColor, 20);
        }


        /******************************************
         * 各編集ボタンの設定
         *******************************************/

        // フォント選択
        LinearLayout LLBT_FONT = (LinearLayout) findViewById(R.id.llbt_font);
        // Hides the keyboard before leaving; the chosen font comes back through onActivityResult
        // with REQUESTCODE_FONT_LIST.
        LLBT_FONT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // キーボードを隠す
                InputMethodManager inputMethodManager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                Intent intent = new Intent(EditSenzyaTextYokoActivity.this, FontListActivity.class);

                startActivityForResult(intent, REQUESTCODE_FONT_LIST);

                overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
            }

        });

        LinearLayout llbt_save = (LinearLayout) findViewById(R.id.llbt_save);
        llbt_save.setOnClickListener(new View.OnClickListener() {

            // Save requires both a non-empty name and a rendered bitmap. Otherwise dialog 7 asks
            // the user to enter text, and the screen stays open.
            @Override
            public void onClick(View v) {

                // 入力テキスト
                String nameText = TextViewPreview.GetText();
                // プレビューのビットマップ
                Bitmap BmpBackground = TextViewPreview.getTextBitmap();
                if(BmpBackground != null && !nameText.equals("")) {
                    TextViewPreview.getTextBitmapSashifuda();

                    // The rendered bitmap reaches the caller through MyApplication; only scalar
                    // settings travel as intent extras.
                    mMyApp.setEditBitmap(BmpBackground);

                    // The extras match those of editCancel so the caller reads both outcomes the
                    // same way. EDIT_CANCEL_FLAG is false here and true there.
                    Intent intent = new Intent();
                    intent.putExtra("NAME_TEXT", nameText);
                    intent.putExtra("NAME_SEAL_BACKGROUND_COLOR", BackgroundColor);
                    intent.putExtra("NAME_SEAL_TEXT_COLOR", TextColor);
                    intent.putExtra("NAME_SEAL_TEXT_COLOR_LINE2", TextColorLine2);
                    intent.putExtra("name_seal_size", NameSealSize);
                    intent.putExtra("name_seal_tate_yoko", NameSealTateYoko);
                    intent.putExtra("name_seal_type", NameSealType);
                    intent.putExtra("name_seal_num", NameSealNum);
                    intent.putExtra("name_seal_num_max", MaxNameNum);
                    intent.putExtra("name_seal_line", NameSealLine);
                    intent.putExtra("NAME_SEAL_POS", mNameSealPos);
                    intent.putExtra("NAME_ALIGNMENT", mYose);
                    intent.putExtra("NAME_ALIGNMENT_LINE2", mYoseLine2);
                    intent.putExtra("NAME_ONEPOINT_DISPLAY_FLAG", true);
                    intent.putExtra("NAME_SAVE_BUTTON_VALID_FLAG", true);
                    intent.putExtra("NAME_STROKE_SIZE", mStroke);
                    intent.putExtra("NAME_STROKE_COLOR", StrokeColor);
                    intent.putExtra("NAME_SHADOW_COLOR", ShadowColor);


                    // テキスト書き換えかテキストの新規入力かを判別
                    intent.putExtra("EditType", EditType);
                    intent.putExtra("EditText", nameText);

                    // キャンセルか保存かを判別
                    intent.putExtra("EDIT_CANCEL_FLAG", false);

                    // Records the font name in effect so the caller can reuse it after this screen
                    // closes.
                    mMyApp.setFontName(mFontName);

                    // Save and cancel both report RESULT_OK, so the caller must check
                    // EDIT_CANCEL_FLAG to know which one happened.
                    setResult(RESULT_OK, intent);
                    EditSenzyaTextYokoActivity.this.finish();

                    overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                } else {
                    showDialog(7);
                }
            }

        });

        LinearLayout llbt_cancel = (LinearLayout) findViewById(R.id.llbt_cancel);
        llbt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                editCancel();

            }

        });

        // ワンポイントは非表示
        ImageView iv_one_point = (ImageView) findViewById(R.id.iv_one_point);

        iv_one_point.setVisibility(View.GONE);

        // テキストの色選択
        LinearLayout LLBT_COLOR = (LinearLayout) findViewById(R.id.llbt_color);
        // Opens the colour picker for the text colour.
        LLBT_COLOR.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // キーボードを隠す
                InputMethodManager inputMethodManager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Setting dialogTitle first tells onColorSelected to treat the choice as text
                // colour. The preset makes the picker open on the current colour.
                dialogTitle = R.string.button_title_select_text_color;
                mColorPickerPrsetColor = TextColor;

                showFreeColorPickerDialog();
            }

        });

        // 寄せ設定のON/OFFの処理
        switchYoseLine1 = (CompoundButton) findViewById(R.id.switchYoseLine1);

        // Each toggle hides the keyboard, stores 1 or 0 in mYose and pushes it to the preview at
        // once.
        switchYoseLine1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // キーボードを隠す
                InputMethodManager inputMethodManager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(switchYoseLine1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                if (isChecked){
                    Log.d("switchYoseLine1", "ON");
                    mYose = 1;
                }else {
                    Log.d("switchYoseLine1", "OFF");
                    mYose = 0;
                }

                TextViewPreview.setAlignment(mYose);
            }
        });

        // The listener is already attached, so checking the switch here also applies the alignment
        // to the preview.
        if(mYose == 1) {
            switchYoseLine1.setChecked(true);
        }

        LinearLayout llbt_add_space_front = (LinearLayout) findViewById(R.id.llbt_add_space_front);
        // Adds a leading space to the selected line. Replacing the text moves the caret, so it is
        // set back to the end; for example "ab" becomes " ab" with the caret at 3.
        llbt_add_space_front.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(line_pos == 0) {
                    TextViewPreview.setText(" " + TextViewPreview.getText());
                    int len = TextViewPreview.getText().length();
                    TextViewPreview.setSelection(len);
                } else {
                    TextViewPreviewLine2.setText(" " + TextViewPreviewLine2.getText());
                    int len = TextViewPreviewLine2.getText().length();
                    TextViewPreviewLine2.setSelection(len);
                }
            }

        });

        LinearLayout llbt_add_space_back = (LinearLayout) findViewById(R.id.llbt_add_space_back);
        // Adds a trailing space to the selected line and puts the caret at the new end.
        llbt_add_space_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(line_pos == 0) {
                    TextViewPreview.setText(TextViewPreview.getText() + " ");
                    int len = TextViewPreview.getText().length();
                    TextViewPreview.setSelection(len);
                } else {
                    TextViewPreviewLine2.setText(TextViewPreviewLine2.getText() + " ");
                    int len = TextViewPreviewLine2.getText().length();
                    TextViewPreviewLine2.setSelection(len);
                }
            }

        });

        // フチのサイズ選択
        LLBT_STRK_SIZE = (LinearLayout) findViewById(R.id.llbt_stroke_size);
        // Opens dialog 5, the outline width menu.
        LLBT_STRK_SIZE.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // キーボードを隠す
                InputMethodManager inputMethodManager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                showDialog(5);
            }

        });

        // フチの色選択
        LinearLayout LLBT_STRK_COLOR = (LinearLayout) findViewById(R.id.llbt_stroke_color);
        // Opens the colour picker for the outline colour.
        LLBT_STRK_COLOR.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // キーボードを隠す
                InputMethodManager inputMethodManager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Any title other than the text-colour title makes onColorSelected treat the
                // choice as outline colour.
                dialogTitle = R.string.button_title_stroke_color;
                mColorPickerPrsetColor = StrokeColor;
                showFreeColorPickerDialog();
            }

        });

        LinearLayout LLBT_COLOR_SHADOW_DELETE = (LinearLayout) findViewById(R.id.llbt_color_shadow_delete);
        // Removes the shadow from the preview and clears ShadowColor, so both save and cancel
        // return no shadow.
        LLBT_COLOR_SHADOW_DELETE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextViewPreview.setShadow(null, 0);
                ShadowColor = null;
            }

        });
    }

    /**
     * Only afterTextChanged of the TextWatcher does work; this callback and onTextChanged are left
     * empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_FONT_LIST){

            if (Activity.RESULT_OK == resultCode){
                // 表示内容を更新
                mDownloadFilePath = data.getStringExtra("DownloadFilePath");
                String[] pathSplit = mDownloadFilePath.split("FontFolder/", 0);
                mFontName = pathSplit[1];
                Typeface tf = Typeface.createFromFile(mDownloadFilePath);
                mTypeface = tf;

                // The typeface goes to the selected line and is stored in MyApplication under the
                // current seal position, separately for line one and line two.
                if(line_pos == 0) {
                    TextViewPreview.setTypeface(mTypeface);
                    mMyApp.setNameTypeface(mTypeface, mNameSealPos);
                } else {
                    TextViewPreviewLine2.setTypeface(mTypeface);
                    mMyApp.setNameTypefaceLine2(mTypeface, mNameSealPos);
                }
            }

        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // ノッチ分見切れの修正
        try {
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets == null) {
                Log.e(TAG, "windowInsets == null");
            }
            Object displayCutout = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT).invoke(windowInsets);
            if (displayCutout == null) {
                Log.e(TAG, "displayCutout == null");
            }

            Class<?> c = Class.forName(CLASS_DISPLAY_CUTOUT);

            int topInset = (int)c.getMethod(FIELD_GET_SAFE_INSET_TOP).invoke(displayCutout);
            int leftInset = (int)c.getMethod(FIELD_GET_SAFE_INSET_LEFT).invoke(displayCutout);
            int rightInset = (int)c.getMethod(FIELD_GET_SAFE_INSET_RIGHT).invoke(displayCutout);
            int bottomInset = (int)c.getMethod(FIELD_GET_SAFE_INSET_BOTTOM).invoke(displayCutout);

            if (topInset != 0) {
                LinearLayout header_padding_layout = (LinearLayout) findViewById(R.id.header_padding_layout);
                header_padding_layout.setVisibility((View.VISIBLE));
            }

        } catch (Exception e) {
            Log.e(TAG, "Error when getting display cutout size");
        }
    }
    /**
     * Class and method names looked up by reflection in onAttachedToWindow.
     */
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

    @Override
    protected Dialog onCreateDialog(int id) {

        // 24 dp and 16 dp converted to pixels for the custom title padding in dialogs 5 and 7; at
        // density 3 they become 72 px and 48 px.
        int dialogPaddingStart = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        int dialogPaddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        Dialog dialog = null;
        AlertDialog.Builder b;
        super.onCreateDialog(id);
        switch (id) {
            case 0:

                // Image source menu. Camera and gallery check permission first on API 23 and
                // later; the cancel item has no case and simply closes the menu.
                final String[] items = {getResources().getString(R.string.dialog_select_media_type_camera),getResources().getString(R.string.dialog_select_media_type_library),getResources().getString(R.string.dialog_select_media_type_seal),getResources().getString(R.string.dialog_select_media_type_deco),getResources().getString(R.string.dialog_select_cancel) };
                b = new AlertDialog.Builder(this);
                b.setCancelable(false);
                b.setTitle(R.string.dialog_title_select_media_type);
                b.setItems(items, new DialogInterface.OnClickListener() {
                    Intent intent;
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: // カメラ
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    checkPermission(0);
                                } else {
                                    cameraIntent();
                                }
                                break;
                            case 1: // ギャラリー
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    checkPermission(1);
                                } else {
                                    Intent intentGallery = new Intent(Intent.ACTION_GET_CONTENT);
                                    intentGallery.setType("image/*");

                                    Intent intent1 = Intent.createChooser(intentGallery, "ギャラリーアプリを選択");
                                    startActivityForResult(intent1, REQUEST_GALLERY);
                                }
                                break;
                            case 2:
                                startActivityForResult(intent, REQUESTCODE_SEAL_LIST);
                                overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                                break;
                            case 3: // 素材画像
                                // Opens the material image list; its result comes back under
                                // REQUESTCODE_DECO_IMAGE.
                                intent = new Intent(EditSenzyaTextYokoActivity.this, MaterialDecoListActivity.class);

                                startActivityForResult(intent, REQUESTCODE_DECO_IMAGE);

                                overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);
                                break;
                        }
                    }
                });
                dialog = b.create();
                break;
            case 1:
                b = new AlertDialog.Builder(this);
                b.setTitle(getResources().getString(R.string.regist_confirm_dialog_title_error));
                b.setMessage(getResources().getString(R.string.dialog_message_error_get_gallery));
                // Confirming the gallery error sends the user to HomeActivity with a
                // server-thumbnail extra and closes this editor.
                b.setPositiveButton("OK", new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Intent intent = new Intent(EditSenzyaTextYokoActivity.this, HomeActivity.class);
                        intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");

                        startActivity(intent);
                        finish();

                        overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                    }
                });

                dialog = b.create();
                break;
            case 2:
                // Indeterminate progress dialog that the user cannot cancel.
                dialog = new ProgressDialog(this);
                ((ProgressDialog)dialog).setMessage(getResources().getString(R.string.dialog_message_get_sozai_image));
                ((ProgressDialog)dialog).setIndeterminate(true);
                dialog.setCancelable(false);
                break;
            case 3:
                final String[] items2 = {"大","中","小","なし",getResources().getString(R.string.dialog_select_cancel) };
                b = new AlertDialog.Builder(this);
                b.setTitle("背景パターンサイズ設定");
                // Maps the chosen item to a tile size from Const. The "none" item clears the
                // stored background for this seal and sets the skip flag.
                b.setItems(items2, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: // 大
                                BmpBackgroundPatternSize = Const.SHEET_PATTERN_SIZE_LARGE;
                                break;
                            case 1: // 中
                                BmpBackgroundPatternSize = Const.SHEET_PATTERN_SIZE_MEDIUM;
                                break;
                            case 2: // 小
                                BmpBackgroundPatternSize = Const.SHEET_PATTERN_SIZE_SMALL;
                                break;
                            case 3: // パターンなし
                                mBackgroundPatternSetFlagForMenu = true;
                                BmpBackgroundCanvas = null;
                                mMyApp.setNameBackgroundBitmap(BmpBackgroundCanvas, mNameSealPos);
                                mMyApp.setNameBackgroundPatternBitmap(BmpBackgroundPattern, mNameSealPos);
                                break;
                        }
                        // Draws the pattern background. A white background colour is first
                        // replaced by a palette colour, the canvas is filled with it, then the
                        // scaled tile is repeated from the top-left corner. For example, with
                        // width 466 and a tile of 100, tiles start at x = 0, 100, 200, 300 and
                        // 400, and the last one is clipped at the canvas edge.
                        if(!mBackgroundPatternSetFlagForMenu) {

                            BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternSizeHeight, Bitmap.Config.ARGB_8888);

                            Canvas canvas = new Canvas(BmpBackgroundCanvas);

                            // 背景色設定
                            if (BackgroundColor == Color.WHITE) {
                                String EtColorCode = getResources().getString(R.string.COLOR_PALETTE_1_6);
                                BackgroundColor = Color.parseColor(EtColorCode);
                            }

                            canvas.drawColor(BackgroundColor);

                            // パターンを敷き詰め
                            Bitmap back_pattern_d = Bitmap.createScaledBitmap(BmpBackgroundPattern,BmpBackgroundPatternSize, BmpBackgroundPatternSize, true);

                            for (int y = 0; y < BmpBackgroundPatternSizeHeight; y += BmpBackgroundPatternSize) {
                                for (int x = 0; x < BmpBackgroundPatternSizeWidth; x += BmpBackgroundPatternSize) {
                                    canvas.drawBitmap(back_pattern_d, x , y, null);
                                }
                            }

                            // 背景サイズ設定
                            Bitmap resizedBackground = resizeBitmapBackgroundBySize(BmpBackgroundCanvas, NameSealSize);
                            LinearLayout edit_name_background = (LinearLayout) findViewById(R.id.edit_name_background);

                            edit_name_background.setBackground(new BitmapDrawable(resizedBackground));

                            mMyApp.setNameBackgroundBitmap(BmpBackgroundCanvas, mNameSealPos);
                            mMyApp.setNameBackgroundPatternBitmap(BmpBackgroundPattern, mNameSealPos);
                            mMyApp.setNameBackgroundPatternSize(BmpBackgroundPatternSize, mNameSealPos);
                        } else {

                            // The "none" path shows the plain background colour and resets the
                            // flag so that the next size choice tiles again.
                            LinearLayout edit_name_background = (LinearLayout) findViewById(R.id.edit_name_background);
                            edit_name_background.setBackgroundColor(BackgroundColor);
                            mBackgroundPatternSetFlagForMenu = false;
                        }
                    }
                });
                dialog = b.create();
                break;
            case 4:
                b = new AlertDialog.Builder(this);
                b.setTitle(getResources().getString(R.string.dialog_title_confirm));
                b.setMessage(getResources().getString(R.string.dialog_message_caution_set_pattern));
                // Informational notice only; OK just closes it.
                b.setPositiveButton("OK", new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // 何もしない
                    }
                });

                dialog = b.create();
                break;
            case 5:
                // Outline width menu: items 0 to 5 set 9, 12, 15, 20, 30 or 0 on the selected
                // line, so item 2 gives 15. The cancel item changes nothing but still reapplies
                // the current values.
                final String[] items3 = {"特大","大","中","小","極小","なし", getResources().getString(R.string.dialog_select_cancel) };
                b = new AlertDialog.Builder(this);
                TextView textView_first = new TextView(this);
                textView_first.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                textView_first.setTextColor(Color.WHITE);
                textView_first.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView_first.setPadding(dialogPaddingStart, dialogPaddingTop, dialogPaddingStart, dialogPaddingTop);
                textView_first.setText("文字縁取り幅の指定");
                textView_first.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                b.setCustomTitle(textView_first);

                b.setItems(items3, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                if(line_pos == 0) {
                                    mStroke = 9;
                                } else {
                                    mStrokeLine2 = 9;
                                }
                                break;
                            case 1:
                                if(line_pos == 0) {
                                    mStroke = 12;
                                } else {
                                    mStrokeLine2 = 12;
                                }
                                break;
                            case 2:
                                if(line_pos == 0) {
                                    mStroke = 15;
                                } else {
                                    mStrokeLine2 = 15;
                                }
                                break;
                            case 3:
                                if(line_pos == 0) {
                                    mStroke = 20;
                                } else {
                                    mStrokeLine2 = 20;
                                }
                                break;
                            case 4:
                                if(line_pos == 0) {
                                    mStroke = 30;
                                } else {
                                    mStrokeLine2 = 30;
                                }
                                break;
                            case 5:
                                if(line_pos == 0) {
                                    mStroke = 0;
                                } else {
                                    mStrokeLine2 = 0;
                                }
                                break;
                        }
                        // Line one also gets the current outline colour so that a new width shows
                        // in that colour.
                        if(line_pos == 0) {
                            TextViewPreview.setStrokeColor(StrokeColor);
                            TextViewPreview.setStroke(mStroke);
                        } else {
                            TextViewPreviewLine2.setStroke(mStrokeLine2);
                        }
                        if (StrokeColor == Color.WHITE) {
                            // 白いフチが見えるよう背景を灰色にする
                            LinearLayout edit_name_background = (LinearLayout) findViewById(R.id.edit_name_background);
                            edit_name_background.setBackgroundColor(Color.LTGRAY);
                        } else {
                            LinearLayout edit_name_background = (LinearLayout) findViewById(R.id.edit_name_background);
                            edit_name_background.setBackgroundColor(Color.WHITE);
                        }
                    }
                });
                dialog = b.create();
                break;
            case 6:
                // Font menu: each item loads a bundled asset font by file name, applies it to line
                // one and records the file name in mFontName and MyApplication; the cancel item
                // has no case.
                final String[] positions = {"東亜重工 R",
                        "東亜重工GRUNGE R",
                        "イワタ福まるごStdN L",
                        "イワタ福まるごStdN R",
                        "イワタ福まるごStdN M",
                        "イワタ福まるごStdN B",
                        "イワタ福まるごStdN E",
                        "あかずきんポップ",
                        "けいふぉんと",
                        "ラノベPOP",
                        "モッチーポップEP",
                        "零ゴシック",
                        "Black Han Sans",
                        "TmonMonsoriOTF",
                        getResources().getString(R.string.dialog_select_cancel) };
                b = new AlertDialog.Builder(this);
                b.setTitle("評価用フォント");
                b.setItems(positions, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                mTypeface = Typeface.createFromAsset(getAssets(), "ToaHI-Rg.ttf");
                                TextViewPreview.setTypeface(mTypeface);
                                mFontName = "ToaHI-Rg.ttf";
                                mMyApp.setFontName(mFontName);
                                break;

                            case 1:
                                mTypeface = Typeface.createFromAsset(getAssets(), "ToaHIGrunge-Rg.ttf");
                                TextViewPreview.setTypeface(mTypeface);
                                mFontName = "ToaHIGrunge-Rg.ttf";
                                mMyApp.setFontName(mFontName);
                                break;

                            case 2:
                                mTypeface = Typeface.createFromAsset(getAssets(), "IwataFukuMarugoStdN-Lt.otf");
                                TextViewPreview.setTypeface(mTypeface);
                                mFontName = "IwataFukuMarugoStdN-Lt.otf";
                                mMyApp.setFontName(mFontName);
                                break;

                            case 3:
                                mTypeface = Typeface.createFromAsset(getAssets(), "IwataFukuMarugoStdN-Rg.otf");
                                TextViewPreview.setTypeface(mTypeface);
                                mFontName = "IwataFukuMarugoStdN-Rg.otf";
                                mMyApp.setFontName(mFontName);
                                break;

                            case 4:
                                mTypeface = Typeface.createFromAsset(getAssets(), "IwataFukuMarugoStdN-Md.otf");
                                TextViewPreview.setTypeface(mTypeface);
                                mFontName = "IwataFukuMarugoStdN-Md.otf";
                                mMyApp.setFontName(mFontName);
                                break;

                            case 5:
                                mTypeface = Typeface.createFromAsset(getAssets(), "IwataFukuMarugoStdN-Bd.otf");
                                TextViewPreview.setTypeface(mTypeface);
                                mFontName = "IwataFukuMarugoStdN-Bd.otf";
                                mMyApp.setFontName(mFontName);
                                break;

                            case 6:
                                mTypeface = Typeface.createFromAsset(getAssets(), "IwataFukuMarugoStdN-Eb.otf");
                                TextViewPreview.setTypeface(mTypeface);
                                mFontName = "IwataFukuMarugoStdN-Eb.otf";
                                mMyApp.setFontName(mFontName);
                                break;

                            case 7:
                                mTypeface = Typeface.createFromAsset(getAssets(), "AkazukiPOP.otf");
                                TextViewPreview.setTypeface(mTypeface);
                                mFontName = "AkazukiPOP.otf";
                                mMyApp.setFontName(mFontName);

                                break;

                            case 8:
                                mTypeface = Typeface.createFromAsset(getAssets(), "keifont.ttf");
                                TextViewPreview.setTypeface(mTypeface);
                                mFontName = "keifont.ttf";
                                mMyApp.setFontName(mFontName);

                                break;

                            case 9:
                                mTypeface = Typeface.createFromAsset(getAssets(), "LightNovelPOPv2.otf");
                                TextViewPreview.setTypeface(mTypeface);
                                mFontName = "LightNovelPOPv2.otf";
                                mMyApp.setFontName(mFontName);

                                break;

                            case 10:
                                mTypeface = Typeface.createFromAsset(getAssets(), "MochiyPop-E-P.ttf");
                                TextViewPreview.setTypeface(mTypeface);
                                mFontName = "MochiyPop-E-P.ttf";
                                mMyApp.setFontName(mFontName);

                                break;

                            case 11:
                                mTypeface = Typeface.createFromAsset(getAssets(), "ZeroGothic.otf");
                                TextViewPreview.setTypeface(mTypeface);
                                mFontName = "ZeroGothic.otf";
                                mMyApp.setFontName(mFontName);

                                break;

                            case 12:
                                mTypeface = Typeface.createFromAsset(getAssets(), "BlackHanSans-Regular.ttf");
                                TextViewPreview.setTypeface(mTypeface);
                                mFontName = "BlackHanSans-Regular.ttf";
                                mMyApp.setFontName(mFontName);

                                break;

                            case 13:
                                mTypeface = Typeface.createFromAsset(getAssets(), "TmonMonsori.otf");
                                TextViewPreview.setTypeface(mTypeface);
                                mFontName = "TmonMonsori.otf";
                                mMyApp.setFontName(mFontName);

                                break;
                        }
                    }
                });
                dialog = b.create();

                break;
            case 7:

                // Shown by save when the name is empty or no bitmap was rendered; OK only closes
                // it.
                b = new AlertDialog.Builder(this);
                TextView textView_error = new TextView(this);
                textView_error.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                textView_error.setTextColor(Color.WHITE);
                textView_error.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView_error.setPadding(dialogPaddingStart, dialogPaddingTop, dialogPaddingStart, dialogPaddingTop);
                textView_error.setText(getResources().getString(R.string.dialog_title_confirm));
                textView_error.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                b.setCustomTitle(textView_error);

                b.setMessage(getResources().getString(R.string.dialog_message_input_text));
                b.setPositiveButton("OK", new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // 何もしない
                    }
                });

                dialog = b.create();

                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Creates a MediaStore image row titled with the current time in milliseconds plus ".jpg" and
     * passes its uri as EXTRA_OUTPUT, so the camera writes the full photo there. The result
     * returns under REQUEST_CAMERA.
     */
    private void cameraIntent(){
        Log.d("debug","cameraIntent()");

        String fileName = System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        cameraUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);

        Log.d("debug", "startActivityForResult()");
    }

    /**
     * kind 0 means camera and any other value means gallery. With storage write permission the
     * action starts at once; otherwise permission is requested and onRequestPermissionsResult
     * resumes the action.
     */
    private void checkPermission(int kind) {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            if(kind == 0) {
                cameraIntent();
            } else {
                Intent intentGallery = new Intent(Intent.ACTION_GET_CONTENT);
                intentGallery.setType("image/*");

                Intent intent = Intent.createChooser(intentGallery, "ギャラリーアプリを選択");
                startActivityForResult(intent, REQUEST_GALLERY);
            }

        } else {
            requestPermission(kind);
        }
    }

    /**
     * Both branches make the same request; the second one first shows a toast. The request code
     * encodes the kind so the result callback knows which action to resume.
     */
    private void requestPermission(int kind){
        if(ActivityCompat.shouldShowRequestPermissionRationale(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            if(kind == 0) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_GALLERY);
            }

        } else {
            Toast.makeText(this,"許可されないとアプリが実行できません",Toast.LENGTH_SHORT).show();
            if(kind == 0) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_GALLERY);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("debug","onRequestPermissionsResult()");
        if(requestCode == REQUEST_PERMISSION_CAMERA){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                cameraIntent();
            } else{
                Toast.makeText(this,"権限がないため画像を取得出来ません",Toast.LENGTH_SHORT).show();
            }
        } else {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Intent intentGallery = new Intent(Intent.ACTION_GET_CONTENT);
                intentGallery.setType("image/*");

                Intent intent = Intent.createChooser(intentGallery, "ギャラリーアプリを選択");
                startActivityForResult(intent, REQUEST_GALLERY);
            } else{
                Toast.makeText(this,"権限がないため画像を取得出来ません",Toast.LENGTH_SHORT).show();
            }
        }
    }

    //画像を回転させる
    private static Bitmap rotateImage(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight() ,
                matrix, true);
    }

    /**
     * 作成ファイルをデータベースに登録
     * @param filePath
     */
    private void registerDatabase(String filePath) {
        // Uses the raw column names for MIME type and file path so that the media store lists the
        // file at filePath as a JPEG image.
        ContentValues contentValues = new ContentValues();
        ContentResolver contentResolver = getContentResolver();
        contentValues.put("mime_type", "image/jpeg");
        contentValues.put("_data" , filePath);
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI , contentValues);
    }

    /**
     * Scales so the side chosen by the comparison becomes bmp_size, keeping the aspect ratio. When
     * width is at least height, the height is scaled; otherwise the width is. For example, 200 by
     * 100 with bmp_size 50 gives scale 0.5 and 100 by 50. A null bitmap returns null.
     */
    private Bitmap resizeBitmapBackground(Bitmap bmp, int bmp_size) {
        double scale;
        Bitmap bmpAfter;

        if(bmp != null) {
            // 短い辺をbmp_sizeに合わせて拡大縮小
            if (bmp.getWidth() >= bmp.getHeight()) {
                scale = (double) bmp_size/ bmp.getHeight();
            } else {
                scale = (double) bmp_size / bmp.getWidth();
            }

            bmpAfter = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale), (int) (bmp.getHeight() * scale), true);
        } else {
            bmpAfter = null;
        }
        return bmpAfter;
    }

    /**
     * Maps an exact seal-size label to a target width and crop height; any other label returns
     * null. Labels are compared exactly, including spaces and colons, and several labels share
     * dimensions. The crop is anchored at the top-left. For example, a 466 by 1480 canvas with a
     * 466-width label keeps scale 1.0 and is cropped to 466 by 1366.
     */
    private Bitmap resizeBitmapBackgroundBySize(Bitmap BmpBackgroundPattern, String nameSealSize) {
        Bitmap outText;
        if (nameSealSize.equals("横8mm 縦25mm : 36枚 : L版縦")) {
            outText = resizeBitmapBackground(BmpBackgroundPattern, 90);
            outText = Bitmap.createBitmap(outText,0,0,90,290,null,true);
        } else if(nameSealSize.equals("横10mm 縦40mm : 20枚 : L版縦")) {
            outText = resizeBitmapBackground(BmpBackgroundPattern, 113);
            outText = Bitmap.createBitmap(outText,0,0,113,460,null,true);
        } else if(nameSealSize.equals("横14mm 縦40mm : 16枚 : L版縦")) {
            outText = resizeBitmapBackground(BmpBackgroundPattern, 158);
            outText = Bitmap.createBitmap(outText,0,0,158,460,null,true);
        } else if(nameSealSize.equals("横15mm 縦80mm : 7枚 : L版縦")) {
            outText = resizeBitmapBackground(BmpBackgroundPattern, 180);
            outText = Bitmap.createBitmap(outText,0,0,180,960,null,true);
        } else if(nameSealSize.equals("横20mm 縦80mm : 5枚 : L版縦")) {
            outText = resizeBitmapBackground(BmpBackgroundPattern, 240);
            outText = Bitmap.createBitmap(outText,0,0,240,960,null,true);
        } else if(nameSealSize.equals("横20mm 縦80mm : 5枚 : L版縦: ワンポイントあり")) {
            outText = resizeBitmapBackground(BmpBackgroundPattern, 240);
            outText = Bitmap.createBitmap(outText,0,0,240,960,null,true);
        } else if(nameSealSize.equals("横20mm 縦80mm : 5枚 : L版縦: ワンポイントあり : 2列")) {
            outText = resizeBitmapBackground(BmpBackgroundPattern, 240);
            outText = Bitmap.createBitmap(outText,0,0,240,960,null,true);
        } else if(nameSealSize.equals("横27mm 縦80mm : 4枚 : L版縦")) {
            outText = resizeBitmapBackground(BmpBackgroundPattern, 324);
            outText = Bitmap.createBitmap(outText,0,0,324,960,null,true);
        } else if(nameSealSize.equals("横27mm 縦80mm : 4枚 : L版縦: ワンポイントあり")) {
            outText = resizeBitmapBackground(BmpBackgroundPattern, 324);
            outText = Bitmap.createBitmap(outText,0,0,324,960,null,true);
        } else if(nameSealSize.equals("横27mm 縦80mm : 4枚 : L版縦: ワンポイントあり : 2列")) {
            outText = resizeBitmapBackground(BmpBackgroundPattern, 324);
            outText = Bitmap.createBitmap(outText,0,0,324,960,null,true);
        } else if(nameSealSize.equals("横25mm 縦115mm : 6枚 : 2L版縦")) {
            outText = resizeBitmapBackground(BmpBackgroundPattern, 299);
            outText = Bitmap.createBitmap(outText,0,0,299,1366,null,true);
        } else if(nameSealSize.equals("横25mm 縦115mm : 6枚 : 2L版縦 : ワンポイントあり")) {
            outText = resizeBitmapBackground(BmpBackgroundPattern, 299);
            outText = Bitmap.createBitmap(outText,0,0,299,1366,null,true);
        } else if(nameSealSize.equals("横25mm 縦115mm : 6枚 : 2L版縦 : ワンポイントあり : 2段")) {
            outText = resizeBitmapBackground(BmpBackgroundPattern, 299);
            outText = Bitmap.createBitmap(outText,0,0,299,1366,null,true);
        } else if(nameSealSize.equals("横39mm 縦115mm : 4枚 : 2L版縦")) {
            outText = resizeBitmapBackground(BmpBackgroundPattern, 466);
            outText = Bitmap.createBitmap(outText,0,0,466,1366,null,true);

        } else if(nameSealSize.equals("横39mm 縦115mm : 4枚 : 2L版縦 : ワンポイントあり")) {
            outText = resizeBitmapBackground(BmpBackgroundPattern, 466);
            outText = Bitmap.createBitmap(outText,0,0,466,1366,null,true);

        } else if(nameSealSize.equals("横39mm 縦115mm : 4枚 : 2L版縦 : ワンポイントあり : 2段")) {
            outText = resizeBitmapBackground(BmpBackgroundPattern, 466);
            outText = Bitmap.createBitmap(outText,0,0,466,1366,null,true);

        } else {
            outText = null;
        }

        return outText;
    }

    /**
     * 文字入力後に文字色とフォントを再設定
     *
     * @param editable
     */
    @Override
    public void afterTextChanged(Editable editable) {
        TextViewPreview.setTextColor2(TextColor);
        if(mTypeface != null) {
            TextViewPreview.setTypeface(mTypeface);
        }
    }

    /**
     * Cancels the edit. The EditType extra must be present, because it is compared with "edit"
     * directly. In edit mode the saved bitmap is restored and the original text is returned; the
     * other settings are returned as they stand, with EDIT_CANCEL_FLAG true.
     */
    private void editCancel() {

        if(EditType.equals("edit")) {
            mMyApp.setEditBitmap(mBmpBeforeEditText);
        }

        TextViewPreview.GetText();

        Intent intent = new Intent();
        if(EditType.equals("edit")) {
            intent.putExtra("NAME_TEXT", EditText);
        }
        intent.putExtra("NAME_SEAL_BACKGROUND_COLOR", BackgroundColor);
        intent.putExtra("NAME_SEAL_TEXT_COLOR", TextColor);
        intent.putExtra("NAME_SEAL_TEXT_COLOR_LINE2", TextColorLine2);
        intent.putExtra("name_seal_size", NameSealSize);
        intent.putExtra("name_seal_tate_yoko", NameSealTateYoko);
        intent.putExtra("name_seal_type", NameSealType);
        intent.putExtra("name_seal_num", NameSealNum);
        intent.putExtra("name_seal_num_max", MaxNameNum);
        intent.putExtra("name_seal_line", NameSealLine);
        intent.putExtra("NAME_SEAL_POS", mNameSealPos);
        intent.putExtra("NAME_ALIGNMENT", mYose);
        intent.putExtra("NAME_ALIGNMENT_LINE2", mYoseLine2);
        intent.putExtra("NAME_ONEPOINT_DISPLAY_FLAG", true);
        intent.putExtra("NAME_SAVE_BUTTON_VALID_FLAG", true);
        intent.putExtra("NAME_STROKE_SIZE", mStroke);
        intent.putExtra("NAME_STROKE_COLOR", StrokeColor);

        intent.putExtra("EDIT_CANCEL_FLAG", true);
        intent.putExtra("NAME_SHADOW_COLOR", ShadowColor);

        // テキスト書き換えかテキストの新規入力かを判別
        intent.putExtra("EditType", EditType);
        if(EditType.equals("edit")) {
            intent.putExtra("EditText", EditText);
        }
        setResult(RESULT_OK, intent);
        EditSenzyaTextYokoActivity.this.finish();

        overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
    }

    /**
     * Colour the picker opens on, set to the current text or outline colour just before
     * showFreeColorPickerDialog.
     */
    private int mColorPickerPrsetColor = Color.BLACK;

    /**
     * Builds the picker from the configuration fields, registers this activity for the result and
     * adds the picker as a fragment. commitAllowingStateLoss lets the add go ahead even after
     * state has been saved, at the cost of that state possibly being lost.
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

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager
                .beginTransaction()
                .add(dialog, "bizimoji:" + TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void onColorSelected(int dialogId, @ColorInt int color) {
        if(dialogTitle == R.string.button_title_select_text_color) {
            TextViewPreview.setTextColor2(color);
            TextColor = color;
        } else {
            TextViewPreview.setStrokeColor(color);
            StrokeColor = color;
            if(mStroke == 0) {
                mStroke = 15;
                TextViewPreview.setStroke(mStroke);
            }
            if(color == Color.WHITE) {
                // 白いフチが見えるよう背景を灰色にする
                LinearLayout edit_name_background = (LinearLayout) findViewById(R.id.edit_name_background);
                edit_name_background.setBackgroundColor(Color.LTGRAY);
            } else {
                LinearLayout edit_name_background = (LinearLayout) findViewById(R.id.edit_name_background);
                edit_name_background.setBackgroundColor(Color.WHITE);
            }
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    @Override
    public void onBackPressed() {
    }
}
