/*
 * Enumerates client error codes, each bound to a fixed integer, grouped in numeric bands: 0–3,
 * then 1001+, 2001+, 3001+, 4001+, 5001+, 6001, 7001+, and 100001+. A static block fills a map
 * from integer to constant once, when the class loads. forValue turns a raw integer back into its
 * constant, and getValue goes the other way.
 */
package com.alibaba.android.ark;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum AIMErrClientCode {
    AIM_ERR_SUCCESS(0),
    AIM_ERR_NOTENABLED(1),
    AIM_ERR_NOTSUPPORT(2),
    AIM_ERR_INVALIDARG(3),

    ARK_ENGINE_IS_NULL(1001),
    ARK_ENGINE_ALREADY_EXIST(1002),
    ARK_ENGINE_NOT_START(1003),
    ARK_SETTING_NOT_READY(1004),
    ARK_CREATE_MANAGER_FAILED(1005),
    ARK_MANAGER_INIT_FAILED(1006),
    ARK_MANAGER_NOT_EXIST(1007),
    ARK_AUTH_IS_NULL(1008),
    ARK_CONV_IS_NULL(1009),
    ARK_SEARCH_IS_NULL(1010),
    ARK_SYNC_IS_NULL(1011),
    ARK_MSG_IS_NULL(1012),
    ARK_UT_IS_NULL(1013),
    ARK_TRACE_IS_NULL(1014),
    ARK_RPC_IS_NULL(1015),

    AUTH_AUTH_IS_NULL(2001),
    AUTH_UA_IS_NULL(2002),
    AUTH_DB_IS_NULL(2003),
    AUTH_DB_ERROR(2004),
    AUTH_GET_TOKEN_CB_IS_NULL(2005),
    AUTH_GET_TOKEN_FAILED(2006),
    AUTH_GET_TOKEN_TOO_FREQUENTLY(2007),
    AUTH_TOKEN_EMPTY(2008),
    AUTH_TOKEN_EXPIRED(2009),
    AUTH_NOT_INIT(2010),
    AUTH_NOT_AUTH_YET(2011),


    IM_MSG_IS_NULL(3001),
    IM_LIST_MSG_FAILED(3002),
    IM_SYNC_READ_FAILED(3003),
    IM_SYNC_EXT_FAILED(3004),
    IM_MSG_MERGE_FAILED(3005),
    IM_MSG_TEXT_EMPTY(3006),
    IM_CONV_IS_NULL(3007),
    IM_GET_CONV_FAILED(3008),
    IM_RECALL_MSG_FAILED(3009),

    DB_MANAGER_NOT_EXIST(4001),
    DB_GET_VERSION_FAILED(4002),
    DB_ASYNC_EXEC_TIMEOUT(4003),
    DB_SQL_ERROR(4004),
    DB_OPEN_MALFORMED(4005),
    DB_FULL(4006),
    DB_MAILFORMED(4007),
    DB_NO_MEMORY(4008),
    DB_ENCRYPTION_KEY_ERROR(4009),

    SEARCH_DB_FAILED(5001),
    SEARCH_FTS_FAILED(5002),
    SEARCH_PARAMS_FAILED(5003),
    SEARCH_FTS_NOT_INITIALIZED(5004),
    
    AUDIT_INIT_FAILED(6001),

    RESET_USER_DATA_INVALID_PARAM(7001),
    RESET_USER_DATA_USER_IS_RUNNING(7002),
    RESET_USER_DATA_FAILED_TO_RESET(7003),

    NET_ERR_INVALID_PARAM(100001),
    NET_ERR_INVALID_OPERATION(100002),
    NET_ERR_TIMEOUT(100003),
    NET_ERR_NETWORK_EXCEPTION(100004),
    NET_ERR_NO_AUTHTOKEN(100005),
    NET_ERR_NOT_CONNECTED(100006),
    NET_ERR_IS_AUTHING(100007),
    NET_ERR_IS_AUTHED(100008),
    NET_ERR_TOKEN_EMPTY(100009),
    NET_ERR_UNKNOWN(100010),
    NET_ERR_UNPACK_EXCEPTION(100011),
    ;


    private final int value;

    /**
     * Built only after all constants exist. EnumSet.allOf iterates in declaration order, so a
     * duplicated value would let the later constant overwrite the earlier one. Every value listed
     * here differs from the others.
     */
    private static final Map<Integer, AIMErrClientCode> sValueToEnumMap;
    static {
        // The keys are Integer, so the int passed to forValue is autoboxed for the lookup.
        sValueToEnumMap = new HashMap<Integer, AIMErrClientCode>();
        for (AIMErrClientCode type : EnumSet.allOf(AIMErrClientCode.class)) {
            sValueToEnumMap.put(type.getValue(), type);
        }
    }

    /**
     * Returns null for any integer that is not listed, such as 1016 or -1; forValue(4006) returns
     * DB_FULL.
     */
    public static AIMErrClientCode forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    /**
     * Runs once per constant before the static block that reads these values, because the
     * constants precede that block in the source.
     */
    AIMErrClientCode(int value) {
        this.value = value;
    }

    /**
     * The stored code, which is independent of the ordinal: ARK_ENGINE_IS_NULL returns 1001 though
     * its ordinal is 4.
     */
    public int getValue() {
        return value;
    }
}
