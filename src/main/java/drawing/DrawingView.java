/*
 * Keeps three images: baseBitmap as imported, editBitmap as the mutable copy shown and drawn on
 * through editCanvas, and a frozen copy in historyStates after each finished action. Down and move
 * events draw stroke segments from the last point. Up finishes the action with a lasso fill in
 * mode 3 or a worker-thread flood fill in mode 2, then records history and notifies
 * historyListener. applyHistoryState copies the state at currentIndex back into editBitmap, so
 * undo and redo only need to move that index.
 */
package drawing;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.editor.BrushStyle;
import app.eraser.EraserActivity;

import com.motioneff.pixsedit.R;

import java.util.ArrayList;

/**
 * Shows a mutable copy of its bitmap and edits it by touch. Modes: 0 none (touches go to the
 * container), 1 erase along the path, 2 auto erase of the touched colour area, 3 lasso cut,
 * 4 restore of the original along the path. The view is laid out at the bitmap's size, so touch
 * points are bitmap pixels.
 */
public class DrawingView extends ImageView {

    /** Told whether undo and redo are possible, with the counts to show. */
    public interface HistoryListener {
        void updateUndo(boolean enabled, int count);

        void updateRedo(boolean enabled, int count);
    }

    /** The imported image, shown at currentIndex -1. */
    public Bitmap baseBitmap;
    /** The image after each finished action. */
    public ArrayList<Bitmap> historyStates = new ArrayList<>();
    /** The mode of each action in historyStates, so both lists have the same length. */
    public ArrayList<Integer> redoStates = new ArrayList<>();
    /**
     * States after currentIndex can be redone until the next finished action discards them.
     */
    public int currentIndex = -1;
    public HistoryListener historyListener;
    /**
     * Round caps and joins when true, else square caps and miter joins; set brushDirty after
     * changing it so updateBrush applies it to both paints.
     */
    public boolean circleBrush = true;
    public boolean brushDirty = true;
    /** True while an auto erase runs on its worker thread; touches wait for it. */
    public boolean busy;
    public ProgressDialog loadingDialog;
    /** Brush radius and auto threshold, set from their sliders. */
    public int brushRadius, threshold;
    /**
     * Replaced, not edited in place, by every setImageBitmap, and editCanvas is remade with it
     * each time.
     */
    private Bitmap editBitmap;
    private Canvas editCanvas;
    /**
     * offset shifts touches vertically in screen pixels.
     */
    private int mode, offset;
    private boolean drawEnabled = true, cutInside = true;
    private float scale = 1f, lastX, lastY;
    private final Paint erasePaint = new Paint(), restorePaint = new Paint(), cutPaint = new Paint();
    /**
     * Only its path and outlinePaint are used; the path is built on every gesture but filled only
     * in mode 3.
     */
    private final BrushStyle lasso = new BrushStyle();

