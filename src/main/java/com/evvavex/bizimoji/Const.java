/*
 * Holds the app's fixed values as compile-time constants, grouped in nested classes by where they
 * are used. The groups are Intent extra keys and their values, shared-preference keys, server
 * addresses built on one DOMAIN string, JSON request and reply field names with their expected
 * string values, and print, sheet and sticker sizes in millimetres or pixels. There is no state
 * and no method; every field is a static final primitive or String with a constant initializer, so
 * javac copies each value into the classes that read it, and a changed value reaches a caller only
 * when that caller is recompiled. Request names under JSon.Post and reply names under
 * JSon.Response are declared per endpoint, so one wire name such as from_app_type is repeated in
 * many classes rather than shared. Several groups are linked only by equal literals or by matching
 * SIZE_n suffixes, so editing one side alone breaks the match.
 */
package com.evvavex.bizimoji;

/**
 * Acts purely as a namespace: no constructor, no instance fields and no methods. Every nested
 * class is a non-static inner class that holds only static constants, so callers use qualified
 * paths such as Const.Intent.Keys.NAME_TEXT and never need an instance of any of these classes.
 */
public class Const {

    // アプリ名
    public static final String APP_TAG = "コンビニビジ文字プリント";
    // アプリトークン
    public static final String APP_TOKEN = "YOUR_APP_TOKEN";
    /**
     * Because this is a static final boolean compile-time constant, javac drops an if
     * (Const.DEBUG) block entirely while it is false. Setting it to true changes only classes that
     * are recompiled against the new value; already compiled classes keep the old inlined false.
     */
    public static final boolean DEBUG = false;
    // デバイス種類
    public static final String DEVICE_TYPE = "Android";
    // 元画像の最大ピクセルサイズ
    public static final int ORIGINAL_BITMAP_MAX_PIXCEL_SIZE = 3508;

    // 通信関連
    /**
     * サーバー接続時のタイムアウト時間（ミリ秒）
     */
    public static final int SERVER_CONNECTION_TIMEOUT = 150 * 1000;
    /**
     * サーバー接続後のタイムアウト時間（ミリ秒）
     */
    public static final int SERVER_READ_TIMEOUT = 150 * 1000;

    // シートのガイド線の太さ
    public static final int SHEET_GUIDE_LINE_WIDTH = 150;
    // シートの背景パターンのサイズ
    public static final int SHEET_PATTERN_SIZE = 50;
    /**
     * The three named pattern sizes step down by 200 each, from 1000 to 800 to 600. They are
     * separate from SHEET_PATTERN_SIZE above, whose value of 50 is not one of these steps, so code
     * that picks a size by name gets one of these three ints.
     */
    public static final int SHEET_PATTERN_SIZE_LARGE = 1000;
    /**
     * Middle step at 800, exactly 200 below LARGE and 200 above SMALL.
     */
    public static final int SHEET_PATTERN_SIZE_MEDIUM = 800;
    /**
     * SMALL is the lowest named step at 600; a pattern size below it has no named constant here.
     */
    public static final int SHEET_PATTERN_SIZE_SMALL = 600;
    // バージョン名
    public static final String VER_NAME = "1.1.2";
    // 退会用パラメータ
    public static final String WITHDRAWAL_PARAM = "YOUR_WITHDRAWAL_PARAM";

    // Intentの受け渡しのキーと値
    public class Intent {
        /**
         * Each key is the String name of an Intent extra, and a sender and a receiver meet only
         * when both use the same literal. Bundle keys are matched case-sensitively, so the mix of
         * upper-case literals such as EDIT_KIND and lower-case ones such as edit_paper_size must
         * be kept exactly. Because the enclosing class is named Intent, inside Const the simple
         * name Intent means this nested class, not android.content.Intent.
         */
        public class Keys {
            // 画像加工画面の起動元
            public static final String ADJUST_SEAL_REQUEST_TYPE = "ADJUST_SEAL_REQUEST_TYPE";
            // 画像調整画面用
            public static final String ADJUST_TYPE = "ADJUST_TYPE";

            // お知らせ
            public static final String ANNOUNCE_IMAGE_PATH_1 = "ANNOUNCE_IMAGE_PATH_1";
            /**
             * The three numbered image path keys line up with the imgpath_1 to imgpath_3 fields of
             * JSon.Response.GetAnnounceList, giving one announcement room for three images passed
             * between screens.
             */
            public static final String ANNOUNCE_IMAGE_PATH_2 = "ANNOUNCE_IMAGE_PATH_2";
            /**
             * Second image slot; getStringExtra returns null for a key that was never put, so a
             * receiver reading slot 2 or 3 for an announcement with fewer images gets null rather
             * than an empty string.
             */
            public static final String ANNOUNCE_IMAGE_PATH_3 = "ANNOUNCE_IMAGE_PATH_3";
            /**
             * Body text of an announcement, the Intent counterpart of the info_description reply
             * field.
             */
            public static final String ANNOUNCE_INFO_DESCRIPTION = "ANNOUNCE_INFO_DESCRIPTION";
            /**
             * Its literal differs from INFO_TITLE further down, so this key and INFO_TITLE address
             * two separate extras even when one screen sets both.
             */
            public static final String ANNOUNCE_INFO_TITLE = "ANNOUNCE_INFO_TITLE";
            /**
             * Announcement address extra; separate from INFO_URL below for the same reason as the
             * title key.
             */
            public static final String ANNOUNCE_INFO_URL = "ANNOUNCE_INFO_URL";
            /**
             * Start date extra, the counterpart of the start_date field in the announcement list
             * reply; no parsing happens here, so the text keeps whatever form the server sent.
             */
            public static final String ANNOUNCE_START_DATE = "ANNOUNCE_START_DATE";

            // 受け取る印影の種類
            public static final String CABINET_SEAL_REQUEST_CONTENT_TYPE = "CABINET_SEAL_REQUEST_CONTENT_TYPE";
            // マイキャビネットからのIntentKey
            // 印影画像のパス
            public static final String CABINET_SEAL_IMAGE_PATH = "CABINET_SEAL_IMAGE_PATH";
            // サシフダタイプ
            public static final String SASHIFUDA_TYPE = "SASHIFUDA_TYPE";
            // 印影の公開フラグ
            public static final String CABINET_SEAL_OPEN_FLAG = "CABINET_SEAL_OPEN_FLAG";
            // ダウンロードしたコンテンツかのフラグ
            public static final String CABINET_IS_DOWNLOAD_FLAG = "CABINET_IS_DOWNLOAD_FLAG";
            // 印影レックID
            public static final String CABINET_SEAL_REC_ID = "CABINET_SEAL_REC_ID";

            // 印影名
            public static final String CABINET_SEAL_NAME = "CABINET_SEAL_NAME";
            // 印影の作成日　格納日
            public static final String CABINET_SEAL_CREATE_DATE = "CABINET_SEAL_CREATE_DATE";
            // 印影の種類
            public static final String CABINET_SEAL_TYPE = "CABINET_SEAL_TYPE";

            // 千社札フラグ
            public static final String CABINET_SENZYAFUDA_SEAL_FLAG = "SENZYAFUDA_SEAL_FLAG";
            // 千社札サイズタイプ
            public static final String CABINET_SENZYAFUDA_SIZE_TYPE = "SENZYAFUDA_SIZE_TYPE";
            // 名前印フラグ
            public static final String CABINET_NAME_SEAL_FLAG = "NAME_SEAL_FLAG";
            // 名前印サイズタイプ
            public static final String CABINET_NAME_SIZE_TYPE = "NAME_SIZE_TYPE";
            /**
             * Unlike many cabinet keys, the literal is the constant name itself. It is a separate
             * extra from CABINET_BIZIMOJI_USER_NAME just below even though both are named for a
             * user name, so writing one does not fill the other.
             */
            public static final String CABINET_BIZISEAL_USER_NAME = "CABINET_BIZISEAL_USER_NAME";
            // 作成ユーザ名
            public static final String CABINET_BIZIMOJI_USER_NAME = "CABINET_BIZIMOJI_USER_NAME";
            // 作成ユーザのレックID
            public static final String CABINET_BIZIMOJI_USER_RECORD_ID = "CABINET_BIZIMOJI_USER_RECORD_ID";

            // マイキャビネットの種類
            public static final String CABINET_KIND = "CABINET_KIND";

            // 名刺画像のパス
            public static final String CABINET_CARD_IMAGE_PATH = "CABINET_CARD_IMAGE_PATH";
            // シート画像のパス
            public static final String CABINET_SHEET_IMAGE_PATH = "CABINET_SHEET_IMAGE_PATH";
            // 名刺の作成日　格納日
            public static final String CABINET_CARD_CREATE_DATE = "CABINET_CARD_CREATE_DATE";
            // 名刺の削除日
            public static final String CABINET_CARD_DELETE_DATE = "CABINET_CARD_DELETE_DATE";
            // シートの作成日　格納日
            public static final String CABINET_SHEET_CREATE_DATE = "CABINET_SHEET_CREATE_DATE";
            // 印刷回数
            public static final String CABINET_CARD_PRINT_NUMBER = "CABINET_CARD_PRINT_NUMBER";
            // 印刷回数
            public static final String CABINET_SHEET_PRINT_NUMBER = "CABINET_SHEET_PRINT_NUMBER";

            // 名刺レックID
            public static final String CABINET_CARD_RECORD_ID = "CABINET_CARD_RECORD_ID";
            // シートレックID
            public static final String CABINET_SHEET_REC_ID = "CABINET_SHEET_REC_ID";

            // 名刺タイプ
            public static final String CABINET_CARD_TYPE = "CABINET_CARD_TYPE";
            // シートタイプ
            public static final String CABINET_SHEET_TYPE = "CABINET_SHEET_TYPE";

            // 名刺作成タイプ
            public static final String CABINET_CARD_CREATE_TYPE = "CABINET_CARD_CREATE_TYPE";
            // 名刺作成のジェネレートを含むタイプ
            public static final String CABINET_CARD_GENERATE_CREATE_TYPE = "CABINET_CARD_GENERATE_CREATE_TYPE";
            // シートの名前
            public static final String CABINET_SHEET_NAME = "CABINET_SHEET_NAME";
            // シートの公開フラグ
            public static final String CABINET_SHEET_OPEN_FLAG = "CABINET_SHEET_OPEN_FLAG";

            // シートのサイズ
            public static final String CABINET_SHEET_SIZE = "CABINET_SHEET_SIZE";

            // 背景画像のURI
            public static final String BITMAP_BACKGROUND_URI = "BITMAP_BACKGROUND_URI";

            // 千社札編集画面のリクエストコードと結果
            public static final String SENZYA_EDIT_REQUEST_CODE = "SENZYA_EDIT_REQUEST_CODE";
            /**
             * Pairs with SENZYA_EDIT_REQUEST_CODE just above: one names the request and this one
             * the result, and both are extra keys, separate from the int request code an activity
             * result carries.
             */
            public static final String SENZYA_EDIT_RESULT = "SENZYA_EDIT_RESULT";

            // サムネイル取得の種類
            public static final String CABINET_GET_THUM_KIND = "CABINET_GET_THUM_KIND";

            // マイキャビネットの結果の種類
            public static final String CABINET_GET_RESULT_TYPE = "CABINET_GET_RESULT_TYPE";

            // 名前か千社札か
            public static final String SEAL_NUM_KIND = "SEAL_NUM_KIND";

            // マイキャビネットのタブ位置
            public static final String OPEN_CABINET_TAB_POSITION = "OPEN_CABINET_TAB_POSITION";

            // プライバシーポリシー画面のキャビネット種類
            public static final String PRIVACY_POLICY_CABINET_KIND = "PRIVACY_POLICY_CABINET_KIND";

            // 用紙サイズ
            public static final String EDIT_PAPER_SIZE = "edit_paper_size";
            // カテゴリ名
            public static final String EDIT_CATEGORY_NAME = "edit_category_name";
            // シートの種類
            public static final String EDIT_SHEET_TYPE = "edit_sheet_type";

            // シートの編集情報
            // コンテンツ名
            public static final String EDIT_INFO_CONTENT_NAME = "edit_info_content_name";
            // カテゴリ名
            public static final String EDIT_INFO_CATEGORY_NAME = "edit_info_category_name";
            // 公開開始期日
            public static final String EDIT_INFO_OPEN_START_DATE = "edit_info_open_start_date";
            // 公開開始時間
            public static final String EDIT_INFO_OPEN_START_TIME = "edit_info_open_start_time";
            // 公開終了期日
            public static final String EDIT_INFO_OPEN_END_DATE = "edit_info_open_end_date";
            // 公開終了時間
            public static final String EDIT_INFO_OPEN_END_TIME = "edit_info_open_end_time";
            // 公開期間設定
            public static final String EDIT_INFO_PERIOD_SETTING = "edit_info_period_setting";
            // カラー設定
            public static final String EDIT_INFO_COLOR_SETTING = "edit_info_color_setting";
            // 用紙サイズ設定
            public static final String EDIT_INFO_PAPER_SIZE_SETTING = "edit_info_paper_size_setting";
            // 面設定
            public static final String EDIT_INFO_SIDE_SETTING = "edit_info_side_setting";
            // 印刷枚数
            public static final String EDIT_INFO_PRINT_LIMIT_NUM = "edit_info_print_limit_num";
            // 印刷枚数設定
            public static final String EDIT_INFO_PRINT_LIMIT_SETTING = "edit_info_print_limit_setting";
            // マイページ表示
            public static final String EDIT_INFO_SHOW_MYPAGE_SETTING = "edit_info_show_mypage_setting";
            //編集中の状態
            public static final String EDIT_INFO_SAVE_STATUS = "edit_info_save_status";

            // 編集の種類
            public static final String EDIT_KIND = "EDIT_KIND";

            // シートの背景・枠の設定
            public static final String EDIT_SHEET_BACKGROUND_COLOR_1 = "EDIT_SHEET_BACKGROUND_COLOR_1";
            /**
             * Second of the paired background colors. The gradation keys in this group sit beside
             * it, and EDIT_SHEET_DIRECTION_GRADATION is named to match the DirectionGradation ints
             * 0 to 3 declared near the end of Const.
             */
            public static final String EDIT_SHEET_BACKGROUND_COLOR_2 = "EDIT_SHEET_BACKGROUND_COLOR_2";
            /**
             * Carries an Android resource ID. Such IDs are generated at build time and can change
             * when resources are added or removed, so a value saved and read back after an app
             * update may point at a different drawable.
             */
            public static final String EDIT_SHEET_BACKGROUND_PATTERN_RESOURCE_ID = "EDIT_SHEET_BACKGROUND_PATTERN_RESOURCE_ID";
            /**
             * Pattern size extra. The named sizes near the top of Const are the ints 1000, 800 and
             * 600, alongside the separate SHEET_PATTERN_SIZE of 50.
             */
            public static final String EDIT_SHEET_BACKGROUND_PATTERN_SIZE = "EDIT_SHEET_BACKGROUND_PATTERN_SIZE";
            /**
             * Direction extra for a gradation. DirectionGradation defines 0 for left and right, 1
             * for up and down, and 2 and 3 for the two diagonals.
             */
            public static final String EDIT_SHEET_DIRECTION_GRADATION = "EDIT_SHEET_DIRECTION_GRADATION";
            /**
             * Frame stroke settings come as two color and width pairs with suffixes 1 and 2; each
             * of the four is its own extra, so a receiver that reads only one pair keeps its
             * defaults for the other.
             */
            public static final String EDIT_SHEET_STROKE_COLOR_1 = "EDIT_SHEET_STROKE_COLOR_1";
            public static final String EDIT_SHEET_STROKE_COLOR_2 = "EDIT_SHEET_STROKE_COLOR_2";
            /**
             * Width of the first stroke. SHEET_GUIDE_LINE_WIDTH at the top of Const is a separate
             * fixed value of 150 and is not carried through this extra.
             */
            public static final String EDIT_SHEET_STROKE_WIDTH_1 = "EDIT_SHEET_STROKE_WIDTH_1";
            public static final String EDIT_SHEET_STROKE_WIDTH_2 = "EDIT_SHEET_STROKE_WIDTH_2";
            /**
             * Boolean extra; getBooleanExtra needs a default argument, so when a sender omits this
             * key the receiver sees whatever default it passes.
             */
            public static final String EDIT_SHEET_USE_GRADATION = "EDIT_SHEET_USE_GRADATION";

            // 受け取る個数
            public static final String NAME_SEAL_NUM = "name_seal_num";
            // 最大個数
            public static final String NAME_SEAL_NUM_MAX = "name_seal_num_max";
            // 名前シールのサイズ
            public static final String NAME_SEAL_SIZE = "name_seal_size";
            // 名前シールの縦横
            public static final String NAME_SEAL_TATE_YOKO = "name_seal_tate_yoko";
            // 名前シールのシートのサイズ
            public static final String NAME_SEAL_SHEET_SIZE = "NAME_SEAL_SHEET_SIZE";

            // 名前シールの種類
            public static final String NAME_SEAL_TYPE = "name_seal_type";
            // 名前シールの行
            public static final String NAME_SEAL_LINE = "name_seal_line";

