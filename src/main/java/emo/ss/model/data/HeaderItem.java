/*
 * Describes one row or column header entry: its size, a flag byte, an outline group level and a
 * foreground colour. The item is treated as a shared value, so each setter asks ShareObject for an
 * item with the changed field instead of mutating this one, and callers must keep the returned
 * object. The working size is held in pixels in a transient field. adjustBeforeSave converts it
 * into the persisted float and adjustAfterOpen converts it back. getBytes serialises the float, so
 * the save conversion must run first for the bytes to match the current pixel size.
 */
package emo.ss.model.data;

import com.android.java.awt.Color;

import emo.file.storage.DataStream;
import emo.sheet.AuxSheet;
import emo.sheet.Copyable;
import emo.sheet.DoorsObject;
import emo.ss.model.ShareObject;
import emo.ss.model.event.Sharable;
import emo.storage.Bytes;
import emo.unit.UnitUtil;

public class HeaderItem implements Copyable, DoorsObject, Sharable
{
	/**
	 * Persisted size in pixelScale units; -1.0f marks an unset size and maps to and from pixelSize
	 * -1.
	 */
	private float heightWidth;
	private int rgb=Color.BLACK.getRGB();
	/**
	 * Working size in pixels, not serialised; -1 means unset and is returned as is by the size
	 * getters.
	 */
	private transient int pixelSize=-1;
	/**
	 * Bit 0 marks the header hidden and bit 1 is the flag read by isManualModify; each setter
	 * changes only its own bit.
	 */
	private byte hideManual;
	private byte groupLevel;
	
	public HeaderItem()
	{
	}
	
	public HeaderItem(int pixelSize, byte hideManual, byte groupLevel, int rgb)
	{
		this.pixelSize=pixelSize;
		this.hideManual=hideManual;
		this.groupLevel=groupLevel;
		this.rgb=rgb;
	}

	public void adjustAfterOpen(AuxSheet auxsheet, int type, int pageversion)
	{
		// Adding 0.5 before the int cast rounds a non-negative product to the nearest pixel, e.g.
		// a product of 20.6 becomes 21 rather than 20.
		pixelSize = heightWidth != -1.0f ? (int) (heightWidth * UnitUtil.pixelScale + 0.5)
				: -1;
	}

	public void adjustAfterSave(AuxSheet auxsheet, int type, int pageversion)
	{
	}

	public void adjustBeforeSave(AuxSheet auxsheet, int key, int pageversion)
	{
		// The -1 sentinel is carried over unchanged instead of being scaled.
		heightWidth = pixelSize != -1 ? (pixelSize / UnitUtil.pixelScale)
				: -1.0f;
	}

	public long adjustDOORSAddress(int type, int key, int paragraphs, int offset, long modifiedTable) {
		return -1;
	}

	@Override
	public void clear(AuxSheet oldAs, int type, int key)
	{
	}

	public HeaderItem clearGroupLevel()
	{
		// Masking with 0xFE clears the hidden bit as well as zeroing the level, e.g. flags 3
		// become 2, so only the manual bit survives.
		return ShareObject.getHeaderItem(pixelSize, hideManual & 0xFE, 0, rgb);
	}

	@Override
	public DoorsObject clone(AuxSheet newas, int type, AuxSheet oldas,
			int type1, int key) {
		return (DoorsObject) clone();
	}

	@Override
	public Object clone()
	{
		Object obj = null;
		try {
			obj = super.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return obj;
	}

	public int getAttrType()
	{
		return 0;
	}

	@Override
	public byte[] getBytes(AuxSheet as, int key)
	{
		// Fixed 10-byte layout: bytes 0-3 hold the float bits of heightWidth, byte 4 the flags,
		// byte 5 the group level, and bytes 6-9 the colour.
		byte[] result = new byte[10];
		Bytes.putInt(result, 0, Float.floatToIntBits(heightWidth));
		result[4] = hideManual;
		result[5] = groupLevel;
		Bytes.putInt(result, 6, rgb);
		return result;
	}

	public int getColumnWidth()
	{
		// A hidden header reports 0, while the stored pixel size is kept so clearing the hidden
		// bit brings it back.
		return (hideManual & 1) == 0 ? pixelSize : 0;
	}
	
	public int getColumnWidth(boolean ignoreHide)
	{
		// With ignoreHide true the stored pixelSize is returned whatever bit 0 says.
		return ((hideManual & 1) == 0 || ignoreHide) ? pixelSize : 0;
	}

	public long getCompatibleIndex()
	{
		return -10000;
	}

	public long getDoorsObjectSize(int type)
	{
		return 0;
	}

	@Override
	public int getDoorsObjectType()
	{
		return 2949120;
	}

	public int getForeGround()
	{
		return rgb;
	}

	public byte getGroupLevel()
	{
		return groupLevel;
	}

	public int getHeightWidth()
	{
		return pixelSize;
	}

	public byte getHideManual()
	{
		return this.hideManual;
	}

	public int getInternalType()
	{
		return 2949120;
	}

	public int getRowHeight()
	{
		return (hideManual & 1) == 0 ? pixelSize : 0;
	}
	
	public int getRowHeight(boolean ignoreHide)
	{
		return ((hideManual & 1) == 0 || ignoreHide) ? pixelSize : 0;
	}

	public int getSharedAttrIndex()
	{
		return 0;
	}

	public boolean isHide()
	{
		return (hideManual & 1) != 0;
	}

	public boolean isManualModify()
	{
		return (hideManual & 2) != 0;
	}

	@Override
	public void prepareMove(AuxSheet oldas, int type, AuxSheet newas, int type1,
			int key, int v)
	{
	}

	public long readContent(DataStream ds, long index, AuxSheet oldas, int type, int i)
	{
		return -1;
	}
	
	public HeaderItem setColumnWidth(int columnWidth) {
		return ShareObject.getHeaderItem(columnWidth, hideManual, groupLevel, rgb);
	}

	public void setCompatibleIndex(long index)
	{
	}

	public HeaderItem setForeGround(int rgb)
	{
		return ShareObject.getHeaderItem(pixelSize, hideManual, groupLevel, rgb);
	}

	public HeaderItem setGroupLevel(byte groupLevel) {
		return ShareObject.getHeaderItem(pixelSize, hideManual, groupLevel, rgb);
	}

	public HeaderItem setHide(boolean value) {
		// Sets or clears only bit 0, e.g. flags 2 with true become 3, and with false stay 2.
		byte tmp = (byte) (value ? hideManual | 1 : hideManual & 0xFE);
		return ShareObject.getHeaderItem(pixelSize, tmp, groupLevel, rgb);
	}
	
	public HeaderItem setManualModify(boolean value)
	{
		// Sets or clears only bit 1, e.g. flags 1 with true become 3, and flags 3 with false
		// become 1.
		byte tmp = (byte) (value ? hideManual | 2 : hideManual & 0xFD);
		return ShareObject.getHeaderItem(pixelSize, tmp, groupLevel, rgb);
	}
	
	public HeaderItem setRowHeight(int rowHeight)
	{
		return ShareObject.getHeaderItem(rowHeight, hideManual, groupLevel, rgb);
	}
	
	public long writeContent(DataStream ds, AuxSheet as, int key, int h)
	{
		return -1;
	}
}
