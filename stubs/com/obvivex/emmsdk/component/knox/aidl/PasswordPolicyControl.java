// Stand-in for a binder interface of the vendor (Samsung Knox) device-policy plugin: its Knox password policy manager, handed out by
// the plugin's main service (KnoxService2). The plugin is an app apart from this program: a binder not in this
// process is answered as a plugin that did nothing (false, -1).
package com.obvivex.emmsdk.component.knox.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface PasswordPolicyControl extends IInterface {

    void setPasswordQuality(int quality) throws RemoteException;

    void setPasswordVisible(boolean visible) throws RemoteException;

    void setMinimumLength(int length) throws RemoteException;

    void setMaximumFailedAttempts(int attempts) throws RemoteException;

    void setPasswordHistoryLength(int length) throws RemoteException;

    void setExpirationTimeout(int timeout) throws RemoteException;

    void apply() throws RemoteException;


    abstract class Stub extends android.os.Binder implements PasswordPolicyControl {
        private static final String DESCRIPTOR = "com.obvivex.emmsdk.component.knox.aidl.PasswordPolicyControl";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PasswordPolicyControl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PasswordPolicyControl) {
                return (PasswordPolicyControl) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Proxy implements PasswordPolicyControl {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setPasswordQuality(int quality) {

            }

            @Override
            public void setPasswordVisible(boolean visible) {

            }

            @Override
            public void setMinimumLength(int length) {

            }

            @Override
            public void setMaximumFailedAttempts(int attempts) {

            }

            @Override
            public void setPasswordHistoryLength(int length) {

            }

            @Override
            public void setExpirationTimeout(int timeout) {

            }

            @Override
            public void apply() {

            }
        }
    }
}
