package emo.fc.ole;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import app.fc.BufferedRandomFile;
import app.fc.FormatException;
import app.fc.RecordReader;
import emo.crypto.OfficeRc4Cipher;
import emo.crypto.Rc4SegmentCodec;
import emo.fc.attr.BiffUtil;

/**
 * Reads a compound file (the OLE2 container of .doc, .xls and .ppt, version 3 with 512-byte
 * sectors): its header, sector allocation table (FAT), mini FAT and directory. The directory is
 * given as a tree of DirEntry nodes; the streams are read through SectorStream.
 */
public class CompoundFile {

	private static final long SIGNATURE = 0xE11AB1A1E011CFD0L;

	private static final int SECTOR_SIZE = 512;

	public File file;

	/** The whole file; the streams read their sectors from it. */
	public RecordReader mainStream;

	public int[] fat;

	public int[] miniFat;

	/** The sectors of the mini stream (the root entry's stream), which holds the small streams. */
	public int[] miniStreamChain;

	/** The directory: the root entry and, below it, the storages and streams. */
	public Workbook directory;

	public Workbook rootStorage;

	private int mode = -1;

	/**
	 * Reads the header, tables and directory of the file.
	 *
	 * @throws FormatException code 0 when the file is not a compound file or is damaged
	 */
	public void open(File file, boolean write) throws FormatException, IOException {
		this.file = file;
		BufferedRandomFile in = new BufferedRandomFile(file, "r");
		mainStream = in;
		byte[] header = new byte[SECTOR_SIZE];
		if (in.size() < SECTOR_SIZE || in.read(header, 0, SECTOR_SIZE) < SECTOR_SIZE
				|| getLong(header, 0) != SIGNATURE) {
			throw new FormatException("Error File", 0);
		}
		if (getShort(header, 0x1E) != 9 || getShort(header, 0x20) != 6) {
			// only 512-byte sectors and 64-byte mini sectors are read
			throw new FormatException("Version error !", 1);
		}
		int fatSectors = getInt(header, 0x2C);
		int firstDirSector = getInt(header, 0x30);
		int firstMiniFatSector = getInt(header, 0x3C);
		int miniFatSectors = getInt(header, 0x40);
		int difatSector = getInt(header, 0x44);
		int difatSectors = getInt(header, 0x48);
		int sectorCount = (in.size() + SECTOR_SIZE - 1) / SECTOR_SIZE - 1;
		if (fatSectors < 0 || fatSectors > sectorCount) {
			throw new FormatException("Error File", 0);
		}

		// the FAT sectors: 109 in the header, the rest in the DIFAT chain (127 a sector)
		int[] fatSectorIds = new int[fatSectors];
		int n = 0;
		for (int i = 0; i < 109 && n < fatSectors; i++) {
			fatSectorIds[n++] = getInt(header, 0x4C + i * 4);
		}
		byte[] sector = new byte[SECTOR_SIZE];
		for (int d = 0; d < difatSectors && n < fatSectors; d++) {
			readSector(difatSector, sector);
			for (int i = 0; i < 127 && n < fatSectors; i++) {
				fatSectorIds[n++] = getInt(sector, i * 4);
			}
			difatSector = getInt(sector, 127 * 4);
		}
		fat = new int[fatSectors * 128];
		for (int s = 0; s < fatSectors; s++) {
			readSector(fatSectorIds[s], sector);
			for (int i = 0; i < 128; i++) {
				fat[s * 128 + i] = getInt(sector, i * 4);
			}
		}

		int[] miniFatChain = chainOf(firstMiniFatSector);
		miniFat = new int[Math.min(miniFatSectors, miniFatChain.length) * 128];
		for (int s = 0; s * 128 < miniFat.length; s++) {
			readSector(miniFatChain[s], sector);
			for (int i = 0; i < 128; i++) {
				miniFat[s * 128 + i] = getInt(sector, i * 4);
			}
		}

		readDirectory(chainOf(firstDirSector));
		DirEntry root = (DirEntry) directory.getValue();
		miniStreamChain = chainOf(root.startSector);
		mode = 0;
	}

