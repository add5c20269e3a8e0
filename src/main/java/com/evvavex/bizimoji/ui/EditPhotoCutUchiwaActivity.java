/*
 * Lets the user place a camera or gallery photo as a movable, scalable sticker on one of several
 * sheet layouts. On confirm, it flattens all stickers into one bitmap cut to the shape of the
 * bitmap the screen was opened with. onCreate picks the sheet container and StickerView from the
 * "edit_paper_size" extra. If MyApplication holds an edit bitmap, onCreate first builds a mask
 * with CreateMaskTask, and the OnFinishCreateMask callback shows that mask and then opens the
 * media dialog; otherwise the dialog opens straight after the read-permission check.
 * onActivityResult decodes the picked image, corrects its EXIF rotation, caps its size and adds it
 * as a sticker. The Next button composes the result on a worker thread, hands it back through
 * MyApplication.setEditBitmap and finishes with RESULT_OK, so the application's edit bitmap is
 * both this screen's input and its output.
 */
package com.evvavex.bizimoji.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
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
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evvavex.bizimoji.Const;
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
import com.evvavex.bizimoji.tasks.CreateMaskTask;
import com.evvavex.bizimoji.util.FileUtil;
import com.evvavex.sticker.DrawableSticker;
import com.evvavex.sticker.Sticker;
import com.evvavex.sticker.StickerView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements CreateMaskTask.OnFinishCreateMaskListener so that the mask task started in onCreate
 * can report its finished bitmap back through OnFinishCreateMask on this activity.
 */
