/*
 * Runnable that applies one image resource, an enabled flag and a number to a given ImageView and
 * TextView; EraserActivity.setImageAndTextOnUi posts it to the UI thread.
 */
package app.eraser;

import android.widget.ImageView;
import android.widget.TextView;

public final class ImageTextUpdater implements Runnable {
    private final ImageView imageView;
    private final int imageRes;
    private final boolean enabled;
    private final TextView textView;
    private final int textValue;

    public ImageTextUpdater(ImageView imageView, int imageRes, boolean enabled, TextView textView, int textValue) {
        this.imageView = imageView;
        this.imageRes = imageRes;
        this.enabled = enabled;
        this.textView = textView;
        this.textValue = textValue;
    }

    @Override
    public void run() {
        this.imageView.setImageResource(this.imageRes);
        this.imageView.setEnabled(this.enabled);
        // String.valueOf passes the number as text; the int itself would select the setText
        // overload that expects a string resource id.
        this.textView.setText(String.valueOf(this.textValue));
    }
}
