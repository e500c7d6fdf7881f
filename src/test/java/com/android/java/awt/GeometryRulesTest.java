package com.android.java.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.PathBuilder;
import unnamed.QuadCurve;
import unnamed.ShapePathIterator;

public class GeometryRulesTest {

    @Test
    public void rectangleEdgesAreHalfOpen() {
        Rectangle r = new Rectangle(10, 10, 20, 20);
        assertTrue(r.contains(10, 10));
        assertFalse(r.contains(30, 10));
        assertFalse(r.contains(10, 30));
        assertFalse(r.intersects(new Rectangle(30, 10, 5, 5)));
        assertTrue(r.intersects(new Rectangle(29, 29, 5, 5)));
        assertFalse(new Rectangle(0, 0, 0, 5).contains(0, 0));
    }

    @Test
    public void intersectionAndUnion() {
        Rectangle a = new Rectangle(0, 0, 10, 10);
        assertEquals(new Rectangle(5, 5, 5, 5), a.intersection(new Rectangle(5, 5, 10, 10)));
        Rectangle apart = a.intersection(new Rectangle(20, 0, 5, 5));
        assertTrue(apart.isEmpty());
        assertTrue(apart.width < 0);
        assertEquals(new Rectangle(0, 0, 25, 10), a.union(new Rectangle(20, 0, 5, 5)));
        // a rectangle with a negative size does not take part in a union
        assertEquals(a, a.union(new Rectangle(100, 100, -1, -1)));
        Rectangle grown = new Rectangle(a);
        grown.add(15, -5);
        assertEquals(new Rectangle(0, -5, 15, 15), grown);
    }

    @Test
    public void polygonUsesEvenOddAndHalfOpenEdges() {
        // a U: the notch between the arms is outside
        Polygon u = new Polygon(new int[] {0, 30, 30, 20, 20, 10, 10, 0},
                new int[] {0, 0, 30, 30, 10, 10, 30, 30}, 8);
        assertTrue(u.contains(5, 20));
        assertTrue(u.contains(25, 20));
        assertFalse(u.contains(15, 20));
        assertTrue(u.contains(15, 5));
        assertTrue(u.contains(0, 0));
        assertFalse(u.contains(30, 5));
        assertEquals(new Rectangle(0, 0, 30, 30), u.getBounds());
    }

    @Test
    public void windingRuleDecidesTheHoleOfNestedSquares() {
        PathBuilder p = new PathBuilder(ShapePathIterator.WIND_NON_ZERO);
        square(p, 0, 40);
        square(p, 10, 20);
        assertTrue(p.contains(20, 20));
        p.setWindingRule(ShapePathIterator.WIND_EVEN_ODD);
        assertFalse(p.contains(20, 20));
        assertTrue(p.contains(5, 5));
        assertFalse(p.intersects(15, 15, 2, 2));
        assertTrue(p.intersects(5, 15, 10, 2));
    }

    @Test
    public void pathContainsARectangleReachingItsRightAndBottomEdges() {
        PathBuilder p = new PathBuilder(ShapePathIterator.WIND_NON_ZERO);
        square(p, 0, 40);
        assertTrue(p.contains(0, 0, 40, 40));
        assertTrue(p.contains(10, 10, 30, 30));
        assertFalse(p.contains(10, 10, 40, 10));
    }

    @Test
    public void flattenedCurveStaysWithinFlatness() {
        QuadCurve q = new QuadCurve.Double();
        q.setCurve(0, 0, 50, 100, 100, 0);
        ShapePathIterator it = q.getPathIterator(null, 0.5);
        double[] c = new double[6];
        int lines = 0;
        double lastX = 0;
        double lastY = 0;
        for (; !it.isDone(); it.next()) {
            int type = it.currentSegment(c);
            assertTrue(type == ShapePathIterator.SEG_MOVETO || type == ShapePathIterator.SEG_LINETO);
            if (type == ShapePathIterator.SEG_LINETO) {
                lines++;
                // the point lies on the curve y = 2t(1-t)*100 with x = 100t
                double t = c[0] / 100;
                assertEquals(200 * t * (1 - t), c[1], 0.5);
            }
            lastX = c[0];
            lastY = c[1];
        }
        assertTrue(lines > 4);
        assertEquals(100.0, lastX, 0.0);
        assertEquals(0.0, lastY, 0.0);
    }

    private static void square(PathBuilder p, int at, int size) {
        p.moveTo(at, at);
        p.lineTo(at + size, at);
        p.lineTo(at + size, at + size);
        p.lineTo(at, at + size);
        p.closePath();
    }
}
