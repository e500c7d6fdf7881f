// Stand-in for a binder interface of the vendor (Samsung Knox) device-policy plugin: its settings and firewall manager, handed out by
// the plugin's main service (KnoxService2). The plugin is an app apart from this program: a binder not in this
// process is answered as a plugin that did nothing (false, -1).
package com.obvivex.emmsdk.component.knox.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface FirewallControl extends IInterface {

    boolean clearBlacklist() throws RemoteException;

    boolean addBlacklist(List<String> packages) throws RemoteException;

    boolean addWhitelist(List<String> packages) throws RemoteException;

    boolean removeBlacklist(List<String> packages) throws RemoteException;

    boolean removeWhitelist(List<String> packages) throws RemoteException;

    boolean prepareUrlFilterAdd(String url) throws RemoteException;

    boolean addUrlFilter(String url) throws RemoteException;

    boolean prepareUrlFilterRemove(String url) throws RemoteException;

    boolean removeUrlFilter(String url) throws RemoteException;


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

            @Override
            public boolean clearBlacklist() {
                return false;
            }

            @Override
            public boolean addBlacklist(List<String> packages) {
                return false;
            }

            @Override
            public boolean addWhitelist(List<String> packages) {
                return false;
            }

            @Override
            public boolean removeBlacklist(List<String> packages) {
                return false;
            }

            @Override
            public boolean removeWhitelist(List<String> packages) {
                return false;
            }

            @Override
            public boolean prepareUrlFilterAdd(String url) {
                return false;
            }

            @Override
            public boolean addUrlFilter(String url) {
                return false;
            }

            @Override
            public boolean prepareUrlFilterRemove(String url) {
                return false;
            }

            @Override
            public boolean removeUrlFilter(String url) {
                return false;
            }
        }
    }
}
