package com.alibaba.android.ark;

/**
 * Where an AIMError comes from
 */
public enum AIMErrDomain {
    AIM_ERR_DOMAIN_UNKNOWN(0),
    AIM_ERR_DOMAIN_CLIENT(1),
    AIM_ERR_DOMAIN_SERVER(2);

    private final int value;

    AIMErrDomain(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the given value, or null. */
    public static AIMErrDomain forValue(int value) {
        for (AIMErrDomain e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
