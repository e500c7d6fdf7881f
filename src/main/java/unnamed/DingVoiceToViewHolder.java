/*
 * Shows voice items in the chatting_ding_item_to frame. initViews builds a ChatItemStatusHelper
 * from the row, and bindVoiceExtra lets it update the status display for each message. Touches
 * switch the container between the chatto pressed and normal backgrounds.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class DingVoiceToViewHolder extends DingVoiceMessageViewHolder {

    private ChatItemStatusHelper voiceHelper;

    public DingVoiceToViewHolder() {
        super(100004);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_ding_item_to;
    }

    @Override
    public int getViewTypeId() {
        return R.layout.chatting_ding_item_to_voice;
    }

    @Override
    protected void initViews(View viewTreeRoot) {
        voiceHelper = ChatItemStatusHelper.createDelegate(viewTreeRoot, dingHolder);
    }

    @Override
    protected void onTouchDown() {
        // The container is looked up by id on each event instead of through the inherited
        // voicePlayContainer field; rows without it get no press feedback.
        if(null != rootView.findViewById(R.id.voice_play_view_container)) {
            rootView.findViewById(R.id.voice_play_view_container).setBackgroundResource(R.drawable.im_chatto_bg_pressed);
        }
    }

    @Override
    protected void onTouchUp() {
        if(null != rootView.findViewById(R.id.voice_play_view_container)) {
            rootView.findViewById(R.id.voice_play_view_container).setBackgroundResource(R.drawable.im_chatto_bg_normal);
        }
    }

    @Override
    protected void bindVoiceExtra(Activity activity, Message message, MessageContent.AudioContent audioContent,int position) {
        // Needs initViews to have created voiceHelper, which the base bindView guarantees before
        // any bindContent.
        voiceHelper.updateStatus(activity, message, this.isReadableType());
    }
}
