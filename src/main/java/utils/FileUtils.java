/*
 * Checks path strings and turns picked-image Uris into file system paths according to their
 * scheme.
 */
package utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * File path helpers for picked and saved images.
 */
public class FileUtils {

    public static boolean isValidPath(String path) {
        // A blank string such as " " still counts as valid; only null and empty fail.
        return path != null && !path.isEmpty();
    }

    /** The file path of a file: Uri, or the media store's path of a content: Uri; null when none. */
    public static String getPath(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            // Asks the content provider for its _data column; try-with-resources does not try to
            // close a null cursor.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                // A missing cursor or column becomes -1, so no row is read; an empty result fails
                // moveToFirst. Schemes other than file and content fall through to null.
                int column = cursor == null ? -1 : cursor.getColumnIndex("_data");
                if (column >= 0 && cursor.moveToFirst()) {
                    return cursor.getString(column);
                }
            }
        }
        return null;
    }
}
