/*
 * Holds the settings of a multi-stop gradient: a bounds rectangle, two or more colors, one
 * relative weight per gap between neighbouring colors, a cycle method and a color space. The
 * constructor checks that colors and weights fit together, then passes each value through its
 * setter, which normalizes it before storing. The getters hand back the stored values and arrays
 * as they are.
 */
package emo.chart.palette;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import unnamed.Bounds;
import unnamed.ColorModel;
import unnamed.Paint2;
import unnamed.PaintContext;
import unnamed.RenderingHints;

public final class GradientPaint implements Paint2{

    private int cycleMethod;

    private Rectangle bounds;

    private float[] fractions;

    private Color[] colors;

    private int transparency;

    private int colorSpace;

    private boolean useAlpha;

    private boolean cyclic;

    public GradientPaint(int colorSpace, int cycleMethod, Rectangle bounds,
                         float[] fractions, Color[] colors) {
        this(colorSpace, cycleMethod, bounds, fractions, colors, false, false);
    }

    public GradientPaint(int colorSpace, int cycleMethod, Rectangle bounds,
                         float[] fractions, Color[] colors, boolean useAlpha, boolean cyclic) {
        // Each gap between two neighbouring colors needs exactly one weight, so 3 colors need 2
        // fractions. Fewer than two colors is rejected even when the lengths match.
        if (fractions == null || colors == null || fractions.length != colors.length - 1 || colors.length < 2) {
            throw new IllegalArgumentException();
        }

        setBounds(bounds);
        this.colorSpace = colorSpace;
        setCycleMethod(cycleMethod);
        setFractions(fractions);
        setColors(colors);
        this.useAlpha = useAlpha;
        this.cyclic = cyclic;
    }


    /**
     * Any value outside 0..3 falls back to 0, so the stored cycle method is always in that range.
     */
    public void setCycleMethod(int cycleMethod) {
        if (cycleMethod < 0 || cycleMethod > 3) {
            this.cycleMethod = 0;
        } else {
            this.cycleMethod = cycleMethod;
        }

    }

    public void setBounds(Rectangle bounds) {
        // A missing or zero-sized rectangle is replaced by a 50x50 box at the origin.
        if (null == bounds || bounds.width == 0 || bounds.height == 0) {
            bounds = new Rectangle(0, 0, 50, 50);
        }

        // The caller's rectangle itself is stored, and the sign flips below change it in place.
        this.bounds = bounds;
        // A negative width moves x to the left edge, so x=10 and width=-4 become x=6 and width=4.
        // Height is handled the same way below.
        if (bounds.width < 0) {
            bounds.x += bounds.width;
            bounds.width = -bounds.width;
        }

        if (bounds.height < 0) {
            bounds.y += bounds.height;
            bounds.height = -bounds.height;
        }

    }


    public void setFractions(float[] fractions) {
        // Works on a copy, so the caller's array keeps its original values.
        float[] temp = new float[fractions.length];
        System.arraycopy(fractions, 0, temp, 0, fractions.length);
        float sum = 0.0F;

        int i;
        for (i = 0; i < temp.length; ++i) {
            // Only negative entries are rejected. Zero entries pass this check.
            if (temp[i] < 0.0F) {
                throw new IllegalArgumentException("Cannot use negative or null interval: " + temp[i]);
            }

            sum += temp[i];
        }

        for (i = 0; i < temp.length; ++i) {
            // Dividing by the total makes the weights sum to 1, so {1, 3} is stored as {0.25,
            // 0.75}.
            temp[i] = temp[i] / sum;
        }

        this.fractions = temp;
    }


    public void setColors(Color[] colors) {
        // The array is copied but the Color objects are shared. Transparency is set back to 1 each
        // time the colors change.
        this.colors = new Color[colors.length];
        System.arraycopy(colors, 0, this.colors, 0, colors.length);
        this.transparency = 1;
    }

    public Color[] getColors() {
        return this.colors;
    }

    public float[] getFractions() {
        return this.fractions;
    }

    public int getCycleMethod() {
        return this.cycleMethod;
    }


    @Override
    public PaintContext createContext(ColorModel colorModel, Rectangle deviceBounds, Bounds userBounds, AffineTransform xform, RenderingHints hints) {
        return null;
    }


    public int getColorSpace() {
        return this.colorSpace;
    }


    public Rectangle getBounds() {
        return this.bounds;
    }


    public int getTransparency() {
        return this.transparency;
    }
}
