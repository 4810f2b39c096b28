/*
 * Triggers a magazine source update. When the listener reports back, it forwards the untouched
 * request JSON either as the success payload or as a protocol_error failure. requestJson is final
 * because the anonymous listener reads it.
 */
package com.selrorix.wallpaper.protocol.server;

import android.support.annotation.NonNull;

import app.core.AppContext;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineUpdateListener;
import app.core.RequestCallback;
import app.core.ErrorType;

import org.json.JSONObject;

public class SourceResponse extends AbstractResponse {
    private Logger log = Logs.getLogger(this.getClass());

    public SourceResponse(RequestCallback callback) {
        super(callback);
    }

    @Override
    public void sendResponse(@NonNull final JSONObject requestJson) {
        AppContext.getMagazineProvider().updateMagazineSource(new MagazineUpdateListener() {
            @Override
            public void onSuccess() {
                handleSuccessCallback(requestJson.toString());
            }

            // Every failure maps to protocol_error with a null throwable, because the listener
            // provides no cause.
            @Override
            public void onFailure() {
                handleFailureCallback(requestJson,ErrorType.protocol_error,null);
            }
        });
    }
}
