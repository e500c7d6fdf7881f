package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.obvivex.emmsdk.base.model.AppDeviceViolationModel;

/**
 * Reads the stored app-compliance policy (the app violation table that AppViolationProcessor writes).
 */
public final class DeviceViolationUtil {
    private static final String TAG = "DeviceViolationUtil";

    private DeviceViolationUtil() {
    }

    /** The stored policy, or null when none is stored. */
    public static AppDeviceViolationModel getDeviceViolation(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ProviderUris.APP_VIOLATION_URI,
                    new String[]{"TYPE", "FLOWNUM", "ISGLOBALPOLICY", "BODY_MD5", "NAME", "DESCRIPTION", "CONTENT"},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                AppDeviceViolationModel model = new AppDeviceViolationModel();
                model.type = cursor.getString(0);
                model.flowNum = cursor.getString(1);
                model.isGlobalPolicy = cursor.getString(2);
                model.bodyMD5 = cursor.getString(3);
                model.name = cursor.getString(4);
                model.description = cursor.getString(5);
                model.stringWrappingConf = cursor.getString(6);
                return model;
            }
        } catch (Exception e) {
            Logger8.error(TAG, "query app violation exception:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
