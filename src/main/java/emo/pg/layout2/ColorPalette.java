/*
 * Holds eight colors as packed RGB ints and hands them out as Color objects built through
 * ShareObject.getColor. createPalette fills a new palette with one of twelve built-in schemes
 * chosen by index, and createDefaultPalettes builds all twelve in index order. Writes go through
 * setColor, which also refreshes the lazily built Color array that getColors returns, so the int
 * array holds the values and the cached array only mirrors them. clone gives the copy its own int
 * array and drops the cache so it is rebuilt from the copied values.
 */
package emo.pg.layout2;

import com.android.java.awt.Color;

import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.Disposable;
import emo.ss.model.ShareObject;

public final class ColorPalette extends AbstractAttr implements Disposable {

	/**
	 * Number of slots. The constructor and clone size arrays from it, while the accessors
	 * hard-code the bounds 0 to 7.
	 */
	private int colorCount = 8;

	/**
	 * Slot values as ints from Color.getRGB; each slot starts at 0 until setColor writes it.
	 */
	private int[] colors;

	/**
	 * Transient, so it is not kept with the stored state. It is null until getColors first runs,
	 * and after that setColor keeps the matching entry in step.
	 */
	private transient Color[] colorCache;

	/**
	 * Entry i of the result is the palette createPalette(i) gives, for i from 0 to 11; each call
	 * makes new palette objects.
	 */
	public static ColorPalette[] createDefaultPalettes() {
		ColorPalette[] cps = new ColorPalette[12];
		for (int i = 0; i < cps.length; i++) {
			cps[i] = createPalette(i);
		}
		return cps;
	}

