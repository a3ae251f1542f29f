/*
 * A static field, so the bitmap outlives the eraser screen and stays until replaced.
 */
package app.home;

import android.graphics.Bitmap;

/**
 * Holds the cut-out that the eraser hands back to the neon screen.
 */
public class NeonStore {
    public static Bitmap resultBitmap;
}
