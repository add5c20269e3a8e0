// Stand-in for StickerView of com.evvavex.sticker, the maker's own sticker-view library (served
// by no registry). Written from the app's calls only: a view group holding stickers, each drawn
// through its matrix; the touched sticker is dragged, pinch-zoomed and turned, the listener told.
// Each canvas code names a print canvas in pixels (getPxSizeWidHgt); the item lists and renders
// map the view onto that canvas.
package com.evvavex.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        // sticker is null when the touch hit none
        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerZoomWithTwoFinger(Sticker sticker);
    }

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM_WITH_TWO_FINGER = 2;
    private static final int ICON = 3;

    // drawing order: the last one is on top
    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private final int touchSlop;
    private OnStickerOperationListener listener;
    private boolean locked;
    private boolean constrained;
    private int canvasCode = 20;

    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    private int mode = NONE;
    private boolean moved;
    private float downX;
    private float downY;
    private final Matrix downMatrix = new Matrix();
    private final PointF pivot = new PointF();
    private float oldDistance;
    private float oldRotation;
    private Sticker lastClicked;
    private long lastClickTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.GRAY);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    // keeps a dragged sticker's centre inside the view
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    //----------------------------------------------------------------------------------------------
    // canvas
    //----------------------------------------------------------------------------------------------

    public void setDeafultCanvasSize(int code) {
        canvasCode = code;
    }

    // the print canvas of the current code, in pixels: {width, height}
    public int[] getPxSizeWidHgt() {
        return printSize(canvasCode);
    }

    private static int[] printSize(int code) {
        switch (code) {
            case 16: case 23: return new int[]{2480, 3508};     // A4 portrait
            case 17: case 24: return new int[]{3508, 2480};     // A4 landscape
            case 18: case 25: return new int[]{3508, 4961};     // A3 portrait
            case 19: case 26: return new int[]{4961, 3508};     // A3 landscape
            case 21: case 27: return new int[]{3035, 4299};     // B4 portrait
            case 22: case 28: return new int[]{4299, 3035};     // B4 landscape
            case 30: return new int[]{2480, 1754};              // A4 half
            case 33: return new int[]{1240, 1754};              // A4 quarter
            case 37: return new int[]{1754, 2480};              // A3 quarter
            default: return new int[]{3508, 3508};              // materials (3, 15, 20): square
        }
    }

    // before the first layout the view stands for the print canvas itself
    private boolean laidOut() {
        return getWidth() > 0 && getHeight() > 0;
    }

    private float viewWidth() {
        return laidOut() ? getWidth() : getPxSizeWidHgt()[0];
    }

    private float viewHeight() {
        return laidOut() ? getHeight() : getPxSizeWidHgt()[1];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }
        int[] size = getPxSizeWidHgt();
        for (Sticker s : stickers) {
            if (oldw > 0 && oldh > 0) {
                rescale(s, (float) w / oldw, (float) h / oldh);
            } else if (s.placedBeforeLayout) {
                rescale(s, (float) w / size[0], (float) h / size[1]);
            }
            s.placedBeforeLayout = false;
        }
    }

    private static void rescale(Sticker s, float sx, float sy) {
        PointF c = s.getMappedCenterPoint();
        s.matrix.postTranslate(-c.x, -c.y);
        s.matrix.postScale(sx, sx);
        s.matrix.postTranslate(c.x * sx, c.y * sy);
    }

    //----------------------------------------------------------------------------------------------
    // icons
    //----------------------------------------------------------------------------------------------

    public void configDefaultIcons() {
        setIcons(true, true);
    }

    public void configDefaultIconsNoDelete() {
        setIcons(false, true);
    }

    public void configDefaultIconsZoomOnly() {
        setIcons(false, false);
    }

    private void setIcons(boolean delete, boolean flip) {
        icons.clear();
        if (delete) {
            icons.add(icon(Color.RED, 0, new DeleteIconEvent()));
        }
        if (flip) {
            icons.add(icon(Color.BLUE, 1, new FlipHorizontallyEvent()));
        }
        icons.add(icon(0xFF2E7D32, 3, new ZoomIconEvent()));
        invalidate();
    }

    private static BitmapStickerIcon icon(int color, int gravity, StickerIconEvent event) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        d.setStroke(2, Color.WHITE);
        BitmapStickerIcon icon = new BitmapStickerIcon(d, gravity);
        icon.setIconEvent(event);
        return icon;
    }

    //----------------------------------------------------------------------------------------------
    // adding
    //----------------------------------------------------------------------------------------------

    // the sticker's pixels taken as print pixels of canvas code
    private float naturalScale(int code) {
        return viewWidth() / printSize(code)[0];
    }

    // centred, unturned, at maxScale but never larger than fits the view
    private void place(Sticker sticker, float maxScale) {
        float vw = viewWidth();
        float vh = viewHeight();
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        float scale = Math.min(maxScale, Math.min(vw / w, vh / h));
        sticker.matrix.reset();
        sticker.matrix.postScale(scale, scale);
        sticker.matrix.postTranslate((vw - w * scale) / 2, (vh - h * scale) / 2);
        sticker.placedBeforeLayout = !laidOut();
        add(sticker);
    }

    private void add(Sticker sticker) {
        stickers.add(sticker);
        handlingSticker = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    private static void setTextInfo(Sticker sticker, String text, int textColor, int stroke, int strokeColor,
                                    int direction, String fontName, String shadowColor) {
        sticker.fileName = text == null ? "" : text;
        sticker.textColor = textColor;
        sticker.textStroke = stroke;
        sticker.textStrokeColor = strokeColor;
        sticker.textDirection = direction;
        sticker.fontName = fontName;
        sticker.textShadowColor = shadowColor;
    }

    public void addSticker(Sticker sticker, int canvasCode, String fileName) {
        sticker.fileName = fileName == null ? "" : fileName;
        place(sticker, naturalScale(canvasCode));
    }

    // at the sticker's own size in view pixels
    public void addSticker(Sticker sticker, String fileName) {
        sticker.fileName = fileName == null ? "" : fileName;
        place(sticker, 1f);
    }

    public void addImage(Sticker sticker, int canvasCode) {
        place(sticker, naturalScale(canvasCode));
    }

    // as large as fits the view
    public void addStickerMax(Sticker sticker, int canvasCode) {
        place(sticker, Float.MAX_VALUE);
    }

    // at its print size on canvas code, no larger than fits the view
    public void addStickerMin(Sticker sticker, int canvasCode) {
        place(sticker, naturalScale(canvasCode));
    }

    // these two replace every sticker by the given one
    public void adjustStickerMax(Sticker sticker) {
        stickers.clear();
        addStickerMax(sticker, canvasCode);
    }

    public void adjustStickerMin(Sticker sticker) {
        stickers.clear();
        addStickerMin(sticker, canvasCode);
    }

    // a deco picture, named by its file
    public void addStickerSenzya(Sticker sticker, String fileName) {
        sticker.kind = "deco";
        sticker.fileName = fileName == null ? "" : fileName;
        place(sticker, naturalScale(canvasCode));
    }

    // a new text picture, as large as fits the view; the typeface is already in the picture
    public void addStickerJustWidth(Sticker sticker, String text, int textColor, int stroke, int strokeColor,
                                    int direction, Typeface typeface, String fontName, String shadowColor) {
        sticker.kind = "text";
        setTextInfo(sticker, text, textColor, stroke, strokeColor, direction, fontName, shadowColor);
        place(sticker, Float.MAX_VALUE);
    }

    // an item put back as getAllSenzyaItem or a double tap read it: centre (x, y) in view pixels,
    // scale, and angle as atan2(MSKEW_X, MSCALE_X) in degrees. Items with a font name are texts.
    public void addSenzyaPre(Sticker sticker, float x, float y, float scale, float angle, String text,
                             int textColor, int stroke, int strokeColor, int direction, Typeface typeface,
                             String fontName, boolean editCancelled, String shadowColor) {
        sticker.kind = fontName != null ? "text" : "image";
        setTextInfo(sticker, text, textColor, stroke, strokeColor, direction, fontName, shadowColor);
        sticker.matrix.reset();
        sticker.matrix.postScale(scale, scale);
        sticker.matrix.postRotate(-angle);
        PointF c = sticker.getMappedCenterPoint();
        sticker.matrix.postTranslate(x - c.x, y - c.y);
        add(sticker);
    }

    //----------------------------------------------------------------------------------------------
    // changing
    //----------------------------------------------------------------------------------------------

    public boolean remove(Sticker sticker) {
        if (!stickers.remove(sticker)) {
            return false;
        }
        if (handlingSticker == sticker) {
            handlingSticker = null;
        }
        if (listener != null) {
            listener.onStickerDeleted(sticker);
        }
        invalidate();
        return true;
    }

    public boolean removeCurrentSticker() {
        return remove(handlingSticker);
    }

    public void removeAllStickers() {
        stickers.clear();
        handlingSticker = null;
        invalidate();
    }

    // puts sticker in the selected one's place, centred where it was
    public boolean replace(Sticker sticker) {
        if (handlingSticker == null || sticker == null) {
            return false;
        }
        PointF c = handlingSticker.getMappedCenterPoint();
        sticker.matrix.set(handlingSticker.matrix);
        PointF n = sticker.getMappedCenterPoint();
        sticker.matrix.postTranslate(c.x - n.x, c.y - n.y);
        stickers.set(stickers.indexOf(handlingSticker), sticker);
        handlingSticker = sticker;
        invalidate();
        return true;
    }

    // turns the selected sticker back upright about its centre
    public boolean set_default() {
        if (handlingSticker == null) {
            return false;
        }
        PointF c = handlingSticker.getMappedCenterPoint();
        handlingSticker.matrix.postRotate(handlingSticker.getCurrentAngle(), c.x, c.y);
        invalidate();
        return true;
    }

    public boolean adjust_center() {
        if (handlingSticker == null) {
            return false;
        }
        PointF c = handlingSticker.getMappedCenterPoint();
        handlingSticker.matrix.postTranslate(viewWidth() / 2 - c.x, viewHeight() / 2 - c.y);
        invalidate();
        return true;
    }

    void flipCurrentSticker() {
        if (handlingSticker == null) {
            return;
        }
        handlingSticker.flipped = !handlingSticker.flipped;
        if (listener != null) {
            listener.onStickerFlipped(handlingSticker);
        }
        invalidate();
    }

    // the zoom icon: scale and turn about the centre as the finger moves round it
    void zoomAndRotateCurrentSticker(MotionEvent event) {
        float d0 = (float) Math.hypot(downX - pivot.x, downY - pivot.y);
        if (handlingSticker == null || d0 == 0) {
            return;
        }
        float d1 = (float) Math.hypot(event.getX() - pivot.x, event.getY() - pivot.y);
        double r0 = Math.atan2(downY - pivot.y, downX - pivot.x);
        double r1 = Math.atan2(event.getY() - pivot.y, event.getX() - pivot.x);
        handlingSticker.matrix.set(downMatrix);
        handlingSticker.matrix.postScale(d1 / d0, d1 / d0, pivot.x, pivot.y);
        handlingSticker.matrix.postRotate((float) Math.toDegrees(r1 - r0), pivot.x, pivot.y);
        invalidate();
    }

    void zoomFinished() {
        if (listener != null && handlingSticker != null) {
            listener.onStickerZoomFinished(handlingSticker);
        }
    }

    //----------------------------------------------------------------------------------------------
    // reading
    //----------------------------------------------------------------------------------------------

    private List<Sticker> topFirst() {
        List<Sticker> list = new ArrayList<>(stickers);
        Collections.reverse(list);
        return list;
    }

    // the sticker's matrix with the view mapped onto the print canvas
    private Matrix printMatrix(Sticker s) {
        int[] size = getPxSizeWidHgt();
        float rx = size[0] / viewWidth();
        float ry = size[1] / viewHeight();
        float[] v = new float[9];
        s.matrix.getValues(v);
        v[Matrix.MSCALE_X] *= rx;
        v[Matrix.MSKEW_X] *= rx;
        v[Matrix.MSKEW_Y] *= rx;
        v[Matrix.MSCALE_Y] *= rx;
        v[Matrix.MTRANS_X] *= rx;
        v[Matrix.MTRANS_Y] *= ry;
        Matrix m = new Matrix();
        m.setValues(v);
        return m;
    }

    // for save_sozai: strings, top sticker first; position is the centre in view pixels
    public ArrayList<HashMap> getAllStickers() {
        ArrayList<HashMap> list = new ArrayList<>();
        for (Sticker s : topFirst()) {
            PointF c = s.getMappedCenterPoint();
            HashMap<String, String> map = new HashMap<>();
            map.put("kind", s.kind);
            map.put("file_name", s.fileName);
            map.put("pos_x", String.valueOf(c.x));
            map.put("pos_y", String.valueOf(c.y));
            map.put("scale", String.valueOf(s.getCurrentScale()));
            map.put("angle", String.valueOf(s.getCurrentAngle()));
            map.put("colorcode", String.format("#%08X", s.textColor));
            map.put("text", "text".equals(s.kind) ? s.fileName : "");
            map.put("view_width", String.valueOf(getWidth()));
            list.add(map);
        }
        return list;
    }

    // at print size, top sticker first: drawn by postScale(scale), postRotate(-angle),
    // postTranslate(pos_x, pos_y) on the picture brought to drawable_width x drawable_height
    public ArrayList<HashMap> getAllStickers2() {
        ArrayList<HashMap> list = new ArrayList<>();
        for (Sticker s : topFirst()) {
            float[] v = new float[9];
            printMatrix(s).getValues(v);
            HashMap<String, Object> map = new HashMap<>();
            map.put("drawable_deco_image", new BitmapDrawable(getResources(), s.getBitmap()));
            map.put("drawable_width", s.getWidth());
            map.put("drawable_height", s.getHeight());
            map.put("pos_x", v[Matrix.MTRANS_X]);
            map.put("pos_y", v[Matrix.MTRANS_Y]);
            map.put("scale", (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]));
            map.put("angle", (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_X], v[Matrix.MSCALE_X])));
            list.add(map);
        }
        return list;
    }

    // strings to put each sticker back through addSenzyaPre, top sticker first
    public ArrayList<HashMap> getAllSenzyaItem() {
        ArrayList<HashMap> list = new ArrayList<>();
        for (Sticker s : topFirst()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            s.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            PointF c = s.getMappedCenterPoint();
            HashMap<String, String> map = new HashMap<>();
            map.put("bitmap_temp_Str", Base64.encodeToString(out.toByteArray(), Base64.DEFAULT));
            map.put("file_name", s.fileName);
            map.put("pos_x", String.valueOf(c.x));
            map.put("pos_y", String.valueOf(c.y));
            map.put("scale", String.valueOf(s.getCurrentScale()));
            map.put("angle", String.valueOf(s.getCurrentAngle()));
            map.put("text_color", String.valueOf(s.textColor));
            map.put("stroke", String.valueOf(s.textStroke));
            map.put("stroke_color", String.valueOf(s.textStrokeColor));
            map.put("direction", String.valueOf(s.textDirection));
            map.put("font_name", s.fontName);
            list.add(map);
        }
        return list;
    }

    //----------------------------------------------------------------------------------------------
    // output
    //----------------------------------------------------------------------------------------------

    private void drawStickersAtPrintSize(Canvas canvas) {
        for (Sticker s : new ArrayList<>(stickers)) {
            canvas.save();
            canvas.concat(printMatrix(s));
            s.drawLocal(canvas);
            canvas.restore();
        }
    }

    // the print canvas: colour, then the background stretched over it, then the stickers
    public Bitmap createBitmapBackground(Bitmap background, int color) {
        int[] size = getPxSizeWidHgt();
        Bitmap out = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(color);
        if (background != null) {
            canvas.drawBitmap(background, null, new Rect(0, 0, size[0], size[1]), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        drawStickersAtPrintSize(canvas);
        return out;
    }

    // the stickers at print size, kept only where the mask (stretched over the canvas) is opaque;
    // written to file as PNG
    public Bitmap saveMask(File file, Bitmap mask) {
        int[] size = getPxSizeWidHgt();
        Bitmap out = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        drawStickersAtPrintSize(canvas);
        if (mask != null) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(mask, null, new Rect(0, 0, size[0], size[1]), paint);
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out;
    }

    //----------------------------------------------------------------------------------------------
    // drawing and touch
    //----------------------------------------------------------------------------------------------

    // corners in view pixels: left top, right top, left bottom, right bottom (the icon gravities)
    private static float[] corners(Sticker s) {
        float w = s.getWidth();
        float h = s.getHeight();
        float[] p = {0, 0, w, 0, 0, h, w, h};
        s.matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker s : stickers) {
            canvas.save();
            canvas.concat(s.matrix);
            s.drawLocal(canvas);
            canvas.restore();
        }
        if (handlingSticker != null && !locked) {
            float[] c = corners(handlingSticker);
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
            canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
            for (BitmapStickerIcon icon : icons) {
                icon.x = c[icon.gravity * 2];
                icon.y = c[icon.gravity * 2 + 1];
                icon.draw(canvas, iconRadius);
            }
        }
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (handlingSticker == null) {
            return null;
        }
        float[] c = corners(handlingSticker);
        for (BitmapStickerIcon icon : icons) {
            if (Math.hypot(x - c[icon.gravity * 2], y - c[icon.gravity * 2 + 1]) <= iconRadius * 1.5f) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private static float rotation(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(0) - e.getY(1), e.getX(0) - e.getX(1)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                moved = false;
                downX = x;
                downY = y;
                currentIcon = findIcon(x, y);
                if (currentIcon != null) {
                    mode = ICON;
                    downMatrix.set(handlingSticker.matrix);
                    PointF c = handlingSticker.getMappedCenterPoint();
                    pivot.set(c.x, c.y);
                    currentIcon.iconEvent.onActionDown(this, event);
                } else {
                    handlingSticker = findSticker(x, y);
                    if (handlingSticker != null) {
                        mode = DRAG;
                        downMatrix.set(handlingSticker.matrix);
                    }
                }
                if (listener != null) {
                    listener.onStickerTouchedDown(handlingSticker);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (handlingSticker != null && event.getPointerCount() == 2) {
                    mode = ZOOM_WITH_TWO_FINGER;
                    oldDistance = distance(event);
                    oldRotation = rotation(event);
                    pivot.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    downMatrix.set(handlingSticker.matrix);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                        moved = true;
                    }
                    if (moved) {
                        handlingSticker.matrix.set(downMatrix);
                        handlingSticker.matrix.postTranslate(x - downX, y - downY);
                        if (constrained) {
                            PointF c = handlingSticker.getMappedCenterPoint();
                            handlingSticker.matrix.postTranslate(
                                    Math.max(0, Math.min(getWidth(), c.x)) - c.x,
                                    Math.max(0, Math.min(getHeight(), c.y)) - c.y);
                        }
                        invalidate();
                    }
                } else if (mode == ZOOM_WITH_TWO_FINGER && event.getPointerCount() >= 2 && oldDistance > 0) {
                    float scale = distance(event) / oldDistance;
                    handlingSticker.matrix.set(downMatrix);
                    handlingSticker.matrix.postScale(scale, scale, pivot.x, pivot.y);
                    handlingSticker.matrix.postRotate(rotation(event) - oldRotation, pivot.x, pivot.y);
                    moved = true;
                    if (listener != null) {
                        listener.onStickerZoomWithTwoFinger(handlingSticker);
                    }
                    invalidate();
                } else if (mode == ICON) {
                    moved = true;
                    currentIcon.iconEvent.onActionMove(this, event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM_WITH_TWO_FINGER) {
                    zoomFinished();
                    mode = NONE;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == ICON) {
                    currentIcon.iconEvent.onActionUp(this, event);
                } else if (mode == DRAG && handlingSticker != null && listener != null) {
                    if (moved) {
                        listener.onStickerDragFinished(handlingSticker);
                    } else {
                        clicked(handlingSticker, event.getEventTime());
                    }
                }
                mode = NONE;
                currentIcon = null;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                currentIcon = null;
                break;
        }
        return true;
    }

    private void clicked(Sticker sticker, long time) {
        listener.onStickerClicked(sticker);
        if (sticker == lastClicked && time - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
            lastClicked = null;
            listener.onStickerDoubleTapped(sticker);
        } else {
            lastClicked = sticker;
            lastClickTime = time;
        }
    }
}
