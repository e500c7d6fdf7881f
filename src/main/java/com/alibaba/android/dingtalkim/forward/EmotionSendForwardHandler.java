/*
 * Sends one emotion, held in an EmotionObjectWrapper, to every selected conversation. For each
 * conversation, send2ConversationsImpl sends the emotion on a pool thread. The appended text
 * follows from the send listener, whether the emotion was sent or failed. Validation requires a
 * wrapper with a non-empty package id.
 */
package com.alibaba.android.dingtalkim.forward;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.imtools.EmotionObjectWrapper;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import unnamed.AppResources11;
import unnamed.ChatMessageSender;
import unnamed.DingtalkBase;

/**
 * 发送 表情 的转发
 */
public class EmotionSendForwardHandler extends Single2MultipleForwardHandler {

    private EmotionObjectWrapper mEmotionObjectWrapper;

    public EmotionSendForwardHandler(EmotionObjectWrapper emotionObjectWrapper) {
        mEmotionObjectWrapper = emotionObjectWrapper;
    }

    @Override
    protected boolean paramInvalidate() {
        // Invalid when the wrapper is missing or its package id is empty, before the base class
        // checks run.
        return mEmotionObjectWrapper == null || TextUtils.isEmpty(mEmotionObjectWrapper.getEmotionPackageId()) || super.paramInvalidate();
    }

    @Override
    public boolean isSupportMultiple() {
        return true;
    }

    @Override
    public String getForwardTipInfo() {
        // The confirm tip is a fixed localized string with no emotion-specific detail.
        return DingtalkBase.getInstance().getApplication().getString(AppResources11.string.dt_im_trans_to_multiple_emotion);
    }

    @Override
    public void send2ConversationsImpl(final DingtalkBaseActivity activity, final Conversation cc) {
        // Each conversation gets two senders: one for the emotion, and a text sender from the base
        // class for the appended text.
        final ChatMessageSender chatMessageSender = new ChatMessageSender(cc);
        final ChatMessageSender textSender = getTextSender(cc);

        getFromSingleThreadPool().start(new Runnable() {
            @Override
            public void run() {
                chatMessageSender.setListener(new ChatMessageSender.SendListener() {
                    @Override
                    public void onSent(Message ccc) {
                        // Success and failure both send the text, so the appended text arrives
                        // even if the emotion does not.
                        sendText(textSender);
                    }

                    @Override
                    public void onProgress3(Message ccc, int progress) {

                    }

                    @Override
                    public void onFailed(Message ccc, String errorCode, String reason) {
                        sendText(textSender);
                    }
                });
                chatMessageSender.sendEmotion(mEmotionObjectWrapper);
                // Completion is reported as successful right after sendEmotion is called, without
                // waiting for the listener.
                checkComplete(activity, true);
            }
        });
    }
}
