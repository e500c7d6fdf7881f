/*
 * Binder base for the registry: a subclass supplies the four IDDServiceManager methods, and
 * onTransact maps codes 1 to 4 onto getService, checkService, addService and listServices.
 * asInterface gives callers in the same process the object itself and wraps any other binder in a
 * RemoteServiceManager.
 */
package com.alibaba.android.dingtalkbase.bizframework.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.RemoteServiceManager;

public abstract class ServiceManagerNative extends Binder implements IDDServiceManager {

    public ServiceManagerNative() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IDDServiceManager asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        // A null or foreign local interface means the binder lives in another process, so calls go
        // through the proxy.
        if (iin == null || !(iin instanceof IDDServiceManager)) {
            return new RemoteServiceManager(obj);
        }
        return (IDDServiceManager) iin;
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // Null parcels, unknown codes and a RemoteException from a handler all return false,
        // without delegating to Binder.
        if (data == null || reply == null) {
            return false;
        }
        IBinder binder;
        String name;
        try {
            String[] allServices;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    name = data.readString();
                    binder = getService(name);
                    reply.writeStrongBinder(binder);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    name = data.readString();
                    binder = checkService(name);
                    reply.writeStrongBinder(binder);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    name = data.readString();
                    binder = data.readStrongBinder();
                    // A nonzero int becomes allowIsolated; nothing is written to the reply.
                    addService(name, binder, data.readInt() != 0);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    allServices = listServices();
                    if (allServices != null) {
                        // The count is written ahead of writeStringArray, which adds its own
                        // length, so a reader must consume both ints; a null list leaves the reply
                        // empty.
                        reply.writeInt(allServices.length);
                        reply.writeStringArray(allServices);
                        return true;
                    }
                    return true;
                default:
                    return false;
            }
        } catch (RemoteException e) {
        }
        return false;
    }
}
