/*
 * Describes one cloud setting as a module, key, value and effect scope. It also names the fixed
 * module and key pairs the client looks up.
 */
package com.alibaba.wukong.settings;

import java.io.Serializable;

public interface CloudSetting extends Serializable {

    public enum EffectScopeType {
        ALL(0),
        CLIENT(1),
        SERVER(2);

        private int value;

        private EffectScopeType(int value) {
            this.value = value;
        }

        public int toValue() {
            return value;
        }

        /**
         * Scans the constants linearly and falls back to ALL for any int that has no match. For
         * example, 1 gives CLIENT, while 7 or -1 gives ALL.
         */
        public static EffectScopeType fromValue(int value) {
            for (EffectScopeType type : values()) {
                if (type.toValue() == value) {
                    return type;
                }
            }
            return ALL;
        }
    }

    String getModuleName();

    String getKey();

    String getValue();

    EffectScopeType getEffectScope();

    /**
     * Each constant pairs the module name with the key inside that module, matching the two
     * strings that CloudSettingService methods take.
     */
    enum SettingKeys {
        // cloud setting key list
        VIP_USER("wk_phone",
                "vip_user"),
        XPN_SWITCH("wk_xpn",
                "switch"),
        LOCALE_LANG("wk_locale",
                "lang");

        private String module;
        private String key;

        private SettingKeys(String module, String key) {
            this.module = module;
            this.key = key;
        }

        public String getModule() {
            return module;
        }

        public String getKey() {
            return key;
        }
    }
}
