package com.alibaba.android.ark;

/**
 * Kind of long-link connection
 */
public enum AIMConnectionType {
    CONNECTION_TYPE_UNKNOWN(0),
    CONNECTION_TYPE_BIFROST(1);

    private final int value;

    AIMConnectionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the given value, or null. */
    public static AIMConnectionType forValue(int value) {
        for (AIMConnectionType e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
