/*
 * Holds a path together with its visibility, enabled state and shade mode, and tints colours by
 * that mode. Only code in the same package can change these fields. Modes 1 and 2 lighten a colour
 * toward white, modes 3 and 4 darken it, and any other mode returns the colour unchanged.
 */
package emo.shape;

import com.android.java.awt.Color;

import unnamed.PathBuilder;

public class ShapeStyle {
    PathBuilder path;
    boolean hidden;
    boolean disabled;
    int shadeMode;

    /**
     * Modes 1 and 2 add 40% or 20% of each channel's distance to 255; for example, red 100 becomes
     * 162 under mode 1. Modes 3 and 4 scale each channel to 60% or 80%, so 255 becomes 153 under
     * mode 3. Alpha is kept in every mode.
     */
    public static final Color applyShade(int shadeMode, Color c) {
        switch (shadeMode) {
            case 1:
                int r = c.getRed();
                int g = c.getGreen();
                int b = c.getBlue();
                c = new Color(Math.min(r + ((int) (0.4d * ((double) (255 - r)))), 255), Math.min(g + ((int) (0.4d * ((double) (255 - g)))), 255), Math.min(b + ((int) (0.4d * ((double) (255 - b)))), 255), c.getAlpha());
                break;
            case 2:
                int r2 = c.getRed();
                int g2 = c.getGreen();
                int b2 = c.getBlue();
                c = new Color(Math.min(r2 + ((int) (0.2d * ((double) (255 - r2)))), 255), Math.min(g2 + ((int) (0.2d * ((double) (255 - g2)))), 255), Math.min(b2 + ((int) (0.2d * ((double) (255 - b2)))), 255), c.getAlpha());
                break;
            case 3:
                int r3 = c.getRed();
                int g3 = c.getGreen();
                int b3 = c.getBlue();
                c = new Color((int) (0.6d * ((double) r3)), (int) (0.6d * ((double) g3)), (int) (0.6d * ((double) b3)), c.getAlpha());
                break;
            case 4:
                int r4 = c.getRed();
                int g4 = c.getGreen();
                int b4 = c.getBlue();
                c = new Color((int) (0.8d * ((double) r4)), (int) (0.8d * ((double) g4)), (int) (0.8d * ((double) b4)), c.getAlpha());
                break;
        }
        return c;
    }

    public Color shadeColor(Color c) {
        return applyShade(this.shadeMode, c);
    }

    public PathBuilder getPath() {
        return this.path;
    }

    void setPath(PathBuilder path) {
        this.path = path;
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isVisible() {
        return !this.hidden;
    }

    public boolean isEnabled() {
        return !this.disabled;
    }
}
