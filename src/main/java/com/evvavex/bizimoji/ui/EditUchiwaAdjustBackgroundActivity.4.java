package com.evvavex.bizimoji.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.SheetA3TateFrameLayout;
import com.evvavex.bizimoji.SheetA3YokoFrameLayout;
import com.evvavex.bizimoji.SheetA4TateFrameLayout;
import com.evvavex.bizimoji.SheetA4YokoFrameLayout;
import com.evvavex.bizimoji.SheetB4TateFrameLayout;
import com.evvavex.bizimoji.SheetB4YokoFrameLayout;
import com.evvavex.bizimoji.tasks.GetImageBitmapUrlTask;
import com.evvavex.bizimoji.tasks.MoldCutTask;
import com.evvavex.bizimoji.tasks.SavePrintSheetTask;
import com.evvavex.bizimoji.tasks.TransparencyBackgroundtask;
import com.evvavex.bizimoji.tasks.UploadContentsTask;
import com.evvavex.bizimoji.tasks.UseSealTask;
import com.evvavex.free_colorpicker_library.ColorPickerDialogListener;
import com.evvavex.sticker.StickerView;

/**
 * Edit screen for the background behind the edited image: a solid color, a two-color gradient, a
 * tiled pattern and up to two outlines. For shaped sheets the finished background is cut with a
 * mask by MoldCutTask. Actions are driven from managed dialogs chosen by id in onCreateDialog, and
 * the background tasks report back through the listener interfaces implemented here.
 */
