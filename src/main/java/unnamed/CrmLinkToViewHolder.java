/*
 * Sent link-card bubble: it selects the outgoing layout and link stub and adds no send-status
 * handling, because both hooks are empty.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class CrmLinkToViewHolder extends CrmLinkViewHolder {

	public CrmLinkToViewHolder(boolean isTo) {
		super(isTo);
	}

	@Override
	protected void initContentView(View rootView) {
	}

	@Override
	protected void bindExtra(Activity activity, Message message, int nid) {
	}

	@Override
	protected int getLayoutResId() {
		return LayoutIds.chatting_item_to;
	}

	@Override
	protected int getContentStubResId() {
		return LayoutIds.chatting_item_to_crm_link;
	}
}
