/*
 * Runs compliance actions one at a time on a single background worker. Each start with the
 * "violation" action wraps the bundle's violation, strategy model and value in a ViolationHandler
 * and queues it; any other non-null action stops the service. The queue and the thread field share
 * one lock, so the running worker either takes the new item or has already cleared the field. The
 * service stops itself when the last worker finds the queue empty.
 */
package com.obvivex.emmsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.obvivex.emmsdk.base.model.ProcessStrategyModel;
import com.obvivex.emmsdk.base.model.ViolationModel;

import java.util.LinkedList;
import java.util.Queue;

import unnamed.Logger8;
import unnamed.ViolationHandler;

/**
 * 负责进行动作的执行.
 */
public class AlarmService extends Service {
	/**
	 * TAG
	 */
	private static final String TAG = AlarmService.class.getName();
	/**
	 * 动作队列
	 */
	private Queue<Runnable> taskQueue = new LinkedList<Runnable>();
	/**
	 * 同步锁
	 */
	private Object lock = new Object();
	/**
	 * 执行动作的线程
	 */
	private Thread thread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger8.debug(TAG, "start command");
		if (intent != null) {
			String action = intent.getAction();
			if ("violation".equals(action)) {
				Logger8.debug(TAG, "合规执行");
				Bundle bundle = intent.getBundleExtra("violation");
				ViolationModel violation = bundle.getParcelable("violation");
				ProcessStrategyModel model = bundle.getParcelable("model");
				String violationValue = bundle.getString("violationValue");
				Logger8.debug(TAG, "violation:" + violation + ",model:" + model + ",violationValue:" + violationValue);
				if (violation == null || model == null) {
					Logger8.debug(TAG, "参数不正确，无法执行合规动作");
				}
				ViolationHandler handler = new ViolationHandler(getApplicationContext(), violation, model, violationValue);
				// Queuing and checking the worker in one locked step matters here: a worker that
				// just found the queue empty has already cleared the field, so this start sees
				// null and launches a new one instead of losing the item.
				synchronized (lock) {
					taskQueue.offer(handler);
					if (thread == null || !thread.isAlive()) {
						Logger8.debug(TAG, "执行线程未启动，进行启动");
						thread = new ActionThread();
						thread.start();
					} else {
						Logger8.debug(TAG, "执行线程正在运行");
					}
				}
			} else {
				stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * 动作处理线程.
	 */
	final class ActionThread extends Thread {

		/**
		 * 执行动作.
		 */
		@Override
		public final void run() {
			Runnable runnable;
			synchronized (lock) {
				runnable = taskQueue.poll();
				// The field is cleared only while it still points at this thread, so a worker
				// started by a later command stays registered.
				if (runnable == null && thread == this) {
					thread = null;
				}
			}
			while (runnable != null) {
				Logger8.debug(TAG, "处理动作：" + runnable);
				// Runs outside the lock so new actions can be queued while this one executes.
				runnable.run();
				synchronized (lock) {
					runnable = taskQueue.poll();
					if (runnable == null && thread == this) {
						thread = null;
					}
				}
			}
			Logger8.debug(TAG, "动作全部执行完成，停止服务");
			synchronized (lock) {
				// A non-null field here means another worker was started after this one finished,
				// so the service must stay up.
				if (thread == null) {
					stopSelf();
				}
			}
		}
		
	}
}
