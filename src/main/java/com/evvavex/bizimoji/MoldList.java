/*
 * Maps a shape menu number to three drawable resource ids: the shape itself, its mask and a mask
 * preview. The three arrays are parallel, so one index refers to the same shape in each, and a new
 * shape must go at the same index in all three. maxNum returns the shape count, currently 12,
 * which serves as the exclusive upper bound for menu numbers.
 */
package com.evvavex.bizimoji;

public class MoldList {
    //---------------------------------------
    //  型
    //---------------------------------------
    public MoldList() {
    }

    /**
     * The array order defines the menu numbers, starting at 0 with the circle.
     */
    private Integer[] moldList = {
            R.drawable.mold_circle,
            R.drawable.mold_diamond,
            R.drawable.mold_drop,
            R.drawable.mold_egg,
            R.drawable.mold_heart,
            R.drawable.mold_paint,
            R.drawable.mold_roundedcornersquare,
            R.drawable.mold_shield,
            R.drawable.mold_star,
            R.drawable.mold_virus01,
            R.drawable.mold_virus02,
            R.drawable.mold_virus03,
    };

    private Integer[] moldMaskList = {
            R.drawable.mold_circle_mask,
            R.drawable.mold_diamond_mask,
            R.drawable.mold_drop_mask,
            R.drawable.mold_egg_mask,
            R.drawable.mold_heart_mask,
            R.drawable.mold_paint_mask,
            R.drawable.mold_roundedcornersquare_mask,
            R.drawable.mold_shield_mask,
            R.drawable.mold_star_mask,
            R.drawable.mold_virus01_mask,
            R.drawable.mold_virus02_mask,
            R.drawable.mold_virus03_mask,
    };

    private Integer[] moldPreviewList = {
            R.drawable.mold_circle_mask_preview,
            R.drawable.mold_diamond_mask_preview,
            R.drawable.mold_drop_mask_preview,
            R.drawable.mold_egg_mask_preview,
            R.drawable.mold_heart_mask_preview,
            R.drawable.mold_paint_mask_preview,
            R.drawable.mold_roundedcornersquare_mask_preview,
            R.drawable.mold_shield_mask_preview,
            R.drawable.mold_star_mask_preview,
            R.drawable.mold_virus01_mask_preview,
            R.drawable.mold_virus02_mask_preview,
            R.drawable.mold_virus03_mask_preview,
    };

    /**
     * Only moldList's length is checked, so the mask and preview arrays must stay the same length.
     */
    public int maxNum() {
        return moldList.length;
    }

    /**
     * A menu number outside 0 to maxNum() - 1 throws ArrayIndexOutOfBoundsException; the stored
     * Integer is unboxed on return.
     */
    public  int getMold(int menuNumber){
        return moldList[menuNumber];
    }

    public  int getMoldMask(int menuNumber){
        return moldMaskList[menuNumber];
    }

    public  int getMoldPreview(int menuNumber){
        return moldPreviewList[menuNumber];
    }

}
