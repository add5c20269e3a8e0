/*
 * Shows one fixed help page in a full-screen WebView, and loads it only when
 * CheckNetwork.checkFailure returns false. The close button is the only way out, because back
 * presses are ignored. A WebViewClient decides where each link goes: URLs with one map prefix open
 * in an external ACTION_VIEW activity, intent: links are parsed and started only if an activity
 * resolves, and everything else loads in place. Every SSL error ends in a cancel after a dialog,
 * and geolocation is granted to one https host only. Once attached to a window, the screen reads
 * the cutout's top inset by reflection to decide whether to show the header padding.
 */
package com.evvavex.bizimoji.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.LinearLayout;

import com.evvavex.bizimoji.CheckNetwork;
import com.evvavex.bizimoji.R;

import java.net.URISyntaxException;

public class HowToMakeSozaiActivity extends Activity {
    /**
     * Created in onCreate and set to null in onDestroy, so code that runs after teardown must
     * check it for null.
     */
    private WebView mManualWebView;

    /**
     * Names for reflective lookups in onAttachedToWindow. A misspelled name fails at run time, not
     * compile time, and ends up in that method's catch-all.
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
        setContentView(R.layout.activity_how_to_make_sozai);

        // From API 28 on, the translucent status bar and short-edges cutout mode let content draw
        // under a notch; onAttachedToWindow makes up for this with the header padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        mManualWebView = findViewById(R.id.webView_manual);

        // Returning true from shouldOverrideUrlLoading stops the WebView from loading the URL
        // itself; returning false lets it load.
        mManualWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request){

                // Matching is a plain prefix test on the full URL string, so the https form of the
                // same host does not match and loads in place.
                if (request.getUrl().toString().startsWith("http://map.yahoo.co.jp/")) {
                    // 他ブラウザに委譲
                    view.stopLoading();

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(request.getUrl().toString()));
                    // NEW_TASK together with MULTIPLE_TASK starts the external viewer in a task
                    // separate from this activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    view.getContext().startActivity(intent);

                } else if ("intent".equals(request.getUrl().getScheme())) {
                    // The method returns true after this call even when nothing resolves the
                    // intent, so the WebView never tries to load an intent: URL itself.
                    onLoadIntentSchemeUrl(request);
                } else {
                    // The default String overload returns false, so ordinary links load inside
                    // this WebView.
                    return super.shouldOverrideUrlLoading(view, request.getUrl().toString());
                }
                return true;
            }

            /**
             * SSLエラーをキャッチした時の処理
             */
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                // AlertDialogを表示
                AlertDialog.Builder adb = new AlertDialog.Builder(HowToMakeSozaiActivity.this);
                // Both buttons and the back key call handler.cancel(); no path calls proceed(), so
                // a page with a bad certificate is never shown.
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
                        // Only ACTION_UP of the back key is consumed, and the DOWN event falls
                        // through returning false. The handler is cancelled before the dialog is
                        // dismissed.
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
        });


        // WebViewのJavaScript有効化
        mManualWebView.getSettings().setJavaScriptEnabled(true);

        // 位置情報の有効化
        mManualWebView.getSettings().setGeolocationEnabled(true);

        // Only an https origin whose host equals the one fixed host is allowed; the same host over
        // http gets false. The third argument, false, means the answer is not remembered, so each
        // request asks again.
        mManualWebView.setWebChromeClient(new WebChromeClient() {
            public void onGeolocationPermissionsShowPrompt(
                    String origin, GeolocationPermissions.Callback callback) {
                Uri originUri = Uri.parse(origin);
                boolean allow = "https".equals(originUri.getScheme())
                        && "sticker-app.example".equals(originUri.getHost());
                callback.invoke(origin, allow, false);
            }
        });


        // Activity上の縦スクロールバーをWebViewに上に表示
        mManualWebView.setVerticalScrollbarOverlay(true);
        // Works together with the wide viewport and overview mode set below, so the page opens
        // zoomed out.
        mManualWebView.setInitialScale(1);

        // UA設定
        String userAgent = mManualWebView.getSettings().getUserAgentString();
        // The marker is appended with no separating space, so it joins the last token of the
        // default user agent; a server that looks for it has to match a substring.
        mManualWebView.getSettings().setUserAgentString(userAgent + "FROM_BIZIMOJI_APP_WEBVIEW");


        // ズーム設定
        WebSettings settings = mManualWebView.getSettings();
        // Pinch zoom stays active while the on-screen zoom buttons are hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // A cached copy is used whenever one exists, even if it is stale; the network is used only
        // on a cache miss.
        mManualWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // ネット接続できる場合のみ読み込む
        if (!CheckNetwork.checkFailure(HowToMakeSozaiActivity.this)) {
            mManualWebView.loadUrl("https://sticker-app.example/feature.html");
        }

        findViewById(R.id.Button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // overridePendingTransition must come right after finish() so this exit uses the
                // custom animations.
                finish();
                overridePendingTransition(R.anim.in_anim_to_bottom, R.anim.out_anim_to_top);
            }
        });
    }


    @Override
    protected void onDestroy() {

        // Stopping the load and detaching both clients keeps late callbacks from reaching a
        // finishing activity. Nulling the field makes a second pass skip this block.
        if(mManualWebView != null){
            mManualWebView.stopLoading();
            mManualWebView.setWebChromeClient(null);
            mManualWebView.setWebViewClient(null);
            mManualWebView.destroy();
            mManualWebView = null;
        }
        super.onDestroy();
    }


    /**
     * Intent URLを読み込む
     */
    private void onLoadIntentSchemeUrl(WebResourceRequest request) {
        // Returns quietly on a malformed URI or a null parse result, so a bad intent: link does
        // nothing.
        Intent intent;
        try {
            intent = Intent.parseUri(request.getUrl().toString(), Intent.URI_INTENT_SCHEME);
        }
        catch (URISyntaxException ignored) {
            return;
        }

        if (null == intent) {
            return;
        }

        // Adding BROWSABLE and clearing the component and selector means the page cannot name an
        // explicit target. The intent can reach only activities found through their intent
        // filters.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);

        // Checking resolveActivity first avoids the ActivityNotFoundException that startActivity
        // would throw when no match exists.
        if (null != this.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            this.startActivity(intent);
        }
    }


    /**
     * Back is ignored on purpose so that the close button, with its animation, is the only exit.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getRootWindowInsets exists from API 23, so older devices keep the layout's default
        // header padding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // Insets exist only once the decor view is attached, which is why this runs here and not
        // in onCreate. Before API 28, getDisplayCutout is missing and getMethod throws; a null
        // insets or cutout is only logged, and the next invoke throws. Every such failure lands in
        // the catch, and the padding stays unchanged.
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

            // Only the top inset changes the layout. For example, a nonzero top inset from a notch
            // shows the header padding, while a top inset of 0 leaves it as the layout defines it.
            if (displayCutoutSafeInsetTop != 0) {
                LinearLayout padding = findViewById(R.id.header_padding_layout);
                padding.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e) {
            android.util.Log.e("Constraints", "Error when getting display cutout size");
        }
    }
}
