/*
 * Bound service that gives other apps per-package app configuration through one IAppBridge stub.
 * Every query goes through getCachedConfig, which serves entries from a static map shared by all
 * instances and loads a missing package through AppConfigUtil. Each query returns a string error
 * code when the config is missing or a feature is off, PasscodeManager.fallbackCode when the
 * device is not secure, or otherwise the requested value. After a successful fetchValue the
 * package's entry is evicted, so the next query loads it again.
 */
package com.obvivex.emmsdk.service.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.obvivex.emmsdk.base.model.AppConfigModel;
import com.nq.enterprise.sdk.aidl.IAppBridge;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfigUtil;
import unnamed.PasscodeManager;

public class AppBridge extends Service {
    private static String TAG = "AppBridge";
    /**
     * Static, so entries outlive one service instance and are shared by every binder call; it is a
     * plain HashMap with no locking.
     */
    private static Map<String, AppConfigModel> configCache = new HashMap<>();

    /**
     * Error codes travel in the same String return value as real data, so callers must compare
     * against these exact strings.
     */
    private String codeNotFound = "1006";
    private String codeNoEncrypt = "1007";
    private String codeConfigDisabled = "1008";
    private String codeSsoDisabled = "1010";
    private String makeId = "nq.enterprise.sdk_make";

    private String defaultConfigJson = "{\"config\":[" +
            "{\"name\":\"cc\",\"value\":\"dd\"}," + "{\"name\":\"aaa\",\"value\":\"bbb\"}" +
            "]}";

    private IAppBridge.AppBridgeStub binder = new IAppBridge.AppBridgeStub() {
        @Override
        public int getVersion() {
            return 0;
        }

        /**
         * 1. 无有效的应用配置，返回错误码 1006<br>
         * 2. 未启用sso，返回错误码 1010<br>
         * 3. PasscodeManager.isDeviceSecure 不成立时返回 PasscodeManager.fallbackCode<br>
         * 4. 否则返回sso地址<br>
         */
        @Override
        public String readValue(String pkgname) throws RemoteException {
            AppConfigModel mdmApp = getCachedConfig(pkgname);
            if (mdmApp == null) {
                return codeNotFound;
            }
            String ssoUrl;
            // Checked after the not-found case, so a missing config reports 1006 even when SSO
            // would also be off.
            if (mdmApp.isEnableSso() == false)
                return codeSsoDisabled;
            if (!PasscodeManager.isDeviceSecure(getApplicationContext())) {
                ssoUrl = PasscodeManager.fallbackCode;
            } else {
                ssoUrl = mdmApp.getSsoUrl();
            }
            return ssoUrl;
        }

        @Override
        public int setPolicy(String pkgName, String policy) throws RemoteException {
            return 0;
        }

        @Override
        public String queryValue(String pkgName) throws RemoteException {
            // Same order of checks as readValue, but the flag tested is data encryption and a
            // disabled flag gives 1007; on a secure device the value returned is the passcode from
            // PasscodeManager.
            AppConfigModel mdmApp = getCachedConfig(pkgName);
            if (mdmApp == null) {
                return codeNotFound;
            }
            String uuid;
            if (mdmApp.isEnableDataEncrypt() == false)
                return codeNoEncrypt;
            if (!PasscodeManager.isDeviceSecure(getApplicationContext())) {
                uuid = PasscodeManager.fallbackCode;
            } else {
                uuid = PasscodeManager.getPasscode(getApplicationContext());
            }
            return uuid;
        }

        /**
         * 1. 无有效的应用配置，返回错误码 1006<br>
         * 2. PasscodeManager.isDeviceSecure 不成立时返回 PasscodeManager.fallbackCode<br>
         * 3. 否则返回包含udid、email和loginId的json，并清除该包的缓存配置<br>
         */
        @Override
        public String fetchValue(String pkgName) throws RemoteException {
            AppConfigModel mdmApp = getCachedConfig(pkgName);
            if (mdmApp == null) {
                return codeNotFound;
            }
            if (!PasscodeManager.isDeviceSecure(getApplicationContext())) {
                return PasscodeManager.fallbackCode;
            } else {
                // Builds a three-field JSON object, e.g. udid "u1", email "a@b" and user name
                // "bob" give {"udid":"u1","email":"a@b","loginId":"bob"}.
                String fetchjson = String.format("{\"%1$s\":\"%2$s\",\"%3$s\":\"%4$s\",\"%5$s\":\"%6$s\"}", "udid",
                        mdmApp.getUdid(), "email", mdmApp.getEmail(), "loginId", mdmApp.getUserName());
                // Only this success path evicts, so the not-found and insecure paths leave the
                // cached entry in place.
                evictCache(pkgName);
                return fetchjson;
            }

        }

        /**
         * 1. 无有效的应用配置，返回错误码 1006<br>
         * 2. 未启用配置，返回错误码 1008<br>
         * 3. PasscodeManager.isDeviceSecure 不成立时返回 PasscodeManager.fallbackCode<br>
         * 4. 否则返回包装为 {"config":...} 的扩展参数<br>
         */
        @Override
        public String queryString(String pkgName) throws RemoteException {
            AppConfigModel mdmApp = getCachedConfig(pkgName);
            String configJson;
            if (mdmApp == null) {
                return codeNotFound;
            }
            if (mdmApp.isEnableConfig() == false)
                return codeConfigDisabled;
            if (!PasscodeManager.isDeviceSecure(getApplicationContext())) {
                configJson = PasscodeManager.fallbackCode;
            } else {
                configJson = mdmApp.getExtParams();
                // Null ext params make the method return null, not an error code; otherwise e.g.
                // [{"name":"k","value":"v"}] becomes {"config":[{"name":"k","value":"v"}]}.
                if (configJson != null) {
                    configJson = "{\"config\":" + configJson + "}";
                }
                Log.d(TAG, "獲取到配置信息:" + configJson);
            }
            return configJson;

        }

        @Override
        public int checkPermission(String authCode) throws RemoteException {
            return 0;
        }

        // Any exception from AppConfigUtil is swallowed and reported as null, which every caller
        // turns into 1006.
        private AppConfigModel loadConfig(String pkgname) {
            AppConfigModel mdmApp = null;
            try {
                mdmApp = AppConfigUtil.getAppConfig(getApplicationContext(), pkgname);
            } catch (Exception e1) {
            }
            return mdmApp;
        }

        // Only non-null configs are stored, so a missing or failed load is tried again on every
        // call rather than remembered. A hit returns the stored object without checking whether
        // the underlying config has changed; only evictCache forces a reload.
        private AppConfigModel getCachedConfig(String pkgName) {
            AppConfigModel mdmApp = null;
            if (configCache.containsKey(pkgName)) {
                mdmApp = configCache.get(pkgName);
            } else {
                mdmApp = loadConfig(pkgName);
                if (mdmApp != null) {
                    // This branch runs only when the key was absent a moment earlier, so the
                    // remove matters only if another call inserted the key in between.
                    if (configCache.containsKey(pkgName)) {
                        configCache.remove(pkgName);
                    }
                    configCache.put(pkgName, mdmApp);
                } else {
                    mdmApp = null;
                }
            }
            return mdmApp;
        }

        private void evictCache(String pkgName) {
            if (configCache.containsKey(pkgName)) {
                configCache.remove(pkgName);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
