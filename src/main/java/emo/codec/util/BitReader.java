/*
 * Reads a ByteBuf bit by bit, most significant bit first, and can also append bits to it. The
 * current byte is unpacked into bits and bitIndex marks the next one; readBit and readFlag load a
 * fresh byte through moveByteToBitArray2 once bitIndex reaches 8. On the writing side, insertBytes
 * and flush2 reuse bits and bitIndex to hold bits not yet written. hasMore returns true when input
 * is used up.
 */
package emo.codec.util;

import emo.shape2.ByteBuf;

public class BitReader
{
	private ByteBuf buffer;
	// index of the next bit in bits; 8 means no bits are pending
	private short bitIndex;
	// bits of the current byte, most significant first
	private short[] bits;

	public BitReader()
	{
		this.buffer = new ByteBuf();

		this.bitIndex = 8;
		this.bits = new short[8];
	}

	public BitReader(ByteBuf paramByteBuf)
	{
		this.buffer = paramByteBuf;
		// The buffer is rewound and its first byte unpacked, so the byte position is already one
		// past the bits being read.
		this.buffer.setPosition(0);

		this.bits = new short[8];
		this.bitIndex = 8;
		moveByteToBitArray2();
	}

	/**
	 * Unpacks the next byte into bits, e.g. 0xA0 gives 1,0,1,0,0,0,0,0, and sets bitIndex to 0; on
	 * an empty or fully read buffer it sets bitIndex to 8 and returns false.
	 */
	private boolean moveByteToBitArray2()
	{
		boolean bool = false;
		if (this.buffer.getLength() == 0)
		{
			System.out.println("DataSource:moveByteToBitArray() - The buffer is empty!");
			this.bitIndex = 8;
		}
		else
		{
			if (this.buffer.getPosition() >= this.buffer.getLength())
			{
				System.out.println("DataSource:moveByteToBitArray() - The buffer was completely parsed!");
				this.bitIndex = 8;
			}
			else
			{
				int i = this.buffer.readUnsignedByte();
				for (byte b = 0; b < 8; b = (byte) (b + 1)) this.bits[(7 - b)] = ((short) (byte) (i >> b & 0x1));
				this.bitIndex = 0;
				bool = true;
			}
		}
		return bool;
	}

	public long getBits2(int paramInt)
	{
		long l1 = 0L;
		if (paramInt <= 64)
		{
			long l2 = 0L;
			for (short s1 = 0; (!hasMore(true)) && (s1 < paramInt); s1 = (short) (s1 + 1))
			{
				short s2 = readBit(false);
				// A failed bit returns 0, not the bits gathered so far; running out at a byte
				// boundary instead ends the loop and keeps them in the high positions.
				if (s2 == -1) return l1;
				if (s2 > 0) l2 |= (1L << paramInt - s1 - 1);
			}
			l1 = l2;
		}
		else
		{
			System.out.println("DataSource:getBits() - Cannot retrieve" + paramInt + "bits, the maximum is 64 bits!");
		}
		return l1;
	}

	public ByteBuf readBytes(short paramShort)
	{
		return readBlock(paramShort, false);
	}

	public ByteBuf readBlock(short paramShort, boolean paramBoolean)
	{
		ByteBuf localByteBuf = new ByteBuf(paramShort);
		// Stops once the byte position reaches the length, even if bits of the unpacked byte are
		// pending; a readByte result of 257 marks failure and turns the result into null.
		for (short s = 0; (!hasMore(false)) && (s < paramShort); s = (short) (s + 1))
		{
			short s1 = readByte(true);
			if (s1 > 256)
			{
				localByteBuf = null;
				break;
			}
			localByteBuf.writeByte((byte) s1);
		}
		return localByteBuf;
	}

	public Long readLong(int paramInt, boolean paramBoolean)
	{
		if (paramInt <= 64)
		{
			long l = 0L;
			for (short s = 0; (!hasMore(true)) && (s < paramInt); s = (short) (s + 1))
			{
				short s1 = readBit(false);
				if (s1 == -1) return null;
				if (s1 == 1) l |= (1L << paramInt - s - 1);
			}
			return Long.valueOf(l);
		}
		System.out.println("DataSource:getBits() - Cannot retrieve" + paramInt + "bits, the maximum is 64 bits!");
		return null;
	}

	public void close()
	{
		this.buffer.release();
		this.buffer = null;
		this.bits = null;
		this.bitIndex = 0;
	}

	public void append2(byte[] paramArrayOfByte)
	{
		boolean bool;
		if (this.buffer.getLength() == 0) bool = true;
		else bool = false;
		// Bytes go to the end of the buffer; for an empty buffer bitIndex is set to 8 so the next
		// read loads a byte.
		if (!bool) this.buffer.setPosition(this.buffer.getLength());
		if (this.buffer.writeBytes(paramArrayOfByte) != paramArrayOfByte.length) System.out.println("DataSource::append() - Write of" + paramArrayOfByte.length + "bytes failed at buffer position" + this
				.buffer
				.getPosition());
		else if (bool) this.bitIndex = 8;
	}

	public boolean hasMore(boolean paramBoolean)
	{
		// With paramBoolean true, pending bits count too, so true means neither bytes nor bits
		// remain.
		return paramBoolean ? (this.buffer.getPosition() >= this.buffer.getLength()) && (this.bitIndex >= 8) : this.buffer.getPosition() >= this.buffer.getLength();
	}

