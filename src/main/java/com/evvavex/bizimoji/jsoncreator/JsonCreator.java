/*
 * Builds compact JSON request bodies for the app's server API from string arguments, with one
 * static builder per request. Most builders read fixed positions of a String[] and copy each value
 * under a fixed key, so the caller's array order is the contract. A short array throws
 * ArrayIndexOutOfBoundsException, and extra elements are ignored. Three builders fill a HashMap
 * and pass it to the JSONObject constructor with no error handling. The rest call JSONObject.put
 * inside a try block and, on JSONException, log under one shared tag and return "". No state is
 * kept between calls, so the builders can be called in any order.
 */
package com.evvavex.bizimoji.jsoncreator;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class holds no fields, and each builder creates its own JSONObject per call, so concurrent
 * calls share nothing.
 */
public class JsonCreator {
    /* 認証ユーザーJSONの作成 */
    public static String createAuthUserJson(String[] list) {
        // Index 0 goes to bizicard_id and index 1 to password. For {"abc","xyz"} the result holds
        // "bizicard_id":"abc" and "password":"xyz", but the key order comes from the HashMap and
        // is not guaranteed.
        String id = list[0];
        String pw = list[1];

        // JSON文字列を生成
        Map<String, String> params = new HashMap<>();
        params.put("bizicard_id", id);
        params.put("password", pw);

        // The Map constructor declares no JSONException. That is why this builder has no try/catch
        // and no "" fallback, unlike the put-based builders below.
        JSONObject jsonObject = new JSONObject(params);

        return jsonObject.toString();
    }

    /* コンビニ文字で登録or登録回復 JSONの作成 */
    public static String registOrLoginUserJson(String[] list) {
        // Only index 0 is read. regist_type is a fixed literal, so every request from this builder
        // carries the same registration type.
        String personal_id = list[0];

        // JSON文字列を生成
        Map<String, String> params = new HashMap<>();
        params.put("personal_id", personal_id);
        params.put("regist_type", "bizimoji_without_registration");

        JSONObject jsonObject = new JSONObject(params);

        return jsonObject.toString();
    }

