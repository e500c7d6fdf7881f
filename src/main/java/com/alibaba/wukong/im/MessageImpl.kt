/*
 * Wraps another Message and forwards each Message call to the object held in mMessageDelegate, so
 * callers can hold a MessageImpl while the message behind it is set or swapped later. Each getter
 * returns the delegate's answer, or a fixed default when no delegate is set: false, 0, 0L, null,
 * an empty list or a new empty map. Each action, such as sending, reading, recalling or deleting,
 * is passed through unchanged and silently does nothing while the delegate is null, so any
 * callback given then is never called. Equality, hashing and ordering also follow the delegate.
 */
package com.alibaba.wukong.im

import com.alibaba.wukong.Callback
import unnamed.UploadController

/**
 * Open, so a subclass can override single members; an overridden member no longer reaches the
 * delegate unless the subclass calls it itself.
 */
open class MessageImpl : Message {

    /**
     * Holds the message every call is forwarded to; it can be set or replaced at any time, and
     * null makes the wrapper answer with defaults. Because equals and hashCode read it, changing
     * it while the wrapper sits in a hash-based set or map leaves the entry filed under its old
     * hash.
     */
    var mMessageDelegate: Message? = null // delegate

    // ------ Overridden Api of Message, forwarded to the delegate ------

    override fun isRead(): Boolean = mMessageDelegate?.isRead() ?: false

    override fun isView(): Boolean = mMessageDelegate?.isView() ?: false

    /**
     * No default object is built here: without a delegate the result is null, as for
     * getUploadController below.
     */
    override fun getAudioStreamController(): AudioStreamController? = mMessageDelegate?.getAudioStreamController()

    override fun getUploadController(): UploadController? = mMessageDelegate?.getUploadController()

    override fun isAt(): Boolean = mMessageDelegate?.isAt() ?: false

    override fun isAtAll(): Boolean = mMessageDelegate?.isAtAll() ?: false


    override fun isDecrypted(): Boolean = mMessageDelegate?.isDecrypted() ?: false

    /**
     * Two wrappers are equal when they are the same instance or when the other wrapper's delegate
     * equals this one's; a bare Message is never equal to a wrapper, even if it is this wrapper's
     * own delegate, since only a MessageImpl passes the type check.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is MessageImpl) {
            if (other === this) {
                true
            } else {
                // The test is called on the other wrapper's delegate, so when that delegate is
                // null the result is false even if this delegate is null too; two distinct
                // wrappers without delegates compare unequal.
                other.mMessageDelegate?.equals(mMessageDelegate) ?: false
            }
        } else {
            false
        }
    }

    /**
     * Kept in step with equals: wrappers with equal delegates share the delegate's hash, and a
     * wrapper with no delegate hashes to 0.
     */
    override fun hashCode() = mMessageDelegate?.hashCode() ?: 0

    /**
     * Returns the delegate's result, or false when there is none, so a caller cannot tell a false
     * from the delegate apart from a missing delegate.
     */
    override fun decrypt() = mMessageDelegate?.decrypt() ?: false

    /**
     * Returns 0L without a delegate; messageId, senderId, senderVersion, createdAt and tag below
     * fall back to the same 0L.
     */
    override fun getRowId() = mMessageDelegate?.getRowId() ?: 0L

    override fun conversation() = mMessageDelegate?.conversation()

    /**
     * The ?: Unit only gives the expression body its Unit type when the safe call yields null;
     * either way nothing happens without a delegate. The other expression-bodied actions below use
     * the same pattern.
     */
    override fun setConversation(conversation: Conversation) =
        mMessageDelegate?.setConversation(conversation) ?: Unit

    override fun messageId() = mMessageDelegate?.messageId() ?: 0L

    /**
     * Unlike messageId, localId has no default and is null without a delegate.
     */
    override fun localId() = mMessageDelegate?.localId()

    override fun resend(conversation: Conversation, callback: Callback<Message>?) =
        mMessageDelegate?.resend(conversation, callback) ?: Unit

