/*
 * Lets the user take or pick one photo, place it in a StickerView, and draw the layout into a
 * single bitmap for the next editing screen. onCreate sets up the sticker view and buttons. It
 * then either asks for read-media permission or opens the camera/gallery chooser (dialog 0) at
 * once. onActivityResult loads the returned image, undoes its Exif rotation, caps its longer side
 * at Const.ORIGINAL_BITMAP_MAX_PIXCEL_SIZE and adds it as a sticker; the field bitmap keeps that
 * image for the size toggle. The Next button draws every sticker onto a bitmap of the view's pixel
 * size, passes it to MyApplication and starts SelectEditSozaiOperationActivity, whose OK result
 * closes this screen with RESULT_OK.
 */
package com.evvavex.bizimoji.ui;

import android.Manifest;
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
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.Const;
import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.R;
import com.evvavex.sticker.BitmapStickerIcon;
import com.evvavex.sticker.DeleteIconEvent;
import com.evvavex.sticker.DrawableSticker;
import com.evvavex.sticker.FlipHorizontallyEvent;
import com.evvavex.sticker.Sticker;
import com.evvavex.sticker.StickerView;
import com.evvavex.sticker.TextSticker;
import com.evvavex.sticker.ZoomIconEvent;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State is carried in fields from one callback to the next: cameraUri links cameraIntent to the
 * camera result, bitmap links an image result to the size toggle, and RequestType goes from the
 * launching intent to the next screen. onBackPressed swallows the system back key. The header back
 * button, the chooser's cancel item and a cancelled camera or gallery result are the exits in this
 * class that report RESULT_CANCELED.
 */
public class EditSozaiAdjustPictActivity extends AppCompatActivity {
    private static final String TAG = "EditSozaiAdjustPictActivity";

    /**
     * Static, so every instance shares it, and each onCreate assigns it again.
     */
    static MyApplication app;
    private SharedPreferences mAppPrefs;
    /**
     * Request code for the ACTION_IMAGE_CAPTURE launch in cameraIntent; onActivityResult reads the
     * photo back from cameraUri under this code.
     */
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_EDIT_QR_COLOR = 1004;
    /**
     * Code for the read-media permission request made in onCreate. onRequestPermissionsResult has
     * no branch of its own for it, so its result falls into the non-camera branch, which reopens
     * dialog 0 on a grant.
     */
    private static final int REQUEST_MULTI_PERMISSIONS = 101;
    private static final int REQUEST_PERMISSION_CAMERA = 1002;
    /**
     * REQUEST_PERMISSION_GALLERY and REQUEST_GALLERY share one value. They do not collide, because
     * one is used for permission requests and the other for activity results, and these arrive in
     * different callbacks.
     */
    private static final int REQUEST_PERMISSION_GALLERY = 1003;
    private static final int REQUEST_GALLERY = 1003;
    private static final int REQUESTCODE_TEST = 1;
    /**
     * Code for the launch of the next editing screen. onActivityResult treats a RESULT_OK under it
     * as success for this screen too; any other result keeps this screen open.
     */
    private static final int REQUESTCODE_PICT_SOZAI = 1005;
    /**
     * Content Uri of the empty MediaStore row created by cameraIntent. The camera writes its photo
     * there and onActivityResult opens it, so the field must stay set between those two calls.
     */
    private Uri cameraUri;
    /**
     * Value of the ADJUST_SEAL_REQUEST_TYPE extra, 0 when absent, forwarded unchanged to the next
     * screen.
     */
    private int RequestType;
    /**
     * Sent back as the EDIT_KIND extra when the next screen returns RESULT_OK.
     */
    private int Kind;
    /**
     * Decides which way the size button goes next. When false, the next tap calls adjustStickerMin
     * and sets it true; when true, it calls adjustStickerMax and sets it back to false. Being
     * static, the value is shared across instances, and onCreate resets it.
     */
    private static boolean AdjustFlag;
    private static  TextSticker mRequsetChangeTextSticker;

    private String filePath;

    /**
     * Image most recently loaded from the camera or gallery, after Exif rotation and downscaling.
     * Each new result replaces it, and the size button wraps it in a new sticker on every tap.
     */
    Bitmap bitmap;
    Bitmap bitmap_cross;

