/*
 * Hands the B4 landscape size from Const.PrintPaperSize to SheetFrameLayout, whose onMeasure keeps
 * this view at that width-to-height ratio.
 */
package com.evvavex.bizimoji;

import android.content.Context;
import android.util.AttributeSet;

/**
 * B4横の用紙（4299x3035）の縦横比を保つFrameLayout
 */
public class SheetB4YokoFrameLayout extends SheetFrameLayout {
    public SheetB4YokoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, Const.PrintPaperSize.B4_YOKO.WIDTH, Const.PrintPaperSize.B4_YOKO.HEIGHT);
    }
}
