package com.android.java.awt.color;

/**
 * A colour space an image conversion turns pixels into (unnamed.ColorConvertOp). Only the gray
 * space is known to the drawing layer: its type 1003 is the value the callers pass
 * (PresentationUtil's gray filters).
 */
public class ColorSpace {

    /** The gray space (one luminance band). */
    public static final int CS_GRAY = 1003;

    private static ColorSpace gray;

    private final int type;

    protected ColorSpace(int type) {
        this.type = type;
    }

    /** The shared space of the given type; each type has one instance. */
    public static synchronized ColorSpace getInstance(int type) {
        if (type != CS_GRAY) {
            throw new IllegalArgumentException("Unknown color space " + type);
        }
        if (gray == null) {
            gray = new ColorSpace(CS_GRAY);
        }
        return gray;
    }

    public int getType() {
        return type;
    }
}
