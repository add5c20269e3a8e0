/*
 * Hands the B4 portrait size from Const.PrintPaperSize to SheetFrameLayout, whose onMeasure keeps
 * this view at that width-to-height ratio.
 */
package com.evvavex.bizimoji;

import android.content.Context;
import android.util.AttributeSet;

/**
 * B4縦の用紙（3035x4299）の縦横比を保つFrameLayout
 */
public class SheetB4TateFrameLayout extends SheetFrameLayout {
    public SheetB4TateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, Const.PrintPaperSize.B4_TATE.WIDTH, Const.PrintPaperSize.B4_TATE.HEIGHT);
    }
}
