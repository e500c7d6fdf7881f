/*
 * Draws a projected polyline of 3-D points through ColorUtil.drawPathMark, with optional short
 * marks at a second set of points. The constructor stores the point arrays, the chart origin and
 * the scale. draw and drawWithStep both call drawShadow, which maps each point to (originX +
 * projected X × scale, originY − projected Y × scale) and then multiplies by the unit factors. The
 * marks are drawn before the main line, so the line lands over them.
 */
package app.chart.layout;

import emo.cell.attr.CellAttrUtil;
import emo.chart.pie.ColorUtil;
import app.chart.labels.Point3D;
import emo.sheet.AuxSheet;

import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.PathBuilder;

public class ShadowPainter {
    private double originX;
    private double originY;
    private Point3D[] points;
    private double scale;
    private Point3D[] shadowPoints;
    /**
     * shadowMode picks the mark shape (1, 2 or 3) and shadowType its direction; the four-argument
     * constructor leaves both at 0, which turns marks off.
     */
    private int shadowMode;
    private int shadowType;

    /**
     * shadowPoints stays null here, and drawShadow never reads it because a zero mode and type
     * skip the mark block.
     */
    public ShadowPainter(Point3D[] bp, double xa, double ya, double s) {
        this.points = bp;
        this.originX = xa;
        this.originY = ya;
        this.scale = s;
    }

    public ShadowPainter(Point3D[] sbp, Point3D[] bp, double xa, double ya, double s, int type, int mode) {
        this.shadowPoints = sbp;
        this.points = bp;
        this.originX = xa;
        this.originY = ya;
        this.scale = s;
        this.shadowType = type;
        this.shadowMode = mode;
    }

