/*
 * Answers notification questions from the IM engine's cloud setting service. The two boolean
 * checks read a named setting and fall back to true when it is absent. Every sound or vibration
 * getter, the sound item lookup and the ringtone lookup return null, so callers must handle null.
 */
package unnamed;

import android.net.Uri;

import com.alibaba.android.dingtalkbase.notification.Sound;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingService;

public class NotificationSettings2 {

    public NotificationSettings2() {

    }

    /**
     * Reads notification_settings/notification_enabled. Only the exact value 1 enables; 0, an
     * empty value or any other value disables. A missing setting keeps the default true.
     */
    public boolean isNotificationEnabled() {
        boolean notiEnble = true;
        CloudSettingService s = IMEngine.getIMService(CloudSettingService.class);
        CloudSetting themeNotiEnableSetting = s.getSetting("notification_settings",
                "notification_enabled");
        if (themeNotiEnableSetting != null) {
            notiEnble = "1".equals(themeNotiEnableSetting.getValue());
        }
        return notiEnble;
    }

    /**
     * Applies the same rule to wk_xpn/show_detail: a missing setting means shown, and a present
     * one means shown only for 1.
     */
    public boolean isDetailShown() {
        boolean detail = true;
        CloudSettingService s = IMEngine.getIMService(CloudSettingService.class);
        CloudSetting themeNotiShowDetailSetting = s.getSetting("wk_xpn",
                "show_detail");
        if (themeNotiShowDetailSetting != null) {
            detail = "1".equals(themeNotiShowDetailSetting.getValue());
        }
        return detail;
    }

    public SoundVibrateSetting getSingleChatSetting() {
        return null;
    }

    public SoundVibrateSetting getGroupChatSetting() {
        return null;
    }

    public SoundVibrateSetting getTopicSetting() {
        return null;
    }

    public SoundVibrateSetting getRedPacketSetting() {
        return null;
    }

    public SoundVibrateSetting getConcernSetting() {
        return null;
    }

    public SoundVibrateSetting getAtSetting() {
        return null;
    }

    public SoundVibrateSetting getDefaultSetting() {
        return null;
    }

    public SoundVibrateSetting getMeetingSetting() {
        return null;
    }

    public Sound getSoundItem(int convType, int uid) {
        return null;
    }

    public Uri getRingtoneUri(int convType, int uid) {
        return null;
    }

}
