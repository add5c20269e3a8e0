/*
 * Lets the user choose between logging in with an ID and using the app unregistered. The ID path
 * simply opens LoginActivity. The unregistered path sends the stored personal ID through
 * LoginOrRegistTask, which reports back through onFinishLoginOrRegist. On success the returned
 * values are written to private preferences before SplashActivity starts; HTTP failures show
 * managed dialog 1 and non-ok replies show dialog 0.
 */
package com.evvavex.bizimoji.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evvavex.bizimoji.Const;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.tasks.LoginOrRegistTask;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;

/**
 * ログイン方法（IDでログイン／未登録で利用）を選択する画面。
 */
public class SelectLoginActivity extends Activity implements LoginOrRegistTask.OnFinishLoginOrRegistListener {

    /**
     * Private preferences that hold the personal ID under "p". The ID is read before each
     * unregistered request and overwritten on success.
     */
    private SharedPreferences mAppPrefs;

    /**
     * Each tap of the unregistered button replaces this with a new task; the activity itself
     * serves as the completion listener.
     */
    private LoginOrRegistTask mAuthTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_login);

        if (Build.VERSION.SDK_INT >= 28) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        this.mAppPrefs = this.getSharedPreferences(
                "BiziMojiPrefs"
                ,SelectLoginActivity.this.MODE_PRIVATE
        );

        LinearLayout ll_bizicard_login = (LinearLayout)findViewById(R.id.llbt_login_bizicard_id);
        ll_bizicard_login.setOnClickListener(new View.OnClickListener() {
            // The ID path makes no network call here: LoginActivity takes over and this screen
            // finishes.
            public void onClick(View v) {
                Intent intent = new Intent();
                intent = new Intent(SelectLoginActivity.this, LoginActivity.class);
                SelectLoginActivity.this.startActivity(intent);
                SelectLoginActivity.this.overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                SelectLoginActivity.this.finish();
            }
        });

        Button button_unregister = (Button)findViewById(R.id.bt_login_unregisterd);
        button_unregister.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // An empty string is sent when no ID has been stored yet, as on first use. A
                // successful reply replaces the stored value with rspMsg[1].
                String personalId = SelectLoginActivity.this.mAppPrefs.getString("p", "");

                mAuthTask = new LoginOrRegistTask(
                        SelectLoginActivity.this
                        ,"https://www.app-service.example/api/auth_user"
                );
                // Runs asynchronously; the result arrives later in onFinishLoginOrRegist.
                mAuthTask.execute(
                        personalId
                );
            }
        });
    }

    /**
     * Same cutout handling as SelectFixedFormListActivity, but with the log tag "FadeMove". It
     * returns below API 23, and any lookup or invoke failure is caught and only logged.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        int safeInsetTop = 0;
        int safeInsetLeft = 0;
        int safeInsetRight = 0;
        int safeInsetBottom = 0;

        // ノッチ等で上部に余白がある場合はヘッダー用の余白を表示する
        try {
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets == null) {
                Log.e("FadeMove", "windowInsets == null");
            }
            Method getDisplayCutout = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT);
            Object displayCutout = getDisplayCutout.invoke(windowInsets);

            if (displayCutout == null) {
                Log.e("FadeMove", "displayCutout == null");
            }
            Class<?> cDisplayCutout = Class.forName(CLASS_DISPLAY_CUTOUT);
            Method getSafeInsetTop = cDisplayCutout.getMethod(FIELD_GET_SAFE_INSET_TOP);
            Method getSafeInsetLeft = cDisplayCutout.getMethod(FIELD_GET_SAFE_INSET_LEFT);
            Method getSafeInsetRight = cDisplayCutout.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
            Method getSafeInsetBottom = cDisplayCutout.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);

            safeInsetTop = (int)getSafeInsetTop.invoke(displayCutout);
            safeInsetLeft = (int)getSafeInsetLeft.invoke(displayCutout);
            safeInsetRight = (int)getSafeInsetRight.invoke(displayCutout);
            safeInsetBottom = (int)getSafeInsetBottom.invoke(displayCutout);
            if (safeInsetTop != 0) {
                LinearLayout layout = (LinearLayout)findViewById(R.id.header_padding_layout);
                layout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("FadeMove", "Error when getting display cutout size");
        }

    }

    @Override
    public void onFinishLoginOrRegist(int rspCode, String[] rspMsg) {
        if(HttpURLConnection.HTTP_OK != rspCode) {
            // ネットワークエラー
            this.showDialog(1);
        } else {
            if(false == rspMsg[0].equals("ok")) {
                // ログインエラー
                this.showDialog(0);
            } else { //status == "ok"
                SharedPreferences.Editor editor = this.mAppPrefs.edit();

                editor.putString("p", rspMsg[1]);
                editor.putString("unregist_bizicard_id", rspMsg[2]);
                editor.putInt("login_mode", Const.Preferences.Values.LOGIN_MODE_UNREGISTER);
                // commit writes synchronously, so SplashActivity starts only after the personal
                // ID, the unregistered ID and the login mode are all stored.
                editor.commit();

                this.startActivity(
                        new Intent(this, SplashActivity.class)
                );
                this.finish();
            }
        }
    }

    /**
     * The empty body ignores the system back key, so the user must pick one of the two login
     * options.
     */
    @Override
    public void onBackPressed(){
    }

    /**
     * The framework builds each dialog once per ID and reuses it. ID 0 is the login error: it
     * cannot be cancelled, and OK only dismisses it so the user can retry. ID 1 is the network
     * error, and its OK finishes this activity. Any other ID returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        super.onCreateDialog(id);
        switch (id) {
            case 0: // ログインエラー
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.dialog_title_login_error));
                builder.setMessage(getResources().getString(R.string.dialog_message_login_error));
                builder.setCancelable(false); // cannot touch background
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                dialog = builder.create();
            }
            break;
            case 1: // ネットワークエラー
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.dialog_title_network_error));
                builder.setMessage(getResources().getString(R.string.dialog_message_network_error));
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                SelectLoginActivity.this.finish();
                            }
                        });
                dialog = builder.create();
            }
            break;
        }
        return dialog;
    }

    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Reflection names used by onAttachedToWindow; they hold the same values as the constants in
     * SelectFixedFormListActivity.
     */
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";
}
