/*
 * Takes one path from the imageList extra by the position extra, then decodes and shows that file.
 */
package screens;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import base.BaseActivity;

/**
 * Shows the image at extra position of extra imageList.
 */
public class ImageListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The position defaults to 0; a position outside the list makes get throw.
        String path = getIntent().getStringArrayListExtra("imageList").get(getIntent().getIntExtra("position", 0));
        showImage(BitmapFactory.decodeFile(path));
    }
}
