/*
 * Drives Home and the screens reached from it under Robolectric, against a stub service whose data
 * folder is named by the stub.service.data system property. Each test starts a new user through
 * the splash and login-choice screens, then taps buttons and checks the intent each tap starts,
 * the URL a WebView loaded, or the dialog that comes up. statusMessage points the property at a
 * new temporary folder holding a copy of announce.json and a generated status.json, so the next
 * status request sees that message. restoreServiceData resets the property after every test so the
 * next test starts from the same folder. opens, open and dialogSaying are the lookups the tests
 * build on.
 */
package com.evvavex.bizimoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvavex.bizimoji.tasks.RequestRetireTask;
import com.evvavex.bizimoji.tasks.SavePrintSheetTask;
import com.evvavex.bizimoji.ui.*;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;

/** Home's status message and announcements, and the information pages it leads to. */
public class HomeAndInfoTest extends AppTestSupport {

    /**
     * The property as the JVM started, read once when the class loads; null when it was never set,
     * a case that both restoreServiceData and statusMessage handle.
     */
    private static final String DATA = System.getProperty("stub.service.data");

    /**
     * Runs after each test, because statusMessage and the failed-announcement test point the
     * property at temporary folders that would otherwise carry over into later tests.
     */
    @After
    public void restoreServiceData() {
        // With no starting value the property has to be removed rather than set, since
        // System.setProperty throws on a null value.
        if (DATA == null) {
            System.clearProperty("stub.service.data");
        } else {
            System.setProperty("stub.service.data", DATA);
        }
    }

    /** Lets get_status answer with this message: the service reads its data folder per request. */
    private static void statusMessage(String exitFlag, String url) throws IOException {
        // A new folder on every call, so a second call in the same test never changes files that
        // an earlier Home may still be reading.
        Path dir = Files.createTempDirectory("status");
        // announce.json is copied from the current folder, or from stubs/service-data when the
        // property was unset, so Home's announcement request still succeeds; an empty folder gives
        // the connection error instead, as the failed-announcement test shows.
        Files.copy(Paths.get(DATA == null ? "stubs/service-data" : DATA, "announce.json"), dir.resolve("announce.json"));
        // Built by string concatenation, so exitFlag and url must hold no quotes or backslashes;
        // an empty url is written as an empty string field, and statusMessage("1", url) writes
        // app_exit_flg as "1".
        Files.writeString(dir.resolve("status.json"), "{\"app_exit_flg\":\"" + exitFlag
                + "\",\"title\":\"お知らせ\",\"message\":\"メンテナンスのお知らせ\",\"url\":\"" + url + "\"}");
        // The property is changed only after both files exist, so the stub never reads a
        // half-written folder.
        System.setProperty("stub.service.data", dir.toString());
    }

    /** A fresh user from the first start: SelectLogin, use without registration, then Home. */
    private static HomeActivity newUserHome() {
        // A first start goes from the splash to the login choice, where the button for use without
        // registration makes the service request.
        SelectLoginActivity select = next(splash(), SelectLoginActivity.class);
        select.findViewById(R.id.bt_login_unregisterd).performClick();
        // select finishes only once that request has answered, so waiting on isFinishing keeps
        // Home from starting before the user exists.
        waitFor("registration", select::isFinishing);
        return throughSplash(select);
    }

    /** Taps the button and checks the screen it starts. */
    private static Intent opens(Activity from, int button, Class<?> screen) {
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the button and starts the screen it names. */
    private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        // The screen is built from the very intent the click produced, so its extras reach
        // onCreate as they would in the app.
        return Robolectric.buildActivity(screen, opens(from, button, screen)).setup().get();
    }