public class EditUchiwaAdjustBackgroundActivity extends AppCompatActivity implements
        TransparencyBackgroundtask.OnFinishTransparencyBackgroundListener,
        UploadContentsTask.OnFinishUploadContentsListener,
        GetImageBitmapUrlTask.OnFinishGetImageBitmapURLListener,
        UseSealTask.OnFinishUseSealTaskListener,
        SavePrintSheetTask.OnFinishSaveSealSheetListener,
        MoldCutTask.OnFinishMoldCutListener, ColorPickerDialogListener {
    /**
     * Static, so it outlives this activity instance. It is assigned from getApplication() in the
     * save dialog and must be set before the outline dialog reads it.
     */
    static MyApplication app;

    //何用途のパーツか？
    private int Kind;

    private SharedPreferences		mAppPrefs;

    /**
     * Must be created before the outline or mold-cut steps call show().
     */
    private ProgressDialog mProgress;

    private Bitmap mBitmapOrg;
    private Bitmap mBmpColorWhite;

    /**
     * 0 makes the width dialog edit the first outline; any other value edits the second.
     */
    private int mStrokeNum;

    private int mStrokeColorR_1;
    private int mStrokeColorG_1;
    private int mStrokeColorB_1;
    /**
     * Starts at 150, the "中" entry of the width dialog for the first outline. The second outline
     * starts at 50, its own "中".
     */
    private int mStrokeWidth_1=150;

    private int mStrokeColorR_2;
    private int mStrokeColorG_2;
    private int mStrokeColorB_2;
    private int mStrokeWidth_2=50;

    private boolean mStrokeSetRequest_1=false;
    private boolean mStrokeSetRequest_2=false;
    private boolean mFlagGradationUse=false;
    /**
     * 0 to 3 follow the order of the direction dialog: left-right, up-down, then the two
     * diagonals.
     */
    private int mDirectionGradation=0;

    private int mWidthBitmapOrg;
    private int mHeightBitmapOrg;

    /**
     * Total extra width and height around the edited image; half (115 px) goes on each side.
     */
    private int PaddingUchiwaBackground=230;

    private StickerView stickerView;

    /**
     * A value of -1 (Color.WHITE) is replaced by the first palette color when the pattern size is
     * chosen.
     */
    private int BackgroundColor;
    /**
     * 0 (Color.TRANSPARENT) turns the gradient off even while mFlagGradationUse is true.
     */
    private int BackgroundColor2;
    private Bitmap BmpBackgroundPattern;
    /**
     * Set to -1 when the pattern is cleared.
     */
    private int mBackgroundPatternResourceId;

    /**
     * The bitmap the save dialog renders from. It is replaced by bitmap2 or created anew depending
     * on the path.
     */
    private Bitmap BmpBackgroundCanvas;

    private boolean mBackgroundPatternCancelFlag;
    private boolean mBackgroundPatternSetFlagForMenu;
    private int BmpBackgroundPatternHeight;
    private int BmpBackgroundPatternWidth;

    private String SheetName;
    /**
     * Picks the target container for codes 0 to 7, or the MoldCutTask mask for codes 8 and up.
     */
    private int mPaperSize;
    /**
     * Tile edge in px: 1000, 800 or 600 from the size dialog. It must be positive before any
     * tiling.
     */
    private int BmpBackgroundPatternSize;
    /**
     * Read only when mPaperSize is 17, 23 or 27, and must be non-null then.
     */
    private String mSheetType;

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 5 returns this superclass result; unknown ids return null.
        Dialog dialog = super.onCreateDialog(id);
        // applyDimension returns a float and the cast truncates. At density 2.625, 24 dp is 63 px
        // and 16 dp is 42 px.
        int paddingTopAndBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        int paddingSides = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        switch (id) {
            case 0: {
                // onCreateDialog runs once per id and the activity reuses the dialog it returns,
                // so this EditText keeps any text typed in an earlier showing.
                final EditText editTextSealName = new EditText(this);
                editTextSealName.requestFocus();
                editTextSealName.setHint(getResources().getString(R.string.dialog_title_input_sozai_name_hint));
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.dialog_title_input_sozai_name));
                builder.setMessage(getResources().getString(R.string.dialog_message_input_sozai_name));
                builder.setView(editTextSealName);
                builder.setPositiveButton(getResources().getString(R.string.dialog_button_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SheetName = editTextSealName.getText().toString();
                        stickerView.getAllStickers();
                        String prefValue = mAppPrefs.getString("p", "");
                        app = (MyApplication) getApplication();
                        app.getEditBitmap();
                        // The saved image is rendered from BmpBackgroundCanvas and BackgroundColor
                        // as they are at the moment of the click. The sheet type is sent as
                        // "A4_tate" for every paper code.
                        Bitmap bitmap = stickerView.createBitmapBackground(BmpBackgroundCanvas, BackgroundColor);
                        String sheetName = SheetName;
                        // The save runs on the thread pool so the click handler returns at once,
                        // and the outcome arrives through the SavePrintSheetTask listener.
                        new SavePrintSheetTask(EditUchiwaAdjustBackgroundActivity.this,
                                "https://www.app.example/api/sp/save_sheet", prefValue, bitmap, "A4_tate",
                                sheetName, "seal", "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        // Dialog 1 cannot be cancelled and stays up until code dismisses it, as
                        // onFinishUploadContents does. For paper code 5 it is dismissed at once,
                        // and the screen moves to HomeActivity without waiting for the save to
                        // finish.
                        showDialog(1);
                        if (mPaperSize == 5) {
                            dismissDialog(1);
                            Intent intent = new Intent(EditUchiwaAdjustBackgroundActivity.this, HomeActivity.class);
                            intent.putExtra("EDIT_KIND", Kind);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                        }
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.dialog_button_cancel_jp), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                // 5: always show the soft keyboard
                dialog.getWindow().setSoftInputMode(5);
                break;
            }
            case 1: {
                // Progress dialogs 1, 10 and 11 cannot be cancelled by the user; each must be
                // closed with dismissDialog.
                ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                progressDialog.setMessage(getResources().getString(R.string.dialog_message_save_seal));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                break;
            }
            case 2: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView titleTextView = new TextView(this);
                titleTextView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setLayoutParams(layoutParams);
                // setPadding takes left, top, right, bottom, so the 24 dp value lands on the sides
                // and the 16 dp value on top and bottom.
                titleTextView.setPadding(paddingTopAndBottom , paddingSides, paddingTopAndBottom , paddingSides);
                titleTextView.setText(getResources().getString(R.string.dialog_title_confirm));
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(titleTextView);
                builder.setMessage(getResources().getString(R.string.dialog_message_caution_select_parts));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                break;
            }
            case 3: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView titleTextView = new TextView(this);
                titleTextView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setLayoutParams(layoutParams);
                titleTextView.setPadding(paddingTopAndBottom , paddingSides, paddingTopAndBottom , paddingSides);
                titleTextView.setText(getResources().getString(R.string.dialog_title_confirm));
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(titleTextView);
                builder.setMessage(getResources().getString(R.string.dialog_message_caution_set_sozai));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                break;
            }
            case 4: {
                final String[] items = {"特大", "大", "中", "小", "極小", "なし",getResources().getString(R.string.dialog_select_cancel)};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView titleTextView = new TextView(this);
                titleTextView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setLayoutParams(layoutParams);
                titleTextView.setPadding(paddingTopAndBottom , paddingSides, paddingTopAndBottom , paddingSides);
                titleTextView.setText("枠幅の指定");
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(titleTextView);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Indexes 0 to 5 map to widths. mStrokeNum 0 edits the first outline (220,
                        // 170, 150, 130, 110, 0) and any other value edits the second (90, 70, 50,
                        // 30, 10, 0). "なし" sets width 0. The cancel entry (index 6) keeps the
                        // width but still goes on to the rebuild below.
                        switch (which){
                            case 0:
                                if(mStrokeNum==0){
                                    mStrokeWidth_1=220;
                                }else{
                                    mStrokeWidth_2=90;
                                }
                                break;
                            case 1:
                                if(mStrokeNum==0){
                                    mStrokeWidth_1=170;
                                }else{
                                    mStrokeWidth_2=70;
                                }
                                break;
                            case 2:
                                if(mStrokeNum==0){
                                    mStrokeWidth_1=150;
                                }else{
                                    mStrokeWidth_2=50;
                                }
                                break;
                            case 3:
                                if(mStrokeNum==0){
                                    mStrokeWidth_1=130;
                                }else{
                                    mStrokeWidth_2=30;
                                }
                                break;
                            case 4:
                                if(mStrokeNum==0){
                                    mStrokeWidth_1=110;
                                }else{
                                    mStrokeWidth_2=10;
                                }
                                break;
                            case 5:
                                if(mStrokeNum==0){
                                    mStrokeWidth_1=0;
                                }else{
                                    mStrokeWidth_2=0;
                                }
                                break;
                            default:
                                break;
                        }

                        // Existing stickers are removed before the outline is rebuilt from the
                        // edited bitmap.
                        stickerView.removeAllStickers();
                        // app is a static field and must already hold the application object here.
                        // getEditBitmap must return a bitmap, since its size is read next.
                        mBitmapOrg=app.getEditBitmap();
                        // The canvas grows by PaddingUchiwaBackground in each dimension, and the
                        // image sits 115 px in from the left and top (230 / 2). A 1000 x 800 image
                        // gives a 1230 x 1030 canvas. With an odd padding, integer division leaves
                        // one extra pixel on the right and bottom.
                        mWidthBitmapOrg=mBitmapOrg.getWidth()+PaddingUchiwaBackground;
                        mHeightBitmapOrg = mBitmapOrg.getHeight()+PaddingUchiwaBackground;

                        mBmpColorWhite = Bitmap.createBitmap(mWidthBitmapOrg,mHeightBitmapOrg,Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(mBmpColorWhite);
                        canvas.drawBitmap(mBitmapOrg,PaddingUchiwaBackground/2,PaddingUchiwaBackground/2,null);
                        Bitmap bitmapStroke;
                        // Only the chosen outline's request flag is raised; the other flag keeps
                        // its value.
                        if(mStrokeNum==0){
                            mStrokeSetRequest_1=true;
                            bitmapStroke = rinkaku(mBmpColorWhite,mStrokeWidth_1,mStrokeColorR_1,mStrokeColorG_1,mStrokeColorB_1);
                        }else{
                            mStrokeSetRequest_2=true;
                            bitmapStroke = rinkaku(mBmpColorWhite,mStrokeWidth_2,mStrokeColorR_2,mStrokeColorG_2,mStrokeColorB_2);
                        }

                        // The outlined bitmap goes to TransparencyBackgroundtask on the thread
                        // pool, and its result returns through the listener this activity
                        // implements. mProgress must already exist when show() is called.
                        new TransparencyBackgroundtask(EditUchiwaAdjustBackgroundActivity.this,
                                bitmapStroke,true,41,0.400, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        mProgress.show();
                    }
                });
                dialog = builder.create();
                break;
            }
            case 5: {
                break;
            }
            case 6: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView titleTextView = new TextView(this);
                titleTextView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setLayoutParams(layoutParams);
                titleTextView.setPadding(paddingTopAndBottom , paddingSides, paddingTopAndBottom , paddingSides);
                titleTextView.setText(getResources().getString(R.string.dialog_title_cannot_connect_server));
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(titleTextView);
                builder.setMessage(getResources().getString(R.string.dialog_message_cannot_save_server));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                break;
            }
            case 7:{
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.dialog_title_confirm_upload));
                builder.setMessage(getResources().getString(R.string.dialog_message_confirm_upload));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                        finish();
                    }
                });
                dialog = builder.create();
                break;
            }
            case 8:{
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.dialog_title_confirm_upload));
                builder.setMessage(getResources().getString(R.string.dialog_message_confirm_upload));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                        finish();
                    }
                });
                dialog = builder.create();
                break;
            }
            case 9:{
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.dialog_title_confirm_upload));
                builder.setMessage(getResources().getString(R.string.dialog_message_confirm_upload));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(EditUchiwaAdjustBackgroundActivity.this, HomeCabinetActivity.class);
                        startActivity(intent);

                        overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);
                        finish();
                    }
                });
                dialog = builder.create();
                break;
            }
            case 10: {
                ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                progressDialog.setMessage(getResources().getString(R.string.dialog_message_get_sozai_image));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                break;
            }
            case 11: {
                //保存
                ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                progressDialog.setMessage(getResources().getString(R.string.dialog_message_save_seal));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                break;
            }
            case 12: {
                // Tile sizes are 1000, 800 and 600 px. Index 3 is "なし" and index 4 cancels.
                final String[] items = {"大", "中", "小", "なし",getResources().getString(R.string.dialog_select_cancel)};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView titleTextView = new TextView(this);
                titleTextView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setLayoutParams(layoutParams);
                titleTextView.setPadding(paddingTopAndBottom , paddingSides, paddingTopAndBottom , paddingSides);
                titleTextView.setText("背景パターンサイズ設定");
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(titleTextView);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which){
                            case 0:
                                BmpBackgroundPatternSize = 1000;
                                break;
                            case 1:
                                BmpBackgroundPatternSize = 800;
                                break;
                            case 2:
                                BmpBackgroundPatternSize = 600;
                                break;
                            case 3:
                                mBackgroundPatternSetFlagForMenu=true;
                                break;
                            default:
                                mBackgroundPatternCancelFlag=true;
                                break;
                        }

                        // The list choice is carried in two flags. Cancel (index 4) sets
                        // mBackgroundPatternCancelFlag and changes nothing. "なし" (index 3) sets
                        // mBackgroundPatternSetFlagForMenu and drops the pattern below. Indexes 0
                        // to 2 only pick the tile size and redraw with the current pattern. Each
                        // flag is reset at the end of its own branch, so neither carries over to
                        // the next choice.
                        if(!mBackgroundPatternCancelFlag){
                            if(!mBackgroundPatternSetFlagForMenu){

                                // The canvas is rebuilt from scratch at the pattern width and
                                // height on every size choice, so tiles of an earlier size do not
                                // remain.
                                BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(BmpBackgroundCanvas);
                                // -1 is Color.WHITE (0xFFFFFFFF), so a white background is
                                // replaced by the first palette color before drawing, and the
                                // replacement is written back into BackgroundColor.
                                if(BackgroundColor==-1){
                                    BackgroundColor= Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
                                }
                                canvas.drawColor(BackgroundColor);
                                // A second color of 0 (Color.TRANSPARENT) counts as no gradient,
                                // so the solid fill above stays. Otherwise the gradient is painted
                                // over the whole canvas on top of the fill.
                                if(mFlagGradationUse&&BackgroundColor2!=0) {
                                    Shader shader = null;
                                    // Direction codes, start to end: 0 runs from BackgroundColor
                                    // at the left edge to BackgroundColor2 at the right; 1 from
                                    // BackgroundColor2 at the bottom to BackgroundColor at the
                                    // top; 2 from BackgroundColor2 at the bottom-right to
                                    // BackgroundColor at the top-left; 3 from BackgroundColor2 at
                                    // the top-right to BackgroundColor at the bottom-left. The
                                    // same four shaders are built in three places and must stay in
                                    // step. Any other code leaves the shader null, and drawPaint
                                    // then uses the Paint's plain color.
                                    if (mDirectionGradation == 0) {
                                        shader = new LinearGradient(0, 0, BmpBackgroundPatternWidth, 0, BackgroundColor, BackgroundColor2, Shader.TileMode.CLAMP);
                                    } else if (mDirectionGradation == 1) {
                                        shader = new LinearGradient(0, BmpBackgroundPatternHeight, 0, 0, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                                    }else if (mDirectionGradation ==2) {
                                        shader = new LinearGradient(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, 0, 0, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                                    }else if (mDirectionGradation ==3) {
                                        shader = new LinearGradient(BmpBackgroundPatternWidth, 0, 0, BmpBackgroundPatternHeight, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                                    }

                                    Paint paint = new Paint();
                                    paint.setShader(shader);
                                    canvas.drawPaint(paint);
                                }

                                if (BmpBackgroundPattern != null) {

                                    // The pattern is scaled to a square BmpBackgroundPatternSize
                                    // on each side, so a non-square source is stretched.
                                    // createScaledBitmap throws for a size of 0 or less.
                                    Bitmap bmp = Bitmap.createScaledBitmap(BmpBackgroundPattern, BmpBackgroundPatternSize, BmpBackgroundPatternSize, true);

                                    int vs;
                                    // Tiles start at 0 and step by BmpBackgroundPatternSize up to
                                    // 5400 in both directions, whatever the canvas size, and tiles
                                    // past the canvas edge are clipped. Sizes 1000, 800 and 600
                                    // give 6, 7 and 9 tiles per row, so 36, 49 and 81 draws. The
                                    // size must be positive: with 0 the step never advances and
                                    // the loop never ends.
                                    for (vs = 0; vs < 5400; vs += BmpBackgroundPatternSize) {
                                        for (int hs = 0; hs < 5400; hs += BmpBackgroundPatternSize) {
                                            canvas.drawBitmap(bmp, hs, vs, null);
                                        }
                                    }

                                    // Paper codes 0 to 7 only set the view background. 0 and 2
                                    // share R.id.container, and 1 and 3 share
                                    // R.id.container_a4yoko. Only code 0 looks up stickerView
                                    // again. Codes 8 and up send the canvas through MoldCutTask
                                    // with a mask chosen by code, and for 17, 23 and 27 also by
                                    // mSheetType. Because mPaperSize is tested first, mSheetType
                                    // is read only for those three codes and must be non-null
                                    // then. The result comes back through the MoldCutTask listener
                                    // while mProgress is showing. A code not listed, or 17, 23 or
                                    // 27 with another sheet type, updates nothing.
                                    if (mPaperSize == 0) {
                                        stickerView = findViewById(R.id.sticker_view);
                                        SheetA4TateFrameLayout linear = (SheetA4TateFrameLayout) findViewById(R.id.container);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 1) {
                                        SheetA4YokoFrameLayout linear = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 2) {
                                        SheetA4TateFrameLayout linear = (SheetA4TateFrameLayout) findViewById(R.id.container);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 3) {
                                        SheetA4YokoFrameLayout linear = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 4) {
                                        SheetA3TateFrameLayout linear = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 5) {
                                        SheetA3YokoFrameLayout linear = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 6) {
                                        SheetB4TateFrameLayout linear = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 7) {
                                        SheetB4YokoFrameLayout linear = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 8) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 9 || mPaperSize == 10) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }
                                    else if (mPaperSize == 11) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_uchiwa_heart_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 12 || mPaperSize == 13) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag01_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 14 || mPaperSize == 15) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag02_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }
                                    else if (mPaperSize == 17 &&mSheetType.equals("A4_garland_flag_01_half")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag01_half_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if ((mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_01_quarter"))||(mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_01_quarter_koutaku"))){
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag1_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if ((mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_02_quarter"))||(mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_02_quarter_koutaku"))) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag2_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 27 &&mSheetType.equals("A3_garland_flag_01_quarter")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_garlandflag1_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 27 &&mSheetType.equals("A3_garland_flag_02_quarter")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_garlandflag2_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }
                                }
                            }else{
                                // Choosing "なし" forgets the pattern, so later redraws, including
                                // the gradient direction dialog, stop tiling. -1 marks that no
                                // pattern resource is set.
                                BmpBackgroundPattern=null;
                                mBackgroundPatternResourceId=-1;
                                // bitmap2 has the same width and height as the pattern path's
                                // canvas. Both must be positive or createBitmap throws.
                                Bitmap bitmap2 = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
                                Canvas canvasSetColor = new Canvas(bitmap2);
                                if(mFlagGradationUse&&BackgroundColor2!=0) {
                                    Shader shaderColor = null;
                                    if (mDirectionGradation == 0) {
                                        shaderColor = new LinearGradient(0, 0, BmpBackgroundPatternWidth, 0, BackgroundColor, BackgroundColor2, Shader.TileMode.CLAMP);
                                    } else if (mDirectionGradation == 1) {
                                        shaderColor = new LinearGradient(0, BmpBackgroundPatternHeight, 0, 0, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                                    } else if (mDirectionGradation == 2) {
                                        shaderColor = new LinearGradient(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, 0, 0, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                                    } else if (mDirectionGradation == 3) {
                                        shaderColor = new LinearGradient(BmpBackgroundPatternWidth, 0, 0, BmpBackgroundPatternHeight, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                                    }

                                    Paint paint2 = new Paint();
                                    paint2.setShader(shaderColor);
                                    canvasSetColor.drawPaint(paint2);

                                    // In this gradient branch, codes 0 to 7 make bitmap2 the new
                                    // BmpBackgroundCanvas. Codes 8 and up pass bitmap2 to
                                    // MoldCutTask and leave BmpBackgroundCanvas as it was.
                                    if (mPaperSize == 0) {
                                        stickerView = findViewById(R.id.sticker_view);
                                        SheetA4TateFrameLayout linear = (SheetA4TateFrameLayout) findViewById(R.id.container);

                                        BmpBackgroundCanvas = bitmap2;
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    } else if (mPaperSize == 1) {
                                        SheetA4YokoFrameLayout linear = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);

                                        BmpBackgroundCanvas = bitmap2;
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    } else if (mPaperSize == 2) {
                                        SheetA4TateFrameLayout linear = (SheetA4TateFrameLayout) findViewById(R.id.container);

                                        BmpBackgroundCanvas = bitmap2;
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    } else if (mPaperSize == 3) {
                                        SheetA4YokoFrameLayout linear = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);

                                        BmpBackgroundCanvas = bitmap2;
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    } else if (mPaperSize == 4) {
                                        SheetA3TateFrameLayout linear = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);

                                        BmpBackgroundCanvas = bitmap2;
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    } else if (mPaperSize == 5) {
                                        SheetA3YokoFrameLayout linear = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);

                                        BmpBackgroundCanvas = bitmap2;
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    } else if (mPaperSize == 6) {
                                        SheetB4TateFrameLayout linear = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);

                                        BmpBackgroundCanvas = bitmap2;
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    } else if (mPaperSize == 7) {
                                        SheetB4YokoFrameLayout linear = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);

                                        BmpBackgroundCanvas = bitmap2;
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    } else if (mPaperSize == 8) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_uchiwa_mask, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    } else if (mPaperSize == 9 || mPaperSize == 10) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_uchiwa_mask, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    } else if (mPaperSize == 11) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_uchiwa_heart_mask, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    } else if (mPaperSize == 12 || mPaperSize == 13) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag01_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    } else if (mPaperSize == 14 || mPaperSize == 15) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag02_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    } else if (mPaperSize == 17 && mSheetType.equals("A4_garland_flag_01_half")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag01_half_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    } else if ((mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter")) || (mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter_koutaku"))) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag1_quarter_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    } else if ((mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter")) || (mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter_koutaku"))) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag2_quarter_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    } else if (mPaperSize == 27 && mSheetType.equals("A3_garland_flag_01_quarter")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_garlandflag1_quarter_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    } else if (mPaperSize == 27 && mSheetType.equals("A3_garland_flag_02_quarter")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_garlandflag2_quarter_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }
                                }else{
                                    // For a solid color, views 0 to 7 get a plain background color
                                    // rather than a drawable, while BmpBackgroundCanvas still
                                    // becomes bitmap2 filled with that color. The save dialog
                                    // later renders from BmpBackgroundCanvas and BackgroundColor.
                                    canvasSetColor.drawColor(BackgroundColor);

                                    if(mPaperSize==0){
                                        stickerView = findViewById(R.id.sticker_view);
                                        SheetA4TateFrameLayout linear = (SheetA4TateFrameLayout) findViewById(R.id.container);
                                        linear.setBackgroundColor(BackgroundColor);

                                        BmpBackgroundCanvas = bitmap2;
                                    }else if(mPaperSize==1){
                                        SheetA4YokoFrameLayout linear = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                                        linear.setBackgroundColor(BackgroundColor);

                                        BmpBackgroundCanvas = bitmap2;
                                    }else if(mPaperSize==2){
                                        SheetA4TateFrameLayout linear = (SheetA4TateFrameLayout) findViewById(R.id.container);
                                        linear.setBackgroundColor(BackgroundColor);

                                        BmpBackgroundCanvas = bitmap2;
                                    }else if(mPaperSize==3){
                                        SheetA4YokoFrameLayout linear = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                                        linear.setBackgroundColor(BackgroundColor);

                                        BmpBackgroundCanvas = bitmap2;
                                    }else if(mPaperSize==4){
                                        SheetA3TateFrameLayout linear = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
                                        linear.setBackgroundColor(BackgroundColor);

                                        BmpBackgroundCanvas = bitmap2;
                                    }else if(mPaperSize==5){
                                        SheetA3YokoFrameLayout linear = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
                                        linear.setBackgroundColor(BackgroundColor);

                                        BmpBackgroundCanvas = bitmap2;
                                    }else if(mPaperSize==6){
                                        SheetB4TateFrameLayout linear = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
                                        linear.setBackgroundColor(BackgroundColor);

                                        BmpBackgroundCanvas = bitmap2;
                                    }else if(mPaperSize==7){
                                        SheetB4YokoFrameLayout linear = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
                                        linear.setBackgroundColor(BackgroundColor);

                                        BmpBackgroundCanvas = bitmap2;
                                    }else if(mPaperSize==8){
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_uchiwa_mask, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 9 || mPaperSize == 10) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_uchiwa_mask, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }
                                    else if (mPaperSize == 11) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_uchiwa_heart_mask, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 12 || mPaperSize == 13) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag01_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 14 || mPaperSize == 15) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag02_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }
                                    else if (mPaperSize == 17 &&mSheetType.equals("A4_garland_flag_01_half")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag01_half_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if ((mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_01_quarter"))||(mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_01_quarter_koutaku"))){
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag1_quarter_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if ((mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_02_quarter"))||(mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_02_quarter_koutaku"))) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag2_quarter_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 27 &&mSheetType.equals("A3_garland_flag_01_quarter")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_garlandflag1_quarter_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 27 &&mSheetType.equals("A3_garland_flag_02_quarter")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_garlandflag2_quarter_mask_android, bitmap2, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }
                                }
                                // This flag is cleared only after the no-pattern path runs; the
                                // pattern path never sets it.
                                mBackgroundPatternSetFlagForMenu=false;
                            }
                        }else{
                            //キャンセル
                            mBackgroundPatternCancelFlag=false;
                        }
                    }
                });
                dialog = builder.create();
                break;
            }
            case 13: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView titleTextView = new TextView(this);
                titleTextView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setLayoutParams(layoutParams);
                titleTextView.setPadding(paddingTopAndBottom , paddingSides, paddingTopAndBottom , paddingSides);
                titleTextView.setText(getResources().getString(R.string.dialog_title_confirm));
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(titleTextView);
                builder.setMessage(getResources().getString(R.string.dialog_message_caution_set_pattern));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                break;
            }
            case 14: {
                final String[] items = {"左右", "上下", "右斜め", "左斜め",getResources().getString(R.string.dialog_select_cancel)};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("グラデーション向き設定");
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView titleTextView = new TextView(this);
                titleTextView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setLayoutParams(layoutParams);
                titleTextView.setPadding(paddingTopAndBottom , paddingSides, paddingTopAndBottom , paddingSides);
                titleTextView.setText("グラデーション向き設定");
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(titleTextView);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This acts only while gradation is on. Otherwise the choice is ignored
                        // and mDirectionGradation keeps its value. Cancel (index 4) leaves the
                        // shader null and skips all redrawing.
                        if (mFlagGradationUse) {
                            Shader shader = null;
                            switch (which) {
                                case 0:
                                    mDirectionGradation = 0;
                                     shader = new LinearGradient(0, 0, BmpBackgroundPatternWidth, 0, BackgroundColor, BackgroundColor2, Shader.TileMode.CLAMP);
                                    break;
                                case 1:
                                    mDirectionGradation = 1;
                                    shader = new LinearGradient(0, BmpBackgroundPatternHeight, 0, 0, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                                    break;
                                case 2:
                                    mDirectionGradation = 2;
                                    shader = new LinearGradient(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, 0, 0, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                                    break;
                                case 3:
                                    mDirectionGradation = 3;
                                    shader = new LinearGradient(BmpBackgroundPatternWidth, 0, 0, BmpBackgroundPatternHeight, BackgroundColor2, BackgroundColor, Shader.TileMode.CLAMP);
                                    break;
                                default:
                                    break;
                            }

                            if(shader!=null){

                                Canvas canvas;
                                // An existing canvas is first flooded with BackgroundColor2, which
                                // erases earlier tiles, and is then painted by the gradient. A
                                // missing canvas is created at the pattern width and height, which
                                // must be positive.
                                if (BmpBackgroundCanvas != null) {
                                    canvas = new Canvas(BmpBackgroundCanvas);
                                    canvas.drawColor(BackgroundColor2);
                                } else {
                                    BmpBackgroundCanvas = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
                                    canvas = new Canvas(BmpBackgroundCanvas);
                                }

                                Paint paint = new Paint();
                                paint.setShader(shader);
                                canvas.drawPaint(paint);

                                // BmpBackgroundCanvas is non-null by this point, so only
                                // BmpBackgroundPattern picks the branch. With a pattern, tiles are
                                // redrawn over the gradient at the current
                                // BmpBackgroundPatternSize, which must be positive. Without one,
                                // the same paper-code routing runs on the bare gradient.
                                if (BmpBackgroundCanvas != null && BmpBackgroundPattern != null) {
                                    Bitmap bmp = Bitmap.createScaledBitmap(BmpBackgroundPattern, BmpBackgroundPatternSize, BmpBackgroundPatternSize, true);

                                    int vs;
                                    for (vs = 0; vs < 5400; vs += BmpBackgroundPatternSize) {
                                        for (int hs = 0; hs < 5400; hs += BmpBackgroundPatternSize) {
                                            canvas.drawBitmap(bmp, hs, vs, null);
                                        }
                                    }

                                    if (mPaperSize == 0) {
                                        stickerView = findViewById(R.id.sticker_view);
                                        SheetA4TateFrameLayout linear = (SheetA4TateFrameLayout) findViewById(R.id.container);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 1) {
                                        SheetA4YokoFrameLayout linear = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 2) {
                                        SheetA4TateFrameLayout linear = (SheetA4TateFrameLayout) findViewById(R.id.container);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 3) {
                                        SheetA4YokoFrameLayout linear = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 4) {
                                        SheetA3TateFrameLayout linear = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 5) {
                                        SheetA3YokoFrameLayout linear = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 6) {
                                        SheetB4TateFrameLayout linear = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 7) {
                                        SheetB4YokoFrameLayout linear = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
                                        linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                    }else if (mPaperSize == 8) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 9 || mPaperSize == 10) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }
                                    else if (mPaperSize == 11) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_uchiwa_heart_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 12 || mPaperSize == 13) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag01_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 14 || mPaperSize == 15) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag02_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }
                                    else if (mPaperSize == 17 &&mSheetType.equals("A4_garland_flag_01_half")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag01_half_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if ((mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_01_quarter"))||(mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_01_quarter_koutaku"))){
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag1_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if ((mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_02_quarter"))||(mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_02_quarter_koutaku"))) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag2_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 27 &&mSheetType.equals("A3_garland_flag_01_quarter")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_garlandflag1_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }else if (mPaperSize == 27 &&mSheetType.equals("A3_garland_flag_02_quarter")) {
                                        // パーツ型抜き用バックグランド作成
                                        new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_garlandflag2_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        mProgress.show();
                                    }
                                } else if (mPaperSize == 0) {
                                    stickerView = findViewById(R.id.sticker_view);
                                    SheetA4TateFrameLayout linear = (SheetA4TateFrameLayout) findViewById(R.id.container);
                                    linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                }else if (mPaperSize == 1) {
                                    SheetA4YokoFrameLayout linear = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                                    linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                }else if (mPaperSize == 2) {
                                    SheetA4TateFrameLayout linear = (SheetA4TateFrameLayout) findViewById(R.id.container);
                                    linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                }else if (mPaperSize == 3) {
                                    SheetA4YokoFrameLayout linear = (SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko);
                                    linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                }else if (mPaperSize == 4) {
                                    SheetA3TateFrameLayout linear = (SheetA3TateFrameLayout) findViewById(R.id.container_a3tate);
                                    linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                }else if (mPaperSize == 5) {
                                    SheetA3YokoFrameLayout linear = (SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko);
                                    linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                }else if (mPaperSize == 6) {
                                    SheetB4TateFrameLayout linear = (SheetB4TateFrameLayout) findViewById(R.id.container_b4tate);
                                    linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                }else if (mPaperSize == 7) {
                                    SheetB4YokoFrameLayout linear = (SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko);
                                    linear.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                                }else if (mPaperSize == 8) {
                                    // パーツ型抜き用バックグランド作成
                                    new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    mProgress.show();
                                }else if (mPaperSize == 9 || mPaperSize == 10) {
                                    // パーツ型抜き用バックグランド作成
                                    new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_uchiwa_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    mProgress.show();
                                }
                                else if (mPaperSize == 11) {
                                    // パーツ型抜き用バックグランド作成
                                    new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_uchiwa_heart_mask, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    mProgress.show();
                                }else if (mPaperSize == 12 || mPaperSize == 13) {
                                    // パーツ型抜き用バックグランド作成
                                    new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag01_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    mProgress.show();
                                }else if (mPaperSize == 14 || mPaperSize == 15) {
                                    // パーツ型抜き用バックグランド作成
                                    new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag02_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    mProgress.show();
                                }
                                else if (mPaperSize == 17 &&mSheetType.equals("A4_garland_flag_01_half")) {
                                    // パーツ型抜き用バックグランド作成
                                    new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag01_half_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    mProgress.show();
                                }else if ((mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_01_quarter"))||(mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_01_quarter_koutaku"))){
                                    // パーツ型抜き用バックグランド作成
                                    new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag1_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    mProgress.show();
                                }else if ((mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_02_quarter"))||(mPaperSize == 23 &&mSheetType.equals("A4_garland_flag_02_quarter_koutaku"))) {
                                    // パーツ型抜き用バックグランド作成
                                    new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a4_garlandflag2_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    mProgress.show();
                                }else if (mPaperSize == 27 &&mSheetType.equals("A3_garland_flag_01_quarter")) {
                                    // パーツ型抜き用バックグランド作成
                                    new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_garlandflag1_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    mProgress.show();
                                }else if (mPaperSize == 27 &&mSheetType.equals("A3_garland_flag_02_quarter")) {
                                    // パーツ型抜き用バックグランド作成
                                    new MoldCutTask(EditUchiwaAdjustBackgroundActivity.this, R.drawable.a3_garlandflag2_quarter_mask_android, BmpBackgroundCanvas, getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    mProgress.show();
                                }
                            }
                        }
                    }
                });
                dialog = builder.create();
                break;
            }
            case 15:
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.dialog_title_confirm));
                builder.setMessage(getResources().getString(R.string.dialog_message_caution_set_color));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog = builder.create();
                break;
            }
            case 16: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView titleTextView = new TextView(this);
                titleTextView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setLayoutParams(layoutParams);
                titleTextView.setPadding(paddingTopAndBottom , paddingSides, paddingTopAndBottom , paddingSides);
                titleTextView.setText(getResources().getString(R.string.dialog_title_confirm));
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(titleTextView);
                builder.setMessage(getResources().getString(R.string.dialog_message_confirm_delete_data));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        // Kind 4 returns to SelectFixedFormListActivity and every other kind to
                        // SelectSheetSizeActivity. Kind is passed on as EDIT_KIND either way.
                        if(Kind==4){
                            intent = new Intent(EditUchiwaAdjustBackgroundActivity.this, SelectFixedFormListActivity.class);
                        }else{
                            intent = new Intent(EditUchiwaAdjustBackgroundActivity.this, SelectSheetSizeActivity.class);
                        }

                        intent.putExtra("EDIT_KIND",Kind);

                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //キャンセルなのでなにもしない
                    }
                });
                dialog = builder.create();
                break;
            }
            case 17: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView titleTextView = new TextView(this);
                titleTextView.setBackgroundColor(ContextCompat.getColor(this,R.color.bijimoji_purple));
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setLayoutParams(layoutParams);
                titleTextView.setPadding(paddingTopAndBottom , paddingSides, paddingTopAndBottom , paddingSides);
                titleTextView.setText(getResources().getString(R.string.dialog_title_confirm));
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setCustomTitle(titleTextView);
                builder.setMessage(getResources().getString(R.string.dialog_message_confirm_delete_data_fixed));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //キャンセルなのでなにもしない
                    }
                });
                dialog = builder.create();
                break;
            }
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public void onFinishUploadContents(int responseCode, String[] messages) {

        // dismissDialog throws IllegalArgumentException for a dialog that was never shown, so
        // dialog 1 must be up before this callback arrives.
        dismissDialog(1);

        // Only response code 200 with a non-null array counts as a reply, and the array must then
        // hold at least one non-null element. "ok" opens dialog 9. Any other first message returns
        // without showing a dialog. A code other than 200, or a null array, shows dialog 2.
        if (200 == responseCode && messages != null) {
            String message = messages[0];
            if (message.equals("ok")) {
                showDialog(9);
            }
            return;
        }

        showDialog(2);
    }

    public boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts; a read-only mount (MEDIA_MOUNTED_READ_ONLY) returns false.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

}
