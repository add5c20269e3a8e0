// Stand-in for the Android half of OpenCV (org.opencv.android.Utils), which the served desktop
// jar (org.openpnp:opencv) lacks. Only the two calls the app makes: bitmaps are ARGB_8888,
// Mats are RGBA (CV_8UC4); 3-channel Mats are read as RGB with alpha 255, 1-channel as grey.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        byte[] data = new byte[w * h * 4];
        for (int i = 0; i < px.length; i++) {
            data[i * 4] = (byte) (px[i] >> 16);
            data[i * 4 + 1] = (byte) (px[i] >> 8);
            data[i * 4 + 2] = (byte) px[i];
            data[i * 4 + 3] = (byte) (px[i] >>> 24);
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    public static void matToBitmap(Mat mat, Bitmap bmp) {
        int w = mat.cols(), h = mat.rows(), ch = mat.channels();
        if (w != bmp.getWidth() || h != bmp.getHeight() || mat.depth() != CvType.CV_8U) {
            throw new IllegalArgumentException("Mat and Bitmap differ");
        }
        byte[] data = new byte[w * h * ch];
        mat.get(0, 0, data);
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            int r = data[i * ch] & 0xff;
            int g = ch >= 3 ? data[i * ch + 1] & 0xff : r;
            int b = ch >= 3 ? data[i * ch + 2] & 0xff : r;
            int a = ch == 4 ? data[i * ch + 3] & 0xff : 0xff;
            px[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        bmp.setPixels(px, 0, w, 0, 0, w, h);
    }
}
