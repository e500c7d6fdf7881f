package com.alibaba.android.ark;

/**
 * What the other side is typing
 */
public enum AIMConvTypingMessageContent {
    CONV_TYPING_MESSAGE_TYPE_UNKNOWN(-1),
    CONV_TYPING_MESSAGE_TYPE_TEXT(0),
    CONV_TYPING_MESSAGE_TYPE_AUDIO(1);

    private final int value;

    AIMConvTypingMessageContent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the given value, or null. */
    public static AIMConvTypingMessageContent forValue(int value) {
        for (AIMConvTypingMessageContent e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
