/*
 * Keeps three bitmaps in static fields shared by the whole process. The setters replace the
 * references, and only the source bitmap has a getter.
 */
package session;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Holds the current editing session's bitmaps: the source photo, its edited version and its mask.
 */
public class PhotoSession {
    /**
     * Because these are static, they outlive any one activity and stay until they are replaced;
     * each is null until first set.
     */
    private static Bitmap sourceBitmap, editedBitmap, maskBitmap;

    public static void setSourceBitmap(Context context, Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    public static Bitmap getSourceBitmap(Context context) {
        return sourceBitmap;
    }

    public static void setEditedBitmap(Context context, Bitmap bitmap) {
        editedBitmap = bitmap;
    }

    public static void setMaskBitmap(Context context, Bitmap bitmap) {
        maskBitmap = bitmap;
    }
}
