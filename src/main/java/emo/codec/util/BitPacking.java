/*
 * Packs signed integers into fixed-width bit fields and reads them back with sign extension.
 * bitWidth picks one width that fits every value, writeBlocks packs the values into whole bytes of
 * a ByteBuf, most significant bit first, and readBlocks reads fields of the same width back from a
 * BitReader.
 */
package emo.codec.util;

import java.util.ArrayList;
import emo.shape2.ByteBuf;

public class BitPacking
{
	// number of bits needed for the largest value, plus one bit for the sign
	public static short bitWidth(long[] paramArrayOfLong)
	{
		int j = 0;
		for (int i = 0; i < paramArrayOfLong.length; i++)
		{
			long l = paramArrayOfLong[i];
			// A negative l needs as many bits as -(1+l), so {5, -3} sets j to 3 for 5, then -3
			// becomes 2, which fits, and the result is 4; an empty array gives 1.
			if (l < 0) l = -(1 + l);
			for (; (l >> j) > 0; j = (short) (j + 1)) {}
		}

		return (short) (j + 1);
	}

	public static boolean readBlocks(BitReader paramBitReader, long paramLong, int paramInt, ArrayList<Long> paramArrayList)
	{
		if (paramInt > 64)
		{
			System.out.println("A block size of" + paramInt + "is too high!");
			paramInt = 64;
		}

		if (paramBitReader.hasMore(false))
		{
			System.out.println("Cannot inflate: no more bits available!");
			return false;
		}
		// Mask of every bit from the sign bit upward: for 4-bit blocks it is ...11111000, so a
		// field read as 13 (1101) has the sign bit set and becomes 13 | mask = -3.
		long l2 = (long) (-1.0D * Math.pow(2.0D, paramInt - 1));
		long l1 = 0L & ~0L | l2;
		long l3 = 0L;
		while (l3++ < paramLong)
		{
			if ((paramInt > 0) && (paramBitReader.hasMore(true))) return false;
			long l4 = paramBitReader.getBits2(paramInt);
			if ((l4 & l1) > 0) l4 |= l1;
			paramArrayList.add(Long.valueOf(l4));
		}
		return true;
	}

	public static boolean writeBlocks(ByteBuf paramByteBuf, short paramShort, long[] paramArrayOfLong)
	{
		if (paramShort > 64)
		{
			System.out.println("A block size of" + paramShort + "is too high!");
			paramShort = 64;
		}
		short s4 = 8;
		short s1 = 1;
		short s2 = (short) (s1 << paramShort - 1);
		short s6 = 0;
		for (int i = 0; i < paramArrayOfLong.length; i++)
		{
			long l = paramArrayOfLong[i];
			if (l < 0) l |= s2;
			short s3;
			if (s4 >= paramShort)
			{
				s3 = s6;
				s3 = (short) (s3 | (l & (0xFF >> (8 - paramShort))) << (short) (s4 - paramShort));
				s4 = (short) (s4 - paramShort);
				s6 = s3;
				if (s4 == 0)
				{
					paramByteBuf.writeByte((byte) s3);
					s4 = 8;
					s6 = 0;
				}
			}
			else
			{
				// The value spans bytes: its top s4 bits finish the current byte, whole bytes
				// follow, and the last bits start a new partial byte; 12-bit 0xABC on an empty
				// byte writes 0xAB and leaves 0xC0 pending.
				s3 = s6;
				s3 = (short) (s3 | (l >> paramShort - s4) & (0xFF >> (8 - s4)));
				paramByteBuf.writeByte((byte) s3);
				short s5 = (short) (paramShort - s4);
				long l1 = -1 >> 32 - paramShort & 0xFFFFFFFF;
				l1 >>= s4;
				long l2 = l & l1;
				while (s5 > 8)
				{
					s5 = (short) (s5 - 8);
					s3 = (short) (l2 >> s5);
					paramByteBuf.writeByte((byte) s3);
					l1 >>= 8;
					l2 &= l1;
				}

				s4 = (short) (8 - s5);
				s3 = (short) (l2 << s4 & 0xFF);
				s6 = s3;
				if (s4 == 0)
				{
					paramByteBuf.writeByte((byte) s3);
					s4 = 8;
					s6 = 0;
				}
			}
		}
		// The last partial byte is written padded with zero bits.
		if (s4 < 8) paramByteBuf.writeByte((byte) s6);
		return true;
	}
}
