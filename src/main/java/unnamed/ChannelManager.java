/*
 * Process-wide singleton that hands out Android notification channels (API 26 and up) for each
 * DtChannel type and for per-conversation custom channels. getNotificationChannel first runs
 * ChannelSoundManager's compat step, then returns a cached channel or builds one through
 * NotificationChannelHelper, taking sound and vibration from legacy settings when the system has
 * no channel yet. resolveChannelId swaps a conversation's channel when its id changes and deletes
 * the old system channel. Public entry points return null or do nothing below API 26, and also
 * when the remote channel switch is off while the app targets below API 26; the caches are guarded
 * by the instance lock.
 */
package unnamed;

import android.app.Application;
import android.app.NotificationChannel;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.notification.DtChannel;
import com.alibaba.android.dingtalkbase.notification.DtChannelGroup;
import com.alibaba.android.dingtalkbase.notification.DtChannelUtils;
import com.alibaba.android.dingtalkbase.notification.Sound;

import java.util.HashMap;

public class ChannelManager {
    private static volatile ChannelManager instance;
    private Application application = DingtalkBase.getInstance().getApplication();
    /**
     * Channels this process has created, keyed by type; the app's own record wins over what the
     * system reports, and clearChannels or removeChannel empty it so the next lookup rebuilds.
     */
    private HashMap<DtChannel, NotificationChannel> channelsByType = new HashMap<>(16);
    /**
     * Conversation id to the custom channel id last created for it; it lives only in memory, so
     * after a restart the first resolve call for a conversation creates its channel again.
     */
    private HashMap<String, String> channelIdByConversation = new HashMap<>(8);

    private ChannelManager() {
    }

    public static synchronized ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    @Nullable
    public String getChannelId(@NonNull DtChannel channel) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }

        NotificationChannel nc = getNotificationChannel(channel);
        return nc != null ? nc.getId() : null;
    }

    @Nullable
    public synchronized String resolveChannelId(String cid, String channelId, DtChannelGroup channelGroup, String name, Uri soundUri, String des) {
        if (TextUtils.isEmpty(channelId) || channelGroup == null || TextUtils.isEmpty(name)) {
            return null;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }

        // Channels are used when the remote switch is on, or regardless of it once the app targets
        // API 26 or later.
        if (!isChannelEnabled() && PermissionUtils4.getTargetSdkVersion(application) < Build.VERSION_CODES.O) {
            return null;
        }

        // Example: the first call for cid "a" with id "x" finds null, records "x",
        // deleteChannelById(null) does nothing and "x" is created; a repeat call with "x" returns
        // at once, while a call with "y" deletes "x" and creates "y".
        String oldCid = channelIdByConversation.get(cid);
        if (!TextUtils.equals(oldCid, channelId)) {
            channelIdByConversation.put(cid, channelId);
            NotificationChannelHelper.deleteChannelById(oldCid);
            NotificationChannelHelper.createChannel(channelId, channelGroup, name, NotificationManagerCompat.IMPORTANCE_HIGH, soundUri, des);
        }
        return channelId;
    }

    @Nullable
    public synchronized NotificationChannel getNotificationChannel(@NonNull DtChannel channel) {

        if (null == channel) {
            return null;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }

        if (!isChannelEnabled() && PermissionUtils4.getTargetSdkVersion(application) < Build.VERSION_CODES.O) {
            return null;
        }

        // Read before the compat step; it only decides below whether legacy settings are used.
        NotificationChannel systemNc = NotificationChannelHelper.getChannel(channel);

        // 尝试通道兼容
        ChannelSoundManager.ensureCompat(channel);

        // The cache is read after ensureCompat because a successful compat pass clears it, which
        // forces a rebuild here.
        NotificationChannel appNc = channelsByType.get(channel);
        if (appNc == null) {
            boolean isSameWithSystemSetting = true;//Notification消息是否和系统提示音、震动同步，默认为true
            Uri soundUri = null;
            boolean userVibrate = true;

            // 如果没有创建过，尝试使用老的compat进行创建
            if (null == systemNc) {
                DtChannelUtils.SettingModel m = DtChannelUtils.getSettingModel(channel);
                // Legacy values are used only when the system has no channel of this id and the
                // old sound setting is active; an unknown sound value maps to raw id 0.
                if (m != null && DtChannelUtils.isOldSoundSetting()) {
                    isSameWithSystemSetting = false;
                    Sound sound = Sound.fromValue(m.getSound());
                    soundUri = ChannelSoundManager.getSoundUri(sound != null ? sound.getRawId() : 0);
                    userVibrate = m.hasVibrate();
                    DtChannelUtils.logInfo(TextHelper.concat(" compat old setting:", soundUri != null ? soundUri.toString() : null, String.valueOf(userVibrate)));
                } else {
                    // 新的通道设置，直接采用新的
                    DtChannelUtils.logInfo(" feature: no need compat setting.");
                }
            }

            // createDtChannel ignores soundUri and userVibrate when isSameWithSystemSetting is
            // true, so those two values only matter in the legacy branch.
            appNc = NotificationChannelHelper.createDtChannel(channel, isSameWithSystemSetting, soundUri, userVibrate, NotificationManagerCompat.IMPORTANCE_HIGH);
            channelsByType.put(channel, appNc);
        }

        // 以APP记录的为准
        return appNc;
    }

    public synchronized void removeChannel(DtChannel channel) {
        if (channel == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (!isChannelEnabled() && PermissionUtils4.getTargetSdkVersion(application) < Build.VERSION_CODES.O) {
            return;
        }
        // 通道删除
        NotificationChannelHelper.deleteChannel(channel);
        // Dropping the cached entry makes the next getNotificationChannel recreate the system
        // channel.
        channelsByType.remove(channel);
    }

    private boolean isChannelEnabled() {
        boolean enable = false;
        try {
            // Any failure, including a missing service, counts as disabled.
            enable = DingtalkBase.getInstance().getService().isNotificationChannelEnabled();
        } catch (Throwable throwable) {
            TraceLogger2.logError("dingtalkbase", null, TextHelper.concat("isChannelEnabled failed error=", throwable.getMessage()));

        }
        return enable;
    }

    /**
     * Called by ChannelSoundManager after it invalidates a channel, so channel objects cached
     * before that are not returned.
     */
    synchronized void clearChannels() {
        channelsByType.clear();
    }
}
