package com.evvavex.bizimoji.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.SheetA3TateQuarterFrameLayout;
import com.evvavex.bizimoji.SheetA3YokoFrameLayout;
import com.evvavex.bizimoji.SheetA4TateFrameLayout;
import com.evvavex.bizimoji.SheetA4TateHalfFrameLayout;
import com.evvavex.bizimoji.SheetA4TateQuarterFrameLayout;
import com.evvavex.bizimoji.SheetA4YokoFrameLayout;
import com.evvavex.bizimoji.tasks.GetImageBitmapUrlTask;
import com.evvavex.bizimoji.tasks.MoldCutTask;
import com.evvavex.bizimoji.tasks.SavePrintSheetTask;
import com.evvavex.bizimoji.tasks.TransparencyBackgroundtask;
import com.evvavex.bizimoji.tasks.UploadContentsTask;
import com.evvavex.bizimoji.tasks.UseSealTask;
import com.evvavex.free_colorpicker_library.ColorPickerDialogListener;
import com.evvavex.sticker.DrawableSticker;
import com.evvavex.sticker.StickerView;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Screen that receives the results of the background, upload, image download, seal, sheet save and
 * mold cut tasks, and lays the results out on the sheet.
 */
public class EditUchiwaAdjustBackgroundActivity extends AppCompatActivity implements TransparencyBackgroundtask.OnFinishTransparencyBackgroundListener, UploadContentsTask.OnFinishUploadContentsListener, GetImageBitmapUrlTask.OnFinishGetImageBitmapURLListener, UseSealTask.OnFinishUseSealTaskListener, SavePrintSheetTask.OnFinishSaveSealSheetListener, MoldCutTask.OnFinishMoldCutListener, ColorPickerDialogListener {

    private StickerView stickerView;

    private Bitmap BmpBackgroundCanvas;

    private ProgressDialog mProgress;
    private ProgressDialog mProgress2;

    private String mSheetType;

    private int mPaperSize;

