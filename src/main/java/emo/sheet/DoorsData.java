/*
 * Holds a sheet's per-cell short entries together with an int marker and optional extra ints, and
 * turns them into bytes or into a copy for another sheet; CellOps does the work on the entries.
 * getBytes writes the cell bytes, then the four-byte marker, then the extra ints.
 */
package emo.sheet;

import emo.storage.Bytes;
import emo.storage.ByteBuilder;

public class DoorsData implements Disposable, DoorsObject {
	private int marker = Integer.MIN_VALUE;

	private short[] entries;

	private int[] extra;

	public int getMarker() {
		return marker;
	}

	public void setMarker(int marker) {
		this.marker = marker;
	}

	public void beforeWrite(AuxSheet sheet, int row, int col) {
	}

	public void setExtra(int[] x) {
		this.extra = x;
	}

	/** Starts the entries from the given ones (a new parent data of an auxiliary sheet). */
	public void applyDefaults(short[] defaults) {
		// Keeps the caller's array itself; only the clone methods copy it.
		this.entries = defaults;
	}

	public void afterWrite(AuxSheet sheet, int row, int col) {
	}

	@Override
	public void clear(AuxSheet sheet, int row, int col) {
		CellOps.clearEntryCells(entries, sheet, col);
	}

	@Override
	public DoorsObject clone(AuxSheet src, int srcID, AuxSheet dest, int type,
			int off) {
		DoorsData ret = (DoorsData) clone();
		if (ret == null)
			return null;
		ret.marker = marker;
		if (extra != null)
			ret.extra = extra.clone();
		if (entries != null)
			ret.entries = entries.clone();
		// Unless the flag taken from off is 3, the copied entries are replaced by CellOps' move of
		// the original entries from the source's linked sheet to the destination's.
		if (AbstractAttr.getFlag(off) != 3) {
			ret.entries = CellOps.moveEntriesBetweenSheets(entries, src
					.getAuxSheet(), dest.getAuxSheet(), off);
		}
		return ret;
	}

	@Override
	public Object clone() {
		// Returns null if Object.clone throws CloneNotSupportedException; the overload above then
		// returns null too.
		Object obj = null;
		try {
			obj = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return obj;
	}

	@Override
	public void dispose() {
		entries = null;
		extra = null;
	}

	@Override
	public byte[] getBytes(AuxSheet sheet, int doorsOrder) {
		ByteBuilder b = new ByteBuilder();
		beforeWrite(sheet, -1, -1);

		byte[] cs = CellOps.toCellBytes(entries, sheet, doorsOrder);
		if (cs != null)
			b.appendAll(cs);
		// Reserve four bytes and write the marker into them.
		b.advance(4);
		Bytes.putInt(b.data, b.size - 4, marker);
		if (extra != null)
			b.appendAll(Bytes.intsToBytes(extra));
		afterWrite(sheet, -1, -1);
		return b.toByteArray();
	}

	@Override
	public int getDoorsObjectType() {
		return 1245184;
	}

	@Override
	public void prepareMove(AuxSheet dif, int srcId, AuxSheet dest, int destId,
			int row, int len) {
		CellOps.moveEntryRange(entries, dif, dest, row, len);
	}

}
