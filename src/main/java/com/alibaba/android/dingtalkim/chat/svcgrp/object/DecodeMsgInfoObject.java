package com.alibaba.android.dingtalkim.chat.svcgrp.object;

import com.alibaba.android.dingtalkim.chat.svcgrp.model.DecodeMsgInfoModel;

/**
 * The conversation, message and user that an encoded service group link names
 * (ServiceGroupRemote.decodeMsgInfo).
 */
public class DecodeMsgInfoObject {

    public String cid;
    public long msgId;
    public long uid;

    /**
     * Returns null for a null model.
     */
    public static DecodeMsgInfoObject fromIdl(DecodeMsgInfoModel model) {
        if (model == null) {
            return null;
        }
        DecodeMsgInfoObject object = new DecodeMsgInfoObject();
        object.cid = model.cid;
        object.msgId = model.msgId == null ? 0 : model.msgId;
        object.uid = model.uid == null ? 0 : model.uid;
        return object;
    }
}
