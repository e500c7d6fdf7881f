/*
 * A rectangle record (left, top, width, height) with a flags word, an index, and an array of short
 * attribute codes, stored as a DoorsObject with type code 3473408. Optional values such as
 * advance, kerning, offset, slant, level, outline, markers and selection live in the data array
 * under numeric keys, read and written through AttrStyleHelper. Missing keys read as a default (0,
 * or 1 for level). Setters skip the write when both the new and current values are the default, so
 * an untouched region keeps a null array. getBytes writes the bounds, index and flags as six
 * 4-byte ints, then the attribute codes converted by CellOps. scale rescales bounds, spaces and
 * the four float attributes together.
 */
package emo.text.layout;

import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.DoorsObject;
import emo.storage.ByteBuilder;
import emo.text.style2.AttrStyleHelper;

public class Region2 implements DoorsObject {

	protected float left;
	protected float top;
	protected float width;
	protected float height;
	/**
	 * Opaque flags word, written by getBytes and cleared to 0 by reset.
	 */
	protected int flags;
	/**
	 * Attribute codes, null until a setter stores a non-default value; serialized after the six
	 * fixed ints.
	 */
	protected short[] data;

	/**
	 * -1 until set by a subclass; written as the fifth int in getBytes.
	 */
	protected int index = -1;

	@Override
	public void clear(AuxSheet sheet, int row, int col) {
	}

	public int getFlags() {
		return flags;
	}

	@Override
	public DoorsObject clone(AuxSheet oldSheet, int oldRow, AuxSheet currSheet,
			int currRow, int col) {
		// Returns the deep copy from clone(); the result is the same whether or not the column
		// flag is 3.
		DoorsObject cloned = (DoorsObject) clone();
		if (AbstractAttr.getFlag(col) == 3) {
			return cloned;
		}
		return cloned;
	}

	@Override
	public Object clone() {
		Object obj = null;
		try {
			// super.clone copies the fields shallowly. The data array is duplicated next so the
			// clone can change its attributes without touching this region. A
			// CloneNotSupportedException makes the method return null.
			obj = super.clone();
			if ((data != null) && (data.length > 0)) {
				short[] newData = new short[data.length];
				System.arraycopy(data, 0, newData, 0, data.length);
				((Region2) obj).setData(newData);
			}
		} catch (CloneNotSupportedException cnse) {
			obj = null;
		}
		return obj;
	}

	// Fixed part of 24 bytes plus two bytes per attribute entry.
	public long getBytesLength(int type) {
		// The 24 fixed bytes are the six 4-byte ints getBytes writes; e.g. 10 attribute shorts
		// give 24 + 20 = 44.
		return data != null ? 24 + data.length * 2 : 24;
	}

	public float getAdvance() {
		float advance = 0.0F;
		// Floats are stored as their int bit patterns. Integer.MIN_VALUE means the key is absent,
		// which reads as 0.0.
		int val = AttrStyleHelper.findAttributeValue(getData(), 16345);

		if (val != Integer.MIN_VALUE) {
			advance = Float.intBitsToFloat(val);
		}
		return advance;
	}

	@Override
    public byte[] getBytes(AuxSheet sheet, int col) {
        // apply and release bracket serialization in this order; both are empty in this class.
        apply(sheet, -1, -1);
        ByteBuilder builder = new ByteBuilder();
        // Each advance(4) reserves four bytes, and putInt at size - 4 fills that slot. The order
        // is left, top, width, height, index, flags.
        builder.advance(4);
        emo.storage.Bytes.putInt(builder.data, builder.size - 4,
                Float.floatToIntBits(left));
        builder.advance(4);
        emo.storage.Bytes.putInt(builder.data, builder.size - 4,
                Float.floatToIntBits(top));
        builder.advance(4);
        emo.storage.Bytes.putInt(builder.data, builder.size - 4,
                Float.floatToIntBits(width));
        builder.advance(4);
        emo.storage.Bytes.putInt(builder.data, builder.size - 4,
                Float.floatToIntBits(height));
        builder.advance(4);
        emo.storage.Bytes.putInt(builder.data, builder.size - 4, index);
        builder.advance(4);
        emo.storage.Bytes.putInt(builder.data, builder.size - 4, flags);

        // Attribute bytes are appended only when CellOps returns an array; otherwise the record is
        // just the 24 fixed bytes.
        byte[] tmp = CellOps.toCellBytes(data, sheet, col);
        if (tmp != null) {
			builder.appendAll(tmp);
		}
        release(sheet, -1, -1);
        return builder.toByteArray();
    }

