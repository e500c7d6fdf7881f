package com.alibaba.wukong.im

import com.alibaba.wukong.Callback
import com.alibaba.wukong.idl.im.models.ContentModel

/**
 * message service
 */
interface MessageService {

    /**
     * To stop notifications, pass the same instance to removeMessageChangeListener.
     */
    fun addMessageChangeListener(listener: MessageChangeListener)

    fun addMessageListener(listener: MessageListener)

    /**
     * compression recorded messages
     * @param messages message list
     * @param toConversationId conversation id
     * @param senderNames sender map
     * @param contentModels The specified content map to overwrite the original.
     * @param callback Callback<Message>
     */
    fun combineForward(
        messages: MutableList<out Message>,
        toConversationId: String,
        senderNames: MutableMap<String, String>,
        contentModels: MutableMap<String, ContentModel>,
        callback: Callback<Message>
    )

    /**
     * compression recorded messages
     * @param messages Messages for compress forwarding.
     * @param toConversationId Target conversation id.
     * @param senderNames Key is the original sender openId, value is the sender nick.
     * @param callback Callback<Message>
     */
    @Deprecated("")
    fun combineForward(
        messages: MutableList<out Message>,
        toConversationId: String,
        senderNames: MutableMap<String, String>,
        callback: Callback<Message>
    )

    /**
     * Forward messages to the target conversation
     * @param conversation target conversation
     * @param messages List of messages to be forwarded
     * @param callback callback
     */
    fun forwardMessages(conversation: Conversation, messages: MutableList<out Message>, callback: Callback<MutableList<Message>>)

    /**
     * forward messages with transform
     * @param messages messages to be forwarded
     * @param toConversationId target conversation id
     * @param callback Callback<List<Message>>
     */
    fun forwardWithTransformBatch(
        messages: MutableList<out Message>,
        toConversationId: String,
        callback: Callback<MutableList<Message>>
    )

    /**
     * forward a message with transform
     * @param message message to be forwarded
     * @param toConversationId target conversation id
     * @param callback Callback<Message>
     */
    fun forwardWithTransform(
        message: Message,
        toConversationId: String,
        callback: Callback<Message>
    )

    /**
     * Only this overload returns its result directly; the other getLocalMessages overloads deliver
     * through a Callback.
     */
    fun getLocalMessages(cid: String, mids: MutableList<Long>): List<Message>

    /**
     * Combines a minCreateAt bound, a msgType array and a limit; results arrive only through the
     * callback.
     */
    fun getLocalMessages(cid: String, minCreateAt: Long, msgType: IntArray, limit: Int, callback: Callback<MutableList<Message>>)

    /**
     * This is the callback form of the id lookup above; results arrive as a MutableList.
     */
    fun getLocalMessages(cid: String, mids: List<Long>, callback: Callback<MutableList<Message>>)

    fun insertLocalMessage(msg: Message)

    /**
     * The return type is non-null, so implementations must produce a MessageContent for any
     * contentType passed.
     */
    fun parseMessageContent(contentType: Int, contentJsonString: String): MessageContent

    /**
     * To detach a listener, pass the same one to unregistRealTimeVoiceTranslateListener.
     */
    fun registRealTimeVoiceTranslateListener(listener: RealtimeVoiceTranslateListener)

    /**
     * The callback comes first because messageIds is a vararg; callers may pass any number of ids,
     * including none.
     */
    fun removeLocalMessages(callback: Callback<Void>, cid: String, vararg messageIds: Long)

    fun removeMessageChangeListener(listener: MessageChangeListener)

    fun removeMessageListener(listener: MessageListener)

    /**
     * Follows removeLocalMessages' parameter order; the vararg permits an empty id list.
     */
    fun removeMessages(callback: Callback<Void>, cid: String, vararg messageIds: Long)

    fun sendMessages(
        messages: MutableList<out Message>,
        toConversationId: String,
        videoCompress: VideoCompress?,
        nameAppender: SendNameAppender,
        callbacks: MutableList<out Callback<Message>>
    )

    /**
     * Deprecated; the message links IMEngine.setMessageEncryptHelper as the replacement.
     */
    @Deprecated("\u8bf7\u4f7f\u7528 {@link IMEngine#setMessageEncryptHelper(EncryptHelper)}")
    fun setMessageEncryptHelper(helper: EncryptHelper)

    /**
     * Also deprecated; the message links IMEngine.setMessageProxy as the replacement.
     */
    @Deprecated("\u8bf7\u4f7f\u7528 {@link IMEngine#setMessageProxy(MessageProxy)}")
    fun setMessageProxy(proxy: MessageProxy)

    fun unregistRealTimeVoiceTranslateListener(listener: RealtimeVoiceTranslateListener)

    /**
     * update message all read
     * @param messageList Message list
     * @param callback callback
     * @param cid current cid
     */
    fun updateMsgAllRead(cid: String, messageList: MutableList<out Message>, callback: Callback<Void>)

    /**
     * 读取本地消息计数
     *
     * @param cid conversation id
     * @param midList message's mid list
     */
    fun refreshUnreadCount(cid: String, midList: MutableList<Long>)

    /**
     * get at me new  messages
     * @param cursor Query starting position
     * @param count The maximum number of entries returned this time.
     * @param callback Callback<List<Message>>
     */
    fun listAtMeMessages(cursor: Long, count: Int, callback: Callback<MutableList<Message>>)

    /**
     * obtain messages by ids
     * @param msgIds message id list
     * @param callback Callback<List<Message>>
     */
    fun listMessageByIds(msgIds: List<Long>, callback: Callback<MutableList<Message>>)

    /**
     * query read status of secret messages
     * @param queryObjectList query objects
     * @param callback Callback<List<SecretMsgReadStatusObject>>
     */
    fun querySecretMsgReadStatus(queryObjectList: MutableList<QuerySecretMsgReadStatusObject>, callback: Callback<MutableList<SecretMsgReadStatusObject>>)

    /**
     * clear memory cache
     */
    fun clearMemoryCache()

}
