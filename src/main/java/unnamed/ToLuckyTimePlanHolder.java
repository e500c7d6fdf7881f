/*
 * Plan holder using the chatting_item_to row and chatting_item_to_luckytime_plan content layouts,
 * plus a status helper. initContent creates the helper from the row and actionListener, and
 * bindPlanExtras updates it per message. The helper therefore has to exist, through bindViews
 * calling initContent, before the first bind.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class ToLuckyTimePlanHolder extends AbstractLuckyTimePlanHolder {
    protected ChatItemStatusHelper contentHelper;

    public ToLuckyTimePlanHolder(boolean isTo) {
        super(isTo);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_to_luckytime_plan;
    }

    @Override
    protected void initContent(View rootView) {
        contentHelper = ChatItemStatusHelper.createDelegate(rootView, actionListener);
    }

    @Override
    protected void bindPlanExtras(Activity context, Message entity, int position) {
        contentHelper.updateStatus(context, entity, isSecretConversation);
    }
}
