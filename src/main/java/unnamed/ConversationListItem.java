package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.model.UserIconObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.PersonStatusView;
import com.alibaba.android.dingtalkbase.widgets.views.AutoTranslateTextView;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.views.DDTextView;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

/**
 * The row of one conversation: avatar, title, time of the last change, the last message (or the
 * row's own content, such as a decrypted text), the unread count (a dot for muted
 * conversations), the mute mark and the top mark. Row kinds with their own layout (recruitment)
 * fill the same fields in bindViews.
 */
public class ConversationListItem extends SessionItemHolder {

    protected final boolean bottomLinesEnabled;
    protected AvatarImageView avatarView;
    protected DDTextView unreadCountView;
    protected TextView onlineTipsView;
    protected TextView timeView;
    protected ImageView notifyRedView;
    protected View dividerView;
    protected View noticeIconView;
    protected ImageView groupTagView;
    protected PersonStatusView statusView;
    protected View topView;
    protected View contentView;
    protected View bottomLineView;
    protected AutoTranslateTextView contentView2;
    protected ImageView notSuccessIcon;
    protected ImageView safeIconView;
    protected ImageView badgeView;

    public ConversationListItem(Activity activity, AbsListView parent, SessionItemListener listener,
            List<DingtalkConversation> items, boolean bottomLinesEnabled) {
        super(activity, parent, listener, items);
        this.bottomLinesEnabled = bottomLinesEnabled;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.session_item_conversation;
    }

    @Override
    protected void bindViews(View view) {
        avatarView = (AvatarImageView) view.findViewById(R.id.session_icon);
        unreadCountView = (DDTextView) view.findViewById(R.id.session_unread);
        titleView = (TextView) view.findViewById(R.id.session_title);
        onlineTipsView = (TextView) view.findViewById(R.id.tv_user_online_tips);
        timeView = (TextView) view.findViewById(R.id.session_gmt);
        notifyRedView = (ImageView) view.findViewById(R.id.session_notice);
        dividerView = view.findViewById(R.id.session_item);
        noticeIconView = view.findViewById(R.id.session_silence);
        groupTagView = (ImageView) view.findViewById(R.id.enterprise_session_icon);
        statusView = (PersonStatusView) view.findViewById(R.id.dd_user_status);
        topView = view.findViewById(R.id.session_top);
        contentView = view.findViewById(R.id.layout_session_title);
        bottomLineView = view.findViewById(R.id.bottom_line);
        contentView2 = (AutoTranslateTextView) view.findViewById(R.id.session_content_tv);
        notSuccessIcon = (ImageView) view.findViewById(R.id.chatting_notsuccess_iv);
        safeIconView = (ImageView) view.findViewById(R.id.safe_chat_icon);
        badgeView = (ImageView) view.findViewById(R.id.dt_signal);
    }

    @Override
    protected void onBind(DingtalkConversation data) {
        bindData(data);
        if (bottomLineView != null) {
            bottomLineView.setVisibility(bottomLinesEnabled ? View.VISIBLE : View.GONE);
        }
        onBindExtras(data);
    }

    /** What a row kind adds to the common binding. */
    protected void onBindExtras(DingtalkConversation data) {
    }

    @Override
    public void bindConversation(DingtalkConversation data) {
        Conversation conversation = data == null ? null : data.mConversation;
        if (conversation == null) {
            return;
        }
        if (titleView != null) {
            titleView.setText(!TextUtils.isEmpty(data.title) ? data.title : conversation.title());
        }
        if (contentView2 != null) {
            String content = data.content;
            if (TextUtils.isEmpty(content)) {
                content = !TextUtils.isEmpty(conversation.draftMessage()) ? conversation.draftMessage()
                        : MessageTips.getMessageTips(conversation.latestMessage());
            }
            contentView2.setText(content);
        }
    }

    /** An encrypted message not decrypted yet: its text cannot be shown. */
    public static boolean isEncryptedMessage(Message message) {
        return MessageUtils.isUndecryptedMessage(message);
    }

    /** A message of a kind this version cannot show (the chat draws it as an unknown message). */
    public static boolean isUnknownMessage(Message message) {
        if (message == null) {
            return false;
        }
        MsgDisplayType type = MsgDisplayType.getDisplayViewType(false, message);
        return type == MsgDisplayType.FromUnknown || type == MsgDisplayType.FromUnknownV2;
    }

    @Override
    public void bindTime(DingtalkConversation data) {
        if (timeView == null || data == null || data.mConversation == null) {
            return;
        }
        long time = ConversationHelper.lastModify(data.mConversation);
        timeView.setText(time > 0 ? DateFormatUtils.formatSmartDateTime(time, false) : "");
    }

    @Override
    public void bindExtraInfo(DingtalkConversation data) {
        if (noticeIconView != null && data != null && data.mConversation != null) {
            noticeIconView.setVisibility(data.mConversation.isNotificationEnabled() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void bindAvatar(DingtalkConversation data) {
        if (avatarView == null || data == null) {
            return;
        }
        String nick = titleView != null && titleView.getText() != null ? titleView.getText().toString() : null;
        String mediaId = null;
        if (data.mediaIdList != null && !data.mediaIdList.isEmpty()) {
            UserIconObject icon = data.mediaIdList.get(0);
            mediaId = icon.mediaId;
            if (!TextUtils.isEmpty(icon.nick)) {
                nick = icon.nick;
            }
        } else if (data.mConversation != null) {
            mediaId = data.mConversation.icon();
        }
        avatarView.setAvatar(nick, mediaId);
    }

    /**
     * The count, "99+" above 99; a muted conversation with unread messages shows the dot instead.
     */
    @Override
    public void bindUnreadBadge(DingtalkConversation data) {
        if (data == null || data.mConversation == null) {
            return;
        }
        int unread = data.mConversation.unreadMessageCount();
        boolean muted = !data.mConversation.isNotificationEnabled();
        if (unreadCountView != null) {
            unreadCountView.setVisibility(unread > 0 && !muted ? View.VISIBLE : View.GONE);
            unreadCountView.setText(unread > 99 ? "99+" : String.valueOf(unread));
        }
        if (notifyRedView != null) {
            notifyRedView.setVisibility(unread > 0 && muted ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updateTopVisibility(DingtalkConversation data) {
        if (topView != null && data != null && data.mConversation != null) {
            topView.setVisibility(data.mConversation.getTop() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
