/*
 * Plane-geometry helpers. They give the angle of a vector in radians and map a circle angle in
 * degrees to an ellipse angle. Line holds A·x + B·y + C = 0 as coefficients, and Circle intersects
 * itself with a horizontal or general line. Circle.lineIntersections solves a quadratic in y and
 * then asks Line.xAtY for each matching x. arcLength adds up the straight segments of an ArcShape
 * path.
 */
package emo.i.geom;

import com.android.java.awt.Point;

import unnamed.ArcShape;
import unnamed.ShapePathIterator;

public final class GeometryUtils {
	
	static Point tmpPoint = new Point();

	// Defines the angle in radians for points represented in the Cartesian
	// coordinate system, by the coordinates(x,y) for a counter-clockwise
	// direction. HALF_PI —> 3.14159 / 2 PI —> 3.14159 THREE_HALF_PI -—>
	// 4.712389 TWO_PI -—> 6.2831853
	public static double angleOf(double x, double y) {
		// atan gives a value in (-π/2, π/2). Adding π when x < 0 and 2π when the angle is still
		// negative puts the result in [0, 2π). For example (-1, 1) gives atan(-1) = -π/4, plus π,
		// which is 3π/4. When x is 0, the result is π/2 only for y > 0, and -π/2 otherwise,
		// including the origin.
		double angle;
		if (x == 0) {
			angle = (y > 0 ? Math.PI / 2 : -Math.PI / 2);
		} else {
			angle = Math.atan(y / x);
			if (x < 0) {
				angle += Math.PI;
			}
			if (angle < 0) {
				angle += 2 * Math.PI;
			}
		}
		return angle;
	}

	/**
	 * convert circle angle to ellipse angle
	 */
	public static double ellipseAngle(double width, double height, double circleAngle) {
		double uk;

		// Java's % keeps the sign of its left operand. So -90 % 360 is -90, and adding 360 gives
		// 270, which puts every input into [0, 360) before the conversion to radians.
		if (circleAngle < 0) {
			uk = Math.toRadians(circleAngle % 360 + 360);
		} else {
			uk = Math.toRadians(circleAngle % 360);
		}

		double fik = Math.atan(width / height * Math.tan(uk));

		// atan returns a value in (-90°, 90°), so angles in the second and third quadrants are
		// moved by ±180°. With width equal to height, 120° gives atan(-√3) = -60°, plus 180, which
		// is 120°. 210° gives 30° minus 180, which is -150°, the same direction as 210°.
		if (uk > Math.PI / 2 && uk <= Math.PI) {
			fik = fik + Math.PI;
		} else if (uk > Math.PI && uk <= 3 * Math.PI / 2) {
			fik = fik - Math.PI;
		}

		return Math.toDegrees(fik);
	}

	/**
	 * angle between two points translated to Cartesian coordinate system
	 */
	public static double angleBetweenPoints(double startX, double startY, double endX, double endY) {
		return angleOf(endX - startX, endY - startY);
	}

	public static class Line {

		public double coefA;
		public double coefB;
		public double coefC;

		public Line() {
			super();
			coefA = 1;
			coefB = 0;
			coefC = 0;
		}

		public Line(double x1, double y1, double x2, double y2) {
			super();
			// A = y2 - y1, B = x1 - x2 and C = x2·y1 - x1·y2, so both points satisfy A·x + B·y + C
			// = 0. For example (0,0) and (2,2) give A = 2, B = -2, C = 0. A difference under 0.01
			// snaps the line to horizontal or vertical. The endpoint coordinate is snapped before
			// C is computed, so C matches the snapped line.
			coefA = y2 - y1;
			coefB = x1 - x2;

			final double err = 0.01;
			if (Math.abs(y2 - y1) < err) {
				coefA = 0;
				y2 = y1;
			}
			if (Math.abs(x2 - x1) < err) {
				coefB = 0;
				x2 = x1;
			}

			coefC = x2 * y1 - x1 * y2;
		}

