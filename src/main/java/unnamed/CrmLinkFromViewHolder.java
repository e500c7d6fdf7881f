/*
 * Received link-card bubble: it only selects the incoming layout and link stub, and both hooks are
 * empty, so the base class's link binding is the whole display.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class CrmLinkFromViewHolder extends CrmLinkViewHolder {

	public CrmLinkFromViewHolder(boolean isTo) {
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
		return LayoutIds.chatting_item_from;
	}

	@Override
	protected int getContentStubResId() {
		return LayoutIds.chatting_item_from_crm_link;
	}
}
