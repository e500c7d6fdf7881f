/*
 * Static bridge between the native call engine and app services. Its public natives push
 * signalling messages, network status, server responses and settings into native code. Its private
 * static methods turn JSON requests into maps for UserConfigManager and split log text into lines
 * for the PostDataManager listener. They also read or write settings through WifiSettings using
 * the AVCore context. App name and version are held statically and appended to device info.
 */
package com.taobao.conf;

import android.text.TextUtils;

import com.alibaba.wukong.openav.internal.engine.AVCore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.VoipLogger;
import unnamed.BaseModelImpl;
import unnamed.PostDataManager;
import unnamed.WifiSettings;
import unnamed.UserConfigManager;

public class TBConfExternal {
	private final static String TAG = TBConfExternal.class.getSimpleName();
	private static final int LWPRequestSignal = 1;
	private static final int LWPRequestTurnAdmin = 2;
	private static final int LWPRequestLog = 3;
	private static final int LWPRequestAudioBulkDelay = 4;
	private static final int LWPRequestUsrConfig = 5;

	/**
	 * These defaults hold until updateAppInfo replaces them for all later setDeviceInfo calls.
	 */
	private static String AppName = "wukong-av";
	private static String AppVersion = BaseModelImpl.getClientVersion(null);

	public static void updateAppInfo(String domain, String ver) {
		AppName = domain;
		AppVersion = ver;
	}

	public static native void SetCallExtraMsg(final String callId,
			final String jsonMsg);
	public static native void OnReceiveSignalMsg(final String jsonMsg, boolean lwpMode);
	public static native void OnNetworkStatusChanged(final int status);
	public static native void OnLWPResponse(final String json, final int domain);
	public static native void OnAppLog(final String json);
	public static native void SetNetworkStatus(final int status);
	public static native void SetCrashHolderEnable(final String crashPath, boolean isReadOnly);
	public static native void ApplyUserConfig(final String itemKey, final String itemVal);
	public static native boolean CheckInviteMsg(final String jsonMessage);

	private static native void SetDeviceInfo(final String brand, final String model,
			final String sysVer, final boolean isYunOS, final String cpuarm, int cpunum, int cpufreq, int memsz, String appName, String appVer);

	public static void setDeviceInfo(final String brand, final String model,
									 final String sysVer, final boolean isYunOS, final String cpuarm, int cpunum, int cpufreq, int memsz){
		// The stored app name and version are appended, so call updateAppInfo first if they should
		// differ from the defaults.
		SetDeviceInfo(brand, model, sysVer, isYunOS, cpuarm, cpunum, cpufreq, memsz, AppName, AppVersion);
	}

	private static void OnSendLWPRequest(int domain, final String url, final String method,
			final String jsonMsg) {
		// Null or empty messages are dropped without sending any request.
		if (TextUtils.isEmpty(jsonMsg)) {
			return;
		}

		Map<String, Object> newMap = new HashMap<String, Object>();
		try {
			JSONObject jsonObj = new JSONObject(jsonMsg);
			if (jsonObj != null) {
				int length = jsonObj.length();
				// For an empty object the length is 0, so the loop never touches names(), which is
				// null in that case.
				JSONArray array = jsonObj.names();
				for (int index = 0; index < length; index++) {
					String key = array.getString(index);
					// getString stores every value as text; for example {"id":7,"ok":true} maps id
					// to "7" and ok to "true".
					String val = jsonObj.getString(key);
					newMap.put(key, val);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON sends nothing.
			return;
		}

		// The domain selects the request: 1 signal, 2 route, 3 log, 4 audio bulk delay, 5 user
		// config; any other value only logs a warning with the url.
		switch (domain) {
		case LWPRequestSignal:
			UserConfigManager.sendSignal(newMap, domain);
			break;
		case LWPRequestLog:
			UserConfigManager.postLog(newMap, domain);
			break;
		case LWPRequestAudioBulkDelay:
			UserConfigManager.requestAudioBulkDelay(newMap, domain);
			break;
		case LWPRequestUsrConfig:
			UserConfigManager.requestUserConfig(newMap, domain);
			break;
		case LWPRequestTurnAdmin:
			UserConfigManager.requestRoute(newMap, domain);
			break;
		default:
			VoipLogger.warn("domian int type not defined:"+url);
			break;
		}
	}

	private static void OnSaveLog( String log ) {
		if (TextUtils.isEmpty(log)) {
			return;
		}
		try {
			BufferedReader reader = new BufferedReader(new StringReader(log));

            PostDataManager.PostListener listener = null;
			String line;
			while ( (line = reader.readLine()) != null ) {
                // The listener is fetched again for each line, so if it is cleared midway the
                // remaining lines are dropped.
                listener = PostDataManager.getInstance().getListener();
                if (null == listener) {
                    break;
                }
                listener.onPosted(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static String getWifiSSID() {
		String SSID = WifiSettings.getSsid(AVCore.getInstance().getContext());
		// A null result becomes an empty string, so callers always get a non-null value.
		SSID = SSID == null ? "" : SSID;
		return SSID;
	}
	
	private static String getLocalValue( String key ) {
		String value = WifiSettings.getWifiSetting(AVCore.getInstance().getContext(), key);
		value = value == null ? "" : value;
		return value;
	}

	private static int setLocalValue( String key, String value ) {
		WifiSettings.saveWifiSetting( AVCore.getInstance().getContext(), key, value );
		// Always reports 0, whatever the save did.
		return 0;
	}

	private static int getUserConfigVerNum( String key ) {
		return UserConfigManager.getConfigVersion(key);
	}
}
