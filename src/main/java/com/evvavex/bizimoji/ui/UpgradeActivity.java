/*
 * Collects an ID, password and mail address from the screen, checks them locally and, once they
 * pass, sends them with two values from the app's private preferences to an UpgradeTask. The
 * server's answer is then reported through numbered dialogs. Control runs from the button tap to
 * showDialog(12), its OK handler, the task, onFinishUpgrade and finally one result dialog. Every
 * dialog is built in onCreateDialog, which the Activity calls once per id and then reuses, so each
 * id's title, message and buttons are fixed after first use. The system back key is swallowed, so
 * the header back button stands in for it.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.tasks.UpgradeTask;
import java.net.HttpURLConnection;

/**
 * Implements the task's finish listener so the result comes back to this screen; the dialog ids
 * are the contract between the click handlers, onFinishUpgrade and onCreateDialog.
 */
public class UpgradeActivity extends Activity implements UpgradeTask.OnFinishUpgradeListener{
    /**
     * One or more ASCII letters or digits and nothing else, so "abc123" passes and "abc_123"
     * fails; an empty string also fails, though the empty case is caught earlier with its own
     * dialog.
     */
    private String hankakueisu_pattern = "^[a-zA-Z0-9]+$";
	/**
	 * The listed ranges together cover printable ASCII from space through tilde; this check runs
	 * after the format check to reject addresses that carry non-ASCII characters.
	 */
	private String hankakueisu_mail_pattern = "^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$";
    private String email_pattern = "^[a-zA-Z0-9!#$%&'_`/=~\\*\\+\\-\\?\\^\\{\\|\\}]+(\\.[a-zA-Z0-9!#$%&'_`/=~\\*\\+\\-\\?\\^\\{\\|\\}]+)*+(.*)@[a-zA-Z0-9][a-zA-Z0-9\\-]*(\\.[a-zA-Z0-9\\-]+)+$";
    /**
     * Private preferences, read only when the upgrade task starts, for the stored "p" value and
     * the unregistered card id; they are set in onCreate, so the confirm handler relies on
     * onCreate having run.
     */
    private SharedPreferences mAppPrefs;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below and in onAttachedToWindow, or those
		// lookups return null.
		setContentView(R.layout.activity_upgrade);

