/*
 * A single eager instance holds at most one listener. Setting a new listener replaces the old one,
 * and setting null stops notifications. notifyUpdate does nothing while no listener is set.
 */
package app.core;

/**
 * Holds the listener that the subscription list registers for in-place cell updates.
 */
public class SubscribeUpdateNotifier {
    private static final SubscribeUpdateNotifier instance = new SubscribeUpdateNotifier();
    private SubscribePresenter.SubscribeUpdateListener updateListener;

    public static SubscribeUpdateNotifier getInstance() {
        return instance;
    }

    public void setUpdateListener(SubscribePresenter.SubscribeUpdateListener listener) {
        updateListener = listener;
    }

    /**
     * Tells the subscription list that a source's subscribe state changed.
     */
    public void notifyUpdate() {
        if (updateListener != null) {
            // The listener runs directly on the thread that called notifyUpdate.
            updateListener.onUpdate();
        }
    }
}
