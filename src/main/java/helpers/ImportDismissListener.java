/*
 * Sets imageLoaded from whether ImportTask created drawView, so a missing photo leaves it false.
 * It then runs the activity's onClick with autoButton, as if pressed, even when nothing was
 * loaded.
 */
package helpers;

import android.content.DialogInterface;

import app.eraser.EraserActivity;

/**
 * Runs when the import dialog closes: marks whether an image was loaded and opens the first tool.
 */
public class ImportDismissListener implements DialogInterface.OnDismissListener {
    public final EraserActivity activity;

    public ImportDismissListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.imageLoaded = this.activity.drawView != null;
        this.activity.onClick(this.activity.autoButton);
    }
}
