/*
 * Runs the screen where text, decoration images and picture items are placed as stickers on a
 * StickerView over a transparent 3508×3508 backdrop, and then flattens them into one bitmap for
 * EditMaterialActivity. The header buttons and the chooser dialog (id 4) launch editor activities
 * with startActivityForResult. onActivityResult turns the bitmap each editor leaves in the
 * MyApplication object (read with getEditBitmap) into a new sticker. Double-tapping a text sticker
 * saves its centre, scale and angle in mX, mY, mScale and mAngle, removes it and opens the
 * matching editor, so that an "edit" result can put it back at the same place. The next and back
 * buttons collect the items on a worker thread and post the result to a main-thread Handler. The
 * next button also stores the item list in the application object, and onCreate rebuilds stickers
 * from the list held there.
 */
package com.evvavex.bizimoji.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.tasks.ReplacementBlackTask;
import com.evvavex.sticker.DrawableSticker;
import com.evvavex.sticker.Sticker;
import com.evvavex.sticker.StickerView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also implements ReplacementBlackTask's finish listener, so a task holding this activity as its
 * listener can hand back a processed bitmap through OnFinishReplacementBlack, which adds it as a
 * sticker.
 */
public class EditStringSealActivity extends Activity implements ReplacementBlackTask.OnFinishReplacementBlackListener {

    /**
     * Transparent full-size bitmap used as the StickerView background; the clear-background button
     * wipes it again, or rebuilds it if the reference is null.
     */
    private Bitmap BmpBackgroundCanvas;
    private Bitmap BmpBackgroundPattern;
    /**
     * EDIT_KIND from the launching intent, 0 when absent; the value 1 switches the header title,
     * and the value is passed on unchanged to SelectOperarionSozaiActivity, EditMaterialActivity
     * and EditSozaiAdjustPictActivity.
     */
    private int Kind;
    /**
     * Set to 800 in onCreate and again each time the clear-background button runs.
     */
    private int BmpBackgroundPatternSize;
    /**
     * Height and width of BmpBackgroundCanvas in pixels; at ARGB_8888 (4 bytes per pixel), 3508 ×
     * 3508 takes 49,224,064 bytes.
     */
    private int BmpBackgroundPatternHeight;
    private int BmpBackgroundPatternWidth;

    /**
     * Request codes for startActivityForResult; onActivityResult branches on them, so the five
     * values must stay distinct. The two text codes also decide the direction (0 for the Yoko
     * editor, 1 for the Tate editor) that is stored with the resulting sticker.
     */
    private static final int REQUESTCODE_DECO_STRING_TATE = 1;
    private static final int REQUESTCODE_DECO_STRING_YOKO = 0;
    private static final int REQUESTCODE_DECO_IMAGE = 2;
    private static final int REQUESTCODE_PICT_SOZAI = 4;
    private static final int REQUESTCODE_PHOTO_STRING = 3;

    /**
     * The surface that holds, transforms and reports every placed item; all add, remove, reset and
     * collect calls in this class go through it.
     */
    private StickerView stickerView;
    /**
     * Indeterminate, non-cancelable wait dialog shown while the back and next buttons collect
     * items off the main thread; it is dismissed in the posted runnables and in
     * OnFinishReplacementBlack.
     */
    private ProgressDialog mProgress;

    private LinearLayout LLBT_ADD_SEAL;
    private LinearLayout LLBT_ADD_TEXT;
    private LinearLayout LLBT_ADD_TEXT_TATE;
    private LinearLayout LLBT_BK_SIZE;
    private LinearLayout LLBT_BK_COLOR;
    private LinearLayout LLBT_SAVE;

    /**
     * Starts as parsed StColorCode (opaque white) and is then set to Color.TRANSPARENT in onCreate
     * and by the clear-background button.
     */
    private int BackgroundColor;
    /**
     * Last text colour returned by a text editor, copied here and into the application object with
     * setNameTextColor.
     */
    private int TextColor;
    /**
     * Name given to the sticker added in OnFinishReplacementBlack; the REQUESTCODE_DECO_IMAGE
     * branch of onActivityResult declares a local of the same name and does not write this field.
     */
    private String mDecoFileName;
    private String SealName;
    private String SealRecID;
    private String StColorCode;
    /**
     * StColorCode is "#FFFFFFFF" in onCreate and only feeds the first value of BackgroundColor.
     */
    private String StColorCodeFrameBorder;

    /**
     * Private preferences file "BiziMojiPrefs", opened in onCreate.
     */
    private SharedPreferences mAppPrefs;


    /**
     * Names used with reflection in onAttachedToWindow; the FIELD_ constants hold method names
     * that are passed to getMethod, not field names.
     */
    public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";
    public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
    public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
    public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";
    public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
    public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";

    /**
     * edit_paper_size from the launching intent, 0 when absent, passed on to EditMaterialActivity.
     */
    private int mPaperSize;
    /**
     * Mapped centre x of the sticker being re-edited. onCreate's restore loop also overwrites it
     * for each rebuilt item, and the "edit" branch of onActivityResult reads it back.
     */
    float mX;
    float mY;
    /**
     * Scale taken from the matrix of the re-edited sticker; see the worked example in
     * onStickerDoubleTapped.
     */
    float mScale;
    /**
     * Rounded angle in degrees taken from the re-edited sticker's matrix.
     */
    float mAngle;
    /**
     * The sticker last double-tapped with a font name; it is removed from the view before its
     * editor opens.
     */
    private Sticker mEditSticker;

    /**
     * Static reference to the application object, assigned in onCreate, used to pass bitmaps, font
     * names, colours and item lists to and from the other screens.
     */
    static MyApplication mMyApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the window, a transparent backdrop, the sticker listener and every button, then
        // rebuilds stickers from the item list held by the application object.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_string_seal);

        // From API 28 the status bar is made translucent and the window may extend into short-edge
        // display cutouts; onAttachedToWindow then shows a header spacer when a top inset exists.
        if (Build.VERSION.SDK_INT >= 28) {
            Window w = this.getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;


        }

        Intent drawIntent = getIntent();
        Kind = drawIntent.getIntExtra("EDIT_KIND",0);

