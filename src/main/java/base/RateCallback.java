/*
 * Holds no state; each press writes one info log line and changes nothing else.
 */
package base;

import android.util.Log;

import w6.OnClickButtonListener;

/**
 * Listener for the rate prompt's buttons. The home screen only logs which one was pressed.
 */
public class RateCallback implements OnClickButtonListener {

    @Override
    public void onClickButton(int which) {
        Log.i("RateCallback", "rate prompt button " + which);
    }
}
