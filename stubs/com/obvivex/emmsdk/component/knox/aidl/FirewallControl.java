// Stand-in for a binder interface of the vendor (Samsung Knox) device-policy plugin: its settings and firewall manager, handed out by
// the plugin's main service (KnoxService2). The plugin is an app apart from this program and the
// program calls no method of this manager, so the stand-in only carries the binder.
package com.obvivex.emmsdk.component.knox.aidl;

import android.os.IBinder;
import android.os.IInterface;

public interface FirewallControl extends IInterface {

    abstract class FirewallControlStub extends android.os.Binder implements FirewallControl {
        private static final String DESCRIPTOR = "com.obvivex.emmsdk.component.knox.aidl.FirewallControl";

        public FirewallControlStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static FirewallControl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof FirewallControl) {
                return (FirewallControl) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Proxy implements FirewallControl {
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
