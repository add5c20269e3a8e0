/*
 * Shows one saved print sheet: the image sits in a WebView filled with generated HTML, and the
 * print number, name, size, price and optional size rows come from the launching Intent.
 * CabinetKind, also read from that Intent, decides which header buttons appear and which screen
 * the back button opens. Delete, publish and unpublish each start from a confirmation dialog built
 * in onCreateDialog. That dialog starts a background task whose result comes back to
 * onFinishDeleteCardCabinet or onFinishSaveSealSheetInfoTask, which then shows another numbered
 * dialog. The SNS share button fetches a bitmap with GetImageBitmapUrlTask, writes it to a PNG in
 * the external cache and hands a FileProvider Uri to a share chooser, first requesting a media
 * read permission if it is not held.
 */
package com.evvavex.bizimoji.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.evvavex.bizimoji.Const;
import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.tasks.DeleteCardCabinetTask;
import com.evvavex.bizimoji.tasks.GetImageBitmapUrlTask;
import com.evvavex.bizimoji.tasks.SaveSealSheetInfoTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Each of the three background tasks is constructed with this activity as its listener and reports
 * back through the matching interface method, so those methods run only after a button or dialog
 * click has started a task.
 */
public class CabinetViewCard extends Activity implements DeleteCardCabinetTask.OnFinishDeleteCardCabinetListener, SaveSealSheetInfoTask.OnFinishSaveSealSheetInfoTaskListener, GetImageBitmapUrlTask.OnFinishGetImageBitmapURLListener {
    /**
     * Log tag for the cutout lookup in onAttachedToWindow.
     */
    private static final String TAG = "コンビニビジ文字プリント_CabinetViewCard";
    /**
     * Method and class names looked up by reflection in onAttachedToWindow; they must spell the
     * platform WindowInsets and DisplayCutout methods exactly, because a mismatch shows up only as
     * the caught exception and a logged error.
     */
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";
    public static final int PERM_RQST_CODE = 110;
    /**
     * Request code passed to requestPermissions from onFinishGetImageBitmapURL;
     * onRequestPermissionsResult does not compare it, so every permission result of this activity
     * takes the same path.
     */
    private static final int REQUEST_MULTI_PERMISSIONS = 101;
    /**
     * Static, so it is shared by every instance and holds the application object set by the latest
     * onCreate; this screen uses it only for getNameSizeListNum.
     */
    static MyApplication app;
    /**
     * Three indeterminate, non-cancelable progress dialogs created in onCreate: mProgress follows
     * page loading in WebViewClientCabinet, mProgressDelete covers the delete request and
     * mProgressOpen covers the publish setting request, each dismissed at the start of its
     * callback.
     */
    private ProgressDialog mProgress;
    private ProgressDialog mProgressDelete;
    private ProgressDialog mProgressOpen;
    private Bitmap mDownloadBitmap;
    private WebView mCardWebView;
    private String mImagePath;
    /**
     * Sheet values copied from the launching Intent in onCreate and forwarded unchanged by the
     * share button; SheetSize and SheetOpenFlag have equals called on them, so they must not be
     * null when those comparisons run.
     */
    private String SheetName;
    private String SheetCreateType;
    private String SheetCreateDate;
    private String SheetPrintNumber;
    private String SheetSize;
    private String SheetRecID;
    private String SheetOpenFlag;
    private String BizisealUserName;
    /**
     * Set to true when dialog 6 starts a publish request and to false when dialog 9 starts an
     * unpublish request, then read in onFinishSaveSealSheetInfoTask to choose between dialog 7 and
     * dialog 10.
     */
    private Boolean OpenFlag;
    /**
     * Screen mode from the Intent: 1 and 3 hide the delete and share controls, and the back button
     * opens CabinetActivity for 0, SelectPublicPageActivity for 3 and CabinetOpenActivity for any
     * other value.
     */
    private int CabinetKind;
    /**
     * Bitmap delivered by GetImageBitmapUrlTask; it is written to the shared PNG for sharing and
     * shown in dialog 12, and the back button and dialog 4 recycle it and set it to null.
     */
    private Bitmap mBmpCardThumnail;
    private String mCardRecordId;
    private String mCardPrintNumber;
    private String mCardType;
    private String mCreateDate;
    private String mDeleteDate;
    private String mThumbnailPath;
    private Matrix scale = new Matrix();
    private Matrix position = new Matrix();
    private Matrix imageMatrix = new Matrix();
    private Matrix rotation = new Matrix();
    private Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleGesture;
    private GestureDetector gesture;
    private float px, py;
    private ImageView mIvCardImage;
    /**
     * Share list built in case 12, kept in a field so the list item click listener can dismiss it
     * after starting a share target.
     */
    private AlertDialog mShareItemListDlg = null;
    /**
     * True from the moment the user confirms a delete until the first delete callback clears it,
     * which lets one failed request be sent again automatically.
     */
    private boolean mServerConnetctRetryFlag = false;

    /**
     * Size type and flag pairs for the two optional size rows: a flag of "1" shows its row, any
     * other value or null hides it, and the type picks the label text.
     */
    private String NameSizeType;
    private String SenzyafudaSizeType;
    private String NameSealFlag;
    private String SenzyafudaSealFlag;
    
    /**
     * Passed on unchanged to ConfirmPrivacyPolicyActivity; getIntExtra makes it 1 when the Intent
     * lacks the extra.
     */
    private int mPrivacyPolicyCabinetKind;

    /**
     * Ties the page-load progress dialog to the WebView load cycle and turns a load error into
     * dialog 4, whose OK leaves for CabinetActivity.
     */
    public class WebViewClientCabinet extends WebViewClient {
        public WebViewClientCabinet() {
            super();
        }

        /**
         * mProgress is created in onCreate after this client is installed but before
         * loadDataWithBaseURL, so it exists by the time any load starts.
         */
        public void onPageStarted(WebView webview, String urlString, Bitmap bitmap) {
            mProgress.show();
        }

        public void onPageFinished(WebView webview, String urlString) {
            mProgress.dismiss();
        }

        /**
         * Uses the four-argument error callback; the progress dialog is dismissed before
         * showDialog so it does not stay over the error dialog.
         */
        public void onReceivedError(WebView webview, int errorCode, String description, String failUrl) {
            mProgress.dismiss();
            showDialog(4);
        }
    }

