/*
 * Reads the global airplane-mode setting and reports whether it is on. It also holds a
 * handler-driven task that reschedules itself at an interval taken from the stored location
 * interval. That interval is read as minutes, and the task reposts itself on the handler each time
 * it runs.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

public final class AirplaneModeUtil {

	/**
	 * Binds to the looper of the thread that first loads the class, and falls back to the main
	 * looper when that thread has none.
	 */
	private static Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
	private static Runnable pollTask = new Runnable() {

		@Override
		public void run() {

			Boolean isLogout = ServiceLocator4.getLogoutManager().isLoggedOut();
			String locationTimeInterval = LocationPrefs.getLocationTimeInterval();
			long interval = 0;
			if (TextUtils.isEmpty(locationTimeInterval)) {
				 interval = 0L;
			} else {
				 interval = Long.valueOf(locationTimeInterval);
			}
			isLogout.booleanValue();
			
			// A missing or non-positive setting falls back to five minutes; otherwise minutes are
			// converted to milliseconds, so "10" gives 600000.
			if (interval <= 0) {
				interval = (long) (5 * 60 * 1000L);
			} else {
				interval = (long) (interval * 1000L * 60L);
			}
			
			handler.postDelayed(pollTask, interval);
		}

	};

	@TargetApi(17)
	public static boolean isAirplaneModeOn() {
		int on = 0;
		// Any failure while reading the setting, including a missing key, is treated as off.
		try {
			on = Settings.Global.getInt(AppContextHolder.getContext().getContentResolver(),
					Settings.Global.AIRPLANE_MODE_ON);
		} catch (Throwable e) {
			e.printStackTrace();
			on = 0;
		}
		boolean isAirplaneModeOn = on == 1;
		return isAirplaneModeOn;
	}

}
