/*
 * Builds a scrolling list of public print sheets from the list held by the application object,
 * adding one inflated row per map entry to a container in the fragment layout. Each row shows the
 * print number, name, handle, size label with price, sheet kind and date, plus a WebView thumbnail
 * whose HTML comes from generatePage. The image path is passed to generatePage through the shared
 * mImagePath field, so it has to be assigned just before each call. Tapping a row either opens a
 * detail screen or returns the row's values to the calling activity, depending on ResultType.
 */
package com.evvavex.bizimoji.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * {@link Fragment} subclass.
 * Use the {@link PublicPrintSheetPageFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class PublicPrintSheetPageFragment extends Fragment {

	// 継続フラグ
	private boolean mContinueFlag;

	/**
	 * Root view inflated in onCreateView, searched for the list container once per entry.
	 */
	private View mView;
	private boolean next_page_get_flag;
	/**
	 * Per-row thumbnail path, set inside the loop and read by generatePage, so its value always
	 * belongs to the row being built.
	 */
	private String mImagePath;

	/**
	 * Taken from the application object; each map must hold non-null values for the keys read
	 * below, since equals is called on several of them.
	 */
	private ArrayList<Map<String, String>> mInfoList;

	/**
	 * Incremented once per row added to the list container.
	 */
	private int mListCounter;
	private int mTempListSize;

	/**
	 * Static, so every instance of this fragment shares the application reference last assigned in
	 * onCreateView.
	 */
	private static MyApplication app;

	/**
	 * Chooses the row tap behaviour: 0 (the int default) opens the detail screen, any other value
	 * returns a result to the host activity.
	 */
	private int ResultType;

	/**
	 * Bundle keys shared by newInstance and onCreate.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String mParam1;
	private String mParam2;

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param1 Parameter 1.
	 * @param param2 Parameter 2.
	 * @return A new instance of fragment PublicPrintSheetPageFragment.
	 */
	public static PublicPrintSheetPageFragment newInstance(String param1, String param2) {
		// Arguments go in a Bundle instead of constructor parameters so the framework can
		// re-create the fragment with the same values through the empty constructor.
		PublicPrintSheetPageFragment fragment = new PublicPrintSheetPageFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public PublicPrintSheetPageFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are null when the fragment was built with the plain constructor instead of
		// newInstance.
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// attachToRoot is false because the framework attaches the returned view to the container
		// itself.
		mView = inflater.inflate(R.layout.fragment_public_print_sheet_page, container, false);

		// Needs the fragment to be attached, since getActivity is dereferenced here and throughout
		// the loop.
		app = (MyApplication) getActivity().getApplication();

		// Reset before the loop so an earlier interrupted build cannot stop this one at its first
		// entry.
		mContinueFlag = true;

		LinearLayout viewPublicSealSheet = (LinearLayout) mView.findViewById(R.id.llbt_view_public_seal_sheet);
		// Opens the cabinet screen with server thumbnails and result type 0, then finishes the
		// host activity so back navigation does not return here.
		viewPublicSealSheet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CabinetOpenActivity.class);
				intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER"); //取得先 SD,SERVER
				intent.putExtra("CABINET_GET_RESULT_TYPE", 0);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
				getActivity().finish();
			}
		});

		// With an empty list the loop body never runs and the container keeps the visibility set
		// in the layout XML.
		mInfoList = app.getPublicPrintSheetList();

		//キャビネットから読込み
		for (int i = 0; i < (mInfoList.size()); i++) {

			//中断フラグがあればループを抜ける
			if (!mContinueFlag) {
				// The flag is restored to true before breaking, so only one loop pass is cut short
				// per request.
				mContinueFlag = true;
				break;
			}

			Map<String, String> map = mInfoList.get(i);
			String SealRecId = map.get("sheet_rec_id");

			// ページが後ろにあるフラグ
			next_page_get_flag = true;

			LayoutInflater inflate = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Made visible inside the loop, so the container is shown only once at least one entry
			// exists.
			LinearLayout sealListView = (LinearLayout) mView.findViewById(R.id.cabinetCardLayout);
			sealListView.setVisibility(View.VISIBLE);

			// Inflated without a parent; layout parameters are applied when the row is added with
			// addView at the end of the pass.
			View rowView = inflate.inflate(R.layout.item_in_cabinet_open_list, null);
			TextView textViewItem2 = (TextView) rowView.findViewById(R.id.TextView_print_number);
			String print_number = map.get("print_unique_id");
			textViewItem2.setText(print_number);

			TextView textViewSheetName = (TextView) rowView.findViewById(R.id.TextView_sheet_name);
			String sheet_name = map.get("sheet_name");

			String create_price = "";

			// An empty name is replaced by a resource text; a missing key gives null and equals
			// throws.
			if (sheet_name.equals("")) {
				sheet_name = getResources().getText(R.string.cabinet_view_seal_name_nothing).toString();
			}
			textViewSheetName.setText(sheet_name);

			TextView textViewHandleName = (TextView) rowView.findViewById(R.id.TextView_handle_name);
			String handle_name = map.get("bizimoji_username");

			// An empty handle name shows a fixed placeholder text instead.
			if (handle_name.equals("")) {
				handle_name = "未設定";
			}
			textViewHandleName.setText(handle_name);

			TextView textViewSheetSize = (TextView) rowView.findViewById(R.id.TextView_sheet_size);
			String sheet_size = map.get("sheet_size");
			String sheet_type = map.get("sheet_type");

			// Maps the stored size key to a display label and a price text. For example, "A4_yoko"
			// with sheet_type "A4_uchiwa" gets the uchiwa label but the same A4_yoko price as any
			// other A4_yoko sheet. An empty key shows the placeholder with an empty price; an
			// unknown key is shown as-is with an empty price.
			if (sheet_size.equals("")) {
				sheet_size = "未設定";
			} else if (sheet_size.equals("size_L")) {
				sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_L).toString();
				create_price = getResources().getText(R.string.cabinet_view_card_sheet_size_L_price).toString();
			} else if (sheet_size.equals("size_2L")) {
				sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_2L).toString();
				create_price = getResources().getText(R.string.cabinet_view_card_sheet_size_2L_price).toString();
			} else if (sheet_size.equals("size_square")) {
				sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_square).toString();
				create_price = getResources().getText(R.string.cabinet_view_card_sheet_size_square_price).toString();
			} else if (sheet_size.equals("A4_tate")) {
				sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate).toString();
				create_price = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_price).toString();
			} else if (sheet_size.equals("A4_yoko")) {
				// Only the landscape sizes check sheet_type, and only to pick the label; the price
				// does not depend on it.
				if (sheet_type.equals("A4_uchiwa")) {
					sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko_uchiwa).toString();
				} else {
					sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko).toString();
				}
				create_price = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko_price).toString();
			} else if (sheet_size.equals("A4_tate_koutaku")) {
				sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_koutaku).toString();
				create_price = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_tate_koutaku_price).toString();
			} else if (sheet_size.equals("A4_yoko_koutaku")) {
				if (sheet_type.equals("A4_uchiwa_koutaku")) {
					sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko_koutaku_uchiwa).toString();
				} else {
					sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko_koutaku).toString();
				}
				create_price = getResources().getText(R.string.cabinet_view_card_sheet_size_A4_yoko_koutaku_price).toString();
			} else if (sheet_size.equals("B4_tate")) {
				sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_B4_tate).toString();
				create_price = getResources().getText(R.string.cabinet_view_card_sheet_size_B4_tate_price).toString();

			} else if (sheet_size.equals("B4_yoko")) {
				sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_B4_yoko).toString();
				create_price = getResources().getText(R.string.cabinet_view_card_sheet_size_B4_yoko_price).toString();

			} else if (sheet_size.equals("A3_tate")) {
				sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A3_tate).toString();
				create_price = getResources().getText(R.string.cabinet_view_card_sheet_size_A3_tate_price).toString();

			} else if (sheet_size.equals("A3_yoko")) {
				if (sheet_type.equals("A3_uchiwa")) {
					sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A3_yoko_uchiwa).toString();
				} else {
					sheet_size = getResources().getText(R.string.cabinet_view_card_sheet_size_A3_yoko).toString();
				}
				create_price = getResources().getText(R.string.cabinet_view_card_sheet_size_A3_yoko_price).toString();
			}
			// Label and price are set after the chain, so both stay empty strings or the raw key
			// when no branch matched.
			textViewSheetSize.setText(sheet_size);

			TextView textViewCardPrice = (TextView) rowView.findViewById(R.id.TextView_print_price);
			textViewCardPrice.setText(create_price);

			TextView textViewSheetType = (TextView) rowView.findViewById(R.id.TextView_sheet_type);
			String create_sheet_type = "";

			// Any value other than "seal" or "name" falls through to the sticker label.
			if (map.get("create_sheet_type").equals("seal")) {
				create_sheet_type = getResources().getText(R.string.cabinet_view_card_sheet_type_seal).toString();
			} else if (map.get("create_sheet_type").equals("name")) {
				create_sheet_type = getResources().getText(R.string.cabinet_view_card_sheet_type_name).toString();
			} else {
				create_sheet_type = getResources().getText(R.string.cabinet_view_card_sheet_type_sticker).toString();
			}

			textViewSheetType.setText(create_sheet_type);

			TextView textViewSealCreateDate = (TextView) rowView.findViewById(R.id.TextView_sheet_create_date);
			String create_date = map.get("regist_date");
			textViewSealCreateDate.setText(create_date);

			BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
			//システムによるメモリ解放を許可する
			bitmapFactoryOptions.inPurgeable = true;
			//読み込み時のメモリサイズを1/2にする（歪みは出るが小さい画像なので多少は無視する）
			bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;

			// Must be assigned before generatePage runs on the next statement, which reads it to
			// build the thumbnail HTML.
			mImagePath = map.get("thumbnail_path");

			// Overview mode with a wide viewport and initial scale 1 makes the page zoom out to
			// fit its content in the row.
			WebView wView = (WebView) rowView.findViewById(R.id.wv_preview);
			wView.getSettings().setJavaScriptEnabled(true);
			wView.getSettings().setLoadWithOverviewMode(true);
			wView.getSettings().setUseWideViewPort(true);
			wView.setInitialScale(1);
			// The base URL makes relative paths in the generated HTML resolve against the app's
			// packaged resources.
			wView.loadDataWithBaseURL("file:///android_res/", generatePage(),
					"text/html", "utf-8", null);

			// Fully transparent, so the row's own background shows around the image.
			wView.setBackgroundColor(0x00000000);
			wView.setVerticalScrollBarEnabled(false);
			wView.setHorizontalFadingEdgeEnabled(false);

			// 画像情報を戻すためのデータ
			final String createImgPath = map.get("create_img_path");
			// These locals are final so the anonymous click listeners below can capture this row's
			// values; create_date is never reassigned, so it is captured without a copy.
			final String sheetRecId = map.get("sheet_rec_id");
			final String onamae_size_type = map.get("onamae_size_type");
			final String onamae_seal_flg = map.get("onamae_seal_flg");

			final String print_unique_id = map.get("print_unique_id");
			// Copies the display texts after substitution, so listeners pass the labels shown, not
			// the raw map keys.
			final String handleName = handle_name;
			final String createSheetName = sheet_name;
			final String createSheetSize = sheet_size;
			final String createSheetType = create_sheet_type;

			LinearLayout sealInfoLayout = (LinearLayout) rowView.findViewById(R.id.companyHeaderLayout);
			// The header and the preview area carry identical listeners, so tapping either gives
			// the same result.
			sealInfoLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Value 0 opens the detail screen with kind 3 and keeps this activity on the
					// back stack.
					if (ResultType == 0) {
						Intent intent = new Intent(getActivity(), CabinetViewCard.class);
						intent.putExtra("CABINET_SHEET_IMAGE_PATH", createImgPath);
						intent.putExtra("CABINET_SHEET_PRINT_NUMBER", print_unique_id);
						intent.putExtra("CABINET_SHEET_NAME", createSheetName);
						intent.putExtra("CABINET_SHEET_TYPE", createSheetType);
						intent.putExtra("CABINET_SHEET_CREATE_DATE", create_date);
						intent.putExtra("CABINET_SHEET_SIZE", createSheetSize);
						intent.putExtra("CABINET_SHEET_REC_ID", sheetRecId);
						intent.putExtra("CABINET_KIND", 3);
						intent.putExtra("CABINET_BIZISEAL_USER_NAME", handleName);
						intent.putExtra("NAME_SIZE_TYPE", onamae_size_type);
						intent.putExtra("NAME_SEAL_FLAG", onamae_seal_flg);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
					} else {
						// A result intent with no target: the values go back to whatever activity
						// started the host for a result, and the host finishes.
						Intent intent = new Intent();
						intent.putExtra("CABINET_SHEET_PRINT_NUMBER", print_unique_id); //印刷ユニークコード
						intent.putExtra("CABINET_SHEET_IMAGE_PATH", createImgPath); //カードサムネイルPATH
						intent.putExtra("CABINET_SHEET_NAME", createSheetName); //カード名
						intent.putExtra("CABINET_SHEET_TYPE", createSheetType); //カード種類
						intent.putExtra("CABINET_SHEET_CREATE_DATE", create_date); //カード作成日
						intent.putExtra("CABINET_SHEET_SIZE", createSheetSize); //カードサイズ
						intent.putExtra("CABINET_SHEET_REC_ID", sheetRecId); //カードID
						intent.putExtra("CABINET_BIZISEAL_USER_NAME", handleName); //ユーザハンドルネーム
						intent.putExtra("NAME_SIZE_TYPE", onamae_size_type);
						intent.putExtra("NAME_SEAL_FLAG", onamae_seal_flg);
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
					}
				}
			});

			// Opens the QR image screen for this row's print number, animated from the bottom
			// edge.
			Button checkCabinet = (Button) rowView.findViewById(R.id.bt_vew_qr);
			checkCabinet.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ViewQRImageActivity.class);
					intent.putExtra("PRINT_NUMBER", print_unique_id);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);
				}
			});

			LinearLayout sealDeleteLayout = (LinearLayout) rowView.findViewById(R.id.ll_preview);
			// Same branches and extras as the header listener, so a change to one must be repeated
			// here.
			sealDeleteLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					if (ResultType == 0) {
						Intent intent = new Intent(getActivity(), CabinetViewCard.class);
						intent.putExtra("CABINET_SHEET_IMAGE_PATH", createImgPath);
						intent.putExtra("CABINET_SHEET_PRINT_NUMBER", print_unique_id);
						intent.putExtra("CABINET_SHEET_NAME", createSheetName);
						intent.putExtra("CABINET_SHEET_TYPE", createSheetType);
						intent.putExtra("CABINET_SHEET_CREATE_DATE", create_date);
						intent.putExtra("CABINET_SHEET_SIZE", createSheetSize);
						intent.putExtra("CABINET_SHEET_REC_ID", sheetRecId);
						intent.putExtra("CABINET_KIND", 3);
						intent.putExtra("CABINET_BIZISEAL_USER_NAME", handleName);
						intent.putExtra("NAME_SIZE_TYPE", onamae_size_type);
						intent.putExtra("NAME_SEAL_FLAG", onamae_seal_flg);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
					} else {
						Intent intent = new Intent();
						intent.putExtra("CABINET_SHEET_PRINT_NUMBER", print_unique_id); //印刷ユニークコード
						intent.putExtra("CABINET_SHEET_IMAGE_PATH", createImgPath); //カードサムネイルPATH
						intent.putExtra("CABINET_SHEET_NAME", createSheetName); //カード名
						intent.putExtra("CABINET_SHEET_TYPE", createSheetType); //カード種類
						intent.putExtra("CABINET_SHEET_CREATE_DATE", create_date); //カード作成日
						intent.putExtra("CABINET_SHEET_SIZE", createSheetSize); //カードサイズ
						intent.putExtra("CABINET_SHEET_REC_ID", sheetRecId); //カードID
						intent.putExtra("CABINET_BIZISEAL_USER_NAME", handleName); //ユーザハンドルネーム
						intent.putExtra("NAME_SIZE_TYPE", onamae_size_type);
						intent.putExtra("NAME_SEAL_FLAG", onamae_seal_flg);
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
					}
				}
			});

			// Rows are appended in list order, so the screen order follows the order of the
			// application's list.
			sealListView.addView(rowView);
			mListCounter++;
			// Counts down without going below zero, so it stops at 0 once exhausted.
			if (mTempListSize > 0) {
				mTempListSize--;
			}
		}

		return mView;
	}

	/**
	 * Builds a small HTML page holding a centred image whose height is a fraction of the screen
	 * height.
	 */
	private String generatePage() {

		Display dis = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		int height = dis.getHeight();
		// Integer division: a 1920 px display height gives 1920 / 25 = 76 (76.8 truncated), so the
		// image is 76 px tall.
		int imageHight = height / 25;

		// 属性値に埋め込むためエスケープする
		String imagePath = mImagePath != null ? TextUtils.htmlEncode(mImagePath) : null;

		// With a null path, string concatenation writes the text "null" into the src attribute.
		String html = "<html>" +
				"<meta name=\"viewport\" content=\"target-densitydpi=device-dpi,width=device-width\">"
				+ "<head> <title>Title</title></head>" + "<body>"
				+ "<div style=\"text-align:center;\">" + "<image id=\"myImage\" "
				+ "src=\"" + imagePath + "\" height=\"" + imageHight
				+ "px\" /></div></body></html>";

		return html;
	}

}
