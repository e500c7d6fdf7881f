package emo.text.layout;

import com.android.java.awt.Rectangle;
import emo.wp.factory.pool.Container;
import emo.wp.factory.pool.ObjectPool;
import emo.wp.factory.pool.PoolBlock;

/**
 * 轻量级的浮动矩形类，用于文本排版中的边界计算。
 * <p>
 * 提供矩形的并集、包含、相交等几何运算，
 * 以及适配 {@link Bounded} 接口的静态辅助方法。
 * 支持对象池复用以减少频繁创建开销。
 * </p>
 */
public class FloatRectangle implements Bounded, Container {

	/** 矩形左上角 X 坐标 */
	public float left;
	/** 矩形左上角 Y 坐标 */
	public float top;
	/** 矩形宽度 */
	public float width;
	/** 矩形高度 */
	public float height;

	/** 默认大小的对象池 */
	public static ObjectPool DEFAULT_SIZE = new ObjectPool(20, 20);
	/** 单例缓存 */
	private static Container sInstance;
	/** 所属的对象池块 */
	private PoolBlock owner;
	/** 层级标识 */
	private int layer;
	/** 有效性标志 */
	private boolean valid = true;

	/** 创建一个空的浮动矩形（所有坐标为 0） */
	public FloatRectangle() {
	}

	/**
	 * 创建指定位置和尺寸的浮动矩形。
	 *
	 * @param x 左上角 X 坐标
	 * @param y 左上角 Y 坐标
	 * @param w 宽度
	 * @param h 高度
	 */
	public FloatRectangle(float x, float y, float w, float h) {
		this.left = x;
		this.top = y;
		this.width = w;
		this.height = h;
	}

	/**
	 * 判断指定的边界描述是否包含给定点。
	 *
	 * @param h 边界描述（可为 null）
	 * @param x2 点的 X 坐标
	 * @param y2 点的 Y 坐标
	 * @return 如果边界包含该点返回 true
	 */
	public static final boolean containsPoint(Bounded h, float x2, float y2) {
		boolean ret = false;
		if (h != null) {
			float w1 = h.getBoundsWidth();
			float h1 = h.getBoundsHeight();
			if (w1 < 0.0F || h1 < 0.0F)
				return false;
			float x1 = h.getX();
			float y1 = h.getY();
			if (x2 < x1 || y2 < y1)
				return false;
			w1 += x1;
			h1 += y1;
			// The left and top edges count as inside, the right and bottom edges do not, so a zero
			// width or height contains no point. Example: (0,0,10,10) holds (0,0) but not (10,5).
			ret = (w1 < x1 || w1 > x2) && (h1 < y1 || h1 > y2);
		}
		return ret;
	}

	/**
	 * 判断边界描述与 Rectangle 矩形是否相交。
	 *
	 * @param h 边界描述
	 * @param rc Rectangle 矩形
	 * @return 相交返回 true
	 */
	public static final boolean intersectsRect(Bounded h, Rectangle rc) {
		boolean ret = false;
		if (h != null && rc != null) {
			float r1 = h.getBoundsWidth();
			float b1 = h.getBoundsHeight();
			float r2 = rc.width;
			float b2 = rc.height;
			// Unlike intersects below, a zero width or height passes this check, so a zero-width
			// Rectangle lying strictly inside h still counts as intersecting.
			if (r2 < 0.0F || b2 < 0.0F || r1 < 0.0F || b1 < 0.0F)
				return false;
			float l1 = h.getX();
			float t1 = h.getY();
			float l2 = rc.x;
			float t2 = rc.y;
			r2 += l2;
			b2 += t2;
			r1 += l1;
			b1 += t1;
			ret = (r2 < l2 || r2 > l1) && (b2 < t2 || b2 > t1) && (r1 < l1 || r1 > l2) && (b1 < t1 || b1 > t2);
		}
		return ret;
	}