    /**
     * Builds the screen in a fixed order: window flags, WebView setup, progress dialogs, Intent
     * values into text views and size rows, the HTML load, then button listeners and visibility by
     * CabinetKind and SheetOpenFlag. The visibility block reads SheetOpenFlag outside the Intent
     * null check, so a sheet opened with a CabinetKind other than 1 or 3 needs
     * CABINET_SHEET_OPEN_FLAG in its Intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cabinet_view_card);

        // On API 28 and later the status bar is translucent and content may extend into a
        // short-edge cutout; onAttachedToWindow then reveals a header padding view when the top
        // cutout inset is non-zero, so the header is not drawn under it.
        if (Build.VERSION.SDK_INT >= 28) {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            final WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        app = (MyApplication) getApplication();
        // Defaults used when there is no Intent; SheetOpenFlag is overwritten below by
        // getStringExtra, which yields null when the extra is absent.
        OpenFlag = false;
        SheetOpenFlag = "0";
        mCardWebView = new WebView(this);
        mCardWebView = (WebView) findViewById(R.id.webView_card_view);

        // The later setWebViewClient call replaces this plain client, so page events reach
        // WebViewClientCabinet; JavaScript is enabled on the same settings object configured
        // below.
        mCardWebView.setWebViewClient(new WebViewClient());
        mCardWebView.getSettings().setJavaScriptEnabled( true );
        mCardWebView.setVerticalScrollbarOverlay(true);
        mCardWebView.setWebViewClient(new WebViewClientCabinet());

        // Zoom is by pinch only, with the on-screen controls hidden, and wide viewport plus
        // overview mode let the page be scaled to fit the view width.
        WebSettings settings = mCardWebView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // プログレス表示
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("プリント用の高解像度データを取得しています。\n少しお待ちください...");
        mProgress.setIndeterminate(true);// 進捗を不定表示にする
        mProgress.setCancelable(false);// プログレス表示をキャンセル不可にする
        // 印刷シート削除用表示
        mProgressDelete = new ProgressDialog(this);
        mProgressDelete.setMessage("削除中...");
        mProgressDelete.setIndeterminate(true);// 進捗を不定表示にする
        mProgressDelete.setCancelable(false);// プログレス表示をキャンセル不可にする
        // 印刷シート公開設定用表示
        mProgressOpen = new ProgressDialog(this);
        mProgressOpen.setMessage("公開設定中...");
        mProgressOpen.setIndeterminate(true);// 進捗を不定表示にする
        mProgressOpen.setCancelable(false);// プログレス表示をキャンセル不可にする
        // Stays 0 when there is no Intent; getIntExtra also falls back to 0 when the extra is
        // missing.
        CabinetKind = 0;
        //Intentの受取
        Intent intent = getIntent();
        if( intent != null ) {
            mImagePath = intent.getStringExtra("CABINET_SHEET_IMAGE_PATH");
            SheetName = intent.getStringExtra("CABINET_SHEET_NAME");
            SheetCreateType = intent.getStringExtra("CABINET_SHEET_TYPE");
            SheetCreateDate = intent.getStringExtra("CABINET_SHEET_CREATE_DATE");
            SheetPrintNumber = intent.getStringExtra("CABINET_SHEET_PRINT_NUMBER");
            SheetSize = intent.getStringExtra("CABINET_SHEET_SIZE");
            SheetRecID = intent.getStringExtra("CABINET_SHEET_REC_ID");
            CabinetKind = intent.getIntExtra("CABINET_KIND",0);
            SheetOpenFlag = intent.getStringExtra("CABINET_SHEET_OPEN_FLAG");
            BizisealUserName = intent.getStringExtra("CABINET_BIZISEAL_USER_NAME");
            
            NameSizeType = intent.getStringExtra("NAME_SIZE_TYPE");
            NameSealFlag = intent.getStringExtra("NAME_SEAL_FLAG");
            SenzyafudaSizeType = intent.getStringExtra("SENZYAFUDA_SIZE_TYPE");
            SenzyafudaSealFlag = intent.getStringExtra("SENZYAFUDA_SEAL_FLAG");
            
            mPrivacyPolicyCabinetKind = intent.getIntExtra("PRIVACY_POLICY_CABINET_KIND", 1);
            
            String strNumber = SheetPrintNumber;
            TextView textPrintNumber = (TextView) findViewById(R.id.textView_print_number);
            textPrintNumber.setText(strNumber);
            TextView textCardName = (TextView) findViewById(R.id.textView_cabinet_seal_name);
            textCardName.setText(SheetName);
            TextView textSize = (TextView) findViewById(R.id.textView_cabinet_seal_size);
            textSize.setText(SheetSize);
            TextView textPrintType = (TextView) findViewById(R.id.textView_cabinet_card_type);
            textPrintType.setText(SheetCreateType);
            TextView textCreateDate = (TextView) findViewById(R.id.TextView_cabinet_create_date);
            textCreateDate.setText(SheetCreateDate);
            // The price is chosen by comparing SheetSize with the size strings in resources in
            // this order; the first match wins, and a size that matches none leaves the price text
            // empty. SheetSize must be non-null here.
            String strPrice = "";
            if( SheetSize.equals(getResources().getText(R.string.cabinet_view_card_sheet_size_L).toString()) ) {
                strPrice = getResources().getText(R.string.cabinet_view_card_sheet_size_L_price).toString();
            } else if( SheetSize.equals(getResources().getText(R.string.cabinet_view_card_sheet_size_2L).toString()) ) {
                strPrice = getResources().getText(R.string.cabinet_view_card_sheet_size_2L_price).toString();
            } else if( SheetSize.equals(getResources().getText(R.string.cabinet_view_card_sheet_size_square).toString()) ) {
                strPrice = getResources().getText(R.string.cabinet_view_card_sheet_size_square_price).toString();
            } else if( SheetSize.equals(getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate).toString()) ) {
                strPrice = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_price).toString();
            } else if( SheetSize.equals(getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko).toString()) ) {
                strPrice = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko_price).toString();
            } else if( SheetSize.equals(getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_koutaku).toString()) ) {
                strPrice = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_koutaku_price).toString();
            } else if( SheetSize.equals(getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko_koutaku).toString()) ) {
                strPrice = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko_koutaku_price).toString();
            } else if( SheetSize.equals(getResources().getText(R.string.cabinet_view_card_sheet_size_B4_tate).toString()) ) {
                strPrice = getResources().getText(R.string.cabinet_view_card_sheet_size_B4_tate_price).toString();
            } else if( SheetSize.equals(getResources().getText(R.string.cabinet_view_card_sheet_size_B4_yoko).toString()) ) {
                strPrice = getResources().getText(R.string.cabinet_view_card_sheet_size_B4_yoko_price).toString();
            } else if( SheetSize.equals(getResources().getText(R.string.cabinet_view_card_sheet_size_A3_tate).toString()) ) {
                strPrice = getResources().getText(R.string.cabinet_view_card_sheet_size_A3_tate_price).toString();
            } else if( SheetSize.equals(getResources().getText(R.string.cabinet_view_card_sheet_size_A3_yoko).toString()) ) {
                strPrice = getResources().getText(R.string.cabinet_view_card_sheet_size_A3_yoko_price).toString();
            } else if( SheetSize.equals(getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko_uchiwa).toString()) ) {
                // The three _uchiwa sizes have no price strings of their own and reuse the price
                // of their base size; for example A4_yoko_uchiwa shows the A4_yoko price.
                strPrice = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko_price).toString();
            } else if( SheetSize.equals(getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko_koutaku_uchiwa).toString()) ) {
                strPrice = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko_koutaku_price).toString();
            } else if( SheetSize.equals(getResources().getText(R.string.cabinet_view_card_sheet_size_A3_yoko_uchiwa).toString()) ) {
                strPrice = getResources().getText(R.string.cabinet_view_card_sheet_size_A3_yoko_price).toString();
            }
            TextView textViewPrice = (TextView) findViewById(R.id.TextView_print_price);
            textViewPrice.setText(strPrice);
            
            TextView textCabinetUserName = (TextView) findViewById(R.id.TextView_cabinet_biziseal_user_name);
            // The user name row holding this text is shown only for CabinetKind 1 and 3; other
            // kinds set it to GONE further down.
            textCabinetUserName.setText(BizisealUserName);
            
            //名入れ、選挙札の利用サイズを表示するか判定
            LinearLayout viewCabinetNameSize = findViewById(R.id.ll_cabinet_name_size);
            // A row is shown only for a non-null flag equal to "1"; null and every other value,
            // "0" included, give GONE, which also removes the row from the layout.
            if (null != NameSealFlag) {
            	if (NameSealFlag.equals("1")) {
            		viewCabinetNameSize.setVisibility(View.VISIBLE);
                } else {
                	viewCabinetNameSize.setVisibility(View.GONE);
                }
            } else {
            	viewCabinetNameSize.setVisibility(View.GONE);
        	}

            // Same rule for the Senzyafuda row, decided independently of the name row.
            LinearLayout viewCabinetSenzyafudaSize = findViewById(R.id.ll_cabinet_senzyafuda_size);
            if (null != SenzyafudaSealFlag) {
            	if (SenzyafudaSealFlag.equals("1")) {
            		viewCabinetSenzyafudaSize.setVisibility(View.VISIBLE);
                } else {
                	viewCabinetSenzyafudaSize.setVisibility(View.GONE);
                }
            } else {
            	viewCabinetSenzyafudaSize.setVisibility(View.GONE);
        	}

            //名入れの利用サイズを取得
            String strCabinetNameSize = "";
            // The label number is getNameSizeListNum's result plus one, so a return of 0 reads as
            // "No.1".
            if (null != NameSizeType) {
            	//リストの何番目か取得する
            	int intIndex = app.getNameSizeListNum(NameSizeType) + 1;

            	// Several type codes share one size text, for example SIZE_5 to SIZE_7 all give
            	// the same text. A type that matches none still writes the label, so the view
            	// shows only "No." with the number and a trailing space.
            	if (NameSizeType.equals("SIZE_1")) {
                    strCabinetNameSize = "横25mm 縦8mm";
                } else if (NameSizeType.equals("SIZE_2")) {
                	strCabinetNameSize = "横40mm 縦14mm";
                } else if (NameSizeType.equals("SIZE_3")) {
                	strCabinetNameSize = "横40mm 縦10mm";
                } else if (NameSizeType.equals("SIZE_4")) {
                	strCabinetNameSize = "横80mm 縦15mm";
                } else if (NameSizeType.equals("SIZE_5") || NameSizeType.equals("SIZE_6") || NameSizeType.equals("SIZE_7")) {
                	strCabinetNameSize = "横80mm 縦20mm";
                } else if (NameSizeType.equals("SIZE_8") || NameSizeType.equals("SIZE_9") || NameSizeType.equals("SIZE_10")) {
                	strCabinetNameSize = "横80mm 縦27mm";
                } else if (NameSizeType.equals("SIZE_11")) {
                    strCabinetNameSize = "横8mm 縦25mm";
                } else if (NameSizeType.equals("SIZE_12")) {
                    strCabinetNameSize = "横10mm 縦40mm";
                } else if (NameSizeType.equals("SIZE_13")) {
                    strCabinetNameSize = "横14mm 縦40mm";
                } else if (NameSizeType.equals("SIZE_14")) {
                    strCabinetNameSize = "横15mm 縦80mm";
                } else if (NameSizeType.equals("SIZE_15") || NameSizeType.equals("SIZE_16") || NameSizeType.equals("SIZE_17")) {
                    strCabinetNameSize = "横20mm 縦80mm";
                } else if (NameSizeType.equals("SIZE_18") || NameSizeType.equals("SIZE_19") || NameSizeType.equals("SIZE_20")) {
                    strCabinetNameSize = "横27mm 縦80mm";
                } else if (NameSizeType.equals("SIZE_21") || NameSizeType.equals("SIZE_22") || NameSizeType.equals("SIZE_23")) {
                    strCabinetNameSize = "横115mm 縦25mm";
                } else if (NameSizeType.equals("SIZE_24") || NameSizeType.equals("SIZE_25") || NameSizeType.equals("SIZE_26")) {
                    strCabinetNameSize = "横115mm 縦39mm";
                } else if (NameSizeType.equals("SIZE_27") || NameSizeType.equals("SIZE_28") || NameSizeType.equals("SIZE_29")) {
                    strCabinetNameSize = "横25mm 縦115mm";
                } else if (NameSizeType.equals("SIZE_30") || NameSizeType.equals("SIZE_31") || NameSizeType.equals("SIZE_32")) {
                    strCabinetNameSize = "横39mm 縦115mm";
                } else if (NameSizeType.equals("SIZE_33")) {
                	strCabinetNameSize = "横40mm 縦20mm";
                } else if (NameSizeType.equals("SIZE_34")) {
                	strCabinetNameSize = "横20mm 縦40mm";
                }
            	
            	TextView textViewCabinetNameSize = (TextView) findViewById(R.id.textView_cabinet_name_size);
            	// Text is set only when NameSizeType is present; with a null type the view keeps
            	// its layout text, and the row may be hidden anyway by NameSealFlag.
            	textViewCabinetNameSize.setText("No."+String.valueOf(intIndex) + " " + strCabinetNameSize);

            }

            //選挙札の利用サイズを取得
            String strCabinetSenzyafudaType = "";
            String strCabinetSenzyafudaSize = "";
            // Each known type sets both a label and a size; an unknown type leaves both empty, so
            // the view shows only " - ".
            if (null != SenzyafudaSizeType) {
            	if (SenzyafudaSizeType.equals("mamefuda")) {
            		strCabinetSenzyafudaType = "No.1 豆札";
                    strCabinetSenzyafudaSize = "横15mm 縦50mm";
                } else if (SenzyafudaSizeType.equals("kofuda")) {
                	strCabinetSenzyafudaType = "No.2 小札";
                	strCabinetSenzyafudaSize = "横20mm 縦80mm";
                } else if (SenzyafudaSizeType.equals("oofuda")) {
                	strCabinetSenzyafudaType = "No.3 大札";
                	strCabinetSenzyafudaSize = "横37mm 縦115mm";
                } else if (SenzyafudaSizeType.equals("tokudai")) {
                	strCabinetSenzyafudaType = "No.4 特大札";
                	strCabinetSenzyafudaSize = "横50mm 縦160mm";
                } else if (SenzyafudaSizeType.equals("hanafuda")) {
                	strCabinetSenzyafudaType = "No.5 花札";
                	strCabinetSenzyafudaSize = "横32mm 縦53mm";
                }

            	TextView textViewCabinetSenzyafudaSize = (TextView) findViewById(R.id.textView_cabinet_senzyafuda_size);
            	textViewCabinetSenzyafudaSize.setText(strCabinetSenzyafudaType+" - " + strCabinetSenzyafudaSize);
            }
        }
        // Webにコンテンツをロード.
        mCardWebView.loadDataWithBaseURL("file:///android_res/", generatePage(), "text/html", "utf-8", null);

        // Gives the WebView an opaque light gray background (alpha 255) behind the centred image
        // from generatePage.
        mCardWebView.setBackgroundColor(Color.argb(255, 237, 237, 237));
        
        // onBackPressed does nothing, so this header button is the way back. It frees the
        // thumbnail and sets RESULT_CANCELED, then starts the screen chosen by CabinetKind
        // explicitly instead of returning to the back stack, and finishes this one.
        Button backButton = (Button) findViewById(R.id.button_header_cabinet_view_card_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (mBmpCardThumnail != null) {
                    mBmpCardThumnail.recycle();
                    mBmpCardThumnail = null;
                }
                Intent intentReturn = new Intent();
                intentReturn.putExtras(new Bundle());
                setResult(Activity.RESULT_CANCELED, intentReturn);

                Intent intent = null;
                if( CabinetKind == 0 ) {
                    intent = new Intent(CabinetViewCard.this, CabinetActivity.class);
                } else if ( CabinetKind == 3 ) {
                    intent = new Intent(CabinetViewCard.this, SelectPublicPageActivity.class);
                    intent.putExtra("OPEN_CABINET_TAB_POSITION",Const.Intent.Values.OPEN_CABINET_TAB_POSITION_SHEET);
                } else {
                    intent = new Intent(CabinetViewCard.this, CabinetOpenActivity.class);
                }
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.in_anim_to_right,R.anim.out_anim_to_right);
            }
        });
        // Only opens confirmation dialog 0; the delete request itself starts from that dialog's OK
        // button.
        Button deleteButton = (Button) findViewById(R.id.button_header_cabinet_view_card_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(0);
            }
        });
        // Moves to ConfirmPrivacyPolicyActivity and finishes this screen, forwarding under the
        // same keys every Intent value this screen read except CABINET_BIZISEAL_USER_NAME.
        Button shareButton = (Button) findViewById(R.id.button_header_cabinet_view_card_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(CabinetViewCard.this, ConfirmPrivacyPolicyActivity.class);
                intent.putExtra("CABINET_SHEET_IMAGE_PATH", mImagePath);
                intent.putExtra("CABINET_SHEET_PRINT_NUMBER", SheetPrintNumber);
                intent.putExtra("CABINET_SHEET_NAME", SheetName);
                intent.putExtra("CABINET_SHEET_TYPE", SheetCreateType);
                intent.putExtra("CABINET_SHEET_CREATE_DATE", SheetCreateDate);
                intent.putExtra("CABINET_SHEET_SIZE", SheetSize);
                intent.putExtra("CABINET_SHEET_REC_ID", SheetRecID);
                intent.putExtra("CABINET_SHEET_OPEN_FLAG", SheetOpenFlag);
                intent.putExtra("CABINET_KIND", CabinetKind);
                
                intent.putExtra("NAME_SIZE_TYPE", NameSizeType);
                intent.putExtra("NAME_SEAL_FLAG", NameSealFlag);
                intent.putExtra("SENZYAFUDA_SIZE_TYPE", SenzyafudaSizeType);
                intent.putExtra("SENZYAFUDA_SEAL_FLAG", SenzyafudaSealFlag);
                intent.putExtra("PRIVACY_POLICY_CABINET_KIND", mPrivacyPolicyCabinetKind);
                
                startActivity(intent);
                overridePendingTransition(R.anim.in_anim_to_left,R.anim.out_anim_to_left);
                finish();
            }
        });
        // Only asks for confirmation; dialog 9's OK sends the open flag "0".
        Button shareOffButton = (Button) findViewById(R.id.button_header_cabinet_view_card_share_off);
        shareOffButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(9);
            }
        });
        // The image URL for sharing is mImagePath with "&sf=1" appended, so a path ending in
        // "?id=5" becomes "?id=5&sf=1". Dialog 11 blocks the screen until
        // onFinishGetImageBitmapURL dismisses it.
        Button shareSnsButton = (Button) findViewById(R.id.button_header_cabinet_view_card_share_sns);
        shareSnsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String shareImagePath = mImagePath + "&sf=1";
                //プログレスダイアログを表示してサムネイルを取得
                new GetImageBitmapUrlTask(CabinetViewCard.this, shareImagePath, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                showDialog(11);
            }
        });
        // Opens the how-to screen without calling finish, so this screen stays under it.
        Button printOutHow = (Button) findViewById(R.id.button_print_out_how);
        printOutHow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(CabinetViewCard.this, PrintOutHowActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_anim_to_top,R.anim.out_anim_to_bottom);
            }
        });
        // Looks up the header buttons by id again to set their visibility; these are the same
        // views that received listeners above.
        deleteButton = (Button) findViewById(R.id.button_header_cabinet_view_card_delete);
        shareButton = (Button) findViewById(R.id.button_header_cabinet_view_card_share);
        shareOffButton = (Button) findViewById(R.id.button_header_cabinet_view_card_share_off);
        shareSnsButton = (Button) findViewById(R.id.button_header_cabinet_view_card_share_sns);
        LinearLayout llSheetCreateDate = (LinearLayout) findViewById(R.id.LL_CabinetViewCard_CreateDate);
        LinearLayout llSheetUseName = (LinearLayout) findViewById(R.id.LL_CabinetViewCard_UserName);
        TextView textHeadTitle = (TextView) findViewById(R.id.textView_header_title);
        // Kinds 1 and 3 hide delete and all sharing: three buttons become INVISIBLE and keep their
        // space, the share-off button becomes GONE, the create date row is hidden and the user
        // name row shown.
        if( (CabinetKind == 1) || (CabinetKind == 3) ) {
            deleteButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            shareOffButton.setVisibility(View.GONE);
            shareSnsButton.setVisibility(View.INVISIBLE);
            llSheetCreateDate.setVisibility(View.GONE);
            llSheetUseName.setVisibility(View.VISIBLE);
            textHeadTitle.setText(SheetName);
        } else {
            // Other kinds show delete and SNS share, plus exactly one of publish and unpublish:
            // "0" shows the publish button, and any other value shows the unpublish button.
            deleteButton.setVisibility(View.VISIBLE);
            shareSnsButton.setVisibility(View.VISIBLE);
            //公開状態に応じて公開／非公開ボタンを切り替える
            if( SheetOpenFlag.equals("0") ) {
                shareOffButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.GONE);
                shareOffButton.setVisibility(View.VISIBLE);
            }
            llSheetCreateDate.setVisibility(View.VISIBLE);
            llSheetUseName.setVisibility(View.GONE);
            textHeadTitle.setText(SheetName);
        }
        // Opens the QR screen for the same print number; like the how-to button it leaves this
        // screen open.
        Button btQR = (Button) findViewById(R.id.bt_vew_qr);
        btQR.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(CabinetViewCard.this, ViewQRImageActivity.class);
                intent.putExtra("PRINT_NUMBER", SheetPrintNumber);
                startActivity(intent);
                overridePendingTransition(R.anim.in_anim_to_top,R.anim.out_anim_to_bottom);
            }
        });
    }



    /**
     * Result of a publish or unpublish request. A non-200 code shows connection error dialog 5 and
     * returns before OpenFlag is reset. With 200, "ok" in any letter case shows dialog 7 or dialog
     * 10 depending on OpenFlag, "not_safe_image" shows dialog 18 and any other text shows dialog
     * 8; result must be non-null when the code is 200.
     */
    @Override
    public void onFinishSaveSealSheetInfoTask(int respCode, String result) {
        mProgressOpen.dismiss();
        if(HttpURLConnection.HTTP_OK != respCode ){
            showDialog(5);//サーバーとの通信エラー
            return;
        }
        if( result.equalsIgnoreCase("ok")){
            if (OpenFlag) {
                showDialog(7);//この印刷シートを公開しました。
            }else{
                showDialog(10);//この印刷シートを非公開にしました。
            }
        }else if( result.equalsIgnoreCase("not_safe_image")){
            showDialog(18);//不適切な画像のため設定出来ませんでした
        } else {
            showDialog(8);//設定が出来ませんでした
        }
        // Cleared after each 200 response, so the next request starts from false unless dialog 6
        // sets it again.
        OpenFlag = false;
    }

