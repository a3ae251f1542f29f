/*
 * Converts between platform WindowInsets and WindowInsetsData in both directions, whether a view
 * handles insets itself or hands them to a listener.
 */
package insets;

import android.view.View;
import android.view.WindowInsets;

/**
 * Joins views and InsetsListeners.
 */
public class ViewInsetsHelper {

    /** Lets the view apply the insets itself and returns what it leaves. */
    public static WindowInsetsData applyInsets(View view, WindowInsetsData insets) {
        // Runs the view's built-in handling, such as fitsSystemWindows padding, on the unwrapped
        // insets, then wraps the result again.
        return new WindowInsetsData(view.onApplyWindowInsets(insets.insets));
    }

    public static void setInsetsListener(View view, final InsetsListener listener) {
        // Once this listener is set, the platform calls it instead of the view's own handling, so
        // a listener that also wants the default must call applyInsets itself.
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                return listener.onApplyWindowInsets(v, new WindowInsetsData(insets)).insets;
            }
        });
    }
}
