/*
 * Keeps one conversation's visible message list in memory and fills it through paged asynchronous
 * queries on the Conversation: the latest page, older pages, newer pages, or a page centred on an
 * anchor message. Each load raises the loading flag and adds a one-shot ListenerWrapper, then
 * issues a MainThreadCallback. The callback filters, de-duplicates and inserts the page, then
 * reports start, progress, anchored, end, error or cancel events to the registered listeners.
 * Pushed adds, removals and updates that arrive while a load runs are also queued as PendingAction
 * entries. setLoading(false) replays that queue once the load finishes. Cancellable callbacks
 * register themselves in a shared list so that a later load can cancel them.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.models.dos.oa.OADo;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.models.ChatMsgListModel;
import com.alibaba.android.dingtalkim.models.CombinedMessageModel;
import com.alibaba.doraemon.trace.Trace;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Chat message data manager.
 */
public class ChatMessageManager {
    private final String tag = getClass().getSimpleName();

    /**
     * Set by loadToAnchor2 outside check mode and cleared by loadLatestMessages. While true,
     * loadOlderMessages and loadNewerMessages page with the around-anchor queries instead of the
     * plain previous/next queries.
     */
    private boolean aroundAnchor = false;
    /**
     * Read once per instance from the feature switch. It gates the step in
     * addNewMessagesFromSender that drops pushed messages older than the current top message.
     */
    private boolean timeFilterEnabled = FeatureSwitchInterface.getInterfaceImpl()
                                                              .isFeatureOpen("f_im_new_msg_filter_invalid_time");

    /**
     * Package-visible and replaced only by updateConversation or cleared by reset. Every load and
     * filter compares message conversation ids against this one.
     */
    Conversation conversation;
    Activity activity;

    /**
     * Ordered oldest first: previous pages are inserted at index 0 and newer ones appended. An
     * entry may be a combined message standing for several messages. The field is created lazily
     * and set back to null by reset.
     */
    List<Message> messages;
    /**
     * True once the newest messages are believed to be in the list. It blocks loadNewerMessages
     * and is required before addNewMessagesFromSender accepts pushed messages.
     */
    boolean reachedEnd;

    /**
     * Guards against concurrent loads. Only setLoading changes it, and setting it to false also
     * drains pendingActions.
     */
    private boolean loading;
    /**
     * FIFO queue of add, remove and update calls made while loading. It is created on first use
     * and consumed in order by setLoading(false).
     */
    private LinkedList<PendingAction> pendingActions;
    /**
     * Every CancelableCallback that has not yet finished or been cancelled. The constructor adds
     * to it, and success, exception and cancel remove from it.
     */
    private List<CancelableCallback<?>> pendingCallbacks;
    /**
     * Receivers of load events. It holds the ListenerWrapper added for each load plus any listener
     * added through addListener, and a listener appears at most once.
     */
    private List<MessageLoadListener> listeners;
    /**
     * Receivers of onDataPeek calls made with the messages that were just added or removed.
     */
    private List<DataPeekListener> peekListeners;

    // Filter wrong conversation.
    private boolean singleChatFilter;
    /**
     * The two participant uids parsed from an encrypted single-chat id. filterWrongConversation
     * drops messages sent by anyone else.
     */
    private Long[] uidPair = new Long[2];

    // Result intercept.
    private ResultInterceptor interceptor;

    // Combines messages on insert.
    private CombinePraiseController combiner;

    /**
     * Lets the owner see a successful result before it is applied. It receives the data and the
     * MainThreadCallback, whose public deliver method applies the data on the main thread.
     */
    public interface ResultInterceptor<T> {
        void onIntercept(T data, MainThreadCallback callback);
    }

    /**
     * loadMode is 0 for the latest or anchor page and for removals and updates, 1 for older pages,
     * and 2 for newer pages and pushed messages. A position of -1 in onLoadAnchored means no
     * scroll target.
     */
    public interface MessageLoadListener {
        void onLoadAnchored(int loadMode, int position, Object extra);
        void onLoadStart(int loadMode, Object extra);
        void onLoadCancel(int loadMode, Object extra);
        void onLoadEnd(int loadMode, Object extra, boolean hasRecent);
        void onLoadError(int loadMode, String errorCode, String reason, Object extra);
        void onLoadProgress(int loadMode, Object extra);
    }

    /**
     * Direction and action are passed as the int constants annotated here; this class passes
     * direction 1 or 2 and action 0 or 2.
     */
    public interface DataPeekListener {
        void onDataPeek(List<Message> currentData, @ChatMsgListModel.OnDataPeekListener.Direction int direction,
                        @ChatMsgListModel.OnDataPeekListener.Action int action);
    }

    /**
     * The interceptor may be null, in which case results are applied straight away.
     */
    public ChatMessageManager(Activity activity, Conversation conversation, ResultInterceptor onLoadInterceptor) {
        this.activity = activity;
        this.conversation = conversation;
        this.interceptor = onLoadInterceptor;

        // The sender filter is enabled only when all of these hold: the conversation and its id
        // are non-null, the type is 1, and CryptoHelper reports the conversation as encrypted.
        if (this.conversation != null && this.conversation.conversationId() != null
                && this.conversation.type() == 1
                && CryptoHelper.getInstance().isEncryptedConversation(this.conversation)) {
            this.singleChatFilter = true;
            // The id is split on ':' and the parts are kept only when there are exactly two. For
            // example, "100:200" gives uidPair {100, 200}; any other count leaves both entries
            // null.
            String[] oFuids = this.conversation.conversationId().split(":");
            if (oFuids.length == 2) {
                uidPair[0] = NumberParser.parseLong(oFuids[0]);
                uidPair[1] = NumberParser.parseLong(oFuids[1]);
            }
        }

        // Used only by insertMessages, and only for conversations of type 2.
        combiner = new CombinePraiseController();
    }

    /**
     * A null argument is ignored. When a conversation is already held, it is replaced only by one
     * with the same non-null id, so a different chat is never swapped in. When none is held, the
     * argument is taken as is.
     */
    public void updateConversation(Conversation conversation) {
        if (conversation != null) {
            if (this.conversation != null) {
                if (this.conversation.conversationId() != null && this.conversation.conversationId().equals(conversation.conversationId())) {
                    this.conversation = conversation;
                }
            } else {
                this.conversation = conversation;
            }
        }
    }

    public boolean getReachedEnd() {
        return reachedEnd;
    }
    
    public Conversation getConversation() {
        return conversation;
    }

    /**
     * Never returns null. The returned list is the live backing list, so changes made by the
     * caller show up in later loads.
     */
    public List<Message> getMessages() {
        if (messages == null) {
            messages = new ArrayList<Message>();
        }

        return messages;
    }

    /**
     * Drops the conversation, messages, listeners, queue and callback list without cancelling the
     * callbacks. The loading, reachedEnd and aroundAnchor flags are kept. With conversation null,
     * later loads and pushes return early.
     */
    public void reset() {
        conversation = null;
        messages = null;
        listeners = null;

        pendingActions = null;
        pendingCallbacks = null;
    }

