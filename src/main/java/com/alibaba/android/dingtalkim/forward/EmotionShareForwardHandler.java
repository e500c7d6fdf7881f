/*
 * Shares an emotion package to each selected conversation as a link message. The link's title is
 * the package name, its description is the supplied full text, and its cover comes from the
 * package icon. Before sending, the package is looked up through EmotionManager by its numeric id.
 * After the link message succeeds or fails, the appended text is sent through the base class text
 * sender. An empty package id or a missing delegate makes the input invalid.
 */
package com.alibaba.android.dingtalkim.forward;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkim.models.EmotionPackageObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import unnamed.AppResources11;
import unnamed.ChatMessageSender;
import unnamed.ConvertUtils;
import unnamed.DingtalkBase;
import unnamed.EmotionManager;
import unnamed.MediaIdUtils;

/**
 * 转发 分享表情 的handler，以链接消息的形式发送表情包
 */
public class EmotionShareForwardHandler extends Single2MultipleForwardHandler {
    private String mPackageId;
    private String mPackageFullDesc;
    private ActivityLogicInjecter mDelegate;

    public EmotionShareForwardHandler(String packageId, String packageFullDesc, ActivityLogicInjecter delegate) {
        this.mPackageId = packageId;
        this.mPackageFullDesc = packageFullDesc;
        this.mDelegate = delegate;
    }

    @Override
    protected boolean paramInvalidate() {
        return TextUtils.isEmpty(mPackageId) || mDelegate == null || super.paramInvalidate();
    }

    @Override
    public boolean isSupportMultiple() {
        return true;
    }

    @Override
    public String getForwardTipInfo() {
        // The id stays -1 when mPackageId is not numeric. An unknown package then yields a null
        // tip instead of an exception.
        long packageIdL = -1;
        try {
            packageIdL = Long.parseLong(mPackageId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        EmotionPackageObject emotionPackageObject = EmotionManager.getInstance().getPackage(packageIdL);
        if (emotionPackageObject == null) {
            return null;
        }
        // The tip inserts the package name into the localized template.
        return DingtalkBase.getInstance().getApplication().getString(AppResources11.string.dt_im_trans_to_multiple_emotion_package, emotionPackageObject.name);
    }

    @Override
    public void send2ConversationsImpl(final DingtalkBaseActivity activity, final Conversation cc) {
        final ChatMessageSender chatMessageSender = new ChatMessageSender(cc);
        final ChatMessageSender textSender = getTextSender(cc);

        getFromSingleThreadPool().start(new Runnable() {
            @Override
            public void run() {
                // The package is looked up again on the pool thread. If it is not found, this
                // conversation is reported as failed with code 1001 and no link is sent.
                EmotionPackageObject emotionPackageObject = EmotionManager.getInstance().getPackage(ConvertUtils.parseLongOrZero(mPackageId));
                if (emotionPackageObject == null) {
                    onFail(1001);
                    checkComplete(activity, false);
                    return;
                }

                // The cover URL is converted from the package's icon media id. The share URL
                // appends the package id as a query parameter.
                final String coverUrl = MediaIdUtils.toHttpUrl(emotionPackageObject.iconMediaId);
                final String shareUrl = "https://qr.chat.example/page/emotion?pkgId=" + emotionPackageObject.packageId;
                chatMessageSender.setListener(new ChatMessageSender.SendListener() {
                    @Override
                    public void onSent(Message ccc) {
                        sendText(textSender);
                    }

                    @Override
                    public void onProgress3(Message ccc, int progress) {

                    }

                    @Override
                    public void onFailed(Message ccc, String errorCode, String reason) {
                        // Failure still sends the appended text, just like success.
                        sendText(textSender);
                    }
                });
                chatMessageSender.sendLinkMessage(shareUrl, emotionPackageObject.name, mPackageFullDesc, coverUrl, false);
                // Success is reported right after sendLinkMessage returns, before the listener
                // runs.
                checkComplete(activity, true);
            }
        });
    }
}
