/*
 * Incoming variant of the file link bubble: it selects the "from" layouts and leaves both subclass
 * hooks empty, so only the shared link binding applies.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class ChatFromFileLinkItem extends ChatFileLinkBaseItem {

	public ChatFromFileLinkItem() {
		super(false);
	}

	@Override
	protected int getLayoutResId() {
		return ResourceIds.LayoutIds.chatting_item_from;
	}

	@Override
	protected int getContentStubResId() {
		return ResourceIds.LayoutIds.chatting_item_from_file_link;
	}

	@Override
	protected void initContentViews(View contentView) {
	}

	@Override
	protected void bindContent14(Activity activity, Message message, int position) {

	}

}