            // 名前印文字列
            public static final String NAME_TEXT = "NAME_TEXT";
            // 名前印文字列2行目
            public static final String NAME_TEXT_LINE2 = "NAME_TEXT_LINE2";
            // 名前印文字列寄せ
            public static final String NAME_ALIGNMENT = "NAME_ALIGNMENT";
            // 名前印文字列寄せ2行目
            public static final String NAME_ALIGNMENT_LINE2 = "NAME_ALIGNMENT_LINE2";
            public static final String NAME_TEXT_ALIGNMENT_COUNTER = "NAME_TEXT_ALIGNMENT_COUNTER";
            public static final String NAME_TEXT_ALIGNMENT_COUNTER_LINE2 = "NAME_TEXT_ALIGNMENT_COUNTER_LINE2";
            // 名前印文字色
            public static final String NAME_SEAL_TEXT_COLOR = "NAME_SEAL_TEXT_COLOR";
            // 名前印文字色2行目
            public static final String NAME_SEAL_TEXT_COLOR_LINE2 = "NAME_SEAL_TEXT_COLOR_LINE2";
            // 文字背景色
            public static final String NAME_SEAL_BACKGROUND_COLOR = "NAME_SEAL_BACKGROUND_COLOR";
            // 縁取りの色
            public static final String NAME_STROKE_COLOR = "NAME_STROKE_COLOR";
            // 縁取りの色2行目
            public static final String NAME_STROKE_COLOR_LINE2 = "NAME_STROKE_COLOR_LINE2";
            // 文字装飾の影の色
            public static final String NAME_SHADOW_COLOR = "NAME_SHADOW_COLOR";
            // 文字装飾の影の色2行目
            public static final String NAME_SHADOW_COLOR_LINE2 = "NAME_SHADOW_COLOR_LINE2";
            // 縁取りの太さ
            public static final String NAME_STROKE_SIZE = "NAME_STROKE_SIZE";
            // 縁取りの太さ2行目
            public static final String NAME_STROKE_SIZE_LINE2 = "NAME_STROKE_SIZE_LINE2";
            public static final String NAME_TEXT_ALIGNMENT_SIZE = "NAME_TEXT_ALIGNMENT_SIZE";
            public static final String NAME_TEXT_ALIGNMENT_SIZE_LINE2 = "NAME_TEXT_ALIGNMENT_SIZE_LINE2";
            // 名前印の位置
            public static final String NAME_SEAL_POS = "NAME_SEAL_POS";
            // 印刷枚数
            public static final String PRINT_NUMBER = "PRINT_NUMBER";
            // 名前印のワンポイント表示フラグ
            public static final String NAME_ONEPOINT_DISPLAY_FLAG = "NAME_ONEPOINT_DISPLAY_FLAG";
            /**
             * Boolean extra named for the save button. As with the other flag extras, an absent
             * key yields the default the receiver passes to getBooleanExtra.
             */
            public static final String NAME_SAVE_BUTTON_VALID_FLAG = "NAME_SAVE_BUTTON_VALID_FLAG";

            // 千社札の縁取り有効フラグ
            public static final String SENZYA_STROKE_VALID_FLAG = "SENZYA_STROKE_VALID_FLAG";

            // ホーム画面の終了チェック
            public static final String HOME_END_STATUS = "HOME_END_STATUS";

            // 調整画面に渡す
            // 型のリソースID
            public static final String MOLD_RESOUSCE_ID = "mold_resource_id";
            // true:型を使う　false:フレームを使う
            public static final String MOLD_USE_FLAG = "mold_use_flag";
            // 型のマスク画像のリソースID
            public static final String MOLD_MASK_RESOUSCE_ID = "mold_mask_res_id";

            // お知らせ用
            public static final String INFO_TITLE = "INFO_TITLE";
            /**
             * Distinct literal from ANNOUNCE_INFO_URL, so the INFO_TITLE and INFO_URL pair and the
             * ANNOUNCE_* keys can travel on one Intent without overwriting each other.
             */
            public static final String INFO_URL = "INFO_URL";

            // 編集の取り消しフラグ
            public static final String EDIT_CANCEL_FLAG = "EDIT_CANCEL_FLAG";

            // 定型フォームの位置
            public static final String EDIT_POS_FIXED_FORM = "EDIT_POS_FIXED_FORM";
            // 定型フォームの番号
            public static final String FIXED_FORM_NUM = "fixed_form_num";

            // サムネイルのパス
            public static final String THUMBNAIL_PATH = "THUMBNAIL_PATH";
        }

        /**
         * Values for several of the keys above, grouped under comments naming the key they serve.
         * Each group restarts its numbering at zero, so an int such as 0 means different things
         * under different keys. Most entries are ints; the sheet and name seal entries near the
         * end are Strings, matched with equals rather than ==.
         */
        public class Values {
            // 0:印影を受け取る　1:サシフダ画像を受け取る　2:ワンポイント画像を受け取る
            public static final int CABINET_SEAL_REQUEST_CONTENT_TYPE_SEAL = 0;
            /**
             * Sashifuda is 1 in this group. JSon.Post.GetMySeals.Values has the strings
             * hide_sashifuda and sashifuda for the server, which are separate literals and are not
             * derived from these ints.
             */
            public static final int CABINET_SEAL_REQUEST_CONTENT_TYPE_SASHIFUDA = 1;
            /**
             * Highest code in this group at 2; a fourth content type would take 3, and every
             * receiver that branches on these codes would need to handle it.
             */
            public static final int CABINET_SEAL_REQUEST_CONTENT_TYPE_ONEPOINT = 2;
            //----------------------------------------------------------------------------------
            // ADJUST_TYPEの値
            public static final int ADJUST_TYPE_HAND_CROP = 0;
            /**
             * ADJUST_TYPE runs 0 for hand crop, 1 for frame and 2 for mold. The strings handcrop,
             * frame and mold under JSon.Post.SaveSozai.Values are namesakes of these, but as
             * Strings they are a separate set.
             */
            public static final int ADJUST_TYPE_FRAME = 1;
            // 型取り
            public static final int ADJUST_TYPE_MOLD = 2;
            //------------------------------------------------------------------------------------
            // ADJUST_SEAL_REQUEST_TYPEの値
            public static final int ADJUST_SEAL_REQUEST_TYPE_START = 0x0000;
            /**
             * Written in hex but running 0x0000 to 0x0005, that is plain 0 to 5. They are not bit
             * flags: 0x0003 equals HAND_CROP | NAME_ONE_POINT, so combining two codes with | would
             * produce a third code.
             */
            public static final int ADJUST_SEAL_REQUEST_TYPE_HAND_CROP = 0x0001;
            /**
             * Value 2, one step after hand crop; SENZYA_ONE_POINT follows at 3.
             */
            public static final int ADJUST_SEAL_REQUEST_TYPE_NAME_ONE_POINT = 0x0002;
            public static final int ADJUST_SEAL_REQUEST_TYPE_SENZYA_ONE_POINT = 0x0003;
            /**
             * The QR and calendar codes, 4 and 5, share their names with the server generation
             * endpoints GENERATE_SOZAI_QR and GENERATE_SOZAI_CALENDAR in AccessUriStrs.
             */
            public static final int ADJUST_SEAL_REQUEST_TYPE_QR = 0x0004;
            /**
             * Last code in the sequence at 5; a new request type would take 6.
             */
            public static final int ADJUST_SEAL_REQUEST_TYPE_CALENDAR = 0x0005;
            //-----------------------------------------------------------------------------------
            // マイキャビネットの種類
            // 非公開の素材
            public static final int CABINET_KIND_PRIVATE_SEAL = 0x0000;
            // 公開されている素材
            public static final int CABINET_KIND_OPEN_SEAL = 0x0001;
            // 公開素材のピックアップ
            public static final int CABINET_KIND_OPEN_SOZAI_PICKUP = 0x0002;
            // 公開シートのピックアップ
            public static final int CABINET_KIND_OPEN_SHEET_PICKUP = 0x0003;
            //-----------------------------------------------------------------------------------
            // マイキャビネットの結果の種類
            public static final int CABINET_GET_RESULT_TYPE_NORMAL = 0x0000;
            /**
             * Result type codes run 0 to 2. NORMAL is 0, so a receiver whose int default is 0
             * reads a missing extra as the normal case.
             */
            public static final int CABINET_GET_RESULT_TYPE_RESULT = 0x0001;
            /**
             * Sashifuda is 2 here but 1 under CABINET_SEAL_REQUEST_CONTENT_TYPE_SASHIFUDA, so a
             * code taken from one key cannot be reused under the other.
             */
            public static final int CABINET_GET_RESULT_TYPE_SASHIFUDA = 0x0002;
            //-----------------------------------------------------------------------------------
            // 用紙サイズ
            // A4縦
            public static final int EDIT_PAPER_SIZE_A4_TATE = 0x0000;
            // A4横
            public static final int EDIT_PAPER_SIZE_A4_YOKO = 0x0001;
            // A4縦光沢
            public static final int EDIT_PAPER_SIZE_A4_TATE_KOUTAKU = 0x0002;
            // A4横光沢
            public static final int EDIT_PAPER_SIZE_A4_YOKO_KOUTAKU = 0x0003;
            // A3縦
            public static final int EDIT_PAPER_SIZE_A3_TATE = 0x0004;
            // A3横
            public static final int EDIT_PAPER_SIZE_A3_YOKO = 0x0005;
            // B4縦
            public static final int EDIT_PAPER_SIZE_B4_TATE = 0x0006;
            // B4横
            public static final int EDIT_PAPER_SIZE_B4_YOKO = 0x0007;
            // A3横うちわ
            public static final int EDIT_PAPER_SIZE_A3_YOKO_UCHIWA = 0x0008;
            // A4横うちわ
            public static final int EDIT_PAPER_SIZE_A4_YOKO_UCHIWA = 0x0009;
            // A4横うちわ光沢
            public static final int EDIT_PAPER_SIZE_A4_YOKO_UCHIWA_KOUTAKU = 0x000A;
            // A3横うちわハート
            public static final int EDIT_PAPER_SIZE_A3_YOKO_UCHIWA_HEART = 0x000B;
            // A4縦ガーランド1
            public static final int EDIT_PAPER_SIZE_A4_TATE_GARLAND_FLAG_01 = 0x000C;
            // A4縦ガーランド1光沢
            public static final int EDIT_PAPER_SIZE_A4_TATE_GARLAND_FLAG_01_KOUTAKU = 0x000D;
            // A4縦ガーランド2
            public static final int EDIT_PAPER_SIZE_A4_TATE_GARLAND_FLAG_02 = 0x000E;
            // A4縦ガーランド2光沢
            public static final int EDIT_PAPER_SIZE_A4_TATE_GARLAND_FLAG_02_KOUTAKU = 0x000F;
            // A3横光沢
            public static final int EDIT_PAPER_SIZE_A3_YOKO_KOUTAKU = 0x0010;
            //A4縦1/2カット
            public static final int EDIT_PAPER_SIZE_A4_TATE_HALF = 0x0011;
            //A4横1/2カット
            public static final int EDIT_PAPER_SIZE_A4_YOKO_HALF = 0x0012;
            //B4縦1/2カット
            public static final int EDIT_PAPER_SIZE_B4_TATE_HALF = 0x0013;
            //B4横1/2カット
            public static final int EDIT_PAPER_SIZE_B4_YOKO_HALF = 0x0014;
            //A3縦1/2カット
            public static final int EDIT_PAPER_SIZE_A3_TATE_HALF = 0x0015;
            //A3横1/2カット
            public static final int EDIT_PAPER_SIZE_A3_YOKO_HALF = 0x0016;
            //A4縦1/4カット
            public static final int EDIT_PAPER_SIZE_A4_TATE_QUARTER = 0x0017;
            //A4横1/4カット
            public static final int EDIT_PAPER_SIZE_A4_YOKO_QUARTER = 0x0018;
            //B4縦1/4カット
            public static final int EDIT_PAPER_SIZE_B4_TATE_QUARTER = 0x0019;
            //B4横1/4カット
            public static final int EDIT_PAPER_SIZE_B4_YOKO_QUARTER = 0x001A;
            //A3縦1/4カット
            public static final int EDIT_PAPER_SIZE_A3_TATE_QUARTER = 0x001B;
            //A3横1/4カット
            public static final int EDIT_PAPER_SIZE_A3_YOKO_QUARTER = 0x001C;

            //------------------------------------------------------------------------------------------
            // マイキャビネットのタブ位置
            public static final int OPEN_CABINET_TAB_POSITION_SOZAI = 0;
            /**
             * The sheet tab is 1 and the sozai tab 0. CABINET_KIND above is a separate code set in
             * which 1 means open seals, so a tab position is not a cabinet kind.
             */
            public static final int OPEN_CABINET_TAB_POSITION_SHEET = 1;
            // プライバシーポリシー画面のキャビネット種類
            public static final int PRIVACY_POLICY_CABINET_KIND_SEAL = 0;
            /**
             * Uses the same numbers as the tab positions above, 0 for seal and 1 for sheet, but
             * under a different extra key; the two pairs line up by number only.
             */
            public static final int PRIVACY_POLICY_CABINET_KIND_SHEET = 1;
            //------------------------------------------------------------------------------------------
            // 編集の種類
            // 素材
            public static final int EDIT_KIND_SEAL = 0x0000;
            // シート
            public static final int EDIT_KIND_SHEET = 0x0001;
            // 素材の再編集
            public static final int EDIT_KIND_SEAL_EDIT = 0x0003;
            // 定型
            public static final int EDIT_KIND_TEIKEI = 0x0004;
            //-------------------------------------------------------------------------------------------
            // シートの種類
            // なし
            public static final String EDIT_SHEET_TYPE_NONE = "";
            // A4うちわ
            public static final String EDIT_SHEET_TYPE_A4_UHIWA = "A4_uchiwa";
            // A4うちわ光沢
            public static final String EDIT_SHEET_TYPE_A4_UHIWA_KOUTAKU = "A4_uchiwa_koutaku";
            // A3うちわ
            public static final String EDIT_SHEET_TYPE_A3_UHIWA = "A3_uchiwa";
            // A3うちわハート
            public static final String EDIT_SHEET_TYPE_A3_UCHIWA_HEART = "A3_uchiwa_heart";
            // A4縦ガーランド1
            public static final String EDIT_SHEET_TYPE_A4_TATE_GARLAND_FLAG_01 = "A4_garland_flag_01";
            // A4縦ガーランド1光沢
            public static final String EDIT_SHEET_TYPE_A4_TATE_GARLAND_FLAG_01_KOUTAKU = "A4_garland_flag_01_koutaku";
            // A4縦ガーランド2
            public static final String EDIT_SHEET_TYPE_A4_TATE_GARLAND_FLAG_02 = "A4_garland_flag_02";
            // A4縦ガーランド2光沢
            public static final String EDIT_SHEET_TYPE_A4_TATE_GARLAND_FLAG_02_KOUTAKU = "A4_garland_flag_02_koutaku";
            // A3縦ガーランド1 1/4カット
            public static final String EDIT_SHEET_TYPE_A3_TATE_GARLAND_FLAG_01_QUARTER = "A3_garland_flag_01_quarter";
            // A3縦ガーランド2 1/4カット
            public static final String EDIT_SHEET_TYPE_A3_TATE_GARLAND_FLAG_02_QUARTER = "A3_garland_flag_02_quarter";
            // A4縦ガーランド1 1/4カット
            public static final String EDIT_SHEET_TYPE_A4_TATE_GARLAND_FLAG_01_QUARTER = "A4_garland_flag_01_quarter";
            // A4縦ガーランド1 1/4カット光沢
            public static final String EDIT_SHEET_TYPE_A4_TATE_GARLAND_FLAG_01_QUARTER_KOUTAKU = "A4_garland_flag_01_quarter_koutaku";
            // A4縦ガーランド2 1/4カット
            public static final String EDIT_SHEET_TYPE_A4_TATE_GARLAND_FLAG_02_QUARTER = "A4_garland_flag_02_quarter";
            // A4縦ガーランド2 1/4カット光沢
            public static final String EDIT_SHEET_TYPE_A4_TATE_GARLAND_FLAG_02_QUARTER_KOUTAKU = "A4_garland_flag_02_quarter_koutaku";
            // A4縦ガーランド1 1/2カット
            public static final String EDIT_SHEET_TYPE_A4_TATE_GARLAND_FLAG_01_HALF = "A4_garland_flag_01_half";
            // A4縦カップスリーブ光沢
            public static final String EDIT_SHEET_TYPE_A4_TATE_CUP_SLEEVE_KOUTAKU = "A4_cup_sleeve_koutaku";
            //-------------------------------------------------------------------------------------------------
            // 名前シールシンプル
            public static final String NAME_SEAL_TYPE_SIMPLE = "name_seal_type_simple";
            // 名前シールデコ
            public static final String NAME_SEAL_TYPE_DECO = "name_seal_type_deco";
            // 名前シールのサイズ名
            public static final String NAME_SEAL_SIZE_1 = "横25mm 縦8mm : 36枚 : L版縦";
            /**
             * A label written as width, height, sheet count and paper joined by space-colon-space,
             * the same layout as NameSeal.Sizes. As a String it matches another label only through
             * equals with identical spacing and identical Japanese characters.
             */
            public static final String NAME_SEAL_SIZE_13 = "横8mm 縦25mm : 36枚 : L版横";
        }
    }
    // 印影シートの情報のキー
    public class SealLayoutInfo {
        /**
         * Names for one placed item on a seal sheet. The literals file_name, scale, pos_x, pos_y
         * and angle are the same as in JSon.Post.SaveSozai.Keys and
         * JSon.Response.GetMySealDeatail.Keys, so a JSON object built with these names reads the
         * same under those classes.
         */
        public class Keys {
            /**
             * Name of the image an item uses; the literal equals SaveSozai.Keys.FILE_NAME.
             */
            public static final String FILE_NAME = "file_name";
            /**
             * Scale of the item; the range comes from whoever writes it.
             */
            public static final String SCALE = "scale";
            /**
             * X and Y go under two separate keys, so both must be written for a position to be
             * complete.
             */
            public static final String POS_X = "pos_x";
            /**
             * Y literal pos_y, the same one used by SaveSozai.Keys.POSITION_Y and the detail
             * reply.
             */
            public static final String POS_Y = "pos_y";
            /**
             * Shares the literal angle with SaveSozai and the detail reply.
             */
            public static final String ANGLE = "angle";
        }
    }
    // プリファレンス
    public class Preferences {
        // 名前
        public static final String NAME = "BiziMojiPrefs";
        //　カスタムキー
        public class Keys {
            // マイキャビネット内の印影一覧を読み込むかのステータス
            public static final String GET_CABINET_SEAL_LIST_STATUS = "get_cabinet_list_status";
            // マイキャビネット内のシート一覧を読み込むかのステータス
            public static final String GET_CABINET_LIST_STATUS = "get_cabinet_list_status";

