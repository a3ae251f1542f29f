/*
 * Each instance remembers one activity for its log line, while all instances share the handler
 * they chain to through a static field. Creating one does not install it; the caller must make it
 * the default handler.
 */
package utils;

import android.app.Activity;
import android.util.Log;

/**
 * Logs an uncaught exception with the screen it happened on, then hands it on to the handler that
 * was the default before the first CrashHandler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static Thread.UncaughtExceptionHandler previous;
    private final Activity activity;

    public CrashHandler(Activity activity) {
        this.activity = activity;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping CrashHandler instances means one made after another is installed still chains
        // to the original handler, not to another CrashHandler.
        if (!(current instanceof CrashHandler)) {
            previous = current;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("CrashHandler", "Crash on " + this.activity.getClass().getSimpleName(), throwable);
        // With no earlier handler, the exception is only logged.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
