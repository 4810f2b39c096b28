/*
 * Result listener whose varargs payload differs per request: nothing, a list or an id.
 */
package app.core;

public interface Callback {
    public void onSuccess(Object... args);
    public void onFailure(Object... args);
}
