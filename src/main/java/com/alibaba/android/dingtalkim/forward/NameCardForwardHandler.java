/*
 * Forwards a name card to one or more picked conversations, with multi-select turned on. The tip
 * is built from the card's name. For each conversation, a single-thread pool task attaches a
 * listener that sends the appended text after the card succeeds or fails, then sends the card and
 * checks completion.
 */
package com.alibaba.android.dingtalkim.forward;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import unnamed.AppResources11;
import unnamed.ChatMessageSender;
import unnamed.DingtalkBase;

public class NameCardForwardHandler extends Single2MultipleForwardHandler {

    private NamecardDo mNameCardDo;

    public NameCardForwardHandler(NamecardDo nameCardDo) {
        mNameCardDo = nameCardDo;
    }

    @Override
    public boolean isSupportMultiple() {
        return true;
    }

    @Override
    protected boolean paramInvalidate() {
        // A missing card returns true without consulting the base check.
        if (mNameCardDo == null) {
            return true;
        }

        return super.paramInvalidate();
    }

    @Override
    public String getForwardTipInfo() {
        String text = null;
        // Returns null when no card was given. The tip uses the same name-card resource that
        // message forwarding uses.
        if (mNameCardDo != null) {
            text = DingtalkBase.getInstance().getApplication().
                    getString(AppResources11.StringIds.dt_im_trans_to_multiple_namecard_tip, mNameCardDo.name);
        }
        return text;
    }

    @Override
    public void send2ConversationsImpl(DingtalkBaseActivity activity, Conversation conversation) {
        final ChatMessageSender mMessageSender = new ChatMessageSender(conversation);
        final ChatMessageSender textSender = getTextSender(conversation);
        getFromSingleThreadPool().start(new Runnable() {
            @Override
            public void run() {
                // The listener is attached before the send. Appended text is sent whether the card
                // succeeds or fails.
                mMessageSender.setListener(new ChatMessageSender.SendListener() {
                    @Override
                    public void onSent(Message message) {
                        sendText(textSender);
                    }

                    @Override
                    public void onProgress3(Message message, int progress) {
                    }

                    @Override
                    public void onFailed(Message message, String errorCode, String errorMessage) {
                        sendText(textSender);
                    }
                });
                mMessageSender.sendThirdPartyDo(mNameCardDo);
                // Completion is checked right after the send starts, not when the listener reports
                // a result.
                checkComplete(activity, true);

            }
        });
    }
}
