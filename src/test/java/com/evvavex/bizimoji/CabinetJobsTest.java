/*
 * Drives the app's cabinet screens end to end in Robolectric: the user's own sheet and material
 * lists, their detail screens, the public gallery with its search lists, and the QR screen for a
 * sheet's print number. Each test first builds its data by running the app's own upload, profile
 * and publish tasks against the service. It then opens a screen from a freshly built Home and
 * moves on with next, which starts whatever the current screen launched last. Helpers press a
 * button and then run the main looper, answer alert dialogs by matching their exact message, and
 * lay out or scroll the window where paging or pull-to-refresh depends on real view sizes. Handles
 * and item names carry System.nanoTime values so that rows left by earlier tests on the same
 * service do not satisfy the assertions.
 */
package com.evvavex.bizimoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.evvavex.bizimoji.tasks.GetMyCabinetTaskNoBitmap;
import com.evvavex.bizimoji.tasks.GetMySealsTaskNoBitmap;
import com.evvavex.bizimoji.tasks.SavePrintSheetTask;
import com.evvavex.bizimoji.tasks.SaveProfileInfoTask;
import com.evvavex.bizimoji.tasks.SaveSealInfoTask;
import com.evvavex.bizimoji.tasks.SaveSealSheetInfoTask;
import com.evvavex.bizimoji.tasks.SaveSozaiTask;
import com.evvavex.bizimoji.ui.CabinetActivity;
import com.evvavex.bizimoji.ui.CabinetMaterialActivity;
import com.evvavex.bizimoji.ui.CabinetOpenActivity;
import com.evvavex.bizimoji.ui.CabinetOpenSealActivity;
import com.evvavex.bizimoji.ui.CabinetViewCard;
import com.evvavex.bizimoji.ui.CabinetViewMaterial;
import com.evvavex.bizimoji.ui.ConfirmPrivacyPolicyActivity;
import com.evvavex.bizimoji.ui.EditUchiwaAdjustActivity;
import com.evvavex.bizimoji.ui.HomeActivity;
import com.evvavex.bizimoji.ui.PrintOutHowActivity;
import com.evvavex.bizimoji.ui.SelectPublicPageActivity;
import com.evvavex.bizimoji.ui.ViewQRImageActivity;
import com.evvavex.sticker.StickerView;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** My sheets, My materials, the public gallery and printing by QR. */
public class CabinetJobsTest extends AppTestSupport {

    // ---- preconditions, made through the app's own tasks ----

