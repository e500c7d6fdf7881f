/*
 * Connects plugin dispatch to the IM SDK's message hooks: each AIMMessage is wrapped as a Message
 * with MessageDelegate.createMessage and handed to PluginDispatcher. Before sending, the plugin's
 * outcome is turned back into the SDK's success or failure callback. Before receiving or querying,
 * the hook returns the messages that the dispatcher flags.
 */
package unnamed

import com.alibaba.android.ark.AIMErrDomain
import com.alibaba.android.ark.AIMError
import com.alibaba.android.ark.AIMMessage
import com.alibaba.android.ark.AIMMsgHookPreSendMsgListener
import com.alibaba.android.ark.AIMMsgHookPreSendMsgResult
import com.alibaba.android.ark.AIMMsgServiceHook
import com.alibaba.android.ark.AIMMsgXpnPush
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.XPNInfo
import com.alibaba.wukong.im.adapter.MessageDelegate
import unnamed.PluginDispatcher.dispatchIntercept
import unnamed.PluginDispatcher.dispatchReceive
import unnamed.PluginDispatcher.dispatchSend

class MessageSendHook : AIMMsgServiceHook() {

    override fun PreSendMessage(
            message: AIMMessage,
            listener: AIMMsgHookPreSendMsgListener?
    ) {
        // On success the callback sends back the original AIMMessage, with push info only when
        // xpnInfo is given, built from its template id and the current nick. On error it wraps the
        // code as a client-domain AIMError, using reason for both text fields.
        val dispatchSend = dispatchSend(MessageDelegate.createMessage(message), object : MessageListener3 {

            override fun onMessageSent(
                    backmessage: Message?,
                    xpnInfo: XPNInfo?,
                    saveToDB: Boolean
            ) {
                var xpnPushInfo: AIMMsgXpnPush? = null
                if (xpnInfo != null) {
                    xpnPushInfo = AIMMsgXpnPush(xpnInfo.templateId.toString(), ImUtils2.getCurrentNick())
                }
                listener?.OnSuccess(
                        AIMMsgHookPreSendMsgResult(
                                message,
                                xpnPushInfo
                        ), saveToDB
                )
            }

            override fun onError(
                    errorCode: Int,
                    reason: String?
            ) {
                val error = AIMError(
                        AIMErrDomain.AIM_ERR_DOMAIN_CLIENT,
                        errorCode,
                        reason,
                        reason,
                        "",
                        ""
                )
                listener?.OnFailure(error)
            }
        })
        // On a false return the hook reports success itself, with the unchanged message, no push
        // info and saveToDB true.
        if (!dispatchSend) {
            listener?.OnSuccess(AIMMsgHookPreSendMsgResult(message, null), true)
        }
    }

    override fun PreReceiveMessage(
            list: ArrayList<AIMMessage>
    ): ArrayList<AIMMessage> {
        val interceptList = ArrayList<AIMMessage>()
        // associateBy maps each wrapped Message to its AIMMessage in input order. The returned
        // list holds only the messages for which dispatchIntercept returned true, in that same
        // order.
        list.associateBy {
            MessageDelegate.createMessage(it)
        }.forEach {
            if (dispatchIntercept(it.key)) {
                interceptList.add(it.value)
            }
        }
        return ArrayList(interceptList)
    }

    override fun PreQueryMessage(list: ArrayList<AIMMessage>): ArrayList<AIMMessage> {
        val interceptList = ArrayList<AIMMessage>()
        // Uses the same filtering as PreReceiveMessage, but dispatchReceive makes the decision.
        list.associateBy {
            MessageDelegate.createMessage(it)
        }.forEach {
            if (dispatchReceive(it.key)) {
                interceptList.add(it.value)
            }
        }
        return ArrayList(interceptList)
    }
}
