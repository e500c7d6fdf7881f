/*
 * Wraps the status returned when a business card is sent to a friend, converted in both directions
 * to and from the IDL model.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.FriendBizCardSendResultModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.NumberParser;

/**
 * 发送钉钉名片的结果
 */
public class FriendBizCardSendResultObject implements Serializable {
    /**
     * 是否为好友关系
     */
    @Expose
    public int status;

    public FriendBizCardSendResultObject() {

    }

    public static FriendBizCardSendResultObject fromIdl(FriendBizCardSendResultModel model) {
        if (model == null) {
            return null;
        }

        final FriendBizCardSendResultObject obj = new FriendBizCardSendResultObject();
        // status passes through NumberParser.unbox into the int field.
        obj.status = NumberParser.unbox(model.status);

        return obj;
    }

    /**
     * The argument must be non-null because its status is read directly; only fromIdl maps null to
     * null.
     */
    public static FriendBizCardSendResultModel toIdl(FriendBizCardSendResultObject model) {
        final FriendBizCardSendResultModel idl = new FriendBizCardSendResultModel();

        idl.status = model.status;

        return idl;
    }
}
