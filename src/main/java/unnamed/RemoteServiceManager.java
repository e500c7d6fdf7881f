package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.alibaba.android.dingtalkbase.bizframework.ipc.IDDServiceManager;

/**
 * The client side of the service manager in another process: each call is one transaction in the
 * layout ServiceManagerNative.onTransact reads (1 getService, 2 checkService, 3 addService,
 * 4 listServices; replies carry no exception header).
 */
public class RemoteServiceManager implements IDDServiceManager {

    private final IBinder remote;

    public RemoteServiceManager(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public IBinder getService(String name) throws RemoteException {
        return transactForBinder(1, name);
    }

    @Override
    public IBinder checkService(String name) throws RemoteException {
        return transactForBinder(2, name);
    }

    @Override
    public void addService(String name, IBinder service, boolean allowIsolated) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(name);
            data.writeStrongBinder(service);
            data.writeInt(allowIsolated ? 1 : 0);
            remote.transact(3, data, reply, 0);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /** Null when the other side wrote no list. */
    @Override
    public String[] listServices() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(4, data, reply, 0);
            if (reply.dataAvail() <= 0) {
                return null;
            }
            // the count comes first, then the array with its own length
            reply.readInt();
            return reply.createStringArray();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private IBinder transactForBinder(int code, String name) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(name);
            remote.transact(code, data, reply, 0);
            return reply.readStrongBinder();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
