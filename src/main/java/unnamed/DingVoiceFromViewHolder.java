/*
 * Shows voice items in the chatting_ding_item_from frame with an unread red dot, and marks the
 * ding read once playback of the item starts. The constructor registers a listener with the
 * VoicePlayer2 singleton. bindVoiceExtra records the bound message so that listener can match
 * playback events to it. The base class's touch callbacks swap the container between pressed and
 * normal backgrounds.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.models.VoiceTranslateManager;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class DingVoiceFromViewHolder extends DingVoiceMessageViewHolder {

    protected TextView redPointIcon = null;

    /**
     * Registered with the VoicePlayer2 singleton once per holder in the constructor. Later binds
     * reuse it, because it always checks the currently bound message.
     */
    private VoicePlayer2.VoiceListener pressListener = new VoicePlayerListenerAdapter() {

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void onPlayStart(Object id) {
            // The player id is compared with the message id in string form, the same form
            // DingVoiceMessageViewHolder passes to setAudio; events for other items are ignored.
            if (null != message && String.valueOf(message.messageId()).equals(id)) {
                redPointIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                markDingRead();
            }
        }
    };

    public DingVoiceFromViewHolder() {
        super(100003);
        VoicePlayer2.getInstance().addListener(pressListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_ding_item_from;
    }

    @Override
    public int getViewTypeId() {
        return R.layout.chatting_ding_item_from_voice;
    }

    @Override
    protected void initViews(View viewTreeRoot) {
        redPointIcon = (TextView) rootView.findViewById(R.id.chatting_redpoint_icon);
    }

    @Override
    protected void onTouchDown() {
        if(null != voicePlayContainer) {
            voicePlayContainer.setBackgroundResource(R.drawable.im_chatfrom_bg_pressed);
        }
    }

    @Override
    protected void onTouchUp() {
        if(null != voicePlayContainer) {
            voicePlayContainer.setBackgroundResource(R.drawable.im_chatfrom_bg_normal);
        }
    }

    @Override
    protected void bindVoiceExtra(Activity activity, Message message, MessageContent.AudioContent audioContent,int position) {

        // Translation counts as shown only when the isVoiceToTextNotReadEnabled switch is off, the
        // activity is a ChatMsgBaseActivity, and the message's TranslateExt is in STATE_OPEN; with
        // the switch on, the dot depends on read state alone.
        boolean translateSuc = false;
        if (!ImGrayFeatures.isVoiceToTextNotReadEnabled()) {
            if (activity instanceof ChatMsgBaseActivity) {
                VoiceTranslateManager voiceTranslateManager = ((ChatMsgBaseActivity) activity).getVoiceTranslateManager();
                VoiceTranslateManager.TranslateExt ext = voiceTranslateManager.getExt(
                        message);
                if (null != ext
                        && ext.state == VoiceTranslateManager.TranslateExt.STATE_OPEN
                        ) {

                    translateSuc = true;
                }
            }
        }

        // Example: an unread message whose translation is open gets no dot; an unread one without
        // an open translation gets red_dot_icon with 3dp padding.
        Drawable rightDraw = null;
        if (!message.iHaveRead() && !translateSuc) {
            redPointIcon.setCompoundDrawablePadding(DisplayUtils2.dipToPx(activity, 3.0f));
            rightDraw = activity.getResources().getDrawable(R.drawable.red_dot_icon);
        }
        // Called even when rightDraw is null, so a recycled row clears the dot it showed for
        // another message.
        redPointIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDraw, null);
        // Stored after drawing so that pressListener compares later playback ids against this
        // message.
        this.message = message;

    }
}
