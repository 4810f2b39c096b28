/*
 * Centered progress dialog that a touch outside does not cancel. create() must be called first;
 * until then show() and dismiss() do nothing because the dialog is null.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class LoadingDialog {
    private Dialog dialog;
    private Context context;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public LoadingDialog create() {
        // The layout is inflated from the application context, while the dialog itself uses the
        // context passed in.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(AppContext.getContext()).inflate(R.layout.dialog_progress_layout, null);
        LinearLayout progressLayout = (LinearLayout) layout.findViewById(R.id.progress_container);
        dialog = new Dialog(context, R.style.quick_option_dialog);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams windowLayout = window.getAttributes();
            windowLayout.x = 0;
            windowLayout.y = 0;
            window.setAttributes(windowLayout);
            // The progress box is a third of the screen width by a fifth of its height, e.g. 360
            // by 384 px on a 1080 by 1920 screen.
            progressLayout.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtil.getScreenWidth(AppContext.getContext()) / 3, ScreenUtil.getScreenHeight(AppContext.getContext()) / 5));
        }
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
