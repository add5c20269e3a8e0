/*
 * Signs a user in with an ID and password: the login button starts an AuthTask with both strings,
 * and the result comes back through onFinishAuth, which this activity implements. On HTTP 200 with
 * a first message of "ok", the second message is stored under "p" in the BiziMojiPrefs preferences
 * along with the login mode, and SplashActivity replaces this screen. Any other outcome opens one
 * of two managed dialogs built in onCreateDialog. onCreate lets the window draw into a display
 * cutout, and onAttachedToWindow then reads the cutout's top inset by reflection to decide whether
 * to show a header spacer.
 */
package com.evvavex.bizimoji.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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

import com.evvavex.bizimoji.Const;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.tasks.AuthTask;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;

public class LoginActivity extends Activity implements AuthTask.OnFinishAuthListener {

	/**
	 * These names are resolved by reflection in onAttachedToWindow instead of being referenced
	 * directly. If a name fails to resolve, the lookup throws and the header spacer stays hidden.
	 */
	public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
	public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
	public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
	public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
	public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
	public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

	/**
	 * These are keys for showDialog. The Activity builds each dialog once per id in onCreateDialog
	 * and reuses that instance on later calls.
	 */
	private static final int DIALOG_ID_LOGIN_ERROR = 0;
	private static final int DIALOG_ID_NETWORK_ERROR = 1;

	private SharedPreferences mAppPrefs;
	
