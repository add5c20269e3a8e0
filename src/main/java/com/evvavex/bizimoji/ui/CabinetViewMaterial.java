/*
 * Shows one text material's image in a WebView, with its name, type, date and distributor, and
 * offers delete, share, unshare or download depending on the cabinet kind it was opened with.
 * onCreate reads the launching intent's extras into fields, decides which header buttons and rows
 * are visible, and loads a generated HTML page. Buttons open numbered dialogs built in
 * onCreateDialog; confirming one starts a background task and a progress dialog, and the task's
 * onFinish callback closes the progress and picks the next dialog from the HTTP code and status
 * string. Most final dialogs start the next screen and finish this one, and the hardware back key
 * is ignored, so the user leaves through the header back button or those dialogs.
 */
package com.evvavex.bizimoji.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.Const;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.tasks.DeleteSealCabinetTask;
import com.evvavex.bizimoji.tasks.DownloadOpenContentTask;
import com.evvavex.bizimoji.tasks.SaveSealInfoTask;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;

/**
 * Implements the three task listener interfaces; each task below is created with this activity as
 * its first argument, and the matching onFinish method handles the response code and status it
 * reports.
 */
public class CabinetViewMaterial extends Activity implements DeleteSealCabinetTask.OnFinishDeleteSealCabinetListener,
        SaveSealInfoTask.OnFinishSaveSealInfoTaskListener,
		DownloadOpenContentTask.OnFinishDownloadOpenContentListener{
	/**
	 * Log tag for the cutout errors logged in onAttachedToWindow.
	 */
	private static final String TAG = "コンビニビジ文字プリント_" + CabinetViewMaterial.class.getSimpleName();
	/**
	 * Class and getter names of the display cutout API, looked up by reflection in
	 * onAttachedToWindow so this class makes no direct reference to that API.
	 */
	public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
	public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
	public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
	public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
	public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
	public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";
	
	private GestureDetector gesture;
	private ScaleGestureDetector scaleGesture;
	private float px;
	private float py;
	private Matrix scale = new Matrix();
	private Matrix position = new Matrix();
	private Matrix imageMatrix = new Matrix();

	/**
	 * mProgress covers WebView page loading, mProgressDelete covers the delete request and its one
	 * retry, and mProgressOpen covers the share-setting request; all three are built
	 * non-cancelable in onCreate, so only the code paths that dismiss them can close them.
	 */
	private ProgressDialog    mProgress;
	private ProgressDialog    mProgressDelete;
	private ProgressDialog    mProgressOpen;

	private WebView mCardWebView;

	private ImageView mIvCardImage;

	// 名刺管理画面の縮小サイズ画像
	private Bitmap mBmpCardThumnail;

	private Bitmap mDownloadBitmap;

	// 回転行列
	private Matrix rotation = new Matrix();
	private Matrix matrix = new Matrix();

	// 共有項目選択
	private int mPrivacyPolicyCabinetKind;
	private AlertDialog mShareItemListDlg = null;

	// サーバーとの通信にリトライを行ったか
	private boolean mServerConnetctRetryFlag = false;

	// 管理情報
	private String mCardRecordId;
	private String mCardType;
	private String mCardPrintNumber;
	private String mCreateDate;
	private String mDeleteDate;
	private String mImagePath;
	private String mThumbnailPath;

	/**
	 * Filled from the launching intent's CABINET_ extras in onCreate, shown in the header rows,
	 * and forwarded to the privacy-policy screen when sharing; SealRecID identifies the material
	 * in every server request this class sends.
	 */
	private String SealName;
	private String SealCreateType;
	private String SealCreateDate;
	private String SealRecID;
	private String SealOpenFlag;
	private String IsDownloadContentFlag;
	private String BizisealUserName;
	private String BizisealUserRecordId;

	/**
	 * Decides visible controls and the back destination: 1 and 2 hide delete and share and show
	 * the distributor row, any other value shows delete. On back, 0 returns to
	 * CabinetMaterialActivity, 2 to SelectPublicPageActivity, and any other value to
	 * CabinetOpenSealActivity.
	 */
	private int CabinetKind;

	/**
	 * onFinishSaveSealInfoTask picks dialog 7 when this is true and dialog 10 when false, then
	 * resets it to false; the unshare confirmation sets it false before sending, so a successful
	 * unshare leads to dialog 10.
	 */
	private Boolean OpenFlag;

	// SharedPreferences
	private SharedPreferences mAppPrefs;

	/** 作成されるときに呼び出されるメソッド **/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cabinet_view_material);

		// SharedPreferences
		mAppPrefs = getSharedPreferences("BiziMojiPrefs", Context.MODE_PRIVATE);

		// From API 28 the window draws under a translucent status bar and into the short-edge
		// cutout area; onAttachedToWindow then reveals a header padding view when the top inset is
		// non-zero, so the header sits below the cutout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			WindowManager.LayoutParams attrs = window.getAttributes();
			attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		// Defaults for when no intent is present; when one is, SealOpenFlag is overwritten by the
		// CABINET_SEAL_OPEN_FLAG extra, which getStringExtra returns as null if the key is
		// missing.
		OpenFlag = false;

		SealOpenFlag = "0";

		mCardWebView = new WebView(this);

		//set up web view and page loading dialog
		mCardWebView = (WebView)findViewById(R.id.webView_card_view);
		mCardWebView.setWebViewClient(new WebViewClient());
		mCardWebView.getSettings().setJavaScriptEnabled(true);
		mCardWebView.setVerticalScrollbarOverlay(true);
		// Initial scale 1, together with the overview mode and wide viewport set below, makes the
		// page open zoomed out to fit the screen; pinch zoom stays enabled while the on-screen
		// zoom buttons are hidden.
		mCardWebView.setInitialScale(1);
		mCardWebView.setWebViewClient(new WebViewClientCabinet());

		WebSettings webViewSettings = mCardWebView.getSettings();
		webViewSettings.setBuiltInZoomControls(true);
		webViewSettings.setDisplayZoomControls(false);
		webViewSettings.setSupportZoom(true);
		webViewSettings.setLoadWithOverviewMode(true);
		webViewSettings.setUseWideViewPort(true);

		mProgress = new ProgressDialog(this);
		mProgress.setMessage("プリント用の高解像度データを取得しています。\n少しお待ちください...");
		mProgress.setIndeterminate(true);
		mProgress.setCancelable(false);

		mProgressDelete = new ProgressDialog(this);
		mProgressDelete.setMessage("削除中...");
		mProgressDelete.setIndeterminate(true);
		mProgressDelete.setCancelable(false);

		mProgressOpen = new ProgressDialog(this);
		mProgressOpen.setMessage("公開設定中...");
		mProgressOpen.setIndeterminate(true);
		mProgressOpen.setCancelable(false);

		// 0 stays in effect when the activity starts without an intent or without a CABINET_KIND
		// extra, which selects the own-cabinet layout and back destination.
		CabinetKind = 0;

        Intent in = getIntent();
        // Every value shown in the header rows and later sent to the server comes from these
        // extras; a missing string key yields null, which is passed to the text views unchanged.
        if(in != null) {
            String imagePath = in.getStringExtra("CABINET_SEAL_IMAGE_PATH");
            mImagePath = imagePath;
            SealName = in.getStringExtra("CABINET_SEAL_NAME");
            SealCreateType = in.getStringExtra("CABINET_SEAL_TYPE");
            SealCreateDate = in.getStringExtra("CABINET_SEAL_CREATE_DATE");
            SealRecID = in.getStringExtra("CABINET_SEAL_REC_ID");
			CabinetKind = in.getIntExtra("CABINET_KIND", 0);
			SealOpenFlag = in.getStringExtra("CABINET_SEAL_OPEN_FLAG");
			IsDownloadContentFlag = in.getStringExtra("CABINET_IS_DOWNLOAD_FLAG");
			BizisealUserName = in.getStringExtra("CABINET_BIZIMOJI_USER_NAME");
			BizisealUserRecordId = in.getStringExtra("CABINET_BIZIMOJI_USER_RECORD_ID");
			mPrivacyPolicyCabinetKind = in.getIntExtra("PRIVACY_POLICY_CABINET_KIND", 0);

            TextView sealName = (TextView) findViewById(R.id.textView_cabinet_seal_name);
            sealName.setText(SealName);
			TextView cardType = (TextView) findViewById(R.id.textView_cabinet_card_type);
			cardType.setText(SealCreateType);
			TextView createDate = (TextView) findViewById(R.id.TextView_cabinet_create_date);
			createDate.setText(SealCreateDate);
			TextView BisizealUserName = (TextView) findViewById(R.id.TextView_cabinet_biziseal_user_name);
			BisizealUserName.setText(BizisealUserName);
        }

        // WebViewで画像を表示する
		mCardWebView.loadDataWithBaseURL(
				"file:///android_res/",	//drawableとかhtmlを相対パスで指定するが、それはここから起点なので。
				generatePage(), "text/html", "utf-8", null);
		// Opaque light gray, 0xED in each colour channel, fills the area around the centered
		// image.
		mCardWebView.setBackgroundColor(Color.argb(0xff, 0xed, 0xed, 0xed));

        // 戻る
		((Button)findViewById(R.id.button_header_cabinet_view_card_back)).setOnClickListener(new OnClickListener() {
            // Recycles the thumbnail bitmap if one is held, sets RESULT_CANCELED with an empty
            // bundle, starts the list screen that matches CabinetKind and finishes; the
            // right-sliding animation mirrors the left slide used when sharing.
            @Override
            public void onClick(View v)
            {
            	if( mBmpCardThumnail != null )
            	{
            		mBmpCardThumnail.recycle();
            		mBmpCardThumnail = null;
            	}

            	Intent out_in = new Intent();
                Bundle out_bundle = new Bundle();
                out_in.putExtras(out_bundle);
                setResult(Activity.RESULT_CANCELED, out_in);

				Intent intent;
                if(CabinetKind == 0) {
					intent = new Intent(CabinetViewMaterial.this, CabinetMaterialActivity.class);
				}
				else if(CabinetKind == 2)
                {
                	intent = new Intent(CabinetViewMaterial.this, SelectPublicPageActivity.class);
					// Passes the tab position constant from Const so SelectPublicPageActivity
					// opens on that tab.
					intent.putExtra("OPEN_CABINET_TAB_POSITION", Const.Intent.Values.OPEN_CABINET_TAB_POSITION_SOZAI);
                }
                else
				{
                	intent = new Intent(CabinetViewMaterial.this, CabinetOpenSealActivity.class);
				}

                startActivity(intent);
                finish();
				overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
            }
        });

        // プリント
		((Button)findViewById(R.id.button_print_out_how)).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {

			}
		});

		// 削除
		((Button)findViewById(R.id.button_header_cabinet_view_card_delete)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// Dialog 0 only asks for confirmation; the delete request starts from its OK
					// button.
					showDialog(0);
				}
		});

		// 共有
		((Button)findViewById(R.id.button_header_cabinet_view_card_share)).setOnClickListener(new OnClickListener() {
			// Hands every current extra to ConfirmPrivacyPolicyActivity and finishes this screen;
			// no share request is sent from this class. CABINET_KIND is always sent as 0, and this
			// button is only made visible when CabinetKind is neither 1 nor 2.
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CabinetViewMaterial.this, ConfirmPrivacyPolicyActivity.class);
				intent.putExtra("CABINET_SEAL_IMAGE_PATH", mImagePath);
				intent.putExtra("CABINET_SEAL_NAME", SealName);
				intent.putExtra("CABINET_SEAL_TYPE", SealCreateType);
				intent.putExtra("CABINET_SEAL_CREATE_DATE", SealCreateDate);
				intent.putExtra("CABINET_SEAL_REC_ID", SealRecID);
				intent.putExtra("CABINET_SEAL_OPEN_FLAG", SealOpenFlag);
				intent.putExtra("CABINET_KIND", 0);
				intent.putExtra("CABINET_IS_DOWNLOAD_FLAG", IsDownloadContentFlag);
				intent.putExtra("CABINET_BIZIMOJI_USER_NAME", BizisealUserName);
				intent.putExtra("CABINET_BIZIMOJI_USER_RECORD_ID", BizisealUserRecordId);
				intent.putExtra("PRIVACY_POLICY_CABINET_KIND", mPrivacyPolicyCabinetKind);
				startActivity(intent);
				overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
				finish();
			}
		});

		// 非共有
		((Button)findViewById(R.id.button_header_cabinet_view_card_share_off)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dialog 9 confirms before the request that sets the open flag to "0" is sent.
				showDialog(9);
			}
		});

		Button deleteBtn = ((Button)findViewById(R.id.button_header_cabinet_view_card_delete));
		Button button_header_cabinet_view_card_share = ((Button)findViewById(R.id.button_header_cabinet_view_card_share));
		Button button_header_cabinet_view_card_share_off = ((Button)findViewById(R.id.button_header_cabinet_view_card_share_off));
		Button button_header_cabinet_view_card_download = ((Button)findViewById(R.id.button_header_cabinet_view_card_download));
		LinearLayout LL_CabinetViewCard_CreateDate = ((LinearLayout)findViewById(R.id.LL_CabinetViewCard_CreateDate));
		LinearLayout LL_CabinetViewCard_UserName = ((LinearLayout)findViewById(R.id.LL_CabinetViewCard_UserName));
		TextView textView_title_header = (TextView) findViewById(R.id.textView_title_header);
		// Kinds 1 and 2 hide delete and both share toggles, swap the date row for the distributor
		// row, and show the download button unless the distributor id matches the stored "p"
		// preference.
		if((CabinetKind == 1) || (CabinetKind == 2))
		{
			// 削除ボタン消す
			deleteBtn.setVisibility(View.GONE);
			// ボタン消す
			button_header_cabinet_view_card_share.setVisibility(View.GONE);
			button_header_cabinet_view_card_share_off.setVisibility(View.GONE);
			// 公開日表示
			LL_CabinetViewCard_CreateDate.setVisibility(View.GONE);
			// 配布者表示
			LL_CabinetViewCard_UserName.setVisibility(View.VISIBLE);

			textView_title_header.setText(SealName);
			// 自分が配布者のときはダウンロードボタンを表示しない
			if(BizisealUserRecordId != null)
			{
				// A missing preference reads as the empty string, so the button is hidden only on
				// an exact match with BizisealUserRecordId.
				String recordID = mAppPrefs.getString("p", "");
				if(BizisealUserRecordId.equals(recordID))
				{
					// INVISIBLE keeps the button's space in the header layout, unlike GONE, which
					// is used for the other hidden buttons.
					button_header_cabinet_view_card_download.setVisibility(View.INVISIBLE);
				}
				else
				{
					button_header_cabinet_view_card_download.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				button_header_cabinet_view_card_download.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// 削除ボタンの表示
			deleteBtn.setVisibility(View.VISIBLE);
			// Own-cabinet path: download is removed. A CABINET_IS_DOWNLOAD_FLAG of "1" gets the
			// distributor row and no share toggles; otherwise exactly one of the share on and off
			// buttons is visible, chosen by SealOpenFlag, and the date row is shown.
			button_header_cabinet_view_card_download.setVisibility(View.GONE);
			if (IsDownloadContentFlag.equals("1"))
			{
				// ボタン消す
				button_header_cabinet_view_card_share.setVisibility(View.GONE);
				button_header_cabinet_view_card_share_off.setVisibility(View.GONE);
				// 公開日表示
				LL_CabinetViewCard_CreateDate.setVisibility(View.GONE);
				// 配布者表示
				LL_CabinetViewCard_UserName.setVisibility(View.VISIBLE);
			}
			else
			{
				// 共有スイッチ
				if(SealOpenFlag.equals("0"))
				{
					// 共有されていないときは ON ボタンだけが表示されていて押下出来る
					button_header_cabinet_view_card_share_off.setVisibility(View.GONE);
					button_header_cabinet_view_card_share.setVisibility(View.VISIBLE);
				}
				else
				{
					// 共有中のときは OFF ボタンだけが表示されていて押下出来る
					button_header_cabinet_view_card_share.setVisibility(View.GONE);
					button_header_cabinet_view_card_share_off.setVisibility(View.VISIBLE);
				}

				// 公開日表示
				LL_CabinetViewCard_CreateDate.setVisibility(View.VISIBLE);
				// 配布者表示
				LL_CabinetViewCard_UserName.setVisibility(View.GONE);
			}

			textView_title_header.setText(SealName);
		}

		SealCreateType.equals(getResources().getText(R.string.cabinet_view_seal_type_sashifuda).toString());

		((Button)findViewById(R.id.button_header_cabinet_view_card_download)).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Dialog 11 confirms; its OK button starts the download and shows progress dialog
				// 12.
				showDialog(11);
			}
		});
	}

	/** 終了したとき **/
	@Override
	public void onFinishDeleteSealCabinet(int responseCode, String status)
	{
		// Example trace: confirming deletion sets the retry flag; a 500 response sends the same
		// request again, shows the progress again and clears the flag; if that attempt also fails,
		// the flag is false and dialog 5 appears. A 200 response clears the flag and shows dialog
		// 1 for status "ok" or dialog 3 for anything else.
		mProgressDelete.dismiss();

		if(HttpURLConnection.HTTP_OK != responseCode)
		{
			if(!mServerConnetctRetryFlag)
			{
				showDialog(5);
			}
			else
			{
		        String[] params = new String[]{
		                "bizimoji",
		                getSharedPreferences("BiziMojiPrefs", Context.MODE_PRIVATE).getString("p", ""),
		                SealRecID,
		        };

				// Same endpoint and the same parameter order as the first attempt sent from dialog
				// 0: app label, stored "p" value, record id.
				new DeleteSealCabinetTask(this, "https://www.service.example/app/api/sp/delete_sozai").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
				mProgressDelete.show();
		        mServerConnetctRetryFlag = false;
			}
		}
		else
		{
			mServerConnetctRetryFlag = false;

			// status is dereferenced here, so a 200 response must come with a non-null status; the
			// comparison ignores case, so "OK" also counts as success.
			if (status.equalsIgnoreCase("ok") == true)
			{
				showDialog(1);
			}
			else
			{
				showDialog(3);
			}
		}
	}

	/** ダイアログを作る **/
	@Override
	protected Dialog onCreateDialog( int id )
	{
		// With the legacy showDialog API the activity calls this once per id and caches the
		// returned dialog, so later showDialog calls with the same id reuse it; onPrepareDialog is
		// the per-show hook. Most ids share a custom purple title view with white 18sp text and
		// the padding computed below.
		AlertDialog.Builder alertDlgBuilder = null;
		Dialog dialog = null;
		TextView alertDialogTitle = null;

		// Converts 24dp and 16dp to pixels for the custom title padding; at a density of 3.0 they
		// become 72 px horizontally and 48 px vertically.
		int paddingX = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 24,
				getResources().getDisplayMetrics());

		int paddingY = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16,
				getResources().getDisplayMetrics());

		// Each handled id below replaces this base result; the default branch sets null, so an
		// unknown id produces no dialog.
		dialog = super.onCreateDialog(id);
		switch (id){
			// Delete confirmation: OK sends the app label, the stored "p" value and the record id,
			// arms the single retry and shows the delete progress; the negative button only closes
			// the dialog.
			case 0:
			{
				alertDlgBuilder = new AlertDialog.Builder(this);
				alertDialogTitle = new TextView(CabinetViewMaterial.this);
				alertDialogTitle.setBackgroundColor(ContextCompat.getColor(CabinetViewMaterial.this, R.color.bijimoji_purple));
				alertDialogTitle.setTextColor(Color.WHITE);
				alertDialogTitle.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				alertDialogTitle.setPadding(paddingX,paddingY,paddingX,paddingY);
				alertDialogTitle.setText("注意!!!");
				alertDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				alertDlgBuilder.setCustomTitle(alertDialogTitle);
				alertDlgBuilder.setMessage("この文字素材を削除します。\nよろしいですか？\n（削除後は元に戻せません!!!）");
				alertDlgBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which)
					{
						// 素材レコードIDを指定して削除する
				        String[] params = new String[]{
				                "bizimoji",
				                getSharedPreferences("BiziMojiPrefs", Context.MODE_PRIVATE).getString("p", ""),
								SealRecID,
				        };

						new DeleteSealCabinetTask(CabinetViewMaterial.this, "https://www.service.example/app/api/sp/delete_sozai").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
						// Set after the task is started so that the first failed response in
						// onFinishDeleteSealCabinet retries instead of showing an error.
						mServerConnetctRetryFlag = true;
						mProgressDelete.show();
					}
				});

				alertDlgBuilder.setNegativeButton("やめる", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

					}
				});

				dialog = alertDlgBuilder.create();
				break;
			}
			// Deletion succeeded: OK returns RESULT_OK and opens the material list with
			// CABINET_GET_THUM_KIND set to GET_SERVER.
			case 1:
			{
				alertDlgBuilder = new AlertDialog.Builder(this);
				alertDialogTitle = new TextView(CabinetViewMaterial.this);
				alertDialogTitle.setBackgroundColor(ContextCompat.getColor(CabinetViewMaterial.this, R.color.bijimoji_purple));
				alertDialogTitle.setTextColor(Color.WHITE);
				alertDialogTitle.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				alertDialogTitle.setPadding(paddingX,paddingY,paddingX,paddingY);
				alertDialogTitle.setText("削除完了");
				alertDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

				alertDlgBuilder.setCustomTitle(alertDialogTitle);
				alertDlgBuilder.setMessage("文字素材を削除しました。");
				alertDlgBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which)
					{
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						intent.putExtras(bundle);
						setResult(Activity.RESULT_OK, intent);

						Intent cabineintent = new Intent(CabinetViewMaterial.this, CabinetMaterialActivity.class);
						cabineintent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
						startActivity(cabineintent);
						finish();
						overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
					}
				});
				dialog = alertDlgBuilder.create();
				break;
			}
			// Same exit as dialog 1, with a different message and no CABINET_GET_THUM_KIND extra.
			case 2:
			{
				alertDlgBuilder = new AlertDialog.Builder(this);
				alertDialogTitle = new TextView(CabinetViewMaterial.this);
				alertDialogTitle.setBackgroundColor(ContextCompat.getColor(CabinetViewMaterial.this, R.color.bijimoji_purple));
				alertDialogTitle.setTextColor(Color.WHITE);
				alertDialogTitle.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				alertDialogTitle.setPadding(paddingX,paddingY,paddingX,paddingY);
				alertDialogTitle.setText("削除完了");
				alertDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

				alertDlgBuilder.setCustomTitle(alertDialogTitle);
				alertDlgBuilder.setMessage("この文字素材は削除済みです。");
				alertDlgBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which)
					{
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						intent.putExtras(bundle);
						setResult(Activity.RESULT_OK, intent);

						Intent cabineintent = new Intent(CabinetViewMaterial.this, CabinetMaterialActivity.class);
						startActivity(cabineintent);
						finish();
						overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
					}
				});
				dialog = alertDlgBuilder.create();
				break;
			}
			// Shown for a 200 delete response whose status is not "ok"; OK still returns RESULT_OK
			// and goes back to the material list.
			case 3:
			{
				alertDlgBuilder = new AlertDialog.Builder(this);
				alertDialogTitle = new TextView(CabinetViewMaterial.this);
				alertDialogTitle.setBackgroundColor(ContextCompat.getColor(CabinetViewMaterial.this, R.color.bijimoji_purple));
				alertDialogTitle.setTextColor(Color.WHITE);
				alertDialogTitle.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				alertDialogTitle.setPadding(paddingX,paddingY,paddingX,paddingY);
				alertDialogTitle.setText(getResources().getString(R.string.regist_confirm_dialog_title_error));
				alertDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

				alertDlgBuilder.setCustomTitle(alertDialogTitle);
				alertDlgBuilder.setMessage("削除出来ませんでした。");
				alertDlgBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which)
					{
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						intent.putExtras(bundle);
						setResult(Activity.RESULT_OK, intent);

						Intent cabinetintent = new Intent(CabinetViewMaterial.this, CabinetMaterialActivity.class);
						startActivity(cabinetintent);
						finish();
						overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
					}
				});
				dialog = alertDlgBuilder.create();
				break;
			}
			// Shown by onFinishDownloadOpenContent for a non-200 code; OK recycles the thumbnail,
			// returns RESULT_CANCELED and opens the material list.
			case 4:
			{
				alertDlgBuilder = new AlertDialog.Builder(this);

				alertDialogTitle = new TextView(CabinetViewMaterial.this);
				alertDialogTitle.setBackgroundColor(ContextCompat.getColor(CabinetViewMaterial.this, R.color.bijimoji_purple));
				alertDialogTitle.setTextColor(Color.WHITE);
				alertDialogTitle.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				alertDialogTitle.setPadding(paddingX,paddingY,paddingX,paddingY);
				alertDialogTitle.setText(getResources().getString(R.string.dialog_title_network_error));
				alertDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

				alertDlgBuilder.setCustomTitle(alertDialogTitle);
				alertDlgBuilder.setMessage("サーバと通信が行えませんでした。\nインターネットへの接続を確認してください。");
				alertDlgBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which)
					{
						// サムネイルを削除
				    	if( mBmpCardThumnail != null )
				    	{
				    		mBmpCardThumnail.recycle();
				    		mBmpCardThumnail = null;
				    	}

						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						intent.putExtras(bundle);
						setResult(Activity.RESULT_CANCELED, intent);

						Intent cabineintent = new Intent(CabinetViewMaterial.this, CabinetMaterialActivity.class);
						startActivity(cabineintent);
						finish();
						overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
					}
				});
				dialog = alertDlgBuilder.create();
				break;
			}
			// Connection error for a delete that failed even after its retry, or for any non-200
			// save response; OK goes to the material list without setting a result.
			case 5:
			{
				alertDlgBuilder = new AlertDialog.Builder(this);

				alertDialogTitle = new TextView(CabinetViewMaterial.this);
				alertDialogTitle.setBackgroundColor(ContextCompat.getColor(CabinetViewMaterial.this, R.color.bijimoji_purple));
				alertDialogTitle.setTextColor(Color.WHITE);
				alertDialogTitle.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				alertDialogTitle.setPadding(paddingX,paddingY,paddingX,paddingY);
				alertDialogTitle.setText(getResources().getString(R.string.dialog_title_confirm));
				alertDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

				alertDlgBuilder.setCustomTitle(alertDialogTitle);
				alertDlgBuilder.setMessage(getResources().getString(R.string.dialog_message_server_connect_error));
				alertDlgBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which){
						Intent cabineintent = new Intent(CabinetViewMaterial.this, CabinetMaterialActivity.class);
						startActivity(cabineintent);
						finish();
						overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
					}
				});
				dialog = alertDlgBuilder.create();
				break;
			}
			case 6:
			{
				break;
			}
			case 7:
			{
				break;
			}
			// Save request returned 200 with a status other than "ok" or "not_safe_image"; OK only
			// closes the dialog and the screen stays open.
			case 8:
			{
				alertDlgBuilder = new AlertDialog.Builder(this);
				alertDialogTitle = new TextView(CabinetViewMaterial.this);
				alertDialogTitle.setBackgroundColor(ContextCompat.getColor(CabinetViewMaterial.this, R.color.bijimoji_purple));
				alertDialogTitle.setTextColor(Color.WHITE);
				alertDialogTitle.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				alertDialogTitle.setPadding(paddingX,paddingY,paddingX,paddingY);
				alertDialogTitle.setText(getResources().getString(R.string.regist_confirm_dialog_title_error));
				alertDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

				alertDlgBuilder.setCustomTitle(alertDialogTitle);
				alertDlgBuilder.setMessage("設定出来ませんでした。");
				alertDlgBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which)
					{

					}
				});
				dialog = alertDlgBuilder.create();
				break;
			}
			// Unshare confirmation: OK sends the save request with the open flag "0". Here the
			// parameter order starts with the stored "p" value and then the app label, the reverse
			// of the delete request, and it also includes SealName.
			case 9:
			{
				alertDlgBuilder = new AlertDialog.Builder(this);
				alertDialogTitle = new TextView(CabinetViewMaterial.this);
				alertDialogTitle.setBackgroundColor(ContextCompat.getColor(CabinetViewMaterial.this, R.color.bijimoji_purple));
				alertDialogTitle.setTextColor(Color.WHITE);
				alertDialogTitle.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				alertDialogTitle.setPadding(paddingX,paddingY,paddingX,paddingY);
				alertDialogTitle.setText(getResources().getString(R.string.dialog_title_confirm));
				alertDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

				alertDlgBuilder.setCustomTitle(alertDialogTitle);
				alertDlgBuilder.setMessage(getResources().getString(R.string.dialog_message_save_seal_info_off));
				alertDlgBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which)
					{

		                String[] params = new String[]{
		                        getSharedPreferences("BiziMojiPrefs", Context.MODE_PRIVATE).getString("p", ""),
		                        "bizimoji",
		                        SealRecID,
		                        SealName,
		                        "0",//公開中か非公開かのフラグ
		                };
						new SaveSealInfoTask(CabinetViewMaterial.this, "https://www.service.example/app/api/sp/save_sozai_info").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
						// mProgressOpen is dismissed at the start of onFinishSaveSealInfoTask,
						// whatever the outcome.
						mProgressOpen.show();

						OpenFlag = false;
					}
				});
				alertDlgBuilder.setNegativeButton("やめる", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

					}
				});

				dialog = alertDlgBuilder.create();
				break;
				}
			// Unshare success, built non-cancelable so OK is the only way out; OK recycles the
			// thumbnail, returns RESULT_CANCELED and, for CabinetKind 0, opens the material list
			// with GET_SERVER.
			case 10:
			{
				alertDlgBuilder = new AlertDialog.Builder(this);
				alertDialogTitle = new TextView(CabinetViewMaterial.this);
				alertDialogTitle.setBackgroundColor(ContextCompat.getColor(CabinetViewMaterial.this, R.color.bijimoji_purple));
				alertDialogTitle.setTextColor(Color.WHITE);
				alertDialogTitle.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				alertDialogTitle.setPadding(paddingX,paddingY,paddingX,paddingY);
				alertDialogTitle.setText("完了");
				alertDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				alertDlgBuilder.setCustomTitle(alertDialogTitle);
				alertDlgBuilder.setMessage("この素材を非公開にしました。");
				alertDlgBuilder.setCancelable(false);
				alertDlgBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which)
					{
						// サムネイルを削除
						if (mBmpCardThumnail != null) {
							mBmpCardThumnail.recycle();
							mBmpCardThumnail = null;
						}

						Intent intent = new Intent();
						Bundle bundle = new Bundle();

						intent.putExtras(bundle);
						setResult(Activity.RESULT_CANCELED, intent);

						Intent nextIntent = null;
						if(CabinetKind == 0)
						{
							nextIntent = new Intent(CabinetViewMaterial.this, CabinetMaterialActivity.class);
						}

						nextIntent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
						startActivity(nextIntent);

						finish();
						overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
					}
				});
				dialog = alertDlgBuilder.create();
				break;
			}

			// Download confirmation; the first request parameter is the label "biziseal", not the
			// "bizimoji" label used by the delete and save requests.
			case 11:
			{
				alertDlgBuilder = new AlertDialog.Builder(this);
				alertDialogTitle = new TextView(CabinetViewMaterial.this);
				alertDialogTitle.setBackgroundColor(ContextCompat.getColor(CabinetViewMaterial.this, R.color.bijimoji_purple));
				alertDialogTitle.setTextColor(Color.WHITE);
				alertDialogTitle.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				alertDialogTitle.setPadding(paddingX,paddingY,paddingX,paddingY);
				alertDialogTitle.setText(getResources().getString(R.string.dialog_title_confirm));
				alertDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

				alertDlgBuilder.setCustomTitle(alertDialogTitle);
				alertDlgBuilder.setMessage("この素材をダウンロードします。\nよろしいですか？");
				alertDlgBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which)
					{
						// ダウンロード API実行
						String signature = "biziseal";
				        String[] params = new String[]{
				        		signature,
				        		mAppPrefs.getString("p", ""),
								SealRecID,
				        };
						new DownloadOpenContentTask(CabinetViewMaterial.this, "https://www.service.example/app/api/sp/dl_open_content").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

						// Shown through showDialog, so onFinishDownloadOpenContent can close it
						// with dismissDialog(12).
						showDialog(12);
					}
				});

				alertDlgBuilder.setNegativeButton("やめる", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});

				dialog = alertDlgBuilder.create();
				break;
			}
			// A plain ProgressDialog that is cancelable by default; the cancel listener does
			// nothing, so cancelling closes the dialog but does not stop the task.
			case 12:
			{
				ProgressDialog loadingDialog = new ProgressDialog(this);
				loadingDialog.setMessage("ダウンロード中...");
				/* 処理中ダイアログ用 */
				loadingDialog.setIndeterminate(true);
				loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog)
					{

					}
				});
				dialog = loadingDialog;
				break;
			}
			// Download finished: uses the standard dialog title instead of the purple custom view,
			// and OK moves to CabinetOpenSealActivity and finishes.
			case 13:
			{
				alertDlgBuilder = new AlertDialog.Builder(this);
				alertDlgBuilder.setTitle(getResources().getString(R.string.dialog_title_complete));
				alertDlgBuilder.setMessage(getResources().getString(R.string.dialog_message_complete_download_open_content));
				alertDlgBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent intent = new Intent(CabinetViewMaterial.this, CabinetOpenSealActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);

						finish();
					}
				});
				dialog = alertDlgBuilder.create();
				break;
			}
			// The save request returned status "not_safe_image"; OK only closes the dialog.
			case 14:
			{
				alertDlgBuilder = new AlertDialog.Builder(this);
				alertDialogTitle = new TextView(CabinetViewMaterial.this);
				alertDialogTitle.setBackgroundColor(ContextCompat.getColor(CabinetViewMaterial.this, R.color.bijimoji_purple));
				alertDialogTitle.setTextColor(Color.WHITE);
				alertDialogTitle.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				alertDialogTitle.setPadding(paddingX,paddingY,paddingX,paddingY);
				alertDialogTitle.setText(getResources().getString(R.string.dialog_title_save_seal_error_not_safe_image));
				alertDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

				alertDlgBuilder.setCustomTitle(alertDialogTitle);
				alertDlgBuilder.setMessage(getResources().getString(R.string.dialog_message_save_seal_error_not_safe_image));
				alertDlgBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which)
					{
					}
				});
				dialog = alertDlgBuilder.create();
				break;

			}
			default:
			{
				dialog = null;
				break;
			}
		}

		return dialog;
	}

	/**
	 * Runs before every showing, unlike onCreateDialog; no per-show changes are made, so cached
	 * dialogs appear exactly as first built.
	 */
	@Override
	protected void onPrepareDialog(int id,Dialog dialog)
	{

		super.onPrepareDialog(id, dialog);
	}

	@Override
	public void onFinishSaveSealInfoTask(int responseCode, String status)
    {
		// The progress closes first, so no outcome leaves it on screen. A non-200 code shows
		// dialog 5 and returns early, which skips the OpenFlag reset at the end. A 200 response is
		// routed by status: "ok" goes to 7 or 10 depending on OpenFlag, "not_safe_image" to 14,
		// and anything else to 8.
		mProgressOpen.dismiss();

		if(HttpURLConnection.HTTP_OK != responseCode)
		{
			showDialog(5);
			return;
		}
		else
		{
			if (status.equalsIgnoreCase("ok") == true)
			{
				if(OpenFlag == true)
				{
					showDialog(7);
				}
				else
				{
					showDialog(10);
				}
			}
			else if (status.equalsIgnoreCase("not_safe_image") == true)
			{
				showDialog(14);
			}
			else
			{
				showDialog(8);
			}
		}

		OpenFlag = false;
	}

	@Override
	public void onFinishDownloadOpenContent(int responseCode, String status)
	{
		try{
			// dismissDialog throws IllegalArgumentException when id 12 was never shown through
			// showDialog, so the exception is caught and logged and the result is still handled.
			dismissDialog(12);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Only the HTTP code is checked here: any 200 shows completion dialog 13 whatever the
		// status, and every other code shows dialog 4.
		if(HttpURLConnection.HTTP_OK != responseCode)
		{
			showDialog(4);
		}
		else
		{
			showDialog(13);
		}
	}

	/**
	 * Ties mProgress to page loading: shown when a load starts and dismissed when it finishes or
	 * an error is reported, so the non-cancelable dialog does not stay up after a failed load.
	 */
	public class WebViewClientCabinet extends WebViewClient
	{ 
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			mProgress.show();
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			mProgress.dismiss();
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			mProgress.dismiss();
		}	
	}

	/**
	 * Builds a page with one centered image whose height is one fifth of the display width in
	 * pixels; only the height is set, so the width follows the image's aspect ratio. mImagePath is
	 * inserted as the src, relative to the base URL given in onCreate.
	 */
	private String generatePage() {

		int screenWidth = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// Integer division drops the remainder: a width of 1082 px gives 216 px, and 1080 px also
		// gives 216 px.
		screenWidth = screenWidth / 5;

		String ret =
			"<html>" +
		    "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi,width=device-width\">" +
			"<head> <title>Title</title></head>" +
			"<body>" +
			"<div style=\"text-align:center;\">" +
			"<image id=\"myImage\" src=\"" + mImagePath +"\" height=\"" + screenWidth + "px\" />" +
			"</div>" +
			"</body>" +
			"</html>";
		return ret;
	}

	/**
	 * Get NotchHeight of Screen
	 **/
	@TargetApi(Build.VERSION_CODES.P)
	@Override
	public void onAttachedToWindow()
	{
		// getRootWindowInsets exists only from API 23, hence the early return below that level.
		super.onAttachedToWindow();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}

		try {
	         Window window = getWindow();
			 View decorView = window.getDecorView();
	         WindowInsets windowInsets = decorView.getRootWindowInsets();
	         if (windowInsets == null) {
				android.util.Log.e(TAG, "windowInsets == null");
	         }

	         // getDisplayCutout and the DisplayCutout getters are looked up by reflection. Below
	         // API 28 the lookup throws NoSuchMethodException, and a null insets or cutout logged
	         // above makes a later invoke throw; every such failure ends in the catch, which logs
	         // one line.
	         Method getDisplayCutoutMethod = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT);
	         Object displayCutout = getDisplayCutoutMethod.invoke(windowInsets);
	         if (displayCutout == null) {
				android.util.Log.e(TAG, "displayCutout == null");
	         }

	         Class<?> cutoutClass = Class.forName(CLASS_DISPLAY_CUTOUT);
	         Method getTopMethod = cutoutClass.getMethod(FIELD_GET_SAFE_INSET_TOP);
	         // invoke returns a boxed Integer, which the cast unboxes to int.
	         int top = (int) getTopMethod.invoke(displayCutout);

	         Method getLeftMethod = cutoutClass.getMethod(FIELD_GET_SAFE_INSET_LEFT);
	         int left = (int) getLeftMethod.invoke(displayCutout);

	         Method getRightMethod = cutoutClass.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
	         int right = (int) getRightMethod.invoke(displayCutout);

	         Method getBottomMethod = cutoutClass.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);
	         int bottom = (int) getBottomMethod.invoke(displayCutout);

	         // Only the top inset changes the layout: any non-zero value reveals the header
	         // padding view, which is what keeps the header below a top cutout.
	         if(top != 0)
			 {
				 LinearLayout header_padding_layout = (LinearLayout)findViewById(R.id.header_padding_layout);
				 header_padding_layout.setVisibility(View.VISIBLE);
			 }

		 } catch (Exception e) {
			 android.util.Log.e(TAG,"Error when getting display cutout size");
		 }
	}

	//バックキーを無効にする
	@Override
	public void onBackPressed()
	{
	}

}
