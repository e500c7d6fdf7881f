/*
 * Builds and caches stroke styles for line dash patterns, and builds arrowhead outlines for line
 * ends. getStroke fills the shared reusable key to look up the static cache and stores a new key
 * only on a miss. createHead picks the head length and width from the line width and a size
 * variant, then calls buildHead. buildHead draws the head with its tip at the origin, moves it to
 * the end point and rotates it into place. headLength reports how far a head reaches back along
 * the line for the same type codes.
 */
package drawing.style;

import com.android.java.awt.geom.AffineTransform;

import emo.text.font.TextFontCache;

import java.util.Hashtable;

import unnamed.Shape2;
import unnamed.StrokeStyle;
import unnamed.RectangleShape;
import unnamed.PathBuilder;

public class ArrowShapes {
    /**
     * Keyed by type, normalized line width, join and cap; on each miss the table is replaced with
     * whatever TextFontCache.trimCache returns before the new entry goes in.
     */
    public static Hashtable<ArrowKey, StrokeStyle> cache;
    // Reused lookup key so that cache hits allocate nothing.
    private static ArrowKey sharedKey;

    public static double headLength(int type, int variant, float lineWidth) {
        return headLength(type, variant, lineWidth, false);
    }

    /**
     * Type 0 gives 0, and so do types 4 and 5 unless inLine is true. Type 2 gives two thirds of
     * the line width. Types 1 to 5 take a base length from the variant's column (6, 9 or 14 below
     * width 3, else 2, 3 or 5 widths), then scale it by type. Example: type 3, variant 1, width 4
     * gives base 12, so the result is 8.
     */
    public static double headLength(int type, int variant, float lineWidth, boolean inLine) {
        double headLen;
        if (type != 0 && (inLine || type != 4 && type != 5)) {
            if (type == 2) {
                headLen = (double)(lineWidth * 2.0F / 3.0F);
            } else if (type >= 1 && type <= 5) {
                // The threshold is strict, so a width of exactly 3 already scales with the width.
                boolean smallWidth = lineWidth < 3.0F;
                float headLen_f;
                switch(variant) {
                    case 0:
                        headLen_f = smallWidth ? 6.0F : lineWidth * 2.0F;
                        break;
                    case 1:
                        headLen_f = smallWidth ? 9.0F : lineWidth * 3.0F;
                        break;
                    case 2:
                        headLen_f = smallWidth ? 14.0F : lineWidth * 5.0F;
                        break;
                    case 3:
                        headLen_f = smallWidth ? 6.0F : lineWidth * 2.0F;
                        break;
                    case 4:
                        headLen_f = smallWidth ? 9.0F : lineWidth * 3.0F;
                        break;
                    case 5:
                        headLen_f = smallWidth ? 14.0F : lineWidth * 5.0F;
                        break;
                    case 6:
                        headLen_f = smallWidth ? 6.0F : lineWidth * 2.0F;
                        break;
                    case 7:
                        headLen_f = smallWidth ? 9.0F : lineWidth * 3.0F;
                        break;
                    case 8:
                        headLen_f = smallWidth ? 14.0F : lineWidth * 5.0F;
                        break;
                    // An unknown variant leaves a base of 0, so type 1 then returns -1.
                    default:
                        headLen_f = 0.0F;
                }

                // Type 1 subtracts one unit, type 3 keeps two thirds, and types 4 and 5 (reached
                // only when inLine) keep half. Example: type 1, variant 0, width 2 gives 6 - 1 =
                // 5.
                if (type == 1) {
                    headLen = (double)(headLen_f - 1.0F);
                } else if (type == 3) {
                    headLen = (double)(headLen_f * 2.0F / 3.0F);
                } else {
                    headLen = (double)(headLen_f / 2.0F);
                }
            } else {
                headLen = 0.0;
            }
        } else {
            headLen = 0.0;
        }

        return headLen;
    }

    public static StrokeStyle getStroke(int type, float lineWidth) {
        return getStroke(type, lineWidth, 0);
    }

    public static StrokeStyle getStroke(int type, float lineWidth, int join) {
        return getStroke(type, lineWidth, join, 0);
    }

