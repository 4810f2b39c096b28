/*
 * An ImageView whose enabled state can be shown as opacity: once marked special, setEnabled
 * changes only the alpha and leaves the real enabled flag alone.
 */
package com.selrorix.magazine.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.core.Logger;
import app.core.Logs;

public class LockDotView extends ImageView {
    private Logger log = Logs.getLogger(this.getClass());
    private boolean special = false;

    public LockDotView(Context context) {
        super(context);
    }

    public LockDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockDotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // In special mode super.setEnabled is never called, so isEnabled keeps its earlier value.
        // setSpecial must come before setEnabled for the alpha to apply.
        if (special) {
            if (enabled) {
                log.debug("[camera_scroll] 0.85");
                this.setAlpha(0.85f);
            } else {
                log.debug("[camera_scroll] 0.35");
                this.setAlpha(0.35f);
            }
        } else {
            super.setEnabled(enabled);
        }
    }

    public void setSpecial(boolean special){
        this.special = special;
    }
}
