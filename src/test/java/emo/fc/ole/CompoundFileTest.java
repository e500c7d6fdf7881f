package emo.fc.ole;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.fc.FormatException;
import app.fc.RecordReader;

/**
 * Compound files laid out by hand as the format describes them, read back through CompoundFile and
 * the streams the binary readers read (SectorStream).
 */
public class CompoundFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final int FREE = -1, END = -2, FAT = -3;

	/**
	 * A file of the given sectors (512 bytes each) after a header naming FAT sector 0, the
	 * directory at dirSector and the mini FAT at miniFatSector (-2 for none).
	 */
	private File write(byte[][] sectors, int dirSector, int miniFatSector) throws Exception {
		ByteBuffer b = ByteBuffer.allocate(512 * (sectors.length + 1)).order(ByteOrder.LITTLE_ENDIAN);
		b.putLong(0xE11AB1A1E011CFD0L);
		b.position(0x18);
		b.putShort((short) 0x3E).putShort((short) 3).putShort((short) 0xFFFE).putShort((short) 9).putShort((short) 6);
		b.position(0x2C);
		b.putInt(1).putInt(dirSector).putInt(0).putInt(4096).putInt(miniFatSector).putInt(miniFatSector < 0 ? 0 : 1)
				.putInt(END).putInt(0);
		b.putInt(0);
		for (int i = 1; i < 109; i++) {
			b.putInt(FREE);
		}
		for (int i = 0; i < sectors.length; i++) {
			b.position(512 * (i + 1));
			b.put(sectors[i]);
		}
		File f = folder.newFile();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(b.array());
		}
		return f;
	}

	private static byte[] ints(int... values) {
		ByteBuffer b = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);
		for (int v : values) {
			b.putInt(v);
		}
		while (b.hasRemaining()) {
			b.putInt(FREE);
		}
		return b.array();
	}

	private static void entry(ByteBuffer b, int index, String name, int type, int left, int right, int child,
			int start, int size) {
		int off = index * 128;
		for (int i = 0; i < name.length(); i++) {
			b.putShort(off + i * 2, (short) name.charAt(i));
		}
		b.putShort(off + 0x40, (short) ((name.length() + 1) * 2));
		b.put(off + 0x42, (byte) type);
		b.putInt(off + 0x44, left).putInt(off + 0x48, right).putInt(off + 0x4C, child);
		b.putInt(off + 0x74, start).putInt(off + 0x78, size);
	}

	private static byte[] pattern(int size, int seed) {
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++) {
			data[i] = (byte) (i * 7 + seed);
		}
		return data;
	}

	private static byte[] readAll(RecordReader in) {
		byte[] data = new byte[in.size()];
		assertEquals(data.length, in.read(data, 0, data.length));
		return data;
	}

	@Test
	public void readsASmallStreamFromTheMiniStream() throws Exception {
		byte[] workbook = pattern(100, 3);
		ByteBuffer dir = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);
		entry(dir, 0, "Root Entry", 5, -1, -1, 1, 3, 128);
		entry(dir, 1, "Workbook", 2, -1, -1, -1, 0, 100);
		byte[] container = new byte[512];
		System.arraycopy(workbook, 0, container, 0, 100);
		File f = write(new byte[][] { ints(FAT, END, END, END), dir.array(), ints(1, END), container }, 1, 2);

		CompoundFile cf = new CompoundFile();
		cf.open(f, false);
		assertEquals(1, cf.getFileType());
		assertEquals("Workbook", ((DirEntry) cf.directory.getFirstChild().getEntry()).name);
		assertArrayEquals(workbook, readAll(cf.openNamedStream("Workbook")));
		assertNull(cf.openNamedStream("Book"));
		cf.close();
	}

	@Test
	public void readsALargeStreamAlongItsSectorChain() throws Exception {
		// 9 sectors stored out of order: 2, 3, 4, 10, 5, 6, 7, 8, 9
		byte[] doc = pattern(9 * 512 - 40, 11);
		int[] order = { 2, 3, 4, 10, 5, 6, 7, 8, 9 };
		int[] fat = new int[11];
		fat[0] = FAT;
		fat[1] = END;
		for (int i = 0; i < order.length; i++) {
			fat[order[i]] = i + 1 < order.length ? order[i + 1] : END;
		}
		byte[][] sectors = new byte[11][];
		sectors[0] = ints(fat);
		ByteBuffer dir = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);
		entry(dir, 0, "Root Entry", 5, -1, -1, 1, END, 0);
		entry(dir, 1, "WordDocument", 2, -1, -1, -1, 2, doc.length);
		sectors[1] = dir.array();
		for (int i = 0; i < order.length; i++) {
			sectors[order[i]] = new byte[512];
			System.arraycopy(doc, i * 512, sectors[order[i]], 0, Math.min(512, doc.length - i * 512));
		}

		CompoundFile cf = new CompoundFile();
		cf.open(write(sectors, 1, END), false);
		assertEquals(3, cf.getFileType());
		RecordReader in = cf.openNamedStream("worddocument");
		assertArrayEquals(doc, readAll(in));
		in.seek(3 * 512 + 2);
		assertEquals((doc[3 * 512 + 2] & 0xFF) | (doc[3 * 512 + 3] & 0xFF) << 8, in.readUnsignedShort());
		cf.close();
	}

	@Test
	public void refusesAFileThatIsNotACompoundFile() throws Exception {
		File f = folder.newFile();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(pattern(1024, 0));
		}
		try {
			new CompoundFile().open(f, false);
			fail();
		} catch (FormatException e) {
			assertEquals(0, e.getCode());
		}
	}
}
