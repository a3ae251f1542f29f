/*
 * Lets code take over a view's insets handling and return the insets that pass on.
 */
package insets;

import android.view.View;

/**
 * Decides which window insets a view applies.
 */
public interface InsetsListener {
    WindowInsetsData onApplyWindowInsets(View v, WindowInsetsData insets);
}
