package app.core;

/**
 * Stand-in for the splash ad service that SplashAdActivity waits on (an ad SDK that is not part
 * of this tree). It has no ads: every request is answered "no ad" at once, on the caller's thread.
 */
public class SplashAdService {

    public interface AdListener {
        void onNoAd();
    }

    private static final SplashAdService instance = new SplashAdService();

    public static SplashAdService getInstance() {
        return instance;
    }

    public void requestSplashAd(AdListener listener) {
        listener.onNoAd();
    }
}
