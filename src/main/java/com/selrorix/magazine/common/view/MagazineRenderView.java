/*
 * Base layout for magazine renderers. It remembers the current item, holds one observer, and shows
 * the item again once on the first window focus gain. Subclasses such as EngineView call
 * setCurrent and the notify methods from their show method. The notify methods pass start, success
 * and failure to onItemAdded, onItemRemoved and onItemUpdated on the observer, and do nothing when
 * no observer is set.
 */
package com.selrorix.magazine.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.core.Logger;
import app.core.Logs;
import app.core.MagazineContent;
import app.core.MagazineItemListener;
import app.core.MagazineNavigator;

public abstract class MagazineRenderView extends RelativeLayout implements MagazineNavigator {

    private MagazineItemListener observer;
    private MagazineContent current;
    private boolean firstFocus = true;
    private Logger log = Logs.getLogger(MagazineRenderView.class);

    public MagazineRenderView(Context context) {
        super(context);
    }

    public MagazineRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagazineRenderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        log.debug("[onWindowFocusChanged()] [{}] [current:{}] [isFirst:{}]", hasWindowFocus, current, firstFocus);
        // Only the first focus change counts: if it is a gain and an item is stored, the item is
        // shown again with isForce true. The flag is cleared either way, so if the first event is
        // a loss, or comes before any item is set, no reload ever happens.
        if (firstFocus) {
            if (hasWindowFocus && current != null) {
                this.show(current, true);
            }
            firstFocus = false;
        }
    }

    protected void notifyLoadStart(MagazineContent item) {
        if (observer != null) {
            observer.onItemAdded(item);
        }
    }

    protected void notifyLoadSuccess(MagazineContent item) {
        if (observer != null) {
            observer.onItemRemoved(item);
        }
    }

    protected void notifyLoadFailure(MagazineContent item) {
        if (observer != null) {
            observer.onItemUpdated(item);
        }
    }

    // *****************************************************************************************************************
    // getters / setters
    // *****************************************************************************************************************

    public MagazineItemListener getObserver() {
        return observer;
    }

    public void setObserver(MagazineItemListener observer) {
        this.observer = observer;
    }

    @Override
    public MagazineContent getCurrent() {
        return current;
    }

    public void setCurrent(MagazineContent current) {
        this.current = current;
    }
}
