/*
 * Holds one row's layout data, read from and written to an object array in an AuxSheet: widths,
 * flags, levels, sizes, a separator and five booleans. The loading constructor takes slots 1 to 10
 * of the array, and save writes them back in the same order with the id in slot 0. getFlags,
 * getSizes and getLevels build missing arrays sized to widths and keep them. The public start and
 * end fields are neither loaded, saved nor cloned.
 */
package emo.q.d.cellformat;

import emo.sheet.AuxSheet;

public class CellFormat
{
    public int startRow;
    public int startCol;
    public int endRow;
    public int endCol;
	private char separator = ',';//分隔符
	private int[] widths;
	private int rowId;//此格式信息对应的ID
	private boolean[] flags;
	private int level[];
	private int[] sizes;
	private boolean locked;
	private boolean visible;
	private boolean hidden;
	private boolean merged;
	private boolean wrapped;
	
	/**
	 * Leaves every field at its default: rowId 0, comma separator, null arrays and false booleans.
	 */
	public CellFormat()
	{
	    
	}
	
	public CellFormat(int id, AuxSheet f)
	{
		// The stored array must have at least 11 entries, since slots up to 10 are read.
		Object[] values = f.getRowObject(id);
		if (values == null)
		{
			// With no stored row, rowId stays 0, so a later save appends a new row.
			widths = new int[]{0};
			return;
		}
		this.rowId = id;
		// A slot replaces the default only when its type matches, so a null or mistyped slot
		// leaves the field at its default.
		if (values[1] instanceof int[])
			widths = (int[])values[1];
		if (values[2] instanceof boolean[])
		    flags = (boolean[])values[2];
		if (values[3] instanceof int[])
			level = (int[])values[3];
		if (values[4] instanceof int[])
		    sizes = (int[])values[4];
		if (values[5] instanceof Character)
		    separator = (char)((Character)values[5]).toString().charAt(0);
		if (values[6] instanceof Boolean)
		    locked = (Boolean)values[6];
		if (values[7] instanceof Boolean)
			visible = (Boolean)values[7];
		if (values[8] instanceof Boolean)
			hidden = (Boolean)values[8];
		if (values[9] instanceof Boolean)
			merged = (Boolean)values[9];
		if (values[10] instanceof Boolean)
		    wrapped = (Boolean)values[10];
	}

	public int save(AuxSheet f)
	{
		// 新记录先写入，再把得到的ID写回第0项
		if (rowId == 0)
		{
			// A new row is written with 0 in slot 0, and the returned id is then written into slot
			// 0, so the stored row holds its own id.
			rowId = f.setSingleRowObject(new Object[]{0,widths,flags,level,sizes,separator,locked,visible,hidden,merged,wrapped});
			f.modifyRowObjectOneValue(rowId, 0, rowId);
		}
		else
			f.setSingleRowObjectForFC(rowId, new Object[]{rowId, widths, flags, level,sizes,(Character)separator,locked,visible,hidden,merged,wrapped});
		
		return rowId;
	}
	
	/**
	 * 设置指定索引处的level值，必要时扩充数组
	 * @param index 索引
	 * @param level 值
	 */
	public void setLevel(int index,int level)
	{
		// Grows the array to index + 1 when needed: length 3 and index 5 give length 6, with the
		// three old values copied, 3 and 4 zero, and 5 set.
		if (this.level == null)
		{
			this.level = new int[index + 1];
		}
		else if (index >= this.level.length)
		{
			int[] t = new int[index + 1];
			System.arraycopy(this.level, 0, t, 0, this.level.length);
			this.level = t;
		}
		this.level[index] = level;
	}
	
	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}
	
	public void setWidths(int[] w)
	{
		// The array is stored as passed in, not copied; getWidths returns the same array.
		this.widths = w;
	}
	
	public void setFlags(boolean[] b)
	{
		this.flags = b;
	}
	
	public boolean[] getFlags()
	{
	    // Builds one true flag per width: four widths give four true flags. It stays null when
	    // widths is null.
	    if (flags == null && widths != null)
	    {
	        flags = new boolean[widths.length];
	        int i = flags.length;
	        while (i-- > 0)
	        {
	            flags[i] = true;
	        }
	    }
		return flags;
	}

	public void setLocked(boolean locked)
	{
	    this.locked = locked;
	}
	
	public void setSizes(int[] sizes)
	{
	    this.sizes = sizes;
	}
	
	public int[] getWidths()
	{
	    return widths;
	}
	
	public int[] getSizes()
	{
	    // Built as zeros, one per width, and kept for later calls.
	    if (sizes == null && widths != null)
	    	sizes = new int[widths.length];
	    return sizes;
	}
	
	public Object clone()
	{
	    CellFormat r = new CellFormat();
	    // Arrays are copied, but rowId is not, so the copy has rowId 0 and its save appends a new
	    // row.
	    r.widths = widths == null ? null : widths.clone();
	    r.flags = flags == null ? null : flags.clone();
	    r.level = level == null ? null : level.clone();
	    r.sizes = sizes == null ? null : sizes.clone();
	    r.separator = separator;
	    r.locked = locked;
	    r.visible = visible;
	    r.hidden = hidden;
	    r.merged = merged;
	    r.wrapped = wrapped;
	    return r;
	}
	
	public int[] getLevels()
	{
	    // Levels start as zeros, one per width, and setLevel can later grow the array past the
	    // width count.
	    if (level == null && widths != null)
	        level = new int[widths.length];
	    return level;
	}

    public boolean getHidden()
    {
        return hidden;
    }
    
    public boolean getLocked()
    {
        return locked;
    }
    
    public char getSeparator()
    {
        return separator;
    }
    
    public boolean getVisible()
    {
    	return visible;
    }
    
    public boolean getMerged()
    {
    	return merged;
    }
}
