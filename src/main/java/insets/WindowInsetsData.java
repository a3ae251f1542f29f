/*
 * Wraps WindowInsets without changing them, reads the left, right and bottom system window insets,
 * and gives a way to swap all four.
 */
package insets;

import android.view.WindowInsets;

/**
 * Wraps the platform's window insets, reading and replacing their system window part.
 */
public class WindowInsetsData {
    public final WindowInsets insets;

    public WindowInsetsData(WindowInsets insets) {
        this.insets = insets;
    }

    public WindowInsetsData replaceInsets(int left, int top, int right, int bottom) {
        // Returns a new wrapper and leaves this one as it was. Example: for insets 1, 24, 3, 4,
        // replaceInsets(getLeft(), 0, getRight(), getBottom()) gives 1, 0, 3, 4.
        return new WindowInsetsData(this.insets.replaceSystemWindowInsets(left, top, right, bottom));
    }

    public int getLeft() {
        return this.insets.getSystemWindowInsetLeft();
    }

    public int getRight() {
        return this.insets.getSystemWindowInsetRight();
    }

    public int getBottom() {
        return this.insets.getSystemWindowInsetBottom();
    }
}
