package emo.ss.model;

import java.util.HashMap;

import com.android.java.awt.Color;

import emo.ss.model.data.HeaderItem;

/**
 * Hands out one shared instance for equal immutable values (colours, boxed numbers, header items
 * and cells of plain values), so that the many cells, shapes and runs holding the same value keep
 * one object.
 */
public class ShareObject {

	public static final Color BLACK = Color.BLACK;

	public static final Color WHITE = Color.WHITE;

	public static final Color GRAY = Color.GRAY;

	public static final Color RED = Color.RED;

	public static final Color BLUE = Color.BLUE;

	public static final Color DARK_BLUE = new Color(0, 0, 128);

	public static final Integer INT_0 = Integer.valueOf(0);

	public static final Integer INT_1 = Integer.valueOf(1);

	public static final Long LONG_0 = Long.valueOf(0);

	/** Pools are emptied when they grow past this many entries. */
	private static final int MAX_POOL = 4096;

	private static final HashMap<Integer, Color> colors = new HashMap<Integer, Color>();

	private static final HashMap<Object, Object> numbers = new HashMap<Object, Object>();

	private static final HashMap<Long, HeaderItem> headers = new HashMap<Long, HeaderItem>();

	private static final HashMap<Object, HashMap<Integer, Cell>> cells = new HashMap<Object, HashMap<Integer, Cell>>();

	private static final Object NULL_KEY = new Object();

	private ShareObject() {
	}

	public static Color getColor(int r, int g, int b) {
		return getColor(r, g, b, 255);
	}

	public static Color getColor(int r, int g, int b, int a) {
		return getColor(((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF), true);
	}

	/**
	 * An opaque colour of the rgb value.
	 */
	public static Color getColor(int rgb) {
		return getColor(rgb, false);
	}

	/**
	 * The colour of the value; without alpha the top byte is ignored and the colour is opaque.
	 */
	public static synchronized Color getColor(int argb, boolean hasAlpha) {
		if (!hasAlpha) {
			argb |= 0xFF000000;
		}
		Integer key = Integer.valueOf(argb);
		Color color = colors.get(key);
		if (color == null) {
			if (colors.size() >= MAX_POOL) {
				colors.clear();
			}
			color = new Color(argb, true);
			colors.put(key, color);
		}
		return color;
	}

	public static Color getColor(Color color) {
		return color == null ? null : getColor(color.getRGB(), true);
	}

	public static Integer getInteger(int value) {
		return (Integer) share(Integer.valueOf(value));
	}

	public static Double getDouble(double value) {
		return (Double) share(Double.valueOf(value));
	}

	public static Long getLong(long value) {
		return (Long) share(Long.valueOf(value));
	}

	private static synchronized Object share(Object value) {
		Object shared = numbers.get(value);
		if (shared == null) {
			if (numbers.size() >= MAX_POOL) {
				numbers.clear();
			}
			numbers.put(value, value);
			shared = value;
		}
		return shared;
	}

	/**
	 * The header item (row or column) of these values: size in pixels, hidden and manual flags,
	 * outline level and colour.
	 */
	public static synchronized HeaderItem getHeaderItem(int pixelSize, int hideManual, int groupLevel, int rgb) {
		long key = ((long) pixelSize << 32) | ((hideManual & 0xFFL) << 24) | ((groupLevel & 0xFFL) << 16)
				| (rgb & 0xFFFFL);
		HeaderItem item = headers.get(key);
		// The key keeps only part of the colour: check the whole of it.
		if (item == null || item.getForeGround() != rgb) {
			if (headers.size() >= MAX_POOL) {
				headers.clear();
			}
			item = new HeaderItem(pixelSize, (byte) hideManual, (byte) groupLevel, rgb);
			headers.put(key, item);
		}
		return item;
	}

	public static Cell getCell(Object value) {
		return getCell(value, -1);
	}

	/**
	 * The cell of this value and format. Values that can change (formulas, rich text) get a cell of
	 * their own; plain values a shared one.
	 */
	public static synchronized Cell getCell(Object value, int attrIndex) {
		if (!(value == null || value instanceof String || value instanceof Number || value instanceof Boolean
				|| value instanceof HeaderItem)) {
			return new Cell(value, attrIndex);
		}
		Object key = value == null ? NULL_KEY : value;
		HashMap<Integer, Cell> byAttr = cells.get(key);
		if (byAttr == null) {
			if (cells.size() >= MAX_POOL) {
				cells.clear();
			}
			byAttr = new HashMap<Integer, Cell>();
			cells.put(key, byAttr);
		}
		Cell cell = byAttr.get(attrIndex);
		if (cell == null) {
			cell = new Cell(value, attrIndex);
			byAttr.put(attrIndex, cell);
		}
		return cell;
	}
}
