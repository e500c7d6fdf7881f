/*
 * Moves a document's VBA project between compound-file storages and temporary files.
 * extractVbaStorage copies the storage named by password into a new compound file under the temp
 * VBA directory and decompresses each module's source into a sibling directory; saveVbaBytes
 * writes raw project bytes to such a file, inflating an embedded compound file first for VBA_PG.
 * Either way the temp path is recorded in the document's string table under a key built from count
 * and password, which findPath rebuilds so readVbaBytes and openVbaProject reach the file again.
 * Module offsets come from parsing the _VBA_PROJECT stream with readTokenHeader.
 */
package emo.fc.ole;

import emo.sheet.Document2;
import emo.sheet.SheetContext;
import app.fc.BufferedRandomFile;
import app.fc.FormatException;
import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.ZlibFiles;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;

/**
 * VBA工程解析器。
 * 
 */
public class VbaExtractor {
	/**
	 * 最小token大小
	 */
	private static int minSize = 6;

	/**
	 * 压缩编码块大小
	 */
	private static int chunkSize = 4096;

	/**
	 * Joined with the current time in newTempPath so temp names differ within one run.
	 */
	private static int tempCounter = 0;

	/**
	 * 读token前缀
	 */
	private static int readTokenHeader(RecordReader in, boolean uni) {
		// Returns the third character of a length-prefixed string when it is G, H, C or D, leaving
		// the stream after the whole string; otherwise returns 0 with the stream back at the
		// length field. A Unicode length of 10 reads five chars and returns 'C' if the third is
		// 'C'.
		char defValue = 0, ch = 0;
		int unit = uni ? 2 : 1;
		StringBuffer sb = new StringBuffer();
		int pos = in.position();
		int len = in.readUnsignedShort();
		// Strings under six bytes are not tokens, so the length field is put back for the caller.
		if (len < minSize) {
			in.seek(pos);
			ch = 0;
		} else {
			len = len / unit;
			for (int i = 0; i < len; i++) {
				if (uni)
					ch = in.readChar();
				else
					ch = (char) in.readUnsignedByte();
				sb.append(ch);
				if (i == 2) {
					// Only the third character is kept; other positions reset ch, and defValue
					// carries the kept one to the end.
					if (ch != 'G' && ch != 'H' && ch != 'C' && ch != 'D')
						ch = defValue;
					if (ch == 0) {
						// 回退到长度字段之前
						in.seek(in.position() - (unit * 3 + 2));
						return (int) ch;
					}
				} else {
					ch = defValue;
				}
				defValue = ch;
			}
			ch = defValue;
		}
		return (int) ch;
	}

	/**
	 * 获取解析出的VBA Project
	 */
	public static Workbook openVbaProject(SheetContext context, int count,
			String password) {
		Workbook proj = null;
		if (!VbaExtractor.isEnabled())
			return proj;
		String path = VbaExtractor.findPath(context, count, password);
		if (path == null)
			return proj;
		File fl = new File(path);
		if (!fl.exists() || !fl.canRead() || fl.isDirectory())
			return proj;
		CompoundFile doc = new CompoundFile();
		try {
			doc.open(fl, false);
			Workbook dir = doc.directory;
			// Only a root with exactly one child, the shape buildVbaStorage writes, is imported.
			int cnt = dir.getChildCount();
			if (cnt != 1)
				return proj;
			CompoundFileWriter writer = new CompoundFileWriter();
			// proj is set only when importTree returns, so any failure gives null.
			proj = writer.importTree(dir.getChild(0), doc, false);
		} catch (Exception ex) {
			// do nothing
		} finally {
			doc.close();
		}
		return proj;
	}

