/*
 * Holds one ring's slices and its geometry (center, inner and outer radius), which the ring
 * renderer fills in and reads.
 */
package emo.chart.pie;

public class PieSeries{

	protected ChartPart[] points;

	protected float centerX;

	protected float centerY;

	protected boolean hidden;

	protected double sliceRadius;

	protected double outerRadius;

	protected double sweep;

	public int getPointCount() {
		return points != null ? points.length : 0;
	}

	/**
	 * Clears each slice and then drops the array, so getPointCount returns 0.
	 */
	public void clearPoints() {
		if (this.points != null) {
			int length = this.points.length;
			for (int i = 0; i < length; i++) {
				this.points[i].clear();
				this.points[i] = null;
			}
			this.points = null;
		}
	}
}