    /**
     * Merges messages pushed to this chat into the list. A non-zero uid keeps only that sender's
     * messages. Events are sent to the registered listeners and to the callBack passed in.
     */
    public void addNewMessagesFromSender(List<Message> messages, MessageLoadListener callBack, long uid, Object obj) {
        if (messages == null || messages.size() <= 0) {
            return;
        }

        // While a load is running, the call is also recorded with its uid so that
        // setLoading(false) replays it through this method.
        if (loading) {
            // Lazy initialize.
            if (pendingActions == null) {
                pendingActions = new LinkedList<PendingAction>();
            }

            PendingAction pending = new PendingAction(0, messages, callBack, obj);
            pending.uid = uid;
            pendingActions.add(pending);
        }

        Trace trace = TraceLogger2.startTrace("im", DingtalkBaseConsts.TRACE_NEW_MESSAGE);

        // Pushed messages are taken only when the list already reaches the newest end. Otherwise
        // they would sit after a gap, and loadNewerMessages will fetch them instead.
        if (conversation != null && conversation.conversationId() != null && reachedEnd) {
            if (this.messages == null) {
                this.messages = new ArrayList<Message>();
            }
            // Sorts the caller's list in place by creation time, so tmpMsgList below is oldest
            // first. The early exit in the time filter depends on this order.
            sortByCreatedAt(messages);
            // Filter wrong messages.
            ArrayList<Message> tmpMsgList = new ArrayList<Message>();
            for (Message m : messages) {
                if (m == null || m.conversation() == null || !conversation.conversationId()
                                                                          .equals(m.conversation().conversationId())) {
                    continue;
                }
                //当uid有值时，过滤非该uid发送的消息,0表示所有人的消息都要展示
                if (uid != 0 && m.senderId() != uid) {
                    continue;
                }

                trace.info(new String[]{"adapter msg id " + m.messageId() + " create time " + m.createdAt()});
                // contains relies on Message.equals, so a message already shown is only logged and
                // never added twice.
                if (!this.messages.contains(m)) {
                    tmpMsgList.add(m);
                } else {
                    trace.info(new String[]{"lost msg id " + m.messageId() + " create time " + m.createdAt()});
                }
            }

            // This filter applies only when something is to be added, the list is non-empty and
            // the feature switch is on. It keeps a push that is older than the loaded window from
            // landing at the bottom out of order.
            if (tmpMsgList.size() > 0 && !this.messages.isEmpty()) {
                //如果消息的创建时间小于当前窗口内最早消息的创建时间，需要过滤
                if (timeFilterEnabled) {
                    Message currentOldestMsg = getTopMessage();
                    if (currentOldestMsg != null) {
                        Iterator<Message> iterator = tmpMsgList.iterator();
                        long selfUid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
                        //自己发送且未发送成功的消息不过滤，其他消息早于当前最早消息时过滤掉
                        while (iterator.hasNext()) {
                            Message next = iterator.next();
                            if (next == null) {
                                iterator.remove();
                                trace.info(new String[]{"onNewMessage filter msg null"});
                            } else if (next.senderId() != selfUid || next.status() == Message.MessageStatus.SENT) {
                                if (next.createdAt() < currentOldestMsg.createdAt()) {
                                    trace.info(
                                            new String[]{TextHelper.concat(new String[]{"filter msg as time is too older, time ", String.valueOf(next.createdAt())})});
                                    iterator.remove();
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Progress is sent before the list changes, and anchored with position -1 after it
            // changes. The same pair goes to the callBack, which may also be registered as a
            // listener.
            if (tmpMsgList.size() > 0) {
                dispatchLoadProgress(2, obj);
                if (callBack != null) {
                    callBack.onLoadProgress(2, obj);
                }
                // The sender filter runs after de-duplication but before the messages are
                // appended. Pushes are appended directly, not through insertMessages, so praise
                // merging and unread syncing do not happen here.
                filterWrongConversation(tmpMsgList);
                this.messages.addAll(tmpMsgList);
                dispatchLoadAnchored(2, -1, obj);
                dispatchPeek(tmpMsgList, 2, 0);
                if (callBack != null) {
                    callBack.onLoadAnchored(2, -1, obj);
                }
                // Runs over the whole list, not only the new messages, after every change to it.
                DuplicateMessageTracker.markDuplicates(conversation, this.messages);
            }
        }

        trace.endTrace();
    }

    /**
     * A uid of 0 means that every sender's messages are accepted.
     */
    public void addNewMessages(List<Message> messages, MessageLoadListener callBack, Object obj) {
        addNewMessagesFromSender(messages, callBack, 0, obj);
    }

    /**
     * Removes only messages that belong to this conversation and are currently in the list. While
     * a load runs, the call is also queued as a type 1 PendingAction.
     */
    public void removeMessages(List<Message> messages, MessageLoadListener callBack, Object obj) {
        if (messages == null || messages.size() <= 0) {
            return;
        }

        if (loading) {
            // Lazy initialize.
            if (pendingActions == null) {
                pendingActions = new LinkedList<PendingAction>();
            }

            pendingActions.add(new PendingAction(1, messages, callBack, obj));
        }

        // Unlike adds, removals do not need reachedEnd, but they do need an existing list.
        if (conversation == null || conversation.conversationId() == null || this.messages == null) {
            return;
        }

        // Filter wrong messages.
        ArrayList<Message> tmpMsgList = new ArrayList<Message>();
        for (Message m : messages) {
            if (m == null || m.conversation() == null || !conversation.conversationId()
                                                                      .equals(m.conversation().conversationId())) {
                continue;
            }

            if (this.messages.contains(m)) {
                tmpMsgList.add(m);
            }
        }

        if (tmpMsgList.size() > 0) {
            dispatchLoadProgress(0, obj);
            if (callBack != null) {
                callBack.onLoadProgress(0, obj);
            }
            // removeAll uses equals on plain entries. A message that sits inside a combined entry
            // is therefore not removed by this call.
            this.messages.removeAll(tmpMsgList);
            dispatchLoadAnchored(0, -1, obj);
            dispatchPeek(tmpMsgList, 1, 2);
            if (callBack != null) {
                callBack.onLoadAnchored(0, -1, obj);
            }
            DuplicateMessageTracker.markDuplicates(conversation, this.messages);
        }
    }

    /**
     * Replaces list entries in place with the updated objects, matched through indexOfMessage.
     * While a load runs, the call is also queued as a type 2 PendingAction. Progress and anchored
     * events are sent even when nothing matched.
     */
    public void updateMessages(List<Message> messages, MessageLoadListener callBack, Object obj) {
        if (messages == null || messages.size() <= 0) {
            return;
        }

        if (loading) {
            // Lazy initialize.
            if (pendingActions == null) {
                pendingActions = new LinkedList<PendingAction>();
            }

            pendingActions.add(new PendingAction(2, messages, callBack, obj));
        }

        if (conversation == null || conversation.conversationId() == null || this.messages == null) {
            return;
        }

        dispatchLoadProgress(0, obj);
        if (callBack != null) {
            callBack.onLoadProgress(0, obj);
        }

        for (Message m : messages) {
            if (m == null || m.conversation() == null || !conversation.conversationId()
                                                                      .equals(m.conversation().conversationId())) {
                continue;
            }

            int i = indexOfMessage(this.messages, m);
            if (i >= 0) {
                // When the extra data of a DingtalkMessage is an OADo, it is recomputed from the
                // message before the entry is swapped in.
                if (m instanceof DingtalkMessage && ((DingtalkMessage) m).mThirdPartyDo != null
                        && ((DingtalkMessage) m).mThirdPartyDo instanceof OADo) {
                    ((DingtalkMessage) m).mThirdPartyDo = ((DingtalkMessage) m).getMessageExtraProperty(m);
                }
                // Because indexOfMessage also matches messages inside a combined entry, the
                // updated message can replace the whole combined entry at that index.
                this.messages.set(i, m);
                DuplicateMessageTracker.markDuplicates(conversation, this.messages);
            }
        }

        dispatchLoadAnchored(0, -1, obj);
        if (callBack != null) {
            callBack.onLoadAnchored(0, -1, obj);
        }
    }

    /**
     * Null is ignored. An existing listener is removed and added again, so it moves to the end of
     * the list and is never registered twice.
     */
    public void addPeekListener(DataPeekListener listener) {
        if (listener == null) return;

        // Lazy initialize.
        if (peekListeners == null) {
            peekListeners = new ArrayList<DataPeekListener>();
        }

        if (peekListeners.contains(listener)) {
            // Remove and re-add.
            peekListeners.remove(listener);
        }

        peekListeners.add(listener);
    }

    /**
     * Uses the same rule as addPeekListener: null is ignored, no duplicates are kept, and a
     * repeated call moves the listener to the end.
     */
    public void addListener(MessageLoadListener listener) {
        if (listener == null) return;

        // Lazy initialize.
        if (listeners == null) {
            listeners = new ArrayList<MessageLoadListener>();
        }

        if (listeners.contains(listener)) {
            // Remove and re-add.
            listeners.remove(listener);
        }

        listeners.add(listener);
    }

    public void removeListener(MessageLoadListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Replaces the list with the newest page of 20 messages, topping it up with older ones when
     * fewer come back. A non-zero uid switches to local queries limited to that sender. Events use
     * loadMode 0.
     */
    public void loadLatestMessages(final MessageLoadListener callBack, final long uid, boolean clearOld, final Object obj) {
        // Cancelling each pending callback runs its onCancel, which calls setLoading(false), so a
        // forced reload can pass the check below.
        if (loading && clearOld) {
            cancelPendingCallbacks();
        }
        // Cleared before the busy check, so even an ignored call takes the list out of
        // around-anchor paging.
        aroundAnchor = false;
        if (loading || conversation == null) {
            return;
        }

        setLoading(true);
        // Wraps the callBack so that it is added once for this load and removes itself on end,
        // cancel or error.
        addListener(new ListenerWrapper(callBack));
        dispatchLoadStart(0, obj);

        CancelableCallback cancelableCallback = new MainThreadCallback<List<Message>>() {
            @Override
            protected void onRealSuccessImpl(List<Message> messageObjects) {
                // The manager was reset while the query was running. The load is marked complete
                // and closed without touching the list.
                if (conversation == null) {
                    reachedEnd = true;
                    boolean hasRecent = hasRecentMessage(messageObjects);
                    dispatchLoadEnd(0, obj, hasRecent);
                    setLoading(false);
                    return;
                }

                // A short first page, or a null one, means too little to fill a screen. The list
                // is cleared and filled with what arrived, and a second query fetches older
                // messages to make up the difference.
                if (messageObjects == null || messageObjects.size() < 20) {
                    dispatchLoadProgress(0, obj);
                    if (messages == null) {
                        messages = new ArrayList<Message>();
                    } else if (messages.size() > 0) {
                        messages.clear();
                    }
                    if (messageObjects != null) {
                        ChatGuideMessageHelper.getInstance().sendGroupEncryptionTip(messageObjects, conversation);
                        filterWrongConversation(messageObjects);
                        insertMessages(messageObjects, true, null);
                    }

                    dispatchLoadAnchored(0, -1, obj);

                    // Load some previous messages.
                    Message top = getTopMessage();
                    CancelableCallback previousCallback = new MainThreadCallback<List<Message>>() {
                        @Override
                        protected void onRealSuccessImpl(List<Message> messageObjects) {
                            // Set as soon as the second page arrives, whatever its size, because
                            // together the two queries start at the newest message.
                            reachedEnd = true;
                            if (conversation != null && messageObjects != null && messageObjects.size() > 0) {
                                if (messages == null) {
                                    messages = new ArrayList<Message>();
                                }

                                ArrayList<Message> tmpMsgList = new ArrayList<Message>();
                                for(final Message message : messageObjects) {
                                    // The older page can overlap what was already inserted, so
                                    // only unseen messages are kept.
                                    if (!messages.contains(message)) {
                                        tmpMsgList.add(message);
                                    }
                                }
                                if (tmpMsgList.size() > 0) {
                                    dispatchLoadProgress(0, obj);
                                    filterWrongConversation(tmpMsgList);
                                    insertMessages(tmpMsgList, true, null);
                                    dispatchLoadAnchored(0, -1, obj);
                                }
                            }

                            // hasRecent is worked out on the whole list after the second page is
                            // inserted. The first branch and the full-page branch below use only
                            // the page they received.
                            boolean hasRecent = hasRecentMessage(messages);
                            dispatchLoadEnd(0, obj, hasRecent);
                            dispatchPeek(messageObjects, 2, 0);
                            setLoading(false);
                        }

                        @Override
                        protected void onRealProgress(List<Message> data, int progress) {
                        }

                        @Override
                        protected void onRealException(String code, String reason) {
                            dispatchLoadError(0, code, reason, obj);
                            setLoading(false);
                        }

                        @Override
                        protected void onCancel() {
                            dispatchLoadCancel(0, obj);
                            setLoading(false);
                        }
                    };

                    if (uid == 0) {
                        // Asks for the remainder up to 20. For example, 12 messages in the first
                        // page lead to a request for 8 older ones, and a null page leads to a
                        // request for 20.
                        int i = messageObjects == null ? 20 : 20 - messageObjects.size();
                        conversation.listPreviousMessages(top, true, i,
                                ArtifactLocator.newCallback(previousCallback, Callback.class, activity));
                    } else {
                        int i = messageObjects == null ? 20 : 20 - messageObjects.size();
                        conversation.listPreviousLocalMessages(top, i, 0, uid,
                                ArtifactLocator.newCallback(previousCallback, Callback.class, activity));
                    }
                } else {
                    // A full page means the newest 20 messages are present. The list is simply
                    // replaced, and no second query is made.
                    reachedEnd = true;
                    dispatchLoadProgress(0, obj);
                    if (messages == null) {
                        messages = new ArrayList<Message>();
                    } else if (messages.size() > 0) {
                        messages.clear();
                    }
                    filterWrongConversation(messageObjects);
                    insertMessages(messageObjects, true, null);
                    dispatchLoadAnchored(0, -1, obj);
                    boolean hasRecent = hasRecentMessage(messageObjects);
                    dispatchLoadEnd(0, obj, hasRecent);
                    setLoading(false);
                }
            }

            @Override
            protected void onRealProgress(List<Message> data, int progress) {
            }

            @Override
            protected void onRealException(String code, String reason) {
                dispatchLoadError(0, code, reason, obj);
                setLoading(false);
            }

            @Override
            protected void onCancel() {
                dispatchLoadCancel(0, obj);
                setLoading(false);
            }
        };

        // The first query passes a null anchor, which asks for the newest page.
        if (uid == 0) {
            conversation.listPreviousMessages(null, 20, ArtifactLocator.newCallback(cancelableCallback, Callback.class, activity));
        } else {
            conversation.listPreviousLocalMessages(null, 20, 0, uid, ArtifactLocator.newCallback(cancelableCallback, Callback.class, activity));
        }
    }

    /**
     * True when any message not sent by the current user was created less than 60 seconds ago.
     * Creation times in the future do not count. The walk goes from the end of the list towards
     * the start.
     */
    private boolean hasRecentMessage(List<Message> messageObjects) {
        boolean hasRecent = false;
        if (messageObjects != null) {
            int size = messageObjects.size();
            for (int i = size - 1; i >= 0; i--) {
                final Message message = messageObjects.get(i);
                if (message != null && message.senderId() != DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime > message.createdAt() && currentTime - message.createdAt() < 60 * 1000L) {
                        hasRecent = true;
                        // Setting i to 0 ends the loop, because the decrement then takes i to -1.
                        i = 0;
                    }
                }
            }
        }
        return hasRecent;
    }

    public void loadLatestMessages(final MessageLoadListener callBack, boolean clearOld, final Object obj) {
        loadLatestMessages(callBack, 0, clearOld, obj);
    }

    /**
     * Fetches 20 messages before the current top and prepends the new ones, with loadMode 1.
     * reachedEnd is not changed. The query start depends on uid and aroundAnchor, as chosen at the
     * end.
     */
    public void loadOlderMessages(final MessageLoadListener callBack, final long uid, boolean clearOld, final Object obj) {
        if (loading && clearOld) {
            cancelPendingCallbacks();
        }
        if (loading || conversation == null) {
            return;
        }

        setLoading(true);
        addListener(new ListenerWrapper(callBack));
        dispatchLoadStart(1, obj);

        // Pull messages.
        Message top = getTopMessage();
        CancelableCallback cancelableCallback = new MainThreadCallback<List<Message>>() {
            @Override
            protected void onRealSuccessImpl(List<Message> messageObjects) {
                if (conversation != null && messageObjects != null && messageObjects.size() > 0) {
                    if (messages == null) {
                        messages = new ArrayList<Message>();
                    }

                    //Note： 此处不能直接messages.addAll(messageObjects)  local storage返回messageObjects有redundancy需要去重
                    List<Message> messageList = new ArrayList<Message>(messageObjects);
                    // A page shorter than 20 is the last one of the history, and only then is the
                    // group encryption tip helper called.
                    if (messageList.size() < 20) {
                        ChatGuideMessageHelper.getInstance().sendGroupEncryptionTip(messageList, conversation);
                    }
                    ArrayList<Message> tmpMsgList = new ArrayList<Message>();
                    for(final Message message : messageList) {
                        if (!messages.contains(message)) {
                            tmpMsgList.add(message);
                        }
                    }
                    if (tmpMsgList.size() > 0) {
                        dispatchLoadProgress(1, obj);
                        filterWrongConversation(tmpMsgList);
                        // Clears the stored translation key on each older message before it is
                        // inserted.
                        clearTranslation(tmpMsgList);
                        insertMessages(tmpMsgList, true, null);
                        dispatchLoadAnchored(1, -1, obj);
                        dispatchPeek(tmpMsgList, 1, 0);
                    }
                }

                // End is sent with hasRecent false even when nothing was added.
                dispatchLoadEnd(1, obj, false);
                setLoading(false);
            }

            @Override
            protected void onRealProgress(List<Message> data, int progress) {
            }

            @Override
            protected void onRealException(String code, String reason) {
                dispatchLoadError(1, code, reason, obj);
                setLoading(false);
            }

            @Override
            protected void onCancel() {
                dispatchLoadCancel(1, obj);
                setLoading(false);
            }
        };

        // Around-anchor paging is used only for every sender's messages. The sender-limited local
        // query does not depend on aroundAnchor.
        if (uid == 0) {
            if (aroundAnchor) {
                conversation.listPreviousMessagesAroundAnchor(top, true, 20, ArtifactLocator.newCallback(cancelableCallback, Callback.class, activity));
            }else {
                conversation.listPreviousMessages(top, 20, ArtifactLocator.newCallback(cancelableCallback, Callback.class, activity));
            }
        } else {
            conversation.listPreviousLocalMessages(top, 20, 0, uid, ArtifactLocator.newCallback(cancelableCallback, Callback.class, activity));
        }
    }

    /**
     * Returns the oldest real message in the list. A combined entry at index 0 stands for its
     * first message, and null comes back when the list is empty or the combined model is missing.
     */
    public Message getTopMessage() {
        Message message = null;
        if (messages != null && messages.size() > 0) {
            Message topMessage = messages.get(0);
            if (CombinedMessageUtils.isCombinedMessage(topMessage)) {
                CombinedMessageModel combinedModel = CombinedMessageUtils.getCombinedModel(topMessage);
                if (combinedModel != null) {
                    message = combinedModel.getFirstMessage();
                }
            } else {
                message = topMessage;
            }
        }
        return message;
    }

    /**
     * Mirror of getTopMessage. A combined entry at the end stands for its last message.
     */
    public Message getBottomMessage() {
        Message message = null;
        if (messages != null && messages.size() > 0) {
            Message bottomMessage = messages.get(messages.size() - 1);
            if (CombinedMessageUtils.isCombinedMessage(bottomMessage)) {
                CombinedMessageModel combinedModel = CombinedMessageUtils.getCombinedModel(bottomMessage);
                if (combinedModel != null) {
                    message = combinedModel.getLastMessage();
                }
            } else {
                message = bottomMessage;
            }
        }
        return message;
    }

    /**
     * Common insert path for loaded pages. It syncs unread counts for the new data, lets the
     * praise combiner merge messages in type 2 conversations, and otherwise prepends the messages
     * when loadedPre is true or appends them when it is false.
     */
    private void insertMessages(List<Message> upNewData, boolean loadedPre, Message anchorMsg) {
        UnreadCountSync.syncUnreadCounts(conversation, upNewData);

        if (this.messages == null) {
            this.messages = new ArrayList<Message>();
        }

        /* Combine praise messages. */
        boolean merged = false;
        // The anchor is wrapped as a DivideMessageModel with 1 for the combiner, so the merge can
        // take the anchor into account.
        if (conversation != null && conversation.type() == 2 && combiner != null) {
            DivideMessageModel anchorMessage = anchorMsg == null ? null : new DivideMessageModel(anchorMsg, 1);
            merged = combiner.mergePraiseMessages(this.messages, upNewData, anchorMessage, loadedPre);
        }

        // When the combiner reports a merge, it has already put upNewData into the list, so the
        // messages must not be added a second time.
        if (!merged) {
            if (loadedPre) {
                this.messages.addAll(0, upNewData);
            } else {
                this.messages.addAll(upNewData);
            }
        }

        DuplicateMessageTracker.markDuplicates(conversation, this.messages);
    }

    /**
     * Fetches the messages after the bottom message and appends them, with loadMode 2. It asks for
     * 21 messages so that one spare tells whether more remain.
     */
    public void loadNewerMessages(final MessageLoadListener callBack, final long uid, boolean clearOld, final Object obj) {
        if (loading && clearOld) {
            cancelPendingCallbacks();
        }
        // Nothing is fetched once the newest end has been reached.
        if (loading || reachedEnd || conversation == null) {
            return;
        }

        setLoading(true);
        addListener(new ListenerWrapper(callBack));
        dispatchLoadStart(2, obj);

        Message bottom = getBottomMessage();
        CancelableCallback cancelableCallback = new MainThreadCallback<List<Message>>() {
            @Override
            protected void onRealSuccessImpl(List<Message> messageObjects) {
                if (conversation != null && messageObjects != null && messageObjects.size() > 0) {
                    // 21 results mean at least one more message exists, so the spare is dropped
                    // and 20 are kept. Exactly 20 also leaves the end open. Fewer, for example 7,
                    // marks the end as reached.
                    if (messageObjects.size() == 21) {
                        reachedEnd = false;
                        // Remove the overflow message.
                        messageObjects.remove(messageObjects.size() - 1);
                    } else if (messageObjects.size() == 20) {
                        reachedEnd = false;
                    } else {
                        reachedEnd = true;
                    }
                    if (messages == null) {
                        messages = new ArrayList<Message>();
                    }

                    //Note： 此处不能直接messages.addAll(messageObjects)  local storage返回messageObjects有redundancy需要去重
                    ArrayList<Message> tmpMsgList = new ArrayList<Message>();
                    for(final Message message : messageObjects) {
                        if (!messages.contains(message)) {
                            tmpMsgList.add(message);
                        }
                    }
                    if (tmpMsgList.size() > 0) {
                        dispatchLoadProgress(2, obj);
                        filterWrongConversation(tmpMsgList);
                        insertMessages(tmpMsgList, false, null);
                        dispatchLoadAnchored(2, -1, obj);
                    }
                } else {
                    reachedEnd = true;
                }

                dispatchLoadEnd(2, obj, false);
                setLoading(false);
            }

            @Override
            protected void onRealProgress(List<Message> data, int progress) {
            }

            @Override
            protected void onRealException(String code, String reason) {
                dispatchLoadError(2, code, reason, obj);
                setLoading(false);
            }

            @Override
            protected void onCancel() {
                dispatchLoadCancel(2, obj);
                setLoading(false);
            }
        };

        // Same branch shape as loadOlderMessages, with the next-message queries.
        if (uid == 0) {
            if (aroundAnchor) {
                conversation.listNextMessagesAroundAnchor(bottom, true, 21, ArtifactLocator.newCallback(cancelableCallback, Callback.class, activity));
            }else {
                conversation.listNextMessages(bottom, 21, ArtifactLocator.newCallback(cancelableCallback, Callback.class, activity));
            }
        } else {
            conversation.listNextLocalMessages(bottom, 21, 0, uid, ArtifactLocator.newCallback(cancelableCallback, Callback.class, activity));
        }
    }

    /*
     * 加载到应该显示 anchor 消息所在的页面。 Return 应该滚动到的位置，未能直接定位时返回 -1
     * 逻辑：
     * 1. 如果 anchor 已经存在：直接返回已存在的锚点消息位置
     * 2. 如果 anchor 不存在：与已加载的首尾消息比较偏移，加载锚点消息所在页
     */
    public int loadToAnchor2(final Message anchor, final MessageLoadListener callBack, boolean clearOld, final Object obj) {
        // Moves the list to the page holding anchor and returns its index when it is already
        // loaded, or -1 when the position comes later through onLoadAnchored. The obj value
        // "check_anchor" selects check mode: the position is only reported, the list is not
        // replaced and the loading flag is not raised.
        if (loading && clearOld) {
            ImLogger.logAnchor("loadToAnchor() cancel.");
            cancelPendingCallbacks();
        }

        //loading状态不重复加载，anchor为空不能锚点，conversation为空不能锚点
        if (loading || conversation == null || anchor == null) {
            return -1;
        }

        // Outside check mode, later older/newer paging continues around the anchor.
        if (!isCheckAnchor(obj)) {
            aroundAnchor = true;
        }

        if (messages != null && messages.size() > 0) {
            Message oldFirstMsg = getTopMessage();
            Message oldLastMsg = getBottomMessage();
            // A direct hit is reported to the callBack alone, with loadMode 1, and no query is
            // made.
            final int index = indexOfMessage(messages, anchor);
            if (index >= 0) {
                ImLogger.logAnchor("loadToAnchor() innerIndex=", String.valueOf(index));
                callBack.onLoadAnchored(1, index, obj);
                return index;
            } else {
                // In check_anchor mode the loading flag is not raised, so the check does not block
                // other loads. handleAnchorResult does not clear the flag when it finishes.
                if (!isCheckAnchor(obj)) {
                    setLoading(true);
                }
                // First asks how far the anchor lies from the top message. A positive answer is
                // taken as the gap before the top and loads that gap plus 2 messages. Otherwise
                // the bottom message is checked next.
                oldFirstMsg.compareOffset(anchor, null, ArtifactLocator.newCallback(new MainThreadCallback<Integer>() {
                    @Override
                    protected void onRealSuccessImpl(Integer data) {
                        if (data == null) {
                            ImLogger.logAnchor("loadToAnchor() onRealSuccessImpl data is null.");
                            setLoading(false);
                            return;
                        } else if (data > 0) {
                            ImLogger.logAnchor("loadToAnchor() onRealSuccessImpl, pageSize=", String.valueOf(data + 2));
                            // For example, an answer of 5 gives a page size of 7, which is filled
                            // from the top. An answer of 19 gives 21, which is over 20, so a fresh
                            // page is built around the anchor instead.
                            if (data + 2 <= 20) {
                                loadPreviousNearAnchor(anchor, data + 2, callBack, obj);
                            } else {
                                loadPreviousPageAroundAnchor(anchor, callBack, obj);
                            }
                            return;
                        }

                        // The second check asks how far the bottom message lies from the anchor. A
                        // positive answer loads that many plus 2 after the bottom, under the same
                        // limit of 20.
                        anchor.compareOffset(oldLastMsg, null, ArtifactLocator.newCallback(new MainThreadCallback<Integer>() {
                            @Override
                            protected void onRealSuccessImpl(Integer data) {
                                if (data == null) {
                                    ImLogger.logAnchor("loadToAnchor() inner onRealSuccessImpl, data isnull");
                                    setLoading(false);
                                    return;
                                } else if (data > 0) {
                                    ImLogger.logAnchor("loadToAnchor() inner onRealSuccessImpl, pageSize=", String.valueOf(data + 2));
                                    if (data + 2 <= 20) {
                                        loadNextNearAnchor(anchor, data + 2, callBack, obj);
                                    } else {
                                        loadPreviousPageAroundAnchor(anchor, callBack, obj);
                                    }
                                    return;
                                }
                                // Neither check gave a positive offset, so only the loading flag
                                // is lowered. No load event is sent.
                                ImLogger.logAnchor("loadToAnchor() inner onRealSuccessImpl, load false.");
                                setLoading(false);
                                return;
                            }

                            @Override
                            protected void onRealException(String code, String reason) {
                                ImLogger.logAnchor("loadToAnchor() inner onRealSuccessImpl, onRealException, code=", code, ", reason=", reason);
                                setLoading(false);
                            }

                            @Override
                            protected void onRealProgress(Integer data, int progress) {

                            }

                            @Override
                            protected void onCancel() {
                                ImLogger.logAnchor("loadToAnchor() inner onCancel.");
                                setLoading(false);
                            }

                        }, Callback.class, activity));
                    }

                    @Override
                    protected void onRealException(String code, String reason) {
                        ImLogger.logAnchor("loadToAnchor() onRealException, code=", code, ", reason=", reason);
                        setLoading(false);
                    }

                    @Override
                    protected void onRealProgress(Integer data, int progress) {

                    }

                    @Override
                    protected void onCancel() {
                        ImLogger.logAnchor("loadToAnchor() onCancel.");
                        setLoading(false);
                    }
                }, Callback.class, activity));
            }
        } else {
            // With no list yet there is nothing to compare against, so a full page around the
            // anchor is built.
            if (!isCheckAnchor(obj)) {
                setLoading(true);
            }
            ImLogger.logAnchor("loadToAnchor() , loadPageWitchAnchorIn");
            loadPreviousPageAroundAnchor(anchor, callBack, obj);
        }
        return -1;
    }

    /**
     * Each dispatcher iterates over a copy, because a ListenerWrapper removes itself from
     * listeners during onLoadEnd, onLoadCancel and onLoadError. Changing the live list while it is
     * being iterated would throw. Null entries are skipped.
     */
    private void dispatchLoadStart(int loadMode, Object obj) {
        if (listeners != null && listeners.size() > 0) {
            List<MessageLoadListener> copy = new ArrayList<MessageLoadListener>(listeners);

            for (MessageLoadListener item : copy) {
                if (item != null) {
                    item.onLoadStart(loadMode, obj);
                }
            }
        }
    }

    private void dispatchLoadEnd(int loadMode, Object obj, boolean hasRecent) {
        if (listeners != null && listeners.size() > 0) {
            List<MessageLoadListener> copy = new ArrayList<MessageLoadListener>(listeners);

            for (MessageLoadListener item : copy) {
                if (item != null) {
                    item.onLoadEnd(loadMode, obj, hasRecent);
                }
            }
        }
    }

    private void dispatchLoadError(int loadMode, String errorCode, String reason, Object obj) {
        if (listeners != null && listeners.size() > 0) {
            List<MessageLoadListener> copy = new ArrayList<MessageLoadListener>(listeners);

            for (MessageLoadListener item : copy) {
                if (item != null) {
                    item.onLoadError(loadMode, errorCode, reason, obj);
                }
            }
        }
    }

    final void dispatchLoadProgress(int loadMode, Object obj) {
        if (listeners != null && listeners.size() > 0) {
            List<MessageLoadListener> copy = new ArrayList<MessageLoadListener>(listeners);

            for (MessageLoadListener item : copy) {
                if (item != null) {
                    item.onLoadProgress(loadMode, obj);
                }
            }
        }
    }

    /**
     * @see com.alibaba.android.dingtalkim.models.ChatMsgListModel.OnDataPeekListener
     */
    private void dispatchPeek(List<Message> data, int direction, int action) {
        // Nothing is sent for empty or null data. The messages are copied as well, so a listener
        // gets a list that this class does not change afterwards.
        if (peekListeners != null && peekListeners.size() > 0 && data != null && data.size() > 0) {
            List<DataPeekListener> copy = new ArrayList<DataPeekListener>(peekListeners);
            List<Message> copyMessage = new ArrayList<>(data);

            for (DataPeekListener item : copy) {
                if (item != null) {
                    item.onDataPeek(copyMessage, direction, action);
                }
            }
        }
    }

    private void dispatchLoadAnchored(int loadMode, int position, Object obj) {
        if (listeners != null && listeners.size() > 0) {
            List<MessageLoadListener> copy = new ArrayList<MessageLoadListener>(listeners);

            for (MessageLoadListener item : copy) {
                if (item != null) {
                    item.onLoadAnchored(loadMode, position, obj);
                }
            }
        }
    }

    final void dispatchLoadCancel(int loadMode, Object obj) {
        if (listeners != null && listeners.size() > 0) {
            List<MessageLoadListener> copy = new ArrayList<MessageLoadListener>(listeners);

            for (MessageLoadListener item : copy) {
                if (item != null) {
                    item.onLoadCancel(loadMode, obj);
                }
            }
        }
    }

    /**
     * Lowering the flag replays every queued add, remove and update in order. Each replay runs
     * with loading false, so it changes the list directly instead of queueing itself again.
     */
    private void setLoading(boolean loading) {
        this.loading = loading;

        while (!this.loading && pendingActions != null && pendingActions.size() > 0) {
            PendingAction action = pendingActions.remove();

            if (action != null) {
                switch (action.type) {
                    case 0:
                        addNewMessagesFromSender(action.messages, action.callback, action.uid, action.extra);
                        break;
                    case 1:
                        removeMessages(action.messages, action.callback, action.extra);
                        break;
                    case 2:
                        updateMessages(action.messages, action.callback, action.extra);
                        break;
                }
            }
        }
    }

    /**
     * cancel removes the callback from pendingCallbacks before it runs onCancel, so the list
     * shrinks on each pass and the loop ends.
     */
    private void cancelPendingCallbacks() {
        while (pendingCallbacks != null && pendingCallbacks.size() > 0) {
            pendingCallbacks.get(0).cancel();
        }
    }

    /**
     * Rebuilds the list around the anchor. It fetches 9 messages before the anchor, then the
     * anchor itself, then up to 10 after it. The first step replaces the list, and the anchored
     * position is reported after each step, with loadMode 0.
     */
    private void loadPreviousPageAroundAnchor(final Message anchor, final MessageLoadListener callBack, final Object obj) {
        if (conversation == null || anchor == null) {
            ImLogger.logAnchor("loadPageWitchAnchorIn(), load false.");
            setLoading(false);
            return;
        }

        final ListenerWrapper wrapper = new ListenerWrapper(callBack);
        addListener(wrapper);
        // 走检查锚点流程，不显示上下拉流程
        if (!isCheckAnchor(obj)) {
            dispatchLoadStart(0, obj);
        }
        // Passing false for the second argument leaves the anchor out of the previous page, which
        // is why it is added by hand below.
        conversation.listPreviousMessagesAroundAnchor(anchor, false, 9,
                ArtifactLocator.newCallback(new MainThreadCallback<List<Message>>() {
                    @Override
                    protected void onRealSuccessImpl(List<Message> data) {
                        // In check mode only the anchor's position in a copy is reported. This
                        // load's wrapper is then ended directly, and the other listeners get no
                        // end event.
                        boolean isShowAnchor = handleAnchorResult(data, obj, anchor, true);
                        if (isShowAnchor) {
                            /* 只是检查点是否存在，不显示上下拉组件等 */
                            wrapper.onLoadEnd(0, obj, false);
                            return;
                        }
                        if (data == null) {
                            data = new ArrayList<Message>();
                        }
                        dispatchLoadProgress(0, obj);

                        // Outside check mode the current list is discarded, so the result is a
                        // clean window around the anchor.
                        if (messages == null) {
                            messages = new ArrayList<Message>();
                        } else if (messages.size() > 0) {
                            messages.clear();
                        }
                        filterWrongConversation(data);
                        //往回取的结果是不包含anchor的，所以加上anchor数据
                        data.add(anchor);

                        // Goes in through the prepend path with the anchor, so the praise combiner
                        // can place messages around it.
                        insertMessages(data, true, anchor);

                        ImLogger.logAnchor("loadPageWitchAnchorIn(), onRealSuccessImpl pre success.");
                        dispatchLoadAnchored(0, indexOfMessage(messages, anchor), obj);

                        if (conversation == null || data == null) {
                            ImLogger.logAnchor("loadPageWitchAnchorIn(), onRealSuccessImpl false");
                            dispatchLoadEnd(0, obj, false);
                            setLoading(false);
                            return;
                        }
                        // Asks for 11 next messages with true, so one spare shows whether more lie
                        // beyond.
                        conversation.listNextMessagesAroundAnchor(anchor, true, 11,
                                ArtifactLocator.newCallback(new MainThreadCallback<List<Message>>() {
                                    @Override
                                    protected void onRealSuccessImpl(List<Message> messageObjects) {
                                        if (conversation != null && messageObjects != null && messageObjects.size() > 0) {

                                            // For example, 11 results mean the spare is dropped,
                                            // 10 are appended and reachedEnd stays false. 4
                                            // results mean the newest end has been reached.
                                            if (messageObjects.size() == 11) {
                                                reachedEnd = false;
                                                // Remove the overflow message.
                                                messageObjects.remove(messageObjects.size() - 1);
                                            } else if (messageObjects.size() == 10) {
                                                reachedEnd = false;
                                            } else {
                                                reachedEnd = true;
                                            }

                                            dispatchLoadProgress(0, obj);
                                            ImLogger.logAnchor("loadPageWitchAnchorIn(), onRealSuccessImpl next success.");

                                            filterWrongConversation(messageObjects);
                                            insertMessages(messageObjects, false, null);
                                            dispatchLoadAnchored(0, indexOfMessage(messages, anchor), obj);

                                        } else {
                                            dispatchLoadProgress(0, obj);
                                            dispatchLoadAnchored(0, indexOfMessage(messages, anchor), obj);
                                            reachedEnd = true;
                                        }

                                        dispatchLoadEnd(0, obj, false);
                                        setLoading(false);
                                    }

                                    @Override
                                    protected void onRealProgress(List<Message> data, int progress) {
                                    }

                                    @Override
                                    protected void onRealException(String code, String reason) {
                                        ImLogger.logAnchor("loadPageWitchAnchorIn(), next onRealException, code=", code, ", reason=", reason);
                                        dispatchLoadError(0, code, reason, obj);
                                        setLoading(false);
                                    }

                                    @Override
                                    protected void onCancel() {
                                        ImLogger.logAnchor("loadPageWitchAnchorIn(), next onCancel .");
                                        dispatchLoadCancel(0, obj);
                                        setLoading(false);
                                    }
                                }, Callback.class, activity));
                    }

                    @Override
                    protected void onRealProgress(List<Message> data, int progress) {
                    }

                    @Override
                    protected void onRealException(String code, String reason) {
                        dispatchLoadError(0, code, reason, obj);
                        setLoading(false);
                    }

                    @Override
                    protected void onCancel() {
                        ImLogger.logAnchor("loadPageWitchAnchorIn(), onCancel.");
                        dispatchLoadCancel(0, obj);
                        setLoading(false);
                    }
                }, Callback.class, activity));
    }

    /**
     * Fills the gap between the anchor and the current top. It fetches pageSize messages before
     * the top message, prepends the unseen ones and reports the anchor's new index, with loadMode
     * 1.
     */
    private void loadPreviousNearAnchor(final Message anchor, final int pageSize, final MessageLoadListener callBack, final Object obj) {
        if (conversation == null || anchor == null) {
            setLoading(false);
            return;
        }

        final ListenerWrapper wrapper = new ListenerWrapper(callBack);
        addListener(wrapper);
        // 走检查锚点流程，不显示上下拉流程
        if (!isCheckAnchor(obj)) {
            dispatchLoadStart(0, obj);
        }
        // The query starts from the top message rather than the anchor, so the page reaches back
        // past the anchor by the extra 2 messages.
        Message message = getTopMessage();
        conversation.listPreviousMessagesAroundAnchor(message, false, pageSize,
                ArtifactLocator.newCallback(new MainThreadCallback<List<Message>>() {
                    @Override
                    protected void onCancel() {
                        ImLogger.logAnchor("loadPreNearPageWitchAnchorIn() onCancel.");
                        dispatchLoadCancel(1, obj);
                        setLoading(false);

                    }

                    @Override
                    protected void onRealProgress(List<Message> data, int progress) {

                    }

                    @Override
                    protected void onRealSuccessImpl(List<Message> messageObjects) {
                        ImLogger.logAnchor("loadPreNearPageWitchAnchorIn() onRealSuccessImpl, message size:",
                                String.valueOf(messageObjects == null ? -1 : messageObjects.size()));
                        // isLoadPre true tells handleAnchorResult that the page goes in front of
                        // the copy.
                        boolean isShowAnchor = handleAnchorResult(messageObjects, obj, anchor, true);
                        if (isShowAnchor) {
                            wrapper.onLoadEnd(0, obj, false);
                            return;
                        }
                        if (conversation != null && messageObjects != null && messageObjects.size() > 0) {
                            if (messages == null) {
                                messages = new ArrayList<Message>();
                            }

                            ArrayList<Message> tmpMsgList = new ArrayList<Message>();

                            for (Message message : messageObjects) {
                                if (!messages.contains(message)) {
                                    tmpMsgList.add(message);
                                }
                            }
                            ImLogger.logAnchor("loadPreNearPageWitchAnchorIn() onRealSuccessImpl, tmp size=", String.valueOf(tmpMsgList.size()));
                            if (tmpMsgList.size() > 0) {
                                dispatchLoadProgress(1, obj);

                                filterWrongConversation(tmpMsgList);
                                // The anchor is passed on so that praise merging in group chats
                                // can take it into account.
                                insertMessages(tmpMsgList, true, anchor);

                                dispatchLoadAnchored(1, indexOfMessage(messages, anchor), obj);

                                dispatchPeek(tmpMsgList, 1, 0);
                            }
                        }
                        dispatchLoadEnd(1, obj, false);
                        setLoading(false);
                    }

                    @Override
                    protected void onRealException(String code, String reason) {
                        ImLogger.logAnchor("loadPreNearPageWitchAnchorIn() onRealException, code=", code, ", reason=", reason);
                        dispatchLoadError(1, code, reason, obj);
                        setLoading(false);
                    }
                }, Callback.class, activity));
    }

    /**
     * Fills the gap between the bottom message and the anchor. It fetches pageSize plus 1 messages
     * after the bottom, appends the unseen ones, updates reachedEnd and reports the anchor's
     * index, with loadMode 2.
     */
    private void loadNextNearAnchor(final Message anchor, final int pageSize, final MessageLoadListener callBack, final Object obj) {
        if (conversation == null || anchor == null) {
            setLoading(false);
            return;
        }

        final ListenerWrapper wrapper = new ListenerWrapper(callBack);
        addListener(wrapper);
        // 走检查锚点流程，不显示上下拉流程
        if (!isCheckAnchor(obj)) {
            dispatchLoadStart(0, obj);
        }
        Message message = getBottomMessage();
        // The extra message is the spare used to tell whether more messages lie beyond the page.
        conversation.listNextMessagesAroundAnchor(message, true, pageSize + 1,
                ArtifactLocator.newCallback(new MainThreadCallback<List<Message>>() {

                    @Override
                    protected void onCancel() {
                        dispatchLoadCancel(2, obj);
                        setLoading(false);
                    }

                    @Override
                    protected void onRealProgress(List<Message> data, int progress) {

                    }

                    @Override
                    protected void onRealSuccessImpl(List<Message> messageObjects) {
                        boolean isShowAnchor = handleAnchorResult(messageObjects, obj, anchor, false);
                        if (isShowAnchor) {
                            wrapper.onLoadEnd(0, obj, false);
                            return;
                        }
                        if (conversation != null && messageObjects != null && messageObjects.size() > 0) {
                            // For example, with a pageSize of 7, 8 results mean the spare is
                            // dropped and the end stays open. 7 results also leave it open, and 3
                            // mark the end as reached.
                            if (messageObjects.size() == pageSize + 1) {
                                reachedEnd = false;
                                // Remove the overflow message.
                                messageObjects.remove(messageObjects.size() - 1);
                            } else if (messageObjects.size() == pageSize) {
                                reachedEnd = false;
                            } else {
                                reachedEnd = true;
                            }
                            if (messages == null) {
                                messages = new ArrayList<Message>();
                            }

                            ArrayList<Message> tmpMsgList = new ArrayList<Message>();
                            for (Message message : messageObjects) {
                                if (!messages.contains(message)) {
                                    tmpMsgList.add(message);
                                }
                            }
                            if (tmpMsgList.size() > 0) {
                                dispatchLoadProgress(2, obj);
                                filterWrongConversation(tmpMsgList);
                                insertMessages(tmpMsgList, false, anchor);
                                dispatchLoadAnchored(2, indexOfMessage(messages, anchor), obj);
                                dispatchPeek(tmpMsgList, 2, 0);
                            }

                        } else {
                            reachedEnd = true;
                        }
                        dispatchLoadEnd(2, obj, false);
                        setLoading(false);
                    }

                    @Override
                    protected void onRealException(String code, String reason) {
                        dispatchLoadError(2, code, reason, obj);
                        setLoading(false);
                    }
                }, Callback.class, activity));
    }

    /**
     * Sorts in place by createdAt in ascending order. Collections.sort is stable, so messages with
     * equal times keep their pushed order.
     */
    private void sortByCreatedAt(List<Message> messages) {
        if (messages != null && messages.size() > 0) {
            Collections.sort(messages, new Comparator() {
                @Override
                public int compare(Object o, Object o1) {
                    return compareMessages((Message) o, (Message) o1);
                }

                private int compareMessages(Message lhs, Message rhs) {
                    // Comparing the long values instead of subtracting them avoids an overflow of
                    // the int result.
                    return lhs.createdAt() > rhs.createdAt() ? 1 : (
                            lhs.createdAt() < rhs.createdAt() ? -1 : 0);
                }
            });
        }
    }

    /**
     * Finds the list index of a message. A combined entry counts as a match when its model
     * contains the message, so a grouped message maps to the index of its group. Returns -1 for
     * null or empty input.
     */
    public static int indexOfMessage(List<Message> messages, Message message) {
        int ret = -1;

        if (messages != null && messages.size() != 0 && message != null) {
            for (int i=0; i<messages.size(); i++) {
                Message m = messages.get(i);
                if (CombinedMessageUtils.isCombinedMessage(m)) {
                    CombinedMessageModel combinedModel = CombinedMessageUtils.getCombinedModel(m);
                    if (combinedModel != null && combinedModel.containsMessage(message)) {
                        ret = i;
                        break;
                    }
                } else {
                    if (message.equals(m)) {
                        ret = i;
                        break;
                    }
                }
            }

            // When the scan finds nothing, a plain indexOf is tried as a second equality pass over
            // the same list.
            if (ret < 0) {
                ret = messages.indexOf(message);
            }
        }

        return ret;
    }

    /**
     * Filters out messages whose sender is neither of the two uids of the single chat.
     */
    final void filterWrongConversation(List<Message> messageObjects) {
        // Changes the list in place. It has no effect unless the constructor enabled the
        // single-chat filter.
        if (!singleChatFilter) return;
        if (uidPair.length != 2) return;
        if (messageObjects == null || messageObjects.isEmpty()) return;

        // Messages are removed only while this feature switch is on. Null entries are left in
        // place.
        if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_fix_im_in_wrong_conversation")) {
            ListIterator<Message> mi = messageObjects.listIterator();

            while (mi != null && mi.hasNext()) {
                Message next = mi.next();

                if (next != null && next.senderId() != uidPair[0] && next.senderId() != uidPair[1]) {
                    mi.remove();
                }
            }
        }
    }

    /**
     * Works through the list's own message objects through updateLocalExtrasByKeys, so the change
     * reaches the objects that are inserted afterwards.
     */
    final void clearTranslation(List<Message> list) {
        if (!CollectionUtils4.isEmpty(list)) {
            for (Message msg : list) {
                if (msg != null) {
                    Map<String, String> localExtraValues = new HashMap<String, String>(1);
                    localExtraValues.put("MsgTranslateResult", "");
                    msg.updateLocalExtrasByKeys(localExtraValues, false);
                }
            }
        }
    }


    /**
     * 处理check_anchor 是否定位成功，如果是检查锚点则回调，并且结束上下拉
     *
     * @return true 标示不需要继续往下执行即可；false表示不是检查锚点，需要继续往下执行
     */
    private boolean handleAnchorResult(List<Message> data, Object obj, Message anchor, boolean isLoadPre) {
        // In check_anchor mode the page is merged only into a copy, so the visible list is
        // unchanged. The anchor's position in that copy is reported, but only when data is
        // non-empty, and then the caller ends its own listener. In normal mode this returns false
        // and the caller goes on.
        if (isCheckAnchor(obj)) {
            /* 如果是检查锚点 */
            if (!CollectionUtils5.isEmpty(data)) {
                filterWrongConversation(data);

                // The copy keeps check mode from changing the visible list. Because of the sender
                // filter on data, the caller's page may be shorter afterwards.
                List<Message> copy = messages == null ? new ArrayList<Message>() : new ArrayList<Message>(messages);
                if (isLoadPre) {
                    copy.addAll(0, data);
                } else {
                    copy.addAll(data);
                }

                int result = indexOfMessage(copy, anchor);
                dispatchLoadAnchored(0, result, obj);
            }

            return true;
        }

        return false;
    }

    /**
     * The marker is compared through toString, so any object whose text is "check_anchor" turns on
     * check mode.
     */
    private boolean isCheckAnchor(Object obj) {
        return obj != null && TextUtils.equals(obj.toString(), "check_anchor");
    }

    /**
     * Base for every query callback. Creating one registers it in pendingCallbacks, and the first
     * of success, exception or cancel unregisters it. After cancel, success and exception are
     * ignored, so a cancelled query cannot change the list.
     */
    abstract class CancelableCallback<T> implements Callback<T> {
        private boolean cancelled;

        /**
         * Registration happens at construction, not when the query is sent. A callback that is
         * built is therefore already cancellable by cancelPendingCallbacks.
         */
        public CancelableCallback() {
            // Lazy initialize.
            if (pendingCallbacks == null) {
                pendingCallbacks = new ArrayList<CancelableCallback<?>>();
            }

            pendingCallbacks.add(this);
        }

        private void unregister() {
            if (pendingCallbacks != null) {
                pendingCallbacks.remove(this);
            }
        }

        protected boolean isCancelled() {
            return cancelled;
        }

        /**
         * onCancel runs after the flag is set. The callbacks above use it to send a cancel event
         * and lower the loading flag.
         */
        public void cancel() {
            unregister();
            cancelled = true;
            onCancel();
        }

        protected abstract void onCancel();

        /**
         * The callback is unregistered before the result is handled, so a new load started from
         * the handler does not see it as pending.
         */
        @Override
        public void onSuccess(T t) {
            if (!cancelled) {
                unregister();
                onRealSuccess(t);
            }
        }

        protected abstract void onRealSuccess(T data);

        @Override
        public void onException(String code, String reason) {
            if (!cancelled) {
                unregister();
                onRealException(code, reason);
            }
        }

        protected abstract void onRealException(String code, String reason);

        /**
         * Progress does not unregister the callback, because more calls may follow.
         */
        @Override
        public void onProgress(T data, int progress) {
            if (!cancelled) {
                onRealProgress(data, progress);
            }
        }

        protected abstract void onRealProgress(T data, int progress);
    }

    /**
     * Sends each successful result either to the interceptor or straight to onRealSuccessImpl.
     * deliver applies the result on the main handler's thread.
     */
    public abstract class MainThreadCallback<T> extends CancelableCallback<T> {
        @Override
        protected final void onRealSuccess(T data) {
            // With an interceptor set, the result is applied only if the interceptor later calls
            // deliver on this callback.
            if (interceptor != null) {
                interceptor.onIntercept(data, this);
            } else {
                onRealSuccessImpl(data);
            }
        }

        protected abstract void onRealSuccessImpl(T data);

        /**
         * Runs at once when already on the main handler's looper thread, and otherwise posts to
         * it. Nothing happens when the callback has been cancelled.
         */
        public void deliver(final T data) {
            if (!this.isCancelled()) {
                if (MainHandler2.getInstance().getLooper().getThread() == Thread.currentThread()) {
                    onRealSuccessImpl(data);
                } else {
                    // Deliver from main thread.
                    MainHandler2.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again inside the posted task, because cancel may run between
                            // posting and execution.
                            if (!isCancelled()) {
                                onRealSuccessImpl(data);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * type 0 replays addNewMessagesFromSender with uid, 1 removeMessages and 2 updateMessages.
     */
    static class PendingAction {
        public int type;
        public List<Message> messages;
        public MessageLoadListener callback;
        public Object extra;
        /**
         * Read only when type 0 is replayed, and set by addNewMessagesFromSender after
         * construction.
         */
        public long uid;

        public PendingAction(int type, List<Message> messages, MessageLoadListener callback, Object extra) {
            this.type = type;
            this.messages = messages;
            this.callback = callback;
            this.extra = extra;
        }
    }

    /**
     * A per-load adapter around the caller's listener, which may be null. It forwards every event
     * and removes itself from listeners on the first end, cancel or error, so each load's callBack
     * hears only that load.
     */
    class ListenerWrapper implements MessageLoadListener {
        private MessageLoadListener listener;

        public ListenerWrapper(MessageLoadListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLoadAnchored(int loadMode, int position, Object extra) {
            if (listener != null) {
                listener.onLoadAnchored(loadMode, position, extra);
            }
        }

        @Override
        public void onLoadStart(int loadMode, Object extra) {
            if (listener != null) {
                listener.onLoadStart(loadMode, extra);
            }
        }

        @Override
        public void onLoadCancel(int loadMode, Object extra) {
            // Auto remove self.
            removeListener(this);
            if (listener != null) {
                listener.onLoadCancel(loadMode, extra);
            }
        }

        @Override
        public void onLoadEnd(int loadMode, Object extra, boolean hasRecent) {
            // Auto remove self.
            removeListener(this);
            if (listener != null) {
                listener.onLoadEnd(loadMode, extra, hasRecent);
            }
        }

        @Override
        public void onLoadError(int loadMode, String errorCode, String reason, Object extra) {
            // Auto remove self.
            removeListener(this);
            if (listener != null) {
                listener.onLoadError(loadMode, errorCode, reason, extra);
            }
        }

        @Override
        public void onLoadProgress(int loadMode, Object extra) {
            if (listener != null) {
                listener.onLoadProgress(loadMode, extra);
            }
        }
    }
}
