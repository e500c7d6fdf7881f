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

    private static String getString(String key, String fallback) {
        return OrangeConfig.getInstance().getConfig(GROUP, key, fallback);
    }

    /** The goods picker page opened from the recorder. */
    public static String getGoodsChoiceWeexUrl(OrangeConfig orange) {
        return orange.getConfig(GROUP, "goods_choice_weex_url", null);
    }

    /** Free space, in MB, below which the recorder warns before recording video (default 100). */
    public static long getVideoAvailableSize(OrangeConfig orange) {
        return getLong(orange, "video_available_size", 100);
    }

    /** Free space, in MB, below which the recorder warns before taking pictures (default 20). */
    public static long getImageAvailableSize(OrangeConfig orange) {
        return getLong(orange, "image_available_size", 20);
    }

    /** "true" lets devices of a good enough memory grade use HD stickers. */
    public static String getEnableHDStickerStr() {
        return getString("enable_hd_sticker", null);
    }

    /** The worst memory grade (1 best) that still gets HD stickers. */
    public static String getHDStickerMemLevelStr() {
        return getString("hd_sticker_mem_level", null);
    }
}
