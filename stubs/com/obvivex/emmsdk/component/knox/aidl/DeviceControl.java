// Stand-in for a binder interface of the vendor (Samsung Knox) device-policy plugin: its certificate manager, handed out by
// the plugin's main service (KnoxService2). The plugin is an app apart from this program and the
// program calls no method of this manager, so the stand-in only carries the binder.
package com.obvivex.emmsdk.component.knox.aidl;

import android.os.IBinder;
import android.os.IInterface;

public interface DeviceControl extends IInterface {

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
        }
    }
}
