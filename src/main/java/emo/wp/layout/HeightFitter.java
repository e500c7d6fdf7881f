package emo.wp.layout;

import emo.text.layout.TextRun;

/**
 * The height test of LineLayout.arrangeItems: whether a stacked box ends within the height asked
 * for.
 */
public final class HeightFitter {

    private HeightFitter() {
    }

    /** Whether the box's bottom (its y plus its height) lies within height. */
    public static boolean fitsWithinHeight(TextRun box, float height) {
        return box.getY() + box.getHeight() <= height;
    }
}
