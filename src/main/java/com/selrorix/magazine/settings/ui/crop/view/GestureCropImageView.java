/*
 * Adds crop behaviour to TransformImageView. The crop rectangle is rebuilt whenever the view size
 * or target ratio changes, and each rebuild re-fits the picture through onImageLaidOut, which also
 * resets minScale and maxScale. Touch events drive a pinch detector, clamped to
 * minScale..maxScale, and a scroll detector, both editing currentMatrix. When the finger lifts,
 * the picture is snapped back until it covers the rectangle. Cropping maps the rectangle back to
 * bitmap pixels through the inverse matrix and compresses that region on a background task.
 */
package com.selrorix.magazine.settings.ui.crop.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.core.CropCallback;

/**
 * Crop image view: the picture is moved with one finger and scaled with two, always kept covering
 * the crop rectangle (the target aspect ratio, centred in the view and drawn by the OverlayView);
 * cropAndSaveImage cuts the part of the picture under that rectangle and writes it to the output
 * Uri. Rotation gestures are not offered.
 */
public class GestureCropImageView extends TransformImageView {
    private final RectF cropRect = new RectF();
    /**
     * 16 dp converted to pixels, for example 48 px at density 3. Each edge of the crop rectangle
     * keeps at least this much distance from the view's edge.
     */
    private final float cropPadding;
    private float targetAspectRatio;
    /**
     * maxScale is always minScale times this value, so by default the picture can zoom to ten
     * times its fitting scale.
     */
    private float maxScaleMultiplier = 10;
    /**
     * Length of the snap-back animation in milliseconds. A value of 0 or less makes the snap
     * instant.
     */
    private long wrapCropBoundsAnimDuration = 500;
    /**
     * The scale at which the picture just covers the crop rectangle. It is set in onImageLaidOut
     * and is the lower bound for pinch zoom.
     */
    private float minScale;
    private float maxScale;
    /**
     * The running snap-back animation, or null. A new touch, a re-fit or a crop cancels it.
     */
    private ValueAnimator wrapAnimator;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Package-private so that code in this package can attach the overlay. When it is null, the
     * rectangle is still computed but nothing draws it.
     */
    OverlayView overlayView;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropPadding = 16 * getResources().getDisplayMetrics().density;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getCurrentScale();
                // The resulting scale is clamped, not the factor. For example, at scale 2 with
                // maxScale 2.5 and factor 1.5, the target is 2.5, so postScale receives 1.25
                // around the pinch focus.
                float target = Math.max(minScale, Math.min(maxScale, current * detector.getScaleFactor()));
                postScale(target / current, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector reports the distance as the previous position minus the new one,
                // so the values are negated to move the picture with the finger.
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        });
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        // Rotation gestures are not offered, so there is nothing to switch.
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        updateCropRect();
    }

    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        this.maxScaleMultiplier = maxScaleMultiplier;
        // minScale is 0 until the first fit, so maxScale stays 0 until onImageLaidOut applies the
        // multiplier again.
        maxScale = minScale * maxScaleMultiplier;
    }

    public void setImageToWrapCropBoundsAnimDuration(long duration) {
        this.wrapCropBoundsAnimDuration = duration;
    }

    public void cancelAllAnimations() {
        if (wrapAnimator != null) {
            wrapAnimator.cancel();
            // Cleared so that a second call does nothing.
            wrapAnimator = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangle depends on the view size, so every size change rebuilds it and re-fits the
        // picture.
        updateCropRect();
    }

    /**
     * The largest rectangle of the target aspect ratio (the picture's own when none is set) that
     * fits in the view inside the padding, centred.
     */
    private void updateCropRect() {
        float width = getWidth() - 2 * cropPadding;
        float height = getHeight() - 2 * cropPadding;
        // Before layout, or when the padding takes up the whole view, nothing changes and the
        // previous rectangle stays.
        if (width <= 0 || height <= 0) return;
        // Example: a 1080x1920 view with 48 px padding leaves 984x1824. Ratio 16/9 gives
        // 984x553.5, which fits. Ratio 0.5 gives a height of 1968, which exceeds 1824, so the size
        // becomes 912x1824.
        float ratio = targetAspectRatio > 0 ? targetAspectRatio
                : bitmap != null ? (float) bitmap.getWidth() / bitmap.getHeight() : width / height;
        float cropWidth = width;
        float cropHeight = width / ratio;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * ratio;
        }
        // Centring uses the full view size, so the spare space splits evenly and every side keeps
        // at least the padding.
        float left = (getWidth() - cropWidth) / 2;
        float top = (getHeight() - cropHeight) / 2;
        cropRect.set(left, top, left + cropWidth, top + cropHeight);
        if (overlayView != null) {
            overlayView.setCropRect(cropRect);
        }
        // Re-fitting throws away any zoom or pan the user had made.
        onImageLaidOut();
    }

    /**
     * Scales the picture so it just covers the crop rectangle and centres it there.
     */
    @Override
    protected void onImageLaidOut() {
        // Waits until both the picture and a rectangle exist; whichever of setImageUri and
        // updateCropRect finishes last triggers the fit.
        if (bitmap == null || cropRect.isEmpty()) return;
        cancelAllAnimations();
        // Takes the larger ratio so that both sides are covered. For example, a 2000x1000 picture
        // in a 900x900 rectangle gives max(0.45, 0.9) = 0.9, which draws the picture at 1800x900.
        minScale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
        maxScale = minScale * maxScaleMultiplier;
        Matrix matrix = new Matrix();
        matrix.setScale(minScale, minScale);
        // Places the centre of the scaled picture on the centre of the rectangle.
        matrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * minScale / 2,
                cropRect.centerY() - bitmap.getHeight() * minScale / 2);
        setImageMatrixValues(matrix);
        if (transformImageListener != null) {
            transformImageListener.onScale(getCurrentScale());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no picture loaded, ImageView handles the touch.
        if (bitmap == null) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new touch stops any snap-back, which would otherwise keep overwriting the matrix
            // while the finger drags.
            cancelAllAnimations();
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Coverage is enforced only when the gesture ends, so during the gesture the picture
            // can be dragged off the rectangle.
            setImageToWrapCropBounds(true);
        }
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * Moves (animated or at once) the picture back so that it covers the crop rectangle again.
     */
    private void setImageToWrapCropBounds(boolean animate) {
        if (bitmap == null || cropRect.isEmpty()) return;
        final Matrix target = new Matrix(currentMatrix);
        float current = getCurrentScale();
        // Only a scale that is too small is corrected, around the rectangle's centre; pinch
        // already keeps the scale at or below maxScale.
        if (current < minScale) {
            target.postScale(minScale / current, minScale / current, cropRect.centerX(), cropRect.centerY());
        }
        RectF imageRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        target.mapRect(imageRect);
        float dx = 0;
        float dy = 0;
        // Each axis moves by the gap on one side. For example, a picture left edge at 120 with the
        // crop left at 48 gives dx = -72. Because the scale now covers the rectangle, at most one
        // side per axis can have a gap.
        if (imageRect.left > cropRect.left) {
            dx = cropRect.left - imageRect.left;
        } else if (imageRect.right < cropRect.right) {
            dx = cropRect.right - imageRect.right;
        }
        if (imageRect.top > cropRect.top) {
            dy = cropRect.top - imageRect.top;
        } else if (imageRect.bottom < cropRect.bottom) {
            dy = cropRect.bottom - imageRect.bottom;
        }
        target.postTranslate(dx, dy);
        // Already covering, so no change is made and no animation starts.
        if (target.equals(currentMatrix)) return;
        if (!animate || wrapCropBoundsAnimDuration <= 0) {
            setImageMatrixValues(target);
            return;
        }
        // Animates by blending the nine matrix entries linearly, which holds here because these
        // matrices only scale uniformly and translate.
        final float[] from = new float[9];
        final float[] to = new float[9];
        currentMatrix.getValues(from);
        target.getValues(to);
        // Cancels any previous animation so that two never write the matrix at the same time.
        cancelAllAnimations();
        wrapAnimator = ValueAnimator.ofFloat(0f, 1f);
        wrapAnimator.setDuration(wrapCropBoundsAnimDuration);
        wrapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                float[] values = new float[9];
                for (int i = 0; i < 9; i++) {
                    values[i] = from[i] + (to[i] - from[i]) * fraction;
                }
                Matrix matrix = new Matrix();
                matrix.setValues(values);
                // setImageMatrixValues copies each frame's matrix into currentMatrix.
                setImageMatrixValues(matrix);
            }
        });
        wrapAnimator.start();
    }

    /**
     * Cuts the part of the picture under the crop rectangle and writes it, compressed with format
     * and quality, to the output Uri given with setImageUri; the callback runs on the main thread.
     */
    public void cropAndSaveImage(final Bitmap.CompressFormat format, final int quality, final CropCallback callback) {
        cancelAllAnimations();
        // Snapping instantly fixes the final matrix and guarantees the picture covers the
        // rectangle before the mapping below.
        setImageToWrapCropBounds(false);
        // Captured at call time, so the background task keeps these values even if a new picture
        // loads in the meantime.
        final Bitmap source = bitmap;
        final Uri output = outputUri;
        if (source == null || output == null || cropRect.isEmpty()) {
            // This failure reaches the callback directly on the caller's thread, not through the
            // background task.
            callback.onCropFailure(new IllegalStateException("No picture or output to crop"));
            return;
        }
        Matrix inverse = new Matrix();
        // Inverting maps the on-screen rectangle into bitmap pixels. For example, at scale 0.9 and
        // translation (-360, 510), screen x from 48 to 948 maps to bitmap x from 453.3 to 1453.3.
        currentMatrix.invert(inverse);
        RectF area = new RectF(cropRect);
        inverse.mapRect(area);
        // Rounded and clipped to the bitmap so that createBitmap receives a region inside it.
        final int left = Math.max(0, Math.round(area.left));
        final int top = Math.max(0, Math.round(area.top));
        final int width = Math.min(source.getWidth(), Math.round(area.right)) - left;
        final int height = Math.min(source.getHeight(), Math.round(area.bottom)) - top;
        new AsyncTask<Void, Void, Throwable>() {
            @Override
            protected Throwable doInBackground(Void... params) {
                OutputStream out = null;
                try {
                    Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
                    // file Uris are written directly, with missing parent folders created first;
                    // other schemes go through the ContentResolver.
                    if ("file".equals(output.getScheme())) {
                        File file = new File(output.getPath());
                        File parent = file.getParentFile();
                        if (parent != null && !parent.exists()) {
                            parent.mkdirs();
                        }
                        out = new FileOutputStream(file);
                    } else {
                        out = getContext().getContentResolver().openOutputStream(output);
                    }
                    // A null stream or a failed compress becomes an IOException, so every failure
                    // reaches the callback the same way.
                    if (out == null || !cropped.compress(format, quality, out)) {
                        throw new IOException("Cannot write " + output);
                    }
                    return null;
                } catch (Throwable t) {
                    return t;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }

            @Override
            protected void onPostExecute(Throwable failure) {
                // onPostExecute runs on the main thread, so the callback may touch views.
                if (failure == null) {
                    callback.onBitmapCropped(output);
                } else {
                    callback.onCropFailure(failure);
                }
            }
        }.execute();
    }
}
