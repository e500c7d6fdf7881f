package emo.fc.ole;

import java.io.IOException;

import app.fc.BufferedRandomFile;
import app.fc.RecordReader;

/**
 * A directory entry of a compound file (root, storage or stream): its name, type, place in the
 * red-black tree of its siblings, class id, first sector and size. A stream being written holds
 * its bytes in a file (setData) or takes them from the stream of a compound file that was read
 * (linkSource).
 */
public class DirEntry {

	/** Sibling and child ids of an entry without them. */
	private static final int NO_STREAM = -1;

	/** The sector id that ends a chain, the start of an empty stream. */
	private static final int END_OF_CHAIN = -2;

	public String name = "";

	/** Size in bytes, as the directory holds it (streamSize holds the same). */
	public int size;

	public int streamSize;

	public int startSector = END_OF_CHAIN;

	/** 1 storage, 2 stream, 5 root. */
	private int type;

	private int color;

	private int leftSibling = NO_STREAM;

	private int rightSibling = NO_STREAM;

	private int child = NO_STREAM;

	private byte[] classId;

	private int dirId;

	/** The index of the stream among the mini or the large streams, -1 until assigned. */
	private int streamIndex = -1;

	private int sectorCount;

	private BufferedRandomFile data;

	/** Where the bytes of the stream are read from when it is written. */
	public RecordReader dataSource;

	private boolean fromSource;
	private long modifiedTime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	/** The entry's modification time (a FILETIME: 100 ns units since 1601), written with it; 0 none. */
	public void setModifiedTime(long time) {
		this.modifiedTime = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setLeftSibling(int id) {
		leftSibling = id;
	}

	public void setRightSibling(int id) {
		rightSibling = id;
	}

	public void setChild(int id) {
		child = id;
	}

	public byte[] getClassId() {
		return classId;
	}

	public byte[] getClsid() {
		return classId;
	}

	public void setClassId(byte[] classId) {
		this.classId = classId;
	}

	public void setClsid(byte[] classId) {
		this.classId = classId;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
		this.streamSize = size;
	}

	public void setLength(int length) {
		setSize(length);
	}

	public void setStartSector(int sector) {
		startSector = sector;
	}

	public int getDirId() {
		return dirId;
	}

	public void setDirId(int dirId) {
		this.dirId = dirId;
	}

	public int getStreamIndex() {
		return streamIndex;
	}

	public void setStreamIndex(int index) {
		streamIndex = index;
	}

	public int getSectorCount() {
		return sectorCount;
	}

	public void setSectorCount(int count) {
		sectorCount = count;
	}

	public BufferedRandomFile getData() {
		return data;
	}

	/**
	 * The bytes of the stream come from the file.
	 */
	public void setData(BufferedRandomFile data) {
		this.data = data;
		this.dataSource = data;
		this.fromSource = false;
	}

	public void setStream(BufferedRandomFile data) {
		setData(data);
	}

	public boolean isFromSource() {
		return fromSource;
	}

	/**
	 * The bytes of the stream are those of the stream at start with size bytes in the compound
	 * file source. Returns false when they cannot be read from there.
	 */
	public boolean linkSource(CompoundFile source, int start, int size) {
		try {
			dataSource = new SectorStream(start, size, source);
		} catch (Exception e) {
			return false;
		}
		fromSource = true;
		setSize(size);
		return true;
	}

	/**
	 * Writes the bytes of a linked stream and fills its last block (64 bytes in the mini stream,
	 * 512 in a sector).
	 */
	public void writeData(BufferedRandomFile out) throws IOException {
		dataSource.seek(0);
		dataSource.copyTo(out, streamSize);
		int block = streamSize < 4096 ? 64 : 512;
		int rest = streamSize % block;
		if (rest != 0) {
			out.pad(block - rest);
		}
		dataSource.release();
	}

	/**
	 * Writes the 128 bytes of the entry in the directory.
	 */
	public void writeEntry(BufferedRandomFile out) throws IOException {
		int length = Math.min(name.length(), 31);
		for (int i = 0; i < 32; i++) {
			out.writeShortLE(i < length ? name.charAt(i) : 0);
		}
		out.writeShortLE(name.length() == 0 ? 0 : (length + 1) * 2);
		out.writeByte(type);
		out.writeByte(color);
		out.writeIntLE(leftSibling);
		out.writeIntLE(rightSibling);
		out.writeIntLE(child);
		for (int i = 0; i < 16; i++) {
			out.writeByte(classId != null && i < classId.length ? classId[i] : 0);
		}
		// state bits, creation and modification times
		out.writeZeros(12);
		out.writeLong(modifiedTime);
		boolean storage = type == 1;
		out.writeIntLE(storage ? 0 : startSector);
		out.writeIntLE(storage ? 0 : size);
		out.writeIntLE(0);
	}

	/**
	 * Writes an unused entry, which fills the last sector of the directory.
	 */
	public void writeEmpty(BufferedRandomFile out) throws IOException {
		out.writeZeros(68);
		out.writeIntLE(NO_STREAM);
		out.writeIntLE(NO_STREAM);
		out.writeIntLE(NO_STREAM);
		out.writeZeros(48);
	}

	/**
	 * Closes what holds the bytes of the stream.
	 */
	public void dispose() {
		if (dataSource != null) {
			dataSource.release();
		}
		dataSource = null;
		data = null;
	}
}
