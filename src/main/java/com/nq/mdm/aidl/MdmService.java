package com.nq.mdm.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obvivex.emmsdk.service.aidl.PAppInfo;

import java.util.List;

/**
 * The binder the EMM offers its companion apps (AidlServer): who is signed in, the server, the
 * managed apps, fences and audit settings.
 */
public interface MdmService extends IInterface {
    String getProviderValue() throws RemoteException;

    String getUserName() throws RemoteException;

    String getServerIp() throws RemoteException;

    String getReservedValue() throws RemoteException;

    String getReservedParam() throws RemoteException;

    String getReservedInfo() throws RemoteException;

    boolean isReservedEnabled() throws RemoteException;

    String getTenantId() throws RemoteException;

    List<PAppInfo> getInstalledApps() throws RemoteException;

    boolean isRegisterDeviceComplete() throws RemoteException;

    boolean isSafeContainerAllowed() throws RemoteException;

    int getFenceInterval() throws RemoteException;

    String getProxyIpport() throws RemoteException;

    String getPassword(String sign) throws RemoteException;

    boolean hasLoggedIn() throws RemoteException;

    void checkFence() throws RemoteException;

    boolean isNeedAudit() throws RemoteException;

    int getDisableMcmType() throws RemoteException;

    boolean isReservedSupported() throws RemoteException;

    abstract class Stub extends Binder implements MdmService {
        static final String DESCRIPTOR = "com.nq.mdm.aidl.MdmService";
        static final int TRANSACTION_getProviderValue = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getUserName = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getServerIp = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getReservedValue = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getReservedParam = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getReservedInfo = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_isReservedEnabled = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getTenantId = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getInstalledApps = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_isRegisterDeviceComplete = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_isSafeContainerAllowed = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getFenceInterval = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getProxyIpport = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getPassword = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_hasLoggedIn = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_checkFence = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_isNeedAudit = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getDisableMcmType = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_isReservedSupported = IBinder.FIRST_CALL_TRANSACTION + 18;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MdmService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof MdmService) {
                return (MdmService) local;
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
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getProviderValue: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getProviderValue();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getUserName: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getUserName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getServerIp: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getServerIp();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getReservedValue: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getReservedValue();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getReservedParam: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getReservedParam();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getReservedInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getReservedInfo();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_isReservedEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isReservedEnabled();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getTenantId: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getTenantId();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getInstalledApps: {
                    data.enforceInterface(DESCRIPTOR);
                    List<PAppInfo> result = getInstalledApps();
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_isRegisterDeviceComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isRegisterDeviceComplete();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isSafeContainerAllowed: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isSafeContainerAllowed();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getFenceInterval: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getFenceInterval();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getProxyIpport: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getProxyIpport();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getPassword: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getPassword(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_hasLoggedIn: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = hasLoggedIn();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_checkFence: {
                    data.enforceInterface(DESCRIPTOR);
                    checkFence();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isNeedAudit: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isNeedAudit();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getDisableMcmType: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getDisableMcmType();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isReservedSupported: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isReservedSupported();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements MdmService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getProviderValue() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getProviderValue, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getUserName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getUserName, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getServerIp() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getServerIp, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getReservedValue() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getReservedValue, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getReservedParam() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getReservedParam, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getReservedInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getReservedInfo, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isReservedEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isReservedEnabled, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getTenantId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getTenantId, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<PAppInfo> getInstalledApps() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getInstalledApps, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(PAppInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isRegisterDeviceComplete() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isRegisterDeviceComplete, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSafeContainerAllowed() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isSafeContainerAllowed, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getFenceInterval() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getFenceInterval, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getProxyIpport() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getProxyIpport, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getPassword(String sign) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(sign);
                    remote.transact(TRANSACTION_getPassword, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean hasLoggedIn() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_hasLoggedIn, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void checkFence() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_checkFence, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isNeedAudit() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isNeedAudit, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getDisableMcmType() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDisableMcmType, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isReservedSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isReservedSupported, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
