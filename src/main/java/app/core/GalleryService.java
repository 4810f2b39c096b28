/*
 * Binder interface for the gallery request channel, with its service-side stub and client-side
 * proxy. A client calls sendRequest, registerCallback or unregisterCallback on the proxy. The
 * proxy packs the arguments into a Parcel that starts with the interface token, then transacts a
 * numbered code. On the service side, onTransact checks the token, reads the same fields in the
 * same order and calls the abstract methods a subclass supplies. sendRequest is one-way; the two
 * callback calls wait for a boolean reply. Both sides must agree on the descriptor and the
 * transaction numbers.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 *  与逻辑无关，只负责任务的执行和回调.
 */
public interface GalleryService extends IInterface {

    public abstract class RequestStub extends Binder implements GalleryService {

        private static final String DESCRIPTOR = "com.selrorix.wallpaper.service.IGalleryRequest";

        /* package */static final int TRANSACTION_sendRequest = (IBinder.FIRST_CALL_TRANSACTION + 0);
        /* package */static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        /* package */static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public RequestStub() {
            // attachInterface lets queryLocalInterface find this object, so callers in the same
            // process get it directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IGalleryRequest interface,
         * generating a proxy if needed.
         */
        public static GalleryService asInterface(IBinder obj) {
            // A null binder maps to a null interface.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj
                    .queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof GalleryService))) {
                return ((GalleryService) iin);
            }
            // A binder from another process has no local interface, so calls go through a
            // RequestProxy that transacts on it.
            return new RequestProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Replies with the descriptor so a caller can check which interface this binder
                // implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_sendRequest: {
                    // enforceInterface throws SecurityException when the parcel's token is not
                    // this descriptor, so parcels built for another interface are rejected before
                    // any field is read.
                    data.enforceInterface(descriptor);
                    String request = data.readString();
                    // No reply is written because the proxy sends this call with FLAG_ONEWAY and
                    // passes no reply parcel.
                    this.sendRequest(request);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(descriptor);
                    ResponseCallback2 _arg0;
                    // The callback arrives as a binder; asInterface wraps it so the service can
                    // call back into the client's process.
                    _arg0 = ResponseCallback2.CallbackStub
                            .asInterface(data.readStrongBinder());
                    boolean _result = this.registerCallback(_arg0);
                    // writeNoException must precede the result to match the proxy's order of
                    // readException then readInt; booleans travel as the int 1 or 0.
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(descriptor);
                    ResponseCallback2 _arg0;
                    _arg0 = ResponseCallback2.CallbackStub
                            .asInterface(data.readStrongBinder());
                    boolean _result = this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client-side implementation that turns each interface call into a transact on the remote
         * binder.
         */
        static class RequestProxy implements GalleryService {

            private IBinder remote;

            /* package */RequestProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void sendRequest(String request) throws RemoteException {
                String interfaceToken = DESCRIPTOR;
                // Parcels come from a shared pool, so the finally block recycles each one even
                // when transact throws.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(interfaceToken);
                    data.writeString(request);

                    // FLAG_ONEWAY returns without waiting for the service, so failures on the
                    // service side are not seen here; results arrive later through the registered
                    // callbacks.
                    this.remote.transact(TRANSACTION_sendRequest, data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public boolean registerCallback(ResponseCallback2 callback)
                    throws RemoteException {
                String interfaceToken = DESCRIPTOR;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(interfaceToken);
                    // A null callback is sent as a null binder; the stub turns that back into
                    // null, and registerCallback then answers false.
                    data.writeStrongBinder((((callback != null)) ? (callback
                            .asBinder()) : (null)));
                    this.remote.transact(TRANSACTION_registerCallback, data,
                            reply, 0);
                    // readException rethrows any exception the service recorded in the reply,
                    // before the result int is read.
                    reply.readException();
                    result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean unregisterCallback(ResponseCallback2 callback)
                    throws RemoteException {
                String interfaceToken = DESCRIPTOR;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(interfaceToken);
                    data.writeStrongBinder((((callback != null)) ? (callback
                            .asBinder()) : (null)));
                    this.remote.transact(TRANSACTION_unregisterCallback, data,
                            reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }

    /**
     * The stub's onTransact routes each transaction code to one of these three methods.
     */
    void sendRequest(String request) throws RemoteException;

    boolean registerCallback(ResponseCallback2 callback) throws RemoteException;

    boolean unregisterCallback(ResponseCallback2 callback) throws RemoteException;

}
