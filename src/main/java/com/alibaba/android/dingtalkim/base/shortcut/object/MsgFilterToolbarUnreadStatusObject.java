package com.alibaba.android.dingtalkim.base.shortcut.object;

import com.alibaba.android.dingtalkim.base.shortcut.models.MsgFilterToolbarUnreadStatusModel;

import java.io.Serializable;
import java.util.List;

import unnamed.NumberParser;

public class MsgFilterToolbarUnreadStatusObject implements Serializable {
    public List<MsgFilterToolbarUnreadObject> mMsgFilterToolbarUnreadObjects;
    public int mRetCode;
    public String mErrorMsg;

    public static MsgFilterToolbarUnreadStatusObject fromIdl(MsgFilterToolbarUnreadStatusModel model) {
        if (model == null) {
            return null;
        }
        MsgFilterToolbarUnreadStatusObject msgFilterToolbarUnreadStatusObject = new MsgFilterToolbarUnreadStatusObject();
        msgFilterToolbarUnreadStatusObject.mRetCode = NumberParser.parse(model.retCode);
        msgFilterToolbarUnreadStatusObject.mErrorMsg = model.errorMsg;
        // This list is null whenever the model's status list is empty, so readers need a null
        // check regardless of mRetCode.
        msgFilterToolbarUnreadStatusObject.mMsgFilterToolbarUnreadObjects = MsgFilterToolbarUnreadObject.fromIdl(model.msgFilterToolbarUnreadStatus);
        return msgFilterToolbarUnreadStatusObject;
    }
}