	public static ColorPalette createPalette(int index) {
		ColorPalette newPalette = null;
		// Any index outside 0 to 11 skips construction and returns null, so callers must check the
		// result; for that reason the default branch below is never reached.
		if (index >= 0 && index <= 11) {
			newPalette = new ColorPalette();
			switch (index) {
				// Each scheme writes all eight slots. Schemes 0 to 4 put black in slots 1 and 3,
				// while schemes 5 to 11 put white in slot 1.
				case 0:
					newPalette.setColor(0, ShareObject.WHITE);
					newPalette.setColor(1, ShareObject.BLACK);
					newPalette.setColor(2, ShareObject.getColor(0x80, 0x80, 0x80));
					newPalette.setColor(3, ShareObject.BLACK);
					newPalette.setColor(4, ShareObject.getColor(0xbb, 0xe0, 0xe3));
					newPalette
							.setColor(5, ShareObject.getColor(0x33, 0x33, 0x99));
					newPalette
							.setColor(6, ShareObject.getColor(0x00, 0x99, 0x99));
					newPalette
							.setColor(7, ShareObject.getColor(0x99, 0xcc, 0x00));
					break;
				case 1:
					newPalette.setColor(0, ShareObject.WHITE);
					newPalette.setColor(1, ShareObject.BLACK);
					newPalette.setColor(2, ShareObject.getColor(0x96, 0x96, 0x96));
					newPalette.setColor(3, ShareObject.BLACK);
					newPalette.setColor(4, ShareObject.getColor(0xfb, 0xdf, 0x53));
					newPalette
							.setColor(5, ShareObject.getColor(0xff, 0x99, 0x66));
					newPalette
							.setColor(6, ShareObject.getColor(0xcc, 0x33, 0x00));
					newPalette
							.setColor(7, ShareObject.getColor(0x99, 0xca, 0x00));
					break;
				case 2:
					newPalette.setColor(0, ShareObject.WHITE);
					newPalette.setColor(1, ShareObject.BLACK);
					newPalette.setColor(2, ShareObject.getColor(0x80, 0x80, 0x80));
					newPalette.setColor(3, ShareObject.BLACK);
					newPalette.setColor(4, ShareObject.getColor(0x99, 0xcc, 0xff));
					newPalette
							.setColor(5, ShareObject.getColor(0xcc, 0xcc, 0xff));
					newPalette
							.setColor(6, ShareObject.getColor(0x33, 0x33, 0xcc));
					newPalette
							.setColor(7, ShareObject.getColor(0xaf, 0xcb, 0xff));
					break;
				case 3:
					newPalette.setColor(0, ShareObject.getColor(0xde, 0xf6, 0xf1));
					newPalette.setColor(1, ShareObject.BLACK);
					newPalette.setColor(2, ShareObject.getColor(0x96, 0x96, 0x96));
					newPalette.setColor(3, ShareObject.BLACK);
					newPalette.setColor(4, ShareObject.WHITE);
					newPalette
							.setColor(5, ShareObject.getColor(0x8d, 0xc6, 0xff));
					newPalette
							.setColor(6, ShareObject.getColor(0x00, 0x66, 0xcc));
					newPalette
							.setColor(7, ShareObject.getColor(0x00, 0xa8, 0x00));
					break;
				case 4:
					newPalette.setColor(0, ShareObject.getColor(0xff, 0xff, 0xd9));
					newPalette.setColor(1, ShareObject.BLACK);
					newPalette.setColor(2, ShareObject.getColor(0x77, 0x77, 0x77));
					newPalette.setColor(3, ShareObject.BLACK);
					newPalette.setColor(4, ShareObject.WHITE);
					newPalette
							.setColor(5, ShareObject.getColor(0x33, 0xcc, 0xcc));
					newPalette
							.setColor(6, ShareObject.getColor(0xff, 0x50, 0x50));
					newPalette
							.setColor(7, ShareObject.getColor(0xff, 0x67, 0x00));
					break;
				case 5:
					newPalette.setColor(0, ShareObject.getColor(0x00, 0x80, 0x80));
					newPalette.setColor(1, ShareObject.WHITE);
					newPalette.setColor(2, ShareObject.getColor(0x00, 0x5a, 0x58));
					newPalette
							.setColor(3, ShareObject.getColor(0xff, 0xff, 0x99));
					newPalette.setColor(4, ShareObject.getColor(0x00, 0x64, 0x62));
					newPalette
							.setColor(5, ShareObject.getColor(0x6d, 0x6f, 0xc7));
					newPalette
							.setColor(6, ShareObject.getColor(0x00, 0xff, 0xff));
					newPalette
							.setColor(7, ShareObject.getColor(0x00, 0xff, 0x00));
					break;
				case 6:
					newPalette.setColor(0, ShareObject.getColor(0x80, 0x00, 0x00));
					newPalette.setColor(1, ShareObject.WHITE);
					newPalette.setColor(2, ShareObject.getColor(0x5c, 0x1f, 0x00));
					newPalette
							.setColor(3, ShareObject.getColor(0xdf, 0xd2, 0x93));
					newPalette.setColor(4, ShareObject.getColor(0xcc, 0x33, 0x00));
					newPalette
							.setColor(5, ShareObject.getColor(0xbe, 0x79, 0x60));
					newPalette
							.setColor(6, ShareObject.getColor(0xff, 0xff, 0x99));
					newPalette
							.setColor(7, ShareObject.getColor(0xd3, 0xa2, 0x19));
					break;
				case 7:
					newPalette.setColor(0, ShareObject.getColor(0x00, 0x00, 0x99));
					newPalette.setColor(1, ShareObject.WHITE);
					newPalette.setColor(2, ShareObject.getColor(0x00, 0x33, 0x66));
					newPalette
							.setColor(3, ShareObject.getColor(0xcc, 0xff, 0xff));
					newPalette.setColor(4, ShareObject.getColor(0x33, 0x66, 0xcc));
					newPalette
							.setColor(5, ShareObject.getColor(0x00, 0xb0, 0x00));
					newPalette
							.setColor(6, ShareObject.getColor(0x66, 0xcc, 0xff));
					newPalette
							.setColor(7, ShareObject.getColor(0xff, 0xe7, 0x01));
					break;
				case 8:
					newPalette.setColor(0, ShareObject.BLACK);
					newPalette.setColor(1, ShareObject.WHITE);
					newPalette.setColor(2, ShareObject.getColor(0x33, 0x66, 0x99));
					newPalette
							.setColor(3, ShareObject.getColor(0xe3, 0xeb, 0xf1));
					newPalette.setColor(4, ShareObject.getColor(0x00, 0x33, 0x99));
					newPalette
							.setColor(5, ShareObject.getColor(0x46, 0x8a, 0x4b));
					newPalette
							.setColor(6, ShareObject.getColor(0x66, 0xcc, 0xff));
					newPalette
							.setColor(7, ShareObject.getColor(0xf0, 0xe5, 0x00));
					break;
				case 9:
					newPalette.setColor(0, ShareObject.getColor(0x68, 0x6b, 0x5d));
					newPalette.setColor(1, ShareObject.WHITE);
					newPalette.setColor(2, ShareObject.getColor(0x77, 0x77, 0x77));
					newPalette
							.setColor(3, ShareObject.getColor(0xd1, 0xd1, 0xcb));
					newPalette.setColor(4, ShareObject.getColor(0x90, 0x90, 0x82));
					newPalette
							.setColor(5, ShareObject.getColor(0x80, 0x9e, 0xa8));
					newPalette
							.setColor(6, ShareObject.getColor(0xff, 0xcc, 0x66));
					newPalette
							.setColor(7, ShareObject.getColor(0xe9, 0xdc, 0xb9));
					break;
				case 10:
					newPalette.setColor(0, ShareObject.getColor(0x66, 0x66, 0x99));
					newPalette.setColor(1, ShareObject.WHITE);
					newPalette.setColor(2, ShareObject.getColor(0x3e, 0x3e, 0x5c));
					newPalette.setColor(3, ShareObject.WHITE);
					newPalette.setColor(4, ShareObject.getColor(0x60, 0x59, 0x7b));
					newPalette
							.setColor(5, ShareObject.getColor(0x66, 0x66, 0xff));
					newPalette
							.setColor(6, ShareObject.getColor(0x99, 0xcc, 0xff));
					newPalette
							.setColor(7, ShareObject.getColor(0xff, 0xff, 0x99));
					break;
				case 11:
					newPalette.setColor(0, ShareObject.getColor(0x52, 0x3e, 0x26));
					newPalette.setColor(1, ShareObject.WHITE);
					newPalette.setColor(2, ShareObject.getColor(0x2d, 0x20, 0x15));
					newPalette
							.setColor(3, ShareObject.getColor(0xdf, 0xc0, 0xf1));
					newPalette.setColor(4, ShareObject.getColor(0x8c, 0x7b, 0x70));
					newPalette
							.setColor(5, ShareObject.getColor(0x8f, 0x5f, 0x2f));
					newPalette
							.setColor(6, ShareObject.getColor(0xcc, 0xb4, 0x00));
					newPalette
							.setColor(7, ShareObject.getColor(0x8c, 0x9e, 0xa0));
					break;
				default:
					break;
			}
		}
		return newPalette;
	}

