/*
 * Hands the A4 portrait size from Const.PrintPaperSize to SheetFrameLayout, whose onMeasure keeps
 * this view at that width-to-height ratio.
 */
package com.evvavex.bizimoji;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A4縦の用紙（2480x3508）の縦横比を保つFrameLayout
 */
public class SheetA4TateFrameLayout extends SheetFrameLayout {
    public SheetA4TateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, Const.PrintPaperSize.A4_TATE.WIDTH, Const.PrintPaperSize.A4_TATE.HEIGHT);
    }
}
