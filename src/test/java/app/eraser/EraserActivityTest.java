/*
 * Robolectric tests that put a one-color photo into PhotoSession, start EraserActivity, then drive
 * it with made-up touches and button clicks and read pixels of the draw view's final bitmap.
 * create only builds the activity; open also runs the main looper one second ahead and waits for
 * imageLoaded, because the image only loads after that delay. drag sends one down, some moves and
 * one up event to a view. Static fields (EraserActivity.bgBitmap, resultWidth and the stores'
 * resultBitmap) outlive the activity, so tests read results from them after save.
 */
package app.eraser;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static app.Images.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.home.DripStore;
import app.home.NeonActivity;
import app.home.NeonStore;
import com.motioneff.pixsedit.R;
import motion.MotionActivity;
import session.PhotoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The photo is 200 by 200; with its margin it fills the 320 by 320 working image, covering about
 * 48 to 272 on both axes. Touch points on the drawing view are working-image pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserActivityTest {
    /**
     * RED and NEAR_RED differ only in the red channel, by 10; the auto-erase test relies on that
     * gap being inside the threshold and on BLUE being outside it.
     */
    private static final int RED = 0xFFC80000, NEAR_RED = 0xFFD20000, BLUE = 0xFF0000C8;

    /**
     * Returns a new opaque 200 by 200 bitmap; callers may paint over it before opening.
     */
    private static Bitmap photo(int color) {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        return photo;
    }

    /**
     * The photo must be in PhotoSession before setup, which runs create, start and resume.
     * openFrom decides which screen's store gets the result on save.
     */
    private static EraserActivity create(Bitmap photo, String openFrom) {
        PhotoSession.setSourceBitmap(RuntimeEnvironment.getApplication(), photo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EraserActivity.class).putExtra("openFrom", openFrom);
        return Robolectric.buildActivity(EraserActivity.class, intent).setup().get();
    }

    private static EraserActivity open(Bitmap photo, String openFrom) throws InterruptedException {
        EraserActivity eraser = create(photo, openFrom);
        // Loading starts only after a delay on the main looper, so without this idle imageLoaded
        // never turns true and await would not return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> eraser.imageLoaded);
        return eraser;
    }

    /** Touches down at the first point, moves through the others and lifts at the last. */
    private static void drag(View view, float... points) {
        // Points are x, y pairs and at least one pair is needed. With a single pair the loop is
        // skipped and the stroke is a down and up at the same spot.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        for (int i = 2; i < points.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, points[i], points[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1], 0));
    }

    /**
     * Coordinates are in the 320 by 320 working image, not in the 200 by 200 photo.
     */
    private static int pixel(EraserActivity eraser, int x, int y) {
        return eraser.drawView.getFinalBitmap().getPixel(x, y);
    }

    private static int alpha(EraserActivity eraser, int x, int y) {
        return Color.alpha(pixel(eraser, x, y));
    }

    @Test
    public void opensTheBackgroundAndImportAfterOneSecondAndWarnsBefore() throws Exception {
        EraserActivity eraser = create(photo(RED), "openFromNeon");
        // The looper has not advanced yet, so no background is set.
        assertNull(eraser.bgImageView.getDrawable());
        // A tool tapped before the image has loaded only shows the warning toast.
        eraser.eraseButton.performClick();
        assertEquals(eraser.getString(R.string.import_img_warning), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> eraser.imageLoaded);
        assertNotNull(eraser.bgImageView.getDrawable());
        assertNotNull(EraserActivity.bgBitmap);
        // 160,160 lies inside the photo area (48 to 272) and 10,10 lies in the transparent margin.
        assertEquals(RED, pixel(eraser, 160, 160));
        assertEquals(0, alpha(eraser, 10, 10));
        // resultWidth keeps the photo's 200, not the working image's 320.
        assertEquals(200, EraserActivity.resultWidth);

        // The reset clears the earlier toast, so the later assertion proves that a new one was
        // shown.
        ShadowToast.reset();
        PhotoSession.setSourceBitmap(eraser, null);
        // With no source bitmap and no openFrom extra, the import dialog closes by itself, no draw
        // view is built and the warning appears without any tap.
        EraserActivity empty = Robolectric.buildActivity(EraserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog importing = ShadowDialog.getLatestDialog();
        await(() -> !importing.isShowing());
        assertNull(empty.drawView);
        assertFalse(empty.imageLoaded);
        assertEquals(empty.getString(R.string.import_img_warning), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eraseFollowsTheOffsetRadiusAndBrushAndRestoreBringsItBack() throws Exception {
        EraserActivity eraser = open(photo(RED), "openFromNeon");
        eraser.eraseButton.performClick();
        eraser.radiusSeekBar.setProgress(10);
        // Progress 150 is taken as no offset here, so 180 puts the brush centre 30 pixels below
        // the touch. The stroke at y 130 clears y 160 and 168, which is 8 from the centre, and
        // leaves 130 and 174, which is 14 away.
        eraser.eraseOffsetSeekBar.setProgress(150 + 30);
        drag(eraser.drawView, 100, 130, 200, 130);
        assertEquals(0, alpha(eraser, 150, 160));
        assertEquals(0, alpha(eraser, 150, 168));
        assertEquals(255, alpha(eraser, 150, 130));
        assertEquals(255, alpha(eraser, 150, 174));
        // A round brush keeps the corners of its square; a square brush clears them.
        drag(eraser.drawView, 100, 190);
        // The single touch at 100,190 clears around 100,220. 108,228 is about 11.3 from the
        // centre, outside a radius of 10 but inside its square.
        assertEquals(0, alpha(eraser, 100, 220));
        assertEquals(255, alpha(eraser, 108, 228));
        // After this click the brush is square, so the same corner offset (208,228 around 200,220)
        // is cleared.
        eraser.brushButton.performClick();
        drag(eraser.drawView, 200, 190);
        assertEquals(0, alpha(eraser, 208, 228));

        // Restore repaints the photo's own pixels along a stroke, so the cleared line comes back
        // as RED.
        eraser.restoreButton.performClick();
        drag(eraser.drawView, 100, 130, 200, 130);
        assertEquals(RED, pixel(eraser, 150, 160));
    }

    @Test
    public void autoErasesTheTouchedAreaWithinTheThreshold() throws Exception {
        Bitmap photo = photo(RED);
        Paint paint = new Paint();
        paint.setColor(BLUE);
        // The right half of the photo, working x about 160 to 272, becomes BLUE.
        new Canvas(photo).drawRect(100, 0, 200, 200, paint);
        paint.setColor(NEAR_RED);
        // The top-left 50 by 50 corner becomes NEAR_RED, working pixels about 48 to 104.
        new Canvas(photo).drawRect(0, 0, 50, 50, paint);
        EraserActivity eraser = open(photo, "openFromNeon");
        eraser.autoButton.performClick();
        drag(eraser.drawView, 100, 200);
        // Auto erase runs off the touch handler and sets busy while working, so pixels are read
        // only once busy is false.
        await(() -> !eraser.drawView.busy);
        assertEquals(0, alpha(eraser, 100, 200));
        // 60,60 is in the NEAR_RED corner. It is cleared because its color is within the threshold
        // of the red that was touched.
        assertEquals(0, alpha(eraser, 60, 60));
        // BLUE at 230,160 is outside the threshold and keeps its exact color.
        assertEquals(BLUE, pixel(eraser, 230, 160));
    }

    @Test
    public void lassoCutsInsideOrOutsideThePath() throws Exception {
        EraserActivity eraser = open(photo(RED), "openFromNeon");
        eraser.lassoButton.performClick();
        // Inside cut clears what the closed path encloses (the square 100 to 220). Outside cut,
        // used next, clears what lies beyond the larger square 70 to 250.
        eraser.insideCutLayout.performClick();
        drag(eraser.drawView, 100, 100, 220, 100, 220, 220, 100, 220);
        assertEquals(0, alpha(eraser, 160, 160));
        assertEquals(255, alpha(eraser, 80, 80));
        eraser.outsideCutLayout.performClick();
        drag(eraser.drawView, 70, 70, 250, 70, 250, 250, 70, 250);
        assertEquals(255, alpha(eraser, 80, 80));
        // 60,60 lies inside the photo but outside the second path, so only the outside cut clears
        // it.
        assertEquals(0, alpha(eraser, 60, 60));
    }

    /**
     * Builds one event with a pointer per x, y pair, with ids 0 upwards, for pinch gestures that
     * the one-pointer obtain cannot make.
     */
    private static MotionEvent touch(int action, float... points) {
        int count = points.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[2 * i];
            coords[i].y = points[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void zoomPansAndPinchesTheContainerUntilADrawingToolIsChosen() throws Exception {
        EraserActivity eraser = open(photo(RED), "openFromNeon");
        eraser.zoomButton.performClick();
        ViewGroup container = eraser.mainLayout;
        container.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        container.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 120));
        // Panning moves the container by the drag delta: 130 minus 100 and 120 minus 100.
        assertEquals(30f, container.getTranslationX(), 0.01f);
        assertEquals(20f, container.getTranslationY(), 0.01f);
        // The second pointer goes down at index 1, 100 pixels from the first.
        container.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130, 120, 230, 120));
        // The gap grows from 100 to 200, so the container's scale doubles to 2.
        container.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 120, 330, 120));
        container.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 120));
        assertEquals(2f, container.getScaleX(), 0.01f);
        assertEquals(2f, container.getScaleY(), 0.01f);
        // currentIndex of -1 shows that no history step was added, so zoom gestures do not draw.
        assertEquals(-1, eraser.drawView.currentIndex);

        eraser.eraseButton.performClick();
        eraser.radiusSeekBar.setProgress(10);
        container.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
        container.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 50));
        // With a drawing tool chosen the container no longer pans, and its translation stays at
        // 30.
        assertEquals(30f, container.getTranslationX(), 0.01f);
        // At scale 2 a radius of 10 screen pixels is 5 image pixels.
        drag(eraser.drawView, 100, 160, 200, 160);
        // The line at y 160 clears y 164 and keeps y 167, which fits a 5-pixel radius.
        assertEquals(0, alpha(eraser, 150, 164));
        assertEquals(255, alpha(eraser, 150, 167));
    }

    /**
     * Undo and redo finish asynchronously, so this waits until the draw view's index reaches the
     * expected step.
     */
    private static void step(EraserActivity eraser, View button, int index) throws InterruptedException {
        button.performClick();
        await(() -> eraser.drawView.currentIndex == index);
    }

    /**
     * The two counters must show the undo and redo counts, and each button is enabled only when
     * its count is above zero.
     */
    private static void assertHistory(EraserActivity eraser, int undo, int redo) {
        assertEquals(String.valueOf(undo), eraser.undoText.getText().toString());
        assertEquals(String.valueOf(redo), eraser.redoText.getText().toString());
        assertEquals(undo > 0, eraser.undoButton.isEnabled());
        assertEquals(redo > 0, eraser.redoButton.isEnabled());
    }

    @Test
    public void undoAndRedoStepThroughTheHistory() throws Exception {
        EraserActivity eraser = open(photo(RED), "openFromNeon");
        eraser.eraseButton.performClick();
        drag(eraser.drawView, 100, 120, 200, 120);
        drag(eraser.drawView, 100, 200, 200, 200);
        // Two strokes give history indexes 0 and 1, so undo shows 2 and redo shows 0.
        assertHistory(eraser, 2, 0);
        step(eraser, eraser.undoButton, 0);
        assertEquals(0, alpha(eraser, 150, 120));
        assertEquals(255, alpha(eraser, 150, 200));
        assertHistory(eraser, 1, 1);
        // Index -1 is the state before any stroke, with the photo fully restored.
        step(eraser, eraser.undoButton, -1);
        assertEquals(255, alpha(eraser, 150, 120));
        assertHistory(eraser, 0, 2);
        step(eraser, eraser.redoButton, 0);
        step(eraser, eraser.redoButton, 1);
        assertEquals(0, alpha(eraser, 150, 200));
        assertHistory(eraser, 2, 0);
        step(eraser, eraser.undoButton, 0);
        // A new stroke after an undo drops the redo entry. The history keeps two states, the first
        // stroke and this one, and the line at y 200 does not come back.
        drag(eraser.drawView, 100, 160, 200, 160);
        assertEquals(2, eraser.drawView.historyStates.size());
        assertEquals(255, alpha(eraser, 150, 200));
        assertHistory(eraser, 2, 0);
    }

    /**
     * Takes one pixel as a fingerprint of the shown image; the view must hold a BitmapDrawable or
     * the cast fails.
     */
    private static int color(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void backgroundButtonCyclesSixBackgroundsAndThePanelSlides() throws Exception {
        EraserActivity eraser = open(photo(RED), "openFromNeon");
        int[] backgrounds = {R.drawable.tbg1, R.drawable.tbg2, R.drawable.tbg3, R.drawable.tbg4, R.drawable.tbg5, R.drawable.tbg};
        for (int i = 0; i < 6; i++) {
            eraser.bgButton.performClick();
            // After click i the background is backgrounds[i] and the button previews the next one.
            // At i of 5 the preview wraps to index 0, so six clicks make a full cycle.
            int next = BitmapFactory.decodeResource(eraser.getResources(), backgrounds[(i + 1) % 6]).getPixel(0, 0);
            int shown = BitmapFactory.decodeResource(eraser.getResources(), backgrounds[i]).getPixel(0, 0);
            assertEquals(shown, color(eraser.bgImageView));
            assertEquals(shown, EraserActivity.bgBitmap.getPixel(0, 0));
            assertEquals(next, color(eraser.bgButton));
        }

        eraser.upButton.performClick();
        // The panel slides through an animation, so the looper is run one second ahead before
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, eraser.upLayout.getVisibility());
        assertEquals(View.INVISIBLE, eraser.downButtonsLayout.getVisibility());
        eraser.downLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Closing hides the upper panel with GONE, while opening hid the buttons only with
        // INVISIBLE.
        assertEquals(View.GONE, eraser.upLayout.getVisibility());
        assertEquals(View.VISIBLE, eraser.downButtonsLayout.getVisibility());
    }

    @Test
    public void saveHandsTheCutOutAtThePhotoSizeToTheScreenThatOpenedIt() throws Exception {
        // NeonActivity reads the static photo when it is set up, so the photo must be assigned
        // first.
        NeonActivity.photo = photo(RED);
        NeonActivity neon = Robolectric.buildActivity(NeonActivity.class).setup().get();
        ViewGroup content = neon.findViewById(android.R.id.content);
        content.getChildAt(0).performClick();
        // Robolectric records the request and does not start the eraser, so the test opens one
        // itself with the same openFrom.
        ShadowActivity.IntentForResult request = shadowOf(neon).getNextStartedActivityForResult();
        assertEquals("openFromNeon", request.intent.getStringExtra("openFrom"));
        EraserActivity eraser = open(NeonActivity.photo, "openFromNeon");
        eraser.eraseButton.performClick();
        // The stroke at working y 160 maps to photo row about 100, so photo pixel 100,100 is
        // cleared and 100,20 stays RED.
        drag(eraser.drawView, 100, 160, 220, 160);
        eraser.saveButton.performClick();
        assertTrue(eraser.isFinishing());
        assertEquals(RESULT_OK, shadowOf(eraser).getResultCode());
        Bitmap cutOut = NeonStore.resultBitmap;
        // The saved cut-out is scaled back from the working image to the photo's 200 by 200.
        assertEquals(200, cutOut.getWidth());
        assertEquals(200, cutOut.getHeight());
        assertEquals(0, Color.alpha(cutOut.getPixel(100, 100)));
        assertEquals(RED, cutOut.getPixel(100, 20));
        shadowOf(neon).receiveResult(request.intent, RESULT_OK, null);
        // Delivering the result makes the Neon screen show the same bitmap object that the eraser
        // stored.
        assertSame(cutOut, ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap());

        // Without any erasing the centre keeps its color, which shows that each openFrom value
        // routes the result to its own store.
        open(photo(BLUE), "openFromDrip").saveButton.performClick();
        assertEquals(BLUE, DripStore.resultBitmap.getPixel(100, 100));
        open(photo(RED), "openFromMotion").saveButton.performClick();
        assertEquals(RED, MotionActivity.resultBitmap.getPixel(100, 100));
    }

    @Test
    public void backAsksFirstAndLeavesWithoutAResult() throws Exception {
        EraserActivity eraser = open(photo(RED), "openFromNeon");
        // The first back press only asks. "No" closes the dialog and keeps the activity open, and
        // "yes" finishes it without setting a result.
        eraser.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.no).performClick();
        assertFalse(ask.isShowing());
        assertFalse(eraser.isFinishing());
        eraser.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(eraser.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(eraser).getResultCode());
    }
}
