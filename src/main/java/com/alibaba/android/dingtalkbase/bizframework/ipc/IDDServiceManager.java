/*
 * Declares the four registry operations that ServiceManagerNative dispatches by transaction code;
 * DESCRIPTOR, the canonical class name, must match on both ends of the binder.
 */
package com.alibaba.android.dingtalkbase.bizframework.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDDServiceManager extends IInterface {
    String DESCRIPTOR = IDDServiceManager.class.getCanonicalName();

    IBinder checkService(String name) throws RemoteException;

    IBinder getService(String name) throws RemoteException;

    void addService(String name, IBinder service, boolean allowIsolated) throws RemoteException;

    String[] listServices() throws RemoteException;
}
