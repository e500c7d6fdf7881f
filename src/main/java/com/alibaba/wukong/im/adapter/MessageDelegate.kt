/*
 * Adapts an ark SDK AIMMessage to the wukong Message interface. The companion factories wrap the
 * SDK message in a MessageDelegate and attach it to a MessageImpl, or to an ExtendedMessage from
 * IMEngine.messageProxy when one is set. Read-only queries map straight onto fields of
 * mAIMMessage. Send, resend, delete, recall and read-status calls fetch the message service from
 * AimServiceManager and hand over a listener class that relays the SDK result to the caller's
 * Callback. The send, resend and local-send listeners replace mAIMMessage with the message the SDK
 * returns, so later queries see its updated ids and status.
 */
package com.alibaba.wukong.im.adapter

import com.alibaba.android.ark.AIMError
import com.alibaba.android.ark.AIMMessage
import com.alibaba.android.ark.AIMMsgDisplayStyle
import com.alibaba.android.ark.AIMMsgLocalExtensionUpdateInfo
import com.alibaba.android.ark.AIMMsgReSendMessage
import com.alibaba.android.ark.AIMMsgSendMessage
import com.alibaba.android.ark.AIMMsgSendMsgToLocalListener
import com.alibaba.android.ark.AIMMsgXpnPush
import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils
import com.alibaba.wukong.im.AtMeStatusObject
import com.alibaba.wukong.im.AudioStreamController
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ExtendedMessage
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.Message.CreatorType
import com.alibaba.wukong.im.Message.MessageStatus
import com.alibaba.wukong.im.Message.MessageType
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.MessageImpl
import com.alibaba.wukong.im.MessageReceiver
import com.alibaba.wukong.im.OpenIdExObject
import com.alibaba.wukong.im.SendNameAppender
import com.alibaba.wukong.im.TextTranslate
import com.alibaba.wukong.im.Uploader
import com.alibaba.wukong.im.VideoCompress
import com.alibaba.wukong.im.XPNInfo
import java.util.concurrent.ConcurrentHashMap
import unnamed.AimServiceManager
import unnamed.AtMessageUtils
import unnamed.ConversationManager
import unnamed.ImMessageHelper
import unnamed.ImUtils2
import unnamed.MessageConverter
import unnamed.MessageListConverter
import unnamed.UploadController

/**
 * Holds the SDK message plus values derived from it at construction; the private constructor means
 * instances come only from createMessage.
 */
class MessageDelegate private constructor(var mAIMMessage: AIMMessage) : Message {

    /**
     * Converted once in init from content and display style; replacing mAIMMessage later leaves
     * this field and mAtUidMap as they were.
     */
    private var mContent: MessageContent
    /**
     * Key/value store that lives only in this delegate; it is filled by putMemoryCache and never
     * passed to the SDK.
     */
    private var mMemoryCache = ConcurrentHashMap<String, String>()
    /**
     * Filled lazily by conversation().
     */
    private var mConversation: Conversation? = null
    /**
     * Reported by creatorType() unless the SDK marks the message with the system display style.
     */
    var createType: CreatorType = CreatorType.SELF
    /**
     * Mentioned uids taken from the converted content; atOpenIds, isAt and isAtAll all read this
     * map.
     */
    private val mAtUidMap: Map<Long, String>
    /**
     * When set, sendTo and sendToLocal attach a push payload built from it by buildAIMMsgXpnPush.
     */
    var xpnInfo: XPNInfo? = null

    init {
        val aimMessageContent = mAIMMessage.content
        val aimDisplayStyle = mAIMMessage.displayStyle
        mContent = MessageConverter.toMessageContent(aimMessageContent, aimDisplayStyle)
        mAtUidMap = AtMessageUtils.getAtUidMap(mContent)
    }

