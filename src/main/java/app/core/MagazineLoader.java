/*
 * Loads and releases magazine data and reports the loading state.
 */
package app.core;

public interface MagazineLoader {

    void load();

    void release();

    boolean isLoaded();

    boolean isLoading();
}
