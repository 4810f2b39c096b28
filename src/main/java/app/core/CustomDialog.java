/*
 * Wraps an Android Dialog around an inflated layout and exposes setters for its text views and
 * button listeners. create inflates the view, caches the five TextViews, sets default cancel and
 * OK labels and builds a title-less Dialog. All setters dereference those cached views, so calling
 * one before create throws a NullPointerException. build, setMessage, display, setConfirmListener
 * and setCancelListener only forward to another method.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Two-button dialog of the settings screens: a title, a content line, a description line (the
 * layout also holds the hidden lines magazine_custom_dialog_des_hide/_des_extra/_des_extra_hide
 * that callers fill through getView) and the buttons custom_pos_btn and custom_neg_btn. The
 * negative button carries the action (OK, delete), the positive one cancels. Call create() or
 * build() before anything else.
 */
public class CustomDialog {
    private final Activity activity;
    private Dialog dialog;
    private View view;
    private TextView titleView;
    private TextView contentView;
    private TextView descriptionView;
    private TextView positiveButton;
    private TextView negativeButton;

    public CustomDialog(Activity activity) {
        this.activity = activity;
    }

    public CustomDialog create() {
        // Inflated with a null parent, so the root element's layout params are not applied until
        // the dialog takes the view as content.
        view = LayoutInflater.from(activity).inflate(R.layout.dialog_custom_layout, null);
        titleView = (TextView) view.findViewById(R.id.magazine_custom_dialog_title);
        contentView = (TextView) view.findViewById(R.id.magazine_custom_dialog_content);
        descriptionView = (TextView) view.findViewById(R.id.magazine_custom_dialog_des);
        positiveButton = (TextView) view.findViewById(R.id.custom_pos_btn);
        negativeButton = (TextView) view.findViewById(R.id.custom_neg_btn);
        // Default labels: the positive button reads cancel and the negative reads OK;
        // setPositiveButton and setNegativeButton replace them.
        positiveButton.setText(activity.getString(R.string.magazine_dialog_cancel));
        negativeButton.setText(activity.getString(R.string.magazine_dialog_ok));
        dialog = new Dialog(activity);
        // The window feature must be requested before setContentView, otherwise Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return this;
    }

    public CustomDialog build() {
        return create();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setMessage(String message) {
        setContent(message);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        setPositiveClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        setNativeClickListener(listener);
    }

    public CustomDialog setPositiveClickListener(View.OnClickListener listener) {
        // Attaching a listener also makes the button visible, undoing an earlier setVisibility
        // that hid it.
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(listener);
        return this;
    }

    public CustomDialog setNativeClickListener(View.OnClickListener listener) {
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(listener);
        return this;
    }

    /**
     * Confirm maps to the negative button and cancel to the positive one, matching the default
     * labels set in create.
     */
    public CustomDialog setConfirmListener(View.OnClickListener listener) {
        return setNativeClickListener(listener);
    }

    public CustomDialog setCancelListener(View.OnClickListener listener) {
        return setPositiveClickListener(listener);
    }

    /**
     * Shows or hides the positive (cancel) button; the update check hides it until a result needs
     * both buttons.
     */
    public void setVisibility(int visibility) {
        positiveButton.setVisibility(visibility);
    }

    public void show() {
        // The dialog is null after release, so show and dismiss do nothing then and isShowing
        // reports false.
        if (dialog != null) {
            dialog.show();
        }
    }

    public void display() {
        show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public View getView() {
        return view;
    }

    /**
     * The view fields stay set after release, so setters still work, but show does nothing until
     * create runs again.
     */
    public void release() {
        dismiss();
        dialog = null;
    }
}
