/*
 * Lets the user type the text for a horizontal name label into a custom preview view, style it
 * (font, text colour, stroke, shadow, alignment, leading or trailing spaces), then save it as a
 * bitmap for the next screen. onCreate reads the starting style from the launching Intent, builds
 * the preview and wires every button. Saving renders the preview to a bitmap, scales it on a
 * worker thread into the shared MyApplication, and opens EditPhotoStringActivity; onActivityResult
 * passes that screen's text back to this screen's caller. Cancelling goes through editCancel,
 * which restores the bitmap held before editing and returns the current settings. Menus are legacy
 * managed dialogs keyed by integer id in onCreateDialog, and the camera and gallery paths run
 * through checkPermission, requestPermission and onRequestPermissionsResult.
 */
package com.evvavex.bizimoji.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.Const;
import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.tasks.GetImageBitmapUrlTask;
import com.evvavex.bizimoji.views.YokoTextView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the preview's TextWatcher, so afterTextChanged reapplies the text colour and
 * current typeface after every edit.
 */
public class EditPhotoTextYokoActivity extends Activity implements TextWatcher  {
	/**
	 * Log tag, used only by the error messages in onAttachedToWindow.
	 */
	private static final String TAG = EditSenzyaTextYokoActivity.class.getSimpleName();
    //フラグ
    private boolean mBackgroundPatternSetFlagForMenu;
    //MyApplication
    private MyApplication mMyApp;
    //TextView
    private YokoTextView TextViewPreview;
    /**
     * Second-line preview; the space, stroke and font-result handlers switch to it whenever
     * line_pos is not 0.
     */
    private YokoTextView TextViewPreviewLine2;
    //TypeFace
    private Typeface mTypeface;
    //ボタン・レイアウト
    private LinearLayout LLBT_SAVE;
    /**
     * Opens the stroke width dialog (id 5) when tapped.
     */
    private LinearLayout LLBT_STRK_SIZE;
    private LinearLayout LLBT_BK_SIZE;
    private LinearLayout LLBT_BK_COLOR;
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
    //保存処理用プログレス
    private ProgressDialog mProgress;
    //スイッチ
    private CompoundButton switchYoseLine1;
    private CompoundButton switchYoseLine2;
    private int TextColor;
    private int TextColorLine2;
    /**
     * -1 means no background colour chosen yet; the background size dialog then swaps in a palette
     * colour before painting. Note that -1 is also the int value of Color.WHITE.
     */
    private int BackgroundColor;
    private int mStroke;
    private int mStrokeLine2;
    private int mYose;
    private int mYoseLine2;
    private int StrokeColor;
    private int StrokeColorLine2;
    /**
     * Snapshot of the application's edit bitmap, taken only when existing text is being edited.
     * editCancel puts it back so a cancelled edit leaves the earlier render in place.
     */
    private Bitmap mBmpBeforeEditText;
	//画像Bitmapタスク
    private GetImageBitmapUrlTask mGetImageBitmapUrlTask;
    //ダウンロードファイルpath
    private String mDownloadFilePath = "";
    //フォント名
    private String mFontName = "";
    //引数受け渡し
    private String EditText;
    /**
     * Compared to "edit" in editCancel by calling equals on it, so the launching Intent must
     * supply EditType or cancelling throws.
     */
    private String EditType;
    /**
     * Picks the preview's height-to-width ratio in the layout listener, which calls equals on it,
     * so it must be non-null.
     */
    private String Type;
    //背景画像ペイント用
    private String StColorCode;
    /**
     * Background bitmap that the size dialog fills with the background colour and tiles with the
     * pattern. It is set to null when the user chooses no pattern.
     */
    private Bitmap BmpBackgroundCanvas;
    private Bitmap BmpBackgroundPattern;
    /**
     * Edge length in pixels of each square pattern tile, taken from the Const sheet pattern sizes.
     */
    private int BmpBackgroundPatternSize;
    private int BmpBackgroundPatternWidth;
    private int BmpBackgroundPatternHeight;
    private int BmpBackgroundPatternSizeWidth;
    private int BmpBackgroundPatternSizeHeight;
    //センザイ台紙情報
    private String NameSealTateYoko;
    private String NameSealType;
    /**
     * Label-size string that resizeBitmapBackgroundBySize matches exactly to choose the crop
     * dimensions; it is also returned by editCancel.
     */
    private String NameSealSize;
    private int NameSealNum;
    private int MaxNameNum;
    private String NameSealLine;
    private int mNameSealPos;
    /**
     * Selects which line the space, stroke and font-result handlers act on: 0 for the first line,
     * anything else for the second.
     */
    private int line_pos = 0;
    private String ShadowColor;
    private String ShadowColorLine2;

