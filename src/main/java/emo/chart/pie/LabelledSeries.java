/*
 * Base for pie-style series that keeps one PieSeries per series in items, plus whole-number slice
 * percentages per series. prepare fills both by running computeSlices over the series in reverse
 * order, and getCategoryText later reads them to build a point's label from chart, series and
 * point attributes, so prepare must run first. drawHandles and placeHandles set a slice's arc
 * outlines and six handle rectangles from its centre, radii and angles. reset clears the points in
 * items and drops the list before the base reset.
 */
package emo.chart.pie;

import com.android.java.awt.Rectangle;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.CellValueUtil;
import emo.ss.model.format.DCellAttr;

import java.util.ArrayList;

public abstract class LabelledSeries extends ChartSeriesRenderer {

    protected int[][] percentages;
    protected ArrayList items = new ArrayList();

    @Override
    protected String getCategoryText(int seriesIndex, int pointIndex, boolean isRich) {
        int seriesNo = pointIndices[seriesIndex];
        // Packs the series number into the high 16 bits and the point index into the low bits;
        // e.g. series 2, point 5 gives 2*65536+5 = 131077.
        int arg = (pointIndices[seriesIndex] << 16) + pointIndex;
        int dataLabelIndex0 = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 196608, 31);
        int dataLabelIndex1 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, seriesNo, 31);
        int dataLabelIndex2 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680, arg, 31);
        // The most specific label attribute wins: point level when found, else series level, else
        // chart level; -1 at one level falls through to the next.
        int dataLabelIndex = dataLabelIndex2 == -1 ? (dataLabelIndex1 == -1 ? dataLabelIndex0 : dataLabelIndex1) : dataLabelIndex2;
        String format0 = dataLabelIndex0 == -1 ? null : CellAttrUtil.readSharedString(context.editHelper, 268435491, dataLabelIndex0, 125);
        String[] categoryNames = context.setHeight2(seriesNo);
        double[] dataY = context.getSeriesValues(seriesNo);
        String seriesName = context.resolveSeriesName(seriesNo, 0, false, true);
        // A series-level format string replaces the chart-level one only when one is present.
        String format = dataLabelIndex1 == -1 ? null : CellAttrUtil.readSharedString(context.editHelper, 268435491, dataLabelIndex1, 125);
        format = format == null ? format0 : format;
        boolean isVert = isPrimaryDirection();
        boolean usePercentage = context.hasSeriesData();
        String[] labels0 = context.getFormatCategoryLabels() == null ? null : context.getFormatCategoryLabels()[0];
        String[] labels1 = context.getCategoryLabels() == null ? null : context.getCategoryLabels()[0];
        int bitmap0 = CellAttrUtil.lookupGroupAttr(context.editHelper, context.chartIndex, 196608, 31, -134);
        int index0 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, seriesNo, 25);
        boolean flag4 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, seriesNo, -175) == 1;
        int bitmap1 = CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex, 655360, seriesNo, 31, -134);
        int number;
        String nfmt;
        // The series number format comes from index0 unless flag4 is set or no such attribute
        // exists; in that case it comes from the series' cell attribute, or number 0 with no
        // format when there is none.
        if (!flag4 && index0 != -1) {
            number = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435485, index0, -260);
            nfmt = CellAttrUtil.readSharedString(context.editHelper, 268435485, index0, 124);
        }
        else {
            DCellAttr formatting = CellValueUtil.getCellAttr(context.editHelper, context.chartIndex, true, isVert, seriesNo, true);
            if (formatting != null) {
                number = formatting.numberIndex;
                nfmt = formatting.numberFormat;
            }
            else {
                number = 0;
                nfmt = null;
            }
        }
        // A point-level format index that differs from index0 replaces the series number and
        // format.
        int index1 = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680, arg, 25);
        index1 = index1 == -1 ? index0 : index1;
        if (index1 != index0) {
            number = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435485, index1, -260);
            nfmt = CellAttrUtil.readSharedString(context.editHelper, 268435485, index1, 124);
        }
        // bitmap2 reuses bitmap1 when the chosen label attribute is the series-level one;
        // otherwise it reads the point-level flags.
        int bitmap2 = dataLabelIndex == dataLabelIndex1 ?
                bitmap1 : CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex, 327680, arg, 31, -134);
        boolean isWarp = resolveBoolean(arg, flag4);
        int bitmap = combineFlags(bitmap0, bitmap1, bitmap2);
        // When bit 3 of the combined flags is set, the label switches to percentage text. If no
        // format index was found (index1 == -1), it uses number 6 with format "0%".
        if (((bitmap & 0x3f) != 0) && ((bitmap >> 3 & 0x1) == 1)) {
            usePercentage = true;
            isWarp = true;
            if (index1 == -1) {
                number = 6;
                nfmt = "0%";
            }
        }
        // Percentage and warp labels take the category text unformatted from the first row of the
        // format labels; other labels take it from the first category row through formatText. A
        // null table or a point past the row's end gives "".
        String str = usePercentage || isWarp ? (labels0 == null ? "" :
                (pointIndex < labels0.length ? labels0[pointIndex] : "")) :
                (labels1 == null ? "" :
                        (pointIndex < labels1.length ? formatText(labels1[pointIndex], number, nfmt) : ""));
        // percentages holds whole numbers, so 25 becomes 0.25. Number 6 with a format other than
        // "0%" uses the exact fraction from computeSlices instead, read from items in reverse
        // order (items holds series nSeries-1 first); a series with no slices then yields null.
        double percent = percentages[seriesIndex][pointIndex] / 100.0D;
        if ((number == 6) && (!nfmt.equals("0%"))) {
            PieSeries series = (PieSeries)items.get(pointIndices.length - seriesIndex - 1);
            if (series.getPointCount() == 0) {
                return null;
            }
            percent = series.points[pointIndex].startY;
        }
        // Non-finite values are passed as 0.
        StringBuffer label2 = buildLabel(arg, dataLabelIndex, seriesName, categoryNames == null ? null : categoryNames[pointIndex],
                str, format, !Double.isNaN(dataY[pointIndex]) && !Double.isInfinite(dataY[pointIndex]) ? dataY[pointIndex] : 0.0D, percent, null, false,
                number, nfmt, bitmap, isWarp, usePercentage, isRich);
        return label2 == null ? null : label2.toString();
    }

    /**
     * 为每个序列计算各点的数值及百分比。
     */
    public void prepare() {
        // With no series this returns before items or percentages are touched.
        if(pointIndices == null || pointIndices.length <= 0){
            return;
        }
        int nSeries = pointIndices.length;

        items = new ArrayList();
        // When no points are loaded yet, the base loadData runs first.
        if(pointCount == 0){
            super.loadData();
        }

        int index = 0;
        percentages = new int[nSeries][];
        // Walks the series from last to first and appends, so items.get(k) is series nSeries-1-k.
        // A zero maximum point count stops the loop and leaves the remaining percentages rows
        // null.
        for(int i = nSeries - 1; i >= 0; --i) {
            int size = context.getMaxPointNum();
            if(size == 0){
                return;
            }
            PieSeries series = new PieSeries();
            computeSlices(i, size, series);
            items.add(index, series);
            ++index;
        }
    }

    /**
     * 计算序列中每个扇形的数值及其所占的百分比。
     *
     * @param index 序列号索引
     * @param size 序列中点的最大个数。
     * @param series 序列信息类
     */
    protected void computeSlices(int index, int size, PieSeries series) {
        double total = 0;
        double[] x = CellValueUtil.createSequence(size);
        double[] y = context.getSeriesValues(pointIndices[index]);
        int sliceNum = y.length;
        series.points = new ChartPart[sliceNum];
        percentages[index] = new int[sliceNum]; //记录各扇形的百分比
        int max_index = 0;  //百分比最大的扇形索引
        double max_ang = 0;
        double angle_sum = 0;
        for(int i = 0; i < sliceNum; i++){
            series.points[i] = new ChartPart();
            double valX = x[i];
            double valY = y[i];
            series.points[i].index = i;
            // Non-finite or missing values count as 0, and negatives are flipped to their
            // magnitude, so scale and total are never below zero and angle_sum ends equal to
            // total.
            if (Double.isNaN(valY) || Double.isInfinite(valY) || valY == missingValue || valX == missingValue) {
                valY = 0.0D;
            }
            else if (valY < 0.0D) {
                valY = -valY;
                total += valY;
            } else {
                total += valY;
            }
            series.points[i].scale = valY;
            valY = Math.abs(valY);
            // A strict > keeps the first of equal largest slices; when all slices are zero it
            // stays at slice 0.
            if (valY > max_ang) {
                max_ang = valY;
                max_index = i;
            }
            angle_sum += valY;
        }
        // A series whose magnitudes sum to 0 is marked hidden, and all its fractions are set to 0.
        series.hidden = total == 0;
        series.sweep = total;
        int sum = 0; //存储各个扇形所占百分比的总和
        for (int i = 0; i < sliceNum; i++) {
            if(series.points[i].scale >= 0.0D) {
                // startX and startY both get the slice's fraction of the total; e.g. values 1, 1,
                // 2 give 0.25, 0.25, 0.5.
                series.points[i].startX = series.hidden ? 0.0D : series.points[i].scale / total;
                series.points[i].startY = series.points[i].startX;
            }
            else {
                series.points[i].startX = 0.0D;
            }
            // Example: values 1, 1, 1 each round to 33 for a sum of 99, so slice 0 becomes 34. If
            // all values are 0, 0/0 is NaN and rounds to 0, so slice 0 gets 100.
            percentages[index][i] = (int)Math.round(Math.abs(series.points[i].scale) / angle_sum  * 100);
            sum += percentages[index][i];
        }
        // Any shortfall or excess goes to the first largest slice.
        if(sum != 100){
            percentages[index][max_index] += 100 - sum;
        }
    }

    /**
     * primaryTicks runs along the inner circle from start through sweepAngle, and secondaryTicks
     * runs back along the outer circle from start+sweep, so together they trace the slice's ring
     * section.
     */
    protected void drawHandles(ChartPart p, double inradius, double outradius, double start, double sweepAngle) {
        // Arcs by centre and radius (awt's setArcByCenter): the frame is the circle's bounding square.
        p.primaryTicks.setArc(p.padX - inradius, p.padY - inradius, inradius * 2.0D, inradius * 2.0D, start,
                sweepAngle, 2);
        p.secondaryTicks.setArc(p.padX - outradius, p.padY - outradius, outradius * 2.0D, outradius * 2.0D,
                start + sweepAngle, -sweepAngle, 2);
    }

    protected void placeHandles(ChartPart p, double inradius, double outradius, double start, double sweep) {
        // Angles are in degrees. Negating them before the radian conversion makes positive angles
        // turn counterclockwise on a screen whose y grows downward; e.g. start 0, sweep 90, centre
        // (100,100), outradius 50 put the outer end point at (100,50).
        double ang0 = -start * 3.141592653589793D / 180.0D;
        float x0 = (float) (p.padX + Math.cos(ang0) * inradius);
        float y0 = (float) (p.padY + Math.sin(ang0) * inradius);
        float x1 = (float) (p.padX + Math.cos(ang0) * outradius);
        float y1 = (float) (p.padY + Math.sin(ang0) * outradius);
        double ang1 = -(start + sweep) * 3.141592653589793D / 180.0D;
        float x2 = (float) (p.padX + Math.cos(ang1) * inradius);
        float y2 = (float) (p.padY + Math.sin(ang1) * inradius);
        float x3 = (float) (p.padX + Math.cos(ang1) * outradius);
        float y3 = (float) (p.padY + Math.sin(ang1) * outradius);
        double ang2 = -(start + sweep / 2) * 3.141592653589793D / 180.0D;
        float x4 = (float) (p.padX + Math.cos(ang2) * inradius);
        float y4 = (float) (p.padY + Math.sin(ang2) * inradius);
        float x5 = (float) (p.padX + Math.cos(ang2) * outradius);
        float y5 = (float) (p.padY + Math.sin(ang2) * outradius);

        // Each rectangle's top-left corner is a computed point: 0 inner end (8 by 8 when enabled,
        // else 6 by 6), 1 outer end, 2 outer middle, 3 outer start, 4 inner start, 5 inner middle.
        if (p.enabled) {
            p.labelBounds[0] = new Rectangle((int) x2, (int) y2, 8, 8);
        } else {
            p.labelBounds[0] = new Rectangle((int) x2, (int) y2, 6, 6);
        }
        p.labelBounds[1] = new Rectangle((int) x3, (int) y3, 6, 6);
        p.labelBounds[2] = new Rectangle((int) x5, (int) y5, 6, 6);
        p.labelBounds[3] = new Rectangle((int) x1, (int) y1, 6, 6);
        p.labelBounds[4] = new Rectangle((int) x0, (int) y0, 6, 6);
        p.labelBounds[5] = new Rectangle((int) x4, (int) y4, 6, 6);
    }

    @Override
    public void reset(){
        // Releases the series list before the base reset.
        release();
        super.reset();
    }

    protected void release(){
        // Clears each PieSeries' points, then drops the list; items stays null until prepare
        // builds a new one.
        if(items != null){
            int len = items.size();
            for(int i = 0; i < len; i++){
                ((PieSeries)items.get(i)).clearPoints();
            }
            items.clear();
            items = null;
        }
    }
}
