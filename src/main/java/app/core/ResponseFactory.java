/*
 * Builds IResponse instances from a class name by reflection, and writes error fields into a
 * request JSON for GalleryRequestService.
 */
package app.core;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selrorix.wallpaper.protocol.server.IResponse;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseFactory {

    private static Logger log = Logs.getLogger(ResponseFactory.class);

    public static IResponse createResponse(String clzName, GalleryRequestService parent) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // An empty or null name is rejected with IllegalArgumentException, which the service
        // reports as reflex_error.
        if(TextUtils.isEmpty(clzName)){
            throw new IllegalArgumentException("class name is null");
        }

        IResponse response = null;
        // initialize=false loads the class without running its static initializer; that runs
        // later, when newInstance first creates an instance.
        Class clz = Class.forName(clzName, false, ResponseFactory.class.getClassLoader());
        // A class that is not an IResponse yields null rather than an exception.
        if(clz != null && IResponse.class.isAssignableFrom(clz)){

            // The class needs a public constructor that takes exactly a RequestCallback; the
            // service passes itself so the response can report through onSuccess and onFailure.
            Constructor constructor = clz.getConstructor(new Class[]{RequestCallback.class});
            Object obj = constructor.newInstance(new Object[]{parent});
            if(obj instanceof IResponse){
                response = (IResponse) obj;
            }

        }

        return response;
    }

    public static JSONObject writeError(@NonNull JSONObject request,@NonNull ErrorType errorType ,@NonNull Throwable exception) throws JSONException {

        request.put("error", errorType.getMessage());
        // The Throwable itself is stored as the value; when the JSON is turned into text it
        // appears as its toString output.
        request.put("error_message", exception);

        return request;
    }
}
