package com.alibaba.android.dingtalkim.base.shortcut.object;

import com.alibaba.android.dingtalkim.base.shortcut.models.MsgFilterContentItemModel;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtil;
import unnamed.MessageModelMapper;
import unnamed.UserProfileManager;
import unnamed.NumberParser;

public class MsgFilterContentItemObject implements Serializable {

    /**
     * Keep this value unchanged so instances serialized earlier still deserialize.
     */
    private static final long serialVersionUID = -3453565523886407225L;

    @JSONField(name = "conversationId")
    public String mConversationId;
    @JSONField(name = "senderId")
    public long mSenderId;
    @JSONField(name = "msgId")
    public String mMsgId;
    @JSONField(name = "messageModel")
    public Message mMessageModel;

    public static MsgFilterContentItemObject fromIdl(MsgFilterContentItemModel model) {
        if (model == null) {
            return null;
        }
        MsgFilterContentItemObject object = new MsgFilterContentItemObject();
        object.mConversationId = model.conversationId;
        object.mSenderId = NumberParser.parse(model.senderId);
        object.mMsgId = model.msgId;
        // The message is built against whichever user is current at conversion time, so the result
        // depends on the account signed in when this runs.
        object.mMessageModel = MessageModelMapper.INSTANCE.toMessage(model.messageModel, UserProfileManager.getInstance().getCurrentUserId(), null);
        return object;
    }

    /**
     * Returns null, not an empty list, for empty input. Null entries are dropped, so the result
     * can be shorter than the input, or empty but not null.
     */
    public static List<MsgFilterContentItemObject> fromIdl(List<MsgFilterContentItemModel> models) {
        if (CollectionUtil.isEmpty(models)) {
            return null;
        }
        List<MsgFilterContentItemObject> objects = new ArrayList<>();
        for (MsgFilterContentItemModel model : models) {
            MsgFilterContentItemObject object = MsgFilterContentItemObject.fromIdl(model);
            if (object != null) {
                objects.add(object);
            }
        }
        return objects;
    }
}
