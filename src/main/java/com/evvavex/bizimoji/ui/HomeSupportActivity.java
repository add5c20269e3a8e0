/*
 * Hosts a support page from cvs-moji.net in a full-screen WebView that sits under a footer tab bar
 * and swaps to other screens by starting them and finishing itself. The WebViewClient sends links
 * to handlers. Yahoo map links and intent: URLs leave the app. Two store-map pages first go
 * through a location-permission check, which keeps the chosen map URL in the static mStUrlMap
 * until the permission result arrives. When the window attaches, the top display-cutout inset
 * decides whether the header spacer is shown. The download and dialog helpers work through
 * DownloadManager and the Activity's numbered-dialog mechanism.
 */
package com.evvavex.bizimoji.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.CheckNetwork;
import com.evvavex.bizimoji.R;

import java.lang.reflect.Method;
import java.net.URISyntaxException;

/**
 * Activity whose WebView is created in onCreate and torn down in onDestroy. Every other method
 * assumes mManualWebView is non-null in between.
 */
public class HomeSupportActivity extends Activity {
    DownloadManager dl_manager;
    DownloadManager.Query query;
    private WebView mManualWebView;
    private String mDownloadUrl;
    /**
     * Request code that pairs requestPermissions in requestCameraPermission2 with the check in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_PERMISSION = 1000;
    private SharedPreferences mAppPrefs;
    /**
     * Static, so the value is shared by all instances. It holds the map URL last picked in
     * shouldOverrideUrlLoading and is read later by checkPermission and
     * onRequestPermissionsResult.
     */
    private static String mStUrlMap;

