/*
 * Previews the edited image held by MyApplication and uploads it under a name the user enters.
 * onCreate encodes the bitmap to a base64 PNG on a worker thread and stores it in mImagePath. It
 * then posts back through a Handler to the main thread, where generatePage wraps the image in an
 * HTML page for the WebView. The save button opens a name dialog whose OK starts
 * SavePrintSheetTask and shows a progress dialog; onFinishSaveSealSheet closes that dialog and
 * either moves to CabinetActivity on HTTP 200 or shows a network error. The editing extras read
 * from the intent are handed back unchanged when the header back button returns to
 * SelectEditFixedFormActivity.
 */
package com.evvavex.bizimoji.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.tasks.SavePrintSheetTask;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;

public class PreviewAndSaveFixedFormActivity  extends AppCompatActivity implements SavePrintSheetTask.OnFinishSaveSealSheetListener {

	private static final String TAG = "コンビニビジ文字プリント_PreviewAndSaveFixedFormActivity";

	/**
	 * These names are looked up by reflection in onAttachedToWindow. Any name that fails to
	 * resolve throws there, and the header spacer stays hidden.
	 */
	public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
	public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
	public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
	public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
	public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
	public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

	/**
	 * Ids for showDialog.
	 */
	private static final int DIALOG_ID_NAME_INPUT = 0;
	/**
	 * Ids 6 and 7 build identical error dialogs. Because they are separate ids, showDialog caches
	 * them as separate instances.
	 */
	private static final int DIALOG_ID_SAVE_SEAL_PROGRESS = 1;
	private static final int DIALOG_ID_NETWORK_ERROR = 6;
	private static final int DIALOG_ID_NETWORK_ERROR_EACH = 7;

	//グローバル変数
	private int Kind;
	/**
	 * Kind, PaperSize, SheetType and EditNum come from the intent and are passed back as they are
	 * on back navigation. PaperSize also picks the paper string sent with the save.
	 */
	private int PaperSize;
	private String SheetType;
	private int EditNum;

	/**
	 * This is set from the name dialog's text just before the upload and passed on unchanged, even
	 * when empty.
	 */
	private String SheetName;

	/**
	 * mProgress covers the WebView page load and is driven by WebViewClientCabinet, while
	 * mProgress2 covers the bitmap encoding in onCreate. Both are non-cancelable, so only code
	 * dismisses them.
	 */
	private ProgressDialog mProgress;
	private ProgressDialog mProgress2;

	private Bitmap mBitmapOrg = null;
	private WebView mCardWebView;
	/**
	 * The encoding thread writes this before posting to the Handler, so generatePage, which runs
	 * inside that post, sees the finished data URI.
	 */
	private String mImagePath;

	private SharedPreferences mAppPrefs;

