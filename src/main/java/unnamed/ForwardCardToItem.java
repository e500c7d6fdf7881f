/*
 * Chat row for a forwarded card that always uses the outgoing layout and the forward-card stub,
 * whatever isTo is. A status helper created from the root view and the inherited action listener
 * refreshes the send status on each content bind.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class ForwardCardToItem extends BaseCardMessageItem implements View.OnClickListener {
    private ChatItemStatusHelper statusHelper;

    public ForwardCardToItem(boolean isTo) {
        super(isTo);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.chatting_item_forward_elegant_card;
    }

    @Override
    protected void initExtraViews(View rootView) {
        // This must run before bindExtraContent, which uses the helper without a null check.
        statusHelper = ChatItemStatusHelper.createDelegate(rootView, actionListener);
    }

    @Override
    protected void bindExtraContent(Activity context, Message message, int position) {
        statusHelper.updateStatus(context, message, isMine);
    }
}
