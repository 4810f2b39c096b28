/*
 * Callback with start, success and failure hooks, each taking optional varargs.
 */
package app.core;

/**
 * result callback
 */
public interface LoadCallback {
    void onStart(Object... o);

    void onSuccess(Object... value);

    void onFailure(Object... value);
}
