// Stand-in for BitmapStickerIcon of com.evvavex.sticker, the maker's own sticker-view library
// (served by no registry): an icon drawn at one corner of the selected sticker, running its event.
package com.evvavex.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {

    // corner of the sticker: 0 left top, 1 right top, 2 left bottom, 3 right bottom
    final int gravity;
    private final Drawable drawable;
    StickerIconEvent iconEvent;
    float x;
    float y;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    void draw(Canvas canvas, float radius) {
        drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        drawable.draw(canvas);
    }
}
