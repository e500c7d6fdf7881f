/*
 * Locates, sizes and copies image data from three source kinds (Picture, CharFormat,
 * PictureObject), each giving a name and a path. A path is either a plain file or a region spec:
 * file name, SEPARATOR, start offset, SEPARATOR, byte count, naming bytes inside a larger file.
 * resolvePath, writeImageData and getImageFileLength store the name and path in static fields, so
 * kind 1 reuses whatever the previous call of any of them left there. When a path is not a local
 * file, a non-empty copy under the same name in FileCache's temp directory is preferred.
 */
package emo.fc.attr;

import app.fc.BufferedRandomFile;
import emo.fc.drawing.SheetObjectUtil;
import emo.image.Picture;
import emo.sheet.PictureObject;
import emo.storage.FileCache;
import emo.wp.funcs.bullet.CharFormat;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PictureFiles {

	/**
	 * Chunk buffer of 4096 bytes, created on first copy and kept for all later copies.
	 */
	private static byte[] copyBuffer;

	/**
	 * Name and path of the last resolved source; kind or type 1 reads them unchanged, carrying
	 * state from one call to the next.
	 */
	private static String tempName;
	private static String tempDir;

	public static String resolvePath(Object obj, int kind) {
		String path = null;
		if (obj != null) {
			if (kind == 0) {
				Picture p = (Picture) obj;
				tempName = p.getIDPath();
				tempDir = p.getSourcePath();
			} else if (kind == 1) {
				// kind 1 reuses the paths of the previous call
			} else if (kind == 2) {
				CharFormat cf = (CharFormat) obj;
				tempName = cf.getRawName();
				tempDir = cf.resolveFileName();
			} else if (kind == 3) {
				PictureObject cf = (PictureObject) obj;
				tempName = cf.getSource();
				tempDir = cf.normalizePath();
			} else {
				return path;
			}
			// A plain existing file is returned as is; otherwise the name is cut to its last path
			// part and looked up in the temp directory, and a missing or empty copy is fetched
			// through FileCache.openStream. Example: with '/' as separator, img/p1.png becomes
			// p1.png.
			if (isLocalFile(tempDir)) {
				path = tempDir;
			} else {
				int idx = tempName == null ? -1 : tempName.lastIndexOf(File.separator);
				if (idx != -1) {
					tempName = tempName.substring(idx + 1);
				}
				path = FileCache.getTempDir() + tempName;
				File file = new File(path);
				if (!file.exists() || file.length() <= 0) {
					path = FileCache.openStream(tempName, tempDir);
				}
			}
		}
		return path;
	}

	/**
	 * Appends the image bytes to brf and returns true; on an error during the copy, brf's position
	 * goes back to where it started. Unknown types, missing files and regions that do not fit give
	 * false.
	 */
	public static boolean writeImageData(Object obj, BufferedRandomFile brf, int type) throws IOException {
		if (obj == null || brf == null) return false;
		if (type == 0) {
			Picture p = (Picture) obj;
			tempName = p.getIDPath();
			tempDir = p.getSourcePath();
		} else if (type == 1) {
			// type 1 reuses the paths of the previous call
		} else if (type == 2) {
			CharFormat cf = (CharFormat) obj;
			tempName = cf.getRawName();
			tempDir = cf.resolveFileName();
		} else if (type == 3) {
			PictureObject cf = (PictureObject) obj;
			tempName = cf.getSource();
			tempDir = cf.normalizePath();
		} else {
			return false;
		}
		int pos = brf.position();
		boolean local = isLocalFile(tempDir);
		// A non-empty cached copy counts as local and replaces the path for the copy below.
		if (!local) {
			String path = FileCache.getTempDir() + tempName;
			File file = new File(path);
			if (file.exists() && file.length() > 0) {
				local = true;
				tempDir = path;
			}
		}
		if (local) {
			File out = new File(tempDir);
			if (!out.exists()) return false;
			RandomAccessFile raf = null;
			try {
				raf = new RandomAccessFile(out, "r");
				if (copyBuffer == null) {
					copyBuffer = new byte[4096];
				}
				int r = 0;
				while ((r = raf.read(copyBuffer)) > 0) {
					brf.writeBytes(copyBuffer, 0, r);
				}
				return true;
			} catch (Exception e) {
				SheetObjectUtil.printError(e);
				brf.setPosition(pos);
			} finally {
				if (raf != null) raf.close();
			}
			return false;
		} else {
			// An empty path is first resolved from the name through FileCache; after that only a
			// region spec is copied.
			if (tempDir == null || tempDir.length() == 0) {
				tempDir = FileCache.resolve(tempName, tempDir);
				if (tempDir == null || tempDir.length() == 0) return false;
			}
			tempDir = tempDir.trim();
			int idx1 = tempDir.indexOf(FileCache.SEPARATOR);
			RandomAccessFile raf = null;
			if (idx1 != -1) {
				String fileName = tempDir.substring(0, idx1);
				int idx2 = tempDir.indexOf(FileCache.SEPARATOR, idx1 + 1);
				// Example: a spec of file, 100, 5000 needs a file of at least 5100 bytes, then
				// seeks to 100 and copies 4096 and then 904 bytes.
				int start = Integer.parseInt(tempDir.substring(idx1 + 1, idx2));
				int len = Integer.parseInt(tempDir.substring(idx2 + 1, tempDir.length()));
				try {
					File in = new File(fileName);
					if (!in.exists()) return false;
					raf = new RandomAccessFile(in, "r");
					if (raf.length() < start + len) return false;
					raf.seek(start);
					if (copyBuffer == null) {
						copyBuffer = new byte[4096];
					}
					int rc = 0;
					while (len > 0) {
						rc = len > 4096 ? 4096 : len;
						int r = raf.read(copyBuffer, 0, rc);
						brf.writeBytes(copyBuffer, 0, r);
						len -= r;
					}
					return true;
				} catch (Exception e) {
					SheetObjectUtil.printError(e);
					brf.setPosition(pos);
				} finally {
					if (raf != null) raf.close();
				}
			}
		}
		return false;
	}

	/**
	 * Paths holding SEPARATOR are region specs and never count as local; null gives false too.
	 */
	public static boolean isLocalFile(String name) {
		return name == null || name.indexOf(FileCache.SEPARATOR) != -1 ? false : new File(name).exists();
	}

	/**
	 * Returns the whole file length for a local path, the declared count for a region spec that
	 * fits its file, and 0 for any failure or unknown kind. Kind 4 takes the path string itself as
	 * obj and leaves the stored name as it was.
	 */
	public static long getImageFileLength(Object obj, int kind) {
		long length = 0;
		if (obj != null) {
			if (kind == 0) {
				Picture p = (Picture) obj;
				tempName = p.getIDPath();
				tempDir = p.getSourcePath();
			} else if (kind == 1) {
				// kind 1 reuses the paths of the previous call
			} else if (kind == 2) {
				CharFormat cf = (CharFormat) obj;
				tempName = cf.getRawName();
				tempDir = cf.resolveFileName();
			} else if (kind == 3) {
				PictureObject cf = (PictureObject) obj;
				tempName = cf.getSource();
				tempDir = cf.normalizePath();
			} else if (kind == 4) {
				tempDir = (String) obj;
			} else {
				return length;
			}
			if (isLocalFile(tempDir)) {
				length = new File(tempDir).length();
				return length;
			}
			if (tempDir == null || tempDir.length() == 0) {
				tempDir = FileCache.resolve(tempName, tempDir);
				if (tempDir == null || tempDir.length() == 0) return length;
			}
			tempDir = tempDir.trim();
			int si = tempDir.indexOf(FileCache.SEPARATOR);
			int ei = tempDir.indexOf(FileCache.SEPARATOR, si + 1);
			if (si == -1 || ei == -1) return length;
			String fileName = tempDir.substring(0, si);
			int start = NumberParser.parseInt(tempDir.substring(si + 1, ei));
			int len = NumberParser.parseInt(tempDir.substring(ei + 1));
			File in = new File(fileName);
			// A region is reported only if it starts at or after offset 0 and lies wholly inside
			// its file; every failure gives 0.
			if (!in.exists() || start < 0 || in.length() < start + len) return length;
			return len;
		}
		return length;
	}

	/**
	 * Prefixes a bare name with the temp directory and swaps its last character for f, so pic.emz
	 * becomes the temp directory plus pic.emf.
	 */
	public static String withFExtension(String name) {
		if (name.lastIndexOf(File.separator) == -1) {
			name = FileCache.getTempDir() + name;
		}
		return name.substring(0, name.length() - 1).concat("f");
	}

	/**
	 * Reads two bytes at the file start or a region's start offset and matches them against fixed
	 * signatures, then falls back on extensions, giving 1 if nothing matches. It gives -1 for a
	 * missing file, a spec lacking its second separator, or fewer than two readable bytes.
	 */
	public static byte getImageType(String fullname) {
		int start = 0;
		RandomAccessFile raf = null;
		byte type = -1;
		if (fullname.indexOf(FileCache.SEPARATOR) != -1) {
			int idx1 = fullname.indexOf(FileCache.SEPARATOR);
			int idx2 = fullname.indexOf(FileCache.SEPARATOR, idx1 + 1);
			if (idx1 != -1 && idx2 != -1) {
				String fileName = fullname.substring(0, idx1);
				start = NumberParser.parseInt(fullname.substring(idx1 + 1, idx2));
				fullname = fileName;
			} else {
				fullname = null;
			}
		}
		if (!SheetObjectUtil.isExistingFile(fullname)) return -1;
		try {
			raf = new RandomAccessFile(fullname, "r");
			raf.seek(start);
			fullname = fullname.toLowerCase();
			int type1 = 0xff & raf.readByte();
			int type2 = 0xff & raf.readByte();
			if (type1 == 71 && type2 == 73) {
				type = 32;
			} else if (type1 == 137 && type2 == 80) {
				type = 6;
			} else if (type1 == 255 && type2 == 216) {
				type = 5;
			} else if (type1 == 66 && type2 == 77) {
				type = 8;
			} else if (fullname.endsWith("emf") || fullname.endsWith("emz")) {
				type = 2;
			} else if (fullname.endsWith("wmf") || fullname.endsWith("wmz")) {
				type = 3;
			} else if (fullname.endsWith(".pict") || fullname.endsWith(".pct") || fullname.endsWith(".picz") || fullname.endsWith(".pctz")) {
				type = 4;
			} else if (fullname.endsWith("dib")) {
				type = 7;
			} else {
				type = 1;
			}
			raf.close();
		} catch (Exception e) {
			if (raf != null) {
				try {
					raf.close();
				} catch (Exception e1) {
				}
			}
		}
		return type;
	}

}
