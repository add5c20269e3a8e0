// Stand-in for DeleteIconEvent of com.evvavex.sticker, the maker's own sticker-view library
// (served by no registry): lifting the finger on the icon removes the selected sticker.
package com.evvavex.sticker;

import android.view.MotionEvent;

public class DeleteIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
