/*
 * Cache key for four border line styles, reused through ResourcePool's quad-key free list. Sides
 * are compared by reference, which works because ResourcePool only builds these keys with each
 * side set to null or to the single shared default style.
 */
package emo.pool;

import emo.border.BorderFactory;
import emo.border.LineStyle;

class QuadKey extends CacheNode {
    LineStyle first, second, third, fourth;

    public QuadKey(LineStyle one, LineStyle two, LineStyle three, LineStyle four) {
        setValues(one, two, three, four);
    }

    private boolean sameRef(Object o1, Object o2) {
        return o1 == o2;
    }

    @Override
    CacheHandle createHandle() {
        // The factory result is cast to PooledQuadRef, so the cache only ever stores that handle
        // type for quad keys.
        return (PooledQuadRef) BorderFactory.createQuadHandle(first, second, third, fourth);
    }

    void setValues(LineStyle one, LineStyle two, LineStyle three, LineStyle four) {
        this.first = one;
        // The fields are filled in the order top, bottom, left, right, as passed by
        // ResourcePool.obtainQuadKey.
        this.third = three;
        this.second = two;
        this.fourth = four;
    }

    @Override
    boolean matches(CacheNode node) {
        if (node instanceof QuadKey) {
            QuadKey key = (QuadKey) node;
            return sameRef(fourth, key.fourth)
                    && sameRef(first, key.first)
                    && sameRef(second, key.second)
                    && sameRef(third, key.third);
        }
        return false;
    }

    @Override
    CacheNode copyKey() {
        return ResourcePool.obtainQuadKey(first, second, third, fourth);
    }

    @Override
    void reset() {
        super.reset();
        fourth = null;
        second = null;
        first = null;
        third = null;
    }

    @Override
    public void release() {
        super.release();
        fourth = null;
        second = null;
        first = null;
        third = null;
    }

    @Override
    void onRecycle() {
        ResourcePool.recycleQuadKey(this);
    }
}
