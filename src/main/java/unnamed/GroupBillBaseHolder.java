/*
 * Base for chat rows that show a group bill message. bindViews finds the shared views in
 * contentView, makes the whole content clickable and then lets the subclass find its own views.
 * bindContent sets the bill name and hands over to the subclass's bindBillContent, which fills in
 * status and summary using the views found by bindViews. A click opens the bill's link in a web
 * view.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.GroupBillDo;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.wukong.im.Message;

/**
 * 收款消息基础类
 */
public abstract class GroupBillBaseHolder extends ChatMessageItem implements View.OnClickListener {

	protected View tipsView;
	protected View layoutBill;
	protected TextView statusText;
	protected TextView nameText;
	protected TextView summaryText;

	public GroupBillBaseHolder(boolean isTo) {
		super(isTo);
	}

	@Override
	protected void bindContent(Activity activity, Message message, int position) {
		// A missing activity or a message of any other type leaves the row as it was.
		if (activity == null || !(message instanceof DingtalkMessage)) {
			return;
		}

		String billName = GroupBillHelper.getGroupBillName(message);
		if (!TextUtils.isEmpty(billName)) {
			nameText.setText(billName);
		} else {
			// A bill with no name shows the generic bill title.
			nameText.setText(R.string.dt_pay_group_bill);
		}

		bindBillContent(activity, message, position);
	}

	@Override
	protected void bindViews(Activity activity, View v) {
		// Without a content view no fields are set and bindExtraViews is not called.
		if (contentView != null) {
			tipsView = contentView.findViewById(R.id.tv_tips);
			layoutBill = contentView.findViewById(R.id.layout_bill);
			statusText = (TextView) contentView.findViewById(R.id.tv_status);
			nameText = (TextView) contentView.findViewById(R.id.tv_name);
			summaryText = (TextView) contentView.findViewById(R.id.tv_summary);
			contentView.setOnClickListener(this);
			bindExtraViews(v);
		}
	}

	protected abstract void bindExtraViews(View v);

	protected abstract void bindBillContent(Activity activity, Message message, int position);

	@Override
	public void onClick(View v) {
		// Opens the link only when the held message carries a GroupBillDo with a non-empty
		// linkUrl; otherwise the click does nothing.
		if (message2 instanceof DingtalkMessage) {
			DingtalkMessage dm = (DingtalkMessage) message2;
			Object obj = dm.mThirdPartyDo;
			if (obj instanceof GroupBillDo) {
				GroupBillDo bill = (GroupBillDo) obj;
				if (!TextUtils.isEmpty(bill.linkUrl)) {
					WebViewInterface.getInterfaceImpl().nav2WebView(activity, bill.linkUrl, null);
				}
			}
		}
	}

	protected int getSelfPayStatus(Message msg) {
		return GroupBillHelper.getSelfPayStatus(msg);
	}

	protected int getBillStatus(Message msg) {
		return GroupBillHelper.getBillStatus(msg);
	}

	protected int getPaidCount(Message msg) {
		return GroupBillHelper.getPaidCount(msg);
	}
}
