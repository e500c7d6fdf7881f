package com.alibaba.android.ark;

/**
 * Whether an image is sent compressed or original
 */
public enum AIMMsgImageCompressType {
    IMAGE_COMPRESS_TYPE_UNKNOWN(-1),
    IMAGE_COMPRESS_TYPE_COMPRESS(0),
    IMAGE_COMPRESS_TYPE_ORIGINAL(1);

    private final int value;

    AIMMsgImageCompressType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the given value, or null. */
    public static AIMMsgImageCompressType forValue(int value) {
        for (AIMMsgImageCompressType e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
