package com.alibaba.android.dingtalkim.channelsource.model;

import java.io.Serializable;

/**
 * An organisation's channel session row: the organisation and its conversation's unread count and
 * notification switch.
 */
public class ChannelOrgSessionModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public ChannelOrgModel channelOrgModel;
    public int unreadCount;
    public boolean isNotificationEnabled;
}
