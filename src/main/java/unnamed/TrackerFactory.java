/*
 * Builds KeyValueStore3 instances under two fixed names. A null context gives null instead of a
 * store.
 */
package unnamed;

import android.content.Context;

class TrackerFactory {
    public static KeyValueStore3 createPrimaryTracker(Context context) {
        return context != null ? new KeyValueStore3(context, "Alvin3") : null;
    }

    public static KeyValueStore3 createUtCommonTracker(Context context) {
        return context != null ? new KeyValueStore3(context, "UTCommon") : null;
    }
}
