/*
 * onCreate prepares a WebView that may share the device position, then calls checkPermission if
 * the network check passes. checkPermission loads CONVENI_SEARCH at once when fine location is
 * already granted. Otherwise it asks for the permission, and onRequestPermissionsResult loads the
 * page on a grant or finishes the activity on a refusal. The reload button clears the cache and
 * runs the same network and permission path. The footer replaces this tab with settings, support
 * or cabinet. Home just finishes. Back does nothing, and onDestroy detaches both clients before
 * destroying the view.
 */
package com.evvavex.bizimoji.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.CheckNetwork;
import com.evvavex.bizimoji.Const;
import com.evvavex.bizimoji.R;

/**
 * Footer tab with the store-search map. The map asks for the location, so the page is loaded once
 * the location permission is granted.
 */
public class HomeSearchConveniMapWebActivity extends Activity {
    private WebView mManualWebView;
    /**
     * Matched in onRequestPermissionsResult; results for any other request code are ignored there.
     */
    private final int REQUEST_PERMISSION = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search_conveni_map_web);

        mManualWebView = findViewById(R.id.webView_manual);
        mManualWebView.setWebViewClient(new WebViewClient());

        // Enabling geolocation in the settings is not enough on its own; the chrome client below
        // must also answer each page's prompt.
        mManualWebView.getSettings().setGeolocationEnabled(true);  //位置情報
        mManualWebView.setWebChromeClient(new WebChromeClient () {
            @Override
            public void onGeolocationPermissionsShowPrompt(
                    String origin, GeolocationPermissions.Callback callback) {
                // Each page request for position is judged here. Only an https origin on one of
                // the two listed hosts is allowed, so the same host over http is refused. A
                // malformed origin whose host parses to null is also refused, since equals(null)
                // is false.
                Uri originUri = Uri.parse(origin);
                String host = originUri.getHost();
                boolean allow = "https".equals(originUri.getScheme())
                        && ("networkprint.ne.jp".equals(host) || "geolocation.smartapps.jp".equals(host));
                // Passing false for retain means the decision is not remembered, so the next
                // request is judged again.
                callback.invoke(origin, allow, false);
            }
        });
        mManualWebView.getSettings().setJavaScriptEnabled(true);

        // Offline, neither the permission request nor the page load happens; the reload button is
        // the way to retry.
        if(!CheckNetwork.checkFailure(HomeSearchConveniMapWebActivity.this)){
            checkPermission();
        }

        Button mBtnReload = findViewById(R.id.button_header_reload);
        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clearCache(true) also drops files cached on disk, so the map is fetched fresh.
                // When permission is already granted, checkPermission then loads the page again.
                mManualWebView.clearCache(true);
                if(!CheckNetwork.checkFailure(HomeSearchConveniMapWebActivity.this)){
                    checkPermission();
                }
            }
        });

        // フッター（タブメニュー）作成
        ///設定
        LinearLayout mBtnSetting = findViewById(R.id.ft_bt_setting);
        mBtnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeSearchConveniMapWebActivity.this, SettingActivity.class);
                startActivity(intent);
                // Finishing after starting the next tab keeps tabs from piling up on the back
                // stack; (0, 0) turns off the animation so the switch looks in place.
                finish();
                overridePendingTransition(0, 0);
            }
        });
        //////HOME
        LinearLayout mBtnHome = findViewById(R.id.ft_btn_home);
        mBtnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No intent is started; finishing returns to the activity under this tab.
                finish();
                overridePendingTransition(0, 0);
            }
        });
        ///サポート
        LinearLayout mBtnManual = findViewById(R.id.ft_bt_manual);
        mBtnManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeSearchConveniMapWebActivity.this, HomeSupportActivity.class);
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
                Intent intent = new Intent(HomeSearchConveniMapWebActivity.this, CabinetActivity.class);
                intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Back is swallowed, so this tab is left only through the footer, or by a refused permission,
     * which finishes it.
     */
    @Override
    public void onBackPressed() {
        // 戻るボタン無効
    }

    @Override
    protected void onDestroy() {
        if (mManualWebView != null) {
            mManualWebView.stopLoading();
            // Both clients are detached before destroy, so neither a geolocation prompt nor a page
            // callback reaches the finished activity.
            mManualWebView.setWebChromeClient(null);
            mManualWebView.setWebViewClient(null);
            mManualWebView.destroy();
            mManualWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Used by onCreate and by the reload button. Without the permission, the load is deferred to
     * onRequestPermissionsResult.
     */
    public void checkPermission(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mManualWebView.loadUrl(Const.AccessUriStrs.CONVENI_SEARCH);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // 権限チェック
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mManualWebView.loadUrl(Const.AccessUriStrs.CONVENI_SEARCH);
            } else {
                // Without location the map is not shown at all; the tab closes and the activity
                // beneath it comes back.
                finish();
            }
        }
    }
}
