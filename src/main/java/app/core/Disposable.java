/*
 * Contract for objects that free their resources when dispose is called.
 */
package app.core;

public interface Disposable {

    void dispose();
}
