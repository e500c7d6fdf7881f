package sdk.router;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps SDK activation settings in one preferences file. A nonzero host id marks the device as
 * activated.
 */
public class SdkConfigStore {
    public static SdkConfigStore instance = null;
    public static final String PREFS_NAME;

    public final SharedPreferences prefs;

    static {
        // Preferences file is named after this class
        StringBuilder sb = new StringBuilder();
        sb.append(SdkConfigStore.class.getName());
        sb.append(".");
        sb.append("sdk_config");
        PREFS_NAME = sb.toString();
    }

    public SdkConfigStore(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Creates the store on the first call only; later calls ignore their context.
     * RouterWorker.ensureReady runs before every lookup.
     */
    public static SdkConfigStore getInstance(Context context) {
        RouterWorker.ensureReady();
        if (instance == null) {
            instance = new SdkConfigStore(context);
        }
        return instance;
    }

    /**
     * Returns 0 when no host id is stored. A stored string that is not a number throws
     * NumberFormatException.
     */
    public int getHostId() {
        try {
            return this.prefs.getInt("ue_host_id", 0);
        } catch (ClassCastException e) {
            // The host id may have been stored as a string
            return Integer.parseInt(this.prefs.getString("ue_host_id", "0"));
        }
    }
}
