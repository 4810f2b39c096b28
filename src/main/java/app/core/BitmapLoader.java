/*
 * Turns files and drawables into bitmaps sized for display. A path is decoded in two passes:
 * loadBitmapSized reads only the bounds to pick a power-of-two sample size, then decodes.
 * fitBitmap scales and optionally crops to the exact target, and scaleBitmapCutByCenter chains
 * both. Each step returns a new bitmap and recycles intermediates it made itself.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Decodes, scales and crops bitmaps for the lock page, the gallery and the bitmap caches. Decoding
 * failures (missing file, out of memory) give null.
 */
public class BitmapLoader {

    private static Logger log = Logs.getLogger(BitmapLoader.class);

    /**
     * Draws the drawable into a new bitmap of its intrinsic size, so the caller may recycle the
     * result without touching the drawable.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A drawable without an intrinsic size reports -1; clamping to 1 keeps createBitmap from
        // rejecting a zero or negative size.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap loadBitmap(String path) {
        return loadBitmapSized(path, 0, 0);
    }

    /**
     * Decodes with the largest power-of-two sample size that still leaves the image at least
     * width x height; 0 for either size decodes at full size.
     */
    public static Bitmap loadBitmapSized(String path, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sampleSize = 1;
            if (width > 0 && height > 0) {
                // Doubles while the next halving still meets both sizes. Example: 4000x3000 for
                // 1080x720 accepts 2 (2000x1500), then 4 gives 1000, below 1080, so 2 stays. A
                // missing file leaves outWidth at -1 and the loop never runs.
                while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                    sampleSize *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            log.error(LogTag.zhangyiming, e);
        } catch (OutOfMemoryError e) {
            log.error(LogTag.zhangyiming, "decode out of memory", e);
        }
        return null;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Scales the bitmap to fit width x height. With cutByCenter it is scaled to cover the size and
     * the centre is cut out; otherwise it is scaled to lie inside it. recycleSource recycles the
     * given bitmap when a new one was made.
     */
    public static Bitmap fitBitmap(Bitmap bitmap, int width, int height, boolean cutByCenter, boolean recycleSource) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // Example: 2000x1500 into 1080x720 gives scaleX 0.54 and scaleY 0.48; cover takes 0.54
        // (1080x810), fit takes 0.48 (960x720).
        float scaleX = width * 1f / bitmap.getWidth();
        float scaleY = height * 1f / bitmap.getHeight();
        float scale = cutByCenter ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        int scaledWidth = Math.max(Math.round(bitmap.getWidth() * scale), 1);
        int scaledHeight = Math.max(Math.round(bitmap.getHeight() * scale), 1);
        Bitmap result = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        if (cutByCenter) {
            Bitmap scaled = result;
            // Cuts the centred window: 1080x810 loses 45 rows at top and bottom to give 1080x720.
            // The min calls keep the window inside when rounding leaves the scaled bitmap a pixel
            // short.
            result = Bitmap.createBitmap(scaled, (scaledWidth - Math.min(width, scaledWidth)) / 2,
                    (scaledHeight - Math.min(height, scaledHeight)) / 2,
                    Math.min(width, scaledWidth), Math.min(height, scaledHeight));
            // The intermediate is recycled only if it is neither the crop result nor the caller's
            // bitmap, which createScaledBitmap can return unchanged.
            if (scaled != result && scaled != bitmap) {
                scaled.recycle();
            }
        }
        // Skipped when no new bitmap was made, so the caller never gets back a recycled bitmap.
        if (recycleSource && result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Decodes the file near width x height, then scales it to cover that size and cuts out the
     * centre. Callers pass true for filter; the scaling is always filtered.
     */
    public static Bitmap scaleBitmapCutByCenter(String path, int width, int height, boolean filter) {
        Bitmap bitmap = loadBitmapSized(path, width, height);
        if (bitmap == null) {
            return null;
        }
        return fitBitmap(bitmap, width, height, true, true);
    }
}
