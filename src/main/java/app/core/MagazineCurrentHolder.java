package app.core;

/**
 * Holds the current content; notifyShown marks a content shown, by object or by id, and takes the
 * next one.
 */
public interface MagazineCurrentHolder {

    MagazineContent getCurrent();

    void notifyShown(String id);

    void notifyShown(MagazineContent content);
}
