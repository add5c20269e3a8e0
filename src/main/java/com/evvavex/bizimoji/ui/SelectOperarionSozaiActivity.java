/*
 * A menu screen that sends the user to one of several destinations: two editors, two public lists,
 * a cabinet screen and a how-to page. onCreate wires each button to start its target activity with
 * fixed intent extras and a left-sliding animation. The two editor buttons first reset a list held
 * in MyApplication. Notch handling takes two steps: onCreate lets the window draw into the cutout
 * area on API 28+, and onAttachedToWindow reads the cutout's top safe inset by reflection to
 * decide whether to show a header spacer.
 */
package com.evvavex.bizimoji.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.tasks.RequestRetireTask;

import java.lang.reflect.Method;

public class SelectOperarionSozaiActivity extends Activity {

    //Edit画面までの中間画面
    //印影から文字素材と画像素材の選択

    //NOTCHの対応
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";

    /**
     * Getter names on the cutout class, looked up by name through reflection in
     * onAttachedToWindow, so a misspelt name fails only at run time and is swallowed by that
     * method's catch.
     */
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

    private SharedPreferences mAppPrefs;

    private int Kind;

    /**
     * Static, so every instance of this screen shares it; it is assigned in onCreate and read only
     * later by the click listeners.
     */
    static MyApplication mMyApp;

