/*
 * Activity shown over the keyguard that wires up the magazine layout. It gives MagazineContentView
 * the dots view, itself as panel and guide handler, the engine view and the unlock action, then
 * shows the provider's current picture and its texts. Unlocking goes through a static runnable
 * that forwards to whichever page is shown, and the keyguard is dismissed before the page
 * finishes. Notifications that are already active are replayed to the dispatcher so the page
 * starts with them.
 */
package com.selrorix;

import android.app.Activity;
import android.app.KeyguardManager;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selrorix.magazine.common.view.EngineView;
import com.selrorix.magazine.common.view.MagazineContentView;
import com.selrorix.magazine.common.view.PageDotsView;

import app.core.AppRunPreference;
import app.core.LockEngineConfig;
import app.core.LockScreenManager;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineContent;
import app.core.MagazineCurrentHolder;
import app.core.MagazineLoader;
import app.core.MagazineStateHandler;
import app.core.NotificationDispatcher;
import app.core.R;
import app.core.Resources2;
import app.core.ShownProviderHolder;

/**
 * The lock page LService shows when the screen goes off: the current magazine picture (EngineView)
 * under MagazineContentView (clock, notifications, hint line, panel, information and camera
 * pages) and the page dots. Swiping up unlocks; a tap opens or closes the panel with the picture's
 * story; the guide stays up until the information page has been shown once.
 */
public class LActivity extends Activity implements MagazineLoader, MagazineStateHandler {

    /**
     * Preference flag set once the info guide has run; it is read at create time to hide the
     * guide.
     */
    private static final String KEY_INFO_GUIDE_SHOWN = "info_guide_shown";

    private Logger log = Logs.getLogger(LActivity.class);
    private MagazineContentView contentView;
    private View panelFooter;
    private View guideView;
    private AppRunPreference preference;

    /**
     * The page on screen, which the engine's unlock (its "out" event, or the fallback picture's
     * drag) leaves.
     */
    private static LActivity shown;
    /**
     * Static and holding no activity, so LockScreenManager can keep it; it reaches the page only
     * through shown and does nothing once that is null.
     */
    private static final Runnable engineUnlock = new Runnable() {
        @Override
        public void run() {
            if (shown != null) {
                shown.unlockRunnable.run();
            }
        }
    };

    /**
     * Leaves the lock page. Over a locked keyguard the system is asked to dismiss it, and its
     * bouncer showing and going away reach the NotificationDispatcher listeners.
     */
    private final Runnable unlockRunnable = new Runnable() {
        @Override
        public void run() {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            // requestDismissKeyguard needs API 26; below that, or when the keyguard is not locked,
            // the page just finishes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && keyguardManager.isKeyguardLocked()) {
                // Message 9 goes out as true before the request and as false on every outcome, but
                // only success finishes the page.
                NotificationDispatcher.getInstance().sendMessage(9, true);
                keyguardManager.requestDismissKeyguard(LActivity.this, new KeyguardManager.KeyguardDismissCallback() {
                    @Override
                    public void onDismissSucceeded() {
                        NotificationDispatcher.getInstance().sendMessage(9, false);
                        finish();
                    }

                    @Override
                    public void onDismissCancelled() {
                        NotificationDispatcher.getInstance().sendMessage(9, false);
                    }

                    @Override
                    public void onDismissError() {
                        NotificationDispatcher.getInstance().sendMessage(9, false);
                    }
                });
            } else {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LockScreenManager.create(getApplicationContext(), new LockEngineConfig());
        setContentView(Resources2.LayoutRes2.layout_magazine_root);

        contentView = (MagazineContentView) findViewById(R.id.magazine_content_view);
        panelFooter = findViewById(Resources2.IdRes2.panel_view_footer_id);
        guideView = findViewById(Resources2.IdRes2.magazine_key_guide);
        preference = new AppRunPreference();
        // Once the guide has been marked shown, it stays hidden on every later page.
        if (preference.getBoolean(KEY_INFO_GUIDE_SHOWN, false)) {
            guideView.setVisibility(View.GONE);
        }
        EngineView engineView = (EngineView) findViewById(R.id.magazine_engine_view);
        contentView.setDotsView((PageDotsView) findViewById(Resources2.IdRes2.magazine_pagedots_view));
        contentView.setInfoButton(this);
        contentView.setMagazinePanelControl(this);
        contentView.setMagazineRenderControl(engineView);
        contentView.setUnlockRunnable(unlockRunnable);
        // Set before engineUnlock is registered, so an unlock coming from the engine finds this
        // page.
        shown = this;
        LockScreenManager.getInstance().addUnlockRunnable(engineUnlock);

        // Null while notification access is off; the view then gets null and nothing is replayed.
        NLService notificationService = NLService.getInstance();
        contentView.getNotificationView().setNotificationListenerService(notificationService);
        if (notificationService != null && notificationService.getActiveNotifications() != null) {
            for (StatusBarNotification sbn : notificationService.getActiveNotifications()) {
                // Replays each active notification as a posted one (5), so notifications from
                // before the page opened show as well.
                NotificationDispatcher.getInstance().sendMessage(5, sbn);
            }
        }

        // Marks the picture shown last time and takes the next one.
        MagazineCurrentHolder provider = ShownProviderHolder.getInstance().getProvider();
        provider.notifyShown(provider.getCurrent());
        MagazineContent content = provider.getCurrent();
        log.debug("[lock_activity] [show] {}", content);
        engineView.show(content, false);
        // With no content, the texts keep their layout values, while the engine view is still
        // asked to show null.
        if (content != null) {
            ((TextView) findViewById(Resources2.IdRes2.panel_view_header_id)).setText(content.getTitle());
            ((TextView) panelFooter).setText(content.getContent());
            ((TextView) findViewById(Resources2.IdRes2.tv_magazine_instruction_title)).setText(content.getTitle());
            ((TextView) findViewById(Resources2.IdRes2.tv_magazine_instruction_line)).setText(content.getContent());
            ((TextView) findViewById(Resources2.IdRes2.tv_magazine_instruction_source)).setText(content.getSource());
        }
    }

    /**
     * The notification shade pulled down takes the focus from the page (7), pulling it up gives
     * it back (8).
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        NotificationDispatcher.getInstance().sendMessage(hasFocus ? 8 : 7, null);
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points here, so a newer page that replaced it stays
        // reachable.
        if (shown == this) {
            shown = null;
        }
        super.onDestroy();
    }

    /**
     * The page is left only by unlocking.
     */
    @Override
    public void onBackPressed() {
    }

    // MagazineLoader: the panel's footer holds the picture's story; no animation runs.

    @Override
    public void load() {
        // Shows the story footer at once; isLoading below reads that same visibility.
        panelFooter.setVisibility(View.VISIBLE);
    }

    @Override
    public void release() {
        panelFooter.setVisibility(View.GONE);
    }

    @Override
    public boolean isLoaded() {
        // Always false; only isLoading tracks the footer.
        return false;
    }

    @Override
    public boolean isLoading() {
        return panelFooter.getVisibility() == View.VISIBLE;
    }

    // MagazineStateHandler: the guide stands for the info button.

    @Override
    public void markFirstShowInfoGuide() {
        // Persisted before hiding, so the next onCreate hides the guide from the start.
        preference.putBoolean(KEY_INFO_GUIDE_SHOWN, true);
        hide();
    }

    @Override
    public boolean isInfoScrolling() {
        // Always false, because no scrolling state is kept.
        return false;
    }

    @Override
    public void hide() {
        // Hides the guide only for this page; without markFirstShowInfoGuide it comes back next
        // time.
        guideView.setVisibility(View.GONE);
    }
}
