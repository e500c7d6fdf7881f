/*
 * Static Android helpers for package version lookups, MD5 hex digests, label-formatted string
 * resources and comma-joined string lists. md5 passes its digest to toHex, which turns each byte
 * into two lowercase characters through HEX_CHARS. getString fills cachedPackageName on its first
 * call and reuses it afterwards. listToString and stringToList form a round trip for elements that
 * contain no commas.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppUtils2 {

    private static final String TAG = AppUtils2.class.getSimpleName();

    /**
     * ComponentName(context, cls) takes its package from the context, so the lookup is for the
     * context's own package; the version code comes back as a decimal string, or null when the
     * package is not found.
     */
    public static String getVersionCode(Context context, Class<?> cls) {
        ComponentName comp = new ComponentName(context, cls);
        PackageInfo pi;
        try {
            pi = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
            return Integer.toString(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Holds the label from AppUtil.getAppLabel, filled on the first getString call and reused
     * afterwards.
     */
    private static String cachedPackageName;

    /**
     * Method providing version name from the Android Manifest file
     *
     * @param context calling context
     *
     * @return version name
     */
    public static String getVersionName(Context context) {
        // Same lookup as getVersionCode, with the class taken from the context itself.
        ComponentName comp = new ComponentName(context, context.getClass());
        PackageInfo pinfo;
        try {
            pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
            return pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String md5(String s) {
        if (s == null)
            return null;
        try {

            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.reset();
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // it.
            digest.update(s.getBytes());

            byte[] a = digest.digest();
            return toHex(a);
        } catch (Throwable t) {
            // Any failure, including the checked NoSuchAlgorithmException, is rethrown without
            // wrapping or declaring it.
            throw sneakyThrow(t);
        }
    }

    public static String toHex(byte[] value) {
        // Create Hex String
        StringBuilder hexString = new StringBuilder(2 * value.length);
        for (int i = 0; i < value.length; i++) {
            // Masking before the shift removes sign extension: byte -1 gives (0xF0 >>> 4) = 15 and
            // 0x0F, so "ff".
            hexString.append(HEX_CHARS[(value[i] & 0xF0) >>> 4]).append(HEX_CHARS[value[i] & 0x0F]);
        }

        return hexString.toString();
    }

    private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
            'f' };

    /***
     * 读取字符串资源，并以应用名称作为格式化参数
     */
    public static String getString(int resId) {
        String value;
        try {
            Resources res = AppContextHolder.getContext().getResources();
            if (cachedPackageName == null)
                cachedPackageName = AppUtil
                        .getAppLabel(AppContextHolder.getContext(), AppContextHolder.getContext().getPackageName());

            // The label is the format argument; any failure is logged and yields an empty string.
            value = res.getString(resId, cachedPackageName);
        } catch (Exception e) {
            Logger8.error(TAG, "getString=" + e);
            value = "";
        }
        return value;
    }

    /***
     * 将list<String>转换成String
     */
    public static String listToString(List<String> list) {
        String result = null;
        try {
            StringBuilder builder = new StringBuilder();
            if (list != null && list.size() > 0) {
                for (String s : list) {
                    builder.append(s);
                    // Every element gets a trailing comma, so ["a","b"] becomes "a,b,"; a null or
                    // empty list gives "".
                    builder.append(",");
                }
            }
            result = builder.toString();
        } catch (Exception e) {
            Logger8.debug(TAG, "StringToList exception:" + Log.getStackTraceString(e));
        }
        return result;
    }

    /***
     * 将String转换成list<String>
     */
    public static List<String> stringToList(String value) {
        try {
            List<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(value)) {
                // split drops trailing empty strings, so "a,b," comes back as ["a","b"]; a null or
                // empty value returns null, not an empty list.
                String[] valueSplit = value.split(",");
                Collections.addAll(list, valueSplit);
            } else {
                return null;
            }
            return list;
        } catch (Exception e) {
            Logger8.debug(TAG, "StringToList exception:" + Log.getStackTraceString(e));
            return null;
        }

    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast is erased, so a checked exception leaves without a throws clause; the return
        // type only lets callers write throw sneakyThrow(t).
        throw (T) t;
    }

}
