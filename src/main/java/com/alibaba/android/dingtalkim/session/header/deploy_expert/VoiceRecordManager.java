/*
 * Records voice per order under the app's files directory, with one folder per user, and uploads
 * the recordings later. Construction registers a local receiver for background, foreground and
 * home-resumed events. A successful startRecord also registers a system receiver; if a call comes
 * in during recording, it saves the order's metadata to preferences and broadcasts a stop request.
 * On foreground the saved order folders are uploaded or reported as timed out, home resume offers
 * to reopen an interrupted order, and release() undoes the registrations.
 */
package com.alibaba.android.dingtalkim.session.header.deploy_expert;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.doraemon.utils.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.FileIO;
import unnamed.JsonUtils2;
import unnamed.NumberParser;
import unnamed.Preconditions2;
import unnamed.PreferenceUtils2;
import unnamed.TextHelper;
import unnamed.TraceLogger2;
import unnamed.VoiceNotify;
import unnamed.VoiceNotifyImpl;
import unnamed.VoicePlayer;
import unnamed.VoiceRecord;
import unnamed.VoiceRecordImpl;

public class VoiceRecordManager
{

	 VoiceRecord voiceRecord;
	 VoiceNotify recordSession;
	 /**
	  * Typed as VoicePlayer but holds the upload policy; its isPlaying, isPlayingOrder, play and
	  * stop methods gate and record upload attempts.
	  */
	 VoicePlayer uploadStrategy;
	Statistics statistics;
	private Activity activity;
	private final String recordDir;
	/**
	 * Stays 0 until the first successful startRecord; broadcastStopRecord and release() use it.
	 */
	private long currentOrderId;
	BroadcastReceiver appStateReceiver;
	BroadcastReceiver inCallReceiver;
	VoiceMetaData recordMeta;

	public VoiceRecordManager(Activity context)
	{
		activity = Preconditions2.checkNotNull(context);
		// Builds <files>/deploy_records/<uid>, for example .../files/deploy_records/42; each
		// subfolder in it is named by an order id.
		recordDir = TextHelper.concat(context.getFilesDir().getAbsolutePath(), File.separator, "deploy_records", File.separator, String.valueOf(UserEngineInterface.getInterfaceImpl().getCurrentUid()));
		new File(recordDir).mkdirs();

		voiceRecord = new VoiceRecordImpl(context, recordDir);
		recordSession = new VoiceNotifyImpl();
		uploadStrategy = new VoiceUploadStrategyImpl(activity.getApplicationContext());
		statistics = ArtifactLocator.getStatistics();
		// Stays registered for the manager's lifetime; release() unregisters it.
		registerAppStateReceiver();
	}

	public boolean startRecord(long orderId, String url)
	{
		boolean res = false;
		// Ids below 1, for example 0, return false before anything is logged.
		if (orderId < 1L)
		{
			return res;
		}

		statistics.ctrlClicked("VoiceRecordManager", "deploy_expert_record_start_click", null);
		// An order that is already recording returns true without restarting, notifying or
		// registering again.
		if (voiceRecord.isRecordingOrder(orderId))
		{
			res = true;
		} else
		{
			// currentOrderId is set only when startRecord succeeds. The in-call receiver, the upload
			// callback and release() all read it.
			res = voiceRecord.startRecord(orderId);

			TraceLogger2.logError("im", "VoiceRecordManager", "prepareVoiceRecord:" + orderId);

			// Only a successful start sets the order, its metadata, the in-call receiver and the
			// notification; a failed start keeps the previous currentOrderId.
			if (res)
			{
				currentOrderId = orderId;
				recordMeta = new VoiceMetaData(url, orderId);
				registerInCallReceiver();
				recordSession.showNotification(orderId,url);
			}
		}

		return res;
	}
	public boolean stopRecord(long orderId)
	{
		boolean res = false;
		if (orderId < 1L)
		{
			return res;
		}

		// An order that is not recording returns false, and nothing is logged or stopped.
		if (voiceRecord.isRecordingOrder(orderId))
		{
			statistics.ctrlClicked("VoiceRecordManager", "deploy_expert_record_stop_click", null);
			unregisterInCallReceiver();
			TraceLogger2.logError("im", "VoiceRecordManager", "stopRecord:" + orderId);
			recordSession.cancelNotification(orderId);
			res = voiceRecord.stopRecord(orderId);
		}
		return res;
	}
	public boolean uploadRecordByUser(long orderId,boolean force)
	{

	    boolean res = false;
	    // Returns true for any id of 1 or more, even when uploadRecord skips the upload because of
	    // the network or the try count.
	    if (orderId < 1L) {
	        return res;
        }
        Map<String,String> args = new HashMap<>();
        // Type 1 marks a user-started upload; the foreground batch logs type 0.
        args.put("type", "1");
        statistics.ctrlClicked("VoiceRecordManager", "deploy_expert_record_upload_click", args);
        TraceLogger2.logError("im", "VoiceRecordManager", "uploadRecordByUser:" + orderId);
        uploadRecord(orderId, force, 3,voiceRecord);
        return true;
    }

