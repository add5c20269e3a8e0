/*
 * Holds editing state on the Application object, which Android keeps as one instance per process,
 * so values stored here outlive any single Activity. onCreate first registers Realm's default
 * configuration, then allocates every slot array: four slots for the fixed-form item bitmaps and
 * the teikei settings, five for the name (front side) settings and the senzya bitmaps and lists.
 * Most members are set, get and clear methods over one field or one array slot. Each clear method
 * writes its own sentinel (null, -1, -10, 0, 800, false or an empty string). The indexed methods
 * work only after onCreate has run and with an index inside that array's length.
 */
package com.evvavex.bizimoji;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// クラスが扱えるフィールドなどの設定
public class MyApplication extends Application {

    /**
     * Tag passed to Log.v in onCreate and onTerminate.
     */
    private final String TAG = "APPLICATION";	// ログ出力用タグ
    
    /**
     * Single bitmap slot used by setEditBitmap, getEditBitmap and clearEditBitmap. The reference
     * is stored as given, so the caller and this field share the same Bitmap object.
     */
    private Bitmap obj;						// スタンプ実装クラスで編集取込みする為のフィールド変数
    
    /**
     * Null until setEditBitmapText is first called, and null again after clearEditBitmapText.
     */
    private Bitmap BmpText;					// テキストに必要なフィールド
    private Typeface use_typeface;			// テキスト用で利用
    /**
     * Starts at 0 because Java zero-initialises int fields, while clearColorCode writes -1. A
     * stored color of 0 and the never-set state therefore look the same to getColorCode.
     */
    private int use_color_code;				// テキスト用で利用
    /**
     * Null before setFontName is first called, but a non-null empty String after clearFontName, so
     * a check for "no font" has to handle both states.
     */
    private String font_name;				// テキスト用で利用
    /**
     * Used only by the three OriginalBitmap methods and stays null until setOriginalBitmap is
     * called.
     */
    private Bitmap otiginal_bmp;			// 画像トリミング用 元画像
    /**
     * Holds the trimmed result, read back through getCropBitmap; null until setCropBitmap is
     * called.
     */
    private Bitmap crop_bmp;				// 画像トリミング用 トリミング後の画像
        
    /**
     * Allocated with four slots in onCreate, so the FixedFormCreateBitmap methods accept indexes 0
     * to 3 only. Index 4 throws ArrayIndexOutOfBoundsException.
     */
    private Bitmap[] fixed_form_create_bmp;					// スタンプ実装クラスでも利用するフィールド変数（最大4つ）
    
    // FixedFormActivityでの使用
    private Bitmap[] name_background_bmp;				// 背景画像保存用　最大５
    /**
     * Slot i holds the pattern bitmap for entry i, next to the plain background in
     * name_background_bmp.
     */
    private Bitmap[] name_background_pattern_bmp;		// 背景パターン画像サンプル
    private Typeface[] use_name_typeface;				// 最大５回のタイプフェイスの保存
    /**
     * Slot i of every name_ array describes the same entry i, so these five-element arrays act as
     * parallel columns of one record. Valid indexes are 0 to 4.
     */
    private int[] name_background_color;				// 背景色の保存　最大５
    private int[] use_name_text_color;					// 文字色の保存　最大５
    private String[] name_text;							// テキストの保存　最大５
    private Typeface[] use_name_typeface_line2;			// 2行目のタイプフェイスの保存　最大５
	private String[] name_text_line2;					// 2行目のテキストの保存
	private int[] use_name_text_color_line2;			// 2行目の文字色の保存
    /**
     * Cleared to -1, while a slot that was never set or cleared reads 0.
     */
    private int[] name_alignment_setting;				// 上下中央揃え設定保存　最大５
    private int[] name_alignment_setting_line2;			// 上下中央揃え設定保存（２行目）最大５
    /**
     * Cleared to 0, which is also the value right after allocation.
     */
    private int[] name_text_alignment_size;				// 文字サイズ保存（１行目）最大５
    private int[] name_text_alignment_size_line2;		// 文字サイズ保存（２行目）最大５
    private int[] name_text_alignment_count;			// 文字数保存（１行目）最大５
    private int[] name_text_alignment_count_line2;		// 文字数保存（２行目）最大５
    /**
     * clearNameBackgroundPatternSize writes 800 while a fresh slot holds 0. So the getter returns
     * 0 for an untouched slot and 800 for a cleared one.
     */
    private int[] name_background_pattern_size;			// 背景パターンのサイズ保存 最大５
    private int[] name_stroke_size;						// 文字のフチサイズ保存
    private int[] name_stroke_size_line2;				// 文字のフチサイズ保存（2行目）
    /**
     * Line-1 stroke color, cleared to -10 like the text colors, not to -1 like the background
     * color.
     */
    private int[] name_stroke_color;
	private int[] name_stroke_color_line2;
	
