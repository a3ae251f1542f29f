/*
 * Owns a FilterSurfaceView made from the context and a CallbackHandler with code 11 as listener.
 * setImage stores the bitmap before calling applyBitmap, so the field already holds the new image
 * when the handler runs.
 */
package gl;

import android.content.Context;
import android.graphics.Bitmap;

import app.editor.CallbackHandler;

import bitmap.BitmapListener;

/**
 * Holds the image to filter and the surface that shows it. Setting the image hands it to the
 * surface through the handler.
 */
public class ImageFilterHelper {
    public Bitmap bitmap;
    public FilterSurfaceView surfaceView;
    public BitmapListener listener = new CallbackHandler(this, 11);

    public ImageFilterHelper(Context context) {
        this.surfaceView = new FilterSurfaceView(context);
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.listener.applyBitmap();
    }
}
