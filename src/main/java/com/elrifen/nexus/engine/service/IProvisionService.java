package com.elrifen.nexus.engine.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * ProvisionService's interface for the processes that run their own engine: the credentials of
 * the main process and the state of its engine.
 */
public interface IProvisionService extends IInterface {
    String getUserId() throws RemoteException;

    String getPassword() throws RemoteException;

    String getUserCredential() throws RemoteException;

    boolean isEngineStarted() throws RemoteException;

    boolean isDeviceEnforced() throws RemoteException;

    void registerCallback(IDeviceRuntimeCallback callback) throws RemoteException;

    void unregisterCallback(IDeviceRuntimeCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IProvisionService {
        private static final String DESCRIPTOR = "com.elrifen.nexus.engine.service.IProvisionService";
        static final int TRANSACTION_getUserId = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getPassword = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getUserCredential = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isEngineStarted = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isDeviceEnforced = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IProvisionService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IProvisionService) {
                return (IProvisionService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < TRANSACTION_getUserId || code > TRANSACTION_unregisterCallback) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_getUserId:
                    reply.writeNoException();
                    reply.writeString(getUserId());
                    break;
                case TRANSACTION_getPassword:
                    reply.writeNoException();
                    reply.writeString(getPassword());
                    break;
                case TRANSACTION_getUserCredential:
                    reply.writeNoException();
                    reply.writeString(getUserCredential());
                    break;
                case TRANSACTION_isEngineStarted:
                    reply.writeNoException();
                    reply.writeInt(isEngineStarted() ? 1 : 0);
                    break;
                case TRANSACTION_isDeviceEnforced:
                    reply.writeNoException();
                    reply.writeInt(isDeviceEnforced() ? 1 : 0);
                    break;
                case TRANSACTION_registerCallback:
                    registerCallback(IDeviceRuntimeCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                default:
                    unregisterCallback(IDeviceRuntimeCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
            }
            return true;
        }

        private static class Proxy implements IProvisionService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code, IDeviceRuntimeCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean done = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code >= TRANSACTION_registerCallback) {
                        data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    done = true;
                    return reply;
                } finally {
                    data.recycle();
                    if (!done) {
                        reply.recycle();
                    }
                }
            }

            private String string(int code) throws RemoteException {
                Parcel reply = call(code, null);
                String value = reply.readString();
                reply.recycle();
                return value;
            }

            private boolean bool(int code) throws RemoteException {
                Parcel reply = call(code, null);
                boolean value = reply.readInt() != 0;
                reply.recycle();
                return value;
            }

            @Override
            public String getUserId() throws RemoteException {
                return string(TRANSACTION_getUserId);
            }

            @Override
            public String getPassword() throws RemoteException {
                return string(TRANSACTION_getPassword);
            }

            @Override
            public String getUserCredential() throws RemoteException {
                return string(TRANSACTION_getUserCredential);
            }

            @Override
            public boolean isEngineStarted() throws RemoteException {
                return bool(TRANSACTION_isEngineStarted);
            }

            @Override
            public boolean isDeviceEnforced() throws RemoteException {
                return bool(TRANSACTION_isDeviceEnforced);
            }

            @Override
            public void registerCallback(IDeviceRuntimeCallback callback) throws RemoteException {
                call(TRANSACTION_registerCallback, callback).recycle();
            }

            @Override
            public void unregisterCallback(IDeviceRuntimeCallback callback) throws RemoteException {
                call(TRANSACTION_unregisterCallback, callback).recycle();
            }
        }
    }
}
