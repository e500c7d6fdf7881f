package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * Incoming retail coupon card in the chatting_item_from frame. RetailCardItemBase binds everything.
 */
public class TaoCouponCardFromHolder extends RetailCardItemBase {

    public TaoCouponCardFromHolder(boolean isFrom) {
        super(isFrom);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_from_tao_coupon;
    }

    @Override
    protected void setupCustomViews(View container) {
    }

    @Override
    protected void onBindCustomContent(Activity context, Message entity, MessageContent content) {
    }
}
