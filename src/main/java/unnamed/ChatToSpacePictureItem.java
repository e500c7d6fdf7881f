/*
 * Outgoing drive picture bubble, using the "to" layouts. initContentViews creates a status helper.
 * bindSender refreshes the send status, then lays the left arrow and image background over the
 * image, using the picture corner radius.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class ChatToSpacePictureItem extends ChatSpacePictureBaseItem {
	private ChatItemStatusHelper contentHolder;

	public ChatToSpacePictureItem() {
		super(true);
	}

	@Override
	protected void initContentViews(View contentView) {
		contentHolder = ChatItemStatusHelper.createDelegate(contentView, actionListener);
	}

	@Override
	protected int getLayoutResId() {
		return ResourceIds.LayoutIds.chatting_item_to;
	}

	@Override
	protected int getContentStubResId() {
		return ResourceIds.LayoutIds.chatting_item_to_space_picture;
	}

	@Override
	protected void bindSender(Activity activity, Message message) {
		// The status update is skipped when no helper was created; the image styling still runs.
		if(contentHolder != null){
			contentHolder.updateStatus(activity, message, isSecretConversation);
		}

		Drawable drawableArrow = AppContext2.getDrawable3(ResourceIds.DrawableIds.im_chat_arrow_left);
		Drawable drawableBg = AppContext2.getDrawable3(ResourceIds.DrawableIds.im_chat_image_bg);
		MakeupCardHelper.setMakeupForeground(imageView, drawableArrow, drawableBg,
				cardView, AppContext2.getDimensionOffset(ResourceIds.DimenRes.im_chat_pic_corner_radius));
	}
}
