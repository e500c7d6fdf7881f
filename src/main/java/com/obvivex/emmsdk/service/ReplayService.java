/*
 * Blocks the worker thread, then has ReplayInfoStore resend every stored command result. Starts
 * that arrive meanwhile wait, because an IntentService handles intents one at a time.
 */
package com.obvivex.emmsdk.service;

import android.app.IntentService;
import android.content.Intent;

import com.obvivex.emmsdk.ops.ReplayInfoStore;

/**
 * 补发服务，延迟20s后对指令回传数据进行补发
 */
public class ReplayService extends IntentService {

	public ReplayService() {
		super("com.nq.mdm.ReplayService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		//延迟20s后执行补发
		try {
			// An interruption is only printed, and the resend still runs.
			Thread.currentThread().sleep(20000);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 调用重发命令
		ReplayInfoStore store = new ReplayInfoStore(getApplicationContext());
		store.resendReplayInfos();
	}
}
