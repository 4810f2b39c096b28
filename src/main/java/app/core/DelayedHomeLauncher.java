/*
 * Posts a launch of the intent from IntentUtil.createPetWrapperIntent() and closes the current
 * screen after a delay given in seconds, unless the caller passes the skip flag.
 */
package app.core;

abstract class DelayedHomeLauncher extends SettingsActivityPresenter {

    private Logger logger = Logs.getLogger(getClass());

    void launchHomeUnlessSkipped(int delaySeconds, boolean skipLaunchHome) {
        if (skipLaunchHome) {
            return;
        }
        setContentLayout(delaySeconds);
    }

    private void setContentLayout(final int delaySeconds) {
        // TaskScheduler2.postDelayedOnMain posts the runnable on the main thread after the delay.
        TaskScheduler2.getInstance().postDelayedOnMain(new Runnable() {
            @Override
            public void run() {
                logger.debug("[wallpaper_test] launchHomePage delayTime:{}", delaySeconds);
                // The delay is turned into milliseconds when posting, so 2 seconds becomes 2000.
                // Even a delay of 0 runs later on the main thread, not inline.
                startActivityAndClose(IntentUtil.createPetWrapperIntent());
            }
        }, delaySeconds * 1000);
    }
}
