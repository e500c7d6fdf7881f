package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

import java.util.Map;

/**
 * The send status of a message the user sent, shown in the item's status text
 * (chatting_unreadcount_tv1): nothing while it is sending, "send fail" when it failed (a tap sends
 * it again), then how many members have not read it, or how many have read it once all have.
 */
public class ChatItemStatusHelper {

    private final TextView statusView;
    /** The upload progress and its cancel button of a file being sent (null where the item has none). */
    public final View sendProgress;
    public final ImageView cancelButton;
    private final Object owner;
    private Map<String, String> info;
    private Message boundMessage;

    private ChatItemStatusHelper(View root, Object owner) {
        this.statusView = findStatusView(root);
        this.sendProgress = root == null ? null : root.findViewById(ResourceIds.IdRes2.round_progress);
        View cancel = root == null ? null : root.findViewById(ResourceIds.IdRes2.img_cancel);
        this.cancelButton = cancel instanceof ImageView ? (ImageView) cancel : null;
        this.owner = owner;
        if (statusView != null) {
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resendIfFailed();
                }
            });
        }
    }

    /**
     * owner is the holder's listener or anchor the item was built with; the helper only keeps it.
     */
    public static ChatItemStatusHelper createDelegate(View root, Object owner) {
        return new ChatItemStatusHelper(root, owner);
    }

    public static ChatItemStatusHelper createDelegateWithInfo(View root, Object owner, Map<String, String> info) {
        ChatItemStatusHelper helper = new ChatItemStatusHelper(root, owner);
        helper.info = info;
        return helper;
    }

    public static ChatItemStatusHelper bindViews(View root, Object owner) {
        return new ChatItemStatusHelper(root, owner);
    }

    /**
     * singleChat: the row's flag of a single chat (ChatMessageItem.isSecretConversation, set for
     * conversation type 1), whose sent messages show their read state as a group's do.
     */
    public void updateStatus(Context context, Message message, boolean singleChat) {
        boundMessage = message;
        if (statusView == null) {
            return;
        }
        String text = null;
        if (message != null) {
            Message.MessageStatus status = message.status();
            if (status == Message.MessageStatus.OFFLINE) {
                text = context.getString(R.string.send_fail);
            } else if (status == Message.MessageStatus.SENT) {
                int unread = message.unReadCount();
                text = unread > 0 ? context.getString(R.string.msg_unread_count, unread)
                        : context.getString(R.string.msg_read_count, message.receiverCount());
            }
        }
        statusView.setText(text);
        statusView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    /** Items that pass an option object instead of a flag show the full status. */
    public void updateStatus(Context context, Message message, Object option) {
        updateStatus(context, message, option instanceof Boolean && (Boolean) option);
    }

    private void resendIfFailed() {
        final Message message = boundMessage;
        if (message == null || message.status() != Message.MessageStatus.OFFLINE || message.conversation() == null) {
            return;
        }
        message.sendTo(message.conversation(), new Callback<Message>() {
            @Override
            public void onSuccess(Message result) {
            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("im", "ChatItemStatusHelper", "resend failed: " + code + " " + reason);
            }

            @Override
            public void onProgress(Message data, int progress) {
            }
        });
    }

    /** The status text lies in the item layout around root, so the search goes up from root. */
    private static TextView findStatusView(View root) {
        View current = root;
        while (current != null) {
            View found = current.findViewById(ViewIds.chatting_unreadcount_tv1);
            if (found instanceof TextView) {
                return (TextView) found;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof ViewGroup ? (View) parent : null;
        }
        return null;
    }
}
