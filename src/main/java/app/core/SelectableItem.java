package app.core;

/**
 * The host activity of the settings pages; carries the flag that asks the settings page to run an
 * update check when it resumes.
 */
public interface SelectableItem {

    boolean isShouldUpdate();

    void setShouldUpdate(boolean flag);
}
