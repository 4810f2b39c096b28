/*
 * Built in a chain: with captures the text, range, repeat and duration configure, and start runs a
 * ValueAnimator that sets the view to a prefix of the captured text on every frame. Example:
 * "Loading..." with range(7, 10) shows "Loading", then one, two and three dots.
 */
package app.core;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * Loading dots: the characters of a text range appear one after another over the duration, again
 * and again when repeating. stop() puts the whole text back.
 */
public class LoadingTextAnimator {
    private final TextView textView;
    private final String text;
    private int start;
    private int end;
    private boolean repeat;
    private long duration;
    private ValueAnimator animator;

    private LoadingTextAnimator(TextView textView) {
        this.textView = textView;
        // Read once; each frame and stop overwrite any text set on the view later.
        this.text = textView.getText().toString();
        // The default range is 0 to the full length, so the text types out from empty.
        this.end = text.length();
    }

    public static LoadingTextAnimator with(TextView textView) {
        return new LoadingTextAnimator(textView);
    }

    public LoadingTextAnimator range(int start, int end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public LoadingTextAnimator repeat(boolean repeat) {
        this.repeat = repeat;
        return this;
    }

    public LoadingTextAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    public LoadingTextAnimator start() {
        // Each value is a prefix length, so end must not exceed the text's length or substring
        // throws.
        animator = ValueAnimator.ofInt(start, end);
        // Stays 0 unless duration was called.
        animator.setDuration(duration);
        if (repeat) {
            // Each repetition restarts from start.
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setText(text.substring(0, (Integer) animation.getAnimatedValue()));
            }
        });
        animator.start();
        return this;
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
        textView.setText(text);
    }
}
