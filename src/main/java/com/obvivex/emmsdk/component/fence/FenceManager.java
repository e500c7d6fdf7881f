/*
 * Builds a new checker of the requested kind on each call, then either checks all of that kind's
 * policies or processes one flow number. Any exception is logged and swallowed, so callers never
 * see a failure. Because checkers are created per call, state that must last between calls lives
 * in each checker class's static fields.
 */
package com.obvivex.emmsdk.component.fence;

import android.content.Context;

import unnamed.LogUtils;

public class FenceManager {

	private static final String TAG = FenceManager.class.getSimpleName();
	private Context context;

	public FenceManager(Context context) {
		this.context = context;
	}

	/**
	 * 检测GPS地理围栏
	 */
	public final void checkGeoFence() {
		try {
			// A new instance is enough here, because firstRun is static in GeoFenceChecker. Only
			// the first successful call in the process performs the reset pass.
			BaseFenceChecker fenceService = new GeoFenceChecker(context);
			fenceService.checkFence();
		} catch (Exception e) {
			LogUtils.logInfo(TAG, "checkGeoFence error," + "exception info:" + e);
		}
	}

	/**
	 * 检测GPS地理围栏
	 */
	public final void checkGeoFenceByFlow(String flowNO) {
		try {
			BaseFenceChecker fenceService = new GeoFenceChecker(context);
			// processFlow always treats the policy as a first run, so its settings are applied
			// even without a status change.
			fenceService.processFlow(flowNO);
		} catch (Exception e) {
			LogUtils.logInfo(TAG, "checkGeoFence error," + "flowNum:" + flowNO + "," + "exception info:" + e);
		}
	}

	/**
	 * 检测时间围栏
	 */
	public final void checkTimeFence() {
		try {
			// The same pattern holds for the time and mix checkers: one instance per call, with
			// first-run state kept in each class's statics.
			BaseFenceChecker fenceService = new TimeFenceChecker(context);
			fenceService.checkFence();
		} catch (Exception e) {
			LogUtils.logInfo(TAG, "checkTimeFence error," + "exception info:" + e);
		}
	}

	/**
	 * 检测时间围栏
	 */
	public final void checkTimeFenceByFlow(String flowNO) {
		try {
			BaseFenceChecker fenceService = new TimeFenceChecker(context);
			fenceService.processFlow(flowNO);
		} catch (Exception e) {
			LogUtils.logInfo(TAG, "checkTimeFence error," + "flowNum:" + flowNO + "," + "exception info:" + e);
		}
	}

	/**
	 * 检测混合围栏
	 */
	public final void checkMixFence() {
		try {
			BaseFenceChecker fenceService = new MixFenceChecker(context);
			fenceService.checkFence();
		} catch (Exception e) {
			LogUtils.logInfo(TAG, "checkMixFence error," + "exception info:" + e);
		}
	}

	/**
	 * 检测混合围栏
	 */
	public final void checkMixFenceByFlow(String flowNO) {
		try {
			BaseFenceChecker fenceService = new MixFenceChecker(context);
			fenceService.processFlow(flowNO);
		} catch (Exception e) {
			LogUtils.logInfo(TAG, "checkMixFence error," + "flowNum:" + flowNO + "," + "exception info:" + e);
		}
	}
}