	public short readBit(boolean paramBoolean)
	{
		short s = -1;
		if ((this.bitIndex < 8) || ((moveByteToBitArray2()) && (this.bitIndex < 8) && (this.bitIndex == 0)))
		{
			this.bitIndex = (short) (this.bitIndex + 1);
			s = this.bits[(this.bitIndex - 1)];
		}
		return s;
	}

	public void skipBits(int paramInt)
	{
		// Moves the byte position, not a bit position; a backward move at position 0 or a forward
		// move past the end is ignored, and pending bits are untouched.
		if (((paramInt < 0) && (this.buffer.getPosition() <= 0)) || ((paramInt > 0) && (this
				.buffer
				.getLength() - this.buffer.getPosition() < paramInt))) return;
		this.buffer.setPosition(this.buffer.getPosition() + paramInt);
	}

	// each element of paramArrayOfByte is a single bit; whole bytes are written, the rest stays pending
	public void insertBytes(byte[] paramArrayOfByte)
	{
		if (paramArrayOfByte.length != 0)
		{
			if (this.buffer.getLength() != 0) this.buffer.setPosition(this.buffer.getLength());
			int i = paramArrayOfByte.length;
			int j = 0;
			// Pending bits come first: 3 pending and 7 new make 10, so one byte is written and 2
			// bits stay pending with bitIndex 2.
			byte[] arrayOfByte = new byte[this.bitIndex != 8 ? i + this.bitIndex : i];
			if (this.bitIndex != 8)
			{
				j = this.bitIndex;
				for (int k = 0; k < this.bitIndex; k++) arrayOfByte[k] = ((byte) this.bits[k]);
			}
			for (int k = 0; k < paramArrayOfByte.length; k++)
			{
				arrayOfByte[(k + j)] = paramArrayOfByte[k];
			}
			ByteBuf localByteBuf = new ByteBuf(8);


			int k = arrayOfByte.length - arrayOfByte.length % 8;
			if (k != 0)
			{
				int m = 0;
				byte b = 0;
				short s = 7;
				while (m < k)
				{
					b |= arrayOfByte[m] << s;
					int n = s - 1;

					if (s == 0)
					{
						localByteBuf.writeByte(b);

						b = 0;
						n = 7;
					}
					m++;

					s = (short) n;
				}
				// If the write falls short, the earlier pending bits are kept unchanged.
				if (localByteBuf.getLength() > 0) if (this.buffer.writeBytes(localByteBuf.toByteArray()) != localByteBuf.getLength()) return;
			}
			int m = arrayOfByte.length - k;
			if (m > 0)
			{
				this.bitIndex = 0;
				while (this.bitIndex < m)
				{
					this.bits[this.bitIndex] = ((short) arrayOfByte[(this.bitIndex + k)]);
					this.bitIndex = (short) (this.bitIndex + 1);
				}
			}
			else
			{
				this.bitIndex = 8;
			}
		}
	}

	public boolean isExhausted()
	{
		return hasMore(false);
	}

	public short readByte(boolean paramBoolean)
	{
		int i = 0;
		for (short s1 = 0; s1 < 8; s1 = (short) (s1 + 1))
		{
			short s2 = readBit(true);
			if (s2 == -1)
			{
				// 257 lies outside 0 to 255 and marks a failed read; bits already read are lost.
				i = 257;
				break;
			}
			i |= s2 << 7 - s1;
		}
		return (short) i;
	}

	public void pushBytes(byte[] paramArrayOfByte)
	{
		this.buffer.prependBytes(paramArrayOfByte);
		// After prependBytes the position is moved forward by the prepended length; if it was 0, a
		// new current byte is unpacked from there.
		boolean bool = this.buffer.getPosition() == 0;
		skipBits(paramArrayOfByte.length);
		if (bool) moveByteToBitArray2();
	}

	public final byte[] toByteArray()
	{
		return this.buffer.toByteArray();
	}

	public final ByteBuf getBuffer()
	{
		return this.buffer;
	}

	public final long getPosition()
	{
		return this.buffer.getPosition();
	}

	public final long getSize()
	{
		return this.buffer.getLength();
	}

	public void flush2()
	{
		int j;
		// Pending bits are packed most significant first and zero-padded, so 1,0,1 is written as
		// 0xA0.
		if (this.bitIndex < 8)
		{
			int i = 0;
			short s = 0;
			for (j = 7; i < this.bitIndex; j--)
			{
				s = (short) (s | this.bits[i] << j);
				i++;
			}
			j = this.buffer.writeByte((byte) s);
			if (j != 1) System.out.println("DataSource::flush() - Write failed at buffer position" + this.buffer.getPosition());
			this.bitIndex = 8;
		}
	}

	public boolean readFlag()
	{
		boolean bool = false;
		if ((this.bitIndex < 8) || ((moveByteToBitArray2()) && (this.bitIndex < 8) && (this.bitIndex == 0)))
		{
			this.bitIndex = (short) (this.bitIndex + 1);
			if (this.bits[(this.bitIndex - 1)] > 0) bool = true;
		}
		return bool;
	}

	public short readNextByte()
	{
		return readByte(false);
	}

	public void alignToByte()
	{
		// Drops the rest of the current byte by loading the next one; at bitIndex 0 the fresh byte
		// is still unread, so nothing happens.
		if (this.bitIndex != 0) moveByteToBitArray2();
	}
}
