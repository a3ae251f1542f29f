/*
 * Gives a fresh editor for the private rate preference file; its changes land only after apply or
 * commit.
 */
package w6;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Access to the rate prompt's preference file.
 */
public class PreferenceHelper {

    public static SharedPreferences.Editor getPreferencesEditor(Context context) {
        return context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit();
    }
}
