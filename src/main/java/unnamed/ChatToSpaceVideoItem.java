/*
 * Outgoing drive video bubble, using the "to" layouts. initContentViews builds a status helper,
 * finds the play button, and creates an upload helper over the round progress bar and cancel
 * image. For a non-null message, bindSender toggles the thumbnail between a playable and a dimmed,
 * disabled state by send status. It then refreshes status and upload progress and applies the
 * video arrow and background makeup.
 */
package unnamed;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.widgets.SectorRoundProgressBar;
import com.alibaba.wukong.im.Message;

public class ChatToSpaceVideoItem extends VideoMessageItem {
    protected ChatItemStatusHelper contentHolder;
    protected ImageView playButton;
    private UploadProgressHelper uploadController;

    public ChatToSpaceVideoItem() {
        super(true);
    }

    @Override
    protected void initContentViews(View contentView) {
        contentHolder = ChatItemStatusHelper.createDelegate(contentView, actionListener);
        playButton = (ImageView) this.contentView.findViewById(ResourceIds.IdRes2.video_play_btn);

        SectorRoundProgressBar uploadProgressBar = (SectorRoundProgressBar) this.contentView.findViewById(
                ResourceIds.IdRes2.round_progress);
        ImageView imgCancel = (ImageView) this.contentView.findViewById(ResourceIds.IdRes2.img_cancel);
        uploadController = new UploadProgressHelper(activity, message2, uploadProgressBar, imgCancel);
    }

    @Override
    protected void bindSender(Activity activity, Message message) {
        if ( message != null) {
            Message.MessageStatus messageStatus = message.status();
            // SENT: the tint is cleared (setViewEnabled with false), a press effect is attached,
            // and the image becomes enabled with the play button visible. Any other status: the
            // image is tinted, loses its touch effect, is disabled, and the play button is hidden.
            if (messageStatus == Message.MessageStatus.SENT){
                setViewEnabled(contentImage, false);
                attachPressEffect(contentImage);
                contentImage.setEnabled(true);
                playButton.setVisibility(View.VISIBLE);
            }
            else {
                setViewEnabled(contentImage, true);
                clearTouchEffect(contentImage);
                contentImage.setEnabled(false);
                playButton.setVisibility(View.GONE);
            }
            if(contentHolder != null){
                contentHolder.updateStatus(activity, message, isSecretConversation);
            }
            if (uploadController != null) {
                // Passes the item's message2 field, not the message argument, to the upload
                // helper.
                uploadController.updateMessage(ChatToSpaceVideoItem.this.activity, message2, spaceDo);
                uploadController.bind();
            }
            Drawable drawableArrow = AppContext2.getDrawable3(ResourceIds.DrawableIds.im_chat_video_arrow_left);
            Drawable drawableBg = AppContext2.getDrawable3(ResourceIds.DrawableIds.im_chat_video_bg);
            MakeupCardHelper.setMakeupForeground(contentImage, drawableArrow, drawableBg,
                    cardView, AppContext2.getDimensionOffset(ResourceIds.DimenRes.im_chat_pic_corner_radius));
        }
    }

    /**
     * Tints the image's drawable, or its background when it has no drawable. True applies
     * translucent black, ARGB 0x77000000, drawn over the drawable's own pixels with SRC_ATOP.
     * False clears any color filter, and nothing happens when neither drawable nor background
     * exists.
     */
    private void setViewEnabled(ImageView imageView, boolean isEnable) {
        Drawable drawable;
        if (isEnable) {
            if (imageView.getDrawable() == null) {
                drawable = imageView.getBackground();
            } else {
                drawable = imageView.getDrawable();
            }
            if (drawable != null) {
                drawable.setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            if(imageView.getDrawable() == null){
                drawable = imageView.getBackground();
            } else {
                drawable = imageView.getDrawable();
            }
            if (drawable != null) {
                drawable.clearColorFilter();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutIds.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return ResourceIds.LayoutIds.chatting_item_to_space_video;
    }
}
