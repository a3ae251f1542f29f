package w6;

import java.lang.ref.Reference;

/**
 * Options of the rate prompt.
 */
public class d_2 {
    /** Shows the neutral "later" button. */
    public boolean a = true;
    /** The button listener, held weakly. */
    public Reference<e_2> b;
}
