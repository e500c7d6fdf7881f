/*
 * Passes fence state to a service bound in the caller's own package through a Messenger, and
 * broadcasts the cancelling of time, geo and mix fences. sendToSandbox first stores the code and
 * text in static fields. If a Messenger already exists, it sends them at once. If not, it binds
 * the service and onServiceConnected sends the stored values. sendBundle picks the Bundle keys
 * from the code, and every piece of state is static, so all callers share it.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

/**
 * 电子围栏同步状态至安全容器的类
 */
public class FenceSandboxBridge {

	private static final String LOG_TAG = FenceSandboxBridge.class.getSimpleName();

	public static String KEY_FENCE_MSG = "fence_msg";

	public static String KEY_SYN_TIME = "syn_time";

	public static String KEY_APP = "app";

	public static String KEY_FENCE_INTERVAL = "fence_interval";

	// 与安全容器服务通信的Messenger
	private static Messenger messenger;

	private static int msgCode;
	private static String msgContent;

	public static String KEY_LOCATION = "location";

	private static Context context;

	/**
	 * The code and text are stored before branching because the bind path sends them later from
	 * onServiceConnected. If more calls arrive before the connection completes, only the latest
	 * call's values are sent.
	 */
	public static void sendToSandbox(Context context1, String msg, int code) {

		Logger8.debug(LOG_TAG, "send msg to sandbox,msg:" + msg + ",code:"
				+ code);

		try {
			msgCode = code;
			msgContent = msg;

			if (messenger != null) {
				sendBundle(msgContent, msgCode);
				Logger8.debug(LOG_TAG, "send message now");
			} else {
				Logger8.debug(LOG_TAG, "service is null,bind now");
				// 建立连接服务通过Intent的方式，绑定成功后再发送消息
				Intent intent = new Intent();
				// setPackage limits the match to the caller's own package, so the service that
				// handles this action must be declared there.
				intent.setAction("com.nq.mdm");
				intent.setPackage(context1.getPackageName());
				// startEmptyBrowserActivity uses this static context, and it is assigned on this
				// bind path and by the geo and mix fence cancel methods.
				context = context1;
				// Binding through the application context ties the connection to the app rather
				// than to the caller, and BIND_AUTO_CREATE starts the service if it is not already
				// running.
				context1.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			}
		} catch (Exception e) {
			Logger8.error(LOG_TAG, "exception:" + e);
		}

	}

