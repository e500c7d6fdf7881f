package com.taobao.taopai.business.util;

import com.taobao.orange.OrangeConfig;

/** The remotely configured switches and limits of the recording flow (group "taopai"). */
public final class OrangeUtil {

    public static final String GROUP = "taopai";

    private OrangeUtil() {
    }

    private static long getLong(OrangeConfig orange, String key, long fallback) {
        String value = orange.getConfig(GROUP, key, null);
        if (value == null) {
            return fallback;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Largest file, in bytes, that is uploaded as recorded rather than exported again (default 100 MB). */
    public static long getUploadFileSizeMax(OrangeConfig orange) {
        return getLong(orange, "upload_file_size_max", 100L * 1024 * 1024);
    }

    /** When on, the flow goes to its fixed next pages instead of the scene controller. */
    public static boolean getUpdateArchRoundOneDowngrade() {
        return "true".equals(OrangeConfig.getInstance().getConfig(GROUP, "update_arch_round_one_downgrade", "false"));
    }
}
