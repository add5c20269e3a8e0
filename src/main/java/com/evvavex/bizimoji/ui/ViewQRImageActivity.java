/*
 * Shows a print QR code image for the print number passed in the launching intent. onCreate sets
 * the title, wires the close button, starts GetGenQrImageTask with a URL built from that number,
 * and opens the progress dialog with id 0. The task's callback, onFinishGetGenQrImage, closes that
 * dialog and then either draws the bitmap or opens the error dialog with id 1. Both dialogs are
 * built in onCreateDialog, and the close button, the progress dialog's cancel and the error
 * dialog's OK button all finish with the same slide animation. Once attached to a window, the
 * activity reads the display cutout by reflection to decide whether to show a header padding row,
 * and the back key does nothing.
 */
package com.evvavex.bizimoji.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.tasks.GetGenQrImageTask;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;

public class ViewQRImageActivity extends Activity implements GetGenQrImageTask.OnFinishGetGenQrImageListener {
    private static final String TAG = ViewQRImageActivity.class.getSimpleName();

    /**
     * These names are passed to reflection, so they must match the platform class and method names
     * exactly, or the lookup throws and onAttachedToWindow ends in its catch block.
     */
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";  //ノッチ
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";

    /**
     * Kept as a field so the progress dialog's cancel listener can cancel the same task that
     * onCreate started.
     */
    private GetGenQrImageTask getGenQrImageTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_qrimage);
        // The display cutout layout mode exists from API 28, so older versions keep the default
        // window layout.
        if (Build.VERSION.SDK_INT >= 28 /* Android P */) {
            // Translucent status bar
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Tell Android that we can draw into the display cutout region.
            w.getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // If the extra is absent, getStringExtra gives null, and string concatenation puts the
        // text "null" into both the title and the query.
        String print_number = getIntent().getStringExtra("PRINT_NUMBER");
        TextView tv_title = (TextView) findViewById(R.id.tv_qr_title);
        tv_title.setText(getResources().getString(R.string.header_title_view_qr_image)+print_number);
        //プリントＱＲ　閉包ボタン
        final Button bt_close = (Button) findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_anim_to_bottom, R.anim.out_anim_to_top);
            }
        });
        // The print number is appended without URL encoding, so it goes into the pid parameter
        // exactly as received.
        String api_url = "https://service.example/api/gen_print_qr?pid="+print_number+"&rflg=1";
        getGenQrImageTask = new GetGenQrImageTask(this, api_url);
        // executeOnExecutor with the thread pool lets this download run alongside other AsyncTasks
        // instead of queuing on the serial default executor.
        getGenQrImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Dialog id 0 is the progress dialog built in onCreateDialog; it stays up until the task
        // calls back.
        showDialog(0);
    }

    //QR画像ダウンロード処理終了
    @Override
    public void onFinishGetGenQrImage(int errCode, Bitmap download_bmp) {
        // The progress dialog is closed before either outcome is handled.
        dismissDialog(0);
        // Any code other than 200 counts as failure, whatever the bitmap holds.
        if (HttpURLConnection.HTTP_OK != errCode) {
            //通信エラー
            showDialog(1);
        } else {
            //QR image 描画
            ImageView iv_qr_image = (ImageView) findViewById(R.id.imageView_rq_image);
            iv_qr_image.setImageBitmap(download_bmp);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        super.onCreateDialog(id);
        Dialog dialog = null;
        // Only ids 0 and 1 are handled; any other id returns null, so showDialog shows nothing.
        // Each dialog is created once per id and reused by later showDialog calls.
        switch (id) {
            case 0:
                ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                progressDialog.setMessage("プリント用QRコード取得中...");
                progressDialog.setIndeterminate(true);
                // Cancelling the progress dialog cancels the download, so it does not report back
                // to a closed screen, and finishes the activity. With the back key disabled below,
                // this is the way out while the download is running.
                progressDialog.setOnCancelListener(
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Passing true also interrupts the worker thread if the download
                                // is already running.
                                getGenQrImageTask.cancel(true);
                                finish();
                                overridePendingTransition(R.anim.in_anim_to_bottom, R.anim.out_anim_to_top);
                            }
                        });
                break;
            case 1:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle(getResources().getString(R.string.dialog_title_confirm));
                alertDialog.setMessage(getResources().getString(R.string.dialog_message_server_connect_error));
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //return to calling activity
                        finish();
                        overridePendingTransition(R.anim.in_anim_to_bottom, R.anim.out_anim_to_top);
                    }
                });
                dialog = alertDialog.create();
                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getRootWindowInsets exists from API 23, so earlier versions skip the cutout check and
        // keep the layout as declared.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            //  getWindow() activityにattachされた後で表示されます.
            //  getRootWindowInsets()のタイミンが早すぎれば失敗します
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            // A null here is only logged, so the invoke below runs with a null receiver, throws,
            // and the catch block logs the error.
            if (windowInsets == null) {
                Log.e(TAG,"windowInsets == null");
            }
            Class windowInsetsClass = WindowInsets.class;
            // getDisplayCutout is looked up by reflection; on API 23 to 27 it does not exist, so
            // getMethod throws NoSuchMethodException and the header padding keeps its layout
            // state.
            Method method = windowInsetsClass.getMethod(METHOD_GET_DISPLAY_CUTOUT);
            //反射でDisplayCutout取得する
            Object object =  method.invoke(windowInsets);
            if (object == null) {
                Log.e(TAG, "displayCutout == null");
            }
            int top =0;
            int left =0;
            int right =0;
            int bottom =0;
            Class displayCutoutClazz = Class.forName(CLASS_DISPLAY_CUTOUT);
            // Each safe inset getter returns an int in pixels, and the cast unboxes the Integer
            // that invoke returns.
            top = (int)displayCutoutClazz.getMethod(FIELD_GET_SAFE_INSET_TOP).invoke(object);
            left = (int)displayCutoutClazz.getMethod(FIELD_GET_SAFE_INSET_LEFT).invoke(object);
            right = (int)displayCutoutClazz.getMethod(FIELD_GET_SAFE_INSET_RIGHT).invoke(object);
            bottom = (int)displayCutoutClazz.getMethod(FIELD_GET_SAFE_INSET_BOTTOM).invoke(object);
            //取得できた場合 top＞０
            if (top != 0) {
                //top 空白paddingを設定する
                LinearLayout padding_layout = (LinearLayout) findViewById(R.id.header_padding_layout);
                padding_layout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // The catch covers the reflective lookups and invocations; any failure leaves the
            // screen usable with only a log line.
            Log.e(TAG,"Error when getting display cutout size");
        }
    }

    // 戻るキー無効
    @Override
    public void onBackPressed() {

    }
}
