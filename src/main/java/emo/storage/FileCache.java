/*
 * Maps short keys to file paths in static tables and turns stored references into readable temp
 * files. A path containing the bar separator names a slice as "file|offset|length". materialize
 * copies that slice into the temp directory, or inflates it with ZlibFiles when the key ends in
 * emf or wmf. openStream keeps one input stream per temp file until closeStreams runs. register
 * gives each new retained path a random key and stores key, owning sheet IDs and a
 * FileBackedObject in rows of the parent's STORE_ID cell store. When a path is already registered,
 * it appends the sheet ID instead.
 */
package emo.storage;

import emo.dialog.PathUtil;
import emo.fc.attr.ZlibFiles;
import emo.file.storage.DocumentHandler;
import emo.sheet.AuxSheet;
import emo.sheet.DocumentManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

public class FileCache {

	/**
	 * Key-to-path map that lookup consults after fixedAliases; resolve and importPath store temp
	 * paths here.
	 */
	static Hashtable aliases;

	/**
	 * Keys assigned by register mapped to their paths. keysByPath is the inverse, and both are
	 * created together on first use.
	 */
	static Hashtable pathsByKey;

	/**
	 * Path-to-key map filled by importPath; register reads it to reuse an existing key.
	 */
	static Hashtable reverseAliases;

	static Hashtable keysByPath;

	/**
	 * Highest-priority key-to-path map in lookup.
	 */
	static Hashtable fixedAliases;

	/**
	 * External paths that exist on disk, recorded by register for entries that are not retained.
	 */
	static Vector<String> tempFiles;

	/**
	 * Open input streams keyed by temp path, so each temp file is opened at most once before
	 * closeStreams.
	 */
	static Hashtable streams;

	private static String tempDir;

	public static int STORE_ID = 600011;

	private transient static Random rand = new Random();

	public static char SEPARATOR = '|';

	static boolean forced = false;

