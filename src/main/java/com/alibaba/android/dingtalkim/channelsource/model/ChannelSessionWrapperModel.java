/*
 * Serializable list-row wrapper: itemType holds one of the five attention or own title, item and
 * description constants, next to an org session, title holder and channel model payload.
 */
package com.alibaba.android.dingtalkim.channelsource.model;

import java.io.Serializable;

import unnamed.ValueHolder;

public class ChannelSessionWrapperModel implements Serializable{

    public static final int CHANNEL_ATTENTION_TITLE = 0;
    public static final int CHANNEL_ATTENTION_ITEM = 1;
    public static final int CHANNEL_OWN_TITLE = 2;
    public static final int CHANNEL_OWN_ITEM = 3;
    public static final int CHANNEL_OWN_DESCRIPTION = 4;

    public int itemType;

    public ChannelOrgSessionModel channelOrgSessionModel;

    public ValueHolder channelSessionTitleModel;

    public ChannelModel channelModel;
}
