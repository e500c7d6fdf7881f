/*
 * Outgoing file bubble with upload progress, built on FileMessageItem. initContentViews creates
 * the status helper and an upload helper over the round progress bar and cancel image. bindContent
 * runs the parent binding, then refreshes the upload helper with the current message2 and spaceDo.
 * bindExtraContent updates the send status.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.widgets.SectorRoundProgressBar;
import com.alibaba.wukong.im.Message;

public class ChatToFileUploadItem extends FileMessageItem {
	protected ChatItemStatusHelper contentHolder;
	private UploadProgressHelper progressController;

	public ChatToFileUploadItem() {
		super(true);
	}

	@Override
	protected int getLayoutResId() {
		return ResourceIds.LayoutIds.chatting_item_to;
	}

	@Override
	protected int getContentStubResId() {
		return ResourceIds.LayoutIds.chatting_item_to_file;
	}

	@Override
	protected void initContentViews(View contentView) {
		//File Bubble Views
		contentHolder = ChatItemStatusHelper.createDelegate(contentView, actionListener);

		SectorRoundProgressBar uploadProgressBar = (SectorRoundProgressBar) this.contentView.findViewById(
				ResourceIds.IdRes2.round_progress);
		ImageView imgCancel = (ImageView) this.contentView.findViewById(ResourceIds.IdRes2.img_cancel);
		// The helper captures activity and message2 as they are at view setup; bindContent later
		// passes the current values through updateMessage.
		progressController = new UploadProgressHelper(activity, message2, uploadProgressBar, imgCancel);
	}

	@Override
	protected void bindViews(Activity activity, View contentView) {
		super.bindViews(activity, contentView);
	}

	@Override
	protected void bindContent(Activity activity, Message message, int position) {
		super.bindContent(activity, message, position);

		// The helper exists only once initContentViews has run, so progress is skipped before
		// that.
		if (progressController != null) {
			progressController.updateMessage(this.activity, message2, spaceDo);
			progressController.bind();
		}
	}

	@Override
	protected void bindExtraContent(Activity activity, Message message, int position) {
		contentHolder.updateStatus(activity, message, isSecretConversation);
	}
}
