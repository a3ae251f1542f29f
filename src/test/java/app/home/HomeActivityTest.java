/*
 * Robolectric tests for the home screen: its cards, the rate prompt kept in the
 * "android_rate_pref_file" preferences, the permission check before a card opens the picker, and
 * the activity results that carry a photo through cropping to an effect screen. The request codes
 * seen here are 1 for permissions, 2 for the camera, 3 for the gallery and 4 for cropping. setUp
 * clears the AppRate singleton, points external storage at the folder above Pictures and resets
 * the file provider, so each test starts from the same state. Effect screens receive the photo
 * through both a static photo field and PhotoSession.
 */
package app.home;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static app.Images.png;
import static app.Images.resetFileProvider;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import blackwhite.BwEffectActivity;
import blur.BlurActivity;
import com.motioneff.pixsedit.R;
import motion.MotionActivity;
import session.PhotoSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {
    private static final String CAMERA = "android.permission.CAMERA", STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The camera photo is expected at "Photo Editor/CamPic/camera_photo.jpeg" under this folder.
     */
    private final File pictures = Environment.getExternalStoragePublicDirectory("Pictures");

    @Before
    public void setUp() throws Exception {
        // Cleared so that no AppRate instance from an earlier test is reused.
        w6.AppRate.singleton = null;
        // The parent of Pictures becomes the storage root, so the public Pictures folder resolves
        // inside the test storage.
        ShadowEnvironment.setExternalStorageDirectory(this.pictures.getParentFile().toPath());
        resetFileProvider();
    }

    /**
     * Each call builds a fresh HomeActivity, and the rate tests count each one as a launch.
     */
    private HomeActivity launch() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private SharedPreferences rate() {
        return this.app.getSharedPreferences("android_rate_pref_file", 0);
    }

    /** Taps the card, then answers the permission request as the system would. */
    private static String[] requested(HomeActivity home, View card) {
        card.performClick();
        // Activity ignores a new permission request while this flag is set, and no real answer
        // clears it here. Resetting it lets the next tap request again.
        ReflectionHelpers.setField(Activity.class, home, "mHasCurrentPermissionsRequest", false);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        return request.requestedPermissions;
    }

    private String next(HomeActivity home) {
        // Fails with a NullPointerException if no activity was started.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startScreenShowsCardsSetsCropBoundsAndHandsCrashesOn() {
        List<Throwable> handedOn = new ArrayList<>();
        // The collecting handler is installed before launch, so the handler the home screen sets
        // can hand crashes on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        HomeActivity home = launch();
        for (View view : new View[]{home.pixCard, home.bwCard, home.blurCard, home.neonCard, home.wingsCard,
                home.frameCard, home.dripCard, home.motionCard, home.backButton}) {
            assertTrue(view.isShown());
        }
        DisplayMetrics metrics = home.getResources().getDisplayMetrics();
        // The crop bounds are the screen size minus 4 dp in width and 109 dp in height, rounded to
        // whole pixels.
        assertEquals(metrics.widthPixels - Math.round(4 * metrics.density), HomeActivity.cropWidth);
        assertEquals(metrics.heightPixels - Math.round(109 * metrics.density), HomeActivity.cropHeight);
        RuntimeException crash = new RuntimeException("crash");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        // The crash reaches the earlier handler exactly once.
        assertEquals(List.of(crash), handedOn);
    }

    @Test
    public void ratePromptShowsFromTheThirdLaunchAndNoStopsIt() {
        launch();
        // The first launch stores the install date, and later launches must leave it unchanged.
        long installed = rate().getLong("android_rate_install_date", 0);
        launch();
        // Two launches are not enough for the prompt to appear.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        launch();
        assertEquals(installed, rate().getLong("android_rate_install_date", 0));
        assertEquals(3, rate().getInt("android_rate_launch_times", 0));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // "No" sets the agree flag to false; the idle lets the click's queued work finish before
        // the preference is read.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rate().getBoolean("android_rate_is_agree_show_dialog", true));
        // The reset clears the recorded dialog, so null after the next launch proves that no new
        // prompt was shown.
        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rateOpensTheStorePageAndLaterWaitsTheRemindDays() {
        launch();
        launch();
        HomeActivity home = launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "Rate" opens the store page for the package and also turns the agree flag off, like
        // "no".
        assertEquals("market://details?id=com.motioneff.pixsedit", shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(rate().getBoolean("android_rate_is_agree_show_dialog", true));
        // The home screen hides "later"; its handler stores now, which holds the prompt back.
        rate().edit().putBoolean("android_rate_is_agree_show_dialog", true).apply();
        // The listener is built by hand with a null dialog and 0 and is fired as the neutral
        // button.
        new w6.DeclineButtonListener(home, null, 0).onClick(null, AlertDialog.BUTTON_NEUTRAL);
        // The stored remind time must be within the last minute.
        assertTrue(System.currentTimeMillis() - rate().getLong("android_rate_remind_interval", 0) < 60000);
        ShadowAlertDialog.reset();
        launch();
        // The agree flag is on again, so only the fresh remind time can hold the prompt back here.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cardTapCountsRequestsOnlyMissingPermissionsAndResumes() {
        HomeActivity home = launch();
        // Below Android 13 storage is asked for as well.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        // Both permissions are missing, so both are asked for, with request code 1.
        assertArrayEquals(new String[]{CAMERA, STORAGE}, requested(home, home.neonCard));
        // The tap counter in the "click_counter" preferences reads 2 at this point.
        assertEquals(2, this.app.getSharedPreferences("click_counter", 0).getInt("count", 0));
        // A denial ends the tap instead of asking again.
        ShadowActivity.PermissionsRequest denied = shadowOf(home).getLastRequestedPermission();
        // -1 is a denial for each permission, so no new request is recorded.
        home.onRequestPermissionsResult(1, new String[]{CAMERA, STORAGE}, new int[]{-1, -1});
        assertSame(denied, shadowOf(home).getLastRequestedPermission());
        shadowOf(this.app).grantPermissions(STORAGE);
        // Only permissions that are still missing are requested: camera here, storage on the next
        // tap.
        assertArrayEquals(new String[]{CAMERA}, requested(home, home.neonCard));
        shadowOf(this.app).denyPermissions(STORAGE);
        shadowOf(this.app).grantPermissions(CAMERA);
        assertArrayEquals(new String[]{STORAGE}, requested(home, home.neonCard));
        // No picker appears while a permission is missing.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(this.app).grantPermissions(STORAGE);
        // 0 is a grant, so the tap goes on and shows the picker with its camera choice.
        home.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{0});
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.camera_item).isShown());
        home.bwCard.performClick();
        // The black-and-white and blur cards start their screens straight away, without the
        // picker.
        assertEquals(BwEffectActivity.class.getName(), next(home));
        home.blurCard.performClick();
        assertEquals(BlurActivity.class.getName(), next(home));
        // Android 13 on grants no storage permission: the camera alone lets the tap go on.
        Dialog picker = ShadowDialog.getLatestDialog();
        shadowOf(this.app).denyPermissions(STORAGE);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 33);
        home.neonCard.performClick();
        assertNotSame(picker, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pickerSendsGalleryAndCameraIntentsAndCancelCloses() {
        shadowOf(this.app).grantPermissions(CAMERA, STORAGE);
        HomeActivity home = launch();
        home.pixCard.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.gallery_item).performClick();
        assertFalse(picker.isShowing());
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // The gallery choice wraps an ACTION_PICK intent in a chooser and waits for code 3.
        assertEquals(3, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        home.pixCard.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_item).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(2, capture.requestCode);
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.intent.getAction());
        // The output URI comes from the app's file provider, whose authority is the package name.
        assertEquals("com.motioneff.pixsedit", ((Uri) capture.intent.getParcelableExtra("output")).getAuthority());
        File file = new File(this.pictures, "Photo Editor/CamPic/camera_photo.jpeg");
        assertTrue(file.exists());
        // The empty target file is made before the camera starts, and its path is kept for the
        // result.
        assertEquals(file.getAbsolutePath(), home.capturedPath);
        home.pixCard.performClick();
        picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.card_cancel).performClick();
        assertFalse(picker.isShowing());
    }

    @Test
    public void pickedPixPhotoIsCroppedThenOpensGalleryWithin1080() throws Exception {
        HomeActivity home = launch();
        Uri photo = png(new File(home.getCacheDir(), "pick.png"), 2000, 1000, 0xFF336699);
        // A picked photo is sent to CropActivity first with request code 4, and the URI is passed
        // as a string.
        home.onActivityResult(3, RESULT_OK, new Intent().setData(photo));
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(4, crop.requestCode);
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(photo.toString(), crop.intent.getStringExtra("cropUri"));
        shadowOf(home).receiveResult(crop.intent, RESULT_OK, new Intent().putExtra("croppedUri", photo));
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("Gallery", gallery.getStringExtra("FromMain"));
        assertEquals(1080, GalleryActivity.photo.getWidth());
        // 2000 by 1000 is scaled so the longer side is 1080, keeping the aspect ratio: 1080 by
        // 540.
        assertEquals(540, GalleryActivity.photo.getHeight());
    }

    @Test
    public void croppedDripAndMotionPhotosOpenTheirScreensWithinTheCropBounds() throws Exception {
        HomeActivity home = launch();
        Uri photo = png(new File(home.getCacheDir(), "crop.png"), 1000, 1000, 0xFF336699);
        int side = Math.min(HomeActivity.cropWidth, HomeActivity.cropHeight);
        // effectType 7 sends the cropped photo to the drip screen and 9 to the motion screen.
        home.effectType = 7;
        home.onActivityResult(4, RESULT_OK, new Intent().putExtra("croppedUri", photo));
        assertEquals(DripEffectActivity.class.getName(), next(home));
        assertSame(DripEffectActivity.photo, PhotoSession.getSourceBitmap(home));
        // The square 1000 by 1000 photo is scaled down to the smaller crop bound on each side.
        assertEquals(side, DripEffectActivity.photo.getWidth());
        home.effectType = 9;
        home.onActivityResult(4, RESULT_OK, new Intent().putExtra("croppedUri", photo));
        assertEquals(MotionActivity.class.getName(), next(home));
        assertSame(MotionActivity.photo, PhotoSession.getSourceBitmap(home));
        assertEquals(side, MotionActivity.photo.getHeight());
    }

    @Test
    public void capturedNeonWingsAndFramePhotosLoadIntoTheirScreens() throws Exception {
        HomeActivity home = launch();
        int side = Math.min(HomeActivity.cropWidth, HomeActivity.cropHeight);
        Class<?>[] screens = {NeonActivity.class, WingsActivity.class, PathActivity.class};
        // Types 4, 5 and 6 map to the Neon, Wings and Path screens in that order.
        for (int type = 4; type <= 6; type++) {
            home.effectType = type;
            // The camera result comes with no data, so the photo is written first to the file that
            // createImageFile gives.
            png(HomeActivity.createImageFile(home), 1000, 1000, 0xFF336699);
            home.onActivityResult(2, RESULT_OK, null);
            // The captured file is exposed as a content URI, not a file URI.
            assertEquals("content", home.photoUri.getScheme());
            assertEquals(screens[type - 4].getName(), next(home));
            // Each screen is read through its public static photo field by reflection.
            Bitmap photo = (Bitmap) screens[type - 4].getField("photo").get(null);
            assertSame(photo, PhotoSession.getSourceBitmap(home));
            assertEquals(side, photo.getWidth());
        }
    }

    @Test
    public void cropKeepsTheDraggedRectangleOrTheWholeImage() throws Exception {
        Uri photo = png(new File(this.app.getCacheDir(), "big.png"), 200, 100, 0xFF336699);
        Intent intent = new Intent(this.app, CropActivity.class).putExtra("cropUri", photo.toString());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        float[] corners = {50, 25, 150, 75};
        // Maps the image-pixel corners into view coordinates, so the drag selects image pixels
        // 50,25 to 150,75.
        crop.cropView.getImageMatrix().mapPoints(corners);
        long now = SystemClock.uptimeMillis();
        crop.cropView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, corners[0], corners[1], 0));
        crop.cropView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, corners[2], corners[3], 0));
        assertCropped(crop, 100, 50);
        // A fresh crop with no drag returns the whole 200 by 200 image.
        assertCropped(Robolectric.buildActivity(CropActivity.class, intent).setup().get(), 200, 100);
    }

    private static void assertCropped(CropActivity crop, int width, int height) {
        ((android.view.ViewGroup) crop.cropView.getParent()).getChildAt(0).performClick();
        assertEquals(RESULT_OK, shadowOf(crop).getResultCode());
        Uri cropped = shadowOf(crop).getResultIntent().getParcelableExtra("croppedUri");
        // The result URI is a file path, decoded here to check the saved size.
        Bitmap bitmap = BitmapFactory.decodeFile(cropped.getPath());
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }

    @Test
    public void cancelledOrEmptyPickLeavesTheHomeScreenAsItWas() {
        HomeActivity home = launch();
        // A cancelled pick and an OK pick with no data both leave paths, URIs and the activity
        // untouched.
        home.onActivityResult(3, RESULT_CANCELED, null);
        home.onActivityResult(3, RESULT_OK, new Intent());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(home.selectedPath);
        assertNull(home.photoUri);
        assertFalse(home.isFinishing());
    }
}
