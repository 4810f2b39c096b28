package app.core;

/**
 * Screens that can toggle a translucent status bar and set up their UI handler.
 */
public interface SelectableItem {

    void setTranslucentStatus(boolean useTranslucentStatusBar);

    boolean initUserInterfaceHandler();
}
