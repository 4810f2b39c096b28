/*
 * Hosts the renderer's view inside a RelativeLayout and lays a DefaultImageView cover over it,
 * which shows a cached bitmap while a magazine item loads. initViews fetches the renderer and
 * inflates the cover. Attaching adds both children; detaching removes them, clears the bitmap
 * cache and may pause the renderer. show picks a file path and resource type from the item, fills
 * the cover, asks the renderer to load, and reports start, success or failure through the observer
 * held by MagazineRenderView. loadedItem is the state shared by the two load callbacks, so each
 * item is reported once.
 */
package com.selrorix.magazine.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.AppContext;
import app.core.FeatureToggle;
import app.core.FileInfo;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineBitmapCache;
import app.core.MagazineContent;
import app.core.Resources2;
import app.core.ScreenRenderer;
import app.core.StoragePaths;
import app.core.TaskScheduler2;

public class EngineView extends MagazineRenderView {

    /**
     * Fetched from AppContext in initViews; its view is added to this layout on attach and taken
     * off on detach.
     */
    private ScreenRenderer engine;
    private DefaultImageView defaultView;
    private Logger log3 = Logs.getLogger(EngineView.class);
    /**
     * Last item that a load callback reported for. It is compared by reference, so a different
     * object with equal content still counts as new and gets reported.
     */
    private MagazineContent loadedItem;

    public EngineView(Context context) {
        super(context);
        initViews();
    }

