/*
 * Binder interface for device-owner actions such as wipe, lock, hardware toggles, policy mode, APN
 * setup and a secure-device query, written as the usual Binder Stub and proxy pair. A client wraps
 * an IBinder with Stub.asInterface: inside the same process it gets the Stub implementation
 * itself, otherwise a Proxy2 that packs each call into a Parcel and sends it with transact. On the
 * receiving side Stub.onTransact checks the interface token, reads the arguments in the same
 * order, calls the abstract method and writes the reply. Both sides depend on identical
 * transaction codes and argument layouts.
 */
package com.obvivex.emmsdk.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.telephony.data.ApnSetting;

/**
 * Every method declares RemoteException because a proxy call can fail in transport or carry back
 * an exception thrown by the remote implementation.
 */
public interface IDeviceOwnerInterface extends IInterface {
    void wipeDevice() throws RemoteException;

    void lockDevice() throws RemoteException;

    void setCameraDisabled(boolean disabled) throws RemoteException;

    void setWifiDisabled(boolean disabled) throws RemoteException;

    void setBluetoothDisabled(boolean disabled) throws RemoteException;

    void setPolicyMode(int mode) throws RemoteException;

    int addApn(ApnSetting setting) throws RemoteException;

    void setUsbDisabled(boolean disabled) throws RemoteException;

    void setMicDisabled(boolean disabled) throws RemoteException;

    void setScreenCaptureDisabled(boolean disabled) throws RemoteException;

    void setNfcDisabled(boolean disabled) throws RemoteException;

    boolean isDeviceSecure() throws RemoteException;

    /**
     * Server base class: implementers supply the twelve methods and incoming transactions reach
     * them through onTransact.
     */
    abstract class Stub extends Binder implements IDeviceOwnerInterface {
        /**
         * The proxy writes this string first in every request and enforceInterface checks it, so
         * both sides must use the same text or every call is rejected.
         */
        private static final String DESCRIPTOR = "com.obvivex.emmsdk.service.aidl.IDeviceOwnerInterface";
        /**
         * Codes run from 1 to 12 and must be identical in the Stub and the proxy; changing one
         * side alone would send a call to the wrong method.
         */
        private static final int TRANSACTION_addApn = 7;
        private static final int TRANSACTION_isDeviceSecure = 8;
        private static final int TRANSACTION_lockDevice = 2;
        private static final int TRANSACTION_setBluetoothDisabled = 5;
        private static final int TRANSACTION_setCameraDisabled = 3;
        private static final int TRANSACTION_setMicDisabled = 10;
        private static final int TRANSACTION_setNfcDisabled = 12;
        private static final int TRANSACTION_setPolicyMode = 6;
        private static final int TRANSACTION_setScreenCaptureDisabled = 11;
        private static final int TRANSACTION_setUsbDisabled = 9;
        private static final int TRANSACTION_setWifiDisabled = 4;
        private static final int TRANSACTION_wipeDevice = 1;

