/*
 * Shows the original image held by the application object and lets the user pick one of two
 * editing paths, each started as a child activity that is expected to return a result. The request
 * type received in the launching intent is passed on unchanged to whichever child is started. When
 * a child comes back with RESULT_OK, this screen reports RESULT_OK to its own caller and closes,
 * so a finished edit unwinds through here. Any other result leaves the screen open. Once the
 * window is attached, the top safe inset of the display cutout is read through reflection to
 * decide whether a header padding view is shown.
 */
package com.evvavex.bizimoji.ui;

import android.content.Intent;
import android.graphics.Bitmap;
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

import androidx.appcompat.app.AppCompatActivity;

import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.R;

import java.lang.reflect.Method;

public class SelectEditSozaiOperationActivity extends AppCompatActivity {

    /**
     * Tag for the log lines written while the cutout size is being read.
     */
    private static final String TAG = SelectEditSozaiOperationActivity.class.getSimpleName();

    // ディスプレイカットアウトに関する定数
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    /**
     * These names are only resolved by reflection in onAttachedToWindow, so a misspelt name is
     * never caught at compile time; it shows up only as the caught exception and the logged error.
     */
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

    /**
     * Read from the ADJUST_SEAL_REQUEST_TYPE extra, or 0 when the extra is absent. This class
     * never interprets it and only passes it to the next screen.
     */
    private int RequestType;

    /**
     * Static, so every instance of this activity shares these two fields; each onCreate overwrites
     * them.
     */
    static MyApplication app;
    /**
     * Holds the original image taken from the application object; it is both displayed and later
     * handed over as the edit image.
     */
    static Bitmap bitmap;

    // リクエストコード
    private static final int REQUESTCODE_PICT_SOZAI = 1005;

    /**
     * Sets up the window, reads the request type and the original image, shows the image, and
     * wires the back button and the two editing buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_edit_sozai_operation);

        // Window全体で表示領域にカットアウトが入り込むように設定
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Applied only on API 28 and later, where the short-edges cutout mode exists; the mode
            // is written into the attributes object returned by getAttributes.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // アプリ側でカットアウトエリアに対応するための設定
            attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // リクエストタイプを取得
        Intent intent = getIntent();
        // 0 is the value used when the caller sent no request type.
        RequestType = intent.getIntExtra("ADJUST_SEAL_REQUEST_TYPE",0);
        // 元画像を取得
        app = (MyApplication)this.getApplication();
        // This bitmap is shown below and reused unchanged by the decoration path.
        bitmap = app.getOriginalBitmap();

        // 元画像を表示
        ImageView img = findViewById(R.id.iv_seal);
        img.setImageBitmap(bitmap);

        // 戻るボタン
        Button back_button = (Button) findViewById(R.id.button_header_back);
        // The header back button is the only way out that reports RESULT_CANCELED to the caller,
        // because the system back key is ignored further down.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.in_anim_to_right,R.anim.out_anim_to_right);
            }
        });

        // 切抜き
        LinearLayout next_button_1 = (LinearLayout) findViewById(R.id.llbt_crop_more);
        // Crop path: opens GridMoldImageActivity with EDIT_KIND 0 and the forwarded request type.
        next_button_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent itt = new Intent(SelectEditSozaiOperationActivity.this, GridMoldImageActivity.class);
                itt.putExtra("EDIT_KIND", 0);
                itt.putExtra("ADJUST_SEAL_REQUEST_TYPE",RequestType); // リクエストタイプ
                // Both paths use the same request code, so onActivityResult cannot tell which
                // child returned; a success from either one closes this screen.
                startActivityForResult(itt, REQUESTCODE_PICT_SOZAI);
                overridePendingTransition(R.anim.in_anim_to_top,R.anim.out_anim_to_bottom);
            }
        });

        LinearLayout next_button_3 = (LinearLayout) findViewById(R.id.llbt_edit_deco);
        next_button_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 元画像を編集用画像としてアプリケーションにセットする
                MyApplication myApp;
                myApp = ((MyApplication) SelectEditSozaiOperationActivity.this.getApplication());
                // The original bitmap is stored as the application's edit bitmap before the
                // edge-editing screen is started, and mold_use_flag false goes with it.
                myApp.setEditBitmap(bitmap);

                Intent itt = new Intent(SelectEditSozaiOperationActivity.this, EditStringSozaiEdgeActivity.class);
                itt.putExtra("mold_use_flag", false);
                itt.putExtra("ADJUST_SEAL_REQUEST_TYPE",RequestType); // リクエストタイプ
                startActivityForResult(itt, REQUESTCODE_PICT_SOZAI);
                overridePendingTransition(R.anim.in_anim_to_left,R.anim.out_anim_to_left);
            }
        });
    }

    /**
     * Left empty so the system back key does nothing here; leaving goes through the header button
     * or a successful child.
     */
    @Override
    public void onBackPressed() {
        // 何もしない
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only RESULT_OK from a child is acted on; cancelled children return the user to this
        // screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 再編集
                case REQUESTCODE_PICT_SOZAI: {
                    // An empty Intent is sent back, so the caller gets the result code and no
                    // extras.
                    setResult(RESULT_OK, new Intent());
                    finish();
                    overridePendingTransition(R.anim.in_anim_to_right,R.anim.out_anim_to_right);
                }
                break;

                default:
                    break;
            }
        }
    }

    // ディスプレイカットアウトデータ取得
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getRootWindowInsets exists only from API 23, so older devices return here. On API 23 to
        // 27 the getDisplayCutout lookup below fails and ends in the catch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            // WindowInsetsオブジェクトの取得
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            // A null here is only logged; the code carries on, and the reflective call on a null
            // receiver then throws into the catch block.
            if (windowInsets == null) {
                Log.e(TAG, "windowInsets == null");
            }
            // リフレクションを使用してDisplayCutoutオブジェクトの取得
            Method method =
                    WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT);
            Object displayCutout = method.invoke(windowInsets);
            if (displayCutout == null) {
                Log.e(TAG, "displayCutout == null");
            }
            // 各安全領域のサイズをカットアウトから取得
            Class cls = Class.forName(CLASS_DISPLAY_CUTOUT);
            Method topMethod = cls.getMethod(FIELD_GET_SAFE_INSET_TOP);
            // Each invoke returns a boxed Integer, and the (int) cast unboxes it.
            int top = (int) topMethod.invoke(displayCutout);
            Method leftMethod = cls.getMethod(FIELD_GET_SAFE_INSET_LEFT);
            int left = (int) leftMethod.invoke(displayCutout);
            Method rightMethod = cls.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
            int right = (int) rightMethod.invoke(displayCutout);
            Method bottomMethod = cls.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);
            int bottom = (int) bottomMethod.invoke(displayCutout);
            // Only the top inset is checked. For example, a top inset of 80 shows the header
            // padding, while 0 leaves the visibility set in the layout.
            if (top != 0) {
                LinearLayout header_padding = findViewById(R.id.header_padding_layout);
                header_padding.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any reflection failure, including a missing class or method, is only logged, and the
            // header padding keeps its layout visibility.
            Log.e(TAG, "Error when getting display cutout size");
        }
    }
}
