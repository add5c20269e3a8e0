/*
 * Drives the app's screens under Robolectric to check text stickers, fonts and decorations from
 * launch to saved material. The private helpers walk from the launcher through login and Home into
 * the string-seal editor. They search view trees depth first and answer the latest dialog by
 * swatch colour or list index. Exact pixel counts on drawn bitmaps show that fill and outline
 * colours reach the picture, and the HashMaps from StickerView show text, colour code, kind and
 * file name. Each test starts from openStringEditor, and the paused choreographer set before each
 * test makes frames run only as the clock moves.
 */
package com.evvavex.bizimoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evvavex.bizimoji.model.GetFontModel;
import com.evvavex.bizimoji.ui.CabinetMaterialActivity;
import com.evvavex.bizimoji.ui.EditMaterialActivity;
import com.evvavex.bizimoji.ui.EditSenzyaTextTateActivity;
import com.evvavex.bizimoji.ui.EditSenzyaTextYokoActivity;
import com.evvavex.bizimoji.ui.EditStringSealActivity;
import com.evvavex.bizimoji.ui.FontListActivity;
import com.evvavex.bizimoji.ui.HomeActivity;
import com.evvavex.bizimoji.ui.MaterialDecoListActivity;
import com.evvavex.bizimoji.ui.SelectLoginActivity;
import com.evvavex.bizimoji.ui.SelectOperarionSozaiActivity;
import com.evvavex.bizimoji.ui.SplashActivity;
import com.evvavex.bizimoji.views.YokoTextView;
import com.evvavex.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

/** Text materials, fonts and decos, from the app's start against the service stand-in. */
public class TextMaterialTest extends AppTestSupport {

    /**
     * pickColor finds a swatch by its exact fill colour, and count compares whole ARGB ints with
     * pixels, so these opaque values must match both exactly; a colour with no swatch in the
     * showing picker makes pickColor's get(0) throw.
     */
    private static final int RED = 0xFFE53935;
    private static final int BLUE = 0xFF1E88E5;
    private static final int GREEN = 0xFF43A047;
    private static final int ORANGE = 0xFFFF9800;
    private static final int PURPLE = 0xFF8E24AA;
    /**
     * Catalogue name of the downloaded font; row matches the list row by this exact text, and
     * fontRecords is asked for the same name.
     */
    private static final String MONO = "DejaVu Sans Mono";

    /**
     * The text editors set their input box's size in every global layout pass, which asks for one
     * more pass: frames come only as the clock moves, so the looper can idle.
     */
    @Before
    public void frameByFrame() {
        // While paused, a frame runs only when advance moves the clock past the 20 ms delay, so
        // each advance call runs a bounded number of layout passes instead of the looper never
        // going idle.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(20));
    }

    /** Launcher → SelectLogin → use without registration → Splash → Home → text editor. */
    private static EditStringSealActivity openStringEditor() {
        SelectLoginActivity login = next(splash(), SelectLoginActivity.class);
        login.findViewById(R.id.bt_login_unregisterd).performClick();
        // peek leaves the pending start in place, so next on the following line can still take it;
        // getNextStartedActivity would consume it here.
        await("auth_user", () -> shadowOf(login).peekNextStartedActivity() != null);
        return editorFrom(next(login, SplashActivity.class));
    }

    /** From the launcher screen of a user who is in: Home → material menu → text editor. */
    private static EditStringSealActivity editorFrom(SplashActivity splash) {
        // Home is only looked for after the clock has moved a second past the splash screen's
        // start.
        advance(1000);
        HomeActivity home = next(splash, HomeActivity.class);
        home.findViewById(R.id.llbt_edit_sozai).performClick();
        SelectOperarionSozaiActivity select = next(home, SelectOperarionSozaiActivity.class);
        // The same id names the text-material button on the operation menu as on Home.
        select.findViewById(R.id.llbt_edit_sozai).performClick();
        EditStringSealActivity seal = next(select, EditStringSealActivity.class);
        // Lets the editor's first frames and layout run before callers click in it.
        advance(100);
        return seal;
    }

