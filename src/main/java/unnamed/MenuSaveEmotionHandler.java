/*
 * Saves an image message as a custom emotion. handle converts the image URL and its authorized
 * media URL into media ids, and serializes the message to JSON as the attachment. It then calls
 * CustomEmotionManager with a callback bound to the context. The callback toasts success, or gives
 * one error code its own message and shows the rest as generic errors. Non-image messages are only
 * tracked, not saved. A ChatMsgBaseActivity context is told the conversation changed right after
 * the request is started.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 *收藏
 */
public class MenuSaveEmotionHandler implements ChatMenuHandler {

    @Override
    public void handle(final Context ctx, final Conversation conv, Message msg, long menuSeed,
                       MenuPopupConfig chatMsgMenuContext, MenuItem2 chatMsgMenuObject) {
        if(conv == null || msg == null){
            return ;
        }
        // Conversations tagged 16 get an extra statistic. The general tracking call below runs for
        // every conversation.
        if(conv.tag() == 16L){
            ArtifactLocator.getStatistics().ctrlClicked("retail_im_msglist_detail_msgaddemoji");
        }
        ChatTrackingUtils.trackClick(conv, "more_save_emotion_click");
        // Anything other than ImageContent stops after tracking, with no feedback to the user.
        if (msg.messageContent() instanceof MessageContent.ImageContent) {
            final MessageContent.ImageContent imageContent = (MessageContent.ImageContent) msg.messageContent();
            // Two ids are produced: one from the raw image URL, and one from the URL returned by
            // MediaUrlUtils for this message.
            String mediaId = MediaIdUtils.toMediaIdUrl(imageContent.url());
            String authMediaId = MediaIdUtils.toMediaIdUrl(MediaUrlUtils.getMediaUrl((MessageContent.ImageContent) msg.messageContent(), msg));
            // The whole message is serialized to JSON and stored with the emotion as its
            // attachment.
            String attachment = ImMessageHelper.instance.messageToJson(msg);
            MessageUtils.statFavoriteEmotionClick(msg);
            // The callback is wrapped by the event butler and bound to the context as an Activity,
            // so its toasts are tied to that Activity.
            CustomEmotionManager.getInstance().addCustomAuthEmotion(mediaId, authMediaId, attachment, ArtifactLocator.getEventButler().newCallback(new DataListener2<Void>() {
                @Override
                public void onDataReceived(Void result) {
                    ToastUtils5.showToast(ResourceIds.StringIds.dt_im_emotion_favorite_success);
                }
                @Override
                public void onProgress(Object result, int progress) {
                }

                @Override
                public void onException(String errorCode, String errorMessage) {
                    // This one error code gets a dedicated string resource. Every other code falls
                    // through to showError with the server's code and message.
                    if (TextUtils.equals(errorCode, "060002")) {
                        ToastUtils5.showToast(ResourceIds.StringIds.dt_emotion_add_fail_exceedlimiterror);
                        return;
                    }
                    ToastUtils5.showError(errorCode, errorMessage);
                }
            }, DataListener2.class, (Activity) ctx));

            // This runs right after the request is issued, not after it completes, so it does not
            // wait for the save result.
            if(ctx instanceof ChatMsgBaseActivity){
                ((ChatMsgBaseActivity)ctx).onConversationChanged(conv);
            }
        }
    }
}
