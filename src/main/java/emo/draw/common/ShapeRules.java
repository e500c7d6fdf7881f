package emo.draw.common;

/**
 * Switches of the shape rules shared by all shapes.
 */
public final class ShapeRules {
    private ShapeRules() {
    }

    /**
     * While set, ShapeObject.setBoundsWithGuide does the whole pass for a shape with an anchor
     * away from the origin even when its offset and size are unchanged. Off unless turned on.
     */
    public static boolean offsetCheckEnabled;
}
