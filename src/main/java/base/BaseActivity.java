/*
 * Adds two final helpers to Activity. showImage replaces the whole content with a new ImageView on
 * each call, dropping earlier views. openEraserOnTap sets a click listener that launches
 * EraserActivity for a result with request code 1 and the given openFrom extra. The result then
 * comes back through the subclass's onActivityResult.
 */
package base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.eraser.EraserActivity;

/**
 * The app's Activity superclass. The plain screens use its two helpers to show a bitmap and to
 * open the cut-out editor.
 */
public class BaseActivity extends Activity {

    /** Shows the bitmap as this screen's whole content and returns the view that holds it. */
    public final ImageView showImage(Bitmap bitmap) {
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        setContentView(imageView);
        return imageView;
    }

    /**
     * A tap on the view opens the cut-out editor for a result. openFrom tells the editor which
     * store gets its cut-out.
     */
    public final void openEraserOnTap(View view, final String openFrom) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, EraserActivity.class);
                intent.putExtra("openFrom", openFrom);
                // Every tap launches a new editor with the same request code, so subclasses cannot
                // tell launches apart by it.
                startActivityForResult(intent, 1);
            }
        });
    }
}
