package unnamed;

import android.graphics.Paint;
import android.graphics.Path;

import java.util.Arrays;

/**
 * A pen: line width, end cap (0 butt, 1 round, 2 square), line join (0 miter, 1 round, 2 bevel),
 * miter limit and an optional dash pattern starting at a dash phase.
 */
public class StrokeStyle implements Stroke {

    public static final int JOIN_MITER = 0;
    public static final int JOIN_ROUND = 1;
    public static final int JOIN_BEVEL = 2;
    public static final int CAP_BUTT = 0;
    public static final int CAP_ROUND = 1;
    public static final int CAP_SQUARE = 2;

    private final float width;
    private final int cap;
    private final int join;
    private final float miterlimit;
    private final float[] dash;
    private final float dashPhase;

    public StrokeStyle() {
        this(1.0f, CAP_SQUARE, JOIN_MITER, 10.0f, null, 0.0f);
    }

    public StrokeStyle(float width) {
        this(width, CAP_SQUARE, JOIN_MITER, 10.0f, null, 0.0f);
    }

    public StrokeStyle(float width, int cap, int join) {
        this(width, cap, join, 10.0f, null, 0.0f);
    }

    public StrokeStyle(float width, int cap, int join, float miterlimit) {
        this(width, cap, join, miterlimit, null, 0.0f);
    }

    public StrokeStyle(float width, int cap, int join, float miterlimit, float[] dash, float dashPhase) {
        if (width < 0.0f) {
            throw new IllegalArgumentException("negative width");
        }
        if (cap != CAP_BUTT && cap != CAP_ROUND && cap != CAP_SQUARE) {
            throw new IllegalArgumentException("illegal end cap value");
        }
        if (join == JOIN_MITER) {
            if (miterlimit < 1.0f) {
                throw new IllegalArgumentException("miter limit < 1");
            }
        } else if (join != JOIN_ROUND && join != JOIN_BEVEL) {
            throw new IllegalArgumentException("illegal line join value");
        }
        this.width = width;
        this.cap = cap;
        this.join = join;
        this.miterlimit = miterlimit;
        this.dash = dash != null ? dash.clone() : null;
        this.dashPhase = dashPhase;
    }

    public float getLineWidth() {
        return width;
    }

    public float getWidth() {
        return width;
    }

    public int getEndCap() {
        return cap;
    }

    public int getCap() {
        return cap;
    }

    public int getLineJoin() {
        return join;
    }

    public int getJoin() {
        return join;
    }

    public float getMiterLimit() {
        return miterlimit;
    }

    public float[] getDashArray() {
        return dash != null ? dash.clone() : null;
    }

    public float getDashPhase() {
        return dashPhase;
    }

    /** Sets the Android paint to draw with this pen. */
    public void applyTo(Paint paint) {
        paint.setStrokeWidth(width);
        paint.setStrokeCap(cap == CAP_ROUND ? Paint.Cap.ROUND : cap == CAP_SQUARE ? Paint.Cap.SQUARE : Paint.Cap.BUTT);
        paint.setStrokeJoin(join == JOIN_ROUND ? Paint.Join.ROUND : join == JOIN_BEVEL ? Paint.Join.BEVEL : Paint.Join.MITER);
        paint.setStrokeMiter(miterlimit);
        boolean usable = dash != null && dash.length >= 2;
        if (usable) {
            float sum = 0;
            for (float d : dash) {
                sum += d;
            }
            usable = sum > 0;
        }
        if (usable) {
            float[] intervals = dash.length % 2 == 0 ? dash : Arrays.copyOf(dash, dash.length * 2);
            if (intervals != dash) {
                System.arraycopy(dash, 0, intervals, dash.length, dash.length);
            }
            paint.setPathEffect(new android.graphics.DashPathEffect(intervals, dashPhase));
        } else {
            paint.setPathEffect(null);
        }
    }

    @Override
    public Shape2 createStrokedShape(Shape2 s) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        applyTo(paint);
        Path out = new Path();
        paint.getFillPath(AndroidPaths.toPath(s), out);
        return AndroidPaths.fromPath(out);
    }

    @Override
    public int hashCode() {
        int hash = Float.floatToIntBits(width);
        hash = hash * 31 + join;
        hash = hash * 31 + cap;
        hash = hash * 31 + Float.floatToIntBits(miterlimit);
        if (dash != null) {
            hash = hash * 31 + Float.floatToIntBits(dashPhase);
            hash = hash * 31 + Arrays.hashCode(dash);
        }
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof StrokeStyle)) {
            return false;
        }
        StrokeStyle bs = (StrokeStyle) obj;
        return width == bs.width && join == bs.join && cap == bs.cap && miterlimit == bs.miterlimit
                && Arrays.equals(dash, bs.dash) && (dash == null || dashPhase == bs.dashPhase);
    }
}
