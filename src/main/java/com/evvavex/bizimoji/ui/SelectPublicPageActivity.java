/*
 * Fetches public materials and then public print sheets from the server, stores both lists in
 * MyApplication, and only then builds a two-tab ViewPager2. onCreate starts the materials request
 * and shows progress dialog 2. A successful materials callback starts the sheet request, and the
 * sheet callback closes the dialog and sets up the tabs, opening the tab given by the
 * OPEN_CABINET_TAB_POSITION extra. mServerConnetctRetryFlag allows one automatic retry of the
 * materials request. After that, or when the sheet request fails, dialog 3 offers only OK, which
 * finishes the activity. Notch handling matches SelectOperarionSozaiActivity: window flags in
 * onCreate and a reflective top-inset check in onAttachedToWindow.
 */
package com.evvavex.bizimoji.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.evvavex.bizimoji.CheckNetwork;
import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.PublicTapPagerAdapter;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.tasks.GetOpenCabinetTaskNoBitmap;
import com.evvavex.bizimoji.tasks.GetOpenSealsTaskNoBitmap;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;

//共有
public class SelectPublicPageActivity extends AppCompatActivity
        implements GetOpenSealsTaskNoBitmap.OnFinishGetOpenSealsNoBitmapListener, GetOpenCabinetTaskNoBitmap.OnFinishGetOpenCabinetNoBitmapListener {

    //NOTCHの対応
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";

    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

    /**
     * Set true when the first materials request starts; the first failure uses it up on a single
     * retry, and a materials success clears it, so a failed sheet request goes straight to dialog
     * 3.
     */
    private boolean mServerConnetctRetryFlag = false;  //エラー時のリトライフラグ
    private String mStSearchType = "";
    private String mStKeyword = "";
    private String mStTags = "";
    /**
     * Overwritten by each successful callback with its parsed all_page value.
     */
    private int global_all_page;
    private int global_page_num;
    private boolean next_page_get_flag;
    private boolean dismiss_dialog_flag;
    private GetOpenSealsTaskNoBitmap mGetOpenSealsTaskNoBitmap;

    private GetOpenCabinetTaskNoBitmap mGetOpenCabinetTaskNoBitmap; //シートタスク
    private int mTabPosition; //表示するタブポジション
    private ArrayList<Map<String, String>> mInfoList;

    /**
     * Static, so all instances share it; both success callbacks store their result lists through
     * it.
     */
    private static MyApplication app;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_public_page);

        //NOTCHの対応
        if (Build.VERSION.SDK_INT >= 28) {
            // The same window setup as the menu screen, applied only from API 28, where the
            // short-edges cutout mode exists.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        //ヘッダボタン
        Button bt_header_back = (Button) findViewById(R.id.button_header_back);
        bt_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
            }
        });

        // Assigned before any request starts, because the success callbacks write into it.
        app = (MyApplication) getApplication();

        String task_type = "bizimoji";
        // global_page_num still holds its default 0 here, so the first request sends page "0"; the
        // later assignment to 0 does not change that.
        String page_num = String.valueOf(global_page_num);

        String org_name = "1";//組織

        //通信チェック
        if (CheckNetwork.checkFailure(this)) {
            // With no connection, only the non-cancelable network dialog 1 appears; no request
            // starts and the tabs are never built, while OK leaves the user on this screen.
            showDialog(1);
        } else {
            //公開文字素材のタスクを取得
            mGetOpenSealsTaskNoBitmap = new GetOpenSealsTaskNoBitmap(SelectPublicPageActivity.this, "https://www.sample-host.example/api/sp/get_open_sozai", getApplicationContext());
            // Fixed order: task type, page, search type, keyword, tags, organization "1"; the
            // three search fields are always empty strings because nothing in this class assigns
            // them.
            String params[] = {task_type, page_num, mStSearchType, mStKeyword, mStTags, org_name};
            mGetOpenSealsTaskNoBitmap.execute(params);
            mServerConnetctRetryFlag = true; //通信異常のリトライフラグ
            // This progress dialog stays up across both requests; it is dismissed in the sheet
            // callback, or in the materials callback on failure.
            showDialog(2);  //プログレスダイアログを表示

            dismiss_dialog_flag = true;
            global_page_num = 0;
            next_page_get_flag = true;
        }

        Intent intent = getIntent();
        if (intent != null) {
            // Read here but used only when the sheet callback builds the pager; the default 0
            // selects the first tab.
            mTabPosition = intent.getIntExtra("OPEN_CABINET_TAB_POSITION", 0);
        }
    }


    @Override
    public void onFinishGetOpenSealsNoBitmap(int rspCode, ArrayList<Map<String, String>> result, String status_code, String all_page, String total_num, String saved_num) {

        // Any code other than 200 counts as failure; dismissDialog sits in a try because it throws
        // for an id that was never shown through showDialog.
        if (HttpURLConnection.HTTP_OK != rspCode) {
            try {
                dismissDialog(2);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Trace: the first failure sees the flag true, so it reissues the same request with
            // the same page and shows dialog 2 again; if that retry also fails, the flag is now
            // false and dialog 3 ends the screen.
            if (!mServerConnetctRetryFlag) {
                showDialog(3);
            } else {
                //リトライ
                String task_type = "bizimoji";
                String page_num = String.valueOf(global_page_num);
                mGetOpenSealsTaskNoBitmap = new GetOpenSealsTaskNoBitmap(SelectPublicPageActivity.this, "https://www.sample-host.example/api/sp/get_open_sozai", getApplicationContext());
                String params[] = {task_type, page_num, mStSearchType, mStKeyword, mStTags, "1"};
                mGetOpenSealsTaskNoBitmap.execute(params);  //公開文字素材のタスクを開始
                showDialog(2);
                dismiss_dialog_flag = true;
                mServerConnetctRetryFlag = false;
            }
        } else {
            // all_page must be a decimal string; null or non-numeric text makes parseInt throw
            // NumberFormatException out of this callback.
            global_all_page = Integer.parseInt(all_page);
            mServerConnetctRetryFlag = false;

            // Materials are stored before the sheet request starts, so both lists are already in
            // MyApplication by the time the pager is built.
            app.setPublicSozaiList(result);

            //シートを取得
            String task_type = "bizimoji";
            String page_num = String.valueOf(global_page_num);
            // The sheet request reuses the page and the empty filter values of the materials
            // request.
            mGetOpenCabinetTaskNoBitmap = new GetOpenCabinetTaskNoBitmap(SelectPublicPageActivity.this, "https://www.sample-host.example/api/sp/get_open_sheet", getApplicationContext());
            String params[] = {task_type, page_num, mStSearchType, mStKeyword, mStTags, "1"};
            mGetOpenCabinetTaskNoBitmap.execute(params);
        }
    }


    //シート 一覧を表示
    //タブレイアウトをセット
    @Override
    public void onFinishGetOpenCabinetNoBitmap(int rspCode, ArrayList<Map<String, String>> result, String status_code, String all_page, String total_num, String saved_num) {

        try {
            // Dismissed before the code is checked, so the progress dialog closes on success and
            // on failure alike.
            dismissDialog(2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (HttpURLConnection.HTTP_OK != rspCode) {
            // On the path started from onCreate the materials success has already cleared the
            // flag, so a sheet failure shows dialog 3 directly.
            if (!mServerConnetctRetryFlag) {
                showDialog(3);
            } else {
                //リトライ
                String task_type = "bizimoji";
                String page_num = String.valueOf(global_page_num);
                mGetOpenCabinetTaskNoBitmap = new GetOpenCabinetTaskNoBitmap(SelectPublicPageActivity.this, "https://www.sample-host.example/api/sp/get_open_sheet", getApplicationContext());
                String params[] = {task_type, page_num, mStSearchType, mStKeyword, mStTags, "1"};
                mGetOpenCabinetTaskNoBitmap.execute(params);
                showDialog(2);
                dismiss_dialog_flag = true;
                mServerConnetctRetryFlag = false;
            }

        } else {
            // Replaces the materials page count with the sheet page count.
            global_all_page = Integer.parseInt(all_page);
            mServerConnetctRetryFlag = false;

            //シート一覧をセット実体はApplicationから取得
            app.setPublicPrintSheetList(result);

            // タブレイアウトをセット
            ViewPager2 viewPager2;
            viewPager2 = findViewById(R.id.pager);

            PublicTapPagerAdapter adapter = new PublicTapPagerAdapter(this);
            viewPager2.setAdapter(adapter);
            // mTabPosition picks the starting page; by the title order below, 0 is the materials
            // tab and 1 the sheet tab.
            viewPager2.setCurrentItem(mTabPosition);


            // タブに付けるタイトルの表示順の配列。
            final String[] str = {"公開文字素材", "公開印刷シート"};
            TabLayout tabLayout = findViewById(R.id.tab_layout);
            // The mediator asks for one title per position and indexes str directly, so the
            // adapter must not offer more pages than the two titles here.
            new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> tab.setText(str[position])
            ).attach();
        }
    }


    /**
     * Called to create a dialog to be shown.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        super.onCreateDialog(id);
        Dialog dialog = null;
        // Managed dialogs: showDialog builds each id once through this switch and reuses it after
        // that; an unknown id falls through and returns null.
        switch (id) {
            case 0: // 通信エラーダイアログ

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("通信エラー");
                builder.setMessage("アルバムの取得に失敗しました。\n再度お試しください。");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //処理なし
                    }
                });
                dialog = builder.create();
                break;
            case 1: // ネットワークエラーダイアログ

                AlertDialog.Builder builder_not_connect = new AlertDialog.Builder(this);
                builder_not_connect.setTitle("ネットワークエラー");
                builder_not_connect.setMessage("サーバと通信が行えませんでした。\nインターネットへの接続を確認してください。");
                // Not cancelable, so the user must press OK, which only closes the dialog.
                builder_not_connect.setCancelable(false);
                builder_not_connect.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //処理なし
                    }
                });
                dialog = builder_not_connect.create();
                break;

            case 2: // プログレスダイアログ

                ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                progressDialog.setMessage("データ取得中...");
                progressDialog.setIndeterminate(true);
                // The dialog can still be cancelled, for example with back; that only closes it,
                // and nothing here stops the running request.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        //処理なし
                    }
                });

                break;
            case 3: // サーバ接続エラーダイアログ
                final AlertDialog.Builder builder_server_connect_error = new AlertDialog.Builder(SelectPublicPageActivity.this);

                builder_server_connect_error.setTitle(getResources().getString(
                        R.string.dialog_title_confirm));
                builder_server_connect_error.setMessage(getResources()
                        .getString(R.string.dialog_message_server_connect_error));
                builder_server_connect_error.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {

                                // OK closes the whole screen; after a final failure this and the
                                // header button are the only ways out.
                                finish();
                            }

                        });
                dialog = builder_server_connect_error.create();

        }
        return dialog;
    }

    /**
     * Called to prepare a dialog to be shown.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // Dialog生成時ではなく、表示時にメッセージ部分の処理をさせたい場合はここに書く。

    }


    //NOTCHの対応
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Same check as in SelectOperarionSozaiActivity: below API 23 it returns at once, any
        // failure is logged (including NoSuchMethodException below API 28), and the spacer appears
        // only for a non-zero top inset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        try {
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets == null) {
                Log.e("ContentValues", "windowInsets == null");
            }
            Method m = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT);
            Object displayCutout1 = m.invoke(windowInsets);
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


            // For example, a top inset of 80 px shows the spacer; 0 leaves the layout as defined.
            if (getSafeInsetTop != 0) {
                LinearLayout header_padding_linear = findViewById(R.id.header_padding_layout);
                header_padding_linear.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Log.e("ContentValues", "Error when getting display cutout size");
        }
    }


    /**
     * Empty, so the system back key does nothing; the header button and dialog 3's OK are the ways
     * off this screen.
     */
    @Override
    public void onBackPressed() {
        //処理なし
    }
}
