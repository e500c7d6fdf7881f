package com.alibaba.android.ark;

/**
 * Whether a sync topic is acknowledged
 */
public enum AIMSyncProtocolType {
    RELIABLE(0),
    UNRELIABLE(1);

    private final int value;

    AIMSyncProtocolType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the given value, or null. */
    public static AIMSyncProtocolType forValue(int value) {
        for (AIMSyncProtocolType e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