    public EngineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EngineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        engine = AppContext.getScreenRenderer();
        // Done on every construction, before onAttachedToWindow asks the renderer for its view.
        engine.switchResState(ScreenRenderer.ResState.lockScreen_magazine);
        // Inflated with no parent so it is not yet attached; onAttachedToWindow adds it. The
        // layout's root must be a DefaultImageView or the cast throws.
        defaultView = (DefaultImageView) inflater.inflate(
                Resources2.LayoutRes2.magazine_default_view, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        log3.debug("[EngineView] [onAttachedToWindow]");
        View view = engine.getView();
        // On attach the renderer is resumed only when the vendor toggle is on; show resumes it
        // unconditionally.
        if (FeatureToggle.magazine_vendor.isEnabled()) {
            log3.debug("[EngineView] [onAttachedToWindow] [resume()]");
            engine.onResume();
        }
        // Order matters: the renderer view goes first and the cover second, so the cover draws on
        // top and hides the renderer until a load succeeds.
        this.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(defaultView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        log3.debug("[EngineView] [onDetachedFromWindow]");
        // Uses getCurrentView rather than getView so detaching never creates a view just to remove it.
        View view = engine.getCurrentView();
        if (view != null) {
            this.removeView(view);
        }
        if (defaultView != null) {
            // The bitmap reference is dropped before the cover is removed and before the cache is
            // cleared below.
            defaultView.setImageBitmap(null);
        }
        if (defaultView != null) {
            removeView(defaultView);
        }

        // Clears the whole shared bitmap cache, so the next normal show finds no cover bitmap
        // until the cache is filled again.
        MagazineBitmapCache.getInstance().clearCache();

        if (FeatureToggle.magazine_vendor.isEnabled()) {
            log3.debug("[EngineView] [onDetachedFromWindow] [pause()]");
            engine.onPause();
        }
    }

    @Override
    public void show(final MagazineContent content, boolean isForce) {
        log3.debug("[EngineView] [load start] isForce:{}", isForce);
        // A normal show keeps the cover visible until the renderer succeeds. A forced show, such
        // as the one from the first window focus, hides the cover at once and leaves its bitmap
        // untouched.
        if (!isForce) {
            defaultView.setVisibility(View.VISIBLE);
        } else {
            defaultView.setVisibility(View.GONE);
        }
        // Stored before the early returns, so that if the renderer has no view yet,
        // MagazineRenderView's first focus gain can call show again with this item.
        setCurrent(content);
        if (engine.getCurrentView() == null) {
            return;
        }
        // A null item is reported as a failure with a null argument, but only once the renderer
        // view check above has passed.
        if (content == null) {
            notifyLoadFailure(null);
            return;
        }
        FileInfo dynamicInfo = content.getDynamicFile();
        FileInfo staticInfo = content.getFile();
        String type = content.getType();
        ScreenRenderer.ResType resType = null;
        String filePath = null;
        // Only the types "dynamic" and "static" are handled: dynamic loads the dynamic file as a
        // resource bundle, static loads the plain file as an image. Any other type, or a missing
        // file or path, leaves filePath null and the method returns with no observer call.
        if ("dynamic".equals(type)) {
            if (dynamicInfo != null && dynamicInfo.getPath() != null) {
                filePath = dynamicInfo.getPath();
                resType = ScreenRenderer.ResType.res_bundle;
            }
        } else if ("static".equals(type)) {
            if (staticInfo != null && staticInfo.getPath() != null) {
                filePath = staticInfo.getPath();
                resType = ScreenRenderer.ResType.image;
            }
        }

        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        log3.debug("[EngineView] [load] [id:{}], [filePath:{}] [resType:{}] [type:{}]", content.getId(), filePath,
                resType, type);

        // Runs after the path check, so items whose path does not resolve never change the cover
        // bitmap.
        loadProtectImage(content, isForce);

        final String resourcePath = StoragePaths.resolveDefaultPath(filePath);

        log3.debug("[EngineView] [load] [setResourcePath:{}]", resourcePath);
        try {
            // The observer hears about the start before loadRes runs, so a renderer that calls
            // back synchronously still delivers start before success or failure.
            notifyLoadStart(content);
            engine.loadRes(resourcePath, resType, new Runnable() {
                @Override
                public void run() {
                    EngineView.this.log3.debug("[EngineView] [load] [engine success]");
                    // A second success callback for the same item only logs, so the observer gets
                    // at most one result per distinct item in a row.
                    if (loadedItem != content) {
                        loadedItem = content;
                        log3.debug("[EngineView] [load] [engine real success]");
                        // The cover is hidden through the main-thread scheduler, while the
                        // observer is notified directly on whatever thread runs this callback.
                        TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                EngineView.this.log3.debug("[EngineView] [load] [engine real success image gone]");
                                defaultView.setVisibility(View.GONE);
                                EngineView.this.log3.debug("[EngineView] [load] [cache_test] ==================================>finish load cache");
                            }
                        });
                        notifyLoadSuccess(content);
                    } else {
                        log3.debug("[EngineView] [load] [engine success second]");
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    EngineView.this.log3.debug("[EngineView] [load] [engine failure]");
                    // Same once-per-item guard as success: after either callback has set
                    // loadedItem to this item, a later callback for it reports nothing.
                    if (loadedItem != content) {
                        loadedItem = content;
                        EngineView.this.log3.debug("[EngineView] [load] [engine real failure]");
                        notifyLoadFailure(content);
                    }
                }
            });
        } catch (Exception e) {
            // A throwing loadRes is reported as a failure but does not set loadedItem, so a later
            // callback for that item can still report.
            log3.error(LogTag.nibaogang, e);
            notifyLoadFailure(content);
        }
        log3.debug("[EngineView] [load] showId:{}", content.getId());
        // Resumes the renderer after every load attempt that got this far, including one that
        // threw, whatever the vendor toggle says.
        engine.onResume();
    }

    private void loadProtectImage(MagazineContent magazineItem, boolean isForce) {
        log3.debug("[EngineView] [load] [handleProtectImage] isForce:{}", isForce);

        // Forced shows keep the cover's current bitmap. A normal show either sets the cached
        // bitmap or clears it, so no image from an earlier item stays behind.
        if (!isForce) {
            log3.debug("[EngineView] [load] [cache_test] ==================================>start load cache");
            Bitmap cacheBitmap = MagazineBitmapCache.getInstance().getMagazineBitmap(magazineItem);
            log3.debug("[EngineView] [load] [handleProtectImage] bitmap:{}", cacheBitmap);
            // A recycled bitmap is treated like a cache miss, since drawing it would fail.
            if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                log3.debug("[EngineView] [load] [handleProtectImage] success");
                defaultView.setImageBitmap(cacheBitmap);
            } else {
                log3.debug("[EngineView] [load] [handleProtectImage] failure");
                defaultView.setImageBitmap(null);
            }
        }
    }

    @Override
    public void reset() {
        log3.debug("[EngineView] [pause()]");
        // Pauses the renderer without touching the cover or loadedItem.
        engine.onPause();
    }
}
