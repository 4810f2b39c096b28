package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Client side of the bound gallery service. It sends requests as strings and routes each
 * asynchronous reply back to the waiting request by its "key" field.
 */
public class GalleryServiceClient implements ServiceConnection {
    private Logger logger = Logs.getLogger(getClass());

    private boolean bound;
    private GalleryService service;

    /**
     * Written by request senders and read by callback tasks posted to another scheduler, hence the
     * concurrent map. Each request is keyed by its name plus a sequence number sent as "key"; its
     * reply removes it, and unbind() clears the rest.
     */
    private Map<String, Request2> pendingRequests = new ConcurrentHashMap<>();
    private AtomicInteger requestSequence = new AtomicInteger();

    private static GalleryServiceClient instance;

    /**
     * Lazily created single instance. The inner null check stops two threads that both passed the
     * outer check from creating two clients.
     */
    public static GalleryServiceClient getInstance() {
        if (instance == null) {
            synchronized (GalleryServiceClient.class) {
                if (instance == null) {
                    instance = new GalleryServiceClient();
                }
            }
        }
        return instance;
    }

    private GalleryServiceClient() {
    }

    /**
     * Does nothing while a binding is recorded. bound takes the result of bindService, so a
     * refused binding leaves it false and a later call tries again.
     */
    public void bind() {
        try {
            logger.info("[gallery_service] [client] [init] [isBind:{}]", bound);
            if (bound) {
                return;
            }
            logger.debug("[gallery_service] [client] [init] start");
            Intent intent = new Intent();
            intent.setClassName(AppContext.getContext().getPackageName(), "com.zalmeria.GalleryService");
            intent.setAction("com.zalmeria.wallpaper.gallery");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            bound = AppContext.getContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming, e);
        }
    }

    public void unbind() {
        try {
            // Cleared first so a bind() call made after this point starts a fresh binding even if
            // unbinding throws.
            bound = false;
            logger.info("[gallery_service] [client] [destroy] [isBind:{}]", bound);
            AppContext.getContext().unbindService(this);
            // Pending requests never get a reply after unbinding, and they are dropped here.
            pendingRequests.clear();
            if (service != null) {
                logger.info("[gallery_service] [client] [destroy] [unregisterCallback]");
                // Stops the service from calling back into this client once the connection is torn
                // down.
                service.unregisterCallback(callback);
                service = null;
            }
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming, e);
        }
    }

    public void sendRequest(@NonNull Request2 request) {
        if (request.isCacheable()) {
            sendRemoteRequest(request);
        } else {
            sendLocalRequest(request);
        }
    }

    /**
     * Local requests never touch the service. They are answered at once with a null response.
     */
    private void sendLocalRequest(Request2 request) {
        logger.info("[gallery_service] [client] [sendLocalRequest] [isBind:{}]", bound);
        request.handleResponse(null);
    }

    /**
     * When no service is connected, the request is only logged. Neither handleResponse nor
     * onStatusUpdate is called, so the caller hears nothing back.
     */
    private void sendRemoteRequest(@NonNull Request2 request) {
        logger.info("[gallery_service] [client] [sendRemoteRequest] [isBind:{}]", bound);

        if (service != null) {
            try {
                String requestName = request.getType().getName();
                String requestKey = requestName + ":" + requestSequence.incrementAndGet();
                // The service echoes the request json in its reply, so the key finds this request.
                String requestValue = new JSONObject(request.toJsonString()).put("key", requestKey).toString();
                logger.debug("[gallery_service] [client] [sendRequest] [requestValue:{}]", requestValue);
                pendingRequests.put(requestKey, request);
                service.sendRequest(requestValue);
            } catch (RemoteException e) {
                logger.error(LogTag.zhangyiming, "[gallery_service] [client]", e);
            } catch (Exception e) {
                logger.error(LogTag.zhangyiming, "[gallery_service] [client]", e);
            }
        } else {
            logger.warn("[gallery_service] [client] [sendRequest] [galleryRequest is null]");
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        logger.debug("[gallery_service] onServiceConnected");
        // Wraps the binder so calls go through the service interface.
        this.service = GalleryService.RequestStub.asInterface(service);
        try {
            this.service.registerCallback(callback);
        } catch (RemoteException e) {
            logger.error(LogTag.zhangyiming, e);
            // Without a registered callback no reply could reach pending requests, so the
            // connection is dropped.
            unbind();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        logger.debug("[gallery_service] onServiceDisconnected");
        // Must be cleared before bind(), which would otherwise return early.
        bound = false;
        // Rebind once the connection to the service is lost
        bind();
    }

    /**
     * Binder callback. Each reply is handed to TaskScheduler2 instead of being handled on the
     * calling thread.
     */
    private ResponseCallback2 callback = new ResponseCallback2.CallbackStub() {
        @Override
        public void onResponse(final String json) {
            TaskScheduler2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject object = new JSONObject(json);
                        String name = object.optString("name");
                        // Replies whose key matches no pending request are logged and ignored.
                        Request2 request = pendingRequests.remove(object.optString("key"));
                        logger.info("[gallery_service] [client] [callback_sub] [success] [name:{}]", name);
                        if (request != null) {
                            logger.debug("[gallery_service] [client] [callback_sub] [success] [handleResponse] [name:{}]", name);
                            request.handleResponse(object);
                        }
                    } catch (Exception e) {
                        logger.error(LogTag.zhangyiming, e);
                    }
                }
            });
        }

        @Override
        public void onError(final String json) {
            TaskScheduler2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject object = new JSONObject(json);
                        String name = object.optString("name");
                        // The error fields are passed to onStatusUpdate as they are. A field
                        // missing from the reply is read with optString's default instead of
                        // throwing.
                        String error = object.optString("error");
                        String errorMessage = object.optString("error_message");
                        logger.warn("[gallery_service] [client] [callback_sub] [failure] [name:{} error:{} errorMsg:{}]", name, error, errorMessage);
                        Request2 request = pendingRequests.remove(object.optString("key"));
                        if (request != null) {
                            request.onStatusUpdate(error, errorMessage);
                        }
                    } catch (Exception e) {
                        logger.error(LogTag.zhangyiming, e);
                    }

                }
            });
        }
    };
}
