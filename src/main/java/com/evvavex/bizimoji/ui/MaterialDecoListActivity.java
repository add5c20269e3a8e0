/*
 * Shows a list of downloadable deco materials and returns the one the user picks to the calling
 * activity. On start it rebuilds the list from a JSON string cached in shared preferences, or
 * fetches it with GetMaterialListTask when there is no usable cache. createMaterialList fills
 * parallel per-row lists and records each item in Realm. Tapping a row either returns the stored
 * local path at once or downloads the file first with DownloadFileTask, and the download listener
 * then finishes with the path. The category button fetches categories, shows a picker dialog, and
 * searches again with the chosen category id and keyword. Progress, picker and error UI all go
 * through the legacy showDialog ids 0 to 5 handled in onCreateDialog.
 */
package com.evvavex.bizimoji.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.MaterialListViewAdapter;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.model.GetDecoModel;
import com.evvavex.bizimoji.tasks.DownloadFileTask;
import com.evvavex.bizimoji.tasks.GetCategoryTask;
import com.evvavex.bizimoji.tasks.GetMaterialListTask;
import com.evvavex.bizimoji.tasks.SearchMaterialTask;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is passed to its tasks as their callback, so category and material-list results
 * come back through the interface methods implemented below.
 */
public class MaterialDecoListActivity extends Activity implements GetMaterialListTask.OnFinishGetMaterialListListener, GetCategoryTask.OnFinishGetCategoryTaskListener, SearchMaterialTask.OnFinishGetSearchMaterialTaskListener {

    /**
     * Log tag used by the display-cutout lookup in onAttachedToWindow.
     */
    private static final String TAG = MaterialDecoListActivity.class.getSimpleName();
    /**
     * Class and method names that onAttachedToWindow looks up by reflection to read the safe
     * insets of the display cutout.
     */
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

    private ArrayList<Map<String,String>> mDedoIDList;

    /**
     * Parallel per-row lists: index i in each list describes row i of the ListView, and all are
     * appended together in createMaterialList. listDecoName holds the file name that serves as the
     * Realm deco_name key.
     */
    private List<String> listDecoName =  new ArrayList<>();
    private List<String> listDecoTitle =  new ArrayList<>();
    private List<String> listDecoDownloadPath =  new ArrayList<>();
    /**
     * Appended with each row's Realm download flag in createMaterialList; the adapter is not given
     * this list.
     */
    private List<Boolean> listDecoDownloadFlag = new ArrayList<>();
    private List<String> listDecoSampleFilePath =  new ArrayList<>();
    /**
     * Per-row button label, chosen in createMaterialList from the row's Realm download flag.
     */
    private List<String> listDecoDownButtonString = new ArrayList<>();
    private List<String> listDecoSize = new ArrayList<>();
    /**
     * Per-row generator text, passed to the adapter; it stays empty for rows rebuilt from the
     * preference cache because those maps carry no generated_by key.
     */
    private List<String> ListGeneratedBy =  new ArrayList<>();

    private GetCategoryTask mGetCategoryTask;

    private SearchMaterialTask mSearchMaterialTask;

    /**
     * Categories from the last successful GetCategoryTask; picker value k maps to element k-1
     * because picker value 0 is the no-category entry.
     */
    private ArrayList<Map<String,String>> mCategoryList;
    /**
     * Empty means no category filter; set by the picker's OK handler and read by search_material.
     */
    private String mCategoryID = "";
    /**
     * Whether the clicked row position is saved and restored; mirrors the LIST_POSITION_DECO_USE
     * preference.
     */
    private boolean mPosSaveFlag;

    /**
     * Most recently started download, kept so onDestroy can cancel it.
     */
    private DownloadFileTask Download_file_task;
    private String mDecoDownloadPath;
    /**
     * mDecoName and mDownloadDecoFile are set just before a download starts and are read by the
     * listener when it completes, so they always describe the most recently started download.
     */
    private String mDecoName;
    private String mDecoDownloadFileName;
    /**
     * Target directory under the app's private files directory; created in onCreate if missing.
     */
    private File DecoDownloadDir;

    private File mDownloadDecoFile;
    /**
     * Created once in onCreate, shown when a download starts, then updated and dismissed by the
     * download listener.
     */
    private ProgressDialog mProgressDialogDownLoadDecoData;

    /**
     * Opened in onCreate and closed in onDestroy. Realm instances are confined to their thread, so
     * every query and transaction here must run on the thread that opened it.
     */
    Realm mRealm;

    /**
     * Saved row position read from preferences in onCreate and restored in createMaterialList when
     * mPosSaveFlag is set.
     */
    private int mDecoListPosition;

    private SharedPreferences mAppPrefs;

