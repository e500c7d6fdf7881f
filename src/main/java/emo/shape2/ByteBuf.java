/*
 * A growable byte array with a cursor (position) and a logical end (length) that can sit below the
 * array's capacity. Single-byte writes grow the array by 4096 bytes when the cursor is at the end
 * of a full array. writeBytes and prependBytes grow by multiples of 4096, and reads stop at
 * length. decodeBase64 builds a new buffer by packing six-bit symbols and writing each byte
 * through writeByteAt.
 */
package emo.shape2;

public final class ByteBuf {
	private static final int GROW_STEP = 4096;
	private byte[] data;
	private int position;
	/**
	 * Count of valid bytes. position can move back below it to overwrite, but setPosition never
	 * moves it past length.
	 */
	private int length;

	public ByteBuf() {
		this.data = new byte[4096];
		this.position = 0;
		this.length = 0;
	}

	public ByteBuf(int capacity) {
		this.data = new byte[capacity];
		this.position = 0;
		this.length = 0;
	}

	public ByteBuf(byte[] data) {
		this.data = data;
		this.position = 0;
		this.length = this.data.length;
	}

	/**
	 * Adds amount bytes of capacity and copies only the first length bytes into the new array.
	 */
	private void grow(int amount) {
		byte[] newData = new byte[this.data.length + amount];
		System.arraycopy(this.data, 0, newData, 0, this.length);
		this.data = newData;
	}

	public int getPosition() {
		return this.position;
	}

	public ByteBuf copy() {
		return null;
	}

	public int writeByte(byte b) {
		// Grows only when writing at the logical end of a full array, so overwriting inside the
		// valid range never reallocates.
		if (this.position >= this.length && this.length >= this.data.length) {
			this.grow(4096);
		}
		this.data[this.position++] = b;
		if (this.position > this.length) {
			this.length = this.position;
		}
		return 1;
	}

	public int writeByteAt(byte b, int index) {
		if (index < 0) {
			throw new IndexOutOfBoundsException();
		}
		// Indexes up to 4095 past capacity are reached with a single grow. For example, capacity
		// 10 and index 12 give capacity 4106 and length 13, and the bytes between the old length
		// and index stay zero.
		if (index < this.data.length) {
			this.data[index] = b;
			if (index >= this.length) {
				this.length = index + 1;
			}
		} else if (index < this.data.length + 4096) {
			this.grow(4096);
			this.data[index] = b;
			this.length = index + 1;
		} else {
			throw new IndexOutOfBoundsException();
		}
		return 1;
	}

	public int writeChar(char c) {
		if (this.position >= this.length && this.length >= this.data.length) {
			this.grow(4096);
		}
		// Keeps only the low 8 bits, so char 0x263A is stored as 0x3A.
		this.data[this.position++] = (byte) (c & 255);
		if (this.position > this.length) {
			this.length = this.position;
		}
		return 1;
	}

	public int writeBytes(byte[] b) {
		int count = 0;
		if (b != null) {
			int extra = b.length;
			if (this.position + extra <= this.data.length) {
				System.arraycopy(b, 0, this.data, this.position, b.length);
				if (this.position + extra > this.length) {
					this.length = this.position + extra;
				}
				this.position += extra;
			} else {
				int needed = this.position + extra;
				// Grows by the next multiple of 4096 above the end offset. Capacity 4096, position
				// 4000 and 200 bytes give needed 4200 and a grow of 8192, for a capacity of 12288.
				this.grow(GROW_STEP * (needed / GROW_STEP + 1));
				System.arraycopy(b, 0, this.data, this.position, b.length);
				this.position += b.length;
				this.length = this.position;
			}
			count = b.length;
		}
		return count;
	}

	public void setPosition(int pos) {
		if (pos < 0 || pos > this.length) {
			throw new IndexOutOfBoundsException();
		}
		this.position = pos;
	}

	public byte getByte(int i) {
		if (i <= -1 || i >= this.length) {
			throw new IndexOutOfBoundsException();
		}
		return this.data[i];
	}

	public int getLength() {
		return this.length;
	}

	public void prependBytes(byte[] b) {
		int combined = this.length + b.length;
		if (combined > this.data.length) {
			this.grow(GROW_STEP * (b.length / GROW_STEP + 1));
		}
		// Shifts the valid bytes right before writing the prefix. position moves by the same
		// amount, so it still points at the same byte.
		System.arraycopy(this.data, 0, this.data, b.length, this.length);
		System.arraycopy(b, 0, this.data, 0, b.length);
		this.length += b.length;
		this.position += b.length;
	}

	public boolean isFull() {
		// Compares the cursor with capacity, not with length.
		return this.position == this.data.length;
	}

	public byte[] toByteArray() {
		byte[] result = new byte[this.length];
		System.arraycopy(this.data, 0, result, 0, this.length);
		return result;
	}

	public static ByteBuf decodeBase64(ByteBuf input) {
		// Sized at three bytes per four symbols; writeByteAt grows it if more bytes come out.
		ByteBuf output = new ByteBuf(input.getLength() * 3 / 4);
		int outPos = 0;
		int bitBuffer = 0;
		int bitCount = 0;

		for (int i = 0; i < input.getLength(); i++) {
			int ch = input.getByte(i);
			if (ch >= 65 && ch <= 90) {
				ch -= 65;
			} else if (ch >= 97 && ch <= 122) {
				ch -= 97;
				ch += 26;
			} else if (ch >= 48 && ch <= 57) {
				ch -= 48;
				ch += 52;
			} else if (ch == 43) {
				ch = 62;
			} else if (ch == 47) {
				ch = 63;
			} else {
				ch = -1;
			}

			// Characters outside the alphabet, such as '=' padding or line breaks, are skipped
			// without touching the bit buffer.
			if (ch != -1) {
				bitBuffer <<= 6;
				bitBuffer |= ch;
				bitCount += 6;
				if (bitCount >= 8) {
					bitCount -= 8;
					// Emits the top 8 buffered bits and masks them off, leaving fewer than 8. For
					// example, symbols 0 then 1 give buffer 1 with 12 bits, so the byte is 1 >> 4
					// = 0 and 4 bits (value 1) remain.
					int decoded = bitBuffer >> bitCount;
					output.writeByteAt((byte) decoded, outPos);
					++outPos;
					bitBuffer &= (1 << bitCount) - 1;
				}
			}
		}

		// Sets length directly, so only the decoded bytes count.
		output.length = outPos;
		return output;
	}

	public short readUnsignedByte() {
		if (this.position >= this.length) {
			throw new IndexOutOfBoundsException();
		}
		return (short) (this.data[this.position++] & 255);
	}

	public void reset() {
		this.position = 0;
		this.length = 0;
	}

	public void release() {
		this.data = null;
		this.position = 0;
		this.length = 0;
	}
}
