/*
 * One controller per content type T; show receives a single item.
 */
package app.core;

/**
 * Shows the pushes of one content type.
 */
public interface PushController<T> {

    void show(T data);
}
