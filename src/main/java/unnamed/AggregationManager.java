/*
 * Holds a lazily created singleton that owns a list of conversation aggregators and keeps them fed
 * from the IM conversation service. Construction builds the aggregators through AggregationFactory
 * and then registers two listeners, whose callbacks hand each event's list to every aggregator in
 * turn. Queries such as the aggregated last message and unread count scan the list and answer from
 * the first aggregator that claims the conversation, falling back to the caller's default. refresh
 * rebuilds the list and destroy empties it. The listeners stay registered, and every callback
 * returns early while the list is empty.
 */
package unnamed;

import com.alibaba.android.dingtalkim.imtools.aggregation.AggregationType;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 聚合管理
 */
public class AggregationManager {

    /**
     * volatile so that the double-checked read in getInstance never sees a partly constructed
     * manager.
     */
    private static volatile AggregationManager instance;

    /**
     * Copy-on-write, so listener callbacks and query loops iterate a snapshot. A refresh or
     * destroy from another thread can clear and refill the list without throwing
     * ConcurrentModificationException in a loop already running. Insertion order decides which
     * aggregator wins in the first-match queries.
     */
    private List<ConversationAggregator> aggregations = new CopyOnWriteArrayList<>();

    private AggregationManager() {
        // 初始化所有聚合对象
        initAggregations();
        // Runs after initAggregations, so the list is already filled when the service can call
        // back. Registering first would let early events hit the empty-list check and be dropped.
        registerListeners();
    }

    /**
     * Adds aggregators in the order Shopping, CampusHr, CampusStudent. refresh calls this again
     * only after clearing, because calling it on a non-empty list would add each aggregator a
     * second time.
     */
    private void initAggregations() {
        // 购物类会话聚合
        ConversationAggregator taobaoAggregation = AggregationFactory.create(AggregationType.Shopping);
        // The factory returns null for an unmapped type. Skipping null keeps every loop below from
        // calling a method on a null element.
        if (taobaoAggregation != null) {
            aggregations.add(taobaoAggregation);
        }

        // hr会话聚合
        ConversationAggregator hrAggregation = AggregationFactory.create(AggregationType.CampusHr);
        if (hrAggregation != null) {
            aggregations.add(hrAggregation);
        }

        ConversationAggregator studentAggregation = AggregationFactory.create(AggregationType.CampusStudent);
        if (studentAggregation != null) {
            aggregations.add(studentAggregation);
        }
    }

    public static AggregationManager getInstance() {
        // The first, unlocked check avoids taking the lock once the instance exists. The second
        // check, inside the lock, stops two threads that both saw null from each building a
        // manager and registering the listeners twice.
        if (instance == null) {
            synchronized (AggregationManager.class) {
                if (instance == null) {
                    instance = new AggregationManager();
                }
            }
        }
        return instance;
    }

    public Message getAggregatedLastMessage(Conversation c, Message defaultMessage) {
        // v3版本的会话不在此处聚合
        if (IMEngine.INSTANCE.getSwitchProxy().loadConversationsUseV3()) {
            return defaultMessage;
        }

        if (aggregations.isEmpty()) {
            return defaultMessage;
        }

        // First match wins. For a conversation claimed by more than one aggregator, the one added
        // earliest in initAggregations supplies the message.
        for (ConversationAggregator aggregation : aggregations) {
            if (aggregation.isAggregated(c)) {
                return aggregation.getLatestMessage();
            }
        }
        return defaultMessage;
    }

    public int getAggregatedUnreadCount(Conversation c, int defaultUnreadCount) {
        // v3版本的会话不在此处聚合
        if (IMEngine.INSTANCE.getSwitchProxy().loadConversationsUseV3()) {
            return defaultUnreadCount;
        }

        if (aggregations.isEmpty()) {
            return defaultUnreadCount;
        }

        for (ConversationAggregator aggregation : aggregations) {
            if (aggregation.isAggregated(c)) {
                // The result is the aggregator's count, not the conversation's. For example, with
                // a default of 2 and a matching aggregator reporting 7, the method returns 7.
                return aggregation.getUnreadCount();
            }
        }
        return defaultUnreadCount;
    }

    /**
     * Forwards add, remove and refresh events to every aggregator. Each callback builds one list
     * through ListUtils.copyIfNotEmpty and passes that same list to all aggregators.
     */
    private ConversationListener conversationListener = new ConversationListener() {
        @Override
        public void onAdded(List<Conversation> list) {
            if (aggregations.isEmpty()) {
                return;
            }

            List<Conversation> conversationList = ListUtils.copyIfNotEmpty(list);
            for (ConversationAggregator aggregation : aggregations) {
                aggregation.updateConversations(conversationList);
            }
        }

        @Override
        public void onRemoved(List<Conversation> list) {
            if (aggregations.isEmpty()) {
                return;
            }

            List<Conversation> conversationList = ListUtils.copyIfNotEmpty(list);
            for (ConversationAggregator aggregation : aggregations) {
                aggregation.removeConversations(conversationList);
            }
        }

        @Override
        public void onRefreshed(List<Conversation> list) {
            if (aggregations.isEmpty()) {
                return;
            }

            List<Conversation> conversationList = ListUtils.copyIfNotEmpty(list);
            for (ConversationAggregator aggregation : aggregations) {
                aggregation.addConversations(conversationList);
            }
        }
    };

