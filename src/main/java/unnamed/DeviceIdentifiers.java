/*
 * Produces stable device identifiers and caches them in the UTCommon shared preferences,
 * Base64-encoded through Base64Codec under one key for the IMEI-based value and another for the
 * IMSI-based value. Each getOrCreate method returns the cached value if it decodes to non-empty
 * text. Otherwise it reads the identifier from TelephonyManager, falls back to a 16-byte random id
 * when that yields nothing, and stores whatever it chose. getImei and getImsi return null when
 * UtVariables reports the matching flag as not tracked, when context is null, or when the
 * telephony call throws.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.util.Random;

/**
 * 功能：
 * <p>
 * 1、imei获取  必须权限：{Manifest.permission.READ_PHONE_STATE}
 * 2、imsi获取
 */
public class DeviceIdentifiers {

    private static final Random random = new Random();

    public static String getOrCreateUtdid(Context context) {
        String storedUtdid = null;
        String id = null;
        if (context != null) {
            try {
                SharedPreferences preference = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
                String svalue = preference.getString("_ie", "");
                if (!StringUtils3.isEmpty(svalue)) {
                    storedUtdid = new String(Base64Codec.decode(svalue.getBytes(), 2), "UTF-8");
                    if (!StringUtils3.isEmpty(storedUtdid)) {
                        return storedUtdid;
                    }
                }
            } catch (Exception e) {}

            //本地没有，通过imei获取
            id = getImei(context);
        }
        if (StringUtils3.isEmpty(id)) {
            //还是没获取到，生成utdid
            id = generateRandomId();
        }
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE).edit();
                // The value is written with commit, so the cache is saved synchronously before
                // returning; an identifier from the device and a random one are stored alike.
                editor.putString("_ie", new String(Base64Codec.encode(id.getBytes("UTF-8"), 2)));
                editor.commit();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return id;
    }


    /**
     * 获取联网IMSI
     */
    public static String getOrCreateImsiUtdid(Context context) {
        String storedUtdid = null;
        String id = null;
        if (context != null) {
            try {
                SharedPreferences preference = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
                String svalue = preference.getString("_is", "");
                if (!StringUtils3.isEmpty(svalue)) {
                    storedUtdid = new String(Base64Codec.decode(svalue.getBytes(), 2), "UTF-8");
                    if (!StringUtils3.isEmpty(storedUtdid)) {
                        return storedUtdid;
                    }
                }
            } catch (Exception e) {}

            //本地没有，通过imsi获取
            id = getImsi(context);
        }
        if (StringUtils3.isEmpty(id)) {
            //还是没获取到，生成utdid
            id = generateRandomId();
        }
        // Unlike the IMEI path, an encoding failure here is silently ignored.
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE).edit();
                editor.putString("_is", new String(Base64Codec.encode(id.getBytes("UTF-8"), 2)));
                editor.commit();
            } catch (UnsupportedEncodingException e) {}
        }
        return id;
    }


    public static String getImei(Context context) {
        String imei = null;

        // The tracking flag is checked before the context, so a suppressed flag returns null even
        // for a valid context.
        if (UtVariables.getInstance().isNotTrack(1L)) {
            return null;
        }

        if (context == null) {
            return null;
        } else {
            try {
                // On Android, getDeviceId can throw a SecurityException without phone-state
                // permission; any Throwable is caught and the method returns null.
                TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (mTelephonyManager != null) {
                    imei = mTelephonyManager.getDeviceId();
                }
            } catch (Throwable e) {}
            return imei;
        }
    }

    public static String getImsi(Context context) {
        String imsi = null;

        // Uses the same early-return order as getImei, with flag 2.
        if (UtVariables.getInstance().isNotTrack(2L)) {
            return null;
        }

        if (context == null) {
            return null;
        } else {
            try {
                TelephonyManager mTelephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (mTelephonyManager != null) {
                    imsi = mTelephonyManager.getSubscriberId();
                }

            } catch (Throwable e) {}
            return imsi;
        }
    }


    /**
     * Packs four 32-bit values into 16 bytes in this order: whole seconds of wall time, the low 32
     * bits of nanoTime, and two Random ints. The bytes are then Base64-encoded with Base64Codec.
     */
    private static String generateRandomId() {
        int seed_1 = (int) (System.currentTimeMillis() / 1000L);
        int seed_2 = (int) System.nanoTime();
        int seed_3 = random.nextInt();
        int seed_4 = random.nextInt();
        byte[] seed1 = ByteUtils2.intToBytes(seed_1);
        byte[] seed2 = ByteUtils2.intToBytes(seed_2);
        byte[] seed3 = ByteUtils2.intToBytes(seed_3);
        byte[] seed4 = ByteUtils2.intToBytes(seed_4);
        byte[] seed = new byte[16];
        System.arraycopy(seed1, 0, seed, 0, 4);
        System.arraycopy(seed2, 0, seed, 4, 4);
        System.arraycopy(seed3, 0, seed, 8, 4);
        System.arraycopy(seed4, 0, seed, 12, 4);
        return Base64Codec.encodeToString(seed, 2);
    }
}