    // FixedFormPenCaseActivityでの使用
    private Bitmap[] senzya_bmp;						// 再編集用画像
    /**
     * Five slots, indexed like senzya_bmp, for the version of the image that includes its
     * background.
     */
    private Bitmap[] senzya_background_bmp;				// 背景込みの画像
    /**
     * Each of the five lists starts empty in onCreate and is replaced by reference in its setter.
     * After a set, the caller's list and this field are the same object.
     */
    private ArrayList<HashMap> senzya_all_item_pos_list_1;
    private ArrayList<HashMap> senzya_all_item_pos_list_2;
    private ArrayList<HashMap> senzya_all_item_pos_list_3;
    private ArrayList<HashMap> senzya_all_item_pos_list_4;
    private ArrayList<HashMap> senzya_all_item_pos_list_5;
    /**
     * The _temp lists are separate fields from the five above. Clearing one list leaves the other
     * untouched unless both were set to the same list object.
     */
    private ArrayList<HashMap> senzya_all_item_pos_list_1_temp;
    private ArrayList<HashMap> senzya_all_item_pos_list_2_temp;
    private ArrayList<HashMap> senzya_all_item_pos_list_3_temp;
    private ArrayList<HashMap> senzya_all_item_pos_list_4_temp;
    private ArrayList<HashMap> senzya_all_item_pos_list_5_temp;
    
    /**
     * Starts as an empty list and, like the senzya lists, is replaced by reference in
     * setUchiwaAllItemPosList.
     */
    private ArrayList<HashMap> uchiwa_all_item_pos_list;	// アイテムのPositionを一時的に保存する為の場所
    
    // EditPenCaseActivityでの使用
    private ArrayList<Map<String, String>> mPublicSozaiList;
    /**
     * Created empty in onCreate, so getPublicPrintSheetList never returns null unless null is
     * passed to the setter.
     */
    private ArrayList<Map<String, String>> mPublicPrintSheetList;
    /**
     * Single bitmap slot; null until setEditUchiwaBackgroundBitmap is called and after the clear
     * method.
     */
    private Bitmap mBmpUchiwaBackground;									// 背景画像保存する為のフィールド
    
	/**
	 * Four-slot arrays from onCreate. Slot i of each teikei_ array belongs to the same entry, so
	 * valid indexes are 0 to 3, one fewer than the name arrays.
	 */
	private int[] teikei_background_color_1;
	private int[] teikei_background_color_2;
	/**
	 * One Uri per slot, null until set and after clearUriTeikeiBackground.
	 */
	private Uri[] uri_teikei_background;
	private int[] teikei_background_pattern_resource_id;
	private int[] teikei_background_pattern_size;
	private int[] teikei_direction_gradation;
	/**
	 * Boolean arrays start false, the same value the clear methods write, so cleared and untouched
	 * slots cannot be told apart.
	 */
	private boolean[] teikei_use_gradation;
	private int[] teikei_stroke_width_1;
	private int[] teikei_stroke_width_2;
	private int[] teikei_stroke_color_1;
	private int[] teikei_stroke_color_2;
	private boolean[] teikei_use_stroke_1;
	private boolean[] teikei_use_stroke_2;
    
    // リサイズ用の共通変数
    private final static String[] size_type = {"SIZE_1", "SIZE_3", "SIZE_2", "SIZE_4", "SIZE_5", "SIZE_6", "SIZE_7", "SIZE_8", "SIZE_9", "SIZE_10", "SIZE_33",
            "SIZE_21", "SIZE_22", "SIZE_23", "SIZE_24", "SIZE_25", "SIZE_26", "SIZE_11", "SIZE_12", "SIZE_13", "SIZE_14", "SIZE_15", "SIZE_16",
            "SIZE_17", "SIZE_18", "SIZE_19", "SIZE_20", "SIZE_34", "SIZE_27", "SIZE_28", "SIZE_29", "SIZE_30", "SIZE_31", "SIZE_32"};

