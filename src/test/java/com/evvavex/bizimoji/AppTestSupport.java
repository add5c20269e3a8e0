package com.evvavex.bizimoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.evvavex.bizimoji.model.GetFontModel;
import com.evvavex.bizimoji.tasks.LoginOrRegistTask;
import com.evvavex.bizimoji.tasks.SaveSozaiTask;
import com.evvavex.bizimoji.ui.CabinetActivity;
import com.evvavex.bizimoji.ui.CabinetMaterialActivity;
import com.evvavex.bizimoji.ui.HomeActivity;
import com.evvavex.bizimoji.ui.SplashActivity;
import com.evvavex.sticker.StickerView;

import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.service.StubService;

/** Runs the app as a user does: from its screens, against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestSupport {

    private static final String PICKER = "bizimoji:EditUchiwaAdjustBackgroundActivity";

    @BeforeClass
    public static void startService() {
        StubService.start();
    }

    /** The FileProvider keeps the roots of an earlier test's app folders. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Lets the background tasks a test left running end, and their results arrive, before the next test. */
    @After
    public void settleBackgroundTasks() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        do {
            waitFor("background tasks", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
        } while (pool.getActiveCount() != 0 || !pool.getQueue().isEmpty());
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return app().getSharedPreferences("BiziMojiPrefs", Context.MODE_PRIVATE);
    }

    /** Lets the main looper run, its clock advanced by the given time. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds; background tasks run on real threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** As waitFor, moving the clock a frame each turn (a pending layout holds the queue till then). */
    protected static void await(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            advance(20);
            return condition.getAsBoolean();
        });
    }

    /** Waits until the screen's progress dialogs are gone. */
    protected static void settle() {
        waitFor("work of the screen", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d instanceof ProgressDialog) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Starts the activity that {@code from} started last, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Starts the activity that {@code from} started for a result, once a worker thread has started
     * it; {@link #returnTo} hands it back. Robolectric keeps every earlier start in that list too.
     */
    protected static <T extends Activity> T nextForResult(Activity from, Class<T> expected) {
        waitFor(expected.getSimpleName(), () -> {
            ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
            return started != null && expected.getName().equals(started.intent.getComponent().getClassName());
        });
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Delivers the result of a finished child screen to the screen that started it. */
    protected static void returnTo(Activity parent, Activity child) {
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        ShadowActivity done = shadowOf(child);
        shadowOf(parent).receiveResult(started.intent, done.getResultCode(), done.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher screen, its start delay passed. */
    protected static SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        advance(1000);
        return splash;
    }

    /** The app's start; with a login_mode set it goes straight to Home. */
    protected static HomeActivity home() {
        return next(splash(), HomeActivity.class);
    }

    /** Follows the launcher screen that {@code from} started on to Home. */
    protected static HomeActivity throughSplash(Activity from) {
        SplashActivity splash = next(from, SplashActivity.class);
        advance(1000);
        return next(splash, HomeActivity.class);
    }

    /** A new user without registration, stored as SelectLogin stores it; returns the auth_user reply. */
    protected static String[] guest() {
        String[][] reply = new String[1][];
        new LoginOrRegistTask((code, msg) -> reply[0] = msg, "https://www.app-service.example/api/auth_user").execute("");
        waitFor("auth_user", () -> reply[0] != null && "ok".equals(reply[0][0]));
        prefs().edit().putString("p", reply[0][1]).putString("unregist_bizicard_id", reply[0][2])
                .putInt("login_mode", 1).commit();
        return reply[0];
    }

    /** A red material in the user's My materials, saved through the app's own task. */
    protected static void saveMaterial(String p) {
        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        AtomicReference<String> status = new AtomicReference<>();
        new SaveSozaiTask((code, msg) -> status.set(String.valueOf(msg)), "https://www.app.example/stamps/api/sp/save_sozai",
                new ArrayList<>(), p, null, red, "raw", "", "0", "", "#FF000000", "mat" + System.nanoTime(), "", null)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        waitFor("material saved", () -> status.get() != null);
        assertEquals("ok", status.get());
    }

    /** Picks the user's material in My materials; returns its record id once it is on the sheet. */
    protected static String addMaterial(Activity editor, StickerView stickers) {
        int before = stickers.getAllStickers().size();
        editor.findViewById(R.id.llbt_add_seal).performClick();
        CabinetMaterialActivity cabinet = nextForResult(editor, CabinetMaterialActivity.class);
        ViewGroup rows = cabinet.findViewById(R.id.cabinetCardLayout);
        waitFor("my materials", () -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.companyHeaderLayout).performClick();
        String id = shadowOf(cabinet).getResultIntent().getStringExtra("CABINET_SEAL_REC_ID");
        returnTo(editor, cabinet);
        waitFor("material on the sheet", () -> stickers.getAllStickers().size() == before + 1);
        return id;
    }

    /** Finds the sheet in My sheets and fetches the image it serves; its size label is checked unless 0. */
    protected static Bitmap served(CabinetActivity sheets, String name, int sizeLabel) throws Exception {
        ViewGroup rows = sheets.findViewById(R.id.cabinetCardLayout);
        waitFor("my sheets", () -> rows.getChildCount() > 0);
        View row = find(rows, v -> v instanceof TextView && v.getId() == R.id.TextView_sheet_name
                && name.contentEquals(((TextView) v).getText()));
        assertNotNull("saved sheet listed", row);
        while (row.getId() != R.id.companyHeaderLayout) {
            row = (View) row.getParent();
        }
        if (sizeLabel != 0) {
            assertEquals(sheets.getString(sizeLabel), ((TextView) row.findViewById(R.id.TextView_sheet_size)).getText().toString());
        }
        row.performClick();
        String url = shadowOf(sheets).getNextStartedActivity().getStringExtra("CABINET_SHEET_IMAGE_PATH");
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Taps the swatch of the given colour in the sheet editor's colour picker. */
    protected static void pickColor(AppCompatActivity editor, int color) {
        advance(0);
        DialogFragment picker = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(PICKER);
        find(picker.getDialog().getWindow().getDecorView(), v -> v.getBackground() instanceof GradientDrawable
                && ((GradientDrawable) v.getBackground()).getColor().getDefaultColor() == color).performClick();
        settle();
    }

    /** Taps the dialog's OK button; the dialog hands the tap on through the main looper. */
    protected static void ok(Dialog dialog) {
        dialog.findViewById(android.R.id.button1).performClick();
        advance(0);
    }

    /** The first view of the tree under root, root included, that matches; null if none does. */
    protected static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the text view with this id under v. */
    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The text of the screen's text view with this id. */
    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Types the text into the screen's field with this id. */
    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The app's string resource. */
    protected static String string(int id) {
        return app().getString(id);
    }

    /** The URL the screen's web view with this id loaded last. */
    protected static String loaded(Activity page, int webView) {
        return shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl();
    }

    /** A sticker's picture on the screen's sticker view, top one first. */
    protected static Bitmap stickerBitmap(Activity screen, int index) {
        HashMap item = ((StickerView) screen.findViewById(R.id.sticker_view)).getAllStickers2().get(index);
        return ((BitmapDrawable) item.get("drawable_deco_image")).getBitmap();
    }

    /** Each colour channel within 24 of the expected colour's. */
    protected static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 24 && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }

    /** The app's font records with this font name. */
    protected static RealmResults<GetFontModel> fontRecords(String name) {
        return Realm.getDefaultInstance().where(GetFontModel.class).equalTo("font_name", name).findAll();
    }
}
