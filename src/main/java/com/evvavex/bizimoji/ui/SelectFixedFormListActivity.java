/*
 * Shows a fixed list of seven printable templates and sends the tapped one to an editing screen
 * with the extras that screen reads. Five parallel static arrays feed FixedFormListViewAdapter,
 * and the item-click switch uses the same row positions. Rows 0 and 2 launch
 * EditUchiwaAdjustBackgroundActivity at once. The other rows store a code in mEditPaperSize and
 * open one of two managed paper dialogs, whose listeners read that code at tap time to choose the
 * paper-size and sheet-type extras. Every launch clears the application's item list, adds the same
 * three fixed extras and finishes this activity; onAttachedToWindow reveals a header spacer when a
 * display cutout has a top inset.
 */
package com.evvavex.bizimoji.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.FixedFormListViewAdapter;
import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.R;

import java.lang.reflect.Method;

public class SelectFixedFormListActivity extends AppCompatActivity {
	private final static String TAG = "コンビニビジ文字プリント_SelectFixedFormListActivity";

	/**
	 * Row titles. Index i here, in paper_sizes, paper_kinds, item_nums and preview_ids, and case i
	 * in the click switch all describe the same row. All five arrays must therefore keep length
	 * seven and the same order.
	 */
	private static final String[] names = { "うちわ（大）",
			                                "うちわ（標準）",
	                                        "ハートうちわ（大）",
	                                        "ガーランドフラッグ1",
			                                "ガーランドフラッグ2",
			                                "ガーランドフラッグ1 - 4枚",
			                                "ガーランドフラッグ2 - 4枚"
	};
    /**
     * Display-only labels for each row; what gets launched is decided by the click switch and the
     * dialogs, not by these strings. For example, row 5 shows A4/A3 here, and dialog 2 then offers
     * both sizes.
     */
    private static final String[] paper_sizes = { "A3よこ", "A4よこ", "A3よこ", "A4たて", "A4たて", "A4／A3たて", "A4／A3たて", };
    private static final String[] paper_kinds = { "普通紙", "普通紙／光沢紙", "普通紙", "普通紙／光沢紙", "普通紙／光沢紙", "普通紙／光沢紙", "普通紙／光沢紙" };
    private static final String[] item_nums = { "割付1枚", "割付1枚", "割付1枚", "割付1枚", "割付1枚", "割付4枚　最大4パターン", "割付4枚　最大4パターン" };
	/**
	 * Drawable shown as each row's preview; the last two rows use icon drawables rather than the
	 * mask previews used by the first five.
	 */
	private static final int[] preview_ids =
        {
            R.drawable.a3_uchiwa_mask_preview,
            R.drawable.a4_uchiwa_mask_preview,
            R.drawable.a3_uchiwa_heart_mask_preview,
            R.drawable.a4_garlandflag01_mask_android_preview,
            R.drawable.a4_garlandflag02_mask_android_preview,
            R.drawable.icon_a4_garland_1_quarter,
            R.drawable.icon_a4_garland_2_quarter
        };

    // 用紙選択ダイアログで選ばれた一覧の項目（0:うちわ標準 1,2:ガーランドフラッグ 3,4:ガーランドフラッグ4枚）
    private int mEditPaperSize;

	private String mEditSheetType;

