/*
 * A FrameLayout that keeps a PageDotsView and a magazine panel item handed in through its setters;
 * inflation and layout are left to FrameLayout.
 */
package com.selrorix.magazine.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.core.BaseMagazinePanelItem;

public class InformationView extends FrameLayout {

    private static final String TAG = "InformationView";
    private static final int[] magicIds = {123456,};

    private PageDotsView dotsView;
    private BaseMagazinePanelItem mockView;

    public InformationView(Context context) {
        super(context);

    }

    public InformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InformationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setDotsView(PageDotsView dotsView) {
        // Keeps the reference as given; null is accepted and simply clears it.
        this.dotsView = dotsView;
    }

    public void setMagazineMockView(BaseMagazinePanelItem magazineMockView) {
        this.mockView = magazineMockView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Lays out children exactly as FrameLayout does; the stored dots and panel references play
        // no part here.
        super.onLayout(changed, left, top, right, bottom);
    }
}
