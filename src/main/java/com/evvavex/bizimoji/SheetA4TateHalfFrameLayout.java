/*
 * Hands the A4 portrait half size from Const.PrintPaperSize to SheetFrameLayout, whose onMeasure
 * keeps this view at that width-to-height ratio.
 */
package com.evvavex.bizimoji;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A4縦の半分の用紙（2480x1754）の縦横比を保つFrameLayout
 */
public class SheetA4TateHalfFrameLayout extends SheetFrameLayout {
    public SheetA4TateHalfFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, Const.PrintPaperSize.A4_TATE_HALF.WIDTH, Const.PrintPaperSize.A4_TATE_HALF.HEIGHT);
    }
}
