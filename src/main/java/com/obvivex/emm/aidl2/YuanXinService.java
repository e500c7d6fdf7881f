/*
 * Binder interface for a remote service that offers four calls without arguments: activate,
 * deactivate, clear and isActivated. A service subclasses YuanXinServiceStub and implements the
 * four methods, and onTransact turns each incoming transaction code into one of those calls. A
 * client passes its IBinder to asInterface and gets either a local object or a proxy that packs
 * each call into Parcels and sends it with transact. Both ends must agree on the descriptor string
 * and on codes 1 to 4.
 */
package com.obvivex.emm.aidl2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface YuanXinService extends IInterface {

    public void activate()
            throws RemoteException;

    public void deactivate()
            throws RemoteException;

    public void clear()
            throws RemoteException;

    public boolean isActivated()
            throws RemoteException;

    public static abstract class YuanXinServiceStub extends Binder
            implements YuanXinService {
        /**
         * Interface token written by the proxy and checked by enforceInterface on the receiving
         * side. A peer must use exactly this string, even though it differs from this Java package
         * name.
         */
        private static final String DESCRIPTOR = "com.obvivex.emm.yuanxinplugin.IYuanXinAIDLService";
        /**
         * These codes are the wire contract. onTransact matches the literal numbers 1 to 4 rather
         * than these constants, so any renumbering must change both places.
         */
        static final int TRANSACTION_activate = 1;
        static final int TRANSACTION_deactivate = 2;
        static final int TRANSACTION_clear = 3;
        static final int TRANSACTION_isActivated = 4;

        /**
         * A null binder gives null. If queryLocalInterface returns a YuanXinService, it is called
         * directly without parcels; otherwise a proxy wraps the binder.
         */
        public static YuanXinService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface("com.obvivex.emm.yuanxinplugin.IYuanXinAIDLService");
            if (iin != null && iin instanceof YuanXinService) {
                return (YuanXinService) iin;
            }
            return new YuanXinServiceProxy(obj);
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // This is IBinder.INTERFACE_TRANSACTION. The stub answers with the descriptor and
                // checks no token first.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    // Each case checks the token first, then runs the method, then writes the
                    // no-exception header that the proxy's readException consumes.
                    data.enforceInterface(DESCRIPTOR);
                    activate();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    deactivate();
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    clear();
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isActivated();
                    reply.writeNoException();
                    // The boolean goes over the wire as the int 1 or 0, which the proxy reads back
                    // with readInt.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        static final class YuanXinServiceProxy implements YuanXinService {
            /**
             * Binder of the remote object. Every call is sent through it, and asBinder returns it.
             */
            private IBinder remote;

            YuanXinServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public final void activate()
                    throws RemoteException {
                // Parcels come from the shared pool. The finally block recycles both, even when
                // transact or readException throws. Flag 0 makes the call wait for the reply.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(YuanXinService.YuanXinServiceStub.DESCRIPTOR);
                    this.remote.transact(YuanXinService.YuanXinServiceStub.TRANSACTION_activate, _data,
                            _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply. It must run
                    // before any result is read.
                    _reply.readException();
                    return;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public final void deactivate()
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(YuanXinService.YuanXinServiceStub.DESCRIPTOR);
                    this.remote.transact(TRANSACTION_deactivate, _data, _reply, 0);
                    _reply.readException();
                    return;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public final void clear()
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(YuanXinService.YuanXinServiceStub.DESCRIPTOR);
                    this.remote.transact(TRANSACTION_clear, _data, _reply, 0);
                    _reply.readException();
                    return;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public final boolean isActivated()
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(YuanXinService.YuanXinServiceStub.DESCRIPTOR);
                    this.remote.transact(TRANSACTION_isActivated, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int means true, matching the 1 or 0 written by onTransact.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
