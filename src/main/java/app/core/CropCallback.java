/*
 * Lets a caller of the crop operation react to its outcome without blocking; both arguments are
 * declared non-null.
 */
package app.core;

import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * Result of GestureCropImageView.cropAndSaveImage: the Uri the cropped picture was written to, or
 * the failure. Both are called on the main thread.
 */
public interface CropCallback {
    void onBitmapCropped(@NonNull Uri resultUri);

    void onCropFailure(@NonNull Throwable t);
}
