package emo.border;

import unnamed.Graphics;
import unnamed.Shape2;

import emo.wp.factory.pool.Container;
import emo.wp.factory.pool.ObjectPool;
import emo.wp.factory.pool.PoolBlock;

/**
 * A pooled frame. The "no" flags suppress sides, and cached total lengths feed the extent getters.
 */
public class PooledBorder extends BorderFrame implements Container {

	private static Container prototype;
	public static ObjectPool pool = new ObjectPool(512, 128);

	public boolean locked;
	public boolean hovered, pressed;
	public float shiftTop, shiftLeft, shiftBottom, shiftRight;
	public float scaleTop, scaleLeft, scaleBottom, scaleRight;
	private boolean noTop, noLeft, noBottom, noRight;

	private PoolBlock block;
	private int index;
	public boolean dirty;
	public boolean active;

	public float insetLeft = 0F;
	public float insetTop = 0F;
	public float insetRight = 0F;
	public float insetBottom = 0F;
	public int layer = 1;
	// The sides joined with the neighbouring paragraph's border (ParaLayout sets the ones that
	// merge; a fresh border merges none).
	public boolean mergeTop;
	public boolean mergeLeft;
	public boolean mergeBottom;
	public boolean mergeRight;

	/**
	 * Index 0 holds the left size and index 1 the right size; in verticalSizes, 0 is top and 1 is
	 * bottom.
	 */
	private float horizontalSizes[] = new float[2];
	private float verticalSizes[] = new float[2];

	public int centreSide = -1;

	/**
	 * The bounds a run's border takes, relative to its paragraph block: ParagraphBlock works them
	 * out over the runs that share the border and paints the border there.
	 */
	public float boundX, boundY, boundWidth, boundHeight;

	/**
	 * While this is true, release() does nothing.
	 */
	private boolean queued = true;

	public boolean filled;

	/**
	 * What the border was built from (TextLayout.buildCharBorder: the run's character border
	 * attribute, compared by value): side by side runs whose borders have equal keys and the same
	 * layer are framed as one box (LineLayout, ParagraphBlock). Null for other borders.
	 */
	private Object key;

	public PooledBorder() {
	}

	public PooledBorder(LineStyle left, LineStyle top, LineStyle right, LineStyle bottom, boolean extended) {
		super(left, top, right, bottom, extended);
		this.filled = extended;
		this.setExtended(extended);
		// Must follow the superclass constructor, because the cached sizes and "no" flags are read
		// from the lines it sets.
		syncSizes();
	}

	public PooledBorder(LineStyle left, LineStyle top, LineStyle right, LineStyle bottom, boolean extended, float leftInset,
			float topInset, float rightInset, float bottomInset, int layer, boolean mergeTop, boolean mergeLeft,
			boolean mergeBottom, boolean mergeRight) {
		super(left, top, right, bottom, extended);
		this.insetLeft = leftInset;
		this.insetTop = topInset;
		this.insetRight = rightInset;
		this.insetBottom = bottomInset;
		this.layer = layer;
		this.mergeTop = mergeTop;
		this.mergeLeft = mergeLeft;
		this.mergeBottom = mergeBottom;
		this.mergeRight = mergeRight;

		this.filled = extended;
		this.setExtended(extended);
		syncSizes();
	}

	/**
	 * A suppressed side measures 0. Otherwise a filled border adds extra: with a top size of 3,
	 * filled and centreSide not 0, the top extent is 6.
	 */
	private float resolveSize(boolean removed, float base, float extra) {
		if (removed) {
			return 0F;
		}
		return filled ? base + extra : base;
	}

	/**
	 * The prototype is created once and shared by all acquire calls.
	 */
	public static PooledBorder obtain() {
		if (prototype == null) {
			prototype = new PooledBorder();
		}

		return (PooledBorder) pool.acquire(prototype);
	}

	/**
	 * A side that is missing here is flagged "no", and it stays suppressed even if a line is set
	 * later, until its setNo call clears the flag.
	 */
	private void syncSizes() {
		horizontalSizes[0] = (left == null) ? 0F : left.getTotalLength();
		verticalSizes[0] = (top == null) ? 0F : top.getTotalLength();
		horizontalSizes[1] = (right == null) ? 0F : right.getTotalLength();
		verticalSizes[1] = (bottom == null) ? 0F : bottom.getTotalLength();

		this.noLeft = (this.left == null);
		this.noRight = (this.right == null);
		this.noTop = (this.top == null);
		this.noBottom = (this.bottom == null);
	}

	/**
	 * An unknown side gives 0.
	 */
	public float sideSize(int side, float zoom) {
		float result = 0F;

		switch (side) {
		case LEFT:
			result = noLeft ? 0F : this.left == null ? 0F : this.left.scaledGap(zoom);
			break;
		case RIGHT:
			result = noRight ? 0F : this.right == null ? 0F : this.right.scaledGap(zoom);
			break;

		case TOP:
			result = noTop ? 0F : this.top == null ? 0F : this.top.scaledGap(zoom);
			break;

		case BOTTOM:
			result = noBottom ? 0F : this.bottom == null ? 0F : this.bottom.scaledGap(zoom);
			break;

		}

		return result;
	}

