/*
 * Reads a metafile header and serves its fields, with fixed answers for header size, type and
 * millimetres per pixel. When no bounds are known, readHeader scans forward for a record of type
 * 0x020C and uses its two values as bounds. It then seeks back, so reading resumes right after the
 * header.
 */
package emo.image.plugin.wmf;

import com.android.java.awt.Rectangle;

import java.io.IOException;

public class SmfHeader implements MFHeader
{
    private int headSize = 9;
	private int version;

	protected int rectTop;
	protected int rectLef;
	protected int rectRgh;
	protected int rectBot;
	
	private int fileSize;
	private int numGdiObj;
	private int maxReocrd;
	
	public Rectangle getMFBounds()
	{
		// Right and bottom are passed as the width and height, so with left and top at zero the
		// 400 by 300 fallback yields a 400 by 300 rectangle.
		return new Rectangle(rectLef, rectTop, rectRgh, rectBot);
	}

	public Rectangle getMFFrame()
	{
		return getMFBounds();
	}
	public int getMFHeadSize() 
	{
		return headSize;
	}

	public int getMFSize()
	{
		return fileSize;
	}

	public int getMFType() 
	{
		return 1;
	}
	
	public int getMFVersion() {
		return version;
	}
	
	public int getMaxRecord()
	{
		return maxReocrd;
	}

	public double getMmPerPixX() {
		return 1.0;
	}

	public double getMmPerPixY() {
		return 1.0;
	}

	public int getObjNum()
	{
		return numGdiObj;
	}

	public boolean readHeader(MetaFileInputStream is)
	{
		try
		{
			version = is.readUShort();
			fileSize = is.readInt();
			numGdiObj = is.readUShort();
			maxReocrd = is.readInt();
			is.skip(2);
		
			if ( rectRgh < 1 && rectBot < 1 )
			{
				rectRgh = 400;
				rectBot = 300;
				
				int currentPos = is.getFilePointer();

				/*
				 * scan the records for one of type 0x020C and take its extents as bounds.
				 */
				int currentRecordHead = is.readInt();
				// The head counts 16-bit words, so a head of 5 means a 10-byte record. The 6 bytes
				// of head and type already read leave 4 bytes to skip.
				int currentRecordSize  = currentRecordHead * 2;
				int currentRecordType = is.readUShort();
				
				while ( currentRecordType != 0 )
				{
					if ( currentRecordType == 0x020C )
					{
						// Height is read before width.
						rectBot = Math.abs(is.readShort());
						rectBot = Math.max(0, rectBot);
						rectRgh = Math.abs(is.readShort());
						rectRgh = Math.max(0, rectRgh);
						break;
					}
					
					is.skip(currentRecordSize - 6);
					
					currentRecordHead = is.readInt();
					currentRecordSize  = currentRecordHead * 2;
					currentRecordType = is.readUShort();
				}

				is.seek(currentPos);
			}
		}
		catch (IOException e)
		{
			return false;
		}
		return true;
	}

}
