/*
 * Holds the subscribe title view inside a title container that is found after inflation.
 * setSubscribeTitleView moves the given view here from any previous parent and keeps a reference
 * to it for getSubscribeTitleView.
 */
package com.selrorix.magazine.settings.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import app.core.AppResources;

public class MagazineSubscribeContainer extends LinearLayout {
    private SubscribeTitleView subscribeTitleView;
    private LinearLayout titleContainer;

    public MagazineSubscribeContainer(Context context) {
        super(context);
    }

    public MagazineSubscribeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagazineSubscribeContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleContainer = (LinearLayout) findViewById(AppResources.id.magazine_subscribe_title_container);
    }

    public void setSubscribeTitleView(SubscribeTitleView subscribeTitleView) {
        // A view can have only one parent, and addView throws if it already has one, so the view
        // is detached first.
        ViewParent parent = subscribeTitleView.getParent();
        if (null != parent) {
            ((ViewGroup) parent).removeView(subscribeTitleView);
        }
        this.subscribeTitleView = subscribeTitleView;
        // onFinishInflate must have run first, because titleContainer is null until then.
        titleContainer.addView(subscribeTitleView);
    }

    public SubscribeTitleView getSubscribeTitleView() {
        return subscribeTitleView;
    }

}
