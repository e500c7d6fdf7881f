/*
 * Keeps chat drafts in two independent ways. The shared singleton stores a DraftModel on a
 * Conversation: the text goes into the draft message, and the mention ids, translation, type and
 * subclass fields go into its local extras. saveDraft, recoverDraft and clearDraft all use the
 * same keys. Instances made by forConversation instead carry a biz type and id. They save, delete
 * and load plain Draft records through the DraftDataSourceImpl data source on a worker thread, and
 * deliver loads through MainHandler.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.wukong.Callback;
public class DraftManager2 {
    /**
     * The holder class is initialized by the JVM only on the first getInstance call, which makes
     * creation of the singleton lazy and thread safe.
     */
    private static final class InstanceHolder {
        private static DraftManager2 instance = new DraftManager2();
    }

    private DraftManager2() {
    }

    public static DraftManager2 getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Empty text returns without touching the conversation, so whatever draft was stored before
     * stays in place.
     */
    public void saveDraft(Conversation conversation, DraftModel draftModel) {
        String draft_type_key;
        if (conversation == null || draftModel == null || TextUtils.isEmpty(draftModel.getText())) {
            return;
        }
        conversation.updateDraftMessage(draftModel.getText());
        Map<String, String> map = conversation.localExtras();
        // A conversation with no extras yet starts from a fresh map, which is then written back by
        // updateLocalExtras.
        if (map == null) {
            map = new HashMap<>();
        }
        String draft_type_value = String.valueOf(draftModel.getDraftType());
        if (draftModel.getAtUids() != null) {
            draft_type_key = TextHelper.toJson(draftModel.getAtUids());
            map.put("at_uids", draft_type_key);
        }
        if (!TextUtils.isEmpty(draftModel.getTranslateText())) {
            String translate_text_key = draftModel.getTranslateText();
            map.put("translate_text", translate_text_key);
        }

        map.put("draft_type", draft_type_value);
        // Subclass fields are added last, so a MessageDraft also stores draft_msg_id in the same
        // map.
        draftModel.writeExtras(map);
        TraceLogger2.logError("im", "DraftManager", "[DraftManager] saveDraft");
        conversation.updateLocalExtras(map);
    }

    public DraftModel recoverDraft(Conversation conversation) {
        // Without draft text or extras there is nothing to rebuild, and null is returned.
        if (conversation == null || TextUtils.isEmpty(conversation.draftMessage())) {
            return null;
        }
        Map<String, String> map = conversation.localExtras();
        if (map == null) {
            return null;
        }
        String draft_type_key = map.get("draft_type");
        int draftType = 0;
        try {
            // A missing or unparsable type falls back to 0. For example, "1" builds a
            // MessageDraft, while "abc" builds a PlainDraft.
            draftType = TextUtils.isEmpty(draft_type_key) ? 0 : Integer.valueOf(draft_type_key);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        DraftModel model = DraftFactory.create(draftType);
        if (model == null) {
            return null;
        }
        model.draftType = draftType;
        model.text = conversation.draftMessage();
        String at_uids_key = map.get("at_uids");
        model.atUids = TextHelper.fromJson(at_uids_key);
        model.readExtras(map);
        TraceLogger2.logError("im", "DraftManager", "[DraftManager] recoverDraft");
        return model;
    }

    /**
     * Removes only the draft keys and keeps other local extras. The draft message is emptied only
     * when extras exist.
     */
    public void clearDraft(Conversation conversation) {
        if (conversation == null || conversation.localExtras() == null) {
            return;
        }
        Map<String, String> map = conversation.localExtras();
        map.remove("at_uids");
        map.remove("translate_text");
        map.remove("draft_type");
        map.remove("draft_msg_id");
        conversation.updateLocalExtras(map);
        conversation.updateDraftMessage("");
    }


    /**
     * The singleton leaves both fields null, so on it deleteDraft and saveDraft(String) return at
     * once, and loadDraft reports null.
     */
    private String bizType;
    private String bizId;

    /**
     * The biz type is always "1", and the id is the conversation uuid.
     */
    public static DraftManager2 forConversation(String conversationUuid) {
        return new DraftManager2("1", conversationUuid);
    }

    private DraftManager2(String draftBizType, String draftBizId) {
        this.bizType = draftBizType;
        this.bizId = draftBizId;
    }

    public void deleteDraft() {
        if (TextUtils.isEmpty(bizId) || TextUtils.isEmpty(bizType)) {
            return;
        }

        // Runs on a worker thread, looking up the data source on each run. If no source is
        // registered, the delete is skipped.
        ToastUtils5.createThread("DraftManager", 1).start(new Runnable() {
            public void run() {
                DraftDataSource source = (DraftDataSourceImpl) DataSourceFactory.getInstance().getDataSource("DraftDataSourceImpl");
                if (source != null) {
                    source.deleteDraft(bizType, bizId);
                }
            }
        });
    }

    public void saveDraft(final String content) {
        // Empty content is not saved.
        if (TextUtils.isEmpty(bizId) || TextUtils.isEmpty(bizType) || TextUtils.isEmpty(content)) {
            return;
        }

        ToastUtils5.createThread("DraftManager", 1).start(new Runnable() {
            public void run() {
                DraftDataSource source = (DraftDataSourceImpl) DataSourceFactory.getInstance().getDataSource("DraftDataSourceImpl");
                if (source != null) {
                    source.saveDraft(Draft.create(bizType, bizId, content));
                }
            }
        });
    }

    /**
     * The callback gets null when the ids are empty, when no source is found, or when nothing is
     * stored.
     */
    public void loadDraft(final Callback<Draft> callback) {
        if (TextUtils.isEmpty(bizId) || TextUtils.isEmpty(bizType)) {
            notifyDraftLoaded(callback, null);
            return;
        }

        ToastUtils5.createThread("DraftManager", 1).start(new Runnable() {
            public void run() {
                Draft draft = null;
                DraftDataSource source = (DraftDataSourceImpl) DataSourceFactory.getInstance().getDataSource("DraftDataSourceImpl");
                if (source != null) {
                    draft = source.getDraft(bizType, bizId);
                }
                notifyDraftLoaded(callback, draft);
            }
        });
    }

    /**
     * Even the early null result is posted through MainHandler rather than called directly, so
     * onSuccess always runs from that handler and never from the caller's stack.
     */
    private void notifyDraftLoaded(final Callback<Draft> callback, final Draft draft) {
        if (callback == null) {
            return;
        }

        MainHandler.getInstance().post(new Runnable() {
            public void run() {
                callback.onSuccess(draft);
            }
        });
    }
}
