/*
 * Starts a reply to a message by resolving the sender's display name and sending a local broadcast
 * with action intent_action_show_markdown_response. handle reads the sender profile from cache and
 * asks NameInterface for the name under the AT_CONTENT name scheme. Both the success and error
 * callbacks call sendReplyBroadcast, so a failed name lookup never stops the reply. Optional send
 * text, the append-at flag and an at-uid map come from the setters and travel in the intent, and
 * subclasses may add extras through fillIntent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;

/**
 * 回复
 *
 */
public class ReplyMenuAction implements ChatMenuHandler {

    private String sendText;
    /**
     * This is sent as true in the intent unless setNeedAppendAtInfo(false) is called first.
     */
    private boolean needAppendAtInfo = true;
    private HashMap<Long, String> atUidMap;

    @Override
    public final void handle(final Context context, Conversation c, Message message, long startConvTime, MenuPopupConfig menuPopupConfig, MenuItem2 menuObject) {
        if (message == null || context == null || !(context instanceof Activity) || c == null) {
            return;
        }
        ChatTrackingUtils.trackClick(c, "more_reply_click");
        // The profile comes from the cache only and may be null. It is used only when the resolved
        // name is empty.
        final UserProfileObject user = ContactInterface.getInterfaceImpl().getUserProfileFromCache(message.senderId());

        // The name scheme is taken from the message's own conversation, while the lookup below
        // uses the conversation and org ids of c.
        DingtalkBaseConsts.NAME_SCHEME nameScheme = ConversationUtils.getNameScheme(message.conversation(), DingtalkBaseConsts.NAME_SCHEME_CATEGORY.AT_CONTENT);

        Callback<CorpUser> nameCallback = ArtifactLocator.newCallback(new Callback<CorpUser>() {
            @Override
            public void onSuccess(CorpUser nameWrapper) {
                sendReplyBroadcast(context, nameWrapper, user, message, startConvTime);
            }

            @Override
            public void onProgress(CorpUser nameWrapper, int progress) {
                // do nothing
            }

            @Override
            public void onException(String code, String reason) {
                //忽略错误，继续流程
                TraceLogger2.logError("im", null, TextHelper.concat("[MenuReplyHandler] handle error, errCode:", code, ",errMsg:", reason));
                sendReplyBroadcast(context, null, user, message, startConvTime);
            }
        }, Callback.class, (Activity) context);
         // 获取name的Wraper对象 , 返回结果会在nameCallback的回调
         NameInterface.getInterfaceImpl().getNameToShow(c.conversationId(),
                 ConversationUtils.getOrgIdOfConversation(c), message.senderId(), nameScheme, nameCallback);
    }

    protected void sendReplyBroadcast(Context context, CorpUser nameWrapper, UserProfileObject user, Message message, long startConvTime) {
        String name = "";
        // The resolved name is preferred. If the lookup failed or returned an empty name, the
        // alias from the cached profile is used instead.
        if (nameWrapper != null && !TextUtils.isEmpty(nameWrapper.getName())) {
            name = nameWrapper.getName();
        } else {
            name = ContactInterface.getInterfaceImpl().getAlias(user);
        }
        // 发送本地广播
        Intent intent = new Intent("intent_action_show_markdown_response");
        intent.putExtra("message", message);
        intent.putExtra("user_name", name);
        intent.putExtra("send_text", sendText);
        intent.putExtra("intent_key_need_append_at_info", needAppendAtInfo);
        intent.putExtra("intent_key_at_uid_map", atUidMap);
        // startConvTime travels unchanged as the menu seed extra.
        intent.putExtra("intent_key_menu_seed", startConvTime);
        // This is called last, so a subclass may overwrite any extra set above.
        fillIntent(intent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * insert extra data into intent
     * @param intent
     */
    protected void fillIntent(Intent intent) {

    }

    /**
     * The setters must run before the name callback fires, because the broadcast reads these
     * fields at that point.
     */
    public void setSendText(String sendText) {
        this.sendText = sendText;
    }

    public void setNeedAppendAtInfo(boolean needAppendAtInfo) {
        this.needAppendAtInfo = needAppendAtInfo;
    }

    public void setAtUidMap(HashMap<Long, String> atUidMap) {
        this.atUidMap = atUidMap;
    }
}
