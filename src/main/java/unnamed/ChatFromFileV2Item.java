/*
 * Defines the incoming-side file row in the second card style. It passes false to the parent and
 * picks the incoming bubble layout and the v2 file stub. Its only extra binding applies a preview
 * overlay drawable and the card corner radius to the inherited preview image and card view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class ChatFromFileV2Item extends ChatFileItem {

    public ChatFromFileV2Item() {
        super(false);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources.LayoutIds.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources.LayoutIds.chatting_item_from_file_v2;
    }

    @Override
    protected void initExtraViews(View view) {
        //do nothing
    }

    /**
     * previewImage and cardView are not declared here, so they come from a parent class and must
     * already be set when this runs.
     */
    @Override
    protected void bindExtra(final Activity context, Message msg, int position) {
        // apply the preview overlay with the card corner radius
        MakeupCardHelper.applyCardMakeup(
                previewImage,
                AppContext2.getDrawable(AppResources.DrawableIds.im_chat_file_preview_overlay),
                cardView,
                AppContext2.getDimensionOffset(AppResources.DimenRes.im_chat_card_bg_radius));
    }
}