		// From API 28 the status bar is made translucent and the window may draw into short-edge
		// cutouts, so content can sit under a notch. onAttachedToWindow then reveals the header
		// padding view to keep the header clear of it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			Window w = getWindow();
			w.addFlags (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.getAttributes ().layoutInDisplayCutoutMode =
				WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
		
		
        // Opened by file name in private mode; both keys read at upgrade time default to an empty
        // string when absent.
        mAppPrefs = getSharedPreferences(
                "BiziMojiPrefs", Context.MODE_PRIVATE);
        
		// BACK
		Button btn_back = (Button)findViewById(R.id.button_header_back);
		// Going back means starting AboutUpgradeActivity explicitly and finishing this one,
		// because onBackPressed does nothing.
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(UpgradeActivity.this, AboutUpgradeActivity.class);
				startActivity(intent);
				finish();
		        // The slide animation pair is set right after startActivity and finish so it
		        // applies to this transition.
		        overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
			}
		});
		
        // confirm_upgrade_button
		Button btn = (Button)findViewById(R.id.bt_login);
        // Only opens the confirmation dialog; validation and the network call wait until that
        // dialog's positive button is pressed.
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(12);
            }
        });

	}
	
	/**
	 * Closes the progress dialog first, then opens exactly one result dialog. A non-200 status
	 * gives 4, "ok" gives 0, either duplicate word gives 1 and anything else gives 2; response[0]
	 * carries the server's result word.
	 */
	@Override
    public void onFinishUpgrade(int statusCode, String[] response) {
	    // dismissDialog needs id 13 to have been shown through showDialog, which holds because the
	    // confirm handler shows it right after starting the task.
	    this.dismissDialog(13);
		
	    // Any status other than 200, including redirects and server errors, is treated as a
	    // network failure, and the response array is not read.
	    if (HttpURLConnection.HTTP_OK != statusCode) {
	        showDialog(4);
	    } else {
	        // A 200 reply needs at least one element in response; the comparisons are exact and
	        // case-sensitive, so "OK" falls through to dialog 2.
	        if (response[0].equals("ok")){
	            showDialog(0);
	        } else if (response[0].equals("already_exist") || response[0].equals("already_use_this_address")) {
	            showDialog(1);
	        } else {
	            showDialog(2);
	        }
	    }
	}
    
    /**
     * Builds each numbered dialog the first time it is shown. Every case styles a fresh TextView
     * as a purple title with white 18sp text; the cases differ only in title, message,
     * cancelability and the OK action. An id without a case returns null.
     */
    @Override
	protected Dialog onCreateDialog(int id) {
		// Dialogクラス
		AlertDialog dialog = null;
        // TextView
        final TextView titleView = new TextView(this);
        
	    // Padding is converted from dp to whole pixels; at a density of 2.0 that is 48 px
	    // horizontally and 32 px vertically, with the int cast truncating any fraction.
	    int dilog_padding_horizon = (int) TypedValue.applyDimension(
	            TypedValue.COMPLEX_UNIT_DIP, 24, this.getResources().getDisplayMetrics());
	    int dilog_padding_vertical = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics());
        
		// The base result is discarded; only the dialog built below is returned.
		super.onCreateDialog(id);
		switch (id) {
		// Network error: OK finishes this activity instead of returning to the form, and
		// cancelability is left at the builder default.
		case 4:			// ネットワークエラー
			AlertDialog.Builder buildernw = new AlertDialog.Builder(this);
			titleView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
			titleView.setTextColor(Color.WHITE);
			titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			titleView.setPadding(dilog_padding_horizon, dilog_padding_vertical,
			        dilog_padding_horizon, dilog_padding_vertical);  // left, top, right, bottom
			titleView.setText(this.getResources().getString(R.string.dialog_title_network_error));
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			buildernw.setCustomTitle(titleView);
			buildernw.setMessage(this.getResources().getString(R.string.dialog_message_network_error));

			buildernw.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				    finish();
				}
			});
			dialog = buildernw.create();
			break;
        // General upgrade failure: not cancelable, and OK only closes the dialog so the user can
        // edit and resubmit.
        case 2:           // 統合登録エラー
            AlertDialog.Builder builderuperr = new AlertDialog.Builder(this);
            titleView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
            titleView.setTextColor(Color.WHITE);
            titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            titleView.setPadding(dilog_padding_horizon, dilog_padding_vertical,
                    dilog_padding_horizon, dilog_padding_vertical);  // left, top, right, bottom
            titleView.setText(this.getResources().getString(R.string.dialog_title_upgrade_error));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            builderuperr.setCustomTitle(titleView);
            builderuperr.setMessage(this.getResources().getString(R.string.dialog_message_upgrade_error));
            builderuperr.setCancelable(false);
            builderuperr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    
                }
            });
            dialog = builderuperr.create();
            break;
        // Success: not cancelable, so OK is the only exit. It opens HomeActivity with
        // CABINET_GET_THUM_KIND set to GET_SERVER and finishes this screen.
        case 0:           // 統合登録中の確認
            AlertDialog.Builder builderuping = new AlertDialog.Builder(this);
            titleView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
            titleView.setTextColor(Color.WHITE);
            titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            titleView.setPadding(dilog_padding_horizon, dilog_padding_vertical,
                    dilog_padding_horizon, dilog_padding_vertical);  // left, top, right, bottom
            titleView.setText(this.getResources().getString(R.string.dialog_title_confirm_upgrading));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            builderuping.setCustomTitle(titleView);
            builderuping.setMessage(this.getResources().getString(R.string.dialog_message_confirm_upgrading));
            builderuping.setCancelable(false);

            builderuping.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(UpgradeActivity.this, HomeActivity.class);
                    intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                }
            });
            dialog = builderuping.create();
            break;
        // Same title as dialog 2 but with a message for an ID or address already in use; OK just
        // closes it.
        case 1:           // 統合登録エラー既にビジカードに登録済み
            AlertDialog.Builder builderaredy = new AlertDialog.Builder(this);
            titleView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
            titleView.setTextColor(Color.WHITE);
            titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            titleView.setPadding(dilog_padding_horizon, dilog_padding_vertical,
                    dilog_padding_horizon, dilog_padding_vertical);  // left, top, right, bottom
            titleView.setText(this.getResources().getString(R.string.dialog_title_upgrade_error));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            builderaredy.setCustomTitle(titleView);
            builderaredy.setMessage(this.getResources().getString(R.string.dialog_message_upgrade_error_already_exist));
            builderaredy.setCancelable(false);
            builderaredy.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    
                }
            });
            dialog = builderaredy.create();
            break;
        // Its positive handler runs the input checks in a fixed order and stops at the first
        // failure, showing one error dialog from 5 to 11; if every check passes it starts the
        // upgrade.
        case 12:           // 統合登録確認
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            titleView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
            titleView.setTextColor(Color.WHITE);
            titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            titleView.setPadding(dilog_padding_horizon, dilog_padding_vertical,
                    dilog_padding_horizon, dilog_padding_vertical);  // left, top, right, bottom
            titleView.setText(this.getResources().getString(R.string.dialog_title_confirm_upgrade));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            builder.setCustomTitle(titleView);
            builder.setMessage(this.getResources().getString(R.string.dialog_message_confirm_upgrade));

            builder.setPositiveButton(this.getResources().getString(R.string.dialog_title_button_upgrade_ok),
                    new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // EditTextの値を取得
                    String txtBizicardId = ((EditText)findViewById(R.id.etxt_bizicard_id)).getText().toString();
                    String txtPassword = ((EditText)findViewById(R.id.etxt_password)).getText().toString();
                    String txtMailaddress = ((EditText)findViewById(R.id.etxt_mail_address)).getText().toString();

                    // 入力値チェック
                    if(txtBizicardId.equals("")){
                        showDialog(5);
                    }else if (txtBizicardId.length() < 6) {
                        showDialog(6);
                        
                    }else if (false == txtBizicardId.matches(hankakueisu_pattern)) {
                        showDialog(7);
                                                
                    }else if(txtMailaddress.equals("")){
                        showDialog(9);
                       
                    }else if (false == txtMailaddress.matches(email_pattern)) {
                        showDialog(8);
                        
                    }else if (false == txtMailaddress.matches(hankakueisu_mail_pattern)){
                        showDialog(10); 
                        
                    }else if(txtPassword.equals("")){
                        showDialog(11);
                         
                    }else{

                        // ビジカード会員への統合登録実行
                        UpgradeTask task = new UpgradeTask(UpgradeActivity.this,
                                "https://api.example/bizimoji/api/sp/upgrade_user");
                        // Arguments are positional: the stored "p" value, the stored unregistered
                        // card id (empty if never saved), then the entered ID, password and mail.
                        // Reordering them changes what the task sends.
                        task.execute(mAppPrefs.getString("p", ""),
                                mAppPrefs.getString("unregist_bizicard_id",""),
                                txtBizicardId,
                                txtPassword,
                                txtMailaddress);
                        // The progress dialog blocks further input until onFinishUpgrade dismisses
                        // it.
                        showDialog(13);
                    }
                }
            });
            // Cancel does nothing beyond the default close, and the entered values stay in place.
            builder.setNegativeButton(this.getResources().getString(R.string.dialog_title_button_upgrade_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    
                }
            });
            
            dialog = builder.create();

            break;
            
        // Dialogs 5 to 11 share one shape: the common error title, a message for the failed rule,
        // and an OK button that only closes, returning the user to the form.
        case 5:    
            // AlertDialog
            AlertDialog.Builder errornoteerr = new AlertDialog.Builder(this);
            titleView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
            titleView.setTextColor(Color.WHITE);
            titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            titleView.setPadding(dilog_padding_horizon, dilog_padding_vertical,
                    dilog_padding_horizon, dilog_padding_vertical);  // left, top, right, bottom
            titleView.setText(this.getResources().getString(R.string.regist_confirm_dialog_title_error));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            errornoteerr.setCustomTitle(titleView);
            errornoteerr.setMessage(this.getResources().getString(R.string.regist_confirm_error_dialog_id_not_input));

            errornoteerr.setPositiveButton(this.getResources().getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });

            dialog = errornoteerr.create();
            break;

        // Shown when the ID is shorter than six characters.
        case 6:  

            // エラーダイアログ
            AlertDialog.Builder errorlenerr = new AlertDialog.Builder(this);
            titleView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
            titleView.setTextColor(Color.WHITE);
            titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            titleView.setPadding(dilog_padding_horizon, dilog_padding_vertical,
                    dilog_padding_horizon, dilog_padding_vertical);  // left, top, right, bottom
            titleView.setText(this.getResources().getString(R.string.regist_confirm_dialog_title_error));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            errorlenerr.setCustomTitle(titleView);
            errorlenerr.setMessage(this.getResources().getString(R.string.regist_confirm_error_dialog_id_length));

            errorlenerr.setPositiveButton(this.getResources().getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });

            dialog = errorlenerr.create();
            break;
            
        // Shown when the ID has characters other than ASCII letters and digits.
        case 7:  

            // エラーダイアログ
            AlertDialog.Builder errorfoerr = new AlertDialog.Builder(this);
            titleView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
            titleView.setTextColor(Color.WHITE);
            titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            titleView.setPadding(dilog_padding_horizon, dilog_padding_vertical,
                    dilog_padding_horizon, dilog_padding_vertical);  // left, top, right, bottom
            titleView.setText(this.getResources().getString(R.string.regist_confirm_dialog_title_error));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            errorfoerr.setCustomTitle(titleView);
            errorfoerr.setMessage(this.getResources().getString(R.string.regist_confirm_error_dialog_id_moji));

            errorfoerr.setPositiveButton(this.getResources().getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });

            dialog = errorfoerr.create();
            break;
            
        // Shown when the mail address fails the format pattern.
        case 8:  

            // エラーダイアログ
            AlertDialog.Builder errormailerr = new AlertDialog.Builder(this);
            titleView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
            titleView.setTextColor(Color.WHITE);
            titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            titleView.setPadding(dilog_padding_horizon, dilog_padding_vertical,
                    dilog_padding_horizon, dilog_padding_vertical);  // left, top, right, bottom
            titleView.setText(this.getResources().getString(R.string.regist_confirm_dialog_title_error));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            errormailerr.setCustomTitle(titleView);
            errormailerr.setMessage(this.getResources().getString(R.string.regist_confirm_error_dialog_mail_type));

            errormailerr.setPositiveButton(this.getResources().getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });

            dialog = errormailerr.create();
            break;
            
        // Shown when the mail field is empty.
        case 9:  


            // エラーダイアログ
            AlertDialog.Builder errornoteerrmail = new AlertDialog.Builder(this);
            titleView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
            titleView.setTextColor(Color.WHITE);
            titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            titleView.setPadding(dilog_padding_horizon, dilog_padding_vertical,
                    dilog_padding_horizon, dilog_padding_vertical);  // left, top, right, bottom
            titleView.setText(this.getResources().getString(R.string.regist_confirm_dialog_title_error));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            errornoteerrmail.setCustomTitle(titleView);
            errornoteerrmail.setMessage(this.getResources().getString(R.string.regist_confirm_error_dialog_mail_not_input));

            errornoteerrmail.setPositiveButton(this.getResources().getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });

            dialog = errornoteerrmail.create();
            break;
            
        // Shown when the mail address passes the format check but contains non-ASCII characters.
        case 10:  

            // エラーダイアログ
            AlertDialog.Builder errormaileerr = new AlertDialog.Builder(this);
            titleView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
            titleView.setTextColor(Color.WHITE);
            titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            titleView.setPadding(dilog_padding_horizon, dilog_padding_vertical,
                    dilog_padding_horizon, dilog_padding_vertical);  // left, top, right, bottom
            titleView.setText(this.getResources().getString(R.string.regist_confirm_dialog_title_error));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            errormaileerr.setCustomTitle(titleView);
            errormaileerr.setMessage(this.getResources().getString(R.string.regist_confirm_error_dialog_mail_moji));

            errormaileerr.setPositiveButton(this.getResources().getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });

            dialog = errormaileerr.create();
            break;
            
        // Shown when the password field is empty.
        case 11:  

            // エラーダイアログ
            AlertDialog.Builder errornotepweerr = new AlertDialog.Builder(this);
            titleView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
            titleView.setTextColor(Color.WHITE);
            titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            titleView.setPadding(dilog_padding_horizon, dilog_padding_vertical,
                    dilog_padding_horizon, dilog_padding_vertical);  // left, top, right, bottom
            titleView.setText(this.getResources().getString(R.string.regist_confirm_dialog_title_error));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            errornotepweerr.setCustomTitle(titleView);
            errornotepweerr.setMessage(this.getResources().getString(R.string.regist_confirm_error_dialog_pw_not_input));

            errornotepweerr.setPositiveButton(this.getResources().getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });

            dialog = errornotepweerr.create();
            break;
            
		// Indeterminate and not cancelable, so neither back nor an outside tap can dismiss it;
		// only dismissDialog(13) in onFinishUpgrade closes it.
		case 13:			// ProgressDialog
			ProgressDialog progdialog = new ProgressDialog(this);
			progdialog.setMessage(this.getResources().getString(R.string.progress_dialog_title_upgrade));
			progdialog.setIndeterminate(true);
			progdialog.setCancelable(false);
			dialog = progdialog;
			break;
		default:
			break;
		}

		// Null for any id without a case above.
		return dialog;
	}

	
	/**
	 * Only delegates, so cached dialogs are never refreshed and keep the text they were first
	 * built with.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}
	
    /**
     * Names looked up by reflection in onAttachedToWindow, so the code builds and runs where
     * DisplayCutout is missing; on such versions the lookups fail and are caught.
     */
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";

    // Shows the header padding when the display cutout has a top inset
    @Override
    public void onAttachedToWindow() {
        // Runs once the window is attached, since root window insets are not available before
        // that.
        super.onAttachedToWindow();
        // getRootWindowInsets exists from API 23, so earlier versions skip the cutout check and
        // keep the layout's default header.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        WindowInsets windowInsets;
        try {
            windowInsets = getWindow().getDecorView().getRootWindowInsets();
            // A null here is only logged; the reflective call that follows then throws, and the
            // catch below ends the method.
            if (windowInsets == null)
            {
                Log.e("Constraints", "windowInsets == null");
            }
            // getDisplayCutout exists only from API 28; on API 23 to 27 this lookup throws
            // NoSuchMethodException, which the catch logs, leaving the header padding as the
            // layout defines it.
            Object displayCutout = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT)
                    .invoke(windowInsets);
            // Logging does not stop execution; invoking the inset getters on a null cutout throws,
            // which lands in the catch.
            if (displayCutout == null)
            {
                Log.e("Constraints", "displayCutout == null");
            }
            Class<?> latoutClass = Class.forName(CLASS_DISPLAY_CUTOUT);
            // Each getter returns a boxed Integer safe inset in pixels; only top decides anything
            // below.
            int top = (Integer)latoutClass.getMethod(FIELD_GET_SAFE_INSET_TOP).invoke(displayCutout);
            int left = (Integer)latoutClass.getMethod(FIELD_GET_SAFE_INSET_LEFT).invoke(displayCutout);
            int right = (Integer)latoutClass.getMethod(FIELD_GET_SAFE_INSET_RIGHT).invoke(displayCutout);
            int bottom= (Integer)latoutClass.getMethod(FIELD_GET_SAFE_INSET_BOTTOM).invoke(displayCutout);
            
            // A notch at the top gives a positive top inset, for example 80, which makes the
            // padding view visible; a top of 0 leaves it unchanged.
            if(top != 0) {
                LinearLayout ll = (LinearLayout)findViewById(R.id.header_padding_layout);  
                ll.setVisibility(View.VISIBLE);
             }
            
        } catch (Exception e) {
            // Any failure, from a missing method to a null target or a cast error, ends here with
            // one log line and no layout change.
            Log.e("Constraints", "Error when getting display cutout size");
        }
    }
	
    /**
     * The system back key is swallowed, so the screen is left only through the header back button,
     * the network error dialog or the success dialog.
     */
    @Override
    public void onBackPressed() {
        // なにもしない
    }
    
}
