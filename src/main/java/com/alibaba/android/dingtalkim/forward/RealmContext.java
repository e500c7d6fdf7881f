package com.alibaba.android.dingtalkim.forward;

import com.alibaba.wukong.im.Conversation;

import java.io.Serializable;

/**
 * Where forwarded content comes from, for the realm share check: the source conversation, or
 * realmDataType 1 when the data belongs to the realm without one (-1 when it does not).
 */
public class RealmContext implements Serializable {
    private static final long serialVersionUID = 1L;

    public transient Conversation conversation;
    public int realmDataType;
}
