/*
 * The whole request travels in one Bundle; the answer comes back as a RemoteResponse.
 */
package app.core;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * The remote side of IpcHttpClient: runs the request described in the bundle.
 */
public interface RemoteService {

    RemoteResponse sendRequest(Bundle request) throws RemoteException;
}
