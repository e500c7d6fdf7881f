package emo.common.view;

import unnamed.StrokeStyle;

/**
 * Strokes of the marks a text view draws over its content (ParaLayout: the open mark and the
 * section mark solid, the close mark dashed).
 */
public final class ViewConstants {

    /** A plain 1 px line. */
    public static final StrokeStyle solidStroke = new StrokeStyle(1.0F);

    /**
     * A 1 px dashed line. The mark's own dash pattern is given nowhere; this is the project's thin
     * dash (AbstractSlideView.thinDashedStroke: 2 on, 2 off).
     */
    public static final StrokeStyle dashedStroke = new StrokeStyle(1.0F, 0, 0, 10.0F, new float[] { 2.0F, 2.0F }, 0.0F);

    private ViewConstants() {
    }
}
