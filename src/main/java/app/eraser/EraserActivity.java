/*
 * Hosts the image-erasing screen. onCreate binds the layout's views and listeners, then a delayed
 * task sets a background image and starts ImportTask on a worker thread behind a progress dialog.
 * onClick sends each tool button to a DrawingView mode (0 zoom, 1 erase, 2 auto, 3 lasso, 4
 * restore), calling showToolPanel, then resetToolStyles, then animateBottomPanel, in that order.
 * Undo and redo run on the UI thread while a worker thread keeps a progress dialog open for about
 * half a second. Saving merges the edited result with sourceBitmap and hands it to the calling
 * screen through a static field chosen by the openFrom extra.
 */
package app.eraser;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.motioneff.pixsedit.R;

import motion.MotionActivity;

import helpers.AutoSeekListener;
import helpers.EraseSeekListener;
import helpers.ImportDismissListener;
import helpers.ImportTask;
import helpers.LassoSeekListener;
import helpers.RadiusSeekListener;
import helpers.ThresholdSeekListener;
import utils.BitmapUtils;

import app.home.NeonStore;
import app.home.DripStore;

import drawing.DrawingView;
import drawing.ToolHelper;
import drawing.ZoomTouchListener;

import utils.CrashHandler;

import base.BaseActivity;

