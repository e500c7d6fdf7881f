/*
 * Tracks one page's geometry in a tiled document view: raw bounds, their copy scaled by the view's
 * clamped zoom, and horizontal strip tiles over the scaled page, plus a pending rectangle and the
 * tiles that overlap it. Geometry getters first call updateTiles, which rebuilds only when the
 * view's zoom differs from the stored scale, so results follow zoom changes lazily. setBounds and
 * setPendingBounds pass -1 to force a rebuild. Each instance takes an id from a shared static
 * counter, which computeTileKey combines with scale and row.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;

import com.cyvelia.OfdDocumentView;

public class PageLayoutModel {
    public static int idSeed = 1000;
    private long uniqueId;
    private RectF rawBounds = new RectF();//原始的数据
    private RectF scaledBounds = new RectF();//缩放后的数据
    private RectF pendingBounds = new RectF();//临时的数据
    private RectF scaledPendingBounds = new RectF();//缩放后的数据
    public RectF[] tileRects;//页面的矩形
    public RectF[] pendingTileRects; // 请求中的
    /**
     * Per-tile flag, reset to false for every tile on each rebuild.
     */
    public boolean[] tileLoaded;
    private int tileCount = 1;
    float pageRotation = 0.0f;
    private PointF origin;
    /**
     * Zoom the tiles were last built for; compared with the view's zoom to decide whether to
     * rebuild.
     */
    private float scale = 1.0f;
    private float zoomLevel;
    float offsetX;
    float offsetY;
    private OfdDocumentView documentView;
    private boolean visible;
    final int pageIndex;

    public PageLayoutModel(OfdDocumentView view, int pageIndex) {
        documentView = view;
        this.pageIndex = pageIndex;
        // The next seed value is multiplied by 1000, so ids stay distinct and well spaced.
        // For example, seed 1001 gives 1001000.
        uniqueId = nextId() * 1000;//产生唯一的id
    }

    /**
     * 按当前缩放比例重新计算页面矩形和分块
     */
    private void updateTiles(float currentScale) {
        if (documentView.zoomModel.getZoom() == currentScale)//缩放的结果是一样的
            return;
        // The stored scale is the view's zoom clamped to the zoom model's minimum and maximum.
        scale = documentView.zoomModel.getZoom();
        if (scale < documentView.zoomModel.getMinZoom()) {
            scale = documentView.zoomModel.getMinZoom();
        }
        if (scale > documentView.zoomModel.getMaxZoom()) {
            scale = documentView.zoomModel.getMaxZoom();
        }
        //由原始页面矩形生成放大后的页面矩形
        scaledBounds.left = rawBounds.left * scale;
        scaledBounds.top = rawBounds.top * scale;
        scaledBounds.right = rawBounds.right * scale;
        scaledBounds.bottom = rawBounds.bottom * scale;
        //统一页面的宽度
        if (documentView.uniformPageWidth) {
            tileCount = documentView.columns;
        } else {
            // Strips are 300 units tall: scaled height 1000 gives 3.33 + 0.9999, so 4 tiles, while
            // height 900 gives exactly 3.
            float fCount = scaledBounds.height() / 300.0f;
            tileCount = (int) (fCount + 0.9999f);//总共分块的数量
        }
        //防止分块太多
        if (tileCount > 50) {
            tileCount = 50;
        }

        // Arrays are reallocated only when the count changes; otherwise the same RectF objects are
        // rewritten, so a rect a caller holds changes in place.
        if (tileRects == null || tileRects.length != tileCount) {
            if (tileRects != null) {
                tileRects = null;
            }
            tileRects = new RectF[tileCount];
            for (int i = 0; i < tileCount; i++) {
                tileRects[i] = new RectF();
            }
        }
        if (tileLoaded == null || tileLoaded.length != tileCount) {
            if (tileLoaded != null) {
                tileLoaded = null;
            }
            tileLoaded = new boolean[tileCount];
        }
        int PAGE_MAX_HEIGHT = 300;
        // With uniform page width the height is split evenly across the columns tiles, e.g. 1200
        // over 3 gives 400 each.
        if (documentView.uniformPageWidth) {
            PAGE_MAX_HEIGHT = (int) (scaledBounds.height() / tileCount);
        }
        for (int i = 0; i < tileCount; i++) {
            tileLoaded[i] = false;
            float top = scaledBounds.top + i * PAGE_MAX_HEIGHT;//每个分块顶部的位置
            RectF rf = tileRects[i];
            rf.left = scaledBounds.left;
            rf.top = top;
            rf.right = scaledBounds.right;
            rf.bottom = top + PAGE_MAX_HEIGHT;
        }
        //存在临时页面的数据
        if (!pendingBounds.isEmpty()) {
            updatePendingTiles(currentScale);
        }
    }

    /**
     * Relies on the scale, scaledBounds and tileCount from the last updateTiles, so page bounds
     * must be set before pending bounds.
     */
    private void updatePendingTiles(float currentScale) {
        if (documentView.zoomModel.getZoom() == currentScale)//缩放的结果是一样的
            return;
        //由临时矩形生成放大后的矩形
        scaledPendingBounds.left = pendingBounds.left * scale;//缩放后的左边
        scaledPendingBounds.top = pendingBounds.top * scale;
        scaledPendingBounds.right = pendingBounds.right * scale;//放大后的右边距离
        scaledPendingBounds.bottom = pendingBounds.bottom * scale;

        // Sized like tileRects; entries for tiles that miss the pending rectangle keep their
        // earlier values.
        if (pendingTileRects == null || pendingTileRects.length != tileCount) {
            pendingTileRects = new RectF[tileCount];
            for (int i = 0; i < tileCount; i++) {
                pendingTileRects[i] = new RectF();
            }
        }
        int PAGE_MAX_HEIGHT = 300;
        if (documentView.uniformPageWidth) {
            PAGE_MAX_HEIGHT = (int) (scaledBounds.height() / tileCount);
        }

        float diff = scaledBounds.top - scaledPendingBounds.top;//两个矩形顶部的差值
        //计算与临时矩形相交的分块
        for (int i = 0; i < tileCount; i++) {
            float top = scaledBounds.top + i * PAGE_MAX_HEIGHT;
            // A tile is skipped when it ends above the pending top or starts at or below the
            // pending bottom.
            if (top + PAGE_MAX_HEIGHT < scaledPendingBounds.top
                    || scaledPendingBounds.bottom <= top) {
                continue;
            }
            RectF rf = pendingTileRects[i];
            rf.left = scaledPendingBounds.left;
            // Overlapping tiles are shifted by diff and their bottom clipped to the pending
            // bottom.
            rf.top = top + diff;
            rf.right = scaledPendingBounds.right;
            rf.bottom = Math.min(rf.top + PAGE_MAX_HEIGHT, scaledPendingBounds.bottom);
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    // 由页面id、缩放比例和分块序号计算分块的键
    public long computeTileKey(float scale, int row) {
        // Multiplies the id by scale and divides by row plus a fixed offset, truncating to long,
        // so the key changes with both zoom and row.
        return (long) (uniqueId * scale / (row + 1.123450f));
    }

    public RectF getTileRect(int row) {
        // row must be below tileCount after the rebuild.
        updateTiles(scale);
        return tileRects[row];
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setOffset(float ofx, float ofy) {
        offsetX = ofx;
        offsetY = ofy;
    }

    public void setBounds(float left, float top, float right, float bottom) {
        rawBounds.left = left;
        rawBounds.top = top;
        rawBounds.right = right;
        rawBounds.bottom = bottom;
        updateTiles(-1);
    }

    /**
     * 设置缩放的比例数据
     */
    public void setScaleFromRatio(int zoom, int maxZoom) {
        // zoom 50 of maxZoom 200 gives 0.25; the float division yields infinity or NaN rather than
        // an exception when maxZoom is 0.
        setZoomLevel(zoom * 1.0f / maxZoom);


    }

    public void setTileLoaded(int index, boolean loaded) {
        // Indices at or past the array length are ignored; the array exists only after the first
        // rebuild.
        if (index < tileLoaded.length)
            tileLoaded[index] = loaded;
    }

    public void setOrigin(PointF origin) {
        this.origin = origin;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean intersectsBounds(RectF rect) {
        updateTiles(scale);
        return RectF.intersects(rect, scaledBounds);
    }

    public boolean intersectsTile(RectF rect, int row) {
        updateTiles(scale);
        return RectF.intersects(rect, tileRects[row]);
    }

    public RectF getPendingTileRect(int index) {
        // Null until updatePendingTiles has run with a zoom differing from the given scale.
        if (pendingTileRects == null) {
            return null;
        }
        updateTiles(scale);
        return pendingTileRects[index];
    }

    public void setPageRotation(float rotation) {
        pageRotation = rotation;
    }

    public void setPendingBounds(float left, float top, float right, float bottom) {
        pendingBounds.left = left;
        pendingBounds.top = top;
        pendingBounds.right = right;
        pendingBounds.bottom = bottom;
        updatePendingTiles(-1);
    }

    public boolean isVisible() {
        return visible;
    }

    public float getOffsetX() {
        return offsetX;
    }

    /**
     * 设置缩放的比例
     */
    public void setZoomLevel(float value) {
        // The whole document view is laid out again only when the level actually changes.
        if (zoomLevel != value) {
            zoomLevel = value;
            documentView.relayoutPages();
        }

    }

    public float getOffsetY() {
        return offsetY;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public boolean hasPendingBounds() {
        return !pendingBounds.isEmpty();
    }

    /**
     * 获取放缩后的矩形数据
     */
    public RectF getScaledBounds() {
        updateTiles(scale);
        return scaledBounds;
    }

    public RectF getPendingBounds() {
        return pendingBounds;
    }

    public PointF getOrigin() {
        return origin;
    }

    public int getTileCount() {
        return tileCount;
    }

    /**
     * Pre-increments the shared static seed, so the first instance gets 1001 before the
     * multiplication.
     */
    public synchronized long nextId() {
        return ++idSeed;
    }
}
