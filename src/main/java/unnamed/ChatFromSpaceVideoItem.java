/*
 * Incoming drive video bubble on VideoMessageItem: it picks the "from" layouts and adds no extra
 * views. bindSender lays the video left arrow and video background over contentImage, using the
 * picture corner radius.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class ChatFromSpaceVideoItem extends VideoMessageItem {
	public ChatFromSpaceVideoItem() {
		super(false);
	}

	@Override
	protected int getLayoutResId() {
		return ResourceIds.LayoutIds.chatting_item_from;
	}

	@Override
	protected int getContentStubResId() {
		return ResourceIds.LayoutIds.chatting_item_from_space_video;
	}

	@Override
	protected void initContentViews(View contentView) {
	}

	/**
	 * Binds no send status or upload progress, unlike the outgoing video bubble.
	 */
	@Override
	protected void bindSender(Activity activity, Message message) {
		Drawable drawableArrow = AppContext2.getDrawable3(ResourceIds.DrawableIds.im_chat_video_arrow_left);
		Drawable drawableBg = AppContext2.getDrawable3(ResourceIds.DrawableIds.im_chat_video_bg);
		MakeupCardHelper.setMakeupForeground(contentImage, drawableArrow, drawableBg,
				cardView, AppContext2.getDimensionOffset(ResourceIds.DimenRes.im_chat_pic_corner_radius));
	}
}
