package com.alibaba.android.ark;

/**
 * Send state of a message
 */
public enum AIMMsgSendStatus {
    SEND_STATUS_UNKNOWN(-1),
    SEND_STATUS_SENDING(0),
    SEND_STATUS_SEND_FAIL(1),
    SEND_STATUS_SENT_SUCCESS(2);

    private final int value;

    AIMMsgSendStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the given value, or null. */
    public static AIMMsgSendStatus forValue(int value) {
        for (AIMMsgSendStatus e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
