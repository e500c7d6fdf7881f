package com.alibaba.android.ark;

/**
 * State of a conversation for the current user
 */
public enum AIMConvStatus {
    CONV_STATUS_UNKNOWN(-1),
    CONV_STATUS_HIDE(0),
    CONV_STATUS_NORMAL(1),
    CONV_STATUS_OFFLINE(2),
    CONV_STATUS_KICKED(3),
    CONV_STATUS_DISMISSED(4);

    private final int value;

    AIMConvStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the given value, or null. */
    public static AIMConvStatus forValue(int value) {
        for (AIMConvStatus e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
