/*
 * Fills in a bill the user sent: statuses 2, 3 and 4 show a final text and set the tips and bill
 * views activated, and any other status shows how many people still need to pay. payHelper then
 * updates the send-status views.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.GroupBillDo;
import com.alibaba.wukong.im.Message;

/**
 * 收款消息我发的
 */
public class GroupBillToHolder extends GroupBillBaseHolder {

	protected ChatItemStatusHelper payHelper;

	public GroupBillToHolder(boolean isTo) {
		super(isTo);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chatting_item_to;
	}

	@Override
	protected int getContentStubResId() {
		return R.layout.chatting_item_group_bill;
	}

	@Override
	protected void bindExtraViews(View v) {
	    // bindViews calls this, so payHelper stays null until the views are bound.
	    payHelper = ChatItemStatusHelper.bindViews(v, actionListener);
	}

	@Override
	protected void bindBillContent(Activity activity, Message message, int position) {
		if (activity == null || !(message instanceof DingtalkMessage)) {
			return;
		}
		DingtalkMessage dm = (DingtalkMessage) message;
		Object obj = dm.mThirdPartyDo;
		if (obj instanceof GroupBillDo) {
			Context cxt = DingtalkBase.getInstance().getApplication();

			boolean ignorable = false;

			final int processed = getPaidCount(message); // 已经收款人数
			final int status = getBillStatus(message); // 账单状态
			if (status == 2) {
				summaryText.setText(R.string.dt_pay_bill_status_expired);
				statusText.setText(R.string.icon_receipt_over_fill);
				ignorable = true;
			} else if (status == 3) {
				ignorable = true;
				summaryText.setText(R.string.dt_pay_status_finished);
				statusText.setText(R.string.icon_checkbox_select);
			} else if (status == 4) {
				ignorable = true;
				summaryText.setText(R.string.dt_pay_status_stopped);
				statusText.setText(R.string.icon_receipt_over_fill);
			} else {
				// For example, a total of 5 with 2 paid shows 3 remaining; with no payments yet,
				// the start text is shown instead.
				if (processed > 0) {
					int total = GroupBillHelper.getBillCount(message);
					int target = total - processed;
					summaryText.setText(cxt.getString(R.string.dt_pay_status_gathering_AT, String.valueOf(target)));
				} else {
					summaryText.setText(R.string.dt_pay_start_receipt_by_self);
				} 
				
				statusText.setText(R.string.icon_receipt_fill);
			}

			tipsView.setActivated(ignorable);
			layoutBill.setActivated(ignorable);
			// The helper also gets the secret-conversation flag when it updates the status.
			if (payHelper != null) {
			    payHelper.updateStatus(activity, message, isSecretConversation);
            }
		}
	}
}
