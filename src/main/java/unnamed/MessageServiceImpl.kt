/*
 * Implements the wukong MessageService on top of the AIM message and conversation services.
 * Deletion and the at-me list fetch the AIM message service from AimServiceManager and fail with
 * code "400" when it is absent. AIM results go back through CallbackUtils.onSuccess or
 * ImUtils2.notifyError. Listener registration is delegated to MessageListenerManager, the registry
 * that MessageChangeNotifier reads when it relays change events. Sending first resolves the target
 * conversation through IMEngine, then sends each message on its own.
 */
package unnamed

import com.alibaba.android.ark.AIMConvGetConvListener
import com.alibaba.android.ark.AIMConversation
import com.alibaba.android.ark.AIMError
import com.alibaba.android.ark.AIMMessage
import com.alibaba.android.ark.AIMMsgContent
import com.alibaba.android.ark.AIMMsgDeleteLocalMsgListener
import com.alibaba.android.ark.AIMMsgDeleteMsgListener
import com.alibaba.android.ark.AIMMsgListLocalMsgsListener
import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils
import com.alibaba.wukong.idl.im.models.ContentModel
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.EncryptHelper
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageChangeListener
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.MessageListener
import com.alibaba.wukong.im.MessageProxy
import com.alibaba.wukong.im.MessageService
import com.alibaba.wukong.im.QuerySecretMsgReadStatusObject
import com.alibaba.wukong.im.RealtimeVoiceTranslateListener
import com.alibaba.wukong.im.SecretMsgReadStatusObject
import com.alibaba.wukong.im.SendNameAppender
import com.alibaba.wukong.im.VideoCompress
import com.alibaba.wukong.im.adapter.message.content.MessageContentImpl

class MessageServiceImpl : MessageService {

    override fun parseMessageContent(contentType: Int, contentJsonString: String): MessageContent {
        return MessageContentImpl(AIMMsgContent(null, null, null, null, null, null, null, null, null))
    }

    override fun setMessageEncryptHelper(helper: EncryptHelper) {

    }

    override fun combineForward(messages: MutableList<out Message>, toConversationId: String, senderNames: MutableMap<String, String>, contentModels: MutableMap<String, ContentModel>, callback: Callback<Message>) {

    }

    override fun combineForward(messages: MutableList<out Message>, toConversationId: String, senderNames: MutableMap<String, String>, callback: Callback<Message>) {

    }

    /**
     * Deletes from the local store through DeleteLocalMessage. removeMessages below does the same
     * through DeleteMessage.
     */
    override fun removeLocalMessages(callback: Callback<Void>, cid: String, vararg messageIds: Long) {
        // The listener is built before the service check. When the service is null, the listener
        // is never handed over, so only the "400" exception reaches the callback.
        val listener = object : AIMMsgDeleteLocalMsgListener() {
            override fun OnFailure(error: AIMError?) {
                // The AIM error is mapped by ImUtils2.notifyError. Success reports null because the
                // callback is typed Void.
                ImUtils2.notifyError(callback, error)
            }

            override fun OnSuccess() {
                CallbackUtils.onSuccess(callback, null)
            }

        }
        val service = AimServiceManager.instance.getMsgService()
        // Without the AIM message service the callback fails at once with code "400", and nothing
        // is deleted.
        if (service == null) {
            CallbackUtils.onException(callback, "400", "service is null")
            return
        }
        // The numeric ids are passed as strings, one per id and in the given order. For example,
        // ids 12 and 34 become "12" and "34".
        val keys = ArrayList<String>(messageIds.size)
        messageIds.forEach {
            keys.add(it.toString())
        }
        service.DeleteLocalMessage(cid, ArrayList(keys), listener)
    }

    override fun forwardMessages(conversation: Conversation, messages: MutableList<out Message>, callback: Callback<MutableList<Message>>) {

    }

    override fun getLocalMessages(cid: String, mids: MutableList<Long>): List<Message> {
        return emptyList()
    }

    override fun forwardWithTransform(message: Message, toConversationId: String, callback: Callback<Message>) {

    }

    override fun getLocalMessages(cid: String, mids: List<Long>, callback: Callback<MutableList<Message>>) {

    }

    override fun forwardWithTransformBatch(messages: MutableList<out Message>, toConversationId: String, callback: Callback<MutableList<Message>>) {

    }

    override fun listMessageByIds(msgIds: List<Long>, callback: Callback<MutableList<Message>>) {

    }

    override fun removeMessageChangeListener(listener: MessageChangeListener) {
        MessageListenerManager.instance.removeMessageChangeListener(listener)
    }

    override fun querySecretMsgReadStatus(queryObjectList: MutableList<QuerySecretMsgReadStatusObject>, callback: Callback<MutableList<SecretMsgReadStatusObject>>) {

    }

    /**
     * The messages that mention the signed-in user, newest first: count of them older than
     * cursor (a creation time; 0 starts from the newest).
     */
    override fun listAtMeMessages(cursor: Long, count: Int, callback: Callback<MutableList<Message>>) {
        val service = AimServiceManager.instance.getMsgService()
        if (service == null) {
            CallbackUtils.onException(callback, "400", "service is null")
            return
        }
        // The callback receives only the converted list; hasMore is not passed on.
        service.ListAtMeMessages(cursor, count, object : AIMMsgListLocalMsgsListener() {
            override fun OnSuccess(list: ArrayList<AIMMessage>, hasMore: Boolean) {
                val messages = MessageListConverter.toMessages(list).toMutableList()
                // attachConversations returns once GetConversations has been called. Its listener
                // may run after the callback already holds the list, and it then sets
                // conversations on these same message objects.
                attachConversations(list, messages)
                CallbackUtils.onSuccess(callback, messages)
            }

            override fun OnFailure(error: AIMError?) {
                ImUtils2.notifyError(callback, error)
            }
        })
    }

