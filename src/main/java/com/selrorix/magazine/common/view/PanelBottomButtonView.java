/*
 * A round button that plays a ripple and tint animation when its icon is pressed and released, and
 * reports taps through OnTapListener. Construction reads the buttonImage attribute, then stacks
 * three children: two white circles for the ripples, with the icon on top. The icon's touch
 * listener posts pressAnimation on down and releaseAnimation on up or cancel, and calls the
 * listener only on up. The release animation ends by resetting the ripples, so each press starts
 * from the same hidden state.
 */
package com.selrorix.magazine.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.core.Resources2.Styleable;

public class PanelBottomButtonView extends FrameLayout {

    /**
     * This is the drawable read from the buttonImage attribute; TypedArray.getDrawable gives null
     * when the attribute is absent, which leaves the icon empty until setButtonImage is called.
     */
    private Drawable buttonDrawable;
    private ImageView outerRipple;
    private ImageView innerRipple;
    private ImageView iconView;
    private LayoutParams layoutParams;
    private OnTapListener tapListener;
    public PanelBottomButtonView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public PanelBottomButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public PanelBottomButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        android.content.res.TypedArray a = getContext().obtainStyledAttributes(
                attrs, Styleable.PanelBottomButtonView, defStyleAttr, 0);
        buttonDrawable = a.getDrawable(
                Styleable.PanelBottomButtonView_buttonImage);
        a.recycle();
        initViews();
    }

    /**
     * Scale 0 and alpha 0 hide both ripples without removing them, and the white color filter
     * gives the icon its resting tint; this runs once during setup and again after each release
     * animation.
     */
    private void resetRipples() {
        innerRipple.setScaleX(0);
        innerRipple.setScaleY(0);
        innerRipple.setAlpha(0);
        outerRipple.setScaleX(0);
        outerRipple.setScaleY(0);
        outerRipple.setAlpha(0);
        iconView.setColorFilter(0xFFFFFFFF);
    }

    public void setButtonImage(Drawable drawable) {
        if(iconView != null) {
            iconView.setImageDrawable(drawable);
        }
    }

    private void initViews() {
        iconView = new ImageView(getContext());
        iconView.setImageDrawable(buttonDrawable);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        double density = getResources().getDisplayMetrics().density;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        // The circle is 28dp rounded to the nearest pixel: at density 2.0 that is (int)(56 + 0.5)
        // = 56 pixels on each side.
        gradientDrawable.setSize((int)(28 * density + 0.5), (int)(28 * density + 0.5));
        gradientDrawable.setColor(0xFFFFFFFF);
        innerRipple = new ImageView(getContext());
        innerRipple.setImageDrawable(gradientDrawable);

        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setSize((int)(28 * density + 0.5), (int)(28 * density + 0.5));
        gradientDrawable.setColor(0xFFFFFFFF);
        outerRipple = new ImageView(getContext());
        outerRipple.setImageDrawable(gradientDrawable);

        resetRipples();

        // FrameLayout draws later children on top, so this order puts the inner ripple lowest, the
        // outer ripple above it and the icon over both, all centered by the shared LayoutParams.
        this.addView(innerRipple, layoutParams);
        this.addView(outerRipple, layoutParams);
        this.addView(iconView, layoutParams);
        iconView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // post queues the animation on this view's message queue, so the handler
                        // returns at once; returning true claims the gesture, so the icon keeps
                        // receiving the up and cancel events.
                        post(pressAnimation);
                        return true;
                    case MotionEvent.ACTION_UP:
                        post(releaseAnimation);
                        // The listener receives the icon's parent, which is this button. A
                        // listener must be set before the first release, because it is called here
                        // without a check.
                        tapListener.onTap((ViewGroup) v.getParent());
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture plays the release effect but reports no tap.
                        post(releaseAnimation);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * This field initializer runs before the constructor body, so the runnable exists before
     * initViews installs the touch listener that posts it.
     */
    private Runnable pressAnimation = new Runnable() {
        @Override
        public void run() {
            ValueAnimator colorAnimation = new ValueAnimator();
            // ArgbEvaluator blends each color channel, so the tint passes from white through greys
            // to black over 300ms instead of stepping through unrelated int values.
            colorAnimation.setIntValues(0xFFFFFFFF, 0xFF000000);
            colorAnimation.setEvaluator(new ArgbEvaluator());
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    iconView.setColorFilter((int) valueAnimator.getAnimatedValue());
                }
            });
            colorAnimation.setDuration(300);

            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(innerRipple, "scaleX", 0.0f, 1.0f).setDuration(300);
            scaleXAnimator.setInterpolator(new LinearInterpolator());

            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(innerRipple, "scaleY", 0.0f, 1.0f).setDuration(300);
            scaleYAnimator.setInterpolator(new LinearInterpolator());

            ObjectAnimator alphaAnimator = ObjectAnimator.ofInt(innerRipple, "alpha", 0, 150).setDuration(300);
            alphaAnimator.setInterpolator(new LinearInterpolator());

            AnimatorSet innerRippleAnimation = new AnimatorSet();
            innerRippleAnimation.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);

            scaleXAnimator = ObjectAnimator.ofFloat(outerRipple, "scaleX", 0.0f, 1.4f).setDuration(300);
            scaleXAnimator.setInterpolator(new LinearInterpolator());

            scaleYAnimator = ObjectAnimator.ofFloat(outerRipple, "scaleY", 0.0f, 1.4f).setDuration(300);
            scaleYAnimator.setInterpolator(new LinearInterpolator());

            // The three alpha keyframes make the outer ripple flash in and fade back to 0 while it
            // grows to 1.4 times its size; the accelerating curve makes it peak late and fade fast
            // near the end.
            alphaAnimator = ObjectAnimator.ofInt(outerRipple, "alpha", 0, 90, 0).setDuration(300);
            alphaAnimator.setInterpolator(new AccelerateInterpolator());

            AnimatorSet outerRippleAnimation = new AnimatorSet();
            outerRippleAnimation.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);

            AnimatorSet animSetXY = new AnimatorSet();
            // All three animations start together and each lasts 300ms, so the press effect takes
            // 300ms in all.
            animSetXY.play(colorAnimation).with(innerRippleAnimation).with(outerRippleAnimation);
            animSetXY.addListener(new AnimatorListenerAdapter(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            animSetXY.start();
        }
    };


    private Runnable releaseAnimation = new Runnable() {
        @Override
        public void run() {
            // The start values are fixed at the fully pressed state rather than read from the
            // views, so release always begins from black and full size, whatever point the press
            // had reached.
            ValueAnimator colorAnimation = new ValueAnimator();
            colorAnimation.setIntValues(0xFF000000, 0xFFFFFFFF);
            colorAnimation.setEvaluator(new ArgbEvaluator());
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    iconView.setColorFilter((int)valueAnimator.getAnimatedValue());
                }
            });
            // The tint returns to white in 100ms, quicker than the 350ms ripple shrink, so the
            // whole set ends after 350ms.
            colorAnimation.setDuration(100);

            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(innerRipple, "scaleX", 1.0f, 0.0f).setDuration(350);
            scaleXAnimator.setInterpolator(new LinearInterpolator());

            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(innerRipple, "scaleY", 1.0f, 0.0f).setDuration(350);
            scaleYAnimator.setInterpolator(new LinearInterpolator());

            ObjectAnimator alphaAnimator = ObjectAnimator.ofInt(innerRipple, "alpha", 150, 0).setDuration(350);
            alphaAnimator.setInterpolator(new LinearInterpolator());

            AnimatorSet innerRippleAnimation = new AnimatorSet();
            innerRippleAnimation.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);

            AnimatorSet animSetXY = new AnimatorSet();
            // The outer ripple is not animated here, because the press animation already fades its
            // alpha to 0.
            animSetXY.play(colorAnimation).with(innerRippleAnimation);
            animSetXY.addListener(new AnimatorListenerAdapter(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // This leaves every ripple at zero size and alpha, ready for the next press.
                    resetRipples();
                }
            });
            animSetXY.start();
        }
    };

    public interface OnTapListener {
        void onTap(View view);
    }

    public void setOnTapListener(OnTapListener tapListener) {
        this.tapListener = tapListener;
    }

}