    /**
     * Holds the photo as a sticker the user can move, scale and rotate; the Next button reads back
     * each sticker's drawable and transform from it.
     */
    private StickerView stickerView;
    private TextSticker sticker;
    private ImageView mIvFrame;
    private LinearLayout LLBT_OK;
    private LinearLayout LL_GUIDE;
    private int mNameSealPos;
    private ProgressDialog pDialogGerQR;
    private ProgressDialog pDialogGerCal;
    private LinearLayout LLBT_EDIT_DECO;
    private LinearLayout LLBT_RESET_ROTATE;
    private LinearLayout LLBT_ADJUST_CENTER;
    private LinearLayout LLBT_CROP_AGAIN;
    private LinearLayout LLBT_BASE2;
    // Display cutout (reflection names)
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    /**
     * Looked up by reflection in onAttachedToWindow. On releases that lack DisplayCutout, the
     * lookup throws an exception that is caught there, instead of failing when the class loads.
     */
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";

    public static final int PERM_RQST_CODE = 110;


    /**
     * Sets up the window, the sticker view and the buttons, then starts the image flow. If the
     * read permission is already granted it opens dialog 0 directly; otherwise it requests the
     * permission, and dialog 0 follows from onRequestPermissionsResult.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState ) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sozai_adjust_pict);
        // From Android P on, the status bar is made translucent and the layout may extend into a
        // short-edge cutout; onAttachedToWindow then shows a header padding view when a top cutout
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            // Extend the window to be under the status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Allow the content to extend into the display cutout area
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        mAppPrefs = getSharedPreferences("BiziMojiPrefs", Context.MODE_PRIVATE);

        //自身をApplicationクラスから追加
        app = ((MyApplication)getApplication());

        // Reset on every create, so the first tap of the size button takes the adjustStickerMin
        // branch.
        AdjustFlag = false;

        // Read before any button can fire, since the Next listener forwards it.
        RequestType = getIntent().getIntExtra("ADJUST_SEAL_REQUEST_TYPE", 0);

        LLBT_BASE2 = (LinearLayout) findViewById(R.id.linearLayoutButtonBase2);


        // 画像処理ライブラリ　stickerView
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(
                getResources().getDrawable(R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(
                getResources().getDrawable(R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(
                getResources().getDrawable(R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        stickerView.configDefaultIconsNoDelete();
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        stickerView.setDeafultCanvasSize(20);

        // Every callback here only logs; no sticker event changes this activity's state.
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


        // 次へ ボタン
        LinearLayout btnNext = (LinearLayout) findViewById(R.id.llbt_next);
        // Next: flattens the current sticker layout into one bitmap and moves on to the next
        // editing screen.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //画像を合成して次の画面に遷移する
                ArrayList<HashMap> sticker_array = stickerView.getAllStickers2();
                // Width and height in pixels of the output. The new bitmap has exactly this size,
                // so any part of a sticker placed past its edges is clipped.
                int[] pxSizeWidHgt = stickerView.getPxSizeWidHgt();

                //同じ大きさのBitmapを作成
                Bitmap original_bitmap =Bitmap.createBitmap(pxSizeWidHgt[0],pxSizeWidHgt[1],Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(original_bitmap);

                // With no stickers the loop is skipped, and a bitmap with nothing drawn on it is
                // passed on.
                int size = sticker_array.size();

                if(size>0) {
                    // Walks the list from end to start, so index 0 is drawn last and ends up above
                    // the others. Example: with three stickers the draw order is 2, 1, 0.
                    for (int i = size-1; i > -1; i--) {
                        Map m =sticker_array.get(i);
                        // Each map must carry these keys with these boxed types. A missing key, or
                        // a drawable that is not a BitmapDrawable, throws here and stops the
                        // composite.
                        Drawable drawable = (Drawable) m.get("drawable_deco_image");
                        int deco_width = (int)m.get("drawable_width");
                        int deco_height = (int)m.get("drawable_height");
                        Bitmap bitmap0 = ((BitmapDrawable) drawable).getBitmap();
                        // The source bitmap is first resized to the recorded drawable width and
                        // height, so the scale below applies to that base size and not to the
                        // bitmap's own pixel size.
                        Bitmap bitmap_org = Bitmap.createScaledBitmap(bitmap0, deco_width, deco_height, true);
                        float pos_x  = (float)m.get("pos_x");
                        float pos_y  = (float)m.get("pos_y");
                        float scale = (float)m.get("scale");
                        float angle = (float)m.get("angle");

                        // Order matters: scale and rotation act around the bitmap's top-left
                        // corner, and then the translation moves that corner to pos_x, pos_y.
                        // Example: scale 0.5, angle 30 and pos (100, 40) halve the image, turn it
                        // by -30 degrees about its corner and put the corner at (100, 40).
                        // Translating first would make the scale and rotation act on the offset as
                        // well.
                        Matrix matrix = new Matrix();
                        matrix.postScale(scale,scale);
                        // The stored angle is negated, so an angle of 30 becomes a -30 degree
                        // Matrix rotation.
                        matrix.postRotate(angle*(-1));
                        matrix.postTranslate(pos_x,pos_y);

                        // Anti-aliasing and bitmap filtering smooth the edges and the resampling
                        // when the matrix scales or rotates.
                        Paint paint=new Paint();
                        paint.setAntiAlias(true);
                        paint.setFilterBitmap(true);
                        paint.setDither(true);

                        canvas.drawBitmap(bitmap_org,matrix,paint);
                    }
                }
                ((MyApplication) getApplication()).setOriginalBitmap(original_bitmap);

                // シール画像追加画面に遷移
                Intent intent = new Intent(EditSozaiAdjustPictActivity.this, SelectEditSozaiOperationActivity.class);
                // RequestType is passed along. startActivityForResult lets the
                // REQUESTCODE_PICT_SOZAI branch of onActivityResult close this screen when the
                // next one succeeds.
                intent.putExtra("ADJUST_SEAL_REQUEST_TYPE",RequestType);
                startActivityForResult(intent,REQUESTCODE_PICT_SOZAI);
                // Slide-left animation; it has to follow the start call to apply to that
                // transition.
                overridePendingTransition(R.anim.in_anim_to_left,R.anim.out_anim_to_left);
            }
        });


// 戻る ボタン
        Button _button =(Button)findViewById(R.id.button_header_back);
        // Header back button: reports RESULT_CANCELED with no data and closes the screen with the
        // slide-right animation.
        _button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED,null);
                finish();
                overridePendingTransition(R.anim.in_anim_to_right,R.anim.out_anim_to_right);
            }
        });

// リセット/回転 ボタン
        LLBT_RESET_ROTATE  = (LinearLayout)findViewById(R.id.llbt_reset_rotate);


        LLBT_RESET_ROTATE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false return opens dialog 2, whose OK button only dismisses it.
                if(!stickerView.set_default()){
                    showDialog(2);        //選択画像未設定エラー
                }
            }
        });

// 中央調整
        LLBT_ADJUST_CENTER  = (LinearLayout)findViewById(R.id.llbt_adjust_center);

        LLBT_ADJUST_CENTER.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the reset button: a false return opens dialog 2.
                if(!stickerView.adjust_center()){
                    showDialog(2);        //選択画像未設定エラー
                }
            }
        });

// サイズ調整（最大/最小の切り替え）
        Button BT_ADJUST  = (Button) findViewById(R.id.bt_adjust);

        // Each tap wraps bitmap in a fresh DrawableSticker and alternates between adjustStickerMin
        // and adjustStickerMax according to AdjustFlag, flipping the flag afterwards. After
        // onCreate the sequence is min, max, min, and so on.
        BT_ADJUST.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AdjustFlag) {
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    stickerView.adjustStickerMax(new DrawableSticker(drawable));
                    AdjustFlag = false;
                } else {
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    stickerView.adjustStickerMin(new DrawableSticker(drawable));
                    AdjustFlag = true;
                }
            }
        });

//許諾リクエスト
        List<String> requestPermissionList = new ArrayList<>();

        // From API 33, images are read under READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE,
        // so the check picks one of the two by SDK level.
        if (Build.VERSION.SDK_INT > 32) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                // 許可されていない場合、許可を求めるリクエストを送信
                requestPermissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        // Only missing permissions are requested; if none are missing, the source chooser opens at
        // once. On a denial, onRequestPermissionsResult shows a toast and this screen stays open
        // with no image.
        if(!requestPermissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, requestPermissionList.toArray(new String[0]), REQUEST_MULTI_PERMISSIONS);
        }else{
            showDialog(0);
        }
    }
    //dialog setup
    @Override
    protected Dialog onCreateDialog(int id) {
        // Managed dialog: the Activity calls this once per id and reuses the result on later
        // showDialog calls. Ids other than 0, 1 and 2 return null.
        super.onCreateDialog(id);

        // パディングの設定
        int horizontal_padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        // Padding for the custom titles: 24 dp horizontally and 16 dp vertically, converted to
        // pixels for the current density. At density 2.0 that gives 48 and 32 px.
        int vertical_padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        AlertDialog dialog = null;

        switch (id) {

            // Source chooser offering camera, gallery or cancel. It cannot be dismissed by back or
            // an outside touch, so the user always leaves it through one of the three items.
            case 0:
                //　画像選択・撮影　の選択Dialog
                String[] select_contents = {getResources().getString(R.string.dialog_select_media_type_camera), getResources().getString(R.string.dialog_select_media_type_library), getResources().getString(R.string.dialog_select_cancel)};
                // ビルダーを作成
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                // キャンセル不可に設定します
                alertDialogBuilder.setCancelable(false);
                // カスタムタイトルを作成します
                final TextView customTitle0 = new TextView(this);
                customTitle0.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                customTitle0.setTextColor(Color.WHITE);
                customTitle0.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                customTitle0.setPadding(horizontal_padding, vertical_padding, horizontal_padding, vertical_padding);
                customTitle0.setText(getResources().getString(R.string.dialog_title_select_media_type));
                customTitle0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                alertDialogBuilder.setCustomTitle(customTitle0);

                alertDialogBuilder.setItems(select_contents,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // リストが選択された時の処理
                                switch (which) {
                                    // Item indices follow select_contents: 0 is the camera, 1 the
                                    // gallery, and anything else (the cancel item) leaves the
                                    // screen with RESULT_CANCELED.
                                    case 0:
                                        cameraIntent();
                                        break;
                                    case 1:
                                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                        intent.setType("image/*");
                                        Intent chooser = Intent.createChooser(intent, "ギャラリーアプリを選択");
                                        startActivityForResult(chooser, REQUEST_GALLERY);
                                        break;
                                    default:
                                        // キャンセル
                                            setResult(RESULT_CANCELED,null);
                                            finish();
                                            overridePendingTransition(R.anim.in_anim_to_right,R.anim.out_anim_to_right);
                                }
                            }
                        });
                dialog = alertDialogBuilder.create();

                break;
            // Load-failure dialog, shown when an image could not be read. Its OK button leaves for
            // HomeActivity instead of returning a result to the caller.
            case 1:
                //報告ダイアログ
                // ビルダーを作成
                AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(this);
                // カスタムタイトルを作成します
                final TextView customTitle1 = new TextView(this);
                customTitle1.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                customTitle1.setTextColor(Color.WHITE);
                customTitle1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                customTitle1.setPadding(horizontal_padding, vertical_padding, horizontal_padding, vertical_padding);
                customTitle1.setText(getResources().getString(R.string.regist_confirm_dialog_title_error));
                customTitle1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                alertDialogBuilder1.setCustomTitle(customTitle1);
                alertDialogBuilder1
                        .setMessage(getResources().getString(R.string.dialog_message_error_get_gallery))
                        .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // The extra CABINET_GET_THUM_KIND is set to GET_SERVER for
                                // HomeActivity. This screen finishes without setResult, so its
                                // caller receives the default RESULT_CANCELED.
                                Intent intent = new Intent(EditSozaiAdjustPictActivity.this, HomeActivity.class);
                                intent.putExtra("CABINET_GET_THUM_KIND",  "GET_SERVER");
                                EditSozaiAdjustPictActivity.this.startActivity(intent);
                                EditSozaiAdjustPictActivity.this.finish();
                                overridePendingTransition(R.anim.in_anim_to_right,R.anim.out_anim_to_right);
                            }
                        });

                // ダイアログを生成
                dialog = alertDialogBuilder1.create();

                break;
            // Caution shown by the reset and center buttons when the sticker view returns false;
            // its OK button only dismisses it.
            case 2:
                //報告ダイアログ
                // ビルダーを作成
                AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(this);
                // カスタムタイトルを作成します
                final TextView customTitle2 = new TextView(this);
                customTitle2.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                customTitle2.setTextColor(Color.WHITE);
                customTitle2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                customTitle2.setPadding(horizontal_padding, vertical_padding, horizontal_padding, vertical_padding);
                customTitle2.setText(getResources().getString(R.string.dialog_title_confirm));
                customTitle2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                alertDialogBuilder2.setCustomTitle(customTitle2);
                alertDialogBuilder2
                        .setMessage(getResources().getString(R.string.dialog_message_caution_select_pict))
                        .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                            }
                        });

                // ダイアログを生成
                dialog = alertDialogBuilder2.create();

                break;
        }

        return dialog;
    }

    /**
     * Adds nothing to the base behaviour, so each dialog keeps the content onCreateDialog gave it
     * on every show.
     */
    @Override
    protected void onPrepareDialog ( int id, Dialog dialog ) {
        super.onPrepareDialog(id, dialog);
    }

