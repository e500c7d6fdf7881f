/*
 * Decodes and encodes runs of integers behind a header byte whose high bits select a method and
 * whose low bits give a width or table index. decodeStream and decodeFlagged read different header
 * layouts and pass the body to BitPacking, TableCoder followed by DeltaCodec, WordPacking, or a
 * raw 16-bit path. encodeStream writes either a bit-packed body or a delta and table coded one.
 */
package emo.codec.util;

import java.util.ArrayList;
import emo.shape2.ByteBuf;
import emo.unit.UnitUtil;

public class StreamCodec
{
	public static boolean decodeStream(BitReader paramBitReader, long paramLong, ArrayList<Long> paramArrayList)
	{
		short s1 = 128;
		int j = 1;
		boolean bool = false;
		if (paramBitReader.hasMore(false)) return bool;
		short s2 = (short) (paramBitReader.readByte(false) & 0xFF);
		// Any header with the top bit set uses table coding, 0x0_ uses fixed-width blocks, 0x1_
		// raw 16-bit values, 0xF_ and the rest are unknown; the low 6 bits are the width or table
		// index.
		short s3 = (short) (s2 & 0xF0);
		short s4 = 0;
		if ((s3 & 0xF0) == 240)
		{
			System.out.println("Unknown decompression method!");
			System.out.println("[Information - type: best, byte:" + paramBitReader.readByte(false) + "hex]");
			return bool;
		}
		if (((s3 & 0xC0) == 192) || ((s3 & 0x80) == 128))
		{
			s1 = 128;
			s4 = (short) (s2 & 0x3F);
		}
		else if (s3 == 0)
		{
			s1 = 0;
			s4 = (short) (s2 & 0x3F);
		}
		else if (s3 == 16)
		{
			// raw 16-bit values, scaled down
			int i = 0;
			while (i < paramLong)
			{
				if (paramBitReader.hasMore(true)) return false;
				short s5 = (short) (paramBitReader.readByte(false) & 0xFF);
				short s6 = (short) (paramBitReader.readByte(false) & 0xFF);
				// Each value is two bytes, high byte first, divided by 20 and then by
				// UnitUtil.pixelScale.
				long l = (long) ((s5 << 8 | s6 << 0) / 20L / UnitUtil.pixelScale);
				paramArrayList.add(Long.valueOf(l));
				i++;
			}
			return true;
		}
		else
		{
			s1 = -1;
		}
		switch (s1)
		{
			case 0:
				if ((s2 & 0x20) <= 0) j = 0;
				if (j != 0) s4 = (short) (s4 ^ 0x20);
				bool = BitPacking.readBlocks(paramBitReader, paramLong, s4, paramArrayList);
				if ((bool) && (j != 0)) bool = DeltaCodec.decodeDelta(paramArrayList);
				break;
			case 128:
				boolean bool1 = TableCoder.readValues(paramBitReader, paramLong, s4, paramArrayList);
				if (bool1) bool = DeltaCodec.decodeDelta(paramArrayList);
				break;
			default:
				System.out.println("Unknown decompression method!");
				paramBitReader.skipBits(-1);
				bool = false;
				break;
		}
		// When bytes remain, the rest of the current byte is skipped so the next field starts on a
		// byte boundary.
		if (!paramBitReader.hasMore(false)) paramBitReader.alignToByte();
		return bool;
	}

	public static boolean encodeStream(ByteBuf paramByteBuf, long[] paramArrayOfLong)
	{
		boolean bool = false;
		int i = paramArrayOfLong.length == 1 ? 0 : 128;
		switch (i)
		{
			case 0:
				short s = BitPacking.bitWidth(paramArrayOfLong);
				// The header is the width itself: for {5} bitWidth gives 4, so 0x04 is followed by
				// 0x50.
				paramByteBuf.writeByte((byte) (0 | s));
				bool = BitPacking.writeBlocks(paramByteBuf, s, paramArrayOfLong);
				break;
			case 128:
				s = TableCoder.fixedBlockSize(paramArrayOfLong);
				int j = 0x80 | s;
				paramByteBuf.writeChar((char) j);
				// Delta coding rewrites the caller's array in place before the table coder sees
				// it.
				bool = DeltaCodec.encodeDelta(paramArrayOfLong);
				if (bool) bool = TableCoder.writeValues(paramByteBuf, s, paramArrayOfLong);
				break;
		}
		return bool;
	}

	public static boolean decodeFlagged(BitReader paramBitReader, long paramLong, ArrayList<Long> paramArrayList)
	{
		short s1 = 32;
		boolean bool = false;
		if (paramBitReader.hasMore(false)) return bool;
		short s2 = paramBitReader.readByte(false);
		short s3 = (short) (s2 & 0xF0);
		short s4 = 0;
		// Headers 0xC0 to 0xFF are rejected; 0x8_ and 0x9_ use table coding, 0xA_ and 0xB_
		// Lempel-Ziv, 0x0_ and 0x1_ word packing with a 5-bit index, 0x2_, 0x3_, 0x6_ and 0x7_ Bit
		// Packing Word, 0x4_ and 0x5_ Bit Packing Long.
		if ((s3 & 0xC0) == 192)
		{
			System.out.println("Unknown decompression method!");
			System.out.println("[Information - type: default, byte:" + paramBitReader.readByte(false) + "hex]");
			return bool;
		}
		if (((s3 & 0xA0) != 160) && (((s3 & 0xF0) == 240) || ((s3 & 0x80) == 128)))
		{
			s1 = 128;
			s4 = (short) (s2 & 0x3F);
		}
		else if ((s3 & 0xA0) == 160)
		{
			s1 = 160;
			s4 = 0;
		}
		else if ((s3 & 0x60) == 0)
		{
			s1 = 0;
			s4 = (short) (s2 & 0x1F);
		}
		else if ((s3 & 0x20) == 32)
		{
			s1 = 32;
			s4 = (short) (s2 & 0x1F);
		}
		else if ((s3 & 0x40) == 64)
		{
			s1 = 64;
			s4 = (short) (s2 & 0x3F);
		}
		else
		{
			s1 = -1;
		}
		switch (s1)
		{
			case 0:
				bool = WordPacking.readWords(paramBitReader, paramLong, s4, paramArrayList);
				break;
			case 32:
				// Recognised but unsupported methods return false at once, skipping the byte
				// alignment below.
				System.out.println("Stream data is compressed with non implemented algorithm!");
				System.out.println("[Information - algorithm: Bit Packing Word]");
				return bool;
			case 64:
				System.out.println("Stream data is compressed with non implemented algorithm!");
				System.out.println("[Information - algorithm: Bit Packing Long]");
				return bool;
			case 128:
				boolean bool1 = TableCoder.readValues(paramBitReader, paramLong, s4, paramArrayList);
				if (bool1) bool = DeltaCodec.decodeDelta(paramArrayList);
				break;
			case 160:
				System.out.println("Stream data is compressed with non implemented algorithm!");
				System.out.println("[Information - algorithm: Limpel-Ziv]");
				return bool;
			default:
				System.out.println("Unknown decompression method!");
				paramBitReader.skipBits(-1);
				bool = false;
				break;
		}
		if (!paramBitReader.hasMore(false)) paramBitReader.alignToByte();
		return bool;
	}
}