    /**
     * Type 0 is a solid line. Types 1 to 7 are dash patterns measured in thirds of the line width,
     * so they scale with thickness. Any other type falls back to solid.
     */
    public static StrokeStyle getStroke(int type, float lineWidth, int join, int cap) {
        StrokeStyle stroke = null;
        // A zero or negative width is treated as 1 both for the key and for the built stroke.
        if (lineWidth <= 0.0F) {
            lineWidth = 1.0F;
        }

        // The key is filled before lookup, so its initial field values never matter.
        sharedKey.set(type, lineWidth, join, cap);
        stroke = (StrokeStyle)cache.get(sharedKey);
        if (stroke == null) {
            cache = TextFontCache.trimCache(cache);
            // Example: width 3 gives unit 1, so type 2 dashes 3 on and 3 off, and type 4 repeats
            // 12, 9, 3, 9.
            float unit = lineWidth / 3.0F;
            float[] paint;
            float[] dash;
            switch(type) {
                case 0:
                    stroke = new StrokeStyle(lineWidth, cap, join);
                    break;
                case 1:
                    // Only the gap scales here, and this type passes 1 for cap instead of the
                    // caller's cap value.
                    paint = new float[]{1.0F, 6.0F * unit};
                    stroke = new StrokeStyle(lineWidth, 1, join, 10.0F, paint, 0.0F);
                    break;
                case 2:
                    dash = new float[]{3.0F * unit, 3.0F * unit};
                    stroke = new StrokeStyle(lineWidth, cap, join, 10.0F, dash, 0.0F);
                    break;
                case 3:
                    paint = new float[]{12.0F * unit, 9.0F * unit};
                    stroke = new StrokeStyle(lineWidth, cap, join, 10.0F, paint, 0.0F);
                    break;
                case 4:
                    dash = new float[]{12.0F * unit, 9.0F * unit, 3.0F * unit, 9.0F * unit};
                    stroke = new StrokeStyle(lineWidth, cap, join, 10.0F, dash, 0.0F);
                    break;
                case 5:
                    paint = new float[]{24.0F * unit, 9.0F * unit};
                    stroke = new StrokeStyle(lineWidth, cap, join, 10.0F, paint, 0.0F);
                    break;
                case 6:
                    dash = new float[]{24.0F * unit, 9.0F * unit, 3.0F * unit, 9.0F * unit};
                    stroke = new StrokeStyle(lineWidth, cap, join, 10.0F, dash, 0.0F);
                    break;
                case 7:
                    dash = new float[]{24.0F * unit, 9.0F * unit, 3.0F * unit, 9.0F * unit, 3.0F * unit, 9.0F * unit};
                    stroke = new StrokeStyle(lineWidth, cap, join, 10.0F, dash, 0.0F);
                    break;
                default:
                    stroke = new StrokeStyle(lineWidth, cap, join);
            }

            // A fresh key is stored because sharedKey is overwritten on every call. Storing it
            // would let a later set() change a key that is already in the table.
            ArrowKey key = new ArrowKey(type, lineWidth, join, cap);
            cache.put(key, stroke);
        }

        return (StrokeStyle)stroke;
    }

    /**
     * The shape is built with the tip at (0,0) and its body toward negative x. It is translated to
     * (x,y) and then rotated by angle degrees about (x,y), so the tip ends at (x,y). Types outside
     * 1 to 5 return null.
     */
    private static Shape2 buildHead(int arrowType, float lineWidth, float headLen, float headWidth, float x, float y, float angle) {
        Shape2 headShape = null;
        Shape2 pathShape = null;
        AffineTransform transform = AffineTransform.getRotateInstance(angle * Math.PI / 180.0, (double)x, (double)y);
        PathBuilder path;
        switch(arrowType) {
            case 1:
                path = new PathBuilder();
                path.moveTo(0.0F, 0.0F);
                // Closed triangle: the tip, then the two back corners headLen behind and headWidth
                // apart.
                path.lineTo(-headLen, -headWidth / 2.0F);
                path.lineTo(-headLen, headWidth / 2.0F);
                path.closePath();
                pathShape = AffineTransform.getTranslateInstance((double)x, (double)y).createTransformedShape(path);
                headShape = transform.createTransformedShape((Shape2)pathShape);
                break;
            case 2:
                // The open V is pulled in by one line width in both length and width before it is
                // stroked at lineWidth.
                float insetLen = headLen - lineWidth;
                float insetWidth = headWidth - lineWidth;
                StrokeStyle stroke = new StrokeStyle(lineWidth, 1, 0);
                PathBuilder pathBuilder = new PathBuilder();
                pathBuilder.moveTo(-insetLen, -insetWidth / 2.0F);
                pathBuilder.lineTo(0.0F, 0.0F);
                pathBuilder.lineTo(-insetLen, insetWidth / 2.0F);
                // The stroked outline of the V is used as the head shape, not the V path itself.
                path = (PathBuilder)stroke.createStrokedShape(pathBuilder);
                pathShape = AffineTransform.getTranslateInstance((double)x, (double)y).createTransformedShape(path);
                headShape = transform.createTransformedShape(pathShape);
                break;
            case 3:
                path = new PathBuilder();
                path.moveTo(0.0F, 0.0F);
                path.lineTo(-headLen, -headWidth / 2.0F);
                // The back edge is notched inward to two thirds of headLen, giving a swept-back
                // head.
                path.lineTo(-headLen * 2.0F / 3.0F, 0.0F);
                path.lineTo(-headLen, headWidth / 2.0F);
                path.closePath();
                pathShape = AffineTransform.getTranslateInstance((double)x, (double)y).createTransformedShape(path);
                headShape = transform.createTransformedShape((Shape2)pathShape);
                break;
            case 4:
                path = new PathBuilder();
                path.moveTo(0.0F, 0.0F);
                // Diamond: the side points sit at half the length and the rear point at full
                // length, so its centre is headLen/2 behind the tip.
                path.lineTo(-headLen / 2.0F, -headWidth / 2.0F);
                path.lineTo(-headLen, 0.0F);
                path.lineTo(-headLen / 2.0F, headWidth / 2.0F);
                path.closePath();
                pathShape = AffineTransform.getTranslateInstance((double)x, (double)y).createTransformedShape(path);
                headShape = transform.createTransformedShape((Shape2)pathShape);
                break;
            case 5:
                // The ellipse's bounding box runs from -headLen to 0 along the line, so its right
                // edge touches the point.
                RectangleShape.Ellipse oval = new RectangleShape.Ellipse(-headLen, -headWidth / 2.0F, headLen, headWidth);
                pathShape = AffineTransform.getTranslateInstance((double)x, (double)y).createTransformedShape(oval);
                headShape = transform.createTransformedShape((Shape2)pathShape);
        }

        return (Shape2)headShape;
    }

