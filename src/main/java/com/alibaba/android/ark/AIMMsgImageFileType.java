package com.alibaba.android.ark;

/**
 * File format of an image
 */
public enum AIMMsgImageFileType {
    IMAGE_FILE_TYPE_UNKNOWN(-1),
    IMAGE_FILE_TYPE_WEBP(1),
    IMAGE_FILE_TYPE_PNG(2),
    IMAGE_FILE_TYPE_JPG(3),
    IMAGE_FILE_TYPE_GIF(4);

    private final int value;

    AIMMsgImageFileType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the given value, or null. */
    public static AIMMsgImageFileType forValue(int value) {
        for (AIMMsgImageFileType e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
