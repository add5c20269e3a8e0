/*
 * Maps a background pattern number to an Android drawable resource ID using three fixed tables: a
 * 46-entry sheet table, a 52-entry table of bgp1000 images, and a 52-entry table of bgp100 images
 * that matches the bgp1000 table entry for entry. A caller reads a table's length, then passes an
 * index from 0 to length−1 to the matching getter, which returns the ID at that position. The
 * tables are private instance fields with no setters, so every instance gives the same answers.
 * Index 0 of every table is the same plain white sheet.
 */
package com.evvavex.bizimoji;

public class BGPatternList {

    /**
     * The 46 sheet patterns, indexed 0 to 45, read by getBGPattern and measured by maxNum. Because
     * the element type is Integer, each lookup is unboxed to int on return.
     */
    private Integer[] patternList = {
        R.drawable.sheet_pattern_white               ,       // 白抜き
        R.drawable.sheet_pattern_stripe_70per        ,       // 70%ストライプ
        R.drawable.sheet_pattern_stripe_white        ,       // ホワイトストライプ
        R.drawable.sheet_pattern_polk_dot_50px_70per ,       // 70%水玉ドット 50px
        R.drawable.sheet_pattern_polk_dot_white_50px_50per ,       // 50%水玉ホワイトドット 50px
        R.drawable.sheet_pattern_start_50per ,       // 50%スター
        R.drawable.sheet_pattern_star_white          ,       // 白スター
        R.drawable.sheet_pattern_star_black          ,       // 黒スター
        R.drawable.sheet_pattern_heart_white         ,       // 白ハート
        R.drawable.sheet_pattern_heart_color         ,       // カラーハート
        R.drawable.sheet_pattern_tree                ,       // 樹木
        R.drawable.sheet_pattern_cross               ,       // クロス
        R.drawable.sheet_pattern_cross_line          ,       // クロスライン
        R.drawable.sheet_pattern_clouds              ,       // 雲
        R.drawable.sheet_pattern_dotstripedrop       ,       // ドットストライプドロップ
        R.drawable.sheet_pattern_marumarumaru        ,       // まるまるまる
        R.drawable.sheet_pattern_geometric_01        ,       // ジオメトリックパターン01
        R.drawable.sheet_pattern_geometric_02        ,       // ジオメトリックパターン02
        R.drawable.sheet_pattern_gingham_check_white ,       // ギンガムチェックホワイト
        R.drawable.sheet_pattern_blockcheck          ,       // ブロックチェック
        R.drawable.sheet_pattern_diamondcheck        ,       // ダイヤモンドチェック
        R.drawable.sheet_pattern_houndstooth         ,       // 千鳥絣
        R.drawable.sheet_pattern_dot_circle          ,       // ドット・サークル
        R.drawable.sheet_pattern_hand_naminami       ,       // 手描き風・波波
        R.drawable.sheet_pattern_naminami            ,       // 波波
        R.drawable.sheet_pattern_rain                ,       // 雨
        R.drawable.sheet_pattern_puzzle              ,       // パズル
        R.drawable.sheet_pattern_lattice             ,       // 格子
        R.drawable.sheet_pattern_dots                ,       // 水玉
        R.drawable.sheet_pattern_dots_whitebg        ,       // 白い水玉
        R.drawable.sheet_pattern_nejiri_ume          ,       // ねじり梅
        R.drawable.sheet_pattern_fireworks           ,       // 花火
        R.drawable.sheet_pattern_seigaiha            ,       // 青海波
        R.drawable.sheet_pattern_shichihou           ,       // 七宝
        R.drawable.sheet_pattern_yagasuri            ,       // 矢絣
        R.drawable.sheet_pattern_kanoko              ,       // 鹿の子
        R.drawable.sheet_pattern_matsuba             ,       // 松葉
        R.drawable.sheet_pattern_sashiko             ,       // 刺子
        R.drawable.sheet_pattern_three_breaks        ,       // 三つ割菱
        R.drawable.sheet_pattern_ichimatsu           ,       // 市松
        R.drawable.sheet_pattern_ichimatsu_black80   ,       // 市松(黒80%)
        R.drawable.sheet_pattern_urokomon            ,       // うろこ紋
        R.drawable.sheet_pattern_asanoha40           ,       // 麻の葉40%
        R.drawable.sheet_pattern_bisyamonkikko       ,       // 毘沙門亀甲クロス
        R.drawable.sheet_pattern_kuruwa_tsunagi      ,       // 廓つなぎ
        R.drawable.sheet_pattern_komochi_yoshiwara_80        // 子持ち吉原80%
    };
    /**
     * Holds 52 entries indexed 0 to 51, read by getBGPatternBijimoji and bounded by
     * maxNumBijimoji. Index 0 reuses the white sheet, and each other entry is a bgp1000 image
     * whose name matches the bgp100 entry at the same index in the mini table.
     */
    private Integer[] bizimoji_patternList = {
            R.drawable.sheet_pattern_white               ,       // 白抜き
            R.drawable.bgp1000_dots_a_1,
            R.drawable.bgp1000_dots_a_2,
            R.drawable.bgp1000_dots_a_3,
            R.drawable.bgp1000_dots_a_x2_1,
            R.drawable.bgp1000_dots_a_x2_2,
            R.drawable.bgp1000_dots_a_x2_3,
            R.drawable.bgp1000_dots_big_1,
            R.drawable.bgp1000_dots_big_2,
            R.drawable.bgp1000_dots_big_3,
            R.drawable.bgp1000_star01_white,
            R.drawable.bgp1000_star01_basewhite30per,
            R.drawable.bgp1000_star01_black50per,
            R.drawable.bgp1000_star_b,
            R.drawable.bgp1000_diagonalstripe_white,
            R.drawable.bgp1000_diagonalstripe_white50per,
            R.drawable.bgp1000_diagonalstripe_black,
            R.drawable.bgp1000_diagonalstripe_black50per,
            R.drawable.bgp1000_verticalstripe_white,
            R.drawable.bgp1000_verticalstripe_white50per,
            R.drawable.bgp1000_verticalstripe_black,
            R.drawable.bgp1000_verticalstripe_black50per,
            R.drawable.bgp1000_horizontalstripe_white,
            R.drawable.bgp1000_horizontalstripe_white50per,
            R.drawable.bgp1000_horizontalstripe_black,
            R.drawable.bgp1000_horizontalstripe_black50per,
            R.drawable.bgp1000_wave,
            R.drawable.bgp1000_ginghamcheck_white,
            R.drawable.bgp1000_ginghamcheck_black,
            R.drawable.bgp1000_ichimatsu_white,
            R.drawable.bgp1000_ichimatsu_black,
            R.drawable.bgp1000_harlequincheck_white,
            R.drawable.bgp1000_harlequincheck_black,
            R.drawable.bgp1000_kazaguruma_white,
            R.drawable.bgp1000_kazaguruma_black,
            R.drawable.bgp1000_shippou,
            R.drawable.bgp1000_asanoha_a,
            R.drawable.bgp1000_asanoha_b,
            R.drawable.bgp1000_yagasuri_white,
            R.drawable.bgp1000_yagasuri_black,
            R.drawable.bgp1000_seigaiha,
            R.drawable.bgp1000_kanoko,
            R.drawable.bgp1000_arare,
            R.drawable.bgp1000_amimemoyou_a,
            R.drawable.bgp1000_amimemoyou_b,
            R.drawable.bgp1000_fundoutsunagi,
            R.drawable.bgp1000_orizuru,
            R.drawable.bgp1000_herringbone,
            R.drawable.bgp1000_argyle,
            R.drawable.bgp1000_raindrop,
            R.drawable.bgp1000_honeycomb,
            R.drawable.bgp1000_protrudingsquares
    };
    /**
     * Smaller counterpart of the table above, with the same 52 slots in the same order holding
     * bgp100 images, so one pattern number picks matching large and small images. It has no length
     * method of its own, so callers bound it with maxNumBijimoji, and both tables must keep the
     * same length and order for that to hold.
     */
    private Integer[] bizimoji_pattern_mini_List = {
            R.drawable.sheet_pattern_white               ,       // 白抜き
            R.drawable.bgp100_dots_a_1,
            R.drawable.bgp100_dots_a_2,
            R.drawable.bgp100_dots_a_3,
            R.drawable.bgp100_dots_a_x2_1,
            R.drawable.bgp100_dots_a_x2_2,
            R.drawable.bgp100_dots_a_x2_3,
            R.drawable.bgp100_dots_big_1,
            R.drawable.bgp100_dots_big_2,
            R.drawable.bgp100_dots_big_3,
            R.drawable.bgp100_star01_white,
            R.drawable.bgp100_star01_basewhite30per,
            R.drawable.bgp100_star01_black50per,
            R.drawable.bgp100_star_b,
            R.drawable.bgp100_diagonalstripe_white,
            R.drawable.bgp100_diagonalstripe_white50per,
            R.drawable.bgp100_diagonalstripe_black,
            R.drawable.bgp100_diagonalstripe_black50per,
            R.drawable.bgp100_verticalstripe_white,
            R.drawable.bgp100_verticalstripe_white50per,
            R.drawable.bgp100_verticalstripe_black,
            R.drawable.bgp100_verticalstripe_black50per,
            R.drawable.bgp100_horizontalstripe_white,
            R.drawable.bgp100_horizontalstripe_white50per,
            R.drawable.bgp100_horizontalstripe_black,
            R.drawable.bgp100_horizontalstripe_black50per,
            R.drawable.bgp100_wave,
            R.drawable.bgp100_ginghamcheck_white,
            R.drawable.bgp100_ginghamcheck_black,
            R.drawable.bgp100_ichimatsu_white,
            R.drawable.bgp100_ichimatsu_black,
            R.drawable.bgp100_harlequincheck_white,
            R.drawable.bgp100_harlequincheck_black,
            R.drawable.bgp100_kazaguruma_white,
            R.drawable.bgp100_kazaguruma_black,
            R.drawable.bgp100_shippou,
            R.drawable.bgp100_asanoha_a,
            R.drawable.bgp100_asanoha_b,
            R.drawable.bgp100_yagasuri_white,
            R.drawable.bgp100_yagasuri_black,
            R.drawable.bgp100_seigaiha,
            R.drawable.bgp100_kanoko,
            R.drawable.bgp100_arare,
            R.drawable.bgp100_amimemoyou_a,
            R.drawable.bgp100_amimemoyou_b,
            R.drawable.bgp100_fundoutsunagi,
            R.drawable.bgp100_orizuru,
            R.drawable.bgp100_herringbone,
            R.drawable.bgp100_argyle,
            R.drawable.bgp100_raindrop,
            R.drawable.bgp100_honeycomb,
            R.drawable.bgp100_protrudingsquares
    };

