/*
 * Takes JSON request strings from binder clients and resolves each one to an IResponse built by
 * reflection from the request's "class" field; that response then answers the request. Responses
 * are cached by the request's "name", so later requests with the same name reuse the first
 * instance built. Results return through the RequestCallback methods and are broadcast as strings
 * to every registered ResponseCallback2 client. Errors are written into the request JSON itself
 * and broadcast the same way. release() empties the cache and kills the callback list.
 */
package app.core;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selrorix.wallpaper.protocol.server.IResponse;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryRequestService extends GalleryService.RequestStub implements RequestCallback<String> {

    private Logger log = Logs.getLogger(this.getClass());
    /**
     * Keyed by "name", not by class, so a later request carrying a known name reuses the cached
     * instance even if its "class" differs.
     */
    private Map<String, IResponse> responseCache = new ConcurrentHashMap<String, IResponse>();
    private RemoteCallbackList<ResponseCallback2> callbacks = new RemoteCallbackList<ResponseCallback2>();

    @Override
    public void sendRequest(final String request) {
        log.info("[gallery_service] [request_sub] sendRequest");

        // The work is posted rather than done inside the binder call; because sendRequest returns
        // nothing, every outcome reaches clients only as a broadcast.
        TaskScheduler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                JSONObject jo = parseRequest(request);
                // A null result means parseRequest has already broadcast a json_error.
                if(jo == null){
                    return;
                }

                // optString gives "" for a missing key; an empty class makes createResponse throw
                // IllegalArgumentException, which is reported as reflex_error.
                String clzName = jo.optString("class");
                String name = jo.optString("name");
                IResponse response = getResponse(jo, clzName, name);

                // Null means either an error was already broadcast, or the class loaded but is not
                // an IResponse, in which case nothing at all is sent.
                if(response != null){
                    sendToResponse(jo, name, response);
                }

            }
        });

    }

    private void sendToResponse(JSONObject jo, String name, IResponse response) {
        log.debug("[gallery_service] [request_sub] [==Start] [name:{}]", name);
        // Any Throwable from the response, Errors included, is turned into an unknown_error
        // broadcast that carries the original request JSON.
        try{
            response.sendResponse(jo);
        }catch (Throwable e){
            sendError(jo, ErrorType.unknown_error, e);
        }
    }

    @Nullable
    private JSONObject parseRequest(String request){
        JSONObject jo = null;
        // Null or empty text has no name to report, so the error is sent on a fresh object, and
        // sendError gives that object the unknown name.
        if(TextUtils.isEmpty(request)){
            sendError(new JSONObject(), ErrorType.json_error,new IllegalArgumentException("request value is null"));
            return jo;
        }

        try {
            jo = new JSONObject(request);
        } catch (JSONException e) {
            sendError(new JSONObject(),ErrorType.json_error,e);
        }
        return jo;
    }

    @Nullable
    private IResponse getResponse(JSONObject jo, String clzName, String name) {
        IResponse response = null;

        try{
            // Request 1 with name "a" builds and caches an instance; request 2 with name "a" gets
            // that same instance from the map and skips reflection.
            response = responseCache.get(name);
            log.debug("[gallery_service] [request_sub] [getResponse] [get from map] [response:{}]",response);
            if(response == null){
                response = ResponseFactory.createResponse(clzName, this);
                log.verbose("[gallery_service] [request_sub] [getResponse] [get from class] [response:{}]",response);
                if(response != null){
                    log.verbose("[gallery_service] [request_sub] [getResponse] [put map] [response:{}]",response);
                    // Only non-null responses are cached, so a class that is not an IResponse is
                    // looked up again on every request.
                    responseCache.put(name, response);
                }
            }
        }catch (ClassNotFoundException e){
            sendError(jo, ErrorType.class_not_found, e);
        }catch (NoSuchMethodException e){
            sendError(jo, ErrorType.no_such_method, e);
        }catch (InstantiationException e){
            sendError(jo, ErrorType.reflex_error, e);
        }catch (IllegalAccessException e){
            sendError(jo, ErrorType.reflex_error, e);
        }catch (InvocationTargetException e){
            sendError(jo, ErrorType.reflex_error, e);
        }catch (IllegalArgumentException e){
            sendError(jo, ErrorType.reflex_error, e);
        }

        return response;
    }


    /**
     * Changes the request object in place by adding error fields, then broadcasts its whole text.
     * Any exception thrown along the way, including one from the broadcast, is only logged, so
     * this method never throws to its caller.
     */
    public void sendError(@NonNull JSONObject request, ErrorType errorType, Throwable exception) {
        //保证有name.
        try {
            //invalid name value will return "", not null
            if(TextUtils.isEmpty(request.optString("name")) ){
                request.put("name", ErrorType.unknown_name);
            }

            ResponseFactory.writeError(request, errorType, exception);
            log.warn("[gallery_service] [request_sub] [error] [message:{}]",request);

            broadcastError(request.toString());
        } catch (Exception e) {
            log.error(LogTag.zhangyiming, e);
        }
    }

    /**
     * A response finished: the request json with its "response" goes back to the clients.
     */
    @Override
    public void onSuccess(String response) {
        broadcastResponse(response);
    }

    @Override
    public void onFailure(JSONObject request, ErrorType error, Throwable throwable) {
        // Failures reported by responses take the same path as this class's own errors.
        sendError(request, error, throwable);
    }

    /**
     * Responses report their failures through onFailure; no protocol error reaches this binder.
     */
    @Override
    public void onError(ErrorInfo error) {
    }

    /**
     * Synchronized because RemoteCallbackList allows only one broadcast at a time; both broadcast
     * methods lock the same object, so they never overlap.
     */
    public synchronized void  broadcastError(String error) {
        if (null != callbacks) {
            int N = callbacks.beginBroadcast();
            // Counts down from N-1 to 0. A client whose call throws RemoteException is logged and
            // skipped, so the rest still receive the message.
            while (N > 0) {
                N--;
                try {
                    callbacks.getBroadcastItem(N).onError(error);
                } catch (RemoteException e) {
                    log.error(LogTag.zhangyiming, e);
                }
            }
            // finishBroadcast must follow every beginBroadcast, even when N is 0, or the next
            // beginBroadcast fails.
            callbacks.finishBroadcast();
        }
    }

    /**
     * Same loop as broadcastError, but it calls onResponse on each client.
     */
    public synchronized void  broadcastResponse(String response) {
        if (null != callbacks) {
            int N = callbacks.beginBroadcast();
            while (N > 0) {
                N--;
                try {
                    callbacks.getBroadcastItem(N).onResponse(response);
                } catch (RemoteException e) {
                    log.error(LogTag.zhangyiming, e);
                }
            }
            callbacks.finishBroadcast();
        }
    }

    @Override
    public boolean registerCallback(ResponseCallback2 callback) {
        if (null != callback) {
            // A null callback is refused with false; otherwise the list's own result goes back to
            // the caller, and once release() has killed the list that result is false.
            return callbacks.register(callback);
        }
        return false;
    }

    @Override
    public boolean unregisterCallback(ResponseCallback2 callback) {
        if (null != callback) {
            return callbacks.unregister(callback);
        }
        return false;
    }

    /**
     * Cached responses are dropped, and after kill() the list refuses new registrations and
     * broadcasts reach no one.
     */
    public void release() {
        responseCache.clear();
        if (null != callbacks) {
            callbacks.kill();
        }
    }
}
