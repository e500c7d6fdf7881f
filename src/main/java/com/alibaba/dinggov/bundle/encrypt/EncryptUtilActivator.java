/*
 * Starts the encryption module: it fills DingGuardManager with init info from the start
 * parameters, starts its services and copies its umid into DeviceInfo as the device id. Two
 * boolean resources decide the rest, and both are false when missing. The guard switch adds a
 * remove-device receiver. Either switch adds a connectivity receiver and registers a
 * RemoteEncryptProvider; with both off, a LocalEncryptProvider is registered instead. The secret
 * switch sets the DingSecretManager protocol from config and keeps it in step with TabEvent
 * updates, and six inner-link schemes are then whitelisted in the EmmGuard SDK.
 */
package com.alibaba.dinggov.bundle.encrypt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.dinggov.util.NetworkUtil;
import com.obvivex.dingguard.api.EmmGuardSDK;
import com.obvivex.dingguard.callback.ActivateCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AppResources2;
import unnamed.AppRuntime;
import unnamed.BundleLogUtil;
import unnamed.ConfigProvider;
import unnamed.DingGuardManager;
import unnamed.DingRouter;
import unnamed.DingSecretManager;
import unnamed.EmmGuardInitInfo;
import unnamed.EncryptProvider;
import unnamed.KeyValueStore;
import unnamed.LocalEncryptProvider;
import unnamed.LogUtil;
import unnamed.ModuleActivator;
import unnamed.RemoteEncryptProvider;
import unnamed.ResourceUtil;
import unnamed.ResultDetail;
import unnamed.ServiceLocator;
import unnamed.StorageFactory;
import unnamed.TabEvent;
import unnamed.TraceHelper;

public class EncryptUtilActivator extends ModuleActivator {
    private Map<String, Object> initParams;

    @Override
    public void start(Map<String, Object> params) {

        // initEmmGuard runs first, so the init info is already set on DingGuardManager when
        // initServices is called, and the umid is read only after the services start.
        initEmmGuard(params);
        DingGuardManager.getInstance().initServices(AppRuntime.getApplication());
        DeviceInfo.getInstance().setDeviceId(DingGuardManager.getInstance().getUmid());

        boolean dingGuardSwitch = ResourceUtil.getBooleanOrDefault(AppResources2.StringIds.ding_guard_enable, false);
        boolean dingSecretSwitch = ResourceUtil.getBooleanOrDefault(AppResources2.StringIds.ding_secret_enable, false);

        if (dingGuardSwitch) {
            registerRemoveDeviceReceiver();
        }

        // Exactly one EncryptProvider is registered: remote when either switch is on (guard off
        // with secret on still gives remote), and local only when both are off.
        if (dingGuardSwitch || dingSecretSwitch) {
            registerConnectivityReceiver();
            ServiceLocator.registerService(EncryptProvider.class, new RemoteEncryptProvider());
        } else {
            ServiceLocator.registerService(EncryptProvider.class, new LocalEncryptProvider());
        }



        if (dingSecretSwitch) {
            initSecurityEncryption();
        }


        //添加内链接白名单
        List<String> schemeList = new ArrayList<>();
        // Every pairing of the three schemes with the two hosts, six entries in all.
        schemeList.add("dingtaurus://taurusclient");
        schemeList.add("dinggov://taurusclient");
        schemeList.add("taurus://taurusclient");
        schemeList.add("dingtaurus://dinggovclient");
        schemeList.add("dinggov://dinggovclient");
        schemeList.add("taurus://dinggovclient");
        EmmGuardSDK.emmGuardManager.addInnerLinkSchemeWhiteList(schemeList);
    }

