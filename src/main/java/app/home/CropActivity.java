/*
 * Decodes the image named by the cropUri extra and shows it in a CropView under an OK button.
 * CropView records a drag rectangle in view coordinates. saveCrop asks it for imageRect, which
 * maps that rectangle back through the inverted image matrix into bitmap pixels. It then cuts the
 * bitmap, writes cropped.png to the cache folder and returns the file Uri with RESULT_OK. A decode
 * failure closes the screen before any view is made.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.BaseActivity;

import utils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the image at extra cropUri. Dragging over it marks a rectangle; done writes that part, or
 * the whole image when none is marked, as a PNG in the cache folder and returns it under
 * croppedUri. Back cancels.
 */
public class CropActivity extends BaseActivity {
    public Bitmap bitmap;
    public CropView cropView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            this.bitmap = BitmapUtils.decodeBitmap(this, Uri.parse(getIntent().getStringExtra("cropUri")), 4096f, 4096f);
        } catch (IOException e) {
            e.printStackTrace();
            // setResult is never called on this path, so the caller gets RESULT_CANCELED; the
            // return keeps onCreate from using a null bitmap.
            finish();
            return;
        }
        this.cropView = new CropView(this);
        this.cropView.setImageBitmap(this.bitmap);
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropActivity.this.saveCrop();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(done);
        // Width -1 is MATCH_PARENT; height 0 with weight 1 gives the crop view all the height left
        // below the button.
        layout.addView(this.cropView, new LinearLayout.LayoutParams(-1, 0, 1f));
        setContentView(layout);
    }

    public final void saveCrop() {
        // Starts as the whole bitmap, so with no marked rectangle the full image is written.
        Bitmap cropped = this.bitmap;
        Rect rect = this.cropView.imageRect();
        if (rect != null) {
            // imageRect has already clipped the rectangle to the bitmap, so these bounds fit
            // within it.
            cropped = Bitmap.createBitmap(this.bitmap, rect.left, rect.top, rect.width(), rect.height());
        }
        // The file name is fixed, so each save overwrites the previous crop.
        File file = new File(getCacheDir(), "cropped.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // On a write error the screen stays open and no result is set.
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("croppedUri", Uri.fromFile(file)));
        finish();
    }

    /** The image, fitted to the view, with the dragged rectangle drawn over it. */
    public class CropView extends ImageView {
        private final RectF dragRect = new RectF();
        private final Paint paint = new Paint();

        public CropView(Context context) {
            super(context);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(4f);
            this.paint.setColor(Color.YELLOW);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only ACTION_DOWN starts a new zero-size rectangle at the finger; every other action,
            // moves and up alike, drags the far corner while the start corner stays fixed.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.dragRect.set(event.getX(), event.getY(), event.getX(), event.getY());
            } else {
                this.dragRect.right = event.getX();
                this.dragRect.bottom = event.getY();
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawRect(this.dragRect, this.paint);
        }

        /** The dragged rectangle in image pixels, clipped to the image; null when none is marked. */
        public Rect imageRect() {
            // Works on a copy so the drawn rectangle is unchanged; sort makes left <= right and
            // top <= bottom whichever way the drag went.
            RectF rect = new RectF(this.dragRect);
            rect.sort();
            Matrix inverse = new Matrix();
            // The image matrix maps bitmap pixels to view coordinates, so its inverse maps the
            // drag back to pixels. Example: with scale 0.5 and left offset 40, view x 140 maps to
            // (140 - 40) / 0.5 = 200.
            getImageMatrix().invert(inverse);
            inverse.mapRect(rect);
            Rect pixels = new Rect();
            rect.round(pixels);
            // isEmpty catches a tap without a drag, which rounds to zero width or height.
            // intersect clips to the bitmap and is false when the drag lies wholly outside it.
            // Both cases give null, so the whole image is saved.
            if (pixels.isEmpty() || !pixels.intersect(0, 0, CropActivity.this.bitmap.getWidth(), CropActivity.this.bitmap.getHeight())) {
                return null;
            }
            return pixels;
        }
    }
}
