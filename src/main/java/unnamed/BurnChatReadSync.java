/*
 * Brings the read state of the current user's own messages in special-tag conversations up to date
 * with the server, gated by a per-org config switch. syncSecretReadStatus accepts one message or a
 * list and keeps only messages that the user sent, that have a positive id and that are not yet
 * read by all receivers. queryAndUpdateReadStatus turns these into read-status queries and keeps a
 * map from message id back to Message. When the async result arrives, every message the server
 * reports as read is marked all-read locally through updateMsgAllRead.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageService;
import com.alibaba.wukong.im.QuerySecretMsgReadStatusObject;
import com.alibaba.wukong.im.SecretMsgReadStatusObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BurnChatReadSync {

    /**
     * 判断是否开启了阅后即焚已读状态同步开关
     */
    public static boolean isSecretSyncReadEnabled(Conversation conversation) {
        // The switch is looked up with the org id derived from the conversation, so the behaviour
        // can differ between orgs.
        ContactInterface contactInterface = ContactInterface.getInterfaceImpl();
        return contactInterface.getConfigSwitch("secret_sync_read_status",
                ConversationUtils.getOrgIdOfConversation(conversation));
    }

    /**
     * 同步阅后即焚的已读状态
     */
    public static void syncSecretReadStatus(Conversation conversation, Object raw) {
        if(!isSecretSyncReadEnabled(conversation)){
            return;
        }
        if (null == conversation) {
            return;
        }
        //判断是否是阅后即焚会话
        if(!ChatUtil.isSpecialTagChat(conversation)){
            return;
        }
        if (null == raw) {
            return;
        }
        String cid = conversation.conversationId();
        List<Message> messageList = new ArrayList<Message>();
        // raw may be a single Message or a List. Non-Message list elements are dropped, and any
        // other type leaves the list empty, which returns early.
        if (raw instanceof Message) {
            messageList.add((Message) raw);
        } else if (raw instanceof List) {
            for (Object item : (List<Object>) raw) {
                if (null != item && item instanceof Message) {
                    messageList.add((Message)item);
                }
            }
        }

        if (null == messageList || messageList.isEmpty()) {
            return;
        }

        //筛选自己发送且对方尚未全部已读的消息
        Iterator<Message> iterator = messageList.iterator();
        while (iterator.hasNext()) {
            Message msg = iterator.next();
            // Removes messages sent by someone else, messages without a positive id (not yet
            // assigned by the server) and messages already read by everyone. For example, a
            // message of the user's own with id 0 is dropped.
            if (null == msg || msg.senderId() != UserEngineInterface.getInterfaceImpl().getCurrentUid() || !(msg.messageId() > 0)
                    || msg.allReceiversRead()) {
                iterator.remove();
            }
        }

        // Filtering can leave the list empty, and in that case the query method returns without a
        // request.
        queryAndUpdateReadStatus(cid, messageList);
    }

    /**
     * 请求服务端消息的已读状态，更新到本地
     */
    private static void queryAndUpdateReadStatus(final String cid, List<Message> messageList) {
        if (TextUtils.isEmpty(cid) || null == messageList || messageList.isEmpty()) {
            return;
        }

        final List<QuerySecretMsgReadStatusObject> queryData = new ArrayList<QuerySecretMsgReadStatusObject>();
        // Lets the server's reply, which carries only message ids, be mapped back to the local
        // Message objects. If two messages share an id, the later one replaces the earlier in this
        // map.
        final HashMap<Long, Message> queryMessages = new HashMap<Long, Message>();
        for (Message messageObject : messageList) {
            if (null != messageObject) {
                QuerySecretMsgReadStatusObject querySecretMsgReadStatusObject = new QuerySecretMsgReadStatusObject();
                querySecretMsgReadStatusObject.setMsgId(messageObject.messageId());
                // Every query entry uses the same open id, derived from the conversation id rather
                // than from the message.
                querySecretMsgReadStatusObject.setOpenId(ConversationUtils.getUidFromCid(cid));
                queryData.add(querySecretMsgReadStatusObject);
                queryMessages.put(querySecretMsgReadStatusObject.getMsgId(), messageObject);
            }
        }
        if (queryData.isEmpty()) {
            return;
        }

        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        sb.append(TextHelper.concat(new String[]{"BurnChatPatchUtils query status, cid:", cid, ",msgList:"}));
        for (QuerySecretMsgReadStatusObject item : queryData) {
            if (null != item) {
                sb.append(String.valueOf(item.getMsgId())).append(",");
            }
        }
        final MessageService messageService = IMEngine.getIMService(MessageService.class);
        // The request is async. cid, queryMessages and messageService are captured for use in the
        // callback.
        messageService.querySecretMsgReadStatus(queryData, new Callback<List<SecretMsgReadStatusObject>>() {
            @Override
            public void onProgress(List<SecretMsgReadStatusObject> data, int progress) {
                onQueryProgress(data, progress);
            }
            @Override
            public void onSuccess(List<SecretMsgReadStatusObject> data) {
                onQueryResult(data);
            }
            @Override
            public void onException(String errCode, String errMsg) {
                // A failed query is only logged, and no local state changes.
                TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"BurnChatPatchUtils query status, cid:", cid, ",query result exception, errCode", errCode, ",errMsg:", errMsg}));
            }

            public void onQueryResult(List<SecretMsgReadStatusObject> secretMsgReadStatusObjects) {
                // A null or empty reply is logged and nothing is updated.
                if (null == secretMsgReadStatusObjects || secretMsgReadStatusObjects.isEmpty()) {
                    TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"BurnChatPatchUtils query status, cid:", cid, ",query result list empty"}));
                    return;
                }

                DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
                sb.append(TextHelper.concat(new String[]{"BurnChatPatchUtils query status, cid:", cid, ",query result list:"}));
                    for (SecretMsgReadStatusObject item : secretMsgReadStatusObjects) {
                        if (null != item) {
                            sb.append("id:").append(String.valueOf(item.getMsgId())).append(",")
                                    .append("hasRead:").append(String.valueOf(item.hasRead())).append(",");
                        }
                    }
                TraceLogger2.logError("im", null, sb.toString());

                List<Message> updateList = new ArrayList<Message>();
                for (SecretMsgReadStatusObject item : secretMsgReadStatusObjects) {
                    // Only entries marked read whose id maps to a queried message are kept. Ids
                    // the server returns that were not queried are ignored.
                    if (null != item && item.hasRead()) {
                        Message messageObject = queryMessages.get(item.getMsgId());
                        if (null != messageObject) {
                            updateList.add(messageObject);
                        }
                    }
                }

                if (!updateList.isEmpty()) {
                    // A fresh builder is taken for the update log, so its text doesn't mix with
                    // the result list logged above.
                    sb = DDStringBuilderProxy.getDDStringBuilder();
                    sb.append(TextHelper.concat(new String[]{"BurnChatPatchUtils updateMsgAllRead status, cid:", cid, ",msgIdList:"}));
                    for (Message item : updateList) {
                        if (null != item) {
                            sb.append(String.valueOf(item.messageId())).append(",");
                        }
                    }
                    TraceLogger2.logError("im", null, sb.toString());
                    // Marks the selected messages as read by all in this conversation, with no
                    // completion callback.
                    messageService.updateMsgAllRead(cid, updateList, null);
                }
            }

            public void onQueryProgress(List<SecretMsgReadStatusObject> secretMsgReadStatusObjects, int i) {

            }
        });
    }
}
