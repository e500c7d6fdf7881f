/*
 * Compares device values saved in AppPrefs with the current ones from DeviceUtil2: the string from
 * getImsis, the SD card id, the IP address, and the int from getFlagStatus. hasChanged reports
 * whether any of them differs once device registration is complete, and saveChanges writes back
 * each value that isChanged or isDifferent flags. The other static getters and the reset only pass
 * through to stored preferences.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * 检查设备状态是否改变
 * 
 */
public class ChangeChecker {
	private static final String TAG = ChangeChecker.class.getSimpleName();
	private static final ChangeChecker instance = new ChangeChecker();
	private Context context;

	private ChangeChecker() {		
	}

	public static ChangeChecker getInstance(Context context) {
		instance.context = context;
		return instance;
	}

	public final boolean hasChanged() {
		// Short-circuits: before registration completes nothing is read and the result is false;
		// otherwise the first differing value ends the checks.
		boolean result = ChangeChecker.isPolicyEnabled() && (ChangeChecker.isChanged(AppPrefs.getImsi(), DeviceUtil2.getImsis(this.context)) || ChangeChecker
		    .isChanged(AppPrefs.getSdId(), DeviceUtil2.getSdcardId2()) || ChangeChecker.isChanged(AppPrefs.getClientIp(),
		    DeviceUtil2.getIpAddress()) || ChangeChecker.isDifferent(AppPrefs.getRoot(), DeviceUtil2.getFlagStatus()));
		return result;
	}

	public static boolean isPolicyEnabled() {
		final boolean result;
		result = DevicePrefs.isRegisterDiviceComplete();
		return result;
	}

	public static String getDeviceCode() {
		return StrategyPrefs.getAppliStraVersion();
	}

	public static String getOnnetCode() {
		final String result;
		result = StrategyPrefs.getStraVersion("onnet");
		return result;
	}

	public static String getStoredValue() {
		return HpnsPrefs.getHpnsToken();
	}

	public static int getStoredCount() {
		return PushPrefs.getAndroidPushType();
	}

	public static void resetStoredValue() {
		final int status = 1;
		HpnsPrefs.setHpnsStatus(status);
	}

	/**
	 * An empty stored value never counts as changed, while an empty current value against a
	 * non-empty stored one does. Plain values compare exactly, and a value with "/" against one
	 * without always counts as changed.
	 */
	public static boolean isChanged(String storedValue, String currentValue) {
		Logger8.debug(TAG, "========isChange========old: "+ storedValue + "   current: "+ currentValue);
		boolean result = false;
		if(TextUtils.isEmpty(storedValue)) {
			result = false;
		} else if (TextUtils.isEmpty(currentValue)) {
			result = true;
		}  else if (!storedValue.contains("/") && !currentValue.contains("/")) {
			if(!storedValue.equals(currentValue)) {
				result = true;
			}
		}else if (!storedValue.contains("/") && currentValue.contains("/")) {
			result = true;
		}else if (storedValue.contains("/") && !currentValue.contains("/")) {
			result = true;
		} else if (currentValue.contains("/") && currentValue.contains("/")) {
			String[] oldArr = storedValue.split("/");
			String[] newArr = currentValue.split("/");
			// 两组值相同（顺序可互换）时视为未改变
			if(oldArr.length == newArr.length && oldArr.length == 2) {
				boolean sameOrder = oldArr[0].equals(newArr[0]) && oldArr[1].equals(newArr[1]);
				boolean swappedOrder = oldArr[0].equals(newArr[1]) && oldArr[1].equals(newArr[0]);
				if(!sameOrder && !swappedOrder){
					result = true;
				}
			}
		}
		return result;
	}

	private static boolean isDifferent(int storedValue, int currentValue) {
		final boolean result = storedValue != currentValue;
		return result;
	}

	/**
	 * Because isChanged is false when the stored value is empty, an empty stored string is never
	 * filled here, while an empty current value does overwrite a non-empty stored one.
	 */
	public final void saveChanges() {
		String imsi = DeviceUtil2.getImsis(this.context);
		if (ChangeChecker.isChanged(AppPrefs.getImsi(), imsi)) {
			AppPrefs.setImsi(imsi);
		}
		String sdId = DeviceUtil2.getSdcardId2();
		if (ChangeChecker.isChanged(AppPrefs.getSdId(), sdId)) {
			AppPrefs.setSdId(sdId);
		}
		String ip = DeviceUtil2.getIpAddress();
		if (ChangeChecker.isChanged(AppPrefs.getClientIp(), ip)) {
			AppPrefs.setClientIp(ip);
		}
		int root = DeviceUtil2.getFlagStatus();
		if (ChangeChecker.isDifferent(AppPrefs.getRoot(), root)) {
			AppPrefs.setRoot(root);
		}
	}
}
