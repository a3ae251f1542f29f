/*
 * Reads and writes one int under "offset" in a private preferences file, and gives 0 when nothing
 * is stored.
 */
package prefs;

import android.content.Context;

/**
 * The stored offset, in pixels, that moves the notch dialog's content down.
 */
public class OffsetPreferences {

    public static int getOffset(Context context) {
        return context.getSharedPreferences("PHOTO_EDITOR_PRO_2019", Context.MODE_PRIVATE).getInt("offset", 0);
    }

    public static void setOffset(Context context, int offset) {
        // apply writes to disk later, but getOffset sees the new value at once.
        context.getSharedPreferences("PHOTO_EDITOR_PRO_2019", Context.MODE_PRIVATE).edit().putInt("offset", offset).apply();
    }
}