    companion object {
        /**
         * Returns a bare instance from the proxy when one is registered, otherwise a plain
         * MessageImpl; neither gets a delegate attached, and a proxy instance that is not a
         * MessageImpl makes the cast throw.
         */
        fun createEmptyMessage(): MessageImpl {
            var message = IMEngine.messageProxy
            var impl: MessageImpl? = if (message != null) {
                message.newInstance() as MessageImpl
            } else {
                MessageImpl()
            }
            return impl!!
        }

        /**
         * Every message built here carries a new delegate for the given SDK message, whichever
         * class the instance comes from.
         */
        fun createMessage(aimMessage: AIMMessage): MessageImpl {
            val message = IMEngine.messageProxy
            var impl: MessageImpl
            if (message != null) {
                val extendedMessage: ExtendedMessage = message.newInstance()
                extendedMessage.mMessageDelegate = MessageDelegate(aimMessage)
                // Runs after the delegate is attached, so the hook can already read the message
                // through it.
                extendedMessage.onCreateMessage()
                impl = extendedMessage as MessageImpl
            } else {
                impl = MessageImpl()
                impl.mMessageDelegate = MessageDelegate(aimMessage)
            }
            return impl
        }
    }

    /**
     * Equal only within the same conversation, and then either when both have the same positive
     * messageId or when sender and local id both match. An unsent message whose messageId is zero
     * or a negated positive local id fails the id test and falls through to the sender and local
     * id test.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is MessageDelegate) {
            if (other === this) return true
            other.mAIMMessage.cid == mAIMMessage.cid
                    && (other.messageId() > 0 && other.messageId() == messageId()
                    || other.senderId() == senderId()
                    && other.localId() == localId())
        } else {
            false
        }
    }

    /**
     * Uses only the conversation id, which both branches of equals require, so messages equal by
     * either branch share a hash code.
     */
    override fun hashCode(): Int {
        return mAIMMessage.cid.hashCode()
    }

    override fun getAudioStreamController(): AudioStreamController? {
        return null
    }

    override fun getUploadController(): UploadController? {
        return null
    }

    /**
     * An empty key is treated as absent and is not looked up.
     */
    override fun getMemoryCache(key: String): String? {
        return if (key.length == 0) null else mMemoryCache[key]
    }

    override fun getOffsetMessage(
        offset: Int,
        type: CreatorType,
        isContinued: Boolean,
        callback: Callback<Message>?
    ) {

    }

    override fun getRowId(): Long {
        return 0
    }

    /**
     * True once the SDK's unread count reaches zero; a negative count also counts as all read.
     */
    override fun allReceiversRead(): Boolean {
        return mAIMMessage.unreadCount <= 0
    }

    override fun atOpenIdExList(): List<OpenIdExObject> {
        return emptyList()
    }

    override fun atOpenIds(): Map<Long, String> {
        return mAtUidMap
    }

    override fun atStatusObjects(): List<AtMeStatusObject> {
        return emptyList()
    }

    /**
     * Allowed only for the current user's own message that reached SENT, is not already recalled,
     * and is younger than 24*60*60*1000 = 86,400,000 ms, one day; a message sent 23 hours ago
     * passes, one sent 25 hours ago does not.
     */
    override fun canRecall(): Boolean {
        return (senderId() == ImUtils2.getOpenId2()
                && status() == MessageStatus.SENT && recallStatus() != 1
                && ImMessageHelper.currentTime() - createdAt() < 24 * 60 * 60 * 1000)
    }

    /**
     * Does no comparison and always reports 1000 to the callback.
     */
    override fun compareOffset(message: Message, type: CreatorType, callback: Callback<Int>?) {
        CallbackUtils.onSuccess(callback, 1000)
    }

    override fun compareTo(other: Message): Int {
        if (this === other) {
            return 0
        }
        // The Long difference is reduced to its sign rather than converted to Int, which could
        // overflow for timestamps far apart; createdAt 1000 against 3000 gives -2000 and returns
        // -1.
        val ret = createdAt() - other.createdAt()
        return when {
            ret < 0 -> -1
            ret > 0 -> 1
            else -> 0
        }
    }

    override fun conversation(): Conversation? {
        // Looked up by conversation id on first use and cached; if the lookup returns null, it is
        // tried again on the next call.
        if (mConversation == null) {
            mConversation = ConversationManager.getInstance().getConversationById(mAIMMessage.cid)
        }
        return mConversation
    }

    override fun createdAt(): Long {
        return mAIMMessage.createdAt
    }

