/*
 * Starts all MdmServiceUtil timers when created, flushes logs on each started job, and stops all
 * tasks when destroyed, as MDMService does.
 */
package com.obvivex.emmsdk.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;

import unnamed.Logger8;
import unnamed.MdmServiceUtil;

@TargetApi(21)
public class MDMJobService extends JobService {

	private MdmServiceUtil mdmManager;

	@Override
	public void onCreate() {
		Logger8.info("MDMJobService", "onCreate");
		super.onCreate();
		mdmManager = new MdmServiceUtil();
		MdmServiceUtil.startAllTimers();
		
	}

	@Override
	public boolean onStartJob(JobParameters params) {
		Logger8.info("MDMJobService", "onStartJob");
        mdmManager.flushLogs();
		// Returning true tells the scheduler the job is still running, so it stays active until
		// jobFinished is called.
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		Logger8.info("MDMJobService", "onStopJob");
		// Returning true asks the scheduler to reschedule the stopped job.
		return true;
	}

	@Override
	public void onDestroy() {
		Logger8.info("MDMJobService", "onDestroy");
		super.onDestroy();
		MdmServiceUtil.stopAllTasks();
	}

	
}
