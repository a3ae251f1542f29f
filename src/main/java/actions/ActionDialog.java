/*
 * Builds an AlertDialog with the confirm_action message and localized OK and cancel labels taken
 * from the given context. Nothing is shown here, so callers call show() on it, as BlurActivity
 * does.
 */
package actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.motioneff.pixsedit.R;

/**
 * A small confirm dialog. OK hands the action to its listener; cancel only closes it.
 */
public class ActionDialog extends AlertDialog {

    /** What runs when the dialog is confirmed. */
    public interface ActionListener {
        void returnAction();
    }

    public ActionDialog(Context context, final ActionListener listener) {
        super(context);
        setMessage(context.getString(R.string.confirm_action));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is only dereferenced here, at click time, so it must be non-null by
                // the time OK is pressed.
                listener.returnAction();
            }
        });
        // With no listener, the only effect is the dialog's own dismissal on a button press.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }
}
