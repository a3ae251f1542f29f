/*
 * Static helpers that convert dp to pixels, decode images from a Uri or a resource with optional
 * scaling, and mask one bitmap with another's alpha.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding, scaling and combining for the home screen and the cut-out editor.
 */
public class BitmapUtils {

    public static int dpToPx(Context context, float dp) {
        // Rounds rather than truncates: 15 dp at density 1.5 is 22.5, which becomes 23 pixels.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The image at the Uri, decoded and scaled down to fit within maxWidth by maxHeight. */
    public static Bitmap decodeBitmap(Context context, Uri uri, float maxWidth, float maxHeight) throws IOException {
        Bitmap bitmap;
        // The stream is closed before any scaling, whether decoding worked or not.
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(stream);
        }
        // A null bitmap means the data could not be decoded as an image.
        if (bitmap == null) {
            throw new IOException("Not an image: " + uri);
        }
        // The smaller ratio keeps the aspect: 4000 by 3000 into 1000 by 1000 gives min(0.25,
        // 0.333) = 0.25, so 1000 by 750.
        float scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        // Images already within bounds come back as decoded; nothing is ever scaled up.
        if (scale >= 1f) {
            return bitmap;
        }
        // Math.max(1, ...) keeps each side at least one pixel: a 10000 by 1 strip scaled by 0.01
        // stays 1 pixel high.
        return resizeBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)));
    }

    public static Bitmap loadBitmap(Context context, Uri uri, float maxWidth, float maxHeight) throws IOException {
        return decodeBitmap(context, uri, maxWidth, maxHeight);
    }

    /** A drawable resource scaled to width by height. */
    public static Bitmap decodeScaledResource(Context context, int resId, int width, int height) {
        return resizeBitmap(loadBitmap(context, resId), width, height);
    }

    public static Bitmap loadBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // The true flag asks for bilinear filtering, which is smoother when shrinking.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The source at its own size, kept only where the cut-out is opaque. */
    public static Bitmap combineBitmaps(Bitmap source, Bitmap cutout) {
        // The result is always ARGB_8888, so it can hold alpha whatever the source's config.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, 0f, 0f, null);
        Paint mask = new Paint();
        // DST_IN keeps what is already drawn and multiplies its alpha by the cut-out's alpha, so
        // transparent cut-out pixels clear the source there.
        mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The cut-out is drawn unscaled at the top left, so it lines up pixel for pixel with the
        // source only when both are the same size.
        canvas.drawBitmap(cutout, 0f, 0f, mask);
        return result;
    }
}
