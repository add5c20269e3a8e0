package com.evvavex.bizimoji.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import com.evvavex.bizimoji.MyApplication;
import com.evvavex.bizimoji.R;
import com.evvavex.bizimoji.SheetA3TateFrameLayout;
import com.evvavex.bizimoji.SheetA3TateQuarterFrameLayout;
import com.evvavex.bizimoji.SheetA3YokoFrameLayout;
import com.evvavex.bizimoji.SheetA4TateFrameLayout;
import com.evvavex.bizimoji.SheetA4TateHalfFrameLayout;
import com.evvavex.bizimoji.SheetA4TateQuarterFrameLayout;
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
import com.evvavex.sticker.DrawableSticker;
import com.evvavex.sticker.StickerView;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Background adjustment screen for uchiwa sheets. It also acts as the listener for the seal,
 * upload, save, transparency and mold-cut tasks. The whole sheet is chosen by mPaperSize and, for
 * sizes 17, 23 and 27, by mSheetType.
 */
public class EditUchiwaAdjustBackgroundActivity extends AppCompatActivity implements
		ColorPickerDialogListener,
		GetImageBitmapUrlTask.OnFinishGetImageBitmapURLListener,
		UseSealTask.OnFinishUseSealTaskListener,
		UploadContentsTask.OnFinishUploadContentsListener,
		SavePrintSheetTask.OnFinishSaveSealSheetListener,
		TransparencyBackgroundtask.OnFinishTransparencyBackgroundListener,
		MoldCutTask.OnFinishMoldCutListener {

	/**
	 * Static, so it is shared by all instances. It must be set before onActivityResult runs,
	 * because every cut result and settings result reads it.
	 */
	static MyApplication app;
	private Bitmap BmpBackgroundCanvas;
	private Bitmap BmpBackgroundPattern;
	private Bitmap mBmpTmp;// 背景画像
	private int BmpBackgroundPatternWidth;
	private int BmpBackgroundPatternHeight;
	private int EditPos;// 上部・中部・下部・背景
	private String mSheetType;

	private int BackgroundColor;
	private int BackgroundColor2;
	/**
	 * Values above -1 are treated as drawable ids and decoded into BmpBackgroundPattern.
	 */
	private int mBackgroundPatternResourceId;// 設定値が無い場合は「-1」
	private StickerView stickerView;
	private int mPaperSize;
	private Uri mUriBackground;// 背景画像
	private ProgressDialog mProgress2;
	private GetImageBitmapUrlTask mGetImageBitmapUrlTask;
	private int mDirectionGradation = 0;// グラデーションの方向
	private boolean mFlagGradationUse = false;// グラデーションを使用するかどうか
	private int mSetStrokeWidth_1, mSetStrokeWidth_2;
	private int mStrokeColor1, mStrokeColor2;

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK runs this block: it rebuilds the background from
		// mUriBackground and reads the sheet settings from data. These settings are never read on
		// an OK result, because everything after the check below only runs on RESULT_OK.
		if(resultCode!=RESULT_OK)
		{
			if(mUriBackground !=null) {
				try {
					mBmpTmp =MediaStore.Images.Media.getBitmap(this.getContentResolver(), mUriBackground );
					// The decoded bitmap is recycled right after copying, so the view background
					// uses the separate decode in mBmpTmp; pointing the view at this one would
					// leave it with a recycled bitmap.
					Bitmap bitmap =MediaStore.Images.Media.getBitmap(this.getContentResolver(), mUriBackground );
					BmpBackgroundCanvas = bitmap.copy(Bitmap.Config.ARGB_8888, true);
					bitmap.recycle();

					// -1 is the "no color" marker. Opaque white as an ARGB int is also -1
					// (0xFFFFFFFF), so a stored white is replaced by the palette color too.
					if (BackgroundColor == -1) {
						BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
					}

					// Only sizes 17, 23 and 27 get their view background replaced here. For other
					// sizes only the bitmap fields change.
					if(mPaperSize==17) {
						SheetA4TateHalfFrameLayout linearLayout = findViewById(R.id.container_a4tate_half);
						linearLayout.setBackground(new BitmapDrawable(mBmpTmp));
					}
					else if(mPaperSize==23) {
						SheetA4TateQuarterFrameLayout linearLayout = findViewById(R.id.container_a4tate_quarter);
						linearLayout.setBackground(new BitmapDrawable(mBmpTmp));
					}
					else if(mPaperSize==27){
						SheetA3TateQuarterFrameLayout ll = findViewById(R.id.container_a3tate_quarter);
						ll.setBackground(new BitmapDrawable(mBmpTmp));
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (data != null) {

				// The Color.WHITE default equals -1, so a missing extra leaves BackgroundColor at
				// the "no color" marker.
				this.BackgroundColor = data.getIntExtra("EDIT_SHEET_BACKGROUND_COLOR_1", Color.WHITE);
				this.BackgroundColor2 = data.getIntExtra("EDIT_SHEET_BACKGROUND_COLOR_2", Color.WHITE);
				this.mBackgroundPatternResourceId = data.getIntExtra( "EDIT_SHEET_BACKGROUND_PATTERN_RESOURCE_ID", -1);
				// -1 means no pattern. In that case BmpBackgroundPattern keeps its previous
				// bitmap.
				if(this.mBackgroundPatternResourceId >-1)
					this.BmpBackgroundPattern = BitmapFactory.decodeResource(getResources(), this.mBackgroundPatternResourceId);
				this.mDirectionGradation = data.getIntExtra("EDIT_SHEET_DIRECTION_GRADATION", 0);//グラデーションの方向など
				this.mFlagGradationUse = data.getBooleanExtra("EDIT_SHEET_USE_GRADATION", false);//グラデーションを使用するかどうか

				this.mSetStrokeWidth_1 = data.getIntExtra("EDIT_SHEET_STROKE_WIDTH_1", 0);
				this.mSetStrokeWidth_2 = data.getIntExtra("EDIT_SHEET_STROKE_WIDTH_2", 0);
				this.mStrokeColor1 = data.getIntExtra("EDIT_SHEET_STROKE_COLOR_1", 0);
				this.mStrokeColor2 = data.getIntExtra("EDIT_SHEET_STROKE_COLOR_2", 0);

				// EditPos 0 to 3 picks the temp position list to clear. Any other value clears
				// nothing.
				switch (EditPos) {
					case 0:
						app.clearSenzyaAllItemPosList_1_temp();
						break;
					case 1:
						app.clearSenzyaAllItemPosList_2_temp();
						break;
					case 2:
						app.clearSenzyaAllItemPosList_3_temp();
						break;
					case 3:
						app.clearSenzyaAllItemPosList_4_temp();
						break;
				}
			}
		}



		// Everything below only runs for RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == 1) {
			// IDと画像URLを受け取る
			if (RESULT_OK == resultCode) {
				final String url = data.getStringExtra("CABINET_SEAL_IMAGE_PATH"); // 画像のurl取得
				final String id  = data.getStringExtra("CABINET_SEAL_REC_ID"); // レコードID取得

				// Bitmapをurlから取得
				mGetImageBitmapUrlTask = new GetImageBitmapUrlTask(this, url, getApplicationContext());
				// The fetch runs on the thread pool rather than the serial AsyncTask executor, so
				// it does not wait behind UseSealTask. The bitmap arrives through
				// OnFinishGetImageBitmapURLListener.
				mGetImageBitmapUrlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				// プログレスダイアログ表示
				showDialog(10);

				// 使った素材を報告
				String[] param ={"bizimoji", id};
				UseSealTask task =new UseSealTask(this, "https://service.example/api/sp/use_sozai");
				// Runs on the default serial executor. Its result arrives through
				// OnFinishUseSealTaskListener.
				task.execute(param);
			}
		}

		//フレーム選択
		else if (requestCode == 2) {
			if (RESULT_OK == resultCode) {
				final String FarmeFilePath = data.getStringExtra("FarmeFilePath");

				String[] str_array = FarmeFilePath.split("DecoFolder2/", 0);

				Bitmap drawableBitmap;
				drawableBitmap = BitmapFactory.decodeFile(FarmeFilePath);
				BitmapDrawable drawable = new BitmapDrawable(getResources(), drawableBitmap);                //Drawableに変換

				Calendar calendar = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");

				stickerView.addStickerMin(new DrawableSticker(drawable), 20);
			}
		}

		//画像カットの結果を受け取る
		else if(requestCode==100){

			// Created on the main thread, so the posted runnables run there. That is where views
			// and mProgress2 may be touched.
			final Handler handler_result = new Handler();
			// Read once on the main thread before any worker starts. Every branch scales this same
			// bitmap.
			final Bitmap bmp_cut_photo = app.getEditBitmap();

			// Any earlier pattern is dropped as soon as a cut result arrives, for every paper
			// size. This includes sizes 17, 23 and 27 whose sheet type matches none of the
			// branches below, and which get no new background.
			BmpBackgroundPattern = null;


			// Decorated sizes decode and scale an outline drawable on a worker thread behind
			// mProgress2. Plain sizes 0 to 7 are built synchronously on the main thread further
			// down.
			if (mPaperSize == 9 || mPaperSize == 10) {
				//A4横うちわ柄
				mProgress2.show();
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						// Both bitmaps are scaled to the pattern size. BmpBackgroundPatternWidth
						// and Height must be above zero, or createScaledBitmap throws
						// IllegalArgumentException.
						Bitmap back = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a4_uchiwa_line_white_small), BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						BmpBackgroundCanvas = blendBitmap(back, front, 0, 0);
						// BmpBackgroundCanvas is written on the worker and read only inside this
						// posted runnable. The Handler post orders the write before the read.
						handler_result.post(new Runnable() {
							@Override
							public void run() {
								// Dismissed only here. If the worker throws before posting, the
								// dialog stays on screen.
								mProgress2.dismiss();
								SheetA4YokoFrameLayout linearLayout = findViewById(R.id.container_a4yoko);
								linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
								// The palette default is applied only after the new bitmap is
								// shown. Until then BackgroundColor may still be -1.
								if (BackgroundColor == -1) {
									BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
								}
							}
						});
					}
				});
				th.start();

			} else if (mPaperSize == 8) {
				//ホワイト柄
				mProgress2.show();
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Bitmap back = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a3_uchiwa_line_white_small), BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						BmpBackgroundCanvas = blendBitmap(back, front, 0, 0);
						handler_result.post(new Runnable() {
							@Override
							public void run() {
								mProgress2.dismiss();
								// Sizes 8 and 11 share the A3 landscape container and differ only
								// in the outline drawable.
								SheetA3YokoFrameLayout linearLayout = findViewById(R.id.container_a3yoko);
								linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
								if (BackgroundColor == -1) {
									BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
								}
							}
						});
					}
				});
				th.start();
			} else if (mPaperSize == 11) {
				//ハート柄
				mProgress2.show();
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Bitmap back = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a3_uchiwa_heart_line_white_small), BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						BmpBackgroundCanvas = blendBitmap(back, front, 0, 0);
						handler_result.post(new Runnable() {
							@Override
							public void run() {
								mProgress2.dismiss();
								SheetA3YokoFrameLayout linearLayout = findViewById(R.id.container_a3yoko);
								linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
								if (BackgroundColor == -1) {
									BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
								}
							}
						});
					}
				});
				th.start();
			} else if (mPaperSize == 12 || mPaperSize == 13) {
				//ガーランドフラッグ１柄
				mProgress2.show();
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Bitmap back = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a4_garlandflag01_outline_small), BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						BmpBackgroundCanvas = blendBitmap(back, front, 0, 0);
						handler_result.post(new Runnable() {
							@Override
							public void run() {
								mProgress2.dismiss();
								// Sizes 12 to 15 all draw into the A4 portrait container with id
								// container. Sizes 0 and 2 below use it as well.
								SheetA4TateFrameLayout linearLayout = findViewById(R.id.container);
								linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
								if (BackgroundColor == -1) {
									BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
								}
							}
						});
					}
				});
				th.start();
			} else if (mPaperSize == 14 || mPaperSize == 15) {
				//ガーランドフラッグ２柄
				mProgress2.show();
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Bitmap back = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a4_garlandflag02_outline_small), BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						BmpBackgroundCanvas = blendBitmap(back, front, 0, 0);
						handler_result.post(new Runnable() {
							@Override
							public void run() {
								mProgress2.dismiss();
								SheetA4TateFrameLayout linearLayout = findViewById(R.id.container);
								linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
								if (BackgroundColor == -1) {
									BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
								}
							}
						});
					}
				});
				th.start();
			}

			//A4ハーフ
			else if(mPaperSize == 17 && mSheetType.equals("A4_garland_flag_01_half")) {
				mProgress2.show();
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Bitmap back = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a4_garlandflag01_half_outline_small), BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						BmpBackgroundCanvas = blendBitmap(back, front, 0, 0);
						handler_result.post(new Runnable() {
							@Override
							public void run() {
								mProgress2.dismiss();
								SheetA4TateHalfFrameLayout linearLayout = findViewById(R.id.container_a4tate_half);
								linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
								if (BackgroundColor == -1) {
									BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
								}
							}
						});
					}
				});
				th .start();
			}
			else if((mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter")) //A4クォーター１
				|| (mPaperSize == 23 && mSheetType.equals("A4_garland_flag_01_quarter_koutaku"))) {
				mProgress2.show();
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Bitmap back = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a4_garlandflag1_quarter_outline_small), BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						BmpBackgroundCanvas = blendBitmap(back, front, 0, 0);
						handler_result.post(new Runnable() {
							@Override
							public void run() {
								mProgress2.dismiss();
								SheetA4TateQuarterFrameLayout linearLayout = findViewById(R.id.container_a4tate_quarter);
								linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
								if (BackgroundColor == -1) {
									BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
								}
							}
						});
					}
				});
				th .start();
			}
			else if((mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter")) //A4クォーター２
					|| (mPaperSize == 23 && mSheetType.equals("A4_garland_flag_02_quarter_koutaku"))) {
				mProgress2.show();
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Bitmap back = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a4_garlandflag2_quarter_outline_small), BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						BmpBackgroundCanvas = blendBitmap(back, front, 0, 0);
						handler_result.post(new Runnable() {
							@Override
							public void run() {
								mProgress2.dismiss();
								SheetA4TateQuarterFrameLayout linearLayout = findViewById(R.id.container_a4tate_quarter);
								linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
								if (BackgroundColor == -1) {
									BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
								}
							}
						});
					}
				});
				th .start();
			}


			else if (mPaperSize == 4) {
				//A3縦
				Bitmap mCanvasCartBitmap = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
				Canvas mainCanvas = new Canvas(mCanvasCartBitmap);
				mainCanvas.drawColor(Color.WHITE);//真っ白に塗りつぶす
				Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);

				BmpBackgroundCanvas = blendBitmap(mCanvasCartBitmap, front, 0, 0);

				SheetA3TateFrameLayout linearLayout = findViewById(R.id.container_a3tate);
				linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
				if (BackgroundColor == -1) {
					BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
				}
			} else if (mPaperSize == 5) {
				//A3横
				Bitmap mCanvasCartBitmap = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
				Canvas mainCanvas = new Canvas(mCanvasCartBitmap);
				mainCanvas.drawColor(Color.WHITE);//真っ白に塗りつぶす
				Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);

				BmpBackgroundCanvas = blendBitmap(mCanvasCartBitmap, front, 0, 0);

				SheetA3YokoFrameLayout linearLayout = findViewById(R.id.container_a3yoko);
				linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
				if (BackgroundColor == -1) {
					BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
				}
			} else if (mPaperSize == 6) {
				//B4縦
				Bitmap mCanvasCartBitmap = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
				Canvas mainCanvas = new Canvas(mCanvasCartBitmap);
				mainCanvas.drawColor(Color.WHITE);//真っ白に塗りつぶす
				Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);

				BmpBackgroundCanvas = blendBitmap(mCanvasCartBitmap, front, 0, 0);

				SheetB4TateFrameLayout linearLayout = findViewById(R.id.container_b4tate);
				linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
				if (BackgroundColor == -1) {
					BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
				}
			} else if (mPaperSize == 7) {
				//B4横
				Bitmap mCanvasCartBitmap = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
				Canvas mainCanvas = new Canvas(mCanvasCartBitmap);
				mainCanvas.drawColor(Color.WHITE);//真っ白に塗りつぶす
				Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);

				BmpBackgroundCanvas = blendBitmap(mCanvasCartBitmap, front, 0, 0);
				SheetB4YokoFrameLayout linearLayout = findViewById(R.id.container_b4yoko);
				linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
				if (BackgroundColor == -1) {
					BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
				}
			} else if (mPaperSize == 0 || mPaperSize == 2) {
				//A4縦
				Bitmap mCanvasCartBitmap = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
				Canvas mainCanvas = new Canvas(mCanvasCartBitmap);
				mainCanvas.drawColor(Color.WHITE);//真っ白に塗りつぶす
				Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);

				BmpBackgroundCanvas = blendBitmap(mCanvasCartBitmap, front, 0, 0);

				SheetA4TateFrameLayout linearLayout = findViewById(R.id.container);
				linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
				if (BackgroundColor == -1) {
					BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
				}
			}
			else if (mPaperSize == 1|| mPaperSize == 3) {
				//A4横
				Bitmap mCanvasCartBitmap = Bitmap.createBitmap(BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, Bitmap.Config.ARGB_8888);
				Canvas mainCanvas = new Canvas(mCanvasCartBitmap);
				mainCanvas.drawColor(Color.WHITE);//真っ白に塗りつぶす
				Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);

				BmpBackgroundCanvas = blendBitmap(mCanvasCartBitmap, front, 0, 0);

				SheetA4YokoFrameLayout linearLayout = findViewById(R.id.container_a4yoko);
				linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
				if (BackgroundColor == -1) {
					BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
				}
			}
			else if (mPaperSize == 27 && mSheetType.equals("A3_garland_flag_01_quarter") ) {
				//A3クォーター１
				mProgress2.show();
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Bitmap back = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a3_garlandflag1_quarter_outline_small), BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						BmpBackgroundCanvas = blendBitmap(back, front, 0, 0);
						handler_result.post(new Runnable() {
							@Override
							public void run() {
								mProgress2.dismiss();
								SheetA3TateQuarterFrameLayout linearLayout = findViewById(R.id.container_a3tate_quarter);
								linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
								if (BackgroundColor == -1) {
									BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
								}
							}
						});
					}
				});
				th .start();
			}
			else if (mPaperSize == 27 && mSheetType.equals("A3_garland_flag_02_quarter") ) {
				//A3クォーター２
				mProgress2.show();
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Bitmap back = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a3_garlandflag2_quarter_outline_small), BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						Bitmap front = Bitmap.createScaledBitmap(bmp_cut_photo, BmpBackgroundPatternWidth, BmpBackgroundPatternHeight, true);
						BmpBackgroundCanvas = blendBitmap(back, front, 0, 0);
						handler_result.post(new Runnable() {
							@Override
							public void run() {
								mProgress2.dismiss();
								SheetA3TateQuarterFrameLayout linearLayout = findViewById(R.id.container_a3tate_quarter);
								linearLayout.setBackground(new BitmapDrawable(BmpBackgroundCanvas));
								if (BackgroundColor == -1) {
									BackgroundColor = Color.parseColor(getResources().getString(R.string.COLOR_PALETTE_1_6));
								}
							}
						});
					}
				});
				th .start();
			}
		}
		else if (requestCode == 1000 || requestCode == 1001 || requestCode == 1002 || requestCode == 1003) {
			Intent intent = new Intent(this, SelectEditFixedFormActivity.class);
			intent.putExtra("NAME_SAVE_BUTTON_VALID_FLAG",true);
			setResult(RESULT_OK, intent);
			finish();
			// Called right after finish so the exit uses the slide-to-right animation instead of
			// the default.
			overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
		}
	}
}
