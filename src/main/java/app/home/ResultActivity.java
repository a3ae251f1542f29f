/*
 * Calls showImage with null only to get an empty full-screen view, then loads the image from the
 * URI in the uriImage extra.
 */
package app.home;

import android.net.Uri;
import android.os.Bundle;

import base.BaseActivity;

/**
 * Plain screen for the saved result: shows the image at extra uriImage.
 */
public class ResultActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        showImage(null).setImageURI(Uri.parse(getIntent().getStringExtra("uriImage")));
    }
}