    //定数
    //フォント一覧画面
    private static final int REQUESTCODE_FONT_LIST = 1;
    //印鑑ボタン押下
    private static final int REQUESTCODE_SEAL_LIST		= 1004;
    //デコ素材選択
    private static final int REQUESTCODE_DECO_IMAGE	= 1005;
    //画像ボタン押下
    private static final int REQUEST_GALLERY = 1003;
    /**
     * Has the same value, 1003, as REQUEST_GALLERY. onRequestPermissionsResult treats any code
     * other than REQUEST_PERMISSION_CAMERA as the gallery case.
     */
    private static final int REQUEST_PERMISSION_GALLERY = 1003;
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_PERMISSION_CAMERA = 1002;
    //ワンポイント調整画面
    private static final int REQUESTCODE_ADJUST_ONE_POINT = 1006;
    /**
     * Request code for EditPhotoStringActivity; its result is passed straight back to this
     * activity's caller.
     */
    private static final int REQUESTCODE_PHOTO_STRING = 1007;
    // Camera
    private Uri cameraUri;
    Bitmap bitmap;
    /**
     * Method and class names looked up by reflection in onAttachedToWindow to read the display
     * cutout's safe insets.
     */
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
	/**
	 * Reads the launch extras, sets defaults and the preview typeface, sizes the preview area, and
	 * attaches the listener for every button and switch. The extras must be read before the layout
	 * listener runs, because that listener depends on Type.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo_text_yoko);
        // On API 28 and later, content is drawn under a translucent status bar and into the
        // short-edge cutout. onAttachedToWindow then shows a header spacer when the top safe inset
        // is non-zero.
        if (Build.VERSION.SDK_INT >= 28) { //android9
            // 上のステータスバーまで画像をのばして、その上に描画
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 短辺のノッチ領域まで描画する
            window.getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Initial pattern dimensions. Three of them are overwritten further down (widths to 466,
        // size height to 1480), so the tiling uses a 466 by 1480 canvas while
        // BmpBackgroundPatternHeight stays 935.
        BmpBackgroundPatternWidth = 240;        //背景パターン画像幅
        BmpBackgroundPatternHeight = 935;       //背景パターン画像高さ
        BmpBackgroundPatternSizeWidth = 210;    //背景パターンサイズ幅
        BmpBackgroundPatternSizeHeight = 935;   //背景パターンサイズ高さ
        //------------------------------------------------------------------------------------------
        //MyApplicationインスタンス取得
        mMyApp = (MyApplication)this.getApplication();
        //色・線・背景の初期値
        TextColor = Color.BLACK;
        TextColorLine2 = Color.BLACK;
        // -1 marks "no background chosen"; see the BackgroundColor field.
        BackgroundColor = -1;
        StrokeColor = Color.WHITE;
        StrokeColorLine2 = Color.WHITE;
        //FA作成画面より指定パラメータ取得
        Intent intent = getIntent();
     	// Text to edit. When it is non-null and non-empty it seeds the preview, and it is returned
     	// unchanged by editCancel in edit mode.
     	EditText = intent.getStringExtra("EditText"); //編集文字列
     	EditType = intent.getStringExtra("EditType"); //編集種別(EDIT:編集,ADD:作成)
     	// Index of the label slot under which the per-slot typeface and background values are
     	// stored in MyApplication; it defaults to 0.
     	mNameSealPos = intent.getIntExtra("NAME_SEAL_POS",0);
        Type = intent.getStringExtra("SASHIFUDA_TYPE");
        TextColor = intent.getIntExtra("NAME_SEAL_TEXT_COLOR",TextColor);
        mStroke = intent.getIntExtra("NAME_STROKE_SIZE",0);
        // If the extra is missing, the stroke colour falls back to light gray, replacing the white
        // assigned above.
        StrokeColor = intent.getIntExtra("NAME_STROKE_COLOR",Color.LTGRAY);
        // A null shadow colour means no shadow, so setShadow is called only when it is present.
        ShadowColor = intent.getStringExtra("NAME_SHADOW_COLOR");
        //背景画像ペイント用
        BmpBackgroundPatternSizeWidth = 466;
        BmpBackgroundPatternWidth = 466;
        BmpBackgroundPatternSizeHeight = 1480;
    	 //プログレス
     	mProgress = new ProgressDialog(this);
    	mProgress.setMessage("少しお待ちください...");
    	mProgress.setIndeterminate(true);
    	mProgress.setCancelable(false);
    	//背景周りレイアウト調整
     	final LinearLayout ll_edit_text = (LinearLayout)findViewById(R.id.ll_edit_text);
     	final LinearLayout ll = (LinearLayout)findViewById(R.id.edit_name_background);
     	// Sets the preview area's height from its own width on each layout pass; the listener is
     	// never removed. For a width of 1000 px: 1-char gives 1000, 2-char gives 500, 3-char gives
     	// 350, 4-char gives 260, and any other Type falls back to 500.
     	ViewTreeObserver viewTreeObserver = ll.getViewTreeObserver();
     	viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
     	    @Override
    		public void onGlobalLayout() {
     	    	//背景の幅に応じて
     	    	double ll_width = (double)ll_edit_text.getWidth();
     	    	double ll_height_two = (double)ll_edit_text.getWidth()*0.5;
     	    	double ll_height;
     	    	if(Type.equals("TYPE_2CHAR_YOKO")){
     	    		//2文字の場合
     	    		ll_height = ll_height_two;
     	    	}else if(Type.equals("TYPE_3CHAR_YOKO")){
     	    		//3文字の場合
     	    		ll_height = ll_width*0.35;
     	    	}else if(Type.equals("TYPE_4CHAR_YOKO")){
     	    		//4文字の場合
     	    		ll_height = ll_width*0.26;
     	    	}else if(Type.equals("TYPE_1CHAR_YOKO")){
     	    		//1文字の場合
     	    		ll_height = ll_width;
     	    	}else{
     	    		ll_height = ll_height_two;
     	    	}
     	    	ViewGroup.LayoutParams ll_edit_text_params = ll_edit_text.getLayoutParams();
     	    	ll_edit_text_params.height = (int)ll_height;
    	    	ll_edit_text.setLayoutParams(ll_edit_text_params);
     	    }
     	});
    	//編集領域の右マージン無し
    	FrameLayout fl_edit_text = (FrameLayout)findViewById(R.id.fl_edit_text);
    	ViewGroup.MarginLayoutParams fl_edit_text_params = (ViewGroup.MarginLayoutParams) fl_edit_text.getLayoutParams();
    	fl_edit_text_params.setMargins(fl_edit_text_params.leftMargin, fl_edit_text_params.topMargin, 0, fl_edit_text_params.bottomMargin);
    	fl_edit_text.setLayoutParams(fl_edit_text_params);
 	//ヘッダ
    	Button button_header_back = (Button)findViewById(R.id.button_header_back);
    	button_header_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				editCancel();
			}
    	});
    	// Opens an in-app web page about entering the name text, passing a title and a page
    	// address to HomeWebViewNewsActivity.
    	Button bt_about_input_name_text = (Button)findViewById(R.id.bt_about_input_name_text);
    	bt_about_input_name_text.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditPhotoTextYokoActivity.this,HomeWebViewNewsActivity.class);
				   // 遷移先アクティビティへ渡すタイトルとURLを設定する。
				intent.putExtra("ANNOUNCE_INFO_TITLE", getResources().getString(R.string.button_title_about_input_name_text));
				intent.putExtra("ANNOUNCE_INFO_URL", "https://manual.example/manual-onamae-inputtext.html");
				startActivity(intent);
				overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
			}
    	});
    	//プレビューテキストフィールド
    	TextViewPreview = (YokoTextView)findViewById(R.id.tv_preview);
    	mTypeface = Typeface.createFromAsset(getAssets(), "ipag.ttf");
    	TextViewPreview.setTypeface(mTypeface);
    	TextViewPreview.addTextChangedListener(this);
    	//編集時は元の文字列をセット
    	if(EditText!=null && !EditText.equals("")){
        	TextViewPreview.setText(EditText);
        	//編集前のBitmapを保持
        	mBmpBeforeEditText = mMyApp.getEditBitmap();
        }
    	TextViewPreview.setTextColor2(TextColor);
    	Typeface tf = null;
    	//フォント
    	String fileName = intent.getStringExtra("font_name");
    	//フォントフォルダのパス
    	File fileDirs = getFilesDir();
    	String directoryPath = fileDirs.getAbsolutePath() + "/FontFolder";
        File directory = new File(directoryPath);
        String strDirPath = directory.getPath();
    	//検索対象ディレクトリ
        List<String> filePathList = new ArrayList<>();
    	filePathList.add(strDirPath);
        //ファイルの存在チェック
    	for(int i = 0; filePathList.size() > i; i++){
    		File file = new File(filePathList.get(i));
    		String[] listFiles = file.list();
    		if(listFiles == null){
    			break;
    		}
    		for(int j = 0; listFiles.length > j; j++){
    			if(listFiles[j].equals(fileName)){
    				File file2 = new File(file.getPath() + "/" + listFiles[j]);
    				tf = Typeface.createFromFile(file2);
    			    //アプリに選択フォント名追加
    				mMyApp.setFontName(fileName);
    			}
    		}
    	}
    	//ファイルあり
    	if(tf != null){
    		TextViewPreview.setTypeface(tf);
        	mTypeface = tf;
    	}
    	//縁取り
    	if(mStroke > 0){
    		TextViewPreview.setStroke(mStroke);
        	TextViewPreview.setStrokeColor(StrokeColor);
    	}
		//影
		if(ShadowColor != null){
			TextViewPreview.setShadow(ShadowColor,20f);
		}
    	//センザイフォント設定
    	LinearLayout llbt_font = (LinearLayout)findViewById(R.id.llbt_font);
    	llbt_font.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//キーボード非表示
    			InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    		    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				Intent intent = new Intent(EditPhotoTextYokoActivity.this,FontListActivity.class);
				startActivityForResult(intent,REQUESTCODE_FONT_LIST);
				overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
			}
    	});
		// Created on the main thread during onCreate, so runnables posted from the save thread run
		// on the UI thread.
		final Handler handler_next = new Handler();
    	//センザイ＆ネームバッジデータ保存
    	LLBT_SAVE = (LinearLayout)findViewById(R.id.llbt_save);
    	// Save flow: render the preview to a bitmap, scale it off the main thread, store it in
    	// MyApplication, then open EditPhotoStringActivity with the current text. A null render
    	// shows dialog 7, which prompts for text.
    	LLBT_SAVE.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Bitmap bmp_text = TextViewPreview.getTextBitmap();
				if(bmp_text != null){
					mProgress.show();
					new Thread(new Runnable () {
					 @Override
					  public void run () {
					      //拡大したBitmapをアプリの編集Bitmapにセット
						 	Bitmap bitmap = Bitmap.createScaledBitmap(bmp_text, 3508, 3508,true);
						 	mMyApp.setEditBitmap(bitmap);
						 	// The dialog and activity calls must run on the UI thread, so they are
						 	// posted through handler_next after the bitmap is stored.
						 	handler_next.post(new Runnable() {
								@Override
								public void run() {
									mProgress.dismiss();
									Intent intent = new Intent(EditPhotoTextYokoActivity.this,EditPhotoStringActivity.class);  // 写真・文字情報の設定画面へ遷移するために別の画面のクラスのファイルを遷移先として設定する。
									intent.putExtra("NAME_TEXT", TextViewPreview.GetText());
									startActivityForResult(intent,REQUESTCODE_PHOTO_STRING);
									overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
								}
							});
					  }
					}).start();
				}else{
					//入力促す
					showDialog(7);
				}
			}
    	});
    	//キャンセルボタン
    	LinearLayout llbt_cancel = (LinearLayout)findViewById(R.id.llbt_cancel);
    	llbt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editCancel();
			}
    	});
    	//１点指示非表示
    	ImageView iv_one_point = (ImageView)findViewById(R.id.iv_one_point);
		iv_one_point.setVisibility(View.GONE);
    	//色
    	LinearLayout llbt_color = (LinearLayout)findViewById(R.id.llbt_color);
    	llbt_color.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//キーボード非表示
    			InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    		    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
    	});
		CompoundButton.OnCheckedChangeListener onYoseLine1CheckListener = new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				//キーボード非表示
    			InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    		    inputMethodManager.hideSoftInputFromWindow(switchYoseLine1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				if(isChecked) {
					Log.d("switchYoseLine1", "ON");
					//右寄せ
					mYose = 1;
				}else{
					Log.d("switchYoseLine1", "OFF");
					//左寄せ
					mYose = 0;
				}
				TextViewPreview.setAlignment(mYose);;
			}
		};
		// The listener is attached before setChecked, so a programmatic check also runs it and
		// applies the alignment.
		switchYoseLine1 = (CompoundButton)findViewById(R.id.switchYoseLine1);
		switchYoseLine1. setOnCheckedChangeListener(onYoseLine1CheckListener);
    	if(mYose == 1){
    		switchYoseLine1.setChecked(true);
    	}
    	//編集スペースフロント
    	LinearLayout llbt_add_space_front = (LinearLayout)findViewById(R.id.llbt_add_space_front);
    	llbt_add_space_front.setOnClickListener(new View.OnClickListener() {
    		@Override
            public void onClick(View v) {
    			if(line_pos ==0){
    				TextViewPreview.setText(" "+TextViewPreview.getText());
    				int len = TextViewPreview.getText().length();
    				TextViewPreview.setSelection(len);
    			}else{
    				TextViewPreviewLine2.setText(" "+TextViewPreviewLine2.getText());
    				int len = TextViewPreviewLine2.getText().length();
    				TextViewPreviewLine2.setSelection(len);
    			}
    		}
    	});
    	//編集スペースバック
    	LinearLayout llbt_add_space_back = (LinearLayout)findViewById(R.id.llbt_add_space_back);
    	llbt_add_space_back.setOnClickListener(new View.OnClickListener() {
    		@Override
            public void onClick(View v) {
    			if(line_pos ==0){
    				TextViewPreview.setText(TextViewPreview.getText()+" ");
    				int len = TextViewPreview.getText().length();
    				TextViewPreview.setSelection(len);
    			}else{
    				TextViewPreviewLine2.setText(TextViewPreviewLine2.getText()+" ");
    				int len = TextViewPreviewLine2.getText().length();
    				TextViewPreviewLine2.setSelection(len);
    			}
    		}
    	});
    	//文字縁取り幅選択
    	LLBT_STRK_SIZE = (LinearLayout)findViewById(R.id.llbt_stroke_size);
    	LLBT_STRK_SIZE.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//キーボード非表示
    			InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    		    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    		    showDialog(5);
			}
    	});
    	//縁取り色指定
    	LinearLayout llbt_stroke_color = (LinearLayout)findViewById(R.id.llbt_stroke_color);
    	llbt_stroke_color.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//キーボード非表示
    			InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    		    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
    	});
    	//Text:影クリア
		LinearLayout Llbt_color_shadow_delete = (LinearLayout)findViewById(R.id.llbt_color_shadow_delete);
		Llbt_color_shadow_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//影色
				TextViewPreview.setShadow(null,0f);
				ShadowColor = null;
			}
		});
    }

 /**
  * Handles only RESULT_OK results. A font result sets the typeface on the active line and stores
  * it per slot. A photo-string result passes its NAME_TEXT to this activity's caller and finishes.
  */
 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      if(resultCode == Activity.RESULT_OK){
    	  //フォント選択画面へ遷移し、戻る時の処理
    	 if(requestCode == REQUESTCODE_FONT_LIST){
		     if(Activity.RESULT_OK == resultCode){
		    	//ダウンロードファイルPATHからフォント名取得
		    	 mDownloadFilePath = data.getStringExtra("DownloadFilePath"); // Intent から DownloadFilePath の情報を取得する。
			     // The path must contain "FontFolder/", or index 1 does not exist. For example,
			     // ".../files/FontFolder/abc.ttf" gives "abc.ttf".
			     mFontName = mDownloadFilePath.split("FontFolder/",0)[1];
			     //アプリにフォント名設定
			     mMyApp.setFontName(mFontName);
		    	//Typefaceオブジェクト取得
		    	mTypeface = Typeface.createFromFile(mDownloadFilePath);
		    	//アプリにタイプフェイスを設定
		    	if(line_pos ==0){
		    		//2列目を選択していない時は1列目
			    	TextViewPreview.setTypeface(mTypeface);
			    	mMyApp.setNameTypeface(mTypeface, mNameSealPos);
		    	}else{
		    		//2列目
		    		TextViewPreviewLine2.setTypeface(mTypeface);
			    	mMyApp.setNameTypefaceLine2(mTypeface, mNameSealPos);
		    	}
		     }
    	  }else if(requestCode == REQUESTCODE_PHOTO_STRING){
    		//写真・文字指定画面から戻った文字列を呼び出し元へ返す
    		Intent mainActIntent = new Intent();
    		String NAME_TEXT = data.getStringExtra("NAME_TEXT");
    		mainActIntent.putExtra("NAME_TEXT", NAME_TEXT);
    		setResult(Activity.RESULT_OK, mainActIntent);
    		finish();
    		overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
    	  }
      }
 }
 	//ダイアログ
 	@Override
    protected Dialog onCreateDialog(int id) {
        //余白の単位
		final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
		final int padding2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

		AlertDialog alert = null;
        super.onCreateDialog(id);
		switch(id){
			//写真選択
            case 0:
            	/**カメラ、ギャラリーアプリ、印影指定、背景画像指定**/
            	final String[] menuImg = {
            			getResources().getString(R.string.dialog_select_media_type_camera),
            			getResources().getString(R.string.dialog_select_media_type_library),
            			getResources().getString(R.string.dialog_select_media_type_seal),
            			getResources().getString(R.string.dialog_select_media_type_deco),
            			getResources().getString(R.string.dialog_select_cancel),
            			};
		        AlertDialog.Builder builder_photo = new AlertDialog.Builder(this);
		        builder_photo.setCancelable(false);
		        //ダイアログカスタムタイトルTextView
				TextView titleTvPhoto = new TextView(this);
			    titleTvPhoto.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
				titleTvPhoto.setTextColor(Color.WHITE);
				titleTvPhoto.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			    titleTvPhoto.setPadding(padding, padding2, padding, padding2);
			    titleTvPhoto.setText(getResources().getString(R.string.dialog_title_select_media_type));
			    titleTvPhoto.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			    builder_photo.setCustomTitle(titleTvPhoto);
				builder_photo.setItems(menuImg, new DialogInterface.OnClickListener() {
					Intent i;
				    public void onClick(DialogInterface dialog, int which) {
					    switch(which) {
					        case 0:
					        //カメラ
					        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
					        		checkPermission(0);
					        	}else{
					        		cameraIntent();
					        	}
					            break;
					        case 1:
					        	//アプリ選択
					        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
					        		checkPermission(1);
					        	}else{
					        		// Before Android 6.0 no runtime permission is needed, so the
					        		// image chooser starts directly.
					        		Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
									galleryIntent.setType("image/*");
									Intent mediaChooser = Intent.createChooser(galleryIntent, "ギャラリーアプリを選択");
									startActivityForResult(mediaChooser, REQUEST_GALLERY);
					        	}
					            break;
					        case 2:
					        	startActivityForResult(i, REQUESTCODE_SEAL_LIST);
					        	overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
					            break;
					        case 3:
								// Opens the decoration list with a top-to-bottom transition; its
								// result arrives under REQUESTCODE_DECO_IMAGE.
								i = new Intent(EditPhotoTextYokoActivity.this,MaterialDecoListActivity.class);
								startActivityForResult(i,REQUESTCODE_DECO_IMAGE);
								overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);
					            break;
					        }
				    }
				});
				alert = builder_photo.create();
		        break;
            // Error dialog. OK goes to HomeActivity with CABINET_GET_THUM_KIND set to GET_SERVER
            // and finishes this screen.
            case 1:
            	//エラー発生ダイアログ
            	AlertDialog.Builder builder = new AlertDialog.Builder(this);
            	builder.setTitle(getResources().getString(R.string.regist_confirm_dialog_title_error));
            	builder.setMessage(getResources().getString(R.string.dialog_message_error_get_gallery));
			    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
						//ホーム画面に遷移
				    	Intent mainActIntent = new Intent(EditPhotoTextYokoActivity.this,HomeActivity.class);
				    	mainActIntent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
						startActivity(mainActIntent);
						finish();
						overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
		    		}
			    });
            	alert = builder.create();
            	break;
            // Non-cancelable wait spinner; ProgressDialog extends AlertDialog, so it can be
            // returned through alert.
            case 2:
            	//待機ダイアログ
            	ProgressDialog waitdialog = new ProgressDialog(this);
            	waitdialog.setMessage(getResources().getString(R.string.dialog_message_get_sozai_image));
            	waitdialog.setIndeterminate(true);
            	waitdialog.setCancelable(false);
            	alert = waitdialog;
            	break;
            //背景パターンサイズ
            case 3:
            	// Pattern size menu. Items 0 to 2 choose a tile size from Const; item 3 removes
            	// the pattern and clears the stored background bitmap for this slot.
            	final String[] backsize_item = {
            			"大",
            			"中",
            			"小",
            			"なし",
            			getResources().getString(R.string.dialog_select_cancel),
    				};
                AlertDialog.Builder bsbuilder = new AlertDialog.Builder(this);
    	    	bsbuilder.setTitle("背景パターンサイズ設定");
                bsbuilder.setItems(backsize_item, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int item) {
                	switch(item){
                  	case 0:
                  		//大
                  		BmpBackgroundPatternSize = Const.SHEET_PATTERN_SIZE_LARGE;
                		break;
                  	case 1:
                  		//中
                  		BmpBackgroundPatternSize = Const.SHEET_PATTERN_SIZE_MEDIUM;
                		break;
                  	case 2:
                  		//小
                  		BmpBackgroundPatternSize = Const.SHEET_PATTERN_SIZE_SMALL;
                		break;
                  	case 3:
                  		//なし
                	  	mBackgroundPatternSetFlagForMenu = true; //背景パターンセットフラグ
                	  	BmpBackgroundCanvas = null;
                	  	//１行目
                	  	mMyApp.setNameBackgroundBitmap(BmpBackgroundCanvas, mNameSealPos);
                	  	mMyApp.setNameBackgroundPatternBitmap(BmpBackgroundPattern, mNameSealPos);
                		break;
                  	}
                  	// Builds a 466 by 1480 canvas filled with the background colour and tiles the
                  	// square pattern from the top left. With a tile size of 100 the loops draw 5
                  	// columns (x = 0 to 400, the last one clipped) and 15 rows (y = 0 to 1400).
                  	if(!mBackgroundPatternSetFlagForMenu){
                			//背景色は指定カラーに合わせる
	                  	BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternSizeHeight, Bitmap.Config.ARGB_8888);
	                  	Canvas bmpCanvas = new Canvas(BmpBackgroundCanvas);
	                  	//color
	                  	if(BackgroundColor == -1){
	                  		// Replaces the "not chosen" sentinel with a palette colour from
	                  		// resources before painting.
	                  		BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6)); //1-6番色
	                  	}
	                  	bmpCanvas.drawColor(BackgroundColor);
	                  	//背景パターン画像サイズ指定拡大処理
	                  	Bitmap BackgroundPatternResize = Bitmap.createScaledBitmap(BmpBackgroundPattern, BmpBackgroundPatternSize, BmpBackgroundPatternSize, true);
	                  	for (int i = 0; i < BmpBackgroundPatternSizeHeight; i += BmpBackgroundPatternSize) {
	                  		for (int j = 0; j < BmpBackgroundPatternSizeWidth; j += BmpBackgroundPatternSize) {
	                  			bmpCanvas.drawBitmap(BackgroundPatternResize, j, i, null);
	                  		}
	                  	}
	                	//リサイズBitmap
	                	Bitmap bitmapSizeFix = resizeBitmapBackgroundBySize(BmpBackgroundCanvas,NameSealSize);
	        			LinearLayout ll = (LinearLayout)findViewById(R.id.edit_name_background);
	                	Drawable d = new BitmapDrawable(bitmapSizeFix);
	                	ll.setBackground(d);
	                	//アプリにセット
	                	//１行目
	                	mMyApp.setNameBackgroundBitmap(BmpBackgroundCanvas, mNameSealPos);
	                	mMyApp.setNameBackgroundPatternBitmap(BmpBackgroundPattern, mNameSealPos);
	                	mMyApp.setNameBackgroundPatternSize(BmpBackgroundPatternSize, mNameSealPos);
                	}else{
                	  	LinearLayout ll = (LinearLayout)findViewById(R.id.edit_name_background);
                	  	ll.setBackgroundColor(BackgroundColor);
                	  	mBackgroundPatternSetFlagForMenu = false;
                  	}
                  }
                });
                alert = bsbuilder.create();
                break;
            //背景パターン指定
            case 4:
            	//背景パターン設定注意ダイアログ
            	AlertDialog.Builder backpadbuilder = new AlertDialog.Builder(this);
            	backpadbuilder.setTitle(getResources().getString(R.string.dialog_title_confirm));
            	backpadbuilder.setMessage(getResources().getString(R.string.dialog_message_caution_set_pattern));
            	backpadbuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int which) {
		           }
	           });
              	alert = backpadbuilder.create();
              	break;
            //縁取り幅
            case 5:
            	final String[] streksize_item = {
            			"特大",
            			"大",
            			"中",
            			"小",
            			"極小",
            			"なし",
            			getResources().getString(R.string.dialog_select_cancel),
    				};
                AlertDialog.Builder strksize = new AlertDialog.Builder(this);
                //縁取り幅ダイアログ設定
                strksize.setTitle("文字縁取り幅の指定");
                strksize.setItems(streksize_item, new DialogInterface.OnClickListener() {
                	public void onClick(DialogInterface dialog, int item) {
                		if(item == 0){
                			//特大
                			if(line_pos ==0){
            		    		mStroke = 9;
            				}else{
            					mStrokeLine2 = 9;
            				}
            			}else if(item == 1){
                			//大
                			if(line_pos ==0){
            		    		mStroke = 12;
            				}else{
            					mStrokeLine2 = 12;
            				}
            			}else if(item == 2){
                			//中
            				if(line_pos ==0){
            		    		mStroke = 15;
            				}else{
            					mStrokeLine2 = 15;
            				}
            			}else if(item == 3){
            				//小
            				if(line_pos ==0){
            		    		mStroke = 20;
            				}else{
            					mStrokeLine2 = 20;
            				}
            			}else if(item == 4){
            				//極小
            				if(line_pos ==0){
            		    		mStroke = 30;
            				}else{
            					mStrokeLine2 = 30;
            				}
            			}else if(item == 5){
            				//なし
            				if(line_pos ==0){
            		    		mStroke = 0;
            				}else{
            					mStrokeLine2 = 0;
            				}
            			}
            			if(line_pos ==0){
            				//１行目
            				TextViewPreview.setStrokeColor(StrokeColor);
                			TextViewPreview.setStroke(mStroke);
    		    		}else{
    		    			//２行目
    		    			TextViewPreviewLine2.setStroke(mStrokeLine2);
    		    		}
            			// A stroke colour equal to -1 (Color.WHITE) sets the preview background to
            			// light gray; any other stroke colour sets it to -1, which is white.
            			if(StrokeColor == -1){
                			//白
                			LinearLayout ll = (LinearLayout)findViewById(R.id.edit_name_background);
                			ll.setBackgroundColor(Color.LTGRAY);
            			}else{
            				//その他
            				LinearLayout ll = (LinearLayout)findViewById(R.id.edit_name_background);
                    	  	ll.setBackgroundColor(-1);
            			}
                	}
                });
                alert = strksize.create();
            	break;
            //フォント
            case 6:
            	//フォント選択
            	final String[] font_item = {
            			"東亜重工 R",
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
            			getResources().getString(R.string.dialog_select_cancel),
    				};
                AlertDialog.Builder fontsize = new AlertDialog.Builder(this);
                //評価用フォント選択ダイアログ設定
                fontsize.setTitle("評価用フォント");
                fontsize.setItems(font_item, new DialogInterface.OnClickListener() {
                	public void onClick(DialogInterface dialog, int item) {
                		  switch(item) {
                		    case 0:
                		    	mTypeface = Typeface.createFromAsset(getAssets(), "ToaHI-Rg.ttf");
                		    	TextViewPreview.setTypeface(mTypeface);
						    	mFontName = "ToaHI-Rg.ttf";
						    	//フォント名アプリにセット
						    	mMyApp.setFontName(mFontName);
            					break;
                		    case 1:
                		    	mTypeface = Typeface.createFromAsset(getAssets(), "ToaHIGrunge-Rg.ttf");
                		    	TextViewPreview.setTypeface(mTypeface);
						    	mFontName = "ToaHIGrunge-Rg.ttf";
						    	//フォント名アプリにセット
						    	mMyApp.setFontName(mFontName);
            					break;
                		    case 2:
                		    	mTypeface = Typeface.createFromAsset(getAssets(), "IwataFukuMarugoStdN-Lt.otf");
                		    	TextViewPreview.setTypeface(mTypeface);
						    	mFontName = "IwataFukuMarugoStdN-Lt.otf";
						    	//フォント名アプリにセット
						    	mMyApp.setFontName(mFontName);
                		    	break;
                		    case 3:
                		    	mTypeface = Typeface.createFromAsset(getAssets(), "IwataFukuMarugoStdN-Rg.otf");
                		    	TextViewPreview.setTypeface(mTypeface);
						    	mFontName = "IwataFukuMarugoStdN-Rg.otf";
						    	//フォント名アプリにセット
						    	mMyApp.setFontName(mFontName);
                		    	break;
                		    case 4:
                		    	mTypeface = Typeface.createFromAsset(getAssets(), "IwataFukuMarugoStdN-Md.otf");
                		    	TextViewPreview.setTypeface(mTypeface);
						    	mFontName = "IwataFukuMarugoStdN-Md.otf";
						    	//フォント名アプリにセット
						    	mMyApp.setFontName(mFontName);
                		        break;
                		    case 5:
                		    	mTypeface = Typeface.createFromAsset(getAssets(), "IwataFukuMarugoStdN-Bd.otf");
                		    	TextViewPreview.setTypeface(mTypeface);
						    	mFontName = "IwataFukuMarugoStdN-Bd.otf";
						    	//フォント名アプリにセット
						    	mMyApp.setFontName(mFontName);
                		    	break;
                		    case 6:
                		    	mTypeface = Typeface.createFromAsset(getAssets(), "IwataFukuMarugoStdN-Eb.otf");
                		    	TextViewPreview.setTypeface(mTypeface);
						    	mFontName = "IwataFukuMarugoStdN-Eb.otf";
						    	//フォント名アプリにセット
						    	mMyApp.setFontName(mFontName);;
                		        break;
                		    case 7:
                		    	mTypeface = Typeface.createFromAsset(getAssets(), "AkazukiPOP.otf");
                		    	TextViewPreview.setTypeface(mTypeface);
						    	mFontName = "AkazukiPOP.otf";
						    	//フォント名アプリにセット
						    	mMyApp.setFontName(mFontName);;
                		    	break;
                		    case 8:
                		    	mTypeface = Typeface.createFromAsset(getAssets(), "keifont.ttf");
                		    	TextViewPreview.setTypeface(mTypeface);
						    	mFontName = "keifont.ttf";
						    	//フォント名アプリにセット
						    	mMyApp.setFontName(mFontName);;
                		    	break;
                		    case 9:
                		    	mTypeface = Typeface.createFromAsset(getAssets(), "LightNovelPOPv2.otf");
                		    	TextViewPreview.setTypeface(mTypeface);
						    	mFontName = "LightNovelPOPv2.otf";
						    	//フォント名アプリにセット
						    	mMyApp.setFontName(mFontName);;
                		    	break;
                		    case 10:
                		    	mTypeface = Typeface.createFromAsset(getAssets(), "MochiyPop-E-P.ttf");
                		    	TextViewPreview.setTypeface(mTypeface);
						    	mFontName = "MochiyPop-E-P.ttf";
						    	//フォント名アプリにセット
						    	mMyApp.setFontName(mFontName);;
						    	break;
                		    case 11:
                		    	mTypeface = Typeface.createFromAsset(getAssets(), "ZeroGothic.otf");
                		    	TextViewPreview.setTypeface(mTypeface);
						    	mFontName = "ZeroGothic.otf";
						    	//フォント名アプリにセット
						    	mMyApp.setFontName(mFontName);;
						    	break;
                		    case 12:
                		    	mTypeface = Typeface.createFromAsset(getAssets(), "BlackHanSans-Regular.ttf");
                		    	TextViewPreview.setTypeface(mTypeface);
						    	mFontName = "BlackHanSans-Regular.ttf";
						    	//フォント名アプリにセット
						    	mMyApp.setFontName(mFontName);;
						    	break;
                		    case 13:
                		    	mTypeface = Typeface.createFromAsset(getAssets(), "TmonMonsori.otf");
                		    	TextViewPreview.setTypeface(mTypeface);
						    	mFontName = "TmonMonsori.otf";
						    	//フォント名アプリにセット
						    	mMyApp.setFontName(mFontName);;
						    	break;
                		    case 14:
                		        break;
                		  }
                	}
                });
                alert = fontsize.create();
                break;
           // Prompt shown when saving with no renderable text; OK only closes the dialog.
           case 7:
        	   //文字入力促す
            	AlertDialog.Builder showAppearLogo = new AlertDialog.Builder(this);
              	//ダイアログカスタムタイトルTextView
				TextView titleTv = new TextView(this);
			    titleTv.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
			    titleTv.setTextColor(Color.WHITE);
			    titleTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			    titleTv.setPadding(padding, padding2, padding, padding2);
				titleTv.setText(getResources().getString(R.string.dialog_title_confirm));
			    titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			    showAppearLogo.setCustomTitle(titleTv);
              	showAppearLogo.setMessage(getResources().getString(R.string.dialog_message_caution_set_string));
              	showAppearLogo.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int which) {
		           }
	           });
              	alert = showAppearLogo.create();
              	break;

		}
		return alert;
    }

    /**
     * Only defers to the superclass; managed dialogs are shown again as first built, with no
     * per-show refresh.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog){
      super.onPrepareDialog(id, dialog);
	}

    //カメラ起動
    private void cameraIntent() {
        Log.d("debug", "cameraIntent()");
        // The title is the current epoch milliseconds followed by ".jpg", which keeps each
        // capture's name distinct.
        String filename = System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, filename);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        cameraUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

        startActivityForResult(intent, REQUEST_CAMERA);
        Log.d("debug", "startActivityForResult()");
    }

    //権限をチェックするメソッド(6.0以上)
    private void checkPermission(int kind) {
        // 既に許可している
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
        	if(kind==0){
        		cameraIntent();
        	}else{
        		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");
				Intent mediaChooser = Intent.createChooser(i, "ギャラリーアプリを選択");
				startActivityForResult(mediaChooser, REQUEST_GALLERY);
        	}
        }else{
            //未許可の場合
            requestPermission(kind);
        }
    }//end checkPermission()

    //許可を求めるメソッド(6.0以上)
    private void requestPermission(int kind){
        // 権限の許可を求めるダイアログを表示
        if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
        	if(kind==0){
        		ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_PERMISSION_CAMERA);
        	}else{
        		ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_PERMISSION_GALLERY);
        	}
        }else{
            Toast toast = Toast.makeText(this, "許可されないとアプリが実行できません", Toast.LENGTH_SHORT);
            toast.show();
            if(kind==0){
            	ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_PERMISSION_CAMERA);
    		}else{
    	        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_PERMISSION_GALLERY);
    		}
        }
    }//end requestPermission()

    //ユーザーが許可・拒否した後に呼ばれるメソッド
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	Log.d("debug", "onRequestPermissionsResult()");
        	if(requestCode==REQUEST_PERMISSION_CAMERA){
        		if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
        			cameraIntent();
        		}else{
        			Toast toast = Toast.makeText(this, "権限がないため画像を取得出来ません", Toast.LENGTH_SHORT);
        			toast.show();
        		}
        	}else{
        		if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
        		 	//インテントでアプリ選択
        			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
    				i.setType("image/*");
    				Intent mediaChooser = Intent.createChooser(i, "ギャラリーアプリを選択");
    				startActivityForResult(mediaChooser, REQUEST_GALLERY);
        		}else{
        			Toast toast = Toast.makeText(this, "権限がないため画像を取得出来ません", Toast.LENGTH_SHORT);
        	        toast.show();
        		}
        	}
    }

    // Bitmap回転
    private static Bitmap rotateImage(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Adds a MediaStore image row pointing at the given file path through the _data column, with a
     * JPEG MIME type.
     */
    private void registerDatabase(String file){
        ContentValues contentValues = new ContentValues();
        ContentResolver contentResolver = EditPhotoTextYokoActivity.this.getContentResolver();
        contentValues.put(MediaStore.Images.Media.MIME_TYPE,"image/jpeg");
        contentValues.put("_data", file);
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    //バックグランド大きさ
  	private Bitmap resizeBitmapBackground(Bitmap bmp,int bmp_size){
  		Bitmap resize_bitmap = null;
  	    double nw = 0.0;
  	    double nh = 0.0;
  	    double baseSize = 0.0;
  	    double height	= 0.0;
  	    double width	= 0.0;
  	    if(bmp != null){
  		    //倍率計算(短辺を指定サイズに合わせる)
  		     if(bmp.getWidth() >= bmp.getHeight()){
  		    	 baseSize = bmp_size;
  		    	 height	= bmp.getHeight();
  		    	 nw = baseSize / height ;
  		    	 width	= bmp.getWidth();
  		     }else{
  		    	 baseSize = bmp_size;
  		    	 height	= bmp.getHeight();
  		    	 width	= bmp.getWidth();
  		    	 nw = baseSize / width;
  		     }

  		    nh = nw;
  		    resize_bitmap = Bitmap.createScaledBitmap(bmp, (int)(bmp.getWidth()*nw), (int)(bmp.getHeight()*nh), true);
  	    }
  	    return resize_bitmap;
  	}

  	//バックグランド大きさ(縦書き)
  	private Bitmap resizeBitmapBackgroundBySize(Bitmap bmp,String bmp_size){
  		Bitmap cut_bitmap = null;
  		//縦
  		if(bmp_size.equals("横8mm 縦25mm : 36枚 : L版縦")){
  			cut_bitmap = Bitmap.createBitmap(resizeBitmapBackground(bmp,90), 0, 0, 90, 290, null, true);
  		}else if(bmp_size.equals("横10mm 縦40mm : 20枚 : L版縦")){
  			cut_bitmap = Bitmap.createBitmap(resizeBitmapBackground(bmp,113), 0, 0, 113, 460, null, true);
  		}else if(bmp_size.equals("横14mm 縦40mm : 16枚 : L版縦")){
  			cut_bitmap = Bitmap.createBitmap(resizeBitmapBackground(bmp,158), 0, 0, 158, 460, null, true);
  		}else if(bmp_size.equals("横15mm 縦80mm : 7枚 : L版縦")){
  			cut_bitmap = Bitmap.createBitmap(resizeBitmapBackground(bmp,180), 0, 0, 180, 960, null, true);
  		}else if(bmp_size.equals("横20mm 縦80mm : 5枚 : L版縦")){
  			cut_bitmap = Bitmap.createBitmap(resizeBitmapBackground(bmp,240), 0, 0, 240, 960, null, true);
  		}else if(bmp_size.equals("横20mm 縦80mm : 5枚 : L版縦: ワンポイントあり")){
  			cut_bitmap = Bitmap.createBitmap(resizeBitmapBackground(bmp,240), 0, 0, 240, 960, null, true);
  		}else if(bmp_size.equals("横20mm 縦80mm : 5枚 : L版縦: ワンポイントあり : 2列")){
  			cut_bitmap = Bitmap.createBitmap(resizeBitmapBackground(bmp,240), 0, 0, 240, 960, null, true);
  		}else if(bmp_size.equals("横27mm 縦80mm : 4枚 : L版縦")){
  			cut_bitmap = Bitmap.createBitmap(resizeBitmapBackground(bmp,324), 0, 0, 324, 960, null, true);
  		}else if(bmp_size.equals("横27mm 縦80mm : 4枚 : L版縦: ワンポイントあり")){
  			cut_bitmap = Bitmap.createBitmap(resizeBitmapBackground(bmp,324), 0, 0, 324, 960, null, true);
  		}else if(bmp_size.equals("横27mm 縦80mm : 4枚 : L版縦: ワンポイントあり : 2列")){
  			cut_bitmap = Bitmap.createBitmap(resizeBitmapBackground(bmp,324), 0, 0, 324, 960, null, true);
  		}else if(bmp_size.equals("横25mm 縦115mm : 6枚 : 2L版縦")){
  			cut_bitmap = Bitmap.createBitmap(resizeBitmapBackground(bmp,299), 0, 0, 299, 1366, null, true);
  		}else if(bmp_size.equals("横25mm 縦115mm : 6枚 : 2L版縦 : ワンポイントあり")){
  			cut_bitmap = Bitmap.createBitmap(resizeBitmapBackground(bmp,299), 0, 0, 299, 1366, null, true);
  		}else if(bmp_size.equals("横25mm 縦115mm : 6枚 : 2L版縦 : ワンポイントあり : 2段")){
  			cut_bitmap = Bitmap.createBitmap(resizeBitmapBackground(bmp,299), 0, 0, 299, 1366, null, true);
  		}else if(bmp_size.equals("横39mm 縦115mm : 4枚 : 2L版縦")){
  			cut_bitmap = Bitmap.createBitmap(resizeBitmapBackground(bmp,466), 0, 0, 466, 1366, null, true);
  		}else if(bmp_size.equals("横39mm 縦115mm : 4枚 : 2L版縦 : ワンポイントあり")){
  			cut_bitmap = Bitmap.createBitmap(resizeBitmapBackground(bmp,466), 0, 0, 466, 1366, null, true);
  		}else if(bmp_size.equals("横39mm 縦115mm : 4枚 : 2L版縦 : ワンポイントあり : 2段")){
  			cut_bitmap = Bitmap.createBitmap(resizeBitmapBackground(bmp,466), 0, 0, 466, 1366, null, true);
  		}
  		return cut_bitmap;
  	}

    //テキストフィールド関連
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}
	@Override
    public void onTextChanged(CharSequence s, int start, int before,
			int count) {}
	/**
	 * Reapplies the text colour and the current typeface after each change, so a font chosen by
	 * any route stays on the edited text.
	 */
	@Override
    public void afterTextChanged(Editable s) {
    	TextViewPreview.setTextColor2(TextColor);
    	//フォント
        if(mTypeface != null){
    		TextViewPreview.setTypeface(mTypeface);
        }
    }
	//終了
    private void editCancel(){
    	//EDIT_CANCEL_FLAG
    	if(EditType.equals("edit")){
        	mMyApp.setEditBitmap(mBmpBeforeEditText);
    	}
		TextViewPreview.GetText();
    	Intent intent = new Intent();
    	if(EditType.equals("edit")){
    		intent.putExtra("NAME_TEXT", EditText); //認識文字列
    	}
    	// Style and slot values returned to the caller so it can rebuild its state. Fields this
    	// screen never assigns go back as null or 0.
    	intent.putExtra("NAME_SEAL_BACKGROUND_COLOR", BackgroundColor);
    	intent.putExtra("NAME_SEAL_TEXT_COLOR", TextColor);
        intent.putExtra("NAME_SEAL_TEXT_COLOR_LINE2", TextColorLine2);
        intent.putExtra("name_seal_size", NameSealSize);
        intent.putExtra("name_seal_tate_yoko", NameSealTateYoko);
        intent.putExtra("name_seal_type", NameSealType);
        intent.putExtra("name_seal_num", NameSealNum);
        intent.putExtra("name_seal_num_max", MaxNameNum);
        intent.putExtra("name_seal_line",NameSealLine);
        intent.putExtra("NAME_SEAL_POS",mNameSealPos);
        intent.putExtra("NAME_ALIGNMENT",mYose);
        intent.putExtra("NAME_ALIGNMENT_LINE2",mYoseLine2);
        // Fixed flags telling the caller to show the one-point area, enable saving and recognise
        // the cancel.
        intent.putExtra("NAME_ONEPOINT_DISPLAY_FLAG",true);
        intent.putExtra("NAME_SAVE_BUTTON_VALID_FLAG",true);
        intent.putExtra("NAME_STROKE_SIZE",mStroke);
        intent.putExtra("NAME_STROKE_COLOR",StrokeColor);
        intent.putExtra("EDIT_CANCEL_FLAG",true);
		intent.putExtra("NAME_SHADOW_COLOR",ShadowColor);
		intent.putExtra("EditType", EditType); //作成編集種別
        if(EditType.equals("edit")){
        	intent.putExtra("EditText", EditText);
        }
        // Only edit mode sends the filled intent back; create mode discards it and reports a
        // cancel.
        if(EditType.equals("edit")){
            setResult(Activity.RESULT_OK, intent);
        }else{
            setResult(Activity.RESULT_CANCELED, null);
        }
		finish();
		overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
    }

    /**
     * The back key is ignored on purpose; leaving goes through the header back or cancel buttons
     * (editCancel) or the save flow.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Once the window is attached, reads the display cutout through reflection and shows the
     * header spacer when the top safe inset is non-zero. Below Android 6.0 it returns at once, and
     * any reflection failure is logged and leaves the spacer hidden.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        //ノッチ上部の安全領域があればヘッダ余白を表示する
        try {
            Window window = getWindow();
            View decorView = window.getDecorView();

            WindowInsets insets = decorView.getRootWindowInsets();
            if(insets == null){
                Log.e(TAG, "windowInsets == null");
            }
            Class clazz = WindowInsets.class;
            // getDisplayCutout and the DisplayCutout class are looked up by name and invoked
            // reflectively, not called directly.
            Method method = clazz.getMethod(METHOD_GET_DISPLAY_CUTOUT);
            Object object = method.invoke(insets);
            if(object == null){
                Log.e(TAG, "displayCutout == null");
            }

            clazz = Class.forName(CLASS_DISPLAY_CUTOUT);
            method = clazz.getMethod(FIELD_GET_SAFE_INSET_TOP);
            int top = (int) method.invoke(object, (Object[]) null);
            method = clazz.getMethod(FIELD_GET_SAFE_INSET_LEFT);
            int left = (int) method.invoke(object, (Object[]) null);
            method = clazz.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
            int right = (int) method.invoke(object, (Object[]) null);
            method = clazz.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);
            int bottom = (int) method.invoke(object, (Object[]) null);

            // Only the top inset decides whether the spacer is shown; the left, right and bottom
            // values are read but do not change the layout.
            if(top != 0){
                LinearLayout header_padding_layout = (LinearLayout)findViewById(R.id.header_padding_layout);
                header_padding_layout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error when getting display cutout size");
        }

    }
}
