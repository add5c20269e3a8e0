/*
 * Drives the sheet-printing screens end to end under Robolectric: each test opens a sheet from the
 * size chooser, the template list or Home, picks dialog, list and grid entries by position, and
 * checks sticker counts, canvas sizes and sampled background pixels. The helpers chain the screens
 * together. openSheet reaches the adjust screen. next clears, clicks and waits for a screen
 * started by a worker. choose and choosePattern pick entries and let the screen settle.
 * saveAndServe names the sheet, follows it to My sheets and returns the image served there. Four
 * of the six tests store a material first, and uses reads back from the stub service's own map how
 * often that material was reported as used.
 */
package com.evvavex.bizimoji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.evvavex.bizimoji.ui.CabinetActivity;
import com.evvavex.bizimoji.ui.EditPhotoCutUchiwaActivity;
import com.evvavex.bizimoji.ui.EditUchiwaActivity;
import com.evvavex.bizimoji.ui.EditUchiwaAdjustActivity;
import com.evvavex.bizimoji.ui.EditUchiwaAdjustBackgroundActivity;
import com.evvavex.bizimoji.ui.HomeActivity;
import com.evvavex.bizimoji.ui.MaterialDecoListActivity;
import com.evvavex.bizimoji.ui.SelectFixedFormListActivity;
import com.evvavex.bizimoji.ui.SelectSheetSizeActivity;
import com.evvavex.sticker.StickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import stubs.service.StubService;

/** Print sheets, from the size choice or Home through the sheet editors to My sheets. */
public class SheetPrintTest extends AppTestSupport {

    /**
     * The sampled pixels are compared with these through near rather than by exact equality.
     */
    private static final int RED = 0xFFE53935;   // colour picker presets
    private static final int BLUE = 0xFF1E88E5;