	/**
	 * 从目录中查找子目录(如果存在)
	 * 
	 * @param name
	 *            子目录名称
	 * @param tree
	 *            所属目录
	 * @return 找到的子目录，不存在时返回null
	 */
	public static Workbook findEntry(Workbook tree, String name) {
		try {
			int cnt = tree.getChildCount();
			for (int i = 0; i < cnt; i++) {
				Workbook entry = tree.getChild(i);
				// Only direct children are searched and the first match wins; a null name or a
				// failed cast lands in the catch and gives null.
				if (name.equals(((DirEntry) entry.getData()).name))
					return entry;
			}
		} catch (Exception ex) {
			// do nothing
		}
		return null;
	}

	/**
	 * 解析出VBA Module
	 */
	private static Hashtable<String, Integer> readModuleOffsets(
			CompoundFile fl, Workbook entry) {
		try {
			DirEntry project = (DirEntry) entry.getData();
			// Any failed check, or any exception while reading, gives null.
			if (project.getType() != 2 || project.size < 0 || project.startSector < 0)
				return null;
			Hashtable<String, Integer> modules = new Hashtable<String, Integer>();
			RecordReader data = new SectorStream(project.startSector, project.size, fl);
			if (data.readUnsignedShort() != 0x61CC)
				return null;
			data.skip(3);
			// 字符串是否为Unicode
			boolean uni = true;
			byte ch = data.readByte();
			// This byte selects how names are stored: 1 for two-byte chars, 14 for single bytes.
			if (ch == 1)
				uni = true;
			else if (ch == 14)
				uni = false;
			else
				return null;
			data.skip(2);
			data.skip(22);
			data.skip(2);
			if (data.readUnsignedShort() != 2)
				return null;
			// Walks tokens until readTokenHeader returns 0; a C or D token must be followed by
			// another C or D.
			do {
				ch = (byte) readTokenHeader(data, uni);
				if (ch == 'C' || ch == 'D') {
					ch = (byte) readTokenHeader(data, uni);
					if (ch != 'C' && ch != 'D')
						return null;
				}
				if (ch == 0x00) {
					break;
				}
				data.skip(10);
				int defLen = data.readUnsignedShort();
				// After a nonzero value, a following short of six or more is the next token's
				// length and is put back; otherwise 18 bytes are skipped.
				if (defLen != 0) {
					if (data.readUnsignedShort() >= minSize)
						data.seek(data.position() - 2);
					else
						data.skip(18);
				}
			} while (true);

			// Two counted arrays of 2- and 4-byte items follow; an empty one aborts.
			int count = data.readUnsignedShort();
			if (count == 0)
				return null;
			data.skip(count * 2);
			count = data.readUnsignedShort();
			if (count == 0)
				return null;
			data.skip(count * 4);
			data.skip(2);
			// Three length-prefixed blocks, where 0xFFFF marks one as absent.
			for (int i = 0; i < 3; i++) {
				if ((count = data.readUnsignedShort()) != 0xFFFF)
					data.skip(count);
			}
			data.skip(100);
			count = data.readUnsignedShort();
			if (count == 0xFFFF || count == 0)
				return null;
			// Each module record yields its name and, after fixed and counted fields, the 4-byte
			// offset stored in the map.
			for (int i = 0; i < count; i++) {
				int len = data.readUnsignedShort();
				String name = null;
				if (uni)
					name = data.readString(len / 2, 1);
				else
					name = data.readString(len, 0);
				data.skip(data.readUnsignedShort());
				len = data.readUnsignedShort();
				// 0xFFFF here means another length-prefixed block follows two bytes later.
				if (len == 0xFFFF) {
					data.skip(2);
					data.skip(data.readUnsignedShort());
				} else {
					data.skip(len + 2);
				}
				if (data.readUnsignedShort() != 0xFFFF)
					return null;
				data.skip(6);
				len = data.readUnsignedShort();
				for (int k = 0; k < len; k++) {
					data.skip(8);
				}
				data.skip(5);
				modules.put(name, data.readInt());
				data.skip(2);
			}

			return modules;
		} catch (Exception ex) {
			// do nothing
		}
		return null;
	}

