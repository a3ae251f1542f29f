/*
 * Forwards each update to the activity's setImageAndTextOnUi with the matching text, button and
 * count, the on or off icon, and the enabled flag. DrawingView calls it on the UI thread after
 * each finished action, including from the auto erase's posted runnable.
 */
package helpers;

import app.eraser.EraserActivity;

import com.motioneff.pixsedit.R;

import drawing.DrawingView;

/**
 * Shows the drawing's undo and redo state on the eraser's buttons and counts.
 */
public class HistoryCallback implements DrawingView.HistoryListener {
    public final EraserActivity activity;

    public HistoryCallback(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateUndo(boolean enabled, int count) {
        this.activity.setImageAndTextOnUi(this.activity.undoText, count, this.activity.undoButton,
                enabled ? R.drawable.ic_undo : R.drawable.ic_undo_off, enabled);
    }

    @Override
    public void updateRedo(boolean enabled, int count) {
        this.activity.setImageAndTextOnUi(this.activity.redoText, count, this.activity.redoButton,
                enabled ? R.drawable.ic_redo : R.drawable.ic_redo_off, enabled);
    }
}
