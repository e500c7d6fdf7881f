package emo.fc.attr;

import app.fc.BufferedRandomFile;
import app.fc.RecordReader;
import com.android.java.awt.Color;
import emo.main.SystemConfig;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Bits, little-endian bytes, table look-ups and the temporary files of the binary formats. Bits
 * are counted from 0 (the lowest). Temporary files live in the user's temporary folder
 * (SystemConfig.USER_TEMP_PATH): the "fixed" names below are that folder plus the given name, the
 * "new" ones add a unique part before the given suffix.
 */
public final class BiffUtil {
	/** The temporary folder, ending with a separator. */
	public static String tempDir = SystemConfig.USER_TEMP_PATH + File.separator;
	/** Set when a document is saved over the file it was read from. */
	public static boolean sameFileSave;
	private static long lastUnique;

	/**
	 * The workbook colour index of the binary spreadsheet format as it stands when a file holds no
	 * palette of its own: entries 0..7 the eight fixed colours, 8..63 the default palette that a
	 * PALETTE record replaces ([MS-XLS] IcvXF / the default palette).
	 */
	public static final Color[] DEFAULT_PALETTE = {
		new Color(0x000000), new Color(0xFFFFFF), new Color(0xFF0000), new Color(0x00FF00),
		new Color(0x0000FF), new Color(0xFFFF00), new Color(0xFF00FF), new Color(0x00FFFF),
		new Color(0x000000), new Color(0xFFFFFF), new Color(0xFF0000), new Color(0x00FF00),
		new Color(0x0000FF), new Color(0xFFFF00), new Color(0xFF00FF), new Color(0x00FFFF),
		new Color(0x800000), new Color(0x008000), new Color(0x000080), new Color(0x808000),
		new Color(0x800080), new Color(0x008080), new Color(0xC0C0C0), new Color(0x808080),
		new Color(0x9999FF), new Color(0x993366), new Color(0xFFFFCC), new Color(0xCCFFFF),
		new Color(0x660066), new Color(0xFF8080), new Color(0x0066CC), new Color(0xCCCCFF),
		new Color(0x000080), new Color(0xFF00FF), new Color(0xFFFF00), new Color(0x00FFFF),
		new Color(0x800080), new Color(0x800000), new Color(0x008080), new Color(0x0000FF),
		new Color(0x00CCFF), new Color(0xCCFFFF), new Color(0xCCFFCC), new Color(0xFFFF99),
		new Color(0x99CCFF), new Color(0xFF99CC), new Color(0xCC99FF), new Color(0xFFCC99),
		new Color(0x3366FF), new Color(0x33CCCC), new Color(0x99CC00), new Color(0xFFCC00),
		new Color(0xFF9900), new Color(0xFF6600), new Color(0x666699), new Color(0x969696),
		new Color(0x003366), new Color(0x339966), new Color(0x003300), new Color(0x333300),
		new Color(0x993300), new Color(0x993366), new Color(0x333399), new Color(0x333333),
	};

	/**
	 * The colour of a palette entry: palette[index] where the palette has one, else the given colour
	 * (the indexes past the palette stand for the system colours).
	 */
	public static Color paletteColor(int index, Color[] palette, Color otherwise) {
		if (palette != null && index >= 0 && index < palette.length && palette[index] != null) {
			return palette[index];
		}
		return otherwise;
	}

