/*
 * Carries JSON requests and replies between the app's lock-screen process and its main process
 * over broadcasts, through one shared instance. register() attaches a receiver only when the
 * current process is the lock process or the main process; send() then stores the caller's handler
 * under its protocol action and broadcasts the handler's params. The receiver parses each incoming
 * intent on TaskScheduler2 and routes it by its "type" field. "lock" messages go to a per-class
 * server handler that is created on first use and then cached. "main" messages go to the stored
 * handler for their action. unregister() detaches the receiver and empties both maps; after that,
 * send() drops messages until register() runs again.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selrorix.magazine.common.core.communication.protocol.intf.IServerCommunicationHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class VirtualServer {

    private static Logger logger = Logs.getLogger(VirtualServer.class);

    /**
     * Null before register(), after unregister(), or when the process is neither lock nor main;
     * send() and unregister() treat null as "not running".
     */
    private CommunicationReceiver communicationReceiver;

    private VirtualServer() {
    }

    private static VirtualServer requestDispatcher;

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static VirtualServer getInstance() {
        if (requestDispatcher == null) {
            synchronized (VirtualServer.class) {
                if (requestDispatcher == null) {
                    requestDispatcher = new VirtualServer();
                }
            }
        }

        return requestDispatcher;
    }

    /**
     * A second call while a receiver exists does nothing, because the whole body is guarded by the
     * null check.
     */
    public void register() {
        logger.debug("[communication] [VirtualServer] register");
        if (communicationReceiver == null) {
            communicationReceiver = new CommunicationReceiver();
            IntentFilter intentFilter = new IntentFilter();
            boolean lockMode = isLockMode();
            boolean isMainProcess = isMainProcess();
            // The lock and main branches register the same single action; they differ only in
            // their log lines.
            if (lockMode) {
                logger.debug("[communication] [VirtualServer] register_start lock");
                intentFilter.addAction("action_systemui_magazine_lock");
                registerReceiver(intentFilter);
                logger.debug("[communication] [VirtualServer] register_start lock success");
            } else if (isMainProcess) {
                logger.debug("[communication] [VirtualServer] register_start main");
                intentFilter.addAction("action_systemui_magazine_lock");
                registerReceiver(intentFilter);
                logger.debug("[communication] [VirtualServer] register_start main success");
            } else {
                // Clearing the new receiver here means a process that is neither lock nor main
                // registers nothing, and a later register() call will try again.
                communicationReceiver = null;
            }
        }
    }

    /**
     * From SDK 33 the receiver is registered not exported (required from SDK 34); below that, only
     * senders holding the manifest's signature permission reach it. The broadcasts come from this
     * app's own processes.
     */
    private void registerReceiver(IntentFilter intentFilter) {
        if (Build.VERSION.SDK_INT >= 33) {
            AppContext.getContext().registerReceiver(communicationReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            AppContext.getContext().registerReceiver(communicationReceiver, intentFilter,
                    "com.zalmeria.xixi.permission.COMMUNICATION", null);
        }
    }

    public void unregister() {
        logger.debug("[communication] [VirtualServer] unRegister");
        if (communicationReceiver != null) {
            // Unregistering first stops new broadcasts. release() then nulls the maps, so tasks
            // that were already posted find them null and do nothing. Resetting the field lets
            // register() build a fresh receiver.
            AppContext.getContext().unregisterReceiver(communicationReceiver);
            communicationReceiver.release();
            communicationReceiver = null;
        }
    }

    /**
     * 发送消息
     */
    public void send(ProtocolHandler2 protocolHandler) {
        logger.debug("[communication] [VirtualServer] send handler:{}", protocolHandler);
        // The null check runs before the registration check, so a null handler throws even when
        // nothing is registered.
        if (protocolHandler == null) {
            throw new IllegalArgumentException("handler must not be null");
        }
        // Without a receiver the message is dropped silently, and the handler gets no error
        // callback.
        if (communicationReceiver == null) {
            return;
        }
        communicationReceiver.sendHandler(protocolHandler);
    }

    private static boolean isLockMode() {
        return DeviceInfo.isLockProcess();
    }

    private static boolean isMainProcess() {
        return AppContext.getProcessInfo().isMainProcess();
    }

    static class CommunicationReceiver extends BroadcastReceiver {

        /**
         * Holds at most one waiting handler per protocol action. A reply whose action matches is
         * delivered to that handler.
         */
        private Map<ProtocolAction, ProtocolHandler2> handlers = new ConcurrentHashMap<>();

        /**
         * Server handlers are keyed by class name, so every request naming the same class reuses
         * one instance.
         */
        private Map<String, IServerCommunicationHandler> serverHandlers = new ConcurrentHashMap<>();

        private CommunicationReceiver() {
        }

        @Override
        public void onReceive(Context context, final Intent intent) {
            handleIntent(intent);
        }

        private void handleIntent(final Intent intent) {
            // The same process check runs again on delivery, so a receiver that outlives a
            // process-role change ignores broadcasts.
            if (!isMainProcess() && !isLockMode()) {
                logger.debug("[communication] [receiver] [not main && not lock]");
                return;
            }

            // Parsing and handler callbacks run on TaskScheduler2 rather than inside onReceive.
            TaskScheduler2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = ServerUtils.fromIntent(intent);
                    if (jsonObject != null) {
                        String action = ServerUtils.getAction(jsonObject);
                        String type = ServerUtils.getType(jsonObject);
                        int version = ServerUtils.getVersion(jsonObject);
                        JSONObject dataJsonObject = ServerUtils.getData(jsonObject);
                        logger.debug("[communication] [receiver] [type:{}] [action:{}] [versionCode:{}] [data:{}] [receiveJson:{}]", type, action, version, dataJsonObject,
                                jsonObject);
                        // Each message type is handled only in its own process. For example, a
                        // "main" reply that reaches the lock process falls through to the warning
                        // and is dropped.
                        if ("lock".equals(type) && isLockMode()) {
                            String className = ServerUtils.getClassName(jsonObject);
                            handleServerMessage(action, className, dataJsonObject, version);
                        } else if ("main".equals(type) && isMainProcess()) {
                            String errorMessage = ServerUtils.getErrorMessage(jsonObject);
                            boolean isImmediateOver = ServerUtils.isImmediateOver(jsonObject);
                            handleClientMessage(dataJsonObject, action, errorMessage, isImmediateOver);
                        } else {
                            logger.warn("[communication] [receiver] [main:{}] [lock:{}]", isMainProcess(), isLockMode());
                        }
                    } else {
                        logger.error(LogTag.zhangyiming, "[communication] jsonObject is null");
                    }
                }
            });
        }

        /**
         * The maps are nulled rather than only cleared, so every later handler path can use a null
         * check to tell it has been released.
         */
        private void release() {
            if (handlers != null) {
                handlers.clear();
                handlers = null;
            }
            if (serverHandlers != null) {
                serverHandlers.clear();
                serverHandlers = null;
            }
        }

        private void sendHandler(@NonNull final ProtocolHandler2 handler) {
            TaskScheduler2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Checked inside the task because unregister() may have released the receiver
                    // between post() and run().
                    if (handlers != null) {
                        // Putting a handler replaces any earlier one for the same action, so only
                        // the latest sender for that action gets replies. A null action would
                        // throw, because ConcurrentHashMap rejects null keys.
                        handlers.put(handler.getProtocolAction(), handler);
                        Intent intent = ServerUtils.toIntent(handler.getParams());
                        if (intent != null) {
                            logger.debug("[communication] [send] [main] send");
                            sendBroadcastIntent(intent);
                        } else {
                            // When the params cannot become an intent, nothing is broadcast and
                            // the handler is told through json_error instead.
                            handler.onError(ErrorCode3.json_error.getValue());
                        }
                    }
                }
            });
        }

        private void sendBroadcastIntent(Intent intent) {
            AppContext.getContext().sendBroadcast(intent);
        }

        private void sendErrorResponse(final String action, final ErrorCode3 errorCode) {
            TaskScheduler2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Any failure while building or sending the error intent is logged and goes no
                    // further.
                    try {
                        Intent intent = ServerUtils.buildErrorIntent(action, errorCode);
                        sendBroadcastIntent(intent);
                    } catch (Exception e) {
                        logger.error(LogTag.zhangyiming, e);
                    }
                }
            });
        }

        private void handleClientMessage(JSONObject data, String action, String errorMessage, boolean isImmediateOver) {
            try {
                if (handlers != null) {
                    // If fromName yields null, handlers.get throws, and the catch below only logs
                    // it.
                    ProtocolAction communicationProtocolType = ProtocolAction.fromName(action);
                    logger.debug("[communication] [receiver] [main] [handleClientMessage] communicationProtocolType:{} errorMessage:{} isImmediateOver:{}", communicationProtocolType,
                            errorMessage, isImmediateOver);
                    ProtocolHandler2 clientCommunicationHandler = handlers.get(communicationProtocolType);
                    logger.debug("[communication] [receiver] [main] [handleClientMessage] clientCommunicationHandler:{}", clientCommunicationHandler);
                    if (clientCommunicationHandler != null) {
                        // A null or empty error message counts as success, so the data goes to
                        // handleResponse. Any other text goes to onError.
                        if (TextUtils.isEmpty(errorMessage)) {
                            logger.debug("[communication] [receiver] [main] [handleClientMessage] handle");
                            clientCommunicationHandler.handleResponse(data);
                        } else {
                            clientCommunicationHandler.onError(errorMessage);
                        }

                        // Without the immediate-over flag the handler stays registered, so later
                        // replies for the same action reach it as well.
                        if (isImmediateOver) {
                            logger.debug("[communication] [receiver] [main] [handleClientMessage] [remove communication]");
                            handlers.remove(communicationProtocolType);
                        }
                        logger.debug("[communication] [receiver] [main] [handleClientMessage] communicationHandlers:{}", handlers);

                    } else {
                        logger.debug("[communication] [receiver] [main] [handleClientMessage] handle is null");
                    }
                }
            } catch (Exception e) {
                logger.error(LogTag.zhangyiming, e);
            }
        }

        private void handleServerMessage(String action, String className, JSONObject data, int version) {
            logger.debug("[communication] [receiver] [lock] [handleServerMessage] [className:{}]", className);
            if (!TextUtils.isEmpty(className)) {
                try {
                    IServerCommunicationHandler serverCommunicationHandler = null;
                    // After release() this lookup is skipped, so the handler stays null and the
                    // sender receives class_not_found.
                    if (serverHandlers != null) {
                        logger.debug("[communication] [receiver] [lock] [handleServerMessage] [serverCommunicationHandlerMap.size:{}]", serverHandlers.size());
                        serverCommunicationHandler = serverHandlers.get(className);
                        if (serverCommunicationHandler == null) {
                            serverCommunicationHandler = ServerUtils.createHandler(className);
                            // Only a created handler is cached, so a class that yields null is
                            // tried again on the next message.
                            if (serverCommunicationHandler != null) serverHandlers.put(className, serverCommunicationHandler);
                        }
                    }
                    logger.debug("[communication] [receiver] [lock] [handleServerMessage] [serverCommunicationHandler:{}]", serverCommunicationHandler);
                    if (serverCommunicationHandler != null) {
                        if (data != null) {
                            serverCommunicationHandler.handleRequest(data, version);
                        } else {
                            logger.warn("[communication] [receiver] [lock] [handleServerMessage] [data is null]");
                            // A request with a class but no data is rejected with
                            // json_format_error rather than being passed on as null.
                            sendErrorResponse(action, ErrorCode3.json_format_error);
                        }
                    } else {
                        logger.warn("[communication] [receiver] [lock] [handleServerMessage] [handler is null]");
                        sendErrorResponse(action, ErrorCode3.class_not_found);
                    }
                } catch (ClassNotFoundException e) {
                    logger.error(LogTag.zhangyiming, "[communication] [receiver] [lock] [handleServerMessage] [class not found]", e);
                    sendErrorResponse(action, ErrorCode3.class_not_found);
                }
            } else {
                logger.error(LogTag.zhangyiming, "[communication] [receiver] [lock] [handleServerMessage] [className is null]");
                sendErrorResponse(action, ErrorCode3.class_name_null);
            }
        }
    }
}
