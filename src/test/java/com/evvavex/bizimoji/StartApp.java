/*
 * Walks the app from the launcher screen through every screen that each one starts on its own,
 * saving each screen reached as a numbered PNG under target/screens. start builds each next screen
 * from the intent its predecessor queued, and stops as soon as a screen has queued nothing. save
 * draws the screen's decor view into a bitmap, writes it and prints the file it wrote.
 */
package com.evvavex.bizimoji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evvavex.bizimoji.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app from its launcher screen, as the README says (not part of the test run): each
 * screen reached is named and saved as target/screens/N-Name.png.
 */
public class StartApp extends AppTestSupport {

    /**
     * Counts the saved screens; it is pre-incremented, so the first file is numbered 1.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        save(screen);
        advance(1000);
        Intent intent;
        // Each queued intent is built into an activity by its component's class name, so the walk
        // ends once the latest screen has started nothing.
        while ((intent = shadowOf(screen).getNextStartedActivity()) != null) {
            screen = (Activity) Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            advance(1000);
            save(screen);
        }
    }

    private void save(Activity screen) throws IOException {
        View root = screen.getWindow().getDecorView();
        // Draws at the decor view's laid-out size; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", ++shot + "-" + screen.getClass().getSimpleName() + ".png");
        // The folder is created before the first write, and the path is relative to the working
        // directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + shot + ": " + screen.getClass().getSimpleName() + " -> " + file);
    }
}
