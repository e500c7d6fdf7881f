/*
 * Holds and fills the views of one row in an @-me message list. createView inflates the row and
 * caches its views, and bind must be called after it with a message. bind shows a section tip, the
 * conversation title, the time, the sender's avatar and name, and a one-line text for the message.
 * The sender name arrives asynchronously through a NameCallback; each bind cancels the previous
 * callback, so a late answer for an earlier message cannot overwrite the row. msgId is a separate
 * value that callers set and read; bind does not use it.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

import unnamed.AppResources11.LayoutIds;
import unnamed.AppResources11.StringIds;
import unnamed.AppResources11.ViewIds;
import unnamed.ConversationUtils;
import unnamed.CorpUser;
import unnamed.DateFormatUtils;
import unnamed.DingtalkBase;
import unnamed.EmotionTabHelper;
import unnamed.TextHelper;

public class AtMeListViewHolder {

    private TextView timeView;
    private TextView fromView;
    private TextView contentView;
    private TextView nameView;
    private TextView historyTipView;
    /**
     * Set and read only by callers; bind neither sets nor reads it.
     */
    private long msgId;
    /**
     * The name request from the latest bind that had a conversation, kept so the next bind can
     * cancel it.
     */
    private NameCallback nameCallback;
    private AvatarImageView avatarView;

    private Context context;

    public AtMeListViewHolder(Context context) {
        this.context = context;
    }

    public View createView() {
        View view = LayoutInflater.from(context).inflate(LayoutIds.layout_at_me_item, null);
        avatarView = (AvatarImageView) view.findViewById(ViewIds.avatar_icon);
        historyTipView = (TextView) view.findViewById(ViewIds.tv_history_tip);
        nameView = (TextView) view.findViewById(ViewIds.tv_name);
        contentView = (TextView) view.findViewById(ViewIds.tv_content);
        fromView = (TextView) view.findViewById(ViewIds.tv_from);
        timeView = (TextView) view.findViewById(ViewIds.tv_time);
        return view;
    }

    /**
     * 设置消息id
     */
    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getMsgId() {
        return msgId;
    }

    /**
     * 消息绑定
     */
    public void bind(Message message, long historyMessgeId, boolean atMeTime, int index) {
        if (message != null) {
            // The tip shows on the first row and on the row whose id equals historyMessgeId. When
            // both hold, the recently-messages text wins because its check comes first; index 0
            // with a different id shows the latest-messages text.
            if (index == 0 || historyMessgeId == message.messageId()) {
                historyTipView.setVisibility(View.VISIBLE);
                if (historyMessgeId == message.messageId()) {
                    historyTipView.setText(context.getString(StringIds.dt_im_at_me_recently_messages));
                } else {
                    historyTipView.setText(context.getString(StringIds.dt_im_at_me_latest_messages));
                }
            } else {
                historyTipView.setVisibility(View.GONE);
            }

            // 设置来源信息
            if (message.conversation() != null) {
                fromView.setVisibility(View.VISIBLE);
                fromView.setText(message.conversation().title());
            } else {
                fromView.setVisibility(View.GONE);
            }

            /*
             * 设置时间
             */
            if (message.createdAt() <= 0) {
                // Zero and negative creation times are both treated as unset.
                timeView.setVisibility(View.INVISIBLE); // for layout only
            } else {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(DateFormatUtils.formatSmartDateTimeCached(message.createdAt(), false, true));
            }

            //绑定sender
            loadSender(message);
            //绑定内容
            bindContent(message, atMeTime);
        }
    }

    /**
     * 加载发送者的头像和名称
     */
    private void loadSender(Message message) {
        // avatarView is null until createView has run; in that case the whole sender step is
        // skipped, including the name reset.
        if (avatarView == null) {
            return;
        }

        final long senderId = message.senderId();
        // Clear the old name first, since the new one may arrive later or never.
        nameView.setText("");
        if (nameCallback != null) {
            // Cancelling makes the earlier request's applyName do nothing. If this message has no
            // conversation, no new request replaces it and the name stays empty.
            nameCallback.cancel();
        }
        if (senderId != 0) {
            // 头像
            UserProfileObject user = ContactInterface.getInterfaceImpl().getUserProfileFromCache(message.senderId());
            // On a cache miss, the sender id as text serves as the nickname for the avatar and its
            // description.
            if (user == null) {
                String nick = String.valueOf(message.senderId());
                avatarView.setAvatar(nick, null);
                avatarView.setContentDescription(nick);
            } else {
                avatarView.setBurnChat(false);
                avatarView.setAvatar(user.nick, user.avatarMediaId);
                avatarView.setContentDescription(user.nick);
            }

            // name
            if (message != null && message.conversation() != null) {
                DingtalkBaseConsts.NAME_SCHEME nameScheme = ConversationUtils.getNameScheme(message.conversation(), DingtalkBaseConsts.NAME_SCHEME_CATEGORY.CHAT);
                nameCallback = new NameCallback();
                // Requests the display name using the conversation's name scheme and organization;
                // the answer comes back through onSuccess to applyName.
                nameCallback.load(message.conversation().conversationId(), ConversationUtils.getOrgIdOfConversation(message.conversation()), senderId, nameScheme);
            }
        } else {
            // For sender id 0, the avatar gets an empty nickname and no media id.
            String nick = "";
            avatarView.setAvatar(nick, null);
            avatarView.setContentDescription(nick);
        }
    }

    /**
     * 绑定文本内容
     */
    private void bindContent(Message message, boolean atMeTime) {
        // source message content
        String content = DingtalkBase.getInstance().getApplication().getString(StringIds.dt_lst_msg_tip_error);
        // content starts as the error tip string. It keeps that text when there is no content, the
        // type is not handled, markdown is not supported, or the content is not of the expected
        // class.
        if (message.messageContent() != null) {
            int type = message.messageContent().type();
            // Type 1 is plain text; @ user ids in it are replaced using the message's atOpenIds
            // map.
            if (type == 1) {
                if (message.messageContent() instanceof MessageContent.TextContent) {
                    final MessageContent.TextContent textContent = (MessageContent.TextContent) message.messageContent();
                    Map<Long, String> atUidMap = message.atOpenIds();
                    content = TextHelper.replaceAtUids(textContent.text(), atUidMap);
                }
            } else if (type == 1200 || type == 1400) {
                // Types 1200 and 1400 show only the markdown title with @ ids replaced. If the
                // content class does not match, the error text itself goes through appendAtNames.
                if (MsgDisplayType.isSupportedMarkdown(message)) {
                    if (message.messageContent() instanceof MessageContent.RobotMarkdownContent) {
                        MessageContent.RobotMarkdownContent markdownContent = (MessageContent.RobotMarkdownContent) message.messageContent();
                        content = markdownContent.title();
                    }
                    content = appendAtNames(message, content);
                }
            } else if (type == 1201) {
                // Type 1201 does the same with the extended markdown content's title.
                if (MsgDisplayType.isSupportedMarkdown(message)) {
                    if (message.messageContent() instanceof MessageContent.RobotMarkdownExContent) {
                        MessageContent.RobotMarkdownExContent markdownExContent = (MessageContent.RobotMarkdownExContent) message.messageContent();
                        content = markdownExContent.title();
                    }
                    content = appendAtNames(message, content);
                }
            }
        }

        SpannableString spannableString = EmotionTabHelper.buildEmotionText(context, content, 24);
        contentView.setText(spannableString);
        // Bold applies only to unread messages when atMeTime is false. Otherwise the default
        // typeface is set back, which reused rows need.
        if (!message.isRead() && !atMeTime) {
            contentView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            contentView.setTypeface(null);
        }
    }

    /**
     * 按消息的@人信息处理标题，结果为空时返回空串
     */
    private String appendAtNames(Message nativeMsg, String title) {
        String appendStr = "";
        // A null message gives "" and leaves the title unused.
        if (nativeMsg == null) {
            return appendStr;
        }

        Map<Long, String> atUidMap = nativeMsg.atOpenIds();
        appendStr = TextHelper.replaceAtUids(title, atUidMap);
        if (TextUtils.isEmpty(appendStr)) {
            appendStr = "";
        }
        return appendStr;
    }

    class NameCallback implements Callback {
        private String cid;
        private long orgId;
        private long uid;
        /**
         * Set by cancel and cleared again by load; it is checked before any name is written.
         */
        private boolean cancelled = false;

        @Override
        public void onProgress(Object o, int i) {
            onNameProgress((CorpUser) o, i);
        }

        @Override
        public void onSuccess(Object o) {
            applyName((CorpUser) o);
        }

        @Override
        public void onException(String s, String s1) {

        }

        public void onNameProgress(CorpUser userName, int i) {
        }

        public void load(String cid, long orgId, long uid, DingtalkBaseConsts.NAME_SCHEME nameScheme) {
            this.cancelled = false;
            this.cid = cid;
            this.orgId = orgId;
            this.uid = uid;
            // With an empty cid no request is made and the name stays blank.
            if (!TextUtils.isEmpty(cid)) {
                NameInterface.getInterfaceImpl().getNameToShow(cid, orgId, uid, nameScheme, this);
            }
        }

        public void cancel() {
            this.cancelled = true;
        }

        public void applyName(final CorpUser userName) {
            if (!cancelled) {
                // The reply is applied only when its cid, orgId and uid all match what this
                // callback asked for; for example, a reply for another sender id is dropped.
                if (userName != null
                        && (!TextUtils.isEmpty(this.cid)
                            && nameView != null
                            && cid.equals(userName.getCid())
                            && orgId == userName.getOrgId()
                            && uid == userName.getUid())) {
                    if (nameView != null) {
                        nameView.setText(userName.getName());
                        if (avatarView != null) {
                            avatarView.setContentDescription(userName.getName());
                        }
                    }
                }
            }
        }
    }

}