    override fun creatorType(): CreatorType {
        // The system display style overrides whatever createType holds.
        return if (mAIMMessage.displayStyle == AIMMsgDisplayStyle.DISPLAY_STYLE_SYSTEM) CreatorType.SYSTEM else createType
    }

    override fun decrypt(): Boolean {
        return false
    }

    override fun tryToDecryptSync(): Boolean {
        return false
    }

    override fun tryToDecryptSync(ignoreUpdateLocal: Boolean): Boolean {
        return false
    }

    override fun delete(callback: Callback<Void?>?) {
        // Without a message service the callback fails at once with code 400, the same pattern
        // used by every SDK-backed operation here; otherwise the single server id is deleted and
        // DeleteMessageListener reports back.
        val msgService = AimServiceManager.instance.getMsgService()
        if (msgService == null) {
            CallbackUtils.onException(callback, "400", "service is null")
            return
        }
        msgService.DeleteMessage(
            mAIMMessage.cid,
            arrayListOf(mAIMMessage.mid),
            DeleteMessageListener(callback)
        )
    }

    override fun extension(): Map<String, String> {
        // A missing extension map reads as empty.
        return mAIMMessage.extension ?: emptyMap()
    }

    override fun extension(key: String): String? {
        val extension = mAIMMessage.extension
        return extension?.get(key)
    }

    override fun iHaveRead(): Boolean {
        return mAIMMessage.isRead
    }

    override fun isAt(): Boolean {
        // True when the current user's open id is among the mentioned uids.
        return mAtUidMap.containsKey(ImUtils2.getOpenId2())
    }

    override fun isAtAll(): Boolean {
        // key under which an @all mention is stored
        return mAtUidMap.containsKey(10L)
    }

    override fun isDecrypted(): Boolean {
        return false
    }

    override fun isRead(): Boolean {
        return mAIMMessage.isRead
    }

    override fun isView(): Boolean {
        return true
    }

    override fun lastUpdateUnreadCount(): Long {
        return 0
    }

    override fun localExtras(): Map<String?, String?>? {
        // A missing local extension map reads as empty.
        return mAIMMessage.localExtension ?: emptyMap()
    }

    override fun localId(): String? {
        return mAIMMessage.localid
    }

    override fun messageContent(): MessageContent? {
        return mContent
    }

    /**
     * Prefers the server mid when it parses as a number: mid "12345" returns 12345.
     */
    override fun messageId(): Long {
        val midStr = mAIMMessage.mid
        var mid: Long? = null
        midStr?.let {
            // A mid that does not parse as a number falls through to the local id.
            mid = midStr.toLongOrNull()
            if (null != mid) return mid!!
        }

        // unsent messages fall back to the negated local id
        val localBid = mAIMMessage.localid
        val localBidLong = localBid?.toLongOrNull()
        // With no usable mid and localid "678" the result is -678; when neither parses, 0 is
        // returned.
        if (null != localBidLong) return - localBidLong

        return 0
    }

    override fun messageReceivers(callback: Callback<List<MessageReceiver>>?) {
        val msgService = AimServiceManager.instance.getMsgService()
        if (msgService == null) {
            CallbackUtils.onException(callback, "400", "service is null")
            return
        }
        // Queries the read status of this message by server id; ReadStatusListener converts the
        // result into receivers.
        msgService.ListMessagesReadStatus(
            mAIMMessage.cid,
            mAIMMessage.mid, ReadStatusListener(callback)
        )
    }

    override fun messageType(): MessageType {
        return MessageType.COMMON
    }

    override fun passSendTo(conversation: Conversation, callback: Callback<Message>?) {

    }

    override fun passSendTo(
        conversation: Conversation,
        nameAppender: SendNameAppender?,
        callback: Callback<Message>?
    ) {

    }

    override fun privateExtension(): Map<String?, String?> {
        return mAIMMessage.userExtension ?: emptyMap()
    }

    override fun privateExtension(key: String): String? {
        val userExtension = mAIMMessage.userExtension
        return userExtension?.get(key)
    }

    override fun privateTag(): Long {
        return 0
    }

    override fun putMemoryCache(key: String, value: String) {
        if (key.length == 0 || value.length == 0) {
            return
        }
        mMemoryCache[key] = value
    }

