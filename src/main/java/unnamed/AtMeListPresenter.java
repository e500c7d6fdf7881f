/*
 * Drives the at-me message list. Loaded messages are kept both in an ordered list, which is handed
 * to the view, and in a map keyed by message id that is used for duplicate and membership checks.
 * loadLatest replaces the contents with a first page of 20, and loadMore appends the next page
 * using the oldest createdAt seen as its cursor. IM listeners registered in the constructor add,
 * remove or mark messages read while the view is active. A read marker points at the first listed
 * message not newer than the last-read time captured at construction, and release unregisters the
 * listeners.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageChangeListener;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.MessageService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class AtMeListPresenter implements AtMeListContract.Presenter {
    private AtMeListContract.View2 view;

    private DingtalkBaseActivity activity;

    /**
     * messages and messageMap must hold the same messages; every add, remove and clear path
     * updates both.
     */
    private List<Message> messages;

    private Map<Long, Message> messageMap;

    private AtMeMessageComparator comparator = new AtMeMessageComparator();

    private MessageListener messageListener;

    private MessageChangeListener messageChangeListener;

    /// 最后读取时间
    private long lastReadTime;

    /// 已读分割标记对应的消息id
    private long readMarkerMsgId;

    /**
     * True until a page comes back short or empty; once false, loadMore does nothing.
     */
    private boolean hasMore = true;

    /**
     * createdAt of the last element of the latest non-empty page, used as the next
     * listAtMeMessages cursor; 0 before any load.
     */
    private long oldestCreatedAt;

    /**
     * Captures lastReadTime from AtMeManager's stored version before any load raises it, so the
     * marker reflects the previous visit. The view must not be null; it receives this presenter
     * before the listeners are registered.
     */
    public AtMeListPresenter(DingtalkBaseActivity activity, AtMeListContract.View2 view) {
        messages = new ArrayList<>();
        messageMap = new HashMap<>();

        this.activity = activity;
        this.view = view;

        if (view == null) {
            throw new NullPointerException("AtMeListContract.View is null");
        }
        view.setPresenter(this);

        lastReadTime = AtMeManager.getInstance().getVersion();

        registerListeners();
    }

    /**
     * Each listener is created and registered only while its field is null, so calling this again
     * does not register twice.
     */
    private void registerListeners() {
        if (messageListener == null) {
            messageListener = new MessageListener() {
                @Override
                public void onAdded(List<Message> list, DataType dataType) {
                    handleMessageAdded(list);
                }

                @Override
                public void onRemoved(List<Message> list) {
                    handleMessageRemoved(list);
                }

                @Override
                public void onChanged(List<Message> list) {
                    handleMessageChanged(list);
                }
            };
            IMEngine.getIMService(MessageService.class).addMessageListener(messageListener);
        }

        if (messageChangeListener == null) {
            messageChangeListener = new MessageChangeListener() {
                @Override
                public void onRead(List<Long> list) {
                    // Forwards only ids that are in the current list and whose message is not yet
                    // read, and calls the view only when at least one remains.
                    if (list == null || list.size() <= 0) {
                        return;
                    }

                    List<Long> idList;

                    // 仅通知当前列表中尚未标记已读的消息
                    idList = new ArrayList<>();
                    for (Long msgId : list) {
                        if (msgId != null) {
                            if (messageMap.containsKey(msgId)) {
                                Message message = messageMap.get(msgId);
                                if (message != null && !message.isRead()) {
                                    idList.add(msgId);
                                }
                            }
                        }
                    }

                    if (!idList.isEmpty()) {
                        view.onMessagesRead(idList);
                    }
                }
            };
            IMEngine.getIMService(MessageService.class).addMessageChangeListener(messageChangeListener);
        }
    }

    /**
     * Only at-mentions not already in the map are taken. Each is put at the front, then the whole
     * list is re-sorted, the version is raised and the view is refreshed once for the batch.
     */
    private void handleMessageAdded(List<Message> list) {
        if (!view.isViewActive() || list == null || list.isEmpty()) {
            return;
        }

        boolean isChanged = false;
        for (Message msg : list) {
            if (msg != null && msg.isAt()) {
                if (!messageMap.containsKey(msg.messageId())) {
                    messages.add(0, msg);
                    messageMap.put(msg.messageId(), msg);
                    isChanged = true;
                }
            }
        }

        if (isChanged) {
            sortAndUpdateBadge();
            view.refreshList();
        }
    }

    /**
     * Only at-mention messages already listed are removed; the marker is then recomputed and the
     * view scrolled and refreshed.
     */
    private void handleMessageRemoved(List<Message> list) {
        if (!view.isViewActive() || list == null || list.isEmpty()) {
            return;
        }

        boolean isChanged = false;
        for (Message msg : list) {
            if (msg != null && msg.isAt()) {
                if (messageMap.containsKey(msg.messageId())) {
                    removeMessage(msg);
                    isChanged = true;
                }
            }
        }

        if (isChanged) {
            updateReadMarker(true);
        }
    }

    /**
     * Any listed message, at-mention or not, is dropped once its recallStatus or shieldStatus
     * equals 1; other changes are ignored.
     */
    private void handleMessageChanged(List<Message> list) {
        if (!view.isViewActive() || list == null || list.isEmpty()) {
            return;
        }

        boolean isChanged = false;
        for (Message msg : list) {
            if (msg != null) {
                if (messageMap.containsKey(msg.messageId())) {
                    if (msg.recallStatus() == 1
                            || msg.shieldStatus() == 1) {
                        removeMessage(msg);
                        isChanged = true;
                    }
                }
            }
        }

        if (isChanged) {
            updateReadMarker(true);
        }
    }

    /**
     * Matches by message id rather than by object, removes the first match from both list and map,
     * and stops there.
     */
    private void removeMessage(Message msg) {
        if (msg == null || messages == null) {
            return;
        }
        ListIterator<Message> iterator = messages.listIterator();
        while (iterator.hasNext()) {
            Message iter = iterator.next();
            if (iter != null && iter.messageId() == msg.messageId()) {
                messageMap.remove(msg.messageId());
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Clearing the field lets a later registerListeners register again.
     */
    private void unregisterMessageListener() {
        if (messageListener != null) {
            IMEngine.getIMService(MessageService.class).removeMessageListener(messageListener);
            messageListener = null;
        }
    }

    private void unregisterMessageChangeListener() {
        if (messageChangeListener != null) {
            IMEngine.getIMService(MessageService.class).removeMessageChangeListener(messageChangeListener);
            messageChangeListener = null;
        }
    }

    @Override
    public List<Message> getMessages() {
        return messages;
    }

    /**
     * After sorting, raises the stored version to the createdAt of the message now first; an empty
     * list leaves the version alone.
     */
    private void sortAndUpdateBadge() {
        Collections.sort(messages, comparator);

        if (messages.size() > 0 && messages.get(0) != null) {
            AtMeManager.getInstance().updateVersion(messages.get(0).createdAt());
        }
    }

    @Override
    public void loadLatest() {
        Callback<List<Message>> callback = new Callback<List<Message>>() {

            @Override
            public void onSuccess(List<Message> data) {
                if (!view.isViewActive()) { return; }

                // Success discards everything held before, even when the new page is empty.
                messages.clear();
                messageMap.clear();

                boolean isStateFull = false;
                if (data != null && !data.isEmpty()) {
                    // Page size is 20, so 20 returned means another page may exist, while 13 means
                    // this was the last.
                    isStateFull = data.size() >= 20;

                    addMessages(data);

                    // The version comes from the first element of the returned data, not from the
                    // sorted list.
                    Message lastAtMeMsg = data.get(0);
                    if (lastAtMeMsg != null) {
                        AtMeManager.getInstance().updateVersion(lastAtMeMsg.createdAt());
                    }
                }

                updatePagingState(data, isStateFull);
                // The marker is computed without scrolling, then passed to setReadMarker.
                updateReadMarker(false);

                view.setReadMarker(readMarkerMsgId);
            }

            @Override
            public void onException(String code, String reason) {
                if (view.isViewActive()) {
                    view.onLoadFailed(false, code, reason);
                }
                TraceLogger2.logError("im", "AtMeListPresenter", TextHelper.concat("listAtMeList fail s:", code, " s1:", reason));
            }

            @Override
            public void onProgress(List<Message> data, int progress) {

            }

        };
        if (activity != null) {
            // When an activity was given, the callback is replaced by the one
            // ArtifactLocator.newCallback returns for it.
            callback = ArtifactLocator.newCallback(callback, Callback.class, activity);
        }
        IMEngine.getIMService(MessageService.class).listAtMeMessages(0L, 20, callback);
    }

    /**
     * Adds unseen messages in order and deletes duplicates from data itself through its iterator.
     * data must therefore support removal, and afterwards it holds only the new messages plus any
     * nulls. That filtered list is what loadMore passes to appendMessages.
     */
    private void addMessages(List<Message> data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        ListIterator<Message> iterator = data.listIterator();
        while (iterator.hasNext()) {
            Message message = iterator.next();
            if (message != null) {
                if (!messageMap.containsKey(message.messageId())) {
                    messages.add(message);
                    messageMap.put(message.messageId(), message);
                } else {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Picks the first listed message whose createdAt is at or before lastReadTime. For example,
     * lastReadTime 500 with createdAt 900, 700, 400, 300 marks the 400 message. If none qualifies,
     * the previous marker id is kept (0 at first). Scrolling and refreshing happen only when asked
     * and the view is active.
     */
    private void updateReadMarker(boolean scrollTo) {
        for (Message message : messages) {
            if (message != null && lastReadTime >= message.createdAt()) {
                readMarkerMsgId = message.messageId();
                break;
            }
        }

        if (scrollTo && view.isViewActive()) {
            view.scrollToMessage(readMarkerMsgId);
            view.refreshList();
        }
    }

    /**
     * Null or empty data always clears hasMore; otherwise hasMore takes the given flag and the
     * cursor moves to the createdAt of data's last element.
     */
    private void updatePagingState(List<Message> data, boolean isSuccess) {
        hasMore = isSuccess;

        if (data != null && !data.isEmpty()) {
            view.setHasMore(hasMore);

            Message last = data.get(data.size() - 1);
            if (last != null) {
                oldestCreatedAt = last.createdAt();
            }
        } else {
            hasMore = false;
            view.setHasMore(hasMore);
        }
    }

    @Override
    public void loadMore() {
        if (!hasMore) { return; }

        Callback<List<Message>> callback = new Callback<List<Message>>() {

            @Override
            public void onSuccess(List<Message> data) {
                if (!view.isViewActive()) {
                    return;
                }

                boolean isSuccess = false;
                if (data != null && !data.isEmpty()) {
                    // The full-page test uses the size before addMessages drops duplicates, while
                    // appendMessages and the cursor see the filtered list. If every message was a
                    // duplicate, data ends empty and paging stops.
                    isSuccess = data.size() >= 20;
                    addMessages(data);
                    view.appendMessages(data);
                }
                updatePagingState(data, isSuccess);
            }

            @Override
            public void onException(String code, String reason) {
                if (view.isViewActive()) {
                    view.onLoadFailed(true, code, reason);
                }
                TraceLogger2.logError("im", "AtMeListPresenter", TextHelper.concat("listAtMeList more fail s:", code, " s1:", reason, " ver:", String.valueOf(oldestCreatedAt)));
            }

            @Override
            public void onProgress(List<Message> data, int progress) {

            }

        };
        if (activity != null) {
            callback = ArtifactLocator.newCallback(callback, Callback.class, activity);
        }
        IMEngine.getIMService(MessageService.class).listAtMeMessages(oldestCreatedAt, 20, callback);
    }

    @Override
    public void release() {
        // Only the listeners are detached; the held messages and the view reference stay as they
        // are.
        unregisterMessageListener();
        unregisterMessageChangeListener();
    }
}
