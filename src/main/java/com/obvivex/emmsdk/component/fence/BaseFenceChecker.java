/*
 * Runs the shared enter and exit handling for a fence policy. Subclasses decide whether the device
 * is inside and which JSON section holds the policy's settings. processFenceConfig compares that
 * result with the stored actived flag, runs the subclass enter or exit hook, applies the browser,
 * wrapping and policy-rule settings, and then saves the new state. Callers reach it through a
 * subclass checkFence loop over all policies, or through processFlow for a single flow number.
 * Each subclass constructor sets one of the geoFence, timeFence or mixFence flags, which are
 * passed to the secure browser step.
 */
package com.obvivex.emmsdk.component.fence;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.fence.FenceInfoModel;
import com.obvivex.emmsdk.base.model.fence.FenceModel;
import com.obvivex.emmsdk.component.push.processor.VacationPushProcessor;

import unnamed.AppUtil;
import unnamed.ServiceLocator4;
import unnamed.FenceHelper;
import unnamed.FencePolicyDao;
import unnamed.LogUtils;
import unnamed.PermissionUtil2;
import unnamed.PushCommandManager;

public abstract class BaseFenceChecker {

	protected Context context;
	protected boolean geoFence;
	protected boolean timeFence;
	protected boolean mixFence;

	public BaseFenceChecker(Context context) {
		this.context = context;

	}

	/**
	 * Passes isFirstRun as true, so the policy's settings are applied even when its in/out status
	 * has not changed. An empty flow number or a failed lookup gives a null model. Each subclass
	 * getFenceInfo then catches the resulting exception and returns null, so processing stops
	 * early.
	 */
	public final void processFlow(String flowNum) {
		FenceModel fenceModel = loadFenceModel(flowNum);
		processFenceConfig(fenceModel, true);
	}

	/**
	 * 通过流程号从数据库中获取围栏model
	 *
	 * @param flowNum 流程号，为空时返回null
	 * @return
	 */
	private FenceModel loadFenceModel(String flowNum) {
		// Lookup exceptions are logged and swallowed, leaving the result null.
		FenceModel fenceModel = null;
		if (TextUtils.isEmpty(flowNum)) {
			return null;
		} else {
			try {
				FencePolicyDao fencePolicyDao = new FencePolicyDao();
				fenceModel = fencePolicyDao.getFenceByFlowNum(context, flowNum);
			} catch (Exception e) {
				LogUtils.logError("FenceService", "exception:" + e);
			}
		}
		return fenceModel;
	}

