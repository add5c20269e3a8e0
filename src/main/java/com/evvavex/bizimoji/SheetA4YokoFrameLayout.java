/*
 * Hands the A4 landscape size from Const.PrintPaperSize to SheetFrameLayout, whose onMeasure keeps
 * this view at that width-to-height ratio.
 */
package com.evvavex.bizimoji;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A4横の用紙（3508x2480）の縦横比を保つFrameLayout
 */
public class SheetA4YokoFrameLayout extends SheetFrameLayout {
    public SheetA4YokoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, Const.PrintPaperSize.A4_YOKO.WIDTH, Const.PrintPaperSize.A4_YOKO.HEIGHT);
    }
}
