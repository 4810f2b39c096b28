/*
 * Lets the outgoing page lag behind the swipe, so the incoming page slides over it. Only the mode,
 * outset and interpolator set through the setters affect the result. transformPage first undoes
 * any earlier offset. It changes a page only when it lies on the covered side for the current
 * mode. It then moves that page by the eased share of the outset distance.
 */
package app.core;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Parallax page transform of SubscribeViewPager: the page being covered by the incoming one
 * (the left page in RIGHT mode, the right page in LEFT mode) moves only by the outset (pixels, or a
 * fraction of the page width) instead of its full width, eased by the interpolator.
 */
public class ShadowTransformer implements ViewPager.PageTransformer {
    private SwipeDirections.Direction mode = SwipeDirections.Direction.NONE;
    private Interpolator interpolator = new LinearInterpolator();
    private int outset;
    private float outsetFraction;

    public void setMode(SwipeDirections.Direction mode) {
        this.mode = mode;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setOutset(int outset) {
        this.outset = outset;
        this.outsetFraction = 0;
    }

    public void setOutsetFraction(float outsetFraction) {
        this.outsetFraction = outsetFraction;
        this.outset = 0;
    }

    @Override
    public void transformPage(View page, float position) {
        // Pages are reused and their positions change. Without this reset, a page leaving the
        // covered range would keep its last offset.
        page.setTranslationX(0);
        // RIGHT covers the page at positions in (-1, 0), LEFT the page at (0, 1). NONE and the
        // fully hidden positions -1, 0 and 1 leave the page untouched.
        boolean covered = (SwipeDirections.Direction.RIGHT == mode && position > -1 && position < 0)
                || (SwipeDirections.Direction.LEFT == mode && position > 0 && position < 1);
        if (!covered) {
            return;
        }
        int width = page.getWidth();
        // The fraction wins when it is positive. Each setter zeroes the other value, so only the
        // last one set counts.
        float distance = outsetFraction > 0 ? width * outsetFraction : outset;
        float moved = interpolator.getInterpolation(Math.abs(position)) * distance;
        // -position * width cancels the ViewPager's own scroll and holds the page in place. The
        // signed moved term then shifts it. For example, with width 1000, outset 200, a linear
        // interpolator, RIGHT mode and position -0.5: moved = 0.5 * 200 = 100, and translation =
        // 500 - 100 = 400. The page ends up 100 px left of its rest position, not 500.
        page.setTranslationX(-position * width + Math.signum(position) * moved);
    }
}
