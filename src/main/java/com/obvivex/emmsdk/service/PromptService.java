/*
 * Shows repeating toast and notification prompts while a location provider is on or the camera
 * looks busy. On each start, onStartCommand reads the public static promptType and starts or stops
 * one or both checks, each driven by its own java.util.Timer. Timer threads do the checks and post
 * their toasts to a main-looper Handler. From API 21 a camera availability callback also writes
 * the shared cameraInUse flag, which the camera task then overwrites from its own probe. onDestroy
 * cancels both timers and unregisters that callback.
 */
package com.obvivex.emmsdk.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.DeviceAdminHelper;
import unnamed.DeviceUtil2;
import unnamed.Logger8;
import unnamed.NotifyUtil;
import unnamed.ResourceIds13.StringRes2;

public class PromptService extends Service {
	private static final String TAG = "PromptService";
	/**
	 * Read on every start and kept between starts; a value outside 1 to 6 makes a start do
	 * nothing.
	 */
	public static int promptType = 1;//默认为打开定位提示
	/**
	 * Stops a task being scheduled twice, since Timer.schedule throws IllegalStateException for a
	 * TimerTask that is already scheduled or cancelled.
	 */
	private boolean cameraTaskRunning = false;
	private boolean locationTaskRunning = false;
	private Handler handler;
	/**
	 * Created here but set to null by the stop methods; the start methods build new ones because a
	 * cancelled Timer or TimerTask can't be scheduled again.
	 */
	Timer locationTimer = new Timer();
	Timer cameraTimer = new Timer();
	TimerTask locationTask = new LocationCheckTask();
	TimerTask cameraTask = new CameraCheckTask();
	LocationManager locationManager;
	/**
	 * Written by the availability callback on the main thread and by CameraCheckTask on its timer
	 * thread.
	 */
	boolean cameraInUse;
	private CameraManager cameraManager;
	private CameraAvailabilityCallback cameraCallback;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		handler = new Handler(Looper.getMainLooper());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cameraCallback = new CameraAvailabilityCallback(this);
			cameraManager = (CameraManager) getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
			// Callbacks arrive on the main-looper handler.
			cameraManager.registerAvailabilityCallback(cameraCallback, handler);
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	static class CameraAvailabilityCallback extends CameraManager.AvailabilityCallback{
		PromptService promptService;
		public CameraAvailabilityCallback(PromptService promptService){
			this.promptService = promptService;
		}
		@Override
		public final void onCameraAvailable(@NonNull String cameraId) {
			promptService.cameraInUse = false;
			Logger8.debug(TAG," camera is not in use");
		}

		@Override
		public final void onCameraUnavailable(@NonNull String cameraId) {
			promptService.cameraInUse = true;
			Logger8.debug(TAG," camera is in use");
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (null != intent) {
			Logger8.info(TAG,"prompt---"+promptType+"--flag--"+flags+"---startId--"+startId+"--intent--"+intent);
			// Example: promptType 5 starts both timers; a later start with 4 stops only the camera
			// timer and location prompts go on.
			switch (promptType) {
				case 1://打开定位
					startLocationTimer();
					break;
				case 2://关闭定位
					stopLocationTimer();
					break;
				case 3://打开摄像头
					startCameraTimer();
					break;
				case 4://关闭摄像头
					stopCameraTimer();
					break;
				case 5://同时打开定位和摄像头
					startLocationTimer();
					startCameraTimer();
					break;
				case 6://同时关闭定位和摄像头
					stopLocationTimer();
					stopCameraTimer();
					break;
			}
		}

		//被系统杀死后不自动重启
		return START_NOT_STICKY;
	}

	private void startCameraTimer() {
		if (!cameraTaskRunning) {
			Logger8.debug(TAG, "开启摄像头提示定时器");
			if (cameraTimer == null ) {
				cameraTimer = new Timer();
			}
			if (cameraTask == null) {
				cameraTask = new CameraCheckTask();
			}
			// First run after 1 s, then fixed-delay runs 10 s apart; the flag is set after
			// scheduling, so a second start before a stop does nothing.
			cameraTimer.schedule(cameraTask, 1000, 10000);
			cameraTaskRunning = true;
		}
	}

	private void startLocationTimer(){
		if (!locationTaskRunning) {
			Logger8.debug(TAG, "开启定位提示定时器");
			if (locationTimer == null) {
				locationTimer = new Timer();
			}
			if (locationTask == null) {
				locationTask = new LocationCheckTask();
			}
			locationTimer.schedule(locationTask, 1000, 10000);
			locationTaskRunning = true;
		}
	}

	private void stopCameraTimer() {
		// Clearing the flag and nulling both objects lets the next start rebuild them; stopping
		// twice only resets the flag.
		cameraTaskRunning = false;
		if (null != cameraTimer) {
			cameraTimer.cancel();
			cameraTimer = null;
		}
		if (null != cameraTask) {
			cameraTask.cancel();
			cameraTask = null;
		}
	}

	private void stopLocationTimer() {
		locationTaskRunning = false;
		if (null != locationTimer) {
			locationTimer.cancel();
			locationTimer = null;
		}
		if (null != locationTask) {
			locationTask.cancel();
			locationTask = null;
		}
	}

	@Override
	public void onDestroy() {
		stopCameraTimer();
		stopLocationTimer();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (cameraCallback != null && cameraManager != null) {
				cameraManager.unregisterAvailabilityCallback(cameraCallback);
			}
		}
		super.onDestroy();
	}

