/*
 * Records the user's decline in the rate preferences first, then tells the optional listener which
 * button was pressed.
 */
package w6;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * The rate prompt's "later" (type 0) and "no" (type 1) buttons.
 */
public class DeclineButtonListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final OnClickButtonListener listener;
    public final int type;

    public DeclineButtonListener(Context context, OnClickButtonListener listener, int type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = PreferenceHelper.getPreferencesEditor(this.context);
        // Any type other than 0 is treated as "no".
        if (this.type == 0) {
            // Later: the remind interval counts from now.
            editor.putLong("android_rate_remind_interval", new Date().getTime());
        } else {
            // No: the prompt never shows again.
            editor.putBoolean("android_rate_is_agree_show_dialog", false);
        }
        // apply saves asynchronously; the file's other keys stay as they were.
        editor.apply();
        if (this.listener != null) {
            // which is passed on unchanged, so the listener can tell the two buttons apart.
            this.listener.onClickButton(which);
        }
    }
}