            // マイキャビネット内の一覧のスクロール位置を保存する
            public static final String CABINET_SCROLL_X = "CABINET_SCROLL_X";
            /**
             * Has the same literal as CABINET_SEAL_SCROLL_Y below, so in one preferences file both
             * names address a single stored entry, and writing either one changes what the other
             * reads.
             */
            public static final String CABINET_SCROLL_Y = "CABINET_SCROLL_Y";

            // マイキャビネットの一覧表示状態を保存する
            public static final String CABINET_START_STAUS= "CABINET_START_STAUS";
            // マイキャビネットの印影一覧表示状態を保存する
            public static final String CABINET_SEAL_START_STAUS= "CABINET_START_STAUS";

            // マイキャビネット内の印影一覧のスクロール位置を保存する
            public static final String CABINET_SEAL_SCROLL_X = "CABINET_SCROLL_X";
            /**
             * Same literal as CABINET_SCROLL_Y above, and CABINET_SEAL_SCROLL_X likewise equals
             * CABINET_SCROLL_X, so the seal list and the sheet list read and write one pair of
             * stored scroll entries.
             */
            public static final String CABINET_SEAL_SCROLL_Y = "CABINET_SCROLL_Y";
            // ログインタイプ
            public static final String LOGIN_MODE = "login_mode";
            // ログイン状態
            public static final String LOGIN_STATUS = "login_status";
            // 会員登録したID
            public static final String BIZICARD_ID = "po";
            // 会員登録したパスワード
            public static final String BIZICARD_PW = "password";
            // 仮登録ID
            public static final String UNREGIST_BIZICARD_ID = "unregist_bizicard_id";
            // ユーザID
            public static final String PERSONAL_ID = "p";
            // アプリID
            public static final String APP_UID = "a";
            // ユーザハンドルネーム
            public static final String HANDLE_NAME = "handle_name";
            // ユーザのログインメールアドレス
            public static final String USER_MAIL_ADDRESS = "user_mail_address";
            // 画像編集画面での素材選択の位置
            // デコの画像選択位置（素材リスト）
            public static final String LIST_POSITION_DECO = "LIST_POSITION_DECO";
            // デコの画像使用フラグ
            public static final String LIST_POSITION_DECO_USE = "LIST_POSITION_DECO_USE";
            // 千社札背景の画像選択位置（素材リスト）
            public static final String LIST_POSITION_SENZYA_BG = "LIST_POSITION_SENZYA_BG";
            // 千社札背景の画像使用フラグ
            public static final String LIST_POSITION_SENZYA_BG_USE = "LIST_POSITION_SENZYA_BG_USE";
            // 枠の画像選択位置（グリッド）
            public static final String GRID_POSITION_FRAME = "GRID_POSITION_FRAME";
            // 型の画像選択位置（グリッド）
            public static final String GRID_POSITION_MOLD = "GRID_POSITION_MOLD";

            //----------------------------------------------------------------------------------------------------
            // フレームのバージョン
            public static final String FRAME_VERSION = "frame_version";
            // デコのバージョン
            public static final String DECO_VERSION = "deco_version";

            // デコの画像選択位置（グリッド）＋使用フラグ
            public static final String GRID_POSITION_DECO = "GRID_POSITION_DECO";
            /**
             * Use flag stored beside GRID_POSITION_DECO. The position and its flag are separate
             * preference entries, so reading only one leaves the other at its stored or default
             * value.
             */
            public static final String GRID_POSITION_DECO_USE = "GRID_POSITION_DECO_USE";

            // 素材リストの文字列　デコ、フレーム、千社札背景
            public static final String MATERIAL_ARRAY_STRING_DECO = "MATERIAL_ARRAY_STRING_DECO";
            /**
             * One stored material list string per material kind: deco, frame and senzya
             * background. These are the same three kinds named by the CATEGORY_TYPE values sent to
             * GetCategory.
             */
            public static final String MATERIAL_ARRAY_STRING_FRAME = "MATERIAL_ARRAY_STRING_FRAME";
            /**
             * Third material list key; senjyafuda_bg is the matching category and search type
             * literal in the JSon classes.
             */
            public static final String MATERIAL_ARRAY_STRING_SENZYA_BG = "MATERIAL_ARRAY_STRING_SENZYA_BG";

            // お知らせ機能
            public static final String INFO_MESSAGE_FLAG = "info_message_flag";
        }
        // 値
        public class Values {
            // ログインせずに使用
            public static final int LOGIN_MODE_UNREGISTER = 1;
            // 認証IDでログインする
            public static final int LOGIN_MODE_BIZICARD    = 0;
            // 未選択
            public static final int LOGIN_MODE_UNSELECTED  = -1;
        }
    }
    // ダウンロードするファイルの種類
    public class DownloadFileContentType {
        // フレーム
        public static final int FRAME = 0;
        // デコ
        public static final int DECO = 1;
        // フレームマスク
        public static final int MASK_FRAME = 2;
        // デコマスク
        public static final int MASK_DECO = 3;
        // 千社札背景
        public static final int SENZYAFUDA_BG = 4;
    }
    // アクセスURLの文字列
    public class AccessUriStrs {
        // ドメイン
        public static final String DOMAIN = "https://www.service-host.example";
        // トークン　URLパラメータ
        public static final String ACCESS_TOKEN_USERDATA = "?app_token=YOUR_APP_TOKEN";
        // お知らせのURL
        public static final String ANNOUNCE_INFO_URL = DOMAIN + "/bizimoji/announce?id=";
        // 公開素材取得API
        public static final String GET_OPEN_SEALS = DOMAIN + "/bizimoji/api/sp/get_open_sozai";
        // 印刷に関するURL
        // コンビニ
        public static final String PRINTOUT_HOW = "https://www.guide-site.example/mfp_selector.html";
        // コンビニ検索
        public static final String CONVENI_SEARCH = "https://networkprint.ne.jp/search_store/map.html";
        /**
         * A full external page address rather than one built on DOMAIN, so it stays the same when
         * DOMAIN changes.
         */
        public static final String CONVENI_MEGAPRIN_URL = "https://print-site-a.example/";
        /**
         * Another full external address, also independent of DOMAIN; each of these page constants
         * has to be edited on its own.
         */
        public static final String CONVENI_SEAL_URL = "https://club.seal-site.example/";
        /**
         * URL_AI_IMAGE_POLICY further down starts with the same host, so a change to this site's
         * address has to be made in both constants.
         */
        public static final String CONVENI_SHAPPRIN_URL = "https://www.print-site-b.example/";
        // 印刷注意のサイトURL
        public static final String URL_CAUTION_PRINT_QUALITY = "https://www.guide-site.example/caution_sheet.html";
        /**
         * Already carries a query string, so any further parameter must be joined with an
         * ampersand, not a second question mark.
         */
        public static final String URL_AI_IMAGE_POLICY = "https://www.print-site-b.example/for_app/policy.html?from=bizimoji";
        // アプリのサポートURL
        public static final String SUPPORT = "https://www.guide-site.example/";
        // 近日実装予定
        public static final String COMING_SOON_NAME_SEAL = "https://club.seal-site.example/onamae.html";
        // プライバシーポリシーURL
        public static final String URL_ABOUT_PRIVACY_POLICY = "https://www.guide-site.example/terms.html";
        // 退会ページURL
        public static final String URL_ABOUT_WITHDRAWAL = "https://www.guide-site.example/about_withdrawal.html";
        // フォントライセンス条項
        public static final String URL_FONT_TERMS_OF_SERVICE = "https://www.guide-site.example/app_font_license.html";
        // 千社札ガイドページ
        public static final String ABOUT_SENZYA = "https://club.seal-site.example/senjafuda.html?device=android";
        // 会員についてのページ
        public static final String ABOUT_UPGRADE = "https://www.guide-site.example/app_about-membership.html";
        // 名前シールの入力欄のテキストの説明URL
        public static final String URL_ABOUT_INPUT_NAME_TEXT = "https://club.seal-site.example/manual-onamae-inputtext.html";
        // 素材の作り方
        public static final String HOW_TO_MAKE_SOZAI = "https://www.guide-site.example/feature.html";

        // サポートチャットURL
        public static final String SUPPORT_CHAT = "https://chat.support-site.example/chat/YOUR_CHAT_ID";

        /**
         * Not built on DOMAIN. JSon.Post.DelAccountForApp.Values.APP_TOKEN holds the same literal
         * and is sent under the app_token key, so changing one without the other makes the two
         * differ.
         */
        public static final String APP_TOKEN_WITHDRAWAL ="YOUR_WITHDRAWAL_TOKEN";

        // 会員状態やお知らせを取得する
        public static final String GET_STATUS= DOMAIN + "/bizimoji/api/sp/get_status";
        // 公開コンテンツをダウンロードするAPI
        public static final String DOWNLOAD_OPEN_CONTENT = DOMAIN + "/bizimoji/api/sp/dl_open_content";
        // カテゴリを取得する
        public static final String GET_CATEGORY = DOMAIN + "/bizimoji/api/sp/get_category";
        // 素材を使う
        public static final String USE_SOZAI = DOMAIN + "/bizimoji/api/sp/use_sozai";
        // 素材を保存する
        public static final String SAVE_SOZAI  = DOMAIN + "/bizimoji/api/sp/save_sozai";
        // 印刷用QRコードの生成
        public static final String GEN_PRINT_QR = DOMAIN + "/bizimoji/api/gen_print_qr";
        // 素材を削除する
        public static final String DELETE_SEAL = DOMAIN + "/bizimoji/api/sp/delete_sozai";
        // 素材の情報を更新する
        public static final String SAVE_SEAL_INFO = DOMAIN + "/bizimoji/api/sp/save_sozai_info";
        // マイ素材一覧を取得する
        public static final String GET_MY_SEALS = DOMAIN + "/bizimoji/api/sp/get_my_sozai";
        // シートを保存する
        public static final String SAVE_SHEET = DOMAIN + "/bizimoji/api/sp/save_sheet";
        // シートを削除する
        public static final String DELETE_SEAL_SHEET = DOMAIN + "/bizimoji/api/sp/delete_sheet";
        // シートの情報を更新する
        public static final String SAVE_SEAL_SHEET_INFO = DOMAIN + "/bizimoji/api/sp/save_sheet_info";
        // マイキャビネット一覧を取得する
        public static final String GET_MY_CABINET = DOMAIN + "/bizimoji/api/sp/get_my_cabinet";
        // マイキャビネットのカードを削除する
        public static final String DELETE_CARD_CABINET = DOMAIN + "/api/delete_card";
        // 画像アップロード
        public static final String UPLOAD_IMAGE = DOMAIN + "/biziprint/api/upload_image";
        // コンテンツアップロード
        public static final String UPLOAD_CONTENTS= DOMAIN + "/biziprint/api/upload_contents";
        // デコアーカイブを取得する
        public static final String GET_DECO_ARCHIVE = DOMAIN + "/bizimoji/api/get_deco_archive";
        //選択されたカテゴリの素材を取得する
        public static final String SEARCH_MATERIAL = DOMAIN + "/bizimoji/api/search_material";
        //選択されたカテゴリの素材を取得する
        public static final String SEARCH_MATERIAL2 = DOMAIN + "/bizimoji/api/search_material2";
        // フレームアーカイブを取得する
        public static final String GET_FRAME_ARCHIVE = DOMAIN + "/bizimoji/api/get_frame_archive";
        // 公開シートを取得する
        public static final String GET_OPEN_SEAL_SHEET = DOMAIN + "/bizimoji/api/sp/get_open_sheet";
        // 退会
        public static final String  REQUEST_RETIRE = DOMAIN + "/bizimoji/api/sp/withdrawal";
        // 確認メール再送信
        public static final String RE_SENDMAIL = DOMAIN + "/bizimoji/api/sp/resend_mail";
        // フォント情報取得
        public static final String GET_FONTS = DOMAIN + "/bizimoji/api/get_fonts";
        // ログイン
        public static final String LOGIN = DOMAIN + "/bizimoji/api/login";
        // ユーザ登録
        public static final String REGIST_USER = DOMAIN + "/bizimoji/api/regist_user";
        // 認証
        public static final String AUTH = DOMAIN + "/api/auth";

        /**
         * Built on DOMAIN but not under the path prefix most endpoints here use. It sits beside
         * AUTH; its request fields are in JSon.Post.AuthUser and its reply fields in
         * JSon.Response.AuthUser.
         */
        public static final String AUTH_USER = DOMAIN + "/api/auth_user";
        //会員退会機能
        public static final String DEL_ACCOUNT_FOR_APP = DOMAIN + "/busica_global/del_account_for_app";
        // ユーザ情報取得
        public static final String GET_USER_INFO = DOMAIN + "/api/get_userinfo";
        // 無料から有料会員への変更
        public static final String UPGRADE_USER = DOMAIN + "/bizimoji/api/sp/upgrade_user";
        // プロフィール情報保存
        public static final String SAVE_PROFILE_INFO= DOMAIN + "/bizimoji/api/sp/save_profile_info";
        // プロフィール情報取得
        public static final String GET_PROFILE_INFO= DOMAIN + "/bizimoji/api/sp/get_profile_info";

        // 素材の詳細を取得する
        public static final String GET_SEAL_DETAIL= DOMAIN + "/bizimoji/api/sp/get_seal_detail";
        // お知らせ一覧を取得する
        public static final String GET_ANNOUNCE_LIST = DOMAIN + "/bizimoji/api/get_announce_list";

        // カレンダー素材の生成
        public static final String GENERATE_SOZAI_CALENDAR = DOMAIN + "/bizimoji/api/generate_sozai_calendar";
        // QR素材の生成
        public static final String GENERATE_SOZAI_QR = DOMAIN + "/bizimoji/api/generate_sozai_qr";
        // カードのメタデータ取得
        public static final String GET_CARD_METADATA= DOMAIN + "/biziprint/api/user/get_card_metadata";
    }

    // ---------------------------------------------------------------------------------
    // JSonのキー
    public class JSon {
        /**
         * Request parameter names and fixed values, one nested class per endpoint, usually holding
         * a Keys class and a Values class. Several Values classes are empty, meaning that endpoint
         * defines no fixed values; the names of each endpoint are declared again rather than
         * shared.
         */
        public class Post {
            // postメソッドのパラメータのキーを入れる
            public class GetCategory {
                /**
                 * Request names for AccessUriStrs.GET_CATEGORY: app, device and OS identity, the
                 * user record ID, and which category kind to list.
                 */
                public class Keys {
                    /**
                     * VER_NAME at the top of Const holds a version literal of the kind sent under
                     * app_version.
                     */
                    public static final String APP_VERSION = "app_version";
                    /**
                     * DEVICE_TYPE at the top of Const holds the platform literal that fits this
                     * field.
                     */
                    public static final String DEVICE_TYPE = "device_type";
                    /**
                     * from_app_type appears in nearly every request class. It is declared anew in
                     * each rather than shared, so every copy must keep the same literal for the
                     * server to see one name.
                     */
                    public static final String FROM_APP_TYPE = "from_app_type";
                    public static final String OS_VERSION = "os_version";
                    public static final String USER_RECORD_ID = "user_record_id";
                    /**
                     * Takes one of the three Values below.
                     */
                    public static final String CATEGORY_TYPE = "category_type";
                }
                /**
                 * The three kinds have the same literals as SearchMaterial.Values, so a kind
                 * chosen once can be sent to both endpoints unchanged.
                 */
                public class Values {
                    public static final String CATEGORY_TYPE_FRAME = "frame";
                    public static final String CATEGORY_TYPE_DECO = "deco";
                    /**
                     * Spelled senjyafuda in the literal while the Java names use SENZYAFUDA; the
                     * literal is what the server receives, and the identifier is only for Java
                     * code.
                     */
                    public static final String CATEGORY_TYPE_SENZYAFUDA_BG = "senjyafuda_bg";
                }
            }

