/*
 * Location message from another sender: it uses the incoming layouts, adds no views, and after the
 * base binding applies the card makeup with the map-image background and the card corner radius.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class GisFromItem extends BaseGisItem {

    public GisFromItem(boolean isTo) {
        super(isTo);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_from_gis;
    }

    @Override
    protected void initExtraViews(View rootView) {

    }

    @Override
    protected void bindExtraContent(Activity activity, Message message, int position) {
        MakeupCardHelper.applyCardMakeup(contentImage, AppContext2.getDrawable3(R.drawable.chat_item_gis_image_bg), cardView, AppContext2.getDimensionOffset(R.dimen.im_chat_card_bg_radius));
    }
}
