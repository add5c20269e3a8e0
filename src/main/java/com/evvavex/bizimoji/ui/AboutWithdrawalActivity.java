/*
 * Shows the account-withdrawal explanation page in a WebView and lets the user request account
 * deletion once an agreement checkbox is ticked. Ticking the box enables the withdrawal button,
 * the button opens confirmation dialog 0, and its positive button starts RequestDeleteAccountTask
 * with the stored "p" preference while progress dialog 3 is shown. OnFinishRequestDeleteAccount
 * closes dialog 3 and then shows error dialog 5, finishes the activity, or clears "p" and shows
 * completion dialog 4, whose OK resets the login preferences and opens SelectLoginActivity. All
 * steps share mAppPrefs, and onAttachedToWindow separately reveals a header spacer when the
 * display reports a top cutout inset.
 */
package com.evvavex.bizimoji.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.CheckNetwork;
import com.evvavex.bizimoji.Const;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.tasks.RequestDeleteAccountTask;
import java.net.HttpURLConnection;

/**
 * Acts as the listener for RequestDeleteAccountTask, so the deletion result comes back to this
 * activity through OnFinishRequestDeleteAccount.
 */
public class AboutWithdrawalActivity extends AppCompatActivity implements RequestDeleteAccountTask.OnFinishRequestDeleteAccountListener {
    // プライベート変数
    private SharedPreferences mAppPrefs;

    /**
     * Loaded in onCreate and reloaded by the header reload button; its clients decide how external
     * links, SSL errors and geolocation prompts are handled.
     */
    private WebView mManualWebView;

    /**
     * These names are looked up by reflection in onAttachedToWindow, so DisplayCutout and its
     * inset getters are reached without referring to them directly in code.
     */
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

