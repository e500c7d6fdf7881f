/*
 * Thin layer over the system NotificationManager for creating, looking up and deleting channels
 * and channel groups on API 26 and up; below that every method returns null or does nothing.
 * Channel ids for DtChannel types come from ChannelSoundManager.getSoundName, so lookup, creation
 * and deletion use the same id. createDtChannel builds a channel for a known type with a per-type
 * sound, createChannel builds a free-form one for a conversation, and both attach an optional
 * group before registering.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.notification.DtChannel;
import com.alibaba.android.dingtalkbase.notification.DtChannelGroup;
import com.alibaba.android.dingtalkbase.notification.DtChannelUtils;

class NotificationChannelHelper {

    /**
     * 获取系统channel
     * 为了获取channel的系统设置，比如铃声
     */
    static NotificationChannel getChannel(DtChannel channel) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }

        Context context = DingtalkBase.getInstance().getApplication();

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when the system has no channel under this id, for example after it was
        // deleted.
        return nm.getNotificationChannel(ChannelSoundManager.getSoundName(channel));
    }

    /**
     * 创建自定义的channel
     */
    @Nullable
    static NotificationChannel createChannel(String id, DtChannelGroup group, String name, int importance, Uri soundUri, String des) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        // An empty id or name yields null without touching the system; a null group leaves the
        // channel ungrouped, and a null soundUri makes the channel silent.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
            return null;
        }

        Context context = DingtalkBase.getInstance().getApplication();
        NotificationChannel nc = new NotificationChannel(id, name, importance);
        nc.enableLights(true);
        nc.enableVibration(true);
        nc.setLightColor(Color.BLUE);
        nc.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        nc.setDescription(des);
        if (null != group) {
            NotificationChannelGroup cg = createChannelGroup(group);
            if (cg != null) {
                nc.setGroup(cg.getId());
            }
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If a channel with this id already exists, Android keeps its user-changeable settings
        // such as sound and vibration and updates only name and description, so new sound settings
        // take effect only under a new id.
        nm.createNotificationChannel(nc);
        return nc;
    }

    /**
     * 创建通道
     *
     * @param channel                 通道
     * @param isSameWithSystemSetting 与系统提示音、震动保持一致，设置为true后，userSoundUri和useVibrate两个参数不生效
     * @param userSoundUri            用户指定的soundUri
     * @param useVibrate              是否开启震动
     * @param importance              重要度
     * @return NotificationChannel
     */
    @Nullable
    static NotificationChannel createDtChannel(@NonNull DtChannel channel, boolean isSameWithSystemSetting, Uri userSoundUri, boolean useVibrate, int importance) {
        if (null == channel) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }

        DtChannelUtils.logInfo(TextHelper.concat("create channel:", ChannelSoundManager.getSoundName(channel)));

        Context context = DingtalkBase.getInstance().getApplication();
        // The visible channel name is the localized string of the type's nameRes.
        String name = context.getString(channel.nameRes);
        NotificationChannel nc = null;
        // In the branch aligned with system settings the importance comes from the type itself and
        // vibration is on; otherwise the caller's importance and vibration flag are used.
        if (isSameWithSystemSetting) {
            nc = new NotificationChannel(ChannelSoundManager.getSoundName(channel), name, channel.importance);
            nc.enableLights(true);
            nc.setLightColor(Color.BLUE);
            nc.enableVibration(true);
        } else {
            nc = new NotificationChannel(ChannelSoundManager.getSoundName(channel), name, importance);
            nc.enableLights(true);
            nc.setLightColor(Color.BLUE);
            nc.enableVibration(useVibrate);
        }

        //set sound uri
        switch (channel){
            // Sound choice per type: when aligned with system settings the type's bundled raw
            // sound replaces userSoundUri (general for Message and the IM variants, separate
            // sounds for Vip, At_Me, Red_Packet and Ding); otherwise userSoundUri is used as
            // given, and a null one makes the channel silent.
            case Message:
            case Message_At_Me_IM:
            case Message_Red_Packet_IM:
            case Message_Vip_IM:
                if(isSameWithSystemSetting){
                    userSoundUri = getSoundUri(R.raw.general);
                }
                nc.setSound(userSoundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                break;
            case Message_Vip:
                if(isSameWithSystemSetting){
                    userSoundUri = getSoundUri(R.raw.audio_509);
                }
                nc.setSound(userSoundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                break;
            case Message_At_Me:
                if(isSameWithSystemSetting){
                    userSoundUri = getSoundUri(R.raw.audio_505);
                }
                nc.setSound(userSoundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                break;
            case Message_Red_Packet:
                if(isSameWithSystemSetting){
                    userSoundUri = getSoundUri(R.raw.audio_522);
                }
                nc.setSound(userSoundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                break;
            case Ding:
                if(isSameWithSystemSetting){
                    userSoundUri = getSoundUri(R.raw.ding);
                }
                nc.setSound(userSoundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                break;
            // Mute and Download are silent and without vibration whatever the flags say.
            case Mute:
                nc.enableVibration(false);
                nc.setSound(null, null);
                break;
            case Download:
                nc.enableVibration(false);
                nc.setSound(null, null);
                break;
            // Any other type falls back to the general sound.
            default:
                if(isSameWithSystemSetting){
                    userSoundUri = getSoundUri(R.raw.general);
                }
                nc.setSound(userSoundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                break;
        }

        if (null != channel.group) {
            NotificationChannelGroup cg = createChannelGroup(channel.group);
            if (cg != null) {
               nc.setGroup(cg.getId());
            }
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Same id rule as in createChannel: an existing channel keeps its sound and vibration.
        nm.createNotificationChannel(nc);

        return nc;
    }

    @Nullable
    private static NotificationChannelGroup createChannelGroup(@NonNull DtChannelGroup channelGroup) {
        if (channelGroup == null) {
            return null;
        }
        if (channelGroup == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }

        Context context = DingtalkBase.getInstance().getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String name = context.getString(channelGroup.nameRes);
        // Called for every grouped channel; creating a group with an existing id again only
        // updates its name.
        NotificationChannelGroup ncg = new NotificationChannelGroup(channelGroup.id, name);
        nm.createNotificationChannelGroup(ncg);
        return ncg;
    }

    /**
     * Delegates to ChannelSoundManager so raw-resource URIs are built the same way everywhere.
     */
    private static Uri getSoundUri(@RawRes int rawId) {
        return ChannelSoundManager.getSoundUri(rawId);
    }

    static void deleteChannel(DtChannel channel) {
        if (null == channel) {
            return;
        }
        // Maps the type to the same id that was used when creating it.
        deleteChannelById(ChannelSoundManager.getSoundName(channel));
    }

    static void deleteChannelById(String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Also covers the null old id that ChannelManager passes for a conversation's first
        // channel.
        if (TextUtils.isEmpty(channelId)) {
            return;
        }

        DtChannelUtils.logInfo(TextHelper.concat("delete channel:", channelId));

        Context context = DingtalkBase.getInstance().getApplication();

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.deleteNotificationChannel(channelId);
    }

}