    private static final String TAG = HomeSupportActivity.class.getSimpleName();
    /**
     * Reflection names used by onAttachedToWindow to read cutout insets without compile-time
     * references to the DisplayCutout API.
     */
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_support);

        mAppPrefs = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE);

        // On API 28 and up, the window draws under a translucent status bar and into the
        // short-edge cutout. The header spacer handled in onAttachedToWindow then keeps content
        // clear of the notch.
        if (Build.VERSION.SDK_INT >= 28) {
            Window win = getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams params = win.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        mManualWebView = findViewById(R.id.webView_manual);

        // Routes link taps. A true return means the app handled the URL and the WebView must not
        // load it.
        mManualWebView.setWebViewClient(new android.webkit.WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
                // Yahoo map links open outside the app through ACTION_VIEW. NEW_TASK with
                // MULTIPLE_TASK starts the viewer in a separate task.
                if(req.getUrl().toString().startsWith("http://map.yahoo.co.jp/")){
                    view.stopLoading();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(req.getUrl().toString()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    view.getContext().startActivity(intent);
                    return true;
                }else if ("intent".equals(req.getUrl().getScheme())) {
                    onLoadIntentSchemeUrl(req);
                    return true;
                } else if(req.getUrl().toString().equals("https://networkprint.ne.jp/search_store/map.html")) {
                    mStUrlMap = "https://networkprint.ne.jp/search_store/map.html";
                    checkPermission();
                } else if(req.getUrl().toString().equals("https://geolocation.smartapps.jp/AnytimePrint/full_map")) {
                    mStUrlMap = "https://geolocation.smartapps.jp/AnytimePrint/full_map";
                    checkPermission();
                }

                return super.shouldOverrideUrlLoading(view, req.getUrl().toString());
            }
            // Errors on cvs-moji.net URLs go to the default handler, which cancels the load. For
            // any other URL a dialog is shown, and both of its buttons cancel.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler,final SslError error) {

                String errorUrl = error.getUrl();
                if (errorUrl != null && errorUrl.startsWith("https://cvs-moji.net/")) {
                    super.onReceivedSslError(view, handler, error);
                } else {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomeSupportActivity.this);
                    alertDialog.setMessage("ssl証明書が正しくありません。ページを開けません。");
                    alertDialog.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    handler.cancel();
                                }
                            });
                    alertDialog.setNegativeButton("キャンセル",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    handler.cancel();
                                }
                            });

                    // The back key on key-up also cancels. Without this, dismissing by back would
                    // leave the handler with no answer.
                    alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog,
                                             int keyCode, KeyEvent event) {
                            if (event.getAction() == KeyEvent.ACTION_UP
                                    && keyCode == KeyEvent.KEYCODE_BACK) {
                                handler.cancel();
                                dialog.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });
                    alertDialog.show();
                }
            }
        });


        mManualWebView.getSettings().setGeolocationEnabled(true);  //位置情報
        mManualWebView.setWebChromeClient(new WebChromeClient () {
            @Override
            public void onGeolocationPermissionsShowPrompt(
                    String origin, GeolocationPermissions.Callback callback) {
                Uri originUri = Uri.parse(origin);
                String host = originUri.getHost();
                boolean allow = "https".equals(originUri.getScheme())
                        && ("networkprint.ne.jp".equals(host) || "geolocation.smartapps.jp".equals(host));
                callback.invoke(origin, allow, false);
            }
        });

        mManualWebView.getSettings().setJavaScriptEnabled(true);
        mManualWebView.setVerticalScrollbarOverlay(true);
        // A 1 percent initial scale, together with overview mode and wide viewport below, starts
        // pages zoomed out as far as the WebView allows, so wide pages fit the screen width.
        mManualWebView.setInitialScale(1);

        String userAgent = mManualWebView.getSettings().getUserAgentString();
        // The marker is appended with no separating space. For example, "...Safari/537.36" becomes
        // "...Safari/537.36FROM_BIZICARD_APP_WEBVIEW", and the server side can match on it.
        mManualWebView.getSettings().setUserAgentString(userAgent+"FROM_BIZICARD_APP_WEBVIEW");

        //Zoom
        WebSettings settings = mManualWebView.getSettings();
        // Pinch zoom stays active while setDisplayZoomControls(false) hides the on-screen zoom
        // buttons.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // LOAD_CACHE_ELSE_NETWORK uses cached resources even when they have expired. Only the
        // reload button, which clears the cache first, forces fresh content.
        WebSettings webSettings = mManualWebView.getSettings();  // キャッシュを優先するように設定
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // When CheckNetwork.checkFailure returns true, nothing is loaded and the WebView stays
        // blank.
        if(CheckNetwork.checkFailure(HomeSupportActivity.this)){

        }else{
            mManualWebView.loadUrl("https://cvs-moji.net/");
        }

        Button mBtnReload = findViewById(R.id.button_header_reload);
        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The true argument also clears disk-cached files. Without this, the cache-first
                // mode set above would keep serving the old page.
                mManualWebView.clearCache(true);
                if(CheckNetwork.checkFailure(HomeSupportActivity.this)){

                }else{
                    mManualWebView.loadUrl("https://cvs-moji.net/");
                }
            }
        });


        // フッター（タブメニュー）作成
        ///設定
        LinearLayout mBtnSetting = findViewById(R.id.ft_bt_setting);
        // Each footer tab starts its screen and then finishes this one, so these screens do not
        // pile up on the back stack. overridePendingTransition(0, 0) makes the swap look like a
        // tab change with no animation.
        mBtnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HomeSupportActivity.this, SettingActivity.class);
                intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                startActivity(intent);
                finish();

                overridePendingTransition(0, 0);
            }
        });
        //////HOME
        LinearLayout mBtnHome = findViewById(R.id.ft_btn_home);
        // Home only finishes, which reveals whatever activity lies beneath this one in the task.
        mBtnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                overridePendingTransition(0, 0);
            }
        });
        ///店舗検索
        LinearLayout mBtnSearchConveni = findViewById(R.id.ft_bt_search_conveni);
        mBtnSearchConveni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HomeSupportActivity.this, HomeSearchConveniMapWebActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        ///キャビネット

        LinearLayout mBtnCabinet = findViewById(R.id.ft_btn_cabinet);
        mBtnCabinet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HomeSupportActivity.this, CabinetActivity.class);
                intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                startActivity(intent);
                finish();

                overridePendingTransition(0, 0);
            }
        });
    }

    /***********************************
     *
     * 関数名															戻り
     * doDownload()														void
     *
     * 処理内容
     *  DownloadManagerを使ってダウンロードする
     *
     ***********************************/
    private void doDownload(String url) {
        // Builds and enqueues a DownloadManager request for the given URL. The returned download
        // id is only logged.
        long rtn = -1;

        dl_manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        //--- クエリ作成 ---
        query = new DownloadManager.Query();

        // Status constants are bit flags, so OR-ing them makes the query match downloads that are
        // either failed or successful.
        query.setFilterByStatus(DownloadManager.STATUS_FAILED |
                DownloadManager.STATUS_SUCCESSFUL);
        //--- ダウンロードのリクエストを作成 ---
        DownloadManager.Request request =
                new DownloadManager.Request(Uri.parse(url));

        //--- 接続を許可するネットワークの種類（WiFi・モバイル）を設定 ---
        request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI |
                        DownloadManager.Request.NETWORK_MOBILE);
        // VISIBLE_NOTIFY_COMPLETED shows a notification while the download runs and keeps it after
        // completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        //---- ダウンロード開始 ----
        rtn = dl_manager.enqueue(request);

        // enqueue returns a download id that is unique for this DownloadManager, usable later for
        // queries.
        Log.d("#####", "Start Download download Id = " + rtn);
    }

    /***********************************
     *
     * 関数名															戻り
     * onCreateDialog()													dlg
     *
     * 処理内容
     *  ダイアログ表示
     *
     ***********************************/
    @Override
    protected Dialog onCreateDialog(int id) {
        // Builds the dialog for an id passed to showDialog: 0 asks before saving, 1 reports
        // success, 2 reports failure. Any other id yields null. The Activity caches the created
        // dialog per id, so each builder runs once per id.
        Dialog dlg = null;

        super.onCreateDialog(id);
        switch( id ){
            //--------------------------
            //--- 画像保存　保存するか確認 ---
            //--------------------------
            case 0:
                AlertDialog.Builder ad = new AlertDialog.Builder(this);
                ad.setTitle("確認");
                ad.setMessage("画像を保存しますか？");
                ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The save runs only on OK, using whatever URL mDownloadUrl holds at that
                        // moment.
                        doDownload(mDownloadUrl);
                    }
                });
                ad.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
                dlg = ad.create();
                break;
            //--------------------------
            //--- 保存完了のダイヤログ ---
            //--------------------------
            case 1:
                AlertDialog.Builder ad2 = new AlertDialog.Builder(this);
                ad2.setTitle("保存完了");
                ad2.setMessage("ダウンロードフォルダに保存しました");
                ad2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
                dlg = ad2.create();
                break;
            case 2:
                AlertDialog.Builder ad3 = new AlertDialog.Builder(this);
                ad3.setTitle("エラー");
                ad3.setMessage("保存出来ませんでした");
                ad3.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
                dlg = ad3.create();
                break;
        }
        return dlg;
    }

    /**
     * Nothing extra happens here, so a cached dialog reappears as first built.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    /**
     * The hardware back key is swallowed. The user leaves only through the footer tabs.
     */
    @Override
    public void onBackPressed() {
        // 戻るボタン無効
    }

    /**
     * Loading is stopped and both clients are detached before destroy(), so no late callback
     * reaches a finishing activity. The field is nulled so later calls see the view as gone.
     */
    @Override
    protected void onDestroy() {
        if (mManualWebView != null) {
            mManualWebView.stopLoading();
            mManualWebView.setWebChromeClient(null);
            mManualWebView.setWebViewClient(null);
            mManualWebView.destroy(); //注意：webViewを破棄する
            mManualWebView = null;
        }

        super.onDestroy();
    }

    /**
     * Loads the pending map URL right away if fine location is already granted. Otherwise it asks,
     * and onRequestPermissionsResult finishes the load.
     */
    public void checkPermission(){

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mManualWebView.loadUrl(mStUrlMap);
        } else {
            requestCameraPermission2();
        }
    }

    /**
     * Both paths request ACCESS_FINE_LOCATION under REQUEST_PERMISSION, whether or not a rationale
     * would be shown.
     */
    private void requestCameraPermission2() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // A cancelled request arrives with empty grantResults, hence the length check. Denial or
        // cancellation finishes the whole activity rather than staying on a page without location.
        if (requestCode == REQUEST_PERMISSION) {
            // 権限チェック
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //　成功

                mManualWebView.loadUrl(mStUrlMap);
            } else {
                // 失敗
                finish();
            }
        }
    }

    /**
     * Turns an intent: URL into an Intent. It returns silently if the URL is malformed or no
     * activity can take it.
     */
    private void onLoadIntentSchemeUrl(WebResourceRequest req) {
        Intent intent = null;
        try {
            intent = Intent.parseUri(
                    req.getUrl().toString(), Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return;
        }
        if (intent == null) return;
        // Adding BROWSABLE and clearing the component and selector means a component or selector
        // named in the URL cannot pick the target. Only an activity whose intent filters accept
        // browsable intents can receive it.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        PackageManager pm = getPackageManager();
        // MATCH_DEFAULT_ONLY limits the check to activities that accept CATEGORY_DEFAULT, the same
        // set startActivity will match. Checking first avoids ActivityNotFoundException when no
        // such app is installed.
        if (pm.resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY) == null) return;

        startActivity(intent);
    }

    /**
     * Insets are available only once the decor view is attached, which is why the cutout check
     * runs here and not in onCreate.
     */
    @Override
    public  void  onAttachedToWindow ()
    {
        super.onAttachedToWindow();
        // The API 23 gate is needed for getRootWindowInsets. getDisplayCutout exists only from API
        // 28, so on 23 through 27 getMethod throws, and the catch block just logs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        /** ノッチ情報を取得する */
        try {
            // A Activity内のviewを取得する
            Window window = this.getWindow();
            View decorView = window.getDecorView();

            // windowInset
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            // A null value is logged but not returned. The reflective invoke below then throws on
            // the null target, and the catch block handles it.
            if (windowInsets == null) {
                Log.e(TAG, "windowInsets == null");
            }

            // displayCutout
            Method getDisplayCutout = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT);
            // Returns null when the window has no cutout. The following invoke on null throws, so
            // the header spacer stays hidden.
            Object displayCutout = getDisplayCutout.invoke(windowInsets);
            if (displayCutout == null) {
                Log.e(TAG, "displayCutout == null");
            }

            // safeInset
            Class<?> cls  =  Class.forName(CLASS_DISPLAY_CUTOUT);
            Method getSafeInsetTop = cls.getMethod(FIELD_GET_SAFE_INSET_TOP);
            int safeInsetTop = (int) getSafeInsetTop.invoke(displayCutout);

            Method getSafeInsetLeft = cls.getMethod(FIELD_GET_SAFE_INSET_LEFT);
            int safeInsetLeft = (int) getSafeInsetLeft.invoke(displayCutout);

            Method getSafeInsetRight = cls.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
            int safeInsetRight = (int) getSafeInsetRight.invoke(displayCutout);

            Method getSafeInsetBottom = cls.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);
            int safeInsetBottom = (int) getSafeInsetBottom.invoke(displayCutout);

            // Only the top inset matters here. Any nonzero value, for example a 90-pixel notch,
            // reveals the header spacer so the header sits below the notch.
            if(safeInsetTop != 0){
                LinearLayout mBtnMain = findViewById(R.id.header_padding_layout);
                mBtnMain.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error when getting display cutout size");
        }
    }

}
