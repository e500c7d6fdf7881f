package com.alibaba.android.ark;

/**
 * Which part of a message's business info an update replaces
 */
public enum AIMMsgUpdateMode {
    UPDATE_BIZ_TAG(0),
    UPDATE_BIZ_TEXT(1),
    UPDATE_ALL(2);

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
