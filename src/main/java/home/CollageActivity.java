/*
 * Decodes the file named by the path extra and shows it. Back never closes the screen directly: it
 * opens an ActionDialog whose answer goes to a CallbackHandler built from this activity.
 */
package home;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import actions.ActionDialog;

import app.editor.CallbackHandler;

import base.BaseActivity;

/**
 * Plain screen for the collage editor, which this code does not hold: shows the image at extra
 * path. Back asks to open it in the editor.
 */
public class CollageActivity extends BaseActivity {
    public String imagePath;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // BitmapFactory.decodeFile gives null when the path is missing or is not an image.
        this.imagePath = getIntent().getStringExtra("path");
        showImage(BitmapFactory.decodeFile(this.imagePath));
    }

    @Override
    public void onBackPressed() {
        new ActionDialog(this, new CallbackHandler(this, 3)).show();
    }
}