	/**
	 * 判断两个边界描述是否相交。
	 *
	 * @param h2 第一个边界
	 * @param h1 第二个边界
	 * @return 相交返回 true
	 */
	public static final boolean intersects(Bounded h2, Bounded h1) {
		boolean ret = false;
		if (h2 != null && h1 != null) {
			float r2 = h1.getBoundsWidth();
			float b2 = h1.getBoundsHeight();
			float r1 = h2.getBoundsWidth();
			float b1 = h2.getBoundsHeight();
			// Any empty or negative size means no intersection. Edges that only touch do not
			// intersect: (0,0,5,5) and (5,0,5,5) give false.
			if (r2 <= 0.0F || b2 <= 0.0F || r1 <= 0.0F || b1 <= 0.0F)
				return false;
			float l2 = h1.getX();
			float t2 = h1.getY();
			float l1 = h2.getX();
			float t1 = h2.getY();
			r2 += l2;
			b2 += t2;
			r1 += l1;
			b1 += t1;
			ret = (r2 < l2 || r2 > l1) && (b2 < t2 || b2 > t1) && (r1 < l1 || r1 > l2) && (b1 < t1 || b1 > t2);
		}
		return ret;
	}

	/**
	 * 判断 h2 是否完全包含在 h1 内。
	 *
	 * @param h1 包含的边界
	 * @param h2 被包含的边界
	 * @return 完全包含返回 true
	 */
	public static final boolean contains(Bounded h1, Bounded h2) {
		boolean ret = false;
		if (h1 != null && h2 != null) {
			float l2 = h2.getX();
			float t2 = h2.getY();
			float r2 = h2.getBoundsWidth();
			float b2 = h2.getBoundsHeight();
			float r1 = h1.getBoundsWidth();
			float b1 = h1.getBoundsHeight();
			if (r1 < 0.0F || b1 < 0.0F || r2 < 0.0F || b2 < 0.0F)
				return false;
			float l1 = h1.getX();
			float t1 = h1.getY();
			if (l2 < l1 || t2 < t1)
				return false;
			r1 += l1;
			r2 += l2;
			// With non-negative sizes r1 >= l1 always holds, so an inner box of zero width is
			// never contained; otherwise the inner right edge may equal the outer one but not pass
			// it.
			if (r2 <= l2 ? (r1 >= l1 || r2 > r1) : (r1 >= l1
					&& r2 > r1))
				return false;
			b1 += t1;
			b2 += t2;
			// Same rule for height: zero inner height is never contained. Example: (0,0,10,10)
			// contains (2,2,8,8) because its right and bottom edges reach 10 without passing it.
			if (b2 <= t2) {
				if (b1 >= t1 || b2 > b1)
					return false;
				else
					ret = true;
			} else if (b1 >= t1) {
				if (b2 > b1)
					return false;
				else
					ret = true;
			} else {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 获取共享实例。如果单例不存在则创建，然后从对象池中获取一个可复用的实例。
	 *
	 * @return 可复用的 FloatRectangle 实例
	 */
	public static FloatRectangle getShared() {
		// The prototype is created on first use and passed to the pool's acquire on every call.
		if (sInstance == null)
			sInstance = new FloatRectangle();
		return (FloatRectangle) DEFAULT_SIZE.acquire(sInstance);
	}

	@Override
	public float getBoundsWidth() {
		return width;
	}

	/**
	 * 返回当前矩形与另一个矩形的结果（取并集）。
	 *
	 * @param other 另一个矩形
	 * @return 并集矩形；如果 other 为 null 则返回当前矩形的拷贝
	 */
	public FloatRectangle union(FloatRectangle other) {
		if (other == null) {
			// Always returns a new, unpooled object, never this.
			return new FloatRectangle(left, top, width, height);
		} else {
			float lx = Math.min(left, other.left);
			float rx = Math.max(left + width, other.left + other.width);
			float ty = Math.min(top, other.top);
			float by = Math.max(top + height, other.top + other.height);
			// Empty rectangles still stretch the result: (0,0,4,4) with (2,3,5,5) gives (0,0,7,8).
			return new FloatRectangle(lx, ty, rx - lx, by - ty);
		}
	}

	/** 清空矩形，将所有坐标和尺寸置为 0 */
	public void clear() {
		left = 0;
		top = 0;
		width = 0;
		height = 0;
	}

	/**
	 * 设置矩形的位置和尺寸。
	 */
	public void setRect(float x, float y, float w, float h) {
		this.left = x;
		this.top = y;
		this.width = w;
		this.height = h;
	}

	@Override
	public void setBlock(PoolBlock block) {
		owner = block;
	}

	/**
	 * 判断当前矩形是否与 Rectangle 矩形相交。
	 *
	 * @param rc Rectangle 矩形
	 * @return 相交返回 true
	 */
	public boolean intersectsRect(Rectangle rc) {
		return intersectsRect(this, rc);
	}

	/**
	 * 判断当前矩形是否与另一个边界相交。
	 *
	 * @param h 另一个边界
	 * @return 相交返回 true
	 */
	public boolean intersects(Bounded h) {
		return intersects(this, h);
	}

	@Override
	public void setIndex(int layer) {
		this.layer = layer;
	}

	/**
	 * 若当前实例已标记为无效，则放回对象池并重新标记为有效。
	 */
	public void recycle() {
		// Only an instance flagged through setFree(false) (the pool hands it out) goes back to the pool; valid is set
		// again afterwards, so a second call does not release it twice.
		if (!valid) {
			DEFAULT_SIZE.release(this);
			valid = true;
		}
	}

	/**
	 * 就地将当前矩形扩大到与另一个矩形的并集范围，结果写入当前矩形。
	 *
	 * @param other 另一个矩形
	 */
	public void unionInPlace(FloatRectangle other) {
		if (other != null) {
			float lx = Math.min(left, other.left);
			float rx = Math.max(left + width, other.left + other.width);
			float ty = Math.min(top, other.top);
			float by = Math.max(top + height, other.top + other.height);
			left = lx;
			top = ty;
			width = rx - lx;
			height = by - ty;
		}
	}

	/**
	 * 判断指定的矩形区域是否与当前矩形相交。
	 *
	 * @param x2 待测区域左上角 X
	 * @param y2 待测区域左上角 Y
	 * @param w2 待测区域宽度
	 * @param h2 待测区域高度
	 * @return 是否相交
	 */
	public boolean intersectsBounds(float x2, float y2, float w2, float h2) {
		boolean ret = false;
		// Empty or negative sizes on either side give false; as in intersects, edges that only
		// touch do not count.
		if (!(w2 <= 0.0F) && !(h2 <= 0.0F) && !(width <= 0.0F) && !(height <= 0.0F)) {
			float r1 = width + left;
			float b1 = height + top;
			float r2 = w2 + x2;
			float b2 = h2 + y2;
			ret = (r2 < x2 || left < r2) && (b2 < y2 || top < b2)
					&& (r1 < left || x2 < r1) && (b1 < top || y2 < b1);
		}
		return ret;
	}

	/**
	 * 判断当前矩形是否包含指定的边界。
	 *
	 * @param h 被测边界
	 * @return 如果当前矩形包含 h 返回 true
	 */
	public boolean contains(Bounded h) {
		return contains(this, h);
	}

	@Override
	public float getX() {
		return left;
	}

	@Override
	public float getY() {
		return top;
	}

	/**
	 * 重置矩形为空状态，并回收到对象池。
	 */
	public void reset() {
		left = 0;
		top = 0;
		width = 0;
		height = 0;
		// Fields are zeroed before the release; if valid is still true nothing is released.
		recycle();
	}

	@Override
	public boolean hasPoint(float x, float y) {
		return containsPoint(this, x, y);
	}

	@Override
	public void setFree(boolean valid) {
		this.valid = valid;
	}

	@Override
	public float getBoundsHeight() {
		return height;
	}

	@Override
	public String toString() {
		return "FloatRectangle[x=" + left + ",y=" + top + ",width=" + width
				+ ",height=" + height + "]";
	}

	@Override
	public Object newInstance() {
		// The copy carries only geometry; owner, layer and the valid flag start fresh.
		return new FloatRectangle(left, top, width, height);
	}

	@Override
	public PoolBlock getBlock() {
		return owner;
	}

	@Override
	public int getIndex() {
		return layer;
	}

	public float getHeight() {
		return height;
	}

	public float getLeft() {
		return left;
	}

	public float getTop() {
		return top;
	}

	public float getWidth() {
		return width;
	}
}
