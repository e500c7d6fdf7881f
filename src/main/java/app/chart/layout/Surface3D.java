/*
 * Models one chart element as a 3-D prism: two rings of points in cells, joined by side quads and
 * capped at each end by the rings themselves. setup stores the layout, angle and indices and then
 * calls refresh. refresh builds a Box3D for the offsets and depth, projects the cells, rebuilds
 * the faces and sorts the side faces into drawing order. Hit testing goes through the faces'
 * paths, and pickCode turns a hit into a series/point code.
 */
package app.chart.layout;

import com.android.java.awt.Point;

import java.util.ArrayList;

import app.chart.labels.Box3D;
import app.chart.labels.Point3D;
import unnamed.Graphics;
import unnamed.RectangleShape;

public class Surface3D extends SurfaceBase {
    protected SurfaceFace[] faces;
    protected Box3D geometry;
    protected Point3D center;
    protected double angle;
    /**
     * index is the point number, seriesIndex the series, and startIndex the first series that
     * isFrontFacing compares from.
     */
    protected int index;
    protected int seriesIndex;
    protected int startIndex;
    // The fill and line attribute rows chosen for this element (the point's own, else the series').
    protected int fillAttr;
    protected int strokeAttr;

    // Samples the ellipse inscribed in the shape at 15, 45 and 75 degrees in each quadrant.
    protected static ArrayList<double[]> ellipsePoints(RectangleShape shape) {
        ArrayList list = new ArrayList();
        double w = shape.getWidth() / 2.0;
        double h = shape.getHeight() / 2.0;
        double w2 = w * w;
        double h2 = h * h;
        // Each angle solves x² = 1/(1/w² + tan²/h²) and y² = tan²·x², the inscribed ellipse's
        // point on that ray; for a 20×20 shape (w = h = 10) the 45° sample is x = y ≈ 7.07.
        for (int angle = 15; angle < 90; angle += 30) {
            double ta = Math.tan(Math.toRadians(angle));
            double ta2 = ta * ta;
            double x2 = 1.0 / ((1.0 / w2) + (ta2 / h2));
            list.add(new double[]{x2, ta2 * x2});
        }
        // q2 and q4 insert at the front so that each quadrant runs in rising angle, giving twelve
        // points from 15° round to 345°.
        ArrayList q1 = new ArrayList();
        ArrayList q2 = new ArrayList();
        ArrayList q3 = new ArrayList();
        ArrayList q4 = new ArrayList();
        for (double[] p : (ArrayList<double[]>) list) {
            double x3 = Math.sqrt(p[0]);
            double y = Math.sqrt(p[1]);
            q1.add(new double[]{x3, y});
            q2.add(0, new double[]{-x3, y});
            q3.add(new double[]{-x3, -y});
            q4.add(0, new double[]{x3, -y});
        }
        ArrayList result = new ArrayList();
        result.addAll(q1);
        result.addAll(q2);
        result.addAll(q3);
        result.addAll(q4);
        // The offsets are moved to the shape's centre in place.
        for (double[] p2 : (ArrayList<double[]>) result) {
            p2[0] = p2[0] + shape.getCenterX();
            p2[1] = p2[1] + shape.getCenterY();
        }
        return result;
    }

    /**
     * Averages ring 1 when z is set, else ring 0, and projects the mean of the projected
     * coordinates the way SurfaceFace does (centre plus X × depth, centre minus Y × depth),
     * without whole-pixel rounding; an empty ring gives NaN.
     */
    private Point3D computeCentroid(boolean z) {
        int count = this.cells[0].length;
        int ring = z ? 1 : 0;
        double sumX = 0.0d;
        double sumY = 0.0d;
        double sumZ = 0.0d;
        double sumProjectedX = 0.0d;
        double sumProjectedY = 0.0d;
        for (int i = 0; i < count; i++) {
            sumX += this.cells[ring][i].getX();
            sumY += this.cells[ring][i].getY();
            sumZ += this.cells[ring][i].getZ();
            sumProjectedX += this.cells[ring][i].getProjectedX();
            sumProjectedY += this.cells[ring][i].getProjectedY();
        }
        double x = (sumProjectedX / count) * this.depth;
        double cx = this.chart.getCenterX2() + x;
        double cy = this.chart.getCenterY2() - ((sumProjectedY / count) * this.depth);
        Point3D c = new Point3D(sumX / count, sumY / count, sumZ / count);
        c.setProjection(cx, cy);
        return c;
    }

    @Override // app.chart.layout.SurfaceBase
    protected void initFaces() {
    }

