/*
 * Works out the location interval from the string that LocationPrefs stores, falling back to 30
 * when that string is empty or not a whole number.
 */
package unnamed;

import android.text.TextUtils;

public final class LocateIntervalHelper {
    public static int getLocateInterval() {
        int interval = 30;
        String intervalMinutes = LocationPrefs.getLocationTimeInterval();
        Logger8.log("IntervalInfo", "cached interval:"
                                                               + intervalMinutes);

        // Null or empty leaves the default 30 in place.
        if (!TextUtils.isEmpty(intervalMinutes)) {
            Logger8.log("IntervalInfo", "cached interval minute:"
                                                                  + Double.valueOf(
                            intervalMinutes));

            try {
                // Only whole numbers parse. "45" gives 45, while "12.5" parses as a double for the
                // log above but fails here, so 30 is returned.
                interval = Integer.valueOf(intervalMinutes);
            } catch (Exception e) {
                Logger8.log("IntervalInfo",
                        " get LocateInterval error "
                                                                  + e.toString());
            }
        }

        return interval;
    }
}
