/*
 * run does the bitmap work on whatever thread calls it and passes all view work to the UI thread.
 * It reads the photo through PhotoSession and keeps its original size in the static resultWidth
 * and resultHeight. The working image and the static restore shader are made before any view. The
 * UI block makes the views and then dismisses the progress dialog, whether or not a photo was
 * found.
 */
package helpers;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.eraser.EraserActivity;

import drawing.DrawingView;

import session.PhotoSession;

import utils.BitmapUtils;

/**
 * Imports the session's photo into the eraser. The worker thread builds the working image: the
 * photo with a transparent margin, which the save crops off again, scaled to the screen area. The
 * UI thread then adds the drawing view and the restore indicator and closes the dialog.
 */
public class ImportTask implements Runnable {
    public final EraserActivity activity;
    public final ProgressDialog dialog;

    public ImportTask(EraserActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        final EraserActivity activity = this.activity;
        final Bitmap source = PhotoSession.getSourceBitmap(activity);
        Bitmap working = null;
        if (source != null) {
            activity.sourceBitmap = source;
            EraserActivity.resultWidth = source.getWidth();
            EraserActivity.resultHeight = source.getHeight();
            // A margin of 42 dp, in pixels, is added on every side, so the padded size is the
            // source size plus twice the margin.
            int margin = BitmapUtils.dpToPx(activity, 42.0F);
            Bitmap padded = Bitmap.createBitmap(source.getWidth() + 2 * margin, source.getHeight() + 2 * margin, Bitmap.Config.ARGB_8888);
            new Canvas(padded).drawBitmap(source, margin, margin, null);
            // One factor for both axes keeps the aspect ratio, and min makes the image fit both
            // limits. Example: padded 1200x800 on a 1080 by 1500 area gives min(0.9, 1.875) = 0.9,
            // so 1080x720.
            float scale = Math.min((float) activity.screenWidth / padded.getWidth(), (float) activity.availableHeight / padded.getHeight());
            working = BitmapUtils.resizeBitmap(padded, Math.round(padded.getWidth() * scale), Math.round(padded.getHeight() * scale));
            // The shader wraps the same working image the drawing view starts from, so restore
            // strokes paint back its exact pixels.
            EraserActivity.shader = new BitmapShader(working, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
        final Bitmap image = working;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (image != null) {
                    // Added before the drawing view, so the RelativeLayout draws it underneath; it
                    // starts hidden.
                    activity.restoreIndicator = new ImageView(activity);
                    activity.restoreIndicator.setImageBitmap(image);
                    activity.restoreIndicator.setAlpha(0.3f);
                    activity.restoreIndicator.setVisibility(View.GONE);
                    activity.mainLayout.addView(activity.restoreIndicator, centered(image));
                    DrawingView drawView = new DrawingView(activity, image);
                    // The new view takes the sliders' current positions as its brush radius and
                    // threshold.
                    drawView.brushRadius = activity.radiusSeekBar.getProgress();
                    drawView.threshold = activity.thresholdSeekBar.getProgress();
                    drawView.historyListener = new HistoryCallback(activity);
                    activity.mainLayout.addView(drawView, centered(image));
                    // drawView is set last, so other code sees null until the view is fully set up
                    // and in the layout.
                    activity.drawView = drawView;
                }
                // Dismissed in every case, so the dismiss listener always runs and sets
                // imageLoaded.
                ImportTask.this.dialog.dismiss();
            }
        });
    }

    /**
     * The layout size equals the image size, so touch points in DrawingView are image pixels; both
     * views are centered so the indicator lines up.
     */
    private static RelativeLayout.LayoutParams centered(Bitmap image) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(image.getWidth(), image.getHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }
}
