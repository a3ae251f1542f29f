package w6;

import java.lang.ref.Reference;

/**
 * Options of the rate prompt.
 */
public class DialogOptions {
    /** Shows the neutral "later" button. */
    public boolean showNeutralButton = true;
    /** The button listener, held weakly. */
    public Reference<OnClickButtonListener> listener;
}