    /**
     * set_default_material_list runs before DecoDownloadDir and the progress dialog are created.
     * That is fine because both are only read later, from item clicks and download callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_deco_list);

        // Realm初期化
        mRealm = Realm.getDefaultInstance();

        // 設定ファイル取得
        mAppPrefs = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE);

        // for API28
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A translucent status bar plus SHORT_EDGES cutout mode lets the layout draw under the
            // status bar and notch; onAttachedToWindow then shows a header padding view to push
            // content clear of it.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // ノッチ領域にも描画する
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // デコリストを選択した位置
        mDecoListPosition = mAppPrefs.getInt("LIST_POSITION_DECO", 0);

        // デコリストを選択した位置の保存及び復帰フラグ
        mPosSaveFlag = mAppPrefs.getBoolean("LIST_POSITION_DECO_USE", false);

        // Close button
        final Button bt_close = (Button) findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // overridePendingTransition must follow finish to apply to this exit. No setResult
                // is called here, so the caller receives RESULT_CANCELED.
                finish();
                overridePendingTransition(R.anim.in_anim_to_bottom, R.anim.out_anim_to_top);
            }
        });

        // デフォルトの素材リスト
        set_default_material_list();

        // Contextのメソッドを使ってアプリ専用のフォルダを取得
        File appFolder = getFilesDir();
        // アプリ配下のディレクトリオブジェクトを作る
        DecoDownloadDir = new File(appFolder.getAbsolutePath(), "/" + "DecoFolder2");
        // ディレクトリが存在していない場合
        if (!DecoDownloadDir.exists()) {
            // ディレクトリを作成
            if (!DecoDownloadDir.mkdir()) {
                // ディレクトリ作成失敗
                Toast.makeText(this, "ディレクトリ作成に失敗", Toast.LENGTH_LONG).show();
            }
        }

        // デコダウンロードダイアログ
        mProgressDialogDownLoadDecoData = new ProgressDialog(this);
        // Horizontal, determinate and not cancelable; max and progress are set from the download
        // listener's progress callbacks.
        mProgressDialogDownLoadDecoData.setMessage(getResources().getString(R.string.dialog_message_download_deco_archive));
        mProgressDialogDownLoadDecoData.setCancelable(false);
        mProgressDialogDownLoadDecoData.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialogDownLoadDecoData.setIndeterminate(false);
        mProgressDialogDownLoadDecoData.incrementProgressBy(0);

        // Search category button
        final Button bt_search_category = (Button) findViewById(R.id.bt_search_category);
        bt_search_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These values go to the task as a positional array, so reordering them changes
                // what each request field receives.
                String APPLICATION_NAME = "biziseal";
                final String PLATFORM = "Android";
                String VERSION = Build.VERSION.RELEASE;
                final String VERSION_CODE = "1.1.2";
                final String CONTENT_TYPE = "deco";
                final String url = "https://www.app-host.example/bizimoji/api/sp/get_category";

                // Falls back to an empty string when the preference has never been stored.
                String p = mAppPrefs.getString("p", "");
                String[] params = {
                        APPLICATION_NAME,
                        p,
                        PLATFORM,
                        VERSION,
                        VERSION_CODE,
                        CONTENT_TYPE
                };

                // The activity is the callback, so the result arrives in OnFinishGetCategoryTask.
                // THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks instead of queueing
                // on the serial default executor.
                mGetCategoryTask = new GetCategoryTask(MaterialDecoListActivity.this, url, getApplicationContext());
                mGetCategoryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            }
        });

        // Search button
        final Button bt_search = (Button) findViewById(R.id.bt_search);
        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts the search first, then hides the keyboard using the clicked button's
                // window token.
                search_material();

                // キーボードを隠す
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // HIDE_NOT_ALWAYS hides the keyboard unless it was explicitly forced open.
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // デコリストを選択した位置の保存及び復帰SWのON/OFF制御
        CompoundButton sw = (CompoundButton) findViewById(R.id.switch_scroll_position_deco);
        // Keeps mPosSaveFlag and the stored preference in step. commit writes synchronously, so
        // the value is on disk before the listener returns.
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // SW ON
                    Log.d("GridDecoImageActivity", "ON");
                    mPosSaveFlag = true;
                } else {
                    // SW OFF
                    Log.d("GridDecoImageActivity", "OFF");
                    mPosSaveFlag = false;
                }
                // SharedPreferencesに保存
                final SharedPreferences.Editor editor = mAppPrefs.edit();
                editor.putBoolean("LIST_POSITION_DECO_USE", mPosSaveFlag);
                editor.commit(); // 確実に同期的に保存したい場合に使う
            }
        });

        // デコリストを選択した位置SW ON にする
        if(mPosSaveFlag) sw.setChecked(true);
    }

    /**
     * Only HTTP 200 has any effect; other statuses and the message are ignored without feedback.
     * The list is stored before showDialog(3) because the picker is built from mCategoryList.
     */
    @Override
    public void OnFinishGetCategoryTask(int result_status, ArrayList<Map<String, String>> category_list, String msg) {

        if(result_status == HttpURLConnection.HTTP_OK) {
            mCategoryList = category_list;
            showDialog(3);      // 結果をPickerに表示する
        }

    }

