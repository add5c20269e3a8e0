/*
 * Shows a picture held by MyApplication as a movable sticker under a mold frame, then saves the
 * canvas cut by the mold mask and hands it to the next edit screen. onCreate reads the mold
 * resource ids and pass-through values from the starting intent and checks image read permission;
 * once it is granted, loadSticker puts the stored bitmap on the StickerView. Meanwhile a worker
 * thread decodes the frame, its mask and a gray picture, cuts the mask shape out of the gray
 * picture and shows both on the UI thread. Next saves the masked canvas and starts the edge
 * screen. A RESULT_OK from that screen or from the mold grid closes this one with RESULT_OK, while
 * camera and gallery results are turned upright from their EXIF orientation and added as stickers.
 */
package com.evvavex.bizimoji.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.util.FileUtil;
import com.evvavex.sticker.BitmapStickerIcon;
import com.evvavex.sticker.DeleteIconEvent;
import com.evvavex.sticker.DrawableSticker;
import com.evvavex.sticker.FlipHorizontallyEvent;
import com.evvavex.sticker.Sticker;
import com.evvavex.sticker.StickerView;
import com.evvavex.sticker.TextSticker;
import com.evvavex.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * EDIT_KIND and ADJUST_SEAL_REQUEST_TYPE are not interpreted here; they are only copied onto the
 * intents of the screens this one starts.
 */
public class EditSozaiMoldActivity extends AppCompatActivity {

    private static final String TAG = EditSozaiMoldActivity.class.getSimpleName();

    /** 端末のカメラを利用するリクエストコード.   */
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_PERMISSION_CAMERA  = 1002;
    private static final int REQUEST_GALLERY            = 1003;
    private static final int REQUEST_PERMISSION_GALLERY = 1003;
    /**
     * Used for the single read-permission request made in onCreate; a grant under this code is
     * what triggers loadSticker.
     */
    private static final int REQUEST_MULTI_PERMISSIONS  = 101;
    private static final int REQUESTCODE_TEST = 1;
    /**
     * Shared by the Next launch and the mold reselect launch, so a RESULT_OK from either screen is
     * handled by the same branch, which closes this screen.
     */
    private static final int REQUESTCODE_PICT_SOZAI = 1005;
    private String filePath;

    public static final int PERM_RQST_CODE = 110;
    /**
     * Static, and read only in the REQUESTCODE_TEST result branch, where its text is replaced and
     * it is swapped into the view.
     */
    private static TextSticker mRequsetChangeTextSticker;
    static com.evvavex.bizimoji.MyApplication app;
    private StickerView stickerView;
    private TextSticker sticker;
    /**
     * Set by cameraIntent before the camera starts and read back in onActivityResult, so it must
     * survive until the camera returns.
     */
    private Uri cameraUri;
    /**
     * The timestamp name of the camera file; it is reused as the sticker name when the photo is
     * added.
     */
    private String CameraFileName;
    /**
     * Holds the last camera or gallery picture after EXIF rotation.
     */
    Bitmap bitmap;
    private ProgressDialog mProgress;
    /**
     * Taken from MyApplication in loadSticker and written back to it before the mold grid is
     * opened.
     */
    Bitmap OriginalBitmap;
    Bitmap bitmap_cross;
    private ImageView mIvFrame;
    private int MoldResourceId, MoldMaskResourceId;
    private LinearLayout LLBT_NEXT;
    private LinearLayout LLBT_RESELECT_MOLD;
    /**
     * Both are decoded on the worker thread in onCreate. The mask cuts the gray picture and is
     * also passed to saveMask on Next.
     */
    private Bitmap BmpFrame, BmpFrameMask;
    private int Kind;
    private int RequestType;

