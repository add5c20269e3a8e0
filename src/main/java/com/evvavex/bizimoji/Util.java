/*
 * Turns an internal creation-type key plus pixel dimensions into a Japanese display label.
 * create_type_label checks the key against fixed strings. Category keys, whether the Japanese
 * category names or the temp_N codes, get the category name followed by a bracketed paper size
 * from paperSize. Card, postcard, poster, photo and file keys map to fixed labels that ignore w
 * and h. Unknown keys pass through unchanged.
 */
package com.evvavex.bizimoji;

public class Util {

	/**
	 * cre_type must be non-null, because equals is called on it and a null key throws
	 * NullPointerException. The values w and h matter only in branches that call paperSize.
	 * Example: ("temp_1", 2480, 3508) returns "チラシ・案内（A4縦）".
	 */
	public static String create_type_label(String cre_type, int w, int h){
		// Starting from the key itself means an unmatched key such as "foo" is returned as it is.
		String create_type_label=cre_type;
		// A Japanese category name maps to itself plus the size, so the label is the same whether
		// the caller passes the name or its temp_N code.
		if (cre_type.equals("チラシ・案内")) {
			create_type_label = "チラシ・案内" + paperSize(w,h);

		} else if (cre_type.equals("店舗POP")) {
			create_type_label = "店舗POP" + paperSize(w,h);

		} else if (cre_type.equals("メニュー")) {
			create_type_label = "メニュー" + paperSize(w,h);

		} else if (cre_type.equals("ポスター・標識・ステッカー")) {
			create_type_label = "ポスター・標識・ステッカー" + paperSize(w,h);

		} else if (cre_type.equals("イベント用ペーパーアイテム")) {
			create_type_label = "イベント用ペーパーアイテム" + paperSize(w,h);
			
		} else if (cre_type.equals("手帳リフィル")) {
			create_type_label = "手帳リフィル" + paperSize(w,h);
			
		} else if (cre_type.equals("カレンダー")) {
			create_type_label = "カレンダー" + paperSize(w,h);

		} else if (cre_type.equals("ペーパークラフト")) {
			create_type_label = "ペーパークラフト" + paperSize(w,h);

		} else if (cre_type.equals("その他")) {
			create_type_label = "その他" + paperSize(w,h);

		} else if (cre_type.equals("jpeg_content")) {
			create_type_label = "画像ファイル";

		} else if (cre_type.equals("pdf_content")) {
			create_type_label = "PDFファイル";
			
		} else if (cre_type.equals("businesscard")) {
			create_type_label = "名刺（横向き）";
			
		} else if (cre_type.equals("businesscard_portlait")) {
			create_type_label = "名刺（縦向き）";

			// ハガキ・ポストカード //
		} else if (cre_type.equals("postcard")) {
			create_type_label = "ハガキ（縦向き）";

			// ポスター
		} else if (cre_type.equals("poster_b5_portlait")) {
			create_type_label = "B5（縦向き）";
		} else if (cre_type.equals("poster_b5")) {
			create_type_label = "B5（横向き）";

		} else if (cre_type.equals("poster_b4_portlait")) {
			create_type_label = "B4（縦向き）";
		} else if (cre_type.equals("poster_b4")) {
			create_type_label = "B4（横向き）";

		} else if (cre_type.equals("poster_a4_portlait")) {
			create_type_label = "A4（縦向き）";
		} else if (cre_type.equals("poster_a4")) {
			create_type_label = "A4（横向き）";

		} else if (cre_type.equals("poster_a3")) {
			create_type_label = "A3（横向き）";
		} else if (cre_type.equals("poster_a3_portlait")) {
			create_type_label = "A3（縦向き）";

		} else if (cre_type.equals("poster_b3")) {
			create_type_label = "B3（横向き）";
		} else if (cre_type.equals("poster_b3_portlait")) {
			create_type_label = "B3（縦向き）";

		} else if (cre_type.equals("poster_a2")) {
			create_type_label = "A2（横向き）";
		} else if (cre_type.equals("poster_a2_portlait")) {
			create_type_label = "A2（縦向き）";

		} else if (cre_type.equals("poster_b2")) {
			create_type_label = "B2（横向き）";
		} else if (cre_type.equals("poster_b2_portlait")) {
			create_type_label = "B2（縦向き）";

		} else if (cre_type.equals("poster_a1")) {
			create_type_label = "A1（横向き）";
		} else if (cre_type.equals("poster_a1_portlait")) {
			create_type_label = "A1（縦向き）";

		} else if (cre_type.equals("poster_b1")) {
			create_type_label = "B1（横向き）";
		} else if (cre_type.equals("poster_b1_portlait")) {
			create_type_label = "B1（縦向き）";

		} else if (cre_type.equals("poster_a0")) {
			create_type_label = "A0（横向き）";
		} else if (cre_type.equals("poster_a0_portlait")) {
			create_type_label = "A0（縦向き）";
			
		} else if (cre_type.equals("temp_1")) {
			create_type_label = "チラシ・案内" + paperSize(w,h);

		} else if (cre_type.equals("temp_2")) {
			create_type_label = "店舗POP" + paperSize(w,h);

		} else if (cre_type.equals("temp_3")) {
			create_type_label = "メニュー" + paperSize(w,h);

		} else if (cre_type.equals("temp_4")) {
			create_type_label = "ポスター・標識・ステッカー" + paperSize(w,h);

		} else if (cre_type.equals("temp_5")) {
			create_type_label = "イベント用ペーパーアイテム" + paperSize(w,h);
			
		} else if (cre_type.equals("temp_6")) {
			create_type_label = "手帳リフィル" + paperSize(w,h);
			
		} else if (cre_type.equals("temp_7")) {
			create_type_label = "カレンダー" + paperSize(w,h);

		} else if (cre_type.equals("temp_8")) {
			create_type_label = "ペーパークラフト" + paperSize(w,h);

		} else if (cre_type.equals("temp_100")) {
			create_type_label = "その他" + paperSize(w,h);
			
		} else if (cre_type.equals("l_portlait")) {
			create_type_label = "L判縦";
		
		} else if (cre_type.equals("l_landscape")) {
				create_type_label = "L判横";

		} else if (cre_type.equals("2l_portlait")) {
			create_type_label = "2L判縦";

		} else if (cre_type.equals("2l_landscape")) {
			create_type_label = "2L判横";
		}
		return create_type_label;
	}
	
	
	/**
	 * Only exact width-height pairs match, and the order of the pair picks the orientation, so
	 * swapping wi and hi flips 縦 and 横. Example: (2480, 3508) gives "（A4縦）" and (3508, 2480) gives
	 * "（A4横）".
	 */
	public static String paperSize(int wi, int hi){
        String paperSize = "（A3横）";

        if(wi==2480 && hi==3508){
            paperSize = "（A4縦）";
        }else if(wi==3508 && hi==2480){
            paperSize = "（A4横）";
        }else if(wi==2150 && hi==3035){
            paperSize = "（B5縦）";
        }else if(wi==3035 && hi==2150){
            paperSize = "（B5横）";
        }else if(wi==3035 && hi==4299){
            paperSize = "（B4縦）";
        }else if((wi==4299 && hi==3035) || (wi==4299 && hi==3035)){
            paperSize = "（B4横）";
        }else if(wi==3508 && hi==4961){
            paperSize = "（A3縦）";
        }else if(wi==4961 && hi==3508){
            paperSize = "（A3横）";
        }else{
            paperSize = "";
        }
        return paperSize;
    }
	

}
