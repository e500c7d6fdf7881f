package com.alibaba.android.ark;

/**
 * Whether pushed data wants an acknowledgement
 */
public enum AIMPushAckStatus {
    PUSH_ACK_STATUS_NONE(0),
    PUSH_ACK_STATUS_NEED_ACK(1);

    private final int value;

    AIMPushAckStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the given value, or null. */
    public static AIMPushAckStatus forValue(int value) {
        for (AIMPushAckStatus e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
