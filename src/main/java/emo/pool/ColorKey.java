/*
 * Cache key for line styles, made of a style index, a color and a float that ResourcePool fills
 * with a line width. Instances are reused through ResourcePool's color-key free list rather than
 * allocated per lookup.
 */
package emo.pool;

import com.android.java.awt.Color;

import emo.border.BorderFactory;

class ColorKey extends CacheNode {
    int colorIndex;
    Color color;
    float alpha;

    public ColorKey() {
    }

    public ColorKey(int colorIndex, Color color, float alpha) {
        set(colorIndex, color, alpha);
    }

    @Override
    public CacheHandle createHandle() {
        // Creates the style handle the cache will store when no matching key is found.
        return BorderFactory.createStyleHandle(colorIndex, color, alpha);
    }

    void set(int colorIndex, Color color, float alpha) {
        this.colorIndex = colorIndex;
        this.color = color;
        this.alpha = alpha;
    }

    /**
     * Index and alpha are compared with ==. The color is compared with equals, and a null color
     * matches only another null color.
     */
    @Override
    public boolean matches(CacheNode node) {
        if (node == this)
            return true;
        if (!(node instanceof ColorKey))
            return false;

        boolean ret = false;
        ColorKey key = (ColorKey) node;
        if (key != null && this.colorIndex == key.colorIndex
                && this.alpha == key.alpha) {
            if (this.color == null) {
                ret = key.color == null;
            } else {
                ret = this.color.equals(key.color);
            }
        }
        return ret;
    }

    /**
     * The cache stores this copy instead of the caller's temporary key, which the caller recycles
     * right after the lookup.
     */
    @Override
    public CacheNode copyKey() {
        return ResourcePool.obtainColorKey(colorIndex, color, alpha);
    }

    @Override
    void reset() {
        super.reset();
        this.colorIndex = 0;
        this.color = null;
        this.alpha = 0;
    }

    @Override
    public void release() {
        super.release();
        // super.release has already run onRecycle, which resets the fields and may have put this
        // key back on the free list.
        this.color = null;
    }

    @Override
    void onRecycle() {
        ResourcePool.recycleColorKey(this);
    }
}
