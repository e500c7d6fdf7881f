/*
 * Sends in-process broadcasts for the chat input through LocalBroadcastManager: a map of mentioned
 * user id to nickname, a request to clear the input box, and a message update notice.
 * sendAtMapBroadcastByUid builds the map, either directly for the single id 10 or through the
 * ConversationUtils.fetchAtMap callback. It then hands the map to sendAtMapBroadcast, which
 * packages it with the conversation id and details taken from the calling screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkim.activities.ConversationMembersActivity;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * (IM)发送广播相关工具类
 */
public class IMBroadcastUtils {

    /**
     * 通过uid列表获取对应的@昵称并发送广播
     *
     * @param context      上下文
     * @param conversation 会话
     * @param contactIds   uid列表
     */
    public static void sendAtMapBroadcastByUid(final Context context, final Conversation conversation,
                                               List<Long> contactIds) {
        // Nothing is broadcast for a null conversation or an empty id list; the case is only
        // logged.
        if (conversation == null || ListUtils.isNullOrEmpty(contactIds)) {
            ImLogger.logWithTag("IMBroadcastUtils", "sendAtMapBroadcastByUid conversation == null or CollectionUtils.isEmpty(uidList)");
            return;
        }

        // Only a list holding exactly the id 10 takes this synchronous path, keyed by the string
        // "10" with the at_all_nick text; 10 mixed with other ids goes through fetchAtMap.
        if (contactIds.size() == 1 && contactIds.get(0) == 10) {//@所有人
            Map<String, String> atMap = new HashMap<>();
            atMap.put(String.valueOf(10), context.getString(R.string.at_all_nick));
            sendAtMapBroadcast(context, conversation.conversationId(), atMap);
        } else {
            // The broadcast is sent later from the callback; onException only logs, so no
            // broadcast is sent on failure.
            ConversationUtils.fetchAtMap(conversation, contactIds, new DataListener2() {
                @Override
                public void onProgress(Object data, int progress) {

                }

                @Override
                public void onDataReceived(Object data) {
                    // Unchecked cast: the callback data is taken to be a Map of String to String.
                    onAtMapReceived((Map<String, String>) data);
                }

                public void onAtMapReceived(Map<String, String> map) {
                    sendAtMapBroadcast(context, conversation.conversationId(), map);
                }

                @Override
                public void onException(String code, String msg) {
                    ImLogger.logWithTag("IMBroadcastUtils", TextHelper.concat("sendAtMapBroadcastByUid code = ", code, ", msg = ", msg));
                }
            });

        }
    }

    /**
     * 发送@map广播
     *
     * @param context         上下文
     * @param conversationsId 群cid
     * @param atMap           数据
     */
    public static void sendAtMapBroadcast(Context context, String conversationsId, Map atMap) {
        // A null context logs and sends nothing.
        if (context == null) {
            ImLogger.logWithTag("IMBroadcastUtils", "sendAtMapBroadcastByUid context == null");
            return;
        }
        Intent intent = new Intent("com.workapp.choose.people.from.group.member");
        Bundle data = new Bundle();
        data.putString("conversation_id", conversationsId);
        intent.putExtras(data);
        intent.putExtra("activity_identify", "ACTIVITY_IDENTIFY_AT_MAP");
        // Only a HashMap is attached; any other Map type leaves the broadcast without the mention
        // map extra.
        if (atMap instanceof HashMap) {
            intent.putExtra("ACTIVITY_INTENT_AT_MAP", (HashMap) atMap);
        }
        // 透传调用方的回调id
        if (context instanceof Activity && ((Activity) context).getIntent() != null) {
            String callbackId = ((Activity) context).getIntent().getStringExtra("im_callback_id");
            intent.putExtra("im_callback_id", callbackId);
        }
        // The mention seed is added only when the sender is a ConversationMembersActivity.
        if (context instanceof ConversationMembersActivity) {
            long atSeed = ((ConversationMembersActivity) context).getAtSeed();
            intent.putExtra("intent_key_at_seed", atSeed);
        }
        // Local delivery: only receivers registered with LocalBroadcastManager in this process get
        // it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 发送清空输入框内容的广播
     */
    public static void sendClearEditTextBroadcast(Context context) {
        // Carries no extras, so receivers act on the action string alone.
        Intent intent = new Intent("intent_action_clear_edit_text_content");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendMsgUpdateBroadcast(Context context) {
        Intent intent = new Intent("com.workapp.msg.update");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


}