    override fun read() {
        // Delegates with forceLocalRead1st set to true.
        read(true)
    }

    override fun read(forceLocalRead1st: Boolean) {
        // Skips the SDK call for messages already read, still offline, sent by the current user,
        // or recalled, so only others' delivered messages are marked.
        if (isRead()
            || status() == MessageStatus.OFFLINE
            || ImUtils2.getOpenId2() == senderId()
            || recallStatus() == 1
        ) {
            return
        }
        val msgService = AimServiceManager.instance.getMsgService()
        // Marks this single server id as read with no listener, so the outcome is not reported;
        // without a service nothing happens.
        msgService?.UpdateMessageToRead(mAIMMessage.cid, arrayListOf(mAIMMessage.mid))
    }

    override fun recallMessage(callback: Callback<Void?>?) {
        val msgService = AimServiceManager.instance.getMsgService()
        if (msgService == null) {
            CallbackUtils.onException(callback, "400", "service is null")
            return
        }
        // Recalls by conversation id and server id; RecallMessageListener reports success with
        // null.
        msgService.RecallMessage(mAIMMessage.cid, mAIMMessage.mid, RecallMessageListener(callback))
    }

    override fun recallStatus(): Int {
        // Maps the SDK flag to 1 for recalled and 0 otherwise, the values that canRecall and read
        // compare against.
        return if (mAIMMessage.isRecall) 1 else 0
    }

    override fun receiverCount(): Int {
        return mAIMMessage.receiverCount
    }

    override fun receiverUids(): List<Long> {
        val receivers = mAIMMessage.receivers
        return when {
            // Each receiver's uid is converted to Long; a missing receiver list yields an empty
            // list.
            receivers != null -> receivers.map { it.uid.toLong() }
            else -> emptyList()
        }
    }

    override fun resetEncryptStatusAndContent(callback: Callback<Message?>?) {

    }

    override fun resend(conversation: Conversation, callback: Callback<Message>?) {
        val msgService = AimServiceManager.instance.getMsgService()
        if (msgService == null) {
            CallbackUtils.onException(callback, "400", "service is null")
            return
        }
        val resendMessageListener = ResendMessageListener(this, callback)
        // Keyed by the target conversation id and this message's local id, so no server id is
        // needed; on success ResendMessageListener swaps in the returned message.
        val reMessage = AIMMsgReSendMessage(conversation.conversationId(), mAIMMessage.localid, null)
        msgService.ResendMessage(reMessage, resendMessageListener, null)
    }

    override fun sendEncryptVideo(
        conversation: Conversation,
        videoCompress: VideoCompress?,
        uploader: Uploader?,
        callback: Callback<Message>?
    ) {

    }

    override fun sendEncryptVideo(
        conversation: Conversation,
        videoCompress: VideoCompress?,
        uploader: Uploader?,
        nameAppender: SendNameAppender?,
        callback: Callback<Message?>?
    ) {

    }

    override fun sendMsgHasSaveToLocal(
        conversation: Conversation,
        nameAppender: SendNameAppender,
        callback: Callback<Message?>?
    ) {

    }

    override fun sendProgress(): Int {
        return 0
    }

    override fun sendTo(conversation: Conversation, callback: Callback<Message>?) {
        val msgService = AimServiceManager.instance.getMsgService()
        if (msgService == null) {
            CallbackUtils.onException(callback, "400", "service is null")
            return
        }
        // An offline message already exists locally under its local id, so it is resent instead of
        // being sent again as a new message.
        if (status() == MessageStatus.OFFLINE) {
            resend(conversation, callback)
            return
        }
        val listener = SendMessageListener(this, callback)
        // Built from the argument conversation's id and this message's content, extension and
        // local extension; receivers are left null.
        val sendMessage = AIMMsgSendMessage(
            conversation.conversationId(),
            mAIMMessage.content,
            null,
            mAIMMessage.extension,
            mAIMMessage.localExtension,
            null,
            buildAIMMsgXpnPush()
        )
        // On success SendMessageListener replaces mAIMMessage with the message the SDK returns.
        msgService.SendMessage(sendMessage, listener, null)
    }

