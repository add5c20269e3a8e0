// Stand-in for the icon-event type of com.evvavex.sticker, the maker's own sticker-view library
// (served by no registry): what BitmapStickerIcon.setIconEvent takes, written from the app's calls.
package com.evvavex.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {

    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
