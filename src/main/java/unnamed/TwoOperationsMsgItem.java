/*
 * Base for message rows whose content stub holds a two-operation view; bindViews looks it up in
 * contentView, which exists only when getContentStubResId is non-zero.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.views.MsgItemTwoOperationsView;

public abstract class TwoOperationsMsgItem extends ChatMessageItem {

    protected final String logTag = "ChatMsgActivity";

    protected MsgItemTwoOperationsView operationView;

    public TwoOperationsMsgItem(boolean isMe) {
        super(isMe);
    }

    @Override
    protected void bindViews(Activity activity, View rootView) {
        operationView = (MsgItemTwoOperationsView)contentView.findViewById(AppResources11.ViewIds.operation_view);
    }
}
