/*
 * Static front end for the two caches and their key free lists. A caller's request builds a
 * temporary key from the free list and looks it up with getOrCreate. The temporary key is then
 * recycled, because on a miss the cache stores its own copy. Handles go back through releaseRef or
 * releaseQuadRef, which let the owning cache drop a reference or recycle a key that no longer has
 * an owner.
 */
package emo.pool;

import com.android.java.awt.Color;

import java.util.ArrayList;

import emo.border.BorderFactory;
import emo.border.BorderRenderer;
import emo.border.LineStyle;
import emo.border.TextDecorator;
import emo.unit.UnitUtil;

public class ResourcePool {
    /**
     * Reference style against which isDefault measures other styles, and the single object that
     * QuadKey sides point to.
     */
    private static LineStyle defaultResource = BorderFactory.createStyle(0, null, 0.5f * UnitUtil.pixelScale);
    /**
     * Initial capacities match the free-list limits checked in recycleColorKey and recycleQuadKey.
     */
    private static ArrayList<ColorKey> colorKeyPool = new ArrayList<ColorKey>(11);
    private static ArrayList<QuadKey> quadKeyPool = new ArrayList<QuadKey>(13);
    private static LruCache2 colorCache = new LruCache2(10);
    private static LruCache2 quadCache = new LruCache2(12);

    /**
     * 按照上下左右的顺序，获得四个边界。
     */
    public static BorderRenderer getCachedQuad(LineStyle topBorder,
                                               LineStyle bottomBorder, LineStyle leftBorder, LineStyle rightBorder) {
        BorderRenderer renderer;
        // Only quads whose sides are all null or default-looking are cached. Each non-null side is
        // replaced with defaultResource so that QuadKey's identity comparison can match. Any other
        // quad gets a fresh renderer that is not cached.
        if (allDefault(topBorder, bottomBorder, leftBorder, rightBorder)) {
            QuadKey key = obtainQuadKey(nullOrDefault(topBorder), nullOrDefault(bottomBorder), nullOrDefault(leftBorder), nullOrDefault(rightBorder));
            renderer = (BorderRenderer) quadCache.getOrCreate(key);
            // Recycling is safe here because on a miss the cache stored a copy of this key, not
            // the key itself.
            recycleQuadKey(key);
        } else {
            renderer = BorderFactory.createQuadBorder(topBorder, bottomBorder, leftBorder, rightBorder);
        }
        return renderer;
    }

    public static LineStyle obtainResource(int type, Color color, float width) {
        ColorKey key = obtainColorKey(type, color, width);
        LineStyle t = (LineStyle) colorCache.getOrCreate(key);
        recycleColorKey(key);
        return t;
    }

    public static void clearCaches() {
        // 仅在缓存为空时清空
        if(colorCache.isEmpty()){
            colorCache.clear();
            colorKeyPool.clear();
            quadCache.clear();
            quadKeyPool.clear();
            TextDecorator.clearPool();
        }
    }

    static void recycleColorKey(ColorKey colorKey) {
        synchronized (ResourcePool.colorKeyPool) {
            colorKey.reset();
            // At most 11 keys are kept; a key returned beyond that is simply not kept.
            if (ResourcePool.colorKeyPool.size() < 11) {
                ResourcePool.colorKeyPool.add(colorKey);
                colorKey.pooled = false;
            }
        }
    }

    public static void releaseRef(PooledRef ref) {
        CacheNode key;
        // A key with an owner is still in a cache, so the cache drops one reference. An ownerless
        // key is returned to its free list directly.
        if (ref != null && (key = ref.getKey()) != null) {
            LruCache2 owner = key.getOwner();
            if (owner != null)
                owner.release(ref);
            else{
                key.onRecycle();
            }
        }
    }

    static void recycleQuadKey(QuadKey quadKey) {
        synchronized (ResourcePool.quadKeyPool) {
            quadKey.reset();
            if (ResourcePool.quadKeyPool.size() < 13) {
                ResourcePool.quadKeyPool.add(quadKey);
                quadKey.pooled = false;
            }
        }
    }

    public static void releaseQuadRef(PooledQuadRef ref) {
        CacheNode key;
        if (ref != null && (key = ref.getKey()) != null) {
            LruCache2 owner = key.getOwner();
            if (owner != null)
                owner.release(ref);
            else
                key.onRecycle();

        }
    }

    public static final boolean isDefault(LineStyle style) {
        // Lengths and kinds are compared by value and colors by reference.
        return style != null && style.getTotalLength() == defaultResource.getTotalLength()
                && style.getKind() == defaultResource.getKind()
                && style.getColor() == defaultResource.getColor();
    }

    public static boolean isPooledHandle(Object handle) {
        if (handle != null && handle instanceof CacheHandle) {
            // Returns true only if the handle still has a key, and in that case adds a reference
            // that needs a later releaseRef or releaseQuadRef.
            return ((CacheHandle) handle).tryAcquire();
        }
        return false;
    }

    static final boolean allDefault(LineStyle one, LineStyle two,
                                    LineStyle three, LineStyle four) {
        return (one == null || isDefault(one))
                && (four == null || isDefault(four))
                && (two == null || isDefault(two))
                && (three == null || isDefault(three));
    }

    private static LineStyle nullOrDefault(LineStyle style) {
        // Keeps null sides null and maps every non-null side to the shared default object.
        return style == null ? null : defaultResource;
    }

    static ColorKey obtainColorKey(int type, Color color, float width) {
        ColorKey newColor;
        synchronized (ResourcePool.colorKeyPool) {
            if (colorKeyPool.size() > 0) {
                // Takes the last pooled key, so reuse is last-in, first-out.
                newColor = ResourcePool.colorKeyPool.remove(colorKeyPool.size() - 1);
                newColor.set(type, color, width);
            } else {
                newColor = new ColorKey(type, color, width);
            }
            newColor.pooled = true;
        }
        return newColor;
    }

    static QuadKey obtainQuadKey(LineStyle top, LineStyle bottom,
                                 LineStyle left, LineStyle right) {
        QuadKey key;
        synchronized (ResourcePool.quadKeyPool) {
            if (ResourcePool.quadKeyPool.size() > 0) {
                key = ResourcePool.quadKeyPool.remove(ResourcePool.quadKeyPool
                        .size() - 1);
                // Values are reassigned on reuse; reset at recycle time has already cleared the
                // cache links.
                key.setValues(top, bottom, left, right);
            } else {
                key = new QuadKey(top, bottom, left, right);
            }
            key.pooled = true;
            return key;
        }
    }
}
