/*
 * Shows a full-screen splash layout, waits one second, then opens the home screen or the
 * login-selection screen according to the saved login mode. After that it makes sure the bundled
 * font file sits in app storage and has a matching database record. onCreate fills the preferences
 * and Realm fields that the delayed runnable then uses. The runnable copies the font asset into a
 * private folder when no record matches or the flag read from the matches is false, writes the
 * record fields in a transaction, and closes the Realm in its finally block.
 */
package com.evvavex.bizimoji.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.evvavex.bizimoji.Const;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.model.GetFontModel;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

// Splash Screenクラス
public class SplashActivity extends Activity {

    // フィールド定義
    private static final String LOG_TAG = SplashActivity.class.getSimpleName();

    /**
     * Set in onCreate before the runnable is posted; the runnable reads the login mode from it.
     */
    private SharedPreferences mAppPrefs;
    /**
     * Opened in onCreate and closed only at the end of splashHandler.run, so any other use must
     * come before that runnable ends.
     */
    Realm mRealm;
    /**
     * Null until run assigns it, just before the font copy.
     */
    private File FontDownloadDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // 設定ファイル取得
        mAppPrefs = getSharedPreferences("BiziMojiPrefs", Context.MODE_PRIVATE);

        mRealm = Realm.getDefaultInstance();

        // フルスクリーン表示設定
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            // Sticky immersive mode hides the status and navigation bars; a swipe shows them
            // briefly, then they hide again.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }

        // The display-cutout field exists only from API 28, so it is set only inside this check.
        if (Build.VERSION.SDK_INT >= 28) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // The no-argument Handler binds to the looper of the thread running onCreate, so the
        // runnable and its file copy run on that thread after 1000 ms.
        Handler hdl = new Handler();
        hdl.postDelayed(new splashHandler(), 1000);

    }

    class splashHandler implements Runnable {
        public void run() {

            // A missing key falls back to the unselected value, so a first launch takes the else
            // branch to login selection.
            int login_flag = mAppPrefs.getInt("login_mode", Const.Preferences.Values.LOGIN_MODE_UNSELECTED);

            if (login_flag == Const.Preferences.Values.LOGIN_MODE_BIZICARD) {
                // Bizi_Cabinetへ遷移を行う
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                // Both registered modes start HomeActivity with the same extra value.
                intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                startActivity(intent);
                finish();
            } else if (login_flag == Const.Preferences.Values.LOGIN_MODE_UNREGISTER) {
                // Bizi_Cabinetへ遷移を行う
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
                startActivity(intent);
                finish();
            } else {
                // ログイン選択画面へ遷移を行う
                Intent intent = new Intent(SplashActivity.this, SelectLoginActivity.class);
                startActivity(intent);
                // finish only asks for the activity to close; run keeps going, so the font setup
                // below still happens after the next screen has been started.
                finish();
            }

            if (mAppPrefs.getString("handle_name", "").equals("") && !mAppPrefs.getString("p", "").equals("")) {
            }

            // フォルダ存在チェック
            File filesDirectory = getFilesDir();
            FontDownloadDir = new File(filesDirectory.getAbsolutePath() + "/" + "FontFolder");
            // mkdir is tried only when the folder is missing; a failure just shows a toast, and
            // the FileOutputStream below then throws and is caught.
            if ((!FontDownloadDir.exists()) && (!FontDownloadDir.mkdir())) {
                Toast.makeText(SplashActivity.this, "ディレクトリ作成に失敗", Toast.LENGTH_LONG)
                        .show();
            }

            try {
                RealmQuery<GetFontModel> mQuery = mRealm.where(GetFontModel.class);
                mQuery.equalTo("font_name", "IPAゴシック");
                RealmResults<GetFontModel> fontResults = mQuery.findAll();

                // No matching record: copy the asset and create a new record.
                if (fontResults.size() == 0) {
                    File downloadFile = new File(FontDownloadDir, "ipag.ttf");
                    FileOutputStream out = new FileOutputStream(downloadFile);

                    InputStream inputStream = getAssets().open("ipag.ttf");
                    // Copies in 8 KB chunks; read returns -1 at the end, and only len bytes are
                    // written because the last chunk may be partial.
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    inputStream.close();

                    out.flush();
                    out.close();

                    // The record is written only after the copy has finished and closed, so an
                    // exception during the copy skips the record.
                    mRealm.beginTransaction();
                    GetFontModel item = mRealm.createObject(GetFontModel.class);
                    item.setRecordId("62c0ba40e99245a09191e632");
                    item.setFontName("IPAゴシック");
                    item.setFilePath("/static/bizi_global/upload_fonts/ipag.ttf");
                    item.setUpdateDate("2022年07月04日 14時40分12秒");
                    item.setLicenceText("");
                    item.setAuthor("IPA");
                    item.setFontFileSize("6.24");
                    item.setDownloadFlag(true);
                    item.setFontSampleFilePath("/static/bizi_global/upload_fontsample/ipag.png");
                    // Stores the local copy's path, apart from the server-style path given to
                    // setFilePath.
                    item.setDownloadFilePath(downloadFile.getPath());
                    mRealm.commitTransaction();

                } else {
                    boolean flag = false;
                    // Each pass overwrites flag, so it ends with the value from the last result;
                    // with one record that is its own flag.
                    for (int j = 0; j < fontResults.size(); j++) {
                        flag = fontResults.get(j).getDownloadFlag();
                    }
                    if (!flag) {
                        // FileOutputStream truncates any existing file, so this rewrites the copy,
                        // and only the first record is updated.
                        File downloadFile = new File(FontDownloadDir, "ipag.ttf");
                        FileOutputStream out = new FileOutputStream(downloadFile);

                        InputStream inputStream = getAssets().open("ipag.ttf");
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        inputStream.close();

                        out.flush();
                        out.close();

                        mRealm.beginTransaction();
                        fontResults.get(0).setRecordId("62c0ba40e99245a09191e632");
                        fontResults.get(0).setFontName("IPAゴシック");
                        fontResults.get(0).setFilePath("/static/bizi_global/upload_fonts/ipag.ttf");
                        fontResults.get(0).setUpdateDate("2022年07月04日 14時40分12秒");
                        fontResults.get(0).setLicenceText("");
                        fontResults.get(0).setAuthor("IPA");
                        fontResults.get(0).setFontFileSize("6.24");
                        fontResults.get(0).setDownloadFlag(true);
                        fontResults.get(0).setFontSampleFilePath("/static/bizi_global/upload_fontsample/ipag.png");
                        fontResults.get(0).setDownloadFilePath(downloadFile.getPath());
                        mRealm.commitTransaction();
                    }
                }

            } catch (FileNotFoundException exception) {
                exception.printStackTrace();
            } catch (IOException exception) {
                exception.printStackTrace();
            } finally {
                // Runs on every path, exceptions included, so mRealm can't be used after run
                // returns.
                mRealm.close();
            }
        }
    }

}
