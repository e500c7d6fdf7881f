/*
 * Outgoing-image row on ImageMessageViewHolder. It creates a status helper from the root view,
 * refreshes send status on each bind, and shapes the image: emotions get no bubble foreground, and
 * other images get the arrow-and-background foreground.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.widgets.MakeupImageView;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class SendImageMessageViewHolder extends ImageMessageViewHolder {
    private ChatItemStatusHelper imageHelper;

    public SendImageMessageViewHolder() {
        super(100006);
    }

    @Override
    protected void initRootView(View rootView) {
        // Called from bindView once the views are found. The helper is bound to the row and the
        // action listener.
        imageHelper = ChatItemStatusHelper.createDelegate(rootView, dingHolder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_to;
    }

    @Override
    public int getViewTypeId() {
        return R.layout.chatting_ding_item_to_picture;
    }

    @Override
    protected void bindImageContent(Activity context, Message entity, MessageContent.ImageContent imageContent) {
        // Refreshes the send status on every bind.
        imageHelper.updateStatus(context, entity, isReadableType());
    }

    @Override
    public void applyImageLayout(PhotoObject photoObject) {
        // Layout changes apply only when the view is a MakeupImageView and a photo is given.
        if(contentImage != null && contentImage instanceof MakeupImageView && photoObject != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)contentImage.getLayoutParams();
            // The margin is reset every bind because rows are reused and an earlier emotion may
            // have set it.
            params.rightMargin = 0;
            if(photoObject.extension != null && photoObject.extension.get("e_id") != null) {
                ((MakeupImageView) contentImage).setForgroundDrawable((Drawable) null);
                // Only emotions whose package id is "1" get a 6dp right margin.
                if(String.valueOf(1L).equals(photoObject.extension.get("p_id"))) {
                    params.rightMargin = ThreadHelper.dpToPx(DingtalkBase.getInstance().getApplication(), 6.0F);
                }
            } else {
                MakeupCardHelper.setMakeupForeground(contentImage, AppContext2.getDrawable3(R.drawable.im_chat_arrow_left),
                        AppContext2.getDrawable3(R.drawable.im_chat_image_bg), cardView, AppContext2.getDimensionOffset(R.dimen.im_chat_pic_corner_radius));
            }
            contentImage.setLayoutParams(params);

        }
    }
}
