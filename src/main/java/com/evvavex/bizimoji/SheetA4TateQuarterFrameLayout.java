/*
 * Hands the A4 portrait quarter size from Const.PrintPaperSize to SheetFrameLayout, whose
 * onMeasure keeps this view at that width-to-height ratio.
 */
package com.evvavex.bizimoji;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A4縦の4分の1の用紙（1240x1754）の縦横比を保つFrameLayout
 */
public class SheetA4TateQuarterFrameLayout extends SheetFrameLayout {
    public SheetA4TateQuarterFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, Const.PrintPaperSize.A4_TATE_QUARTER.WIDTH, Const.PrintPaperSize.A4_TATE_QUARTER.HEIGHT);
    }
}
