/*
 * Defines the message contract: content and metadata accessors; server, local and private
 * extension maps; send, resend, recall and shield operations that report through optional Callback
 * arguments; read-state queries; and four enums that map integer codes to states. Because the
 * interface extends Serializable and Comparable<Message>, every implementation must be
 * serializable and define an ordering. Each enum keeps its code in a private field exposed by
 * typeValue(). Its fromValue scans entries linearly and returns a fallback on no match: UNKNOWN
 * for MessageStatus, MessageType and CreatorType, but UNREAD for ReadStatus.
 */
package com.alibaba.wukong.im

import com.alibaba.wukong.Callback

import java.io.Serializable

import unnamed.UploadController

/**
 * 消息对象接口
 *
 */
interface Message : Serializable, Comparable<Message> {
    /**
     * 获取文本
     *
     * 返回MessageContent对象
     *
     * @return MessageContent对象
     */
    fun messageContent(): MessageContent?

    /**
     * 获取创建时间
     *
     * @return 创建时间
     */
    fun createdAt(): Long

    /**
     * Nullable; setConversation is the only setter for it declared in this interface.
     */
    fun conversation(): Conversation?

    fun localId(): String?

    fun messageId(): Long

    fun tag(): Long

    /**
     * Returns nothing, so the found message is delivered only through callback; with a null
     * callback the lookup result cannot be received.
     */
    fun getOffsetMessage(offset: Int, type: CreatorType, isContinued: Boolean, callback: Callback<Message>?)

    fun compareOffset(message: Message, type: CreatorType, callback: Callback<Int>?)

    /**
     * The single-key lookup is nullable, while the whole-map extension() below is non-null with
     * non-null keys and values.
     */
    fun extension(key: String): String?

    fun putMemoryCache(key: String, value: String)

    fun getMemoryCache(key: String): String?

    fun getRowId(): Long

    /**
     * Both controllers are nullable, so callers must handle a message that has neither.
     */
    fun getAudioStreamController(): AudioStreamController?

    fun getUploadController(): UploadController?

    fun setUploader(uploader: Uploader?)

    /**
     * 发送消息
     *
     * @param conversation 目标会话，Conversation对象
     * @param callback     完成回调
     */
    @Deprecated("")
    fun sendTo(conversation: Conversation, callback: Callback<Message>?)

    /**
     * 发送消息，使用本地化方式
     *
     * @param conversation 目标会话，Conversation对象
     * @param callback     完成回调
     */
    fun sendToLocal(conversation: Conversation, callback: Callback<Void?>?)

    fun resetEncryptStatusAndContent(callback: Callback<Message?>?)

    fun sendToLocal(conversation: Conversation, updateLastMsg: Boolean, callback: Callback<Void?>?)

    /**
     * The widest sendToLocal overload: the two shorter ones take no initial MessageStatus, and the
     * shortest also omits updateLastMsg.
     */
    fun sendToLocal(conversation: Conversation, updateLastMsg: Boolean, status: MessageStatus, callback: Callback<Void?>?)

    /**
     * 指定时间发送消息，使用本地化方式
     *
     * @param conversation 目标会话，Conversation对象
     * @param createAt     发送时间，毫秒
     * @param callback     完成回调
     */
    fun sendToLocalAtTime(conversation: Conversation, createAt: Long, callback: Callback<Void?>?)

    fun sendToLocalAtTime(conversation: Conversation, createAt: Long, updateLastMsg: Boolean, callback: Callback<Void?>?)

    fun sendMsgHasSaveToLocal(conversation: Conversation, nameAppender: SendNameAppender, callback: Callback<Message?>?)

    /**
     * 发送消息
     *
     * @param conversation 目标会话，Conversation对象
     * @param uploader     datasource数据源
     * @param callback     完成回调
     */
    @Deprecated("")
    fun sendTo(conversation: Conversation, uploader: Uploader?, callback: Callback<Message>?)

    fun sendTo(conversation: Conversation, nameAppender: SendNameAppender?, callback: Callback<Message>?)

    /**
     * 发送消息
     *
     * @param conversation      目标会话，Conversation对象
     * @param videoCompress     是否自压缩视频
     * @param callback          完成回调
     */
    @Deprecated("")
    fun sendToVideo(conversation: Conversation, videoCompress: VideoCompress?, callback: Callback<Message>?)

