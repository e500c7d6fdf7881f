package com.alibaba.android.ark;

/**
 * Encoding of an RPC body
 */
public enum AIMRpcDataType {
    DT_JSON(0),
    DT_MSGPACK(1);

    private final int value;

    AIMRpcDataType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the given value, or null. */
    public static AIMRpcDataType forValue(int value) {
        for (AIMRpcDataType e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