	/**
	 * 读取VBA相应信息
	 */
	public static void extractVbaStorage(SheetContext context, int count,
			CompoundFile fl, String password) {
		if (!VbaExtractor.isEnabled())
			return;
		Workbook mac = VbaExtractor.findEntry(fl.directory, password);
		// Modules go into the directory derived from path before the storage is written to path
		// itself; the path is recorded only if that write succeeds.
		if (mac != null) {
			String path = VbaExtractor.newTempPath();
			VbaExtractor.extractModules(fl, mac, path);
			if (VbaExtractor.buildVbaStorage(fl, mac, path))
				VbaExtractor.storeProperty(context, path, count, password);
		}
	}

	private static void storeProperty(SheetContext context, String path,
			int count, String password) {
		Document2 doc = (Document2) context;
		Hashtable<String, String> macs = doc.getStrings(true);
		String offset = String.valueOf(count);
		// Two names get "01" appended: count 3 with VBA_DOC_FIB is stored under "301"; findPath
		// builds keys the same way.
		if ("VBA_DOC_FIB".equals(password) || "VBA_XLS_NAME".equals(password)) {
			offset = offset.concat("01");
		}
		macs.put(offset, path);
	}

	private static void writeModules(CompoundFile doc, Workbook tree,
			Hashtable<String, Integer> offsets, String path) {
		int cnt = tree.getChildCount();
		for (int i = 0; i < cnt; i++) {
			Workbook entry = tree.getChild(i);
			DirEntry dirEntry = (DirEntry) entry.getData();
			Integer pos = offsets.get(dirEntry.name);
			if (pos != null) {
				VbaExtractor.decompressModule(doc, dirEntry, pos.intValue(),
						path);
			}
		}
	}