    /** Material, deco, outline and gradation on A4; EditUchiwa turns the gradation; My sheets serves the print. */
    @Test
    public void freeSheetIsEditedAndSavedAtPrintSize() throws Exception {
        saveMaterial(guest()[1]);
        EditUchiwaAdjustBackgroundActivity adjust = openSheet(R.id.llbt_edit_uchiwa_a4, 0);
        StickerView stickers = adjust.findViewById(R.id.sticker_view);

        // addMaterial returns the id that uses later looks up, and the material becomes sticker 0.
        String materialId = addMaterial(adjust, stickers);
        assertEquals(300, stickerBitmap(adjust, 0).getWidth());   // the saved material, at its full width
        // The use report is polled for rather than asserted at once, and it must count exactly one
        // use of this material.
        waitFor("use_sozai reported", () -> uses(materialId) == 1);
        adjust.findViewById(R.id.llbt_add_deco).performClick();
        MaterialDecoListActivity decos = nextForResult(adjust, MaterialDecoListActivity.class);
        ListView list = decos.findViewById(R.id.deco_list_view);
        waitFor("deco list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The click goes to the download button on a row view built straight from the adapter, and
        // the test waits until the deco screen finishes itself.
        list.getAdapter().getView(0, null, list).findViewById(R.id.llbt_download).performClick();
        waitFor("deco download", decos::isFinishing);
        returnTo(adjust, decos);
        // The material plus the downloaded deco.
        assertEquals(2, stickers.getAllStickers().size());

        // Cancel in the outline widths leaves the stickers as they are.
        adjust.findViewById(R.id.llbt_add_line_stroke_1).performClick();
        choose(6);
        settle();
        assertEquals(2, stickers.getAllStickers().size());

        // The outline rings the material and the deco and becomes the one sticker,
        // as wide as the sheet and as tall as the padded sheet's shape: 2480 * (3508 + 230) / (2480 + 230).
        adjust.findViewById(R.id.llbt_add_line_stroke_1).performClick();
        choose(2);
        settle();
        assertEquals(1, stickers.getAllStickers().size());
        assertEquals(2480, stickerBitmap(adjust, 0).getWidth());
        // Worked: 2480 * 3738 = 9270240, and divided by 2710 that gives 3420.75, which integer
        // arithmetic keeps as 3420.
        assertEquals(3420, stickerBitmap(adjust, 0).getHeight());

        ((CompoundButton) adjust.findViewById(R.id.switch_gradation)).setChecked(true);
        adjust.findViewById(R.id.llbt_bk_color).performClick();
        pickColor(adjust, RED);
        adjust.findViewById(R.id.llbt_bk_color2).performClick();
        pickColor(adjust, BLUE);
        Bitmap shown = background(adjust, R.id.container);
        // x = 5 and x = 2474 sit just inside the left and right edges of the 2480-wide sheet, so
        // on the adjust screen the gradation runs left to right.
        assertTrue(near(RED, shown.getPixel(5, 100)) && near(BLUE, shown.getPixel(2474, 100)));

        // Save starts EditUchiwa from a worker, so the three-argument next clears, clicks and then
        // waits for the start.
        EditUchiwaActivity edit = next(adjust, EditUchiwaActivity.class, () -> adjust.findViewById(R.id.llbt_save).performClick());
        // A second outline is added on the edit screen, with width option 1, before the gradation
        // is turned.
        edit.findViewById(R.id.llbt_add_line_stroke_2).performClick();
        choose(1);
        settle();
        // Top to bottom now: colour 1 at the top, colour 2 at the bottom.
        ((CompoundButton) edit.findViewById(R.id.switch_gradation)).setChecked(true);
        edit.findViewById(R.id.llbt_gradation_direction).performClick();
        choose(1);

        Bitmap png = saveAndServe(edit, "free");
        // The saved print keeps the full A4 portrait canvas of 2480 by 3508, not the size shown on
        // screen.
        assertEquals(2480, png.getWidth());
        assertEquals(3508, png.getHeight());
        // y = 5 and y = 3502 lie just inside the top and bottom edges, so the turned gradation
        // reached the saved file.
        assertTrue(near(RED, png.getPixel(20, 5)));
        assertTrue(near(BLUE, png.getPixel(20, 3502)));
    }

    /** Each paper and template choice opens the adjust screen on its own sheet and print canvas. */
    @Test
    public void eachPaperChoiceOpensItsSheet() {
        // Each row below is {button, dialog item, container id, print width, print height}; the
        // landscape containers swap the two sizes, e.g. A4 becomes 3508 by 2480.
        int a4 = R.id.llbt_edit_uchiwa_a4, b4 = R.id.llbt_edit_uchiwa_b4, a3 = R.id.llbt_edit_uchiwa_a3;
        int fans = R.id.llbt_edit_uchiwa_teikei;
        int[][] choices = {
                {a4, 0, R.id.container, 2480, 3508}, {a4, 1, R.id.container_a4yoko, 3508, 2480},
                {a4, 2, R.id.container, 2480, 3508}, {a4, 3, R.id.container_a4yoko, 3508, 2480},
                {b4, 0, R.id.container_b4tate, 3035, 4299}, {b4, 1, R.id.container_b4yoko, 4299, 3035},
                {a3, 0, R.id.container_a3tate, 3508, 4961}, {a3, 1, R.id.container_a3yoko, 4961, 3508},
                {fans, 0, R.id.container_a3yoko, 4961, 3508}, {fans, 1, R.id.container_a4yoko, 3508, 2480},
                {fans, 2, R.id.container_a4yoko, 3508, 2480}, {fans, 3, R.id.container_a3yoko, 4961, 3508},
                {fans, 4, R.id.container, 2480, 3508}, {fans, 7, R.id.container, 2480, 3508}};
        // Each choice starts from a fresh size chooser, and the sticker view is searched for
        // inside the named container, since the containers carry their own sticker views.
        for (int[] c : choices) {
            EditUchiwaAdjustBackgroundActivity adjust = openSheet(c[0], c[1]);
            ViewGroup sheet = adjust.findViewById(c[2]);
            assertEquals(View.VISIBLE, sheet.getVisibility());
            StickerView stickers = (StickerView) find(sheet, v -> v instanceof StickerView);
            // The print canvas in pixels, as {width, height}.
            assertArrayEquals(new int[]{c[3], c[4]}, stickers.getPxSizeWidHgt());
        }
        // The cancel entry opens nothing.
        SelectSheetSizeActivity select = Robolectric.buildActivity(SelectSheetSizeActivity.class).setup().get();
        select.findViewById(a4).performClick();
        // Item 4 of the A4 dialog is the cancel entry, so no activity is queued.
        choose(4);
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    /** The adjust screen's notices, the pattern sizes, "none" and the white pattern before Next. */
    @Test
    public void patternSizesRetileAndWhiteResetLeavesNoBackground() {
        saveMaterial(guest()[1]);
        EditUchiwaAdjustBackgroundActivity adjust = openSheet(R.id.llbt_edit_uchiwa_a4, 0);
        StickerView stickers = adjust.findViewById(R.id.sticker_view);
        // Save with no material only shows a notice, which assertNotice then closes.
        adjust.findViewById(R.id.llbt_save).performClick();
        assertNotice(R.string.dialog_message_caution_set_sozai);
        // Size is refused with its own notice while no pattern is chosen.
        adjust.findViewById(R.id.llbt_bk_size).performClick();
        assertNotice(R.string.dialog_message_caution_set_pattern);

        adjust.findViewById(R.id.llbt_bk_pattern).performClick();
        choosePattern(adjust, 1);
        // Each pair is {size dialog item, tile size in pixels}: item 0 gives 1000, item 2 gives
        // 600 and item 1 gives 800, so the tiles must be redrawn on every change, up or down.
        for (int[] size : new int[][]{{0, 1000}, {2, 600}, {1, 800}}) {
            adjust.findViewById(R.id.llbt_bk_size).performClick();
            choose(size[0]);
            int s = size[1];
            Bitmap tiles = background(adjust, R.id.container);
            // For s = 800 the dot centres are at (400, 400) and (1200, 400), and the gap checked
            // below is at (800, 400), on the border between two tiles.
            assertTrue(s + " dot", reddish(tiles.getPixel(s / 2, s / 2)) && reddish(tiles.getPixel(s / 2 + s, s / 2)));
            assertTrue(s + " gap", !reddish(tiles.getPixel(s, s / 2)));
        }
        adjust.findViewById(R.id.llbt_bk_size).performClick();
        // Item 3 is the "none" entry, after which size is refused again just as before any pattern
        // was set.
        choose(3);
        adjust.findViewById(R.id.llbt_bk_size).performClick();
        assertNotice(R.string.dialog_message_caution_set_pattern);

        // Pattern 0 is white, and it leaves a plain ColorDrawable on the container instead of a
        // tiled bitmap.
        choosePattern(adjust, 0);
        assertEquals(Color.WHITE, ((ColorDrawable) adjust.findViewById(R.id.container).getBackground()).getColor());
        addMaterial(adjust, stickers);
        EditUchiwaActivity edit = next(adjust, EditUchiwaActivity.class, () -> adjust.findViewById(R.id.llbt_save).performClick());
        // With the plain white background, no background image is handed on to EditUchiwa.
        assertNull(edit.getIntent().getParcelableExtra("BITMAP_BACKGROUND_URI"));
    }

    /** A fan's colour and pattern are cut to the fan and saved so; a garland flag cuts to its flag. */
    @Test
    public void templatesCutBackgroundToTheirShape() throws Exception {
        saveMaterial(guest()[1]);
        // Template 1 maps to row 1 on plain paper and lands on the A4 landscape container of 3508
        // by 2480.
        EditUchiwaAdjustBackgroundActivity fan = openSheet(R.id.llbt_edit_uchiwa_teikei, 1);
        fan.findViewById(R.id.llbt_bk_color_no_grade).performClick();
        pickColor(fan, RED);
        fan.findViewById(R.id.llbt_bk_pattern).performClick();
        choosePattern(fan, 1);
        Bitmap cut = background(fan, R.id.container_a4yoko);
        // (5, 5) is in the corner outside the fan and stays white although a colour and a pattern
        // were chosen; (1000, 1240) is on the fan, halfway down the 2480-high sheet.
        assertEquals(Color.WHITE, cut.getPixel(5, 5));
        assertTrue(reddish(cut.getPixel(1000, 1240)));

        // The material goes onto this container's own sticker view, since Save on the adjust
        // screen refuses a sheet without one.
        addMaterial(fan, fan.findViewById(R.id.sticker_view_a4yoko));
        EditUchiwaActivity edit = next(fan, EditUchiwaActivity.class, () -> fan.findViewById(R.id.llbt_save).performClick());
        Bitmap png = saveAndServe(edit, "fan");
        assertEquals(3508, png.getWidth());
        assertEquals(2480, png.getHeight());
        assertEquals(Color.WHITE, png.getPixel(5, 5));
        // (3400, 300), near the top right corner, is a second point outside the fan that is white
        // in the file too.
        assertEquals(Color.WHITE, png.getPixel(3400, 300));
        assertTrue(reddish(png.getPixel(1000, 1240)));

        // Template 4 maps to row 4 on plain paper, on the A4 portrait container.
        EditUchiwaAdjustBackgroundActivity flag = openSheet(R.id.llbt_edit_uchiwa_teikei, 4);
        flag.findViewById(R.id.llbt_bk_pattern).performClick();
        choosePattern(flag, 1);
        Bitmap flagCut = background(flag, R.id.container);
        // (1240, 3400) lies below the flag on the 2480 by 3508 sheet and stays white, while (1240,
        // 1000) lies on the flag and carries the pattern.
        assertEquals(Color.WHITE, flagCut.getPixel(1240, 3400));
        assertTrue(flagCut.getPixel(1240, 1000) != Color.WHITE);
    }

    /** "cut photo" takes a gallery photo inside the flag's shape and returns it as the background. */
    @Test
    public void cutPhotoBecomesTheBackgroundInsideTheShape() throws Exception {
        // The image permission is granted in the shadow application before the cut screen is
        // opened.
        shadowOf((android.app.Application) app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        EditUchiwaAdjustBackgroundActivity adjust = openSheet(R.id.llbt_edit_uchiwa_teikei, 4);
        adjust.findViewById(R.id.llbt_cut_photo).performClick();
        EditPhotoCutUchiwaActivity cut = nextForResult(adjust, EditPhotoCutUchiwaActivity.class);
        settle();
        // Item 1 of the cut screen's dialog starts a chooser for a result, which is answered
        // below.
        choose(1);
        Intent gallery = shadowOf(cut).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());

        // A 600 by 800 solid green PNG is written to the cache dir and returned as the chooser's
        // data URI, so every pixel of the photo is exactly Color.GREEN.
        Bitmap green = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        File photo = new File(app().getCacheDir(), "sheet-photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(cut).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        StickerView stickers = cut.findViewById(R.id.sticker_view);
        // The returned photo arrives as a single sticker on the cut screen.
        assertEquals(1, stickers.getAllStickers().size());
        cut.findViewById(R.id.llbt_next).performClick();
        waitFor("cut photo", cut::isFinishing);
        // returnTo passes the cut screen's result back to the adjust screen, and settle follows
        // before the background is read.
        returnTo(adjust, cut);
        settle();

        Bitmap shown = background(adjust, R.id.container);
        // Exact equality holds because the photo is one flat colour: white below the flag, green
        // on it.
        assertEquals(Color.WHITE, shown.getPixel(1240, 3400));
        assertEquals(Color.GREEN, shown.getPixel(1240, 1000));
    }

    /** Home's photo-card entry opens an A4 sheet; its A3 entry goes through EditUchiwa to My sheets. */
    @Test
    public void homeQuickSheetsAreSaved() throws Exception {
        saveMaterial(guest()[1]);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.llbt_edit_pict_card).performClick();
        // The photo-card entry opens the plain adjust screen, not the background one, on an A4
        // portrait canvas.
        EditUchiwaAdjustActivity card = next(home, EditUchiwaAdjustActivity.class);
        assertEquals(View.VISIBLE, card.findViewById(R.id.container).getVisibility());
        assertArrayEquals(new int[]{2480, 3508}, ((StickerView) card.findViewById(R.id.sticker_view)).getPxSizeWidHgt());
        card.findViewById(R.id.llbt_save).performClick();
        settle();
        // Save without a picture gives the select-picture notice.
        assertNotice(R.string.dialog_message_caution_select_pict);

        home.findViewById(R.id.llbt_edit_uchiwa_a3_yoko).performClick();
        EditUchiwaAdjustActivity a3 = next(home, EditUchiwaAdjustActivity.class);
        // The A3 landscape entry uses its own sticker view inside the A3 landscape container.
        StickerView stickers = a3.findViewById(R.id.sticker_view_a3yoko);
        addMaterial(a3, stickers);
        a3.findViewById(R.id.llbt_add_line_stroke_1).performClick();
        choose(2);
        settle();
        // The outline again merges everything into one sticker, as in the A4 test.
        assertEquals(1, stickers.getAllStickers().size());
        EditUchiwaActivity edit = next(a3, EditUchiwaActivity.class, () -> a3.findViewById(R.id.llbt_save).performClick());
        // A sheet started from Home carries an empty sheet type to EditUchiwa.
        assertEquals("", edit.getIntent().getStringExtra("edit_sheet_type"));

        edit.findViewById(R.id.llbt_bk_pattern).performClick();
        // Pattern 1 and then pattern 0 apply and clear a pattern on the edit screen before saving.
        choosePattern(edit, 1);
        choosePattern(edit, 0);
        Bitmap png = saveAndServe(edit, "a3");
        assertEquals(4961, png.getWidth());
        assertEquals(3508, png.getHeight());
        // The corner stays white after the reset, and (2480, 1754) is the centre of the 4961 by
        // 3508 canvas, each side halved by integer division.
        assertEquals(Color.WHITE, png.getPixel(5, 5));
        assertTrue(reddish(png.getPixel(2480, 1754)));
    }

    // ---- steps of the screens ----

    private static EditUchiwaAdjustBackgroundActivity openSheet(int button, int item) {
        // Opens the adjust-background screen. For the paper buttons, item is the entry in the
        // dialog the button shows. For the template button, item is a template index that is
        // mapped through the row table.
        SelectSheetSizeActivity select = Robolectric.buildActivity(SelectSheetSizeActivity.class).setup().get();
        select.findViewById(button).performClick();
        if (button == R.id.llbt_edit_uchiwa_teikei) {
            // The template button opens the fixed-form list: dialog 3's template i is its row
            // {0,1,1,2,3,3,4,4}[i]; rows 1, 3 and 4 ask for the paper (glossy for templates 2, 5, 7).
            SelectFixedFormListActivity list = next(select, SelectFixedFormListActivity.class);
            // For example, item 5 gives row 3, which asks for the paper, and paper 1 because 5 is
            // one of 2, 5 and 7.
            int row = new int[]{0, 1, 1, 2, 3, 3, 4, 4}[item];
            ListView rows = list.findViewById(R.id.fixed_form_list_view);
            // performItemClick with a view from getView fires the list's item listener for that
            // row.
            rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
            if (row != 0 && row != 2) {
                // The paper question is an AndroidX dialog, so it is read through ShadowDialog and
                // not ShadowAlertDialog.
                ListView papers = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
                int paper = item == 2 || item == 5 || item == 7 ? 1 : 0;
                papers.performItemClick(papers.getAdapter().getView(paper, null, papers), paper, paper);
            }
            // On the template path the adjust screen is started by the list, not by the paper
            // chooser.
            return next(list, EditUchiwaAdjustBackgroundActivity.class);
        }
        choose(item);
        return next(select, EditUchiwaAdjustBackgroundActivity.class);
    }

    /**
     * Taps a cell in the grid with id gridview, which both the adjust and the edit screen use,
     * then settles so the redrawn background can be read.
     */
    private static void choosePattern(Activity editor, int position) {
        GridView grid = editor.findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        settle();
    }

    /** Clicks through to the next screen once the editor's worker has started it. */
    private static <T extends Activity> T next(Activity from, Class<T> expected, Runnable click) {
        // Earlier starts from the same screen are cleared, so the wait below only sees the start
        // this click causes.
        shadowOf(from).clearNextStartedActivities();
        click.run();
        // The screen is started from a worker, so the start is polled for instead of being read
        // right after the click.
        waitFor("next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    /** Saves under a fresh name, then finds it in My sheets and fetches the image that My sheets serves. */
    private static Bitmap saveAndServe(EditUchiwaActivity edit, String prefix) throws Exception {
        // System.nanoTime makes each saved name distinct, so served finds this save rather than an
        // earlier one with the same prefix.
        String name = prefix + System.nanoTime();
        CabinetActivity sheets = next(edit, CabinetActivity.class, () -> {
            edit.findViewById(R.id.llbt_save).performClick();
            // The save click shows a name dialog, and the first EditText found in its decor view
            // takes the name.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) find(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText(name);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
        return served(sheets, name, 0);
    }

    // ---- checks ----

    private static void choose(int item) {
        // Clicks an entry of the latest alert dialog, then calls advance(0) so that work posted by
        // the click runs before the caller reads the screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        advance(0);
    }

    private static void assertNotice(int message) {
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // The notice must still be showing and must match by text; ok closes it so that a later
        // notice becomes the latest dialog.
        assertTrue(notice.isShowing());
        assertEquals(app().getString(message), shadowOf(notice).getMessage().toString());
        ok(notice);
    }

    private static Bitmap background(Activity screen, int sheet) {
        // Throws ClassCastException if the background is not a bitmap, such as the plain white
        // ColorDrawable that pattern 0 leaves.
        return ((BitmapDrawable) screen.findViewById(sheet).getBackground()).getBitmap();
    }

    private static boolean reddish(int color) {
        // RED 0xFFE53935 passes with red 229, green 57 and blue 53, while white fails on green and
        // blue.
        return Color.red(color) > 180 && Color.green(color) < 140 && Color.blue(color) < 140;
    }

    // ---- preconditions and the service's record ----

    /** How often the service was told the material was used. */
    private static int uses(String materialId) {
        // StubService keeps its items in a private static map keyed by Integer, so the string id
        // is parsed to match the key.
        try {
            Field items = StubService.class.getDeclaredField("items");
            items.setAccessible(true);
            Object item = ((Map<?, ?>) items.get(null)).get(Integer.valueOf(materialId));
            // The item's class is only known at run time, so its uses field is looked up on the
            // object itself.
            Field uses = item.getClass().getDeclaredField("uses");
            uses.setAccessible(true);
            return uses.getInt(item);
        } catch (ReflectiveOperationException e) {
            // Reflection failures fail the test as an assertion instead of as a checked exception.
            throw new AssertionError(e);
        }
    }
}