    /**
     * Opens the horizontal editor from the add-text button and types into its preview field; an
     * empty text leaves the field empty, which editorsAskForWhatIsMissing relies on.
     */
    private static EditSenzyaTextYokoActivity addYoko(EditStringSealActivity seal, String text) {
        seal.findViewById(R.id.llbt_add_text).performClick();
        EditSenzyaTextYokoActivity yoko = nextForResult(seal, EditSenzyaTextYokoActivity.class);
        type(yoko, R.id.tv_preview, text);
        return yoko;
    }

    private static FontListActivity openFontList(EditSenzyaTextYokoActivity yoko) {
        yoko.findViewById(R.id.llbt_font).performClick();
        FontListActivity fonts = nextForResult(yoko, FontListActivity.class);
        // The list fills only after the get_fonts answer, so this polls until at least one
        // font-name TextView is in the list's tree.
        await("get_fonts", () -> !find(fonts.findViewById(R.id.font_list_view), TextView.class,
                v -> v.getId() == R.id.textViewFontName).isEmpty());
        return fonts;
    }

    /** The innermost part of a list row that shows this name and holds the download buttons. */
    private static View row(View list, int nameId, String name) {
        // find returns a parent before its children, so outer containers that also hold both ids
        // and the same first name come first and the last match is the innermost row; with no
        // match, rows.get(-1) throws.
        List<ViewGroup> rows = find(list, ViewGroup.class, g -> g.findViewById(R.id.llbt_download) != null
                && g.findViewById(nameId) != null && ((TextView) g.findViewById(nameId)).getText().toString().equals(name));
        return rows.get(rows.size() - 1);
    }

    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        // isShown is false for a view that is hidden itself or inside a hidden parent, so only
        // rows on screen are read.
        for (TextView v : find(root, TextView.class, v -> v.getId() == id && v.isShown())) {
            texts.add(v.getText().toString());
        }
        return texts;
    }

    /** Drops the starts already followed through nextForResult. */
    private static void forgetStarts(Activity screen) {
        // getNextStartedActivity removes each pending start, so the loop empties the queue; later
        // peeks see only starts made after this call, such as the one llbt_next makes.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            continue;
        }
    }

    /**
     * Pre-order walk: the root is tested before its children and each child subtree in index
     * order, so ancestors always precede descendants in the result.
     */
    private static <T extends View> List<T> find(View root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && test.test(type.cast(root))) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type, test));
            }
        }
        return found;
    }

    /** Taps the swatch of the given colour in the colour picker that is showing. */
    private static void pickColor(int color) {
        advance(100);
        // The picker shows as the latest dialog; get(0) takes the first view in row order whose
        // GradientDrawable fill has this exact colour.
        View grid = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(grid, View.class, v -> v.getBackground() instanceof GradientDrawable
                && ((GradientDrawable) v.getBackground()).getColor().getDefaultColor() == color)
                .get(0).performClick();
        advance(100);
    }

    private static void chooseItem(int index) {
        advance(100);
        // A null view with the index as both position and row id picks that entry as a tap on it
        // would.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, index, index);
        advance(100);
    }

    private static String latestMessage() {
        advance(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no alert dialog yet the result is an empty string, so equality checks fail rather
        // than throw; a dismissed dialog still counts as latest until a newer one is made.
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The editors render their text in onDraw: draws the view at its laid-out size. */
    private static void draw(View view) {
        advance(100);
        // The view must already be laid out: a zero width or height makes createBitmap throw. The
        // bitmap itself is discarded; only the onDraw pass matters.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
    }

    private static ArrayList<HashMap> stickers(Activity screen) {
        // Each sticker is a HashMap whose keys the tests read, such as text, colorcode, pos_x,
        // pos_y, kind and file_name.
        return ((StickerView) screen.findViewById(R.id.sticker_view)).getAllStickers();
    }

    /** How many pixels of the material screen's picture have exactly this colour; -1 while it has none. */
    private static int count(Activity screen, int color) {
        // Only sticker 0 is drawn; the material screen holds a single composed sticker, as
        // textMaterialIsComposedOutlinedSavedAndListed asserts.
        return stickers(screen).isEmpty() ? -1 : count(stickerBitmap(screen, 0), color);
    }

    private static int count(Bitmap bitmap, int color) {
        // All pixels are read row by row with the width as stride, and only exact ARGB matches
        // count, so anti-aliased edge pixels are left out.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int n = 0;
        for (int p : pixels) {
            n += p == color ? 1 : 0;
        }
        return n;
    }

    private static void doubleTap(View view, float x, float y) {
        // Both taps share the first down time and lie 100 ms apart, each lifted after 50 ms,
        // inside the platform's double-tap window; the event times are set directly and the clock
        // moves only afterwards.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100 + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        advance(100);
    }

    @Test
    public void textMaterialIsComposedOutlinedSavedAndListed() throws Exception {
        EditStringSealActivity seal = openStringEditor();

        // a horizontal text: colour, outline colour and width, spaces before and after, alignment
        EditSenzyaTextYokoActivity yoko = addYoko(seal, "あいう");
        yoko.findViewById(R.id.llbt_color).performClick();
        pickColor(RED);
        yoko.findViewById(R.id.llbt_stroke_color).performClick();
        pickColor(BLUE);
        yoko.findViewById(R.id.llbt_stroke_size).performClick();
        // Entry 1 of the width list the stroke-size button opens.
        chooseItem(1);
        yoko.findViewById(R.id.llbt_add_space_front).performClick();
        yoko.findViewById(R.id.llbt_add_space_back).performClick();
        yoko.findViewById(R.id.switchYoseLine1).performClick();
        yoko.findViewById(R.id.llbt_color_shadow_delete).performClick();
        draw(yoko.findViewById(R.id.tv_preview));
        yoko.findViewById(R.id.llbt_save).performClick();
        returnTo(seal, yoko);

        // a vertical text
        seal.findViewById(R.id.llbt_add_text_tate).performClick();
        EditSenzyaTextTateActivity tate = nextForResult(seal, EditSenzyaTextTateActivity.class);
        ((EditText) tate.findViewById(R.id.tv_preview)).setText("たて");
        tate.findViewById(R.id.llbt_color).performClick();
        pickColor(GREEN);
        tate.findViewById(R.id.llbt_stroke_size).performClick();
        // Entry 0 here, against 1 for the horizontal text, and the outline colour is picked after
        // the width.
        chooseItem(0);
        tate.findViewById(R.id.llbt_stroke_color).performClick();
        pickColor(Color.WHITE);
        tate.findViewById(R.id.llbt_add_space_front).performClick();
        tate.findViewById(R.id.switchYoseLine1).performClick();
        draw(tate.findViewById(R.id.tv_preview));
        tate.findViewById(R.id.llbt_save).performClick();
        returnTo(seal, tate);

        ArrayList<HashMap> items = stickers(seal);
        assertEquals(2, items.size());
        // The newest sticker comes first: the vertical text added second is at index 0. The added
        // spaces are stored in the text, one before たて and one on each side of あいう.
        assertEquals(" たて", items.get(0).get("text"));
        // colorcode is upper-case #AARRGGBB, so GREEN 0xFF43A047 gives #FF43A047.
        assertEquals(String.format("#%08X", GREEN), items.get(0).get("colorcode"));
        assertEquals(" あいう ", items.get(1).get("text"));
        assertEquals(String.format("#%08X", RED), items.get(1).get("colorcode"));
        // Both the fill and the outline colour appear as exact pixels in each sticker's bitmap.
        assertTrue(count(stickerBitmap(seal, 0), GREEN) > 0 && count(stickerBitmap(seal, 0), Color.WHITE) > 0);
        assertTrue(count(stickerBitmap(seal, 1), RED) > 0 && count(stickerBitmap(seal, 1), BLUE) > 0);

        // re-edit the horizontal one by a double tap on its left end, beside the vertical one
        View stickerView = seal.findViewById(R.id.sticker_view);
        // A tenth of the view's width at the stored pos_y lands on the horizontal text.
        doubleTap(stickerView, stickerView.getWidth() * 0.1f, Float.parseFloat((String) items.get(1).get("pos_y")));
        EditSenzyaTextYokoActivity again = nextForResult(seal, EditSenzyaTextYokoActivity.class);
        EditText text = again.findViewById(R.id.tv_preview);
        // The editor reopens with the stored text, spaces included.
        assertEquals(" あいう ", text.getText().toString());
        text.setText("かきく");
        draw(text);
        again.findViewById(R.id.llbt_save).performClick();
        returnTo(seal, again);
        items = stickers(seal);
        assertEquals(2, items.size());
        // The double tap takes the sticker out, as cancelledReEditPutsTheTextBack shows, so the
        // saved one is added again and comes first; replacing the whole text drops the spaces
        // while the red colour stays.
        assertEquals("かきく", items.get(0).get("text"));
        assertEquals(String.format("#%08X", RED), items.get(0).get("colorcode"));

        // Next: the material screen shows the composed picture; outlines change it
        forgetStarts(seal);
        seal.findViewById(R.id.llbt_next).performClick();
        await("next", () -> shadowOf(seal).peekNextStartedActivity() != null);
        EditMaterialActivity material = next(seal, EditMaterialActivity.class);
        // The two text stickers arrive on the material screen as one picture.
        assertEquals(1, stickers(material).size());
        material.findViewById(R.id.llbt_add_line_stroke_1).performClick();
        chooseItem(6); // cancel keeps the picture as it is
        assertEquals(1, stickers(material).size());
        material.findViewById(R.id.llbt_add_line_color_1).performClick();
        pickColor(ORANGE);
        // The picture changes only after the screen redraws it, so each change is awaited by
        // polling pixel counts.
        await("outline", () -> count(material, ORANGE) > 0);
        material.findViewById(R.id.llbt_add_line_stroke_1).performClick();
        // The orange count before the wider width is chosen; the await needs strictly more orange
        // pixels afterwards.
        int before = count(material, ORANGE);
        chooseItem(0);
        await("wider outline", () -> count(material, ORANGE) > before);
        material.findViewById(R.id.llbt_add_line_stroke_2).performClick();
        chooseItem(0);
        // The second outline first appears black; then PURPLE must replace every black pixel.
        await("inner outline", () -> count(material, Color.BLACK) > 0);
        material.findViewById(R.id.llbt_add_line_color_2).performClick();
        pickColor(PURPLE);
        await("inner colour", () -> count(material, Color.BLACK) == 0 && count(material, PURPLE) > 0);

        // Save with a name: save_sozai, then My materials lists it
        String name = "文字素材" + System.nanoTime();
        material.findViewById(R.id.llbt_save).performClick();
        advance(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The first EditText in the name dialog's window takes the name.
        find(dialog.getWindow().getDecorView(), EditText.class, v -> true).get(0).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("save_sozai", () -> shadowOf(material).peekNextStartedActivity() != null);
        CabinetMaterialActivity cabinet = next(material, CabinetMaterialActivity.class);
        await("my materials", () -> texts(cabinet.findViewById(R.id.cabinetCardLayout), R.id.TextView_seal_name)
                .contains(name));

        // the service holds the rendered picture, outlines included
        View cabinetRow = find(cabinet.findViewById(R.id.cabinetCardLayout), ViewGroup.class,
                g -> g.getId() == R.id.companyHeaderLayout && texts(g, R.id.TextView_seal_name).contains(name)).get(0);
        cabinetRow.performClick();
        String image = shadowOf(cabinet).getNextStartedActivity().getStringExtra("CABINET_SEAL_IMAGE_PATH");
        // The extra is opened as a URL, so it must carry a scheme; the picture is fetched and
        // decoded from there.
        try (InputStream in = new URL(image).openStream()) {
            Bitmap saved = BitmapFactory.decodeStream(in);
            // The saved width is checked against a fixed 3508 pixels, and the orange and purple
            // outlines and the red text must all appear.
            assertEquals(3508, saved.getWidth());
            assertTrue(count(saved, ORANGE) > 0 && count(saved, PURPLE) > 0 && count(saved, RED) > 0);
        }
    }

    @Test
    public void downloadedFontIsUsedAndKeptAfterARestart() {
        EditStringSealActivity seal = openStringEditor();
        EditSenzyaTextYokoActivity yoko = addYoko(seal, "Abc");
        YokoTextView preview = yoko.findViewById(R.id.tv_preview);
        draw(preview);
        // The bitmap drawn with the default font, kept for comparison after the font change.
        Bitmap plain = preview.getTextBitmap();

        // the catalogue by section; the bundled font is already there, the others are to download
        FontListActivity fonts = openFontList(yoko);
        View list = fonts.findViewById(R.id.font_list_view);
        assertTrue(texts(list, R.id.text1).containsAll(List.of("日本語（漢字・かな・カナ）", "英語")));
        // The bundled font's row shows the downloaded marker, while the MONO row offers a download
        // button.
        assertTrue(row(list, R.id.textViewFontName, "IPAゴシック").findViewById(R.id.llbt_download_ok).isShown());
        row(list, R.id.textViewFontName, MONO).findViewById(R.id.llbt_download).performClick();
        advance(100);
        // The confirmation dialog's button starts the download; the list finishes itself once it
        // ends.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_download).performClick();
        await("font download", fonts::isFinishing);
        File file = new File(app().getFilesDir(), "FontFolder/DejaVuSansMono.ttf");
        // The saved file must have the same length as the source font file.
        assertEquals(new File("stubs/service-data/files/DejaVuSansMono.ttf").length(), file.length());
        GetFontModel record = fontRecords(MONO).get(0);
        // The stored record for MONO is flagged downloaded and points at the saved file.
        assertTrue(record.getDownloadFlag());
        assertEquals(file.getPath(), record.getDownloadFilePath());

        // the editor draws with it, and the text keeps its name
        returnTo(yoko, fonts);
        draw(preview);
        Bitmap mono = preview.getTextBitmap();
        // Different pixels show that the downloaded font is now used.
        assertFalse(plain.sameAs(mono));
        yoko.findViewById(R.id.llbt_save).performClick();
        returnTo(seal, yoko);
        StickerView stickers = seal.findViewById(R.id.sticker_view);
        // The sticker keeps the font's file name, not its catalogue name.
        assertEquals("DejaVuSansMono.ttf", stickers.getAllSenzyaItem().get(0).get("font_name"));

        // after a restart the font is listed as downloaded and comes back without a new download
        ((MyApplication) app()).onCreate();
        EditStringSealActivity seal2 = editorFrom(Robolectric.buildActivity(SplashActivity.class).setup().get());
        EditSenzyaTextYokoActivity yoko2 = addYoko(seal2, "Abc");
        FontListActivity fonts2 = openFontList(yoko2);
        View monoRow = row(fonts2.findViewById(R.id.font_list_view), R.id.textViewFontName, MONO);
        // No download button means the record was kept; the ok button closes the list at once.
        assertFalse(monoRow.findViewById(R.id.llbt_download).isShown());
        monoRow.findViewById(R.id.llbt_download_ok).performClick();
        assertTrue(fonts2.isFinishing());
        returnTo(yoko2, fonts2);
        YokoTextView preview2 = yoko2.findViewById(R.id.tv_preview);
        draw(preview2);
        // Identical pixels show that the same font is loaded after the restart.
        assertTrue(mono.sameAs(preview2.getTextBitmap()));
    }

    @Test
    public void decoIsFoundByKeywordAndCategoryDownloadedAndPlaced() {
        EditStringSealActivity seal = openStringEditor();
        seal.findViewById(R.id.llbt_add_deco).performClick();
        MaterialDecoListActivity decos = nextForResult(seal, MaterialDecoListActivity.class);
        ListView list = decos.findViewById(R.id.deco_list_view);
        // The adapter is set once search_material2 answers; its count is taken as the whole list.
        await("search_material2", () -> list.getAdapter() != null);
        int all = list.getAdapter().getCount();
        EditText keyword = decos.findViewById(R.id.et_keyword);

        // by keyword, then back to the whole list
        keyword.setText("ほし");
        decos.findViewById(R.id.bt_search).performClick();
        // Exactly one visible name matches the keyword.
        await("keyword search", () -> texts(list, R.id.textViewMaterialName).equals(List.of("黄色いほし")));
        keyword.setText("");
        decos.findViewById(R.id.bt_search).performClick();
        // An empty keyword brings back as many entries as the first load.
        await("whole list", () -> list.getAdapter().getCount() == all);

        // by category
        decos.findViewById(R.id.bt_search_category).performClick();
        await("get_category", () -> ShadowDialog.getLatestDialog().findViewById(R.id.numberPicker) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker)).setValue(1);
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(100);
        assertEquals("カテゴリ：まる・しかく（変更）", ((TextView) decos.findViewById(R.id.bt_search_category)).getText());
        // Both names, in this order, and no others.
        await("category search", () -> texts(list, R.id.textViewMaterialName).equals(List.of("赤いまる", "青いしかく")));

        // download: into DecoFolder2, then a sticker in the editor
        row(list, R.id.textViewMaterialName, "青いしかく").findViewById(R.id.llbt_download).performClick();
        await("deco download", decos::isFinishing);
        // Downloaded decos are stored in DecoFolder2 under the app's files directory, with the
        // same length as the source file.
        File file = new File(app().getFilesDir(), "DecoFolder2/deco_square_blue.png");
        assertEquals(new File("stubs/service-data/files/deco_square_blue.png").length(), file.length());
        returnTo(seal, decos);
        // The new sticker comes first, marked as a deco with its file name.
        assertEquals("deco", stickers(seal).get(0).get("kind"));
        assertEquals("deco_square_blue.png", stickers(seal).get(0).get("file_name"));

        // once downloaded, the deco is used as it is
        seal.findViewById(R.id.llbt_add_deco).performClick();
        MaterialDecoListActivity decos2 = nextForResult(seal, MaterialDecoListActivity.class);
        ListView list2 = decos2.findViewById(R.id.deco_list_view);
        await("search_material2", () -> texts(list2, R.id.textViewMaterialName).contains("青いしかく"));
        // For a downloaded deco the same button reads 使う and closes the list at once, with no
        // download.
        Button use = row(list2, R.id.textViewMaterialName, "青いしかく").findViewById(R.id.bt_download);
        assertEquals("使う", use.getText());
        use.performClick();
        assertTrue(decos2.isFinishing());
        returnTo(seal, decos2);
        // Using the deco adds a second sticker.
        assertEquals(2, stickers(seal).size());
    }

    @Test
    public void editorsAskForWhatIsMissing() {
        EditStringSealActivity seal = openStringEditor();
        seal.findViewById(R.id.llbt_next).performClick();
        // With nothing placed, Next shows a caution and stays on the editor.
        await("nothing placed", () -> string(R.string.dialog_message_caution_set_parts).equals(latestMessage()));
        assertFalse(seal.isFinishing());
        seal.findViewById(R.id.llbt_adjust_center).performClick();
        // Centring with no sticker selected asks for a selection.
        assertEquals(string(R.string.dialog_message_caution_select_parts), latestMessage());

        // saving an empty text keeps each editor open; leaving it adds nothing
        EditSenzyaTextYokoActivity yoko = addYoko(seal, "");
        draw(yoko.findViewById(R.id.tv_preview));
        yoko.findViewById(R.id.llbt_save).performClick();
        // Each editor refuses an empty text with the input-text message and stays open.
        assertEquals(string(R.string.dialog_message_input_text), latestMessage());
        assertFalse(yoko.isFinishing());
        yoko.findViewById(R.id.llbt_cancel).performClick();
        returnTo(seal, yoko);
        seal.findViewById(R.id.llbt_add_text_tate).performClick();
        EditSenzyaTextTateActivity tate = nextForResult(seal, EditSenzyaTextTateActivity.class);
        draw(tate.findViewById(R.id.tv_preview));
        tate.findViewById(R.id.llbt_save).performClick();
        assertEquals(string(R.string.dialog_message_input_text), latestMessage());
        assertFalse(tate.isFinishing());
        tate.findViewById(R.id.llbt_cancel).performClick();
        returnTo(seal, tate);
        // Cancelling after the refused saves adds no sticker.
        assertTrue(stickers(seal).isEmpty());
    }

    @Test
    public void cancelledReEditPutsTheTextBack() {
        EditStringSealActivity seal = openStringEditor();
        EditSenzyaTextYokoActivity yoko = addYoko(seal, "さしす");
        draw(yoko.findViewById(R.id.tv_preview));
        yoko.findViewById(R.id.llbt_save).performClick();
        returnTo(seal, yoko);
        HashMap placed = stickers(seal).get(0);
        // A double tap at the sticker's stored position removes it and opens the editor with its
        // text.
        doubleTap(seal.findViewById(R.id.sticker_view), Float.parseFloat((String) placed.get("pos_x")),
                Float.parseFloat((String) placed.get("pos_y")));
        assertTrue(stickers(seal).isEmpty());
        EditSenzyaTextYokoActivity again = nextForResult(seal, EditSenzyaTextYokoActivity.class);
        ((EditText) again.findViewById(R.id.tv_preview)).setText("たちつ");
        again.findViewById(R.id.llbt_cancel).performClick();
        returnTo(seal, again);
        // Cancelling puts back a map equal key by key to the one taken out, so the typed たちつ is
        // dropped.
        assertEquals(List.of(placed), stickers(seal));
    }
}
