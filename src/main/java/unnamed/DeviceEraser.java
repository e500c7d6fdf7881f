package unnamed;

import android.content.Context;

/**
 * Wipes the device for the server: 13 erases the whole device, 14 (selective) and 15 (retired device) remove the
 * enterprise data only. The last erase command is kept (type, flow number, SD-card flag).
 */
public final class DeviceEraser {
    private static final String TAG = "DeviceEraser";

    private DeviceEraser() {
    }

    public static void erase(int type, String flowNum, String formatSdCard) {
        setEraseStatus(type, flowNum, formatSdCard);
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }
        erase(context);
    }

    /** Carries out the erase last kept by setEraseStatus (13: the whole device, else the enterprise data). */
    public static void erase(Context context) {
        if (SharedPreferenceManager.getInstance().getInt("erase_type") == 13) {
            DeviceAdminHelper.getInstance(context).wipeData();
        } else {
            enterpriseWipe(context);
        }
    }

    public static void setEraseStatus(int type, String flowNum, String formatSdCard) {
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance();
        prefs.putInt("erase_type", type);
        prefs.putString("erase_flow_num", flowNum == null ? "" : flowNum);
        prefs.putString("erase_format_sdcard", formatSdCard == null ? "" : formatSdCard);
    }

    /** Removes the enterprise data: policies, configuration and the app's files (the SD card is kept). */
    public static void enterpriseWipe(Context context) {
        Logger8.warn(TAG, "enterprise wipe");
        PushPolicyUtil.clearAllConfig(context, false, true, false);
    }
}