            /**
             * Request names for AccessUriStrs.GET_STATUS; the same identity fields as GetCategory
             * without the category kind.
             */
            public class GetStatus {
                public class Keys {
                    // アプリバージョン
                    public static final String APP_VERSION = "app_version";
                    // デバイス種類
                    public static final String DEVICE_TYPE = "device_type";
                    // アプリ種類
                    public static final String FROM_APP_TYPE = "from_app_type";
                    // OSバージョン
                    public static final String OS_VERSION = "os_version";
                    // ユーザレックID
                    public static final String USER_RECORD_ID = "user_record_id";

                }
                /**
                 * Empty; all five GetStatus fields take free values.
                 */
                public class Values {
                }
            }
            /**
             * Rename of a seal or change of its open flag, sent to AccessUriStrs.SAVE_SEAL_INFO.
             */
            public class SaveSealInfo {
                public class Keys {
                    public static final String FROM_APP_TYPE = "from_app_type";
                    // 素材のレックID
                    public static final String SEAL_RECORD_ID = "sozai_rec_id";
                    // ユーザのレックID
                    public static final String USER_RECORD_ID = "user_record_id";
                    // 素材名
                    public static final String SEAL_NAME = "sozai_name";
                    // 公開フラグ
                    public static final String OPEN_FLAG = "open_flg";
                }
                /**
                 * The open flag values are the strings 1 and 0, not booleans or ints, so they go
                 * out as text and any comparison needs equals. SaveSealSheetInfo.Values repeats
                 * the same two literals for sheets.
                 */
                public class Values {
                    // 公開する
                    public static final String OPEN_FLAG_OPEN = "1";
                    // 公開しない
                    public static final String OPEN_FLAG_PRIVATE = "0";
                }
            }
            // 素材使用のPOSTキーとその値
            public class UseSeal {
                /**
                 * Only two fields: the app type and the seal record ID. Unlike most seal requests,
                 * no user record ID goes with USE_SOZAI.
                 */
                public class Keys {
                    public static final String FROM_APP_TYPE = "from_app_type";
                    // 素材のレックID
                    public static final String SEAL_RECORD_ID = "sozai_rec_id";
                }
                /**
                 * Empty; the statuses this call can return are under JSon.Response.UseSeal.
                 */
                public class Values {

                }
            }

            // 公開コンテンツをダウンロードする
            public class DownLoadOpenContent {
                /**
                 * Uses the generic record_id name, unlike the seal-specific sozai_rec_id of
                 * UseSeal, along with the user record ID.
                 */
                public class Keys {
                    public static final String FROM_APP_TYPE = "from_app_type";
                    public static final String USER_RECORD_ID = "user_record_id";
                    public static final String RECORD_ID = "record_id";
                }
                /**
                 * Empty; the five reply statuses are under JSon.Response.DownLoadOpenContent.
                 */
                public class Values {

                }
            }

            // 印刷用QRコードの生成
            public class GenPrintQr {
                /**
                 * Names for AccessUriStrs.GEN_PRINT_QR; the short literals pid and rflg are sent
                 * exactly as written here.
                 */
                public class Keys {
                    public static final String PID = "pid";
                    public static final String RFLG = "rflg";
                }
                public class Values {

                }
            }

            /**
             * Font list requests send only the app type; the reply fields are under
             * JSon.Response.GetFontList.
             */
            public class GetFontList {
                /**
                 * Single app type field, the same literal as every other from_app_type here.
                 */
                public class Keys {
                    // アプリ種類
                    public static final String FROM_APP_TYPE = "from_app_type";
                }
            }
            /**
             * Deco and frame archive requests each send only from_app_type, declared in two
             * separate classes with the same literal.
             */
            public class GetDecoArchive {
                public class Keys {
                    public static final String FROM_APP_TYPE = "from_app_type";
                }
            }
            /**
             * Twin of GetDecoArchive for AccessUriStrs.GET_FRAME_ARCHIVE, with the same single
             * field.
             */
            public class GetFrameArchive {
                public class Keys {
                    public static final String FROM_APP_TYPE = "from_app_type";
                }
            }
            /**
             * GetProfileInfo and SaveProfileInfo send the same two identity fields; saving adds
             * handle_name.
             */
            public class GetProfileInfo{
                public class Keys {
                    // アプリ種類
                    public static final String FROM_APP_TYPE = "from_app_type";
                    /**
                     * user_record_id, the identity field most seal and sheet requests send.
                     */
                    public static final String USER_RECORD_ID = "user_record_id";
                }
                public class  Values {

                }
            }
            /**
             * Profile save for AccessUriStrs.SAVE_PROFILE_INFO; a refusal can come back as
             * already_in_use, listed under the reply class of the same name.
             */
            public class SaveProfileInfo{
                public class Keys {
                    // アプリ種類
                    public static final String FROM_APP_TYPE = "from_app_type";
                    public static final String USER_RECORD_ID = "user_record_id";
                    /**
                     * The literal handle_name is also the Preferences.Keys.HANDLE_NAME literal, so
                     * the request field and the stored entry share one name.
                     */
                    public static final String HANDLE_NAME = "handle_name";
                }
                public class  Values {

                }
            }
            /**
             * The announcement list request sends only the app type; what comes back is described
             * by JSon.Response.GetAnnounceList.
             */
            public class GetAnnounceList{
                public class Keys {
                    // アプリ種類
                    public static final String FROM_APP_TYPE = "from_app_type";
                 }
            }
            /**
             * Names for AccessUriStrs.GENERATE_SOZAI_QR: device and app type, user, and the QR
             * color and content value to generate from.
             */
            public class GenerateSozaiQR{
                public class Keys {
                    public static final String DEVICE_TYPE = "device_type";
                    public static final String FROM_APP_TYPE = "from_app_type";
                    public static final String USER_RECORD_ID = "user_record_id";
                    public static final String QR_COLOR = "qr_color";
                    /**
                     * Content to encode, sent as given; the reply returns the generated image
                     * under final_path.
                     */
                    public static final String QR_CODE_VALUE = "qr_code_value";
                }
                /**
                 * Empty; the QR color and content are free values.
                 */
                public class  Values {

                }
            }
            /**
             * Search request for AccessUriStrs.SEARCH_MATERIAL or SEARCH_MATERIAL2. It combines a
             * free keyword with a search type and a category record ID; the category_record_id
             * literal is the same one the GetCategory reply uses, so an ID read there can be sent
             * back here unchanged.
             */
            public class SearchMaterial {
                // 各種の素材を検索する
                public class Keys {
                    public static final String FROM_APP_TYPE = "from_app_type";
                    public static final String OS_VERSION = "os_version";
                    public static final String APP_VERSION = "app_version";
                    public static final String DEVICE_TYPE = "device_type";
                    public static final String USER_RECORD_ID = "user_record_id";
                    public static final String KEYWORD = "keyword";
                    /**
                     * One of the three Values below.
                     */
                    public static final String SEARCH_TYPE = "search_type";
                    /**
                     * Same literal as JSon.Response.GetCategory.Keys.CATEGORY_RECORD_ID.
                     */
                    public static final String CATEGORY_RECORD_ID = "category_record_id";
                }

                /**
                 * Same three literals as GetCategory.Values: frame, deco and senjyafuda_bg.
                 */
                public class Values {
                    public static final String SEARCH_TYPE_FRAME = "frame";
                    public static final String SEARCH_TYPE_DECO = "deco";
                    public static final String SEARCH_TYPE_SENZYA_BG = "senjyafuda_bg";
                }
            }

            // 素材の詳細を取得する
            public class GetSealDetail {
                /**
                 * Detail request for AccessUriStrs.GET_SEAL_DETAIL. The seal field here is
                 * seal_record_id, not the sozai_rec_id used by the save, delete and use requests,
                 * so the two names are not interchangeable.
                 */
                public class Keys {
                    // アプリ種類
                    public static final String FROM_APP_TYPE = "from_app_type";
                    public static final String USER_RECORD_ID = "user_record_id";
                    /**
                     * seal_record_id, distinct from the sozai_rec_id literal elsewhere.
                     */
                    public static final String SEAL_RECORD_ID = "seal_record_id";
                }
                public class Values {

                }
            }

            // 作成された素材情報を取得する
            public class GetMySeals {
                /**
                 * Paged list of the user's own seals for AccessUriStrs.GET_MY_SEALS. pagenum
                 * selects the page, and the reply's allpage and totalnum report how many pages and
                 * entries exist.
                 */
                public class Keys {
                    public static final String FROM_APP_TYPE = "from_app_type";
                    // ユーザのレックID
                    public static final String USER_RECORD_ID = "user_record_id";
                    // ページ番号
                    public static final String PAGENUM = "pagenum";
                    /**
                     * Takes one of the two Values below; the literal differs from the constant
                     * name, and only the literal reaches the server.
                     */
                    public static final String REQUEST_CONTENT_TYPE = "request_cotnent_type";
                }

                /**
                 * Named for returning the list without sashifuda or with only sashifuda content.
                 */
                public class Values {

                    public static final String REQUEST_CONTENT_TYPE_HIDE_SASHIFUDA = "hide_sashifuda";
                    public static final String REQUEST_CONTENT_TYPE_SASHIFUDA = "sashifuda";
                }
            }

            // 公開シート情報を取得する
            public class GetOpenSealSheet {
                /**
                 * GetOpenSealSheet and GetOpenSeals send the same six fields with the same
                 * literals; they differ only in the endpoint used, GET_OPEN_SEAL_SHEET or
                 * GET_OPEN_SEALS.
                 */
                public class Keys {
                    public static final String FROM_APP_TYPE = "from_app_type";
                    // ピックアップフラグ
                    public static final String PICKUP_FLG = "pickup_flg";
                    // 検索タイプ
                    public static final String SEARCH_TYPE = "search_type";
                    // キーワード
                    public static final String KEYWORD = "keyword";
                    // ページ番号
                    public static final String PAGENUM = "pagenum";
                    // 検索タグ
                    public static final String TAGS = "tags";
                }

                public class Values {

                }
            }

            // 公開素材を取得する
            public class GetOpenSeals {
                /**
                 * For search_type, SearchTypePublic.Keys, described as the public content search
                 * types, supplies content_name and creator_name.
                 */
                public class Keys {
                    public static final String FROM_APP_TYPE = "from_app_type";
                    // ピックアップフラグ
                    public static final String PICKUP_FLG = "pickup_flg";
                    // 検索タイプ
                    public static final String SEARCH_TYPE = "search_type";
                    // キーワード
                    public static final String KEYWORD = "keyword";
                    // ページ番号
                    public static final String PAGENUM = "pagenum";
                    // 検索タグ
                    public static final String TAGS = "tags";
                }

                public class Values {

                }
            }
            // マイキャビネットに保存された情報を取得する
            public class GetMyCabinet {
                /**
                 * Paged cabinet list with the same user and page fields as GetMySeals but no
                 * content type filter.
                 */
                public class Keys {
                    public static final String FROM_APP_TYPE = "from_app_type";
                    // ユーザのレックID
                    public static final String USER_RECORD_ID = "user_record_id";
                    // ページ番号
                    public static final String PAGENUM = "pagenum";
                }

                public class Values {

                }
            }
            // 選択の素材を消す
            public class DeleteSeal {
                /**
                 * Deletes one seal by sozai_rec_id together with the owner's user record ID; the
                 * statuses it can return are under JSon.Response.DeleteSeal.
                 */
                public class Keys {
                    public static final String FROM_APP_TYPE = "from_app_type";
                    // 素材のレックID
                    public static final String SEAL_RECORD_ID = "sozai_rec_id";
                    // ユーザのレックID
                    public static final String USER_RECORD_ID = "user_record_id";
                }
            }

            // マイキャビネットに選択されたシートを削除する
            public class DeleteCard {
                /**
                 * The record field is sheet_rec_id, the same literal SaveSealSheetInfo and the
                 * cabinet reply use for sheets.
                 */
                public class Keys {
                    public static final String FROM_APP_TYPE = "from_app_type";
                    // シートのレックID
                    public static final String SHEET_RECORD_ID = "sheet_rec_id";
                    // ユーザのレックID
                    public static final String USER_RECORD_ID = "user_record_id";
                }
            }

            // シート作成して、サーバーに保存する
            public class SaveSealSheet {
                /**
                 * Save request for AccessUriStrs.SAVE_SHEET. The image goes as Base64 text under
                 * create_image_encode_data, and Base64 turns every 3 bytes into 4 characters, so a
                 * 3 MB image becomes about 4 MB of request text.
                 */
                public class Keys {
                    public static final String FROM_APP_TYPE = "from_app_type";
                    public static final String USER_RECORD_ID = "user_record_id";
                    // Base64
                    public static final String CREATE_IMAGE_ENCODE_DATA = "create_image_encode_data";
                    // シートのサイズ
                    public static final String SHEET_SIZE = "sheet_size";
                    // シートの名前
                    public static final String SHEET_NAME = "sheet_name";
                    //シートの作成タイプ
                    public static final String CREATE_SHEET_TYPE = "sheet_type";
                    // 千社札サイズタイプ
                    public static final String SENZYAFUDA_SIZE_TYPE = "senjyafuda_size_type";
                    // 名前シールサイズタイプ
                    public static final String ONAMAE_SIZE_TYPE = "onamae_size_type";
                }
                /**
                 * Fixed strings for sheet_size, sheet_type and senjyafuda_size_type share this one
                 * Values class; the prefix of each constant name shows which field it belongs to.
                 */
                public class Values {
                    // L版
                    public static final String SHEET_SIZE_L = "size_L";
                    // 2L版
                    public static final String SHEET_SIZE_2L = "size_2L";
                    // A4縦
                    public static final String SHEET_SIZE_A4_TATE = "A4_tate";
                    // A4横
                    public static final String SHEET_SIZE_A4_YOKO = "A4_yoko";
                    // A4縦光沢
                    public static final String SHEET_SIZE_A4_TATE_KOUTAKU = "A4_tate_koutaku";
                    // A4横光沢
                    public static final String SHEET_SIZE_A4_YOKO_KOUTAKU = "A4_yoko_koutaku";
                    // A3縦
                    public static final String SHEET_SIZE_A3_TATE = "A3_tate";
                    // A3横
                    public static final String SHEET_SIZE_A3_YOKO = "A3_yoko";
                    // B4縦
                    public static final String SHEET_SIZE_B4_TATE = "B4_tate";
                    // B4横
                    public static final String SHEET_SIZE_B4_YOKO = "B4_yoko";
                    // 正方形
                    public static final String SHEET_SIZE_SQUARE = "size_square";
                    /**
                     * Values for sheet_type: five plain kinds here and three uchiwa kinds below,
                     * whose literals A4_uchiwa, A4_uchiwa_koutaku and A3_uchiwa also appear as
                     * Intent.Values.EDIT_SHEET_TYPE_* strings.
                     */
                    public static final String CREATE_SHEET_TYPE_SENZYAFUDA = "senjyafuda";
                    public static final String CREATE_SHEET_TYPE_STICKER = "sticker";
                    public static final String CREATE_SHEET_TYPE_NAME = "name";
                    public static final String CREATE_SHEET_TYPE_BIZI_MOJI = "bizimoji_sheet";
                    public static final String CREATE_SHEET_TYPE_SEAL = "seal";
                    // A4うちわ
                    public static final String CREATE_SHEET_TYPE_A4_UCHIWA = "A4_uchiwa";
                    // A4うちわ光沢
                    public static final String CREATE_SHEET_TYPE_A4_UCHIWA_KOUTAKU = "A4_uchiwa_koutaku";
                    // A3うちわ
                    public static final String CREATE_SHEET_TYPE_A3_UCHIWA = "A3_uchiwa";

