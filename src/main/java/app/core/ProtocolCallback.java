/*
 * All five methods are defaults, so an anonymous callback may override just one; unless
 * overridden, errors end in handleError, which does nothing.
 */
package app.core;

/**
 * Result of a protocol request. The sender calls onSuccess with the parsed answer, onError with
 * an error the server answered and onFailure when no usable answer came; each forwards to the
 * next form (onSuccess to handleSimpleData, onError to onFailure to handleError), so a callback
 * overrides the form it wants.
 */
public interface ProtocolCallback<T> {

    @SuppressWarnings("unchecked")
    default void onSuccess(Storage data) {
        // T is erased, so this cast checks nothing; a wrong type surfaces only where an override
        // of handleSimpleData uses the data.
        handleSimpleData((T) data);
    }

    default void onError(ErrorInfo error) {
        onFailure(error);
    }

    default void onFailure(ErrorInfo error) {
        handleError(error);
    }

    default void handleSimpleData(T data) {
    }

    default void handleError(ErrorInfo error) {
    }
}
