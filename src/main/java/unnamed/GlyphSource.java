package unnamed;

import com.android.java.awt.geom.AffineTransform;

/** How text is measured and drawn: the device transform, antialiasing and fractional metrics. */
public class GlyphSource {

    private final AffineTransform tx;
    private final boolean antiAliased;
    private final boolean fractionalMetrics;

    public GlyphSource(AffineTransform tx, boolean isAntiAliased, boolean usesFractionalMetrics) {
        this.tx = tx != null ? new AffineTransform(tx) : new AffineTransform();
        this.antiAliased = isAntiAliased;
        this.fractionalMetrics = usesFractionalMetrics;
    }

    public AffineTransform getTransform() {
        return new AffineTransform(tx);
    }

    public boolean isAntiAliased() {
        return antiAliased;
    }

    public boolean usesFractionalMetrics() {
        return fractionalMetrics;
    }
}
