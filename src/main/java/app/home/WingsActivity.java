/*
 * Shows the bitmap held in the static photo field. Callers set that field before starting the
 * screen, since the intent carries no image.
 */
package app.home;

import android.graphics.Bitmap;
import android.os.Bundle;

import base.BaseActivity;

/**
 * Plain screen for the wings editor, which this code does not hold: shows the photo it is handed.
 */
public class WingsActivity extends BaseActivity {
    public static Bitmap photo;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        showImage(photo);
    }
}
