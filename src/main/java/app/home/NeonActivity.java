/*
 * Reads its photo from a static field set before launch, not from the intent. The tap handler
 * passes openFromNeon so the eraser's cut-out goes to NeonStore. On RESULT_OK, onActivityResult
 * shows that bitmap in a fresh image view.
 */
package app.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import base.BaseActivity;

/**
 * Plain screen for the neon editor, which this code does not hold: shows the photo; a tap opens
 * the cut-out editor, whose result then shows.
 */
public class NeonActivity extends BaseActivity {
    public static Bitmap photo;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        openEraserOnTap(showImage(photo), "openFromNeon");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not compared, so any OK result redraws from NeonStore.
        if (resultCode == RESULT_OK) {
            showImage(NeonStore.resultBitmap);
        }
    }
}
