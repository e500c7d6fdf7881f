/*
 * Bound service that hands one MdmService binder to client apps. Most calls read stored settings
 * from preference helpers, list installed apps recorded by the app manager, or run fence checks in
 * this process. getPassword releases the stored password only when two checks pass: the caller's
 * string must equal this package's signing digest, which getSignatureDigest computes, and the
 * calling UID's package must carry the same signature as this app. The reserved getters return
 * fixed empty strings or false.
 */
package com.obvivex.emmsdk.service.aidl;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.util.Base64;

import com.obvivex.emmsdk.base.model.LocalAppInstalledModel;
import com.obvivex.emmsdk.component.fence.FenceManager;
import com.nq.mdm.aidl.MdmService;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.AppUtil;
import unnamed.DevicePrefs;
import unnamed.FencePolicyDao;
import unnamed.FenceUtils;
import unnamed.InstalledAppManager;
import unnamed.LocationPrefs;
import unnamed.Logger8;
import unnamed.ServerPrefs;
import unnamed.ServiceLocator4;
import unnamed.UserPrefs;

public class AidlServer extends Service {
    /**
     * One stub is created with the service and onBind returns it to every client, so all clients
     * share these method bodies; calls arrive on binder threads, not the main thread.
     */
    private MdmService.Stub binder = new MdmService.Stub() {
        @Override
        public String getProviderValue() throws RemoteException {
            return ServiceLocator4.getValueProvider().getValue();
        }

        @Override
        public String getUserName() throws RemoteException {
            return UserPrefs.getUserName();
        }

        @Override
        public String getServerIp() throws RemoteException {
            return ServerPrefs.getServerIp();
        }

        @Override
        public String getReservedValue() throws RemoteException {
            return "";
        }

        @Override
        public String getReservedParam() throws RemoteException {
            return "";
        }

        @Override
        public String getReservedInfo() throws RemoteException {
            return "";
        }

        @Override
        public boolean isReservedEnabled() throws RemoteException {
            return false;
        }

        @Override
        public String getTenantId() throws RemoteException {
            return ServerPrefs.getTenantId();
        }

        @Override
        public List<PAppInfo> getInstalledApps() throws RemoteException {
            InstalledAppManager mIAppManager = InstalledAppManager.getInstance(getApplicationContext());
            List<LocalAppInstalledModel> installedMdmApps = mIAppManager.getAllApps();
            // The DAO is closed straight after the read, so the loop below works only on the
            // returned list.
            mIAppManager.closeDao();
            List<PAppInfo> appInfoList = new ArrayList<PAppInfo>();
            // A null list from the manager gives the caller an empty list, not null.
            if (installedMdmApps != null) {
                for (LocalAppInstalledModel itmodel : installedMdmApps) {
                    // Only records with app class 1 are reported, and only if the package manager
                    // still finds the package installed, so a record for an uninstalled package is
                    // dropped; version name and code come from the live PackageInfo, not from the
                    // stored record.
                    if (itmodel.getAppClass() == 1) {
                        String pkgName = itmodel.getPkg_name();
                        PackageInfo packageinfo = AppUtil.getInstalledPackageInfo(pkgName);
                        if (packageinfo != null) {
                            PAppInfo pappinfo = new PAppInfo();
                            pappinfo.setPkgName(pkgName);
                            pappinfo.setVersionName(packageinfo.versionName);
                            pappinfo.setVersionCode(packageinfo.versionCode);
                            appInfoList.add(pappinfo);
                        }
                    }
                }
            }
            return appInfoList;
        }

        @Override
        public boolean isRegisterDeviceComplete() throws RemoteException {
            return DevicePrefs.isRegisterDiviceComplete();
        }

        @Override
        public boolean isSafeContainerAllowed() throws RemoteException {
            // A new FencePolicyDao is built for every call, so no policy state is kept between
            // calls.
            return new FencePolicyDao().isSafeContainerAllowed(getApplicationContext());
        }

        @Override
        public int getFenceInterval() throws RemoteException {
            return LocationPrefs.getFenceInterval();
        }

        @Override
        public String getProxyIpport() throws RemoteException {
            String vip = ServerPrefs.getProxyIp();
            Logger8.info("AidlServer", "in AidlServer.getProxyIpport:" + vip);
            return vip;
        }

        /**
         * 如果签名相同，返回保存的用户密码，否则返回空字符串
         *
         * @param sign 调用方提供的签名。
         */
        @Override
        public String getPassword(String sign) throws RemoteException {
            // Base64 flag 0 (DEFAULT) ends the encoded digest with a line break, which is why the
            // local digest is trimmed before comparing; the caller's string is compared exactly as
            // given.
            String signDigest = getSignatureDigest();

            // The string match alone is not enough: checkSignatures must also report that the
            // calling UID's package is signed with the same certificate as this app. If either
            // check fails, the caller gets an empty string, not an exception.
            if (signDigest.trim().equals(sign)
                    && getPackageManager().checkSignatures(Binder.getCallingUid(), Process.myUid())
                    == PackageManager.SIGNATURE_MATCH) {

                return UserPrefs.getUserEmmPassword();

            }

            return "";

        }

        @Override
        public boolean hasLoggedIn() throws RemoteException {
            return UserPrefs.hasLoggedIn();
        }

        @Override
        public void checkFence() throws RemoteException {
            // The time fence is checked first, then the geo and mixed policies under the two keys
            // shown, all on the calling binder thread before the call returns.
            FenceManager fence = new FenceManager(getApplicationContext());
            fence.checkTimeFence();

            FenceUtils.analysisGeoAndMixFencePolicy(getApplicationContext(), "fence_geo_all");
            FenceUtils.analysisGeoAndMixFencePolicy(getApplicationContext(), "fence_mix_all");
        }

        @Override
        public boolean isNeedAudit() throws RemoteException {
            return AppPrefs.isNeedAudit();
        }

        @Override
        public int getDisableMcmType() throws RemoteException {
            return AppPrefs.getDisableMcmType();
        }

        @Override
        public boolean isReservedSupported() throws RemoteException {
            return false;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Hashes this app's own signing certificate with the "SHA" algorithm (SHA-1) and returns the
     * hash Base64-encoded. When there are several signatures, each is hashed in turn and only the
     * last one's digest survives the loop. Both catch branches drop the error and leave the result
     * null.
     */
    private String getSignatureDigest() {
        String signatureDigest = null;
        try {
            String packageName = getPackageName();
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;

            for (Signature signature : signs) {
                // A fresh MessageDigest for each signature keeps one certificate's bytes out of
                // the next hash.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // this is the digest
                signatureDigest = new String(Base64.encode(md.digest(), 0));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        } catch (Exception e) {
        }

        return signatureDigest;
    }
}
