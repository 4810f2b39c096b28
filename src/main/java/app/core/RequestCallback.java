/*
 * Redeclaring onError abstract forces implementations to write it, and with onSuccess(T) abstract
 * too, ProtocolCallback's default chain routes a success through handleSimpleData into
 * onSuccess(T). The JSON onFailure overload is separate and ignored by default.
 */
package app.core;

import org.json.JSONObject;

/**
 * ProtocolCallback typed by the answer: onSuccess gets the parsed protocol, and every error or
 * failure reaches onError.
 */
public interface RequestCallback<T> extends ProtocolCallback<T> {

    void onSuccess(T data);

    @Override
    void onError(ErrorInfo error);

    @Override
    default void handleSimpleData(T data) {
        onSuccess(data);
    }

    @Override
    default void handleError(ErrorInfo error) {
        onError(error);
    }

    /**
     * Used by the gallery service responses: a failed request comes back with its json, the error
     * type and the cause (may be null).
     */
    default void onFailure(JSONObject request, ErrorType error, Throwable throwable) {
    }
}
