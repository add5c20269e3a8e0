package com.evvavex.bizimoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 用紙の縦横比を保つFrameLayout（各用紙のFrameLayoutの共通部分）
 * The screens stretch print-size bitmaps over the sheet views, so each view takes the largest
 * size with its sheet's ratio that fits the space it is given.
 */
public abstract class SheetFrameLayout extends FrameLayout {
    private final int mSheetWidth;     // 用紙の幅(px)
    private final int mSheetHeight;    // 用紙の高さ(px)

    protected SheetFrameLayout(Context context, AttributeSet attrs, int sheetWidth, int sheetHeight) {
        super(context, attrs);
        mSheetWidth = sheetWidth;
        mSheetHeight = sheetHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        boolean heightFree = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;
        boolean widthFree = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        // 幅に合わせた高さが収まらない場合は高さに合わせる
        if (!heightFree && (widthFree || (long) width * mSheetHeight > (long) height * mSheetWidth)) {
            width = (int) ((long) height * mSheetWidth / mSheetHeight);
        } else {
            height = (int) ((long) width * mSheetHeight / mSheetWidth);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
