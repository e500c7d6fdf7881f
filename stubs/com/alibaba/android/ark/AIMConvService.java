// Stand-in for the native IM engine's conversation service: answers from ImServer.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AIMConvService {

    private final AIMUserId me;
    private final List<AIMConvChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    private final List<AIMConvListListener> listListeners = new CopyOnWriteArrayList<>();

    AIMConvService(AIMUserId me) {
        this.me = me;
    }

    public void AddConvChangeListener(AIMConvChangeListener listener) {
        changeListeners.add(listener);
    }

    public void AddConvListListener(AIMConvListListener listener) {
        listListeners.add(listener);
    }

    public void RemoveAllConvChangeListener() {
        changeListeners.clear();
    }

    public void RemoveAllConvListListener() {
        listListeners.clear();
    }

    public void CreateSingleConversation(AIMConvCreateSingleConvParam param, AIMConvCreateSingleConvListener listener,
                                         HashMap<String, String> userData) {
        if (param == null || param.uids == null || param.uids.isEmpty()) {
            listener.OnFailure(AIMManager.error(AIMErrClientCode.AIM_ERR_INVALIDARG.getValue(), "no user"));
            return;
        }
        AIMUserId other = param.uids.get(param.uids.size() - 1);
        for (AIMUserId u : param.uids) {
            if (!u.uid.equals(me.uid)) {
                other = u;
            }
        }
        ImServer.Conv c = ImServer.get().createSingle(me, other, param.bizType);
        AIMConversation v = AIMManager.view(c, me);
        notifyAdded(v);
        AIMEngine.added(c, me);
        listener.OnSuccess(v);
    }

    void notifyAdded(AIMConversation v) {
        ArrayList<AIMConversation> list = new ArrayList<>();
        list.add(v);
        for (AIMConvListListener l : new ArrayList<>(listListeners)) {
            l.OnAddedConversations(list);
        }
    }

    /** A message was sent in the conversation: its latest message (and the user's unread count) changed. */
    void onLastMessageChanged(AIMConversation v) {
        ArrayList<AIMConversation> list = new ArrayList<>();
        list.add(v);
        for (AIMConvChangeListener l : new ArrayList<>(changeListeners)) {
            l.OnConvLastMessageChanged(list);
        }
    }

    /** The server changed the user's private extension of the conversation. */
    void onUserExtensionChanged(AIMConversation v) {
        ArrayList<AIMConversation> list = new ArrayList<>();
        list.add(v);
        for (AIMConvChangeListener l : new ArrayList<>(changeListeners)) {
            l.OnConvUserExtensionChanged(list);
        }
    }

    public void ListLocalConversationsWithOffset(int offset, int count, AIMConvGetConvListener listener) {
        ArrayList<AIMConversation> out = new ArrayList<>();
        java.util.List<ImServer.Conv> all = ImServer.get().convsOf(me, false);
        for (int i = Math.max(0, offset); i < all.size() && out.size() < count; i++) {
            out.add(AIMManager.view(all.get(i), me));
        }
        listener.OnSuccess(out);
    }

    public void GetConversation(String cid, AIMConvGetSingleConvListener listener) {
        ImServer.Conv c = ImServer.get().conv(cid);
        if (!ImServer.get().isMember(c, me)) {
            listener.OnFailure(AIMManager.error(404, "conversation not found"));
            return;
        }
        listener.OnSuccess(AIMManager.view(c, me));
    }

    public void GetConversations(ArrayList<String> cids, AIMConvGetConvListener listener) {
        ArrayList<AIMConversation> out = new ArrayList<>();
        for (String cid : cids) {
            ImServer.Conv c = ImServer.get().conv(cid);
            if (ImServer.get().isMember(c, me)) {
                out.add(AIMManager.view(c, me));
            }
        }
        listener.OnSuccess(out);
    }

    /** Marks every message of the conversation read for the user. */
    public void ClearRedPoint(String cid, String mid, AIMConvServiceCompleteListener listener) {
        ImServer.Conv c = ImServer.get().conv(cid);
        if (!ImServer.get().isMember(c, me)) {
            if (listener != null) {
                listener.OnFailure(AIMManager.error(404, "conversation not found"));
            }
            return;
        }
        for (AIMMessage m : new ArrayList<>(c.messages)) {
            ImServer.get().markRead(c, me, m.mid);
        }
        if (listener != null) {
            listener.OnSuccess();
        }
        onUnreadCountChanged(AIMManager.view(c, me));
    }

    /** The user read messages of the conversation: his unread count changed. */
    void onUnreadCountChanged(AIMConversation v) {
        ArrayList<AIMConversation> changed = new ArrayList<>();
        changed.add(v);
        for (AIMConvChangeListener l : new ArrayList<>(changeListeners)) {
            l.OnConvUnreadCountChanged(changed);
        }
    }

    /** The user's conversation categories, in his order. */
    public void ListCategories(com.alibaba.wukong.Callback<java.util.List<com.alibaba.wukong.im.category.CategoryObject>> callback) {
        ArrayList<com.alibaba.wukong.im.category.CategoryObject> out = new ArrayList<>();
        synchronized (ImServer.get()) {
            for (ImServer.Category c : ImServer.get().categoriesOf(me)) {
                out.add(category(c));
            }
        }
        callback.onSuccess(out);
    }

    public void GetCategory(long id, com.alibaba.wukong.Callback<com.alibaba.wukong.im.category.CategoryObject> callback) {
        ImServer.Category c = ImServer.get().category(me, id);
        if (c == null) {
            callback.onException(CATEGORY_GONE, "no such category");
            return;
        }
        callback.onSuccess(category(c));
    }

    /** Server codes of the category calls: bad title, title too long, category gone. */
    private static final String CATEGORY_BAD_TITLE = "130030";
    private static final String CATEGORY_TITLE_TOO_LONG = "130036";
    private static final String CATEGORY_GONE = "130032";

    private static String titleError(String title) {
        if (title == null || title.trim().isEmpty()) {
            return CATEGORY_BAD_TITLE;
        }
        return title.length() > ImServer.CATEGORY_TITLE_MAX ? CATEGORY_TITLE_TOO_LONG : null;
    }

    public void CreateCategory(String title, com.alibaba.wukong.Callback<com.alibaba.wukong.im.category.CategoryObject> callback) {
        String error = titleError(title);
        if (error != null) {
            callback.onException(error, "bad category title");
            return;
        }
        callback.onSuccess(category(ImServer.get().createCategory(me, title.trim())));
    }

    public void UpdateCategoryTitle(long id, String title, com.alibaba.wukong.Callback<Void> callback) {
        String error = titleError(title);
        if (error != null) {
            callback.onException(error, "bad category title");
            return;
        }
        synchronized (ImServer.get()) {
            ImServer.Category c = ImServer.get().category(me, id);
            if (c == null) {
                callback.onException(CATEGORY_GONE, "no such category");
                return;
            }
            c.title = title.trim();
            c.modifiedAt = ImServer.get().now();
        }
        callback.onSuccess(null);
    }

    public void DeleteCategory(long id, com.alibaba.wukong.Callback<Void> callback) {
        if (!ImServer.get().deleteCategory(me, id)) {
            callback.onException(CATEGORY_GONE, "no such category");
            return;
        }
        callback.onSuccess(null);
    }

    public void SortCategories(java.util.List<Long> ids, com.alibaba.wukong.Callback<Void> callback) {
        ImServer.get().orderCategories(me, ids);
        callback.onSuccess(null);
    }

    /** Moves conversations into the category (0: out of any); answers the cids that did not move. */
    public void MoveToCategory(java.util.List<String> cids, long id, com.alibaba.wukong.Callback<java.util.List<String>> callback) {
        if (id != 0L && ImServer.get().category(me, id) == null) {
            callback.onException(CATEGORY_GONE, "no such category");
            return;
        }
        callback.onSuccess(ImServer.get().moveToCategory(me, cids, id));
    }

    /** The user's conversations in the category, most recently changed first. */
    public void ListCategoryConversations(long id, AIMConvGetConvListener listener) {
        ArrayList<AIMConversation> out = new ArrayList<>();
        for (ImServer.Conv c : ImServer.get().convsOf(me, false)) {
            if (ImServer.get().categoryOf(me, c.cid) == id) {
                out.add(AIMManager.view(c, me));
            }
        }
        listener.OnSuccess(out);
    }

    /** The category the user moved the conversation into, 0 for none. */
    public long GetCategoryId(String cid) {
        return ImServer.get().categoryOf(me, cid);
    }

    private static com.alibaba.wukong.im.category.CategoryObject category(ImServer.Category c) {
        com.alibaba.wukong.im.category.CategoryObject o = new com.alibaba.wukong.im.category.CategoryObject(c.id, c.index);
        o.title = c.title;
        o.createAt = c.createdAt;
        o.modifiedAt = c.modifiedAt;
        return o;
    }

    public void ListAllStatusLocalConvs(int offset, int count, AIMConvGetConvListener listener) {
        ArrayList<AIMConversation> out = new ArrayList<>();
        java.util.List<ImServer.Conv> all = ImServer.get().convsOf(me, true);
        for (int i = Math.max(0, offset); i < all.size() && out.size() < count; i++) {
            out.add(AIMManager.view(all.get(i), me));
        }
        listener.OnSuccess(out);
    }

    /** Runs change on the user's state of the conversation, then answers the listener. */
    private boolean update(String cid, AIMConvServiceCompleteListener listener, java.util.function.Consumer<ImServer.UserState> change) {
        ImServer.Conv c = ImServer.get().conv(cid);
        if (!ImServer.get().isMember(c, me)) {
            if (listener != null) {
                listener.OnFailure(AIMManager.error(404, "conversation not found"));
            }
            return false;
        }
        synchronized (ImServer.get()) {
            change.accept(c.state(me));
        }
        if (listener != null) {
            listener.OnSuccess();
        }
        return true;
    }

    public void Hide(String cid, AIMConvServiceCompleteListener listener) {
        update(cid, listener, st -> st.hidden = true);
    }

    public void RemoveLocalConversation(String cid, AIMConvServiceCompleteListener listener) {
        update(cid, listener, st -> st.hidden = true);
    }

    /** Clears the messages of the conversation for the user. */
    public void Clear(String cid, AIMConvServiceCompleteListener listener) {
        long now = ImServer.get().now();
        update(cid, listener, st -> st.clearedBefore = now);
    }

    public void Mute(String cid, boolean mute, AIMConvServiceCompleteListener listener) {
        update(cid, listener, st -> st.mute = mute);
    }

    public void UpdateDraftMessage(String cid, String draft, AIMConvServiceCompleteListener listener) {
        update(cid, listener, st -> st.draft = draft);
    }

    public void UpdateLocalExtension(String cid, HashMap<String, String> extension, AIMConvServiceCompleteListener listener) {
        update(cid, listener, st -> {
            st.localExtension.clear();
            if (extension != null) {
                st.localExtension.putAll(extension);
            }
        });
    }

    public void UpdateLocalExtensionByKeys(String cid, HashMap<String, String> extension, AIMConvServiceCompleteListener listener) {
        update(cid, listener, st -> {
            if (extension != null) {
                st.localExtension.putAll(extension);
            }
        });
    }

    /** Puts the conversation on top (rank: the time it was put there) or takes it down. */
    public void SetTop(String cid, boolean top, AIMConvSetTopListener listener) {
        long rank = top ? ImServer.get().now() : 0;
        ImServer.Conv c = ImServer.get().conv(cid);
        if (!ImServer.get().isMember(c, me)) {
            if (listener != null) {
                listener.OnFailure(AIMManager.error(404, "conversation not found"));
            }
            return;
        }
        synchronized (ImServer.get()) {
            c.state(me).topRank = rank;
        }
        if (listener != null) {
            listener.OnSuccess(rank);
        }
        // The user's conversation objects learn the new rank from the change event.
        ArrayList<AIMConversation> changed = new ArrayList<>();
        changed.add(AIMManager.view(c, me));
        for (AIMConvChangeListener l : new ArrayList<>(changeListeners)) {
            l.OnConvTopChanged(changed);
        }
    }

    /** Typing state is shown to the other side only; nothing is kept. */
    public void UpdateTypingStatus(String cid, AIMUserId receiver, AIMConvTypingCommand command,
                                   AIMConvTypingMessageContent content, AIMConvServiceCompleteListener listener) {
        update(cid, listener, st -> { });
    }

    /** The conversation on screen; the stand-in keeps no per-screen state. */
    public void SetActiveCid(String cid) {
    }

    public void ClearAllConvsRedPoint(AIMConvServiceCompleteListener listener) {
        for (ImServer.Conv c : ImServer.get().convsOf(me, true)) {
            for (AIMMessage m : new ArrayList<>(c.messages)) {
                ImServer.get().markRead(c, me, m.mid);
            }
        }
        if (listener != null) {
            listener.OnSuccess();
        }
    }
}
