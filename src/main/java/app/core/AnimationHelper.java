/*
 * Two view-animation helpers. One fades a view's alpha to fully shown or fully hidden with a
 * property animator. The other loads an animation resource and returns null on any failure.
 */
package app.core;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationHelper {
    public static void fadeAlpha(View target, long duration, AnimatorListenerAdapter listener, boolean show) {
        // On older platforms nothing runs and the listener is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // With a single target value, the animator starts from the view's current alpha.
            ObjectAnimator xObj = ObjectAnimator.ofFloat(target, "alpha", new float[] { show ? 1 : 0 });
            xObj.setDuration(duration);
            xObj.addListener(listener);
            xObj.start();

        }
    }

    public static Animation loadAnimation(Context context, int resId) {
        try {
            return AnimationUtils.loadAnimation(context, resId);
        } catch (Exception e) {
            return null;
        }
    }
}
