/*
 * Callback that a registry fires with any number of arguments.
 */
package app.core;

public interface Observer {
    void onNotified(Object... p);
}
