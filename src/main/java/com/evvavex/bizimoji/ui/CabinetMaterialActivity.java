/*
 * Shows a paged list of server materials and, on a tap, either opens a detail screen or returns
 * the chosen entry to the caller, as the starting intent's result type decides. onCreate sends a
 * request for page 0 through GetMySealsTaskNoBitmap and shows progress dialog 2. The finish
 * callbacks inflate one row per entry into the card layout and update shared counters. Scrolling
 * to the bottom requests the next page. A one-second handler loop, running between onResume and
 * onPause, reads the counters to dismiss the dialog and reveal the reload button. Reload,
 * swipe-to-refresh and a GET_SERVER intent clear rows and relaunch through restart.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvavex.bizimoji.BottomEventScrollView;
import com.evvavex.bizimoji.CheckNetwork;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.tasks.GetImageBitmapCasheTask;
import com.evvavex.bizimoji.tasks.GetImageBitmapUrlMySealsTask;
import com.evvavex.bizimoji.tasks.GetMySealsTaskNoBitmap;

import java.io.File;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;

/**
 * サーバから取得した素材の一覧を表示し、選択された素材を呼び出し元に返すか、素材の詳細画面を開く画面。
 */
public class CabinetMaterialActivity extends Activity implements GetMySealsTaskNoBitmap.OnFinishGetMySealsNoBitmapListener,
        GetImageBitmapUrlMySealsTask.OnFinishGetImageBitmapURLMySealsListener, GetImageBitmapCasheTask.OnFinishGetImageBitmapCasheListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Log tag used by the display cutout checks in onAttachedToWindow.
     */
    private static final String TAG = "コンビニビジ文字プリント_CabinetMaterialActivity";

    private boolean mEditeFlag;
    /**
     * Read from the ADJUST_SEAL_REQUEST_TYPE extra, 0 when the extra is absent.
     */
    private int RequestType;
    /**
     * Decides what a tap and the back button do; read from CABINET_GET_RESULT_TYPE with default 0.
     * With 0 or 2, a row tap opens the detail screen. Any other value returns the row's fields
     * with RESULT_OK and closes. The header back button sends RESULT_CANCELED only for 1 and
     * otherwise goes to the operation selection screen.
     */
    private int ResultType;
    private int mRequestContentType;    // 取得する素材の種類 1:sashifuda、2:hide_sashifuda、それ以外:指定なし
    /**
     * Sent as the fourth parameter of every list request. It is built once in onCreate from
     * mRequestContentType, so it is the empty string for any kind other than 1 or 2.
     */
    private String mStRequestContentType; // サーバへ送る素材の種類

    private Bitmap mDownloadImg;

    private String mCardNum;

    private Button mReloadBtn;

    private static String mStPhotoFilePath;
    private static String mStColorType;

    /**
     * Thumbnail path of the row being built. Each loop pass in onFinishGetMySealsNoBitmap assigns
     * it just before generatePage reads it, so those two steps must keep that order.
     */
    private String mImagePath;
    private String mThumbnailImagePath;
    /**
     * Holds only the entries of the most recently received page; each successful response replaces
     * it.
     */
    private ArrayList<Map<String, String>> mInfoList;
    private ArrayList<Bitmap> mCabinetlist;
    private Map<String, String> mMap;

    /**
     * Rows added across all pages since this instance was created. Every row-building callback
     * adds one, and only relaunching the activity starts it again from 0.
     */
    private int mListCounter;
    /**
     * Size of the most recently received page, not the running total of rows.
     */
    private int mListSize;

    private int mTempListCounter;
    /**
     * Tracks the current request. It is -1 after a request is sent, is set to the page size when
     * the response arrives, and drops by one per added row but never below 0. The handler treats 0
     * as nothing pending. Example: a page of 3 entries sets 3, and the three rows bring it to 0.
     */
    private int mTempListSize;

    private boolean mListChangeFlag;
    private boolean mForceListChangeFlag;
    /**
     * The row loop checks this at the start of each pass. A false value stops the rest of that
     * page and is reset to true, so it affects only one response.
     */
    private boolean mContinueFlag; // 一時的に止めたい時に使うフラグ

    /**
     * Zero-based index of the last page requested. The scroll listener raises it before a
     * next-page request and lowers it again if the network check fails.
     */
    private int global_page_num;
    /**
     * True while a sent request still has its one automatic retry. It is set when a request goes
     * out and cleared on success or once the retry is sent, so a second failure shows dialog 3.
     */
    private boolean mServerConnetctRetryFlag = false;

    private TextView mTvCard_num_left;
    private TextView mTvCard_num_middle;// 合計数
    private TextView mTvCard_num_right;

    /**
     * Drives the one-second polling loop. It is non-null only between onResume and onPause, and
     * the loop stops rescheduling once it is null.
     */
    private SampleHandler mSampleHandler;

    /**
     * Parsed from the response's allpage value. The scroll listener stops asking for pages once
     * the next index would reach it.
     */
    private int global_all_page; // 全ページ数
    private SharedPreferences mAppPrefs;

    private GetMySealsTaskNoBitmap mGetMySealsTaskNoBitmap;			// マイシール取得時の非同期処理（画像無し）
    private GetImageBitmapUrlMySealsTask mGetImageBitmapUrlMySealsTask;

    private Bitmap mDownloadBitmap;
    private BottomEventScrollView mObservableScrollView;

    private LinearLayout mCabinetCardLayout;

    private BottomEventScrollView mBottomEventScrollView;
    /**
     * True from the moment a request shows dialog 2 until the handler dismisses that dialog.
     */
    private boolean dismiss_dialog_flag;
    private ImageView mImageView;
    /**
     * Gate for next-page requests. The scroll listener clears it when it sends a request. Row
     * building, the handler's dismissal or a failed network check set it again.
     */
    private boolean next_page_get_flag;
    /**
     * Class and method names looked up by reflection in onAttachedToWindow to read the display
     * cutout's safe insets.
     */
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";
    private SwipeRefreshLayout mSwiperForListview;

    // インテントのrequestCode
    public static final int REQUEST_KITKAT_PICK_CONTENT = 7;
    private String mStPrintTypeA3Normal;
    private String mStSetPrintTypeA3Normal;
    private String mStPrintTypeA4Normal;
    private String mStSetPrintTypeA4Normal;
    private String mStPrintTypeA4Glossy;
    private String mStSetPrintTypeA4Glossy;

    private String mCardRecordId;

    /**
     * Sets up the header and reads the starting intent. It handles the GET_SERVER and FINISH
     * modes, then shows either the network error dialog or sends the first page request with the
     * progress dialog. The bottom-scroll listener is registered last, whatever the network state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cabinet_material);

        // On API 28 and later the window draws under the status bar and into a short-edge cutout.
        // onAttachedToWindow then shows a spacer below the header when the top inset is non-zero.
        if (Build.VERSION.SDK_INT >= 28) {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        mReloadBtn = (Button) findViewById(R.id.button_header_cabinet_reload);
        // Stays hidden until the handler sees that no rows are pending.
        mReloadBtn.setVisibility(View.INVISIBLE);

        mAppPrefs = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = mAppPrefs.edit();
        // Marks the screen as started; the FINISH path below overwrites this with ng before
        // closing.
        editor.putString("CABINET_START_STAUS", "ok");
        editor.commit();

        mTvCard_num_left = (TextView) findViewById(R.id.textView_card_num_left);
        mTvCard_num_middle = (TextView) findViewById(R.id.textView_card_num_middle);
        mTvCard_num_right = (TextView) findViewById(R.id.textView_card_num_right);
        mContinueFlag = true; // 最初は処理を走らせ表示を開始する

        Intent createIntent = getIntent();

        RequestType = createIntent.getIntExtra("ADJUST_SEAL_REQUEST_TYPE", 0);
        int content_kind = createIntent.getIntExtra("CABINET_SEAL_REQUEST_CONTENT_TYPE", 0);
        mRequestContentType = content_kind;

        // Maps the requested kind to the server value: 1 gives sashifuda and 2 gives
        // hide_sashifuda. Anything else, including the default 0, gives an empty string.
        if (content_kind == 1) {
            mStRequestContentType = "sashifuda";
        } else if (content_kind == 2) {
            mStRequestContentType = "hide_sashifuda";
        } else {
            mStRequestContentType = "";
        }

        if (createIntent != null) {
            ResultType = createIntent.getIntExtra("CABINET_GET_RESULT_TYPE", 0);
            String thum_kind = createIntent.getStringExtra("CABINET_GET_THUM_KIND");

            if (thum_kind != null) {
                // GET_SERVER is the mode restart launches with. The cache directory is removed
                // recursively, ignoring any failure, and old rows are cleared before the fresh
                // request below.
                if (thum_kind.equalsIgnoreCase("GET_SERVER")) {

                    try {
                        File file = getCacheDir();
                        if (null != file && file.isDirectory()) {
                            deleteDir(file);
                        }
                    } catch (Exception ex) {
                    }

                    LinearLayout mCabinetCardLayout = (LinearLayout) findViewById(R.id.cabinetCardLayout);
                    mCabinetCardLayout.removeAllViews();
            } else if (thum_kind.equalsIgnoreCase("FINISH")) {

                try {
                    // dismissDialog throws when dialog 2 was never shown on this activity, which
                    // is the usual case in a fresh onCreate. The exception is therefore caught and
                    // only printed.
                    dismissDialog(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Records ng so the start status reflects that this launch closed immediately.
                SharedPreferences.Editor appPrefEditor = mAppPrefs.edit();
                appPrefEditor.putString("CABINET_START_STAUS", "ng");
                appPrefEditor.commit();

                // finish() only schedules the close, so onCreate returns here and skips the rest.
                finish();
                return;

                }
            }
        }

        Button btnBack = (Button) findViewById(R.id.button_header_back);
        //register an onClick method
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ResultType == 0) {

                } else if (ResultType == 1) {

                } else if (ResultType == 2) {

                }

                // Only result type 1 treats back as a cancel for the caller. Every other value
                // starts the operation selection screen and closes this one; both paths slide out
                // to the right.
                if (ResultType == 1) {
                    //set result
                    setResult(Activity.RESULT_CANCELED, null);
                    //destroy the activity
                    finish();
                    overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                } else {
                    Intent intent = new Intent(CabinetMaterialActivity.this, SelectOperarionSozaiActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                }
            }
        });

        mReloadBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same refresh as swipe-to-refresh: delete the cache directory, drop the rows,
                // then relaunch through restart.
                try {
                    File file = getCacheDir();
                    if (null != file && file.isDirectory()) {
                        deleteDir(file);
                    }
                } catch (Exception ex) {
                }

                LinearLayout mCabinetCardLayout = (LinearLayout) findViewById(R.id.cabinetCardLayout);
                mCabinetCardLayout.removeAllViews();

                restart();
            }
        });

        // SwipeRefreshLayoutを取得しリスナーを登録する
        mSwiperForListview = (SwipeRefreshLayout) findViewById(R.id.swiper_for_listview);
        // This activity is the refresh listener, so pulling down the list calls onRefresh.
        mSwiperForListview.setOnRefreshListener(this);

        // サーバーとの通信のために必要な情報の受け取り
        String mStTerminalId = "bizimoji";
        // The p value stored in BiziMojiPrefs goes with every request; an empty string is sent
        // when it was never stored.
        String mStP = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE).getString("p", "");

        // Built while global_page_num still holds its default 0, so the first request asks for
        // page 0.
        String[] task_create_params_no_bitmap_0 = {mStTerminalId, mStP, String.valueOf(global_page_num), mStRequestContentType};

        String stCabinetListStatus = mAppPrefs.getString("get_cabinet_list_status", "");

        // Without a connection the counters are hidden and dialog 1 is shown. mTempListSize then
        // keeps its default 0, so the first handler tick reveals the reload button.
        if (CheckNetwork.checkFailure(CabinetMaterialActivity.this)) {
            mTvCard_num_left.setVisibility(View.INVISIBLE);
            mTvCard_num_middle.setVisibility(View.INVISIBLE);
            mTvCard_num_right.setVisibility(View.INVISIBLE);

            showDialog(1);
        } else {
            mTvCard_num_left.setVisibility(View.VISIBLE);
            mTvCard_num_middle.setVisibility(View.VISIBLE);
            mTvCard_num_right.setVisibility(View.VISIBLE);

            mGetMySealsTaskNoBitmap = new GetMySealsTaskNoBitmap(CabinetMaterialActivity.this, "https://server.example/api/sp/get_my_sozai", getApplicationContext());
            mGetMySealsTaskNoBitmap.execute(task_create_params_no_bitmap_0);

            // Arms the single automatic retry and the dialog-dismiss check. Setting mTempListSize
            // to -1 marks the response as pending so the reload button stays hidden meanwhile.
            mServerConnetctRetryFlag = true;
            showDialog(2);
            dismiss_dialog_flag = true;
            mTempListSize = -1;
            global_page_num = 0;
            next_page_get_flag = true;
        }

        // ボトムイベントのリスナー登録
        ScrollToBottomScrollViewRegister();
    }

    /**
     * Receives one page of entries. On HTTP 200 it stores the page count and total and records ok
     * under get_cabinet_list_status. It then builds one row per entry synchronously on the UI
     * thread. On any other code it either sends the same page once more or shows server error
     * dialog 3.
     */
    @Override
    public void onFinishGetMySealsNoBitmap(int rspCode,
                                           ArrayList<Map<String, String>> info_list,
                                           String statusStr,
                                           String allpage, // 合計何ページあるか
                                           String totalnum, // 合計数
                                           String card_num) {

        try {
            // Dismissed first so that neither a failed nor an empty response leaves the spinner
            // showing. The catch covers a dialog that is already gone.
            dismissDialog(2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (HttpURLConnection.HTTP_OK == rspCode) {
            // Integer.parseInt throws NumberFormatException when allpage is not a decimal number;
            // nothing here catches it.
            global_all_page = Integer.parseInt(allpage);
            mServerConnetctRetryFlag = false;

            mInfoList = info_list;
            TextView mTvCard_num_middle = (TextView) findViewById(R.id.textView_card_num_middle);
            // The total count from the response is shown in the middle counter text.
            mTvCard_num_middle.setText(totalnum);

            // 一覧取得状態を取得済ステータス”ok”に書き換える
            SharedPreferences.Editor editor = mAppPrefs.edit();
            editor.putString("get_cabinet_list_status", "ok");
            editor.commit();

            mListSize = info_list.size();


            mListSize = info_list.size();
            // Starts at the page size and loses one per added row, so after a full loop it is 0
            // and the handler can show the reload button. An empty page sets 0 at once and adds no
            // rows.
            mTempListSize = mListSize;
            mListChangeFlag = false;

            for (int i = 0; i < mListSize; i++) {

                if (mContinueFlag == false) {
                    mContinueFlag = true;
                    break;
                }

                Map<String, String> tmp_map = info_list.get(i);

                String[] bm_params = {tmp_map.get("sozai_rec_id")};

                // Re-opened for every entry so that reaching the bottom can fetch the next page as
                // soon as rows exist.
                next_page_get_flag = true;

                //表示設定しているレイアウトを取得
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout layout = (LinearLayout) findViewById(R.id.cabinetCardLayout);
                layout.setVisibility(View.VISIBLE);
                // Inflated with a null parent, so the item root's layout attributes only take
                // effect once addView attaches it to the card layout.
                View v = inflater.inflate(R.layout.item_in_cabinet_seal_list, null);

                //シール名取得
                TextView tv = (TextView) v.findViewById(R.id.TextView_seal_name);

                String st_seal_name;

                st_seal_name = tmp_map.get("sozai_name");

                final String finalSt_seal_name;

                //シールの名前が空文字の場合「無題」とする
                if (st_seal_name.equals("")) {
                    st_seal_name = getResources().getText(R.string.cabinet_view_seal_name_nothing).toString();
                }
                finalSt_seal_name = st_seal_name;

                //シール名をセット
                tv.setText(finalSt_seal_name);

                //シールの種類
                tv = (TextView) v.findViewById(R.id.TextView_seal_type);

                String str;

                final String finalSeal_create_type;

                // Maps sozai_create_type to a label. mold, frame, handcrop, sashifuda and
                // senjyafuda_onepoint each have their own string; any other value gets the raw
                // label.
                if (tmp_map.get("sozai_create_type").equals("mold")) {
                    str = getResources().getText(R.string.cabinet_view_seal_type_mold).toString();
                } else if (tmp_map.get("sozai_create_type").equals("frame")) {
                    str = getResources().getText(R.string.cabinet_view_seal_type_frame).toString();
                } else if (tmp_map.get("sozai_create_type").equals("handcrop")) {
                    str = getResources().getText(R.string.cabinet_view_seal_type_hand_crop).toString();
                } else if (tmp_map.get("sozai_create_type").equals("sashifuda")) {
                    str = getResources().getText(R.string.cabinet_view_seal_type_sashifuda).toString();
                } else if (tmp_map.get("sozai_create_type").equals("senjyafuda_onepoint")) {
                    str = getResources().getText(R.string.cabinet_view_seal_type_senjyafuda_onepoint).toString();
                } else {
                    str = getResources().getText(R.string.cabinet_view_seal_type_raw).toString();
                }

                finalSeal_create_type = str;
                tv.setText(finalSeal_create_type);

                //シールの登録日
                tv = (TextView) v.findViewById(R.id.TextView_seal_create_date);

                final String seal_create_date;

                seal_create_date = tmp_map.get("regist_date");

                tv.setText(seal_create_date);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPurgeable = true;     //  メモリ不足時にGCされるようになる
                options.inPreferredConfig = Bitmap.Config.RGB_565;   //  画質一時的に下げて負荷を下げる　Config.ARGB_8888とすると画質よくなるが負荷あがる


                // Must be assigned before generatePage runs, because that method reads this field
                // instead of taking a parameter.
                mImagePath = tmp_map.get("thumbnail_path");

                WebView wv = (WebView) v.findViewById(R.id.wv_preview);

                // 再生(表示)
                wv.getSettings().setJavaScriptEnabled(true);
                wv.getSettings().setLoadWithOverviewMode(true);// WebViewを全画面サイズに合わせる
                wv.getSettings().setUseWideViewPort(true);// HTMLのviewport metaタグを反映する
                wv.setVerticalScrollbarOverlay(true);
                wv.setInitialScale(1);//初期ズームレベルを設定できます（標準サイズは100）
                wv.setVerticalScrollBarEnabled(false); // スクロールバー非表示
                wv.setHorizontalFadingEdgeEnabled(false);

                wv.loadDataWithBaseURL("file:///android_res/", generatePage(), "text/html", "utf-8", null);
                // Transparent, so the row background shows around the image.
                wv.setBackgroundColor(0x00000000);

                //表示するシールのパス(ここではサーバー上の画像を指定）
                final String create_img_path;
                // The full image path handed to the detail screen or the caller, separate from the
                // thumbnail used for the preview.
                create_img_path = tmp_map.get("create_img_path");

                final String seal_rec_id;
                seal_rec_id = tmp_map.get("sozai_rec_id");

                final String opne_flag;
                opne_flag = tmp_map.get("open_flg");

                String is_download_content_flg = tmp_map.get("is_download_content_flg");

                String biziseal_username = tmp_map.get("bizimoji_username");
                String biziseal_user_record_id = tmp_map.get("bizimoji_user_record_id");
                final String biziimoji_username = biziseal_username;
                final String biziimoji_user_record_id = biziseal_user_record_id;
                final String st_is_download_content_flg = is_download_content_flg;

                // Entries flagged 1 get the download icon and show the owner's user name in place
                // of the registration date. Any other value keeps the date. The flag key must be
                // present.
                if (is_download_content_flg.equals("1")) {
                    v.findViewById(R.id.iv_download).setVisibility(View.VISIBLE);
                    TextView tv_biziim = (TextView) v.findViewById(R.id.TextView_biziseal_user_name);
                    tv_biziim.setText(biziseal_username);
                    tv_biziim.setVisibility(View.VISIBLE);

                    LinearLayout ll_createdate = (LinearLayout) v.findViewById(R.id.LL_CreateDate);
                    LinearLayout ll_bizisealusername = (LinearLayout) v.findViewById(R.id.LL_BizisealUserName);
                    ll_createdate.setVisibility(View.GONE);
                    ll_bizisealusername.setVisibility(View.VISIBLE);
                }

                // The header and the preview area get matching handlers, so a tap on either part
                // of the row behaves the same.
                LinearLayout ll = (LinearLayout) v.findViewById(R.id.companyHeaderLayout);
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Result types 0 and 2 open the detail screen and leave this list open
                        // beneath it. Other types hand back the row's fields with RESULT_OK and
                        // close. CABINET_KIND and PRIVACY_POLICY_CABINET_KIND, both 0, go only to
                        // the detail screen.
                        if (ResultType == 0 || ResultType == 2) {
                            Intent intent = new Intent(CabinetMaterialActivity.this, CabinetViewMaterial.class);

                            intent.putExtra("CABINET_SEAL_IMAGE_PATH", create_img_path);
                            intent.putExtra("CABINET_SEAL_NAME", finalSt_seal_name);
                            intent.putExtra("CABINET_SEAL_TYPE", finalSeal_create_type);
                            intent.putExtra("CABINET_SEAL_CREATE_DATE", seal_create_date);
                            intent.putExtra("CABINET_SEAL_REC_ID", seal_rec_id);
                            intent.putExtra("CABINET_SEAL_OPEN_FLAG", opne_flag);
                            intent.putExtra("CABINET_KIND", 0);
                            intent.putExtra("CABINET_IS_DOWNLOAD_FLAG", st_is_download_content_flg);
                            intent.putExtra("CABINET_BIZIMOJI_USER_NAME", biziimoji_username);
                            intent.putExtra("CABINET_BIZIMOJI_USER_RECORD_ID", biziimoji_user_record_id);
                            intent.putExtra("PRIVACY_POLICY_CABINET_KIND", 0);

                            startActivity(intent);
                            overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                        } else {
                            Intent intent = new Intent();

                            intent.putExtra("CABINET_SEAL_IMAGE_PATH", create_img_path);
                            intent.putExtra("CABINET_SEAL_NAME", finalSt_seal_name);
                            intent.putExtra("CABINET_SEAL_TYPE", finalSeal_create_type);
                            intent.putExtra("CABINET_SEAL_CREATE_DATE", seal_create_date);
                            intent.putExtra("CABINET_SEAL_REC_ID", seal_rec_id);
                            intent.putExtra("CABINET_SEAL_OPEN_FLAG", opne_flag);
                            intent.putExtra("CABINET_IS_DOWNLOAD_FLAG", st_is_download_content_flg);
                            intent.putExtra("CABINET_BIZIMOJI_USER_NAME", biziimoji_username);
                            intent.putExtra("CABINET_BIZIMOJI_USER_RECORD_ID", biziimoji_user_record_id);

                            // The caller receives these extras in onActivityResult once this
                            // activity closes, so setResult has to come before finish.
                            setResult(Activity.RESULT_OK, intent);

                            //destroy the activity
                            finish();
                        }
                    }
                });
                //レイアウトがタッチ時
                LinearLayout ll2 = (LinearLayout) v.findViewById(R.id.ll_preview);
                // Same branching as the header handler above. A change to the extras has to be
                // repeated there and in the two image callbacks.
                ll2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (ResultType == 0 || ResultType == 2) {
                            Intent intent = new Intent(CabinetMaterialActivity.this, CabinetViewMaterial.class);

                            intent.putExtra("CABINET_SEAL_IMAGE_PATH", create_img_path);
                            intent.putExtra("CABINET_SEAL_NAME", finalSt_seal_name);
                            intent.putExtra("CABINET_SEAL_TYPE", finalSeal_create_type);
                            intent.putExtra("CABINET_SEAL_CREATE_DATE", seal_create_date);
                            intent.putExtra("CABINET_SEAL_REC_ID", seal_rec_id);
                            intent.putExtra("CABINET_SEAL_OPEN_FLAG", opne_flag);
                            intent.putExtra("CABINET_KIND", 0);
                            intent.putExtra("CABINET_IS_DOWNLOAD_FLAG", st_is_download_content_flg);
                            intent.putExtra("CABINET_BIZIMOJI_USER_NAME", biziimoji_username);
                            intent.putExtra("CABINET_BIZIMOJI_USER_RECORD_ID", biziimoji_user_record_id);
                            intent.putExtra("PRIVACY_POLICY_CABINET_KIND", 0);

                            startActivity(intent);
                            overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                        } else {
                            Intent intent = new Intent();

                            intent.putExtra("CABINET_SEAL_IMAGE_PATH", create_img_path);
                            intent.putExtra("CABINET_SEAL_NAME", finalSt_seal_name);
                            intent.putExtra("CABINET_SEAL_TYPE", finalSeal_create_type);
                            intent.putExtra("CABINET_SEAL_CREATE_DATE", seal_create_date);
                            intent.putExtra("CABINET_SEAL_REC_ID", seal_rec_id);
                            intent.putExtra("CABINET_SEAL_OPEN_FLAG", opne_flag);
                            intent.putExtra("CABINET_IS_DOWNLOAD_FLAG", st_is_download_content_flg);
                            intent.putExtra("CABINET_BIZIMOJI_USER_NAME", biziimoji_username);
                            intent.putExtra("CABINET_BIZIMOJI_USER_RECORD_ID", biziimoji_user_record_id);

                            setResult(Activity.RESULT_OK, intent);

                            //destroy the activity
                            finish();
                        }
                    }
                });

                // Appended at the end, so rows keep server order and later pages follow earlier
                // ones.
                layout.addView(v);
                mListCounter++;

                // While a request is pending the value is -1 and stays -1; once at 0 it stays 0.
                if (mTempListSize > 0) {
                    mTempListSize--;
                }
            }
        } else {
            // On the first failure after a request, the same page is resent with the same
            // parameters and the flag is cleared. The next failure shows dialog 3, whose OK closes
            // the screen. Example: page 1 returns 500 and is requested again; a second 500 opens
            // the dialog.
            if (mServerConnetctRetryFlag == false) {
                showDialog(3);
            } else {
                // サーバーとの通信のために必要な情報の受け取り
                String mStTerminalId = "bizimoji";
                String mStP = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE).getString("p", "");

                // 再試行処理
                String[] retry_task_create_params_no_bitmap_0 = {mStTerminalId, mStP, String.valueOf(global_page_num), mStRequestContentType};

                mGetMySealsTaskNoBitmap = new GetMySealsTaskNoBitmap(CabinetMaterialActivity.this, "https://server.example/api/sp/get_my_sozai", getApplicationContext());
                mGetMySealsTaskNoBitmap.execute(retry_task_create_params_no_bitmap_0);

                showDialog(2);
                dismiss_dialog_flag = true;

                mServerConnetctRetryFlag = false;
            }
        }
    }


    /**
     * Builds one row from an already decoded bitmap plus the entry map, and updates the same
     * counters as the list callback. Its type mapping has no raw case, so handcrop and any unknown
     * type both show the hand-crop label. Flag 1 only shows the download icon here; the date stays
     * and no user name appears.
     */
    @Override
    public void onFinishGetImageBitmapCashe(Bitmap download_img, Map<String, String> tmp_map) {

        // Next-page requests are enabled again as soon as any row arrives.
        next_page_get_flag = true;
        //表示設定しているレイアウトを取得
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) findViewById(R.id.cabinetCardLayout);
        layout.setVisibility(View.VISIBLE);
        View v = inflater.inflate(R.layout.item_in_cabinet_seal_list, null);

        //シール名取得
        TextView tv = (TextView) v.findViewById(R.id.TextView_seal_name);

        String st_seal_name;

        st_seal_name = tmp_map.get("sozai_name");

        final String finalSt_seal_name;

        if (st_seal_name.equals("")) {
            st_seal_name = getResources().getText(R.string.cabinet_view_seal_name_nothing).toString();
        }
        finalSt_seal_name = st_seal_name;

        //シール名セット
        tv.setText(finalSt_seal_name);

        //シールの種類
        tv = (TextView) v.findViewById(R.id.TextView_seal_type);

        String str;

        final String finalSeal_create_type;

        if (tmp_map.get("sozai_create_type").equals("mold")) {
            str = getResources().getText(R.string.cabinet_view_seal_type_mold).toString();
        } else if (tmp_map.get("sozai_create_type").equals("frame")) {
            str = getResources().getText(R.string.cabinet_view_seal_type_frame).toString();
        } else if (tmp_map.get("sozai_create_type").equals("sashifuda")) {
            str = getResources().getText(R.string.cabinet_view_seal_type_sashifuda).toString();
        } else if (tmp_map.get("sozai_create_type").equals("senjyafuda_onepoint")) {
            str = getResources().getText(R.string.cabinet_view_seal_type_senjyafuda_onepoint).toString();
        } else {
            str = getResources().getText(R.string.cabinet_view_seal_type_hand_crop).toString();
        }

        finalSeal_create_type = str;
        tv.setText(finalSeal_create_type);

        //シールの登録日
        tv = (TextView) v.findViewById(R.id.TextView_seal_create_date);

        final String seal_create_date;

        seal_create_date = tmp_map.get("regist_date");

        tv.setText(seal_create_date);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;     //  メモリ不足時にGCされるようになる
        options.inPreferredConfig = Bitmap.Config.RGB_565;   //  画質一時的に下げて負荷を下げる　Config.ARGB_8888とすると画質よくなるが負荷あがる
        mImageView = (ImageView) v.findViewById(R.id.CardInCabinetImageView);
        // The bitmap is shown as given; a null bitmap leaves the image view empty.
        mImageView.setImageBitmap(download_img);

        //表示するシールのパス(ここではサーバー上の画像を指定）
        final String create_img_path;
        create_img_path = tmp_map.get("create_img_path");

        final String seal_rec_id;
        seal_rec_id = tmp_map.get("sozai_rec_id");

        final String opne_flag;
        opne_flag = tmp_map.get("open_flg");

        String is_download_content_flg = tmp_map.get("is_download_content_flg");

        String biziimoji_username = tmp_map.get("bizimoji_username");
        String biziimoji_user_record_id = tmp_map.get("bizimoji_user_record_id");

        if (is_download_content_flg.equals("1")) {
            v.findViewById(R.id.iv_download).setVisibility(View.VISIBLE);
        }

        LinearLayout ll = (LinearLayout) v.findViewById(R.id.companyHeaderLayout);
        // Same tap rules as the list rows: result 0 or 2 opens the detail screen, and other types
        // return RESULT_OK with the row fields. The captured locals are effectively final, which
        // the anonymous class requires.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ResultType == 0 || ResultType == 2) {
                    Intent intent = new Intent(CabinetMaterialActivity.this, CabinetViewMaterial.class);

                    intent.putExtra("CABINET_SEAL_IMAGE_PATH", create_img_path);
                    intent.putExtra("CABINET_SEAL_NAME", finalSt_seal_name);
                    intent.putExtra("CABINET_SEAL_TYPE", finalSeal_create_type);
                    intent.putExtra("CABINET_SEAL_CREATE_DATE", seal_create_date);
                    intent.putExtra("CABINET_SEAL_REC_ID", seal_rec_id);
                    intent.putExtra("CABINET_SEAL_OPEN_FLAG", opne_flag);
                    intent.putExtra("CABINET_KIND", 0);
                    intent.putExtra("CABINET_IS_DOWNLOAD_FLAG", is_download_content_flg);
                    intent.putExtra("CABINET_BIZIMOJI_USER_NAME", biziimoji_username);
                    intent.putExtra("CABINET_BIZIMOJI_USER_RECORD_ID", biziimoji_user_record_id);
                    intent.putExtra("PRIVACY_POLICY_CABINET_KIND", 0);

                    startActivity(intent);
                    overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                } else {
                    Intent intent = new Intent();

                    intent.putExtra("CABINET_SEAL_IMAGE_PATH", create_img_path);
                    intent.putExtra("CABINET_SEAL_NAME", finalSt_seal_name);
                    intent.putExtra("CABINET_SEAL_TYPE", finalSeal_create_type);
                    intent.putExtra("CABINET_SEAL_CREATE_DATE", seal_create_date);
                    intent.putExtra("CABINET_SEAL_REC_ID", seal_rec_id);
                    intent.putExtra("CABINET_SEAL_OPEN_FLAG", opne_flag);
                    intent.putExtra("CABINET_IS_DOWNLOAD_FLAG", is_download_content_flg);
                    intent.putExtra("CABINET_BIZIMOJI_USER_NAME", biziimoji_username);
                    intent.putExtra("CABINET_BIZIMOJI_USER_RECORD_ID", biziimoji_user_record_id);

                    setResult(Activity.RESULT_OK, intent);

                    //destroy the activity
                    finish();
                }
            }
        });

        // Counted like the list rows: one more in mListCounter, and one less pending in
        // mTempListSize when it is above 0.
        layout.addView(v);
        mListCounter++;

        if (mTempListSize > 0) {
            mTempListSize--;
        }
    }

    /**
     * Builds the same row as the list callback, but the image is decoded from a cached file path
     * instead of shown in a WebView. RGB_565 uses two bytes per pixel instead of four for
     * ARGB_8888, so a 300 by 300 thumbnail needs about 180 KB instead of 360 KB. If the file
     * cannot be decoded, decodeFile returns null and the image view stays empty.
     */
    @Override
    public void onFinishGetImageBitmapURLMySeals(String cashe_file_path, Map<String, String> tmp_map) {

        next_page_get_flag = true;

        //表示設定しているレイアウトを取得
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) findViewById(R.id.cabinetCardLayout);
        layout.setVisibility(View.VISIBLE);
        View v = inflater.inflate(R.layout.item_in_cabinet_seal_list, null);

        //シール名取得
        TextView tv = (TextView) v.findViewById(R.id.TextView_seal_name);

        String st_seal_name;

        st_seal_name = tmp_map.get("sozai_name");

        final String finalSt_seal_name;

        if (st_seal_name.equals("")) {
            st_seal_name = getResources().getText(R.string.cabinet_view_seal_name_nothing).toString();
        }
        finalSt_seal_name = st_seal_name;

        //シール名セット
        tv.setText(finalSt_seal_name);

        //シールの種類
        tv = (TextView) v.findViewById(R.id.TextView_seal_type);

        String str;

        final String finalSeal_create_type;
        if (tmp_map.get("sozai_create_type").equals("mold")) {
            str = getResources().getText(R.string.cabinet_view_seal_type_mold).toString();
        } else if (tmp_map.get("sozai_create_type").equals("frame")) {
            str = getResources().getText(R.string.cabinet_view_seal_type_frame).toString();
        } else if (tmp_map.get("sozai_create_type").equals("handcrop")) {
            str = getResources().getText(R.string.cabinet_view_seal_type_hand_crop).toString();
        } else if (tmp_map.get("sozai_create_type").equals("sashifuda")) {
            str = getResources().getText(R.string.cabinet_view_seal_type_sashifuda).toString();
        } else if (tmp_map.get("sozai_create_type").equals("senjyafuda_onepoint")) {
            str = getResources().getText(R.string.cabinet_view_seal_type_senjyafuda_onepoint).toString();
        } else {
            str = getResources().getText(R.string.cabinet_view_seal_type_raw).toString();
        }

        finalSeal_create_type = str;
        tv.setText(finalSeal_create_type);

        //シールの登録日
        tv = (TextView) v.findViewById(R.id.TextView_seal_create_date);

        final String seal_create_date;

        seal_create_date = tmp_map.get("regist_date");

        tv.setText(seal_create_date);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;     //  メモリ不足時にGCされるようになる
        options.inPreferredConfig = Bitmap.Config.RGB_565;   //  画質一時的に下げて負荷を下げる　Config.ARGB_8888とすると画質よくなるが負荷あがる
        // Overwritten for every row, so this field only ever holds the last decoded bitmap.
        mDownloadImg = BitmapFactory.decodeFile(cashe_file_path, options);
        mImageView = (ImageView) v.findViewById(R.id.CardInCabinetImageView);
        mImageView.setImageBitmap(mDownloadImg);

        //表示するシールのパス(ここではサーバー上の画像を指定）
        final String create_img_path;
        create_img_path = tmp_map.get("create_img_path");

        final String seal_rec_id;
        seal_rec_id = tmp_map.get("sozai_rec_id");

        final String opne_flag;
        opne_flag = tmp_map.get("open_flg");

        String is_download_content_flg = tmp_map.get("is_download_content_flg");

        String biziimoji_username = tmp_map.get("bizimoji_username");
        String biziimoji_user_record_id = tmp_map.get("bizimoji_user_record_id");

        final String st_is_download_content_flg = is_download_content_flg;
        final String st_biziimoji_username = biziimoji_username;
        final String st_biziimoji_user_record_id = biziimoji_user_record_id;

        // Same display rule as the list rows: flag 1 shows the icon and the owner's name and hides
        // the date.
        if (is_download_content_flg.equals("1")) {
            v.findViewById(R.id.iv_download).setVisibility(View.VISIBLE);

            TextView tv_biziim = (TextView) v.findViewById(R.id.TextView_biziseal_user_name);
            tv_biziim.setText(biziimoji_username);
            tv_biziim.setVisibility(View.VISIBLE);

            LinearLayout ll_createdate = (LinearLayout) v.findViewById(R.id.LL_CreateDate);
            LinearLayout ll_bizisealusername = (LinearLayout) v.findViewById(R.id.LL_BizisealUserName);
            ll_createdate.setVisibility(View.GONE);
            ll_bizisealusername.setVisibility(View.VISIBLE);
        }

        LinearLayout ll = (LinearLayout) v.findViewById(R.id.companyHeaderLayout);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ResultType == 0 || ResultType == 2) {
                    Intent intent = new Intent(CabinetMaterialActivity.this, CabinetViewMaterial.class);

                    intent.putExtra("CABINET_SEAL_IMAGE_PATH", create_img_path);
                    intent.putExtra("CABINET_SEAL_NAME", finalSt_seal_name);
                    intent.putExtra("CABINET_SEAL_TYPE", finalSeal_create_type);
                    intent.putExtra("CABINET_SEAL_CREATE_DATE", seal_create_date);
                    intent.putExtra("CABINET_SEAL_REC_ID", seal_rec_id);
                    intent.putExtra("CABINET_SEAL_OPEN_FLAG", opne_flag);
                    intent.putExtra("CABINET_KIND", 0);
                    intent.putExtra("CABINET_IS_DOWNLOAD_FLAG", st_is_download_content_flg);
                    intent.putExtra("CABINET_BIZIMOJI_USER_NAME", st_biziimoji_username);
                    intent.putExtra("CABINET_BIZIMOJI_USER_RECORD_ID", st_biziimoji_user_record_id);
                    intent.putExtra("PRIVACY_POLICY_CABINET_KIND", 0);

                    startActivity(intent);
                    overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                } else {
                    Intent intent = new Intent();

                    intent.putExtra("CABINET_SEAL_IMAGE_PATH", create_img_path);
                    intent.putExtra("CABINET_SEAL_NAME", finalSt_seal_name);
                    intent.putExtra("CABINET_SEAL_TYPE", finalSeal_create_type);
                    intent.putExtra("CABINET_SEAL_CREATE_DATE", seal_create_date);
                    intent.putExtra("CABINET_SEAL_REC_ID", seal_rec_id);
                    intent.putExtra("CABINET_SEAL_OPEN_FLAG", opne_flag);
                    intent.putExtra("CABINET_IS_DOWNLOAD_FLAG", st_is_download_content_flg);
                    intent.putExtra("CABINET_BIZIMOJI_USER_NAME", st_biziimoji_username);
                    intent.putExtra("CABINET_BIZIMOJI_USER_RECORD_ID", st_biziimoji_user_record_id);

                    setResult(Activity.RESULT_OK, intent);

                    //destroy the activity
                    finish();
                }
            }
        });

        layout.addView(v);
        mListCounter++;

        if (mTempListSize > 0) {
            mTempListSize--;
        }
    }

    /**
     * Builds the managed dialogs by id. 0 is the album fetch failure and 1 is no network (not
     * cancelable). 2 is the indeterminate progress spinner, and 3 is the server error whose OK
     * closes the screen. Any other id yields null. The activity creates each dialog once and
     * reuses it on later showDialog calls with the same id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        // Title padding converted from dp to pixels. At density 2.0, 24 dp and 16 dp become 48 and
        // 32 px; the int cast drops any fraction.
        int dialogTitlePaddingHorizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, this.getResources().getDisplayMetrics());
        int dialogTitlePaddingVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics());

        Dialog dialog = super.onCreateDialog(id);
        // ID指定でダイアログを出しわける
        switch (id) {

            // アルバムの取得失敗時
            case 0:
                // Dialogの作成
                AlertDialog.Builder builder_error = new AlertDialog.Builder(CabinetMaterialActivity.this);

                TextView alertTitleServerError = new TextView(CabinetMaterialActivity.this);

                alertTitleServerError.setBackgroundColor(ContextCompat.getColor(CabinetMaterialActivity.this, R.color.bijimoji_purple));
                alertTitleServerError.setTextColor(Color.WHITE);
                alertTitleServerError.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                alertTitleServerError.setPadding(dialogTitlePaddingHorizontal, dialogTitlePaddingVertical, dialogTitlePaddingHorizontal, dialogTitlePaddingVertical);
                alertTitleServerError.setText(getResources().getString(R.string.dialog_title_cannot_connect_server));
                alertTitleServerError.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                builder_error.setCustomTitle(alertTitleServerError);

                builder_error.setMessage("アルバムの取得に失敗しました。\n再度お試しください。");

                builder_error.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                // Create the AlertDialog object and return it
                dialog = builder_error.create();
                break;
            //ネットワークに接続されていない場合
            case 1:

                AlertDialog.Builder builder = new AlertDialog.Builder(CabinetMaterialActivity.this);

                TextView alertTitle = new TextView(CabinetMaterialActivity.this);

                alertTitle.setBackgroundColor(ContextCompat.getColor(CabinetMaterialActivity.this, R.color.bijimoji_purple));
                alertTitle.setTextColor(Color.WHITE);
                alertTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                alertTitle.setPadding(dialogTitlePaddingHorizontal, dialogTitlePaddingVertical, dialogTitlePaddingHorizontal, dialogTitlePaddingVertical);
                alertTitle.setText(getResources().getString(R.string.dialog_title_network_error));
                alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                builder.setCustomTitle(alertTitle);

                //ダイアログの表示にメッセージをセット
                builder.setMessage("サーバと通信が行えませんでした。\nインターネットへの接続を確認してください。");

                // Back does not close this dialog; only OK does, and OK leaves the screen as it
                // is.
                builder.setCancelable(false); // キャンセル不可


                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                    });

                // Create the AlertDialog object and return it
                dialog = builder.create();

                break;
            // プログレスダイアログ
            case 2:

                // The cancel listener does nothing, so a back press only closes the spinner while
                // the request keeps running.
                ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                progressDialog.setMessage("データ取得中...");
                progressDialog.setIndeterminate(true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dialog表示後、Backキーを押下した場合に実行
                    }
                });
                break;
            //サーバーとの通信が上手くできなかった場合
            case 3:


                AlertDialog.Builder builder_server_error = new AlertDialog.Builder(CabinetMaterialActivity.this);

                TextView alertTitleServerError1 = new TextView(CabinetMaterialActivity.this);

                alertTitleServerError1.setBackgroundColor(ContextCompat.getColor(CabinetMaterialActivity.this, R.color.bijimoji_purple));
                alertTitleServerError1.setTextColor(Color.WHITE);
                alertTitleServerError1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                alertTitleServerError1.setPadding(dialogTitlePaddingHorizontal, dialogTitlePaddingVertical, dialogTitlePaddingHorizontal, dialogTitlePaddingVertical);
                alertTitleServerError1.setText(getResources().getString(R.string.dialog_title_confirm));
                alertTitleServerError1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                builder_server_error.setCustomTitle(alertTitleServerError1);

                builder_server_error.setMessage(getResources().getString(R.string.dialog_message_server_connect_error));

                builder_server_error.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A server error that survived the automatic retry ends this screen.
                        finish();
                    }
                });

                // Create the AlertDialog object and return it
                dialog = builder_server_error.create();
                break;

            default:
                dialog = null;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Swipe-to-refresh runs the same steps as the reload button. The refresh spinner is not
     * stopped here because restart replaces this activity with a new instance.
     */
    @Override
    public void onRefresh() {
        // SwipeRefreshLayoutが表示された時点で処理が実行される
        try {
            File file = getCacheDir();
            if (null != file && file.isDirectory()) {
                deleteDir(file);
            }
        } catch (Exception ex) {
        }

        LinearLayout mCabinetCardLayout = (LinearLayout) findViewById(R.id.cabinetCardLayout);
        mCabinetCardLayout.removeAllViews();

        restart();
    }

    /**
     * Runs when an intent is delivered to this existing instance instead of creating a new one.
     * GET_SERVER clears the rows and relaunches through restart without deleting the cache first,
     * unlike onCreate. FINISH closes the screen without writing the ng status.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        if (intent != null) {

            String thum_kind = intent.getStringExtra("CABINET_GET_THUM_KIND");

            if (thum_kind != null) {
                if (thum_kind.equalsIgnoreCase("GET_SERVER")) {

                    LinearLayout mCabinetCardLayout = (LinearLayout) findViewById(R.id.cabinetCardLayout);
                    mCabinetCardLayout.removeAllViews();

                    restart();
                } else if (thum_kind.equalsIgnoreCase("FINISH")) {
                    try {
                        dismissDialog(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            }
        }
    }

    /**
     * Polling tick on the thread that created it, here the UI thread from onResume. It reveals the
     * reload button when no rows are pending. It dismisses progress dialog 2 once the row counters
     * show that the latest request has been drawn.
     */
    public class SampleHandler extends Handler {


        @Override
        public void handleMessage(Message msg) {

            // 0 means no response or row is outstanding; -1 during a request keeps the button
            // hidden. Example: a page of 4 entries sets 4, four rows bring it to 0, and the next
            // tick shows the button.
            if (mTempListSize == 0) {
                mReloadBtn.setVisibility(View.VISIBLE);
            }

            // Skipped until at least one row exists, so an empty result never reaches the dismiss
            // check.
            if (mListCounter != 0) {
                // The progress dialog is dismissed once the row count matches the page size, a
                // request has armed dismiss_dialog_flag and its response has arrived.
                if (mListCounter == mListSize && dismiss_dialog_flag == true && mTempListSize == 0) {
                    // mListCounter counts all pages while mListSize is the last page only. For a
                    // first page of 10 the match is 10 against 10. After a second page of 10, the
                    // counter is 20 against 10 and the condition does not hold.
                    try {
                        dismissDialog(2);
                        dismiss_dialog_flag = false;
                        next_page_get_flag = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (mEditeFlag == true) {

                        mEditeFlag = false;


                    }

                }
            }
            // Rescheduling stops once onPause has cleared the field, which ends the loop. A tick
            // already queued still runs once.
            if (mSampleHandler != null) {
                mSampleHandler.sleep(1000);
            }
        }

//		指定ミリ秒後にメッセージを送り直す
        public void sleep(long delayMills) {
            // Removing the pending message first keeps at most one tick queued per handler, so
            // repeated calls never start extra loops.
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMills);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the reference is what stops the polling loop from rescheduling itself.
        mSampleHandler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh handler starts at once with a zero delay, so the counters are checked as soon as
        // the screen returns.
        mSampleHandler = new SampleHandler();
        mSampleHandler.sleep(0);
    }

    // 一覧を再取得するために画面を起動し直す
    public void restart() {
        // Resets the stored scroll position to x 0 and y -1, then replaces this instance with a
        // new one carrying GET_SERVER. onCreate then clears the cache and requests page 0 again.
        // overridePendingTransition(0, 0) follows finish so the swap has no animation.
        SharedPreferences.Editor editor = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE).edit();
        editor.putInt("CABINET_SCROLL_X", 0);
        editor.putInt("CABINET_SCROLL_Y", -1);
        editor.commit();

        Intent intent = new Intent();
        intent.setClass(this, CabinetMaterialActivity.class);
        intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
        finish();
        overridePendingTransition(0, 0);// 画面遷移なしにする
        startActivity(intent);
    }

    /**
     * Deletes a file or directory tree depth first, and returns false as soon as one child cannot
     * be deleted, leaving the rest in place. Called on the cache directory, it also removes the
     * directory itself once it is empty. Example: with files a and b it deletes a, then b, then
     * the folder. If b fails, it returns false and the folder stays.
     */
    public static boolean deleteDir(File dir) {

        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    // htmlテンプレートを作成するメソッド
    private String generatePage() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        int h = disp.getHeight();

        int h_size = h / 25;

        // 属性値に埋め込むためエスケープする
        String imagePath = mImagePath != null ? TextUtils.htmlEncode(mImagePath) : null;
        String result = "<html>" +
                "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi,width=device-width\">" +
                "<head>" +
                " <title>Title</title>" +
                "</head>" +
                "<body>" +
                "<div style=\"text-align:center;\">" +
                "<image id=\"myImage\" src=\"" + imagePath + "\" height=\"" + h_size + "px\" />" +
                "</div>" +
                "</body>" +
                "</html>";

        return result;
    }

    /**
     * Hardware back is ignored. The screen is left through the header back button, a row tap or
     * the server error dialog.
     */
    @Override
    public void onBackPressed() {
        //何もしない
    }

    // スクロールしたときに実行するコード
    private void ScrollToBottomScrollViewRegister() {

        mBottomEventScrollView = (BottomEventScrollView) findViewById(R.id.home_cabinet_middle_scrollView);
        mBottomEventScrollView.setScrollToBottomListener(new BottomEventScrollView.ScrollToBottomListener() {
            @Override
            public void onScrollToBottom(BottomEventScrollView scrollView) {
                Log.d("Scroller", "Bottom!");

                int page_limit = global_all_page;

                page_limit = page_limit - 1;

                if ((next_page_get_flag == true) && (page_limit > global_page_num)) {
                    Log.d("Scroller", "get_next!");
                    // Cleared before the request, so repeated bottom events during one load cannot
                    // send the same page twice; an arriving row sets it again.
                    next_page_get_flag = false;

                    global_page_num++;

                    // サーバーとの通信のために必要な情報の受け取り

                    String mStTerminalId = "bizimoji";
                    String mStP = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE).getString("p", "");

                    String[] task_create_params_no_bitmap_0 = {mStTerminalId, mStP, String.valueOf(global_page_num), mStRequestContentType};


                    if (CheckNetwork.checkFailure(CabinetMaterialActivity.this)) {
                        mTvCard_num_left.setVisibility(View.INVISIBLE);
                        mTvCard_num_middle.setVisibility(View.INVISIBLE);
                        mTvCard_num_right.setVisibility(View.INVISIBLE);
                        // Without a connection the index is rolled back and the gate reopened, so
                        // the next bottom event asks for the same page again.
                        global_page_num--;
                        next_page_get_flag = true;
                        showDialog(1);
                    } else {
                        mTvCard_num_left.setVisibility(View.VISIBLE);
                        mTvCard_num_middle.setVisibility(View.VISIBLE);
                        mTvCard_num_right.setVisibility(View.VISIBLE);

                        mGetMySealsTaskNoBitmap = new GetMySealsTaskNoBitmap(CabinetMaterialActivity.this, "https://server.example/api/sp/get_my_sozai", getApplicationContext());
                        mGetMySealsTaskNoBitmap.execute(task_create_params_no_bitmap_0);

                        mServerConnetctRetryFlag = true;
                        showDialog(2);
                        dismiss_dialog_flag = true;
                        // Armed the same way as the first request in onCreate: one retry, dialog
                        // dismissal, and -1 for pending rows.
                        mTempListSize = -1;
                    }
                }
            }
        });
    }

    // ディスプレイカットアウトがある場合はヘッダーの下にパディング用レイアウトを表示する
    @Override
    public void onAttachedToWindow() {
        // Shows header_padding_layout when the display cutout has a non-zero top safe inset. The
        // cutout API is reached by reflection. Below API 23 the method returns early. Where
        // getDisplayCutout is unavailable, or insets or the cutout are null, a reflective call
        // throws; the catch logs an error and the spacer stays hidden.
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }


        try {
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            // Only logged; a null value makes the invoke below throw, and the catch handles it.
            if (windowInsets == null) {
                Log.e(TAG, "windowInsets == null");
            }
            Method getDisplayCutoutMethod = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT);
            Object displayCutout = getDisplayCutoutMethod.invoke(windowInsets);
            if (displayCutout == null) {
                Log.e(TAG, "displayCutout == null");
            }
            Class<?> displayCutoutClass = Class.forName(CLASS_DISPLAY_CUTOUT);

            Method getSafeInsetTopMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_TOP);
            int displayCutoutTop = (int) getSafeInsetTopMethod.invoke(displayCutout);

            Method getSafeInsetLeftMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_LEFT);
            int displayCutoutLeft = (int) getSafeInsetLeftMethod.invoke(displayCutout);

            Method getSafeInsetRightMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
            int displayCutoutRight = (int) getSafeInsetRightMethod.invoke(displayCutout);

            Method getSafeInsetBottomMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);
            int displayCutoutBottom = (int) getSafeInsetBottomMethod.invoke(displayCutout);

            // Only the top inset decides whether the spacer appears; the other three insets do not
            // change the layout.
            if (displayCutoutTop != 0) {
                // 上部にカットアウトがあるので、ヘッダーを下げる
                LinearLayout headerPaddingLayout = findViewById(R.id.header_padding_layout);
                headerPaddingLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            Log.e(TAG, "Error when getting display cutout size");
        }
    }
}