        public Stub() {
            // Registering under DESCRIPTOR makes queryLocalInterface on this object return the
            // object itself, which lets asInterface skip packing for callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceOwnerInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process has no local interface, so it gets wrapped in a proxy;
            // the instanceof test also sends a local object of another type under the same
            // descriptor to the proxy.
            if (iin == null || !(iin instanceof IDeviceOwnerInterface)) {
                return new Proxy2(obj);
            }
            return (IDeviceOwnerInterface) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_wipeDevice /*1*/:
                    data.enforceInterface(DESCRIPTOR);
                    wipeDevice();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_lockDevice /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    lockDevice();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setCameraDisabled /*3*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans arrive as ints, and any non-zero value reads as true, which matches
                    // the 1 or 0 the proxy writes.
                    setCameraDisabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setWifiDisabled /*4*/:
                    data.enforceInterface(DESCRIPTOR);
                    setWifiDisabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setBluetoothDisabled /*5*/:
                    data.enforceInterface(DESCRIPTOR);
                    setBluetoothDisabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setPolicyMode /*6*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The mode is passed through as a raw int with no range check here, so any
                    // limits belong to the implementation.
                    setPolicyMode(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_addApn /*7*/:
                    ApnSetting _arg0;
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int says whether an ApnSetting follows: 0 means null, any other
                    // value means the setting's body comes next and is read through its CREATOR.
                    if (data.readInt() != 0) {
                        _arg0 = ApnSetting.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _result = addApn(_arg0);
                    reply.writeNoException();
                    // The no-exception status has to be written before the result, because the
                    // proxy calls readException before readInt.
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_isDeviceSecure /*8*/:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result2 = isDeviceSecure();
                    reply.writeNoException();
                    // Written as 1 or 0; the proxy treats any non-zero value as true.
                    reply.writeInt(_result2 ? 1 : 0);
                    return true;
                case TRANSACTION_setUsbDisabled /*9*/:
                    data.enforceInterface(DESCRIPTOR);
                    setUsbDisabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setMicDisabled /*10*/:
                    data.enforceInterface(DESCRIPTOR);
                    setMicDisabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setScreenCaptureDisabled /*11*/:
                    data.enforceInterface(DESCRIPTOR);
                    setScreenCaptureDisabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setNfcDisabled /*12*/:
                    data.enforceInterface(DESCRIPTOR);
                    setNfcDisabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                // Answered with the descriptor alone and no interface check, so a caller can ask
                // for the interface name without sending a token.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes not matched above go to Binder's default handling, which deals with
                    // the platform's standard codes and otherwise returns false.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation that forwards each call to the remote binder; the binder is
         * its only state.
         */
        static class Proxy2 implements IDeviceOwnerInterface {
            private IBinder remote;

            Proxy2(IBinder remote2) {
                remote = remote2;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not this object, so the binder can be passed
                // on to another process.
                return remote;
            }

            @Override
            public void wipeDevice() throws RemoteException {
                // Each call takes a request and a reply Parcel from the pool and recycles both in
                // finally, even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous, so it blocks until the remote side has
                    // run wipeDevice and written its reply.
                    remote.transact(TRANSACTION_wipeDevice, _data, _reply, 0);
                    // Rethrows here any exception the remote implementation wrote into the reply;
                    // when there is none it only consumes the status header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void lockDevice() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_lockDevice, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCameraDisabled(boolean disabled) throws RemoteException {
                // i starts at 0 and becomes 1 only for true, the encoding onTransact reads back
                // with != 0.
                int i = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (disabled) {
                        i = 1;
                    }
                    _data.writeInt(i);
                    remote.transact(TRANSACTION_setCameraDisabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setWifiDisabled(boolean disabled) throws RemoteException {
                int i = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (disabled) {
                        i = 1;
                    }
                    _data.writeInt(i);
                    // Same boolean encoding as setCameraDisabled, sent under code 4 so it reaches
                    // setWifiDisabled on the remote side.
                    remote.transact(TRANSACTION_setWifiDisabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setBluetoothDisabled(boolean disabled) throws RemoteException {
                int i = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (disabled) {
                        i = 1;
                    }
                    _data.writeInt(i);
                    remote.transact(TRANSACTION_setBluetoothDisabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPolicyMode(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int goes out as is, and onTransact hands it to setPolicyMode unchanged.
                    _data.writeInt(type);
                    remote.transact(TRANSACTION_setPolicyMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int addApn(ApnSetting setting) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Mirrors the presence flag onTransact expects: a 1 followed by the setting's
                    // fields from writeToParcel, or a lone 0 for null.
                    if (setting != null) {
                        _data.writeInt(1);
                        setting.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_addApn, _data, _reply, 0);
                    _reply.readException();
                    // The result is read only after readException, in the same order onTransact
                    // writes the status and the value.
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isDeviceSecure() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isDeviceSecure, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int counts as true, so the result stays false only for 0.
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUsbDisabled(boolean disabled) throws RemoteException {
                int i = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (disabled) {
                        i = 1;
                    }
                    _data.writeInt(i);
                    // Sent under code 9; a mismatch with the Stub's constant would run a different
                    // toggle on the remote side.
                    remote.transact(TRANSACTION_setUsbDisabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMicDisabled(boolean disabled) throws RemoteException {
                int i = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (disabled) {
                        i = 1;
                    }
                    _data.writeInt(i);
                    remote.transact(TRANSACTION_setMicDisabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setScreenCaptureDisabled(boolean disabled) throws RemoteException {
                int i = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (disabled) {
                        i = 1;
                    }
                    _data.writeInt(i);
                    remote.transact(TRANSACTION_setScreenCaptureDisabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setNfcDisabled(boolean disabled) throws RemoteException {
                int i = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (disabled) {
                        i = 1;
                    }
                    _data.writeInt(i);
                    // Last of the toggles; like the others it waits for the reply and returns
                    // nothing beyond a rethrown remote exception.
                    remote.transact(TRANSACTION_setNfcDisabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
