/*
 * Shows a guide layout as a window-manager overlay and removes it when it is tapped, when it
 * receives any key event, or when the system closes dialogs for the home key or recent apps. The
 * constructor inflates the layout and wires the listeners, and sets isStart only if all of that
 * succeeds. show() then registers the dialog receiver and adds the view. dismiss() removes the
 * view and unregisters the receiver, nulling it so the unregister happens once. A failed
 * construction leaves isStart false, so show() then does nothing.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.selrorix.framework.provider.abs.AbstractBroadcastReceiver;

public class PermissionGuideView implements View.OnClickListener {
    private WindowManager windowManager;
    private View guideView;
    private Logger logger = Logs.getLogger(this.getClass());
    private IntentFilter dialogFilter;
    private SystemDialogReceiver receiver;
    /**
     * True only when the constructor finished inflating and wiring the view; show() checks it
     * before touching the window.
     */
    private boolean isStart;

    public PermissionGuideView() {
        this(0);
    }

    /**
     * A layoutId of 0 selects the default guide layout and any other id is inflated instead;
     * either layout needs a permission_back view, since only that view is added to the window and
     * given the listeners.
     */
    public PermissionGuideView(final int layoutId) {
        logger.debug("[permission_test] PermissionGuideView layoutId:{]", layoutId);
        windowManager = (WindowManager) AppContext.getContext().getSystemService(
            Context.WINDOW_SERVICE);
        try {
            receiver = new SystemDialogReceiver();
            dialogFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            View view = layoutId == 0 ?
                LayoutInflater.from(AppContext.getContext()).inflate(
                    AppResources.layout.view_permission_guide, null) :
                    LayoutInflater.from(AppContext.getContext()).inflate(
                    layoutId, null
            );
            // If the layout has no permission_back view, the next call throws and the catch below
            // leaves isStart false.
            this.guideView = view.findViewById(AppResources.id.permission_back);
            // Focusable in touch mode so the view can receive key events, which the listener below
            // turns into a dismiss.
            this.guideView.setFocusableInTouchMode(true);
            this.guideView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    event.getKeyCode();

                    // Every key event reaching the view, down or up, closes the guide; returning
                    // false leaves the event unhandled.
                    dismiss();
                    return false;
                }
            });
            this.guideView.setOnClickListener(this);
            isStart = true;
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming, e);
            isStart = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (null == v) {
            return;
        }
        dismiss();
    }

    private void dismiss() {
        // removeView is called without checking whether the view is still attached.
        windowManager.removeView(guideView);
        // The receiver is nulled after the first unregister, so a later dismiss skips
        // unregistering.
        if (null != receiver) {
            AppContext.getContext().unregisterReceiver(receiver);
            receiver = null;
        }

    }

    public void show() {
        logger.debug("[permission_test] startGuideView isStart:{]", isStart);
        if (isStart) {
            logger.debug("[permission_test] startGuideView view:{}", this);
            // The receiver is registered only when the guide is shown, so home or recent-apps can
            // close it; dismiss() later unregisters it.
            if (receiver != null && dialogFilter != null) {
                AppContext.getContext().registerReceiver(receiver, dialogFilter);
            }
            // 定义WindowManager参数
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_TOAST);
            // 设置格式
            params.format = PixelFormat.RGBA_8888;
            // 设置播放动画
            params.windowAnimations = AppResources.anim.permission_guide_in;
            // 将view 添加到WindowManager中显示
            windowManager.addView(guideView, params);
        }
    }

    /**
     * Dismisses the guide when the home key or recent apps closes system dialogs, which also
     * unregisters this receiver.
     */
    class SystemDialogReceiver extends AbstractBroadcastReceiver {

        final String reasonKey = "reason";
        final String recentAppsReason = "recentapps";
        final String homeKeyReason = "homekey";

        @Override
        public void onHandleReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A missing reason extra, or any reason other than the two above, leaves the guide
            // showing.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null) {
                    if (reason.equals(homeKeyReason)) {
                        if (null != windowManager&&null!=guideView) {
                            dismiss();
                        }
                    } else if (reason.equals(recentAppsReason)) {
                        if (null != windowManager&&null!=guideView) {
                            dismiss();
                        }
                    }
                }
            }
        }
    }
}
