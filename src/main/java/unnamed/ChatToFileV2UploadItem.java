/*
 * Outgoing version-2 file bubble that also tracks upload progress. initExtraViews builds the
 * status helper and an upload helper driven by the helper's own progress and cancel views.
 * bindExtra updates the send status, refreshes upload progress for the current message and
 * spaceDo, and overlays the preview image with a card makeup.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class ChatToFileV2UploadItem extends ChatFileItem {
	protected ChatItemStatusHelper contentHolder;
	private UploadProgressHelper uploadController;

	public ChatToFileV2UploadItem() {
		super(true);
	}

	@Override
	protected int getLayoutResId() {
		return ResourceIds.LayoutIds.chatting_item_to;
	}

	@Override
	protected int getContentStubResId() {
		return ResourceIds.LayoutIds.chatting_item_to_file_v2;
	}

	@Override
	protected void initExtraViews(View contentView) {
		//File Bubble Views
		contentHolder = ChatItemStatusHelper.createDelegate(contentView, actionListener);

		// Reuses the status helper's sendProgress and cancelButton instead of separate views, so
		// the status helper must be created first.
		uploadController = new UploadProgressHelper(activity, message2, contentHolder.sendProgress, contentHolder.cancelButton);
	}

	@Override
	protected void bindViews(Activity activity, View contentView) {
		super.bindViews(activity, contentView);
	}

	@Override
	protected void bindExtra(Activity activity, Message message, int position) {
		contentHolder.updateStatus(activity, message, isSecretConversation);

		// For a null message only the status update runs; upload progress and the preview overlay
		// are skipped.
		if (null != message) {
			uploadController.updateMessage(this.activity, message, spaceDo);
			uploadController.bind();
			Drawable drawPreview = AppContext2.getDrawable3(ResourceIds.DrawableIds.im_chat_file_preview_overlay);
			MakeupCardHelper.applyCardMakeup(previewImage, drawPreview,
					cardView, AppContext2.getDimensionOffset(ResourceIds.DimenRes.im_chat_card_bg_radius));
		}
	}

}
