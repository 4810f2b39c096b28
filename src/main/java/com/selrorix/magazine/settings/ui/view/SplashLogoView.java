/*
 * Shows a splash logo made of three images that fade in and slide up one after another. initView
 * inflates the layout into this view and starts the animations right away, so they run as soon as
 * the view is constructed. startAnimations can be called again to replay them.
 */
package com.selrorix.magazine.settings.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.core.AppResources;

public class SplashLogoView extends LinearLayout {

    private ImageView logoImage;
    private ImageView logoText;
    private ImageView logoText2;

    public SplashLogoView(Context context) {
        super(context);
        initView();
    }

    public SplashLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SplashLogoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        View splashView = LayoutInflater.from(getContext()).inflate(AppResources.layout.view_splash_logo, this);
        logoImage = (ImageView) splashView.findViewById(AppResources.id.splash_logo_img);
        logoText = (ImageView) splashView.findViewById(AppResources.id.splash_logo_text);
        logoText2 = (ImageView) splashView.findViewById(AppResources.id.splash_logo_text_2);

        startAnimations();
    }

    /**
     * The offsets stagger the views by 300 ms: the logo runs from 0 to 350 ms, the first text from
     * 300 to 650 ms and the second from 600 to 950 ms. The texts, with deltaY 0.6, start lower
     * than the logo.
     */
    public void startAnimations() {
        logoImage.startAnimation(createAnimationSet(0, 0f));
        logoText.startAnimation(createAnimationSet(300, 0.6f));
        logoText2.startAnimation(createAnimationSet(600, 0.6f));
    }

    private AnimationSet createAnimationSet(int startOffset, float deltaY) {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(350);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setStartOffset(startOffset);

        // Y starts 0.2 + deltaY of the view's own height below its place and ends at 0, so the
        // logo rises 20% of its height and each text 80%.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.2f + deltaY, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(350);
        translateAnimation.setFillAfter(true);
        translateAnimation.setStartOffset(startOffset);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        // Fill-after on the set holds each view's final alpha and position once its animation
        // ends.
        animationSet.setFillAfter(true);
        return animationSet;
    }
}
