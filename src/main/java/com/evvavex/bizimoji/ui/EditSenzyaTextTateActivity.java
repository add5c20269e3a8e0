/*
 * Runs the screen for editing one vertical name text, where a TateTextView serves as both the
 * input field and the live preview. onCreate reads the starting text, colours, outline, seal
 * position and sizing type from the launching Intent, then loads a typeface, either a bundled
 * asset or a matching file in the app-private FontFolder. It then wires buttons that open the font
 * list, the colour picker and the numbered dialogs from onCreateDialog. The fields line_pos and
 * dialogTitle are shared state that decide which line, and which colour role, a later callback
 * changes. Save renders the text to a bitmap, and cancel restores the bitmap captured at start;
 * both hand the bitmap over through MyApplication, finish with RESULT_OK, and are told apart by
 * EDIT_CANCEL_FLAG.
 */
package com.evvavex.bizimoji.ui;

import android.Manifest;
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
import android.graphics.Paint;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.Const;
import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.tasks.GetImageBitmapUrlTask;
import com.evvavex.bizimoji.views.TateTextView;
import com.evvavex.free_colorpicker_library.ColorPickerDialog;
import com.evvavex.free_colorpicker_library.ColorPickerDialogListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//////////////////////////////////////////////////////////////////////////////////
/**
 *
 *  EditSenzyaTextTateActivity.java
 *
 * <pre>
 * [処理の概要]
 *   EditSenzyaTextTateActivity クラス
 *
 * </pre>
 *
 */
