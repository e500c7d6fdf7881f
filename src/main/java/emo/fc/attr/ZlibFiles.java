/*
 * Compresses and decompresses files with java.util.zip's Deflater and Inflater. deflateToEzf and
 * inflateToEof derive an output name beside the input and call the file-level routines, which open
 * the files and hand off to deflateStream and inflateStream for the chunked loops. A source may be
 * a whole file or a region spec of file name, SEPARATOR, start, SEPARATOR, length, which
 * inflateFile parses before seeking to the start.
 */
package emo.fc.attr;

import app.fc.BufferedRandomFile;
import emo.storage.FileCache;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipException;

/**
 * 基于zlib的文件算法
 */
public class ZlibFiles {

	public static String inflateToEof(String fullname) throws IOException {
		// A null or empty name gives null, as does a failed inflate.
		if (fullname == null || fullname.length() == 0) return null;
		// Swaps the last extension for ".eof"; a name without '.' gets ".eof" appended. An
		// existing .eof is returned as is, without inflating again.
		int dot = fullname.lastIndexOf('.');
		String name = (dot < 0 ? fullname : fullname.substring(0, dot)).concat(".eof");
		File file = new File(name);
		if (!file.exists()) {
			if (!inflateFile(fullname, name)) name = null;
		}
		return name;
	}

