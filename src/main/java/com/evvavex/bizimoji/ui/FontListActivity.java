/*
 * Presents a sectioned list of downloadable fonts and returns the chosen font's local file path
 * and name to the calling activity as its result. onCreate opens a Realm instance, starts
 * GetFontListSectionTask and shows a blocking progress dialog. The task calls back
 * onFinishGetFontListSection, which records each font in parallel lists and in Realm, computes
 * section start offsets and wires the adapter and click handler. Depending on the clicked view, a
 * font recorded as downloaded finishes the activity with its stored path, or the mFontDownload*
 * fields are filled and confirmation dialog 3 is shown. That dialog's download button starts
 * DownloadFontFileTask, whose listener marks the Realm record downloaded and finishes the
 * activity.
 */
package com.evvavex.bizimoji.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.FontListViewSectionAdapter;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.model.GetFontModel;
import com.evvavex.bizimoji.tasks.DownloadFontFileTask;
import com.evvavex.bizimoji.tasks.GetFontListSectionTask;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Implements the list-task callback so the fetched font data arrives in onFinishGetFontListSection
 * on this instance.
 */
public class FontListActivity extends Activity implements GetFontListSectionTask.OnFinishGetFontListSectionListener {

    private static final String TAG = FontListActivity.class.getSimpleName();

    /**
     * Parallel lists indexed by flat list position: entry i of each list describes the same font,
     * and one entry is appended to each per font in onFinishGetFontListSection.
     */
    private List<String> listFontName = new ArrayList<String>();
    private List<String> listFontDownloadPath = new ArrayList<String>();
    /**
     * Download state as read from Realm when the list was built; the download listener does not
     * update it, so the click handlers recheck Realm before returning a stored path.
     */
    private List<Boolean> listFontDownloadFlag = new ArrayList<Boolean>();;
    private List<String> listFontSampleFilePath = new ArrayList<String>();
    /**
     * Button label per font, chosen from the download flag and passed to the adapter.
     */
    private List<String> listFontDownButtonString = new ArrayList<String>();
    /**
     * File size text from the server, inserted into the confirmation message before a literal MB
     * suffix.
     */
    private List<String> listFontSize = new ArrayList<String>();

    /**
     * FontFolder under the app's internal files directory; downloaded files are created here and
     * must resolve inside it.
     */
    private File FontDownloadDir;

    /**
     * Selection handed from the item click handler to dialog 3: all four fields are set together
     * just before showDialog(3), and the dialog's message and download button read them.
     */
    private String mFontDownloadName;
    private String mFontDownloadPath;
    private String mFontDownloadFileName;
    private String mFontDownloadSize;

    /**
     * This dialog is rebuilt in every onCreate and belongs to this instance.
     */
    private ProgressDialog mProgressDialogDownLoadFontData;

    /**
     * Holds the most recent download task; replaced each time the dialog's download button is
     * pressed.
     */
    private DownloadFontFileTask mDownloadFontFileTask;

    /**
     * Names looked up by reflection in onAttachedToWindow; on a platform without these members the
     * lookup throws and is caught there.
     */
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

