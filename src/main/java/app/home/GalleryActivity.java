/*
 * Takes its title from the FromMain string extra and its image from the static photo field. The
 * field must be set before the screen starts and is never cleared here.
 */
package app.home;

import android.graphics.Bitmap;
import android.os.Bundle;

import base.BaseActivity;

/**
 * Plain screen for the pix editor, which this code does not hold: shows the photo it is handed,
 * titled with the FromMain extra.
 */
public class GalleryActivity extends BaseActivity {
    public static Bitmap photo;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(getIntent().getStringExtra("FromMain"));
        showImage(photo);
    }
}
