/*
 * Copies the slider's progress straight into the draw view's brush radius on every change,
 * including changes made from code, because fromUser is never checked.
 */
package helpers;

import android.widget.SeekBar;

import app.eraser.EraserActivity;

/**
 * The brush radius slider.
 */
public class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EraserActivity activity;

    public RadiusSeekListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // When the activity has no draw view, the new value is dropped, not kept for later.
        if (this.activity.drawView != null) {
            this.activity.drawView.brushRadius = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
