/*
 * Shows a terms page in a WebView and, once the user confirms, publishes one item to a server: a
 * sheet when the launching intent's PRIVACY_POLICY_CABINET_KIND is 1, a material when it is 0.
 * onCreate copies that item's details from the intent into fields and wires the buttons.
 * Confirming opens a name-entry dialog whose publish button starts a save task. The task reports
 * back through one of the two onFinish callbacks, which either move on to the matching list screen
 * or show an error dialog. The header back and cancel buttons return to the item viewer with the
 * same extras the screen received. The system back key does nothing.
 */
package com.evvavex.bizimoji.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.CheckNetwork;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.tasks.SaveSealInfoTask;
import com.evvavex.bizimoji.tasks.SaveSealSheetInfoTask;

import java.net.HttpURLConnection;

/**
 * Registers as the listener of both save tasks, so each task's result arrives in
 * onFinishSaveSealSheetInfoTask or onFinishSaveSealInfoTask on this instance.
 */
public class ConfirmPrivacyPolicyActivity extends Activity implements SaveSealSheetInfoTask.OnFinishSaveSealSheetInfoTaskListener,
        SaveSealInfoTask.OnFinishSaveSealInfoTaskListener {
    //webView
    private WebView mWebView;
    /**
     * Read from a different intent key depending on the kind, then passed back under that same key
     * when returning to the viewer.
     */
    private String mImagePath;
    /**
     * The Sheet* fields are filled only when the kind is 1. Otherwise they stay null and are never
     * sent anywhere.
     */
    private String SheetName;
    private String SheetCreateType;
    private String SheetCreateDate;
    private String SheetPrintNumber;
    private String SheetSize;
    private String SheetRecID;
    /**
     * Forced to 0 before the intent is read. Only the sheet path ever passes the value it read
     * back out.
     */
    private int CabinetKind;

    /**
     * The Seal* fields are filled only when the kind is 0. SealName is later replaced by whatever
     * the user types in dialog 1.
     */
    private String SealName;
    private String SealCreateType;
    private String SealCreateDate;
    private String SealRecID;
    /**
     * The user name comes from CABINET_BIZISEAL_USER_NAME for sheets but
     * CABINET_BIZIMOJI_USER_NAME for materials. Only the material path sends it back, together
     * with the record id.
     */
    private String BizisealUserName;
    private String BizisealUserRecordId;

    /**
     * These flags are only carried from the incoming intent to the outgoing one and never looked
     * at here.
     */
    private String SealOpenFlag;
    private String IsDownloadContentFlag;
    private String SheetOpenFlag;

    /**
     * Sheet-only pass-through values, returned unchanged to the card viewer.
     */
    private String NameSizeType;
    private String NameSealFlag;
    private String SenzyafudaSizeType;
    private String SenzyafudaSealFlag;

    /**
     * Shown right after a save task is started and dismissed first thing in either result
     * callback.
     */
    private ProgressDialog mProgressOpen;

    //シート:1, 素材:0
    private int mPrivacyPolicyCabinetKind;

    //for view size
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    /**
     * These method names are looked up by reflection in onAttachedToWindow rather than called
     * directly.
     */
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

    /**
     * Every listener set up here reads the fields filled from the intent. The kind decides which
     * screen and which dialog each button uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_privacy_policy);
        // From API 28 the window draws under a translucent status bar and into the short-edge
        // cutout area. onAttachedToWindow then reveals the header padding layout when a top inset
        // exists.
        if( Build.VERSION.SDK_INT >= 28){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Made non-cancelable, so the user cannot dismiss it while a save task is running. Only
        // the result callbacks close it.
        mProgressOpen = new ProgressDialog(this);
        mProgressOpen.setMessage("公開設定中...");
        mProgressOpen.setIndeterminate(true);
        mProgressOpen.setCancelable(false);

        // Reset first, so any kind other than 1 leaves it at 0.
        CabinetKind = 0;
        Intent intent = getIntent();
        // With no intent at all, mPrivacyPolicyCabinetKind keeps its field default of 0, and every
        // later branch takes the material path.
        if(intent != null) {
            // Defaults to -1 when the extra is absent, which falls through to the else branch
            // below and closes the screen.
            mPrivacyPolicyCabinetKind = intent.getIntExtra("PRIVACY_POLICY_CABINET_KIND", -1);
            if(mPrivacyPolicyCabinetKind == 1) {
                mImagePath = intent.getStringExtra("CABINET_SHEET_IMAGE_PATH");
                SheetName = intent.getStringExtra("CABINET_SHEET_NAME");
                SheetCreateType = intent.getStringExtra("CABINET_SHEET_TYPE");
                SheetCreateDate = intent.getStringExtra("CABINET_SHEET_CREATE_DATE");
                SheetPrintNumber = intent.getStringExtra("CABINET_SHEET_PRINT_NUMBER");
                SheetSize = intent.getStringExtra("CABINET_SHEET_SIZE");
                SheetRecID = intent.getStringExtra("CABINET_SHEET_REC_ID");
                CabinetKind = intent.getIntExtra("CABINET_KIND", 0);
                SheetOpenFlag = intent.getStringExtra("CABINET_SHEET_OPEN_FLAG");
                BizisealUserName = intent.getStringExtra("CABINET_BIZISEAL_USER_NAME");
                NameSizeType = intent.getStringExtra("NAME_SIZE_TYPE");
                NameSealFlag = intent.getStringExtra("NAME_SEAL_FLAG");
                SenzyafudaSizeType = intent.getStringExtra("SENZYAFUDA_SIZE_TYPE");
                SenzyafudaSealFlag = intent.getStringExtra("SENZYAFUDA_SEAL_FLAG");
            } else if( mPrivacyPolicyCabinetKind == 0) {
                mImagePath = intent.getStringExtra("CABINET_SEAL_IMAGE_PATH");
                SealName = intent.getStringExtra("CABINET_SEAL_NAME");
                SealCreateType = intent.getStringExtra("CABINET_SEAL_TYPE");
                SealCreateDate = intent.getStringExtra("CABINET_SEAL_CREATE_DATE");
                SealRecID = intent.getStringExtra("CABINET_SEAL_REC_ID");
                CabinetKind = intent.getIntExtra("CABINET_KIND", 0);
                SealOpenFlag = intent.getStringExtra("CABINET_SEAL_OPEN_FLAG");
                IsDownloadContentFlag = intent.getStringExtra("CABINET_IS_DOWNLOAD_FLAG");
                // Materials carry the user name and record id under different keys than sheets
                // use.
                BizisealUserName = intent.getStringExtra("CABINET_BIZIMOJI_USER_NAME");
                BizisealUserRecordId = intent.getStringExtra("CABINET_BIZIMOJI_USER_RECORD_ID");

            } else {
                //不明な種別の場合は閉じる
                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                // finish() only asks for the activity to close. The rest of onCreate still runs
                // for this instance.
                finish();
            }
        }

        //マニュアルを表示
        mWebView = new WebView(this);
        mWebView = (WebView) findViewById(R.id.webView_manual);
        // Intercepts navigations made from inside the page. Most URLs load in the WebView as
        // usual.
        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 規約ページの URL は外部アプリで開く
                if(url.startsWith("https://policy.example/terms.html")) {
                    // 前のページのロードを中止
                    view.stopLoading();
                    // 別画面で URL を開く
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // NEW_TASK together with MULTIPLE_TASK launches the viewer as a separate task
                    // instead of stacking it on this one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    view.getContext().startActivity(intent);
                    return true;
                }
                // All other URLs get the default WebViewClient handling.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });

        //JavaScriptを許可
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Geolocation is switched on, but the chrome client below refuses every prompt.
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Passing false, false denies this origin and does not remember the answer, so the
                // page is asked again on each request.
                callback.invoke(origin, false, false);
            }
        });
        //スクロールバーを内側に表示
        mWebView.setVerticalScrollbarOverlay(true);
        //WebView表示の設定
        mWebView.setInitialScale(1);
        WebSettings settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);//ズームコントロールは表示されないようにします。
        settings.setSupportZoom(true);//ズームできるようにします。
        // Initial scale 1 with overview mode and a wide viewport makes the page open zoomed out to
        // the screen width. The user can still pinch-zoom, with no on-screen zoom buttons.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        //キャッシュを優先して使う
        WebSettings wSettings = mWebView.getSettings();
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy even if it is stale. The network is used
        // only when nothing is cached, which is why the reload button clears the cache first.
        wSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The page loads only when CheckNetwork.checkFailure returns false. Otherwise the WebView
        // stays empty until reload is pressed.
        if (!CheckNetwork.checkFailure( ConfirmPrivacyPolicyActivity.this)) {
            mWebView.loadUrl("https://policy.example/terms.html");
        }

        //「リロード」のButtonイベント処理
        Button button = findViewById(R.id.button_header_reload);
        // Reload clears the cache and loads again under the same network check.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Passing true also deletes disk-cached files, so the next load must come from the
                // network.
                mWebView.clearCache(true);
                if (!CheckNetwork.checkFailure( ConfirmPrivacyPolicyActivity.this)) {
                    mWebView.loadUrl("https://policy.example/terms.html");
                }
            }
        });

        // 戻るボタン(HEADER)
        Button header_button_return = findViewById(R.id.button_header_back);
        // Rebuilds the extras this screen was opened with, so the viewer can show the same item
        // again. Kind 1 goes to CabinetViewCard; any other value goes to CabinetViewMaterial.
        header_button_return.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = null;
                if(mPrivacyPolicyCabinetKind == 1) {
                    intent = new Intent(ConfirmPrivacyPolicyActivity.this, CabinetViewCard.class);
                    intent.putExtra("CABINET_SHEET_IMAGE_PATH", mImagePath);
                    intent.putExtra("CABINET_SHEET_PRINT_NUMBER", SheetPrintNumber);
                    intent.putExtra("CABINET_SHEET_NAME", SheetName);
                    intent.putExtra("CABINET_SHEET_TYPE", SheetCreateType);
                    intent.putExtra("CABINET_SHEET_CREATE_DATE", SheetCreateDate);
                    intent.putExtra("CABINET_SHEET_SIZE", SheetSize);
                    intent.putExtra("CABINET_SHEET_REC_ID", SheetRecID);
                    intent.putExtra("CABINET_SHEET_OPEN_FLAG", SheetOpenFlag);
                    // The sheet path sends back the CABINET_KIND it read, while the material path
                    // further down always sends 0.
                    intent.putExtra("CABINET_KIND", CabinetKind);

                    intent.putExtra("NAME_SIZE_TYPE", NameSizeType);
                    intent.putExtra("NAME_SEAL_FLAG", NameSealFlag);
                    intent.putExtra("SENZYAFUDA_SIZE_TYPE", SenzyafudaSizeType);
                    intent.putExtra("SENZYAFUDA_SEAL_FLAG", SenzyafudaSealFlag);

                    // The kind is passed back too, so the viewer can reopen this screen with the
                    // same kind.
                    intent.putExtra("PRIVACY_POLICY_CABINET_KIND", mPrivacyPolicyCabinetKind);
                } else {
                    intent = new Intent(ConfirmPrivacyPolicyActivity.this, CabinetViewMaterial.class);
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
                }

                // The transition override must come right after startActivity to apply to this
                // switch, and finish() removes this screen from the back stack.
                startActivity(intent);
                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                finish();
            }
        });

        ((LinearLayout) findViewById(R.id.llbt_confirm)).setOnClickListener(
                new Button.OnClickListener() {
                    // Opens the name dialog for the current kind: id 0 for a sheet, 1 for anything
                    // else. Through showDialog, onCreateDialog builds each id only once, and later
                    // calls reuse that dialog.
                    public void onClick(View v) {
                        if(mPrivacyPolicyCabinetKind == 1) {
                            showDialog(0);
                        } else {
                            showDialog(1);
                        }
                    }
                });
        ((LinearLayout) findViewById(R.id.llbt_cancel)).setOnClickListener(
                new Button.OnClickListener() {
                    // Does the same as the header back button: returns to the viewer with the
                    // original extras and closes this screen.
                    public void onClick(View v) {
                        Intent intent = null;
                        if(mPrivacyPolicyCabinetKind == 1) {
                            intent = new Intent(ConfirmPrivacyPolicyActivity.this, CabinetViewCard.class);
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
                        } else {

                            intent = new Intent(ConfirmPrivacyPolicyActivity.this, CabinetViewMaterial.class);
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
                        }

                        startActivity(intent);
                        overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                        finish();
                    }
                });
    }

    /**
     * Builds a dialog for ids 0 to 5. Each has a custom title view with a purple background and
     * white 18sp text. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // 24dp and 16dp are converted to pixels for the title padding. At a density of 2.0 they
        // become 48 and 32 pixels.
        int dialog_left_space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        int dialog_top_space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        super.onCreateDialog(id);
        Dialog dialog = null;
        switch(id) {
            // Id 3 is shown by either callback when the server answers not_safe_image. OK only
            // closes it, so the user stays here and can try again.
            case 3: // 安全でない画像のエラー情報
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                TextView title_view = new TextView(this);
                title_view.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple)); // Set background color here.
                // -1 is the ARGB value 0xFFFFFFFF, which is opaque white.
                title_view.setTextColor(-1); // Set text color here.
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the title fills the dialog
                // width.
                ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(-1, -2);
                title_view.setLayoutParams(layoutParams1);
                title_view.setPadding(dialog_left_space, dialog_top_space, dialog_left_space, dialog_top_space);
                title_view.setText(getResources().getString(R.string.dialog_title_save_seal_error_not_safe_image));
                title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                builder.setCustomTitle(title_view);

                final String message_string = getResources().getString(R.string.dialog_message_save_seal_error_not_safe_image);
                builder.setMessage(message_string);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
            }
            break;
            // Id 2 follows a non-200 reply when saving a sheet. OK opens the cabinet list with
            // GET_SERVER and closes this screen.
            case 2: // シート保存情報NG
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                TextView title_view = new TextView(this);
                title_view.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple)); // Set background color here.
                title_view.setTextColor(-1); // Set text color here.
                ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(-1, -2);
                title_view.setLayoutParams(layoutParams1);
                title_view.setPadding(dialog_left_space, dialog_top_space, dialog_left_space, dialog_top_space);
                title_view.setText(getResources().getString(R.string.dialog_title_confirm));
                title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(title_view);
                builder.setMessage(getResources().getString(R.string.dialog_message_server_connect_error));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cabinet
                        Intent nextIntent = new Intent(ConfirmPrivacyPolicyActivity.this, CabinetActivity.class);
                        nextIntent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                        startActivity(nextIntent);
                        ConfirmPrivacyPolicyActivity.this.finish();
                    }
                });
                dialog = builder.create();
            }
            break;
            // Id 4 covers any 200 reply whose status is neither ok nor not_safe_image. It only
            // informs the user.
            case 4: // エラー情報
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                TextView title_view = new TextView(this);
                title_view.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple)); // Set background color here.
                title_view.setTextColor(-1); // Set text color here.
                ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(-1, -2);
                title_view.setLayoutParams(layoutParams1);
                title_view.setPadding(dialog_left_space, dialog_top_space, dialog_left_space, dialog_top_space);
                title_view.setText(getResources().getString(R.string.regist_confirm_dialog_title_error));
                title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                builder.setCustomTitle(title_view);
                builder.setMessage("設定出来ませんでした。");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
            }
            break;
            // Id 5 follows a non-200 reply when saving a material. OK opens the material list with
            // no extras and closes this screen.
            case 5: // 素材保存情報NG
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                TextView title_view = new TextView(this);
                title_view.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple)); // Set background color here.
                title_view.setTextColor(-1); // Set text color here.
                ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(-1, -2);
                title_view.setLayoutParams(layoutParams1);
                title_view.setPadding(dialog_left_space, dialog_top_space, dialog_left_space, dialog_top_space);
                title_view.setText(getResources().getString(R.string.dialog_title_confirm));
                title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                builder.setCustomTitle(title_view);

                builder.setMessage(getResources().getString(R.string.dialog_message_server_connect_error));

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // materialactivity
                        Intent nextIntent = new Intent(ConfirmPrivacyPolicyActivity.this, CabinetMaterialActivity.class);
                        startActivity(nextIntent);
                        ConfirmPrivacyPolicyActivity.this.finish();
                        overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                    }
                });
                dialog = builder.create();
            }
            break;
            // Id 0 asks for the sheet's public name. The field starts with SheetName only when the
            // dialog is first built, and on later showings it keeps whatever was typed before.
            case 0: // シート名の入力と公開確認
            {
                final EditText et_sheet_name = new EditText(this);
                et_sheet_name.setText(SheetName);
                et_sheet_name.requestFocus();
                et_sheet_name.setHint(getResources().getString(R.string.dialog_title_input_content_name_hint));

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                TextView title_view = new TextView(this);
                title_view.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple)); // Set background color here.
                title_view.setTextColor(-1); // Set text color here.
                ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(-1, -2);
                title_view.setLayoutParams(layoutParams1);
                title_view.setPadding(dialog_left_space, dialog_top_space, dialog_left_space, dialog_top_space);
                title_view.setText(getResources().getString(R.string.dialog_title_sheet_privacy_policy));
                title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                builder.setCustomTitle(title_view);

                final String message_string = getResources().getString(R.string.dialog_message_sheet_privacy_policy);
                builder.setMessage(message_string);
                builder.setView(et_sheet_name);
                builder.setPositiveButton(getResources().getString(R.string.dialog_button_publish), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The edited name replaces SheetName, so returning to the viewer later
                        // also carries the new name.
                        SheetName = et_sheet_name.getText().toString();

                        SharedPreferences Pref = getSharedPreferences("BiziMojiPrefs", Activity.MODE_PRIVATE);
                        // The personal id is whatever is stored under key p in the app's private
                        // preferences, or the default "" when nothing is stored.
                        String personalId = Pref.getString("p", "");
                        // The task reads these values by position: personal id, a fixed tag, the
                        // record id, the name, and the open flag fixed to "1".
                        String[] params = new String [] {
                                personalId,
                                "bizimoji",
                                SheetRecID,
                                SheetName,
                                "1" //Set sheet open flag = 1, never 0
                        };
                        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks
                        // instead of waiting in the default serial queue.
                        new SaveSealSheetInfoTask(ConfirmPrivacyPolicyActivity.this,
                                "https://api.example/app/api/sp/save_sheet_info").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                        //　プログレス
                        mProgressOpen.show();
                    }
                });
                // Cancel only closes the dialog. Nothing is sent and the typed text stays in the
                // field.
                builder.setNegativeButton(getResources().getString(R.string.dialog_button_cancel_jp), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                // Asks for the soft keyboard to be visible when the dialog window takes focus, so
                // the name can be typed at once.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            break;
            // Id 1 does the same as id 0 for a material. It uses SealName, the material message,
            // SaveSealInfoTask and its endpoint, but shares the sheet dialog's title string.
            case 1: { // 素材名の入力と公開確認
                final EditText et_seal_name = new EditText(this);
                et_seal_name.setText(SealName);
                et_seal_name.requestFocus();
                et_seal_name.setHint(getResources().getString(R.string.dialog_title_input_content_name_hint));

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                TextView title_view = new TextView(this);
                title_view.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple)); // Set background color here.
                title_view.setTextColor(-1); // Set text color here.
                ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(-1, -2);
                title_view.setLayoutParams(layoutParams1);
                title_view.setPadding(dialog_left_space, dialog_top_space, dialog_left_space, dialog_top_space);
                title_view.setText(getResources().getString(R.string.dialog_title_sheet_privacy_policy));
                title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                builder.setCustomTitle(title_view);

                final String message_string = getResources().getString(R.string.dialog_message_sozai_privacy_policy);
                builder.setMessage(message_string);
                builder.setView(et_seal_name);
                builder.setPositiveButton(getResources().getString(R.string.dialog_button_publish), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Like the sheet path, the typed name overwrites the field that is later
                        // passed back to the viewer.
                        SealName = et_seal_name.getText().toString();

                        SharedPreferences Pref = getSharedPreferences("BiziMojiPrefs", Activity.MODE_PRIVATE);
                        String personalId = Pref.getString("p", "");
                        String[] params = new String[]{
                                personalId,
                                "bizimoji",
                                SealRecID,
                                SealName,
                                "1" //Set seal open flag = 1, never 0
                        };
                        // The result comes back through onFinishSaveSealInfoTask.
                        new SaveSealInfoTask(ConfirmPrivacyPolicyActivity.this,
                                "https://api.example/app/api/sp/save_sozai_info").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                        //　プログレス
                        mProgressOpen.show();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.dialog_button_cancel_jp), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            break;
        }
        return dialog;
    }

    /**
     * Does nothing beyond the default, so reshown dialogs keep their earlier state.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    //シート情報保存の結果
    @Override
    public void onFinishSaveSealSheetInfoTask(int rspCode, String status) {
        // Dismissing before any branch means the spinner is removed on every outcome.
        mProgressOpen.dismiss();
        // Any response code other than 200 shows dialog 2 and ends here, without looking at
        // status.
        if (HttpURLConnection.HTTP_OK != rspCode) {
            showDialog(2);
            return;
        }

        // Status is compared ignoring case, so "OK" and "ok" both succeed. not_safe_image shows
        // dialog 3, and any other text shows dialog 4.
        if (status.equalsIgnoreCase("ok")) {
            // cabinet
            Intent intent = new Intent(this, CabinetActivity.class);
            intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
            startActivity(intent);
            finish();
            // Applying the transition after finish() gives the slide-to-right animation for
            // leaving this screen.
            overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);

        } else if(status.equalsIgnoreCase("not_safe_image")) {
            showDialog(3);
        } else {
            showDialog(4);
        }
    }

    //素材情報保存の結果
    @Override
    public void onFinishSaveSealInfoTask(int rspCode, String status) {
        // Same order as the sheet callback: dismiss the spinner, check the HTTP code, then branch
        // on status.
        mProgressOpen.dismiss();
        if (HttpURLConnection.HTTP_OK != rspCode) {
            // A non-200 material save leads to dialog 5, whose OK goes to the material list.
            showDialog(5);
            return;
        }

        if (status.equalsIgnoreCase("ok")) {
            // On success the material list opens with GET_SERVER.
            Intent intent = new Intent(this, CabinetMaterialActivity.class);
            intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);

        } else if(status.equalsIgnoreCase("not_safe_image")) {
            showDialog(3);
        } else {
            showDialog(4);
        }

    }

    /*
    backキーが押されたとき
    */
    @Override
    public void onBackPressed() {
        // 戻るキーは無効
    }

    /**
     * Once the window is attached, the display cutout is measured so the header padding can be
     * shown on screens with a notch.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getRootWindowInsets exists only from API 23, so older releases skip the measurement.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets == null) {
                Log.e("Constraints", "windowInsets == null");
            }

            // DisplayCutout and its getters are reached by reflection. An exception at any step is
            // caught below and only logged, and the padding layout keeps the visibility set in the
            // layout file.
            Class<?> DisplayCutoutClass = Class.forName(CLASS_DISPLAY_CUTOUT);

            Object displayCutout = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT).invoke(windowInsets);

            if (displayCutout == null) {
                Log.e("Constraints", "displayCutout == null");
            }

            // invoke returns an Object, so each value is cast to Integer and unboxed to int.
            int safeInsetTop = (int) (Integer) DisplayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_TOP).invoke(displayCutout);
            int safeInsetLeft = (int) (Integer) DisplayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_LEFT).invoke(displayCutout);
            int safeInsetRight = (int) (Integer) DisplayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_RIGHT).invoke(displayCutout);
            int safeInsetBottom = (int) (Integer) DisplayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_BOTTOM).invoke(displayCutout);

            // Only the top inset is used. A device with a top inset of, say, 80 pixels makes the
            // padding layout visible, while a zero inset leaves it as it is.
            if (safeInsetTop != 0){
                ((LinearLayout) this.findViewById(R.id.header_padding_layout)).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Logged and otherwise ignored, so a failed measurement never stops the screen from
            // showing.
            Log.e("Constraints", "Error when getting display cutout size");
        }
    }
}