    /**
     * Returns null when xpnInfo is unset; otherwise the template id becomes a string and is paired
     * with the current user's nick.
     */
    fun buildAIMMsgXpnPush(): AIMMsgXpnPush? {
        if (xpnInfo == null) {
            return null
        }
        return AIMMsgXpnPush(
            xpnInfo!!.templateId.toString() + "",
            ImUtils2.getCurrentNick()
        )
    }

    override fun sendTo(
        conversation: Conversation,
        nameAppender: SendNameAppender?,
        callback: Callback<Message>?
    ) {
        // The name appender is not passed on; this overload behaves like the two-argument sendTo.
        sendTo(conversation, callback)
    }

    override fun sendTo(
        conversation: Conversation,
        uploader: Uploader?,
        callback: Callback<Message>?
    ) {
        // The uploader is not passed on; this behaves like the two-argument sendTo.
        sendTo(conversation, callback)
    }

    override fun sendTo(
        conversation: Conversation,
        uploader: Uploader?,
        nameAppender: SendNameAppender?,
        callback: Callback<Message>?
    ) {
        // Neither uploader nor name appender is passed on.
        sendTo(conversation, callback)
    }

    override fun sendTo(
        conversation: Conversation,
        uploader: Uploader?,
        nameAppender: SendNameAppender?,
        translator: TextTranslate,
        callback: Callback<Message>?
    ) {
        // Uploader, name appender and translator are not passed on.
        sendTo(conversation, callback)
    }

    /**
     * Stores the message through the SDK's local-send call instead of a network send; unlike
     * sendTo it uses the message's own cid rather than the conversation argument, and it includes
     * receivers.
     */
    override fun sendToLocal(conversation: Conversation, callback: Callback<Void?>?) {

        val sendMessageToLocalListener: AIMMsgSendMsgToLocalListener =
            object : AIMMsgSendMsgToLocalListener() {
                override fun OnFailure(error: AIMError?) {
                    ImUtils2.notifyError(callback, error)
                }

                // On success the stored message replaces mAIMMessage so later queries see it, and
                // the callback receives null; a null message leaves the delegate unchanged.
                override fun OnSuccess(aimMessage: AIMMessage?) {
                    // update
                    aimMessage?.let { mAIMMessage = it }
                    CallbackUtils.onSuccess(callback, null)
                }
            }

        val msgService = AimServiceManager.instance.getMsgService()
        if (msgService == null) {
            CallbackUtils.onException(callback, "400", "service is null")
            return
        }
        val sendMessage = AIMMsgSendMessage(
            mAIMMessage.cid,
            mAIMMessage.content,
            mAIMMessage.receivers,
            mAIMMessage.extension,
            mAIMMessage.localExtension,
            null,
            buildAIMMsgXpnPush()
        )
        msgService.SendMessageTolocal(sendMessage, sendMessageToLocalListener)
    }

    override fun sendToLocal(
        conversation: Conversation,
        updateLastMsg: Boolean,
        callback: Callback<Void?>?
    ) {
        // updateLastMsg is not passed on.
        sendToLocal(conversation, callback)
    }

    override fun sendToLocal(
        conversation: Conversation,
        updateLastMsg: Boolean,
        status: MessageStatus,
        callback: Callback<Void?>?
    ) {
        // Neither updateLastMsg nor status is passed on.
        sendToLocal(conversation, callback)
    }

    override fun sendToLocalAtTime(
        conversation: Conversation,
        createAt: Long,
        callback: Callback<Void?>?
    ) {
        // createAt is not passed on to the SDK.
        sendToLocal(conversation, callback)
    }

    override fun sendToLocalAtTime(
        conversation: Conversation,
        createAt: Long,
        updateLastMsg: Boolean,
        callback: Callback<Void?>?
    ) {
        // createAt and updateLastMsg are not passed on.
        sendToLocal(conversation, callback)
    }

    override fun sendToVideo(
        conversation: Conversation,
        videoCompress: VideoCompress?,
        callback: Callback<Message>?
    ) {
        // The video compressor is not passed on; this is an ordinary sendTo.
        sendTo(conversation, callback)
    }

