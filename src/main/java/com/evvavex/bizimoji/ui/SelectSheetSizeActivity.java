/*
 * Shows a paper-size menu for the uchiwa editor and hands the chosen size and the incoming
 * EDIT_KIND on to the background-adjust editor. Tapping the A4, B4 or A3 tile opens a managed
 * dialog whose id selects a list of orientation and paper choices. Picking a choice builds an
 * intent for EditUchiwaAdjustBackgroundActivity with a numeric edit_paper_size code, clears the
 * application's item position list, starts the editor and finishes this screen; the cancel entry
 * just closes the list. Other tiles open the fixed-form list or the print-quality caution screen.
 * On API 28 and up, onAttachedToWindow reads the display cutout's safe insets by reflection and
 * reveals a header spacer when the top inset is nonzero.
 */
package com.evvavex.bizimoji.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.R;

import java.lang.reflect.Method;

public class SelectSheetSizeActivity extends Activity  {
    /**
     * Log tag for the cutout errors reported in onAttachedToWindow.
     */
    private static final String TAG = "コンビニビジ文字プリント_SelectSheetSizeActivity";
    /**
     * Static, so every instance of this screen shares one reference; set in onCreate and used only
     * by the dialog listeners to clear the item position list before the editor starts.
     */
    static MyApplication mMyApp;
    private SharedPreferences mAppPrefs;           // Preference保存領域
    private ProgressDialog pDialogGerCal;
    /**
     * Class and method names looked up by reflection in onAttachedToWindow, so that this code
     * needs no compile-time reference to DisplayCutout.
     */
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";
    /**
     * Edit kind read from the launching intent's EDIT_KIND extra (0 when absent) and forwarded
     * unchanged as EDIT_KIND in every editor intent built below.
     */
    private int Kind;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or every lookup would return null
        // and the listener setup would throw.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sheet_size);
        // Asks for the translucent status bar and short-edges cutout mode only where the cutout
        // mode exists (API 28); content may then sit under the notch, which is why
        // onAttachedToWindow can reveal the header spacer.
        if (Build.VERSION.SDK_INT >= 28) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Stored in the static field before any dialog can be shown, since the dialog listeners
        // call into it.
        mMyApp = (MyApplication)this.getApplication();
       mAppPrefs = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE);

        // 種別の指定を取得
        Kind = getIntent().getIntExtra("EDIT_KIND",0);


        //-----　ヘッダ　------
       //　戻るボタン
        Button btBack = (Button)findViewById(R.id.button_header_back);
        // Because onBackPressed is swallowed, this header button is the only way to leave the
        // screen without choosing something; the to-right animation mirrors the to-left one used
        // when moving forward to the editor.
        btBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                finish();
                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);   //アニメーションで前のレイアウトが出てくる。

            }
        });

        //------【A4内蔵】　-------
        LinearLayout llBtUchiwaA4 = (LinearLayout) findViewById(R.id.llbt_edit_uchiwa_a4);
        // Each tile passes a fixed dialog id that onCreateDialog maps to its choice list: 0 is A4,
        // 1 is B4, 2 is A3. With managed dialogs the Activity builds a dialog once per id and
        // reuses it on later taps.
        llBtUchiwaA4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(0);
            }
        });

        //------【B4内蔵】　------
        LinearLayout llBtUchiwaB4 = (LinearLayout) findViewById(R.id.llbt_edit_uchiwa_b4);
        llBtUchiwaB4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(1);
            }
        });

        //------【A3内蔵】　-------
        LinearLayout llBtUchiwaA3 = (LinearLayout) findViewById(R.id.llbt_edit_uchiwa_a3);
        llBtUchiwaA3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(2);
            }
        });

        //----【うちわ・ガーランドフラッグ】-----
        LinearLayout llBtUChiwaTeikei = (LinearLayout) findViewById(R.id.llbt_edit_uchiwa_teikei);
        // Unlike the size tiles, this one skips the dialogs and goes straight to another screen.
        llBtUChiwaTeikei.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The fixed-form list holds dialog 3's templates and the quarter garlands. Its back
                // button starts this screen anew, so this one finishes as dialog 3's choices do.
                Intent intent = new Intent(SelectSheetSizeActivity.this, SelectFixedFormListActivity.class);
                // Starts the new screen first and then finishes this one, so it drops out of the
                // back stack.
                startActivity(intent);
                overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                finish();
            }
        });

        //----【印刷品質の注意】-----
        LinearLayout llBtPrintUpCaution = (LinearLayout) findViewById(R.id.llbt_caution_print_quality);
        // This screen is not finished here, so the caution screen returns to it; the vertical
        // animations set it apart from the horizontal forward and back moves.
        llBtPrintUpCaution.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent PrintOKCautionIntent = new Intent(SelectSheetSizeActivity.this, CautionPrintQualityActivity.class);
                startActivity(PrintOKCautionIntent);
                overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);
            }
        });
    }

    /**
     * Overridden with an empty body so the system back gesture or key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
        //なにもしない
    }

    /**
     * Builds the choice list for a dialog id from showDialog: 0 is A4 with four choices, 1 is B4
     * and 2 is A3 with two each, and 3 is the template list; any other id falls through and
     * returns null. Every list ends with a cancel entry that builds no intent. The edit_paper_size
     * codes are 0 to 3 for A4, 4 and 5 for A3, 6 and 7 for B4, and 8 to 15 for the templates, so
     * codes do not follow tile order. Example: id 1, second item gives code 7.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {

        // Converts 24 and 16 dp to pixels for the title padding; at density 3.0 these are 72 and
        // 48 px, and the cast truncates any fraction.
        int dip_24 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        int dip_16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        String[] cas;

        final AlertDialog dialog;
        AlertDialog.Builder alert;

        dialog = null;
        // The base result is not used; the switch returns its own dialog or the null held in
        // dialog.
        super.onCreateDialog(id);

        switch(id){
            case 0:		//【A4内蔵】ALL

                // The label order must match the item indices in the listener below: 0 portrait
                // plain, 1 landscape plain, 2 portrait glossy, 3 landscape glossy, and index 4
                // (cancel) falls to default.
                cas = new String[] {
                        "たて-普通紙"
                        ,"よこ-普通紙"
                        ,"たて-光沢紙"
                        ,"よこ-光沢紙"
                        ,getResources().getString(R.string.dialog_select_cancel)
                };


                // The custom title view below is rebuilt the same way in each case; only the title
                // text differs in case 3.
                alert = new AlertDialog.Builder(this);
                // カスタムViewを作成する
                TextView cusView1 = new TextView(this);
                cusView1.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                cusView1.setTextColor(Color.WHITE);
                ViewGroup.LayoutParams lprams30 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cusView1.setLayoutParams(lprams30);
                cusView1.setPadding(dip_24, dip_16, dip_24, dip_16);    // dip単位をpxに変換
                cusView1.setText("向きの指定");
                cusView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                // アラートのタイトルとして作成したカスタムViewを設定する
                alert.setCustomTitle(cusView1);
                alert.setItems(cas, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int sumthin) {
                        Intent intent = null;
                        // sumthin is the index of the tapped item in cas; it doubles as the
                        // edit_paper_size code for A4 because the codes 0 to 3 happen to equal the
                        // indices.
                        switch(sumthin) {
                            case 0:
                                //編集画面（背景調整）へ
                                intent = new Intent(SelectSheetSizeActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                                // Every branch in this file sends request type 0, an empty
                                // BITMAP_BACKGROUND_URI and an edit_sheet_type; only
                                // edit_paper_size and, in case 3, edit_sheet_type vary between
                                // branches.
                                intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);  //要求種別
                                //種別追加
                                intent.putExtra("EDIT_KIND", Kind);
                                intent.putExtra("edit_paper_size", 0);  //A4たて-普通紙 内蔵
                                //背景データの取り込みなし
                                intent.putExtra("BITMAP_BACKGROUND_URI","");
                                //テンプレートID設定無し
                                intent.putExtra("edit_sheet_type","");
                                break;
                            case 1:
                                // 編集画面（背景調整）へ
                                intent = new Intent(SelectSheetSizeActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                                intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);  //要求種別
                                //種別追加
                                intent.putExtra("EDIT_KIND", Kind);  //種別
                                intent.putExtra("edit_paper_size", 1);  //  A4よこ-普通紙 内蔵
                                //背景データの取り込みなし
                                intent.putExtra("BITMAP_BACKGROUND_URI","");
                                //テンプレートID設定無し
                                intent.putExtra("edit_sheet_type","");
                                break;
                            case 2:
                                // 編集画面（背景調整）へ
                                intent = new Intent(SelectSheetSizeActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                                intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);  //要求種別
                                //種別追加
                                intent.putExtra("EDIT_KIND", Kind);  //種別
                                intent.putExtra("edit_paper_size", 2);  //  A4たて-光沢紙  内蔵
                                //背景データの取り込みなし
                                intent.putExtra("BITMAP_BACKGROUND_URI","");
                                //テンプレートID設定無し
                                intent.putExtra("edit_sheet_type","");

                                break;
                            case 3:
                                // 編集画面（背景調整）へ
                                intent = new Intent(SelectSheetSizeActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                                intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);  //要求種別
                                //種別追加
                                intent.putExtra("EDIT_KIND", Kind);  //種別
                                intent.putExtra("edit_paper_size", 3);  //A4よこ-光沢紙 内蔵
                                //背景データの取り込みなし
                                intent.putExtra("BITMAP_BACKGROUND_URI","");
                                //テンプレートID設定無し
                                intent.putExtra("edit_sheet_type","");
                                break;
                            // Cancel and any other index leave intent null, so the guarded block
                            // below is skipped and the dialog simply closes.
                            default:
                                break;
                        }
                        // The clear, start, animation and finish run only when a real choice was
                        // made, and in this order: the position list is cleared before the editor
                        // starts, and finishing afterwards removes this screen from the back
                        // stack.
                        if (intent != null) {
                            mMyApp.clearUchiwaAllItemPosList();

                            //編集画面（背景調整）へ
                            startActivity(intent);
                            overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                            finish();   //このActivityは終了
                        }
                    }
                });
                return alert.create();

            // Same pattern as case 0 with two choices, mapped to paper codes 6 (portrait) and 7
            // (landscape).
            case 1:		//【B4内蔵】ALL
                cas = new String[] {
                        "たて-普通紙"
                        ,"よこ-普通紙"
                        ,getResources().getString(R.string.dialog_select_cancel)
                };

                alert = new AlertDialog.Builder(this);
                // カスタムViewを作成する
                TextView cusView3 = new TextView(this);
                cusView3.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                cusView3.setTextColor(Color.WHITE);
                ViewGroup.LayoutParams lprams32 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cusView3.setLayoutParams(lprams32);
                cusView3.setPadding(dip_24, dip_16, dip_24, dip_16);    // dip単位をpxに変換
                cusView3.setText("向きの指定");
                cusView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                // アラートのタイトルとして作成したカスタムViewを設定する
                alert.setCustomTitle(cusView3);

                alert.setItems(cas, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int sumthin) {
                        Intent intent = null;
                        // Index 2 here is the cancel entry and reaches default.
                        switch(sumthin) {
                            case 0:
                                //編集画面（背景調整）へ
                                intent = new Intent(SelectSheetSizeActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                                intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);  //要求種別
                                //種別追加
                                intent.putExtra("EDIT_KIND", Kind);
                                intent.putExtra("edit_paper_size", 6);  //B4たて-普通紙 内蔵
                                //背景データの取り込みなし
                                intent.putExtra("BITMAP_BACKGROUND_URI","");
                                //テンプレートID設定無し
                                intent.putExtra("edit_sheet_type","");
                                break;
                            case 1:
                                // 編集画面（背景調整）へ
                                intent = new Intent(SelectSheetSizeActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                                intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);  //要求種別
                                //種別追加
                                intent.putExtra("EDIT_KIND", Kind);  //種別
                                intent.putExtra("edit_paper_size", 7);  //  B4よこ-普通紙 内蔵
                                //背景データの取り込みなし
                                intent.putExtra("BITMAP_BACKGROUND_URI","");
                                //テンプレートID設定無し
                                intent.putExtra("edit_sheet_type","");
                                break;
                            default:
                                break;
                        }
                        if (intent != null) {
                            mMyApp.clearUchiwaAllItemPosList();

                            //編集画面（背景調整）へ
                            startActivity(intent);
                            overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                            finish();   //このActivityは終了
                        }
                    }
                });
                return alert.create();

            // Same pattern again, mapped to codes 4 (portrait) and 5 (landscape); note A3 takes
            // the codes below B4 even though its tile comes after B4.
            case 2:		//【A3内蔵】ALL
            	cas = new String[] {
                        "たて-普通紙"
                        ,"よこ-普通紙"
                        ,getResources().getString(R.string.dialog_select_cancel)
                    };


                alert = new AlertDialog.Builder(this);
                // カスタムViewを作成する
                TextView cusView7 = new TextView(this);
                cusView7.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                cusView7.setTextColor(Color.WHITE);
                ViewGroup.LayoutParams lprams33 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cusView7.setLayoutParams(lprams33);
                cusView7.setPadding(dip_24, dip_16, dip_24, dip_16);    // dip単位をpxに変換
                cusView7.setText("向きの指定");
                cusView7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                // アラートのタイトルとして作成したカスタムViewを設定する
                alert.setCustomTitle(cusView7);

                alert.setItems(cas, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int sumthin) {
                        Intent intent = null;
                        // Index 2 here is the cancel entry and reaches default.
                        switch(sumthin) {
                            case 0:
                                //編集画面（背景調整）へ
                                intent = new Intent(SelectSheetSizeActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                                intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);  //要求種別
                                //種別追加
                                intent.putExtra("EDIT_KIND", Kind);
                                intent.putExtra("edit_paper_size", 4);  //A3たて-普通紙 内蔵
                                //背景データの取り込みなし
                                intent.putExtra("BITMAP_BACKGROUND_URI","");
                                //テンプレートID設定無し
                                intent.putExtra("edit_sheet_type","");
                                break;
                            case 1:
                                // 編集画面（背景調整）へ
                                intent = new Intent(SelectSheetSizeActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                                intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);  //要求種別
                                //種別追加
                                intent.putExtra("EDIT_KIND", Kind);  //種別
                                intent.putExtra("edit_paper_size", 5);  //A3よこ-普通紙 内蔵
                                //背景データの取り込みなし
                                intent.putExtra("BITMAP_BACKGROUND_URI","");
                                //テンプレートID設定無し
                                intent.putExtra("edit_sheet_type","");
                                break;
                            default:
                                break;
                        }
                        if (intent != null) {
                            mMyApp.clearUchiwaAllItemPosList();

                            //編集画面（背景調整）へ
                            startActivity(intent);
                            overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                            finish();   //このActivityは終了
                        }
                    }
                });
                return alert.create();

            // Template list: each choice sends a paper code from 8 to 15 together with a non-empty
            // edit_sheet_type naming its template, and entries whose label names glossy paper
            // (光沢紙) carry a sheet type with the _koutaku suffix. The title reads 種別の指定 rather than
            // the orientation title of the other cases.
            case 3:		//【うちわ・ガーランドフラッグ】
                cas = new String[] {
                        "うちわ（大 A3よこ-普通紙）"
                        ,"うちわ（標準 A4よこ-普通紙）"
                        ,"うちわ（標準 A4よこ-光沢紙）"
                        ,"ハートうちわ（大 A3よこ-普通紙）"
                        ,"ガーランドフラッグ1（A4たて-普通紙）"
                        ,"ガーランドフラッグ1（A4たて-光沢紙）"
                        ,"ガーランドフラッグ2（A4たて-普通紙）"
                        ,"ガーランドフラッグ2（A4たて-光沢紙）"
                        ,getResources().getString(R.string.dialog_select_cancel)
                };

                alert = new AlertDialog.Builder(this);
                // カスタムViewを作成する
                TextView cusView5 = new TextView(this);
                cusView5.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                cusView5.setTextColor(Color.WHITE);
                ViewGroup.LayoutParams lprams34 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cusView5.setLayoutParams(lprams34);
                cusView5.setPadding(dip_24, dip_16, dip_24, dip_16);    // dip単位をpxに変換
                cusView5.setText("種別の指定");
                cusView5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                // アラートのタイトルとして作成したカスタムViewを設定する
                alert.setCustomTitle(cusView5);

                alert.setItems(cas, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int sumthin) {
                        Intent intent = null;
                        // Indices 0 to 7 map in order to paper codes 8 to 15, so code = index + 8;
                        // index 8 is cancel and reaches default.
                        switch(sumthin) {
                            case 0:		// うちわ大A3よこ-普通紙
                                //編集画面（背景調整）へ
                                intent = new Intent(SelectSheetSizeActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                                intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);  //要求種別
                                //種別追加
                                intent.putExtra("EDIT_KIND", Kind);
                                // Paired with sheet type A3_uchiwa; the paper code and the sheet
                                // type are sent together, so changing one without the other would
                                // give the editor a mismatched pair.
                                intent.putExtra("edit_paper_size", 8);  //うちわ大A3よこ-普通紙
                                //背景データの取り込みなし
                                intent.putExtra("BITMAP_BACKGROUND_URI","");
                                //テンプレート
                                intent.putExtra("edit_sheet_type","A3_uchiwa");
                                break;
                            case 1:		// 標準うちわ（Ａ４よこ-普通紙）
                                //編集画面（背景調整）へ
                                intent = new Intent(SelectSheetSizeActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                                intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);  //要求種別
                                //種別追加
                                intent.putExtra("EDIT_KIND", Kind);
                                intent.putExtra("edit_paper_size", 9);  //うちわA4よこ-普通紙
                                //背景データの取り込みなし
                                intent.putExtra("BITMAP_BACKGROUND_URI","");
                                //テンプレート
                                intent.putExtra("edit_sheet_type","A4_uchiwa");
                                break;
                            case 2:		// 標準うちわ（Ａ４よこ-光沢紙）
                                // 編集画面（背景調整）へ
                                intent = new Intent(SelectSheetSizeActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                                intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);  //要求種別
                                //種別追加
                                intent.putExtra("EDIT_KIND", Kind);  //種別
                                intent.putExtra("edit_paper_size", 10);  //うちわA4よこ-光沢紙
                                //背景データの取り込みなし
                                intent.putExtra("BITMAP_BACKGROUND_URI","");
                                //テンプレート
                                intent.putExtra("edit_sheet_type","A4_uchiwa_koutaku");
                                break;
                            case 3:		// ハートうちわ
                                //編集画面（背景調整）へ
                                intent = new Intent(SelectSheetSizeActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                                intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);  //要求種別
                                //種別追加
                                intent.putExtra("EDIT_KIND", Kind);
                                intent.putExtra("edit_paper_size", 11);  //ハートうちわA3よこ-普通紙
                                //背景データの取り込みなし
                                intent.putExtra("BITMAP_BACKGROUND_URI","");
                                //テンプレート
                                intent.putExtra("edit_sheet_type","A3_uchiwa_heart");
                                break;
                            case 4:		// ガーランドフラッグ1
                                // 編集画面（背景調整）へ
                                intent = new Intent(SelectSheetSizeActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                                intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);  //要求種別
                                //種別追加
                                intent.putExtra("EDIT_KIND", Kind);
                                // The two garland templates each come as a plain pair and a glossy
                                // pair: codes 12 and 13 for the first, 14 and 15 for the second.
                                intent.putExtra("edit_paper_size", 12);  //ガーランドA4たて-普通紙
                                //背景データの取り込みなし
                                intent.putExtra("BITMAP_BACKGROUND_URI","");
                                //テンプレートID設定
                                intent.putExtra("edit_sheet_type","A4_garland_flag_01");
                                break;
                            case 5:		// ガーランドフラッグ1
                                // 編集画面（背景調整）へ
                                intent = new Intent(SelectSheetSizeActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                                intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);  //要求種別
                                //種別追加
                                intent.putExtra("EDIT_KIND", Kind);  //種別
                                intent.putExtra("edit_paper_size", 13);  //ガーランドA4たて-光沢紙
                                //背景データの取り込みなし
                                intent.putExtra("BITMAP_BACKGROUND_URI","");
                                //テンプレートID設定
                                intent.putExtra("edit_sheet_type","A4_garland_flag_01_koutaku");
                                break;
                            case 6:		// ガーランドフラッグ2
                                // 編集画面（背景調整）へ
                                intent = new Intent(SelectSheetSizeActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                                intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);  //要求種別
                                //種別追加
                                intent.putExtra("EDIT_KIND", Kind);  //種別
                                intent.putExtra("edit_paper_size", 14);  //ガーランドA4たて-普通紙
                                //背景データの取り込みなし
                                intent.putExtra("BITMAP_BACKGROUND_URI","");
                                //テンプレートID設定
                                intent.putExtra("edit_sheet_type","A4_garland_flag_02");
                                break;
                            case 7:		// ガーランドフラッグ2
                                // 編集画面（背景調整）へ
                                intent = new Intent(SelectSheetSizeActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                                intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);  //要求種別
                                //種別追加
                                intent.putExtra("EDIT_KIND", Kind);  //種別
                                intent.putExtra("edit_paper_size", 15);  //ガーランドA4たて-光沢紙
                                //背景データの取り込みなし
                                intent.putExtra("BITMAP_BACKGROUND_URI","");
                                //テンプレートID設定
                                intent.putExtra("edit_sheet_type","A4_garland_flag_02_koutaku");
                                break;
                            default:
                                break;
                        }
                        if (intent != null) {
                            mMyApp.clearUchiwaAllItemPosList();

                            //編集画面（背景調整）へ
                            startActivity(intent);
                            overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                            finish();   //このActivityは終了
                        }
                    }
                });
                return alert.create();
        }
        // Reached only for ids outside 0 to 3; returns the null assigned at the start.
        return dialog;
    }

    /**
     * Only calls the base method, so a cached dialog is shown again exactly as first built, with
     * no per-show refresh.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getRootWindowInsets needs API 23 (M), so earlier levels return at once and never show
        // the spacer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            // On API 23 to 27 the getDisplayCutout lookup below throws NoSuchMethodException,
            // which the catch block logs.
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            // Only logs; a null here carries on, and invoking getDisplayCutout on a null target
            // then throws and lands in the catch block.
            if (windowInsets == null) {
                Log.e(TAG, "windowInsets == null");
            }
            // DisplayCutoutはリフレクションで取得する
            Method getDisplayCutout = WindowInsets.class.getMethod(SelectSheetSizeActivity.METHOD_GET_DISPLAY_CUTOUT);
            Object displayCutoutInstance = getDisplayCutout.invoke(windowInsets);
            // Only logs; the inset getters below would then be invoked on null and throw into the
            // catch block.
            if (displayCutoutInstance == null) {
                Log.e(TAG, "displayCutout == null");
            }

            Class<?> displayCutoutClass = Class.forName(CLASS_DISPLAY_CUTOUT);

            // Each safe inset comes from the getter named by the matching constant; the reflective
            // result is an Integer unboxed by the cast.
            int safeInsetTop       = (int) displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_TOP).invoke(displayCutoutInstance);
            int safeInsetLeft      = (int) displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_LEFT).invoke(displayCutoutInstance);
            int safeInsetRight     = (int) displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_RIGHT).invoke(displayCutoutInstance);
            int safeInsetBottom    = (int) displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_BOTTOM).invoke(displayCutoutInstance);
            // Only the top inset decides anything: a nonzero value, such as a notch 80 px tall,
            // makes the header spacer visible so the header clears it; zero leaves the spacer as
            // the layout defines it, since nothing here hides it.
            if(safeInsetTop != 0){
                LinearLayout header_padding_layout = (LinearLayout) findViewById(R.id.header_padding_layout);
                header_padding_layout.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            // Every failure above, including a missing method, a null target or a missing view,
            // ends here with a log line and leaves the spacer unchanged.
            Log.e(TAG, "Error when getting display cutout size");
        }
    }

}