	/**
	 * These callbacks set and clear the shared messenger. After a disconnect, the next
	 * sendToSandbox call binds again.
	 */
	private static ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logger8.debug(LOG_TAG, "和安全容器失去联系");
			messenger = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Logger8.debug(LOG_TAG, "和安全容器服务绑定成功");
			messenger = new Messenger(service);
			// Sends the values that the sendToSandbox call which started the bind left in the
			// static fields.
			sendBundle(msgContent, msgCode);
		}
	};


	/**
	 * The code chooses the payload: 2 gives the fence text, 3 gives the sync time, 4 gives the
	 * interval as an int ("30" becomes 30), 5 gives the app string and 6 gives only the stored
	 * location.
	 */
	private static void sendBundle(String msg, int msgCode) {

		Bundle b = new Bundle();
		if (msgCode == 3) {
			b.putString(KEY_SYN_TIME, msg);
		} else if (msgCode == 4) {
			b.putInt(KEY_FENCE_INTERVAL, Integer.parseInt(msg));
		} else if (msgCode == 5) {
			b.putString(KEY_APP, msg);
		} else if (msgCode == 2) {
			b.putString(KEY_FENCE_MSG, msg);
		} else if (msgCode == 6) {
			double[] storedLocation = null;
			storedLocation = FenceUtils.getStoredLocation();
			b.putDoubleArray(KEY_LOCATION, storedLocation);
		} else {
			// Any other code, such as 1 or 7, sends both the fence text and the stored location.
			b.putString(KEY_FENCE_MSG, msg);
			double[] storedLocation = null;
			storedLocation = FenceUtils.getStoredLocation();
			b.putDoubleArray(KEY_LOCATION, storedLocation);
		}

		//将Bundle封装到Message中去
		Message message = Message.obtain(null, msgCode, b);
		Logger8.debug(LOG_TAG, "BUNDLE"+b);
		try {
			Logger8.debug(LOG_TAG, "发送的消息code："+msgCode+"---msg---"+msg);
			// The messenger can be null here if the service disconnected after the caller's check.
			// The message is then only logged and dropped.
			if (messenger != null) {
				messenger.send(message);
			} else {
				Logger8.debug(LOG_TAG, "Service is null");
			}

		} catch (Exception e) {
			Logger8.debug(LOG_TAG, "发送消息发送异常");
			Logger8.error(LOG_TAG, "exception:" + e);
		}
	}
	/**
	 * Sends the "-1" flag twice: once as a plain broadcast, and once wrapped inside intent2 with
	 * user id 0, whose action joins the prefix, a package and a receiver class. Unlike the geo and
	 * mix methods, this one neither sets the static context nor starts the activity.
	 */
	public static void cancelTimeFenceToBrowser(Context context) {
		Logger8.debug(LOG_TAG, "cancelTimeFenceToBrowser " + " putExtra: timeFenceFlag =-1");
		Intent intent = new Intent("com.nq.timeFence");
		intent.putExtra("timeFenceFlag", "-1");
		context.sendBroadcast(intent);

		Intent intent2 = new Intent(ProviderUris.PACKAGE_PREFIX + "com.obvivex.browser_" + "com.obvivex.browser.receiver.FenceReceiver");
		intent2.putExtra("com.nq.space._NS_._intent", intent);
		intent2.putExtra("com.nq.space._NS_._user_id",0);
		context.sendBroadcast(intent2);
	}

	public static void cancelGeoFenceToBrowser(Context context) {
		Logger8.debug(LOG_TAG, "cancelGeoFenceToBrowser " + " putExtra: geoFenceFlag =-1");
		// The activity starter takes no parameter and reads this static field, so the field must
		// be set before the call.
		FenceSandboxBridge.context = context.getApplicationContext();
		startEmptyBrowserActivity();

		Intent intent = new Intent("com.nq.geoFence");
		intent.putExtra("geoFenceFlag", "-1");
		context.sendBroadcast(intent);

		Intent intent2 = new Intent(ProviderUris.PACKAGE_PREFIX + "com.obvivex.browser_" + "com.obvivex.browser.receiver.FenceReceiver");
		intent2.putExtra("com.nq.space._NS_._intent", intent);
		intent2.putExtra("com.nq.space._NS_._user_id",0);
		context.sendBroadcast(intent2);
	}

	public static void cancelMixFenceToBrowser(Context context) {
		Logger8.debug(LOG_TAG, "cancelMixFenceToBrowser " + " putExtra: geoFenceFlag =-1");
		FenceSandboxBridge.context = context.getApplicationContext();
		startEmptyBrowserActivity();

		Intent intent = new Intent("com.nq.mixFence");
		intent.putExtra("mixFenceFlag", "-1");
		context.sendBroadcast(intent);

		Intent intent2 = new Intent(ProviderUris.PACKAGE_PREFIX + "com.obvivex.browser_" + "com.obvivex.browser.receiver.FenceReceiver");
		intent2.putExtra("com.nq.space._NS_._intent", intent);
		intent2.putExtra("com.nq.space._NS_._user_id",0);
		context.sendBroadcast(intent2);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an application context
	 * rather than from an Activity. FLAG_INCLUDE_STOPPED_PACKAGES lets the intent reach packages
	 * that are in the stopped state.
	 */
	private static void startEmptyBrowserActivity() {
		Intent intent = new Intent("com.nq.action.SafeBrowserEmptyActivity");
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Any exception is caught and printed.
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
