/*
 * Drives each screen that hands work to a CallbackHandler under Robolectric, then checks the
 * effect: stored preferences, started intents, finishing, toasts and the pixels shown. Images are
 * small single-colour PNGs in the app cache, so one sampled pixel tells which file a screen
 * decoded. Most cases press back, confirm the dialog through confirmBack, and inspect what started
 * next.
 */
package app.editor;

import static app.Images.png;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.Images;
import app.home.ResultActivity;
import blur.BlurActivity;
import home.CollageActivity;
import permission.PermissionAsker;
import permission.PermissionChecker;
import permission.PermissionPrompter;
import permission.PermissionRequester;
import prefs.OffsetPreferences;
import screens.EditorActivity;
import screens.GalleryActivity;
import screens.ImageListActivity;
import screens.NotchActivity;
import screens.RateActivity;

import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics, so decoded bitmaps hold real pixels for getPixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallbackHandlerTest {
    /**
     * Opaque and distinct, so a sampled pixel identifies its source file.
     */
    private static final int GREEN = 0xFF00A000, BLUE = 0xFF0000C8;
    private final Application app = RuntimeEnvironment.getApplication();

    private File image(String name, int color) throws Exception {
        File file = new File(this.app.getCacheDir(), name);
        // 40 by 30 pixels is enough room for the (5, 5) sample.
        png(file, 40, 30, color);
        return file;
    }

    private static int shownColor(View view) {
        // Throws ClassCastException unless the view is an ImageView showing a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getPixel(5, 5);
    }

    private static View content(android.app.Activity activity) {
        // The first child of android.R.id.content is the view that was passed to setContentView.
        return activity.<android.view.ViewGroup>findViewById(android.R.id.content).getChildAt(0);
    }

    /** Presses back and confirms the ActionDialog that it shows. */
    private static void confirmBack(android.app.Activity activity) {
        activity.onBackPressed();
        // getLatestAlertDialog finds the dialog only because ActionDialog shows a platform
        // AlertDialog; idling then runs the work the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notchStoresTheHeightAndMovesTheOpenDialog() {
        NotchActivity notch = Robolectric.buildActivity(NotchActivity.class).setup().get();
        // Idle, so the dialog fragment's pending show has run.
        shadowOf(Looper.getMainLooper()).idle();
        CallbackHandler handler = (CallbackHandler) notch.notchDialog.listener;
        // Creating the screen has already stored a notch height.
        assertTrue(this.app.getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0).contains("height_of_notch"));
        // A negative update is stored as its size: -24 becomes 24.
        handler.onEffectUpdate(-24);
        assertEquals(24, this.app.getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0).getInt("height_of_notch", 0));
        // Seeding 10 makes the step visible: one click on the content's first child moves the
        // offset to 15, and the content's top padding follows.
        OffsetPreferences.setOffset(notch, 10);
        ((android.view.ViewGroup) notch.notchDialog.content).getChildAt(0).performClick();
        assertEquals(15, OffsetPreferences.getOffset(notch));
        assertEquals(15, notch.notchDialog.content.getPaddingTop());
        notch.notchDialog = null;
        // Once the activity's dialog is cleared, a further update leaves the stored offset at 15.
        handler.onEffectUpdate(5);
        assertEquals(15, OffsetPreferences.getOffset(notch));
    }

    @Test
    public void notchDialogDropsTheTopInsetAndAppliesTheRest() {
        NotchActivity notch = Robolectric.buildActivity(NotchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = notch.notchDialog.getDialog().getWindow().getDecorView();
        // Left 1, top 24, right 3, bottom 4.
        WindowInsets insets = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(1, 24, 3, 4)).build();
        WindowInsets applied = decor.dispatchApplyWindowInsets(insets);
        // The top inset is gone from what the decor view returns.
        assertEquals(0, applied.getSystemWindowInsetTop());
        // A floating decor view keeps its dialog clear of the top and bottom insets it applies.
        Rect floating = ReflectionHelpers.getField(decor, "mFloatingInsets");
        assertEquals(0, floating.top);
        assertEquals(4, floating.bottom);
    }

    @Test
    public void blurConfirmScansTheSavedImageAndOpensTheResult() throws Exception {
        // Clears roots cached by earlier tests, whose cache folders differ.
        Images.resetFileProvider();
        // savedImage is static, so it is reset first to start with no image.
        BlurActivity.state.savedImage = null;
        BlurActivity idle = Robolectric.buildActivity(BlurActivity.class).setup().get();
        confirmBack(idle);
        // With no saved image, confirming starts nothing and keeps the screen open.
        assertNull(shadowOf(idle).getNextStartedActivity());
        assertFalse(idle.isFinishing());
        // A Uri to a file that does not exist behaves the same way.
        BlurActivity.state.savedImage = android.net.Uri.fromFile(new File(this.app.getCacheDir(), "gone.png"));
        confirmBack(idle);
        assertNull(shadowOf(idle).getNextStartedActivity());
        assertFalse(idle.isFinishing());

        File saved = image("blur.png", GREEN);
        BlurActivity.state.savedImage = android.net.Uri.fromFile(saved);
        BlurActivity blur = Robolectric.buildActivity(BlurActivity.class).setup().get();
        confirmBack(blur);
        // The saved file is handed to the media scanner by its path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        Intent result = shadowOf(blur).getNextStartedActivity();
        // The result gets the FileProvider content Uri for the cached file, not the file: Uri.
        assertEquals("content://com.motioneff.pixsedit/cache/blur.png", result.getStringExtra("uriImage"));
        assertTrue(blur.isFinishing());
        // The result screen, started from that intent, shows the green image.
        assertEquals(GREEN, shownColor(content(Robolectric.buildActivity(ResultActivity.class, result).setup().get())));
    }

    @Test
    public void collageConfirmOpensTheEditorThatShowsTheImageThroughTheFilterHelper() throws Exception {
        String path = image("collage.png", BLUE).getPath();
        Intent intent = new Intent(this.app, CollageActivity.class).putExtra("path", path);
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        confirmBack(collage);
        Intent edit = shadowOf(collage).getNextStartedActivity();
        // Confirming opens EditorActivity with the same path and closes the collage screen.
        assertEquals(EditorActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(path, edit.getStringExtra("path"));
        assertTrue(collage.isFinishing());
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, edit).setup().get();
        // Lets the filter helper finish any posted work before the pixels are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BLUE, editor.filterHelper.bitmap.getPixel(5, 5));
        // shownColor casts, so surfaceView here is an ImageView showing the same blue bitmap.
        assertEquals(BLUE, shownColor(editor.filterHelper.surfaceView));
    }

    @Test
    public void galleryConfirmClosesItAndATapOpensTheImageList() throws Exception {
        ArrayList<String> images = new ArrayList<>(List.of(image("a.png", GREEN).getPath(), image("b.png", BLUE).getPath()));
        Intent intent = new Intent(this.app, GalleryActivity.class).putExtra("imageList", images);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // Idle, so the RecyclerView lays out its rows and the holders exist.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) content(gallery)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent list = shadowOf(gallery).getNextStartedActivity();
        assertEquals(images, list.getStringArrayListExtra("imageList"));
        assertEquals(1, list.getIntExtra("position", -1));
        // ImageListActivity, given that list and position 1, shows blue, the image that was
        // tapped.
        assertEquals(BLUE, shownColor(content(Robolectric.buildActivity(ImageListActivity.class, list).setup().get())));
        confirmBack(gallery);
        // The gallery finishes only after the dialog is confirmed.
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void rateConfirmOpensTheStorePage() {
        RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        confirmBack(rate);
        // The expected page is an http link, unlike the market: link that RateButtonListener
        // opens.
        assertEquals("http://play.google.com/store/apps/details?id=com.example.photoeditor",
                shadowOf(rate).getNextStartedActivity().getDataString());
    }

    @Test
    public void permissionHelpersShowDexterErrorsThroughTheirContext() {
        android.app.Activity host = Robolectric.buildActivity(RateActivity.class).setup().get();
        BaseMultiplePermissionsListener listener = new BaseMultiplePermissionsListener();
        // No permissions are named, and each helper's error ends in a toast.
        new PermissionRequester(host).request(listener);
        new PermissionAsker(host).request(listener);
        new PermissionPrompter(host).request(listener);
        new PermissionChecker(host).request(listener);
        // One toast per helper makes four in all; the text ends with a space.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("Error occurred! ", ShadowToast.getTextOfLatestToast());
    }
}
