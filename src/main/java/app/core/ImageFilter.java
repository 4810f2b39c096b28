/*
 * Defines a named image filter that takes a bitmap and returns a bitmap.
 */
package app.core;

import android.graphics.Bitmap;

public interface ImageFilter {
    String getName();

    Bitmap applyFilter(Bitmap bitmap);
}
