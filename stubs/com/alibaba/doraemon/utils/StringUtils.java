// Stand-in for the Doraemon StringUtils (not published): joins strings.
package com.alibaba.doraemon.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static String getAppendString(String... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (String p : parts) {
                sb.append(p);
            }
        }
        return sb.toString();
    }
}