	@Override
	public int getDoorsObjectType() {
		return 3473408;
	}

	public void reset() {
		// Clears the flags and attributes only; bounds, index, line count and spaces are kept.
		flags = 0;
		data = null;
	}

	public void scale(float oldScale, float newScale) {
        // Each value v becomes v / oldScale * newScale: width 50 from scale 1.0 to 2.0 gives 100.
        // oldScale must be non-zero, since float division by zero gives infinity or NaN rather
        // than throwing.
        left = left / oldScale * newScale;
        top = top / oldScale * newScale;
        width = width / oldScale * newScale;
        height = height / oldScale * newScale;
        topSpace = topSpace / oldScale * newScale;
        bottomSpace = bottomSpace / oldScale * newScale;
        leftSpace = leftSpace / oldScale * newScale;
        rightSpace = rightSpace / oldScale * newScale;

        // Only non-zero attributes are rescaled, so a region without them gains no new entries.
        float val = getAdvance();
        if (val != 0.0F) {
			setAdvance(val / oldScale * newScale);
		}
        val = getKerning();
        if (val != 0.0F) {
			setKerning(val / oldScale * newScale);
		}
        val = getOffset();
        if (val != 0.0F) {
			setOffset(val / oldScale * newScale);
		}
        val = getSlant();
        if (val != 0.0F) {
			setSlant(val / oldScale * newScale);
		}
    }

	public final short[] getData() {
		// Returns the array itself, so a caller's edits change this region's attributes directly.
		return data;
	}

	public final void setData(short[] data) {
		this.data = data;
	}

	public float getLeft() {
		return left;
	}

	public void setLeft(float left) {
		this.left = left;
	}

	public float getTop() {
		return top;
	}

