package com.android.java.awt.font;

import com.android.java.awt.geom.AffineTransform;

/** Wraps a font transform so it can stand as a text attribute value; the copy is kept apart. */
public final class TransformAttribute {

    private final AffineTransform transform;

    public TransformAttribute(AffineTransform transform) {
        if (transform == null) {
            throw new IllegalArgumentException("transform may not be null");
        }
        this.transform = new AffineTransform(transform);
    }

    public AffineTransform getTransform() {
        return new AffineTransform(transform);
    }

    public boolean isIdentity() {
        return transform.isIdentity();
    }

    @Override
    public boolean equals(Object rhs) {
        return rhs instanceof TransformAttribute && transform.equals(((TransformAttribute) rhs).transform);
    }

    @Override
    public int hashCode() {
        return transform.hashCode();
    }
}
