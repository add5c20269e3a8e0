/*
 * Lets the user choose a number with a picker for a fixed-form sheet type passed in by the caller.
 * For the quarter sheet types it previews how that number is spread over four slots by relabelling
 * four text views. On Next, the per-slot editing state kept in the application object is cleared
 * for slots 0 to 3. It then starts SelectEditFixedFormActivity with the paper size, sheet type,
 * chosen number and EDIT_KIND 4, and finishes itself. The back button restarts the list screen
 * with the edit kind that was received, instead of returning a result. Display cutout handling is
 * the same as in the other activity: a non-zero top safe inset shows a header padding view.
 */
package com.evvavex.bizimoji.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.R;

import java.lang.reflect.Method;

/**
 * The sheet type string received from the caller picks the preview images, the highest value the
 * picker allows, and whether the slot labels are updated.
 */
public class SelectFixedFormEditNumActivity extends AppCompatActivity {

    /**
     * Tag for the log lines written while the cutout size is being read.
     */
    private static final String TAG = "コンビニビジ文字プリント_SelectFixedFormEditNumActivity";

    // ディスプレイカットアウトに関する定数
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    /**
     * The class and method names looked up by reflection in onAttachedToWindow; a wrong name only
     * shows up at run time as the logged error.
     */
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

    // 編集の種類
    private int Kind;

    /**
     * Must be present in the launching intent, because the first equals comparison is called on it
     * directly; it is also forwarded to the next screen.
     */
    private String SheetType;  // 形式の識別名
    /**
     * Defaults to 1 when absent. It is not used here and is only passed on to
     * SelectEditFixedFormActivity.
     */
    private int PaperSize; // 紙サイズ

