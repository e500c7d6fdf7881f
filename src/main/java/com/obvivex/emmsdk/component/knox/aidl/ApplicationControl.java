/*
 * Sends fifteen application-control operations over Binder IPC. They cover per-package enable and
 * suspend flags, named groups of packages, allowed and blocked lists, single-package add, remove
 * and check, and queries of the policy state. Stub.asInterface returns either a local
 * implementation or a Proxy2, which packs each call into a Parcel under transaction codes 1
 * through 15. Stub.onTransact reads that code, rebuilds the arguments in the order the proxy wrote
 * them, calls the concrete method, and writes back an exception header followed by an int for the
 * boolean result. Each code, its argument order and its method must match on both sides, because
 * the parcel carries no method name.
 */
package com.obvivex.emmsdk.component.knox.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ApplicationControl extends IInterface {
    boolean setAppEnabled(String pkg, boolean enabled) throws RemoteException;

    boolean setAppSuspended(String pkg, boolean enabled) throws RemoteException;

    boolean addAppsToGroup(String gname, List<String> list) throws RemoteException;

    boolean removeAppsFromGroup(String gname, List<String> list) throws RemoteException;

    boolean isEnabled() throws RemoteException;

    boolean isPolicyActive() throws RemoteException;

    boolean setAppsAllowed(String gname, List<String> list) throws RemoteException;

    boolean setAppsBlocked(String gname, List<String> list) throws RemoteException;

    boolean addApps(List<String> list) throws RemoteException;

    boolean removeApps(List<String> list) throws RemoteException;

    boolean setAllowed(boolean allowed) throws RemoteException;

    boolean setBlocked(boolean blocked) throws RemoteException;

    boolean addApp(String packageName) throws RemoteException;

    boolean removeApp(String packageName) throws RemoteException;

    boolean isAppAllowed(String packageName) throws RemoteException;

    /**
     * Receiving end: a concrete subclass implements the fifteen methods, and onTransact dispatches
     * incoming transactions to them by code.
     */
    abstract class Stub extends Binder implements ApplicationControl {
        // Binder interface token shared by the stub and the proxy
        private static final String DESCRIPTOR = "com.obvivex.emmsdk.component.knox.aidl.IApplicationControl";

        /**
         * Returns null for a null binder. If the binder yields a local ApplicationControl under
         * DESCRIPTOR, that object is used as is and calls skip parceling. Otherwise the binder is
         * wrapped in a new proxy.
         */
        public static ApplicationControl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iIn;
            if ((iIn = obj.queryLocalInterface(DESCRIPTOR)) != null && iIn instanceof ApplicationControl) {
                return (ApplicationControl) iIn;
            } else {
                return new Proxy2(obj);
            }
        }

        /**
         * Returns true for each code handled here; res becomes false only when the superclass does
         * not recognize the code.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            boolean res = true;

            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    break;
                case 1:
                    // Reads follow the proxy's write order: the package string first, then the int
                    // flag, where any nonzero value becomes true. Reading them in the other order
                    // would misparse the parcel.
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result1 = setAppEnabled(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(_result1 ? 1 : 0);
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result2 = setAppSuspended(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(_result2 ? 1 : 0);
                    break;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    // createStringArrayList returns null when the proxy wrote a null list, so the
                    // implementation can receive null as well as an empty list.
                    boolean _result3 = addAppsToGroup(data.readString(), data.createStringArrayList());
                    reply.writeNoException();
                    reply.writeInt(_result3 ? 1 : 0);
                    break;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result4 = removeAppsFromGroup(data.readString(), data.createStringArrayList());
                    reply.writeNoException();
                    reply.writeInt(_result4 ? 1 : 0);
                    break;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    // Codes 5 and 6 carry nothing after the interface token.
                    boolean _result5 = isEnabled();
                    reply.writeNoException();
                    reply.writeInt(_result5 ? 1 : 0);
                    break;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result6 = isPolicyActive();
                    reply.writeNoException();
                    reply.writeInt(_result6 ? 1 : 0);
                    break;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    // Codes 7 and 8 use the same group-name-then-list layout as codes 3 and 4, so
                    // only the code decides which method runs.
                    boolean _result7 = setAppsAllowed(data.readString(), data.createStringArrayList());
                    reply.writeNoException();
                    reply.writeInt(_result7 ? 1 : 0);
                    break;
                case 8:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result8 = setAppsBlocked(data.readString(), data.createStringArrayList());
                    reply.writeNoException();
                    reply.writeInt(_result8 ? 1 : 0);
                    break;
                case 9:
                    data.enforceInterface(DESCRIPTOR);
                    // Codes 9 and 10 carry only a list, with no group name in front of it.
                    boolean _result9 = addApps(data.createStringArrayList());
                    reply.writeNoException();
                    reply.writeInt(_result9 ? 1 : 0);
                    break;
                case 10:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result10 = removeApps(data.createStringArrayList());
                    reply.writeNoException();
                    reply.writeInt(_result10 ? 1 : 0);
                    break;
                case 11:
                    data.enforceInterface(DESCRIPTOR);
                    // Codes 11 and 12 carry a single int flag, and any nonzero value becomes true.
                    boolean _result11 = setAllowed(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(_result11 ? 1 : 0);
                    break;
                case 12:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result12 = setBlocked(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(_result12 ? 1 : 0);
                    break;
                case 13:
                    data.enforceInterface(DESCRIPTOR);
                    // Codes 13 to 15 take one package name; a null string written by the proxy is
                    // read back as null.
                    boolean _result13 = addApp(data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result13 ? 1 : 0);
                    break;
                case 14:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result14 = removeApp(data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result14 ? 1 : 0);
                    break;
                case 15:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result15 = isAppAllowed(data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result15 ? 1 : 0);
                    break;
                default:
                    // Unknown codes are passed to Binder.onTransact, which answers the framework's
                    // own codes and returns false for the rest.
                    res = super.onTransact(code, data, reply, flags);
                    break;
            }
            return res;
        }

        /**
         * Client-side forwarder: holds the remote binder and turns each method into one blocking
         * transaction. It keeps no other state, so each call builds its parcels from scratch.
         */
        static final class Proxy2 implements ApplicationControl {

            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Hands back the wrapped binder, the same object asInterface received.
             */
            @Override
            public final IBinder asBinder() {
                return remote;
            }

            /**
             * Example: setAppEnabled with a package and true writes the token, the package string
             * and 1, then sends code 1. The stub reads the string, turns 1 into true and calls
             * setAppEnabled(package, true).
             */
            @Override
            public final boolean setAppEnabled(String pkg, boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    data.writeInt(enabled ? 1 : 0);
                    // Flags 0 makes the call wait until the remote side has written its reply.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception that the remote implementation reported, so a failure
                    // on the far side surfaces here instead of as a result.
                    reply.readException();
                    // Any nonzero int from the stub counts as true.
                    _result = reply.readInt() != 0;
                } finally {
                    // Recycling in finally returns both parcels to the pool whether the call
                    // succeeded or threw.
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Same layout as setAppEnabled but under code 2; the boolean reaches the
             * implementation's second parameter.
             */
            @Override
            public final boolean setAppSuspended(String pkg, boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    data.writeInt(enabled ? 1 : 0);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * The group name is written before the list, matching the stub's readString followed
             * by createStringArrayList.
             */
            @Override
            public final boolean addAppsToGroup(String gname, List<String> apps) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(gname);
                    // writeStringList writes a length and then each string; a null list is written
                    // as a marker that the stub turns back into null.
                    data.writeStringList(apps);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 4, with the same name-then-list layout as code 3.
             */
            @Override
            public final boolean removeAppsFromGroup(String gname, List<String> apps) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(gname);
                    data.writeStringList(apps);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Sends only the interface token under code 5 and reads back a flag.
             */
            @Override
            public final boolean isEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 6, with no arguments, like code 5.
             */
            @Override
            public final boolean isPolicyActive() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 7: the group name, then the package list, as in code 3.
             */
            @Override
            public final boolean setAppsAllowed(String gname, List<String> packageNames) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(gname);
                    data.writeStringList(packageNames);
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 8: the group name, then the package list.
             */
            @Override
            public final boolean setAppsBlocked(String gname, List<String> packageNames) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(gname);
                    data.writeStringList(packageNames);
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 9 sends only the list; the stub reads it without a group name.
             */
            @Override
            public final boolean addApps(List<String> packageNames) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringList(packageNames);
                    this.remote.transact(9, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 10 sends only the list.
             */
            @Override
            public final boolean removeApps(List<String> packageNames) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringList(packageNames);
                    this.remote.transact(10, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 11: the flag travels as 1 or 0.
             */
            @Override
            public final boolean setAllowed(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    this.remote.transact(11, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 12: a single flag, as in code 11.
             */
            @Override
            public final boolean setBlocked(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    this.remote.transact(12, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 13 sends one package name string.
             */
            @Override
            public final boolean addApp(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    this.remote.transact(13, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 14 sends one package name string.
             */
            @Override
            public final boolean removeApp(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    this.remote.transact(14, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 15 sends one package name; the result is true only when the stub replied with a
             * nonzero int.
             */
            @Override
            public final boolean isAppAllowed(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    this.remote.transact(15, data, reply, 0);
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
