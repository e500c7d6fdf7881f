/*
 * Outgoing-side calendar card item that uses the to frame layout. On top of the base card binding,
 * it attaches a send-status helper to the anchor and updates it on each bind, passing whether the
 * conversation is secret.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class ToCalendarCardItem extends CalendarCardItem {
    protected ChatItemStatusHelper contentView8;

    public ToCalendarCardItem() {
        super(true);
    }

    @Override
    protected void bindViews(Activity context, View anchor) {
        super.bindViews(context, anchor);
        // Created even when the base bindViews returned early, so bindContent can always update
        // the status.
        contentView8 = ChatItemStatusHelper.createDelegate(anchor, actionListener);
    }

    @Override
    protected void bindContent(final Activity context, Message entity, int position) {
        super.bindContent(context, entity, position);
        contentView8.updateStatus(context, entity, isSecretConversation);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.chatting_item_calendar_card;
    }
}
