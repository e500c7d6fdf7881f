/*
 * ZoomValue holds one zoom setting: a percent, a fit type, x and y alignment bytes, a view type
 * and a transient scale derived from the percent when it is unset. Equality and copies use every
 * field except scale, and getBytes writes the same five fields after any bytes produced from
 * attrs.
 */
package emo.wp.funcs.zoom;

import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.DoorsObject;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;

public class ZoomValue implements DoorsObject
{
	private short percent = 100;
    private byte xAlign = -1;
    private byte yAlign = -1;
    private byte type;
    private byte viewType;
    private short[] attrs;
    /**
     * setPercent leaves scale unchanged, so callers that change the percent also call setScale, as
     * ZoomController does.
     */
    public transient float scale;
	
    public ZoomValue()
    {
    }
    
    public ZoomValue(short percent, byte type, byte xAlign, byte yAlign, int viewType)
	{
		this.percent = percent;
		this.type = type;
		this.xAlign = xAlign;
		this.yAlign = yAlign;
		this.viewType = (byte) viewType;
		// For example, percent 130 gives scale 1.3.
		this.scale = (float) percent / 100;
	}

	public short getPercent()
	{
		return this.percent;
	}

	public void setType(byte type)
	{
		this.type = type;

	}
	
	public void setAlign(byte xAlign, byte yAlign)
	{
        this.xAlign = xAlign;
        this.yAlign = yAlign;
	}
	
	public void setScale(float scale)
	{
	    this.scale = scale;
	}
	
	public void setViewType(int viewType)
	{
	    this.viewType = (byte) viewType;
	}
	
    public void prepare(AuxSheet auxsheet, int row, int col)
	{

	}

	public void setPercent(short percent)
	{

        this.percent = percent;
	}

	public float getScale()
	{
	    return ensureScale();
	}

	public void setYAlign(byte align) 
	{
	    this.yAlign = align;
	}
	
	public void finish(AuxSheet auxsheet, int row, int col)
	{

	}

	public int getViewType()
	{
	    return viewType;
	}

	@Override
	public void clear(AuxSheet auxsheet, int row, int col)
	{

	}

	public byte getType() 
	{
	    return type;
	}

	public byte getXAlign() 
	{
	    return xAlign;
	}
	
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (!(obj instanceof ZoomValue))
            return false;
        ZoomValue another = (ZoomValue) obj;
        // Scale is not compared, so values that differ only in scale count as equal and
        // ZoomController sees no zoom change.
        return (percent == another.getPercent() && type == another.getType() 
                && xAlign == another.getXAlign() && yAlign == another.getYAlign() 
                && viewType == another.getViewType());
    }
    
    @Override
    public DoorsObject clone(AuxSheet auxsheetFrom, int colFrom, AuxSheet auxsheetTo,
            int rowTo, int colTo)
    {
        return copy();
    }
    
    @Override
    public void prepareMove(AuxSheet formBook, int formSheet, AuxSheet toBook, int nRow, int nFCol, int nTCol) {
    }
    
    public byte getYAlign()
    {
        return yAlign;
    }
    
    /**
     * The constructor recomputes scale from percent instead of copying it: a value parsed from
     * "150.5" (percent 150, scale 1.505) copies with scale 1.5.
     */
    public ZoomValue copy()
    {
        return new ZoomValue(percent, type, xAlign, yAlign, viewType);
    }
    
    @Override
    public Object clone()
    {
        return copy();
    }

	@Override
	public byte[] getBytes(AuxSheet sheet, int nSheetCount) {
        prepare(sheet, -1, -1);
        ByteBuilder b = new ByteBuilder();
        byte[] bItem = CellOps.toCellBytes(attrs, sheet, nSheetCount);
		if (bItem != null) {
            b.appendAll(bItem);
        }
        // The record ends with six bytes after the attrs bytes: a two-byte percent, then one byte
        // each for type, viewType, xAlign and yAlign.
        b.advance(2);
        Bytes.putShort(b.data, b.size - 2, percent);
        b.advance(1);
        b.data[b.size - 1] = this.type;
        b.advance(1);
        b.data[b.size - 1] = this.viewType;
        b.advance(1);
        b.data[b.size - 1] = this.xAlign;
        b.advance(1);
        b.data[b.size - 1] = this.yAlign;
        finish(sheet, -1, -1);
        return b.toByteArray();
	}

	@Override
	public int getDoorsObjectType() {
		return 4194304;
	}

	/**
	 * A zero scale, as left by the no-argument constructor, is treated as unset and derived from
	 * percent, so the default percent 100 yields 1.0.
	 */
	public float ensureScale()
	{
	    if (scale == 0){
	        scale = (float) percent / 100;
	    }
	    return scale;
	}

}
