/*
 * Exposes a Messenger to bound clients. A message whose what is 100 carries a status in arg1 and a
 * flowNum in its Bundle, and both are forwarded to RemoteControlLauncher.uploadStatus. Other codes
 * and empty flow numbers cause no upload.
 */
package com.obvivex.emmsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import unnamed.Logger8;
import unnamed.RemoteControlLauncher;

public class RemoteControlService extends Service {
	
	private static final String TAG = RemoteControlService.class.getSimpleName();
	
	public RemoteControlService() {}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the service.
	 */
	private Messenger messenger = new Messenger(new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 100:// 远程协助应用发来的消息 "obvivex_message"
					int status = msg.arg1;
					Bundle data = msg.getData();
					String flowNum = data.getString("flowNum");
					Logger8.debug(TAG, "receive obvivex_message from remote control app,flowNum:" + flowNum + ",status:" + status);
					if (TextUtils.isEmpty(flowNum)) {
						Logger8.debug(TAG, "flowNum is null,exit to upload status");
						return;
					}

					// 上传远程控制状态
					RemoteControlLauncher.uploadStatus(getApplicationContext(), String.valueOf(status), flowNum);

					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Exceptions are logged and not rethrown, so the handler keeps serving later
				// messages.
				Logger8.debug(TAG, "handleMessage function error," + e);
			}
			super.handleMessage(msg);
		};
	});
	

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}
}