	private static void decompressModule(CompoundFile doc, DirEntry entry,
			int offset, String path) {
		BufferedRandomFile outputStream = null;
		try {
			if (entry.getType() != 2 || entry.size < 0 || entry.startSector < 0)
				return;
			RecordReader stream = new SectorStream(entry.startSector, entry.size, doc);
			int streamSize = stream.size();
			// The three skipped bytes must lie inside the stream.
			if (offset + 3 >= streamSize)
				return;
			// 跳过压缩数据开头的3个字节
			stream.seek(offset + 3);
			int ch = 0;
			int chr;
			boolean flag1 = true;
			byte[] bytes = new byte[VbaExtractor.chunkSize];
			// Output goes to a directory named like path without its extension, one file per
			// module named after its entry.
			String dest = path.substring(0, path.lastIndexOf('.'))
					.concat(File.separator);
			File dir = new File(dest);
			if (!dir.exists())
				dir.mkdirs();
			File outFile = new File(dest.concat(entry.name));
			String dirPath = dir.getCanonicalPath() + File.separator;
			// An entry name whose canonical path leaves that directory, for example through "..",
			// is not written.
			if (!outFile.getCanonicalPath().startsWith(dirPath))
				return;
			outputStream = new BufferedRandomFile(
					dest.concat(entry.name), "rw", 4096);
			// readUnsignedByte never returns a negative, so the loop ends through the position
			// check at its bottom.
			while ((chr = stream.readUnsignedByte()) >= 0) {
				char ch1 = 1;
				// Each flag byte governs up to eight items, least significant bit first: a set bit
				// is a two-byte copy token, a clear bit a literal byte.
				while (ch1 < 256) {
					if ((chr & ch1) != 0) {
						int head = stream.readUnsignedShort();
						if (!flag1) {
							flag1 = true;
						}
						// How the token splits into length and distance bits depends on how far
						// the current 4096-byte chunk has got. At rem 100, flag is 9, so head
						// 0x1A05 gives length 5+3 = 8 and distance 13, copying from 14 bytes back.
						int rem = ch % VbaExtractor.chunkSize;
						int flag;
						if (rem <= 16)
							flag = 12;
						else if (rem <= 32)
							flag = 11;
						else if (rem <= 64)
							flag = 10;
						else if (rem <= 128)
							flag = 9;
						else if (rem <= 256)
							flag = 8;
						else if (rem <= 512)
							flag = 7;
						else if (rem <= 1024)
							flag = 6;
						else if (rem <= 2048)
							flag = 5;
						else
							flag = 4;
						int len = 0;
						for (int i = 0; i < flag; i++) {
							len |= (1 << i) & head;
						}
						len += 3;
						int distance = head >> flag;
						// Copies one byte at a time through the circular buffer, so overlapping
						// copies repeat output just produced.
						for (int i = 0; i < len; i++) {
							bytes[(int) (ch % VbaExtractor.chunkSize)] = bytes[((int) (ch
									- distance - 1))
									% VbaExtractor.chunkSize];
							ch++;
						}
					} else {
						// At a nonzero multiple of 4096 the chunk is complete: the next chunk's
						// 2-byte header is skipped, the full buffer written and a new flag byte
						// read; flag1 keeps this from firing twice at one boundary.
						if (ch != 0
								&& ch % VbaExtractor.chunkSize == 0
								&& flag1) {
							stream.skip(2);
							flag1 = false;
							outputStream.writeBytes(bytes);
							// 新的数据块从新的标志字节开始
							break;
						} else if (stream.position() < streamSize) {
							bytes[(int) (ch % VbaExtractor.chunkSize)] = stream
									.readByte();
							// A zero literal is stored without advancing ch, so the next byte
							// overwrites it and zero bytes don't reach the output.
							if (bytes[(int) (ch % VbaExtractor.chunkSize)] != 0)
								ch++;
							if (!flag1)
								flag1 = true;
						} else {
							break;
						}
					}
					ch1 <<= 1;
				}
				if (stream.position() >= streamSize)
					break;
			}
			// Writes the partial last chunk; full chunks were written at their boundaries.
			if (ch % VbaExtractor.chunkSize != 0) {
				outputStream.write(bytes, 0, (int) (ch % VbaExtractor.chunkSize));
			}
		} catch (Exception ex) {
			// do nothing
		} finally {
			if (outputStream != null)
				outputStream.release();
		}
	}

	// Extracts the VBA modules from a temporary compound file and deletes that file afterwards.
	private static void extractFile(String srcPath, String desPath) {
		File srcFile = null;
		CompoundFile doc = null;
		try {
			srcFile = new File(srcPath);
			doc = new CompoundFile();
			doc.open(srcFile, false);
			// Modules are looked for under the root of the inflated file.
			VbaExtractor.extractModules(doc, doc.directory, desPath);
		} catch (FormatException fe) {
		} catch (Exception e2) {
		} finally {
			if (doc != null)
				doc.close();
			// The source file is deleted whether or not extraction worked.
			if (srcFile != null)
				srcFile.delete();
		}
	}

	/** 是否启用vba */
	public static boolean isEnabled() {
		return true;
	}

	/** 保存vba数据 */
	public static boolean saveVbaBytes(SheetContext context, int count,
			byte[] vbaData, String password) throws IOException {
		if (!VbaExtractor.isEnabled())
			return false;
		String path = VbaExtractor.newTempPath();
		boolean flag = true;
		RandomAccessFile raf = null;
		RandomAccessFile raf2 = null;
		try {
			// try to store
			raf = new RandomAccessFile(path, "rw");
			raf.write(vbaData);
			// The path is registered before the optional inflate, so it stays registered even when
			// that step fails and false is returned.
			VbaExtractor.storeProperty(context, path, count, password);
			if("VBA_PG".equals(password))
			{
				String path1 = path.substring(0, path.lastIndexOf('.'))
						+ File.separator;
				File dir = new File(path1);
				if (!dir.exists())
					dir.mkdir();
				// The inflated compound file is written as "1" in the directory the modules go to,
				// and extractFile deletes it afterwards.
				String path2 = path1 + "1";
				raf2 = new RandomAccessFile(path2, "rw");
				// The first four bytes are skipped; the remaining length - 4 bytes are inflated.
				raf.seek(4);
				ZlibFiles.inflateStream(raf, raf2, vbaData.length - 4);
				raf2.close();
				raf.close();
				VbaExtractor.extractFile(path2, path);		
			}
			else
			{
				raf.close();				
			}			
		} catch (Exception e) {
			flag = false;
		} finally {
			// Closing again after the explicit closes has no effect for RandomAccessFile.
			if (raf != null)
				raf.close();
			if (raf2 != null)
				raf2.close();
		}
		return flag;
	}

