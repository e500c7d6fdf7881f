/*
 * A named group of path segments that FormulaEvaluator builds and that stay cached until the group
 * is marked dirty. updateSegments rebuilds the segments from the name and the shape's bounds and
 * scale, applies the shade modes parsed by parseColorModes, and lets the shape transform them.
 * buildPath joins their paths into one reused builder.
 */
package emo.shape;

import com.android.java.awt.geom.AffineTransform;

import app.text.warp.GeometryUtil;

import unnamed.PathBuilder;

public class PathGroup implements Cloneable {
    String name;
    ShapeStyle[] segments;
    int[] colorModes;
    PathBuilder pathCache;
    boolean dirty = true;

    /**
     * Shade modes are applied by position. Segments beyond the end of colorModes keep their
     * shadeMode.
     */
    private void setSegments(ShapeStyle[] segs) {
        int i;
        this.segments = segs;
        if (this.segments != null) {
            int count = this.segments.length;
            int modeCount = this.colorModes != null ? this.colorModes.length : 0;
            for (i = 0; i < count; ++i) {
                if (i >= modeCount) break;
                this.segments[i].shadeMode = this.colorModes[i];
            }
        }
    }

    PathBuilder buildPath() {
        int i;
        if (this.pathCache == null) {
            this.pathCache = new PathBuilder();
        } else {
            this.pathCache.reset();
        }
        // Requires segments to be set, normally by a prior updateSegments.
        int n = this.segments.length;
        for (i = 0; i < n; ++i) {
            this.pathCache.append(this.segments[i].getPath(), false);
        }
        return this.pathCache;
    }

    void transformSegments(AffineTransform at) {
        if (this.segments != null) {
            for (int i = this.segments.length - 1; i >= 0; --i) {
                this.segments[i].path.transform(at);
            }
        }
    }

    void setName(String name) {
        this.name = name;
    }

    ShapeStyle[] getSegments(BaseShape obj) {
        this.updateSegments(obj);
        return this.segments;
    }

    void reset() {
        this.segments = null;
        this.name = null;
        this.colorModes = null;
        if (this.pathCache != null) {
            this.pathCache.reset();
            this.pathCache = null;
        }
    }

    void updateSegments(BaseShape obj) {
        if (this.dirty) {
            // Passes the current segments array along with the shape's left, top, scale and
            // closed-path state.
            this.setSegments(FormulaEvaluator.getInstance().buildSegments(obj, this.name, obj.getLeft(), obj.getTop(), obj.scaleX, obj.scaleY, obj.isClosedPath(), this.segments));
            obj.transformSegments(this.segments);
            this.dirty = false;
        }
    }

    /**
     * For each ';'-separated part: lighten with value 153 gives 1, any other lighten 2, darken
     * with 153 gives 3, any other darken 4. Anything else keeps the default 0, and a parse
     * exception sets 0. The parse start offsets 7 and 6 are the lengths of "lighten" and "darken".
     */
    void parseColorModes(String spec) {
        String[] parts = GeometryUtil.split(spec, ';');
        int partCount = parts.length;
        this.colorModes = new int[partCount];
        for (int index = 0; index < partCount; ++index) {
            try {
                if (parts[index].startsWith("lighten")) {
                    if (FormulaEvaluator.parseValue(parts[index], 7, -1) == 153) {
                        this.colorModes[index] = 1;
                        continue;
                    }
                    this.colorModes[index] = 2;
                    continue;
                }
                if (parts[index].startsWith("darken")) {
                    if (FormulaEvaluator.parseValue(parts[index], 6, -1) == 153) {
                        this.colorModes[index] = 3;
                        continue;
                    }
                    this.colorModes[index] = 4;
                    continue;
                }
            }
            catch (Exception e) {
                this.colorModes[index] = 0;
            }
        }
    }

    /**
     * Drops segments and the path cache and marks the copy dirty, so it rebuilds on its first
     * updateSegments. colorModes and name stay shared.
     */
    @Override
    public Object clone() {
        PathGroup copy;
        try {
            copy = (PathGroup)super.clone();
            copy.segments = null;
            copy.pathCache = null;
            copy.dirty = true;
        }
        catch (CloneNotSupportedException e) {
            copy = null;
        }
        return copy;
    }
}
