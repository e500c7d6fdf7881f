/*
 * Reads one stream of a compound file through the host's mainStream and serves it as a
 * little-endian RecordReader with a stream-relative position. Streams under 4096 bytes are
 * assembled once from 64-byte mini sectors located via miniFat and miniStreamChain. Larger ones
 * follow the fat chain and keep a 4096-byte window that fillBuffer reloads, reading each run of
 * consecutive sectors with one seek. Reader methods work on pos inside data plus base, the
 * window's stream offset; seek and skip only move these and clear validLength, leaving the reload
 * to the next read.
 */
package emo.fc.ole;

import app.fc.BufferedRandomFile;
import app.fc.FormatException;
import app.fc.RecordReader;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 扇区Stream。
 * 短扇区流整体读入data；大扇区流按扇区是否连续分段读取，data缓存固定为4096字节。
 */
public class SectorStream implements RecordReader {
	/**
	 * 在流中的当前相对位置
	 */
	private int pos;

	/**
	 * 当前data数组开始缓存的扇区的起始位置(绝对位置)
	 */
	private int base;

	/**
	 * sectors数组索引、当前data缓存对应的扇区起始offset
	 */
	private int sector;

	/**
	 * 字符串缓存
	 */
	private StringBuffer buffer = new StringBuffer();

	/**
	 * 宿主对象
	 */
	private CompoundFile doc;

	/**
	 * sectors存放的是流的扇区序列，方便对同一流中各段扇区进行操作；
	 * data存放的是扇区序列的一段连续内容，从mainStream中读入
	 */
	private int[] sectors;

	/**
	 * Stream的数据
	 */
	private byte[] data;

	/**
	 * 流的大小(字节数)
	 */
	private int size;

	/**
	 * 标识是大sector stream还是短sector stream
	 */
	private boolean large;

	/**
	 * data数组缓存区临界值
	 */
	private short cutoff;

	/**
	 * 扇区　个数
	 */
	private int sectorCount;

	/**
	 * 有效数据长度
	 */
	private int validLength;

	/**
	 * 扇区大小
	 */
	private short sectorSize;

	/**
	 * 短扇区大小
	 */
	private short miniSectorSize;

	/**
	 * 构造函数。
	 * 
	 * @param start
	 *            起始扇区号
	 * @param size
	 *            流大小(字节)
	 * @param doc
	 *            复合文件宿主对象
	 * @exception FormatException
	 *                构造Stream失败，起始扇区和流的大小都必须是非负数
	 */
	public SectorStream(int start, int size, CompoundFile doc)
			throws FormatException, IOException {
		this.doc = doc;
		if (start < 0 || size < 0)
			throw new FormatException("Error File", 0);

		// Sector sizes are fixed at 512 and 64 bytes; the 512 also stands for the file header when
		// file offsets are computed.
		this.size = size;
		sectorSize = 512;
		miniSectorSize = 64;
		// The 4096 split decides what start indexes: below it a mini sector in miniFat, otherwise
		// a sector in fat.
		if (size < 4096) {
			// short sector stream
			validLength = size;

			// Rounds up: a 130-byte stream needs (130+63)/64 = 3 mini sectors.
			int count = (size + miniSectorSize - 1) / miniSectorSize;
			sectors = CompoundFile.buildChain(count, this.doc.miniFat, start);

			data = new byte[size];
			writeSectors(count);
		} else {
			// large sector stream
			large = true;
			cutoff = 4096;

			// A 5000-byte stream spans (5000+511)/512 = 10 sectors, of which data holds at most 8
			// at a time.
			sectorCount = (size + sectorSize - 1) / sectorSize;
			sectors = CompoundFile.buildChain(sectorCount, this.doc.fat, start);

			data = new byte[cutoff];
			fillBuffer();
		}
	}

