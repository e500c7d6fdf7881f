// Stand-in for the binder interface of the mobile-content (MCM) app's control service (com.nq.mcm), an app installed apart from this one. That app is not part of
// this program: a binder that is not in this process is answered as an app that did nothing.
package com.nq.mcm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AidlServer extends IInterface {
    void isAllowed(String payload, int controlType) throws RemoteException;

    abstract class AidlServerStub extends Binder implements AidlServer {
        private static final String DESCRIPTOR = "com.nq.mcm.IAidlServer";

        public AidlServerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlServer asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AidlServer) {
                return (AidlServer) local;
            }
            return new AidlServer() {
                @Override
                public void isAllowed(String payload, int controlType) {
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
