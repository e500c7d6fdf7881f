/*
 * Sends app install and uninstall states to the server, keeping each app's states in order. Every
 * start adds an item to that app's queue and starts a StatusSyncThread for the app unless one is
 * alive, so different apps sync in parallel while one app's items go out one at a time. One lock
 * guards both maps and all queue access. The thread drains its queue, then either hands leftover
 * work to a new thread or removes its entries and stops the service once no app remains.
 */
package com.obvivex.emmsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.obvivex.emmsdk.component.mam.common.ResultEnums;
import com.obvivex.emmsdk.component.mam.worker.ViolationCheckThread;
import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import unnamed.Logger8;
import unnamed.RequestParams2;
import unnamed.UserPrefs;

/**
 * APP安装状态同步Service.
 * <p>负责同步APP安装状态.</p>
 */
public class AppStatusSyncService extends Service {
	
	/**
	 * 各APP同步队列
	 */
	private Map<String, Queue<SyncItem>> queuesByAppId = new HashMap<String, Queue<SyncItem>>();
	
	/**
	 * 同步锁
	 */
	private Object lock = new Object();
	
	/**
	 * 各APP同步线程
	 */
	private Map<String, Thread> threadsByAppId = new HashMap<String, Thread>();
	
	/**
	 * Service Binder
	 */
	private SyncBinder binder = new SyncBinder();
	
	/**
	 * 同步APP状态.
	 * @param conn 网络连接对象
	 * @param appId AppID
	 * @param item 需要同步的状态
	 * @return 同步结果
	 */
	private static boolean syncAppStatus(AccountRequestProcessor conn, String appId, SyncItem item) {
		// Status 9 uses request 1006 without a Status field; every other status uses request 1007
		// carrying it. In both, success needs a reply whose result code maps to no error, and a
		// null reply counts as a network failure.
		boolean success = false;
		String error = null;
		// 状态9为卸载
		if (item.status != 9) {
			Logger8.error("AppStatusSyncService", "同步安装状态：id:" + appId + ", stauts = " + item);
			RequestParams2 params = new RequestParams2();
			params.values.put("AppId", appId);
			params.values.put("flow_num_key", "0");
			String userId = UserPrefs.getUserId();
			params.values.put("user_id", userId);
			params.values.put("Status", item.status);
			ReplyInfo reply = conn.sendRequest(1007, params);
			if (reply == null) {
				Logger8.error("AppStatusSyncService", "同步程序安装状态时网络错误！ id = " + appId + ", stauts = " + item.status);
			} else {
				error = ResultEnums.getErrorByCode(reply.operInfo.result);
				if (error != null) {
					Logger8.error("AppStatusSyncService", "同步程序安装状态时出错: (id = " + appId + ", stauts = " + item.status + ")" +  error);
				} else {
					success = true;
				}
			}
			if (success) {
				Logger8.debug("AppStatusSyncService", "同步程序安装状态成功 (id = " + appId + ", stauts = " + item.status + ")");
			}
		} else {
			Logger8.error("AppStatusSyncService", "同步卸载状态：id:" + appId + ", stauts = " + item);
			RequestParams2 params = new RequestParams2();
			params.values.put("AppId", appId);
			params.values.put("flow_num_key", "0");
			String userId = UserPrefs.getUserId();
			params.values.put("user_id", userId);
			ReplyInfo reply = conn.sendRequest(1006, params);
			if (reply == null) {
				Logger8.error("AppStatusSyncService", "同步程序卸载状态时网络错误！");
			} else {
				error = ResultEnums.getErrorByCode(reply.operInfo.result);
				if (error != null) {
					Logger8.error("AppStatusSyncService", "同步程序卸载状态时出错:" +  error);
				} else {
					success = true;
				}
			}
			if (success) {
				Logger8.debug("AppStatusSyncService", "同步程序卸载状态成功");
			}
		}
		return success;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	/**
	 * Binder
	 */
	public final class SyncBinder extends Binder {
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			Logger8.debug("AppStatusSyncService", "没有参数，不执行动作");
		} else {
			// A missing id, or an intent without appStatus (which reads as -1), is ignored.
			String id = intent.getStringExtra("id");
			int status = intent.getIntExtra("appStatus", -1);
			Logger8.debug("AppStatusSyncService", "准备同步应用状态：" + id + "," + status);
			if (!TextUtils.isEmpty(id) && status != -1) {
				synchronized (lock) {// 通过锁确保执行完成后不遗漏新的数据
					Queue<SyncItem> queue = queuesByAppId.get(id);
					// A missing queue is created; an existing one is kept for the running thread.
					if (queue == null) {
						queue = new LinkedList<SyncItem>();
						queuesByAppId.put(id, queue);
					}
					queue.add(new SyncItem(id, status));
					// 线程未启动或已结束时，启动同步线程
					Thread thread = threadsByAppId.get(id);
					// A live thread drains the queue itself, so only one thread runs per app.
					if (thread == null || !thread.isAlive()) {
						thread = new StatusSyncThread(id);
						threadsByAppId.put(id, thread);
						thread.start();
					}
				}
			} else {
				Logger8.error("AppStatusSyncService", "ID或状态不正确，忽略本次同步");
			}
		}
		// START_STICKY asks the system to restart the service if it is killed; a redelivered null
		// intent is only logged.
		return START_STICKY;
	}
	
