// Stand-in for the binder interface of the vendor (MIUI) device-policy plugin, an app installed apart from this one that
// applies app permissions and device restrictions through the vendor's device-policy API. The vendor plugin is not part of this program: a binder that is not in this
// process is answered as a plugin that did nothing (false, empty lists).
package com.obvivex.emm.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

public interface MiuiAidlService extends IInterface {
    boolean checkName(String arg0) throws RemoteException;

    boolean checkNameForUser(String arg0, int arg1) throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean isInstalled() throws RemoteException;

    boolean isRegistered() throws RemoteException;

    boolean isSupported() throws RemoteException;

    boolean removeName(String arg0) throws RemoteException;

    boolean setAllowed(boolean arg0) throws RemoteException;

    boolean setAutoUpdate(boolean arg0) throws RemoteException;

    boolean setBackup(boolean arg0) throws RemoteException;

    boolean setBlocked(boolean arg0) throws RemoteException;

    boolean setDebug(boolean arg0) throws RemoteException;

    boolean setEnforced(boolean arg0) throws RemoteException;

    boolean setHidden(boolean arg0) throws RemoteException;

    boolean setLocked(boolean arg0) throws RemoteException;

    boolean setMonitoring(boolean arg0) throws RemoteException;

    boolean setNotifications(boolean arg0) throws RemoteException;

    boolean setRestricted(boolean arg0) throws RemoteException;

    boolean setSilent(boolean arg0) throws RemoteException;

    boolean setTracking(boolean arg0) throws RemoteException;

    abstract class Stub extends Binder implements MiuiAidlService {
        private static final String DESCRIPTOR = "com.obvivex.emm.aidl.MiuiAidlService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MiuiAidlService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof MiuiAidlService) {
                return (MiuiAidlService) local;
            }
            return absent(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static MiuiAidlService absent(final IBinder binder) {
            return (MiuiAidlService) Proxy.newProxyInstance(MiuiAidlService.class.getClassLoader(),
                    new Class<?>[]{MiuiAidlService.class}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            if (method.getName().equals("asBinder")) {
                                return binder;
                            }
                            Class<?> type = method.getReturnType();
                            if (type == boolean.class) {
                                return false;
                            }
                            if (type == List.class) {
                                return Collections.emptyList();
                            }
                            return null;
                        }
                    });
        }
    }
}
