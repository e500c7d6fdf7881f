package emo.image.plugin.wmf;

import com.android.java.awt.Color;

import unnamed.StrokeStyle;

/**
 * A logical pen: style (0 solid, 1 dash, 2 dot, 3 dash-dot, 4 dash-dot-dot, 5 null, 6 inside
 * frame, plus end cap bits 0x100 square / 0x200 flat and join bits 0x1000 bevel / 0x2000 miter),
 * width and colour.
 */
public abstract class BasicPen implements GdiObject {

    public static final int PS_NULL = 5;

    protected int lbStyle;
    protected float strokeLineWidth;
    protected Color penColor;
    protected int strokeCap;
    protected int strokeJoin;
    protected float strokeMiterlimit = 10.0f;
    protected float[] strokeDash;
    protected float strokeDashPhase;
    protected StrokeStyle penStroke;

    protected BasicPen(int lbStyle, float strokeLineWidth, Color penColor) {
        this.lbStyle = lbStyle;
        this.strokeLineWidth = strokeLineWidth;
        this.penColor = penColor;
        int cap = lbStyle & 0xF00;
        strokeCap = cap == 0x100 ? StrokeStyle.CAP_SQUARE : cap == 0x200 ? StrokeStyle.CAP_BUTT : StrokeStyle.CAP_ROUND;
        int join = lbStyle & 0xF000;
        strokeJoin = join == 0x1000 ? StrokeStyle.JOIN_BEVEL : join == 0x2000 ? StrokeStyle.JOIN_MITER : StrokeStyle.JOIN_ROUND;
        float unit = Math.max(strokeLineWidth, 1.0f);
        switch (lbStyle & 0xF) {
            case 1:
                strokeDash = new float[] {unit * 6, unit * 2};
                break;
            case 2:
                strokeDash = new float[] {unit, unit};
                break;
            case 3:
                strokeDash = new float[] {unit * 6, unit * 2, unit, unit * 2};
                break;
            case 4:
                strokeDash = new float[] {unit * 6, unit * 2, unit, unit * 2, unit, unit * 2};
                break;
            default:
                strokeDash = null;
                break;
        }
        penStroke = new StrokeStyle(Math.max(strokeLineWidth, 0f), strokeCap, strokeJoin, strokeMiterlimit,
                strokeDash, strokeDashPhase);
    }

    public boolean isVisible() {
        return (lbStyle & 0xF) != PS_NULL;
    }

    public StrokeStyle getStroke() {
        return penStroke;
    }

    public Color getPenColor() {
        return penColor;
    }

    @Override
    public int getGdiType() {
        return 0;
    }

    @Override
    public BasicPen clone() {
        try {
            return (BasicPen) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
