/*
 * Contract of a grouped download. Children can be added, removed and read by index, and the group
 * is identified by its key.
 */
package app.core;

/**
 * A task that holds child tasks (a group download).
 */
public interface TaskParent {

    void addChild(Downloadable task);

    void removeChild(Downloadable task);

    Downloadable getChild(int index);

    String getKey();
}