    // アプリ起動後、他の全てのActivity共通で利用されるメソッド
    @Override
    public void onCreate() {
        super.onCreate();
        // Realmの初期化をします。
    	Realm.init(this);
        // Builds a configuration with schema version 1 and installs it as the default, which is
        // what Realm.getDefaultInstance() opens.
        RealmConfiguration realmConfig = new RealmConfiguration.Builder().schemaVersion(1).build();
        Realm.setDefaultConfiguration(realmConfig);

        Log.v(TAG, "--- onCreate() in ---");
        
        // Until these allocations run, every indexed accessor would throw NullPointerException.
        // Android calls Application.onCreate before it creates any Activity of the process, so the
        // arrays are ready first.
        fixed_form_create_bmp = new Bitmap[4];
        
        // Five slots per name_ array, one for each entry.
        name_background_bmp = new Bitmap[5];
        name_background_pattern_bmp = new Bitmap[5];
        use_name_typeface = new Typeface[5];
        name_text = new String[5];
        name_background_color = new int[5];
        use_name_text_color = new int[5];

        use_name_text_color_line2 = new int[5];
        use_name_typeface_line2 = new Typeface[5];
        name_text_line2 = new String[5];
        
        name_alignment_setting = new int[5];
        name_alignment_setting_line2 = new int[5];
        name_text_alignment_size = new int[5];
        name_text_alignment_size_line2 = new int[5];
        name_text_alignment_count = new int[5];
        name_text_alignment_count_line2 = new int[5];
        name_background_pattern_size = new int[5];
        name_stroke_size = new int[5];
        name_stroke_size_line2 = new int[5];
        name_stroke_color = new int[5];
        name_stroke_color_line2 = new int[5];

        // Five senzya bitmap slots, plus the position lists and their _temp partners, all starting
        // empty.
        senzya_bmp = new Bitmap[5];
        senzya_background_bmp = new Bitmap[5];
        senzya_all_item_pos_list_1 = new ArrayList<HashMap>();
        senzya_all_item_pos_list_2 = new ArrayList<HashMap>();
        senzya_all_item_pos_list_3 = new ArrayList<HashMap>();
        senzya_all_item_pos_list_4 = new ArrayList<HashMap>();
        senzya_all_item_pos_list_5 = new ArrayList<HashMap>();
        
        senzya_all_item_pos_list_1_temp = new ArrayList<HashMap>();
        senzya_all_item_pos_list_2_temp = new ArrayList<HashMap>();
        senzya_all_item_pos_list_3_temp = new ArrayList<HashMap>();
        senzya_all_item_pos_list_4_temp = new ArrayList<HashMap>();
        senzya_all_item_pos_list_5_temp = new ArrayList<HashMap>();
        
        // An empty list, so clearUchiwaAllItemPosList works even before the setter has been
        // called.
        uchiwa_all_item_pos_list = new ArrayList<HashMap>();
        
        mPublicSozaiList = new ArrayList<>();
        mPublicPrintSheetList = new ArrayList<>();
        // Four slots per teikei_ array.
        uri_teikei_background = new Uri[4];
    	// The int arrays here start at 0 and are not filled with the -1 their clear methods write.
    	// A get before any set or clear therefore returns 0.
    	teikei_background_color_1 = new int[4];
		teikei_background_color_2 = new int[4];
    	teikei_background_pattern_resource_id = new int[4];
		teikei_background_pattern_size = new int[4];
		teikei_direction_gradation = new int[4];
		teikei_use_gradation = new boolean[4];
		teikei_stroke_width_1 = new int[4];
		teikei_stroke_width_2 = new int[4];
		teikei_stroke_color_1 = new int[4];
		teikei_stroke_color_2 = new int[4];
		teikei_use_stroke_1 = new boolean[4];
		teikei_use_stroke_2 = new boolean[4];
    }