	/**
	 * The charset of a text file: the one its byte order mark names (UTF-8, UTF-16LE, UTF-16BE),
	 * else UTF-8 when its bytes hold multi-byte UTF-8 sequences and nothing else, else the
	 * system's (SystemConfig.DEFAULTENCODE, as TextFileReader starts from; also for a file that
	 * cannot be read).
	 */
	public static String detectEncoding(File file) {
		byte[] head = new byte[4096];
		int n = 0;
		try {
			java.io.FileInputStream in = new java.io.FileInputStream(file);
			try {
				for (int r; n < head.length && (r = in.read(head, n, head.length - n)) > 0; ) {
					n += r;
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return SystemConfig.DEFAULTENCODE;
		}
		if (n >= 3 && (head[0] & 0xFF) == 0xEF && (head[1] & 0xFF) == 0xBB && (head[2] & 0xFF) == 0xBF) {
			return "UTF-8";
		}
		if (n >= 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xFE) {
			return "UTF-16LE";
		}
		if (n >= 2 && (head[0] & 0xFF) == 0xFE && (head[1] & 0xFF) == 0xFF) {
			return "UTF-16BE";
		}
		boolean multiByte = false;
		for (int i = 0; i < n; i++) {
			int b = head[i] & 0xFF;
			if (b < 0x80) {
				continue;
			}
			int follow = b >= 0xF0 && b <= 0xF4 ? 3 : b >= 0xE0 ? 2 : b >= 0xC2 && b < 0xE0 ? 1 : -1;
			if (follow < 0 || b > 0xF4) {
				return SystemConfig.DEFAULTENCODE;
			}
			for (int k = 1; k <= follow; k++) {
				// a sequence cut by the end of what was read still counts
				if (i + k < n && (head[i + k] & 0xC0) != 0x80) {
					return SystemConfig.DEFAULTENCODE;
				}
			}
			multiByte = true;
			i += follow;
		}
		return multiByte ? "UTF-8" : SystemConfig.DEFAULTENCODE;
	}

	private BiffUtil() {
	}

	// ---- bits

	public static boolean isBitSet(int value, int bit) {
		return ((value >>> bit) & 1) != 0;
	}

	public static boolean hasBit(int value, int bit) {
		return isBitSet(value, bit);
	}

	public static boolean testBit(int value, int bit) {
		return isBitSet(value, bit);
	}

	public static boolean hasFlag(int value, int bit) {
		return isBitSet(value, bit);
	}

	public static int setBit(int value, int bit, boolean on) {
		return on ? value | (1 << bit) : value & ~(1 << bit);
	}

	public static int setFlag(int value, int bit, boolean on) {
		return setBit(value, bit, on);
	}

	/** The count bits of value starting at bit start (callers keep at most 16 of them). */
	public static short getBits(int start, int count, long value) {
		long mask = count >= 64 ? -1L : (1L << count) - 1;
		return (short) ((value >>> start) & mask);
	}

	public static short extractBits(int start, int count, long value) {
		return getBits(start, count, value);
	}

	// ---- little-endian bytes

	public static short toShort(byte low, byte high) {
		return (short) ((low & 0xFF) | (high << 8));
	}

	public static short readShort(byte low, byte high) {
		return toShort(low, high);
	}

	public static short readWord(byte low, byte high) {
		return toShort(low, high);
	}

	public static char toChar(byte low, byte high) {
		return (char) toShort(low, high);
	}

	public static char readChar(byte low, byte high) {
		return toChar(low, high);
	}

	public static int readOpcode(byte low, byte high) {
		return toShort(low, high) & 0xFFFF;
	}

	public static int toInt(byte b0, byte b1, byte b2, byte b3) {
		return (b0 & 0xFF) | (b1 & 0xFF) << 8 | (b2 & 0xFF) << 16 | (b3 & 0xFF) << 24;
	}

	public static int bytesToInt(byte b0, byte b1, byte b2, byte b3) {
		return toInt(b0, b1, b2, b3);
	}

	public static int readInt(byte b0, byte b1, byte b2, byte b3) {
		return toInt(b0, b1, b2, b3);
	}

	/** byteSize bytes of UTF-16LE text. */
	public static String toUnicodeString(byte[] bytes, int byteSize) {
		return new String(bytes, 0, byteSize, StandardCharsets.UTF_16LE);
	}

	// ---- numbers and tables

	public static int clamp(int value, int min, int max) {
		return value < min ? min : value > max ? max : value;
	}

	public static int scaleInRange(int value, int min, int max) {
		return clamp(value, min, max);
	}

	public static int indexOf(String[] table, String value) {
		if (table != null && value != null) {
			for (int i = 0; i < table.length; i++) {
				if (value.equals(table[i]))
					return i;
			}
		}
		return -1;
	}

	public static int indexOfName(String[] table, String value) {
		return indexOf(table, value);
	}

	public static int indexOf(int[] table, int value) {
		for (int i = 0; table != null && i < table.length; i++) {
			if (table[i] == value)
				return i;
		}
		return -1;
	}

	public static int indexOfValue(int[] table, int value) {
		return indexOf(table, value);
	}

	/** table[index], or null when index is outside the table. */
	public static String lookup(String[] table, int index) {
		return index >= 0 && index < table.length ? table[index] : null;
	}

	public static String lookupString(String[] table, int index) {
		return lookup(table, index);
	}

	public static String getString(String[] table, int index) {
		return lookup(table, index);
	}

	/** The VML and OOXML truth values: t, true, on, 1. */
	public static boolean parseBoolean(String value) {
		return value != null && ("t".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value)
				|| "on".equalsIgnoreCase(value) || "1".equals(value));
	}

	// ---- text

	/** Whether the text needs two bytes a character (a character above 0xFF). */
	public static boolean isUnicode(String text) {
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				if (text.charAt(i) > 0xFF)
					return true;
			}
		}
		return false;
	}

	public static boolean needsUnicode(String text) {
		return isUnicode(text);
	}

	public static boolean hasWideChars(String text) {
		return isUnicode(text);
	}

	public static boolean hasDoubleByteChars(String text) {
		return isUnicode(text);
	}

	// ---- temporary files

	public static String getTempDir() {
		return tempDir;
	}

	/**
	 * The folder (with its separator) where the readers keep their cache files; made if missing.
	 */
	public static String getCachePath() {
		makeDirs(tempDir);
		return tempDir;
	}

	public static String getTempDirectory() {
		return tempDir;
	}

	public static String getTempPath() {
		return tempDir;
	}

	public static String tempPath() {
		return tempDir;
	}

	/** dir + name. */
	public static String joinPath(String dir, String name) {
		return dir.endsWith(File.separator) ? dir + name : dir + File.separator + name;
	}

	public static String join(String dir, String name) {
		return joinPath(dir, name);
	}

	public static String getFile(String dir, String name) {
		return joinPath(dir, name);
	}

	public static String resolvePath(String dir, String name) {
		return joinPath(dir, name);
	}

	public static String resolveName(String name, String suffix) {
		return name + suffix;
	}

	/** A file of the given name in the temporary folder. */
	public static String getTempPath(String name) {
		return joinPath(tempDir, name);
	}

	public static String tempPath(String name) {
		return getTempPath(name);
	}

	public static String tempFilePath(String name) {
		return getTempPath(name);
	}

	public static String getTempFilePath(String name) {
		return getTempPath(name);
	}

	public static String getTempFile(String name) {
		return getTempPath(name);
	}

	private static synchronized long unique() {
		long now = System.currentTimeMillis();
		lastUnique = now > lastUnique ? now : lastUnique + 1;
		return lastUnique;
	}

	/** A number not handed out before in this run (time based). */
	public static long nextUniqueId() {
		return unique();
	}

	/** A new file in dir: a unique part followed by suffix. */
	public static String uniquePath(String dir, String suffix) {
		return joinPath(dir, unique() + suffix);
	}

	/** A new file in the temporary folder ending with suffix. */
	public static String createTempPath(String suffix) {
		makeDirs(tempDir);
		return uniquePath(tempDir, suffix);
	}

	public static String createTempFile(String suffix) {
		return createTempPath(suffix);
	}

	/** A new, empty file in folder ending with suffix. */
	public static File createTempFile(String folder, String suffix) throws IOException {
		makeDirs(folder);
		File file = new File(uniquePath(folder, suffix));
		file.createNewFile();
		return file;
	}

	public static String createTempFileName(String suffix) {
		return createTempPath(suffix);
	}

	public static String newFilePath(String suffix) {
		return createTempPath(suffix);
	}

	public static String newTempFilePath(String suffix) {
		return createTempPath(suffix);
	}

	public static String newTempFile(String suffix) {
		return createTempPath(suffix);
	}

	public static String newNamedTempFile(String suffix) {
		return createTempPath(suffix);
	}

	public static String tempFileName(String suffix) {
		return createTempPath(suffix);
	}

	public static String tempFileName() {
		return createTempPath("");
	}

	public static String tempName(String suffix) {
		return createTempPath(suffix);
	}

	public static String tempNameWithExt(String suffix) {
		return createTempPath(suffix);
	}

	public static String tempPathFor(String suffix) {
		return createTempPath(suffix);
	}

	public static String typeForExtension(String suffix) {
		return createTempPath(suffix);
	}

	public static void makeDirs(String path) {
		new File(path).mkdirs();
	}

	public static void createFolder(String path) {
		makeDirs(path);
	}

	public static void ensureDirectory(String path) {
		makeDirs(path);
	}

	/** Makes sure the temporary folder exists before a reader or writer starts. */
	public static void init() {
		makeDirs(tempDir);
	}

	public static void prepare() {
		init();
	}

	public static void prepareTempDir() {
		init();
	}

	public static BufferedRandomFile openFile(String path, String mode) {
		return new BufferedRandomFile(path, mode == null ? "rw" : mode);
	}

	public static BufferedRandomFile open(String path, String mode) {
		return openFile(path, mode);
	}

	public static BufferedRandomFile openTempFile(String path, String mode) {
		return openFile(path, mode);
	}

	// ---- copies: length bytes from the source's position to the target's (a file or a compound
	// file's stream, either side)

	public static void copy(RecordReader source, RecordReader target, int length) {
		source.copyTo(target, length);
	}

	public static void copyBytes(RecordReader source, RecordReader target, int length) {
		copy(source, target, length);
	}

	public static void copyFile(RecordReader source, RecordReader target, int length) {
		copy(source, target, length);
	}

	public static void copyFileBytes(RecordReader source, RecordReader target, int length) {
		copy(source, target, length);
	}

	public static void copyStream(RecordReader source, RecordReader target, int length) {
		copy(source, target, length);
	}

	public static void copyData(RecordReader source, RecordReader target, int length) {
		copy(source, target, length);
	}

	/**
	 * Decodes length bytes from offset as 8-bit text (the single-byte strings of BIFF5 and
	 * earlier records). A null or unknown charset name uses the platform's default charset.
	 */
	public static String decodeText(byte[] data, int offset, int length, String charset) {
		if (charset != null) {
			try {
				return new String(data, offset, length, charset);
			} catch (java.io.UnsupportedEncodingException e) {
				// fall through to the default charset
			}
		}
		return new String(data, offset, length);
	}

	/**
	 * Whether a record of the given type with length bytes of data fits one BIFF record: at most
	 * 8224 bytes, the largest record body (longer data goes on in CONTINUE records, as the record
	 * writers split it).
	 */
	public static boolean checkLength(int type, int length) {
		return length >= 0 && length <= 8224;
	}
}
