package w6;

import android.content.Context;

import java.util.Date;

/**
 * State of the rate prompt: one shared instance that HomeActivity sets up and reads.
 */
public class a_2 {
    public static volatile a_2 g;

    public Context a;
    public d_2 b = new d_2();
    /** Days after install before the prompt may show. */
    public int c;
    /** Launches before the prompt may show. */
    public int d;
    /** Days after "later" before the prompt shows again. */
    public int e;
    /** Debug: show the prompt on every launch. */
    public boolean f;

    public a_2(Context context) {
        this.a = context.getApplicationContext();
    }

    /** True once at least the given number of days has passed since the date (in ms). */
    public static boolean a(long date, int days) {
        return new Date().getTime() - date >= days * 24L * 60 * 60 * 1000;
    }
}
