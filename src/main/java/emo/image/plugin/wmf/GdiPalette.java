/*
 * Palette object kept in the handle table and reporting type 2; selecting it changes nothing.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class GdiPalette implements GdiObject {
	private int[] paletteArray; // 调色板

	public GdiPalette() {
	}

	public GdiPalette(int numOfEntries, int[] _paletteArray) {
		// The array is kept, as a clone, only when it has exactly 236 entries matching the count;
		// otherwise paletteArray stays null.
		if (numOfEntries == _paletteArray.length && numOfEntries == 236) {
			this.paletteArray = _paletteArray.clone();
		}
	}

	@Override
	public GdiPalette clone() {
		// Object.clone makes a shallow copy, so the clone shares paletteArray with the original.
		GdiPalette ret = null;
		try {
			ret = (GdiPalette) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return ret;
	}

	@Override
	public int getGdiType() {
		return 2;
	}

	public int[] getPaletteArray() {
		return paletteArray;
	}

	@Override
	public void selectObject(Graphics2D g2d, IDCEnvironment env) {
	}
}
