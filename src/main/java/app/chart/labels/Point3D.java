package app.chart.labels;

/**
 * A point of a 3D chart: its model coordinates and the 2D point ChartProjection projects it to.
 */
public class Point3D {

	private double x;
	private double y;
	private double z;
	private double projectedX;
	private double projectedY;

	public Point3D() {
	}

	public Point3D(double x, double y, double z) {
		setLocation(x, y, z);
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public void setLocation(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** The projected (screen) point, set after the point is rotated and put into perspective. */
	public void setProjection(double x, double y) {
		projectedX = x;
		projectedY = y;
	}

	public double getProjectedX() {
		return projectedX;
	}

	public double getProjectedY() {
		return projectedY;
	}
}
