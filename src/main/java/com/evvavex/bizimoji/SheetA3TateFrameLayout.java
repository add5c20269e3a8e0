/*
 * Hands the A3 portrait size from Const.PrintPaperSize to SheetFrameLayout, whose onMeasure keeps
 * this view at that width-to-height ratio.
 */
package com.evvavex.bizimoji;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A3縦の用紙（3508x4961）の縦横比を保つFrameLayout
 */
public class SheetA3TateFrameLayout extends SheetFrameLayout {
    public SheetA3TateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, Const.PrintPaperSize.A3_TATE.WIDTH, Const.PrintPaperSize.A3_TATE.HEIGHT);
    }
}
