/*
 * Bottom navigation tab that animates between a resting and a selected look. After inflation it
 * looks up its two image children, and setIcons must then be called before selectTab or
 * deselectTab, because all three read those views and the stored drawables. Selecting swaps the
 * icon to the checked drawable and, over 350 ms, lifts the icon while the second image fades in
 * and rises. Deselecting restores the icon and fades the second image out.
 */
package com.selrorix.magazine.settings.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.core.AppResources;
import app.core.Logger;
import app.core.Logs;

public class TabView extends RelativeLayout {
    private Logger log = Logs.getLogger(getClass());
    private ImageView navigationIcon;
    private ImageView navigationName;
    private Drawable normalIcon;
    private Drawable selectedIcon;
    private Drawable checkedIcon;
    
    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are resolved here, so setIcons and the tab methods can only run once
        // inflation has finished; before that these fields are null.
        navigationIcon = (ImageView) findViewById(AppResources.id.navigation_icon);
        navigationName = (ImageView) findViewById(AppResources.id.navigation_name);
    }

    public void setIcons(Drawable normalIcon, Drawable selectedIcon, Drawable checkedIcon) {
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        this.checkedIcon = checkedIcon;
        navigationIcon.setImageDrawable(normalIcon);
        // The second image shows the selected drawable but starts fully transparent, so it only
        // appears when selectTab fades it in.
        navigationName.setImageDrawable(selectedIcon);
        navigationName.setAlpha(0.0f);
    }

    public void selectTab() {
        // The drawable swaps at once; only position and alpha are animated.
        navigationIcon.setImageDrawable(checkedIcon);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(navigationIcon, "translationY", -10);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(navigationName, "alpha", 1);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(navigationName, "translationY", -20);
        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator3.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(350);
        animatorSet.playTogether(animator1, animator2, animator3);
        animatorSet.start();
    }

    public void deselectTab() {
        navigationIcon.setImageDrawable(normalIcon);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(navigationIcon, "translationY", 0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(navigationName, "alpha", 0);
        // The second image drops to translationY 10 while fading out, so the next selectTab
        // animates it from 10 up to -20.
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(navigationName, "translationY", 10);
        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator3.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(350);
        animatorSet.playTogether(animator1, animator2, animator3);
        animatorSet.start();
    }
}
