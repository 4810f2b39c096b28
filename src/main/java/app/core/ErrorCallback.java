/*
 * Callback interface that reports an error for a given action string.
 */
package app.core;

public interface ErrorCallback {
    void onError(String action);
}