	/**
	 * Builds a new Color from the stored int on every call rather than reading the cache. Indexes
	 * outside 0 to 7 give null instead of an exception.
	 */
	public Color getColor(int i) {
		Color cc = null;
		if (8 > i && i >= 0) {
			cc = ShareObject.getColor(colors[i]);
		}
		return cc;
	}

	/**
	 * For an index outside 0 to 7 it returns false and leaves the palette unchanged. For a valid
	 * index, cc must not be null, since its RGB value is read. Example: setColor(8, c) returns
	 * false, and setColor(2, c) stores c.getRGB() in slot 2 and returns true.
	 */
	public boolean setColor(int i, Color cc) {
		boolean success = false;
		if (i >= 0 && i <= 7) {
			colors[i] = cc.getRGB();
			// Without this refresh, a palette whose cache already exists would keep returning the
			// old color from getColors.
			if (colorCache != null) {
				colorCache[i] = ShareObject.getColor(colors[i]);
			}
			success = true;
		}
		return success;
	}

	/**
	 * Builds the eight-entry cache on the first call and returns that same array afterwards.
	 * Callers therefore share it, and later setColor calls show through it.
	 */
	public Color[] getColors() {
		if (colorCache == null) {
			colorCache = new Color[8];
			for (int i = 0; i < colorCache.length; i++) {
				colorCache[i] = ShareObject.getColor(colors[i]);
			}
		}
		return colorCache;
	}

	/**
	 * Gives the same result as getColor: a newly built Color for slots 0 to 7, and null otherwise.
	 */
	public Color getColorAt(int i) {
		Color color = null;
		if (8 > i && i >= 0) {
			color = ShareObject.getColor(colors[i]);
		}
		return color;
	}

	@Override
	public Object clone() {
		// super.clone copies fields shallowly. Without the steps below, the copy would share the
		// colors array and the cache with this palette.
		final ColorPalette nColorPalette = (ColorPalette) super.clone();
		if (colors != null) {
			final int count = colorCount;
			int[] colorArray = new int[count];
			// Copies eight slots into an array of colorCount entries; the sizes match while
			// colorCount stays 8.
			for (int i = 0; i < 8; i++) {
				colorArray[i] = colors[i];
			}
			nColorPalette.colors = colorArray;
		}
		// The copy builds its own cache from its own colors on its first getColors call.
		nColorPalette.colorCache = null;
		return nColorPalette;
	}

	@Override
	public void dispose() {

	}

	/**
	 * Compares only the slots where the other palette's getColor returns non-null, and once a slot
	 * differs the result stays false. Example: two palettes holding the same eight RGB ints are
	 * equal.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean equals = true;
		if (obj != this) {
			equals = false;
			if (obj != null && obj instanceof ColorPalette) {
				equals = true;
				ColorPalette cp = (ColorPalette) obj;
				for (int i = 0; i < 8; i++) {
					if (cp.getColor(i) != null) {
						if (equals && cp.getColor(i).equals(getColor(i))) {
							equals = true;
						} else {
							equals = false;
						}
					}
				}

			}
		}
		return equals;
	}


	/**
	 * Allocates colorCount slots, all 0, before a scheme or setColor fills them.
	 */
	public ColorPalette() {
		super();
		colors = new int[colorCount];
	}
	@Override
	public int getAttrType() {
		return -1;
	}

	/**
	 * No byte form is produced for a palette here; callers receive null.
	 */
	@Override
	public byte[] getBytes(AuxSheet sheet, int index) {
		return null;
	}

	@Override
	public int getDoorsObjectType() {
		// Fixed code reported as this object's type. MergeManager.getRowObject uses the same kind
		// of code to tell which stored attribute it has.
		return 2490368;
	}

}