	private void readDirectory(int[] chain) throws FormatException {
		byte[] sector = new byte[SECTOR_SIZE];
		DirEntry[] entries = new DirEntry[chain.length * 4];
		// left sibling, right sibling and child of each entry
		int[][] links = new int[entries.length][];
		for (int s = 0; s < chain.length; s++) {
			readSector(chain[s], sector);
			for (int e = 0; e < 4; e++) {
				int off = e * 128;
				entries[s * 4 + e] = readEntry(sector, off);
				links[s * 4 + e] = new int[] { getInt(sector, off + 0x44), getInt(sector, off + 0x48),
						getInt(sector, off + 0x4C) };
			}
		}
		if (entries.length == 0 || entries[0].getType() != 5) {
			throw new FormatException("Error File", 0);
		}
		directory = new Workbook(entries[0]);
		rootStorage = directory;
		HashSet<Integer> seen = new HashSet<Integer>();
		seen.add(0);
		addChildren(directory, links[0][2], entries, links, seen);
	}

	/**
	 * Adds the entries of the sibling tree at id to the node, in order (left, entry, right), and
	 * below each storage its own children.
	 */
	private void addChildren(Workbook node, int id, DirEntry[] entries, int[][] links, HashSet<Integer> seen) {
		if (id < 0 || id >= entries.length || !seen.add(id)) {
			return;
		}
		addChildren(node, links[id][0], entries, links, seen);
		DirEntry entry = entries[id];
		if (entry.getType() == 1 || entry.getType() == 2) {
			Workbook child = new Workbook(entry);
			node.addChild(child);
			if (entry.getType() == 1) {
				addChildren(child, links[id][2], entries, links, seen);
			}
		}
		addChildren(node, links[id][1], entries, links, seen);
	}

	private static DirEntry readEntry(byte[] b, int off) {
		DirEntry entry = new DirEntry();
		int length = Math.min(getShort(b, off + 0x40), 64) / 2 - 1;
		StringBuilder name = new StringBuilder();
		for (int i = 0; i < length; i++) {
			name.append((char) getShort(b, off + i * 2));
		}
		entry.setName(name.toString());
		entry.setType(b[off + 0x42]);
		entry.setColor(b[off + 0x43]);
		byte[] classId = new byte[16];
		System.arraycopy(b, off + 0x50, classId, 0, 16);
		entry.setClassId(classId);
		entry.setStartSector(getInt(b, off + 0x74));
		entry.setSize(getInt(b, off + 0x78));
		return entry;
	}

	/**
	 * The sectors of the chain that starts at start, by the FAT.
	 */
	private int[] chainOf(int start) throws FormatException {
		int count = 0;
		// ids below 0 end the chain (end of chain, free, FAT and DIFAT sectors)
		for (int s = start; s >= 0; s = fat[s]) {
			if (s >= fat.length || ++count > fat.length) {
				throw new FormatException("Error File", 0);
			}
		}
		return count == 0 ? new int[0] : buildChain(count, fat, start);
	}

	/**
	 * The first count sectors of the chain that starts at start in the table (the FAT or the mini
	 * FAT).
	 */
	public static int[] buildChain(int count, int[] table, int start) throws FormatException {
		int[] chain = new int[count];
		int s = start;
		for (int i = 0; i < count; i++) {
			if (s < 0 || s >= table.length) {
				throw new FormatException("Error File", 0);
			}
			chain[i] = s;
			s = table[s];
		}
		return chain;
	}

	private void readSector(int id, byte[] b) throws FormatException {
		if (id < 0 || (long) (id + 1) * SECTOR_SIZE >= mainStream.size() + 1L) {
			throw new FormatException("Error File", 0);
		}
		Arrays.fill(b, (byte) 0);
		mainStream.seek((id + 1) * SECTOR_SIZE);
		mainStream.read(b, 0, SECTOR_SIZE);
	}

	/**
	 * -1 until the file is open, 0 after.
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * The kind of document by its main stream: 1 workbook, 21 workbook of the older format (a
	 * "Book" stream, read by WorkbookFileReader), 2 presentation, 3 text document, -1 none of them.
	 */
	public int getFileType() throws FormatException {
		if (directory == null) {
			throw new FormatException("Error File", 0);
		}
		if (findStream("WordDocument") != null) {
			return 3;
		}
		if (findStream("PowerPoint Document") != null) {
			return 2;
		}
		if (findStream("Workbook") != null) {
			return 1;
		}
		if (findStream("Book") != null) {
			return 21;
		}
		return -1;
	}

