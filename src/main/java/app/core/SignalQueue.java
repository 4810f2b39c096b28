/*
 * Contract for a set of pending items whose Listener is told when the set becomes empty.
 */
package app.core;

public interface SignalQueue<T> {

    interface Listener {
        void onEmpty();
    }

    int size();

    void add(T t);

    void remove(T t);
}
