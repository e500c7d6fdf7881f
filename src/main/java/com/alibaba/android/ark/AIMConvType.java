package com.alibaba.android.ark;

/**
 * Kind of a conversation
 */
public enum AIMConvType {
    CONV_TYPE_UNKNOW(-1),
    CONV_TYPE_SINGLE(1),
    CONV_TYPE_GROUP(2);

    private final int value;

    AIMConvType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the given value, or null. */
    public static AIMConvType forValue(int value) {
        for (AIMConvType e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
