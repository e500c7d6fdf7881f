package com.alibaba.android.ark;

/**
 * How an update is applied to a message
 */
public enum AIMMsgUpdateMode {
    UPDATE_MODE_REPLACE(0),
    UPDATE_MODE_MERGE(1);

    private final int value;

    AIMMsgUpdateMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the given value, or null. */
    public static AIMMsgUpdateMode forValue(int value) {
        for (AIMMsgUpdateMode e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
