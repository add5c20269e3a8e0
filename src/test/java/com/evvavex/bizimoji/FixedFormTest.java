/*
 * Robolectric tests that walk the fixed-form sheet screens: the template list, the paper dialog,
 * the design-count picker and the slots screen, then each slot's adjust and edit screens, then the
 * preview and the save into My sheets. Each step clicks a button and takes up the activity that
 * click started, using the inherited next, nextForResult and returnTo helpers. Slots must be
 * finished through finishSlot before the slots screen's Save is used. The BLUE and GREEN presets
 * and the IN/OUT sample points are shared by the colour checks. The failed-save test swaps the
 * process-wide HTTPS socket factory and puts it back in a finally block.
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
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evvavex.bizimoji.ui.CabinetActivity;
import com.evvavex.bizimoji.ui.CabinetMaterialActivity;
import com.evvavex.bizimoji.ui.EditPhotoCutUchiwaActivity;
import com.evvavex.bizimoji.ui.EditUchiwaActivity;
import com.evvavex.bizimoji.ui.EditUchiwaAdjustBackgroundActivity;
import com.evvavex.bizimoji.ui.PreviewAndSaveFixedFormActivity;
import com.evvavex.bizimoji.ui.SelectEditFixedFormActivity;
import com.evvavex.bizimoji.ui.SelectFixedFormEditNumActivity;
import com.evvavex.bizimoji.ui.SelectFixedFormListActivity;
import com.evvavex.bizimoji.ui.SelectSheetSizeActivity;
import com.evvavex.sticker.StickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** Fixed-form sheets, from the sheet-size screen's template button to My sheets. */
public class FixedFormTest extends AppTestSupport {

    /**
     * Both presets are passed to pickColor and later checked with near rather than exact equality.
     */
    private static final int BLUE = 0xFF1E88E5;   // colour picker presets
    private static final int GREEN = 0xFF43A047;
    /** A point inside a quarter flag's shape, and one outside it, in cell pixels (1240x1754). */
    private static final int[] IN = {310, 263}, OUT = {60, 1600};

    /** Two designs on four A4 flags, each slot edited and one edited again; the page is saved. */
    @Test
    public void quarterFlagsAreComposedFromTheirSlotsAndSaved() throws Exception {
        // Done before any screen opens, so the material step on both slots later in the test has
        // something to place.
        saveMaterial(guest()[1]);
        SelectSheetSizeActivity size = Robolectric.buildActivity(SelectSheetSizeActivity.class).setup().get();
        size.findViewById(R.id.llbt_edit_uchiwa_teikei).performClick();
        SelectFixedFormListActivity list = next(size, SelectFixedFormListActivity.class);
        // The sheet-size screen finishes once it hands over to the template list.
        assertTrue(size.isFinishing());
        // Row 5 with dialog item 0 leads to the A4 quarter-flag form; the later lookups of
        // sticker_view_a4tate_quarter depend on that choice.
        chooseRow(list, 5);
        chooseItem(0);
        SelectFixedFormEditNumActivity num = next(list, SelectFixedFormEditNumActivity.class);
        NumberPicker picker = num.findViewById(R.id.numberPickerEditNum);
        // The picker's maximum equals the four flags on the sheet.
        assertEquals(4, picker.getMaxValue());
        // Two designs show only two slot buttons: llbt_2 is visible and llbt_3 is gone.
        picker.setValue(2);
        num.findViewById(R.id.llbt_next).performClick();
        SelectEditFixedFormActivity slots = next(num, SelectEditFixedFormActivity.class);
        assertEquals(View.VISIBLE, slots.findViewById(R.id.llbt_2).getVisibility());
        assertEquals(View.GONE, slots.findViewById(R.id.llbt_3).getVisibility());
        // Save stays disabled until a slot has been finished, and it is enabled right after slot 1
        // is done.
        assertFalse(slots.findViewById(R.id.llbt_save).isEnabled());

        EditUchiwaAdjustBackgroundActivity adjust = openSlot(slots, R.id.bt_edit_1);
        colourAndMaterial(adjust, BLUE);
        finishSlot(slots, adjust);
        assertTrue(slots.findViewById(R.id.llbt_save).isEnabled());
        adjust = openSlot(slots, R.id.bt_edit_2);
        // Slot 2 takes its background from a cut photo instead of a picked colour, so both
        // background routes reach the page.
        cutPhoto(adjust, GREEN);
        addMaterial(adjust, adjust.findViewById(R.id.sticker_view_a4tate_quarter));
        finishSlot(slots, adjust);

        // Slot 1 opens again on its own colour and material.
        adjust = openSlot(slots, R.id.bt_edit_1);
        StickerView stickers = adjust.findViewById(R.id.sticker_view_a4tate_quarter);
        assertEquals(1, stickers.getAllStickers().size());
        Bitmap shown = ((BitmapDrawable) adjust.findViewById(R.id.container_a4tate_quarter).getBackground()).getBitmap();
        // IN is given in 1240x1754 cell pixels and is scaled to the bitmap's real size.
        // Multiplying before dividing keeps integer precision: on a 620x877 bitmap the point
        // becomes (155, 131).
        assertTrue(near(BLUE, shown.getPixel(IN[0] * shown.getWidth() / 1240, IN[1] * shown.getHeight() / 1754)));
        finishSlot(slots, adjust);

        // Drops the activities the slots screen started earlier, so next() returns the preview
        // rather than an old adjust screen.
        shadowOf(slots).clearNextStartedActivities();
        slots.findViewById(R.id.llbt_save).performClick();
        PreviewAndSaveFixedFormActivity preview = next(slots, PreviewAndSaveFixedFormActivity.class);
        Bitmap page = shownPage(preview);
        // 2480x3508 is A4 at 300 dpi, which is four 1240x1754 quarter cells.
        assertEquals(2480, page.getWidth());
        assertEquals(3508, page.getHeight());
        // Two designs on four flags give slot 1 the top two cells and slot 2 the bottom two,
        // matching the picker's 1,1,2,2 numbering.
        assertCells(page, BLUE, BLUE, GREEN, GREEN);
        // Releases the full-page bitmap before the saved copy is decoded.
        page = null;

        // The nanoTime suffix keeps the name unique between runs, so served() finds this sheet and
        // no older one.
        String name = "flags" + System.nanoTime();
        CabinetActivity sheets = save(preview, name);
        // The saved copy must keep the preview's size and per-cell colours under the A4
        // quarter-flag size label.
        Bitmap saved = served(sheets, name, R.string.cabinet_view_card_sheet_size_A4_tate_garland_flag_01_quarter);
        assertEquals(2480, saved.getWidth());
        assertEquals(3508, saved.getHeight());
        assertCells(saved, BLUE, BLUE, GREEN, GREEN);
    }