	/**
	 * Reads from raf's current position in chunks of up to 4096 bytes and feeds each to the
	 * Deflater, moving output into brf 512 bytes at a time; finish() then flushes the rest. Any
	 * exception gives false, and the Deflater is ended in every case.
	 */
	public static boolean deflateStream(RandomAccessFile raf, BufferedRandomFile brf, int count) {
		Deflater def = new Deflater();
		try {
			byte[] arr1 = new byte[4096];
			byte[] arr = new byte[512];
			int n = (int) raf.getFilePointer(); 
			if (raf.length() - n < count) count = (int) (raf.length() - n);
			while (n < count) {
				int l = 0;
				int rc = 0;
				if (count - n >= 4096) {
					rc = raf.read(arr1, 0, 4096);
					n += 4096;
				} else {
					rc = raf.read(arr1, 0, count - n);
					n = count;
				}
				// 数据输入
			    if (def.finished()) {
			        throw new IOException ("write beyond end of stream");
			    }
			    if ((l | rc | (l + rc) | (arr1.length - (l + rc))) < 0) {
			        throw new IndexOutOfBoundsException();
			    }
			    if (rc != 0 && !def.finished()) {
			    	def.setInput(arr1, l, rc);
			    	// needsInput turns true only once the whole chunk is consumed, so each chunk
			    	// is fully drained before the next read.
			    	while (!def.needsInput()) {
			    		int len = def.deflate(arr, 0, arr.length);
			    		if ( len > 0) brf.writeBytes(arr, 0, len);
			    	}
			    }
			}
			if (!def.finished()) {
				def.finish();
				while (!def.finished()) {
					int len = def.deflate(arr, 0, arr.length);
					if ( len > 0) brf.writeBytes(arr, 0, len);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			def.end();
		}
		return false;
	}

	/**
	 * Inflates up to count bytes of input from raf's current position into brf. Null files or a
	 * non-positive count give false. A truncated stream or bad data raises ZipException, which
	 * sneakyThrow passes out although the method declares no checked exception.
	 */
	public static boolean inflateStream(RandomAccessFile raf, RandomAccessFile brf, int count) {
		try {
			if (raf == null || brf == null || count <= 0) return false;
			// Bytes left after the file pointer; a 1000-byte file at pointer 200 caps count at
			// 800.
			int end = (int) (raf.length() - raf.getFilePointer());
			if (end < count) count = end;
			Inflater inf = new Inflater();
			byte[] arr1 = new byte[4096];
			byte[] arr = new byte[4096];
			try {
				while (true) {
					// Stops once input is used up and the inflater wants more; a stream cut short
					// this way is reported as a ZipException.
					if (count > 0 || !inf.needsInput()) {
						// The first pass runs with no input set: inflate returns 0 and needsInput
						// is true, which triggers the first read.
						int len = inf.inflate(arr, 0, arr.length);
						if (len == 0) {
							// A stream that needs a preset dictionary leaves the loop here and
							// then fails the finished check below.
							if (inf.finished() || inf.needsDictionary()) {
								break;
							} else if (inf.needsInput()) {
								if (count > 0) {
									int cc = count > 4096 ? 4096 : count;
									int rc = raf.read(arr1, 0, cc);
									count -= rc;
									inf.setInput(arr1, 0, rc);
								}
							}
						} else if (len > 0) {
							brf.write(arr, 0, len);
						}
					} else {
						break;
					}
				}
				if (!inf.finished()) throw new ZipException("Unexpected end of ZLIB input stream");
			} catch (DataFormatException dfe) {
				String mgr = dfe.getMessage();
				throw new ZipException(mgr != null ? mgr : "Invalid ZLIB data format");
			} finally {
				inf.end();
			}
			return true;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Inflates fullname into temp: a plain path is read whole, and a region spec is read from its
	 * start for its length. A spec whose container file is missing gives false, and exceptions are
	 * swallowed into false.
	 */
	public static boolean inflateFile(String fullname, String temp) throws IOException {
		boolean succ = false;
		RandomAccessFile raf = null;
		RandomAccessFile rbf = null;
		try {
			File out = new File(temp);
			// An existing non-empty output counts as done. The output is created before the input
			// is checked; a failed inflate deletes it again, so the next call retries.
			if (!out.exists() || out.length() <= 0) {
				rbf = new RandomAccessFile(out, "rw");
			} else return true;
			if (fullname != null && fullname.indexOf(FileCache.SEPARATOR) == -1) {
				raf = new RandomAccessFile(fullname, "r");
				succ = inflateStream(raf, rbf, (int)raf.length());
				return succ;
			}
			fullname = fullname.trim();
			int idx1 = fullname.indexOf(FileCache.SEPARATOR);
			if (idx1 != -1) {
				String fileName = fullname.substring(0, idx1);
				if (new File(fileName).exists()) {
					int idx2 = fullname.indexOf(FileCache.SEPARATOR, idx1 + 1);
					int start = Integer.parseInt(fullname.substring(idx1 + 1, idx2));
					int len = Integer.parseInt(fullname.substring(idx2 + 1, fullname.length()));
					raf = new RandomAccessFile(fileName, "r");
					raf.seek(start);
					succ = inflateStream(raf, rbf, len);
					return succ;
				}
			}
		} catch (Exception e) {
		} finally {
			if (raf != null) raf.close();
			if (rbf != null) {
				rbf.close();
				if (!succ) new File(temp).delete();
			}
		}
		return succ;
	}

	// 压缩文件到ezf
	public static String deflateToEzf(String fullname) throws IOException {
		String tempDir = null;
		if (fullname == null || fullname.length() == 0) return tempDir;
		if (!new File(fullname).exists()) return tempDir;
		// Output sits beside the source with ".ezf" in place of its extension, or appended when it
		// has none; null is returned unless deflating succeeded.
		int dot = fullname.lastIndexOf('.');
		String name = (dot < 0 ? fullname : fullname.substring(0, dot)).concat(".ezf");
		boolean succ = false;
		RandomAccessFile raf = null;
		BufferedRandomFile brf = null;
		try {
			raf = new RandomAccessFile(fullname, "r");
			brf = new BufferedRandomFile(name, "rw", 4096);
			succ = deflateStream(raf, brf, (int)raf.length());
		} catch (Exception e) {
		} finally {
			if (raf != null) raf.close();
			if (brf != null) brf.close();
		}
		if (succ) tempDir = name;
		return tempDir;
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the Throwable is thrown unchanged; the
		// RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}

}