    /**
     * Each change event goes to its own aggregator method: latest-message changes to
     * onConversationsAdded, unread-count changes to onConversationsRemoved, draft changes to
     * onConversationsUpdated, tag changes to syncConversations and notification changes to
     * onConversationsMoved. Group removal passes conversation ids rather than conversations.
     */
    private ConversationChangeListener conversationChangeListener = new ConversationChangeListener() {
        @Override
        public void onLatestMessageChanged(List<Conversation> list) {
            if (aggregations.isEmpty()) {
                return;
            }

            List<Conversation> conversationList = ListUtils.copyIfNotEmpty(list);
            for (ConversationAggregator aggregation : aggregations) {
                aggregation.onConversationsAdded(conversationList);
            }
        }

        @Override
        public void onUnreadCountChanged(List<Conversation> list) {
            if (aggregations.isEmpty()) {
                return;
            }

            List<Conversation> conversationList = ListUtils.copyIfNotEmpty(list);
            for (ConversationAggregator aggregation : aggregations) {
                aggregation.onConversationsRemoved(conversationList);
            }
        }

        @Override
        public void onDraftChanged(List<Conversation> list) {
            if (aggregations.isEmpty()) {
                return;
            }

            List<Conversation> conversationList = ListUtils.copyIfNotEmpty(list);
            for (ConversationAggregator aggregation : aggregations) {
                aggregation.onConversationsUpdated(conversationList);
            }
        }

        @Override
        public void onGroupRemoved(List<String> list) {
            if (aggregations.isEmpty()) {
                return;
            }

            List<String> cidList = ListUtils.copyIfNotEmpty(list);
            for (ConversationAggregator aggregation : aggregations) {
                aggregation.removeConversationsById(cidList);
            }
        }

        @Override
        public void onTagChanged(List<Conversation> list) {
            if (aggregations.isEmpty()) {
                return;
            }

            List<Conversation> conversationList = ListUtils.copyIfNotEmpty(list);
            for (ConversationAggregator aggregation : aggregations) {
                aggregation.syncConversations(conversationList);
            }
        }

        @Override
        public void onNotificationChanged(List<Conversation> list) {
            if (aggregations.isEmpty()) {
                return;
            }

            List<Conversation> conversationList = ListUtils.copyIfNotEmpty(list);
            for (ConversationAggregator aggregation : aggregations) {
                aggregation.onConversationsMoved(conversationList);
            }
        }
    };

    private void registerListeners() {
        IMEngine.getIMService(ConversationService.class).addConversationListener(conversationListener);
        IMEngine.getIMService(ConversationService.class).addConversationChangeListener(conversationChangeListener);
    }

    public void destroy() {
        // Clears the aggregators but leaves both listeners registered and the singleton in place,
        // so a later refresh makes this same instance active again.
        clearAggregations();
    }

    public void refresh() {
        clearAggregations();
        initAggregations();
    }

    private void clearAggregations() {
        for (ConversationAggregator aggregation : aggregations) {
            // Each aggregator gets clearAll before its reference is removed from the list.
            aggregation.clearAll();
        }
        aggregations.clear();
    }

    public void onResume() {
        if (aggregations.isEmpty()) {
            return;
        }

        for (ConversationAggregator aggregation : aggregations) {
            // On resume each aggregator is reset in place. Unlike refresh, the list itself is
            // kept.
            aggregation.reset();
        }
    }

    public void refreshConversations(List<Conversation> list) {
        if (aggregations.isEmpty()) {
            return;
        }

        // Follows the same path as the listener's onRefreshed: addConversations on every
        // aggregator with one shared list.
        List<Conversation> conversationList = ListUtils.copyIfNotEmpty(list);
        for (ConversationAggregator aggregation : aggregations) {
            aggregation.addConversations(conversationList);
        }
    }

    public void updateConversation(Conversation conversation) {
        if (aggregations.isEmpty()) {
            return;
        }

        for (ConversationAggregator aggregation : aggregations) {
            aggregation.onConversationAttached(conversation);
        }
    }

    /**
     * 若会话是某个聚合的候选会话，则以其会话id通知聚合
     */
    public void removeFromAggregation(Conversation conversation) {
        if (aggregations.isEmpty()) {
            return;
        }

        // Stops at the first aggregator that treats the conversation as a candidate, so the static
        // onCidReady fires at most once per call. A null conversation matches nothing, and the
        // method then does nothing.
        for (ConversationAggregator aggregation : aggregations) {
            if (conversation != null && aggregation.isCandidate(conversation)) {
                ConversationAggregator.onCidReady(conversation.conversationId());
                return;
            }
        }
    }

    /**
     * 是否是被聚合的会话
     */
    public boolean isAggregated(Conversation conversation) {
        if (aggregations.isEmpty()) {
            return false;
        }

        for (ConversationAggregator aggregation : aggregations) {
            if (aggregation.isAggregated(conversation)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是某个聚合的候选会话
     */
    public boolean isAggregatedForRemoval(Conversation conversation) {
        if (aggregations.isEmpty()) {
            return false;
        }

        for (ConversationAggregator aggregation : aggregations) {
            if (aggregation.isCandidate(conversation)) {
                return true;
            }
        }
        return false;
    }
}