    /** Registers a user, gives it a nickname and makes it the one signed in; returns its "p". */
    private static String newUser(String handle) {
        // guest registers a fresh user and stores its credentials and login_mode in the app's
        // preferences, which makes it the signed-in user; element 1 of its reply is the "p" that
        // every later task is called with.
        String p = guest()[1];
        String[] saved = new String[1];
        // The profile save runs on the pool executor with p, the fixed "biziseal" value and the
        // handle; the detail and list screens later show this handle as the creator's name.
        new SaveProfileInfoTask((code, status) -> saved[0] = status,
                "https://www.service-host.example/bizimoji/api/sp/save_profile_info")
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, p, "biziseal", handle);
        // Any status ends the wait; the status itself is not checked here.
        waitFor("save_profile_info", () -> saved[0] != null);
        return p;
    }

    /**
     * A new 8×8 red bitmap for each upload; the tests check only the names, counts and numbers of
     * what is saved, never this image's content.
     */
    private static Bitmap image() {
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return b;
    }

    /** Saves sheets named name0, name1, ... */
    private static void saveSheets(String p, String name, int n) {
        // Each save waits for its reply before the next one starts, so name0 is the oldest; the
        // lists show the newest first, which is why the tests expect the highest index in the top
        // row.
        for (int i = 0; i < n; i++) {
            String[] status = new String[1];
            // Every sheet is saved with the "A4_tate" size, which the list and detail screens then
            // show through the A4_tate size and price labels.
            new SavePrintSheetTask((code, s) -> status[0] = s, "https://www.app.example/api/sp/save_sheet", p, image(),
                    "A4_tate", name + i, "seal", "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            waitFor("save_sheet", () -> status[0] != null);
        }
    }

    /** Saves materials named name0, name1, ... */
    private static void saveMaterials(String p, String name, int n) {
        // The same order rule as saveSheets applies: one upload at a time, so index i is also the
        // i-th oldest material.
        for (int i = 0; i < n; i++) {
            String[] status = new String[1];
            // The arguments are those saveMaterial in AppTestSupport passes, except for the small
            // image and the given name.
            new SaveSozaiTask((code, s) -> status[0] = s, "https://www.app.example/stamps/api/sp/save_sozai",
                    new ArrayList<>(), p, null, image(), "raw", "", "0", "", "#FF000000", name + i, "", null)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            waitFor("save_sozai", () -> status[0] != null);
        }
    }

    /** Publishes all of the user's materials and sheets. */
    private static void publishAll(String p) {
        // Reads the user's materials and sheets page by page from page 0 and has no upper bound;
        // it ends only when a page returns no rows from either list. If a page holds 20 rows, 21
        // items take pages 0 and 1, and the empty page 2 ends the loop.
        for (int page = 0; ; page++) {
            List<Map<String, String>> found = new ArrayList<>();
            // One flag per list task; the page's rows are used only after both tasks have called
            // back.
            boolean[] done = new boolean[2];
            // Both callbacks add to the same list, and they run on the main looper, which waitFor
            // keeps idling.
            new GetMySealsTaskNoBitmap((c, list, s, all, total, n) -> { found.addAll(list); done[0] = true; },
                    "https://server.example/api/sp/get_my_sozai", app()).execute("bizimoji", p, "" + page, "");
            new GetMyCabinetTaskNoBitmap((c, list, s, all, total, n) -> { found.addAll(list); done[1] = true; },
                    "https://www.cardprint.example/app/api/sp/get_my_cabinet", app()).execute("bizimoji", p, "" + page);
            waitFor("lists", () -> done[0] && done[1]);
            // An empty combined page ends the loop, so an empty first page means there is nothing
            // to publish.
            if (found.isEmpty()) {
                return;
            }
            for (Map<String, String> item : found) {
                String[] status = new String[1];
                // Material rows carry a sozai_rec_id key and sheet rows a sheet_rec_id; that key
                // decides which save-info task publishes the item, keeping its current name and
                // passing "1".
                if (item.containsKey("sozai_rec_id")) {
                    new SaveSealInfoTask((c, st) -> status[0] = st, "https://www.service.example/app/api/sp/save_sozai_info")
                            .execute(p, "bizimoji", item.get("sozai_rec_id"), item.get("sozai_name"), "1");
                } else {
                    new SaveSealSheetInfoTask((c, st) -> status[0] = st, "https://api.example/app/api/sp/save_sheet_info")
                            .execute(p, "bizimoji", item.get("sheet_rec_id"), item.get("sheet_name"), "1");
                }
                // Unlike the setup saves, publishing waits for exactly "ok", so a refused publish
                // fails the test here once waitFor's time limit passes.
                waitFor("publish", () -> "ok".equals(status[0]));
            }
        }
    }

    // ---- the user's hands ----

    private static LinearLayout rows(Activity a) {
        // The row container the cabinet, material and public list screens share; each child is the
        // card of one item.
        return a.findViewById(R.id.cabinetCardLayout);
    }

    private static View row(Activity a, int i) {
        return rows(a).getChildAt(i);
    }

    /**
     * advance(0) runs the work the click posted to the main looper, such as a dialog or a started
     * screen, without moving the clock.
     */
    private static void click(View v, int id) {
        v.findViewById(id).performClick();
        advance(0);
    }

    private static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    /** Waits for the dialog with this message to be on top. */
    private static AlertDialog dialog(String message) {
        // Only the most recent dialog is checked: it must be a showing AlertDialog whose message
        // equals this text exactly. String.valueOf turns a missing message into "null", so such a
        // dialog never matches.
        waitFor("dialog " + message, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing()
                    && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
        });
        // The dialog is read again after the wait; the condition has just shown it to be the one
        // that matched.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void ok(String message) {
        // ok(Dialog) runs the looper after the press, so the dialog's next step, often another
        // dialog or a started screen, is ready for the next helper.
        ok(dialog(message));
    }

    private static <T extends Activity> T openFromHome(int entry, Class<T> screen) {
        // Home is built directly, which skips the launcher screen and its one-second delay; the
        // signed-in user is whichever one newUser stored last.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, entry);
        return next(home, screen);
    }

    /** Types into a search list's field and searches, by creator (0) or by content name (1). */
    private static void search(Activity list, int type, String keyword) {
        // The search-type button opens a number-picker dialog; its value, 0 or 1, picks the kind
        // of search before the keyword is typed and the search button pressed.
        click(list, R.id.bt_search_type);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) shadowOf(picker).getView().findViewById(R.id.numberPicker)).setValue(type);
        ok(picker);
        type(list, R.id.et_keyword, keyword);
        click(list, R.id.bt_search);
    }

    /** Answers the terms screen's name dialog and publishes. */
    private static void publishOnTerms(Activity terms, String name) {
        // Confirming on the terms screen asks for the name shown to others in a dialog whose whole
        // view is the text field; after OK, the wait ends once the terms screen finishes.
        click(terms, R.id.llbt_confirm);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(ask).getView()).setText(name);
        ok(ask);
        waitFor("published", terms::isFinishing);
    }

    /** Waits for n rows, or for all the list holds if fewer, to be built. */
    private static void waitForRows(Activity a, int n) {
        // Prefixing "0" lets an empty count label parse as 0, and the condition also needs at
        // least one row, so an empty label cannot end the wait at once. With 21 items, n = 20
        // waits for 20 rows and n = 40 for all 21.
        waitFor("rows", () -> rows(a).getChildCount() == Math.min(n,
                Integer.parseInt("0" + text(a, R.id.textView_card_num_middle))) && rows(a).getChildCount() > 0);
    }

    /** Presses the header reload button, which shows once the list is in. */
    private static void reload(Activity a) {
        // The one-second advance lets timed main-looper work run before the button's visibility is
        // asserted and the button pressed.
        advance(1000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.button_header_cabinet_reload).getVisibility());
        click(a, R.id.button_header_cabinet_reload);
    }

    /**
     * Measures and lays out the whole window at a fixed 1080×1920 size, so views have real heights
     * before the scroll and touch steps use them.
     */
    private static void layOut(Activity a) {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        advance(0);
    }

    private static void scrollToBottom(Activity a) {
        layOut(a);
        ScrollView scroll = a.findViewById(R.id.home_cabinet_middle_scrollView);
        // Scrolls by the full height of the rows, at least as far as the scroll view can go, and
        // ScrollView clamps that to its end; reaching the end is what makes the list ask for its
        // next page.
        scroll.scrollTo(0, rows(a).getHeight());
        advance(0);
    }

    /** Pulls the list down by touch; the spinner's animation runs as frames are drawn. */
    private static void pull(Activity a) throws ReflectiveOperationException {
        // Real view animations are on only for this gesture and are switched back off in finally,
        // so other tests keep Robolectric's default.
        ShadowView.setUseRealViewAnimations(true);
        try {
            layOut(a);
            View swiper = a.findViewById(R.id.swiper_for_listview);
            long t = SystemClock.uptimeMillis();
            // Touch down at y = 100, then twenty moves from 150 to 1100 in steps of 50 pixels, 50
            // ms apart by their event times, then release at 1100: a drag of 1000 pixels down the
            // 1920-pixel window.
            swiper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
            for (int y = 150; y <= 1100; y += 50) {
                swiper.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 500, y, 0));
            }
            swiper.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 500, 1100, 0));
            View decor = a.getWindow().getDecorView();
            // The animation reads its time from the window's attach info, and calling draw
            // directly does not set mDrawingTime, so it is set by reflection before each draw.
            java.lang.reflect.Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            Object attachInfo = info.get(decor);
            java.lang.reflect.Field time = attachInfo.getClass().getDeclaredField("mDrawingTime");
            time.setAccessible(true);
            Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
            // Ten frames with 100 ms of clock each, one second in all; the test then expects the
            // pull to have started a new list screen.
            for (int i = 0; i < 10; i++) {
                advance(100);
                time.setLong(attachInfo, SystemClock.uptimeMillis());
                decor.draw(canvas);
            }
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
    }

    private static String decodeQr(Activity qr) throws Exception {
        // The image comes from a download, so the drawable is waited for before its pixels are
        // read.
        waitFor("QR image", () -> ((ImageView) qr.findViewById(R.id.imageView_rq_image)).getDrawable() != null);
        Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.imageView_rq_image)).getDrawable()).getBitmap();
        // Copies every pixel into an ARGB int array, the form RGBLuminanceSource takes; decode
        // throws when it finds no QR code, which fails the test.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    // ---- My sheets ----

    @Test
    public void mySheetsPageAndRefreshByReloadAndByPull() throws Exception {
        // 21 sheets are one more than the first page's 20 rows, so exactly one row has to come
        // from the second page.
        String p = newUser("sheetlist" + System.nanoTime());
        saveSheets(p, "list", 21);

        CabinetActivity list = openFromHome(R.id.ft_btn_cabinet, CabinetActivity.class);
        // The first page stops at 20 rows while the count label already reports all 21.
        waitFor("first page", () -> rows(list).getChildCount() == 20);
        assertEquals("21", text(list, R.id.textView_card_num_middle));
        // Row 0 is list20, the last sheet saved.
        assertEquals("list20", text(row(list, 0), R.id.TextView_sheet_name));
        assertEquals(string(R.string.cabinet_view_card_sheet_size_A4_tate), text(row(list, 0), R.id.TextView_sheet_size));
        assertEquals(string(R.string.cabinet_view_card_sheet_size_A4_tate_price), text(row(list, 0), R.id.TextView_print_price));

        // Scrolled down with no network, the next page is asked again once the network is back.
        ConnectivityManager cm = list.getSystemService(ConnectivityManager.class);
        // The networks and their info are copied before clearing, so the same ones can be added
        // back afterwards.
        Map<Network, NetworkInfo> networks = new HashMap<>();
        for (Network n : cm.getAllNetworks()) {
            networks.put(n, cm.getNetworkInfo(n));
        }
        // With no network, reaching the end of the list shows the connection error dialog instead
        // of loading the page.
        shadowOf(cm).clearAllNetworks();
        scrollToBottom(list);
        ok("サーバと通信が行えませんでした。\nインターネットへの接続を確認してください。");
        // Each saved network is restored together with its info.
        networks.forEach(shadowOf(cm)::addNetwork);
        ((ScrollView) list.findViewById(R.id.home_cabinet_middle_scrollView)).scrollTo(0, 0);
        // The scroll goes back to the top first because scrollTo to an unchanged position reports
        // no scroll change; the next page is then asked for again, and its single row, list0,
        // lands at index 20.
        scrollToBottom(list);
        waitFor("second page", () -> rows(list).getChildCount() == 21);
        assertEquals("list0", text(row(list, 20), R.id.TextView_sheet_name));

        // The header reload button shows once the page is in, and loads the list anew.
        reload(list);
        // Reload starts a fresh copy of the same screen, which loads only the first page again: 20
        // rows.
        CabinetActivity reloaded = next(list, CabinetActivity.class);
        waitFor("reloaded", () -> rows(reloaded).getChildCount() == 20);

        // The pull gesture also starts a new list screen that loads page one.
        pull(reloaded);
        CabinetActivity pulled = next(reloaded, CabinetActivity.class);
        waitFor("refreshed", () -> rows(pulled).getChildCount() == 20);
    }

    /**
     * Two sheets, so deleting one leaves a known survivor, card0, as the only row.
     */
    @Test
    public void sheetDetailPublishesUnpublishesSharesAndDeletes() {
        String handle = "sheetcard" + System.nanoTime();
        String p = newUser(handle);
        saveSheets(p, "card", 2);
        CabinetActivity list = openFromHome(R.id.ft_btn_cabinet, CabinetActivity.class);
        waitFor("list", () -> rows(list).getChildCount() == 2);
        // The print number of row 0 is kept to compare with the detail screen and the share text.
        String number = text(row(list, 0), R.id.TextView_print_number);

        click(row(list, 0), R.id.companyHeaderLayout);
        CabinetViewCard card = next(list, CabinetViewCard.class);
        assertEquals(number, text(card, R.id.textView_print_number));
        // Row 0 is card1, the newer of the two sheets.
        assertEquals("card1", text(card, R.id.textView_cabinet_seal_name));
        assertEquals(string(R.string.cabinet_view_card_sheet_size_A4_tate_price), text(card, R.id.TextView_print_price));
        // While the sheet is unpublished, the unpublish button is gone and only the publish button
        // shows.
        assertEquals(View.GONE, card.findViewById(R.id.button_header_cabinet_view_card_share_off).getVisibility());

        // Publishing goes through the terms screen, which asks for the name shown to others.
        click(card, R.id.button_header_cabinet_view_card_share);
        ConfirmPrivacyPolicyActivity terms = next(card, ConfirmPrivacyPolicyActivity.class);
        // Publishing also renames the sheet: afterwards row 0 shows the name typed in the terms
        // dialog.
        publishOnTerms(terms, "公開" + handle);
        CabinetActivity published = next(terms, CabinetActivity.class);
        waitFor("list", () -> rows(published).getChildCount() == 2);
        assertEquals("公開" + handle, text(row(published, 0), R.id.TextView_sheet_name));

        // The preview area of a row opens the same detail screen as the header area.
        click(row(published, 0), R.id.ll_preview);
        CabinetViewCard open = next(published, CabinetViewCard.class);
        assertEquals(View.VISIBLE, open.findViewById(R.id.button_header_cabinet_view_card_share_off).getVisibility());
        click(open, R.id.button_header_cabinet_view_card_share_off);
        // Unpublishing takes two OKs, one for the confirmation and one for the result, each
        // matched by its exact message.
        ok(string(R.string.dialog_message_save_seal_sheet_info_off));
        ok("この印刷シートを非公開にしました。");
        // After the result dialog, the detail screen starts a new list screen that shows the
        // change.
        CabinetActivity unpublished = next(open, CabinetActivity.class);
        waitFor("list", () -> rows(unpublished).getChildCount() == 2);

        click(row(unpublished, 0), R.id.companyHeaderLayout);
        CabinetViewCard closed = next(unpublished, CabinetViewCard.class);
        assertEquals(View.VISIBLE, closed.findViewById(R.id.button_header_cabinet_view_card_share).getVisibility());

        // Sharing sends the sheet's image and print number through the chooser.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Sharing may finish after background work, so the test waits until the chooser has been
        // started before reading it.
        click(closed, R.id.button_header_cabinet_view_card_share_sns);
        waitFor("chooser", () -> shadowOf(closed).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(closed).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, which carries the sheet's PNG image as a stream and a
        // text that includes the print number.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(number));
        assertNotNull(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));

        click(closed, R.id.button_print_out_how);
        next(closed, PrintOutHowActivity.class);

        // Deleting takes a confirmation and a result dialog; the new list then holds only card0,
        // with a count of 1.
        click(closed, R.id.button_header_cabinet_view_card_delete);
        ok("この印刷シートを削除します。\nよろしいですか？\n（削除後は元に戻せません!!!）");
        ok("印刷シートを削除しました。");
        CabinetActivity after = next(closed, CabinetActivity.class);
        waitFor("list", () -> rows(after).getChildCount() == 1);
        assertEquals("1", text(after, R.id.textView_card_num_middle));
        assertEquals("card0", text(row(after, 0), R.id.TextView_sheet_name));

        // A sheet image that fails to load shows the network error, and OK goes back to the list.
        click(row(after, 0), R.id.companyHeaderLayout);
        CabinetViewCard failed = next(after, CabinetViewCard.class);
        WebView web = failed.findViewById(R.id.webView_card_view);
        // The web view's client is called directly with a connection error, as if loading the
        // sheet image had failed; the screen answers with the connection error dialog, and its OK
        // starts the list screen.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "offline", "file:///android_res/");
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("サーバと通信が行えませんでした。\nインターネットへの接続を確認してください。", String.valueOf(shadowOf(error).getMessage()));
        ok(error);
        next(failed, CabinetActivity.class);
    }

    // ---- My materials ----

    @Test
    public void myMaterialsPageAndDetailPublishesUnpublishesDeletes() {
        String handle = "materials" + System.nanoTime();
        String p = newUser(handle);
        // 21 materials, one past the first page of 20.
        saveMaterials(p, "mat", 21);

        CabinetMaterialActivity list = openFromHome(R.id.llbt_seal_cabinet, CabinetMaterialActivity.class);
        waitFor("first page", () -> rows(list).getChildCount() == 20);
        assertEquals("21", text(list, R.id.textView_card_num_middle));
        // Scrolling to the end brings in the 21st row; the reload then shows a first page of 20
        // again, with mat20 on top.
        scrollToBottom(list);
        waitFor("second page", () -> rows(list).getChildCount() == 21);
        reload(list);
        CabinetMaterialActivity reloaded = next(list, CabinetMaterialActivity.class);
        waitFor("reloaded", () -> rows(reloaded).getChildCount() == 20);
        assertEquals("mat20", text(row(reloaded, 0), R.id.TextView_seal_name));

        click(row(reloaded, 0), R.id.companyHeaderLayout);
        CabinetViewMaterial detail = next(reloaded, CabinetViewMaterial.class);
        assertEquals("mat20", text(detail, R.id.textView_cabinet_seal_name));

        // Leaving the terms screen keeps the creator's name on the detail screen.
        click(detail, R.id.button_header_cabinet_view_card_share);
        ConfirmPrivacyPolicyActivity terms = next(detail, ConfirmPrivacyPolicyActivity.class);
        // Cancelling on the terms screen starts a new detail screen, which must still show the
        // handle newUser saved.
        click(terms, R.id.llbt_cancel);
        CabinetViewMaterial back = next(terms, CabinetViewMaterial.class);
        assertEquals(handle, text(back, R.id.TextView_cabinet_biziseal_user_name));

        click(back, R.id.button_header_cabinet_view_card_share);
        ConfirmPrivacyPolicyActivity terms2 = next(back, ConfirmPrivacyPolicyActivity.class);
        // As with sheets, publishing renames the material to the name typed in the dialog.
        publishOnTerms(terms2, "公開" + handle);
        CabinetMaterialActivity published = next(terms2, CabinetMaterialActivity.class);
        waitFor("list", () -> rows(published).getChildCount() == 20);
        assertEquals("公開" + handle, text(row(published, 0), R.id.TextView_seal_name));

        click(row(published, 0), R.id.ll_preview);
        CabinetViewMaterial open = next(published, CabinetViewMaterial.class);
        click(open, R.id.button_header_cabinet_view_card_share_off);
        // Unpublishing again takes a confirmation and then a result dialog.
        ok(string(R.string.dialog_message_save_seal_info_off));
        ok("この素材を非公開にしました。");
        CabinetMaterialActivity unpublished = next(open, CabinetMaterialActivity.class);
        waitFor("list", () -> rows(unpublished).getChildCount() == 20);

        click(row(unpublished, 0), R.id.companyHeaderLayout);
        CabinetViewMaterial closed = next(unpublished, CabinetViewMaterial.class);
        assertEquals(View.VISIBLE, closed.findViewById(R.id.button_header_cabinet_view_card_share).getVisibility());
        // The material deleted here is the former mat20, so the count falls to 20 and mat19
        // becomes the top row.
        click(closed, R.id.button_header_cabinet_view_card_delete);
        ok("この文字素材を削除します。\nよろしいですか？\n（削除後は元に戻せません!!!）");
        ok("文字素材を削除しました。");
        CabinetMaterialActivity after = next(closed, CabinetMaterialActivity.class);
        // The count label and the rows are waited for separately, since either may update after
        // the other.
        waitFor("list", () -> "20".equals(text(after, R.id.textView_card_num_middle)));
        waitFor("rows", () -> rows(after).getChildCount() == 20);
        assertEquals("mat19", text(row(after, 0), R.id.TextView_seal_name));
    }

    /**
     * Counts the stickers of every StickerView in the tree, so the test needs no knowledge of
     * which view of the editor holds them.
     */
    private static int stickers(View v) {
        if (v instanceof StickerView) {
            return ((StickerView) v).getAllStickers().size();
        }
        int n = 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += stickers(((ViewGroup) v).getChildAt(i));
            }
        }
        return n;
    }

    @Test
    public void sheetEditorPicksAMaterialFromMyMaterials() {
        String p = newUser("materialpick" + System.nanoTime());
        saveMaterials(p, "pick", 2);
        EditUchiwaAdjustActivity editor = openFromHome(R.id.llbt_edit_uchiwa_a3_yoko, EditUchiwaAdjustActivity.class);
        // The count is taken before picking, so only the sticker the pick adds is checked.
        int before = stickers(editor.getWindow().getDecorView());

        click(editor, R.id.llbt_add_seal);
        // The editor starts the material list for a result from a worker thread, which is why
        // nextForResult waits for it.
        CabinetMaterialActivity picker = nextForResult(editor, CabinetMaterialActivity.class);
        waitFor("materials", () -> rows(picker).getChildCount() == 2);
        // Row 1 is pick0, the older material; picking it finishes the list with that material's
        // name in the result intent.
        click(row(picker, 1), R.id.companyHeaderLayout);
        assertTrue(picker.isFinishing());
        assertEquals("pick0", shadowOf(picker).getResultIntent().getStringExtra("CABINET_SEAL_NAME"));
        // returnTo hands the result to the editor, which then places the material as one more
        // sticker.
        returnTo(editor, picker);
        waitFor("material placed", () -> stickers(editor.getWindow().getDecorView()) == before + 1);
    }

    // ---- public gallery ----

    @Test
    public void galleryShowsPublicItemsAndAPublicMaterialDownloadsIntoMyMaterials() {
        // The nanoTime id makes the creator's and the viewer's handles and the item names unique
        // on the service, which keeps other tests' public items out of the search results.
        String id = "" + System.nanoTime();
        String creator = newUser("作者" + id);
        saveMaterials(creator, "m" + id + "_", 1);
        saveSheets(creator, "s" + id + "_", 1);
        publishAll(creator);
        // A second user then signs in, so the gallery and the download are seen by someone other
        // than the creator.
        newUser("利用者" + id);

        SelectPublicPageActivity gallery = openFromHome(R.id.llbt_select_view_public_data, SelectPublicPageActivity.class);
        // Two tabs mark the gallery's pager as set up; the layout that follows lets its pages
        // build their rows.
        waitFor("tabs", () -> ((TabLayout) gallery.findViewById(R.id.tab_layout)).getTabCount() == 2);
        layOut(gallery);
        // The pages are found as the fragments tagged f0 and f1; the first row of each is expected
        // to be the newest public item, the one this test just published.
        View sozaiPage = gallery.getSupportFragmentManager().findFragmentByTag("f0").getView();
        assertEquals("m" + id + "_0", text(((ViewGroup) sozaiPage.findViewById(R.id.cabinetCardLayout)).getChildAt(0),
                R.id.TextView_seal_name));
        ((TabLayout) gallery.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        // Selecting the second tab and laying out again builds the sheet page.
        layOut(gallery);
        View sheetPage = gallery.getSupportFragmentManager().findFragmentByTag("f1").getView();
        View sheetRow = ((ViewGroup) sheetPage.findViewById(R.id.cabinetCardLayout)).getChildAt(0);
        assertEquals("s" + id + "_0", text(sheetRow, R.id.TextView_sheet_name));
        assertEquals("作者" + id, text(sheetRow, R.id.TextView_handle_name));

        // "See all" of the materials, searched by the creator's name.
        click(sozaiPage, R.id.llbt_view_public_seal);
        // The "see all" button of the material page opens the full list of public materials.
        CabinetOpenSealActivity all = next(gallery, CabinetOpenSealActivity.class);
        waitForRows(all, 20);
        // Search type 0 searches by creator, and the unique handle narrows the list to the single
        // material.
        search(all, 0, "作者" + id);
        waitFor("found", () -> rows(all).getChildCount() == 1
                && text(row(all, 0), R.id.TextView_seal_name).equals("m" + id + "_0"));
        assertEquals("作者" + id, text(row(all, 0), R.id.TextView_handle_name));

        click(row(all, 0), R.id.companyHeaderLayout);
        CabinetViewMaterial detail = next(all, CabinetViewMaterial.class);
        assertEquals("作者" + id, text(detail, R.id.TextView_cabinet_biziseal_user_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.button_header_cabinet_view_card_download).getVisibility());
        // The download asks for confirmation, then reports that it is done, and the detail then
        // starts the public material list again.
        click(detail, R.id.button_header_cabinet_view_card_download);
        ok("この素材をダウンロードします。\nよろしいですか？");
        ok(string(R.string.dialog_message_complete_download_open_content));
        next(detail, CabinetOpenSealActivity.class);

        // The viewer's own material list now holds exactly the downloaded copy, still credited to
        // the creator and marked with the download icon.
        CabinetMaterialActivity mine = openFromHome(R.id.llbt_seal_cabinet, CabinetMaterialActivity.class);
        waitFor("my materials", () -> rows(mine).getChildCount() == 1);
        assertEquals("m" + id + "_0", text(row(mine, 0), R.id.TextView_seal_name));
        assertEquals("作者" + id, text(row(mine, 0), R.id.TextView_biziseal_user_name));
        assertEquals(View.VISIBLE, row(mine, 0).findViewById(R.id.iv_download).getVisibility());
    }

    @Test
    public void publicSheetsSearchByContentNameReloadAndShowTheirQr() {
        String id = "" + System.nanoTime();
        String creator = newUser("作者" + id);
        saveSheets(creator, "s" + id + "_", 2);
        // Here the creator stays signed in while browsing the gallery.
        publishAll(creator);

        SelectPublicPageActivity gallery = openFromHome(R.id.llbt_select_view_public_data, SelectPublicPageActivity.class);
        waitFor("tabs", () -> ((TabLayout) gallery.findViewById(R.id.tab_layout)).getTabCount() == 2);
        ((TabLayout) gallery.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        layOut(gallery);
        click(gallery.getSupportFragmentManager().findFragmentByTag("f1").getView(), R.id.llbt_view_public_seal_sheet);
        CabinetOpenActivity all = next(gallery, CabinetOpenActivity.class);
        waitForRows(all, 20);

        // Search type 1 searches by content name; the name ending in "_1" picks out the second of
        // this test's two sheets.
        search(all, 1, "s" + id + "_1");
        waitFor("found", () -> rows(all).getChildCount() == 1
                && text(row(all, 0), R.id.TextView_sheet_name).equals("s" + id + "_1"));
        String number = text(row(all, 0), R.id.TextView_print_number);
        // The QR button hands the row's print number to the screen it starts, as PRINT_NUMBER.
        click(row(all, 0), R.id.bt_vew_qr);
        assertEquals(number, shadowOf(all).getNextStartedActivity().getStringExtra("PRINT_NUMBER"));

        click(row(all, 0), R.id.companyHeaderLayout);
        CabinetViewCard detail = next(all, CabinetViewCard.class);
        assertEquals("作者" + id, text(detail, R.id.TextView_cabinet_biziseal_user_name));
        // Opened from the public list, the detail shows the creator's name and keeps delete
        // invisible, even though the signed-in user here is the creator.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.button_header_cabinet_view_card_delete).getVisibility());

        // The reload button loads the public list again, not the user's own.
        reload(all);
        // Reload must start the public sheet list again; next asserts that class.
        next(all, CabinetOpenActivity.class);
    }

    @Test
    public void newSearchOfPublicMaterialsStartsAtItsFirstPage() {
        String id = "" + System.nanoTime();
        String creator = newUser("作者" + id);
        // 21 public materials from one creator, so the public list needs at least two pages.
        saveMaterials(creator, "p" + id + "_", 21);
        publishAll(creator);

        SelectPublicPageActivity gallery = openFromHome(R.id.llbt_select_view_public_data, SelectPublicPageActivity.class);
        waitFor("tabs", () -> ((TabLayout) gallery.findViewById(R.id.tab_layout)).getTabCount() == 2);
        layOut(gallery);
        click(gallery.getSupportFragmentManager().findFragmentByTag("f0").getView(), R.id.llbt_view_public_seal);
        CabinetOpenSealActivity all = next(gallery, CabinetOpenSealActivity.class);
        waitForRows(all, 20);
        // After the scroll, waitForRows(all, 40) waits for 40 rows or for all the list reports,
        // and more than 20 rows proves a second page was appended.
        scrollToBottom(all);
        waitForRows(all, 40);
        assertTrue(rows(all).getChildCount() > 20);

        // The new search must replace the appended rows; its single match, p…_20, is the newest
        // material, so finding it as the only row shows the search began at its first page.
        search(all, 1, "p" + id + "_20");
        waitFor("found", () -> rows(all).getChildCount() == 1);
        assertEquals("p" + id + "_20", text(row(all, 0), R.id.TextView_seal_name));

        reload(all);
        next(all, CabinetOpenSealActivity.class);
    }

    // ---- print by QR ----

    @Test
    public void qrButtonsShowTheQrOfTheSheetsPrintNumber() throws Exception {
        String p = newUser("qrprint" + System.nanoTime());
        saveSheets(p, "qr", 1);
        CabinetActivity list = openFromHome(R.id.ft_btn_cabinet, CabinetActivity.class);
        waitFor("list", () -> rows(list).getChildCount() == 1);
        String number = text(row(list, 0), R.id.TextView_print_number);

        // The row's QR button and the detail's QR button both open the QR screen, and each image
        // must decode to the same print number.
        click(row(list, 0), R.id.bt_vew_qr);
        ViewQRImageActivity qr = next(list, ViewQRImageActivity.class);
        assertEquals(number, decodeQr(qr));
        // The screen's title also ends with that print number.
        assertTrue(text(qr, R.id.tv_qr_title).endsWith(number));
        click(qr, R.id.bt_close);
        assertTrue(qr.isFinishing());

        click(row(list, 0), R.id.companyHeaderLayout);
        CabinetViewCard card = next(list, CabinetViewCard.class);
        click(card, R.id.bt_vew_qr);
        assertEquals(number, decodeQr(next(card, ViewQRImageActivity.class)));

        // Cancelling the wait closes the screen, and the download no longer reports back to it
        // (on a device its dismissDialog would throw on the destroyed screen).
        List<Runnable> held = new ArrayList<>();
        // While the override is set, every AsyncTask that is executed is held in the list instead
        // of run, so the QR screen's download is created but does not start.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        click(card, R.id.bt_vew_qr);
        ActivityController<ViewQRImageActivity> waiting = Robolectric.buildActivity(
                ViewQRImageActivity.class, shadowOf(card).getNextStartedActivity()).setup();
        // The override is removed right after the screen's setup, so only tasks started during
        // that setup are held.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Cancelling the wait dialog finishes the QR screen, which is then destroyed before the
        // held download runs.
        ShadowDialog.getLatestDialog().cancel();
        advance(0);
        assertTrue(waiting.get().isFinishing());
        waiting.destroy();
        // Running the held tasks after destruction and then the looper must leave the image view
        // without a drawable.
        held.forEach(Runnable::run);
        advance(0);
        assertNull(((ImageView) waiting.get().findViewById(R.id.imageView_rq_image)).getDrawable());
    }

    // ---- what the service refuses ----

    @Test
    public void staleRowsOfADeletedSheetShowTheRefusals() {
        String p = newUser("stale" + System.nanoTime());
        saveSheets(p, "gone", 1);
        CabinetActivity list = openFromHome(R.id.ft_btn_cabinet, CabinetActivity.class);
        waitFor("list", () -> rows(list).getChildCount() == 1);
        // Two detail screens for the same sheet come from one list, so one can delete the sheet
        // while the other and the list still show it.
        click(row(list, 0), R.id.companyHeaderLayout);
        CabinetViewCard first = next(list, CabinetViewCard.class);
        click(row(list, 0), R.id.companyHeaderLayout);
        CabinetViewCard second = next(list, CabinetViewCard.class);

        click(first, R.id.button_header_cabinet_view_card_delete);
        ok("この印刷シートを削除します。\nよろしいですか？\n（削除後は元に戻せません!!!）");
        ok("印刷シートを削除しました。");

        // The print number of a deleted sheet has no QR.
        click(row(list, 0), R.id.bt_vew_qr);
        // The list's row for the deleted sheet still offers QR; the screen gets the server error
        // dialog and finishes after OK.
        ViewQRImageActivity qr = next(list, ViewQRImageActivity.class);
        ok(string(R.string.dialog_message_server_connect_error));
        assertTrue(qr.isFinishing());

        // Publishing it is refused on the terms screen, and so is deleting it again.
        click(second, R.id.button_header_cabinet_view_card_share);
        ConfirmPrivacyPolicyActivity terms = next(second, ConfirmPrivacyPolicyActivity.class);
        // On the terms screen the name dialog is accepted as it stands, the refusal message
        // follows, and the terms screen stays open.
        click(terms, R.id.llbt_confirm);
        ok((AlertDialog) ShadowDialog.getLatestDialog());
        ok("設定出来ませんでした。");
        assertFalse(terms.isFinishing());

        // A third detail opened from the old row tries to delete again; the confirmation is
        // followed by the refusal instead of the success message.
        click(row(list, 0), R.id.companyHeaderLayout);
        CabinetViewCard again = next(list, CabinetViewCard.class);
        click(again, R.id.button_header_cabinet_view_card_delete);
        ok("この印刷シートを削除します。\nよろしいですか？\n（削除後は元に戻せません!!!）");
        ok("削除出来ませんでした。");
    }
}
