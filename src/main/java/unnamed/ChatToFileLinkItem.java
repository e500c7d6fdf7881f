/*
 * Outgoing variant of the file link bubble, using the "to" layouts. initContentViews creates a
 * status helper, and bindContent14 has it refresh the send status for each message, passing the
 * secret-conversation flag.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class ChatToFileLinkItem extends ChatFileLinkBaseItem {
	protected ChatItemStatusHelper contentHolder;

	public ChatToFileLinkItem() {
		super(true);
	}

	@Override
	protected int getLayoutResId() {
		return ResourceIds.LayoutIds.chatting_item_to;
	}

	@Override
	protected int getContentStubResId() {
		return ResourceIds.LayoutIds.chatting_item_to_file_link;
	}

	@Override
	protected void initContentViews(View contentView) {
		contentHolder = ChatItemStatusHelper.createDelegate(contentView, actionListener);
	}

	@Override
	protected void bindContent14(Activity activity, Message message, int position) {
		contentHolder.updateStatus(activity, message, isSecretConversation);
	}

}
