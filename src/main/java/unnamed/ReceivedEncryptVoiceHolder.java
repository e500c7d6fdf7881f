/*
 * Chat-list row for a received encrypted voice message, built on VoiceMsgViewHolder. The
 * constructor registers a listener with the VoicePlayer2 singleton; when playback starts for the
 * message that bindSubContent last stored in boundMessage, that listener clears the unread red
 * dot. bindSubContent shows the dot only when the message is unread and has no open voice
 * translation. initSubViews may start preloading the file of an unread message. getAnchorView and
 * onTouchUp switch the bubble between its pressed and normal backgrounds.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.models.VoiceTranslateManager;
import com.alibaba.wukong.im.Message;

public class ReceivedEncryptVoiceHolder extends VoiceMsgViewHolder {
    /**
     * The message last bound to this row. It stays null until the first bindSubContent call, and
     * the player listener checks for that.
     */
    private Message boundMessage;

    /** 未读红点View **/
    protected TextView redDotView = null;

    /**
     * 回调对应本条消息时清除红点
     */
    private VoicePlayer2.VoiceListener translateListener = new VoicePlayerListenerAdapter() {

        @Override
        public Activity getActivity() {
            return ReceivedEncryptVoiceHolder.this.activity;
        }

        @Override
        public void onPlayStart(Object tag) {
            if(boundMessage != null) {
                // The player tag is compared as text, so the dot clears only when the tag is the
                // message id as a decimal string; for example, id 42 matches the tag "42".
                if(String.valueOf(boundMessage.messageId()).equals(tag)) {
                    redDotView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        }
    };

    public ReceivedEncryptVoiceHolder() {
        super(false);
        // Registers with the shared player, so that starting playback of this row's message clears
        // its red dot.
        VoicePlayer2.getInstance().addListener(translateListener);
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutIds.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return ResourceIds.LayoutIds.chatting_item_from_encrypt_voice;
    }

    @Override
    protected void initSubViews(View convertView) {
        redDotView = (TextView) contentView.findViewById(ResourceIds.IdRes2.chatting_redpoint_icon);
        // Preloading happens only when a message is bound, the message is unread and the
        // encrypt-voice preload feature is on.
        if (message2 != null && !message2.isRead() && ImGrayFeatures.isEncryptVoicePreloadEnabled()) {
            SpaceDownloader.getInstance().downloadMessageFile(false, message2, null);
        }
    }

    @Override
    protected void getAnchorView() {
        if (voicePlayContainer != null) {
            voicePlayContainer.setBackgroundResource(ResourceIds.DrawableIds.im_chatfrom_bg_pressed);
        }
    }

    @Override
    protected void onTouchUp() {
        if(voicePlayContainer != null) {
            voicePlayContainer.setBackgroundResource(ResourceIds.DrawableIds.im_chatfrom_bg_normal);
        }
    }

    @Override
    protected void bindSubContent(final Activity activity, final Message entity, int position) {
        final boolean isOpenedTranslation;
        Drawable redDrawable = null;

        // Translation state is read only from a ChatMsgBaseActivity; any other host counts as
        // having no open translation.
        if (activity instanceof ChatMsgBaseActivity) {
            ChatMsgBaseActivity chatActivity = (ChatMsgBaseActivity) activity;
            VoiceTranslateManager translateManager = chatActivity.getVoiceTranslateManager();
            VoiceTranslateManager.TranslateExt translateExt = translateManager.getExt(entity);
            isOpenedTranslation = translateExt != null && translateExt.state == VoiceTranslateManager.TranslateExt.STATE_OPEN;
        } else {
            isOpenedTranslation = false;
        }

        // For a read message, or one whose translation is open, redDrawable stays null, so the
        // call below also removes a dot left over from a recycled row.
        if (entity.iHaveRead() || isOpenedTranslation) {  //已读或者已经打开翻译，不绘制红点
        } else {
            // Puts a 3 dp gap between the text and the dot.
            redDotView.setCompoundDrawablePadding(ThreadHelper.dpToPx(activity, 3.0F));
            redDrawable = activity.getResources().getDrawable(ResourceIds.DrawableIds.red_dot_icon);
        }

        redDotView.setCompoundDrawablesWithIntrinsicBounds(null, null, redDrawable, null);

        // Stored last, after the dot is drawn, so from here on the player listener targets this
        // message.
        boundMessage = entity;
    }

}
