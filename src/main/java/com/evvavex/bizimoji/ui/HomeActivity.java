/*
 * Serves as the app's home screen, shown in onCreate: it wires the menu buttons that open the
 * editor, cabinet, settings, support and upgrade screens, and starts background requests for user
 * info, server status and, when the launch intent asks for it, announcements. The results come
 * back through the four listener callbacks, which switch the upgrade and resend views on or off,
 * add one announcement card per item, or open a dialog. Dialogs are chosen by integer id through
 * showDialog and built in onCreateDialog. The GET_STATE_* fields are filled by onFinishGetStatus
 * and read by dialogs 14 and 15, and mImagePath is set for each announcement just before
 * generatePage reads it. The logout, withdrawal and already-withdrawn paths clear the stored login
 * values in the shared preferences and then finish the activity.
 */
package com.evvavex.bizimoji.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.CheckNetwork;
import com.evvavex.bizimoji.Const;
import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.tasks.GetAnnounceListTask;
import com.evvavex.bizimoji.tasks.GetStatusTask;
import com.evvavex.bizimoji.tasks.GetUserInfoTask;
import com.evvavex.bizimoji.tasks.RequestRetireTask;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;

/**
 * Implements the four task callbacks, so each background task constructed here with
 * HomeActivity.this reports its HTTP response code and parsed result back to this activity.
 */
