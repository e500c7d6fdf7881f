/*
 * Checks mixed fence policies whose mixRule may hold a time rule and a geo rule. The device is
 * inside only when every rule present is satisfied, and outside when both are absent. checkFence
 * follows the same first-run reset and processing pass as the other checkers. The enter and exit
 * tips run on new threads that prepare their own Looper.
 */
package com.obvivex.emmsdk.component.fence;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.fence.FenceInfoModel;
import com.obvivex.emmsdk.base.model.fence.FenceModel;

import java.util.List;

import unnamed.FencePolicyDao;
import unnamed.FenceUtils;
import unnamed.GsonUtil;
import unnamed.LogUtils;
import unnamed.PushJsonUtil;
import unnamed.ToastUtil3;

/**
 * 模块名   : 混合围栏
 */
public class MixFenceChecker extends BaseFenceChecker {

	private static final String TAG = MixFenceChecker.class.getSimpleName();

	/**
	 * A separate static from the other checkers, so each fence kind runs its own first-run reset,
	 * once per process after a successful check.
	 */
	private static boolean firstRun = true; // 是否第一次运行

	public MixFenceChecker(Context context) {
		super(context);
		this.mixFence = true;
	}

	@Override
	public final void checkFence() {
		try {
			FencePolicyDao fencePolicyDao = new FencePolicyDao();
			if (firstRun) { // 第一次要清除所有围栏状态
				List<FenceModel> fenceModels = fencePolicyDao.getMixFences(context);
				if (fenceModels != null) {
					for (FenceModel fenceModel : fenceModels) {
						boolean enterFence = false;
						notifyFenceChange(fenceModel.id, enterFence);
					}
				}
			}

			List<FenceModel> fenceModels = fencePolicyDao.getMixFences(context);
			if (fenceModels != null) {
				for (FenceModel fenceModel : fenceModels) {
					processFenceConfig(fenceModel, firstRun);
				}
			}
			firstRun = false;

		} catch (Exception e) {
			LogUtils.logInfo(TAG, "checkFence exception," + e);
		}
	}

	@Override
	public final boolean isInFence(FenceModel fenceModel) {
		boolean inFence = false;
		if (fenceModel == null) {
			return inFence;
		}
		String timeRule = PushJsonUtil.getStringByTag(fenceModel.mixRule, "timeFence");
		String geoRule = PushJsonUtil.getStringByTag(fenceModel.mixRule, "geoFence");
		// 时间规则和地理规则都为空时不在围栏内
		if (!TextUtils.isEmpty(geoRule) || !TextUtils.isEmpty(timeRule)) {
			// 混合围栏
			// 1.时间围栏
			boolean isInTimeFence = FenceUtils.isInTimeFence(timeRule);

			// 2.地理围栏
			double[] location = FenceUtils.getStoredLocation();// x-lat 纬度 y-lng 经度
			double latitude = location[0];
			double longitude = location[1];

			// 经纬度需要同时获取
			if (longitude == 0 || latitude == 0) {
				LogUtils.logInfo(TAG, "当前经纬度数据不正确，忽略");
			}
			// 是否在地理围栏内
			boolean isInGeoFence = FenceUtils.isInAnyGeoFence(geoRule, longitude, latitude);

			// 是否在时间围栏范围内，当前时间
			if (TextUtils.isEmpty(timeRule)) {
				isInTimeFence = true; // 不存在时间规则时不判断时间
			}

			if (TextUtils.isEmpty(geoRule)) {
				isInGeoFence = true; // 不存在经纬度规则时不判断经纬度
			}

			// 同时满足时间和地理规则才在围栏内
			inFence = isInTimeFence && isInGeoFence;
		}
		return inFence;
	}

	@Override
	public final FenceInfoModel getFenceInfo(FenceModel fenceModel) {
		FenceInfoModel fenceInfo = null;
		try {
			FenceModel model = fenceModel;
			String geoJson = PushJsonUtil.parseMessage(model.fenceInfo).getMixFence();
			fenceInfo = GsonUtil.fromJson2(geoJson, FenceInfoModel.class);
		} catch (Exception e) {
			LogUtils.logInfo(TAG, "checkFence exception," + "flowNum:" + "," + "exception info:" + e);
		}
		return fenceInfo;
	}

	@Override
	public final void onEnterFence() {

		// Looper.prepare must come before anything on this new thread that needs a Handler.
		// Looper.loop then blocks, so each tip leaves a thread running until its looper is quit.
		Thread thread = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				ToastUtil3.showMixFenceInTips(context);
				Looper.loop();
			}
		};
		thread.start();

	}

	@Override
	public final void onExitFence() {

		// The exit tip runs the same way on its own Looper thread. It is shown even outside the
		// safe region.
		Thread thread = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				ToastUtil3.showMixFenceOutTips(context);
				Looper.loop();
			}
		};
		thread.start();
	}
}
