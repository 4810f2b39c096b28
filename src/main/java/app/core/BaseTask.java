/*
 * Gates a task's work: runTask calls doRun only when canRun returns true, which it always does
 * unless a subclass overrides it. The trigger type is kept across saveState and restoreState as
 * its enum name in a Bundle.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

/**
 * A task that runs doRun only when canRun allows it, and keeps the trigger that woke it.
 */
public abstract class BaseTask extends SelrorixTask {

    private static final String KEY_TRIGGER_TYPE = "triggerType";

    /**
     * Stays UNKNOWN until setTriggerType or restoreState sets it.
     */
    private AppEnums.TriggerType triggerType = AppEnums.TriggerType.UNKNOWN;

    public void setTriggerType(AppEnums.TriggerType triggerType) {
        this.triggerType = triggerType;
    }

    @Override
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TRIGGER_TYPE, triggerType.name());
        return bundle;
    }

    @Override
    public void restoreState(Bundle state) {
        // A null state leaves the current trigger type as it is.
        if (state != null) {
            triggerType = AppEnums.TriggerType.fromName(state.getString(KEY_TRIGGER_TYPE));
        }
    }

    @Override
    public void runTask(Context context) {
        if (canRun()) {
            doRun(context);
        }
    }

    protected boolean canRun() {
        return true;
    }

    public abstract void doRun(Context context);
}
