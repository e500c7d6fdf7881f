package com.alibaba.android.ark;

/**
 * Kind of a structured content element
 */
public enum AIMMsgStructElementType {
    ELEMENT_TYPE_UNKNOWN(-1),
    ELEMENT_TYPE_TEXT(0),
    ELEMENT_TYPE_UID(1);

    private final int value;

    AIMMsgStructElementType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the given value, or null. */
    public static AIMMsgStructElementType forValue(int value) {
        for (AIMMsgStructElementType e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
