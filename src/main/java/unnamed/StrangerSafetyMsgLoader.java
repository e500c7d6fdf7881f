/*
 * Fetches the anti-harassment messages for a stranger conversation at most once per local
 * conversation and writes them into it locally. A flag in the conversation's local extras records
 * that the query was made, and a feature switch gates it. The search service's queryMessages does
 * the fetch, and each returned message is stored with sendToLocal.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;
import java.util.Map;

public class StrangerSafetyMsgLoader {
    /**
     * 为了获取防骚扰消息，需要调用此方法
     * 通过标记位确保一个本地会话只调用一次
     */
    public static void fetchStrangerSafetyMsgs(Activity activity, final Conversation conversation) {
        if (conversation == null) {
            return;
        }

        Map<String, String> localExtras = conversation.localExtras();
        boolean hasQueried = localExtras != null && TextUtils.equals(localExtras.get("getStrangerSaftyMsgs"), "1");
        if (hasQueried) {
            return;
        }
        // The switch is checked before the flag is written, so while it is closed the conversation
        // stays unmarked and a later call can still query.
        boolean openSwitchForStrangerSaftyMsgs = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_against_harassment");
        if (!openSwitchForStrangerSaftyMsgs) {
            return;
        }

        // The flag is set before the request, so a failed query is only logged and not retried for
        // this conversation.
        conversation.updateLocalExtras("getStrangerSaftyMsgs", "1");
        ConversationEntry conversationEntry = new ConversationEntry();
        conversationEntry.conversation = conversation;
        conversationEntry.type = 1;

        DataListener2<List<Message>> getMsgsForStrangerChatCb = new DataListener2<List<Message>>() {
            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onDataReceived(List<Message> data) {
                onMessagesReceived(data);
            }

            public void onMessagesReceived(List<Message> msgs) {
                if (msgs == null || msgs.isEmpty()) {
                    return;
                }

                for (Message fetchedMsg : msgs) {
                    fetchedMsg.sendToLocal(conversation, null);
                }
            }

            @Override
            public void onException(String errCode, String errMsg) {
                TraceLogger2.logError("im", null, TextHelper.concat("getMsgsForStrangerChat failed, code=",
                        errCode, ", reason=", errMsg));
            }
        };

        // The callback is wrapped by the event butler only while the activity is alive; otherwise
        // the plain listener is passed.
        if (ToastUtils5.isActivityAlive(activity)) {
            getMsgsForStrangerChatCb = (DataListener2<List<Message>>) ArtifactLocator.getEventButler()
                    .newCallback(getMsgsForStrangerChatCb, DataListener2.class, activity);
        }
        ServiceHub.getInstance().getSearchService().queryMessages(conversationEntry, getMsgsForStrangerChatCb);

    }

}
