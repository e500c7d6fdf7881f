package emo.i.geom;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Arc shapes and path text turn a circle angle into the angle on the ellipse: atan alone only
 * covers -90..90 degrees, so the second and third quadrants are moved by 180 degrees.
 */
public class GeometryUtilsTest {

    @Test
    public void ellipseAngleKeepsTheQuadrantOfTheCircleAngle() {
        // On a circle the ellipse angle is the circle angle itself, in -180..180.
        assertEquals(120.0, GeometryUtils.ellipseAngle(50, 50, 120), 1e-9);
        assertEquals(-160.0, GeometryUtils.ellipseAngle(50, 50, 200), 1e-9);
        assertEquals(-60.0, GeometryUtils.ellipseAngle(50, 50, -60), 1e-9);
        // A wide ellipse pulls 45 degrees toward the long axis: atan(2 * tan 45) = 63.43.
        assertEquals(Math.toDegrees(Math.atan(2.0)), GeometryUtils.ellipseAngle(100, 50, 45), 1e-9);
    }

    @Test
    public void angleOfWrapsIntoOneTurn() {
        assertEquals(3 * Math.PI / 4, GeometryUtils.angleOf(-1, 1), 1e-12);
        assertEquals(7 * Math.PI / 4, GeometryUtils.angleOf(1, -1), 1e-12);
    }
}
