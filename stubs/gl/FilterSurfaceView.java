package gl;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the GL surface that renders filtered images, which needs a GL renderer the host
 * lacks: an ImageView whose queueEvent runs the task on the view's thread.
 */
public class FilterSurfaceView extends ImageView {

    public FilterSurfaceView(Context context) {
        super(context);
    }

    public void queueEvent(Runnable task) {
        post(task);
    }
}