	private void uploadRecord(final long orderId, final boolean force, final  int maxTryTimes,final VoiceRecord voiceRecord)
	{

		final boolean canUpload = uploadStrategy.isPlayingOrder(orderId);
		TraceLogger2.logError("im", "VoiceRecordManager", TextHelper.concat(new String[]{"uploadRecord, orderId:", String.valueOf(orderId), ", force:", Boolean.toString(force), ", maxTryTimes:", Integer.toString(maxTryTimes), ", canUpload:", Boolean.toString(canUpload)}));
		// Runs only while tries remain and either force is set or the device is on Wi-Fi; each
		// retry checks Wi-Fi again unless forced.
		if ((maxTryTimes >= 1) && (canUpload) && ((force) || (NetworkUtils.isWifi(activity))))
		{
			DataListener2<Void> listener = new DataListener2<Void>()
			{
			    @Override
                public void onDataReceived(Void aVoid) {
					uploadStrategy.stopOrder(orderId);
                }

				@Override
				public void onProgress(Object aVoid, int i) {

                }


				@Override
				public void onException(String code, String reason)
				{
					TraceLogger2.logError("im", "VoiceRecordManager", "reason," + reason);
					// Starting at 3, failures retry with 2, then 1, then 0; the call with 0 fails
					// the check above, so at most three uploads run.
					if (maxTryTimes > 0)
					{
						uploadRecord(orderId, force, maxTryTimes - 1 , voiceRecord);
					}
				}
			};
			DataListener2<Void> proxyListener = ArtifactLocator.newCallback(listener, DataListener2.class, activity);
			voiceRecord.uploadRecords(orderId, proxyListener);
		}
	}

	public boolean checkRecord(long orderId)
	{
		boolean res = false;
		if (orderId < 1L)
		{
			return res;
		}
		res = voiceRecord.isRecordingOrder(orderId);
		TraceLogger2.logError("im", "VoiceRecordManager", TextHelper.concat(new String[]{"checkRecord, orderId:", String.valueOf(orderId), ", res:", Boolean.toString(res)}));
		return res;
	}

