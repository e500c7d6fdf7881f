package com.alibaba.android.dingtalkim.base.shortcut.object;

import com.alibaba.android.dingtalkim.base.shortcut.models.MsgFilterContentResModel;
import com.alibaba.dingtalk.tango.base.TangoInterface;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtil;
import unnamed.ShortcutMessageModel;
import unnamed.NumberParser;

public class MsgFilterContentResObject implements Serializable {
    private static final long serialVersionUID = 2048887747161354787L;

    @JSONField(name = "items")
    public List<MsgFilterContentItemObject> mItems;
    @JSONField(name = "hasMore")
    public int mHasMore;
    @JSONField(name = "cursor")
    public String mCursor;
    @JSONField(name = "returnCode")
    public int mReturnCode;
    @JSONField(name = "returnMsg")
    public String mReturnMsg;

    @JSONField(name = "lastViewTime")
    public long mLastViewTime;

    /**
     * lastViewTime is not read from the model, so mLastViewTime keeps its default of 0 after this
     * call. mItems is null when the model has no items.
     */
    public static MsgFilterContentResObject fromIdl(MsgFilterContentResModel model) {
        if (model == null) {
            return null;
        }

        MsgFilterContentResObject object = new MsgFilterContentResObject();

        object.mItems = MsgFilterContentItemObject.fromIdl(model.items);
        object.mHasMore = NumberParser.parse(model.hasMore);
        object.mCursor = model.cursor;
        object.mReturnCode = NumberParser.parse(model.returnCode);
        object.mReturnMsg = model.returnMsg;
        return object;
    }

    /**
     * Builds the reduced response. mMsgList stays null when there are no items. Items without a
     * message are skipped, so mMsgList can be smaller than mItems.
     */
    public static SimpleMsgFilterContentResObject simplify(MsgFilterContentResObject object) {
        if (object == null) {
            return null;
        }

        SimpleMsgFilterContentResObject simpleObject = new SimpleMsgFilterContentResObject();
        if (!CollectionUtil.isEmpty(object.mItems)) {
            simpleObject.mMsgList = new ArrayList<>();
            for (MsgFilterContentItemObject itemObject : object.mItems) {
                if (itemObject != null && itemObject.mMessageModel != null) {
                    // Each message is converted with its own conversation id through the
                    // registered Tango implementation.
                    ShortcutMessageModel dtMessageModel = TangoInterface.getInterfaceImpl()
                            .convertToDtMessageModel(itemObject.mMessageModel, itemObject.mConversationId);
                    simpleObject.mMsgList.add(dtMessageModel);
                }
            }
        }

        simpleObject.mCursor = object.mCursor;
        simpleObject.mHasMore = object.mHasMore;
        simpleObject.mReturnCode = object.mReturnCode;
        simpleObject.mReturnMsg = object.mReturnMsg;
        simpleObject.mLastViewTime = object.mLastViewTime;

        return simpleObject;
    }
}
