/*
 * Checks the launcher screen. On a fresh start it copies the bundled font into the app's files,
 * records it once and opens login selection. A second start reuses that record. With login_mode 1
 * stored, it opens Home instead.
 */
package com.evvavex.bizimoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvavex.bizimoji.ui.HomeActivity;
import com.evvavex.bizimoji.ui.SelectLoginActivity;
import com.evvavex.bizimoji.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/** The launcher screen prepares the bundled font and opens the first screen. */
public class StartTest extends AppTestSupport {

    @Test
    public void freshStartRecordsTheBundledFontOnceAndOpensLoginSelection() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        advance(1000);
        next(splash, SelectLoginActivity.class);

        File copy = new File(app().getFilesDir(), "FontFolder/ipag.ttf");
        // More than a million bytes, so a whole font was copied and not an empty file.
        assertTrue(copy.length() > 1_000_000);
        assertEquals(1, fontRecords("IPAゴシック").size());
        assertEquals(copy.getPath(), fontRecords("IPAゴシック").get(0).getDownloadFilePath());

        // A restart of the app reads the record back and does not add another.
        ((MyApplication) app()).onCreate();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        advance(1000);
        next(again, SelectLoginActivity.class);
        assertEquals(1, fontRecords("IPAゴシック").size());
        // The one record that is kept is marked as downloaded.
        assertTrue(fontRecords("IPAゴシック").get(0).getDownloadFlag());
    }

    @Test
    public void unregisteredModeOpensHome() {
        // commit writes synchronously, so the mode is stored before the launcher reads it.
        prefs().edit().putInt("login_mode", 1).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        advance(1000);
        next(splash, HomeActivity.class);
    }
}
