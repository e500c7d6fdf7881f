/*
 * Converts topic reply models into serializable reply objects carrying the author, content type,
 * time, recall flag and a displayable content message. The content message is mapped to a Message
 * using the reply author's id. It is then converted through TangoInterface along with the
 * conversation id read from the model's base message. The list overload calls the single-item
 * converter for each element by index.
 */
package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicReplyModel;
import com.alibaba.dingtalk.tango.base.TangoInterface;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.MessageModelMapper;
import unnamed.NumberParser;
import unnamed.ShortcutMessageModel;

/**
 * 群动态评论信息
 *
 */
public class GroupTopicReplyObject implements Serializable {
    private static final long serialVersionUID = 8623513282786509655L;

    @JSONField(name = "uid")
    /** 用户Id */
    public long mUid;

    @JSONField(name = "contentType")
    /** 内容类型 */
    public int mContentType;

    @JSONField(name = "createAt")
    /** 回复发表时间 */
    public long mCreateAt;

    @JSONField(name = "contentMessage")
    /** 回复内容的消息实体 */
    public ShortcutMessageModel mMessage;

    @JSONField(name = "recall")
    /** 是否已撤回 */
    public boolean mRecall;

    /**
     * Null in gives null out. Numeric fields go through NumberParser.unwrap, and the message step
     * reuses the unwrapped uid.
     */
    public static GroupTopicReplyObject fromIdl(GroupConvTopicReplyModel idl) {
        if (idl == null) {
            return null;
        }

        GroupTopicReplyObject object = new GroupTopicReplyObject();
        // This must be set before the message step, which reads object.mUid rather than idl.uid.
        object.mUid = NumberParser.unwrap(idl.uid);
        object.mContentType = NumberParser.unwrap(idl.contentType);
        object.mCreateAt = NumberParser.unwrap(idl.createAt);

        /** 取消息所在的会话Id */
        String cid = null;
        // Both null checks guard the chained calls, and cid stays null when the content message or
        // its base message is absent.
        if (idl.contentMessage != null && idl.contentMessage.getBaseMessage() != null) {
            cid = idl.contentMessage.getBaseMessage().getConversationId();
        }

        // This uses the reply author's uid, not the current user's id as GroupTopicObject does.
        Message message = MessageModelMapper.INSTANCE.toMessage(idl.contentMessage, object.mUid, null);
        object.mMessage = TangoInterface.getInterfaceImpl().convertToDtMessageModel(message, cid);

        // Set after the message conversion; the recall flag plays no part in how the message is
        // built.
        object.mRecall = NumberParser.unwrap(idl.recall);

        return object;
    }

    public static List<GroupTopicReplyObject> fromIdl(List<GroupConvTopicReplyModel> list) {
        if (list == null) {
            return null;
        }
        int size = list.size();
        // Presized to the input length; null elements are skipped below, so the result may hold
        // fewer items.
        List<GroupTopicReplyObject> objectList = new ArrayList<GroupTopicReplyObject>(size);
        for (int i = 0; i < size; i++) {
            GroupConvTopicReplyModel idl = list.get(i);
            // For an input of [r1, null, r2] this loop returns two objects in their original
            // order.
            GroupTopicReplyObject object = fromIdl(idl);
            if (object != null) {
                objectList.add(object);
            }
        }

        return objectList;
    }
}
