/*
 * Displays a chosen content, tracks the current one and can be reset.
 */
package app.core;

public interface MagazineNavigator {

    void reset();

    void show(MagazineContent content, boolean fromPage);

    MagazineContent getCurrent();
}
