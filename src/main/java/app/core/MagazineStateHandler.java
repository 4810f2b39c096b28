package app.core;

/**
 * Prepare, readiness query and release lifecycle.
 */
public interface MagazineStateHandler {

    void prepare();

    boolean isReady();

    void release();
}
