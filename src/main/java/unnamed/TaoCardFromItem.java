/*
 * Shows a retail link card in the chatting_item_from row layout with chatting_item_from_tao_res as
 * its content stub. Its setup and binding hooks do nothing, so RetailCardItemBase binds the data
 * and handles taps.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class TaoCardFromItem extends RetailCardItemBase {
    public TaoCardFromItem(boolean isFrom) {
        super(isFrom);
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutIds.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return ResourceIds.LayoutIds.chatting_item_from_tao_res;
    }

    @Override
    protected void setupCustomViews(View container) {

    }

    @Override
    protected void onBindCustomContent(Activity context, Message entity, MessageContent content) {

    }
}
