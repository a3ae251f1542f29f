package w6;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The rate prompt's "rate" button: opens this app's store page and stops later prompts.
 */
public class c_2 implements DialogInterface.OnClickListener {
    public final d_2 a;
    public final Context b;
    public final e_2 c;

    public c_2(d_2 options, Context context, e_2 listener) {
        this.a = options;
        this.b = context;
        this.c = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.b.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.b.getPackageName())));
        f_2.a(this.b).putBoolean("android_rate_is_agree_show_dialog", false).apply();
        if (this.c != null) {
            this.c.a(which);
        }
    }
}
