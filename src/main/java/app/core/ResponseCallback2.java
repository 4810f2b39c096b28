/*
 * Binder interface the service uses to push results to its clients. A client subclasses
 * CallbackStub and registers it, and the service then calls a CallbackProxy that carries
 * onResponse and onError across processes. Both calls are one-way and carry one string each, so
 * the service never waits on a slow client and gets no reply or client exception back. The
 * descriptor and the two transaction numbers must match on both sides.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 与逻辑无关，只负责任务的执行和回调
 */
public interface ResponseCallback2 extends IInterface {
    abstract class CallbackStub extends Binder implements ResponseCallback2 {

        private static final String DESCRIPTOR = "com.selrorix.wallpaper.service.IGalleryCallback";

        /* package */static final int TRANSACTION_onResponse = (IBinder.FIRST_CALL_TRANSACTION + 0);
        /* package */static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public CallbackStub() {
            // Registering the stub under the descriptor lets asInterface return it directly to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IGalleryCallback interface,
         * generating a proxy if needed.
         */
        public static ResponseCallback2 asInterface(IBinder obj) {
            // Null maps to null. A local stub is returned as it is; a binder from another process
            // is wrapped in a CallbackProxy.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj
                    .queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ResponseCallback2))) {
                return ((ResponseCallback2) iin);
            }
            return new CallbackProxy(obj);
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
                case TRANSACTION_onResponse: {
                    // enforceInterface throws SecurityException if the token does not match, so
                    // the string is never read from a parcel meant for another interface.
                    data.enforceInterface(descriptor);
                    String response = data.readString();
                    // No reply is written because the proxy sends with FLAG_ONEWAY and a null
                    // reply parcel.
                    this.onResponse(response);
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(descriptor);
                    String error = data.readString();
                    this.onError(error);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Service-side implementation that sends each callback as a one-way transaction to the
         * client's binder.
         */
        static class CallbackProxy implements ResponseCallback2 {

            private IBinder remote;

            /* package */CallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResponse(String response) throws RemoteException {
                String interfaceToken = DESCRIPTOR;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(interfaceToken);
                    data.writeString(response);

                    // One-way: the call returns without waiting for the client to handle the
                    // string.
                    this.remote.transact(TRANSACTION_onResponse, data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    // Parcels come from a pool and are recycled even when transact throws.
                    data.recycle();
                }
            }

            @Override
            public void onError(String error) throws RemoteException {
                String interfaceToken = DESCRIPTOR;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(interfaceToken);
                    data.writeString(error);

                    this.remote.transact(TRANSACTION_onError, data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    /**
     * Receives a response JSON string or an error JSON string broadcast by the service.
     */
    void onResponse(String response) throws RemoteException;

    void onError(String error) throws RemoteException;
}