	/**
	 * Restores the dialog code saved by onSaveInstanceState, so a recreated screen still maps
	 * dialog choices to the row that opened the dialog; it defaults to 0 on first start.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mEditPaperSize = savedInstanceState.getInt("mEditPaperSize", 0);
        }
        this.setContentView(R.layout.activity_select_fixed_form_list);

        // From API 28, the status bar becomes translucent and the window extends into the
        // short-edge cutout. Because of this, onAttachedToWindow may need to show the header
        // spacer so the header is not drawn under the notch.
        if (Build.VERSION.SDK_INT >= 28) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

		// Assigned before any listener can fire; the item and dialog listeners call
		// clearUchiwaAllItemPosList on it before each launch.
		mMyApp = (MyApplication)this.getApplication();

        Button back_button = (Button)findViewById(R.id.button_header_back);
        back_button.setOnClickListener(new View.OnClickListener() {

        	// The header button is the only way off this screen, since onBackPressed is empty. It
        	// returns to SelectSheetSizeActivity and finishes this one, using right-sliding
        	// animations that mirror the left-sliding forward transitions.
        	public void onClick(View v) {
        		Intent intent;

        		intent = new Intent(SelectFixedFormListActivity.this, SelectSheetSizeActivity.class);
				SelectFixedFormListActivity.this.startActivity(intent);
				SelectFixedFormListActivity.this.finish();
				SelectFixedFormListActivity.this.overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);    			

        	}});

		ListView listview_fixed_form = findViewById(R.id.fixed_form_list_view);
		FixedFormListViewAdapter adapter = new FixedFormListViewAdapter(
                this.getApplicationContext(),
                R.layout.item_in_fixed_form_kind_list,
				names,
                paper_sizes,
                paper_kinds,
                item_nums,
				preview_ids
				);
		listview_fixed_form.setAdapter(adapter);
		listview_fixed_form.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // pPosition is the row index into the arrays above. Rows 0 and 2 need no paper choice
            // and build their intent here. Rows 1, 3 and 4 open the plain/glossy dialog, and rows
            // 5 and 6 open the A4/A3 dialog, after storing the code that dialog's listener reads.
            // Any position outside 0–6 leaves intent null, so nothing happens.
            public void onItemClick(AdapterView<?> parent, View view, final int pPosition, long id) {
                Intent intent = null;
                switch (pPosition) {
                    case 0:
                        // うちわ（A3よこ／大）
                        intent = new Intent(SelectFixedFormListActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                        // The numeric paper-size code and the sheet-type string are passed
                        // unchanged; the receiving activity interprets them.
                        intent.putExtra("edit_paper_size", 8);
                        intent.putExtra("edit_sheet_type", "A3_uchiwa");
                        break;
                    case 1:
                        // うちわ（標準サイズ）
                        mEditPaperSize = 0;

                        // showDialog builds the dialog through onCreateDialog only on its first
                        // use and reuses it afterwards. mEditPaperSize must therefore be set
                        // before this call, because the cached listener reads it only when the
                        // user taps.
                        SelectFixedFormListActivity.this.showDialog(PRINTPAPER_SELECT_DIALOG);
                        break;
                    case 2:
                        // ハートうちわ（A3よこ／大）
                        intent = new Intent(SelectFixedFormListActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                        intent.putExtra("edit_paper_size", 11);
                        intent.putExtra("edit_sheet_type", "A3_uchiwa_heart");
                        break;
                    case 3:
                        // ガーランドフラッグ（たてサイズ1)
                        mEditPaperSize = 1;

                        SelectFixedFormListActivity.this.showDialog(PRINTPAPER_SELECT_DIALOG);
                        break;
                    case 4:
                        // ガーランドフラッグ（たてサイズ2)
                        mEditPaperSize = 2;

                        SelectFixedFormListActivity.this.showDialog(PRINTPAPER_SELECT_DIALOG);
                        break;
                    case 5:
                        // ガーランドフラッグ（たてサイズ1) 4枚
                        mEditPaperSize = 3;

                        SelectFixedFormListActivity.this.showDialog(PRINTPAPER_SELECT_DIALOG2);
                        break;
                    case 6:
                        // ガーランドフラッグ（たてサイズ2) 4枚
                        mEditPaperSize = 4;

                        SelectFixedFormListActivity.this.showDialog(PRINTPAPER_SELECT_DIALOG2);
                        break;
                }

                // Only the direct-launch rows reach here with an intent; for dialog rows the same
                // launch steps run in the dialog listeners instead. finish() after startActivity
                // removes this list from the back stack.
                if (intent != null) {
                    mMyApp.clearUchiwaAllItemPosList();

                    // The same three fixed extras are added on every launch path in this class:
                    // request type 0, an empty background URI and edit kind 4.
                    intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);
                    intent.putExtra("BITMAP_BACKGROUND_URI", "");
                    intent.putExtra("EDIT_KIND", 4);

                    SelectFixedFormListActivity.this.startActivity(intent);
                    SelectFixedFormListActivity.this.overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                    SelectFixedFormListActivity.this.finish();
                }
            }
		});
    }

    /**
     * Dialog IDs passed to showDialog and switched on in onCreateDialog. The first offers plain or
     * glossy paper; the second offers A4 plain, A4 glossy or A3 plain.
     */
    private static final int PRINTPAPER_SELECT_DIALOG = 0;
    private static final int PRINTPAPER_SELECT_DIALOG2 = 1;

