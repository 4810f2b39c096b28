package app.core;

/**
 * Holds the current content, set by object or by id.
 */
public interface MagazineCurrentHolder {

    MagazineContent getCurrent();

    void setCurrentId(String id);

    void setCurrent(MagazineContent content);
}
