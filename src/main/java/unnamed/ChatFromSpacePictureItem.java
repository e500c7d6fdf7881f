/*
 * Incoming drive picture bubble: it picks the "from" layouts and adds no extra views. Its
 * bindSender only styles the image, laying the left arrow and image background over it through the
 * card view with the picture corner radius.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class ChatFromSpacePictureItem extends ChatSpacePictureBaseItem {
	public ChatFromSpacePictureItem() {
		super(false);
	}

	@Override
	protected void initContentViews(View contentView) {

	}

	@Override
	protected int getLayoutResId() {
		return ResourceIds.LayoutIds.chatting_item_from;
	}

	@Override
	protected int getContentStubResId() {
		return ResourceIds.LayoutIds.chatting_item_from_space_picture;
	}

	@Override
	protected void bindSender(Activity activity, Message message) {
		Drawable drawableArrow = AppContext2.getDrawable3(ResourceIds.DrawableIds.im_chat_arrow_left);
		Drawable drawableBg = AppContext2.getDrawable3(ResourceIds.DrawableIds.im_chat_image_bg);
		MakeupCardHelper.setMakeupForeground(imageView, drawableArrow, drawableBg,
				cardView, AppContext2.getDimensionOffset(ResourceIds.DimenRes.im_chat_pic_corner_radius));

	}
}