    /**
     * Type 2 is sized by buildWideHead. Types 1, 3, 4 and 5 are sized by buildNarrowHead. Type 0
     * and any other value give null. sign is passed on as the rotation angle in degrees.
     */
    public static Shape2 createHead(int type, int variant, float lineWidth, float x, float y, int sign) {
        Shape2 head = null;
        if (type != 0) {
            if (type == 2) {
                head = buildWideHead(type, variant, lineWidth, x, y, sign);
            } else if (type >= 1 && type <= 5) {
                head = buildNarrowHead(type, variant, lineWidth, x, y, sign);
            }
        }

        return (Shape2)head;
    }

    private static Shape2 buildWideHead(int type, int variant, float lineWidth, float x, float y, int sign) {
        float headLen = 0.0F;
        float headWidth = 0.0F;
        // Widths up to 1 use fixed sizes and larger widths scale with the width. An unknown
        // variant leaves both sizes at 0.
        boolean isSmall = lineWidth <= 1.0F;
        switch (variant) {
            case 0:
                headLen = isSmall ? 4.0F : lineWidth * 3.5F;
                headWidth = isSmall ? 5.0F : lineWidth * 3.5F;
                break;
            case 1:
                headLen = isSmall ? 7.0F : lineWidth * 5.0F;
                headWidth = isSmall ? 5.0F : lineWidth * 3.5F;
                break;
            case 2:
                headLen = isSmall ? 9.0F : lineWidth * 7.0F;
                headWidth = isSmall ? 5.0F : lineWidth * 3.5F;
                break;
            case 3:
                headLen = isSmall ? 4.0F : lineWidth * 3.25F;
                headWidth = isSmall ? 6.0F : lineWidth * 4.5F;
                break;
            case 4:
                headLen = isSmall ? 6.0F : lineWidth * 4.5F;
                headWidth = isSmall ? 6.0F : lineWidth * 4.5F;
                break;
            case 5:
                headLen = isSmall ? 9.0F : lineWidth * 6.4F;
                headWidth = isSmall ? 6.0F : lineWidth * 4.5F;
                break;
            case 6:
                headLen = isSmall ? 4.0F : lineWidth * 3.2F;
                headWidth = isSmall ? 8.0F : lineWidth * 6.0F;
                break;
            case 7:
                headLen = isSmall ? 6.0F : lineWidth * 4.3F;
                headWidth = isSmall ? 8.0F : lineWidth * 6.0F;
                break;
            case 8:
                headLen = isSmall ? 9.0F : lineWidth * 6.0F;
                headWidth = isSmall ? 9.0F : lineWidth * 6.0F;
        }

        // Widths strictly between 1 and 3 get 2 added to both scaled sizes. Example: variant 4
        // with width 2 gives 9 by 9, which becomes 11 by 11.
        if (lineWidth > 1.0F && lineWidth < 3.0F) {
            headLen += 2.0F;
            headWidth += 2.0F;
        }

        return (Shape2)buildHead(type, lineWidth, headLen, headWidth, x, y, (float)sign);
    }