	/**
	 * 处理围栏逻辑
	 *
	 * @param fenceModel
	 * @param isFirstRun 是否首次运行
	 */
	protected final void processFenceConfig(FenceModel fenceModel, boolean isFirstRun) {

		LogUtils.logInfo("FenceService", "==============processFenceConfig===============");
		FenceInfoModel fenceInfo = getFenceInfo(fenceModel);
		if (fenceInfo == null) {
			LogUtils.logInfo("FenceService", "==============processFenceConfig=======fenceInfo is null======return==");
			return;
		}

		// The previous state comes from the policy as loaded, and the current state from the
		// subclass test.
		boolean preStatus = fenceModel.actived; // 先前状态
		boolean curStatus = isInFence(fenceModel); // 当前状态
		LogUtils.logInfo("FenceService", "curStatus: " + curStatus + " preStatus: " + preStatus + "  sIsFirstRun : " + isFirstRun);
		boolean readyToEnterFence = false; // 准备进入新围栏
		boolean readyToExistFence = false; // 准备退出已有围栏
		boolean enterFence = curStatus; // 是否明确已进入了新围栏
		// Normally an enter is only the out-to-in transition. The two overrides below replace that
		// with curStatus itself, so readyToEnterFence can be true while the device is already
		// inside.
		if (curStatus && !preStatus) {
			readyToEnterFence = true;
		}

		if (AppUtil.isOutSafeRegion(context)) {
			readyToEnterFence = curStatus;
		}
		// With a logout manager that is not logged out, readyToEnterFence simply mirrors
		// curStatus. For example, with preStatus true and curStatus true it becomes true, so
		// onEnterFence fires again on a first run or when vacation mode keeps processing going.
		if (ServiceLocator4.getLogoutManager() != null && !ServiceLocator4.getLogoutManager().isLoggedOut()) {
			readyToEnterFence = curStatus;
		}

		if (!curStatus && preStatus) {
			readyToExistFence = true;
		}

		// 未变化条件:
		boolean unchanged = (!curStatus && !preStatus) || (curStatus && preStatus);
		if (unchanged && !isFirstRun) { // 未变化而且非首次,不再做处理
			if (!VacationPushProcessor.vacationEnabled){
				LogUtils.logInfo("FenceService", "==noChange==do nothing==");
				return;
			}
		}
		// On a first run, enterFence keeps curStatus. Later runs take readyToEnterFence. For
		// example, preStatus true and curStatus false on a later run gives readyToExistFence true
		// and enterFence false.
		if (!isFirstRun) {
			enterFence = readyToEnterFence;
		}
		LogUtils.logInfo("FenceService", "readyToEnterFence: " + readyToEnterFence + "  readyToExistFence: " + readyToExistFence + "  enterFence : " + enterFence);
		// The hooks run only when a logout manager exists and reports not logged out. The two
		// flags are never both true, because readyToEnterFence requires curStatus and
		// readyToExistFence requires its negation.
		if (readyToEnterFence && ServiceLocator4.getLogoutManager() != null && !ServiceLocator4.getLogoutManager().isLoggedOut()) { // 进入围栏时执行onEnterFence()
			onEnterFence();
		} else if (readyToExistFence && ServiceLocator4.getLogoutManager() != null && !ServiceLocator4.getLogoutManager().isLoggedOut()) { // 退出围栏时执行onExitFence方法
			onExitFence();
		}
		// These settings are applied with enterFence whether or not a hook ran. On a first run
		// with unchanged status, they are reapplied silently.
		FenceHelper fenceHelper = FenceHelper.getInstance(context);
		fenceHelper.processSecureBrowser(fenceInfo.secureBrowser, timeFence, mixFence, enterFence);
		fenceHelper.processWrappingConfig(fenceInfo.mamRestriction, enterFence);

		String fenceData = fenceModel.fenceInfo;

		PushCommandManager.getInstance(context).analyzeJsonByPolicyRule(fenceData, enterFence);

		// Saves enterFence as this policy's status. It is skipped, along with the vibration, when
		// no logout manager exists or it reports logged out.
		notifyFenceChange(fenceModel.id, enterFence);
	}


	/**
	 * 围栏有变化时调用
	 *
	 * @param policyId
	 * @param status   true:进入围栏 false: 退出围栏
	 */
	protected final void notifyFenceChange(int policyId, boolean status) {

		// 空间正在注销时不处理
		if (ServiceLocator4.getLogoutManager() == null || ServiceLocator4.getLogoutManager().isLoggedOut()) {
			return;
		}

		// When permitted, the device vibrates on every call. That includes the per-policy resets
		// that subclasses make on their first check, so n policies give up to n vibrations.
		boolean hasPermission = PermissionUtil2.hasPermissions(context, android.Manifest.permission.VIBRATE);
		if (hasPermission) {
			Vibrator mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// The pattern starts at once, vibrates for 100 ms, pauses for 100 ms and vibrates for
			// 100 ms. A repeat index of -1 plays it only once.
			mVibrator.vibrate(new long[]{0, 100, 100, 100}, -1); // 震动模式
		}
		// 保存围栏策略状态
		FencePolicyDao fencePolicyDao = new FencePolicyDao();
		fencePolicyDao.updatePolicyStatus(context, policyId, status);
	}

	/**
	 * 当前是否在围栏内
	 *
	 * @param fenceModel
	 * @return true：在围栏内， false：在围栏外
	 */
	public abstract boolean isInFence(FenceModel fenceModel);

	/**
	 * 获取FenceInfoModel
	 * FenceInfoModel 作为传此model处理围栏相关的配置，方便各围栏接口处理
	 *
	 * @param fenceModel
	 * @return
	 */
	public abstract FenceInfoModel getFenceInfo(FenceModel fenceModel);

	/**
	 * 检测围栏
	 */
	public abstract void checkFence();

	/**
	 * 进入围栏时需要做的事情，如提示进入围栏
	 */
	public abstract void onEnterFence();

	/**
	 * 离开围栏时需要做的事情，如提示离开围栏
	 */
	public abstract void onExitFence();
}