    //　Camera起動

    private void cameraIntent() {
        Log.d("debug", "cameraIntent()");

        // A timestamp name keeps each capture's title distinct; the row starts empty and the
        // camera app fills it.
        String filename = System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, filename );
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg" );
        // insert returns the new row's Uri, or null on failure; onActivityResult checks for null
        // and only logs in that case.
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT, the camera writes the full image to cameraUri and returns no bitmap
        // in the result intent. That is why onActivityResult reads from cameraUri and ignores
        // data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
        Log.d("debug", "startActivityForResult()");
    }

    // 許可　チェック
    private void checkPermission(int dialog_type) {
        // ストレージ書き込み権限がある場合
        if ( ActivityCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ) {
            //カメラ起動 または ギャラリー選択へ
            if(dialog_type == 0) {
                // Write permission held: go straight to the chosen source, with dialog_type 0 for
                // the camera and any other value for the gallery.
                cameraIntent();
            }else{
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                Intent chooser2 = Intent.createChooser(intent, "ギャラリーアプリを選択");
                startActivityForResult(chooser2, REQUEST_GALLERY);
            }

        } else {
            // Without write permission the request is made first, and the camera or gallery
            // follows from onRequestPermissionsResult.
            requestPermission(dialog_type);
        }
    }

    //　許可　リクエスト
    private void requestPermission(int dialog_type) {
        // ユーザーが過去に権限を拒否している場合
        if ( ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) ) {
            // 権限をリクエスト
            if(dialog_type == 0) {
                // When a rationale is due, the request is made without a toast. The request code
                // carries dialog_type, so onRequestPermissionsResult can tell the camera case from
                // the gallery case.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA);
            }else{
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_GALLERY);
            }
        } else {
            // Otherwise a toast warns first, and then the same request follows.
            Toast.makeText(this, "許可されないとアプリが実行できません", Toast.LENGTH_SHORT).show();
            // 権限をリクエスト
            if(dialog_type == 0) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA);
            }else{
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_GALLERY);
            }
        }
    }

    // 許可 結果　確認
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("debug", "onRequestPermissionsResult()");
        // Only REQUEST_PERMISSION_CAMERA has its own branch. Every other code, including
        // REQUEST_MULTI_PERMISSIONS from onCreate and REQUEST_PERMISSION_GALLERY, lands in the
        // else branch. Only the first entry of grantResults is checked, and an empty array from a
        // cancelled request counts as a denial.
        if ( requestCode == REQUEST_PERMISSION_CAMERA) {
            // 使用が許可された場合
            if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                // A granted camera request starts the capture directly instead of reopening the
                // chooser.
                cameraIntent();
            } else {
                //拒否した場合の処理
                Toast.makeText(this, "権限がないため画像を取得出来ません", Toast.LENGTH_SHORT).show();
            }
        }else {
            // 使用が許可された場合
            if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                showDialog(0); //ギャラリーアプリか撮影アプリかの選択
            } else {
                //拒否した場合の処理
                Toast.makeText(this, "権限がないため画像を取得出来ません", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //撮影・ギャラリーで取得した画像、および次画面からの戻りを受け取る
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Success results are split by request code; non-OK results are handled by the else-if at
        // the end.
        if(resultCode == RESULT_OK) {
            if ( requestCode == REQUEST_CAMERA) {
                // 画像を渡す
                if ( cameraUri != null) {
                    // The descriptor is opened only to read the Exif orientation. A null
                    // descriptor means the file could not be opened, and dialog 1 is shown.
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    try {
                        parcelFileDescriptor = getContentResolver().openFileDescriptor(cameraUri, "r");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (parcelFileDescriptor == null) {
                        showDialog(1);
                        return;
                    }
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    ExifInterface exifInterface = null;
                    try {
                        // If Exif cannot be parsed, exifInterface stays null and the orientation
                        // falls back to ORIENTATION_NORMAL, so the image is used as stored.
                        exifInterface = new ExifInterface(fileDescriptor);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    //Exifより画像の向きを取得
                    int orientation = exifInterface != null ? exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) : ExifInterface.ORIENTATION_NORMAL;
                    try {
                        // Closed before decoding; getBitmap opens the Uri again on its own.
                        parcelFileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    //画像の向きを修正して、stickerView にセット
                    try {
                        bitmap=MediaStore.Images.Media.getBitmap(getContentResolver(), cameraUri);
                        // Exif only records how the stored pixels should be turned, so rotating
                        // here makes the decoded bitmap upright. Example: a shot stored as
                        // 4000x3000 with ROTATE_90 becomes 3000x4000. Mirrored orientations and
                        // any other value fall to default and are left unchanged.
                        switch (orientation){
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                bitmap=rotateImage(bitmap,90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                bitmap=rotateImage(bitmap,180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                bitmap=rotateImage(bitmap,270);
                                break;
                            default:
                                break;
                        }

                        int im_wid = bitmap.getWidth();
                        int im_hgt = bitmap.getHeight();
                        int limit_px = Const.ORIGINAL_BITMAP_MAX_PIXCEL_SIZE;//最大幅
                        // The cap is applied after rotation and keeps the aspect ratio by scaling
                        // both sides by the limit over the longer side. Example: for a limit L and
                        // a 4000x3000 image, rate = L/4000, so the width becomes L and the height
                        // 0.75·L, both truncated to int. Images within the limit keep their size.
                        if(im_wid>limit_px || im_hgt>limit_px){
                            double rate = (double) limit_px / (im_wid>im_hgt ? im_wid:im_hgt );// 上限/最大値
                            bitmap = Bitmap.createScaledBitmap(bitmap,(int)(im_wid*rate),(int)(im_hgt*rate), true);//bitmap image
                        }

                        BitmapDrawable drawable = new BitmapDrawable(getResources(),bitmap);//bitmap image
                        // The bitmap field now also holds this image, which the size button uses.
                        stickerView.addStickerMax(new DrawableSticker(drawable),20);

                    } catch (IOException e) {
                        e.printStackTrace();
                        showDialog(1);
                    }
                }else{
                    // insert gave no Uri, so there is nothing to read, and the screen stays open
                    // without an image.
                    Log.d("debug", "cameraUri == null");
                }

            } else if (requestCode == REQUEST_GALLERY) {
                // 選択された画像を取得する
                try {
                    // A null data intent or a null Uri throws inside this try, and the outer catch
                    // shows dialog 1.
                    Uri resultUri = data.getData();
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    try {
                        // A failed open here shows dialog 1 and then continues. The null
                        // descriptor makes the next line throw, and the outer catch turns that
                        // into dialog 1 as well.
                        parcelFileDescriptor = getContentResolver().openFileDescriptor(resultUri, "r");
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
                        // A parse failure shows dialog 1 but still goes on with
                        // ORIENTATION_NORMAL, so the image may load anyway.
                        showDialog(1);
                    }

                    //Exifより画像の向きを取得
                    int orientation = exifInterface != null ? exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) : ExifInterface.ORIENTATION_NORMAL;
                    try {
                        parcelFileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        showDialog(1);
                    }

                    //画像の向きを修正して、stickerView にセット
                    try {
                        // From here the steps match the camera branch: rotate by Exif, cap the
                        // longer side, then add the image as a sticker.
                        bitmap=MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                        switch (orientation){
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                bitmap=rotateImage(bitmap,90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                bitmap=rotateImage(bitmap,180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                bitmap=rotateImage(bitmap,270);
                                break;
                            default:
                                break;
                        }

                        int im_wid = bitmap.getWidth();
                        int im_hgt = bitmap.getHeight();
                        int limit_px = Const.ORIGINAL_BITMAP_MAX_PIXCEL_SIZE;//最大幅
                        if(im_wid>limit_px || im_hgt>limit_px){
                            double rate = (double) limit_px / (im_wid>im_hgt ? im_wid:im_hgt );// 上限/最大値
                            bitmap = Bitmap.createScaledBitmap(bitmap,(int)(im_wid*rate),(int)(im_hgt*rate), true);//bitmap image
                        }

                        BitmapDrawable drawable = new BitmapDrawable(getResources(),bitmap);//bitmap image
                        stickerView.addStickerMax(new DrawableSticker(drawable),20);

                    } catch (IOException e) {
                        e.printStackTrace();
                        showDialog(1);
                    }
                } catch (Exception e) {
                    // Catches anything the gallery path throws, including a null Uri or
                    // descriptor, and reports it with dialog 1.
                    e.printStackTrace();
                    showDialog(1);
                }
            }else if (requestCode == REQUESTCODE_PICT_SOZAI) {

                // The next screen finished with RESULT_OK, so this screen passes success back to
                // its own caller with EDIT_KIND and closes.
                Intent intent_back = new Intent();
                intent_back.putExtra("EDIT_KIND", Kind);
                setResult(RESULT_OK, intent_back);
                finish();
                overridePendingTransition(R.anim.in_anim_to_right,R.anim.out_anim_to_right);

            }
        }else if(requestCode != REQUESTCODE_PICT_SOZAI){
            // Any non-OK result other than from the next screen ends this screen, so backing out
            // of the camera or gallery returns RESULT_CANCELED. A non-OK result from the next
            // screen leaves this screen open so the user can keep adjusting.
            setResult(RESULT_CANCELED, new Intent());
            finish();
            overridePendingTransition(R.anim.in_anim_to_right,R.anim.out_anim_to_right);
        }
    }

    /**
     * Returns a new bitmap rotated by angle degrees with filtering; for 90 and 270 the width and
     * height swap. The source bitmap is left as it is.
     */
    private static Bitmap rotateImage(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * ギャラリーへデータを登録する
     */
    private void registerDatabase(String file) {
        // Registers an existing file path with MediaStore through the raw _data column. The Uri
        // returned by insert is not kept.
        ContentValues contentValues = new ContentValues();
        final ContentResolver contentResolver = getContentResolver();
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        contentValues.put("_data", file);
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
    }

    /**
     * disable back button
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Runs once the window is attached, when root window insets can be read. It only makes the
     * header padding layout visible when the display reports a top cutout inset.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getRootWindowInsets exists from API 23 (M), so earlier releases skip the check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // Safe area support
        try {
            Window window = getWindow();
            View decorView = window.getDecorView();
            WindowInsets windowInsets = decorView.getRootWindowInsets();

            // A null insets object is only logged. Invoking getDisplayCutout on null below then
            // throws, and control ends in the catch.
            if (windowInsets == null) {
                Log.e(TAG, "windowInsets == null");
            }
            // getDisplayCutout exists from API 28. On 23 to 27 this lookup throws, and the catch
            // only logs, leaving the padding layout as the layout file set it.
            Method getDisplayCutout = WindowInsets.class.getMethod(METHOD_GET_DISPLAY_CUTOUT);
            Object displayCutout = getDisplayCutout.invoke(windowInsets);

            // A display with no cutout also yields null; the next invoke then throws on the null
            // target and ends in the catch.
            if (displayCutout == null) {
                Log.e(TAG, "displayCutout == null");
            }

            // The safe insets are in pixels; the top one decides whether the padding layout is
            // shown.
            Class<?> cls = Class.forName(CLASS_DISPLAY_CUTOUT);
            Method getSafeInsetTop = cls.getMethod(FIELD_GET_SAFE_INSET_TOP);
            int topInset = (Integer) getSafeInsetTop.invoke(displayCutout);
            Method getSafeInsetLeft = cls.getMethod(FIELD_GET_SAFE_INSET_LEFT);
            int leftInset = (Integer)getSafeInsetLeft.invoke(displayCutout);
            Method getSafeInsetRight = cls.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
            int rightInset = (Integer)getSafeInsetRight.invoke(displayCutout);
            Method getSafeInsetBottom = cls.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);
            int bottomInset = (Integer)getSafeInsetBottom.invoke(displayCutout);

            // A nonzero top inset, such as 80 px for a notch, makes header_padding_layout visible;
            // with 0 the layout is left unchanged.
            if (topInset != 0) {
                // We have a display cutout at the top
                LinearLayout cutoutLayout = (LinearLayout) findViewById(R.id.header_padding_layout);

                // Show the cutout layout if there is a cutout to display
                cutoutLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any reflection or cast failure lands here and is only logged, so the screen keeps
            // working without cutout handling.
            Log.e(TAG, "Error when getting display cutout size");
        }
    }
}