	@Override
	public void dispose() {
		// This does not restore construction defaults: layer becomes 0, not 1, and the auto flags
		// become false.
		super.dispose();

		filled = false;
		insetLeft = insetTop = insetRight = insetBottom = 0F;
		layer = 0;
		mergeTop = mergeLeft = mergeBottom = mergeRight = false;

		noTop = noLeft = noBottom = noRight = false;

		active = false;

		horizontalSizes[0] = horizontalSizes[1] = 0F;
		verticalSizes[0] = verticalSizes[1] = 0F;

		centreSide = -1;
		key = null;

		dirty = false;

		locked = false;
		hovered = false;
		pressed = false;
		shiftTop = shiftLeft = shiftBottom = shiftRight = 0F;
		scaleTop = scaleLeft = scaleBottom = scaleRight = 0F;
		// Runs last, after every field is cleared.
		release();
	}

	@Override
	public void paint(Graphics g, float x, float y, float width, float height, float factor, Shape2 clip) {

		// Suppressed sides and their adjoining corners are nulled for good. Clearing the flag
		// later only recomputes the cached size from whatever line is then set.
		if (noTop) {
			setTop(null);
			setCornerTopLeft(null);
			setCornerTopRight(null);
		}

		if (noBottom) {
			setBottom(null);
			setCornerBottomLeft(null);
			setCornerBottomRight(null);
		}

		if (noLeft) {
			setLeft(null);
			setCornerTopLeft(null);
			setCornerBottomLeft(null);
		}

		if (noRight) {
			setRight(null);
			setCornerTopRight(null);
			setCornerBottomRight(null);
		}

		super.paint(g, x, y, width, height, factor, clip);
	}

	@Override
	public void setBlock(PoolBlock block) {
		this.block = block;
	}

	public void setNoTop(boolean noTop) {
		if (noTop)
			this.verticalSizes[0] = 0F;
		else
			this.verticalSizes[0] = (top == null) ? 0F : top.getTotalLength();

		this.noTop = noTop;

	}

	public void configure(boolean extended, float leftInset, float topInset, float rightInset, float bottomInset) {
		this.insetLeft = leftInset;
		this.insetTop = topInset;
		this.insetRight = rightInset;
		this.insetBottom = bottomInset;
		this.filled = extended;
		this.setExtended(extended);
		syncSizes();
	}

	@Override
	public void setIndex(int i) {
		index = i;
	}

	@Override
	public void reset() {
		// Same clearing as dispose(), including the return to the pool.
		dispose();
	}

	public void setNoBottom(boolean noBottom) {
		if (noBottom)
			this.verticalSizes[1] = 0F;
		else
			this.verticalSizes[1] = (bottom == null) ? 0F : bottom.getTotalLength();

		this.noBottom = noBottom;
	}

	public boolean isNoTop() {
		return this.noTop;
	}

	public boolean isNoBottom() {
		return this.noBottom;
	}

	public void setNoLeft(boolean noLeft) {
		if (noLeft)
			this.horizontalSizes[0] = 0F;
		else
			this.horizontalSizes[0] = (this.left == null) ? 0F : this.left.getTotalLength();

		this.noLeft = noLeft;
	}

	public boolean isNoLeft() {
		return this.noLeft;
	}

	public void setNoRight(boolean noRight) {
		if (noRight) {
			this.horizontalSizes[1] = 0F;
		} else {
			this.horizontalSizes[1] = (right == null) ? 0F : right.getTotalLength();
		}
		this.noRight = noRight;
	}

	@Override
	public void setFree(boolean queued) {
		this.queued = queued;
	}

	public boolean isNoRight() {
		return this.noRight;
	}

	public float getTopInset() {
		return this.insetTop;
	}

	public float getBottomInset() {
		return this.insetBottom;
	}

	public float getTopExtent() {
		// centreSide counts top 0, bottom 1, left 2, right 3, which differs from the LEFT, RIGHT,
		// TOP, BOTTOM constants.
		return resolveSize(noTop, verticalSizes[0], this.centreSide == 0 ? 0 : verticalSizes[0]);
	}

	public float getBottomExtent() {
		return resolveSize(noBottom, verticalSizes[1], this.centreSide == 1 ? 0 : verticalSizes[1]);
	}

	public float getLeftExtent() {
		return resolveSize(noLeft, horizontalSizes[0], this.centreSide == 2 ? 0 : horizontalSizes[0]);
	}

	public float getRightExtent() {
		return resolveSize(noRight, horizontalSizes[1], this.centreSide == 3 ? 0 : horizontalSizes[1]);
	}

	@Override
	public PoolBlock getBlock() {
		return block;
	}

	/**
	 * Hands this border back to the pool unless it is already queued there.
	 */
	public void release() {
		if (!queued) {
			pool.release(this);
			// Marked as queued so that a second release does not hand the same border to the pool
			// twice.
			queued = true;
		}
	}

	public Object getKey() {
		return key;
	}

	public void setKey(Object key) {
		this.key = key;
	}

	@Override
	public int getIndex() {
		return this.index;
	}

	@Override
	public Object newInstance() {
		// This is a fresh instance, not taken from the pool. Corners, margins and visibility are
		// not carried over, and the "no" flags are rebuilt from the lines.
		PooledBorder obj = new PooledBorder(left, top, right, bottom, filled);

		// The size arrays are copied, so a setNo call on either border changes only its own cached
		// sizes.
		obj.horizontalSizes = this.horizontalSizes.clone();
		obj.verticalSizes = this.verticalSizes.clone();

		obj.insetLeft = insetLeft;
		obj.insetTop = insetTop;
		obj.insetRight = insetRight;
		obj.insetBottom = insetBottom;
		obj.layer = layer;
		obj.mergeTop = mergeTop;
		obj.mergeLeft = mergeLeft;
		obj.mergeBottom = mergeBottom;
		obj.mergeRight = mergeRight;
		obj.filled = filled;
		return obj;
	}

}
