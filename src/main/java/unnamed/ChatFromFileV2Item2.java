/*
 * Incoming file bubble on ChatFileItem, using the "from" version-2 content layout, with empty
 * extra-view and extra-bind hooks, so no send status is shown.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class ChatFromFileV2Item2 extends ChatFileItem {

	public ChatFromFileV2Item2() {
		super(false);
	}

	@Override
	protected int getLayoutResId() {
		return ResourceIds.LayoutIds.chatting_item_from;
	}

	@Override
	protected int getContentStubResId() {
		return ResourceIds.LayoutIds.chatting_item_from_file_v2;
	}

	@Override
	protected void initExtraViews(View contentView) {
	}

	@Override
	protected void bindExtra(Activity activity, Message message, int position) {
	}

}
