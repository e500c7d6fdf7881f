package emo.text.font;

import java.io.IOException;

/**
 * OS/2 and Windows Metrics Table
 */
public class Os2Table extends FontTable
{
	private short averageCharWidth;
	private short widthClass;
	private short subscriptXSize;
	private short subscriptYSize;
	private byte[] panose;
	private int unicodeRange1;
	private int unicodeRange2;
	private int unicodeRange3;
	private int unicodeRange4;
	private short typoAscender;
	private short typoDescender;
	
	private int typoLineGap;
	private int winAscent;
	
	public Os2Table(FontTableReader reader, long offset, long lengthSize) throws IOException
	{
		super(reader, offset, lengthSize);
		this.tableTag = "OS/2";
		
		reader.seek(offset + unitSize * 5);
		int diff = (int) (lengthSize - 10);
		byte[] b = new byte[diff];

		reader.read(b);
		int n = 2, i = 0;
		averageCharWidth = toShort(b[n ++], b[n ++]);
		n = 6;
		widthClass = toShort(b[n ++], b[n++]);
		
		n = 10;
		subscriptXSize = toShort(b[n ++], b[n ++]);
		n = 14;
		subscriptYSize = toShort(b[n ++], b[n ++]);
		
		// Read panose bytes
		n = 22;
		panose = new byte[10];
		for (i = 0; i < 10; i ++)
			panose[i] = b[n ++];

		// unicode ranges
		unicodeRange1 = toInt(b[n ++], b[n ++], b[n ++], b[n ++]);
		unicodeRange2 = toInt(b[n ++], b[n ++], b[n ++], b[n ++]);
		unicodeRange3 = toInt(b[n ++], b[n ++], b[n ++], b[n ++]);
		unicodeRange4 = toInt(b[n ++], b[n ++], b[n ++], b[n ++]);
		n += 10;
		typoAscender = toShort(b[n ++], b[n ++]);
		typoDescender = toShort(b[n ++], b[n ++]);
		// the remaining values are optional
		if (n >= lengthSize - 10 || n > b.length - 1 * 8)
			return;
		
		typoLineGap = toInt(b[n ++], b[n ++], b[n ++], b[n ++]);
		winAscent = toInt(b[n ++], b[n ++], b[n ++], b[n ++]);
	}

	public short getTypoAscender()
	{
		return typoAscender;
	}

	public short getTypoDescender()
	{
		return typoDescender;
	}

	/**
	 * The sub- and superscript metrics in font units, in the order of FontFileParseKit.scriptFactors:
	 * subscript y size, subscript y offset, superscript y size, superscript y offset (OS/2 bytes 12,
	 * 16, 20 and 24: the constructor reads from byte 10, so they stand in the fields it names
	 * averageCharWidth, widthClass, subscriptXSize and subscriptYSize; the PANOSE bytes it reads
	 * at 22 are the table's 32).
	 */
	public short[] getScriptMetrics()
	{
		return new short[] { averageCharWidth, widthClass, subscriptXSize, subscriptYSize };
	}

	/** The font's PANOSE classification (its 10 bytes, as read). */
	public byte[] getPanose()
	{
		return panose;
	}
}
