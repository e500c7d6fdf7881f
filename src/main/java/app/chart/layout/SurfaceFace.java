/*
 * One flat polygon of a 3-D chart shape: it keeps its vertices, builds a closed screen path from
 * their projections, and paints, outlines and hit-tests that path. Surface3D creates the faces,
 * moves them with update and orders them by getCentroid. paintDetailed picks a fill paint from the
 * sheet's fill attributes and the header, ct and c codes, then optionally strokes.
 */
package app.chart.layout;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.geom.AffineTransform;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.AttrConstants;
import emo.chart.pie.ColorUtil;
import app.chart.labels.Point3D;
import emo.chart.palette.PatternIcons;
import emo.i.effects.ShapeFillKit;
import app.text.warp.GeometryUtil;
import emo.pg.data.PresentationUtil;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.ss.model.ShareObject;
import emo.text.font.DecoratedGraphics;

import unnamed.Graphics;
import unnamed.Paint2;
import unnamed.PathBuilder;
import unnamed.Shape2;

public class SurfaceFace {
    private PathBuilder path;
    private Point3D centroid;
    private Color fillColor;
    private Color strokeColor;
    private Point3D[] vertices;
    private double offsetX;
    private double offsetY;
    private double scale;

    public SurfaceFace(Point3D[] p3D, double offsetX, double offsetY, double scale) {
        this.vertices = p3D;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scale = scale;
        buildPath();
    }

    private void buildPath() {
        int count = this.vertices.length;
        double[] xValues = new double[count];
        double[] yValues = new double[count];
        for (int i = 0; i < count; i++) {
            // Coordinates are cut to whole pixels toward zero: projected X 1.26 at scale 10 with
            // offset 100.7 gives 113.3, stored as 113.
            xValues[i] = (double) ((int) (this.vertices[i].getProjectedX() * this.scale + this.offsetX));
            yValues[i] = (double) ((int) (this.offsetY - this.vertices[i].getProjectedY() * this.scale));
        }
        this.path = new PathBuilder();
        this.path.moveTo((float) xValues[0], (float) yValues[0]);
        for (int i3 = 1; i3 < count; i3++) {
            this.path.lineTo((float) xValues[i3], (float) yValues[i3]);
        }
        this.path.close();
    }

    // Returns 1.0, 0.75 or 0.5 for the given angle in degrees and side index.
    public double shadeFactor(int mode, int index) {
        // Each index has a fully lit 90° window: index 0 has (315, 360] or [0, 45], index 1 (45,
        // 135], index 2 (135, 225], and any other index (225, 315]. Outside its window, index 0
        // gives 0.75 for mode 90 and 0.5 for mode 200.
        double scale2 = 1.0d;
        if (index == 0) {
            if (mode < 0 || mode > 45) {
                if (mode <= 315 || mode > 360) {
                    scale2 = (mode <= 45 || mode > 180) ? 0.5d : 0.75d;
                }
            }
        } else if (index == 1) {
            if (mode <= 45 || mode > 135) {
                scale2 = (mode <= 135 || mode > 270) ? 0.5d : 0.75d;
            }
        } else if (index == 2) {
            if (mode <= 135 || mode > 225) {
                scale2 = (mode > 225 && mode <= 360) || mode == 0 ? 0.75d : 0.5d;
            }
        } else if (mode <= 225 || mode > 315) {
            scale2 = (mode > 315 && mode <= 360) || (mode >= 0 && mode <= 90) ? 0.75d : 0.5d;
        }
        return scale2;
    }

    public Point3D getCentroid() {
        double sum_x = 0.0d;
        int pc = this.vertices.length;
        double sum_y = 0.0d;
        double sum_z = 0.0d;
        for (int i = 0; i < pc; i++) {
            sum_x += this.vertices[i].getX();
            sum_y += this.vertices[i].getY();
            sum_z += this.vertices[i].getZ();
        }
        double x = sum_x / pc;
        double y = sum_y / pc;
        double z = sum_z / pc;
        // The same Point3D is overwritten on each call, so a held result changes on the next read;
        // an empty vertex array gives NaN.
        if (this.centroid == null) {
            this.centroid = new Point3D(x, y, z);
        } else {
            this.centroid.setLocation(x, y, z);
        }
        return this.centroid;
    }

    public void setFillColor(Color color) {
        this.fillColor = color;
    }

