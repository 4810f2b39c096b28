/*
 * Base class for the response handlers. It keeps the RequestCallback given at construction and
 * offers two helpers that log the result and then forward it to that callback. When the callback
 * is null, both helpers only log, so subclasses can call them without checking.
 */
package com.selrorix.wallpaper.protocol.server;

import app.core.Logger;
import app.core.Logs;
import app.core.RequestCallback;
import app.core.ErrorType;

import org.json.JSONObject;

abstract class AbstractResponse implements IResponse {
    private Logger log = Logs.getLogger("AbstractResponse");
    private RequestCallback request;

    AbstractResponse(RequestCallback requestCallback) {
        this.request = requestCallback;
    }

    void handleSuccessCallback(String response) {
        log.debug("[gallery_service] [response] [success] [response:{}]", response);
        if (this.request != null) {
            this.request.onSuccess(response);
        }
    }

    /**
     * The request parameter shadows the field of the same name, which is why the field is reached
     * through this.request.
     */
    void handleFailureCallback(JSONObject request, ErrorType error, Throwable throwable) {
        log.debug("[gallery_service] [response] [failure] [response:{}]", request);
        if (this.request != null) {
            this.request.onFailure(request, error, throwable);
        }
    }
}
