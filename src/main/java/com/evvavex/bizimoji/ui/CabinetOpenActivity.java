/*
 * Shows a paged list of shared sheets fetched from a server, with a keyword search by creator name
 * or content name. onCreate sends the request for the first page unless the network check fails.
 * onFinishGetOpenCabinetNoBitmap receives each page, stores the page count and builds one row per
 * entry, and scrolling to the bottom asks for the next page. The row builders, SampleHandler and
 * MyThread share counters (mListCounter, mListSize, mTempListSize) and flags (next_page_get_flag,
 * dismiss_dialog_flag) that decide when the progress dialogs close, when the reload button appears
 * and when another page may be requested. Tapping a row either opens a detail screen or, when this
 * screen was started for a result, hands the row's fields back to the caller.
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
import android.content.SharedPreferences.Editor;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.evvavex.bizimoji.tasks.GetImageBitmapUrlMyCabinetTask;
import com.evvavex.bizimoji.tasks.GetOpenCabinetTaskNoBitmap;

import java.io.File;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;

/**
 * Receives callbacks from three task types, and each callback appends a row to the
 * cabinetCardLayout container. The callbacks touch views, so they must be delivered on the main
 * thread.
 */
public class CabinetOpenActivity extends Activity
    implements GetImageBitmapUrlMyCabinetTask.OnFinishGetImageBitmapURLMyCabinetListener,
        GetOpenCabinetTaskNoBitmap.OnFinishGetOpenCabinetNoBitmapListener,
        GetImageBitmapCasheTask.OnFinishGetImageBitmapCasheListener {

    /**
     * Log tag used by onAttachedToWindow when the cutout lookup fails.
     */
    private static final String TAG = "コンビニビジ文字プリント_CabinetOpenActivity";

    private Bitmap mDownloadBitmap;
    private Bitmap mDownloadImg;

    private boolean mForceListChangeFlag;
    /**
     * A second progress dialog, separate from managed dialog 2. It is shown after each successful
     * page and dismissed by the MyThread chain once mListSize reaches 0.
     */
    private ProgressDialog mProgress;
    private LinearLayout mCabinetCardLayout;
    private ArrayList<Bitmap> mCabinetlist;
    private boolean mContinueFlag, mEditeFlag;
    private boolean mListChangeFlag;
    /**
     * Rows added so far by any of the three row builders. Nothing resets it, so it keeps counting
     * across pages and searches for the life of this instance.
     */
    private int mListCounter;
    private int mTempListCounter;
    /**
     * Rows of the current page still to be built. It is -1 while the first request is in flight,
     * which keeps the reload button hidden. The builders count it down but stop at 0, and 0 is
     * what SampleHandler waits for. If the network check in onCreate fails, it keeps its default 0
     * and the button appears on the first tick.
     */
    private int mTempListSize;
    /**
     * Size of the latest page. onFinishGetOpenCabinetNoBitmap sets it and that method's row
     * builder counts it down. MyThread waits for it to reach 0, and SampleHandler compares it with
     * mListCounter.
     */
    private int mListSize;
    private Map<String, String> mMap;
    /**
     * Latest page as received, one map of string fields per row.
     */
    private ArrayList<Map<String, String>> mInfoList;
    private static String mStPhotoFilePath;
    private String mCardNum;
    private String mCardRecordId;
    private GetOpenCabinetTaskNoBitmap mGetOpenCabinetTaskNoBitmap;
    private GetImageBitmapUrlMyCabinetTask mGetImageBitmapUrlMyCabinetTask;
    private String mThumbnailImagePath;
    private String[] mSearchType;
    private SampleHandler mSampleHandler;
    private Button mReloadBtn;

    /**
     * Class and method names resolved by reflection in onAttachedToWindow to read the display
     * cutout's safe insets.
     */
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";
    private SharedPreferences mAppPrefs;
    private TextView mTvCard_num_left;
    private TextView mTvCard_num_middle;
    private TextView mTvCard_num_right;
    /**
     * Set each time dialog 2 is shown. SampleHandler dismisses dialog 2 at most once per setting
     * and then clears the flag.
     */
    private boolean dismiss_dialog_flag;
    /**
     * Value of the CABINET_GET_RESULT_TYPE extra, 0 when absent. With 0, a row tap opens
     * CabinetViewCard. Any other value makes the tap return the row's fields with RESULT_OK and
     * finish.
     */
    private int ResultType;
    /**
     * Allows one automatic repeat of a failed list request. onCreate and the scroll listener set
     * it when they send a request, and a success or the repeat itself clears it. search_open_sheet
     * leaves it as it is.
     */
    private boolean mServerConnetctRetryFlag = false;
    public static final int REQUEST_KITKAT_PICK_CONTENT = 7;

    /**
     * Total page count from the last successful response. It stays 0 until one arrives, which
     * keeps the scroll listener from asking for more.
     */
    private int global_all_page;
    /**
     * Zero-based index of the page last requested, sent as the second request field.
     */
    private int global_page_num;
    private BottomEventScrollView mBottomEventScrollView;
    /**
     * Gate for the scroll listener. It is cleared when a next-page request is sent and set again
     * by the row builders and SampleHandler, so bottom events that arrive while a page is loading
     * are ignored.
     */
    private boolean next_page_get_flag;
    private String mStSearchType ="creator_name"; // 作者検索：creator_name コンテンツ名検索：content_name
    /**
     * Keyword from the search box, read only when the search button is pressed. It is empty until
     * then and is sent as the fourth request field, including on next-page requests.
     */
    private String mStKeyword="";
    private String mStTags="";
    private String mStPrintTypeA4Normal;
    private String mStPrintTypeA4Glossy;
    private String mStPrintTypeA3Normal;
    private String mStSetPrintTypeA4Normal;
    private String mStSetPrintTypeA4Glossy;
    private String mStSetPrintTypeA3Normal;
    private ImageView mImageView;
    private static String mStColorType;
    private BottomEventScrollView mObservableScrollView;
	/**
	 * Thumbnail path of the row being built. It is set right before generatePage runs, so the
	 * returned page points at that row's image.
	 */
	private String mImagePath;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cabinet_open);
        // On Android 9 and later, the status bar is made translucent and short-edge cutout mode is
        // set on the window attributes. onAttachedToWindow then checks the top inset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        mReloadBtn = (Button)findViewById(R.id.button_header_cabinet_reload);
        // Hidden until SampleHandler sees mTempListSize at 0.
        mReloadBtn.setVisibility(View.INVISIBLE);
        mAppPrefs = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE);
        Editor edit = mAppPrefs.edit();
        // Marks this screen as started in shared preferences. The FINISH path below writes ng to
        // the same key before closing.
        edit.putString("CABINET_START_STAUS", "ok");
        edit.commit();
        mTvCard_num_left = (TextView) findViewById(R.id.textView_card_num_left);
        mTvCard_num_middle = (TextView) findViewById(R.id.textView_card_num_middle);
        mTvCard_num_right= (TextView) findViewById(R.id.textView_card_num_right);

        mContinueFlag = true;
        // Labels for the picker in dialog 4. In that dialog's OK handler, index 0 maps to
        // creator_name and index 1 to content_name.
        mSearchType = new String[2];
        mSearchType[0] ="作者名で検索";
        mSearchType[1] ="コンテンツ名で検索";

        // Not cancelable, so the user cannot dismiss it while rows are being built. Only the
        // MyThread chain closes it.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("少しお待ちください...");
        mProgress.setIndeterminate(true);
        mProgress.setCancelable(false);

        Intent intent = getIntent();
        if(intent != null){
            ResultType  = intent.getIntExtra("CABINET_GET_RESULT_TYPE", 0);
            String getKind = intent.getStringExtra("CABINET_GET_THUM_KIND");
            // GET_SERVER, matched without regard to case, wipes the cache directory and any rows
            // before loading. deleteDir removes the cache directory itself as well. Failures are
            // swallowed, so loading still goes ahead.
            if(getKind != null && getKind.equalsIgnoreCase("GET_SERVER")){
                try {
                    File cacheDir = getCacheDir();
                    if (cacheDir != null && cacheDir.isDirectory()) {
                        deleteDir(cacheDir);
                    }
                } catch (Exception e) {

                }
                LinearLayout cabinetCardLayout = (LinearLayout) this.findViewById(R.id.cabinetCardLayout);
                cabinetCardLayout.removeAllViews();
            }else if(getKind != null && getKind.equalsIgnoreCase("FINISH")){
                // dismissDialog throws when dialog 2 was never shown in this instance, which is
                // always so in a fresh onCreate, so the exception is caught and printed.
                try{
                    this.dismissDialog(2);
                }catch(Exception e){
                    e.printStackTrace();
                }
                Editor edit1 = mAppPrefs.edit();
                edit1.putString("CABINET_START_STAUS", "ng");
                edit1.commit();
                // finish() only schedules the close, so onCreate returns here and skips the rest.
                this.finish();
                return;
            }
        }
        ((Button)this.findViewById(R.id.button_header_back)).setOnClickListener(new OnClickListener() {
            // The header back button opens SelectPublicPageActivity and closes this screen with a
            // slide-to-right animation.
            public void onClick(View v) {
                Intent intent = new Intent(CabinetOpenActivity.this, SelectPublicPageActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
            }
        });

        // Reload clears the image cache and all rows. restart then replaces this instance with a
        // fresh one that fetches page 0 again.
        mReloadBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    File cacheDir = getCacheDir();
                    if (cacheDir != null && cacheDir.isDirectory()) {
                        deleteDir(cacheDir);
                    }
                } catch (Exception e) {

                }
                LinearLayout cabinetCardLayout = (LinearLayout) findViewById(R.id.cabinetCardLayout);
                cabinetCardLayout.removeAllViews();

                restart();
            }
        });


        ((LinearLayout) this.findViewById(R.id.ft_bt_setting)).setOnClickListener(new OnClickListener() {
                                                                    // Opens SettingActivity with the GET_SERVER kind
                                                                    // extra and closes this instance.
                                                                    public void onClick(View v) {
                                                                        Intent intent = new Intent(CabinetOpenActivity.this, SettingActivity.class);
                                                                        intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                                                                        CabinetOpenActivity.this.startActivity(intent);

                                                                        CabinetOpenActivity.this.finish();
                                                                    }
                                                                }
        );


        ((LinearLayout) this.findViewById(R.id.ft_btn_home)).setOnClickListener(new OnClickListener() {
            // Home closes this screen without starting anything, unlike the header back button.
            public void onClick(View v) {
                CabinetOpenActivity.this.finish();
            }
        });


        SharedPreferences pref = this.getSharedPreferences("BiziMojiPrefs", Context.MODE_PRIVATE);

        String ro_tag = "";

        String p = pref.getString("p", ro_tag);

        String page_num = String.valueOf(global_page_num);
        // Request fields in a fixed order: a constant first value, page index, search type,
        // keyword, tags and a trailing 0. global_page_num still holds its default 0 here, so this
        // asks for the first page. The scroll listener, the retry branch and search_open_sheet
        // build the same array.
        String[] option_datas = {"bizimoji", page_num,  mStSearchType, mStKeyword, mStTags, "0" };

        String b = mAppPrefs.getString("get_cabinet_list_status", "");
        // A true result takes the offline branch. The card counters are hidden and dialog 1, the
        // network error alert, is shown. No request is sent and mTempListSize stays 0.
        boolean connectStatus = CheckNetwork.checkFailure(this);
        if (connectStatus) {
            mTvCard_num_left.setVisibility(View.INVISIBLE);
            mTvCard_num_middle.setVisibility(View.INVISIBLE);
            mTvCard_num_right.setVisibility(View.INVISIBLE);
            showDialog(1);
        }else{
            mTvCard_num_left.setVisibility(View.VISIBLE);
            mTvCard_num_middle.setVisibility(View.VISIBLE);
            mTvCard_num_right.setVisibility(View.VISIBLE);
            // Online branch: the card counters are shown, the request starts and dialog 2 covers
            // the wait. The retry flag lets one failed response be repeated automatically. Setting
            // mTempListSize to -1 keeps the reload button hidden until the page arrives.
            mGetOpenCabinetTaskNoBitmap = new GetOpenCabinetTaskNoBitmap(this,
                    "https://service.example/api/sp/get_open_sheet",
                    getApplicationContext());
            mGetOpenCabinetTaskNoBitmap.execute(option_datas);
            mServerConnetctRetryFlag = true;
            showDialog(2);
            dismiss_dialog_flag = true;
            mTempListSize = -1;

            // Page 0 is the one just requested. next_page_get_flag starts open, so the first
            // bottom event after the page arrives may ask for page 1.
            global_page_num = 0;
            next_page_get_flag = true;

        }




        mBottomEventScrollView = (BottomEventScrollView)findViewById(R.id.home_cabinet_middle_scrollView);
        // Fires when the scroll view reaches its bottom. Pages are zero-based, so the last index
        // is global_all_page - 1. With 3 pages and page 1 loaded, 2 > 1 lets page 2 be requested;
        // once page 2 is loaded, the check fails and nothing more is sent.
        mBottomEventScrollView.setScrollToBottomListener(new BottomEventScrollView.ScrollToBottomListener() {
            @Override
            public void onScrollToBottom(BottomEventScrollView view) {
                Log.d("Scroller", "Bottom!");
                int get_last_page_num = global_all_page -1;
                if(next_page_get_flag == true && get_last_page_num > global_page_num) {
                    Log.d("Scroller", "get_next!");
                    // Closed first so further bottom events are ignored until a row builder or
                    // SampleHandler opens it again.
                    next_page_get_flag = false;
                    // The page number is advanced before the request is sent. If the network check
                    // below fails, it is rolled back so the same page can be requested again.
                    global_page_num = global_page_num + 1;

                    SharedPreferences pref = CabinetOpenActivity.this.getSharedPreferences("BiziMojiPrefs", Context.MODE_PRIVATE);
                    String ro_tag = "";
                    String p = pref.getString("p", ro_tag);

                    String page_num = String.valueOf(global_page_num);
                    String[] option_datas = {"bizimoji", page_num, mStSearchType, mStKeyword, mStTags, "0"};

                    // Same offline check as in onCreate. On failure the flag is reopened as well,
                    // so scrolling to the bottom again tries the same page.
                    boolean connectStatus = CheckNetwork.checkFailure(CabinetOpenActivity.this);
                    if (connectStatus) {
                        mTvCard_num_left.setVisibility(View.INVISIBLE);
                        mTvCard_num_middle.setVisibility(View.INVISIBLE);
                        mTvCard_num_right.setVisibility(View.INVISIBLE);
                        global_page_num = global_page_num - 1;
                        next_page_get_flag = true;
                        showDialog(1);
                    } else {
                        mTvCard_num_left.setVisibility(View.VISIBLE);
                        mTvCard_num_middle.setVisibility(View.VISIBLE);
                        mTvCard_num_right.setVisibility(View.VISIBLE);
                        // New rows are appended below the existing ones, since nothing is removed
                        // for a next page. Dialog 2 covers this wait too.
                        mGetOpenCabinetTaskNoBitmap = new GetOpenCabinetTaskNoBitmap(CabinetOpenActivity.this,
                                "https://service.example/api/sp/get_open_sheet",
                                getApplicationContext());
                        mGetOpenCabinetTaskNoBitmap.execute(option_datas);
                        mServerConnetctRetryFlag = true;
                        showDialog(2);
                        dismiss_dialog_flag = true;
                    }
                }
            }
        });


        Button bt_search_type = (Button) findViewById(R.id.bt_search_type);
        bt_search_type.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog 4 is the search type picker. Choosing a type only changes the button
                // label and mStSearchType; the search itself runs from the search button.
                showDialog(4);
            }
        });

        Button bt_search = (Button) findViewById(R.id.bt_search);
        bt_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the search, then hides the soft keyboard using the pressed button's window
                // token.
                search_open_sheet();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });




    }


    /**
     * Builds one list row from a sheet map and an image file on disk, and reopens next-page
     * requests. sheet_name, bizimoji_username, sheet_size and create_sheet_type are compared with
     * equals, so data must hold each of them with a non-null value.
     */
    @Override
    public void onFinishGetImageBitmapURLMyCabinet(String cashe_file_path, Map<String, String> data) {
        this.next_page_get_flag = true;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout cabinetCardLayout = (LinearLayout) this.findViewById(R.id.cabinetCardLayout);
        cabinetCardLayout.setVisibility(View.VISIBLE);
        // Inflated without a parent, so the root's XML layout size is dropped and addView later
        // applies the container's default layout params.
        View inflateView = inflater.inflate(R.layout.item_in_cabinet_open_list, null);



        TextView textViewPrintNumber = (TextView)inflateView.findViewById(R.id.TextView_print_number);
        final String st_print_numbet = data.get("print_unique_id");
        textViewPrintNumber.setText(st_print_numbet);

        TextView textViewSheetName = (TextView)inflateView.findViewById(R.id.TextView_sheet_name);
        String finalSt_seal_name;
        String st_seal_name = data.get("sheet_name");
        // An empty name is shown as the no-name resource text.
        if( st_seal_name.equals("")) {
            finalSt_seal_name = getResources().getText(R.string.cabinet_view_seal_name_nothing).toString();
        }else{
            finalSt_seal_name = st_seal_name;
        }
        textViewSheetName.setText(finalSt_seal_name);

        TextView textViewHandleName = (TextView)inflateView.findViewById(R.id.TextView_handle_name);
        String finalHandle_name;
        String HandleName = data.get("bizimoji_username");
        // An empty handle falls back to the unset placeholder text, which is also what a row tap
        // passes on.
        if(HandleName.equals("")) {
            finalHandle_name = "未設定";
        }else{
            finalHandle_name = HandleName;
        }
        textViewHandleName.setText(finalHandle_name);

        TextView textViewSheetSize = (TextView)inflateView.findViewById(R.id.TextView_sheet_size);
        String finalSt_sheet_size;
        String st_sheet_size = data.get("sheet_size");
        String finalSt_print_price = "";
        // Maps the size code to a label and a price. size_L, size_2L and size_square get both from
        // resources. Any other non-empty code is shown raw with an empty price, and an empty code
        // shows the unset placeholder with no price.
        if(st_sheet_size.equals("")) {
            finalSt_sheet_size = "未設定";
        }else{
            if(st_sheet_size.equals("size_L")){
                finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_L).toString();
                finalSt_print_price = getResources().getText(R.string.cabinet_view_card_sheet_size_L_price).toString();

            }else if(st_sheet_size.equals("size_2L")){
                finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_2L).toString();
                finalSt_print_price = getResources().getText(R.string.cabinet_view_card_sheet_size_2L_price).toString();

            }else if(st_sheet_size.equals("size_square")){
                finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_square).toString();
                finalSt_print_price = getResources().getText(R.string.cabinet_view_card_sheet_size_square_price).toString();

            }else{
                finalSt_sheet_size = st_sheet_size;
            }
        }
        textViewSheetSize.setText(finalSt_sheet_size);

        TextView textViewPrintPrice = (TextView)inflateView.findViewById(R.id.TextView_print_price);
        textViewPrintPrice.setText(finalSt_print_price);


        TextView textViewSheetType = (TextView)inflateView.findViewById(R.id.TextView_sheet_type);
        String finalSeal_create_type;
        // seal and name get their own labels. Every other value, including an empty one, is
        // labelled as a sticker.
        if(data.get("create_sheet_type").equals("seal")){
            finalSeal_create_type = getResources().getText(R.string.cabinet_view_card_sheet_type_seal).toString();
        }else if(data.get("create_sheet_type").equals("name")) {
            finalSeal_create_type = getResources().getText(R.string.cabinet_view_card_sheet_type_name).toString();
        }else{
            finalSeal_create_type = getResources().getText(R.string.cabinet_view_card_sheet_type_sticker).toString();
        }
        textViewSheetType.setText(finalSeal_create_type);


        TextView textViewSheetCreateDate = (TextView)inflateView.findViewById(R.id.TextView_sheet_create_date);
        final String seal_create_date = data.get("regist_date");
        textViewSheetCreateDate.setText(seal_create_date);



        // RGB_565 stores 2 bytes per pixel instead of 4, so a 400 by 300 thumbnail takes 240,000
        // bytes rather than 480,000.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        mDownloadImg = BitmapFactory.decodeFile(cashe_file_path, options);
        // Every row overwrites mImageView, so it refers to the image view of the most recently
        // built row.
        mImageView = (ImageView) inflateView.findViewById(R.id.CardInCabinetImageView);
        mImageView.setImageBitmap(mDownloadImg);

        final String create_img_path = data.get("create_img_path");
        final String sheet_rec_id = data.get("sheet_rec_id");
        final String onamae_size_type = data.get("onamae_size_type");
        final String onamae_seal_flg = data.get("onamae_seal_flg");


        // Copied into finals so the click listeners below can capture them.
        final String st_sheet_size_open = finalSt_sheet_size;
        final String handle_name = finalHandle_name;

        LinearLayout CabinetThumLayout = (LinearLayout)inflateView.findViewById(R.id.companyHeaderLayout);
        CabinetThumLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // ResultType is read when the row is tapped, not when it was built.
                int mPlatformKind = ResultType;
                Intent mIntent;

                if(mPlatformKind == 0) {
                    mIntent = new Intent(CabinetOpenActivity.this, CabinetViewCard.class);
                    mIntent.putExtra("CABINET_SHEET_IMAGE_PATH", create_img_path);
                    mIntent.putExtra("CABINET_SHEET_PRINT_NUMBER", st_print_numbet);
                    mIntent.putExtra("CABINET_SHEET_NAME", finalSt_seal_name);
                    mIntent.putExtra("CABINET_SHEET_TYPE", finalSeal_create_type);
                    mIntent.putExtra("CABINET_SHEET_CREATE_DATE", seal_create_date);
                    mIntent.putExtra("CABINET_SHEET_SIZE", st_sheet_size_open);
                    mIntent.putExtra("CABINET_SHEET_REC_ID", sheet_rec_id);
                    // CABINET_KIND 1 is sent only on this path. The result intent below carries
                    // the same fields without it.
                    mIntent.putExtra("CABINET_KIND", 1);
                    mIntent.putExtra("CABINET_BIZISEAL_USER_NAME", handle_name);
                    mIntent.putExtra("NAME_SIZE_TYPE", onamae_size_type);
                    mIntent.putExtra("NAME_SEAL_FLAG", onamae_seal_flg);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                }else{
                    mIntent = new Intent();
                    mIntent.putExtra("CABINET_SHEET_PRINT_NUMBER", st_print_numbet);
                    mIntent.putExtra("CABINET_SHEET_IMAGE_PATH", create_img_path);
                    mIntent.putExtra("CABINET_SHEET_NAME", finalSt_seal_name);
                    mIntent.putExtra("CABINET_SHEET_TYPE", finalSeal_create_type);
                    mIntent.putExtra("CABINET_SHEET_CREATE_DATE", seal_create_date);
                    mIntent.putExtra("CABINET_SHEET_SIZE", st_sheet_size_open);
                    mIntent.putExtra("CABINET_SHEET_REC_ID", sheet_rec_id);
                    mIntent.putExtra("CABINET_BIZISEAL_USER_NAME", handle_name);
                    mIntent.putExtra("NAME_SIZE_TYPE", onamae_size_type);
                    mIntent.putExtra("NAME_SEAL_FLAG", onamae_seal_flg);
                    // Hands the row's fields back as the result, then closes this screen.
                    CabinetOpenActivity.this.setResult(RESULT_OK, mIntent);

                    finish();
                }
            }
        });

        // The QR button opens ViewQRImageActivity for this row's print number with a bottom-to-top
        // slide.
        final Button ButtonQR = (Button) inflateView.findViewById(R.id.bt_vew_qr);
        ButtonQR.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent mIntent = new Intent(CabinetOpenActivity.this, ViewQRImageActivity.class);
                mIntent.putExtra("PRINT_NUMBER", st_print_numbet);
                startActivity(mIntent);
                overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);
            }
        });



        cabinetCardLayout.addView(inflateView);
        // Counts the row for SampleHandler. Only positive values of mTempListSize are decremented,
        // so it stops at 0 and a -1 stays -1.
        mListCounter++;
        if(mTempListSize > 0){
            mTempListSize--;
        }
    }

    /**
     * Builds the same row as onFinishGetImageBitmapURLMyCabinet, except that the bitmap arrives
     * already decoded and is set as given. The same keys must be present and non-null in data.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onFinishGetImageBitmapCashe(final Bitmap download_img, Map<String, String> data) {
        this.next_page_get_flag = true;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout cabinetCardLayout = (LinearLayout) this.findViewById(R.id.cabinetCardLayout);
        cabinetCardLayout.setVisibility(View.VISIBLE);
        View inflateView = inflater.inflate(R.layout.item_in_cabinet_open_list, null);

        TextView textViewPrintNumber = (TextView)inflateView.findViewById(R.id.TextView_print_number);
        final String st_print_numbet = data.get("print_unique_id");
        textViewPrintNumber.setText(st_print_numbet);

        TextView textViewSheetName = (TextView)inflateView.findViewById(R.id.TextView_sheet_name);
        String finalSt_seal_name;
        String st_seal_name = data.get("sheet_name");
        if( st_seal_name.equals("")) {
            finalSt_seal_name = getResources().getText(R.string.cabinet_view_seal_name_nothing).toString();
        }else{
            finalSt_seal_name = st_seal_name;
        }
        textViewSheetName.setText(finalSt_seal_name);

        TextView textViewHandleName = (TextView)inflateView.findViewById(R.id.TextView_handle_name);
        String finalHandle_name;
        String HandleName = data.get("bizimoji_username");
        if(HandleName.equals("")) {
            finalHandle_name = "未設定";
        }else{
            finalHandle_name = HandleName;
        }
        textViewHandleName.setText(finalHandle_name);

        TextView textViewSheetSize = (TextView)inflateView.findViewById(R.id.TextView_sheet_size);
        String finalSt_sheet_size;
        String st_sheet_size = data.get("sheet_size");
        String finalSt_print_price = "";
        if(st_sheet_size.equals("")) {
            finalSt_sheet_size = "未設定";
        }else{
            if(st_sheet_size.equals("size_L")){
                finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_L).toString();
                finalSt_print_price = getResources().getText(R.string.cabinet_view_card_sheet_size_L_price).toString();

            }else if(st_sheet_size.equals("size_2L")){
                finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_2L).toString();
                finalSt_print_price = getResources().getText(R.string.cabinet_view_card_sheet_size_2L_price).toString();

            }else if(st_sheet_size.equals("size_square")){
                finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_square).toString();
                finalSt_print_price = getResources().getText(R.string.cabinet_view_card_sheet_size_square_price).toString();

            }else{
                finalSt_sheet_size = st_sheet_size;
            }
        }
        textViewSheetSize.setText(finalSt_sheet_size);

        TextView textViewPrintPrice = (TextView)inflateView.findViewById(R.id.TextView_print_price);
        textViewPrintPrice.setText(finalSt_print_price);


        TextView textViewSheetType = (TextView)inflateView.findViewById(R.id.TextView_sheet_type);
        String finalSeal_create_type;
        if(data.get("create_sheet_type").equals("seal")){
            finalSeal_create_type = getResources().getText(R.string.cabinet_view_card_sheet_type_seal).toString();
        }else if(data.get("create_sheet_type").equals("name")) {
            finalSeal_create_type = getResources().getText(R.string.cabinet_view_card_sheet_type_name).toString();
        }else{
            finalSeal_create_type = getResources().getText(R.string.cabinet_view_card_sheet_type_sticker).toString();
        }
        textViewSheetType.setText(finalSeal_create_type);


        TextView textViewSheetCreateDate = (TextView)inflateView.findViewById(R.id.TextView_sheet_create_date);
        final String seal_create_date = data.get("regist_date");
        textViewSheetCreateDate.setText(seal_create_date);

        mImageView = (ImageView) inflateView.findViewById(R.id.CardInCabinetImageView);
        mImageView.setImageBitmap(download_img);


        final String create_img_path = data.get("create_img_path");
        final String sheet_rec_id = data.get("sheet_rec_id");
        final String onamae_size_type = data.get("onamae_size_type");
        final String onamae_seal_flg = data.get("onamae_seal_flg");


        final String st_sheet_size_open = finalSt_sheet_size;
        final String handle_name = finalHandle_name;

        LinearLayout CabinetThumLayout = (LinearLayout)inflateView.findViewById(R.id.companyHeaderLayout);
        CabinetThumLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                int mPlatformKind = ResultType;
                Intent mIntent;
                if(mPlatformKind == 0) {
                    mIntent = new Intent(CabinetOpenActivity.this, CabinetViewCard.class);
                    mIntent.putExtra("CABINET_SHEET_IMAGE_PATH", create_img_path);
                    mIntent.putExtra("CABINET_SHEET_PRINT_NUMBER", st_print_numbet);
                    mIntent.putExtra("CABINET_SHEET_NAME", finalSt_seal_name);
                    mIntent.putExtra("CABINET_SHEET_TYPE", finalSeal_create_type);
                    mIntent.putExtra("CABINET_SHEET_CREATE_DATE", seal_create_date);
                    mIntent.putExtra("CABINET_SHEET_SIZE", st_sheet_size_open);
                    mIntent.putExtra("CABINET_SHEET_REC_ID", sheet_rec_id);
                    mIntent.putExtra("CABINET_KIND", 1);
                    mIntent.putExtra("CABINET_BIZISEAL_USER_NAME", handle_name);
                    mIntent.putExtra("NAME_SIZE_TYPE", onamae_size_type);
                    mIntent.putExtra("NAME_SEAL_FLAG", onamae_seal_flg);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                }else {
                    mIntent = new Intent();
                    mIntent.putExtra("CABINET_SHEET_PRINT_NUMBER", st_print_numbet);
                    mIntent.putExtra("CABINET_SHEET_IMAGE_PATH", create_img_path);
                    mIntent.putExtra("CABINET_SHEET_NAME", finalSt_seal_name);
                    mIntent.putExtra("CABINET_SHEET_TYPE", finalSeal_create_type);
                    mIntent.putExtra("CABINET_SHEET_CREATE_DATE", seal_create_date);
                    mIntent.putExtra("CABINET_SHEET_SIZE", st_sheet_size_open);
                    mIntent.putExtra("CABINET_SHEET_REC_ID", sheet_rec_id);
                    mIntent.putExtra("CABINET_BIZISEAL_USER_NAME", handle_name);
                    mIntent.putExtra("NAME_SIZE_TYPE", onamae_size_type);
                    mIntent.putExtra("NAME_SEAL_FLAG", onamae_seal_flg);
                    CabinetOpenActivity.this.setResult(RESULT_OK, mIntent);

                    finish();
                }
            }
        });

        final Button ButtonQR = (Button) inflateView.findViewById(R.id.bt_vew_qr);
        ButtonQR.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent mIntent = new Intent(CabinetOpenActivity.this, ViewQRImageActivity.class);
                mIntent.putExtra("PRINT_NUMBER", st_print_numbet);
                startActivity(mIntent);
                overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);
            }
        });


        cabinetCardLayout.addView(inflateView);
        // Same bookkeeping as the other image builder. mListSize is not touched here, so these
        // rows do not move the MyThread chain or the SampleHandler check.
        mListCounter++;
        if(mTempListSize > 0){
            mTempListSize--;
        }
    }

    @Override
    protected void onPause() {
        // Dropping the reference stops SampleHandler after its next tick, because handleMessage
        // reschedules only while mSampleHandler is non-null.
        super.onPause();
        mSampleHandler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh handler polls at once, then every second while the screen is in the foreground.
        mSampleHandler = new SampleHandler();
        mSampleHandler.sleep(0);
    }

    /**
     * Polls once a second: shows the reload button once no rows are pending, and dismisses dialog
     * 2 once the counted rows equal mListSize. Setting mSampleHandler to null ends the loop.
     */
    public class SampleHandler extends Handler {
        public void sleep(long delayMills) {
            // Removing any queued tick first keeps at most one pending message per handler
            // instance.
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMills);
        }

        @Override
        public void handleMessage(Message msg) {
            // Checked every second, so the reload button appears within about a second of
            // mTempListSize reaching 0, or on the first tick if no request was sent.
            if (mTempListSize == 0) {
                mReloadBtn.setVisibility(View.VISIBLE);
            }
            // mListCounter counts up across pages while mListSize counts down in
            // onFinishGetOpenCabinetNoBitmap, so this holds when the two meet. For example, with a
            // 2-row page and no earlier rows, both are 1 after the first row. The catch covers
            // dismissDialog throwing when dialog 2 was never shown.
            if (mListCounter != 0 && mListCounter == mListSize && dismiss_dialog_flag) {
                try {
                    dismissDialog(2);
                    dismiss_dialog_flag = false;
                    next_page_get_flag = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Rescheduling through the field rather than this handler makes the loop end once
            // onPause clears it.
            if (mSampleHandler != null) {
                mSampleHandler.sleep(1000);
            }
        }
    }

    // Keeps re-spawning itself until every list item has been added, then closes the progress dialog
    class MyThread extends Thread {

        @Override
        public void run() {
            // Each run checks mListSize once. If rows remain, it hands off to a new thread, so the
            // chain keeps polling until the row builder in onFinishGetOpenCabinetNoBitmap has
            // counted mListSize down to 0.
            super.run();
            if(mListSize <= 0) {
                mProgress.dismiss();
            }else{
                new MyThread().start();
            }
        }

    }

    @Override
    public void onFinishGetOpenCabinetNoBitmap(int status, final ArrayList<Map<String, String>> data, String status_mess, String all_page, String total_sheet_num, String card_num) {
        try
        {
            // Dialog 2 is closed before the status is checked, so it goes away on both success and
            // failure. The retry below shows it again.
            CabinetOpenActivity.this.dismissDialog(2);
        }catch(Exception e){
            e.printStackTrace();
        }

        if (HttpURLConnection.HTTP_OK == status) {
            // all_page must be a decimal integer string, or parseInt throws NumberFormatException.
            global_all_page = Integer.parseInt(all_page);
            mServerConnetctRetryFlag = false;
            mInfoList = data;
            TextView tvCard_num_middle = (TextView)findViewById(R.id.textView_card_num_middle);
            // Shows the server's total sheet count in the middle card counter, not the number of
            // rows on this page.
            tvCard_num_middle.setText(total_sheet_num);

            Editor edit = mAppPrefs.edit();
            edit.putString("get_cabinet_list_status", "ok");
            edit.commit();
            // Both counters start at the page size. The row builder below counts mTempListSize
            // down for the reload button and mListSize down for MyThread and SampleHandler.
            mListSize = data.size();
            final int ListSize = data.size();
            this.mListSize = data.size();
            this.mTempListSize = data.size();
            this.mListChangeFlag = false;

            final LinearLayout cabinetCardLayout = (LinearLayout) findViewById(R.id.cabinetCardLayout);
            cabinetCardLayout.setVisibility(View.VISIBLE);


            // Created on this callback's thread, so every row Runnable posted to it runs on that
            // thread. The rows touch views, so this callback must run on the main thread.
            final Handler handler_start = new Handler();

            // Started before mProgress is shown. It loops on new threads until mListSize reaches
            // 0, then dismisses mProgress.
            MyThread thread = new MyThread();
            thread.start();

            mProgress.show();


            // One short-lived thread per entry, and each thread only posts the row-building
            // Runnable back to handler_start. The threads may post in any order, so rows are not
            // bound to appear in the order of data.
            for(int i = 0; i < ListSize; i++){
                final Map<String, String> sheetMap = data.get(i);
                new Thread(new Runnable() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void run() {
                        handler_start.post(new Runnable() {

                            public void run() {
                                // sheetMap is data.get(i), captured for this entry. This local
                                // data shadows the method's parameter.
                                final Map<String, String> data = sheetMap;
                                final String sSheet_rec_id = data.get("sheet_rec_id");

                                // Reopened when the first row of a page is built, so the next page
                                // can be requested before the rest of this page has been added.
                                next_page_get_flag = true;
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View inflateView = inflater.inflate(R.layout.item_in_cabinet_open_list, null);

                                TextView textViewPrintNumber = (TextView)inflateView.findViewById(R.id.TextView_print_number);
                                final String st_print_numbet = data.get("print_unique_id");
                                textViewPrintNumber.setText(st_print_numbet);

                                TextView textViewSheetName = (TextView)inflateView.findViewById(R.id.TextView_sheet_name);
                                String finalSt_seal_name;
                                String st_seal_name = data.get("sheet_name");
                                if( st_seal_name.equals("")) {
                                    finalSt_seal_name = getResources().getText(R.string.cabinet_view_seal_name_nothing).toString();
                                }else{
                                    finalSt_seal_name = st_seal_name;
                                }
                                textViewSheetName.setText(finalSt_seal_name);

                                TextView textViewHandleName = (TextView)inflateView.findViewById(R.id.TextView_handle_name);
                                String finalHandle_name;
                                String HandleName = data.get("bizimoji_username");
                                if(HandleName.equals("")) {
                                    finalHandle_name = "未設定";
                                }else{
                                    finalHandle_name = HandleName;
                                }
                                textViewHandleName.setText(finalHandle_name);

                                TextView textViewSheetSize = (TextView)inflateView.findViewById(R.id.TextView_sheet_size);
                                String finalSt_sheet_size;
                                String st_sheet_size = data.get("sheet_size");
                                // sheet_type refines some sizes below. It must be non-null when
                                // sheet_size is A4_tate, A4_yoko, A4_tate_koutaku, A4_yoko_koutaku
                                // or A3_yoko, since those branches call equals on it.
                                String st_sheet_create_type = data.get("sheet_type");
                                String finalSt_print_price = "";
                                if(st_sheet_size.equals("")) {
                                    finalSt_sheet_size = "未設定";
                                }else{
                                    if(st_sheet_size.equals("size_L")){
                                        finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_L).toString();
                                        finalSt_print_price = getResources().getText(R.string.cabinet_view_card_sheet_size_L_price).toString();

                                    }else if(st_sheet_size.equals("size_2L")){
                                        finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_2L).toString();
                                        finalSt_print_price = getResources().getText(R.string.cabinet_view_card_sheet_size_2L_price).toString();

                                    }else if(st_sheet_size.equals("size_square")){
                                        finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_square).toString();
                                        finalSt_print_price = getResources().getText(R.string.cabinet_view_card_sheet_size_square_price).toString();

                                    }else if(st_sheet_size.equals("A4_tate")){
                                        // A4 portrait has a fixed price and a label chosen by
                                        // sheet_type. For example, sheet_size A4_tate with
                                        // sheet_type A4_garland_flag_02 gets the garland flag 02
                                        // label and the plain A4 portrait price.
                                        finalSt_print_price = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_price).toString();
                                        if(st_sheet_create_type.equals("A4_garland_flag_01")) {
                                            finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_garland_flag_01).toString();
                                        }else if(st_sheet_create_type.equals("A4_garland_flag_02")) {
                                            finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_garland_flag_02).toString();
                                        }else{
                                            finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate).toString();
                                        }
                                    }else if(st_sheet_size.equals("A4_yoko")){
                                        // A4 landscape uses a separate label for A4_uchiwa and the
                                        // plain label otherwise. Both share one price.
                                        if(st_sheet_create_type.equals("A4_uchiwa")) {
                                            finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko_uchiwa).toString();
                                        }else {
                                            finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko).toString();
                                        }
                                        finalSt_print_price = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko_price).toString();
                                    }else if(st_sheet_size.equals("A4_tate_koutaku")){
                                        // The _koutaku sizes mirror the plain A4 ones, keyed by
                                        // sheet_type values that end in _koutaku.
                                        finalSt_print_price = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_koutaku_price).toString();
                                        if(st_sheet_create_type.equals("A4_garland_flag_01_koutaku")) {
                                            finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_garland_flag_01_koutaku).toString();
                                        }else if(st_sheet_create_type.equals("A4_garland_flag_02_koutaku")) {
                                            finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_garland_flag_02_koutaku).toString();
                                        }else{
                                            finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_koutaku).toString();
                                        }
                                    }else if(st_sheet_size.equals("A4_yoko_koutaku")){
                                        if(st_sheet_create_type.equals("A4_uchiwa_koutaku")) {
                                            finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko_koutaku_uchiwa).toString();
                                        }else {
                                            finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko_koutaku).toString();
                                        }
                                        finalSt_print_price = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko_koutaku_price).toString();
                                    }else if(st_sheet_size.equals("B4_tate")){
                                        // B4 and A3 portrait sizes do not read sheet_type.
                                        finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_B4_tate).toString();
                                        finalSt_print_price = getResources().getText(R.string.cabinet_view_card_sheet_size_B4_tate_price).toString();
                                    }else if(st_sheet_size.equals("B4_yoko")){
                                        finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_B4_yoko).toString();
                                        finalSt_print_price = getResources().getText(R.string.cabinet_view_card_sheet_size_B4_yoko_price).toString();
                                    }else if(st_sheet_size.equals("A3_tate")){
                                        finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A3_tate).toString();
                                        finalSt_print_price = getResources().getText(R.string.cabinet_view_card_sheet_size_A3_tate_price).toString();
                                    }else if(st_sheet_size.equals("A3_yoko")){
                                        // A3 landscape checks A3_uchiwa, then A3_uchiwa_heart,
                                        // then falls back to the plain label. All three share the
                                        // A3 landscape price.
                                        if(st_sheet_create_type.equals("A3_uchiwa")) {
                                            finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A3_yoko_uchiwa).toString();
                                        }else if(st_sheet_create_type.equals("A3_uchiwa_heart")) {
                                            finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A3_yoko_uchiwa_heart).toString();
                                        }else{
                                            finalSt_sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A3_yoko).toString();
                                        }
                                        finalSt_print_price = getResources().getText(R.string.cabinet_view_card_sheet_size_A3_yoko_price).toString();
                                    }else{
                                        // Unknown size codes are shown as they are, with an empty
                                        // price.
                                        finalSt_sheet_size = st_sheet_size;
                                    }
                                }
                                textViewSheetSize.setText(finalSt_sheet_size);

                                TextView textViewPrintPrice = (TextView)inflateView.findViewById(R.id.TextView_print_price);
                                textViewPrintPrice.setText(finalSt_print_price);


                                TextView textViewSheetType = (TextView)inflateView.findViewById(R.id.TextView_sheet_type);
                                String finalSeal_create_type;
                                if(data.get("create_sheet_type").equals("seal")){
                                    finalSeal_create_type = getResources().getText(R.string.cabinet_view_card_sheet_type_seal).toString();
                                }else if(data.get("create_sheet_type").equals("name")) {
                                    finalSeal_create_type = getResources().getText(R.string.cabinet_view_card_sheet_type_name).toString();
                                }else{
                                    finalSeal_create_type = getResources().getText(R.string.cabinet_view_card_sheet_type_sticker).toString();
                                }
                                textViewSheetType.setText(finalSeal_create_type);


                                TextView textViewSheetCreateDate = (TextView)inflateView.findViewById(R.id.TextView_sheet_create_date);
                                final String seal_create_date = data.get("regist_date");
                                textViewSheetCreateDate.setText(seal_create_date);

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPurgeable = true;
                                options.inPreferredConfig = Bitmap.Config.RGB_565;

                                // generatePage reads mImagePath from the field, so it must be set
                                // first. Rows are built one at a time on the same thread, so each
                                // page gets its own entry's path.
                                mImagePath = data.get("thumbnail_path");
                                WebView wv_preview = (WebView) inflateView.findViewById(R.id.wv_preview);
                                wv_preview.getSettings().setJavaScriptEnabled(true);
                                wv_preview.getSettings().setLoadWithOverviewMode(true);
                                wv_preview.getSettings().setUseWideViewPort(true);
                                wv_preview.setInitialScale(1);

                                // The base URL under android_res makes a relative src resolve
                                // against the app's resources. A background colour of 0 is fully
                                // transparent, so the row shows through around the image.
                                wv_preview.loadDataWithBaseURL("file:///android_res/", generatePage(), "text/html", "utf-8", null);
                                wv_preview.setBackgroundColor(0);
                                wv_preview.setVerticalScrollBarEnabled(false);
                                wv_preview.setHorizontalFadingEdgeEnabled(false);

                                final String create_img_path = data.get("create_img_path");
                                final String sheet_rec_id = data.get("sheet_rec_id");
                                final String onamae_size_type = data.get("onamae_size_type");
                                final String onamae_seal_flg = data.get("onamae_seal_flg");


                                final String st_sheet_size_open = finalSt_sheet_size;
                                final String handle_name = finalHandle_name;
                                LinearLayout CabinetThumLayout = (LinearLayout)inflateView.findViewById(R.id.companyHeaderLayout);
                                CabinetThumLayout.setOnClickListener(new OnClickListener() {
                                    public void onClick(View v) {
                                        int mPlatformKind = ResultType;
                                        Intent mIntent;

                                        // The same two outcomes as in the other builders, chosen
                                        // by ResultType when the row is tapped.
                                        if(mPlatformKind == 0) {
                                            mIntent = new Intent(CabinetOpenActivity.this, CabinetViewCard.class);
                                            mIntent.putExtra("CABINET_SHEET_IMAGE_PATH", create_img_path);
                                            mIntent.putExtra("CABINET_SHEET_PRINT_NUMBER", st_print_numbet);
                                            mIntent.putExtra("CABINET_SHEET_NAME", finalSt_seal_name);
                                            mIntent.putExtra("CABINET_SHEET_TYPE", finalSeal_create_type);
                                            mIntent.putExtra("CABINET_SHEET_CREATE_DATE", seal_create_date);
                                            mIntent.putExtra("CABINET_SHEET_SIZE", st_sheet_size_open);
                                            mIntent.putExtra("CABINET_SHEET_REC_ID", sheet_rec_id);
                                            mIntent.putExtra("CABINET_KIND", 1);
                                            mIntent.putExtra("CABINET_BIZISEAL_USER_NAME", handle_name);
                                            mIntent.putExtra("NAME_SIZE_TYPE", onamae_size_type);
                                            mIntent.putExtra("NAME_SEAL_FLAG", onamae_seal_flg);
                                            startActivity(mIntent);
                                            overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                                        }else{
                                            mIntent = new Intent();
                                            mIntent.putExtra("CABINET_SHEET_PRINT_NUMBER", st_print_numbet);
                                            mIntent.putExtra("CABINET_SHEET_IMAGE_PATH", create_img_path);
                                            mIntent.putExtra("CABINET_SHEET_NAME", finalSt_seal_name);
                                            mIntent.putExtra("CABINET_SHEET_TYPE", finalSeal_create_type);
                                            mIntent.putExtra("CABINET_SHEET_CREATE_DATE", seal_create_date);
                                            mIntent.putExtra("CABINET_SHEET_SIZE", st_sheet_size_open);
                                            mIntent.putExtra("CABINET_SHEET_REC_ID", sheet_rec_id);
                                            mIntent.putExtra("CABINET_BIZISEAL_USER_NAME", handle_name);
                                            mIntent.putExtra("NAME_SIZE_TYPE", onamae_size_type);
                                            mIntent.putExtra("NAME_SEAL_FLAG", onamae_seal_flg);
                                            CabinetOpenActivity.this.setResult(RESULT_OK, mIntent);

                                            finish();
                                        }
                                    }
                                });

                                final Button ButtonQR = (Button) inflateView.findViewById(R.id.bt_vew_qr);
                                ButtonQR.setOnClickListener(new OnClickListener() {
                                    public void onClick(View v) {
                                        Intent mIntent = new Intent(CabinetOpenActivity.this, ViewQRImageActivity.class);
                                        mIntent.putExtra("PRINT_NUMBER", st_print_numbet);
                                        startActivity(mIntent);
                                        overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);
                                    }
                                });


                                // The preview area repeats the header's tap behaviour, so tapping
                                // either part of the row does the same thing.
                                LinearLayout preview_ll = (LinearLayout) inflateView.findViewById(R.id.ll_preview);
                                preview_ll.setOnClickListener(new OnClickListener() {
                                    public void onClick(View v) {
                                        int mPlatformKind = ResultType;
                                        Intent mIntent;

                                        if(mPlatformKind == 0) {
                                            mIntent = new Intent(CabinetOpenActivity.this, CabinetViewCard.class);
                                            mIntent.putExtra("CABINET_SHEET_IMAGE_PATH", create_img_path);
                                            mIntent.putExtra("CABINET_SHEET_PRINT_NUMBER", st_print_numbet);
                                            mIntent.putExtra("CABINET_SHEET_NAME", finalSt_seal_name);
                                            mIntent.putExtra("CABINET_SHEET_TYPE", finalSeal_create_type);
                                            mIntent.putExtra("CABINET_SHEET_CREATE_DATE", seal_create_date);
                                            mIntent.putExtra("CABINET_SHEET_SIZE", st_sheet_size_open);
                                            mIntent.putExtra("CABINET_SHEET_REC_ID", sheet_rec_id);
                                            mIntent.putExtra("CABINET_KIND", 1);
                                            mIntent.putExtra("CABINET_BIZISEAL_USER_NAME", handle_name);
                                            mIntent.putExtra("NAME_SIZE_TYPE", onamae_size_type);
                                            mIntent.putExtra("NAME_SEAL_FLAG", onamae_seal_flg);
                                            startActivity(mIntent);
                                            overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                                        }else{
                                            mIntent = new Intent();
                                            mIntent.putExtra("CABINET_SHEET_PRINT_NUMBER", st_print_numbet);
                                            mIntent.putExtra("CABINET_SHEET_IMAGE_PATH", create_img_path);
                                            mIntent.putExtra("CABINET_SHEET_NAME", finalSt_seal_name);
                                            mIntent.putExtra("CABINET_SHEET_TYPE", finalSeal_create_type);
                                            mIntent.putExtra("CABINET_SHEET_CREATE_DATE", seal_create_date);
                                            mIntent.putExtra("CABINET_SHEET_SIZE", st_sheet_size_open);
                                            mIntent.putExtra("CABINET_SHEET_REC_ID", sheet_rec_id);
                                            mIntent.putExtra("CABINET_BIZISEAL_USER_NAME", handle_name);
                                            mIntent.putExtra("NAME_SIZE_TYPE", onamae_size_type);
                                            mIntent.putExtra("NAME_SEAL_FLAG", onamae_seal_flg);
                                            CabinetOpenActivity.this.setResult(RESULT_OK, mIntent);

                                            finish();
                                        }
                                    }
                                });

                                cabinetCardLayout.addView(inflateView);
                                // Updates the shared counters. When mListSize reaches 0, the
                                // MyThread chain ends and mProgress is dismissed.
                                mListCounter++;
                                if(mTempListSize > 0){
                                    mTempListSize--;
                                }
                                if(mListSize > 0){
                                    mListSize--;
                                }
                            }
                        });
                    }
                }).start();
            }

        }else{
            // On failure, a cleared retry flag (after a success or a previous repeat) shows dialog
            // 3, whose OK closes the screen. Otherwise the request is sent once more and the flag
            // is cleared, so a second failure in a row shows dialog 3.
            if (mServerConnetctRetryFlag != true) {
                showDialog(3);
            }else{
                SharedPreferences pref = CabinetOpenActivity.this.getSharedPreferences("BiziMojiPrefs", Context.MODE_PRIVATE);

                String ro_tag = "";

                String p = pref.getString("p", ro_tag);

                // global_page_num is unchanged, so the repeat asks for the same page that failed.
                String page_num = String.valueOf(global_page_num);
                String[] option_datas = {"bizimoji", page_num,  mStSearchType, mStKeyword, mStTags, "0" };

                mGetOpenCabinetTaskNoBitmap = new GetOpenCabinetTaskNoBitmap(CabinetOpenActivity.this, "https://service.example/api/sp/get_open_sheet", getApplicationContext());
                mGetOpenCabinetTaskNoBitmap.execute(option_datas);
                showDialog(2);
                dismiss_dialog_flag = true;
                mServerConnetctRetryFlag = false;
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        // 24 dp and 16 dp are converted to pixels for the title padding. At a density of 2.0 they
        // come to 48 and 32.
        int pixel = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        int pixel2 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        // The base result is ignored. Ids 0 to 5 are built below, and any other id returns null.
        super.onCreateDialog(id);
        Dialog dialog = null;

        // Each managed dialog is created on its first showDialog and then reused, so later calls
        // show the same instance.
        switch (id) {
            // Fetch failure alert. Its OK only closes it.
            case 0:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CabinetOpenActivity.this);
                TextView dialog_title = new TextView(CabinetOpenActivity.this);
                dialog_title.setBackgroundColor(ContextCompat.getColor(CabinetOpenActivity.this, R.color.bijimoji_purple));
                dialog_title.setTextColor(Color.WHITE);
                dialog_title.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                dialog_title.setPadding(pixel, pixel2, pixel, pixel2);
                dialog_title.setText(getResources().getString(R.string.dialog_title_cannot_connect_server));
                dialog_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);

                alertDialogBuilder.setCustomTitle(dialog_title);
                alertDialogBuilder
                        .setMessage("アルバムの取得に失敗しました。\n再度お試しください。").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog = alertDialogBuilder.create();
                break;
            // Network error alert used by the offline checks. It is not cancelable, so only OK
            // closes it.
            case 1:
                AlertDialog.Builder NetworkAlertDialogBuilder = new AlertDialog.Builder(CabinetOpenActivity.this);
                TextView dialog_title_network_error = new TextView(CabinetOpenActivity.this);
                dialog_title_network_error.setBackgroundColor(ContextCompat.getColor(CabinetOpenActivity.this, R.color.bijimoji_purple));
                dialog_title_network_error.setTextColor(Color.WHITE);
                dialog_title_network_error.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                dialog_title_network_error.setPadding(pixel, pixel2, pixel, pixel2);
                dialog_title_network_error.setText(getResources().getString(R.string.dialog_title_network_error));
                dialog_title_network_error.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);

                NetworkAlertDialogBuilder.setCustomTitle(dialog_title_network_error);
                NetworkAlertDialogBuilder
                        .setMessage("サーバと通信が行えませんでした。\nインターネットへの接続を確認してください。")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                dialog = NetworkAlertDialogBuilder.create();
                break;
            // Progress dialog for list requests. It stays cancelable, and cancelling only hides
            // it; the request keeps running.
            case 2:
                dialog = new ProgressDialog(this);
                ((ProgressDialog) dialog).setMessage("データ取得中...");
                ((ProgressDialog) dialog).setIndeterminate(true);
                ((ProgressDialog) dialog).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                break;
            case 3:

                // Server error confirmation. Its OK closes this screen.
                alertDialogBuilder = new AlertDialog.Builder(CabinetOpenActivity.this);
                dialog_title = new TextView(CabinetOpenActivity.this);
                dialog_title.setBackgroundColor(ContextCompat.getColor(CabinetOpenActivity.this, R.color.bijimoji_purple));
                dialog_title.setTextColor(Color.WHITE);
                dialog_title.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                dialog_title.setPadding(pixel, pixel2, pixel, pixel2);
                dialog_title.setText(getResources().getString(R.string.dialog_title_confirm));
                dialog_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);

                alertDialogBuilder.setCustomTitle(dialog_title);
                alertDialogBuilder
                        .setMessage(getResources().getString(R.string.dialog_message_server_connect_error))
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CabinetOpenActivity.this.finish();
                            }
                        });
                dialog = alertDialogBuilder.create();
                break;




            case 4:
                // Search type picker. The local mListSize shadows the field, and with two labels
                // the picker runs from 0 to 1. The dialog is created once, so the picker keeps
                // whatever value it last showed.
                View numberPickerView = getLayoutInflater().inflate(R.layout.picker_dialog, null, false);
                int mListSize = mSearchType.length;
                final NumberPicker np = (NumberPicker) numberPickerView.findViewById(R.id.numberPicker);
                np.setMaxValue(mListSize - 1);
                np.setMinValue(0);
                np.setDisplayedValues(mSearchType);
                // AlertDialog を作成する
                AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(this);
                TextView dialog_title2 = new TextView(CabinetOpenActivity.this);
                dialog_title2.setBackgroundColor(ContextCompat.getColor(CabinetOpenActivity.this, R.color.bijimoji_purple));
                dialog_title2.setTextColor(Color.WHITE);
                dialog_title2.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                dialog_title2.setPadding(pixel, pixel2, pixel, pixel2);
                dialog_title2.setText(getResources().getString(R.string.dialog_title_select_search_category));
                dialog_title2.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);

                alertDialogBuilder2.setCustomTitle(dialog_title2);

                alertDialogBuilder2.setPositiveButton("OK", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog,int whichButton) {
                        // Only updates the label and mStSearchType. The new type takes effect at
                        // the next search or next-page request.
                        int val = np.getValue();
                        Button text_capture = (Button) findViewById(R.id.bt_search_type);
                        if( val == 0 ){
                            text_capture.setText("作者名で検索");
                            mStSearchType = "creator_name";
                        }else if( val == 1 ){
                            text_capture.setText("コンテンツ名で検索");
                            mStSearchType = "content_name";
                        }
                    }
                });
                alertDialogBuilder2.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton){

                    }
                });
                alertDialogBuilder2.setView(numberPickerView);
                dialog = alertDialogBuilder2.create();
                break;
            case 5:
                        // Prompt to enter search text. Its OK only closes it.
                        AlertDialog.Builder alertDialogBuilder5 = new AlertDialog.Builder(CabinetOpenActivity.this);
                        TextView dialog_title5 = new TextView(CabinetOpenActivity.this);
                        dialog_title5.setBackgroundColor(ContextCompat.getColor(CabinetOpenActivity.this, R.color.bijimoji_purple));
                        dialog_title5.setTextColor(Color.WHITE);
                        dialog_title5.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        dialog_title5.setPadding(pixel, pixel2, pixel, pixel2);
                        dialog_title5.setText(getResources().getString(R.string.dialog_title_confirm));
                        dialog_title5.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);

                        alertDialogBuilder5.setCustomTitle(dialog_title5);
                        alertDialogBuilder5
                        .setMessage(getResources().getString(R.string.dialog_message_input_search_text))
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                dialog = alertDialogBuilder5.create();
                break;
        }

        return dialog;
    }

    /**
     * Adds nothing to the base preparation, so a reused dialog comes back as it was left.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles an intent delivered to this running instance. GET_SERVER clears the rows and
        // restarts without wiping the cache, unlike onCreate. FINISH closes dialog 2 and the
        // screen without writing the start status key.
        if(intent != null){
            String getKind = intent.getStringExtra("CABINET_GET_THUM_KIND");
            if(getKind != null && getKind.equalsIgnoreCase("GET_SERVER")){
                LinearLayout cabinetCardLayout = (LinearLayout) this.findViewById(R.id.cabinetCardLayout);
                cabinetCardLayout.removeAllViews();
                restart();
            }else if(getKind != null && getKind.equalsIgnoreCase("FINISH")){
                try{
                    this.dismissDialog(2);
                }catch(Exception e){
                    e.printStackTrace();
                }
                this.finish();
            }
        }
    }

    /**
     * Resets the saved scroll position to X 0 and Y -1, then replaces this screen with a new
     * instance of this class. overridePendingTransition(0, 0) suppresses the close animation.
     */
    public void restart(){
        Editor edit = this.getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE).edit();
        edit.putInt("CABINET_SCROLL_X", 0);
        edit.putInt("CABINET_SCROLL_Y", -1);
        edit.commit();
        // The new intent carries no extras, so the new instance runs with ResultType 0 and with
        // neither GET_SERVER nor FINISH. finish and startActivity both only schedule work, so
        // calling finish first still lets the new instance start.
        Intent intent = new Intent();
        intent.setClass(this, CabinetOpenActivity.class);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }
    /**
     * Deletes a file, or a directory after its contents depth-first, and reports whether every
     * delete succeeded. It stops at the first child that cannot be deleted and returns false,
     * leaving the remaining children and the directory in place. The directory passed in is
     * removed too, so clearing the cache directory also deletes that directory. dir must not be
     * null, because the final delete runs in every case.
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

    /**
     * Builds a small HTML page that centres the mImagePath image at one twenty-fifth of the
     * display height. On a 1920-pixel-high display, integer division gives 1920 / 25 = 76, so the
     * image is 76 px high. htmlEncode escapes the path for the attribute, and a null path becomes
     * the text null.
     */
    private String generatePage(){
        WindowManager mWm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int mWindowHeight = mWm.getDefaultDisplay().getHeight();
        int SymmetrySize = mWindowHeight / 25;
        String pageStr = "<html><meta name=\"viewport\" content=\"target-densitydpi=device-dpi,width=device-width\">"
                + "<head> <title>Title</title></head>"
                + "<body><div style=\"text-align:center;\"><image id=\"myImage\" src=\"" + TextUtils.htmlEncode(String.valueOf(mImagePath)) + "\" height=\""+SymmetrySize+"px\" /></div></body></html>";
        return pageStr;
    }

    /**
     * Starts a new search with the keyword typed so far. An empty keyword is sent as is.
     * global_page_num goes back to 0, so the request asks for the first page of the results. The
     * old rows are removed right after the request is started, before any results arrive.
     */
    private void search_open_sheet(){
        // There is no network check here, unlike onCreate and the scroll listener. The keyword is
        // read at press time, and next-page requests reuse it.
        EditText et_text_capture = (EditText) findViewById(R.id.et_keyword);
        mStKeyword = et_text_capture.getText().toString();
        global_page_num = 0;
        String page_num = String.valueOf(global_page_num);
        String[] option_datas = {"bizimoji", page_num,  mStSearchType, mStKeyword, mStTags, "0" };

        mGetOpenCabinetTaskNoBitmap = new GetOpenCabinetTaskNoBitmap(CabinetOpenActivity.this, "https://service.example/api/sp/get_open_sheet", getApplicationContext());
        mGetOpenCabinetTaskNoBitmap.execute(option_datas);
        showDialog(2);
        dismiss_dialog_flag = true;


        // mListCounter is not reset, so it keeps counting rows from earlier searches.
        LinearLayout cabinetCardLayout = (LinearLayout) findViewById(R.id.cabinetCardLayout);
        cabinetCardLayout.removeAllViews();

    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getRootWindowInsets needs API 23, so older versions skip the inset check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        int mNotchTop=0;
        int mNotchLeft=0;
        int mNotchRight=0;
        int mNotchBottom=0;

        try {
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            // A null insets object is only logged. The reflective call below then throws on it and
            // lands in the catch.
            if (windowInsets == null) {
                Log.e(TAG, "windowInsets == null");
            }
            // DisplayCutout is looked up by reflection
            Method getDisplayCutoutMethod = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT);
            // On versions before 28 the getDisplayCutout lookup above throws
            // NoSuchMethodException, which the catch logs.
            Object displayCutout = getDisplayCutoutMethod.invoke(windowInsets);
            // A null cutout is only logged. Calling the inset getters on it throws, and the catch
            // logs again, leaving the header padding layout as it was.
            if (displayCutout == null) {
                Log.e(TAG, "displayCutout == null");
            }

            Class displayCutoutClass = Class.forName(CLASS_DISPLAY_CUTOUT);
            Method topMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_TOP);
            Method leftMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_LEFT);
            Method rightMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
            Method bottomMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);

            mNotchTop = (Integer)topMethod.invoke(displayCutout);
            mNotchLeft = (Integer)leftMethod.invoke(displayCutout);
            mNotchRight = (Integer)rightMethod.invoke(displayCutout);
            mNotchBottom = (Integer)bottomMethod.invoke(displayCutout);
            // Only the top inset is acted on: a non-zero value makes the header padding layout
            // visible.
            if( mNotchTop != 0) {
                LinearLayout HeaderPaddingLayout = (LinearLayout) findViewById(R.id.header_padding_layout);
                HeaderPaddingLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error when getting display cutout size");
        }
    }

    //バックキーを無効にする
    @Override
    public void onBackPressed() {
    }

}