    override fun sendToVideo(
        conversation: Conversation,
        videoCompress: VideoCompress?,
        nameAppender: SendNameAppender?,
        callback: Callback<Message>?
    ) {
        // The video compressor and name appender are not passed on.
        sendTo(conversation, callback)
    }

    override fun senderId(): Long {
        // Falls back to 0 when the sender or its uid is missing or the uid does not parse as a
        // number.
        return  mAIMMessage.sender?.uid?.toLongOrNull() ?: 0L
    }

    override fun senderVersion(): Long {
        return mAIMMessage.senderTag
    }

    override fun setConversation(conversation: Conversation) {

    }

    override fun setUploader(uploader: Uploader?) {

    }

    override fun status(): MessageStatus {
        // MessageListConverter maps the SDK status onto the wukong MessageStatus values.
        return MessageListConverter.toMessageStatus(mAIMMessage.status)
    }

    override fun tag(): Long {
        return 0
    }

    override fun translateVoice(callback: Callback<Void?>?) {
        // Always fails at once with an empty code and reason.
        callback?.onException("", "")
    }

    override fun unReadCount(): Int {
        return mAIMMessage.unreadCount
    }

    override fun unreadMembers(callback: Callback<List<MessageReceiver>>?) {
        val msgService = AimServiceManager.instance.getMsgService()
        if (msgService == null) {
            CallbackUtils.onException(callback, "400", "service is null")
            return
        }
        // Runs the same SDK read-status query as messageReceivers; only the listener class
        // differs.
        msgService.ListMessagesReadStatus(
            mAIMMessage.cid,
            mAIMMessage.mid,
            UnreadMembersListener(callback)
        )
    }

    override fun updateExtension(extension: Map<String?, String?>?) {

    }

    override fun updateLocalAtStatus(atMeStatusObjects: List<AtMeStatusObject>?) {

    }

    /**
     * Writes into the in-memory extension map of mAIMMessage, creating the map if it is absent;
     * nothing is sent to the SDK.
     */
    override fun updateLocalExtension(key: String, value: String?) {
        if (mAIMMessage.extension == null) mAIMMessage.extension = HashMap()
        mAIMMessage.extension.put(key, value)
    }

    override fun updateLocalExtras(extras: Map<String?, String?>?) {
        // Sends one update keyed by cid and local id, carrying a copy of the given map; nothing
        // happens for null extras or a missing service, and no listener reports the result.
        extras?.let {
            val msgService = AimServiceManager.instance.getMsgService()
            val msgUpdate = AIMMsgLocalExtensionUpdateInfo(
                mAIMMessage.cid,
                mAIMMessage.localid,
                HashMap(it)
            )
            msgService?.UpdateLocalExtension(ArrayList(listOf(msgUpdate)), null)
        }
    }

    override fun updateLocalExtrasByKeys(extras: Map<String?, String?>?) {
        updateLocalExtrasByKeys(extras, true)
    }

    override fun updateLocalExtrasByKeys(extras: Map<String?, String?>?, notify: Boolean) {
        // Null or empty input is ignored, so no empty update is sent.
        if (extras == null || extras.isEmpty()) return
        // When the message already has a local extension map, the new keys are merged into that
        // same map in place, so mAIMMessage shows them before the SDK update; otherwise a fresh
        // map is used. Incoming keys overwrite existing ones.
        var localExtension = mAIMMessage.localExtension ?: HashMap()
        localExtension.putAll(extras)
        updateLocalExtras(localExtension)
    }

    override fun updateLocalRecallStatus(recallStatus: Int) {

    }

    override fun updateLocalShieldStatus(status: Int) {

    }

    override fun updatePrivateExtension(key: String, value: String?) {
        // The value is dropped when the message has no user extension map.
        mAIMMessage.userExtension?.put(key, value)
    }

    override fun updatePrivateExtension(extras: Map<String?, String?>?) {

    }

    override fun updatePrivateTag(tag: Long) {

    }

    override fun viewMessage() {

    }

    override fun shieldMessage(callback: Callback<Void?>?) {
        // Always fails at once with an empty code and reason.
        callback?.onException("", "")
    }

    override fun shieldStatus(): Int {
        return 0
    }

}
