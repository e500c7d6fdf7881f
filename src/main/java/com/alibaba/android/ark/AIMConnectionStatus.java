package com.alibaba.android.ark;

/**
 * State of the long link to the IM server
 */
public enum AIMConnectionStatus {
    CS_UNCONNECTED(0),
    CS_CONNECTING(1),
    CS_CONNECTED(2),
    CS_AUTHING(3),
    CS_AUTHED(4);

    private final int value;

    AIMConnectionStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the given value, or null. */
    public static AIMConnectionStatus forValue(int value) {
        for (AIMConnectionStatus e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
