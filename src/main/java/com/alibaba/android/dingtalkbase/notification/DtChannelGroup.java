/*
 * Notification channel groups, each with a group id string and a display-name string resource;
 * DtChannel constants use Message, Other or Mute, and none of them uses Group_Customize.
 */
package com.alibaba.android.dingtalkbase.notification;

import android.support.annotation.StringRes;

import unnamed.ResourceIds14;

public enum DtChannelGroup {
    Message("dt_group_msg", ResourceIds14.StringIds.and_notification_chat),                 // 消息通知
    Group_Customize("dt_group_customize", ResourceIds14.StringIds.dt_im_group_sound_customize),// 定制
    Other("dt_group_other", ResourceIds14.StringIds.dt_im_notification_group_other),        // 其他
    Mute("dt_group_mute", ResourceIds14.StringIds.dt_im_notification_group_mute),           // 免打扰
    ;
    public final String id;

    @StringRes
    public final int nameRes;

    DtChannelGroup(String id, @StringRes int nameRes) {
        this.id = id;
        this.nameRes = nameRes;
    }
}
