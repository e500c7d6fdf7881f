package com.alibaba.android.ark;

/**
 * Type of message content; 1 text and 2 image as the screens compare them
 */
public enum AIMMsgContentType {
    CONTENT_TYPE_UNKNOW(-1),
    CONTENT_TYPE_TEXT(1),
    CONTENT_TYPE_IMAGE(2),
    CONTENT_TYPE_AUDIO(3),
    CONTENT_TYPE_VIDEO(4),
    CONTENT_TYPE_GEO(5),
    CONTENT_TYPE_STRUCT(6),
    CONTENT_TYPE_CUSTOM(101),
    CONTENT_TYPE_LINK(102);

    private final int value;

    AIMMsgContentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the given value, or null. */
    public static AIMMsgContentType forValue(int value) {
        for (AIMMsgContentType e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
