/*
 * Keeps per-gesture state in fields, so one instance serves one gesture at a time. A second finger
 * down records the finger spacing in screen pixels and the current scale. Later two-finger moves
 * set scaleX and scaleY in proportion to that spacing, and one-finger moves add the raw change
 * since the last event to the translation. It returns true, consuming every event.
 */
package drawing;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger pans the view it is set on; two fingers pinch-scale it.
 */
public class ZoomTouchListener implements View.OnTouchListener {
    private float lastX, lastY, startDistance, startScale;
    private boolean anchored;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Event points are in the view's own, scaled coordinates: times the scale gives
                // screen pixels.
                this.startDistance = distance(event) * view.getScaleX();
                this.startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Example: fingers 200 px apart at scale 1 that spread to 300 px give scale
                    // 1.5.
                    float scale = this.startScale * distance(event) * view.getScaleX() / this.startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else if (this.anchored) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - this.lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - this.lastY);
                }
                break;
        }
        // Raw points do not move with the view, so panning measures from the last one. After a
        // finger lifts, the next move only re-anchors, as the remaining finger may be another.
        this.anchored = event.getActionMasked() != MotionEvent.ACTION_POINTER_UP;
        this.lastX = event.getRawX();
        this.lastY = event.getRawY();
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
