/*
 * Creates an ImageFilterHelper, makes its surface view the whole screen, then hands it the bitmap
 * decoded from the path extra.
 */
package screens;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import base.BaseActivity;

import gl.ImageFilterHelper;

/**
 * Plain screen for the filter editor, which this code does not hold: shows the image at extra path
 * through an ImageFilterHelper.
 */
public class EditorActivity extends BaseActivity {
    public ImageFilterHelper filterHelper;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The helper must exist before its view can become the content, and the image is set only
        // after that view is attached.
        this.filterHelper = new ImageFilterHelper(this);
        setContentView(this.filterHelper.surfaceView);
        this.filterHelper.setImage(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
    }
}
