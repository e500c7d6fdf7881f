package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;

/**
 * Preferences of the app: named files reached through the app context, the "PrefStore" file for
 * the plain flags, and keys bound to the signed-in user through buildKey.
 */
public class PrefStore {

    private static final String DEFAULT_FILE = "PrefStore";

    public static SharedPreferences getPreferences(String name) {
        return DingtalkBase.getInstance().getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The key of the current user: the uid, an underscore, then the key. */
    public static String buildKey(String key) {
        return UserEngineInterface.getInterfaceImpl().getCurrentUid() + "_" + key;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences(DEFAULT_FILE).getBoolean(key, defaultValue);
    }
}
