/*
 * Adds a group key, group listener registration and an aggregate status to the parent-task
 * contract.
 */
package app.core;

/**
 * A group download: its children are single tasks, its events go to GroupListeners.
 */
public interface DownloadGroupTask extends TaskParent {

    String getGroupKey();

    void setGroupKey(String groupKey);

    boolean addListener(GroupListener listener);

    AppEnums.TaskStatus getStatistics();
}