	/**
	 * 从短扇区读取数据，只在构造函数中使用，只有总容量小于cutoff的流才能被读入内存。
	 * 
	 * @param count
	 *            扇区数
	 */
	private void writeSectors(int count) {
		int pos = 0;
		for (int i = 0; i < count; i++) {
			// Each 512-byte sector of the mini stream holds 8 mini sectors: sectors[i]/8 picks the
			// mini stream sector, sectors[i]%8 the 64-byte slot, and the added sectorSize skips
			// the header. Mini sector 19 lies at miniStreamChain[2]*512 + 512 + 3*64.
			int sector = (doc.miniStreamChain[sectors[i] / 8]) * sectorSize
					+ sectorSize + sectors[i] % 8 * miniSectorSize;
			doc.mainStream.seek(sector);
			// The last mini sector is read only up to size, since the stream need not end on a
			// 64-byte boundary.
			if (i == count - 1) {
				doc.mainStream.read(data, pos, size - pos);
			} else {
				doc.mainStream.read(data, pos, miniSectorSize);
				pos += miniSectorSize;
			}
		}
	}

	/**
	 * 在sector stream中将当前data数组填满或者直至stream结束。
	 * 
	 * @return 缓冲区有效数据长度
	 */
	private int fillBuffer() {
		int offset = 0;
		// base is the stream offset that pos 0 will stand for after this load.
		base = sector * sectorSize;
		int count = 0;
		// count tallies sectors taken into the window; consecutive sectors are only counted, and
		// the run from sectors[sector] is read in one call when it breaks, when eight are
		// gathered, or at the last sector. With chain 10,11,12,20 from index 0, indices 0 and 1
		// continue and index 2 reads 1536 bytes from sector 10, leaving sector at 3.
		for (int i = sector; i < sectorCount; i++) {
			if (i == sectorCount - 1) {
				doc.mainStream
						.seek(sectorSize + sectors[sector] * sectorSize);
				// The final run is read only up to the stream's end, size - sector*512 bytes.
				int length = size - sector * sectorSize;
				doc.mainStream.read(data, offset, length);
				// validLength accumulates, so every caller resets it to 0 first.
				validLength += length;
				sector = i + 1;
				break;
			} else if (sectors[i + 1] == sectors[i] + 1) {
				count++;
				if (count < 8)
					continue;

				doc.mainStream
						.seek(sectorSize + sectors[sector] * sectorSize);
				int length = (i + 1 - sector) * sectorSize;
				doc.mainStream.read(data, offset, length);
				// count reaching 8 means this run and earlier ones fill the whole 4096-byte
				// window.
				validLength = cutoff;
				sector = i + 1;
				break;
			} else {
				count++;
				doc.mainStream
						.seek(sectorSize + sectors[sector] * sectorSize);
				int length = (i + 1 - sector) * sectorSize;
				doc.mainStream.read(data, offset, length);
				offset += length;
				sector = i + 1;
				if (count == 8) {
					validLength = cutoff;
					break;
				}
				validLength += length;
			}
		}

		// Gives 0 once sector has passed sectorCount, which callers treat as the end of the
		// stream.
		return validLength;
	}