    /**
     * Called with the downloaded image. The image becomes a sticker after near-invisible black
     * pixels are cleared to full transparency.
     */
    @Override
    public void onFinishGetImageBitmapURL(Bitmap download_img) {
        int mDownload_img_sx = download_img.getWidth();
        int mDownload_img_sy = download_img.getHeight();
        // One int per pixel in row-major order, so a 100 x 50 image needs 5000 entries in each
        // array.
        int[] pixelArray = new int[mDownload_img_sx * mDownload_img_sy];
        int[] newReColorPixelArray = new int[mDownload_img_sx * mDownload_img_sy];


        try {
            // Activity.dismissDialog throws IllegalArgumentException if dialog 10 was never shown,
            // so the call is wrapped to keep going either way.
            dismissDialog(10);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Calendar now = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");

        Bitmap pixelBitmap = Bitmap.createBitmap(mDownload_img_sx, mDownload_img_sy, Bitmap.Config.ARGB_8888);

        download_img.getPixels(pixelArray, 0, mDownload_img_sx, 0, 0, mDownload_img_sx, mDownload_img_sy);


        // 黒でアルファ値がごく小さいピクセルを完全な透明にする
        for (int y = 0; y < mDownload_img_sy; y++) {
            for (int x = 0; x < mDownload_img_sx; x++) {
                // The stride is the image width, so pixel (x=3, y=2) in a 100-wide image is at
                // 2*100+3 = 203.
                int index = y * mDownload_img_sx + x;
                if (pixelArray[index] != 0x00000000) {
                    // 色の値を取得
                    int pickColor = pixelArray[index];
                    // Only pure black with alpha 1 to 20 matches. 0x0A000000 (alpha 10) becomes 0,
                    // but 0x15000000 (alpha 21) and a faint non-black pixel such as 0x05FF0000 are
                    // kept as they are.
                    if (pixelArray[index] == 0x01000000 || pixelArray[index] == 0x02000000 || pixelArray[index] == 0x03000000 || pixelArray[index] == 0x04000000
                            || pixelArray[index] == 0x05000000 || pixelArray[index] == 0x06000000 || pixelArray[index] == 0x07000000 || pixelArray[index] == 0x08000000
                            || pixelArray[index] == 0x09000000 || pixelArray[index] == 0x0a000000 || pixelArray[index] == 0x0b000000 || pixelArray[index] == 0x0c000000
                            || pixelArray[index] == 0x0d000000 || pixelArray[index] == 0x0e000000 || pixelArray[index] == 0x0f000000 || pixelArray[index] == 0x10000000
                            || pixelArray[index] == 0x11000000 || pixelArray[index] == 0x12000000 || pixelArray[index] == 0x13000000 || pixelArray[index] == 0x14000000
                    )
                    {
                        pixelArray[index] = 0x00000000;
                    }
                }
            }
        }



        // 背景を透明にリセット
        pixelBitmap.eraseColor(Color.argb(0, 0, 0, 0));
        pixelBitmap.setPixels(pixelArray, 0, mDownload_img_sx, 0, 0, mDownload_img_sx, mDownload_img_sy);

        // bgドローアブルの設定
        BitmapDrawable drawable = new BitmapDrawable(getResources(), pixelBitmap);

        // ステッカービューにイメージ(ビットマップ)を追加する
        stickerView.addStickerMin(new DrawableSticker(drawable), 20);
    }

    /**
     * Only response code 200 counts as success. Any other code shows dialog 6 and leaves this
     * screen open.
     */
    @Override
    public void onFinishSaveSealSheet(int rsp_code, String  rsp_msg) {
        dismissDialog(1);
        if (200 != rsp_code) { // 通信エラー
            showDialog(6);
        } else {
            // キャビネット画面を開く
            Intent intent = new Intent(EditUchiwaAdjustBackgroundActivity.this, CabinetActivity.class);
            intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
            startActivity(intent);
            // The transition override has to come right after startActivity to apply to this
            // switch.
            overridePendingTransition(R.anim.in_anim_to_left, R.anim.out_anim_to_left);

            // Finishing removes this screen from the back stack, so Back from the cabinet does not
            // return here.
            finish();
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the main thread.
     */
    final Handler handler_mold_cut = new Handler();

    /**
     * Overlays the outline that matches mPaperSize (and, for 17, 23 and 27, mSheetType) on the cut
     * image. The result is shown as the sheet container's background.
     */
    @Override
    public void OnFinishMoldCut(Bitmap mold_cut_img) {
        int moldCutW = mold_cut_img.getWidth();
        int moldCutH = mold_cut_img.getHeight();

        mProgress.dismiss();
        // 作業中ダイアログを表示する
        mProgress2.show();

        // Decoding, scaling and blending run off the main thread. mProgress2 stays up until the
        // result is posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Resources res= getResources();

                if (mPaperSize == 9 || mPaperSize == 10) {
                    Bitmap originalImage = BitmapFactory.decodeResource(res, R.drawable.a4_uchiwa_line_trans_small);
                    // The outline is scaled to the cut image's exact size, so blending at (0, 0)
                    // lines it up edge to edge.
                    Bitmap scaledImage = Bitmap.createScaledBitmap(originalImage, moldCutW, moldCutH, true);
                    BmpBackgroundCanvas = blendBitmap(mold_cut_img, scaledImage, 0, 0);
                } else if (mPaperSize == 8) {
                    Bitmap originalImage = BitmapFactory.decodeResource(res, R.drawable.a3_uchiwa_line_trans_small);
                    Bitmap scaledImage = Bitmap.createScaledBitmap(originalImage, moldCutW, moldCutH, true);
                    BmpBackgroundCanvas = blendBitmap(mold_cut_img, scaledImage, 0, 0);
                } else if (mPaperSize == 11) {
                    Bitmap originalImage = BitmapFactory.decodeResource(res, R.drawable.a3_uchiwa_heart_line_trans_small);
                    Bitmap scaledImage = Bitmap.createScaledBitmap(originalImage, moldCutW, moldCutH, true);
                    BmpBackgroundCanvas = blendBitmap(mold_cut_img, scaledImage, 0, 0);

                } else if (mPaperSize == 12 || mPaperSize == 13) {
                    Bitmap originalImage = BitmapFactory.decodeResource(res, R.drawable.a4_garlandflag01_outline_trans_small);
                    Bitmap scaledImage = Bitmap.createScaledBitmap(originalImage, moldCutW, moldCutH, true);
                    BmpBackgroundCanvas = blendBitmap(mold_cut_img, scaledImage, 0, 0);

                } else if (mPaperSize == 14 || mPaperSize == 15) {
                    Bitmap originalImage = BitmapFactory.decodeResource(res, R.drawable.a4_garlandflag02_outline_trans_small);
                    Bitmap scaledImage = Bitmap.createScaledBitmap(originalImage, moldCutW, moldCutH, true);
                    BmpBackgroundCanvas = blendBitmap(mold_cut_img, scaledImage, 0, 0);

                } else if (mPaperSize == 17) {
                    // mSheetType must be non-null for paper sizes 17, 23 and 27. If no sheet type
                    // matches, BmpBackgroundCanvas keeps whatever value it had before.
                    if (mSheetType.equals("A4_garland_flag_01_half")) {
                        Bitmap originalImage = BitmapFactory.decodeResource(res, R.drawable.a4_garlandflag01_half_outline_trans_small);
                        Bitmap scaledImage = Bitmap.createScaledBitmap(originalImage, moldCutW, moldCutH, true);
                        BmpBackgroundCanvas = blendBitmap(mold_cut_img, scaledImage, 0, 0);
                    }
                }

                else if (mPaperSize == 23) {
                    if (mSheetType.equals("A4_garland_flag_01_quarter") || mSheetType.equals("A4_garland_flag_01_quarter_koutaku")) {
                        Bitmap originalImage = BitmapFactory.decodeResource(res, R.drawable.a4_garlandflag1_quarter_outline_trans_small);
                        Bitmap scaledImage = Bitmap.createScaledBitmap(originalImage, moldCutW, moldCutH, true);
                        BmpBackgroundCanvas = blendBitmap(mold_cut_img, scaledImage, 0, 0);
                    }

                    else if (mSheetType.equals("A4_garland_flag_02_quarter") || mSheetType.equals("A4_garland_flag_02_quarter_koutaku")) {
                        Bitmap originalImage = BitmapFactory.decodeResource(res, R.drawable.a4_garlandflag2_quarter_outline_trans_small);
                        Bitmap scaledImage = Bitmap.createScaledBitmap(originalImage, moldCutW, moldCutH, true);
                        BmpBackgroundCanvas = blendBitmap(mold_cut_img, scaledImage, 0, 0);
                    }
                }

                else if (mPaperSize == 27) {
                    if (mSheetType.equals("A3_garland_flag_01_quarter")) {
                        Bitmap originalImage = BitmapFactory.decodeResource(res, R.drawable.a3_garlandflag1_quarter_outline_trans_small);
                        Bitmap scaledImage = Bitmap.createScaledBitmap(originalImage, moldCutW, moldCutH, true);
                        BmpBackgroundCanvas = blendBitmap(mold_cut_img, scaledImage, 0, 0);
                    } else if (mSheetType.equals("A3_garland_flag_02_quarter")) {
                        Bitmap originalImage = BitmapFactory.decodeResource(res, R.drawable.a3_garlandflag2_quarter_outline_trans_small);
                        Bitmap scaledImage = Bitmap.createScaledBitmap(originalImage, moldCutW, moldCutH, true);
                        BmpBackgroundCanvas = blendBitmap(mold_cut_img, scaledImage, 0, 0);
                    }
                }

                // Views may only be changed on the main thread, so the background is set through
                // the handler.
                handler_mold_cut.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgress2.dismiss();

                        // The container id has to match the layout used for each paper size. 8 and
                        // 11 share the A3 landscape container, and 12 to 15 share the A4 portrait
                        // one.
                        if (mPaperSize == 9 || mPaperSize == 10) {
                            SheetA4YokoFrameLayout a4YokoFrameLayout = findViewById(R.id.container_a4yoko);
                            a4YokoFrameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));

                        } else if (mPaperSize == 8 || mPaperSize == 11) {
                            SheetA3YokoFrameLayout a3YokoFrameLayout = findViewById(R.id.container_a3yoko);
                            a3YokoFrameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));


                        } else if (mPaperSize == 12 || mPaperSize == 13 || mPaperSize == 14 || mPaperSize == 15) {
                            SheetA4TateFrameLayout a4TateFrameLayout = findViewById(R.id.container);
                            a4TateFrameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));

                        }

                        else if (mPaperSize == 17) {
                            SheetA4TateHalfFrameLayout a4TateHalfFrameLayout= findViewById(R.id.container_a4tate_half);
                            a4TateHalfFrameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));

                        }

                        else if (mPaperSize == 23) {
                            SheetA4TateQuarterFrameLayout a4TateQuarterFrameLayout = findViewById(R.id.container_a4tate_quarter);
                            a4TateQuarterFrameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                        }

                        else if (mPaperSize == 27) {
                            SheetA3TateQuarterFrameLayout a3TateQuarterFrameLayout = findViewById(R.id.container_a3tate_quarter);
                            a3TateQuarterFrameLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
                        }
                    }
                });
            }

        }).start();
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of currentBitmap, and neither input is changed. Any
     * part of blendBitmap outside that area after the offset is clipped.
     */
    private Bitmap blendBitmap(Bitmap currentBitmap,Bitmap blendBitmap, int blendPositionX, int blendPositionY)
    {
        Bitmap blendedBitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blendedBitmap);

        Paint paint = null;

        canvas.drawBitmap(currentBitmap, 0, 0, paint);
        // Drawn second so it lies on top. With a null Paint, its transparent pixels let
        // currentBitmap show through.
        canvas.drawBitmap(blendBitmap, blendPositionX, blendPositionY, paint);

        return blendedBitmap;
    }

}
