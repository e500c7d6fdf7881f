/*
 * Handles two kinds of start intent on the IntentService worker: action 1 carries a push JSON
 * message, and action 2 carries the result of a command to report back. A wake-up push starts a
 * CommandPollTask, and any other push goes to PushCommandManager. A wake-up push has a header with
 * a non-empty version and a cmd array holding "-1". Results go into a queue guarded by queueLock
 * and are sent in order by one ReplyThread. That thread stops at the first failed send after
 * saving the item in ReplayInfoStore. A connectivity receiver restarts the thread when the network
 * reconnects and items are still queued.
 */
package com.obvivex.emmsdk.service;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;

import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;
import com.obvivex.emmsdk.component.task.CommandPollTask;
import com.obvivex.emmsdk.ops.ReplayInfoStore;

import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApkInfoCollector;
import unnamed.ExecOperatorOrder;
import unnamed.Logger8;
import unnamed.PushCommandManager;
import unnamed.RequestParams2;

public class PushExecuteService extends IntentService {

	private ReplyThread replyThread;
	private Queue<String> flowNumQueue = new LinkedList<String>();
	/**
	 * Results waiting for upload, in order; the head leaves only after the server accepts it, so a
	 * failed item is retried first.
	 */
	private Queue<PushItem> replyQueue = new LinkedList<PushItem>();
	/**
	 * Guards replyQueue and the check-and-restart of replyThread, which both this worker and the
	 * network receiver do.
	 */
	private Object queueLock = new Object();

	public PushExecuteService() {
		super("PushExecuteService");
	}

	protected void onHandleIntent(Intent intent) {
		if(intent == null){
			Logger8.info("PushExecuteService", "未知启动方式，intent is null");
			return;
		}else{
			Logger8.debug("PushExecuteService", "PushExecuteService on handle");
		}
		// A missing action defaults to -1 and falls through to the final branch.
		int action = intent.getIntExtra("action", -1);
		if (action == 1) {
			String push = intent.getStringExtra("msg");
			if (push != null) {
				Logger8.debug("PushExecuteService", "处理push：" + push);
				if (isWakeupPush(push)) {
					CommandPollTask task = new CommandPollTask(getApplicationContext());
					task.start();
				} else {
					PushCommandManager.getInstance(getApplicationContext()).analyzeJson(push);
				}
			}
		} else if (action == 2) {
			String flow_num_key = intent.getStringExtra("flowNum");
			int cmd = intent.getIntExtra("cmd", -2);
			int execResult = intent.getIntExtra("result", -1);
			boolean isReplayFail = intent.getBooleanExtra("replay_fail", false);

			synchronized (queueLock) {
				Logger8.debug("PushExecuteService", "Push回传队列新增数据：" + flow_num_key + "," + cmd + "," + execResult);
				PushItem item = new PushItem();
				item.flowNum = flow_num_key;
				item.cmd = cmd;
				item.result = execResult;
				item.replayFail = isReplayFail;
				replyQueue.offer(item);

				// A running thread peeks the queue again after each successful send, so it can
				// pick up this item without a second thread.
				if (replyThread == null || !replyThread.isAlive()) {
					Logger8.debug("PushExecuteService", "push状态回传线程未启动，进行启动");
					replyThread = new ReplyThread();
					replyThread.start();
				} else {
					Logger8.debug("PushExecuteService", "push状态回传线程正在运行");
				}
			}
		} else {
			Logger8.info("PushExecuteService", "服务的Action不正确，无法解析:" + action);
		}
	}

