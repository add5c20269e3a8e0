/*
 * Hands the A3 portrait quarter size from Const.PrintPaperSize to SheetFrameLayout, whose
 * onMeasure keeps this view at that width-to-height ratio.
 */
package com.evvavex.bizimoji;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A3縦の4分の1の用紙（1754x2480）の縦横比を保つFrameLayout
 */
public class SheetA3TateQuarterFrameLayout extends SheetFrameLayout {
    public SheetA3TateQuarterFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, Const.PrintPaperSize.A3_TATE_QUARTER.WIDTH, Const.PrintPaperSize.A3_TATE_QUARTER.HEIGHT);
    }
}
