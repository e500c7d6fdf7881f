package com.alibaba.android.dingtalkim.base.shortcut.object;

import com.alibaba.android.dingtalkim.base.shortcut.models.MsgFilterToolbarUnionModel;

import java.io.Serializable;
import java.util.List;

import unnamed.NumberParser;

public class MsgFilterToolbarUnionObject implements Serializable {
    public String mErrorMsg;
    public List<ToolbarItemObject> mToolbarItemObject;
    public List<MsgFilterToolbarUnreadObject> mMsgFilterToolbarUnreadStatus;
    public int mRetCode;
    public List<MsgFilterLastViewTimeItemObject> mMsgFilterContentLastViewTimeItems;

    /**
     * Null gives null. The three lists follow different empty rules: toolbar items and unread
     * status become null for empty input, while last-view-time items stay an empty list.
     */
    public static MsgFilterToolbarUnionObject fromIdl(MsgFilterToolbarUnionModel model) {
        if (model == null) {
            return null;
        }
        MsgFilterToolbarUnionObject msgFilterObject = new MsgFilterToolbarUnionObject();
        msgFilterObject.mErrorMsg = model.errorMsg;
        msgFilterObject.mRetCode = NumberParser.parse(model.retCode);
        msgFilterObject.mToolbarItemObject = ToolbarItemObject.fromIdl(model.toolbarItemModel);
        msgFilterObject.mMsgFilterToolbarUnreadStatus = MsgFilterToolbarUnreadObject.fromIdl(model.msgFilterToolbarUnreadStatus);
        msgFilterObject.mMsgFilterContentLastViewTimeItems = MsgFilterLastViewTimeItemObject.fromIdl(model.msgFilterContentLastViewTimeItems);
        return msgFilterObject;
    }
}
