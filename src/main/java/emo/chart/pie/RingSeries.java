package emo.chart.pie;

public class RingSeries extends PieChartRenderer {

    double[] radii, startAngles, endAngles;
    double[][] pointValues;

    @Override
    protected double[] getSeriesValues(int index) {
        // pointValues is filled by loadData and set to null by reset. Calling this outside that
        // window fails.
        return pointValues[index];
    }

    @Override
    public void loadData() {
        // The series rows and noPoints (ChartSeriesRenderer.loadData, through update).
        update();
        // When there are no points, the earlier arrays are not replaced; the cached geometry goes.
        if (noPoints) {
            clearCache();
            return;
        }
        int nSeries = pointIndices.length;
        int size = context.getMaxPointNum();
        // The arrays are sized by the largest point count over all series.
        radii = new double[size];
        startAngles = new double[size];
        endAngles = new double[size];
        pointValues = new double[nSeries][];
        accumulateValues(startAngles, endAngles, radii, pointValues, size,
                isSpecialLayout(), missingValue, getAxis(true));
        super.updateLayout(true);
    }

    @Override
    public void reset(){
        radii = null;
        startAngles = null;
        endAngles = null;
        pointValues = null;
        super.reset();
    }
}
