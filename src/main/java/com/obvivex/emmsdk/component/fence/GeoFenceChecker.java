/*
 * Checks each stored geographic fence policy against the last stored coordinates. The first
 * successful checkFence in the process marks every geo policy as outside and then runs the shared
 * processing with isFirstRun true. Later checks pass false. isInFence records the id of the
 * matched fence, which onEnterFence uses in its tip.
 */
package com.obvivex.emmsdk.component.fence;

import android.content.Context;

import com.obvivex.emmsdk.base.model.fence.FenceInfoModel;
import com.obvivex.emmsdk.base.model.fence.FenceModel;

import java.util.List;

import unnamed.AppUtil;
import unnamed.FencePolicyDao;
import unnamed.FenceUtils;
import unnamed.GsonUtil;
import unnamed.LogUtils;
import unnamed.PushJsonUtil;
import unnamed.ToastUtil3;

public class GeoFenceChecker extends BaseFenceChecker {

	private static final String TAG = GeoFenceChecker.class.getSimpleName();
	/**
	 * Static, so it survives the short-lived instances that FenceManager creates. It is cleared
	 * only after a check finishes without an exception, so a failed first check repeats the reset
	 * pass next time.
	 */
	private static boolean firstRun = true; // 是否第一次运行
	/**
	 * processFenceConfig calls onEnterFence right after isInFence for the same policy, so this
	 * holds that policy's id whenever the enter tip is shown.
	 */
	private static int lastFenceId;

	public GeoFenceChecker(Context context) {
		super(context);
		this.geoFence = true;
	}

	@Override
	public final void checkFence() {

		try {
			FencePolicyDao fencePolicyDao = new FencePolicyDao();
			// Saves outside for every geo policy before the main pass, so the first evaluation
			// starts from a known state.
			if (firstRun) { // 第一次要清除所有围栏状态
				List<FenceModel> fenceModels = fencePolicyDao.getGeoFences(context);
				if (fenceModels != null) {
					for (FenceModel fenceModel : fenceModels) {
						boolean enterFence = false;
						notifyFenceChange(fenceModel.id, enterFence);
					}
				}
			}

			List<FenceModel> fenceModels = fencePolicyDao.getGeoFences(context);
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
		// GPS围栏
		double[] location = FenceUtils.getStoredLocation();// x-lat 纬度 y-lng 经度
		double latitude = location[0];
		double longitude = location[1];
		// 经纬度需要同时获取
		if (longitude == 0 || latitude == 0) {
			LogUtils.logInfo(TAG, "当前经纬度数据不正确，忽略");
			return false;
		}
		boolean result = FenceUtils.isInAnyGeoFence(fenceModel.geoRule, longitude, latitude);
		if (result) {
			lastFenceId = fenceModel.id;
		}
		return result;
	}

	@Override
	public final FenceInfoModel getFenceInfo(FenceModel fenceModel) {
		FenceInfoModel fenceInfo = null;
		try {
			FenceModel model = fenceModel;
			String geoJson = PushJsonUtil.parseMessage(model.fenceInfo).getGeoFence();
			fenceInfo = GsonUtil.fromJson2(geoJson, FenceInfoModel.class);
		} catch (Exception e) {
			LogUtils.logInfo(TAG, "checkFence exception," + "flowNum:" + "," + "exception info:" + e);
		}
		return fenceInfo;
	}

	@Override
	public final void onEnterFence() {
		if (!AppUtil.isOutSafeRegion(context)) {
			ToastUtil3.showGeoFenceInTips(context, lastFenceId);
		}
	}

	@Override
	public final void onExitFence() {
		ToastUtil3.showGeoFenceOutTips(context);
	}
}
