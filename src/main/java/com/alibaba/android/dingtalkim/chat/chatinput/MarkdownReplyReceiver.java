/*
 * Handles a reply broadcast by showing a reply panel for a message in the chat input. It checks
 * the "user_name" and "message" extras, builds a MarkdownReplyInfo through
 * inputBar.createMessageItem, shows it in the controller from getStickerPanel, restores @ members
 * and installs a close listener. It then merges an @ uid map and emotion-rendered preset text into
 * the edit box. For service-group replies, the message id, answer id and direct flag travel as an
 * AnswerResult that changes the show flags and triggers refreshView. Each extra is read inside
 * try/catch, so a failing read gives a null or default value instead of an exception.
 */
package com.alibaba.android.dingtalkim.chat.chatinput;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.AtMentionModule;
import unnamed.ChatInputHost;
import unnamed.EmotionTabHelper;
import unnamed.IntentExtras;
import unnamed.MarkdownReplyInfo;
import unnamed.ReplyMarkdownUtils;
import unnamed.ResponsePanelController;
import unnamed.ServiceGroupAnswer;
import unnamed.AppResources11;
import unnamed.ToastUtils5;

public class MarkdownReplyReceiver extends BroadcastReceiver {

    private ChatInputHost inputBar;
    private ResponsePanelController markdownReplier;
    private Context hostContext;

    /** Opens the reply panel of the chat input that inputBar hosts, in the chat screen hostContext. */
    public MarkdownReplyReceiver(ChatInputHost inputBar, Context hostContext) {
        this.inputBar = inputBar;
        this.hostContext = hostContext;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (inputBar == null) {
            return;
        }
        String userName = null;
        // A failing read leaves userName null, and the empty check below then returns.
        try {
            userName = intent.getStringExtra("user_name");
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(userName)) {
            return;
        }
        Serializable object = null;
        try {
            object = intent.getSerializableExtra("message");
        } catch (Exception e) {
        }
        if (object instanceof Message) {
            Message message = (Message) object;
            // canDisplayAsReply runs before the banned check, so a message it rejects gets no
            // toast.
            if (!ReplyMarkdownUtils.canDisplayAsReply(message, userName)) {
                return;
            }
            boolean replyDirectly;
            ServiceGroupAnswer.AnswerResult result = null;
            // As in the comment flow, a true isInputEnabled() shows the banned toast and stops.
            if (inputBar.isInputEnabled()) {
                ToastUtils5.showToast(AppResources11.StringIds.dt_banned_cannot_do_this_operation);
                return;
            }
            // 服务群回复
            boolean fromSvcGrp = intent.getBooleanExtra("extra_from_svc_grp", false);
            replyDirectly = intent.getBooleanExtra("extra_reply_directly", false);
            if (fromSvcGrp) {
                // msgId is -1 when the extra is missing, and stays 0 only if getLongExtra throws.
                long msgId = 0L;
                try {
                    msgId = intent.getLongExtra("result_msg_id", -1);
                } catch (Exception e) {
                }
                String answerId = null;
                try {
                    answerId = intent.getStringExtra("result_answer_id");
                } catch (Exception e) {
                }
                result = new ServiceGroupAnswer.AnswerResult(msgId, answerId, replyDirectly);
            }

            // Appending @ information defaults to true when the extra is absent.
            boolean isNeedAppendAtInfo = IntentExtras.getBooleanExtra(intent, "intent_key_need_append_at_info", true);
            MarkdownReplyInfo markdownReplyInfo = inputBar.createMessageItem(message, userName, result);
            if (markdownReplyInfo != null && markdownReplyInfo.isValid()) {
                AtMentionModule textInputManager = inputBar.getAtController();
                if (textInputManager != null) {
                    markdownReplier = textInputManager.getStickerPanel();
                    if (markdownReplier != null) {
                        inputBar.setPanelState(1);
                        // The third flag is true only for service-group answers not sent directly:
                        // fromSvcGrp true and replyDirectly false give true, while replyDirectly
                        // true gives false.
                        markdownReplier.show(markdownReplyInfo.targetView, markdownReplyInfo, result != null && !replyDirectly, true, true);
                        if (isNeedAppendAtInfo) {
                            if (markdownReplyInfo.atOpenIds == null || markdownReplyInfo.atOpenIds.isEmpty()) {
                                // Passing null when the info has no @ targets.
                                textInputManager.restoreAtMembers(null);
                            } else {
                                // The map is copied before atOpenIds is cleared, so clearing the
                                // info's map leaves the map passed to restoreAtMembers unchanged.
                                textInputManager.restoreAtMembers(new HashMap<Long, String>(markdownReplyInfo.atOpenIds));
                                markdownReplyInfo.atOpenIds.clear();
                            }
                        }
                    }
                }

                // The close listener is installed even when no controller was found, and onClose
                // then does nothing because markdownReplier is null.
                markdownReplyInfo.setCloseListener(new MarkdownReplyInfo.ReplyCloseListener() {
                    @Override
                    public void onClose() {
                        // The edit-box text is read before exitResponse and setMenuState(0), then
                        // written back with the cursor at its end. Empty text is not written back.
                        if (markdownReplier != null) {
                            EditText edittext = null;
                            String text = null;
                            if (inputBar.getInputPanel() != null) {
                                edittext = inputBar.getInputPanel().getSendMessageEditText();
                                if (edittext != null && edittext.getText() != null) {
                                    text = edittext.getText().toString();
                                }
                            }
                            markdownReplier.exitResponse();
                            inputBar.setMenuState(0);
                            if (edittext != null && !TextUtils.isEmpty(text)) {
                                edittext.setText(text);
                                edittext.setSelection(text.length());
                            }
                        }
                    }
                });
            }
            // The @ map and preset text below need the edit box, so without it they are skipped,
            // even though the reply panel may already be showing.
            if (inputBar.getInputPanel() == null || inputBar.getInputPanel().getSendMessageEditText() == null) {
                return;
            }

            // 设置@人信息以及输入框内文本
            try {
                // Catching Throwable also covers a ClassCastException when the extra is not a
                // HashMap, so the map is then skipped.
                @SuppressWarnings("unchecked")
                HashMap<Long, String> map = (HashMap<Long, String>) IntentExtras.getSerializableExtra(intent, "intent_key_at_uid_map");
                if (map != null) {
                    inputBar.getAtUidMap().putAll(map);
                }
            } catch (Throwable e) {
            }

            // 回复中添加预设文本
            String sendText = IntentExtras.getStringExtra(intent, "send_text");
            if (!TextUtils.isEmpty(sendText)) {
                // Emotion names in the preset text are built into spans before the text is
                // appended after any existing content.
                SpannableString spannableString = EmotionTabHelper.buildEmotionText(hostContext, sendText);
                inputBar.getInputPanel().appendMessageEditContent(spannableString);
            }
            // Only service-group answers sent directly refresh the input view.
            if (result != null && replyDirectly) {
                inputBar.refreshView();
            }
        }
    }
}
