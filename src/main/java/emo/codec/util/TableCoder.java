/*
 * Codes integers with a table-driven variable-length code: a unary prefix picks a level, and that
 * level's bit count from CodeTables.codeLengths holds the offset from the level's start plus a
 * sign bit. writeValues wraps the output in a BitReader and appends each value through writeValue;
 * readValues rebuilds the level starts and decodes until the list is full.
 */
package emo.codec.util;

import java.util.ArrayList;
import java.util.Vector;
import emo.shape2.ByteBuf;

public class TableCoder
{
	@SuppressWarnings("unchecked")
	private static int countOccurrences(Vector paramVector, int paramInt)
	{
		int i = 0;
		for (int j = 0; j < paramVector.size(); j++)
			if (((Integer) paramVector.get(j)).intValue() == paramInt) i++;
		return i;
	}

	public static short fixedBlockSize(long[] paramArrayOfLong)
	{
		// Table 2 is returned whatever the input.
		return 2;
	}

	// writes a unary prefix selecting the code length, then the offset within that range with a trailing sign bit
	@SuppressWarnings("unchecked")
	public static boolean writeValue(BitReader paramBitReader, int paramInt, long paramLong)
	{
		int i = 0;
		long l2 = paramLong;
		Vector localVector = new Vector();
		for (int j = 0; j < 11; j++)
			if (CodeTables.codeLengths[paramInt][j] == -1) break;
			else localVector.add(Integer.valueOf(CodeTables.codeLengths[paramInt][j]));
		while (l2 != 0L)
		{
			l2 /= 2L;
			i = (short) (i + 1);
		}
		for (; countOccurrences(localVector, i) == 0; i = (short) (i + 1)) {}

		l2 = paramLong < 0 ? -paramLong : paramLong;
		short s;
		// s is the first level whose limit exceeds the magnitude; the prefix is s-1 ones ended by
		// the zero left in the array.
		for (s = 1; (s < 11) && (l2 >= CodeTables.limits[paramInt][s]); s = (short) (s + 1)) {}
		byte[] arrayOfByte1 = new byte[s];
		int j;
		for (j = 0; j < s - 1; j++) arrayOfByte1[j] = 1;
		int k = CodeTables.codeLengths[paramInt][(s - 1)];
		byte[] arrayOfByte2 = new byte[k];
		long l1 = l2 - CodeTables.limits[paramInt][(s - 1)];
		j = (short) (paramLong < 0 ? 1 : 0);
		// The low k-1 bits of the offset come first, then the sign bit, 1 for negative.
		long l3 = (l1 & (1 << k - 1) - 1) << 1 | j;
		for (j = 0; j < k; j++) arrayOfByte2[j] = ((byte) (int) (l3 >> k - j - 1 & 1L));
		paramBitReader.insertBytes(arrayOfByte1);
		paramBitReader.insertBytes(arrayOfByte2);

		return true;
	}

	@SuppressWarnings("unchecked")
	public static boolean readValues(BitReader paramBitReader, long paramLong, int paramInt, ArrayList<Long> paramArrayList)
	{
		Vector localVector1 = new Vector();
		Vector localVector2 = new Vector(11);
		for (int i = 0; i < 11; i++) localVector2.add(Integer.valueOf(CodeTables.codeLengths[paramInt][i]));
		localVector1.add(Integer.valueOf(0));
		// start value of each code length's range
		int i1 = 1;
		for (short s1 = 0; s1 < localVector2.size(); s1 = (short) (s1 + 1))
		{
			int j = ((Integer) localVector2.get(s1)).intValue();
			if (j == -1)
			{
				localVector2.setSize(s1);
				break;
			}
			if (j == 0) continue;
			localVector1.add(Integer.valueOf(i1));
			// Lengths {0,2,3} give starts {0,1,3}: length 0 adds no start, length 2 covers 1 and
			// 2, so length 3 starts at 3.
			i1 = (int) (i1 + Math.pow(2.0D, j - 1));
		}
		long l1 = 0L;
		// Entries already in the list count toward paramLong; running out of input first returns
		// false.
		while (paramArrayList.size() < paramLong)
		{
			if (paramBitReader.hasMore(true)) return false;
			boolean bool = paramBitReader.readFlag();
			if (bool) l1 += 1L;
			else
			{
				long l3;
				long l2;
				if (l1 == 0L)
				{
					l3 = 0L;
				}
				else if (l1 < localVector2.size())
				{
					// With lengths {0,2,3}, bits 1,1,0 then 011 give l1 2, k 3, offset 1 and sign
					// bit 1, so the value is -(3+1) = -4.
					int k = ((Integer) localVector2.get((int) l1)).intValue();
					l2 = paramBitReader.getBits2(k);
					short s2 = (short) (0x1 & l2);
					l2 /= 2L;
					int j = s2 == 1 ? -1 : 1;
					l3 = j * (((Integer) localVector1.get((int) l1)).intValue() + l2);
				}
				else if (l1 == localVector2.size())
				{
					l3 = 0L;
				}
				else
				{
					l3 = 0L;
				}
				paramArrayList.add(Long.valueOf(l3));
				l1 = 0L;
			}
		}
		return true;
	}

	public static boolean writeValues(ByteBuf paramByteBuf, int paramInt, long[] paramArrayOfLong)
	{
		boolean bool = false;
		BitReader localBitReader = new BitReader(paramByteBuf);
		// insertBytes starts with no earlier bits in front, and flush2 zero-pads the last partial
		// byte.
		localBitReader.alignToByte();
		for (int i = 0; i < paramArrayOfLong.length; i++) if (!writeValue(localBitReader, paramInt, paramArrayOfLong[i])) return bool;
		localBitReader.flush2();
		paramByteBuf = localBitReader.getBuffer();

		bool = true;

		return bool;
	}
}
