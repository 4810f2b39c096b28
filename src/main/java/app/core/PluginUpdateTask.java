/*
 * getTaskType reports plugin_update and runTask only logs one debug line; the context goes unused,
 * so running the task changes nothing.
 */
package app.core;

import android.content.Context;

/**
 * Registered plugin-update type. This app ships no plugins, so a run has nothing to update.
 */
public class PluginUpdateTask extends SelrorixTask {

    private static Logger log = Logs.getLogger(PluginUpdateTask.class);

    @Override
    public AppEnums.TaskType getTaskType() {
        return AppEnums.TaskType.plugin_update;
    }

    @Override
    public void runTask(Context context) {
        log.debug("plugin_update: no plugin to update");
    }
}