    /**
     * dismissDialog(1) assumes the caller showed dialog 1. Every GetMaterialListTask started in
     * this class is followed by showDialog(1). A non-200 status shows dialog 0, whose OK finishes
     * the activity. A 200 whose first message is not "ok" leaves the screen unchanged.
     */
    @Override
    public void onFinishGetMaterialList(int result_status, String[] result_msg, ArrayList<HashMap> output, String rawResStr, int pExecFlg) {

        dismissDialog(1);

        // レスポンスコードをチェック
        if(HttpURLConnection.HTTP_OK == result_status) {
            if (result_msg[0].equals("ok")) {

                createMaterialList(output);
            }
        } else {
            showDialog(0);
        }
    }
    /**
     * Empty: searches in this class use GetMaterialListTask, so their results reach
     * onFinishGetMaterialList instead.
     */
    @Override
    public void OnFinishGetSearchMaterialTask(int result_status, ArrayList<Map<String, String>> material_list, String msg) {
    }


    // デコアーカイブのダウンロードリスナー
    private DownloadFileTask.Listener createListener() {
        // A null result means a progress update; a non-null result means the download ended. Only
        // dlType 1, the only type this activity starts, is handled. The listener touches mRealm,
        // so it must be called on the thread that opened the Realm.
        return new DownloadFileTask.Listener() {
            // ダウンロード完了イベント
            public void onSuccess(Boolean result, int dlType, int contentLength, int currentLength) {

                if (result != null) {
                    if(dlType == 1) {
                        mProgressDialogDownLoadDecoData.dismiss();
                        if (result) {
                            // Success requires a non-empty, complete file. For example, 5000 of
                            // 5000 bytes passes, while 4800 of 5000, or 0 of 0, shows dialog 4. If
                            // no Realm record matches mDecoName, the progress dialog closes and
                            // the screen stays open with no message.
                            if (currentLength > 0 && contentLength == currentLength) {
                                RealmQuery<GetDecoModel> query = mRealm.where(GetDecoModel.class);
                                query.equalTo("deco_name", mDecoName);
                                RealmResults<GetDecoModel> results = query.findAll();
                                // デコファイル保存フラグを更新
                                if (results.size() > 0) {
                                    // Realm objects can only be changed inside a write
                                    // transaction, so the flag and path are set between begin and
                                    // commit.
                                    mRealm.beginTransaction();
                                    results.get(0).setDownloadFlag(true);
                                    String FramePath = mDownloadDecoFile.getPath();
                                    results.get(0).setDownloadFilePath(FramePath);
                                    mRealm.commitTransaction();

                                    // These extra keys must match what the calling activity reads
                                    // from the result intent.
                                    Intent intent = new Intent();
                                    intent.putExtra("FarmeFilePath", FramePath);
                                    intent.putExtra("DecoName", mDecoName);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    overridePendingTransition(R.anim.in_anim_to_bottom, R.anim.out_anim_to_top);
                                }
                            } else {
                                showDialog(4);
                            }
                        } else {
                            showDialog(4);
                        }
                    }
                } else {
                    // Progress branch: max and current are reapplied on every update, so the bar
                    // follows whatever total the task reports.
                    if(dlType == 1) {
                        mProgressDialogDownLoadDecoData.setMax(contentLength);
                        mProgressDialogDownLoadDecoData.setProgress(currentLength);
                    }
                }

            }
        };
    }

