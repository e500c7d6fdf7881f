/*
 * Serves as an abstract base for fence policy handlers, each built from a Context and a PushModel,
 * with subclasses supplying execute and revert. Its helpers record a fence policy together with
 * its history entry and push a Wi-Fi configuration. Another helper undoes a fence by reading that
 * history back for a flow number.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.base.model.fence.FenceInfoModel;
import com.obvivex.emmsdk.base.model.fence.FenceModel;
import com.obvivex.emmsdk.base.model.fence.WifiConfig;
import com.obvivex.emmsdk.component.net.response.info.DeviceConfig;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;

/**
 * 围栏策略基类
 */
public abstract class FencePolicyHandler {
	private String tag = FencePolicyHandler.class.getName();

	protected Context context;
	protected PushModel pushModel;
	public static boolean enabled = true;
	public FencePolicyHandler(Context context, PushModel pushModel) {
		this.context = context;
		this.pushModel = pushModel;
	}

	public abstract int execute();

	public abstract int revert();

	/**
	 * Updates the policy record first, then stores the fence data as history, which
	 * executeFenceOut later reads back through getHistoryFenceInfo.
	 */
	protected final void saveFencePolicy(String flowNum, String fenceInfo) {
		PolicyUtil.updatePolicyRecord(context, flowNum, PolicyTypeEnums.POLICY_RESTRICTION_FENCE.getCode());

		PolicyUtil.addFenceHistory(context, flowNum, fenceInfo);
	}

	/**
	 * Apply Wi-Fi settings policy
	 */
	protected final void applyWifiConfig(WifiConfig item, String flowNum) {
		// A null item or an empty SSID skips the Wi-Fi step entirely.
		if (item != null  && !TextUtils.isEmpty(item.SSID)) {
			DeviceConfig.Wifi wifi = new DeviceConfig().new Wifi();
			wifi.SSID = item.SSID;
			wifi.auto = item.autoJoin;
			wifi.hide = item.hiddenNetwork;
			wifi.type = item.encryptionType;
			wifi.pass = item.password;
			PushPolicyUtil.addPersonalWifi(context, wifi, flowNum);
		}
	}

	/**
	 * Returns 1 only when fence history with non-empty data exists and its restrictions are
	 * cancelled without an exception; otherwise it returns 0. The Wi-Fi history is deleted before
	 * the restrictions are cancelled.
	 */
	protected final int executeFenceOut(String flowNum) {
		try {
			FencePolicyDao policyDao = new FencePolicyDao();
			FenceModel oldModel = policyDao.getHistoryFenceInfo(context, flowNum);
			if (oldModel != null && !TextUtils.isEmpty(oldModel.fenceInfo)) {
				PolicyUtil.deleteWifiHistory(context, flowNum);
				Logger8.log(tag, "--fenceInfo--" + oldModel.fenceInfo);
				FenceInfoModel fenceInfoModel = GsonUtil.fromJson2(oldModel.fenceInfo, FenceInfoModel.class);
				FenceHelper.getInstance(context).cancelAllRestrictions(fenceInfoModel, flowNum);
				return 1;
			}
		} catch (Exception e) {
			Logger8.log(tag, "execute fenceOut exception:"+ e);
		}
		return 0;
	}
}
