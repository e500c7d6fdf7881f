/*
 * Keeps an in-memory cache of conversation wrappers keyed by conversation id and keeps it in step
 * with the AIM conversation and group services. register attaches four listeners whose callbacks
 * run on the SDK's threads, update the shared map under a read-write lock, then post notifications
 * through ConversationEventDispatcher to the main thread. Observers therefore see a change only
 * after the cache holds it. Most field changes are applied by copying one reflected field into the
 * cached AIM object, while list events add, replace or drop whole entries.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.ark.AIMConvChangeListener;
import com.alibaba.android.ark.AIMConvListListener;
import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMConvStatus;
import com.alibaba.android.ark.AIMConvTypingCommand;
import com.alibaba.android.ark.AIMConvTypingMessageContent;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMGroupChangeListener;
import com.alibaba.android.ark.AIMGroupMember;
import com.alibaba.android.ark.AIMGroupMemberChangeListener;
import com.alibaba.android.ark.AIMGroupPermission;
import com.alibaba.android.ark.AIMGroupRoleChangedNotify;
import com.alibaba.android.ark.AIMGroupService;
import com.alibaba.wukong.idl.typing.models.DeliveryTypingModel;
import com.alibaba.wukong.idl.typing.models.TypingModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.adapter.conversation.ConversationImpl;
import com.alibaba.wukong.im.conversation.MemberRole;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ConversationManager {
    /**
     * Not thread-safe by itself; every access goes through readLock or writeLock, including those
     * from listener callbacks on SDK threads.
     */
    private HashMap<String, ConversationImpl> conversations = new HashMap<>();
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    private Lock readLock = lock.readLock();
    private Lock writeLock = lock.writeLock();
    /**
     * Reflected AIMConversation fields by name, filled lazily by collectChangedConversations; two
     * callbacks racing on the same name at worst look it up twice.
     */
    private ConcurrentHashMap<String,Field> fieldCache = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper, so every dispatcher notification in this class runs on the main
     * thread after the lock has been released.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by the synchronized register; reset clears it so listeners can be attached again.
     */
    private boolean started = false;

    /**
     * Add and refresh events build a new ConversationImpl for each incoming conversation and put
     * it in the cache, replacing any earlier object for that cid; removals delete the entry.
     */
    AIMConvListListener convListListener = new AIMConvListListener() {
        @Override
        public void OnAddedConversations(ArrayList<AIMConversation> arrayList) {
            final ArrayList<Conversation> convList = new ArrayList<Conversation>();
            writeLock.lock();
            try {
                for(AIMConversation aimConv:arrayList) {
                    ConversationImpl conv = ConversationImpl.createFrom(aimConv);
                    // A null from createFrom is skipped, so nothing is cached or reported for that
                    // conversation.
                    if (conv != null) {
                        conversations.put(aimConv.getCid(), conv);
                        convList.add(conv);
                    }
                }
            }
            finally {
                writeLock.unlock();
            }

            // Nothing is posted for a batch that produced no conversations.
            if (!convList.isEmpty()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ConversationEventDispatcher.INSTANCE.notifyAdded(convList);
                    }
                });
            }
        }

        @Override
        public void OnRemovedConversations(ArrayList<String> arrayList) {
            final ArrayList<Conversation> convList = new ArrayList<Conversation>();
            writeLock.lock();
            try {
                for(String cid:arrayList) {
                    // Unknown cids are skipped. A removed conversation is marked hidden on its AIM
                    // object and is still handed to observers, although it is no longer cached.
                    ConversationImpl conv = conversations.remove(cid);
                    if (null != conv) {
                        conv.getAimConversation().status = AIMConvStatus.CONV_STATUS_HIDE;
                        convList.add(conv);
                    }
                }
            }
            finally {
                writeLock.unlock();
            }

            if (!convList.isEmpty()) {
                mainHandler.post(new Runnable() {
                    public void run() {
                        ConversationEventDispatcher.INSTANCE.notifyRemoved(convList);
                    }
                });
            }
        }

        @Override
        public void OnRefreshedConversations(ArrayList<AIMConversation> arrayList) {
            final ArrayList<Conversation> convList = new ArrayList<Conversation>();
            writeLock.lock();
            try {
                for(AIMConversation aimConv:arrayList) {
                    ConversationImpl conv = ConversationImpl.createFrom(aimConv);
                    if (conv != null) {
                        conversations.put(aimConv.getCid(), conv);
                        convList.add(conv);
                    }
                }
            }
            finally {
                writeLock.unlock();
            }

            if (!convList.isEmpty()){
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ConversationEventDispatcher.INSTANCE.notifyRefreshed(convList);
                    }
                });
            }
        }
    };


    /**
     * Change events touch only conversations already cached. Each copies the named field, or the
     * whole AIM object when the name is null, then posts one notification per conversation or one
     * for the list.
     */
    private AIMConvChangeListener convChangeListener = new AIMConvChangeListener() {
        @Override
        public void OnConvStatusChanged(ArrayList<AIMConversation> list) {
            final List<Conversation> convList = collectChangedConversations(list, "status");

            // Posted even when no cached conversation matched, in which case the loop does
            // nothing.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for(Conversation conv:convList){
                        ConversationEventDispatcher.INSTANCE.notifyStatusChanged(conv);
                    }
                }
            });
        }

        @Override
        public void OnConvLastMessageChanged(ArrayList<AIMConversation> list) {
            final List<Conversation> convList = collectChangedConversations(list, null);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The cast holds because collectChangedConversations builds an ArrayList; an
                    // empty list is still delivered.
                    ConversationEventDispatcher.INSTANCE.notifyLatestMessageListChanged((ArrayList<Conversation>) convList);
                }
            });
        }

        @Override
        public void OnConvBizTypeChanged(ArrayList<AIMConversation> list) {
            // Updates the cached bizType but posts no notification.
            collectChangedConversations(list,"bizType");
        }

        @Override
        public void OnConvUnreadCountChanged(ArrayList<AIMConversation> list) {
            final List<Conversation> convList = collectChangedConversations(list, null);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ConversationEventDispatcher.INSTANCE.notifyUnreadCountListChanged((ArrayList<Conversation>) convList);
                }
            });
        }

        @Override
        public void OnConvExtensionChanged(ArrayList<AIMConversation> list) {
            final List<Conversation> convList = collectChangedConversations(list, "extension");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for(Conversation conv:convList){
                        ConversationEventDispatcher.INSTANCE.notifyExtensionChanged(conv);
                    }
                }
            });
        }

        @Override
        public void OnConvLocalExtensionChanged(ArrayList<AIMConversation> list) {
            final List<Conversation> convList = collectChangedConversations(list, "localExtension");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for(Conversation conv:convList){
                        ConversationEventDispatcher.INSTANCE.notifyLocalExtrasChanged(conv);
                    }
                }
            });
        }

        @Override
        public void OnConvUserExtensionChanged(ArrayList<AIMConversation> list) {
            final List<Conversation> convList = collectChangedConversations(list, "userExtension");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for(Conversation conv:convList){
                        ConversationEventDispatcher.INSTANCE.notifyPrivateExtensionChanged(conv);
                    }
                }
            });
        }

        @Override
        public void OnConvNotificationChanged(ArrayList<AIMConversation> list) {
            final List<Conversation> convList = collectChangedConversations(list, "muteNotification");

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for(Conversation conv:convList){
                        ConversationEventDispatcher.INSTANCE.notifyNotificationChanged(conv);
                    }
                }
            });
        }

        @Override
        public void OnConvTopChanged(ArrayList<AIMConversation> list) {
            final List<Conversation> convList = collectChangedConversations(list, "topRank");

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for(Conversation conv:convList){
                        ConversationEventDispatcher.INSTANCE.notifyTopChanged(conv);
                    }
                }
            });
        }

        @Override
        public void OnConvDraftChanged(ArrayList<AIMConversation> list) {
            final List<Conversation> convList = collectChangedConversations(list, "draft");

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for(Conversation conv:convList){
                        ConversationEventDispatcher.INSTANCE.notifyDraftChanged(conv);
                    }
                }
            });
        }

        @Override
        public void OnConvTypingEvent(String cid, AIMConvTypingCommand aimConvTypingCommand,
                                      AIMConvTypingMessageContent aimConvTypingMessageContent) {
            ConversationImpl conv = null;
            // Only the lookup is locked; typing events for uncached cids are dropped.
            readLock.lock();
            try {
                conv = conversations.get(cid);
            } finally {
                readLock.unlock();
            }

            if (null != conv) {
                // Converted on the callback thread, then wrapped on the main thread as a
                // DeliveryTypingModel holding a single TypingModel, the form the dispatcher takes.
                final Conversation.TypingCommand typingCommand = ImModelConverter.toTypingCommand(aimConvTypingCommand);
                final Conversation.TypingType typingType = ImModelConverter.toTypingType(aimConvTypingMessageContent);
                final String conversationId = cid;

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        TypingModel typing = new TypingModel();
                        typing.setCommand(typingCommand.getValue());
                        typing.setConversationId(conversationId);
                        typing.setType(typingType.getValue());

                        List<TypingModel> typings = new ArrayList<>();
                        typings.add(typing);

                        DeliveryTypingModel deliverTyping = new DeliveryTypingModel();
                        deliverTyping.setTypingModels(typings);
                        ConversationEventDispatcher.INSTANCE.handleDeliveryTyping(deliverTyping);
                    }
                });
            }
        }

        @Override
        public void OnConvClearMessage(ArrayList<AIMConversation> list) {
            // With add false, cached conversations are returned unchanged and unknown cids get a
            // new ConversationImpl that is reported but not cached; the incoming data is not
            // copied into cached entries.
            final List<Conversation> convList = getOrAddConversations(list, false);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for(Conversation conv:convList){
                        ConversationEventDispatcher.INSTANCE.notifyMessagesCleared(conv);
                    }
                }
            });
        }
    };

    /**
     * Removes from the caller's own list every conversation that has a permission in group
     * atAllPermission. It runs before member-permission changes are applied, so those
     * conversations are neither updated nor reported.
     */
    static void filterAtAll(List<AIMConversation> input) {
        removeAtAllPermission(input);
    }


    /**
     * Title, icon, member count and owner changes copy that one field into the cached conversation
     * and then notify once per conversation.
     */
    private AIMGroupChangeListener groupChangeListener = new AIMGroupChangeListener() {
        @Override
        public void OnGroupTitleChanged(ArrayList<AIMConversation> list) {
            final List<Conversation> convList = collectChangedConversations(list, "title");

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Conversation conv : convList) {
                        ConversationEventDispatcher.INSTANCE.notifyTitleChanged(conv);
                    }
                }
            });
        }

        @Override
        public void OnGroupIconChanged(ArrayList<AIMConversation> list) {
            final List<Conversation> convList = collectChangedConversations(list, "icon");

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Conversation conv : convList) {
                        ConversationEventDispatcher.INSTANCE.notifyIconChanged(conv);
                    }
                }
            });
        }

        @Override
        public void OnGroupMemberCountChanged(ArrayList<AIMConversation> list) {
            final List<Conversation> convList = collectChangedConversations(list, "memberCount");

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Conversation conv : convList) {
                        ConversationEventDispatcher.INSTANCE.notifyMemberCountChanged(conv);
                    }
                }
            });
        }

        @Override
        public void OnGroupOwnerChanged(ArrayList<AIMConversation> list) {
            final List<Conversation> convList = collectChangedConversations(list, "ownerUid");

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Conversation conv : convList) {
                        ConversationEventDispatcher.INSTANCE.notifyGroupOwnerChanged(conv);
                    }
                }
            });
        }

        @Override
        public void OnGroupAdminChanged(ArrayList<AIMConversation> list) {

        }

        @Override
        public void OnGroupSilenceAllChanged(ArrayList<AIMConversation> list) {
            dispatchSilenceChange(list, "silenceAll");
        }

        // silenceAll, silencedStatus and silencedEndtime all end in notifyBanWordsChanged. The
        // cached field is updated first. Conversations whose status is HIDE are then left out of
        // the notification, but their cache entry keeps the new value.
        private void dispatchSilenceChange(ArrayList<AIMConversation> list, String fieldName) {
            final List<Conversation> convList = collectChangedConversations(list, fieldName);
            removeHiddenConversations(convList);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Conversation conv : convList) {
                        ConversationEventDispatcher.INSTANCE.notifyBanWordsChanged(conv);
                    }
                }
            });
        }

        @Override
        public void OnGroupSilencedStatusChanged(ArrayList<AIMConversation> list) {
            dispatchSilenceChange(list, "silencedStatus");
        }

        @Override
        public void OnGroupSilencedEndtimeChanged(ArrayList<AIMConversation> list) {
            dispatchSilenceChange(list, "silencedEndtime");
        }

        @Override
        public void OnGroupDismissed(ArrayList<String> list) {
            // Dismissal only marks the cached AIM object: no notification is posted and the entry
            // stays in the cache.
            writeLock.lock();
            try {
                for (String cid : list) {
                    ConversationImpl conv = conversations.get(cid);
                    if (null != conv) {
                        conv.getAimConversation().status = AIMConvStatus.CONV_STATUS_DISMISSED;
                    }
                }
            } finally {
                writeLock.unlock();
            }
        }

        @Override
        public void OnGroupKicked(ArrayList<String> list) {
            // Works like dismissal, but sets the kicked status.
            writeLock.lock();
            try {
                for (String cid : list) {
                    ConversationImpl conv = conversations.get(cid);
                    if (null != conv) {
                        conv.getAimConversation().status = AIMConvStatus.CONV_STATUS_KICKED;
                    }
                }
            } finally {
                writeLock.unlock();
            }
        }

        @Override
        public void OnGroupMemberRoleChanged(final AIMGroupRoleChangedNotify ntf) {
            if (ntf != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The lookup runs when the runnable executes on the main thread, not at
                        // callback time, so conv is null if the cid is not cached by then.
                        Conversation conv = getConversationById(ntf.cid);
                        ConversationEventDispatcher.INSTANCE.notifyMemberRoleChanged(conv,
                                ntf.role, ImModelConverter.toUids(ntf.uids));
                    }
                });

            }
        }

        @Override
        public void OnGroupMemberPermissionsChanged(ArrayList<AIMConversation> arrayList) {
            // Must run before collecting, because it removes entries from arrayList itself.
            filterAtAll(arrayList);
            final List<Conversation> convList = collectChangedConversations(arrayList, "memberPermissions");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Conversation conv : convList) {
                        ConversationEventDispatcher.INSTANCE.notifyAuthorityChanged(conv);
                    }
                }
            });

        }

    };

    private AIMGroupMemberChangeListener groupMemberChangeListener = new AIMGroupMemberChangeListener() {
        // Groups incoming members by their cached conversation, so each conversation gets one
        // notifyMemberChanged call with all its members; members of uncached cids are dropped. For
        // members A and B in cached cid c1 and C in uncached c2, one call is made, for c1 with [A,
        // B]. changeType is the fixed code passed by each callback.
        private void dispatchMemberChange(ArrayList<AIMGroupMember> members, final int changeType) {
            final Map<ConversationImpl, List<MemberRole>> cidMemberRoleMap = new HashMap<ConversationImpl, List<MemberRole>>();
            // Map the member to conversations.
            readLock.lock();
            try {
                for (AIMGroupMember item : members) {
                    ConversationImpl conv = conversations.get(item.cid);
                    if (conv != null) {
                        List<MemberRole> memList = cidMemberRoleMap.get(conv);
                        if (memList == null) {
                            memList = new ArrayList<MemberRole>();
                            cidMemberRoleMap.put(conv, memList);
                        }
                        memList.add(ImModelConverter.toMemberRole(item));
                    }
                }
            } finally {
                readLock.unlock();
            }

            // Posted even if no member matched a cached conversation.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Map.Entry<ConversationImpl, List<MemberRole>> entry : cidMemberRoleMap.entrySet()) {
                        ConversationEventDispatcher.INSTANCE.notifyMemberChanged(entry.getKey(), changeType, entry.getValue());
                    }
                }
            });
        }

        @Override
        public void OnAddedMembers(ArrayList<AIMGroupMember> arrayList) {
            dispatchMemberChange(arrayList, 2);
        }

        @Override
        public void OnRemovedMembers(ArrayList<AIMGroupMember> arrayList) {
            dispatchMemberChange(arrayList, 3);

        }

        @Override
        public void OnUpdatedMembers(ArrayList<AIMGroupMember> arrayList) {
            dispatchMemberChange(arrayList, 7);

        }
    };

    /**
     * The holder class is initialised on the first call, so the JVM creates the instance lazily
     * and only once.
     */
    public static ConversationManager getInstance() {
        return InstanceHolder.instance;
    }

    private ConversationManager() {

    }

    /**
     * Attaches listeners at most once until reset. started is set before the services are fetched,
     * so a service that is null now is not retried by later calls.
     */
    public synchronized void register() {
        if (!started) {
            started=true;
            AIMConvService convService = AimServiceManager.Companion.getImManager().getConvService();
            if(convService != null){
                convService.AddConvListListener(convListListener);
                convService.AddConvChangeListener(convChangeListener);
            }

            AIMGroupService groupService = AimServiceManager.Companion.getImManager().getGroupService();
            if(groupService != null){
                groupService.AddGroupChangeListener(groupChangeListener);
                groupService.AddGroupMemberChangeListener(groupMemberChangeListener);
            }
        }
    }

    /**
     * Clears the cache under the write lock, then clears started so the next register runs its
     * body again.
     */
    public void reset() {
        writeLock.lock();
        try {
            conversations.clear();
        } finally {
            writeLock.unlock();
        }
        started = false;
    }

    /**
     * Returns the cached conversation for aimConv's cid, creating and caching one only when add is
     * true and none exists. The write lock makes the check and the insert a single step. Returns
     * null for a null aimConv, or for an uncached cid when add is false. An existing entry is
     * returned without copying aimConv's data into it.
     */
    public Conversation getOrAddConversation(AIMConversation aimConv, boolean add) {
        ConversationImpl conv = null;
        if (null != aimConv) {
            String cid = aimConv.getCid();
            writeLock.lock();
            try {
                conv = conversations.get(cid);
                if (conv == null && add) {
                    conv = ConversationImpl.createFrom(aimConv);
                    conversations.put(cid, conv);
                }
            } finally {
                writeLock.unlock();
            }
        }
        return conv;
    }

    /**
     * Batch form of getOrAddConversation under one write-lock hold. Null items are skipped, and a
     * missing cid gets a new ConversationImpl that is cached only when add is true but returned
     * either way. The result follows the input order.
     */
    public List<Conversation> getOrAddConversations(ArrayList<AIMConversation> convs, boolean add) {
        List<Conversation> result = new ArrayList<>();
        writeLock.lock();
        try {
            for (AIMConversation item : convs) {
                if (null != item) {
                    String key = item.getCid();
                    ConversationImpl conv = conversations.get(key);
                    if (null == conv) {
                        conv = ConversationImpl.createFrom(item);
                        if (add)
                            conversations.put(key, conv);
                    }

                    if (null != conv)
                        result.add(conv);
                }
            }

        } finally {
            writeLock.unlock();
        }
        return result;
    }

    /**
     * Takes only the read lock, so lookups can run together but wait for any listener update in
     * progress.
     */
    public Conversation getConversationById(String cid) {
        readLock.lock();
        try {
            return conversations.get(cid);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Applies incoming changes to cached conversations and returns the changed cached objects in
     * input order. With a field name, only that declared AIMConversation field is copied by
     * reflection; with null, the cached AIM object is replaced. Nulls, uncached cids and items
     * whose copy throws are left out. Example: OnConvTopChanged with conversation a whose topRank
     * is 3 copies 3 into the cached a's AIM object and returns [a].
     */
    private List<Conversation> collectChangedConversations(ArrayList<AIMConversation> list, String fieldName) {
        List<Conversation> result = new ArrayList<>();
        Field field = null;
        if (null != fieldName) {
            field = fieldCache.get(fieldName);
            if (null == field) {
                // If the lookup fails, field stays null and the loop below replaces the whole AIM
                // object instead.
                try {
                    field = AIMConversation.class.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    fieldCache.put(fieldName, field);
                } catch (Exception e) {
                }
            }
        }

        // Held across the whole batch, so a locked reader never sees some items updated and others
        // not.
        writeLock.lock();
        try {
            for (AIMConversation item : list) {
                if (null != item) {
                    String key = item.getCid();
                    ConversationImpl conv = conversations.get(key);
                    if (null != conv) {
                        try {
                            if (null != field) {
                                Object v = field.get(item);
                                field.set(conv.getAimConversation(), v);
                            } else {
                                // updating the whole conversation
                                conv.setAimConversation(item);
                            }

                            result.add(conv);
                        } catch (Exception e) {
                        }
                    }
                }
            }

        } finally {
            writeLock.unlock();
        }
        return result;
    }

    /**
     * Removes through the iterator in place, so the caller's own list is what gets filtered.
     */
    private static void removeHiddenConversations(List<Conversation> conversations) {
        if (conversations != null && !conversations.isEmpty()) {
            for (ListIterator<Conversation> it = conversations.listIterator(); it.hasNext(); ) {
                Conversation c = it.next();
                if (c != null && c.status() == Conversation.ConversationStatus.HIDE) {
                    ImLogger2.logInfo("[ConversationPoster]", "conv event poster filter hide cid:" + c.conversationId());
                    it.remove();
                }
            }
        }
    }

    /**
     * The break ends the inner loop after the first match, since the iterator's remove may be
     * called only once per next.
     */
    private static void removeAtAllPermission(List<AIMConversation> conversations) {
        if (conversations != null && !conversations.isEmpty()) {
            for (ListIterator<AIMConversation> it = conversations.listIterator(); it.hasNext(); ) {
                AIMConversation c = it.next();
                for (AIMGroupPermission p : c.memberPermissions) {
                    if ("atAllPermission".equals(p.permissionGroup)) {
                        it.remove();
                        break;
                    }
                }
            }
        }
    }


    /**
     * Singleton Holder pattern
     */
    static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which getInstance triggers.
         */
        static ConversationManager instance = new ConversationManager();
    }

}