    // 素材リストの作成
    private void createMaterialList(ArrayList<HashMap> HashList) {

        // Rebuilds the per-row lists from the given maps, makes sure each item has a Realm record,
        // and binds the adapter and click handling. The values are declared outside the loop, so a
        // key that is absent or null in a row keeps the previous row's value. For example, if row
        // 0 has title "A" and row 1 has no title, row 1 also shows "A"; on row 0 the fallback is
        // an empty string.
        String record_id = "";
        String filename = "";
        String filepath = "";
        String update_date = "";
        String filesize = "";
        String thumbnail_path = "";
        String sort_number = "";
        String title ="";
        String generated_by = "";

        // The size is read once; the lists are cleared so that a new search replaces the old rows
        // instead of appending to them.
        int result_count = HashList.size();
        listDecoName.clear();
        listDecoTitle.clear();
        listDecoDownloadPath.clear();
        listDecoSampleFilePath.clear();
        listDecoSize.clear();
        listDecoDownButtonString.clear();
        ListGeneratedBy.clear();

        for (int i = 0; i < result_count; i++) {

            // The raw HashMap values are cast to String, so a non-String value under any of these
            // keys throws ClassCastException.
            HashMap o1 = HashList.get(i);
            // デコID
            if(o1.get("record_id") != null) {
                record_id = (String) o1.get("record_id");
            }
            if(o1.get("filename") != null) {
                filename = (String) o1.get("filename");
            }
            if(o1.get("filepath") != null) {
                filepath = (String) o1.get("filepath");
            }
            if(o1.get("update_date") !=null) {
                update_date = (String) o1.get("update_date");   // 文字列
            }
            if(o1.get("filesize") != null) {
                filesize = (String) o1.get("filesize");
            }
            if(o1.get("thumbnail_path") !=null) {
                thumbnail_path = (String) o1.get("thumbnail_path");   // サンプル画像パス
            }
            if(o1.get("sort_number") != null) {
                sort_number = (String) o1.get("sort_number");
            }
            if(o1.get("title")!= null) {
                title = (String) o1.get("title");
                // The placeholder label replaces only an empty title that is present; an absent
                // title keeps the carried-over value.
                if (title.equals("")) {
                    title = "未設定";
                }
            }
            if(o1.get("generated_by")!= null) {
                generated_by = (String) o1.get("generated_by");
            }

            // The six lists are appended together so that index i lines up across them; the click
            // handler relies on listDecoName.get(i) and listDecoDownloadPath.get(i) belonging to
            // row i.
            listDecoName.add(filename);
            listDecoTitle.add(title);
            listDecoDownloadPath.add(filepath);
            listDecoSampleFilePath.add(thumbnail_path);
            listDecoSize.add(filesize);
            ListGeneratedBy.add(generated_by);

            boolean download_flag = false;

            // Realmデータを抽出
            RealmQuery<GetDecoModel> query = mRealm.where(GetDecoModel.class);
            // Looks the item up by deco_name equal to the row's file name.
            query.equalTo("deco_name", filename);
            RealmResults<GetDecoModel> results = query.findAll();
            // A missing record is created with the download flag false, so a newly listed item
            // always starts as not downloaded.
            if (results.size() == 0) {
                // 存在しない時は作成
                mRealm.beginTransaction();
                GetDecoModel decoModel = mRealm.createObject(GetDecoModel.class);
                decoModel.setRecordId(record_id);
                decoModel.setFrameName(filename);
                decoModel.setFilePath(filepath);
                decoModel.setUpdateDate(update_date);
                decoModel.setFileSize(filesize);
                decoModel.setDownloadFlag(download_flag);
                decoModel.setThumbnailFilePath(thumbnail_path);
                mRealm.commitTransaction();
            } else {
                // When several records share the name, the last one's flag wins.
                for (int j = 0; j < results.size(); j++) {
                    // 存在する場合は、ダウンロード済みデコの情報を取得
                    download_flag = results.get(j).getDownloadFlag();
                }
            }
            listDecoDownloadFlag.add(download_flag);
            // ダウンロードボタンの文言決定
            if(download_flag) listDecoDownButtonString.add("使う");
            else listDecoDownButtonString.add("ダウンロード");
        }

        // 素材リストをListViewに表示させる
        ListView listView = (ListView) findViewById(R.id.deco_list_view);
        // The casts hold because each list field was initialised as an ArrayList.
        Context con = getApplicationContext();
        ArrayList<String> listTitle = (ArrayList<String>) listDecoTitle;
        ArrayList<String> listDownload = (ArrayList<String>) listDecoDownloadPath;

        ArrayList<String> listThumbNail = (ArrayList<String>) listDecoSampleFilePath;
        ArrayList<String> listDownButt = (ArrayList<String>) listDecoDownButtonString;
        ArrayList<String> listSizet = (ArrayList<String>) listDecoSize;
        ArrayList<String> listGeneratedBy = (ArrayList<String>) ListGeneratedBy;

        MaterialListViewAdapter adapter = new MaterialListViewAdapter(con, R.layout.item_in_material_list, listTitle, listDownload, listDownload, listThumbNail, listDownButt, listSizet, listGeneratedBy);
        listView.setAdapter(adapter);
        // 保存した選択位置を復元
        if(mPosSaveFlag) {
            // Restores the row saved by the click handler, but only when the save switch is on.
            listView.setSelection(mDecoListPosition);
        }

        // クリックリスナーのセット
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every click first stores the clicked position, or 0 when saving is off, before
                // any action below runs.
                if(mPosSaveFlag) {
                    // SharedPreferencesに保存
                    SharedPreferences.Editor editor = mAppPrefs.edit();
                    editor.putInt("LIST_POSITION_DECO", i);

                    editor.commit(); //確実に同期的に保存したい場合に使う
                } else {
                    // SharedPreferencesに保存
                    final SharedPreferences.Editor editor = mAppPrefs.edit();
                    editor.putInt("LIST_POSITION_DECO", 0);

                    editor.commit(); //確実に同期的に保存したい場合に使う
                }

                // Dispatches on the id of the row view passed to onItemClick, so the branch taken
                // depends on the row layout the adapter builds. Any other id only saves the
                // position.
                switch (view.getId()) {
                    case R.id.bt_download:
                    case R.id.materialItem:
                        // アイテムビューをクリックした場合

                        RealmQuery<GetDecoModel> query = mRealm.where(GetDecoModel.class);
                        query.equalTo("deco_name", listDecoName.get(i));
                        RealmResults<GetDecoModel> results = query.findAll();
                        if (results.size() > 0) {
                            // A downloaded item returns its stored path and name immediately. An
                            // undownloaded one starts a download. With no Realm record, nothing
                            // further happens.
                            if (results.get(0).getDownloadFlag()) {
                                // ダウンロード済みの場合は終了処理
                                String FramePath = results.get(0).getDownloadFilePath();
                                String DecoName = results.get(0).getFrameName();
                                Intent intent1 = new Intent();
                                intent1.putExtra("FarmeFilePath", FramePath);
                                intent1.putExtra("DecoName", DecoName);
                                setResult(RESULT_OK, intent1);
                                finish();
                                overridePendingTransition(R.anim.in_anim_to_bottom, R.anim.out_anim_to_top);
                            } else {
                                // 未ダウンロードの場合はダウンロード処理

                                mDecoDownloadPath = listDecoDownloadPath.get(i);
                                // The part of the server path after the marker becomes the local
                                // file name. For example, "/x/upload_decos/a.zip" gives "a.zip". A
                                // path without the marker gives a one-element array, and
                                // filename[1] throws ArrayIndexOutOfBoundsException.
                                String[] filename = listDecoDownloadPath.get(i).split("/upload_decos/");
                                mDecoDownloadFileName = filename[1];
                                mDecoName =  listDecoName.get(i);
                                mDownloadDecoFile = new File(DecoDownloadDir,mDecoDownloadFileName);

                                //非同期処理（AsyncTask）生成
                                Download_file_task = new DownloadFileTask("https://www.app-host.example" + mDecoDownloadPath, mDownloadDecoFile, 1);
                                // A fresh listener for each task; it reads mDecoName and
                                // mDownloadDecoFile when it fires, which is why they are assigned
                                // before the task starts.
                                Download_file_task.setListener(createListener());
                                //非同期内処理（ダウンロード処理）実行
                                Download_file_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                //ダイアログ表示
                                mProgressDialogDownLoadDecoData.show();
                            }
                        }
                        break;
                    // Opens dialog 5, whose first item leads to the image-AI policy page.
                    case R.id.bt_about_ai:
                        // 「画像生成AIについて」が押された場合
                        showDialog(5);
                        break;
                    // Same download start as the undownloaded branch above, but without checking
                    // Realm, so it downloads again even when the item is already stored.
                    case R.id.llbt_download:
                        // ダウンロードボタンが押された場合

                        mDecoDownloadPath = listDecoDownloadPath.get(i);
                        String[] filename = listDecoDownloadPath.get(i).split("/upload_decos/");
                        mDecoDownloadFileName = filename[1];
                        mDecoName = listDecoName.get(i);
                        mDownloadDecoFile = new File(DecoDownloadDir,mDecoDownloadFileName);

                        //非同期処理（AsyncTask）生成
                        Download_file_task = new DownloadFileTask("https://www.app-host.example" + mDecoDownloadPath, mDownloadDecoFile, 1);
                        Download_file_task.setListener(createListener());
                        //非同期内処理（ダウンロード処理）実行
                        Download_file_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        //ダイアログ表示
                        mProgressDialogDownLoadDecoData.show();
                        break;

                    // Returns only the stored path for a downloaded item, without the DecoName
                    // extra the other result paths add.
                    case R.id.llbt_download_ok:
                        // ダウンロード済みのボタンが押された場合
                        RealmQuery<GetDecoModel> query2 = mRealm.where(GetDecoModel.class);
                        query2.equalTo("deco_name", listDecoName.get(i));
                        RealmResults<GetDecoModel> results2 = query2.findAll();
                        if(results2.size() > 0) {
                            if (results2.get(0).getDownloadFlag()) {
                                // ダウンロード済みの場合は終了処理
                                String FarmeFilePath = results2.get(0).getDownloadFilePath();
                                Intent intent1 = new Intent();
                                intent1.putExtra("FarmeFilePath", FarmeFilePath);
                                setResult(RESULT_OK, intent1);
                                // アクティビティを終了
                                finish();
                                overridePendingTransition(R.anim.in_anim_to_bottom, R.anim.out_anim_to_top);
                            }
                        }
                        break;
                }
            }
        });

        return;
    }

    /**
     * Searches by the chosen category id and the typed keyword. When both are empty, it reloads
     * the default list only if the category button still shows the no-category or default label;
     * otherwise it does nothing. The parameters follow the same positional order as
     * set_default_material_list.
     */
    private void search_material() {
        // set params
        String pParam = mAppPrefs.getString("p", "");
        String APPLICATION_NAME = "biziseal";
        String PLATFORM = "Android";
        String VERSION = Build.VERSION.RELEASE;
        String VERSION_CODE = "1.1.2";
        String CONTENT_TYPE = "deco";

        // キーワード
        EditText et_keyword = (EditText) findViewById(R.id.et_keyword);
        String keyword = et_keyword.getText().toString();

        final String url = "https://www.app-host.example/bizimoji/api/search_material2";

        // For example, with the category id empty and the keyword "cat", this goes to the else
        // branch and searches by keyword alone.
        if(mCategoryID.equals("") && keyword.equals("")) {
            // デフォルトのリストを表示

            final Button bt_search_category = (Button) findViewById(R.id.bt_search_category);
            String catStr = bt_search_category.getText().toString();
            // After picking value 0 in the picker, the button text contains the no-category
            // string, so an empty search reloads the default list.
            if(catStr.contains(getResources().getString(R.string.picker_title_search_category_non)) || catStr.contains(getResources().getString(R.string.button_title_search_category_default))) {
                set_default_material_list();
            }
        } else {
            // パラメータに入力された値から、検索結果のリストを生成

            String[] params = {
                    APPLICATION_NAME,
                    pParam,
                    PLATFORM,
                    VERSION,
                    VERSION_CODE,
                    CONTENT_TYPE,
                    mCategoryID,
                    keyword
            };

            // execute runs on AsyncTask's serial executor, unlike the category task. The
            // showDialog(1) that follows is what the dismissDialog(1) in onFinishGetMaterialList
            // closes.
            new GetMaterialListTask(MaterialDecoListActivity.this, url, 1).execute(params);
            showDialog(1);
        }
    }

    // デフォルトの素材リスト生成
    private void set_default_material_list() {

        // パラメータ設定
        String APPLICATION_NAME= "biziseal";
        // Builds the same parameter array as search_material, with an empty category and keyword.
        // It prefers the cached JSON in preferences and uses the network only when the cache is
        // empty or cannot be parsed. This class only reads the cache and never writes it.
        String p = mAppPrefs.getString("p", "");
        String PLATFORM = "Android";
        String VERSION = Build.VERSION.RELEASE;
        String VERSION_CODE = "1.1.2";
        String CONTENT_TYPE = "deco";
        String CATEGORY_ID = "";
        String KEYWORD = "";

        final String url = "https://www.app-host.example/bizimoji/api/search_material2";

        String[] params = {
                APPLICATION_NAME,
                p,
                PLATFORM,
                VERSION,
                VERSION_CODE,
                CONTENT_TYPE,
                CATEGORY_ID,
                KEYWORD
        };

        // キャッシュされた素材情報を引き出し
        String material_info_all = mAppPrefs.getString("MATERIAL_ARRAY_STRING_DECO", "");

        // An empty cache, including on first use, goes straight to the network with the spinner
        // shown.
        if(material_info_all.equals("")) {
            // 通信を使って、新しい素材リストを取得
            new GetMaterialListTask(MaterialDecoListActivity.this, url, 1).execute(params);
            showDialog(1);  // 通信時のダイアログを開く
        } else {

            // JSON キャッシュ取得とパース
            try {
                // Each getString throws JSONException if its key is missing, so one incomplete
                // entry sends the whole list to the network fallback below.
                JSONArray jsonArrayma = new JSONArray(material_info_all);

                int result_count = jsonArrayma.length();
                JSONObject jsonLine;
                String record_id = "";
                String filepath;
                String thumbnail_path;
                String update_date;
                String filename;
                String filesize;
                String title;
                String maskimage_filepath;
                String maskfilename;
                String sort_number;

                // JSON形式のキャッシュデータを、一旦MapListとして再生成
                ArrayList<HashMap> HoleList = new ArrayList<HashMap>();

                // Converts each cached JSON object into the map shape that createMaterialList
                // reads. The mask fields are copied through, but createMaterialList does not read
                // them.
                for(int i=0; i < result_count; i++) {

                    // パースされたJSONから情報を抽出
                    jsonLine = jsonArrayma.getJSONObject(i);
                    HashMap oneLine = new HashMap();

                    // アクセス情報
                    record_id = jsonLine.getString("record_id");
                    filepath = jsonLine.getString("filepath");
                    thumbnail_path = jsonLine.getString("thumbnail_path");
                    sort_number = jsonLine.getString("sort_number");
                    update_date = jsonLine.getString("update_date");   // 文字列
                    filename = jsonLine.getString("filename");
                    title = jsonLine.getString("title");
                    filesize = jsonLine.getString("filesize");

                    // マスク画像情報
                    maskimage_filepath = jsonLine.getString("maskimage_filepath");
                    maskfilename = jsonLine.getString("maskfilename");

                    // 画像データをMapに格納
                    oneLine.put("record_id", record_id);
                    oneLine.put("filepath",filepath);
                    oneLine.put("thumbnail_path",thumbnail_path);
                    oneLine.put("sort_number",sort_number);
                    oneLine.put("update_date",update_date);
                    oneLine.put("filename",filename);
                    oneLine.put("title",title);
                    oneLine.put("filesize",filesize);
                    oneLine.put("maskimage_filepath", maskimage_filepath);
                    oneLine.put("maskfilename", maskfilename);
                    // No generated_by key is put here, so generated_by stays empty for every
                    // cached row.
                    HoleList.add(oneLine);
                }

                // 素材リストをListViewに表示させる
                createMaterialList(HoleList);

            } catch (JSONException e) {
                // Rows built before the failing entry are discarded, because createMaterialList is
                // not reached. The list then comes from the network as on an empty cache.
                e.printStackTrace();

                // JSONのパースエラー発生時は、通信を行う
                // 通信を使って、新しい素材リストを取得
                new GetMaterialListTask(MaterialDecoListActivity.this, url, 1).execute(params);
                showDialog(1);  // 通信時のダイアログを開く
            }

        }
    }

    /**
     * Empty, so the back key does nothing. The screen closes through the close button, a
     * selection, a download result, or the OK of an error dialog.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The download task is cancelled before Realm is closed, because its listener writes through
     * mRealm.
     */
    @Override
    protected void onDestroy() {
        if (Download_file_task != null) {
            Download_file_task.cancel(true);
        }
        if (mRealm != null) {
            mRealm.close();
        }
        super.onDestroy();
    }

    /**
     * Legacy managed dialogs: onCreateDialog runs the first time showDialog is called with an id,
     * and later calls show that same instance. The title padding is 24dp by 16dp in pixels; at
     * density 2.0 that is 48 by 32, with the int cast truncating fractions.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        final int dp = 24; // タイトルテキストを左右24 dp余白追加
        final int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        final int dp2 = 16; // タイトルテキストを上下 16dp余白追加
        final int px2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp2, getResources().getDisplayMetrics());

        Dialog dialog = null;
        // The base implementation's return value is not used; the dialog comes only from the
        // switch.
        super.onCreateDialog(id);
        switch (id) {
            // Dialog 0, shown when the list request does not return HTTP 200. Its OK closes the
            // whole activity.
            case 0: // 通信エラー
                android.app.AlertDialog.Builder failDialog = new android.app.AlertDialog.Builder(MaterialDecoListActivity.this);
                TextView tv_failTitle = new TextView(MaterialDecoListActivity.this);
                tv_failTitle.setBackgroundColor(ContextCompat.getColor(MaterialDecoListActivity.this, R.color.bijimoji_purple));
                tv_failTitle.setTextColor(Color.WHITE);
                tv_failTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv_failTitle.setPadding(px,px2,px,px2);
                tv_failTitle.setText(getResources().getString(R.string.dialog_title_network_error));
                tv_failTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                failDialog.setCustomTitle(tv_failTitle);
                failDialog.setMessage(getResources().getString(R.string.dialog_message_network_error));
                failDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK ボタンをクリックした時の処理
                        finish();
                    }
                });
                dialog = failDialog.create();
                break;
            // Dialog 1: an indeterminate, non-cancelable spinner that stays up until
            // onFinishGetMaterialList dismisses it.
            case 1: // 素材一覧取得中
                dialog = new ProgressDialog(this);
                ((ProgressDialog) dialog).setMessage(getResources().getString(R.string.dialog_message_get_deco_list));
                ((ProgressDialog) dialog).setIndeterminate(true);
                dialog.setCancelable(false);

                break;
            case 2: // 通信中
                dialog = new ProgressDialog(this);
                ((ProgressDialog) dialog).setMessage(getResources().getString(R.string.dialog_message_download_deco_archive));
                ((ProgressDialog) dialog).setIndeterminate(true);
                dialog.setCancelable(false);
                break;
            // The picker covers values 0 through np_max. Value 0 is the no-category entry and
            // value k maps to mCategoryList.get(k-1). The displayed array must hold max-min+1
            // entries or NumberPicker rejects it. For example, 3 categories give max 3 and an
            // array of 4.
            case 3: // Select category
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.picker_dialog,null, false);

                // categoryリストをピッカーに入れる
                int np_max = mCategoryList.size();

                NumberPicker np = (NumberPicker) layout.findViewById(R.id.numberPicker);
                np.setMaxValue(np_max);
                np.setMinValue(0);

                String[] category_array = new String[np_max + 1];
                category_array[0] = getResources().getString(R.string.picker_title_search_category_non);
                Map<String,String> category_item = new HashMap<>();
                for(int i=0; i < np_max; i++) {
                    category_item = mCategoryList.get(i);
                    category_array[i+1] = category_item.get("category_name");
                }
                np.setDisplayedValues(category_array);

                android.app.AlertDialog.Builder selectCategoryDialog = new android.app.AlertDialog.Builder(MaterialDecoListActivity.this);
                TextView tv_selectCategoryTitle = new TextView(MaterialDecoListActivity.this);
                tv_selectCategoryTitle.setBackgroundColor(ContextCompat.getColor(MaterialDecoListActivity.this, R.color.bijimoji_purple));
                tv_selectCategoryTitle.setTextColor(Color.WHITE);
                tv_selectCategoryTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv_selectCategoryTitle.setPadding(px,px2,px,px2);
                tv_selectCategoryTitle.setText(getResources().getString(R.string.dialog_title_select_search_category));
                tv_selectCategoryTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                selectCategoryDialog.setCustomTitle(tv_selectCategoryTitle);
                selectCategoryDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // With pos > 0, the category id and button label are set before searching.
                        // With pos 0, both are cleared, so search_material then reloads the
                        // default list unless a keyword is typed.
                        int pos = np.getValue();
                        Button bt_search_category = (Button) findViewById(R.id.bt_search_category);
                        if(pos > 0) {
                            Map<String,String> CategoryItem = mCategoryList.get(pos-1);
                            mCategoryID = CategoryItem.get("category_record_id");
                            bt_search_category.setText(getResources().getString(R.string.button_title_search_category_result) + CategoryItem.get("category_name") + getResources().getString(R.string.button_title_search_category_result2));
                            search_material();
                        } else {
                            mCategoryID = "";
                            bt_search_category.setText(getResources().getString(R.string.button_title_search_category_result) + getResources().getString(R.string.picker_title_search_category_non) + getResources().getString(R.string.button_title_search_category_result2));
                            search_material();
                        }
                    }
                });
                // Cancel leaves the category id and button label unchanged.
                selectCategoryDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel ボタンをクリックした時の処理
                    }
                });

                selectCategoryDialog.setView(layout);
                dialog = selectCategoryDialog.create();

                break;
            // Dialog 4 is shown on an incomplete or failed download; its OK finishes the activity
            // instead of returning to the list.
            case 4: // ダウンロード失敗
                android.app.AlertDialog.Builder failDLDialog = new android.app.AlertDialog.Builder(MaterialDecoListActivity.this);
                TextView tv_failDLTitle = new TextView(MaterialDecoListActivity.this);
                tv_failDLTitle.setBackgroundColor(ContextCompat.getColor(MaterialDecoListActivity.this, R.color.bijimoji_purple));
                tv_failDLTitle.setTextColor(Color.WHITE);
                tv_failDLTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv_failDLTitle.setPadding(px,px2,px,px2);
                tv_failDLTitle.setText(getResources().getString(R.string.dialog_title_cannot_connect_server));
                tv_failDLTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                failDLDialog.setCustomTitle(tv_failDLTitle);
                failDLDialog.setMessage(getResources().getString(R.string.dialog_message_download_fail));
                failDLDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK ボタンをクリックした時の処理
                        finish();
                    }
                });
                dialog = failDLDialog.create();
                break;
            // Dialog 5 cannot be cancelled by tapping outside. Choosing either item dismisses it:
            // item 0 also opens InfoWebActivity with a title and policy page address, and item 1
            // just closes it.
            case 5: // 画像生成AIについて
                String[] items = {getResources().getString(R.string.dialog_select_view_ai_policy), getResources().getString(R.string.dialog_select_close)};

                AlertDialog.Builder infoDialog = new AlertDialog.Builder(MaterialDecoListActivity.this);
                infoDialog.setCancelable(false);
                TextView tv_infoTitle = new TextView(MaterialDecoListActivity.this);
                tv_infoTitle.setBackgroundColor(ContextCompat.getColor(MaterialDecoListActivity.this, R.color.bijimoji_purple));
                tv_infoTitle.setTextColor(Color.WHITE);
                tv_infoTitle.setTypeface(Typeface.DEFAULT_BOLD);
                tv_infoTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv_infoTitle.setPadding(px,px2,px,px2);
                tv_infoTitle.setText(getResources().getString(R.string.dialog_title_message_about_image_ai_deco));
                tv_infoTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                infoDialog.setCustomTitle(tv_infoTitle);

                infoDialog.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which に、選択されたアイテムのインデックスが渡されます
                        switch(which) {
                            case 0:
                                Intent intent = new Intent(MaterialDecoListActivity.this, InfoWebActivity.class);
                                intent.putExtra("INFO_TITLE", getResources().getString(R.string.header_title_about_ceate_image_ai));
                                intent.putExtra("INFO_URL", "https://www.policy-host.example/for_app/policy.html?from=bizimoji");
                                startActivity(intent);
                                overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);
                                break;
                            case 1:
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog = infoDialog.create();
                break;
        }
        return dialog;
    }

    /**
     * Adds nothing to the base behaviour; the dialogs are reused as they were first built.
     */
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id,dialog);

    }

    // ノッチ領域の値を取得する処理
    @Override
    public void onAttachedToWindow() {
        // Below API 23 getRootWindowInsets does not exist, so the method returns early.
        // getDisplayCutout is looked up by reflection; where it is missing, getMethod throws and
        // the catch only logs, leaving the header padding view as the layout defines it.
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            // WindowInsetsを取得
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            // A null here is only logged; the reflective invoke that follows then throws and ends
            // in the catch below.
            if (windowInsets == null) {
                Log.e(TAG, "windowInsets == null");
            }
            // DisplayCutoutを取得
            Object displayCutout = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT).invoke(windowInsets);
            if (displayCutout == null) {
                Log.e(TAG, "displayCutout == null");
            }

            // DisplayCutoutクラスを取得
            Class cutoutClass = Class.forName(CLASS_DISPLAY_CUTOUT);
            // Methodを取得
            /*
             * Insetの取得
             * セーフエリアの座標を求める場合、sizeからInsetを引きましょう。
             * ↓のようにしてInsetを取得できます
             **/
            @SuppressWarnings("JavaReflectionMemberAccess")
            Method getSafeInsetTop = cutoutClass.getMethod(FIELD_GET_SAFE_INSET_TOP);
            @SuppressWarnings("JavaReflectionMemberAccess")
            Method getSafeInsetLeft = cutoutClass.getMethod(FIELD_GET_SAFE_INSET_LEFT);
            @SuppressWarnings("JavaReflectionMemberAccess")
            Method getSafeInsetRight = cutoutClass.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
            @SuppressWarnings("JavaReflectionMemberAccess")
            Method getSafeInsetBottom = cutoutClass.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);

            // Each invoke returns a boxed Integer that is unboxed to int; a null displayCutout
            // makes invoke throw, which lands in the catch.
            int top = (Integer) getSafeInsetTop.invoke(displayCutout);
            int left = (Integer) getSafeInsetLeft.invoke(displayCutout);
            int right = (Integer) getSafeInsetRight.invoke(displayCutout);
            int bottom = (Integer) getSafeInsetBottom.invoke(displayCutout);

            // Only the top inset is used: any non-zero top inset shows the header padding view, so
            // the content clears the notch drawn over by the translucent status bar.
            if( top != 0) {
                // PaddingViewを有効にします。
                LinearLayout headerPaddingView = (LinearLayout) findViewById(R.id.header_padding_layout);
                headerPaddingView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // Any reflection or lookup failure ends here, and the header padding stays as the
            // layout sets it.
            Log.e(TAG, "Error when getting display cutout size");
        }

    }
}
