package com.evvavex.bizimoji.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.appcompat.app.AppCompatActivity;

import com.evvavex.bizimoji.CheckNetwork;
import com.evvavex.bizimoji.R;

import java.net.URISyntaxException;

public class CautionPrintQualityActivity extends AppCompatActivity {
    private WebView mManualWebView;

    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_caution_print_quality);

        // ステータスバーを透過し、カットアウト領域まで描画する
        if (Build.VERSION.SDK_INT >= 28) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams attrs = w.getAttributes();
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // webViewインスタンスを作成
        mManualWebView = (WebView)findViewById(R.id.webView_manual);

        // WebViewClientクラスの拡張クラス インスタンス生成
        mManualWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest url) {

                if(url.getUrl().toString().startsWith("http://map.yahoo.co.jp/")){
                    view.stopLoading();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url.getUrl().toString()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    view.getContext().startActivity(intent);
                    return true;
                }

                if ("intent".equals(url.getUrl().getScheme())){
                    onLoadIntentSchemeUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view,url.getUrl().toString());
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(CautionPrintQualityActivity.this);
                String message = "ssl証明書が正しくありません。ページを開けません。";
                builder.setMessage(message);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel(); //証明書が無効なため処理を中断する
                    }
                });
                builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel(); //処理を中断する
                    }
                });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                handler.cancel(); // processを中断する
                                dialog.dismiss(); // ダイアログを閉じる
                                return true; // イベント消費、background moveをさせない
                            }
                        }
                        return false;
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show(); //アラート表示
            }
        });

        // JavaScreptを許可する
        mManualWebView.getSettings().setJavaScriptEnabled(true);
        //位置情報設定
        mManualWebView.getSettings().setGeolocationEnabled(true);

        //ロケーション設定
        mManualWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                callback.invoke(origin, false, false);
            }
        });

        // webViewスクロールバーを表示させる
        mManualWebView.setVerticalScrollbarOverlay(true);
        mManualWebView.setInitialScale(1);

        // UA取得
        String userAgentString = mManualWebView.getSettings().getUserAgentString();
        // UA設定
        userAgentString += "FROM_BIZIMOJI_APP_WEBVIEW";
        mManualWebView.getSettings().setUserAgentString(userAgentString);

        final WebSettings webSettings = mManualWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);        //ズームビリティプロパティを設定します。

        // キャッシュモード(リソースロード時のキャッシュの使用法)を変更
        mManualWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // WebView表示
        if (!CheckNetwork.checkFailure(this)) {
            mManualWebView.loadUrl("https://web-host.example/caution_sheet.html");
        }

        //閉じるボタンリスナー
        ((Button)this.findViewById(R.id.Button_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_anim_to_bottom, R.anim.out_anim_to_top);
            }
        });
    }

    ///
    /// 解放処理
    ///
    @Override
    protected void onDestroy() {
        if (mManualWebView != null) {
            mManualWebView.stopLoading();
            mManualWebView.setWebChromeClient(null);
            mManualWebView.setWebViewClient(null);
            mManualWebView.destroy();
            mManualWebView = null;
        }

        super.onDestroy();
    }

    ///
    /// 戻るキー処理
    ///
    @Override
    public void onBackPressed(){
        return;
    }

    ///
    /// インテントスキーマー処理
    ///
    private void onLoadIntentSchemeUrl(WebResourceRequest offerUrl) {
        Intent intent = null;
        try {
            intent = Intent.parseUri(offerUrl.getUrl().toString(), Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
        }
        if (intent == null) {
            return;
        }

        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);

        if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            return;
        }

        startActivity(intent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            Window window = getWindow();
            WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
            if (windowInsets == null) {
                Log.e("Constraints", "windowInsets == null");
            }

            Class cutoutClass = Class.forName(CLASS_DISPLAY_CUTOUT);
            Object cutout = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT).invoke(windowInsets);

            if (cutout == null) {
                Log.e("Constraints", "displayCutout == null");
            }

            int safeInsetTop = (int)cutoutClass.getMethod(FIELD_GET_SAFE_INSET_TOP).invoke(cutout);
            int safeInsetLeft = (int)cutoutClass.getMethod(FIELD_GET_SAFE_INSET_LEFT).invoke(cutout);
            int safeInsetRight = (int)cutoutClass.getMethod(FIELD_GET_SAFE_INSET_RIGHT).invoke(cutout);
            int safeInsetBottom = (int)cutoutClass.getMethod(FIELD_GET_SAFE_INSET_BOTTOM).invoke(cutout);

            if (safeInsetTop != 0) {
                LinearLayout header_padding_layout = (LinearLayout)this.findViewById(R.id.header_padding_layout);
                header_padding_layout.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception x){
            Log.e("Constraints", "Error when getting display cutout size");
        }
    }
}
