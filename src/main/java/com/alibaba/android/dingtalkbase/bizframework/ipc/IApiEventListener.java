/*
 * Server-side binder base for a listener callback: a subclass implements onResult, onResultCode
 * and onEvent, and onTransact decodes incoming transactions and dispatches to them. Codes 1 and 2
 * build an empty IpcResult, let the implementation fill it, then send it back in the reply after a
 * presence flag of 1. Code 3 carries two strings and returns no payload.
 */
package com.alibaba.android.dingtalkbase.bizframework.ipc;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IApiEventListener extends IInterface {

    abstract class Stub extends Binder implements IApiEventListener {
        public Stub() {
            // Registers this object under the descriptor string, which callers must match because
            // each case checks it with enforceInterface.
            attachInterface(this, "com.alibaba.android.dingtalkbase.bizframework.ipc.IApiEventListener");
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the interface query by writing the descriptor and nothing more.
                case 1598968902:
                    reply.writeString("com.alibaba.android.dingtalkbase.bizframework.ipc.IApiEventListener");
                    return true;
                case 1:
                    data.enforceInterface("com.alibaba.android.dingtalkbase.bizframework.ipc.IApiEventListener");
                    IpcResult ipcResult0 = new IpcResult();
                    onResult(ipcResult0);
                    reply.writeNoException();
                    if (ipcResult0 != null) {
                        reply.writeInt(1);
                        ipcResult0.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 2:
                    data.enforceInterface("com.alibaba.android.dingtalkbase.bizframework.ipc.IApiEventListener");
                    IpcResult ipcResult1 = new IpcResult();
                    // Only the error code is read from the request; the result object is never
                    // read from it, only written back.
                    int error_code = data.readInt();
                    onResultCode(ipcResult1, error_code);
                    reply.writeNoException();
                    if (ipcResult1 != null) {
                        reply.writeInt(1);
                        ipcResult1.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 3:
                    data.enforceInterface("com.alibaba.android.dingtalkbase.bizframework.ipc.IApiEventListener");
                    // Strings are read in the order the sender wrote them: event first, then data.
                    String string0 = data.readString();
                    String string1 = data.readString();
                    onEvent(string0, string1);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onResult(IpcResult ipcResult) throws RemoteException;

    void onResultCode(IpcResult ipcResult, int error_code) throws RemoteException;

    void onEvent(String event, String data) throws RemoteException;
}
