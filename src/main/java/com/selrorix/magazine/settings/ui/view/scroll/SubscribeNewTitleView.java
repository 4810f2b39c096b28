/*
 * Vertical container whose two children come from its layout. onFinishInflate looks them up by id
 * once inflation is done, and the getters hand them out so a page can size the space and fill in
 * the description.
 */
package com.selrorix.magazine.settings.ui.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import app.core.AppResources;

/**
 * Header of the source content page (layout view_new_subscribe_title): a space the size of the
 * big picture, then the source description.
 */
public class SubscribeNewTitleView extends LinearLayout {
    private Space subscribeTitleSpace;
    private TextView subscribeTitleDescription;

    public SubscribeNewTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Until this runs, both getters return null, and an id missing from the layout also leaves
        // null.
        subscribeTitleSpace = (Space) findViewById(AppResources.id.subscribe_title_space);
        subscribeTitleDescription = (TextView) findViewById(AppResources.id.subscribe_description);
    }

    public Space getSubscribeTitleSpace() {
        return subscribeTitleSpace;
    }

    public TextView getSubscribeTitleDescription() {
        return subscribeTitleDescription;
    }
}