	public void setTop(float top) {
		this.top = top;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setBounds(float left, float top, float width, float height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	public void setPosition(float x, float y) {
		this.left = x;
		this.top = y;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * What a paragraph layout (ParaLayout, ParagraphView) keeps in its record beside the bounds:
	 * the line count (-1 until counted), the piece's start index within its paragraph (0 for the
	 * first piece, so another start marks a continuation), the spaces around it, and a split
	 * piece's pending end offset as its low and high halves. Kept in memory only: getBytes writes
	 * the bounds, index, flags and attribute codes, none of these.
	 */
	protected int lineCount = -1;
	protected int startIndex;
	protected float topSpace;
	protected float bottomSpace;
	protected float leftSpace;
	protected float rightSpace;
	protected int offsetLow;
	protected int offsetHigh;

	public int getLineCount() {
		return lineCount;
	}

	public void setLineCount(int lineCount) {
		this.lineCount = lineCount;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public boolean isContinuation() {
		// Any non-zero start index marks a continuation piece; the first piece has 0.
		return startIndex != 0;
	}

	public float getTopSpace() {
		return topSpace;
	}

	public void setTopSpace(float space) {
		topSpace = space;
	}

	public float getBottomSpace() {
		return bottomSpace;
	}

	public void setBottomSpace(float space) {
		bottomSpace = space;
	}

	public float getLeftSpace() {
		return leftSpace;
	}

	public void setLeftSpace(float space) {
		leftSpace = space;
	}

	public float getRightSpace() {
		return rightSpace;
	}

	public void setRightSpace(float space) {
		rightSpace = space;
	}

	public int getOffsetLow() {
		return offsetLow;
	}

	public void setOffsetLow(int low) {
		offsetLow = low;
	}

	public int getOffsetHigh() {
		return offsetHigh;
	}

	public void setOffsetHigh(int high) {
		offsetHigh = high;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setAdvance(float advance) {
		// Writing 0 over an absent entry leaves data null. Writing 0 over a stored 3.5 keeps the
		// entry with zero bits rather than removing it.
		if ((advance != 0.0F) || (getAdvance() != 0.0F)) {
			setData(AttrStyleHelper.putAttribute(getData(), 16345,
					Float.floatToIntBits(advance)));
		}
	}

	public float getKerning() {
		float kerning = 0.0F;
		// Same lookup as getAdvance under key 16346, with absent meaning 0.0.
		int val = AttrStyleHelper.findAttributeValue(getData(), 16346);

		if (val != Integer.MIN_VALUE) {
			kerning = Float.intBitsToFloat(val);
		}
		return kerning;
	}

	public void setKerning(float kerning) {
		if ((kerning != 0.0F) || (getKerning() != 0.0F)) {
			setData(AttrStyleHelper.putAttribute(getData(), 16346,
					Float.floatToIntBits(kerning)));
		}
	}

	public float getOffset() {
		float offset = 0.0F;
		int val = AttrStyleHelper.findAttributeValue(getData(), 16347);

		if (val != Integer.MIN_VALUE) {
			offset = Float.intBitsToFloat(val);
		}
		return offset;
	}

	public void setOffset(float offset) {
		if ((offset != 0.0F) || (getOffset() != 0.0F)) {
			setData(AttrStyleHelper.putAttribute(getData(), 16347,
					Float.floatToIntBits(offset)));
		}
	}

	public float getSlant() {
		float slant = 0.0F;
		int val = AttrStyleHelper.findAttributeValue(getData(), 16348);

		if (val != Integer.MIN_VALUE) {
			slant = Float.intBitsToFloat(val);
		}
		return slant;
	}

	public void setSlant(float slant) {
		if ((slant != 0.0F) || (getSlant() != 0.0F)) {
			setData(AttrStyleHelper.putAttribute(getData(), 16348,
					Float.floatToIntBits(slant)));
		}
	}

	public boolean isSelected() {
		boolean selected = false;
		// Selected only when the stored value is exactly 1; any other value, or no entry, reads as
		// false.
		int val = AttrStyleHelper.findAttributeValue(getData(), 16342);

		if (val != Integer.MIN_VALUE) {
			if (val == 1)
				selected = true;
		} else {
			selected = false;
		}

		return selected;
	}

	public int getLevel() {
		int level = AttrStyleHelper.findAttributeValue(getData(), 16349);
		// An absent entry reads as level 1, which is why setLevel treats 1 as the value it may
		// skip.
		return level == Integer.MIN_VALUE ? 1 : level;
	}

	public void setLevel(int level) {
		// Skips the write only when both the new level and the current level are 1.
		if ((level != 1) || (getLevel() != 1))
			setData(AttrStyleHelper.putAttribute(getData(), 16349, level));
	}

	public int getOutline() {
		int outline = AttrStyleHelper.findAttributeValue(getData(), 16343);
		return outline == Integer.MIN_VALUE ? 0 : outline;
	}

	public void setOutline(int outline) {
		// A non-positive value is stored only over an existing positive one: -1 over 2 is written,
		// but -1 on an empty region is not.
		if ((outline > 0) || (getOutline() > 0)) {
			setData(AttrStyleHelper.putAttribute(getData(), 16343, outline));
		}
	}

	public int getMarkers() {
		int markers = AttrStyleHelper.findAttributeValue(getData(), 16344);

		return markers == Integer.MIN_VALUE ? 0 : markers;
	}

	public void setMarkers(int markers) {
		// Same rule as setOutline, with 0 as the absent default.
		if ((markers > 0) || (getMarkers() > 0)) {
			setData(AttrStyleHelper.putAttribute(getData(), 16344, markers));
		}
	}

	@Override
	public void prepareMove(AuxSheet currSheet, int currRow,
			AuxSheet newAuxSheet, int newRow, int newCol, int flag) {
	}

	public void apply(AuxSheet sheet, int row, int col) {
	}

	public void release(AuxSheet sheet, int row, int col) {
	}

	public boolean contains(float x, float y) {
		// Edges are inclusive: left 10 and width 5 accept x from 10 to 15. A negative width or
		// height contains no point.
		return  ( left <= x && x <= left + width && top <= y
				&& y <= top + height);
	}

	public void copyFrom(Region2 region) {
		// flags and index are not copied. When the source has no data, this region keeps its own
		// array. A non-null source array is duplicated, not shared.
		left = region.left;
		top = region.top;
		width = region.width;
		height = region.height;
		lineCount = region.lineCount;
		startIndex = region.startIndex;
		topSpace = region.topSpace;
		bottomSpace = region.bottomSpace;
		leftSpace = region.leftSpace;
		rightSpace = region.rightSpace;
		offsetLow = region.offsetLow;
		offsetHigh = region.offsetHigh;
		if (region.data != null) {
			int len = region.data.length;
			data = new short[len];
			System.arraycopy(region.data, 0, data, 0, len);
		}
	}

}
