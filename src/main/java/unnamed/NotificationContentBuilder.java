package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * Builds the text of a message's notification for MessageNotifier: the one-line preview of the
 * message as content and the conversation title (a single chat's: its peer's name) as title.
 */
public class NotificationContentBuilder {

    private static final NotificationContentBuilder INSTANCE = new NotificationContentBuilder();

    public static NotificationContentBuilder getInstance() {
        return INSTANCE;
    }

    /**
     * Hands {content, title} to the callback. When every unread message is encrypted the preview
     * is replaced by the encrypted-text placeholder; with more than one unread message the
     * content starts with the count, e.g. "[3] hello".
     */
    public void buildNotificationContent(Context context, Message message, boolean unreadAllEncrypt,
                                         int unreadCount, Callback<String[]> callback) {
        if (callback == null) {
            return;
        }
        if (message == null) {
            callback.onSuccess(null);
            return;
        }
        String content;
        if (unreadAllEncrypt && context != null) {
            content = context.getString(R.string.dt_conversation_encrypt_text_placeholder);
        } else {
            content = MessageTips.getMessageTips(message);
        }
        if (content == null) {
            content = "";
        }
        if (unreadCount > 1) {
            content = "[" + unreadCount + "] " + content;
        }
        Conversation conversation = message.conversation();
        String title = conversation == null ? null : conversation.title();
        // A single chat has no title of its own: the sender, its peer, by the name the staff cache holds.
        if (TextUtils.isEmpty(title) && conversation != null && conversation.type() == 1) {
            title = ContactInterface.getInterfaceImpl().getAlias(ContactInterface.getInterfaceImpl().getUserProfile(conversation.getPeerId()));
        }
        callback.onSuccess(new String[]{content, TextUtils.isEmpty(title) ? null : title});
    }
}
