package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

/**
 * A voice message the user sent: the player bubble on the right.
 */
public class BaseAudioToItem extends VoiceMsgViewHolder {

    public BaseAudioToItem() {
        super(true);
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutIds.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return LayoutIds.chatting_item_to_voice;
    }

    @Override
    protected void initSubViews(View convertView) {
    }

    @Override
    protected void bindSubContent(Activity activity, Message entity, int position) {
    }
}
