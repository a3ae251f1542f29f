/*
 * Click listener that dismisses the dialog given to its constructor whenever its view is clicked.
 */
package app.eraser;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    private final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
