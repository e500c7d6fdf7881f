package emo.border;

import com.android.java.awt.Color;

import emo.pool.CacheHandle;
import emo.pool.PooledQuadRef;
import emo.pool.PooledRef;
import emo.pool.ResourcePool;

/**
 * Makes the border lines and the corners where lines meet.
 *
 * A line has a kind (the border type), a colour and a width. The patterns of the kinds (how a
 * double, dotted or dashed border divides its width into bars, gaps and strokes) stand nowhere
 * in the code, so every kind is drawn as one bar of its width until they are supplied; the kind
 * is kept on the line (LineStyle.getKind) for the kinds LineStyle paints itself (17 to 21).
 *
 * A corner joins up to four lines meeting at a point: the lines going up and down (vertical,
 * their widths give the corner's width) and the lines going left and right (horizontal, their
 * widths give its height). It is one block in the colour of the first line given.
 *
 * create / createLine / createCorner go through ResourcePool (shared, counted objects);
 * createStyle and createQuadBorder make new ones, createStyleHandle and createQuadHandle make the
 * objects the pool keeps.
 */
public final class BorderFactory {

	private BorderFactory() {
	}

	private static void configureLine(LineStyle line, int type, Color color, float width) {
		line.configure(color, new float[] { width }, new float[0], null);
		line.setKind(type);
		line.setWidth(width);
	}

	/** A new line of this kind, colour and width. */
	public static LineStyle createStyle(int type, Color color, float width) {
		LineStyle line = new LineStyle();
		configureLine(line, type, color, width);
		return line;
	}

	/** A line for the pool (ResourcePool's line cache). */
	public static CacheHandle createStyleHandle(int type, Color color, float width) {
		PooledRef line = new PooledRef();
		configureLine(line, type, color, width);
		return line;
	}

	/**
	 * The room a line of this kind and width takes across its length. Every kind is one bar of
	 * its width here (see the class comment: the kinds' patterns stand nowhere in the code).
	 */
	public static float getLineWidth(int type, float width) {
		return width;
	}

	/** The shared line of this kind, colour and width. */
	public static LineStyle create(int type, Color color, float width) {
		return ResourcePool.obtainResource(type, color, width);
	}

	public static LineStyle createLine(int type, Color color, float width) {
		return create(type, color, width);
	}

	private static float widthOf(LineStyle line) {
		return line == null ? 0.0F : line.getWidth();
	}

	private static void configureCorner(BorderRenderer corner, LineStyle up, LineStyle down, LineStyle left,
			LineStyle right) {
		Color color = null;
		for (LineStyle line : new LineStyle[] { up, right, down, left }) {
			if (line != null) {
				color = line.getColor();
				break;
			}
		}
		corner.configure(Math.max(widthOf(up), widthOf(down)), Math.max(widthOf(left), widthOf(right)), 0, color,
				null);
	}

	/** A new corner of the lines going up, down, left and right (null: no line that way). */
	public static BorderRenderer createQuadBorder(LineStyle up, LineStyle down, LineStyle left, LineStyle right) {
		BorderRenderer corner = new BorderRenderer();
		configureCorner(corner, up, down, left, right);
		return corner;
	}

	/** A corner for the pool (ResourcePool's corner cache). */
	public static PooledQuadRef createQuadHandle(LineStyle up, LineStyle down, LineStyle left, LineStyle right) {
		PooledQuadRef corner = new PooledQuadRef();
		configureCorner(corner, up, down, left, right);
		return corner;
	}

	/** The corner of the lines going left, up, right and down from a cell's corner point. */
	public static BorderRenderer create(LineStyle left, LineStyle up, LineStyle right, LineStyle down) {
		return ResourcePool.getCachedQuad(up, down, left, right);
	}

	/** The corner of the lines going up, right, down and left (clockwise from the top). */
	public static BorderRenderer createCorner(LineStyle up, LineStyle right, LineStyle down, LineStyle left) {
		return ResourcePool.getCachedQuad(up, down, left, right);
	}
}
