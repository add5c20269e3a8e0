/*
 * Shows a web page whose header title and URL come from the intent extras INFO_TITLE and INFO_URL,
 * and loads it only when CheckNetwork.checkFailure returns false. Navigation is filtered: a map
 * prefix and one fixed chat URL go to external activities, and intent: links pass through
 * onLoadIntentSchemeUrl. Two store-map URLs store the static mStUrlMap and call checkPermission.
 * That call loads the map at once if fine location is already granted; otherwise it asks for the
 * permission. onRequestPermissionsResult then reloads the same URL on a grant or closes the screen
 * on a denial. A main-frame network or HTTP error hides the WebView and shows managed dialog 0,
 * whose OK closes the activity.
 */
package com.evvavex.bizimoji.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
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
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.CheckNetwork;
import com.evvavex.bizimoji.R;

import java.net.URISyntaxException;

public class InfoWebActivity extends AppCompatActivity {
    /**
     * The request code for the location request; onRequestPermissionsResult compares against it to
     * recognise its own result.
     */
    private final int REQUEST_PERMISSION = 1000;

    /**
     * Static, so it is shared by every instance of this activity. It is written just before
     * checkPermission and read again when permission is granted.
     */
    private static String mStUrlMap;

    /**
     * Names for reflective lookups in onAttachedToWindow; a typo fails at run time inside that
     * method's catch-all.
     */
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

