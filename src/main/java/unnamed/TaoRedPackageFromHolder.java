package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * Incoming retail red package card in the chatting_item_from frame. RetailCardItemBase binds everything.
 */
public class TaoRedPackageFromHolder extends RetailCardItemBase {

    public TaoRedPackageFromHolder(boolean isFrom) {
        super(isFrom);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_from_tao_redpackage;
    }

    @Override
    protected void setupCustomViews(View container) {
    }

    @Override
    protected void onBindCustomContent(Activity context, Message entity, MessageContent content) {
    }
}
