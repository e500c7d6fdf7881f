package emo.ss.model.format;

/**
 * Scratch cell attributes of the sheet views: a view that lays a conditional format over a cell's
 * attribute takes one of these (cleared) instead of changing the cell's own, which may be a cached
 * object (CellEditor, CellBorderPainter). Each slot is one reused attribute.
 */
public final class ViewCellAttr {

	private static DCellAttr[] slots = new DCellAttr[4];

	private ViewCellAttr() {
	}

	/** The attribute of the slot, cleared. */
	public static synchronized DCellAttr getDCellAttr(int slot) {
		if (slot >= slots.length) {
			DCellAttr[] grown = new DCellAttr[slot + 1];
			System.arraycopy(slots, 0, grown, 0, slots.length);
			slots = grown;
		}
		if (slots[slot] == null)
			slots[slot] = new DCellAttr();
		else
			slots[slot].clear();
		return slots[slot];
	}
}
