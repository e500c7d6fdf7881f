/*
 * Outgoing file bubble on ChatFileItem with the "to" version-2 layout. initExtraViews creates a
 * status helper, which bindExtra uses to refresh the send status for each message, passing the
 * secret-conversation flag.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class ChatToFileV2Item extends ChatFileItem {
	protected ChatItemStatusHelper contentHolder;

	public ChatToFileV2Item() {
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
		contentHolder = ChatItemStatusHelper.createDelegate(contentView, actionListener);
	}

	@Override
	protected void bindExtra(Activity activity, Message message, int position) {
		contentHolder.updateStatus(activity, message, isSecretConversation);
	}

}
