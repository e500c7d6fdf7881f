// Stand-in for a binder interface of the vendor (Samsung Knox) device-policy plugin: its Exchange mail policy manager, handed out by
// the plugin's main service (KnoxService2). The plugin is an app apart from this program: a binder not in this
// process is answered as a plugin that did nothing (false, -1).
package com.obvivex.emmsdk.component.knox.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ExchangeControl extends IInterface {

    boolean setUninstallable(String packageName, boolean uninstallable) throws RemoteException;


    abstract class ExchangeControlStub extends android.os.Binder implements ExchangeControl {
        private static final String DESCRIPTOR = "com.obvivex.emmsdk.component.knox.aidl.ExchangeControl";

        public ExchangeControlStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ExchangeControl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ExchangeControl) {
                return (ExchangeControl) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Proxy implements ExchangeControl {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean setUninstallable(String packageName, boolean uninstallable) {
                return false;
            }
        }
    }
}
