/*
 * Shows picture items inside the chatting_ding_item_from frame and lets two singleton managers
 * decorate them. The holder acts as provider for CompeteEmotionStateManager and
 * EmotionTailManager, inflating the compete icon and the emotion guide text from ViewStubs on
 * first request and caching them in fields. bindImageContent hands the cached views, the bound
 * message and the holder itself to those managers. applyImageLayout sets the image margin and
 * foreground from the PhotoObject's extension map.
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

public class DingPictureFromViewHolder extends ImageMessageViewHolder implements EmotionTailManager.AnchorViewProvider, CompeteEmotionStateManager.ImageViewProvider {
    private static int guideShownCount = 0;
    private static int iconShownCount = 0;
    private ImageView competeIcon;
    private TextView emotionGuideText;

    public DingPictureFromViewHolder() {
        super(100005);
    }

    @Override
    protected void initRootView(View viewTreeRoot) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_ding_item_from;
    }

    @Override
    public int getViewTypeId() {
        return R.layout.chatting_ding_item_from_picture;
    }

    @Override
    public ImageView getImageView() {
        // Inflating a ViewStub replaces it in the hierarchy, so a second lookup of the stub would
        // find nothing; the cached field keeps this to one inflation per holder.
        if (null == competeIcon) {
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.compete_icon_stub);
            View inflatedView = viewStub.inflate();
            competeIcon = (ImageView) inflatedView.findViewById(R.id.compete_icon);
        }
        return competeIcon;
    }

    @Override
    public TextView getAnchorView() {
        if (null == emotionGuideText) {
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.img_emotion_guide_stub);
            View inflatedView = viewStub.inflate();
            emotionGuideText = (TextView) inflatedView.findViewById(R.id.img_emotion_guide);
        }
        return emotionGuideText;
    }

    @Override
    protected void bindImageContent(Activity activity, final Message message, final MessageContent.ImageContent imageContent) {
        // The fields may still be null here if no getter has run yet; passing this as the provider
        // lets the managers get the views on demand. The holder's own message field is passed, not
        // the message parameter.
        CompeteEmotionStateManager.getInstance().bindIcon(competeIcon, this.message, this);
        EmotionTailManager.getInstance().bindTail(activity, emotionGuideText, this.message, this);

    }

    @Override
    public void applyImageLayout(PhotoObject photoObject) {
        if (null == contentImage || !(contentImage instanceof MakeupImageView) || photoObject == null) {
            return;
        }

        ViewGroup.MarginLayoutParams imageLp = (ViewGroup.MarginLayoutParams) contentImage.getLayoutParams();
        // Reset before deciding, so a recycled view that earlier got the 6dp margin does not keep
        // it.
        imageLp.leftMargin = 0;

        // With an e_id entry the arrow foreground is removed, and only a p_id equal to "1"
        // (String.valueOf(1L)) adds a 6dp left margin, converted to pixels with the application
        // context; without e_id the arrow and background foreground are applied instead.
        if (photoObject.extension != null && photoObject.extension.get("e_id") != null) {
            ((MakeupImageView) contentImage).setForgroundDrawable((Drawable) null);
            if (String.valueOf(1L).equals(photoObject.extension.get("p_id"))) {
                imageLp.leftMargin = DisplayUtils2.dipToPx(DingtalkBase.getInstance().getApplication(), 6.0f);
            }
        } else {
            MakeupCardHelper.setMakeupForeground(contentImage, AppContext2.getDrawable(R.drawable.im_chat_arrow_left), AppContext2.getDrawable(R.drawable.im_chat_image_bg), cardView, AppContext2.getDimensionOffset(R.dimen.im_chat_pic_corner_radius));
        }

        // Written back last so the margin change takes effect; the cast above needs the parent
        // layout to produce MarginLayoutParams.
        contentImage.setLayoutParams(imageLp);
    }
}
