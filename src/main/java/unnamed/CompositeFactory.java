package unnamed;

import android.graphics.PorterDuff;

/**
 * The Porter-Duff compositing rules by number (1 CLEAR, 2 SRC, 3 SRC_OVER, 4 DST_OVER, 5 SRC_IN,
 * 6 DST_IN, 7 SRC_OUT, 8 DST_OUT, 9 DST, 10 SRC_ATOP, 11 DST_ATOP, 12 XOR) with an extra alpha.
 */
public final class CompositeFactory implements Composite {

    public static final int CLEAR = 1;
    public static final int SRC = 2;
    public static final int SRC_OVER = 3;

    /** The composite a Graphics starts with: source over, opaque. */
    public static final CompositeFactory DEFAULT = new CompositeFactory(SRC_OVER, 1.0f);

    private final int rule;
    private final float alpha;

    private CompositeFactory(int rule, float alpha) {
        if (rule < 1 || rule > 12) {
            throw new IllegalArgumentException("unknown composite rule");
        }
        if (alpha < 0.0f || alpha > 1.0f) {
            throw new IllegalArgumentException("alpha value out of range");
        }
        this.rule = rule;
        this.alpha = alpha;
    }

    public static CompositeFactory createComposite(int rule) {
        return new CompositeFactory(rule, 1.0f);
    }

    public static CompositeFactory createComposite(int rule, float alpha) {
        return new CompositeFactory(rule, alpha);
    }

    /** The same as {@link #createComposite(int, float)}. */
    public static CompositeFactory create(int rule, float alpha) {
        return createComposite(rule, alpha);
    }

    /** The same as {@link #createComposite(int, float)}. */
    public static CompositeFactory alphaComposite(int rule, float alpha) {
        return createComposite(rule, alpha);
    }

    public int getRule() {
        return rule;
    }

    public float getAlpha() {
        return alpha;
    }

    /** The Android transfer mode doing the same. */
    public PorterDuff.Mode getMode() {
        switch (rule) {
            case 1: return PorterDuff.Mode.CLEAR;
            case 2: return PorterDuff.Mode.SRC;
            case 4: return PorterDuff.Mode.DST_OVER;
            case 5: return PorterDuff.Mode.SRC_IN;
            case 6: return PorterDuff.Mode.DST_IN;
            case 7: return PorterDuff.Mode.SRC_OUT;
            case 8: return PorterDuff.Mode.DST_OUT;
            case 9: return PorterDuff.Mode.DST;
            case 10: return PorterDuff.Mode.SRC_ATOP;
            case 11: return PorterDuff.Mode.DST_ATOP;
            case 12: return PorterDuff.Mode.XOR;
            default: return PorterDuff.Mode.SRC_OVER;
        }
    }

    /** Canvas drawing applies these rules itself through {@link #getMode()}. */
    @Override
    public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
        throw new UnsupportedOperationException("drawn through PorterDuff modes");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompositeFactory && ((CompositeFactory) o).rule == rule
                && ((CompositeFactory) o).alpha == alpha;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(alpha) * 31 + rule;
    }
}
