package w0;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Permission request; the answer comes to the activity's onRequestPermissionsResult.
 */
public class a_2 {

    public static void d(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
