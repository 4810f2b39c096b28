/*
 * Builds and shows a feedback dialog with a message field and an email field. The constructor only
 * prepares the dialog and a text watcher. create() must then run before show(): it inflates the
 * layout, attaches the watcher, sets the window to full screen width and binds both buttons. The
 * watcher recolours the send button when the message switches between empty and non-empty. Sending
 * needs a non-blank message; it submits the text through QueryHelper, closes the dialog at once,
 * and later shows the outcome as a progress message on the main thread.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FeedbackDialog {

    private Logger logger = Logs.getLogger(getClass());
    private Dialog dialog;
    private Context context;
    /**
     * Supplies the screen metrics used for the dialog width in adjustWindow.
     */
    private final Display display;
    private TextWatcher textWatcher;
    private EditText messageInput;
    private EditText emailInput;
    /**
     * Whether the send button currently has the enabled colour. It starts false, and the watcher
     * changes the colour only when this flag flips.
     */
    private boolean sendEnabled;
    private TextView cancelButton;
    private TextView sendButton;

    public FeedbackDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.FeedBackDialogStyle);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Checks the raw text, so whitespace alone counts as non-empty here even though
                // the send handler trims it and returns without sending.
                if (!TextUtils.isEmpty(charSequence)) {
                    if (!sendEnabled) {
                        logger.debug("--change  send");
                        setSendTextColor(MagazineProvider.getContext().getResources().getColor(R.color.magazine_setting_title_color));
                        sendEnabled = true;
                    }
                } else {
                    if (sendEnabled) {
                        logger.debug("--change  send disable");
                        setSendTextColor(MagazineProvider.getContext().getResources().getColor(R.color.magazine_setting_item_des_color));
                        sendEnabled = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    public FeedbackDialog create() {
        // Inflated with a null parent; the dialog attaches the layout in setContentView.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_feed_back_layout, null);
        cancelButton = (TextView) layout.findViewById(R.id.magazine_setting_cancel);
        sendButton = (TextView) layout.findViewById(R.id.magazine_setting_send);
        messageInput = (EditText) layout.findViewById(R.id.magazine_note_message);
        emailInput = (EditText) layout.findViewById(R.id.magazine_note_email);
        // Only the message field is watched, so typing an email does not change the send colour.
        messageInput.addTextChangedListener(textWatcher);
        dialog.setContentView(layout);

        WindowManager.LayoutParams attributes;
        Window window = dialog.getWindow();
        // Top-left gravity combined with the full width set in adjustWindow lays the dialog along
        // the top edge.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        attributes = window.getAttributes();
        adjustWindow(attributes);

        // Binding must come after the findViewById calls above, because both methods use the
        // button fields.
        bindCancel();
        bindSend();

        return this;
    }

    private void adjustWindow(WindowManager.LayoutParams attributes) {
        DisplayMetrics metric = new DisplayMetrics();
        display.getMetrics(metric);
        Rect rect = new Rect();
        View decorView = dialog.getWindow().getDecorView();
        // Asks for the soft keyboard to be visible when the dialog window gets focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(messageInput, 0);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        decorView.getWindowVisibleDisplayFrame(rect);
        // The dialog spans the display's full pixel width, e.g. 1080 on a screen 1080 pixels wide.
        attributes.width = metric.widthPixels;
    }

    private FeedbackDialog bindCancel() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return this;
    }

    private FeedbackDialog bindSend() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = messageInput.getText().toString().trim();
                String email = emailInput.getText().toString().trim();
                // A blank message returns without sending or dismissing, so the dialog stays open.
                if (TextUtils.isEmpty(message)) {

                    return;
                }
                ProtocolCallback callback = new ProtocolCallback() {
                    @Override
                    public void onFailure(ErrorInfo error) {
                        // Both results are posted to the main thread so the message is shown
                        // there, whatever thread the callback runs on.
                        TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressHelper.showProgress(MagazineProvider.getContext().getResources().getString(R.string.magazine_feedback_send_failure));
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Storage data) {
                        TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressHelper.showProgress(MagazineProvider.getContext().getResources().getString(R.string.magazine_feedback_send_success));
                            }
                        });
                    }
                };
                QueryHelper.getInstance().queryMagazine(message + email, callback);
                dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Allows dismiss to be called safely more than once, or before show.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void setSendTextColor(int color) {
        sendButton.setTextColor(color);
    }

}
