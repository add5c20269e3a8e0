/*
 * Shows the user's saved cards as a paged list fetched from a web API, and lets the user pick a
 * gallery image to upload. onCreate sends the request for page 0 through GetMyCabinetTaskNoBitmap,
 * and scrolling to the bottom asks for the next page. For each item in a response, the list
 * callback starts a task that either decodes a cached thumbnail or downloads one; that task's
 * callback inflates a row and appends it. The fields mListCounter, mListSize and mTempListSize are
 * shared with SampleHandler, which runs about once a second while the activity is resumed; it
 * closes the progress dialog and shows the reload button once enough rows have arrived.
 * next_page_get_flag keeps a second page request from being sent while one is outstanding. The
 * upload path chains dialogs 4, 6 and 7 around the image picker, and server results from
 * UploadContentsTask are mapped to dialogs 8 and 10 to 14.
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
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvavex.bizimoji.BottomEventScrollView;
import com.evvavex.bizimoji.CheckNetwork;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.Util;
import com.evvavex.bizimoji.tasks.GetImageBitmapCasheTask;
import com.evvavex.bizimoji.tasks.GetImageBitmapUrlMyCabinetTask;
import com.evvavex.bizimoji.tasks.GetMyCabinetTaskNoBitmap;
import com.evvavex.bizimoji.tasks.UploadContentsTask;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity passes itself as the listener to each of the four task types it starts, so every
 * result comes back through one of the onFinish methods below.
 */
public class HomeCabinetActivity extends Activity implements GetMyCabinetTaskNoBitmap.OnFinishGetMyCabinetNoBitmapListener,GetImageBitmapUrlMyCabinetTask.OnFinishGetImageBitmapURLMyCabinetListener,GetImageBitmapCasheTask.OnFinishGetImageBitmapCasheListener,UploadContentsTask.OnFinishUploadContentsListener {

	/**
	 * デバッグログ用TAG
	 */
    private static final String TAG = "コンビニビジ文字プリント_HomeCabinetActivity";
    
	/**
	 * Request code given to the image chooser in dialog 4 and matched in onActivityResult.
	 */
	public static final int REQUEST_KITKAT_PICK_CONTENT = 7;

	/**
	 * Holds the most recent list request so onDestroy can cancel it; the request sent from
	 * onActivityResult case 123 is not stored here.
	 */
	private GetMyCabinetTaskNoBitmap mGetMyCabinetTaskNoBitmap;

	/**
	 * Each item in onFinishGetMyCabinetNoBitmap's loop replaces this reference, so it holds only
	 * the download task started last, and that is the one onDestroy cancels.
	 */
	private GetImageBitmapUrlMyCabinetTask mGetImageBitmapUrlMyCabineTask;

	private UploadContentsTask mUploadContentsTask;

	// 変数
	private Map<String, String> mMap;
	/**
	 * Bitmap decoded from the downloaded thumbnail file; every call of
	 * onFinishGetImageBitmapURLMyCabinet overwrites it.
	 */
	private Bitmap mDownloadImg;
	/**
	 * Zero-based page index sent as the second request parameter. The scroll listener increments
	 * it and decrements it again if the network check fails.
	 */
	private int global_page_num;
	/**
	 * Page count from the last successful response. The scroll listener fetches another page only
	 * while global_page_num < global_all_page - 1; with 3 pages, it stops after asking for page 2.
	 */
	private int global_all_page;
	/**
	 * Gate for the scroll listener: it is cleared when a next-page request is sent and set again
	 * by the row callbacks, the handler, onResume or a failed network check.
	 */
	private boolean next_page_get_flag;
	//ScrollView
	private BottomEventScrollView mBottomEventScrollView;
	private BottomEventScrollView mObservableScrollView;
	private Bitmap mDownloadBitmap;
	/**
	 * Image view of the row built last by onFinishGetImageBitmapURLMyCabinet.
	 */
	private ImageView mImageView;
	/**
	 * The app's private preferences; this activity keeps its start status and the list status in
	 * it.
	 */
	private SharedPreferences mAppPrefs;
	/**
	 * True while progress dialog 2 belongs to a list request; SampleHandler dismisses the dialog
	 * only while this is set, then clears it.
	 */
	private boolean dismiss_dialog_flag;
	/**
	 * Bitmaps restored in onRestoreInstanceState and given to treatResultList; a row click
	 * recycles each of them.
	 */
	private ArrayList<Bitmap> mCabinetlist;
	/**
	 * Item maps from the last successful list response, which is one page only. They are saved
	 * with the instance state.
	 */
	private ArrayList<Map<String, String>> mInfoList;

	private TextView mTvCard_num_left;

	private TextView mTvCard_num_middle;

	private TextView mTvCard_num_right;

	private boolean mEditeFlag;
	/**
	 * Item count of the latest page; SampleHandler compares mListCounter against it.
	 */
	private int mListSize;
	/**
	 * Count of rows appended by the two image callbacks since onCreate.
	 */
	private int mListCounter;
	private boolean mListChangeFlag;
	/**
	 * onDestroy clears this so the loop in onFinishGetMyCabinetNoBitmap stops starting image
	 * tasks. The loop sets it back to true as it returns.
	 */
	private boolean mContinueFlag;
	private boolean mForceListChangeFlag;
	private LinearLayout mCabinetCardLayout;
	/**
	 * Created in onResume and nulled in onPause; handleMessage schedules its next tick only while
	 * this field is non-null.
	 */
	private SampleHandler mSampleHandler;
	/**
	 * Static, so the "color" or "monochrome" choice from dialog 6 is shared by every instance.
	 */
	private static String mStColorType;
	private String mCardNum;
	/**
	 * Hidden in onCreate; SampleHandler shows it once mTempListSize reaches 0.
	 */
	private Button mReloadBtn;
	/**
	 * Rows still awaited for the current page. It is -1 after the first request, then the item
	 * count after a response, and each row decrements it down to 0. With 5 items, it reads 0 after
	 * the fifth row.
	 */
	private int mTempListSize;
	private int mTempListCounter;
	private String mThumbnailImagePath;
	/**
	 * Allows one automatic resend of a failed list request; see the else branch of
	 * onFinishGetMyCabinetNoBitmap.
	 */
	private boolean mServerConnetctRetryFlag = false;
    /**
     * Paper type labels loaded from string resources in onCreate.
     */
    private String mStPrintTypeA4Normal;
	private String mStPrintTypeA4Glossy;
	private String mStPrintTypeA3Normal;
    private String mStSetPrintTypeA4Normal;
	private String mStSetPrintTypeA4Glossy;
	private String mStSetPrintTypeA3Normal;
    private String mCardRecordId;
	/**
	 * Static path of the JPEG written in onActivityResult. It has the form
	 * folder/yyyyMMdd_HHmmss.jpg, so two picks in the same second give the same name.
	 */
	private static String mStPhotoFilePath;
	
