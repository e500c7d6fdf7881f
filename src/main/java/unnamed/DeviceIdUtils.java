package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The id of this installation, made once and kept in the app's preferences; an extension set by
 * the app is appended to it.
 */
public class DeviceIdUtils {

    private static volatile String extension;

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("wk_device", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        return TextUtils.isEmpty(extension) ? id : id + extension;
    }

    public static void setExtension(String idSuffix) {
        extension = idSuffix;
    }
}