    // Series number + 1 in the high 16 bits, point number + 1 in the low bits.
    public int pickCode(int code, Point point, float unitX, float unitY) {
        // Off the element the result is 0. For codes 0, 2 and 3 the point is added only when the
        // model's selected item is 13 or 14 and its data index names this series. Example: series
        // 2, point 4 gives (3 << 16) + 5 = 196613, or 196608 for the series alone.
        if (!contains(point, unitX, unitY)) {
            return 0;
        }
        if (code == 0 || code == 2 || code == 3) {
            int dataIdx = -1;
            int pickMode = this.chart.getChartModel().getSelectItem();
            if (pickMode == 13 || pickMode == 14) {
                dataIdx = (this.chart.getChartModel().getDataIndex() >> 16) - 1;
            }
            return dataIdx == this.seriesIndex ? ((this.seriesIndex + 1) << 16) + this.index + 1 : (this.seriesIndex + 1) << 16;
        }
        return ((this.seriesIndex + 1) << 16) + this.index + 1;
    }

    /**
     * Returns an unprojected mean: over both rings when z is set (2·pc points), else over ring 0;
     * ring 1 must have at least pc points.
     */
    public Point3D averagePoint(boolean z) {
        int pc = this.cells[0].length;
        double sumX = 0.0d;
        double sumY = 0.0d;
        double sumZ = 0.0d;
        for (int i = 0; i < pc; i++) {
            if (z) {
                sumX = sumX + this.cells[0][i].getX() + this.cells[1][i].getX();
                sumY = sumY + this.cells[0][i].getY() + this.cells[1][i].getY();
                sumZ = sumZ + this.cells[0][i].getZ() + this.cells[1][i].getZ();
            } else {
                sumX += this.cells[0][i].getX();
                sumY += this.cells[0][i].getY();
                sumZ += this.cells[0][i].getZ();
            }
        }
        double avgX = z ? sumX / (pc * 2) : sumX / pc;
        double avgY = z ? sumY / (pc * 2) : sumY / pc;
        double avgZ = z ? sumZ / (pc * 2) : sumZ / pc;
        return new Point3D(avgX, avgY, avgZ);
    }

    @Override // app.chart.layout.SurfaceBase
    protected void initGeometry() {
        // The previous box is released before a new one is built. Its half diagonal and offset
        // become the offsets that updateCells projects with, and its scale becomes the depth that
        // buildFaces and computeCentroid multiply by.
        if (this.geometry != null) {
            this.geometry.release();
        }
        this.geometry = new Box3D(this.chart);
        this.offsetX = this.geometry.getHalfDiagonal();
        this.offsetY = this.geometry.getOffset();
        this.depth = this.geometry.getScale();
    }

    public void drawSeries(Graphics g, boolean z, int currentDisplayIndex, float unitX, float unitY) {
    }

    /**
     * chart must be assigned before refresh, since each refresh step reads it.
     */
    public void setup(ChartPointLayout layout, Point3D center, double angle, int seriesIndex, int index, int startIndex) {
        this.center = center;
        this.chart = layout;
        this.angle = angle;
        this.seriesIndex = seriesIndex;
        this.index = index;
        this.startIndex = startIndex;
        refresh();
    }

    /**
     * Stops at the first face whose path holds the point; the faces must already exist, which
     * refresh ensures.
     */
    public boolean contains(Point pt, float unitX, float unitY) {
        int tot = this.faces.length;
        boolean b = false;
        int f = 0;
        while (true) {
            if (f < tot) {
                if (this.faces[f].hitTest(pt, unitX, unitY)) {
                    b = true;
                    break;
                }
                f++;
            } else {
                break;
            }
        }
        return b;
    }

