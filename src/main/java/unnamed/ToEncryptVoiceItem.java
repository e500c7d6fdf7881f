package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

/**
 * An encrypted voice message the user sent: the player bubble on the right, with its send status
 * (ReceivedEncryptVoiceHolder is the left-hand side).
 */
public class ToEncryptVoiceItem extends VoiceMsgViewHolder {

    private ChatItemStatusHelper statusHelper;

    public ToEncryptVoiceItem() {
        super(true);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return LayoutIds.chatting_item_to_encrypt_voice;
    }

    @Override
    protected void initSubViews(View convertView) {
        statusHelper = ChatItemStatusHelper.createDelegate(contentView, actionListener);
    }

    @Override
    protected void bindSubContent(Activity activity, Message entity, int position) {
        statusHelper.updateStatus(activity, entity, isSecretConversation);
    }
}
