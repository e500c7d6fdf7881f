/*
 * Helpers that route notifications to channels and read per-channel settings. getChannelForScene
 * turns a numeric scene plus a Sound into a DtChannel. getSettingModel turns a channel into a
 * cloud-settings key and parses the JSON stored under it into a SettingModel. isOldSoundSetting
 * decides whether the pre-O sound logic applies.
 */
package com.alibaba.android.dingtalkbase.notification;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.CloudSettingManager2;
import unnamed.DingtalkBase;
import unnamed.FeatureConfig;
import unnamed.JsonUtils2;
import unnamed.TraceLogger2;

public class DtChannelUtils {
    /**
     * Scenes 1 and 2 ignore the sound. Scenes 3, 4 and 5 pick the _IM variant only when sound is
     * Sound_IM_DEFAULT, so null or any other sound gives the base channel; for example, scene 4
     * with Sound_AT_DEFAULT gives Message_At_Me. Any other scene, including 0 or a negative
     * number, falls back to Message.
     */
    public static DtChannel getChannelForScene(int scene, Sound sound) {
        DtChannel channel;
        switch (scene) {
            case 1:
                channel = DtChannel.Message;
                break;
            case 2:
                channel = DtChannel.Ding;
                break;
            case 3:
                if (sound == Sound.Sound_IM_DEFAULT) {
                    channel = DtChannel.Message_Vip_IM;
                } else {
                    channel = DtChannel.Message_Vip;
                }
                break;
            case 4:
                if (sound == Sound.Sound_IM_DEFAULT) {
                    channel = DtChannel.Message_At_Me_IM;
                } else {
                    channel = DtChannel.Message_At_Me;
                }
                break;
            case 5:
                if (sound == Sound.Sound_IM_DEFAULT) {
                    channel = DtChannel.Message_Red_Packet_IM;
                } else {
                    channel = DtChannel.Message_Red_Packet;
                }
                break;
            default:
                channel = DtChannel.Message;
                break;
        }
        return channel;
    }

    /**
     * log
     */
    public static void logInfo(String info) {
        TraceLogger2.logError("notification", "channel", info);
    }

    /**
     * load分发
     */
    public static SettingModel getSettingModel(DtChannel dtChannel) {
        SettingModel model;
        // dtChannel must not be null, since switching on a null enum throws NullPointerException.
        // Paired channels share one key, and Mail, the Other-group channels and Mute return null.
        switch (dtChannel) {
            case Message:
                model = loadSettingModel("im_settings");
                break;
            case Ding:
                model = loadSettingModel("ding_settings");
                break;
            case Message_Vip:
            case Message_Vip_IM:
                model = loadSettingModel("im_special_attentation");
                break;
            case Message_At_Me:
            case Message_At_Me_IM:
                model = loadSettingModel("im_at_me");
                break;
            case Message_Red_Packet:
            case Message_Red_Packet_IM:
                model = loadSettingModel("im_red_envelop");
                break;
            default:
                model = null;
        }
        return model;
    }

    private static SettingModel loadSettingModel(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        SettingModel model = null;
        // Every key is read from the notification_settings group of the cloud settings.
        final String jsonPolicy = CloudSettingManager2.getInstance().getValue("notification_settings", key);
        if (jsonPolicy == null || TextUtils.isEmpty(jsonPolicy)) {
            return model;
        }
        try {
            // A parse failure is only printed; the method then returns null, the same result as a
            // missing or empty value.
            model = JsonUtils2.fromJson(DingtalkBase.getInstance().getDDContext().getGson(), jsonPolicy, SettingModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 是否沿用Android 8.0以下的声音设置逻辑
     */
    public static boolean isOldSoundSetting() {
        // Below Android O this returns false; from O on, the feature service decides, and true is
        // returned when that service is absent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        } else {
            FeatureConfig featureInterface = DingtalkBase.getInstance().getService();
            if (featureInterface != null) {
                return featureInterface.isRomCompatOldSoundSetting();
            }
        }
        return true;
    }

    public static class SettingModel implements Serializable {
        /**
         * Stays 0 when the value comes without a sound entry; hasSound treats only 1, which is
         * Sound_NONE's value, as silent.
         */
        @Expose
        @SerializedName("sound")
        private int mSound = 0;

        /**
         * Stored as an int flag: hasVibrate is true for any non-zero value, and the boolean
         * constructor writes 1 or 0.
         */
        @Expose
        @SerializedName("vibrate")
        private int mVibrate = 1;

        private SettingModel() {
        }

        public SettingModel(int sound, boolean vibrate) {
            mSound = sound;
            mVibrate = vibrate ? 1 : 0;
        }

        public boolean hasSound() {
            return mSound != 1;
        }

        public int getSound() {
            return mSound;
        }

        public boolean hasVibrate() {
            return mVibrate != 0;
        }
    }

}
