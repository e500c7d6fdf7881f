// Stand-in for a binder interface of the vendor (Samsung Knox) device-policy plugin: its certificate manager, handed out by
// the plugin's main service (KnoxService2). The plugin is an app apart from this program: a binder not in this
// process is answered as a plugin that did nothing (false, -1).
package com.obvivex.emmsdk.component.knox.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface DeviceControl extends IInterface {

    void reboot(String reason) throws RemoteException;


    abstract class DeviceControlStub extends android.os.Binder implements DeviceControl {
        private static final String DESCRIPTOR = "com.obvivex.emmsdk.component.knox.aidl.DeviceControl";

        public DeviceControlStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static DeviceControl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof DeviceControl) {
                return (DeviceControl) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Proxy implements DeviceControl {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void reboot(String reason) {

            }
        }
    }
}
