/*
 * Copies the pay URL, return code and tip out of a GroupBillPayInfoModel, and maps a null model to
 * null.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.GroupBillPayInfoModel;

public class BillPayInfo {
	public String payUrl;
	public String retCode;
	public String tip;

	public static BillPayInfo fromModel(GroupBillPayInfoModel m) {
		if(m == null) {
			return null;
		}
		BillPayInfo bpi = new BillPayInfo();
		bpi.payUrl = m.payUrl;
		bpi.retCode = m.retCode;
		bpi.tip = m.tip;
		return bpi;
	}

}
