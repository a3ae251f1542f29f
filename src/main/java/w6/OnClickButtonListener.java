/*
 * Callback that the rate buttons call after they have stored the user's choice.
 */
package w6;

/**
 * Told which button of the rate prompt was pressed (a DialogInterface button constant).
 */
public interface OnClickButtonListener {
    void onClickButton(int which);
}