    private void initSecurityEncryption() {
        ConfigProvider configService = ServiceLocator.getService(ConfigProvider.class);
        if (configService != null) {
            String enableNewProtocolConfig = configService.getConfig("security_encryption_usenew");
            LogUtil.logInfo("SecurityManager", "Activator", "enableNewProtocolConfig = " + enableNewProtocolConfig);
            // Only the exact string "true" enables the new protocol; null, "TRUE" or any other
            // value disables it. With no ConfigProvider registered, the protocol is left as is
            // until a TabEvent arrives.
            if (Boolean.TRUE.toString().equals(enableNewProtocolConfig)) {
                DingSecretManager.getInstance().enableNewProtocol(true);
            } else {
                DingSecretManager.getInstance().enableNewProtocol(false);
            }
        }
        // Later config changes arrive as TabEvents; only events whose type equals the same key
        // change the protocol, using the same exact-"true" rule.
        ServiceLocator.registerReceiver(TabEvent.class, tabEvent -> {
            if (tabEvent != null && "security_encryption_usenew".equals(tabEvent.getType())) {
                DingSecretManager.getInstance().enableNewProtocol(Boolean.TRUE.toString().equals(tabEvent.getData()));
                LogUtil.logInfo("SecurityManager", "Activator", "ConfigChangeMessage = " + tabEvent.getData());
            }
        });
    }


    /**
     * Does nothing when params is null, so initParams stays null and no init info is set.
     * Otherwise start parameters are copied into an EmmGuardInitInfo and the static fields of
     * DingSecretManager and DingRouter, and a missing key yields null.
     */
    private void initEmmGuard(Map<String, Object> params) {
        if (params != null) {
            initParams = params;
            EmmGuardInitInfo initInfo = new EmmGuardInitInfo();
            initInfo.appId = (String) getParam("dingGuardServerIp");
            initInfo.appSecret = (String) getParam("port");
            // A caller-supplied "activateCallBack" value replaces the default and is cast, so a
            // value of another type throws ClassCastException.
            if (!initParams.containsKey("activateCallBack")) {
                initInfo.callback = new ActivateCallBack() {
                    @Override
                    public void onActivateCompleted(int result, String msg) {
                        // Result 1 clears the needActivateDingGuard flag. Any other result, e.g. 0
                        // with message "x", sets the flag to true and traces an error with "0" and
                        // "x". The store comes from the StorageFactory service, which must be
                        // registered before activation completes.
                        KeyValueStore pre = ServiceLocator.getService(StorageFactory.class).create(null);
                        if (result == 1) {
                            pre.putBoolean("needActivateDingGuard", false);
                        } else {
                            pre.putBoolean("needActivateDingGuard", true);
                            TraceHelper.traceError("security", "start_ding_guard", String.valueOf(result), msg);
                        }
                        BundleLogUtil.logInfo(EncryptUtilActivator.class.getName(), result + ":" + msg);
                    }
                };
            } else {
                initInfo.callback = (ActivateCallBack) getParam("activateCallBack");
            }
            DingGuardManager.getInstance().setInitInfo(initInfo);
            DingSecretManager.adkcHost = (String) getParam("dingSecretServerUrl");
            DingRouter.appKey = (String) getParam("dingRouterServerUrl");
        }
    }

    private Object getParam(String key) {
        // Returns null for absent keys; it is only reached after initParams has been set from a
        // non-null map.
        return initParams.containsKey(key) ? initParams.get(key) : null;
    }

    private void registerRemoveDeviceReceiver() {
        IntentFilter intentFilter = new IntentFilter(
                "com.obvivex.dingguard.broadcast.removedevice");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //收到移除设备广播时通知账户服务
                ResultDetail account = ServiceLocator.getService(ResultDetail.class);
                account.refresh();
            }
        };
        AppRuntime.getApplication().getApplicationContext().registerReceiver(receiver, intentFilter);
    }

    /**
     * Created on the first registration and reused by later calls.
     */
    ConnectivityReceiver connectivityReceiver;

    private void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (null == connectivityReceiver) {
            connectivityReceiver = new ConnectivityReceiver();
        }
        AppRuntime.getApplication().getApplicationContext().registerReceiver(connectivityReceiver, intentFilter);
    }

    class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only CONNECTIVITY_CHANGE counts, and activation is checked only while NetworkUtil
            // reports a connection, so losing connectivity does nothing.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                //检测活跃网络
                if (NetworkUtil.isNetworkConnected(AppRuntime.getApplication())) {
                    DingGuardManager.getInstance().checkAndActivate();
                }
            }
        }
    }
}