    /** Backing out of the material picker keeps the colour just given to a slot that was made before. */
    @Test
    public void backingOutOfThePickerKeepsTheSlotsNewColour() {
        saveMaterial(guest()[1]);
        // The template list is opened directly, without going through the sheet-size screen.
        SelectFixedFormListActivity list = Robolectric.buildActivity(SelectFixedFormListActivity.class).setup().get();
        chooseRow(list, 5);
        chooseItem(0);
        SelectFixedFormEditNumActivity num = next(list, SelectFixedFormEditNumActivity.class);
        num.findViewById(R.id.llbt_next).performClick();
        SelectEditFixedFormActivity slots = next(num, SelectEditFixedFormActivity.class);
        EditUchiwaAdjustBackgroundActivity adjust = openSlot(slots, R.id.bt_edit_1);
        colourAndMaterial(adjust, BLUE);
        finishSlot(slots, adjust);

        // Slot 1 already holds a design, so this reopens an existing slot rather than a new one.
        adjust = openSlot(slots, R.id.bt_edit_1);
        adjust.findViewById(R.id.llbt_bk_color_no_grade).performClick();
        pickColor(adjust, GREEN);
        adjust.findViewById(R.id.llbt_add_seal).performClick();
        CabinetMaterialActivity picker = nextForResult(adjust, CabinetMaterialActivity.class);
        picker.findViewById(R.id.button_header_back).performClick();
        // The picker is left with no material chosen, and the result goes back to the adjust
        // screen.
        returnTo(adjust, picker);
        Bitmap shown = ((BitmapDrawable) adjust.findViewById(R.id.container_a4tate_quarter).getBackground()).getBitmap();
        // The background must show the new green even though the picker returned nothing.
        assertTrue(near(GREEN, shown.getPixel(IN[0] * shown.getWidth() / 1240, IN[1] * shown.getHeight() / 1754)));
    }

