/*
 * Declares a single no-argument refresh method with no result.
 */
package app.core;

public interface MagazineRefresher {

    void refresh();
}