	/**
	 * 摄像头定时检测任务
	 */
	final class CameraCheckTask extends TimerTask {
		public final void run() {
			// Checked on every tick, so a camera disabled by device policy suppresses the prompt
			// while the timer keeps running.
			if (DeviceAdminHelper.getInstance(PromptService.this).isCameraDisabled()) {
				//摄像头不能打开，不需要提示
				Logger8.debug(TAG, "摄像头不能使用，不弹出提示");
				return;
			}
			//未获取到摄像头信息时视为摄像头正在使用
			String cameraInfo = DeviceUtil2.getCameraInfo(PromptService.this);
			// A null or empty camera info string counts as in use, and this replaces whatever the
			// availability callback last set.
			cameraInUse = (cameraInfo == null) || (cameraInfo.length() == 0);

			if (cameraInUse) {
				try {
					// Sleeps on the timer thread; because scheduling is fixed-delay, this 2 s
					// pushes every later tick back.
					Thread.sleep(2000);
				} catch (Exception e) {
					Logger8.debug(TAG, e.getMessage());
				}

				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), getString(StringRes2.obvivex_prompt_camera), Toast.LENGTH_SHORT).show();
					}
				});
				// Uses notification id 8, while the location prompt uses 7.
				NotifyUtil.showNotification(PromptService.this, getString(StringRes2.obvivex_prompt_camera), 8);
				Logger8.debug(TAG, "您正在使用摄像头，请注意安全保密");
			} else {
				Logger8.debug(TAG, "获取到摄像头信息，不用弹出提示");
			}
		}
	}

	/**
	 * 定位定时检测任务
	 */
	final class LocationCheckTask extends TimerTask {
		public final void run() {
			boolean isNetProviderOpen = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			// For these two model names the network provider reading is forced to false, so only
			// GPS decides.
			if ("vivo X9".equalsIgnoreCase(DeviceUtil2.getModel()) || "vivo X9Plus".equalsIgnoreCase(DeviceUtil2.getModel())) {
				//这两个机型忽略网络定位状态
				isNetProviderOpen = false;
			}
			boolean isGpsOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			Logger8.debug(TAG, "isNetProviderOpen :" + isNetProviderOpen + "isGpsOpen: " + isGpsOpen);
			// No prompt when neither provider counts as enabled.
			if (!isNetProviderOpen && !isGpsOpen) {
				return;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), getString(StringRes2.obvivex_prompt_location), Toast.LENGTH_SHORT).show();
					Logger8.debug(TAG, "您正在使用定位功能，为了保证安全请关闭手机定位服务功能");
				}
			});
			NotifyUtil.showNotification(PromptService.this, getString(StringRes2.obvivex_prompt_location), 7);
		}
	}
}