	@Override
	public byte readByte() {
		try {
			byte ch = 0;
			// length is negative after a seek outside the window, where pos was set to an offset
			// inside the target sector.
			int length = validLength - pos;
			if (length >= 1) {
				ch = data[pos++];
			} else if (length == 0) {
				// An exhausted large window is reloaded from the next sector; at the stream's end
				// 0 is returned instead of failing.
				if (large) {
					validLength = 0;
					fillBuffer();
					pos = 0;
					if (validLength > 0)
						ch = data[pos++];
				} else {
					// A short stream is wholly in memory, so running past it is an error, thrown
					// unchecked through sneakyThrow.
					throw new IOException("数组越界");
				}
			} else {
				if (large) {
					validLength = 0;
					// pos is kept: it is the offset into the first reloaded sector set by seek.
					fillBuffer();
					if (validLength > 0)
						ch = data[pos++];
				} else {
					throw new IOException("数组越界");
				}
			}
			return ch;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public String readString(int length, int type) {
		try {
			String str = "";
			if (length <= 0)
				return str;
			if (type == 1) {
				buffer.setLength(0);
				// The fast path decodes UTF-16LE pairs straight from data; a string crossing the
				// window goes through readChar, which reloads.
				if (pos + length * 2 > validLength) {
					while (length > 0) {
						buffer.append(readChar());
						length--;
					}
				} else {
					while (length > 0) {
						buffer.append((char) (short) ((data[pos++] & 0xff)
								+ ((data[pos++] & 0xff) << 8)));
						length--;
					}
				}
				str = buffer.toString();
			} else {
				byte[] bytes = new byte[length];
				read(bytes, 0, length);
				str = new String(bytes, "8859_1");
			}
			return str;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public void copyTo(RecordReader stream, int length) {
		try {
			if (length <= 0)
				return;
			int len = validLength - pos;
			if (len <= 0) {
				if (large) {
					validLength = 0;
					fillBuffer();
					// At the window's end copying restarts at 0; after a seek pos keeps its offset
					// inside the reloaded sector.
					pos = len == 0 ? 0 : pos;
					if ((len = validLength - pos) <= 0)
						throw new IOException();
				} else
					return;
			}
			// Large copies need stream to be a BufferedRandomFile: it is flushed and whole windows
			// go straight to its RandomAccessFile.
			if (length >= 4096) {
				BufferedRandomFile brf = (BufferedRandomFile) stream;
				brf.flush();
				RandomAccessFile raf = brf.raf;

				while (true) {
					if (length <= 0 || length < len) {
						// Resyncs the buffered writer's offset and length with the raw file so the
						// tail written through its buffer lands after the raw writes.
						brf.bufferOffset = raf.getFilePointer();
						brf.length = raf.length();
						if (length > 0) {
							brf.write(data, pos, length);
							pos += length;
						}
						break;
					}

					raf.write(data, pos, len);
					pos += len;
					if (large) {
						validLength = 0;
						fillBuffer();
						pos = 0;
						length -= len;
						len = validLength;
						if (validLength > 0)
							continue;
						else {
							if (length > 0)
								throw new IOException();

							brf.bufferOffset = raf.getFilePointer();
							brf.length = raf.length();
							break;
						}
					} else
						break;
				}

			} else {
				while (true) {
					if (length <= len) {
						if (length > 0) {
							stream.write(data, pos, length);
							pos += length;
						}
						return;
					}
					stream.write(data, pos, len);
					pos += len;
					if (large) {
						validLength = 0;
						fillBuffer();
						pos = 0;
						length -= len;
						len = validLength;
						if (validLength > 0)
							continue;
						else {
							if (length > 0)
								throw new IOException();
							else
								return;
						}
					} else
						return;
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Bytes passed here are discarded; this reader leaves the stream unchanged.
	 */
	@Override
	public void write(byte[] b, int off, int len) {
	}

	@Override
	public int readUnsignedShort() {
		return (int) readShort() & 0xffff;
	}

	@Override
	public int read(byte[] b, int off, int len) {
		if (off < 0 || off >= b.length)
			throw new IndexOutOfBoundsException();
		if (len <= 0 || len > b.length)
			throw new IndexOutOfBoundsException();
		if (off + len > b.length)
			throw new IndexOutOfBoundsException();
		int length = validLength - pos;
		if (length >= len) {
			System.arraycopy(data, pos, b, off, len);
			pos += len;
		} else if (length > 0) {
			System.arraycopy(data, pos, b, off, length);
			pos += length;
			// A short stream, or a window under 4096 bytes which can only be the last, has nothing
			// more to load, so the partial count is returned.
			if (!large || validLength < cutoff) {
				len = length;
			} else {
				validLength = 0;
				if (large) {
					if (fillBuffer() != 0) {
						pos = 0;
						// Reloads and recurses for the remainder, adding the bytes already copied.
						len = length + read(b, off + length, len - length);
					} else {
						len = 0;
					}
				} else {
					len = length;
				}
			}
		} else if (length == 0) {
			if (large) {
				validLength = 0;
				if (fillBuffer() != 0) {
					pos = 0;
					len = read(b, off, len);
				} else {
					// Returns 0, not -1, at the end of the stream.
					len = 0;
				}
			} else {
				len = 0;
			}

		} else {
			// Reached after a seek outside the window: validLength is already 0 and pos stays as
			// the offset into the reloaded sector.
			if (large) {
				if (fillBuffer() != 0) {
					len = read(b, off, len);
				} else {
					len = 0;
				}
			} else {
				len = 0;
			}

		}

		return len;
	}

	@Override
	public short readShort() {
		// Decodes from data when both bytes are buffered, otherwise through readUnsignedByte,
		// which can reload.
		if (validLength - pos >= 2)
			return (short) ((data[pos++] & 0xff) + ((data[pos++] & 0xff) << 8));
		else
			return (short) (this.readUnsignedByte() + (this.readUnsignedByte() << 8));
	}

	@Override
	public int readUnsignedShortBE() {
		return (int) readShortBE() & 0xffff;
	}

	@Override
	public char readChar() {
		return (char) readUnsignedShort();
	}

	@Override
	public long readUnsignedInt() {
		return (long) readInt() & 0xffffffffl;
	}

	@Override
	public int readInt() {
		// Low half first; readLong joins two ints the same way.
		return readUnsignedShort() + (readUnsignedShort() << 16);
	}

	@Override
	public long readLong() {
		return readUnsignedInt() + (readUnsignedInt() << 32);
	}

	@Override
	public void skip(int length) {
		if (length > 0) {
			// Seeks to the absolute position, so skipping crosses windows; zero or negative
			// lengths do nothing.
			seek(base + pos + length);
		}
	}

	@Override
	public double readDouble() {
		return Double.longBitsToDouble(readLong());
	}

	@Override
	public void seek(int pos) {
		if (!large) {
			// Positions outside 0..size are ignored for short streams.
			if (pos >= 0 && pos <= size) {
				this.pos = pos;
			}
		} else {
			// At or past size, sector = sectorCount makes the next fillBuffer load nothing, so
			// reads give end-of-stream values.
			if (pos <= 0) {
				sector = 0;
				base = 0;
				this.pos = 0;
				this.validLength = 0;
			} else if (pos >= size) {
				sector = sectorCount;
				base = size;
				this.pos = 0;
				this.validLength = 0;
			} else if (pos >= base && pos < base + validLength) {
				this.pos = pos - base;
			} else {
				// The window is aimed at the target sector and emptied: seek(5000) gives sector 9,
				// base 4608, pos 392.
				sector = pos / sectorSize;
				base = sector * sectorSize;
				validLength = 0;
				this.pos = pos % sectorSize;
			}
		}
	}

	@Override
	public int position() {
		return base + pos;
	}

	/**
	 * 读取大端序的short
	 */
	public short readShortBE() {
		return (short) ((readUnsignedByte() << 8) + readUnsignedByte());
	}

	@Override
	public void release() {
		// After this any read fails, as data and sectors are gone.
		data = null;
		sectors = null;
		if (buffer != null) {
			buffer.setLength(0);
			buffer = null;
		}
	}

	@Override
	public void close() {
		release();
	}

	@Override
	public int readUnsignedByte() {
		return (int) readByte() & 0xff;
	}

	@Override
	public int size() {
		return size;
	}

	/**
	 * 返回流的扇区序列
	 */
	public int[] getSectors() {
		return sectors;
	}

	/**
	 * 不经声明地抛出受检异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so checked exceptions such as IOException leave methods whose
		// RecordReader signatures don't declare them.
		throw (T) thrown;
	}
}
