/*
 * Reads and writes variable-length integers, 7 bits per byte, and 4-byte little-endian floats,
 * over a BitReader or as byte arrays. Signed values keep the sign in bit 0 and the magnitude above
 * it.
 */
package emo.codec.util;

import java.util.LinkedList;

public class VarIntCoder
{
	public static long readUInt(BitReader paramBitReader)
	{
		long l = 0L;
		int i = 0;
		short s;
		do
		{
			s = paramBitReader.readByte(false);
			// Bytes 0xAC 0x02 give 0x2C | 2 << 7 = 300.
			l |= (long) (s & 0x7F) << i;
			i = (short) (i + 7);
		} while ((short) (s & 0x80) > 0);
		if (l < 0L) System.out.println("---------------------- decodeUInt Error---------------------");
		return l;
	}

	public static void writeUInt(BitReader paramBitReader, long paramLong)
	{
		writeUIntMode(paramBitReader, paramLong, false);
	}

	public static void writeUIntMode(BitReader paramBitReader, long paramLong, boolean paramBoolean)
	{
		byte[] arrayOfByte = uintToBytes(paramLong);
		// pushBytes puts the bytes before the existing data, append2 after it.
		if (paramBoolean) paramBitReader.pushBytes(arrayOfByte);
		else paramBitReader.append2(arrayOfByte);
	}

	// little-endian float bits
	public static float readFloat(BitReader paramBitReader)
	{
		int j = 0;
		byte b = 0;
		while (true)
		{
			int k = paramBitReader.readByte(false);
			k &= 255;
			j |= k << b * 8;
			b = (byte) (b + 1);
			if (b > 3) break;
		}
		return Float.intBitsToFloat(j);
	}

	public static byte[] floatToBytes(float paramFloat)
	{
		byte[] arrayOfByte = new byte[4];
		int k = Float.floatToIntBits(paramFloat);
		// 1.0f, with bits 0x3F800000, becomes 0x00, 0x00, 0x80, 0x3F.
		for (int j = 0; j < 4; j++) arrayOfByte[j] = ((byte) (k >> j * 8 & 0xFF));
		return arrayOfByte;
	}

	// 7 bits per byte, lowest first; the high bit marks that another byte follows
	public static byte[] uintToBytes(long paramLong)
	{
		LinkedList localLinkedList = new LinkedList();
		// The mask clears the bits the arithmetic shift copies from the sign, so a negative input
		// still ends, after ten bytes.
		long l = paramLong >> 7 & 0x1FFFFFFFFFFFFFFL;
		int j = 0x80 & (l == 0L ? 0 : 128);
		localLinkedList.addLast(Byte.valueOf((byte) (0x7F & paramLong | j)));
		while (j > 0)
		{
			byte b = (byte) (0x7F & l);
			l >>= 7;
			j = 0x80 & (l == 0L ? 0 : 128);
			localLinkedList.addLast(Byte.valueOf((byte) (b | j)));
		}
		byte[] arrayOfByte = new byte[localLinkedList.size()];
		for (int i = 0; i < localLinkedList.size(); i++) arrayOfByte[i] = ((Byte) localLinkedList.get(i)).byteValue();
		return arrayOfByte;
	}

	public static long readSInt(BitReader paramBitReader)
	{
		long l = readUInt(paramBitReader);
		boolean bool = (0x1 & l) == 1L;
		l >>= 1;
		if (bool) l *= -1L;
		return l;
	}

	public static byte[] sintToBytes(long paramLong)
	{
		boolean bool = paramLong < 0L;
		if (bool) paramLong *= -1L;
		paramLong <<= 1;
		byte[] arrayOfByte = uintToBytes(paramLong);
		// -3 becomes 6, encoded as 0x06, and setting bit 0 gives 0x07; readSInt turns 7 back into
		// -3.
		if (bool) arrayOfByte[0] |= 1;
		return arrayOfByte;
	}
}