    override fun sendTo(conversation: Conversation, callback: Callback<Message>?) =
        mMessageDelegate?.sendTo(conversation, callback) ?: Unit

    override fun sendTo(conversation: Conversation, nameAppender: SendNameAppender?, callback: Callback<Message>?) =
        mMessageDelegate?.sendTo(conversation, nameAppender, callback) ?: Unit

    override fun sendTo(conversation: Conversation, uploader: Uploader?, callback: Callback<Message>?) =
        mMessageDelegate?.sendTo(conversation, uploader, callback) ?: Unit

    override fun sendTo(conversation: Conversation, uploader: Uploader?, nameAppender: SendNameAppender?, callback: Callback<Message>?) =
        mMessageDelegate?.sendTo(conversation, uploader, nameAppender, callback) ?: Unit

    override fun sendTo(conversation: Conversation, uploader: Uploader?, nameAppender: SendNameAppender?, translator: TextTranslate, callback: Callback<Message>?) =
        mMessageDelegate?.sendTo(conversation, uploader, nameAppender, translator, callback) ?: Unit

    override fun sendToVideo(conversation: Conversation, videoCompress: VideoCompress?, callback: Callback<Message>?) =
        mMessageDelegate?.sendToVideo(conversation, videoCompress, callback) ?: Unit

    override fun sendToVideo(conversation: Conversation, videoCompress: VideoCompress?, nameAppender: SendNameAppender?, callback: Callback<Message>?) =
        mMessageDelegate?.sendToVideo(conversation, videoCompress, nameAppender, callback) ?: Unit


    /**
     * Block body with the same effect as the ?: Unit forms above: the call is skipped when there
     * is no delegate.
     */
    override fun sendEncryptVideo(conversation: Conversation, videoCompress: VideoCompress?, uploader: Uploader?, callback: Callback<Message>?) {
        mMessageDelegate?.sendEncryptVideo(conversation, videoCompress, uploader, callback)
    }

    /**
     * This overload takes a callback typed for a nullable Message, unlike the shorter one above;
     * it is handed on unchanged.
     */
    override fun sendEncryptVideo(conversation: Conversation, videoCompress: VideoCompress?, uploader: Uploader?, nameAppender: SendNameAppender?, callback: Callback<Message?>?) {
        mMessageDelegate?.sendEncryptVideo(conversation, videoCompress, uploader, nameAppender, callback)
    }

    override fun sendToLocal(conversation: Conversation, callback: Callback<Void?>?) =
        mMessageDelegate?.sendToLocal(conversation, callback) ?: Unit


    override fun sendToLocal(conversation: Conversation, updateLastMsg: Boolean, callback: Callback<Void?>?) {
        mMessageDelegate?.sendToLocal(conversation, updateLastMsg, callback)
    }

    override fun sendToLocal(conversation: Conversation, updateLastMsg: Boolean, status: Message.MessageStatus, callback: Callback<Void?>?) {
        mMessageDelegate?.sendToLocal(conversation, updateLastMsg, status, callback)
    }

    override fun sendToLocalAtTime(conversation: Conversation, createAt: Long, callback: Callback<Void?>?) =
        mMessageDelegate?.sendToLocalAtTime(conversation, createAt, callback) ?: Unit

    override fun sendToLocalAtTime(conversation: Conversation, createAt: Long, updateLastMsg: Boolean, callback: Callback<Void?>?) {
        mMessageDelegate?.sendToLocalAtTime(conversation, createAt, updateLastMsg, callback)
    }

    override fun sendMsgHasSaveToLocal(conversation: Conversation, nameAppender: SendNameAppender, callback: Callback<Message?>?) {
        mMessageDelegate?.sendMsgHasSaveToLocal(conversation, nameAppender, callback)
    }


    override fun passSendTo(conversation: Conversation, callback: Callback<Message>?) =
        mMessageDelegate?.passSendTo(conversation, callback) ?: Unit

    override fun passSendTo(conversation: Conversation, nameAppender: SendNameAppender?, callback: Callback<Message>?) =
        mMessageDelegate?.passSendTo(conversation, nameAppender, callback) ?: Unit