    public static String createUpgradeUserJson(String[] list) {
        /* コンビニ文字ユーザー本登録のJSON作成 */
        String personal_id = list[0];
        String old_bizicard_id = list[1];
        String new_bizicard_id = list[2];
        String new_bizicard_pw = list[3];
        String mailaddress = list[4];

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("personal_id", personal_id);
            jsonObj.put("old_bizicard_id", old_bizicard_id);
            jsonObj.put("new_bizicard_id", new_bizicard_id);
            jsonObj.put("new_bizicard_pw", new_bizicard_pw);
            jsonObj.put("mailaddress", mailaddress);
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            // The empty string is the failure signal for the put-based builders. Callers need to
            // test for it before sending, because "" is not a valid JSON text.
            return "";
        }
        return jsonObj.toString();
    }

    public static String createRequestRetireJson(String[] list) {
        /* 退会依頼 JSONの作成 */
        String personal_id = list[0];
        // Index 1 is copied as-is under withdrawal_param, and its content is not inspected.
        String withdrawal_param = list[1];

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("personal_id", personal_id);
            jsonObj.put("withdrawal_param", withdrawal_param);
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    public static String createRequestDeleteAccountJson(String[] list) {
        /* アカウント削除依頼 JSONの作成 */
        String user_record_id = list[0];
        // The token is a fixed literal, not an array element. Only list[0] is read, so a
        // one-element array is enough for this builder.
        String app_token = "YOUR_APP_TOKEN";

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("user_record_id", user_record_id);
            jsonObj.put("app_token", app_token);
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    /* APIパラメータの作成 ***********************************************************************/
    public static String createGetUserInfoJson(String personalID) {
        // JSON文字列を生成
        Map<String, String> params = new HashMap<>();
        // This builder takes the ID as a single argument instead of an array, so no index contract
        // applies. Passing "p1" gives the one-key object {"personal_id":"p1"}.
        params.put("personal_id", personalID);

        JSONObject jsonObject = new JSONObject(params);

        return jsonObject.toString();
    }

    public static String createReSendmailJson(String[] list) {
        /* 登録確認メール再送 JSONの作成 */
        String personal_id = list[0];
        String bizicard_id = list[1];
        // mail_change_flg is copied as a string, so a flag such as "1" is sent as the JSON string
        // "1", not as a number or boolean.
        String mail_change_flg = list[2];
        String mailaddress = list[3];

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("personal_id", personal_id);
            jsonObj.put("bizicard_id", bizicard_id);
            jsonObj.put("mail_change_flg", mail_change_flg);
            jsonObj.put("mailaddress", mailaddress);
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    /**
     * The frame, deco and font-list builders have identical bodies, each producing
     * {"from_app_type": list[0]}. Editing one of them does not change the other two.
     */
    public static String createGetFrameArchiveJson(String[] list) {
        // 素材一覧取得の JSON作成
        String from_app_type = list[0];

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("from_app_type", from_app_type);
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    public static String createGetDecoArchiveJson(String[] list) {
        // 素材一覧取得の JSON作成
        String from_app_type = list[0];

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("from_app_type", from_app_type);
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    public static String createGetFontListJson(String[] list) {
        // 素材一覧取得の JSON作成
        String from_app_type = list[0];

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("from_app_type", from_app_type);
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    public static String createGetMySealsJson(String[] list) {
        // マイはんこ一覧取得の JSON作成
        String from_app_type = list[0];
        String user_record_id = list[1];
        // pagenum is stored as a string, so a caller passing "2" produces "pagenum":"2" rather
        // than a JSON number.
        String pagenum = list[2];
        String request_cotnent_type = list[3];

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("from_app_type", from_app_type);
            jsonObj.put("user_record_id", user_record_id);
            jsonObj.put("pagenum", pagenum);
            jsonObj.put("request_cotnent_type", request_cotnent_type);
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    public static String createGetMyCabinetJson(String[] list) {
        // カード倉一覧取得の JSON作成
        String from_app_type = list[0];
        String user_record_id = list[1];
        // The cabinet list reads three elements: app type, user ID and page number. Unlike the
        // seal list above, it has no fourth content-type slot.
        String pagenum = list[2];

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("from_app_type", from_app_type); // アプリ識別子
            jsonObj.put("user_record_id", user_record_id); // ユーザーID
            jsonObj.put("pagenum", pagenum); // ページ番号
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    public static String createDeleteSealJson(String[] list) {
        // マイはんこ削除の JSON作成
        String from_app_type = list[0];
        String user_record_id = list[1];
        // Index 2 supplies sozai_rec_id, the record this request names for deletion.
        String sozai_rec_id = list[2];

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("from_app_type", from_app_type); // アプリ識別子
            jsonObj.put("user_record_id", user_record_id); // ユーザーID
            jsonObj.put("sozai_rec_id", sozai_rec_id); //素材レコードID
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    public static String createSaveSealInfoJson(String[] list) {
        // マイはんこ情報の保存の JSON作成
        String user_record_id = list[0];
        String from_app_type = list[1];
        String sozai_rec_id = list[2]; //ID
        String sozai_name = list[3]; //名前
        String open_flg = list[4]; //公開フラグ

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("user_record_id", user_record_id); //ユーザーID
            jsonObj.put("from_app_type", from_app_type); // アプリ識別子
            jsonObj.put("sozai_rec_id", sozai_rec_id); // 素材ID
            jsonObj.put("sozai_name", sozai_name); // 素材名
            jsonObj.put("open_flg", open_flg); // 公開フラグ
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    public static String createSaveSealSheetInfoJson(String[] list) {
        // シート情報の保存の JSON作成
        String user_record_id = list[0];
        String from_app_type = list[1];
        String sheet_rec_id = list[2]; //ID
        String sheet_name = list[3]; //名前
        String open_flg = list[4]; //公開フラグ

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("user_record_id", user_record_id); //ユーザーID
            jsonObj.put("from_app_type", from_app_type); // アプリ識別子
            jsonObj.put("sheet_rec_id", sheet_rec_id); // シートID
            jsonObj.put("sheet_name", sheet_name); // シート名
            jsonObj.put("open_flg", open_flg); // 公開フラグ
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    public static String createGetProfileInfoJson(String[] list) {
        // プロフィール情報取得の JSON作成
        String user_record_id = list[0];
        String from_app_type = list[1];

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("user_record_id", user_record_id); //ユーザーID
            jsonObj.put("from_app_type", from_app_type); //取得対象アプリ
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    public static String createSaveProfileInfoJson(String[] list) {
        // プロフィール情報保存の JSON作成
        String user_record_id = list[0];
        String from_app_type = list[1];
        // handle_name at index 2 is the only field beyond the two identifiers.
        String handle_name = list[2]; //ハンドルネーム

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("user_record_id", user_record_id); // ユーザーID
            jsonObj.put("from_app_type", from_app_type); // 送信先アプリ
            jsonObj.put("handle_name", handle_name); // ハンドルネーム
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    /**
     * All six elements are read unconditionally. A search that uses only a keyword must still
     * supply slots 2, 4 and 5 (search_type, tags, pickup_flg). tags is one string value here, not
     * a JSON array.
     */
    public static String createGetOpenSealsJson(String[] list) {
        // 公開はんこ一覧取得の JSON作成
        String from_app_type = list[0];
        String pagenum = list[1];
        String search_type = list[2];
        String keyword = list[3];
        String tags = list[4];
        String pickup_flg = list[5];

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("from_app_type", from_app_type); //取得対象アプリ
            jsonObj.put("pagenum", pagenum); //ページ番号
            jsonObj.put("search_type", search_type); // 検索タイプ
            jsonObj.put("keyword", keyword); //キーワード（name）
            jsonObj.put("tags", tags); // タグ
            jsonObj.put("pickup_flg", pickup_flg); // ピックアップフラグ
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    /**
     * Keys and indices match the open-seal builder exactly, so one array layout serves both
     * requests.
     */
    public static String createGetOpenSealSheetJson(String[] list) {
        // 公開シート一覧取得の JSON作成
        String from_app_type = list[0];
        String pagenum = list[1];
        String search_type = list[2];
        String keyword = list[3];
        String tags = list[4];
        String pickup_flg = list[5];

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("from_app_type", from_app_type); //取得対象アプリ
            jsonObj.put("pagenum", pagenum); //ページ番号
            jsonObj.put("search_type", search_type); // 検索タイプ
            jsonObj.put("keyword", keyword); //キーワード（name）
            jsonObj.put("tags", tags); // タグ
            jsonObj.put("pickup_flg", pickup_flg); // ピックアップフラグ
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    public static String createGetSealDetailJson(String[] list) {
        // はんこの詳細を取得 JSON作成
        String from_app_type = list[0];
        // seal_record_id at index 1 comes before user_record_id at index 2. In most builders
        // above, the user ID comes right after the app type.
        String seal_record_id = list[1];
        String user_record_id = list[2];

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("from_app_type", from_app_type); //取得対象アプリ
            jsonObj.put("seal_record_id", seal_record_id); //はんこのレコードID
            jsonObj.put("user_record_id", user_record_id); //ユーザーのレコードID
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    public static String createDownloadOpenContentJson(String[] list) {
        // 公開コンテンツのダウンロード JSON作成
        String from_app_type = list[0];
        String user_record_id = list[1];
        // record_id is copied as one string value; it is not split into a JSON array here.
        String record_id = list[2];

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("from_app_type", from_app_type); //取得対象アプリ
            jsonObj.put("user_record_id", user_record_id); //ユーザーのレコードID
            jsonObj.put("record_id", record_id); //取得対象IDたち
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    public static String createUseSealJson(String[] list) {
        // 利用カウントAPI JSON作成
        String from_app_type = list[0];
        // Two elements are read: the app type, and the material record ID sent as sozai_rec_id.
        String sozai_rec_id = list[1];

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("from_app_type", from_app_type);
            jsonObj.put("sozai_rec_id", sozai_rec_id);
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    public static String createGetStatusJson(String[] list) {
        // バージョン、お知らせ、メンテナンス情報を合わせて取得する API JSON作成
        String from_app_type = list[0];
        String user_record_id = list[1];
        // Indices 0 to 4 (app type, user ID, device type, OS version, app version) form a prefix
        // that the category and search builders below read at the same positions. Arrays for those
        // builders can start with the same five values.
        String device_type = list[2];
        String os_version = list[3];
        String app_version = list[4];

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("from_app_type", from_app_type); // 取得対象アプリ名
            jsonObj.put("user_record_id", user_record_id); // ユーザーのレコードID
            jsonObj.put("device_type", device_type); // 端末の種類
            jsonObj.put("os_version", os_version); // OSバージョン
            jsonObj.put("app_version", app_version); // アプリバージョン
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    public static String createGetCategoryJson(String[] list) {
        // カテゴリ一覧を取得する API JSON作成
        String from_app_type = list[0];
        String user_record_id = list[1];
        String device_type = list[2];
        String os_version = list[3];
        String app_version = list[4];
        // category_type at index 5 is the only field added to the status builder's five.
        String category_type = list[5];

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("from_app_type", from_app_type); // 取得対象アプリ名
            jsonObj.put("user_record_id", user_record_id); // ユーザーのレコードID
            jsonObj.put("device_type", device_type); // 端末の種類
            jsonObj.put("os_version", os_version); // OSバージョン
            jsonObj.put("app_version", app_version); // アプリバージョン
            jsonObj.put("category_type", category_type); // カテゴリータイプ
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    public static String createSearchMaterialJson(String[] list) {
        // ギャラリー素材を検索する API JSON作成
        String from_app_type = list[0];
        String user_record_id = list[1];
        String device_type = list[2];
        String os_version = list[3];
        String app_version = list[4];
        // Eight elements are read. Indices 5 to 7 add search_type, category_record_id and keyword
        // after the shared five-element prefix, so a short array fails before any key is put.
        String search_type = list[5];
        String category_record_id = list[6];
        String keyword = list[7];

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("from_app_type", from_app_type); // 取得対象アプリ名
            jsonObj.put("user_record_id", user_record_id); // ユーザーのレコードID
            jsonObj.put("device_type", device_type); // 端末の種類
            jsonObj.put("os_version", os_version); // OSバージョン
            jsonObj.put("app_version", app_version); // アプリバージョン
            jsonObj.put("search_type", search_type); // 検索タイプ
            jsonObj.put("category_record_id", category_record_id); // カテゴリーレコードID
            jsonObj.put("keyword", keyword); // フリーワード
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    public static String createGenerateSozaiQRJson(String[] list) {
        // QRコード素材を生成する API JSON作成
        String from_app_type = list[0];
        String user_record_id = list[1];
        String device_type = list[2];
        // qr_code_value comes from index 3 and qr_color from index 4, even though the puts below
        // run in the opposite order. Put order does not change which array slot feeds which key.
        String qr_code_value = list[3];
        String qr_color = list[4];

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("from_app_type", from_app_type); // 取得対象アプリ名
            jsonObj.put("user_record_id", user_record_id); // ユーザーのレコードID
            jsonObj.put("device_type", device_type); // 端末の種類
            jsonObj.put("qr_color", qr_color); // QR色
            jsonObj.put("qr_code_value", qr_code_value); // QRコードの格納値
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    public static String createGenerateSozaiCalendarJson(String[] list) {
        // カレンダー素材を生成する API JSON作成
        String from_app_type = list[0];
        String user_record_id = list[1];
        String device_type = list[2];
        // cal_year and cal_month are copied as strings with no range check, so a month outside
        // 1–12 reaches the request unchanged.
        String cal_year = list[3];
        String cal_month = list[4];

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("from_app_type", from_app_type); // 取得対象アプリ名
            jsonObj.put("user_record_id", user_record_id); // ユーザーのレコードID
            jsonObj.put("device_type", device_type); // 端末の種類
            jsonObj.put("cal_year", cal_year); // 年度
            jsonObj.put("cal_month", cal_month); // 月
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    public static String createGetCardMetadataJson(String[] list) {
        // 名刺のメタデータを取得するAPI JSON作成
        String user_record_id = list[0];
        String target_record_id = list[1];
        String create_type = list[2];

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("user_record_id", user_record_id); // ユーザーのレコードID
            jsonObj.put("target_record_id", target_record_id); // 対象レコードID
            jsonObj.put("create_type", create_type); // 作成タイプ
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }

    public static String createDeleteCardCabinetJson(String[] list) {
        // カード倉削除のJSON作成
        String from_app_type = list[0];
        String user_record_id = list[1];
        String sheet_rec_id = list[2];

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("from_app_type", from_app_type); // アプリ識別子
            jsonObj.put("user_record_id", user_record_id); // ユーザーID
            jsonObj.put("sheet_rec_id", sheet_rec_id); //シートレコードID
        } catch (JSONException e) {
            Log.e("コンビニビジ文字プリント", "createError", e);
            return "";
        }
        return jsonObj.toString();
    }
}