    /**
     * The at-me messages come from many conversations that the conversation cache may not hold
     * yet: those are fetched from the engine and set on their messages.
     */
    private fun attachConversations(list: List<AIMMessage>, messages: List<Message>) {
        // Indices pair list with messages, so the conversion must keep order and size. For
        // example, if messages 0 and 2 lack a conversation and both AIM messages have cid "a",
        // missing is ["a"], and the same cid is never fetched twice.
        val missing = ArrayList(list.indices.filter { messages[it].conversation() == null }.map { list[it].cid }.distinct())
        val service = AimServiceManager.instance.getConvService()
        // Nothing is fetched when every message already has a conversation or the conversation
        // service is absent.
        if (missing.isEmpty() || service == null) {
            return
        }
        service.GetConversations(missing, object : AIMConvGetConvListener() {
            override fun OnSuccess(convList: ArrayList<AIMConversation>) {
                val byCid = ImModelConverter.convertConversations(convList).associateBy { it.conversationId() }
                // Only messages still without a conversation are filled, so one set in the
                // meantime is kept. A cid absent from the result leaves its message unchanged.
                list.indices.forEach { i -> byCid[list[i].cid]?.let { if (messages[i].conversation() == null) messages[i].setConversation(it) } }
            }

            // A failed fetch is dropped here. It leaves those messages without a conversation and
            // never reaches the at-me callback.
            override fun OnFailure(error: AIMError?) {
            }
        })
    }

    override fun registRealTimeVoiceTranslateListener(listener: RealtimeVoiceTranslateListener) {

    }

    override fun unregistRealTimeVoiceTranslateListener(listener: RealtimeVoiceTranslateListener) {

    }

    /**
     * Same id conversion, null-service "400" path and error mapping as removeLocalMessages, but
     * deletion goes through DeleteMessage.
     */
    override fun removeMessages(callback: Callback<Void>, cid: String, vararg messageIds: Long) {
        val listener = object : AIMMsgDeleteMsgListener() {
            override fun OnFailure(error: AIMError?) {
                ImUtils2.notifyError(callback, error)
            }

            override fun OnSuccess() {
                CallbackUtils.onSuccess(callback, null)
            }
        }
        val service = AimServiceManager.instance.getMsgService()
        if (service == null) {
            CallbackUtils.onException(callback, "400", "service is null")
            return
        }
        val keys = ArrayList<String>(messageIds.size)
        messageIds.forEach {
            keys.add(it.toString())
        }
        service.DeleteMessage(cid, ArrayList(keys), listener)
    }

    override fun getLocalMessages(cid: String, minCreateAt: Long, msgType: IntArray, limit: Int, callback: Callback<MutableList<Message>>) {

    }

    override fun updateMsgAllRead(cid: String, messageList: MutableList<out Message>, callback: Callback<Void>) {

    }

    override fun refreshUnreadCount(cid: String, midList: MutableList<Long>) {

    }

    override fun insertLocalMessage(msg: Message) {

    }

    /**
     * Add and remove calls for both listener kinds go to MessageListenerManager. Its change
     * listeners are the ones MessageChangeNotifier calls with each event.
     */
    override fun addMessageChangeListener(listener: MessageChangeListener) {
        MessageListenerManager.instance.addMessageChangeListener(listener)
    }

    /** Each message goes to the conversation as its own send, answered to the callback at its index. */
    override fun sendMessages(messages: MutableList<out Message>, toConversationId: String, videoCompress: VideoCompress?, nameAppender: SendNameAppender, callbacks: MutableList<out Callback<Message>>) {
        // The conversation is resolved once through the wukong ConversationService, and sending
        // starts only after that lookup succeeds.
        IMEngine.getIMService(ConversationService::class.java).getConversation(object : Callback<Conversation> {
            override fun onSuccess(conversation: Conversation?) {
                // A null conversation is treated as a failure. It is routed to onException with
                // code "400", which reports it to every callback.
                conversation ?: return onException("400", "no conversation $toConversationId")
                // Callbacks pair with messages by index. getOrNull yields null beyond the callback
                // list, so with three messages and two callbacks the third is sent with no
                // callback. videoCompress is not passed to sendTo.
                messages.forEachIndexed { i, message -> message.sendTo(conversation, nameAppender, callbacks.getOrNull(i)) }
            }

            override fun onException(code: String?, reason: String?) {
                // A lookup failure fails all callbacks with the same code and reason, and no
                // message is sent.
                callbacks.forEach { CallbackUtils.onException(it, code, reason) }
            }

            override fun onProgress(data: Conversation?, progress: Int) {
            }
        }, toConversationId)
    }

    override fun clearMemoryCache() {

    }

    override fun removeMessageListener(listener: MessageListener) {
        MessageListenerManager.instance.removeMessageListener(listener)
    }

    override fun addMessageListener(listener: MessageListener) {
        MessageListenerManager.instance.addMessageListener(listener)
    }

    override fun setMessageProxy(proxy: MessageProxy) {

    }
}
