/*
 * A GridLayoutManager subclass for the subscription grid that adds no behaviour of its own. Each
 * constructor forwards straight to the matching GridLayoutManager constructor, and measuring is
 * delegated unchanged to the superclass.
 */
package com.selrorix.magazine.settings.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import app.core.Logger;
import app.core.Logs;

public class SubscribeLayoutManager extends GridLayoutManager {
    private Logger logger = Logs.getLogger(getClass());

    public SubscribeLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public SubscribeLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * RecyclerView calls this four-argument signature by reflection when the manager is named in a
     * layout attribute, so it must stay public with these parameters.
     */
    public SubscribeLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Measuring is passed through unchanged, so the grid sizes itself exactly as a plain
     * GridLayoutManager would.
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }
}
