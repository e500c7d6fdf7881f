// Stand-in for the binder interface of the vendor (Huawei) device-policy plugin, an app installed apart from this one that
// applies restrictions, app lists, APNs and mail accounts through the vendor's device-policy API. The vendor plugin is not part of this program: a binder that is not in this
// process is answered as a plugin that did nothing (false, empty lists).
package com.obvivex.emm.huaweiplugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public interface HuaWeiAidlService extends IInterface {
    boolean addApn(Map<String,String> arg0) throws RemoteException;

    boolean addBluetoothDevicesToWhiteList(List<String> arg0) throws RemoteException;

    boolean addExchangeEmailConfig(String arg0, String arg1, String arg2, String arg3, String arg4) throws RemoteException;

    boolean addInstallPackageWhiteList(List<String> arg0) throws RemoteException;

    boolean addNetworkAccessWhiteList(List<String> arg0) throws RemoteException;

    boolean addPersistentApp(List<String> arg0) throws RemoteException;

    boolean addSingleApp(String arg0) throws RemoteException;

    boolean cancelDefaultLauncher() throws RemoteException;

    boolean clearSingleApp(String arg0) throws RemoteException;

    boolean deleteApn(String arg0) throws RemoteException;

    boolean forceOpenGps(boolean arg0) throws RemoteException;

    List<String> getDisallowedRunningApps() throws RemoteException;

    List<String> getInstallPackageWhiteList() throws RemoteException;

    List<String> getNetworkAccessWhiteList() throws RemoteException;

    boolean installApp(String arg0) throws RemoteException;

    List<String> queryApn(Map<String,String> arg0) throws RemoteException;

    boolean removeBluetoothDevicesFromWhiteList(List<String> arg0) throws RemoteException;

    boolean removeDisallowUninstallApps(List<String> arg0) throws RemoteException;

    boolean removeInstallPackageWhiteList(List<String> arg0) throws RemoteException;

    boolean removeNetworkAccessWhiteList(List<String> arg0) throws RemoteException;

    boolean removePersistentApp(List<String> arg0) throws RemoteException;

    boolean removeSuperWhiteListForHwSystemManager(List<String> arg0) throws RemoteException;

    boolean restrictAdbPort(boolean arg0) throws RemoteException;

    boolean restrictBackButton(boolean arg0) throws RemoteException;

    boolean restrictBluetooth(boolean arg0) throws RemoteException;

    boolean restrictCellular(boolean arg0) throws RemoteException;

    boolean restrictClipboard(boolean arg0) throws RemoteException;

    boolean restrictGps(boolean arg0) throws RemoteException;

    boolean restrictHotspot(boolean arg0) throws RemoteException;

    boolean restrictNetworkLocation(boolean arg0) throws RemoteException;

    boolean restrictNfc(boolean arg0) throws RemoteException;

    boolean restrictRestoreFactory(boolean arg0) throws RemoteException;

    boolean restrictSafeMode(boolean arg0) throws RemoteException;

    boolean restrictSbep(boolean arg0) throws RemoteException;

    boolean restrictScreenCapture(boolean arg0) throws RemoteException;

    boolean restrictSdCard(boolean arg0) throws RemoteException;

    boolean restrictSlot2(boolean arg0) throws RemoteException;

    boolean restrictSlot2Data(boolean arg0) throws RemoteException;

    boolean restrictSms(boolean arg0) throws RemoteException;

    boolean restrictSystemBrowser(boolean arg0) throws RemoteException;

    boolean restrictSystemSettingsApp(boolean arg0) throws RemoteException;

    boolean restrictSystemUpdate(boolean arg0) throws RemoteException;

    boolean restrictTimeAndDate(boolean arg0) throws RemoteException;

    boolean restrictUnknownSourceAppInstall(boolean arg0) throws RemoteException;

    boolean restrictUsbData(boolean arg0) throws RemoteException;

    boolean restrictUsbOtg(boolean arg0) throws RemoteException;

    boolean restrictVoice(boolean arg0) throws RemoteException;

    boolean restrictWifi(boolean arg0) throws RemoteException;

    boolean setApnDisabled(boolean arg0) throws RemoteException;

    boolean setAppDisable(List<String> arg0) throws RemoteException;

    boolean setAppEnable(List<String> arg0) throws RemoteException;

    boolean setDisallowUninstallApps(List<String> arg0) throws RemoteException;

    boolean uninstallApp(String arg0) throws RemoteException;

    boolean setMobileDataDisabled(boolean arg0) throws RemoteException;

    boolean setPermissionMode(int arg0, String arg1, int arg2) throws RemoteException;

    boolean setPreferApn(String arg0) throws RemoteException;

    boolean updateApn(Map<String,String> arg0, String arg1) throws RemoteException;

    abstract class Stub extends Binder implements HuaWeiAidlService {
        private static final String DESCRIPTOR = "com.obvivex.emm.huaweiplugin.aidl.HuaWeiAidlService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static HuaWeiAidlService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof HuaWeiAidlService) {
                return (HuaWeiAidlService) local;
            }
            return absent(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static HuaWeiAidlService absent(final IBinder binder) {
            return (HuaWeiAidlService) Proxy.newProxyInstance(HuaWeiAidlService.class.getClassLoader(),
                    new Class<?>[]{HuaWeiAidlService.class}, new InvocationHandler() {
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