    /**
     * Returns the number of sheet patterns, 46, so valid indices for getBGPattern run from 0 to
     * this value minus one.
     */
    public int maxNum(){
        return patternList.length;
    }

    /**
     * Returns the resource ID at the given index without a range check. For example,
     * getBGPattern(0) gives the white sheet and getBGPattern(45) the last entry, while 46 or any
     * negative value throws ArrayIndexOutOfBoundsException.
     */
    public int getBGPattern(int _pattern){
        return patternList[_pattern];
    }

    /**
     * Returns the number of entries in the bgp1000 table, 52, which is also the length of the mini
     * table.
     */
    public int maxNumBijimoji(){
        return bizimoji_patternList.length;
    }

    /**
     * Uses the same lookup rule as getBGPattern on the 52-entry table, so indices run 0 to 51. For
     * example, index 1 gives bgp1000_dots_a_1.
     */
    public int getBGPatternBijimoji(int _pattern){
        return bizimoji_patternList[_pattern];
    }

    /**
     * Given the same index as getBGPatternBijimoji, returns the bgp100 version of that pattern, so
     * index 1 gives bgp100_dots_a_1. Out-of-range indices throw as in the other getters.
     */
    public int getBGPatternBijimojiMini(int _pattern){
        return bizimoji_pattern_mini_List[_pattern];
    }
}
