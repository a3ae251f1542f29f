/*
 * Shows the static photo and lets a tap open the cut-out editor tagged "openFromMotion". After a
 * successful return it shows the static resultBitmap in its place.
 */
package motion;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import base.BaseActivity;

/**
 * Plain screen for the motion editor, which this code does not hold: shows the photo; a tap opens
 * the cut-out editor, whose result (resultBitmap) then shows.
 */
public class MotionActivity extends BaseActivity {
    /**
     * Both bitmaps are static: photo must be set before this screen starts, and resultBitmap must
     * hold the new image by the time an OK result arrives.
     */
    public static Bitmap photo;
    public static Bitmap resultBitmap;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        openEraserOnTap(showImage(photo), "openFromMotion");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any OK result counts; a cancelled result leaves the
        // photo on screen.
        if (resultCode == RESULT_OK) {
            showImage(resultBitmap);
        }
    }
}