	/**
	 * Whether the root storage holds an "\001Ole" stream: the file is the storage of an OLE
	 * embedded object (an item a container wrapped, which BiffStyleWriter keeps when it writes the
	 * workbook back); the readers mark such a document as scrap.
	 */
	public boolean isItemWrapper() {
		return directory != null && findStream("\001Ole") != null;
	}

	/**
	 * The stream of that name in the root storage (names compare ignoring case), null when there
	 * is none.
	 */
	private DirEntry findStream(String name) {
		for (int i = 0; i < directory.getChildCount(); i++) {
			DirEntry entry = (DirEntry) directory.getChild(i).getValue();
			if (entry.getType() == 2 && entry.name.equalsIgnoreCase(name)) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Opens the stream of the entry; null when it cannot be read.
	 */
	public RecordReader openEntryStream(DirEntry entry, boolean write) {
		try {
			return new SectorStream(entry.startSector, entry.size, this);
		} catch (FormatException | IOException e) {
			return null;
		}
	}

	/**
	 * Opens the stream of that name in the root storage; null when there is none. An encrypted
	 * workbook's "Workbook" stream is given decrypted once applyPassword accepted its password.
	 */
	public RecordReader openStream(String name, boolean write) {
		if (decrypted != null && "Workbook".equalsIgnoreCase(name)) {
			// read little-endian as the compound file's own streams are (BufferedRandomFile's
			// readUnsignedShort is big-endian: the file-type checks read signatures with it)
			return new BufferedRandomFile(decrypted, "r") {
				@Override
				public int readUnsignedShort() {
					return readUnsignedShortLE();
				}
			};
		}
		DirEntry entry = directory == null ? null : findStream(name);
		return entry == null ? null : openEntryStream(entry, write);
	}

	// ---- an encrypted workbook ([MS-XLS] FILEPASS: RC4, the format's only encryption read here)

	/** The FILEPASS record's body of the workbook, null when it is not encrypted. */
	private byte[] filePass;
	/** The password the workbook was opened with. */
	private String password;
	/** The decrypted copy of the workbook stream (a temporary file). */
	private File decrypted;

	/**
	 * -999 when the file needs an open password (an encrypted workbook), 0 otherwise. Encryption
	 * of the other formats is not detected.
	 */
	public int computePasswordKey() throws FormatException {
		filePass = null;
		if (getFileType() == 1) {
			// FILEPASS stands right after the globals' BOF
			filePass = findGlobalsRecord(0x2F, 8);
			if (filePass == null && isProtected()) {
				return -998;
			}
		}
		return filePass == null ? 0 : -999;
	}

	/**
	 * The body of the first record of that type among the workbook globals (before the first
	 * BOUNDSHEET or EOF, at most limit records), null when there is none.
	 */
	private byte[] findGlobalsRecord(int wanted, int limit) {
		RecordReader stream = openStream("Workbook");
		if (stream == null) {
			return null;
		}
		try {
			for (int n = 0; n < limit && stream.position() + 4 <= stream.size(); n++) {
				int type = stream.readUnsignedShort();
				int length = stream.readUnsignedShort();
				if (type == wanted) {
					byte[] body = new byte[length];
					stream.read(body, 0, length);
					return body;
				}
				if (type == 0x85 || type == 0x0A) {
					break;
				}
				stream.skip(length);
			}
			return null;
		} finally {
			stream.close();
		}
	}

	/**
	 * The workbook asks for a password to be opened for editing (FILESHARING with a password
	 * hash); read from the decrypted stream when the file is encrypted.
	 */
	public boolean isProtected() {
		byte[] sharing = findGlobalsRecord(0x5B, 400);
		return sharing != null && sharing.length >= 4 && getShort(sharing, 2) != 0;
	}

	/** The edit password matches FILESHARING's hash ([MS-XLS] password verifier, method 1). */
	public boolean checkPassword(String password) {
		byte[] sharing = findGlobalsRecord(0x5B, 400);
		if (sharing == null || sharing.length < 4 || password == null) {
			return false;
		}
		boolean matches = editPasswordHash(password) == getShort(sharing, 2);
		if (matches) {
			editPassword = password;
		}
		return matches;
	}

	/** The edit password checkPassword accepted, null before (WorkBookReader hands it to the binder). */
	private String editPassword;

	public String getExtractedText() {
		return editPassword;
	}

	/** The hash FILESHARING keeps of the edit password ([MS-XLS] password verifier, method 1). */
	public static int editPasswordHash(String password) {
		int verifier = 0;
		int length = Math.min(password.length(), 15);
		// the password's bytes and then its length, taken from the end
		for (int i = length; i >= 0; i--) {
			int b = i == 0 ? length : password.charAt(i - 1) & 0xFF;
			verifier = (((verifier & 0x4000) == 0 ? 0 : 1) | ((verifier << 1) & 0x7FFF)) ^ b;
		}
		return verifier ^ 0xCE4B;
	}

	/** The workbook is RC4-encrypted (wEncryptionType 1, version 1.1: salt, verifier, its hash). */
	private boolean isRc4() {
		return filePass != null && filePass.length >= 54 && getShort(filePass, 0) == 1 && getShort(filePass, 2) == 1;
	}

	private static byte[] toKey(String password) {
		// the password's first 16 characters, one byte each, zero-padded (as the RC4 writer keys)
		byte[] key = new byte[16];
		for (int i = 0; password != null && i < password.length() && i < 16; i++) {
			key[i] = (byte) password.charAt(i);
		}
		return key;
	}

	private OfficeRc4Cipher newCipher(String password) {
		OfficeRc4Cipher cipher = new OfficeRc4Cipher(1);
		cipher.setKeyMaterial(toKey(password), Arrays.copyOfRange(filePass, 6, 22));
		return cipher;
	}

	/** The password opens the workbook (its verifier matches); false for an encryption not read here. */
	public boolean verifyPassword(String password) {
		return isRc4() && password != null && password.length() > 0
				&& newCipher(password).setVerifier(Arrays.copyOfRange(filePass, 22, 38), Arrays.copyOfRange(filePass, 38, 54));
	}

	/**
	 * Decrypts the workbook stream with the password (verifyPassword accepted it) into a
	 * temporary file that openStream then gives: record headers stay as they are, and so do
	 * the records [MS-XLS] leaves in clear (BOF, FILEPASS, the user exclusion and lock records,
	 * INTERFACEHDR, the revision records) and a BOUNDSHEET's stream position; the key stream
	 * still runs over them.
	 */
	public void applyPassword(String password) throws IOException {
		this.password = password;
		RecordReader in = openStream("Workbook");
		if (in == null || !isRc4()) {
			if (in != null) {
				in.close();
			}
			return;
		}
		Rc4SegmentCodec codec = new Rc4SegmentCodec(newCipher(password));
		File file = new File(BiffUtil.getCachePath(), "workbook.dec");
		BufferedRandomFile out = new BufferedRandomFile(file, "rw");
		try {
			int size = in.size();
			in.seek(0);
			byte[] header = new byte[4];
			while (in.position() + 4 <= size) {
				in.read(header, 0, 4);
				int type = getShort(header, 0);
				int length = Math.min(getShort(header, 2), size - in.position());
				byte[] data = new byte[length];
				int clear = type == 0x809 || type == 0x2F || type == 0x194 || type == 0x195 || type == 0xE1
						|| type == 0x138 || type == 0x196 ? length : type == 0x85 ? Math.min(4, length) : 0;
				if (clear > 0) {
					in.read(data, 0, clear);
				}
				if (clear < length) {
					codec.prepare(in, 0);
					codec.updateChunk(in, data, clear, length - clear);
				}
				out.write(header, 0, 4);
				out.write(data, 0, length);
			}
		} finally {
			in.close();
			out.close();
		}
		decrypted = file;
	}

	public String getPassword() {
		return password;
	}

	public RecordReader openStream(String name) {
		return openStream(name, false);
	}

	public RecordReader openNamedStream(String name) {
		return openStream(name, false);
	}

	public void close() {
		if (mainStream != null) {
			mainStream.close();
			mainStream = null;
		}
		fat = null;
		miniFat = null;
		miniStreamChain = null;
		if (decrypted != null) {
			decrypted.delete();
			decrypted = null;
		}
	}

	private static int getShort(byte[] b, int off) {
		return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8;
	}

	private static int getInt(byte[] b, int off) {
		return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
	}

	private static long getLong(byte[] b, int off) {
		return (getInt(b, off) & 0xFFFFFFFFL) | ((long) getInt(b, off + 4) << 32);
	}
}