    public void paint(AuxSheet sh, int mode, Graphics g, int c, int header, int ct, int shadowIndex, boolean context, int type, int cellX, float colOffset, float rowOffset, boolean onlyStroke) {
        paintDetailed(sh, mode, g, c, header, ct, shadowIndex, context, type, cellX, colOffset, rowOffset, onlyStroke, false);
    }

    public void paintDetailed(AuxSheet sh, int mode, Graphics g, int c, int header, int ct, int shadowIndex, boolean context, int type, int cellX, float colOffset, float rowOffset, boolean onlyStroke, boolean useCustomStroke) {
        Shape2 fp;
        DecoratedGraphics g2 = (DecoratedGraphics) g;
        // The canvas state saved here is restored on both exit paths below.
        g2.getCanvas().save();
        SheetData2 sheetData2 = sh.getParent().getEditor();
        // The fill kind (-231: -1 automatic, unset Integer.MAX_VALUE, 3 picture) the tests below
        // read, as the 2-D series read it (DataLabelLayer, PieChartPlot: getFillMode); getFillType
        // is the picture fill's layout (-214, 3 when unset), which left every face white.
        int fillType = ShapeFillKit.getFillMode(sheetData2, 268435479, ct);
        // A value of 1 at ct (default -210) skips the fill; 0 enables the preview patterns and,
        // outside header -9, the plain white or grey fills.
        int fss = CellAttrUtil.readSharedIntOrDefault(sh, 268435479, ct, -210);
        if (fss != 1) {
            Paint2 trp;
            // The fill shape is scaled only when an offset differs from 1; the stored path itself
            // is left unscaled.
            if (colOffset == 1.0f && rowOffset == 1.0f) {
                fp = this.path;
            } else {
                AffineTransform tf = GeometryUtil.getTransform();
                tf.setToScale(colOffset, rowOffset);
                fp = tf.createTransformedShape(this.path);
                tf.setToScale(-colOffset, -rowOffset);
            }
            if (header == -9) {
                if (fillType == Integer.MAX_VALUE || fillType == -1) {
                    // Worked cycle: c 38 gives white, c 37 black, and c 20 the pattern at index 1.
                    if (c == -1 || type != LinkRangeDrawer.previewFlag || fss != 0) {
                        trp = this.fillColor;
                    } else if (c % 19 == 0) {
                        trp = Color.WHITE;
                    } else if (c % 19 == 18) {
                        trp = Color.BLACK;
                    } else {
                        // The cycle with 0 white and 18 black is the reversed-fill table's (ColorUtil.fillArea).
                        trp = PatternIcons.createIcon(AttrConstants.reversedPatterns[c % 19], Color.black, Color.WHITE);
                    }
                } else if (useCustomStroke) {
                    trp = this.fillColor;
                } else {
                    trp = ShapeFillKit.getPaletteFillPaint(sheetData2, 268435479, ct, fp, null, type == LinkRangeDrawer.previewFlag ? 0 : type, -1, -1);
                }
            } else if ((header != -4 && header != -13) || ct != -1) {
                if (fss == 0) {
                    trp = header == -11 ? ShareObject.getColor(128, 128, 128) : Color.WHITE;
                } else {
                    trp = ShapeFillKit.getPaletteFillPaint(sheetData2, 268435479, ct, fp, null, type == LinkRangeDrawer.previewFlag ? 0 : type, -1, -1);
                    if (header == -13 && trp != null && ((fillType == Integer.MAX_VALUE || fillType == -1) && CellAttrUtil.lookupAttr(sh, mode, 262144, 69) == -1)) {
                        trp = ShareObject.getColor(((Color) trp).getRed() / 2, ((Color) trp).getGreen() / 2, ((Color) trp).getBlue() / 2);
                    }
                }
            } else if (header == -13) {
                trp = ShareObject.getColor(Color.LIGHT_GRAY.getRed() / 2, Color.LIGHT_GRAY.getGreen() / 2, Color.LIGHT_GRAY.getBlue() / 2);
            } else {
                trp = Color.LIGHT_GRAY;
            }
            // A missing paint falls back to white, so the colour set below is never null.
            if (trp == null) {
                trp = Color.WHITE;
            }
            // Types above 90 are drawn in grayscale: a plain colour (toGrayscale takes Colors; no
            // grey form of other paints stands in the code, and the preview patterns are black
            // and white already).
            if (type > 90 && trp instanceof Color) {
                trp = PresentationUtil.toGrayscale((Color) trp);
            }
            if (trp instanceof Color) {
                g2.setColor((Color) trp);
            } else {
                g2.setPaint(trp);
            }
            g2.fill(fp);
        }
        // With onlyStroke false nothing is stroked. The stroke is skipped only when header is -9,
        // shadowIndex is -1 and cellX is 1 together; otherwise drawPieLine outlines the
        // offset-scaled path.
        if (onlyStroke) {
            if (header != -9 || shadowIndex != -1 || cellX != 1) {
                boolean updaterate = ColorUtil.needsScale(sh, shadowIndex, false);
                Shape2 spath = this.path;
                if (updaterate) {
                    g2.scale(1.0f / 1.0f, 1.0f / 1.0f);
                    colOffset *= 1.0f;
                    rowOffset *= 1.0f;
                }
                if (colOffset != 1.0f || rowOffset != 1.0f || updaterate) {
                    AffineTransform tf2 = GeometryUtil.getTransform();
                    tf2.setToScale(colOffset, rowOffset);
                    spath = tf2.createTransformedShape(this.path);
                    tf2.setToScale(-colOffset, -rowOffset);
                }
                ColorUtil.drawPieLine(sh, shadowIndex, g, spath, context, type, colOffset);
                if (updaterate) {
                    g2.scale(1.0f, 1.0f);
                }
            } else {
                g2.getCanvas().restore();
                return;
            }
        }
        g2.getCanvas().restore();
    }