	/**
	 * APP状态同步线程.
	 */
	final class StatusSyncThread extends ViolationCheckThread {
		
		/**
		 * APP ID
		 */
		private String appId;
		
		public StatusSyncThread(String appId) {
			// The parent constructor receives the application context; the inherited handler field
			// is what syncAppStatus uses as its connection.
			super(AppStatusSyncService.this.getApplicationContext());
			this.appId = appId;
		}
		
		@Override
		public final void run() {
			// The queue is read once. It stays in the map until this thread removes it, so items
			// added meanwhile land in this same queue.
			Queue<SyncItem> queue = queuesByAppId.get(appId);
			SyncItem item = null;
			int failTimes = 1;
			synchronized (lock) {
				item = queue != null ? queue.poll() : null;
			}
			// A failed item with status 9, 7, 4 or 10 is retried once. The first failure makes
			// failTimes 2 and sleeps 3 seconds without polling. A second failure fails the test 2
			// < 2 and falls to the else, which drops the item and polls the next. Any other status
			// is dropped after one failure, and the else resets failTimes to 1.
			while (item != null) {
				// 失败后仅对状态9、7、4、10重试一次
				if (!syncAppStatus(handler, appId, item)
						&& failTimes++ < 2
						&& (item.status == 9 
						|| item.status == 7 
						|| item.status == 4 
						|| item.status == 10)) {
					Logger8.debug("AppStatusSyncService", "状态同步失败，等待3秒后重试");
					try {
						// An interrupt only ends the wait early; the retry still happens.
						Thread.sleep(3 * 1000);
					} catch (InterruptedException e) {
						Logger8.error("AppStatusSyncService", "exception:" + e);
					}
				} else {
					failTimes = 1;
					synchronized (lock) {
						item = queue.poll();
					}
				}
			}
			// Items added after the last poll are handed to a new thread; otherwise both maps are
			// cleared under lock, and the service stops only when no app has work left.
			synchronized (lock) {
				if (queue != null && !queue.isEmpty()) {
					Thread next = new StatusSyncThread(appId);
					threadsByAppId.put(appId, next);
					next.start();
					return;
				}
				queuesByAppId.remove(appId);
				threadsByAppId.remove(appId);
				if (queuesByAppId.size() == 0 && threadsByAppId.size() == 0) {
					Logger8.debug("AppStatusSyncService", "所有队列均已处理完，停止服务");
					stopSelf();
				}
			}
		}
		
	}
	
	/**
	 * APP状态同步Item.
	 */
	final class SyncItem {
		
		/**
		 * AppID
		 */
		public String appId;
		
		/**
		 * 安装状态
		 */
		public int status;
		
		/**
		 * The parameter holds any status to sync, not only a failed one.
		 */
		public SyncItem(String appId, int failStatus) {
			this.appId = appId;
			this.status = failStatus;
		}
		
	}
	
}