    //////////////////////////////////////
    // アクティビティイベント処理
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_withdrawal);

        // ステータスバーを透過し、カットアウト領域まで描画する
        if (Build.VERSION.SDK_INT >= 28) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams attrs = w.getAttributes();
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // アプリプリファレンスを取得
        mAppPrefs = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE);

        // webViewインスタンスを作成
        mManualWebView = (WebView)findViewById(R.id.webView_manual);

        // WebViewClientクラスの拡張クラス インスタンス生成
        mManualWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Links under this map host are handed to an external ACTION_VIEW activity in a
                // new task, and returning true stops the WebView from loading them itself; every
                // other URL gets the default handling.
                if(url.startsWith("https://map.yahoo.co.jp/")){
                    view.stopLoading();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    view.getContext().startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view,url);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Both buttons and the Back key cancel the handler, so a page with a certificate
                // error is never loaded whichever way the dialog is closed.
                final AlertDialog.Builder builder = new AlertDialog.Builder(AboutWithdrawalActivity.this);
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
                        // Only the key-up of Back is handled, so the key-down is not consumed
                        // twice; returning true stops the dialog's default Back handling.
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
                // Every geolocation request is refused (allow false) without asking the user, and
                // the refusal is not kept (retain false), so the next request is refused again.
                callback.invoke(origin, false, false);
            }
        });

        // webViewスクロールバーを表示させる
        mManualWebView.setVerticalScrollbarOverlay(true);
        // Starting at the smallest scale, with overview mode and a wide viewport, makes the page
        // open zoomed out to fit its width; pinch zoom stays on while the on-screen zoom buttons
        // stay hidden.
        mManualWebView.setInitialScale(1);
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
            // The page is loaded only when CheckNetwork.checkFailure returns false; otherwise the
            // WebView stays empty until the reload button succeeds.
            mManualWebView.loadUrl("https://web-host.example/about_withdrawal.html");
        }

        // webViewリロードボタンリスナー
        ((Button) this.findViewById(R.id.button_header_reload)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ブラウザキャッシュを削除する
                mManualWebView.clearCache(true);

                // ネットワーク接続チェック
                if (!CheckNetwork.checkFailure(AboutWithdrawalActivity.this)) {
                    mManualWebView.loadUrl("https://web-host.example/about_withdrawal.html");
                }
            }
        });

        //戻るボタンリスナー
        ((Button)this.findViewById(R.id.button_header_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //次画面のアクティビティ起動
                Intent intent = new Intent(AboutWithdrawalActivity.this, SettingActivity.class);
                intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER"); //アクセス先の指定
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
            }
        });

        // Clicking the withdrawal button checks the agreement box again at click time: checked
        // opens confirmation dialog 0, unchecked opens notice dialog 2.
        LinearLayout buttonWithdrawal = (LinearLayout)findViewById(R.id.llbt_withdrawal);
        buttonWithdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckBox cb = (CheckBox)findViewById(R.id.checkBoxAgreeWithdrawal);
                if (cb.isChecked()) {
                    // 退会確認ダイアログ
                    showDialog(0);
                } else {
                    showDialog(2);
                }
            }
        });

        // The button starts disabled and only the checkbox listener below enables it, so the user
        // must tick the agreement before the button responds.
        buttonWithdrawal.setEnabled(false);
        CheckBox cb = (CheckBox)findViewById(R.id.checkBoxAgreeWithdrawal);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Enabling and the background swap happen together, so the purple withdrawal
                // background always means the button is enabled and the gray one means it is
                // disabled.
                if (isChecked) {
                    LinearLayout buttonWithdrawal = (LinearLayout)findViewById(R.id.llbt_withdrawal);
                    buttonWithdrawal.setEnabled(true);
                    buttonWithdrawal.setBackground(ContextCompat.getDrawable(AboutWithdrawalActivity.this, R.drawable.shape_corner_withdrawal_bg));
                } else {
                    LinearLayout buttonWithdrawal = (LinearLayout)findViewById(R.id.llbt_withdrawal);
                    buttonWithdrawal.setEnabled(false);
                    buttonWithdrawal.setBackground(ContextCompat.getDrawable(AboutWithdrawalActivity.this, R.drawable.shape_corner_gray_bg));
                }
            }
        });
    }

    ///
    /// ダイアログの表示
    ///
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Dialog title padding is given in dp and converted to pixels for the screen density; for
        // example, at density 2.0, 24dp gives left = 48 px and 16dp gives top = 32 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        super.onCreateDialog(id);
        AlertDialog.Builder dlg;
        // Dialog ids: 0 confirms withdrawal, 2 says the agreement box is unchecked, 3 is the
        // progress dialog during the request, 4 reports completion, 5 reports a server error; any
        // other id returns null.
        switch (id) {
            case 0:  // 退会受付
                dlg = new AlertDialog.Builder(this);
                TextView titleA = new TextView(this);
                titleA.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                titleA.setTextColor(0xffffffff);
                titleA.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                titleA.setPadding(left, top, left, top);
                titleA.setText(getResources().getString(R.string.dialog_title_confirm));
                titleA.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                dlg.setCustomTitle(titleA);
                dlg.setMessage(getResources().getString(R.string.dialog_message_caution_check_withdrawal));
                dlg.setPositiveButton(getResources().getString(R.string.dialog_button_withdrawal), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 退会受付
                        RequestDeleteAccountTask taskRequest = new RequestDeleteAccountTask(AboutWithdrawalActivity.this, "https://api-host.example/global/del_account_for_app");
                        // The stored "p" value is sent with the deletion request, or an empty
                        // string if it was never saved; showDialog(3) follows at once so the user
                        // sees progress until the result arrives.
                        taskRequest.execute(mAppPrefs.getString("p", ""));

                        // 実行中ダイアログ
                        showDialog(3);
                    }
                });
                dlg.setNegativeButton(getResources().getString(R.string.dialog_button_stop_withdrawal), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining withdrawal takes the same path as the header back button: back
                        // to SettingActivity, then finish.
                        Intent intent = new Intent(AboutWithdrawalActivity.this, SettingActivity.class);
                        intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER"); //アクセス先の指定
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                    }
                });

                dialog = dlg.create();
                break;
            case 2: // 退会受付
                dlg = new AlertDialog.Builder(this);
                TextView titleB = new TextView(this);
                titleB.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                titleB.setTextColor(0xffffffff);
                titleB.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                titleB.setPadding(left, top, left, top);
                titleB.setText(getResources().getString(R.string.dialog_title_confirm));
                titleB.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                dlg.setCustomTitle(titleB);
                dlg.setMessage(getResources().getString(R.string.dialog_message_alert_check_withdrawal));
                dlg.setPositiveButton(getResources().getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog = dlg.create();
                break;

            case 3: // 退会受付
                // The progress dialog cannot be cancelled by the user; it stays up until
                // OnFinishRequestDeleteAccount calls dismissDialog(3).
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getResources().getString(R.string.dialog_message_request_withdrawal));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                dialog = progressDialog;
                break;

            case 4: // 退会完了
                dlg = new AlertDialog.Builder(this);
                TextView titleC = new TextView(this);
                titleC.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                titleC.setTextColor(0xffffffff);
                titleC.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                titleC.setPadding(left, top, left, top);
                titleC.setText(getResources().getString(R.string.dialog_title_complete_withdrawal));
                titleC.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                dlg.setCustomTitle(titleC);
                dlg.setMessage(getResources().getString(R.string.dialog_message_complete_withdrawal));
                dlg.setPositiveButton(getResources().getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // SharedPreferencesにモード、アカウント保存
                        SharedPreferences.Editor editor = mAppPrefs.edit();
                        // Login mode goes back to unselected and both the account value and the
                        // handle name are emptied; commit writes synchronously, so the values are
                        // stored before SelectLoginActivity starts.
                        editor.putInt("login_mode", Const.Preferences.Values.LOGIN_MODE_UNSELECTED);
                        editor.putString("p", "");
                        editor.putString("handle_name", "");
                        editor.commit();

                        Intent intent = new Intent(AboutWithdrawalActivity.this, SelectLoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                        // Finishing after the transition leaves no path back to this screen from
                        // the login selection screen.
                        finish();
                    }
                });

                dialog = dlg.create();
                break;

            case 5: // サーバー接続エラーダイアログ
                dlg = new AlertDialog.Builder(this);
                TextView titleE = new TextView(this);
                titleE.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                titleE.setTextColor(0xffffffff);
                titleE.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                titleE.setPadding(left, top, left, top);
                titleE.setText(getResources().getString(R.string.dialog_title_confirm));
                titleE.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                dlg.setCustomTitle(titleE);
                dlg.setMessage(getResources().getString(R.string.dialog_message_server_connect_error));
                dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After a server error the activity closes without clearing any stored
                        // account data.
                        finish();
                    }
                });
                dialog = dlg.create();
                break;


        }

        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // No per-show changes are made, so each dialog id is shown exactly as onCreateDialog first
        // built it.
        super.onPrepareDialog(id, dialog);
    }

    // OnFinishRequestDeleteAccountListenerイベント処理
    ///
    /// 退会受付完了
    ///
    @Override
    public void OnFinishRequestDeleteAccount(int code, String msg) {

        // 退会受付ダイアログ解除
        dismissDialog(3);

        // Any HTTP code other than 200 shows dialog 5, whose OK button finishes the activity; the
        // message is not checked in that case.
        if (HttpURLConnection.HTTP_OK != code) {
            // サーバー接続エラーダイアログ
            showDialog(5);
            return;
        }

        // An "invalid_access" reply, like any message other than "ok", just closes this screen and
        // leaves the stored values unchanged.
        if (msg.equals("invalid_access")) {
            // 子画面をfinish()する
            finish();
            return;
        }

        // On "ok" only "p" is cleared here; login mode and handle name are reset later, when the
        // user presses OK in completion dialog 4.
        if ( msg.equals("ok")) {
            // SharedPreferencesにアカウント保存
            SharedPreferences.Editor editor = mAppPrefs.edit();
            editor.putString("p", "");
            editor.commit();

            // 完了ダイアログ
            showDialog(4);
            return;
        }

        // 子画面をfinish()する
        finish();
    }

    ///
    /// 戻るキー処理
    ///
    @Override
    public void onBackPressed(){
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getRootWindowInsets exists from API 23, so older versions return early and keep the
        // header spacer as laid out.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            Window window = getWindow();
            WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
            if (windowInsets == null) {
                Log.e("Constraints", "windowInsets == null");
            }

            // Reflection lets the same code run below API 28, where DisplayCutout does not exist:
            // Class.forName then throws, and the catch below logs and leaves the layout unchanged.
            Class cutoutClass = Class.forName(CLASS_DISPLAY_CUTOUT);
            Object cutout = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT).invoke(windowInsets);

            // A missing cutout is only logged; the reflective calls below then fail and end in the
            // catch, so the spacer stays as laid out.
            if (cutout == null) {
                Log.e("Constraints", "displayCutout == null");
            }

            int safeInsetTop = (int)cutoutClass.getMethod(FIELD_GET_SAFE_INSET_TOP).invoke(cutout);
            int safeInsetLeft = (int)cutoutClass.getMethod(FIELD_GET_SAFE_INSET_LEFT).invoke(cutout);
            int safeInsetRight = (int)cutoutClass.getMethod(FIELD_GET_SAFE_INSET_RIGHT).invoke(cutout);
            int safeInsetBottom = (int)cutoutClass.getMethod(FIELD_GET_SAFE_INSET_BOTTOM).invoke(cutout);

            // Only the top inset is used: any nonzero value shows the header spacer, so the header
            // is pushed below a notch that the short-edges mode lets the window draw into.
            if (safeInsetTop != 0) {
                LinearLayout header_padding_layout = (LinearLayout)this.findViewById(R.id.header_padding_layout);
                header_padding_layout.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception x){
            // Every failure while reading the cutout ends here, whether a missing class or method,
            // a null object or a failed cast, and the screen is still shown.
            Log.e("Constraints", "Error when getting display cutout size");
        }
    }
}
