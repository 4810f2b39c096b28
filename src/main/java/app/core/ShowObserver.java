/*
 * Passes changes of the lock-screen show-notifications setting, as registered by NoticeSettings,
 * to SettingsListener.onShowChanged along with selfChange; callbacks run on the Handler given at
 * construction.
 */
package app.core;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

class ShowObserver extends ContentObserver {
    private SettingsListener listener;
    private Logger log = Logs.getLogger(getClass());

    /**
     * Private, so every instance comes through the two-argument constructor.
     */
    private ShowObserver(Handler handler) {
        super(handler);
    }

    ShowObserver(Handler handler, SettingsListener listener) {
        this(handler);
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        log.debug("[notice_view] [notice_callback] [show] selfChange:{} uri:{}", selfChange, uri);
        // With a null listener, a change is only logged.
        if (listener != null) {
            listener.onShowChanged(selfChange);
        }
    }
}
