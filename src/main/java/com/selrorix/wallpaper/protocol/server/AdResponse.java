/*
 * Handles a server request by reading a class name from its "request" object and calling that
 * class's public no-argument updateFromServer on a new instance. Any failure along the way
 * (missing keys, unknown class, wrong type, no such method, constructor or call error) lands in
 * one catch that only logs it.
 */
package com.selrorix.wallpaper.protocol.server;

import android.support.annotation.NonNull;

import com.selrorix.common.lib.intf.provider.IMagazineCommonModule;

import app.core.Logger;
import app.core.Logs;
import app.core.RequestCallback;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

public class AdResponse extends AbstractResponse {
    private Logger log= Logs.getLogger(this.getClass());

    public AdResponse(RequestCallback callback) {
        super(callback);
    }

    @Override
    public void sendResponse(@NonNull JSONObject requestJson) {
        log.debug("[dev] [window] adResponse  sendResponse requestJson:{}",requestJson);
        try {
            // getJSONObject and getString throw JSONException on a missing or mistyped key, which
            // falls to the catch below.
            JSONObject request = requestJson.getJSONObject("request");
            String className = request.getString("className");
            log.debug("[dev] [window] className:{}",className);
            // Only a magazine module may be named; any other class is refused before it is built.
            Class<?> aClass = Class.forName(className, false, AdResponse.class.getClassLoader())
                    .asSubclass(IMagazineCommonModule.class);
            log.debug("[dev] [window] aClass:{}",aClass);
            // getMethod sees only public methods, inherited ones included, and with no parameter
            // types matches only the no-argument form.
            Method method = aClass.getMethod("updateFromServer");
            if (Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class) {
                log.debug("[dev] [window] className:{} has no instance updateFromServer",className);
                return;
            }
            // Needs an accessible no-argument constructor; the class's static initializer first
            // runs here, since forName was passed false.
            Object o = aClass.newInstance();
            log.debug("[dev] [window] obj:{}",o);
            // The return value is dropped; an exception thrown inside arrives wrapped in
            // InvocationTargetException.
            method.invoke(o);
        } catch (Exception e) {
            log.verbose("[dev] [window] adResponse  Exception:{}",e);
        }
    }
}