    /**
     * No canvas state is saved here; the outline is skipped only when header is -9, ct is -1 and
     * cellX is 1.
     */
    public void drawOutline(AuxSheet sh, int mode, Graphics g, int c, int header, int ct, boolean context, int type, int cellX, float colOffset, float rowOffset) {
        Shape2 spath = this.path;
        if (colOffset != 1.0f || rowOffset != 1.0f) {
            AffineTransform tf = GeometryUtil.getTransform();
            tf.setToScale(colOffset, rowOffset);
            spath = tf.createTransformedShape(this.path);
            tf.setToScale(-colOffset, -rowOffset);
        }
        if (header != -9 || ct != -1 || cellX != 1) {
            ColorUtil.drawShapeOutline(sh, header, ct, g, spath, context, type, colOffset);
        }
    }

    /**
     * The cached centroid is not refreshed here; getCentroid recomputes it on its next call.
     */
    public void update(Point3D[] p3D, double offsetX, double offsetY, double scale) {
        this.vertices = p3D;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scale = scale;
        buildPath();
    }

    /**
     * The point must be in scaled space: with factor 2, a vertex at (10, 5) is tested at (20, 10).
     */
    public boolean hitTest(Point pt, double unitX, double unitY) {
        Shape2 tpath = this.path;
        if (unitX != 1.0d || unitY != 1.0d) {
            AffineTransform tf = GeometryUtil.getTransform();
            tf.setToScale(unitX, unitY);
            tpath = tf.createTransformedShape(this.path);
            tf.setToScale(-unitX, -unitY);
        }
        return tpath.contains((double) pt.x, (double) pt.y);
    }

    public void setStrokeColor(Color color) {
        this.strokeColor = color;
    }

    /**
     * Takes the first vertex of lowest and of highest z, and is true when the highest projects to
     * a larger Y; with one vertex or equal z values both indexes are 0, so the result is false.
     */
    public boolean isUpward() {
        int pc = this.vertices.length;
        int y_min = 0;
        int y_max = 0;
        for (int i = 1; i < pc; i++) {
            if (this.vertices[i].getZ() < this.vertices[y_min].getZ()) {
                y_min = i;
            }
            if (this.vertices[i].getZ() > this.vertices[y_max].getZ()) {
                y_max = i;
            }
        }
        return this.vertices[y_max].getProjectedY() > this.vertices[y_min].getProjectedY();
    }

    public Color getFillColor() {
        return this.fillColor;
    }

    public Color getStrokeColor() {
        return this.strokeColor;
    }

    /**
     * Nulls the entries of the stored vertex array in place; for Surface3D's cap faces that array
     * is one of the surface's rings.
     */
    public void clear() {
        int i = this.vertices.length;
        for (int v = 0; v < i; v++) {
            this.vertices[v] = null;
        }
        this.centroid = null;
        this.fillColor = null;
        this.strokeColor = null;
        this.path = null;
    }
}
