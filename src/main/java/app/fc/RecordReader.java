package app.fc;

import java.io.IOException;

/**
 * A little-endian stream of records with a position: a stream of a compound file (SectorStream)
 * or a file (BufferedRandomFile). The readers of the binary formats read through it; the
 * decryptors and writers also write through it. Some readers name the same calls differently
 * (readUShort, getPosition, length ...): those names are given here once.
 */
public interface RecordReader {

	byte readByte();

	int readUnsignedByte();

	short readShort();

	int readUnsignedShort();

	int readInt();

	long readUnsignedInt();

	long readLong();

	double readDouble();

	char readChar();

	/**
	 * Reads length characters: type 1 two-byte characters, otherwise one byte each (ISO-8859-1).
	 */
	String readString(int length, int type);

	/**
	 * Reads up to len bytes into b from off and returns the count read.
	 */
	int read(byte[] b, int off, int len);

	void write(byte[] b, int off, int len);

	void seek(int pos);

	void skip(int length);

	int position();

	int size();

	void close();

	/**
	 * Copies length bytes from the current position to the other stream.
	 */
	void copyTo(RecordReader stream, int length);

	default void writeBytes(byte[] b, int off, int len) throws IOException {
		write(b, off, len);
	}

	default int readBytes(byte[] b, int off, int len) {
		return read(b, off, len);
	}

	default int readUByte() {
		return readUnsignedByte();
	}

	default int readUShort() {
		return readUnsignedShort();
	}

	default long readUInt() {
		return readUnsignedInt();
	}

	default int readIntLE() {
		return readInt();
	}

	default int readUnsignedShortLE() {
		return readUnsignedShort();
	}

	default int readUnsignedShortBE() {
		int high = readUnsignedByte();
		return (high << 8) | readUnsignedByte();
	}

	default float readFloat() {
		return Float.intBitsToFloat(readInt());
	}

	default int getPosition() {
		return position();
	}

	default int getOffset() {
		return position();
	}

	default short readSignedShort() {
		return readShort();
	}

	/** A two-byte field of a record header: its id or its length (StyleReader's chart blocks). */
	default int readRecordHeader() {
		return readUnsignedShort();
	}

	/** A two-byte length as stored, signed: callers mask a negative one to 16 bits. */
	default int readLength() {
		return readShort();
	}

	/** The two-byte character count that precedes a BIFF string. */
	default int readCharCount() {
		return readUnsignedShort();
	}

	/** The option byte of a BIFF string: 1 two-byte characters (readString's type). */
	default int readEncoding() {
		return readUnsignedByte();
	}

	default void setPosition(int pos) {
		seek(pos);
	}

	default int length() {
		return size();
	}

	default int getLength() {
		return size();
	}

	default void flush() throws IOException {
	}

	/**
	 * Drops what the stream holds in memory.
	 */
	default void release() {
		close();
	}

	/**
	 * Closes the stream and removes what backs it.
	 */
	default void delete() {
		close();
	}
}