public class HomeActivity extends Activity implements
							RequestRetireTask.OnFinishRequestRetireListener,
							GetUserInfoTask.OnFinishGetUserInfoListener,
							GetAnnounceListTask.OnFinishGetAnnounceListTaskListener,

				GetStatusTask.OnFinishGetStatusTaskListener{

	/**
	 * These are the class and method names of the display-cutout API, looked up by reflection in
	 * onAttachedToWindow so the code does not call that API directly; getMethod must find each
	 * name exactly as spelled here.
	 */
	public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
	public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
	public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
	public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
	public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
	public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

	/**
	 * This holds the most recent withdrawal request, created in the confirm button of dialog 0;
	 * its result arrives in onFinishRequestRetire.
	 */
	private RequestRetireTask mRequestRetireTask;

	// アプリの共有変数に登録
	static MyApplication mMyApp;

	/**
	 * This keeps the last announcement list received; it is replaced, not merged, on each
	 * successful callback.
	 */
	private ArrayList<Map<String, String>> mInfoList;

	private int mListSize;
	/**
	 * This is the absolute image URL of the announcement currently being built; generatePage reads
	 * it, so it must be assigned before each call.
	 */
	private String mImagePath;
	private ImageView mIconUpdate;
	private TextView mTvUpdate;
	private ImageView mIconResendUpgradeMail;
	private TextView mTvResendUpgradeMail;
	private View mAddUserButton;
	private View mResendUpgradeMailButton;
	/**
	 * This is passed as EDIT_KIND to both editor screens and to the material-selection screen.
	 */
	private int Kind;

	/**
	 * These are the private "BiziMojiPrefs" preferences: "p" holds the token sent with every
	 * request, and "login_mode" selects the logout or withdrawal flow and the visibility of the
	 * upgrade views.
	 */
	private SharedPreferences mAppPrefs;

	/**
	 * This stays null unless the launch intent asked for announcements from the server.
	 */
	private GetAnnounceListTask mGetAnnounceListTask = null;
	
	private LinearLayout mLLButtonUpgrade;
	private LinearLayout mLLButtonResendMail;

	/**
	 * The four status fields are copied from the get_status response in onFinishGetStatus; dialogs
	 * 14 and 15 read the title and message when they are built, and read the exit flag and URL
	 * when their button is clicked.
	 */
	private String GET_STATE_MESSAGE;
	private String GET_STATE_APP_EXIT_FLAG;
	private String GET_STATE_TITLE;
	private String GET_STATE_URL;


	/**
	 * Builds the layout, starts the user-info and status requests (and the announcement request
	 * when asked), and attaches click handlers. The handlers that open the upgrade and resend-mail
	 * screens also finish this activity, so home is not left on the back stack.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home);

		// From API 28 the window draws under a translucent status bar and into the short-edge
		// cutout; onAttachedToWindow then shows the header padding view when the cutout has a top
		// inset.
		if (Build.VERSION.SDK_INT >= 28) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			WindowManager.LayoutParams params = window.getAttributes();
			params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		// アプリグローバル変数
		mMyApp = (MyApplication) HomeActivity.this.getApplication();

		mAppPrefs = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE);
		// If no token is stored, an empty string is sent, and the server's reply decides what
		// happens in onFinishGetUserInfo.
		String tokenStr = mAppPrefs.getString("p", "");

		final String url = "https://www.service.example/api/get_userinfo";

		// ユーザ情報の取得
		GetUserInfoTask getUserInfoTask =
				new GetUserInfoTask(HomeActivity.this, tokenStr, url);
		// This runs on the thread-pool executor, so the user-info request can proceed alongside
		// the status request, which uses plain execute and therefore the serial executor.
		getUserInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		mIconUpdate = (ImageView)findViewById(R.id.icon_update);
		mTvUpdate = (TextView)findViewById(R.id.tv_update);
		mIconResendUpgradeMail = (ImageView)findViewById(R.id.icon_resend_upgrade_mail);
		mTvResendUpgradeMail = (TextView)findViewById(R.id.tv_resend_upgrade_mail);

		// The first editor button opens EditUchiwaAdjustActivity with paper size 0; the next one
		// opens the same screen with paper size 5. Both clear the stored item positions first so
		// that a new edit starts empty.
		LinearLayout btnEditPict = (LinearLayout)findViewById(R.id.llbt_edit_pict_card);
		btnEditPict.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 編集履歴クリア
				mMyApp.clearUchiwaAllItemPosList();

				// 遷移先のActivityを作成
				Intent intent = new Intent(HomeActivity.this, EditUchiwaAdjustActivity.class);
				// 手動による調整
				intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);
				// 種類を渡す
				intent.putExtra("EDIT_KIND", Kind);
				// 紙サイズ（小,大）
				intent.putExtra("edit_paper_size", 0);
				// 遷移先を起動
				startActivity(intent);
				// アニメーション
				overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
			}
		});

		LinearLayout btnEditSozai = (LinearLayout)findViewById(R.id.llbt_edit_uchiwa_a3_yoko);
		btnEditSozai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 編集履歴クリア
				mMyApp.clearUchiwaAllItemPosList();

				// 遷移先のActivityを作成
				Intent intent = new Intent(HomeActivity.this, EditUchiwaAdjustActivity.class);
				// 手動による調整
				intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);
				// 種類を渡す
				intent.putExtra("EDIT_KIND", Kind);
				// 紙サイズ（小,大）
				intent.putExtra("edit_paper_size", 5);
				// 遷移先を起動
				startActivity(intent);
				// アニメーション
				overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
			}
		});

		// This opens the material-operation screen instead of the editor, but passes the same
		// adjust type, kind and paper size 5 as the button above.
		LinearLayout btnEditSnapSozai = (LinearLayout)findViewById(R.id.llbt_edit_sozai);
		btnEditSnapSozai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 編集履歴クリア
				mMyApp.clearUchiwaAllItemPosList();

				// 遷移先のActivityを作成
				Intent intent = new Intent(HomeActivity.this, SelectOperarionSozaiActivity.class);
				// 手動による調整
				intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);
				// 種類を渡す
				intent.putExtra("EDIT_KIND", Kind);
				// 紙サイズ
				intent.putExtra("edit_paper_size", 5);
				// 遷移先を起動
				startActivity(intent);
				// アニメーション
				overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
			}
		});

		LinearLayout btnCabinet = (LinearLayout)findViewById(R.id.ft_btn_cabinet);
		btnCabinet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 遷移先のActivityを作成
				Intent intent = new Intent(HomeActivity.this, CabinetActivity.class);
				// "GET_SERVER" asks the cabinet screen to load thumbnails from the server;
				// HomeActivity reads the same extra key when deciding whether to fetch
				// announcements.
				intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
				// 遷移先を起動
				startActivity(intent);
				// アニメーション
				overridePendingTransition(0, 0);
			}
		});

		Button headLogoutBtn = (Button)findViewById(R.id.button_header_logout);
		headLogoutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ログインモード取得
				int loginMode = mAppPrefs.getInt("login_mode",Const.Preferences.Values.LOGIN_MODE_UNSELECTED);
				// A BiziCard login gets the logout confirmation (dialog 13), and an unregistered
				// login gets the withdrawal confirmation (dialog 0); any other mode, including
				// unselected, makes this button do nothing.
				if(loginMode == Const.Preferences.Values.LOGIN_MODE_BIZICARD) {
					// 確認ダイアログ
					showDialog(13);
				} else if(loginMode == Const.Preferences.Values.LOGIN_MODE_UNREGISTER) {
					// 本退会申請ダイアログ
					showDialog(0);
				}
			}
		});

		LinearLayout btnOperaterSealList = (LinearLayout)findViewById(R.id.llbt_seal_cabinet);
		btnOperaterSealList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 遷移先のActivityを作成
				Intent intent = new Intent(HomeActivity.this, CabinetMaterialActivity.class);
				intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
				// Result type 0 is passed along with the server thumbnail source; the cabinet
				// material screen decides what it means.
				intent.putExtra("CABINET_GET_RESULT_TYPE", 0);
				// 遷移先を起動
				startActivity(intent);
				// アニメーション
				overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
			}
		});

		LinearLayout btnSelectSheetSize = (LinearLayout)findViewById(R.id.llbt_select_sheet_size);
		btnSelectSheetSize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 遷移先のActivityを作成
				Intent intent = new Intent(HomeActivity.this, SelectSheetSizeActivity.class);
				// 遷移先を起動
				startActivity(intent);
				// アニメーション
				overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
			}
		});

		// This opens the public-page selection screen on its material tab.
		LinearLayout btnOperaterPublicSealList = (LinearLayout)findViewById(R.id.llbt_select_view_public_data);
		btnOperaterPublicSealList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 遷移先のActivityを作成
				Intent intent = new Intent(HomeActivity.this, SelectPublicPageActivity.class);
				//公開サイト表示の画像選択画面オープン
				intent.putExtra("OPEN_CABINET_TAB_POSITION", Const.Intent.Values.OPEN_CABINET_TAB_POSITION_SOZAI);
				// 遷移先を起動
				startActivity(intent);
				// アニメーション
				overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
			}
		});

		// The footer buttons (settings, store search map, manual) use overridePendingTransition(0,
		// 0), so they switch screens without the slide animation that the content buttons use.
		LinearLayout btnSetting = (LinearLayout)findViewById(R.id.ft_bt_setting);
		btnSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 遷移先のActivityを作成
				Intent intent = new Intent(HomeActivity.this,  SettingActivity.class);
				// 遷移先を起動
				startActivity(intent);
				// アニメーション
				overridePendingTransition(0, 0);
			}
		});

		LinearLayout btnConveniSearch = (LinearLayout)findViewById(R.id.ft_bt_search_conveni);
		btnConveniSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 遷移先のActivityを作成
				Intent intent = new Intent(HomeActivity.this, HomeSearchConveniMapWebActivity.class);
				// 遷移先を起動
				startActivity(intent);
				// アニメーション
				overridePendingTransition(0, 0);
			}
		});

		LinearLayout btnManual = (LinearLayout)findViewById(R.id.ft_bt_manual);
		btnManual.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 遷移先のActivityを作成
				Intent intent = new Intent(HomeActivity.this,  HomeSupportActivity.class);

				// 遷移先を起動
				startActivity(intent);
				// アニメーション
				overridePendingTransition(0, 0);
			}
		});

		// The upgrade button goes to AboutUpgradeActivity and closes home; add_user_button below
		// does exactly the same, so both entry points behave alike.
		mLLButtonUpgrade = (LinearLayout)findViewById(R.id.llbt_upgrade);
		mLLButtonUpgrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 遷移先のActivityを作成
				Intent intent = new Intent(HomeActivity.this, AboutUpgradeActivity.class);
				// 遷移先を起動
				startActivity(intent);
				// アニメーション
				overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);

				// ホーム画面をクローズ
				finish();

			}
		});

		mLLButtonResendMail = (LinearLayout)findViewById(R.id.llbt_resend_mail);
		mLLButtonResendMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 遷移先のActivityを作成
				Intent intent = new Intent(HomeActivity.this, ResendUpgradeConfirmMailActivity.class);
				// 遷移先を起動
				startActivity(intent);
				// アニメーション
				overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);

				// ホーム画面をクローズ
				finish();

			}
		});

		// インテントから値を受け取る
		Intent FirstIntent = getIntent();
		// インテントから値を受け取る
		String getType = "";
		// getStringExtra returns null when the extra is absent, and the constant-first equals
		// below treats null the same as any other value: no announcement request.
		if(null != FirstIntent) {
			getType = FirstIntent.getStringExtra("CABINET_GET_THUM_KIND");
		}

		// Announcements load only when the launcher passed "GET_SERVER", so returning to home by
		// another path does not fetch or append duplicate cards.
		if("GET_SERVER".equals(getType)) {
			// --- サーバよりお知らせデータ取得 ---
			String phpUrl = "https://www.service.example/bizimoji/api/get_announce_list";
			mGetAnnounceListTask = new GetAnnounceListTask(HomeActivity.this, phpUrl, getApplicationContext());
			mGetAnnounceListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		// ステータス状態取得
		String version_cd = "Android";
		String version1 = Build.VERSION.RELEASE;
		// This app version string is sent to the status API along with the platform name and OS
		// release.
		String version2 = "1.1.2";
		// The parameter order is service name, token, platform, OS release, app version;
		// GetStatusTask receives them as its varargs in this order.
		String[] mGetStateTaskParams = new String[]{
				"biziseal", mAppPrefs.getString("p", ""), version_cd, version1, version2};

		String stateUrl = "https://www.service.example/bizimoji/api/sp/get_status";

		GetStatusTask mGetStatusTask = new GetStatusTask(HomeActivity.this,	stateUrl);
		// The result arrives in onFinishGetStatus, which may open dialog 14, 15 or 16 over this
		// screen.
		mGetStatusTask.execute(mGetStateTaskParams);

		mAddUserButton = (View) findViewById(R.id.add_user_button);
		mAddUserButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 遷移先のActivityを作成
				Intent intent = new Intent(HomeActivity.this, AboutUpgradeActivity.class);
				// 遷移先を起動
				startActivity(intent);
				// アニメーション
				overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);

				// ホーム画面をクローズ
				finish();
			}
		});

		// This mirrors the resend-mail layout button: it opens the resend screen and closes home.
		mResendUpgradeMailButton = (View) findViewById(R.id.resend_upgrade_mail_button);
		mResendUpgradeMailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 遷移先のActivityを作成
				Intent intent = new Intent(HomeActivity.this, ResendUpgradeConfirmMailActivity.class);
				// 遷移先を起動
				startActivity(intent);
				// アニメーション
				overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);

				// ホーム画面をクローズ
				finish();
			}
		});
	}

	/**
	 * showDialog calls this only the first time an id is used and then reuses the same Dialog, so
	 * values read here (such as the status title and message) are fixed at first display. Every
	 * branch except 5 replaces the parent's result, and unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// ダイアログ用パディングの計算
		int pd24 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, HomeActivity.this.getResources().getDisplayMetrics());
		int pd16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, HomeActivity.this.getResources().getDisplayMetrics());

		AlertDialog.Builder builder;

		// Only case 5 keeps this parent result; every other branch overwrites it.
		dialog = super.onCreateDialog(id);

		switch (id) {

			// 本退会申請処理ダイアログ
			case 0:
				builder = new AlertDialog.Builder(this);

				// ダイアログのタイトル部分を設定
				TextView textView1 = new TextView(this);
				textView1.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.bijimoji_purple));
				textView1.setTextColor(0xFFFFFFFF);
				textView1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams	.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				textView1.setPadding(pd24, pd16, pd24, pd16);
				// テキストサイズ単位を SP に指定（PXに変えるとスマホでの大きさに影響を受ける）
				textView1.setText(getResources().getString(R.string.dialog_title_comfirm));
				textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				builder.setCustomTitle(textView1);

				builder.setMessage(getResources().getString(R.string.dialog_message_comfirm_retire));

				// 本退会申請
				builder.setPositiveButton(getResources().getString(R.string.dialog_button_request_retire),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								// The withdrawal request is sent only when the network check
								// passes; otherwise dialog 3 just reports the error and leaves the
								// screen open.
								if(CheckNetwork.checkFailure(HomeActivity.this)) {
									// ネットワーク失敗ダイアログ
									showDialog(3);
								} else {
									// 取得開始
									mRequestRetireTask = new RequestRetireTask(HomeActivity.this, "https://www.service.example/bizimoji/api/sp/withdrawal");

									// The token is sent first and the key second, the order
									// RequestRetireTask expects.
									String[] params = new String[]{mAppPrefs.getString("p", ""),
											"YOUR_API_KEY"};
									// The progress dialog 12 is shown right after the task starts
									// and is dismissed in onFinishRequestRetire, which must
									// therefore always run after this path.
									mRequestRetireTask.execute(params);

									// 本退会申請処理ダイアログ
									showDialog(12);
								}
							}
						});

				// キャンセル処理
				builder.setNegativeButton(getResources().getString(R.string.dialog_button_cancel_jp),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				dialog = builder.create();
				break;

			// 本退会申請完了ダイアログ
			case 1:
				builder = new AlertDialog.Builder(this);

				// ダイアログのタイトル部分を設定
				TextView textView2 = new TextView(this);
				textView2.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.bijimoji_purple));
				textView2.setTextColor(0xFFFFFFFF);
				textView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams	.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				textView2.setPadding(pd24, pd16, pd24, pd16);
				// テキストサイズ単位を SP に指定（PXに変えるとスマホでの大きさに影響を受ける）
				textView2.setText(getResources().getString(R.string.dialog_title_complete_retire));
				textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				builder.setCustomTitle(textView2);

				builder.setMessage(getResources().getString(R.string.dialog_message_complete_retire));

				builder.setPositiveButton(getResources().getString(R.string.dialog_button_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Withdrawal has completed, so the login mode, token and handle
								// name are all reset, and commit writes them synchronously before
								// finish closes the screen.
								SharedPreferences.Editor editor = mAppPrefs.edit();
								editor.putInt("login_mode", Const.Preferences.Values.LOGIN_MODE_UNSELECTED);
								editor.putString("p", "");
								editor.putString("handle_name", "");
								editor.commit();

								finish();
							}
						});
				dialog = builder.create();
				break;

			/*
			 * ネットワークエラー
			 */
			case 3:
				builder = new AlertDialog.Builder(this);

				// ダイアログのタイトル部分を設定
				TextView textView3 = new TextView(this);
				textView3.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.bijimoji_purple));
				textView3.setTextColor(0xFFFFFFFF);
				textView3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams	.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				textView3.setPadding(pd24, pd16, pd24, pd16);
				// テキストサイズ単位を SP に指定（PXに変えるとスマホでの大きさに影響を受ける）
				textView3.setText(getResources().getString(R.string.dialog_title_network_error));
				textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				builder.setCustomTitle(textView3);

				builder.setMessage("BiziSealサーバと通信が行えませんでした。\nインターネットへの接続を確認の上、再度お試しください。");
				// This dialog cannot be cancelled with back, so the user must press OK, which only
				// closes it.
				builder.setCancelable(false);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				dialog = builder.create();

				break;

			/*
			 * 接続確立エラー処理
			 */
			case 4:
				builder = new AlertDialog.Builder(this);

				// ダイアログのタイトル部分を設定
				TextView textView4 = new TextView(this);
				textView4.setBackgroundColor(ContextCompat.getColor(HomeActivity.this,  R.color.bijimoji_purple));
				textView4.setTextColor(0xFFFFFFFF);
				textView4.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams	.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				textView4.setPadding(pd24, pd16, pd24, pd16);
				// テキストサイズ単位を SP に指定（PXに変えるとスマホでの大きさに影響を受ける）
				textView4.setText(getResources().getString(R.string.dialog_title_confirm));
				textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				builder.setCustomTitle(textView4);

				builder.setMessage(getResources().getString(R.string.dialog_message_server_connect_error));
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Dialog 4 is shown on any failed request in this class, and OK closes the
						// home screen.
						finish();
					}
				});
				dialog = builder.create();

				break;

			// 親クラスが返すダイアログをそのまま使う
			case 5:
				// Id 5 falls back to whatever the parent Activity returns for it.
				break;

			// アップロード中ダイアログ
			case 9:
				ProgressDialog progressDialog = new ProgressDialog(HomeActivity.this);

				dialog = progressDialog;
				progressDialog.setMessage("アップロード中...");
				progressDialog.setIndeterminate(true);

				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}

				});
				break;

			// お知らせデータ取得中ダイアログ
			case 10:
				ProgressDialog p_Dialog = new ProgressDialog(HomeActivity.this);

				dialog = p_Dialog;
				p_Dialog.setMessage("お知らせデータ取得中...");
				p_Dialog.setIndeterminate(true);

				p_Dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}

				});
				break;

			// エラー終了ダイアログ
			case 11:
				builder = new AlertDialog.Builder(this);
				builder.setMessage("問題が発生したため「ビジ文字プリント」を終了します。");
				builder.setCancelable(false);
				builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
										}
				});
				builder.setNegativeButton("レポート",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
				});

				dialog = builder.create();
				break;

			// 本退会申請中ダイアログ
			case 12:
				ProgressDialog progressDialog12 = new ProgressDialog(HomeActivity.this);

				dialog = progressDialog12;
				progressDialog12.setMessage(getResources().getString(R.string.dialog_message_request_retire));
				progressDialog12.setIndeterminate(true);
				// The dialog cannot be cancelled so that it stays up until the withdrawal callback
				// dismisses it; if the callback never runs, it remains on screen.
				progressDialog12.setCancelable(false);

				progressDialog12.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}

				});
				break;

			// ログアウト確認ダイアログ
			case 13:
				builder = new AlertDialog.Builder(this);

				// ダイアログのタイトル部分を設定
				TextView textView13 = new TextView(this);
				textView13.setBackgroundColor(ContextCompat.getColor(HomeActivity.this,  R.color.bijimoji_purple));
				textView13.setTextColor(0xFFFFFFFF);
				textView13.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams	.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				textView13.setPadding(pd24, pd16, pd24, pd16);
				// テキストサイズ単位を SP に指定（PXに変えるとスマホでの大きさに影響を受ける）
				textView13.setText(getResources().getString(R.string.dialog_title_confirm));
				textView13.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				builder.setCustomTitle(textView13);

				builder.setMessage(getResources().getString(R.string.dialog_message_comfirm_logout));

				// ログアウト
				builder.setPositiveButton(getResources().getString(R.string.dialog_button_request_logout),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								SharedPreferences.Editor editor = mAppPrefs.edit();
								// On logout the same three keys are reset as after withdrawal,
								// then the login selection screen opens with the right-slide
								// animation and home closes.
								editor.putInt("login_mode", Const.Preferences.Values.LOGIN_MODE_UNSELECTED);
								editor.putString("p", "");
								editor.putString("handle_name", "");
								editor.commit();

								// 遷移先のActivityを作成
								Intent intent = new Intent(HomeActivity.this, SelectLoginActivity.class);
								// 遷移先を起動
								startActivity(intent);
								// アニメーション
								overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);

								finish();

							}
						});

				// キャンセル処理
				builder.setNegativeButton(getResources().getString(R.string.dialog_button_cancel_logout),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});

				dialog = builder.create();
				break;

			// ステータスのメッセージダイアログ
			case 14:
				builder = new AlertDialog.Builder(this);

				// ダイアログのタイトル部分を設定
				TextView textView14 = new TextView(this);
				textView14.setBackgroundColor(ContextCompat.getColor(HomeActivity.this,  R.color.bijimoji_purple));
				textView14.setTextColor(0xFFFFFFFF);
				textView14.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams	.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				textView14.setPadding(pd24, pd16, pd24, pd16);
				// テキストサイズ単位を SP に指定（PXに変えるとスマホでの大きさに影響を受ける）
				textView14.setText(GET_STATE_TITLE);
				textView14.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				builder.setCustomTitle(textView14);

				builder.setMessage(GET_STATE_MESSAGE);
				builder.setCancelable(false);
				builder.setPositiveButton(
						getResources().getString(R.string.dialog_button_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The exit flag is read when the button is clicked; the value "1"
								// closes home after the message, and any other value only
								// dismisses the dialog.
								if(GET_STATE_APP_EXIT_FLAG.equals("1")) {
									finish();
								}
							}
						});
				dialog = builder.create();
				break;

			// ステータスのメッセージダイアログ（URLあり）
			case 15:
				builder = new AlertDialog.Builder(this);

				// ダイアログのタイトル部分を設定
				TextView textView15 = new TextView(this);
				textView15.setBackgroundColor(ContextCompat.getColor(HomeActivity.this,  R.color.bijimoji_purple));
				textView15.setTextColor(0xFFFFFFFF);
				textView15.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams	.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				textView15.setPadding(pd24, pd16, pd24, pd16);
				// テキストサイズ単位を SP に指定（PXに変えるとスマホでの大きさに影響を受ける）
				textView15.setText(GET_STATE_TITLE);
				textView15.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				builder.setCustomTitle(textView15);

				builder.setMessage(GET_STATE_MESSAGE);
				builder.setCancelable(false);
				// URLを開く
				builder.setPositiveButton(getResources().getString(R.string.dialog_button_opne_url),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// インテント作成
								Uri uri = Uri.parse(GET_STATE_URL);
								Intent intent = new Intent(Intent.ACTION_VIEW,	uri);
								// インテント発行
								startActivity(intent);
								if(GET_STATE_APP_EXIT_FLAG.equals("1")) {
									finish();
								}
							}
						});

				dialog = builder.create();

				break;

			// Dialog 16 appears when the status API reports the account as already withdrawn; OK
			// logs out locally exactly like dialog 13 and returns to login selection.
			case 16:
				builder = new AlertDialog.Builder(this);

				// ダイアログのタイトル部分を設定
				TextView textView16 = new TextView(this);
				textView16.setBackgroundColor(ContextCompat.getColor(HomeActivity.this,  R.color.bijimoji_purple));
				textView16.setTextColor(0xFFFFFFFF);
				textView16.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams	.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				textView16.setPadding(pd24, pd16, pd24, pd16);
				// テキストサイズ単位を SP に指定（PXに変えるとスマホでの大きさに影響を受ける）
				textView16.setText(getResources().getString(R.string.dialog_title_already_withdrew));
				textView16.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				builder.setCustomTitle(textView16);

				builder.setMessage(getResources().getString(R.string.dialog_message_already_withdrew));
				builder.setPositiveButton(getResources().getString(R.string.dialog_button_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// ログアウト
								SharedPreferences.Editor editor = mAppPrefs.edit();
								editor.putInt("login_mode", Const.Preferences.Values.LOGIN_MODE_UNSELECTED);
								editor.putString("p", "");
								editor.putString("handle_name", "");
								editor.commit();

								// 遷移先のActivityを作成
								Intent intent = new Intent(HomeActivity.this, SelectLoginActivity.class);
								// 遷移先を起動
								startActivity(intent);
								// アニメーション
								overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);

								finish();
							}
						});

				dialog = builder.create();
				break;

			default:
				dialog = null;
				break;
		}

		return dialog;

	}

	/**
	 * Handles the withdrawal request result. Dialog 12 is dismissed before anything else, because
	 * every branch below either shows another dialog or finishes.
	 */
	@Override
	public void onFinishRequestRetire(int responseCode, String response) {

		// 本退会申請中ダイアログを消す
		dismissDialog(12);

		// Any code other than 200 shows dialog 4, whose OK button finishes the activity.
		if (HttpURLConnection.HTTP_OK != responseCode) {   //	200
			showDialog(4);
			return;
		}

		// "invalid_access" and any unrecognised reply both close the screen without a message;
		// only "ok" continues to the completion dialog.
		if (response.equals("invalid_access")) {
			finish();

			return;

		} else if (response.equals("ok")) {
			// Only the token is cleared here; login_mode and handle_name are reset when the user
			// presses OK in dialog 1.
			SharedPreferences.Editor editor = mAppPrefs.edit();
			editor.putString("p", "");
			editor.commit();

			// 本退会申請完了ダイアログ表示
			showDialog(1);

		} else {
			finish();

			return;

		}
	}

	/**
	 * Handles the user-info result and decides which upgrade views are visible. The array is read
	 * by position: 0 return code, 1 user code, 2 name, 3 account type, 4 confirm flag, 5 status, 6
	 * mail address. A null array or a code other than "ok" shows dialog 4.
	 */
	@Override
	public void onFinishGetUserInfo(int responseCode, String[] response) {
		if (HttpURLConnection.HTTP_OK == responseCode) {   //	200
			if (response != null && response[0].equals("ok")) {
				String returnCode = response[0];
				String userCode = response[1];
				String userName = response[2];
				String account_type = response[3];
				String confirm_flag = response[4];
				String status = response[5];
				String mail_address = response[6];

				Button headLogoutBtn = (Button)findViewById(R.id.button_header_logout);
				int loginMode = mAppPrefs.getInt("login_mode", Const.Preferences.Values.LOGIN_MODE_UNSELECTED);

				// In BiziCard mode all six upgrade and resend views are hidden.
				if(loginMode == Const.Preferences.Values.LOGIN_MODE_BIZICARD) {
					mAddUserButton.setVisibility(View.GONE);
					mIconUpdate.setVisibility(View.GONE);
					mTvUpdate.setVisibility(View.GONE);
					mResendUpgradeMailButton.setVisibility(View.GONE);
					mIconResendUpgradeMail.setVisibility(View.GONE);
					mTvResendUpgradeMail.setVisibility(View.GONE);
				} else if(loginMode == Const.Preferences.Values.LOGIN_MODE_UNREGISTER) {

					// An account without registration sees the upgrade button and hides the resend
					// views.
					if(account_type.equals("BiziCard_WithoutRegistration")) {
						mAddUserButton.setVisibility(View.VISIBLE);
						mIconUpdate.setVisibility(View.VISIBLE);
						mTvUpdate.setVisibility(View.VISIBLE);
						mResendUpgradeMailButton.setVisibility(View.GONE);
						mIconResendUpgradeMail.setVisibility(View.GONE);
						mTvResendUpgradeMail.setVisibility(View.GONE);
					} else if(status.equals("pending") && confirm_flag.equals("0")) {
						mAddUserButton.setVisibility(View.GONE);
						mIconUpdate.setVisibility(View.GONE);
						mTvUpdate.setVisibility(View.GONE);
						mResendUpgradeMailButton.setVisibility(View.VISIBLE);
						mIconResendUpgradeMail.setVisibility(View.VISIBLE);
						mTvResendUpgradeMail.setVisibility(View.VISIBLE);

						SharedPreferences.Editor editor = mAppPrefs.edit();
						editor.putString("user_mail_address", mail_address);
						editor.commit();

					} else if(status.equals("complete") && confirm_flag.equals("1")) {
						mAddUserButton.setVisibility(View.GONE);
						mIconUpdate.setVisibility(View.GONE);
						mTvUpdate.setVisibility(View.GONE);
						mResendUpgradeMailButton.setVisibility(View.GONE);
						mIconResendUpgradeMail.setVisibility(View.GONE);
						mTvResendUpgradeMail.setVisibility(View.GONE);

						SharedPreferences.Editor editor = mAppPrefs.edit();
						editor.putInt("login_mode", Const.Preferences.Values.LOGIN_MODE_BIZICARD);
						editor.commit();
					} else {
						// Any other combination in unregistered mode falls back to offering the
						// upgrade.
						mAddUserButton.setVisibility(View.VISIBLE);
						mIconUpdate.setVisibility(View.VISIBLE);
						mTvUpdate.setVisibility(View.VISIBLE);
						mResendUpgradeMailButton.setVisibility(View.GONE);
						mIconResendUpgradeMail.setVisibility(View.GONE);
						mTvResendUpgradeMail.setVisibility(View.GONE);
					}

				} else {
					// For an unselected or unknown login mode all six views are hidden.
					mAddUserButton.setVisibility(View.GONE);
					mIconUpdate.setVisibility(View.GONE);
					mTvUpdate.setVisibility(View.GONE);
					mResendUpgradeMailButton.setVisibility(View.GONE);
					mIconResendUpgradeMail.setVisibility(View.GONE);
					mTvResendUpgradeMail.setVisibility(View.GONE);
				}

			} else {
				showDialog(4);
			}
		} else {
			showDialog(4);
		}
	}

	/**
	 * Handles the announcement result. On 200 it adds one inflated card per item to the
	 * cabinetCardLayout container and makes the container visible; any other code shows dialog 4.
	 * The card_num and response arguments are not read.
	 */
	@Override
	public void onFinishGetAnnounceListTask(int responseCode,
											ArrayList<Map<String, String>> infoList, String response, String card_num) {
		if (HttpURLConnection.HTTP_OK != responseCode) {   //	200
			showDialog(4);
		} else {
			// 受け取ったお知らせデータを格納
			mInfoList = infoList;

			// 受け取った枚数を属性に格納
			mListSize = infoList.size();

			// 受け取った枚数を属性に格納
			mListSize = infoList.size();

			// 受け取ったお知らせデータから画像を取得し、取り出した画像表示用のWebViewの数分、お知らせビューを生成する
			for (int i = 0; i < mListSize; i++) {

				Map<String, String> item_info = infoList.get(i);

				// 表示する画像のURLを取得
				mImagePath = "https://www.service.example" + item_info.get("imgpath_1");

				LayoutInflater inflator = (LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout newsLayout = (LinearLayout) findViewById(R.id.cabinetCardLayout);
				newsLayout.setVisibility(View.VISIBLE);

				// inflatorの生成
				final View base = inflator.inflate(R.layout.item_in_home_news_list, null);

				// タイトル設定
				TextView newsTitleView = base.findViewById(R.id.textview_news);
				// These values are final so the click listener below can capture this item's
				// title; st_info_url is captured the same way, since it is assigned once.
				final String st_news_title = item_info.get("info_title");
				newsTitleView.setText(st_news_title);

				// 説明設定
				TextView newsDate = base.findViewById(R.id.textView_start_date);
				String st_description = item_info.get("info_description");
				newsDate.setText(st_description);

				// 画像設定
				String imgpath_1 = item_info.get("imgpath_1");
				String imgpath_2 = item_info.get("imgpath_2");
				String imgpath_3 = item_info.get("imgpath_3");

				// URL設定
				String st_info_url = "https://www.service.example/bizimoji/announce?id=" + item_info.get("info_rec_id");

				WebView webView = (WebView) base.findViewById(R.id.wv_preview_news);
				// JavaScript is enabled, and the combination of overview mode, wide viewport and
				// initial scale 1 makes the generated page fit the WebView width.
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setUseWideViewPort(true);
				webView.setInitialScale(1);
				// The page is built locally by generatePage; the image inside uses an absolute
				// URL, so the base URL only matters for relative references.
				webView.loadDataWithBaseURL("file:///android_res/", generatePage(), "text/html", "utf-8", null);
				// The background is transparent so that the card's own background shows around the
				// image.
				webView.setBackgroundColor(Color.TRANSPARENT);

				webView.setVerticalScrollBarEnabled(false);
				webView.setHorizontalFadingEdgeEnabled(false);

				// Only the header area of a card is clickable; it opens HomeWebViewNewsActivity
				// with this item's title and detail URL.
				LinearLayout companyTitle = (LinearLayout) base.findViewById(R.id.companyHeaderLayout);
				companyTitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 遷移先のActivityを作成
						Intent intent = new Intent(HomeActivity.this, HomeWebViewNewsActivity.class);
						intent.putExtra("ANNOUNCE_INFO_TITLE", st_news_title);
						intent.putExtra("ANNOUNCE_INFO_URL", st_info_url);
						startActivity(intent);
						// アニメーション
						overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
					}
				});

				// inflatorのViewをNewsLayoutに追加
				newsLayout.addView(base);
			}

		}

	}

	/**
	 * Handles the status result; non-200 results are ignored without a dialog. On 200 the array is
	 * read by position: 0 return code, 1 message (unused here), 2 exit flag, 3 title, 4 message, 5
	 * URL.
	 */
	@Override
	public void onFinishGetStatus(int responseCode, String[] response) {
		if (HttpURLConnection.HTTP_OK == responseCode) {   //	200
			String returnCode = response[0];
			String msg = response[1];
			GET_STATE_APP_EXIT_FLAG = response[2];
			GET_STATE_TITLE = response[3];
			GET_STATE_MESSAGE = response[4];
			GET_STATE_URL = response[5];

			// "ok_with_message" chooses dialog 14 when the URL is empty and dialog 15 when it is
			// not; "already_withdrew" opens dialog 16; any other code shows nothing.
			if(returnCode.equals("ok_with_message")) {
				if(GET_STATE_URL.equals("")) {
					showDialog(14);
				} else {
					showDialog(15);
				}
			} else if(returnCode.equals("already_withdrew")) {
				showDialog(16);
			}
		}
	}

	// 表示する画像に合わせたHTMLを生成する
	private String generatePage() {
		// Widthはdevice-widthに依存

		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		// The height comes from the default display's full pixel height, through the deprecated
		// getHeight, not from this view.
		Display display = wm.getDefaultDisplay();
		int height_px = display.getHeight();

		String base_str = null;

		base_str = "<html><meta name=\"viewport\" content=\"target-densitydpi=device-dpi,width=device-width\">";
		// The image height is one sixtieth of the screen height, using integer division; for
		// example, 2400 px gives 40 px, and 2339 px gives 38 px.
		int img_height = (height_px / 60);
		// htmlEncode escapes the image URL so that quotes or ampersands in a server path cannot
		// break out of the src attribute.
		base_str = base_str + "<head> <title>Title</title></head><body><div style=\"text-align:center;\"><image id=\"myImage\" " +
				"src=\"" + TextUtils.htmlEncode(mImagePath) +
				"\" height=\"" + img_height + "px\"" + " /></div></body></html>";
		return base_str;
	}


	/**
	 * Runs once the window is attached, when root insets exist, and shows the header padding view
	 * when the display cutout has a non-zero top inset. Before API 23 it returns at once, since
	 * getRootWindowInsets exists only from API 23.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}

		try {
			Window w = getWindow();
			View decorView = w.getDecorView();

			WindowInsets windowInsets = decorView.getRootWindowInsets();

			// A null value is only logged; the reflective invoke below then fails and control
			// moves to the catch block.
			if (windowInsets == null) {
				Log.e("ContentValues", "windowInsets == null");
			}

			// getDisplayCutout is looked up by name; on API 23 to 27 the method does not exist,
			// getMethod throws, and the catch block leaves the padding hidden.
			Method method = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT);
			Object displayCutout = method.invoke(windowInsets);
			if (displayCutout == null) {
				Log.e("ContentValues", "displayCutout == null");
			}

			Class<?> cls = Class.forName(CLASS_DISPLAY_CUTOUT);

			Method getSafeInsetTop = cls.getMethod(FIELD_GET_SAFE_INSET_TOP);
			Object objTop = getSafeInsetTop.invoke(displayCutout);
			// The reflective call returns a boxed Integer, which is unboxed here; a null cutout
			// makes the invoke itself throw before this line.
			int safeInsetTop = ((Integer) objTop).intValue();

			Method getSafeInsetLeft = cls.getMethod(FIELD_GET_SAFE_INSET_LEFT);
			Object objLeft = getSafeInsetLeft.invoke(displayCutout);
			int safeInsetLeft = ((Integer) objLeft).intValue();

			Method getSafeInsetRight = cls.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
			Object objRight = getSafeInsetRight.invoke(displayCutout);
			int safeInsetRight = ((Integer) objRight).intValue();

			Method getSafeInsetBottom = cls.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);
			Object objBottom = getSafeInsetBottom.invoke(displayCutout);
			int safeInsetBottom = ((Integer) objBottom).intValue();

			// Only the top inset decides anything: a notch at the top reveals
			// header_padding_layout so that the header clears it.
			if (safeInsetTop != 0) {
				// ディスプレイにノッチがある場合、スペース用の領域を表示する
				LinearLayout paddingLayout = (LinearLayout)findViewById(R.id.header_padding_layout);
				paddingLayout.setVisibility(View.VISIBLE);

			}
		} catch (Exception e) {
			Log.e("ContentValues", "Error when getting display cutout size");
		}

	}

}
