// Stand-in for Sticker of com.evvavex.sticker, the maker's own sticker-view library (served by
// no registry). Written from the app's calls only: one item on a StickerView, drawn through its
// matrix, carrying the name and text settings the screens read back.
package com.evvavex.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public abstract class Sticker {

    final Matrix matrix = new Matrix();
    boolean flipped;
    // placed against the print size while the view had no size yet; rescaled on first layout
    boolean placedBeforeLayout;

    // "deco", "text" or "image" for the item lists; fileName holds the text of a text sticker
    String kind = "image";
    String fileName = "";
    int textColor;
    int textStroke;
    int textStrokeColor;
    String textShadowColor;
    int textDirection;
    String fontName;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Drawable getDrawable();

    // draws the sticker in its own coordinates, 0..getWidth() x 0..getHeight()
    abstract void draw(Canvas canvas);

    public Matrix getMatrix() {
        return matrix;
    }

    public PointF getMappedCenterPoint() {
        float[] p = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    public float getCurrentWidth() {
        return getWidth() * getCurrentScale();
    }

    public float getCurrentHeight() {
        return getHeight() * getCurrentScale();
    }

    float getCurrentScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        return (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
    }

    // the angle as the screens read it back: atan2(MSKEW_X, MSCALE_X), the negated rotation
    float getCurrentAngle() {
        float[] v = new float[9];
        matrix.getValues(v);
        return (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_X], v[Matrix.MSCALE_X]));
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }

    // draws in local coordinates, mirrored when flipped
    void drawLocal(Canvas canvas) {
        canvas.save();
        if (flipped) {
            canvas.scale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
        }
        draw(canvas);
        canvas.restore();
    }

    // the sticker's picture at its own size, as the item lists hand it on
    Bitmap getBitmap() {
        Drawable d = getDrawable();
        if (!flipped && d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            return ((BitmapDrawable) d).getBitmap();
        }
        Bitmap b = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        drawLocal(new Canvas(b));
        return b;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFontName() {
        return fontName;
    }

    public int getBitmapTextColor() {
        return textColor;
    }

    public int getTextStroke() {
        return textStroke;
    }

    public int getTextStrokeColor() {
        return textStrokeColor;
    }

    public String getTextShadowColor() {
        return textShadowColor;
    }

    public int getTextDirection() {
        return textDirection;
    }
}