    /** The shown dialog with this message, once it is up. */
    private static Dialog dialogSaying(String message) {
        // A one-element array lets the lambda hand the match out, because locals captured by a
        // lambda must be effectively final.
        Dialog[] found = new Dialog[1];
        waitFor("dialog " + message, () -> {
            // getShownDialogs keeps every dialog shown so far; those no longer showing are
            // skipped, so an earlier dialog with the same text cannot match.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView text = d.isShowing() ? d.findViewById(android.R.id.message) : null;
                // contentEquals compares against any CharSequence, including styled text a
                // TextView may hold, without converting it first.
                if (text != null && message.contentEquals(text.getText())) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A request for the page's main frame, as the WebView hands it to the page's client. */
    private static WebResourceRequest request(String url) {
        // Answers describe a plain top-level GET that a user tapped, the kind of request the tests
        // below pass to the client's shouldOverrideUrlLoading and onReceivedHttpError.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * The first announcement card shows the stub's title and body and loads its image as inline
     * HTML into the preview WebView; tapping its header opens the news page at the announcement's
     * own URL, and the back button finishes that page.
     */
    @Test
    public void announcementsAreListedAndATapOpensTheirPage() {
        HomeActivity home = newUserHome();
        ViewGroup news = home.findViewById(R.id.cabinetCardLayout);
        // Cards are added when the announcement request answers, after setup has returned, so the
        // list is polled.
        waitFor("announcements", () -> news.getChildCount() > 0);
        View item = news.getChildAt(0);
        assertEquals("お知らせ", ((TextView) item.findViewById(R.id.textview_news)).getText().toString());
        assertEquals("サービスからのお知らせです。", ((TextView) item.findViewById(R.id.textView_start_date)).getText().toString());
        assertTrue(shadowOf((WebView) item.findViewById(R.id.wv_preview_news)).getLastLoadDataWithBaseURL().data
                .contains("https://www.service.example/static/bizi_global/upload_announce/announce_01.png"));

        item.findViewById(R.id.companyHeaderLayout).performClick();
        HomeWebViewNewsActivity page = next(home, HomeWebViewNewsActivity.class);
        assertEquals("お知らせ", ((TextView) page.findViewById(R.id.tv_news_title)).getText().toString());
        assertEquals("https://www.service.example/bizimoji/announce?id=1&a_flg=1", loaded(page, R.id.webView_card_view));
        page.findViewById(R.id.button_header_back).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * The status file is read per request, so each statusMessage call comes before the Home that
     * should see it.
     */
    @Test
    public void statusMessageShowsItsDialogAndTheExitFlagClosesHome() throws IOException {
        // A message without URL or exit flag: OK leaves Home open.
        statusMessage("0", "");
        HomeActivity home = newUserHome();
        Dialog dialog = dialogSaying("メンテナンスのお知らせ");
        // The title is checked on the custom title view, because the dialog puts the title there
        // rather than in the standard title.
        assertEquals("お知らせ", ((TextView) shadowOf((AlertDialog) dialog).getCustomTitleView()).getText().toString());
        ok(dialog);
        assertFalse(home.isFinishing());

        // With a URL and the exit flag: the button opens the URL and closes Home.
        statusMessage("1", "https://www.service.example/info.html");
        // A second Home started after the status changed, so its request finds the new file with
        // the exit flag set.
        home = home();
        dialog = dialogSaying("メンテナンスのお知らせ");
        ok(dialog);
        // With the exit flag, OK starts a VIEW intent for the status URL and finishes Home.
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.service.example/info.html", view.getDataString());
        assertTrue(home.isFinishing());
    }

    /**
     * The withdrawal is made with the value stored under p, so the next Home's request finds the
     * account gone; Home then shows the withdrawn dialog, resets the login settings and returns to
     * the login choice.
     */
    @Test
    public void withdrawnAccountIsLoggedOutToTheLoginChoice() {
        newUserHome();
        // The account is withdrawn elsewhere, through the app's own withdrawal request.
        int[] code = new int[1];
        // The callback's first argument is the response code; the test waits for 200 so Home
        // starts only after the service has recorded the withdrawal.
        new RequestRetireTask((c, r) -> code[0] = c, "https://www.service.example/bizimoji/api/sp/withdrawal")
                .execute(prefs().getString("p", ""), "YOUR_API_KEY");
        waitFor("withdrawal", () -> code[0] == 200);

        HomeActivity home = home();
        ok(dialogSaying(home.getString(R.string.dialog_message_already_withdrew)));
        // The defaults passed here, 0 and null, differ from the expected -1 and empty string, so a
        // key left unwritten fails these checks rather than passing by default.
        assertEquals(-1, prefs().getInt("login_mode", 0));
        assertEquals("", prefs().getString("p", null));
        next(home, SelectLoginActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void failedAnnouncementRequestShowsTheConnectionErrorAndClosesHome() throws IOException {
        // An empty folder has no announce.json, so the announcement request fails.
        System.setProperty("stub.service.data", Files.createTempDirectory("empty").toString());
        HomeActivity home = newUserHome();
        ok(dialogSaying(home.getString(R.string.dialog_message_server_connect_error)));
        assertTrue(home.isFinishing());
    }

    /**
     * Each tap's intent is checked for its target; the two editor entries also carry
     * edit_paper_size, 0 for llbt_edit_pict_card and 5 for llbt_edit_uchiwa_a3_yoko, with -1 as
     * the default so a missing extra fails.
     */
    @Test
    public void homeButtonsOpenTheScreensTheyName() {
        HomeActivity home = newUserHome();
        Intent card = opens(home, R.id.llbt_edit_pict_card, EditUchiwaAdjustActivity.class);
        assertEquals(0, card.getIntExtra("edit_paper_size", -1));
        // Building the editor from each intent checks that its setup runs with that paper size.
        Robolectric.buildActivity(EditUchiwaAdjustActivity.class, card).setup();
        Intent a3 = opens(home, R.id.llbt_edit_uchiwa_a3_yoko, EditUchiwaAdjustActivity.class);
        assertEquals(5, a3.getIntExtra("edit_paper_size", -1));
        Robolectric.buildActivity(EditUchiwaAdjustActivity.class, a3).setup();
        open(home, R.id.llbt_edit_sozai, SelectOperarionSozaiActivity.class);
        open(home, R.id.llbt_seal_cabinet, CabinetMaterialActivity.class);
        open(home, R.id.llbt_select_sheet_size, SelectSheetSizeActivity.class);
        open(home, R.id.llbt_select_view_public_data, SelectPublicPageActivity.class);
        open(home, R.id.ft_btn_cabinet, CabinetActivity.class);
        open(home, R.id.ft_bt_search_conveni, HomeSearchConveniMapWebActivity.class);
        open(home, R.id.ft_bt_manual, HomeSupportActivity.class);
        open(home, R.id.ft_bt_setting, SettingActivity.class);
        // Every screen above opens on top of Home, which stays open; the entries below finish it.
        assertFalse(home.isFinishing());
        // The account entries (their visibility is the account jobs') replace Home.
        open(home, R.id.llbt_upgrade, AboutUpgradeActivity.class);
        // add_user_button and resend_upgrade_mail_button lead to the same screens as the entries
        // before them, so only the started intent is checked.
        opens(home, R.id.add_user_button, AboutUpgradeActivity.class);
        open(home, R.id.llbt_resend_mail, ResendUpgradeConfirmMailActivity.class);
        opens(home, R.id.resend_upgrade_mail_button, ResendUpgradeConfirmMailActivity.class);
        assertTrue(home.isFinishing());
    }

    /**
     * The map screen asks for location itself: a denial finishes it before any page is loaded,
     * while a grant loads CONVENI_SEARCH. Each screen's tab bar is checked too: its Home button
     * finishes the screen and the other buttons start theirs.
     */
    @Test
    public void supportAndStoreSearchTabsLoadTheirPagesOnceTheLocationIsAllowed() {
        HomeActivity home = newUserHome();
        // Refused location: the map closes without loading.
        home.findViewById(R.id.ft_bt_search_conveni).performClick();
        HomeSearchConveniMapWebActivity map = next(home, HomeSearchConveniMapWebActivity.class);
        // The request code the screen used is handed back unchanged, so the screen recognises the
        // answer as its own request.
        ShadowActivity.PermissionsRequest asked = shadowOf(map).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        map.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(map.isFinishing());
        // The map's WebView was given no page at all.
        assertNull(loaded(map, R.id.webView_manual));

        home.findViewById(R.id.ft_bt_manual).performClick();
        HomeSupportActivity support = next(home, HomeSupportActivity.class);
        assertEquals("https://cvs-moji.net/", loaded(support, R.id.webView_manual));
        support.findViewById(R.id.ft_btn_home).performClick();
        assertTrue(support.isFinishing());
        opens(support, R.id.ft_bt_setting, SettingActivity.class);
        opens(support, R.id.ft_btn_cabinet, CabinetActivity.class);

        // Granted location: the map loads.
        support.findViewById(R.id.ft_bt_search_conveni).performClick();
        map = next(support, HomeSearchConveniMapWebActivity.class);
        asked = shadowOf(map).getLastRequestedPermission();
        // Granting in the shadow application before the result arrives makes the screen's own
        // permission check agree with the result passed in.
        shadowOf(map.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        map.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Const.AccessUriStrs.CONVENI_SEARCH, loaded(map, R.id.webView_manual));
        map.findViewById(R.id.ft_btn_home).performClick();
        assertTrue(map.isFinishing());
        opens(map, R.id.ft_bt_manual, HomeSupportActivity.class);
        opens(map, R.id.ft_btn_cabinet, CabinetActivity.class);
        opens(map, R.id.ft_bt_setting, SettingActivity.class);
    }

    /**
     * A link to the store map inside the support page makes the support screen ask for location
     * itself, and on a grant the same WebView loads that page. The info page opened from a Setting
     * banner hides its WebView on a 404 response, shows the connection error, and OK finishes it.
     */
    @Test
    public void storeMapLinkInTheSupportPageAsksForTheLocationAndAFailedInfoPageCloses() {
        HomeActivity home = newUserHome();
        home.findViewById(R.id.ft_bt_manual).performClick();
        HomeSupportActivity support = next(home, HomeSupportActivity.class);
        WebView page = support.findViewById(R.id.webView_manual);
        // The client is called directly with the map URL, as the WebView would call it when a link
        // is tapped.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request(Const.AccessUriStrs.CONVENI_SEARCH));
        ShadowActivity.PermissionsRequest asked = shadowOf(support).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        shadowOf(support.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        support.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Const.AccessUriStrs.CONVENI_SEARCH, loaded(support, R.id.webView_manual));

        home.findViewById(R.id.ft_bt_setting).performClick();
        SettingActivity setting = next(home, SettingActivity.class);
        setting.findViewById(R.id.ivbt_shapprin_banner).performClick();
        InfoWebActivity info = next(setting, InfoWebActivity.class);
        WebView web = info.findViewById(R.id.webView_manual);
        assertEquals("https://www.cvs-shapprin.net/", loaded(info, R.id.webView_manual));
        // A 404 for the main frame; headers and body are left null.
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, request("https://www.cvs-shapprin.net/"),
                new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        assertEquals(View.GONE, web.getVisibility());
        ok(dialogSaying(info.getString(R.string.dialog_message_server_connect_error)));
        assertTrue(info.isFinishing());
    }

    /**
     * Each how-to page loads its fixed URL and its close button finishes it. The print how-to is
     * reached only from a saved sheet, so the test first saves one and waits for My sheets to list
     * it.
     */
    @Test
    public void howToPagesLoadTheirPagesAndClose() {
        HomeActivity home = newUserHome();
        home.findViewById(R.id.llbt_edit_sozai).performClick();
        SelectOperarionSozaiActivity select = next(home, SelectOperarionSozaiActivity.class);
        select.findViewById(R.id.llbt_how_to_make_moji_sozai).performClick();
        HowToMakeSozaiActivity how = next(select, HowToMakeSozaiActivity.class);
        assertEquals("https://sticker-app.example/feature.html", loaded(how, R.id.webView_manual));
        how.findViewById(R.id.Button_close).performClick();
        assertTrue(how.isFinishing());

        home.findViewById(R.id.llbt_select_sheet_size).performClick();
        SelectSheetSizeActivity sizes = next(home, SelectSheetSizeActivity.class);
        sizes.findViewById(R.id.llbt_caution_print_quality).performClick();
        CautionPrintQualityActivity caution = next(sizes, CautionPrintQualityActivity.class);
        assertEquals("https://web-host.example/caution_sheet.html", loaded(caution, R.id.webView_manual));
        caution.findViewById(R.id.Button_close).performClick();
        assertTrue(caution.isFinishing());

        home.findViewById(R.id.ft_bt_setting).performClick();
        SettingActivity setting = next(home, SettingActivity.class);
        setting.findViewById(R.id.ivbt_megaprin_banner).performClick();
        InfoWebActivity info = next(setting, InfoWebActivity.class);
        assertEquals(info.getString(R.string.header_title_promotion_megaprin),
                ((TextView) info.findViewById(R.id.tv_header_title_info_web)).getText().toString());
        assertEquals("https://cvs-megaprin.net/", loaded(info, R.id.webView_manual));
        info.findViewById(R.id.Button_close).performClick();
        assertTrue(info.isFinishing());

        // How to print: from a sheet in My sheets.
        int[] saved = new int[1];
        // THREAD_POOL_EXECUTOR runs the save beside other AsyncTasks instead of queued behind
        // them; the 40x40 bitmap is only content for the upload.
        new SavePrintSheetTask((c, s) -> saved[0] = c, "https://service.example/api/sp/save_sheet",
                prefs().getString("p", ""), Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888),
                "A4_tate", "シート", "bizimoji_sheet", "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        waitFor("saved sheet", () -> saved[0] == 200);
        home.findViewById(R.id.ft_btn_cabinet).performClick();
        CabinetActivity cabinet = next(home, CabinetActivity.class);
        ViewGroup sheets = cabinet.findViewById(R.id.cabinetCardLayout);
        // Cabinet adds its cards when its own request answers, so the list is polled.
        waitFor("my sheets", () -> sheets.getChildCount() > 0);
        sheets.getChildAt(0).findViewById(R.id.companyHeaderLayout).performClick();
        CabinetViewCard card = next(cabinet, CabinetViewCard.class);
        card.findViewById(R.id.button_print_out_how).performClick();
        PrintOutHowActivity print = next(card, PrintOutHowActivity.class);
        assertEquals(Const.AccessUriStrs.PRINTOUT_HOW, loaded(print, R.id.webView_manual));
        print.findViewById(R.id.Button_close).performClick();
        assertTrue(print.isFinishing());
    }
}
