/*
 * Holds one element's record: long edge coordinates, a layer value, a BitReader style source,
 * lists of spacings, axis range tables, transforms and texts, and a Rectangle bounds. The no-arg
 * constructor gives a zero rectangle, layer -1 and no style reader. recycle clears and nulls every
 * list, closes the style reader and drops bounds, so the object must not be used afterwards.
 */
package emo.shape2;

import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;
import emo.codec.util.BitReader;

import java.util.ArrayList;
import java.util.List;

public class ElementData {
    boolean selected;
    long left;
    long top;
    long right;
    long bottom;
    long layer;

    BitReader style;

    List<Spacing> segments;
    List<AxisRangeTable> points;
    List<AffineTransform> transforms;

    List<String> texts;

    Rectangle bounds;

    public ElementData() {
        this(0L, 0L, 0L, 0L, -1L, null);
    }

    public ElementData(long left, long top, long right, long bottom, long layer, BitReader style) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.layer = layer;
        this.style = style;

        // Every list starts empty rather than null, so callers can add to it without null checks
        // until recycle.
        segments = new ArrayList<>();
        points = new ArrayList<>();
        transforms = new ArrayList<>();
        texts = new ArrayList<>();
        bounds = new Rectangle();
    }

    public void recycle() {
        if(bounds != null)
            bounds = null;
        if (segments != null) {
            segments.clear();
            segments = null;
        }
        if (points != null) {
            points.clear();
            points = null;
        }
        if (transforms != null) {
            transforms.clear();
            transforms = null;
        }
        if (style != null) {
            // The style reader is closed here, so any other holder of the same reader loses it
            // too.
            style.close();
            style = null;
        }
        if (texts != null) {
            texts.clear();
            texts = null;
        }
    }
}
