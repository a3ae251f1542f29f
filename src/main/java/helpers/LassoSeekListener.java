/*
 * Reuses EraseSeekListener's slider handling unchanged for the lasso offset, passing the activity
 * through to it.
 */
package helpers;

import app.eraser.EraserActivity;

/**
 * The lasso tool's offset slider, which works as the erase one.
 */
public class LassoSeekListener extends EraseSeekListener {

    public LassoSeekListener(EraserActivity activity) {
        super(activity);
    }
}
