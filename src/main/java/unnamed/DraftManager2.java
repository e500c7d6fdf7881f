package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.Map;

public class DraftManager2 {
    /**
     * The holder class is loaded on the first getInstance call, so the singleton is built lazily
     * and only once.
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
     * Does nothing for a null argument or empty draft text. Keys are only added here, never
     * removed.
     */
    public void saveDraft(Conversation conversation, DraftModel draftModel) {
        String draft_type_key;
        if (conversation == null || draftModel == null || TextUtils.isEmpty(draftModel.getText())) {
            return;
        }
        // The text goes into the conversation's draft message, and everything else goes into local
        // extras.
        conversation.updateDraftMessage(draftModel.getText());
        Map<String, String> map = conversation.localExtras();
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
        // Runs after the shared keys so a subclass can add its own, such as "draft_msg_id".
        draftModel.writeExtras(map);
        TraceLogger2.logError("im", "DraftManager", "[DraftManager] saveDraft");
        // All keys are stored in one update, after the map is complete.
        conversation.updateLocalExtras(map);
    }

    /**
     * Returns null when there is no draft text, no extras map, or an unknown type. A missing or
     * unparsable "draft_type" falls back to 0, which is PlainDraft.
     */
    public DraftModel recoverDraft(Conversation conversation) {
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
            draftType = TextUtils.isEmpty(draft_type_key) ? 0 : Integer.valueOf(draft_type_key);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        DraftModel model = DraftFactory.create(draftType);
        if (model == null) {
            return null;
        }
        model.draftType = draftType;
        // The text is read from the conversation's draft message, not from extras.
        model.text = conversation.draftMessage();
        String at_uids_key = map.get("at_uids");
        model.atUids = TextHelper.fromJson(at_uids_key);
        model.readExtras(map);
        TraceLogger2.logError("im", "DraftManager", "[DraftManager] recoverDraft");
        return model;
    }

    /**
     * Removes every key that saveDraft and MessageDraft write, then empties the draft text. Does
     * nothing when the extras map is null.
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
}
