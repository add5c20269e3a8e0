/*
 * Shows one announcement page whose title and URL arrive as Intent extras, in a WebView with an
 * indeterminate progress dialog. WebViewClientCabinet ties page start, finish and error to showing
 * or dismissing that dialog. Its anonymous subclass set in onCreate routes Yahoo map links, PDFs
 * and intent: URLs out of the WebView. Location prompts are answered by the user through a dialog,
 * and the header spacer for notched screens is handled as the window attaches.
 */
package com.evvavex.bizimoji.ui;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.evvavex.bizimoji.CheckNetwork;
import com.evvavex.bizimoji.R;

import java.lang.reflect.Method;
import java.net.URISyntaxException;

/**
 * Screen opened for an announcement. The caller must supply ANNOUNCE_INFO_URL and
 * ANNOUNCE_INFO_TITLE, and the URL is loaded as soon as onCreate runs.
 */
public class HomeWebViewNewsActivity extends Activity {

    private WebView mNewsWebView;
    /**
     * Created in onCreate before any load starts, since WebViewClientCabinet shows it on every
     * page start.
     */
    private ProgressDialog mProgress;
    /**
     * The announcement URL, possibly with the a_flg parameter added. The reload button reuses it.
     */
    private String mURL;
    private String mAnnounceInfoTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_web_view_news);

        if (Build.VERSION.SDK_INT >= 28) {
            Window win = getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams params = win.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

            mNewsWebView = new WebView(this);
            mNewsWebView = (WebView)findViewById(R.id.webView_card_view);

            mNewsWebView.setWebViewClient(new android.webkit.WebViewClient() {
                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
                    if(req.getUrl().toString().startsWith("http://map.yahoo.co.jp/")){
                        view.stopLoading();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(req.getUrl().toString()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        view.getContext().startActivity(intent);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, req.getUrl().toString());
                }
                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler,final SslError error) {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomeWebViewNewsActivity.this);
                    alertDialog.setMessage("ssl証明書が正しくありません。開いてもよろしいですか？");
                    alertDialog.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    handler.proceed();
                                }
                            });
                    alertDialog.setNegativeButton("キャンセル",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    handler.cancel();
                                }
                            });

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
            });

            // JavaScript must be on for the announcement pages' scripts to run. Geolocation only
            // takes effect through the prompt handler below.
            mNewsWebView.getSettings().setJavaScriptEnabled(true);
            mNewsWebView.getSettings().setGeolocationEnabled(true);  //位置情報
            mNewsWebView.setWebChromeClient(new WebChromeClient () {
                @Override
                public void onGeolocationPermissionsShowPrompt(
                        final String origin, final GeolocationPermissions.Callback callback) {
                    // The dialog shows the requesting origin and passes the user's choice to the
                    // callback. It is not cancelable, so one of the two buttons always answers.
                    // The false third argument means the answer is not retained.
                    new AlertDialog.Builder(HomeWebViewNewsActivity.this)
                            .setMessage(origin + "\n位置情報の利用を許可しますか？")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    callback.invoke(origin, true, false);
                                }
                            })
                            .setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    callback.invoke(origin, false, false);
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            });

            // A 1 percent initial scale with the overview and wide-viewport settings below starts
            // pages fully zoomed out to fit the width.
            mNewsWebView.setVerticalScrollbarOverlay(true);
            mNewsWebView.setInitialScale(1);


            // Extends WebViewClientCabinet, so the progress dialog follows each load. The checks
            // run in a fixed order: map links first, then PDFs, then intent: URLs. A URL matching
            // an earlier test never reaches a later one.
            mNewsWebView.setWebViewClient(new WebViewClientCabinet() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
                    if(req.getUrl().toString().startsWith("http://map.yahoo.co.jp/")){
                        view.stopLoading();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(req.getUrl().toString()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        view.getContext().startActivity(intent);
                        return true;
                    }
                    // The match is on ".pdf" anywhere in the URL, so both ".../guide.pdf" and
                    // ".../x.pdf?v=2" open in an external viewer.
                    if(req.getUrl().toString().contains(".pdf")) {
                        Log.e(TAG, req.getUrl().toString());

                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        Uri uri = Uri.parse(req.getUrl().toString());
                        intent.setData(uri);
                        // setDataAndType replaces the data set on the line above and adds the
                        // application/pdf type, so viewers are chosen by that MIME type.
                        intent.setDataAndType(uri,"application/pdf");

                        startActivity(intent);
                        return true;
                    }

                    // Returning true keeps the WebView from loading the intent: URL itself,
                    // whether or not an app took it.
                    if ("intent".equals(req.getUrl().getScheme())) {
                        onLoadIntentSchemeUrl(req);
                        return true;
                    }

                    return super.shouldOverrideUrlLoading(view, req.getUrl().toString());
                }

            });

            //Zoom
            WebSettings settings = mNewsWebView.getSettings();
            // Pinch zoom is enabled while the on-screen zoom buttons are hidden.
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setSupportZoom(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);

            // Indeterminate and not cancelable, so it stays up until the client's page-finished or
            // error callback dismisses it.
            mProgress = new ProgressDialog(this);             //ProgressDialog  生成
            mProgress.setMessage("少しお待ちください...");      //ProgressDialog  メッセージ
            mProgress.setIndeterminate(true);
            mProgress.setCancelable(false);

        Intent intent = getIntent();
        if (intent != null) {
            mAnnounceInfoTitle = intent.getStringExtra("ANNOUNCE_INFO_TITLE");
            mURL = intent.getStringExtra("ANNOUNCE_INFO_URL");
            if (!mURL.equals("https://club.cvs-seal.net/manual-onamae-inputtext.html")){
                mURL += "&a_flg=1";
            }
            TextView pageTitle = findViewById(R.id.tv_news_title);
            pageTitle.setText(mAnnounceInfoTitle);
        }

        ///ヘッダ　戻るボタン
        Button mBtnback = findViewById(R.id.button_header_back);
        // Back in the header finishes with a slide-to-the-right animation. It is the only way out,
        // since the hardware back key is swallowed.
        mBtnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // 左から中央へ
                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
            }
        });

        // The first load happens here with no network check. Only the reload button consults
        // CheckNetwork.
        mNewsWebView.loadUrl(mURL);

        Button mBtnReload = findViewById(R.id.button_header_reload);
        // Reloads the same mURL, a_flg included, when CheckNetwork.checkFailure returns false. The
        // cache is not cleared here.
        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CheckNetwork.checkFailure(HomeWebViewNewsActivity.this)){

                }
                else{
                    mNewsWebView.loadUrl(mURL);

                }
            }
        });
    }

    /**
     * Runs once the decor view is attached, so root insets can be read.
     */
    @Override
    public  void  onAttachedToWindow () {
        super.onAttachedToWindow();
        // getRootWindowInsets needs API 23. On 23 through 27, looking up getDisplayCutout by
        // reflection throws, and the catch block just logs.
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
            // TAG here is the statically imported ContentValues.TAG, not a name for this class.
            if (windowInsets == null) {
                Log.e(TAG, "windowInsets == null");
            }

            // displayCutout
            Method getDisplayCutout = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT);
            // A null insets object or a null cutout makes the following reflective invoke throw,
            // so the catch block runs and the spacer stays hidden.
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

            // Only a nonzero top inset reveals the header spacer, pushing the header below the
            // notch.
            if(safeInsetTop != 0){
                LinearLayout mBtnMain = findViewById(R.id.header_padding_layout);
                mBtnMain.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error when getting display cutout size");
        }
    }

    /**
     * The hardware back key does nothing. The header back button is the only exit.
     */
    @Override
    public void onBackPressed() {
        // 戻るボタン無効
    }

    /**
     * WebViewClient that drives mProgress. Start shows it, and finish or error dismisses it, so
     * the dialog never stays up after a failed load.
     */
    public class WebViewClientCabinet extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon){
            mProgress.show();
        }
        @Override
        public void onPageFinished(WebView view, String url){
            mProgress.dismiss();
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
            mProgress.dismiss();
        }
    }

    /**
     * Parses an intent: URL, forces BROWSABLE and clears the component and selector so only
     * filter-matched browsable activities qualify. It returns silently when parsing fails or
     * nothing resolves.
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
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        PackageManager pm = getPackageManager();
        if (pm.resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY) == null) return;

        startActivity(intent);
    }

    /**
     * Reflection names for onAttachedToWindow. Static final fields can be declared after their
     * use, since Java resolves them by name at the class level.
     */
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

}