    /**
     * Assigned in onCreate and set to null in onDestroy.
     */
    private WebView mManualWebView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_web);

        // From API 28 on, content may draw under a notch; onAttachedToWindow makes up for this
        // with the header padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // タイトル、URLをインテントから取得
        String stTitle = "";
        // The empty defaults remain only when getIntent returns null. A missing extra yields null
        // from getStringExtra, and that null is what reaches the title and loadUrl.
        String stUrl = "";
        Intent intent = getIntent();
        if (intent != null) {
            stTitle = intent.getStringExtra("INFO_TITLE");
            stUrl = intent.getStringExtra("INFO_URL");
            TextView tvTitle = findViewById(R.id.tv_header_title_info_web);
            tvTitle.setText(stTitle);
        }

        mManualWebView = findViewById(R.id.webView_manual);

        mManualWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request){

                // A prefix test on the full URL string. Matching URLs open externally in a
                // separate task, and the method returns true so the WebView does not load them.
                if (request.getUrl().toString().startsWith("http://map.yahoo.co.jp/")) {
                    // 他ブラウザに委譲
                    view.stopLoading();

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(request.getUrl().toString()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    view.getContext().startActivity(intent);

                } else if ("intent".equals(request.getUrl().getScheme())) {
                    // The method returns true even if nothing resolves the intent, so an intent:
                    // URL is never loaded as a page.
                    onLoadIntentSchemeUrl(request);
                }
                else {
                    //https://networkprint.ne.jp/search_store/map.html　の場合
                    if (request.getUrl().toString().equals("https://networkprint.ne.jp/search_store/map.html")) {

                        // Only an exact match triggers this, so the same map with a query string
                        // or a trailing slash skips the permission step. Once checkPermission
                        // returns, the code goes on to the default return, which also lets the
                        // WebView load the request.
                        mStUrlMap = "https://networkprint.ne.jp/search_store/map.html";
                        checkPermission();
                    }
                    //https://geolocation.smartapps.jp/AnytimePrint/full_map　の場合
                    else if (request.getUrl().toString().equals("https://geolocation.smartapps.jp/AnytimePrint/full_map")) {

                        mStUrlMap = "https://geolocation.smartapps.jp/AnytimePrint/full_map";
                        checkPermission();
                    }

                    //https://llm.m-inject.info/chat/YOUR_CHAT_ID　の場合
                    if (request.getUrl().toString().equals("https://llm.m-inject.info/chat/YOUR_CHAT_ID")) {

                        // 他ブラウザに委譲
                        view.stopLoading();

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://llm.m-inject.info/chat/YOUR_CHAT_ID"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        view.getContext().startActivity(intent);

                        //当画面を終了させる
                        finish();
                    }
                    // The default String overload returns false, so the WebView loads the URL in
                    // place.
                    return super.shouldOverrideUrlLoading(view, request.getUrl().toString());
                }
                return true;
            }

            /**
             * SSLエラーをキャッチした時の処理
             */
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
            {
                // AlertDialogを表示
                AlertDialog.Builder adb = new AlertDialog.Builder(InfoWebActivity.this);
                // Every path ends in handler.cancel(); proceed() is never called, so a page with a
                // bad certificate never loads.
                adb.setMessage("ssl証明書が正しくありません。ページを開けません。");
                adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });

                adb.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                adb.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only ACTION_UP of the back key is consumed, cancelling the load and then
                        // dismissing the dialog.
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });

                AlertDialog alertDialog = adb.create();
                alertDialog.show();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);


                // Only failures of the main document count here; a failed subresource, such as a
                // missing image, is ignored. Hiding the WebView keeps the built-in error page out
                // of sight behind the dialog.
                if (request.isForMainFrame()) {
                    mManualWebView.setVisibility(View.GONE);

                    // showDialog(0) is the deprecated managed-dialog API. It calls onCreateDialog
                    // for id 0 the first time and reuses that dialog afterwards.
                    showDialog(0);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                // An HTTP error status on the main document, such as 404 or 500, takes the same
                // path as a network error.
                if (request.isForMainFrame()) {
                    mManualWebView.setVisibility(View.GONE);

                    showDialog(0);
                }
            }
        });


        // WebViewのJavaScript有効化
        mManualWebView.getSettings().setJavaScriptEnabled(true);


        // 位置情報の有効化
        mManualWebView.getSettings().setGeolocationEnabled(true);

        mManualWebView.setWebChromeClient(new WebChromeClient() {
            public void onGeolocationPermissionsShowPrompt(
                    String origin, GeolocationPermissions.Callback callback) {
                Uri originUri = Uri.parse(origin);
                String host = originUri.getHost();
                // Only https origins on the two map hosts are granted. For example, either host
                // over http is denied, and so is any other host over https. Passing false as the
                // last argument means nothing is remembered.
                boolean allow = "https".equals(originUri.getScheme())
                        && ("networkprint.ne.jp".equals(host) || "geolocation.smartapps.jp".equals(host));
                callback.invoke(origin, allow, false);
            }
        });



        // Activity上の縦スクロールバーをWebViewに上に表示
        mManualWebView.setVerticalScrollbarOverlay(true);
        // Works together with the wide viewport and overview mode below, so the page opens zoomed
        // out.
        mManualWebView.setInitialScale(1);

        // UA設定
        String userAgent = mManualWebView.getSettings().getUserAgentString();
        // The marker is appended with no space, so it joins the last token of the default user
        // agent.
        mManualWebView.getSettings().setUserAgentString(userAgent + "FROM_BIZIID_APP_WEBVIEW");


        // ズーム設定
        WebSettings settings = mManualWebView.getSettings();
        // Built-in zoom is off, so pinch zoom is unavailable even though setSupportZoom is true.
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // A cached copy is used whenever one exists, even if it is stale.
        mManualWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);


        // ネット接続できる場合のみ読み込む
        if (!CheckNetwork.checkFailure(InfoWebActivity.this)) {
            mManualWebView.loadUrl(stUrl);
        }


        findViewById(R.id.Button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // overridePendingTransition must follow finish() directly to apply the exit
                // animation.
                overridePendingTransition(R.anim.in_anim_to_bottom, R.anim.out_anim_to_top);
            }
        });

    }


    @Override
    protected Dialog onCreateDialog(int dialog_id) {
        // Converts dp to pixels for the current density. At density 2.0, for example, 24 dp
        // becomes 48 px horizontally and 16 dp becomes 32 px vertically.
        int _padding_horizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24,getResources().getDisplayMetrics());
        int _padding_vertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,16,getResources().getDisplayMetrics());

        super.onCreateDialog(dialog_id);
        androidx.appcompat.app.AlertDialog dialog = null;
        // Only id 0 builds a dialog; any other id returns null.
        switch (dialog_id) {

            case 0:
                androidx.appcompat.app.AlertDialog.Builder error_dialog = new androidx.appcompat.app.AlertDialog.Builder(InfoWebActivity.this);
                TextView mtitle = new TextView(this);
                mtitle.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                mtitle.setTextColor(Color.WHITE);
                mtitle.setTypeface(Typeface.DEFAULT_BOLD);
                mtitle.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                mtitle.setPadding(_padding_horizontal,_padding_vertical,_padding_horizontal,_padding_vertical);
                mtitle.setText(getResources().getString(R.string.dialog_title_cannot_connect_server));
                mtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                // A TextView used as the custom title replaces the default title, giving the
                // colored, bold, padded header.
                error_dialog.setCustomTitle(mtitle);

                error_dialog.setMessage(getResources().getString(R.string.dialog_message_server_connect_error))
                        .setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        // OK closes the screen with the same animation as the
                                        // close button.
                                        finish();
                                        overridePendingTransition(R.anim.in_anim_to_bottom, R.anim.out_anim_to_top);
                                    }
                                });
                dialog = error_dialog.create();
                break;
        }
        return dialog;

    }


    @Override
    protected void onPrepareDialog(int dialog_id, Dialog dialog) {
        // Only delegates to the superclass; the cached dialog 0 is shown again unchanged.
        super.onPrepareDialog(dialog_id, dialog);
    }


    @Override
    protected void onDestroy() {

        // Stopping the load and detaching both clients keeps late callbacks away from a destroyed
        // activity. Nulling the field makes a second pass skip this block.
        if(mManualWebView != null){
            mManualWebView.stopLoading();
            mManualWebView.setWebChromeClient(null);
            mManualWebView.setWebViewClient(null);
            mManualWebView.destroy();
            mManualWebView = null;
        }
        super.onDestroy();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getRootWindowInsets exists from API 23, so earlier devices keep the layout's default
        // padding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // Insets exist only after attachment. Before API 28, getDisplayCutout is missing and
        // getMethod throws; a null insets or cutout is only logged, and the next invoke throws.
        // Every such failure lands in the catch, and the padding stays as laid out.
        try {
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets == null) {
                android.util.Log.e("Constraints", "windowInsets == null");
            }
            Object displayCutout = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT).invoke(windowInsets);
            if (displayCutout == null) {
                android.util.Log.e("Constraints", "displayCutout == null");
            }

            Class<?> dcClass = Class.forName(CLASS_DISPLAY_CUTOUT);
            int displayCutoutSafeInsetTop = (int) dcClass.getMethod(FIELD_GET_SAFE_INSET_TOP).invoke(displayCutout);
            int displayCutoutSafeInsetLeft = (int) dcClass.getMethod(FIELD_GET_SAFE_INSET_LEFT).invoke(displayCutout);
            int displayCutoutSafeInsetRight = (int) dcClass.getMethod(FIELD_GET_SAFE_INSET_RIGHT).invoke(displayCutout);
            int displayCutoutSafeInsetBottom = (int) dcClass.getMethod(FIELD_GET_SAFE_INSET_BOTTOM).invoke(displayCutout);

            // Only the top inset matters. A nonzero top inset from a notch shows the header
            // padding, and 0 leaves it unchanged.
            if (displayCutoutSafeInsetTop != 0) {
                LinearLayout padding = findViewById(R.id.header_padding_layout);
                padding.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e) {
            android.util.Log.e("Constraints", "Error when getting display cutout size");
        }
    }


    /**
     * Intent URLを読み込む
     */
    private void onLoadIntentSchemeUrl(WebResourceRequest request) {
        Intent intent;
        try {
            // A malformed URI or a null result returns quietly, so the link simply does nothing.
            intent = Intent.parseUri(request.getUrl().toString(), Intent.URI_INTENT_SCHEME);
        }
        catch (URISyntaxException ignored) {
            return;
        }

        if (null == intent) {
            return;
        }

        // BROWSABLE plus cleared component and selector keep the page from naming an explicit
        // target. Only intent-filter matches can be started.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);

        // Checking resolveActivity first avoids the ActivityNotFoundException that startActivity
        // would throw when nothing matches.
        if (null != this.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            this.startActivity(intent);
        }
    }


    /**
     * Back is ignored, leaving the close button and the error dialog's OK as the ways out.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }


    /**
     * 権限チェック
     *
     *
     */
    public void checkPermission() {

        // 既に許可している
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            // 位置情報を取得する
            mManualWebView.loadUrl(mStUrlMap);

        }
        else {
            // Without the permission, loading waits on the system prompt;
            // onRequestPermissionsResult later loads mStUrlMap or finishes the activity.
            requestCameraPermission2();
        }
    }

    /**
     * パーミッションの許可をリクエスト
     *
     *
     */
    private void requestCameraPermission2() {

        // 許可が得られなかった場合
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

            // Either branch asks for fine location alone under REQUEST_PERMISSION, so the answer
            // comes back with that code.
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSION);

        } else {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSION);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Results with any other request code are passed to the superclass and otherwise ignored.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSION) {

            // Only the first entry is checked, which matches the single-permission request. An
            // empty array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // 位置情報を取得する
                mManualWebView.loadUrl(mStUrlMap);
            }
            else {
                // A denial closes the screen at once, without the custom exit animation.
                finish();
            }
        }
    }


}
