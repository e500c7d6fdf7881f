/*
 * Sends a mini app card to exactly one picked conversation. Multi-select is turned off, and no tip
 * text is given. On the single-thread pool, a listener is attached that sends the appended text
 * once the card either succeeds or fails. Then the card is sent and completion is checked. On
 * completion the activity is finished directly instead of running the base completion.
 */
package com.alibaba.android.dingtalkim.forward;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.base.model.MiniAppDo;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import unnamed.ChatMessageSender;

public class MiniAppForwardHandler extends Single2MultipleForwardHandler {
    private MiniAppDo mMiniAppDo;
    private Conversation mConversation;

    public MiniAppForwardHandler(MiniAppDo miniAppDo) {
        mMiniAppDo = miniAppDo;
    }

    @Override
    public boolean isSupportMultiple() {
        return false;
    }

    @Override
    protected boolean paramInvalidate() {
        // A missing mini app object returns true without consulting the base check.
        if (mMiniAppDo == null) {
            return true;
        }

        return super.paramInvalidate();
    }

    @Override
    public void onBackPressed(DingtalkBaseActivity activity) {
        super.onBackPressed(activity);
    }

    @Override
    public String getForwardTipInfo() {
        return null;
    }

    @Override
    public void send2ConversationsImpl(DingtalkBaseActivity activity, Conversation conversation) {
        mConversation = conversation;
        final ChatMessageSender mMessageSender = new ChatMessageSender(conversation);
        // The text sender is built before the pool task runs, so the task only sends and does not
        // construct.
        final ChatMessageSender textSender = getTextSender(conversation);
        getFromSingleThreadPool().start(new Runnable() {
            @Override
            public void run() {
                // The listener is set before sending, so the send result cannot be missed. Both
                // outcomes send the appended text, so it goes out even if the card fails.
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
                mMessageSender.sendThirdPartyDo(mMiniAppDo);
                // Runs right after the send starts, not in the listener, so completion does not
                // wait for the send result.
                checkComplete(activity, true);
            }
        });
    }

    @Override
    protected void onShareComplete(DingtalkBaseActivity activity) {
        if (activity != null) {
            activity.finish();
        }
    }
}
