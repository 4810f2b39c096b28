/*
 * Declares the single entry point that every response handler implements; it takes the request as
 * a JSON object. The interface extends IProguard.
 */
package com.selrorix.wallpaper.protocol.server;

import android.support.annotation.NonNull;

import com.selrorix.framework.provider.intf.IProguard;

import org.json.JSONObject;

public interface IResponse extends IProguard {

    void sendResponse(@NonNull JSONObject jsonObject);

}
