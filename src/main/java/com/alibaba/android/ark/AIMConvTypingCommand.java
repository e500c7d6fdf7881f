package com.alibaba.android.ark;

/**
 * Typing started or stopped
 */
public enum AIMConvTypingCommand {
    CONV_TYPING_COMMAND_TYPING(0),
    CONV_TYPING_COMMAND_CANCEL(1);

    private final int value;

    AIMConvTypingCommand(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the given value, or null. */
    public static AIMConvTypingCommand forValue(int value) {
        for (AIMConvTypingCommand e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
