/*
 * Shows the account settings screen and keeps the nickname, card ID and registration mail labels
 * in sync with the server. On creation it reads the key "p" from private preferences and starts a
 * user-info request. That callback stores the registration state and mail-confirm flag, then
 * chains a profile request whose callback fills the labels, so the two callbacks must run in that
 * order. The nickname row opens a managed input dialog; its OK starts a save request whose
 * callback updates the preferences and label or shows an error dialog. Footer rows and banners
 * move to other activities, the back key is ignored, and a display-cutout check can reveal a
 * header spacer.
 */
package com.evvavex.bizimoji.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.tasks.GetProfileInfoTask;
import com.evvavex.bizimoji.tasks.GetUserInfoTask;
import com.evvavex.bizimoji.tasks.SaveProfileInfoTask;
import java.net.HttpURLConnection;

/**
 * Silences the deprecation warnings for ProgressDialog, the managed showDialog/onCreateDialog pair
 * and AsyncTask, all of which this class relies on.
 */
@SuppressWarnings("deprecation")
public class SettingActivity extends Activity implements
        GetProfileInfoTask.OnFinishGetProfileInfoListener,
        SaveProfileInfoTask.OnFinishSaveProfileInfoListener, GetUserInfoTask.OnFinishGetUserInfoListener {

    /**
     * Private preferences holding "p", which is sent with each server request here, and the cached
     * "handle_name".
     */
    private SharedPreferences mAppPrefs;
    /**
     * Holds field 4 of the user-info result and stays null until onFinishGetUserInfo succeeds;
     * onFinishGetProfileInfo compares it with "1".
     */
    private String mConfirmMailFlg;
    /**
     * Holds field 5 of the user-info result; only "complete", together with a confirm flag of "1",
     * lets the card ID and mail address be shown.
     */
    private String mRegistrationState;
    /**
     * Stays on screen across both chained requests: it is shown in onCreate and dismissed either
     * by the profile callback or by the failure branches of the user-info callback.
     */
    private ProgressDialog mProgress;
    /**
     * Shown when the nickname dialog's OK is pressed and dismissed first thing in
     * onFinishSaveProfileInfo, whatever the outcome.
     */
    private ProgressDialog mProgressSave;
    /**
     * Locally cached nickname, read from preferences in onCreate before any server answer arrives.
     */
    private String HandleName;
    /**
     * The exact text sent in the save request, kept so the save callback can store and display the
     * same value once the server accepts it.
     */
    private String NewHandleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Every read and write of "p" and "handle_name" in this class goes through this one file.
        mAppPrefs = getSharedPreferences("BiziMojiPrefs", Activity.MODE_PRIVATE);

        // On Android 9 and later the content is laid out under a translucent status bar and into
        // the short-edge cutout area; onAttachedToWindow then decides whether the header needs
        // extra padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            final WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Both spinners are non-cancelable, so the user cannot dismiss them while a request is
        // pending; only the task callbacks close them.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage(getResources().getString(
                R.string.dialog_message_get_handle_name));
        mProgress.setIndeterminate(true);
        mProgress.setCancelable(false);

        mProgressSave = new ProgressDialog(this);
        mProgressSave.setMessage(getResources().getString(
                R.string.dialog_message_save_handle_name));
        mProgressSave.setIndeterminate(true);
        mProgressSave.setCancelable(false);

        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        // The version label is a fixed literal in code rather than a value read from the package
        // info, so it has to be edited by hand with each release.
        String str_version = "1.1.2";
        tv_version.setText(str_version);

        // Replaces this screen with the cabinet, passing "GET_SERVER" under the
        // CABINET_GET_THUM_KIND extra; finish plus zero animations makes the footer switch look
        // instant.
        LinearLayout ftBtCabinet = (LinearLayout) findViewById(R.id.ft_btn_cabinet);
        ftBtCabinet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(SettingActivity.this, CabinetActivity.class);
                String getThumKind = "GET_SERVER";
                in.putExtra("CABINET_GET_THUM_KIND", getThumKind);
                startActivity(in);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        // Finishes without starting anything, returning to whatever activity lies beneath; since
        // the back key is disabled, this is the plain way out.
        LinearLayout ftBtHome = (LinearLayout) findViewById(R.id.ft_btn_home);
        ftBtHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });

        LinearLayout rlHandleName = (LinearLayout) findViewById(R.id.ll_handle_name);
        // The first click builds dialog 0 through onCreateDialog; later clicks reuse that same
        // instance.
        rlHandleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nickname input dialog
                showDialog(0);
            }
        });

        // Like the cabinet button, this replaces the settings screen instead of stacking on top of
        // it.
        LinearLayout rlSearchConveni = (LinearLayout) findViewById(R.id.ft_bt_search_conveni);
        rlSearchConveni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(SettingActivity.this, HomeSearchConveniMapWebActivity.class);
                startActivity(in);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        LinearLayout rlManual = (LinearLayout) findViewById(R.id.ft_bt_manual);
        rlManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(SettingActivity.this, HomeSupportActivity.class);
                startActivity(in);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        // Opens the font terms on top of this screen without finishing it, so leaving that screen
        // returns here.
        LinearLayout BtConveniMegaprin = (LinearLayout) findViewById(R.id.ll_item_font_license);
        BtConveniMegaprin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(SettingActivity.this, FontTermsOfServiceActivity.class);
                startActivity(in);
                overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);
            }
        });


        HandleName = mAppPrefs.getString("handle_name", "");

        // Falls back to an empty string if never stored, and the value is passed on to the tasks
        // unchanged.
        String p = mAppPrefs.getString("p", "");

        String get_user_info = "https://www.service-host.example/api/get_userinfo";
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // waiting in the default serial queue; its callback is onFinishGetUserInfo.
        new GetUserInfoTask(this, p, get_user_info).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        mProgress.show();

        // Each of the three banners opens InfoWebActivity with a header title and a page address
        // in the INFO_TITLE and INFO_URL extras, keeping this screen underneath.
        ImageView ivbtBiziSealBanner = (ImageView) findViewById(R.id.ivbt_biziseal_banner);
        ivbtBiziSealBanner.setClickable(true);
        ivbtBiziSealBanner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent in = new Intent(SettingActivity.this, InfoWebActivity.class);
                String str_header = getResources().getString(
                        R.string.header_title_promotion_conveni_seal_club);
                in.putExtra("INFO_TITLE", str_header);
                in.putExtra("INFO_URL", "https://club.cvs-seal.net/");
                startActivity(in);
                overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);

            }
        });

        ImageView ivbtMegaprinBanner = (ImageView) findViewById(R.id.ivbt_megaprin_banner);
        ivbtMegaprinBanner.setClickable(true);
        ivbtMegaprinBanner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent in = new Intent(SettingActivity.this, InfoWebActivity.class);
                String str_header = getResources().getString(
                        R.string.header_title_promotion_megaprin);
                in.putExtra("INFO_TITLE", str_header);
                in.putExtra("INFO_URL", "https://cvs-megaprin.net/");
                startActivity(in);
                overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);

            }
        });

        ImageView ivbtShapprinBanner = (ImageView) findViewById(R.id.ivbt_shapprin_banner);
        ivbtShapprinBanner.setClickable(true);
        ivbtShapprinBanner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent in = new Intent(SettingActivity.this, InfoWebActivity.class);
                String str_header = getResources().getString(R.string.header_title_promotion_shapprin);
                in.putExtra("INFO_TITLE", str_header);
                in.putExtra("INFO_URL", "https://www.cvs-shapprin.net/");
                startActivity(in);
                overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);

            }
        });

        // This row is made visible in onFinishGetProfileInfo only for a complete, mail-confirmed
        // registration; it finishes this screen after starting the next one.
        LinearLayout llbtAboutWithdrawal = (LinearLayout) findViewById(R.id.llbt_about_withdrawal);
        llbtAboutWithdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(SettingActivity.this, AboutWithdrawalActivity.class);
                startActivity(in);
                overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);

                finish();

            }
        });


    }

    /**
     * Dismisses the shared spinner first, so it closes even when the result is not "ok"; in that
     * case no label changes and no dialog appears. Fields 1 to 3 of the result array are the
     * nickname, card ID and mail address, so an "ok" result must carry at least four entries.
     */
    @Override
    public void onFinishGetProfileInfo(int nStatusCode, String[] result_values) {
        mProgress.dismiss();

        if (HttpURLConnection.HTTP_OK == nStatusCode && result_values != null) {
            String result = result_values[0];
            if (result.equals("ok")) {
                String handle_name = result_values[1];
                String bizicard_id = result_values[2];
                String registration_mail_address = result_values[3];

                TextView tvHandleName = (TextView) findViewById(R.id.tv_handle_name);

                // An empty nickname shows the "nothing" string and leaves the cached preference as
                // it was; a non-empty one is written with commit, which saves synchronously before
                // continuing.
                if (handle_name.equals("")) {
                    tvHandleName.setText(getResources().getString(R.string.setting_item_nickname_nothing));
                } else {
                    tvHandleName.setText(handle_name);
                    SharedPreferences.Editor ed = mAppPrefs.edit();
                    ed.putString("handle_name", handle_name);
                    ed.commit();
                }

                // Depends on onFinishGetUserInfo having set both fields first. For example, state
                // "complete" with flag "0" takes the else branch, so both labels show the
                // "nothing" string and the withdrawal row is not revealed.
                if (mRegistrationState.equals("complete") && mConfirmMailFlg.equals("1")) {

                    TextView tvBiziCardID = (TextView) findViewById(R.id.tv_bizicard_id);
                    tvBiziCardID.setText(bizicard_id);

                    TextView tvMailAddress = (TextView) findViewById(R.id.tv_regist_mail_address);
                    tvMailAddress.setText(registration_mail_address);

                    LinearLayout llbtAboutWithdrawal = (LinearLayout) findViewById(R.id.llbt_about_withdrawal);
                    llbtAboutWithdrawal.setVisibility(View.VISIBLE);

                } else {

                    TextView tvMailAddress = (TextView) findViewById(R.id.tv_regist_mail_address);
                    tvMailAddress.setText(getResources().getString(
                            R.string.setting_item_nickname_nothing));

                    TextView tvBiziCardID = (TextView) findViewById(R.id.tv_bizicard_id);
                    tvBiziCardID.setText(getResources().getString(
                            R.string.setting_item_nickname_nothing));

                }
            }
        }
    }

    /**
     * On an "ok" reply only fields 4 and 5 are kept, for the profile callback; the values shown on
     * screen come from the second request. The result array must have at least seven entries on
     * that path.
     */
    @Override
    public void onFinishGetUserInfo(int nStatusCode, String[] result_values) {

        if (HttpURLConnection.HTTP_OK == nStatusCode && result_values != null) {
            String result = result_values[0];
            if (result.equals("ok")) {

                String handle_name = result_values[1];
                String bizicard_id = result_values[2];
                String registration_mail_address = result_values[3];
                mConfirmMailFlg = result_values[4];
                mRegistrationState = result_values[5];

                String service_member = result_values[6];

                String p = mAppPrefs.getString("p", "");
                String app_type = "biziseal";

                String get_bizimojiprofile = "https://www.service-host.example/bizimoji/api/sp/get_profile_info";

                // The spinner is not dismissed here, so it covers the profile request too; p and
                // the app type "biziseal" are passed as execute parameters rather than through the
                // constructor.
                new GetProfileInfoTask(SettingActivity.this, get_bizimojiprofile).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, p, app_type);

            } else {
                // Any non-"ok" reply or non-200 status ends in dialog 3, whose OK finishes the
                // screen.
                mProgress.dismiss();

                // server connection error dialog
                showDialog(3);
            }
        } else {
            mProgress.dismiss();

            showDialog(3);

        }
    }

    /**
     * Three outcomes follow a 200 status: "ok" stores and shows the new nickname, "already_in_use"
     * opens dialog 4, and any other status string changes nothing. A non-200 status or a null
     * status opens dialog 2.
     */
    @Override
    public void onFinishSaveProfileInfo(int nStatusCode, String status) {
        mProgressSave.dismiss();

        if (HttpURLConnection.HTTP_OK == nStatusCode && status != null) {
            if (status.equals("ok")) {
                SharedPreferences.Editor ed = mAppPrefs.edit();
                ed.putString("handle_name", this.NewHandleName);
                ed.commit();

                TextView tvHandleName = (TextView) findViewById(R.id.tv_handle_name);
                tvHandleName.setText(this.NewHandleName);

            } else if (status.equals("already_in_use")) {
                // nickname already in use dialog
                showDialog(4);

            }
        } else {

            // cannot save to server dialog
            showDialog(2);

        }

    }

    /**
     * Builds each managed dialog once per id. Padding is converted from dp to pixels; for example,
     * at a density of 2.0, 24dp becomes 48px and 16dp becomes 32px. Ids other than 0, 2, 3 and 4
     * return whatever the superclass gives.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        int horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        int verticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        Dialog dialog = super.onCreateDialog(id);
        switch (id) {
            case 0:
                final EditText editText = new EditText(this);
                editText.requestFocus();
                // Pre-fills the field with the current label text unless that text equals the
                // fixed literal compared here; because the dialog is cached, this runs only on the
                // first open.
                TextView tv = (TextView) findViewById(R.id.tv_handle_name);
                if (!tv.getText().toString().equals("未設定"))
                    editText.setText(tv.getText().toString());

                AlertDialog.Builder nicknameDialogBuilder = new AlertDialog.Builder(this);

                // Each dialog here uses the same custom title style: a purple full-width bar with
                // white 18sp text and the padding computed above.
                TextView tvNicknameTitle = new TextView(this);
                tvNicknameTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                tvNicknameTitle.setTextColor(Color.WHITE);
                ViewGroup.LayoutParams lpNickTitle1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvNicknameTitle.setLayoutParams(lpNickTitle1);
                tvNicknameTitle.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                tvNicknameTitle.setText(getResources().getString(R.string.setting_dialog_title_nickname));
                tvNicknameTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                nicknameDialogBuilder.setCustomTitle(tvNicknameTitle);
                nicknameDialogBuilder.setMessage(getResources().getString(
                        R.string.setting_dialog_message_nickname));

                nicknameDialogBuilder.setView(editText);

                // Reads the field at click time, so whatever is typed, empty text included, is
                // sent along with p and "biziseal"; the save spinner then stays up until
                // onFinishSaveProfileInfo.
                nicknameDialogBuilder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {


                                String p = mAppPrefs.getString("p", "");

                                NewHandleName = editText.getText().toString();
                                String app_type = "biziseal";

                                String save_bizimojiprofile = "https://www.service-host.example/bizimoji/api/sp/save_profile_info";

                                new SaveProfileInfoTask(SettingActivity.this, save_bizimojiprofile).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, p, app_type, NewHandleName);

                                mProgressSave.show();

                            }
                        });
                // Apart from the dialog's default dismissal, the cancel button does nothing, and
                // the field keeps its typed text for the next open.
                nicknameDialogBuilder.setNegativeButton("やめる",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        });
                dialog = nicknameDialogBuilder.create();

                // Makes the soft keyboard appear together with the dialog, so the nickname can be
                // typed at once.
                dialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                break;

            // Shown when loading the user info fails; pressing OK finishes the whole screen rather
            // than just closing the dialog.
            case 3:
                AlertDialog.Builder adSaveHandleNameBuilder = new AlertDialog.Builder(this);
                TextView tvCannotSaveHandle = new TextView(this);
                tvCannotSaveHandle.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                tvCannotSaveHandle.setTextColor(Color.WHITE);
                ViewGroup.LayoutParams lpCannotSaveHandle1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvCannotSaveHandle.setLayoutParams(lpCannotSaveHandle1);
                tvCannotSaveHandle.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                tvCannotSaveHandle.setText(getResources().getString(R.string.dialog_title_confirm));
                tvCannotSaveHandle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                adSaveHandleNameBuilder.setCustomTitle(tvCannotSaveHandle);

                adSaveHandleNameBuilder
                        .setMessage(
                                getResources().getString(
                                        R.string.dialog_message_server_connect_error))
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        finish();
                                    }


                                });
                dialog = adSaveHandleNameBuilder.create();
                break;


            // Shown when a save gets a non-200 or null status; like dialog 3, its OK finishes the
            // screen.
            case 2:
                AlertDialog.Builder adSaveHandleCannotConnectBuilder = new AlertDialog.Builder(this);
                TextView tvCannotSaveConnect = new TextView(this);
                tvCannotSaveConnect.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                tvCannotSaveConnect.setTextColor(Color.WHITE);
                ViewGroup.LayoutParams lpCannotSaveConnect1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvCannotSaveConnect.setLayoutParams(lpCannotSaveConnect1);
                tvCannotSaveConnect.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                tvCannotSaveConnect.setText(getResources().getString(R.string.dialog_title_cannot_connect_server));
                tvCannotSaveConnect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                adSaveHandleCannotConnectBuilder.setCustomTitle(tvCannotSaveConnect);

                adSaveHandleCannotConnectBuilder.setMessage(getResources().getString(
                        R.string.dialog_message_cannot_save_server))
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        finish();
                                    }
                                });
                dialog = adSaveHandleCannotConnectBuilder.create();
                break;

            // Shown for "already_in_use"; its OK only closes the dialog, so the user can tap the
            // nickname row again and choose another name.
            case 4:
                AlertDialog.Builder adNicknameErrorBuilder = new AlertDialog.Builder(this);

                TextView tvNicknameError = new TextView(this);
                tvNicknameError.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                tvNicknameError.setTextColor(Color.WHITE);
                ViewGroup.LayoutParams lpNicknameError1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvNicknameError.setLayoutParams(lpNicknameError1);
                tvNicknameError.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                tvNicknameError.setText(getResources().getString(R.string.dialog_title_confirm));
                tvNicknameError.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                adNicknameErrorBuilder.setCustomTitle(tvNicknameError);

                adNicknameErrorBuilder
                        .setMessage(
                                getResources().getString(
                                        R.string.dialog_message_nickname_already_in_use))
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {

                                    }
                                });
                dialog = adNicknameErrorBuilder.create();
                break;

        }
        return dialog;
    }

    /**
     * Does nothing beyond the superclass, so a reused dialog is not refreshed before it is shown
     * again.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Draws an opaque rounded rectangle with 90px corner radii, then uses SRC_IN to keep the
     * source bitmap only where that shape is. A 180x180 input therefore comes out as a circle,
     * while larger sizes keep straight edges between the rounded corners.
     */
    public Bitmap getCroppedBitmap(Bitmap bitmap) {

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap output;
        final Rect rect = new Rect(0, 0, w, h);
        final RectF rectF = new RectF(0, 0, w, h);

        try {
            output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(output);
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawRoundRect(rectF, 90, 90, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } catch (OutOfMemoryError e) {
            // If the 4-bytes-per-pixel ARGB_8888 buffer cannot be allocated, this retries with
            // ARGB_4444 at 2 bytes per pixel after asking for a collection; a second failure is
            // not caught.
            System.gc();

            output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);

            Canvas canvas = new Canvas(output);
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawRoundRect(rectF, 90, 90, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        }

        return output;
    }

    /**
     * These reflection names let onAttachedToWindow reach DisplayCutout and its safe-inset getters
     * without calling that API directly.
     */
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";

    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";

    /**
     * Returns early below Android 6 because getRootWindowInsets needs that level. On versions
     * without getDisplayCutout, the reflective lookup throws and the catch only logs, so the
     * layout stays as inflated.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        try {
            final View decorView = getWindow().getDecorView();
            final WindowInsets windowsInsets = decorView.getRootWindowInsets();
            // Null insets or a null cutout are only logged; the next reflective invoke on the null
            // target then throws, and the catch below handles it.
            if (windowsInsets == null) {
                Log.e("Constraints", "windowInsets == null");
            }
            final Class<?> windowInsetsClass = WindowInsets.class;
            final Object displayCutout = windowInsetsClass.getMethod(METHOD_GET_DISPLAY_CUTOUT).invoke(windowsInsets);
            if (displayCutout == null) {
                Log.e("Constraints", "displayCutout == null");
            }
            final Class<?> displayCutoutClass = Class.forName(CLASS_DISPLAY_CUTOUT);
            final int insetTop = (int) displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_TOP).invoke(displayCutout);
            final int insetLeft = (int) displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_LEFT).invoke(displayCutout);
            final int insetRight = (int) displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_RIGHT).invoke(displayCutout);
            final int insetBottom = (int) displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_BOTTOM).invoke(displayCutout);

            // Only the top inset is used: any nonzero value reveals header_padding_layout, for
            // example on a phone whose cutout sits at the top of the screen.
            if (insetTop != 0) {
                LinearLayout layoutPadding = findViewById(R.id.header_padding_layout);
                layoutPadding.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("Constraints", "Error when getting display cutout size");
        }
    }

    /**
     * The back key is ignored, so this screen is left only through the footer buttons, the other
     * rows and banners, or the error dialogs that finish it.
     */
    @Override
    public void onBackPressed() {
        // Do Nothing
        return;
    }
}
