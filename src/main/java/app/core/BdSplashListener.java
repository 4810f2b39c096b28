package app.core;

/**
 * A part of a module that this app does not include; only the module's no-op proxy names it.
 */
public interface BdSplashListener {
}
