/*
 * Handles a broadcast that asks to reply to a chat message as a comment: it reads the "message"
 * and "user_name" extras and either opens the message's comment screen or turns the chat input bar
 * into comment mode. In comment mode it previews the message, resizes the record area and, when
 * the message has no draft, prefills a quote label and restores the @-mention built from the user
 * name. Nothing happens while inputBar is unset, and the Activity-only navigation path depends on
 * hostContext.
 */
package com.alibaba.android.dingtalkim.chat.chatinput;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconEditText;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;

import unnamed.AppResources11;
import unnamed.AtMentionModule;
import unnamed.ChatInputHost;
import unnamed.ChatUtil;
import unnamed.CommentInputController;
import unnamed.NameIndex;
import unnamed.ToastUtils5;

public class CommentReplyReceiver extends BroadcastReceiver {

    private ChatInputHost inputBar;
    private CommentInputController commentReplier;

    private Context hostContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (inputBar == null) {
            return;
        }
        Serializable object = intent.getSerializableExtra("message");
        String userName = intent.getStringExtra("user_name");
        if (!TextUtils.isEmpty(userName) && object instanceof Message) {
            Message message = (Message) object;
            // Content type 1600 marks the card case, and card messages skip the reaction-count
            // test that follows.
            boolean isCardMessage = message.messageContent() != null && message.messageContent().type() == 1600;
            // Navigates instead of replying inline when the panel is missing or not VISIBLE, or
            // when a non-card message already has comments: for example, a
            // "reaction_comment_count" of 3 on a text message navigates, while 0 replies inline.
            if (inputBar.getInputPanel() == null || inputBar.getInputPanel().getVisibility() != View.VISIBLE || (!isCardMessage && ChatUtil.getReactionCount(message, "reaction_comment_count") > 0)) {
                // 从消息直接跳转到评论
                if (hostContext instanceof Activity) {
                    // If hostContext is not an Activity, the broadcast is dropped with no
                    // feedback.
                    ChatUtil.navigateToComment((Activity) hostContext, message);
                }
                return;
            }
            // When isInputEnabled() returns true, the code shows the banned-operation toast and
            // stops before any panel state changes.
            if (inputBar.isInputEnabled()) {
                ToastUtils5.showToast(AppResources11.StringIds.dt_banned_cannot_do_this_operation);
                return;
            }
            AtMentionModule textInputManager = inputBar.getAtController();
            if (textInputManager != null) {
                // If getAtController() returns null, commentReplier keeps whatever value an
                // earlier broadcast left in the field.
                commentReplier = textInputManager.getEmojiPanel();
            }
            if (commentReplier != null) {
                // The panel state is set to 1 before enterComment, so the comment view opens in
                // that state.
                inputBar.setPanelState(1);
                commentReplier.enterComment(message);
                EmojiconEditText editText = null;
                ChatUtil.showCommentPreview(message, commentReplier);
                // The record state receives 46 dp converted to pixels for hostContext's display.
                inputBar.setRecordState(ToastUtils5.dp2px(hostContext, 46f));
                NameIndex commentReplyInfo = ChatUtil.buildAtMention(message, userName);
                // Without mention names, the preview stays but no quote text or @ members are
                // added.
                if (commentReplyInfo == null || commentReplyInfo.nameById == null || commentReplyInfo.nameById.isEmpty()) {
                    return;
                }
                // The quote label, colon and @ members are written only when the message has no
                // draft, so reopening a drafted comment does not append them a second time.
                if (!commentReplier.hasDraft(message)) {
                    editText = inputBar.getInputPanel().getSendMessageEditText();
                    editText.append(hostContext.getString(AppResources11.StringIds.dt_im_message_quote));
                    editText.append(":");
                    if (textInputManager != null) {
                        textInputManager.restoreAtMembers(commentReplyInfo.nameById);
                    }
                }
            }
        }
    }
}
