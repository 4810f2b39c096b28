/*
 * isConnected reports the link, getRemoteService gives the side that runs requests, and sendBundle
 * throws RemoteException when the cross-process call fails.
 */
package app.core;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Connection to the remote process that owns the network for a shell product.
 */
public interface IpcWrapper {

    boolean isConnected();

    RemoteService getRemoteService();

    void sendBundle(Bundle bundle) throws RemoteException;
}