    /**
     * Reads as 0 without a delegate, the same as the counts in unReadCount and receiverCount
     * below.
     */
    override fun sendProgress() = mMessageDelegate?.sendProgress() ?: 0

    override fun senderId() = mMessageDelegate?.senderId() ?: 0L

    override fun senderVersion() = mMessageDelegate?.senderVersion() ?: 0L

    /**
     * Without a delegate the wrapper reports COMMON here, SELF as creator and, further down, SENT
     * as status, so code that branches on these values takes those paths.
     */
    override fun messageType(): Message.MessageType = mMessageDelegate?.messageType() ?: Message.MessageType.COMMON

    override fun creatorType(): Message.CreatorType = mMessageDelegate?.creatorType() ?: Message.CreatorType.SELF

    override fun createdAt() = mMessageDelegate?.createdAt() ?: 0L

    /**
     * Without a delegate nothing is cached: putMemoryCache drops the value and this returns null.
     */
    override fun getMemoryCache(key:String): String?  = mMessageDelegate?.getMemoryCache(key)

    override fun putMemoryCache(key:String, value:String) { mMessageDelegate?.putMemoryCache(key,value)}

    override fun lastUpdateUnreadCount() = mMessageDelegate?.lastUpdateUnreadCount() ?: 0L

    override fun unReadCount() = mMessageDelegate?.unReadCount() ?: 0

    override fun receiverCount() = mMessageDelegate?.receiverCount() ?: 0

    override fun read() = mMessageDelegate?.read() ?: Unit

    override fun read(forceLocalRead1st: Boolean) = mMessageDelegate?.read(forceLocalRead1st) ?: Unit

    /**
     * Both read checks answer false without a delegate.
     */
    override fun allReceiversRead() = mMessageDelegate?.allReceiversRead() ?: false

    override fun iHaveRead() = mMessageDelegate?.iHaveRead() ?: false

    override fun recallStatus() = mMessageDelegate?.recallStatus() ?: 0

    override fun delete(callback: Callback<Void?>?) {
        mMessageDelegate?.delete(callback)
    }

    override fun status(): Message.MessageStatus = mMessageDelegate?.status() ?: Message.MessageStatus.SENT

    override fun tag() = mMessageDelegate?.tag() ?: 0L

    override fun extension(key: String): String? = mMessageDelegate?.extension(key)

    /**
     * A new empty HashMap is built on each call without a delegate, so writes to the returned map
     * are not kept; updateExtension is the way to change extensions, and it is skipped in that
     * case too.
     */
    override fun extension(): Map<String, String> = mMessageDelegate?.extension() ?: HashMap<String, String>()

    override fun updateExtension(extension: Map<String?, String?>?) {
        mMessageDelegate?.updateExtension(extension)
    }

    override fun updateLocalExtension(key: String, value: String?) {
        mMessageDelegate?.updateLocalExtension(key, value)
    }

    override fun privateTag() = mMessageDelegate?.privateTag() ?: 0L

    override fun updatePrivateTag(tag: Long) {
        mMessageDelegate?.updatePrivateTag(tag)
    }

    override fun privateExtension(key: String): String? = mMessageDelegate?.privateExtension(key)

    override fun privateExtension(): Map<String?, String?> = mMessageDelegate?.privateExtension() ?: HashMap<String?, String?>()

    override fun updatePrivateExtension(key: String, value: String?) {
        mMessageDelegate?.updatePrivateExtension(key, value)
    }

    override fun updatePrivateExtension(extras: Map<String?, String?>?) {
        mMessageDelegate?.updatePrivateExtension(extras)
    }

    override fun unreadMembers(callback: Callback<List<MessageReceiver>>?) {
        mMessageDelegate?.unreadMembers(callback)
    }

    override fun messageContent(): MessageContent? = mMessageDelegate?.messageContent()

    override fun atOpenIds(): Map<Long, String> = mMessageDelegate?.atOpenIds() ?: HashMap<Long, String>()

