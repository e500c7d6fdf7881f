/*
 * Switches a user's vacation state from the push. A value of "0" stores userVacation as true and
 * lifts restrictions; any other value stores false and reinstates them. The constructor loads
 * shared static state used by both branches: the restriction policy from PushPolicyUtil, the
 * DeviceAdminHelper instance, and the disallowed running apps from HuaWeiPolicyManager. Both
 * branches end by posting a FenceDetectTask and starting the violation check. The public
 * vacationEnabled flag mirrors the last applied state.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.task.FenceDetectTask;

import java.util.List;

import unnamed.ViolationUtil;
import unnamed.AppContextHolder;
import unnamed.AppPrefs;
import unnamed.AppUtil;
import unnamed.DeviceAdminHelper;
import unnamed.DeviceUtil2;
import unnamed.HuaWeiPolicyManager;
import unnamed.OperatorExecutor;
import unnamed.PolicyUtil;
import unnamed.PushPolicyUtil;
import unnamed.SharedPreferenceManager;
import unnamed.Logger8;
import unnamed.AppCleanupUtil.RestrictionPolicy;

/**
 * 请假
 *
 */
public final class VacationPushProcessor extends BasePushProcessor {

	/**
	 * These fields are static and reloaded by every constructor call, so the static helpers use
	 * the snapshot taken by the most recent instance.
	 */
	private static RestrictionPolicy policyConfig;
	private HuaWeiPolicyManager repository;
	private static DeviceAdminHelper devicePolicy;
	private static List<String> disabledApps;

	/**
	 * Set only after the matching helper returns, so it keeps its old value if that helper throws.
	 */
	public static boolean vacationEnabled = false;

	public VacationPushProcessor(Context context) {
		super(context);

		this.repository = HuaWeiPolicyManager.getInstance(context);
		devicePolicy = DeviceAdminHelper.getInstance(context);

		// 获取通过MDM配置的被禁用应用列表
		disabledApps = repository.getDisallowedRunningApps();

		policyConfig = PushPolicyUtil.queryRestrictionPolicy(AppContextHolder.getContext());
	}

	@Override
	public final int handlePush(PushModel pushModel) {
		Logger8.debug("UserVacationProcessor", "  下发请假指令cmd= 76");
		String config = pushModel.getUserVacation();
		Logger8.debug("UserVacationProcessor", "config = " + config);
		SharedPreferenceManager context = SharedPreferenceManager.getInstance();
		// config is not null-checked, so a null value throws here before any state changes.
		if (config.equals("0")) {
			context.putBoolean("userVacation", true);
			enableVacation(this.context);
			vacationEnabled = true;
		} else {
			context.putBoolean("userVacation", false);
			disableVacation(this.context);
			vacationEnabled = false;
		}

		return resultCode;
	}

	/**
	 * 请假
	 */
	private static void enableVacation(Context context) {
		// A device that is neither an enterprise device nor reports isKnoxSupported only has its
		// DeviceAdminHelper defaults restored; every other device cancels all restriction
		// policies.
		if (!DeviceUtil2.isEnterpriseDevice(context) && !DeviceUtil2.isKnoxSupported()) {
			// 撤销已设置的基本用户限制
			DeviceAdminHelper.getInstance(context).restoreDefaults();
		} else {
			// 撤销用户限制
			PolicyUtil.cancelAllRestrictionPolicy(context);
		}

		Logger8.debug("UserVacationProcessor", "****设备禁用情况****：" + policyConfig);
		// Re-enables the policy's forbidden packages; the whole list is passed to setAppEnable on
		// each pass of the loop.
		if (policyConfig.forbiddenPackages != null && policyConfig.forbiddenPackages.size() > 0) {
			for (int i = 0; i < policyConfig.forbiddenPackages.size(); i++) {
				Logger8.debug("UserVacationProcessor", "------disableApps------" + policyConfig.forbiddenPackages.get(i));
				devicePolicy.setAppEnable(policyConfig.forbiddenPackages, true);
			}
		}
		// Apps disallowed through the policy manager are also enabled, and disableVacation
		// disables this same list again.
		devicePolicy.setAppEnable(disabledApps, true);

		// 应用围栏检查
		OperatorExecutor.post(new FenceDetectTask(context));

		ViolationUtil.startViolationCheck(context);
	}

	/**
	 * 销假
	 */
	private static void disableVacation(Context context) {
		// 恢复已设置的基本用户限制
		PolicyUtil.redoAllRestrictionPolicy(context);

		devicePolicy.setAppEnable(disabledApps, false);

		// 单应用加锁
		String singleAppPkgName = AppPrefs.getSingleAppPkgName();
		// The single-app lock is restored only when the saved single-app package appears among the
		// policy's singleApps. For example, a saved "a.b" with singleApps ["x.y", "a.b"] calls
		// addSingleApp once, for "a.b".
		if (policyConfig.singleApps != null && policyConfig.singleApps.size() > 0) {
			for (int i = 0; i < policyConfig.singleApps.size(); i++) {
				Logger8.debug("UserVacationProcessor", "------singleApps------" + policyConfig.singleApps.get(i));
				if (!TextUtils.isEmpty(singleAppPkgName) && policyConfig.singleApps.get(i).equals(singleAppPkgName)) {
					AppUtil.addSingleApp(context, singleAppPkgName);
				}
			}
		}

		// 应用围栏检查
		OperatorExecutor.post(new FenceDetectTask(context));

		ViolationUtil.startViolationCheck(context);
	}
}
