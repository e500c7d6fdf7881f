/*
 * Computes values and percentages for the first series that is not hidden and caches the result in
 * a DataSeries. refresh picks that series and calls computeValues, which fills per-point values
 * and fractions in the cache, stores the total, and fills whole percentages in percents. drawRing
 * and setBounds write a point's arc and clip rectangle. reset clears the cache before the base
 * reset.
 */
package emo.chart.pie;

import emo.cell.attr.CellValueUtil;

public abstract class PlotSeries extends ChartSeriesRenderer {

    protected int[] percents;
    protected double total;
    protected int firstPoint;
    protected DataSeries cache;

    public void refresh() {
        int count = pointIndices.length;
        // firstPoint becomes the first series number, in pointIndices order, that isObjectHidden
        // does not report; when it stays -1, cache is left as it was.
        firstPoint = -1;
        for(int i = 0; i < count; ++i){
            if(!CellValueUtil.isObjectHidden(context.editHelper, context.chartIndex, pointIndices[i])){
                firstPoint = pointIndices[i];
                break;
            }
        }
        if(firstPoint != -1){
            int size = context.getMaxPointNum();
            // A zero maximum point count returns before cache is replaced.
            if(size == 0){
                return;
            }
            cache = new DataSeries();
            computeValues(firstPoint, size, cache);
        }
    }

    /**
     * 计算序列中每个点的数值及其所占的百分比。
     *
     * @param index 指定的序列索引
     * @param size 序列中点的最大个数
     * @param ds 序列信息类
     */
    protected void computeValues(int index, int size, DataSeries ds) {
        // total is a field, so afterwards it holds the magnitude sum of the last series computed.
        total = 0;
        double x[] = CellValueUtil.createSequence(size);
        double y[] = context.getSeriesValues(index);
        int max_index = 0;
        double max_arc = 0;
        double arc_sum = 0;
        int len = y.length;
        ds.points = new RectElement[len];
        for(int i = 0; i < len; i++){
            ds.points[i] = new RectElement();
        }
        for (int i = 0; i < len; ++i) {
            double valX = x[i];
            double valY = y[i];
            ds.points[i].index = i;
            // Non-finite or missing values count as 0, and negatives become their magnitude, so
            // value is never below zero.
            if (Double.isNaN(valY) || Double.isInfinite(valY) || valY == missingValue || valX == missingValue) {
                valY = 0.0D;
            }
            else if (valY < 0.0D) {
                valY = -valY;
                total += valY;
            }
            else {
                total += valY;
            }
            ds.points[i].value = valY;
            valY = Math.abs(valY);
            if (valY > max_arc) {
                max_arc = valY;
                max_index = i;
            }
            arc_sum += valY;
        }
        // visible is true exactly when total is 0, and all percent fractions are then 0.
        ds.visible = total == 0.0D;
        ds.scale = total;
        percents = new int[len];
        int sum = 0;
        for(int i = 0; i < len; i++){
            // percent is value/total; e.g. values 2 and 6 give 0.25 and 0.75. percentCopy is set
            // only for positive values.
            if(ds.points[i].value > 0.0D) {
                ds.points[i].percent = ds.visible ? 0.0D : ds.points[i].value / total;
                ds.points[i].percentCopy = ds.points[i].percent;
            }
            else {
                ds.points[i].percent = 0.0D;
            }
            // Rounded whole percentages. If arc_sum is 0, 0/0 is NaN and rounds to 0.
            percents[i] = (int) Math.round(Math.abs(ds.points[i].value) / arc_sum  * 100);
            sum += percents[i];
        }
        // Any shortfall or excess goes to the first largest point. Example: three equal values
        // give 33+33+33, so point 0 becomes 34. If all values are zero, point 0 gets 100.
        if(sum != 100){
            percents[max_index] += 100 - sum;
        }
    }

    protected void drawRing(RectElement e, double inradius, double start_ang, double sweep_ang) {
        // A circle of radius inradius centred on (padX, padY), given by its bounding square.
        e.majorTicks.setArc(e.padX - inradius, e.padY - inradius, 2.0D * inradius, 2.0D * inradius, start_ang, sweep_ang, 2);
    }

    protected void setBounds(RectElement e ,double x, double y, double width, double height) {
        e.clipRect.setRect(x, y, width, height);
    }

    @Override
    public void reset(){
        releaseCache();
        super.reset();
    }

    protected void releaseCache(){
        if(cache != null){
            cache.clearSeries();
            cache = null;
        }
    }
}
