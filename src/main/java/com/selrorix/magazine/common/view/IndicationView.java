/*
 * Shows one line of lock-screen text and hides itself while the bouncer is up, driven by a
 * NotificationDispatcher listener. The listener callbacks and showTouchAgain write statusText or
 * the short-lived hintText and call refresh, which decides visibility and which string to show; a
 * Handler clears the hint after 1000 ms. A separate toast TextView is built at construction and
 * can be faded out by a shared ObjectAnimator. When a fade ends without being cancelled, the
 * animator's listener removes the toast and restores this view's visibility.
 */
package com.selrorix.magazine.common.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineEventMarker;
import app.core.NotificationDispatcher;
import app.core.NotificationListener;
import app.core.Resources2;

public class IndicationView extends FrameLayout implements MagazineEventMarker {

    private Logger log = Logs.getLogger(IndicationView.class);
    private TextView indicationText;
    /**
     * Latest message from onPackageChanged; shown whenever no hint is pending.
     */
    private String statusText;
    /**
     * Temporary text that takes priority over statusText; the MSG_HIDE_TEXT message sets it back
     * to null.
     */
    private String hintText;
    /**
     * When true, refresh and the end of a fade make this view INVISIBLE, so it keeps its layout
     * space.
     */
    private boolean panelShowing;
    /**
     * Set by onEnabledChanged. While true, refresh does nothing, so text changes wait until the
     * bouncer closes and refresh runs again.
     */
    private boolean bouncerShowing = false;

    private ObjectAnimator fadeAnimator;
    private TextView toastView;
    private int screenWidth;
    private int screenHeight;

    static final int MSG_HIDE_TEXT = 1;
    static final int MSG_TOUCH_AGAIN = 2;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this view, so these
     * messages run on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_TEXT:
                    hintText = null;
                    refresh();
                    break;
                case MSG_TOUCH_AGAIN:
                    resetAndFadeOut();
                    break;
            }
        }
    };

    private NotificationListener keyguardListener = new NotificationListener() {
        @Override
        public void onPackageChanged(String message) {
            statusText = message;
            refresh();
        }

        @Override
        public void onReady() {
            // The swipe hint shows for 1000 ms. Removing the pending hide first restarts the
            // timer, so calls at 0 ms and 600 ms hide the hint at 1600 ms.
            hintText = getResources().getString(Resources2.StringRes.swipe_up_to_unlock);
            refresh();

            handler.removeMessages(MSG_HIDE_TEXT);
            handler.sendEmptyMessageDelayed(MSG_HIDE_TEXT, 1000);
        }

        @Override
        public void onEnabledChanged(Boolean enable) {
            // True is treated as the bouncer showing: the view goes GONE and refresh is blocked.
            // False makes the view visible again and refreshes to pick up any text that changed in
            // the meantime.
            if (enable) {
                IndicationView.this.setVisibility(GONE);
                bouncerShowing = true;
            } else {
                IndicationView.this.setVisibility(VISIBLE);
                bouncerShowing = false;
                refresh();
            }
        }
    };

    public IndicationView(Context context) {
        super(context);
        init();
    }

    public IndicationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndicationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The listener is registered on every construction and removed when the view leaves its
        // window.
        NotificationDispatcher.getInstance().addListener(keyguardListener);

        // Screen size is read once, at construction; createToastView sizes the toast from it.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        createToastView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NotificationDispatcher.getInstance().removeListener(keyguardListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        indicationText = (TextView) this.findViewById(Resources2.IdRes2.indication_text);
    }

    private void refresh() {
        log.info("IndicationView refresh bouncerShowing :{}", bouncerShowing);
        // Returns without any change before onFinishInflate has found the text view, and while the
        // bouncer flag is set.
        if (null == indicationText || bouncerShowing) {
            log.error(LogTag.xushenglai, "indicationText is null!");
            return;
        }

        log.info("IndicationView refresh panelShowing :{}", panelShowing);
        if (panelShowing) {
            IndicationView.this.setVisibility(INVISIBLE);
        } else {
            IndicationView.this.setVisibility(VISIBLE);
            log.traceEnter(this);
            // Priority is hint, then status. With neither, the text view is GONE while this view
            // itself stays VISIBLE.
            if (null != hintText) {
                indicationText.setVisibility(View.VISIBLE);
                indicationText.setText(hintText);
            } else if (null != statusText) {
                indicationText.setVisibility(View.VISIBLE);
                indicationText.setText(statusText);
            } else {
                indicationText.setVisibility(View.GONE);
            }
        }
    }

    public void showTouchAgain() {
        hintText = getResources().getString(Resources2.StringRes.touch_again_to_open);
        refresh();
        // Same restart-the-timer pattern as onReady, so repeated calls keep the hint up for 1000
        // ms after the last one.
        handler.removeMessages(MSG_HIDE_TEXT);
        handler.sendEmptyMessageDelayed(MSG_HIDE_TEXT, 1000);
    }

    public void createToastView() {
        // Built only once; later calls change nothing.
        if (toastView == null) {
            int width = screenWidth / 2;
            // Height is a thirteenth of the screen height using integer division, e.g. 1920 / 13 =
            // 147 px; the padding and margin below are raw pixels.
            int height = screenHeight / 13;

            toastView = new TextView(getContext());
            // setBackground exists only from API 16; older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                toastView.setBackground(getContext().getResources().getDrawable(Resources2.DrawableRes2.toast_bg));
            } else {
                toastView.setBackgroundDrawable(getContext().getResources().getDrawable(Resources2.DrawableRes2.toast_bg));
            }
            toastView.setTextColor(getContext().getResources().getColor(Resources2.ColorRes.lock_toast));
            toastView.setText(getContext().getResources().getString(Resources2.StringRes.panel_like_click));

            toastView.setTextSize(11);
            toastView.setGravity(Gravity.CENTER);
            toastView.setPadding(50, 0, 50, 8);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, height);
            layoutParams.bottomMargin = 4;
            layoutParams.gravity = Gravity.CENTER;
            toastView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Starts true, is set false on each start and true on cancel. onAnimationEnd also runs after a
     * cancel, and this flag stops that path from removing the toast.
     */
    private boolean animationCancelled = true;

    private void resetAndFadeOut() {
        // Resets the alpha of this container, not the toast's, before fading the toast.
        this.setAlpha(1.0f);
        fadeOut(toastView);
    }

    private void fadeOut(View targetView) {
        if (Build.VERSION.SDK_INT >= 11) {
            // The animator is built once and bound to the first target view; later calls restart
            // it on that same view, whatever is passed. Its single value 0f animates from the
            // target's current alpha down to 0 over 200 ms.
            if (fadeAnimator == null) {
                fadeAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 0f);
                fadeAnimator.setDuration(200);
                fadeAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        log.debug("startOutAlphaAnimation : Start ");
                        animationCancelled = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        log.debug("startOutAlphaAnimation :End ");
                        if (!animationCancelled) {
                            log.debug("startOutAlphaAnimation  :End no canecl");
                            // After a fade that was not cancelled, the toast is removed and
                            // visibility follows panelShowing.
                            IndicationView.this.removeView(toastView);
                            if (panelShowing) {
                                IndicationView.this.setVisibility(View.INVISIBLE);
                            } else {
                                IndicationView.this.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        log.debug("tartOutAlphaAnimation  : Cancel ");
                        animationCancelled = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            fadeAnimator.start();
        }
    }
}
