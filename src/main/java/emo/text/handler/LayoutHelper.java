/*
 * Abstract base whose subclasses turn x/y coordinates and offsets into long positions and
 * Rectangles, and return an OffsetView from getSelection and a DocumentListener from getCaret.
 */
package emo.text.handler;

import android.view.View;

import com.android.java.awt.Dimension;
import com.android.java.awt.Rectangle;

import emo.wp.layout.OffsetView;

import unnamed.Point2D;

public abstract class LayoutHelper {
    public abstract long computeRange(float x, float y, boolean[] e, boolean f);

    public abstract long computeRangeAt(long l, float x, float y, boolean[] e, boolean h);

    public abstract long computeRangeFull(long l, boolean b, boolean[] e, byte mode, float x, float y, boolean flag, Point2D.Point2 h, boolean i);

    /**
     * The only method with a body: it returns null for any view unless a subclass overrides it.
     */
    public Dimension getDimension(View view) {
        return null;
    }

    public abstract Rectangle getRectangle(long l, boolean f);

    public abstract Rectangle getRectangleFor(long l, boolean f, Point2D.Point2 e);

    public abstract OffsetView getSelection();

    public abstract void setActive(boolean enable);

    public abstract DocumentListener getCaret();
}
