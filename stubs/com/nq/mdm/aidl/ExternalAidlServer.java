// Stand-in for the binder interface of the device-management plugin's remote-control service (com.nq.mdm), an app installed apart from this one. That app is not part of
// this program: a binder that is not in this process is answered as an app that did nothing.
package com.nq.mdm.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ExternalAidlServer extends IInterface {
    void controlMemData(String payload, int controlType) throws RemoteException;

    abstract class ExternalAidlServerStub extends Binder implements ExternalAidlServer {
        private static final String DESCRIPTOR = "com.nq.mdm.aidl.IExternalAidlServer";

        public ExternalAidlServerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ExternalAidlServer asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ExternalAidlServer) {
                return (ExternalAidlServer) local;
            }
            return new ExternalAidlServer() {
                @Override
                public void controlMemData(String payload, int controlType) {
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