    /**
     * Declared nullable, but the elvis replaces both a missing delegate and a null from the
     * delegate with a new empty map, so this never returns null.
     */
    override fun localExtras(): Map<String?, String?>? = mMessageDelegate?.localExtras() ?: HashMap<String?, String?>()

    override fun updateLocalExtras(extras: Map<String?, String?>?) {
        mMessageDelegate?.updateLocalExtras(extras)
    }

    override fun updateLocalExtrasByKeys(extras: Map<String?, String?>?) {
        mMessageDelegate?.updateLocalExtrasByKeys(extras)
    }

    override fun updateLocalExtrasByKeys(extras: Map<String?, String?>?, notify: Boolean) {
        mMessageDelegate?.updateLocalExtrasByKeys(extras, notify)
    }

    override fun updateLocalRecallStatus(recallStatus: Int) {
        mMessageDelegate?.updateLocalRecallStatus(recallStatus)
    }

    override fun messageReceivers(callback: Callback<List<MessageReceiver>>?) {
        mMessageDelegate?.messageReceivers(callback)
    }

    /**
     * The comparison and the offset lookup below happen only in the delegate; without one the
     * callback is never called, so a caller waiting on it gets no answer.
     */
    override fun compareOffset(message: Message, type: Message.CreatorType, callback: Callback<Int>?) {
        mMessageDelegate?.compareOffset(message, type, callback)
    }

    override fun getOffsetMessage(offset: Int, type: Message.CreatorType, isContinued: Boolean, callback: Callback<Message>?) {
        mMessageDelegate?.getOffsetMessage(offset, type, isContinued, callback)
    }

    override fun recallMessage(callback: Callback<Void?>?) {
        mMessageDelegate?.recallMessage(callback)
    }

    override fun canRecall(): Boolean = mMessageDelegate?.canRecall() ?: false

    override fun viewMessage() {
        mMessageDelegate?.viewMessage()
    }

    /**
     * Both overloads return false without a delegate; ignoreUpdateLocal in the second is passed
     * through as given.
     */
    override fun tryToDecryptSync(): Boolean {
        return mMessageDelegate?.tryToDecryptSync() ?: false
    }

    override fun tryToDecryptSync(ignoreUpdateLocal: Boolean): Boolean {
        return mMessageDelegate?.tryToDecryptSync(ignoreUpdateLocal) ?: false
    }

    override fun translateVoice(callback: Callback<Void?>?) {
        mMessageDelegate?.translateVoice(callback)
    }

    override fun shieldMessage(callback: Callback<Void?>?) {
        mMessageDelegate?.shieldMessage(callback)
    }

    override fun updateLocalShieldStatus(status: Int) {
        mMessageDelegate?.updateLocalShieldStatus(status)
    }

    override fun shieldStatus(): Int = mMessageDelegate?.shieldStatus() ?: 0

    /**
     * The three list getters fall back to emptyList(), a read-only list, while the map getters
     * above build a new HashMap.
     */
    override fun atOpenIdExList(): List<OpenIdExObject> = mMessageDelegate?.atOpenIdExList() ?: emptyList()

    override fun atStatusObjects(): List<AtMeStatusObject> = mMessageDelegate?.atStatusObjects() ?: emptyList()

    override fun receiverUids(): List<Long> = mMessageDelegate?.receiverUids() ?: emptyList()

    override fun updateLocalAtStatus(atMeStatusObjects: List<AtMeStatusObject>?) {
        mMessageDelegate?.updateLocalAtStatus(atMeStatusObjects)
    }

    override fun resetEncryptStatusAndContent(callback: Callback<Message?>?) {
        mMessageDelegate?.resetEncryptStatusAndContent(callback)
    }

    override fun setUploader(uploader: Uploader?) {
        mMessageDelegate?.setUploader(uploader)
    }

    /**
     * The order comes from this wrapper's delegate, with other passed as is, so other may itself
     * be a wrapper; without a delegate the result is 0, so the wrapper sorts as equal to every
     * message.
     */
    override fun compareTo(other: Message): Int {
        return mMessageDelegate?.compareTo(other) ?: 0
    }
}
