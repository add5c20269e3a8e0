/*
 * Drives the material editors under Robolectric with a real photo: before every test a solid
 * 900x600 PNG of PHOTO is written to the cache and later handed to the screens through the gallery
 * chooser by pickPhoto. Tests move forward with opened, which builds the newest started screen,
 * and move back with back, which hands each finished child's result to its parent, innermost
 * first. Between steps the picture travels in MyApplication's edit bitmap, which editBitmap reads.
 * The frame clock is paused, so layout-driven work runs only as time is advanced. Results are
 * checked on pixels of that bitmap and on the stickers the StickerView holds.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvavex.bizimoji.ui.CabinetMaterialActivity;
import com.evvavex.bizimoji.ui.EditPhotoStringActivity;
import com.evvavex.bizimoji.ui.EditPhotoTextYokoActivity;
import com.evvavex.bizimoji.ui.EditSozaiAdjustPictActivity;
import com.evvavex.bizimoji.ui.EditSozaiMoldActivity;
import com.evvavex.bizimoji.ui.EditStringSealActivity;
import com.evvavex.bizimoji.ui.EditStringSozaiEdgeActivity;
import com.evvavex.bizimoji.ui.GridMoldImageActivity;
import com.evvavex.bizimoji.ui.SelectEditSozaiOperationActivity;
import com.evvavex.bizimoji.ui.SelectLoginActivity;
import com.evvavex.bizimoji.ui.SelectOperarionSozaiActivity;
import com.evvavex.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

/** A gallery photo inside letters or cut by a mold shape, into the editor or saved as a material. */
public class PictureMaterialTest extends AppTestSupport {

    /**
     * Checks compare exact ARGB values, so any pixel equal to this colour is taken to come from
     * the photo.
     */
    private static final int PHOTO = Color.rgb(200, 30, 40);

    /**
     * Rewritten before every test; pickPhoto returns its file URI as the gallery result.
     */
    private File photo;