	/**
	 * A new task is created on every tap, because an AsyncTask instance can be executed only once.
	 */
	private AuthTask mAuthTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        
        // ノッチ(ディスプレイカットアウト)領域まで描画する
        if (Build.VERSION.SDK_INT >= 28) {
        	
        	// From API 28 the status bar is made translucent and the window may extend into a
        	// cutout on the short screen edges. onAttachedToWindow then shows a spacer so the
        	// header clears a top cutout.
        	Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

		Log.d("LoginActivity", "onCreate!");

 		// Application preferences
        mAppPrefs = getSharedPreferences("BiziMojiPrefs", Activity.MODE_PRIVATE);

		// 戻るボタン
		Button headerBackButton = (Button)findViewById(R.id.button_header_back);
		headerBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Going back opens SelectLoginActivity and finishes this screen, so it does not
				// stay on the back stack.
				Intent intent = new Intent(LoginActivity.this,SelectLoginActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.in_anim_to_right,R.anim.out_anim_to_right);
			}
		});

		// ログインボタン
		Button loginBtn = (Button)findViewById(R.id.bt_login);
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.d("LoginActivity", "loginBtn onClick!");

				EditText iDText = (EditText)findViewById(R.id.etxt_bizicard_id);
				EditText passText = (EditText)findViewById(R.id.etxt_password);
				String iDTextStr = iDText.getText().toString();
				String passTextStr = passText.getText().toString();

				// The text is read at tap time and sent unchanged, empty or not, as params[0] (ID)
				// and params[1] (password). The outcome comes back through onFinishAuth.
				mAuthTask = new AuthTask(LoginActivity.this, "https://www.app-server.example/api/login");
				String[] params = {iDTextStr, passTextStr};
				mAuthTask.execute(params);
			}
		});

	}

    /**
     * There is no super call, so the system back key does nothing here; the user leaves through
     * the header back button.
     */
    @Override
    public void onBackPressed() {
    }
    
    @Override
    public void onAttachedToWindow() {
        
    	super.onAttachedToWindow();
    	// getRootWindowInsets exists only from API 23.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
    	    return;
    	}

        try {
        	
        	// If the insets or the cutout come back null, the next reflective invoke throws and
        	// the catch only logs. On API 23 to 27, getMethod throws here as well, since
        	// DisplayCutout arrived in API 28.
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

        	int top = (int)getSafeInsetTop.invoke(displayCutout);
        	int left = (int)getSafeInsetLeft.invoke(displayCutout);
        	int right = (int)getSafeInsetRight.invoke(displayCutout);
        	int bottom = (int)getSafeInsetBottom.invoke(displayCutout);

        	// 上部にカットアウトがある場合はヘッダー用の余白を表示する
        	if (top != 0) {

				// Any nonzero top inset, for example 80 px under a notch, reveals the spacer. A
				// top inset of 0 leaves the spacer's layout visibility unchanged.
				LinearLayout headerPaddingLayout = (LinearLayout)findViewById(R.id.header_padding_layout);
				headerPaddingLayout.setVisibility(View.VISIBLE);
        	}
        	
        } catch (Exception e) {
        	Log.e("FadeMove", "Error when getting display cutout size");
        }
        
    }

    @Override
    protected void onResume() {
    	
        super.onResume();

    }

	@Override
	public void onFinishAuth(int responseCode, String[] responseMessages) {

		// Both conditions are needed. A 200 whose first message is not "ok" shows the login error,
		// and any other code shows the network error. responseMessages[1] is read only on success.
		if(HttpURLConnection.HTTP_OK == responseCode) {
            if (responseMessages[0].equals("ok")) {
        		// Save the session value and login mode 0
        		SharedPreferences.Editor appEditor = mAppPrefs.edit();
    			appEditor.putString("p", responseMessages[1]);
    			appEditor.putInt("login_mode", Const.Preferences.Values.LOGIN_MODE_BIZICARD);
        		// commit writes synchronously, so the session and login mode are stored before
        		// SplashActivity starts.
        		appEditor.commit();
				overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
            	Intent intent = new Intent(this, SplashActivity.class);
            	startActivity(intent);
				finish();
            } else {
            	showDialog(DIALOG_ID_LOGIN_ERROR);
            }
		} else {
			showDialog(DIALOG_ID_NETWORK_ERROR);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		// These are 24 dp and 16 dp converted to pixels and truncated by the cast; at density 2.0
		// they give 48 and 32 px of title padding.
		final int dialogPaddingLeftRightPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)24.0, getResources().getDisplayMetrics());
    	final int dialogPaddingTopBottomPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)16.0, getResources().getDisplayMetrics());
    	
		Dialog dialog = super.onCreateDialog(id);
		dialog = null;
		
		switch (id) {
		case DIALOG_ID_LOGIN_ERROR:
	   		{
	   			AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
	   			
	   			TextView titleView = new TextView(this);
	   			// A TextView serves as the custom title so the header can carry the purple
	   			// background and white 18 sp text.
	   			titleView.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
	   			titleView.setTextColor(Color.WHITE);
				titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				titleView.setPadding(dialogPaddingLeftRightPx, dialogPaddingTopBottomPx, dialogPaddingLeftRightPx, dialogPaddingTopBottomPx);
				titleView.setText(getResources().getString(R.string.dialog_title_login_error));
   				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
				builder.setCustomTitle(titleView);

	   			builder.setMessage(getResources().getString(R.string.dialog_message_login_error));
	   			// The dialog is not cancelable, so only OK closes it and the user stays here to
	   			// retry.
	   			builder.setCancelable(false);
	   			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	   				@Override
	   				public void onClick(DialogInterface dialog, int which) {
	   					// NOP
	   				}
	   			});
	   			dialog = builder.create();
	   			break;
	   		}
		case DIALOG_ID_NETWORK_ERROR:
	   		{
	   			AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
	   			
	   			TextView titleView = new TextView(this);
	   			titleView.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
	   			titleView.setTextColor(Color.WHITE);
				titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				titleView.setPadding(dialogPaddingLeftRightPx, dialogPaddingTopBottomPx, dialogPaddingLeftRightPx, dialogPaddingTopBottomPx);
				titleView.setText(getResources().getString(R.string.dialog_title_network_error));
   				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
				builder.setCustomTitle(titleView);

	   			builder.setMessage(getResources().getString(R.string.dialog_message_network_error));
	   			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	   				@Override
	   				public void onClick(DialogInterface dialog, int which) {
						// OK closes this screen. The dialog keeps the builder's default cancelable
						// setting, so dismissing it with back leaves the screen open.
						finish();
	   				}
	   			});
	   			dialog = builder.create();
	   			break;
	   		}
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}
}