	static MyApplication app ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_and_save_fixed_form);

		// ノッチ(ディスプレイカットアウト)領域まで描画する
        if (Build.VERSION.SDK_INT >= 28) {
        	
        	Window window = getWindow();
            // From API 28 the window may draw into a cutout on the short edges under a translucent
            // status bar. onAttachedToWindow reveals the header spacer when the cutout reaches the
            // top.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

		mProgress = new ProgressDialog(this);
		mProgress.setMessage("プリント用の高解像度データを取得しています。\n少しお待ちください...");
		mProgress.setIndeterminate(true);
		mProgress.setCancelable(false);
		
		mProgress2 = new ProgressDialog(this);
		mProgress2.setMessage("少しお待ちください...");
		mProgress2.setIndeterminate(true);
		mProgress2.setCancelable(false);

		// Init shared variables
		app = (MyApplication) getApplication();

		// Application preferences
		mAppPrefs = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE);

		// 編集内容の受け取り
		Intent intent = getIntent();
		// Missing extras fall back to kind 1, paper size 1, fixed form 0, and a null sheet type.
		Kind = getIntent().getIntExtra("EDIT_KIND", 1);
		SheetType = getIntent().getStringExtra("edit_sheet_type");
		PaperSize = getIntent().getIntExtra("edit_paper_size", 1);
		EditNum = getIntent().getIntExtra("fixed_form_num", 0);
		
		//戻るボタン
		Button headerBackButton = (Button)findViewById(R.id.button_header_back);
		headerBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The editing state is sent back with NAME_SAVE_BUTTON_VALID_FLAG set to true.
				// This screen then finishes so it does not stay on the back stack.
				Intent intent = new Intent(PreviewAndSaveFixedFormActivity.this, SelectEditFixedFormActivity.class);
				intent.putExtra("edit_paper_size", PaperSize);
				intent.putExtra("edit_sheet_type", SheetType);
				intent.putExtra("fixed_form_num", EditNum);
				intent.putExtra("EDIT_KIND", Kind);
				intent.putExtra("NAME_SAVE_BUTTON_VALID_FLAG", true);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.in_anim_to_right,R.anim.out_anim_to_right);
			}
		});
		
		// 保存ボタンタップ
    	LinearLayout my_btn8 = (LinearLayout) findViewById(R.id.llbt_save);
		my_btn8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialog(DIALOG_ID_NAME_INPUT);
			}
		});

		// 編集後の画像を取得
		mBitmapOrg = app.getEditBitmap();
		
		// WebViewにbitmapをセット
		this.mCardWebView = new WebView(this);
		this.mCardWebView = (WebView)this.findViewById(R.id.webView_card_view);
        this.mCardWebView.setWebViewClient(new WebViewClient());
        this.mCardWebView.getSettings().setJavaScriptEnabled(true); //JavaScript有効
        this.mCardWebView.setVerticalScrollbarOverlay(true);
        // This client is the one in effect, so page start, finish and error go to the progress and
        // error handling in WebViewClientCabinet.
        this.mCardWebView.setWebViewClient(new WebViewClientCabinet());
        
        // ズームできるようにする。ズームボタンは表示しない
        WebSettings settings = this.mCardWebView.getSettings();
        // Pinch zoom stays on while the on-screen zoom buttons are hidden. Overview mode with a
        // wide viewport fits the page to the screen width.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);

        // 画面幅で表示
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // An opaque light grey, 237 in each channel, shows around the image.
        mCardWebView.setBackgroundColor(Color.argb(255, 237, 237, 237));

		// The Handler is created on the main thread, so posted runnables run there, where the
		// progress dialog and the WebView can be touched.
		Handler handler = new Handler();
		this.mProgress2.show();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 100 has no effect. The bytes become a data
				// URI, so the page embeds the image inline.
				mBitmapOrg.compress(Bitmap.CompressFormat.PNG, 100,
						byteOutputStream);
				String base64EncodedImage = Base64.encodeToString(
						byteOutputStream.toByteArray(), Base64.DEFAULT);
				mImagePath = "data:image/png;base64," + base64EncodedImage;

				handler.post(new Runnable() {
					public void run() {
						mProgress2.dismiss();

						// Relative paths in the page resolve against app resources. The image
						// itself comes from the data URI.
						mCardWebView.loadDataWithBaseURL("file:///android_res/",
								generatePage(), "text/html", "utf-8", null);
					}
				});
			}
		});
		thread.start();
	}

	private String generatePage() {

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();

		// The image is one fifth of the display width in pixels. For example, a 1080 px wide
		// display gives a 216 px image, centred by the surrounding div.
		int pageViewerWidth = display.getWidth() / 5;

		StringBuilder builder = new StringBuilder();
		builder.append("<html>");
		builder.append("<meta name=\"viewport\" "
				+ "content=\"target-densitydpi=device-dpi," + "" + "width=device-width" + "\">");
		builder.append("<head> ");
		builder.append("<title>Title</title>");
		builder.append("</head>");
		builder.append("<body>");
		builder.append("<div style=\"text-align:center;\">");
		builder.append("<image id=\"myImage\" src=\""+ mImagePath+ "\" width=\"" + pageViewerWidth + "px" + "\" />");
		builder.append("</div>");
		builder.append("</body></html>");

		return builder.toString();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

	   	// This is the same title padding as the other dialogs; at density 3.0, 24 dp and 16 dp
	   	// become 72 and 48 px.
	   	final int dialogPaddingLeftRightPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)24.0, getResources().getDisplayMetrics());
    	final int dialogPaddingTopBottomPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)16.0, getResources().getDisplayMetrics());

		Dialog dialog = super.onCreateDialog(id);
		dialog = null;
		
		switch (id) {

			case DIALOG_ID_NAME_INPUT:
	   		{
				// 入力用のエディットテキストを取得
				final EditText et_seal_name = new EditText(PreviewAndSaveFixedFormActivity.this);
				et_seal_name.requestFocus();
				et_seal_name.setHint(getResources().getString(R.string.dialog_title_input_sheet_name_hint));
				
				AlertDialog.Builder builder = new AlertDialog.Builder(PreviewAndSaveFixedFormActivity.this);
				TextView titleView = new TextView(PreviewAndSaveFixedFormActivity.this);
	   			titleView.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
				titleView.setTextColor(Color.WHITE);
				titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				titleView.setPadding(dialogPaddingLeftRightPx, dialogPaddingTopBottomPx, dialogPaddingLeftRightPx, dialogPaddingTopBottomPx);
				titleView.setText(getResources().getString(R.string.dialog_title_input_sheet_name));
   				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
				builder.setCustomTitle(titleView);
				
				builder.setMessage(getResources().getString(R.string.dialog_message_input_sheet_name));
				
				builder.setView(et_seal_name);
				builder.setPositiveButton(getResources().getString(R.string.dialog_button_save), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//保存を選択した場合
						
						SheetName = et_seal_name.getText().toString();
						
						// サーバーに保存!
						String personalId = mAppPrefs.getString("p", "");

						// Init shared variables
						app = (MyApplication) getApplication();

						String tmpPaper;
						
						// The paper string is chosen by code: 27 gives "A3_tate", while 17 and
						// every other value give "A4_tate".
						if (PaperSize == 17){
							tmpPaper = "A4_tate";
						}
						else if(PaperSize == 27){
							tmpPaper = "A3_tate";
						}
						else{
							tmpPaper ="A4_tate";
						}

						// personalId is the session LoginActivity stored under "p". The task runs
						// on the thread pool instead of the serial default executor. It receives
						// this activity, which implements OnFinishSaveSealSheetListener.
						new SavePrintSheetTask(PreviewAndSaveFixedFormActivity.this, "https://www.app-server.example/api/sp/save_sheet", personalId, mBitmapOrg,
								tmpPaper, SheetName, SheetType,"")
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); //並列処理

						// onFinishSaveSealSheet closes this dialog with dismissDialog, which
						// expects this id to have been shown through showDialog.
						showDialog(DIALOG_ID_SAVE_SEAL_PROGRESS);

					}
				});
				builder.setNegativeButton(getResources().getString(R.string.dialog_button_cancel_jp), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// NOP
					}
				});
				dialog = builder.create();
				// The soft keyboard is requested as soon as the dialog appears, so the name can be
				// typed right away.
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	   			break;
			}
			case DIALOG_ID_SAVE_SEAL_PROGRESS:
			{
					// This dialog is not cancelable, so it stays until onFinishSaveSealSheet
					// dismisses it.
					ProgressDialog progDialog = new ProgressDialog(PreviewAndSaveFixedFormActivity.this);
					dialog = progDialog;
					progDialog.setMessage(getResources().getString(R.string.dialog_message_save_seal));
					progDialog.setIndeterminate(true);
					progDialog.setCancelable(false);
					break;
			}
			case DIALOG_ID_NETWORK_ERROR:
			case DIALOG_ID_NETWORK_ERROR_EACH:
			{
				// A failed save or preview load; OK keeps this screen so the user can save again.
				AlertDialog.Builder builder = new AlertDialog.Builder(PreviewAndSaveFixedFormActivity.this);
				TextView titleView = new TextView(PreviewAndSaveFixedFormActivity.this);
				titleView.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
				titleView.setTextColor(Color.WHITE);
				titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				titleView.setPadding(dialogPaddingLeftRightPx, dialogPaddingTopBottomPx, dialogPaddingLeftRightPx, dialogPaddingTopBottomPx);
				titleView.setText(getResources().getString(R.string.dialog_title_network_error));
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
				builder.setCustomTitle(titleView);
				builder.setMessage(getResources().getString(R.string.dialog_message_network_error));
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// NOP
					}
				});
				dialog = builder.create();
				break;
			}
			default:
				break;
		}
	   	return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	/*
	 * 画像の保存完了時
	 */
	@Override
	public void onFinishSaveSealSheet(int responseCode, String responseMessage) {
		
		// 保存中のプログレスを閉じる
		dismissDialog(DIALOG_ID_SAVE_SEAL_PROGRESS);
		
		//サーバーのresponseCodeが200の場合
		if(HttpURLConnection.HTTP_OK == responseCode) {

			// HTTP 200 opens CabinetActivity with CABINET_GET_THUM_KIND set to GET_SERVER and
			// closes this screen. Any other code shows the network error dialog.
			Intent intent = new Intent(this, CabinetActivity.class);
			intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
			startActivity(intent);
			overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
			finish();

		}
		else {

			showDialog(DIALOG_ID_NETWORK_ERROR);

		}
	}

	// ストレージの認識チェック
	public boolean isExternalStorageWritable() {

		// Only MEDIA_MOUNTED counts; a read-only mount reports MEDIA_MOUNTED_READ_ONLY and returns
		// false.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	// WebViewClient(クライアントアクション実装)
	public class WebViewClientCabinet extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Every page load in the WebView, including the generated preview, shows mProgress
			// until onPageFinished or onReceivedError runs.
			mProgress.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			mProgress.dismiss();
		}

		@Override
		public void onReceivedError(WebView paramWebView, int errorCode, String description, String failingUrl) {

			// On a load error the progress is closed first, then the dialog for id 7 opens.
			mProgress.dismiss();

			// サーバーとの通信に失敗
			showDialog(DIALOG_ID_NETWORK_ERROR_EACH);
		}
	}

	@Override
	public void onAttachedToWindow() {
        
    	super.onAttachedToWindow();
    	// getRootWindowInsets needs API 23 and DisplayCutout needs API 28. On API 23 to 27,
    	// getMethod below throws and the catch only logs.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
    	    return;
    	}

        try {
        	
        	// A null result from either lookup is only logged. The following reflective invoke
        	// then throws, and the spacer stays hidden.
        	WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
        	if (windowInsets == null) {
        		Log.e(TAG, "windowInsets == null");
        	}

        	Method getDisplayCutout = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT);
        	Object displayCutout = getDisplayCutout.invoke(windowInsets);
        	if (displayCutout == null) {
        		Log.e(TAG, "displayCutout == null");
        	}

        	Class<?> cDisplayCutout = Class.forName(CLASS_DISPLAY_CUTOUT);
        	Method getSafeInsetTop = cDisplayCutout.getMethod(FIELD_GET_SAFE_INSET_TOP);
        	Method getSafeInsetLeft = cDisplayCutout.getMethod(FIELD_GET_SAFE_INSET_LEFT);
        	Method getSafeInsetRight = cDisplayCutout.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
        	Method getSafeInsetBottom = cDisplayCutout.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);

        	int top = (int)getSafeInsetTop.invoke(displayCutout);
        	int left = (int)getSafeInsetLeft.invoke(displayCutout);
        	int right = (int)getSafeInsetRight.invoke(displayCutout);
        	int bottom = (int)getSafeInsetBottom.invoke(displayCutout);

        	// 上部にカットアウトがある場合はヘッダー用の余白を表示する
        	if (top != 0) {

				// Any nonzero top inset, for example 80 px under a notch, shows the spacer above
				// the header. An inset of 0 leaves the spacer as the layout set it.
				LinearLayout headerPaddingLayout = (LinearLayout)findViewById(R.id.header_padding_layout);
				headerPaddingLayout.setVisibility(View.VISIBLE);
        	}
        	
        } catch (Exception e) {
        	Log.e(TAG, "Error when getting display cutout size");
        }
        
    }

    /**
     * There is no super call, so the system back key does nothing here; navigation back goes
     * through the header button.
     */
    @Override
    public void onBackPressed() {
    }
}
