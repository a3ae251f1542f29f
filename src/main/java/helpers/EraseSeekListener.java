/*
 * Only onProgressChanged acts; the tracking callbacks do nothing. Changes are ignored while
 * drawView is null, before the import has made it. Example: progress 150 gives offset 0, and
 * progress 0 gives -150, moving the point up.
 */
package helpers;

import android.widget.SeekBar;

import app.eraser.EraserActivity;

/**
 * The erase and restore offset slider: the touch point moves by progress - 150 pixels.
 */
public class EraseSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EraserActivity activity;

    public EraseSeekListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.activity.drawView != null) {
            this.activity.drawView.setOffset(progress - 150);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