    fun sendToVideo(conversation: Conversation, videoCompress: VideoCompress?, nameAppender: SendNameAppender?, callback: Callback<Message>?)

    /**
     * Its callback is Callback<Message>, while the replacement overload below uses
     * Callback<Message?>, so implementers must match each signature's nullability exactly.
     */
    @Deprecated("")
    fun sendEncryptVideo(conversation: Conversation, videoCompress: VideoCompress?, uploader: Uploader?, callback: Callback<Message>?)

    fun sendEncryptVideo(conversation: Conversation, videoCompress: VideoCompress?, uploader: Uploader?, nameAppender: SendNameAppender?, callback: Callback<Message?>?)

    /**
     * 消息重发
     *
     * @param conversation 目标会话，Conversation对象
     * @param callback     完成回调
     */
    fun resend(conversation: Conversation, callback: Callback<Message>?)

    /**
     * 撤回消息
     *
     * @param callback 完成回调
     */
    fun recallMessage(callback: Callback<Void?>?)

    /**
     * 屏蔽消息
     * @param callback
     */
    fun shieldMessage(callback: Callback<Void?>?)

    /**
     * Takes the same Int form that shieldStatus() returns.
     */
    fun updateLocalShieldStatus(status: Int)

    /**
     * 是否能撤回本地消息
     *
     * @return
     */
    fun canRecall(): Boolean

    /**
     * 更新扩展字段
     *
     * @param extension
     */
    fun updateExtension(extension: Map<String?, String?>?)

    /**
     * 更新本地扩展字段
     *
     * @param key
     * @param value
     */
    fun updateLocalExtension(key: String, value: String?)

    fun updateLocalAtStatus(atMeStatusObjects: List<AtMeStatusObject>?)

    /**
     * The one-argument form has no notify flag; the overload below adds it.
     */
    fun updateLocalExtrasByKeys(extras: Map<String?, String?>?)

    fun updateLocalExtrasByKeys(extras: Map<String?, String?>?, notify: Boolean)

    fun updatePrivateExtension(key: String, value: String?)

    fun updatePrivateExtension(extras: Map<String?, String?>?)

    /**
     * @param tag
     */
    fun updatePrivateTag(tag: Long)

    fun privateTag(): Long

    fun updateLocalRecallStatus(recallStatus: Int)

    fun updateLocalExtras(extras: Map<String?, String?>?)

    fun isView(): Boolean

    fun read()

    fun read(forceLocalRead1st: Boolean)

    fun viewMessage()

    /**
     * Shares the callback type Callback<List<MessageReceiver>> with messageReceivers.
     */
    fun unreadMembers(callback: Callback<List<MessageReceiver>>?)

    fun delete(callback: Callback<Void?>?)

    fun isDecrypted(): Boolean

    fun isRead(): Boolean

    fun messageType(): MessageType

    /**
     * Unlike extension() and privateExtension(), this map itself is nullable, so callers must
     * null-check it before reading.
     */
    fun localExtras(): Map<String?, String?>?

    fun extension(): Map<String, String>

    fun privateExtension(): Map<String?, String?>

    fun privateExtension(key: String): String?

    fun status(): MessageStatus

    /**
     * Progress is an Int; this interface does not fix its range.
     */
    fun sendProgress(): Int

    fun creatorType(): CreatorType

    fun setConversation(conversation: Conversation)

    /**
     * 当前用户是否阅读了当前消息
     * 若没有充足的缓存，该接口会立即返回，详细信息需要使用unreadMembers
     * @return
     */
    fun iHaveRead(): Boolean

    /**
     * 当前页面所有人员是否阅读
     * 若没有充足的缓存，该接口会立即返回，详细信息需要使用unreadMembers
     * @return
     */
    fun allReceiversRead(): Boolean

    /**
     * 获取未读数，未处理
     * @return
     */
    fun unReadCount(): Int

    fun lastUpdateUnreadCount(): Long

    fun isAt(): Boolean

    fun isAtAll(): Boolean

    fun atOpenIds(): Map<Long, String>

    fun atStatusObjects(): List<AtMeStatusObject>

    fun shieldStatus(): Int

    fun receiverCount(): Int

    fun receiverUids(): List<Long>

    fun atOpenIdExList(): List<OpenIdExObject>

