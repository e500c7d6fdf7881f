package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.List;

/**
 * Marks the "+1" text messages of a group chat: when two or more members in a row sent the same
 * text, the last message of that run carries key_duplicate_message_tag = "true" (its holder shows
 * the +1 button that sends the text again); every other text carries "false".
 */
public class DuplicateMessageTracker {

    static final String KEY = "key_duplicate_message_tag";

    public static void markDuplicates(Conversation conversation, List<Message> messages) {
        if (conversation == null || messages == null || conversation.type() != 2
                || !ImGrayFeatures.isDuplicateMessageAddButtonEnabled()) {
            return;
        }
        int runStart = 0;
        for (int i = 0; i <= messages.size(); i++) {
            boolean continues = i < messages.size() && i > runStart
                    && TextUtils.equals(textOf(messages.get(i)), textOf(messages.get(runStart)))
                    && textOf(messages.get(i)) != null;
            if (continues) {
                continue;
            }
            // The run [runStart, i) has ended.
            boolean repeated = i - runStart >= 2 && fromSeveralSenders(messages, runStart, i);
            for (int j = runStart; j < i; j++) {
                Message message = messages.get(j);
                if (textOf(message) != null) {
                    message.putMemoryCache(KEY, String.valueOf(repeated && j == i - 1));
                }
            }
            runStart = i;
        }
    }

    private static boolean fromSeveralSenders(List<Message> messages, int from, int to) {
        long first = messages.get(from).senderId();
        for (int j = from + 1; j < to; j++) {
            if (messages.get(j).senderId() != first) {
                return true;
            }
        }
        return false;
    }

    private static String textOf(Message message) {
        if (message == null || !MessageUtils.isPlainTextMessage(message)) {
            return null;
        }
        return ((MessageContent.TextContent) message.messageContent()).text();
    }
}
