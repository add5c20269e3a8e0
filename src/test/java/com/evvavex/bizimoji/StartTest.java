package com.evvavex.bizimoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvavex.bizimoji.model.GetFontModel;
import com.evvavex.bizimoji.ui.HomeActivity;
import com.evvavex.bizimoji.ui.SelectLoginActivity;
import com.evvavex.bizimoji.ui.SplashActivity;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/** J1: the launcher screen prepares the bundled font and opens the first screen. */
public class StartTest extends AppTestSupport {

    private static RealmResults<GetFontModel> bundledFontRecords() {
        RealmQuery<GetFontModel> query = Realm.getDefaultInstance().where(GetFontModel.class);
        query.equalTo("font_name", "IPAゴシック");
        return query.findAll();
    }

    @Test
    public void freshStartRecordsTheBundledFontOnceAndOpensLoginSelection() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        advance(1000);
        next(splash, SelectLoginActivity.class);

        File copy = new File(app().getFilesDir(), "FontFolder/ipag.ttf");
        assertTrue(copy.length() > 1_000_000);
        assertEquals(1, bundledFontRecords().size());
        assertEquals(copy.getPath(), bundledFontRecords().get(0).getDownloadFilePath());

        // A restart of the app reads the record back and does not add another.
        ((MyApplication) app()).onCreate();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        advance(1000);
        next(again, SelectLoginActivity.class);
        assertEquals(1, bundledFontRecords().size());
        assertTrue(bundledFontRecords().get(0).getDownloadFlag());
    }

    @Test
    public void unregisteredModeOpensHome() {
        prefs().edit().putInt("login_mode", 1).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        advance(1000);
        next(splash, HomeActivity.class);
    }
}