	private void registerAppStateReceiver()
	{
		if (appStateReceiver == null)
		{
			appStateReceiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					if (intent != null)
					{
						String action = intent.getAction();
						if ("com.alibaba.android.rimet.background".equals(action))
						{
							onEnterBackground();
						} else if ("com.alibaba.android.rimet.foreground".equals(action))
						{
							onEnterForeground();
						} else if ("com.alibaba.android.rimet.home.resumed".equals(action))
						{
							// Shows the dialog only if the extra is true; a missing extra counts
							// as false.
							boolean isResumed = intent.getBooleanExtra("intent_key_im_home_resumed", false);
							if (isResumed)
							{
								tryShowRecordInterruptedDialog();
							}
						}
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.alibaba.android.rimet.background");
			filter.addAction("com.alibaba.android.rimet.foreground");
			filter.addAction("com.alibaba.android.rimet.home.resumed");
			// LocalBroadcastManager only carries broadcasts that are sent within this process
			// through it.
			LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(appStateReceiver, filter);
		}
	}
	private void registerInCallReceiver()
	{
		if (inCallReceiver == null)
		{
			inCallReceiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					TraceLogger2.logError("im", "VoiceRecordManager", "mInCallReceiver, action:" + intent.getAction());
					// Acts only while the current order is recording and has metadata; otherwise
					// the event is only logged.
					if ((voiceRecord.isRecordingOrder(currentOrderId)) && (recordMeta != null))
					{
						Gson gson = getGson2();
						String data = gson.toJson(recordMeta, getMetaType());
						TraceLogger2.logError("im", "VoiceRecordManager", "mInCallReceiver, data:" + data);
						// Preferences keep this value across restarts until
						// tryShowRecordInterruptedDialog consumes it.
						PreferenceUtils2.putString("pref_key_im_deploy_record_interrupted_v2", data);
						// The recording is not stopped here; listeners of
						// action_stop_deployment_record are asked to stop it.
						broadcastStopRecord();
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.alibaba.android.babylon.action.voipstart");
			filter.addAction("CALL_STATE_RINGING");
			filter.addAction("android.intent.action.PHONE_STATE");
			filter.addAction("android.intent.action.ANSWER");

			// Registered on the application context so that system broadcasts such as PHONE_STATE
			// reach it.
			activity.getApplicationContext().registerReceiver(inCallReceiver, filter);
		}
	}


	/**
	 * Returns null, not an empty list, when the record folder is missing or empty.
	 */
	private List<String> getLocalOrderIds()
	{

		List<String> orderIdList = null;
		File[] files = new File(recordDir).listFiles();
		if ((files != null) && (files.length != 0))
		{
			orderIdList = new ArrayList<String>();
			for (File file : files) {
				if (file != null) {
					// listFiles gives null for a plain file, so plain entries are still listed.
					// Only a directory with no children is skipped; for example, an empty 19/ is
					// left out.
					File[] subfiles = new File(file.getAbsolutePath()).listFiles();
					// skip empty order directories
					if (subfiles != null && subfiles.length <= 0) {
					} else {
						orderIdList.add(file.getName());
					}
				}
			}
		}

		return orderIdList;
	}

	private void onEnterForeground()
	{
		TraceLogger2.logError("im", "VoiceRecordManager", "onEnterForeground");
		voiceRecord.releaseWakeLock();
		// The batch runs only when the strategy allows it; for VoiceUploadStrategyImpl that needs
		// Wi-Fi and the timing limits.
		if (uploadStrategy.isPlaying())
		{
			List<String> orderIdList = getLocalOrderIds();
			if ((orderIdList != null) && (!orderIdList.isEmpty()))
			{
				Map<String,String> args = new HashMap<>();
				args.put("type", "0");
				statistics.ctrlClicked("VoiceRecordManager", "deploy_expert_record_upload_click", args);
				for (String orderId : orderIdList)
				{
					if (!TextUtils.isEmpty(orderId))
					{
						// A non-numeric folder name becomes -1 and is still passed to play and
						// uploadRecord.
						long id = NumberParser.parseLong(orderId, -1L);

						String orderIdPath = TextHelper.concat(new String[]{this.recordDir, File.separator, orderId});
						// play returns true when it handled the folder itself, as a timed-out
						// order; only unhandled folders are uploaded, without force.
						if (!uploadStrategy.play(id, orderIdPath, activity))
						{
							VoiceRecord voiceRecord = new VoiceRecordImpl(activity, recordDir);
							uploadRecord(id,false,3,voiceRecord);
						}
					}
				}
				// Runs after the uploads have only been started, so it records the attempt time
				// whatever their outcome.
				this.uploadStrategy.stop();
			}
		}
	}


	private void onEnterBackground()
	{
		TraceLogger2.logError("im", "VoiceRecordManager", "onEnterBackground");
		voiceRecord.acquireWakeLock();
	}


	private void tryShowRecordInterruptedDialog()
	{
		// Read on home resume and removed right after the dialog shows, so the dialog appears once
		// per saved value.
		String voiceMetaData = PreferenceUtils2.get("pref_key_im_deploy_record_interrupted_v2", "");
		if (TextUtils.isEmpty(voiceMetaData))
		{
			TraceLogger2.logError("im", "VoiceRecordManager", "voiceMetaData, isEmpty");
			return;
		}
		try
		{
			recordMeta = (VoiceMetaData) getGson2().fromJson(voiceMetaData, getMetaType());

			TraceLogger2.logError("im", "VoiceRecordManager", recordMeta != null ? recordMeta.toString() : "voice meta from json ret null");
		} catch (Throwable e)
		{
			e.printStackTrace();
			TraceLogger2.logError("im", "VoiceRecordManager", e.getMessage());
			// A value that fails to parse stays stored, so each later home resume tries it again.
			return;
		}
		if (recordMeta != null)
		{
			DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
			builder.setMessage(AppResources11.StringIds.dt_record_interrupted);
			builder.setPositiveButton(AppResources11.StringIds.dt_record_continue_record, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					statistics.ctrlClicked("VoiceRecordManager", "deploy_expert_record_continue_click", null);
					// Continue reopens the saved order's page in a web view.
					WebViewInterface.getInterfaceImpl().nav2WebView(activity, recordMeta.getUrl(), "");
				}
			});
			builder.setNegativeButton(AppResources11.StringIds.cancel, null);
			builder.show();
			TraceLogger2.logError("im", "VoiceRecordManager", "tryShowRecordInterruptedDialog, show");

			PreferenceUtils2.remove("pref_key_im_deploy_record_interrupted_v2");
		}
	}

