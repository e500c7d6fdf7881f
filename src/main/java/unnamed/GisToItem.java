/*
 * Location message sent by the user: it uses the outgoing layouts, and after the base binding
 * refreshes the send status before applying the same card makeup as the incoming variant.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class GisToItem extends BaseGisItem {
    private ChatItemStatusHelper statusHelper;

    public GisToItem(boolean isTo) {
        super(isTo);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_to_gis;
    }

    @Override
    protected void initExtraViews(View rootView) {
        // The helper is created here, from bindViews, so bindExtraContent needs bindViews to have
        // run first.
        statusHelper = ChatItemStatusHelper.createDelegate(rootView, actionListener);
    }

    @Override
    protected void bindExtraContent(Activity activity, Message message, int position) {
        //刷新状态
        statusHelper.updateStatus(activity, message, isSecretConversation);
        MakeupCardHelper.applyCardMakeup(contentImage, AppContext2.getDrawable3(R.drawable.chat_item_gis_image_bg), cardView, AppContext2.getDimensionOffset(R.dimen.im_chat_card_bg_radius));
    }
}
