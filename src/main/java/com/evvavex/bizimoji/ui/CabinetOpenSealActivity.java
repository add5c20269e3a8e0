/*
 * Shows a paged, searchable list of shared materials fetched from a server, and lets the user open
 * one item or hand it back to the caller. onCreate starts the request for page 0.
 * onFinishGetOpenSealsNoBitmap receives each page and adds one row per item through posts to a
 * handler, while two other callbacks can each add a single row from a bitmap or from a cached
 * image file. Scrolling to the bottom requests the next page, the search button starts again at
 * page 0 with the chosen search type and keyword, and reload clears the cache and relaunches the
 * screen. Between onResume and onPause, a SampleHandler tick runs once a second and reads the
 * shared row counters to close the progress dialog and reveal the reload button. Progress, error
 * and picker dialogs go through the managed showDialog mechanism, keyed by small integer ids.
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
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.BottomEventScrollView;
import com.evvavex.bizimoji.CheckNetwork;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.tasks.GetImageBitmapCasheTask;
import com.evvavex.bizimoji.tasks.GetImageBitmapUrlMySealsTask;
import com.evvavex.bizimoji.tasks.GetOpenSealsTaskNoBitmap;

import java.io.File;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;

/**
 * Implements the callback interfaces of three tasks. The list task is built here with this
 * activity as its listener and reports a whole page; the two image callbacks each add one row
 * built from a single item map.
 */
