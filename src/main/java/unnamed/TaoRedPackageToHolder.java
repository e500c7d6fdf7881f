package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * Outgoing retail red package card in the chatting_item_to frame. RetailCardItemBase binds the card; this class adds the send status.
 */
public class TaoRedPackageToHolder extends RetailCardItemBase {

    protected ChatItemStatusHelper statusHelper;

    public TaoRedPackageToHolder(boolean isFrom) {
        super(isFrom);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_to_tao_redpackage;
    }

    @Override
    protected void setupCustomViews(View container) {
        statusHelper = ChatItemStatusHelper.createDelegate(container, this);
    }

    @Override
    protected void onBindCustomContent(Activity context, Message entity, MessageContent content) {
        statusHelper.updateStatus(context, entity, isSecretConversation);
    }
}