public class EditSenzyaTextTateActivity extends AppCompatActivity
        implements TextWatcher, ColorPickerDialogListener {

	/**
	 * Used as the log tag, and also as the suffix of the fragment tag under which the colour
	 * picker dialog is added.
	 */
	private static final String TAG = EditSenzyaTextTateActivity.class.getSimpleName();

	/**
	 * The shared application object is set once in onCreate. It holds the edit bitmap, the font
	 * name and the per-position background bitmaps and typefaces, all of which this screen reads
	 * or writes.
	 */
	private MyApplication mMyApp;						// アプリケーションクラス
	
	/**
	 * Request code for FontListActivity. onActivityResult acts only on this code; results for the
	 * other request codes are dropped there.
	 */
	private static final int REQUESTCODE_FONT_LIST = 1;

	/**
	 * Tile image that dialog 3 scales to a square and repeats over the background canvas. It is
	 * also stored in mMyApp under mNameSealPos.
	 */
	private Bitmap BmpBackgroundPattern;
    /**
     * The composed background (fill colour plus tiles), built by dialog 3. It is set to null when
     * "なし" is chosen, and that null is stored in mMyApp.
     */
    private Bitmap BmpBackgroundCanvas;

	private static final int REQUEST_CAMERA = 1001;               // 1.カメラに関するリクエストコードを定義(int型の変数としては何でも良い)
	private static final int REQUEST_PERMISSION_CAMERA = 1002;    // 5.パーミッション(許可)に関するリクエストコードを定義(int型の変数としては何でも良い)
	private static final int REQUEST_GALLERY = 1003;              // 2.ギャラリーに関するリクエストコードを定義(int型の変数としては何でも良い)
	private static final int REQUEST_PERMISSION_GALLERY = 1003;   // 5.パーミッション(許可)に関するリクエストコードを定義(int型の変数としては何でも良い)
    private static final int REQUESTCODE_SEAL_LIST = 1004;        // 名入れ用シール選択に関するリクエストコードを定義
    private static final int REQUESTCODE_DECO_IMAGE = 1005;       // 2.画像マスタから画像を選択した場合のリクエストコードを定義(int型の変数としては何でも良い)
    private static final int REQUESTCODE_ADJUST_ONE_POINT = 1006;

	/**
	 * Canvas dimensions in pixels. Dialog 3 creates the canvas as BmpBackgroundPatternWidth by
	 * BmpBackgroundPatternSizeHeight and tiles up to BmpBackgroundPatternSizeWidth by
	 * BmpBackgroundPatternSizeHeight.
	 */
	private int BmpBackgroundPatternWidth;
	private int BmpBackgroundPatternHeight;
	private int BmpBackgroundPatternSizeWidth;
	private int BmpBackgroundPatternSizeHeight;

	/**
	 * Fill colour behind the pattern, returned to the caller on save and on cancel. Dialog 3 swaps
	 * pure white for a palette colour before drawing.
	 */
	private int BackgroundColor;
    /**
     * Colour of the first line of text. It starts from the NAME_SEAL_TEXT_COLOR extra and is
     * changed by the colour picker when dialogTitle is the text-colour title.
     */
    private int TextColor;
    private int TextColorLine2;
	/**
	 * Outline colour for line one. It is echoed as NAME_STROKE_COLOR, and whether it is white
	 * decides the light-gray or white backdrop in dialog 5.
	 */
	private int StrokeColor;
    private int StrokeColorLine2;
	/**
	 * Outline width for line one, where 0 means no outline. Dialog 5 sets it to one of 9, 12, 15,
	 * 20, 30 or 0, and onColorSelected raises 0 to 15.
	 */
	private int mStroke;
    private int mStrokeLine2;

	/**
	 * Class and method names looked up by reflection in onAttachedToWindow to read the cutout's
	 * safe insets.
	 */
	public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
	public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";

	public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
	public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
	public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
	public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

	/**
	 * Set by the "なし" choice in dialog 3 so that the same click skips composing a pattern. It is
	 * cleared right after the plain colour is applied, so the next size choice composes again.
	 */
	private boolean mBackgroundPatternSetFlagForMenu;

    /**
     * Mode passed in by the caller. Only the value "edit" makes editCancel restore the earlier
     * bitmap and return the original text.
     */
    private String EditType;
    /**
     * Starting text from the caller. It is shown in the preview when non-empty, and returned
     * unchanged by cancel in "edit" mode.
     */
    private String EditText;

    /**
     * Slot index of the seal being edited. It keys every per-seal store in mMyApp and is echoed
     * back as NAME_SEAL_POS.
     */
    private int mNameSealPos;

	/**
	 * The editable preview for line one. The code puts the cursor in it, attaches a TextWatcher to
	 * it, and asks it for the text and the rendered bitmap.
	 */
	private TateTextView TextViewPreview;
    private TateTextView TextViewPreviewLine2;

    /**
     * Seal descriptors echoed into the result intent by both save and cancel. NameSealSize is also
     * the key that picks the crop in resizeBitmapBackgroundBySize.
     */
    private String NameSealSize;
    private String NameSealType;
    private String NameSealTateYoko;
    private int NameSealNum;
    private int MaxNameNum;
    private String NameSealLine;

    private String StColorCode;

    Bitmap bitmap;

    /**
     * Edge length in pixels of one square tile, taken from Const by dialog 3. It is both the
     * scaled tile size and the step of the tiling loops, so it must be positive.
     */
    private int BmpBackgroundPatternSize;

    /**
     * Absolute path of the font returned by FontListActivity. The font name is the part after
     * "FontFolder/".
     */
    private String mDownloadFilePath = "";
    /**
     * The typeface currently in use. afterTextChanged applies it again after every edit.
     */
    private Typeface mTypeface;
    /**
     * Font file name that save stores in mMyApp. It falls back to the bundled asset name when no
     * font_name extra is given.
     */
    private String mFontName = "";

	/**
	 * Alignment flag for line one: 1 when the switch is on, 0 when it is off. It is sent back as
	 * NAME_ALIGNMENT.
	 */
	private int mYose;
    private int mYoseLine2;

	////////////////////////////////////////////////////////////////////////
	/**
	 * onCreate
	 *
	 * @param    Bundle savedInstanceState
	 * @return
	 */
	////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated here, before any of the findViewById calls below can find
		// their views.
		setContentView(R.layout.activity_edit_senzya_text_tate);

		//////////////////////////////////////////////////
		//
		// Androidのバージョンが9.0以上の場合
		//
		//////////////////////////////////////////////////
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
			// On API 28 and later, the window is allowed to lay out into a short-edge cutout, and
			// the status bar is made translucent. onAttachedToWindow then shows a header spacer
			// when the top inset is not zero.
			Window window = this.getWindow();

			// Extend into the notch areas
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

			// Set the content to appear under the system bars so that the
			// content doesn't resize when the system bars hide and show.
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

        ///////////////////////////////////////////////////////
        //
        // 背景パターンのサイズを設定する
        //
        ///////////////////////////////////////////////////////
        BmpBackgroundPatternWidth = 240;
        BmpBackgroundPatternHeight = 935;

        BmpBackgroundPatternSizeWidth = 210;
        BmpBackgroundPatternSizeHeight = 935;

        // The cast assumes the manifest's application class is MyApplication.
        mMyApp = (MyApplication) this.getApplication();

        // Defaults for each colour. TextColor and StrokeColor are replaced just below by the
        // Intent extras, which have their own fallbacks.
        TextColor = Color.BLACK;
        TextColorLine2 = Color.BLACK;
        BackgroundColor = Color.WHITE;
        StrokeColor = Color.WHITE;
        StrokeColorLine2 = Color.WHITE;

        //////////////////////////////////////////////
        //
        // 呼び出し元からのパラメータを取得
        //
        //////////////////////////////////////////////
        Intent intent = getIntent();
        // EditText may be null or empty. In either case the preview starts blank and no bitmap
        // snapshot is taken.
        EditText = intent.getStringExtra("EditText");
        EditType = intent.getStringExtra("EditType");
        mNameSealPos = intent.getIntExtra("NAME_SEAL_POS", 0);
        // The sizing type is needed later: onGlobalLayout calls equals on it, so the caller must
        // supply SASHIFUDA_TYPE.
        Type = intent.getStringExtra("SASHIFUDA_TYPE");

        TextColor = intent.getIntExtra("NAME_SEAL_TEXT_COLOR", Color.BLACK);
        mStroke = intent.getIntExtra("NAME_STROKE_SIZE", 0);
        // The fallback outline colour here is light gray, unlike the white starting value set
        // above.
        StrokeColor = intent.getIntExtra("NAME_STROKE_COLOR", Color.LTGRAY);

        // These are the values dialog 3 uses: a canvas 466 wide and 1480 tall, tiled across that
        // same area.
        BmpBackgroundPatternSizeWidth = 466;
        BmpBackgroundPatternWidth = BmpBackgroundPatternSizeWidth;
        BmpBackgroundPatternSizeHeight = 1480;

		// 色選択ダイアログの表示タイプ
		dialogType = 0;
		/**
		 * 色見本の形
		 */
		colorShape = 1;
		/**
		 * アプリ内用の色選択リスト
		 */
		presets = ColorPickerDialog.BIJIMOJI_COLORS;
		/**
		 * アプリ内用の色選択リストの表示(表示した場合、カスタムボタンを非表示に出来る)
		 */
		allowPresets = true;
		/**
		 * カスタムボタンの表示
		 * アプリ内用の色選択リストでリストからの選択は無理にするにはfalseにすると良い
		 */
		allowCustom = true;
		/**
		 * 透明度の編集
		 */
		showAlphaSlider = false;
		/**
		 * アプリ内用の色選択リストの薄い色を表示するか
		 */
		showColorShades = true;

        //////////////////////////////////////////////////////////
        //
        // 入力欄の幅を札の種類に合わせて設定する
        //
        //////////////////////////////////////////////////////////
		final LinearLayout ll_edit_text = (LinearLayout) findViewById(R.id.ll_edit_text);

        // The listener is never removed, so the input width is recomputed on every layout pass of
        // the background layout. The result depends only on ll_edit_text's height, so repeated
        // passes settle on the same width.
        final LinearLayout llt = (LinearLayout) findViewById(R.id.edit_name_background);
        ViewTreeObserver observer = llt.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
              // Despite its name, wi holds the height of ll_edit_text, and the computed hi becomes
              // the width.
              double wi = ll_edit_text.getHeight();
              double hi = wi * 0.5;

              // Each known type scales the height by its own factor. For a height of 1000,
              // TYPE_3CHAR gives a width of 350, and an unknown type keeps the default factor of
              // 0.5, giving 500.
              if (Type.equals("TYPE_2CHAR"))             { hi = wi * 0.45;  }
              else if (Type.equals("TYPE_3CHAR"))        { hi = wi * 0.35;  }
              else if (Type.equals("TYPE_4CHAR"))        { hi = wi * 0.26;  }
              else if (Type.equals("千社札サイズ（小札）"))          { hi = wi * 0.25;  }
              else if (Type.equals("千社札サイズ（大札）"))          { hi = wi * 0.32;  }
              else if (Type.equals("千社札サイズ（特大札）"))         { hi = wi * 0.31;  }
              else if (Type.equals("千社札サイズ（豆札）"))          { hi = wi * 0.29;  }

              // Setting new layout params triggers another layout, which calls this listener again
              // with the same height.
              ViewGroup.LayoutParams param = ll_edit_text.getLayoutParams();
              param.width = (int) hi;          // 変更したい値をセット
              ll_edit_text.setLayoutParams(param);
          }
        });

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_edit_text);
        // The other margins are kept; only the right margin of the text frame is set to zero.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) frameLayout.getLayoutParams();
        mlp.setMargins(mlp.leftMargin, mlp.topMargin, 0,mlp.bottomMargin);
        frameLayout.setLayoutParams(mlp);

		//////////////////////////////////////////////
		//
		//	戻るボタン
		//
		//////////////////////////////////////////////
		Button back_button = (Button) findViewById(R.id.button_header_back);
		// The header back button takes the same path as the cancel button, because the hardware
		// back key is ignored.
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
                editCancel();
			}
		});

        /////////////////////////////////////////////////////////
        //
        // 名入れ機能について
        //
        /////////////////////////////////////////////////////////
        Button bt_about_input_name_text = (Button) findViewById(R.id.bt_about_input_name_text);
        bt_about_input_name_text.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Opens the help page in HomeWebViewNewsActivity, passing a title and a page
                // address as extras.
                Intent intent = new Intent(EditSenzyaTextTateActivity.this,HomeWebViewNewsActivity.class);
                intent.putExtra("ANNOUNCE_INFO_TITLE",getResources().getString(R.string.button_title_about_input_name_text));
                intent.putExtra("ANNOUNCE_INFO_URL","https://app.example/manual-onamae-inputtext.html");
                startActivity(intent);
                overridePendingTransition(R.anim.in_anim_to_left,R.anim.out_anim_to_left);
            }
        });

        ////////////////////////////////////////////////
        //
        // プレビュー用のTextViewのインスタンスを生成する
        //
        ////////////////////////////////////////////////
        TextViewPreview = (TateTextView) findViewById(R.id.tv_preview );

        //////////////////////////////////////////////////////////////////
        //
        // 設定名前を表示 (IPAゴシック)
        //
        //////////////////////////////////////////////////////////////////
        String familyName = "ipag.ttf";
        // The bundled asset font is applied first, so the preview has a typeface even when no
        // downloaded font matches.
        mTypeface = Typeface.createFromAsset(getAssets(), familyName);
        TextViewPreview.setTypeface(mTypeface);
        // The activity registers itself as the TextWatcher, so afterTextChanged applies the colour
        // and typeface again after each edit.
        TextViewPreview.addTextChangedListener(this);
        if((EditText != null) && (EditText.equals("") == false)){
            TextViewPreview.setText(EditText);

            // Snapshot of the edit bitmap held by mMyApp before any change. editCancel puts it
            // back when EditType is "edit".
            mBmpBeforeEditText = mMyApp.getEditBitmap();
        }

        // 文字色を設定
		TextViewPreview.setTextColor2(TextColor);

        /////////////////////////////////////////////////////////////////////
        //
        // 指定されたフォントがフォントフォルダにあれば読み込む
        //
        /////////////////////////////////////////////////////////////////////
        Typeface typeface = null;

        // Reuses the launching Intent for the font name. A null extra falls back to the asset
        // name, but the raw value is still what is passed to setFontName.
        String filename = intent.getStringExtra("font_name");
        if(filename != null) {
            mFontName = filename;
        }
        else {
            mFontName = "ipag.ttf";
        }

        TextViewPreview.setFontName(filename);

        File documentFile = getFilesDir();
        // Downloaded fonts are expected in a FontFolder directory under the app's private files
        // directory.
        String FontPathName = documentFile.getAbsolutePath() + "/FontFolder";
        FontPathName = new File(FontPathName).getPath();

        // The list holds one directory, and the outer loop walks whatever list it is given.
        List<String> fullPathList = new ArrayList<>();
        fullPathList.add(FontPathName);

        int fullPathListCount = fullPathList.size();

        for(int i = 0; fullPathListCount > i; i++) {
            File mainFileDir = new File(fullPathList.get(i));
            String[] subFileListName = mainFileDir.list();

            // list() returns null when the folder does not exist. The search then stops and the
            // asset typeface stays in use.
            if (subFileListName == null) {
                break;
            }

            int subFileListNameCount = subFileListName.length;

            for (int j = 0; subFileListNameCount > j; j++) {
                // Only an exact file-name match is loaded. The matching name is also written to
                // mMyApp so the shared font name agrees with the preview.
                if(subFileListName[j].equals(filename)){
                    typeface = Typeface.createFromFile( new File (mainFileDir.getPath() + "/" + subFileListName[j]));
                    mMyApp.setFontName(filename);
                }
            }
        }

        // mTypeface is replaced only when a file was found, which keeps afterTextChanged applying
        // the right face.
        if (typeface != null) {
            TextViewPreview.setTypeface(typeface);
            mTypeface = typeface;
        }

        // An outline width and colour are set only for a positive width, so the preview keeps
        // whatever outline default TateTextView has.
        if(mStroke > 0) {
            TextViewPreview.setStroke(mStroke);
            TextViewPreview.setStrokeColor(StrokeColor);
        }

        LinearLayout font_layout_button = (LinearLayout) findViewById(R.id.llbt_font);
        // Hides the keyboard, then opens the font list for a result, which onActivityResult
        // handles under REQUESTCODE_FONT_LIST.
        font_layout_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // キーボードの非表示
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                Intent intent;
                intent = new Intent(EditSenzyaTextTateActivity.this, FontListActivity.class);
                startActivityForResult(intent,REQUESTCODE_FONT_LIST);
                overridePendingTransition(R.anim.in_anim_to_left,R.anim.out_anim_to_left);
            }
        });

        //////////////////////////////////////////////
        //
        //	保存ボタン
        //
        //////////////////////////////////////////////
        LinearLayout layout_button = (LinearLayout) findViewById(R.id.llbt_save);
        layout_button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                TextViewPreview.getTextBitmap();
				// The text is read back from the preview so the returned NAME_TEXT matches what is
				// rendered, including any padding spaces.
				String Text = TextViewPreview.GetText();

                Bitmap bitmapText = TextViewPreview.getTextBitmapSashifuda();

				// Either no bitmap or empty text shows dialog 7 and keeps the screen open without
				// setting a result.
				if((bitmapText == null) || (Text.equals(""))){
					// 文字未入力の確認ダイアログ
					showDialog(7);
					return;
				}

                // The rendered bitmap is handed over through mMyApp rather than in the Intent.
                mMyApp.setEditBitmap(bitmapText);

                Intent intent = new Intent();

                // The extras mirror the set that editCancel returns, so the same keys arrive
                // either way; EDIT_CANCEL_FLAG false marks a save.
                intent.putExtra("NAME_TEXT", Text);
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
                intent.putExtra("NAME_STROKE_SIZE",mStroke);
                intent.putExtra("NAME_STROKE_COLOR",StrokeColor);

                intent.putExtra("EditType", EditType);
                intent.putExtra("EditText", Text);
                intent.putExtra("EDIT_CANCEL_FLAG", false);

                // Stores the font in effect so mMyApp records the face the bitmap was drawn with.
                mMyApp.setFontName(mFontName);

                // Save and cancel both report RESULT_OK; the caller has to look at
                // EDIT_CANCEL_FLAG to tell them apart.
                setResult(RESULT_OK , intent);

                finish();
                overridePendingTransition(R.anim.in_anim_to_right,R.anim.out_anim_to_right);
            }
        });

        //////////////////////////////////////////////
        //
        //	キャンセルボタン
        //
        //////////////////////////////////////////////
        LinearLayout cancel_layout_button = (LinearLayout) findViewById(R.id.llbt_cancel);
        cancel_layout_button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                editCancel();
            }
        });

        //////////////////////////////////////////////////////////////////////
        //
        // ポイントマーク表示ボタン
        //
        //////////////////////////////////////////////////////////////////////
        ImageView iv_one_point = (ImageView) findViewById(R.id.iv_one_point);
        // The one-point mark image is hidden on this screen.
        iv_one_point.setVisibility(View.GONE);

        //////////////////////////////////////////////
        //
        //	色選択ボタンを押下した場合
        //
        //////////////////////////////////////////////
        LinearLayout LLBT_BK_COLOR = (LinearLayout) findViewById(R.id.llbt_color);
        // Sets dialogTitle to the text-colour title before opening the picker. onColorSelected
        // compares against that id to treat the colour as text colour rather than outline colour.
        LLBT_BK_COLOR.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                // キーボードの非表示
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				dialogTitle = R.string.button_title_select_text_color;

                // The picker opens on the current text colour.
                mColorPickerPrsetColor = TextColor;

                // 色選択画面の自作画面を表示
                showFreeColorPickerDialog();

            }
        });


        ///////////////////////////////////////////////////////
        //
        // 文字の寄せを設定する
        //
        ///////////////////////////////////////////////////////
        switchYoseLine1 = (CompoundButton) findViewById(R.id.switchYoseLine1);
        // Checked means mYose 1 and unchecked means 0. The value is applied to the preview at once
        // and returned as NAME_ALIGNMENT.
        switchYoseLine1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // キーボードの非表示
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(switchYoseLine1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                if(isChecked){
                    Log.d("switchYoseLine1", "ON");
                    mYose = 1;
                }
                else {
                    Log.d("switchYoseLine1", "OFF");
                    mYose = 0;
                }
                TextViewPreview.setAlignment(mYose);
            }
        });

        // The listener is registered before this call, so setChecked(true) also runs it and
        // applies the alignment to the preview.
        if(mYose == 1){
            switchYoseLine1.setChecked(true);
        }

        ///////////////////////////////////////////////////////
        //
        // 文字の前に空白を追加する
        //
        ///////////////////////////////////////////////////////
        LinearLayout LLBT_ADDSPACE_FRONT = (LinearLayout) findViewById(R.id.llbt_add_space_front);
        // Prepends one space to the active line, chosen by line_pos (0 is line one, anything else
        // is line two), and moves the cursor to the end.
        LLBT_ADDSPACE_FRONT.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                if(line_pos == 0) {
                    // setText fires afterTextChanged, which applies the colour and typeface again.
                    TextViewPreview.setText(" " + TextViewPreview.getText());
                    int pos = TextViewPreview.getText().length();
                    // Putting the cursor at the new length keeps it after the last character, not
                    // at the start.
                    TextViewPreview.setSelection(pos);
                }
                else {
                    TextViewPreviewLine2.setText(" " + TextViewPreviewLine2.getText());
                    int pos = TextViewPreviewLine2.getText().length();
                    TextViewPreviewLine2.setSelection(pos);
                }
            }
        });

        ///////////////////////////////////////////////////////
        //
        // 文字の後に空白を追加する
        //
        ///////////////////////////////////////////////////////
        LinearLayout LLBT_ADDSPACE_BACK = (LinearLayout) findViewById(R.id.llbt_add_space_back);
        // Appends one space to the active line and puts the cursor after it.
        LLBT_ADDSPACE_BACK.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(line_pos == 0) {
                    TextViewPreview.setText(TextViewPreview.getText() + " ");
                    int pos = TextViewPreview.getText().length();
                    TextViewPreview.setSelection(pos);
                }
                else {
                    TextViewPreviewLine2.setText(TextViewPreviewLine2.getText() + " ");
                    int pos = TextViewPreviewLine2.getText().length();
                    TextViewPreviewLine2.setSelection(pos);
                }
            }
        });

        // The outline-width button hides the keyboard and shows dialog 5.
        LLBT_STRK_SIZE = (LinearLayout) findViewById(R.id.llbt_stroke_size);
        LLBT_STRK_SIZE.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                    // キーボードの非表示
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // 文字縁取り幅の指定ダイアログ
                showDialog(5);
            }
        });

        //////////////////////////////////////////////
        //
        //	色選択ボタンを押下した場合
        //
        //////////////////////////////////////////////
        LinearLayout LLBT_STRK_COLOR = (LinearLayout) findViewById(R.id.llbt_stroke_color);
        // Sets dialogTitle to the outline-colour title, so onColorSelected takes its outline
        // branch, and opens the picker on the current outline colour.
        LLBT_STRK_COLOR.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                // キーボードの非表示
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                dialogTitle =	R.string.button_title_stroke_color;

                mColorPickerPrsetColor = StrokeColor;

                // 色選択画面の自作画面を表示
                showFreeColorPickerDialog();

            }
        });
    }

    /**
     * Bitmap from mMyApp captured in onCreate when starting text exists; editCancel restores it in
     * "edit" mode.
     */
    private Bitmap mBmpBeforeEditText;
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
	private LinearLayout LLBT_STRK_SIZE;
	private LinearLayout LLBT_SAVE;
	private LinearLayout LLBT_BK_SIZE;
	private LinearLayout LLBT_BK_COLOR;
	private LinearLayout LLBT_ADD_SEAL;

    /**
     * Alignment switch for line one, kept as a field because its own listener uses it for the
     * window token.
     */
    private CompoundButton switchYoseLine1;
    private CompoundButton switchYoseLine2;

	private GetImageBitmapUrlTask mGetImageBitmapUrlTask;

    /**
     * Content URI made by cameraIntent, where the camera app writes the photo.
     */
    private Uri cameraUri;                   // カメラの画像Uri

    ///////////////////////////////////////////
    //
    //  UI表示用の変数定義
    //
    ///////////////////////////////////////////
    private String Type;

    /**
     * Selects the line that the space, outline and font actions change: 0 is line one, any other
     * value is line two.
     */
    private int line_pos = 0;

    /////////////////////////////////////////////////////////////////
    //
    // 色選択ダイアログの初期色
    //
    /////////////////////////////////////////////////////////////////
    private int mColorPickerPrsetColor = Color.BLACK;

    /////////////////////////////////////////////////////////////////
    //
    // 色選択のダイアログ 色選択のモード
    //
    /////////////////////////////////////////////////////////////////
    private int dialogType;
    private int colorShape;

    /////////////////////////////////////////////////////////////////
    //
    // 色選択のダイアログ モード毎で色の配列を保持
    //
    /////////////////////////////////////////////////////////////////
    private int[] presets;

    /////////////////////////////////////////////////////////////////
    //
    // 色選択のダイアログ 色選択のオプション
    //
    /////////////////////////////////////////////////////////////////
    private boolean allowPresets;
    private boolean allowCustom;
    private boolean showAlphaSlider;
    private boolean showColorShades;

    /**
     * String resource id used both as the picker title and as the switch in onColorSelected that
     * decides between text colour and outline colour.
     */
    private int dialogTitle;

	/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * ノッチ(ディスプレイカットアウト)がある場合はヘッダーの余白を表示する
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// getRootWindowInsets requires API 23, so older devices return before the reflective
		// lookup.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		try {
			// The insets can be null. That is only logged, and a failure in the calls that follow
			// ends in the catch below.
			WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
			if (windowInsets == null) {
				Log.e(TAG, "windowInsets == null");
			}
			// getDisplayCutout is looked up by name. Where the method is missing, getMethod throws
			// and the catch logs it.
			Object displayCutout = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT).invoke(windowInsets);
			if (displayCutout == null) {
				Log.e(TAG, "displayCutout == null");
			}
			Class<?> displayCutoutClass = Class.forName(CLASS_DISPLAY_CUTOUT);
			int safeInsetTop = (Integer) displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_TOP).invoke(displayCutout);
			displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_LEFT).invoke(displayCutout);
			displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_RIGHT).invoke(displayCutout);
			displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_BOTTOM).invoke(displayCutout);
			// Only the top inset is used: any nonzero value shows the header spacer so the header
			// clears the cutout.
			if (safeInsetTop != 0) {
				LinearLayout header_padding_layout = (LinearLayout) findViewById(R.id.header_padding_layout);
				header_padding_layout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Every reflection or cast failure ends here, and the header spacer stays hidden.
			Log.e(TAG, "Error when getting display cutout size");
		}
	}

	/////////////////////////////////////////////////////////////////////////////////
	/**
	 * ダイアログの生成
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;

        // Converts dp to pixels for the custom title padding. For example, at density 2.0, 24dp
        // becomes 48 px and 16dp becomes 32 px.
        final int dialog_padding_left_right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        final int dialog_padding_top_bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

		super.onCreateDialog(id);

		// Handles ids 0 to 7; any other id returns null.
		switch (id) {
			/////////////////////////////////////////////////////////////////////////////////////
			/**
			 * 画像カテゴリ選択
			 */
            case 0:
                final String[] select_media_type_items = new String[]{
                        this.getResources().getString(R.string.dialog_select_media_type_camera),			/* カメラで撮影		 */
                        this.getResources().getString(R.string.dialog_select_media_type_library),			/* 画像を選択	 */
                        this.getResources().getString(R.string.dialog_select_media_type_seal),				/* 名入れ用の丸角シール  */
                        this.getResources().getString(R.string.dialog_select_media_type_deco),				/* 飾り素材		    */
                        this.getResources().getString(R.string.dialog_select_cancel)					/*	キャンセル	*/
                };

                // Not cancelable, so the dialog closes only through one of the five items.
                AlertDialog.Builder media_type_ab = new AlertDialog.Builder(this);
                media_type_ab.setCancelable(false);
                media_type_ab.setTitle(R.string.dialog_title_select_media_type);
                media_type_ab.setItems(select_media_type_items, new DialogInterface.OnClickListener() {
                    Intent intent;

					@Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:                                                    // カメラで撮影
								// On API 23 and later both camera and gallery go through
								// checkPermission, with kind 0 for the camera and 1 for the
								// gallery.
								if (Build.VERSION.SDK_INT >= 23) {
									checkPermission(0);
								} else {
									// 端末がアンドロイド6.0未満の場合はそのまま実行する
									cameraIntent();
								}
								break;
                            case 1:                                                    // 画像を選択
								if (Build.VERSION.SDK_INT >= 23) {
									checkPermission(1);
								} else {
									// 端末がアンドロイド6.0未満の場合はそのまま実行する
									Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
									intent.setType("image/*");
									Intent chooser = Intent.createChooser(intent, "ギャラリーアプリを選択");
									startActivityForResult(chooser, REQUEST_GALLERY);
								}
								break;
                            case 2:            // 名入れ用の丸角シール
                                // Opens the seal cabinet for a result, asking for server
                                // thumbnails and result type 1.
                                intent = new Intent(EditSenzyaTextTateActivity.this, HomeCabinetActivity.class);
                                intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                                intent.putExtra("CABINET_GET_RESULT_TYPE", 1);
                                startActivityForResult(intent, REQUESTCODE_SEAL_LIST);
                                overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                                break;
                            case 3:            // 素材
                                intent = new Intent(EditSenzyaTextTateActivity.this, MaterialDecoListActivity.class);
                                startActivityForResult(intent, REQUESTCODE_DECO_IMAGE);
                                overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);
                                break;
                            case 4:                                                    // キャンセル
                                break;
                        }
                    }
                });
                dialog = media_type_ab.create();
                break;
            case 1:            // 画像取得エラー
                // Image error dialog: OK returns to HomeActivity and finishes this screen.
                AlertDialog.Builder validImageGet_ab = new AlertDialog.Builder(this);
                validImageGet_ab.setTitle(getResources().getString(R.string.regist_confirm_dialog_title_error));
                validImageGet_ab.setMessage(getResources().getString(R.string.dialog_message_error_get_gallery));
                validImageGet_ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(EditSenzyaTextTateActivity.this, HomeActivity.class);
                        intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.in_anim_to_right,R.anim.out_anim_to_right);
                    }
                });
                dialog = validImageGet_ab.create();
                break;
            case 2:            // 素材画像取得中
                // An indeterminate, non-cancelable spinner, shown while the image is loaded.
                dialog = new ProgressDialog(this);
                ((ProgressDialog) dialog).setMessage(getResources().getString(R.string.dialog_message_get_sozai_image));
                ((ProgressDialog) dialog).setIndeterminate(true);
                dialog.setCancelable(false);
                break;
            case 3:            // 背景パターンサイズ設定

                // Labels map to the large, medium and small Const tile sizes, then "なし" (none),
                // then cancel.
                final String[] pattern_size_items = new String[]{
                        "大", "中", "小", "なし", this.getResources().getString(R.string.dialog_select_cancel)
                };

                AlertDialog.Builder pattern_size_ab = new AlertDialog.Builder(this);
                pattern_size_ab.setTitle("背景パターンサイズ設定");
                pattern_size_ab.setItems(pattern_size_items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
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
                                // "なし" stores a null background for this seal, and the flag below
                                // makes this click fill with the plain colour instead.
                                mBackgroundPatternSetFlagForMenu = true;
                                BmpBackgroundCanvas = null;
                                mMyApp.setNameBackgroundBitmap(BmpBackgroundCanvas, mNameSealPos);
                                mMyApp.setNameBackgroundPatternBitmap(BmpBackgroundPattern, mNameSealPos);
                                break;
                        }

                        if (!mBackgroundPatternSetFlagForMenu) {
                            // 背景色の上にパターンを敷き詰める
                            BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternSizeHeight, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(BmpBackgroundCanvas);
                            // Pure white is replaced by a palette colour, and that replacement is
                            // kept in BackgroundColor and returned to the caller.
                            if (BackgroundColor == Color.WHITE) {
                                BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
                            }
                            canvas.drawColor(BackgroundColor);
                            // The tile is scaled to a square of the chosen edge, whatever its own
                            // aspect ratio.
                            Bitmap bmpPattern = Bitmap.createScaledBitmap(BmpBackgroundPattern, BmpBackgroundPatternSize, BmpBackgroundPatternSize, true);
                            // Tiles are laid from the top-left corner at steps of the tile edge.
                            // For an edge of 100, x goes 0, 100, 200, 300, 400 and y goes 0 to
                            // 1400, giving 5 by 15 tiles, with the last column clipped at 466.
                            for (int y = 0; y < BmpBackgroundPatternSizeHeight; y += BmpBackgroundPatternSize) {
                                for (int x = 0; x < BmpBackgroundPatternSizeWidth; x += BmpBackgroundPatternSize) {
                                    canvas.drawBitmap(bmpPattern, x, y, (Paint) null);
                                }
                            }
                            // Scales and crops the canvas to the current seal size for on-screen
                            // display; the full canvas is what is stored in mMyApp.
                            Bitmap bmpResized = resizeBitmapBackgroundBySize(BmpBackgroundCanvas, NameSealSize);
                            LinearLayout layout_back_pattern = (LinearLayout) findViewById(R.id.edit_name_background);
                            layout_back_pattern.setBackground(new BitmapDrawable(bmpResized));
                            // The canvas, the tile and the tile size are all stored per seal
                            // position.
                            mMyApp.setNameBackgroundBitmap(BmpBackgroundCanvas, mNameSealPos);
                            mMyApp.setNameBackgroundPatternBitmap(BmpBackgroundPattern, mNameSealPos);
                            mMyApp.setNameBackgroundPatternSize(BmpBackgroundPatternSize, mNameSealPos);
                        }
                        else {
                            LinearLayout layout_back_pattern = (LinearLayout) findViewById(R.id.edit_name_background);
                            layout_back_pattern.setBackgroundColor(BackgroundColor);
                            // Clearing the flag here means the next size choice composes a pattern
                            // again.
                            mBackgroundPatternSetFlagForMenu = false;
                        }
                    }
                });
                dialog = pattern_size_ab.create();
                break;
            case 4:            // 背景パターン設定の注意
                AlertDialog.Builder ab_backpresetpattern = new AlertDialog.Builder(this);
                ab_backpresetpattern.setTitle(getResources().getString(R.string.dialog_title_confirm));
                ab_backpresetpattern.setMessage(getResources().getString(R.string.dialog_message_caution_set_pattern));
                ab_backpresetpattern.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                dialog = ab_backpresetpattern.create();
                break;
            case 5:            // 文字縁取り幅の指定

                // Indices 0 to 5 set the width to 9, 12, 15, 20, 30 and 0 respectively, and index
                // 6 (cancel) keeps the current width.
                final String[] matisaizu_items = new String[]{
                        "特大",
						"大", "中", "小", "極小", "なし", this.getResources().getString(R.string.dialog_select_cancel)
                };

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                // Custom title view so the header shows in the app's purple with white 18sp text.
                final TextView tw = new TextView(this);
                tw.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                tw.setTextColor(Color.WHITE);
                tw.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tw.setPadding(dialog_padding_left_right, dialog_padding_top_bottom, dialog_padding_left_right, dialog_padding_top_bottom);
                tw.setText("文字縁取り幅の指定");
                tw.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                alertDialogBuilder.setCustomTitle(tw);
                alertDialogBuilder.setItems(matisaizu_items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                if (line_pos == 0) {
                                    mStroke = 9;

                                } else {
                                    mStrokeLine2 = 9;
                                }
                                break;
                            case 1:
                                if (line_pos == 0) {
                                    mStroke = 12;
                                } else {
                                    mStrokeLine2 = 12;
                                }
                                break;
                            case 2:
                                if (line_pos == 0) {
                                    mStroke = 15;
                                } else {
                                    mStrokeLine2 = 15;
                                }
                                break;
                            case 3:
                                if (line_pos == 0) {
                                    mStroke = 20;
                                } else {
                                    mStrokeLine2 = 20;
                                }
                                break;
                            case 4:
                                if (line_pos == 0) {
                                    mStroke = 30;
                                } else {
                                    mStrokeLine2 = 30;
                                }
                                break;
                            case 5:
                                if (line_pos == 0) {
                                    mStroke = 0;
                                } else {
                                    mStrokeLine2 = 0;
                                }
                                break;
                            case 6:
                                break;
                        }

                        // Even after cancel, the current width is applied again to the active
                        // line; for line one the outline colour is also set again.
                        if(line_pos == 0) {
                            TextViewPreview.setStrokeColor(StrokeColor);
                            TextViewPreview.setStroke(mStroke);
                        }
                        else {
                            TextViewPreviewLine2.setStroke(mStrokeLine2);
                        }

                        // A white outline gets a light-gray backdrop, and any other colour gets
                        // white, so the outline remains visible against the background.
                        if(StrokeColor == Color.WHITE) {
                            LinearLayout layout_back_pattern = (LinearLayout) findViewById(R.id.edit_name_background);
                            layout_back_pattern.setBackgroundColor(Color.LTGRAY);
                        }
                        else {
                            LinearLayout layout_back_pattern = (LinearLayout) findViewById(R.id.edit_name_background);
                            layout_back_pattern.setBackgroundColor(Color.WHITE);
                        }
                    }
                });
                dialog = alertDialogBuilder.create();
                break;
			case 6:            // 評価用フォント

				// Items 0 to 13 each map to one bundled font asset loaded in the handler below,
				// and the last item (cancel) changes nothing.
				final String[] dialog_font_list_item = new String[]{
					"東亜重工 R",							//0
					"東亜重工GRUNGE R",						//1
					"イワタ福まるごStdN L",					//2
					"イワタ福まるごStdN R",					//3
					"イワタ福まるごStdN M",					//4
					"イワタ福まるごStdN B",					//5
					"イワタ福まるごStdN E",					//6
					"あかずきんポップ",							//7
					"けいふぉんと",								//8
					"ラノベPOP",								//9
					"モッチーポップEP",                         //10
					"零ゴシック",								//11
					"Black Han Sans",                         //12
					"TmonMonsoriOTF",							//13
					this.getResources().getString(R.string.dialog_select_cancel)							/** | キャンセル           | */
				};

				final AlertDialog.Builder alertDialogBuilderDialogFontList = new AlertDialog.Builder(this);

				alertDialogBuilderDialogFontList.setTitle("評価用フォント");
				alertDialogBuilderDialogFontList.setItems(dialog_font_list_item, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							// Each case loads its asset, applies it to line one, and records its
							// file name both locally and in mMyApp.
							case 0:       // ToaHI-Rg
								mTypeface = Typeface.createFromAsset(getAssets(), "ToaHI-Rg.ttf");
								TextViewPreview.setTypeface(mTypeface);
								mFontName = "ToaHI-Rg.ttf";
								mMyApp.setFontName(mFontName);
								break;
							case 1:       // ToaHIGrunge-Rg
								mTypeface = Typeface.createFromAsset(getAssets(), "ToaHIGrunge-Rg.ttf");
								TextViewPreview.setTypeface(mTypeface);
								mFontName = "ToaHIGrunge-Rg.ttf";
								mMyApp.setFontName(mFontName);
								break;
							case 2:       // IwataFukuMarugoStdN-Lt.otf
								mTypeface = Typeface.createFromAsset(getAssets(), "IwataFukuMarugoStdN-Lt.otf");
								TextViewPreview.setTypeface(mTypeface);
								mFontName = "IwataFukuMarugoStdN-Lt.otf";
								mMyApp.setFontName(mFontName);
								break;
							case 3:       // IwataFukuMarugoStdN-Rg.otf
								mTypeface = Typeface.createFromAsset(getAssets(), "IwataFukuMarugoStdN-Rg.otf");
								TextViewPreview.setTypeface(mTypeface);
								mFontName = "IwataFukuMarugoStdN-Rg.otf";
								mMyApp.setFontName(mFontName);
								break;
							case 4:       // IwataFukuMarugoStdN-Md.otf
								mTypeface = Typeface.createFromAsset(getAssets(), "IwataFukuMarugoStdN-Md.otf");
								TextViewPreview.setTypeface(mTypeface);
								mFontName = "IwataFukuMarugoStdN-Md.otf";
								mMyApp.setFontName(mFontName);
								break;
							case 5:       // IwataFukuMarugoStdN-Bd.otf
								mTypeface = Typeface.createFromAsset(getAssets(), "IwataFukuMarugoStdN-Bd.otf");
								TextViewPreview.setTypeface(mTypeface);
								mFontName = "IwataFukuMarugoStdN-Bd.otf";
								mMyApp.setFontName(mFontName);
								break;
							case 6:       // IwataFukuMarugoStdN-Eb.otf
								mTypeface = Typeface.createFromAsset(getAssets(), "IwataFukuMarugoStdN-Eb.otf");
								TextViewPreview.setTypeface(mTypeface);
								mFontName = "IwataFukuMarugoStdN-Eb.otf";
								mMyApp.setFontName(mFontName);
								break;
							case 7:       // AkazukiPOP.otf
								mTypeface = Typeface.createFromAsset(getAssets(), "AkazukiPOP.otf");
								TextViewPreview.setTypeface(mTypeface);
								mFontName = "AkazukiPOP.otf";
								mMyApp.setFontName(mFontName);
								break;
							case 8:       // keifont.ttf
								mTypeface = Typeface.createFromAsset(getAssets(), "keifont.ttf");
								TextViewPreview.setTypeface(mTypeface);
								mFontName = "keifont.ttf";
								mMyApp.setFontName(mFontName);
								break;
							case 9:       // LightNovelPOPv2
								mTypeface = Typeface.createFromAsset(getAssets(), "LightNovelPOPv2.otf");
								TextViewPreview.setTypeface(mTypeface);
								mFontName = "LightNovelPOPv2.otf";
								mMyApp.setFontName(mFontName);
								break;
							case 10:       // MochiyPop-E-P
								mTypeface = Typeface.createFromAsset(getAssets(), "MochiyPop-E-P.ttf");
								TextViewPreview.setTypeface(mTypeface);
								mFontName = "MochiyPop-E-P.ttf";
								mMyApp.setFontName(mFontName);
								break;
							case 11:       // ZeroGothic
								mTypeface = Typeface.createFromAsset(getAssets(), "ZeroGothic.otf");
								TextViewPreview.setTypeface(mTypeface);
								mFontName = "ZeroGothic.otf";
								mMyApp.setFontName(mFontName);
								break;
							case 12:       // BlackHanSans-Regular
								mTypeface = Typeface.createFromAsset(getAssets(), "BlackHanSans-Regular.ttf");
								TextViewPreview.setTypeface(mTypeface);
								mFontName = "BlackHanSans-Regular.ttf";
								mMyApp.setFontName(mFontName);
								break;
							case 13:       // TmonMonsoriOTF
								mTypeface = Typeface.createFromAsset(getAssets(), "TmonMonsori.otf");
								TextViewPreview.setTypeface(mTypeface);
								mFontName = "TmonMonsori.otf";
								mMyApp.setFontName(mFontName);
								break;
						}
					}
				});
				dialog = alertDialogBuilderDialogFontList.create();
				break;
            case 7:            // 文字未入力
                // Shown by save when the text is empty or nothing could be rendered; OK just
                // closes it.
                AlertDialog.Builder ab_input_text_name = new AlertDialog.Builder(this);

                final TextView tv_input_text_name = new TextView(this);
                tv_input_text_name.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
                tv_input_text_name.setTextColor(Color.WHITE);
                tv_input_text_name.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv_input_text_name.setPadding(dialog_padding_left_right,dialog_padding_top_bottom,dialog_padding_left_right,dialog_padding_top_bottom);
                tv_input_text_name.setText(getResources().getString(R.string.dialog_title_confirm));
                tv_input_text_name.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                ab_input_text_name.setCustomTitle(tv_input_text_name);

                ab_input_text_name.setMessage(getResources().getString(R.string.dialog_message_input_text));
                ab_input_text_name.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                dialog = ab_input_text_name.create();
                break;
		}
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * カメラ起動
	 */
	private void cameraIntent() {
		Log.d("debug", "cameraIntent()");
		// The current time in milliseconds gives a file title that differs from one shot to the
		// next.
		String fileName = System.currentTimeMillis() + ".jpg";
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, fileName);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Inserts an empty image row in the shared MediaStore. Passing the returned URI as
		// EXTRA_OUTPUT makes the camera write its full-size photo there.
		cameraUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(intent, REQUEST_CAMERA);
		Log.d("debug", "startActivityForResult()");
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * パーミッション(アプリ使用許可)の確認 対象はカメラとギャラリー
	 */
	private void checkPermission(int kind) {
		// 既に許可している
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

			// Both camera and gallery are gated on the same storage permission; kind 0 opens the
			// camera and any other kind opens a gallery chooser.
			if (kind == 0) {
				cameraIntent();
			} else {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				Intent chooser = Intent.createChooser(intent, "ギャラリーアプリを選択");
				startActivityForResult(chooser, REQUEST_GALLERY);
			}
		}
		// 拒否していた場合
		else {
			// Without the permission, the request is made with a request code chosen by kind, so
			// the result callback can resume the right action.
			requestPermission(kind);
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * パーミッション(アプリ使用許可)リクエスト(許可ダイアログの表示)
	 */
	private void requestPermission(int kind) {
		// 一度拒否されている場合、追加で説明をする必要がある場合の処理
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

			// Both branches make the same request; they differ only in the Toast shown first when
			// no rationale is due.
			if (kind == 0) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA);
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_GALLERY);
			}
		}
		// 許可を無視すると「許可しない」状態の場合、追加で説明が必要ない場合の処理
		else {
			Toast toast = Toast.makeText(this, "許可されないとアプリが実行できません", Toast.LENGTH_SHORT);
			toast.show();

			if (kind == 0) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA);
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_GALLERY);
			}
		}

	}

	/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * パーミッション(アプリ使用許可)リクエスト(許可ダイアログで選択)後の処理
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		Log.d("debug", "onRequestPermissionsResult()");
		// grantResults=int型の可変長引数。PackageManager.PERMISSION_GRANTED
		// もしくはPackageManager.PERMISSION_DENIEDがはいってくる
		// 任意のパーミッション(アプリ使用許可)に対するリクエストの場合
		if (requestCode == REQUEST_PERMISSION_CAMERA) {
			// An empty grantResults array, as happens when the request is interrupted, counts as a
			// denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				cameraIntent();
			}
			// PERMISSION_DENIED(許可されなかった)場合
			else {
				Toast toast = Toast.makeText(this, "権限がないため画像を取得出来ません", Toast.LENGTH_SHORT);
				toast.show();
			}
		} else {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				Intent chooser = Intent.createChooser(intent, "ギャラリーアプリを選択");
				startActivityForResult(chooser, REQUEST_GALLERY);
			}
			// PERMISSION_DENIED(許可されなかった)場合
			else {
				Toast toast = Toast.makeText(this, "権限がないため画像を取得出来ません", Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * フォント一覧で選択したフォントの反映
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Anything other than RESULT_OK is ignored, so a cancelled font list leaves the current
		// font in place.
		if (resultCode != Activity.RESULT_OK)
			return;
        else if (requestCode == REQUESTCODE_FONT_LIST) {
            if (Activity.RESULT_OK == resultCode) {
                mDownloadFilePath = data.getStringExtra("DownloadFilePath");
                // Keeps the part after "FontFolder/"; for example, ".../files/FontFolder/abc.ttf"
                // gives "abc.ttf". A path without that marker throws
                // ArrayIndexOutOfBoundsException.
                mFontName = mDownloadFilePath.split("FontFolder/",0)[1];

                TextViewPreview.setFontName(mFontName);
                // The face is loaded from the full path, then applied to the line chosen by
                // line_pos and stored in mMyApp per seal position.
                mTypeface = Typeface.createFromFile(mDownloadFilePath);
                if (line_pos == 0) {
                    TextViewPreview.setTypeface(mTypeface);
                    mMyApp.setNameTypeface(mTypeface,mNameSealPos);
                }
                else {
                    TextViewPreviewLine2.setTypeface(mTypeface);
                    mMyApp.setNameTypefaceLine2(mTypeface,mNameSealPos);
                }
            }
        }
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 画像回転
	 */
	private static Bitmap rotateImage(Bitmap image, int degree) {
		Matrix matrix = new Matrix();
		// Rotates about the origin. createBitmap then fits the rotated bounds, so a 400 by 300
		// image turned 90 degrees comes out 300 by 400.
		matrix.postRotate(degree);
		return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * カメラで撮影した画像をギャラリーにセットする
	 */
	private void registerDatabase(String file) {
		ContentValues contentValues = new ContentValues();
		ContentResolver contentResolver = EditSenzyaTextTateActivity.this.getContentResolver();
		contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Registers an existing file path in MediaStore through the raw _data column.
		contentValues.put("_data", file);
		contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
	}

    /////////////////////////////////////////////////////////////////
    /**
     * resizeBitmapBackground
     * @return
     */
    /////////////////////////////////////////////////////////////////
    private Bitmap resizeBitmapBackground( Bitmap bmp , int bmp_size)
    {
        // A null input gives a null result.
        Bitmap resizedBmp = null;
        if( bmp != null )
        {
            double bmpScale;
            int    bmpWidth  = bmp.getWidth();
            int    bmpHeight = bmp.getHeight();
            // Scales so the shorter side equals bmp_size while the aspect ratio is kept. For
            // example, a 466 by 1480 canvas with a size of 466 gives a scale of 1.0 and an
            // unchanged image.
            if( bmpWidth >= bmpHeight )            // 横長の場合
            {
                bmpScale = bmp_size / ( double )bmpHeight;
            }
            else    // 縦長の場合
            {
                bmpScale = bmp_size / ( double )bmpWidth;
            }
            // The casts truncate, so the longer side can come out one pixel short of the exact
            // product.
            resizedBmp = Bitmap.createScaledBitmap( 	bmp ,
                    ( int )( bmpWidth * bmpScale ),
                    ( int )( bmpHeight * bmpScale ),
                    true );
        }
        return resizedBmp;
    }

    /////////////////////////////////////////////////////////////////
    /**
     * resizeBitmapBackgroundBySize
     * @return
     */
    /////////////////////////////////////////////////////////////////
    private Bitmap resizeBitmapBackgroundBySize( Bitmap bmp , String size)
    {
        Bitmap r;

        // Exact label matches decide the result: the shorter side is scaled to the first number,
        // then the top-left width by height region is cut out. For example, the 39mm labels turn
        // 466 by 1480 into 466 by 1366.
        if (size.equals("横8mm 縦25mm : 36枚 : L版縦"))
        {
            r = resizeBitmapBackground(bmp,90);
            return Bitmap.createBitmap(r, 0, 0, 90, 290, null, true);
        }
        else if (size.equals("横10mm 縦40mm : 20枚 : L版縦"))
        {
            r = resizeBitmapBackground(bmp,113);
            return Bitmap.createBitmap(r, 0, 0, 113, 460, null, true);
        }
        else if (size.equals("横14mm 縦40mm : 16枚 : L版縦"))
        {
            r = resizeBitmapBackground(bmp,158);
            return Bitmap.createBitmap(r, 0, 0, 158, 460, null, true);
        }
        else if (size.equals("横15mm 縦80mm : 7枚 : L版縦"))
        {
            r = resizeBitmapBackground(bmp,180);
            return Bitmap.createBitmap(r, 0, 0, 180, 960, null, true);
        }
        else if (size.equals("横20mm 縦80mm : 5枚 : L版縦"))
        {
            r = resizeBitmapBackground(bmp,240);
            return Bitmap.createBitmap(r, 0, 0, 240, 960, null, true);
        }
        else if (size.equals("横20mm 縦80mm : 5枚 : L版縦: ワンポイントあり"))
        {
            r = resizeBitmapBackground(bmp,240);
            return Bitmap.createBitmap(r, 0, 0, 240, 960, null, true);
        }
        else if (size.equals("横20mm 縦80mm : 5枚 : L版縦: ワンポイントあり : 2列"))
        {
            r = resizeBitmapBackground(bmp,240);
            return Bitmap.createBitmap(r, 0, 0, 240, 960, null, true);
        }
        else if (size.equals("横27mm 縦80mm : 4枚 : L版縦"))
        {
            r = resizeBitmapBackground(bmp,324);
            return Bitmap.createBitmap(r, 0, 0, 324, 960, null, true);
        }
        else if (size.equals("横27mm 縦80mm : 4枚 : L版縦: ワンポイントあり"))
        {
            r = resizeBitmapBackground(bmp,324);
            return Bitmap.createBitmap(r, 0, 0, 324, 960, null, true);
        }
        else if (size.equals("横27mm 縦80mm : 4枚 : L版縦: ワンポイントあり : 2列"))
        {
            r = resizeBitmapBackground(bmp,324);
            return Bitmap.createBitmap(r, 0, 0, 324, 960, null, true);
        }
        else if (size.equals("横25mm 縦115mm : 6枚 : 2L版縦"))
        {
            r = resizeBitmapBackground(bmp,299);
            return Bitmap.createBitmap(r, 0, 0, 299, 1366, null, true);
        }
        else if (size.equals("横25mm 縦115mm : 6枚 : 2L版縦 : ワンポイントあり"))
        {
            r = resizeBitmapBackground(bmp,299);
            return Bitmap.createBitmap(r, 0, 0, 299, 1366, null, true);
        }
        else if (size.equals("横25mm 縦115mm : 6枚 : 2L版縦 : ワンポイントあり : 2段"))
        {
            r = resizeBitmapBackground(bmp,299);
            return Bitmap.createBitmap(r, 0, 0, 299, 1366, null, true);
        }
        else if (size.equals("横39mm 縦115mm : 4枚 : 2L版縦"))
        {
            r = resizeBitmapBackground(bmp,466);
            return Bitmap.createBitmap(r, 0, 0, 466, 1366, null, true);
        }
        else if (size.equals("横39mm 縦115mm : 4枚 : 2L版縦 : ワンポイントあり"))
        {
            r = resizeBitmapBackground(bmp,466);
            return Bitmap.createBitmap(r, 0, 0, 466, 1366, null, true);
        }
        else if (size.equals("横39mm 縦115mm : 4枚 : 2L版縦 : ワンポイントあり : 2段"))
        {
            r = resizeBitmapBackground(bmp,466);
            return Bitmap.createBitmap(r, 0, 0, 466, 1366, null, true);
        }
        // Any label not listed returns null, which then becomes the bitmap handed to the
        // background drawable.
        return null;
    }

	// ==============================================================================
	/**
	 * 文字入力後の通知.
	 */
    public void afterTextChanged(Editable arg0) {
		// Runs after every edit, including setText from the space buttons, and applies the text
		// colour and current typeface again.
		TextViewPreview.setTextColor2(TextColor);

		if(mTypeface != null) {
			TextViewPreview.setTypeface(mTypeface);			
		}
		
	}

	/**
	 * Required by TextWatcher; nothing is needed before a change.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Required by TextWatcher; the work is done in afterTextChanged instead.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

    private void editCancel(){
        /////////////////////////////////////////////////////////////
        //
        // 編集を中止して前の画面に戻る 元に戻す
        //
        /////////////////////////////////////////////////////////////
        if(EditType.equals("edit")) {
            mMyApp.setEditBitmap(mBmpBeforeEditText);
        }

        TextViewPreview.GetText();
        Intent intent = new Intent();

        // Only in "edit" mode is the original text sent back as NAME_TEXT; other modes leave that
        // extra absent.
        if(EditType.equals("edit")) {
            intent.putExtra("NAME_TEXT", EditText);
        }

        // The same keys as save are returned, carrying the current values of the colour, alignment
        // and outline fields.
        intent.putExtra("NAME_SEAL_BACKGROUND_COLOR",BackgroundColor);
        intent.putExtra("NAME_SEAL_TEXT_COLOR",TextColor);
        intent.putExtra("NAME_SEAL_TEXT_COLOR_LINE2",TextColorLine2);
        intent.putExtra("name_seal_size", NameSealSize);
        intent.putExtra("name_seal_tate_yoko", NameSealTateYoko);
        intent.putExtra("name_seal_type",NameSealType);
        intent.putExtra("name_seal_num", NameSealNum);
        intent.putExtra("name_seal_num_max",MaxNameNum);
        intent.putExtra("name_seal_line", NameSealLine);
        intent.putExtra("NAME_SEAL_POS", mNameSealPos);
        intent.putExtra("NAME_ALIGNMENT", mYose);
        intent.putExtra("NAME_ALIGNMENT_LINE2", mYoseLine2);
        intent.putExtra("NAME_ONEPOINT_DISPLAY_FLAG", true);
        intent.putExtra("NAME_SAVE_BUTTON_VALID_FLAG", true);
        intent.putExtra("NAME_STROKE_SIZE", mStroke);
        intent.putExtra("NAME_STROKE_COLOR", StrokeColor);

        intent.putExtra("EditType", EditType);
        if(EditType.equals("edit")) {
            intent.putExtra("EditText", EditText);
        }

        // The cancel flag, not the result code, tells the caller that nothing was saved.
        intent.putExtra("EDIT_CANCEL_FLAG", true);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //
    // 戻るボタンを無効化
    //
    ////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onBackPressed() {

    }

    /////////////////////////////////////////////////////////////////
    /**
     * 色選択のダイアログ表示
     */
    /////////////////////////////////////////////////////////////////
    private void showFreeColorPickerDialog() {
        // Every picker option comes from the fields set in onCreate; only the title and the
        // starting colour change between the text and outline buttons.
        ColorPickerDialog cpd = ColorPickerDialog.newBuilder()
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
        // The activity receives the result through onColorSelected.
        cpd.setColorPickerDialogListener(EditSenzyaTextTateActivity.this);

        // commitAllowingStateLoss lets the dialog be added even after the state has been saved,
        // without throwing.
        getSupportFragmentManager()
                .beginTransaction()
                .add(cpd,"bizimoji:" + TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Required by ColorPickerDialogListener; closing the picker needs no action.
     */
    @Override
    public void onDialogDismissed(int dialogId) {

    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    //
    // 选择颜色时调用
    //
    //  文字的颜色等选择颜色之后的处理
    //
    @Override
    public void onColorSelected(int dialogId, int color) {
        // The route is chosen by dialogTitle, not dialogId: the text-colour title recolours the
        // text, and any other title sets the outline colour.
        if(dialogTitle == R.string.button_title_select_text_color) {
            TextViewPreview.setTextColor2(color);
            TextColor = color;
        }
        else {

            TextViewPreview.setStrokeColor(color);
            StrokeColor = color;

            // Choosing an outline colour while the width is 0 switches on a width of 15, so the
            // new colour can be seen.
            if(mStroke == 0) {
                mStroke = 15;
                TextViewPreview.setStroke(mStroke);
            }

            // Same backdrop rule as dialog 5: a white outline gets light gray and every other
            // colour gets white.
            if(color == Color.WHITE) {
                LinearLayout layout_back_pattern = (LinearLayout) findViewById(R.id.edit_name_background);
                layout_back_pattern.setBackgroundColor(Color.LTGRAY);
            }
            else {
                LinearLayout layout_back_pattern = (LinearLayout) findViewById(R.id.edit_name_background);
                layout_back_pattern.setBackgroundColor(Color.WHITE);
            }
        }
    }
}
