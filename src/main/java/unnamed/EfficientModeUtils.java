/*
 * Gathers the efficient-mode settings in one place. A per-user feature switch, cached for the
 * process, decides where the mode lives: a local preference when the switch is off, or the cloud
 * user_settings key streamline_mode_enabled when it is on, with a one-time copy of the local value
 * into the cloud. The quick-menu and only-at-messages settings are stored as "1"/"0" cloud
 * strings. Switching the quick menu off also forces efficient mode off and broadcasts that change.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkim.base.fragments.SessionFragment;
import com.alibaba.android.dingtalkim.session.SessionFragmentImplV2;
import com.alibaba.wukong.settings.CloudSetting;

public class EfficientModeUtils {

    /**
     * Keyed by user id, so a different current uid triggers a fresh read of the feature switch. An
     * entry, once stored, is never refreshed for the life of the process.
     */
    private static LongSparseArray<Boolean> featureCache = new LongSparseArray<Boolean>();

    /* 工厂方法创建session */
    public static SessionFragment createSessionFragment() {
        return new SessionFragmentImplV2();
    }

    public static boolean isEfficientModeV2Enabled() {
        long uid = UserEngineInterface.getInterfaceImpl().getCurrentUid();
        if (featureCache.get(uid) == null) {
            boolean featureOn = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_efficient_mode_v2");
            TraceLogger2.logError("im", null, TextHelper.concat("isSessionEfficientModeV2, featureOn:",String.valueOf(featureOn)));
            featureCache.put(uid, featureOn);
        }
        return featureCache.get(uid);
    }

    public static boolean isEfficientModeOpen() {
        if (!isEfficientModeV2Enabled()) {
            return PreferenceUtils2.getBoolean("pref_key_efficient_mode_open", false);
        } else {
            return isCloudEfficientModeOn();
        }
    }

    public static boolean isCloudEfficientModeOn() {
        // The flag is written before the copy, so the local value reaches the cloud only on the
        // first call; later local changes are not migrated here.
        if (!PreferenceUtils2.getBoolean("sp_efficient_has_read_local", false)) {
            PreferenceUtils2.putBoolean("sp_efficient_has_read_local", true);
            boolean islocalOpen = PreferenceUtils2.getBoolean("pref_key_efficient_mode_open", false);
            CloudSettingManager2.getInstance().setValue("user_settings", "streamline_mode_enabled", islocalOpen ? "1" : "0", CloudSetting.EffectScopeType.ALL);
        }
        String value = CloudSettingManager2.getInstance().getValue("user_settings","streamline_mode_enabled");
        // Any value other than "1", including a missing one, counts as off.
        return TextUtils.equals(value, "1");
    }

    public static void setEfficientModeOpen(boolean open) {
        if (!isEfficientModeV2Enabled()) {
            PreferenceUtils2.putBoolean("pref_key_efficient_mode_open", open);
        } else {
            setCloudEfficientMode(open);
        }
    }

    public static void setCloudEfficientMode(boolean open) {
        CloudSettingManager2.getInstance().setValue("user_settings", "streamline_mode_enabled", open ? "1" : "0", CloudSetting.EffectScopeType.ALL);
    }

    public static float getDefaultSmartHour() {
        // Twelve hours is the fallback when nothing has been stored under the smart-hour key.
        return getSmartHour(12F);
    }

    public static float getSmartHour(float defaultValue) {
        return PreferenceUtils2.getFloat(null, "intent_key_efficient_smart_HOUR", defaultValue);
    }

    public static void setSmartHour(float hour) {
        PreferenceUtils2.putValue(null, "intent_key_efficient_smart_HOUR", hour);
    }

    public static boolean isQuickMenuEnabled() {
        boolean quickMenuEnabled;
        String value = CloudSettingManager2.getInstance().getValue("user_settings", "streamline_mode_quick_menu_enabled");
        // An unset cloud value takes the current efficient-mode state and stores it, so later
        // calls read the cloud value. The stored value is false only when the mode is already off,
        // so this first write never forces efficient mode off.
        if (TextUtils.isEmpty(value)) {
            // 第一次使用, 采用高效模式的值
            quickMenuEnabled = isEfficientModeOpen();
            setQuickMenuEnabled(quickMenuEnabled);
        } else {
            quickMenuEnabled = TextUtils.equals(value, "1");
        }
        return quickMenuEnabled;
    }

    public static void setQuickMenuEnabled(boolean isOn) {
        String settingValue = isOn ? "1" : "0";
        CloudSettingManager2.getInstance().setValue("user_settings", "streamline_mode_quick_menu_enabled", settingValue, CloudSetting.EffectScopeType.ALL);
        // 若quick menu被关闭, 且高效模式已打开, 则关闭高效模式
        if (!isOn && isEfficientModeOpen()) {
            setEfficientModeOpen(false);
            LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(new Intent("intent_action_efficient_mode_force_changed"));
        }
    }

    public static void syncEfficientModeToServer(boolean forceUpdate, boolean open) {
        // Writes to the cloud when forced, or when no sync has been recorded yet; after that, only
        // forced calls write. The write goes straight to the cloud key, whatever the feature
        // switch says.
        boolean shouldUpdateToServer = forceUpdate;
        if (!shouldUpdateToServer) {
            boolean isHasSynToServer = PreferenceUtils2.getBoolean("sp_efficient_sync2_server", false);
            if (!isHasSynToServer) {
                shouldUpdateToServer = true;
            }
        }
        if (shouldUpdateToServer) {
            PreferenceUtils2.putBoolean("sp_efficient_sync2_server", true);
            CloudSettingManager2.getInstance().setValue("user_settings", "streamline_mode_enabled", open ? "1" : "0", CloudSetting.EffectScopeType.ALL);
            TraceLogger2.logError("im", null, "update efficient to server force:"+forceUpdate);
        }
    }

    public static boolean isOnlyAtMessagesNotDisturb(){
        String value = CloudSettingManager2.getInstance().getValue("user_settings", "im_not_disturb_only_at_msgs");
        return TextUtils.equals(value, "1");
    }

    public static void setOnlyAtMessagesNotDisturb(boolean isOn){
        String settingValue = isOn ? "1" : "0";
        CloudSettingManager2.getInstance().setValue("user_settings", "im_not_disturb_only_at_msgs", settingValue, CloudSetting.EffectScopeType.ALL);
    }
}
