/*
 * Renders a received image message in chat, using the incoming-side row layout and picture stub.
 * Two optional views, a compete icon and an emotion guide label, sit behind view stubs and are
 * inflated only when their getters are first called. bindImageContent passes the current fields,
 * with this item as the provider, to two singleton managers. setDisplayPhoto styles the picture: a
 * plain photo gets a framed foreground, while one tagged with an "e_id" extension loses the
 * foreground and may get a small left inset.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.MakeupImageView;
import com.alibaba.android.dingtalkim.imtools.CompeteEmotionStateManager;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class ImageFromChatItem extends ChatImageItem implements EmotionTailManager.AnchorViewProvider,CompeteEmotionStateManager.ImageViewProvider {
    private TextView emotionGuideView;

    @Override
    protected void initLayout(View rootView) {

    }


    public ImageFromChatItem() {
        // false selects the received side; the sent-side image item passes true.
        super(false);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.chatting_item_from_picture;
    }

    private ImageView competeIconView;
    @Override
    public ImageView getImageView() {
        // ViewStub.inflate may run only once, because the stub leaves the hierarchy afterwards;
        // caching the result keeps later calls from looking the stub up again and getting null.
        if (competeIconView == null) {
            ViewStub s = (ViewStub) itemView.findViewById(AppResources11.ViewIds.compete_icon_stub);
            View imageView = s.inflate();
            competeIconView = (ImageView) imageView.findViewById(AppResources11.ViewIds.compete_icon);
        }
        return competeIconView;
    }


    @Override
    public TextView getAnchorView() {
        // Same one-time stub inflation as the compete icon, cached in emotionGuideView.
        if (emotionGuideView == null) {
            ViewStub s = (ViewStub) itemView.findViewById(AppResources11.ViewIds.img_emotion_guide_stub);
            View v = s.inflate();
            emotionGuideView = (TextView) v.findViewById(AppResources11.ViewIds.img_emotion_guide);
        }
        return emotionGuideView;
    }

    @Override
    protected void bindImageContent(Activity context, Message entity, MessageContent.ImageContent imageContent) {
        // Both fields stay null until getImageView or getAnchorView has run; each manager also
        // receives this item as its provider.
        CompeteEmotionStateManager.getInstance().bindIcon(competeIconView, entity,this);
        EmotionTailManager.getInstance().bindTail(context,emotionGuideView,entity,this);
    }

    private static int counterX =0;
    private static int counterY =0;

    @Override
    public void setDisplayPhoto(PhotoObject photoObject){
        if(null != contentImage && contentImage instanceof MakeupImageView && photoObject != null){
            ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams)contentImage.getLayoutParams();
            // Reset on every call so a recycled row does not keep the inset from an earlier photo.
            mLayoutParams.leftMargin = 0;
            if (photoObject.extension == null || photoObject.extension.get("e_id") == null) {
                Drawable follower =  AppContext2.getDrawable(AppResources11.DrawableIds.im_chat_arrow_left);

                Drawable base =  AppContext2.getDrawable(AppResources11.DrawableIds.im_chat_image_bg);
                int dimenRes = AppContext2.getDimensionOffset(AppResources11.DimenRes.im_chat_pic_corner_radius);

                MakeupCardHelper.setMakeupForeground(contentImage, follower, base, cardView, dimenRes);
            }else{
                ((MakeupImageView)contentImage).setForgroundDrawable(null);
                // String.valueOf(1l) is "1", so only a "p_id" equal to "1" adds the 6dp inset; any
                // other value, or none, leaves the margin at 0.
                if(String.valueOf(1l).equals(photoObject.extension.get("p_id"))){
                    mLayoutParams.leftMargin = ToastUtils5.dp2px(DingtalkBase.getInstance().getApplication(), 6f);
                }
            }
            // Re-applies the edited params so the margin change takes effect.
            contentImage.setLayoutParams(mLayoutParams);
        }
    }

}