		// Line use coords: X = (-coefB*Y - coefC)/coefA
		public double[] xAtY(double y) {
			// A horizontal line (A = 0) has no single x for a given y, so the method returns null.
			// Otherwise it returns a one-element array.
			if (coefA == 0) {
				return null;
			}
			double[] result = { -(coefB * y + coefC) / coefA };
			return result;
		}
	}

	public static class Circle {

		public double centerX;
		public double centerY;
		public double radius;

		public Circle() {
			super();
			radius = 1;
		}

		public double[] horizontalIntersections(double y) {
			// The method returns null when y lies outside [centerY - radius, centerY + radius].
			// Otherwise it returns the right x and then the left x, and these are equal when the
			// line is tangent.
			if ((y > centerY + radius) || (y < centerY - radius))
				return null;
			double distX = Math.sqrt(radius * radius - Math.pow(y - centerY, 2));
			double[] results = { centerX + distX, centerX - distX };
			return results;
		}

		/**
		 * 圆与线交点
		 */
		public double[] lineIntersections(Line line) {
			double[] results = null;

			// If the distance from the centre to the line is greater than the radius, there is no
			// intersection.
			if (Math.abs(line.coefA * centerX + line.coefB * centerY + line.coefC)
				/ Math.sqrt(line.coefA * line.coefA + line.coefB * line.coefB) > radius) {
				return null;
			}

			double a, p, q; // a*y*y + p*y + q = 0
			// Putting x = -(B·y + C)/A into (x - cx)² + (y - cy)² = r² gives the quadratic a·y² +
			// p·y + q = 0. Results are packed as x,y pairs: one pair when the line is tangent and
			// two otherwise. The x slots are filled afterwards from Line.xAtY.
			if (line.coefA != 0) {
				a = Math.pow(line.coefB / line.coefA, 2) + 1;
				p = 2 * (line.coefB / line.coefA * (centerX + line.coefC / line.coefA) - centerY);
				q = Math.pow(centerX + line.coefC / line.coefA, 2) + centerY * centerY - radius * radius;
				double disc = p * p - q * (4 * a);
				if (disc < 0)
					return null;
				if (disc == 0) {
					results = new double[] { 0, -p / (a * 2) };
				} else {
					results = new double[] { 0, (-p + Math.sqrt(disc)) / (2 * a), 0, (-p - Math.sqrt(disc)) / (a * 2) };
				}
				for (int i = 0, j = results.length - 1; i < j; i += 2) {
					double[] tmp = line.xAtY(results[i + 1]);
					if (tmp != null) {
						results[i] = tmp[0];
					}
				}
			} else if (line.coefB != 0) {
				// horizontal line
				double newY = -line.coefC / line.coefB;
				double[] xValues = horizontalIntersections(newY);
				results = new double[] { xValues[0], newY, xValues[1], newY };
			}
			return results;
		}
	}

	public static double arcLength(double a, double b, double stAngle, double endAngle) {
		// The start and end angles come in as radians and are converted to degrees for
		// ArcShapeImpl. Segment type 0 moves the current point without adding length. Type 1 adds
		// the straight distance from the current point. All other segment types are skipped, so
		// only straight segments count toward the sum.
		ShapePathIterator it = new ArcShape.ArcShapeImpl(0, 0, a, b, Math.toDegrees(stAngle),
												Math.toDegrees(endAngle), 0).getPathIterator(null, 0);
		double[] coords = new double[6];
		double oldX = 0, oldY = 0;
		double sum = 0;
		while (!it.isDone()) {
			switch (it.currentSegment(coords)) {
			case 0: // move to
				oldX = coords[0];
				oldY = coords[1];
				break;
			case 1: // line to
				sum += Point.distance(oldX, oldY, coords[0], coords[1]);
				oldX = coords[0];
				oldY = coords[1];
				break;
			default:
				break;
			}
			it.next();
		}
		return sum;
	}
}