    /** The quarter flags ask for the paper and the number of designs; each choice reaches its own canvas. */
    @Test
    public void quarterFlagsAskForPaperAndNumberOfDesigns() {
        SelectFixedFormListActivity list = Robolectric.buildActivity(SelectFixedFormListActivity.class).setup().get();
        chooseRow(list, 6);
        chooseItem(3);
        // Item 3 of row 6's dialog starts no activity, so the row is chosen again to reopen the
        // dialog.
        assertNull(shadowOf(list).getNextStartedActivity());
        chooseRow(list, 6);
        chooseItem(2);
        SelectFixedFormEditNumActivity num = next(list, SelectFixedFormEditNumActivity.class);
        // Item 2 picks the A3 paper, and the form type travels to the picker as an extra.
        assertEquals("A3_garland_flag_02_quarter", num.getIntent().getStringExtra("edit_sheet_type"));
        NumberPicker picker = num.findViewById(R.id.numberPickerEditNum);
        assertEquals(4, picker.getMaxValue());
        // Scrolling the picker numbers the four flags by the design each one gets.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 1, 3);
        String labels = "";
        for (int id : new int[]{R.id.tv_preview, R.id.tv_preview2, R.id.tv_preview3, R.id.tv_preview4}) {
            labels += ((TextView) num.findViewById(id)).getText();
        }
        assertEquals("1123", labels);
        // Four designs give every flag its own slot, so llbt_4 becomes visible.
        picker.setValue(4);
        num.findViewById(R.id.llbt_next).performClick();
        SelectEditFixedFormActivity slots = next(num, SelectEditFixedFormActivity.class);
        assertEquals(View.VISIBLE, slots.findViewById(R.id.llbt_4).getVisibility());

        // The fourth slot opens the adjust screen on one A3 quarter (1754x2480).
        slots.findViewById(R.id.bt_edit_4).performClick();
        // The request code the slots screen uses for slot 4 is checked before the adjust screen is
        // taken up.
        assertEquals(1003, shadowOf(slots).peekNextStartedActivityForResult().requestCode);
        EditUchiwaAdjustBackgroundActivity adjust = nextForResult(slots, EditUchiwaAdjustBackgroundActivity.class);
        assertEquals(View.VISIBLE, adjust.findViewById(R.id.container_a3tate_quarter).getVisibility());
        StickerView stickers = adjust.findViewById(R.id.sticker_view_a3tate_quarter);
        // An A3 quarter is 1754x2480, half of A3 at 300 dpi on each side; the sticker canvas is
        // sized to it.
        assertEquals(1754, stickers.getPxSizeWidHgt()[0]);
        assertEquals(2480, stickers.getPxSizeWidHgt()[1]);

        // Back, with nothing made yet, goes back step by step to the sheet sizes.
        shadowOf(slots).clearNextStartedActivities();
        // Nothing was saved, so each back press starts the previous screen in turn: picker, then
        // list, then sheet sizes.
        slots.findViewById(R.id.button_header_back).performClick();
        num = next(slots, SelectFixedFormEditNumActivity.class);
        num.findViewById(R.id.button_header_back).performClick();
        list = next(num, SelectFixedFormListActivity.class);
        list.findViewById(R.id.button_header_back).performClick();
        next(list, SelectSheetSizeActivity.class);
    }

    /** The paper dialog, shown again after the screen is turned, still opens the editor of the chosen row. */
    @Test
    public void paperDialogAfterTurningOpensTheChosenRowsEditor() {
        // The controller is kept so the same screen can be recreated as on a rotation.
        ActivityController<SelectFixedFormListActivity> screen = Robolectric.buildActivity(SelectFixedFormListActivity.class).setup();
        chooseRow(screen.get(), 3);
        // The dialog id is read before recreation because the new instance starts with no dialog
        // showing.
        int dialog = shadowOf(screen.get()).getLastShownDialogId();
        screen.recreate();
        // The system shows the screen's open dialog again on the new screen; Robolectric leaves that out.
        screen.get().showDialog(dialog);
        chooseItem(0);
        // Row 3 with item 0 is a single-design form, so it goes straight to the adjust screen
        // without the number picker.
        assertEquals("A4_garland_flag_01", next(screen.get(), EditUchiwaAdjustBackgroundActivity.class)
                .getIntent().getStringExtra("edit_sheet_type"));
    }

