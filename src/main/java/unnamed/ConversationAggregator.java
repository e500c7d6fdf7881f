package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Collects matching conversations under one aggregation conversation and keeps its
 * latest message and unread count in sync with them.
 */
public abstract class ConversationAggregator {

    protected abstract String getLogTag();
    private  List<Runnable> pendingTasks = new ArrayList<>();

    protected abstract String getCid();

    protected abstract void createConversation(Callback<Conversation> callBack);

    protected abstract void onConversationLoaded(Conversation cid, boolean justCreated);

    /**
     * 从列表中筛选出属于该聚合的会话
     * */
    protected abstract List<Conversation> filterCandidates(List<Conversation> conversations);

    public abstract boolean isCandidate(Conversation conversation);

    public abstract boolean isAggregated(Conversation conversation);

    protected abstract Conversation findAggregation(List<Conversation> conversations);

    private Map<String, Conversation> conversationMap = new HashMap<>();
    private Conversation aggregationConversation;
    private boolean loading;
    private Message latestMessage;
    private int unreadCount;
    private static HashSet<String> cidSet = new HashSet<>();
    private PreparedCallback<Conversation> getConversationCallback;
    private PreparedCallback<Conversation> createConversationCallback;

    public ConversationAggregator() {

    }

    public void addConversations(List<Conversation> rawCandidates) {
        reset();

        List<Conversation> candidates = filterCandidates(rawCandidates);
        if (candidates != null && !candidates.isEmpty()) {

            for (Conversation conversation : candidates) {
                if (conversation == null) {
                    continue;
                }
                conversationMap.put(conversation.conversationId(), conversation);
            }
            if (rawCandidates != null && !rawCandidates.isEmpty()) {
                rawCandidates.removeAll(candidates);
            }
        }

        if (!conversationMap.isEmpty()) {
            refreshOrLoad(false);
        }
    }

    /**
     * 加载聚合会话，当没有会话时，需要创建
     */
    private void loadConversation() {
        if (loading) {
            return;
        }

        if (aggregationConversation != null) {
            loading = false;
            onConversationReady(false);
            return;
        }

        loading = true;
        getConversationCallback = new CancelableCallback<Conversation>() {
            @Override
            public void handleSuccess(Conversation conversation) {
                if (conversation != null) {
                    loading = false;
                    aggregationConversation = conversation;
                    onConversationReady(false);
                } else {
                    TraceLogger2.logError("im", null, TextHelper.concat(getLogTag(), "getConversation cid:", getCid(), " is null, create it "));
                    createAggregationConversation();
                }
            }

            @Override
            public void handleException(String s, String s1) {
                loading = false;
                TraceLogger2.logError("im", null, TextHelper.concat(getLogTag(), "getConversation error, code:", s, ",msg:", s1));
            }

            @Override
            public void handleProgress(Conversation conversation, int i) {
            }
        };
        IMEngine.getIMService(ConversationService.class).getConversation(getConversationCallback, getCid());
    }

    private void onConversationReady(boolean justCreated) {
        if (!pendingTasks.isEmpty()) {
            for (Runnable task : pendingTasks) {
                if (task != null) {
                    task.run();
                }
            }
            pendingTasks.clear();
        }
        onConversationLoaded(aggregationConversation, justCreated);
    }

    /**
     * 创建独立的会话
     */
    private void createAggregationConversation() {
        createConversationCallback = new CancelableCallback<Conversation>() {
            @Override
            public void handleSuccess(Conversation conversation) {
                loading = false;
                if (conversation == null) {
                    TraceLogger2.logError("im", null, TextHelper.concat(getLogTag(), "createConversation cid:", getCid(), "return null"));
                    reportError(TextHelper.concat("createConversation cid:", getCid(), "return null"));
                } else {
                    aggregationConversation = conversation;
                    onConversationReady(true);
                }
            }

            @Override
            public void handleException(String s, String s1) {
                loading = false;
                reportError(TextHelper.concat("createConversation cid:", getCid(), "exception, code:", s, ",msg:", s1));
            }

            @Override
            public void handleProgress(Conversation conversation, int i) {

            }
        };

        createConversation(createConversationCallback);
    }

    public void reset() {
        conversationMap.clear();

        if (getConversationCallback != null) {
            getConversationCallback.onPrepare();
            getConversationCallback = null;
        }

        if (createConversationCallback != null) {
            createConversationCallback.onPrepare();
            createConversationCallback = null;
        }

        loading = false;
    }

    public void updateConversations(List<Conversation> conversations) {
        List<Conversation> sub = filterCandidates(conversations);
        Conversation agg = findAggregation(conversations);
        if (sub != null && !sub.isEmpty()) {
            putConversations(sub);
            conversations.removeAll(sub);
            refreshOrLoad(true);
        } else if (agg != null) {
            refreshOrLoad(false);
        }
    }

    private void putConversations(List<Conversation> sub) {
        if (sub != null && !sub.isEmpty()) {
            for (Conversation conversation : sub) {
                if (conversation != null && !TextUtils.isEmpty(conversation.conversationId())) {
                    conversationMap.put(conversation.conversationId(), conversation);
                }
            }
        }
    }