    /**
     * The framework calls this once per dialog ID, on the first showDialog for that ID. It
     * converts 24dp and 16dp to pixels for the title padding; at density 2.0, for example, they
     * become 48 and 32 pixels, truncated to int. The base result is discarded, so an unknown ID
     * returns null.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        super.onCreateDialog(id);
        switch (id) {
            case PRINTPAPER_SELECT_DIALOG:
            {
                // The cancel label comes from resources and sits at index 2, which matches the
                // empty case 2 below.
                final String[] items = {"普通紙", "光沢紙", getResources().getString(R.string.dialog_select_cancel)};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                // A TextView replaces the default title so it can have the purple background,
                // white 18sp text and the padding computed above.
                TextView title = new TextView(this);
                // You Can Customise your Title here
                title.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                title.setTextColor(Color.WHITE);
                title.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                title.setPadding(margin, padding, margin, padding);
                title.setText("印刷用紙の指定");
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(title);

                builder.setItems(items,
                        new DialogInterface.OnClickListener() {
                            // item is the tapped index in items, and together with mEditPaperSize
                            // it picks one of six extra pairs. For example, row 1 sets code 0,
                            // then index 1 gives edit_paper_size 10 and A4_uchiwa_koutaku. Cancel,
                            // or a code other than 0–2, leaves intent null; setItems dismisses the
                            // dialog on any tap, so the list stays shown.
                            public void onClick(DialogInterface dialog, int item) {
                                Intent intent = null;
                                switch (item) {
                                    case 0:
                                        if (mEditPaperSize == 0) {
                                            // うちわ（標準サイズ）
                                            intent = new Intent(SelectFixedFormListActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                                            intent.putExtra("edit_paper_size", 9);
                                            intent.putExtra("edit_sheet_type", "A4_uchiwa");
                                        } else if (mEditPaperSize == 1) {
                                            // ガーランドフラッグ（A4たてサイズ1)
                                            intent = new Intent(SelectFixedFormListActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                                            intent.putExtra("edit_paper_size", 12);
                                            intent.putExtra("edit_sheet_type", "A4_garland_flag_01");
                                        } else if (mEditPaperSize == 2) {
                                            // ガーランドフラッグ（A4たてサイズ2)
                                            intent = new Intent(SelectFixedFormListActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                                            intent.putExtra("edit_paper_size", 14);
                                            intent.putExtra("edit_sheet_type", "A4_garland_flag_02");
                                        }
                                        break;
                                    case 1:
                                        if (mEditPaperSize == 0) {
                                            // うちわ（標準サイズ／光沢紙）
                                            intent = new Intent(SelectFixedFormListActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                                            intent.putExtra("edit_paper_size", 10);
                                            intent.putExtra("edit_sheet_type", "A4_uchiwa_koutaku");
                                        } else if (mEditPaperSize == 1) {
                                            // ガーランドフラッグ（A4たてサイズ1／光沢紙)
                                            intent = new Intent(SelectFixedFormListActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                                            intent.putExtra("edit_paper_size", 13);
                                            intent.putExtra("edit_sheet_type", "A4_garland_flag_01_koutaku");
                                        } else if (mEditPaperSize == 2) {
                                            // ガーランドフラッグ（A4たてサイズ2／光沢紙)
                                            intent = new Intent(SelectFixedFormListActivity.this, EditUchiwaAdjustBackgroundActivity.class);
                                            intent.putExtra("edit_paper_size", 15);
                                            intent.putExtra("edit_sheet_type", "A4_garland_flag_02_koutaku");
                                        }
                                        break;
                                    case 2:
                                        break;
                                }

                                // Mirrors the direct-launch block in onItemClick; any change to
                                // the fixed extras has to be made in all three places.
                                if (intent != null) {
                                    mMyApp.clearUchiwaAllItemPosList();

                                    intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);
                                    intent.putExtra("BITMAP_BACKGROUND_URI", "");
                                    intent.putExtra("EDIT_KIND", 4);

                                    SelectFixedFormListActivity.this.startActivity(intent);
                                    SelectFixedFormListActivity.this.overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                                    SelectFixedFormListActivity.this.finish();
                                }
                            }
                        }
                );

                dialog = builder.create();
            }
            break;
            case PRINTPAPER_SELECT_DIALOG2:
            {
                // Indexes 0–2 select A4 plain, A4 glossy and A3 plain; cancel is index 3, which
                // matches the empty case 3 below.
                final String[] items = {"A4たて-普通紙", "A4たて-光沢紙", "A3たて-普通紙", getResources().getString(R.string.dialog_select_cancel)};

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                TextView title = new TextView(this);
                // You Can Customise your Title here
                title.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                title.setTextColor(Color.WHITE);
                title.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                title.setPadding(margin, padding, margin, padding);
                title.setText("印刷用紙の指定");
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(title);

                builder.setItems(items,
                        new DialogInterface.OnClickListener() {
                            // This dialog routes to SelectFixedFormEditNumActivity instead of the
                            // editor. Both garland codes share edit_paper_size 23 for A4 and 27
                            // for A3, so only edit_sheet_type distinguishes 01 from 02 and plain
                            // from glossy. For example, code 4 with index 2 gives 27 and
                            // A3_garland_flag_02_quarter. Codes other than 3 and 4 leave intent
                            // null.
                            public void onClick(DialogInterface dialog, int item) {
                                Intent intent = null;
                                switch (item) {
                                    case 0:
                                        if (mEditPaperSize == 3) {
                                            // ガーランドフラッグ（A4たてサイズ1)
                                            intent = new Intent(SelectFixedFormListActivity.this, SelectFixedFormEditNumActivity.class);
                                            intent.putExtra("edit_paper_size", 23);
                                            intent.putExtra("edit_sheet_type", "A4_garland_flag_01_quarter");
                                        } else if (mEditPaperSize == 4) {
                                            // ガーランドフラッグ（A4たてサイズ2)
                                            intent = new Intent(SelectFixedFormListActivity.this, SelectFixedFormEditNumActivity.class);
                                            intent.putExtra("edit_paper_size", 23);
                                            intent.putExtra("edit_sheet_type", "A4_garland_flag_02_quarter");
                                        }
                                        break;
                                    case 1:
                                        if (mEditPaperSize == 3) {
                                            // ガーランドフラッグ（A4たてサイズ1／光沢紙)
                                            intent = new Intent(SelectFixedFormListActivity.this, SelectFixedFormEditNumActivity.class);
                                            intent.putExtra("edit_paper_size", 23);
                                            intent.putExtra("edit_sheet_type", "A4_garland_flag_01_quarter_koutaku");
                                        } else if (mEditPaperSize == 4) {
                                            // ガーランドフラッグ（A4たてサイズ2／光沢紙)
                                            intent = new Intent(SelectFixedFormListActivity.this, SelectFixedFormEditNumActivity.class);
                                            intent.putExtra("edit_paper_size", 23);
                                            intent.putExtra("edit_sheet_type", "A4_garland_flag_02_quarter_koutaku");
                                        }
                                        break;
                                    case 2:
                                        if (mEditPaperSize == 3) {
                                            // ガーランドフラッグ（A3たてサイズ1)
                                            intent = new Intent(SelectFixedFormListActivity.this, SelectFixedFormEditNumActivity.class);
                                            intent.putExtra("edit_paper_size", 27);
                                            intent.putExtra("edit_sheet_type", "A3_garland_flag_01_quarter");
                                        } else if (mEditPaperSize == 4) {
                                            // ガーランドフラッグ（A3たてサイズ2)
                                            intent = new Intent(SelectFixedFormListActivity.this, SelectFixedFormEditNumActivity.class);
                                            intent.putExtra("edit_paper_size", 27);
                                            intent.putExtra("edit_sheet_type", "A3_garland_flag_02_quarter");
                                        }
                                        break;
                                    case 3:
                                        break;
                                }

                                if (intent != null) {
                                    mMyApp.clearUchiwaAllItemPosList();

                                    intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);
                                    intent.putExtra("BITMAP_BACKGROUND_URI", "");
                                    intent.putExtra("EDIT_KIND", 4);

                                    SelectFixedFormListActivity.this.startActivity(intent);
                                    SelectFixedFormListActivity.this.overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                                    SelectFixedFormListActivity.this.finish();
                                }
                            }
                        });

                dialog = builder.create();
            }
            break;
         }
        return dialog;
    }

    /**
     * Adds nothing to the base behaviour. The dialogs need no refresh before each show, because
     * their listeners read mEditPaperSize at tap time.
     */
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Saves the pending dialog code so onCreate can restore it after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mEditPaperSize", mEditPaperSize);
    }

    /**
     * The empty body swallows the system back key, which leaves the header back button as the only
     * exit.
     */
    @Override
    public void onBackPressed(){
    }

    /**
     * Name strings used in onAttachedToWindow to look up DisplayCutout and its inset getters by
     * reflection.
     */
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

    /**
     * Runs once the window is attached, when root insets can be read, and returns at once below
     * API 23. Any failure is caught and only logged, and the spacer keeps its layout-defined
     * visibility. Failures include getDisplayCutout missing on the running API, and null insets or
     * a null cutout making invoke throw.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        int safeInsetTop = 0;
        int safeInsetLeft = 0;
        int safeInsetRight = 0;
        int safeInsetBottom = 0;

        // ノッチ等で上部に余白がある場合はヘッダー用の余白を表示する
        try {
            // getRootWindowInsets needs API 23, hence the early return above. The null checks that
            // follow only log; they do not skip the calls after them.
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets == null) {
                Log.e(TAG, "windowInsets == null");
            }
            Method getDisplayCutout = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT);
            Object displayCutout = getDisplayCutout.invoke(windowInsets);

            if (displayCutout == null) {
                Log.e(TAG, "displayCutout == null");
            }
            Class<?> cDisplayCutout = Class.forName(CLASS_DISPLAY_CUTOUT);
            Method getSafeInsetTop = cDisplayCutout.getMethod(FIELD_GET_SAFE_INSET_TOP);
            Method getSafeInsetLeft = cDisplayCutout.getMethod(FIELD_GET_SAFE_INSET_LEFT);
            Method getSafeInsetRight = cDisplayCutout.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
            Method getSafeInsetBottom = cDisplayCutout.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);

            // invoke returns a boxed Integer, which the cast unboxes. Only the top inset is used,
            // to decide whether the header spacer becomes visible.
            safeInsetTop = (int)getSafeInsetTop.invoke(displayCutout);
            safeInsetLeft = (int)getSafeInsetLeft.invoke(displayCutout);
            safeInsetRight = (int)getSafeInsetRight.invoke(displayCutout);
            safeInsetBottom = (int)getSafeInsetBottom.invoke(displayCutout);
            if (safeInsetTop != 0) {
                LinearLayout layout = (LinearLayout)findViewById(R.id.header_padding_layout);
                layout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error when getting display cutout size");
        }
    }

	/**
	 * Static so the anonymous listeners can reach it; it is reassigned in every onCreate.
	 */
	static MyApplication mMyApp;
}