	/**
	 * Builds the directory once, but recreates it on any call where it has vanished. The result
	 * always ends with a separator.
	 */
	public static String getTempDir() {
		if (tempDir == null) {
			tempDir = PathUtil.getPath(6);
			if (!tempDir.endsWith(File.separator)) {
				tempDir = tempDir.concat(File.separator);
			}
			tempDir += "Temp" + File.separator;
			File dir = new File(tempDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} else {
			File dir = new File(tempDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}

		return tempDir;
	}

	/**
	 * Called only for keys ending in .emz or .wmz. It cuts at the last 'z' and appends f, so
	 * "123.emz" becomes "123.emf".
	 */
	static String replaceExtension(String alias) {
		String res = "";
		int index = alias.lastIndexOf(122);
		res = alias.substring(0, index) + "f";
		return res;
	}

	/**
	 * An unknown key returns the key itself, or the path when the key is null. A known key is
	 * looked up. If the result contains the separator, it is extracted and opened, and the temp
	 * path replaces the alias entry. null means extraction failed.
	 */
	public static String resolve(String key, String path) {
		if (!isKnown(key, path)) {
			path = key == null ? path : key;
		} else {
			path = lookup(key, path);
			if (!isExternalPath(key, path)) {
				String temp = openStream(key, path);
				if (temp == null) {
					path = null;
				} else {
					path = temp;
					aliases.put(key, temp);
				}
			}
		}
		return path;
	}

	/**
	 * With DocumentManager enabled, this only swaps path for alias when the alias already maps to
	 * exactly that path. Otherwise an unknown alias yields null unless the handler sequence is 1,
	 * and every other case goes through register.
	 */
	public static String resolveForParent(String alias, String path, AuxSheet auxSheet) {
		String alias_old = null;

		if (DocumentManager.enabled) {
			if (alias != null) {
				Object entity = aliases == null ? null : aliases.get(alias);
				if (entity == null) {
					if (pathsByKey != null) {
						entity = pathsByKey.get(alias);
					}
				}

				alias_old = (entity instanceof String) ? (String) entity : null;

				if ((alias_old != null) && alias_old.equals(path)) {
					path = alias;
				}
			}

		} else if (!isKnown(alias, path) && DocumentHandler.getSequence() != 1) {
			path = null;
		} else {
			path = register(alias, path, auxSheet);
		}

		return path;
	}

	/**
	 * Same flow as resolveForParent, except that an unknown alias yields null only for field
	 * cells.
	 */
	public static String resolveOrCopy(String alias, String path, boolean isFieldCell,
			AuxSheet auxSheet) {
		String alias_old = null;

		if (DocumentManager.enabled) {
			if (alias != null) {
				Object entity = aliases == null ? null : aliases.get(alias);
				if (entity == null) {
					if (pathsByKey != null) {
						entity = pathsByKey.get(alias);
					}
				}

				alias_old = (entity instanceof String) ? (String) entity : null;

				if ((alias_old != null) && alias_old.equals(path)) {
					path = alias;
				}
			}

		} else if (!isKnown(alias, path) && isFieldCell) {
			path = null;
		} else {
			path = register(alias, path, auxSheet);
		}

		return path;
	}

	/**
	 * Removes the first match of the sheet's ID from the int[] stored under path, so {3,5,7} minus
	 * 5 becomes {3,7}. When the last ID goes, the entry is removed.
	 */
	public static void unregister(String path, AuxSheet auxSheet) {
		if ((path != null) && auxSheet != null) {
			Hashtable hash = auxSheet.getParent().getProperties();
			int[] shIDs = (int[]) (int[]) hash.get(path);
			if (shIDs != null) {
				int id = auxSheet.getID();
				int len = shIDs.length;
				for (int i = 0; i < len; i++) {
					if (shIDs[i] != id) {
						continue;
					}
					if (len - 1 > 0) {
						int[] arrs = new int[len - 1];
						System.arraycopy(shIDs, 0, arrs, 0, i);
						System.arraycopy(shIDs, i + 1, arrs, i, len - i - 1);
						hash.put(path, arrs);
						break;
					} else {
						hash.remove(path);
						break;
					}
				}

			}
		}

	}

	public static void setForced(boolean b) {
		forced = b;
	}

	/**
	 * Returns the materialized temp path, or null. A stream is opened only if none is held for
	 * that path, and a missing file leaves none opened.
	 */
	public static String openStream(String alias, String path) {
		FileInputStream is = null;
		String temp = materialize(alias, path);
		if (temp != null) {
			if (streams == null) {
				streams = new Hashtable();
			}
			if (!streams.containsKey(temp)) {
				try {
					is = new FileInputStream(temp);
				} catch (FileNotFoundException e) {
				}
				if (is != null) {
					streams.put(temp, is);
				}
			}
		} else {
			temp = null;
		}
		return temp;
	}

	/**
	 * Returns the key the caller should store. An empty path is first resolved through lookup and
	 * returned as is if still empty. A null sheet skips registration and returns the path.
	 */
	private static String register(String alias, String path, AuxSheet auxSheet) {
		if (path == null || path.length() == 0) {
			path = lookup(alias, path);
			if (path == null || path.length() == 0) {
				return path;
			}
		}
		if (pathsByKey == null) {
			pathsByKey = new Hashtable();
			keysByPath = new Hashtable();
		}
		if (auxSheet != null) {
			int auxId = auxSheet.getID();
			int length = pathsByKey.size();
			// A path that is already registered only adds this sheet's ID to its existing row.
			Object key = keysByPath.get(path);
			if (key == null) {
				FileBackedObject fileBak = new FileBackedObject(path, auxSheet.getParent());
				// A fixed alias is a known key whose location in the temp directory equals the
				// path. Forcing it makes isRetained return true.
				boolean isFixedAlias = (isKnown(alias, path)
						&& (getTempDir() + alias).equals(path)) ? true : false;
				if (isFixedAlias) {
					fileBak.setForced(true);
				}
				// An unretained path gets no key and the path itself is returned; if it is
				// external and exists, it is also recorded in tempFiles.
				if (!fileBak.isRetained()) {
					if (isExternalPath(alias, path)) {
						File file = new File(path);
						if (file.exists()) {
							if (tempFiles == null) {
								tempFiles = new Vector<>();
							}
							tempFiles.add(path);
						}
					}
				} else {
					// A fixed alias is used as the key itself. A fresh random key keeping the
					// path's extension is made when the alias is null, contains a file or bar
					// separator, or maps a path found in neither alias map. Otherwise the key
					// already held in reverseAliases is reused.
					String key2;
					if (isFixedAlias) {
						key2 = alias;
					} else if ((alias == null)
							|| ((alias.indexOf(File.separator) >= 0) || (alias.indexOf(SEPARATOR) >= 0))
							|| (!(((aliases != null) && aliases.contains(path))
									|| ((fixedAliases != null) && fixedAliases.contains(path))))) {
						if (path.lastIndexOf(46) > 0) {
							// For example, "pic.wmz" gets a random number plus ".wmz", which is
							// then rewritten to ".wmf".
							key2 = rand.nextLong() + path.substring(path.lastIndexOf(46));
							if (key2.endsWith(".emz") || key2.endsWith(".wmz")) {
								key2 = replaceExtension(key2);
							}
							// For a bar-style path ending in .ezf, the extension is dropped from
							// both the path and the stored object's name.
							if (path.lastIndexOf(SEPARATOR) > 0) {
								if (path.endsWith(".ezf")) {
									path = path.substring(0, path.lastIndexOf(46));
									fileBak.setName(path);
								}
							}
						} else {
							key2 = String.valueOf(rand.nextLong());
						}

						// In this case the data is extracted now: the key is rebuilt from the temp
						// file's extension, and the stored path becomes the temp file.
						if (key2.contains(".eio") || key2.lastIndexOf(SEPARATOR) > -1) {
							String com = openStream(alias, path);
							if (com != null) {
								key2 = rand.nextLong() + com.substring(com.lastIndexOf(46));
								path = com;
							}
						}

					} else {
						key2 = (String) reverseAliases.get(path);
					}
					// The row index is the map size before insertion, so rows are appended in
					// order: column 1 holds the key, column 2 the sheet IDs, column 3 the
					// FileBackedObject.
					pathsByKey.put(key2, path);
					keysByPath.put(path, key2);
					auxSheet.getParent().setCellStyle(STORE_ID, 1, length, key2);
					auxSheet.getParent().setCellStyle(STORE_ID, 2, length, new int[] { auxId });
					auxSheet.getParent().setCellStyle(STORE_ID, 3, length, fileBak);
					path = key2;
				}
			} else {
				int[] shIDs = null;
				String key2 = null;
				int length2 = pathsByKey.size();
				int tmpk = 0;
				// Scans the stored rows for the one whose column-1 key matches; if none matches,
				// row 0 is used.
				for (int i = 0; i < length2; i++) {
					key2 = (String) keysByPath.get(path);
					if (key2.equals(auxSheet.getParent().getCellData(STORE_ID, 1, i))) {
						tmpk = i;
					}
				}
				shIDs = (int[]) (int[]) auxSheet.getParent().getCellData(STORE_ID, 2, tmpk);
				int len = shIDs.length;
				int[] arr = new int[len + 1];
				System.arraycopy(shIDs, 0, arr, 0, len);
				arr[len] = auxId;
				auxSheet.getParent().setCellStyle(STORE_ID, 2, tmpk, arr);
				path = key2;
			}
		}
		return path;
	}

	/**
	 * Closes every held stream and empties the map. An IOException stops the loop and leaves the
	 * map uncleared.
	 */
	public static void closeStreams() {
		if ((streams == null) || (streams.size() == 0)) {
			return;
		}
		Iterator it = streams.keySet().iterator();
		try {
			while (true) {
				if (!it.hasNext())
					break;
				Object item = it.next();
				Object obj = streams.get(item);
				if (obj instanceof FileInputStream) {
					((FileInputStream) obj).close();
				}
			}
			streams.clear();
		} catch (IOException e) {
		}
	}

	private static boolean isEmbedded(String path) {
		return path.indexOf(SEPARATOR) < 0;
	}

	/**
	 * Checks only the alias, against aliases and pathsByKey; the path is ignored.
	 */
	public static boolean isKnown(String alias, String path) {
		return (alias != null) && (((aliases != null) && (aliases.containsKey(alias)))
				|| ((pathsByKey != null) && (pathsByKey.containsKey(alias))));
	}

	/**
	 * External means a non-null path without the bar separator; the alias is ignored.
	 */
	public static boolean isExternalPath(String alias, String path) {
		return path != null && path.indexOf(SEPARATOR) == -1;
	}

	/**
	 * An alias containing a bar, or a file separator after index 0, is looked up and extracted.
	 * The temp file gets a fresh random key, recorded in both aliases and reverseAliases. In every
	 * other case, including failed extraction, the alias comes back unchanged.
	 */
	public static String importPath(String alias, String path) {
		if (alias == null) {
			return null;
		}
		if ((alias.indexOf(SEPARATOR) >= 0) || (alias.indexOf(File.separator) > 0)) {
			String temp = lookup(alias, path);
			temp = openStream(alias, temp);
			if (temp != null) {
				String key = rand.nextLong() + temp.substring(temp.lastIndexOf(46));
				aliases.put(key, temp);
				reverseAliases.put(temp, key);
				return key;
			}
		}
		return alias;
	}

	/**
	 * Checks fixedAliases, then aliases, then pathsByKey. With no hit the alias itself is
	 * returned, and a null alias returns null.
	 */
	private static String lookup(String alias, String path) {
		String res = null;
		if (alias == null) {
			return null;
		}
		if (fixedAliases != null) {
			res = (String) fixedAliases.get(alias);
			if (res != null) {
				return res;
			}
		}
		if (aliases != null) {
			res = (String) aliases.get(alias);
			if (res != null) {
				return res;
			}
		}
		if (pathsByKey != null) {
			res = (String) pathsByKey.get(alias);
			if (res != null) {
				return res;
			}
		}
		return alias;
	}

	// Extracts "file|offset|length" data into a file under the temp directory.
	private static String materialize(String alias, String path) {
		String result = null;
		int status = 0;
		// An empty path falls back to the lookup result for the alias.
		if (path == null || path.length() == 0) {
			path = lookup(alias, path);
			if (path == null || path.length() == 0) {
				return result;
			}
		}
		// Any exception inside, such as an unparsable offset or a missing source file, leaves the
		// result null.
		try {
			String data = path;
			data = data.trim();
			int index = data.indexOf(SEPARATOR);
			if (index != -1) {
				String temp = "";
				// A bar-free alias names the temp file, but one whose part before the last dot is
				// not a number gets a random numeric stem. A key ending in emf or wmf is inflated
				// from the whole data string instead of sliced.
				if ((alias != null) && isEmbedded(alias)) {
					String key = alias;
					if (key.lastIndexOf(".") > 0) {
						String path_1 = key.substring(0, key.lastIndexOf("."));
						try {
							Long.valueOf(path_1);
						} catch (Exception e) {
							key = rand.nextLong() + key.substring(key.lastIndexOf(46));
						}
					}
					if (key.endsWith("emf") || key.endsWith("wmf")) {
						status = 1;
					}
					temp = getTempDir() + key;
				} else {
					// Any other alias gets a random .png name.
					temp = getTempDir() + rand.nextLong() + ".png";
				}
				File file = new File(temp);
				// An existing temp file is reused without extracting again.
				if (file.exists()) {
					result = temp;
				} else {
					if (status != 0) {
						boolean success = ZlibFiles.inflateFile(data, temp);
						if (success) {
							result = temp;
						}
					} else {
						// For example, "data.bin|100|50" reads 50 bytes starting at offset 100 of
						// data.bin.
						String dataPath = data.substring(0, index);
						int index2 = data.indexOf(SEPARATOR, index + 1);
						int offset = Integer
								.parseInt(data.substring(index + 1, index2));
						int size = Integer.parseInt(data.substring(index2 + 1, data.length()));
						RandomAccessFile file2 = new RandomAccessFile(dataPath, "r");
						byte[] content = new byte[size];
						try {
							file2.seek(offset);
							file2.read(content, 0, size);
						} finally {
							file2.close();
						}
						FileOutputStream os = new FileOutputStream(temp);
						try {
							os.write(content);
						} finally {
							os.close();
						}
						file = new File(temp);
						if (file.exists()) {
							result = temp;
						}
					}
				}
			} else {
				// Data without the separator is returned as a plain path.
				result = data;
			}
		} catch (Exception e) {
		}
		return result;
	}

}
