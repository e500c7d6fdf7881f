/*
 * Keeps per-point radius, start-angle and end-angle arrays plus one value row per series, rebuilt
 * from the chart context. loadData and isPercentStacked both run update(), size the arrays by the
 * context's maximum point count and let accumulateValues fill them against the first value axis.
 * loadData then calls updateLayout and computeMargin. isPercentStacked instead calls computeLayout
 * and returns expandBounds. When update reports no points, both null the arrays.
 */
package emo.chart.pie;

public class AreaSeries extends CurveSeriesRenderer {

    double[] radii;
    double[] startAngles;
    double[] endAngles;
    double[][] pointValues;

    @Override
    protected double[] getSeriesValues(int index) {
        // Returns the row that accumulateValues stored for this series index; pointValues is null
        // before loadData fills it and after reset.
        return pointValues[index];
    }

    @Override
    public void loadData() {
        // update() is the base step (ChartSeriesRenderer.loadData) that reads the series and sets
        // noPoints; without points the arrays are dropped (reset), as PointSeriesRenderer does.
        update();
        if (noPoints) {
            reset();
        }
        else {
            int nSeries = pointIndices.length;
            int size = context.getMaxPointNum();
            radii = new double[size];
            startAngles = new double[size];
            endAngles = new double[size];
            pointValues = new double[nSeries][];
            accumulateValues(startAngles, endAngles, radii, pointValues, size,
                    isSpecialLayout(), missingValue, context.getChartArea().getValueAxis(0));
            super.updateLayout(true);
            computeMargin();
        }
    }

    @Override
    public void reset(){
        radii = null;
        startAngles = null;
        endAngles = null;
        pointValues = null;
    }

    @Override
    public boolean isPercentStacked(){
        // Reloads the arrays the same way loadData does, so calling this query replaces the cached
        // geometry; the result is false when there are no points.
        boolean expanded = false;
        update();
        if (noPoints) {
            reset();
        }
        else {
            int nSeries = pointIndices.length;
            int size = context.getMaxPointNum();
            radii = new double[size];
            startAngles = new double[size];
            endAngles = new double[size];
            pointValues = new double[nSeries][];
            accumulateValues(startAngles, endAngles, radii, pointValues, size,
                    isSpecialLayout(), missingValue, context.getChartArea().getValueAxis(0));
            super.computeLayout(false, false);
            expanded = expandBounds();
        }
        return expanded;
    }

}
