/*
 * SurfaceView form of the dynamic view that hands its surface and touch input to a render engine.
 * setRenderEngine must run before resume() or pause(), because both dereference the engine to
 * attach or detach the view's SurfaceHolder. Loading, release and the unlock runnable are no-ops
 * here. stop() clears the shared manager's resources, and invoke() routes reflective proxy calls
 * to this object.
 */
package com.selrorix.dynamic.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.selrorix.dynamic.engine.ext.engine.ISelrorixDynamicView;
import com.selrorix.render.engine.ext.IRenderEngine;

import java.lang.reflect.Method;

import app.core.AppLogger;
import app.core.LockScreenManager;
import app.core.LogManager;
import app.core.ReflectionProxy;

public class SelrorixSurfaceView extends SurfaceView implements ISelrorixDynamicView
{
    private static AppLogger log = LogManager.getLogger(SelrorixSurfaceView.class);
    private IRenderEngine mRendererEngine;

    public SelrorixSurfaceView(Context context)
    {
        super(context);
        // Lets the view take focus while in touch mode.
        setFocusableInTouchMode(true);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
    {
        return ReflectionProxy.invokeProxy(this, method, args);
    }

    @Override
    public void load(String path, Runnable runnable)
    {
    }

    @Override
    public void initData(String img_path, String zip_path)
    {
    }

    @Override
    public void load()
    {
    }

    @Override
    public void stop()
    {
        LockScreenManager.getInstance().clearRes();
    }

    @Override
    public void release()
    {
    }

    @Override
    public void setZOrder(boolean onTop, boolean mediaOverlay)
    {
        // Each flag only switches its ordering on; passing false leaves whatever ordering the
        // surface already has.
        if (onTop)
        {
            this.setZOrderOnTop(true);
        }
        if (mediaOverlay)
        {
            this.setZOrderMediaOverlay(true);
        }
    }

    @Override
    public void setRenderEngine(IRenderEngine engine)
    {
        this.mRendererEngine = engine;
        // The engine acts both as the touch listener and as a SurfaceHolder callback, so it sees
        // surface create, change and destroy events directly from the holder.
        this.setOnTouchListener(mRendererEngine);
        getHolder().addCallback(mRendererEngine);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void resume()
    {
        mRendererEngine.attachSurface(getHolder());
    }


    @Override
    public void pause()
    {
        mRendererEngine.detachSurface(getHolder());
    }

    @Override
    public void pause(boolean paused)
    {
        this.pause();
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public void setUnlockRunnable(Runnable runnable)
    {
    }
}
