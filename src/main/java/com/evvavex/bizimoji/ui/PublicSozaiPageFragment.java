/*
 * Builds a list of cards for the application's public material entries, all at once when the
 * fragment's view is created. onCreateView reads the shared list from MyApplication, inflates one
 * card per map, fills its text fields from the map's keys, and shows the thumbnail in a WebView
 * whose HTML comes from generatePage. generatePage reads the mImagePath field instead of taking a
 * parameter, so that field has to be set for the current card before each page is built. Tapping a
 * card either opens CabinetViewMaterial or hands the card's data back to the calling activity,
 * depending on ResultType.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass. Use the
 * {@link PublicSozaiPageFragment#newInstance} factory method to create an
 * instance of this fragment.
 */
public class PublicSozaiPageFragment extends Fragment {

    private static final String TAG = "コンビニビジ文字プリント_PublicSozaiPageFragment";


    /**
     * Bundle keys shared by newInstance, which writes the values, and onCreate, which reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Static, so every instance shares it; it is assigned in onCreateView from the host activity's
     * Application object.
     */
    private static com.evvavex.bizimoji.MyApplication app;

    private View mView;

    //Listを指定回数分捨てさせるための値
    private int mTempListSize;

    /**
     * Chooses what a card tap does: 0 opens the detail screen, and any other value returns the
     * card's data as an activity result.
     */
    private int ResultType;
    /**
     * One map per card, holding string values under keys such as sozai_name, sozai_create_type,
     * regist_date and thumbnail_path.
     */
    private ArrayList<Map<String,String>> mInfoList;
    private boolean next_page_get_flag;
    /**
     * Incremented once per card added and never reset here, so it keeps counting if the view is
     * created again.
     */
    private int mListCounter ;

    //for JS ++++++++++++
    private String mImagePath;
    //for JS ----------

    private boolean mContinueFlag;

    private boolean mServerConnetctRetryFlag = false;  //リトライ(再接続)フラグ

