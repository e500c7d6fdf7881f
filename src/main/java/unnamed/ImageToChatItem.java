/*
 * Renders a sent image message in chat with the outgoing-side layout and picture stub. It builds a
 * status helper from the root view in initLayout and refreshes it on each image bind.
 * setDisplayPhoto mirrors the received-side item on the right margin: plain photos get a framed
 * foreground, and photos with an "e_id" extension lose it, with a 6dp right inset when "p_id" is
 * "1".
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

public class ImageToChatItem extends ChatImageItem {

    /**
     * Created in initLayout; bindImageContent dereferences it, so initLayout must run before any
     * bind.
     */
    protected ChatItemStatusHelper contentHelper;

    @Override
    protected void initLayout(View rootView) {
        contentHelper = ChatItemStatusHelper.createDelegate(rootView, actionListener);
    }

    public ImageToChatItem() {
        // true selects the sent side.
        super(true);
    }
    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.chatting_item_to_picture;
    }

    @Override
    protected void bindImageContent(Activity context, Message entity, MessageContent.ImageContent imageContent) {
        // The status shown depends on the message and on whether the conversation is secret.
        contentHelper.updateStatus(context, entity, isSecretConversation);
    }

    @Override
    public void setDisplayPhoto(PhotoObject photoObject){
        if(null != contentImage && contentImage instanceof MakeupImageView && photoObject != null){
            ViewGroup.MarginLayoutParams layoutParams =  (ViewGroup.MarginLayoutParams)contentImage.getLayoutParams();
            // Reset on each call so a recycled row drops a previous inset.
            layoutParams.rightMargin = 0;
            if (photoObject.extension == null || photoObject.extension.get("e_id") == null) {
                Drawable follower =  AppContext2.getDrawable(AppResources11.DrawableIds.im_chat_arrow_left);

                Drawable base =  AppContext2.getDrawable(AppResources11.DrawableIds.im_chat_image_bg);
                int dimenRes = AppContext2.getDimensionOffset(AppResources11.DimenRes.im_chat_pic_corner_radius);

                MakeupCardHelper.setMakeupForeground(contentImage, follower, base, cardView, dimenRes);
            }else{
                ((MakeupImageView)contentImage).setForgroundDrawable(null);
                if(String.valueOf(1l).equals(photoObject.extension.get("p_id"))){
                   layoutParams.rightMargin = ToastUtils5.dp2px(DingtalkBase.getInstance().getApplication(), 6f);

                }
            }
            contentImage.setLayoutParams(layoutParams);
        }
    }
}
