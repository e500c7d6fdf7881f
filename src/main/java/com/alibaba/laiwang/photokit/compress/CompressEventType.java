package com.alibaba.laiwang.photokit.compress;

/**
 * What happened to a picture being compressed (CompressEvent); listeners match types by value.
 */
public enum CompressEventType {
    START(0),
    COMPLETED(1),
    FAIL(2),
    CANCEL(3);

    private final int value;

    CompressEventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
