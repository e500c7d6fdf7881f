/*
 * Draws a wrapped view run shifted to a position recorded during layout, and forwards nearly every
 * other query to that run. layoutAt stores the origin, and both draw and getBounds then line the
 * run's bounds up with that origin. At level 49, the bounds come from WPShapeUtil.getRealRect on
 * the run's tag, treated as a ShapeObject; at any other level they come from the run's own
 * getBounds. The setters do nothing, and equality and hashing follow the wrapped run.
 */
package app.text.layout;

import android.graphics.Canvas;
import android.view.View;

import com.android.java.awt.Point;

import emo.draw.shape.ShapeObject;
import emo.text.font.DecoratedGraphics;
import emo.text.layout.NullRun;
import emo.text.layout.RangeInfo;
import emo.text.layout.TextRun;
import emo.text.layout.ViewRun;
import emo.text.style2.DocumentModel;
import emo.wp.funcs.wpshape.WPShapeUtil;

import unnamed.Bounds;
import unnamed.Point2D;

public class OffsetShapeWrapper extends NullRun implements ViewRun {
    /**
     * Most getters, equals and hashCode dereference this run, so it must not be null.
     */
    private ViewRun target;
    private Bounds.Insets2 frame; /* cached bounds of the wrapped shape */
    private float originX, originY; /* 排版时记录的位置 */
    
    public OffsetShapeWrapper(ViewRun anchor) {
	this.target = anchor;
    }

	@Override
	public boolean isActive() {
		return target.isActive();
	}

    @Override
    public int getLevel() {
	return target.getLevel();
    }

    @Override
    public Object getTag() {
	return target.getTag();
    }

    @Override
    public byte getDirection() {
	return target.getDirection();
    }

    @Override
    public void layoutAt(float x, float y, boolean reshape) {
	// Only a pass that is not a reshape moves the origin, so a reshape keeps the position recorded
	// earlier.
	if (!reshape) {
	    this.originX = x;
	    originY = y;
	}
    }

    @Override
    public void draw(View start, Canvas canvas, DecoratedGraphics g, float zoom) {
    // Reuses the cached frame as the output rectangle when there is one; a freshly created
    // rectangle is used but not kept.
    Bounds.Insets2 bounds = frame;
	if (getLevel() == 49) {
	    if (bounds == null)
		bounds = new Bounds.Insets2();
        WPShapeUtil.getRealRect((ShapeObject) target.getTag(), bounds);
	} else
        bounds = target.getBounds();
	
	// Example: originX 100, bounds.x 40 and zoom 2 translate by 120, so the run's left edge lands
	// at the recorded origin in zoomed space.
	float x = (originX - bounds.x) * zoom;
	float y = (originY - bounds.y) * zoom;
    g.translate(x, y);
    target.draw(start, canvas, g, zoom);
    // Undoes the shift so later drawing on g is not offset.
    g.translate(-x, -y);
    }

    @Override
    public void attachTo(Point2D ref) {
    }

    @Override
    public void drawAt(Point2D at, float x, float y) {
    }

    @Override
    public void setTag(Object tag) {
    }

    @Override
    public RangeInfo getRenderer() {
	return target.getRenderer();
    }

    public Point getAnchorPoint() {
	return null;
    }

    @Override
    public void setLevel(int level) {
    }

    @Override
    public float getLeft() {
	return target.getLeft();
    }

    @Override
    public float getTop2() {
	return target.getTop2();
    }

    @Override
    public float getWidthFor(boolean asChunk) {
    return asChunk ? target.getWidthFor(true) : originX;
    }

    @Override
    public long getStartOffset(DocumentModel model) {
    return target.getStartOffset(model);
    }

    @Override
    public void setIndentLevel(int newLevel) {
    }

    @Override
    public float getSpacingFor(byte style) {
    		return 0;
    }

    @Override
    public float getStretchFor(boolean asChunk) {
	return asChunk ? target.getStretchFor(true) : originY;
    }

    @Override
    public long getEndOffset(DocumentModel model) {
	return target.getEndOffset(model);
    }

    @Override
    public Bounds.Insets2 getBounds() {
	// Every call returns the same frame object, overwritten each time, so callers must not hold on
	// to its values.
	if (frame == null)
	    frame = new Bounds.Insets2();
	if (getLevel() == 49) {
        WPShapeUtil.getRealRect((ShapeObject) target.getTag(), frame);
        // Adding originX minus frame.x leaves frame.x equal to originX, which keeps the shape's
        // real size but moves it to the recorded origin.
        frame.x += originX - frame.x;
        frame.y += originY - frame.y;
    } else {
        Bounds.Insets2 bounds = target.getBounds();
        frame.setFrame(bounds);
    }
	return frame;
    }

    @Override
    public void setDirection(byte direction) {
    }

    @Override
    public boolean isSelectedIn(DocumentModel model) {
        return target.isSelectedIn(model);
    }

    @Override
    public boolean equals(Object o) {
    // Wrappers are equal when their wrapped runs are equal, which matches hashCode.
    return o == this || o instanceof OffsetShapeWrapper && target.equals(((OffsetShapeWrapper) o).target);
    }

    @Override
    public int hashCode() {
    return target.hashCode();
    }

	@Override
	public int getCount() {
        return -1;
    }

	@Override
	public Point2D getView4() {
		// getAnchorPoint returns null, so this does too.
		return getAnchorPoint();
	}

    @Override
    public TextRun getLastChild() {
        return target.getLastChild();
    }

}