    /**
     * Method names looked up by reflection in onAttachedToWindow, so the class compiles and runs
     * without a direct reference to DisplayCutout.
     */
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sozai_mold);
        // On API 28 and up, the status bar is made translucent and the layout may extend into the
        // short-edge display cutout; onAttachedToWindow then shows a padding header when a top
        // inset exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Non-cancelable and modal, so while the worker thread decodes the mold bitmaps the user
        // cannot tap Next before BmpFrameMask is set.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("少しお待ちください...");
        mProgress.setIndeterminate(true);
        mProgress.setCancelable(false);

        // All four extras default to 0 when the caller omits them.
        Kind = getIntent().getIntExtra("EDIT_KIND", 0);
        MoldResourceId = getIntent().getIntExtra("mold_res_id", 0);
        MoldMaskResourceId = getIntent().getIntExtra("mold_mask_res_id", 0);
        RequestType = getIntent().getIntExtra("ADJUST_SEAL_REQUEST_TYPE", 0);
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(getResources().getDrawable(R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(getResources().getDrawable(R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(getResources().getDrawable(R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        // The view is unlocked and constrained before any sticker is added.
        stickerView.configDefaultIconsNoDelete();
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setDeafultCanvasSize(3);

        // Every callback only logs; sticker events change no state in this activity.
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

        LLBT_NEXT = (LinearLayout) findViewById(R.id.llbt_next);
        LLBT_NEXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyApplication app;

                // When FileUtil returns null, the tap does nothing and the screen stays as it is.
                File stickerImageFile = FileUtil.getNewFile(EditSozaiMoldActivity.this, "sticker");

                if( stickerImageFile != null ) {
                    // saveMask writes the canvas to the new file using the decoded mask and
                    // returns the resulting bitmap.
                    Bitmap stickerImage = stickerView.saveMask(stickerImageFile, BmpFrameMask );

                    app = (MyApplication) getApplication();
                    // The saved bitmap reaches the next screen through the MyApplication holder,
                    // not through the intent.
                    app.setEditBitmap(stickerImage);
                    EditSozaiMoldActivity activity = null;
                    activity = EditSozaiMoldActivity.this;
                    Intent intent = new Intent(EditSozaiMoldActivity.this, EditStringSozaiEdgeActivity.class);

                    intent.putExtra("EDIT_KIND", activity.Kind);
                    intent.putExtra("ADJUST_TYPE", 2);
                    intent.putExtra("mold_mask_res_id", activity.MoldMaskResourceId);
                    intent.putExtra("mold_use_flag", true);
                    // The mold id goes out under the key mold_resource_id, while this screen reads
                    // its own under mold_res_id; the mask id keeps the same key on both sides.
                    intent.putExtra("mold_resource_id", activity.MoldResourceId);
                    intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", activity.RequestType);

                    startActivityForResult(intent, REQUESTCODE_PICT_SOZAI);
                    // The current sticker is removed right after the next screen is launched.
                    activity.testRemove(activity.stickerView);
                    overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                }
            }
        });
        List<String> permissionList = new ArrayList<String>();
        // S_V2 is API 32, so API 33 and up asks for READ_MEDIA_IMAGES and older versions ask for
        // READ_EXTERNAL_STORAGE. At most one entry is ever added, which is why the result handler
        // looks only at index 0.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                //Manifestにメディア画像/動画を取得するパーミッションを書く
                permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!permissionList.isEmpty()) {
            // When permission is missing, loading waits for onRequestPermissionsResult; otherwise
            // the picture is placed at once.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), REQUEST_MULTI_PERMISSIONS);
        } else {
            loadSticker();
        }

        final Button btn_add = (Button) findViewById(R.id.bt_add);

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resizeText runs after text and alignment are set, so the sticker size matches
                // the final text before it is added.
                TextSticker sticker = new TextSticker(EditSozaiMoldActivity.this);
                sticker.setText("Hello, world!");
                sticker.setTextColor(Color.BLUE);
                sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                sticker.resizeText();

                stickerView.addSticker(sticker, "");
            }
        });

        // Created on the main thread, so runnables posted to it run on the UI thread, where the
        // views and the dialog may be touched.
        final Handler handler_next = new Handler();

        mProgress.show();

        new Thread(new Runnable() {
            public void run() {
                // 時間のかかる処理
                BmpFrame = BitmapFactory.decodeResource(getResources(),
                    MoldResourceId);
                BmpFrameMask = BitmapFactory.decodeResource(getResources(),
                        MoldMaskResourceId);

                bitmap_cross = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.image_pc_gray);

                // Runs on the worker thread, so the Canvas compositing does not block the UI.
                Bitmap masked_cross_bmp = maskCrossImage(bitmap_cross, BmpFrameMask);

                handler_next.post(new Runnable() {
                    public void run() {
                        // 処理完了後の動作
                        mProgress.dismiss();

                        ImageView image_cross = (ImageView) findViewById(R.id.iv_cross);

                        image_cross.setImageBitmap(masked_cross_bmp);

                        // The masked cross goes to iv_cross and the mold frame goes to iv_frame.
                        image_cross = (ImageView) findViewById(R.id.iv_frame);

                        image_cross.setImageBitmap(BmpFrame);
                    }
                });
            }
        }).start();

        Button btn_back = (Button) findViewById(R.id.button_header_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels with no data; the caller receives RESULT_CANCELED.
                setResult(Activity.RESULT_CANCELED, null);
                finish();
                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
            }
        });

        LLBT_RESELECT_MOLD = (LinearLayout) findViewById(R.id.llbt_select_mold);
        LLBT_RESELECT_MOLD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication app = (MyApplication) getApplication();
                // Puts OriginalBitmap back into the same holder loadSticker read it from, so the
                // bitmap is still there after the mold grid.
                app.setOriginalBitmap(OriginalBitmap);

                EditSozaiMoldActivity activity = null;
                activity = EditSozaiMoldActivity.this;
                Intent intent = new Intent(EditSozaiMoldActivity.this, GridMoldImageActivity.class);
                intent.putExtra("EDIT_KIND", activity.Kind);
                intent.putExtra("mold_res_id", activity.MoldResourceId);
                intent.putExtra("mold_mask_res_id", activity.MoldMaskResourceId);
                intent.putExtra("ADJUST_SEAL_REQUEST_TYPE", activity.RequestType);

                startActivityForResult(intent, REQUESTCODE_PICT_SOZAI);
                // This screen stays open under the grid screen, so the grid's RESULT_OK reaches it
                // under REQUESTCODE_PICT_SOZAI and is passed on to its own caller.
                overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);
            }
        });

        LinearLayout llbt_reset = (LinearLayout) findViewById(R.id.llbt_reset_rotate);
        llbt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // set_default and adjust_center return false when they cannot act; the user then
                // sees confirmation dialog 1.
                if( !stickerView.set_default() ){
                    showDialog(1);
                }
            }
        });

        LinearLayout llbt_adjust_center = (LinearLayout) findViewById(R.id.llbt_adjust_center);
        llbt_adjust_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( !stickerView.adjust_center() ){
                    showDialog(1);
                }
            }
        });
    }

    /**
     * Returns a copy of the cross picture with the mask's opaque area punched out. The cross is
     * drawn first as destination, then the mask is drawn with DST_OUT, which keeps destination
     * alpha times one minus mask alpha. A fully opaque mask pixel leaves a transparent hole, a
     * fully transparent one leaves the cross unchanged, and half alpha leaves the cross about half
     * visible.
     */
    private Bitmap maskCrossImage(Bitmap cross_src_bmp, Bitmap mask_bmp) {
        Bitmap masked_bmp = null;
        int width = cross_src_bmp.getWidth();
        int height = cross_src_bmp.getHeight();

        masked_bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(masked_bmp);

        canvas.drawBitmap(cross_src_bmp, 0, 0, null);

        // 合成の際のペイントを定義
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // The mask is stretched to the cross size so both line up pixel for pixel; for example, a
        // 300x300 mask over a 600x400 cross is scaled to 600x400 before drawing.
        Bitmap resizedMask = Bitmap.createScaledBitmap(mask_bmp, width, height, true);

        canvas.drawBitmap(resizedMask, 0, 0, paint);

        return masked_bmp;
    }

    /**
     * Called from onCreate when permission is already held, from the permission result on a grant,
     * and from reset after all stickers are cleared.
     */
    private void loadSticker(){

        app = (MyApplication)getApplication();

        OriginalBitmap = app.getOriginalBitmap();
        BitmapDrawable drawable = new BitmapDrawable(getResources(), OriginalBitmap);

        // The view's current sticker is removed before the stored image is added.
        testRemove(stickerView);
        stickerView
                .addImage(new DrawableSticker(drawable),24)
        ;
    }
    /**
     * The toast reports the boolean returned by stickerView.replace for the sticker field.
     */
    public void testReplace(View view) {
        if (stickerView.replace(sticker)) {
            Toast.makeText(EditSozaiMoldActivity.this, "Replace Sticker successfully!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(EditSozaiMoldActivity.this, "Replace Sticker failed!", Toast.LENGTH_SHORT).show();
        }
    }

    public void testLock(View view) {
        // Flips the lock state on each call; a second call restores the first state.
        stickerView.setLocked(!stickerView.isLocked());
    }

    public void testRemove(View view) {
        stickerView.removeCurrentSticker();
    }

    public void testRemoveAll(View view) {
        stickerView.removeAllStickers();
    }

    /**
     * Clears every sticker, then adds the stored picture again from MyApplication.
     */
    public void reset(View view) {

        stickerView.removeAllStickers();
        loadSticker();
    }

    /**
     * Builds the same blue centered text sticker as the add button in onCreate.
     */
    public void testAdd(View view) {
        TextSticker sticker = new TextSticker(this);
        sticker.setText("Hello, world!");
        sticker.setTextColor(Color.BLUE);
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.resizeText();

        stickerView.addSticker(sticker,"");
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        super.onCreateDialog( id );
        AlertDialog alertDialog = null;
        switch( id ){
            case 0:// ボタン選択ダイアログ
                AlertDialog.Builder builder = null;
                // アラートダイアログの生成
                final String items[] = { getResources().getString(R.string.dialog_select_media_type_camera),
                        getResources().getString(R.string.dialog_select_media_type_library),
                        getResources().getString(R.string.dialog_select_cancel) };
                builder = new AlertDialog.Builder( this );
                builder.setTitle( R.string.dialog_title_select_media_type );
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 2, cancel, matches no case, so tapping it does nothing beyond
                        // closing the list.
                        switch (which){
                            case 0: // 0:カメラ
                                cameraIntent();
                                break;
                            case 1: // 1:ライブラリ
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");
                                Intent gallery_act = Intent.createChooser(intent, "ギャラリーアプリを選択");
                                startActivityForResult(gallery_act, REQUEST_GALLERY);
                                break;
                        }
                    }
                });
                return builder.create();
            case 1:// 確認ダイアログ
                AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
                builder3.setTitle( getResources().getString(R.string.dialog_title_confirm) );
                builder3.setMessage(getResources().getString(R.string.dialog_message_caution_select_pict));
                // OK has an empty handler; it only closes the dialog.
                builder3.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OKを押したときの処理
                            }
                        });
                return builder3.create();
            default:
                break;
        }

        return alertDialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Builds the target path in DCIM/Camera from the ddHHmmss pattern. A photo taken on the 5th at
     * 14:03:09 is saved as 05140309.jpg. The path is wrapped in a FileProvider content URI so the
     * camera app can write to it, and the result is handled under REQUEST_CAMERA.
     */
    private void cameraIntent(){
        Log.d("debug", "cameraIntent()");

        // カメラの画像を保存するための一時ファイル(uri)を作る
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera";
        final File saveDir = new File(dir);

        // 一時ファイル名を作成
        SimpleDateFormat sdf = new SimpleDateFormat("ddHHmmss", Locale.US);
        Date date = new Date(System.currentTimeMillis());
        CameraFileName = sdf.format(date);

        // 一時ファイルのフルパス
        filePath = String.format("%s/%s.jpg", saveDir.getPath(), CameraFileName);


        Log.d("debug", "filePath:" + filePath);
        File newfile = new File(filePath);

        // The authority is the package name plus .fileprovider and must match a provider declared
        // for the app; FileProvider throws IllegalArgumentException when the file lies outside its
        // configured paths.
        cameraUri = FileProvider.getUriForFile(
                this,
                this.getApplicationContext().getPackageName() + ".fileprovider",
                newfile
        );

        // カメラを起動するIntentを作成
        Intent intent_cam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent_cam.putExtra(MediaStore.EXTRA_OUTPUT,cameraUri);
        startActivityForResult(intent_cam, REQUEST_CAMERA);

        Log.d("debug", "startActivityForResult()");
    }

    /**
     * Only RESULT_OK is acted on. Camera and gallery results add a sticker, the test code updates
     * a text sticker, and REQUESTCODE_PICT_SOZAI closes this screen.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 結果がOKの時のみ処理する
        if( resultCode == RESULT_OK){
            if( requestCode == REQUEST_CAMERA) {
                // ここに撮影した画像が返ってくる予定
                if (cameraUri != null) {
                    ParcelFileDescriptor fileDescriptor = null;
                    try {
                        // If the file cannot be opened, the method returns and no sticker is
                        // added.
                        fileDescriptor = getContentResolver().openFileDescriptor(cameraUri, "r");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                    FileDescriptor rawDescriptor = fileDescriptor.getFileDescriptor();
                    ExifInterface exif = null;
                    try {
                        exif = new ExifInterface(rawDescriptor);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // 1 is the EXIF value for normal orientation, used when the tag is absent or
                    // EXIF could not be read.
                    int oriention = exif != null ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1) : 1;
                    //Close the file descriptor
                    try {
                        // The descriptor is only needed for EXIF and is closed before the bitmap
                        // is decoded separately from the same URI.
                        fileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    //画像を表示する
                    Bitmap sourceBitmap = null;
                    try {
                        sourceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), cameraUri);

                        // EXIF 3, 6 and 8 map to 180, 90 and 270 degrees; for example, a portrait
                        // photo stored sideways with tag 6 is turned 90 degrees. Mirrored values
                        // such as 2 or 7 fall to default and stay as decoded.
                        switch (oriention) {
                            case 3:
                                bitmap = rotateImage(sourceBitmap, 180);
                                break;
                            case 6:
                                bitmap = rotateImage(sourceBitmap, 90);
                                break;
                            case 8:
                                bitmap = rotateImage(sourceBitmap, 270);
                                break;
                            default:
                                bitmap = sourceBitmap;
                                break;
                        }

                        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);

                        stickerView
                                .addSticker(new DrawableSticker(drawable),24,CameraFileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("debug", "cameraUri == null");
                }
            }else if( requestCode == REQUEST_GALLERY) {
                // Builds a yyyyMMdd_HHmmss.jpg path under the BiziSeal folder on external storage,
                // creating the folder when it is absent and only logging if that fails.
                String SAVE_DIR = "/BiziSeal";
                String path_file ;
                String	extStorageDirectory	= Environment.getExternalStorageDirectory()	.getPath();
                File outputDir = new File( extStorageDirectory + SAVE_DIR);
                if( !outputDir.exists() ){
                    if( !outputDir.mkdir() ){
                        Log.e("Debug","Make Dir Error");
                    }
                }
                Calendar cal1 = Calendar.getInstance();
                SimpleDateFormat	sdf	= new SimpleDateFormat( "yyyyMMdd_HHmmss" );
                path_file = extStorageDirectory + SAVE_DIR + "/" + sdf.format(cal1.getTime()) + ".jpg";

                //データ取得
                Uri uri = data.getData();

                ParcelFileDescriptor fileDescriptor = null;
                try {
                    fileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
                // Same EXIF read as the camera branch, but on the picked URI; a failed open
                // returns early.
                FileDescriptor rawDescriptor = fileDescriptor.getFileDescriptor();
                ExifInterface exif = null;
                try {
                    exif = new ExifInterface(rawDescriptor);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int oriention = exif != null ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1) : 1;
                //Close the file descriptor
                try {
                    fileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    //画像を表示する
                    Bitmap sourceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                    switch (oriention) {
                        case 3:
                            bitmap = rotateImage(sourceBitmap, 180);
                            break;
                        case 6:
                            bitmap = rotateImage(sourceBitmap, 90);
                            break;
                        case 8:
                            bitmap = rotateImage(sourceBitmap, 270);
                            break;
                        default:
                            bitmap = sourceBitmap;
                            break;
                    }

                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);

                    // cal1 and sdf are reused, so the sticker name equals the file name part of
                    // path_file.
                    stickerView
                            .addSticker(new DrawableSticker(drawable),24,sdf.format(cal1.getTime())+".jpg");

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if ( requestCode == REQUESTCODE_TEST ) {
                if (RESULT_OK == resultCode) {
                    // The new text comes from the TestName extra; the sticker is aligned and
                    // resized before it replaces the current one.
                    String TestName = data.getStringExtra("TestName");
                    data.getStringExtra("DownloadFilePath");
                    mRequsetChangeTextSticker.setText(TestName);
                    mRequsetChangeTextSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    mRequsetChangeTextSticker.resizeText();
                    stickerView.replace(mRequsetChangeTextSticker);

                    // Forces a redraw so the replaced text shows at once.
                    stickerView.invalidate();  // 画面再表示
                }
            }else if( requestCode == REQUESTCODE_PICT_SOZAI ){
                // An empty RESULT_OK passes success back to this screen's caller whichever of the
                // two screens returned it.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);

            }
        }
    }

    /**
     * Rotates the full bitmap with filtering through a rotation matrix. For 90 or 270 degrees the
     * width and height swap, so a 4000x3000 photo becomes 3000x4000; 180 keeps the size.
     */
    private static Bitmap rotateImage(Bitmap src, int degree) {
        // 画像の回転
        Matrix matrix = new Matrix();
        // 回転角度を指定
        matrix.postRotate(degree);

        Bitmap rotatedBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        return rotatedBitmap;
    }

    /**
     * Inserts a MediaStore row with MIME type image/jpeg and the raw file path in the _data
     * column, so the image can appear in media queries.
     */
    private void registerDatabase(String file){
        ContentValues contentValues = new ContentValues();
        ContentResolver contentResolver = getContentResolver();
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        contentValues.put("_data",file);
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    /**
     * With WRITE_EXTERNAL_STORAGE granted, kind 0 starts the camera and any other kind opens the
     * gallery chooser; otherwise the request goes through requestPermission.
     */
    private void checkPermission(int kind) {
        // 既に許可している
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            if (kind == 0) {
                cameraIntent();
            } else {
                // ギャラリーの表示
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                Intent gallery_act = Intent.createChooser(intent, "ギャラリーアプリを選択");
                startActivityForResult(gallery_act, REQUEST_GALLERY);
            }
        }
        // 拒否していた場合
        else{
            requestPermission(kind);
        }
    }

    /**
     * Both branches request WRITE_EXTERNAL_STORAGE under the camera or gallery code chosen by
     * kind; the branch for a user who has not yet refused also shows a toast first.
     */
    private void requestPermission(int kind) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //ユーザーが一度拒否をしている場合に入る処理
            if( kind == 0 ) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA);
            }
            else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_GALLERY);
            }
        } else {
            //ユーザーが一度も選択をしていない時に入る処理
            Toast.makeText(this, "許可されないとアプリが実行できません", Toast.LENGTH_SHORT).show();
            if( kind == 0 ) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA);
            }
            else{
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_GALLERY);
            }
        }
    }

    /**
     * The camera and gallery codes resume the action that asked for permission when it is granted.
     * Any other denied request gets the same refusal toast, including the onCreate read request.
     * The separate check at the end then loads the sticker when the read request is granted.
     */
    public void onRequestPermissionsResult( int requestCode, String permissions[], int[] grantResults ) {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        Log.d( "debug", "onRequestPermissionsResult()" );
        if( requestCode == REQUEST_PERMISSION_CAMERA ) {
            // 使用が許可された
            if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                // カメラの起動
                cameraIntent();
            }
            // それでも拒否された時の対応
            else{
                Toast.makeText( this, "これ以上なにもできません", Toast.LENGTH_SHORT ).show();
            }
        }
        else if( requestCode == REQUEST_PERMISSION_GALLERY ) {
            // 使用が許可された
            if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                // ギャラリーの表示
                Intent intent = new Intent( Intent.ACTION_GET_CONTENT );
                intent.setType( "image/*" );
                Intent gallery_act = Intent.createChooser(intent, "ギャラリーアプリを選択" );
                startActivityForResult( gallery_act, REQUEST_GALLERY );
            }
            // それでも拒否された時の対応
            else{
                Toast.makeText( this, "これ以上なにもできません", Toast.LENGTH_SHORT ).show();
            }
        }
        else if( grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED ) {
            Toast.makeText( this, "これ以上なにもできません", Toast.LENGTH_SHORT ).show();
        }
        // This is a separate if, not part of the chain above, so a REQUEST_MULTI_PERMISSIONS
        // result both skips the toast on a grant and reaches loadSticker here.
        if( requestCode == PERM_RQST_CODE || requestCode == REQUEST_MULTI_PERMISSIONS ) {
            // 使用が許可された
            if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                loadSticker();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets == null) Log.e(TAG, "windowInsets == null");

            Method getDisplayCutoutMethod = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT);
            Object displayCutoutObject = getDisplayCutoutMethod.invoke(windowInsets);
            if (displayCutoutObject == null) Log.e(TAG, "displayCutout == null");

            Class<?> displayCutoutClass = Class.forName(CLASS_DISPLAY_CUTOUT);
            Method getSafeInsetTopMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_TOP);
            int top = (int) getSafeInsetTopMethod.invoke(displayCutoutObject);

            Method getSafeInsetLeftMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_LEFT);
            int left = (int) getSafeInsetLeftMethod.invoke(displayCutoutObject);

            Method getSafeInsetRightMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
            int right = (int) getSafeInsetRightMethod.invoke(displayCutoutObject);

            Method getSafeInsetBottomMethod = displayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);
            int bottom = (int) getSafeInsetBottomMethod.invoke(displayCutoutObject);
            // Only the top safe inset decides whether the header padding layout is shown, for
            // example a notch with top inset 80 makes it visible; the other three values do not
            // change the layout.
            if(top != 0 )
                ((LinearLayout)findViewById(R.id.header_padding_layout)).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e(TAG, "Error when getting display cutout size");
        }

    }

    @Override
    public void onBackPressed() {

    }
}
