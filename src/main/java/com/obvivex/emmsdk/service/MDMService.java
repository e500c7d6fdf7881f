/*
 * Started, not bound, service: it starts all MdmServiceUtil timers on creation and flushes logs on
 * each start. On destruction it stops all tasks and, if ChangeChecker reports the policy as
 * enabled, starts the MDM job service.
 */
package com.obvivex.emmsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.ChangeChecker;
import unnamed.Logger8;
import unnamed.MdmServiceUtil;

public class MDMService extends Service {

	private MdmServiceUtil mdmManager;

	@Override
	public IBinder onBind(Intent intent) {
		// A null binder means clients can only start this service, not bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		Logger8.info("MDMService", "onCreate");
		super.onCreate();
		mdmManager = new MdmServiceUtil();
		MdmServiceUtil.startAllTimers();
		
	}

	@Override
	public void onDestroy() {
		Logger8.info("MDMService", "onDestroy");
		super.onDestroy();
		
		// Tasks are stopped before the policy check, so a restart begins from stopped tasks.
		MdmServiceUtil.stopAllTasks();
		
		// restart the service if it was shut down unexpectedly
		ChangeChecker changeChecker = ChangeChecker.getInstance(getApplicationContext());
		if(changeChecker.isPolicyEnabled()){
			Logger8.info("MDMService", "MDM服务被异常关闭，进行重启");
			MdmServiceUtil.startMdmJobService();
           
		}
		
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Logger8.info("MDMService", "onStart");
		super.onStart(intent, startId);
		mdmManager.flushLogs();
	}

}
