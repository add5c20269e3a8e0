package com.evvavex.bizimoji.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvavex.bizimoji.BottomEventScrollView;
import com.evvavex.bizimoji.CheckNetwork;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.tasks.GetImageBitmapCasheTask;
import com.evvavex.bizimoji.tasks.GetImageBitmapUrlMyCabinetTask;
import com.evvavex.bizimoji.tasks.GetMyCabinetTaskNoBitmap;

import java.io.File;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;

/**
 * Receives results from three task listener interfaces plus swipe refresh. The list callback
 * builds a whole page of rows. The two image callbacks each build a single row from one record
 * map. All three update the same counters the polling handler reads.
 */
@SuppressWarnings("deprecation")
public class CabinetActivity extends Activity implements GetMyCabinetTaskNoBitmap.OnFinishGetMyCabinetNoBitmapListener ,GetImageBitmapUrlMyCabinetTask.OnFinishGetImageBitmapURLMyCabinetListener ,GetImageBitmapCasheTask.OnFinishGetImageBitmapCasheListener ,SwipeRefreshLayout.OnRefreshListener{

	/**
	 * Read from the launch extra CABINET_GET_RESULT_TYPE, defaulting to 0. With 0, a row tap opens
	 * CabinetViewCard. Any other value makes a row tap return the sheet's data as RESULT_OK and
	 * finish. A restart launches a fresh intent with no extras, so the new instance always gets 0.
	 */
	private int ResultType;

	private LinearLayout mCabinetCardLayout;
	private String mThumbnailImagePath;
	private Map<String, String> mMap;
	private GetMyCabinetTaskNoBitmap mGetMyCabinetTaskNoBitmap;
	private String mCardNum;
	

	private Bitmap mDownloadImg;
	@SuppressWarnings("unused")
	private Bitmap mDownloadBitmap;

	private static String mStPhotoFilePath;
	public static final int REQUEST_KITKAT_PICK_CONTENT = 7;
	private String mImagePath;

	/**
	 * Rows still expected from the current page: -1 while a list request is in flight, set to the
	 * page size on each response and lowered by one per row added; at 0 the handler shows the
	 * reload button and may close the progress dialog.
	 */
	private int mTempListSize;

	private Button mReloadBtn;
	private boolean mEditeFlag;

	@SuppressWarnings("unused")
	private String mStSetPrintTypeA4Normal;
	private String mStSetPrintTypeA3Normal;
	@SuppressWarnings("unused")
	private String mStSetPrintTypeA4Glossy;
	/**
	 * Rows added since this instance was created, counted across every page and every callback.
	 * Nothing resets it, so it only grows until the activity is recreated. The handler compares it
	 * with mListSize.
	 */
	private int mListCounter;
	private int mTempListCounter;
	private String mStPrintTypeA3Normal;
	@SuppressWarnings("unused")
	private String mStPrintTypeA4Normal;
	@SuppressWarnings("unused")
	private String mStPrintTypeA4Glossy;
	private boolean mListChangeFlag;
	private String mCardRecordId;
	@SuppressWarnings("unused")
	private boolean mForceListChangeFlag;
	/**
	 * Created in onResume and cleared in onPause. The handler reschedules itself only while this
	 * field is non-null, so polling stops after the first message that runs once the activity has
	 * paused.
	 */
	private SampleHandler mSampleHandler;
	/**
	 * Checked before each record in the row loop. When it is false, the loop stops adding rows and
	 * sets it back to true, so the stop applies to one page only.
	 */
	private boolean mContinueFlag;
	private BottomEventScrollView mObservableScrollView;

	private SharedPreferences mAppPrefs;
	/**
	 * Guards paging so only one page request is in flight. Cleared when a request goes out and set
	 * again when a response adds a row, when the handler sees the page complete, or when the
	 * network check fails before sending. A page that returns no rows leaves further scrolling
	 * without effect.
	 */
	private boolean next_page_get_flag;
	/**
	 * The scroll view whose bottom event drives paging; it is also where the rows of
	 * cabinetCardLayout are seen.
	 */
	private BottomEventScrollView mBottomEventScrollView;


	private static final String TAG = "コンビニビジ文字プリント_CabinetSealActivity";

