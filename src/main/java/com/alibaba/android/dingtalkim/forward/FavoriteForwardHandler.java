/*
 * Forwards a list of favorited message objects to each selected conversation as custom messages.
 * send2ConversationsImpl first checks every object and sends nothing if any video entry has an
 * empty URL. It then starts one pool task per object, and each task sends the object and reports
 * completion. The listener of every message sends the appended text, whether the send succeeded or
 * failed. The realm context and share type are fixed values from getRealContext and getShareType.
 */
package com.alibaba.android.dingtalkim.forward;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.ChatMessageSender;
import unnamed.DataListener2;
import unnamed.DingtalkBase;

public class FavoriteForwardHandler extends Single2MultipleForwardHandler {
    private List<IMInterface.SendMessageObject> mSendMessageObjects;

    public FavoriteForwardHandler(List<IMInterface.SendMessageObject> sendMessageObjects) {
        mSendMessageObjects = sendMessageObjects;
    }

    @Override
    protected boolean paramInvalidate() {
        // An empty or missing list is invalid, so send2ConversationsImpl can iterate it without a
        // null check.
        return mSendMessageObjects == null || mSendMessageObjects.isEmpty() || super.paramInvalidate();
    }

    @Override
    public boolean isSupportMultiple() {
        return true;
    }

    @Override
    public String getForwardTipInfo() {
        // The tip inserts the number of objects, for example "3" for three favorites. It is null
        // when the list is empty.
        return mSendMessageObjects == null || mSendMessageObjects.isEmpty() ? null : DingtalkBase.getInstance().getApplication().getString(AppResources11.string.dt_im_trans_to_multiple_favorite_tip, String.valueOf(mSendMessageObjects.size()));
    }

    @Override
    public void send2ConversationsImpl(final DingtalkBaseActivity activity, final Conversation cc) {
        // This first pass only validates. One video entry with an empty URL stops the whole
        // conversation before any object is sent.
        for (final IMInterface.SendMessageObject sendMessageObject : mSendMessageObjects) {
            //视频转发时，如果视频url为空，不能发送到服务端
            if (sendMessageObject.messageType == 103 && sendMessageObject.messageData instanceof IMInterface.VideoMessageObject) {
                IMInterface.VideoMessageObject messageObject = (IMInterface.VideoMessageObject) sendMessageObject.messageData;
                if (TextUtils.isEmpty(messageObject.videoUrl)) {
                    onFail(null, DingtalkBase.getInstance().getApplication().getString(AppResources11.string.dt_im_video_url_null));
                    checkComplete(activity, false);
                    return;
                }
            } else if (sendMessageObject.messageType == 202 && sendMessageObject.messageData instanceof IMInterface.CommonVideoMessageObject) {
                IMInterface.CommonVideoMessageObject messageObject = (IMInterface.CommonVideoMessageObject) sendMessageObject.messageData;
                if (TextUtils.isEmpty(messageObject.videoUrl)) {
                    onFail(null, DingtalkBase.getInstance().getApplication().getString(AppResources11.string.dt_im_video_url_null));
                    checkComplete(activity, false);
                    return;
                }
            }

        }
        // Each object gets its own pool task and its own text sender. Two objects therefore mean
        // two sendCustomMessage calls and two checkComplete(activity, true) calls.
        for (final IMInterface.SendMessageObject sendMessageObject : mSendMessageObjects) {
            final ChatMessageSender textSender = getTextSender(cc);
            getFromSingleThreadPool().start(new Runnable() {
                @Override
                public void run() {
                    DataListener2 eventListener = new DataListener2() {
                        @Override
                        public void onDataReceived(Object o) {
                            sendText(textSender);
                        }

                        @Override
                        public void onProgress(Object o, int i) {
                        }

                        @Override
                        public void onException(String errorCode, String reason) {
                            sendText(textSender);
                        }
                    };
                    if (activity != null) {
                        //如果Activity不为空的情况，用以保证activity销毁后，本次回调注销
                        eventListener = ArtifactLocator.getEventButler().newCallback(eventListener, DataListener2.class, activity);
                    }
                    IMInterface.getInterfaceImpl().sendCustomMessage(cc, sendMessageObject, eventListener);
                    // Completion is reported right after the call is started, not when the
                    // listener fires.
                    checkComplete(activity, true);
                }
            });
        }
    }

    @Override
    public RealmContext getRealContext() {
        RealmContext realmContext = super.getRealContext();
        // Sets the realm data type on the context from the base class before returning it.
        realmContext.realmDataType = 1;
        return realmContext;
    }

    @Override
    public int getShareType() {
        return 3;
    }
}
