// Stand-in for FlipHorizontallyEvent of com.evvavex.sticker, the maker's own sticker-view library
// (served by no registry): lifting the finger on the icon mirrors the selected sticker left-right.
package com.evvavex.sticker;

import android.view.MotionEvent;

public class FlipHorizontallyEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker();
    }
}
