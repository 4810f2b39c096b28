/*
 * Every getter is a separate cross-process call that may throw RemoteException, even after an
 * earlier getter succeeded.
 */
package app.core;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * A response from RemoteService; headers come as "headerCount" and "bundle0".. with name and value.
 */
public interface RemoteResponse {

    int getStatusCode() throws RemoteException;

    byte[] getBody() throws RemoteException;

    String getContentType() throws RemoteException;

    Bundle getHeaderBundle() throws RemoteException;
}
