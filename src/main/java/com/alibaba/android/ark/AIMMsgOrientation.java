package com.alibaba.android.ark;

/**
 * Orientation of an image (EXIF numbering)
 */
public enum AIMMsgOrientation {
    ORIENTATION_UNKNOWN(0),
    ORIENTATION_NORMAL(1),
    ORIENTATION_FLIP_HORIZONTAL(2),
    ORIENTATION_ROTATE_180(3),
    ORIENTATION_FLIP_VERTICAL(4),
    ORIENTATION_TRANSPOSE(5),
    ORIENTATION_ROTATE_90(6),
    ORIENTATION_TRANSVERSE(7),
    ORIENTATION_ROTATE_270(8);

    private final int value;

    AIMMsgOrientation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the given value, or null. */
    public static AIMMsgOrientation forValue(int value) {
        for (AIMMsgOrientation e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
