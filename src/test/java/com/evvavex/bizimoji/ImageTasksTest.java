package com.evvavex.bizimoji;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.evvavex.bizimoji.tasks.MoldCutTask;
import com.evvavex.bizimoji.tasks.TransparencyBackgroundtask;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

/** The outline and shape-cut steps that the material and sheet editors run on their pictures. */
public class ImageTasksTest extends AppTestSupport {

    static {
        System.loadLibrary("opencv_java4");     // as the editor screens that start these tasks do
    }

    @Test
    public void outlineBackgroundColourBecomesTransparentAndOtherColoursStay() {
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF010000);     // the colour that the editors' Mat.ones(CV_8UC3) turns into
        for (int y = 0; y < 20; y++) {
            for (int x = 20; x < 40; x++) {
                picture.setPixel(x, y, Color.BLUE);
            }
        }
        AtomicReference<Bitmap> result = new AtomicReference<>();
        new TransparencyBackgroundtask(result::set, picture, false, 0, 0, app()).execute();
        waitFor("the outline task", () -> result.get() != null);

        assertEquals(0, Color.alpha(result.get().getPixel(5, 10)));
        assertEquals(Color.BLUE, result.get().getPixel(35, 10));
    }

    @Test
    public void moldCutKeepsTheBackgroundInsideTheShapeAndWhitensTheRest() {
        Bitmap background = Bitmap.createBitmap(128, 90, Bitmap.Config.ARGB_8888);
        background.eraseColor(Color.GREEN);
        AtomicReference<Bitmap> result = new AtomicReference<>();
        new MoldCutTask(result::set, R.drawable.a4_uchiwa_mask, background, app()).execute();
        waitFor("the mold cut", () -> result.get() != null);

        assertEquals(Color.GREEN, result.get().getPixel(40, 45));     // inside the fan
        assertEquals(Color.WHITE, result.get().getPixel(125, 2));     // outside it
    }
}
