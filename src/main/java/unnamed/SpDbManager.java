package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Second copy of the EMM's preferences, in the MDM provider's sp_keys table (one row a key, the
 * value as text), which survives the preference file being cleared. Any failure of the provider is
 * logged and reads give the default.
 */
public final class SpDbManager {
    private static SpDbManager instance;
    private final Context context;

    private SpDbManager(Context context) {
        this.context = context;
    }

    public static synchronized SpDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpDbManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private void put(String key, String value) {
        try {
            context.getContentResolver().delete(ProviderUris.SP_KEYS_URI, "sp_key=?", new String[]{key});
            ContentValues values = new ContentValues();
            values.put("sp_key", key);
            values.put("sp_value", value);
            context.getContentResolver().insert(ProviderUris.SP_KEYS_URI, values);
        } catch (Exception e) {
            Logger8.error("SpDbManager", "put " + key + ": " + e);
        }
    }

    /** The stored text, or null when the key is not there. */
    private String get(String key) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ProviderUris.SP_KEYS_URI, new String[]{"sp_value"},
                    "sp_key=?", new String[]{key}, "_id DESC");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger8.error("SpDbManager", "get " + key + ": " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void putLong(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void putBoolean(String key, boolean value) {
        put(key, String.valueOf(value));
    }

    /** "" when the key is not there. */
    public String getString(String key) {
        String value = get(key);
        return value == null ? "" : value;
    }

    public int getInt(String key, int defaultValue) {
        try {
            String value = get(key);
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        try {
            String value = get(key);
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public void remove(String key) {
        try {
            context.getContentResolver().delete(ProviderUris.SP_KEYS_URI, "sp_key=?", new String[]{key});
        } catch (Exception e) {
            Logger8.error("SpDbManager", "remove " + key + ": " + e);
        }
    }

    public void clearAll() {
        try {
            context.getContentResolver().delete(ProviderUris.SP_KEYS_URI, null, null);
        } catch (Exception e) {
            Logger8.error("SpDbManager", "clearAll: " + e);
        }
    }
}