    /**
     * refresh all info, such as lastMessage, unreadCount or more
     */
    private void refreshResult(boolean changeVisibility) {
        if (aggregationConversation == null) {
            reportError(TextHelper.concat("refreshResultImpl but mAggregationConversation is null"));
        }

        if (updateLastMessageAndUnread()) {
            if (changeVisibility) {
                aggregationConversation.updateToVisible();
            }
            ConversationEventDispatcher.instance.notifyUnreadCountChanged(aggregationConversation);
            ConversationEventDispatcher.instance.notifyLatestMessageChanged(aggregationConversation);
        }
    }

    public void removeConversations(List<Conversation> rawCandidates) {
        final List<Conversation> sub = filterCandidates(rawCandidates);

        if (sub != null && !sub.isEmpty()) {
            for (Conversation conversation : sub) {
                if (conversation == null || TextUtils.isEmpty(conversation.conversationId())) {
                    continue;
                }
                if (conversationMap.containsKey(conversation.conversationId())) {
                    conversationMap.remove(conversation.conversationId());
                } else {
                    TraceLogger2.logError("im", null, TextHelper.concat("delete shopping conversation", conversation.conversationId(), ",but not record"));
                }
            }
            rawCandidates.removeAll(sub);
            refreshOrLoad(true);
        }
    }

    public void removeConversationsById(List<String> conversationKeyList) {
        if (conversationKeyList != null && !conversationKeyList.isEmpty()) {
            boolean removed = false;
            final Iterator<String> iterator = conversationKeyList.iterator();

            while(iterator.hasNext()) {
                final String conversationId = iterator.next();
                if (conversationMap.containsKey(conversationId)) {
                    conversationMap.remove(conversationId);
                    iterator.remove();
                    removed = true;
                }
            }

            if (removed) {
                refreshOrLoad(true);
            }
        }
    }

    public void syncConversations(List<Conversation> updatedConversations) {
        if (updatedConversations != null && !updatedConversations.isEmpty()) {
            boolean refresh = false;
            for (Conversation conversation : updatedConversations) {
                if (conversation == null || TextUtils.isEmpty(conversation.conversationId())) {
                    continue;
                }
                if (isCandidate(conversation)) {
                    conversationMap.put(conversation.conversationId(), conversation);
                    refresh = true;
                } else if (conversationMap.containsKey(conversation.conversationId())) {
                    conversationMap.remove(conversation.conversationId());
                    refresh = true;
                }
            }

            if (refresh) {
                refreshOrLoad(true);
            }
        }
    }

    public void onConversationsAdded(List<Conversation> updatedConversations) {
        putAndRefresh(updatedConversations);
    }

    public void onConversationsMoved(List<Conversation> updatedConversations) {
        putAndRefresh(updatedConversations);
    }

    public void onConversationsRemoved(List<Conversation> updatedConversations) {
        putAndRefresh(updatedConversations);
    }

    public void onConversationsUpdated(List<Conversation> updatedConversations) {
        putAndRefresh(updatedConversations);
    }

    private void putAndRefresh(List<Conversation> updatedConversations) {
        List<Conversation> sub = filterCandidates(updatedConversations);
        if (sub != null && !sub.isEmpty()) {
            putConversations(sub);
            updatedConversations.removeAll(sub);
            refreshOrLoad(true);
        }
    }

    public void clearAll() {
        reset();
        cidSet.clear();
    }

    private void refreshOrLoad(final boolean changeVisibility) {
        if (IMEngine.INSTANCE.getSwitchProxy().loadConversationsUseV3()) {
            return;
        }
        if (aggregationConversation != null) {
            refreshResult(changeVisibility);
        } else {
            pendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    refreshResult(changeVisibility);
                }
            });
            loadConversation();
        }
    }

    private void reportError(String info) {

        if (TextUtils.isEmpty(info)) {
            return;
        }

        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            throw new RuntimeException(TextHelper.concat(getLogTag(), info));
        } else {
            TraceLogger2.logError("im", null, info);
        }
    }

    public static void onCidReady(String cid) {

    }

    private boolean updateLastMessageAndUnread() {
        boolean refreshed = false;
        if (aggregationConversation != null) {
            if (conversationMap != null && !conversationMap.isEmpty() && conversationMap.values() != null && !conversationMap.values().isEmpty()) {
                unreadCount = 0;
                latestMessage = null;
                Collection<Conversation> conversations = conversationMap.values();
                for (Conversation conversation : conversations) {
                    if (conversation != null) {
                        int unreadCount4Conversation = 0;
                        if (conversation.isNotificationEnabled()) {
                            unreadCount4Conversation = conversation.unreadMessageCount();
                        }
                        unreadCount += unreadCount4Conversation;
                        Message message = conversation.latestMessage();
                        if (latestMessage == null) {
                            latestMessage = message;
                        } else if (message != null && message.createdAt() > latestMessage.createdAt()) {
                            latestMessage = message;
                        }
                    }
                }
                aggregationConversation.setLastMessage(latestMessage);
                aggregationConversation.setUnreadCount(unreadCount);
                refreshed = true;
            } else {
                latestMessage = null;
                unreadCount = 0;
                aggregationConversation.setLastMessage(latestMessage);
                aggregationConversation.setUnreadCount(unreadCount);
                refreshed = true;
            }
        }
        return refreshed;
    }

    public void onConversationAttached(Conversation conversation) {

    }

    public Message getLatestMessage() {
        return latestMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    protected Conversation getConversation4(String conversationId) {
        return conversationMap.get(conversationId);
    }


}
