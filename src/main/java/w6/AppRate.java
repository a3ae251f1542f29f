/*
 * Holds the rate prompt's settings on one instance that a static field makes reachable.
 */
package w6;

import android.content.Context;

import java.util.Date;

/**
 * State of the rate prompt: one shared instance that HomeActivity sets up and reads.
 */
public class AppRate {
    /**
     * volatile, so an instance published by one thread is seen fully by the others.
     */
    public static volatile AppRate singleton;

    public Context context;
    public DialogOptions options = new DialogOptions();
    /** Days after install before the prompt may show. */
    public int installDays;
    /** Launches before the prompt may show. */
    public int launchTimes;
    /** Days after "later" before the prompt shows again. */
    public int remindInterval;
    /** Debug: show the prompt on every launch. */
    public boolean debug;

    public AppRate(Context context) {
        // Storing the application context keeps this long-lived instance from holding an activity.
        this.context = context.getApplicationContext();
    }

    /** True once at least the given number of days has passed since the date (in ms). */
    public static boolean isOverDate(long date, int days) {
        // The 24L makes the product a long: 30 days is 2,592,000,000 ms, past the int maximum. A
        // date in the future gives a negative difference, so the result is false for any positive
        // days.
        return new Date().getTime() - date >= days * 24L * 60 * 60 * 1000;
    }
}
