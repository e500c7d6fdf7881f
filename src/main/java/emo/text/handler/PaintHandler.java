package emo.text.handler;

import com.android.java.awt.Color;

import emo.text.layout.FloatRectangle;
import emo.text.layout.TextRun;

import unnamed.Graphics;

/**
 * Painting callbacks for text. Ranges are long document offsets, while screen positions and sizes
 * are floats.
 */
public interface PaintHandler {
    void initialize();

    void setHighlightColor(Color forecolor);

    /**
     * start and length are document offsets; r and run give the area and the text run being
     * painted.
     */
    void paintSelection(Graphics g, long start, long length, FloatRectangle r, TextRun run, float i, float y, float rowHeight);

    void setEnabled(boolean visible);

    void select(boolean group, long start, long count, boolean paint, boolean moveBorder);

    void setSelectionRects(boolean visible, FloatRectangle[] box, int type);

    void setSelectionRanges(long[] o);

    boolean hitTestHandles(float dx, float dy, boolean dnd);

    void release();

    void setBlinkEnabled(boolean b);

    void replaceSelectionRanges(long[] o);

    void flushPaint();

    void setInlineMode(boolean b);

    void deselect();

    void setHidden(boolean b);

    long[] getOffsets();

    int selectionLevel();

    void resetPending();

    void dispose();

    void clearSelection();

    /**
     * Holds the painting of the selection (true) until the next selection is made (WPCaret holds
     * it while it drops a table selection level and repaints the view).
     */
    void setSuspendPaint(boolean suspend);
}
