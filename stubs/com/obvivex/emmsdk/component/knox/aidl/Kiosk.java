// Stand-in for a binder interface of the vendor (Samsung Knox) device-policy plugin: its audit and kiosk manager, handed out by
// the plugin's main service (KnoxService2). The plugin is an app apart from this program: a binder not in this
// process is answered as a plugin that did nothing (false, -1).
package com.obvivex.emmsdk.component.knox.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface Kiosk extends IInterface {

    void powerOff() throws RemoteException;

    boolean setSdCardEncryption(boolean encryption) throws RemoteException;


    abstract class Stub extends android.os.Binder implements Kiosk {
        private static final String DESCRIPTOR = "com.obvivex.emmsdk.component.knox.aidl.Kiosk";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static Kiosk asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof Kiosk) {
                return (Kiosk) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Proxy implements Kiosk {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void powerOff() {

            }

            @Override
            public boolean setSdCardEncryption(boolean encryption) {
                return false;
            }
        }
    }
}