public class CabinetOpenSealActivity extends Activity implements
        GetOpenSealsTaskNoBitmap.OnFinishGetOpenSealsNoBitmapListener,
        GetImageBitmapUrlMySealsTask.OnFinishGetImageBitmapURLMySealsListener,
        GetImageBitmapCasheTask.OnFinishGetImageBitmapCasheListener {
    // ログ用タグ
    private static final String TAG = "コンビニビジ文字プリント_CabinetOpenSealActivity";

    // 公開素材取得API
    private static final String API_GET_OPEN_SEAL = "https://api.sozai-share.example/api/sp/get_open_sozai";

    public static final int REQUEST_KITKAT_PICK_CONTENT = 7;

    private BottomEventScrollView mObservableScrollView;

    private boolean mEditeFlag;
    // リスト用
    private LinearLayout mCabinetCardLayout;

    // 画像ダウンロード用
    private Bitmap mDownloadBitmap;
    private Bitmap mDownloadImg;

    /**
     * Holds the item maps of the last page that returned HTTP 200; a failed response leaves it
     * unchanged.
     */
    private ArrayList<Map<String, String>> mInfoList;
    /**
     * Replaced by every request started here, so it refers only to the most recent list task.
     */
    private GetOpenSealsTaskNoBitmap mGetOpenSealsTaskNoBitmap;
    private String mCardNum;
    /**
     * Each page row writes this just before generatePage reads it, which is how that row's
     * thumbnail path reaches the HTML, so the two steps must stay in that order.
     */
    private String mImagePath;
    private String mThumbnailImagePath;

    /**
     * Non-cancelable spinner built once in onCreate. onFinishGetOpenSealsNoBitmap shows it for
     * each page and MyThread dismisses it; it is separate from managed dialog 2.
     */
    private ProgressDialog mProgress;
    /**
     * Private preferences file; restart opens the same file by name to reset the stored scroll
     * position.
     */
    private SharedPreferences mAppPrefs;
    private Map<String, String> mMap;

    private static String mStPhotoFilePath;
    private static String mStColorType;

    private ArrayList<Bitmap> mCabinetlist;

    /**
     * Non-null only between onResume and onPause. handleMessage reschedules itself through this
     * field, so setting it to null ends the once-a-second loop.
     */
    private SampleHandler mSampleHandler;
    private boolean mListChangeFlag;
    private boolean mForceListChangeFlag;
    /**
     * Rows of the current page still to be added. It is set to the page size on each HTTP 200 and
     * decremented by each posted row; MyThread keeps handing off while it is above zero, and
     * SampleHandler compares it with mListCounter.
     */
    private int mListSize;
    /**
     * Holds -1 while the first request is in flight, then the page size once it arrives, and every
     * row builder counts it down. SampleHandler shows the reload button only when it is exactly 0,
     * so with a 5-item page the button appears on the first tick after the fifth row.
     */
    private int mTempListSize;
    /**
     * Total rows added by all three row builders on this instance. Nothing here resets it; restart
     * and reload create a new instance instead.
     */
    private int mListCounter;
    private int mTempListCounter;
    /**
     * Starts invisible and is shown by SampleHandler once mTempListSize reaches 0.
     */
    private Button mReloadBtn;

    /**
     * These names are resolved by reflection in onAttachedToWindow, so the cutout query needs no
     * DisplayCutout type at compile time and falls into the catch wherever the method does not
     * exist.
     */
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    private BottomEventScrollView mBottomEventScrollView;

    /**
     * Page count from the last HTTP 200 response. It stays 0 until then, so the bottom-of-scroll
     * test 0 - 1 > page is false and no next page is requested before the first one arrives.
     */
    private int global_all_page;
    /**
     * Zero-based page index sent as params[1]. Scrolling increments it, a failed network check
     * rolls it back, and a search resets it to 0.
     */
    private int global_page_num;
    /**
     * Set whenever progress dialog 2 is shown for a request. SampleHandler dismisses dialog 2 and
     * clears this flag once mListCounter equals mListSize.
     */
    private boolean dismiss_dialog_flag;
    /**
     * Gate for the bottom-of-scroll page request.
     */
    private boolean next_page_get_flag;
    /**
     * Sent as params[2]. The default matches picker value 0, and dialog 4 switches it between
     * creator_name and content_name.
     */
    private String mStSearchType = "creator_name";
    /**
     * Sent as params[3]. search_open_sheet replaces it with the text of the keyword box, and later
     * page requests reuse it, so scrolling continues the current search.
     */
    private String mStKeyword = "";
    /**
     * Sent as params[4] with every request; nothing in this class changes it.
     */
    private String mStTags = "" ;


    //絞り込み用
    private String[] mSearchType;


    private String mStPrintTypeA3Normal;
    private String mStPrintTypeA4Normal;
    private String mStPrintTypeA4Glossy;

    private String mStSetPrintTypeA3Normal;
    private String mStSetPrintTypeA4Glossy;
    private String mStSetPrintTypeA4Normal;
    /**
     * Allows one automatic resend after a non-200 response. onCreate and the scroll request set
     * it; the resend itself and any HTTP 200 clear it.
     */
    private boolean mServerConnetctRetryFlag = false;

    private TextView mTvCard_num_left;
    private TextView mTvCard_num_middle;
    private TextView mTvCard_num_right;
    /**
     * Comes from the CABINET_GET_RESULT_TYPE extra, default 0. With 0, a tapped row opens
     * CabinetViewMaterial; any other value returns the row to the caller with RESULT_OK and
     * finishes.
     */
    private int ResultType;

    private boolean mContinueFlag;
    private GetImageBitmapUrlMySealsTask mGetImageBitmapUrlMySealsTask;
    /**
     * Reassigned for every row built, so after a page it points only at the last row's image view.
     */
    private ImageView mImageView;
    private String mCardRecordId;


    /**
     * Wires up the back and reload buttons, asks for page 0 unless the network check fails, then
     * attaches the scroll, category and search listeners. The FINISH branch returns before any of
     * this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cabinet_open_seal);

        // From Android P on, the status bar is made translucent and content may extend into a
        // short-edge cutout; onAttachedToWindow then reveals the header padding when the cutout
        // has a top inset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        mReloadBtn = (Button) findViewById(R.id.button_header_cabinet_reload);
        mReloadBtn.setVisibility(View.INVISIBLE);

        // commit writes synchronously, so the ok value is stored before the intent is read; the
        // FINISH branch below overwrites it with ng.
        mAppPrefs = getSharedPreferences("BiziMojiPrefs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = mAppPrefs.edit();
        edit.putString("CABINET_START_STAUS", "ok");
        edit.commit();

        mTvCard_num_left = (TextView) findViewById(R.id.textView_card_num_left);
        mTvCard_num_middle = (TextView) findViewById(R.id.textView_card_num_middle);
        mTvCard_num_right = (TextView) findViewById(R.id.textView_card_num_right);

        mContinueFlag = true;

        // Index order matters: dialog 4 shows these labels in this order and maps picker value 0
        // to creator_name and value 1 to content_name.
        mSearchType = new String[2];
        mSearchType[0] = "作者名で検索";
        mSearchType[1] = "コンテンツ名で検索";

        // Kept non-cancelable so the back key or an outside tap cannot hide it while rows are
        // still being posted.
        mProgress = new ProgressDialog(CabinetOpenSealActivity.this);
        mProgress.setMessage("少しお待ちください...");
        mProgress.setIndeterminate(true);
        mProgress.setCancelable(false);

        Intent intent2 = getIntent();

        if (intent2 != null) {
            // Read before the kind extra, so it is set on the GET_SERVER path as well.
            this.ResultType = intent2.getIntExtra("CABINET_GET_RESULT_TYPE", 0);
            final String stCameraResult = intent2.getStringExtra("CABINET_GET_THUM_KIND");
            if (stCameraResult != null) {
                // GET_SERVER starts from an empty state: the whole cache directory is deleted and
                // any rows are removed before the normal first request below.
                if (stCameraResult.equalsIgnoreCase("GET_SERVER")) {

                    try{
                        File cacheDir = this.getCacheDir();
                        // deleteDir also removes cacheDir itself. Any exception is swallowed, so a
                        // failed cleanup does not stop the screen from loading.
                        if (cacheDir != null && cacheDir.isDirectory()) {
                            deleteDir(cacheDir);
                        }
                    }catch (Exception e){

                    }


                    LinearLayout topLaoyout = (LinearLayout) findViewById(R.id.cabinetCardLayout);
                    topLaoyout.removeAllViews();

                } else if (stCameraResult.equalsIgnoreCase("FINISH")) {

                    // dismissDialog throws IllegalArgumentException for an id never shown on this
                    // instance, so the call is wrapped and the exception is only printed.
                    try {
                        this.dismissDialog(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Stores ng under the same key that was set to ok above, then finishes.
                    // Returning skips all listener setup and the request.
                    SharedPreferences.Editor cabitnetprefs = CabinetOpenSealActivity.this.mAppPrefs
                            .edit();
                    cabitnetprefs.putString("CABINET_START_STAUS", "ng");
                    cabitnetprefs.commit();
                    finish();
                    return;
                }
            }
        }


        // ヘッダーの戻るボタン
        Button header_back_btn = (Button) findViewById(R.id.button_header_back);
        header_back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Going back opens SelectPublicPageActivity explicitly and finishes this screen;
                // the slide-to-right transition is applied after finish.
                Intent intent = new Intent(CabinetOpenSealActivity.this, SelectPublicPageActivity.class);
                startActivity(intent);

                finish();
                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);

            }
        });

        // 再読み込み
        mReloadBtn.setOnClickListener(new View.OnClickListener() {

            // Same cleanup as the GET_SERVER launch branch; the try guards only the cache
            // deletion.
            @Override
            public void onClick(View v) {
                try{
                    File cacheDir = CabinetOpenSealActivity.this.getCacheDir();
                    if (cacheDir != null && cacheDir.isDirectory()) {
                        deleteDir(cacheDir);
                    }
                }catch (Exception e){

                }
                LinearLayout topLaoyout = (LinearLayout) findViewById(R.id.cabinetCardLayout);
                topLaoyout.removeAllViews();
                // Clears the cache and the rows, then replaces this screen with a new instance of
                // it.
                restart();

            }
        });



        // Request parameters by position: a fixed first value, the page number, the search type,
        // the keyword, the tags and a fixed trailing 0. Every request in this class builds the
        // same layout.
        String[] params = new String[6];

        params[0] = "bizimoji";
        // global_page_num still holds its field default of 0 here; the assignment further down
        // comes after the task already has its copy.
        params[1] = String.valueOf(this.global_page_num);
        params[2] = mStSearchType;    // search_type
        params[3] = this.mStKeyword;    // keyword
        params[4] = mStTags;    // search_tag
        params[5] = "0";

        String strTemp = this.mAppPrefs.getString("get_cabinet_list_status", "");

        // プログレス 再登録
        if (CheckNetwork.checkFailure(CabinetOpenSealActivity.this) == true) {
            // When CheckNetwork reports a failure, no request is sent: the count labels are hidden
            // and dialog 1 is shown. mTempListSize keeps its default 0 on this path, so the first
            // SampleHandler tick shows the reload button at once.
            this.mTvCard_num_left.setVisibility(TextView.INVISIBLE);
            this.mTvCard_num_middle.setVisibility(TextView.INVISIBLE);
            this.mTvCard_num_right.setVisibility(TextView.INVISIBLE);
            showDialog(1);
        } else {
            this.mTvCard_num_left.setVisibility(TextView.VISIBLE);
            this.mTvCard_num_middle.setVisibility(TextView.VISIBLE);
            this.mTvCard_num_right.setVisibility(TextView.VISIBLE);
            // The task gets this activity as its listener plus the application context; its result
            // arrives in onFinishGetOpenSealsNoBitmap.
            mGetOpenSealsTaskNoBitmap = new GetOpenSealsTaskNoBitmap(CabinetOpenSealActivity.this, API_GET_OPEN_SEAL, getApplicationContext());
            mGetOpenSealsTaskNoBitmap.execute(params);
            // Lets onFinishGetOpenSealsNoBitmap resend once if this first response is not HTTP
            // 200.
            mServerConnetctRetryFlag = true;
            showDialog(2);
            dismiss_dialog_flag = true;
            // -1 keeps SampleHandler from showing the reload button until a page has arrived and
            // its rows have been counted down to 0.
            mTempListSize = -1;
            this.global_page_num = 0;
            next_page_get_flag = true;
        }

        // Bottom-of-scroll events drive paging; the listener reads global_all_page, which only a
        // successful response sets.
        mBottomEventScrollView = (BottomEventScrollView) findViewById(R.id.home_cabinet_middle_scrollView);
        mBottomEventScrollView.setScrollToBottomListener(new BottomEventScrollView.ScrollToBottomListener() {
            // スクロールイベント
            @Override
            public void onScrollToBottom(BottomEventScrollView scrollView) {
                Log.d("Scroller", "Bottom!");

                // Pages are 0-based. With global_all_page 3, pages 0, 1 and 2 exist, so a fetch is
                // made only while the current page is below 2. Clearing next_page_get_flag stops
                // repeated bottom events from sending duplicate requests. It is set back to true
                // by a row callback, by SampleHandler, or when the network check below fails.
                if (global_all_page - 1 > global_page_num && next_page_get_flag == true){
                    Log.d("Scroller", "get_next!");
                    next_page_get_flag = false;

                    // The page number is advanced before params are built, so params[1] carries
                    // the new page.
                    global_page_num++;

                    String[] params = new String[6];

                    params[0] = "bizimoji";
                    params[1] = String.valueOf(global_page_num);

                    params[2] = mStSearchType;    // search_type
                    params[3] = mStKeyword;    // keyword
                    params[4] = mStTags;  // search_tag
                    params[5] = "0";

                    // プログレス 再登録
                    if (CheckNetwork.checkFailure(CabinetOpenSealActivity.this) == true) {
                        mTvCard_num_left.setVisibility(TextView.INVISIBLE);
                        mTvCard_num_middle.setVisibility(TextView.INVISIBLE);
                        mTvCard_num_right.setVisibility(TextView.INVISIBLE);
                        // Rolls the page back and reopens the gate, so the next bottom event asks
                        // for the same page again once the connection is back.
                        global_page_num--;
                        next_page_get_flag = true;
                        showDialog(1);
                    } else {
                        mTvCard_num_left.setVisibility(TextView.VISIBLE);
                        mTvCard_num_middle.setVisibility(TextView.VISIBLE);
                        mTvCard_num_right.setVisibility(TextView.VISIBLE);
                        // Same request as the first load, but for the new page. The layout is not
                        // cleared here, so its rows are appended below the existing ones.
                        mGetOpenSealsTaskNoBitmap = new GetOpenSealsTaskNoBitmap(CabinetOpenSealActivity.this, API_GET_OPEN_SEAL, getApplicationContext());
                        mGetOpenSealsTaskNoBitmap.execute(params);
                        mServerConnetctRetryFlag = true;
                        showDialog(2);
                        dismiss_dialog_flag = true;
                    }
                }
            }
        });

        // 検索カテゴリ選択
        Button bt_select_category = (Button) findViewById(R.id.bt_search_type);

        // Only opens the picker; the chosen type takes effect on the next search.
        bt_select_category.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(4);
            }
        });

        // キーワード検索
        Button bt_search = (Button) findViewById(R.id.bt_search);

        bt_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The search starts first; the keyboard is then hidden using the window token of
                // the tapped button.
                search_open_sheet();
                // キーボードの非表示設定
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

    }

    /**
     * Builds and appends one row from an already decoded bitmap and its item map. The map needs
     * non-null values for sozai_name, bizimoji_username and sozai_create_type, because equals is
     * called on each. Any type other than mold or frame is labelled as hand crop here.
     */
    @Override
    public void onFinishGetImageBitmapCashe(Bitmap download_img, Map<String, String> map) {
        // A row has arrived, so the next bottom-of-scroll event may request another page.
        next_page_get_flag = true;

        LinearLayout cabinetCardLayout = (LinearLayout) findViewById(R.id.cabinetCardLayout);

        cabinetCardLayout.setVisibility(View.VISIBLE);

        // レイアウトファイルからビューをインスタンス化
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; it is attached to cabinetCardLayout only at the end of the
        // method.
        View view = inflater.inflate(R.layout.item_in_cabinet_open_seal_list, null);

        TextView tv_seal_name = (TextView) view.findViewById(R.id.TextView_seal_name);

        String st_seal_name = "";
        st_seal_name = map.get("sozai_name");
        // An empty name shows the placeholder resource string, and that same text is what a tapped
        // row passes on as the name.
        final String finalSt_seal_name = (st_seal_name.equals("")) ? getResources().getText(R.string.cabinet_view_seal_name_nothing).toString() : st_seal_name;
        tv_seal_name.setText(finalSt_seal_name);

        TextView handle_name = (TextView) view.findViewById(R.id.TextView_handle_name);

        String st_handle_name = "";
        st_handle_name = map.get("bizimoji_username");
        // An empty handle name is shown as a fixed placeholder label, but the raw value still goes
        // into the click extras.
        if(st_handle_name.equals("")){
            st_handle_name = "未設定";
        }
        handle_name.setText(st_handle_name);


        TextView seal_type = (TextView) view.findViewById(R.id.TextView_seal_type);

        String seal_create_type = "";
        if (map.get("sozai_create_type").equals("mold")) {
            seal_create_type = getResources().getText(R.string.cabinet_view_seal_type_mold).toString();
        } else if (map.get("sozai_create_type").equals("frame")) {
            seal_create_type = getResources().getText(R.string.cabinet_view_seal_type_frame).toString();
        } else {
            seal_create_type = getResources().getText(R.string.cabinet_view_seal_type_hand_crop).toString();
        }
        final String finalSeal_create_type = seal_create_type;
        seal_type.setText(finalSeal_create_type);

        TextView tv_seal_create_date = (TextView) view.findViewById(R.id.TextView_seal_create_date);
        String st_seal_create_date = map.get("regist_date");
        final String seal_create_date = st_seal_create_date;
        tv_seal_create_date.setText(seal_create_date);


        // ビットマップオプション
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 一時的にメモリ上に保持される
        options.inPurgeable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;


        mImageView = (ImageView) view.findViewById(R.id.CardInCabinetImageView);
        // The supplied bitmap is shown as it is; no decoding or scaling happens here.
        mImageView.setImageBitmap(download_img);

        // Copied into finals so the click listener keeps this row's values after the method
        // returns.
        final String create_img_path = map.get("create_img_path");
        final String seal_rec_id = map.get("sozai_rec_id");
        final String biziseal_username = map.get("bizimoji_username");
        final String biziseal_user_record_id = map.get("bizimoji_user_record_id");


        // 水平レイアウト(社判ヘッダー)
        LinearLayout mLinearLayout = (LinearLayout) view.findViewById(R.id.companyHeaderLayout);

        // Tapping the row header either opens the detail screen or hands the item back, depending
        // on ResultType.
        mLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (ResultType == 0) {
                    // Detail mode: the extras carry the image path, display name, type label,
                    // date, record ids and CABINET_KIND 1, and this screen stays open underneath.
                    Intent intent = new Intent(CabinetOpenSealActivity.this, CabinetViewMaterial.class);

                    intent.putExtra("CABINET_SEAL_IMAGE_PATH", create_img_path);
                    intent.putExtra("CABINET_SEAL_NAME", finalSt_seal_name);
                    intent.putExtra("CABINET_SEAL_TYPE", finalSeal_create_type);
                    intent.putExtra("CABINET_SEAL_CREATE_DATE", seal_create_date);
                    intent.putExtra("CABINET_SEAL_REC_ID", seal_rec_id);
                    intent.putExtra("CABINET_KIND", 1);
                    intent.putExtra("CABINET_BIZIMOJI_USER_NAME", biziseal_username);
                    intent.putExtra("CABINET_BIZIMOJI_USER_RECORD_ID", biziseal_user_record_id);
                    startActivity(intent);

                    overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                }else{

                    // Picker mode: the same extras, without CABINET_KIND, go back as the result,
                    // and finish returns to the caller.
                    Intent intent = new Intent();

                    intent.putExtra("CABINET_SEAL_IMAGE_PATH", create_img_path);
                    intent.putExtra("CABINET_SEAL_NAME", finalSt_seal_name);
                    intent.putExtra("CABINET_SEAL_TYPE", finalSeal_create_type);
                    intent.putExtra("CABINET_SEAL_CREATE_DATE", seal_create_date);
                    intent.putExtra("CABINET_SEAL_REC_ID", seal_rec_id);
                    intent.putExtra("CABINET_BIZIMOJI_USER_NAME", biziseal_username);
                    intent.putExtra("CABINET_BIZIMOJI_USER_RECORD_ID", biziseal_user_record_id);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // Counting only after the row is attached lets SampleHandler compare mListCounter with
        // mListSize and see mTempListSize reach 0.
        cabinetCardLayout.addView(view);
        this.mListCounter++;
        if (this.mTempListSize > 0) {
            this.mTempListSize--;
        }
    }


    /**
     * Same row building as onFinishGetImageBitmapCashe, except that the picture is decoded here
     * from a cached file path and the type label has a fourth case.
     */
    @Override
    public void onFinishGetImageBitmapURLMySeals(String cashe_file_path,
                                                 Map<String, String> map) {

        next_page_get_flag = true;

        LinearLayout cabinetCardLayout = (LinearLayout) findViewById(R.id.cabinetCardLayout);

        cabinetCardLayout.setVisibility(View.VISIBLE);

        // レイアウトファイルからビューをインスタンス化
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_in_cabinet_open_seal_list, null);

        TextView tv_seal_name = (TextView) view.findViewById(R.id.TextView_seal_name);

        String st_seal_name = "";
        st_seal_name = map.get("sozai_name");
        final String finalSt_seal_name = (st_seal_name.equals("")) ? getResources().getText(R.string.cabinet_view_seal_name_nothing).toString() : st_seal_name;
        tv_seal_name.setText(finalSt_seal_name);

        TextView handle_name = (TextView) view.findViewById(R.id.TextView_handle_name);

        String st_handle_name = "";
        st_handle_name = map.get("bizimoji_username");
        if(st_handle_name.equals("")){
            st_handle_name = "未設定";
        }
        handle_name.setText(st_handle_name);


        TextView seal_type = (TextView) view.findViewById(R.id.TextView_seal_type);

        String seal_create_type = "";
        // mold, frame and handcrop each get their own label; any other value gets the raw label.
        if (map.get("sozai_create_type").equals("mold")) {
            seal_create_type = getResources().getText(R.string.cabinet_view_seal_type_mold).toString();
        } else if (map.get("sozai_create_type").equals("frame")) {
            seal_create_type = getResources().getText(R.string.cabinet_view_seal_type_frame).toString();
        } else if (map.get("sozai_create_type").equals("handcrop")) {
            seal_create_type = getResources().getText(R.string.cabinet_view_seal_type_hand_crop).toString();
        } else {
            seal_create_type = getResources().getText(R.string.cabinet_view_seal_type_raw).toString();
        }
        final String finalSeal_create_type = seal_create_type;
        seal_type.setText(finalSeal_create_type);

        TextView tv_seal_create_date = (TextView) view.findViewById(R.id.TextView_seal_create_date);
        String st_seal_create_date = map.get("regist_date");
        final String seal_create_date = st_seal_create_date;
        tv_seal_create_date.setText(seal_create_date);


        // ビットマップオプション
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 一時的にメモリ上に保持される
        options.inPurgeable = true;
        // RGB_565 uses 2 bytes per pixel instead of 4, so a 300 by 300 thumbnail takes 180,000
        // bytes rather than 360,000; it has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // decodeFile returns null if the file is missing or cannot be decoded, and the image view
        // is then left empty. The bitmap is also kept in mDownloadImg, which the next row
        // overwrites.
        this.mDownloadImg = BitmapFactory.decodeFile(cashe_file_path, options);

        mImageView = (ImageView) view.findViewById(R.id.CardInCabinetImageView);
        mImageView.setImageBitmap(mDownloadImg);

        final String create_img_path = map.get("create_img_path");
        final String seal_rec_id = map.get("sozai_rec_id");
        final String biziseal_username = map.get("bizimoji_username");
        final String biziseal_user_record_id = map.get("bizimoji_user_record_id");


        // 水平レイアウト(社判ヘッダー)
        LinearLayout mLinearLayout = (LinearLayout) view.findViewById(R.id.companyHeaderLayout);

        mLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (ResultType == 0) {
                    Intent intent = new Intent(CabinetOpenSealActivity.this, CabinetViewMaterial.class);

                    intent.putExtra("CABINET_SEAL_IMAGE_PATH", create_img_path);
                    intent.putExtra("CABINET_SEAL_NAME", finalSt_seal_name);
                    intent.putExtra("CABINET_SEAL_TYPE", finalSeal_create_type);
                    intent.putExtra("CABINET_SEAL_CREATE_DATE", seal_create_date);
                    intent.putExtra("CABINET_SEAL_REC_ID", seal_rec_id);
                    intent.putExtra("CABINET_KIND", 1);
                    intent.putExtra("CABINET_BIZIMOJI_USER_NAME", biziseal_username);
                    intent.putExtra("CABINET_BIZIMOJI_USER_RECORD_ID", biziseal_user_record_id);
                    startActivity(intent);

                    overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                }else{

                    Intent intent = new Intent();

                    intent.putExtra("CABINET_SEAL_IMAGE_PATH", create_img_path);
                    intent.putExtra("CABINET_SEAL_NAME", finalSt_seal_name);
                    intent.putExtra("CABINET_SEAL_TYPE", finalSeal_create_type);
                    intent.putExtra("CABINET_SEAL_CREATE_DATE", seal_create_date);
                    intent.putExtra("CABINET_SEAL_REC_ID", seal_rec_id);
                    intent.putExtra("CABINET_BIZIMOJI_USER_NAME", biziseal_username);
                    intent.putExtra("CABINET_BIZIMOJI_USER_RECORD_ID", biziseal_user_record_id);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // Same bookkeeping as the bitmap callback: one more row counted and one fewer awaited.
        cabinetCardLayout.addView(view);
        this.mListCounter++;
        if (this.mTempListSize > 0) {
            this.mTempListSize--;
        }
    }

    /**
     * Polling loop on the main thread that turns the shared counters into UI changes. It reveals
     * the reload button and closes progress dialog 2 once the rows of a request have been counted.
     */
    public class SampleHandler extends Handler {
        /**
         * Removing pending message 0 before posting keeps at most one tick queued on this handler,
         * however often sleep is called.
         */
        public void sleep(long delayMills) {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMills);
        }

        @Override
        public void handleMessage(Message msg) {
            // 0 means every awaited row has been added or, on the network-failure start, that none
            // were awaited.
            if (mTempListSize == 0) {
                mReloadBtn.setVisibility(View.VISIBLE);
            }
            // mListCounter must be non-zero so that an empty start does not close the dialog, and
            // dismiss_dialog_flag limits the dismissal to once per showing of the dialog.
            if (mListCounter != 0 && mListCounter == mListSize && dismiss_dialog_flag) {
                try {
                    dismissDialog(2);

                    dismiss_dialog_flag = false;
                    next_page_get_flag = true;



                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mEditeFlag) {
                    mEditeFlag = false;
                }

            }

            // Reschedules through the field rather than through this. After onPause the chain
            // therefore stops, and after onResume a stale handler's last tick feeds the live
            // handler instead of starting a second loop.
            if (mSampleHandler != null) {
                mSampleHandler.sleep(1000);
            }
        }
    }

    /**
     * Dropping the handler ends polling while the screen is not in front. A tick already queued
     * still runs once but does not reschedule.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mSampleHandler = null;
    }

    /**
     * A fresh handler starts with a zero delay, so the first check runs as soon as the main thread
     * is free.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mSampleHandler = new SampleHandler();
        mSampleHandler.sleep(0);
    }

    /**
     * Background watcher for mProgress. Each run checks mListSize, starts a fresh MyThread while
     * rows remain, and dismisses mProgress once the count has dropped to 0.
     */
    class MyThread extends Thread {

        @Override
        public void run() {
            super.run();
            if (mListSize > 0) {
                new MyThread().start();
            } else {
                mProgress.dismiss();
            }
        }

    }

    /**
     * Receives one page from the list task. HTTP 200 stores the page count and item total and then
     * adds a row per item; any other code either resends the same request once or shows dialog 3.
     */
    @Override
    public void onFinishGetOpenSealsNoBitmap(final int rspCode, final ArrayList<Map<String, String>> OpenSealList, String status, String allpage, String num_of_items, String card_num) {

        // Closes the data-fetch dialog whatever the outcome; the catch covers an id that was never
        // shown.
        try {
            this.dismissDialog(2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (HttpURLConnection.HTTP_OK == rspCode) {
            // allpage must be an integer string, because parseInt throws NumberFormatException
            // otherwise. The value bounds the scroll listener, so with 4 pages the last page
            // requested is page 3.
            global_all_page = Integer.parseInt(allpage);
            mServerConnetctRetryFlag = false;
            this.mInfoList = OpenSealList;

            // The item total from the response goes into the middle count label.
            TextView tv_card_num_middle = (TextView) findViewById(R.id.textView_card_num_middle);
            tv_card_num_middle.setText(num_of_items);

            // 取得済みか判別
            SharedPreferences.Editor cabitnetprefs = this.mAppPrefs.edit();
            // Records in preferences that a list has been fetched at least once.
            cabitnetprefs.putString("get_cabinet_list_status", "ok");
            cabitnetprefs.commit();

        } else {
            // With the resend already used, dialog 3 is shown; its OK button finishes the screen.
            if (mServerConnetctRetryFlag == false) {
                showDialog(3);
            } else {
                // First failure of this request: the same parameters are sent again for the
                // current page and the resend is marked as used, so a second failure ends in
                // dialog 3.
                String[] params = new String[6];

                params[0] = "bizimoji";
                params[1] = String.valueOf(global_page_num);
                params[2] = mStSearchType;    // search_type
                params[3] = mStKeyword;    // keyword
                params[4] = mStTags;    // search_tag
                params[5] = "0";

                mGetOpenSealsTaskNoBitmap = new GetOpenSealsTaskNoBitmap(CabinetOpenSealActivity.this, API_GET_OPEN_SEAL, getApplicationContext());
                mGetOpenSealsTaskNoBitmap.execute(params);
                showDialog(2);
                dismiss_dialog_flag = true;
                mServerConnetctRetryFlag = false;
            }
            // Nothing below runs for a failed response.
            return;
        }

        mListSize = OpenSealList.size();

            int size = OpenSealList.size();
            // mListSize and mTempListSize both start at the page size, and each posted row
            // decrements both, so a 3-item page takes them from 3 down to 0.
            mListSize = size;
            mTempListSize = size;
            mListChangeFlag = false;
            final LinearLayout cabinetCardLayout = (LinearLayout) findViewById(R.id.cabinetCardLayout);
            cabinetCardLayout.setVisibility(View.VISIBLE);
            // Bound to the looper of the thread running this callback. The posted row runnables
            // run on that thread, which is where the views are created and attached.
            final Handler handler_start = new Handler();

            // Started before the rows so that it can dismiss mProgress once mListSize reaches 0.
            MyThread thread = new MyThread();
            thread.start();
            mProgress.show();

                    // Each item gets a short-lived thread that only posts its row builder. Rows
                    // are appended in the order the posts arrive, which need not match list order.
                    for (int i = 0; i < size; i++) {

                        final Map<String, String> item = OpenSealList.get(i);

                        Thread t = new Thread(new Runnable() {

                            @Override
                            public void run() {

                                handler_start.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        String sozai_rec_id = item.get("sozai_rec_id");

                                        // Each row reopens paging, so a bottom event can fetch the
                                        // next page as soon as the first row of this one is shown.
                                        next_page_get_flag = true;

                                        // レイアウトファイルからビューをインスタンス化
                                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        View view = inflater.inflate(R.layout.item_in_cabinet_open_seal_list, null);

                                        TextView tv_seal_name = (TextView) view.findViewById(R.id.TextView_seal_name);

                                        String st_seal_name = "";
                                        st_seal_name = item.get("sozai_name");
                                        final String finalSt_seal_name = (st_seal_name.equals("")) ? getResources().getText(R.string.cabinet_view_seal_name_nothing).toString() : st_seal_name;
                                        tv_seal_name.setText(finalSt_seal_name);

                                        TextView handle_name = (TextView) view.findViewById(R.id.TextView_handle_name);

                                        String st_handle_name = "";
                                        st_handle_name = item.get("bizimoji_username");


                                        if(st_handle_name.equals("")){
                                            st_handle_name = "未設定";
                                        }
                                        handle_name.setText(st_handle_name);


                                        TextView seal_type = (TextView) view.findViewById(R.id.TextView_seal_type);

                                        String seal_create_type = "";
                                        if (item.get("sozai_create_type").equals("mold")) {
                                            seal_create_type = getResources().getText(R.string.cabinet_view_seal_type_mold).toString();

                                        } else if (item.get("sozai_create_type").equals("frame")) {
                                            seal_create_type = getResources().getText(R.string.cabinet_view_seal_type_frame).toString();
                                        } else if (item.get("sozai_create_type").equals("handcrop")) {
                                            seal_create_type = getResources().getText(R.string.cabinet_view_seal_type_hand_crop).toString();
                                        } else {
                                            seal_create_type = getResources().getText(R.string.cabinet_view_seal_type_raw).toString();
                                        }
                                        final String finalSeal_create_type = seal_create_type;
                                        seal_type.setText(finalSeal_create_type);

                                        TextView tv_seal_create_date = (TextView) view.findViewById(R.id.TextView_seal_create_date);
                                        String st_seal_create_date = item.get("regist_date");
                                        final String seal_create_date = st_seal_create_date;
                                        tv_seal_create_date.setText(seal_create_date);

                                        // Load Images
                                        mImagePath = item.get("thumbnail_path");

                                        // The thumbnail is shown in a WebView rather than an
                                        // ImageView. JavaScript is enabled, overview mode and wide
                                        // viewport fit the page to the view, scale 1 starts fully
                                        // zoomed out, and scrollbars and fading edges are turned
                                        // off.
                                        WebView mWebView = (WebView) view.findViewById(R.id.wv_preview);
                                        WebSettings settings = mWebView.getSettings();
                                        settings.setJavaScriptEnabled(true);
                                        settings.setLoadWithOverviewMode(true);
                                        settings.setUseWideViewPort(true);
                                        mWebView.setVerticalScrollbarOverlay(true);
                                        // Do not show scrollers
                                        mWebView.setInitialScale(1);
                                        mWebView.setVerticalScrollBarEnabled(false);
                                        mWebView.setHorizontalFadingEdgeEnabled(false);

                                        // generate HTML code.
                                        String resultHTML = generatePage();

                                        // The HTML embeds the escaped thumbnail path as the image
                                        // source; the Android resource base lets relative
                                        // references resolve against app resources.
                                        mWebView.loadDataWithBaseURL("file:///android_res/",
                                                resultHTML, "text/html", "utf-8", null);
                                        // Fully transparent ARGB, so the row background shows
                                        // around the image.
                                        mWebView.setBackgroundColor(0x00000000);

                                        final String create_img_path = item.get("create_img_path");
                                        final String seal_rec_id = item.get("sozai_rec_id");
                                        final String biziseal_username = item.get("bizimoji_username");
                                        final String biziseal_user_record_id = item.get("bizimoji_user_record_id");
                                        // 水平レイアウト(社判ヘッダー)
                                        LinearLayout mLinearLayout = (LinearLayout) view.findViewById(R.id.companyHeaderLayout);

                                        // Both the header and the preview area carry the same
                                        // behaviour, so tapping either opens or returns this item.
                                        mLinearLayout.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {

                                                if (ResultType == 0) {
                                                    Intent intent = new Intent(CabinetOpenSealActivity.this, CabinetViewMaterial.class);

                                                    intent.putExtra("CABINET_SEAL_IMAGE_PATH", create_img_path);
                                                    intent.putExtra("CABINET_SEAL_NAME", finalSt_seal_name);
                                                    intent.putExtra("CABINET_SEAL_TYPE", finalSeal_create_type);
                                                    intent.putExtra("CABINET_SEAL_CREATE_DATE", seal_create_date);
                                                    intent.putExtra("CABINET_SEAL_REC_ID", seal_rec_id);
                                                    intent.putExtra("CABINET_KIND", 1);
                                                    intent.putExtra("CABINET_BIZIMOJI_USER_NAME",biziseal_username);
                                                    intent.putExtra("CABINET_BIZIMOJI_USER_RECORD_ID",biziseal_user_record_id);
                                                    startActivity(intent);

                                                    overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                                                }else{

                                                    Intent intent = new Intent();

                                                    intent.putExtra("CABINET_SEAL_IMAGE_PATH", create_img_path);
                                                    intent.putExtra("CABINET_SEAL_NAME", finalSt_seal_name);
                                                    intent.putExtra("CABINET_SEAL_TYPE", finalSeal_create_type);
                                                    intent.putExtra("CABINET_SEAL_CREATE_DATE", seal_create_date);
                                                    intent.putExtra("CABINET_SEAL_REC_ID", seal_rec_id);
                                                    intent.putExtra("CABINET_BIZIMOJI_USER_NAME",biziseal_username);
                                                    intent.putExtra("CABINET_BIZIMOJI_USER_RECORD_ID",biziseal_user_record_id);
                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                }
                                            }
                                        });

                                        LinearLayout mLinearLayout_preview = (LinearLayout) view.findViewById(R.id.ll_preview);

                                        // Same handler as the header's, attached to the preview
                                        // area so that taps on the thumbnail also select the item.
                                        mLinearLayout_preview.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {


                                                if (ResultType == 0) {
                                                    Intent intent = new Intent(CabinetOpenSealActivity.this, CabinetViewMaterial.class);

                                                    intent.putExtra("CABINET_SEAL_IMAGE_PATH", create_img_path);
                                                    intent.putExtra("CABINET_SEAL_NAME", finalSt_seal_name);
                                                    intent.putExtra("CABINET_SEAL_TYPE", finalSeal_create_type);
                                                    intent.putExtra("CABINET_SEAL_CREATE_DATE", seal_create_date);
                                                    intent.putExtra("CABINET_SEAL_REC_ID", seal_rec_id);
                                                    intent.putExtra("CABINET_KIND", 1);
                                                    intent.putExtra("CABINET_BIZIMOJI_USER_NAME",biziseal_username);
                                                    intent.putExtra("CABINET_BIZIMOJI_USER_RECORD_ID",biziseal_user_record_id);
                                                    startActivity(intent);

                                                    overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                                                }else{

                                                    Intent intent = new Intent();

                                                    intent.putExtra("CABINET_SEAL_IMAGE_PATH", create_img_path);
                                                    intent.putExtra("CABINET_SEAL_NAME", finalSt_seal_name);
                                                    intent.putExtra("CABINET_SEAL_TYPE", finalSeal_create_type);
                                                    intent.putExtra("CABINET_SEAL_CREATE_DATE", seal_create_date);
                                                    intent.putExtra("CABINET_SEAL_REC_ID", seal_rec_id);
                                                    intent.putExtra("CABINET_BIZIMOJI_USER_NAME",biziseal_username);
                                                    intent.putExtra("CABINET_BIZIMOJI_USER_RECORD_ID",biziseal_user_record_id);
                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                }
                                            }
                                        });

                                        // Counts after attaching: mListCounter goes up, and
                                        // mListSize and mTempListSize go down, each of the two
                                        // held at a floor of 0.
                                        cabinetCardLayout.addView(view);

                                        mListCounter++;
                                        if (mListSize > 0) {
                                            mListSize--;
                                        }
                                        if (mTempListSize > 0) {
                                            mTempListSize--;
                                        }
                                    }


                                });

                            }
                        });
                        t.start();
                    }


    }

    /**
     * Builds a managed dialog the first time showDialog is called with an id; later calls reuse
     * the same instance. Alert dialogs share a purple custom title with white 18sp text, while id
     * 2 is a progress dialog returned straight from its case.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog logAlertDialog = null;
        // 24dp and 16dp are converted to pixels for the title padding; at density 2.0 that gives
        // 48 and 32 pixels.
        int paddingLeft = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, this.getResources()
                        .getDisplayMetrics());
        int paddingTop = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources()
                        .getDisplayMetrics());
        // Any id not handled below still returns logAlertDialog, which is null.
        Dialog lDialog = super.onCreateDialog(id);
        switch (id) {

            // Fetch-failure notice with a cannot-connect title; its OK button only closes the
            // dialog.
            case 0:
                AlertDialog.Builder logBuilder = new AlertDialog.Builder(this);
                TextView logTitleView = new TextView(this);
                logTitleView.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                logTitleView.setTextColor(Color.WHITE);
                logTitleView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                logTitleView.setPadding(paddingLeft, paddingTop, paddingLeft,
                        paddingTop);
                logTitleView.setText(getResources().getString(
                        R.string.dialog_title_cannot_connect_server));
                logTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                logBuilder.setCustomTitle(logTitleView);
                logBuilder.setMessage("アルバムの取得に失敗しました。\n再度お試しください。");
                logBuilder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                logAlertDialog = logBuilder.create();

                break;

            // Network error shown when CheckNetwork fails. Back and outside taps cannot close it;
            // only OK does.
            case 1:
                logBuilder = new AlertDialog.Builder(this);
                logTitleView = new TextView(this);
                logTitleView.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                logTitleView.setTextColor(Color.WHITE);
                logTitleView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                logTitleView.setPadding(paddingLeft, paddingTop, paddingLeft,
                        paddingTop);
                logTitleView.setText(getResources().getString(
                        R.string.dialog_title_network_error));
                logTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                logBuilder.setCustomTitle(logTitleView);
                logBuilder.setMessage("サーバと通信が行えませんでした。\nインターネットへの接続を確認してください。");
                logBuilder.setCancelable(false);

                logBuilder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                logAlertDialog = logBuilder.create();

                break;
            // Server error shown after the automatic resend has also failed; OK finishes this
            // screen and returns to whatever started it.
            case 3:
                logBuilder = new AlertDialog.Builder(this);
                logTitleView = new TextView(this);
                logTitleView.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                logTitleView.setTextColor(Color.WHITE);
                logTitleView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                logTitleView.setPadding(paddingLeft, paddingTop, paddingLeft,
                        paddingTop);
                logTitleView.setText(getResources().getString(
                        R.string.dialog_title_confirm));
                logTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                logBuilder.setCustomTitle(logTitleView);
                logBuilder.setMessage(getResources().getString(
                        R.string.dialog_message_server_connect_error));
                logBuilder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                logAlertDialog = logBuilder.create();

                break;

            // Progress dialog for list requests. It stays cancelable, its cancel handler does
            // nothing, and it is closed through dismissDialog(2).
            case 2:

                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("データ取得中...");
                progressDialog.setIndeterminate(true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        //　プログレスダイアログがキャンセルされた場合の処理

                    }
                });
                lDialog = progressDialog;
                return lDialog;

            // Search-type picker. Because the dialog is cached, np keeps its last value between
            // showings.
            case 4:
                LayoutInflater factory = getLayoutInflater();
                View number_picker_view = factory.inflate(R.layout.picker_dialog, null, false);

                int maxLength = this.mSearchType.length;

                final NumberPicker np = (NumberPicker) number_picker_view.findViewById(R.id.numberPicker);

                // Range is 0 to length - 1, here 0 to 1, with mSearchType as the displayed labels.
                np.setMaxValue(maxLength - 1);
                np.setMinValue(0);

                np.setDisplayedValues(mSearchType);

                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                final TextView builder_title_2 = new TextView(this);
                builder_title_2.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                builder_title_2.setTextColor(Color.WHITE);
                builder_title_2.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                builder_title_2.setPadding(paddingLeft, paddingTop, paddingLeft,
                        paddingTop);
                builder_title_2.setText((getResources().getString(
                        R.string.dialog_title_select_search_category)));
                builder_title_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder2.setCustomTitle(builder_title_2);


                builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Value 0 selects creator_name and 1 selects content_name, and the button
                        // label is updated to match. No search runs until the search button is
                        // pressed.
                        int value = np.getValue();

                        Button button = (Button) findViewById(R.id.bt_search_type);

                        if (value == 0) {
                            button.setText("作者名で検索");
                            mStSearchType = "creator_name";
                        } else if (value == 1) {
                            button.setText("コンテンツ名で検索");
                            mStSearchType = "content_name";
                        }
                    }
                });

                builder2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });

                builder2.setView(number_picker_view);
                logAlertDialog = builder2.create();
                break;

            // Prompt asking for search text; its OK button only closes it.
            case 5:
                logBuilder = new AlertDialog.Builder(this);
                logTitleView = new TextView(this);
                logTitleView.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                logTitleView.setTextColor(Color.WHITE);
                logTitleView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                logTitleView.setPadding(paddingLeft, paddingTop, paddingLeft,
                        paddingTop);
                logTitleView.setText(getResources().getString(
                        R.string.dialog_title_confirm));
                logTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                logBuilder.setCustomTitle(logTitleView);
                logBuilder.setMessage(getResources().getString(
                        R.string.dialog_message_input_search_text));
                logBuilder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                logAlertDialog = logBuilder.create();

                break;
        }
        return logAlertDialog;
    }

    /**
     * Adds nothing, so cached dialogs are shown as they were first built.
     */
    @Override
    protected void onPrepareDialog(int id, final Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Handles an intent delivered to an existing instance. GET_SERVER clears the rows and
     * relaunches through restart without deleting the cache, unlike the onCreate branch. FINISH
     * closes dialog 2 and finishes without writing the ng preference.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            final String stCameraResult = intent.getStringExtra("CABINET_GET_THUM_KIND");

            if (stCameraResult != null) {
                if (stCameraResult.equalsIgnoreCase("GET_SERVER")) {
                    LinearLayout topLaoyout = (LinearLayout) findViewById(R.id.cabinetCardLayout);
                    topLaoyout.removeAllViews();
                    restart();
                } else if (stCameraResult.equalsIgnoreCase("FINISH")) {

                    try {
                        this.dismissDialog(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            }
        }
    }

    /**
     * Resets the stored scroll position to (0, −1), finishes, and opens this screen again.
     * The zero transition after finish() suppresses the closing animation.
     */
    public void restart() {
        SharedPreferences.Editor edit = getSharedPreferences("BiziMojiPrefs", Activity.MODE_PRIVATE).edit();
        edit.putInt("CABINET_SCROLL_X", 0);
        edit.putInt("CABINET_SCROLL_Y", -1);
        edit.commit();

        // The new instance gets an intent with no extras, so it reads ResultType 0 and takes
        // neither CABINET_GET_THUM_KIND branch.
        Intent intent = new Intent();
        intent.setClass(this, CabinetOpenSealActivity.class);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }


    /**
     * Deletes a file or a directory tree depth first, children before their parent. It stops at
     * the first child that cannot be deleted and returns false, leaving the rest in place;
     * otherwise the result is that of deleting dir itself.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Returns a minimal HTML page that centres one image from mImagePath, scaled to a height of
     * one twenty-fifth of the display height.
     */
    private String generatePage() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int height = display.getHeight();
        // For a 1920-pixel-tall display this gives 76 pixels, since integer division drops the
        // fraction of 76.8.
        int val = height / 25;
        // サーバーから取得したパスをHTML属性用にエスケープする
        String imagePath = (mImagePath == null) ? null : TextUtils.htmlEncode(mImagePath);
        // The viewport meta sets the page width to the device width at device density, which works
        // together with the WebView's wide viewport setting.
        String inner = "<html>" + "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi,width=device-width\">" +
                "<head> <title>Title</title></head><body>";
        String inner2 = "<div style=\"text-align:center;\"><image id=\"myImage\" src=\"";
        String inner3 = "\" height=\"" + val + "px\" /></div>";
        String inner4 = "</body></html>";
        return inner + inner2 + imagePath + inner3 + inner4 ;
    }

    // 公開素材の検索
    private void search_open_sheet() {

        // The keyword box text replaces mStKeyword, and later page requests send it as well.
        EditText et_keyword = (EditText) findViewById(R.id.et_keyword);
        this.mStKeyword = et_keyword.getText().toString();
        // A new search starts again from its first page.
        this.global_page_num = 0;

        String[] params = new String[6];
        params[0] = "bizimoji";
        params[1] = String.valueOf(this.global_page_num);
        params[2] = this.mStSearchType;    // search_type
        params[3] = mStKeyword;    // keyword
        params[4] = mStTags; // search_tag
        params[5] = "0";

        // No network check is made here and the retry flag is left as it is, so after an earlier
        // success a failed search goes straight to dialog 3.
        mGetOpenSealsTaskNoBitmap = new GetOpenSealsTaskNoBitmap(CabinetOpenSealActivity.this, API_GET_OPEN_SEAL, getApplicationContext());
        mGetOpenSealsTaskNoBitmap.execute(params);
        showDialog(2);
        dismiss_dialog_flag = true;

        // Rows from the previous results are removed once the request is under way;
        // onFinishGetOpenSealsNoBitmap adds the new page.
        final LinearLayout topLaoyout = (LinearLayout) findViewById(R.id.cabinetCardLayout);
        topLaoyout.removeAllViews();
    }


    /**
     * Shows the header padding layout when the display cutout has a non-zero top inset.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getRootWindowInsets needs API 23, so older versions return here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        try {
            Window w = getWindow();
            View decorView = w.getDecorView();
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets == null) {
                Log.e(TAG, "windowInsets == null");
            }

            // Looked up by name. Where WindowInsets has no getDisplayCutout, getMethod throws and
            // the catch logs the error. A null insets or cutout is logged, and the next reflective
            // call on it then throws into the same catch.
            Method getDisplayCutout = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT);
            Object displayCutout = getDisplayCutout.invoke(windowInsets);
            if (displayCutout == null) {
                Log.e(TAG, "displayCutout == null");
            }
            Class<?> displayCutoutCls = Class.forName(CLASS_DISPLAY_CUTOUT);

            Method getSafeInsetTop = displayCutoutCls.getMethod(FIELD_GET_SAFE_INSET_TOP);
            // Each inset comes back boxed and is unboxed to an int number of pixels.
            int top = (Integer)getSafeInsetTop.invoke(displayCutout);
            Method getSafeInsetLeft = displayCutoutCls.getMethod(FIELD_GET_SAFE_INSET_LEFT);
            int left = (Integer)getSafeInsetLeft.invoke(displayCutout);
            Method getSafeInsetRight = displayCutoutCls.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
            int right = (Integer)getSafeInsetRight.invoke(displayCutout);
            Method getSafeInsetBottom = displayCutoutCls.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);
            int bottom = (Integer)getSafeInsetBottom.invoke(displayCutout);
            // A non-zero top inset means the cutout takes space along the top edge, so the header
            // spacer is made visible.
            if (top != 0) {
                final LinearLayout header_padding_layout = (LinearLayout)this.findViewById(R.id.header_padding_layout);
                header_padding_layout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error when getting display cutout size");
        }

    }

    /**
     * super is not called, so the system back key does nothing; the header back button and row
     * taps are the ways out.
     */
    @Override
    public void onBackPressed() {
        // 戻るボタンは無効
    }



}
