/*
 * Reads fixed-width words from a BitReader: the width is CodeTables.widths[paramInt][0] with
 * paramInt capped at 24, and paramLong counts bytes, so 8 * paramLong / width words are read.
 */
package emo.codec.util;

import java.util.ArrayList;

public class WordPacking
{
	public static boolean readWords(BitReader paramBitReader, long paramLong, int paramInt, ArrayList<Long> paramArrayList)
	{
		if (paramInt > 24) paramInt = 24;
		if (paramBitReader.hasMore(false)) return true;
		int i = (int) (8L * paramLong / CodeTables.widths[paramInt][0]);
		byte b = CodeTables.widths[paramInt][0];
		long l = 0L;
		while (l++ < i)
		{
			if (paramBitReader.hasMore(true)) return false;
			Long localLong = paramBitReader.readLong(b, false);
			if (localLong == null) return false;
			paramArrayList.add(localLong);
		}
		return true;
	}
}
