/*
 * Animates a view by its negated translation while scaling it to 1/scaling, all four properties
 * together over the base duration with an accelerating curve.
 */
package app.core;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * 平移、缩小过渡动效
 */
public class ShrinkTranslator extends BaseTranslator {
    @Override
    public void translate(TranslateData data, View targetView) {
        // With translationX 100 and scaling 2, the view slides from 0 to -100 and shrinks from
        // full size to half; scaling 0 makes the end scale infinite.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(targetView, "translationX", 0.f ,  -data.translationX),
                ObjectAnimator.ofFloat(targetView, "translationY", 0.f , - data.translationY)
                ,ObjectAnimator.ofFloat(targetView, "scaleX",1.f , 1/data.scaling)
                ,ObjectAnimator.ofFloat(targetView, "scaleY",1.f , 1/data.scaling)
        );
       animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(duration).start();
    }
}
