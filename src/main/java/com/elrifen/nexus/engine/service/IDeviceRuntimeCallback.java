package com.elrifen.nexus.engine.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.elrifen.nexus.engine.device.DeviceRuntime;

/**
 * Called by ProvisionService in the main process to tell other processes about the engine.
 */
public interface IDeviceRuntimeCallback extends IInterface {
    void onEngineStarted(boolean result) throws RemoteException;

    void onDeviceRuntimeChecked(DeviceRuntime runtime) throws RemoteException;

    void onEngineEnabled(boolean result) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceRuntimeCallback {
        private static final String DESCRIPTOR = "com.elrifen.nexus.engine.service.IDeviceRuntimeCallback";
        static final int TRANSACTION_onEngineStarted = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onDeviceRuntimeChecked = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onEngineEnabled = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceRuntimeCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDeviceRuntimeCallback) {
                return (IDeviceRuntimeCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onEngineStarted:
                    data.enforceInterface(DESCRIPTOR);
                    onEngineStarted(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onDeviceRuntimeChecked:
                    data.enforceInterface(DESCRIPTOR);
                    onDeviceRuntimeChecked(data.readInt() != 0 ? DeviceRuntime.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onEngineEnabled:
                    data.enforceInterface(DESCRIPTOR);
                    onEngineEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDeviceRuntimeCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void onEngineStarted(boolean result) throws RemoteException {
                Parcel data = start();
                data.writeInt(result ? 1 : 0);
                call(TRANSACTION_onEngineStarted, data);
            }

            @Override
            public void onDeviceRuntimeChecked(DeviceRuntime runtime) throws RemoteException {
                Parcel data = start();
                if (runtime != null) {
                    data.writeInt(1);
                    runtime.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                call(TRANSACTION_onDeviceRuntimeChecked, data);
            }

            @Override
            public void onEngineEnabled(boolean result) throws RemoteException {
                Parcel data = start();
                data.writeInt(result ? 1 : 0);
                call(TRANSACTION_onEngineEnabled, data);
            }
        }
    }
}
