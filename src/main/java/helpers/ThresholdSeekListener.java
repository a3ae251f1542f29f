/*
 * Copies each slider position into the draw view's colour threshold as it moves, so the bar's 0 to
 * max range passes through unchanged.
 */
package helpers;

import android.widget.SeekBar;

import app.eraser.EraserActivity;

/**
 * The auto tool's colour threshold slider.
 */
public class ThresholdSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EraserActivity activity;

    public ThresholdSeekListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // When the activity has no draw view, the change is lost rather than queued; the start and
        // stop callbacks do nothing, so only the live value matters.
        if (this.activity.drawView != null) {
            this.activity.drawView.threshold = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
