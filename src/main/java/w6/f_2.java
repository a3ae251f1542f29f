package w6;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Access to the rate prompt's preference file.
 */
public class f_2 {

    public static SharedPreferences.Editor a(Context context) {
        return context.getSharedPreferences("android_rate_pref_file", 0).edit();
    }
}
