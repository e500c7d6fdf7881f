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
    void reset();

    void setColor(Color forecolor);

    /**
     * start and length are document offsets; r and run give the area and the text run being
     * painted.
     */
    void paintRange(Graphics g, long start, long length, FloatRectangle r, TextRun run, float i, float y, float rowHeight);

    void setVisible(boolean visible);

    void paintSpan(boolean group, long start, long count, boolean paint, boolean moveBorder);

    void paintFields(boolean visible, FloatRectangle[] box, int type);

    void paintOffsets(long[] o);

    boolean hitTest(float dx, float dy, boolean dnd);

    void clear();

    void setBold(boolean b);

    void paintSelection(long[] o);

    void flushPaint();

    void setItalic(boolean b);

    void invalidate();

    void setUnderline(boolean b);

    long[] getOffsets();

    int getLineCount();

    void begin();

    void end();

    void clearSelection();
}