    /** A save that cannot reach the service, or a preview that fails to load, shows the network error. */
    @Test
    public void failedSaveShowsTheNetworkErrorAndKeepsTheSheet() throws Exception {
        guest();
        // A small page is enough here; its width of 351 later proves that the preview shows this
        // bitmap.
        Bitmap page = Bitmap.createBitmap(351, 496, Bitmap.Config.ARGB_8888);
        page.eraseColor(GREEN);
        // The slots screen hands its composed page on through the application, as for an A3 sheet.
        ((MyApplication) app()).setEditBitmap(page);
        Intent composed = new Intent(app(), PreviewAndSaveFixedFormActivity.class).putExtra("edit_paper_size", 27)
                .putExtra("edit_sheet_type", "A3_garland_flag_01_quarter").putExtra("fixed_form_num", 1).putExtra("EDIT_KIND", 4);
        PreviewAndSaveFixedFormActivity preview = Robolectric.buildActivity(PreviewAndSaveFixedFormActivity.class, composed).setup().get();
        assertEquals(351, shownPage(preview).getWidth());

        WebView web = preview.findViewById(R.id.webView_card_view);
        // Reports a connection error from the preview's web view, which must raise the same dialog
        // as a failed save.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "offline", "file:///android_res/");
        assertNetworkError(preview);

        String name = "offline" + System.nanoTime();
        // The current factory is kept so the later successful save and other tests get it back.
        SSLSocketFactory online = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(OFFLINE);
        try {
            preview.findViewById(R.id.llbt_save).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) find(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText(name);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The wait ends on a dialog that is neither the naming dialog nor a progress dialog,
            // that is, the error.
            waitFor("failed save", () -> ShadowAlertDialog.getLatestAlertDialog() != dialog
                    && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        } finally {
            // Restored in finally so that a failed assertion inside the try cannot leave HTTPS
            // broken.
            HttpsURLConnection.setDefaultSSLSocketFactory(online);
        }
        assertNetworkError(preview);

        // Saved again once the service is reached, it is in My sheets as an A3 sheet.
        CabinetActivity sheets = save(preview, name);
        // The sheet kept by the preview after the error is what gets saved, so its pixel is still
        // green.
        assertTrue(near(GREEN, served(sheets, name, R.string.cabinet_view_card_sheet_size_A3_tate).getPixel(100, 100)));
    }

    // ---- steps of the screens ----

    private static void chooseRow(SelectFixedFormListActivity list, int row) {
        ListView rows = list.findViewById(R.id.fixed_form_list_view);
        // The row view comes from the adapter so the click carries the same position and id as a
        // real tap.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        advance(0);
    }

    /** Picks an entry of the screen's latest list dialog (the list screen's are AppCompat ones). */
    private static void chooseItem(int item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The list screen shows AppCompat dialogs and other screens show framework ones; both
        // expose a list view.
        ListView items = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getListView() : ((AlertDialog) dialog).getListView();
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        advance(0);
    }

    private static EditUchiwaAdjustBackgroundActivity openSlot(SelectEditFixedFormActivity slots, int button) {
        slots.findViewById(button).performClick();
        // The slot's button starts the adjust screen for a result, which is returned for further
        // steps.
        return nextForResult(slots, EditUchiwaAdjustBackgroundActivity.class);
    }

    private static void colourAndMaterial(EditUchiwaAdjustBackgroundActivity adjust, int colour) {
        adjust.findViewById(R.id.llbt_bk_color_no_grade).performClick();
        pickColor(adjust, colour);
        // The material goes on the A4 quarter canvas, so this helper only fits the A4 quarter-flag
        // form.
        addMaterial(adjust, adjust.findViewById(R.id.sticker_view_a4tate_quarter));
    }

    /** "Cut photo": a gallery photo of one colour, taken inside the flag's shape as the background. */
    private static void cutPhoto(EditUchiwaAdjustBackgroundActivity adjust, int colour) throws Exception {
        // The read-images permission is granted first, so the cut screen opens the gallery instead
        // of asking.
        shadowOf((android.app.Application) app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        adjust.findViewById(R.id.llbt_cut_photo).performClick();
        EditPhotoCutUchiwaActivity cut = nextForResult(adjust, EditPhotoCutUchiwaActivity.class);
        settle();
        // Item 1 of the cut screen's dialog is the one whose pick starts the gallery intent read
        // next.
        chooseItem(1);
        Intent gallery = shadowOf(cut).getNextStartedActivityForResult().intent;
        // A photo of a single colour makes any crop inside the flag shape that same colour.
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        File file = new File(app().getCacheDir(), "slot-photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the cut screen the saved file as if the gallery had returned it.
        shadowOf(cut).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        cut.findViewById(R.id.llbt_next).performClick();
        // The cut finishes asynchronously, so the result is returned only once the screen is
        // finishing.
        waitFor("cut photo", cut::isFinishing);
        returnTo(adjust, cut);
        settle();
    }

    /** Next on the adjust screen, Save on EditUchiwa: the slot's picture goes back to the slots screen. */
    private static void finishSlot(SelectEditFixedFormActivity slots, EditUchiwaAdjustBackgroundActivity adjust) {
        // Order matters: the adjust screen's Save opens the editor, the editor's Save finishes it,
        // and only then does the adjust screen finish and report to the slots screen.
        adjust.findViewById(R.id.llbt_save).performClick();
        EditUchiwaActivity edit = nextForResult(adjust, EditUchiwaActivity.class);
        settle();
        edit.findViewById(R.id.llbt_save).performClick();
        assertTrue(edit.isFinishing());
        returnTo(adjust, edit);
        assertTrue(adjust.isFinishing());
        returnTo(slots, adjust);
    }

    /** The page the preview's web view was given, decoded from its inline PNG. */
    private static Bitmap shownPage(PreviewAndSaveFixedFormActivity preview) {
        WebView web = preview.findViewById(R.id.webView_card_view);
        waitFor("preview page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The 7 skips the "base64," marker; the data runs up to the next double quote in the HTML.
        int start = html.indexOf("base64,") + 7;
        byte[] png = Base64.decode(html.substring(start, html.indexOf('"', start)), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /** Names the sheet in the save dialog and follows the save to My sheets. */
    private static CabinetActivity save(PreviewAndSaveFixedFormActivity preview, String name) {
        preview.findViewById(R.id.llbt_save).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The save finishes asynchronously and ends by starting My sheets, so the wait is for any
        // started activity.
        waitFor("saved", () -> shadowOf(preview).peekNextStartedActivity() != null);
        return next(preview, CabinetActivity.class);
    }

    // ---- checks ----

    /** Each quarter cell shows its slot's colour inside the flag and white outside it. */
    private static void assertCells(Bitmap page, int... colours) {
        // The page is split into 2x2 cells. On a 2480x3508 page each cell is 1240x1754, so IN and
        // OUT map one to one.
        int w = page.getWidth() / 2, h = page.getHeight() / 2;
        for (int cell = 0; cell < 4; cell++) {
            // cell % 2 gives the column and cell / 2 the row: cell 2 starts at (0, h), the
            // bottom-left cell.
            int x = cell % 2 * w, y = cell / 2 * h;
            int inside = page.getPixel(x + IN[0] * w / 1240, y + IN[1] * h / 1754);
            assertTrue("cell " + cell + " " + Integer.toHexString(inside), near(colours[cell], inside));
            // Outside the flag the pixel must be exactly white, not just close to it.
            assertEquals("cell " + cell, Color.WHITE, page.getPixel(x + OUT[0] * w / 1240, y + OUT[1] * h / 1754));
        }
    }

    /** The network error is showing; OK closes it and the preview stays open. */
    private static void assertNetworkError(PreviewAndSaveFixedFormActivity preview) {
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        // The title is found by searching the dialog's views for the network-error title text.
        assertNotNull(find(error.getWindow().getDecorView(), v -> v instanceof TextView
                && preview.getString(R.string.dialog_title_network_error).contentEquals(((TextView) v).getText())));
        assertEquals(preview.getString(R.string.dialog_message_network_error), shadowOf(error).getMessage().toString());
        // After OK the dialog closes and the preview must stay open, so the user can try again.
        ok(error);
        assertFalse(error.isShowing());
        assertFalse(preview.isFinishing());
    }

    // ---- preconditions ----

    /** No connection: every TLS socket fails to open. */
    private static final SSLSocketFactory OFFLINE = new SSLSocketFactory() {
        // Every socket constructor goes through this one throw, so any HTTPS connection fails at
        // socket creation.
        private Socket fail() throws SocketException {
            throw new SocketException("network is unreachable");
        }

        // No cipher suites are offered, since no socket is ever made.
        @Override public String[] getDefaultCipherSuites() { return new String[0]; }
        @Override public String[] getSupportedCipherSuites() { return new String[0]; }
        @Override public Socket createSocket() throws SocketException { return fail(); }
        @Override public Socket createSocket(Socket s, String host, int port, boolean close) throws SocketException { return fail(); }
        @Override public Socket createSocket(String host, int port) throws SocketException { return fail(); }
        @Override public Socket createSocket(String host, int port, InetAddress local, int localPort) throws SocketException { return fail(); }
        @Override public Socket createSocket(InetAddress host, int port) throws SocketException { return fail(); }
        @Override public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) throws SocketException { return fail(); }
    };
}
