package base;

import android.util.Log;

/**
 * Listener for the rate prompt's buttons. The home screen only logs which one was pressed.
 */
public class RateCallback implements w6.e_2 {

    @Override
    public void a(int which) {
        Log.i("RateCallback", "rate prompt button " + which);
    }
}
