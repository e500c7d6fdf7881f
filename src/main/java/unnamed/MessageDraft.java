/*
 * Draft of type 1 that also remembers a message id, stored in extras as draft_msg_id.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class MessageDraft extends DraftModel {
    /**
     * -1 means no message. writeExtras stores nothing in that case, and readExtras returns to it
     * when the key is missing.
     */
    private long messageId = -1L;

    public MessageDraft() {
        super(1);
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getMessageId() {
        return this.messageId;
    }

    @Override
    public void writeExtras(Map<String, String> map) {
        // A null map or an unset id adds nothing, so an id stored earlier under this key is not
        // removed here.
        if (this.messageId != -1L && map != null) {
            map.put("draft_msg_id", String.valueOf(this.messageId));
        }
    }

    @Override
    public void readExtras(Map<String, String> map) {
        if (map != null) {
            String messageIdString = map.get("draft_msg_id");
            try {
                // A missing value reads back as -1. An unparsable value keeps the current
                // id.
                messageId = TextUtils.isEmpty(messageIdString) ? -1L : Long.valueOf(messageIdString);
            } catch (NumberFormatException ignored) {
            }
        }
    }
}