	/**
	 * True only when both the feature switch and the org switch are on; an absent org switch
	 * counts as off.
	 */
	public static boolean isFeatureEnabled()
	{
		boolean isFeatureEnable = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_deployment_record_enable");
		boolean isOrgEnable = ContactInterface.getInterfaceImpl().getConfigSwitch("contact_service_deploy_record",false);
		return isFeatureEnable && isOrgEnable;
	}

	private Gson getGson2()
	{
		return DingtalkBase.getInstance().getDDContext().getGson();
	}
	private Type getMetaType()
	{
		// The anonymous TypeToken subclass captures VoiceMetaData as the type used for both saving
		// and loading.
		Type metaType = new TypeToken<VoiceMetaData>()
		{
		}.getType();
		return metaType;
	}

	private void broadcastStopRecord()
	{
		Intent intent = new Intent("action_stop_deployment_record");
		intent.putExtra("orderId", currentOrderId);
		LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
	}


	private void unregisterInCallReceiver()
	{
		// Unregistering a receiver that is not registered throws; such failures are logged and not
		// rethrown.
		try
		{
			if (inCallReceiver != null)
			{
				activity.getApplicationContext().unregisterReceiver(inCallReceiver);
				// Clearing the field lets the next successful start register the receiver again.
				inCallReceiver = null;
			}
		} catch (Throwable e)
		{
			e.printStackTrace();
			TraceLogger2.logError("im", "VoiceRecordManager", e.getMessage());
		}
	}

	/**
	 * Stops currentOrderId, which is still 0 if no recording ever started, and unregisters
	 * everything.
	 */
	public void release()
	{
		if (appStateReceiver != null)
		{
			// getInstance returns one application-wide instance, so passing the activity still
			// unregisters the receiver that was registered with the application context.
			LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(appStateReceiver);
			appStateReceiver = null;
		}
		unregisterInCallReceiver();
		voiceRecord.stopRecord(this.currentOrderId);
		this.recordSession.unregister();
	}

	public static enum DeploymentRecordStatus
	{
		SUCCESS(0), INVALID_PARAM(2), UNKNOWN(3), PERMISSION_DENIED(4);

		int code;

		private DeploymentRecordStatus(int code)
		{
			this.code = code;
		}

		/**
		 * Returns the code as decimal text; for example, PERMISSION_DENIED gives "4".
		 */
		public String getStatusCode()
		{
			return String.valueOf(this.code);
		}
	}

	static class VoiceMetaData
	{

		@Expose
		private final String url;

		@Expose
		private final long orderId;

		public VoiceMetaData(String url, long orderId)
		{
			this.url = url;
			this.orderId = orderId;
		}

		public String getUrl()
		{
			return this.url;
		}

		@Override
		public String toString()
		{
			return TextHelper.concat(new String[]{"VoiceMetaData{", "url='", this.url, "'", ", orderId=", String.valueOf(this.orderId), "}"});
		}
	}
}