                    /**
                     * Five size literals for senjyafuda_size_type, as many as the entries in
                     * SenzyaSeal.SizeType.
                     */
                    public static final String SENZYAFUDA_SIZE_TYPE_OOFUDA = "oofuda";
                    public static final String SENZYAFUDA_SIZE_TYPE_KOFUDA = "kofuda";
                    public static final String SENZYAFUDA_SIZE_TYPE_HANAFUDA = "hanafuda";
                    public static final String SENZYAFUDA_SIZE_TYPE_MAMEFUDA = "mamefuda";
                    public static final String SENZYAFUDA_SIZE_TYPE_TOKUDAI = "tokudai";

                }
            }
            // 素材を作成する
            public class SaveSozai {
                /**
                 * Save request for AccessUriStrs.SAVE_SOZAI. One request can carry three Base64
                 * images at once (the result, the edit base and the original capture), plus layout
                 * fields whose literals match SealLayoutInfo, plus the mold line settings.
                 */
                public class Keys {
                    public static final String FROM_APP_TYPE = "from_app_type";
                    public static final String USER_RECORD_ID = "user_record_id";
                    /**
                     * sozai_name is also the literal SaveSealInfo sends when the seal is renamed
                     * later, and the one the list and detail replies return.
                     */
                    public static final String SEAL_NAME = "sozai_name";
                    // Base64
                    public static final String CREATE_IMAGE_ENCODE_DATA = "create_image_encode_data";
                    // Base64
                    public static final String EDIT_BASE_IMAGE_ENCODE_DATA = "edit_base_image_encode_data";
                    //撮影元の画像 Base64
                    public static final String ORIGINAL_IMAGE_ENCODE_DATA = "org_image_encode_data";
                    //作成タイプ
                    public static final String SOZAI_CREATE_TYPE = "sozai_create_type";
                    // 型のID
                    public static final String MOLD_ID = "mold_id";
                    // テキスト
                    public static final String TEXT = "text";
                    // カラーコード
                    public static final String COLOR_CODE = "colorcode";
                    // 角度
                    public static final String ANGLE = "angle";
                    // ファイル名指定
                    public static final String FILE_NAME = "file_name";
                    // 拡大率
                    public static final String SCALE = "scale";
                    // プレビューViewの幅
                    public static final String VIEW_WIDTH = "view_width";
                    // 位置Ｘ
                    public static final String POSITION_X = "pos_x";
                    // 位置Ｙ
                    public static final String POSITION_Y = "pos_y";
                    // ＯＳ種類
                    public static final String CREATE_OS = "create_os";
                    // ファイルのレックID
                    public static final String FILE_RECORD_ID = "file_record_id";
                    // 種類
                    public static final String KIND = "kind";
                    // 型の線の太さ
                    public static final String MOLD_LINE_WIDTH = "mold_line_width";
                    // 型の線の有効
                    public static final String MOLD_LINE_USE_FLAG = "mold_line_use_flag";
                    // 型の線の色
                    public static final String MOLD_LINE_COLOR = "mold_line_color";
                    // 更新対象レックID
                    public static final String UPDATE_TARGET_RECORD_ID = "update_target_record_id";
                }
                /**
                 * Values for create_os and sozai_create_type. The four create types handcrop,
                 * frame, mold and raw appear again with the same literals as the SEAL_CREATE_TYPE
                 * values of JSon.Response.GetMySealDeatail, so a saved type reads back unchanged.
                 */
                public class Values {
                    // ＯＳ種類
                    public static final String CREATE_OS_ANDROID = "android";
                    // ハンドクロップ
                    public static final String SOZAI_CREATE_TYPE_HANDCROP = "handcrop";
                    // フレーム
                    public static final String SOZAI_CREATE_TYPE_FRAME = "frame";
                    // 型取り
                    public static final String SOZAI_CREATE_TYPE_MOLD = "mold";
                    // 生成物そのまま
                    public static final String SOZAI_CREATE_TYPE_RAW = "raw";
                    // サシフダ
                    public static final String SEAL_CREATE_TYPE_SASHIFUDA = "sashifuda";
                    // 千社札ワンポイント
                    public static final String SEAL_CREATE_TYPE_SENZYA_ONEPOINT = "senjyafuda_onepoint";
                }
            }

            /**
             * Renames a sheet or changes its open flag through AccessUriStrs.SAVE_SEAL_SHEET_INFO;
             * it mirrors SaveSealInfo, with sheet_rec_id and sheet_name in place of the seal
             * fields.
             */
            public class SaveSealSheetInfo {
                public class Keys {
                    public static final String FROM_APP_TYPE = "from_app_type";
                    public static final String SHEET_RECORD_ID = "sheet_rec_id";
                    public static final String USER_RECORD_ID = "user_record_id";
                    public static final String SHEET_NAME = "sheet_name";
                    // 公開フラグ
                    public static final String OPEN_FLAG = "open_flg";
                }
                /**
                 * The same string flags 1 and 0 as SaveSealInfo.Values.
                 */
                public class Values {
                    // 公開する
                    public static final String OPEN_FLAG_OPEN = "1";
                    // 公開しない
                    public static final String OPEN_FLAG_PRIVATE = "0";
                }
            }

            /**
             * Calendar generation request; cal_year and cal_month are separate fields rather than
             * one date string, so both must be sent.
             */
            public class GenerateSozaiCalendar {
                // カレンダー作成パラメータ
                public class Keys {
                    public static final String DEVICE_TYPE = "device_type";
                    public static final String FROM_APP_TYPE = "from_app_type";
                    public static final String USER_RECORD_ID = "user_record_id";
                    public static final String CAL_MONTH = "cal_month";
                    public static final String CAL_YEAR = "cal_year";
                }
                public class Values {

                }
            }

            // アプリアカウントの削除
            public class DelAccountForApp {
                /**
                 * Account deletion fields for AccessUriStrs.DEL_ACCOUNT_FOR_APP; the token goes in
                 * the body under app_token, with Values.APP_TOKEN below as its fixed value.
                 */
                public class Keys {
                    public static final String APP_TOKEN="app_token";
                    public static final String USER_RECORD_ID = "user_record_id";
                }
                public class Values {
                    /**
                     * Same literal as AccessUriStrs.APP_TOKEN_WITHDRAWAL.
                     */
                    public static final String APP_TOKEN = "YOUR_WITHDRAWAL_TOKEN";
                }
            }
            // カードのメタデータ取得
            public class GetCardMetadata {
                /**
                 * Metadata request for AccessUriStrs.GET_CARD_METADATA, naming the user, the
                 * target record and the create type; the reply fields are under
                 * JSon.Response.GetCardMetadata.
                 */
                public class Keys {
                    public static final String USER_RECORD_ID = "user_record_id";
                    public static final String TARGET_RECORD_ID = "target_record_id";
                    public static final String CREATE_TYPE = "create_type";
                }

            }
            // カードテンプレート削除
            public class DeleteCardTemplate {
                /**
                 * Identifies the user by personal_id rather than user_record_id, unlike most seal
                 * and sheet requests.
                 */
                public class Keys {
                    public static final String PERSONAL_ID = "personal_id";
                    public static final String TARGET_RECORD_ID = "target_record_id";
                }

            }
            // コンテンツアップロード
            public class UploadContents {
                /**
                 * For the upload endpoint the PERSONAL_ID constant carries the literal
                 * tmp_img_upload_user_record_id, so the Java name does not match the wire name;
                 * the constant has to be used rather than a typed-in personal_id.
                 */
                public class Keys {
                    // アップロードするユーザのID
                    public static final String PERSONAL_ID = "tmp_img_upload_user_record_id";
                    // アップロードファイル
                    public static final String UPLOAD_FILE = "upload_file";
                    // カラータイプ
                    public static final String UPLOAD_FILE_COLOR_TYPE = "upload_file_colour_type";
                    // 用紙タイプ
                    public static final String UPLOAD_FILE_PAPER_TYPE = "paper_type";
                }

            }
            // 確認メール再送信
            public class ReSendmail {
                /**
                 * Resend of the confirmation mail with ID, address, a mail change flag and
                 * personal ID; the statuses it can return are under JSon.Response.ReSendmail.
                 */
                public class Keys {
                    public static final String BIZICARD_ID = "bizicard_id";
                    public static final String MAILADDRESS = "mailaddress";
                    public static final String MAIL_CAHNGE_FLG = "mail_change_flg";
                    public static final String PERSONAL_ID = "personal_id";
                }
            }
            // ユーザ情報取得
            public class GetUserInfo {
                /**
                 * Only personal_id is sent to fetch user info.
                 */
                public class Keys {
                    public static final String PERSONAL_ID = "personal_id";
                }
            }
            // 無料から有料会員への変更
            public class UpgradeUser {
                /**
                 * Upgrade request sending the old ID together with the new ID, the new password
                 * and the mail address.
                 */
                public class Keys {
                    public static final String MAILADDRESS = "mailaddress";
                    public static final String NEW_BIZICARD_ID = "new_bizicard_id";
                    public static final String NEW_BIZICARD_PW = "new_bizicard_pw";
                    public static final String OLD_BIZICARD_ID = "old_bizicard_id";
                    public static final String PERSONAL_ID = "personal_id";
                }
            }
            // 退会
            public class RequestRetire {
                /**
                 * Withdrawal fields; Const.WITHDRAWAL_PARAM at the top of the class is named to
                 * match withdrawal_param.
                 */
                public class Keys {
                    public static final String PERSONAL_ID = "personal_id";
                    public static final String WITHDRAWAL_PARAM = "withdrawal_param";
                }
            }
            // 自動ログイン
            public class AuthUser {
                /**
                 * Login fields for AccessUriStrs.AUTH_USER; regist_type can take
                 * Values.BIZIMOJI_USER below.
                 */
                public class Keys {
                    public static final String BIZICARD_ID="bizicard_id";
                    public static final String PASSWORD="password";
                    public static final String PERSONAL_ID="personal_id";
                    public static final String REGIST_TYPE="regist_type";
                    public static final String BIZIMOJI_FLAG ="bizimoji_flag";

                }
                public class Values {
                   /**
                    * The only fixed registration type value defined for this request.
                    */
                   public static final String BIZIMOJI_USER = "bizimoji_without_registration";
                }
            }
        }
        /**
         * Field names and expected string values of server replies, one class per endpoint. Every
         * class here defines STATUS as the literal status, and statuses are plain strings such as
         * ok, so matching needs String.equals and exact spelling.
         */
        public class Response {
            // jsonレスポンスのキーを入れる
            public class GetCategory {
                public class Keys {
                    public static final String STATUS = "status";

                    /**
                     * category_list is the list field, with per-category fields named by the two
                     * keys below.
                     */
                    public static final String CATEGORY_LIST = "category_list";
                    public static final String CATEGORY_RECORD_ID = "category_record_id";
                    public static final String CATEGORY_NAME = "category_name";
                }
                /**
                 * Only two statuses are named for this reply, ok and invalid_argument; any other
                 * string matches neither.
                 */
                public class Values {
                    public static final String OK = "ok";
                    public static final String INVALID_ARGUMENT = "invalid_argument";
                }
            }

            public class UseSeal {
                public class Keys {
                    // ステータス
                    public static final String STATUS = "status";
                }
                public class Values {
                    public static final String OK = "ok";
                    public static final String INVALID_ARGUMENT = "invalid_argument";
                    /**
                     * Status for a rejected seal ID, distinct from the general invalid_argument.
                     */
                    public static final String INVALID_SEAL_RECORD_ID = "invalid_seal_rec_id";
                }
            }
            // 公開コンテンツをダウンロードする
            public class DownLoadOpenContent {
                public class Keys {

                    // ステータス
                    public static final String STATUS = "status";
                }
                /**
                 * Five named statuses; invalid_record_id and invalid_access separate a bad ID from
                 * refused access, and system_error names a server failure.
                 */
                public class Values {
                    public static final String OK = "ok";
                    public static final String INVALID_ARGUMENT = "invalid_argument";
                    public static final String INVALID_RECORD_ID = "invalid_record_id";
                    public static final String INVALID_ACCESS = "invalid_access";
                    public static final String SYSTEM_ERROR = "system_error";
                }
            }
            /**
             * The status reply carries the user state, an exit flag, and a notice made of title,
             * message and url.
             */
            public class GetStatus {
                public class Keys {
                    // ユーザの状態
                    public static final String USER_STATE = "user_state";
                    // アプリを停止する
                    public static final String APP_EXIT_FLAG = "app_exit_flg";
                    // お知らせ画面のタイトル
                    public static final String TITLE = "title";
                    // お知らせ画面の文言
                    public static final String MESSAGE = "message";
                    // お知らせ情報の遷移先URL
                    public static final String URL = "url";
                    // ステータス
                    public static final String STATUS = "status";
                }

                /**
                 * Success comes in two forms rather than a plain ok: ok_with_message and
                 * ok_with_no_message. A check for ok alone matches neither of them.
                 */
                public class Values {
                    public static final String OK_WITH_NO_MESSAGE = "ok_with_no_message";
                    public static final String OK_WITH_MESSAGE = "ok_with_message";
                    // 本会員
                    public static final String USER_STATE_HONKAIIN = "honkaiin";
                    // 仮会員
                    public static final String USER_STATE_KARIKAIIN = "karikaiin";
                    // 保留
                    public static final String USER_STATE_PENDING = "pending";
                    /**
                     * already_withdrew is a fourth literal beside the three user states.
                     */
                    public static final String ALREADY_WITHDREW = "already_withdrew";
                }
            }
            // メールアドレス再送信のキー
            public class ReSendmail {
                public class Keys {
                    public static final String STATUS = "status";
                }
                /**
                 * Three refusals besides ok: the ID already exists, the address is already in use,
                 * and the address is used by others.
                 */
                public class Values {
                    public static final String OK = "ok";
                    public static final String ALREADY_EXIST = "already_exist";
                    public static final String ALREADY_USE_THIS_ADDRESS = "already_use_this_address";
                    public static final String ALREADY_USE_THIS_ADDRESS_OTHERS = "already_use_this_mailaddress_by_others";
                }
            }
            public class SaveProfileInfo{
                public class Keys {
                    public static final String STATUS = "status";
                }
                /**
                 * SaveProfileInfo sends only handle_name as data, so already_in_use concerns that
                 * name; the other two refusals are access and argument errors.
                 */
                public class Values {
                    public static final String OK = "ok";
                    public static final String INVALID_ACCESS = "invalid_access";
                    public static final String INVALID_ARGUMENT = "invalid_argument";
                    public static final String ALREADY_IN_USE = "already_in_use";
                }
            }
            /**
             * Profile fields returned under the same literals the requests use where they overlap:
             * handle_name, bizicard_id and mailaddress.
             */
            public class GetProfileInfo{
                public class Keys {
                    public static final String STATUS = "status";
                    public static final String HANDLE_NAME="handle_name";
                    public static final String BIZICARD_ID="bizicard_id";
                    public static final String MAIL_ADDRESS="mailaddress";
                }
                public class Values {
                    public static final String OK = "ok";
                    public static final String INVALID_ACCESS = "invalid_access";
                    public static final String INVALID_ARGUMENT = "invalid_argument";
                }
            }
            // ユーザ情報
            public class GetUserInfo {
                public class Keys {
                    public static final String STATUS = "status";
                    /**
                     * Takes one of the four CURRENT_LOGIN_TYPE values under Values.
                     */
                    public static final String CURRENT_LOGIN_TYPE = "current_login_type";
                    // BizicardId
                    public static final String USER_NAME = "username";
                    public static final String MAIL_ADDRESS = "mailaddress";
                    /**
                     * Literal use_size; the reply also offers registration_state and
                     * confirm_mail_flg below.
                     */
                    public static final String USER_SIZE = "use_size";
                    // 会員状態
                    public static final String REGISTRATION_STATE = "registration_state";
                    // メール確認フラグ
                    public static final String CONFIRM_MAIL_FLG = "confirm_mail_flg";
                }
                /**
                 * USERNAME_WITHOUTREGIST is the username literal named for a user without
                 * registration, so comparing username against it tells those users apart.
                 */
                public class Values {
                    public static final String OK = "ok";
                    public static final String INVALID_ACCESS = "invalid_access";
                    public static final String USERNAME_WITHOUTREGIST = "BiziCard_WithoutRegistration";
                    // カレントログインタイプ
                    // ツイッター
                    public static final String CURRENT_LOGIN_TYPE_TWITTER = "twitter";
                    // インスタグラム
                    public static final String CURRENT_LOGIN_TYPE_INSTAGRAM = "instagram";
                    // フェイスブック
                    public static final String CURRENT_LOGIN_TYPE_FACEBOOK = "facebook";
                    // Bizicard
                    public static final String CURRENT_LOGIN_TYPE_BIZICARD = "bizicard";
                    // 会員状態の保留
                    public static final String REGISTRATION_STATE_PENDING = "pending";
                    // 会員状態の完了
                    public static final String REGISTRATION_STATE_COMPLETE = "complete";
                    // メール確認状態の確認済
                    public static final String CONFIRM_MAIL_FLG_OK = "1";
                    // メール確認状態の未確認
                    public static final String CONFIRM_MAIL_FLG_NG = "0";
                }
            }
            // 有料会員への変更
            public class UpgradeUser {
                /**
                 * Besides the status, the upgrade reply returns a personal_id.
                 */
                public class Keys {
                    public static final String STATUS = "status";
                    // ユーザID
                    public static final String PERSONAL_ID = "personal_id";
                }
                /**
                 * Four named outcomes: ok, ID already exists, address already in use, and system
                 * error.
                 */
                public class Values {
                    public static final String OK = "ok";
                    public static final String ALREADY_EXIST = "already_exist";
                    public static final String ALREADY_USE_THIS_ADDRESS = "already_use_this_address";
                    public static final String SYSTEM_ERROR = "system_error";
                }
            }
            // 自動ログイン成功リターン
            public class AuthUser {
                /**
                 * A successful login returns personal_id, app_uid and bizicard_id.
                 * Preferences.Keys stores the user and app IDs under the short literals p and a,
                 * not these reply names, so each value must be copied key by key.
                 */
                public class Keys {
                    public static final String STATUS = "status";
                    // ユーザID
                    public static final String PERSONAL_ID = "personal_id";
                    // アプリID
                    public static final String APP_UID = "app_uid";
                    // BizicardId
                    public static final String BIZICARD_ID = "bizicard_id";
                }
                /**
                 * Only ok and invalid_access are named for the login reply.
                 */
                public class Values {
                    public static final String OK = "ok";
                    public static final String INVALID_ACCESS = "invalid_access";
                }
            }
            // アカウント削除時のレスポンスのキーとその値
            public class DelAccountForApp {
                public class Keys {
                    public static final String STATUS = "status";
                }
                /**
                 * Three named outcomes for account deletion, ok, invalid_argument and
                 * system_error.
                 */
                public class Values {
                    public static final String OK = "ok";
                    public static final String INVALID_ARGUMENT = "invalid_argument";
                    public static final String SYSTEM_ERROR = "system_error";
                }

            }
            // マイキャビネットのカード削除
            public class DeleteCardCabinet {
                /**
                 * Deleting a cabinet card also reports the user's storage use as a size and a
                 * percentage.
                 */
                public class Keys {
                    public static final String STATUS = "status";
                    public static final String USER_USE_STORAGE_SIZE = "user_use_storage_size";
                    public static final String USER_USE_PERCENT = "user_use_percent";
                }
                /**
                 * no_file_available is its own status, separate from invalid_access.
                 */
                public class Values {
                    public static final String OK = "ok";
                    public static final String INVALID_ACCESS = "invalid_access";
                    public static final String NO_FILE_AVAILABLE = "no_file_available";
                }

            }

