/*
 * Singleton front for the guard SDK in which every SDK call is gated on the ding_guard_enable
 * string resource; with it off, the methods skip the SDK and return fixed results ("" umid, null
 * H5 config, false keyword match, false activation). init sets up log routing and the SDK
 * environment, and initServices initialises the SDK, DingRouter and DingSecretManager and
 * registers the sync listeners. Activation needs setInitInfo first, fills that object with token,
 * user, tenant and device ids taken from services, then calls the SDK. A persisted key-value flag,
 * set when a status-3 event refreshes the account, forces re-activation on the next check.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.View;

import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.taurus.im.base.idl.ConfigModel;
import com.obvivex.dingguard.api.EmmGuardSDK;

import java.util.List;

public class DingGuardManager {
    private static final String TAG = DingGuardManager.class.getName();

    /**
     * Caller-supplied activation inputs; activateDingGuard writes token, user, tenant and device
     * fields into this same object on each run, so those values persist between calls.
     */
    private EmmGuardInitInfo initInfo;

    /**
     * Holder
     */
    static class DingGuardManagerHolder {
        /**
         * Built when the holder class is first initialised, which happens on the first getInstance
         * call; the JVM runs class initialisation once, so all callers share this instance.
         */
        static final DingGuardManager INSTANCE = new DingGuardManager();

        private DingGuardManagerHolder() {
        }
    }

    /**
     * Get instance
     */
    public static DingGuardManager getInstance() {
        return DingGuardManagerHolder.INSTANCE;
    }

    private DingGuardManager() {
    }

    public void setInitInfo(EmmGuardInitInfo emmGuardInitInfo) {
        this.initInfo = emmGuardInitInfo;
    }

    public void init(Application application) {
        // Reads the flag straight from the Application's string resource rather than through
        // ResourceUtil; for example "True" enables it and "yes" falls back to false.
        if (readBooleanResource(application, AppResources2.StringIds.ding_guard_enable, false)) {
            // The log filter is installed before initEnv so that SDK messages from environment
            // setup already pass through it.
            initLogFilter();
            EmmGuardSDK.emmGuardManager.initEnv(application);
        }
    }

    private void initLogFilter() {
        // Maps each android.util.Log priority to the matching LogUtil level under the
        // "SecurityManager" module; any other priority, such as Log.ASSERT, is logged as info, and
        // the lambda returns true for every message.
        EmmGuardSDK.emmGuardManager.setLogFilter((priority, tag, msg) -> {
            switch (priority) {
                case Log.VERBOSE:
                    LogUtil.logVerbose("SecurityManager", tag, msg);
                    break;
                case Log.DEBUG:
                    LogUtil.logDebug("SecurityManager", tag, msg);
                    break;
                case Log.INFO:
                    LogUtil.logInfo("SecurityManager", tag, msg);
                    break;
                case Log.WARN:
                    LogUtil.logWarn("SecurityManager", tag, msg);
                    break;
                case Log.ERROR:
                    LogUtil.logError("SecurityManager", tag, msg);
                    break;
                default:
                    LogUtil.logInfo("SecurityManager", tag, msg);
            }
            return true;
        });
    }

    public void initServices(Application application) {
        // Only initDingGuard depends on the enable flag; the router, secret manager and sync
        // listeners are set up either way.
        if (ResourceUtil.getBooleanOrDefault(AppResources2.StringIds.ding_guard_enable, false)) {
            initDingGuard();
        }

        DingRouter.getInstance().initIfEnabled();
        DingSecretManager.getInstance().initIfEnabled();
        registerSyncListeners();
    }

    private void registerSyncListeners() {
        // Common Events
        ServiceLocator.registerReceiver(StatusEvent.class, new Subscriber<StatusEvent>() {
            @Override
            public void onEvent(StatusEvent commonAccountMessage) {
                // A null event maps to type 0 and is ignored; only status 3 triggers
                // refreshAccount, which forces re-activation.
                final int type = commonAccountMessage == null ? 0 : commonAccountMessage.getStatus();
                if (type == 3) {
                    DingGuardManager.getInstance().refreshAccount();
                }
            }
        });

        // If no IMService is registered, the config listener is never added and pushed payloads
        // are not routed.
        IMService imService = ServiceLocator.getService(IMService.class);
        if (imService != null) {
            imService.registerListener(ConfigModel.class, new ModelListener<ConfigModel>() {
                @Override
                public void onReset() {
                    // On a sync reset, content is acquired again from the SDK and
                    // DingSecretManager.ackPushTimeout is called.
                    DingGuardManager.getInstance().acquireContent();
                    DingSecretManager.getInstance().ackPushTimeout();
                }

                @Override
                public void onDataChanged(List<ConfigModel> syncDataList) {
                    if (syncDataList == null || syncDataList.isEmpty()) {
                        return;
                    }
                    for (ConfigModel item : syncDataList) {
                        if (item == null) {
                            continue;
                        }

                        // Each item has its own try block, so a payload that throws is logged and
                        // the rest of the batch still runs; channels other than "security" and
                        // "akdc" are only logged.
                        try {
                            if ("security".equals(item.bizChannel)) {
                                DingGuardManager.getInstance().processPushData(item.payload);
                            } else if ("akdc".equals(item.bizChannel)) {
                                DingSecretManager.getInstance().handlePushData(item.payload);
                            }
                            LogUtil.logDebug("Encrypt", TAG, "OnReceived Model bizChannel: " + item.bizChannel + ",payload: " + item.payload);
                        } catch (Throwable e) {
                            LogUtil.logException("Encrypt", TAG, "OnReceived Model bizChannel: ", e);
                        }

                    }
                }
            });
        }
    }

    public String getUmid() {
        if (!ResourceUtil.getBooleanOrDefault(AppResources2.StringIds.ding_guard_enable, false)) {
            // Disabled returns an empty string, not null, so callers must test for empty.
            return "";
        }
        return EmmGuardSDK.emmGuardManager.getUmid(AppRuntime.getApplication());
    }

    public void checkAndActivate() {
        BundleLogUtil.logInfo(TAG, "checkAndActivate");
        if (ResourceUtil.getBooleanOrDefault(AppResources2.StringIds.ding_guard_enable, false)) {
            checkAndActivateDingGuard();
        }
        DingRouter.getInstance().ensureConnected();
        DingSecretManager.getInstance().checkAndActivate();
    }

    public void refreshAccount() {
        // The flag is set before the router logout, so the next checkAndActivateDingGuard
        // activates again even when the SDK still reports activated.
        markNeedActivate();
        DingRouter.getInstance().logout2();
    }

    private void markNeedActivate() {
        StorageFactory storageFactory = ServiceLocator.getService(StorageFactory.class);
        // Uses storageFactory.create(null), the same call isNeedActivate makes to read this key,
        // so the two must stay in step.
        KeyValueStore publicSg = storageFactory.create(null);
        publicSg.putBoolean("needActivateDingGuard", true);
    }

    public void initDingGuard() {
        if (ResourceUtil.getBooleanOrDefault(AppResources2.StringIds.ding_guard_enable, false)) {
            BundleLogUtil.logInfo(TAG, "initDingGuard");
            EmmGuardSDK.emmGuardManager.init(AppRuntime.getApplication());
        }
    }

    public void activateDingGuard() {
        if (ResourceUtil.getBooleanOrDefault(AppResources2.StringIds.ding_guard_enable, false)) {
            BundleLogUtil.logInfo(TAG, "activateDingGuard");
            // Throws when setInitInfo was never called, whereas the token and id checks below only
            // log and return without activating.
            if (initInfo == null) {
                throw new RuntimeException("activate DingGuard info error");
            }
            // The access token comes from the ResultStatus service's message; an empty token ends
            // activation here.
            initInfo.accessToken = ServiceLocator.getService(ResultStatus.class).getMessage();
            if (StringUtils2.isEmpty(initInfo.accessToken)) {
                BundleLogUtil.logInfo(TAG, "activateDingGuard token is null");
            } else {
                ResultDetail accountMZService = ServiceLocator.getService(ResultDetail.class);
                initInfo.userId = accountMZService.getDescription();
                initInfo.tenantId = accountMZService.getSubtitle();
                if (StringUtils2.isEmpty(initInfo.userId) || StringUtils2.isEmpty(initInfo.tenantId)) {
                    BundleLogUtil.logInfo(TAG, "activateDingGuard tenantID or userId is null");
                } else {
                    initInfo.deviceId = DeviceInfo.getInstance().getDeviceId();
                    // secret and token are masked in the log
                    BundleLogUtil.logInfo(TAG, initInfo.appId + "," + "***" + ","
                        + "***" + "," + initInfo.deviceId);
                    // Argument order follows the SDK: appId, secret, tenant, token, device, user,
                    // callback, with tenant placed before token.
                    EmmGuardSDK.emmGuardManager.activate(initInfo.appId, initInfo.appSecret, initInfo.tenantId, initInfo.accessToken, initInfo.deviceId,
                        initInfo.userId, initInfo.callback);
                }
            }
        }
    }

    public void checkAndActivateDingGuard() {
        if (ResourceUtil.getBooleanOrDefault(AppResources2.StringIds.ding_guard_enable, false)) {
            BundleLogUtil.logInfo(TAG, "checkAndActivateDingGuard");
            // Example: SDK reports activated and flag false, nothing happens; activated but flag
            // true after refreshAccount, activates again; not activated, activates whatever the
            // flag says.
            if (!isActivated() || isNeedActivate()) {
                activateDingGuard();
            }
        }
    }

    public boolean isNeedActivate() {
        StorageFactory storageFactory = ServiceLocator.getService(StorageFactory.class);
        KeyValueStore publicSg = storageFactory.create(null);
        return publicSg.getBoolean("needActivateDingGuard", false);
    }

    public boolean isActivated() {
        if (ResourceUtil.getBooleanOrDefault(AppResources2.StringIds.ding_guard_enable, false)) {
            // Asks the SDK on every call; with the enable flag off it returns false without
            // touching the SDK.
            final boolean queryDingGuardStatus = EmmGuardSDK.emmGuardManager.queryActivationStatus();
            BundleLogUtil.logInfo(TAG, "queryDingGuardStatus = " + queryDingGuardStatus);
            return queryDingGuardStatus;
        }
        return false;
    }

    public void drawWaterMark(Activity context, View view, String moduleID) {
        LogUtil.logVerbose("SecurityManager", TAG, "drawNativeWaterMask = " + context + "," + view + "," + moduleID);
        // A null Activity or a disabled flag returns silently, without the error log below.
        if (ResourceUtil.getBooleanOrDefault(AppResources2.StringIds.ding_guard_enable, false) && context != null) {
            int width = 0;
            int height = 0;

            // Sizes stay 0 for a null view, and a view not yet measured also reports 0, so both
            // log an error and skip drawing; a measured 1080×200 view is drawn at 1080×200.
            if (view != null) {
                width = view.getMeasuredWidth();
                height = view.getMeasuredHeight();
            }

            if (width == 0 || height == 0) {
                LogUtil.logError("SecurityManager", TAG, "drawNativeWaterMask failed, width = " + width + ", height = " + height);
                return;
            }
            EmmGuardSDK.emmGuardManager.drawNativeWaterMark(context, view, width, height, moduleID);
        }
    }

    public String getH5WatermarkConfig(String pageInfo) {
        if (!ResourceUtil.getBooleanOrDefault(AppResources2.StringIds.ding_guard_enable, false)) {
            // Returns null when disabled.
            return null;
        }
        final String h5WatermarkConfig = EmmGuardSDK.emmGuardManager.getH5WaterMarkConfig(pageInfo);
        LogUtil.logVerbose("SecurityManager", TAG, "getH5WaterMarkConfig = " + pageInfo + "," + h5WatermarkConfig);
        return h5WatermarkConfig;
    }

    public boolean matchKeywords(String words) {
        if (ResourceUtil.getBooleanOrDefault(AppResources2.StringIds.ding_guard_enable, false)) {
            return EmmGuardSDK.emmGuardManager.matchKeywords(words);
        }
        return false;
    }

    public boolean acquireContent() {
        if (ResourceUtil.getBooleanOrDefault(AppResources2.StringIds.ding_guard_enable, false)) {
            LogUtil.logVerbose("SecurityManager", TAG, "ackOnTooLong2DingGuard");
            EmmGuardSDK.emmGuardManager.acquireContent(AppRuntime.getApplication());
        }
        // Returns true whether or not the SDK was called.
        return true;
    }

    public void processPushData(String data) {
        if (ResourceUtil.getBooleanOrDefault(AppResources2.StringIds.ding_guard_enable, false)) {
            LogUtil.logVerbose("SecurityManager", TAG, "processDingGuardPushData");
            EmmGuardSDK.emmGuardManager.processPushJson(data);
        }
    }

    public static boolean readBooleanResource(Application application, int resId, boolean defaultValue) {
        String value = application.getString(resId);
        // Case-insensitive match on "true" and "false"; anything else, such as "yes" or "1",
        // yields defaultValue.
        if (Boolean.TRUE.toString().equalsIgnoreCase(value)) {
            return true;
        } else if (Boolean.FALSE.toString().equalsIgnoreCase(value)) {
            return false;
        } else {
            return defaultValue;
        }
    }

}