	final class ReplyThread extends Thread {
		public void run() {

			PushItem currentItem; // 遍历下元素，然后进行处理
			synchronized (queueLock) {
				// Peeks instead of polling, so the item stays queued until its send succeeds.
				currentItem = replyQueue.peek();
			}

			while (currentItem != null) {
				// Request type 9; the same flow number goes under both keys.
				RequestParams2 requestParams = ApkInfoCollector
						.createRequest(9);
				requestParams.values.put("FlowNum", currentItem.flowNum);
				requestParams.values.put("flow_num_key", currentItem.flowNum);
				requestParams.values.put("cmd", currentItem.cmd);
				requestParams.values.put("Result", currentItem.result);

				Logger8.debug("PushExecuteService", "回传push结果:" + currentItem.flowNum + ","
						+ currentItem.cmd + "," + currentItem.result);
				AccountRequestProcessor requestProcessor = new AccountRequestProcessor(
						getApplicationContext());
				ReplyInfo reply = requestProcessor.sendRequest(
						9, requestParams);

				// A null reply or an operInfo.result of 61 counts as a failed send.
				if (reply != null && reply.operInfo.result != 61) {
					Logger8.debug("PushExecuteService", "Push执行结果已发送，从队列中删除：" + currentItem.flowNum);
					synchronized (queueLock) {
						if (!replyQueue.isEmpty()) {
							replyQueue.remove();
						}
					}

					// 如果服务器返回Next Action，则交由ExecOperatorOrder处理
					if (reply.nextActionInfo != null) {
						Logger8.debug("PushExecuteService", "执行Next Action:" + currentItem.flowNum);
						ExecOperatorOrder.execute(getApplicationContext(), reply.nextActionInfo);
					}

					// For items flagged replayFail, a successful send deletes the stored copy
					// keyed by flow number.
					if (currentItem.replayFail) {
						ReplayInfoStore store = new ReplayInfoStore(getApplicationContext());
						// 发送成功，则将其从重发表里删除
						store.deleteReplayInfo(currentItem.flowNum);
					}

					// 继续发送队列中的下一条数据
					synchronized (queueLock) {
						currentItem = replyQueue.peek();
					}
				} else {
					Logger8.debug("PushExecuteService", "Push执行结果回传失败，等待重试：" + currentItem.flowNum);
					// 回传失败则持久化存储
					ReplayInfoStore store = new ReplayInfoStore(getApplicationContext());
					// The failed item stays at the queue head and the thread ends; sending resumes
					// from it on reconnect or on the next action-2 intent.
					store.saveReplayInfo(currentItem);
					break;
				}

			}
		}
	}

	private JSONArray cmdArray = null;
	private String version = "";

	public IBinder onBind(Intent intent) {
		return null;
	}

	public static final class PushItem {
		public String flowNum;
		public int cmd;
		public int result;
		public boolean replayFail;
	}

	public void onCreate() {
		Logger8.debug("PushExecuteService", "PushExecuteService create");
		super.onCreate();
		// Registered here and unregistered in onDestroy, so the receiver lives only as long as the
		// service.
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	private boolean isWakeupPush(String msg) {
		Logger8.debug("PushExecuteService", "处理cmd=-1的唤醒push：" + msg);
		// Reset on every call so that an earlier push's values can't affect this check.
		this.cmdArray = null;
		this.version = "";
		try {
			JSONObject finalMsg = new JSONObject(msg);

			if (!finalMsg.isNull("header")) {
				JSONObject header = finalMsg.getJSONObject("header");
				if (!header.isNull("cmd")) {
					this.cmdArray = header.getJSONArray("cmd");
				}
				if (!header.isNull("version")) {
					this.version = header.getString("version");
				}

				// Example: header {"version":"1","cmd":["3","-1"]} returns true; the same header
				// with no version returns false.
				if (!TextUtils.isEmpty(version) && containsWakeupCmd(cmdArray)) {
					return true;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	private static boolean containsWakeupCmd(JSONArray cmdArray) {
		boolean isWakeupPush = false;
		if (cmdArray != null) {
			// Checks every element even after a match; an element that throws on getString is
			// logged and skipped.
			for (int i = 0; i < cmdArray.length(); i++) {
				try {
					if (cmdArray.getString(i).equals("-1")) {
						isWakeupPush = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return isWakeupPush;
	}

	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo mNetworkInfo = intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			if (mNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
				// 网络连接上后发现队列中已有元素且重发线程未启动，则启动重发线程
				synchronized (queueLock) {
					// Restarts only when items remain and a thread has run before and is now
					// finished.
					if (!replyQueue.isEmpty() && replyThread != null && !replyThread.isAlive()) {
						Logger8.debug("PushExecuteService", "断线重连，push状态回传线程启动");
						replyThread = new ReplyThread();
						replyThread.start();
					}
				}
			}
		}
	};

	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(networkReceiver);
	}
}
