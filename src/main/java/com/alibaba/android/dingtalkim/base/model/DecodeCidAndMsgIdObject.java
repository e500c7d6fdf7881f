package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

/**
 * A conversation id and message id decoded from their encoded forms, with the sender.
 */
public class DecodeCidAndMsgIdObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public String cid;
    public long msgId;
    public Long uid;
}
