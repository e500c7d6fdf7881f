package com.android.java.awt.geom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import unnamed.Point2D;

public class AffineTransformTest {

    private static Point2D map(AffineTransform t, double x, double y) {
        return t.transform(new Point2D.Double(x, y), null);
    }

    @Test
    public void concatenateAppliesTheArgumentFirst() {
        AffineTransform t = AffineTransform.getTranslateInstance(10, 0);
        t.concatenate(AffineTransform.getScaleInstance(2, 2));
        Point2D p = map(t, 1, 1);
        assertEquals(12.0, p.getX(), 1e-9);
        assertEquals(2.0, p.getY(), 1e-9);

        AffineTransform u = AffineTransform.getTranslateInstance(10, 0);
        u.preConcatenate(AffineTransform.getScaleInstance(2, 2));
        Point2D q = map(u, 1, 1);
        assertEquals(22.0, q.getX(), 1e-9);
        assertEquals(2.0, q.getY(), 1e-9);
    }

    @Test
    public void inverseUndoesAComposedTransform() {
        AffineTransform t = new AffineTransform();
        t.translate(5, -3);
        t.rotate(0.7, 2, 4);
        t.scale(3, 0.5);
        t.shear(0.2, -0.1);
        Point2D p = map(t, 7, 11);
        Point2D back = t.createInverse().transform(p, null);
        assertEquals(7.0, back.getX(), 1e-9);
        assertEquals(11.0, back.getY(), 1e-9);
    }

    @Test
    public void quarterTurnIsExact() {
        AffineTransform t = AffineTransform.getRotateInstance(Math.PI / 2);
        Point2D p = map(t, 1, 0);
        assertEquals(0.0, p.getX(), 0.0);
        assertEquals(1.0, p.getY(), 0.0);
        assertTrue(t.getScaleX() == 0.0 && t.getShearX() == -1.0);
    }

    @Test
    public void singularTransformHasNoInverse() {
        try {
            AffineTransform.getScaleInstance(0, 2).createInverse();
            fail("a zero scale cannot be undone");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void typeTellsRotationsFlipsAndShears() {
        assertEquals(AffineTransform.TYPE_IDENTITY, new AffineTransform().getType());
        assertEquals(AffineTransform.TYPE_QUADRANT_ROTATION, AffineTransform.getRotateInstance(Math.PI / 2).getType());
        assertEquals(AffineTransform.TYPE_GENERAL_ROTATION, AffineTransform.getRotateInstance(0.5).getType());
        assertEquals(AffineTransform.TYPE_FLIP | AffineTransform.TYPE_UNIFORM_SCALE,
                AffineTransform.getScaleInstance(2, -2).getType());
        assertEquals(AffineTransform.TYPE_GENERAL_TRANSFORM, AffineTransform.getShearInstance(0.3, 0).getType());
        AffineTransform moved = AffineTransform.getTranslateInstance(3, 0);
        moved.scale(1, 4);
        assertEquals(AffineTransform.TYPE_TRANSLATION | AffineTransform.TYPE_GENERAL_SCALE, moved.getType());
    }
}