    public DrawingView(Context context, Bitmap bitmap) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        this.erasePaint.setStyle(Paint.Style.STROKE);
        // CLEAR makes stroked pixels fully transparent instead of painting a colour.
        this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.restorePaint.setStyle(Paint.Style.STROKE);
        // SRC with the shader writes the working image's own pixels, alpha included, where the
        // stroke passes.
        this.restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // The import sets the shader, the working image, just before it makes this view.
        this.restorePaint.setShader(EraserActivity.shader);
        // The default fill style with CLEAR makes every pixel under the lasso area transparent.
        this.cutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.baseBitmap = bitmap;
        setImageBitmap(bitmap);
    }

    /** Shows and edits a mutable copy of the bitmap. */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A mutable ARGB_8888 copy is needed because history states are stored immutable; each
        // call allocates a new bitmap.
        this.editBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.editCanvas = new Canvas(this.editBitmap);
        super.setImageBitmap(this.editBitmap);
    }

    public Bitmap getFinalBitmap() {
        return this.editBitmap;
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    public void setDrawEnabled(boolean enabled) {
        this.drawEnabled = enabled;
    }

    public void setCutInside(boolean cutInside) {
        this.cutInside = cutInside;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** The container's zoom: brush and offset are divided by it to stay the same on screen. */
    public void applyScale(float scale) {
        this.scale = scale;
    }

    /** Shows the state at currentIndex. */
    public void applyHistoryState() {
        // setImageBitmap copies the state, so later strokes never alter the stored history entry.
        setImageBitmap(this.currentIndex < 0 ? this.baseBitmap : this.historyStates.get(this.currentIndex));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch fall through to the container; busy also blocks touches
        // while the flood fill runs.
        if (!this.drawEnabled || this.mode == 0 || this.busy) {
            return false;
        }
        float x = event.getX();
        // offset is in screen pixels and dividing by the zoom turns it into view pixels. Example:
        // offset -150 at scale 2 moves the point 75 px up.
        float y = event.getY() + this.offset / this.scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.lasso.path.reset();
                this.lasso.path.moveTo(x, y);
                // The last point is set before stroke so the first segment starts at the touch
                // point itself.
                this.lastX = x;
                this.lastY = y;
                stroke(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                this.lasso.path.lineTo(x, y);
                stroke(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // Auto erase records history itself once the worker finishes, so it skips the
                // direct addHistoryState call.
                if (this.mode == 2) {
                    autoErase((int) x, (int) y);
                } else {
                    if (this.mode == 3) {
                        this.lasso.path.close();
                        // WINDING fills the lasso's inside and INVERSE_WINDING everything outside
                        // it, so cutInside picks which side is cleared.
                        this.lasso.path.setFillType(this.cutInside ? Path.FillType.WINDING : Path.FillType.INVERSE_WINDING);
                        this.editCanvas.drawPath(this.lasso.path, this.cutPaint);
                    }
                    addHistoryState();
                }
                // Resetting the path removes the lasso outline that onDraw shows.
                this.lasso.path.reset();
                break;
        }
        invalidate();
        return true;
    }

    /** Erases (mode 1) or restores (mode 4) from the last point to this one. */
    private void stroke(float x, float y) {
        if (this.mode == 1 || this.mode == 4) {
            updateBrush();
            Paint paint = this.mode == 1 ? this.erasePaint : this.restorePaint;
            // The width is the brush diameter divided by the zoom, so it looks the same size on
            // screen. Example: radius 20 at scale 2 gives width 20.
            paint.setStrokeWidth(2 * this.brushRadius / this.scale);
            this.editCanvas.drawLine(this.lastX, this.lastY, x, y, paint);
        }
        this.lastX = x;
        this.lastY = y;
    }

    /**
     * Touches the paints only when brushDirty is set, so calling it from every stroke and draw
     * costs little.
     */
    private void updateBrush() {
        if (this.brushDirty) {
            Paint.Cap cap = this.circleBrush ? Paint.Cap.ROUND : Paint.Cap.SQUARE;
            this.erasePaint.setStrokeCap(cap);
            this.restorePaint.setStrokeCap(cap);
            Paint.Join join = this.circleBrush ? Paint.Join.ROUND : Paint.Join.MITER;
            this.erasePaint.setStrokeJoin(join);
            this.restorePaint.setStrokeJoin(join);
            this.brushDirty = false;
        }
    }

    /** Clears the area connected to the point whose colours lie within the threshold of its own. */
    private void autoErase(final int x, final int y) {
        final int width = this.editBitmap.getWidth(), height = this.editBitmap.getHeight();
        // A release outside the bitmap does nothing: no fill and no history entry.
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return;
        }
        // Pixels are copied out on the UI thread, so the worker never touches the shown bitmap;
        // they are written back only in the posted runnable.
        final int[] pixels = new int[width * height];
        this.editBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        this.busy = true;
        this.loadingDialog = ProgressDialog.show(getContext(), "", getContext().getString(R.string.erasing), true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Row-major index. Example: x 5, y 2 in a 100 px wide image gives 205.
                fill(pixels, width, height, y * width + x);
                // post runs on the UI thread, where the bitmap, the history listener and the
                // dialog are touched.
                post(new Runnable() {
                    @Override
                    public void run() {
                        DrawingView.this.editBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                        DrawingView.this.addHistoryState();
                        DrawingView.this.busy = false;
                        DrawingView.this.loadingDialog.dismiss();
                        DrawingView.this.invalidate();
                    }
                });
            }
        }).start();
    }

    /**
     * Iterative flood fill with an explicit stack, so large areas cannot overflow the call stack.
     * seen means each pixel is pushed at most once, so pixels.length slots always suffice. Each
     * popped pixel becomes 0, transparent. Neighbours are compared with the start colour, not with
     * each other, so the fill cannot drift.
     */
    private void fill(int[] pixels, int width, int height, int start) {
        int target = pixels[start];
        boolean[] seen = new boolean[pixels.length];
        int[] stack = new int[pixels.length];
        int size = 0;
        stack[size++] = start;
        seen[start] = true;
        while (size > 0) {
            int p = stack[--size];
            pixels[p] = 0;
            // Left and right are -1 at row edges so the fill does not wrap onto the next row;
            // out-of-range up and down indexes are rejected below. Example: width 100, p 200 is at
            // x 0, so it has no left neighbour.
            int[] neighbours = {p % width > 0 ? p - 1 : -1, p % width < width - 1 ? p + 1 : -1, p - width, p + width};
            for (int n : neighbours) {
                if (n >= 0 && n < pixels.length && !seen[n] && isClose(pixels[n], target)) {
                    seen[n] = true;
                    stack[size++] = n;
                }
            }
        }
    }

    /** True when every channel of the two colours differs by at most the threshold. */
    private boolean isClose(int a, int b) {
        // Shifts 0, 8, 16 and 24 check blue, green, red and alpha. Example: threshold 10, blue 100
        // against 115 differs by 15, so the colours are not close; threshold 0 needs an exact
        // match.
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs(((a >>> shift) & 0xFF) - ((b >>> shift) & 0xFF)) > this.threshold) {
                return false;
            }
        }
        return true;
    }

    /** Ends an action: drops the states after the current one and appends the edited image. */
    private void addHistoryState() {
        // Clearing the sublists drops redo states in place. Example: a new action at index 2 of 5
        // states removes entries 3 and 4.
        this.historyStates.subList(this.currentIndex + 1, this.historyStates.size()).clear();
        this.redoStates.subList(this.currentIndex + 1, this.redoStates.size()).clear();
        // Stored as an immutable copy so later drawing on editBitmap cannot change it.
        this.historyStates.add(this.editBitmap.copy(Bitmap.Config.ARGB_8888, false));
        this.redoStates.add(this.mode);
        this.currentIndex = this.historyStates.size() - 1;
        if (this.historyListener != null) {
            // The undo count is currentIndex + 1, the number of states that can be stepped back; a
            // new action always empties redo.
            this.historyListener.updateUndo(true, this.currentIndex + 1);
            this.historyListener.updateRedo(false, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateBrush();
        // The lasso outline is only drawn on screen and reaches editBitmap only when the finger
        // lifts.
        if (this.mode == 3) {
            canvas.drawPath(this.lasso.path, this.lasso.outlinePaint);
        }
    }
}
