/*
 * Receives the IM SDK's message events and passes them on to the app. Removed and added messages
 * are converted to Message objects on the calling thread, then delivered on the UI thread to every
 * listener registered in MessageListenerManager. Stored messages instead trigger a batched update
 * of local biz info through MessagesBizInfoPlugin.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.android.ark.AIMMessage
import com.alibaba.android.ark.AIMMsgBizInfo
import com.alibaba.android.ark.AIMMsgBizUpdateInfo
import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.android.ark.AIMMsgListener
import com.alibaba.android.ark.AIMMsgService
import com.alibaba.android.ark.AIMMsgUpdateMode
import com.alibaba.android.ark.AIMNewMessage
import com.alibaba.wukong.CallbackUtils
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageListener
import com.alibaba.wukong.plugin.MessagesBizInfoPlugin

class MessageSyncListener : AIMMsgListener() {
    override fun OnRemovedMessages(list: ArrayList<AIMMessage>?) {
        if (!list.isNullOrEmpty()) {
            val result: List<Message> = MessageListConverter.toMessages(list)
            // Conversion runs before posting, so the UI thread gets a ready list. The listeners
            // called are those registered when the posted block runs.
            CallbackUtils.runOnUiThread {
                MessageListenerManager.instance.getMessageListeners().forEach {
                    it.onRemoved(result)
                }
            }
        }
    }

    override fun OnAddedMessages(list: ArrayList<AIMNewMessage>?) {
        if (list?.isNotEmpty() == true) {
            val msgs: List<Message> = MessageListConverter.toMessagesFromNew(list)
            CallbackUtils.runOnUiThread {
                MessageListenerManager.instance.getMessageListeners().forEach {
                    // Added messages are always reported with DataType.NORMAL.
                    it.onAdded(msgs, MessageListener.DataType.NORMAL)
                }
            }
        }
    }


    override fun OnStoredMessages(list: ArrayList<AIMMessage>?) {
        updateLocalBizInfo(list)
    }

    /**
     * Builds one AIMMsgBizUpdateInfo for each qualifying message and sends them all in a single
     * UpdateLocalMessagesBizInfo call. Without a list or a message service it does nothing.
     */
    fun updateLocalBizInfo(list: ArrayList<AIMMessage>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        val msgService: AIMMsgService? = AimServiceManager.instance.getMsgService()
        if (msgService == null) {
            return
        }
        val arr = ArrayList<AIMMsgBizUpdateInfo>()
        val messages: List<Message?> = MessageListConverter.toMessages(list)
        messages.forEach { msg: Message? ->
            val content: com.alibaba.wukong.im.MessageContent? = msg?.messageContent()
            if (msg == null || content == null) {
                return@forEach
            }
            // AT消息、结构化消息、自定义消息，需要更新BizInfo
            if (!msg.atOpenIds().isNullOrEmpty() || content.type()
                == AIMMsgContentType.CONTENT_TYPE_STRUCT.value || content.type() == AIMMsgContentType.CONTENT_TYPE_CUSTOM.value) {
                // The plugin is looked up again for every qualifying message; if none is
                // registered, that message gets no update.
                val messageSyncPlugin: MessagesBizInfoPlugin? =
                    PluginManager.getInstance().getSinglePlugin(MessagesBizInfoPlugin::class.java)
                if (messageSyncPlugin != null) {
                    // An exception from the plugin drops only that message's update, and the rest
                    // of the batch still goes out.
                    try {
                        val tmpInfo: MessagesBizInfoPlugin.MsgBizUpdateInfo? = messageSyncPlugin.getUpdateInfo(msg)
                        if (tmpInfo != null) {
                            val info = AIMMsgBizUpdateInfo()

                            info.cid = msg.conversation()?.conversationId()
                            info.localid = msg.localId()
                            val updateMode: MessagesBizInfoPlugin.MsgBizUpdateInfo.MsgUpdateMode = tmpInfo.updateMode
                            // Plugin update modes and SDK update modes are matched by their
                            // numeric value.
                            info.updateMode = AIMMsgUpdateMode.forValue(updateMode.value)
                            // bizInfo is set only when the tag or the text is non-empty; otherwise
                            // the update carries just cid, localid and mode.
                            if (!TextUtils.isEmpty(tmpInfo.bizTag) || !TextUtils.isEmpty(tmpInfo.bizText)) {
                                val bizInfo = AIMMsgBizInfo()
                                bizInfo.bizTag = tmpInfo.bizTag
                                bizInfo.bizText = tmpInfo.bizText
                                info.bizInfo = bizInfo
                            }
                            arr.add(info)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
        // Nothing is sent when no message produced update info, and the call passes no callback.
        if (arr.isNotEmpty()) {
            msgService.UpdateLocalMessagesBizInfo(arr, null)
        }
    }
}
