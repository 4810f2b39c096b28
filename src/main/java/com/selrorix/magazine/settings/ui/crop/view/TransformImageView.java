/*
 * Holds the shown picture, the matrix that places it and the output Uri, and gives subclasses
 * basic scale and translate operations on that matrix. setImageUri decodes in an AsyncTask. On
 * success the bitmap is set and onImageLaidOut lets a subclass fit it; on failure the listener
 * gets the exception. postScale reports the new scale to the listener, while postTranslate and
 * setImageMatrixValues report nothing.
 */
package com.selrorix.magazine.settings.ui.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image view that shows one picture through a matrix (scale and translation) and loads it from a
 * Uri in the background, telling its listener when the picture is ready or could not be read.
 */
public class TransformImageView extends ImageView {
    /**
     * The single source of the transform: every change edits it and then hands it to ImageView,
     * which follows it only because the constructor sets ScaleType.MATRIX.
     */
    protected final Matrix currentMatrix = new Matrix();
    /**
     * Reused by getCurrentScale so that reading the scale allocates nothing.
     */
    private final float[] matrixValues = new float[9];
    protected Bitmap bitmap;
    protected Uri outputUri;
    protected TransformImageListener transformImageListener;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        this.transformImageListener = listener;
    }

    /**
     * Loads the picture at imageUri (file:// or content://), sampled down to about the screen's
     * size; outputUri is where a later crop is written.
     */
    public void setImageUri(final Uri imageUri, Uri outputUri) {
        // Stored before the load starts; cropAndSaveImage reads it later.
        this.outputUri = outputUri;
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    // Sampling is bounded by the screen's size, not the view's.
                    return decode(imageUri, metrics.widthPixels, metrics.heightPixels);
                } catch (Exception e) {
                    // The exception is returned rather than thrown, so onPostExecute tells success
                    // from failure by the result's type.
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof Bitmap) {
                    bitmap = (Bitmap) result;
                    setImageBitmap(bitmap);
                    // Fitting is left to the subclass; the base method does nothing.
                    onImageLaidOut();
                    if (transformImageListener != null) {
                        transformImageListener.onLoadComplete();
                    }
                } else if (transformImageListener != null) {
                    transformImageListener.onLoadFailure((Exception) result);
                }
            }
        }.execute();
    }

    private Bitmap decode(Uri uri, int reqWidth, int reqHeight) throws IOException {
        // The whole stream is read into memory once so that it can be decoded twice, first for
        // bounds only and then for pixels.
        byte[] data = readAll(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // A bounds pass that yields 0 or less means the data is not a decodable image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Cannot decode " + uri);
        }
        // Halves the picture while both sides stay at least the screen's size.
        int sampleSize = 1;
        // Example: an 8000x6000 picture on a 1080x1920 screen. One halving gives 4000x3000, still
        // at least screen size, so the sample size becomes 2. A second halving would give a height
        // of 1500, below 1920, so it stops at 2.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // A null from the full decode is also turned into an IOException.
        if (result == null) {
            throw new IOException("Cannot decode " + uri);
        }
        return result;
    }

    private byte[] readAll(Uri uri) throws IOException {
        // file Uris are opened directly by path. Other schemes go through the ContentResolver,
        // whose null result is checked next.
        InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Appends 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            // The input is closed even when reading fails.
            in.close();
        }
    }

    /**
     * Called once a new picture is set; subclasses place it.
     */
    protected void onImageLaidOut() {
    }

    public float getCurrentScale() {
        currentMatrix.getValues(matrixValues);
        // Only the X scale is read; it equals the Y scale because all scaling here is uniform.
        return matrixValues[Matrix.MSCALE_X];
    }

    protected void setImageMatrixValues(Matrix matrix) {
        // Copies the given matrix into currentMatrix and applies it, without notifying the
        // listener.
        currentMatrix.set(matrix);
        setImageMatrix(currentMatrix);
    }

    protected void postScale(float deltaScale, float px, float py) {
        // A zero factor is ignored; it would collapse the picture and leave the matrix impossible
        // to invert for cropping.
        if (deltaScale != 0) {
            currentMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(currentMatrix);
            if (transformImageListener != null) {
                transformImageListener.onScale(getCurrentScale());
            }
        }
    }

    protected void postTranslate(float dx, float dy) {
        // A zero move is skipped, which avoids a needless matrix update.
        if (dx != 0 || dy != 0) {
            currentMatrix.postTranslate(dx, dy);
            setImageMatrix(currentMatrix);
        }
    }

    /**
     * Neither view here calls onRotate; the others are called from setImageUri, postScale and
     * onImageLaidOut.
     */
    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(@NonNull Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }
}
