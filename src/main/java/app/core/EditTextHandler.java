/*
 * Turns an edit_text engine action into an activity launch. It copies the title, the content and
 * four integer input settings from the action map into Intent extras. It then starts the activity
 * class named by the status provider.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Opens the edit-text activity for the engine; the activity hands the entered text back through
 * SelrorixRenderHelper.setEditTextDialogResult.
 */
public class EditTextHandler implements ActionHandler {
    private static AppLogger logger = LogManager.getLogger(EditTextHandler.class);

    @Override
    public IAction handle(IActionMap callbackActions) {
        Context context = LockScreenManager.getContext();
        Intent intent = new Intent();
        intent.setClassName(context, AppContext.getStatusProvider().getEditTextActivityClassName());
        // NEW_TASK is needed because the context comes from LockScreenManager rather than from an
        // Activity; starting an activity from a non-Activity context without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", callbackActions.getString("title", null));
        intent.putExtra("content", callbackActions.getString("content", null));
        // Absent integer entries become 0, and absent strings become null.
        intent.putExtra("inputMode", callbackActions.getInt("inputMode", 0));
        intent.putExtra("inputFlag", callbackActions.getInt("inputFlag", 0));
        intent.putExtra("returnType", callbackActions.getInt("returnType", 0));
        intent.putExtra("maxLength", callbackActions.getInt("maxLength", 0));
        logger.debug("start edit text activity {}", intent);
        context.startActivity(intent);
        return null;
    }

    @Override
    public EventType getEventType() {
        return EventType.edit_text;
    }
}
