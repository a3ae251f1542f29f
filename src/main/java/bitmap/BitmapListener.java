/*
 * Takes no argument, so the new bitmap comes from shared state; ImageFilterHelper sets its field
 * before calling.
 */
package bitmap;

/**
 * Told when a new bitmap is ready to show.
 */
public interface BitmapListener {
    void applyBitmap();
}
