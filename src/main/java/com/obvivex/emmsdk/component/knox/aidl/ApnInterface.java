/*
 * Sends four APN operations over Binder IPC: add, remove by id, remove by name, and an enable
 * switch. A caller gets an implementation from Stub.asInterface. Usually that is a Proxy2, which
 * packs each call into a Parcel, sends it under a numeric transaction code and reads the reply. On
 * the receiving side Stub.onTransact switches on that code, unpacks the arguments in the same
 * order, calls the concrete method and writes the result back. The codes 1 to 4 and the argument
 * order of each proxy method and its stub case must stay matched, because nothing in the parcel
 * names the method.
 */
package com.obvivex.emmsdk.component.knox.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obvivex.emmsdk.component.knox.param.NAPNSettings;

public interface ApnInterface extends IInterface {
    long addApn(NAPNSettings napnSettings) throws RemoteException;

    boolean removeApn(long apnId) throws RemoteException;

    boolean setApnEnabled(boolean enabled) throws RemoteException;

    boolean removeApnByName(String apnName) throws RemoteException;

    /**
     * Receiving end: a concrete subclass supplies the four methods, and onTransact routes incoming
     * transactions to them.
     */
    abstract class Stub extends Binder implements ApnInterface {
        // Binder interface token shared by the stub and the proxy
        private static final String DESCRIPTOR = "com.obvivex.emmsdk.component.knox.aidl.IApn";

        /**
         * Returns null for a null binder. If the binder yields a local object for DESCRIPTOR that
         * already implements ApnInterface, that object is used directly and calls skip
         * marshalling. Otherwise a new proxy is returned, which forwards every call through the
         * binder.
         */
        public static ApnInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iIn;
            if ((iIn = obj.queryLocalInterface(DESCRIPTOR)) != null && iIn instanceof ApnInterface) {
                return (ApnInterface) iIn;
            } else {
                return new Proxy2(obj);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            boolean res = true;

            switch (code) {
                // Answers the framework's descriptor query with the same token the proxy writes.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    break;
                case 1:
                    // Throws SecurityException when the token at the head of the parcel is not
                    // DESCRIPTOR, so a parcel built for another interface is rejected before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int is a presence flag. A value of 0 means the proxy sent null
                    // and no settings follow; any other value means an NAPNSettings was written
                    // right after it.
                    long _result = addApn(data.readInt() != 0 ? NAPNSettings.CREATOR.createFromParcel(data) : null);
                    // The exception header must come before the result, because the proxy calls
                    // readException before it reads the long.
                    reply.writeNoException();
                    reply.writeLong(_result);
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result1 = removeApn(data.readLong());
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false, and the proxy treats
                    // any nonzero value as true.
                    reply.writeInt(_result1 ? 1 : 0);
                    break;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result2 = setApnEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(_result2 ? 1 : 0);
                    break;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result3 = removeApnByName(data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result3 ? 1 : 0);
                    break;
                default:
                    // Any other code goes to Binder.onTransact, which handles the remaining
                    // framework codes and returns false for unknown ones.
                    res = super.onTransact(code, data, reply, flags);
                    break;
            }
            return res;
        }

        static final class Proxy2 implements ApnInterface {

            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final long addApn(NAPNSettings settings) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                long _result;
                try {
                    // The token must be the first thing written, since the stub's enforceInterface
                    // reads it before the arguments.
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (settings != null) {
                        // Example: addApn(null) writes only the token and 0; the stub reads 0 and
                        // passes null to addApn.
                        data.writeInt(1);
                        settings.writeToParcel(data, 0);
                    } else
                        data.writeInt(0);
                    // Flags 0 makes this a blocking call that waits for the stub to fill the
                    // reply.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception reported by the remote side before any result is read.
                    reply.readException();
                    _result = reply.readLong();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws,
                    // and they must not be touched afterwards.
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public final boolean removeApn(long apnId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(apnId);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public final boolean setApnEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public final boolean removeApnByName(String apnName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(apnName);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }
    }
}
