/*
 * Forwards a set of messages in mail style. The tip shows the message count and the input hint
 * asks for a subject. Picking a conversation opens a confirmation dialog listing its recipients.
 * Confirming passes those recipients and the typed text to share2Conversations from the base
 * class, and records the send statistic. send2ConversationsImpl sends one local broadcast in mode
 * 5 carrying every recipient, the appended text and the menu seed.
 */
package com.alibaba.android.dingtalkim.forward;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources11;
import unnamed.DingtalkBase;
import unnamed.ForwardDialogHelper;

public class MessageForwardMailStyleHandler extends BaseForwardHandler {

    /**
     * Used only to fill the tip text.
     */
    private int mMessageCount;
    private long mMenuSeed;

    public MessageForwardMailStyleHandler(int messageCount, long menuSeed) {
        mMessageCount = messageCount;
        mMenuSeed = menuSeed;
    }

    @Override
    protected boolean dealWithTogether() {
        return true;
    }

    @Override
    public boolean isSupportMultiple() {
        return true;
    }

    @Override
    protected void fillForwardTipImpl(TextView tip) {
        if (tip != null) {
            // The count is substituted with String.format on the fetched resource string, not
            // through getString's format arguments. For example, 3 messages fill the string's
            // placeholder with 3.
            tip.setText(String.format(DingtalkBase.getInstance().getApplication().
                    getString(AppResources11.StringIds.dt_mail_pick_contain_fmt_message), mMessageCount));
        }
    }

    @Override
    public void resetAppendHint(EditText editText) {
        if (editText != null) {
            editText.setHint(DingtalkBase.getInstance().getApplication().
                    getString(AppResources11.StringIds.dt_mail_pick_mailsubject));
        }
    }

    @Override
    protected boolean paramInvalidate() {
        return super.paramInvalidate();
    }

    @Override
    protected void share2SingleConversationImpl(DingtalkBaseActivity activity, DingtalkConversation conversation, String title) {
        // A null activity is reported through onFail with code 1001, and no dialog is shown.
        if (activity == null) {
            onFail(1001, null);
            return;
        }
        String sendTo = DingtalkBase.getInstance().getApplication().
                getString(AppResources11.StringIds.dt_mail_pick_mailsendto);
        // Recipients are derived from the picked conversation. A null or empty list means no
        // dialog appears and nothing is sent.
        final List<MessageRecipientDataObject> list = ForwardDialogHelper.toRecipientList(conversation);
        if (list != null && !list.isEmpty()) {
            ForwardDialogHelper.showForwardDialog(activity, list, sendTo, null, new ForwardDialogHelper.ForwardDialogListener() {
                @Override
                public void onSend(String toSend) {
                    // Statistics are recorded only after the share has been started, and only when
                    // a statistics object was supplied. That object records at most once per
                    // instance.
                    share2Conversations(activity, list, toSend);
                    if(mMsgForwardStatistics != null){
                        mMsgForwardStatistics.forwardMsgStatistics();
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onTipReady(TextView tip) {
                    // The dialog delegates its tip and hint to this handler, so the count text and
                    // the subject hint appear there.
                    fillForwardTip(tip);
                }

                @Override
                public void onEditTextReady(EditText edittext) {
                    resetAppendHint(edittext);
                }
            });
        }
    }


    @Override
    protected void send2ConversationsImpl(DingtalkBaseActivity activity, List<MessageRecipientDataObject> conversations) {
        Intent intent = new Intent("com.workapp.conversation.FORWARD");
        intent.putExtra("intent_key_im_forward_mode", 5);
        intent.putExtra("intent_key_forward_append_info", this.mAppendText);
        intent.putExtra("intent_key_menu_seed", this.mMenuSeed);
        // The list must really be an ArrayList of Parcelable recipients at runtime, or the cast
        // fails with ClassCastException.
        intent.putParcelableArrayListExtra("intent_key_message_recipients", (ArrayList<? extends Parcelable>) conversations);
        // One broadcast covers all recipients, using the activity as the context for the local
        // broadcast manager.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

}
