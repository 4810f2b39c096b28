/*
 * A TextView used as a subscribe button, with wrapper methods for visibility, click listener and
 * layout params, and getSubscribeView returning itself as the view to place.
 */
package com.selrorix.magazine.settings.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.AppResources;

public class SubscribeButton extends TextView {
    public SubscribeButton(Context context) {
        super(context);
    }

    public SubscribeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscribeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSubscribeTitle(String title) {
    }

    public void setSubscribeVisibility(int v) {
        setVisibility(v);
    }

    public void setSubscribeOnClickListener(OnClickListener l) {
        setOnClickListener(l);
    }

    /**
     * Besides applying the params, this sets fake bold, centered text, the title color and a 13 sp
     * size (one-argument setTextSize uses sp), so the styling is applied together with the params.
     */
    public void setSubscribeLayoutParams(ViewGroup.LayoutParams params) {
        getPaint().setFakeBoldText(true);
        setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Context.getColor exists from API 23; older versions read the color through
            // Resources.
            setTextColor(getContext().getColor(AppResources.color.magazine_setting_title_color));
        } else {
            setTextColor(getContext().getResources().getColor(AppResources.color.magazine_setting_title_color));
        }
        setTextSize(13);
        setLayoutParams(params);
    }

    public View getSubscribeView() {
        return this;
    }
}
