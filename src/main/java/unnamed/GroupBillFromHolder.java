/*
 * Fills in a received bill: the summary text and status icon come from the bill status, whether
 * the current user has an amount, and that user's pay status. When the bill needs no more action
 * from the user, the tips and bill views are set activated so they can take another look.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.GroupBillDo;
import com.alibaba.wukong.im.Message;

/**
 * 收款消息他人
 */
public class GroupBillFromHolder extends GroupBillBaseHolder {

	public GroupBillFromHolder(boolean isTo) {
		super(isTo);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chatting_item_from;
	}

	@Override
	protected int getContentStubResId() {
		return R.layout.chatting_item_group_bill;
	}

	@Override
	protected void bindExtraViews(View v) {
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

			boolean finished = false;
			boolean notNeedPay = false; // 不需要支付时置为true
			final int billStatus = getBillStatus(message);

			String amount = GroupBillHelper.getCurrentUserAmount(message);
			// This branch handles a user with a share in a bill whose status is not 4; any other
			// case falls to the else branch.
			if (!TextUtils.isEmpty(amount) && billStatus != 4) {
				final int itemStatus = getSelfPayStatus(message);
				// 过期
				if (billStatus == 2) {
					summaryText.setText(R.string.dt_pay_status_expired);
					statusText.setText(R.string.icon_receipt_over_fill);
				} else {
					// Pay status 1 shows the amount as paid; any other value asks the user to pay
					// it.
					if (itemStatus == 1) {
						finished = true;
						summaryText.setText(cxt.getString(R.string.dt_pay_u_already_paid_AT, amount));
						statusText.setText(R.string.icon_checkbox_select);
					} else {
						summaryText.setText(cxt.getString(R.string.dt_pay_u_need_pay_AT, amount));
						statusText.setText(R.string.icon_receipt_fill);
					}
				}

			} else {
				if (billStatus == 2) {
					summaryText.setText(R.string.dt_pay_status_expired);
					statusText.setText(R.string.icon_receipt_over_fill);
				} else if (billStatus == 4) {
					summaryText.setText(R.string.dt_pay_status_stopped);
					statusText.setText(R.string.icon_receipt_over_fill);
				} else {
					notNeedPay = true;
					summaryText.setText(R.string.dt_pay_u_no_need_pay);
					statusText.setText(R.string.icon_checkbox_select);
				}
			}

			// For example, status 0 with an amount and pay status 0 gives false, so the row keeps
			// its normal look; expired, stopped, paid or no-need-to-pay rows give true.
			finished = finished || notNeedPay || billStatus == 2 || billStatus == 4;

			tipsView.setActivated(finished);
			layoutBill.setActivated(finished);
		}
	}
}
