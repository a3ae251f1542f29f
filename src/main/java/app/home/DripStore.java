/*
 * A static field, so the bitmap outlives the eraser screen and stays until replaced.
 */
package app.home;

import android.graphics.Bitmap;

/**
 * Holds the cut-out that the eraser hands back to the drip screen.
 */
public class DripStore {
    public static Bitmap resultBitmap;
}