    /**
     * Static application reference, set in onCreate and used by the Next handler to clear the
     * shared editing state.
     */
    static MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_fixed_form_edit_num);

        // Window全体で表示領域にカットアウトが入り込むように設定
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // アプリ側でカットアウトエリアに対応するための設定
            attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Stored before the listeners are created, because the Next handler reads it through this
        // static field.
        app = (MyApplication) getApplication();

        // 編集種類を取得
        Intent editIntent = getIntent();
        // Defaults to 1 when absent. It is used only when the back button rebuilds the list
        // screen.
        Kind = editIntent.getIntExtra("EDIT_KIND", 1);

        // 形式の識別名取得
        SheetType = editIntent.getStringExtra("edit_sheet_type");
        // Paper size extra, defaulting to 1.
        PaperSize = editIntent.getIntExtra("edit_paper_size", 1);
        // Four preview images and four overlaid text labels; the half sheet type only uses the
        // first image.
        ImageView iv_preview = (ImageView) findViewById(R.id.iv_preview);
        ImageView iv_preview2 = (ImageView) findViewById(R.id.iv_preview2);
        ImageView iv_preview3 = (ImageView) findViewById(R.id.iv_preview3);
        ImageView iv_preview4 = (ImageView) findViewById(R.id.iv_preview4);
        TextView tv_preview = (TextView) findViewById(R.id.tv_preview);
        TextView tv_preview2 = (TextView) findViewById(R.id.tv_preview2);
        TextView tv_preview3 = (TextView) findViewById(R.id.tv_preview3);
        TextView tv_preview4 = (TextView) findViewById(R.id.tv_preview4);
        // A single LayoutParams instance is shared by all four labels, so the margin set in one
        // branch applies to every label.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(  //そのViewが自身の親Viewにどう設置されるかへの指示
                FrameLayout.LayoutParams.WRAP_CONTENT,    //自身の幅
                FrameLayout.LayoutParams.WRAP_CONTENT);  //自身の高さ

        // 17 is Gravity.CENTER (CENTER_HORIZONTAL 1 combined with CENTER_VERTICAL 16).
        params.gravity = 17; //中央寄せ
        // 番号のピッカー準備（必ず1番目から）
        NumberPicker nPicker = (NumberPicker) findViewById(R.id.numberPickerEditNum);
        // The picker always starts at 1; its maximum comes from the sheet type branches below,
        // which are 2 for the half type and 4 for each quarter type.
        nPicker.setMinValue(1);  // 最小値を1に設定
        // The half type sets only the first preview image and does not touch the labels' layout
        // params.
        if(SheetType.equals("A4_garland_flag_01_half")) {
            iv_preview.setImageResource(R.drawable.a4_garlandflag01_mask_android_preview);
            nPicker.setMaxValue(2);  // 最大値を2
        } else if(SheetType.equals("A4_garland_flag_01_quarter") || SheetType.equals("A4_garland_flag_01_quarter_koutaku")) {
            iv_preview.setImageResource(R.drawable.a4_garlandflag1_quarter_mask_android_preview);
            iv_preview2.setImageResource(R.drawable.a4_garlandflag1_quarter_mask_android_preview);
            iv_preview3.setImageResource(R.drawable.a4_garlandflag1_quarter_mask_android_preview);
            iv_preview4.setImageResource(R.drawable.a4_garlandflag1_quarter_mask_android_preview);
            nPicker.setMaxValue(4);  // 最大値を4
            params.setMargins(0, 0, 0, 30);
            tv_preview.setLayoutParams(params);
            tv_preview2.setLayoutParams(params);
            tv_preview3.setLayoutParams(params);
            tv_preview4.setLayoutParams(params);
        } else if(SheetType.equals("A4_garland_flag_02_quarter") || SheetType.equals("A4_garland_flag_02_quarter_koutaku")) {
            iv_preview.setImageResource(R.drawable.a4_garlandflag2_quarter_mask_android_preview);
            iv_preview2.setImageResource(R.drawable.a4_garlandflag2_quarter_mask_android_preview);
            iv_preview3.setImageResource(R.drawable.a4_garlandflag2_quarter_mask_android_preview);
            iv_preview4.setImageResource(R.drawable.a4_garlandflag2_quarter_mask_android_preview);
            nPicker.setMaxValue(4);  // 最大値を4
            params.setMargins(0, 0, 0, 50);
            tv_preview.setLayoutParams(params);
            tv_preview2.setLayoutParams(params);
            tv_preview3.setLayoutParams(params);
            tv_preview4.setLayoutParams(params);
        } else if(SheetType.equals("A3_garland_flag_01_quarter")) {
            iv_preview.setImageResource(R.drawable.a3_garlandflag1_quarter_mask_android_preview);
            iv_preview2.setImageResource(R.drawable.a3_garlandflag1_quarter_mask_android_preview);
            iv_preview3.setImageResource(R.drawable.a3_garlandflag1_quarter_mask_android_preview);
            iv_preview4.setImageResource(R.drawable.a3_garlandflag1_quarter_mask_android_preview);
            nPicker.setMaxValue(4);  // 最大値を4
            params.setMargins(0, 0, 0, 30);
            tv_preview.setLayoutParams(params);
            tv_preview2.setLayoutParams(params);
            tv_preview3.setLayoutParams(params);
            tv_preview4.setLayoutParams(params);
        } else if(SheetType.equals("A3_garland_flag_02_quarter")) {
            iv_preview.setImageResource(R.drawable.a3_garlandflag2_quarter_mask_android_preview);
            iv_preview2.setImageResource(R.drawable.a3_garlandflag2_quarter_mask_android_preview);
            iv_preview3.setImageResource(R.drawable.a3_garlandflag2_quarter_mask_android_preview);
            iv_preview4.setImageResource(R.drawable.a3_garlandflag2_quarter_mask_android_preview);
            nPicker.setMaxValue(4);  // 最大値を4
            params.setMargins(0, 0, 0, 50);
            tv_preview.setLayoutParams(params);
            tv_preview2.setLayoutParams(params);
            tv_preview3.setLayoutParams(params);
            tv_preview4.setLayoutParams(params);
        }
        // Labels change only when the picker value changes, so the text shown before the first
        // change comes from the layout. Half-type sheets are ignored here.
        nPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if(SheetType.equals("A4_garland_flag_01_quarter") || SheetType.equals("A4_garland_flag_01_quarter_koutaku")
                        || SheetType.equals("A4_garland_flag_02_quarter") || SheetType.equals("A4_garland_flag_02_quarter_koutaku")
                        || SheetType.equals("A3_garland_flag_01_quarter") || SheetType.equals("A3_garland_flag_02_quarter")) {
                    // Each value maps to labels for the four slots in order: 1 gives 1,1,1,1; 2
                    // gives 1,1,2,2; 3 gives 1,1,2,3; 4 gives 1,2,3,4. In every case the highest
                    // label equals the chosen value.
                    if(newVal == 1) {
                        tv_preview.setText("1");
                        tv_preview2.setText("1");
                        tv_preview3.setText("1");
                        tv_preview4.setText("1");
                    } else if(newVal == 2) {
                        tv_preview.setText("1");
                        tv_preview2.setText("1");
                        tv_preview3.setText("2");
                        tv_preview4.setText("2");
                    } else if(newVal == 3) {
                        tv_preview.setText("1");
                        tv_preview2.setText("1");
                        tv_preview3.setText("2");
                        tv_preview4.setText("3");
                    } else if(newVal == 4) {
                        tv_preview.setText("1");
                        tv_preview2.setText("2");
                        tv_preview3.setText("3");
                        tv_preview4.setText("4");
                    }
                }

            }
        });

        // 戻るボタン
        Button back_button = (Button) findViewById(R.id.button_header_back);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back starts the list screen afresh with the received Kind and then finishes this
                // one, rather than returning to an earlier instance.
                Intent intent = new Intent(SelectFixedFormEditNumActivity.this, SelectFixedFormListActivity.class);
                intent.putExtra("EDIT_KIND", Kind);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.in_anim_to_right,R.anim.out_anim_to_right);
            }
        });

        // 「次へ」押下イベント
        LinearLayout next_button = (LinearLayout) findViewById(R.id.llbt_next);
        next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ユーザーが選択した枚数を取得
                NumberPicker nPicker = (NumberPicker) findViewById(R.id.numberPickerEditNum);
                // Lies between 1 and the maximum set for the sheet type.
                int number = nPicker.getValue();
                // The position lists and their temp copies are cleared for all four slots before
                // editing starts.
                app.clearSenzyaAllItemPosList_1(); // 一応nullにしとく
                app.clearSenzyaAllItemPosList_2(); // 一応nullにしとく
                app.clearSenzyaAllItemPosList_3(); // 一応nullにしとく
                app.clearSenzyaAllItemPosList_4(); // 一応nullにしとく
                app.clearSenzyaAllItemPosList_1_temp(); // 一応nullにしとく
                app.clearSenzyaAllItemPosList_2_temp(); // 一応nullにしとく
                app.clearSenzyaAllItemPosList_3_temp(); // 一応nullにしとく
                app.clearSenzyaAllItemPosList_4_temp(); // 一応nullにしとく
                // The per-slot values below are indexed 0 to 3, and all four slots are reset
                // whatever number was chosen, so nothing left over from an earlier sheet carries
                // into the new one.
                app.clearFixedFormCreateBitmap(0);
                app.clearFixedFormCreateBitmap(1);
                app.clearFixedFormCreateBitmap(2);
                app.clearFixedFormCreateBitmap(3);
                // The single edit bitmap is cleared as well.
                app.clearEditBitmap();
                app.clearUriTeikeiBackground(0);
                app.clearUriTeikeiBackground(1);
                app.clearUriTeikeiBackground(2);
                app.clearUriTeikeiBackground(3);
                app.clearTeikeiBackgroundColor1(0);
                app.clearTeikeiBackgroundColor1(1);
                app.clearTeikeiBackgroundColor1(2);
                app.clearTeikeiBackgroundColor1(3);
                app.clearTeikeiBackgroundColor2(0);
                app.clearTeikeiBackgroundColor2(1);
                app.clearTeikeiBackgroundColor2(2);
                app.clearTeikeiBackgroundColor2(3);
                app.clearTeikeiBackgroundPatternResourceID(0);
                app.clearTeikeiBackgroundPatternResourceID(1);
                app.clearTeikeiBackgroundPatternResourceID(2);
                app.clearTeikeiBackgroundPatternResourceID(3);
                app.clearTeikeiBackgroundPatternSize(0);
                app.clearTeikeiBackgroundPatternSize(1);
                app.clearTeikeiBackgroundPatternSize(2);
                app.clearTeikeiBackgroundPatternSize(3);
                app.clearTeikeiDirectionGradation(0);
                app.clearTeikeiDirectionGradation(1);
                app.clearTeikeiDirectionGradation(2);
                app.clearTeikeiDirectionGradation(3);
                app.clearTeikeiStrokeWidth1(0);
                app.clearTeikeiStrokeWidth1(1);
                app.clearTeikeiStrokeWidth1(2);
                app.clearTeikeiStrokeWidth1(3);
                app.clearTeikeiStrokeWidth2(0);
                app.clearTeikeiStrokeWidth2(1);
                app.clearTeikeiStrokeWidth2(2);
                app.clearTeikeiStrokeWidth2(3);
                app.clearTeikeiStrokeColor1(0);
                app.clearTeikeiStrokeColor1(1);
                app.clearTeikeiStrokeColor1(2);
                app.clearTeikeiStrokeColor1(3);
                app.clearTeikeiStrokeColor2(0);
                app.clearTeikeiStrokeColor2(1);
                app.clearTeikeiStrokeColor2(2);
                app.clearTeikeiStrokeColor2(3);

                // EDIT_KIND is always 4 on this path, whatever Kind this screen received.
                Intent intent = new Intent(SelectFixedFormEditNumActivity.this, SelectEditFixedFormActivity.class);
                intent.putExtra("edit_paper_size", PaperSize);
                intent.putExtra("edit_sheet_type", SheetType);
                // The chosen picker value goes to the next screen as fixed_form_num.
                intent.putExtra("fixed_form_num", number);
                intent.putExtra("EDIT_KIND", 4);
                startActivity(intent);

                // Finishing after startActivity removes this screen from the back stack, so the
                // next screen does not return here.
                finish();
                overridePendingTransition(R.anim.in_anim_to_left,R.anim.out_anim_to_left);
            }
        });
    }

    /**
     * Empty so the system back key does nothing; the header button is the only way back.
     */
    @Override
    public void onBackPressed() {
        // 何もしない
    }

    // ディスプレイカットアウトデータ取得
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Below API 23 getRootWindowInsets is not available, so nothing is read. On API 23 to 27
        // the reflective getDisplayCutout lookup throws and is caught.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            // WindowInsetsオブジェクトの取得
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            // Only logged; a null receiver makes the invoke below throw, and that throw is handled
            // by the catch.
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
            // The boxed Integer returned by invoke is unboxed by the cast.
            int top = (int) topMethod.invoke(displayCutout);
            Method leftMethod = cls.getMethod(FIELD_GET_SAFE_INSET_LEFT);
            int left = (int) leftMethod.invoke(displayCutout);
            Method rightMethod = cls.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
            int right = (int) rightMethod.invoke(displayCutout);
            Method bottomMethod = cls.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);
            int bottom = (int) bottomMethod.invoke(displayCutout);
            // Only a non-zero top inset matters; the left, right and bottom values do not change
            // the layout.
            if (top != 0) {
                LinearLayout header_padding = findViewById(R.id.header_padding_layout);
                header_padding.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Every failure ends here with a log line, leaving the header padding at its layout
            // visibility.
            Log.e(TAG, "Error when getting display cutout size");
        }
    }
}
