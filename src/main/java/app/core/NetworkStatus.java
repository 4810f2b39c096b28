/*
 * A singleton whose two methods give the same answer, read from the status provider on every call;
 * isNetworkAvailable only delegates.
 */
package app.core;

/**
 * Whether the device is online now.
 */
public class NetworkStatus {

    private static final NetworkStatus instance = new NetworkStatus();

    public static NetworkStatus getInstance() {
        return instance;
    }

    public boolean isNetAvailable() {
        return AppContext.getStatusProvider().isNetAvailable();
    }

    public boolean isNetworkAvailable() {
        return isNetAvailable();
    }
}
