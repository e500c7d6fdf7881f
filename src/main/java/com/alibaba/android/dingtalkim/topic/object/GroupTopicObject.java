/*
 * Converts a group topic model into a serializable object that bundles the topic identifiers,
 * counts, emotion reactions, replies and a displayable content message. The nested reactions and
 * replies are converted by GroupTopicEmotionObject and GroupTopicReplyObject. The content message
 * is first mapped to a Message and then handed to TangoInterface to become a ShortcutMessageModel.
 * The JSONField names fix the keys fastjson uses, including the spellings replys and
 * hasMoreReplys.
 */
package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicModel;
import com.alibaba.dingtalk.tango.base.TangoInterface;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.util.List;

import unnamed.MessageModelMapper;
import unnamed.NumberParser;
import unnamed.ShortcutMessageModel;
import unnamed.UserProfileManager;

public class GroupTopicObject implements Serializable {

    private static final long serialVersionUID = 4783203147056127114L;

    @JSONField(name = "topicId")
    /** 动态Id */
    public long mTopicId;

    @JSONField(name = "messageId")
    /** 动态内容的原始消息Id */
    public long mMessageId;

    @JSONField(name = "createAt")
    /** 创建时间 */
    public long mCreateAt;

    @JSONField(name = "contentType")
    /** 内容类型 */
    public int mContentType;

    @JSONField(name = "contentMessage")
    /** 动态内容的消息实体 */
    public ShortcutMessageModel mMessage;

    @JSONField(name = "emotions")
    /** 图标点赞动作参与列表 */
    public List<GroupTopicEmotionObject> mEmotions;

    @JSONField(name = "emotionCount")
    /** 点赞数 */
    public int mEmotionCount;

    @JSONField(name = "hasMyEmotion")
    /** 我是否已点赞 */
    public boolean mHasMyEmotion;

    @JSONField(name = "hasMoreReplys")
    /** 是否还有更多回复数据 */
    public boolean mHasMoreReplies;

    @JSONField(name = "replys")
    /** 评论回复数据 */
    public List<GroupTopicReplyObject> mReplies;

    /**
     * Returns null for null input; the scalar fields are unwrapped through NumberParser before the
     * lists and the message are built.
     */
    public static GroupTopicObject fromIdl(GroupConvTopicModel idl) {
        if (idl == null) {
            return null;
        }

        GroupTopicObject object = new GroupTopicObject();
        object.mTopicId = NumberParser.unwrap(idl.topicId);
        object.mMessageId = NumberParser.unwrap(idl.messageId);
        object.mCreateAt = NumberParser.unwrap(idl.createAt);
        object.mContentType = NumberParser.unwrap(idl.contentType);
        // Null lists stay null here, so mEmotions and mReplies may be null; the counts are filled
        // independently of these lists.
        object.mEmotions = GroupTopicEmotionObject.fromIdl(idl.emotions);
        object.mReplies = GroupTopicReplyObject.fromIdl(idl.replys);
        object.mEmotionCount = NumberParser.unwrap(idl.emotionCount);
        object.mHasMyEmotion = NumberParser.unwrap(idl.hasMyEmotion);
        object.mHasMoreReplies = NumberParser.unwrap(idl.hasMoreReplys);

        /** 取消息所在的会话Id */
        String cid = null;
        // Both contentMessage and its base message are checked before the conversation id is read,
        // so cid stays null when either is missing.
        if (idl.contentMessage != null && idl.contentMessage.getBaseMessage() != null) {
            cid = idl.contentMessage.getBaseMessage().getConversationId();
        }

        // The message is mapped with the current user's id, whereas GroupTopicReplyObject passes
        // the reply author's uid; the third argument is null.
        Message message = MessageModelMapper.INSTANCE.toMessage(idl.contentMessage,
                UserProfileManager.getInstance().getCurrentUserId(), null);
        // The conversation id found above, possibly null, is passed with the message into
        // convertToDtMessageModel.
        object.mMessage = TangoInterface.getInterfaceImpl().convertToDtMessageModel(message, cid);

        return object;
    }

}
