/*
 * Builds the device identity once per process and caches it: an IMEI/IMSI pair plus the UTDevice
 * utdid. The pair comes from the first usable source in this order: the common key-value store,
 * the legacy store (copied into the common one), or fresh device values. A value the device cannot
 * give becomes a generated random id. The pair is stored Base64-encoded under EI and SI, so later
 * runs reuse it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ut.device.UTDevice;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Random;

public class DeviceIdProvider {

    private static DeviceInfo2 instance = null;

    /**
     * A null context on the first call returns null and caches nothing, so a later call with a
     * context can still build the identity. After that, the context argument is ignored.
     */
    public static synchronized DeviceInfo2 getDeviceIdentity(Context context) {
        if (instance != null) {
            return instance;
        } else {
            if (context != null) {
                instance = createDeviceIdentity(context);
                return instance;
            }
        }
        return null;
    }

    /**
     * readOrCreateIdentity never returns null here, because context is non-null. The utdid is set
     * on each build. The legacy path can leave IMEI or IMSI null after a failed decode, and those
     * are filled from the device or a generated id here without being saved.
     */
    private static DeviceInfo2 createDeviceIdentity(Context context) {
        if (context != null) {
            DeviceInfo2 info = readOrCreateIdentity(context);

            String utdid = UTDevice.getUtdid(context);
            info.setUtdid(utdid);

            if (StringUtils3.isEmpty(info.getImei())) {
                info.setImei(getImei(context));
            }

            if (StringUtils3.isEmpty(info.getImsi())) {
                info.setImsi(getImsi(context));
            }
            return info;
        }
        return null;
    }

    private static DeviceInfo2 readOrCreateIdentity(Context context) {
        if (context != null) {
            // Copies legacy EI/SI preferences before any store is read.
            syncPrefs(context);

            KeyValueStore3 utStorageManager= TrackerFactory.createUtCommonTracker(context);
            if (utStorageManager != null) {
                String ei = utStorageManager.get("EI");
                String si = utStorageManager.get("SI");
                // Both stored values must be present. Otherwise the legacy store is tried next.
                if (!StringUtils3.isEmpty(ei) && !StringUtils3.isEmpty(si)) {
                    String imei = null;
                    String imsi = null;
                    try {
                        imei = new String(Base64Codec.decode(ei.getBytes("UTF-8")), "UTF-8");
                        imsi = new String(Base64Codec.decode(si.getBytes("UTF-8")), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // A decode failure leaves null values, so this check falls through to the
                    // legacy store instead of returning an empty identity.
                    if (!StringUtils3.isEmpty(imei) && !StringUtils3.isEmpty(imsi)) {
                        DeviceInfo2 info = new DeviceInfo2();
                        info.setImei(imei);
                        info.setImsi(imsi);
                        return info;
                    }
                }
            }

            KeyValueStore3 srStorageManager = TrackerFactory.createLegacyTracker(context);
            if (srStorageManager != null) {
                String ei = srStorageManager.get("EI");
                String si = srStorageManager.get("SI");
                // Unlike the common-store path, this returns even if decoding failed. saveIdentity
                // then skips the empty values, and createDeviceIdentity fills them in.
                if (!StringUtils3.isEmpty(ei) && !StringUtils3.isEmpty(si)) {
                    String imei = null;
                    String imsi = null;
                    try {
                        imei = new String(Base64Codec.decode(ei.getBytes("UTF-8")), "UTF-8");
                        imsi = new String(Base64Codec.decode(si.getBytes("UTF-8")), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    DeviceInfo2 info = new DeviceInfo2();
                    info.setImei(imei);
                    info.setImsi(imsi);

                    saveIdentity(context, imei, imsi);
                    return info;
                }
            }
        }

        // Reached only when neither store had both values. getImei and getImsi never return empty,
        // so this pair is always saved.
        DeviceInfo2 info = new DeviceInfo2();
        String imei = getImei(context);
        String imsi = getImsi(context);
        info.setImei(imei);
        info.setImsi(imsi);

        saveIdentity(context, imei, imsi);
        return info;
    }

    /**
     * Saves only when both values are non-empty, so a half pair is never written. The values are
     * Base64 of their UTF-8 bytes, the form readOrCreateIdentity decodes.
     */
    private static void saveIdentity(Context context, String imei, String imsi) {
        if (context != null && !StringUtils3.isEmpty(imei)) {
            if (StringUtils3.isEmpty(imsi)) {
                return;
            }
            KeyValueStore3 storageManager = TrackerFactory.createUtCommonTracker(context);
            if (storageManager != null) {
                String ei = null;
                String si = null;
                try {
                    ei = Base64Codec.encode(imei.getBytes("UTF-8"));
                    si = Base64Codec.encode(imsi.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (!StringUtils3.isEmpty(ei) && !StringUtils3.isEmpty(si)) {
                    storageManager.put("EI", ei);
                    storageManager.put("SI", si);
                    storageManager.commit();
                }
            }
        }
    }

    // Copies EI/SI from the legacy preferences into the common ones when they differ
    private static void syncPrefs(Context context) {
        SharedPreferences legacySp = context.getSharedPreferences("Alvin3", Context.MODE_PRIVATE);
        SharedPreferences common = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
        if (common == null) {
            return;
        }
        if (legacySp == null) {
            return;
        }
        String legacyEi = legacySp.getString("EI", null);
        String legacySi = legacySp.getString("SI", null);
        // Copies only when the legacy store holds both keys. Each key is written and committed
        // separately, only when it differs from the common value.
        if (TextUtils.isEmpty(legacyEi) || TextUtils.isEmpty(legacySi)) {
            return;
        }
        String commonEi = common.getString("EI", null);
        String commonSi = common.getString("SI", null);
        if (!legacyEi.equals(commonEi)) {
            SharedPreferences.Editor editor = common.edit();
            editor.putString("EI", legacyEi);
            editor.commit();
        }
        if (!legacySi.equals(commonSi)) {
            SharedPreferences.Editor editor = common.edit();
            editor.putString("SI", legacySi);
            editor.commit();
        }
    }

    /**
     * Puts four 32-bit values in a row into a 16-byte array, 4 bytes each: the current time in
     * seconds, the low 32 bits of nanoTime, and two random ints. It returns the Base64 of that
     * array. Each call gives a new value, so a generated IMEI and IMSI differ.
     */
    private static String generateId() {
        int time = (int) (System.currentTimeMillis() / 1000L);
        int timer = (int) System.nanoTime();
        int hostID = new Random().nextInt();
        int inc = new Random().nextInt();

        byte[] timeBytes = ByteUtils2.intToBytes(time);
        byte[] timerBytes = ByteUtils2.intToBytes(timer);
        byte[] machineBytes = ByteUtils2.intToBytes(hostID);
        byte[] incBytes = ByteUtils2.intToBytes(inc);
        byte[] dest = new byte[16];

        System.arraycopy(timeBytes, 0, dest, 0, 4);
        System.arraycopy(timerBytes, 0, dest, 4, 4);
        System.arraycopy(machineBytes, 0, dest, 8, 4);
        System.arraycopy(incBytes, 0, dest, 12, 4);

        return Base64Codec.encode(dest);
    }

    /**
     * Uses a generated id when the device gives none, so the result is never empty.
     */
    private static String getImei(Context context) {
        String imei = DeviceIdentifiers.getImei(context);
        return StringUtils3.isEmpty(imei) ? generateId() : imei;
    }

    private static String getImsi(Context context) {
        String imsi = DeviceIdentifiers.getImsi(context);
        return StringUtils3.isEmpty(imsi) ? generateId() : imsi;
    }
}