@SuppressLint("WrongConstant")
public class EraserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static fields belong to the class, so they persist from one activity instance to the next;
     * bgBitmap is set to the full decode of the background currently shown in bgImageView.
     */
    public static Bitmap bgBitmap;
    /**
     * Holds the last saved result; the save case also copies it into the static field of the
     * screen named by openFrom.
     */
    public static Bitmap resultBitmap;
    /**
     * Position in the six-step background cycle of the btn_bg case, valid from 1 to 6; onCreate
     * resets it to 1 so a value left by an earlier instance does not carry over.
     */
    public static int bgIndex = 1;
    /**
     * Size the saved bitmap is scaled back to; this class only reads resultWidth and resultHeight,
     * so they must hold the target size before save is tapped.
     */
    public static int resultWidth;
    public static int resultHeight;
    /**
     * Recycled and set to null in onDestroy, so the next instance starts with null rather than a
     * recycled bitmap.
     */
    public static Bitmap cachedBitmap;
    public static BitmapShader shader;
    public RelativeLayout autoButtonLayout;
    public RelativeLayout autoLayout;
    public ImageView autoButton;
    public TextView autoCaption;
    public TextView autoLabel;
    public ImageView backButton;
    public RelativeLayout bwLayout;
    public ImageView bgButton;
    public ImageView brushButton;
    public ImageView bgImageView;
    public RelativeLayout colorLayout;
    public ImageView undoButton;
    public ImageView redoButton;
    public TextView redoText;
    public TextView undoText;
    /**
     * Shared hint area: the erase, lasso and restore cases each write their instruction into
     * descText and animate this layout, but only while initialState is true.
     */
    public RelativeLayout descLayout;
    public TextView descText;
    public RelativeLayout downLayout;
    public RelativeLayout downButtonsLayout;
    public ImageView eraseButton;
    public TextView eraseCaption;
    public TextView eraseLabel;
    public RelativeLayout eraseButtonLayout;
    public SeekBar eraseOffsetSeekBar;
    public ToolHelper auxHelper;
    public TextView headerText;
    public RelativeLayout insideCutLayout;
    public RelativeLayout outsideCutLayout;
    public LinearLayout lassoCutLayout;
    public ImageView lassoButton;
    public TextView lassoCaption;
    public TextView lassoLabel;
    public RelativeLayout lassoButtonLayout;
    public SeekBar lassoOffsetSeekBar;
    public RelativeLayout lassoLayout;
    public RelativeLayout mainLayout;
    public SeekBar radiusSeekBar;
    public ImageView restoreButton;
    public TextView restoreCaption;
    public TextView restoreLabel;
    public RelativeLayout restoreButtonLayout;
    public ImageView restoreIndicator;
    public TextView zoomCaption;
    public TextView zoomLabel;
    public ImageView zoomButton;
    public ImageView saveButton;
    /**
     * Starts true, but onCreate sets it to false before the delayed task and before any click can
     * be handled; the hint animations in onClick and animateBottomPanel run only while it is true.
     */
    public boolean initialState = true;
    public boolean imageLoaded = false;
    public RelativeLayout seekContainer;
    public RelativeLayout offsetLayout;
    public LinearLayout offsetSeekLayout;
    public LinearLayout thresholdLayout;
    public SeekBar thresholdSeekBar;
    public SeekBar autoOffsetSeekBar;
    public Animation slideUpAnimation;
    public ImageView upButton;
    public RelativeLayout upLayout;
    public RelativeLayout upArrowLayout;
    public Animation slideDownAnimation;
    public Animation scaleAnimation;
    /**
     * Value of the openFrom intent extra; the save case compares it case-insensitively to pick the
     * caller's store.
     */
    public String openFrom;
    /**
     * Not assigned in this class; onClick refuses every action except back while it is null.
     */
    public DrawingView drawView;
    public Bitmap sourceBitmap;
    /**
     * Target size for decoding background drawables, set in onCreate; availableHeight is the
     * screen height minus 120 dp.
     */
    public int screenWidth;
    public int availableHeight;

    public View[] toolLayers = new View[5];
    public View[] toolButtonLayers = new View[5];

    @Override
    public final void onBackPressed() {
        // Asks for confirmation before leaving. The dialog cannot be cancelled, so only its no
        // button, which just dismisses it, or its yes button, which dismisses it and finishes the
        // activity, can close it.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_unsaved_work);
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // Integer division runs first. A 1080 px wide screen gives 10 * 90 = 900 px, not 972.
        window.setLayout((metrics.widthPixels / 100) * 90, WindowManager.LayoutParams.WRAP_CONTENT);
        // Makes the dialog window's background transparent, so the area around the layout's
        // content shows through.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.findViewById(R.id.no).setOnClickListener(new DismissClickListener(dialog));
        dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before finish avoids leaving a showing dialog attached to an activity
                // that is finishing.
                dialog.dismiss();
                EraserActivity.this.finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Until drawView exists, every action except back only shows a warning toast; this also
        // keeps the cases below from dereferencing a null drawView.
        if (this.drawView == null && view.getId() != R.id.btn_back) {
            Toast.makeText(EraserActivity.this, getResources().getString(R.string.import_img_warning), Toast.LENGTH_SHORT).show();
            return;
        }

        switch (view.getId()) {
            // Three ids lead to the auto tool, mode 2. The click from auto_btn_lay1 leaves the
            // bottom panel as it is; the other two slide it down.
            case R.id.auto_btn_lay1:
            case R.id.rel_auto_btn:
            case R.id.btn_auto:
                // showToolPanel reads drawView's offset and mainLayout's scale, so it runs before
                // the mode changes; resetToolStyles follows it and returns every tool icon and
                // text to its default look.
                showToolPanel(R.id.lay_auto_btn);
                this.resetToolStyles();
                this.drawView.setDrawEnabled(true);
                // Clears the ZoomTouchListener that the zoom case may have installed on
                // mainLayout.
                this.mainLayout.setOnTouchListener(null);
                this.drawView.setMODE(2);
                // Invalidating makes the view redraw for the mode just set.
                this.drawView.invalidate();
                if (view.getId() != R.id.auto_btn_lay1) {
                    this.animateBottomPanel(false);
                }
                break;

            case R.id.btn_back:
                onBackPressed();
                break;

            // Each tap shows the drawable for the current index and advances it, in the cycle
            // tbg1, tbg2, tbg3, tbg4, tbg5, tbg and back to tbg1, while the button previews the
            // next one. For example, bgIndex 5 shows tbg5, sets the index to 6 and puts tbg on the
            // button. An index outside 1 to 6 returns without any change.
            case R.id.btn_bg: {
                int index = EraserActivity.bgIndex;

                Bitmap bitmap;
                if (index == 1) {
                    EraserActivity.bgIndex = 2;
                    // The view drops the previous background before the next one is decoded, so it
                    // does not hold both bitmaps at once.
                    this.bgImageView.setImageBitmap(null);
                    // The view gets a decode sized against screenWidth and availableHeight, while
                    // bgBitmap gets a separate full decode through loadBitmap.
                    this.bgImageView.setImageBitmap(BitmapUtils.decodeScaledResource(this, R.drawable.tbg1, this.screenWidth, this.availableHeight));
                    this.bgButton.setImageResource(R.drawable.tbg2);
                    bitmap = BitmapUtils.loadBitmap(EraserActivity.this, R.drawable.tbg1);
                } else if (index == 2) {
                    EraserActivity.bgIndex = 3;
                    this.bgImageView.setImageBitmap(null);
                    this.bgImageView.setImageBitmap(BitmapUtils.decodeScaledResource(this, R.drawable.tbg2, this.screenWidth, this.availableHeight));
                    this.bgButton.setImageResource(R.drawable.tbg3);
                    bitmap = BitmapUtils.loadBitmap(EraserActivity.this, R.drawable.tbg2);
                } else if (index == 3) {
                    EraserActivity.bgIndex = 4;
                    this.bgImageView.setImageBitmap(null);
                    this.bgImageView.setImageBitmap(BitmapUtils.decodeScaledResource(this, R.drawable.tbg3, this.screenWidth, this.availableHeight));
                    this.bgButton.setImageResource(R.drawable.tbg4);
                    bitmap = BitmapUtils.loadBitmap(EraserActivity.this, R.drawable.tbg3);
                } else if (index == 4) {
                    EraserActivity.bgIndex = 5;
                    this.bgImageView.setImageBitmap(null);
                    this.bgImageView.setImageBitmap(BitmapUtils.decodeScaledResource(this, R.drawable.tbg4, this.screenWidth, this.availableHeight));
                    this.bgButton.setImageResource(R.drawable.tbg5);
                    bitmap = BitmapUtils.loadBitmap(EraserActivity.this, R.drawable.tbg4);
                } else if (index == 5) {
                    EraserActivity.bgIndex = 6;
                    this.bgImageView.setImageBitmap(null);
                    this.bgImageView.setImageBitmap(BitmapUtils.decodeScaledResource(this, R.drawable.tbg5, this.screenWidth, this.availableHeight));
                    this.bgButton.setImageResource(R.drawable.tbg);
                    bitmap = BitmapUtils.loadBitmap(EraserActivity.this, R.drawable.tbg5);
                } else {
                    if (index != 6) {
                        return;
                    }

                    EraserActivity.bgIndex = 1;
                    this.bgImageView.setImageBitmap(null);
                    this.bgImageView.setImageBitmap(BitmapUtils.decodeScaledResource(this, R.drawable.tbg, this.screenWidth, this.availableHeight));
                    this.bgButton.setImageResource(R.drawable.tbg1);
                    bitmap = BitmapUtils.loadBitmap(EraserActivity.this, R.drawable.tbg);
                }

                // Stores the full-size copy of the background now on screen; the return ends
                // onClick the same way break would.
                EraserActivity.bgBitmap = bitmap;
                return;
            }

            // Toggles the brush shape. circleBrush flips, brushDirty is set with it, and the
            // button icon becomes ic_square for false or ic_circles for true.
            case R.id.btn_brush:
                if (this.drawView != null) {
                    if (this.drawView.circleBrush) {
                        this.drawView.circleBrush = false;
                        this.drawView.brushDirty = true;
                        this.drawView.invalidate();
                        this.brushButton.setImageResource(R.drawable.ic_square);
                    } else {
                        this.drawView.circleBrush = true;
                        this.drawView.brushDirty = true;
                        this.brushButton.setImageResource(R.drawable.ic_circles);
                        this.drawView.invalidate();
                    }
                }
                break;

            // Erase tool, mode 1. The click from erase_btn_lay1 leaves the bottom panel as it is;
            // the other ids slide it down.
            case R.id.btn_erase:
            case R.id.erase_btn_lay1:
            case R.id.rel_erase_btn:
                showToolPanel(R.id.lay_erase_btn);
                this.resetToolStyles();
                this.drawView.setDrawEnabled(true);
                this.mainLayout.setOnTouchListener(null);
                this.drawView.setMODE(1);
                this.drawView.invalidate();
                if (view.getId() != R.id.erase_btn_lay1) {
                    this.animateBottomPanel(false);
                }

                // While initialState is true, hides the colour hint, shows descLayout with the
                // drag instruction and its scale animation, and stops the animation on the erase
                // button layout.
                if (this.initialState) {
                    this.colorLayout.setVisibility(View.GONE);
                    this.colorLayout.clearAnimation();
                    this.descText.setText(getResources().getString(R.string.drag_color));
                    this.descLayout.setVisibility(View.VISIBLE);
                    this.descLayout.startAnimation(this.scaleAnimation);
                    this.eraseButtonLayout.clearAnimation();
                }
                break;

            // Lasso tool, mode 3. It also shows offsetLayout, which the inside and outside cut
            // choices show as well.
            case R.id.btn_lasso:
            case R.id.lasso_btn_lay1:
            case R.id.rel_lasso_btn:
                this.offsetLayout.setVisibility(View.VISIBLE);
                showToolPanel(R.id.lay_lasso_btn);
                this.resetToolStyles();
                this.drawView.setDrawEnabled(true);
                this.mainLayout.setOnTouchListener(null);
                this.drawView.setMODE(3);
                this.drawView.invalidate();
                if (view.getId() != R.id.lasso_btn_lay1) {
                    this.animateBottomPanel(false);
                }

                if (this.initialState) {
                    this.lassoLayout.setVisibility(View.GONE);
                    this.lassoLayout.clearAnimation();
                    this.descText.setText(getResources().getString(R.string.msg_draw_lasso));
                    this.descLayout.setVisibility(View.VISIBLE);
                    this.descLayout.startAnimation(this.scaleAnimation);
                    this.lassoButtonLayout.clearAnimation();
                }
                break;

            // Redo shows a progress dialog that cannot be cancelled. A worker thread posts the
            // actual redo to the UI thread, sleeps 500 ms and then dismisses the dialog, so the
            // dialog stays up for about half a second even when the redo finishes sooner.
            case R.id.btn_redo: {
                ProgressDialog progress = ProgressDialog.show(this, "", this.getString(R.string.redoing) + "...", true);
                progress.setCancelable(false);
                (new Thread(
                        new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    EraserActivity.this.runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public final void run() {
                                                    DrawingView drawing = EraserActivity.this.drawView;
                                                    // busy is cleared before the history check, whether
                                                    // or not a redo is possible.
                                                    drawing.busy = false;
                                                    Log.i("testings", (drawing.currentIndex + 1 >= drawing.historyStates.size())
                                                            + " Curindx " + drawing.currentIndex + " " + drawing.historyStates.size());
                                                    // Redo happens only while a later history state
                                                    // exists. With currentIndex 0 and three history
                                                    // states, the index moves to 1, 2 undo steps are
                                                    // reported, and the redo count is redoStates.size()
                                                    // minus 2.
                                                    if (drawing.currentIndex + 1 < drawing.historyStates.size()) {
                                                        // The view is reset to baseBitmap before the index
                                                        // moves and applyHistoryState runs.
                                                        drawing.setImageBitmap(drawing.baseBitmap);
                                                        ++drawing.currentIndex;
                                                        drawing.applyHistoryState();
                                                        DrawingView.HistoryListener listener = drawing.historyListener;
                                                        if (listener != null) {
                                                            int undoCount = drawing.currentIndex + 1;
                                                            listener.updateUndo(true, undoCount);
                                                            int redoCount = drawing.redoStates.size() - (drawing.currentIndex + 1);
                                                            listener.updateRedo(true, redoCount);
                                                        }

                                                        // Reaching the last state (index 2 of 3 in the
                                                        // example) disables redo through the listener.
                                                        if (drawing.currentIndex + 1 >= drawing.historyStates.size()) {
                                                            if (listener != null) {
                                                                int redoCount = drawing.redoStates.size() - (drawing.currentIndex + 1);
                                                                listener.updateRedo(false, redoCount);
                                                            }
                                                        }
                                                    }

                                                }
                                            });
                                    // The sleep starts after posting, so it overlaps the UI-thread
                                    // work. An interruption is printed and the dialog is still
                                    // dismissed.
                                    Thread.sleep(500L);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                progress.dismiss();
                            }
                        })).start();
                break;
            }

            // Restore tool, mode 4. It shares the erase offset seek bar in showToolPanel and is
            // the only tool that shows restoreIndicator.
            case R.id.btn_restore:
            case R.id.rel_restore_btn:
            case R.id.restore_btn_lay1:
                showToolPanel(R.id.lay_restore_btn);
                this.resetToolStyles();
                this.drawView.setDrawEnabled(true);
                this.mainLayout.setOnTouchListener(null);
                this.drawView.setMODE(4);
                this.drawView.invalidate();
                if (view.getId() != R.id.restore_btn_lay1) {
                    this.animateBottomPanel(false);
                }

                // While initialState is true, swaps the black-and-white hint for the drag
                // instruction in descLayout and stops the restore button layout's animation.
                if (this.initialState) {
                    this.bwLayout.setVisibility(View.GONE);
                    this.bwLayout.clearAnimation();
                    this.descText.setText(getResources().getString(R.string.drag_bw));
                    this.descLayout.setVisibility(View.VISIBLE);
                    this.descLayout.startAnimation(this.scaleAnimation);
                    this.restoreButtonLayout.clearAnimation();
                }
                break;

            // Undo uses the same progress-dialog and worker-thread pattern as redo, including the
            // 500 ms sleep before the dialog is dismissed.
            case R.id.btn_undo: {
                ProgressDialog progress = ProgressDialog.show(this, "", this.getString(R.string.undoing) + "...", true);
                progress.setCancelable(false);
                (new Thread(
                        new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    EraserActivity.this.runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public final void run() {
                                                    DrawingView drawing = EraserActivity.this.drawView;
                                                    drawing.busy = false;

                                                    // The reset to baseBitmap happens before the index
                                                    // check, so it runs even when nothing is left to
                                                    // undo.
                                                    drawing.setImageBitmap(drawing.baseBitmap);
                                                    Log.i("testings", "Performing UNDO Curindx " + drawing.currentIndex + "  " + drawing.historyStates.size());
                                                    // With currentIndex 0, the step moves to -1 and 0
                                                    // undo steps are reported, and the check below then
                                                    // disables undo. At -1, no step is taken.
                                                    if (drawing.currentIndex >= 0) {
                                                        --drawing.currentIndex;
                                                        drawing.applyHistoryState();
                                                        Log.i("testings", " Curindx " + drawing.currentIndex + "  " + drawing.historyStates.size());
                                                        DrawingView.HistoryListener listener = drawing.historyListener;
                                                        if (listener != null) {
                                                            int undoCount = drawing.currentIndex + 1;
                                                            listener.updateUndo(true, undoCount);
                                                            int redoCount = drawing.redoStates.size() - (drawing.currentIndex + 1);
                                                            listener.updateRedo(true, redoCount);
                                                        }

                                                        int index = drawing.currentIndex;
                                                        if (index < 0) {
                                                            if (listener != null) {
                                                                listener.updateUndo(false, index + 1);
                                                            }
                                                        }
                                                    }

                                                }
                                            });
                                    Thread.sleep(500L);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                progress.dismiss();
                            }
                        })).start();
                break;
            }

            // The only case that slides the bottom panel up; the tool cases and rel_down slide it
            // down.
            case R.id.btn_up:
                this.animateBottomPanel(true);
                break;

            // Zoom, mode 0, is the only tool that disables drawing and gives mainLayout a
            // ZoomTouchListener. showToolPanel skips applyScale for this id.
            case R.id.btn_zoom:
            case R.id.rel_zoom_btn:
            case R.id.zoom_btn_lay1:
                this.drawView.setDrawEnabled(false);
                this.mainLayout.setOnTouchListener(new ZoomTouchListener());
                showToolPanel(R.id.lay_zoom_btn);
                this.resetToolStyles();
                this.drawView.setMODE(0);
                this.drawView.invalidate();
                if (view.getId() != R.id.zoom_btn_lay1) {
                    this.animateBottomPanel(false);
                }
                break;

            // Choosing the inside or outside cut sets drawView's cut side, shows offsetLayout and
            // stops the animations on both choices.
            case R.id.inside_cut_lay:
                this.offsetLayout.setVisibility(View.VISIBLE);
                this.drawView.setCutInside(true);
                this.insideCutLayout.clearAnimation();
                this.outsideCutLayout.clearAnimation();
                break;

            case R.id.outside_cut_lay:
                this.offsetLayout.setVisibility(View.VISIBLE);
                this.drawView.setCutInside(false);
                this.insideCutLayout.clearAnimation();
                this.outsideCutLayout.clearAnimation();
                break;

            // Slides the bottom panel down; animateBottomPanel ignores this while initialState is
            // true.
            case R.id.rel_down:
                this.animateBottomPanel(false);
                break;

            case R.id.save_image_btn:
                // A null final bitmap finishes without setting a result, so the caller receives
                // the default RESULT_CANCELED.
                resultBitmap = this.drawView.getFinalBitmap();
                if (resultBitmap != null) {
                    try {
                        // Pad by a margin, crop the margin off again and scale back to the original size
                        int transparentMargin = BitmapUtils.dpToPx(this, 42.0F);
                        // With a margin of 84 px (42 dp at density 2) and resultWidth 500, the
                        // bitmap is resized to 668 px wide, cropped from x 84 for 500 px, then
                        // scaled to exactly resultWidth by resultHeight.
                        resultBitmap = BitmapUtils.resizeBitmap(resultBitmap, resultWidth + transparentMargin + transparentMargin, resultHeight + transparentMargin + transparentMargin);
                        resultBitmap = Bitmap.createBitmap(resultBitmap, transparentMargin, transparentMargin, resultBitmap.getWidth() - (transparentMargin + transparentMargin), resultBitmap.getHeight() - (transparentMargin + transparentMargin));
                        resultBitmap = Bitmap.createScaledBitmap(resultBitmap, resultWidth, resultHeight, true);
                        // combineBitmaps takes sourceBitmap and the scaled result; its output
                        // replaces resultBitmap and is what the caller receives.
                        resultBitmap = BitmapUtils.combineBitmaps(this.sourceBitmap, resultBitmap);
                        // The openFrom extra picks which caller's static field receives the
                        // result. For any other value, the result stays only in
                        // EraserActivity.resultBitmap, and RESULT_OK is still set.
                        if (this.openFrom.equalsIgnoreCase("openFromNeon")) {
                            NeonStore.resultBitmap = resultBitmap;
                        } else if (this.openFrom.equalsIgnoreCase("openFromDrip")) {
                            DripStore.resultBitmap = resultBitmap;
                        } else if (this.openFrom.equalsIgnoreCase("openFromMotion")) {
                            MotionActivity.resultBitmap = resultBitmap;
                        }
                        this.setResult(RESULT_OK);
                        this.finish();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                } else {
                    this.finish();
                }
                break;
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and full-screen requests come before setContentView, because a window feature
        // must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_eraser_option);
        // Installs a CrashHandler bound to this activity as the process-wide handler for uncaught
        // exceptions on threads that have none of their own.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        Intent intent = getIntent();
        // Null when the intent carries no openFrom extra.
        this.openFrom = intent.getStringExtra("openFrom");
        // Each animation is loaded once and reused: animateBottomPanel replaces the listener on
        // these same Animation objects on every call, and several views share scaleAnimation.
        this.slideUpAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.anim_slide_up);
        this.slideDownAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.anim_slide_down);
        this.scaleAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.anim_scale_anim);
        this.upArrowLayout = (RelativeLayout) this.findViewById(R.id.up_rel_arrow);
        this.autoLayout = (RelativeLayout) this.findViewById(R.id.rel_auto);
        this.colorLayout = (RelativeLayout) this.findViewById(R.id.rel_color);
        this.bwLayout = (RelativeLayout) this.findViewById(R.id.rel_bw);
        this.lassoLayout = (RelativeLayout) this.findViewById(R.id.rel_lasso);
        RelativeLayout zoomLayout = (RelativeLayout) this.findViewById(R.id.rel_zoom);
        this.descLayout = (RelativeLayout) this.findViewById(R.id.rel_desc);
        this.offsetLayout = (RelativeLayout) this.findViewById(R.id.offset_seekbar_lay);
        this.seekContainer = (RelativeLayout) this.findViewById(R.id.rel_seek_container);
        this.autoButtonLayout = (RelativeLayout) this.findViewById(R.id.rel_auto_btn);
        this.eraseButtonLayout = (RelativeLayout) this.findViewById(R.id.rel_erase_btn);
        this.restoreButtonLayout = (RelativeLayout) this.findViewById(R.id.rel_restore_btn);
        this.lassoButtonLayout = (RelativeLayout) this.findViewById(R.id.rel_lasso_btn);
        RelativeLayout zoomButtonLayout = (RelativeLayout) this.findViewById(R.id.rel_zoom_btn);
        this.headerText = (TextView) this.findViewById(R.id.headertext);
        this.descText = (TextView) this.findViewById(R.id.txt_desc);
        this.mainLayout = (RelativeLayout) this.findViewById(R.id.main_rel);
        this.thresholdLayout = (LinearLayout) this.findViewById(R.id.lay_threshold_seek);
        this.offsetSeekLayout = (LinearLayout) this.findViewById(R.id.lay_offset_seek);
        this.lassoCutLayout = (LinearLayout) this.findViewById(R.id.lay_lasso_cut);
        this.insideCutLayout = (RelativeLayout) this.findViewById(R.id.inside_cut_lay);
        this.outsideCutLayout = (RelativeLayout) this.findViewById(R.id.outside_cut_lay);
        this.undoButton = (ImageView) this.findViewById(R.id.btn_undo);
        this.redoButton = (ImageView) this.findViewById(R.id.btn_redo);
        this.upButton = (ImageView) this.findViewById(R.id.btn_up);
        this.upLayout = (RelativeLayout) this.findViewById(R.id.rv_up);
        this.downButtonsLayout = (RelativeLayout) this.findViewById(R.id.rel_down_btns);
        this.downLayout = (RelativeLayout) this.findViewById(R.id.rel_down);
        this.autoButton = (ImageView) this.findViewById(R.id.btn_auto);
        this.eraseButton = (ImageView) this.findViewById(R.id.btn_erase);
        this.restoreButton = (ImageView) this.findViewById(R.id.btn_restore);
        this.lassoButton = (ImageView) this.findViewById(R.id.btn_lasso);
        this.zoomButton = (ImageView) this.findViewById(R.id.btn_zoom);
        this.backButton = (ImageView) this.findViewById(R.id.btn_back);
        this.saveButton = (ImageView) this.findViewById(R.id.save_image_btn);
        this.bgButton = (ImageView) this.findViewById(R.id.btn_bg);
        this.brushButton = (ImageView) this.findViewById(R.id.btn_brush);
        this.bgImageView = (ImageView) this.findViewById(R.id.tbg_img);
        this.undoText = (TextView) this.findViewById(R.id.txt_undo);
        this.redoText = (TextView) this.findViewById(R.id.txt_redo);
        this.upButton.setOnClickListener(this);
        this.downLayout.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.undoButton.setOnClickListener(this);
        this.redoButton.setOnClickListener(this);
        // Undo and redo start disabled; this class enables them only through code that calls
        // setImageAndTextOnUi.
        this.undoButton.setEnabled(false);
        this.redoButton.setEnabled(false);
        this.saveButton.setOnClickListener(this);
        this.bgButton.setOnClickListener(this);
        this.eraseButton.setOnClickListener(this);
        this.autoButton.setOnClickListener(this);
        this.lassoButton.setOnClickListener(this);
        this.restoreButton.setOnClickListener(this);
        this.zoomButton.setOnClickListener(this);
        this.insideCutLayout.setOnClickListener(this);
        this.outsideCutLayout.setOnClickListener(this);
        // Both arrays are filled in the order auto, erase, restore, lasso, zoom.
        this.toolLayers[0] = this.findViewById(R.id.lay_auto_btn);
        this.toolLayers[1] = this.findViewById(R.id.lay_erase_btn);
        this.toolLayers[2] = this.findViewById(R.id.lay_restore_btn);
        this.toolLayers[3] = this.findViewById(R.id.lay_lasso_btn);
        this.toolLayers[4] = this.findViewById(R.id.lay_zoom_btn);
        this.toolButtonLayers[0] = this.findViewById(R.id.auto_btn_lay1);
        this.toolButtonLayers[1] = this.findViewById(R.id.erase_btn_lay1);
        this.toolButtonLayers[2] = this.findViewById(R.id.restore_btn_lay1);
        this.toolButtonLayers[3] = this.findViewById(R.id.lasso_btn_lay1);
        this.toolButtonLayers[4] = this.findViewById(R.id.zoom_btn_lay1);
        this.eraseOffsetSeekBar = (SeekBar) this.findViewById(R.id.offset_seekbar);
        this.autoOffsetSeekBar = (SeekBar) this.findViewById(R.id.offset_seekbar1);
        this.lassoOffsetSeekBar = (SeekBar) this.findViewById(R.id.offset_seekbar2);
        // Each offset seek bar gets its own listener class, and each listener receives this
        // activity.
        this.eraseOffsetSeekBar.setOnSeekBarChangeListener(new EraseSeekListener(this));
        this.autoOffsetSeekBar.setOnSeekBarChangeListener(new AutoSeekListener(this));
        this.lassoOffsetSeekBar.setOnSeekBarChangeListener(new LassoSeekListener(this));
        this.radiusSeekBar = (SeekBar) this.findViewById(R.id.radius_seekbar);
        this.radiusSeekBar.setOnSeekBarChangeListener(new RadiusSeekListener(this));
        this.thresholdSeekBar = (SeekBar) this.findViewById(R.id.threshold_seekbar);
        this.thresholdSeekBar.setOnSeekBarChangeListener(new ThresholdSeekListener(this));
        this.autoLabel = (TextView) this.findViewById(R.id.txt_auto1);
        this.lassoLabel = (TextView) this.findViewById(R.id.txt_lasso1);
        this.eraseLabel = (TextView) this.findViewById(R.id.txt_erase1);
        this.restoreLabel = (TextView) this.findViewById(R.id.txt_restore1);
        this.zoomLabel = (TextView) this.findViewById(R.id.txt_zoom1);
        this.autoCaption = (TextView) this.findViewById(R.id.auto_txt);
        this.lassoCaption = (TextView) this.findViewById(R.id.txt_lasso);
        this.eraseCaption = (TextView) this.findViewById(R.id.erase_txt);
        this.restoreCaption = (TextView) this.findViewById(R.id.restore_txt);
        this.zoomCaption = (TextView) this.findViewById(R.id.zoom_txt);
        // Set false before the delayed task and before any click, so the delayed task takes the
        // tbg branch, and the hint code runs only if something sets the flag back to true.
        this.initialState = false;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        this.screenWidth = displayMetrics.widthPixels;
        // 120 dp is taken off the height. At density 3 on a 1920 px tall screen, this leaves 1920
        // - 360 = 1560 px.
        this.availableHeight = screenHeight - BitmapUtils.dpToPx(this, 120.0F);
        // The static index would otherwise carry over from an earlier instance; 1 matches the tbg
        // background set by the delayed task, whose next tap shows tbg1.
        bgIndex = 1;
        // The background and the import start one second after onCreate, posted to mainLayout's
        // message queue.
        this.mainLayout.postDelayed(
                new Runnable() {
                    @Override
                    public final void run() {
                        // The tbg3 branch runs only if initialState is true again by then;
                        // otherwise the screen starts on tbg.
                        if (EraserActivity.this.initialState) {
                            EraserActivity.this.bgImageView.setImageBitmap(BitmapUtils.decodeScaledResource(EraserActivity.this, R.drawable.tbg3, EraserActivity.this.screenWidth, EraserActivity.this.availableHeight));
                            EraserActivity.bgBitmap = BitmapUtils.loadBitmap(EraserActivity.this, R.drawable.tbg3);
                        } else {
                            EraserActivity.this.bgImageView.setImageBitmap(BitmapUtils.decodeScaledResource(EraserActivity.this, R.drawable.tbg, EraserActivity.this.screenWidth, EraserActivity.this.availableHeight));
                            EraserActivity.bgBitmap = BitmapUtils.loadBitmap(EraserActivity.this, R.drawable.tbg);
                        }

                        // imageLoaded is cleared just before the import starts.
                        EraserActivity.this.imageLoaded = false;
                        // The dialog cannot be cancelled and is handed to ImportTask on a worker
                        // thread; when it is dismissed, ImportDismissListener runs with this
                        // activity.
                        ProgressDialog progress = ProgressDialog.show(EraserActivity.this, "", EraserActivity.this.getResources().getString(R.string.importing_image), true);
                        progress.setCancelable(false);
                        (new Thread(new ImportTask(EraserActivity.this, progress))).start();
                        progress.setOnDismissListener(new ImportDismissListener(EraserActivity.this));
                    }
                }, 1000L);
    }

    /**
     * Sets up the options area for one tool id. The matching offset seek bar shows drawView's
     * offset plus 150 (an offset of -20 shows as progress 130). One of the offset, threshold and
     * lasso-cut groups becomes visible, and the header text is set. drawView must be non-null,
     * which the guard in onClick ensures.
     */
    public final void showToolPanel(int layoutId) {
        if (layoutId == R.id.lay_erase_btn) {
            this.eraseOffsetSeekBar.setProgress(this.drawView.getOffset() + 150);
            this.offsetSeekLayout.setVisibility(View.VISIBLE);
            this.thresholdLayout.setVisibility(View.GONE);
            this.lassoCutLayout.setVisibility(View.GONE);
            this.headerText.setText(getResources().getString(R.string.erase));
        }

        if (layoutId == R.id.lay_auto_btn) {
            this.autoOffsetSeekBar.setProgress(this.drawView.getOffset() + 150);
            this.offsetSeekLayout.setVisibility(View.GONE);
            this.thresholdLayout.setVisibility(View.VISIBLE);
            this.lassoCutLayout.setVisibility(View.GONE);
            this.headerText.setText(getResources().getString(R.string.auto));
        }

        if (layoutId == R.id.lay_lasso_btn) {
            this.lassoOffsetSeekBar.setProgress(this.drawView.getOffset() + 150);
            this.offsetSeekLayout.setVisibility(View.GONE);
            this.thresholdLayout.setVisibility(View.GONE);
            this.lassoCutLayout.setVisibility(View.VISIBLE);
            this.headerText.setText(getResources().getString(R.string.lasso));
        }

        // Restore reuses the erase seek bar and offset group, so both tools show and change the
        // same control.
        if (layoutId == R.id.lay_restore_btn) {
            this.eraseOffsetSeekBar.setProgress(this.drawView.getOffset() + 150);
            this.offsetSeekLayout.setVisibility(View.VISIBLE);
            this.thresholdLayout.setVisibility(View.GONE);
            this.lassoCutLayout.setVisibility(View.GONE);
            this.headerText.setText(getResources().getString(R.string.restore));
        }

        // Zoom hides all three option groups and sets no seek bar.
        if (layoutId == R.id.lay_zoom_btn) {
            this.offsetSeekLayout.setVisibility(View.GONE);
            this.thresholdLayout.setVisibility(View.GONE);
            this.lassoCutLayout.setVisibility(View.GONE);
            this.headerText.setText(getResources().getString(R.string.zoom));
        }

        // restoreIndicator is shown only for restore and hidden for every other id.
        if (layoutId == R.id.lay_restore_btn) {
            this.restoreIndicator.setVisibility(View.VISIBLE);
        } else {
            this.restoreIndicator.setVisibility(View.GONE);
        }

        // Every tool except zoom passes mainLayout's current horizontal scale to drawView, so the
        // view gets the scale the layout has when zoom mode is left.
        if (layoutId != R.id.lay_zoom_btn) {
            this.drawView.applyScale(this.mainLayout.getScaleX());
        }

    }

    /**
     * With show true, upLayout slides in only when it is not already visible. With show false, it
     * slides out only when initialState is false and upLayout is visible. Repeated calls in the
     * same direction therefore do nothing.
     */
    public final void animateBottomPanel(boolean show) {
        if (show) {
            if (this.upLayout.getVisibility() != View.VISIBLE) {
                this.upLayout.setVisibility(View.VISIBLE);
                this.upLayout.startAnimation(this.slideUpAnimation);
                // The listener is attached right after start and still gets onAnimationEnd,
                // because the animation runs on later frames; each call replaces any listener left
                // by an earlier call.
                this.slideUpAnimation.setAnimationListener(
                        new Animation.AnimationListener() {
                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            @SuppressLint("WrongConstant")
                            public void onAnimationEnd(Animation animation) {
                                // Once the panel is up, the down buttons are hidden. In the
                                // initial state, the up-arrow hint also gives way to the auto
                                // hint, and the auto button is enabled and animated.
                                EraserActivity.this.downButtonsLayout.setVisibility(View.INVISIBLE);
                                if (EraserActivity.this.initialState) {
                                    EraserActivity.this.upArrowLayout.setVisibility(View.GONE);
                                    EraserActivity.this.upArrowLayout.clearAnimation();
                                    EraserActivity.this.autoLayout.setVisibility(View.VISIBLE);
                                    EraserActivity.this.autoLayout.startAnimation(EraserActivity.this.scaleAnimation);
                                    EraserActivity.this.autoButton.setEnabled(true);
                                    EraserActivity.this.autoButtonLayout.startAnimation(EraserActivity.this.scaleAnimation);
                                }

                            }
                        });
            }
        } else if (!this.initialState && this.upLayout.getVisibility() == View.VISIBLE) {
            // Same order as above: start the shared slide-down animation, then replace its
            // listener.
            this.upLayout.startAnimation(this.slideDownAnimation);
            this.slideDownAnimation.setAnimationListener(
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // The down buttons reappear as soon as the slide starts, but upLayout
                            // is set to GONE only when it ends, so the panel stays visible while
                            // it moves.
                            EraserActivity.this.downButtonsLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            EraserActivity.this.upLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
        }

    }

    @Override
    public final void onDestroy() {
        // cachedBitmap is static, so it is recycled and cleared here; otherwise its pixels stay
        // held after the activity is gone.
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        try {
            // The loading dialog is dismissed only when the activity is destroyed without
            // finishing, as on a configuration change. A null drawView throws NullPointerException
            // here, which is caught and printed.
            if (!this.isFinishing() && this.drawView.loadingDialog != null && this.drawView.loadingDialog.isShowing()) {
                this.drawView.loadingDialog.dismiss();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // super.onDestroy runs after the cleanup.
        super.onDestroy();
    }

    /**
     * Can be called from any thread: it posts an ImageTextUpdater to the UI thread, which sets the
     * image resource, enabled state and number text there.
     */
    public final void setImageAndTextOnUi(TextView textView, int textValue, ImageView imageView, int imageResId, boolean enabled) {
        this.runOnUiThread(new ImageTextUpdater(imageView, imageResId, enabled, textView, textValue));
    }

    /**
     * Returns all five tool icons to their default drawables and all ten label and caption texts
     * to black; the tool cases in onClick call it right after showToolPanel.
     */
    public final void resetToolStyles() {
        this.autoButton.setImageResource(R.drawable.ic_auto);
        this.lassoButton.setImageResource(R.drawable.ic_extract);
        this.eraseButton.setImageResource(R.drawable.ic_manual);
        this.restoreButton.setImageResource(R.drawable.ic_restore);
        this.zoomButton.setImageResource(R.drawable.ic_zoom_edit);
        this.autoLabel.setTextColor(getResources().getColor(R.color.colorBlack));
        this.lassoLabel.setTextColor(getResources().getColor(R.color.colorBlack));
        this.eraseLabel.setTextColor(getResources().getColor(R.color.colorBlack));
        this.restoreLabel.setTextColor(getResources().getColor(R.color.colorBlack));
        this.zoomLabel.setTextColor(getResources().getColor(R.color.colorBlack));
        this.autoCaption.setTextColor(getResources().getColor(R.color.colorBlack));
        this.lassoCaption.setTextColor(getResources().getColor(R.color.colorBlack));
        this.eraseCaption.setTextColor(getResources().getColor(R.color.colorBlack));
        this.restoreCaption.setTextColor(getResources().getColor(R.color.colorBlack));
        this.zoomCaption.setTextColor(getResources().getColor(R.color.colorBlack));
    }
}