public class EditPhotoCutUchiwaActivity extends Activity implements
		CreateMaskTask.OnFinishCreateMaskListener {

	/**
	 * Log tag used by the sticker callbacks and the display-cutout lookup; the camera and
	 * permission paths log under "debug" instead.
	 */
	private static final String TAG = "EditPhotoCutUchiwaActivity";

	private SharedPreferences mAppPrefs;

	/**
	 * Request codes for startActivityForResult and requestPermissions. onActivityResult dispatches
	 * on REQUEST_CAMERA, REQUEST_GALLERY, REQUEST_EDIT_QR_COLOR and REQUESTCODE_PHOTO_STRING,
	 * while onRequestPermissionsResult treats REQUEST_PERMISSION_CAMERA apart from every other
	 * code.
	 */
	private final static int REQUEST_CAMERA = 1001;
	private final static int REQUEST_PERMISSION_CAMERA = 1002;
	private final static int REQUEST_GALLERY = 1003;
	private final static int REQUEST_EDIT_QR_COLOR = 1004;
	/**
	 * Holds 1003 like REQUEST_GALLERY; the two never meet because one arrives in
	 * onRequestPermissionsResult and the other in onActivityResult.
	 */
	private final static int REQUEST_PERMISSION_GALLERY = 1003;
	/**
	 * Used for the read-images permission request in onCreate and OnFinishCreateMask; a grant
	 * leads to the media dialog (id 0) through the non-camera branch of
	 * onRequestPermissionsResult.
	 */
	private static final int REQUEST_MULTI_PERMISSIONS = 101;
	private static final int REQUESTCODE_PHOTO_STRING = 1007;

	private String filePath;

	/**
	 * Sheet code from the "edit_paper_size" extra, 0 when absent; it selects the container and
	 * StickerView, the canvas size, and in OnFinishCreateMask which image views receive the mask.
	 */
	private int mPaperSize = 0;

	/**
	 * Static, so it is shared by every instance and holds whatever the latest onCreate assigned;
	 * it carries the edit bitmap into and out of this screen.
	 */
	static MyApplication app;
	/**
	 * One of several StickerViews in the layout, picked per sheet code in onCreate; every later
	 * sticker add, reset, centering and export goes through this reference.
	 */
	private StickerView stickerView;
	private LinearLayout LLBT_NEXT;

	private LinearLayout LLBT_RESELECT_MOLD;

	Bitmap OriginalBitmap;

	// ━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
	// :: カメラ・ギャラリー関連
	// ━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━

	private Uri cameraUri;

	/**
	 * mProgress covers mask creation, from task start until OnFinishCreateMask; mProgress2 covers
	 * the short worker-thread jobs (decoding the gray image, composing on Next). Both are made
	 * non-cancelable so the user cannot dismiss them while work is pending.
	 */
	private ProgressDialog mProgress;
	private ProgressDialog mProgress2;

	private String mNameText;

	// ━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
	//:: Full screen
	// ━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
	public static final int PERM_RQST_CODE = 110;
	/**
	 * Names of DisplayCutout methods and of the class itself, looked up by reflection in
	 * onAttachedToWindow.
	 */
	public static final String FIELD_GET_SAFE_INSET_BOTTOM = "getSafeInsetBottom";
	public static final String FIELD_GET_SAFE_INSET_RIGHT = "getSafeInsetRight";
	public static final String FIELD_GET_SAFE_INSET_LEFT = "getSafeInsetLeft";
	public static final String FIELD_GET_SAFE_INSET_TOP = "getSafeInsetTop";
	public static final String METHOD_GET_DISPLAY_CUTOUT = "getDisplayCutout";
	public static final String CLASS_DISPLAY_CUTOUT = "android.view.DisplayCutout";

	/**
	 * Chooses the sheet layout from the intent, configures the StickerView, starts either mask
	 * creation or the media picker, and wires the header back, reset, center and Next buttons. One
	 * of the paper-size branches must assign stickerView before it is configured further down.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit_photo_cut_uchiwa);

		//:: Full screen
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// Only on API 28 and above: the status bar becomes translucent and content may extend
			// into the short-edge cutout area; onAttachedToWindow then shows the header padding
			// layout when the top safe inset is not zero.
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		mAppPrefs = getSharedPreferences("BiziMojiPrefs", MODE_PRIVATE);
		// Casting the application to MyApplication lets this screen read the edit bitmap here and
		// write the composed result in the Next handler.
		app = (MyApplication)this.getApplication();

		mProgress = new ProgressDialog(this);
		mProgress.setMessage("生成中\n少しお待ちください...");
		mProgress.setIndeterminate(true);
		mProgress.setCancelable(false);

		mProgress2 = new ProgressDialog(this);
		mProgress2.setMessage("少しお待ちください...");
		mProgress2.setIndeterminate(true);
		mProgress2.setCancelable(false);

		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		//:: 渡された引数を取得
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		Intent i = getIntent();
		mPaperSize = i.getIntExtra("edit_paper_size", 0);

		// Each branch assigns stickerView from a different id and makes exactly one of the nine
		// sheet containers visible while hiding the other eight. A code not listed in any branch
		// leaves stickerView null, so the configuration calls after this chain would throw; the
		// accepted codes are exactly the ones listed here.
		if (mPaperSize == 0 ||
				mPaperSize == 12 ||
				mPaperSize == 14
		) {
			// Codes 0, 12 and 14 get the same StickerView and container as codes 2, 13 and 15 in
			// the next branch, and both groups also get canvas size 16 below.
			stickerView = (StickerView) findViewById(R.id.sticker_view);

			((SheetA4TateFrameLayout) findViewById(R.id.container)).setVisibility(View.VISIBLE);
			((SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko)).setVisibility(View.GONE);
			((SheetA3TateFrameLayout) findViewById(R.id.container_a3tate)).setVisibility(View.GONE);
			((SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko)).setVisibility(View.GONE);
			((SheetB4TateFrameLayout) findViewById(R.id.container_b4tate)).setVisibility(View.GONE);
			((SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko)).setVisibility(View.GONE);
			((SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half)).setVisibility(View.GONE);
			((SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter)).setVisibility(View.GONE);
			((SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter)).setVisibility(View.GONE);

		} else if (mPaperSize == 2 ||
				mPaperSize == 13 ||
				mPaperSize == 15
		) {
			stickerView = (StickerView) findViewById(R.id.sticker_view);

			((SheetA4TateFrameLayout) findViewById(R.id.container)).setVisibility(View.VISIBLE);
			((SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko)).setVisibility(View.GONE);
			((SheetA3TateFrameLayout) findViewById(R.id.container_a3tate)).setVisibility(View.GONE);
			((SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko)).setVisibility(View.GONE);
			((SheetB4TateFrameLayout) findViewById(R.id.container_b4tate)).setVisibility(View.GONE);
			((SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko)).setVisibility(View.GONE);
			((SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half)).setVisibility(View.GONE);
			((SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter)).setVisibility(View.GONE);
			((SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter)).setVisibility(View.GONE);


		} else if (mPaperSize == 1 ||
				mPaperSize == 3 ||
				mPaperSize == 9 ||
				mPaperSize == 10
		) {
			stickerView = (StickerView) findViewById(R.id.sticker_view_a4yoko);

			((SheetA4TateFrameLayout) findViewById(R.id.container)).setVisibility(View.GONE);
			((SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko)).setVisibility(View.VISIBLE);
			((SheetA3TateFrameLayout) findViewById(R.id.container_a3tate)).setVisibility(View.GONE);
			((SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko)).setVisibility(View.GONE);
			((SheetB4TateFrameLayout) findViewById(R.id.container_b4tate)).setVisibility(View.GONE);
			((SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko)).setVisibility(View.GONE);
			((SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half)).setVisibility(View.GONE);
			((SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter)).setVisibility(View.GONE);
			((SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter)).setVisibility(View.GONE);

		} else if (mPaperSize == 4) {
			stickerView = (StickerView) findViewById(R.id.sticker_view_a3tate);

			((SheetA4TateFrameLayout) findViewById(R.id.container)).setVisibility(View.GONE);
			((SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko)).setVisibility(View.GONE);
			((SheetA3TateFrameLayout) findViewById(R.id.container_a3tate)).setVisibility(View.VISIBLE);
			((SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko)).setVisibility(View.GONE);
			((SheetB4TateFrameLayout) findViewById(R.id.container_b4tate)).setVisibility(View.GONE);
			((SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko)).setVisibility(View.GONE);
			((SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half)).setVisibility(View.GONE);
			((SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter)).setVisibility(View.GONE);
			((SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter)).setVisibility(View.GONE);

		} else if (mPaperSize == 5 ||
				mPaperSize == 8 ||
				mPaperSize == 11
		) {
			stickerView = (StickerView) findViewById(R.id.sticker_view_a3yoko);

			((SheetA4TateFrameLayout) findViewById(R.id.container)).setVisibility(View.GONE);
			((SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko)).setVisibility(View.GONE);
			((SheetA3TateFrameLayout) findViewById(R.id.container_a3tate)).setVisibility(View.GONE);
			((SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko)).setVisibility(View.VISIBLE);
			((SheetB4TateFrameLayout) findViewById(R.id.container_b4tate)).setVisibility(View.GONE);
			((SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko)).setVisibility(View.GONE);
			((SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half)).setVisibility(View.GONE);
			((SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter)).setVisibility(View.GONE);
			((SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter)).setVisibility(View.GONE);


		} else if (mPaperSize == 6) {
			stickerView = (StickerView) findViewById(R.id.sticker_view_b4tate);

			((SheetA4TateFrameLayout) findViewById(R.id.container)).setVisibility(View.GONE);
			((SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko)).setVisibility(View.GONE);
			((SheetA3TateFrameLayout) findViewById(R.id.container_a3tate)).setVisibility(View.GONE);
			((SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko)).setVisibility(View.GONE);
			((SheetB4TateFrameLayout) findViewById(R.id.container_b4tate)).setVisibility(View.VISIBLE);
			((SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko)).setVisibility(View.GONE);
			((SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half)).setVisibility(View.GONE);
			((SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter)).setVisibility(View.GONE);
			((SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter)).setVisibility(View.GONE);


		} else if (mPaperSize == 7) {
			stickerView = (StickerView) findViewById(R.id.sticker_view_b4yoko);

			((SheetA4TateFrameLayout) findViewById(R.id.container)).setVisibility(View.GONE);
			((SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko)).setVisibility(View.GONE);
			((SheetA3TateFrameLayout) findViewById(R.id.container_a3tate)).setVisibility(View.GONE);
			((SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko)).setVisibility(View.GONE);
			((SheetB4TateFrameLayout) findViewById(R.id.container_b4tate)).setVisibility(View.GONE);
			((SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko)).setVisibility(View.VISIBLE);
			((SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half)).setVisibility(View.GONE);
			((SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter)).setVisibility(View.GONE);
			((SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter)).setVisibility(View.GONE);

		} else if (mPaperSize == 17) {
			stickerView = (StickerView) findViewById(R.id.sticker_view_a4tate_half);

			((SheetA4TateFrameLayout) findViewById(R.id.container)).setVisibility(View.GONE);
			((SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko)).setVisibility(View.GONE);
			((SheetA3TateFrameLayout) findViewById(R.id.container_a3tate)).setVisibility(View.GONE);
			((SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko)).setVisibility(View.GONE);
			((SheetB4TateFrameLayout) findViewById(R.id.container_b4tate)).setVisibility(View.GONE);
			((SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko)).setVisibility(View.GONE);
			((SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half)).setVisibility(View.VISIBLE);
			((SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter)).setVisibility(View.GONE);
			((SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter)).setVisibility(View.GONE);

		} else if (mPaperSize == 23) {
			stickerView = (StickerView) findViewById(R.id.sticker_view_a4tate_quarter);

			((SheetA4TateFrameLayout) findViewById(R.id.container)).setVisibility(View.GONE);
			((SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko)).setVisibility(View.GONE);
			((SheetA3TateFrameLayout) findViewById(R.id.container_a3tate)).setVisibility(View.GONE);
			((SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko)).setVisibility(View.GONE);
			((SheetB4TateFrameLayout) findViewById(R.id.container_b4tate)).setVisibility(View.GONE);
			((SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko)).setVisibility(View.GONE);
			((SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half)).setVisibility(View.GONE);
			((SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter)).setVisibility(View.VISIBLE);
			((SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter)).setVisibility(View.GONE);

		} else if (mPaperSize == 27) {
			stickerView = (StickerView) findViewById(R.id.sticker_view_a3tate_quarter);

			((SheetA4TateFrameLayout) findViewById(R.id.container)).setVisibility(View.GONE);
			((SheetA4YokoFrameLayout) findViewById(R.id.container_a4yoko)).setVisibility(View.GONE);
			((SheetA3TateFrameLayout) findViewById(R.id.container_a3tate)).setVisibility(View.GONE);
			((SheetA3YokoFrameLayout) findViewById(R.id.container_a3yoko)).setVisibility(View.GONE);
			((SheetB4TateFrameLayout) findViewById(R.id.container_b4tate)).setVisibility(View.GONE);
			((SheetB4YokoFrameLayout) findViewById(R.id.container_b4yoko)).setVisibility(View.GONE);
			((SheetA4TateHalfFrameLayout) findViewById(R.id.container_a4tate_half)).setVisibility(View.GONE);
			((SheetA4TateQuarterFrameLayout) findViewById(R.id.container_a4tate_quarter)).setVisibility(View.GONE);
			((SheetA3TateQuarterFrameLayout) findViewById(R.id.container_a3tate_quarter)).setVisibility(View.VISIBLE);
		}

		// Applied to whichever StickerView was chosen above. The canvas-size chain that follows
		// repeats the grouping of codes from the container chain, so a new code has to be added to
		// both; a code missing from it skips setDeafultCanvasSize.
		stickerView.configDefaultIconsNoDelete();
		stickerView.setLocked(false);
		stickerView.setConstrained(true);

		if (mPaperSize == 0 ||
				mPaperSize == 12 ||
				mPaperSize == 14
		) {
			stickerView.setDeafultCanvasSize(16);

		} else if (mPaperSize == 2 ||
				mPaperSize == 13 ||
				mPaperSize == 15
		) {
			stickerView.setDeafultCanvasSize(16);

		} else if (mPaperSize == 1 ||
				mPaperSize == 3 ||
				mPaperSize == 9 ||
				mPaperSize == 10
		) {
			stickerView.setDeafultCanvasSize(17);

		} else if (mPaperSize == 4) {
			stickerView.setDeafultCanvasSize(18);

		} else if (mPaperSize == 5
				|| mPaperSize == 8
				|| mPaperSize == 11) {
			stickerView.setDeafultCanvasSize(19);

		} else if (mPaperSize == 6) {
			stickerView.setDeafultCanvasSize(21);

		} else if (mPaperSize == 7) {
			stickerView.setDeafultCanvasSize(22);

		} else if (mPaperSize == 17) {
			stickerView.setDeafultCanvasSize(30);

		} else if (mPaperSize == 23) {
			stickerView.setDeafultCanvasSize(33);

		} else if (mPaperSize == 27) {
			stickerView.setDeafultCanvasSize(37);
		}

		//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		//:: Setting sticker view listener
		//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {

			// Every callback in this listener only writes a debug log, so sticker gestures change
			// no state in the activity itself.
			@Override
			public void onStickerAdded(Sticker sticker) {
				Log.d(TAG, "onStickerAdded");
			}

			@Override
			public void onStickerClicked(Sticker sticker) {
				Log.d(TAG, "onStickerClicked");
			}

			@Override
			public void onStickerDeleted(Sticker sticker) {
				Log.d(TAG, "onStickerDeleted");
			}

			@Override
			public void onStickerDragFinished(Sticker sticker) {
				Log.d(TAG, "onStickerDragFinished");
			}

			@Override
			public void onStickerTouchedDown(Sticker sticker) {
				Log.d(TAG, "onStickerTouchedDown");
			}

			@Override
			public void onStickerZoomFinished(Sticker sticker) {
				Log.d(TAG, "onStickerZoomFinished");
			}

			@Override
			public void onStickerFlipped(Sticker sticker) {
				Log.d(TAG, "onStickerFlipped");
			}

			@Override
			public void onStickerDoubleTapped(Sticker sticker) {
				Log.d(TAG, "onDoubleTapped: double tap will be with two click");
			}

			@Override
				public void onStickerZoomWithTwoFinger(Sticker sticker) {
					Log.d(TAG, "onStickerZoomWithTwoFinger");
				}
		});


		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		//:: 引数によって初期画像を取得
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

		mBitmapOrg = app.getEditBitmap();

		// A non-null edit bitmap means the screen was opened with an image to cut against: the
		// mask is built first and the media dialog follows in OnFinishCreateMask. A null one skips
		// straight to the permission check and the picker.
		if (mBitmapOrg != null) {

			// Created on the main thread, so its posts run on the UI thread, where the dialogs are
			// touched and the AsyncTask is started.
			final Handler handler_start = new Handler();

			mProgress2.show();

			new Thread(new Runnable() {
				public void run() {

					// Decoding and scaling run off the main thread; the gray image is stretched to
					// mBitmapOrg's exact width and height so both bitmaps given to CreateMaskTask
					// match, e.g. a 1200x1700 edit bitmap yields a 1200x1700 gray bitmap whatever
					// the resource's own size.
					bitmap_cross = BitmapFactory.decodeResource(getResources(), R.mipmap.image_pc_gray3);
					final Bitmap resize_bitmap_cross = Bitmap.createScaledBitmap(bitmap_cross, mBitmapOrg.getWidth(), mBitmapOrg.getHeight(), true);

					handler_start.post(new Runnable() {
						public void run() {

							mProgress2.dismiss();

							// The activity is passed as the listener, so OnFinishCreateMask
							// receives the finished mask; mProgress is shown right after the start
							// and dismissed in that callback.
							CreateMaskTask createTask = new CreateMaskTask(EditPhotoCutUchiwaActivity.this,
									resize_bitmap_cross,
									mBitmapOrg,
									getApplicationContext()
							);
							// THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks
							// instead of queuing on the default serial executor.
							createTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							mProgress.show();
						}
					});
				}
			}).start();

		} else {
			// API 33 and above (SDK_INT > 32) checks READ_MEDIA_IMAGES, older releases
			// READ_EXTERNAL_STORAGE. Only a missing permission is requested; when it is already
			// held the media dialog opens at once.
			ArrayList<String> permissionList = new ArrayList<>();

			if (android.os.Build.VERSION.SDK_INT > 32) {
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
					permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
				}
			} else {
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
				}
			}

			if (!permissionList.isEmpty()) {
				// The answer arrives in onRequestPermissionsResult with code 101, which falls into
				// its non-camera branch and shows dialog 0 when granted.
				ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), REQUEST_MULTI_PERMISSIONS);
			} else {
				showDialog(0);
			}
		}

		//:::::::::::::::::::::::::::::::::::::::::::::::::::::
		//:: ヘッダーの戻るボタン
		//:::::::::::::::::::::::::::::::::::::::::::::::::::::
		Button BT_HEADER_BACK = (Button) findViewById(R.id.button_header_back);
		// Backing out hands RESULT_CANCELED and an empty intent to the caller; the transition is
		// set right after finish so the slide-to-right animation applies to this exit.
		BT_HEADER_BACK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				//:: このフラグではなく一つ前に返すためにインテント格納なし
				Intent intent = new Intent();
				setResult(Activity.RESULT_CANCELED, intent);

				finish();
				overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
			}
		});

		//:::::::::::::::::::::::::::::::::::::::::::::::::::::
		//:: リセットボタン
		//:::::::::::::::::::::::::::::::::::::::::::::::::::::
		LinearLayout LLBT_RESET_ROTATE = (LinearLayout) findViewById(R.id.llbt_reset_rotate);
		LLBT_RESET_ROTATE.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// When set_default returns false, dialog 2 with the select-parts caution message
				// is shown; on true nothing more happens here. The center button below follows the
				// same rule with adjust_center.
				if (stickerView.set_default() == false) {
					showDialog(2);
				}
			}
		});

		//:::::::::::::::::::::::::::::::::::::::::::::::::::::
		//:: 中央に移動ボタン
		//:::::::::::::::::::::::::::::::::::::::::::::::::::::
		LinearLayout LLBT_ADJUST_CENTER = (LinearLayout) findViewById(R.id.llbt_adjust_center);
		LLBT_ADJUST_CENTER.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (stickerView.adjust_center() == false) {
					showDialog(2);
				}
			}
		});

		//:::::::::::::::::::::::::::::::::::::::::::::::::::::
		//:: OKボタン
		//:::::::::::::::::::::::::::::::::::::::::::::::::::::
		final Handler handler_next = new Handler();

		LLBT_NEXT = (LinearLayout) findViewById(R.id.llbt_next);
		LLBT_NEXT.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The export runs only when FileUtil.getNewFile returns a file; on null the tap
				// does nothing and no progress dialog appears.
				final File tempUri = FileUtil.getNewFile(EditPhotoCutUchiwaActivity.this, "sticker");
				if (tempUri != null) {

					mProgress2.show();

					new Thread(new Runnable() {
						public void run() {

							//:::::::::::::::::::::::::::::::::::
							//:: セットした全てのスータカー情報を取得
							//:::::::::::::::::::::::::::::::::::
							ArrayList<HashMap> mHashMaps = stickerView.getAllStickers2();
							//:: スクリーンサイズ(PX)配列　取得
							int mWidHgt[] = stickerView.getPxSizeWidHgt();

							//:::::::::::::::::::::::::::::::
							//:: スタンプ画像の合成
							//:::::::::::::::::::::::::::::::
							Bitmap bitmap = Bitmap.createBitmap(mWidHgt[0], mWidHgt[1], Bitmap.Config.ARGB_8888);
							// The canvas takes the size from getPxSizeWidHgt ([0] width, [1]
							// height, in pixels), so stickers are drawn at the StickerView's pixel
							// scale; with no stickers this bitmap stays fully transparent.
							Canvas canvas = new Canvas(bitmap);

							int mMapSize = mHashMaps.size();
							if (mMapSize > 0) {

								//:: 選択時の逆順にすることで一度の配置で重なり順も維持
								//:: mHashMaps.get(0）に一番上がある。その上更に追加スタンプがある場合は一番上に追加
								for (int i = mMapSize - 1; i > -1; i--) {

									// Each map must carry a BitmapDrawable under
									// "drawable_deco_image", Integer values under "drawable_width"
									// and "drawable_height", and Float values under "pos_x",
									// "pos_y", "scale" and "angle"; any other type makes the casts
									// below throw on the worker thread.
									Map<String, Object> mOneStickerMap = mHashMaps.get(i);

									//:::::::::::::::::::::::::::::::::::::::::::::
									//:: Get information from mMap
									//:::::::::::::::::::::::::::::::::::::::::::::
									Drawable drawable_deco_image = (Drawable) mOneStickerMap.get("drawable_deco_image");
									int mPxMaxWidDeco = (Integer) mOneStickerMap.get("drawable_width");
									int mPxMaxHgtDeco = (Integer) mOneStickerMap.get("drawable_height");
									Bitmap seal_bmp_deco = ((BitmapDrawable) drawable_deco_image).getBitmap();
									// The source bitmap is first brought to the sticker's stored
									// pixel size, and the matrix then applies the sticker's own
									// scale on top of that.
									seal_bmp_deco = Bitmap.createScaledBitmap(seal_bmp_deco, mPxMaxWidDeco, mPxMaxHgtDeco, true);

									//:::::::::::::::::::::::::::::::::::::::::::::
									//:: 位置情報
									//:::::::::::::::::::::::::::::::::::::::::::::
									float pos_x = (float) mOneStickerMap.get("pos_x");

									float pos_y = (float) mOneStickerMap.get("pos_y");

									//::::::::::::::::::::::::::::::::::::::::::::
									//:: オーナーサイズ＆角度＆相対位置
									//::::::::::::::::::::::::::::::::::::::::::::
									float m_scale = (float) mOneStickerMap.get("scale");
									float m_angle = (float) mOneStickerMap.get("angle");
									Matrix m3xDeco = new Matrix();
									// Order matters: scale, then rotate about the origin, then
									// translate, so (pos_x, pos_y) is where the bitmap's top-left
									// corner lands. Example: width 400, scale 0.5, angle 90, pos
									// (100, 200): corner (400, 0) becomes (200, 0), is rotated by
									// -90 degrees to (0, -200), and is translated to (100, 0).
									m3xDeco.postScale(m_scale, m_scale);
									// The stored angle is negated, so it turns in the opposite
									// sense to Matrix's positive rotation.
									m3xDeco.postRotate(-1f * m_angle);
									m3xDeco.postTranslate(pos_x, pos_y);

									//::::::::::::::::::::::::::::::::::::::::::::
									//:: 上書きしない様にオブジェクトを生成
									//::::::::::::::::::::::::::::::::::::::::::::
									Paint paint_deco = new Paint();
									// Anti-aliasing, bitmap filtering and dithering smooth the
									// edges and resampling of rotated, scaled stickers; a fresh
									// Paint per sticker keeps settings from carrying over.
									paint_deco.setAntiAlias(true);
									paint_deco.setFilterBitmap(true);
									paint_deco.setDither(true);

									//:::::::::::::::::::::::::::::::::::::
									//:: キャンバスにスタンプを描き込み
									//:::::::::::::::::::::::::::::::::::::
									canvas.drawBitmap(seal_bmp_deco, m3xDeco, paint_deco);
								}
							}

							// createdBitmap gets the sticker layer first and is then masked by
							// mBitmapOrg when one exists; its size always equals the sticker
							// canvas.
							final int b_width = bitmap.getWidth();
							final int b_height = bitmap.getHeight();

							final Bitmap createdBitmap = Bitmap.createBitmap(b_width, b_height, Bitmap.Config.ARGB_8888);
							Canvas canvas3 = new Canvas(createdBitmap);

							//: ペーパーと合成
							canvas3.drawBitmap(bitmap, 0f, 0f, null);

							//:: 額縁と合成し最終マスクシートを生成
							if (mBitmapOrg != null) {
								//: 写真の部分だけをくり抜くためのAntialiasを設定した空サーフェス
								Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
								// DST_IN keeps the drawn stickers only where mBitmapOrg is opaque:
								// result alpha = sticker alpha × mask alpha / 255, e.g. 255 × 128
								// / 255 = 128, and 0 wherever the mask is transparent. mBitmapOrg
								// is first stretched to the canvas size, so its aspect ratio is
								// not kept.
								p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

								final Bitmap resize_bitmap_create = Bitmap.createScaledBitmap(mBitmapOrg, b_width, b_height, true);

								// Drawn at (0, 0) at exactly b_width × b_height, so mask and
								// sticker pixels line up one to one.
								canvas3.drawBitmap(resize_bitmap_create, 0, 0, p);
								p.setXfermode(null);
							}

							((MyApplication) getApplication()).setEditBitmap(createdBitmap);

							// The result is already stored through setEditBitmap on the worker
							// thread, so the caller reads it from MyApplication and the returned
							// intent carries no data; only the UI steps are posted back to the
							// main thread.
							handler_next.post(new Runnable() {
								public void run() {

									mProgress2.dismiss();

									//:: このフラグではなく一つ前に返すためにインテント格納なし
									Intent intent2 = new Intent();
									setResult(Activity.RESULT_OK, intent2);
									finish();
									overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
								}
							});
						}
					}).start();
				}
			}
		});
	}

	/**
	 * Returns a copy of bmp_cross with holes wherever bmp_mask is opaque; the result always has
	 * bmp_cross's size, and the mask is stretched to that size.
	 */
	private Bitmap maskCrossImage(Bitmap bmp_cross, Bitmap bmp_mask) {

		final int b_width = bmp_cross.getWidth();
		final int b_height = bmp_cross.getHeight();

		Bitmap createdBitmap = Bitmap.createBitmap(b_width, b_height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(createdBitmap);

		//: 罫線画像と合成
		canvas.drawBitmap(bmp_cross, 0f, 0f, null);

		//: 選択された写真の位置に矩形でくり抜き
		//: 写真の部分だけをくり抜くためのAntialiasを設定した空サーフェス
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		// DST_OUT keeps the cross only where the mask is transparent: result alpha = cross alpha ×
		// (255 − mask alpha) / 255, so a mask pixel at 255 cuts a full hole and one at 0 leaves
		// the cross untouched.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		Bitmap resize_bitmap_create = Bitmap.createScaledBitmap(bmp_mask, b_width, b_height, true);

		canvas.drawBitmap(resize_bitmap_create, 0f, 0f, p);

		return createdBitmap;
	}

	/**
	 * Builds the managed dialogs for showDialog; the framework calls this once per id and reuses
	 * the dialog on later showDialog calls with that id. Ids 0, 1, 2 and 7 are built here.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		//::::::::::::::::::::::::::::::::::::::::::::::::::
		//:: パディング参照のため
		//::::::::::::::::::::::::::::::::::::::::::::::::::
		int DIALOG_PADDING = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
		// 24 dp and 16 dp converted to pixels with the display density, e.g. 48 px and 32 px at
		// density 2.0; they pad the custom titles horizontally and vertically.
		int DIALOG_PADDING_Y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

		Dialog dialog = null;
		super.onCreateDialog(id);

		switch (id) {

			// Media picker, made non-cancelable so the user must choose camera, gallery or the
			// cancel item, which leaves the screen with RESULT_CANCELED.
			case 0:
				//::::::::::::::::::::::::::::::::::::::::::::::::::
				//:: アクションアイテムの表示言語文字列を格納
				//::::::::::::::::::::::::::::::::::::::::::::::::::
				final String[] mArraySelectAction = {
						getResources().getString(R.string.dialog_select_media_type_camera),
						getResources().getString(R.string.dialog_select_media_type_library),
						getResources().getString(R.string.dialog_select_cancel),
				};

				AlertDialog.Builder builder_media = new AlertDialog.Builder(this);
				builder_media.setCancelable(false);

				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
				//:: Dialog Title Creation
				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
				final TextView title_media = new TextView(this);
				title_media.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
				title_media.setTextColor(Color.WHITE);
				title_media.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT
				));
				title_media.setPadding(DIALOG_PADDING, DIALOG_PADDING_Y, DIALOG_PADDING, DIALOG_PADDING_Y);
				title_media.setText(getResources().getString(R.string.dialog_title_select_media_type));
				title_media.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
				//:: Logic for Dialog Pop-up
				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
				builder_media.setCustomTitle(title_media);
				builder_media.setItems(mArraySelectAction, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {

						// The item index follows mArraySelectAction: 0 is camera, 1 is gallery,
						// anything else is the cancel entry.
						if (item == 0) {
							cameraIntent();

						} else if (item == 1) {

							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
							Intent chooserIntent = Intent.createChooser(intent, "ギャラリーアプリを選択");
							startActivityForResult(chooserIntent, REQUEST_GALLERY);

						} else {

							Intent intent = new Intent();
							setResult(Activity.RESULT_CANCELED, intent);
							finish();
							overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
						}
					}
				});

				AlertDialog builder_media2 = builder_media.create();
				return builder_media2;

			// Error dialog shown when reading a captured or picked image fails; its OK button
			// opens HomeActivity with the "GET_SERVER" thumbnail kind and finishes this screen
			// without calling setResult.
			case 1:
				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
				//:: Dialog creation
				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
				AlertDialog.Builder builder2 = new AlertDialog.Builder(this);

				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
				//:: Dialog Title Creation
				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
				final TextView title2 = new TextView(this);
				title2.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
				title2.setTextColor(Color.WHITE);
				title2.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT
				));
				title2.setPadding(DIALOG_PADDING, DIALOG_PADDING_Y, DIALOG_PADDING, DIALOG_PADDING_Y);
				title2.setText(getResources().getString(R.string.regist_confirm_dialog_title_error));
				title2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
				//:: Logic for Dialog Pop-up
				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
				builder2.setCustomTitle(title2);
				builder2.setMessage(getResources().getString(R.string.dialog_message_error_get_gallery));
				builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						//::::::::::::::::::::::::::::::::::::::::::::::::
						//:: ホームに戻る
						//::::::::::::::::::::::::::::::::::::::::::::::::
						Intent intent = new Intent(EditPhotoCutUchiwaActivity.this, HomeActivity.class);
						intent.putExtra("CABINET_GET_THUM_KIND", "GET_SERVER");
						startActivity(intent);

						finish();
						overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
					}
				});

				AlertDialog alertDialog2 = builder2.create();
				return alertDialog2;

			// Caution dialog for the reset and center buttons; its OK listener is empty, so
			// pressing it just closes the dialog.
			case 2:
				//::::::::::::::::::::::::::::::::::::::::::::::::::
				//:: Dialog creation
				//::::::::::::::::::::::::::::::::::::::::::::::::::
				AlertDialog.Builder builder3 = new AlertDialog.Builder(this);

				//::::::::::::::::::::::::::::::::::::::::::::::::::
				//:: Dialog Title Creation
				//::::::::::::::::::::::::::::::::::::::::::::::::::
				final TextView title3 = new TextView(this);
				title3.setBackgroundColor(ContextCompat.getColor(this, R.color.bijimoji_purple));
				title3.setTextColor(Color.WHITE);
				title3.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT
				));
				title3.setPadding(DIALOG_PADDING, DIALOG_PADDING_Y, DIALOG_PADDING, DIALOG_PADDING_Y);
				title3.setText(getResources().getString(R.string.dialog_title_confirm));
				title3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

				builder3.setCustomTitle(title3);
				builder3.setMessage(getResources().getString(R.string.dialog_message_caution_select_parts));
				builder3.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

				AlertDialog builder4 = builder3.create();
				return builder4;

			// Uses the builder's plain title instead of a custom title view; OK finishes the
			// screen with a bottom/top slide and no setResult.
			case 7:
				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
				//:: Dialog creation
				//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.dialog_title_confirm));
				builder.setMessage(getResources().getString(R.string.dialog_message_server_connect_error));
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						finish();
						overridePendingTransition(R.anim.in_anim_to_bottom, R.anim.out_anim_to_top);
					}
				});

				AlertDialog boxRegistDialog = builder.create();
				return boxRegistDialog;
		}

		// Reached for any id other than 0, 1, 2 and 7, in which case null is returned.
		return dialog;
	}

	/**
	 * Adds nothing to the superclass, so reused dialogs are shown as they were built.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	//:: Camera processing
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	private void cameraIntent() {

		// Creates an empty MediaStore image row named with the current time in milliseconds plus
		// ".jpg", stores its Uri in cameraUri, and asks the camera app to write the full-size
		// photo there. onActivityResult reads that photo back from cameraUri under REQUEST_CAMERA.
		Log.d("debug", "cameraIntent()");

		//:: 保存するファイル名
		String fileName = System.currentTimeMillis() + ".jpg";

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, fileName);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// ContentResolver.insert can return null; EXTRA_OUTPUT is then null, and after the capture
		// onActivityResult logs "cameraUri == null" and adds no sticker.
		cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		//:: インテント作成
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

		//:: インテント発行
		startActivityForResult(intent, REQUEST_CAMERA);

		Log.d("debug", "startActivityForResult()");
	}

	//:: パーミッションの許可を取る
	private void checkPermission(int r_kind) {

		//:: すでに許可されてる場合
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

			// With WRITE_EXTERNAL_STORAGE granted, r_kind 0 starts the camera and any other value
			// opens the gallery chooser; otherwise requestPermission is called with the same
			// r_kind.
			if (r_kind == 0) {
				cameraIntent();

			} else {
				//:: ギャラリーアプリ起動
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				Intent chooserIntent = Intent.createChooser(intent, "ギャラリーアプリを選択");
				startActivityForResult(chooserIntent, REQUEST_GALLERY);
			}

			//:: パーミッションの許可をお願いをする
		} else {
			requestPermission(r_kind);
		}
	}

	//:: パーミッションの許可の説明と許可を取る　AlertDialogをかませてはいけない
	private void requestPermission(int r_kind) {

		//:: パーミッションの許可状態を取得
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

			//:: 明示的に拒否してると
			if (r_kind == 0) {
				// When the system asks for a rationale, the request is made directly. r_kind 0
				// uses REQUEST_PERMISSION_CAMERA, so a grant starts the camera; other values use
				// REQUEST_PERMISSION_GALLERY, whose grant shows the media dialog.
				ActivityCompat.requestPermissions(
						this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						REQUEST_PERMISSION_CAMERA
				);

			} else {
				ActivityCompat.requestPermissions(
						this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						REQUEST_PERMISSION_GALLERY
				);
			}

		} else {

			//:: パーミッションの許可を取る
			Toast.makeText(this, "許可されないとアプリが実行できません", Toast.LENGTH_SHORT).show();

			// Without a rationale a toast warns first, then the same two requests as above are
			// made.
			if (r_kind == 0) {
				ActivityCompat.requestPermissions(
						this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						REQUEST_PERMISSION_CAMERA
				);

			} else {
				ActivityCompat.requestPermissions(
						this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						REQUEST_PERMISSION_GALLERY
				);
			}
		}
	}

	//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	//:: パーミッションの結果
	//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String[] permissions, int[] grantResults) {

		Log.d("debug", "onRequestPermissionsResult()");

		// Only REQUEST_PERMISSION_CAMERA is told apart, so codes 101 and 1003 both fall into the
		// else branch. Only the first grant result is checked, and each request made in this class
		// asks for a single permission.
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
				// A denial leaves the screen open with just the toast and no dialog; the header
				// back button remains the way out.
				Toast.makeText(this, "権限がないため画像を取得出来ません", Toast.LENGTH_SHORT).show();
			}
		}
	}

	//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	//:: アクテビティから戻ってきた時の取得
	//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result other than RESULT_OK, for any request code, ends this screen with
		// RESULT_CANCELED, so cancelling the camera or gallery also closes it.
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == REQUEST_CAMERA) {

				if (cameraUri != null) {

					ParcelFileDescriptor parcelFileDescriptor = null;
					try {
						// The descriptor is opened only to read the EXIF orientation; if the Uri
						// cannot be opened, dialog 1 is shown and the method returns without
						// adding a sticker.
						parcelFileDescriptor = getContentResolver().openFileDescriptor(cameraUri, "r");
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						showDialog(1);
						return;
					}

					FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

					ExifInterface ei = null;
					try {
						// If EXIF cannot be read, ei stays null and the orientation falls back to
						// ORIENTATION_NORMAL, so the image is used as decoded.
						ei = new ExifInterface(fileDescriptor);
					} catch (IOException e) {
						e.printStackTrace();
					}

					int ExifOrientation = ei != null ? ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) : ExifInterface.ORIENTATION_NORMAL;

					try {
						// The descriptor is closed before decoding, because the bitmap itself is
						// loaded again from the Uri by MediaStore.Images.Media.getBitmap.
						parcelFileDescriptor.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

					//:: Resolve rotation problem
					try {

						bitmap = android.provider.MediaStore.Images.Media.getBitmap(getContentResolver(), cameraUri);

						// Only the three plain rotations are corrected; other EXIF values, such as
						// the flip or transpose ones, match no case and leave the bitmap as
						// decoded. Example: ORIENTATION_ROTATE_90 on a 4000x3000 capture yields a
						// 3000x4000 bitmap.
						switch (ExifOrientation) {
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

						// The size cap runs after rotation, so the limit applies to the final long
						// side.
						bitmap = scaleToMaxSize(bitmap);

						//................................
						// add original stamps
						//................................
						BitmapDrawable mOriginalStamp = new BitmapDrawable(getResources(), bitmap);
						// The prepared bitmap is wrapped in a DrawableSticker and added to the
						// StickerView, where it can be moved and scaled before Next composes it.
						stickerView.addStickerMax(new DrawableSticker(mOriginalStamp), 20);

					} catch (IOException e) {
						e.printStackTrace();
						showDialog(1);
					}

				} else {
					Log.d("debug", "cameraUri == null");
				}

			} else if (requestCode == REQUEST_GALLERY) {
				ParcelFileDescriptor parcelFileDescriptor = null;

				try {

					// data is the intent returned by the chooser; getData gives the content Uri of
					// the picked image, and the steps below mirror the camera branch for that Uri.
					Uri data_uri = data.getData();

					try {
						parcelFileDescriptor = getContentResolver().openFileDescriptor(data_uri, "r");
					} catch (FileNotFoundException e) {
						e.printStackTrace();

						showDialog(1);
					}

					FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

					ExifInterface ei = null;
					try {
						ei = new ExifInterface(fileDescriptor);
					} catch (IOException e) {
						e.printStackTrace();

						showDialog(1);
					}

					int ExifOrientation = ei != null ? ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) : ExifInterface.ORIENTATION_NORMAL;

					try {
						parcelFileDescriptor.close();
					} catch (IOException e) {
						e.printStackTrace();

						showDialog(1);
					}

					//:: Resolve rotation problem
					try {

						bitmap = android.provider.MediaStore.Images.Media.getBitmap(getContentResolver(), data_uri);

						switch (ExifOrientation) {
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

						//................................
						// add original stamps
						//................................
						BitmapDrawable mOriginalStamp = new BitmapDrawable(getResources(), bitmap);
						stickerView.addStickerMax(new DrawableSticker(mOriginalStamp), 20);

					} catch (IOException e) {
						e.printStackTrace();

						showDialog(1);
					}

				} catch (Exception e) {
					// Exceptions that the inner catches do not handle, including those from a null
					// data intent or descriptor, reach this catch, which also shows dialog 1.
					e.printStackTrace();

					showDialog(1);
				}

			} else if (requestCode == REQUEST_EDIT_QR_COLOR) {

				// This request returns its bitmap through MyApplication rather than the intent,
				// and it is added as a sticker without rotation or size capping.
				bitmap = app.getEditBitmap();

				//................................
				// add work space
				//................................
				BitmapDrawable mOriginalStamp = new BitmapDrawable(getResources(), bitmap);
				stickerView.addStickerMax(new DrawableSticker(mOriginalStamp), 20);

			} else if (requestCode == REQUESTCODE_PHOTO_STRING) {

				// The "NAME_TEXT" extra is passed straight back to this screen's caller with
				// RESULT_OK, and the screen closes.
				String return_name_text = data.getStringExtra("NAME_TEXT");

				Intent intent2 = new Intent();
				intent2.putExtra("NAME_TEXT", return_name_text);

				setResult(RESULT_OK, intent2);
				finish();
				overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
			}

		} else {

			//:: キャンセル時の処理
			Intent intent2 = new Intent();
			setResult(Activity.RESULT_CANCELED, intent2);
			finish();
			overridePendingTransition(R.anim.in_anim_to_right, R.anim.out_anim_to_right);
		}
	}

	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	//:: 画像の回転   カメラ・ギャラリーからの取得画像の向きを正す rotateImage
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	private static Bitmap rotateImage(Bitmap original, int degrees) {
		// createBitmap with the rotation matrix sizes the result to the rotated bounds, so 90 and
		// 270 degrees swap width and height; filtering is on for smoother resampling.
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);

		Bitmap rotatedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);

		return rotatedBitmap;
	}

	//:: 長辺が3508pxを超える場合は縮小
	private static Bitmap scaleToMaxSize(Bitmap bitmap) {
		Integer bitmap_width = bitmap.getWidth();
		Integer bitmap_height = bitmap.getHeight();

		// Scaling happens only when either side is above Const.ORIGINAL_BITMAP_MAX_PIXCEL_SIZE; a
		// bitmap at or under the limit on both sides is returned as it came in.
		if( bitmap_width > Const.ORIGINAL_BITMAP_MAX_PIXCEL_SIZE || bitmap_height > Const.ORIGINAL_BITMAP_MAX_PIXCEL_SIZE ) {

			Integer temp_wid;
			// The longer side becomes the divisor; for a square the height branch gives the same
			// value.
			if( bitmap_width > bitmap_height ) {
				temp_wid = bitmap_width;
			} else {
				temp_wid = bitmap_height;
			}

			// dScale = limit / long side and is applied to both sides, so the long side ends at
			// the limit and the aspect ratio is kept up to int truncation. Example: for 6000x4000
			// both sides are multiplied by limit/6000, and the short side becomes two thirds of
			// the limit, rounded down.
			double dScale = (double) Const.ORIGINAL_BITMAP_MAX_PIXCEL_SIZE / temp_wid;

			bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap_width * dScale), (int) (bitmap_height * dScale), true);
		}
		return bitmap;
	}

	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	//:: デバイスのギャラリー画像とDBに登録
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	private void registerDatabase(String file) {

		// Inserts a MediaStore image row whose "_data" column holds the given path and whose MIME
		// type is JPEG, registering that path in the external images collection.
		ContentValues contentValues = new ContentValues();
		final ContentResolver contentResolver = getContentResolver();

		contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		contentValues.put("_data", file);
		contentResolver.insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues
		);
	}

	//-----------------------------------------------------------------------------
	// マスクビットマップの作成
	//-----------------------------------------------------------------------------
	private Bitmap mBitmapOrg;

	/**
	 * mBitmapOrg above is the edit bitmap read in onCreate and reused as the DST_IN mask on Next;
	 * bitmap holds the latest image prepared in onActivityResult; bitmap_cross is the gray
	 * resource image decoded in onCreate.
	 */
	Bitmap bitmap;
	Bitmap bitmap_cross;

	/**
	 * Callback for the mask task. It dismisses mProgress, shows the mask in the cross and frame
	 * image views of the sheet chosen in onCreate, then runs the same read-permission check as
	 * onCreate, so the media dialog opens only after the mask is ready.
	 */
	@Override
	public void OnFinishCreateMask(Bitmap bmp_create_mask) {

		mProgress.dismiss();

		// Each branch targets views inside the container that onCreate made visible for the same
		// code, e.g. codes 12 to 15 use iv_cross and iv_frame. Codes 0 to 7 match no branch, so no
		// image view gets the mask for them, though the picker still follows.
		if (mPaperSize == 8 ||
				mPaperSize == 11
		) {
			((ImageView) findViewById(R.id.iv_cross_a3yoko)).setImageBitmap(bmp_create_mask);
			((ImageView) findViewById(R.id.iv_frame_a3yoko)).setImageBitmap(bmp_create_mask);

		} else if (mPaperSize == 12 ||
				mPaperSize == 13 ||
				mPaperSize == 14 ||
				mPaperSize == 15
		) {
			((ImageView) findViewById(R.id.iv_cross)).setImageBitmap(bmp_create_mask);
			((ImageView) findViewById(R.id.iv_frame)).setImageBitmap(bmp_create_mask);

		} else if (mPaperSize == 9 ||
				mPaperSize == 10
		) {
			((ImageView) findViewById(R.id.iv_cross_a4yoko)).setImageBitmap(bmp_create_mask);
			((ImageView) findViewById(R.id.iv_frame_a4yoko)).setImageBitmap(bmp_create_mask);
		} else if (mPaperSize == 17) {
			((ImageView) findViewById(R.id.iv_cross_a4tate_half)).setImageBitmap(bmp_create_mask);
			((ImageView) findViewById(R.id.iv_frame_a4tate_half)).setImageBitmap(bmp_create_mask);
		} else if (mPaperSize == 23) {
			((ImageView) findViewById(R.id.iv_cross_a4tate_quarter)).setImageBitmap(bmp_create_mask);
			((ImageView) findViewById(R.id.iv_frame_a4tate_quarter)).setImageBitmap(bmp_create_mask);
		} else if (mPaperSize == 27) {
			((ImageView) findViewById(R.id.iv_cross_a3tate_quarter)).setImageBitmap(bmp_create_mask);
			((ImageView) findViewById(R.id.iv_frame_a3tate_quarter)).setImageBitmap(bmp_create_mask);
		}

		// Same rule as in onCreate: API 33 and above checks READ_MEDIA_IMAGES, older releases
		// READ_EXTERNAL_STORAGE, and dialog 0 opens directly when the permission is already held.
		ArrayList<String> permissionList = new ArrayList<>();

		if (android.os.Build.VERSION.SDK_INT > 32) {

			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
			}
		} else {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}
		}

		if (!permissionList.isEmpty()) {
			ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), REQUEST_MULTI_PERMISSIONS);
		} else {
			showDialog(0);
		}
	}

	//:: Full screen対応
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	//:: ルートに割り込ませたりするのは、後々の機種に備えて行うことが良くない
	//:: 既存のアプリではヘッダーレイアウトのパディングで対応するのが良策
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	@TargetApi(Build.VERSION_CODES.P)
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// getRootWindowInsets needs API 23, so earlier releases return here. On API 23 to 27
		// WindowInsets has no getDisplayCutout, so getMethod throws and the catch only logs.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		try {
			WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
			// A null here is only logged; invoking getDisplayCutout on a null receiver then
			// throws, and the catch logs the general message, leaving the header padding layout as
			// it was.
			if (windowInsets == null) {
				Log.e(TAG, "windowInsets == null");
			}

			Class WindowInsetsClass = WindowInsets.class;

			//: 通常は Object だが、この場合は JAVA-Method
			Method getDisplayCutoutMethod = WindowInsetsClass.getMethod(METHOD_GET_DISPLAY_CUTOUT);

			//: Object から返る。実行時にキャストを強要
			Object invokedDisplayCutout = getDisplayCutoutMethod.invoke(windowInsets);
			// getDisplayCutout returns null when the display has no cutout; the next invoke then
			// throws into the catch, so such devices keep the padding layout unchanged.
			if (invokedDisplayCutout == null) {
				Log.e(TAG, "displayCutout == null");
			}
			Class DisplayCutoutClass = Class.forName(CLASS_DISPLAY_CUTOUT);

			//JAVA-Classとして取得
			Method getSafeInsetTopMethod = DisplayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_TOP);
			Method getSafeInsetLeftMethod = DisplayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_LEFT);
			Method getSafeInsetRightMethod = DisplayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_RIGHT);
			Method getSafeInsetBottomMethod = DisplayCutoutClass.getMethod(FIELD_GET_SAFE_INSET_BOTTOM);

			//取得可能になってる
			int safeInsetTop = ((Integer) getSafeInsetTopMethod.invoke(invokedDisplayCutout)).intValue();
			int safeInsetLeft = ((Integer) getSafeInsetLeftMethod.invoke(invokedDisplayCutout)).intValue();
			int safeInsetRight = ((Integer) getSafeInsetRightMethod.invoke(invokedDisplayCutout)).intValue();
			int safeInsetBottom = ((Integer) getSafeInsetBottomMethod.invoke(invokedDisplayCutout)).intValue();

			//ステータスバーと領域が被っている場合未定義なために対応
			//ステータスバーのサイズから対処

			if (safeInsetTop != 0) {
				// A non-zero top inset makes header_padding_layout visible; a zero inset leaves it
				// as it is.
				LinearLayout layoutBody = findViewById(R.id.header_padding_layout);
				layoutBody.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			Log.e(TAG, "Error when getting display cutout size");
		}
	}

	/**
	 * The empty override swallows the system back key. The screen is left through the header back
	 * button, the dialogs, the Next button or sub-activity results, each of which finishes with
	 * its own animation.
	 */
	@Override
	public void onBackPressed() {
		//:: OS標準の戻るボタンを殺す
	}
}
