package com.alibaba.android.ark;

/**
 * Whether a message shows as a user or a system message
 */
public enum AIMMsgDisplayStyle {
    DISPLAY_STYLE_USER(0),
    DISPLAY_STYLE_SYSTEM(1);

    private final int value;

    AIMMsgDisplayStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the given value, or null. */
    public static AIMMsgDisplayStyle forValue(int value) {
        for (AIMMsgDisplayStyle e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
