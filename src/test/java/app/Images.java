/*
 * Static helpers for Robolectric tests: they write real PNG files, clear FileProvider's static
 * root cache, and poll until background work has finished.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test helpers: PNG files that tests make, FileProvider's cache, and waiting for worker threads. */
public final class Images {

    /** Writes a width by height PNG of one colour to the file and returns its file: Uri. */
    public static Uri png(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel, so any sample reads back the given colour.
        bitmap.eraseColor(color);
        // FileOutputStream needs the folder to exist first.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Drops FileProvider's cached roots, which outlive each test's folders. */
    public static void resetFileProvider() throws ReflectiveOperationException {
        // Reads FileProvider's private static field by reflection, so it can be emptied between
        // tests.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper until the condition holds, for up to five seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 tries with a 10 ms sleep each make the five seconds; each pass idles the main looper
        // so results posted from other threads run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last check after the loop, so a condition met on the final pass still succeeds.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
