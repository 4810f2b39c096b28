/*
 * Declares the control surface of a view that draws with an IRenderEngine. It covers loading
 * content, the lifecycle from resume and pause to stop and release, surface layering and an unlock
 * callback. Because it extends InvocationHandler, an implementation can be the handler behind a
 * java.lang.reflect.Proxy.
 */
package com.selrorix.dynamic.engine.ext.engine;

import android.view.View;

import com.selrorix.render.engine.ext.IRenderEngine;

import java.lang.reflect.InvocationHandler;

/**
 * A view hosting the render engine; a host reaches it through a Proxy, whose calls the view's
 * invoke forwards to itself.
 */
public interface ISelrorixDynamicView extends InvocationHandler {
    void load(String path, Runnable runnable);

    void load();

    void initData(String img_path, String zip_path);

    void stop();

    void release();

    void setZOrder(boolean onTop, boolean mediaOverlay);

    void setRenderEngine(IRenderEngine engine);

    void resume();

    void pause();

    void pause(boolean paused);

    View getView();

    void setUnlockRunnable(Runnable runnable);
}
