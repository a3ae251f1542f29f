/*
 * Holds a helper and a type code. On type 2, run passes the helper's bitmap as it is at run time,
 * not at construction, to its surface view; any other type does nothing here.
 */
package gl;

/**
 * A task for the filter surface's thread; type picks the action. Type 2 renders the helper's
 * bitmap into the view; the other types belong to the filter editor, which this code does not
 * hold.
 */
public class ImageFilterTask implements Runnable {
    public final ImageFilterHelper helper;
    public final int type;

    public ImageFilterTask(ImageFilterHelper helper, int type) {
        this.helper = helper;
        this.type = type;
    }

    @Override
    public void run() {
        if (this.type == 2) {
            this.helper.surfaceView.setImageBitmap(this.helper.bitmap);
        }
    }
}