    /**
     * Closes dialog 11, opened by the SNS share button, and keeps the bitmap. If the read
     * permission for the running SDK is missing it is requested, and onRequestPermissionsResult
     * finishes the share. If it is held, the PNG is written and the chooser opens at once. The two
     * paths use different share texts and different file helpers.
     */
    @Override
    public void onFinishGetImageBitmapURL(Bitmap download_img) {
        //サムネイルをコピー
        dismissDialog(11);
        mBmpCardThumnail = download_img;
        List<String> permissionList = new ArrayList<>();
        //パーミッション
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2){
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED ) {
                // パーミッションが許可されていない時
                permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
        }else{
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
                // パーミッションが許可されていない時
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }

        //パーミッション確認
        if (!permissionList.isEmpty()) {
            // The share does not happen here; it resumes in onRequestPermissionsResult only when
            // the first result there is a grant.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), REQUEST_MULTI_PERMISSIONS);
        }else {
            // compress is called on mBmpCardThumnail, so the task must have delivered a non-null
            // bitmap.
            Uri imageUri = getUriFromBitmap(mBmpCardThumnail);
            String subject = "ビジ文字プリント";
            String sub = "【ビジ文字プリント】コンビニで手軽にプリント";
            String text = "【ビジ文字プリント】\nプリント番号：" + SheetPrintNumber;
            shareImageAndText(this, subject, sub, text, imageUri);

        }
    }

    /**
     * Writes the bitmap to Sample.png in the external cache and returns a FileProvider content Uri
     * for it; inContext is not used. Every call reuses the same file name, so each share
     * overwrites the previous image. The authority must match the provider declared in the
     * manifest, or getUriForFile throws IllegalArgumentException.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        // 一時ファイルの作成
        File file = new File(getExternalCacheDir(), "Sample.png");

        FileOutputStream outputStream = null;

        try {
            //ファイルの作成
            file.createNewFile();
            outputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }

        // PNG is lossless, so the quality value 100 has no effect on the output.
        inImage.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Uri shareUri = FileProvider.getUriForFile(this,"com.evvavex.bizimoji.fileprovider", file);

        // Parsing the Uri's string form gives back an equivalent content Uri.
        return Uri.parse(shareUri.toString());
    }

    /**
     * Same file name, format and authority as getImageUri, so both helpers overwrite one shared
     * Sample.png; this one returns the FileProvider Uri directly.
     */
    public Uri getUriFromBitmap(Bitmap bitmap) {
        File file = new File(getExternalCacheDir(), "Sample.png");
        FileOutputStream out = null;
        try {
            file.createNewFile();
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return FileProvider.getUriForFile(this, "com.evvavex.bizimoji.fileprovider", file);
    }

    /**
     * Builds an image/png ACTION_SEND carrying subject, text and stream through ShareCompat and
     * wraps it in a chooser titled with title. The read and write grant flags let the app the user
     * picks open the FileProvider content Uri.
     */
    public void shareImageAndText(Activity activity, String title, String subject, String text, Uri imageUri) {
        ShareCompat.IntentBuilder intent = ShareCompat.IntentBuilder.from(activity)
                .setChooserTitle(title)
                .setSubject(subject)
                .setText(text)
                .setStream(imageUri)
                .setType("image/png");
        Intent chooserIntent = intent.createChooserIntent()
                // 一時的にuriの権限を付けたいので Read と Write の権限を付けます
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivity(chooserIntent);
    }

    /**
     * Runs after the permission request from onFinishGetImageBitmapURL. A grant as the first
     * result writes mBmpCardThumnail through getImageUri and shares it with this method's own
     * title and text. A denial, or an empty result array when the request was interrupted, shows a
     * toast instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("debug", "onRequestPermissionsResult()");
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Uri imageUri = getImageUri(getApplicationContext(), mBmpCardThumnail);
            String title = "コンビニシール倶楽部";
            String subject = "【コンビニシール倶楽部】コンビニで手軽にプリント";
            String text = "こんにちは！コンビニシール倶楽部です。\n\n"
                    + "プリント番号をお知らせします。\n"
                    + "【プリント番号：" + SheetPrintNumber + "】\n"
                    + "\n\n\n"
                    + "スマートフォンやSNS上のお気に入り写真からシールやステッカーを作成・コンビニで手軽にプリント\n"
                    + "コンビニシール倶楽部\n"
                    + "https://www.stickershop.example/\n";
            shareImageAndText(this, title, subject, text, imageUri);
        } else {
            Toast.makeText(this, "権限がないため画像を取得出来ません", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles a delete result with one automatic retry. Example: dialog 0 sets
     * mServerConnetctRetryFlag, a first response of 500 resends the same parameters, shows
     * mProgressDelete again and clears the flag, and a second failure shows dialog 5. A 200
     * response clears the flag and shows dialog 1 for "ok" in any letter case or dialog 3 for
     * anything else. planUsePercent and planUseStorage are not read.
     */
    @Override
    public void onFinishDeleteCardCabinet(int statusCode, String result,
                                          String planUsePercent, String planUseStorage) {
        // Dismissed first for every outcome; the retry path shows it again for the second request.
        mProgressDelete.dismiss();
        if (statusCode != HttpURLConnection.HTTP_OK) {//サーバーとの通信が失敗した場合
            if(mServerConnetctRetryFlag ) {
                // 現在保存されているパスワードでサーバーに再度問い合わせる
                SharedPreferences prefs = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE);
                String personalId = prefs.getString("p", "");
                String fromAppType = "bizimoji";
                // The delete task takes fromAppType, personalId and record id in this order, while
                // the save task in dialogs 6 and 9 takes the personalId first. Each array must keep
                // the order its own task reads.
                String[] params = {fromAppType, personalId, SheetRecID};
                DeleteCardCabinetTask mDelSealSheet = new DeleteCardCabinetTask(this, "https://www.printshop.example/bizimoji/api/sp/delete_sheet");
                mDelSealSheet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);  // 印刷シート削除開始
                mProgressDelete.show();
                // Cleared after the retry is sent, so a failed retry takes the dialog 5 branch
                // instead of retrying again.
                mServerConnetctRetryFlag = false;
            } else {
                showDialog(5);//サーバーとの通信エラー
            }
        } else {//サーバーとの通信が成功した場合
            mServerConnetctRetryFlag = false;
            if (result.equalsIgnoreCase("ok")) {
                // 印刷シートを削除しました。
                showDialog(1);
            } else {
                showDialog(3);//削除出来ませんでした
            }
        }
    }

    /**
     * Builds the numbered dialogs used through the legacy showDialog API; Activity calls this once
     * per id and caches the result, so later shows of an id reuse the same dialog. Most ids share
     * one custom title: a purple TextView with white 18sp text and padding.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder = null;
        TextView tv = null;
        // dp padding converted to pixels and truncated to int: inValx20 holds 24 dp and inValx16
        // 16 dp, so at density 2.0 they come to 48 and 32 px.
        int inValx20  = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        int inValx16  = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        // The Activity default returns null; each case except 12 overwrites this, and case 12
        // returns that default.
        dialog = super.onCreateDialog(id);

        Activity parent = this;
        switch(id) {
            // Delete confirmation. OK reads the id stored under "p" in BiziMojiPrefs, starts
            // DeleteCardCabinetTask with app type, id and SheetRecID, arms the single retry and
            // shows mProgressDelete; the result arrives in onFinishDeleteCardCabinet.
            case 0:
                builder = new AlertDialog.Builder(parent);
                tv = new TextView(parent);
                tv.setBackgroundColor(ContextCompat.getColor(parent, R.color.bijimoji_purple));
                tv.setTextColor(Color.WHITE);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setPadding(inValx20, inValx16, inValx20, inValx16);
                tv.setText("注意!!!");
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                builder.setCustomTitle(tv);
                builder.setMessage("この印刷シートを削除します。\nよろしいですか？\n（削除後は元に戻せません!!!）");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //サーバーへ削除指示
                        SharedPreferences prefs = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE);
                        String personalId = prefs.getString("p", "");
                        String fromAppType = "bizimoji";
                        String[] params = {fromAppType,personalId,SheetRecID};
                        DeleteCardCabinetTask mDelSealSheet = new DeleteCardCabinetTask(CabinetViewCard.this, "https://www.printshop.example/bizimoji/api/sp/delete_sheet");
                        mDelSealSheet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);  // 印刷シート削除開始
                        // Must already be true when the first result is handled, or a failed first
                        // request goes straight to dialog 5.
                        mServerConnetctRetryFlag = true;
                        mProgressDelete.show();
                    }
                });
                builder.setNegativeButton("やめる", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                break;
            // Shown after a successful delete. OK returns RESULT_OK and opens CabinetActivity with
            // CABINET_GET_THUM_KIND set to GET_SERVER, the same extra used after publish changes.
            case 1:
                builder = new AlertDialog.Builder(parent);
                tv = new TextView(parent);
                tv.setBackgroundColor(ContextCompat.getColor(parent, R.color.bijimoji_purple));
                tv.setTextColor(Color.WHITE);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setPadding(inValx20, inValx16, inValx20, inValx16);
                tv.setText("削除完了");
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                builder.setCustomTitle(tv);
                builder.setMessage("印刷シートを削除しました。");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intentReturn = new Intent();
                        intentReturn.putExtras(new Bundle());
                        setResult(Activity.RESULT_OK, intentReturn);
                        Intent intent = new Intent(CabinetViewCard.this, CabinetActivity.class);
                        intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.in_anim_to_right,R.anim.out_anim_to_right);
                    }
                });
                dialog = builder.create();
                break;
            // Same exit as dialog 1 but without the CABINET_GET_THUM_KIND extra.
            case 2:
                builder = new AlertDialog.Builder(parent);
                tv = new TextView(parent);
                tv.setBackgroundColor(ContextCompat.getColor(parent, R.color.bijimoji_purple));
                tv.setTextColor(Color.WHITE);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setPadding(inValx20, inValx16, inValx20, inValx16);
                tv.setText("削除完了");
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                builder.setCustomTitle(tv);
                builder.setMessage("この印刷シートは削除済みです。");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intentReturn = new Intent();
                        intentReturn.putExtras(new Bundle());
                        setResult(Activity.RESULT_OK, intentReturn);
                        Intent intent = new Intent(CabinetViewCard.this, CabinetActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.in_anim_to_right,R.anim.out_anim_to_right);
                    }
                });
                dialog = builder.create();
                break;
            // Delete failure. OK still returns RESULT_OK and leaves for CabinetActivity instead of
            // staying on this sheet.
            case 3:
                builder = new AlertDialog.Builder(parent);
                tv = new TextView(parent);
                tv.setBackgroundColor(ContextCompat.getColor(parent, R.color.bijimoji_purple));
                tv.setTextColor(Color.WHITE);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setPadding(inValx20, inValx16, inValx20, inValx16);
                tv.setText(getResources().getString(R.string.regist_confirm_dialog_title_error));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                builder.setCustomTitle(tv);
                builder.setMessage("削除出来ませんでした。");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intentReturn = new Intent();
                        intentReturn.putExtras(new Bundle());
                        setResult(Activity.RESULT_OK, intentReturn);
                        Intent intent = new Intent(CabinetViewCard.this, CabinetActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.in_anim_to_right,R.anim.out_anim_to_right);
                    }
                });
                dialog = builder.create();
                break;
            // Page load error from WebViewClientCabinet. OK frees the thumbnail, returns
            // RESULT_CANCELED and leaves for CabinetActivity.
            case 4:
                builder = new AlertDialog.Builder(parent);
                tv = new TextView(parent);
                tv.setBackgroundColor(ContextCompat.getColor(parent, R.color.bijimoji_purple));
                tv.setTextColor(Color.WHITE);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setPadding(inValx20, inValx16, inValx20, inValx16);
                tv.setText(getResources().getString(R.string.dialog_title_network_error));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                builder.setCustomTitle(tv);
                builder.setMessage("サーバと通信が行えませんでした。\nインターネットへの接続を確認してください。");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mBmpCardThumnail != null) {
                            mBmpCardThumnail.recycle();
                            mBmpCardThumnail = null;
                        }
                        Intent intentReturn = new Intent();
                        intentReturn.putExtras(new Bundle());
                        setResult(Activity.RESULT_CANCELED, intentReturn);
                        Intent intent = new Intent(CabinetViewCard.this, CabinetActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.in_anim_to_right,R.anim.out_anim_to_right);
                    }
                });
                dialog = builder.create();
                break;
            // Connection error shown by both the delete and publish callbacks. OK opens
            // CabinetActivity and finishes without setting a result and without a transition
            // animation, unlike the other exits.
            case 5:
                builder = new AlertDialog.Builder(parent);
                tv = new TextView(parent);
                tv.setBackgroundColor(ContextCompat.getColor(parent, R.color.bijimoji_purple));
                tv.setTextColor(Color.WHITE);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setPadding(inValx20, inValx16, inValx20, inValx16);
                tv.setText(getResources().getString(R.string.dialog_title_confirm));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                builder.setCustomTitle(tv);
                builder.setMessage(getResources().getString(R.string.dialog_message_server_connect_error));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(CabinetViewCard.this, CabinetActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                dialog = builder.create();
                break;
            // Publish confirmation. OK sends personal id, app type, SheetRecID, SheetName and open
            // flag "1" in that order to SaveSealSheetInfoTask, shows mProgressOpen and sets
            // OpenFlag so the result is reported as a publish.
            case 6:
                builder = new AlertDialog.Builder(parent);
                tv = new TextView(parent);
                tv.setBackgroundColor(ContextCompat.getColor(parent, R.color.bijimoji_purple));
                tv.setTextColor(Color.WHITE);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setPadding(inValx20, inValx16, inValx20, inValx16);
                tv.setText(getResources().getString(R.string.dialog_title_confirm));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                builder.setCustomTitle(tv);
                builder.setMessage(getResources().getString(R.string.dialog_message_save_seal_sheet_info));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //サーバーへ公開非公開
                        SharedPreferences prefs = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE);
                        String fromAppType = "bizimoji";
                        String personalId = prefs.getString("p", "");
                        String[] params = new String[]{personalId,
                            fromAppType,
                            SheetRecID,
                            SheetName,
                            "1"
                        };
                        SaveSealSheetInfoTask mSaveSealInfo = new SaveSealSheetInfoTask(CabinetViewCard.this, "https://www.printshop.example/bizimoji/api/sp/save_sheet_info");
                        mSaveSealInfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);  // バックグラウンド タスク開始
                        mProgressOpen.show();
                        OpenFlag = true;
                    }
                });
                builder.setNegativeButton("やめる", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                break;
            // Not cancelable, so OK is the only exit; it opens CabinetActivity with GET_SERVER and
            // finishes this screen.
            case 7:
                builder = new AlertDialog.Builder(parent);
                tv = new TextView(parent);
                tv.setBackgroundColor(ContextCompat.getColor(parent, R.color.bijimoji_purple));
                tv.setTextColor(Color.WHITE);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setPadding(inValx20, inValx16, inValx20, inValx16);
                tv.setText("完了");
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                builder.setCustomTitle(tv);
                builder.setMessage("この印刷シートを公開しました。");
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(CabinetViewCard.this, CabinetActivity.class);
                        intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.in_anim_to_right,R.anim.out_anim_to_right);
                    }
                });
                dialog = builder.create();
                break;
            // Publish setting refused by the server; OK only closes the dialog and the screen
            // stays as it was.
            case 8:
                builder = new AlertDialog.Builder(parent);
                tv = new TextView(parent);
                tv.setBackgroundColor(ContextCompat.getColor(parent, R.color.bijimoji_purple));
                tv.setTextColor(Color.WHITE);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setPadding(inValx20, inValx16, inValx20, inValx16);
                tv.setText(getResources().getString(R.string.regist_confirm_dialog_title_error));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                builder.setCustomTitle(tv);
                builder.setMessage("設定出来ませんでした。");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                break;
            // Unpublish confirmation with the same parameters as dialog 6 except the final flag
            // "0"; OpenFlag is false, so the result is reported by dialog 10.
            case 9:
                builder = new AlertDialog.Builder(parent);
                tv = new TextView(parent);
                tv.setBackgroundColor(ContextCompat.getColor(parent, R.color.bijimoji_purple));
                tv.setTextColor(Color.WHITE);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setPadding(inValx20, inValx16, inValx20, inValx16);
                tv.setText(getResources().getString(R.string.dialog_title_confirm));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                builder.setCustomTitle(tv);
                builder.setMessage(getResources().getString(R.string.dialog_message_save_seal_sheet_info_off));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //サーバーへ公開非公開
                        SharedPreferences prefs = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE);
                        String fromAppType = "bizimoji";
                        String personalId = prefs.getString("p", "");
                        String[] params = new String[]{personalId,
                                fromAppType,
                                SheetRecID,
                                SheetName,
                                "0"
                        };
                        SaveSealSheetInfoTask mSaveSealInfo = new SaveSealSheetInfoTask(CabinetViewCard.this, "https://www.printshop.example/bizimoji/api/sp/save_sheet_info");
                        mSaveSealInfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);  // バックグラウンド タスク開始
                        mProgressOpen.show();
                        OpenFlag = false;
                    }
                });
                builder.setNegativeButton("やめる", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                break;
            // Non-cancelable counterpart of dialog 7 after unpublishing, with the same exit.
            case 10:
                builder = new AlertDialog.Builder(parent);
                tv = new TextView(parent);
                tv.setBackgroundColor(ContextCompat.getColor(parent, R.color.bijimoji_purple));
                tv.setTextColor(Color.WHITE);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setPadding(inValx20, inValx16, inValx20, inValx16);
                tv.setText("完了");
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                builder.setCustomTitle(tv);
                builder.setMessage("この印刷シートを非公開にしました。");
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(CabinetViewCard.this, CabinetActivity.class);
                        intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.in_anim_to_right,R.anim.out_anim_to_right);
                    }
                });
                dialog = builder.create();
                break;
            // Not cancelable, so the screen waits until onFinishGetImageBitmapURL calls
            // dismissDialog(11).
            case 11:  //共有用サムネイル取得中表示
                ProgressDialog waitDLg = new ProgressDialog(this);
                waitDLg.setMessage("サムネイル画像を取得しています。\n少しお待ちください...");
                waitDLg.setIndeterminate(true);// 進捗を不定表示にする
                waitDLg.setCancelable(false);// プログレス表示をキャンセル不可にする
                dialog = waitDLg;
                break;
            // The list is built and shown here while the method returns the Activity default, so
            // nothing is cached and each showDialog(12) inflates a fresh view with the current
            // mBmpCardThumnail.
            case 12:  //共有選択を表示
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(
                        R.layout.dialog_share_card_lv,
                        (ViewGroup) findViewById(R.id.layout_root));
                if (mBmpCardThumnail != null) {
                    ImageView iv = (ImageView) layout.findViewById(R.id.imageView_card_thumnail);
                    iv.setImageBitmap(mBmpCardThumnail);
                }
                // The click listener compares the chosen title with these exact strings, so an
                // entry renamed here must be renamed in the listener too.
                final List<String> array = new ArrayList<String>();
                array.add("メール送信");
                array.add("LINEで伝える");
                array.add("Facebookで伝える");
                array.add("Twitterで伝える");
                ListView lv = (ListView) layout.findViewById(R.id.itemListView);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1, array);
                lv.setAdapter(adapter);
                lv.setScrollingCacheEnabled(false);

            /* リストビューアイテムが選択された時のリスナを登録 */
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    // Each branch starts its own share intent, and every image it sends comes from
                    // getImageUri, so mBmpCardThumnail must be set before this list is used.
                    public void onItemClick(AdapterView<?> parent,
                                            final View view, int position, long id) {
                    /* 選択されたアイテムを取得します */

                        String itemTitle = array.get(position).toString();
                        //メール送信時にQRコードを添付するために保存して添付形式に変更
                        if (itemTitle.equals("メール送信")) {
                            // Sent as ACTION_SEND of type message/rfc822 with the image as
                            // EXTRA_STREAM; the body carries mCardPrintNumber.
                            Uri imageUri = getImageUri(getApplicationContext(), mBmpCardThumnail);
                            Uri uri = Uri.parse("mailto:"); // URIはユーザーの環境やアプリ内容によって変更してください。
                            Intent intent = new Intent(Intent.ACTION_SEND, uri);

                            // メールのタイトルを指定
                            String mailTitle = "【BiziCard】コンビニで手軽にプリント | BiziCard";
                            intent.putExtra(Intent.EXTRA_SUBJECT, mailTitle);
                            //メール本文を指定
                            String mailText = "こんにちは！BiziCardです。\n\n"
                                    + "プリント番号をお知らせします。\n"
                                    + "【プリント番号：" + mCardPrintNumber + "】\n"
                                    + "\n\n\n==================================================\n"
                                    + "スマートフォンやSNS上のお気に入り写真から名刺やフォトカードを作成・コンビニで手軽にプリント\n"
                                    + "BiziCard（ビジカード）\n"
                                    + "https://www.printshop.example/\n"
                                    + "==================================================";
                            intent.putExtra(Intent.EXTRA_TEXT, mailText);
                            intent.setType("message/rfc822");
                            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            startActivity(intent);
                        }
                        // appInstalled's result picks the path: 0 shows dialog 13, 3 shows dialog
                        // 15, and 1 writes the image and opens an intent URI made by appending the
                        // content Uri to a fixed prefix. Any exception while parsing or starting
                        // that URI shows dialog 14.
                        if (itemTitle.equals("LINEで伝える")) {
                            //SNSシェア
                            int intCheckLine = appInstalled(CabinetViewCard.this,"jp.naver.line.android");
                            if (intCheckLine == 0) {
                                showDialog(13);//LINEインストール案内ダイアログ
                            } else if(intCheckLine == 3) {
                                showDialog(15);//LINE無効案内ダイアログ
                            } else {
                                Uri imageUri = getImageUri(getApplicationContext(), mBmpCardThumnail);
                                try {
                                    String strLineTag = "https://line.me/R/msg/image/" + imageUri;
                                    Intent lineIntent = Intent.parseUri(strLineTag, Intent.URI_INTENT_SCHEME);
                                    startActivity(lineIntent);
                                } catch (Exception e) {
                                    showDialog(14);//LINE投稿エラーダイアログ
                                }
                            }
                        }
                        // Looks for the named package among the activities that accept a
                        // text/plain ACTION_SEND. When none matches, dialog 16 is shown and the
                        // early return skips the dismiss at the end, leaving the list open.
                        if (itemTitle.equals("Facebookで伝える")) {
                            PackageManager pm = getPackageManager();
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            String packageName = "com.facebook.katana";
                            String activityName = null;
                            for (ResolveInfo ri : list) {
                                ActivityInfo ai = ri.activityInfo;
                                if (ai.packageName.equals(packageName)) {
                                    activityName = ai.name;
                                    break;
                                }
                                Log.d("package name", ai.packageName);
                                Log.d("activity name", ai.name);
                            }
                            if (activityName == null) {
                                showDialog(16);
                                return;
                            }
                            Uri imageUri = getImageUri(getApplicationContext(), mBmpCardThumnail);
                            // The type changes to image/png only after the lookup, and the
                            // explicit component sends the intent straight to the found activity
                            // without a chooser.
                            intent.setComponent(new ComponentName(packageName, activityName)).putExtra(Intent.EXTRA_TEXT, "【プリント番号：" + mCardPrintNumber + "】");
                            intent.setType("image/png");
                            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            startActivity(intent);
                        }
                        // Same lookup as the branch above with another package name, falling back
                        // to dialog 17.
                        if (itemTitle.equals("Twitterで伝える")) {
                            PackageManager pm = getPackageManager();
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            String packageName = "com.twitter.android";
                            String activityName = null;
                            for (ResolveInfo ri : list) {
                                ActivityInfo ai = ri.activityInfo;
                                if (ai.packageName.equals(packageName)) {
                                    activityName = ai.name;
                                    break;
                                }
                                Log.d("package name", ai.packageName);
                                Log.d("activity name", ai.name);
                            }
                            if (activityName == null) {
                                showDialog(17);
                                return;
                            }
                            Uri imageUri = getImageUri(getApplicationContext(), mBmpCardThumnail);
                            intent.setComponent(new ComponentName(packageName, activityName)).putExtra(Intent.EXTRA_TEXT, "【プリント番号：" + mCardPrintNumber + "】");
                            intent.setType("image/png");
                            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            startActivity(intent);
                        }
                        // Reached after every branch without an early return, including those that
                        // opened dialog 13, 14 or 15.
                        mShareItemListDlg.dismiss();
                    }
                });

                // このダイアログは直接表示し、管理対象のダイアログとしては返さない
                mShareItemListDlg = new AlertDialog.Builder(this)
                        .setTitle("プリント番号を共有")
                        .setPositiveButton("キャンセル",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                }
                        ).setView(layout)
                        .create();
                mShareItemListDlg.show();
            break;
            // Dialogs 13 to 17 use the plain builder title instead of the purple custom title, and
            // their OK only closes them.
            case 13: {
                //LINEインストール案内ダイアログ
                builder = new AlertDialog.Builder(this);
                builder.setTitle("LINEがインストールされていません");
                builder.setMessage("Google PlayからLINEをダウンロードしてから再度お試し下さい。");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                break;
            }
            case 14: {
                //ＬＩＮＥ投稿エラーダイアログ
                // アラートダイアログ生成
                builder = new AlertDialog.Builder(this);
                builder.setTitle("確認");
                builder.setMessage("LINEに投稿出来ませんでした");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                break;
            }
            case 15: {
                //LINE無効案内ダイアログ
                builder = new AlertDialog.Builder(this);
                builder.setTitle("LINEが無効に設定されています");
                builder.setMessage("LINEを有効に設定してから再度お試し下さい。");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                break;
            }
            case 16: {
                //Facebookインストール案内ダイアログ
                builder = new AlertDialog.Builder(this);
                builder.setTitle("Facebookアプリがインストールされていません");
                builder.setMessage("Google PlayからFacebookアプリをダウンロードしてから再度お試し下さい。");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                break;
            }
            case 17: {
                //Twitterインストール案内ダイアログ
                builder = new AlertDialog.Builder(this);
                builder.setTitle("Twitterアプリがインストールされていません");
                builder.setMessage("Google PlayからTwitterアプリをダウンロードしてから再度お試し下さい。");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                break;
            }
            // Shown for the "not_safe_image" publish result; title and message come from string
            // resources.
            case 18: {
                // アラートダイアログ生成
                builder = new AlertDialog.Builder(this);
                tv = new TextView(parent);
                tv.setBackgroundColor(ContextCompat.getColor(parent, R.color.bijimoji_purple));
                tv.setTextColor(Color.WHITE);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setPadding(inValx20, inValx16, inValx20, inValx16);
                tv.setText(getResources().getString(R.string.dialog_title_save_seal_error_not_safe_image));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(tv);
                builder.setMessage(getResources().getString(R.string.dialog_message_save_seal_error_not_safe_image));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                break;
            }
            // Unknown ids give null, which showDialog treats as no dialog to show.
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    /**
     * Only defers to the default, so a cached managed dialog is shown again exactly as it was
     * built.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Reads the top, left, right and bottom cutout insets through reflection and shows
     * header_padding_layout when the top inset is non-zero. Below M it returns at once. Where the
     * cutout API is missing or no cutout is reported, the lookup throws, the catch only logs, and
     * the padding view keeps its layout visibility.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;
        try {
            WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
            // A null here is only logged; the invoke below then throws and the catch handles it.
            if (insets == null) {
                Log.e(TAG,"windowInsets == null");
            }
            // get display cutout
            Method methodGetCutOut = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT);
            Object objectDisplayCutout = methodGetCutOut.invoke(insets);
            if (objectDisplayCutout == null) {
                Log.e(TAG,"displayCutout == null");
            }
            // getSafeInsetTop, Bottom, Left, Right
            Class classDisplayCutout = Class.forName(CLASS_DISPLAY_CUTOUT);
            Method methodGetSafeInsetTop = classDisplayCutout.getMethod(FIELD_GET_SAFE_INSET_TOP);
            // invoke returns the int boxed as Integer, so the cast unboxes it; only top is used
            // afterwards.
            top = (Integer) methodGetSafeInsetTop.invoke(objectDisplayCutout);
            Method methodGetSafeInsetLeft = classDisplayCutout.getMethod(FIELD_GET_SAFE_INSET_LEFT);
            left = (Integer) methodGetSafeInsetLeft.invoke(objectDisplayCutout);
            Method methodGetSafeInsetRight = classDisplayCutout.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
            right = (Integer) methodGetSafeInsetRight.invoke(objectDisplayCutout);
            Method methodGetSafeInsetBottom = classDisplayCutout.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);
            bottom = (Integer) methodGetSafeInsetBottom.invoke(objectDisplayCutout);
            if (top != 0) {
                LinearLayout paddingLayout = (LinearLayout)findViewById(R.id.header_padding_layout);
                paddingLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e(TAG,"Error when getting display cutout size");
        }
    }

    private String generatePage() {
        int imageSize = 0;
        WindowManager wm =  (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        // Width in pixels with integer division, so the remainder is dropped: a 1080 or 1082 pixel
        // wide display both give 216.
        imageSize = disp.getWidth() / 5;

        StringBuffer data = new StringBuffer();

        data.append( "<html>" );
        data.append("<meta name=\"viewport\" content=\"target-densitydpi=" + "device-dpi" + "," +"width=device-width" + "\">");
        data.append( "<head> " );
        data.append( "<title>" );
        data.append( "Title" );
        data.append( "</title>" );
        data.append( "</head>" );

        data.append( "<body>" );
        data.append("<div style=\"text-align:center;\">");
        data.append( "<image id=\"myImage\" src=\"" + TextUtils.htmlEncode(String.valueOf(mImagePath)) + "\" width=\"" + imageSize +"px\" />");
        data.append("</div>");
        data.append( "</body></html>" );
        return( data.toString() );   // HTML生成
    }

    /**
     * 指定パッケージのアプリのインストール状態を返す。
     * 0:未インストール 1:有効 3:無効
     */
    public static int appInstalled(final Context context, final String strUri) {

        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // becomes 0. Otherwise the enabled setting decides: the default and explicitly enabled
        // states give 1, and every disabled state gives 3.
        final PackageManager pm = context.getPackageManager();

        try {
            pm.getPackageInfo(strUri, PackageManager.GET_ACTIVITIES);
            final int enabledSettings = pm.getApplicationEnabledSetting(strUri);

            // 有効
            if (enabledSettings == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                    || enabledSettings == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                return 1;
            }

            // 無効
            else {
                return 3;
            }

        } catch (final PackageManager.NameNotFoundException e) {
            // 未インストール
            return 0;
        }
    }

    /**
     * Overridden empty, so a back key press delivered here does nothing; the screen is left
     * through the header back button or the dialogs that start another screen and finish.
     */
    @Override
    public void onBackPressed() {
        // 戻るキーは無効
    }
}
