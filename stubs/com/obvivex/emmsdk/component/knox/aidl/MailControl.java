// Stand-in for a binder interface of the vendor (Samsung Knox) device-policy plugin: its restriction manager, handed out by
// the plugin's main service (KnoxService2). The plugin is an app apart from this program: a binder not in this
// process is answered as a plugin that did nothing (false, -1).
package com.obvivex.emmsdk.component.knox.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface MailControl extends IInterface {

    int activateSafeLicense(String license) throws RemoteException;

    int registerLicense(String license) throws RemoteException;

    boolean deleteVpn(String name) throws RemoteException;


    abstract class Stub extends android.os.Binder implements MailControl {
        private static final String DESCRIPTOR = "com.obvivex.emmsdk.component.knox.aidl.MailControl";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MailControl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof MailControl) {
                return (MailControl) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Proxy implements MailControl {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int activateSafeLicense(String license) {
                return -1;
            }

            @Override
            public int registerLicense(String license) {
                return -1;
            }

            @Override
            public boolean deleteVpn(String name) {
                return false;
            }
        }
    }
}
