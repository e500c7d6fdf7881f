package emo.text.font;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * TrueType/OpenType file that can contain multiple fonts.
 */
public class FontCollectionFile extends RandomAccessFile
{
	private int format;
	private FontTableReader[] tables;
	
	/**
	 * Open/create an OpenType file with default access mode "r".
	 * 
	 * @param filepath
	 *            the OpenType file to open/create.
	 * @throws IOException
	 */
	public FontCollectionFile(String filepath) throws IOException
	{
		this(filepath, "r"); //$NON-NLS-1$
	}
	
	/**
	 * Open/create an OpenType file with specified access mode.
	 * 
	 * @param filepath
	 *            the OpenType file to open/create.
	 * @param mode
	 *            the access mode.
	 * @throws IOException
	 */
	public FontCollectionFile(String filepath, String mode) throws IOException
	{
		super(filepath, mode);
		byte[] magic = new byte[4];
		this.read(magic);
		String fs = new String(magic);
		// "ttcf" marks a font collection
		if(fs.equalsIgnoreCase("ttcf"))
			format = 2;
		else
			format = 1;
		
		boolean loaded = false;
		try
		{
			loadTables(filepath);
			loaded = true;
		}
		finally
		{
			if (!loaded)
			{
				try
				{
					close();
				}
				catch (IOException e)
				{
					// keep the original exception
				}
			}
		}
	}
	
	private void loadTables(String filepath) throws IOException
	{
		if (format == 2)
		{
			skipBytes(4);
			int numfnt = readInt();
			if (numfnt < 0 || numfnt > (length() - getFilePointer()) / 4)
				throw new IOException("Invalid font count: " + numfnt); //$NON-NLS-1$
			int[] offsets = new int[numfnt];
			for (int i = 0; i < numfnt; i++)
				offsets[i] = readInt();

			tables = new FontTableReader[numfnt];
			for (int i = 0; i < numfnt; i++)
				tables[i] = new FontTableReader(filepath, offsets[i]);
		}
		else if (format == 1)
		{
			tables = new FontTableReader[1];
			tables[0] = new FontTableReader(filepath, 0);
		}
	}
	
	public FontTableReader[] getTables()
	{
		return tables;
	}

	@Override
	public void close() throws IOException
	{
		super.close();
		if (tables != null && tables.length > 0)
			for (int i = 0; i < tables.length; i++)
				if (tables[i] != null)
					tables[i].close();
	}
}
