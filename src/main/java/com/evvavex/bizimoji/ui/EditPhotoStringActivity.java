/*
 * Lets the user pick a photo from the camera or a gallery app, place it as a movable sticker
 * behind a cross-shaped overlay, and confirm it as the new edit bitmap. onCreate reads the edit
 * bitmap from the application object, cuts it out of a gray cross image for the two overlay views,
 * asks for image-read permission, and then opens the camera/gallery chooser dialog. The picked
 * image comes back in onActivityResult, where it is rotated by its Exif orientation, capped in
 * size and added to the sticker view. The confirm button runs the sticker view's saveMask on a
 * worker thread, stores the result back in the application object and opens the next edit screen,
 * passing the name text along. That screen's OK result, and any cancel of the camera or gallery,
 * is passed on to this screen's caller; dialogs are built through the managed onCreateDialog ids
 * 0, 1, 2 and 7.
 */
package com.evvavex.bizimoji.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.Const;
import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.util.FileUtil;
import com.evvavex.sticker.DrawableSticker;
import com.evvavex.sticker.Sticker;
import com.evvavex.sticker.StickerView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EditPhotoStringActivity extends Activity {

    /**
     * Log tag for sticker events and cutout errors; the permission and camera paths log under the
     * plain "debug" tag instead.
     */
    private static final String TAG = EditPhotoStringActivity.class.getSimpleName();
    public static final int PERM_RQST_CODE = 110;
    private StickerView stickerView;
    /**
     * Last image decoded from the camera or gallery after rotation and scaling, or the edit bitmap
     * re-read for REQUEST_EDIT_QR_COLOR; it is the bitmap handed to the sticker view.
     */
    Bitmap bitmap;
    /**
     * Gray cross image decoded in onCreate; its width and height set the size of the overlay
     * bitmap built by maskCrossImage.
     */
    Bitmap bitmap_cross;

    private SharedPreferences mAppPrefs;

    private LinearLayout LLBT_NEXT;
    private LinearLayout LLBT_RESELECT_MOLD;

    private ProgressDialog mProgress;
    /**
     * Edit bitmap read from the application object in onCreate; it serves both as the cut-out mask
     * for the overlay and as the input of saveMask when the user confirms.
     */
    private Bitmap mBitmapOrg;           //オリジナルのBitmap
    Bitmap OriginalBitmap;

    private String filePath;
    /**
     * Content Uri created by cameraIntent; the camera app writes its photo there and
     * onActivityResult reads it back, so it has to hold its value until the camera returns.
     */
    private Uri cameraUri;
    /**
     * Request codes for activities and permission requests; onActivityResult and
     * onRequestPermissionsResult tell results apart only by these values.
     */
    private static final int REQUEST_GALLERY = 1003;
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_PERMISSION_GALLERY = 1003;
    private static final int REQUEST_PERMISSION_CAMERA = 1002;
    private static final int REQUEST_MULTI_PERMISSIONS = 101;
    private static final int REQUEST_EDIT_QR_COLOR = 1004;
    private static final int REQUESTCODE_PHOTO_STRING = 1007;
    /**
     * Static reference to the application object, set in each onCreate; it holds the edit bitmap
     * this screen reads at start and replaces on confirm.
     */
    static MyApplication app;

    /**
     * Name text from the "NAME_TEXT" extra; it may be null when the extra is absent and is only
     * forwarded to the next screen, never read here.
     */
    private String mNameText;

    /**
     * Class and method names used by reflection in onAttachedToWindow to reach the display cutout
     * and its four inset getters.
     */
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo_string);

        // On API 28 and later the status bar is made translucent and the cutout mode on the window
        // attributes is set to short edges; onAttachedToWindow then shows extra header padding
        // when the top cutout inset is nonzero.
        if (Build.VERSION.SDK_INT >= 28) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Indeterminate and not cancelable, so it blocks input until the runnable posted by the
        // worker thread dismisses it.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("少しお待ちください...");
        mProgress.setIndeterminate(true);
        mProgress.setCancelable(false);

        mAppPrefs = getSharedPreferences("BiziMojiPrefs", Context.MODE_PRIVATE);

        app = (MyApplication)this.getApplication();

        Intent reception = this.getIntent();
        mNameText = reception.getStringExtra("NAME_TEXT");  // 氏名文字列

        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.configDefaultIconsNoDelete();//ボタンを設定する
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setDeafultCanvasSize(20);
        // Every callback only logs; no state in this activity changes on sticker events.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerAdded");
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDragFinished");
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerTouchedDown");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
            }

            @Override
            public void onStickerZoomWithTwoFinger(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerZoomWithTwoFinger");
            }
        });

        // 編集対象のbitmapを取得する
        mBitmapOrg = app.getEditBitmap();
        bitmap_cross = BitmapFactory.decodeResource(getResources(), R.mipmap.image_pc_gray3);

        // The same cut-out bitmap is set on both iv_cross and iv_frame.
        Bitmap bmpMask =maskCrossImage(bitmap_cross,mBitmapOrg);

        ImageView img = (ImageView) findViewById(R.id.iv_cross);
        img.setImageBitmap(bmpMask);

        ImageView img_f = (ImageView) findViewById(R.id.iv_frame);
        img_f.setImageBitmap(bmpMask);

        // 戻るボタン
        Button bt_back = (Button) findViewById(R.id.button_header_back);
        // Back returns RESULT_CANCELED with an empty intent and slides out to the right, the same
        // exit as the chooser's cancel item.
        bt_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                EditPhotoStringActivity.this.setResult(RESULT_CANCELED, intent);
                finish();
                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
            }
        });

        // リセットボタン
        LinearLayout llbt_reset = (LinearLayout) findViewById(R.id.llbt_reset_rotate);
        llbt_reset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // When set_default returns false, dialog 2 asks the user to select a part instead
                // of resetting.
                if (!stickerView.set_default()) {
                    showDialog(2);
                }
            }
        });

        // 中央に合わせるボタン
        LinearLayout llbt_ad_center = (LinearLayout) findViewById(R.id.llbt_adjust_center);
        llbt_ad_center.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same handling as reset: a false return from adjust_center shows dialog 2.
                if (!stickerView.adjust_center()) {
                    showDialog(2);
                }
            }
        });

        // 確定ボタン
        final Handler handlerNext = new Handler();
        LLBT_NEXT = (LinearLayout) findViewById(R.id.llbt_next);
        LLBT_NEXT.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // When getNewFile returns null the click does nothing: no progress dialog and no
                // save.
                final File file = FileUtil.getNewFile(EditPhotoStringActivity.this, "sticker");

                if (file != null) {
                    //処理待ちのダイアログ開く
                    mProgress.show();

                    // 処理待ちの間は別スレッドで処理を動かす
                    Thread workerThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // マスク処理
                            Bitmap bmpMask = stickerView.saveMask(file, mBitmapOrg);
                            app.setEditBitmap(bmpMask);
                            // Back on the UI thread: dismiss the progress dialog, then start the
                            // next screen for a result carrying the name text; its answer arrives
                            // under REQUESTCODE_PHOTO_STRING.
                            handlerNext.post(new Runnable() {
                                @Override
                                public void run() {
                                    mProgress.dismiss();

                                    Intent intent = new Intent();
                                    intent = new Intent(EditPhotoStringActivity.this, EditStringSozaiEdgeActivity.class);
                                    intent.putExtra("NAME_TEXT", mNameText);
                                    startActivityForResult(intent, REQUESTCODE_PHOTO_STRING);
                                    overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                                }
                            });
                        }
                    });

                    workerThread.start();
                }
            }
        });

        //写真取得RequestパーミッションAPI
        List<String> reqPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT > 32) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                reqPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED){
                reqPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }

        // 未許可の権限があるか、ないか
        if (!reqPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(
                    this,
                    reqPermissions.toArray(new String[0]),
                    REQUEST_MULTI_PERMISSIONS);
        } else {
            // 権限の許可済→カメラ、ギャラリー選択処理
            showDialog(0);
        }
    }

    // クロス画像の貼り付けと抜き取り
    private Bitmap maskCrossImage(Bitmap bmp_cross, Bitmap bmp_mask) {

        // Returns a bitmap the size of bmp_cross holding the cross image with the mask's opaque
        // areas erased. DST_OUT keeps destination alpha times (1 minus source alpha), so a mask
        // pixel with alpha 255 clears the cross pixel, alpha 0 leaves it, and alpha 128 leaves
        // about half. The mask is stretched to the cross size without keeping its aspect ratio: a
        // 1000x500 mask on a 600x600 cross becomes 600x600.
        int width  = bmp_cross.getWidth();
        int height = bmp_cross.getHeight();

        // ARGB_8888 gives an alpha channel, so erased pixels can become fully transparent.
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(resultBitmap);

        // Drawn first with no paint, so the DST_OUT pass below has destination pixels to erase.
        canvas.drawBitmap(bmp_cross, 0 ,0, null);

        Paint painter = new Paint(Paint.ANTI_ALIAS_FLAG);
        painter.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // マスクをクロス画像のサイズに合わせる
        Bitmap mb = Bitmap.createScaledBitmap(bmp_mask, width, height, true);
        canvas.drawBitmap(mb, 0, 0, painter);

        return resultBitmap;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Returns null for any id other than 0, 1, 2 and 7. With the managed showDialog API the
        // dialog for an id is built on first use and reused by later showDialog calls with that
        // id.
        Dialog dialog = null;

        // 24 dp and 16 dp converted to pixels for the custom titles; at density 3.0 they give 72
        // px and 48 px, and the cast drops any fraction.
        final int padding_x = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                24,
                getResources().getDisplayMetrics()
        );
        final int padding_y = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16,
                getResources().getDisplayMetrics()
        );

        // The base result is discarded; the switch builds every dialog itself.
        super.onCreateDialog(id);
        switch (id) {
            case 0:
                // カメラ、ギャラリー選択ダイアログ
                String[] items = {
                        getResources().getString(R.string.dialog_select_media_type_camera),
                        getResources().getString(R.string.dialog_select_media_type_library),
                        getResources().getString(R.string.dialog_select_cancel)
                };
                AlertDialog.Builder build1 = new AlertDialog.Builder(this);
                // Not cancelable, so the back key and outside touches leave it open and the user
                // must pick one of the three items.
                build1.setCancelable(false);

                TextView title = new TextView(this);
                title.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                title.setTextColor(Color.WHITE);
                title.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                title.setPadding(padding_x, padding_y, padding_x, padding_y);
                title.setText( getResources().getString(R.string.dialog_title_select_media_type) );
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                build1.setCustomTitle(title);

                // which is the index into items: 0 launches the camera, 1 the gallery chooser, and
                // anything else, the cancel item at 2, returns RESULT_CANCELED and finishes.
                build1.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                cameraIntent();
                                break;
                            case 1:
                                Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                galleryIntent.setType("image/*");
                                Intent intent = Intent.createChooser(galleryIntent, "ギャラリーアプリを選択");
                                startActivityForResult(intent, REQUEST_GALLERY);
                                break;
                            default:
                                Intent intent_re = new Intent();
                                EditPhotoStringActivity.this.setResult(RESULT_CANCELED, intent_re);
                                finish();
                                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                                break;
                        }
                    }
                });
                dialog = build1.create();
                break;
            case 1:
                // 画像の取得エラーダイアログ
                AlertDialog.Builder build2 = new AlertDialog.Builder(this);

                TextView title_2 = new TextView(this);
                title_2.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                title_2.setTextColor(Color.WHITE);
                title_2.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                title_2.setPadding(padding_x, padding_y, padding_x, padding_y);
                title_2.setText( getResources().getString(R.string.regist_confirm_dialog_title_error) );
                title_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                build2.setCustomTitle(title_2);

                build2.setMessage(getResources().getString(R.string.dialog_message_error_get_gallery));
                // OK opens HomeActivity with CABINET_GET_THUM_KIND set to GET_SERVER and finishes
                // this screen without setting a result.
                build2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(EditPhotoStringActivity.this, HomeActivity.class);
                        intent.putExtra("CABINET_GET_THUM_KIND","GET_SERVER");

                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                    }
                });
                dialog = build2.create();
                break;
            case 2:
                // 画像の選択指示ダイアログ
                AlertDialog.Builder build3 = new AlertDialog.Builder(this);

                TextView title_3 = new TextView(this);
                title_3.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                title_3.setTextColor(Color.WHITE);
                title_3.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                title_3.setPadding(padding_x, padding_y, padding_x, padding_y);
                title_3.setText( getResources().getString(R.string.dialog_title_confirm));
                title_3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                build3.setCustomTitle(title_3);

                build3.setMessage(getResources().getString(R.string.dialog_message_caution_select_parts));
                // Dialog 2 is informational; OK only dismisses it.
                build3.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                dialog = build3.create();
                break;
            case 7:
                // Uses a plain title instead of the purple custom title; OK finishes this screen
                // with a bottom/top animation.
                AlertDialog.Builder build4 = new AlertDialog.Builder(this);
                build4.setTitle(getResources().getString(R.string.dialog_title_confirm));
                build4.setMessage(getResources().getString(R.string.dialog_message_server_connect_error));
                build4.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                        overridePendingTransition(R.anim.in_anim_to_bottom, R.anim.out_anim_to_top);
                    }
                });
                dialog = build4.create();
                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    //カメラ起動用
    private void cameraIntent() {
        Log.d("debug", "cameraIntent()");

        // The millisecond name is only stored as TITLE; the MediaStore insert returns the content
        // Uri the camera will write to.
        String filename = System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.TITLE, filename);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // insert can return null; onActivityResult then just logs "cameraUri == null".
        cameraUri =
                getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);
        //インテントを作成
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full-size photo to cameraUri instead of
        // returning it in the result intent, which is why the camera branch of onActivityResult
        // reads the Uri and ignores data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
        Log.d("debug", "startActivityForResult()");

    }

    //以下パーミッションの確認処理
    private void checkPermission(int kind) {
        // Checks WRITE_EXTERNAL_STORAGE: kind 0 goes to the camera, any other kind to the gallery
        // chooser; when not granted, requestPermission asks for it and the answer arrives in
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //既に許可している
            if (kind == 0) {
                cameraIntent();
            } else {
                Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                galleryIntent.setType("image/*");
                Intent intent = Intent.createChooser(galleryIntent, "ギャラリーアプリを選択");
                startActivityForResult(intent, REQUEST_GALLERY);
            }
        } else {
            requestPermission(kind);

        }
    }

    private void requestPermission(int kind) {
        // The request code is REQUEST_PERMISSION_CAMERA for kind 0 and REQUEST_PERMISSION_GALLERY
        // otherwise; the toast appears only when the rationale check returns false.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (kind == 0) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_GALLERY);
            }
        } else {
            Toast.makeText(this, "許可されないとアプリが実行できません", Toast.LENGTH_SHORT).show();
            if (kind == 0) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_GALLERY);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("debug", "onRequestPermissionsResult()");
        // A grant for the camera code launches the camera directly; every other code, including
        // REQUEST_MULTI_PERMISSIONS from onCreate, opens chooser dialog 0 on grant. Only
        // grantResults[0] is checked, and an empty array counts as denial, which shows a toast and
        // leaves no chooser open.
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraIntent();
            } else {
                Toast.makeText(this, "権限がないため画像を取得出来ません", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showDialog(0);
            } else {
                Toast.makeText(this, "権限がないため画像を取得出来ません", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // On RESULT_OK the request code picks the branch; on any other result every code except
        // REQUESTCODE_PHOTO_STRING cancels and finishes this screen.
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_CAMERA) {
                //カメラ
                if (cameraUri != null) {

                    // The descriptor is opened only to read the Exif orientation and is closed
                    // before decoding; if it cannot be opened, error dialog 1 is shown and nothing
                    // is added.
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    try {
                        parcelFileDescriptor = getContentResolver().openFileDescriptor(cameraUri, "r");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        showDialog(1);
                        return;
                    }

                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    ExifInterface exifInterface = null;
                    try {

                        exifInterface = new ExifInterface(fileDescriptor);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A failed Exif read counts as ORIENTATION_NORMAL; values other than the three
                    // rotations, such as flips, match no case below and leave the bitmap
                    // unrotated.
                    int r = exifInterface != null ? exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) : ExifInterface.ORIENTATION_NORMAL;
                    try {
                        parcelFileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {

                        // getBitmap decodes the whole image from cameraUri without sampling;
                        // scaleToMaxSize caps it afterwards.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), cameraUri);

                        switch (r) {
                            case ExifInterface.ORIENTATION_NORMAL:

                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                bitmap = rotateImage(bitmap, 90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                bitmap = rotateImage(bitmap, 180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                bitmap = rotateImage(bitmap, 270);
                                break;
                        }

                        // This runs after rotation, so it sees the dimensions as displayed.
                        bitmap = scaleToMaxSize(bitmap);

                        // 画像の表示
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                        stickerView.addStickerMax(new DrawableSticker(drawable), 20);

                    } catch (IOException e) {
                        e.printStackTrace();
                        showDialog(1);
                    }

                } else {
                    Log.d("debug", "cameraUri == null");
                }

            } else if (requestCode == REQUEST_GALLERY) {
                //ギャラリーから
                Uri uri = null;
                try {
                    // Any failure in the gallery branch that escapes the inner catches, such as a
                    // null result intent, lands in the outer catch and shows error dialog 1.
                    uri = data.getData();

                    ParcelFileDescriptor parcelFileDescriptor = null;
                    try {
                        parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        showDialog(1);
                    }

                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    ExifInterface exifInterface = null;
                    try {

                        exifInterface = new ExifInterface(fileDescriptor);
                    } catch (IOException e) {
                        e.printStackTrace();
                        showDialog(1);
                    }
                    // Same orientation rule as the camera branch: no Exif counts as normal and
                    // only 90, 180 and 270 rotate.
                    int rotate = exifInterface != null ? exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) : ExifInterface.ORIENTATION_NORMAL;
                    try {
                        parcelFileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        showDialog(1);
                    }

                    try{
                        //画像のbitmapを取得
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                        switch (rotate) {
                            case ExifInterface.ORIENTATION_NORMAL:

                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                bitmap = rotateImage(bitmap, 90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                bitmap = rotateImage(bitmap, 180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                bitmap = rotateImage(bitmap, 270);
                                break;
                        }

                        bitmap = scaleToMaxSize(bitmap);

                        // 画像の表示
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                        stickerView.addStickerMax(new DrawableSticker(drawable), 20);

                    } catch (final IOException e) {
                        e.printStackTrace();
                        showDialog(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDialog(1);
                }
            } else if (requestCode == REQUEST_EDIT_QR_COLOR) {
                // 編集画像を再表示する
                bitmap = app.getEditBitmap();

                // 画像の表示
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                stickerView.addStickerMax(new DrawableSticker(drawable), 20);

            } else if (requestCode == REQUESTCODE_PHOTO_STRING) {
                // 次の画面から戻ってきた場合
                String namesozaitext = data.getStringExtra("NAME_TEXT");

                Intent intent_back = new Intent();
                intent_back.putExtra("NAME_TEXT", namesozaitext);
                // 呼び出し元へ結果を返す
                EditPhotoStringActivity.this.setResult(RESULT_OK, intent_back);

                finish();
                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
            }

        } else {
            // Cancelling the next screen keeps this one open so the sticker can be adjusted and
            // confirmed again; cancelling the camera or gallery cancels this screen too.
            if (requestCode == REQUESTCODE_PHOTO_STRING) {
                // 何もしない
            } else {
                Intent intent = new Intent();
                EditPhotoStringActivity.this.setResult(RESULT_CANCELED, intent);

                finish();
                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
            }
        }
    }

    /**
     * The long side is capped at 3508 px and the aspect ratio is kept. For example, 4000x3000
     * gives rate 3508/4000 = 0.877 and a result of 3508x2631, since the (int) cast truncates.
     */
    private static Bitmap scaleToMaxSize(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // When neither side is over the limit the same Bitmap object is returned unchanged.
        if (width > Const.ORIGINAL_BITMAP_MAX_PIXCEL_SIZE || height > Const.ORIGINAL_BITMAP_MAX_PIXCEL_SIZE) {
            // Portrait works the same way: 3000x4000 gives rate 0.877 and 2631x3508.
            double rate = (double) Const.ORIGINAL_BITMAP_MAX_PIXCEL_SIZE / (width > height ? (double) width : (double) height);
            // Bitmapを縮小（長辺を3508pxに）
            bitmap = Bitmap.createScaledBitmap(
                    bitmap, (int) (width * rate), (int) (height * rate), true);

        }
        return bitmap;
    }

    private static Bitmap rotateImage(Bitmap source, int angle) {
        // createBitmap with this matrix sizes the output to the rotated bounds, so 90 and 270 swap
        // the sides, turning 4000x3000 into 3000x4000; the true flag filters the result.
        Matrix mtx = new Matrix();
        mtx.postRotate(angle);
        return android.graphics.Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), mtx, true);
    }

    private void registerDatabase(String file) {
        // Inserts a MediaStore image row whose "_data" column is the given path and whose type is
        // image/jpeg; the Uri returned by insert is not kept.
        ContentValues contentValues = new ContentValues();
        ContentResolver contentResolver = this.getContentResolver();
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        contentValues.put("_data", file);
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();	// call at first
        // getRootWindowInsets exists from API 23 (M), so earlier versions return here with the
        // header padding untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // getDisplayCutout and the inset getters are reached by reflection and only the top inset
        // is used. Any failure along the way, such as null insets or cutout reaching invoke or a
        // method absent on the running version, ends in the catch, which only logs and leaves the
        // header padding as it was.
        try {
            Window window = getWindow();
            View decorView = window.getDecorView();
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets == null) {
                Log.e(TAG, "windowInsets == null");
            }
            Object cutout = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT).invoke(windowInsets);
            if (cutout == null) {
                Log.e(TAG, "displayCutout == null");
            }
            Class<?> cutoutClass = Class.forName(CLASS_DISPLAY_CUTOUT);
            int top = (int) cutoutClass.getMethod(FIELD_GET_SAFE_INSET_TOP).invoke(cutout);
            int left = (int) cutoutClass.getMethod(FIELD_GET_SAFE_INSET_LEFT).invoke(cutout);
            int right = (int) cutoutClass.getMethod(FIELD_GET_SAFE_INSET_RIGHT).invoke(cutout);
            int bottom = (int) cutoutClass.getMethod(FIELD_GET_SAFE_INSET_BOTTOM).invoke(cutout);

            // A nonzero top inset means the cutout sits at the top edge, so header_padding_layout
            // is made visible.
            if (top != 0) {
                LinearLayout llayout = (LinearLayout) findViewById(R.id.header_padding_layout);
                llayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error when getting display cutout size");
        }
    }

    @Override
    public void onBackPressed() {
        // 何もしない
    }
}
