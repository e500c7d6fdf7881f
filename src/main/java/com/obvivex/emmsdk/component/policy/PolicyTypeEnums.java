package com.obvivex.emmsdk.component.policy;

/**
 * The kinds of policy the client keeps a history record of; the code is the TYPE stored with the
 * record, so a policy can be found and removed by kind.
 */
public enum PolicyTypeEnums {
    POLICY_APN(1),
    POLICY_APPLICATIONS(2),
    POLICY_BLUETOOTH_CONFIG(3),
    POLICY_CONFIG_NETWORK_ACCESS_WHITE_LIST(4),
    POLICY_CONTACT_WHITE_LIST(5),
    POLICY_EMUI_CONFIG_APN(6),
    POLICY_EMUI_CONFIG_APP(7),
    POLICY_EMUI_CONFIG_APP_FORBID_KILL(8),
    POLICY_EMUI_CONFIG_APP_FORBID_UNINSTALL(9),
    POLICY_EMUI_CONFIG_BLUETOOTH_WHITE_LIST(10),
    POLICY_EMUI_CONFIG_MAIL(11),
    POLICY_EMUI_CONFIG_NET_WHITE_LIST(12),
    POLICY_ENCRYPTION(13),
    POLICY_GEOFENCEALLOWRUNNINGAPP(14),
    POLICY_GOOGLE_APP_PRIVILEGE(15),
    POLICY_GOOGLE_UPDATE(16),
    POLICY_JAIL_CUSTOM_DESKTOP_CONFIG(17),
    POLICY_KEYWORDS(18),
    POLICY_KNOX(19),
    POLICY_LAUNCHER(20),
    POLICY_MIXFENCEALLOWRUNNINGAPP(21),
    POLICY_NET_ACCESS_CONTROL(22),
    POLICY_NFC_LIST_CONFIG(23),
    POLICY_POLICE_RESTRICTION(24),
    POLICY_PWD(25),
    POLICY_RESTRICTION(26),
    POLICY_RESTRICTION_FENCE(27),
    POLICY_RESTRICTION_HUAWEI(28),
    POLICY_RESTRICTION_MIUI(29),
    POLICY_SAFE(30),
    POLICY_SENSITIVE_KEYWORDS(31),
    POLICY_SMS_KEYWORDS(32),
    POLICY_TIMEFENCEALLOWRUNNINGAPP(33),
    POLICY_TYPE_BACKGROUND(34),
    POLICY_TYPE_TD_DUAL_RESTRICTION(35),
    POLICY_TYPE_UPLOAD_CONTACT(36),
    POLICY_VPN(37),
    POLICY_WEBCLIPS(38),
    POLICY_WIFI(39),
    POLICY_WIFI_AP_WHITELIST_CONFIG(40);

    private final int code;

    PolicyTypeEnums(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The code, as the policy tables store it in TYPE (callers build "TYPE=" + type selections). */
    @Override
    public String toString() {
        return String.valueOf(code);
    }
}
