/*
 * Shows the how-to-print page in a JavaScript-enabled WebView, loading
 * Const.AccessUriStrs.PRINTOUT_HOW only when CheckNetwork.checkFailure returns false, so the view
 * stays blank otherwise. The close button finishes with its own transition, and onDestroy tears
 * the WebView down.
 */
package com.evvavex.bizimoji.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvavex.bizimoji.CheckNetwork;
import com.evvavex.bizimoji.Const;
import com.evvavex.bizimoji.R;

/**
 * 印刷方法のページ
 */
public class PrintOutHowActivity extends Activity {
    private WebView mManualWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_out_how);

        mManualWebView = findViewById(R.id.webView_manual);
        // With a plain WebViewClient set, links the page opens load inside this view instead of
        // being handed to another app.
        mManualWebView.setWebViewClient(new WebViewClient());
        // WebViewのJavaScript有効化
        mManualWebView.getSettings().setJavaScriptEnabled(true);

        // ネット接続できる場合のみ読み込む
        if (!CheckNetwork.checkFailure(PrintOutHowActivity.this)) {
            mManualWebView.loadUrl(Const.AccessUriStrs.PRINTOUT_HOW);
        }

        findViewById(R.id.Button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_anim_to_bottom, R.anim.out_anim_to_top);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mManualWebView != null) {
            mManualWebView.stopLoading();
            mManualWebView.setWebViewClient(null);
            mManualWebView.destroy();
            // Nulling the field after destroy makes any later pass skip the teardown.
            mManualWebView = null;
        }
        super.onDestroy();
    }
}
