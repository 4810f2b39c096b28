/*
 * Wraps the SurfaceTexture in a single Surface created at construction. It answers the
 * SurfaceHolder calls a renderer uses: the frame size, the surface, and locking and posting a
 * canvas. Callbacks, type, format, layout sizing and keep-screen-on are ignored, and isCreating is
 * always false. Callers therefore get no surfaceCreated or surfaceChanged events from this holder
 * and must call setFixedSize themselves when the size changes.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * SurfaceHolder over a TextureView's SurfaceTexture, so the render engine can draw into a
 * TextureView as into a SurfaceView.
 */
public class TextureHolder implements SurfaceHolder {
    private final SurfaceTexture surfaceTexture;
    private final Surface surface;
    private final Rect surfaceFrame = new Rect();

    public TextureHolder(SurfaceTexture surfaceTexture, int width, int height) {
        this.surfaceTexture = surfaceTexture;
        this.surface = new Surface(surfaceTexture);
        setFixedSize(width, height);
    }

    @Override
    public void setFixedSize(int width, int height) {
        // The frame rect and the buffer size are set together, so getSurfaceFrame matches the
        // buffers the Surface produces. For example, 1080 x 1920 gives the frame (0, 0, 1080,
        // 1920).
        surfaceFrame.set(0, 0, width, height);
        surfaceTexture.setDefaultBufferSize(width, height);
    }

    @Override
    public Rect getSurfaceFrame() {
        return surfaceFrame;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public Canvas lockCanvas() {
        // A null dirty rect locks the whole surface.
        return surface.lockCanvas(null);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return surface.lockCanvas(dirty);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        // Each lockCanvas must be followed by this call before the next lock, and the canvas must
        // not be used after posting.
        surface.unlockCanvasAndPost(canvas);
    }
}