	 /**
	 * @see android.app.Activity#onCreate(Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_cabinet);

		// Each new instance starts from page 0 with no rows counted and the paging gate open.
		this.global_page_num = 0;
		this.global_all_page = 0;
      
		next_page_get_flag = true;
		this.dismiss_dialog_flag = false;
		this.mContinueFlag =true;

		mEditeFlag = false;

		mForceListChangeFlag = false;
		mListCounter = 0;
		mListSize = 0;

		mTempListCounter =0;
		mTempListSize = 0;

		mReloadBtn = (Button)findViewById(R.id.button_header_cabinet_reload);
		mReloadBtn.setVisibility(View.INVISIBLE);

        Resources res = this.getResources();
        // 紙の種類
        mStPrintTypeA4Normal = res.getString(R.string.card_type_poster_A4_6);
        mStPrintTypeA4Glossy = res.getString(R.string.card_type_poster_A4_6_luster);
        mStPrintTypeA3Normal = res.getString(R.string.card_type_poster_A3_6);
        mStSetPrintTypeA4Normal = res.getString(R.string.set_card_type_poster_A4_6);
        mStSetPrintTypeA4Glossy = res.getString(R.string.set_card_type_poster_A4_6_luster);
        mStSetPrintTypeA3Normal = res.getString(R.string.set_card_type_poster_A3_6);
		
		
		// Marks the screen as started; the exit paths through FINISH, HOME_END_STATUS and back
		// press write "ng" instead.
		this.mAppPrefs = getSharedPreferences("BiziMojiPrefs", Context.MODE_PRIVATE);

		SharedPreferences.Editor status_editor = mAppPrefs.edit();
		//キャビネット画面の開始状態を保存する
		status_editor.putString("CABINET_START_STAUS", "ok");
		status_editor.commit();
		
		mTvCard_num_left = (TextView)findViewById(R.id.textView_card_num_left);
		mTvCard_num_middle = (TextView)findViewById(R.id.textView_card_num_middle);
		mTvCard_num_right = (TextView)findViewById(R.id.textView_card_num_right);

		// The CABINET_GET_THUM_KIND extra selects the start mode: GET_SERVER clears the thumbnail
		// cache, and FINISH closes at once.
		Intent myInent = getIntent();
		if(myInent != null){

			
			String temp = myInent.getStringExtra("CABINET_GET_THUM_KIND");
			
			if(temp != null){
				// Clearing the cache directory removes the <record_id>.JPEG files, so every
				// thumbnail is downloaded again instead of being read from the cache.
				if(temp.equalsIgnoreCase("GET_SERVER")){
					//キャッシュを消去する
					try{
						File cacheDir = getCacheDir();
						if(cacheDir != null && cacheDir.isDirectory()){
							deleteDir(cacheDir);
						}
					}catch(Exception e){
                      //ignore
					}
					//表示しているリストを消去する
					LinearLayout cardLayout = (LinearLayout)findViewById(R.id.cabinetCardLayout);
					cardLayout.removeAllViews();
					
				} else if(temp.equalsIgnoreCase("FINISH")){
					try{
						// dismissDialog throws when dialog 2 was never shown by this instance, so
						// the call is wrapped in a try.
						dismissDialog(2);
					}catch(Exception e){
						e.printStackTrace();
					}
					SharedPreferences.Editor status_editor_temp = mAppPrefs.edit();
					//キャビネット画面の開始状態を保存する
					status_editor_temp.putString("CABINET_START_STAUS", "ng");
					status_editor_temp.commit();
					// The return skips listener setup and the list request, so nothing is sent for
					// an instance that is closing.
					finish();
					return;
				}
			}
		}

		
		Button back_button = (Button)this.findViewById(R.id.button_header_back);
		
		back_button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				 // Goes back to HomeActivity with a right-slide transition; unlike the system back
				 // press, this path does not write the "ng" status.
				 Intent intent = new Intent(HomeCabinetActivity.this, HomeActivity.class);

		         startActivity(intent);
		         finish();
		         
		         overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
				
			}
			
		});
		
		// Clears cached thumbnails and the displayed rows, then restart() relaunches this
		// activity, which fetches page 0 again.
		mReloadBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				//キャッシュを消去する
				try{
					File cacheDir = getCacheDir();
					if(cacheDir != null && cacheDir.isDirectory()){
						deleteDir(cacheDir);
					}
				}catch(Exception e){
				  //ignore
				}
		        
				//表示しているリストを消去する
				LinearLayout cardLayout = (LinearLayout)findViewById(R.id.cabinetCardLayout);
				cardLayout.removeAllViews();
						
				//データ取得
				restart();
						
			}
			
		});
		
		
		
		
		Button upload_button = (Button)this.findViewById(R.id.button_header_cabinet_upload);
		
		upload_button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			 
				
				// Opens the upload chain: dialog 4 starts the chooser, onActivityResult saves the
				// image, then dialogs 6 and 7 follow.
				showDialog(4); 

				
			}
			
		});

		
		SharedPreferences _pref = getSharedPreferences("BiziMojiPrefs", Context.MODE_PRIVATE);
		
		// Personal id stored under "p" in the preferences, or an empty string if unset; it is sent
		// along with the page index.
		String personalId = _pref.getString("p", "");
		String page_num = String.valueOf(this.global_page_num);
		String[] strArray ={personalId,page_num};

		String status = mAppPrefs.getString("get_cabinet_list_status", "");
		
		// When CheckNetwork.checkFailure returns true, the count labels are hidden, dialog 1 is
		// shown and no request is sent.
		if(CheckNetwork.checkFailure(HomeCabinetActivity.this)){
			mTvCard_num_left.setVisibility(View.INVISIBLE);
			mTvCard_num_middle.setVisibility(View.INVISIBLE);
			mTvCard_num_right.setVisibility(View.INVISIBLE);
			showDialog(1);
		} else {
			mTvCard_num_left.setVisibility(View.VISIBLE);
			mTvCard_num_middle.setVisibility(View.VISIBLE);
			mTvCard_num_right.setVisibility(View.VISIBLE);
			// リスト更新設定
			String mailUrl = "https://www.cardservice.example/app/api/sp/get_my_cabinet";
			// The first list request; its answer arrives in onFinishGetMyCabinetNoBitmap.
			mGetMyCabinetTaskNoBitmap = new GetMyCabinetTaskNoBitmap(this,mailUrl,getApplicationContext());
			mGetMyCabinetTaskNoBitmap.execute(strArray);
			mServerConnetctRetryFlag  = true;
			showDialog(2);//ダイヤログの開始
			dismiss_dialog_flag = true;
			// -1 keeps SampleHandler from showing the reload button before a response sets the
			// real count, because the handler checks for exactly 0.
			mTempListSize = -1;
			global_page_num = 0;
			this.next_page_get_flag = true;
		}

		//ScrollViewの定義
		mBottomEventScrollView = (BottomEventScrollView) findViewById(R.id.home_cabinet_middle_scrollView);
		mBottomEventScrollView.setScrollToBottomListener(new BottomEventScrollView.ScrollToBottomListener(){
			@Override
			public void onScrollToBottom(BottomEventScrollView scrollView) {
				Log.d("Scroller", "Bottom!");
				// Index of the last page. For example, all_page 4 gives 3, so pages 1, 2 and 3 can
				// still be fetched after page 0.
				int global_all_loop = HomeCabinetActivity.this.global_all_page -1 ;
				if(next_page_get_flag == true && global_all_loop > global_page_num){
					Log.d("Scroller", "get_next!");
					// Cleared before the request so that further bottom events do nothing until a
					// callback, the handler or a failed network check below sets it back. Without
					// this, one scroll could send the same page twice.
					next_page_get_flag = false;
					global_page_num++;

					SharedPreferences _pref = getSharedPreferences("BiziMojiPrefs", Context.MODE_PRIVATE);
					String personalId = _pref.getString("p", "");
					String page_num = String.valueOf(global_page_num);
					String[] strArray ={personalId,page_num};
					
					if(CheckNetwork.checkFailure(HomeCabinetActivity.this)){
						mTvCard_num_left.setVisibility(View.INVISIBLE);
						mTvCard_num_middle.setVisibility(View.INVISIBLE);
						mTvCard_num_right.setVisibility(View.INVISIBLE);
						// Undoes the increment so the same page is requested on the next bottom
						// event.
						global_page_num--;
						next_page_get_flag = true;
						showDialog(1);
					} else {
						mTvCard_num_left.setVisibility(View.VISIBLE);
						mTvCard_num_middle.setVisibility(View.VISIBLE);
						mTvCard_num_right.setVisibility(View.VISIBLE);
						// リスト更新設定
						String mailUrl = "https://www.cardservice.example/app/api/sp/get_my_cabinet";
						mGetMyCabinetTaskNoBitmap = new GetMyCabinetTaskNoBitmap(HomeCabinetActivity.this,mailUrl,getApplicationContext());
						mGetMyCabinetTaskNoBitmap.execute(strArray);
						mServerConnetctRetryFlag  = true;
						showDialog(2);//ダイヤログの開始
						dismiss_dialog_flag = true;
					}



				}
			}
		});

	}



	/**
	 * 分かれた結果を処理する
	 * @param arraylist (JSONパーサーで分かれた結果)
	 * @param card_bitmap (JSONパーサーで分かれた結果)
	 */
	private void treatResultList(ArrayList<Map<String, String>> arraylist, ArrayList<Bitmap> card_bitmap) {
		
		// Rebuilds the whole list from the given lists. card_bitmap must have at least as many
		// elements as arraylist, and both lists are matched by index.
		TextView temp = (TextView)findViewById(R.id.textView_card_num_middle);
		temp.setText(mCardNum);
		temp = null;
		
		LayoutInflater myInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		int arraySize = arraylist.size();
		
		LinearLayout cardLayout = (LinearLayout)findViewById(R.id.cabinetCardLayout);
		cardLayout.removeAllViews();
		for(int i = 0; i < arraySize; i++) {

			// The cast requires each element to be a HashMap.
			HashMap<String, String> work_info = (HashMap<String, String>) arraylist.get(i);

			Bitmap image = card_bitmap.get(i);
			// A null bitmap is replaced with the fail drawable, so each row still shows an image.
			if(image == null){
				// 読み込み失敗時の画像をセットする
				image = BitmapFactory.decodeResource(getResources(), R.drawable.fail);
			}
			addCardRow(work_info,image,i,myInflater);
		}

		//メモリー解放
		cardLayout = null;

	}
	/**
	 * リストに項目を追加する
	 * @param cardInfo (個人情報のMap)
	 * @param thumbnail (サムネイル画像)
	 * @param num (リストCount)
	 * @param myInflater (インフレーター)
	 */
	private void addCardRow(HashMap<String, String> cardInfo , Bitmap thumbnail , int num , LayoutInflater myInflater) {
		
		// Inflates one row from a HashMap and a thumbnail, appends it to the card layout, and
		// makes the layout visible.
		LinearLayout cardLayout = (LinearLayout)findViewById(R.id.cabinetCardLayout);
		cardLayout.setVisibility(View.VISIBLE);

		final View cabinetCardItemV = myInflater.inflate(R.layout.item_in_cabinet_card_list, null);

		//プリント番号
		TextView print_number = (TextView) cabinetCardItemV.findViewById(R.id.TextView_print_number);
		String content_number_label = cardInfo.get("print_unique_id");
		print_number.setText(content_number_label);
		print_number = null;//クリア
		content_number_label = null;//クリア

		//名前
		TextView card_title = (TextView) cabinetCardItemV.findViewById(R.id.TextView_cabinet_card_contents_name);
		String content_name = cardInfo.get("bizipop_content_name");
		final String final_content_name;
		// An empty name is shown as 未設定. A missing bizipop_content_name key gives null here and
		// throws.
		if(content_name.equals("")){
			final_content_name = "未設定";
		}else{
			final_content_name = content_name ;
		}
		card_title.setText(final_content_name);

		//用紙サイズ
		TextView print_type = (TextView) cabinetCardItemV.findViewById(R.id.TextView_cabinet_card_print_paper_size);
		String paper_size_width = cardInfo.get("papersize_setting");

		// Maps the server's paper code to a display label; for example, "A4_koutaku" becomes
		// "A4（光沢紙）". Unknown codes are shown unchanged.
		if(paper_size_width.equals("B5")){
			paper_size_width ="B5（普通紙）";
		}else if(paper_size_width.equals("A4")){
			paper_size_width ="A4（普通紙）";
		}else if(paper_size_width.equals("A4_koutaku")){
			paper_size_width ="A4（光沢紙）";
		}else if(paper_size_width.equals("B4")){
			paper_size_width ="B4（普通紙）";
		}else if(paper_size_width.equals("A3")){
			paper_size_width ="A3（普通紙）";
		}else if(paper_size_width.equals("L")){
			paper_size_width ="L判";
		}else if(paper_size_width.equals("2L")){
			paper_size_width ="2L判";
		}else{
			//そのまま出す
		}
		print_type.setText(paper_size_width);
		print_type = null;//クリア
		paper_size_width = null;//クリア
		
		//メモタイプ
		TextView create_type = (TextView) cabinetCardItemV.findViewById(R.id.TextView_cabinet_create_type);
		final String _create_type = cardInfo.get("create_type");
		String width = cardInfo.get("base_width");
		String height = cardInfo.get("base_height");
		// base_width and base_height must be integer strings, or parseInt throws
		// NumberFormatException.
		final String _generate_create_type = Util.create_type_label(_create_type,Integer.parseInt(width),Integer.parseInt(height));
		create_type.setText(_generate_create_type);
		create_type = null;//クリア
		width = null;//クリア
		height = null;//クリア

		//日付
		TextView regist_date = (TextView) cabinetCardItemV.findViewById(R.id.TextView_cabinet_regist_date);
		String _regist_date = cardInfo.get("regist_date");
		regist_date.setText(_regist_date);
		regist_date = null;//クリア

		//イメージ
		final String image_path = cardInfo.get("masked_path");
		final String pdf_path = cardInfo.get("pdf_path");
		final String card_record_id = cardInfo.get("record_id");
		//カード番号
		final String card_print_number = cardInfo.get("print_unique_id");
		//カードタイプ
		final String card_type = cardInfo.get("create_type");
		//カード製作日
		final String card_create_date = cardInfo.get("regist_date");
		//カード削除日
		final String card_delete_date = cardInfo.get("regist_date");
		//カード更新日
		final String card_update_date = cardInfo.get("update_date");
		//サムネイルパス
		final String thumbnail_path = cardInfo.get("thumb_path");
		
		ImageView work_type = (ImageView) cabinetCardItemV.findViewById(R.id.CardInCabinetImageView);

		work_type.setImageBitmap(thumbnail);

		//ヘッダー表示
		LinearLayout header_layout =(LinearLayout)cabinetCardItemV.findViewById(R.id.companyHeaderLayout);
		//クリックリスナー
		header_layout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				TextView card_id = (TextView) cabinetCardItemV.findViewById(R.id.card_record_id_textView);
				card_id.setText(card_record_id);
				
				TextView image_path_tv = (TextView) cabinetCardItemV.findViewById(R.id.tv_image_path);
				image_path_tv.setText(image_path);
				
				Intent intent = new Intent(HomeCabinetActivity.this, CabinetViewCard.class);
				intent.putExtra("CABINET_CARD_RECORD_ID", card_record_id);
				// For pdf_content cards, the viewer gets pdf_path in place of masked_path.
				if(_create_type.equals("pdf_content")){
					intent.putExtra("CABINET_CARD_IMAGE_PATH", pdf_path);
				}else{
					intent.putExtra("CABINET_CARD_IMAGE_PATH", image_path);
				}
				intent.putExtra("CABINET_CARD_CREATE_TYPE", _create_type);
				intent.putExtra("CABINET_CARD_GENERATE_CREATE_TYPE",_generate_create_type);
				intent.putExtra("CABINET_CARD_PRINT_NUMBER", card_print_number);
				intent.putExtra("CABINET_CARD_TYPE", card_type);
				intent.putExtra("THUMBNAIL_PATH", thumbnail_path);
				intent.putExtra("CABINET_CARD_CREATE_DATE", card_create_date);
				intent.putExtra("CABINET_CARD_DELETE_DATE", card_delete_date);
				intent.putExtra("edit_info_content_name", final_content_name);

				startActivity(intent);

				overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
				// Recycles each bitmap in mCabinetlist before finishing, so rows drawn from those
				// bitmaps must not be displayed again.
				int deleteCounter = mCabinetlist.size();
				for(int i = 0; i < deleteCounter; i++){
					Bitmap temp = mCabinetlist.get(i);
					if(temp != null){
						temp.recycle();
					}
					temp = null;
				}
				
				finish();
			}

		});

		cardLayout.addView(cabinetCardItemV);

		//メモリ解放
		work_type = null;

	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles two results: the chooser's picked image (request 7) and request code 123, which
        // re-fetches the current page.
        super.onActivityResult(requestCode, resultCode, data);
		Bundle extras = null;
		if(data != null){
	        extras = data.getExtras();
		}

        // Any result other than RESULT_OK, including a cancelled chooser, is ignored.
        if (resultCode == RESULT_OK) {
            // Target folder on external storage; if mkdir fails, only a log line is written.
            String path = Environment.getExternalStorageDirectory().getPath();
            String folder = path + "/BiziPop" ;

            File dir = new File(folder);
            if (!dir.exists()) {
                if(!dir.mkdir()){
                    Log.e("Debug","Make Dir Error");
                }
            }
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            mStPhotoFilePath = folder + "/"
                    + sdf.format(cal.getTime())
                    + ".jpg";
            sdf = null;
            cal = null;
	         // On RESULT_OK, data is assumed to be present.
	         Uri returndata = data.getData();
	         switch(requestCode){
	            case REQUEST_KITKAT_PICK_CONTENT:
	               try{
	            	   // Loads the picked image at full size, then writes it as a JPEG at quality
	            	   // 100. The stream opens in append mode, so an existing file with the same
	            	   // name grows.
	            	   Bitmap image = MediaStore.Images.Media.getBitmap(getContentResolver(),returndata);
	            	   try{
			       		//SDカードに保存する場合
	                       FileOutputStream outStream = new FileOutputStream(mStPhotoFilePath,true);
	                       image.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
	                       outStream.close();
	                   } catch (Exception e) {
	                       Log.e("Debug",e.getMessage());
	                       // A failed write leaves the switch before dialog 6, so the color choice
	                       // appears only after the file is saved.
	                       break;
	                   }

			       	image = null;
	               }catch(Exception e){
			    	   e.printStackTrace();
			    	   break;
	               }
	               showDialog(6);
	               break;

	            case 123:
				if(resultCode == RESULT_OK){
					// リスト更新設定
					SharedPreferences _pref = getSharedPreferences("BiziMojiPrefs", Context.MODE_PRIVATE);
					
					String personalId = _pref.getString("p", "");
					
					String page_num = String.valueOf(global_page_num);
					String[] strArray ={personalId,page_num};
					// リスト更新設定
					String mailUrl = "https://www.cardservice.example/app/api/sp/get_my_cabinet";
					// This request is not stored in mGetMyCabinetTaskNoBitmap, so onDestroy does
					// not cancel it.
					new GetMyCabinetTaskNoBitmap(this,mailUrl,getApplicationContext()).execute(strArray);
					mServerConnetctRetryFlag  = true;
					showDialog(2);//ダイヤログの開始
					dismiss_dialog_flag = true;
				}
				break;

	         }// switch(request_code)

		}
                
                
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("HomeCabinetActivity", "**** onSaveInstanceState() ****");

		// Stores both lists under the keys that onRestoreInstanceState reads back.
		outState.putSerializable("INFO_LIST_DATA", mInfoList);
		outState.putSerializable("CABINET_LIST_DATA", mCabinetlist);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.d("HomeCabinetActivity", "**** onRestoreInstanceState() ****");

		// The casts are unchecked; a key missing from the bundle gives null, and the rebuild below
		// is then skipped.
		mInfoList = (ArrayList<Map<String, String>>) savedInstanceState.getSerializable("INFO_LIST_DATA");
		mCabinetlist  = (ArrayList<Bitmap>) savedInstanceState.getSerializable("CABINET_LIST_DATA");

		// Rebuilds the card views from the restored lists when both were saved, without a new
		// server request.
		if(mInfoList != null && mCabinetlist != null){
			treatResultList(mInfoList,mCabinetlist);
		}

    }


	 //ネット接続を調べる。
	 private boolean checkFailure() {

		// Returns true, meaning no usable network, as soon as the manager or any of the mobile,
		// Wi-Fi or Bluetooth infos or states is null. It returns false only when one of the three
		// is CONNECTED, so a device without mobile network info reports failure even while Wi-Fi
		// is up.
		ConnectivityManager cm =
		        (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm == null){
			return true;
		}
		NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if(mobileNetwork == null){
			return true;
		}
		NetworkInfo.State mobile = mobileNetwork.getState();
		if(mobile == null){
			return true;
		}

		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(wifiNetwork == null){
			return true;
		}
		NetworkInfo.State wifi = wifiNetwork.getState();
		if(wifi == null){
			return true;
		}


		NetworkInfo bluetoothNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
		if(bluetoothNetwork == null){
			return true;
		}
		NetworkInfo.State bluetooth = bluetoothNetwork.getState();
		if(bluetooth == null){
			return true;
		}

		if (mobile.equals(NetworkInfo.State.CONNECTED) || wifi.equals(NetworkInfo.State.CONNECTED) || bluetooth.equals(NetworkInfo.State.CONNECTED)) {
			return false;



		} else {
			return true;

		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The activity builds a managed dialog once per id and reuses it on later showDialog
		// calls, so each text set here stays fixed for the activity's lifetime.
		super.onCreateDialog(id);
		switch (id) {
		case 0:
			AlertDialog.Builder error_builder = new AlertDialog.Builder(this);
			error_builder.setTitle("通信エラー");
			String message = "アルバムの取得に失敗しました。\n再度お試しください。";
			error_builder.setMessage(message);
			error_builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {

				}
			});

			AlertDialog error_alert = error_builder.create();

			return error_alert;
		// Network error from the connectivity checks. It can't be dismissed with back, and OK only
		// closes it.
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("ネットワークエラー");
			String message2 = "BiziIDサーバと通信が行えませんでした。\nインターネットへの接続を確認してください。";
			builder.setMessage(message2);
			//カンセルダイアログ
			builder.setCancelable(false);

			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {

				}
			});

			AlertDialog alert = builder.create();

			return alert;
		case 2:
			// Progress dialog shown while a list request is out. Cancelling it does nothing else,
			// so the request keeps running, and the handler or the list callback closes it later.
			ProgressDialog dialog2 = new ProgressDialog(this);
			dialog2.setMessage("データ取得中...");

			dialog2.setIndeterminate(true);
			dialog2.setOnCancelListener(new DialogInterface.OnCancelListener(){

				@Override
				public void onCancel(DialogInterface dialog) {
				  //ignore
				}

			});

			return dialog2;

		// Shown when a list request fails after its one resend; OK finishes the activity.
		case 3: {
			AlertDialog.Builder builder3 = new AlertDialog.Builder(this);

			builder3.setTitle(getResources().getString(R.string.dialog_title_confirm));
			builder3.setMessage(getResources().getString(R.string.dialog_message_server_connect_error));

			builder3.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {

					finish();
				}
			});
			AlertDialog alert1 = builder3.create();

			return alert1;
		}
		case 4: {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(
					this);
			builder1.setTitle(getResources().getString(
					R.string.dialog_title_upload_picture));
			builder1.setMessage(getResources().getString(
					R.string.dialog_message_upload_picture));
			builder1.setPositiveButton(
					getResources().getString(R.string.dialog_button_ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {

							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
							Intent receivedIntent = Intent.createChooser(intent,
									"ギャラリーアプリを選択"); // アプリ選択画面を表示
							startActivityForResult(receivedIntent,
									REQUEST_KITKAT_PICK_CONTENT);

						}
					});
			builder1.setNegativeButton(
					getResources().getString(R.string.dialog_select_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					});
			AlertDialog alert1 = builder1.create();

			return alert1;
		}
		// Stores the chosen color mode in the static mStColorType, then shows dialog 7.
		case 6: {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(
					this);
			builder1.setTitle(getResources().getString(
					R.string.dialog_title_select_color));
			builder1.setMessage(getResources().getString(
					R.string.dialog_message_select_color));
			builder1.setPositiveButton(
					getResources().getString(R.string.dialog_button_select_color),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							mStColorType = "color";
							showDialog(7);
						}
					});

			builder1.setNegativeButton(
					getResources().getString(R.string.dialog_button_select_monochrome),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							mStColorType = "monochrome";
							showDialog(7);
						}
					});
			AlertDialog alert1 = builder1.create();

			return alert1;
		}
		case 7: {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(
					this);
			builder1.setTitle(getResources().getString(
					R.string.dialog_title_upload_pict));
			builder1.setMessage(getResources().getString(
					R.string.dialog_message_upload_pict));
			builder1.setPositiveButton(
					getResources().getString(R.string.dialog_button_ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					});

			builder1.setNegativeButton(
					getResources().getString(R.string.dialog_select_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					});
			AlertDialog alert1 = builder1.create();

			return alert1;
		}

		// Shown after the server answers "ok". OK clears the cache and the rows, then relaunches
		// so the list is fetched from the server again.
		case 8:
			AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
			builder3.setTitle(getResources().getString(R.string.dialog_title_confirm_upload));
			builder3.setMessage(getResources().getString(R.string.dialog_message_confirm_upload));
			builder3.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					//キャッシュを消去する
					try{
						File cacheDir = getCacheDir();
						if(cacheDir != null && cacheDir.isDirectory()){
							deleteDir(cacheDir);
						}
					}catch(Exception e){
					  //ignore
					}
					//表示しているリストを消去する
					LinearLayout cardLayout = (LinearLayout)findViewById(R.id.cabinetCardLayout);
					cardLayout.removeAllViews();

					//データ取得
					restart();

				}
			});

			AlertDialog alert3 = builder3.create();

			return alert3;

		case 9:
			// Upload progress dialog; onFinishUploadContents dismisses it.
			ProgressDialog dialog3 = new ProgressDialog(this);
			dialog3.setMessage("アップロード中...");

			dialog3.setIndeterminate(true);
			dialog3.setOnCancelListener(new DialogInterface.OnCancelListener(){

				@Override
				public void onCancel(DialogInterface dialog) {
				  //ignore
				}

			});

			return dialog3;

			
			
		// Dialogs 10 to 14 are the upload error messages picked in onFinishUploadContents from the
		// server's result string; each OK only closes the dialog.
		case 10:
			AlertDialog.Builder builder5 = new AlertDialog.Builder(this);
			builder5.setTitle(getResources().getString(R.string.dialog_title_confirm_upload_error));
			builder5.setMessage(getResources().getString(R.string.dialog_message_confirm_upload_over_pdf_page_limit_error));
			builder5.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {

				}
			});

			AlertDialog alert5 = builder5.create();

			return alert5;


		case 11:
			AlertDialog.Builder builder6 = new AlertDialog.Builder(this);
			builder6.setTitle(getResources().getString(R.string.dialog_title_confirm_upload_error));
			builder6.setMessage(getResources().getString(R.string.dialog_message_confirm_upload_over_limit_filesize));
			builder6.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {

				}
			});

			AlertDialog alert6 = builder6.create();

			return alert6;

		case 12:
			AlertDialog.Builder builder7 = new AlertDialog.Builder(this);
			builder7.setTitle(getResources().getString(R.string.dialog_title_confirm_upload_error));
			builder7.setMessage(getResources().getString(R.string.dialog_message_confirm_image_size_error_1));
			builder7.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {

				}
			});

			AlertDialog alert7 = builder7.create();

			return alert7;


		case 13:
			AlertDialog.Builder builder9 = new AlertDialog.Builder(this);
			builder9.setTitle(getResources().getString(R.string.dialog_title_confirm_upload_error));
			builder9.setMessage(getResources().getString(R.string.dialog_message_confirm_image_size_error_3));
			builder9.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {

				}
			});

			AlertDialog alert9 = builder9.create();

			return alert9;

		case 14:
			AlertDialog.Builder builder10 = new AlertDialog.Builder(this);
			builder10.setTitle(getResources().getString(R.string.dialog_title_confirm_upload_error));
			builder10.setMessage(getResources().getString(R.string.dialog_message_confirm_upload_error));
			builder10.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {

				}
			});

			AlertDialog alert10 = builder10.create();

			return alert10;

		default:
			break;
		}
		// Ids with no case here return null.
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	/* (非 Javadoc)
	 * @see com.evvavex.bizimoji.tasks.GetImageBitmapCasheTask.OnFinishGetImageBitmapCasheListener#onFinishGetImageBitmapCashe(android.graphics.Bitmap, java.util.Map)
	 */
	@Override
	public void onFinishGetImageBitmapCashe(Bitmap download_img,
			Map<String, String> paramMap) {
		 // Builds a row the same way as addCardRow, but from a thumbnail read from the cache.
		 // Reopening the paging gate here means the next page can be requested before the rest of
		 // this page's rows have arrived.
		 this.next_page_get_flag = true;
		 LayoutInflater myInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		    LinearLayout cardLayout2 = (LinearLayout)findViewById(R.id.cabinetCardLayout);
		    cardLayout2.setVisibility(View.VISIBLE);

			final View cabinetCardItemV = myInflater.inflate(R.layout.item_in_cabinet_card_list, null);

			//プリント番号
			TextView print_number = (TextView) cabinetCardItemV.findViewById(R.id.TextView_print_number);
			String content_number_label = paramMap.get("print_unique_id");
			print_number.setText(content_number_label);
			print_number = null;//クリア
			content_number_label = null;//クリア

			//名前
			TextView card_title = (TextView) cabinetCardItemV.findViewById(R.id.TextView_cabinet_card_contents_name);
			String content_name2 = paramMap.get("bizipop_content_name");
			String final_content_name2;
			// An empty name shows 未設定; a missing key gives null and throws.
			if(content_name2.equals("")){
				final_content_name2 = "未設定";
			}else{
				final_content_name2 = content_name2 ;
			}
			card_title.setText(final_content_name2);

			//用紙サイズ
			TextView print_type = (TextView) cabinetCardItemV.findViewById(R.id.TextView_cabinet_card_print_paper_size);
			String paper_size_width = paramMap.get("papersize_setting");

			// Same paper code mapping as in addCardRow; unknown codes are shown as they are.
			if(paper_size_width.equals("B5")){
				paper_size_width ="B5（普通紙）";
			}else if(paper_size_width.equals("A4")){
				paper_size_width ="A4（普通紙）";
			}else if(paper_size_width.equals("A4_koutaku")){
				paper_size_width ="A4（光沢紙）";
			}else if(paper_size_width.equals("B4")){
				paper_size_width ="B4（普通紙）";
			}else if(paper_size_width.equals("A3")){
				paper_size_width ="A3（普通紙）";
			}else if(paper_size_width.equals("L")){
				paper_size_width ="L判";
			}else if(paper_size_width.equals("2L")){
				paper_size_width ="2L判";
			}else{
				//そのまま出す
			}
			print_type.setText(paper_size_width);
			print_type = null;//クリア
			paper_size_width = null;//クリア

			//メモタイプ
			TextView create_type = (TextView) cabinetCardItemV.findViewById(R.id.TextView_cabinet_create_type);
			final String _create_type = paramMap.get("create_type");
			String width = paramMap.get("base_width");
			String height = paramMap.get("base_height");
			// Throws NumberFormatException unless both base sizes are integer strings.
			final String _generate_create_type = Util.create_type_label(_create_type,Integer.parseInt(width),Integer.parseInt(height));
			create_type.setText(_generate_create_type);
			create_type = null;//クリア
			width = null;//クリア
			height = null;//クリア

			//日付
			TextView regist_date = (TextView) cabinetCardItemV.findViewById(R.id.TextView_cabinet_regist_date);
			String _regist_date = paramMap.get("regist_date");
			regist_date.setText(_regist_date);
			regist_date = null;//クリア

			//イメージ
			final String image_path = paramMap.get("masked_path");
			final String pdf_path = paramMap.get("pdf_path");
			final String card_record_id = paramMap.get("record_id");
			//カード番号
			final String card_print_number = paramMap.get("print_unique_id");
			//カードタイプ
			final String card_type = paramMap.get("create_type");
			//カード製作日
			final String card_create_date = paramMap.get("regist_date");
			//カード削除日
			final String card_delete_date = paramMap.get("update_date");
			//カード更新日
			final String card_update_date = paramMap.get("update_date");
			//サムネイルパス
			final String thumbnail_path = paramMap.get("thumb_path");
		
			ImageView CardInCabinetImageView = (ImageView) cabinetCardItemV.findViewById(R.id.CardInCabinetImageView);
			
			CardInCabinetImageView.setImageBitmap(download_img);
			
			download_img = null;
			
			//ヘッダー表示
			LinearLayout header_layout =(LinearLayout)cabinetCardItemV.findViewById(R.id.companyHeaderLayout);
			//クリックリスナー
			header_layout.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {

					TextView card_id = (TextView) cabinetCardItemV.findViewById(R.id.card_record_id_textView);
					card_id.setText(card_record_id);
					
					TextView image_path_tv = (TextView) cabinetCardItemV.findViewById(R.id.tv_image_path);
					image_path_tv.setText(image_path);
					
					Intent intent = new Intent(HomeCabinetActivity.this, CabinetViewCard.class);
					intent.putExtra("CABINET_CARD_RECORD_ID", card_record_id);
					if(_create_type.equals("pdf_content")){
						intent.putExtra("CABINET_CARD_IMAGE_PATH", pdf_path);
					}else{
						intent.putExtra("CABINET_CARD_IMAGE_PATH", image_path);
					}
					intent.putExtra("CABINET_CARD_CREATE_TYPE", _create_type);
					intent.putExtra("CABINET_CARD_GENERATE_CREATE_TYPE",_generate_create_type);
                    intent.putExtra("CABINET_CARD_PRINT_NUMBER", card_print_number);
					intent.putExtra("CABINET_CARD_TYPE", card_type);
					intent.putExtra("THUMBNAIL_PATH", thumbnail_path);
					intent.putExtra("CABINET_CARD_CREATE_DATE", card_create_date);
					intent.putExtra("CABINET_CARD_DELETE_DATE", card_delete_date);

					startActivity(intent);

					overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
					
					finish();
				}

			});

			cardLayout2.addView(cabinetCardItemV);

			// Each row moves the counters on. SampleHandler closes dialog 2 when mListCounter
			// equals mListSize, and shows the reload button when mTempListSize is 0.
			this.mListCounter ++;

			// Only positive values are decremented, so -1 stays -1. A page of 3 gives 3, 2, 1,
			// then 0.
			if(mTempListSize > 0){
				mTempListSize = mTempListSize - 1;
			}
			
			

	}

	/* (非 Javadoc)
	 * @see com.evvavex.bizimoji.tasks.GetImageBitmapUrlMyCabinetTask.OnFinishGetImageBitmapURLMyCabinetListener#onFinishGetImageBitmapURLMyCabinet(java.lang.String, java.util.Map)
	 */
	@Override
	public void onFinishGetImageBitmapURLMyCabinet(String paramImage_path,
			Map<String, String> paramMap) {
		// Builds a row from a thumbnail that was downloaded to the file at paramImage_path.
		// Otherwise it matches the cache callback, and it also reopens the paging gate.
		next_page_get_flag = true;
		 LayoutInflater myInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		    LinearLayout cardLayout2 = (LinearLayout)findViewById(R.id.cabinetCardLayout);
			cardLayout2.setVisibility(View.VISIBLE);

			final View cabinetCardItemV = myInflater.inflate(R.layout.item_in_cabinet_card_list, null);

			//プリント番号
			TextView print_number = (TextView) cabinetCardItemV.findViewById(R.id.TextView_print_number);
			String content_number_label = paramMap.get("print_unique_id");
			print_number.setText(content_number_label);
			print_number = null;//クリア
			content_number_label = null;//クリア

			//名前
			TextView card_title = (TextView) cabinetCardItemV.findViewById(R.id.TextView_cabinet_card_contents_name);
			String content_name3 = paramMap.get("bizipop_content_name");
			String final_content_name3;
			// An empty name shows 未設定; a missing key gives null and throws.
			if(content_name3.equals("")){
				final_content_name3 = "未設定";
			}else{
				final_content_name3 = content_name3 ;
			}
			card_title.setText(final_content_name3);

			//用紙サイズ
			TextView print_type = (TextView) cabinetCardItemV.findViewById(R.id.TextView_cabinet_card_print_paper_size);
			String paper_size_width = paramMap.get("papersize_setting");

			// Same paper code mapping as in addCardRow; unknown codes are shown as they are.
			if(paper_size_width.equals("B5")){
				paper_size_width ="B5（普通紙）";
			}else if(paper_size_width.equals("A4")){
				paper_size_width ="A4（普通紙）";
			}else if(paper_size_width.equals("A4_koutaku")){
				paper_size_width ="A4（光沢紙）";
			}else if(paper_size_width.equals("B4")){
				paper_size_width ="B4（普通紙）";
			}else if(paper_size_width.equals("A3")){
				paper_size_width ="A3（普通紙）";
			}else if(paper_size_width.equals("L")){
				paper_size_width ="L判";
			}else if(paper_size_width.equals("2L")){
				paper_size_width ="2L判";
			}else{
				//そのまま出す
			}
			print_type.setText(paper_size_width);
			print_type = null;//クリア
			paper_size_width = null;//クリア

			//メモタイプ
			TextView create_type = (TextView) cabinetCardItemV.findViewById(R.id.TextView_cabinet_create_type);
			final String _create_type = paramMap.get("create_type");
			String width = paramMap.get("base_width");
			String height = paramMap.get("base_height");
			// Throws NumberFormatException unless both base sizes are integer strings.
			final String _generate_create_type = Util.create_type_label(_create_type,Integer.parseInt(width),Integer.parseInt(height));
			create_type.setText(_generate_create_type);
			create_type = null;//クリア
			width = null;//クリア
			height = null;//クリア

			//日付
			TextView regist_date = (TextView) cabinetCardItemV.findViewById(R.id.TextView_cabinet_regist_date);
			String _regist_date = paramMap.get("regist_date");
			regist_date.setText(_regist_date);
			regist_date = null;//クリア

			//イメージ
			final String image_path = paramMap.get("masked_path");
			final String pdf_path = paramMap.get("pdf_path");
			final String card_record_id = paramMap.get("record_id");
			//カード番号
			final String card_print_number = paramMap.get("print_unique_id");
			//カードタイプ
			final String card_type = paramMap.get("create_type");
			//カード製作日
			final String card_create_date = paramMap.get("regist_date");
			//カード削除日
			final String card_delete_date = paramMap.get("update_date");
			//カード更新日
			final String card_update_date = paramMap.get("update_date");
			//サムネイルパス
			final String thumbnail_path = paramMap.get("thumb_path");

			mImageView = (ImageView) cabinetCardItemV.findViewById(R.id.CardInCabinetImageView);

			// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888. decodeFile returns
			// null if the file can't be decoded, and the image view then shows nothing.
			BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inPurgeable = true;
	        options.inPreferredConfig = Bitmap.Config.RGB_565;
			mDownloadImg =  BitmapFactory.decodeFile(paramImage_path, options);

			mImageView.setImageBitmap(mDownloadImg);
			options = null;


			//ヘッダー表示
			LinearLayout header_layout =(LinearLayout)cabinetCardItemV.findViewById(R.id.companyHeaderLayout);
			//クリックリスナー
			header_layout.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					TextView card_id = (TextView) cabinetCardItemV.findViewById(R.id.card_record_id_textView);
					card_id.setText(card_record_id);
					
					TextView image_path_tv = (TextView) cabinetCardItemV.findViewById(R.id.tv_image_path);
					image_path_tv.setText(image_path);
					
					Intent intent = new Intent(HomeCabinetActivity.this, CabinetViewCard.class);
					intent.putExtra("CABINET_CARD_RECORD_ID", card_record_id);
					if(_create_type.equals("pdf_content")){
						intent.putExtra("CABINET_CARD_IMAGE_PATH", pdf_path);
					}else{
						intent.putExtra("CABINET_CARD_IMAGE_PATH", image_path);
					}
					intent.putExtra("CABINET_CARD_PRINT_NUMBER", card_print_number);
					intent.putExtra("CABINET_CARD_CREATE_TYPE", card_type);
					intent.putExtra("THUMBNAIL_PATH", thumbnail_path);
					intent.putExtra("CABINET_CARD_CREATE_DATE", card_create_date);
					intent.putExtra("CABINET_CARD_DELETE_DATE", card_delete_date);
					intent.putExtra("CABINET_CARD_GENERATE_CREATE_TYPE",_generate_create_type);
					

					startActivity(intent);

					overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);

					finish();
				}

			});

			cardLayout2.addView(cabinetCardItemV);

			// Counted the same way as the cache callback, so SampleHandler sees rows from both
			// sources together.
			this.mListCounter ++;
			
			if(mTempListSize > 0){
				mTempListSize = mTempListSize - 1;
			}

	}

	/* (非 Javadoc)
	 * @see com.evvavex.bizimoji.tasks.GetMyCabinetTaskNoBitmap.OnFinishGetMyCabinetNoBitmapListener#onFinishGetMyCabinetNoBitmap(int, java.util.ArrayList, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void onFinishGetMyCabinetNoBitmap(int rspCode,
			ArrayList<Map<String, String>> paramArrayList, String _status , String all_page,String total_item, String card_num) {
		// dismissDialog throws if dialog 2 was never shown, for example for the request sent on a
		// new intent after a restart, so the error is only printed.
		try{
			 dismissDialog(2);
		  }catch(Exception e){
			e.printStackTrace();
        }
		if(HttpURLConnection.HTTP_OK == rspCode){
			// all_page must be an integer string; it sets the limit for scrolling.
			global_all_page = Integer.parseInt(all_page);

			// A success uses up the retry allowance, so a later failure goes straight to dialog 3.
			mServerConnetctRetryFlag = false;

			mInfoList = paramArrayList;

			TextView count_num = (TextView)findViewById(R.id.textView_card_num_middle);
			count_num.setText(total_item);
			
			// リスト更新設定
			SharedPreferences.Editor editorFortExecute = mAppPrefs.edit();
			editorFortExecute.putString("get_cabinet_list_status", "ok");
			editorFortExecute.commit();

	        // mListSize and mTempListSize both become this page's item count, which SampleHandler
	        // compares against the row counters.
	        mListSize = paramArrayList.size();
			int arraySize = paramArrayList.size();
			mListSize = arraySize;
			mTempListSize = arraySize;
            mListChangeFlag = false;
			// Starts one image task per item, and each row is appended in that task's callback.
			for(int i = 0; i < arraySize; i++) {

                // Set to false by onDestroy. The loop then stops starting tasks and restores the
                // flag to true.
                if(mContinueFlag == false){
                	mContinueFlag = true;
                	return;
				}
                
				Map<String,String> paramMap = paramArrayList.get(i);
				//キャッシュの存在を確認
				String record_id = paramMap.get("record_id");
				String thumbnail_image_url = paramMap.get("thumb_path");
				//キャッシュ画像のある、ディレクトリを取得する
				File cacheDir = getCacheDir();
				String cache_path = cacheDir.getPath();
				// Cached thumbnails are named by record id; record_id "42" maps to
				// <cacheDir>/42.JPEG.
				String cache_file_path = cache_path + "/" + record_id + ".JPEG";
				File file = new File(cache_file_path);
				// With no cached file, the absolute thumbnail URL is built from the
				// server-relative thumb_path and downloaded; otherwise the cached file is decoded.
				if(!file.exists()){
					//取得していない場合
        			String clearUrl = "https://www.cardservice.example"+ thumbnail_image_url + "?app_token=YOUR_APP_TOKEN";
	     			//URLからBitmapをダウンロードするclassの定義
				    mGetImageBitmapUrlMyCabineTask = new GetImageBitmapUrlMyCabinetTask(
				    													this,clearUrl,paramMap,getApplicationContext());
				    mGetImageBitmapUrlMyCabineTask.execute();
					
				} else {
					//キャッシュ画像を使用する
					new GetImageBitmapCasheTask(
                            this, cache_file_path, paramMap, getApplicationContext())
							.execute();

				}


			}


		} else {
			// A failed response is resent once with the same page while the retry flag is set, and
			// the flag is then cleared. A second failure in a row shows dialog 3, and OK there
			// finishes the activity.
			if(!mServerConnetctRetryFlag){
				showDialog(3);
			}else{
				// リスト更新設定
				SharedPreferences _pref = getSharedPreferences("BiziMojiPrefs", Context.MODE_PRIVATE);
				String personalId = _pref.getString("p", "");
				String page_num = String.valueOf(global_page_num);
				String[] strArray ={personalId,page_num};
				// リスト更新設定
				String mailUrl = "https://www.cardservice.example/app/api/sp/get_my_cabinet";
				mGetMyCabinetTaskNoBitmap = new GetMyCabinetTaskNoBitmap(this,mailUrl,getApplicationContext());
				mGetMyCabinetTaskNoBitmap.execute(strArray);
				showDialog(2);//ダイヤログの開始
				dismiss_dialog_flag = true;

				mServerConnetctRetryFlag  = false;
			}

		}
		
	}
	
	/* (非 Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Nulling the handler stops the polling loop, because handleMessage reschedules only while
		// this field is non-null; a tick already queued still runs once.
		mSampleHandler = null;

	}



	/* (共通 Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A new handler on each resume, with delay 0 for an immediate first tick; it then repeats
		// every 1000 ms.
		mSampleHandler = new SampleHandler();
		mSampleHandler.sleep(0);
        // The page index goes back to 0 only while no card has been loaded, so pages already
        // shown are not fetched again.
        if(mListCounter == 0){
            this.global_page_num = 0;
        }
        // Reopens the paging gate, so a request that was left waiting does not block scrolling
        // after a resume.
        this.next_page_get_flag = true;
	}

	/* (非 Javadoc)
	 * @see com.evvavex.bizimoji.tasks.UploadContentsTask.OnFinishUploadContentsListener#onFinishUploadContents(int, java.lang.String[])
	 */
	@Override
	public void onFinishUploadContents(int i, String[] paramArrayList) {

		// Throws if dialog 9 was never shown.
		dismissDialog(9);
		
		// Only a 200 answer with a result array is examined, and only its first element is read.
		if(HttpURLConnection.HTTP_OK == i && paramArrayList != null){
			String returnResult = paramArrayList[0];
			// Maps the result string to a dialog: "ok" gives 8, the page limit gives 10, the file
			// size gives 11, image_size_error_1 or 2 gives 12, image_size_error_3 or 4 gives 13,
			// and anything else gives 14.
			if(returnResult.equals("ok")){
				//登録完了ダイヤログを出して終了
				showDialog(8);

			}else if(returnResult.equals("over_pdf_page_limit_error")){
				//登録制限枚数エラー
				showDialog(10);
			}else if(returnResult.equals("over_limit_filesize")){
				//1ファイル最大容量
				showDialog(11);

				
			}else if((returnResult.equals("image_size_error_1"))||(returnResult.equals("image_size_error_2"))){
				//画像サイズが小さい
				showDialog(12);

				
		
			}else if((returnResult.equals("image_size_error_3"))||(returnResult.equals("image_size_error_4"))){
				//HTMLのエラー
				showDialog(13);

			}else{
				showDialog(14);
			}

		}else {
			//リトライダイアログを出す(connectioneError)
			showDialog(4);

		}

	}
	
	/* (非 Javadoc)
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Handles the same CABINET_GET_THUM_KIND values as onCreate when an intent reaches the
		// running instance. Here GET_SERVER does not clear the cache before restart(), and FINISH
		// does not write the "ng" status.
		if(intent != null){

			
			String temp = intent.getStringExtra("CABINET_GET_THUM_KIND");
			
			if(temp != null){
				if(temp.equalsIgnoreCase("GET_SERVER")){
					//表示しているリストを消去する
					LinearLayout cardLayout = (LinearLayout)findViewById(R.id.cabinetCardLayout);
					cardLayout.removeAllViews();
					restart();
					
					
				} else if(temp.equalsIgnoreCase("FINISH")){
					try{
						dismissDialog(2);
					}catch(Exception e){
						e.printStackTrace();
					}
					finish();
				}
			}
			
			// HOME_END_STATUS "end" returns to SplashActivity and marks the screen as not started.
			String temp2 = intent.getStringExtra("HOME_END_STATUS");
			
			if(temp2 != null){
				if(temp2.equalsIgnoreCase("end")){
					//終了して、スプラッシュに戻る
					 Intent intent2 = new Intent(HomeCabinetActivity.this, SplashActivity.class);

				     startActivity(intent2);
					
					SharedPreferences.Editor status_editor_temp = mAppPrefs.edit();
					//キャビネット画面の開始状態を保存する
					status_editor_temp.putString("CABINET_START_STAUS", "ng");
					status_editor_temp.commit();
					finish();
				}
			}

		}

	}
	


	/**
	 *リスタート
	 */
	public void restart(){

    	// Resets the stored scroll position to x 0 and y -1, then finishes this instance and
    	// starts a new one with no extras and no transition. The new onCreate therefore fetches
    	// page 0 without clearing the cache itself, which is why the callers clear it first.
    	SharedPreferences.Editor mPreferenceEditor = getSharedPreferences("BiziMojiPrefs", Context.MODE_PRIVATE).edit();
        mPreferenceEditor.putInt("CABINET_SCROLL_X", 0);
        mPreferenceEditor.putInt("CABINET_SCROLL_Y", -1);
        mPreferenceEditor.commit();
		Intent intent = new Intent();
		intent.setClass(HomeCabinetActivity.this, HomeCabinetActivity.class);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);

  }
    
	/* (共通 Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

        // Stops the item loop in onFinishGetMyCabinetNoBitmap and cancels the stored tasks with
        // interruption.
        this.mContinueFlag = false;
		if(mGetMyCabinetTaskNoBitmap != null){
			mGetMyCabinetTaskNoBitmap.cancel(true);
		}
		if(mGetImageBitmapUrlMyCabineTask != null){
			mGetImageBitmapUrlMyCabineTask.cancel(true);
		}

	}
	
	
	/**
	 * キャッシュを削除する
	 * @param dir
	 * @return
	 */
	public static boolean deleteDir(File dir) {
        // Deletes depth-first and stops at the first entry it can't delete, returning false with
        // the rest left in place. Given getCacheDir(), it also deletes the cache directory itself
        // after emptying it. Callers wrap the call in a try.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                	return false;
                }
            }
        }

        // ディレクトリが空、またはファイルの場合、削除する
        return dir.delete();
	}

	@Override
	public void onBackPressed() {
		// The superclass finishes the activity; the "ng" status marks the screen as closed.
		super.onBackPressed();
		SharedPreferences.Editor status_editor_temp = mAppPrefs.edit();
		//キャビネット画面の開始状態を保存する
		status_editor_temp.putString("CABINET_START_STAUS", "ng");
		status_editor_temp.commit();
	}
	

	/**
	 * 画像更新処理
	 *
	 */
	public class SampleHandler extends Handler {

		 	/**
		 	 * Periodic UI tick on the main thread that watches the shared row counters.
		 	 */
		 	public SampleHandler(){
		 		
		 	}

	        @Override
	        public void handleMessage(Message msg) {

	        	// Shows the reload button once every row of the page has arrived; -1, the value
	        	// before a response, never matches.
	        	if(mTempListSize == 0){
					mReloadBtn.setVisibility(View.VISIBLE);
				}
	        	
	        	if(mListCounter == 0){
				}else if(mListCounter == mListSize){
					if(dismiss_dialog_flag == true ){
											
						try{
							dismissDialog(2);
							dismiss_dialog_flag = false;
							next_page_get_flag = true;
						} catch(Exception e) {
							e.printStackTrace();
						}
						if(mEditeFlag == true){
							mEditeFlag = false;
						}
					}

				}

	            // Reschedules itself every 1000 ms until onPause nulls mSampleHandler.
	            if (mSampleHandler != null) {
	          	 mSampleHandler.sleep(1000);
	            }
	        }

	        /**
	         * Does not block: it removes any pending tick so only one is ever queued, then posts a
	         * new one after delayMills.
	         */
	        public void sleep(long delayMills) {
	            removeMessages(0);
	            sendMessageDelayed(obtainMessage(0), delayMills);
	        }
	    };

}
