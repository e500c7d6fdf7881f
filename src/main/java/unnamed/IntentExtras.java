package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads an intent's extras without failing: a null intent, a missing key or extras that cannot be
 * unparcelled (another app's or a stale class) give the default.
 */
public class IntentExtras {

    public static Bundle getExtras(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getExtras();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Bundle safeGetExtras(Intent intent) {
        return getExtras(intent);
    }

    public static Bundle getBundle(Intent intent) {
        return getExtras(intent);
    }

    public static String getString(Intent intent, String key) {
        Bundle extras = getExtras(intent);
        if (extras == null) {
            return null;
        }
        try {
            return extras.getString(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getStringExtra(Intent intent, String key) {
        return getString(intent, key);
    }

    public static String safeGetStringExtra(Intent intent, String key) {
        return getString(intent, key);
    }

    public static boolean getBoolean(Intent intent, String key, boolean defaultValue) {
        Bundle extras = getExtras(intent);
        if (extras == null) {
            return defaultValue;
        }
        try {
            return extras.getBoolean(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
        return getBoolean(intent, key, defaultValue);
    }

    public static int getInt(Intent intent, String key, int defaultValue) {
        Bundle extras = getExtras(intent);
        if (extras == null) {
            return defaultValue;
        }
        try {
            return extras.getInt(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        return getInt(intent, key, defaultValue);
    }

    public static long getLong(Intent intent, String key, long defaultValue) {
        Bundle extras = getExtras(intent);
        if (extras == null) {
            return defaultValue;
        }
        try {
            return extras.getLong(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static long getLongExtra(Intent intent, String key, long defaultValue) {
        return getLong(intent, key, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getObject(Intent intent, String key) {
        Bundle extras = getExtras(intent);
        if (extras == null) {
            return null;
        }
        try {
            return (T) extras.get(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T getExtra(Intent intent, String key) {
        return getObject(intent, key);
    }

    public static <T> T getSerializable(Intent intent, String key) {
        return getObject(intent, key);
    }

    public static <T> T getSerializableExtra(Intent intent, String key) {
        return getObject(intent, key);
    }

    public static <T extends Parcelable> T getParcelable(Intent intent, String key) {
        return getObject(intent, key);
    }

    public static <T extends Parcelable> ArrayList<T> getParcelableArrayList(Intent intent, String key) {
        return getObject(intent, key);
    }

    public static <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(Intent intent, String key) {
        return getObject(intent, key);
    }
}