    /**
     * The framework recreates fragments through this no-argument constructor, so values must
     * travel in the arguments Bundle and not through constructor parameters.
     */
    public PublicSozaiPageFragment() {
        // Required empty public constructor.
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PublicSozaiPageFragment.
     */
    public static PublicSozaiPageFragment newInstance(String param1, String param2) {
        // Putting the parameters into the arguments Bundle lets them survive recreation; onCreate
        // copies them back into mParam1 and mParam2.
        PublicSozaiPageFragment fragment = new PublicSozaiPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor, and then both
        // parameters stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_public_sozai_page, container, false);

        // The activity is attached during onCreateView, so getActivity() is non-null here; later
        // code reads the material list through this field.
        app = (MyApplication)getActivity().getApplication();
        // The loop below stops as soon as this flag is false, so it is set to true before the
        // cards are built.
        mContinueFlag = true;

        //選択に戻る ボタン ------------
        //ローカルではなく保管庫へ
        LinearLayout mWaku = (LinearLayout) mView.findViewById(R.id.llbt_view_public_seal); //LinearLayoutのボタン
        mWaku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CabinetOpenSealActivity.class);
                intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");            //サムネイル取得種類
                intent.putExtra("CABINET_GET_RESULT_TYPE", 0);                     //保管庫or選択 //0：保管庫　1：選択
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                // Finishing the host means Back does not return to this list after switching to
                // the cabinet screen.
                getActivity().finish();
            }
        });


        mInfoList = app.getPublicSozaiList();
        // An empty list adds no cards and leaves the card container at its layout's initial
        // visibility.
        int listcounter = mInfoList.size();
        for(int i = 0; i < listcounter; i++){

            // A false flag ends the build early and is set back to true, so the next build starts
            // normally.
            if ( mContinueFlag == false){
                mContinueFlag = true ;
                break;
            }

            Map<String,String> map = mInfoList.get(i);
            // Held in a local so the click listeners created below can capture the record id of
            // this particular card.
            String seal_rec_id = map.get("sozai_rec_id");

            next_page_get_flag = true;

            LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The container is looked up again and made visible on every pass, so it only becomes
            // visible when at least one card exists.
            LinearLayout myLL2 = (LinearLayout) mView.findViewById(R.id.cabinetCardLayout);
            myLL2.setVisibility(View.VISIBLE);   //リンナーレイアウトを表示させる

            //レイアウト
            View v = inflater2.inflate(R.layout.item_in_cabinet_open_seal_list, null);

            final TextView SealNameTextView = (TextView) v.findViewById(R.id.TextView_seal_name);
            String seal_name = map.get("sozai_name");
            // An empty name shows the string resource placeholder, and an empty handle name shows
            // a fixed label instead.
            if (seal_name.equals("")) seal_name = getResources().getText(R.string.cabinet_view_seal_name_nothing).toString();
            // Final copies exist so the anonymous listeners can capture the displayed values.
            final String finalSealName = seal_name;
            SealNameTextView.setText(finalSealName);

            final TextView HandleNameTextView = (TextView) v.findViewById(R.id.TextView_handle_name);
            String handle_name = map.get("bizimoji_username");
            if (handle_name.equals("")) handle_name = "未設定";
            HandleNameTextView.setText(handle_name);

            final TextView SealTypeTextView = (TextView) v.findViewById(R.id.TextView_seal_type);
            String seal_create_type = "";
            final String finalSealCreateType;
            // Maps the create type to a label, for example "frame" gives the frame label; any
            // other value, including an empty one, falls through to the raw label.
            if (map.get("sozai_create_type").equals("mold")) {
                seal_create_type = getResources().getText(R.string.cabinet_view_seal_type_mold).toString();
            } else if (map.get("sozai_create_type").equals("frame")) {
                seal_create_type = getResources().getText(R.string.cabinet_view_seal_type_frame).toString();

            } else if (map.get("sozai_create_type").equals("handcrop")) {
                seal_create_type = getResources().getText(R.string.cabinet_view_seal_type_hand_crop).toString();
            } else {
                seal_create_type = getResources().getText(R.string.cabinet_view_seal_type_raw).toString();
            }
            finalSealCreateType = seal_create_type;
            SealTypeTextView.setText(finalSealCreateType);

            final TextView CreateDateTextView = (TextView) v.findViewById(R.id.TextView_seal_create_date);
            // The registration date is shown exactly as stored, with no parsing or formatting.
            final String seal_create_date = map.get("regist_date");
            CreateDateTextView.setText(seal_create_date);


            //プレビューサムネイル表示　-------------------------------------------------
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            //for JS ++++++++++++++++++++++++++++++++++
            mImagePath = map.get("thumbnail_path");

            // Wide viewport, overview mode and an initial scale of 1 make the generated page fit
            // the WebView's width without scrolling.
            WebView wv = (WebView)v.findViewById(R.id.wv_preview);
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setLoadWithOverviewMode(true);
            wv.getSettings().setUseWideViewPort(true);
            wv.setVerticalScrollbarOverlay(true);
            wv.setInitialScale(1);
            wv.setVerticalScrollBarEnabled(false);
            wv.setHorizontalFadingEdgeEnabled(false);
            wv.loadDataWithBaseURL("file:///android_res/", generatePage(), "text/html", "utf-8", null);
            // A transparent background lets the card's own background show around the image.
            wv.setBackgroundColor(0x00000000);
            //for JS -------------------------------------

            final String create_img_path = map.get("create_img_path");
            final String biziseal_username = map.get("bizimoji_username");
            final String biziseal_user_record_id = map.get("bizimoji_user_record_id");


            ((LinearLayout) v.findViewById(R.id.companyHeaderLayout)).setOnClickListener(new View.OnClickListener() {
                // This header listener and the preview listener below do the same thing: with
                // ResultType 0 it opens CabinetViewMaterial with the card's details and
                // CABINET_KIND 2, and otherwise it sets RESULT_OK with the same extras, without
                // CABINET_KIND, and finishes the host activity.
                @Override
                public void onClick(View view) {

                    //マテリアル編集　ダイアログへ
                    if (ResultType == 0) { //0：保管庫
                        Intent intent = new Intent(getActivity(), CabinetViewMaterial.class);
                        intent.putExtra("CABINET_SEAL_IMAGE_PATH", create_img_path); //作成素材画像
                        intent.putExtra("CABINET_SEAL_NAME", finalSealName);
                        intent.putExtra("CABINET_SEAL_TYPE", finalSealCreateType);
                        intent.putExtra("CABINET_SEAL_CREATE_DATE", seal_create_date);
                        intent.putExtra("CABINET_SEAL_REC_ID", seal_rec_id);
                        intent.putExtra("CABINET_KIND", 2);
                        intent.putExtra("CABINET_BIZIMOJI_USER_NAME", biziseal_username);
                        intent.putExtra("CABINET_BIZIMOJI_USER_RECORD_ID", biziseal_user_record_id);
                        startActivity(intent);
                        // The transition override has to follow startActivity directly to apply to
                        // this launch.
                        getActivity().overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                    } else { //1：選択

                        Intent intent = new Intent();
                        intent.putExtra("CABINET_SEAL_IMAGE_PATH", create_img_path);
                        intent.putExtra("CABINET_SEAL_NAME", finalSealName);
                        intent.putExtra("CABINET_SEAL_TYPE", finalSealCreateType);
                        intent.putExtra("CABINET_SEAL_CREATE_DATE", seal_create_date);
                        intent.putExtra("CABINET_SEAL_REC_ID", seal_rec_id);
                        intent.putExtra("CABINET_BIZIMOJI_USER_NAME", biziseal_username);
                        intent.putExtra("CABINET_BIZIMOJI_USER_RECORD_ID", biziseal_user_record_id);

                        // setResult must come before finish, or the caller receives no data.
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }

                }
            });
            ((LinearLayout) v.findViewById(R.id.ll_preview)).setOnClickListener(new View.OnClickListener() {
                // Same branching and extras as the header listener, so tapping either area of a
                // card gives the same result.
                @Override
                public void onClick(View view) {
                    //マテリアル編集　ダイアログへ
                    if (ResultType == 0) { //0：保管庫
                        Intent intent = new Intent(getActivity(), CabinetViewMaterial.class);
                        intent.putExtra("CABINET_SEAL_IMAGE_PATH", create_img_path); //作成素材画像
                        intent.putExtra("CABINET_SEAL_NAME", finalSealName);
                        intent.putExtra("CABINET_SEAL_TYPE", finalSealCreateType);
                        intent.putExtra("CABINET_SEAL_CREATE_DATE", seal_create_date);
                        intent.putExtra("CABINET_SEAL_REC_ID", seal_rec_id);
                        intent.putExtra("CABINET_KIND", 2);
                        intent.putExtra("CABINET_BIZIMOJI_USER_NAME", biziseal_username);
                        intent.putExtra("CABINET_BIZIMOJI_USER_RECORD_ID", biziseal_user_record_id);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                    } else { //1：選択
                        Intent intent = new Intent();
                        intent.putExtra("CABINET_SEAL_IMAGE_PATH", create_img_path);
                        intent.putExtra("CABINET_SEAL_NAME", finalSealName);
                        intent.putExtra("CABINET_SEAL_TYPE", finalSealCreateType);
                        intent.putExtra("CABINET_SEAL_CREATE_DATE", seal_create_date);
                        intent.putExtra("CABINET_SEAL_REC_ID", seal_rec_id);
                        intent.putExtra("CABINET_BIZIMOJI_USER_NAME", biziseal_username);
                        intent.putExtra("CABINET_BIZIMOJI_USER_RECORD_ID", biziseal_user_record_id);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                }
            });

            //シールゾーンを保管するビューを追加・表示させる
            myLL2.addView(v);

            // Counts only cards that were actually added, because a break skips this line.
            mListCounter++;

            //ダミーリストサイズを減らす
            if(mTempListSize > 0){
                // The remaining count goes down by one per card but never below zero.
                mTempListSize--;
            }

        }
        return mView;
    }



    //画像表示系++++++++++
    private String generatePage(){
        //HTMLを構築

        //画面の高さを取得し、画像の表示サイズに使う
        WindowManager windowManager = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display disp = windowManager.getDefaultDisplay();
        // The display height is used despite the variable's name; for a 1920-pixel-tall screen the
        // image height becomes 1920/25 = 76 px, with integer division dropping the remainder.
        int width = disp.getHeight();

        // WebView とし ImageViewのようにリソースからでなく、imagepathから取得するようにする
        String contents = "<html>" +
        "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi,width=device-width\">"
        +"<head> <title>Title</title></head><body><div style=\"text-align:center;\"><image id=\"myImage\" src=\"" + TextUtils.htmlEncode(String.valueOf(mImagePath)) + "\" height=\"" + width/25 + "px\" />" +
                "</div></body></html>";

        // htmlEncode escapes quotes and angle brackets in the path so they cannot end the src
        // attribute early; String.valueOf turns a null path into the text "null".
        return contents;
    }
    //画像表示系--------
}