    private void drawShadow(Graphics ge, AuxSheet sh, int mode, int shrink, boolean full, int transparency, int step, float unitX, float unitY, boolean localRef, int period) {
        // Nothing is drawn when the shared value read at shrink (default -155) is zero while step
        // is 1 and mode is -9; any other combination draws.
        if (CellAttrUtil.readSharedIntOrDefault(sh, 268435487, shrink, -155) != 0 || step != 1 || mode != -9) {
            boolean isShare = ColorUtil.needsScale(sh, shrink, false);
            Graphics2D g2 = (Graphics2D) ge;
            if (isShare) {
                g2.scale(1.0f / 1.0f, 1.0f / 1.0f);
                unitX *= 1.0f;
                unitY *= 1.0f;
            }
            // points must hold at least one entry, since the path starts at index 0; the path is
            // never closed, so it is a polyline.
            int len = this.points.length;
            double[] xPoints = new double[len];
            double[] yPoints = new double[len];
            for (int i2 = 0; i2 < len; i2++) {
                xPoints[i2] = this.originX + (this.points[i2].getProjectedX() * this.scale);
                xPoints[i2] = xPoints[i2] * ((double) unitX);
                yPoints[i2] = this.originY - (this.points[i2].getProjectedY() * this.scale);
                yPoints[i2] = yPoints[i2] * ((double) unitY);
            }
            PathBuilder path = new PathBuilder();
            path.moveTo((float) xPoints[0], (float) yPoints[0]);
            for (int i3 = 1; i3 < len; i3++) {
                path.lineTo((float) xPoints[i3], (float) yPoints[i3]);
            }
            if (this.shadowMode > 0 && this.shadowType > 0) {
                int slen = this.shadowPoints.length;
                double[] sxPoints = new double[slen];
                double[] syPoints = new double[slen];
                for (int i = 0; i < slen; i++) {
                    sxPoints[i] = this.originX + (this.shadowPoints[i].getProjectedX() * this.scale);
                    sxPoints[i] = sxPoints[i] * ((double) unitX);
                    syPoints[i] = this.originY - (this.shadowPoints[i].getProjectedY() * this.scale);
                    syPoints[i] = syPoints[i] * ((double) unitY);
                }
                // Mark length comes from the origin's distance from (0, 0): 1.2% clamped to 2..6
                // for drawWithStep, 1.8% clamped to 3..9 for draw. Origin (300, 400) gives 500, so
                // 6 or 9; origin (100, 0) gives 1.2 and 1.8, raised to 2 and 3.
                double diagLen = Math.sqrt((this.originX * this.originX) + (this.originY * this.originY));
                double xExt = localRef ? diagLen * 0.012d : diagLen * 0.018d;
                if (localRef) {
                    if (xExt < 2.0d) {
                        xExt = 2.0d;
                    }
                    if (xExt > 6.0d) {
                        xExt = 6.0d;
                    }
                } else {
                    if (xExt < 3.0d) {
                        xExt = 3.0d;
                    }
                    if (xExt > 9.0d) {
                        xExt = 9.0d;
                    }
                }
                double dy;
                double dx;
                // Type 41 offsets toward larger x, 43 toward smaller x, and any other type toward
                // smaller y, each by xExt units.
                switch (this.shadowType) {
                    case 41:
                        dy = 0.0d;
                        dx = unitX * xExt;
                        break;
                    case 43:
                        dy = 0.0d;
                        dx = unitX * (-xExt);
                        break;
                    default:
                        dy = (-xExt) * ((double) unitY);
                        dx = 0.0d;
                        break;
                }
                // Marks at the shadow points: modes 1 and 2 reach to either side of the point, 3 crosses it.
                for (int i4 = 1; i4 < slen; i4++) {
                    // Index 0 never gets a mark. When period is above 1, indices that are
                    // multiples of period are skipped, so period 3 marks 1, 2, 4, 5, 7 and so on.
                    if (i4 % period != 0 || period <= 1) {
                        if (this.shadowMode > 0 && this.shadowType > 0) {
                            if (this.shadowMode == 1) {
                                PathBuilder renderPath = new PathBuilder();
                                renderPath.moveTo((float) sxPoints[i4], (float) syPoints[i4]);
                                renderPath.lineTo((float) (sxPoints[i4] - dx), (float) (syPoints[i4] - dy));
                                renderPath.close();
                                ColorUtil.drawPathMark(sh, mode, shrink, ge, renderPath, 0, 2, full, transparency, unitX);
                            } else if (this.shadowMode == 2) {
                                PathBuilder renderPath2 = new PathBuilder();
                                renderPath2.moveTo((float) sxPoints[i4], (float) syPoints[i4]);
                                renderPath2.lineTo((float) (sxPoints[i4] + dx), (float) (syPoints[i4] + dy));
                                renderPath2.close();
                                ColorUtil.drawPathMark(sh, mode, shrink, ge, renderPath2, 0, 2, full, transparency, unitX);
                            } else if (this.shadowMode == 3) {
                                PathBuilder renderPath3 = new PathBuilder();
                                renderPath3.moveTo((float) (sxPoints[i4] - dx), (float) (syPoints[i4] - dy));
                                renderPath3.lineTo((float) (sxPoints[i4] + dx), (float) (syPoints[i4] + dy));
                                renderPath3.close();
                                ColorUtil.drawPathMark(sh, mode, shrink, ge, renderPath3, 0, 2, full, transparency, unitX);
                            }
                        }
                    }
                }
            }
            // The same mode, shrink, full and transparency arguments style both the marks and this
            // line.
            ColorUtil.drawPathMark(sh, mode, shrink, ge, path, 0, 2, full, transparency, unitX);
            if (isShare) {
                g2.scale(1.0f, 1.0f);
            }
        }
    }

    /**
     * Either array may be null. The entries are nulled in the caller's own arrays, so a draw after
     * clear reaches a null point.
     */
    public void clear() {
        if (this.points != null) {
            int i2 = this.points.length;
            for (int p = 0; p < i2; p++) {
                this.points[p] = null;
            }
        }
        if (this.shadowPoints != null) {
            int slen = this.shadowPoints.length;
            for (int i = 0; i < slen; i++) {
                this.shadowPoints[i] = null;
            }
        }
    }

    /**
     * Arguments map by position: cellY becomes mode, header shrink, context full, type
     * transparency, cellX step, and the offsets the unit factors; marks get the non-local length
     * and period 1.
     */
    public void draw(Graphics g, AuxSheet sc, int cellY, int header, boolean context, int type, int cellX, float colOffset, float rowOffset) {
        drawShadow(g, sc, cellY, header, context, type, cellX, colOffset, rowOffset, false, 1);
    }

    /**
     * Same mapping as draw, but with the local mark length, and step is passed both as step and as
     * the period that skips marks.
     */
    public void drawWithStep(Graphics g, AuxSheet sc, int cellY, int header, boolean context, int type, int cellX, float colOffset, float rowOffset, int step) {
        drawShadow(g, sc, cellY, header, context, type, cellX, colOffset, rowOffset, true, step);
    }
}
