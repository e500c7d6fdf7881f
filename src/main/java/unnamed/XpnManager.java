/*
 * Configures AliveManager and registers or unregisters push channels identified by the ints 1, 2,
 * 8, 16 and 32. init sets the debug flag and a switch provider that decides whether smart push is
 * allowed, then initializes AliveManager. registerXpn, accepted at most once every two hours,
 * checks feature switches, cloud settings and device support, then registers each eligible channel
 * with keys and secrets from configSource. unregisterXpn drops every channel the device supports.
 * Both methods queue their work through getThreadQueue.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.laiwang.alive.AliveManager;
import com.alibaba.laiwang.alive.SwitchProvider;
import com.alibaba.laiwang.xpn.XpnUtils;
import com.alibaba.wukong.settings.CloudSetting;
import com.selrovel.protocol.android.LWP;

public class XpnManager {
    /**
     * The SystemClock.elapsedRealtime value of the last accepted registerXpn call. 0 means no call
     * has been accepted yet.
     */
    private long lastFetchTime;

    private XpnManager() {
    }

    public static final XpnManager getInstance() {
        return XpnManagerHolder.instance;
    }

    private ConfigSource configSource = new ConfigSource() {
        @Override
        public String getKey(int channelConst) {
            // Channel 2 reads field a, 16 reads b, and any other channel, including 1, reads c.
            // The values are read fresh on each call.
            return channelConst == 2 ?
                    IMInterface.getInterfaceImpl().getConfigModel().a
                    :
                    (channelConst == 16) ? IMInterface.getInterfaceImpl().getConfigModel().b
                            :
                            IMInterface.getInterfaceImpl().getConfigModel().c;
        }

        @Override
        public String getSecret(int channelConst) {
            // Secrets follow the same choice: 2 reads d, 16 reads e, and any other channel reads
            // f.
            return channelConst == 2 ?
                    IMInterface.getInterfaceImpl().getConfigModel().d
                    :
                    (channelConst == 16) ? IMInterface.getInterfaceImpl().getConfigModel().e
                            :
                            IMInterface.getInterfaceImpl().getConfigModel().f;
        }

        @Override
        public String getDefaultConfig() {
            return IMInterface.getInterfaceImpl().getConfigModel().g;
        }
    };

    public void init() {
        // The debug flag and the switch provider are both set before AliveManager's init runs.
        AliveManager.setDebuggable(Doraemon.MODE_DEBUG == Doraemon.getRunningMode());
        AliveManager.setSwitchProvider(new SwitchProvider() {
            @Override
            public boolean isSupportSmartPush() {
                // Smart push requires the default config to equal PACKAGE_NAME. Any other value
                // returns false.
                if (PACKAGE_NAME.equals(configSource.getDefaultConfig())) {
                    // Debug builds allow smart push without reading any settings.
                    if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                        return true;
                    } else {
                        // The setting is read on every call, so a change applies the next time the
                        // provider is asked.
                        CloudSetting setting = CloudSettingManager.getInstance().getSetting("notification_settings", "notification_enabled");
                        if (setting != null) {
                            // A null value counts as enabled and a value that parses to 0 counts
                            // as disabled. For example, "0" disables and "1" enables, and a
                            // missing setting skips this check.
                            boolean enabled = setting.getValue() == null ? true
                                    : (ConvertUtils.parseIntOrZero(setting.getValue()) == 0 ? false
                                    : true);
                            if (!enabled) {
                                TraceLogger2.logError("base", "XPNManager", "isSupportSmartPush false, notification disabled");
                                return false;
                            }
                        }

                        // When notifications are not disabled, the answer comes from this config
                        // switch, which defaults to false.
                        return ConfigInterface.getInstance().getBoolean(ConfigKey.LEMON_CONFIG_XPN_SMART_PUSH_ENABLE, false);
                    }

                }

                return false;
            }
        });


        // Init failures are logged and not rethrown so that startup continues without push.
        try {
            AliveManager.getInstance().init(DingtalkBase.getInstance().getApplication());
        } catch (Exception e) {
            TraceLogger2.logError("base", "XPNManager", "AliveManager init failed: " + String.valueOf(e));
        }
    }


    public void registerXpn() {
        long current = SystemClock.elapsedRealtime();
        // Example: if the last call was accepted at 1,000,000 ms, a call at 7,000,000 ms is
        // 6,000,000 ms later, below 7,200,000, and returns at once. The time is stored before the
        // background work runs, so a failed registration still blocks registration for the next
        // two hours.
        if (0 != lastFetchTime && current - lastFetchTime < CONFIG_FETCH_TIME_GAP) {
            return;
        }
        lastFetchTime = current;

        // Runs on the XpnManager group that getThreadQueue sets up with a concurrency of 1.
        getThreadQueue().start(new Runnable() {
            @Override
            public void run() {
                Context context = DingtalkBase.getInstance().getApplication();

                // Channel 8 is only considered when the package name is the same string as
                // PACKAGE_NAME and f_cspace_xpn_fcm is on.
                final boolean alreadyBoundFCM = TextUtils.equals(context.getPackageName(), "com.alibaba.android.rimet");
                boolean isSupportFCMAB = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_cspace_xpn_fcm");

                if (isSupportFCMAB && alreadyBoundFCM) {
                    boolean disable = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_huawei_device_fcm_disable", false);
                    // Channel 8 is disabled in three cases: f_huawei_device_fcm_disable is on and
                    // isSupportHuaweiPush holds; isSupportFCM fails; or LWP.isFromChina holds and
                    // wk_xpn/fcm_zh_open is not "1". Otherwise it is registered without a key or
                    // secret.
                    if ((disable && XpnUtils.isSupportHuaweiPush(context)) || !XpnUtils.isSupportFCM(context) || (LWP.isFromChina() && !TextUtils.equals(CloudSettingManager2.getInstance().getValue("wk_xpn", "fcm_zh_open"), "1"))) {
                        AliveManager.getInstance().disableXpn(8);
                    } else {
                        AliveManager.getInstance().registerXpn(
                                8, ImMessageManager.getInstance(), null, null
                        );
                    }
                }
                // At most one of channels 1 and 2 is registered, and 1 wins when both are
                // supported. Both calls pass the configSource secret before the key.
                if (XpnUtils.isSupportMIUIPush(context)) {
                    AliveManager.getInstance().registerXpn(
                            1,
                            ImMessageManager.getInstance(), configSource.getSecret(1),
                            configSource.getKey(1)
                    );
                } else if (XpnUtils.isSupportHuaweiPush(context)) {
                    AliveManager.getInstance().registerXpn(
                            2,
                            ImMessageManager.getInstance(), configSource.getSecret(2),
                            configSource.getKey(2)
                    );
                }

                // Channel 32 needs both its feature switch and device support, and is registered
                // without a key or secret.
                if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_switch_xpn_vivo_enable") &&
                        XpnUtils.isSupportVivoPush(context)) {
                    AliveManager.getInstance().registerXpn(
                            32,
                            ImMessageManager.getInstance(), null, null
                    );
                }

                if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_switch_xpn_oppo_enable")) {
                    // Channel 16 needs its switch and device support. Where
                    // DeviceChecker.isOnePlus holds, im/xpn_oneplus_push_enable, which defaults to
                    // true, must also hold.
                    if (XpnUtils.isSupportOPPOPush(context) &&
                            (!DeviceChecker.isOnePlus() ||
                                    MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "xpn_oneplus_push_enable", true))) {
                        AliveManager.getInstance().registerXpn(
                                16,
                                ImMessageManager.getInstance(), configSource.getSecret(16),
                                configSource.getKey(16)
                        );
                    }
                }



            }
        });
    }

    /**
     * Drops each channel the device supports, regardless of feature switches or whether the
     * channel was registered. lastFetchTime is kept, so registerXpn stays throttled.
     */
    public void unregisterXpn() {
        getThreadQueue().start(new Runnable() {
            @Override
            public void run() {
                Context context = DingtalkBase.getInstance().getApplication();

                if (XpnUtils.isSupportMIUIPush(context)) {
                    AliveManager.getInstance().unregisterXpn(1);
                }

                if (XpnUtils.isSupportHuaweiPush(context)) {
                    AliveManager.getInstance().unregisterXpn(2);
                }

                if (XpnUtils.isSupportFCM(context)) {
                    AliveManager.getInstance().unregisterXpn(8);
                }

                if (XpnUtils.isSupportOPPOPush(context)) {
                    AliveManager.getInstance().unregisterXpn(16);
                }

                if (XpnUtils.isSupportVivoPush(context)) {
                    AliveManager.getInstance().unregisterXpn(32);
                }
            }
        });

    }

    private static final String PACKAGE_NAME = "com.alibaba.android.rimet";
    /**
     * Compared against elapsedRealtime differences, which ignore wall-clock changes and include
     * time spent in deep sleep.
     */
    private static final long CONFIG_FETCH_TIME_GAP = 2 * 60 * 60 * 1000;// 2 hours

    private com.alibaba.doraemon.threadpool.Thread getThreadQueue() {
        // The thread is fetched and configured on every call: a group named after this class, one
        // concurrent task, and immediate priority.
        com.alibaba.doraemon.threadpool.Thread thread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        thread.addThread2Group(XpnManager.class.getSimpleName());
        thread.setGroupConcurrents(1);
        thread.setPriority(Priority.IMMEDIATE);
        return thread;
    }

    static class XpnManagerHolder {
        /**
         * Created when the holder class is first initialized, which happens on the first
         * getInstance call.
         */
        private static final XpnManager instance = new XpnManager();

        private XpnManagerHolder() {
        }
    }
}
