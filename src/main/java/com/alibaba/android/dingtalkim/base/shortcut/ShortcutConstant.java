/*
 * Groups shortcut constants: an empty ShortType annotation and string keys in ShortcutKeys.
 */
package com.alibaba.android.dingtalkim.base.shortcut;

public final class ShortcutConstant {

    /**
     * Private, so the holder class is never instantiated.
     */
    private ShortcutConstant() {

    }

    public @interface ShortType {
    }

    /**
     * These keys are static but not final, so an assignment anywhere changes the value that every
     * reader sees.
     */
    public static class ShortcutKeys {
        public static String portalKey = "portal";
        public static String settingKey = "setting";
        public static String redPacketTipKey = "redpacket_tip";
        public static String vipTipKey = "vip_tip";
        public static String atMeTipKey = "atme_tip";
        public static String laterTipKey = "later_tip";
    }
}
