/*
 * TextureView form of the dynamic view that wraps its SurfaceTexture in a TextureHolder and relays
 * create, resize and destroy events to the render engine. load() clears and reloads resources
 * through the shared LockScreenManager renderer, then calls resume(). resume() and pause() attach
 * or detach the engine only while a holder exists, that is, between texture availability and
 * destruction. When the texture is destroyed, the linked image view is made fully visible again.
 * setRenderEngine must be called before the texture becomes available, because that call registers
 * this view as the texture listener.
 */
package com.selrorix.dynamic.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.selrorix.dynamic.engine.ext.engine.ISelrorixDynamicView;
import com.selrorix.render.engine.ext.IRenderEngine;

import java.lang.reflect.Method;

import app.core.AppLogger;
import app.core.ErrorSource;
import app.core.LockScreenManager;
import app.core.LogManager;
import app.core.ReflectionProxy;
import app.core.ScreenRenderer;
import app.core.TextureHolder;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class SelrorixTextureView extends TextureView implements TextureView.SurfaceTextureListener, ISelrorixDynamicView
{
    private static AppLogger log = LogManager.getLogger(SelrorixTextureView.class);
    private IRenderEngine mRendererEngine;
    private ImageView imageView;
    /**
     * Non-null only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed; resume and
     * pause check it before touching the engine.
     */
    private TextureHolder mTextureHolder;
    /**
     * The LockScreenManager singleton, used as the renderer for loading, resuming, clearing and
     * unlock runnables.
     */
    private ScreenRenderer dynamicEngine;

    public SelrorixTextureView(Context context)
    {
        super(context);
        setFocusableInTouchMode(true);
        dynamicEngine = LockScreenManager.getInstance();
    }

    static public boolean isSupported()
    {
        // TextureView requires API level 14, which matches the TargetApi annotation on the class.
        return android.os.Build.VERSION.SDK_INT >= 14;
    }

    @Override
    public void release()
    {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setZOrder(boolean onTop, boolean mediaOverlay)
    {

    }

    @Override
    public void setRenderEngine(IRenderEngine engine)
    {
        this.mRendererEngine = engine;
        this.setOnTouchListener(mRendererEngine);
        setSurfaceTextureListener(this);
    }

    @Override
    public void load(String path, Runnable runnable)
    {
        log.info("load {}", path);
        // Clears the previous resources before the new bundle is loaded. The runnable is handed to
        // loadRes together with the path.
        dynamicEngine.clearRes();
        try
        {
            dynamicEngine.loadRes(path, ScreenRenderer.ResType.res_bundle, runnable);
            // If the texture is not available yet, this resume does nothing.
            resume();
        } catch (Exception e)
        {
            // Load failures are logged and not rethrown, so the caller gets no signal.
            log.error(ErrorSource.nibaogang, e);
        }
    }

    @Override
    public void initData(String img_path, String zip_path)
    {
        // Only load(path, runnable) is supported on this view.
        throw new RuntimeException("not_support_this_method");
    }

    @Override
    public void load()
    {
        throw new RuntimeException("not_support_this_method");
    }

    @Override
    public void resume()
    {
        log.info("resume {}", mTextureHolder);
        if (mTextureHolder != null)
        {
            mRendererEngine.attachSurface(mTextureHolder);
            // The renderer resumes only once the engine is attached to a live holder.
            dynamicEngine.onResume();
        }
    }

    @Override
    public void pause()
    {
        log.info("pause holder={}", mTextureHolder);
        if (mTextureHolder != null)
        {
            mRendererEngine.detachSurface(mTextureHolder);
        }
    }

    @Override
    public void pause(boolean paused)
    {
        this.pause();
    }

    @Override
    public void stop()
    {
        log.info("stop");
        dynamicEngine.clearRes();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        log.info("onDetachedFromWindow");
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        log.debug("onAttachedToWindow");
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
    {
        mTextureHolder = new TextureHolder(surface, width, height);
        log.debug("onSurfaceTextureAvailable,w={},h={},surface={},mTextureHolder={}", width, height, surface,
                mTextureHolder);
        mRendererEngine.surfaceCreated(mTextureHolder);
        // Follows creation with an immediate size change, so the engine gets surfaceChanged with
        // the initial size, matching the order a SurfaceHolder callback would see.
        this.onSurfaceTextureSizeChanged(getSurfaceTexture(), width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        log.debug("onSizeChanged w={}, h={}, oldw={}, oldh={}", w, h, oldw, oldh);
        // Layout resizes are forwarded with the view's current size; they have no effect until a
        // holder exists.
        this.onSurfaceTextureSizeChanged(getSurfaceTexture(), getWidth(), getHeight());
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {
        log.debug("onSurfaceTextureSizeChanged,surface={},w={},h={}", surface, width, height);
        // Skips zero sizes and the period before the texture or engine exists. For example, a
        // resize that arrives before the texture is available finds the holder null and does
        // nothing.
        if (width != 0 && height != 0 && mTextureHolder != null && mRendererEngine != null)
        {
            mTextureHolder.setFixedSize(width, height);
            mRendererEngine.surfaceChanged(mTextureHolder, 0, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        log.debug("onSurfaceTextureDestroyed,surface={} {}", surface, imageView);
        // The engine is told about the destroyed holder before the holder is cleared; after this,
        // resume and pause do nothing until a new texture arrives.
        mRendererEngine.surfaceDestroyed(mTextureHolder);
        mTextureHolder = null;
        if (imageView != null)
        {
            // Brings the still image back at full opacity so it covers the area while no texture
            // is shown.
            imageView.setAlpha(1.0F);
            imageView.setVisibility(View.VISIBLE);
        }
        // Under the TextureView contract, returning false means the view does not release the
        // SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
    {
        return ReflectionProxy.invokeProxy(this, method, args);
    }

    public void setImageView(ImageView imageView)
    {
        this.imageView = imageView;
    }

    @Override
    public void setUnlockRunnable(Runnable runnable)
    {
        log.info("setUnlockRunnable:{}", runnable);
        // Unlock runnables are stored on the shared renderer rather than on this view.
        dynamicEngine.addUnlockRunnable(runnable);
    }

    @Override
    public View getView()
    {
        return this;
    }
}