    fun recallStatus(): Int

    fun senderId(): Long

    fun messageReceivers(callback: Callback<List<MessageReceiver>>?)

    fun decrypt(): Boolean

    fun tryToDecryptSync(): Boolean

    fun tryToDecryptSync(ignoreUpdateLocal: Boolean): Boolean

    fun senderVersion(): Long

    /**
     * Combines uploader and nameAppender in one overload; the next one adds a TextTranslate, which
     * is non-null there, unlike the other two.
     */
    fun sendTo(conversation: Conversation, uploader: Uploader?, nameAppender: SendNameAppender?, callback: Callback<Message>?)

    fun sendTo(conversation: Conversation, uploader: Uploader?, nameAppender: SendNameAppender?, translator: TextTranslate, callback: Callback<Message>?)

    @Deprecated("")
    fun passSendTo(conversation: Conversation, callback: Callback<Message>?)

    /**
     * 透传转发，用于持久化消息的转发
     * @param conversation
     * @param nameAppender
     * @param callback
     */
    fun passSendTo(conversation: Conversation, nameAppender: SendNameAppender?, callback: Callback<Message>?)

    fun translateVoice(callback: Callback<Void?>?)


    /**
     * 消息发送状态标记
     *
     */
    enum class MessageStatus(private val type: Int) {
        // Codes 1 to 4 are contiguous; UNKNOWN uses -1 so it cannot collide with any listed status
        // code.
        OFFLINE(1), SENDING(2), SENT(3), DELETED(4),
        /**
         * 未知
         */
        UNKNOWN(-1);

        fun typeValue(): Int {
            return type
        }

        companion object {
            /**
             * Example: fromValue(3) walks OFFLINE, then SENDING, then matches SENT; fromValue(0)
             * matches nothing and returns UNKNOWN instead of throwing. Codes are distinct, so
             * entry order does not change the result.
             */
            fun fromValue(value: Int): MessageStatus {
                for (t in entries) {
                    if (t.typeValue() == value) {
                        return t
                    }
                }
                return UNKNOWN
            }
        }
    }

    /**
     * Codes are 1, 3 and 5 with gaps, so fromValue(2) or fromValue(4) falls through to UNKNOWN.
     */
    enum class MessageType(private val type: Int) {
        /**
         * 普通消息
         */
        COMMON(1),
        /**
         * 静默消息
         */
        SILENT(3),
        /**
         * 加密消息
         */
        ENCRYPT(5),
        /**
         * 未知
         */
        UNKNOWN(-1);

        fun typeValue(): Int {
            return type
        }

        companion object {
            fun fromValue(value: Int): MessageType {
                for (t in entries) {
                    if (t.typeValue() == value) {
                        return t
                    }
                }
                return UNKNOWN
            }
        }
    }

    enum class CreatorType(private val type: Int) {
        /**
         * 自己发的
         */
        SELF(1),

        /**
         * 系统发的
         */
        SYSTEM(2),

        /**
         * 未知类型
         */
        UNKNOWN(-1);

        fun typeValue(): Int {
            return type
        }

        companion object {
            /**
             * Example: fromValue(2) returns SYSTEM, while fromValue(0) or any unlisted code
             * returns UNKNOWN.
             */
            fun fromValue(value: Int): CreatorType {
                for (type in entries) {
                    if (type.typeValue() == value) {
                        return type
                    }
                }
                return UNKNOWN
            }
        }
    }

    /**
     * 已读未读枚举
     */
    enum class ReadStatus(private val type: Int) {
        /**
         * 未送达
         */
        UNDELIVERED(0),

        /**
         * 未读
         */
        UNREAD(1),

        /**
         * 已读
         */
        READ(2);

        /**
         * ReadStatus has no UNKNOWN entry, and its codes start at 0 rather than 1.
         */
        fun typeValue(): Int {
            return type
        }

        companion object {
            /**
             * Unmatched codes map to UNREAD, so fromValue(7) and fromValue(1) both return UNREAD,
             * and a bad code cannot be told apart from a genuine unread state; fromValue(0)
             * returns UNDELIVERED.
             */
            fun fromValue(value: Int): ReadStatus {
                for (type in entries) {
                    if (type.typeValue() == value) {
                        return type
                    }
                }
                return UNREAD
            }
        }
    }
}
