/*
 * Key-to-bitmap store that MagazineBitmapCache reads and fills using content file paths.
 */
package app.core;

import android.graphics.Bitmap;

public interface BitmapCache2 {

    Bitmap getBitmap(String key);

    void clear();

    void putBitmap(String key, Bitmap bitmap);

}
