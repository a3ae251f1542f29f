package x0;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Permission check: 0 when the permission is granted.
 */
public class a_2 {

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