    // アプリ終了時に呼ばれるメソッド
    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android does not call onTerminate on production devices, so this log line appears only
        // in emulated processes. Nothing here is released on exit.
        Log.v(TAG, "--- onTerminate() in ---");
    }

    // スタンプクラスで切り抜きした画像を編集取込みする際に必要なメソッド
    public void setEditBitmap(Bitmap bmp){
        // Stores the reference without copying, so any later change to that Bitmap through another
        // holder shows up in getEditBitmap.
        obj = bmp;
    }

    // 切り抜き画像を呼び出すメソッド
    public Bitmap getEditBitmap(){
        return obj;
    }

    // 切り抜き画像を破棄するメソッド
    public void clearEditBitmap(){
        // Dropping the reference lets the bitmap be garbage-collected once nothing else holds it.
        // The Bitmap itself is not recycled.
        obj = null;
    }

    // テキスト用のフォントを保持するメソッド
    public void setTypeface(Typeface set_typeface){
        use_typeface = set_typeface;
    }

    // テキスト用のフォントを返すメソッド
    public Typeface getTypeface(){
        return use_typeface;
    }

    // テキスト用のフォントを破棄するメソッド
    public void clearTypeface(){
        use_typeface = null;
    }

    // ColorPickerクラスで色選択した色コードを編集で有効出来るようにするメソッド
    public void setColorCode(int color_code){
        use_color_code = color_code;
    }

    // ColorPickerで指定したcolor_codeを編集取込みする際に必要なメソッド
    public int getColorCode(){
        return use_color_code;
    }

    // ColorPickerで指定した色を破棄するメソッド
    public void clearColorCode(){
        // Writes -1, which differs from the initial 0 that the field holds before any set.
        use_color_code = -1;
    }

    // TypefaceChoiceクラスでフォントファイル (.ttf) 名を有効にする為のメソッド
    public void setFontName(String set_font_name){
        font_name = set_font_name;
    }

    // フォントファイル (.ttf) 名を取得する為のメソッド
    public String getFontName(){
        return font_name;
    }

    // フォントファイル (.ttf) 名を破棄する為のメソッド
    public void clearFontName(){
        // Writes an empty String rather than null (see font_name).
        font_name = "";
    }

    // 画像トリミング用 加工前の元画像を渡すメソッド
    public void setOriginalBitmap(Bitmap bmp){
        otiginal_bmp = bmp;
    }

    // 画像トリミング用 加工前の元画像を取得するメソッド
    public Bitmap getOriginalBitmap(){
        return otiginal_bmp;
    }

    // 画像トリミング用 元画像を破棄するメソッド
    public void clearOriginalBitmap(){
        otiginal_bmp = null;
    }

    // 画像トリミング用 トリミング後のビットマップを渡すメソッド
    public void setCropBitmap(Bitmap bmp){
        crop_bmp = bmp;
    }

    // 画像トリミング用 トリミング後のビットマップを取得するメソッド
    public Bitmap getCropBitmap(){
        // Returns null until setCropBitmap has stored a bitmap.
        return crop_bmp;
    }

    // ------------FixedFormActivity用に加えた項目-----------------------------------------------
    // FixedFormActivityでBitmapを一時保存するメソッド
    // 編集画面で使用する選択アイテム生成画像
    public void setFixedFormCreateBitmap(Bitmap bmp, int array_name_count){
        // The index is not checked here. Any value outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException from the array access.
        fixed_form_create_bmp[array_name_count] = bmp;
    }

    // FixedFormActivityで選択アイテムBitmapを返すメソッド
    public Bitmap getFixedFormCreateBitmap(int array_name_count){
        return fixed_form_create_bmp[array_name_count];
    }

    // FixedFormActivityで保持している選択アイテムBitmapを破棄するメソッド
    public void clearFixedFormCreateBitmap(int array_name_count){
        fixed_form_create_bmp[array_name_count] = null;
    }


    // 表側-背景画像保存
    public void setNameBackgroundBitmap(Bitmap bmp, int array_name_count){
        // Index 0 to 4. The bitmap is stored by reference, as in the other setters.
        name_background_bmp[array_name_count] = bmp;
    }

    public Bitmap getNameBackgroundBitmap(int array_name_count){
        return name_background_bmp[array_name_count];
    }

    public void clearNameBackgroundBitmap(int array_name_count){
        name_background_bmp[array_name_count] = null;
    }

    // 表側－背景パターン画像保存
    public void setNameBackgroundPatternBitmap(Bitmap bmp, int array_name_count){
        name_background_pattern_bmp[array_name_count] = bmp;
    }

    public Bitmap getNameBackgroundPatternBitmap(int array_name_count){
        return name_background_pattern_bmp[array_name_count];
    }

    public void clearNameBackgroundPatternBitmap(int array_name_count){
        // Only drops this slot's pattern bitmap; the matching name_background_pattern_size slot
        // keeps its value.
        name_background_pattern_bmp[array_name_count] = null;
    }

    // 表側-テキストフォント保存
    public void setNameTypeface(Typeface set_typeface, int array_name_count){
        use_name_typeface[array_name_count] = set_typeface;
    }

    public Typeface getNameTypeface(int array_name_count){
        return use_name_typeface[array_name_count];
    }

    public void clearNameTypeface(int array_name_count){
        use_name_typeface[array_name_count] = null;
    }

    // 表側-入力テキスト保存
    public void setNameText(String text, int array_name_count){
        name_text[array_name_count] = text;
    }

    public String getNameText(int array_name_count){
        return name_text[array_name_count];
    }

    public void clearNameText(int array_name_count){
        // Writes null, so getNameText returns null both before the first set and after a clear.
        name_text[array_name_count] = null;
    }

    // 表側-背景色保存
    public void setNameBackgroundColor(int color_code, int array_name_count){
        name_background_color[array_name_count] = color_code;
    }

    public int getNameBackgroundColor(int array_name_count){
        return name_background_color[array_name_count];
    }

    public void clearNameBackgroundColor(int array_name_count){
        // Background color is cleared to -1 while the text and stroke colors are cleared to -10.
        // Code that tests for the cleared state must compare against the sentinel of that
        // particular field.
        name_background_color[array_name_count] = -1;
    }

    // 表側-文字色保存
    public void setNameTextColor(int color_code, int array_name_count){
        use_name_text_color[array_name_count] = color_code;
    }

    public int getNameTextColor(int array_name_count){
        return use_name_text_color[array_name_count];
    }

    public void clearNameTextColor(int array_name_count){
        use_name_text_color[array_name_count] = -10;
    }





    // 表側-テキストフォント保存 2行目
    public void setNameTypefaceLine2(Typeface set_typeface, int array_name_count){
        use_name_typeface_line2[array_name_count] = set_typeface;
    }

    public Typeface getNameTypefaceLine2(int array_name_count){
        return use_name_typeface_line2[array_name_count];
    }

    public void clearNameTypefaceLine2(int array_name_count){
        use_name_typeface_line2[array_name_count] = null;
    }

    // 表側-入力テキスト保存 2行目
    public void setNameTextLine2(String text, int array_name_count){
        name_text_line2[array_name_count] = text;
    }

    public String getNameTextLine2(int array_name_count){
        return name_text_line2[array_name_count];
    }

    public void clearNameTextLine2(int array_name_count){
        name_text_line2[array_name_count] = null;
    }

	// 表側-文字色保存 2行目
	public void setNameTextColorLine2(int color_code, int array_name_count){
		use_name_text_color_line2[array_name_count] = color_code;
	}

	public int getNameTextColorLine2(int array_name_count){
		return use_name_text_color_line2[array_name_count];
	}

	public void clearNameTextColorLine2(int array_name_count){
		// Same -10 sentinel as the line-1 text color.
		use_name_text_color_line2[array_name_count] = -10;
	}



	
	
    // 表側-上下中央揃え設定保存
    public void setNameAlignmentSetting(int key_alignment_setting, int array_name_count){
        name_alignment_setting[array_name_count] = key_alignment_setting;
    }

    public int getNameAlignmentSetting(int array_name_count){
        return name_alignment_setting[array_name_count];
    }

    public void clearNameAlignmentSetting(int array_name_count){
        name_alignment_setting[array_name_count] = -1;
    }

    // 表側-上下中央揃え設定保存 2行目
    public void setNameAlignmentSettingLine2(int key_alignment_setting, int array_name_count){
        name_alignment_setting_line2[array_name_count] = key_alignment_setting;
    }

    public int getNameAlignmentSettingLine2(int array_name_count){
        return name_alignment_setting_line2[array_name_count];
    }

    public void clearNameAlignmentSettingLine2(int array_name_count){
        name_alignment_setting_line2[array_name_count] = -1;
    }








    // 表側-文字サイズ保存
    public void setNameTextAlignmentSize(int size, int array_name_count){
        name_text_alignment_size[array_name_count] = size;
    }

    public int getNameTextAlignmentSize(int array_name_count){
        return name_text_alignment_size[array_name_count];
    }

    public void clearNameTextAlignmentSize(int array_name_count){
        // Writes 0, so a cleared size and an untouched slot both read 0.
        name_text_alignment_size[array_name_count] = 0;
    }

    // 表側-文字サイズ保存 2行目
    public void setNameTextAlignmentSizeLine2(int size, int array_name_count){
        name_text_alignment_size_line2[array_name_count] = size;
    }

    public int getNameTextAlignmentSizeLine2(int array_name_count){
        return name_text_alignment_size_line2[array_name_count];
    }

    public void clearNameTextAlignmentSizeLine2(int array_name_count){
        name_text_alignment_size_line2[array_name_count] = 0;
    }




    // 表側-文字数保存
    public void setNameTextAlignmentCount(int size, int array_name_count){
        name_text_alignment_count[array_name_count] = size;
    }

    public int getNameTextAlignmentCount(int array_name_count){
        return name_text_alignment_count[array_name_count];
    }

    public void clearNameTextAlignmentCount(int array_name_count){
        name_text_alignment_count[array_name_count] = 0;
    }

    // 表側-文字数保存 2行目
    public void setNameTextAlignmentCountLine2(int size, int array_name_count){
        // Same as the line-1 count, but for the line-2 count array.
        name_text_alignment_count_line2[array_name_count] = size;
    }

    public int getNameTextAlignmentCountLine2(int array_name_count){
        return name_text_alignment_count_line2[array_name_count];
    }

    public void clearNameTextAlignmentCountLine2(int array_name_count){
        name_text_alignment_count_line2[array_name_count] = 0;
    }



    // 表側－背景画像パターンサイズ
    public void setNameBackgroundPatternSize(int size, int array_name_count){
        name_background_pattern_size[array_name_count] = size;
    }

    public int getNameBackgroundPatternSize(int array_name_count){
        return name_background_pattern_size[array_name_count];
    }

    public void clearNameBackgroundPatternSize(int array_name_count){
        // Example: after clearNameBackgroundPatternSize(2), getNameBackgroundPatternSize(2)
        // returns 800, while slot 3, never set, still returns 0.
        name_background_pattern_size[array_name_count] = 800;
    }




    // 表側-縁のサイズ
    public void setNameStrokeSize(int size, int array_name_count){
        name_stroke_size[array_name_count] = size;
    }

    public int getNameStrokeSize(int array_name_count){
        return name_stroke_size[array_name_count];
    }

    public void clearNameStrokeSize(int array_name_count){
        // Stroke sizes are cleared to 0 on both lines.
        name_stroke_size[array_name_count] = 0;
    }

    // 表側-縁のサイズ 2行目
    public void setNameStrokeSizeLine2(int size, int array_name_count){
        name_stroke_size_line2[array_name_count] = size;
    }

    public int getNameStrokeSizeLine2(int array_name_count){
        return name_stroke_size_line2[array_name_count];
    }

    public void clearNameStrokeSizeLine2(int array_name_count){
        name_stroke_size_line2[array_name_count] = 0;
    }



    // 表側-縁の色
    public void setNameStrokeColor(int color_code, int array_name_count){
        name_stroke_color[array_name_count] = color_code;
    }

    public int getNameStrokeColor(int array_name_count){
        return name_stroke_color[array_name_count];
    }

    public void clearNameStrokeColor(int array_name_count){
        // Writes -10, matching the text-color sentinel.
        name_stroke_color[array_name_count] = -10;
    }


    // 表側-縁の色 2行目
    public void setNameStrokeColorLine2(int color_code, int array_name_count){
        name_stroke_color_line2[array_name_count] = color_code;
    }

    public int getNameStrokeColorLine2(int array_name_count){
        return name_stroke_color_line2[array_name_count];
    }

    public void clearNameStrokeColorLine2(int array_name_count){
        name_stroke_color_line2[array_name_count] = -10;
    }



    // ------------FixedFormPenCaseActivity（扇子生成・扇子再編集用）-----------------------------------------------
    /* FixedFormPenCaseActivityで使う項目 */
    // 画像の一時保持用
    public void setEditSenzyaBitmap(Bitmap bmp, int array_name_count){
        // Index 0 to 4. These methods replace, read or null out one slot without affecting
        // senzya_background_bmp.
        senzya_bmp[array_name_count] = bmp;
    }

    public Bitmap getEditSenzyaBitmap(int array_name_count){
        return senzya_bmp[array_name_count];
    }

    public void clearEditSenzyaBitmap(int array_name_count){
        senzya_bmp[array_name_count] = null;
    }
    public void setEditSenzyaBackgroundBitmap(Bitmap bmp, int array_name_count){
        senzya_background_bmp[array_name_count] = bmp;
    }

    public Bitmap getEditSenzyaBackgroundBitmap(int array_name_count){
        return senzya_background_bmp[array_name_count];
    }

    public void clearEditSenzyaBackgroundBitmap(int array_name_count){
        senzya_background_bmp[array_name_count] = null;
    }

    // アイテム位置リストの保持
    public void setSenzyaAllItemPosList_1(ArrayList<HashMap> senzya_all_item_pos_list){
        // Replaces the stored reference. The previous list is not emptied, only dropped from this
        // field.
        senzya_all_item_pos_list_1 = senzya_all_item_pos_list;
    }

    public ArrayList<HashMap> getSenzyaAllItemPosList_1(){
        return senzya_all_item_pos_list_1;
    }

    public void clearSenzyaAllItemPosList_1(){
        // clear() empties the list object currently stored, which is the same object the caller
        // passed to the setter, so a list still held elsewhere also becomes empty. If null was
        // set, this throws NullPointerException.
        senzya_all_item_pos_list_1.clear();
    }
        
    public void setSenzyaAllItemPosList_2(ArrayList<HashMap> senzya_all_item_pos_list){
        senzya_all_item_pos_list_2 = senzya_all_item_pos_list;
    }

    public ArrayList<HashMap> getSenzyaAllItemPosList_2(){
        return senzya_all_item_pos_list_2;
    }

    public void clearSenzyaAllItemPosList_2(){
        // Behaves like clearSenzyaAllItemPosList_1, but for the second list.
        senzya_all_item_pos_list_2.clear();
    }
    
    public void setSenzyaAllItemPosList_3(ArrayList<HashMap> senzya_all_item_pos_list){
        senzya_all_item_pos_list_3 = senzya_all_item_pos_list;
    }

    public ArrayList<HashMap> getSenzyaAllItemPosList_3(){
        return senzya_all_item_pos_list_3;
    }

    public void clearSenzyaAllItemPosList_3(){
        senzya_all_item_pos_list_3.clear();
    }
    
    public void setSenzyaAllItemPosList_4(ArrayList<HashMap> senzya_all_item_pos_list){
        senzya_all_item_pos_list_4 = senzya_all_item_pos_list;
    }

    public ArrayList<HashMap> getSenzyaAllItemPosList_4(){
        return senzya_all_item_pos_list_4;
    }

    public void clearSenzyaAllItemPosList_4(){
        senzya_all_item_pos_list_4.clear();
    }
    
    public void setSenzyaAllItemPosList_5(ArrayList<HashMap> senzya_all_item_pos_list){
        senzya_all_item_pos_list_5 = senzya_all_item_pos_list;
    }

    public ArrayList<HashMap> getSenzyaAllItemPosList_5(){
        return senzya_all_item_pos_list_5;
    }

    public void clearSenzyaAllItemPosList_5(){
        senzya_all_item_pos_list_5.clear();
    }
    
    
    
    
    public void setSenzyaAllItemPosList_1_temp(ArrayList<HashMap> senzya_all_item_pos_list){
        // Replaces the reference just like the non-temp setters; no copy is made between a list
        // and its _temp partner.
        senzya_all_item_pos_list_1_temp = senzya_all_item_pos_list;
    }

    public ArrayList<HashMap> getSenzyaAllItemPosList_1_temp(){
        return senzya_all_item_pos_list_1_temp;
    }

    public void clearSenzyaAllItemPosList_1_temp(){
        // Empties the shared list object in place, as the non-temp clear methods do.
        senzya_all_item_pos_list_1_temp.clear();
    }

        
    public void setSenzyaAllItemPosList_2_temp(ArrayList<HashMap> senzya_all_item_pos_list){
        senzya_all_item_pos_list_2_temp = senzya_all_item_pos_list;
    }

    public ArrayList<HashMap> getSenzyaAllItemPosList_2_temp(){
        return senzya_all_item_pos_list_2_temp;
    }

    public void clearSenzyaAllItemPosList_2_temp(){
        senzya_all_item_pos_list_2_temp.clear();
    }
    
    public void setSenzyaAllItemPosList_3_temp(ArrayList<HashMap> senzya_all_item_pos_list){
        senzya_all_item_pos_list_3_temp = senzya_all_item_pos_list;
    }

    public ArrayList<HashMap> getSenzyaAllItemPosList_3_temp(){
        return senzya_all_item_pos_list_3_temp;
    }

    public void clearSenzyaAllItemPosList_3_temp(){
        senzya_all_item_pos_list_3_temp.clear();
    }
    
    public void setSenzyaAllItemPosList_4_temp(ArrayList<HashMap> senzya_all_item_pos_list){
        senzya_all_item_pos_list_4_temp = senzya_all_item_pos_list;
    }

    public ArrayList<HashMap> getSenzyaAllItemPosList_4_temp(){
        return senzya_all_item_pos_list_4_temp;
    }

    public void clearSenzyaAllItemPosList_4_temp(){
        senzya_all_item_pos_list_4_temp.clear();
    }
    // ------------FixedFormTextClassActivity用に加えた項目-----------------------------------------------
    // TextContentInputClassで編集取込みする際に必要なメソッド
    public void setEditBitmapText(Bitmap bmp){
        // Stored by reference and independent of the obj slot used by setEditBitmap.
        BmpText = bmp;
    }

    // テキストのコンテンツで選択した編集画像を返すメソッド
    public Bitmap getEditBitmapText(){
        return BmpText;
    }

    // テキストのコンテンツで保持されている画像を破棄するメソッド
    public void clearEditBitmapText(){
        BmpText = null;
    }

    // リサイズ用文字列 ->配列番号を返す（見つからない場合は要素数）
    public int getNameSizeListNum(String st_print_sizes){
        // Declared outside the loop so its value survives the loop. A break leaves it at the
        // matching index, and running off the end leaves it at size_type.length.
        int array_num;
        // Linear scan in table order; the first exact match wins.
        for (array_num = 0; array_num < size_type.length; array_num++) {
            // Calls equals on the argument, so a null key throws NullPointerException. The match
            // is exact and case-sensitive.
            if (st_print_sizes.equals(size_type[array_num])) {
                break;
            }
        }

        // Examples: "SIZE_3" returns 1. "SIZE_35" matches nothing and returns 34, which is not a
        // valid index into size_type, so callers must check for it before indexing.
        return array_num;
    }

    // PenCase専用ItemPosList保持用 ArrayListメソッド
    public void setUchiwaAllItemPosList(ArrayList<HashMap> senzya_all_item_pos_list){
        // Stores the given list by reference, replacing the initial empty list.
        uchiwa_all_item_pos_list = senzya_all_item_pos_list;
    }

    public ArrayList<HashMap> getUchiwaAllItemPosList(){
        return uchiwa_all_item_pos_list;
    }

    public void clearUchiwaAllItemPosList(){
        // Empties the stored list object in place, which also empties it for any other holder.
        // Throws NullPointerException if null was set.
        uchiwa_all_item_pos_list.clear();
    }

    // 編集用エレメントリスト(Map型) Application保存
    public void setPublicSozaiList(ArrayList<Map<String, String>> public_sozai_list){
        // Replaces the reference; the old list is not cleared.
        mPublicSozaiList = public_sozai_list;
    }

    public ArrayList<Map<String, String>> getPublicSozaiList(){
        return mPublicSozaiList;
    }

    public void clearPublicSozaiList(){
        // Empties the list currently stored, including for whoever passed it to the setter.
        mPublicSozaiList.clear();
    }

    // 加工用シートリスト(Map型)
    public void setPublicPrintSheetList(ArrayList<Map<String, String>> public_print_sheet_list){
        mPublicPrintSheetList = public_print_sheet_list;
    }

    public ArrayList<Map<String, String>> getPublicPrintSheetList(){
        return mPublicPrintSheetList;
    }

    public void clearPublicPrintSheetList(){
        // Same in-place clearing as clearPublicSozaiList.
        mPublicPrintSheetList.clear();
    }
    
    // 編集用の背景画像保持
    public void setEditUchiwaBackgroundBitmap(Bitmap bmp){
        mBmpUchiwaBackground = bmp;
    }

    public Bitmap getEditUchiwaBackgroundBitmap(){
        return mBmpUchiwaBackground;
    }

    public void clearEditUchiwaBackgroundBitmap(){
        // Only drops the reference; the Bitmap is not recycled.
        mBmpUchiwaBackground = null;
    }
    
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~background~~~~~~~~~~~~~~~
    // URI型の画像パスを保持する為のメソッド
    public void setUriTeikeiBackground(Uri uri, int array_name_count){
        // Teikei arrays have four slots, so index 4, which is valid for the name arrays, throws
        // here.
        uri_teikei_background[array_name_count] = uri;
    }

    public Uri getUriTeikeiBackground(int array_name_count){
        return uri_teikei_background[array_name_count];
    }

    public void clearUriTeikeiBackground(int array_name_count){
        uri_teikei_background[array_name_count] = null;
    }

    // カラーコード1の保存
    public void setTeikeiBackgroundColor1(int color_code, int array_name_count){
        teikei_background_color_1[array_name_count] = color_code;
    }

    // カラーコード1を返す
    public int getTeikeiBackgroundColor1(int array_name_count){
        return teikei_background_color_1[array_name_count];
    }

    public void clearTeikeiBackgroundColor1(int array_name_count){
        // Both background colors are cleared to -1, while fresh slots read 0.
        teikei_background_color_1[array_name_count] = -1;
    }

    // カラーコード2の保存
    public void setTeikeiBackgroundColor2(int color_code, int array_name_count){
        teikei_background_color_2[array_name_count] = color_code;
    }

    // カラーコード2を返す
    public int getTeikeiBackgroundColor2(int array_name_count){
        return teikei_background_color_2[array_name_count];
    }

    public void clearTeikeiBackgroundColor2(int array_name_count){
        teikei_background_color_2[array_name_count] = -1;
    }
    
    // 指定された画像リソースIDの保存
    public void setTeikeiBackgroundPatternResourceID(int resource_id, int array_name_count){
        teikei_background_pattern_resource_id[array_name_count] = resource_id;
    }

    // 画像リソースIDを返す
    public int getTeikeiBackgroundPatternResourceID(int array_name_count){
        return teikei_background_pattern_resource_id[array_name_count];
    }

    // 画像リソースIDの破棄
    public void clearTeikeiBackgroundPatternResourceID(int array_name_count){
        // Writes -1, so a cleared slot is distinguishable from an untouched one, which reads 0.
        teikei_background_pattern_resource_id[array_name_count] = -1;
    }
    
    
    // 画像パターンのサイズを保持
    public void setTeikeiBackgroundPatternSize(int size, int array_name_count){
        teikei_background_pattern_size[array_name_count] = size;
    }

    // 画像パターンのサイズを返す
    public int getTeikeiBackgroundPatternSize(int array_name_count){
        return teikei_background_pattern_size[array_name_count];
    }

    // サイズの保持破棄
    public void clearTeikeiBackgroundPatternSize(int array_name_count){
        // Writes -1, unlike name_background_pattern_size, which is cleared to 800.
        teikei_background_pattern_size[array_name_count] = -1;
    }

    // グラデーションの向きを保持
    public void setTeikeiDirectionGradation(int direction, int array_name_count){
        teikei_direction_gradation[array_name_count] = direction;
    }

    // グラデーションの向きを返す
    public int getTeikeiDirectionGradation(int array_name_count){
        return teikei_direction_gradation[array_name_count];
    }

    // グラデーションの向きを破棄
    public void clearTeikeiDirectionGradation(int array_name_count){
        // Writes -1, while an untouched slot reads 0.
        teikei_direction_gradation[array_name_count] = -1;
    }
    
    // グラデーションの適用状態を保持
    public void setTeikeiUseGradation(boolean use_flag, int array_name_count){
        teikei_use_gradation[array_name_count] = use_flag;
    }

    // グラデーションの適用状態を返す
    public boolean getTeikeiUseGradation(int array_name_count){
        return teikei_use_gradation[array_name_count];
    }

    // グラデーション無しの状態を保持
    public void clearTeikeiUseGradation(int array_name_count){
        // Writes false, the same as a fresh slot, so clearing and never setting give the same
        // result.
        teikei_use_gradation[array_name_count] = false;
    }

    // フチ線の横幅１を保存
    public void setTeikeiStrokeWidth1(int width, int array_name_count){
        teikei_stroke_width_1[array_name_count] = width;
    }

    // フチ線の横幅１を返す
    public int getTeikeiStrokeWidth1(int array_name_count){
        return teikei_stroke_width_1[array_name_count];
    }

    // フチ線の横幅１を破棄
    public void clearTeikeiStrokeWidth1(int array_name_count){
        // Both stroke widths are cleared to -1 and start at 0.
        teikei_stroke_width_1[array_name_count] = -1;
    }

    // フチ線の横幅2を保存
    public void setTeikeiStrokeWidth2(int width, int array_name_count){
        teikei_stroke_width_2[array_name_count] = width;
    }

    // フチ線の横幅2を返す
    public int getTeikeiStrokeWidth2(int array_name_count){
        return teikei_stroke_width_2[array_name_count];
    }

    // フチ線の横幅2を破棄
    public void clearTeikeiStrokeWidth2(int array_name_count){
        teikei_stroke_width_2[array_name_count] = -1;
    }

    // フチ線の色1の保存
    public void setTeikeiStrokeColor1(int color_code, int array_name_count){
        teikei_stroke_color_1[array_name_count] = color_code;
    }

    // フチ線の色1を返す
    public int getTeikeiStrokeColor1(int array_name_count){
        return teikei_stroke_color_1[array_name_count];
    }

    // フチ線の色1を破棄
    public void clearTeikeiStrokeColor1(int array_name_count){
        // Stroke colors here are cleared to -1, not the -10 used for the name stroke colors.
        teikei_stroke_color_1[array_name_count] = -1;
    }

    // フチ線の色2の保存
    public void setTeikeiStrokeColor2(int color_code, int array_name_count){
        teikei_stroke_color_2[array_name_count] = color_code;
    }

    // フチ線の色2を返す
    public int getTeikeiStrokeColor2(int array_name_count){
        return teikei_stroke_color_2[array_name_count];
    }

    // フチ線の色2を破棄
    public void clearTeikeiStrokeColor2(int array_name_count){
        teikei_stroke_color_2[array_name_count] = -1;
    }

    // フチ線の適用状態を保持
    public void setTeikeiUseStroke1(boolean use_flag, int array_name_count){
        teikei_use_stroke_1[array_name_count] = use_flag;
    }

    // フチ線の適用状態を返す
    public boolean getTeikeiUseStroke1(int array_name_count){
        return teikei_use_stroke_1[array_name_count];
    }

    // フチ線無しの状態を保持
    public void clearTeikeiUseStroke1(int array_name_count){
        // Writes false, matching the initial value of teikei_use_stroke_1.
        teikei_use_stroke_1[array_name_count] = false;
    }

    // フチ線の適用状態を保持
    public void setTeikeiUseStroke2(boolean use_flag, int array_name_count){
        teikei_use_stroke_2[array_name_count] = use_flag;
    }

    // フチ線の適用状態を返す
    public boolean getTeikeiUseStroke2(int array_name_count){
        return teikei_use_stroke_2[array_name_count];
    }

    // フチ線無しの状態を保持
    public void clearTeikeiUseStroke2(int array_name_count){
        // Writes false, matching the initial value of teikei_use_stroke_2.
        teikei_use_stroke_2[array_name_count] = false;
    }
    
}
