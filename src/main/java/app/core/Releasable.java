/*
 * Contract for objects that drop held resources when release is called.
 */
package app.core;

public interface Releasable {

    void release();
}
