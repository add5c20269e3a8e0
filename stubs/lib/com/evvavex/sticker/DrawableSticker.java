// Stand-in for DrawableSticker of com.evvavex.sticker, the maker's own sticker-view library
// (served by no registry). Written from the app's calls: a sticker showing one Drawable.
package com.evvavex.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {

    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    // a bitmap sticker is measured in its bitmap's pixels, whatever density the drawable was made with
    @Override
    public int getWidth() {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap().getWidth();
        }
        return Math.max(1, drawable.getIntrinsicWidth());
    }

    @Override
    public int getHeight() {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap().getHeight();
        }
        return Math.max(1, drawable.getIntrinsicHeight());
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    void draw(Canvas canvas) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
