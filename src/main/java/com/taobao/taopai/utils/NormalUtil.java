package com.taobao.taopai.utils;

import android.os.Build;

public final class NormalUtil {

    private NormalUtil() {
    }

    /** Android 10 and later keep media behind content uris rather than file paths. */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Equal when both are null or a equals b. */
    public static boolean safeEqualsTo(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
