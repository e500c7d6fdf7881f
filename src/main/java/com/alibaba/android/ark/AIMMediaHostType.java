package com.alibaba.android.ark;

/**
 * Kind of media host
 */
public enum AIMMediaHostType {
    MEDIA_HOST_TYPE_UNKNOWN(0),
    MEDIA_HOST_TYPE_CDN(1);

    private final int value;

    AIMMediaHostType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the given value, or null. */
    public static AIMMediaHostType forValue(int value) {
        for (AIMMediaHostType e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
