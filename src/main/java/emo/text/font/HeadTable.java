/*
 * Reads the font header table's unitsPerEm, the unsigned 16-bit value nine units past the table
 * offset, at construction.
 */
package emo.text.font;

import java.io.IOException;

/**
 * Font header ("head") table.
 */
public class HeadTable extends FontTable
{
	private int unitsPerEm;
	
	public HeadTable(FontTableReader reader, long offset, long lengthSize) throws IOException
	{
		super(reader, offset, lengthSize);
		this.tableTag = "head";
		
		reader.seek(unitSize * 9 + offset);
		unitsPerEm = reader.readUnsignedShort();
	}

	public int getUnitsPerEm()
	{
		return unitsPerEm;
	}
}
