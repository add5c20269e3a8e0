/*
 * Hands the A3 landscape size from Const.PrintPaperSize to SheetFrameLayout, whose onMeasure keeps
 * this view at that width-to-height ratio.
 */
package com.evvavex.bizimoji;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A3横の用紙（4961x3508）の縦横比を保つFrameLayout
 */
public class SheetA3YokoFrameLayout extends SheetFrameLayout {
    public SheetA3YokoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, Const.PrintPaperSize.A3_YOKO.WIDTH, Const.PrintPaperSize.A3_YOKO.HEIGHT);
    }
}