    private static Shape2 buildNarrowHead(int type, int variant, float lineWidth, float x, float y, int sign) {
        float headLen = 0.0F;
        float headWidth = 0.0F;
        // This threshold is inclusive, so width 3 still takes the fixed sizes. Example: variant 2
        // gives 14 long and 6 wide.
        boolean isSmall = lineWidth <= 3.0F;
        switch (variant) {
            case 0:
                headLen = isSmall ? 6.0F : lineWidth * 2.0F;
                headWidth = isSmall ? 6.0F : lineWidth * 2.0F;
                break;
            case 1:
                headLen = isSmall ? 9.0F : lineWidth * 3.0F;
                headWidth = isSmall ? 6.0F : lineWidth * 2.0F + 1.0F;
                break;
            case 2:
                headLen = isSmall ? 14.0F : lineWidth * 5.0F;
                headWidth = isSmall ? 6.0F : lineWidth * 2.0F + 1.0F;
                break;
            case 3:
                headLen = isSmall ? 6.0F : lineWidth * 2.0F;
                headWidth = isSmall ? 9.0F : lineWidth * 3.0F;
                break;
            case 4:
                headLen = isSmall ? 9.0F : lineWidth * 3.0F;
                headWidth = isSmall ? 9.0F : lineWidth * 3.0F;
                break;
            case 5:
                headLen = isSmall ? 14.0F : lineWidth * 5.0F;
                headWidth = isSmall ? 9.0F : lineWidth * 3.0F + 1.0F;
                break;
            case 6:
                headLen = isSmall ? 6.0F : lineWidth * 2.0F;
                headWidth = isSmall ? 13.0F : lineWidth * 5.0F;
                break;
            case 7:
                headLen = isSmall ? 9.0F : lineWidth * 3.0F;
                headWidth = isSmall ? 14.0F : lineWidth * 5.0F;
                break;
            case 8:
                headLen = isSmall ? 14.0F : lineWidth * 5.0F;
                headWidth = isSmall ? 14.0F : lineWidth * 5.0F;
        }

        // Diamond and oval heads extend headLen behind their reference point. Moving the point
        // half a length forward along the sign angle centres them on the original end. Example:
        // sign 0 and headLen 14 shift x by +7.
        if (type == 4 || type == 5) {
            x = (float)((double)x + (double)headLen * Math.cos((double)sign * Math.PI / 180.0) / 2.0);
            y = (float)((double)y + (double)headLen * Math.sin((double)sign * Math.PI / 180.0) / 2.0);
        }

        return (Shape2)buildHead(type, lineWidth, headLen, headWidth, x, y, (float)sign);
    }

    static {
        cache = new Hashtable();
        sharedKey = new ArrowKey(0, 1.0F, 2, 0);
    }

    /**
     * Holds type, width, join and cap, in that order, under the field names kind, size, variant
     * and flags. set() lets one instance be refilled for lookups.
     */
    static class ArrowKey {
        private int kind;
        private float size;
        private int variant;
        private int flags;

        public ArrowKey(int kind, float size, int variant, int flags) {
            this.kind = kind;
            this.size = size;
            this.variant = variant;
            this.flags = flags;
        }

        public void set(int kind, float size, int variant, int flags) {
            this.kind = kind;
            this.size = size;
            this.variant = variant;
            this.flags = flags;
        }

        @Override
        public boolean equals(Object obj) {
            boolean flag = true;
            if (obj != this) {
                if (obj instanceof ArrowKey) {
                    ArrowKey key = (ArrowKey)obj;
                    // Width is compared exactly, so widths differing by any float amount are
                    // different keys.
                    return key.kind == this.kind && key.size == this.size && key.variant == this.variant && key.flags == this.flags;
                } else {
                    flag = false;
                    return flag;
                }
            } else {
                flag = true;
                return flag;
            }
        }

        @Override
        public int hashCode() {
            // Multiplication binds before XOR. Width is scaled by 1000 and truncated, so widths
            // less than 0.001 apart share a hash bucket while equals still tells them apart.
            // Example: kind 2, size 1.5, variant 0, flags 0 gives 2000 ^ 1500 = 524.
            return this.kind * 1000 ^ (int)(this.size * 1000.0F) ^ this.variant * 1000 ^ this.flags * 1000;
        }
    }
}
