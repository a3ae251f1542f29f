/*
 * Launches HomeActivity through its full lifecycle, draws its decor view into a bitmap of the same
 * size, and saves that bitmap as a PNG.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command: runs HomeActivity under Robolectric and writes its screen to
 * target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // setupActivity runs create, start and resume and makes the activity visible, so the decor
        // view has been laid out and has a size.
        View screen = Robolectric.setupActivity(HomeActivity.class).getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this drawing produce real pixels.
        screen.draw(new Canvas(picture));
        // The target folder must already exist, relative to the working directory.
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