            /**
             * Publication start and end arrive split into year, month, day, hour and minute fields
             * with st_ and en_ prefixes, so rebuilding one moment needs five reads. The remaining
             * settings parallel the EDIT_INFO_* Intent keys, whose literals differ.
             */
            public class GetCardMetadata {
                public class Keys {
                    public static final String STATUS = "status";
                    /**
                     * category and categories are two separate fields.
                     */
                    public static final String CATEGORY = "category";
                    public static final String CATEGORIES = "categories";
                    // 合計印刷枚数
                    public static final String TOTAL_LIMIT = "total_limit";
                    // 公開期間設定
                    public static final String PERIOD_SETTING = "period_setting";
                    // 公開期日　開始期日：年
                    public static final String ST_Y = "st_y";
                    // 公開期日　開始期日：月
                    public static final String ST_M = "st_m";
                    // 公開期日　開始期日：日
                    public static final String ST_D = "st_d";
                    // 公開期日　開始期日：時
                    public static final String ST_H = "st_h";
                    // 公開期日　開始期日：分
                    public static final String ST_MIN = "st_min";
                    // 公開期日　終了期日：年
                    public static final String EN_Y = "en_y";
                    // 公開期日　終了期日：月
                    public static final String EN_M = "en_m";
                    // 公開期日　終了期日：日
                    public static final String EN_D = "en_d";
                    // 公開期日　終了期日：時
                    public static final String EN_H = "en_h";
                    // 公開期日　終了期日：分
                    public static final String EN_MIN = "en_min";
                    // カラー設定
                    public static final String COLOR_SETTING = "color_setting";
                    // 用紙サイズ設定
                    public static final String PAPERSIZE_SETTING = "papersize_setting";
                    // 面設定
                    public static final String SIDE_SETTING = "side_setting";
                    // 印刷枚数設定
                    public static final String PRINT_LIMIT_SETTING = "print_limit_setting";
                    // マイページ表示
                    public static final String SHOW_MYPAGE_SETTING = "show_mypage_setting";
                    //　コンテンツ名
                    public static final String CONTENT_NAME = "content_name";
                    //　印刷用ユニークID
                    public static final String PRINT_UNIQUE_ID = "print_unique_id";
                }
                /**
                 * Three named statuses; invalid_record_id is kept apart from invalid_argument.
                 */
                public class Values {
                    public static final String OK = "ok";
                    public static final String INVALID_RECORD_ID = "invalid_record_id";
                    public static final String INVALID_ARGUMENT = "invalid_argument";
                }
            }
            // コンテンツアップロードのリターン情報
            public class UploadContents {
                public class Keys {
                    public static final String STATUS = "status";
                }
                /**
                 * Nine named statuses: ok, four numbered image size errors, and errors for system,
                 * file type, file size and PDF page count.
                 */
                public class Values {
                    public static final String OK = "ok";
                    public static final String IMAGE_SIZE_ERROR_1 = "image_size_error_1";
                    public static final String IMAGE_SIZE_ERROR_2 = "image_size_error_2";
                    public static final String IMAGE_SIZE_ERROR_3 = "image_size_error_3";
                    public static final String IMAGE_SIZE_ERROR_4 = "image_size_error_4";
                    public static final String SYSTEM_ERROR = "system_error";
                    public static final String INVALID_FILETYPE = "invalid_filetype";
                    public static final String OVER_LIMIT_FILESIZE= "over_limit_filesize";
                    public static final String OVER_PDF_PAGE_LIMIT_ERROR="over_pdf_page_limit_error";
                }
            }

            public class DeleteCard {
                public class Keys {
                    public static final String STATUS = "status";
                }
                /**
                 * Four named outcomes, the same set that DeleteSeal lists.
                 */
                public class Values {
                    public static final String OK = "ok";
                    public static final String INVALID_ARGUMENT = "invalid_argument";
                    public static final String INVALID_ACCESS = "invalid_access";
                    public static final String SYSTEM_ERROR = "system_error";
                }
            }

            /**
             * Each announcement has a title, record ID, description, three image paths and a start
             * date; these match the ANNOUNCE_* Intent keys one for one except the record ID, so a
             * list item can be forwarded field by field.
             */
            public class GetAnnounceList {
                public class Keys {
                    public static final String STATUS = "status";
                    public static final String ANNOUNCE_LIST= "announce_list";
                    public static final String INFO_TITLE = "info_title";
                    public static final String INFO_REC_ID = "info_rec_id";
                    public static final String INFO_DESCRIPTION = "info_description";
                    /**
                     * imgpath_1 to imgpath_3 are separate fields, not an array.
                     */
                    public static final String IMAGE_PATH_1 = "imgpath_1";
                    public static final String IMAGE_PATH_2 = "imgpath_2";
                    public static final String IMAGE_PATH_3 = "imgpath_3";
                    public static final String START_DATE= "start_date";
                }
                public class Values {
                    public static final String OK = "ok";
                    public static final String INVALID_ARGUMENT = "invalid_argument";
                }
            }

            /**
             * Calendar and QR generation replies share one shape: status plus final_path.
             */
            public class GenerateSozaiCalendar {
                public class Keys {
                    public static final String STATUS = "status";
                    public static final String FINAL_PATH= "final_path";
                }
                public class Values {
                    public static final String OK = "ok";
                    public static final String INVALID_ARGUMENT = "invalid_argument";
                }
            }

            /**
             * Same statuses and keys as GenerateSozaiCalendar; declaring Values before Keys here
             * has no effect.
             */
            public class GenerateSozaiQR {
                public class Values {
                    public static final String OK = "ok";
                    public static final String INVALID_ARGUMENT = "invalid_argument";
                }
                public class Keys {
                    public static final String STATUS = "status";
                    public static final String FINAL_PATH = "final_path";
                }
            }

            /**
             * Search replies return a datalist whose entries carry record_id.
             */
            public class SearchMaterial {
                public class Values {
                    public static final String OK = "ok";
                    public static final String INVALID_ARGUMENT = "invalid_argument";
                }
                public class Keys {
                    public static final String STATUS = "status";
                    public static final String RECORD_ID = "record_id";
                    public static final String DATA_LIST = "datalist";
                }
            }

            /**
             * The cabinet reply puts photo generate types and sheet types in one Values class. The
             * sheet type literals equal Intent.Values.EDIT_SHEET_TYPE_* and
             * GetOpenSealSheet.Values, so a sheet_type read from the reply can be matched against
             * any of them.
             */
            public class GetMyCabinet {
                public class Values {
                    public static final String OK = "ok";
                    /**
                     * no_data is its own status, apart from ok.
                     */
                    public static final String NO_DATA = "no_data";
                    public static final String INVALID_ACCESS = "invalid_access";
                    // 画像ファイル印刷
                    public static final String PHOTO_GENERATE_TYPE_SINGLE = "single";
                    // 画像ファイル2L印刷
                    public static final String PHOTO_GENERATE_TYPE_SINGEL_2L = "single_2l";
                    // 画像ファイル2L混ざり印刷
                    public static final String PHOTO_GENERATE_TYPE_MIX_2L = "mix_2l";
                    // 複数枚印刷
                    public static final String PHOTO_GENERATE_TYPE_MULTI = "multi";
                    // 複数枚2L印刷
                    public static final String PHOTO_GENERATE_TYPE_MULTI_2L = "multi_2l";
                    // A3うちわ
                    public static final String SHEET_TYPE_A3_UCHIWA = "A3_uchiwa";
                    // A4うちわ
                    public static final String SHEET_TYPE_A4_UCHIWA = "A4_uchiwa";
                    // A4うちわ光沢
                    public static final String SHEET_TYPE_A4_KOUTAKU_UCHIWA = "A4_uchiwa_koutaku";
                    // A3うちわハート
                    public static final String SHEET_TYPE_A3_UCHIWA_HEART = "A3_uchiwa_heart";
                    // A4タテ/ガーランド1
                    public static final String SHEET_TYPE_A4_TATE_GARLAND_FLAG_01 = "A4_garland_flag_01";
                    // A4タテ/ガーランド2
                    public static final String SHEET_TYPE_A4_TATE_GARLAND_FLAG_02 = "A4_garland_flag_02";
                    // A4タテ/ガーランド1 光沢
                    public static final String SHEET_TYPE_A4_TATE_GARLAND_FLAG_01_KOUTAKU = "A4_garland_flag_01_koutaku";
                    // A4タテ/ガーランド2 光沢
                    public static final String SHEET_TYPE_A4_TATE_GARLAND_FLAG_02_KOUTAKU = "A4_garland_flag_02_koutaku";
                    // A3タテ/ガーランド1 1/4カット
                    public static final String SHEET_TYPE_A3_TATE_GARLAND_FLAG_01_QUARTER = "A3_garland_flag_01_quarter";
                    // A3タテ/ガーランド2 1/4カット
                    public static final String SHEET_TYPE_A3_TATE_GARLAND_FLAG_02_QUARTER = "A3_garland_flag_02_quarter";
                    //A4タテ/ガーランド1 1/4カット
                    public static final String SHEET_TYPE_A4_TATE_GARLAND_FLAG_01_QUARTER = "A4_garland_flag_01_quarter";
                    //A4タテ/ガーランド2 1/4カット
                    public static final String SHEET_TYPE_A4_TATE_GARLAND_FLAG_02_QUARTER = "A4_garland_flag_02_quarter";
                    //A4タテ/ガーランド1 1/4カット 光沢
                    public static final String SHEET_TYPE_A4_TATE_GARLAND_FLAG_01_QUARTER_KOUTAKU = "A4_garland_flag_01_quarter_koutaku";
                    //A4タテ/ガーランド2 1/4カット 光沢
                    public static final String SHEET_TYPE_A4_TATE_GARLAND_FLAG_02_QUARTER_KOUTAKU = "A4_garland_flag_02_quarter_koutaku";
                }
                /**
                 * Names for the reply as a whole and for each entry: contents_list holds the
                 * entries, and totalnum, allpage and number describe paging.
                 */
                public class Keys {
                    public static final String STATUS = "status";
                    /**
                     * The list field is contents_list, not datalist; DATALIST further down is a
                     * different field.
                     */
                    public static final String CABINET_LIST = "contents_list";
                    public static final String PRINT_UNIQUE_ID = "print_unique_id";
                    public static final String PATH = "path";
                    public static final String CREATE_IMG_PATH = "create_img_path";
                    public static final String CONTENT_GEN_COMPLETE_DATE = "content_gen_complete_date";
                    public static final String CONTENT_GEN_START_DATE = "content_gen_start_date";
                    public static final String MASKED_PATH ="masked_path";
                    /**
                     * Same literal as TOTALNUM below; both names read one field.
                     */
                    public static final String CABINET_LIST_TOTALNUM = "totalnum";
                    /**
                     * not_yet_ready_flg sits beside the two content_gen dates above.
                     */
                    public static final String NOT_YET_READY_FLG = "not_yet_ready_flg";
                    public static final String SENZYAFUDA_SIZE_TYPE = "senjyafuda_size_type";
                    /**
                     * The bizipop_ fields carry content name, open window and settings; they
                     * parallel the EDIT_INFO_* Intent keys, whose literals differ.
                     */
                    public static final String BIZIPOP_CONTENT_NAME="bizipop_content_name";
                    public static final String BIZIPOP_OPEN_ENDDATE="bizipop_open_enddate";
                    public static final String BIZIPOP_OPEN_STARTDATE="bizipop_open_startdate";
                    public static final String BIZIPOP_PERIOD_SETTING="bizipop_period_setting";
                    public static final String BIZIPOP_PRINT_LIMIT_SETTING="bizipop_print_limit_setting";
                    /**
                     * Generic record_id, separate from sheet_rec_id just below.
                     */
                    public static final String RECORD_ID ="record_id";
                    // 公開フラグ
                    public static final String OPEN＿FLAG ="open_flg";
                    public static final String SHEET_REC_ID ="sheet_rec_id";
                    public static final String REGIST_DATE = "regist_date";
                    public static final String UPDATE_DATE = "update_date";
                    /**
                     * sheet_type, create_type and create_sheet_type are three separate fields.
                     */
                    public static final String SHEET_TYPE = "sheet_type";
                    public static final String SHEET_SIZE = "sheet_size";
                    public static final String SHEET_NAME = "sheet_name";
                    public static final String CREATE_TYPE = "create_type";
                    public static final String CREATE_SHEET_TYPE = "create_sheet_type";
                    /**
                     * thumb_path and thumbnail_path are two separate fields with different
                     * literals.
                     */
                    public static final String THUMB_PATH = "thumb_path";
                    public static final String THUMBNAIL_PATH = "thumbnail_path";
                    // 千社札フラグ
                    public static final String SENZYAFUDA_SEAL_FLG = "senjyafuda_seal_flg";
                    // 名前シールフラグ
                    public static final String ONAMAE_SEAL_FLG = "onamae_seal_flg";
                    // 名前シールサイズタイプ
                    public static final String ONAMAE_SIZE_TYPE="onamae_size_type";
                    // ページング
                    public static final String ALLPAGE = "allpage";
                    /**
                     * Same literal as ALLPAGE above; either name reads one field.
                     */
                    public static final String ALL_PAGE = "allpage";
                    public static final String NUMBER = "number";
                    public static final String TOTALNUM = "totalnum";
                    // 中身の配列
                    public static final String DATALIST="datalist";
                    /**
                     * pdf_path; the template fields after it carry a title, base size and
                     * settings.
                     */
                    public static final String PDF_PATH = "pdf_path";
                    // テンプレート名
                    public static final String TEMPLATE_TITLE_NAME = "template_title_name";
                    // 高さ
                    public static final String BASE_HEIGHT="base_height";
                    // 横幅
                    public static final String BASE_WIDTH="base_width";
                    // テンプレート公開設定
                    public static final String TEMPLATE_OPEN_SETTING="template_open_setting";
                    // 面設定
                    public static final String SIDE_SETTING="side_setting";
                    // 用紙サイズ設定
                    public static final String PAPERSIZE_SETTING="papersize_setting";
                }
            }

