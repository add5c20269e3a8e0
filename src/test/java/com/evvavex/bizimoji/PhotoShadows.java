package com.evvavex.bizimoji;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.system.Os;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Robolectric shadows (robolectric.properties) that let a photo picked through the gallery path
 * reach the screens with its pixels: Robolectric's own MediaStore.Images.Media.getBitmap returns a
 * blank 100x100 bitmap, and its Os.dup returns null, which android.media.ExifInterface(FileDescriptor)
 * needs.
 */
public final class PhotoShadows {

    private PhotoShadows() {
    }

    /** The platform's own decoding of the picture behind the URI. */
    @Implements(MediaStore.Images.Media.class)
    public static class ImagesMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            return reflector(Platform.class).getBitmap(resolver, uri);
        }

        @ForType(MediaStore.Images.Media.class)
        interface Platform {
            @Static
            @Direct
            Bitmap getBitmap(ContentResolver resolver, Uri uri);
        }
    }

    /** The JVM has no dup of a descriptor: the same one is handed back. */
    @Implements(Os.class)
    public static class OsDup {
        @Implementation
        protected static FileDescriptor dup(FileDescriptor fd) {
            return fd;
        }
    }
}
