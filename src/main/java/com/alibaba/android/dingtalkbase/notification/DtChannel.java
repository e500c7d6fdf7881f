/*
 * Fixed set of notification channels, each tying a channel id string to a DtChannelGroup, a
 * display-name string resource and a NotificationManager importance level. Nine constants belong
 * to the Message group (chat, Ding, special attention, at-me, red packet with their _IM variants,
 * and mail), six to Other, and one, Mute, to the Mute group. DtChannelUtils maps numeric scenes
 * onto these constants and picks the cloud settings key by them.
 */
package com.alibaba.android.dingtalkbase.notification;

import android.app.NotificationManager;
import android.support.annotation.StringRes;

import unnamed.ResourceIds14;

/**
 * 一级渠道
 *
 */
public enum DtChannel {
    Message("dt_msg", DtChannelGroup.Message, ResourceIds14.StringIds.and_notification_chat),
    Ding("dt_ding", DtChannelGroup.Message, ResourceIds14.StringIds.dt_setting_notification_ding_msg),
    Message_Vip("dt_msg_vip", DtChannelGroup.Message, ResourceIds14.StringIds.dt_setting_notification_special_msg),
    /**
     * Each _IM variant has its own id but reuses its base channel's name string; DtChannelUtils
     * chooses it only when the sound is Sound_IM_DEFAULT.
     */
    Message_Vip_IM("dt_msg_vip_im", DtChannelGroup.Message, ResourceIds14.StringIds.dt_setting_notification_special_msg),
    Message_At_Me("dt_msg_at_me", DtChannelGroup.Message, ResourceIds14.StringIds.and_setting_notification_atme_msg),
    Message_At_Me_IM("dt_msg_at_me_im", DtChannelGroup.Message, ResourceIds14.StringIds.and_setting_notification_atme_msg),
    Message_Red_Packet("dt_msg_red_packet", DtChannelGroup.Message, ResourceIds14.StringIds.dt_setting_notification_redenvelop_msg),
    Message_Red_Packet_IM("dt_msg_red_packet_im", DtChannelGroup.Message, ResourceIds14.StringIds.dt_setting_notification_redenvelop_msg),
    Mail("dt_mail", DtChannelGroup.Message, ResourceIds14.StringIds.dt_channel_mail),

    Calendar("dt_calendar", DtChannelGroup.Other, ResourceIds14.StringIds.dt_channel_calendar),
    Contact("dt_contact", DtChannelGroup.Other, ResourceIds14.StringIds.dt_channel_contact),
    Attendance("dt_attendance", DtChannelGroup.Other, ResourceIds14.StringIds.dt_channel_attendance),
    /**
     * Download and Mute pass IMPORTANCE_LOW explicitly; every other constant gets IMPORTANCE_HIGH
     * through the three-argument constructor.
     */
    Download("dt_download", DtChannelGroup.Other, ResourceIds14.StringIds.dt_im_notification_group_other, NotificationManager.IMPORTANCE_LOW),
    Focus("dt_focus", DtChannelGroup.Other, ResourceIds14.StringIds.dt_channel_focus),
    Telephone("dt_telephone", DtChannelGroup.Other, ResourceIds14.StringIds.dt_channel_telephony),

    Mute("mute", DtChannelGroup.Mute, ResourceIds14.StringIds.silence_mode, NotificationManager.IMPORTANCE_LOW);

    /**
     * Read through getChannelId; unlike the other three fields it is not public.
     */
    private final String id;

    public final DtChannelGroup group;

    @StringRes
    public final int nameRes;

    public final int importance;

    DtChannel(String id, DtChannelGroup group, @StringRes int nameRes) {
        this(id, group, nameRes, NotificationManager.IMPORTANCE_HIGH);
    }

    DtChannel(String id, DtChannelGroup group, @StringRes int nameRes, int importance) {
        this.id = id;
        this.group = group;
        this.nameRes = nameRes;
        this.importance = importance;
    }

    public String getChannelId() {
        return id;
    }
}
