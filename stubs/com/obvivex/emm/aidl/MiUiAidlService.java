// Stand-in for the binder interface of the vendor (MIUI) permission plugin, an app installed apart from this one that
// applies app permission checks through the vendor's API. The vendor plugin is not part of this program: a binder that is not in this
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

public interface MiUiAidlService extends IInterface {
    boolean checkNameForUser(String arg0, int arg1) throws RemoteException;

    boolean isSupported() throws RemoteException;

    abstract class Stub extends Binder implements MiUiAidlService {
        private static final String DESCRIPTOR = "com.obvivex.emm.aidl.MiUiAidlService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MiUiAidlService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof MiUiAidlService) {
                return (MiUiAidlService) local;
            }
            return absent(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static MiUiAidlService absent(final IBinder binder) {
            return (MiUiAidlService) Proxy.newProxyInstance(MiUiAidlService.class.getClassLoader(),
                    new Class<?>[]{MiUiAidlService.class}, new InvocationHandler() {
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
