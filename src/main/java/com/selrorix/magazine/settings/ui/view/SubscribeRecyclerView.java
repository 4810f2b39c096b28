/*
 * Adds no behaviour to RecyclerView. It has only the attribute constructor, so it is inflated from
 * a layout.
 */
package com.selrorix.magazine.settings.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The list of the subscription tab (layout fragment_magazine_subscribe_layout).
 */
public class SubscribeRecyclerView extends RecyclerView {

    public SubscribeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