            /**
             * Entries of the user's seal list; is_download_content_flg shares its naming with
             * Intent.Keys.CABINET_IS_DOWNLOAD_FLAG.
             */
            public class GetMySeals {
                public class Values {
                    public static final String INVALID_ARGUMENT = "invalid_argument";
                    public static final String OK = "ok";
                }
                public class Keys {
                    public static final String STATUS = "status";
                    /**
                     * sozai_create_type, the field that takes the handcrop, frame, mold or raw
                     * literals.
                     */
                    public static final String SEAL_CREATE_TYPE = "sozai_create_type";
                    public static final String SEAL_NAME = "sozai_name";
                    public static final String SEAL_REC_ID = "sozai_rec_id";
                    public static final String OPEN_FLAG = "open_flg";
                    public static final String REGIST_DATE = "regist_date";
                    public static final String UPDATE_DATE = "update_date";
                    public static final String CREATE_IMG_PATH = "create_img_path";
                    public static final String THUMBNAIL_PATH = "thumbnail_path";
                    public static final String BIZIMOJI_USER_NAME = "bizimoji_username";
                    public static final String BIZIMOJI_USER_RECORD_ID = "bizimoji_user_record_id";
                    public static final String NUMBER = "number";
                    public static final String ALLPAGE = "allpage";
                    public static final String TOTALNUM = "totalnum";
                    public static final String DATALIST = "datalist";
                    /**
                     * Flag named for downloaded content, the last per-entry field.
                     */
                    public static final String IS_DOWNLOAD_CONTENT_FLAG = "is_download_content_flg";
                }
            }
            // 公開シート一覧を取得する
            public class GetOpenSealSheet {
                /**
                 * Beside ok and invalid_argument, these Values list the sheet types open sheets
                 * can carry, the same literals as in GetMyCabinet.Values.
                 */
                public class Values {
                    public static final String INVALID_ARGUMENT = "invalid_argument";
                    public static final String OK = "ok";
                    // A4うちわ
                    public static final String SHEET_TYPE_A4_UCHIWA = "A4_uchiwa";
                    // A4うちわ光沢
                    public static final String SHEET_TYPE_A4_KOUTAKU_UCHIWA = "A4_uchiwa_koutaku";
                    // A3うちわ
                    public static final String SHEET_TYPE_A3_UCHIWA = "A3_uchiwa";
                    // A3うちわハート
                    public static final String SHEET_TYPE_A3_UCHIWA_HEART = "A3_uchiwa_heart";
                    // A4タテ/ガーランド1
                    public static final String SHEET_TYPE_A4_TATE_GARLAND_FLAG_01 = "A4_garland_flag_01";
                    // A4タテ/ガーランド2
                    public static final String SHEET_TYPE_A4_TATE_GARLAND_FLAG_02 = "A4_garland_flag_02";
                    // A4タテ/ガーランド1 光沢
                    public static final String SHEET_TYPE_A4_TATE_GARLAND_FLAG_01_KOUTAKU = "A4_garland_flag_01_koutaku";
                    // A4タテ/ガーランド2 光沢
                    public static final String SHEET_TYPE_A4_TATE_GARLAND_FLAG_02_KOUTAKU = "A4_garland_flag_02_koutaku";
                }
                /**
                 * Per-entry fields of the open sheet list, plus the shared paging fields number,
                 * allpage and totalnum.
                 */
                public class Keys {
                    public static final String STATUS = "status";
                    public static final String SHEET_TYPE = "sheet_type";
                    public static final String SHEET_REC_ID = "sheet_rec_id";
                    public static final String PRINT_UNIQUE_ID = "print_unique_id";
                    public static final String REGIST_DATE = "regist_date";
                    public static final String UPDATE_DATE = "update_date";
                    public static final String CREATE_IMG_PATH = "create_img_path";
                    public static final String THUMBNAIL_PATH = "thumbnail_path";
                    public static final String SHEET_SIZE = "sheet_size";
                    public static final String CREATE_SHEET_TYPE = "create_sheet_type";
                    public static final String SHEET_NAME = "sheet_name";
                    public static final String BIZIMOJI_USERNAME = "bizimoji_username";
                    public static final String BIZIMOJI_USER_RECORD_ID = "bizimoji_user_record_id";
                    public static final String NUMBER = "number";
                    public static final String ALLPAGE = "allpage";
                    public static final String TOTALNUM = "totalnum";
                    public static final String DATALIST = "datalist";
                }
            }
            // 公開素材一覧を取得する
            public class GetOpenSeals {
                /**
                 * Same two statuses as the other list replies.
                 */
                public class Values {
                    public static final String INVALID_ARGUMENT = "invalid_argument";
                    public static final String OK = "ok";
                }
                /**
                 * Same fields as GetMySeals.Keys except open_flg and the download flag.
                 */
                public class Keys {
                    public static final String STATUS = "status";
                    public static final String SEAL_CREATE_TYPE = "sozai_create_type";
                    public static final String SEAL_NAME = "sozai_name";
                    public static final String SEAL_REC_ID = "sozai_rec_id";
                    public static final String REGIST_DATE = "regist_date";
                    public static final String UPDATE_DATE = "update_date";
                    public static final String CREATE_IMG_PATH = "create_img_path";
                    public static final String THUMBNAIL_PATH = "thumbnail_path";
                    public static final String BIZIMOJI_USERNAME = "bizimoji_username";
                    public static final String BIZIMOJI_USER_RECORD_ID = "bizimoji_user_record_id";
                    public static final String NUMBER = "number";
                    public static final String ALLPAGE = "allpage";
                    public static final String TOTALNUM = "totalnum";
                    public static final String DATALIST = "datalist";
                }
            }
            // 素材リストを取得する
            public class GetMaterialList {
                /**
                 * Material entries carry the image and its mask separately, under filepath and
                 * maskimage_filepath, matching the separate FRAME, DECO and MASK_ kinds in
                 * DownloadFileContentType.
                 */
                public class Values {
                    public static final String OK = "ok";
                    public static final String INVALID_ARGUMENT = "invalid_argument";
                }
                public class Keys {
                    public static final String STATUS = "status";
                    public static final String SORT_NUMBER = "sort_number";
                    public static final String DATALIST = "datalist";
                    public static final String TITLE = "title";
                    public static final String FILENAME = "filename";
                    public static final String FILEPATH = "filepath";
                    public static final String THUMBNAIL_PATH = "thumbnail_path";
                    public static final String GENERATED_BY = "generated_by";
                    public static final String UPDATE_DATE = "update_date";
                    public static final String KEYWORDS = "keywords";
                    public static final String MASKFILE_NAME = "maskfilename";
                    public static final String MASKIMAGE_FILEPATH = "maskimage_filepath";
                    public static final String RECORD_ID = "record_id";
                    public static final String SENZYAFUDA_BG_TYPE = "senjyafuda_bg_type";
                    /**
                     * filesize of the material entry.
                     */
                    public static final String FILESIZE = "filesize";
                }
            }
            // フォントリストを取得する
            public class GetFontList {
                /**
                 * Font style tags and reply statuses share this Values class; the jp_katakana
                 * literal sits under a constant spelled KTAKANA.
                 */
                public class Values {
                    public static final String FONTSTYLE_JP_ALL = "jp_all";
                    public static final String FONTSTYLE_JP_HIRAGANA = "jp_hiragana";
                    public static final String FONTSTYLE_JP_HIRAGANA_KATAKANA = "jp_hiragana_katakana";
                    public static final String FONTSTYLE_JP_KTAKANA = "jp_katakana";
                    public static final String FONTSTYLE_JP_KANJI = "jp_kanji";
                    public static final String FONTSTYLE_CH_KAN = "ch_kan";
                    public static final String FONTSTYLE_CH_HAN = "ch_han";
                    public static final String FONTSTYLE_KO = "ko";
                    public static final String FONTSTYLE_EN = "en";
                    public static final String OK = "ok";
                    public static final String INVALID_ARGUMENT = "invalid_argument";
                }
                /**
                 * Per-font fields for each fontlist entry, including the font and sample file
                 * paths and the font file size.
                 */
                public class Keys {
                    public static final String STATUS = "status";
                    public static final String FONTLIST = "fontlist";
                    public static final String RECORD_ID = "record_id";
                    public static final String UPDATE_DATE = "update_date";
                    public static final String AUTHOR = "author";
                    public static final String FONTNAME = "fontname";
                    public static final String FONTSTYLE = "fontstyle";
                    public static final String LICENCE_TEXT = "licence_text";
                    public static final String FILEPATH = "filepath";
                    public static final String FONTSAMPLE_FILEPATH = "fontsample_filepath";
                    public static final String FONT_FILESIZE = "font_filesize";
                }
            }
            // デコアーカイブを取得する
            public class GetDecoArchive {
                /**
                 * The deco archive reply gives a version and a filepath; the frame archive reply
                 * below has the identical shape.
                 */
                public class Values {
                    public static final String OK = "ok";
                    public static final String INVALID_ARGUMENT = "invalid_argument";
                }
                public class Keys {
                    public static final String STATUS = "status";
                    public static final String VERSION = "version";
                    public static final String FILEPATH = "filepath";
                }
            }

            // フレームアーカイブを取得する
            public class GetFrameArchive {
                public class Values {
                    public static final String OK = "ok";
                    public static final String INVALID_ARGUMENT = "invalid_argument";
                }
                public class Keys {
                    public static final String STATUS = "status";
                    public static final String VERSION = "version";
                    public static final String FILEPATH = "filepath";
                }
            }
            // 素材を削除する
            public class DeleteSeal {
                /**
                 * Four named outcomes for deleting a seal.
                 */
                public class Values {
                    public static final String OK = "ok";
                    public static final String INVALID_ACCESS = "invalid_access";
                    public static final String INVALID_ARGUMENT = "invalid_argument";
                    public static final String SYSTEM_ERROR = "system_error";
                }
                public class Keys {
                    public static final String STATUS = "status";
                }
            }
            // 素材の情報を更新する
            public class SaveSealInfo {
                public class Values {
                    public static final String OK = "ok";
                    public static final String INVALID_ACCESS = "invalid_access";
                    public static final String INVALID_ARGUMENT = "invalid_argument";
                    public static final String SYSTEM_ERROR = "system_error";
                    /**
                     * not_safe_image is a status that only the two info updates, SaveSealInfo and
                     * SaveSealSheetInfo, define.
                     */
                    public static final String NOT_SAFE_IMAGE = "not_safe_image";
                }
                public class Keys {
                    public static final String STATUS = "status";
                }
            }
            // シートの情報を更新する
            public class SaveSealSheetInfo {
                /**
                 * Same five statuses as SaveSealInfo.Values.
                 */
                public class Values {
                    public static final String OK = "ok";
                    public static final String INVALID_ACCESS = "invalid_access";
                    public static final String INVALID_ARGUMENT = "invalid_argument";
                    public static final String SYSTEM_ERROR = "system_error";
                    public static final String NOT_SAFE_IMAGE = "not_safe_image";
                }
                public class Keys {
                    public static final String STATUS = "status";
                }
            }
            // 素材の詳細を取得する
            public class GetMySealDeatail {
                /**
                 * Detail reply for reopening a seal: the layout and mold fields the save request
                 * sent, paths to the original and edit images, and seal_item_list for the placed
                 * items.
                 */
                public class Values {
                    public static final String OK = "ok";
                    public static final String INVALID_RECORD_ID = "invalid_record_id";
                    public static final String INVALID_ARGUMENT = "invalid_argument";
                    /**
                     * handcrop, frame, mold and raw are the same literals as
                     * SaveSozai.Values.SOZAI_CREATE_TYPE_*.
                     */
                    public static final String SEAL_CREATE_TYPE_HANDCROP = "handcrop";
                    public static final String SEAL_CREATE_TYPE_FRAME = "frame";
                    public static final String SEAL_CREATE_TYPE_MOLD = "mold";
                    public static final String SEAL_CREATE_TYPE_RAW = "raw";
                }
                public class Keys {
                    public static final String STATUS = "status";
                    public static final String SEAL_NAME = "sozai_name";
                    public static final String SEAL_CREATE_TYPE = "sozai_create_type";
                    public static final String OPEN_FLAG = "open_flg";
                    public static final String REGIST_DATE = "regist_date";
                    public static final String UPDATE_DATE = "update_date";
                    public static final String CREATE_IMG_PATH = "create_img_path";
                    public static final String THUMBNAIL_PATH = "thumbnail_path";
                    /**
                     * org_image_filepath is the reply name for the original image, while the save
                     * request sent it under org_image_encode_data.
                     */
                    public static final String ORG_IMAGE_PATH ="org_image_filepath";
                    public static final String EDIT_IMG_PATH ="edit_img_path";
                    public static final String KIND ="kind";
                    public static final String DECO_FILE_URL ="deco_fileurl";
                    public static final String CREATE_OS ="create_os";
                    /**
                     * seal_item_list is the field named for the placed items; their per-item
                     * fields use the key names listed after it.
                     */
                    public static final String SEAL_ITEM_LIST ="seal_item_list";
                    public static final String TEXT="text";
                    public static final String MOLD_ID="mold_id";
                    public static final String ANGLE="angle";
                    public static final String FILE_NAME="file_name";
                    public static final String SCALE="scale";
                    public static final String VIEW_WIDTH="view_width";
                    public static final String POSITION_X="pos_x";
                    public static final String POSITION_Y="pos_y";
                    // 型の線の色
                    public static final String MOLD_LINE_COLOR="mold_line_color";
                    // 型の線の有効
                    public static final String MOLD_LINE_USE_FLAG="mold_line_use_flag";
                    // 型の線の太さ
                    public static final String MOLD_LINE_WIDTH="mold_line_width";
                    // カラーコード
                    public static final String COLOR_CODE="colorcode";

                }
            }
        }
    }

    // 公開コンテンツの検索種類
    public class SearchTypePublic {
        /**
         * Display labels paired with the Keys below by field name: CONTENT_NAME with CONTENT_NAME
         * and CREATOR_NAME with CREATOR_NAME.
         */
        public class Names {
            public static final String CONTENT_NAME = "コンテンツ名で検索";
            public static final String CREATOR_NAME = "作者名で検索";
        }

        /**
         * Literals content_name and creator_name, for the search_type field of the open list
         * requests.
         */
        public class Keys {
            public static final String CONTENT_NAME = "content_name";
            public static final String CREATOR_NAME = "creator_name";
        }
    }

    // グラデーションの方向
    public class DirectionGradation {
        /**
         * Four direction codes 0 to 3; EDIT_SHEET_DIRECTION_GRADATION is the extra named to carry
         * them.
         */
        public static final int LEFT_AND_RIGHT = 0;
        public static final int UP_AND_DOWN = 1;
        public static final int DIAGONAL_RIGHT = 2;
        /**
         * Highest code at 3; a fifth direction would take 4.
         */
        public static final int DIAGONAL_LEFT = 3;
    }

    // アプリインストール状況　ステータス
    public class AppInstalledStatus {
        // 未インストール
        public static final int NOT_INSTALL = 0;
        // インストール済み
        public static final int INSTALLED = 1;
        //無効
        public static final int INVALID = 3;
    }

    // 名前か千社札か
    public class SealNumKind {
        // 千社札
        public static final int Senzya = 0x0001;
        // 名前
        public static final int Name = 0x0000;
    }
    /**
     * Horizontal is 0 and vertical 1; NameSeal.WritingDirection names the same pair with Japanese
     * label strings instead.
     */
    public class TextDirection {
        // 横
        public static final int Yoko = 0x0000;
        // 縦
        public static final int Tate = 0x0001;
    }
    /**
     * Four string kinds: two image kinds and two share kinds.
     */
    public class CardTemplateGetImageKind {
        // ロゴ画像
        public static final String LOGO = "logo";
        // アイコン画像
        public static final String PROFILE = "profile";
        // LINE共有
        public static final String SHARE_LINE = "share_line";
        // メール共有
        public static final String SHARE_MAIL = "share_mail";
    }

    // 名前の縁取りの太さ
    public class NameStrokeSize {
        /**
         * The numbers fall as the named thickness grows, from EXTRALARGE at 9 to EXTRASMALL at 30,
         * with NONE at 0. Code that compares them cannot treat a larger number as a thicker
         * stroke.
         */
        public static final int NONE = 0;
        public static final int EXTRALARGE = 9;
        public static final int LARGE = 12;
        public static final int MIDDLE = 15;
        public static final int SMALL = 20;
        /**
         * EXTRASMALL at 30 is the largest number in the group.
         */
        public static final int EXTRASMALL = 30;
    }

    // 名前シール
    public class NameSeal {
        // サイズタイプ
        public class SizeType {
            /**
             * Thirty-four size types, SIZE_1 to SIZE_34. Sizes and PrintSizes below use the same
             * suffixes, so SIZE_n in all three classes refers to one seal size.
             */
            public static final String SIZE_1 = "SIZE_1";
            public static final String SIZE_2 = "SIZE_2";
            public static final String SIZE_3 = "SIZE_3";
            public static final String SIZE_4 = "SIZE_4";
            public static final String SIZE_5 = "SIZE_5";
            public static final String SIZE_6 = "SIZE_6";
            public static final String SIZE_7 = "SIZE_7";
            public static final String SIZE_8 = "SIZE_8";
            public static final String SIZE_9 = "SIZE_9";
            public static final String SIZE_10 = "SIZE_10";
            public static final String SIZE_11 = "SIZE_11";
            public static final String SIZE_12 = "SIZE_12";
            public static final String SIZE_13 = "SIZE_13";
            public static final String SIZE_14 = "SIZE_14";
            public static final String SIZE_15 = "SIZE_15";
            public static final String SIZE_16 = "SIZE_16";
            public static final String SIZE_17 = "SIZE_17";
            public static final String SIZE_18 = "SIZE_18";
            public static final String SIZE_19 = "SIZE_19";
            public static final String SIZE_20 = "SIZE_20";
            public static final String SIZE_21 = "SIZE_21";
            public static final String SIZE_22 = "SIZE_22";
            public static final String SIZE_23 = "SIZE_23";
            public static final String SIZE_24 = "SIZE_24";
            public static final String SIZE_25 = "SIZE_25";
            public static final String SIZE_26 = "SIZE_26";
            public static final String SIZE_27 = "SIZE_27";
            public static final String SIZE_28 = "SIZE_28";
            public static final String SIZE_29 = "SIZE_29";
            public static final String SIZE_30 = "SIZE_30";
            public static final String SIZE_31 = "SIZE_31";
            public static final String SIZE_32 = "SIZE_32";
            public static final String SIZE_33 = "SIZE_33";
            /**
             * Last of the thirty-four size type strings.
             */
            public static final String SIZE_34 = "SIZE_34";
        }

        // 縦横書き設定
        public class WritingDirection {
            // 縦書き
            public static final String VERTICAL_WRITING = "縦書き";
            // 横書き
            public static final String HORIZONTAL_WRITING = "横書き";
        }

