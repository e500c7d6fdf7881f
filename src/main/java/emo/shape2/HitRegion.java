/*
 * Holds a rectangle built from an origin plus a size, and an integer tag; inset shrinks it by the
 * same amount on every side.
 */
package emo.shape2;

import android.graphics.RectF;

public class HitRegion {
    protected RectF bounds;
    protected int index;

    public HitRegion(float x, float y, float w, float h, int tag) {
        bounds = new RectF(x, y, x + w, y + h);
        index = tag;
    }

    public void inset(float delta) {
        if (bounds != null) {
            bounds.inset(delta, delta);
        }

    }
}
