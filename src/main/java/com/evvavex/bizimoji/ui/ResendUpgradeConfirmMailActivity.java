/*
 * Shows a screen where the user asks the server to resend the upgrade confirmation mail, either to
 * the registered address or to a newly typed one. onCreate fills a read-only field with the stored
 * address, and the resend button opens confirmation dialog 12. Its positive button validates the
 * input and starts ReSendmailTask with progress dialog 13 open. The task then calls
 * onFinishReSendMail, which closes 13 and shows result dialog 0, 1 or 2. Every dialog is built on
 * demand through the legacy showDialog/onCreateDialog pair, which caches each dialog by id.
 * onAttachedToWindow reads the display cutout through reflection and reveals a header padding view
 * when the top inset is nonzero.
 */
package com.evvavex.bizimoji.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.tasks.ReSendmailTask;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;

/**
 * プレミアムプランへのアップグレード確認メール再送用画面
 */
public class ResendUpgradeConfirmMailActivity extends Activity implements ReSendmailTask.OnFinishReSendMailListener {

    /**
     * Preferences opened in onCreate. They are read again at send time for the "p" and
     * "unregist_bizicard_id" values, so they must be assigned before dialog 12 can be pressed,
     * which onCreate guarantees.
     */
    private SharedPreferences mAppPrefs;
    /**
     * Shows the registered address. Its text is compared with the new input at send time to choose
     * the third task argument ("" if equal, "1" if different).
     */
    private EditText mEtRegistedMailAddress;
    /**
     * Held at class level rather than per instance. The dialog listener overwrites it on every
     * press before any read, so each check and the send always use the text typed at that moment.
     */
    private static String mStInputNewMailAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resend_upgrade_confirm_mail);

        // From API 28 on, the status bar is made translucent and the cutout mode is set to short
        // edges so content may extend into the notch area. onAttachedToWindow compensates for that
        // with the header padding view.
        if (Build.VERSION.SDK_INT >= 28) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // The file is private to the app. A missing "user_mail_address" yields "", which leaves
        // the registered-address field empty.
        mAppPrefs = this.getSharedPreferences("BiziMojiPrefs", Context.MODE_PRIVATE);
        String strMailAddress = mAppPrefs.getString("user_mail_address", "");

        EditText etInputMailAddress = findViewById(R.id.et_input_new_mail_address);
        // Gives focus to the new-address field, since the registered field below cannot take
        // focus.
        etInputMailAddress.requestFocus();

        //登録済みメールアドレスを変更させない
        mEtRegistedMailAddress = findViewById(R.id.et_registed_mail_address);
        // Non-focusable keeps the stored address from being edited while it stays visible and
        // readable by getText at send time.
        mEtRegistedMailAddress.setFocusable(false);
        mEtRegistedMailAddress.setText(strMailAddress);

        //BACKボタン
        Button buttonToBack = findViewById(R.id.button_header_back);
        // Returns to HomeActivity with the same "CABINET_GET_THUM_KIND"="GET_SERVER" extra that
        // dialog 0 sends, then finishes this screen. This button and the OK buttons of dialogs 0
        // and 4 are the only ways out, because the back key is disabled.
        buttonToBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResendUpgradeConfirmMailActivity.this, HomeActivity.class);
                intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
            }
        });
        //再送信ボタン
        Button buttonConfirmSend = findViewById(R.id.button_confirm_send);
        buttonConfirmSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first showDialog(12) makes the framework call onCreateDialog(12). Later
                // presses reuse that same cached dialog, so its listener must read state fresh on
                // each click.
                showDialog(12);
            }
        });
    }

    //メール再送信完了後のコールバック用オーバーライド
    public void onFinishReSendMail(int httpStatusCode, String[] result) {
        //ProgressDialogを消す
        dismissDialog(13);
        // Dialog 13 has already been dismissed above, which requires that showDialog(13) ran
        // first; the send path always does that. A result dialog is chosen only when the status is
        // exactly 200 and an array came back, and only result[0] is examined. For example, 200
        // with ["ok"] shows 0; 200 with ["already_exist"] shows 1; 200 with any other code, or a
        // null array, or a status such as 500, shows 2.
        if (HttpURLConnection.HTTP_OK == httpStatusCode && result != null) {
            if (result[0].equals("ok")) {
                showDialog(0);  //処理完了通知ダイアログを表示（OK）
            } else if (
                    //処理完了通知ダイアログを表示（NG：既に入力されたメールアドレスは他のアカウントが使用済み）
                    result[0].equals("already_use_this_address")
                            || result[0].equals("already_exist")
                            || result[0].equals("already_use_this_mailaddress_by_others")
            ) {
                // The three server codes all mean the typed address is taken, so they share one
                // dialog. Its OK only closes it, and the user stays here to type another address.
                showDialog(1);
            } else {
                //送信エラーを表示
                showDialog(2);
            }
        } else {
            //送信エラーを表示
            showDialog(2);
        }
    }

    /**
     * The framework calls this once per id, on the first showDialog for that id. The returned
     * dialog is then cached. Ids with no case below (such as 3) return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Converts density-independent units to pixels and truncates to int. At a density of 2.0,
        // 24dp becomes 48px for the side padding and 16dp becomes 32px for the top and bottom
        // title padding.
        int PADDING = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());  //パディング
        int TitlePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());  //パディング
        // The base implementation's return value is ignored; only the dialog built in this switch
        // is returned.
        super.onCreateDialog(id);
        switch (id) {
            // Each case builds the same purple header TextView with white 18sp text and the
            // padding above, set as a custom title; only the strings and buttons differ.
            case 0: //処理完了通知ダイアログ（OK）
                AlertDialog.Builder finishReSendMailOk = new AlertDialog.Builder(this);
                TextView titleForWhiteTextDlg = new TextView(this);
                titleForWhiteTextDlg.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                titleForWhiteTextDlg.setTextColor(Color.WHITE);
                titleForWhiteTextDlg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                titleForWhiteTextDlg.setPadding(PADDING, TitlePadding, PADDING, TitlePadding);
                titleForWhiteTextDlg.setText(getResources().getString(R.string.dialog_title_resend_mail_ok));  //タイトル
                titleForWhiteTextDlg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                finishReSendMailOk.setCustomTitle(titleForWhiteTextDlg);
                finishReSendMailOk.setMessage(getResources().getString(R.string.dialog_message_resend_mail_ok));//本文
                // Not cancelable, so outside taps and the back key cannot close it. The user must
                // press OK, which navigates home exactly like the header back button.
                finishReSendMailOk.setCancelable(false);
                finishReSendMailOk.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent intent = new Intent(ResendUpgradeConfirmMailActivity.this, HomeActivity.class);
                                intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                            }
                        });
                dialog = finishReSendMailOk.create();
                break;
            case 1://処理完了通知ダイアログ（NG：既に入力されたメールアドレスは他のアカウントが使用済み）
                AlertDialog.Builder finishReSendMailError = new AlertDialog.Builder(this);
                TextView finishReSendMailErrorTitle = new TextView(this);
                finishReSendMailErrorTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                finishReSendMailErrorTitle.setTextColor(Color.WHITE);
                finishReSendMailErrorTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                finishReSendMailErrorTitle.setPadding(PADDING, TitlePadding, PADDING, TitlePadding);
                finishReSendMailErrorTitle.setText(getResources().getString(R.string.dialog_title_resend_mail_error));  //タイトル
                finishReSendMailErrorTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                finishReSendMailError.setCustomTitle(finishReSendMailErrorTitle);
                finishReSendMailError.setMessage(getResources().getString(R.string.dialog_message_resend_mail_error_already_exist));//本文
                // The empty listener is enough because an AlertDialog button dismisses the dialog
                // on its own after the click.
                finishReSendMailError.setCancelable(false);
                finishReSendMailError.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                dialog = finishReSendMailError.create();
                break;
            case 2://処理完了通知ダイアログ（NG：データ送信エラー）
                AlertDialog.Builder reSendMailErrorDialog = new AlertDialog.Builder(this);
                TextView reSendMailErrorTitle = new TextView(this);
                reSendMailErrorTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                reSendMailErrorTitle.setTextColor(Color.WHITE);
                reSendMailErrorTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                reSendMailErrorTitle.setPadding(PADDING, TitlePadding, PADDING, TitlePadding);
                reSendMailErrorTitle.setText(getResources().getString(R.string.dialog_title_resend_mail_error));  //タイトル
                reSendMailErrorTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                reSendMailErrorDialog.setCustomTitle(reSendMailErrorTitle);
                reSendMailErrorDialog.setMessage(getResources().getString(R.string.dialog_message_resend_mail_error));//本文
                // Shown for any non-200 status, a null result or an unknown result code. Closing
                // it leaves the screen as it was, so the user can press resend again.
                reSendMailErrorDialog.setCancelable(false);
                reSendMailErrorDialog.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                dialog = reSendMailErrorDialog.create();
                break;
            // Cancelable by default, unlike the result dialogs. Its OK finishes this activity
            // without starting HomeActivity first.
            case 4:  //ネットワークエラー通知
                AlertDialog.Builder networkDialog = new AlertDialog.Builder(this);
                TextView titleForNetworkErrorDlg = new TextView(this);
                titleForNetworkErrorDlg.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                titleForNetworkErrorDlg.setTextColor(Color.WHITE);
                titleForNetworkErrorDlg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                titleForNetworkErrorDlg.setPadding(PADDING, TitlePadding, PADDING, TitlePadding);
                titleForNetworkErrorDlg.setText(getResources().getString(R.string.dialog_title_network_error));  //タイトル
                titleForNetworkErrorDlg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                networkDialog.setCustomTitle(titleForNetworkErrorDlg);
                networkDialog.setMessage(getResources().getString(R.string.dialog_message_network_error));//本文
                networkDialog.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish(); //画面を閉じる
                            }
                        });
                dialog = networkDialog.create();
                break;
            // Cases 5 through 11 are validation error dialogs that differ only in their message
            // string. All are cancelable, and their OK buttons just close them. In this file's
            // flow, only 8, 9 and 10 are shown, by the dialog 12 listener.
            case 5:  //バリデーションエラー(ID未入力)
                AlertDialog.Builder dialog_error5 = new AlertDialog.Builder(this);
                //ヘッダー
                TextView mail_entry_error_title5 = new TextView(this);
                mail_entry_error_title5.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                mail_entry_error_title5.setTextColor(Color.WHITE);
                mail_entry_error_title5.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mail_entry_error_title5.setPadding(PADDING, TitlePadding, PADDING, TitlePadding);
                mail_entry_error_title5.setText(getResources().getString(R.string.regist_confirm_dialog_title_error));  //タイトル
                mail_entry_error_title5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                dialog_error5.setCustomTitle(mail_entry_error_title5);
                //本文
                dialog_error5.setMessage(getResources().getString(R.string.regist_confirm_error_dialog_id_not_input));
                dialog_error5.setPositiveButton(getResources().getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog = dialog_error5.create();
                break;
            case 6:  //バリデーションエラー(IDの文字数)
                AlertDialog.Builder dialog_error6 = new AlertDialog.Builder(this);
                //ヘッダー
                TextView mail_entry_error_title6 = new TextView(this);
                mail_entry_error_title6.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                mail_entry_error_title6.setTextColor(Color.WHITE);
                mail_entry_error_title6.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mail_entry_error_title6.setPadding(PADDING, TitlePadding, PADDING, TitlePadding);
                mail_entry_error_title6.setText(getResources().getString(R.string.regist_confirm_dialog_title_error));  //タイトル
                mail_entry_error_title6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                dialog_error6.setCustomTitle(mail_entry_error_title6);
                //本文
                dialog_error6.setMessage(getResources().getString(R.string.regist_confirm_error_dialog_id_length));
                dialog_error6.setPositiveButton(getResources().getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog = dialog_error6.create();
                break;
            case 7:  //バリデーションエラー(IDの使用文字)
                AlertDialog.Builder dialog_error7 = new AlertDialog.Builder(this);
                //ヘッダー
                TextView mail_entry_error_title7 = new TextView(this);
                mail_entry_error_title7.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                mail_entry_error_title7.setTextColor(Color.WHITE);
                mail_entry_error_title7.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mail_entry_error_title7.setPadding(PADDING, TitlePadding, PADDING, TitlePadding);
                mail_entry_error_title7.setText(getResources().getString(R.string.regist_confirm_dialog_title_error));  //タイトル
                mail_entry_error_title7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                dialog_error7.setCustomTitle(mail_entry_error_title7);
                //本文
                dialog_error7.setMessage(getResources().getString(R.string.regist_confirm_error_dialog_id_moji));
                dialog_error7.setPositiveButton(getResources().getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog = dialog_error7.create();
                break;
            case 8:  //バリデーションエラー(新メールアドレスの入力形式がおかしい)
                AlertDialog.Builder dialog_error8 = new AlertDialog.Builder(this);
                //ヘッダー
                TextView mail_entry_error_title8 = new TextView(this);
                mail_entry_error_title8.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                mail_entry_error_title8.setTextColor(Color.WHITE);
                mail_entry_error_title8.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mail_entry_error_title8.setPadding(PADDING, TitlePadding, PADDING, TitlePadding);
                mail_entry_error_title8.setText(getResources().getString(R.string.regist_confirm_dialog_title_error));  //タイトル
                mail_entry_error_title8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                dialog_error8.setCustomTitle(mail_entry_error_title8);
                //本文
                dialog_error8.setMessage(getResources().getString(R.string.regist_confirm_error_dialog_mail_type));
                dialog_error8.setPositiveButton(getResources().getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog = dialog_error8.create();
                break;
            case 9:  //バリデーションエラー(新メールアドレスが未入力)
                AlertDialog.Builder dialog_error9 = new AlertDialog.Builder(this);
                //ヘッダー
                TextView mail_entry_error_title9 = new TextView(this);
                mail_entry_error_title9.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                mail_entry_error_title9.setTextColor(Color.WHITE);
                mail_entry_error_title9.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mail_entry_error_title9.setPadding(PADDING, TitlePadding, PADDING, TitlePadding);
                mail_entry_error_title9.setText(getResources().getString(R.string.regist_confirm_dialog_title_error));  //タイトル
                mail_entry_error_title9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                dialog_error9.setCustomTitle(mail_entry_error_title9);
                //本文
                dialog_error9.setMessage(getResources().getString(R.string.regist_confirm_error_dialog_mail_not_input));
                dialog_error9.setPositiveButton(getResources().getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog = dialog_error9.create();
                break;
            case 10:  //バリデーションエラー(新メールアドレスに使用できない文字が含まれる)
                AlertDialog.Builder dialog_error10 = new AlertDialog.Builder(this);
                //ヘッダー
                TextView mail_entry_error_title10 = new TextView(this);
                mail_entry_error_title10.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                mail_entry_error_title10.setTextColor(Color.WHITE);
                mail_entry_error_title10.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mail_entry_error_title10.setPadding(PADDING, TitlePadding, PADDING, TitlePadding);
                mail_entry_error_title10.setText(getResources().getString(R.string.regist_confirm_dialog_title_error));  //タイトル
                mail_entry_error_title10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                dialog_error10.setCustomTitle(mail_entry_error_title10);
                //本文
                dialog_error10.setMessage(getResources().getString(R.string.regist_confirm_error_dialog_mail_moji));
                dialog_error10.setPositiveButton(getResources().getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog = dialog_error10.create();
                break;
            case 11:  //バリデーションエラー(パスワード未入力)
                AlertDialog.Builder dialog_error11 = new AlertDialog.Builder(this);
                //ヘッダー
                TextView mail_entry_error_title11 = new TextView(this);
                mail_entry_error_title11.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                mail_entry_error_title11.setTextColor(Color.WHITE);
                mail_entry_error_title11.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mail_entry_error_title11.setPadding(PADDING, TitlePadding, PADDING, TitlePadding);
                mail_entry_error_title11.setText(getResources().getString(R.string.regist_confirm_dialog_title_error));  //タイトル
                mail_entry_error_title11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                dialog_error11.setCustomTitle(mail_entry_error_title11);
                //本文
                dialog_error11.setMessage(getResources().getString(R.string.regist_confirm_error_dialog_pw_not_input));
                dialog_error11.setPositiveButton(getResources().getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog = dialog_error11.create();
                break;
            // The confirmation dialog is built once and reused. Sending happens only from its
            // positive button, after the checks pass.
            case 12:  //メール再送前確認ダイアログ
                AlertDialog.Builder confirmResendMail = new AlertDialog.Builder(this);
                TextView confirmResendMailTitle = new TextView(this);
                confirmResendMailTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                confirmResendMailTitle.setTextColor(Color.WHITE);
                confirmResendMailTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                confirmResendMailTitle.setPadding(PADDING, TitlePadding, PADDING, TitlePadding);
                confirmResendMailTitle.setText(getResources().getString(R.string.dialog_title_confirm_resend_mail));  //タイトル
                confirmResendMailTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                confirmResendMail.setCustomTitle(confirmResendMailTitle);
                confirmResendMail.setMessage(getResources().getString(R.string.dialog_message_confirm_resend_mail));//本文
                confirmResendMail.setPositiveButton(getResources().getString(R.string.dialog_title_button_resend_mail_ok),
                        new DialogInterface.OnClickListener() {
                            // Reads the input field anew on every press, because this listener
                            // belongs to a dialog that is built once and reused. Checks run in
                            // this order: dialog 9, then 8, then 10. Only input that passes all
                            // three is sent. The third task argument is "" when the input equals
                            // the registered address and "1" when it differs. The four values
                            // reach ReSendmailTask in the order written. Dialog 13 is shown right
                            // after the task starts, and the finish callback dismisses 13, so both
                            // calls have to stay paired.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //文字列を取得してチェック
                                mStInputNewMailAddress = ((EditText) findViewById(R.id.et_input_new_mail_address)).getText().toString();
                                // The empty check has to come first. An empty string also fails
                                // email_pattern, so without this branch an empty field would show
                                // the format error (8) instead of the missing-input error (9).
                                if (mStInputNewMailAddress.equals("")) {
                                    showDialog(9);
                                } else if (!mStInputNewMailAddress.matches(email_pattern)) {
                                    showDialog(8);
                                } else if (!mStInputNewMailAddress.matches(hankakueisu_mail_pattern)) {
                                    showDialog(10);
                                } else {
                                    //データ送信
                                    new ReSendmailTask(
                                            ResendUpgradeConfirmMailActivity.this,
                                            "https://www.cardapp.example/app/api/sp/resend_mail"
                                    ).execute(
                                            mAppPrefs.getString("p", ""),
                                            mAppPrefs.getString("unregist_bizicard_id", ""),
                                            mEtRegistedMailAddress.getText().toString().equals(mStInputNewMailAddress) ? "" : "1",
                                            mStInputNewMailAddress
                                    );
                                    //ProgressDialogを表示
                                    showDialog(13);
                                }
                            }
                        }
                );
                // Cancel only closes the dialog. Nothing is sent and no input is read.
                confirmResendMail.setNegativeButton(getResources().getString(R.string.dialog_title_button_resend_mail_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //なにもしない
                            }
                        });
                dialog = confirmResendMail.create();
                break;
            case 13: //プログレスダイアログの作成
                // Indeterminate and not cancelable, so it stays up until onFinishReSendMail
                // dismisses it. If that callback never arrives, the screen stays blocked behind
                // it.
                ProgressDialog progDialog = new ProgressDialog(this);
                progDialog.setMessage(getResources().getString(R.string.progress_dialog_title_upgrade));
                progDialog.setIndeterminate(true);
                progDialog.setCancelable(false);
                dialog = progDialog;
                break;
        }
        // Null for ids without a case; otherwise the dialog the framework will cache under that
        // id.
        return dialog;
    }

    //入力チェック用
    private String hankakueisu_pattern = ("^[a-zA-Z0-9]+$");
    /**
     * The character class consists of letters, digits and the ranges space–'/', ':'–'@', '['–'`'
     * and '{'–'~'. Together these cover exactly printable ASCII (0x20–0x7E), so any non-ASCII or
     * control character fails the match. These instance fields are set at construction, before
     * onCreate, so they are ready when the listener runs.
     */
    private String hankakueisu_mail_pattern = ("^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$");
    private String email_pattern = ("^[a-zA-Z0-9!#$%&'_`/=~\\*\\+\\-\\?\\^\\{\\|\\}]+(\\.[a-zA-Z0-9!#$%&'_`/=~\\*\\+\\-\\?\\^\\{\\|\\}]+)*+(.*)@[a-zA-Z0-9][a-zA-Z0-9\\-]*(\\.[a-zA-Z0-9\\-]+)+$");

    /**
     * Adds nothing to the base behavior, so each cached dialog is shown again exactly as first
     * built, with no reset of state.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    /**
     * An empty body swallows the back key, so leaving the screen requires the header back button
     * or a dialog button that navigates away.
     */
    @Override
    public void onBackPressed() {
        //なにもしない
    }

    /* Display Cutout(ノッチ領域)サイズを取得 */
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    /**
     * Method and class names looked up by reflection in onAttachedToWindow to read the cutout's
     * safe insets.
     */
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getRootWindowInsets exists only from API 23, so earlier versions stop here. On API 23 to
        // 27, getDisplayCutout is absent, getMethod throws and the catch below handles it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        final String TAG = "Constraints";
        try {
            View decorView = getWindow().getDecorView();
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            // A null is only logged. Execution goes on, and the invoke below throws on the null
            // receiver, which lands in the catch block.
            if (null == windowInsets) {
                Log.e(TAG, "windowInsets == null");
            }
            Class WindowInsetsClass = WindowInsets.class;
            Method getDisplayCutoutMethod = WindowInsetsClass.getMethod(METHOD_GET_DISPLAY_CUTOUT);
            Object displayCutoutObject = getDisplayCutoutMethod.invoke(windowInsets);
            // No cutout gives null here. As above, the next reflective call then throws and the
            // catch block ends the method without touching the header view.
            if (null == displayCutoutObject) {
                Log.e(TAG, "displayCutout == null");
            }

            Class displayCutoutClass = Class.forName(CLASS_DISPLAY_CUTOUT);

            Method getSafeInsetTopMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_TOP);
            // invoke returns a boxed Integer, and the cast unboxes it to int.
            int top = (int) getSafeInsetTopMethod.invoke(displayCutoutObject);

            Method getSafeInsetLeftMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_LEFT);
            int left = (int) getSafeInsetLeftMethod.invoke(displayCutoutObject);

            Method getSafeInsetRightMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
            int right = (int) getSafeInsetRightMethod.invoke(displayCutoutObject);

            Method getSafeInsetBottomMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);
            int bottom = (int) getSafeInsetBottomMethod.invoke(displayCutoutObject);

            // Only the top inset decides the layout. A notch reporting a top inset of, say, 80px
            // makes the header padding view visible. A value of 0 leaves it as the layout resource
            // defines it.
            if (top != 0) {
                LinearLayout paddingView = findViewById(R.id.header_padding_layout);
                paddingView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Every failure above, whether a missing method, a missing class or a null receiver,
            // ends here. It is logged, and the screen carries on without the padding change.
            Log.e(TAG, "Error when getting display cutout size");
        }
    }
}