    @Before
    public void writePhoto() throws IOException {
        // the text editor sets its box size in every layout pass: frames come only as the clock moves
        ShadowChoreographer.setPaused(true);
        // Frames are 20 ms apart, so advancing the clock 100 ms lets about five frames run.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(20));
        // Granted up front so the gallery path is not stopped by a permission request; the denial
        // test revokes it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Bitmap bitmap = Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO);
        photo = new File(app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless and ignores the quality value, so the decoded pixels equal PHOTO
            // exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static SelectOperarionSozaiActivity menu() {
        return Robolectric.buildActivity(SelectOperarionSozaiActivity.class).setup().get();
    }

    /** The string editor, opened from the materials menu. */
    private static EditStringSealActivity openEditor() {
        SelectOperarionSozaiActivity menu = menu();
        menu.findViewById(R.id.llbt_edit_sozai).performClick();
        return opened(menu, EditStringSealActivity.class);
    }

    /** The screen the app started last, started as the system would (Robolectric logs starts app-wide). */
    private static <T extends Activity> T opened(Activity from, Class<T> expected) {
        Intent last = shadowOf(from).getNextStartedActivity();
        while (shadowOf(from).getNextStartedActivity() != null) {
            // the older ones were followed already
        }
        // A chain that started nothing fails here with a readable message instead of a null
        // pointer below.
        assertNotNull("no screen started", last);
        assertEquals(expected.getName(), last.getComponent().getClassName());
        return Robolectric.buildActivity(expected, last).setup().get();
    }

    /** Hands the finished child's result to the screen that started it for one. */
    private static void back(Activity parent, Activity child) {
        // The child must have finished itself, so the test proves the screen closed rather than
        // forcing it.
        assertTrue(child.isFinishing());
        // The child's launching intent is passed as the request, so receiveResult can match it to
        // the startActivityForResult call the parent made with it.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Advancing lets work the parent posts on receiving the result run before the next step.
        advance(100);
    }

    /** Answers the source dialog with "library" and the gallery with the photo file (or a cancel). */
    private void pickPhoto(Activity screen, boolean picked) {
        // The latest dialog must be the source dialog the screen showed; item 1 of it leads to the
        // gallery.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        // The gallery is reached through a chooser, so the action is ACTION_CHOOSER rather than a
        // direct pick.
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        // A cancel carries no data intent, as the system would send it.
        shadowOf(screen).receiveResult(gallery, picked ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                picked ? new Intent().setData(Uri.fromFile(photo)) : null);
    }

    /** The text editor renders its letters as it is drawn: drawn, then Save. */
    private static void save(EditPhotoTextYokoActivity text) {
        // Layout passes need frames, and frames come only as the paused clock moves.
        advance(100);
        View root = text.getWindow().getDecorView();
        // The bitmap is thrown away; only the drawing matters, and it is sized from the laid-out
        // root, so layout must have run first.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        text.findViewById(R.id.llbt_save).performClick();
    }

    private static Bitmap editBitmap() {
        // The editors pass pictures through this application field, so it holds whatever the last
        // step stored.
        return ((MyApplication) app()).getEditBitmap();
    }

    private static List<HashMap> stickers(Activity screen) {
        // One map per sticker; the tests check the count and, through stickerBitmap, the picture.
        return ((StickerView) screen.findViewById(R.id.sticker_view)).getAllStickers2();
    }

    /** Picks a shape in the mold grid and waits for the mold screen to load it. */
    private static EditSozaiMoldActivity chooseMold(GridMoldImageActivity grid, int position) {
        // The grid needs a layout pass before getChildAt can return the cell, since a position not
        // laid out gives null.
        advance(100);
        GridView shapes = grid.findViewById(R.id.gridview);
        // The position is passed as both position and id.
        shapes.performItemClick(shapes.getChildAt(position), position, position);
        EditSozaiMoldActivity mold = opened(grid, EditSozaiMoldActivity.class);
        // The shape image is set after the screen starts, so the test waits until iv_frame has a
        // drawable.
        await("mold shape", () -> ((ImageView) mold.findViewById(R.id.iv_frame)).getDrawable() != null);
        return mold;
    }

    /** The photo at the centre of what is drawn, nothing at the corners of its bounds: cut round. */
    private static void assertCutRound(Bitmap cut) {
        // left and top start at the far edges and right and bottom at zero, so the first visible
        // sample sets all four; with nothing visible right - left stays negative and the width
        // check fails.
        int left = cut.getWidth(), top = cut.getHeight(), right = 0, bottom = 0;
        // Sampling every 8 pixels keeps the scan short, so the bounds are exact only to within 8
        // pixels.
        for (int y = 0; y < cut.getHeight(); y += 8) {
            for (int x = 0; x < cut.getWidth(); x += 8) {
                if (Color.alpha(cut.getPixel(x, y)) > 0) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // The visible part must span over half the width, e.g. more than 200 columns of a
        // 400-pixel cut, so a small remnant cannot pass.
        assertTrue(right - left > cut.getWidth() / 2);
        assertEquals(PHOTO, cut.getPixel((left + right) / 2, (top + bottom) / 2));
        // A twentieth of the span in from two corners of the bounds: a span of 400 gives an inset
        // of 20. A round cut leaves these points outside it, while an uncut rectangle covers them.
        int inset = (right - left) / 20;
        // Alpha below 32 allows for a soft edge while still rejecting the opaque photo.
        assertTrue(Color.alpha(cut.getPixel(left + inset, top + inset)) < 32);
        assertTrue(Color.alpha(cut.getPixel(right - inset, bottom - inset)) < 32);
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the string exactly; an
     * EditText is a TextView, so typed text also matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Typed letters act as a mask: where a sampled letter pixel is fully opaque the result shows
     * PHOTO, where it is fully transparent the result stays transparent, and partly transparent
     * edge pixels are not checked. An outline then widens the sticker, and the editor receives
     * that outlined bitmap as its only sticker.
     */
    @Test
    public void photoInsideTextComesBackIntoTheEditorWithItsOutline() {
        EditStringSealActivity editor = openEditor();
        editor.findViewById(R.id.llbt_photo_string).performClick();
        EditPhotoTextYokoActivity text = opened(editor, EditPhotoTextYokoActivity.class);
        ((EditText) text.findViewById(R.id.tv_preview)).setText("田");
        save(text);
        await("photo screen", () -> shadowOf(text).peekNextStartedActivity() != null);
        // Read now, before the photo screen replaces the shared bitmap with the masked photo.
        Bitmap letters = editBitmap();
        EditPhotoStringActivity photoText = opened(text, EditPhotoStringActivity.class);

        // the photo is shown only inside the letters
        pickPhoto(photoText, true);
        photoText.findViewById(R.id.llbt_next).performClick();
        await("outline screen", () -> shadowOf(photoText).peekNextStartedActivity() != null);
        Bitmap masked = editBitmap();
        int inside = 0;
        // A 50-pixel grid; more than 100 samples inside the letters shows the letter is large, not
        // a few stray pixels.
        for (int y = 0; y < masked.getHeight(); y += 50) {
            for (int x = 0; x < masked.getWidth(); x += 50) {
                int alpha = Color.alpha(letters.getPixel(x, y));
                if (alpha == 255) {
                    inside++;
                    assertEquals(PHOTO, masked.getPixel(x, y));
                } else if (alpha == 0) {
                    assertEquals(0, Color.alpha(masked.getPixel(x, y)));
                }
            }
        }
        assertTrue(inside > 100);

        // an outline round the letters, then Save hands the picture back through the chain
        EditStringSozaiEdgeActivity edge = opened(photoText, EditStringSozaiEdgeActivity.class);
        edge.findViewById(R.id.llbt_add_line_stroke_1).performClick();
        // The third choice in the dialog; the wait below needs the outlined sticker to be wider
        // than the masked picture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        await("outline", () -> stickers(edge).size() == 1 && stickerBitmap(edge, 0).getWidth() > masked.getWidth());
        edge.findViewById(R.id.llbt_save).performClick();
        // Read right after Save, before results flow back, so the comparison uses what this screen
        // stored.
        Bitmap result = editBitmap();
        // Results go back from the innermost screen outward, the reverse of the order the screens
        // were opened.
        back(photoText, edge);
        back(text, photoText);
        back(editor, text);
        assertEquals(1, stickers(editor).size());
        // sameAs compares size, configuration and every pixel.
        assertTrue(stickerBitmap(editor, 0).sameAs(result));
    }

    @Test
    public void photoCutByAReselectedMoldComesBackIntoTheEditor() {
        EditStringSealActivity editor = openEditor();
        editor.findViewById(R.id.llbt_add_sozai).performClick();
        // Item 4 of the add dialog leads to the photo adjust screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        EditSozaiAdjustPictActivity adjust = opened(editor, EditSozaiAdjustPictActivity.class);
        pickPhoto(adjust, true);
        adjust.findViewById(R.id.bt_adjust).performClick();
        adjust.findViewById(R.id.bt_adjust).performClick();
        adjust.findViewById(R.id.llbt_adjust_center).performClick();
        adjust.findViewById(R.id.llbt_next).performClick();
        SelectEditSozaiOperationActivity operation = opened(adjust, SelectEditSozaiOperationActivity.class);

        // the photo as it is, left again: the choice stays open
        operation.findViewById(R.id.llbt_edit_deco).performClick();
        EditStringSozaiEdgeActivity asItIs = opened(operation, EditStringSozaiEdgeActivity.class);
        asItIs.findViewById(R.id.button_header_back).performClick();
        back(operation, asItIs);
        assertFalse(operation.isFinishing());

        // a mold cut: a heart first, then the shape chosen again, a circle
        operation.findViewById(R.id.llbt_crop_more).performClick();
        GridMoldImageActivity grid = opened(operation, GridMoldImageActivity.class);
        EditSozaiMoldActivity heart = chooseMold(grid, 4);
        heart.findViewById(R.id.llbt_select_mold).performClick();
        assertFalse(heart.isFinishing());
        GridMoldImageActivity again = opened(heart, GridMoldImageActivity.class);
        EditSozaiMoldActivity circle = chooseMold(again, 0);
        circle.findViewById(R.id.llbt_next).performClick();
        // Checked on the shared bitmap as soon as Next is tapped, and again on the editor's
        // sticker once all seven results have been handed back.
        assertCutRound(editBitmap());
        EditStringSozaiEdgeActivity edge = opened(circle, EditStringSozaiEdgeActivity.class);
        edge.findViewById(R.id.llbt_save).performClick();
        // Each screen in the chain must finish and pass its result on, or the sticker never
        // reaches the editor.
        back(circle, edge);
        back(again, circle);
        back(heart, again);
        back(grid, heart);
        back(operation, grid);
        back(adjust, operation);
        back(editor, adjust);
        assertEquals(1, stickers(editor).size());
        assertCutRound(stickerBitmap(editor, 0));
    }

    @Test
    public void menuPictureEntrySavesThePhotoAsAMaterial() {
        SelectLoginActivity login = Robolectric.buildActivity(SelectLoginActivity.class).setup().get();
        login.findViewById(R.id.bt_login_unregisterd).performClick();
        await("auth_user", () -> !prefs().getString("p", "").isEmpty());

        SelectOperarionSozaiActivity menu = menu();
        menu.findViewById(R.id.llbt_edit_sozai_pict).performClick();
        EditSozaiAdjustPictActivity adjust = opened(menu, EditSozaiAdjustPictActivity.class);
        pickPhoto(adjust, true);
        adjust.findViewById(R.id.llbt_next).performClick();
        SelectEditSozaiOperationActivity operation = opened(adjust, SelectEditSozaiOperationActivity.class);
        operation.findViewById(R.id.llbt_edit_deco).performClick();
        EditStringSozaiEdgeActivity edge = opened(operation, EditStringSozaiEdgeActivity.class);

        edge.findViewById(R.id.llbt_save).performClick();
        // Save first asks for a name and keeps the screen open until one is given.
        assertFalse(edge.isFinishing());
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        // The nanosecond suffix tells runs against the same stub data apart; 123456789012 %
        // 1_000_000 gives 789012.
        String title = "写真素材" + System.nanoTime() % 1_000_000;
        ((EditText) shadowOf(name).getView()).setText(title);
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("save_sozai", () -> shadowOf(edge).peekNextStartedActivity() != null);
        CabinetMaterialActivity materials = opened(edge, CabinetMaterialActivity.class);
        // The materials list fills in after its request answers, so the whole window is searched
        // until the new name shows.
        await("my materials", () -> shows(materials.getWindow().getDecorView(), title));
    }

    @Test
    public void noTextOrNoPhotoAddsNothing() {
        EditStringSealActivity editor = openEditor();
        editor.findViewById(R.id.llbt_photo_string).performClick();
        EditPhotoTextYokoActivity text = opened(editor, EditPhotoTextYokoActivity.class);
        save(text);
        assertEquals(app().getString(R.string.dialog_message_caution_set_string),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(text).peekNextStartedActivity());

        // letters typed and then deleted leave no text either
        EditText preview = text.findViewById(R.id.tv_preview);
        preview.setText("田");
        // Drawn while it holds a letter, so anything that drawing leaves behind must not count as
        // text once the letter is deleted.
        preview.draw(new Canvas(Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888)));
        preview.setText("");
        save(text);
        assertEquals(app().getString(R.string.dialog_message_caution_set_string),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        editor.findViewById(R.id.llbt_add_sozai).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        EditSozaiAdjustPictActivity adjust = opened(editor, EditSozaiAdjustPictActivity.class);
        pickPhoto(adjust, false);
        back(editor, adjust);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(adjust).getResultCode());
        assertEquals(0, stickers(editor).size());
    }

    @Test
    public void permissionRequestEndedWithoutAnswerShowsTheDenialNotice() {
        // Denied so that the adjust screen has to ask for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        SelectOperarionSozaiActivity menu = menu();
        menu.findViewById(R.id.llbt_edit_sozai_pict).performClick();
        EditSozaiAdjustPictActivity adjust = opened(menu, EditSozaiAdjustPictActivity.class);

        // the system ends the request unanswered: no permissions, no results
        adjust.onRequestPermissionsResult(shadowOf(adjust).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertEquals("権限がないため画像を取得出来ません", ShadowToast.getTextOfLatestToast());
    }
}
