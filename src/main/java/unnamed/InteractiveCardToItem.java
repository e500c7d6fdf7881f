/*
 * Outgoing-side interactive card row. It passes true as isMine, uses the outgoing layouts, and
 * shows each message's send status through a status helper built on the row's root view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class InteractiveCardToItem extends InteractiveCardItemBase {
    protected ChatItemStatusHelper cardView;

    public InteractiveCardToItem() {
        super(true);
    }

    @Override
    protected void bindSubViews(View root) {
        // cardView stays null until this runs, and bindContent3 dereferences it, so this binding
        // has to happen first.
        cardView = ChatItemStatusHelper.createDelegate(root, actionListener);
    }

    @Override
    protected void bindContent3(Activity activity, Message message, int position) {
        cardView.updateStatus(activity, message, isSecretConversation);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_markdown_to;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.chatting_item_to_interactive_card;
    }
}
