package app.core;

/**
 * The info button of the lock page, as MagazineContentView uses it: whether its own scroll is
 * running, marking the first show of the info guide, and hiding it.
 */
public interface MagazineStateHandler {

    void markFirstShowInfoGuide();

    boolean isInfoScrolling();

    void hide();
}
