/*
 * An ImageView that logs each construction and wraps its drawing so that any Exception thrown
 * while drawing is logged and that frame is skipped instead of escaping onDraw. EngineView
 * inflates it as the cover image laid over the renderer's view.
 */
package com.selrorix.magazine.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;

public class DefaultImageView extends ImageView {

    private Logger log = Logs.getLogger(this.getClass());

    public DefaultImageView(Context context) {
        super(context);
        log.debug("[EngineView] [cache_test] [init_default_image]");
    }

    public DefaultImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        log.debug("[EngineView] [cache_test] [init_default_image]");
    }

    public DefaultImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        log.debug("[EngineView] [cache_test] [init_default_image]");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Catching here means a failing drawable leaves this view blank for one frame rather than
        // ending the whole draw pass.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            log.error(LogTag.zhangyiming, "[EngineView] [cache_test] [error]", e);
        }
    }

}
