package com.alibaba.laiwang.photokit.convert;

/** The events of a picture conversion (ImageConverter, ConvertTask), as CompressEventType's of a compression. */
public enum ConvertEventType {
    START(0),
    COMPLETED(1),
    FAIL(2),
    CANCEL(3);

    private final int value;

    ConvertEventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
