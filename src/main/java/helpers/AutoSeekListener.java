/*
 * Adds nothing to EraseSeekListener, so it also writes progress minus 150 to the drawing view's
 * offset.
 */
package helpers;

import app.eraser.EraserActivity;

/**
 * The auto tool's offset slider, which works as the erase one.
 */
public class AutoSeekListener extends EraseSeekListener {

    public AutoSeekListener(EraserActivity activity) {
        super(activity);
    }
}
