package emo.text.font;

import unnamed.StrokeStyle;

/**
 * The strokes the text decorations (underlines, strike-through, borders) are drawn with: a line of
 * the given width, solid, or dashed with the pattern the decoration computes from its line style
 * and width (on and off lengths in pixels).
 */
final class StrokeFactory {

    private StrokeFactory() {
    }

    /**
     * @param style the decoration's line style code (its dash pattern comes as dash)
     * @param width the line width in pixels
     * @param dash  on/off lengths, or null for a solid line
     */
    static StrokeStyle createStroke(int style, float width, float[] dash) {
        if (dash == null) {
            return new StrokeStyle(width);
        }
        return new StrokeStyle(width, StrokeStyle.CAP_BUTT, StrokeStyle.JOIN_MITER, 10.0f, dash, 0.0f);
    }
}
