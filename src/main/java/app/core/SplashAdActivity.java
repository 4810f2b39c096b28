/*
 * Splash screen that requests a splash ad and moves on to the home screen through the delayed
 * launcher it extends. Its ad listener reacts only to the no-ad case; after that, resuming the
 * activity launches home. Back and home keys are intercepted in onKeyDown.
 */
package app.core;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class SplashAdActivity extends DelayedHomeLauncher {

    private Logger logger = Logs.getLogger(getClass());
    private FrameLayout splashLayout;
    private FrameLayout splashLogoLayout;

    private Activity activity;

    private Boolean backClickAllowed = true;
    private boolean backKeyAllowed = true;

    /**
     * Set once the ad service has answered; from then on onResume launches home.
     */
    boolean adShown = false;

    public SplashAdActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void initViews() {
        splashLayout = (FrameLayout) findViewById(AppResources.f.splash_layout);
        splashLogoLayout = (FrameLayout) findViewById(AppResources.f.splash_logo);

        // The delay is 500 ms, so splash_show is reported half a second after the views are looked
        // up.
        TaskScheduler2.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Analytics.report(TrackEvent.splash_show, null);
            }
        }, 500L);
        logger.debug("[abc_dev] [SplashAd] adwindow show splash ad start");
        SplashAdService.getInstance().requestSplashAd(new SplashAdService.AdListener() {
            @Override
            public void onNoAd() {
                // Only onNoAd sets the flag. The launch itself waits for the next onResume instead
                // of happening here.
                adShown = true;
            }
        });
    }

    @Override
    public void onResume() {
        logger.debug("[abc] [abc_dev] [SplashAdGdt] onResume");
        // The launch is posted before super.onResume, with zero delay and skip false, so it goes
        // ahead whenever adShown is true.
        if (adShown) {
            launchHomeUnlessSkipped(0, false);
        }
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return AppResources.g.activity_ad_splash_layout;
    }

    @Override
    public void onBackPressed() {
        logger.debug(
                "[abc] [abc_dev] [SplashAd] [SplashDefaultActivity] [SplashAdImage] [SplashAdWebView] backClick :{}",
                backClickAllowed);

        // backClickAllowed is passed as the skip flag, so while it is true the press launches
        // nothing. It is set back to true afterwards.
        launchHomeUnlessSkipped(0, backClickAllowed);
        backClickAllowed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        logger.debug("[abc] [abc_dev] [SplashAd] [SplashDefaultActivity] [SplashAdImage] [SplashAdWebView] onKeyDown");
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            logger.debug("[abc_dev] [SplashAd] onKeyDown back");
            // For back and home, backKeyAllowed decides the return value: true consumes the key
            // and false reports it unhandled. Neither path calls super.onKeyDown; other keys go to
            // the superclass.
            if (backKeyAllowed) {
                logger.debug("[abc] [abc_dev] [SplashAd] [SplashDefaultActivity] [SplashAdImage] [SplashAdWebView] back");
                return true;
            } else {
                logger.debug("[abc] [abc_dev] [SplashAd] [SplashDefaultActivity] [SplashAdImage] [SplashAdWebView] back");
                return false;

            }
        }
        boolean keydown = super.onKeyDown(keyCode, event);
        logger.debug("[abc_dev] [SplashAd] keydown:{}", keydown);
        return keydown;
    }
}
