package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

/**
 * Outgoing link card: the shared link binding of AbstractLinkCardHolder in the "to" frame, with
 * the share background and the send status (as DingCardItemTo shows it).
 */
public class LinkCardChatItem extends AbstractLinkCardHolder {

    protected ChatItemStatusHelper statusHelper;

    public LinkCardChatItem(boolean isTo) {
        super(isTo);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_to_link;
    }

    @Override
    protected void initContent(View rootView) {
        statusHelper = ChatItemStatusHelper.createDelegate(rootView, this);
    }

    @Override
    protected void bindLinkExtras(Activity activity, Message message, int position) {
        if (container != null) {
            container.setBackgroundResource(R.drawable.chatting_share_bg_selector);
        }
        if (statusHelper != null) {
            statusHelper.updateStatus(activity, message, isSecretConversation);
        }
    }
}