    /**
     * With z set, the result is true when no series after startIndex has a value on the angle's
     * side, with zero counting as non-negative; for angle 10 and later values -3 and 5, the 5
     * makes it false. Without z, only startIndex 0 can pass, and then only if no value has the
     * opposite sign to the angle.
     */
    public boolean isFrontFacing(boolean z) {
        int sc = this.chart.getContext().getYValueCount();
        if (z) {
            for (int series = this.startIndex + 1; series < sc; series++) {
                if (this.angle >= 0.0d) {
                    if (this.chart.getValue(series, this.index) >= 0.0d) {
                        return false;
                    }
                } else if (this.chart.getValue(series, this.index) < 0.0d) {
                    return false;
                }
            }
        } else if (this.startIndex != 0) {
            return false;
        } else {
            for (int series = 0; series < sc; series++) {
                if (this.angle * this.chart.getValue(series, this.index) < 0.0d) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override // app.chart.layout.SurfaceBase
    public void refresh() {
        // Order matters: the geometry supplies offsets and depth, updateCells projects with those
        // offsets, buildFaces reads the projected cells, and sortFaces needs both the faces and
        // the geometry.
        initGeometry();
        initFaces();
        updateCells();
        buildFaces();
        sortFaces();
    }

    @Override // app.chart.layout.SurfaceBase
    public void dispose() {
        // The base call nulls the cell entries and the chart. The cap faces hold the ring arrays
        // themselves, so clearing them nulls those entries again; the faces array itself stays
        // allocated, with null slots.
        super.dispose();
        this.center = null;
        if (this.geometry != null) {
            this.geometry.release();
            this.geometry = null;
        }
        if (this.faces != null) {
            int count = this.faces.length;
            for (int fi = 0; fi < count; fi++) {
                this.faces[fi].clear();
                this.faces[fi] = null;
            }
        }
    }

    /**
     * Faces 0 to pc-1 are the side quads, face i joining points i and i+1 of both rings, with the
     * last wrapping to point 0; faces pc and pc+1 are rings 0 and 1, passed as the arrays
     * themselves. With four points per ring, six faces are built and face 3 uses points 3 and 0.
     * The array is sized once, from the first ring length, and later calls update the faces in
     * place.
     */
    protected void buildFaces() {
        Point3D[] ps;
        double centerX2 = this.chart.getCenterX2();
        double centerY2 = this.chart.getCenterY2();
        int pc = this.cells[0].length;
        if (this.faces == null) {
            this.faces = new SurfaceFace[pc + 2];
        }
        for (int i = 0; i < pc; i++) {
            if (i < pc - 1) {
                ps = new Point3D[]{this.cells[0][i], this.cells[0][i + 1], this.cells[1][i + 1], this.cells[1][i]};
            } else {
                ps = new Point3D[]{this.cells[0][pc - 1], this.cells[0][0], this.cells[1][0], this.cells[1][pc - 1]};
            }
            if (this.faces[i] == null) {
                this.faces[i] = new SurfaceFace(ps, centerX2, centerY2, this.depth);
            } else {
                this.faces[i].update(ps, centerX2, centerY2, this.depth);
            }
        }
        if (this.faces[pc] == null) {
            this.faces[pc] = new SurfaceFace(this.cells[0], centerX2, centerY2, this.depth);
        } else {
            this.faces[pc].update(this.cells[0], centerX2, centerY2, this.depth);
        }
        if (this.faces[pc + 1] == null) {
            this.faces[pc + 1] = new SurfaceFace(this.cells[1], centerX2, centerY2, this.depth);
        } else {
            this.faces[pc + 1].update(this.cells[1], centerX2, centerY2, this.depth);
        }
    }

    public Point3D getTopCentroid() {
        return computeCentroid(true);
    }

    protected void sortFaces() {
        // Only the side faces are reordered, and the caps keep slots pc and pc+1. Both branches
        // use a swap sort that leaves the largest key first.
        int sideCount = this.faces.length - 2;
        double[] dist = new double[sideCount];
        // With right-angle axes the faces sort descending by centroid z. For chart subtypes 3 to 5 with a non-zero
        // chart type, equal z is broken by smaller x first.
        if (this.chart.getContext().isRightAngleAxes()) {
            for (int i = 0; i < sideCount; i++) {
                for (int j = i; j < sideCount; j++) {
                    if (this.faces[j].getCentroid().getZ() > this.faces[i].getCentroid().getZ()) {
                        SurfaceFace swapTmp = this.faces[j];
                        this.faces[j] = this.faces[i];
                        this.faces[i] = swapTmp;
                    } else if (this.faces[j].getCentroid().getZ() == this.faces[i].getCentroid().getZ() && this.chart.getChartModel().getChartSubType() >= 3 && this.chart.getChartModel().getChartSubType() <= 5 && this.chart.getChartModel().getChartType() != 0 && this.faces[j].getCentroid().getX() < this.faces[i].getCentroid().getX()) {
                        SurfaceFace swapTmp2 = this.faces[j];
                        this.faces[j] = this.faces[i];
                        this.faces[i] = swapTmp2;
                    }
                }
            }
            return;
        }
        // Otherwise the key is each centroid's distance from (0, 0, viewZ), farthest first: with
        // viewZ -10, a centroid at (0, 0, 2) scores 12 and sorts ahead of one at (3, 4, -10),
        // which scores 5.
        double viewZ = -this.geometry.getOffset();
        for (int i = 0; i < sideCount; i++) {
            dist[i] = Math.sqrt(Math.pow(viewZ - this.faces[i].getCentroid().getZ(), 2.0d) + Math.pow(this.faces[i].getCentroid().getY(), 2.0d) + Math.pow(this.faces[i].getCentroid().getX(), 2.0d));
        }
        for (int i = 0; i < sideCount; i++) {
            for (int j = i; j < sideCount; j++) {
                if (dist[j] > dist[i]) {
                    double cvTmp = dist[j];
                    dist[j] = dist[i];
                    dist[i] = cvTmp;
                    SurfaceFace swapTmp3 = this.faces[j];
                    this.faces[j] = this.faces[i];
                    this.faces[i] = swapTmp3;
                }
            }
        }
    }

    /**
     * The point index comes first, then the series.
     */
    public int[] getIndexPair() {
        return new int[]{this.index, this.seriesIndex};
    }

    public int getStartIndex() {
        return this.startIndex;
    }

    public int getIndex() {
        return this.index;
    }
}