    /**
     * Opened in onCreate and closed in onDestroy; the download listener checks isClosed because
     * its callback is asynchronous and can arrive after the close.
     */
    Realm mRealm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_list);

        // Realm must be open before the list callback and the download listener run, since both
        // query it.
        mRealm = Realm.getDefaultInstance();
        // On Android P and later the window draws under a translucent status bar and into
        // short-edge display cutouts; onAttachedToWindow then reveals the header padding view when
        // the cutout has a top inset.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        Button btBack = findViewById(R.id.button_header_back);
        // onBackPressed is overridden to do nothing, so this header button is the user's way out;
        // it sets no result, leaving the caller the default canceled result.
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
            }
        });

        // Hard-coded user id passed as the task's only execute argument.
        String uid = "bizimoji";
        String url = "https://www.font-server.example/bizimoji/api/get_fonts";
        // Runs the list request on the shared thread pool; dialog 1, shown next, is non-cancelable
        // and stays up until onFinishGetFontListSection dismisses it.
        new GetFontListSectionTask(this, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uid);
        showDialog(1);

        File dir = getFilesDir();

        // mkdir creates only the last path component, relying on the files directory already
        // existing; on failure a toast is shown and onCreate continues.
        FontDownloadDir = new File(dir.getAbsolutePath() + "/FontFolder");
        if (!FontDownloadDir.exists() && !FontDownloadDir.mkdir()) {
            Toast.makeText(this, "ディレクトリ作成に失敗", Toast.LENGTH_LONG).show();
        }
        // Separate from dialog id 2: a determinate horizontal bar whose max and progress the
        // download listener sets from the sizes it reports.
        mProgressDialogDownLoadFontData = new ProgressDialog(this);
        mProgressDialogDownLoadFontData.setMessage(getResources().getString(R.string.dialog_message_download_font_file));
        mProgressDialogDownLoadFontData.setCancelable(false);
        mProgressDialogDownLoadFontData.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialogDownLoadFontData.setIndeterminate(false);
        mProgressDialogDownLoadFontData.incrementProgressBy(0);
    }

    /**
     * A null result marks a progress update whose sizes go to the bar. A non-null result ends the
     * download, and only current_size above 0 and equal to max_size counts as complete: 5000 of
     * 5000 finishes the activity, while 0 of 0 or 4000 of 5000 shows failure dialog 4.
     */
    private DownloadFontFileTask.Listener createListener() {
        return new DownloadFontFileTask.Listener() {
            @Override
            public void onSuccess(Boolean result, String download_font_name, File download_file, int max_size, int current_size) {
                // Querying a closed Realm throws, so an update arriving after onDestroy is
                // dropped.
                if (mRealm.isClosed()) {
                    return;
                }
                if (result != null) {
                    // The bar is dismissed on any end result, complete or not, before the branch
                    // below.
                    mProgressDialogDownLoadFontData.dismiss();

                    if(current_size > 0 && max_size == current_size) {
                        RealmQuery<GetFontModel> query = mRealm.where(GetFontModel.class);
                        query.equalTo("font_name", download_font_name);
                        RealmResults<GetFontModel> result1 = query.findAll();
                        // Only the first record with this font name is marked downloaded and given
                        // the file path that later clicks return.
                        if(result1.size() > 0) {
                            mRealm.beginTransaction();
                            result1.get(0).setDownloadFlag(true);
                            String filePath = download_file.getPath();
                            result1.get(0).setDownloadFilePath(filePath);
                            mRealm.commitTransaction();
                        }
                        // Same two extras as the already-downloaded click paths return: the local
                        // file path and the font name.
                        Intent it = new Intent();
                        it.putExtra("DownloadFilePath", download_file.getPath());
                        it.putExtra("FontName", download_font_name);
                        setResult(RESULT_OK, it);
                        finish();
                        overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                    }
                    else {
                        showDialog(4);
                    }
                } else {
                    mProgressDialogDownLoadFontData.setMax(max_size);
                    mProgressDialogDownLoadFontData.setProgress(current_size);
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Title padding of 24dp and 16dp converted to pixels, truncated by the cast; at density
        // 2.0 this gives 48 and 32 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        int paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        super.onCreateDialog(id);
        // Each id's dialog is built once by the showDialog mechanism and reused until
        // removeDialog; ids are 0 network error, 1 list loading, 2 indeterminate download, 3
        // download confirmation, 4 download failure.
        Dialog dialog = null;
        switch (id) {
            case 0:     //AlertDialog ネットワーク障害
                AlertDialog.Builder alertDialogBuilder0 = new AlertDialog.Builder(this);
                TextView dialogLabel0 = new TextView(this);
                dialogLabel0.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                dialogLabel0.setTextColor(Color.WHITE);
                dialogLabel0.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                dialogLabel0.setPadding(padding, paddingTop, padding, paddingTop);
                dialogLabel0.setText(getResources().getString(R.string.dialog_title_network_error));
                dialogLabel0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                alertDialogBuilder0.setCustomTitle(dialogLabel0);
                alertDialogBuilder0.setMessage(getResources().getString(R.string.dialog_message_network_error));
                alertDialogBuilder0.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK closes the activity without setting a result.
                        finish();
                    }
                });
                dialog = alertDialogBuilder0.create();
                break;
            case 1:     // プログレスダイアログ(APIからフォントリストを取得)
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getResources().getString(R.string.dialog_message_get_font_list));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                dialog = progressDialog;
                break;
            case 2:     // プログレスダイアログ(APIからダウンロード)
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getResources().getString(R.string.dialog_message_download_font_file));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                dialog = progressDialog;
                break;
            case 3:     //カスタムダイアログ（ダウンロード確認）
                final String dowload = getResources().getString(R.string.dialog_button_font_download);
                final String cancel = getResources().getString(R.string.dialog_button_cancel_jp);

                // Dialog 3 reads the mFontDownload* fields only when it is built here, so it must
                // be removed before a different font's confirmation can show new text.
                AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                final View layout = inflater.inflate(R.layout.dialog_font_download, null);
                TextView dialogTitle = layout.findViewById(R.id.tv_title);
                dialogTitle.setText(getResources().getString(R.string.dialog_title_comfirm));
                TextView dialogMsg = layout.findViewById(R.id.tv_message);
                // Size text is appended as received, so the message is correct only if the server
                // sends it in megabytes.
                dialogMsg.setText(mFontDownloadName + getResources().getString(R.string.dialog_message_font_download) + mFontDownloadSize + "MB）");
                Button ok = layout.findViewById(R.id.bt_download);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The file name comes from the server path; if it resolves outside
                        // FontDownloadDir, dialog 3 is discarded and failure dialog 4 is shown,
                        // whose OK finishes the activity.
                        File file = new File(FontDownloadDir, mFontDownloadFileName);
                        if (!isInsideDirectory(FontDownloadDir, file)) {
                            dismissDialog(3);
                            removeDialog(3);
                            showDialog(4);
                            return;
                        }
                        // The font name is the task's sole execute argument.
                        String params[] = {mFontDownloadName};

                        mDownloadFontFileTask = new DownloadFontFileTask(mFontDownloadPath, file);
                        mDownloadFontFileTask.setListener(createListener());
                        mDownloadFontFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                        // The horizontal progress dialog from onCreate is shown over dialog 3,
                        // which stays open; the listener dismisses the progress dialog when the
                        // task reports its end.
                        mProgressDialogDownLoadFontData.show();
                    }
                });
                Button cancel_btn = layout.findViewById(R.id.bt_cancel);
                cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing rather than only dismissing discards the cached dialog so its
                        // message is rebuilt for the next font.
                        dismissDialog(3);
                        removeDialog(3);
                    }
                });
                alertDialog3.setView(layout);
                dialog = alertDialog3.create();
                break;
            case 4:     // AlertDialog サーバー接続障害（ダウンロード失敗）
                AlertDialog.Builder alertDialogBuilder4 = new AlertDialog.Builder(this);
                TextView dialogLabel4 = new TextView(this);
                dialogLabel4.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                dialogLabel4.setTextColor(Color.WHITE);
                dialogLabel4.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                dialogLabel4.setPadding(padding, paddingTop, padding, paddingTop);
                dialogLabel4.setText(getResources().getString(R.string.dialog_title_cannot_connect_server));
                dialogLabel4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                alertDialogBuilder4.setCustomTitle(dialogLabel4);
                alertDialogBuilder4.setMessage(getResources().getString(R.string.dialog_message_download_fail));
                alertDialogBuilder4.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK closes the activity, so a failed download returns without a result.
                        finish();
                    }
                });
                dialog = alertDialogBuilder4.create();
                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Adds nothing; dialog contents are set only in onCreateDialog, which is why dialog 3 is
        // removed before it can show new text.
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate; the download listener's isClosed check covers
        // callbacks that arrive after this.
        mRealm.close();
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links, and requires the
     * trailing separator so a sibling such as FontFolder2 does not match FontFolder. A name of
     * ../x.ttf resolves to files/x.ttf, outside files/FontFolder/, and returns false; an
     * IOException while resolving also returns false.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        try {
            Window window = getWindow();
            View rootView = window.getDecorView();

            // Null insets are only logged; invoking getDisplayCutout on null then throws, and the
            // catch below handles it.
            WindowInsets windowInsets = rootView.getRootWindowInsets();
            if (windowInsets == null) {
                Log.e(TAG, "windowInsets == null");
            }
            // Looked up by name, so on API 23 to 27, where getDisplayCutout does not exist,
            // NoSuchMethodException falls to the catch and the header keeps its default layout.
            Method getDisplayCutoutMethod = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT);
            Object displayCutout = getDisplayCutoutMethod.invoke(windowInsets);
            if (displayCutout == null) {
                Log.e(TAG, "displayCutout == null");
            }
            Class displayCutoutClass = Class.forName(CLASS_DISPLAY_CUTOUT);

            Method getDisplayCutoutTopMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_TOP);
            int top = (int) getDisplayCutoutTopMethod.invoke(displayCutout);
            Method getDisplayCutoutLeftMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_LEFT);
            int left = (int) getDisplayCutoutLeftMethod.invoke(displayCutout);
            Method getDisplayCutoutRightMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
            int right = (int) getDisplayCutoutRightMethod.invoke(displayCutout);
            Method getDisplayCutoutBottomMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);
            int bottom = (int) getDisplayCutoutBottomMethod.invoke(displayCutout);

            // Only the top inset changes the layout: a non-zero value makes the header padding
            // view visible.
            if (top != 0) {
                LinearLayout header_padding_layout = findViewById(R.id.header_padding_layout);
                header_padding_layout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error when getting display cutout size");
        }
    }

    @Override
    public void onFinishGetFontListSection(int response_code, String[] response_body, ArrayList<HashMap> font_map_list, int[] font_sort_list) {

        // Dismisses the loading dialog from onCreate before any branch, so both early returns
        // below leave it closed.
        dismissDialog(1);

        // レスポンスコードチェック
        if (HttpURLConnection.HTTP_OK != response_code) {
            // Any HTTP status other than 200 shows dialog 0, whose OK finishes the activity.
            showDialog(0);
            return;
        }
        // 返却値チェック
        String code = response_body[0];
        // A body status other than ok returns quietly, leaving the header title and the list
        // unset.
        if (!code.equals("ok")) {
            return;
        }

        int font_list_size = font_map_list.size();
        TextView title_header = findViewById((R.id.textView_mypage_title));
        // Header shows the list title followed by the total font count.
        title_header.setText(getResources().getString(R.string.header_title_font_list) + " 全" + font_list_size + "点");

        String fontStyle[] = new String[font_list_size];

        // Declared outside the loop, so a key missing from one map keeps the previous font's
        // value; only the first font falls back to an empty string.
        String fontName = "";
        String fontfilePath = "";
        String fontsamplefilePath = "";
        String recordId = "";
        String updateDate = "";
        String licenceText = "";
        String author = "";
        String fntSize = "";

        for (int i = 0; i < font_list_size; i++) {
            HashMap hashMap = font_map_list.get(i);
            if (hashMap.get("record_id") != null) {
                recordId = (String) hashMap.get("record_id");
            }
            if (hashMap.get("fontname") != null) {
                fontName = (String) hashMap.get("fontname");
            }
            if (hashMap.get("filepath") != null) {
                fontfilePath = (String) hashMap.get("filepath");
            }
            if (hashMap.get("update_date") != null) {
                updateDate = (String) hashMap.get("update_date");
            }
            if (hashMap.get("licence_text") != null) {
                licenceText = (String) hashMap.get("licence_text");
            }
            if (hashMap.get("author") != null) {
                author = (String) hashMap.get("author");
            }
            if (hashMap.get("font_filesize") != null) {
                fntSize = (String) hashMap.get("font_filesize");
            }
            if (hashMap.get("fontsample_filepath") != null) {
                fontsamplefilePath = (String) hashMap.get("fontsample_filepath");
            }

            // Exactly one entry per font is appended to each parallel list, keeping them aligned
            // by index.
            listFontName.add(fontName);
            listFontDownloadPath.add(fontfilePath);
            listFontSampleFilePath.add(fontsamplefilePath);
            listFontSize.add(fntSize);

            boolean downloadFlag = false;

            // Realm records are matched by font name: an unknown name gets a new record with
            // downloadFlag false, while a known record is not updated with the server's fields and
            // the loop below keeps the flag of the last match.
            RealmQuery<GetFontModel> query = mRealm.where(GetFontModel.class);
            query.equalTo("font_name", fontName);
            RealmResults<GetFontModel> result = query.findAll();
            if (result.size() == 0) {
                // insert data
                mRealm.beginTransaction();
                GetFontModel data = mRealm.createObject(GetFontModel.class);
                data.setRecordId(recordId);
                data.setFontName(fontName);
                data.setFilePath(fontfilePath);
                data.setUpdateDate(updateDate);
                data.setLicenceText(licenceText);
                data.setAuthor(author);
                data.setFontFileSize(fntSize);
                data.setDownloadFlag(downloadFlag);
                data.setFontSampleFilePath(fontsamplefilePath);
                mRealm.commitTransaction();
            } else {
                for (int j = 0; j < result.size(); j++) {
                    downloadFlag = result.get(j).getDownloadFlag();
                }
            }

            listFontDownloadFlag.add(downloadFlag);
            // Downloaded fonts get one label and all others the download label.
            if(downloadFlag) {
                listFontDownButtonString.add("使う");
            } else {
                listFontDownButtonString.add("ダウンロード");
            }

            // Read directly from the map, so fontstyle is null when the key is absent rather than
            // carried over like the fields above.
            fontStyle[i] = (String) hashMap.get("fontstyle");
        }
        // Turns per-section counts into start positions by prefix sum, leaving the last count out:
        // counts {3,0,5,2} give starts {0,3,3,8}. At least one section is needed, since index 0 is
        // written unconditionally.
        int section_num = font_sort_list.length;
        int font_sort_position[] = new int[section_num];
        font_sort_position[0] = 0;
        int section_position = 0;
        int j = 0;
        if (section_num > 1) {
            while (j < section_num - 1) {
                section_position += font_sort_list[j];
                font_sort_position[j + 1] = section_position;

                j++;
            }
        }

        // Nine fixed section titles are written by index, so font_sort_list must have at least
        // nine entries, and titles match sections purely by order.
        String[] font_section_list = new String[font_sort_list.length];
        font_section_list[0] = "日本語（漢字・かな・カナ）";
        font_section_list[1] = "日本語（漢字のみ）";
        font_section_list[2] = "日本語（ひらがな・カタカナのみ）";
        font_section_list[3] = "日本語（ひらがなのみ）";
        font_section_list[4] = "日本語（カタカナのみ）";
        font_section_list[5] = "英語";
        font_section_list[6] = "中国語（簡体字）";
        font_section_list[7] = "中国語（繁体字）";
        font_section_list[8] = "韓国語";

        // インスタンス取得
        StickyListHeadersListView lvItems = findViewById(R.id.font_list_view);

        // The casts hold because every list field is created as an ArrayList.
        FontListViewSectionAdapter adapter = new FontListViewSectionAdapter(getApplicationContext(), R.layout.item_in_font_list, (ArrayList<String>) listFontName, (ArrayList<String>) listFontDownloadPath, (ArrayList<String>) listFontSampleFilePath, (ArrayList<String>) listFontDownButtonString, (ArrayList<String>) listFontSize, font_section_list, font_sort_position, fontStyle);

        lvItems.setAdapter(adapter);

        // Dispatches on the id of the view passed in, and position indexes the parallel lists
        // directly, so those lists must line up with the adapter's item positions.
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (view.getId()) {
                    case R.id.bt_download:
                        // The in-memory flag decides first; Realm is then checked, and if its
                        // record does not say downloaded the click does nothing.
                        if (listFontDownloadFlag.get(position)) {
                            String downloadedFontName = listFontName.get(position);
                            RealmQuery<GetFontModel> downloadedQuery = mRealm.where(GetFontModel.class);
                            downloadedQuery.equalTo("font_name", downloadedFontName);
                            RealmResults<GetFontModel> downloadedResult = downloadedQuery.findAll();
                            if(downloadedResult.size() > 0 && downloadedResult.get(0).getDownloadFlag()) {
                                String deviceFilePath = downloadedResult.get(0).getDownloadFilePath();
                                Intent it = new Intent();
                                it.putExtra("DownloadFilePath", deviceFilePath);
                                it.putExtra("FontName", downloadedFontName);
                                setResult(RESULT_OK, it);
                                finish();
                                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                            }
                            break;
                        }
                        // Builds the download URL from the server-relative path and takes the file
                        // name after /upload_fonts/; /a/upload_fonts/b.ttf gives b.ttf, and a path
                        // without that segment makes index 1 out of range and throws.
                        mFontDownloadPath = "https://www.font-server.example" + listFontDownloadPath.get(position);
                        mFontDownloadName = listFontName.get(position);
                        mFontDownloadSize = listFontSize.get(position);
                        String[] downloadArray = listFontDownloadPath.get(position).split("/upload_fonts/");
                        mFontDownloadFileName = downloadArray[1];
                        showDialog(3);
                        break;
                    case R.id.llbt_download:
                        // This target always opens the confirmation, whatever the download state.
                        mFontDownloadPath = "https://www.font-server.example" + listFontDownloadPath.get(position);
                        mFontDownloadName = listFontName.get(position);
                        mFontDownloadSize = listFontSize.get(position);
                        String[] array = listFontDownloadPath.get(position).split("/upload_fonts/");
                        mFontDownloadFileName = array[1];
                        showDialog(3);
                        break;
                    case R.id.fontItem:
                        //フォントを選択したときの処理
                        String fontName = listFontName.get(position);

                        // A whole-item click goes by the Realm record alone: downloaded returns
                        // its stored path, otherwise the confirmation is prepared as for the
                        // download button, and with no record nothing happens.
                        RealmQuery<GetFontModel> query = mRealm.where(GetFontModel.class);
                        query.equalTo("font_name", fontName);
                        RealmResults<GetFontModel> result = query.findAll();
                        if(result.size() > 0) {
                            if(result.get(0).getDownloadFlag()) {
                                String deviceFilePath = result.get(0).getDownloadFilePath();
                                Intent it = new Intent();
                                it.putExtra("DownloadFilePath", deviceFilePath);
                                it.putExtra("FontName", fontName);
                                setResult(RESULT_OK, it);
                                finish();
                                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                            }
                            else {
                                mFontDownloadPath = "https://www.font-server.example" + listFontDownloadPath.get(position);
                                mFontDownloadName = listFontName.get(position);
                                mFontDownloadSize = listFontSize.get(position);
                                String[] array1 = listFontDownloadPath.get(position).split("/upload_fonts/");
                                mFontDownloadFileName = array1[1];
                                showDialog(3);
                            }
                        }
                        break;
                    case R.id.llbt_download_ok:
                        // Returns the stored path only when Realm marks the font downloaded;
                        // otherwise the click is ignored.
                        String fontName1 = listFontName.get(position);
                        RealmQuery<GetFontModel> query1 = mRealm.where(GetFontModel.class);
                        query1.equalTo("font_name", fontName1);
                        RealmResults<GetFontModel> result1 = query1.findAll();
                        if(result1.size() > 0) {
                            if(result1.get(0).getDownloadFlag()) {
                                String deviceFilePath = result1.get(0).getDownloadFilePath();
                                Intent it = new Intent();
                                it.putExtra("DownloadFilePath", deviceFilePath);
                                it.putExtra("FontName", fontName1);
                                setResult(RESULT_OK, it);
                                finish();
                                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                            }
                        }
                        break;
                }
            }
        });
    }
}