        // 名前シールのサイズ名　サイズ : 枚数 : 用紙
        public class Sizes {
            /**
             * Each label reads width then height, sheet count, paper, and optional parts for a
             * one-point image and a two-row or two-column layout, in the format the comment above
             * gives.
             */
            public static final String SIZE_1 = "横25mm 縦8mm : 36枚 : L版横";
            public static final String SIZE_2 = "横40mm 縦14mm : 16枚 : L版横";
            public static final String SIZE_3 = "横40mm 縦10mm : 20枚 : L版横";
            public static final String SIZE_4 = "横80mm 縦15mm : 7枚 : L版横";
            public static final String SIZE_5 = "横80mm 縦20mm : 5枚 : L版横";
            /**
             * Same size and count as SIZE_5; only the one-point marker differs.
             */
            public static final String SIZE_6 = "横80mm 縦20mm : 5枚 : L版横 : ワンポイントあり";
            public static final String SIZE_7 = "横80mm 縦20mm : 5枚 : L版横 : ワンポイントあり : 2段";
            public static final String SIZE_8 = "横80mm 縦27mm : 4枚 : L版横";
            public static final String SIZE_9 = "横80mm 縦27mm : 4枚 : L版横 : ワンポイントあり";
            public static final String SIZE_10 = "横80mm 縦27mm : 4枚 : L版横 : ワンポイントあり : 2列";
            public static final String SIZE_11 = "横8mm 縦25mm : 36枚 : L版縦";
            public static final String SIZE_12 = "横10mm 縦40mm : 20枚 : L版縦";
            public static final String SIZE_13 = "横14mm 縦40mm : 16枚 : L版縦";
            public static final String SIZE_14 = "横15mm 縦80mm : 7枚 : L版縦";
            public static final String SIZE_15 = "横20mm 縦80mm : 5枚 : L版縦";
            public static final String SIZE_16 = "横20mm 縦80mm : 5枚 : L版縦: ワンポイントあり";
            public static final String SIZE_17 = "横20mm 縦80mm : 5枚 : L版縦: ワンポイントあり : 2列";
            public static final String SIZE_18 = "横27mm 縦80mm : 4枚 : L版縦";
            public static final String SIZE_19 = "横27mm 縦80mm : 4枚 : L版縦: ワンポイントあり";
            public static final String SIZE_20 = "横27mm 縦80mm : 4枚 : L版縦: ワンポイントあり : 2列";
            public static final String SIZE_21 = "横115mm 縦25mm : 6枚 : 2L版横";
            public static final String SIZE_22 = "横115mm 縦25mm : 6枚 : 2L版横 : ワンポイントあり";
            public static final String SIZE_23 = "横115mm 縦25mm : 6枚 : 2L版横 : ワンポイントあり : 2段";
            public static final String SIZE_24 = "横115mm 縦39mm : 4枚 : 2L版横";
            public static final String SIZE_25 = "横115mm 縦39mm : 4枚 : 2L版横 : ワンポイントあり";
            public static final String SIZE_26 = "横115mm 縦39mm : 4枚 : 2L版横 : ワンポイントあり : 2段";
            public static final String SIZE_27 = "横25mm 縦115mm : 6枚 : 2L版縦";
            public static final String SIZE_28 = "横25mm 縦115mm : 6枚 : 2L版縦 : ワンポイントあり";
            public static final String SIZE_29 = "横25mm 縦115mm : 6枚 : 2L版縦 : ワンポイントあり : 2段";
            public static final String SIZE_30 = "横39mm 縦115mm : 4枚 : 2L版縦";
            public static final String SIZE_31 = "横39mm 縦115mm : 4枚 : 2L版縦 : ワンポイントあり";
            public static final String SIZE_32 = "横39mm 縦115mm : 4枚 : 2L版縦 : ワンポイントあり : 2段";
            public static final String SIZE_33 = "横40mm 縦20mm : 10枚 : L版縦 : 2段";
            /**
             * Last label, the two-column 20 by 40 mm layout.
             */
            public static final String SIZE_34 = "横20mm 縦40mm : 10枚 : L版縦 : 2列";
        }

        /**
         * Holds only the width and height part of the matching Sizes entry, so variants that
         * differ only in layout repeat the same text; SIZE_5, SIZE_6 and SIZE_7 are all 80 by 20
         * mm.
         */
        public class PrintSizes {
            public static final String SIZE_1 = "横25mm 縦8mm";
            public static final String SIZE_2 = "横40mm 縦14mm";
            public static final String SIZE_3 = "横40mm 縦10mm";
            public static final String SIZE_4 = "横80mm 縦15mm";
            public static final String SIZE_5 = "横80mm 縦20mm";
            public static final String SIZE_6 = "横80mm 縦20mm";
            public static final String SIZE_7 = "横80mm 縦20mm";
            public static final String SIZE_8 = "横80mm 縦27mm";
            public static final String SIZE_9 = "横80mm 縦27mm";
            public static final String SIZE_10 = "横80mm 縦27mm";
            public static final String SIZE_11 = "横8mm 縦25mm";
            public static final String SIZE_12 = "横10mm 縦40mm";
            public static final String SIZE_13 = "横14mm 縦40mm";
            public static final String SIZE_14 = "横15mm 縦80mm";
            public static final String SIZE_15 = "横20mm 縦80mm";
            public static final String SIZE_16 = "横20mm 縦80mm";
            public static final String SIZE_17 = "横20mm 縦80mm";
            public static final String SIZE_18 = "横27mm 縦80mm";
            public static final String SIZE_19 = "横27mm 縦80mm";
            public static final String SIZE_20 = "横27mm 縦80mm";
            public static final String SIZE_21 = "横115mm 縦25mm";
            public static final String SIZE_22 = "横115mm 縦25mm";
            public static final String SIZE_23 = "横115mm 縦25mm";
            public static final String SIZE_24 = "横115mm 縦39mm";
            public static final String SIZE_25 = "横115mm 縦39mm";
            public static final String SIZE_26 = "横115mm 縦39mm";
            public static final String SIZE_27 = "横25mm 縦115mm";
            public static final String SIZE_28 = "横25mm 縦115mm";
            public static final String SIZE_29 = "横25mm 縦115mm";
            public static final String SIZE_30 = "横39mm 縦115mm";
            public static final String SIZE_31 = "横39mm 縦115mm";
            public static final String SIZE_32 = "横39mm 縦115mm";
            public static final String SIZE_33 = "横40mm 縦20mm";
            /**
             * Matches the first part of Sizes.SIZE_34.
             */
            public static final String SIZE_34 = "横20mm 縦40mm";
        }
    }

    // 千社札
    public class SenzyaSeal {
        /**
         * Five size types, SIZE_1 to SIZE_5, linked by suffix to Sizes and PrintSizes below.
         */
        public class SizeType {
            public static final String SIZE_1 = "SIZE_1";
            public static final String SIZE_2 = "SIZE_2";
            public static final String SIZE_3 = "SIZE_3";
            public static final String SIZE_4 = "SIZE_4";
            public static final String SIZE_5 = "SIZE_5";
        }

        // 編集画面へ渡す項目
        public class Sizes {
            // 千社札サイズ（小札）
            public static final String SIZE_1 = "千社札サイズ（小札）";
            // 千社札サイズ（大札）
            public static final String SIZE_2 = "千社札サイズ（大札）";
            // 千社札サイズ（特大札）
            public static final String SIZE_3 = "千社札サイズ（特大札）";
            // 千社札サイズ（豆札）
            public static final String SIZE_4 = "千社札サイズ（豆札）";
            // 花札サイズ
            public static final String SIZE_5 = "花札サイズ";
        }

        /**
         * Millimetre sizes for the five senzya sizes, matched to Sizes above by suffix.
         */
        public class PrintSizes {
            // 千社札サイズ
            public static final String SIZE_1 = "横20mm 縦80mm";
            // 千社札サイズ
            public static final String SIZE_2 = "横37mm 縦115mm";
            // 千社札サイズ
            public static final String SIZE_3 = "横50mm 縦160mm";
            // 千社札サイズ
            public static final String SIZE_4 = "横15mm 縦50mm";
             // 花札サイズ
            public static final String SIZE_5 = "横32mm 縦53mm";
        }

        /**
         * Pixel sheet sizes that agree with the PrintSizes millimetres at 300 dots per inch: for
         * example 236 by 945 is 20 by 80 mm, since 20 ÷ 25.4 × 300 ≈ 236.
         */
        public class PixelSize {
            public class SizeL8Sheet {
                /**
                 * 180 by 600 pixels is about 15.2 by 50.8 mm at 300 dpi, near the 15 by 50 mm of
                 * PrintSizes.SIZE_4.
                 */
                public static final int Width = 180;
                public static final int Height = 600;
            }
            public class Size2L2Sheet {
                /**
                 * 592 by 1890 pixels is about 50.1 by 160.0 mm at 300 dpi, near the 50 by 160 mm
                 * of PrintSizes.SIZE_3.
                 */
                public static final int Width = 592;        // 2L2シートサイズ
                public static final int Height = 1890;      // 2L2シートサイズ
            }
            public class SizeL5Sheet {
                /**
                 * 236 by 945 pixels is about 20.0 by 80.0 mm at 300 dpi, the 20 by 80 mm of
                 * PrintSizes.SIZE_1.
                 */
                public static final int Width = 236;        // L5シートサイズ
                public static final int Height = 945;       // L5シートサイズ
            }
            public class SizeL4Sheet {
                /**
                 * 387 by 636 pixels is about 32.8 by 53.8 mm at 300 dpi, near the 32 by 53 mm of
                 * PrintSizes.SIZE_5.
                 */
                public static final int Width = 387;        // L4シートサイズ
                public static final int Height = 636;       // L4シートサイズ
            }
            public class SizeL2Sheet {
                /**
                 * 440 by 1360 pixels is about 37.3 by 115.2 mm at 300 dpi, near the 37 by 115 mm
                 * of PrintSizes.SIZE_2.
                 */
                public static final int Width = 440;        // L2シートサイズ
                public static final int Height = 1360;      // L2シートサイズ
            }
        }
    }

    /**
     * Sashifuda types by character count and direction; the PixelSize entries below match them by
     * name.
     */
    public class SashifudaSeal{
        /**
         * Three vertical types start at 2 characters, while the horizontal ones start at 1; the 1
         * character horizontal type has no entry under PixelSize.
         */
        public class Type {
            // 2文字
            public static final String TYPE_2CHAR = "TYPE_2CHAR";
            // 3文字
            public static final String TYPE_3CHAR = "TYPE_3CHAR";
            // 4文字
            public static final String TYPE_4CHAR = "TYPE_4CHAR";

            // 1文字横
            public static final String TYPE_1CHAR_YOKO = "TYPE_1CHAR_YOKO";
            // 2文字横
            public static final String TYPE_2CHAR_YOKO = "TYPE_2CHAR_YOKO";
            // 3文字横
            public static final String TYPE_3CHAR_YOKO = "TYPE_3CHAR_YOKO";
            // 4文字横
            public static final String TYPE_4CHAR_YOKO = "TYPE_4CHAR_YOKO";
        }
        /**
         * Every size is built from 592 pixel squares, one per character: the vertical types stack
         * them, the horizontal types lay them side by side.
         */
        public class PixelSize {
            // 2文字
            public class CHAR_2 {
                public static final int Width = 592;
                /**
                 * 1184 is 2 × 592.
                 */
                public static final int Height = 1184;
            }
            // 3文字
            public class CHAR_3 {
                public static final int Width = 592;
                /**
                 * 1776 is 3 × 592.
                 */
                public static final int Height = 1776;
            }
            // 4文字
            public class CHAR_4 {
                public static final int Width = 592;
                /**
                 * 2368 is 4 × 592.
                 */
                public static final int Height = 2368;
            }

            // 2文字横
            public class CHAR_2_YOKO {
                /**
                 * Width and height swapped from CHAR_2, 1184 by 592.
                 */
                public static final int Width = 1184;
                public static final int Height = 592;
            }
            // 3文字横
            public class CHAR_3_YOKO {
                /**
                 * 1776 by 592, CHAR_3 turned sideways.
                 */
                public static final int Width = 1776;
                public static final int Height = 592;
            }
            // 4文字横
            public class CHAR_4_YOKO {
                /**
                 * 2368 by 592, CHAR_4 turned sideways.
                 */
                public static final int Width = 2368;
                public static final int Height = 592;
            }

        }
    }
    //　印刷用紙サイズ（ピクセル）
    public class PrintPaperSize {
        /**
         * Paper sizes in pixels at 300 dots per inch; A4 is 210 by 297 mm, and 210 ÷ 25.4 × 300 ≈
         * 2480 while 297 ÷ 25.4 × 300 ≈ 3508.
         */
        public class A4_TATE {
            public static final int WIDTH = 2480;
            public static final int HEIGHT = 3508;
        }
        public class A4_YOKO {
            /**
             * The same two numbers as A4_TATE, swapped.
             */
            public static final int WIDTH = 3508;
            public static final int HEIGHT = 2480;
        }
        public class A3_TATE {
            /**
             * A3 portrait; the width of 3508 is the A4 height, since A3 is two A4 sheets side by
             * side.
             */
            public static final int WIDTH = 3508;
            public static final int HEIGHT = 4961;
        }
        public class A3_YOKO {
            public static final int WIDTH = 4961;
            public static final int HEIGHT = 3508;
        }
        public class B4_TATE {
            /**
             * 3035 by 4299 pixels is 257 by 364 mm at 300 dpi.
             */
            public static final int WIDTH = 3035;
            public static final int HEIGHT = 4299;
        }
        public class B4_YOKO {
            public static final int WIDTH = 4299;
            public static final int HEIGHT = 3035;
        }
        public class SOZAI {
            /**
             * A 3508 square, the long side of A4 and also the value of
             * ORIGINAL_BITMAP_MAX_PIXCEL_SIZE at the top of Const.
             */
            public static final int WIDTH = 3508;
            public static final int HEIGHT = 3508;
        }

        public class A4_TATE_HALF {
            /**
             * Half of A4_TATE's height: 3508 ÷ 2 = 1754.
             */
            public static final int WIDTH = 2480;
            public static final int HEIGHT = 1754;
        }

        public class A3_TATE_QUARTER {
            /**
             * Half of A3_TATE each way: 3508 ÷ 2 = 1754 and 4961 ÷ 2 ≈ 2480.
             */
            public static final int WIDTH = 1754;
            public static final int HEIGHT = 2480;
        }
        public class A4_TATE_QUARTER {
            /**
             * Half of A4_TATE each way: 2480 ÷ 2 = 1240 and 3508 ÷ 2 = 1754.
             */
            public static final int WIDTH = 1240;
            public static final int HEIGHT = 1754;
        }
    }

    // シートのグリッド線の色
    public class SheetGridLineColor {
        /**
         * Opaque mid gray, with components on the 0 to 255 scale; 169 is the same for red, green
         * and blue.
         */
        public static final int ALPHA = 255;
        public static final int RED = 169;
        public static final int GREEN = 169;
        public static final int BLUE = 169;
    }

    // 印刷ガイド線の色
    public class PrintGuideLineColor {
        /**
         * Alpha 128 is about half opacity, so this darker gray line lets what lies under it show
         * through.
         */
        public static final int ALPHA = 128;
        public static final int RED = 69;
        public static final int GREEN = 69;
        public static final int BLUE = 69;
    }

    // ステッカービューの既定サイズの種類
    public class StickerViewDefaultSize {
        /**
         * Codes run 0 to 28 and then 30 to 38; 29 is unused, so there are 38 codes in all.
         */
        public static final int L = 0;
        public static final int TWO_L = 1;
        public static final int SQUARE = 2;
        public static final int SEAL = 3;
        /**
         * The three sashifuda codes 4 to 6 have horizontal twins at 12 to 14.
         */
        public static final int SASHIFUDA_2Char = 4;
        public static final int SASHIFUDA_3Char = 5;
        public static final int SASHIFUDA_4Char = 6;
        /**
         * Senzya sheet codes 7 to 11 are not in the same order as the SenzyaSeal.PixelSize classes
         * they are named after.
         */
        public static final int SENZYAFUDA_SIZEL_5SHEET = 7;
        public static final int SENZYAFUDA_SIZEL_2SHEET = 8;
        public static final int SENZYAFUDA_SIZE2L_2SHEET = 9;
        public static final int SENZYAFUDA_SIZEL_8SHEET = 10;
        public static final int SENZYAFUDA_SIZEL_4SHEET = 11;
        public static final int SASHIFUDA_2Char_YOKO = 12;
        public static final int SASHIFUDA_3Char_YOKO = 13;
        public static final int SASHIFUDA_4Char_YOKO = 14;
        public static final int TEXT_SEAL = 15;
        /**
         * The paper codes start at 16; A4_HALF at 23 and A4_TATE_HALF at 30 are two distinct
         * codes.
         */
        public static final int A4 = 16;
        public static final int A4_YOKO = 17;
        public static final int A3 = 18;
        public static final int A3_YOKO = 19;
        public static final int TEXT_SEAL_UCHIWA = 20;
        public static final int B4 = 21;
        public static final int B4_YOKO = 22;
        public static final int A4_HALF = 23;
        public static final int A4_YOKO_HALF = 24;
        public static final int A3_HALF = 25;
        public static final int A3_YOKO_HALF = 26;
        public static final int B4_HALF = 27;
        public static final int B4_YOKO_HALF = 28;
        /**
         * First code after the unused 29.
         */
        public static final int A4_TATE_HALF = 30;
        public static final int B4_TATE_HALF = 31;
        public static final int A3_TATE_HALF = 32;
        public static final int A4_TATE_QUARTER = 33;
        public static final int A4_YOKO_QUARTER = 34;
        public static final int B4_TATE_QUARTER = 35;
        public static final int B4_YOKO_QUARTER = 36;
        public static final int A3_TATE_QUARTER = 37;
        /**
         * Highest code at 38.
         */
        public static final int A3_YOKO_QUARTER = 38;
    }
}