        TextView mHeaderText = (TextView) findViewById(R.id.textView_home_manual);
        // Only EDIT_KIND 1 changes the header title; every other value keeps the layout's default
        // text.
        if( Kind == 1 ) {
            mHeaderText.setText(getResources().getString(R.string.header_title_edit_sticker));
        }

        mPaperSize = drawIntent.getIntExtra("edit_paper_size",0);

        // Created once here and reused; setCancelable(false) keeps the user from dismissing it
        // while a worker thread is still collecting items.
        mProgress = new ProgressDialog(EditStringSealActivity.this);
        mProgress.setMessage("少しお待ちください...");
        mProgress.setIndeterminate(true);
        mProgress.setCancelable(false);

        // Stored in the static field so the anonymous listeners and onActivityResult can reach the
        // shared application state.
        mMyApp = (MyApplication) getApplication();
        mAppPrefs = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE);

        SealRecID = "";
        StColorCode = "#FFFFFFFF";

        // Overwritten a few lines later with Color.TRANSPARENT, so the white value only lasts
        // until then.
        BackgroundColor = Color.parseColor(StColorCode);

        BmpBackgroundPatternSize = 800;

        BmpBackgroundPatternWidth = 3508; //サイズが変わった時には、ここの数値も必ず変えること！！
        BmpBackgroundPatternHeight = 3508; //サイズが変わった時には、ここの数値も必ず変えること！！

        // Fixed-size backdrop; a smaller or larger layout needs BmpBackgroundPatternWidth and
        // BmpBackgroundPatternHeight changed together.
        BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(BmpBackgroundCanvas);
        // PorterDuff CLEAR sets every pixel to zero alpha, so the backdrop starts fully
        // transparent.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        BackgroundColor = Color.TRANSPARENT;

        Drawable d = new BitmapDrawable(getResources(), BmpBackgroundCanvas);

        stickerView = (StickerView) findViewById(R.id.sticker_view);
        // The bitmap is wrapped in a BitmapDrawable so it can be used as the view's background.
        stickerView.setBackground(d);

        // Initial default canvas size of 20; the text-add paths switch it to 15 before opening an
        // editor and again when a text result arrives.
        stickerView.setDeafultCanvasSize(20);

        // Installs the standard control icons, leaves stickers movable and sets the constrained
        // mode before any sticker is added.
        stickerView.configDefaultIcons();
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        // All callbacks except onStickerDoubleTapped only log; the double-tap handler is the one
        // that starts re-editing.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d("ContentValues", "onStickerAdded");
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Log.d("ContentValues", "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d("ContentValues", "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d("ContentValues", "onStickerDragFinished");
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.d("ContentValues", "onStickerTouchedDown");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d("ContentValues", "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d("ContentValues", "onStickerFlipped");
            }

            //-------------------------------------------------------------------------------------------
            // 文字入力の再編集処理を実行
            //-------------------------------------------------------------------------------------------

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {

                Log.d("ContentValues", "onDoubleTapped: double tap will be with two click");

                // Kept in a field so later steps in this handler refer to the same sticker object.
                mEditSticker = sticker;

                String _FontName = mEditSticker.getFontName();
                // Only stickers that carry a font name, which the text paths set through
                // addSenzyaPre and addStickerJustWidth, are reopened; a sticker without one
                // ignores the double tap.
                if (_FontName != null) {
                    mMyApp.clearFontName();

                    // The cast relies on the sticker wrapping a BitmapDrawable, which holds for
                    // every DrawableSticker this class creates.
                    Bitmap bitmap = ((BitmapDrawable) mEditSticker.getDrawable()).getBitmap();

                    // 編集用に画像を保持
                    mMyApp.setEditBitmap(bitmap);

                    // Centre after applying the sticker's matrix, i.e. where it sits in the view,
                    // so the edited text can be put back at the same point.
                    PointF _Center = sticker.getMappedCenterPoint();

                    sticker.getWidth();

                    mX = _Center.x;
                    mY = _Center.y;

                    // scale & angle
                    float[] p = new float[9];
                    // Reads the 3×3 matrix: for uniform scale s and rotation θ, MSCALE_X = s·cosθ,
                    // MSKEW_X = −s·sinθ and MSKEW_Y = s·sinθ.
                    sticker.getMatrix().getValues(p);
                    // calculate real scale
                    float _SCX = p[Matrix.MSCALE_X];
                    float _SKY = p[Matrix.MSKEW_Y];
                    // Scale is the length of the first column; for s = 2 and θ = 30°, MSCALE_X ≈
                    // 1.732 and MSKEW_Y = 1.0, so sqrt(3 + 1) = 2.
                    float _Scale = (float) Math.sqrt(_SCX * _SCX + _SKY * _SKY);
                    // atan2(MSKEW_X, MSCALE_X) converted to degrees and rounded; with θ = 30° this
                    // gives atan2(−1.0, 1.732) ≈ −30, so the stored angle has the opposite sign to
                    // the matrix rotation.
                    float _Angle = (float) Math.round(Math.atan2(p[Matrix.MSKEW_X], p[Matrix.MSCALE_X]) * (180 / Math.PI));

                    mScale = _Scale;
                    mAngle = _Angle;

                    // 編集中のステッカーを削除
                    stickerView.remove(mEditSticker);
                    // The sticker is taken off the view before the editor opens; the "edit" branch
                    // of onActivityResult adds a new sticker built from the edited bitmap in its
                    // place.
                    stickerView.invalidate();

                    // For text stickers this holds the entered text, since onActivityResult and
                    // the restore loop pass the text in the argument slot that getFileName reads
                    // back.
                    String _EditText = sticker.getFileName();

                    int _FontColor = sticker.getBitmapTextColor();
                    int _StrokeSize = sticker.getTextStroke();
                    int _StrokeColor = sticker.getTextStrokeColor();
                    String _ShadowColor = sticker.getTextShadowColor();

                    // Direction 0 opens the Yoko editor with request code 0; any other value opens
                    // the Tate editor with code 1. Both get the sticker's current text, font,
                    // colours, stroke and shadow so editing starts from the existing look.
                    if (mEditSticker.getTextDirection() == 0) {
                        Intent editIntent = new Intent(EditStringSealActivity.this, EditSenzyaTextYokoActivity.class);
                        editIntent.putExtra("EditText", _EditText);
                        editIntent.putExtra("EditType", "edit");
                        editIntent.putExtra("font_name", _FontName);
                        editIntent.putExtra("SASHIFUDA_TYPE", "TYPE_2CHAR_YOKO");
                        editIntent.putExtra("NAME_SEAL_TEXT_COLOR", _FontColor);
                        editIntent.putExtra("NAME_STROKE_SIZE", _StrokeSize);
                        editIntent.putExtra("NAME_STROKE_COLOR", _StrokeColor);
                        editIntent.putExtra("NAME_SHADOW_COLOR", _ShadowColor);
                        editIntent.putExtra("DownloadFilePath", "");
                        // onActivityResult later reads mMyApp.getFontName(); clearing it right
                        // after launching keeps an old selection from reaching that read unless
                        // something stores a new one.
                        startActivityForResult(editIntent, REQUESTCODE_DECO_STRING_YOKO);
                        // フォントファイル指定はクリアしておく
                        mMyApp.clearFontName();
                    } else {
                        Intent editIntent = new Intent(EditStringSealActivity.this, EditSenzyaTextTateActivity.class);
                        editIntent.putExtra("EditText", _EditText);
                        editIntent.putExtra("EditType", "edit");
                        editIntent.putExtra("font_name", _FontName);
                        editIntent.putExtra("SASHIFUDA_TYPE", "TYPE_2CHAR");
                        editIntent.putExtra("NAME_SEAL_TEXT_COLOR", _FontColor);
                        editIntent.putExtra("NAME_STROKE_SIZE", _StrokeSize);
                        editIntent.putExtra("NAME_STROKE_COLOR", _StrokeColor);
                        editIntent.putExtra("NAME_SHADOW_COLOR", _ShadowColor);
                        editIntent.putExtra("DownloadFilePath", "");
                        startActivityForResult(editIntent, REQUESTCODE_DECO_STRING_TATE);
                        // フォントファイル指定はクリアしておく
                        mMyApp.clearFontName();
                    }
                    // Same slide-up transition as the deco image picker.
                    overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);
                }
            }

            @Override
            public void onStickerZoomWithTwoFinger(@NonNull Sticker sticker) {
                Log.d("ContentValues", "onStickerZoomWithTwoFinger");
            }
        });


        // Created on the main thread, so runnables posted to it from the worker thread run on the
        // UI thread where dialogs and activity changes are allowed.
        Handler handler_back = new Handler();


        //-------------------------------------------------------------------------------------------
        // 「戻る」ボタン押下処理
        //-------------------------------------------------------------------------------------------

        ((Button) findViewById(R.id.button_header_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The wait dialog covers the screen while the item list is built on a separate
                // thread.
                mProgress.show();

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Collected off the main thread; only its size is used, to decide between
                        // the discard confirmation and leaving at once.
                        final ArrayList sticker_view_all_item_pos_list = stickerView.getAllSenzyaItem();
                        // Hops back to the main thread before touching the progress dialog,
                        // showDialog or startActivity.
                        handler_back.post(new Runnable() {
                            @Override
                            public void run() {
                                // 追加された画像がある場合には破棄の確認ダイアログを表示
                                if (sticker_view_all_item_pos_list.size() > 0) {
                                    mProgress.dismiss();
                                    // With at least one item placed, dialog 5 asks before the work
                                    // is dropped; its OK button performs the same navigation as
                                    // the else branch.
                                    showDialog(5);
                                } else {
                                    mProgress.dismiss();
                                    // An empty canvas returns straight to
                                    // SelectOperarionSozaiActivity with the same EDIT_KIND, and
                                    // this activity finishes.
                                    Intent nextIntent = new Intent(EditStringSealActivity.this, SelectOperarionSozaiActivity.class);
                                    nextIntent.putExtra("EDIT_KIND", Kind);
                                    startActivity(nextIntent);
                                    finish();
                                    overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                                }
                            }
                        });
                    }
                }).start();


            }
        });


        //-------------------------------------------------------------------------------------------
        // 通常文字入力処理
        //-------------------------------------------------------------------------------------------
        LLBT_ADD_TEXT = (LinearLayout) findViewById(R.id.llbt_add_text);
        LLBT_ADD_TEXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is added at default canvas size 15, matching the value the text results in
                // onActivityResult set again.
                stickerView.setDeafultCanvasSize(15);

                Intent editIntent = new Intent(EditStringSealActivity.this, EditSenzyaTextYokoActivity.class);
                editIntent.putExtra("EditText", "");
                editIntent.putExtra("EditType", "add");
                editIntent.putExtra("SASHIFUDA_TYPE", "TYPE_2CHAR_YOKO");
                // The application-wide colour is reset to black so the new text editor opens in
                // black rather than the last used colour.
                mMyApp.setColorCode(Color.BLACK);
                editIntent.putExtra("DownloadFilePath", "");
                // An empty EditText with EditType "add" makes onActivityResult take the
                // new-sticker path, which calls addStickerJustWidth.
                startActivityForResult(editIntent, REQUESTCODE_DECO_STRING_YOKO);
                overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);

                // フォントファイル指定はクリアしておく
                mMyApp.clearFontName();
            }
        });


        //-------------------------------------------------------------------------------------------
        // 縦書き文字入力処理
        //-------------------------------------------------------------------------------------------
        LLBT_ADD_TEXT_TATE = (LinearLayout) findViewById(R.id.llbt_add_text_tate);
        LLBT_ADD_TEXT_TATE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the horizontal add button, but with the Tate editor, TYPE_2CHAR and
                // request code 1, so the result is stored with direction 1.
                stickerView.setDeafultCanvasSize(15);

                Intent editIntent = new Intent(EditStringSealActivity.this, EditSenzyaTextTateActivity.class);
                editIntent.putExtra("EditText", "");
                editIntent.putExtra("EditType", "add");
                editIntent.putExtra("SASHIFUDA_TYPE", "TYPE_2CHAR");
                mMyApp.setColorCode(Color.BLACK);
                editIntent.putExtra("DownloadFilePath", "");
                startActivityForResult(editIntent, REQUESTCODE_DECO_STRING_TATE);
                    overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);

                // フォントファイル指定はクリアしておく
                mMyApp.clearFontName();

            }
        });

        // Main-thread handler for the next button, used the same way as handler_back.
        Handler handler_next = new Handler();
        //-------------------------------------------------------------------------------------------
        // 次へボタン処理
        //-------------------------------------------------------------------------------------------
        (findViewById(R.id.llbt_next)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wait dialog stays up while the worker thread gathers both item lists.
                mProgress.show();

                new Thread(new Runnable() {
                    @Override
                    public void run() {


                        // Two lists are taken: getAllSenzyaItem decides whether anything is placed
                        // and is handed to the application object for restoring, and
                        // getAllStickers2 supplies the drawable and transform of each item for
                        // compositing.
                        final ArrayList sticker_view_all_item_pos_list = stickerView.getAllSenzyaItem();
                        final ArrayList allItems = stickerView.getAllStickers2();


                        handler_next.post(new Runnable() {
                            @Override
                            public void run() {

                                // 追加された画像がある場合には次画面へ
                                if (sticker_view_all_item_pos_list.size() > 0) {

                                    // The composite bitmap takes the pixel size reported by the
                                    // view, index 0 as width and index 1 as height.
                                    int[] Sz = stickerView.getPxSizeWidHgt();
                                    final Bitmap bitmap = Bitmap.createBitmap(Sz[0], Sz[1], Bitmap.Config.ARGB_8888);
                                    // contruct the Canvas of the bitmap
                                    Canvas tmpCanvas = new Canvas(bitmap);

                                    int item_cnt = allItems.size();

                                    // draw items
                                    if (item_cnt > 0) {
                                        // Drawn from the last index down to 0, so the item at
                                        // index 0 is painted last and ends up on top.
                                        for (int i = item_cnt-1; i > -1; i -= 1) {

                                            Map<String, Object> item = (Map<String, Object>) allItems.get(i);

                                            // get the drawable and the bitmap from each item
                                            Drawable draw_view = (Drawable) item.get("drawable_deco_image");
                                            // get original bitmap and its size
                                            int mImageWidth = (int) (item.get("drawable_width"));
                                            // Each item's bitmap is first resized to its recorded
                                            // drawable width and height, so the matrix below only
                                            // applies the user's scale and rotation.
                                            int mImageHeight = (int) (item.get("drawable_height"));
                                            // Scale the original to new size
                                            Bitmap decObj = ((BitmapDrawable) draw_view).getBitmap();
                                            Bitmap newDec = Bitmap.createScaledBitmap(decObj, mImageWidth, mImageHeight, true);

                                            float pos_x = (float) (item.get("pos_x"));
                                            float pos_y = (float) (item.get("pos_y"));
                                            float scale = (float) (item.get("scale"));
                                            float angle = (float) (item.get("angle"));

                                            // Scale, then rotate about the origin, then translate,
                                            // so the bitmap's top-left corner lands at (pos_x,
                                            // pos_y). The angle is negated before rotating, which
                                            // inverts the sign convention seen in the matrix
                                            // reading of the double-tap handler.
                                            Matrix matrix = new Matrix();
                                            matrix.postScale(scale, scale);
                                            matrix.postRotate(angle * -1);
                                            matrix.postTranslate(pos_x, pos_y);

                                            // Anti-aliasing, bitmap filtering and dithering smooth
                                            // the edges of the scaled and rotated items in the
                                            // flattened output.
                                            Paint p = new Paint();
                                            p.setAntiAlias(true);
                                            p.setFilterBitmap(true);
                                            p.setDither(true);
                                            tmpCanvas.drawBitmap(newDec, matrix, p);
                                        }
                                    }


                                    // The flattened image is passed to EditMaterialActivity
                                    // through the application object, not through the intent.
                                    mMyApp.setEditBitmap(bitmap);

                                    mProgress.dismiss();
                                    // The per-item list is saved so that onCreate can rebuild the
                                    // stickers from getUchiwaAllItemPosList when this screen is
                                    // opened again.
                                    mMyApp.setUchiwaAllItemPosList(sticker_view_all_item_pos_list);
                                    Intent nextIntent = new Intent(EditStringSealActivity.this, EditMaterialActivity.class);
                                    nextIntent.putExtra("EDIT_KIND", Kind);
                                    nextIntent.putExtra("edit_paper_size", mPaperSize);
                                    startActivity(nextIntent);
                                    // This activity finishes, so the next screen does not return
                                    // here through the back stack.
                                    finish();
                                    overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                                } else {
                                    mProgress.dismiss();
                                    // Nothing placed: dialog 3 warns instead of moving on.
                                    showDialog(3);
                                }
                            }
                        });
                    }
                }).start();


            }
        });


        //-------------------------------------------------------------------------------------------
        // 背景クリア処理
        //-------------------------------------------------------------------------------------------

        ((LinearLayout) findViewById(R.id.llbt_clear_background)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the bitmap exists it is wiped in place and set again as the background;
                // otherwise a new transparent bitmap of the same size is created first.
                if (BmpBackgroundCanvas != null) {
                    Canvas canvas = new Canvas(BmpBackgroundCanvas);
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                    BackgroundColor = Color.TRANSPARENT;
                    Drawable d = new BitmapDrawable(getResources(), BmpBackgroundCanvas);
                    stickerView.setBackground(d);
                    BmpBackgroundPatternSize = 800;
                } else {
                    BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(BmpBackgroundCanvas);
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                    BackgroundColor = Color.TRANSPARENT;

                    Drawable d = new BitmapDrawable(getResources(), BmpBackgroundCanvas);
                    stickerView.setBackground(d);
                    BmpBackgroundPatternSize = 800;
                }



            }
        });


        //-------------------------------------------------------------------------------------------
        // 文字位置リセット処理
        //-------------------------------------------------------------------------------------------

        ((LinearLayout) findViewById(R.id.llbt_reset_rotate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A false return from set_default shows caution dialog 2.
                boolean process_state = stickerView.set_default();
                if(process_state == false) {
                    showDialog(2);
                }
            }
        });


        //-------------------------------------------------------------------------------------------
        // 中央寄せ処理
        //-------------------------------------------------------------------------------------------

        ((LinearLayout) findViewById(R.id.llbt_adjust_center)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pattern as the reset button: a false return from adjust_center shows dialog
                // 2.
                boolean process_state = stickerView.adjust_center();
                if(process_state == false) {
                    showDialog(2);
                }
            }
        });


        //-------------------------------------------------------------------------------------------
        // デコ画像の追加
        //-------------------------------------------------------------------------------------------
        (findViewById(R.id.llbt_add_deco)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent nextIntent = new Intent(EditStringSealActivity.this, MaterialDecoListActivity.class);
                // The chosen file path comes back in the FarmeFilePath extra and is handled in the
                // REQUESTCODE_DECO_IMAGE branch of onActivityResult.
                startActivityForResult(nextIntent, REQUESTCODE_DECO_IMAGE);
                overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);
            }
        });

        // 保持されている素材を復元する
        ArrayList<HashMap> sticker_pos_list = mMyApp.getUchiwaAllItemPosList();
        int sticker_num = sticker_pos_list.size();
        if (sticker_num > 0) {
            // Walked from the last entry to the first, the same order the next button uses when
            // compositing.
            for (int i = sticker_num-1; i > -1; i -= 1) {
                Map<String, Object> item = sticker_pos_list.get(i);
                String drawable_bitmap_temp_Str = (String) item.get("bitmap_temp_Str");

                // Entries with an empty bitmap string are skipped, so only items with a saved
                // image are rebuilt.
                if (!drawable_bitmap_temp_Str.equals("")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The bitmap is kept as Base64 text; it is decoded and copied to a mutable
                    // ARGB_8888 bitmap before being wrapped in a drawable.
                    byte[] decoded = Base64.decode(drawable_bitmap_temp_Str, Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                    Bitmap mBitmap = b.copy(Bitmap.Config.ARGB_8888, true);

                    String fileName = (String) item.get("file_name");
                    String pos_xStr = (String) item.get("pos_x");
                    String pos_yStr = (String) item.get("pos_y");
                    String scaleStr = (String) item.get("scale");
                    String angleStr = (String) item.get("angle");


                    // Colours, stroke size and direction are stored as decimal strings;
                    // Integer.parseInt throws NumberFormatException if any of them is missing or
                    // not a number.
                    int TextColor = Integer.parseInt((String) item.get("text_color"));
                    int strokeSize = Integer.parseInt((String) item.get("stroke"));
                    int StrokeColor = Integer.parseInt((String) item.get("stroke_color"));

                    int direction = Integer.parseInt((String) item.get("direction"));
                    Drawable d2 = new BitmapDrawable(getResources(), mBitmap);

                    // The position and transform go through the mX/mY/mScale/mAngle fields, which
                    // are overwritten once per restored item.
                    mX = Float.parseFloat(pos_xStr);
                    mY = Float.parseFloat(pos_yStr);
                    mScale = Float.parseFloat(scaleStr);
                    mAngle = Float.parseFloat(angleStr);

                    // set font
                    String _FontName = (String)item.get("font_name");
                    Typeface font = null;
                    // A typeface is loaded only for a non-empty font name; otherwise font stays
                    // null and the sticker keeps its stored name without a loaded face.
                    if (_FontName != null && !_FontName.equals("")) {
                        File filesDir = getFilesDir();
                        String folder = filesDir.getAbsolutePath() + "/FontFolder";
                        File file = new File(folder);
                        String filePath = file.getPath();

                        List FontSearch = new ArrayList();
                        FontSearch.add(filePath);

                        // Scans the single FontFolder directory under getFilesDir for a file whose
                        // name equals the stored font name; if several entries match, the last one
                        // found is used.
                        for (int index = 0; FontSearch.size() > index; index++) {
                            file = new File((String) FontSearch.get(index));
                            String[] updates = file.list();
                            for (int i2 = 0; updates.length > i2; i2++) {
                                if (updates[i2].equals(_FontName)) {
                                    File newFile;
                                    newFile = new File(file.getPath() + "/" + updates[i2]);
                                    font = Typeface.createFromFile(newFile);
                                }
                            }
                        }
                    }
                    // Restored items are added with the shadow flag set to true and no shadow
                    // colour, together with their saved position, scale, angle, colours and
                    // direction.
                    stickerView.addSenzyaPre(new DrawableSticker(d2), mX, mY, mScale, mAngle, fileName, TextColor, strokeSize, StrokeColor, direction, font,_FontName,
                            true, null);
                }
            }
        }

        // 画像ファイルのセット
        (findViewById(R.id.llbt_photo_string)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the picture-text editor with request code 3; its result is added through
                // addStickerMax with the bitmap left in the application object.
                Intent editIntent = new Intent(EditStringSealActivity.this, EditPhotoTextYokoActivity.class);
                editIntent.putExtra("EditText", "");
                editIntent.putExtra("EditType", "add");
                editIntent.putExtra("SASHIFUDA_TYPE", "TYPE_1CHAR_YOKO");
                mMyApp.setColorCode(Color.BLACK);
                editIntent.putExtra("DownloadFilePath", "");
                startActivityForResult(editIntent, REQUESTCODE_PHOTO_STRING);
                overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
            }
        });


        //-------------------------------------------------------------------------------------------
        // 素材追加ボタン処理
        //-------------------------------------------------------------------------------------------
        (findViewById(R.id.llbt_add_sozai)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add-item chooser built in onCreateDialog case 4.
                showDialog(4);
            }
        });
    }


    //----------------------------------------------------------------------------------------------------
    // 文字、デコ画像、写真素材の編集画面からの遷移先
    //----------------------------------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Every branch runs only on RESULT_OK; a cancelled editor leaves the stickers unchanged.
        if (resultCode == RESULT_OK) {

            String EditType;
            String EditText;
            int TextColor;
            int StrokeSize;
            int StrokeColor;
            String ShadowColor;
            boolean ShadowFlag;
            int TextPos;
            Drawable d;
            Typeface font;
            String fontFile;

            // 文字編集画面（横書き）からの復帰
            if (requestCode == REQUESTCODE_DECO_STRING_YOKO) {
                if (RESULT_OK == resultCode) {
                    // Text results always reset the default canvas size to 15 before adding.
                    stickerView.setDeafultCanvasSize(15);
                    EditType = data.getStringExtra("EditType");
                    EditText = data.getStringExtra("EditText");
                    TextColor = data.getIntExtra("NAME_SEAL_TEXT_COLOR", Color.BLACK);
                    StrokeSize = data.getIntExtra("NAME_STROKE_SIZE", 0);
                    StrokeColor = data.getIntExtra("NAME_STROKE_COLOR", Color.WHITE);
                    ShadowColor = data.getStringExtra("NAME_SHADOW_COLOR");
                    // ShadowFlag comes from the EDIT_CANCEL_FLAG extra and is passed to
                    // addSenzyaPre as the shadow argument.
                    ShadowFlag = data.getBooleanExtra("EDIT_CANCEL_FLAG", false);
                    TextPos = data.getIntExtra("NAME_SEAL_POS", 0);

                    //フォントの取得
                    font = mMyApp.getNameTypeface(TextPos);
                    fontFile = mMyApp.getFontName();

                    // EditType is compared case-insensitively; "edit" re-adds the double-tapped
                    // sticker at its saved transform, anything else is treated as a new text item.
                    if (EditType.equalsIgnoreCase("edit")) {

                        // 文字入力の再編集画面からの復帰の場合
                        Bitmap bmp = mMyApp.getEditBitmap();

                        d = new BitmapDrawable(getResources(), bmp);
                        // Direction 0 is stored with the sticker, so a later double tap reopens
                        // the Yoko editor.
                        stickerView.addSenzyaPre(new DrawableSticker(d), mX, mY, mScale, mAngle, EditText, TextColor, StrokeSize, StrokeColor, 0, font, fontFile, ShadowFlag, ShadowColor);

                        // The colour extra is read again with the same default and recorded in the
                        // field and in the application object for the next editor.
                        TextColor = data.getIntExtra("NAME_SEAL_TEXT_COLOR", Color.BLACK);
                        this.TextColor = TextColor;

                        mMyApp.setNameTextColor(TextColor, 0);
                    } else {
                        // 新規文字入力の場合
                        if (EditText != null) {
                            Bitmap bmp = mMyApp.getEditBitmap();
                            if (bmp != null) {
                                d = new BitmapDrawable(getResources(), bmp);
                                stickerView.addStickerJustWidth(new DrawableSticker(d), EditText, TextColor, StrokeSize, StrokeColor, 0, font, fontFile, ShadowColor);

                                TextColor = data.getIntExtra("NAME_SEAL_TEXT_COLOR", Color.BLACK);
                                this.TextColor = TextColor;

                                mMyApp.setNameTextColor(TextColor, 0);
                            }

                        }
                    }
                }
            // 文字編集画面（縦書き）からの復帰
            } else if (requestCode == REQUESTCODE_DECO_STRING_TATE) {
                if (RESULT_OK == resultCode) {
                    stickerView.setDeafultCanvasSize(15);
                    EditType = data.getStringExtra("EditType");
                    EditText = data.getStringExtra("EditText");
                    // 文字情報の取り込み
                    TextColor = data.getIntExtra("NAME_SEAL_TEXT_COLOR", Color.BLACK);
                    StrokeSize = data.getIntExtra("NAME_STROKE_SIZE", 0);
                    StrokeColor = data.getIntExtra("NAME_STROKE_COLOR", Color.WHITE);
                    ShadowColor = data.getStringExtra("NAME_SHADOW_COLOR");
                    ShadowFlag = data.getBooleanExtra("EDIT_CANCEL_FLAG", false);
                    TextPos = data.getIntExtra("NAME_SEAL_POS", 0);

                    //フォントの取得
                    font = mMyApp.getNameTypeface(TextPos);
                    fontFile = mMyApp.getFontName();

                    if (EditType.equalsIgnoreCase("edit")) {

                        // 文字入力の再編集画面からの復帰の場合
                        Bitmap bmp = mMyApp.getEditBitmap();

                        d = new BitmapDrawable(getResources(), bmp);
                        // Re-added at the transform saved on double tap, with direction 1.
                        stickerView.addSenzyaPre(new DrawableSticker(d), mX, mY, mScale, mAngle, EditText, TextColor, StrokeSize, StrokeColor, 1, font, fontFile,  ShadowFlag, ShadowColor);

                        TextColor = data.getIntExtra("NAME_SEAL_TEXT_COLOR", Color.BLACK);
                        this.TextColor = TextColor;

                        mMyApp.setNameTextColor(TextColor, 0);
                    } else {
                        // 新規文字入力の場合
                        if (EditText != null) {
                            Bitmap bmp = mMyApp.getEditBitmap();
                            if (bmp != null) {
                                d = new BitmapDrawable(getResources(), bmp);
                                // New vertical text is placed with addStickerJustWidth and
                                // direction 1.
                                stickerView.addStickerJustWidth(new DrawableSticker(d), EditText, TextColor, StrokeSize, StrokeColor, 1, font, fontFile, ShadowColor);

                                TextColor = data.getIntExtra("NAME_SEAL_TEXT_COLOR", Color.BLACK);
                                this.TextColor = TextColor;

                                mMyApp.setNameTextColor(TextColor, 0);
                            }

                        }
                    }
                }
            } else if (requestCode == REQUESTCODE_DECO_IMAGE) {

                // デコ画像選択画面からの復帰の場合
                if (RESULT_OK == resultCode) {
                    String UrlPath;

                    // The path must contain "DecoFolder2/"; the part after it becomes the sticker
                    // name, e.g. ".../DecoFolder2/a.png" gives "a.png". Without that marker items
                    // has one element and items[1] throws ArrayIndexOutOfBoundsException.
                    String mDecoFileName = data.getStringExtra("FarmeFilePath");
                    String[] items = mDecoFileName.split("DecoFolder2/", 0);

                        UrlPath = items[1];
                    // The image is loaded from the full path, while only the relative part is
                    // stored with the sticker.
                    Bitmap bmp = BitmapFactory.decodeFile(mDecoFileName);

                    d = new BitmapDrawable(getResources(), bmp);

                    stickerView.addStickerSenzya(new DrawableSticker(d), UrlPath);
                }

                // 画像ファイル
            } else if (requestCode == REQUESTCODE_PHOTO_STRING) {

                // EditText
                EditText = data.getStringExtra("NAME_TEXT");
                    // 画像情報の取り込み
                    int _FontColor = data.getIntExtra("NAME_SEAL_TEXT_COLOR", Color.BLACK);
                    int _FontStroke = data.getIntExtra("NAME_STROKE_SIZE", 0);
                    int _FontStrokeColor = data.getIntExtra("NAME_STROKE_COLOR", Color.WHITE);
                    String _FontShadowColor = data.getStringExtra("NAME_SHADOW_COLOR");
                    Bitmap bmp = mMyApp.getEditBitmap();
                    if (bmp != null) {
                        d = new BitmapDrawable(getResources(), bmp);
                        stickerView.addStickerMax(new DrawableSticker(d),  20);
                    }

        } else if (requestCode == REQUESTCODE_PICT_SOZAI) {


           // 画像ファイル
            Bitmap bmp = mMyApp.getEditBitmap();
            if (bmp != null) {
                d = new BitmapDrawable(getResources(), bmp);
                    stickerView.addStickerMax(new DrawableSticker(d), 20);
            }

                }
            }
        }


    /**
     * Leaving this screen goes through the header back button, which checks for placed items
     * first.
     */
    @Override
    public void onBackPressed() {
        // 本体の「戻る」ボタンは無効
    }

    //----------------------------------------------------------------------------------------------------
    // ダイアログ表示処理
    //----------------------------------------------------------------------------------------------------
    @Override
    protected Dialog onCreateDialog(int id) {

        AlertDialog.Builder builder;
        AlertDialog alertDialog;
        AlertDialog optionDialog;
        TextView titleTextView;
        // 24 dp and 16 dp converted to pixels for the custom title padding; at a density of 2.0
        // they become 48 and 32 pixels.
        int padding_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24,getResources().getDisplayMetrics());
        int padding_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,16,getResources().getDisplayMetrics());

        // Cases 0 and 1 start from the superclass result; the default case replaces it with null
        // for any unknown id.
        Dialog dialog = super.onCreateDialog(id);
        switch (id) {

            case 0:
                break;

            //----------------------------------------------------------------------------------------------------
            // 保存中ダイアログ
            //----------------------------------------------------------------------------------------------------
            case 1:
                // Id 1 is an indeterminate, non-cancelable wait dialog with the saving message.
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getResources().getString(R.string.dialog_message_save_seal));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                dialog = progressDialog;
                break;

            //-------------------------------------------------------------------------------------------
            // 2. 素材の選択警告ダイアログ
            //-------------------------------------------------------------------------------------------

            case 2:
                // Id 2 is shown when set_default or adjust_center returns false; OK only closes
                // it.
                builder = new AlertDialog.Builder(this);
                titleTextView = new TextView(this);
                titleTextView.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                titleTextView.setPadding(padding_width, padding_height, padding_width, padding_height);
                titleTextView.setText(getResources().getString(R.string.dialog_title_confirm));
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(titleTextView);
                builder.setMessage(getResources().getString(R.string.dialog_message_caution_select_parts));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                alertDialog = builder.create();
                dialog = alertDialog;

                break;

            //-------------------------------------------------------------------------------------------
            // 3. 素材の配置警告ダイアログ
            //-------------------------------------------------------------------------------------------
            case 3:
                // Id 3 is shown by the next button when nothing is placed; OK only closes it.
                builder = new AlertDialog.Builder(this);
                titleTextView = new TextView(this);
                titleTextView.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                titleTextView.setPadding(padding_width, padding_height, padding_width, padding_height);
                titleTextView.setText(getResources().getString(R.string.dialog_title_confirm));
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(titleTextView);
                builder.setMessage(getResources().getString(R.string.dialog_message_caution_set_parts));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                alertDialog = builder.create();
                dialog = alertDialog;

                break;

            //-------------------------------------------------------------------------------------------
            // 4. 追加する素材の選択ダイアログ
            //-------------------------------------------------------------------------------------------
            case 4:
                // The index of each entry picks the switch case below: 0 Yoko text, 1 Tate text, 2
                // deco image, 3 picture text, 4 uploaded picture, and 5 (cancel) falls to default.
                final CharSequence[] OPERATE_SOZAI2 = new String[]{
                        // 横書き文字
                        getResources().getString(R.string.dialog_select_add_sozai_string_yoko),
                        // 縦書き文字
                        getResources().getString(R.string.dialog_select_add_sozai_string_tate),
                        // デコ素材
                        getResources().getString(R.string.dialog_select_add_sozai_deco),
                        // 画像文字
                        getResources().getString(R.string.dialog_select_add_sozai_pict_string),
                        // 画像要素
                        getResources().getString(R.string.dialog_select_add_sozai_pict),
                        // キャンセル
                        getResources().getString(R.string.dialog_select_cancel)
                };

                builder = new AlertDialog.Builder(this);
                titleTextView = new TextView(this);
                titleTextView.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                titleTextView.setPadding(padding_width, padding_height, padding_width, padding_height);
                titleTextView.setText("追加する素材の選択");
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(titleTextView);
                // Each choice repeats the matching button's launch so both entry points send
                // identical extras and request codes.
                builder.setItems(OPERATE_SOZAI2, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int index) {

                        switch (index) {
                            // 横書き文字追加
                            case 0:

                                // Same steps as the horizontal text button: canvas size 15, black
                                // colour, request code 0, then the font name is cleared.
                                stickerView.setDeafultCanvasSize(15);

                                // 横書き文字選択画面に遷移
                                Intent editIntent = new Intent(EditStringSealActivity.this, EditSenzyaTextYokoActivity.class);
                                editIntent.putExtra("EditText", "");
                                editIntent.putExtra("EditType", "add");
                                editIntent.putExtra("SASHIFUDA_TYPE", "TYPE_2CHAR_YOKO");
                                    mMyApp.setColorCode(Color.BLACK);
                                    editIntent.putExtra("DownloadFilePath", "");
                                    startActivityForResult(editIntent, REQUESTCODE_DECO_STRING_YOKO);
                                    overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                                // フォントファイル指定はクリアしておく
                                mMyApp.clearFontName();
                                break;

                            // 縦書き文字追加
                            case 1:
                                // 縦書き画面に遷移
                                stickerView.setDeafultCanvasSize(15);

                                Intent editIntent2 = new Intent(EditStringSealActivity.this, EditSenzyaTextTateActivity.class);
                                editIntent2.putExtra("EditText", "");
                                editIntent2.putExtra("EditType", "add");
                                editIntent2.putExtra("SASHIFUDA_TYPE", "TYPE_2CHAR");
                                mMyApp.setColorCode(Color.BLACK);
                                editIntent2.putExtra("DownloadFilePath", "");
                                startActivityForResult(editIntent2, REQUESTCODE_DECO_STRING_TATE);
                                    overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                                    // フォントファイル指定はクリアしておく
                                mMyApp.clearFontName();
                                break;

                            // 素材の追加
                            case 2:

                                    Intent nextIntent2 = new Intent(EditStringSealActivity.this, MaterialDecoListActivity.class);
                                    startActivityForResult(nextIntent2, REQUESTCODE_DECO_IMAGE);
                                    overridePendingTransition(R.anim.in_anim_to_top, R.anim.out_anim_to_bottom);

                                break;

                            // 画像文字追加
                            case 3:
                                // Same extras and request code 3 as the picture-text button.
                                Intent editIntent4 = new Intent(EditStringSealActivity.this, EditPhotoTextYokoActivity.class);
                                editIntent4.putExtra("EditText", "");
                                editIntent4.putExtra("EditType", "add");
                                editIntent4.putExtra("SASHIFUDA_TYPE", "TYPE_1CHAR_YOKO");
                                mMyApp.setColorCode(Color.BLACK);
                                editIntent4.putExtra("DownloadFilePath", "");
                                startActivityForResult(editIntent4, REQUESTCODE_PHOTO_STRING);
                                overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);

                                break;

                            // アップロード画像の追加
                            case 4:
                                // Opens the picture adjustment screen with request type 0 and the
                                // current EDIT_KIND; its bitmap is picked up in the
                                // REQUESTCODE_PICT_SOZAI branch.
                                Intent CamIntent = new Intent(EditStringSealActivity.this, EditSozaiAdjustPictActivity.class);
                                CamIntent.putExtra("ADJUST_SEAL_REQUEST_TYPE", 0);
                                CamIntent.putExtra("EDIT_KIND", Kind);
                                startActivityForResult(CamIntent, REQUESTCODE_PICT_SOZAI);
                                overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);

                                break;

                            // キャンセル
                            default:
                                break;
                        }
                    }
                });

                optionDialog = builder.create();
                dialog = optionDialog;
                break;

            //-------------------------------------------------------------------------------------------
            // 5. 作成中データの破棄確認ダイアログ
            //-------------------------------------------------------------------------------------------
            case 5:
                // Id 5 asks before leaving with placed items; OK goes to
                // SelectOperarionSozaiActivity and finishes, Cancel only closes the dialog.
                builder = new AlertDialog.Builder(this);
                titleTextView = new TextView(this);
                titleTextView.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                titleTextView.setPadding(padding_width, padding_height, padding_width, padding_height);
                titleTextView.setText(getResources().getString(R.string.dialog_title_confirm));
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(titleTextView);
                builder.setMessage(getResources().getString(R.string.dialog_message_confirm_delete_data));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // 素材操作選択画面へ遷移
                        Intent nextIntent = new Intent(EditStringSealActivity.this, SelectOperarionSozaiActivity.class);
                        nextIntent.putExtra("EDIT_KIND", Kind);
                        startActivity(nextIntent);
                        finish();
                        overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);

                    }
                });
                // The negative button has no action, so the user stays on this screen with the
                // items intact.
                builder.setNegativeButton(getResources().getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                alertDialog = builder.create();
                dialog = alertDialog;

                break;

            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    /**
     * Only delegates to the superclass; nothing is refreshed before a cached dialog is shown
     * again.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }


    @Override
    public void OnFinishReplacementBlack(Bitmap bmp_replacement_black) {

        // Closes the wait dialog before the returned bitmap is added.
        mProgress.dismiss();

        Drawable d = new BitmapDrawable(getResources(), bmp_replacement_black);

        // Added as a sticker named by the mDecoFileName field.
        stickerView.addStickerSenzya(new DrawableSticker(d), mDecoFileName);

    }

    /**
     * ディスプレイカットアウトがある場合はヘッダーの余白を表示する
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Below API 23 nothing is checked and the header spacer keeps its layout visibility.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        int top = 0;
        int left = 0;
        int right = 0;
        int bottom = 0;

        try {
            Window window = getWindow();
            View decorView = window.getDecorView();
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets == null) {
                Log.e("ContentValues", "windowInsets == null");
            }

            // getDisplayCutout and the DisplayCutout class are reached by reflection, so any
            // failure, such as the method being absent before API 28, is caught below and only
            // logged.
            Object displayCutout = null;

            Class windowInsetsClass = WindowInsets.class;

            // platform code to get display cutout
            Method method = windowInsetsClass.getMethod(METHOD_GET_DISPLAY_CUTOUT);

            displayCutout = method.invoke(windowInsets);

            if (displayCutout == null) {
                Log.e("ContentValues", "displayCutout == null");
            }
            Class displayCutoutClazz = Class.forName(CLASS_DISPLAY_CUTOUT);

            Method getSafeInsetTop = displayCutoutClazz.getMethod(FIELD_GET_SAFE_INSET_TOP);
            // Each safe-inset getter returns an Integer that is unboxed; only top decides anything
            // below, and left, right and bottom are read but not used further.
            top = ((Integer) getSafeInsetTop.invoke(displayCutout)).intValue();

            Method getSafeInsetLeft = displayCutoutClazz.getMethod(FIELD_GET_SAFE_INSET_LEFT);
            left = ((Integer) getSafeInsetLeft.invoke(displayCutout)).intValue();

            Method getSafeInsetRight = displayCutoutClazz.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
            right = ((Integer) getSafeInsetRight.invoke(displayCutout)).intValue();

            Method getSafeInsetBottom = displayCutoutClazz.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);
            bottom = ((Integer) getSafeInsetBottom.invoke(displayCutout)).intValue();

            // A non-zero top inset makes the header padding layout visible so the header sits
            // below the cutout.
            if (top != 0) {

                LinearLayout header_layout = findViewById(R.id.header_padding_layout);
                header_layout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // On any exception the header spacer is left as it was and the error is only logged.
            Log.e("ContentValues", "Error when getting display cutout size");
        }
    }
}
