/*
 * Shared constants for the messaging client. ErrorCode pairs each ERR_CODE string with the
 * ERR_DESC string of the same suffix. Environment maps each deployment to the value string it
 * reports, and the top-level keys name the version module and the preference entries that
 * WKManager reads. The error codes are strings, so compare them with equals rather than as
 * numbers.
 */
package com.alibaba.wukong;

public class WKConstants {
  /**
   * Codes come in two ranges: three-digit ones such as 200 or 404, and six-digit ones that start
   * with 101, running from 101001 for UNKNOWN to 101011 for LOGIN_CONFLICT.
   */
  public static class ErrorCode {

        public static final String ERR_CODE_BAD_REQUEST = "400";

        public static final String ERR_DESC_BAD_REQUEST = "BAD_REQUEST_ERR";

        public static final String ERR_CODE_OK = "200";

        public static final String ERR_DESC_OK = "OK";

        public static final String ERR_DESC_UNAUTHORIZED = "UNAUTHORIZED_ERR";

        public static final String ERR_CODE_TRYING = "100";

        public static final String ERR_DESC_TRYING = "TRYING_ERR";

        public static final String ERR_CODE_NOT_FOUND = "404";

        public static final String ERR_DESC_NOT_FOUND = "NOT_FOUND_ERR";

        public static final String ERR_CODE_REQUEST_TIMEOUT = "408";

        public static final String ERR_DESC_REQUEST_TIMEOUT = "REQUEST_TIMEOUT_ERR";

        public static final String ERR_CODE_NETWORK_BROKEN = "600";

        public static final String ERR_DESC_NETWORK_BROKEN = "NETWORK_BROKEN_ERR";

        /**
         * Declared apart from ERR_DESC_UNAUTHORIZED above; the two still form a pair by their
         * shared suffix.
         */
        public static final String ERR_CODE_UNAUTHORIZED = "401";

        public static final String ERR_CODE_REQUEST_CANCELLED = "422";
        /**
         * 请求取消描述
         */
        public static final String ERR_DESC_REQUEST_CANCELLED = "REQUEST_CANCELLED_ERR";

        public static final String ERR_CODE_INTERNAL_SERVER_ERROR = "500";

        public static final String ERR_DESC_INTERNAL_SERVER_ERROR = "INTERNAL_SERVER_ERR";

        public static final String ERR_CODE_SERVICE_UNAVAILABLE = "505";

        public static final String ERR_DESC_SERVICE_UNAVAILABLE = "SERVICE_UNAVAILABLE_ERR";

        public static final String ERR_CODE_PARAMS = "101002";

        public static final String ERR_DESC_PARAMS = "PARAMETER_ERR";

        public static final String ERR_CODE_NOT_LOGIN = "101004";

        public static final String ERR_DESC_NOT_LOGIN = "NOT_LOGIN_ERR";

        public static final String ERR_CODE_BUSY = "101003";
        /**
         * 繁忙描述
         */
        public static final String ERR_DESC_BUSY = "SYSTEM_BUSY_ERR";

        public static final String ERR_CODE_DATABASE = "101007";

        public static final String ERR_DESC_DATABASE = "DATABASE_ERR";

        public static final String ERR_CODE_UPLOADFAILED = "101005";

        public static final String ERR_DESC_UPLOADFAILED = "UPLOAD_ERR";

        public static final String ERR_CODE_NOT_ENOUGH_SPACE = "101006";

        public static final String ERR_DESC_NOT_ENOUGH_SPACE = "NOT_ENOUGH_SPACE_ERR";

        public static final String ERR_CODE_BLACKLIST = "101008";

        public static final String ERR_DESC_BLACKLIST = "BLACKLIST_ERR";

        public static final String ERR_CODE_CANCELED = "101010";

        public static final String ERR_DESC_CANCELED = "CANCELED_ERR";

        public static final String ERR_CODE_LOGIN_CONFLICT = "101011";

        public static final String ERR_DESC_LOGIN_CONFLICT = "LOGIN_CONFLICT_ERR";

        public static final String ERR_CODE_UNKNOWN = "101001";

        public static final String ERR_DESC_UNKNOWN = "UNKNOWN_ERR";
    }
 
    /**
     * The constant name and the reported value differ: SANDBOX yields "test" and PRERELEASE yields
     * "pub". Code that needs these strings must call getValue(), since name() returns SANDBOX or
     * PRERELEASE.
     */
    public enum Environment {
        ONLINE("online"),
        SANDBOX("test"),
        PRERELEASE("pub");

        private final String value;

        private Environment(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Module key under which WKManager.getWKVersion inserts DEFAULT_SYNC_VERSION when no sync
     * version was set, giving an entry of sy:6.
     */
    public static final String SYNC_MODULE_KEY = "sy";

    public static final String DOMAIN = "dingding";
    public static final String TAG = "WKLog";
    /**
     * This key and KICKOUT_MSG are read through PreferenceStore.getSecureString by
     * WKManager.getTempToken and getKickOutMsg.
     */
    public static final String TMP_TOKEN = "tempToken";
    public static final String KICKOUT_MSG = "kickMsg";

    public static final int DEFAULT_SYNC_VERSION = 6;

    /**
     * 是否支持设备多通道标记
     */
    @Deprecated
    public static final String SUPPORT_MULTI_CHANNEL_KEY = "wk_multi_sync_v2";

    /**
     * Holds the same number as DEFAULT_SYNC_VERSION but is a separate constant, so changing one
     * does not change the other.
     */
    @Deprecated
    public static final int SUPPORT_MULTI_CHANNEL_VERSION = 6;
}
