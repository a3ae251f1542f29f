package w6;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * The rate prompt's "later" (type 0) and "no" (type 1) buttons.
 */
public class b_2 implements DialogInterface.OnClickListener {
    public final Context a;
    public final e_2 b;
    public final int c;

    public b_2(Context context, e_2 listener, int type) {
        this.a = context;
        this.b = listener;
        this.c = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = f_2.a(this.a);
        if (this.c == 0) {
            // Later: the remind interval counts from now.
            editor.putLong("android_rate_remind_interval", new Date().getTime());
        } else {
            // No: the prompt never shows again.
            editor.putBoolean("android_rate_is_agree_show_dialog", false);
        }
        editor.apply();
        if (this.b != null) {
            this.b.a(which);
        }
    }
}
