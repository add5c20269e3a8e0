/*
 * Shows a membership information web page in a WebView, with header buttons to reload it, return
 * home or open the upgrade screen. onCreate sets up edge-to-edge drawing on Android P and later.
 * It installs a WebViewClient that sends map links to an external app and refuses pages with
 * certificate errors, plus a WebChromeClient that asks the user before granting location. It then
 * applies zoom and cache settings and loads the page only when CheckNetwork.checkFailure returns
 * false. onAttachedToWindow reads the display cutout's safe insets by reflection and shows a
 * header padding layout when the top inset is non-zero, while the system back key is ignored.
 */
package com.evvavex.bizimoji.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evvavex.bizimoji.CheckNetwork;
import com.evvavex.bizimoji.R;

public class AboutUpgradeActivity  extends Activity {
    /**
     * Class and method names that onAttachedToWindow looks up by reflection, so the safe insets
     * can be read without calling the API level 28 methods directly.
     */
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";
    private WebView mManualWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_upgrade);

        // From API 28 the window draws under a translucent status bar and into the short-edge
        // cutout area, which is why onAttachedToWindow may need to push the header down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        mManualWebView = (WebView) findViewById(R.id.webView_manual);
        mManualWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with this prefix leave the WebView: loading stops, an ACTION_VIEW intent
                // opens the URL in another app, and returning true keeps the WebView from loading
                // it. All other URLs get the default handling.
                if (url.startsWith("https://map.yahoo.co.jp/")) {
                    // 指定URLの読み込みを中止
                    view.stopLoading();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // NEW_TASK is required because the activity is started from the WebView's
                    // context rather than directly from this activity; MULTIPLE_TASK allows a
                    // further separate task on each tap.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    view.getContext().startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
            // Every path through this dialog calls handler.cancel(): OK, Cancel, or the back key.
            // A page with a certificate error therefore never loads, and the two buttons differ
            // only in label.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AboutUpgradeActivity.this);
                alertDialogBuilder.setMessage("ssl証明書が正しくありません。ページを開けません。");
                alertDialogBuilder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                handler.cancel();

                            }
                        });
                alertDialogBuilder.setNegativeButton("キャンセル",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                handler.cancel();
                            }
                        });
                alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only the key-up of back is handled, so cancel and dismiss run once per
                        // press rather than on both the down and up events.
                        if(event.getAction() == KeyEvent.ACTION_UP &&
                                keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialog.dismiss();
                            return true;
                        }

                        return false;
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
        mManualWebView.getSettings().setJavaScriptEnabled(true);
        mManualWebView.getSettings().setGeolocationEnabled(true);
        mManualWebView.setWebChromeClient(new WebChromeClient() {
            // Grants or denies location to the requesting origin according to the user's choice.
            // The last argument false means the answer is not retained, so the page asks again
            // later. setCancelable(false) ensures that one of the two buttons, and so the
            // callback, is always reached.
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                new AlertDialog.Builder(AboutUpgradeActivity.this)
                        .setMessage(origin + " に位置情報の使用を許可しますか？")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });
        mManualWebView.setVerticalScrollbarOverlay(true);
        // A scale of 1 is the smallest initial scale. Combined with overview mode and the wide
        // viewport below, it starts the page zoomed out to its full width, while pinch zoom stays
        // available without on-screen zoom buttons.
        mManualWebView.setInitialScale(1);
        WebSettings webSett = mManualWebView.getSettings();
        webSett.setBuiltInZoomControls(true);
        webSett.setDisplayZoomControls(false);
        webSett.setSupportZoom(true);
        webSett.setLoadWithOverviewMode(true);
        webSett.setUseWideViewPort(true);

        // A cached copy is served whenever one exists, even if it is stale; the refresh button
        // clears the cache to force a network fetch.
        mManualWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // When checkFailure returns true nothing is loaded, and the WebView stays blank until a
        // refresh succeeds.
        if (CheckNetwork.checkFailure(this)) {

        }else{
            mManualWebView.loadUrl("https://sample-service.example/app_about-membership.html");
        }



        final Button button_refresh = (Button)findViewById(R.id.button_header_reload);
        button_refresh.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearCache(true) also deletes the disk cache, so with LOAD_CACHE_ELSE_NETWORK
                // the following load must go to the network.
                mManualWebView.clearCache(true);
                if (CheckNetwork.checkFailure(AboutUpgradeActivity.this)) {

                }else{
                    mManualWebView.loadUrl("https://sample-service.example/app_about-membership.html");
                }
            }
        });

        final Button button_back = (Button)findViewById(R.id.button_header_back);
        button_back.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts HomeActivity with the CABINET_GET_THUM_KIND extra set to GET_SERVER, ends
                // this screen and plays the right-slide animation.
                Intent  intent= new Intent(AboutUpgradeActivity.this, HomeActivity.class);
                intent.putExtra("CABINET_GET_THUM_KIND","GET_SERVER");
                startActivity(intent);
                finish();
                overridePendingTransition( R.anim.in_anim_to_right, R.anim.out_anim_to_right );
            }
        });
        final LinearLayout lllt_upgrade = (LinearLayout)findViewById(R.id.llbt_upgrade);
        lllt_upgrade.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens UpgradeActivity with a left slide and then finishes this screen, which
                // removes it from the back stack.
                Intent  intent= new Intent(AboutUpgradeActivity.this, UpgradeActivity.class);
                startActivity(intent);
                overridePendingTransition( R.anim.in_anim_to_left, R.anim.out_anim_to_left );
                finish();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getRootWindowInsets exists only from API 23, so older devices keep the header padding as
        // the layout defines it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            // The insets are read here rather than in onCreate because the decor view only has
            // root insets once it is attached to a window.
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets == null) {
                Log.e("Constraints", "windowInsets == null");
            }

            // getDisplayCutout exists from API 28; on API 23 to 27 getMethod throws
            // NoSuchMethodException, which the catch turns into a log line. A null insets or
            // cutout is only logged, and the following invoke then throws into the same catch.
            Object displayCutout = WindowInsets.class
                    .getMethod(METHOD_GET_DISPLAY_CUTOUT)
                    .invoke(windowInsets);
            if (displayCutout == null) {
                Log.e("Constraints", "displayCutout == null");
            }

            Class cutoutClass = Class.forName(CLASS_DISPLAY_CUTOUT);

            // The (int) cast unboxes the Integer that invoke returns. left, right and bottom are
            // read as well, but only top affects the layout.
            int top = (int) cutoutClass.getMethod(FIELD_GET_SAFE_INSET_TOP).invoke(displayCutout);
            int left = (int) cutoutClass.getMethod(FIELD_GET_SAFE_INSET_LEFT).invoke(displayCutout);
            int right = (int) cutoutClass
                    .getMethod(FIELD_GET_SAFE_INSET_RIGHT)
                    .invoke(displayCutout);
            int bottom = (int) cutoutClass
                    .getMethod(FIELD_GET_SAFE_INSET_BOTTOM)
                    .invoke(displayCutout);
            // Any non-zero top inset, such as a notch of 80 px, makes the padding layout visible
            // so the header sits below the cutout; a zero inset leaves it as the layout file set
            // it.
            if(top != 0) {
                LinearLayout header_padding_layout = (LinearLayout) findViewById(R.id.header_padding_layout);
                header_padding_layout.setVisibility(View.VISIBLE);
            }
        } catch(Exception e) {

            Log.e("Constraints", "Error when getting display cutout size");
        }
    }
    /**
     * The empty override ignores the system back key, so this screen is left only through the
     * header back button or the upgrade entry.
     */
    @Override
    public void onBackPressed() {

    }
}