    private RequestRetireTask mRequestRetireTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_operarion_sozai);

        //NOTCHの対応
        if (Build.VERSION.SDK_INT >= 28) {
            // Runs in onCreate, before the window is attached, so the cutout mode is already set
            // when onAttachedToWindow reads insets; the check is API 28 because the short-edges
            // cutout mode exists from that level.
            myColorWrite();
        }

        mMyApp = (MyApplication)getApplication();
        //ヘッダボタン
        Button bt_header_back = (Button) findViewById(R.id.button_header_back);
        bt_header_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //戻る
                finish();
                // The right-sliding pair replaces the default close animation, mirroring the
                // left-sliding pair used when moving forward.
                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
            }
        });

        //ボタン設定 1
        LinearLayout llbtn_string_create = (LinearLayout) findViewById(R.id.llbt_edit_sozai);
        llbtn_string_create.setOnClickListener(new View.OnClickListener() {

            // 文字素材の編集へ
            @Override
            public void onClick(View v) {

                // Reset before either editor starts, so both editors open with this MyApplication
                // list cleared; the cabinet and public-list buttons leave it as it is.
                mMyApp.clearUchiwaAllItemPosList();

                Intent intent = new Intent(SelectOperarionSozaiActivity.this, EditStringSealActivity.class);

                // Both editors receive Kind. The string editor gets request type 0 and
                // edit_paper_size 5; the picture entry gets request type 1, so its chain ends by
                // saving the picture as a material.
                intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);
                intent.putExtra("EDIT_KIND", Kind);
                intent.putExtra("edit_paper_size", 5);
                startActivity(intent);
                overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                // Every destination button except the how-to one finishes this screen, so backing
                // out of the destination does not return to this menu.
                finish();
            }
        });

        //ボタン設定 2
        LinearLayout llbtn_string_create_pict = (LinearLayout) findViewById(R.id.llbt_edit_sozai_pict);
        llbtn_string_create_pict.setOnClickListener(new View.OnClickListener() {

            // 画像素材の調整へ
            @Override
            public void onClick(View v) {

                mMyApp.clearUchiwaAllItemPosList();

                Intent intent = new Intent(SelectOperarionSozaiActivity.this, EditSozaiAdjustPictActivity.class);

                intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 1);
                intent.putExtra("EDIT_KIND", Kind);
                startActivity(intent);
                overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                finish();
            }
        });

        //ボタン設定 3
        LinearLayout llbtn_cabin_open = (LinearLayout) findViewById(R.id.llbt_seal_cabinet);
        llbtn_cabin_open.setOnClickListener(new View.OnClickListener() {

            // ロッカー
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectOperarionSozaiActivity.this, CabinetMaterialActivity.class);
                intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                intent.putExtra("CABINET_GET_RESULT_TYPE", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                finish();
            }
        });

        //ボタン設定 4
        LinearLayout llbtn_open_cabin_open = (LinearLayout) findViewById(R.id.llbt_view_public_seal);
        llbtn_open_cabin_open.setOnClickListener(new View.OnClickListener() {

            // 公開素材
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectOperarionSozaiActivity.this, CabinetOpenSealActivity.class);
                intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                intent.putExtra("CABINET_GET_RESULT_TYPE", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                finish();
            }
        });

        //ボタン設定 5
        LinearLayout llbtn_open_cabin_open_sheet = (LinearLayout) findViewById(R.id.llbt_view_public_seal_sheet);
        llbtn_open_cabin_open_sheet.setOnClickListener(new View.OnClickListener() {

            // 公開シート
            @Override
            public void onClick(View v) {
                //シートを見る
                Intent intent = new Intent(SelectOperarionSozaiActivity.this, CabinetOpenActivity.class);
                intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                intent.putExtra("CABINET_GET_RESULT_TYPE", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                finish();
            }
        });

        //ボタン設定 6
        LinearLayout llbtn_how_to_make_moji_sozai = (LinearLayout) findViewById(R.id.llbt_how_to_make_moji_sozai);
        llbtn_how_to_make_moji_sozai.setOnClickListener(new View.OnClickListener() {

            // 文字素材の作り方
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectOperarionSozaiActivity.this, HowToMakeSozaiActivity.class);
                startActivity(intent);
                // The how-to button does not call finish, so returning from the how-to page lands
                // back here; it also slides vertically instead of sideways.
                overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);
            }
        });
    }


    //Notch対応
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getRootWindowInsets exists from API 23, so older devices return here and keep the header
        // spacing the layout defines.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        try {
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets == null) {
                Log.e("ContentValues", "windowInsets == null");
            }
            // getDisplayCutout is an API 28 method; on API 23 to 27 getMethod throws
            // NoSuchMethodException, which the catch below turns into a log line.
            Method m = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT);
            Object displayCutout1 = m.invoke(windowInsets);
            // A null inset or cutout is only logged; the next invoke on that null target then
            // throws and ends in the catch, so the spacer keeps its layout visibility.
            if (displayCutout1 == null) {
                Log.e("ContentValues", "displayCutout == null");
            }
            // displayCutout
            Class DisplayCutout = Class.forName(CLASS_DISPLAY_CUTOUT);
            // Top
            Method m_GetSafeInsetTop = DisplayCutout.getMethod(FIELD_GET_SAFE_INSET_TOP);
            int getSafeInsetTop = (int) m_GetSafeInsetTop.invoke(displayCutout1);
            // Left
            Method m_GetSafeInsetLeft = DisplayCutout.getMethod(FIELD_GET_SAFE_INSET_LEFT);
            int getSafeInsetLeft = (int) m_GetSafeInsetLeft.invoke(displayCutout1);
            // Right
            Method m_GetSafeInsetRight = DisplayCutout.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
            int getSafeInsetRight = (int) m_GetSafeInsetRight.invoke(displayCutout1);
            // Bottom
            Method m_GetSafeInsetBottom = DisplayCutout.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);
            int getSafeInsetBottom = (int) m_GetSafeInsetBottom.invoke(displayCutout1);


            // Any non-zero top inset, for example 80 px on a notched phone, shows the spacer so
            // the header sits below the cutout; 0 changes nothing.
            if (getSafeInsetTop != 0) {
                LinearLayout header_padding_linear = findViewById(R.id.header_padding_layout);
                header_padding_linear.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // Every reflection failure ends here and is only logged; the screen still works, just
            // without the spacer.
            Log.e("ContentValues", "Error when getting display cutout size");
        }
    }

    //NOTCHの対応
    private void myColorWrite() {
        // The translucent status bar plus short-edges mode let content draw under the status bar
        // and cutout, which is why onAttachedToWindow may need to push the header down.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    /**
     * Left empty so the system back key does nothing; the header back button and the destination
     * buttons are the only ways off this screen.
     */
    @Override
    public void onBackPressed() {
        //処理なし
    }

}