	public static boolean buildVbaStorage(CompoundFile doc, Workbook rootDir,
			String path) {
		boolean flag = false;
		try {
			DirEntry rootDirEntry = new DirEntry();
			rootDirEntry.setName("Root Entry");
			rootDirEntry.setType(5);
			// The imported storage becomes the only child of a fresh root, the shape
			// openVbaProject requires.
			Workbook root = new Workbook(rootDirEntry);
			CompoundFileWriter writer = new CompoundFileWriter();
			root.addChild(writer.importTree(rootDir, doc, false));
			writer.save(root, new File(path));
			flag = true;
		} catch (Exception e) {
		}
		return flag;
	}

	private static String newTempPath() {
		String path = BiffUtil.getTempPath() + "VBA" + File.separator;
		File dir = new File(path);
		if (!dir.exists())
			dir.mkdirs();
		// For counter 3 the name is 3, then the milliseconds, then .VBA; directories derived from
		// it drop the .VBA.
		path = path + (++VbaExtractor.tempCounter) + System.currentTimeMillis()
				+ ".VBA";
		return path;
	}

	private static void extractModules(CompoundFile doc, Workbook rootDir,
			String path) {
		// Expects a VBA storage holding _VBA_PROJECT under rootDir; anything missing ends quietly.
		Workbook vba = VbaExtractor.findEntry(rootDir, "VBA");
		if (vba == null)
			return;
		Workbook project = VbaExtractor.findEntry(vba, "_VBA_PROJECT");
		if (project == null)
			return;
		Hashtable<String, Integer> offsets = VbaExtractor.readModuleOffsets(
				doc, project);
		if (offsets != null)
			VbaExtractor.writeModules(doc, vba, offsets, path);
	}

	public static byte[] readVbaBytes(SheetContext context, int count,
			String password) {
		byte[] vbaData = null;
		if (!VbaExtractor.isEnabled())
			return vbaData;
		String path = VbaExtractor.findPath(context, count, password);
		if (path == null)
			return vbaData;
		File file = new File(path);
		if (!file.exists() || !file.canRead() || file.isDirectory())
			return vbaData;
		BufferedRandomFile raf = null;
		try {
			raf = new BufferedRandomFile(file, "r");
			raf.seek(0);
			byte[] bytes = new byte[raf.size()];
			raf.read(bytes, 0, bytes.length);
			vbaData = bytes;
		} catch (Exception e) {
			// 只忽略IO异常
			if (!(e instanceof IOException))
				throw e;
		} finally {
			if (raf != null)
				raf.release();
		}

		return vbaData;
	}

	private static String findPath(SheetContext context, int count,
			String password) {
		String path = null;
		Document2 sc = (Document2) context;
		Hashtable<String, String> macs = sc.getStrings(false);
		// A null table or a missing key gives null.
		if (macs != null) {
			String offset = String.valueOf(count);
			if ("VBA_DOC_FIB".equals(password) || "VBA_XLS_NAME".equals(password)) {
				offset = offset.concat("01");
			}
			path = macs.get(offset);
		}
		return path;
	}
}