	//カットアウト関連
	public final static String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
	/**
	 * These names are resolved by reflection in onAttachedToWindow. A missing class or method on
	 * an older platform therefore lands in that method's catch block instead of failing.
	 */
	public final static String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
	public final static String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
	public final static String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
	public final static String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
	public final static String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_cabinet);

		//NotchAreaセットアップ
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//NotchArea対応
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		mReloadBtn = (Button) findViewById(R.id.button_header_cabinet_reload);
		// Stays hidden until the handler sees mTempListSize reach 0, meaning a full page has been
		// added.
		mReloadBtn.setVisibility(View.INVISIBLE);

		// The same prefs file is read again below for the stored "p" value.
		mAppPrefs = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE);

		// commit writes synchronously, so the status value is stored before the rest of onCreate
		// runs. The FINISH branch below overwrites it with "ng".
		SharedPreferences.Editor ed = mAppPrefs.edit();

		//アプリ起動状態を設定
		ed.putString("CABINET_START_STAUS", "ok");
		ed.commit();

		//枚数表示
		mTvCard_num_left = (TextView) findViewById(R.id.textView_card_num_left);
		mTvCard_num_middle = (TextView) findViewById(R.id.textView_card_num_middle);
		mTvCard_num_right = (TextView) findViewById(R.id.textView_card_num_right);

		mContinueFlag = true;

		//起動インテントの指示を処理
		Intent intent = getIntent();
		if (intent != null) {
			// Stored before the FINISH check, although on that path the value goes unused because
			// the activity finishes at once.
			ResultType = intent.getIntExtra("CABINET_GET_RESULT_TYPE", 0);

			String getThumKind = intent.getStringExtra("CABINET_GET_THUM_KIND");
			// CABINET_GET_THUM_KIND selects the start mode. GET_SERVER wipes the cache and the
			// list and then loads normally. FINISH stops here. A null or any other value simply
			// loads.
			if (getThumKind != null) {
				if (getThumKind.equalsIgnoreCase("GET_SERVER")) {
					//キャッシュ消す
					try {
						// deleteDir removes the cache directory itself as well as its contents.
						// Any exception is swallowed so a failed wipe never blocks loading.
						File dir = getCacheDir();
						if (dir != null && dir.isDirectory()) {
							CabinetActivity.deleteDir(dir);
						}
					} catch (Exception e) {
					}

					//recreate
					LinearLayout cabinet_list = (LinearLayout) findViewById(R.id.cabinetCardLayout);
					cabinet_list.removeAllViews();
				} else if (getThumKind.equalsIgnoreCase("FINISH")) {

					try {
						// dismissDialog throws when dialog 2 was never shown through showDialog in
						// this instance. The catch lets the finish path continue.
						dismissDialog(2);
					} catch (Exception e) {
						e.printStackTrace();
					}

					ed = mAppPrefs.edit();

					//アプリ起動状態を設定
					ed.putString("CABINET_START_STAUS", "ng");
					ed.commit();

					//呼び出し元にもどす
					finish();
					// Returning here skips all button wiring and the first request, so nothing
					// else in onCreate runs for a FINISH launch.
					return;
				}
			}
		}

		//戻る
		Button closeButton = (Button) findViewById(R.id.button_header_back);
		// Finishes with a slide-to-right animation. This button, and the footer buttons, are the
		// ways out because onBackPressed does nothing.
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
			}
		});

		//リロード
		mReloadBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//キャッシュ消す
				try {
					File dir = getCacheDir();
					if (dir != null && dir.isDirectory()) {
						CabinetActivity.deleteDir(dir);
					}
				} catch (Exception e) {
				}

				//recreate
				LinearLayout addLayout  = (LinearLayout)findViewById(R.id.cabinetCardLayout);
				addLayout.removeAllViews();

				//再起動
				restart();
			}
		});

		//refresh reload
		mSwiperForListview = (SwipeRefreshLayout) findViewById(R.id.swiper_for_listview);
		// Pulling down on the list calls onRefresh, which replaces this activity. The refreshing
		// indicator therefore goes away with the old instance.
		mSwiperForListview.setOnRefreshListener(this);

		//フッター設定
		//設定
		LinearLayout ft_bt_setting   = (LinearLayout)findViewById(R.id.ft_bt_setting);
			// Opens SettingActivity with GET_SERVER in its extras, then finishes this instance
			// with no transition animation.
			ft_bt_setting.setOnClickListener(new  View.OnClickListener() {
				public void onClick(View v) {
					Intent intent= new Intent(CabinetActivity.this, SettingActivity.class);

					Bundle extras = new Bundle();
					extras.putString("CABINET_GET_THUM_KIND", "GET_SERVER");
					intent.putExtras(extras);
					startActivity(intent);
					finish();
					overridePendingTransition(0, 0);


				}
			});



			//ホーム
			LinearLayout ft_btn_home   = (LinearLayout)findViewById(R.id.ft_btn_home);
			// Closes this screen with no animation, returning to whatever launched it.
			ft_btn_home.setOnClickListener(new  View.OnClickListener() {
				public void onClick(View v) {
					//呼び出し元に戻す
					finish();
				
					overridePendingTransition(0, 0);
				
				}
			});
			
			//コンビニプリント検索
			LinearLayout ft_bt_search_conveni   = (LinearLayout)findViewById(R.id.ft_bt_search_conveni);
			// Each of the remaining footer items starts its own screen and then finishes this one,
			// so only one of these screens stays on the stack.
			ft_bt_search_conveni.setOnClickListener(new  View.OnClickListener() {
				public void onClick(View v) {
					Intent intent= new Intent(CabinetActivity.this, HomeSearchConveniMapWebActivity.class);
					startActivity(intent);

					finish();
			
					overridePendingTransition(0, 0);
					}
			});
			

			//マニュアル
			LinearLayout ft_bt_manual   = (LinearLayout)findViewById(R.id.ft_bt_manual);
			ft_bt_manual.setOnClickListener(new  View.OnClickListener() {
				public void onClick(View v) {
					Intent intent= new Intent(CabinetActivity.this, HomeSupportActivity.class);
					startActivity(intent);

					finish();

					overridePendingTransition(0, 0);
					}
			});

		//初期ロード
		String bizimoji = "bizimoji";
		// The value stored under "p" in the app prefs file is sent as the second request argument.
		// The same lookup is repeated for every request below.
		String personalId = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE).getString("p", "");
		// On a fresh instance global_page_num is the int default 0, so the first request always
		// asks for page 0.
		String getPagenum  = String.valueOf(global_page_num);

		String get_cabinet_list_status = mAppPrefs.getString("get_cabinet_list_status", "");


		// On failure, the count texts are hidden and dialog 1 is shown. No request is sent and the
		// list stays empty until a reload or refresh.
		if(CheckNetwork.checkFailure(this)){//ネットワーク異常
			mTvCard_num_left.setVisibility(View.INVISIBLE);
			mTvCard_num_middle.setVisibility(View.INVISIBLE);
			mTvCard_num_right.setVisibility(View.INVISIBLE);
			showDialog(1);
		}else{
			mTvCard_num_left.setVisibility(View.VISIBLE);
			mTvCard_num_middle.setVisibility(View.VISIBLE);
			mTvCard_num_right.setVisibility(View.VISIBLE);
			// The task reports back to this activity through onFinishGetMyCabinetNoBitmap. The
			// execute arguments are, in order, a fixed name, the personal id and the page number,
			// all as strings.
			mGetMyCabinetTaskNoBitmap = new GetMyCabinetTaskNoBitmap(
					this,
					"https://www.cardprint.example/app/api/sp/get_my_cabinet",
					getApplicationContext()
			);
			mGetMyCabinetTaskNoBitmap.execute(bizimoji, personalId, getPagenum);//引数の型はexecuteの型
			// Allows exactly one automatic resend if the response is not HTTP 200.
			// onFinishGetMyCabinetNoBitmap clears the flag on success or after that one resend.
			mServerConnetctRetryFlag = true;
			// ダイアログの表示
			showDialog(2);

			// These are set after execute but before any result can arrive, because the callback
			// is delivered on this same main thread. mTempListSize at -1 keeps the handler from
			// treating the page as complete early.
			dismiss_dialog_flag = true;
			global_page_num = 0;
			mTempListSize = -1;
			next_page_get_flag = true;
		}

		//最下部までスクロールしたら次のページを取得
		mBottomEventScrollView = (BottomEventScrollView) findViewById(R.id.home_cabinet_middle_scrollView);
		// Fires whenever the scroll view reaches its bottom. Repeated events are ignored while a
		// page request is outstanding.
		mBottomEventScrollView.setScrollToBottomListener(new BottomEventScrollView.ScrollToBottomListener() {

			public void onScrollToBottom(BottomEventScrollView scrollView) {

				Log.d("Scroller", "Bottom!");
				// global_all_page is the page count from the last response, so get_page is the
				// last page index. For example, with allpage "3", get_page is 2: scrolls fetch
				// pages 1 and 2, then stop because 2 > 2 is false. Before any response,
				// global_all_page is 0, so get_page is -1 and nothing is fetched.
				int get_page = (global_all_page - 1);


				if(next_page_get_flag && (get_page > global_page_num)) {
					Log.d("Scroller", "get_next!");

					next_page_get_flag = false;
					// Incremented before the network check; on a network failure it is stepped
					// back so the next scroll requests this page again.
					global_page_num++;
					String getPagenum = String.valueOf(global_page_num);

					String bizimoji = "bizimoji";
					String personalId = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE).getString("p", "");

					if (CheckNetwork.checkFailure(CabinetActivity.this)) {//ネットワーク異常
						mTvCard_num_left.setVisibility(View.INVISIBLE);
						mTvCard_num_middle.setVisibility(View.INVISIBLE);
						mTvCard_num_right.setVisibility(View.INVISIBLE);
						showDialog(1);
						global_page_num--;
						next_page_get_flag = true;
					} else {
						mTvCard_num_left.setVisibility(View.VISIBLE);
						mTvCard_num_middle.setVisibility(View.VISIBLE);
						mTvCard_num_right.setVisibility(View.VISIBLE);
						// The same request as the initial load, but for the next page. Its rows
						// are appended below the existing ones because the layout is not cleared.
						mGetMyCabinetTaskNoBitmap = new GetMyCabinetTaskNoBitmap(
								CabinetActivity.this,
								"https://www.cardprint.example/app/api/sp/get_my_cabinet",
								getApplicationContext()
						);
						mGetMyCabinetTaskNoBitmap.execute(bizimoji, personalId, getPagenum);//引数の型はexecuteの型
						mServerConnetctRetryFlag = true;
						// ダイアログの表示
						showDialog(2);

						dismiss_dialog_flag = true;
						mTempListSize = -1;
					}
				}
			}
		});




	}

	private static String mStColorType;
	@SuppressWarnings("unused")
	private ArrayList<Map<String, String>> mInfoList;
	@SuppressWarnings("unused")
	private int mListSize;
	private ArrayList<Bitmap> mCabinetlist;
	private ImageView mImageView;
	private boolean mServerConnetctRetryFlag=false;
	private TextView mTvCard_num_left;
	private TextView mTvCard_num_middle;
	private TextView mTvCard_num_right;
	private SwipeRefreshLayout mSwiperForListview;
	private boolean dismiss_dialog_flag;
	private int global_page_num;
	private int global_all_page;
	private GetImageBitmapUrlMyCabinetTask mGetImageBitmapUrlMyCabinetTask;

	/**
	 * Builds the managed dialogs by id: 0 is a fetch-failure alert, 1 a non-cancelable network
	 * error, 2 an indeterminate progress indicator, and 3 a server error whose OK closes the
	 * screen. Any other id returns null. The Activity creates each id once and reuses it on later
	 * showDialog calls.
	 */
	protected Dialog onCreateDialog(int id) {

		// Title padding is given in dp and converted to pixels. At a density of 2.0, for example,
		// 24dp and 16dp become 48 and 32 px.
		final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
		final int topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

		super.onCreateDialog(id);
		AlertDialog.Builder builder;
		AlertDialog alertDialog;
		ProgressDialog progress;

		switch (id) {
			case 0:
				builder = new AlertDialog.Builder(this);

				TextView serverConnErrorDialogTitle1 = new TextView(this);
				// Each alert uses a custom TextView title with a colored background and white 18sp
				// text, instead of the builder's default title.
				serverConnErrorDialogTitle1.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
				serverConnErrorDialogTitle1.setTextColor(Color.WHITE);
				serverConnErrorDialogTitle1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				serverConnErrorDialogTitle1.setPadding(padding, topPadding, padding, topPadding);
				serverConnErrorDialogTitle1.setText(getResources().getString(R.string.dialog_title_cannot_connect_server));
				serverConnErrorDialogTitle1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				builder.setCustomTitle(serverConnErrorDialogTitle1);
				builder.setMessage("アルバムの取得に失敗しました。\n再度お試しください。");


				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
							}
						}
				);

				alertDialog = builder.create();
				return alertDialog;
			case 1:

				builder = new AlertDialog.Builder(this);

				TextView networkErrorDialogTitle1 = new TextView(this);
				networkErrorDialogTitle1.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
				networkErrorDialogTitle1.setTextColor(Color.WHITE);
				networkErrorDialogTitle1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				networkErrorDialogTitle1.setPadding(padding, topPadding, padding, topPadding);
				networkErrorDialogTitle1.setText(getResources().getString(R.string.dialog_title_network_error));
				networkErrorDialogTitle1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				builder.setCustomTitle(networkErrorDialogTitle1);

				builder.setMessage("サーバと通信が行えませんでした。\nインターネットへの接続を確認してください。");

				// Back cannot dismiss this alert; only the OK button closes it.
				builder.setCancelable(false);


				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
							}
						}
				);

				alertDialog = builder.create();
				return alertDialog;

			case 2:
				progress = new ProgressDialog(this);
				progress.setMessage("データ取得中...");
				progress.setIndeterminate(true);
				// The progress dialog stays cancelable, so back can close it. The empty listener
				// leaves the running task alone, and its result is still handled.
				progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {

					}
				});
				return progress;
			case 3:

				builder = new AlertDialog.Builder(this);

				TextView serverConnErrorDialogTitle = new TextView(this);
				serverConnErrorDialogTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
				serverConnErrorDialogTitle.setTextColor(Color.WHITE);
				serverConnErrorDialogTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				serverConnErrorDialogTitle.setPadding(padding, topPadding, padding, topPadding);
				serverConnErrorDialogTitle.setText(getResources().getString(R.string.dialog_title_confirm));
				serverConnErrorDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				builder.setCustomTitle(serverConnErrorDialogTitle);
				builder.setMessage(getResources().getString(R.string.dialog_message_server_connect_error));

				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							// Finishing here returns to the caller after a second failed list
							// request, as decided in the failure branch of
							// onFinishGetMyCabinetNoBitmap.
							public void onClick(DialogInterface dialog,
												int which) {
								//呼び出し元に戻す
								finish();
							}
						}
				);

				alertDialog = builder.create();
				return alertDialog;
			default:
				break;
		}
		return null;
	}

	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

	}

	@Override
	public void onFinishGetMyCabinetNoBitmap(int statusCode, ArrayList<Map<String, String>> infoList, String statusStr,String allpage,String totalnum,String card_num) {

		try {
			dismissDialog(2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (HttpURLConnection.HTTP_OK == statusCode ) {
			// allpage must be a decimal integer string; Integer.parseInt throws
			// NumberFormatException otherwise. The parsed value bounds the paging in the scroll
			// listener.
			global_all_page = Integer.parseInt(allpage);

			mServerConnetctRetryFlag = false;

			mInfoList = infoList;

			TextView card_num_text_left =(TextView)findViewById(R.id.textView_card_num_middle);
			// Shows the total sheet count from the response in the middle count TextView.
			card_num_text_left.setText(totalnum);

			//状態切り替え
			SharedPreferences.Editor editor = mAppPrefs.edit();
			// Stores that the list was fetched successfully, in the same prefs file used for the
			// start status.
			editor.putString("get_cabinet_list_status", "ok");
			editor.commit();


			mListSize = infoList.size();
			mListSize = infoList.size();
			// Both counts start at this page's record count. For example, 10 records set both to
			// 10, and each added row lowers mTempListSize until it reaches 0 after the last one,
			// which the handler then sees.
			mTempListSize = mListSize;

			mListChangeFlag = false;

			for(int i=0;i< mListSize;i++){

				//キャンセルチェック
				if (mContinueFlag == false)
				{
					//処理停止
					mContinueFlag = true;

					break;
				}

				Map<String, String> info= infoList.get(i);

				String list_sheet_rec_id = info.get("sheet_rec_id");

				// Set inside the loop, so a page needs at least one record before the scroll
				// listener may request another page.
				next_page_get_flag = true;

				LayoutInflater  inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				//シール行追加
				LinearLayout addLayout  = (LinearLayout)findViewById(R.id.cabinetCardLayout);
				addLayout.setVisibility(View.VISIBLE);
				// Inflated with a null parent. The row root's own layout attributes are therefore
				// not applied, and addView gives it the LinearLayout's default params.
				View linearLayout  = inflater.inflate(R.layout.item_in_cabinet_list, null);

				TextView print_number_text =(TextView)linearLayout.findViewById(R.id.TextView_print_number);
				final String st_print_numbet = info.get("print_unique_id");
				print_number_text.setText(st_print_numbet);

				TextView seal_name_text =(TextView)linearLayout.findViewById(R.id.TextView_sheet_name);
				String st_seal_name = info.get("sheet_name");
				// An empty sheet name is replaced by a placeholder resource, and that replacement
				// is also what the tap handlers pass on.
				if(st_seal_name.equals("")){
					st_seal_name = getResources().getText(R.string.cabinet_view_seal_name_nothing).toString();
				}
				final String finalSt_seal_name = st_seal_name;
				seal_name_text.setText(st_seal_name);

				TextView sheet_size_text =(TextView)linearLayout.findViewById(R.id.TextView_sheet_size);
				// sheet_size picks the label and the price, while sheet_type refines the label for
				// A4/A3 variants only. An unmatched non-empty size keeps the raw code as its label
				// with an empty price. For example, size "A4_tate" with type "A4_garland_flag_02"
				// shows the garland flag 02 label and the A4_tate price.
				String st_sheet_size = info.get("sheet_size");
				final String st_get_sheet_size = info.get("sheet_type");
				String price = "";
				if(!st_sheet_size.equals("")){

					if (st_sheet_size.equals("size_L")){
						st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_L).toString();
						price = getResources().getText(R.string.cabinet_view_card_sheet_size_L_price).toString();

					}else if(st_sheet_size.equals("size_2L")){
						st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_2L).toString();
						price = getResources().getText(R.string.cabinet_view_card_sheet_size_2L_price).toString();

					}else if(st_sheet_size.equals("size_square")){
						st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_square).toString();
						price = getResources().getText(R.string.cabinet_view_card_sheet_size_square_price).toString();

					}else if(st_sheet_size.equals("A4_tate")){
						price = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_price).toString();

						if (st_get_sheet_size.equals("A4_garland_flag_01")) {
							st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_garland_flag_01).toString();
						} else if (st_get_sheet_size.equals("A4_garland_flag_02")) {
							st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_garland_flag_02).toString();
						} else if (st_get_sheet_size.equals("A4_garland_flag_01_quarter")) {
							st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_garland_flag_01_quarter).toString();
						} else if (st_get_sheet_size.equals("A4_garland_flag_01_quarter_koutaku")) {
							st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_garland_flag_01_quarter_koutaku).toString();
						} else if (st_get_sheet_size.equals("A4_garland_flag_02_quarter")) {
							st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_garland_flag_02_quarter).toString();
						} else if (st_get_sheet_size.equals("A4_garland_flag_02_quarter_koutaku")) {
							st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_garland_flag_02_quarter_koutaku).toString();
						} else if (st_get_sheet_size.equals("A3_garland_flag_01_quarter")) {
							st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A3_tate_garland_flag_01_quarter).toString();
						} else if (st_get_sheet_size.equals("A3_garland_flag_02_quarter")) {
							st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A3_tate_garland_flag_02_quarter).toString();
						} else {
							st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate).toString();
						}

					}else if (st_sheet_size.equals("A4_yoko")){
						if (st_get_sheet_size.equals("A4_uchiwa")) {
							st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko_uchiwa).toString();
						} else {
							st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko).toString();
						}
						price = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko_price).toString();

					}else if(st_sheet_size.equals("A4_tate_koutaku")){
						price = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_koutaku_price).toString();

						if (st_get_sheet_size.equals("A4_garland_flag_01_koutaku")) {
							st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_garland_flag_01_koutaku).toString();
						} else if (st_get_sheet_size.equals("A4_garland_flag_02_koutaku")) {
							st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_garland_flag_02_koutaku).toString();
						}else if(st_get_sheet_size.equals("A4_garland_flag_01_quarter_koutaku")){
							st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_garland_flag_01_quarter_koutaku).toString();
						}else if (st_get_sheet_size.equals("A4_garland_flag_02_quarter_koutaku")){
							st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_garland_flag_02_quarter_koutaku).toString();
						}else {
							st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_koutaku).toString();
						}

					} else if (st_sheet_size.equals("A4_yoko_koutaku")) {
						if (st_get_sheet_size.equals("A4_uchiwa_koutaku")) {
							st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko_koutaku_uchiwa).toString();
						} else {
							st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko_koutaku).toString();
						}
						price = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko_koutaku_price).toString();

					}else if (st_sheet_size.equals("B4_tate")){
						st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_B4_tate).toString();
						price = getResources().getText(R.string.cabinet_view_card_sheet_size_B4_tate_price).toString();

					}else if (st_sheet_size.equals("B4_yoko")){
						st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_B4_yoko).toString();
						price = getResources().getText(R.string.cabinet_view_card_sheet_size_B4_yoko_price).toString();

					}else if (st_sheet_size.equals("A3_tate")){
						st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A3_tate).toString();
						price = getResources().getText(R.string.cabinet_view_card_sheet_size_A3_tate_price).toString();

					}else if (st_sheet_size.equals("A3_yoko")){
						if (st_get_sheet_size.equals("A3_uchiwa")) {
							st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A3_yoko_uchiwa).toString();
						} else if (st_get_sheet_size.equals("A3_uchiwa_heart")) {
							st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A3_yoko_uchiwa_heart).toString();
						} else {
							st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A3_yoko).toString();
						}
						price = getResources().getText(R.string.cabinet_view_card_sheet_size_A3_yoko_price).toString();

					}
				}else{
					// An empty size code gets a fixed unset label and no price.
					st_sheet_size = "未設定";
				}
				// Final copies are needed because the anonymous click listeners below capture
				// them.
				final String  finalSt_sheet_size = st_sheet_size;
				sheet_size_text.setText(st_sheet_size);

				TextView seal_price_text =(TextView)linearLayout.findViewById(R.id.TextView_print_price);
				seal_price_text.setText(price);

				TextView sheet_type_text =(TextView)linearLayout.findViewById(R.id.TextView_sheet_type);
				final String finalSeal_create_type;
				// Four known create_sheet_type codes map to their own labels. Every other code
				// falls back to the sticker label.
				if(info.get("create_sheet_type").equals("seal")){
					finalSeal_create_type = getResources().getText(R.string.cabinet_view_card_sheet_type_seal).toString();
				}else if(info.get("create_sheet_type").equals("name")){
					finalSeal_create_type = getResources().getText(R.string.cabinet_view_card_sheet_type_name).toString();
				}else if(info.get("create_sheet_type").equals("senjyafuda")){
					finalSeal_create_type = getResources().getText(R.string.cabinet_view_card_sheet_type_senzyafuda).toString();
				}else if(info.get("create_sheet_type").equals("bizimoji_sheet")){
					finalSeal_create_type = getResources().getText(R.string.cabinet_view_card_sheet_type_bizi_moji).toString();
				}else{
					finalSeal_create_type = getResources().getText(R.string.cabinet_view_card_sheet_type_sticker).toString();
				}
				sheet_type_text.setText(finalSeal_create_type);

				TextView seal_create_date_text =(TextView)linearLayout.findViewById(R.id.TextView_sheet_create_date);
				final String seal_create_date = info.get("regist_date");
				seal_create_date_text.setText(seal_create_date);

				Options options = new Options();
				options.inPurgeable = true;
				options.inPreferredConfig = Bitmap.Config.RGB_565;

				// generatePage reads this shared field, so it must be set before the load call
				// below. Each row overwrites it with its own thumbnail path.
				mImagePath = info.get("thumbnail_path");
				final WebView wv = (WebView) linearLayout.findViewById(R.id.wv_preview);
				// JavaScript is enabled, and overview mode, wide viewport and an initial scale of
				// 1 make the small HTML page fit the row's preview area.
				wv.getSettings().setJavaScriptEnabled(true);

				wv.getSettings().setLoadWithOverviewMode(true);
				wv.getSettings().setUseWideViewPort(true);
				wv.setInitialScale(1);
				wv.loadDataWithBaseURL( "file:///android_res/", generatePage(), "text/html","utf-8", null);
				// A transparent background lets the row layout show around the image.
				wv.setBackgroundColor(Color.TRANSPARENT);
				wv.setVerticalScrollBarEnabled(false);  // スクロールバーの無効化
				wv.setHorizontalFadingEdgeEnabled(false);

				// These record values are captured for the tap handlers and forwarded unchanged as
				// extras.
				final String create_img_path = info.get("create_img_path");

				final String sheet_rec_id = info.get("sheet_rec_id");

				final String opne_flag = info.get("open_flg");


				final String onamae_size_type = info.get("onamae_size_type");
				final String onamae_seal_flg = info.get("onamae_seal_flg");
				final String senzyafuda_size_type = info.get("senjyafuda_size_type");
				final String senzyafuda_seal_flg = info.get("senjyafuda_seal_flg");


				LinearLayout ppview  = (LinearLayout) linearLayout.findViewById(R.id.companyHeaderLayout);
				// Tapping the row header does the same as tapping the preview below. ResultType
				// decides between opening the detail screen and returning this sheet to the
				// caller.
				ppview.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// The detail path also passes CABINET_KIND 0 and
						// PRIVACY_POLICY_CABINET_KIND 1. The result path sends the same sheet
						// fields without those two ints and then finishes.
						if (ResultType == 0) {

							Intent intent = new Intent(CabinetActivity.this, CabinetViewCard.class);
							Bundle extras = new Bundle();
							extras.putString("CABINET_SHEET_IMAGE_PATH", create_img_path);
							extras.putString("CABINET_SHEET_PRINT_NUMBER", st_print_numbet);
							extras.putString("CABINET_SHEET_NAME", finalSt_seal_name);
							extras.putString("CABINET_SHEET_TYPE", finalSeal_create_type);
							extras.putString("CABINET_SHEET_CREATE_DATE", seal_create_date);
							extras.putString("CABINET_SHEET_SIZE", finalSt_sheet_size);
							extras.putString("CABINET_SHEET_REC_ID", sheet_rec_id);
							extras.putString("CABINET_SHEET_OPEN_FLAG", opne_flag);

							extras.putInt("CABINET_KIND", 0);

							extras.putString("NAME_SIZE_TYPE", onamae_size_type);
							extras.putString("NAME_SEAL_FLAG", onamae_seal_flg);
							extras.putString("SENZYAFUDA_SIZE_TYPE", senzyafuda_size_type);
							extras.putString("SENZYAFUDA_SEAL_FLAG", senzyafuda_seal_flg);
							extras.putInt("PRIVACY_POLICY_CABINET_KIND", 1);


							intent.putExtras(extras);

							startActivity(intent);
							overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);

						} else {

							Intent returnIntent = new Intent();

							Bundle extras = new Bundle();

							extras.putString("CABINET_SHEET_PRINT_NUMBER", st_print_numbet);

							extras.putString("CABINET_SHEET_IMAGE_PATH", create_img_path);
							extras.putString("CABINET_SHEET_NAME", finalSt_seal_name);
							extras.putString("CABINET_SHEET_TYPE", finalSeal_create_type);
							extras.putString("CABINET_SHEET_CREATE_DATE", seal_create_date);
							extras.putString("CABINET_SHEET_SIZE", finalSt_sheet_size);
							extras.putString("CABINET_SHEET_OPEN_FLAG", opne_flag);
							extras.putString("CABINET_SHEET_REC_ID", sheet_rec_id);


							extras.putString("NAME_SIZE_TYPE", onamae_size_type);
							extras.putString("NAME_SEAL_FLAG", onamae_seal_flg);
							extras.putString("SENZYAFUDA_SIZE_TYPE", senzyafuda_size_type);
							extras.putString("SENZYAFUDA_SEAL_FLAG", senzyafuda_seal_flg);

							returnIntent.putExtras(extras);

							setResult(Activity.RESULT_OK, returnIntent);
							finish();

						}
					}
				});


				Button qr_btn  = (Button) linearLayout.findViewById(R.id.bt_vew_qr);
				// The QR screen gets only the print number and slides in from the bottom.
				qr_btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						Intent intent= new Intent(CabinetActivity.this, ViewQRImageActivity.class);
						Bundle extras = new Bundle();
						extras.putString("PRINT_NUMBER",st_print_numbet);
						intent.putExtras(extras);
						startActivity(intent);

						overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);

					}
				});

				LinearLayout ppview0  = (LinearLayout) linearLayout.findViewById(R.id.ll_preview);
				// Gives the preview area the same behavior as the header tap above.
				ppview0.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						if (ResultType == 0) {

							Intent intent = new Intent(CabinetActivity.this, CabinetViewCard.class);
							Bundle extras = new Bundle();
							extras.putString("CABINET_SHEET_IMAGE_PATH", create_img_path);
							extras.putString("CABINET_SHEET_PRINT_NUMBER", st_print_numbet);
							extras.putString("CABINET_SHEET_NAME", finalSt_seal_name);
							extras.putString("CABINET_SHEET_TYPE", finalSeal_create_type);
							extras.putString("CABINET_SHEET_CREATE_DATE", seal_create_date);
							extras.putString("CABINET_SHEET_SIZE", finalSt_sheet_size);
							extras.putString("CABINET_SHEET_REC_ID", sheet_rec_id);
							extras.putString("CABINET_SHEET_OPEN_FLAG", opne_flag);

							extras.putInt("CABINET_KIND", 0);

							extras.putString("NAME_SIZE_TYPE", onamae_size_type);
							extras.putString("NAME_SEAL_FLAG", onamae_seal_flg);
							extras.putString("SENZYAFUDA_SIZE_TYPE", senzyafuda_size_type);
							extras.putString("SENZYAFUDA_SEAL_FLAG", senzyafuda_seal_flg);
							extras.putInt("PRIVACY_POLICY_CABINET_KIND", 1);


							intent.putExtras(extras);

							startActivity(intent);
							overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);

						} else {

							Intent returnIntent = new Intent();

							Bundle extras = new Bundle();

							extras.putString("CABINET_SHEET_PRINT_NUMBER", st_print_numbet);

							extras.putString("CABINET_SHEET_IMAGE_PATH", create_img_path);
							extras.putString("CABINET_SHEET_NAME", finalSt_seal_name);
							extras.putString("CABINET_SHEET_TYPE", finalSeal_create_type);
							extras.putString("CABINET_SHEET_CREATE_DATE", seal_create_date);
							extras.putString("CABINET_SHEET_SIZE", finalSt_sheet_size);
							extras.putString("CABINET_SHEET_OPEN_FLAG", opne_flag);
							extras.putString("CABINET_SHEET_REC_ID", sheet_rec_id);

							extras.putString("NAME_SIZE_TYPE", onamae_size_type);
							extras.putString("NAME_SEAL_FLAG", onamae_seal_flg);
							extras.putString("SENZYAFUDA_SIZE_TYPE", senzyafuda_size_type);
							extras.putString("SENZYAFUDA_SEAL_FLAG", senzyafuda_seal_flg);

							returnIntent.putExtras(extras);

							setResult(Activity.RESULT_OK, returnIntent);
							finish();

						}
					}
				});


				// The counter and mTempListSize are updated after the row is attached, so the
				// handler never sees a completed count before the view exists.
				addLayout.addView(linearLayout);

				mListCounter++;

				// The decrement stops at 0, since the handler treats exactly 0 as all rows added.
				if(mTempListSize > 0){
					mTempListSize--;
				}

			}
		} else {

			// A non-200 response resends the same page once while the retry flag is set. For
			// example, if the first request fails, page 0 is asked for again with the flag
			// cleared; if that also fails, dialog 3 appears and its OK finishes the activity.
			if(!mServerConnetctRetryFlag){

				//アルバムでのサーバ接続エラー
				showDialog(3);

			}else{
				// リトライ処理
				String bizimoji = "bizimoji";
				String personalId = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE).getString("p", "");
				String getPagenum = String.valueOf(global_page_num);

				mGetMyCabinetTaskNoBitmap = new GetMyCabinetTaskNoBitmap(
						this,
						"https://www.cardprint.example/app/api/sp/get_my_cabinet",
						getApplicationContext()
				);

				// mTempListSize is still -1 from the failed request, so the handler keeps waiting
				// while this resend is in flight.
				mGetMyCabinetTaskNoBitmap.execute(bizimoji, personalId, getPagenum);//引数の型はexecuteの型
				// ダイアログの表示
				showDialog(2);

				dismiss_dialog_flag = true;

				mServerConnetctRetryFlag = false;
			}

		}

	}

	@Override
	public void onFinishGetImageBitmapCashe(Bitmap download_img, Map<String, String> infoList) {

		next_page_get_flag = true;
		LayoutInflater  inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//シール行追加
		LinearLayout addLayout  = (LinearLayout)findViewById(R.id.cabinetCardLayout);
		addLayout.setVisibility(View.VISIBLE);
		View linearLayout  = inflater.inflate(R.layout.item_in_cabinet_list, null);

		TextView print_number_text =(TextView)linearLayout.findViewById(R.id.TextView_print_number);
		final String st_print_numbet = infoList.get("print_unique_id");
		print_number_text.setText(st_print_numbet);

		TextView seal_name_text =(TextView)linearLayout.findViewById(R.id.TextView_sheet_name);
		String st_seal_name = infoList.get("sheet_name");
		if(st_seal_name.equals("")){
			st_seal_name = getResources().getText(R.string.cabinet_view_seal_name_nothing).toString();
		}
		final String finalSt_seal_name = st_seal_name;
		seal_name_text.setText(st_seal_name);

		TextView sheet_size_text =(TextView)linearLayout.findViewById(R.id.TextView_sheet_size);
		String st_sheet_size = infoList.get("sheet_size");
		String price = "";
		if(st_sheet_size.equals("")){
			st_sheet_size = "未設定";
		}else{

			if (st_sheet_size.equals("size_L")){
				st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_L).toString();
				price = getResources().getText(R.string.cabinet_view_card_sheet_size_L_price).toString();

			}else if(st_sheet_size.equals("size_2L")){
				st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_2L).toString();
				price = getResources().getText(R.string.cabinet_view_card_sheet_size_2L_price).toString();

			}else if(st_sheet_size.equals("size_square")){
				st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_square).toString();
				price = getResources().getText(R.string.cabinet_view_card_sheet_size_square_price).toString();
			}
		}
		final String  finalSt_sheet_size = st_sheet_size;
		sheet_size_text.setText(st_sheet_size);

		TextView seal_price_text =(TextView)linearLayout.findViewById(R.id.TextView_print_price);
		seal_price_text.setText(price);

		TextView sheet_type_text =(TextView)linearLayout.findViewById(R.id.TextView_sheet_type);
		final String finalSeal_create_type;
		if(infoList.get("create_sheet_type").equals("seal")){
			finalSeal_create_type = getResources().getText(R.string.cabinet_view_card_sheet_type_seal).toString();
		}else if(infoList.get("create_sheet_type").equals("name")){
			finalSeal_create_type = getResources().getText(R.string.cabinet_view_card_sheet_type_name).toString();
		}else{
			finalSeal_create_type = getResources().getText(R.string.cabinet_view_card_sheet_type_sticker).toString();
		}
		sheet_type_text.setText(finalSeal_create_type);

		TextView seal_create_date_text =(TextView)linearLayout.findViewById(R.id.TextView_sheet_create_date);
		final String seal_create_date = infoList.get("regist_date");
		seal_create_date_text.setText(seal_create_date);
		mImageView.setImageBitmap(download_img);
		final String create_img_path = infoList.get("create_img_path");

		final String sheet_rec_id = infoList.get("sheet_rec_id");

		final String opne_flag = infoList.get("open_flg");

		final String onamae_size_type = infoList.get("onamae_size_type");
		final String onamae_seal_flg = infoList.get("onamae_seal_flg");
		final String senzyafuda_size_type = infoList.get("senjyafuda_size_type");
		final String senzyafuda_seal_flg = infoList.get("senjyafuda_seal_flg");



		LinearLayout ppview  = (LinearLayout) linearLayout.findViewById(R.id.companyHeaderLayout);
		// Only the header gets a tap handler in this callback; there is no preview-area handler
		// here.
		ppview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if(ResultType == 0){

					Intent intent= new Intent(CabinetActivity.this, CabinetViewCard.class);
					Bundle extras = new Bundle();
					extras.putString("CABINET_SHEET_IMAGE_PATH", create_img_path);
					extras.putString("CABINET_SHEET_PRINT_NUMBER",st_print_numbet);
					extras.putString("CABINET_SHEET_NAME",finalSt_seal_name);
					extras.putString("CABINET_SHEET_TYPE",finalSeal_create_type);
					extras.putString("CABINET_SHEET_CREATE_DATE",seal_create_date);
					extras.putString("CABINET_SHEET_SIZE",finalSt_sheet_size);
					extras.putString("CABINET_SHEET_REC_ID", sheet_rec_id);
					extras.putString("CABINET_SHEET_OPEN_FLAG", opne_flag);

					extras.putInt("CABINET_KIND",0);

					extras.putString("NAME_SIZE_TYPE",onamae_size_type);
					extras.putString("NAME_SEAL_FLAG",onamae_seal_flg);
					extras.putString("SENZYAFUDA_SIZE_TYPE",senzyafuda_size_type);
					extras.putString("SENZYAFUDA_SEAL_FLAG",senzyafuda_seal_flg);
					extras.putInt("PRIVACY_POLICY_CABINET_KIND",1);


					intent.putExtras(extras);

					startActivity(intent);
					overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);

				}else{

					Intent returnIntent = new Intent();

					Bundle extras = new Bundle();

					extras.putString("CABINET_SHEET_PRINT_NUMBER",st_print_numbet);



					extras.putString("CABINET_SHEET_IMAGE_PATH", create_img_path);
					extras.putString("CABINET_SHEET_NAME",finalSt_seal_name);
					extras.putString("CABINET_SHEET_TYPE",finalSeal_create_type);
					extras.putString("CABINET_SHEET_CREATE_DATE",seal_create_date);
					extras.putString("CABINET_SHEET_SIZE",finalSt_sheet_size);
					extras.putString("CABINET_SHEET_OPEN_FLAG", opne_flag);
					extras.putString("CABINET_SHEET_REC_ID", sheet_rec_id);

					extras.putString("NAME_SIZE_TYPE",onamae_size_type);
					extras.putString("NAME_SEAL_FLAG",onamae_seal_flg);
					extras.putString("SENZYAFUDA_SIZE_TYPE",senzyafuda_size_type);
					extras.putString("SENZYAFUDA_SEAL_FLAG",senzyafuda_seal_flg);


					returnIntent.putExtras(extras);

					setResult(Activity.RESULT_OK, returnIntent);
					finish();

				}
			}
		});

		Button qr_btn  = (Button) linearLayout.findViewById(R.id.bt_vew_qr);

		qr_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent= new Intent(CabinetActivity.this, ViewQRImageActivity.class);
				Bundle extras = new Bundle();
				extras.putString("PRINT_NUMBER",st_print_numbet);
				intent.putExtras(extras);
				startActivity(intent);

				overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);

			}
		});


		addLayout.addView(linearLayout);

		mListCounter++;

		if(mTempListSize > 0){
			mTempListSize--;
		}

	}

	@Override
	public void onFinishGetImageBitmapURLMyCabinet(String cashe_file_path, Map<String, String> infoList) {

		next_page_get_flag = true;
		LayoutInflater  inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//シール行追加
		LinearLayout addLayout  = (LinearLayout)findViewById(R.id.cabinetCardLayout);
		addLayout.setVisibility(View.VISIBLE);
		View linearLayout  = inflater.inflate(R.layout.item_in_cabinet_list, null);

		TextView print_number_text =(TextView)linearLayout.findViewById(R.id.TextView_print_number);
		final String st_print_numbet = infoList.get("print_unique_id");
		print_number_text.setText(st_print_numbet);

		TextView seal_name_text =(TextView)linearLayout.findViewById(R.id.TextView_sheet_name);
		String st_seal_name = infoList.get("sheet_name");
		if(st_seal_name.equals("")){
			st_seal_name = getResources().getText(R.string.cabinet_view_seal_name_nothing).toString();
		}
		final String finalSt_seal_name = st_seal_name;
		seal_name_text.setText(st_seal_name);

		TextView sheet_size_text =(TextView)linearLayout.findViewById(R.id.TextView_sheet_size);
		String st_sheet_size = infoList.get("sheet_size");
		String price = "";
		if(st_sheet_size.equals("")){
			st_sheet_size = "未設定";
		}else{

			if (st_sheet_size.equals("size_L")){
				st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_L).toString();
				price = getResources().getText(R.string.cabinet_view_card_sheet_size_L_price).toString();

			}else if(st_sheet_size.equals("size_2L")){
				st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_2L).toString();
				price = getResources().getText(R.string.cabinet_view_card_sheet_size_2L_price).toString();

			}else if(st_sheet_size.equals("size_square")){
				st_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_square).toString();
				price = getResources().getText(R.string.cabinet_view_card_sheet_size_square_price).toString();
			}
		}
		final String  finalSt_sheet_size = st_sheet_size;
		sheet_size_text.setText(st_sheet_size);

		TextView seal_price_text =(TextView)linearLayout.findViewById(R.id.TextView_print_price);
		seal_price_text.setText(price);

		TextView sheet_type_text =(TextView)linearLayout.findViewById(R.id.TextView_sheet_type);
		final String finalSeal_create_type;
		if(infoList.get("create_sheet_type").equals("seal")){
			finalSeal_create_type = getResources().getText(R.string.cabinet_view_card_sheet_type_seal).toString();
		}else if(infoList.get("create_sheet_type").equals("name")){
			finalSeal_create_type = getResources().getText(R.string.cabinet_view_card_sheet_type_name).toString();
		}else if(infoList.get("create_sheet_type").equals("senjyafuda")){
			finalSeal_create_type = getResources().getText(R.string.cabinet_view_card_sheet_type_senzyafuda).toString();
		}else{
			finalSeal_create_type = getResources().getText(R.string.cabinet_view_card_sheet_type_sticker).toString();
		}
		sheet_type_text.setText(finalSeal_create_type);

		TextView seal_create_date_text =(TextView)linearLayout.findViewById(R.id.TextView_sheet_create_date);
		final String seal_create_date = infoList.get("regist_date");
		seal_create_date_text.setText(seal_create_date);

		Options options = new Options();
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving the thumbnail's
		// memory. decodeFile returns null when the file cannot be decoded.
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		mDownloadImg = BitmapFactory.decodeFile(cashe_file_path, options);

		mImageView.setImageBitmap(mDownloadImg);

		final String create_img_path = infoList.get("create_img_path");

		final String sheet_rec_id = infoList.get("sheet_rec_id");

		final String opne_flag = infoList.get("open_flg");

		final String onamae_size_type = infoList.get("onamae_size_type");
		final String onamae_seal_flg = infoList.get("onamae_seal_flg");
		final String senzyafuda_size_type = infoList.get("senjyafuda_size_type");
		final String senzyafuda_seal_flg = infoList.get("senjyafuda_seal_flg");


		LinearLayout ppview  = (LinearLayout) linearLayout.findViewById(R.id.companyHeaderLayout);
		ppview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if(ResultType == 0){

					Intent intent= new Intent(CabinetActivity.this, CabinetViewCard.class);
					Bundle extras = new Bundle();
					extras.putString("CABINET_SHEET_IMAGE_PATH", create_img_path);
					extras.putString("CABINET_SHEET_PRINT_NUMBER",st_print_numbet);
					extras.putString("CABINET_SHEET_NAME",finalSt_seal_name);
					extras.putString("CABINET_SHEET_TYPE",finalSeal_create_type);
					extras.putString("CABINET_SHEET_CREATE_DATE",seal_create_date);
					extras.putString("CABINET_SHEET_SIZE",finalSt_sheet_size);
					extras.putString("CABINET_SHEET_REC_ID", sheet_rec_id);
					extras.putString("CABINET_SHEET_OPEN_FLAG", opne_flag);

					extras.putInt("CABINET_KIND",0);

					extras.putString("NAME_SIZE_TYPE",onamae_size_type);
					extras.putString("NAME_SEAL_FLAG",onamae_seal_flg);
					extras.putString("SENZYAFUDA_SIZE_TYPE",senzyafuda_size_type);
					extras.putString("SENZYAFUDA_SEAL_FLAG",senzyafuda_seal_flg);
					extras.putInt("PRIVACY_POLICY_CABINET_KIND",1);


					intent.putExtras(extras);

					startActivity(intent);
					overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);

				}else{

					Intent returnIntent = new Intent();

					Bundle extras = new Bundle();

					extras.putString("CABINET_SHEET_PRINT_NUMBER",st_print_numbet);

					extras.putString("CABINET_SHEET_IMAGE_PATH", create_img_path);
					extras.putString("CABINET_SHEET_NAME",finalSt_seal_name);
					extras.putString("CABINET_SHEET_TYPE",finalSeal_create_type);
					extras.putString("CABINET_SHEET_CREATE_DATE",seal_create_date);
					extras.putString("CABINET_SHEET_SIZE",finalSt_sheet_size);
					extras.putString("CABINET_SHEET_OPEN_FLAG", opne_flag);
					extras.putString("CABINET_SHEET_REC_ID", sheet_rec_id);


					extras.putString("NAME_SIZE_TYPE",onamae_size_type);
					extras.putString("NAME_SEAL_FLAG",onamae_seal_flg);
					extras.putString("SENZYAFUDA_SIZE_TYPE",senzyafuda_size_type);
					extras.putString("SENZYAFUDA_SEAL_FLAG",senzyafuda_seal_flg);

					returnIntent.putExtras(extras);

					setResult(Activity.RESULT_OK, returnIntent);
					finish();

				}
			}
		});

		Button qr_btn  = (Button) linearLayout.findViewById(R.id.bt_vew_qr);

		qr_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent= new Intent(CabinetActivity.this, ViewQRImageActivity.class);
				Bundle extras = new Bundle();
				extras.putString("PRINT_NUMBER",st_print_numbet);
				intent.putExtras(extras);
				startActivity(intent);

				overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);

			}
		});

		addLayout.addView(linearLayout);

		mListCounter++;

		if(mTempListSize > 0){
			mTempListSize--;
		}

	}

	@Override
	public void onRefresh() {

		//キャッシュ消す
		try{
			File dir = getCacheDir();
			if(dir!=null && dir.isDirectory()){
				CabinetActivity.deleteDir(dir);
			}
		}catch(Exception e){
		}

		//recreate
		LinearLayout addLayout  = (LinearLayout)findViewById(R.id.cabinetCardLayout);
		addLayout.removeAllViews();

		//再起動
		restart();
	}

	/**
	 * Handles a new intent delivered to an already running instance. GET_SERVER clears the list
	 * and restarts without wiping the cache. FINISH dismisses the progress dialog and finishes
	 * without writing the "ng" start status.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if(intent != null){

			String getThumKind = intent.getStringExtra("CABINET_GET_THUM_KIND");
			if(getThumKind != null){
				if(getThumKind.equalsIgnoreCase("GET_SERVER")){


					//recreate
					LinearLayout addLayout  = (LinearLayout)findViewById(R.id.cabinetCardLayout);
					addLayout.removeAllViews();

					//再起動
					restart();

				}else if(getThumKind.equalsIgnoreCase("FINISH")){

					try {
						dismissDialog(2);
					} catch (Exception e) {
						e.printStackTrace();
					}

					//呼び出し元に戻す
					finish();
				}
			}
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the field stops the handler's once-a-second rescheduling after its next
		// message.
		mSampleHandler = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new handler each resume. sleep(0) runs the first check immediately, and later checks
		// follow every 1000 ms.
		mSampleHandler = new SampleHandler();
		mSampleHandler.sleep(0);
	}

	//アルバムを再起動
	public void restart(){
		
		SharedPreferences appPrefs01 = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE);
		
		SharedPreferences.Editor ed = appPrefs01.edit();
		ed.putInt("CABINET_SCROLL_X",  0);
		ed.putInt("CABINET_SCROLL_Y", -1);
		ed.commit();
	
		Intent intent = new Intent();
		intent.setClass(CabinetActivity.this, CabinetActivity.class);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
	
	}
	
	//アプリキャッシュ消す
	public static boolean deleteDir(File dir){
		if(dir!=null && dir.isDirectory()){
			String[] children = dir.list();
			for(int i=0; i<children.length; i++){
				boolean success = deleteDir(new File(dir,children[i]));
				if(!success){
					return false;
				}
			}
		}
		return dir.delete();
	}
	
	/**
	 * Created on the main thread in onResume, so its messages run on the main looper and can touch
	 * views and fields without locking.
	 */
	public class SampleHandler extends Handler {
		
		/**
		 * メッセージを受け取るたびに実行される処理
		 */
		@Override
		public void handleMessage(Message msg) {
			
			// mTempListSize reaches 0 only after a page with at least one record has had every row
			// added, and that is when reload becomes available.
			if(mTempListSize == 0){

				mReloadBtn.setVisibility(View.VISIBLE);

			}

			// All four conditions must hold before the dialog is closed. For example, after a
			// first page of 10 rows, mListCounter is 10 and mListSize is 10, so dialog 2 is
			// dismissed once and dismiss_dialog_flag is cleared to stop further attempts.
			if(mListCounter != 0 && mListCounter == mListSize && dismiss_dialog_flag && mTempListSize == 0){

				try {
					dismissDialog(2);
					dismiss_dialog_flag = false;

					next_page_get_flag = true;

				} catch (Exception e) {
					e.printStackTrace();
				}

				if(mEditeFlag){


					mEditeFlag = false;

				}

				

			}
			
			//１秒毎に偽メッセージを送る
			if ( mSampleHandler!=null ) {
				// The next check is queued only while the activity is resumed.
				mSampleHandler.sleep(1000);
			}
		}
		
		/**
		 * 偽メッセージ送出処理
		 * @param delayMills 遅延ミリ秒
		 */
		public void sleep(long delayMills){ 
			removeMessages(0); 
			sendMessageDelayed(obtainMessage(0), delayMills); 
		} 
	} 

	@Override
	public void onBackPressed() {
		//バックキー禁止
	}

	//プレビュー画像表示用のhtml生成
	private String generatePage() {

		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		String path = (mImagePath != null) ? TextUtils.htmlEncode(mImagePath) : null;

		// The image height is a fixed fraction of the screen height in pixels. For example, a 2400
		// px tall display gives an image 96 px high.
		int mdisplay_height = wm.getDefaultDisplay().getHeight() / 25;

		String html_img = "<html>" +
				"<meta name=\"viewport\" content=\"target-densitydpi=device-dpi,width=device-width\">" +
				"<head> <title>Title</title></head>" +
				"<body>" +
				"<div style=\"text-align:center;\">" +
				"<image id=\"myImage\" src=\""+path+"\" height=\""+mdisplay_height+"px\" />" +
				"</div>" +
				"</body></html>";

		return  html_img;
	}

	//カットアウト対応
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		//Notchエリアにコンテンツが表示されてしまうので調整
		try {
			WindowInsets windowInsets = this.getWindow().getDecorView().getRootWindowInsets();
			// A null insets or cutout is only logged. The reflective invoke that follows then
			// throws, and the catch below handles it.
			if(windowInsets==null){
				Log.e(TAG,"windowInsets == null");
			}

			Method getDisplayCutoutMethod = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT);

			Object displayCutout = getDisplayCutoutMethod.invoke(windowInsets);
			if(displayCutout==null){
				Log.e(TAG,"displayCutout == null");
			}

			// 反射でメソッド呼び出し
			Class<?> displayCutoutClass = Class.forName(CLASS_DISPLAY_CUTOUT);
			// The four safe insets are read in turn through reflection and unboxed as Integer.
			Method getSafeInsetTopMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_TOP);
			Integer top = (Integer) getSafeInsetTopMethod.invoke(displayCutout);

			Method getSafeInsetLeftMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_LEFT);
			Integer left = (Integer) getSafeInsetLeftMethod.invoke(displayCutout);

			Method getSafeInsetRightMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
			Integer right = (Integer) getSafeInsetRightMethod.invoke(displayCutout);

			Method getSafeInsetBottomMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);
			Integer bottom = (Integer) getSafeInsetBottomMethod.invoke(displayCutout);

			// Only the top inset matters. Any non-zero value shows the header padding layout so
			// the header stays clear of the cutout.
			if(top!=0)
			{
				LinearLayout header_padding_layout = (LinearLayout)findViewById(R.id.header_padding_layout);
				header_padding_layout.setVisibility(View.VISIBLE);
				return;
			}

		}
		catch (Exception e) {
			Log.e(TAG,"Error when getting display cutout size");
		}
	}

}
