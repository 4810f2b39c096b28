/*
 * Hosts the screen renderer obtained from AppContext as a preview and implements
 * DynamicPreviewView by routing start, stop, preview and release to that renderer. The renderer is
 * switched to wallpaper state at construction. Its view is added when this layout attaches to a
 * window and removed on detach. Every touch is intercepted, and a down or up hides this view and
 * notifies the registered touch listener.
 */
package com.selrorix.magazine.settings.ui.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.core.AppContext;
import app.core.DynamicPreviewView;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.ScreenRenderer;
import app.core.StoragePaths;

import com.selrorix.magazine.common.core.communication.data.MagazineData;

public class PreviewDynamicView extends FrameLayout implements DynamicPreviewView {
    private Logger logger = Logs.getLogger(getClass());
    private ScreenRenderer dynamicEngine;
    private TouchListener touchListener;

    public PreviewDynamicView(@NonNull Context context) {
        super(context);
        initEngine();
    }

    public PreviewDynamicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initEngine();
    }

    public PreviewDynamicView(@NonNull Context context,
                              @Nullable AttributeSet attrs,
                              @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEngine();
    }

    /**
     * Switches the renderer to its wallpaper resource state before any of its views is attached
     * here.
     */
    private void initEngine() {
        LayoutInflater.from(getContext());
        dynamicEngine = AppContext.getScreenRenderer();
        dynamicEngine.switchResState(ScreenRenderer.ResState.wallpaper);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logger.debug("[gallery_test] [onAttachedToWindow]");
        // Adds getView() filling this layout, while detach removes getCurrentView(); the two must
        // refer to the same view for detaching to undo this step.
        addView(dynamicEngine.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        logger.debug("[gallery_test] [onDetachedFromWindow]");
        View engineView = dynamicEngine.getCurrentView();
        if (engineView != null) {
            removeView(engineView);
        }
    }

    /**
     * Returning true sends every touch sequence to onTouchEvent, so the renderer's view never
     * receives touches.
     */
    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        logger.info("[gallery_test] [onInterceptTouchEvent]");
        return true;
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        logger.info("[gallery_test] [onTouchEvent]");
        // Down and up both hide the preview and call the listener; moves and other actions fall
        // through to FrameLayout's default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_DOWN:
                setVisibility(GONE);
                if (touchListener != null) {
                    touchListener.onTouch();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void start() {
        logger.info("[gallery_test] resume");
        dynamicEngine.onResume();
    }

    @Override
    public void stop() {
        logger.info("[gallery_test] pause");
        dynamicEngine.onPause();
    }

    @Override
    public void preview(MagazineData data, Runnable resLoadSuccess, Runnable resLoadFail) {
        // Loading needs the renderer's current view to exist; otherwise only a warning is logged
        // and neither callback is passed on.
        if (dynamicEngine.getCurrentView() != null) {
            if (data != null) {
                String filePath = data.getFilePath();
                String type = data.getType();
                // Type "dynamic" maps to a resource bundle and "static" to an image; any other
                // type leaves resType null, which is still passed to loadRes.
                ScreenRenderer.ResType resType = null;
                if ("dynamic".equals(type)) {
                    resType = ScreenRenderer.ResType.res_bundle;
                } else if ("static".equals(type)) {
                    resType = ScreenRenderer.ResType.image;
                }
                // A null or empty path skips loading entirely, so the success and fail callbacks
                // never reach the renderer.
                if (!TextUtils.isEmpty(filePath)) {

                    logger.debug("[gallery_test] [load] [id:{}], [filePath:{}] [resType:{}] [type:{}]", data.getId(), filePath, resType, type);
                    String resPath = StoragePaths.resolveDefaultPath(filePath);
                    logger.debug("[gallery_test] [load] [setResourcePath:{}]", resPath);
                    // Exceptions from loadRes are logged and swallowed, so the caller hears of
                    // failure only through what the renderer does with resLoadFail.
                    try {
                        dynamicEngine.loadRes(resPath, resType, resLoadSuccess, resLoadFail);
                    }catch (Exception e) {
                        logger.error(LogTag.nibaogang, e);
                    }
                    logger.debug("[gallery_test] [load] showId:{}", data.getId());
                }
            }
        }else{
            logger.warn("[gallery_test] [load] dynamicEngine is null");
        }
    }

    @Override
    public void release() {
        dynamicEngine.clearRes();
    }

    @Override
    public void setOnDynamicPreviewTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    @Override
    public PreviewDynamicView getView() {
        return this;
    }
}
